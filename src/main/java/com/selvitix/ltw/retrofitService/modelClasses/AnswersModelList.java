/*
 * Holds the reply to a request about one question and its answers: a message, a boolean error flag
 * and a token at the top, and a ConstrolData body that pairs one QuestionData with a ListAnswers
 * array and an Answer_Count. Every getter and setter stores or returns its field unchanged, with
 * no checks or conversion. The three nested types are inner (non-static) classes, so code that
 * builds one directly needs an enclosing AnswersModelList instance, as in outer.new
 * ConstrolData(). Fields never set keep Java defaults: null for references, 0 for ints and false
 * for booleans.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class AnswersModelList {

    private String message;
    /**
     * Kept as a boolean here, while the other reply models hold error as a String, so it reads
     * false when never set.
     */
    private boolean error;
    private String token;
    /**
     * The field is named ControlsData but its type is ConstrolData; it is private, so outside code
     * reaches it only through getControlsData and setControlsData, and it stays null until set.
     */
    private ConstrolData ControlsData;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ConstrolData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ConstrolData controlsData) {
        ControlsData = controlsData;
    }

    /**
     * Describes the question itself: its text and an HTML form of it, points, the asker's name,
     * profile link, school, person type and user id, and a follow flag.
     */
    public class QuestionData {

        public String getAnswerPoints() {
            return AnswerPoints;
        }

        public void setAnswerPoints(String answerPoints) {
            AnswerPoints = answerPoints;
        }

        public String getQuestion() {
            return Question;
        }

        public void setQuestion(String question) {
            Question = question;
        }

        public String getFirstName() {
            return FirstName;
        }

        public void setFirstName(String firstName) {
            FirstName = firstName;
        }

        public String getLastName() {
            return LastName;
        }

        public void setLastName(String lastName) {
            LastName = lastName;
        }

        public String getProfileUrl() {
            return ProfileUrl;
        }

        public void setProfileUrl(String profileUrl) {
            ProfileUrl = profileUrl;
        }

        public int getPersonType() {
            return PersonType;
        }

        public void setPersonType(int personType) {
            PersonType = personType;
        }

        public String getQuestionID() {
            return QuestionID;
        }

        public void setQuestionID(String questionID) {
            QuestionID = questionID;
        }

        public String getQuestion_html() {
            return Question_html;
        }

        public void setQuestion_html(String question_html) {
            Question_html = question_html;
        }

        public String getSchool() {
            return School;
        }

        public void setSchool(String school) {
            School = school;
        }

        /**
         * Named getIsFollow rather than isIsFollow, and returns false when the flag was never set.
         */
        public boolean getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }

        private String AnswerPoints;
        private String Question;
        private String FirstName;
        private String LastName;
        private String ProfileUrl;
        /**
         * Stored as an int, so a missing value reads as 0 rather than null.
         */
        private int PersonType;
        private String QuestionID;
        private String UserID;

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        /**
         * Question_html and School share one declaration but are separate fields, each with its
         * own accessors.
         */
        private String Question_html,School;
        private boolean isFollow;

    }

    /**
     * One answer row that carries both question and answer details; QUserID and AUserID are
     * separate fields for the two user ids, and nothing here compares QuestionID with the
     * enclosing question.
     */
    public class ListAnswers {

        public String getSchool() {
            return School;
        }

        public void setSchool(String school) {
            School = school;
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

        public String getQuestionCreateDate() {
            return QuestionCreateDate;
        }

        public void setQuestionCreateDate(String questionCreateDate) {
            QuestionCreateDate = questionCreateDate;
        }

        public int getSubjectID() {
            return SubjectID;
        }

        public void setSubjectID(int subjectID) {
            SubjectID = subjectID;
        }

        public String getFirstName() {
            return FirstName;
        }

        public void setFirstName(String firstName) {
            FirstName = firstName;
        }

        public String getLastName() {
            return LastName;
        }

        public void setLastName(String lastName) {
            LastName = lastName;
        }

        public String getProfileURL() {
            return ProfileURL;
        }

        public void setProfileURL(String profileURL) {
            ProfileURL = profileURL;
        }

        public int getPersonType() {
            return PersonType;
        }

        public void setPersonType(int personType) {
            PersonType = personType;
        }

        public String getQUserID() {
            return QUserID;
        }

        public void setQUserID(String QUserID) {
            this.QUserID = QUserID;
        }

        public String getAUserID() {
            return AUserID;
        }

        public void setAUserID(String AUserID) {
            this.AUserID = AUserID;
        }

        public String getAnswers() {
            return Answers;
        }

        public void setAnswers(String answers) {
            Answers = answers;
        }

        public String getAnswerDate() {
            return AnswerDate;
        }

        public void setAnswerDate(String answerDate) {
            AnswerDate = answerDate;
        }

        public String getAnswerID() {
            return AnswerID;
        }

        public void setAnswerID(String answerID) {
            AnswerID = answerID;
        }

        /**
         * Vote counts are Strings in this class, so callers have to parse them before doing
         * arithmetic.
         */
        public String getUpVote() {
            return UpVote;
        }

        public void setUpVote(String upVote) {
            UpVote = upVote;
        }

        public String getDownVote() {
            return DownVote;
        }

        public void setDownVote(String downVote) {
            DownVote = downVote;
        }

        public String getUrlPath() {
            return UrlPath;
        }

        public void setUrlPath(String urlPath) {
            UrlPath = urlPath;
        }

        private String  School,
                QuestionID,
                Questions,
                QuestionCreateDate;
        private int SubjectID;
        private String  FirstName,
                LastName,
                ProfileURL;
        private int PersonType;
        private String QUserID,
                AUserID,
                Answers,
                AnswerDate,
                AnswerID,
                UpVote,
                DownVote,
                UrlPath;


    }

    /**
     * Body of the reply; Answer_Count and lsv_Qanswers are set independently, so nothing here
     * keeps the count equal to the array length, and a loop over the answers has to check the
     * array for null even when the count is nonzero.
     */
    public class ConstrolData {

        /**
         * Returns the stored array itself, not a copy, so changes made through it are seen by
         * every holder of this object.
         */
        public ListAnswers[] getLsv_Qanswers() {
            return lsv_Qanswers;
        }

        public void setLsv_Qanswers(ListAnswers[] lsv_Qanswers) {
            this.lsv_Qanswers = lsv_Qanswers;
        }

        public QuestionData getLsv_Que() {
            return lsv_Que;
        }

        public void setLsv_Que(QuestionData lsv_Que) {
            this.lsv_Que = lsv_Que;
        }

        public int getAnswer_Count() {
            return Answer_Count;
        }

        public void setAnswer_Count(int answer_Count) {
            Answer_Count = answer_Count;
        }

        private int Answer_Count;
        private ListAnswers[] lsv_Qanswers;
        private QuestionData lsv_Que;

    }
}
