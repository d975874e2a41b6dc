/*
 * Carries the email ID, password and device token as strings through getters and setters, and
 * toString prints all three in quotes, with an unset value showing as the text null.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class LoginModel {

	private String Devicetoken;
	private String Password;
	private String EmailID;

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

	public String getDevicetoken() {
		return Devicetoken;
	}

	public void setDevicetoken(String Devicetoken) {
		this.Devicetoken = Devicetoken;
	}

	@Override
	public String toString() {
		return "LoginModel{" +
				"EmailID='" + EmailID + '\'' +
				", Password='" + Password + '\'' +
				", Devicetoken='" + Devicetoken + '\'' +
				'}';
	}
}
