/*
 * Holds one country entry: an ID, a name field called Country1 and a currency. All three are
 * strings and are null until set.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class CountryIds {

    private String CountryID,Country1,Currency;

    public String getCountryID ()
    {
        return CountryID;
    }

    public void setCountryID (String CountryID)
    {
        this.CountryID = CountryID;
    }

    public String getCountry1 ()
    {
        return Country1;
    }

    public void setCountry1 (String Country1)
    {
        this.Country1 = Country1;
    }

    public String getCurrency ()
    {
        return Currency;
    }

    public void setCurrency (String Currency)
    {
        this.Currency = Currency;
    }

    @Override
    public String toString()
    {
        // The label reads "ClassPojo", and each null field prints as "null".
        return "ClassPojo [CountryID = "+CountryID+", Country1 = "+Country1+", Currency = "+Currency+"]";
    }
}
