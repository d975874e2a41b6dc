/*
 * Holds a reply listing asked questions: a message and a String error at the top, and a
 * ControlsData body that wraps an array of AskedQuestionList rows. Each row mixes the asker's
 * profile, the question text in plain and HTML form, int counters for votes, views and comments,
 * answer fields and an isQuestion flag. All accessors store and return values unchanged. Both
 * nested classes are inner classes, so building one directly needs an enclosing
 * AskedQuestionsModel instance.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class AskedQuestionsModel {
    private String message;
    /**
     * Held as a String, so it is null when absent rather than false.
     */
    private String error;
    private ControlsData ControlsData;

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

    /**
     * Returns the nested ControlsData class; the fully qualified name refers to the same type as
     * the short name in the field declaration.
     */
    public com.selvitix.ltw.retrofitService.modelClasses.AskedQuestionsModel.ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(com.selvitix.ltw.retrofitService.modelClasses.AskedQuestionsModel.ControlsData controlsData) {
        ControlsData = controlsData;
    }

    /**
     * Wraps the row array; its accessor pair is named getAskedQuestionLists and
     * setAskedQuestionLists, while the field itself is AskedQuestionList, the same as the row
     * class name.
     */
    public class ControlsData {

        /**
         * Returns the stored array itself, not a copy, or null when it was never set.
         */
        public AskedQuestionList[] getAskedQuestionLists() {
            return AskedQuestionList;
        }

        public void setAskedQuestionLists(AskedQuestionList[] askedQuestionList) {
            AskedQuestionList = askedQuestionList;
        }

        private AskedQuestionList[] AskedQuestionList;
    }

    public class AskedQuestionList {

        public String getQuserid() {
            return quserid;
        }

        public void setQuserid(String quserid) {
            this.quserid = quserid;
        }

        /**
         * quserid is a separate field from UserID; both are kept, and neither is copied from the
         * other.
         */
        private String quserid;
        public int getUpVote() {
            return UpVote;
        }

        public void setUpVote(int upVote) {
            UpVote = upVote;
        }

        public int getNoViews() {
            return NoViews;
        }

        public void setNoViews(int noViews) {
            NoViews = noViews;
        }

        public int getCommentsCount() {
            return CommentsCount;
        }

        public void setCommentsCount(int commentsCount) {
            CommentsCount = commentsCount;
        }

        /**
         * The counters are ints, so an unset counter reads as 0.
         */
        private int UpVote;
        private int NoViews;
        private int CommentsCount;
        public String getUserID() {
           return UserID;
            }
        public void setUserID(String userID) {
            this.UserID = userID;
        }
        public String getFullName() {
            return FullName;
        }
        public void setFullName(String fullName) {
            this.FullName = fullName;
        }
         public String getProfileURL() {
            return ProfileURL;
        }
        public void setProfileURL(String profileURL) {
            this.ProfileURL = profileURL;
        }
        public String getSchool() {
            return School;
        }
        public void setSchool(String school) {
            this.School = school;
        }
        public int getPersonType() {
            return PersonType;
        }
        public void setPersonType(int personType) {
            this.PersonType = personType;
        }
        public int getSubjectID() {
           return SubjectID;
       }
        public void setSubjectID(int subjectID) {
            this.SubjectID = subjectID;
        }
        public String getGrade() {
            return Grade;
        }
        public void setGrade(String grade) {
            this.Grade = grade;
        }
        public String getQuestionID() {
            return QuestionID;
        }
        public void setQuestionID(String questionID) {
            this.QuestionID = questionID;
        }
        public String getQuestions() {
            return Questions;
        }
        public void setQuestions(String questions) {
            this.Questions = questions;
        }
        public String getQuestion_html() {
            return Question_html;
        }
        public void setQuestion_html(String question_html) {
            this.Question_html = question_html;
        }

        public String getAskedOn() {
            return AskedOn;
        }
        public void setAskedOn(String askedOn) {
            this.AskedOn = askedOn;
        }
        public String getAnswers() {
            return Answers;
        }
        public void setAnswers(String answers) {
            this.Answers = answers;
        }

        public String getAnswerID() {
            return AnswerID;
        }
        public void setAnswerID(String answerID) {
            this.AnswerID = answerID;
        }
        public String getAnswerPoints() {
            return AnswerPoints;
        }
        public void setAnswerPoints(String answerPoints) {
            this.AnswerPoints = answerPoints;
        }
        private String UserID;
        private String FullName;
        private String ProfileURL;
        private String School;
        private int PersonType;
        private int SubjectID;
        private String Grade;
        private String QuestionID;
        private String Questions;
        private String Question_html;
        private String AskedOn;
        private String Answers;
        private String AnswerID;
        private String AnswerPoints;

        /**
         * The getter is isQuestion and the setter is setQuestion; if the setter is never called,
         * the flag stays false.
         */
        public boolean isQuestion() {
            return isQuestion;
        }

        public void setQuestion(boolean question) {
            isQuestion = question;
        }

        private boolean isQuestion;
        /**
         * Prints the profile, subject and question fields and Answers; quserid, the three
         * counters, AnswerID, AnswerPoints and isQuestion are left out, so log lines do not show
         * them.
         */
        @Override
        public String toString() {
            return "AskedQuestionList{" +
                    "UserID='" + UserID + '\'' +
                    ", FullName='" + FullName + '\'' +
                    ", ProfileURL='" + ProfileURL + '\'' +
                    ", School='" + School + '\'' +
                    ", PersonType=" + PersonType +
                    ", SubjectID=" + SubjectID +
                    ", Grade='" + Grade + '\'' +
                    ", QuestionID='" + QuestionID + '\'' +
                    ", Questions='" + Questions + '\'' +
                    ", Question_html='" + Question_html + '\'' +
                    ", AskedOn='" + AskedOn + '\'' +
                    ", Answers='" + Answers + '\'' +
                    '}';
        }
    }

}
