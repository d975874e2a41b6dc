/*
 * Holds a class-list response: message and error strings plus a ControlsData wrapper whose
 * ClassList array carries one entry per class. A reader calls getControlsData(), then
 * getClassList(), then the per-class getters. Each level may be null when unset. Several flags
 * (IsClassDelivered, isClassFull) and counts (num_Subscribed, wordMatchCount) are kept as strings.
 * Only Rating, ReviewCount, classType, Class_id and SharedType are ints, and isSubcribed is a
 * boolean. toString chains into ControlsData.toString for logging.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class ClassesAttendedModel {
    private ControlsData ControlsData;

    private String message;

    private String error;

    public ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ControlsData ControlsData) {
        this.ControlsData = ControlsData;
    }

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

    @Override
    public String toString() {
        // The label reads "ClassPojo" rather than this class's name. ControlsData is printed
        // through its own toString, so a null wrapper prints "null".
        return "ClassPojo [ControlsData = " + ControlsData + ", message = " + message + ", error = " + error + "]";
    }

    /**
     * Non-static inner class, so an instance needs an enclosing ClassesAttendedModel, as in
     * outer.new ControlsData().
     */
    public class ControlsData {
        private ClassList[] ClassList;

        public ClassList[] getClassList() {
            return ClassList;
        }

        public void setClassList(ClassList[] ClassList) {
            this.ClassList = ClassList;
        }

        @Override
        public String toString() {
            // Concatenating an array calls Object.toString on it. The output is the array type
            // plus a hash, such as "[Lcom...ClassList;@1b6d3586", not the elements, and a null
            // array prints "null".
            return "ClassPojo [ClassList = " + ClassList + "]";
        }
    }

    /**
     * One class entry per element. All date-times are kept as unparsed strings, so any ordering or
     * time-zone handling is left to the caller.
     */
    public class ClassList {
        private String profileURL,fullname;
        private String UserID;
        private String title;
        private String timezone;
        private String num_Subscribed;
        private String Pay_points;
        private String SubjectTitle;
        /**
         * userid and UserID are two separate fields that differ only in case. Each has its own
         * getter and setter, and setting one leaves the other untouched.
         */
        private String userid;
        private String UTC_ClassStartDatetime;
        private String UTC_ClassEndDatetime;
        /**
         * IsClassDelivered is a String here, unlike the boolean of the same name in
         * ClassesAttendedForRateModel, so callers compare text rather than test a flag.
         */
        private String IsClassDelivered;
        private int Class_id;
        private String CourseID;
        private int SharedType;
        private String isClassFull;
        private String UserEmailIds;
        private String Grades;
        private String wordMatchCount;
        /**
         * The accessors are isSubcribed() and setSubcribed(), with that spelling, so renaming
         * either changes the derived property name. Unset, the field reads false.
         */
        private boolean isSubcribed;
        /**
         * Three ints in one declaration. Each reads 0 when unset, so 0 cannot be told apart from a
         * missing value.
         */
        private int Rating, ReviewCount, classType;
        private String hostURL;

        public String getProfileURL() {
            return profileURL;
        }

        public void setProfileURL(String profileURL) {
            this.profileURL = profileURL;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTimezone() {
            return timezone;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public String getNum_Subscribed() {
            return num_Subscribed;
        }

        public void setNum_Subscribed(String num_Subscribed) {
            this.num_Subscribed = num_Subscribed;
        }

        public String getPay_points() {
            return Pay_points;
        }

        public void setPay_points(String Pay_points) {
            this.Pay_points = Pay_points;
        }

        public String getSubjectTitle() {
            return SubjectTitle;
        }

        public void setSubjectTitle(String SubjectTitle) {
            this.SubjectTitle = SubjectTitle;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUTC_ClassStartDatetime() {
            return UTC_ClassStartDatetime;
        }

        public void setUTC_ClassStartDatetime(String UTC_ClassStartDatetime) {
            this.UTC_ClassStartDatetime = UTC_ClassStartDatetime;
        }

        public String getUTC_ClassEndDatetime() {
            return UTC_ClassEndDatetime;
        }

        public void setUTC_ClassEndDatetime(String UTC_ClassEndDatetime) {
            this.UTC_ClassEndDatetime = UTC_ClassEndDatetime;
        }

        public String getIsClassDelivered() {
            return IsClassDelivered;
        }

        public void setIsClassDelivered(String IsClassDelivered) {
            this.IsClassDelivered = IsClassDelivered;
        }

        public int getClass_id() {
            return Class_id;
        }

        public void setClass_id(int Class_id) {
            this.Class_id = Class_id;
        }

        public String getCourseID() {
            return CourseID;
        }

        public void setCourseID(String CourseID) {
            this.CourseID = CourseID;
        }

        public int getSharedType() {
            return SharedType;
        }

        public void setSharedType(int SharedType) {
            this.SharedType = SharedType;
        }

        public String getIsClassFull() {
            return isClassFull;
        }

        public void setIsClassFull(String isClassFull) {
            this.isClassFull = isClassFull;
        }

        public String getUserEmailIds() {
            return UserEmailIds;
        }

        public void setUserEmailIds(String userEmailIds) {
            UserEmailIds = userEmailIds;
        }

        public String getGrades() {
            return Grades;
        }

        public void setGrades(String grades) {
            Grades = grades;
        }

        public String getWordMatchCount() {
            return wordMatchCount;
        }

        public void setWordMatchCount(String wordMatchCount) {
            this.wordMatchCount = wordMatchCount;
        }

        public boolean isSubcribed() {
            return isSubcribed;
        }

        public void setSubcribed(boolean subcribed) {
            isSubcribed = subcribed;
        }

        public int getRating() {
            return Rating;
        }

        public void setRating(int rating) {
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
    }
}
