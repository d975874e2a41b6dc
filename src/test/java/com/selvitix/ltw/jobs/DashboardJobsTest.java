/*
 * Robolectric tests drive the home dashboard and the screens it opens: the feed, calendar, side
 * menu, notification list, invite screen and STEM filter. Each test first stores data through
 * `call`, then signs a user in by saving the sign-in answer into shared preferences, and only then
 * builds the activities. Network answers arrive asynchronously, so `settle`, `waitFor` and
 * `idleFor` hold the test until the app's requests are done and the main looper has run.
 * Assertions read both what the views show and the records that `SERVER.store` holds afterwards.
 * Started activities are not launched by Robolectric, so each test rebuilds the next screen from
 * the `Intent` that `started` returns.
 */
package com.selvitix.ltw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.AppTest;
import com.selvitix.ltw.R;
import com.selvitix.ltw.generalClasses.ChangePassword;
import com.selvitix.ltw.learnteachworld.AccountActivity;
import com.selvitix.ltw.learnteachworld.HomeDashboard.DashboardActivity;
import com.selvitix.ltw.learnteachworld.InviteFriendsActivity;
import com.selvitix.ltw.learnteachworld.MyClass.ClassAndTestDetails;
import com.selvitix.ltw.learnteachworld.MyClass.MyClasses;
import com.selvitix.ltw.learnteachworld.MyContent.FollowCategoryActivity;
import com.selvitix.ltw.learnteachworld.MyContent.MyContentActivity;
import com.selvitix.ltw.learnteachworld.MyGroup.MyGroups;
import com.selvitix.ltw.learnteachworld.Notifications.NotificationListActivity;
import com.selvitix.ltw.learnteachworld.SideMenu.FollowQuestions;
import com.selvitix.ltw.learnteachworld.SideMenu.FollowUsers;
import com.selvitix.ltw.learnteachworld.SideMenu.HowDowsItworks;
import com.selvitix.ltw.learnteachworld.SideMenu.MyFollowers;
import com.selvitix.ltw.learnteachworld.SideMenu.SearchUser;
import com.selvitix.ltw.learnteachworld.SideMenu.Terms;
import com.selvitix.ltw.learnteachworld.StemFilterActivity;
import com.selvitix.ltw.learnteachworld.mytest.MyTest;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Uses `call`, `registerUser`, `waitFor`, `texts`, `started`, `lastToast` and `SERVER`, which are
 * inherited from `AppTest`.
 */
public class DashboardJobsTest extends AppTest {

    /** The filter screen keeps its "applied" flag in a static, as for the life of the app's process. */
    @Before
    @After
    public void forgetFilter() {
        // Runs both before and after each test, so a filter ticked in one test cannot narrow the
        // feed that a later test expects to see in full.
        StemFilterActivity.isFilterApplied = false;
    }

    // ---- helpers ----

    private static JsonObject json(Object... namesAndValues) {
        // Reads the arguments as name/value pairs, so `json("SubjectID", 1, "Title", "x")` gives
        // `{"SubjectID":1,"Title":"x"}`; an odd count throws at `i + 1`.
        JsonObject o = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Object v = namesAndValues[i + 1];
            // Numbers stay JSON numbers; anything else goes through `String.valueOf`, so a null
            // value is stored as the text "null".
            if (v instanceof Number) {
                o.addProperty((String) namesAndValues[i], (Number) v);
            } else {
                o.addProperty((String) namesAndValues[i], String.valueOf(v));
            }
        }
        return o;
    }

    /**
     * Every user shares the same password, which `signIn` relies on; in these tests "3" is passed
     * for tutors and "1" for students.
     */
    private static String user(String email, String personType) {
        return registerUser(email, "secret12", personType).get("UserID").getAsString();
    }

    /** Registers and signs in; the sign-in answer is stored as LoginActivity stores it. */
    private static String signIn(String email, String personType) {
        String id = user(email, personType);
        // The password is sent through `MyUtility.encryptPassword`, unlike in `user`, where
        // `registerUser` receives it as typed.
        JsonObject answer = call("POST", "Users/UserSignin",
                json("EmailID", email, "Password", MyUtility.encryptPassword("secret12")));
        // Saving the answer must happen before any activity is built, because the screens read the
        // signed-in user from shared preferences.
        MyUtility.saveUserDataInSharedPref(RuntimeEnvironment.getApplication(), new Gson().fromJson(answer, SharedPrefUserData.class));
        return id;
    }

    private static void ask(String userId, String text, int subjectId, int topicId) {
        call("POST", "Users/AskQuestions", json("UserID", userId, "Questions", text, "SubjectID", subjectId, "Sub_SubjectID", topicId));
    }

    private static String utc(LocalDateTime t) {
        // The pattern has no zone or offset, so callers must pass times that are already in UTC.
        return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    /** A class of the tutor starting in the given minutes from now, an hour long; its id. */
    private static String createClass(String tutorId, String title, long inMinutes) {
        // Example: with `inMinutes` = 1440 the class starts a day from now, UTC, and the end time
        // below is one hour after the start; `withNano(0)` leaves whole seconds only.
        LocalDateTime start = LocalDateTime.now(ZoneOffset.UTC).plusMinutes(inMinutes).withNano(0);
        // The new class id is read from the answer's `ControlsData.Class_id`.
        return call("POST", "class/CreateClass", json("userid", tutorId, "title", title, "SubjectID", 1, "Sub_SubjectID", 1,
                "UTC_ClassStartDatetime", utc(start), "UTC_ClassEndtime", utc(start.plusHours(1))))
                .getAsJsonObject("ControlsData").get("Class_id").getAsString();
    }

    private static DashboardActivity dashboard() {
        // `setup()` takes the activity through create, start and resume, so its first requests are
        // already in flight when this returns.
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /** The calendar tab's class list, opened by its tab and its classes link. */
    private static RecyclerView calendarClasses(DashboardActivity home) {
        ((TabLayout) home.findViewById(R.id.tabs_dashboard)).getTabAt(1).select();
        // The calendar tab loads before its classes link is usable, so the tab's requests must
        // finish before the click.
        settle();
        home.findViewById(R.id.classes_txv).performClick();
        return home.findViewById(R.id.classList_recyclerview);
    }

    /** Lets the clock run (snackbars, timers, frames), then idles. */
    private static void idleFor(long millis) {
        // Moves the paused main looper's clock forward and runs every task that falls due, which
        // is how delayed work such as debounces and snackbar timeouts fires in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the app has no request in flight and their answers have been handled. */
    private static void settle() {
        // Watches the dispatcher of the app's own Retrofit client; the cast holds only while that
        // client's call factory is an `OkHttpClient`.
        Dispatcher requests = ((OkHttpClient) RetrofitClientInstance.getRetrofitInstance().callFactory()).dispatcher();
        // Runs two rounds because handling one answer can start a further request, which would be
        // missed after a single wait.
        for (int i = 0; i < 2; i++) {
            waitFor(() -> requests.runningCallsCount() == 0 && requests.queuedCallsCount() == 0);
            idleFor(50);
        }
    }

    /** The list's row at a position, after a layout pass. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Without a layout pass first, `findViewHolderForAdapterPosition` can return null for rows
        // the adapter has only just received.
        idleFor(50);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The swipe the list's ItemTouchHelper reports when a row is flung left. */
    private static void swipeLeft(RecyclerView list, int position) throws Exception {
        // The `ItemTouchHelper` is attached to the list as an item decoration, so scanning the
        // decorations finds it.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The callback is private, so reflection reads it, and the test calls `onSwiped`
                // directly with `LEFT` instead of faking a fling gesture.
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i))).onSwiped(row(list, position), ItemTouchHelper.LEFT);
                return;
            }
        }
        // Reached only when no decoration is an `ItemTouchHelper`.
        throw new AssertionError("the list takes no swipes");
    }

    private static String startedClass(Activity activity) {
        Intent next = started(activity);
        // Returns null when nothing was started; otherwise returns the full class name of the
        // started screen.
        return next == null ? null : next.getComponent().getClassName();
    }

    // ---- home feed ----

    @Test
    public void homeFeedShowsWhatOthersStored() {
        // The tutor stores a question, a class starting in 30 minutes and a group before the
        // student exists, so the feed must show content stored by others.
        String tutor = user("feed.tutor@school.org", "3");
        ask(tutor, "Why is the sky blue?", 1, 1);
        createClass(tutor, "Optics live", 30);
        call("POST", "CreateGroup", json("UserID", tutor, "Title", "Optics club", "SharedType", 1, "SubjectID", 1));
        String me = signIn("feed.student@school.org", "1");
        // Gives the signed-in student a follow notification, which the feed's notification rows
        // must show.
        call("GET", "Users/FollowUser/" + tutor + "/" + me + "/1", null);

        DashboardActivity home = dashboard();
        View feed = home.findViewById(R.id.swipe_container);
        waitFor(() -> texts(feed).contains("Why is the sky blue?") && texts(feed).contains("Optics club")
                && texts(feed).contains("Ann Lee started following you"));
        // the feed shows the first three classes on offer, soonest first (other tests' classes may come first)
        JsonArray offered = call("GET", "class/AvailableClassesNew/" + me, null).getAsJsonObject("ControlsData").getAsJsonArray("ClassList");
        assertTrue(offered.toString().contains("Optics live"));
        View classes = home.findViewById(R.id.classes_recyclerview);
        // `Math.min` covers a list shorter than three; each of the first titles must appear in the
        // classes list.
        for (int i = 0; i < Math.min(3, offered.size()); i++) {
            String title = offered.get(i).getAsJsonObject().get("title").getAsString();
            waitFor(() -> texts(classes).contains(title));
        }
        // The section heading is checked only after the content has loaded.
        assertTrue(texts(feed).contains("Top Classes for you"));
    }

    @Test
    public void upVoteAndReportFromAFeedRow() {
        // The asker is a different user, so the vote and the report both come from the signed-in
        // student.
        String asker = user("vote.asker@school.org", "1");
        ask(asker, "What is a prime number?", 4, 8);
        String me = signIn("vote.student@school.org", "1");

        DashboardActivity home = dashboard();
        RecyclerView questions = home.findViewById(R.id.qtn_ans_recyclerview);
        waitFor(() -> texts(questions).contains("What is a prime number?"));
        View row = row(questions, 0).itemView;
        assertTrue(texts(row).contains("What is a prime number?"));

        row.findViewById(R.id.upvote).performClick();
        TextView votes = row.findViewById(R.id.upvote_text);
        // Right after the click the count reads "1 " with a trailing space; after a rebind it
        // reads "1", and both forms are asserted.
        waitFor(() -> votes.getText().toString().equals("1 "));
        assertEquals(1, SERVER.store.where("questionVotes", "UserID", me).size());
        // bound again, as when it scrolls back into view, the row keeps the vote
        questions.getAdapter().notifyItemChanged(0);
        settle();
        assertEquals("1", ((TextView) row(questions, 0).itemView.findViewById(R.id.upvote_text)).getText().toString());

        row.findViewById(R.id.downvote).performClick();
        // The downvote button opens a report dialog, and `ok_report` confirms the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_report).performClick();
        waitFor(() -> "The question has been reported as offensive".equals(lastToast()));
        assertEquals(1, SERVER.store.where("questionReports", "UserID", me).size());
    }

    @Test
    public void moreQuestionsFromTheFeedListThemAndTakeAnUpVote() {
        String asker = user("more.asker@school.org", "1");
        ask(asker, "Why do magnets attract iron?", 1, 1);
        String me = signIn("more.student@school.org", "1");

        DashboardActivity home = dashboard();
        waitFor(() -> home.findViewById(R.id.more_qtn_ans).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.more_qtn_ans).performClick();
        // The "more" link opens the content screen with `fragmentToLoad` set to 0.
        Intent next = started(home);
        assertEquals(0, next.getIntExtra("fragmentToLoad", -1));
        // The content screen is built from the started intent so that it receives the same extras.
        MyContentActivity more = Robolectric.buildActivity(MyContentActivity.class, next).setup().get();
        RecyclerView questions = more.findViewById(R.id.recyclerview_home);
        waitFor(() -> texts(questions).contains("Why do magnets attract iron?"));

        View row = row(questions, 0).itemView;
        row.findViewById(R.id.upvote).performClick();
        waitFor(() -> ((TextView) row.findViewById(R.id.upvote_text)).getText().toString().equals("1 "));
        assertEquals(1, SERVER.store.where("questionVotes", "UserID", me).size());
        // bound again, as when it scrolls back into view, the row keeps the vote
        questions.getAdapter().notifyItemChanged(0);
        settle();
        assertEquals("1", ((TextView) row(questions, 0).itemView.findViewById(R.id.upvote_text)).getText().toString());
    }

    @Test
    public void swipeDeletesANotificationFromTheHomeFeed() throws Exception {
        // Following the signed-in user gives exactly one notification, so row 0 is that
        // notification.
        String fan = user("swipe.fan@school.org", "1");
        String me = signIn("swipe.me@school.org", "1");
        call("GET", "Users/FollowUser/" + fan + "/" + me + "/1", null);

        DashboardActivity home = dashboard();
        RecyclerView notes = home.findViewById(R.id.notification_list_recyclerview);
        waitFor(() -> notes.getAdapter() != null && notes.getAdapter().getItemCount() == 1);
        swipeLeft(notes, 0);
        // The row leaves the adapter as soon as it is swiped, while the server still holds it
        // until the snackbar ends.
        assertEquals(0, notes.getAdapter().getItemCount());
        // UNDO brings the row back and deletes nothing
        idleFor(500);
        home.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idleFor(1000);
        settle();
        // After UNDO both the adapter and the store still hold the single notification.
        assertEquals(1, notes.getAdapter().getItemCount());
        assertEquals(1, SERVER.store.where("notifications", "UserID", me).size());

        swipeLeft(notes, 0);
        idleFor(5000); // the snackbar offering UNDO times out, then the delete goes out
        // The second swipe has no UNDO, so once the clock has passed the snackbar's timeout the
        // store must empty.
        waitFor(() -> SERVER.store.where("notifications", "UserID", me).isEmpty());
        waitFor(() -> "Notification deleted successfully".equals(lastToast()));
    }

    // ---- calendar ----

    @Test
    public void tutorsCalendarMarksTheirOwnClass() {
        // A tutor signed in with their own class a day ahead must see it in the calendar's class
        // list.
        String tutor = signIn("cal.own.tutor@school.org", "3");
        createClass(tutor, "Optics lab", 24 * 60);
        DashboardActivity home = dashboard();
        RecyclerView classes = calendarClasses(home);
        waitFor(() -> texts(classes).contains("Optics lab"));
    }

    @Test
    public void calendarListsMyClassToJoinRateAndLeave() {
        String tutor = user("cal.tutor@school.org", "3");
        String classId = createClass(tutor, "Lens workshop", 24 * 60);
        String me = signIn("cal.student@school.org", "1");
        // The student is subscribed by a direct call, so the calendar has one class for them.
        call("GET", "class/SubscribeForClass/" + me + "/" + classId + "/C" + classId, null);

        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity home = screen.get();
        RecyclerView classes = calendarClasses(home);
        waitFor(() -> texts(classes).contains("Lens workshop"));
        // The expected day comes from the app's own UTC-to-local conversion of the stored start
        // time, so the check holds in any time zone.
        String day = MyUtility.convertUtcToLocalDate(SERVER.store.find("classes", "Class_id", classId).get("UTC_ClassStartDatetime").getAsString());
        View row = row(classes, 0).itemView;
        assertTrue(texts(row), texts(row).contains(day));

        // Joining the class must store a join record for the student.
        row.findViewById(R.id.join_class).performClick();
        waitFor(() -> !SERVER.store.where("classJoins", "UserID", me).isEmpty());

        // back on the screen after the class, the student is asked to rate it
        screen.pause().resume();
        Dialog rate = ShadowDialog.getLatestDialog();
        waitFor(() -> ((TextView) rate.findViewById(R.id.title_class)).getText().toString().equals("Lens workshop"));
        ((RatingBar) rate.findViewById(R.id.rate_class)).setRating(4);
        // The class and the teacher are rated with separate submit buttons; the dialog closes only
        // after both have been submitted.
        rate.findViewById(R.id.submit_rr_class).performClick();
        ((RatingBar) rate.findViewById(R.id.rate_teacher)).setRating(5);
        rate.findViewById(R.id.submit_rr_teacher).performClick();
        waitFor(() -> !rate.isShowing());
        // A delta of 0 requires exactly the four stars that were set on the bar.
        assertEquals(4.0, SERVER.store.find("classRatings", "UserID", me).get("Rating").getAsDouble(), 0);
        // The teacher rating must be stored against the class's tutor.
        assertEquals(tutor, SERVER.store.find("tutorRatings", "UserID", me).get("TutorUserID").getAsString());

        settle();
        // Reopens the class list after the rating requests have settled.
        home.findViewById(R.id.classes_txv).performClick();
        waitFor(() -> texts(classes).contains("Lens workshop"));
        // Unsubscribing asks for confirmation, and the positive button carries it out.
        row(classes, 0).itemView.findViewById(R.id.unsubscribe_class).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> SERVER.store.where("classSubscriptions", "UserID", me).isEmpty());
        // The row must also leave the list, not just the subscription record.
        waitFor(() -> classes.getAdapter().getItemCount() == 0);
    }

    @Test
    public void pendingRatingOpensOnceAndSkipClosesIt() {
        String tutor = user("cal.skip.tutor@school.org", "3");
        String classId = createClass(tutor, "Prism basics", 24 * 60);
        String me = signIn("cal.skip.student@school.org", "1");
        call("GET", "class/SubscribeForClass/" + me + "/" + classId + "/C" + classId, null);

        DashboardActivity home = dashboard();
        RecyclerView classes = calendarClasses(home);
        waitFor(() -> texts(classes).contains("Prism basics"));
        row(classes, 0).itemView.findViewById(R.id.join_class).performClick();
        waitFor(() -> !SERVER.store.where("classJoins", "UserID", me).isEmpty());

        // the app opened again asks for the rating once, and skip closes the prompt
        dashboard();
        settle();
        Dialog rate = null;
        // Scans every dialog shown so far and keeps the last one that is still showing and has a
        // skip button.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.skip_rate) != null) {
                rate = shown;
            }
        }
        assertEquals("Prism basics", ((TextView) rate.findViewById(R.id.title_class)).getText().toString());
        rate.findViewById(R.id.skip_rate).performClick();
        settle();
        // After skip, no rating prompt with a skip button may remain showing, from either
        // dashboard.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && shown.findViewById(R.id.skip_rate) != null);
        }
    }

    // ---- side menu ----

    @Test
    public void everySideMenuEntryOpensItsScreen() {
        signIn("menu.user@school.org", "1");
        DashboardActivity home = dashboard();
        // Opens the side menu so that its rows can be clicked.
        home.findViewById(R.id.menu_dashboard).performClick();

        // `rows` and `screens` are parallel arrays: clicking `rows[i]` must start `screens[i]`;
        // the profile header and My Account both lead to the account screen.
        int[] rows = {R.id.header_profile_layout, R.id.menu_my_account, R.id.menu_my_content, R.id.menu_my_classes,
                R.id.menu_my_tests, R.id.menu_my_groups, R.id.menu_notifications, R.id.menu_search_users,
                R.id.menu_invite_friends, R.id.menu_filter};
        Class<?>[] screens = {AccountActivity.class, AccountActivity.class, MyContentActivity.class, MyClasses.class,
                MyTest.class, MyGroups.class, NotificationListActivity.class, SearchUser.class,
                InviteFriendsActivity.class, StemFilterActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), startedClass(home));
        }

        ExpandableListView menu = home.findViewById(R.id.expandable_menu_dashboard);
        // Packed positions name rows of the expandable menu: the first four children of group 0,
        // then groups 3, 4 and 6.
        long[] entries = {ExpandableListView.getPackedPositionForChild(0, 0), ExpandableListView.getPackedPositionForChild(0, 1),
                ExpandableListView.getPackedPositionForChild(0, 2), ExpandableListView.getPackedPositionForChild(0, 3),
                ExpandableListView.getPackedPositionForGroup(3), ExpandableListView.getPackedPositionForGroup(4),
                ExpandableListView.getPackedPositionForGroup(6)};
        Class<?>[] entryScreens = {FollowUsers.class, MyFollowers.class, FollowCategoryActivity.class, FollowQuestions.class,
                HowDowsItworks.class, ChangePassword.class, Terms.class};
        // Group 0 must be expanded, or its children have no flat position to click.
        menu.expandGroup(0);
        for (int i = 0; i < entries.length; i++) {
            // `getFlatListPosition` turns the packed position into the list row that is clicked;
            // the view is null and the id is 0.
            menu.performItemClick(null, menu.getFlatListPosition(entries[i]), 0);
            Intent next = started(home);
            assertEquals(entryScreens[i].getName(), next.getComponent().getClassName());
            // Only screens in the `SideMenu` package are built, so the change-password and
            // follow-category screens are checked only by their intent.
            if (entryScreens[i].getPackage().equals(Terms.class.getPackage())) {
                // the side menu's own screens open and stay
                Activity screen = Robolectric.buildActivity(entryScreens[i].asSubclass(Activity.class), next).setup().get();
                settle();
                // A screen that finished itself on setup would fail here, and the class name in
                // the message shows which one it was.
                assertFalse(entryScreens[i].getSimpleName(), screen.isFinishing());
            }
        }
    }

    // ---- notifications ----

    /** The list screen as the dashboard's bell opens it. */
    private static NotificationListActivity openNotifications(DashboardActivity home) {
        // The bell on the dashboard must open the notification list.
        home.findViewById(R.id.notification_dashboard).performClick();
        Intent next = started(home);
        assertEquals(NotificationListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationListActivity.class, next).setup().get();
    }

    private static void longPress(RecyclerView list, int position) {
        View child = row(list, position).itemView;
        // Touches the centre of the row, in the list's own coordinates.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the press past the tap timeout plus the long-press timeout, with 100 ms to spare,
        // so the long-press fires.
        idleFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
        // Ends with CANCEL rather than UP, so no click follows the long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
    }

    @Test
    public void notificationListOpensReadsDeletesAndClears() throws Exception {
        // The setup yields three notifications for the signed-in student: the tutor's follow, the
        // review of the test, and a second follow.
        String tutor = user("note.tutor@school.org", "3");
        String me = signIn("note.student@school.org", "1");
        call("GET", "Users/FollowUser/" + tutor + "/" + me + "/1", null);
        String test = call("POST", "CreateTest", json("UserID", tutor, "TestTitle", "Light quiz"))
                .getAsJsonObject("ControlsData").get("TestID").getAsString();
        call("POST", "AnswerTest", json("TestID", test, "UserID", me));
        call("GET", "ReviewTestScore/" + test + "/" + me + "?score=0", null);
        call("GET", "Users/FollowUser/" + user("note.fan@school.org", "1") + "/" + me + "/1", null);

        NotificationListActivity list = openNotifications(dashboard());
        RecyclerView rows = list.findViewById(R.id.notification_list_recyclerview);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertTrue(texts(rows).contains("Ann Lee reviewed your test Light quiz"));

        // a tapped test notification is marked read, and the app asks whether the test was taken
        View reviewed = row(rows, 1).itemView;
        assertTrue(texts(reviewed).contains("reviewed your test"));
        assertEquals(View.VISIBLE, reviewed.findViewById(R.id.notification_isRead).getVisibility());
        reviewed.findViewById(R.id.notification_view_foreground).performClick();
        // Tapping must set `isRead` on at least one of the student's stored notifications.
        waitFor(() -> SERVER.store.where("notifications", "UserID", me).stream().anyMatch(n -> n.get("isRead").getAsBoolean()));
        // The details screen starts only after the server answers, so the test waits for the
        // intent.
        Intent opened = waitForStart(list);
        assertEquals(ClassAndTestDetails.class.getName(), opened.getComponent().getClassName());
        // The details screen receives the test id in the `classUniqueId` extra.
        assertEquals(test, opened.getStringExtra("classUniqueId"));
        assertEquals(View.GONE, row(rows, 1).itemView.findViewById(R.id.notification_isRead).getVisibility());

        // The swipe deletes one of the three rows, which leaves two once the delayed delete has
        // gone out.
        swipeLeft(rows, 0);
        idleFor(5000); // the snackbar offering UNDO times out, then the delete goes out
        waitFor(() -> SERVER.store.where("notifications", "UserID", me).size() == 2);

        // A long press starts selection mode on the list.
        longPress(rows, 0);
        // The action-mode menu is held in a private field, so reflection reads it to trigger the
        // select-all and delete actions.
        Field mode = NotificationListActivity.class.getDeclaredField("context_menu");
        mode.setAccessible(true);
        Menu actions = (Menu) mode.get(list);
        actions.performIdentifierAction(R.id.select_all, 0);
        actions.performIdentifierAction(R.id.item_delete, 0);
        // Deleting asks for confirmation; after it the list and the store must both be empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> SERVER.store.where("notifications", "UserID", me).isEmpty());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void aRowTappedAfterASwipeDeleteLosesItsUnreadMarker() throws Exception {
        // Three follows give three notifications for the signed-in user.
        String me = signIn("stale.row@school.org", "1");
        for (int i = 0; i < 3; i++) {
            call("GET", "Users/FollowUser/" + user("stale.fan" + i + "@school.org", "1") + "/" + me + "/1", null);
        }
        NotificationListActivity list = openNotifications(dashboard());
        RecyclerView rows = list.findViewById(R.id.notification_list_recyclerview);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);

        // The swipe removes row 0 from the adapter right away, so the row now at position 0 was
        // row 1 before the swipe.
        swipeLeft(rows, 0);
        row(rows, 0).itemView.findViewById(R.id.notification_view_foreground).performClick();
        // The tapped row loses its unread marker while the next row keeps its marker, so the tap
        // must act on the row that is now at position 0.
        assertEquals(View.GONE, row(rows, 0).itemView.findViewById(R.id.notification_isRead).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 1).itemView.findViewById(R.id.notification_isRead).getVisibility());
    }

    private static Intent waitForStart(Activity activity) {
        // A one-element array lets the lambda hand out the intent it found; the wait repeats until
        // `started` returns non-null.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(activity)) != null);
        return next[0];
    }

    @Test
    public void noNotificationsSaysSo() {
        // A newly signed-in user has no notifications.
        signIn("quiet.user@school.org", "1");
        DashboardActivity home = dashboard();
        // The shimmer hides once loading is done, so the visibility of the empty-state views is
        // only checked after that.
        waitFor(() -> home.findViewById(R.id.shimmer_layout_notification).getVisibility() == View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.notification_sw).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.more_notification).getVisibility());

        NotificationListActivity list = openNotifications(home);
        // The list screen reports an empty result with a toast and keeps an empty adapter.
        waitFor(() -> "no notifications".equals(lastToast()));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.notification_list_recyclerview)).getAdapter().getItemCount());
    }

    // ---- invite friends, STEM filter ----

    @Test
    public void inviteFriendsFoundBySearchAndByAddress() {
        // A registered user whose address the search can find by its first letters.
        user("zed.friend@school.org", "1");
        String me = signIn("inviter@school.org", "1");
        DashboardActivity home = dashboard();
        home.findViewById(R.id.menu_invite_friends).performClick();
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class, started(home)).setup().get();

        AutoCompleteTextView address = invite.findViewById(R.id.add_emails_invite);
        address.setText("zed.fr");
        // 1500 ms clears the one-second debounce with time to spare before the search request
        // runs.
        idleFor(1500); // the search starts a second after the typing stops
        waitFor(() -> address.getAdapter() != null && address.getAdapter().getCount() == 1);
        // Builds the suggestion's view straight from the adapter; `text1` is a checkbox, and
        // clicking it selects that friend.
        CheckBox suggestion = address.getAdapter().getView(0, null, null).findViewById(R.id.text1);
        assertEquals("zed.friend@school.org", suggestion.getText().toString());
        suggestion.performClick();

        // A typed address that belongs to no user is added with the submit button.
        address.setText("new.pal@mail.org");
        invite.findViewById(R.id.submit_emailids_invite).performClick();
        invite.findViewById(R.id.invite_btn).performClick();
        waitFor(invite::isFinishing);
        // The suggested friend and the typed address give two invitations.
        assertEquals("Invitation sent to 2 friends", lastToast());
        assertEquals(2, SERVER.store.where("invitations", "UserID", me).size());
        assertNotNull(SERVER.store.find("invitations", "EmailID", "new.pal@mail.org"));
    }

    @Test
    public void stemFilterNarrowsTheHomeFeed() {
        String asker = user("filter.asker@school.org", "1");
        // Two questions with different subjects and topics: 1/1 and 4/8.
        ask(asker, "How do lenses bend light?", 1, 1);
        ask(asker, "How to factor x squared minus one?", 4, 8);
        signIn("filter.student@school.org", "1");
        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity home = screen.get();
        View questions = home.findViewById(R.id.qtn_ans_recyclerview);
        waitFor(() -> texts(questions).contains("How do lenses bend light?") && texts(questions).contains("How to factor"));

        home.findViewById(R.id.menu_filter).performClick();
        StemFilterActivity filter = Robolectric.buildActivity(StemFilterActivity.class, started(home)).setup().get();
        // The science image lists the science topics, with Physics first.
        filter.findViewById(R.id.science_Img).performClick();
        CheckBox physics = row(filter.findViewById(R.id.stem_recycler_view), 0).itemView.findViewById(R.id.sub_sub_name);
        assertEquals("Physics", physics.getText().toString());
        physics.performClick();
        filter.findViewById(R.id.apply_filter).performClick();
        // Applying the filter starts the content screen and closes the filter screen.
        assertEquals(MyContentActivity.class.getName(), startedClass(filter));
        assertTrue(filter.isFinishing());

        // On resume the home feed reloads with the filter applied, so only the question stored
        // under subject 1, topic 1 remains.
        screen.pause().resume(); // back on the home screen
        waitFor(() -> texts(questions).contains("How do lenses bend light?") && !texts(questions).contains("How to factor"));
    }

    @Test
    public void gradeFilterKeepsEveryGradeButTheOneUnticked() {
        String asker = user("grades.asker@school.org", "1");
        // The question's grade comes from its `Tags` value.
        call("POST", "Users/AskQuestions", json("UserID", asker, "Questions", "How do I count to ten?", "SubjectID", 4, "Sub_SubjectID", 8, "Tags", "1st"));
        call("POST", "Users/AskQuestions", json("UserID", asker, "Questions", "What is entropy?", "SubjectID", 1, "Sub_SubjectID", 1, "Tags", "Graduates"));
        signIn("grades.student@school.org", "1");
        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity home = screen.get();
        View questions = home.findViewById(R.id.qtn_ans_recyclerview);
        waitFor(() -> texts(questions).contains("How do I count to ten?") && texts(questions).contains("What is entropy?"));

        home.findViewById(R.id.menu_filter).performClick();
        StemFilterActivity filter = Robolectric.buildActivity(StemFilterActivity.class, started(home)).setup().get();
        // Every grade is ticked first, then only "1st" is unticked, so every other grade stays
        // selected.
        filter.findViewById(R.id.selectallGrades).performClick();
        CheckBox first = row(filter.findViewById(R.id.grade_recycler_view), 0).itemView.findViewById(R.id.grade_checkbox);
        assertEquals("1st", first.getText().toString());
        first.performClick();
        filter.findViewById(R.id.apply_filter).performClick();

        screen.pause().resume();
        // After the filter is applied, only the "Graduates" question remains in the feed.
        waitFor(() -> texts(questions).contains("What is entropy?") && !texts(questions).contains("How do I count to ten?"));
    }
}
