/*
 * Holds the review of one taken test: the outer object carries a message, a boolean error flag and
 * one ControlsData, which wraps a single TestInfo. TestInfo gives the test id, title, allotted and
 * taken time, score and an array of QuestionList entries, each pairing a question's id, title and
 * marks with TutorAnswer, YourAnswer and AnswerReason. All three nested types are non-static inner
 * classes, so each needs an enclosing ReviewTestModel, and no class here defines toString.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class ReviewTestModel
{
    private ControlsData ControlsData;

    /**
     * A boolean here, where the other envelope models keep error as a String; it reads false when
     * never set, and its getter is named isError rather than getError.
     */
    private boolean error;

    private String message;

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public boolean isError ()
    {
        return error;
    }

    public void setError (boolean error)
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

    public class QuestionList
    {
        /**
         * Every field is a String, including the marks, so a total over questions needs each value
         * parsed first.
         */
        private String QuestionMarks;

        private String QuestionID;

        private String QuestionTitle;

        private String TutorAnswer;

        private String AnswerReason;

        private String YourAnswer;

        public String getQuestionMarks ()
        {
            return QuestionMarks;
        }

        public void setQuestionMarks (String QuestionMarks)
        {
            this.QuestionMarks = QuestionMarks;
        }

        public String getQuestionID ()
        {
            return QuestionID;
        }

        public void setQuestionID (String QuestionID)
        {
            this.QuestionID = QuestionID;
        }

        public String getQuestionTitle ()
        {
            return QuestionTitle;
        }

        public void setQuestionTitle (String QuestionTitle)
        {
            this.QuestionTitle = QuestionTitle;
        }

        public String getTutorAnswer ()
        {
            return TutorAnswer;
        }

        public void setTutorAnswer (String TutorAnswer)
        {
            this.TutorAnswer = TutorAnswer;
        }

        public String getAnswerReason ()
        {
            return AnswerReason;
        }

        public void setAnswerReason (String AnswerReason)
        {
            this.AnswerReason = AnswerReason;
        }

        public String getYourAnswer ()
        {
            return YourAnswer;
        }

        public void setYourAnswer (String YourAnswer)
        {
            this.YourAnswer = YourAnswer;
        }

    }

    public class TestInfo
    {
        private String TestID;

        private String TestTitle;

        /**
         * Times and score are Strings with no unit or format fixed here, so any comparison of
         * TimeTaken against TimeAllotted is left to the caller after parsing.
         */
        private String TimeAllotted;

        private String TimeTaken;

        /**
         * The field and its type share the name QuestionList; the getter returns this array
         * itself, and it is null until set.
         */
        private QuestionList[] QuestionList;

        private String score;

        public String getTestID ()
        {
            return TestID;
        }

        public void setTestID (String TestID)
        {
            this.TestID = TestID;
        }

        public String getTestTitle ()
        {
            return TestTitle;
        }

        public void setTestTitle (String TestTitle)
        {
            this.TestTitle = TestTitle;
        }

        public String getTimeAllotted ()
        {
            return TimeAllotted;
        }

        public void setTimeAllotted (String TimeAllotted)
        {
            this.TimeAllotted = TimeAllotted;
        }

        public String getTimeTaken ()
        {
            return TimeTaken;
        }

        public void setTimeTaken (String TimeTaken)
        {
            this.TimeTaken = TimeTaken;
        }

        public QuestionList[] getQuestionList ()
        {
            return QuestionList;
        }

        public void setQuestionList (QuestionList[] QuestionList)
        {
            this.QuestionList = QuestionList;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }


    public class ControlsData
    {
        /**
         * Wraps a single TestInfo, not an array, so one ReviewTestModel describes one test.
         */
        private TestInfo TestInfo;

        public TestInfo getTestInfo ()
        {
            return TestInfo;
        }

        public void setTestInfo (TestInfo TestInfo)
        {
            this.TestInfo = TestInfo;
        }

    }
}
