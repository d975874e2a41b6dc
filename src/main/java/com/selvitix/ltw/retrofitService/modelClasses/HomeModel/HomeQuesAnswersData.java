/*
 * Holds one question with its answer for display: the question as plain text and as HTML, the
 * answer text and its URL path, vote and view counts, the comment count, and the asker's name,
 * type, school, subject, tags, profile URL and creation date. Each private field has one getter
 * and one setter. These only read or replace the field, with no checks, conversion or copying, so
 * every value stays exactly as it was stored.
 */
package com.selvitix.ltw.retrofitService.modelClasses.HomeModel;

public class HomeQuesAnswersData {
    /**
     * The two int fields read 0 when never set, and every String field reads null. Readers must
     * null-check the strings, and an unset count looks the same as a real 0.
     */
    private int AnswerPoints;
    private int CommentsCount;
    private String UrlPath;
    private String Answers;
    /**
     * DownVote, UpVote and NoViews are Strings, not ints, so arithmetic or sorting needs parsing
     * first. Integer.parseInt on a non-numeric value such as "" throws NumberFormatException.
     * WriteAnswersModel keeps its votes as ints instead.
     */
    private String DownVote;
    private String UpVote;
    private String NoViews;
    private String FirstName;
    /**
     * Question_html and Questions are separate fields, and setting one never changes the other.
     */
    private String Question_html;
    private String QuestionID;
    private String Questions;
    private String SubjectName;
    private String PersonType;
    private String CreateDate;
    private String LastName;
    private String quserid;
    private String Schools;
    private String Tags;
    private String ProfileURL;

    public int getAnswerPoints() {
        return AnswerPoints;
    }

    public void setAnswerPoints(int answerPoints) {
        AnswerPoints = answerPoints;
    }

    public int getCommentsCount() {
        return CommentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        CommentsCount = commentsCount;
    }

    public String getUrlPath() {
        return UrlPath;
    }

    public void setUrlPath(String urlPath) {
        UrlPath = urlPath;
    }

    public String getAnswers() {
        return Answers;
    }

    public void setAnswers(String answers) {
        Answers = answers;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getDownVote() {
        return DownVote;
    }

    public void setDownVote(String downVote) {
        DownVote = downVote;
    }

    public String getPersonType() {
        return PersonType;
    }

    public void setPersonType(String personType) {
        PersonType = personType;
    }

    public String getCreateDate() { return CreateDate; }

    public void setCreateDate(String createDate) { CreateDate = createDate; }

    public String getNoViews() {
        return NoViews;
    }

    public void setNoViews(String noViews) {
        NoViews = noViews;
    }

    public String getQuestion_html() {
        return Question_html;
    }

    public void setQuestion_html(String question_html) {
        Question_html = question_html;
    }

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    public String getQuestions() {
        return Questions;
    }

    public void setQuestions(String questions) {
        Questions = questions;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getQuserid() {
        return quserid;
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it the line would
     * only assign the parameter to itself.
     */
    public void setQuserid(String quserid) {
        this.quserid = quserid;
    }

    public String getSchools() {
        return Schools;
    }

    public void setSchools(String schools) {
        Schools = schools;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getProfileURL() {
        return ProfileURL;
    }

    public void setProfileURL(String profileURL) {
        ProfileURL = profileURL;
    }

    public String getUpVote() {
        return UpVote;
    }

    public void setUpVote(String upVote) {
        UpVote = upVote;
    }
}
