/*
 * Models a response envelope of a message, an error flag and a token, with the payload in a nested
 * ControlsData. ControlsData bundles user details, subject, sub-subject, grade and email lists, a
 * customer id, tutor information and a test id. The user details live in the second inner class,
 * UserData, which ControlsData holds by reference. Both inner classes are non-static, so each
 * instance is tied to an enclosing SharedPrefUserData and has to be created through one. Nothing
 * here checks or converts values: getters return exactly what the setters stored, or null when
 * nothing was set.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefUserData {
    private String message;
    /**
     * A boxed Boolean, so getError can return null, and unboxing it in a condition such as if
     * (getError()) then throws NullPointerException.
     */
    private Boolean error;
    /**
     * This token is independent of UserData.Token, and nothing in this class keeps the two equal.
     */
    private String token;
    /**
     * The field shares its name with its type. Where both a variable and a type could fit, Java
     * resolves the simple name ControlsData to this field, so the type is only meant in
     * declarations such as this one.
     */
    private ControlsData ControlsData;

    public String getMessage() {
        return message;
    }

    public void setMessage(String msg) {
        this.message = msg;
    }

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ControlsData ControlsData) {
        this.ControlsData = ControlsData;
    }


    /**
     * Non-static inner class: each instance holds a reference to its enclosing SharedPrefUserData
     * and needs one to be created, as in outer.new ControlsData().
     */
    public class ControlsData {
        private UserData lsv_userdetails;
        /**
         * The list fields are handed out by reference, so adding to or removing from a returned
         * list changes this object's state directly.
         */
        private ArrayList<CategoryList> SubjectList;
        private ArrayList<SubCategoryList> SubSubjectList;
        private ArrayList<lsv_GradeList> lsv_GradeList;
        /**
         * CustomerID and TestID are strings, not numbers, so comparisons need equals rather than
         * == and no numeric range is enforced.
         */
        private String CustomerID;
        private TutorSignUpModel tutorInfo;
        private ArrayList<GetEmailList> lsv_emailid;
        private String TestID;

        public String getCustomerID() {
            return CustomerID;
        }

        public void setCustomerID(String customerID) {
            CustomerID = customerID;
        }

        public UserData getLsv_userdetails() {
            return lsv_userdetails;
        }

        public void setLsv_userdetails(UserData lsv_userdetails) {
            this.lsv_userdetails = lsv_userdetails;
        }

        public ArrayList<CategoryList> getSubjectList() {
            return SubjectList;
        }

        public void setSubjectList(ArrayList<CategoryList> subjectList) {
            SubjectList = subjectList;
        }

        public ArrayList<SubCategoryList> getSubSubjectList() {
            return SubSubjectList;
        }

        public void setSubSubjectList(ArrayList<SubCategoryList> subSubjectList) {
            SubSubjectList = subSubjectList;
        }

        public ArrayList<lsv_GradeList> getLsv_GradeList() {
            return lsv_GradeList;
        }

        public void setLsv_GradeList(ArrayList<lsv_GradeList> lsv_GradeList) {
            this.lsv_GradeList = lsv_GradeList;
        }

        public ArrayList<GetEmailList> getLsv_emailid() {
            return lsv_emailid;
        }

        public void setLsv_emailid(ArrayList<GetEmailList> lsv_emailid) {
            this.lsv_emailid = lsv_emailid;
        }

        public String getTestID() {
            return TestID;
        }

        public void setTestID(String TestID) {
            this.TestID = TestID;
        }

        public TutorSignUpModel getTutorInfo() {
            return tutorInfo;
        }

        public void setTutorInfo(TutorSignUpModel tutorInfo) {
            this.tutorInfo = tutorInfo;
        }


    }

    /**
     * Holds a user's profile as strings, apart from Grade, which is a list. PersonType and Points
     * are Strings here while SignUpModel stores them as int, so moving values between the two
     * needs explicit conversion. For example, a PersonType of "3" becomes 3 through
     * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
     */
    public class UserData {
        private String FirstName;
        private String LastName;
        private String EmailID;
        private String Password;
        private String CreateDate;
        private String ProfileURL;
        private String DeviceToken;
        /**
         * IsFacebook, IsGoogle and Active are strings rather than booleans, so readers compare
         * their text, and nothing here parses them.
         */
        private String IsFacebook;
        private String IsGoogle;
        private String Active;
        private String AccountID;
        private String Token;
        private String UserID;
        private String PersonType;
        private String LinkedinUrl;
        private String Description;
        private String Schools;
        private String Timezone;
        private String Points;
        private String City;
        private String State;
        private String Country;
        private String ZipCode;
        private String Education;
        private String WorkExperience;
        private String Teaching;
        /**
         * Grade is the only collection in UserData, and getGrade returns that same list object
         * rather than a copy.
         */
        private List<String> Grade;
        private String ParentEmailID;
        private String ParentPhoneNum;

        /**
         * Accessor names differ from the field names here. getParentEmailId and setParentEmailId
         * use ParentEmailID, and the phone accessors below use ParentPhoneNum. Code that works by
         * bean property name therefore sees ParentEmailId and ParentPhoneNumber, while code that
         * works by field name sees ParentEmailID and ParentPhoneNum.
         */
        public String getParentEmailId() {
            return ParentEmailID;
        }

        public void setParentEmailId(String parentEmailID) {
            ParentEmailID = parentEmailID;
        }

        public String getParentPhoneNumber() {
            return ParentPhoneNum;
        }

        public void setParentPhoneNumber(String parentPhoneNum) {
            ParentPhoneNum = parentPhoneNum;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public String getAccountID() {
            return AccountID;
        }

        public void setAccountID(String AccountID) {
            this.AccountID = AccountID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getFirstName() {
            return FirstName;
        }

        public void setFirstName(String FirstName) {
            this.FirstName = FirstName;
        }

        public String getLastName() {
            return LastName;
        }

        public void setLastName(String LastName) {
            this.LastName = LastName;
        }

        public String getEmailID() {
            return EmailID;
        }

        public void setEmailID(String EmailID) {
            this.EmailID = EmailID;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getProfileURL() {
            return ProfileURL;
        }

        public void setProfileURL(String ProfileURL) {
            this.ProfileURL = ProfileURL;
        }

        public String getDeviceToken() {
            return DeviceToken;
        }

        public void setDeviceToken(String DeviceToken) {
            this.DeviceToken = DeviceToken;
        }

        public String getIsFacebook() {
            return IsFacebook;
        }

        public void setIsFacebook(String IsFacebook) {
            this.IsFacebook = IsFacebook;
        }

        public String getIsGoogle() {
            return IsGoogle;
        }

        public void setIsGoogle(String IsGoogle) {
            this.IsGoogle = IsGoogle;
        }

        public String getActive() {
            return Active;
        }

        public void setActive(String Active) {
            this.Active = Active;
        }

        public String getPersonType() {
            return PersonType;
        }

        public void setPersonType(String PersonType) {
            this.PersonType = PersonType;
        }

        public String getLinkedinUrl() {
            return LinkedinUrl;
        }

        public void setLinkedinUrl(String LinkedinUrl) {
            this.LinkedinUrl = LinkedinUrl;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getSchools() {
            return Schools;
        }

        public void setSchools(String Schools) {
            this.Schools = Schools;
        }

        public String getTimezone() {
            return Timezone;
        }

        public void setTimezone(String Timezone) {
            this.Timezone = Timezone;
        }

        public String getPoints() {
            return Points;
        }

        public void setPoints(String Points) {
            this.Points = Points;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getState() {
            return State;
        }

        public void setState(String State) {
            this.State = State;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String Country) {
            this.Country = Country;
        }

        public String getZipCode() {
            return ZipCode;
        }

        public void setZipCode(String ZipCode) {
            this.ZipCode = ZipCode;
        }

        public List<String> getGrade() {
            return Grade;
        }

        public void setGrade(List<String> Grade) {
            this.Grade = Grade;
        }

        public String getEducation() {
            return Education;
        }

        public void setEducation(String Education) {
            this.Education = Education;
        }

        public String getWorkExperience() {
            return WorkExperience;
        }

        public void setWorkExperience(String WorkExperience) {
            this.WorkExperience = WorkExperience;
        }

        public String getTeaching() {
            return Teaching;
        }

        public void setTeaching(String Teaching) {
            this.Teaching = Teaching;
        }
    }
}
