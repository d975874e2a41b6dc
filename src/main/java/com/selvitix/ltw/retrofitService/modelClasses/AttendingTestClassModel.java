/*
 * Holds a reply describing a test to take: a message and a String error at the top, and a
 * ControlsData body with the test title, its duration as a String and an array of lsv_testQuestion
 * entries. Each entry carries ids, a type, a number, marks, the question text, options in two
 * forms, an expected time, the tutor's answer, a reason and a date. All the types implement
 * Serializable; the nested ones are inner classes, so serializing them also writes the enclosing
 * AttendingTestClassModel, which is serializable as well. Accessors store and return values
 * unchanged.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.io.Serializable;

public class AttendingTestClassModel implements Serializable {

    private String message;
    private String error;
    private com.selvitix.ltw.retrofitService.modelClasses.AttendingTestClassModel.ControlsData ControlsData;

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

    public com.selvitix.ltw.retrofitService.modelClasses.AttendingTestClassModel.ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(com.selvitix.ltw.retrofitService.modelClasses.AttendingTestClassModel.ControlsData controlsData) {
        ControlsData = controlsData;
    }

    /**
     * One question of the test; the lowercase class name is the same as the array field and
     * accessors in ControlsData that hold these entries.
     */
    public class lsv_testQuestion implements Serializable{

        public String getQuestionMarks() {
            return QuestionMarks;
        }

        public void setQuestionMarks(String questionMarks) {
            QuestionMarks = questionMarks;
        }

        public String getQuestionID() {
            return QuestionID;
        }

        public void setQuestionID(String questionID) {
            QuestionID = questionID;
        }

        public String getTestID() {
            return TestID;
        }

        public void setTestID(String testID) {
            TestID = testID;
        }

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
         * Que_Options as a single String and OptionList as an array are separate fields, and
         * nothing here splits the first into the second, so code that shows options has to fill
         * whichever one it reads.
         */
        public String getQue_Options() {
            return Que_Options;
        }

        public void setQue_Options(String Que_Options) {
            this.Que_Options = Que_Options;
        }
        public String getQuestionExpTime() {
            return QuestionExpTime;
        }

        public void setQuestionExpTime(String questionExpTime) {
            QuestionExpTime = questionExpTime;
        }

        public String getTutorAnswer() {
            return TutorAnswer;
        }

        public void setTutorAnswer(String tutorAnswer) {
            TutorAnswer = tutorAnswer;
        }

        public String getReason() {
            return Reason;
        }

        public void setReason(String reason)
        {
            Reason = reason;
        }

        public String getQuestionDate() {
            return QuestionDate;
        }

        public void setQuestionDate(String questionDate) {
            QuestionDate = questionDate;
        }

        public int getQueNum() {
            return QueNum;
        }

        public void setQueNum(int queNum) {
            QueNum = queNum;
        }

        /**
         * QuesID is an int kept apart from the String QuestionID, and QueNum is a third int; none
         * of them is derived from another.
         */
        public int getQuesID() {
            return QuesID;
        }

        public void setQuesID(int quesID) {
            QuesID = quesID;
        }

        public String[] getOptionList() {
            return OptionList;
        }

        public void setOptionList(String[] optionList) {
            this.OptionList = optionList;
        }
        private String QuestionMarks;
        private String QuestionID;
        private String TestID;
        private int    QuestionType;
        private String Question;
        private String Que_Options;
        private String QuestionExpTime;
        private String TutorAnswer;
        private String Reason;
        private String QuestionDate;
        private int QueNum;
        private int QuesID;
        private String[] OptionList;

    }

    /**
     * Body of the reply; Duration stays a String, so code that times the test has to parse it.
     */
    public class ControlsData implements Serializable {

        /**
         * Returns the stored array itself, not a copy, or null when it was never set.
         */
        public lsv_testQuestion[] getLsv_testQuestion() {
            return lsv_testQuestion;
        }

        public void setLsv_testQuestion(lsv_testQuestion[] lsv_testQuestion) {
            this.lsv_testQuestion = lsv_testQuestion;
        }

        public String getTestTitle() {
            return TestTitle;
        }

        public void setTestTitle(String testTitle) {
            TestTitle = testTitle;
        }

        public String getDuration() {
            return Duration;
        }

        public void setDuration(String duration) {
            Duration = duration;
        }

        private lsv_testQuestion[] lsv_testQuestion;
        private String TestTitle;
        private String Duration;

    }

}
