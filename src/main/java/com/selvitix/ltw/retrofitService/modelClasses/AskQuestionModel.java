/*
 * Carries the fields of one question post: subject and sub-subject ids and names, the asking user,
 * the question text and its HTML form, tags and search tags, and ids for a question and an answer.
 * Each accessor stores or returns its field unchanged, and toString joins every field into one
 * line for logging.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class AskQuestionModel {

    /**
     * Int ids default to 0 when never set, which callers cannot tell apart from an explicit 0.
     */
    private int SubjectID;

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

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getQuestions() {
        return Questions;
    }

    public void setQuestions(String questions) {
        Questions = questions;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getQuestion_html() {
        return Question_html;
    }

    public void setQuestion_html(String question_html) {
        Question_html = question_html;
    }

    public String getSearchTags() {
        return SearchTags;
    }

    public void setSearchTags(String searchTags) {
        SearchTags = searchTags;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getSub_SubjectName() {
        return Sub_SubjectName;
    }

    public void setSub_SubjectName(String sub_SubjectName) {
        Sub_SubjectName = sub_SubjectName;
    }

    private int Sub_SubjectID;
    private String UserID;
    private String Questions;
    private String Tags;
    private String Question_html;
    private String SearchTags;
    private String SubjectName;
    private String Sub_SubjectName;

    /**
     * QuestionId and QuestionID are two independent fields that differ only in case; setting one
     * leaves the other unchanged, and toString prints both.
     */
    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    private String QuestionId;

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }


    private String QuestionID;

    public String getAnswerID() {
        return AnswerID;
    }

    public void setAnswerID(String answerID) {
        AnswerID = answerID;
    }

    private String AnswerID;

    /**
     * String fields are printed inside single quotes, so a null shows as 'null'; AnswerID appears
     * under the label answerId.
     */
    @Override
    public String toString() {
        return "AskQuestionModel{" +
                "SubjectID=" + SubjectID +
                ", Sub_SubjectID=" + Sub_SubjectID +
                ", UserID='" + UserID + '\'' +
                ", Questions='" + Questions + '\'' +
                ", Tags='" + Tags + '\'' +
                ", Question_html='" + Question_html + '\'' +
                ", SearchTags='" + SearchTags + '\'' +
                ", SubjectName='" + SubjectName + '\'' +
                ", Sub_SubjectName='" + Sub_SubjectName + '\'' +
                ", QuestionId='" + QuestionId + '\'' +
                ", QuestionID='" + QuestionID + '\'' +
                ", answerId='" + AnswerID + '\'' +
                '}';
    }
}
