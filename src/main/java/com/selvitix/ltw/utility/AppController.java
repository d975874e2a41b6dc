/*
 * Application subclass that, on startup, publishes its context through a static field that other
 * classes read and loads the saved night-mode flag. It also prepares an LTW folder under external
 * storage, creating it or deleting the plain files left inside it. It then creates the Firebase
 * Analytics instance and the Facebook event logger used to record completed registrations. The
 * night-mode flag is held in memory and written back to default shared preferences whenever it is
 * set.
 */
package com.selvitix.ltw.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

public class AppController extends MultiDexApplication {
    private FirebaseAnalytics mFirebaseAnalytics;
    public static final String TAG = "AppController";
    private static AppController mInstance;
    /**
     * Evaluated when the instance is constructed, before onCreate: the external storage root plus
     * /LTW/.
     */
    private String Ltw_VideoDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()+"/LTW/";
    public static Context contextOfApplication;
    AppEventsLogger logger;
    public static final String NIGHT_MODE = "NIGHT_MODE";

    /**
     * On API 21 and above, multiplies workLoad by the battery's average current as BatteryManager
     * reports it and divides by 1000; older versions give 0. For example, workLoad 10 with a
     * reading of 250 gives 2.5.
     */
    public static double getBatteryCapacityConsumed(double workLoad, Context context){
           double batPresent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager mBatteryManager = (BatteryManager) context.getSystemService(context.BATTERY_SERVICE);
           batPresent = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
        }else {
            batPresent = 0;
        }
       return  (workLoad * batPresent)/1000;
    }

    double workLoad = 10;

    private boolean isNightModeEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        contextOfApplication = getApplicationContext();
        // The returned value is discarded.
        getBatteryCapacityConsumed(workLoad, contextOfApplication);
        mInstance = this;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key gives false, replacing the field's initial true.
        isNightModeEnabled = prefs.getBoolean(NIGHT_MODE, false/*default value*/);
        MultiDex.install(this);
        File directory = new File(Ltw_VideoDirectory);

        // create the video directory, or clear the files left in it
        if(!directory.exists()){
            directory.mkdirs();
        }else {
            // Runs only when the folder already exists. Only files directly inside it are deleted,
            // so subfolders and their contents stay; a null listing, as when the path cannot be
            // read as a folder, is skipped.
            String[] storedFiles = directory.list();
            if(storedFiles!= null) {
                for (int i = 0; i < storedFiles.length; i++) {
                    File files = new File(directory, storedFiles[i]);
                    if (files.isFile()) {
                        files.delete();
                    }
                }
            }
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logger = AppEventsLogger.newLogger(this);
    }

    /**
     * Relies on onCreate having created logger; method is passed as the registration-method
     * parameter of the event.
     */
    public void logCompleteRegistrationEvent (String method) {
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, method);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
    }

    /**
     * Null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static Context getContextOfApplication() {
        return contextOfApplication;
    }

    public static void setContextOfApplication(Context context) {
        contextOfApplication = context;
    }

    public boolean isNightModeEnabled() {
        return isNightModeEnabled;
    }

    /**
     * The in-memory flag changes at once, while apply writes the preference asynchronously.
     */
    public void setIsNightModeEnabled(boolean isNightModeEnabled) {
        this.isNightModeEnabled = isNightModeEnabled;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(NIGHT_MODE, isNightModeEnabled);
        editor.apply();
    }
}
