package com.selvitix.ltw.retrofitService.modelClasses;

/**
 * The address a reset-password link is requested for. The field name matches the "emailid" query
 * parameter of the ForgotPassword call.
 */
public class ForgotPasswordModel {
    private String emailid;

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }
}
