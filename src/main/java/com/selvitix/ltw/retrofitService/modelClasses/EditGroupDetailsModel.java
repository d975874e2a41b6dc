/*
 * Holds the response for a group being edited: message and error strings plus a ControlsData
 * object with a single GroupInfo. A reader calls getControlsData() and then getGroupInfo() to
 * reach the group fields. GroupInfo has the same fields as CreateGroupModel plus DiscussionID, but
 * the two are separate types. Copying between them is done field by field, since no method here
 * converts one into the other. Unset references are null.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class EditGroupDetailsModel
{
    private ControlsData ControlsData;

    private String message;

    private String error;

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getError ()
    {
        return error;
    }

    public void setError (String error)
    {
        this.error = error;
    }

    public ControlsData getControlsData ()
    {
        return ControlsData;
    }

    public void setControlsData (ControlsData ControlsData)
    {
        this.ControlsData = ControlsData;
    }



    /**
     * Non-static inner class, so it needs an enclosing EditGroupDetailsModel instance. It holds
     * one group rather than an array.
     */
    public class ControlsData
    {
        /**
         * Unlike the capitalised fields elsewhere, this one is named groupInfo in lower case, so
         * any binding by field name sees the key "groupInfo".
         */
        private GroupInfo groupInfo;

        public GroupInfo getGroupInfo ()
        {
            return groupInfo;
        }

        public void setGroupInfo (GroupInfo groupInfo)
        {
            this.groupInfo = groupInfo;
        }


    }

    /**
     * One group's details. SharedType, SubjectID and Sub_SubjectID are ints that read 0 when
     * unset, and the other fields are strings that read null.
     */
    public class GroupInfo
    {
        private int SharedType;

        private int SubjectID;

        private int Sub_SubjectID;

        private String Description;

        private String Title;

        /**
         * DiscussionID is the field missing from CreateGroupModel, and a string ID here.
         */
        private String DiscussionID;

        private String TopicUrl;

        private String UserID;

        private String CreatedDate;

        /**
         * A single string. Any list of addresses it carries is kept packed, and nothing here
         * splits it.
         */
        private String Emailids;

        private String Grades;

        public String getDiscussionID() {
            return DiscussionID;
        }

        public void setDiscussionID(String discussionID) {
            DiscussionID = discussionID;
        }

        public int getSharedType() {
            return SharedType;
        }

        public void setSharedType(int sharedType) {
            SharedType = sharedType;
        }

        public int getSubjectID() {
            return SubjectID;
        }

        public void setSubjectID(int subjectID) {
            SubjectID = subjectID;
        }

        public int getSub_SubjectID() {
            return Sub_SubjectID;
        }

        public void setSub_SubjectID(int sub_SubjectID) {
            Sub_SubjectID = sub_SubjectID;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getTopicUrl() {
            return TopicUrl;
        }

        public void setTopicUrl(String topicUrl) {
            TopicUrl = topicUrl;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public void setCreatedDate(String createdDate) {
            CreatedDate = createdDate;
        }

        public String getEmailids() {
            return Emailids;
        }

        public void setEmailids(String emailids) {
            Emailids = emailids;
        }

        public String getGrades() {
            return Grades;
        }

        public void setGrades(String grades) {
            Grades = grades;
        }
    }
}
