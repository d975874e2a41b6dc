/*
 * Holds a discussion-list response: a message, a boolean error flag and a ControlsData object
 * holding a group title and an array of lsv_discussion entries. A reader calls getControlsData(),
 * then getGroupTitle() and getLsv_discussion(), and then reads each entry. Unlike the other
 * envelopes here, error is a boolean. Each unset reference is null.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class DiscussionListModel {
    private ControlsData ControlsData;

    /**
     * Boolean error, read through isError(). It is false when unset, so a missing value looks the
     * same as "no error".
     */
    private boolean error;

    private String message;

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public boolean  isError ()
    {
        return error;
    }

    public void setError (boolean error)
    {
        this.error = error;
    }

    public ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ControlsData ControlsData) {
        this.ControlsData = ControlsData;
    }

    /**
     * Non-static inner class, so it needs an enclosing DiscussionListModel instance to be created
     * by hand.
     */
    public class ControlsData {



        private String GroupTitle;

        /**
         * The array is stored and returned by reference, and it is null until set.
         */
        private lsv_discussion[] lsv_discussion;

        public lsv_discussion[] getLsv_discussion() {
            return lsv_discussion;
        }

        public String getGroupTitle ()
        {
            return GroupTitle;
        }

        public void setGroupTitle (String GroupTitle)
        {
            this.GroupTitle = GroupTitle;
        }

        public void setLsv_discussion(lsv_discussion[] lsv_discussion) {
            this.lsv_discussion = lsv_discussion;
        }
    }

    /**
     * One discussion per element. IDs and the creation date are strings, and ActiveCount is an int
     * that reads 0 when unset.
     */
    public class lsv_discussion {
        private String CreatedDate;

        private String GroupID;

        private String DiscussionTitle;
        private String GDiscussionID;
        private String Description;

        private String CreatedBy;
        private int ActiveCount;

        public int getActiveCount() {
            return ActiveCount;
        }

        public void setActiveCount(int activeCount) {
            ActiveCount = activeCount;
        }

        public String getGDiscussionID() {
            return GDiscussionID;
        }

        public void setGDiscussionID(String GDiscussionID) {
            this.GDiscussionID = GDiscussionID;
        }

        public String getGroupID() {
            return GroupID;
        }

        public void setGroupID(String groupID) {
            GroupID = groupID;
        }

        public String getDiscussionTitle() {
            return DiscussionTitle;
        }

        public void setDiscussionTitle(String discussionTitle) {
            DiscussionTitle = discussionTitle;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public void setCreatedDate(String createdDate) {
            CreatedDate = createdDate;
        }

        public String getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(String createdBy) {
            CreatedBy = createdBy;
        }
    }
    }
