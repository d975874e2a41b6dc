/*
 * Holds a syllabus name with two int ids, a country id and a syllabus id, both 0 until set. It has
 * the same three fields as SyllabusList, but the two are distinct types, so one cannot be passed
 * where the other is expected.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class SyllabusIds {
    private String SyllabusName;

    private int CountryID;

    private int SyllabusID;

    public String getSyllabusName ()
    {
        return SyllabusName;
    }

    public void setSyllabusName (String SyllabusName)
    {
        this.SyllabusName = SyllabusName;
    }

    public int getCountryID()
    {
        return CountryID;
    }

    public void setCountryID(int CountryID)
    {
        this.CountryID = CountryID;
    }

    public int getSyllabusID()
    {
        return SyllabusID;
    }

    public void setSyllabusID(int SyllabusID)
    {
        this.SyllabusID = SyllabusID;
    }
}
