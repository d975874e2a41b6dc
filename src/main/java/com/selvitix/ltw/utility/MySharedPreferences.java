package com.selvitix.ltw.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the notification hub registration (registrationID and FCMtoken) as plain strings in their
 * own preferences file.
 */
public class MySharedPreferences {

    private static final String PREF_NAME = "LTWNotificationHub";
    private final SharedPreferences sharedPreferences;

    public MySharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never set reads as the text "null", which RegistrationIntentService takes as
     * "not registered yet".
     */
    public String getSharedPreferences(String key) {
        return sharedPreferences.getString(key, "null");
    }

    public void setSharedPreferences(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
