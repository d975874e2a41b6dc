/*
 * Holds a list of class requests in an envelope: the outer object carries message and error
 * strings plus one ControlsData, whose RequestedClassList array has one entry per request. Each
 * entry describes the student (id, name, profile link, school, grade, board, person type, state,
 * country), the request (id, title, subject, sub-topic, description, requested-on date) and its
 * schedule (start and end dates, start and end times, int timezone). The outer toString calls the
 * ControlsData toString, which prints only the array reference. The nested types are non-static
 * inner classes, so each instance needs an enclosing RequestedClassModel.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class RequestedClassModel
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
        // Null values print as null through concatenation, so this runs even when ControlsData was
        // never set.
        return "ClassPojo [ControlsData = "+ControlsData+", message = "+message+", error = "+error+"]";
    }

    /**
     * Nearly every field is a String, including dates, times and ids, so ordering requests by date
     * or time needs parsing by the caller; only timezone is an int.
     */
    public class RequestedClassList
    {
        private String StudentUserID;

        private String EndDate;

        private String Description;

        private String ClassTitle;

        private String RequestID;

        private String SubTopic;

        /**
         * PersonType is a String here, while the question and answer entry types in this package
         * store it as an int, so values cannot be compared across them without conversion.
         */
        private String PersonType;

        private String Grade;

        private String Subject;

        private String StartDate;

        private String School;

        private String Board;

        private String RequestedOn;

        private String State;

        private String Country;

        /**
         * startTime and endTime begin with a lowercase letter unlike the fields around them, and
         * their accessors follow that spelling as getStartTime and getEndTime.
         */
        private String startTime;

        private String endTime;

        private String StudentName;

        private String ProfileUrl;
        /**
         * An int that reads 0 when never set, so unset cannot be told from a set value of 0;
         * RequestAclassModel keeps Timezone as a String instead.
         */
        private int timezone;

        public int getTimezone() {
            return timezone;
        }

        public void setTimezone(int timezone) {
            this.timezone = timezone;
        }

        public String getStudentUserID ()
        {
            return StudentUserID;
        }

        public void setStudentUserID (String StudentUserID)
        {
            this.StudentUserID = StudentUserID;
        }

        public String getEndDate ()
        {
            return EndDate;
        }

        public void setEndDate (String EndDate)
        {
            this.EndDate = EndDate;
        }

        public String getDescription ()
        {
            return Description;
        }

        public void setDescription (String Description)
        {
            this.Description = Description;
        }

        public String getClassTitle ()
        {
            return ClassTitle;
        }

        public void setClassTitle (String ClassTitle)
        {
            this.ClassTitle = ClassTitle;
        }

        public String getRequestID ()
        {
            return RequestID;
        }

        public void setRequestID (String RequestID)
        {
            this.RequestID = RequestID;
        }

        public String getSubTopic ()
        {
            return SubTopic;
        }

        public void setSubTopic (String SubTopic)
        {
            this.SubTopic = SubTopic;
        }

        public String getPersonType ()
        {
            return PersonType;
        }

        public void setPersonType (String PersonType)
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

        public String getSubject ()
        {
            return Subject;
        }

        public void setSubject (String Subject)
        {
            this.Subject = Subject;
        }

        public String getStartDate ()
        {
            return StartDate;
        }

        public void setStartDate (String StartDate)
        {
            this.StartDate = StartDate;
        }

        public String getSchool ()
        {
            return School;
        }

        public void setSchool (String School)
        {
            this.School = School;
        }

        public String getBoard ()
        {
            return Board;
        }

        public void setBoard (String Board)
        {
            this.Board = Board;
        }

        public String getRequestedOn ()
        {
            return RequestedOn;
        }

        public void setRequestedOn (String RequestedOn)
        {
            this.RequestedOn = RequestedOn;
        }

        public String getState ()
        {
            return State;
        }

        public void setState (String State)
        {
            this.State = State;
        }

        public String getCountry ()
        {
            return Country;
        }

        public void setCountry (String Country)
        {
            this.Country = Country;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getStudentName ()
        {
            return StudentName;
        }

        public void setStudentName (String StudentName)
        {
            this.StudentName = StudentName;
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
            // Prints seventeen of the twenty fields; StudentUserID, EndDate and timezone are not
            // in the text.
            return "ClassPojo [Description = "+Description+", ClassTitle = "+ClassTitle+", RequestID = "+RequestID+", SubTopic = "+SubTopic+", PersonType = "+PersonType+", Grade = "+Grade+", Subject = "+Subject+", StartDate = "+StartDate+", School = "+School+", Board = "+Board+", RequestedOn = "+RequestedOn+", State = "+State+", Country = "+Country+", startTime = "+startTime+", endTime = "+endTime+", StudentName = "+StudentName+", ProfileUrl = "+ProfileUrl+"]";
        }
    }


    public class ControlsData
    {
        /**
         * Named like its element type; the getter returns the same array reference that was set,
         * so edits through it are shared.
         */
        private RequestedClassList[] RequestedClassList;

        public RequestedClassList[] getRequestedClassList() {
            return RequestedClassList;
        }

        public void setRequestedClassList(RequestedClassList[] RequestedClassList) {
            this.RequestedClassList = RequestedClassList;
        }

        @Override
        public String toString()
        {
            // The array is joined as its type-and-hash identity text, so no request details
            // appear.
            return "ClassPojo [RequestedClassList = "+RequestedClassList+"]";
        }
    }
}
