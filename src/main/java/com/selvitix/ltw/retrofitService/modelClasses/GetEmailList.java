/*
 * Holds a single email ID string behind a getter and a setter.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class GetEmailList {

    private String EmailID;

    public String getEmailID ()
    {
        return EmailID;
    }

    public void setEmailID (String EmailID)
    {
        this.EmailID = EmailID;
    }
}
