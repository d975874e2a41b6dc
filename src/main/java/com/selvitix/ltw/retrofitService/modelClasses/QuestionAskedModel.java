/*
 * Holds a list of asked questions inside an envelope: the outer object carries message and error
 * strings plus one ControlsData, whose array has one AskedQuestionList entry per question. Both
 * nested types are non-static inner classes, so each instance belongs to an enclosing
 * QuestionAskedModel and must be built in code as outer.new ControlsData(). All three classes only
 * store and return what their setters receive, with no checks.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class QuestionAskedModel
{
    /**
     * Stays null until setControlsData is called; toString then prints the word null in its place
     * instead of failing.
     */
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
        return "ClassPojo [ControlsData = "+ControlsData+", message = "+message+", error = "+error+"]";
    }

    /**
     * Every field is a String, including QuestionID and AskedOn, so any numeric or date handling
     * is left to the caller.
     */
    public class AskedQuestionList
    {
        private String AskedOn;

        private String Question_html;

        private String QuestionID;

        private String Questions;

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

        public String getQuestions ()
        {
            return Questions;
        }

        public void setQuestions (String Questions)
        {
            this.Questions = Questions;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [AskedOn = "+AskedOn+", Question_html = "+Question_html+", QuestionID = "+QuestionID+", Questions = "+Questions+"]";
        }
    }


    public class ControlsData
    {
        private AskedQuestionList[] AskedQuestionList;

        /**
         * Returns the stored array itself, so a change to an element through this reference is
         * seen by every holder of the same ControlsData.
         */
        public AskedQuestionList[] getAskedQuestionList ()
        {
            return AskedQuestionList;
        }

        public void setAskedQuestionList (AskedQuestionList[] AskedQuestionList)
        {
            this.AskedQuestionList = AskedQuestionList;
        }

        @Override
        public String toString()
        {
            // Joining an array to a String gives its type-and-hash identity text, not its entries,
            // so this output does not list the questions.
            return "ClassPojo [AskedQuestionList = "+AskedQuestionList+"]";
        }
    }
}
