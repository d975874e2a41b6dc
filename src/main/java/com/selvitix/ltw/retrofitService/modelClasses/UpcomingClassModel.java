/*
 * Holds one response listing classes as plain data: message and error strings and a ControlsData
 * wrapper whose array holds ClassList entries, each with a class's people, schedule, pricing,
 * rating and flags. Unlike ControlsData and ClassList, the outer class has no toString, so
 * printing it shows only the default Object text. ControlsData and ClassList are inner classes, so
 * building them directly needs an enclosing UpcomingClassModel instance. No field is checked or
 * converted, and the getters return exactly what the setters stored.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.util.Arrays;

public class UpcomingClassModel
{
    /**
     * Field and type are both named ControlsData; the setter parameter shadows the field, which is
     * why the assignment uses this.
     */
    private ControlsData ControlsData;

    private String message;

    private String error;

    public ControlsData getControlsData ()
    {
        // Returns null until set, so callers must check it before calling getClassList.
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


    public  class ControlsData
    {
        /**
         * Held and returned by reference, not copied; it may be null or empty, and a caller
         * writing into the returned array changes this model.
         */
        private ClassList[] ClassList;

        public ClassList[] getClassList ()
        {
            return ClassList;
        }

        public void setClassList (ClassList[] ClassList)
        {
            this.ClassList = ClassList;
        }

        @Override
        public String toString()
        {
            // Arrays.toString prints each entry through ClassList.toString, comma-separated in
            // brackets; a null array prints as null and an empty one as [].
            return "ControlsData{" +
                    "ClassList=" + Arrays.toString(ClassList) +
                    '}';
        }
    }
    public class ClassList
    {
        private String profileURL;

        private String fullname;

        /**
         * UserID and userid are two separate fields that differ only in case, each with its own
         * getter and setter, so setting one never changes the other.
         */
        private String UserID;

        private String title;

        /**
         * timezone is stored as a plain int with no unit given here, so callers must agree on what
         * it counts.
         */
        private int timezone;

        private int num_Subscribed;

        /**
         * Pay_points is a double and Rating a float, so fractional values are kept; both read 0.0
         * when never set.
         */
        private double Pay_points;

        private String SubjectTitle;

        private String userid;

        /**
         * Start and end times are strings and are not parsed or compared here, so nothing in this
         * class ensures that the end follows the start.
         */
        private String UTC_ClassStartDatetime;

        private String UTC_ClassEndDatetime;

        /**
         * Boolean fields default to false; IsClassDelivered is read through isClassDelivered and
         * set through setClassDelivered.
         */
        private boolean IsClassDelivered;

        private int Class_id;

        private String CourseID;

        private int SharedType;

        /**
         * The field isClassFull and the method isClassFull() share a name, which Java allows
         * because fields and methods live in separate namespaces.
         */
        private boolean isClassFull;

        /**
         * UserEmailIds and Grades are single strings, so any list they hold is encoded by whoever
         * fills them.
         */
        private String UserEmailIds;

        private String Grades;

        /**
         * Unlike in the two test models, wordMatchCount is an int here and reads 0 when unset.
         */
        private int wordMatchCount;

        /**
         * The spelling isSubcribed is used as it stands by the field, isSubcribed() and
         * setSubcribed, so a rename must change all three together.
         */
        private boolean isSubcribed;

        private float Rating;

        private int ReviewCount;

        private String hostURL;

        /**
         * classType and SharedType are ints with no named constants here, so their meaning lives
         * wherever the values are compared.
         */
        private int classType;

        private String classUniqueID;

        private String CurrencySymbol;

        public String getProfileURL ()
        {
            return profileURL;
        }

        public void setProfileURL (String profileURL)
        {
            this.profileURL = profileURL;
        }

        public String getFullname ()
        {
            return fullname;
        }

        public void setFullname (String fullname)
        {
            this.fullname = fullname;
        }

        public String getUserID ()
        {
            return UserID;
        }

        public void setUserID (String UserID)
        {
            this.UserID = UserID;
        }

        public String getTitle ()
        {
            return title;
        }

        public void setTitle (String title)
        {
            this.title = title;
        }

        public int getTimezone ()
        {
            return timezone;
        }

        public void setTimezone (int timezone)
        {
            this.timezone = timezone;
        }

        public int getNum_Subscribed ()
        {
            return num_Subscribed;
        }

        public void setNum_Subscribed (int num_Subscribed)
        {
            this.num_Subscribed = num_Subscribed;
        }

        public double getPay_points ()
        {
            return Pay_points;
        }

        public void setPay_points (double pay_points)
        {
            // The parameter pay_points differs from the field Pay_points only in case, so this
            // bare assignment reaches the field.
            Pay_points = pay_points;
        }

        public String getSubjectTitle ()
        {
            return SubjectTitle;
        }

        public void setSubjectTitle (String SubjectTitle)
        {
            this.SubjectTitle = SubjectTitle;
        }

        public String getUserid ()
        {
            return userid;
        }

        public void setUserid (String userid)
        {
            this.userid = userid;
        }

        public String getUTC_ClassStartDatetime ()
        {
            return UTC_ClassStartDatetime;
        }

        public void setUTC_ClassStartDatetime (String UTC_ClassStartDatetime)
        {
            this.UTC_ClassStartDatetime = UTC_ClassStartDatetime;
        }

        public String getUTC_ClassEndDatetime ()
        {
            return UTC_ClassEndDatetime;
        }

        public void setUTC_ClassEndDatetime (String UTC_ClassEndDatetime)
        {
            this.UTC_ClassEndDatetime = UTC_ClassEndDatetime;
        }

        public boolean isClassDelivered()
        {
            return IsClassDelivered;
        }

        public void setClassDelivered(boolean classDelivered) {
            IsClassDelivered = classDelivered;
        }

        public int getClass_id ()
        {
            return Class_id;
        }

        public void setClass_id (int Class_id)
        {
            this.Class_id = Class_id;
        }

        public String getCourseID ()
        {
            return CourseID;
        }

        public void setCourseID (String CourseID)
        {
            this.CourseID = CourseID;
        }

        public int getSharedType ()
        {
            return SharedType;
        }

        public void setSharedType (int SharedType)
        {
            this.SharedType = SharedType;
        }

        public boolean isClassFull() {
            return isClassFull;
        }

        public void setClassFull(boolean classFull) {
            isClassFull = classFull;
        }

        public String getUserEmailIds ()
        {
            return UserEmailIds;
        }

        public void setUserEmailIds (String UserEmailIds)
        {
            this.UserEmailIds = UserEmailIds;
        }

        public String getGrades ()
        {
            return Grades;
        }

        public void setGrades (String Grades)
        {
            this.Grades = Grades;
        }

        public int getWordMatchCount ()
        {
            return wordMatchCount;
        }

        public void setWordMatchCount (int wordMatchCount)
        {
            this.wordMatchCount = wordMatchCount;
        }

        public boolean isSubcribed() {
            return isSubcribed;
        }

        public void setSubcribed(boolean subcribed) {
            isSubcribed = subcribed;
        }

       /**
        * Rating is a float here, while TutorSignUpModel keeps its rating as a double.
        */
       public float getRating() {
            return Rating;
        }

        public void setRating(float rating) {
            Rating = rating;
        }

        public int getReviewCount() {
            return ReviewCount;
        }

        public void setReviewCount(int reviewCount) {
            ReviewCount = reviewCount;
        }

        public String getHostURL() {
            return hostURL;
        }

        public void setHostURL(String hostURL) {
            this.hostURL = hostURL;
        }


        public int getClassType() {
            return classType;
        }

        public void setClassType(int classType) {
            this.classType = classType;
        }

        public String getClassUniqueID() {
            return classUniqueID;
        }

        public void setClassUniqueID(String classUniqueID) {
            this.classUniqueID = classUniqueID;
        }

        public String getCurrencySymbol()
        {
            return CurrencySymbol;
        }

        public void setCurrencySymbol(String currencySymbol)
        {
            CurrencySymbol = currencySymbol;
        }

        @Override
       public String toString()
       {
           // Lists every field, including both UserID and userid; fields added later need a
           // matching entry here to appear.
           return "ClassList{" +
                   "profileURL='" + profileURL + '\'' +
                   ", fullname='" + fullname + '\'' +
                   ", UserID='" + UserID + '\'' +
                   ", title='" + title + '\'' +
                   ", timezone=" + timezone +
                   ", num_Subscribed=" + num_Subscribed +
                   ", Pay_points=" + Pay_points +
                   ", SubjectTitle='" + SubjectTitle + '\'' +
                   ", userid='" + userid + '\'' +
                   ", UTC_ClassStartDatetime='" + UTC_ClassStartDatetime + '\'' +
                   ", UTC_ClassEndDatetime='" + UTC_ClassEndDatetime + '\'' +
                   ", IsClassDelivered=" + IsClassDelivered +
                   ", Class_id=" + Class_id +
                   ", CourseID='" + CourseID + '\'' +
                   ", SharedType=" + SharedType +
                   ", isClassFull=" + isClassFull +
                   ", UserEmailIds='" + UserEmailIds + '\'' +
                   ", Grades='" + Grades + '\'' +
                   ", wordMatchCount=" + wordMatchCount +
                   ", isSubcribed=" + isSubcribed +
                   ", Rating=" + Rating +
                   ", ReviewCount=" + ReviewCount +
                   ", hostURL='" + hostURL + '\'' +
                   ", classType=" + classType +
                   ", classUniqueID='" + classUniqueID + '\'' +
                   ", CurrencySymbol='" + CurrencySymbol + '\'' +
                   '}';
       }
    }
}
