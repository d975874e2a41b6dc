/*
 * Drives the account flows end to end through the real screens, checking results against both the
 * views and the rows in the store behind SERVER. The flows are sign-in, a wrong password, logout
 * with push re-registration for the next user, forgotten and changed passwords, token renewal, the
 * tutor account, following and the update prompt. Each scenario first creates its users with
 * registerUser. signIn then types the credentials into a fresh login screen and waits until the
 * screen either finishes or shows a toast. dashboard builds on signIn by opening whatever the
 * login screen started, and menuGroup opens the side menu to reach Logout and Change Password.
 */
package com.selvitix.ltw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.selvitix.ltw.AppTest;
import com.selvitix.ltw.R;
import com.selvitix.ltw.apistub.Store;
import com.selvitix.ltw.azureNotification.NotificationSettings;
import com.selvitix.ltw.azureNotification.RegistrationIntentService;
import com.selvitix.ltw.generalClasses.ChangePassword;
import com.selvitix.ltw.generalClasses.ForgotPassword;
import com.selvitix.ltw.generalClasses.LoginActivity;
import com.selvitix.ltw.learnteachworld.AccountActivity;
import com.selvitix.ltw.learnteachworld.HomeDashboard.DashboardActivity;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.learnteachworld.payments.EncashTutorAmount;
import com.selvitix.ltw.utility.MyUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTest {

    /**
     * Returns the login screen after one sign-in attempt. The toast shadow is reset first, so
     * lastToast reports only this attempt's message. The wait ends when the screen finishes, which
     * is the success case, or when any toast appears, which is the refusal case.
     */
    private LoginActivity signIn(String email, String password) {
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each call consumes one started intent until none is left. Without this, a caller's later
        // started(login) could return an intent from setup instead of the one the sign-in click
        // starts.
        while (started(login) != null) {
            // drop the screens started before
        }
        ((EditText) login.findViewById(R.id.emailid_login)).setText(email);
        ((EditText) login.findViewById(R.id.password_login)).setText(password);
        login.findViewById(R.id.signin_btn).performClick();
        waitFor(() -> login.isFinishing() || lastToast() != null);
        return login;
    }

    /** Signs in through the launcher and opens the dashboard it starts. */
    private DashboardActivity dashboard(String email, String password) {
        // The dashboard is built with the very intent the login screen started, so it receives the
        // same extras the app passes.
        Intent next = started(signIn(email, password));
        return Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
    }

    /** Clicks a group of the dashboard's side menu (0 Follow ... 4 Change Password, 5 Logout). */
    private static void menuGroup(DashboardActivity dashboard, int group) {
        dashboard.findViewById(R.id.menu_dashboard).performClick();
        ExpandableListView menu = dashboard.findViewById(R.id.expandable_menu_dashboard);
        // The position adds the list's header count, so group 5 reaches the sixth group row even
        // when the list has headers. The group index is also passed as the row id.
        menu.performItemClick(new View(dashboard), menu.getHeaderViewsCount() + group, group);
    }

    private static String token(Context context) {
        // Reads the token from the user data saved in shared preferences. After logout that data
        // is null, so this call then throws.
        return MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getToken();
    }

    @Test
    public void signInLandsOnDashboardWithBearerToken() {
        registerUser("sign.in@school.org", "secret12", "1");
        LoginActivity login = signIn("sign.in@school.org", "secret12");
        Intent next = started(login);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        String token = MyUtility.gimmeUserDataFromSharedPref(login).getControlsData().getLsv_userdetails().getToken();
        // The stored token keeps its "Bearer " prefix, and later tests strip it before looking the
        // row up in the tokens table.
        assertTrue(token, token.startsWith("Bearer "));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        registerUser("wrong.pw@school.org", "secret12", "1");
        LoginActivity login = signIn("wrong.pw@school.org", "nope1234");
        assertFalse(login.isFinishing());
        // A refused sign-in starts no screen, and the toast carries the server's message text
        // unchanged.
        assertNull(started(login));
        assertEquals("Invalid email ID or password", lastToast());
    }

    /** Runs the hub registration that signing in started, as Android runs the service. */
    private static void registerDevice() {
        // Takes the next service the application started, which signing in is expected to have
        // queued. handleIntent then runs it on the test thread, so the registration is complete
        // when this returns.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(RegistrationIntentService.class, service).handleIntent();
    }

    @Test
    public void logoutFromSideMenuReturnsToLauncherAndTheNextUserGetsThisDevicesPushes() {
        registerUser("log.out@school.org", "secret12", "1");
        // The second user's id is kept so the test can check the tags this device holds after that
        // user signs in.
        String next = Store.text(registerUser("next.in@school.org", "secret12", "1"), "UserID");
        DashboardActivity dashboard = dashboard("log.out@school.org", "secret12");
        registerDevice();
        // Group 5 is Logout, and it asks for confirmation in an alert dialog before doing
        // anything.
        menuGroup(dashboard, 5);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to logout?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dashboard finishes asynchronously after the confirmation. Only then are the started
        // screen and the cleared user data checked.
        waitFor(dashboard::isFinishing);
        assertEquals(LoginActivity.class.getName(), started(dashboard).getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertNull(MyUtility.gimmeUserDataFromSharedPref(dashboard));

        // The same device now signs in as the second user and runs the registration again.
        dashboard("next.in@school.org", "secret12");
        registerDevice();
        // The hub registration is read from the shared preferences named after the hub. The entry
        // keyed by the current push token gives the device's registration id. The tags for that id
        // must be exactly the new user's id and email, so nothing of the user who logged out
        // remains.
        SharedPreferences hub = dashboard.getSharedPreferences("NotificationHub-" + NotificationSettings.HubName, Context.MODE_PRIVATE);
        String device = hub.getString("registration." + FirebaseInstanceId.getInstance().getToken(), null);
        assertEquals(next + ",next.in@school.org", hub.getString("tags." + device, null));
        // A push with NotificationType 6 is handed to the notifications manager as a platform
        // delivery would be. deliver must accept it, and its message must become the text of the
        // first posted notification.
        Bundle push = new Bundle();
        push.putString("message", "Ann follows you");
        push.putString("NotificationType", "6");
        assertTrue(NotificationsManager.deliver(dashboard, push));
        NotificationManager shown = (NotificationManager) dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Ann follows you", shadowOf(shown).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void forgotPasswordLinkSendsResetMail() {
        registerUser("forgot.pw@school.org", "secret12", "1");
        // Opens the forgot-password screen from the login screen's link. Success then shows in
        // three places: the screen finishes, the toast appears, and a passwordResets row exists
        // for the email.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password).performClick();
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class, started(login)).setup().get();
        ((EditText) forgot.findViewById(R.id.emailid_forgotpassword)).setText("forgot.pw@school.org");
        forgot.findViewById(R.id.submit).performClick();
        waitFor(forgot::isFinishing);
        assertTrue(lastToast(), lastToast().startsWith("We have sent a link to reset password"));
        assertNotNull(SERVER.store.find("passwordResets", "EmailID", "forgot.pw@school.org"));
    }

    @Test
    public void changePasswordFromSideMenuTakesOnlyTheNewOne() {
        registerUser("change.pw@school.org", "secret12", "1");
        DashboardActivity dashboard = dashboard("change.pw@school.org", "secret12");
        // Group 4 is Change Password, and it starts the ChangePassword screen.
        menuGroup(dashboard, 4);
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class, started(dashboard)).setup().get();
        ((EditText) change.findViewById(R.id.current_password)).setText("secret12");
        ((EditText) change.findViewById(R.id.new_password)).setText("newer345");
        ((EditText) change.findViewById(R.id.confirm_new_password)).setText("newer345");
        change.findViewById(R.id.change_password).performClick();
        waitFor(change::isFinishing);
        assertEquals("Password changed successfully", lastToast());
        // A successful change clears the stored user data, so the user has to sign in again.
        assertNull(MyUtility.gimmeUserDataFromSharedPref(change));

        // After the change, the old password is refused with the usual message, while the new one
        // gets a started screen.
        assertNull(started(signIn("change.pw@school.org", "secret12")));
        assertEquals("Invalid email ID or password", lastToast());
        assertNotNull(started(signIn("change.pw@school.org", "newer345")));
    }

    @Test
    public void changePasswordRefusesWrongCurrentPassword() {
        registerUser("keep.pw@school.org", "secret12", "1");
        signIn("keep.pw@school.org", "secret12");
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        ((EditText) change.findViewById(R.id.current_password)).setText("guess123");
        ((EditText) change.findViewById(R.id.new_password)).setText("newer345");
        ((EditText) change.findViewById(R.id.confirm_new_password)).setText("newer345");
        change.findViewById(R.id.change_password).performClick();
        waitFor(() -> lastToast() != null);
        assertEquals("The current password is wrong", lastToast());
        assertFalse(change.isFinishing());
        // The stored password still equals the encrypted form of the original, so the refused
        // change wrote nothing.
        assertEquals(MyUtility.encryptPassword("secret12"),
                Store.text(SERVER.store.find("users", "EmailID", "keep.pw@school.org"), "Password"));
    }

    @Test
    public void expiredTokenIsRenewedAndTheAccountScreenLoads() {
        registerUser("old.token@school.org", "secret12", "1");
        DashboardActivity dashboard = dashboard("old.token@school.org", "secret12");
        String old = token(dashboard);
        // Sets Expires to 0 on this token's row, so the next request made with it meets an expired
        // token. The row is found by the token value without its "Bearer " prefix.
        SERVER.store.find("tokens", "token", old.substring("Bearer ".length())).addProperty("Expires", 0L);

        dashboard.findViewById(R.id.menu_my_account).performClick();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, started(dashboard)).setup().get();
        // The wait holds until the account screen is visible and the stored token has been
        // replaced by a new Bearer token. That new token must then exist in the tokens table.
        waitFor(() -> account.findViewById(R.id.relative_account).getVisibility() == View.VISIBLE
                && token(account).startsWith("Bearer ") && !token(account).equals(old));
        assertEquals("Ann", ((TextView) account.findViewById(R.id.name_account)).getText().toString());
        assertEquals("Student", ((TextView) account.findViewById(R.id.person_type_account)).getText().toString());
        assertNotNull(SERVER.store.find("tokens", "token", token(account).substring("Bearer ".length())));
    }

    @Test
    public void tutorAccountShowsTutoringPointsAndEncashesThem() {
        // Registers with user type 3, which the account screen shows as Teacher, and adds tutor
        // info through the API. Points and an account id are then written straight into the store
        // row, because no call here sets them.
        String tutorId = Store.text(registerUser("tutor.points@school.org", "secret12", "3"), "UserID");
        JsonObject info = new JsonObject();
        info.addProperty("UserID", tutorId);
        info.addProperty("TutorDescription", "Maths tutor");
        info.addProperty("CurrentOccupation", "1");
        info.addProperty("WorkExperience", 4);
        // Subject id 4 is expected to show as " Math" in the subject details, including the
        // leading space.
        info.addProperty("TutorCanTeach", "9,10");
        info.addProperty("TutorSubjectTeach", "4");
        info.addProperty("BoardsCanTeach", "1");
        info.add("TutorDemoVideos", new JsonArray());
        call("POST", "Users/AddTutorInfo", info);
        JsonObject tutor = SERVER.store.find("users", "UserID", tutorId);
        tutor.addProperty("Points", "250");
        tutor.addProperty("AccountID", "cus_tutor");

        signIn("tutor.points@school.org", "secret12");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor(() -> account.findViewById(R.id.relative_account).getVisibility() == View.VISIBLE);
        assertEquals("Teacher", ((TextView) account.findViewById(R.id.person_type_account)).getText().toString());
        assertEquals("250", ((TextView) account.findViewById(R.id.tutoring_points)).getText().toString());
        assertEquals(" Math", ((TextView) account.findViewById(R.id.tv_subject_details)).getText().toString());

        // The encash button starts the encash screen and passes the points as the totalPoints
        // string extra.
        account.findViewById(R.id.encash_amount).performClick();
        Intent encash = started(account);
        assertEquals(EncashTutorAmount.class.getName(), encash.getComponent().getClassName());
        assertEquals("250", encash.getStringExtra("totalPoints"));
    }

    @Test
    public void profileOfFollowedUserOffersUnfollow() {
        String other = Store.text(registerUser("followed.one@school.org", "secret12", "1"), "UserID");
        String me = Store.text(registerUser("follower.one@school.org", "secret12", "1"), "UserID");
        // The follow is made directly through the API before signing in, so the profile must
        // reflect state already held by the server.
        call("GET", "Users/FollowUser/" + me + "/" + other + "/1", null);
        signIn("follower.one@school.org", "secret12");

        // Opened with the same extras the search results use, where q_userId names the profile to
        // load.
        Intent open = new Intent().putExtra("FromWhere", "FromSearchUser").putExtra("q_userId", other);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        TextView name = info.findViewById(R.id.user_first_name);
        // The name arrives asynchronously. Once it has, the follow button must read UnFollow,
        // because the follow already exists.
        waitFor(() -> "Ann".contentEquals(name.getText()));
        assertEquals("UnFollow", ((TextView) info.findViewById(R.id.follow_User_info_txv)).getText().toString());
    }

    @Test
    public void dashboardOffersNewerVersion() {
        registerUser("new.version@school.org", "secret12", "1");
        JsonObject release = new JsonObject();
        release.addProperty("Version", "1.2");
        // Adds a version row of 1.2, which the dashboard is expected to offer as an update. The
        // row is removed in finally, so later tests on the same store don't see it.
        SERVER.store.table("versions").add(release);
        try {
            dashboard("new.version@school.org", "secret12");
            // Waits for the dialog titled "Update available" in particular, not just for any
            // latest dialog.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Update available".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
            assertEquals("Version 1.2 is available. Do you want to update now?",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            SERVER.store.table("versions").remove(release);
        }
    }
}
