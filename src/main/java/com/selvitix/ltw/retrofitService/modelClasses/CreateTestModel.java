/*
 * Holds the settings for creating a test: duration and start and expiry dates as strings, flags
 * for expiry, notifying answers and active state, int codes for subject, sub-subject, grade and
 * shared type, a question count, and email and user IDs. It is a flat object with no checks, so
 * nothing ties IsExpiry to ExpiryDate or QuestionsCount to any question list. EditAndSaveTestModel
 * has exactly the same fields and accessors.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class CreateTestModel {

    /**
     * Duration and both dates are free strings. Their format is whatever the caller puts in, and
     * nothing here parses or compares them.
     */
    private String
            Duration, Startdate, ExpiryDate;

    private boolean
            IsExpiry;

    private String
            TestTitle;

    /**
     * Four int codes in one declaration, each 0 until set.
     */
    private int
            SubjectID, Sub_SubjectID, GradeID, SharedType;

    private boolean
            IsNotifyAnswer;

    private int
            QuestionsCount;

    private boolean
            IsActive;

    private String
            EmailID, UserID;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getStartdate() {
        return Startdate;
    }

    public void setStartdate(String startdate) {
        Startdate = startdate;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    /**
     * The boolean accessors drop the "Is" prefix (isExpiry/setExpiry for IsExpiry), so
     * accessor-based tools see "expiry" while field-based access sees "IsExpiry".
     */
    public boolean isExpiry() {
        return IsExpiry;
    }

    public void setExpiry(boolean expiry) {
        IsExpiry = expiry;
    }

    public String getTestTitle() {
        return TestTitle;
    }

    public void setTestTitle(String testTitle) {
        TestTitle = testTitle;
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

    public int getGradeID() {
        return GradeID;
    }

    public void setGradeID(int gradeID) {
        GradeID = gradeID;
    }

    public int getSharedType() {
        return SharedType;
    }

    public void setSharedType(int sharedType) {
        SharedType = sharedType;
    }

    public boolean isNotifyAnswer() {
        return IsNotifyAnswer;
    }

    public void setNotifyAnswer(boolean notifyAnswer) {
        IsNotifyAnswer = notifyAnswer;
    }

    public int getQuestionsCount() {
        return QuestionsCount;
    }

    public void setQuestionsCount(int questionsCount) {
        QuestionsCount = questionsCount;
    }

    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }
}
