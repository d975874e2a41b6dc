/*
 * Holds one written answer: IDs linking it to a question and a user, the answer text and a URL
 * path, up and down vote counts, a video flag and the answer date. Each accessor only reads or
 * replaces its one field.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class WriteAnswersModel {

    private String AnswerId;
    private String QuestionID;
    private String UserId;
    private String Answers;
    private String UrlPath;
    /**
     * Votes are ints here and read 0 when never set, whereas HomeQuesAnswersData stores its votes
     * as Strings.
     */
    private int UpVote;
    private int DownVote;
    /**
     * The boolean IsVideo is read through isVideo() and set through setVideo(), and it reads false
     * when never set.
     */
    private boolean IsVideo;
    private String AnswerDate;

    public String getAnswerId() {
        return AnswerId;
    }
    public void setAnswerId(String answerId) {
        this.AnswerId = answerId;
    }
    public String getQuestionID() {
        return QuestionID;
    }
    public void setQuestionID(String questionID) {
        this.QuestionID = questionID;
    }
    public String getUserId() {
        return UserId;
    }
    public void setUserId(String userId) {
        this.UserId = userId;
    }
    public String getAnswers() {
        return Answers;
    }
    public void setAnswers(String answers) {
        this.Answers = answers;
    }
    public String getUrlPath() {
        return UrlPath;
    }
    public void setUrlPath(String urlPath) {
        this.UrlPath = urlPath;
    }
    public int getUpVote() {
        return UpVote;
    }
    public void setUpVote(int upVote) {
        this.UpVote = upVote;
    }
    public int getDownVote() {
        return DownVote;
    }
    public void setDownVote(int downVote) {
        this.DownVote = downVote;
    }
    public boolean isVideo() {
        return IsVideo;
    }
    public void setVideo(boolean isVideo) {
        this.IsVideo = isVideo;
    }
    public String getAnswerDate() {
        return AnswerDate;
    }
    public void setAnswerDate(String AnswerDate) {
        this.AnswerDate = AnswerDate;
    }
}
