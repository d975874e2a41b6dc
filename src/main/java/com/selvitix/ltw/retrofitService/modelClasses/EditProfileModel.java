/*
 * Holds one user's profile as plain mutable fields, each read and written through a matching
 * getter and setter with no checks or conversion. Most fields are strings, Points and PersonType
 * are int and Grade is a list. Fields that were never set read as null, except the two int fields,
 * which read as 0, so an unset int cannot be told apart from a real zero.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.util.List;

public class EditProfileModel {

    /**
     * These three strings share one declaration, but each still has its own getter and setter, the
     * same as the single-declared fields below.
     */
    private String ParentEmailID,ParentPhoneNum,EmailID;
    /**
     * Points is a primitive int, so it can never be null and starts at 0 until setPoints is
     * called.
     */
    private int Points;
    private String TimeZone,Description,UserID, FirstName, State, ZipCode, Country, LastName, City, ProfileURL;
    /**
     * Grade is a list, unlike Schools, which is one string, so one profile can carry several
     * grades while holding its schools as a single text value.
     */
    private List<String> Grade;
    private String Schools;
    private String LinkedinUrl;
    /**
     * PersonType is an int code whose values are not defined in this class, and any int is
     * accepted.
     */
    private int PersonType;
    private String Education;
    private String WorkExperience,Teaching;

    public String getParentEmailID() {
        return ParentEmailID;
    }

    public void setParentEmailID(String ParentEmailID) {
        this.ParentEmailID = ParentEmailID;
    }

    public String getParentPhoneNum() {
        return ParentPhoneNum;
    }

    public void setParentPhoneNum(String ParentPhoneNum) {
        this.ParentPhoneNum = ParentPhoneNum;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String EmailID) {
        this.EmailID = EmailID;
    }

    public int getPoints ()
    {
        return Points;
    }

    public void setPoints (int Points)
    {
        this.Points = Points;
    }

    public String getTimeZone ()
    {
        return TimeZone;
    }

    public void setTimeZone (String TimeZone)
    {
        this.TimeZone = TimeZone;
    }

    public String getDescription ()
    {
        return Description;
    }

    public void setDescription (String Description)
    {
        this.Description = Description;
    }

    public String getUserID ()
    {
        return UserID;
    }

    public void setUserID (String UserID)
    {
        this.UserID = UserID;
    }

    public String getFirstName ()
    {
        return FirstName;
    }

    public void setFirstName (String FirstName)
    {
        this.FirstName = FirstName;
    }

    public String getState ()
    {
        return State;
    }

    public void setState (String State)
    {
        this.State = State;
    }

    public String getZipCode ()
    {
        return ZipCode;
    }

    public void setZipCode (String ZipCode)
    {
        this.ZipCode = ZipCode;
    }

    public String getCountry ()
    {
        return Country;
    }

    public void setCountry (String Country)
    {
        this.Country = Country;
    }

    public String getLastName ()
    {
        return LastName;
    }

    public void setLastName (String LastName)
    {
        this.LastName = LastName;
    }

    public String getCity ()
    {
        return City;
    }

    public void setCity (String City)
    {
        this.City = City;
    }

    public String getProfileURL ()
    {
        return ProfileURL;
    }

    public void setProfileURL (String ProfileURL)
    {
        this.ProfileURL = ProfileURL;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds to or clears it
     * changes this profile too. The result is null until setGrade is called.
     */
    public List<String> getGrade ()
    {
        return Grade;
    }

    /**
     * Keeps the reference exactly as passed, so a null or empty list is stored as is and is not
     * replaced with anything.
     */
    public void setGrade (List<String> Grade)
    {
        this.Grade = Grade;
    }

    public String getSchools ()
    {
        return Schools;
    }

    public void setSchools (String Schools)
    {
        this.Schools = Schools;
    }

    public String getLinkedinUrl ()
    {
        return LinkedinUrl;
    }

    public void setLinkedinUrl (String LinkedinUrl)
    {
        this.LinkedinUrl = LinkedinUrl;
    }

    public int getPersonType ()
    {
        return PersonType;
    }

    public void setPersonType (int PersonType)
    {
        this.PersonType = PersonType;
    }

    public String getEducation ()
    {
        return Education;
    }

    public void setEducation (String Education)
    {
        this.Education = Education;
    }

    public String getWorkExperience ()
    {
        return WorkExperience;
    }

    public void setWorkExperience (String WorkExperience)
    {
        this.WorkExperience = WorkExperience;
    }

    public String getTeaching ()
    {
        return Teaching;
    }

    public void setTeaching (String Teaching)
    {
        this.Teaching = Teaching;
    }
}
