/*
 * When the Firebase token changes, starts RegistrationIntentService so the device is registered
 * again, but only if a user ID is stored.
 */
package com.selvitix.ltw.azureNotification;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.selvitix.ltw.utility.MyUtility;

public class MyInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyInstanceIDService";

    @Override
    public void onTokenRefresh() {
        String UserID = "";
        // Any exception while reading the stored user leaves UserID empty, which skips
        // registration.
        try {
            UserID = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData()
                    .getLsv_userdetails().getUserID();
            Log.e("userid", String.valueOf(UserID));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!UserID.equalsIgnoreCase("")) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }
}
