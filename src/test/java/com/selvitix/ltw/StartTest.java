/*
 * Checks under Robolectric that the app runs with its own application class and that the launcher
 * entry resolves to the login screen with its sign-in button shown. It also checks that the email
 * check accepts a full address and refuses one with no domain part, as well as an empty string.
 */
package com.selvitix.ltw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.selvitix.ltw.generalClasses.LoginActivity;
import com.selvitix.ltw.utility.AppController;
import com.selvitix.ltw.utility.MyUtility;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void applicationStartsAndLauncherIsTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        // Asks the package manager for this package's launcher activities and takes the first one.
        // If none resolves, get(0) throws rather than failing an assertion.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        assertEquals(LoginActivity.class.getName(), launcher);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, main).setup().get();
        assertTrue(login.findViewById(R.id.signin_btn).isShown());
    }

    @Test
    public void emailCheckTakesAddressesOnly() {
        assertTrue(MyUtility.isValidEmail("ann.lee@school.org"));
        assertFalse(MyUtility.isValidEmail("ann.lee@"));
        assertFalse(MyUtility.isValidEmail(""));
    }
}
