/*
 * Wraps a list of tests as an error string, a message and a ControlsData holding an lsv_test
 * array. Each lsv_test entry describes one test: its id and title, subject and sub-topic, creator
 * details, grade, start and expiry dates, duration, question and attendee counts, rating, a taken
 * flag and a shared type. Numeric fields are primitives and default to 0, 0.0 or false when unset,
 * while string fields default to null. Dates and duration stay strings, and nothing here parses
 * them.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class TestCreatedListModel {
	private String error;

	private String message;

	private ControlsData ControlsData;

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

    public ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ControlsData ControlsData) {
        this.ControlsData = ControlsData;
    }

    public class ControlsData
    {
        /**
         * The field and its element type share the name lsv_test. Java keeps type and variable
         * names in separate namespaces, so this line declares an array field of the inner lsv_test
         * type.
         */
        private lsv_test[] lsv_test;

        public lsv_test[] getLsv_test() {
            return lsv_test;
        }

        public void setLsv_test(lsv_test[] lsv_test) {
            this.lsv_test = lsv_test;
        }
    }

    /**
     * Non-static inner class, so each entry needs an enclosing TestCreatedListModel to be created,
     * as in outer.new lsv_test().
     */
    public class lsv_test
    {
        private String Grade;

        private String CreatedBy;

        private String ProfileUrl;

        /**
         * An int here, as in SignUpModel, unlike the String PersonType in
         * SharedPrefUserData.UserData.
         */
        private int PersonType;

        /**
         * The accessors are isTaken and setTaken, so the bean property name is taken while the
         * field name is IsTaken.
         */
        private boolean IsTaken;

        private String UserID;

        /**
         * NoAttendees and NoQuestions are int counts that read 0 when unset, so a missing count
         * looks the same as zero.
         */
        private int NoAttendees;

        /**
         * A double, so an unrated test reads 0.0, the same value as a test explicitly rated zero.
         */
        private double Rating;

        private String TestID;

        private String TestTitle;

        private String SubjectName;

        private String SubTopicName;

        private String Duration;
        private String StartDate;

        private int NoQuestions;

        private String ExpiryDate;

        private int SharedType;

        public String getGrade() {
            return Grade;
        }

        public void setGrade(String grade) {
            Grade = grade;
        }

        public String getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(String createdBy) {
            CreatedBy = createdBy;
        }

        public String getProfileUrl() {
            return ProfileUrl;
        }

        public void setProfileUrl(String profileUrl) {
            ProfileUrl = profileUrl;
        }

        public int getPersonType() {
            return PersonType;
        }

        public void setPersonType(int personType) {
            PersonType = personType;
        }

        public boolean isTaken() {
            return IsTaken;
        }

        public void setTaken(boolean taken) {
            IsTaken = taken;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public int getNoAttendees() {
            return NoAttendees;
        }

        public void setNoAttendees(int noAttendees) {
            NoAttendees = noAttendees;
        }

        public double getRating() {
            return Rating;
        }

        public void setRating(double rating) {
            Rating = rating;
        }

        public String getTestID() {
            return TestID;
        }

        public void setTestID(String testID) {
            TestID = testID;
        }

        public String getTestTitle() {
            return TestTitle;
        }

        public void setTestTitle(String testTitle) {
            TestTitle = testTitle;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String subjectName) {
            SubjectName = subjectName;
        }

        public String getSubTopicName() {
            return SubTopicName;
        }

        public void setSubTopicName(String subTopicName) {
            SubTopicName = subTopicName;
        }

        public String getDuration() {
            return Duration;
        }

        public void setDuration(String duration) {
            Duration = duration;
        }

        public int getNoQuestions() {
            return NoQuestions;
        }

        public void setNoQuestions(int noQuestions) {
            NoQuestions = noQuestions;
        }

        public String getExpiryDate() {
            return ExpiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            ExpiryDate = expiryDate;
        }

        public int getSharedType() {
            return SharedType;
        }

        public void setSharedType(int sharedType) {
            SharedType = sharedType;
        }

        public String getStartDate() {
            return StartDate;
        }
        public void setStartDate(String startDate) {
            StartDate = startDate;
        }
    }
}
