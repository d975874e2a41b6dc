/*
 * Models a reply with a message, a boolean error flag and a ControlsData holding an array of
 * lsv_group entries, one for each group. Callers go through getControlsData(), then
 * getLsv_group(), then each entry, and the array is null until it is set. Both nested classes are
 * inner, so building one directly needs an existing GroupsListModel instance.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class GroupsListModel {

    private ControlsData ControlsData;
    private String message;
    /**
     * Here error is a boolean that reads false until it is set, while the other reply models in
     * this package keep error as a String.
     */
    private boolean error;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    /**
     * The qualified return type GroupsListModel.ControlsData names the same nested class as the
     * unqualified ControlsData used in the setter.
     */
    public GroupsListModel.ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ControlsData ControlsData) {
        this.ControlsData = ControlsData;
    }

    public class ControlsData {

        /**
         * The field has the same name as its element type lsv_group. In an expression the name
         * means this field, and in a type position it means the class.
         */
        private lsv_group[] lsv_group;

        public lsv_group[] getLsv_group() {
            return lsv_group;
        }

        public void setLsv_group(GroupsListModel.lsv_group[] lsv_group) {
            this.lsv_group = lsv_group;
        }
    }

    /**
     * One group: five int fields (ActiveCount, NoSubscribers, SharedType, SubjectID,
     * Sub_SubjectID) that read 0 when unset, and string fields for creator, dates, text, IDs and
     * the topic link.
     */
    public class lsv_group {


        /**
         * ActiveCount and NoSubscribers are stored separately, and nothing here keeps one within
         * the other.
         */
        private int ActiveCount;
        private String CreatedBy;
        private String CreatedDate;
        private String Description;
        private String DiscussionID;
        private int NoSubscribers;
        private int SharedType;
        private int Sub_SubjectID;
        private int SubjectID;
        private String Title;
        /**
         * TopicUrl is kept as a plain string, and its format is never checked.
         */
        private String TopicUrl;
        private String UserID;

        public int getActiveCount() {
            return ActiveCount;
        }

        public void setActiveCount(int ActiveCount) {
            this.ActiveCount = ActiveCount;
        }

        public int getNoSubscribers() {
            return NoSubscribers;
        }

        public void setNoSubscribers(int NoSubscribers) {
            this.NoSubscribers = NoSubscribers;
        }

        public String getDiscussionID() {
            return DiscussionID;
        }

        public void setDiscussionID(String DiscussionID) {
            this.DiscussionID = DiscussionID;
        }

        public int getSharedType() {
            return SharedType;
        }

        public void setSharedType(int SharedType) {
            this.SharedType = SharedType;
        }

        public int getSubjectID() {
            return SubjectID;
        }

        public void setSubjectID(int SubjectID) {
            this.SubjectID = SubjectID;
        }

        public int getSub_SubjectID() {
            return Sub_SubjectID;
        }

        public void setSub_SubjectID(int Sub_SubjectID) {
            this.Sub_SubjectID = Sub_SubjectID;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(String CreatedBy) {
            this.CreatedBy = CreatedBy;
        }

        public String getTopicUrl() {
            return TopicUrl;
        }

        public void setTopicUrl(String TopicUrl) {
            this.TopicUrl = TopicUrl;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public void setCreatedDate(String CreatedDate) {
            this.CreatedDate = CreatedDate;
        }
    }
}
