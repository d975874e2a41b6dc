/*
 * Registers this device with the notification hub using the current Firebase token, and registers
 * again when that token changes. onHandleIntent runs on the IntentService worker thread, so the
 * blocking hub call stays off the main thread. The registration ID and token stored in shared
 * preferences decide between a first registration, a new registration, or doing nothing.
 */
package com.selvitix.ltw.azureNotification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.messaging.Registration;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.utility.MySharedPreferences;
import com.selvitix.ltw.utility.MyUtility;

import java.util.Objects;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private NotificationHub hub;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        MySharedPreferences mySharedPreferences=new MySharedPreferences(this);

        // This read happens outside the try block, so a failure here is not caught by the handler
        // below.
        SharedPrefUserData.UserData userData = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData()
                .getLsv_userdetails();

        try {
            String FCM_token = FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, "FCM Registration Token received");
            String registrationID=mySharedPreferences.getSharedPreferences("registrationID");

            // A stored ID equal to the text "null", in any case, counts as not yet registered.
            if(registrationID.equalsIgnoreCase("null"))
            {
                // No stored registration yet: register with the hub and store the result
                NotificationHub hub = new NotificationHub(NotificationSettings.HubName,
                        NotificationSettings.HubListenConnectionString, this);

                String strHubRegResult;
                String strRegID;
                // User ID and email are joined into one tag string, e.g. user 42 gives
                // "42,<email>".
                Registration reg = hub.register(FCM_token, userData.getUserID()+","+userData.getEmailID());
                strRegID = reg.getRegistrationId();
                strHubRegResult = "New NH Registration Successfully - RegId : " + strRegID;

                // Both values are saved only after register returns; if it throws, nothing is
                // stored and the next run tries again.
                mySharedPreferences.setSharedPreferences("registrationID",strRegID);
                mySharedPreferences.setSharedPreferences("FCMtoken",FCM_token);

            }
            else if(!Objects.equals(mySharedPreferences.getSharedPreferences("FCMtoken"), FCM_token))
            {
                // Reached when a registration exists but the stored token differs from the current
                // one; Objects.equals also treats a missing stored token as different.
                NotificationHub hub = new NotificationHub(NotificationSettings.HubName,
                        NotificationSettings.HubListenConnectionString, this);

                String strHubRegResult;
                String strRegID;

                strHubRegResult = "New NH Registration Successfully - RegId : " + registrationID;

                Registration reg = hub.register(FCM_token, userData.getUserID()+","+userData.getEmailID());
                strRegID = reg.getRegistrationId();
                mySharedPreferences.setSharedPreferences("registrationID",strRegID);
                mySharedPreferences.setSharedPreferences("FCMtoken",FCM_token);


            }else
            {
                // When the token matches the stored one, there is no hub call and no preference
                // change.
                String strHubRegResult = "Previously Registered Successfully - RegId : " + registrationID;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
