/*
 * Holds one response as plain data: a message string, an error string and a ControlsData wrapper
 * whose only content is an array of Lsv_test records, each a flat set of test fields. There is no
 * logic beyond getters, setters and toString, so whatever fills an instance sets each field
 * directly and nothing is checked or converted. ControlsData and Lsv_test are inner, not static,
 * classes, so creating one by hand needs an enclosing instance, as in model.new Lsv_test().
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class TestsAttendedModel
{
    /**
     * Field and type share the name ControlsData; Java tells them apart by context, so the setter
     * parameter below shadows the field and needs this. to reach it.
     */
    private ControlsData ControlsData;

    /**
     * Null until set, and toString then prints the word null for it; the same holds for error.
     */
    private String message;

    private String error;

    public ControlsData getControlsData ()
    {
        // Returns the stored wrapper itself, or null if it was never set, so callers must check it
        // before reaching the test array.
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
        // String concatenation calls ControlsData.toString, so the nested array appears only
        // through that method's text; null fields print as null.
        return "ClassPojo [ControlsData = "+ControlsData+", message = "+message+", error = "+error+"]";
    }
    public class ControlsData
    {
        /**
         * May be null or empty; the getter hands back this same array, so a caller writing into it
         * changes this object.
         */
        private Lsv_test[] lsv_test;

        public Lsv_test[] getLsv_test ()
        {
            return lsv_test;
        }

        public void setLsv_test (Lsv_test[] lsv_test)
        {
            this.lsv_test = lsv_test;
        }

        @Override
        public String toString()
        {
            // Concatenating an array uses its default Object text, a type tag and hash code, so
            // the individual Lsv_test entries are not listed here.
            return "ClassPojo [lsv_test = "+lsv_test+"]";
        }
    }
    public class Lsv_test
    {
        /**
         * Counts such as NoAttendees and NoQuestions, and all dates, are kept as strings, so a
         * caller must parse them before any arithmetic or comparison and handle null or unparsable
         * text.
         */
        private String NoAttendees;

        private String ExpiryDate;

        private String CreatedBy;

        private String SubjectName;

        /**
         * SharedType and IsTaken are primitives, so a record where they were never set reads 0 and
         * false, the same as those values being set explicitly.
         */
        private int SharedType;

        private String Duration;

        private String Grade;

        private String PersonType;

        private String SubTopicName;

        private boolean IsTaken;

        private String StartDate;

        private String TestID;

        private String NoQuestions;

        private String UserID;

        private String CreatedDate;

        private String wordMatchCount;

        private String TestTitle;

        private String ProfileUrl;

        public String getNoAttendees ()
        {
            return NoAttendees;
        }

        public void setNoAttendees (String NoAttendees)
        {
            this.NoAttendees = NoAttendees;
        }

        public String getExpiryDate ()
        {
            return ExpiryDate;
        }

        public void setExpiryDate (String ExpiryDate)
        {
            this.ExpiryDate = ExpiryDate;
        }

        public String getCreatedBy ()
        {
            return CreatedBy;
        }

        public void setCreatedBy (String CreatedBy)
        {
            this.CreatedBy = CreatedBy;
        }

        public String getSubjectName ()
        {
            return SubjectName;
        }

        public void setSubjectName (String SubjectName)
        {
            this.SubjectName = SubjectName;
        }

        public int getSharedType ()
        {
            return SharedType;
        }

        public void setSharedType (int SharedType)
        {
            this.SharedType = SharedType;
        }

        public String getDuration ()
        {
            return Duration;
        }

        public void setDuration (String Duration)
        {
            this.Duration = Duration;
        }

        public String getGrade ()
        {
            return Grade;
        }

        public void setGrade (String Grade)
        {
            this.Grade = Grade;
        }

        public String getPersonType ()
        {
            return PersonType;
        }

        public void setPersonType (String PersonType)
        {
            this.PersonType = PersonType;
        }

        public String getSubTopicName ()
        {
            return SubTopicName;
        }

        public void setSubTopicName (String SubTopicName)
        {
            this.SubTopicName = SubTopicName;
        }

        public boolean getIsTaken ()
        {
            return IsTaken;
        }

        public void setIsTaken (boolean IsTaken)
        {
            this.IsTaken = IsTaken;
        }

        public String getStartDate ()
        {
            return StartDate;
        }

        public void setStartDate (String StartDate)
        {
            this.StartDate = StartDate;
        }

        public String getTestID ()
        {
            return TestID;
        }

        public void setTestID (String TestID)
        {
            this.TestID = TestID;
        }

        public String getNoQuestions ()
        {
            return NoQuestions;
        }

        public void setNoQuestions (String NoQuestions)
        {
            this.NoQuestions = NoQuestions;
        }

        public String getUserID ()
        {
            return UserID;
        }

        public void setUserID (String UserID)
        {
            this.UserID = UserID;
        }

        public String getCreatedDate ()
        {
            return CreatedDate;
        }

        public void setCreatedDate (String CreatedDate)
        {
            this.CreatedDate = CreatedDate;
        }

        public String getWordMatchCount ()
        {
            return wordMatchCount;
        }

        public void setWordMatchCount (String wordMatchCount)
        {
            this.wordMatchCount = wordMatchCount;
        }

        public String getTestTitle ()
        {
            return TestTitle;
        }

        public void setTestTitle (String TestTitle)
        {
            this.TestTitle = TestTitle;
        }

        public String getProfileUrl ()
        {
            return ProfileUrl;
        }

        public void setProfileUrl (String ProfileUrl)
        {
            this.ProfileUrl = ProfileUrl;
        }

        @Override
        public String toString()
        {
            // Lists every field of the record in declaration order; a new field must be added here
            // by hand to appear in this text.
            return "ClassPojo [NoAttendees = "+NoAttendees+", ExpiryDate = "+ExpiryDate+", CreatedBy = "+CreatedBy+", SubjectName = "+SubjectName+", SharedType = "+SharedType+", Duration = "+Duration+", Grade = "+Grade+", PersonType = "+PersonType+", SubTopicName = "+SubTopicName+", IsTaken = "+IsTaken+", StartDate = "+StartDate+", TestID = "+TestID+", NoQuestions = "+NoQuestions+", UserID = "+UserID+", CreatedDate = "+CreatedDate+", wordMatchCount = "+wordMatchCount+", TestTitle = "+TestTitle+", ProfileUrl = "+ProfileUrl+"]";
        }
    }
}
