/*
 * Holds a list of answered questions in an envelope: the outer object carries message and error
 * strings plus one ControlsData, whose AskedQuestionList array has one entry per item. Each entry
 * stores the person's id, name, profile link, school, grade and int person type alongside the
 * question id, text, HTML text, asked date, int subject id, and the answer id and text. Calling
 * toString on the outer object descends into ControlsData, which prints its array reference rather
 * than the entries. Both nested types are non-static inner classes and need an enclosing instance
 * to be constructed.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class QuestionsAnsweredModel
{
    private ControlsData ControlsData;

    private String error;

    private String message;

    public ControlsData getControlsData ()
    {
        return ControlsData;
    }

    public void setControlsData (ControlsData ControlsData)
    {
        this.ControlsData = ControlsData;
    }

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

    @Override
    public String toString()
    {
        // Null values print as the word null through string concatenation, so a missing
        // ControlsData does not throw here.
        return "ClassPojo [ControlsData = "+ControlsData+", message = "+message+", error = "+error+"]";
    }

    /**
     * Shares its simple name with the AskedQuestionList types in QuestionAskedModel and
     * QuestionYouCanAnswModel but is a distinct type with its own field set, so values can only
     * move between them by copying field by field.
     */
    public class AskedQuestionList
    {
        private String Answers;

        /**
         * PersonType and SubjectID are ints, reading 0 when unset; every other field is a String,
         * including the ids and AskedOn.
         */
        private int PersonType;

        private String Grade;

        private String AnswerID;

        private String School;

        private String AskedOn;

        private String Question_html;

        private String QuestionID;

        private String UserID;

        private String FullName;

        private String Questions;

        private int SubjectID;

        private String ProfileURL;

        public String getAnswers ()
        {
            return Answers;
        }

        public void setAnswers (String Answers)
        {
            this.Answers = Answers;
        }

        public int getPersonType ()
        {
            return PersonType;
        }

        public void setPersonType (int PersonType)
        {
            this.PersonType = PersonType;
        }

        public String getGrade ()
        {
            return Grade;
        }

        public void setGrade (String Grade)
        {
            this.Grade = Grade;
        }

        public String getAnswerID ()
        {
            return AnswerID;
        }

        public void setAnswerID (String AnswerID)
        {
            this.AnswerID = AnswerID;
        }

        public String getSchool ()
        {
            return School;
        }

        public void setSchool (String School)
        {
            this.School = School;
        }

        public String getAskedOn ()
        {
            return AskedOn;
        }

        public void setAskedOn (String AskedOn)
        {
            this.AskedOn = AskedOn;
        }

        public String getQuestion_html ()
        {
            return Question_html;
        }

        public void setQuestion_html (String Question_html)
        {
            this.Question_html = Question_html;
        }

        public String getQuestionID ()
        {
            return QuestionID;
        }

        public void setQuestionID (String QuestionID)
        {
            this.QuestionID = QuestionID;
        }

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

        public String getQuestions ()
        {
            return Questions;
        }

        public void setQuestions (String Questions)
        {
            this.Questions = Questions;
        }

        public int getSubjectID ()
        {
            return SubjectID;
        }

        public void setSubjectID (int SubjectID)
        {
            this.SubjectID = SubjectID;
        }

        public String getProfileURL ()
        {
            return ProfileURL;
        }

        public void setProfileURL (String ProfileURL)
        {
            this.ProfileURL = ProfileURL;
        }

        @Override
        public String toString()
        {
            // Lists all thirteen fields, in the order they are declared.
            return "ClassPojo [Answers = "+Answers+", PersonType = "+PersonType+", Grade = "+Grade+", AnswerID = "+AnswerID+", School = "+School+", AskedOn = "+AskedOn+", Question_html = "+Question_html+", QuestionID = "+QuestionID+", UserID = "+UserID+", FullName = "+FullName+", Questions = "+Questions+", SubjectID = "+SubjectID+", ProfileURL = "+ProfileURL+"]";
        }
    }


    public class ControlsData
    {
        private AskedQuestionList[] AskedQuestionList;

        public AskedQuestionList[] getAskedQuestionList ()
        {
            // Returns the stored array itself, so callers that sort or edit it change it for every
            // holder of this ControlsData.
            return AskedQuestionList;
        }

        public void setAskedQuestionList (AskedQuestionList[] AskedQuestionList)
        {
            this.AskedQuestionList = AskedQuestionList;
        }

        @Override
        public String toString()
        {
            // The array joins as its type-and-hash identity text, so neither its length nor its
            // entries appear.
            return "ClassPojo [AskedQuestionList = "+AskedQuestionList+"]";
        }
    }
}
