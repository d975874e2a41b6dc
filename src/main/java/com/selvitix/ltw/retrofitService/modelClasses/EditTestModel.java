/*
 * Models a reply made of a message, an error string and a ControlsData, which holds one TestInfo
 * describing a single test's settings. Callers reach the test through getControlsData() and then
 * getTestInfo(), and either step returns null if that part was never set, so both need a check.
 * Both nested classes are inner, not static, so code that builds them directly needs an existing
 * EditTestModel, as in model.new ControlsData(). Each level's toString calls the next level's
 * toString, so printing the outer model also prints the test fields.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class EditTestModel {

    /**
     * The field has the same name as its type. Where a type is expected the name means the nested
     * class, and in an expression it means this field.
     */
    private ControlsData ControlsData;

    private String message;

    /**
     * Here error is kept as text, while GroupsListModel stores error as a boolean flag.
     */
    private String error;

    public ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ControlsData ControlsData) {
        this.ControlsData = ControlsData;
    }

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

    @Override
    public String toString() {
        return "ClassPojo [ControlsData = " + ControlsData + ", message = " + message + ", error = " + error + "]";
    }

    /**
     * TestInfo mixes value kinds. IsActive, QuestionsCount and Duration are strings, SharedType
     * and the three ID fields are ints that default to 0, and IsExpiry and IsNotifyAns are
     * booleans that default to false.
     */
    public class TestInfo {

        private String ExpiryDate;

        /**
         * IsActive is a String, not a boolean, so callers must compare its text instead of testing
         * it as a flag.
         */
        private String IsActive;

        private int SharedType;

        /**
         * The question count is kept as text, so any arithmetic on it needs a parse first, and
         * that parse happens outside this class.
         */
        private String QuestionsCount;

        private String Duration;

        /**
         * The accessors for this flag drop the Is prefix, so they are isExpiry() and setExpiry(),
         * not getIsExpiry().
         */
        private boolean IsExpiry;

        private String StartDate;

        private String TestID;

        /**
         * This flag likewise uses isNotifyAns() and setNotifyAns(), and it reads false until it is
         * set to true.
         */
        private boolean IsNotifyAns;

        private String UserID;

        private int GradeID;

        private int SubjectID;

        /**
         * Sub_SubjectID sits beside SubjectID as a separate int, and nothing here links the two
         * values or checks them.
         */
        private int Sub_SubjectID;

        private String TestTitle;
        /**
         * UserEmailIds is one string, not a list, so several addresses would all have to share
         * this single text value.
         */
        private String UserEmailIds;

        public String getUserEmailIds() {
            return UserEmailIds;
        }

        public void setUserEmailIds(String userEmailIds) {
            UserEmailIds = userEmailIds;
        }

        public String getExpiryDate() {
            return ExpiryDate;
        }

        public void setExpiryDate(String ExpiryDate) {
            this.ExpiryDate = ExpiryDate;
        }

        public String getIsActive() {
            return IsActive;
        }

        public void setIsActive(String IsActive) {
            this.IsActive = IsActive;
        }

        public int getSharedType() {
            return SharedType;
        }

        public void setSharedType(int SharedType) {
            this.SharedType = SharedType;
        }

        public String getQuestionsCount() {
            return QuestionsCount;
        }

        public void setQuestionsCount(String QuestionsCount) {
            this.QuestionsCount = QuestionsCount;
        }

        public String getDuration() {
            return Duration;
        }

        public void setDuration(String Duration) {
            this.Duration = Duration;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getTestID() {
            return TestID;
        }

        public void setTestID(String TestID) {
            this.TestID = TestID;
        }

        public boolean isExpiry() {
            return IsExpiry;
        }

        public void setExpiry(boolean expiry) {
            IsExpiry = expiry;
        }

        public boolean isNotifyAns() {
            return IsNotifyAns;
        }

        public void setNotifyAns(boolean notifyAns) {
            IsNotifyAns = notifyAns;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public int getGradeID() {
            return GradeID;
        }

        public void setGradeID(int GradeID) {
            this.GradeID = GradeID;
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

        public String getTestTitle() {
            return TestTitle;
        }

        public void setTestTitle(String TestTitle) {
            this.TestTitle = TestTitle;
        }

        @Override
        public String toString() {
            return "ClassPojo [ExpiryDate = " + ExpiryDate + ", IsActive = " + IsActive + ", SharedType = " + SharedType + ", QuestionsCount = " + QuestionsCount + ", Duration = " + Duration + ", IsExpiry = " + IsExpiry + ", StartDate = " + StartDate + ", TestID = " + TestID + ", IsNotifyAns = " + IsNotifyAns + ", UserID = " + UserID + ", GradeID = " + GradeID + ", SubjectID = " + SubjectID + ", Sub_SubjectID = " + Sub_SubjectID + ", TestTitle = " + TestTitle + "]";
        }
    }

    /**
     * This ControlsData holds exactly one TestInfo rather than an array, unlike the ControlsData
     * in the question and follow models.
     */
    public class ControlsData {

        private TestInfo TestInfo;

        public TestInfo getTestInfo() {
            return TestInfo;
        }

        public void setTestInfo(TestInfo TestInfo) {
            this.TestInfo = TestInfo;
        }

        @Override
        public String toString() {
            return "ClassPojo [TestInfo = " + TestInfo + "]";
        }
    }
}
