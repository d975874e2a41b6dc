/*
 * Carries the details of a single question: the outer object has message and error strings and one
 * ControlsData, which wraps exactly one lsv_questiondetails record rather than an array. That
 * record mixes String fields such as QuestionID, Questions, CreateDate, Tags and SearchTags with
 * int ids and counters and a String array of TopicAnswers. Both nested types are non-static inner
 * classes, so an instance needs an enclosing QuestionDetails. None of the classes defines
 * toString, so printing one gives only the default class-and-hash text.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class QuestionDetails {

    private ControlsData ControlsData;

    private String message;
    private String error;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ControlsData ControlsData) {
        this.ControlsData = ControlsData;
    }

    public class ControlsData {

        private lsv_questiondetails lsv_questiondetails;

        /**
         * Returns null until setLsv_questiondetails has been called with a record.
         */
        public QuestionDetails.lsv_questiondetails getLsv_questiondetails() {
            return lsv_questiondetails;
        }

        public void setLsv_questiondetails(QuestionDetails.lsv_questiondetails lsv_questiondetails) {
            this.lsv_questiondetails = lsv_questiondetails;
        }
    }

    public class lsv_questiondetails {

        private String QuestionID;
        /**
         * SubjectID, Sub_SubjectID, NoViews, UpVote and DownVote are ints, so an unset value reads
         * as 0, not null, and a record never filled in looks the same as one holding real zeros.
         */
        private int SubjectID;
        private String Questions;
        private String CreateDate;
        private int Sub_SubjectID;
        private String Tags;
        private int NoViews;
        private int UpVote;
        private int DownVote;
        private String SearchTags;
        /**
         * The getter and setter pass the same array reference through, so edits to its elements
         * are shared. It is null when never set.
         */
        private String[] TopicAnswers;

        public String getQuestionID() {
            return QuestionID;
        }

        public void setQuestionID(String QuestionID) {
            this.QuestionID = QuestionID;
        }

        public int getSubjectID() {
            return SubjectID;
        }

        public void setSubjectID(int SubjectID) {
            this.SubjectID = SubjectID;
        }

        public String getQuestions() {
            return Questions;
        }

        public void setQuestions(String Questions) {
            this.Questions = Questions;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public int getSub_SubjectID() {
            return Sub_SubjectID;
        }

        public void setSub_SubjectID(int Sub_SubjectID) {
            this.Sub_SubjectID = Sub_SubjectID;
        }

        public String getTags() {
            return Tags;
        }

        public void setTags(String Tags) {
            this.Tags = Tags;
        }

        public int getNoViews() {
            return NoViews;
        }

        public void setNoViews(int NoViews) {
            this.NoViews = NoViews;
        }

        public int getUpVote() {
            return UpVote;
        }

        public void setUpVote(int UpVote) {
            this.UpVote = UpVote;
        }

        public int getDownVote() {
            return DownVote;
        }

        public void setDownVote(int DownVote) {
            this.DownVote = DownVote;
        }

        public String getSearchTags() {
            return SearchTags;
        }

        public void setSearchTags(String SearchTags) {
            this.SearchTags = SearchTags;
        }

        public String[] getTopicAnswers() {
            return TopicAnswers;
        }

        public void setTopicAnswers(String[] TopicAnswers) {
            this.TopicAnswers = TopicAnswers;
        }
    }
}
