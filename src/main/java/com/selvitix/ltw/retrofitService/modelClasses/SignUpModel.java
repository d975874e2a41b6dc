/*
 * Collects the profile values for a new account in one mutable object: name, email, password,
 * profile and device details, location, school and teaching background, and a list of grades.
 * PersonType and Points are primitive ints, so an unset object reports 0 for them, while every
 * other field starts as null. Setters store what they are given unchanged, and nothing checks that
 * required values are present. toString renders all twenty fields.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.util.List;

public class SignUpModel {
    private String FirstName;

    private String LastName;

    private String EmailID;

    private String Password;

    private String ProfileURL;

    private String DeviceToken;

    /**
     * An int here but a String in SharedPrefUserData.UserData, so a value of 2 set here has to
     * become "2" to fill that class.
     */
    private int PersonType;

    private String LinkedinUrl;

    private String Description;

    private String Schools;

    private String Timezone;

    /**
     * Defaults to 0, so an unset Points cannot be told apart from an explicit 0.
     */
    private int Points;

    private String City;

    private String State;

    private String Country;

    private String ZipCode;

    /**
     * setGrade keeps the caller's list rather than copying it, so later edits to that list appear
     * here and in toString.
     */
    private List<String> Grade;

    private String Education;

    private String WorkExperience;

    private String Teaching;

    public List<String> getGrade() {
        return Grade;
    }

    public void setGrade(List<String> grade) {
        Grade = grade;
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

    public int getPersonType() {
        return PersonType;
    }

    public void setPersonType(int PersonType) {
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

    public int getPoints() {
        return Points;
    }

    public void setPoints(int Points) {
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

    @Override
    public String toString()
    {
        // Builds the string in declaration order. Points is wrapped in quotes like the string
        // fields even though it is an int, so 5 prints as Points='5'. A null string field prints
        // quoted, as City='null', and Grade uses the list's own toString, for example Grade=[6,
        // 7].
        return "SignUpModel{" +
                "FirstName='" + FirstName + '\'' +
                ", LastName='" + LastName + '\'' +
                ", EmailID='" + EmailID + '\'' +
                ", Password='" + Password + '\'' +
                ", ProfileURL='" + ProfileURL + '\'' +
                ", DeviceToken='" + DeviceToken + '\'' +
                ", PersonType=" + PersonType +
                ", LinkedinUrl='" + LinkedinUrl + '\'' +
                ", Description='" + Description + '\'' +
                ", Schools='" + Schools + '\'' +
                ", Timezone='" + Timezone + '\'' +
                ", Points='" + Points + '\'' +
                ", City='" + City + '\'' +
                ", State='" + State + '\'' +
                ", Country='" + Country + '\'' +
                ", ZipCode='" + ZipCode + '\'' +
                ", Grade=" + Grade +
                ", Education='" + Education + '\'' +
                ", WorkExperience='" + WorkExperience + '\'' +
                ", Teaching='" + Teaching + '\'' +
                '}';
    }
}
