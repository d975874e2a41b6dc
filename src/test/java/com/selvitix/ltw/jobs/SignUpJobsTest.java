/*
 * Drives the sign-up flow end to end under Robolectric against the stub API server SERVER. Each
 * test builds the real screens, types into their fields and clicks their buttons, then checks both
 * the intent of the next screen and the records the server stored. The helpers run in a fixed
 * order: signUpForm opens the form from the launcher, fill completes it, submit clicks and waits
 * for the screen to finish, and open checks the next intent's target before building that screen.
 * Server state is seeded through registerUser, call and freeClass and read back through user and
 * the store's filters, while a system property turns on real spinner selection for each test and
 * is cleared afterwards.
 */
package com.selvitix.ltw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selvitix.ltw.AppTest;
import com.selvitix.ltw.R;
import com.selvitix.ltw.apistub.Store;
import com.selvitix.ltw.generalClasses.LoginActivity;
import com.selvitix.ltw.generalClasses.ParentSignUpActivity;
import com.selvitix.ltw.generalClasses.SignUp;
import com.selvitix.ltw.generalClasses.TutorSignUp;
import com.selvitix.ltw.learnteachworld.HomeDashboard.DashboardActivity;
import com.selvitix.ltw.learnteachworld.postsignup.AvailableGroups;
import com.selvitix.ltw.learnteachworld.postsignup.FollowCategories;
import com.selvitix.ltw.learnteachworld.postsignup.FreeOnlineClassesActivity;
import com.selvitix.ltw.utility.CropActivity;
import com.selvitix.ltw.utility.MyUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

public class SignUpJobsTest extends AppTest {

    /**
     * The grade spinner resets itself from inside its listener; Robolectric's default spinner calls
     * the listener at once on every selection, so it would recurse. The real spinner, as on a device, does not.
     */
    @Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinners() {
        // Cleared after each test so the real-selection mode stays within this class's tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The sign-up form, opened from the launcher's "create account" link. */
    private static SignUp signUpForm() {
        // setup takes the launcher through create, start and resume, so its views and click
        // listeners exist before anything is clicked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The loop keeps calling started until it returns null, so the first intent read after the
        // click below is the one the click produced.
        while (started(login) != null) {
            // drop the screens started before
        }
        // The click only records the SignUp intent; the form is then built from that intent, so
        // any extras the launcher puts on it reach the form.
        login.findViewById(R.id.createAccount1).performClick();
        return Robolectric.buildActivity(SignUp.class, started(login)).setup().get();
    }

    /**
     * setText fires the field's text watchers but sends no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills the form as a user would: names, email, password, state, country, terms and one grade. */
    private static void fill(SignUp form, String email) {
        // Email and password are each typed twice because the form also has a confirm field for
        // each, and the validation test shows a mismatch is reported.
        type(form, R.id.first_name_signup, "Sara");
        type(form, R.id.last_name_signup, "Khan");
        type(form, R.id.email_id, email);
        type(form, R.id.confirm_email_id, email);
        type(form, R.id.password, "secret12");
        type(form, R.id.confirm_password, "secret12");
        type(form, R.id.state_signup, "Kerala");
        // The country picker opens an AlertDialog list and clickOnItem picks an entry by its
        // position; the choice later reads back as Country India in the store and as IN +91 on the
        // parent screen.
        form.findViewById(R.id.country_code_picker).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8); // India (+91)
        form.findViewById(R.id.checkbox_privacy).performClick();
        ((Spinner) form.findViewById(R.id.grades)).setSelection(3); // 3rd
        // Choosing a grade adds a tag to the recycler under the spinner, and with real selection
        // the listener runs later. Waiting for the 3rd tag makes sure the grade is recorded before
        // submit reads it.
        waitFor(() -> texts(form.findViewById(R.id.grades_tag_recycler_view)).contains("3rd"));
    }

    /** Clicks submit and returns the screen started next. */
    private static Intent submit(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // The next screen's intent is read only after the screen has finished itself, which it
        // does once the server has accepted the request.
        waitFor(activity::isFinishing);
        return started(activity);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails at once when the flow went to a screen other than the expected one, instead of
        // building the wrong activity from the intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row of a list that shows this text, once the list has it (the list laid out tall enough for all its rows). */
    private static View row(RecyclerView list, String text) {
        // A one-slot array lets the lambda hand the matched row back, because a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            // Each poll measures the list 1080 pixels wide and 100000 high so that it lays out
            // every row as a child. At phone height, rows below the first screenful would never
            // become children and could not be found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 100000);
            // Rows are matched on any text in their view tree, so a title anywhere on the card is
            // enough.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String label(View classCard) {
        // The enroll button's text is the card's state: Enroll before joining, and back to Enroll
        // after leaving.
        return ((TextView) classCard.findViewById(R.id.subscribe_online_class)).getText().toString();
    }

    private static JsonObject user(String email) {
        return SERVER.store.find("users", "EmailID", email);
    }

    /** A free public class starting tomorrow, given by a tutor. */
    private static String freeClass(String title) {
        String tutor = Store.text(registerUser(title.replace(' ', '.') + "@tutors.org", "secret12", "3"), "UserID");
        // Starts one day ahead in UTC, so the class is still upcoming when listed, with
        // nanoseconds cleared so toString gives whole seconds and no fraction.
        LocalDateTime start = LocalDateTime.now(ZoneOffset.UTC).plusDays(1).withNano(0);
        JsonObject c = new JsonObject();
        c.addProperty("userid", tutor);
        c.addProperty("title", title);
        c.addProperty("UTC_ClassStartDatetime", start.toString());
        c.addProperty("UTC_ClassEndtime", start.plusHours(1).toString());
        // Pay_points 0 makes the class free, and the grade 3rd is the same one fill picks for the
        // student.
        c.addProperty("Pay_points", 0);
        c.addProperty("SubjectID", 4);
        c.addProperty("Sub_SubjectID", 8);
        c.addProperty("Grades", "3rd");
        c.addProperty("SharedType", 1);
        // The new class id is read from the ControlsData object of the server's answer.
        return call("POST", "class/CreateClass", c).getAsJsonObject("ControlsData").get("Class_id").getAsString();
    }

    /** Signs in through the launcher; true when it lands on the dashboard. */
    private static boolean signsIn(String email, String password) {
        // Clears toasts from earlier steps so the wait below sees only a toast raised by this
        // sign-in.
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.emailid_login, email);
        type(login, R.id.password_login, password);
        login.findViewById(R.id.signin_btn).performClick();
        // The wait ends on either outcome: a successful sign-in finishes the launcher, and a
        // refusal shows a toast.
        waitFor(() -> login.isFinishing() || lastToast() != null);
        Intent next = started(login);
        // Only an intent to the dashboard counts as success; no intent or an intent to any other
        // screen gives false.
        return next != null && DashboardActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void studentSignsUpGivesParentAndEnrollsInAFreeClass() {
        // The class is created before sign-up so it is already on the server when the free-class
        // screen loads its list.
        String classId = freeClass("Fractions for starters");
        SignUp form = signUpForm();
        fill(form, "sara.student@school.org");
        Intent next = submit(form, R.id.signup_btn);
        // The same stored object is checked again after the parent step, so find must return the
        // live record that later updates change, not a snapshot.
        JsonObject stored = user("sara.student@school.org");
        assertEquals("1", Store.text(stored, "PersonType"));
        assertEquals("India", Store.text(stored, "Country"));
        // Grades are stored as a JSON array, so the single grade chosen reads back as ["3rd"].
        assertEquals("[\"3rd\"]", stored.get("Grade").toString());

        ParentSignUpActivity parent = open(ParentSignUpActivity.class, next);
        // The dial code picked on the sign-up form is carried over to the parent screen.
        assertEquals("IN +91", ((TextView) parent.findViewById(R.id.country_code_picker)).getText().toString());
        type(parent, R.id.parent_id_signup, "parent.khan@home.org");
        type(parent, R.id.parent_num_signup, "9876543210");
        next = submit(parent, R.id.parent_signup_btn);
        // The parent's phone is stored as the dial code, a space and the typed number: +91 and
        // 9876543210 give +91 9876543210.
        assertEquals("+91 9876543210", Store.text(stored, "ParentPhoneNum"));
        assertEquals("parent.khan@home.org", Store.text(stored, "ParentEmailID"));

        FreeOnlineClassesActivity classes = open(FreeOnlineClassesActivity.class, next);
        View card = row(classes.findViewById(R.id.recyclerview_onlineclass), "Fractions for starters");
        assertEquals("Enroll", label(card));
        card.findViewById(R.id.subscribe_online_class).performClick();
        waitFor(() -> "success".equals(lastToast()));
        // The enrollment must show up as a classSubscriptions row that pairs this class id with
        // the new user's id.
        assertNotNull(SERVER.store.filter("classSubscriptions", s -> Store.text(s, "Class_id").equals(classId)
                && Store.text(s, "UserID").equals(Store.text(stored, "UserID"))).stream().findFirst().orElse(null));
        classes.findViewById(R.id.next_page).performClick();
        assertEquals(DashboardActivity.class.getName(), started(classes).getComponent().getClassName());

        // The account made through the form signs in with the password typed in fill.
        assertTrue(signsIn("sara.student@school.org", "secret12"));
    }

    @Test
    public void tutorSignsUpJoinsAGroupAndFollowsCategories() {
        // A group owner and a public group in subject 4 are seeded first, so the list shown after
        // tutor sign-up has a row to join.
        String owner = Store.text(registerUser("group.owner@school.org", "secret12", "3"), "UserID");
        JsonObject group = new JsonObject();
        group.addProperty("UserID", owner);
        group.addProperty("Title", "Third grade maths circle");
        group.addProperty("SharedType", 1);
        group.addProperty("SubjectID", 4);
        group.addProperty("Sub_SubjectID", 8);
        call("POST", "CreateGroup", group);

        SignUp form = signUpForm();
        // Tapping the teacher image before filling makes the same form lead to TutorSignUp and
        // store PersonType 3 instead of 1.
        form.findViewById(R.id.teacher_img).performClick();
        fill(form, "tom.tutor@school.org");
        TutorSignUp tutor = open(TutorSignUp.class, submit(form, R.id.signup_btn));
        String userId = Store.text(user("tom.tutor@school.org"), "UserID");
        assertEquals("3", Store.text(user("tom.tutor@school.org"), "PersonType"));

        type(tutor, R.id.tutor_info_description, "I teach maths");
        ((Spinner) tutor.findViewById(R.id.tutor_info_occupation)).setSelection(1);
        type(tutor, R.id.tutor_info_experience, "5");
        choose(tutor, R.id.tutor_info_grades, 2);   // 3rd
        choose(tutor, R.id.tutor_info_subjects, 3); // Math
        choose(tutor, R.id.tutor_info_boards, 0);   // CBSE
        AvailableGroups groups = open(AvailableGroups.class, submit(tutor, R.id.tutor_signup_btn));
        JsonObject info = SERVER.store.find("tutors", "UserID", userId);
        // The positions clicked in the dialogs map to stored ids: grade position 2 is stored as 3,
        // and subject position 3 is stored as 4.
        assertEquals("3", Store.text(info, "TutorCanTeach"));
        assertEquals("4", Store.text(info, "TutorSubjectTeach"));

        View card = row(groups.findViewById(R.id.recyclerview_groups), "Third grade maths circle");
        card.findViewById(R.id.subscribe_grp).performClick();
        waitFor(() -> "You have subscribed to Third grade maths circle".equals(lastToast()));
        // The user id is searched for with its quotes inside the Members array, so a longer id
        // that merely contains it cannot match.
        assertTrue(SERVER.store.find("groups", "Title", "Third grade maths circle").getAsJsonArray("Members").toString().contains("\"" + userId + "\""));
        groups.findViewById(R.id.next_group).performClick();

        FollowCategories follow = open(FollowCategories.class, started(groups));
        // For each of the four subject lists, the first child view of the first row is clicked,
        // which follows one topic per subject.
        for (int list : new int[]{R.id.science_recyclerview, R.id.technology_recyclerview, R.id.math_recyclerview, R.id.english_recyclerview}) {
            RecyclerView topics = follow.findViewById(list);
            // Each list fills from the server, so the click waits until the list has at least one
            // row.
            waitFor(() -> topics.getChildCount() > 0);
            ((ViewGroup) topics.getChildAt(0)).getChildAt(0).performClick();
        }
        follow.findViewById(R.id.next_follow).performClick();
        waitFor(follow::isFinishing);
        assertEquals(DashboardActivity.class.getName(), started(follow).getComponent().getClassName());
        // one topic per subject, each for the grade chosen at sign-up (3rd, grade 3)
        assertEquals(4, SERVER.store.filter("categoryFollows", f -> Store.text(f, "UserID").equals(userId)
                && Store.text(f, "GradeID").equals("3")).size());

        assertTrue(signsIn("tom.tutor@school.org", "secret12"));
        // After sign-in, the user data saved in preferences carries the tutor info, so the subject
        // id 4 chosen at sign-up is read back from it.
        assertEquals("4", MyUtility.gimmeUserDataFromSharedPref(RuntimeEnvironment.getApplication())
                .getControlsData().getTutorInfo().getTutorSubjectTeach());
    }

    /** Ticks one choice of a tutor-form list in its dialog and confirms. */
    private static void choose(Activity activity, int field, int item) {
        activity.findViewById(field).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        // The positive button confirms the ticked item into the field.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close keeps the next call's getLatestAlertDialog from
        // returning this dialog instead of the new one.
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void profilePhotoIsTakenCroppedAndSentWithTheSignUp() {
        // Camera and storage permissions are granted up front so the camera option goes straight
        // to a capture instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SignUp form = signUpForm();
        // The profile picture opens a source dialog; its camera option starts CropActivity from
        // the form.
        form.findViewById(R.id.signup_profilePicture).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.custom_dialog_layout_camera).performClick();
        Intent toCrop = started(form);
        CropActivity crop = open(CropActivity.class, toCrop);
        // CropActivity launches the camera capture itself, so the shot's result is delivered to
        // crop, not to the form.
        Intent shot = started(crop);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // A 40 by 30 picture is supplied for the capture intent before its RESULT_OK is delivered.
        takePicture(shot, 40, 30);
        shadowOf(crop).receiveResult(shot, Activity.RESULT_OK, null);
        // cropAction is called directly with a null view, as the crop button's handler, and it
        // must end with RESULT_OK and a result intent.
        crop.cropAction(null);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop's result intent is handed back to the form as the answer to the intent that
        // started crop.
        shadowOf(form).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // imageFileUrl is a static list on SignUp; a single photo leaves exactly one entry, and
        // that entry is what the sign-up must send as ProfileURL.
        assertEquals(1, SignUp.imageFileUrl.size());

        fill(form, "photo.user@school.org");
        // the photo's upload goes to the local blob store (pom.xml's setting)
        submit(form, R.id.signup_btn);
        String url = Store.text(user("photo.user@school.org"), "ProfileURL");
        assertEquals(SignUp.imageFileUrl.get(0), url);
        // The stored URL is the blob base followed by /actualimages/IMG_, the path the upload
        // writes to.
        assertTrue(url, url.startsWith(MyUtility.BLOB_URL + "/actualimages/IMG_"));
        // The upload may end after the sign-up answer, so the test waits until the blob store
        // holds the file.
        waitFor(() -> inStore(url));
    }

    @Test
    public void formChecksShowTheirMessagesAndSendNothing() {
        // Row count before the attempt, so the test can show afterwards that nothing was added.
        int users = SERVER.store.table("users").size();
        SignUp form = signUpForm();
        // A bad email, a three-character password and a different confirmation are typed, while
        // names, state and grade stay empty, so every check fires in one click.
        type(form, R.id.email_id, "not-an-email");
        type(form, R.id.password, "abc");
        type(form, R.id.confirm_password, "abcd");
        form.findViewById(R.id.checkbox_privacy).performClick();
        ShadowToast.reset();
        form.findViewById(R.id.signup_btn).performClick();
        waitFor(() -> true);

        assertEquals(form.getString(R.string.enter_valid_name), ((EditText) form.findViewById(R.id.first_name_signup)).getError().toString());
        assertEquals(form.getString(R.string.valid_emailid), ((EditText) form.findViewById(R.id.email_id)).getError().toString());
        assertEquals(form.getString(R.string.password_length), ((EditText) form.findViewById(R.id.password)).getError().toString());
        assertEquals(form.getString(R.string.valid_confirm_password), ((EditText) form.findViewById(R.id.confirm_password)).getError().toString());
        assertEquals("Please enter your state", ((EditText) form.findViewById(R.id.state_signup)).getError().toString());
        // The missing grade is reported by a toast, not as an error on a field.
        assertEquals(form.getString(R.string.select_grades_validation), lastToast());
        // The form stays open, starts no screen and adds no user, so the checks stop the request
        // before anything is sent.
        assertFalse(form.isFinishing());
        assertNull(started(form));
        assertEquals(users, SERVER.store.table("users").size());
    }

    @Test
    public void signUpWithARegisteredEmailIsRefused() {
        registerUser("taken@school.org", "secret12", "1");
        SignUp form = signUpForm();
        fill(form, "taken@school.org");
        ShadowToast.reset();
        form.findViewById(R.id.signup_btn).performClick();
        // The refusal comes back from the server as a toast, and the form stays open so another
        // address can be tried.
        waitFor(() -> lastToast() != null);
        assertEquals("This email ID is already registered", lastToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void enrolledClassCanBeLeftAfterSignUp() {
        String classId = freeClass("Reading aloud");
        String userId = Store.text(registerUser("leaves.class@school.org", "secret12", "1"), "UserID");
        // The enrollment is made directly on the server's SubscribeForClass route, with the user
        // id, the class id and the class id prefixed by C as path parts, so the screen opens with
        // the class already joined.
        call("GET", "class/SubscribeForClass/" + userId + "/" + classId + "/C" + classId, null);
        assertTrue(signsIn("leaves.class@school.org", "secret12"));

        FreeOnlineClassesActivity classes = Robolectric.buildActivity(FreeOnlineClassesActivity.class).setup().get();
        RecyclerView list = classes.findViewById(R.id.recyclerview_onlineclass);
        // On a class the user has already joined, the same button unenrolls.
        row(list, "Reading aloud").findViewById(R.id.subscribe_online_class).performClick();
        waitFor(() -> "You have unenrolled from Reading aloud".equals(lastToast()));
        assertTrue(SERVER.store.filter("classSubscriptions", s -> Store.text(s, "Class_id").equals(classId)
                && Store.text(s, "UserID").equals(userId)).isEmpty());
        // row lays the list out again on each poll, so the label is read from the card as rebound
        // after the list refreshes.
        waitFor(() -> "Enroll".equals(label(row(list, "Reading aloud"))));
    }

    /** A device calendar whose one calendar leaves isPrimary empty, as some accounts' calendars do. */
    public static class CalendarWithoutPrimary extends ClassJobsTest.FakeCalendar {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets a cursor with exactly the columns asked for; only queries on a path
            // under /calendars get a row, and all other queries come back empty.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/calendars")) {
                // MatrixCursor.addRow needs one value per projected column, so this row fits a
                // five-column projection, with the last value null.
                cursor.addRow(new Object[]{1, "Phone", "Phone", "Phone", null});
            }
            return cursor;
        }
    }

    @Test
    public void enrolledClassIsSyncedToACalendarWithoutPrimaryFlag() {
        freeClass("Counting coins");
        registerUser("syncs.class@school.org", "secret12", "1");
        assertTrue(signsIn("syncs.class@school.org", "secret12"));
        // The fake is registered under the com.android.calendar authority so the app's calendar
        // calls reach it; its titles list records the events written to it.
        ClassJobsTest.FakeCalendar calendar = Robolectric.setupContentProvider(CalendarWithoutPrimary.class, "com.android.calendar");

        FreeOnlineClassesActivity classes = Robolectric.buildActivity(FreeOnlineClassesActivity.class).setup().get();
        row(classes.findViewById(R.id.recyclerview_onlineclass), "Counting coins").findViewById(R.id.subscribe_online_class).performClick();
        waitFor(() -> "success".equals(lastToast()));
        // The permission result is delivered by hand, with request code 1 and both calendar
        // permissions granted; only after it does the enrolled class reach the calendar.
        classes.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Exactly one event, titled after the class, proves the sync worked even though the
        // calendar has no primary flag.
        assertEquals("[Counting coins]", calendar.titles.toString());
    }
}
