/*
 * Carries a password change request: the current password, the new password and an email id, each
 * stored and returned unchanged by its accessor with no checks on content, so comparing or
 * validating the two passwords is left to the caller.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class ChangePasswordModel {

    private String CurrentPassword;

    public String getCurrentPassword() {
        return CurrentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        CurrentPassword = currentPassword;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    private String NewPassword;
    private String emailID;
}
