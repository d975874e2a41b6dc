/*
 * Holds one test question: its type code, the test ID, the question text, a list of option
 * strings, marks, the tutor's answer, an expiry time and a reason. Fields are declared among the
 * accessors, but each pair only reads or writes its own field, so the order has no effect.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.util.List;

public class CreateTestQstnModel {
    private int QuestionType;
    private String TestID;

    /**
     * QuestionMarks is a boxed Double, so it can be null. Assigning the result to a primitive
     * double while it is null throws NullPointerException.
     */
    public Double getQuestionMarks() {
        return QuestionMarks;
    }

    public void setQuestionMarks(Double questionMarks) {
        QuestionMarks = questionMarks;
    }

    private Double QuestionMarks;

    public String getTestID() {
        return TestID;
    }

    public void setTestID(String testID) {
        TestID = testID;
    }

    public String getTutorAnswer() {
        return TutorAnswer;
    }

    public void setTutorAnswer(String tutorAnswer) {
        TutorAnswer = tutorAnswer;
    }

    private String TutorAnswer;

    public int getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(int questionType) {
        QuestionType = questionType;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    /**
     * The options list is returned as stored, so edits made through it change this object's list.
     */
    public List<String> getQue_Options() {
        return Que_Options;
    }

    public void setQue_Options(List<String> que_Options) {
        Que_Options = que_Options;
    }

    public String getQuestionExpiryTime() {
        return QuestionExpiryTime;
    }

    public void setQuestionExpiryTime(String questionExpiryTime) {
        QuestionExpiryTime = questionExpiryTime;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    private String Question;

    private List<String> Que_Options;

    private String QuestionExpiryTime;

    private String Reason;


}
