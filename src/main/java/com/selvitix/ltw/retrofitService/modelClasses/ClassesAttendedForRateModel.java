/*
 * Holds a response envelope for classes that can be rated. It has a message string, an error
 * string and a ControlsData object that wraps an array of lsv_classattended records. A reader goes
 * from getControlsData() to getLsv_classattended() and then reads each record's getters. Each
 * object in that chain may be null if it was never set. The classes have no logic and no checks.
 * Each setter stores the reference it is given, so changes made later to a passed array show
 * through the getter.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class ClassesAttendedForRateModel {
    /**
     * The field shares its name with the inner type ControlsData. Java keeps type and variable
     * names apart, so the declaration compiles. With no annotations, any binding by field name
     * sees the key exactly as "ControlsData".
     */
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

    /**
     * This is a non-static inner class, so building one by hand needs an enclosing instance:
     * outer.new ControlsData(). Its only content is the record array.
     */
    public class ControlsData {
        /**
         * The array is returned as stored, so it is null until set, and an empty array means no
         * records rather than a missing value.
         */
        private lsv_classattended[] lsv_classattended;

        public lsv_classattended[] getLsv_classattended() {
            return lsv_classattended;
        }

        public void setLsv_classattended(lsv_classattended[] lsv_classattended) {
            this.lsv_classattended = lsv_classattended;
        }
    }

    /**
     * One attended class per element. Times, the timezone, the user ID and the pay points stay as
     * raw strings with no parsing. The numeric IDs are ints.
     */
    public class lsv_classattended {
        private String profileURL, fullname;
        private String Pay_points;
        private String start_time;
        private String timezone;
        private String UserID;
        private int Class_id;
        private String end_time;
        private String title;
        private String UTC_ClassDatetime;
        private int SubjectID;
        private int Sub_SubjectID;
        private String num_Subscribed;
        /**
         * Rating is a double here, whereas ClassesAttendedModel keeps an int Rating. Unset, it
         * reads 0.0, and IsClassDelivered reads false.
         */
        private double Rating;
        private boolean IsClassDelivered;
        private String Grades;

        /**
         * The accessor pair is named isClassDelivered/setClassDelivered, so accessor-based tools
         * see a property "classDelivered", while field-based access sees "IsClassDelivered".
         */
        public boolean isClassDelivered() {
            return IsClassDelivered;
        }

        public void setClassDelivered(boolean classDelivered) {
            IsClassDelivered = classDelivered;
        }

        public double getRating() {
            return Rating;
        }

        public void setRating(double rating) {
            Rating = rating;
        }

        public String getGrades() {
            return Grades;
        }

        public void setGrades(String grades) {
            Grades = grades;
        }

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

        public String getPay_points() {
            return Pay_points;
        }

        public void setPay_points(String Pay_points) {
            this.Pay_points = Pay_points;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getTimezone() {
            return timezone;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public int getClass_id() {
            return Class_id;
        }

        public void setClass_id(int Class_id) {
            this.Class_id = Class_id;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUTC_ClassDatetime() {
            return UTC_ClassDatetime;
        }

        public void setUTC_ClassDatetime(String UTC_ClassDatetime) {
            this.UTC_ClassDatetime = UTC_ClassDatetime;
        }

        public int getSubjectID() {
            return SubjectID;
        }

        public void setSubjectID(int SubjectID) {
            this.SubjectID = SubjectID;
        }

        public int getSub_SubjectID() {
            return Sub_SubjectID;
        }

        public void setSub_SubjectID(int Sub_SubjectID) {
            this.Sub_SubjectID = Sub_SubjectID;
        }

        public String getNum_Subscribed() {
            return num_Subscribed;
        }

        public void setNum_Subscribed(String num_Subscribed) {
            this.num_Subscribed = num_Subscribed;
        }
    }
}
