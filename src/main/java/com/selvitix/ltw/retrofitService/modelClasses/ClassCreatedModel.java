/*
 * Holds a reply listing classes: a message and a String error at the top, and a ControlsData body
 * that wraps an array of ClassList entries. Each entry mixes the host's profile, the class title,
 * time zone and UTC start and end times, subscription counts and state, pay points, rating and
 * review count, grades, email ids and a host URL. Accessors store and return values unchanged.
 * Both nested classes are inner classes, so building one directly needs an enclosing
 * ClassCreatedModel instance. The toString methods of the outer class and the body class build log
 * text labelled ClassPojo.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class ClassCreatedModel{
    private ControlsData ControlsData;

    private String message;

    private String error;

    public ControlsData getControlsData(){
        return ControlsData;
    }

    public void setControlsData(ControlsData ControlsData){
        this.ControlsData = ControlsData;
    }

    public String getMessage(){
        return message;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public String getError(){
        return error;
    }

    public void setError(String error){
        this.error = error;
    }

    /**
     * Appends ControlsData through its own toString, so the printed text nests the body's
     * ClassPojo form; a null body prints as null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [ControlsData = "+ControlsData+", message = "+message+", error = "+error+"]";
    }

    public class ControlsData{

        public ClassList[] getClassList() {
            return ClassList;
        }

        public void setClassList(ClassList[] ClassList) {
            this.ClassList = ClassList;
        }

        private ClassList[] ClassList;

        /**
         * Concatenating the array prints its type and identity hash rather than its elements, so
         * the entries do not appear in this text.
         */
        @Override
        public String toString()
        {
            return "ClassPojo [ClassList = "+ClassList+"]";
        }
    }

    /**
     * One class entry; times, counts, flags and points are held as plain Strings with no format
     * enforced, so they have to be parsed before use.
     */
    public class ClassList{
        public String getProfileURL() {
            return profileURL;
        }

        public void setProfileURL(String profileURL) {
            this.profileURL = profileURL;
        }

        private String profileURL;
        public String getFullname() {
           return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }
        private String fullname;

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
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

        /**
         * The subscriber count is a String, so it has to be parsed before any arithmetic.
         */
        public String getNum_Subscribed() {
            return num_Subscribed;
        }

        public void setNum_Subscribed(String num_Subscribed) {
            this.num_Subscribed = num_Subscribed;
        }

        public String getPay_points() {
            return Pay_points;
        }

        public void setPay_points(String pay_points) {
            Pay_points = pay_points;
        }

        public String getSubjectTitle() {
            return SubjectTitle;
        }

        public void setSubjectTitle(String subjectTitle) {
            SubjectTitle = subjectTitle;
        }

        /**
         * UserID here and userid further down are distinct fields that differ only in case; each
         * has its own accessors, and neither fills the other.
         */
        private String UserID;
        private String title;
        private String timezone;
        private String num_Subscribed;
        private String Pay_points;
        private String SubjectTitle;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        private String userid;

        public String getUTC_ClassStartDatetime() {
            return UTC_ClassStartDatetime;
        }

        public void setUTC_ClassStartDatetime(String UTC_ClassStartDatetime) {
            this.UTC_ClassStartDatetime = UTC_ClassStartDatetime;
        }

        private String UTC_ClassStartDatetime;

        public String getUTC_ClassEndDatetime() {
            return UTC_ClassEndDatetime;
        }

        public void setUTC_ClassEndDatetime(String UTC_ClassEndDatetime) {
            this.UTC_ClassEndDatetime = UTC_ClassEndDatetime;
        }

        private String UTC_ClassEndDatetime;

        /**
         * IsClassDelivered and isClassFull are Strings, not booleans, so callers compare text,
         * while isSubcribed below is a real boolean that defaults to false.
         */
        public String getIsClassDelivered() {
            return IsClassDelivered;
        }

        public void setIsClassDelivered(String isClassDelivered) {
            IsClassDelivered = isClassDelivered;
        }

        /**
         * Class_id is an int while CourseID is a String; the two ids are held independently.
         */
        public int getClass_id() {
            return Class_id;
        }

        public void setClass_id(int class_id) {
            Class_id = class_id;
        }

        public String getCourseID() {
            return CourseID;
        }

        public void setCourseID(String courseID) {
            CourseID = courseID;
        }

        private String IsClassDelivered;
        private int Class_id;
        private String CourseID;

        public int getSharedType() {
            return SharedType;
        }

        public void setSharedType(int sharedType) {
            SharedType = sharedType;
        }

        private int SharedType;

        public String getIsClassFull() {
            return isClassFull;
        }

        public void setIsClassFull(String isClassFull) {
            this.isClassFull = isClassFull;
        }

        private String isClassFull;
        public String getUserEmailIds() {
            return UserEmailIds;
        }

        public void setUserEmailIds(String userEmailIds) {
            UserEmailIds = userEmailIds;
        }

        private String UserEmailIds;

        public String getGrades() {
            return Grades;
        }

        public void setGrades(String grades) {
            Grades = grades;
        }

        private String Grades;

        public String getWordMatchCount() {
            return wordMatchCount;
        }

        public void setWordMatchCount(String wordMatchCount) {
            this.wordMatchCount = wordMatchCount;
        }

        private String wordMatchCount;

        /**
         * The accessor pair is isSubcribed and setSubcribed, spelled the same way as the field.
         */
        public boolean isSubcribed() {
            return isSubcribed;
        }

        public void setSubcribed(boolean subcribed) {
            isSubcribed = subcribed;
        }


        private boolean isSubcribed;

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

        /**
         * Rating and ReviewCount share one declaration; both are ints and read as 0 when unset, so
         * an unrated class and a zero rating look alike.
         */
        private int Rating,
                ReviewCount;
        public String getHostURL() {
            return hostURL;
        }

        public void setHostURL(String hostURL) {
            this.hostURL = hostURL;
        }

        private String hostURL;

        public int getClassType() {
            return classType;
        }

        public void setClassType(int classType) {
            this.classType = classType;
        }

        private int classType;

    }
}
