/*
 * Holds a mixed list of entries in an envelope: the outer object carries message and error strings
 * and one ControlsData, whose QorAList array uses the nested AskedQuestionList type. Each entry
 * combines the poster's id, name, profile link, school, int person type and grade with the
 * question text and its HTML form, the answer text, id and points, and a boolean isQuestion flag.
 * The nested types are non-static inner classes, so each instance needs an enclosing
 * QuestionYouCanAnswModel to be constructed.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class QuestionYouCanAnswModel
{
    private ControlsData ControlsData;

    private String error;

    private String message;

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getError ()
    {
        return error;
    }

    public void setError (String error)
    {
        this.error = error;
    }

    public ControlsData getControlsData ()
    {
        return ControlsData;
    }

    public void setControlsData (ControlsData ControlsData)
    {
        this.ControlsData = ControlsData;
    }

    /**
     * Has the same fields as QuestionsAnsweredModel.AskedQuestionList plus AnswerPoints and
     * isQuestion; the two share a simple name but are distinct types, so code using both must
     * qualify them by their outer class.
     */
    public class AskedQuestionList
    {
        private String UserID;

        private String FullName;

        private String ProfileURL;

        private String School;

        /**
         * PersonType and SubjectID are ints that read 0 when unset; Grade, AnswerID and
         * AnswerPoints are Strings, so any sum or comparison of points needs parsing first.
         */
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
         * Defaults to false, so an entry whose flag was never set reads as not a question.
         */
        private boolean isQuestion;

        public String getUserID ()
        {
            return UserID;
        }

        public void setUserID (String UserID)
        {
            this.UserID = UserID;
        }

        public String getFullName ()
        {
            return FullName;
        }

        public void setFullName (String FullName)
        {
            this.FullName = FullName;
        }

        public String getProfileURL ()
        {
            return ProfileURL;
        }

        public void setProfileURL (String ProfileURL)
        {
            this.ProfileURL = ProfileURL;
        }

        public String getSchool ()
        {
            return School;
        }

        public void setSchool (String School)
        {
            this.School = School;
        }

        public int getPersonType ()
        {
            return PersonType;
        }

        public void setPersonType (int PersonType)
        {
            this.PersonType = PersonType;
        }

        public int getSubjectID ()
        {
            return SubjectID;
        }

        public void setSubjectID (int SubjectID)
        {
            this.SubjectID = SubjectID;
        }

        public String getGrade ()
        {
            return Grade;
        }

        public void setGrade (String Grade)
        {
            this.Grade = Grade;
        }

        public String getQuestionID ()
        {
            return QuestionID;
        }

        public void setQuestionID (String QuestionID)
        {
            this.QuestionID = QuestionID;
        }

        public String getQuestions ()
        {
            return Questions;
        }

        public void setQuestions (String Questions)
        {
            this.Questions = Questions;
        }

        public String getQuestion_html ()
        {
            return Question_html;
        }

        public void setQuestion_html (String Question_html)
        {
            this.Question_html = Question_html;
        }

        public String getAskedOn ()
        {
            return AskedOn;
        }

        public void setAskedOn (String AskedOn)
        {
            this.AskedOn = AskedOn;
        }

        public String getAnswers ()
        {
            return Answers;
        }

        public void setAnswers (String Answers)
        {
            this.Answers = Answers;
        }

        public String getAnswerID ()
        {
            return AnswerID;
        }

        public void setAnswerID (String AnswerID)
        {
            this.AnswerID = AnswerID;
        }

        public String getAnswerPoints ()
        {
            return AnswerPoints;
        }

        public void setAnswerPoints (String AnswerPoints)
        {
            this.AnswerPoints = AnswerPoints;
        }

        /**
         * Bean-style naming makes this pair the boolean property question, not isQuestion: the
         * getter is isQuestion() and the setter is setQuestion(boolean).
         */
        public boolean isQuestion ()
        {
            return isQuestion;
        }

        public void setQuestion (boolean isQuestion)
        {
            this.isQuestion = isQuestion;
        }

        @Override
        public String toString()
        {
            // Prints twelve of the fifteen fields; AnswerID, AnswerPoints and the isQuestion flag
            // are not part of the text.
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


    /**
     * Defines no toString, and neither does the outer class, so printing either shows only the
     * default class-and-hash text.
     */
    public class ControlsData
    {
        /**
         * The only list in this model; it is named QorAList but typed as AskedQuestionList[], and
         * its getter hands back the same array reference that was set.
         */
        private AskedQuestionList[] QorAList;

        public AskedQuestionList[] getQorAList ()
        {
            return QorAList;
        }

        public void setQorAList (AskedQuestionList[] QorAList)
        {
            this.QorAList = QorAList;
        }
    }
}
