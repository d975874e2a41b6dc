/*
 * Models a reply with a message, an error string and a ControlsData holding QueListFollowing
 * entries. Each entry carries a question's plain text, its HTML form, its creation date and its
 * ID. No class in this file overrides toString, so printing one gives Object's default form.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class FollowedQuestionModel {

    private ControlsData ControlsData;

    private String message;

    private String error;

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

    public ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ControlsData ControlsData) {
        this.ControlsData = ControlsData;
    }

    /**
     * The array is null until it is set, and the getter returns the stored array itself.
     */
    public class ControlsData {

        private QueListFollowing[] QueListFollowing;

        public QueListFollowing[] getQueListFollowing() {
            return QueListFollowing;
        }

        public void setQueListFollowing(QueListFollowing[] QueListFollowing) {
            this.QueListFollowing = QueListFollowing;
        }
    }

    public class QueListFollowing {

        private String Questions;

        /**
         * Question_html is kept apart from Questions, so setting one does not update the other.
         */
        private String Question_html;

        /**
         * CreatedDate is read and written only through getAskedOn and setAskedOn, and no accessor
         * uses the field's own name.
         */
        private String CreatedDate;

        private String QuestionID;

        public String getQuestions() {
            return Questions;
        }

        public void setQuestions(String Questions) {
            this.Questions = Questions;
        }

        public String getQuestion_html() {
            return Question_html;
        }

        public void setQuestion_html(String Question_html) {
            this.Question_html = Question_html;
        }

        public String getAskedOn() {
            return CreatedDate;
        }

        public void setAskedOn(String AskedOn) {
            this.CreatedDate = AskedOn;
        }

        public String getQuestionID() {
            return QuestionID;
        }

        public void setQuestionID(String QuestionID) {
            this.QuestionID = QuestionID;
        }
    }
}
