/*
 * Gathers a student's submission for one test: a test id, a user id and the time taken, plus a
 * list of AnswerDTOs that each pair a question id with the student's answer. The outer class and
 * its static nested AnswerDTOs both implement Serializable, so a whole submission can pass through
 * Java serialization as long as the List implementation that was set is serializable too.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.io.Serializable;
import java.util.List;

public class AttendingTestAnswersModel implements Serializable {

    private String TestID;
    private String UserID;

    public String getTestID() {
        return TestID;
    }

    public void setTestID(String testId) {
        TestID = testId;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getTimeTaken() {
        return TimeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        TimeTaken = timeTaken;
    }

    public List<AnswerDTOs> getAnswerDTOs() {
        return AnswerDTOs;
    }

    public void setAnswerDTOs(List<AnswerDTOs> answerDTOs) {
        AnswerDTOs = answerDTOs;
    }

    private String TimeTaken;
    /**
     * Stored and returned as given, not copied; each AnswerDTOs entry keeps its own TestID and
     * UserID, and nothing here fills them from the outer fields.
     */
    private List<AnswerDTOs>AnswerDTOs;

    /**
     * Static, so entries can be created without an outer instance.
     */
    public static class AnswerDTOs implements Serializable{
        public String getTestID() {
            return TestID;
        }

        public void setTestID(String testID) {
            TestID = testID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getQuestionID() {
            return QuestionID;
        }

        public void setQuestionID(String questionID) {
            QuestionID = questionID;
        }

        public String getStudentAnswer() {
            return StudentAnswer;
        }

        public void setStudentAnswer(String studentAnswer) {
            StudentAnswer = studentAnswer;
        }

        private String TestID;
        private String UserID;
        private String QuestionID;
        private String StudentAnswer;

    }
}
