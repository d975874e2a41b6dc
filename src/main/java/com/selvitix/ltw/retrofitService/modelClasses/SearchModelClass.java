/*
 * Holds a search result as an array of Value records. Each record carries one question's text, its
 * HTML form, and the ids and names of its subject and sub-subject. The outer object only wraps the
 * array, and all per-question data sits in the inner Value class, reached through getValue and
 * read with its getters. No member validates or converts anything: every id is kept as a String,
 * and each setter stores the reference it is given.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class SearchModelClass {

    /**
     * Stays null until setValue runs, so getValue on a fresh object returns null rather than an
     * empty array.
     */
    private Value[] value;

    public Value[] getValue ()
    {
        return value;
    }

    public void setValue (Value[] value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        // The array is concatenated directly, which calls Object.toString on it, so this prints
        // the array's type and hash code rather than the Value entries.
        return "ClassPojo [value = "+value+"]";
    }

    /**
     * Value is a non-static inner class, so creating one needs an enclosing SearchModelClass
     * instance, as in outer.new Value().
     */
    public class Value
    {
        private String Question_html;

        private String QuestionId;

        private String SubjectName;

        private String Questions;

        private String Sub_SubjectID;

        private String SubjectID;

        private String Sub_SubjectName;

        public String getQuestion_html() {
            return Question_html;
        }

        public void setQuestion_html(String question_html) {
            Question_html = question_html;
        }

        public String getQuestionId ()
        {
            return QuestionId;
        }

        public void setQuestionId (String QuestionId)
        {
            this.QuestionId = QuestionId;
        }

        public String getSubjectName ()
        {
            return SubjectName;
        }

        public void setSubjectName (String SubjectName)
        {
            this.SubjectName = SubjectName;
        }

        public String getQuestions ()
        {
            return Questions;
        }

        public void setQuestions (String Questions)
        {
            this.Questions = Questions;
        }

        public String getSub_SubjectID ()
        {
            return Sub_SubjectID;
        }

        public void setSub_SubjectID (String Sub_SubjectID)
        {
            this.Sub_SubjectID = Sub_SubjectID;
        }

        public String getSubjectID ()
        {
            return SubjectID;
        }

        public void setSubjectID (String SubjectID)
        {
            this.SubjectID = SubjectID;
        }

        public String getSub_SubjectName ()
        {
            return Sub_SubjectName;
        }

        public void setSub_SubjectName (String Sub_SubjectName)
        {
            this.Sub_SubjectName = Sub_SubjectName;
        }

        @Override
        public String toString()
        {
            // Prints all seven fields in declaration order, and a field that was never set appears
            // as the word null.
            return "ClassPojo [Question_html = "+Question_html+", QuestionId = "+QuestionId+", SubjectName = "+SubjectName+", Questions = "+Questions+", Sub_SubjectID = "+Sub_SubjectID+", SubjectID = "+SubjectID+", Sub_SubjectName = "+Sub_SubjectName+"]";
        }
    }


}
