/*
 * Holds one syllabus entry: its int id, its name and an int country id, each id 0 until set.
 * SyllabusModuleClass.ControlsData keeps a list of these, while SyllabusIds has identical fields
 * but is a separate type.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class SyllabusList
{
    private int SyllabusID;

    private String SyllabusName;

    private int CountryID;

    public int getSyllabusID ()
    {
        return SyllabusID;
    }

    public void setSyllabusID (int SyllabusID)
    {
        this.SyllabusID = SyllabusID;
    }

    public String getSyllabusName ()
    {
        return SyllabusName;
    }

    public void setSyllabusName (String SyllabusName)
    {
        this.SyllabusName = SyllabusName;
    }

    public int getCountryID ()
    {
        return CountryID;
    }

    public void setCountryID (int CountryID)
    {
        this.CountryID = CountryID;
    }
}
