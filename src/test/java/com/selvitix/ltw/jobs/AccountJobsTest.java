package com.selvitix.ltw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.selvitix.ltw.AppTest;
import com.selvitix.ltw.R;
import com.selvitix.ltw.generalClasses.LoginActivity;
import com.selvitix.ltw.learnteachworld.HomeDashboard.DashboardActivity;
import com.selvitix.ltw.utility.MyUtility;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountJobsTest extends AppTest {

    private LoginActivity signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.emailid_login)).setText(email);
        ((EditText) login.findViewById(R.id.password_login)).setText(password);
        login.findViewById(R.id.signin_btn).performClick();
        waitFor(() -> login.isFinishing() || lastToast() != null);
        return login;
    }

    @Test
    public void signInLandsOnDashboardWithBearerToken() {
        registerUser("sign.in@school.org", "secret12", "1");
        LoginActivity login = signIn("sign.in@school.org", "secret12");
        Intent next = started(login);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        String token = MyUtility.gimmeUserDataFromSharedPref(login).getControlsData().getLsv_userdetails().getToken();
        assertTrue(token, token.startsWith("Bearer "));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        registerUser("wrong.pw@school.org", "secret12", "1");
        LoginActivity login = signIn("wrong.pw@school.org", "nope1234");
        assertFalse(login.isFinishing());
        assertNull(started(login));
        assertEquals("Invalid email ID or password", lastToast());
    }
}
