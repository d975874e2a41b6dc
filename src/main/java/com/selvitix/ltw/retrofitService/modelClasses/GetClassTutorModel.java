/*
 * Models a reply with a message, an error string and a ControlsData holding an array of
 * Lsv_classtutorinfo entries. Each entry describes one class with its title, tutor, subject,
 * sub-topic, grades, owner and picture. Callers go through getControlsData(), then
 * getLsv_classtutorinfo(), then each entry, and the array is null until it is set. Both nested
 * classes are inner, so building one directly needs an existing GetClassTutorModel instance.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class GetClassTutorModel {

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
        return "ClassPojo [ControlsData = " + ControlsData + ", message = " + message + ", error = " + error + "]";
    }

    /**
     * One class listing, stored and returned field by field with no checks.
     */
    public class Lsv_classtutorinfo {

        /**
         * Grades is one string here, while EditProfileModel holds grades as a list of strings.
         */
        private String Grades;

        private String ClassTitle;

        /**
         * ClassUserID is a string, while ClassID is an int, so the two IDs are handled as
         * different types.
         */
        private String ClassUserID;

        private String SubTopic;

        private String TutorName;

        /**
         * ClassID is a primitive int and reads 0 when never set, never null.
         */
        private int ClassID;

        private String Subject;

        private String Profile;

        public String getGrades() {
            return Grades;
        }

        public void setGrades(String Grades) {
            this.Grades = Grades;
        }

        public String getClassTitle() {
            return ClassTitle;
        }

        public void setClassTitle(String ClassTitle) {
            this.ClassTitle = ClassTitle;
        }

        public String getClassUserID() {
            return ClassUserID;
        }

        public void setClassUserID(String ClassUserID) {
            this.ClassUserID = ClassUserID;
        }

        public String getSubTopic() {
            return SubTopic;
        }

        public void setSubTopic(String SubTopic) {
            this.SubTopic = SubTopic;
        }

        public String getTutorName() {
            return TutorName;
        }

        public void setTutorName(String TutorName) {
            this.TutorName = TutorName;
        }

        public int getClassID() {
            return ClassID;
        }

        public void setClassID(int ClassID) {
            this.ClassID = ClassID;
        }

        public String getSubject() {
            return Subject;
        }

        public void setSubject(String Subject) {
            this.Subject = Subject;
        }

        public String getProfile() {
            return Profile;
        }

        public void setProfile(String Profile) {
            this.Profile = Profile;
        }

        @Override
        public String toString() {
            return "ClassPojo [ClassTitle = " + ClassTitle + ", ClassUserID = " + ClassUserID + ", SubTopic = " + SubTopic + ", TutorName = " + TutorName + ", ClassID = " + ClassID + ", Subject = " + Subject + ", Profile = " + Profile + "]";
        }
    }

    /**
     * The getter returns the stored array itself, so changing its slots changes this reply.
     */
    public class ControlsData {

        private Lsv_classtutorinfo[] lsv_classtutorinfo;

        public Lsv_classtutorinfo[] getLsv_classtutorinfo() {
            return lsv_classtutorinfo;
        }

        public void setLsv_classtutorinfo(Lsv_classtutorinfo[] lsv_classtutorinfo) {
            this.lsv_classtutorinfo = lsv_classtutorinfo;
        }

        @Override
        public String toString() {
            return "ClassPojo [lsv_classtutorinfo = " + lsv_classtutorinfo + "]";
        }
    }
}
