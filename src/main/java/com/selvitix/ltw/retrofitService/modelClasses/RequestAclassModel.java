/*
 * Holds the fields of one class request: the requester's login email, grades, country, syllabus,
 * subject, description, and a schedule of days with from and to times in a timezone. Every field
 * is a String and nothing is checked or converted, so the format of days, times and timezone is
 * whatever the caller sets.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

/**
 * Has no toString, so printing an instance gives only the default class-and-hash text.
 */
public class RequestAclassModel
{
    private String Grades;

    private String LoggedInEmailID;

    private String Country;

    private String Syllabus;

    private String Subject;

    /**
     * Days, times and timezone are separate strings with no link between them; a FromTime later
     * than ToTime is not detected here.
     */
    private String DaysOfWeek;

    private String FromTime;

    private String ToTime;

    private String Timezone;

    private String Description;

    public String getGrades ()
    {
        return Grades;
    }

    public void setGrades (String Grades)
    {
        this.Grades = Grades;
    }

    public String getLoggedInEmailID ()
    {
        return LoggedInEmailID;
    }

    public void setLoggedInEmailID (String LoggedInEmailID)
    {
        this.LoggedInEmailID = LoggedInEmailID;
    }

    public String getCountry ()
    {
        return Country;
    }

    public void setCountry (String Country)
    {
        this.Country = Country;
    }

    public String getSyllabus ()
    {
        return Syllabus;
    }

    public void setSyllabus (String Syllabus)
    {
        this.Syllabus = Syllabus;
    }

    public String getSubject ()
    {
        return Subject;
    }

    public void setSubject (String Subject)
    {
        this.Subject = Subject;
    }

    public String getDaysOfWeek ()
    {
        return DaysOfWeek;
    }

    public void setDaysOfWeek (String DaysOfWeek)
    {
        this.DaysOfWeek = DaysOfWeek;
    }

    public String getFromTime ()
    {
        return FromTime;
    }

    public void setFromTime (String FromTime)
    {
        this.FromTime = FromTime;
    }

    public String getToTime ()
    {
        return ToTime;
    }

    public void setToTime (String ToTime)
    {
        this.ToTime = ToTime;
    }

    public String getTimezone ()
    {
        return Timezone;
    }

    public void setTimezone (String Timezone)
    {
        this.Timezone = Timezone;
    }

    public String getDescription ()
    {
        return Description;
    }

    public void setDescription (String Description)
    {
        this.Description = Description;
    }

}
