/*
 * Models a reply holding a message, an error string and a ControlsData that carries a test title
 * plus an array of Lsv_testQuestion entries, one for each question. Callers walk
 * getControlsData(), then getLsv_testQuestion(), then each element's getters, and the array is
 * null until it is set. Both nested classes are inner, not static, so building one directly needs
 * an existing EditTestQstnModel instance. Getters return the stored array and lists themselves, so
 * writing into them changes this model.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.util.List;

public class EditTestQstnModel {

    private ControlsData ControlsData;

    private String message;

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
     * One question of a test: its text, type, number, options, tutor answer, reason, marks and
     * timing fields, each stored and returned as given.
     */
    public class Lsv_testQuestion {

        private String TestID;

        private String TutorAnswer;

        /**
         * QuestionID and QuesID are two separate strings, and nothing in this class keeps them
         * equal or derives one from the other.
         */
        private String QuestionID;

        private String QuestionDate;

        private String QuesID;

        /**
         * QuestionType is an int code whose values are not defined in this class, and it reads 0
         * when never set.
         */
        private int QuestionType;

        private String Question;

        /**
         * Que_Options and OptionList are two independent lists, so setting one never fills or
         * changes the other.
         */
        private List<String> Que_Options;

        /**
         * QueNum is a primitive int, so an entry with no number set reads as 0, not null.
         */
        private int QueNum;

        private String Reason;

        private List<String> OptionList;

        /**
         * The expiry time is kept as raw text, and no parsing or time-zone handling is done here.
         */
        private String QuestionExpTime;

        /**
         * QuestionMarks is a Double wrapper, unlike the int fields, so it can be null. Unboxing a
         * null value, as in double m = q.getQuestionMarks(), throws a NullPointerException.
         */
        private Double QuestionMarks;

        public Double getQuestionMarks() {
            return QuestionMarks;
        }

        public void setQuestionMarks(Double questionMarks) {
            QuestionMarks = questionMarks;
        }

        public String getTestID() {
            return TestID;
        }

        public void setTestID(String TestID) {
            this.TestID = TestID;
        }

        public String getTutorAnswer() {
            return TutorAnswer;
        }

        public void setTutorAnswer(String TutorAnswer) {
            this.TutorAnswer = TutorAnswer;
        }

        public String getQuestionID() {
            return QuestionID;
        }

        public void setQuestionID(String QuestionID) {
            this.QuestionID = QuestionID;
        }

        public String getQuestionDate() {
            return QuestionDate;
        }

        public void setQuestionDate(String QuestionDate) {
            this.QuestionDate = QuestionDate;
        }

        public String getQuesID() {
            return QuesID;
        }

        public void setQuesID(String QuesID) {
            this.QuesID = QuesID;
        }

        public int getQuestionType() {
            return QuestionType;
        }

        public void setQuestionType(int QuestionType) {
            this.QuestionType = QuestionType;
        }

        public String getQuestion() {
            return Question;
        }

        public void setQuestion(String Question) {
            this.Question = Question;
        }

        public List<String> getQue_Options() {
            return Que_Options;
        }

        public void setQue_Options(List<String> Que_Options) {
            this.Que_Options = Que_Options;
        }

        public int getQueNum() {
            return QueNum;
        }

        public void setQueNum(int QueNum) {
            this.QueNum = QueNum;
        }

        public String getReason() {
            return Reason;
        }

        public void setReason(String Reason) {
            this.Reason = Reason;
        }

        public List<String> getOptionList() {
            return OptionList;
        }

        public void setOptionList(List<String> OptionList) {
            this.OptionList = OptionList;
        }

        public String getQuestionExpTime() {
            return QuestionExpTime;
        }

        public void setQuestionExpTime(String QuestionExpTime) {
            this.QuestionExpTime = QuestionExpTime;
        }

        @Override
        public String toString() {
            return "ClassPojo [TestID = " + TestID + ", TutorAnswer = " + TutorAnswer + ", QuestionID = " + QuestionID + ", QuestionDate = " + QuestionDate + ", QuesID = " + QuesID + ", QuestionType = " + QuestionType + ", Question = " + Question + ", Que_Options = " + Que_Options + ", QueNum = " + QueNum + ", Reason = " + Reason + ", OptionList = " + OptionList + ", QuestionExpTime = " + QuestionExpTime + "]";
        }
    }

    /**
     * This ControlsData keeps the test title next to the question array, so the title is read here
     * and not from each question.
     */
    public class ControlsData {

        /**
         * The field name starts lowercase while its element type is Lsv_testQuestion, so the field
         * and the class name stay distinct.
         */
        private Lsv_testQuestion[] lsv_testQuestion;

        private String TestTitle;

        public Lsv_testQuestion[] getLsv_testQuestion() {
            return lsv_testQuestion;
        }

        public void setLsv_testQuestion(Lsv_testQuestion[] lsv_testQuestion) {
            this.lsv_testQuestion = lsv_testQuestion;
        }

        public String getTestTitle() {
            return TestTitle;
        }

        public void setTestTitle(String TestTitle) {
            this.TestTitle = TestTitle;
        }

        @Override
        public String toString() {
            return "ClassPojo [lsv_testQuestion = " + lsv_testQuestion + ", TestTitle = " + TestTitle + "]";
        }
    }
}
