/*
 * Robolectric tests that drive the app's group screens from start to finish. They cover listing,
 * searching, creating, editing and deleting groups, joining and leaving them, discussions, chat
 * messages with attachments, and the video trim and player screens. Each test seeds data through
 * SERVER's store and the call helper. It signs a user in so the screens find stored user data,
 * builds each activity with Robolectric and follows the intent it starts into the next activity.
 * Loads are awaited with settle, and results are checked both on screen (texts, toasts, dialogs)
 * and in SERVER's store. The video tests run ffmpeg and ffprobe as outside processes.
 */
package com.selvitix.ltw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.AppTest;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.HomeDashboard.DashboardActivity;
import com.selvitix.ltw.learnteachworld.MyGroup.ChatList;
import com.selvitix.ltw.learnteachworld.MyGroup.CreateChatDiscussion;
import com.selvitix.ltw.learnteachworld.MyGroup.CreateGroupActivity;
import com.selvitix.ltw.learnteachworld.MyGroup.DiscussionList;
import com.selvitix.ltw.learnteachworld.MyGroup.GroupInfo;
import com.selvitix.ltw.learnteachworld.MyGroup.GroupListActivity;
import com.selvitix.ltw.learnteachworld.MyGroup.ImageViewerActivity;
import com.selvitix.ltw.learnteachworld.MyGroup.MyGroups;
import com.selvitix.ltw.learnteachworld.MyGroup.SearchGroup;
import com.selvitix.ltw.learnteachworld.MyGroup.VideoEditor;
import com.selvitix.ltw.learnteachworld.MyGroup.VideoPlayerExo;
import com.selvitix.ltw.learnteachworld.MyGroup.groupsfragments.AvailableGroupsFragment;
import com.selvitix.ltw.learnteachworld.MyGroup.groupsfragments.MyGroupsFragment;
import com.selvitix.ltw.learnteachworld.MyGroup.groupsfragments.SubscribedGroupsFragment;
import com.selvitix.ltw.learnteachworld.adapter.DiscussionChatAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.utility.MyUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * SERVER, call, registerUser, waitFor, texts, started, lastToast, installCamera and takePicture
 * are used unqualified here, so they come from AppTest.
 */
public class GroupJobsTest extends AppTest {

    /**
     * Signs the user in with the server and keeps the answer as the app does. The forms read the subject, topic and
     * grade lists from that stored answer; the stand-in's answer has none, so they are added from its reference data.
     */
    private static String signIn(String email) {
        // The password registered here must be the one encrypted below, or the sign-in call would
        // not match the stored user.
        registerUser(email, "secret12", "1");
        JsonObject credentials = new JsonObject();
        credentials.addProperty("EmailID", email);
        // The password is sent through MyUtility.encryptPassword, so the request carries the same
        // encrypted form the app itself sends.
        credentials.addProperty("Password", MyUtility.encryptPassword("secret12"));
        JsonObject answer = call("POST", "Users/UserSignin", credentials);
        JsonObject controls = answer.getAsJsonObject("ControlsData");
        // Each list is built from a whole store table, so every subject, topic and grade row held
        // by SERVER becomes available to the form's spinners and grade dialog.
        controls.add("SubjectList", rows("subjects"));
        controls.add("SubSubjectList", rows("subSubjects"));
        controls.add("lsv_GradeList", rows("grades"));
        // The amended answer is parsed into SharedPrefUserData and saved in the application's
        // shared preferences. This has to happen before any activity is built, because activities
        // built afterwards read the signed-in user from there.
        MyUtility.saveUserDataInSharedPref(RuntimeEnvironment.getApplication(), new Gson().fromJson(answer, SharedPrefUserData.class));
        // Returns the id nested under ControlsData.lsv_userdetails.UserID, which the tests then
        // use as owner or member id.
        return controls.getAsJsonObject("lsv_userdetails").get("UserID").getAsString();
    }

    /**
     * Copies every row of the named store table into a new JsonArray, in the order the table
     * yields them.
     */
    private static JsonArray rows(String table) {
        JsonArray rows = new JsonArray();
        SERVER.store.table(table).forEach(rows::add);
        return rows;
    }

    /**
     * Registers a user without signing in, so the saved signed-in user stays whoever signIn stored
     * last. This is why tests create other users first and call signIn for the acting user
     * afterwards.
     */
    private static String userId(String email) {
        return registerUser(email, "secret12", "1").get("UserID").getAsString();
    }

    /** A group stored straight with the server; returns its id. */
    private static String group(String ownerId, String title, int sharedType, String emails) {
        // The group is created through the same CreateGroup call the app posts, not written into
        // the store directly, so the server's own handling fills the stored record.
        JsonObject g = new JsonObject();
        g.addProperty("UserID", ownerId);
        g.addProperty("Title", title);
        g.addProperty("Description", "About " + title);
        g.addProperty("SharedType", sharedType);
        g.addProperty("SubjectID", 1);
        // Takes the first topic row under subject 1, so the group's topic always belongs to its
        // subject. If no topic exists for subject 1, get(0) throws.
        g.addProperty("Sub_SubjectID", SERVER.store.where("subSubjects", "SubjectID", "1").get(0).get("Sub_SubjectID").getAsInt());
        // The grade "1st" is what the edit test later expects to see in the form's grades field.
        g.addProperty("Grades", "1st");
        g.addProperty("Emailids", emails);
        call("POST", "CreateGroup", g);
        // The id is found again by title, so every test uses titles of its own and the lookup
        // lands on the group just created.
        return SERVER.store.find("groups", "Title", title).get("DiscussionID").getAsString();
    }

    private static boolean isMember(String groupId, String userId) {
        // Searches the serialized Members array for the id wrapped in quotes, so a partial id
        // cannot match. For example, with Members ["5","12"], id "12" is found as "\"12\"", while
        // id "1" looks for "\"1\"" and is not found.
        return SERVER.store.find("groups", "DiscussionID", groupId).getAsJsonArray("Members").toString().contains("\"" + userId + "\"");
    }

    /**
     * Creates a discussion with an empty description through the CreateDiscussion call and returns
     * its GDiscussionID, found by title.
     */
    private static String discussion(String groupId, String userId, String title) {
        JsonObject d = new JsonObject();
        d.addProperty("GroupID", groupId);
        d.addProperty("CreatedBy", userId);
        d.addProperty("DiscussionTitle", title);
        d.addProperty("Description", "");
        call("POST", "CreateDiscussion", d);
        return SERVER.store.find("groupDiscussions", "DiscussionTitle", title).get("GDiscussionID").getAsString();
    }

    /**
     * With no images the message is posted with an empty Images array; each given URL becomes one
     * entry, in the order passed.
     */
    private static void message(String discussionId, String userId, String text, String... images) {
        JsonObject m = new JsonObject();
        m.addProperty("DiscussionID", discussionId);
        m.addProperty("TextMessage", text);
        JsonArray urls = new JsonArray();
        for (String image : images) {
            urls.add(image);
        }
        m.add("Images", urls);
        // The sender's id goes in the request path, not in the body.
        call("POST", "SendMessageToDiscussion/" + userId, m);
    }

    private static Intent discussionsOf(String groupId) {
        // The intent a DiscussionList is built with in these tests: the group id under
        // DiscussionId, FromWhere set to GroupList, currentTab set to myGroup and an empty
        // GroupTitle.
        return new Intent().putExtra("FromWhere", "GroupList").putExtra("DiscussionId", groupId)
                .putExtra("GroupTitle", "").putExtra("currentTab", "myGroup");
    }

    private static Intent chatOf(String discussionId) {
        // The intent a ChatList is built with here: the discussion id under DiscussId and a fixed
        // name.
        return new Intent().putExtra("DiscussId", discussionId).putExtra("DiscussionName", "Chat");
    }

    /** A 2-second test video made with the machine's ffmpeg. */
    private static File video(String name) throws IOException, InterruptedException {
        return video(name, 2);
    }

    private static File video(String name, int seconds) throws IOException, InterruptedException {
        // The file is written to the application's files directory. The -y option lets ffmpeg
        // overwrite a file of the same name left by an earlier run.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // The lavfi testsrc source makes a clip of the given length at 64x64 and 10 frames a
        // second, so the default 2 seconds gives 20 frames. ffmpeg's output is merged and
        // discarded, so it cannot fill a pipe and stall the process.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "testsrc=duration=" + seconds + ":size=64x64:rate=10", file.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Blocks until ffmpeg exits and requires exit code 0, so a missing or failing ffmpeg fails
        // the test here rather than later in the editor.
        assertEquals(0, ffmpeg.waitFor());
        return file;
    }

    /** A finger pressed at (fromX, y), moved to toX and lifted. */
    private static void drag(View view, float fromX, float toX, float y) {
        // Every event shares this down time, and event times step forward from it in 20 ms
        // increments.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Ten evenly spaced moves end exactly on toX. For example, going from 100 to 0 the moves
        // land at 90, 80 and so on down to 0, at t+20 through t+200.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        // The lift comes 20 ms after the last move, at toX, which completes the gesture for swipe
        // and drag listeners.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Lets the screens lay out and their timers run while waiting. */
    private static void settle(Callable<Boolean> condition) {
        // Each poll first advances the main looper by 100 ms of simulated time, so posted layouts,
        // Handler timers and main-thread callbacks run before the condition is checked. waitFor
        // decides how long to keep polling.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /**
     * Returns the view of the first attached fragment of the requested type. It fails if the
     * activity has not added that fragment yet.
     */
    private static <T extends Fragment> View page(MyGroups screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row of a list that shows the text. */
    private static View row(ViewGroup list, String text) {
        // Only the rows currently attached to the list are searched, so RecyclerView rows scrolled
        // out of view are not found. The text is matched as a substring and the first match wins:
        // "Ending Search 1" would also match a row showing "Ending Search 10".
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every text in the list, to show what was on screen instead.
        throw new AssertionError("no row with " + text + " in:\n" + texts(list));
    }

    /** Presses a button of the dialog on top. */
    private static void answerDialog(int which) {
        // The dialog on top may be an AppCompat or a framework AlertDialog, and each is cast to
        // its own type. Any other kind of dialog makes the cast throw.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
    }

    private static String title(String groupId) {
        // Reads the title as it is currently stored; it throws if the group no longer exists.
        return SERVER.store.find("groups", "DiscussionID", groupId).get("Title").getAsString();
    }

    /** The new-group form filled as public, with a title, the first category, topic and grade. */
    private static CreateGroupActivity publicGroupForm(String title) {
        // setup() takes the activity through create, start and resume, so the spinners have
        // adapters before they are touched.
        CreateGroupActivity form = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.group_title)).setText(title);
        ((Spinner) form.findViewById(R.id.category_create_group)).setSelection(1);
        Spinner topic = form.findViewById(R.id.sub_category_create_group);
        // The topic spinner fills only after a category is chosen, so the test waits until it
        // holds more than one entry before picking position 1.
        settle(() -> topic.getCount() > 1);
        topic.setSelection(1);
        form.findViewById(R.id.grades).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        settle(() -> ((TextView) form.findViewById(R.id.grades)).length() > 0);
        return form;
    }

    @Test
    public void myGroupsTabsListOwnedSubscribedAndAvailableGroups() {
        // Three groups are seeded: one owned by the signed-in user, one owned by another user and
        // joined by the signed-in user, and one neither owned nor joined.
        String me = signIn("grp.tabs.me@school.org");
        String other = userId("grp.tabs.other@school.org");
        group(me, "Tabs Mine", 1, "");
        String joined = group(other, "Tabs Joined", 1, "");
        // Joins the signed-in user to the other user's public group through PublicGroupJoin before
        // any screen loads.
        call("GET", "PublicGroupJoin/" + joined + "/" + me, null);
        group(other, "Tabs Open", 1, "");

        // Here frgToLoad 2 opens the page holding MyGroupsFragment, 1 the SubscribedGroupsFragment
        // page and 0 the AvailableGroupsFragment page.
        MyGroups mine = Robolectric.buildActivity(MyGroups.class, new Intent().putExtra("frgToLoad", 2)).setup().get();
        View minePage = page(mine, MyGroupsFragment.class);
        settle(() -> texts(minePage).contains("Tabs Mine"));
        // An owned group must not also appear under joined groups, and the reverse is checked
        // below.
        assertFalse(texts(minePage).contains("Tabs Joined"));

        MyGroups subscribed = Robolectric.buildActivity(MyGroups.class, new Intent().putExtra("frgToLoad", 1)).setup().get();
        View subscribedPage = page(subscribed, SubscribedGroupsFragment.class);
        settle(() -> texts(subscribedPage).contains("Tabs Joined"));
        assertFalse(texts(subscribedPage).contains("Tabs Mine"));

        MyGroups available = Robolectric.buildActivity(MyGroups.class, new Intent().putExtra("frgToLoad", 0)).setup().get();
        View availablePage = page(available, AvailableGroupsFragment.class);
        // The search is started only once the page's list has an adapter, so the results land in a
        // list that is already set up.
        settle(() -> ((RecyclerView) availablePage.findViewById(R.id.recyclerview_groups)).getAdapter() != null);
        ((EditText) availablePage.findViewById(R.id.search_mygroup_rdtx)).setText("Tabs");
        availablePage.findViewById(R.id.send_search_groups).performClick();
        settle(() -> texts(availablePage).contains("Tabs Open"));
        // Only the group that is neither owned nor joined may appear among the available groups.
        assertFalse(texts(availablePage).contains("Tabs Joined"));
        assertFalse(texts(availablePage).contains("Tabs Mine"));
    }

    @Test
    public void groupListSwitchesBetweenPublicAndPrivateGroups() {
        String me = signIn("grp.list.me@school.org");
        group(me, "List Public", 1, "");
        // The private group invites an email that was never registered; it only needs to exist for
        // the switch test.
        group(me, "List Private", 2, "grp.list.friend@school.org");

        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview_groups);
        settle(() -> texts(rows).contains("List Public"));
        assertFalse(texts(rows).contains("List Private"));

        ((SwitchCompat) list.findViewById(R.id.shared_type_groups)).setChecked(true);
        settle(() -> texts(rows).contains("List Private"));
        assertFalse(texts(rows).contains("List Public"));
    }

    @Test
    public void emptyGroupTitleIsRefusedByTheForm() {
        String me = signIn("grp.empty.title@school.org");
        CreateGroupActivity form = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        // Submitting the empty form must stop at validation.
        form.findViewById(R.id.submit_create_group).performClick();
        // A condition that is already true still runs one 100 ms idle step, so anything the click
        // posted has run before the checks.
        settle(() -> true);
        assertEquals("Group title should not be empty", String.valueOf(((EditText) form.findViewById(R.id.group_title)).getError()));
        // A null result from started means no next activity was launched.
        assertNull(started(form));
        assertFalse(form.isFinishing());
        // Nothing may reach the store: no group exists for this user.
        assertTrue(SERVER.store.where("groups", "UserID", me).isEmpty());
    }

    @Test
    public void createPrivateGroupWithPickedMemberWhoThenSeesIt() {
        // The member is registered first, so signIn below leaves the owner as the saved user who
        // fills in the form.
        String member = userId("grp.create.member@school.org");
        signIn("grp.create.owner@school.org");
        CreateGroupActivity form = publicGroupForm("Create Private");
        ((SwitchCompat) form.findViewById(R.id.shared_type_create_groups)).setChecked(true);

        AutoCompleteTextView invitees = form.findViewById(R.id.add_emails_group);
        // A partial email is typed so the invitee field looks members up. The test waits for
        // exactly one suggestion before reading it.
        invitees.setText("grp.create.mem");
        settle(() -> invitees.getAdapter() != null && invitees.getAdapter().getCount() == 1);
        // The suggestion row is built straight from the adapter, outside any layout. Its text1
        // view is a CheckBox, and ticking it adds that member.
        CheckBox found = invitees.getAdapter().getView(0, null, null).findViewById(R.id.text1);
        assertEquals("grp.create.member@school.org", found.getText().toString());
        found.setChecked(true);
        form.findViewById(R.id.submit_create_group).performClick();

        // A successful submit finishes the form and starts MyGroups with a success toast.
        settle(() -> form.isFinishing());
        assertEquals(MyGroups.class.getName(), started(form).getComponent().getClassName());
        assertEquals("Group created successfully", lastToast());
        // The member's own SubscribedGroup answer must list the private group, so the invite took
        // effect on the server, not just on screen.
        assertTrue(call("GET", "SubscribedGroup/" + member + "/1/10", null).toString().contains("Create Private"));
    }

    @Test
    public void aGroupMadeWithoutAPictureDoesNotGetThePreviousGroupsPicture() {
        signIn("grp.picture.owner@school.org");
        // Camera and storage permissions are granted first, so picking the camera option starts
        // the capture without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        installCamera();

        CreateGroupActivity first = publicGroupForm("Picture Group");
        first.findViewById(R.id.discussion_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_layout_camera).performClick();
        // The capture intent the form started is taken so that takePicture can supply a 30x20
        // picture for it before the result is delivered back.
        Intent shot = shadowOf(first).getNextStartedActivityForResult().intent;
        takePicture(shot, 30, 20);
        shadowOf(first).receiveResult(shot, Activity.RESULT_OK, null);
        first.findViewById(R.id.submit_create_group).performClick();
        settle(() -> first.isFinishing());
        // The first group must have an uploaded picture under /actualimages/.
        assertTrue(SERVER.store.find("groups", "Title", "Picture Group").get("TopicUrl").getAsString().contains("/actualimages/"));

        // A second, separate form is filled without a picture. Its stored TopicUrl must be the
        // empty string, so nothing from the first form's picture carries over.
        CreateGroupActivity second = publicGroupForm("Plain Group");
        second.findViewById(R.id.submit_create_group).performClick();
        settle(() -> second.isFinishing());
        assertEquals("", SERVER.store.find("groups", "Title", "Plain Group").get("TopicUrl").getAsString());
    }

    @Test
    public void editGroupLoadsItsDetailsAndSavesTheNewTitle() {
        String me = signIn("grp.edit.owner@school.org");
        String id = group(me, "Edit Before", 1, "");
        CreateGroupActivity form;
        // The details arrive after the form's first layout has settled its spinners, as on a device
        // (the server's handlers wait for the store while it is held here).
        synchronized (SERVER.store) {
            form = Robolectric.buildActivity(CreateGroupActivity.class,
                    new Intent().putExtra("DiscussionId", id).putExtra("WhereFrom", "GroupListForm")).setup().get();
        }
        EditText title = form.findViewById(R.id.group_title);
        // Waits until the stored title has loaded into the form. The grade saved by group() must
        // then show as well.
        settle(() -> "Edit Before".equals(title.getText().toString()));
        assertEquals("1st", ((TextView) form.findViewById(R.id.grades)).getText().toString());

        title.setText("Edit After");
        // The same submit button saves an edit: the stored title must change and the update toast
        // must show.
        form.findViewById(R.id.submit_create_group).performClick();
        settle(() -> form.isFinishing());
        assertEquals("Edit After", title(id));
        assertEquals("Group updated successfully", lastToast());
    }

    @Test
    public void deleteGroupFromMyGroupsRemovesIt() {
        String me = signIn("grp.delete.owner@school.org");
        String id = group(me, "Delete Me", 1, "");
        MyGroups screen = Robolectric.buildActivity(MyGroups.class, new Intent().putExtra("frgToLoad", 2)).setup().get();
        RecyclerView rows = page(screen, MyGroupsFragment.class).findViewById(R.id.recyclerview_groups);
        settle(() -> texts(rows).contains("Delete Me"));

        // Each row has its own delete button. The deletion goes through only after the
        // confirmation dialog's positive button is pressed.
        row(rows, "Delete Me").findViewById(R.id.delete_groups).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        settle(() -> !texts(rows).contains("Delete Me"));
        // find returns null once the group is gone from the store.
        assertNull(SERVER.store.find("groups", "DiscussionID", id));
    }

    @Test
    public void searchFindsAPublicGroupAndSubscribesToIt() {
        String owner = userId("grp.search.owner@school.org");
        String id = group(owner, "Search Joinable", 1, "");
        String me = signIn("grp.search.me@school.org");
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Opening the dashboard menu and choosing My Groups starts the groups screen. That started
        // intent is then used to build MyGroups, so the test follows the real navigation.
        home.findViewById(R.id.menu_dashboard).performClick();
        home.findViewById(R.id.menu_my_groups).performClick();
        MyGroups groups = Robolectric.buildActivity(MyGroups.class, started(home)).setup().get();
        View icon = groups.findViewById(R.id.search_groups);
        // The search icon must actually be shown on this screen, not merely exist in its layout.
        assertTrue(icon.isShown());
        icon.performClick();
        Intent open = started(groups);
        assertEquals(SearchGroup.class.getName(), open.getComponent().getClassName());
        SearchGroup search = Robolectric.buildActivity(SearchGroup.class, open).setup().get();
        ((EditText) search.findViewById(R.id.edtsearchText)).setText("Search Joinable");
        search.findViewById(R.id.imgSendSearch).performClick();
        RecyclerView rows = search.findViewById(R.id.recyclerview_groups);
        settle(() -> texts(rows).contains("Search Joinable"));

        // For a group the user has not joined, the row's exit_group button reads Subscribe.
        TextView subscribe = row(rows, "Search Joinable").findViewById(R.id.exit_group);
        assertEquals("Subscribe", subscribe.getText().toString());
        subscribe.performClick();
        // Waits until subscribing starts another activity, then checks both the store and where
        // the app went next.
        settle(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertTrue(isMember(id, me));
        Intent next = started(search);
        assertEquals(MyGroups.class.getName(), next.getComponent().getClassName());
        // After subscribing the app opens MyGroups on the joined-groups page, frgToLoad 1.
        assertEquals(1, next.getIntExtra("frgToLoad", -1));
    }

    @Test
    public void scrollingPastTheLastSearchResultKeepsTheResultsShown() {
        String owner = userId("grp.search.end.owner@school.org");
        // Ten groups match the search text.
        for (int n = 1; n <= 10; n++) {
            group(owner, "Ending Search " + n, 1, "");
        }
        signIn("grp.search.end.me@school.org");
        MyGroups groups = Robolectric.buildActivity(MyGroups.class, new Intent().putExtra("frgToLoad", 2)).setup().get();
        groups.findViewById(R.id.search_groups).performClick();
        SearchGroup search = Robolectric.buildActivity(SearchGroup.class, started(groups)).setup().get();
        ((EditText) search.findViewById(R.id.edtsearchText)).setText("Ending Search");
        search.findViewById(R.id.imgSendSearch).performClick();
        RecyclerView rows = search.findViewById(R.id.recyclerview_groups);
        // With ten matching groups the list's adapter settles at 11 items.
        settle(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 11);

        int toasts = ShadowToast.shownToastCount();
        // Scrolling to the last position asks for more results. The test waits for the toast that
        // says there are none, and the list must keep its 11 items rather than being cleared.
        rows.smoothScrollToPosition(10);
        settle(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("No Groups Available", lastToast());
        assertEquals(11, rows.getAdapter().getItemCount());
    }

    @Test
    public void scrollingSubscribedSearchResultsLoadsOnlyMatchingGroups() {
        String owner = userId("grp.sub.page.owner@school.org");
        String me = signIn("grp.sub.page.me@school.org");
        // Letters A to K give 11 groups that match and 11 that do not, and the user joins all 22.
        for (char c = 'A'; c <= 'K'; c++) {
            call("GET", "PublicGroupJoin/" + group(owner, "Paged Match " + c, 1, "") + "/" + me, null);
            call("GET", "PublicGroupJoin/" + group(owner, "Paged Other " + c, 1, "") + "/" + me, null);
        }
        MyGroups screen = Robolectric.buildActivity(MyGroups.class, new Intent().putExtra("frgToLoad", 1)).setup().get();
        View page = page(screen, SubscribedGroupsFragment.class);
        RecyclerView rows = page.findViewById(R.id.recyclerview_groups);
        settle(() -> rows.getAdapter() != null);
        ((EditText) page.findViewById(R.id.search_mygroup_rdtx)).setText("Paged Match");
        page.findViewById(R.id.send_search_groups).performClick();
        // The first filtered page holds 11 items with no non-matching group.
        settle(() -> !texts(rows).contains("Paged Other") && rows.getAdapter().getItemCount() == 11);

        rows.smoothScrollToPosition(10);
        // Scrolling to the end loads the next page, and the count grows to exactly 12. The
        // non-matching groups must stay out after paging as well.
        settle(() -> rows.getAdapter().getItemCount() > 11);
        assertEquals(12, rows.getAdapter().getItemCount());
        assertFalse(texts(rows).contains("Paged Other"));
    }

    @Test
    public void groupInfoShowsTheGroupAndLetsAUserJoinAndExit() {
        String owner = userId("grp.info.owner@school.org");
        String id = group(owner, "Info Group", 1, "");
        String me = signIn("grp.info.me@school.org");
        // The extras describe a public group opened from search, where the group's owner id is
        // passed under userId.
        Intent fromSearch = new Intent().putExtra("DiscussionId", id).putExtra("userId", owner)
                .putExtra("sharedType", 1).putExtra("isFrom", "searchGroup");
        GroupInfo info = Robolectric.buildActivity(GroupInfo.class, fromSearch).setup().get();
        TextView participants = info.findViewById(R.id.group_users_count);
        // Only the owner is a member at first, so the participant count shows 1.
        settle(() -> participants.getText().toString().contains("1"));
        assertEquals("Info Group", ((TextView) info.findViewById(R.id.title_group_info)).getText().toString());
        assertEquals("About Info Group", ((TextView) info.findViewById(R.id.desc_group_info)).getText().toString());
        // Opened from search, the exit_group button joins the group, and the screen then finishes.
        info.findViewById(R.id.exit_group).performClick();
        settle(() -> info.isFinishing());
        assertTrue(isMember(id, me));

        // putExtra changes fromSearch itself and returns it, so the reopened screen gets the same
        // extras with isFrom set to groupList.
        GroupInfo again = Robolectric.buildActivity(GroupInfo.class, fromSearch.putExtra("isFrom", "groupList")).setup().get();
        TextView exit = again.findViewById(R.id.exit_group);
        // Now the owner and the user are members, so the count shows 2 and the same button offers
        // to unsubscribe.
        settle(() -> ((TextView) again.findViewById(R.id.group_users_count)).getText().toString().contains("2"));
        assertEquals("Unsubscribe", exit.getText().toString());
        exit.performClick();
        settle(() -> "You have unsubscribed from Info Group".equals(lastToast()));
        assertFalse(isMember(id, me));
    }

    @Test
    public void ownerRemovesAMemberFromGroupInfo() {
        String member = userId("grp.remove.member@school.org");
        String me = signIn("grp.remove.owner@school.org");
        String id = group(me, "Remove Group", 1, "");
        // Adds the member before the screen opens, so the user list shows two rows.
        call("GET", "PublicGroupJoin/" + id + "/" + member, null);
        GroupInfo info = Robolectric.buildActivity(GroupInfo.class, new Intent().putExtra("DiscussionId", id)
                .putExtra("userId", me).putExtra("sharedType", 1).putExtra("isFrom", "groupList")).setup().get();
        RecyclerView users = info.findViewById(R.id.recyclerview_users);
        settle(() -> users.getChildCount() == 2);
        // Of the two rows, the member's is the one whose remove button is visible. The test takes
        // whichever row that is, because the order of the rows is not fixed here.
        View memberRow = users.getChildAt(0).findViewById(R.id.remove_user).getVisibility() == View.VISIBLE
                ? users.getChildAt(0) : users.getChildAt(1);
        memberRow.findViewById(R.id.remove_user).performClick();
        // The removal is confirmed through the dialog, then checked in the toast, the store and
        // the list, which shrinks to one row.
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        settle(() -> "Member removed from the group".equals(lastToast()));
        assertFalse(isMember(id, member));
        settle(() -> users.getChildCount() == 1);
    }

    @Test
    public void createDiscussionFromTheGroupsDiscussionList() {
        String me = signIn("grp.discuss.new@school.org");
        group(me, "Discuss Group", 1, "");
        MyGroups screen = Robolectric.buildActivity(MyGroups.class, new Intent().putExtra("frgToLoad", 2)).setup().get();
        RecyclerView groups = page(screen, MyGroupsFragment.class).findViewById(R.id.recyclerview_groups);
        settle(() -> texts(groups).contains("Discuss Group"));
        // Tapping the group's card starts DiscussionList for that group.
        row(groups, "Discuss Group").findViewById(R.id.cardview_group_list).performClick();

        DiscussionList list = Robolectric.buildActivity(DiscussionList.class, started(screen)).setup().get();
        // A new group has no discussions, and the list says so with this toast.
        settle(() -> "No Discussion List".equals(lastToast()));
        list.findViewById(R.id.fab_discussion).performClick();
        CreateChatDiscussion form = Robolectric.buildActivity(CreateChatDiscussion.class, started(list)).setup().get();
        ((EditText) form.findViewById(R.id.title_edtx)).setText("Weekly questions");
        form.findViewById(R.id.submit_chat_discuss).performClick();
        // Waits until submitting the new discussion has started the next screen.
        settle(() -> shadowOf(form).peekNextStartedActivity() != null);

        // The discussion list is rebuilt from the intent the form started, and must show the new
        // discussion under the group's name.
        DiscussionList again = Robolectric.buildActivity(DiscussionList.class, started(form)).setup().get();
        RecyclerView discussions = again.findViewById(R.id.recyclerview_discuss_list);
        settle(() -> texts(discussions).contains("Weekly questions"));
        assertEquals("Discuss Group", ((TextView) again.findViewById(R.id.group_name_txv)).getText().toString());
    }

    @Test
    public void swipingADiscussionAwayDeletesIt() {
        String me = signIn("grp.discuss.swipe@school.org");
        String id = group(me, "Swipe Group", 1, "");
        String old = discussion(id, me, "Old topic");
        DiscussionList list = Robolectric.buildActivity(DiscussionList.class, discussionsOf(id)).setup().get();
        RecyclerView discussions = list.findViewById(R.id.recyclerview_discuss_list);
        settle(() -> texts(discussions).contains("Old topic"));

        View row = row(discussions, "Old topic");
        // Swipes across the row's vertical centre from 90% to 5% of the list's width. For a list
        // 1000 px wide that is 900 to 50.
        drag(discussions, discussions.getWidth() * 0.9f, discussions.getWidth() * 0.05f, row.getTop() + row.getHeight() / 2f);
        settle(() -> "Discussion deleted successfully".equals(lastToast()));
        assertNull(SERVER.store.find("groupDiscussions", "GDiscussionID", old));
        assertFalse(texts(discussions).contains("Old topic"));
    }

    @Test
    public void aSentMessageComesBackInTheChat() throws IOException {
        String me = signIn("grp.chat.send@school.org");
        String id = group(me, "Chat Group", 1, "");
        String topic = discussion(id, me, "Chat topic");
        DiscussionList list = Robolectric.buildActivity(DiscussionList.class, discussionsOf(id)).setup().get();
        RecyclerView discussions = list.findViewById(R.id.recyclerview_discuss_list);
        settle(() -> texts(discussions).contains("Chat topic"));
        row(discussions, "Chat topic").findViewById(R.id.cardview_discuss).performClick();

        ChatList chat = Robolectric.buildActivity(ChatList.class, started(list)).setup().get();
        settle(() -> chat.findViewById(R.id.chat_no_messages).getVisibility() == View.VISIBLE);
        // with a document picked through the attach button: it goes to the local blob store and opens from there
        Uri picked = Uri.parse("content://files/notes.txt");
        shadowOf(chat.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("group notes".getBytes()));
        chat.findViewById(R.id.attach_chat_list).performClick();
        // Item 2 of the attach dialog picks a document. The picker's result is answered with the
        // content URI registered above, which serves the text "group notes".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        ((EditText) chat.findViewById(R.id.chat_message_edtx)).setText("Hello group");
        // with the blob store out of reach (its setting broken) the message is not posted, and can be sent again
        String blobStore = System.getProperty("ltw.blob.connection");
        // The broken connection setting is restored in finally, so the resend below and any later
        // test use the real one.
        System.setProperty("ltw.blob.connection", "not a connection string");
        try {
            chat.findViewById(R.id.send_chat_message).performClick();
            settle(() -> "Upload failed, please retry".equals(lastToast()));
        } finally {
            System.setProperty("ltw.blob.connection", blobStore);
        }
        // The failed send must store nothing for this discussion.
        assertTrue(SERVER.store.where("discussionMessages", "DiscussionID", topic).isEmpty());
        // The attachment and the typed text are still there, so pressing send again posts the
        // message.
        chat.findViewById(R.id.send_chat_message).performClick();
        RecyclerView messages = chat.findViewById(R.id.chat_recycler_view);
        settle(() -> texts(messages).contains("Hello group"));
        assertEquals("Hello group", SERVER.store.where("discussionMessages", "DiscussionID", topic).get(0).get("messageText").getAsString());
        assertEquals(View.GONE, chat.findViewById(R.id.chat_no_messages).getVisibility());

        row(messages, "Hello group").findViewById(R.id.doc_one).performClick();
        settle(() -> "File downloaded".equals(lastToast()));
        // Opening the document starts a viewer whose DocUrl points into the blob store's documents
        // folder.
        String link = started(chat).getStringExtra("DocUrl");
        assertTrue(link, link.startsWith(MyUtility.BLOB_URL + "/documents/"));
        // The downloaded copy is saved in LTW_DOC_DIRECTORY under the URL's last path segment and
        // must hold exactly the bytes that were picked.
        assertEquals("group notes", new String(Files.readAllBytes(Paths.get(MyUtility.LTW_DOC_DIRECTORY, link.substring(link.lastIndexOf('/') + 1)))));
    }

    @Test
    public void aDeletedMessageIsGoneFromTheChat() {
        String me = signIn("grp.chat.delete@school.org");
        String topic = discussion(group(me, "Delete Chat Group", 1, ""), me, "Delete topic");
        // The first message carries two images and the second carries one, so a row left with
        // stale data would still show a second picture.
        message(topic, me, "Remove this line", MyUtility.BLOB_URL + "/actualimages/a.png", MyUtility.BLOB_URL + "/actualimages/b.png");
        message(topic, me, "Keep this line", MyUtility.BLOB_URL + "/actualimages/c.png");
        ChatList chat = Robolectric.buildActivity(ChatList.class, chatOf(topic)).setup().get();
        RecyclerView messages = chat.findViewById(R.id.chat_recycler_view);
        settle(() -> texts(messages).contains("Remove this line"));

        // A long press on the message text offers deletion, and the positive button confirms it.
        row(messages, "Remove this line").findViewById(R.id.tvMsg_Receiver).performLongClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        settle(() -> !texts(messages).contains("Remove this line"));
        assertTrue(texts(messages).contains("Keep this line"));
        // the kept message moves up to the first row and shows its one picture, not the removed message's second
        assertEquals(View.GONE, row(messages, "Keep this line").findViewById(R.id.chat_image_two).getVisibility());
        // Only the kept message remains stored for the discussion.
        assertEquals(1, SERVER.store.where("discussionMessages", "DiscussionID", topic).size());
    }

    @Test
    public void aDownloadedChatDocumentOpensThroughItsContentUri() throws IOException {
        // the app took its folder from external storage once; Robolectric gives each test a new one
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(MyUtility.LTW_DOC_DIRECTORY, "../.."));
        File doc = new File(MyUtility.LTW_DOC_DIRECTORY, "notes.pdf");
        doc.getParentFile().mkdirs();
        // createNewFile returns true only if the file did not exist yet, so the document is new in
        // this test's directory.
        assertTrue(doc.createNewFile());
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // openFile is called with a plain Activity. The intent it starts must carry the provider's
        // content URI for the file and the PDF type.
        DiscussionChatAdapter.openFile(chat, doc);
        Intent view = started(chat);
        assertEquals("content://com.selvitix.ltw.provider/documents/notes.pdf", view.getDataString());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void aChatImageOpensInTheImageViewer() {
        String me = signIn("grp.chat.image@school.org");
        String topic = discussion(group(me, "Image Chat Group", 1, ""), me, "Image topic");
        ChatList chat = Robolectric.buildActivity(ChatList.class, chatOf(topic)).setup().get();
        settle(() -> chat.findViewById(R.id.chat_no_messages).getVisibility() == View.VISIBLE);
        // two pictures picked through the attach button: the sender's row shows both previews from their sm- copies at once
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40x20 bitmap encoded as PNG is the content of both picked pictures.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri one = Uri.parse("content://files/one.png");
        Uri two = Uri.parse("content://files/two.png");
        // Each URI gets its own input stream, because a stream can only be read once.
        shadowOf(chat.getContentResolver()).registerInputStream(one, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(chat.getContentResolver()).registerInputStream(two, new ByteArrayInputStream(png.toByteArray()));
        // Two items in ClipData are how a picker returns more than one picture.
        ClipData picked = ClipData.newRawUri("pictures", one);
        picked.addItem(new ClipData.Item(two));
        chat.findViewById(R.id.attach_chat_list).performClick();
        // Item 0 of the attach dialog picks pictures.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        chat.findViewById(R.id.send_chat_message).performClick();
        RecyclerView messages = chat.findViewById(R.id.chat_recycler_view);
        // Waits until the single row has loaded pictures, not placeholders, in both image views.
        settle(() -> messages.getChildCount() == 1 && loaded(messages.getChildAt(0).findViewById(R.id.chat_image_one))
                && loaded(messages.getChildAt(0).findViewById(R.id.chat_image_two)));

        // Tapping the second picture opens the image viewer at that picture, so the counter reads
        // 2 of 2.
        messages.getChildAt(0).findViewById(R.id.chat_image_two).performClick();
        Intent open = started(chat);
        assertEquals(ImageViewerActivity.class.getName(), open.getComponent().getClassName());
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open).setup().get();
        assertEquals("2 / 2", ((TextView) viewer.findViewById(R.id.image_viewer_counter)).getText().toString());
    }

    /** Whether Picasso has put a loaded picture in the view, in place of its placeholder or error picture. */
    private static boolean loaded(ImageView view) {
        // The drawable is matched by its simple class name. A placeholder, an error picture or an
        // empty view all give false.
        return view.getDrawable() != null && "PicassoDrawable".equals(view.getDrawable().getClass().getSimpleName());
    }

    @Test
    public void trimKeepsThePartPickedOnTheRangeBar() throws Exception {
        File clip = video("trim-source.mp4");
        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Frames are registered at 0, 1 and 2 seconds, with times given in microseconds (second ×
        // 1,000,000), so the editor can load its frames for this file.
        for (long second = 0; second <= 2; second++) {
            ShadowMediaMetadataRetriever.addFrame(clip.getPath(), second * 1000000L, frame);
        }
        VideoEditor editor = Robolectric.buildActivity(VideoEditor.class, new Intent()
                .putExtra("videopath", clip.getPath()).putExtra("Video_inSecond", 2)).setup().get();
        // The range bar is taken as the first child of the Video_seekbar container, and dragging
        // waits until it has a width.
        View bar = ((ViewGroup) editor.findViewById(R.id.Video_seekbar)).getChildAt(0);
        settle(() -> bar.getWidth() > 0);
        // A 12 dp thumb in pixels: at density 1.0 that is 12 px, and at 2.0 it is 24 px.
        float thumb = 12 * editor.getResources().getDisplayMetrics().density;
        // Moves the right thumb from the bar's end to its middle. On a 2-second clip the middle is
        // 1 second, which the label must show as 00:01.
        drag(bar, bar.getWidth() - thumb, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertEquals("00:01", ((TextView) editor.findViewById(R.id.tv)).getText().toString());

        editor.findViewById(R.id.btnKeep).performClick();
        settle(() -> editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        File trimmed = new File(shadowOf(editor).getResultIntent().getStringExtra("TrimmedPath"));
        assertTrue(trimmed.exists());
        // The kept part must exist, hold data and be smaller than the 2-second source.
        assertTrue(trimmed.length() > 0 && trimmed.length() < clip.length());
    }

    @Test
    public void keepWithoutMovingTheRangeBarKeepsTheWholeVideo() throws Exception {
        // A 45-second clip with 46 frames registered, one at each second from 0 to 45.
        File clip = video("trim-whole.mp4", 45);
        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (long second = 0; second <= 45; second++) {
            ShadowMediaMetadataRetriever.addFrame(clip.getPath(), second * 1000000L, frame);
        }
        VideoEditor editor = Robolectric.buildActivity(VideoEditor.class, new Intent()
                .putExtra("videopath", clip.getPath()).putExtra("Video_inSecond", 45)).setup().get();
        editor.findViewById(R.id.btnKeep).performClick();
        settle(() -> editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                shadowOf(editor).getResultIntent().getStringExtra("TrimmedPath")).start();
        double seconds = Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim());
        // Without moving the bar, nearly all 45 seconds must be kept, so more than 44 seconds is
        // required.
        assertTrue("kept " + seconds + " s", seconds > 44);
    }

    @Test
    public void aVideoPlaysOnceThePlayerIsPrepared() throws Exception {
        File clip = video("play.mp4");
        VideoPlayerExo player = Robolectric.buildActivity(VideoPlayerExo.class,
                new Intent().putExtra("VideoUrl", clip.getPath())).setup().get();
        // Robolectric's shadow of the VideoView records the URI and the listeners the player set.
        ShadowVideoView view = Shadow.extract((VideoView) player.findViewById(R.id.emvideoview));
        assertEquals(clip.getPath(), view.getVideoURIString());
        // Calling the listener the player registered stands for the video becoming ready, and
        // playback must have started at that point.
        view.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
    }
}
