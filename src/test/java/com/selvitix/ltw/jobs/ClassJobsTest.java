/*
 * End-to-end Robolectric tests of the app's class, course, class-request, filter, rating and
 * calendar screens, run against the in-process server whose data lives in SERVER.store. Each test
 * seeds users, classes and requests either through the screens or straight with server calls,
 * signs in through the real login screen, and then builds each following screen from the intent
 * the previous one started, in the order a user would reach it. It checks both what the views show
 * and which rows the store holds. setUp and tearDown bracket every test so that classes, spinner
 * behaviour and static filter flags do not leak into other tests sharing the JVM. Private helpers
 * drive date, time and choice dialogs and scan RecyclerViews row by row, and FakeCalendar answers
 * the device calendar provider's queries from memory.
 */
package com.selvitix.ltw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvitix.ltw.AppTest;
import com.selvitix.ltw.R;
import com.selvitix.ltw.apistub.Store;
import com.selvitix.ltw.generalClasses.LoginActivity;
import com.selvitix.ltw.learnteachworld.AccountActivity;
import com.selvitix.ltw.learnteachworld.CalendarEventsActivity;
import com.selvitix.ltw.learnteachworld.HomeDashboard.DashboardActivity;
import com.selvitix.ltw.learnteachworld.MyClass.AvailableClassesFragment;
import com.selvitix.ltw.learnteachworld.MyClass.AvailableClassesViewFragment;
import com.selvitix.ltw.learnteachworld.MyClass.ClassAndTestDetails;
import com.selvitix.ltw.learnteachworld.MyClass.ClassesAttended;
import com.selvitix.ltw.learnteachworld.MyClass.ClassesAttendedFragment;
import com.selvitix.ltw.learnteachworld.MyClass.CourseDetails;
import com.selvitix.ltw.learnteachworld.MyClass.CreateClass;
import com.selvitix.ltw.learnteachworld.MyClass.CreateCopyClass;
import com.selvitix.ltw.learnteachworld.MyClass.MyClassFragment;
import com.selvitix.ltw.learnteachworld.MyClass.MyClasses;
import com.selvitix.ltw.learnteachworld.MyClass.MyClassesViewFragment;
import com.selvitix.ltw.learnteachworld.MyClass.RateAndReview;
import com.selvitix.ltw.learnteachworld.MyClass.RequestTeacher;
import com.selvitix.ltw.learnteachworld.MyClass.RequestedClassFragment;
import com.selvitix.ltw.learnteachworld.MyClass.SubScribedClassFragment;
import com.selvitix.ltw.learnteachworld.MyClass.SubscriberDetails;
import com.selvitix.ltw.learnteachworld.MyClass.TeachersList;
import com.selvitix.ltw.learnteachworld.MyClass.TutorCreateClass;
import com.selvitix.ltw.learnteachworld.MyClass.courses.CalendarCourseFragment;
import com.selvitix.ltw.learnteachworld.MyClass.courses.CalendarForCourses;
import com.selvitix.ltw.learnteachworld.MyClass.courses.ClassesForCourseFragment;
import com.selvitix.ltw.learnteachworld.MyClass.courses.CourseFilterActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.MyClassFilterActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.NumberOfClasses;
import com.selvitix.ltw.learnteachworld.MyClass.courses.RequestClassActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.TutorClassesFilterActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.UpcomingFilterActivity;
import com.selvitix.ltw.learnteachworld.RateandReview.ClassReviewFragment;
import com.selvitix.ltw.learnteachworld.RateandReview.RateTutorOnAttend;
import com.selvitix.ltw.learnteachworld.RateandReview.RatingsAndReviewActivity;
import com.selvitix.ltw.learnteachworld.RateandReview.TutorReviewsFragment;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.utility.MyUtility;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every helper and test here uses SERVER, call, registerUser, waitFor, started, lastToast and
 * texts from AppTest. Titles and e-mail addresses are unique per test because storedClass and
 * several store lookups match by title or address on the shared server.
 */
public class ClassJobsTest extends AppTest {

    /**
     * Holds the Class_id of every class the server held before this test ran. JUnit 4 makes a new
     * instance for each test method, so the list starts empty every time, and tearDown deletes
     * only ids missing from it.
     */
    private final List<String> classesBefore = new ArrayList<>();

    @Before
    public void setUp() {
        // Snapshot taken before anything runs, so classes created by registerUser-style seeding
        // inside the test count as the test's own and are removed afterwards.
        for (JsonObject c : SERVER.store.table("classes")) {
            classesBefore.add(Store.text(c, "Class_id"));
        }
        // spinners fire their listener on layout, as on a device (the forms' listeners call setSelection themselves)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // a device has been up for a while: the screens' one-second double-tap guards count from boot
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
    }

    @After
    public void tearDown() {
        // Undoes the system property set in setUp so later tests get Robolectric's default spinner
        // behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // the filter screens keep their state in static flags; leave none set for other tests
        CourseFilterActivity.isCourseFilterApplied = false;
        UpcomingFilterActivity.isUpcomingClassFilterApplied = false;
        TutorClassesFilterActivity.isTutorMyClassFilterApplied = false;
        MyClassFilterActivity.isMyClassCourseFilterApplied = false;
        // the server is shared by every test in the JVM: take this test's classes off its lists again
        for (JsonObject c : new ArrayList<>(SERVER.store.table("classes"))) {
            if (!classesBefore.contains(Store.text(c, "Class_id"))) {
                // DeleteClass takes the owner's UserID and then the Class_id in its path, so each
                // leftover class is deleted as its own tutor; the response is ignored.
                call("GET", "class/DeleteClass/" + Store.text(c, "UserID") + "/" + Store.text(c, "Class_id"), null);
            }
        }
    }

    /**
     * Signs in through the real LoginActivity with the fixed password "secret12", the one every
     * registration in this class uses. The wait until the login screen finishes means the sign-in
     * call has come back; later steps rely on that, for example
     * tutorStartsAndEnrolledStudentJoinsFromClassDetails reading the signed-in user from shared
     * preferences.
     */
    private static void signIn(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.emailid_login)).setText(email);
        ((EditText) login.findViewById(R.id.password_login)).setText("secret12");
        login.findViewById(R.id.signin_btn).performClick();
        // The login screen finishes itself only after a successful sign-in, so a wrong address or
        // password leaves this wait unfulfilled.
        waitFor(login::isFinishing);
    }

    /**
     * Registers on the server and then signs the same account in, so later screens act as this
     * user. The returned JSON is the registration answer, whose UserID the tests use for store
     * lookups. Callers pass "1" for students and "2" for tutors, matching the PersonType "2" that
     * tutorWhoTeaches posts for a tutor.
     */
    private static JsonObject user(String email, String personType) {
        JsonObject u = registerUser(email, "secret12", personType);
        signIn(email);
        return u;
    }

    /** The class screen as the dashboard's side menu opens it, on the tab the user taps. */
    private static MyClasses myClasses(int tab) {
        // A fresh dashboard is built so that the menu taps below start MyClasses with the extras
        // the side menu really sends.
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        home.findViewById(R.id.menu_dashboard).performClick();
        home.findViewById(R.id.menu_my_classes).performClick();
        // started(home) is the intent the dashboard fired from the menu tap, so the class screen
        // opens with that intent rather than a bare one.
        MyClasses classes = Robolectric.buildActivity(MyClasses.class, started(home)).setup().get();
        TabLayout.Tab tapped = ((TabLayout) classes.findViewById(R.id.tabs)).getTabAt(tab);
        // The tab has to be visible before it is tapped; a hidden tab fails here instead of being
        // clicked without effect. Tab 0 is the user's own or upcoming list and tab 2 the enrolled
        // and requested list, as the tests that call this show.
        assertTrue(tapped.view.isShown());
        tapped.view.performClick();
        return classes;
    }

    /**
     * Runs every task queued on the main looper. Robolectric's paused looper does not run posted
     * work such as dialog shows, listener callbacks and fragment transactions until it is idled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so that a dialog whose show was posted exists before it is read. The result can
     * be null when no dialog was ever shown, which
     * followTappedWithoutNetworkLeavesSubscriberListUsable allows for.
     */
    private static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the class day (days from today) and its start and end times on a class form. */
    private static void pickTime(Activity form, int days, int startHour, int endHour, int endMinute) {
        // Uses the class form's own date and time field ids; forms with other ids call the long
        // overload directly.
        pickTime(form.getWindow().getDecorView(), days, startHour, endHour, endMinute, R.id.mcDate, R.id.mcfromDate, R.id.mctoDate);
    }

    /**
     * Picks the date, then the start time at minute zero, then the end time. For example days 1,
     * startHour 10, endHour 10, endMinute 45 gives tomorrow from 10:00 to 10:45, and
     * classFormRefusesNoGradeAndEndBeforeStart passes 10 and 9:00 to get an end before the start.
     * Each picker is read only after its field's click has been idled, so latestDialog returns the
     * new picker and not the one just closed.
     */
    private static void pickTime(View form, int days, int startHour, int endHour, int endMinute, int dateId, int fromId, int toId) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so one day after the last day of a month
        // lands on the 1st of the next month.
        day.add(Calendar.DAY_OF_MONTH, days);
        form.findViewById(dateId).performClick();
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        // Calendar.MONTH is zero-based, and so is DatePickerDialog's month argument, so the value
        // passes through unchanged.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the form's date listener write the field before the start picker is opened.
        idle();
        form.findViewById(fromId).performClick();
        TimePickerDialog start = (TimePickerDialog) latestDialog();
        start.updateTime(startHour, 0);
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the start time settle on the form before the end picker opens, since the form
        // compares the end time against it.
        idle();
        form.findViewById(toId).performClick();
        TimePickerDialog end = (TimePickerDialog) latestDialog();
        end.updateTime(endHour, endMinute);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Fills the create-class form: tomorrow, 10:00 to 10:45, the first subject, topic and grade 7th, free. */
    private static void fillClassForm(CreateClass form, String title) {
        ((EditText) form.findViewById(R.id.mctitle)).setText(title);
        // Tomorrow, 10:00 to 10:45.
        pickTime(form, 1, 10, 10, 45);
        ((Spinner) form.findViewById(R.id.mcselectSubject)).setSelection(1);
        // The subject spinner's selection listener runs on the looper; idling before the
        // sub-category is set lets that listener act on the subject first.
        idle();
        ((Spinner) form.findViewById(R.id.mcselectsubCategory)).setSelection(1);
        // Grades are chosen in a dialog list rather than a spinner.
        form.findViewById(R.id.grades).performClick();
        android.app.AlertDialog grades = (android.app.AlertDialog) latestDialog();
        // Positions are zero-based, so position 6 is the seventh entry; the stored class then
        // holds Grades "7th", as createdClassIsEnrolledByStudentAndShownInCalendar asserts.
        grades.getListView().performItemClick(null, 6, 6);
        grades.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((EditText) form.findViewById(R.id.mcpoints)).setText("0");
        ((EditText) form.findViewById(R.id.mcNoofAttendees)).setText("20");
        // Flushes any listeners triggered by the text changes before the caller presses submit.
        idle();
    }

    /**
     * Returns the first fragment of the given type held by the activity's support fragment
     * manager, after idling so that pending transactions and ViewPager pages have attached.
     * Fragments nested in other fragments are not searched. When none matches it throws an
     * AssertionError naming the type, so a wrong tab fails with a readable message.
     */
    private static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type) {
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens a date field's picker and picks the day so many days from today. */
    private static void pickDay(Activity screen, int field, int days) {
        // Same day arithmetic as pickTime: zero is today, one is tomorrow.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        screen.findViewById(field).performClick();
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the screen's date listener fill its field before the next field is clicked.
        idle();
    }

    /** Picks an entry of the single-choice dialog on screen and presses OK. */
    private static void choose(int position) {
        // Screens use both the framework and the AppCompat AlertDialog, which share no common
        // getListView, so the list is taken from whichever kind is showing. Any other dialog type
        // throws ClassCastException here.
        Dialog dialog = latestDialog();
        android.widget.ListView items = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getListView() : ((android.app.AlertDialog) dialog).getListView();
        // The null view is accepted because the click goes through the list's item-click listener,
        // which these dialogs key on position and id.
        items.performItemClick(null, position, position);
        idle();
        // Single-choice dialogs here need OK to apply the pick; the ticked item alone does not
        // change the screen.
        confirm();
    }

    /** A tutor (straight with the server), a teacher, who teaches CBSE (board 1), grade 7th and Math. */
    private static String tutorWhoTeaches(String email, String first, String last) {
        // Builds the AddUser body by hand so the tutor can carry a first and last name, which rows
        // and details screens later show, for example "Ann Lee" and "Ravi Iyer".
        JsonObject u = new JsonObject();
        u.addProperty("FirstName", first);
        u.addProperty("LastName", last);
        u.addProperty("EmailID", email);
        // The password goes through MyUtility.encryptPassword, so a later signIn typing "secret12"
        // on the login screen matches it.
        u.addProperty("Password", MyUtility.encryptPassword("secret12"));
        u.addProperty("PersonType", "2");
        u.addProperty("Country", "India");
        // Reads ControlsData.lsv_userdetails.UserID from the AddUser answer; a reply without that
        // path ends this call with an exception.
        String id = call("POST", "Users/AddUser", u).getAsJsonObject("ControlsData").getAsJsonObject("lsv_userdetails").get("UserID").getAsString();
        JsonObject info = new JsonObject();
        info.addProperty("UserID", id);
        info.addProperty("BoardsCanTeach", "1");
        info.addProperty("TutorCanTeach", "7");
        info.addProperty("TutorSubjectTeach", "4");
        // WorkExperience "3" is what the test details screen shows as "3 years" in
        // studentOpensTestDetails.
        info.addProperty("WorkExperience", "3");
        info.addProperty("CurrentOccupation", "1");
        info.add("TutorDemoVideos", new JsonArray());
        // AddTutorInfo links board 1, grade 7 and subject 4 to the new UserID; the teacher search
        // and request forms later rely on these.
        call("POST", "Users/AddTutorInfo", info);
        return id;
    }

    /** Presses the positive button of the dialog on screen. */
    private static void confirm() {
        // Both kinds of AlertDialog are handled by positiveButton, so this works whichever one the
        // screen raised.
        positiveButton().performClick();
        idle();
    }

    private static Button positiveButton() {
        Dialog dialog = latestDialog();
        // Only a framework or AppCompat AlertDialog is expected; anything else, including null,
        // throws here.
        return dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Types into a list screen's search box and sends it. */
    private static void search(View screen, String text) {
        ((EditText) screen.findViewById(R.id.search_myclass_rdtx)).setText(text);
        screen.findViewById(R.id.send_search_class).performClick();
    }

    /** The row of the available-courses tab that shows the title, found by searching for the text. */
    private static View availableCourse(MyClasses classes, String text, String title) {
        ((ViewPager) classes.findViewById(R.id.viewpager)).setCurrentItem(1);
        View available = fragment(classes, AvailableClassesFragment.class).getView();
        search(available, text);
        return row(available.findViewById(R.id.mcList), title);
    }

    /** Waits for the list row that shows the text, scrolling the list to it. */
    private static View row(RecyclerView list, String text) {
        // A one-element array lets the lambda hand back the view it found, since a lambda cannot
        // assign a local variable.
        View[] found = new View[1];
        // find scans the whole list on every attempt, so rows that arrive after a slow load are
        // still picked up.
        waitFor(() -> (found[0] = find(list, text)) != null);
        return found[0];
    }

    /** Whether the loaded list has a row showing the text. */
    private static boolean shows(RecyclerView list, String text) {
        // Only waits for an adapter to exist and then scans once. A false result therefore means
        // the text was absent at that moment, so callers first wait with row() for a row that must
        // appear, which shows the list has loaded.
        waitFor(() -> list.getAdapter() != null);
        return find(list, text) != null;
    }

    /**
     * Returns the item view of the first row whose texts contain the text, or null when there is
     * no adapter, the list is empty or nothing matches. The match is by substring, so "Ann" finds
     * a row showing "Ann Lee".
     */
    private static View find(RecyclerView list, String text) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int p = 0; adapter != null && p < adapter.getItemCount(); p++) {
            // RecyclerView binds views only for rows on screen, so each position is scrolled to
            // and idled so it is laid out before its holder is fetched.
            list.scrollToPosition(p);
            idle();
            // The holder can still be null when the position has not been laid out; that row is
            // then skipped and not matched.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            if (holder != null && texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The device calendar: events and reminders kept in memory, one primary calendar. */
    public static class FakeCalendar extends ContentProvider {
        /**
         * Titles of inserted events in insertion order; the tests read it to see what the app
         * synced, and an event's id is its 1-based place in this list.
         */
        final List<String> titles = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds its columns from the projection, so it expects a non-null projection;
            // selection, args and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any calendars query gets one row: "_id" is 1, "isPrimary" is "1" and every other
            // column reads "Phone", so the app finds exactly one primary calendar.
            if (uri.getPath().startsWith("/calendars")) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = projection[i].equals("_id") ? 1 : projection[i].equals("isPrimary") ? "1" : "Phone";
                }
                cursor.addRow(row);
            } else if (uri.getPath().startsWith("/events")) {
                // An events query returns one row per stored title, with "title" and "calendar_id"
                // 1 filled and other columns null; the selection is not applied, so every event
                // comes back.
                for (String title : titles) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        row[i] = projection[i].equals("title") ? title : projection[i].equals("calendar_id") ? 1 : null;
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only event inserts are recorded. The id returned is the new list size, so the third
            // event gets .../events/3; reminders and other inserts are not kept and always get id
            // 1.
            if (uri.getPath().startsWith("/events")) {
                titles.add(values.getAsString("title"));
                return ContentUris.withAppendedId(uri, titles.size());
            }
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Removes every title equal to the first selection argument and returns how many went;
            // without arguments nothing is removed and 0 is returned.
            int before = titles.size();
            titles.removeIf(t -> args != null && args.length > 0 && t.equals(args[0]));
            return before - titles.size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** A class the tutor created (straight with the server), starting the given hours and five minutes from now, free. */
    private static JsonObject postClass(String tutorId, String title, int startHours, int subjectId) {
        // A free class: zero points.
        return postClass(tutorId, title, startHours, subjectId, 0);
    }

    private static JsonObject postClass(String tutorId, String title, int startHours, int subjectId, int points) {
        // Start is now in UTC plus the hours plus five minutes, with nanoseconds dropped. With
        // startHours 0 the class begins five minutes from now, which the join tests need; with 24
        // it lies a day ahead. It runs 45 minutes.
        LocalDateTime start = LocalDateTime.now(ZoneOffset.UTC).plusHours(startHours).plusMinutes(5).withNano(0);
        JsonObject c = new JsonObject();
        c.addProperty("userid", tutorId);
        c.addProperty("title", title);
        c.addProperty("UTC_ClassStartDatetime", start.toString());
        c.addProperty("UTC_ClassEndtime", start.plusMinutes(45).toString());
        c.addProperty("SubjectID", subjectId);
        // Subject ids index the array {0, 1, 4, 6, 8}, so subject 4 gets sub-subject 8, subject 2
        // gets 4 and subject 1 gets 1. tutorEditsClassAndCopiesIt asserts 8 for subject 4. Only
        // subject ids 0 to 4 work; higher ones throw ArrayIndexOutOfBoundsException.
        c.addProperty("Sub_SubjectID", new int[]{0, 1, 4, 6, 8}[subjectId]);
        c.addProperty("Grades", "7th");
        c.addProperty("Pay_points", points);
        // Room for twenty attendees; SharedType 1 is what the available-class lists shown here
        // display.
        c.addProperty("num_Subscribed", 20);
        c.addProperty("SharedType", 1);
        // Returns the ControlsData of the answer, from which tests take Class_id and
        // classUniqueID.
        return call("POST", "class/CreateClass", c).getAsJsonObject("ControlsData");
    }

    private static JsonObject storedClass(String title) {
        // Returns the live store object, not a copy; dateAndGradeFilterNarrowUpcomingClasses
        // changes a class's grade through it. Null means no class with that title is stored.
        for (JsonObject c : SERVER.store.table("classes")) {
            if (title.equals(c.get("title").getAsString())) {
                return c;
            }
        }
        return null;
    }

    /** On a filter screen: the first country, its first syllabus and that syllabus's third subject. */
    private static void pickFirstCountrySyllabusAndThirdSubject(Activity filter) {
        // Each spinner is filled only after its parent's selection loads the next list, so every
        // step waits until the adapter holds more than the hint at position 0 before selecting.
        Spinner country = filter.findViewById(R.id.country_spinner);
        waitFor(() -> country.getAdapter() != null && country.getAdapter().getCount() > 1);
        country.setSelection(1);
        Spinner syllabus = filter.findViewById(R.id.syllabus_spinner);
        waitFor(() -> syllabus.getAdapter() != null && syllabus.getAdapter().getCount() > 1);
        syllabus.setSelection(1);
        Spinner subject = filter.findViewById(R.id.subject_spinner);
        waitFor(() -> subject.getAdapter() != null && subject.getAdapter().getCount() > 3);
        // Position 3, past the hint, is the third subject; in subjectFilterNarrowsTutorsOwnClasses
        // that keeps the English class (subject 3) and drops the one with subject 2.
        subject.setSelection(3);
        idle();
    }

    /** A student's request for a flexible-time class in grade 7, board 1, subject 4 (a POST body). */
    private static JsonObject classRequest(String studentId, String tutorId, String title) {
        // No Sub_SubjectID is set here; tests that need one, such as tutorDeclinesRequestedClass
        // with 9, add it to the returned body before posting.
        JsonObject ask = new JsonObject();
        ask.addProperty("StudentUserID", studentId);
        ask.addProperty("TutorUserID", tutorId);
        ask.addProperty("GradeID", 7);
        ask.addProperty("BoardID", 1);
        ask.addProperty("SubjectID", 4);
        ask.addProperty("ClassTitle", title);
        // A flexible-time request, so the body carries no date or time and the tutor picks them
        // when creating the class.
        ask.addProperty("IsFlexibleDateTime", true);
        ask.addProperty("Description", "Any evening");
        return ask;
    }

    @Test
    public void createdClassIsEnrolledByStudentAndShownInCalendar() {
        tutorWhoTeaches("tutor.create@school.org", "Ann", "Lee");
        signIn("tutor.create@school.org");
        MyClasses mine = myClasses(0);
        // The add button must be visible to a signed-in tutor on tab 0 before it is tapped.
        assertTrue(mine.findViewById(R.id.fab).isShown());
        mine.findViewById(R.id.fab).performClick();
        CreateClass form = Robolectric.buildActivity(CreateClass.class, started(mine)).setup().get();
        fillClassForm(form, "Optics basics");
        form.findViewById(R.id.submit_create_class).performClick();
        // The form finishes only after the server accepted the class, so the store check below can
        // run straight away.
        waitFor(form::isFinishing);
        assertEquals("Class created successfully", lastToast());
        // After saving, the form goes back to the class list screen.
        assertEquals(MyClasses.class.getName(), started(form).getComponent().getClassName());
        JsonObject stored = storedClass("Optics basics");
        assertNotNull(stored);
        assertEquals("7th", stored.get("Grades").getAsString());

        user("student.enroll@school.org", "1");
        // Calendar permissions are granted and the provider registered before enrolling, so the
        // enrolment's calendar write lands in FakeCalendar.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        FakeCalendar calendar = Robolectric.setupContentProvider(FakeCalendar.class, "com.android.calendar");
        // Opened without extras, the screen starts on the tab with the upcoming classes.
        MyClasses classes = Robolectric.buildActivity(MyClasses.class).setup().get();
        View upcoming = fragment(classes, AvailableClassesViewFragment.class).getView();
        search(upcoming, "Optics");
        View row = row(upcoming.findViewById(R.id.mcList), "Optics basics");
        // The row's texts are passed as the failure message so a mismatch shows what the row did
        // hold.
        assertTrue(texts(row), texts(row).contains("Ann Lee"));
        row.findViewById(R.id.btn_enroll).performClick();
        waitFor(() -> "success".equals(lastToast()));
        // Exactly one subscription row for the class: one enrol tap, one row.
        assertEquals(1, SERVER.store.where("classSubscriptions", "Class_id", stored.get("Class_id").getAsString()).size());
        // The enrolled class is the first event written to the calendar.
        assertEquals("Optics basics", calendar.titles.get(0));

        // fromWhere "subscribed" opens the calendar of the classes the student enrolled in;
        // classes_txv switches it to the list view.
        CalendarForCourses cal = Robolectric.buildActivity(CalendarForCourses.class,
                new Intent().putExtra("fromWhere", "subscribed")).setup().get();
        cal.findViewById(R.id.classes_txv).performClick();
        RecyclerView list = cal.findViewById(R.id.classListrecyclerview);
        // The first subject and first topic picked on the form show in the row as
        // "Science,Physics".
        assertTrue(texts(row(list, "Optics basics")).contains("Science,Physics"));
    }

    @Test
    public void studentEnrollsInCourseAndFindsItUnderEnrolledCourses() {
        // The tutor is only registered, not signed in, so the student who signs in next is the
        // screens' user.
        String tutor = registerUser("tutor.course@school.org", "secret12", "2").get("UserID").getAsString();
        String course = postClass(tutor, "Geometry drills", 24, 4).get("Class_id").getAsString();
        // Creating a class also makes a course, whose id is stored on the class as CourseID; the
        // course id, not the class id, keys the subscriptions checked below.
        course = SERVER.store.find("classes", "Class_id", course).get("CourseID").getAsString();
        user("student.course@school.org", "1");
        MyClasses classes = Robolectric.buildActivity(MyClasses.class).setup().get();
        View row = availableCourse(classes, "Geometry", "Geometry drills");
        assertTrue(texts(row), texts(row).contains("Math"));
        row.findViewById(R.id.enroll_course).performClick();
        waitFor(() -> "success".equals(lastToast()));
        Intent next = started(classes);
        // frgToLoad 2 tells the class screen to open on the enrolled tab.
        assertEquals(2, next.getIntExtra("frgToLoad", 0));

        MyClasses enrolled = Robolectric.buildActivity(MyClasses.class, next).setup().get();
        View subscribed = fragment(enrolled, SubScribedClassFragment.class).getView();
        View enrolledRow = row(subscribed.findViewById(R.id.mcList), "Geometry drills");
        // The course holds the single class posted above, hence "Number of Classes :1".
        assertTrue(texts(enrolledRow).contains("Number of Classes :1"));

        enrolledRow.findViewById(R.id.cardView).performClick();
        CourseDetails details = Robolectric.buildActivity(CourseDetails.class, started(enrolled)).setup().get();
        waitFor(() -> texts(details.getWindow().getDecorView()).contains("Geometry drills"));
        Button enroll = details.findViewById(R.id.start_info);
        // For an already enrolled student the details button reads "UnEnroll for Course"; one tap
        // flips it back and drops every subscription to the course.
        assertEquals("UnEnroll for Course", enroll.getText().toString());
        enroll.performClick();
        waitFor(() -> "Enroll for Course".equals(enroll.getText().toString()));
        assertEquals("You have unenrolled from the course", lastToast());
        // Unenrolling the course removes all of its subscription rows, not just one.
        assertTrue(SERVER.store.where("classSubscriptions", "CourseID", course).isEmpty());
    }

    @Test
    public void tutorStartsAndEnrolledStudentJoinsFromClassDetails() {
        user("tutor.start@school.org", "2");
        String tutor = MyUtility.gimmeUserDataFromSharedPref(RuntimeEnvironment.getApplication())
                .getControlsData().getLsv_userdetails().getUserID();
        // startHours 0 puts the start five minutes ahead, close enough for the details screen to
        // offer joining.
        JsonObject created = postClass(tutor, "Circuits now", 0, 2);
        // The same intent, with classUniqueID and fromWhere "class", opens the details for the
        // tutor and later for the student.
        Intent open = new Intent().putExtra("classUniqueId", created.get("classUniqueID").getAsString()).putExtra("fromWhere", "class");
        ClassAndTestDetails tutorView = Robolectric.buildActivity(ClassAndTestDetails.class, open).setup().get();
        waitFor(() -> texts(tutorView.getWindow().getDecorView()).contains("Circuits now"));
        tutorView.findViewById(R.id.join_class).performClick();
        // Starting the class as its tutor marks it Delivered on the server; the stored flag is
        // compared as the text "true".
        waitFor(() -> "true".equals(Store.text(SERVER.store.find("classes", "Class_id", created.get("Class_id").getAsString()), "Delivered")));

        user("student.join@school.org", "1");
        ClassAndTestDetails details = Robolectric.buildActivity(ClassAndTestDetails.class, open).setup().get();
        waitFor(() -> texts(details.getWindow().getDecorView()).contains("Circuits now"));
        Button start = details.findViewById(R.id.start_info);
        // The button's label depends on the enrolment: "Enroll" before, "UnEnroll" once the server
        // has accepted it.
        assertEquals("Enroll", start.getText().toString());
        start.performClick();
        waitFor(() -> "UnEnroll".equals(start.getText().toString()));
        assertEquals("success", lastToast());
        details.findViewById(R.id.join_class).performClick();
        // Joining writes exactly one classJoins row for the class.
        waitFor(() -> SERVER.store.where("classJoins", "Class_id", created.get("Class_id").getAsString()).size() == 1);
    }

    @Test
    public void tutorSeesOwnClassAndCourseAndDeletesTheClass() {
        String tutor = user("tutor.mine@school.org", "2").get("UserID").getAsString();
        String classId = postClass(tutor, "Grammar hour", 24, 3).get("Class_id").getAsString();
        MyClasses classes = Robolectric.buildActivity(MyClasses.class).setup().get();
        View mine = fragment(classes, MyClassesViewFragment.class).getView();
        View row = row(mine.findViewById(R.id.mcList), "Grammar hour");
        // Subject 3 with sub-subject 6 shows as "English,Grammar".
        assertTrue(texts(row), texts(row).contains("English,Grammar"));

        ((ViewPager) classes.findViewById(R.id.viewpager)).setCurrentItem(1);
        View courses = fragment(classes, MyClassFragment.class).getView();
        // Only its presence is needed; row() fails the test by never finding the row if the course
        // tab leaves it out.
        row(courses.findViewById(R.id.mcList), "Grammar hour");

        // The row found on the first tab is still attached after the page change, so its delete
        // button can be used; the delete asks for confirmation first.
        row.findViewById(R.id.delete_my_class).performClick();
        confirm();
        waitFor(() -> "Class deleted successfully".equals(lastToast()));
        assertEquals(null, SERVER.store.find("classes", "Class_id", classId));
    }

    @Test
    public void classFormRefusesNoGradeAndEndBeforeStart() {
        user("tutor.form@school.org", "2");
        CreateClass form = Robolectric.buildActivity(CreateClass.class,
                new Intent().putExtra("fromWhere", "createclass")).setup().get();
        form.findViewById(R.id.submit_create_class).performClick();
        idle();
        // The grade field reports its error through TextView.setError, read back here as text.
        assertEquals("Please select a grade", String.valueOf(((TextView) form.findViewById(R.id.grades)).getError()));
        fillClassForm(form, "Backwards class");
        // Picks tomorrow again, 10:00 to 9:00, so only the times differ from a valid form.
        pickTime(form, 1, 10, 9, 0);
        form.findViewById(R.id.submit_create_class).performClick();
        idle();
        assertEquals("end time must be greater then start time", lastToast());
        // The submit button stays enabled after the refusal so the user can correct the form.
        assertTrue(form.findViewById(R.id.submit_create_class).isEnabled());
        assertEquals(null, storedClass("Backwards class"));
    }

    @Test
    public void tutorEditsClassAndCopiesIt() {
        String tutor = user("tutor.edit@school.org", "2").get("UserID").getAsString();
        // The class id is read as an int because the edit screens take "classId" as an int extra.
        int classId = postClass(tutor, "Algebra review", 48, 4).get("Class_id").getAsInt();
        CreateClass edit = Robolectric.buildActivity(CreateClass.class, new Intent()
                .putExtra("fromWhere", "edit").putExtra("classId", classId)).setup().get();
        EditText title = edit.findViewById(R.id.mctitle);
        // The form loads the class asynchronously; the title appearing shows the whole class has
        // been loaded.
        waitFor(() -> "Algebra review".equals(title.getText().toString()));
        assertEquals("7th", ((TextView) edit.findViewById(R.id.grades)).getText().toString());
        title.setText("Algebra review II");
        edit.findViewById(R.id.submit_create_class).performClick();
        waitFor(edit::isFinishing);
        JsonObject stored = SERVER.store.find("classes", "Class_id", String.valueOf(classId));
        assertEquals("Algebra review II", stored.get("title").getAsString());
        // Sub_SubjectID 8, the one postClass gave subject 4, survives the edit unchanged.
        assertEquals(8, stored.get("Sub_SubjectID").getAsInt());

        CreateCopyClass copy = Robolectric.buildActivity(CreateCopyClass.class, new Intent()
                .putExtra("fromWhere", "edit").putExtra("classId", classId)).setup().get();
        EditText copyTitle = copy.findViewById(R.id.mctitle);
        waitFor(() -> "Algebra review II".equals(copyTitle.getText().toString()));
        copyTitle.setText("Algebra review III");
        // The copy gets its own day and times: two days ahead, 11:00 to 11:40.
        pickTime(copy, 2, 11, 11, 40);
        ((EditText) copy.findViewById(R.id.mcpoints)).setText("0");
        ((EditText) copy.findViewById(R.id.mcNoofAttendees)).setText("10");
        copy.findViewById(R.id.submit_create_class).performClick();
        waitFor(copy::isFinishing);
        assertEquals("Class created successfully", lastToast());
        // The copy's start time is kept as the 11:00 picked on its form.
        assertEquals("11:00", storedClass("Algebra review III").get("start_time").getAsString());
        // The edited original is still stored alongside its copy.
        assertNotNull(storedClass("Algebra review II"));
    }

    @Test
    public void subjectFilterNarrowsAvailableCourses() {
        String tutor = registerUser("tutor.filter@school.org", "secret12", "2").get("UserID").getAsString();
        postClass(tutor, "Filtered algebra", 30, 4);
        postClass(tutor, "Filtered optics", 30, 1);
        user("student.filter@school.org", "1");
        CourseFilterActivity filter = Robolectric.buildActivity(CourseFilterActivity.class).setup().get();
        Spinner syllabus = filter.findViewById(R.id.syllabus_spinner);
        // Syllabus position 1 is the first real syllabus after the hint; the subject list waits
        // until it has more than four entries so position 4 exists.
        waitFor(() -> syllabus.getAdapter() != null && syllabus.getAdapter().getCount() > 1);
        syllabus.setSelection(1);
        Spinner subject = filter.findViewById(R.id.subject_spinner);
        waitFor(() -> subject.getAdapter() != null && subject.getAdapter().getCount() > 4);
        subject.setSelection(4);
        idle();
        assertEquals("Math", subject.getSelectedItem().toString());
        filter.findViewById(R.id.search_filter).performClick();
        Intent next = started(filter);
        // frgToLoad 1 opens the class screen on the available-courses tab.
        assertEquals(1, next.getIntExtra("frgToLoad", 0));

        MyClasses classes = Robolectric.buildActivity(MyClasses.class, next).setup().get();
        View available = fragment(classes, AvailableClassesFragment.class).getView();
        RecyclerView list = available.findViewById(R.id.mcList);
        row(list, "Filtered algebra");
        // The optics class has subject 1, so the Math filter leaves it out.
        assertFalse(shows(list, "Filtered optics"));
        // opened again, the filter keeps no grade the user never chose
        CourseFilterActivity again = Robolectric.buildActivity(CourseFilterActivity.class).setup().get();
        assertEquals("", ((TextView) again.findViewById(R.id.grades)).getText().toString());
    }

    /** The request screen that My Classes' request button opens, with CBSE and Math picked. */
    private static RequestClassActivity requestScreen(MyClasses classes) {
        // fab1 is the request button on the class screen; the request screen opens from the intent
        // it started.
        classes.findViewById(R.id.fab1).performClick();
        RequestClassActivity request = Robolectric.buildActivity(RequestClassActivity.class, started(classes)).setup().get();
        Spinner syllabus = request.findViewById(R.id.syllabus_spinner);
        waitFor(() -> syllabus.getAdapter() != null && syllabus.getAdapter().getCount() > 1);
        syllabus.setSelection(1);
        Spinner subject = request.findViewById(R.id.subject_spnr);
        waitFor(() -> subject.getAdapter() != null && subject.getAdapter().getCount() > 4);
        subject.setSelection(4);
        return request;
    }

    @Test
    public void studentSendsGeneralClassRequest() {
        String student = user("student.general@school.org", "1").get("UserID").getAsString();
        MyClasses classes = Robolectric.buildActivity(MyClasses.class).setup().get();
        RequestClassActivity request = requestScreen(classes);
        ((Spinner) request.findViewById(R.id.timeZone_spnr)).setSelection(1);
        request.findViewById(R.id.dayOfWeek_spnr).performClick();
        android.app.AlertDialog days = (android.app.AlertDialog) latestDialog();
        // Position 5 of the weekday list is stored as "Saturday".
        days.getListView().performItemClick(null, 5, 5);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((EditText) request.findViewById(R.id.description_edtx)).setText("Exam practice");
        // search_butn submits the request; the screen finishes once the server accepted it.
        request.findViewById(R.id.search_butn).performClick();
        waitFor(request::isFinishing);
        assertEquals("We have received your request. We will get back to you shortly.", lastToast());
        JsonObject stored = SERVER.store.find("generalClassRequests", "UserID", student);
        assertEquals("CBSE", stored.get("Syllabus").getAsString());
        assertEquals("Math", stored.get("Subject").getAsString());
        assertEquals("Saturday", stored.get("DaysOfWeek").getAsString());
    }

    @Test
    public void dayTickedInCancelledDialogIsSentOnce() {
        String student = user("student.days@school.org", "1").get("UserID").getAsString();
        MyClasses classes = Robolectric.buildActivity(MyClasses.class).setup().get();
        RequestClassActivity request = requestScreen(classes);
        ((Spinner) request.findViewById(R.id.timeZone_spnr)).setSelection(1);
        request.findViewById(R.id.dayOfWeek_spnr).performClick();
        android.app.AlertDialog days = (android.app.AlertDialog) latestDialog();
        days.getListView().performItemClick(null, 5, 5);
        // cancel() closes the dialog without the positive button, as a back press or outside tap
        // would.
        days.cancel();
        idle();
        request.findViewById(R.id.dayOfWeek_spnr).performClick();
        days = (android.app.AlertDialog) latestDialog();
        days.getListView().performItemClick(null, 5, 5);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((EditText) request.findViewById(R.id.description_edtx)).setText("Weekend practice");
        request.findViewById(R.id.search_butn).performClick();
        waitFor(request::isFinishing);
        // The stored value is exactly "Saturday", with no repeat from the cancelled tick.
        assertEquals("Saturday", SERVER.store.find("generalClassRequests", "UserID", student).get("DaysOfWeek").getAsString());
    }

    @Test
    public void studentRequestsTutorWhoCreatesTheClassFromTheRequest() {
        String tutor = tutorWhoTeaches("tutor.requested@school.org", "Maya", "Rao");
        registerUser("student.request@school.org", "secret12", "1");
        // The student's grade is written straight into the store as a one-item list so the request
        // form has a grade to offer.
        SERVER.store.find("users", "EmailID", "student.request@school.org").add("Grade", JsonParser.parseString("[\"7th\"]"));
        signIn("student.request@school.org");
        RequestClassActivity pick = requestScreen(myClasses(0));
        idle();
        View find = pick.findViewById(R.id.search_teacher_butn);
        // The find-a-teacher button has to be visible on the request screen before it is tapped.
        assertTrue(find.isShown());
        find.performClick();
        // the newest start comes first; the sign-in's own start of the dashboard lies below it
        waitFor(() -> TeachersList.class.getName().equals(shadowOf(pick).peekNextStartedActivity().getComponent().getClassName()));
        TeachersList teachers = Robolectric.buildActivity(TeachersList.class, started(pick)).setup().get();
        ((EditText) teachers.findViewById(R.id.search_tutor)).setText("Maya");
        teachers.findViewById(R.id.send_search_tutor).performClick();
        // The teacher search matches the name typed; the row is found by the tutor's first name.
        View row = row(teachers.findViewById(R.id.recyclerview_teachers_list), "Maya");
        row.findViewById(R.id.follow_User_info_txv).performClick();

        // the screen is turned once before the form is filled in
        RequestTeacher ask = Robolectric.buildActivity(RequestTeacher.class, started(teachers)).setup().recreate().get();
        View form = ask.findViewById(R.id.request_teacher_container);
        // The subject the tutor teaches, Math, appears on the request form after the screen is
        // recreated.
        assertTrue(texts(form), texts(form).contains("Math"));
        ((EditText) form.findViewById(R.id.req_class_title)).setText("Quadratics help");
        ((EditText) form.findViewById(R.id.req_class_description)).setText("Factorising and the formula");
        form.findViewById(R.id.req_class_subtopic).performClick();
        // Picks the first subtopic while the subject is still the tutor's Math.
        choose(0);
        // another subject drops the subtopic picked under Maths, which is then picked again
        form.findViewById(R.id.req_class_subject).performClick();
        choose(0);
        // Changing the subject empties the subtopic field.
        assertEquals("", ((TextView) form.findViewById(R.id.req_class_subtopic)).getText().toString());
        form.findViewById(R.id.req_class_subject).performClick();
        // Position 3 brings the subject back, and its first subtopic is picked again; the class
        // made from the request later stores sub-subject 8.
        choose(3);
        form.findViewById(R.id.req_class_subtopic).performClick();
        choose(0);
        ((android.widget.CheckBox) form.findViewById(R.id.checkbox_privacy)).setChecked(false);
        // The request form has its own field ids; the class is three days ahead from 17:00 to
        // 17:45.
        pickTime(form, 3, 17, 17, 45, R.id.req_classDate, R.id.req_class_fromDate, R.id.req_class_toDate);
        form.findViewById(R.id.req_class_submit).performClick();
        waitFor(ask::isFinishing);
        JsonObject request = SERVER.store.find("classRequests", "ClassTitle", "Quadratics help");
        // The request is addressed to the tutor picked from the list.
        assertEquals(tutor, request.get("TutorUserID").getAsString());

        signIn("tutor.requested@school.org");
        // The request sends the tutor a notification whose UniqueID opens the create-from-request
        // screen.
        String uniqueId = SERVER.store.where("notifications", "UserID", tutor).get(0).get("UniqueID").getAsString();
        TutorCreateClass create = Robolectric.buildActivity(TutorCreateClass.class, new Intent().putExtra("UniqueID", uniqueId)).setup().get();
        EditText title = create.findViewById(R.id.tc_class_title);
        waitFor(() -> "Quadratics help".equals(title.getText().toString()));
        // The requested start time arrives pre-filled as "17:00".
        assertEquals("17:00", ((EditText) create.findViewById(R.id.tc_class_fromDate)).getText().toString());
        ((EditText) create.findViewById(R.id.tcpoints)).setText("0");
        ((EditText) create.findViewById(R.id.tcNoofAttendees)).setText("5");
        create.findViewById(R.id.tc_class_submit).performClick();
        waitFor(create::isFinishing);
        // The request variable is the live store row, so its Status reads "Created" once the
        // tutor's class is saved.
        assertEquals("Created", request.get("Status").getAsString());
        JsonObject made = storedClass("Quadratics help");
        assertEquals(8, made.get("Sub_SubjectID").getAsInt());
        assertEquals("7th", made.get("Grades").getAsString());
    }

    @Test
    public void tutorPicksSubTopicForRequestedClass() {
        String student = registerUser("student.subtopic@school.org", "secret12", "1").get("UserID").getAsString();
        String tutor = user("tutor.subtopic@school.org", "2").get("UserID").getAsString();
        call("POST", "class/RequestClass", classRequest(student, tutor, "Shapes please"));
        String uniqueId = SERVER.store.where("notifications", "UserID", tutor).get(0).get("UniqueID").getAsString();
        TutorCreateClass create = Robolectric.buildActivity(TutorCreateClass.class, new Intent().putExtra("UniqueID", uniqueId)).setup().get();
        waitFor(() -> "Shapes please".equals(((EditText) create.findViewById(R.id.tc_class_title)).getText().toString()));
        // The tutor's screen has its own date and time ids: two days ahead, 17:00 to 17:45.
        pickTime(create.getWindow().getDecorView(), 2, 17, 17, 45, R.id.tc_classDate, R.id.tc_class_fromDate, R.id.tc_class_toDate);
        create.findViewById(R.id.tc_class_subtopic).performClick();
        choose(1);
        // Position 1 of the subtopic dialog shows as "Geometry" and is stored as sub-subject 9.
        assertEquals("Geometry", ((TextView) create.findViewById(R.id.tc_class_subtopic)).getText().toString());
        ((EditText) create.findViewById(R.id.tcpoints)).setText("0");
        ((EditText) create.findViewById(R.id.tcNoofAttendees)).setText("5");
        create.findViewById(R.id.tc_class_submit).performClick();
        waitFor(create::isFinishing);
        assertEquals(9, storedClass("Shapes please").get("Sub_SubjectID").getAsInt());
    }

    @Test
    public void studentJoinsThenRatesClassAndTutorAndReviewsShow() {
        String tutor = tutorWhoTeaches("tutor.rated@school.org", "Ann", "Lee");
        String classId = postClass(tutor, "Cells today", 0, 1).get("Class_id").getAsString();
        String course = SERVER.store.find("classes", "Class_id", classId).get("CourseID").getAsString();
        String student = user("student.rates@school.org", "1").get("UserID").getAsString();
        // Enrolment goes straight through the server for the whole course, so the class screen
        // already lists it.
        call("GET", "class/enrollFullCourse/" + student + "/" + course, null);

        MyClasses classes = myClasses(2);
        View enrolled = fragment(classes, SubScribedClassFragment.class).getView();
        // The count link on the enrolled row opens the list of the course's classes, where the
        // join button sits.
        row(enrolled.findViewById(R.id.mcList), "Cells today").findViewById(R.id.no_classes_txv).performClick();
        ActivityController<NumberOfClasses> numbers = Robolectric.buildActivity(NumberOfClasses.class, started(classes)).setup();
        View row = row(numbers.get().findViewById(R.id.recyclerview_classes), "Cells today");
        assertTrue(row.findViewById(R.id.join_class).isShown());
        row.findViewById(R.id.join_class).performClick();
        // One join row for the student proves the join reached the server.
        waitFor(() -> SERVER.store.where("classJoins", "UserID", student).size() == 1);
        // Pausing and resuming the class list is what prompts the rating screen after a joined
        // class.
        numbers.pause().resume();
        Intent rate = started(numbers.get());
        // started returns the screen's started intents one by one; the loop skips others until the
        // rating screen, and ends at null if none was started.
        while (rate != null && !rate.getComponent().getClassName().equals(RateTutorOnAttend.class.getName())) {
            rate = started(numbers.get());
        }
        assertNotNull(rate);

        RateTutorOnAttend rating = Robolectric.buildActivity(RateTutorOnAttend.class, rate).setup().get();
        waitFor(() -> "Cells today".equals(((TextView) rating.findViewById(R.id.title_class)).getText().toString()));
        ((RatingBar) rating.findViewById(R.id.rate_class)).setRating(4);
        ((EditText) rating.findViewById(R.id.review_class)).setText("Clear diagrams");
        // The class rating is sent on its own, before the tutor rating.
        rating.findViewById(R.id.submit_rr_class).performClick();
        ((RatingBar) rating.findViewById(R.id.rate_teacher)).setRating(5);
        ((EditText) rating.findViewById(R.id.review_teacher)).setText("Patient and exact");
        rating.findViewById(R.id.submit_rr_teacher).performClick();
        waitFor(rating::isFinishing);
        // One class rating row for the student.
        assertEquals(1, SERVER.store.where("classRatings", "UserID", student).size());

        signIn("tutor.rated@school.org");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TextView count = account.findViewById(R.id.review_count);
        waitFor(() -> count.getText().length() > 0);
        // The tutor's account counts one review and shows the five stars given to the tutor.
        assertEquals("(1 Reviews)", count.getText().toString());
        assertEquals(5.0, ((RatingBar) account.findViewById(R.id.ratingBar)).getRating(), 0);
        count.performClick();
        RatingsAndReviewActivity reviews = Robolectric.buildActivity(RatingsAndReviewActivity.class, started(account)).setup().get();
        View tutorTab = fragment(reviews, TutorReviewsFragment.class).getView();
        // The tutor review row also names the class it was given for.
        assertTrue(texts(row(tutorTab.findViewById(R.id.tutor_review_list_recycler_view), "Patient and exact")).contains("Cells today"));
        ((ViewPager) reviews.findViewById(R.id.review_viewpager)).setCurrentItem(1);
        // Page 1 of the review pager holds the class reviews.
        View classTab = fragment(reviews, ClassReviewFragment.class).getView();
        row(classTab.findViewById(R.id.class_review_list_recycler_view), "Clear diagrams");
    }

    @Test
    public void tutorDeclinesRequestedClass() {
        String student = registerUser("student.declined@school.org", "secret12", "1").get("UserID").getAsString();
        String tutor = user("tutor.declines@school.org", "2").get("UserID").getAsString();
        JsonObject ask = classRequest(student, tutor, "Angles please");
        ask.addProperty("Sub_SubjectID", 9);
        call("POST", "class/RequestClass", ask);

        MyClasses classes = myClasses(2);
        View requested = fragment(classes, RequestedClassFragment.class).getView();
        View row = row(requested.findViewById(R.id.requested_class_recycler_view), "Angles please");
        assertTrue(texts(row), texts(row).contains("Geometry"));
        // The decline button on a requested row carries the unsubscribe_class id.
        row.findViewById(R.id.unsubscribe_class).performClick();
        confirm();
        waitFor(() -> "The class request was declined".equals(lastToast()));
        assertEquals("Declined", SERVER.store.find("classRequests", "ClassTitle", "Angles please").get("Status").getAsString());
    }

    @Test
    public void searchingRequestedClassesShowsOnlyTheMatches() {
        String student = registerUser("student.asks.twice@school.org", "secret12", "1").get("UserID").getAsString();
        String tutor = user("tutor.searches.requests@school.org", "2").get("UserID").getAsString();
        for (String title : new String[]{"Angles please", "Fractions please"}) {
            JsonObject ask = classRequest(student, tutor, title);
            ask.addProperty("Sub_SubjectID", 9);
            call("POST", "class/RequestClass", ask);
        }

        MyClasses classes = myClasses(2);
        View requested = fragment(classes, RequestedClassFragment.class).getView();
        RecyclerView list = requested.findViewById(R.id.requested_class_recycler_view);
        row(list, "Fractions please");
        // The adapter is kept to detect the search result: the screen sets a new adapter, so a
        // changed reference means the filtered list has arrived.
        RecyclerView.Adapter<?> all = list.getAdapter();
        ((EditText) requested.findViewById(R.id.search_requested_class)).setText("Angles");
        requested.findViewById(R.id.send_search_class).performClick();
        waitFor(() -> list.getAdapter() != all);
        row(list, "Angles please");
        assertFalse(shows(list, "Fractions please"));
    }

    @Test
    public void clearingTheSearchShowsAllOwnClassesAgain() {
        String tutor = user("tutor.clears.search@school.org", "2").get("UserID").getAsString();
        postClass(tutor, "Own grammar", 24, 3);
        postClass(tutor, "Own circuits", 24, 2);
        MyClasses classes = myClasses(0);
        View mine = fragment(classes, MyClassesViewFragment.class).getView();
        RecyclerView list = mine.findViewById(R.id.mcList);
        row(list, "Own circuits");
        RecyclerView.Adapter<?> all = list.getAdapter();
        search(mine, "grammar");
        // Waits for a new adapter instance, since the search replaces the adapter rather than
        // changing its rows.
        waitFor(() -> list.getAdapter() != all);
        assertFalse(shows(list, "Own circuits"));

        RecyclerView.Adapter<?> found = list.getAdapter();
        // clear_text_group empties the search; again a fresh adapter marks the reloaded full list.
        mine.findViewById(R.id.clear_text_group).performClick();
        waitFor(() -> list.getAdapter() != found);
        row(list, "Own grammar");
        assertTrue(shows(list, "Own circuits"));
    }

    @Test
    public void tutorSeesWhoSubscribedToClass() {
        String tutor = registerUser("tutor.subscribers@school.org", "secret12", "2").get("UserID").getAsString();
        JsonObject created = postClass(tutor, "Essay clinic", 24, 3);
        String student = registerUser("student.subscriber@school.org", "secret12", "1").get("UserID").getAsString();
        // SubscribeForClass takes the student, the class id and a third path segment, given here
        // as "x".
        call("GET", "class/SubscribeForClass/" + student + "/" + created.get("Class_id").getAsString() + "/x", null);
        signIn("tutor.subscribers@school.org");
        MyClasses classes = Robolectric.buildActivity(MyClasses.class).setup().get();
        View mine = fragment(classes, MyClassesViewFragment.class).getView();
        View row = row(mine.findViewById(R.id.mcList), "Essay clinic");
        row.findViewById(R.id.layout_info).performClick();
        SubscriberDetails subscribers = Robolectric.buildActivity(SubscriberDetails.class, started(classes)).setup().get();
        // The subscriber's row is found by the substring "Ann".
        row(subscribers.findViewById(R.id.recyclerview_numf_subscriber), "Ann");
    }

    @Test
    public void followTappedWithoutNetworkLeavesSubscriberListUsable() {
        String tutor = registerUser("tutor.offline@school.org", "secret12", "2").get("UserID").getAsString();
        JsonObject created = postClass(tutor, "Offline clinic", 24, 3);
        String student = registerUser("student.offline@school.org", "secret12", "1").get("UserID").getAsString();
        call("GET", "class/SubscribeForClass/" + student + "/" + created.get("Class_id").getAsString() + "/x", null);
        signIn("tutor.offline@school.org");
        MyClasses classes = Robolectric.buildActivity(MyClasses.class).setup().get();
        View mine = fragment(classes, MyClassesViewFragment.class).getView();
        row(mine.findViewById(R.id.mcList), "Offline clinic").findViewById(R.id.layout_info).performClick();
        SubscriberDetails subscribers = Robolectric.buildActivity(SubscriberDetails.class, started(classes)).setup().get();
        View follow = row(subscribers.findViewById(R.id.recyclerview_numf_subscriber), "Ann").findViewById(R.id.follow_user);
        assertTrue(follow.isShown());

        ConnectivityManager network = (ConnectivityManager) subscribers.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline tap.
        NetworkInfo online = network.getActiveNetworkInfo();
        // Setting no active network makes the app's connectivity checks see the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        follow.performClick();
        Dialog shown = latestDialog();
        // Either no dialog was shown or the last one is no longer showing; a showing loader would
        // block the list.
        assertTrue("a loader blocks the screen", shown == null || !shown.isShowing());

        shadowOf(network).setActiveNetworkInfo(online);
        follow.performClick();
        waitFor(() -> !SERVER.store.where("userFollows", "UserID", tutor).isEmpty());
        // The follow row has the tutor as UserID and the student as FollowingUserID.
        assertEquals(student, SERVER.store.where("userFollows", "UserID", tutor).get(0).get("FollowingUserID").getAsString());
    }

    @Test
    public void enrollTappedBeforeTheCourseLoadsIsIgnoredAndEnrollWorksOnceLoaded() {
        String tutor = registerUser("tutor.early@school.org", "secret12", "2").get("UserID").getAsString();
        String course = postClass(tutor, "Fractions early", 24, 4).get("Class_id").getAsString();
        course = SERVER.store.find("classes", "Class_id", course).get("CourseID").getAsString();
        user("student.early@school.org", "1");
        MyClasses classes = Robolectric.buildActivity(MyClasses.class).setup().get();
        availableCourse(classes, "Fractions", "Fractions early").findViewById(R.id.cardView).performClick();
        Intent open = started(classes);
        CourseDetails details;
        Button enroll;
        // The user taps Enroll while the course is still on its way (the server's handlers wait
        // for the store while it is held here).
        synchronized (SERVER.store) {
            details = Robolectric.buildActivity(CourseDetails.class, open).setup().get();
            enroll = details.findViewById(R.id.start_info);
            assertTrue(enroll.isShown());
            enroll.performClick();
        }
        // The monitor is released on leaving the block; the title then shows that the details have
        // loaded.
        waitFor(() -> texts(details.getWindow().getDecorView()).contains("Fractions early"));
        enroll.performClick();
        waitFor(() -> "UnEnroll for Course".equals(enroll.getText().toString()));
        // Exactly one subscription row: the early tap added none.
        assertEquals(1, SERVER.store.where("classSubscriptions", "CourseID", course).size());
    }

    @Test
    public void attendedClassIsListedAndRatingNeedsStars() {
        String tutor = registerUser("tutor.attended@school.org", "secret12", "2").get("UserID").getAsString();
        JsonObject c = new JsonObject();
        // Built by hand instead of with postClass so the start can lie in the past, with grade 8th
        // and sub-subject 7, which shows as "Literature".
        LocalDateTime start = LocalDateTime.now(ZoneOffset.UTC).minusMinutes(10).withNano(0);
        c.addProperty("userid", tutor);
        c.addProperty("title", "Poetry now");
        c.addProperty("UTC_ClassStartDatetime", start.toString());
        c.addProperty("UTC_ClassEndtime", start.plusMinutes(40).toString());
        c.addProperty("SubjectID", 3);
        c.addProperty("Sub_SubjectID", 7);
        c.addProperty("Grades", "8th");
        c.addProperty("num_Subscribed", 10);
        String classId = call("POST", "class/CreateClass", c).getAsJsonObject("ControlsData").get("Class_id").getAsString();
        String student = user("student.attended@school.org", "1").get("UserID").getAsString();
        call("GET", "class/SubscribeForClass/" + student + "/" + classId + "/x", null);

        MyClasses classes = Robolectric.buildActivity(MyClasses.class).setup().get();
        // The attended fragment is added into the screen's container with commitNow so it exists
        // at once.
        classes.getSupportFragmentManager().beginTransaction().add(R.id.myclass, new ClassesAttendedFragment()).commitNow();
        row(fragment(classes, ClassesAttendedFragment.class).getView().findViewById(R.id.mcList), "Poetry now");

        ClassesAttended attended = Robolectric.buildActivity(ClassesAttended.class).setup().get();
        View row = row(attended.findViewById(R.id.classes_attended_recyclerview), "Poetry now");
        assertTrue(texts(row), texts(row).contains("Literature"));
        row.findViewById(R.id.rate_review_teacher).performClick();
        RateAndReview rate = Robolectric.buildActivity(RateAndReview.class, started(attended)).setup().get();
        waitFor(() -> "Poetry now".equals(((TextView) rate.findViewById(R.id.title_class)).getText().toString()));
        // Submitting with no stars shows a toast and stores nothing.
        rate.findViewById(R.id.submit_rr_class).performClick();
        idle();
        assertEquals("Please select rating", lastToast());
        assertTrue(SERVER.store.where("classRatings", "UserID", student).isEmpty());
        ((RatingBar) rate.findViewById(R.id.rate_class)).setRating(3);
        rate.findViewById(R.id.submit_rr_class).performClick();
        waitFor(() -> SERVER.store.where("classRatings", "UserID", student).size() == 1);
        // The stored rating is the three stars set, read as 3.0.
        assertEquals(3.0, SERVER.store.where("classRatings", "UserID", student).get(0).get("Rating").getAsDouble(), 0);
    }

    @Test
    public void dateAndGradeFilterNarrowUpcomingClasses() {
        String tutor = registerUser("tutor.dates@school.org", "secret12", "2").get("UserID").getAsString();
        postClass(tutor, "Soon lesson", 48, 2);
        postClass(tutor, "Later lesson", 24 * 8, 2);
        postClass(tutor, "Soon ninth-grade lesson", 48, 2);
        // The live store row is changed, so only this class becomes grade 9th.
        storedClass("Soon ninth-grade lesson").addProperty("Grades", "9th");
        user("student.dates@school.org", "1");
        MyClasses before = myClasses(0);
        before.findViewById(R.id.upcoming_filter_class).performClick();
        UpcomingFilterActivity filter = Robolectric.buildActivity(UpcomingFilterActivity.class, started(before)).setup().get();
        waitFor(() -> ((Spinner) filter.findViewById(R.id.syllabus_spinner)).getAdapter() != null);
        // From tomorrow to four days ahead; a class starting 48 hours and five minutes from now
        // lies inside, and one 192 hours away does not.
        pickDay(filter, R.id.fromDate_course, 1);
        pickDay(filter, R.id.toDate_course, 4);
        filter.findViewById(R.id.grades).performClick();
        // Position 6 of the grade dialog is "7th", as the field then shows.
        choose(6);
        assertEquals("7th", ((TextView) filter.findViewById(R.id.grades)).getText().toString());
        filter.findViewById(R.id.search_filter).performClick();
        Intent next = started(filter);
        // frgToLoad 0 opens the class screen on the upcoming tab; -1 is the default so a missing
        // extra fails.
        assertEquals(0, next.getIntExtra("frgToLoad", -1));

        MyClasses classes = Robolectric.buildActivity(MyClasses.class, next).setup().get();
        RecyclerView list = fragment(classes, AvailableClassesViewFragment.class).getView().findViewById(R.id.mcList);
        row(list, "Soon lesson");
        assertFalse(shows(list, "Later lesson"));
        assertFalse(shows(list, "Soon ninth-grade lesson"));
    }

    @Test
    public void upcomingFilterKeepsDatesPickedAfterReset() {
        String tutor = registerUser("tutor.reset@school.org", "secret12", "2").get("UserID").getAsString();
        postClass(tutor, "Soon after reset", 48, 2);
        postClass(tutor, "Later after reset", 24 * 8, 2);
        user("student.reset@school.org", "1");
        MyClasses before = myClasses(0);
        before.findViewById(R.id.upcoming_filter_class).performClick();
        UpcomingFilterActivity filter = Robolectric.buildActivity(UpcomingFilterActivity.class, started(before)).setup().get();
        waitFor(() -> ((Spinner) filter.findViewById(R.id.syllabus_spinner)).getAdapter() != null);
        // The reset happens before any date is picked, so the dates below must survive it.
        filter.findViewById(R.id.reset_filtet).performClick();
        idle();
        pickDay(filter, R.id.fromDate_course, 1);
        pickDay(filter, R.id.toDate_course, 4);
        // The from-date text as first shown, compared against the reopened filter.
        String from = ((TextView) filter.findViewById(R.id.from_Date)).getText().toString();
        filter.findViewById(R.id.search_filter).performClick();

        MyClasses classes = Robolectric.buildActivity(MyClasses.class, started(filter)).setup().get();
        RecyclerView list = fragment(classes, AvailableClassesViewFragment.class).getView().findViewById(R.id.mcList);
        row(list, "Soon after reset");
        assertFalse(shows(list, "Later after reset"));

        // reopened, the filter shows the day it searched from as it was picked
        classes.findViewById(R.id.upcoming_filter_class).performClick();
        UpcomingFilterActivity again = Robolectric.buildActivity(UpcomingFilterActivity.class, started(classes)).setup().get();
        idle();
        // The reopened filter shows the same from-date text it searched with.
        assertEquals(from, ((TextView) again.findViewById(R.id.from_Date)).getText().toString());
    }

    @Test
    public void upcomingClassesStartAgainFromTheFirstPageWhenTheTabComesBack() {
        String tutor = registerUser("tutor.pages@school.org", "secret12", "2").get("UserID").getAsString();
        for (int i = 1; i <= 12; i++) {
            // Twelve classes starting 49 to 60 hours ahead, so the search matches more than one
            // page.
            postClass(tutor, "Paged lesson " + i, 48 + i, 2);
        }
        user("student.pages@school.org", "1");
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        home.findViewById(R.id.menu_dashboard).performClick();
        home.findViewById(R.id.menu_my_classes).performClick();
        ActivityController<MyClasses> screen = Robolectric.buildActivity(MyClasses.class, started(home)).setup();
        MyClasses classes = screen.get();
        View upcoming = fragment(classes, AvailableClassesViewFragment.class).getView();
        RecyclerView list = upcoming.findViewById(R.id.mcList);
        // the user searches once the first list has come
        Dispatcher requests = ((OkHttpClient) RetrofitClientInstance.getRetrofitInstance().callFactory()).dispatcher();
        waitFor(() -> list.getAdapter() != null && requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        idle();
        search(upcoming, "Paged lesson");
        waitFor(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        idle();
        // a page of ten and the footer, then the last two once the user drags at the end
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollToPosition(10);
        // idleFor lets the main looper's clock move 200 ms so the scroll's layout and any delayed
        // work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(10, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        long t = SystemClock.uptimeMillis();
        // Down at y 200, move to y 100, up: the finger drags upward, as a user asks for more at
        // the end of a list.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
        // Thirteen items: all twelve classes and the footer, so the second page added the last
        // two.
        waitFor(() -> list.getAdapter().getItemCount() == 13);

        ViewPager tabs = classes.findViewById(R.id.viewpager);
        tabs.setCurrentItem(1);
        tabs.setCurrentItem(0);
        // Coming back to the tab reloads the search's first page of ten plus the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        // turned, the screen comes back with the search's first page
        screen.recreate();
        RecyclerView turned = fragment(screen.get(), AvailableClassesViewFragment.class).getView().findViewById(R.id.mcList);
        // The recreated screen's list, not the old one, must show the first page of the search
        // again.
        waitFor(() -> turned.getAdapter() != null && turned.getAdapter().getItemCount() == 11 && find(turned, "Paged lesson") != null);
    }

    @Test
    public void upcomingFilterRefusedForEndBeforeStartIsNotKept() {
        user("student.backwards@school.org", "1");
        MyClasses classes = myClasses(0);
        classes.findViewById(R.id.upcoming_filter_class).performClick();
        UpcomingFilterActivity filter = Robolectric.buildActivity(UpcomingFilterActivity.class, started(classes)).setup().get();
        waitFor(() -> ((Spinner) filter.findViewById(R.id.syllabus_spinner)).getAdapter() != null);
        // From four days ahead to tomorrow: the end lies before the start.
        pickDay(filter, R.id.fromDate_course, 4);
        pickDay(filter, R.id.toDate_course, 1);
        filter.findViewById(R.id.search_filter).performClick();
        idle();
        assertEquals("To date should be greater than From date ", lastToast());
        // The refused filter stays open instead of finishing.
        assertFalse(filter.isFinishing());
        filter.findViewById(R.id.back_filter).performClick();

        MyClasses reopened = myClasses(0);
        reopened.findViewById(R.id.upcoming_filter_class).performClick();
        UpcomingFilterActivity again = Robolectric.buildActivity(UpcomingFilterActivity.class, started(reopened)).setup().get();
        idle();
        // no date was kept: the fields show their hints
        assertEquals("From date", ((TextView) again.findViewById(R.id.from_Date)).getText().toString());
        assertEquals("To date", ((TextView) again.findViewById(R.id.to_Date)).getText().toString());
    }

    @Test
    public void tutorSyncsOwnClassesToDeviceCalendar() {
        String tutor = user("tutor.sync@school.org", "2").get("UserID").getAsString();
        postClass(tutor, "Sync me", 24, 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        FakeCalendar calendar = Robolectric.setupContentProvider(FakeCalendar.class, "com.android.calendar");
        MyClasses classes = Robolectric.buildActivity(MyClasses.class).setup().get();
        fragment(classes, MyClassesViewFragment.class);
        classes.findViewById(R.id.cal_my_class_tutor).performClick();
        Intent open = started(classes);
        // The calendar is opened for the tutor's own classes with fromWhere "myclass".
        assertEquals("myclass", open.getStringExtra("fromWhere"));
        CalendarForCourses cal = Robolectric.buildActivity(CalendarForCourses.class, open).setup().get();
        cal.findViewById(R.id.classes_txv).performClick();
        row(cal.findViewById(R.id.classListrecyclerview), "Sync me");
        cal.findViewById(R.id.sync_txv).performClick();
        // The test delivers the permission result itself, with request code 1 and both permissions
        // granted, so the sync goes on.
        cal.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Synced classes to Device Calendar", lastToast());
        assertTrue(calendar.titles.toString(), calendar.titles.contains("Sync me"));
    }

    @Test
    public void enrollingWithoutEnoughPointsOffersToBuyPoints() {
        String tutor = registerUser("tutor.paid@school.org", "secret12", "2").get("UserID").getAsString();
        // A class costing 50 points, which the new student cannot pay.
        String classId = postClass(tutor, "Paid robotics", 24, 2, 50).get("Class_id").getAsString();
        user("student.poor@school.org", "1");
        MyClasses classes = Robolectric.buildActivity(MyClasses.class).setup().get();
        View upcoming = fragment(classes, AvailableClassesViewFragment.class).getView();
        search(upcoming, "robotics");
        View row = row(upcoming.findViewById(R.id.mcList), "Paid robotics");
        // The upcoming row shows the price as "₹35.0 (50.0 Points)".
        assertTrue(texts(row), texts(row).contains("₹35.0 (50.0 Points)"));
        row.findViewById(R.id.btn_enroll).performClick();
        // Waits until an AlertDialog of either kind is showing, the answer to enrolling without
        // enough points.
        waitFor(() -> (latestDialog() instanceof android.app.AlertDialog || latestDialog() instanceof androidx.appcompat.app.AlertDialog)
                && latestDialog().isShowing());
        assertEquals("Buy Points", positiveButton().getText().toString());
        // The refused enrolment adds no subscription.
        assertTrue(SERVER.store.where("classSubscriptions", "Class_id", classId).isEmpty());
        // Dismissed so the next latestDialog calls do not find this dialog still on screen.
        latestDialog().dismiss();

        // the same price on the course list and the course's details
        View course = availableCourse(classes, "robotics", "Paid robotics");
        // The course list shows the points without a decimal, as "₹35.0 (50 Points)".
        assertTrue(texts(course), texts(course).contains("₹35.0 (50 Points)"));
        course.findViewById(R.id.cardView).performClick();
        CourseDetails details = Robolectric.buildActivity(CourseDetails.class, started(classes)).setup().get();
        // The course details show the rupee price with two decimals, "₹35.00 (50 Points)".
        waitFor(() -> texts(details.getWindow().getDecorView()).contains("₹35.00 (50 Points)"));
    }

    @Test
    public void studentOpensTestDetails() {
        String tutor = tutorWhoTeaches("tutor.quiz@school.org", "Ravi", "Iyer");
        JsonObject test = new JsonObject();
        test.addProperty("UserID", tutor);
        test.addProperty("TestTitle", "Fractions quiz");
        test.addProperty("SubjectID", 4);
        test.addProperty("Sub_SubjectID", 8);
        test.addProperty("GradeID", 7);
        test.addProperty("SharedType", 1);
        test.addProperty("Duration", "20");
        test.addProperty("QuestionsCount", 5);
        test.addProperty("IsActive", true);
        // The new TestID is passed as "classUniqueId", the same extra the class details use.
        String testId = call("POST", "CreateTest", test).getAsJsonObject("ControlsData").get("TestID").getAsString();
        user("student.quiz@school.org", "1");
        ClassAndTestDetails details = Robolectric.buildActivity(ClassAndTestDetails.class, new Intent()
                .putExtra("classUniqueId", testId).putExtra("fromWhere", "test")).setup().get();
        waitFor(() -> texts(details.getWindow().getDecorView()).contains("Fractions quiz"));
        String shown = texts(details.getWindow().getDecorView());
        // "3 years" comes from the WorkExperience "3" given by tutorWhoTeaches.
        assertTrue(shown, shown.contains("Ravi Iyer") && shown.contains("3 years"));
        assertEquals("Math", ((TextView) details.findViewById(R.id.speciality)).getText().toString());
        assertEquals("7th", ((TextView) details.findViewById(R.id.info_grades)).getText().toString());
        assertEquals("Start Test", ((Button) details.findViewById(R.id.start_info)).getText().toString());
    }

    @Test
    public void calendarTabListsEnrolledClasses() {
        String tutor = registerUser("tutor.calendar@school.org", "secret12", "2").get("UserID").getAsString();
        String classId = postClass(tutor, "Calendar chem", 24, 1).get("Class_id").getAsString();
        String student = user("student.calendar@school.org", "1").get("UserID").getAsString();
        call("GET", "class/SubscribeForClass/" + student + "/" + classId + "/x", null);
        MyClasses classes = Robolectric.buildActivity(MyClasses.class).setup().get();
        // commitNow attaches the fragment at once so its view exists for the clicks below.
        classes.getSupportFragmentManager().beginTransaction().add(R.id.myclass, new CalendarCourseFragment()).commitNow();
        View calendar = fragment(classes, CalendarCourseFragment.class).getView();
        calendar.findViewById(R.id.classes_txv).performClick();
        // Subject 1 shows as "Science".
        assertTrue(texts(row(calendar.findViewById(R.id.classList_recyclerview), "Calendar chem")).contains("Science"));
    }

    @Test
    public void subjectFilterNarrowsTutorsOwnClasses() {
        String tutor = user("tutor.ownfilter@school.org", "2").get("UserID").getAsString();
        postClass(tutor, "Own grammar", 24, 3);
        postClass(tutor, "Own circuits", 24, 2);
        TutorClassesFilterActivity filter = Robolectric.buildActivity(TutorClassesFilterActivity.class).setup().get();
        pickFirstCountrySyllabusAndThirdSubject(filter);
        filter.findViewById(R.id.search_filter).performClick();
        MyClasses classes = Robolectric.buildActivity(MyClasses.class, started(filter)).setup().get();
        RecyclerView list = fragment(classes, MyClassesViewFragment.class).getView().findViewById(R.id.mcList);
        row(list, "Own grammar");
        assertFalse(shows(list, "Own circuits"));
    }

    @Test
    public void tutorClearsSavedSyllabusInClassFilter() {
        user("tutor.clearfilter@school.org", "2");
        MyClasses classes = myClasses(1);
        classes.findViewById(R.id.filter_class).performClick();
        MyClassFilterActivity filter = Robolectric.buildActivity(MyClassFilterActivity.class, started(classes)).setup().get();
        pickFirstCountrySyllabusAndThirdSubject(filter);
        filter.findViewById(R.id.search_filter).performClick();

        // opened again, the saved syllabus is shown; the tutor picks the "Syllabus" hint to clear it
        MyClasses filtered = Robolectric.buildActivity(MyClasses.class, started(filter)).setup().get();
        filtered.findViewById(R.id.filter_class).performClick();
        MyClassFilterActivity again = Robolectric.buildActivity(MyClassFilterActivity.class, started(filtered)).setup().get();
        Spinner savedSyllabus = again.findViewById(R.id.syllabus_spinner);
        // The reopened filter restores position 1 asynchronously, so the wait ends only once the
        // saved syllabus is back.
        waitFor(() -> savedSyllabus.getSelectedItemPosition() == 1);
        savedSyllabus.setSelection(0);
        idle();
        assertEquals(0, savedSyllabus.getSelectedItemPosition());
        again.findViewById(R.id.search_filter).performClick();

        MyClasses cleared = Robolectric.buildActivity(MyClasses.class, started(again)).setup().get();
        cleared.findViewById(R.id.filter_class).performClick();
        MyClassFilterActivity third = Robolectric.buildActivity(MyClassFilterActivity.class, started(cleared)).setup().get();
        idle();
        // The third opening keeps the cleared syllabus at the hint position.
        assertEquals(0, ((Spinner) third.findViewById(R.id.syllabus_spinner)).getSelectedItemPosition());
    }

    @Test
    public void courseCalendarSyncsEnrolledClassesToDeviceCalendar() {
        String tutor = registerUser("tutor.coursecal@school.org", "secret12", "2").get("UserID").getAsString();
        String classId = postClass(tutor, "Synced biology", 24, 1).get("Class_id").getAsString();
        String student = user("student.coursecal@school.org", "1").get("UserID").getAsString();
        call("GET", "class/SubscribeForClass/" + student + "/" + classId + "/x", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        FakeCalendar calendar = Robolectric.setupContentProvider(FakeCalendar.class, "com.android.calendar");
        MyClasses classes = Robolectric.buildActivity(MyClasses.class).setup().get();
        classes.getSupportFragmentManager().beginTransaction().add(R.id.myclass, new ClassesForCourseFragment()).commitNow();
        View sync = fragment(classes, ClassesForCourseFragment.class).getView().findViewById(R.id.sync_txv);
        // The tap is repeated on each check because the class list may still be loading when sync
        // is first pressed; the wait ends at the first sync that writes the class.
        waitFor(() -> {
            sync.performClick();
            return calendar.titles.contains("Synced biology");
        });
        // Only the one enrolled class was written.
        assertEquals(1, calendar.titles.size());
    }

    @Test
    public void classCalendarListsEnrolledClasses() {
        String tutor = registerUser("tutor.events@school.org", "secret12", "2").get("UserID").getAsString();
        String classId = postClass(tutor, "Evening verbs", 24, 3).get("Class_id").getAsString();
        String student = user("student.events@school.org", "1").get("UserID").getAsString();
        call("GET", "class/SubscribeForClass/" + student + "/" + classId + "/x", null);
        // The extra key here is "fromwhere" in lower case, unlike the "fromWhere" the other
        // screens take.
        CalendarEventsActivity events = Robolectric.buildActivity(CalendarEventsActivity.class, new Intent()
                .putExtra("fromwhere", "subscribedclass").putStringArrayListExtra("dates", new ArrayList<>())).setup().get();
        events.findViewById(R.id.classes_txv).performClick();
        assertTrue(texts(row(events.findViewById(R.id.classListrecyclerview), "Evening verbs")).contains("English"));
    }
}
