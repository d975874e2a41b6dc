/*
 * Robolectric tests drive the app's account, profile-editing, search, follow, user-page,
 * tutor-profile and chat-document screens, and check both what the screens show and what the
 * server holds afterwards through call. Private helpers seed state straight on the server:
 * sign-ups, questions, answers, classes, tests and follows. signIn then stores one sign-up answer
 * as the app's current user, so each test seeds data, signs in and only then builds its
 * activities. A hand-off between screens is followed by reading the intent the current activity
 * started and building the next activity from that same intent. Lists are read only after the main
 * looper has been idled, so their RecyclerView rows exist.
 */
package com.selvitix.ltw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvitix.ltw.AppTest;
import com.selvitix.ltw.R;
import com.selvitix.ltw.generalClasses.EditProfile;
import com.selvitix.ltw.generalClasses.EditTutorProfile;
import com.selvitix.ltw.generalClasses.FollowListActivity;
import com.selvitix.ltw.generalClasses.OpenDocumentActivity;
import com.selvitix.ltw.generalClasses.TutorAddVideos;
import com.selvitix.ltw.learnteachworld.AccountActivity;
import com.selvitix.ltw.learnteachworld.MyContent.FollowCategoryActivity;
import com.selvitix.ltw.learnteachworld.MyGroup.ChatList;
import com.selvitix.ltw.learnteachworld.MyGroup.VideoPlayerExo;
import com.selvitix.ltw.learnteachworld.SideMenu.FollowQuestions;
import com.selvitix.ltw.learnteachworld.SideMenu.FollowUsers;
import com.selvitix.ltw.learnteachworld.SideMenu.MyFollowers;
import com.selvitix.ltw.learnteachworld.SideMenu.SearchUser;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.learnteachworld.UserProfile.ClassesAttendedActivity;
import com.selvitix.ltw.learnteachworld.UserProfile.ClassesCreated;
import com.selvitix.ltw.learnteachworld.UserProfile.QuestionAskedList;
import com.selvitix.ltw.learnteachworld.UserProfile.QuestionsAnsweredList;
import com.selvitix.ltw.learnteachworld.UserProfile.TestCreatedActivity;
import com.selvitix.ltw.learnteachworld.UserProfile.TestsAttendedActivity;
import com.selvitix.ltw.learnteachworld.YoutubePlayerActivity;
import com.selvitix.ltw.learnteachworld.payments.TutorRegistration;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.utility.CropActivity;
import com.selvitix.ltw.utility.MyUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class ProfileJobsTest extends AppTest {

    /** Signs a user up with the server, as the app's sign-up sends it, holding this many points. */
    private static JsonObject signUp(String email, String firstName, String personType, int points) {
        // The body mirrors the app's sign-up request. LastName is fixed to "Lee", which is why
        // rows in the tests below read as the first name, a newline, then "Lee". PersonType "1" is
        // expected to show as Student and "3" as Teacher in the list rows and on the account card.
        JsonObject user = new JsonObject();
        user.addProperty("FirstName", firstName);
        user.addProperty("LastName", "Lee");
        user.addProperty("EmailID", email);
        // The password goes through MyUtility.encryptPassword here and in credentials alike, so a
        // user created here can later be signed in again by email alone.
        user.addProperty("Password", MyUtility.encryptPassword("secret12"));
        user.addProperty("PersonType", personType);
        user.addProperty("Country", "India");
        user.addProperty("State", "Kerala");
        user.addProperty("ProfileURL", "");
        // Points are set at creation, so a test can start a user with a known balance without any
        // earning flow. For example, the giver in the first transfer test starts with 50.
        user.addProperty("Points", points);
        JsonArray grades = new JsonArray();
        grades.add("9th");
        user.add("Grade", grades);
        // Returns the whole server answer, not just the id. signIn needs the ControlsData block
        // intact to build SharedPrefUserData, and id reads the UserID from inside it.
        return call("POST", "Users/AddUser", user);
    }

    /** Keeps the sign-up answer as the app's signed-in user, as the app does after signing in; returns the user id. */
    private static String signIn(JsonObject answer) {
        // Gson maps the answer onto SharedPrefUserData field by field at this moment. Anything
        // added to the answer later is not stored, which is why the tutor tests put tutorInfo into
        // the answer before calling this.
        MyUtility.saveUserDataInSharedPref(RuntimeEnvironment.getApplication(), new Gson().fromJson(answer, SharedPrefUserData.class));
        return id(answer);
    }

    private static JsonObject credentials(String email) {
        // The body is only the email plus the same encrypted password signUp used. It is posted to
        // Users/UserSignin to switch the stored user partway through a test.
        JsonObject in = new JsonObject();
        in.addProperty("EmailID", email);
        in.addProperty("Password", MyUtility.encryptPassword("secret12"));
        return in;
    }

    private static String id(JsonObject answer) {
        // Walks ControlsData, then lsv_userdetails, then UserID. An answer without that path makes
        // Gson throw here instead of yielding an empty id.
        return answer.getAsJsonObject("ControlsData").getAsJsonObject("lsv_userdetails").get("UserID").getAsString();
    }

    private static String pointsOf(String userId) {
        // Reads the balance back from the server rather than from the screen, so the transfer
        // tests check what was actually stored. The value comes back as a string such as "30".
        return call("GET", "Users/ProfileData/" + userId, null).getAsJsonObject("ControlsData")
                .getAsJsonObject("ProfileData").get("MyPoints").getAsString();
    }

    /** Tutor details as the app's tutor sign-up sends them, with one demo video link. */
    private static JsonObject addTutorInfo(String userId, String videoTitle, String videoUrl) {
        // The coded occupation, grades, subject and board values are the ones the account test
        // expects to come back as readable labels on the account card.
        JsonObject tutor = new JsonObject();
        tutor.addProperty("UserID", userId);
        tutor.addProperty("TutorDescription", "Maths teacher");
        tutor.addProperty("CurrentOccupation", "1");
        tutor.addProperty("WorkExperience", 3);
        tutor.addProperty("TutorCanTeach", "9,10");
        tutor.addProperty("TutorSubjectTeach", "4");
        tutor.addProperty("BoardsCanTeach", "1");
        JsonObject video = new JsonObject();
        video.addProperty("UserID", userId);
        video.addProperty("VideoTitle", videoTitle);
        video.addProperty("VideoUrl", videoUrl);
        // IsLinks true marks this entry as a link. The upload test expects its own file to be
        // stored with IsLinks false and to follow this entry in TutorDemoVideos.
        video.addProperty("IsLinks", true);
        JsonArray videos = new JsonArray();
        videos.add(video);
        tutor.add("TutorDemoVideos", videos);
        return call("POST", "Users/AddTutorInfo", tutor);
    }

    /** The row at position once the list is laid out. */
    private static View row(RecyclerView list, int position) {
        // Idling the main looper for 100 ms lets pending layout run. Before that,
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, and reading
        // itemView would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void follow(String userId, String followedId) {
        // The follower comes first in the path and the followed user second. So follow(first, me)
        // makes first one of me's followers.
        call("GET", "Users/FollowUser/" + userId + "/" + followedId + "/1", null);
    }

    /** The first names in a follow list: the users this one follows (FollowUserList) or who follow them (FollowingUserList). */
    private static String names(String list, String userId) {
        StringBuilder names = new StringBuilder();
        // Only the path segment decides which direction is listed. The answer must hold
        // ControlsData.userFollow as an array, or the loop throws.
        for (JsonElement u : call("GET", "Users/" + list + "/" + userId, null).getAsJsonObject("ControlsData").getAsJsonArray("userFollow")) {
            names.append(u.getAsJsonObject().get("FirstName").getAsString()).append(' ');
        }
        // Each name is followed by a space and trim drops the last one. One follow gives "Kim",
        // and an empty list gives "", which the tests use to assert that nobody is left.
        return names.toString().trim();
    }

    /** Every text the list's rows show, once laid out. */
    private static String rowTexts(RecyclerView list) {
        // Same idle as row, then the text of the whole list in adapter order. For one search hit
        // this gives "Quinn\nLee\nTeacher\nFollow\n".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return texts(list);
    }

    /** A question asked straight with the server (Science / Physics, grade 5th); returns its id. */
    private static String ask(String userId, String text) {
        JsonObject q = new JsonObject();
        q.addProperty("UserID", userId);
        q.addProperty("Questions", text);
        // The plain text also serves as the lookup key below, so the questions within one test all
        // use different texts.
        q.addProperty("Question_html", "<p>" + text + "</p>");
        q.addProperty("SubjectID", 1);
        q.addProperty("Sub_SubjectID", 1);
        q.addProperty("Tags", "5th");
        call("POST", "Users/AskQuestions", q);
        // The id is not read from the post's answer. It is found in the server's store by matching
        // the Questions field to the text just sent.
        return SERVER.store.find("questions", "Questions", text).get("QuestionID").getAsString();
    }

    private static void answer(String userId, String questionId, String text) {
        JsonObject a = new JsonObject();
        // The answer body spells the user key UserId and sends the text wrapped as HTML, unlike
        // the question body's UserID.
        a.addProperty("UserId", userId);
        a.addProperty("QuestionID", questionId);
        a.addProperty("Answers", "<p>" + text + "</p>");
        call("POST", "QuestionAnswer/AnswerForQuestion", a);
    }

    /** A free public class that began a minute ago and lasts an hour; returns its id. */
    private static String createClass(String tutorId, String title) {
        // Times are taken in UTC, to match the UTC_ field names, and formatted without a zone
        // suffix. For example, with now at 10:00:00 UTC the class runs from 09:59:00 to 11:00:00.
        // The class is therefore already under way when the tests subscribe to it or list it.
        DateTimeFormatter utc = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        JsonObject c = new JsonObject();
        c.addProperty("userid", tutorId);
        c.addProperty("title", title);
        c.addProperty("UTC_ClassStartDatetime", now.minusMinutes(1).format(utc));
        c.addProperty("UTC_ClassEndtime", now.plusHours(1).format(utc));
        c.addProperty("SubjectID", 4);
        c.addProperty("Sub_SubjectID", 8);
        c.addProperty("Grades", "9th");
        c.addProperty("SharedType", 1);
        c.addProperty("num_Subscribed", 10);
        // The Class_id read from the answer is what the attended-classes test passes to
        // SubscribeForClass.
        return call("POST", "class/CreateClass", c).getAsJsonObject("ControlsData").get("Class_id").getAsString();
    }

    /** A public test with no questions; returns its id. */
    private static String createTest(String tutorId, String title) {
        // No questions are ever added to this test, and Duration goes as the string "30". The test
        // only has to exist so it shows up in the created and attended lists.
        JsonObject t = new JsonObject();
        t.addProperty("UserID", tutorId);
        t.addProperty("TestTitle", title);
        t.addProperty("SubjectID", 4);
        t.addProperty("Sub_SubjectID", 8);
        t.addProperty("GradeID", 9);
        t.addProperty("SharedType", 1);
        t.addProperty("Duration", "30");
        return call("POST", "CreateTest", t).getAsJsonObject("ControlsData").get("TestID").getAsString();
    }

    private static void takeTest(String studentId, String testId) {
        // An empty AnswerDTOs array with TimeTaken "10" is enough to record an attempt, so the
        // test appears among those the student took.
        JsonObject a = new JsonObject();
        a.addProperty("TestID", testId);
        a.addProperty("UserID", studentId);
        a.addProperty("TimeTaken", "10");
        a.add("AnswerDTOs", new JsonArray());
        call("POST", "AnswerTest", a);
    }

    /** Opens the profile page of profileId, taps the given count and shows the rows of the list it opens. */
    private static String listFromProfile(String profileId, int countId, Class<? extends Activity> screen, int listId) {
        // FromWhere "FromSearchUser" plus q_userId choose whose page opens. The viewer is whoever
        // signIn stored last, so in every list test the viewer and the profile owner are different
        // users.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("FromWhere", "FromSearchUser").putExtra("q_userId", profileId);
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        // The first-name text filling in marks that the profile has loaded. Tapping a count before
        // then would act on an empty page.
        waitFor(() -> ((TextView) page.findViewById(R.id.user_first_name)).getText().length() > 0);
        page.findViewById(countId).performClick();
        Intent next = started(page);
        // Checks the target screen and also that UserId carries the viewed profile's id rather
        // than the viewer's. Only then is that screen built from the same intent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(profileId, next.getStringExtra("UserId"));
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        RecyclerView list = shown.findViewById(listId);
        // The adapter is set only once the list's data arrives. rowTexts then idles the looper so
        // the rows are laid out.
        waitFor(() -> list.getAdapter() != null);
        return rowTexts(list);
    }

    private static AccountActivity openAccount() {
        // Waits on my_points because it is filled only after the profile data arrives. Later reads
        // of counts, person type and tutor details rely on that wait.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor(() -> ((TextView) account.findViewById(R.id.my_points)).getText().length() > 0);
        return account;
    }

    private static void transfer(AccountActivity account, String email, String points) {
        ((EditText) account.findViewById(R.id.tansfer_email_id)).setText(email);
        ((EditText) account.findViewById(R.id.points_transfer_buy)).setText(points);
        // The email and amount are typed in before the tap. Success and refusal are both reported
        // only as a toast, so the wait ends at the first toast shown.
        account.findViewById(R.id.transfer_points).performClick();
        waitFor(() -> lastToast() != null);
    }

    /**
     * Giver starts at 50 and taker at 5. Moving 20 leaves 50 − 20 = 30 and gives 5 + 20 = 25,
     * checked on screen and on the server. Two questions asked and one answered make the activity
     * card read "2 1".
     */
    @Test
    public void transferMovesPointsToTheOtherUser() {
        String giver = signIn(signUp("giver@school.org", "Gia", "1", 50));
        String taker = id(signUp("taker@school.org", "Tom", "1", 5));
        answer(giver, ask(giver, "Is zero even?"), "Yes");
        ask(giver, "Is one prime?");
        AccountActivity account = openAccount();
        assertEquals("50", ((TextView) account.findViewById(R.id.my_points)).getText().toString());
        // the activity card shows the counts the server computed
        TextView asked = account.findViewById(R.id.questions_asked), answered = account.findViewById(R.id.answers_given);
        assertTrue(asked.isShown() && answered.isShown());
        // Joining the two texts with a space checks both counts in a single assertion.
        assertEquals("2 1", asked.getText() + " " + answered.getText());
        assertEquals("Student", ((TextView) account.findViewById(R.id.person_type_account)).getText().toString());

        transfer(account, "taker@school.org", "20");
        assertTrue(lastToast(), lastToast().contains("20 LTWPoints transferred to taker@school.org"));
        // The balance text changes after the toast appears, so the test waits until it reads "30"
        // instead of reading it straight away.
        waitFor(() -> ((TextView) account.findViewById(R.id.my_points)).getText().toString().equals("30"));
        assertEquals("30", pointsOf(giver));
        assertEquals("25", pointsOf(taker));
        // Tapping the asked-questions count on one's own account passes the signed-in user's own
        // id as UserId.
        account.findViewById(R.id.no_of_questions_asked).performClick();
        assertEquals(giver, started(account).getStringExtra("UserId"));
    }

    /**
     * Asking to move 11 points against a balance of 10 is refused with a toast. Both server
     * balances stay at 10 and 0, so nothing was moved.
     */
    @Test
    public void transferOfMorePointsThanHeldIsRefused() {
        String giver = signIn(signUp("poor@school.org", "Pia", "1", 10));
        String taker = id(signUp("rich@school.org", "Ria", "1", 0));
        AccountActivity account = openAccount();

        transfer(account, "rich@school.org", "11");
        assertEquals("You don't have enough LTWPoints", lastToast());
        assertEquals("10", pointsOf(giver));
        assertEquals("0", pointsOf(taker));
    }

    /**
     * A tutor-type user with tutor info gets the tutor section on the account card. Tapping the
     * demo link opens YoutubePlayerActivity with the full URL. Its play button then starts an
     * intent whose data is "vnd.youtube:" plus the v= value, here frac42.
     */
    @Test
    public void tutorsLinkVideoPlaysInTheYoutubePlayer() {
        String tutor = signIn(signUp("video.tutor@school.org", "Vic", "3", 0));
        addTutorInfo(tutor, "Fractions", "https://www.youtube.com/watch?v=frac42");
        AccountActivity account = openAccount();
        String shown = texts(account.findViewById(R.id.relative_account));
        assertTrue(shown, shown.contains("Teacher") && shown.contains("Math") && shown.contains("9th, 10th") && shown.contains("CBSE"));

        // row idles first so the demo-link list has a laid-out row at position 0.
        View link = row(account.findViewById(R.id.rv_democlasslinks), 0);
        assertTrue(texts(link).contains("Fractions"));
        link.performClick();
        Intent play = started(account);
        assertEquals(YoutubePlayerActivity.class.getName(), play.getComponent().getClassName());
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, play).setup().get();
        assertEquals("https://www.youtube.com/watch?v=frac42", ((TextView) player.findViewById(R.id.youtube_video_link)).getText().toString());
        player.findViewById(R.id.play_youtube_video).performClick();
        assertEquals("vnd.youtube:frac42", started(player).getDataString());
    }

    /**
     * A newly signed-up tutor without payout details sees add_account, and tapping it starts
     * TutorRegistration.
     */
    @Test
    public void tutorWithoutPayoutAccountRegistersOne() {
        signIn(signUp("new.tutor@school.org", "Nia", "3", 0));
        AccountActivity account = openAccount();
        assertTrue(account.findViewById(R.id.add_account).isShown());
        account.findViewById(R.id.add_account).performClick();
        assertEquals(TutorRegistration.class.getName(), started(account).getComponent().getClassName());
    }

    /** A photo in the gallery, as the picker hands it back. */
    private static Uri galleryPhoto() throws IOException {
        // An 80×60 ARGB bitmap written as PNG into the app cache gives the crop screen a real file
        // URI to read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(photo);
    }

    /** Taps the avatar, picks a gallery photo, crops it and hands the crop back to the form. */
    private static void pickAndCropPhoto(EditProfile edit) throws IOException {
        // Permissions are granted before the avatar tap, so the tap goes on to the chooser dialog
        // that the next lines read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        edit.findViewById(R.id.edit_profilePicture).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.custom_dialog_layout_gallery).performClick();
        // Choosing the gallery starts CropActivity for a result. Its intent is kept so the crop's
        // result can later be delivered back against that same request.
        ShadowActivity.IntentForResult toCrop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), toCrop.intent.getComponent().getClassName());

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop.intent).setup().get();
        // CropActivity itself starts an ACTION_PICK request. Its result is answered with the photo
        // URI, as a gallery picker would return it.
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPhoto()));
        // cropAction is called directly with a null view. Afterwards the crop must have set
        // RESULT_OK before its result is forwarded.
        crop.cropAction(null);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop's result intent goes back unchanged to EditProfile as the answer to its own
        // request. This closes the chain avatar, chooser, crop, pick, crop, form.
        shadowOf(edit).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    /**
     * Changes the name, parent fields, country and photo, then saves. It checks the toast, the
     * return to AccountActivity and the stored profile, and finally that the account page displays
     * the new photo.
     */
    @Test
    public void editedProfileWithCroppedPhotoAndCountryIsSaved() throws IOException {
        String student = signIn(signUp("edit.me@school.org", "Eve", "1", 0));
        AccountActivity account = openAccount();
        account.findViewById(R.id.edit_profile).performClick();
        EditProfile edit = Robolectric.buildActivity(EditProfile.class, started(account)).setup().get();
        assertEquals("Eve", ((EditText) edit.findViewById(R.id.first_name_edit)).getText().toString());

        ((EditText) edit.findViewById(R.id.first_name_edit)).setText("Evelyn");
        ((EditText) edit.findViewById(R.id.parent_id_edit)).setText("mum@home.org");
        ((EditText) edit.findViewById(R.id.parent_num_edit)).setText("9876543210");
        edit.findViewById(R.id.country_code_picker).performClick();
        // The first item of the country list gives "AU +61" on the picker and "Australia" in the
        // saved profile.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("AU +61", ((TextView) edit.findViewById(R.id.country_code_picker)).getText().toString());
        pickAndCropPhoto(edit);

        edit.findViewById(R.id.edit_btn).performClick();
        // Saving finishes the form only after the update completes. The toast and the intent back
        // are read once finishing is true.
        waitFor(edit::isFinishing);
        assertEquals("Profile updated successfully", lastToast());
        Intent back = started(edit);
        assertEquals(AccountActivity.class.getName(), back.getComponent().getClassName());
        JsonObject saved = call("GET", "Users/ProfileData/" + student, null).getAsJsonObject("ControlsData").getAsJsonObject("ProfileData");
        assertEquals("Evelyn", saved.get("FirstName").getAsString());
        assertEquals("Australia", saved.get("Country").getAsString());
        String photo = saved.get("ProfileUrl").getAsString();
        // The stored photo URL must end in /actualimages/IMG_ followed by word characters and
        // .jpg. Its thumbnail path swaps in /thumbnails/sm-; for example,
        // .../actualimages/IMG_ab12.jpg becomes .../thumbnails/sm-IMG_ab12.jpg.
        assertTrue(photo, photo.matches(".*/actualimages/IMG_\\w+\\.jpg"));

        // the account page shows the new photo from the small thumbnail the stand-in's maker scales down
        waitFor(() -> inStore(photo.replace("/actualimages/", "/thumbnails/sm-")));
        // The account page is rebuilt from the intent EditProfile started. The photo counts as
        // shown once the ImageView holds a RoundedBitmapDrawable.
        ImageView shown = Robolectric.buildActivity(AccountActivity.class, back).setup().get().findViewById(R.id.profile_account);
        waitFor(() -> shown.getDrawable() instanceof RoundedBitmapDrawable);
    }

    /**
     * The lower-case query "quinn" still finds Quinn. Tapping the row's button flips it to
     * UnFollow, and the server then has the follow in both directions.
     */
    @Test
    public void searchFindsUsersByNameAndFollowsOne() {
        String seeker = signIn(signUp("seeker@school.org", "Sam", "1", 0));
        String found = id(signUp("found.one@school.org", "Quinn", "3", 0));
        SearchUser search = Robolectric.buildActivity(SearchUser.class).setup().get();
        ((EditText) search.findViewById(R.id.search_fn_ln_email)).setText("quinn");
        search.findViewById(R.id.search_user).performClick();
        RecyclerView results = search.findViewById(R.id.search_user_recyclerView);
        waitFor(() -> results.getAdapter() != null);
        assertEquals("Quinn\nLee\nTeacher\nFollow\n", rowTexts(results));

        // The view with id search_User_unfollow is the button labelled Follow at this point, so
        // this tap follows.
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_User_unfollow).performClick();
        waitFor(() -> rowTexts(results).contains("UnFollow"));
        assertEquals("Sam", names("FollowingUserList", found));
        assertEquals("Quinn", names("FollowUserList", seeker));
    }

    /**
     * After the results load, the search box is emptied. The same row button then follows on the
     * first tap and unfollows on the second, and the server's list goes from "Tarquin" to "".
     */
    @Test
    public void aFollowedSearchResultUnfollowsOnTheNextTapOnceTheBoxIsCleared() {
        String seeker = signIn(signUp("second.tap@school.org", "Sue", "1", 0));
        signUp("tapped.twice@school.org", "Tarquin", "3", 0);
        SearchUser search = Robolectric.buildActivity(SearchUser.class).setup().get();
        EditText box = search.findViewById(R.id.search_fn_ln_email);
        box.setText("tarquin");
        search.findViewById(R.id.search_user).performClick();
        RecyclerView results = search.findViewById(R.id.search_user_recyclerView);
        waitFor(() -> results.getAdapter() != null);
        // Clearing the query after the results are shown is the case under test. The row must
        // still act on the user it displays.
        box.setText("");

        // The button reference is taken once and reused for both taps, so both toggles are read on
        // the same view.
        TextView button = results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_User_unfollow);
        button.performClick();
        waitFor(() -> button.getText().toString().equals("UnFollow"));
        assertEquals("Tarquin", names("FollowUserList", seeker));
        button.performClick();
        waitFor(() -> button.getText().toString().equals("Follow"));
        assertEquals("", names("FollowUserList", seeker));
    }

    @Test
    public void followingFromTheirPageShowsInTheirFollowers() {
        JsonObject fan = signUp("fan@school.org", "Fay", "1", 0);
        String idol = id(signUp("idol@school.org", "Ida", "3", 7));
        addTutorInfo(idol, "Fractions", "https://www.youtube.com/watch?v=frac42");
        // The fan is signed in only after the idol and their tutor info exist. The page therefore
        // opens with the fan viewing the idol.
        signIn(fan);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("FromWhere", "FromSearchUser").putExtra("q_userId", idol);
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        TextView followButton = page.findViewById(R.id.follow_User_info_txv);
        // The button shows "Follow" only once the follow state has loaded, which also means the
        // rest of the page is filled.
        waitFor(() -> followButton.getText().toString().equals("Follow"));
        assertEquals("Ida", ((TextView) page.findViewById(R.id.user_first_name)).getText().toString());
        // The 7 points given at sign-up appear with the "LTW Points : " prefix.
        assertEquals("LTW Points : 7", ((TextView) page.findViewById(R.id.ltw_points)).getText().toString());
        View link = row(page.findViewById(R.id.rv_democlasslinks), 0);
        assertTrue(texts(link).contains("Fractions"));
        link.performClick();
        // On this page a link tap passes only the bare id "frac42" as video_id, not the full URL.
        assertEquals("frac42", started(page).getStringExtra("video_id"));

        followButton.performClick();
        waitFor(() -> followButton.getText().toString().equals("UnFollow"));
        // Signing in again as the idol switches the stored user, so MyFollowers lists the idol's
        // followers. Fay's row offers UnFollow.
        signIn(call("POST", "Users/UserSignin", credentials("idol@school.org")));
        MyFollowers followers = Robolectric.buildActivity(MyFollowers.class).setup().get();
        RecyclerView list = followers.findViewById(R.id.myfollower_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Fay\nLee\nStudent\nUnFollow\n", rowTexts(list));
    }

    /**
     * A "&t=30s" after the id does not change the extracted video_id; it is still "frac42".
     */
    @Test
    public void tutorsLinkWithAStartTimeOpensItsVideoFromTheirPage() {
        signIn(signUp("timed.viewer@school.org", "Tia", "1", 0));
        String tutor = id(signUp("timed.tutor@school.org", "Tom", "3", 0));
        addTutorInfo(tutor, "Fractions", "https://www.youtube.com/watch?v=frac42&t=30s");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("FromWhere", "FromSearchUser").putExtra("q_userId", tutor)).setup().get();
        RecyclerView links = page.findViewById(R.id.rv_democlasslinks);
        waitFor(() -> links.getAdapter() != null);
        row(links, 0).performClick();
        assertEquals("frac42", started(page).getStringExtra("video_id"));
    }

    /**
     * Finn follows before Sid, so Finn is row 0. Removing Finn takes the count from 2 to 1, leaves
     * Sid as the only follower and empties Finn's following list on the server.
     */
    @Test
    public void removingAFollowerDropsThemFromMyFollowers() {
        String me = signIn(signUp("popular@school.org", "Pam", "1", 0));
        String first = id(signUp("first.fan@school.org", "Finn", "1", 0));
        String second = id(signUp("second.fan@school.org", "Sid", "1", 0));
        follow(first, me);
        follow(second, me);
        MyFollowers followers = Robolectric.buildActivity(MyFollowers.class).setup().get();
        RecyclerView list = followers.findViewById(R.id.myfollower_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        assertTrue(rowTexts(list).startsWith("Finn"));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.myfollow_unfollow).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Unfollowed successfully", lastToast());
        assertEquals("Sid", names("FollowingUserList", me));
        assertEquals("", names("FollowUserList", first));
    }

    /**
     * Following Dan before Kim puts Dan at row 0. Unfollowing him leaves Kim alone on both the
     * screen and the server, and Dan has no followers left.
     */
    @Test
    public void unfollowingFromFollowUsersDropsTheRow() {
        String me = signIn(signUp("follower@school.org", "Flo", "1", 0));
        String kept = id(signUp("kept@school.org", "Kim", "3", 0));
        String dropped = id(signUp("dropped@school.org", "Dan", "3", 0));
        follow(me, dropped);
        follow(me, kept);
        FollowUsers following = Robolectric.buildActivity(FollowUsers.class).setup().get();
        RecyclerView list = following.findViewById(R.id.follow_user_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Dan\nLee\nTeacher\nUnFollow\nKim\nLee\nTeacher\nUnFollow\n", rowTexts(list));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.follow_User_unfollow).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Unfollowed successfully", lastToast());
        assertEquals("Kim", names("FollowUserList", me));
        assertEquals("", names("FollowingUserList", dropped));
    }

    @Test
    public void followMenuOpensEachFollowScreen() {
        signIn(signUp("menu@school.org", "Meg", "1", 0));
        FollowListActivity menu = Robolectric.buildActivity(FollowListActivity.class).setup().get();
        int[] rows = {R.id.followuser_layout, R.id.myfollowers_layout, R.id.followcategory_layout, R.id.followquestions_layout};
        Class<?>[] screens = {FollowUsers.class, MyFollowers.class, FollowCategoryActivity.class, FollowQuestions.class};
        // rows[i] and screens[i] are paired by index, so the two arrays must keep the same length
        // and order. Each round reads the intent started by that round's tap.
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(menu).getComponent().getClassName());
        }
    }

    /**
     * The asker is a different user from the signed-in viewer, so the list is loaded for the
     * profile being viewed.
     */
    @Test
    public void profileListsTheQuestionsTheUserAsked() {
        signIn(signUp("asker.viewer@school.org", "Val", "1", 0));
        String asker = id(signUp("asker@school.org", "Abe", "1", 0));
        ask(asker, "Why is the sky blue?");
        String shown = listFromProfile(asker, R.id.no_of_questions_asked, QuestionAskedList.class, R.id.questions_asked_list_recyclerview);
        assertTrue(shown, shown.contains("Why is the sky blue?"));
    }

    @Test
    public void profileListsTheQuestionsTheUserAnswered() {
        signIn(signUp("answerer.viewer@school.org", "Vik", "1", 0));
        String asker = id(signUp("asks.much@school.org", "Ava", "1", 0));
        String answerer = id(signUp("answerer@school.org", "Ari", "3", 0));
        // The answerer's list must show both the question text and the answer text.
        answer(answerer, ask(asker, "What is a prime number?"), "A number with exactly two divisors");
        String shown = listFromProfile(answerer, R.id.no_of_questions_answered, QuestionsAnsweredList.class, R.id.questions_answered_list_recyclerview);
        assertTrue(shown, shown.contains("What is a prime number?") && shown.contains("A number with exactly two divisors"));
    }

    @Test
    public void profileListsTheClassesTheTutorCreated() {
        signIn(signUp("class.viewer@school.org", "Vera", "1", 0));
        String tutor = id(signUp("class.maker@school.org", "Cal", "3", 0));
        createClass(tutor, "Quadratic equations");
        String shown = listFromProfile(tutor, R.id.class_created_txv, ClassesCreated.class, R.id.classes_created_recyclerview);
        assertTrue(shown, shown.contains("Quadratic equations"));
    }

    @Test
    public void profileListsTheClassesTheStudentAttended() {
        signIn(signUp("attend.viewer@school.org", "Vin", "1", 0));
        String tutor = id(signUp("class.giver@school.org", "Gil", "3", 0));
        String student = id(signUp("class.goer@school.org", "Gus", "1", 0));
        // The student subscribes through the server before the list is opened. The path is student
        // id, then class id, then a trailing 0.
        call("GET", "class/SubscribeForClass/" + student + "/" + createClass(tutor, "Linear graphs") + "/0", null);
        String shown = listFromProfile(student, R.id.classes_attended_tv, ClassesAttendedActivity.class, R.id.classes_attended_recyclerview);
        assertTrue(shown, shown.contains("Linear graphs"));
    }

    @Test
    public void profileListsTheTestsTheTutorCreated() {
        signIn(signUp("test.viewer@school.org", "Vic", "1", 0));
        String tutor = id(signUp("test.maker@school.org", "Tia", "3", 0));
        createTest(tutor, "Fractions quiz");
        String shown = listFromProfile(tutor, R.id.test_created, TestCreatedActivity.class, R.id.test_created_recyclerview);
        assertTrue(shown, shown.contains("Fractions quiz"));
    }

    @Test
    public void profileListsTheTestsTheStudentTook() {
        signIn(signUp("taken.viewer@school.org", "Vaughn", "1", 0));
        String tutor = id(signUp("test.setter@school.org", "Ted", "3", 0));
        String student = id(signUp("test.taker@school.org", "Tess", "1", 0));
        // The attempt is recorded before the student's profile is opened, so the tests-attended
        // list already includes it.
        takeTest(student, createTest(tutor, "Decimals quiz"));
        String shown = listFromProfile(student, R.id.tests_attended, TestsAttendedActivity.class, R.id.test_attended_recyclerview);
        assertTrue(shown, shown.contains("Decimals quiz"));
    }

    /**
     * Edits the tutor description and replaces the only demo link with a new one, then checks the
     * toast and the stored tutor info.
     */
    @Test
    public void tutorProfileEditsAndLinksAreSaved() {
        JsonObject answer = signUp("edit.tutor@school.org", "Ted", "3", 0);
        String tutor = id(answer);
        // the app keeps the tutor details it registered
        answer.getAsJsonObject("ControlsData").add("tutorInfo", addTutorInfo(tutor, "Fractions", "https://www.youtube.com/watch?v=frac42"));
        // tutorInfo must already sit in the answer here, because signIn copies the answer into the
        // stored user data at this point.
        signIn(answer);
        EditProfile profile = Robolectric.buildActivity(EditProfile.class).setup().get();
        // save_continue_btn on EditProfile leads this tutor to EditTutorProfile. The form is
        // prefilled from the stored tutorInfo, hence "Maths teacher".
        profile.findViewById(R.id.save_continue_btn).performClick();
        EditTutorProfile form = Robolectric.buildActivity(EditTutorProfile.class, started(profile)).setup().get();
        EditText description = form.findViewById(R.id.tutor_info_description);
        assertEquals("Maths teacher", description.getText().toString());

        description.setText("Algebra and geometry teacher");
        ((EditText) form.findViewById(R.id.edit_tutor_link_title)).setText("Angles");
        ((EditText) form.findViewById(R.id.edit_tutor_link_url)).setText("https://youtu.be/ang123");
        // Adding puts Angles after the existing Fractions link. Deleting row 0 then removes
        // Fractions, leaving the single Angles row that is checked below.
        form.findViewById(R.id.edit_tutor_add_link_btn).performClick();
        RecyclerView links = form.findViewById(R.id.edit_tutor_links_recycler);
        row(links, 0).findViewById(R.id.deleteLink).performClick();
        assertEquals("Angles\nhttps://youtu.be/ang123\n", rowTexts(links));
        form.findViewById(R.id.edit_tutor_save_btn).performClick();
        waitFor(form::isFinishing);

        assertEquals("Your tutor profile is updated", lastToast());
        JsonObject saved = call("GET", "Users/ProfileData/" + tutor, null).getAsJsonObject("ControlsData").getAsJsonObject("tutorInfo");
        assertEquals("Algebra and geometry teacher", saved.get("TutorDescription").getAsString());
        JsonArray videos = saved.getAsJsonArray("TutorDemoVideos");
        // Exactly one demo video is stored after the save: the new youtu.be link.
        assertEquals(1, videos.size());
        assertEquals("https://youtu.be/ang123", videos.get(0).getAsJsonObject().get("VideoUrl").getAsString());
    }

    private static JsonArray demoVideos(String tutorId) {
        // Follows ControlsData, then tutorInfo, then TutorDemoVideos; this throws if the user has
        // no tutorInfo.
        return call("GET", "Users/ProfileData/" + tutorId, null).getAsJsonObject("ControlsData")
                .getAsJsonObject("tutorInfo").getAsJsonArray("TutorDemoVideos");
    }

    @Test
    public void tutorsUploadedVideoIsStoredListedPlayedAndDeleted() throws IOException {
        JsonObject answer = signUp("upload.tutor@school.org", "Uma", "3", 0);
        String tutor = id(answer);
        answer.getAsJsonObject("ControlsData").add("tutorInfo", addTutorInfo(tutor, "Fractions", "https://www.youtube.com/watch?v=frac42"));
        signIn(answer);
        AccountActivity account = openAccount();
        account.findViewById(R.id.edit_profile_tutor).performClick();
        EditTutorProfile form = Robolectric.buildActivity(EditTutorProfile.class, started(account)).setup().get();
        Uri clip = Uri.parse("content://files/lesson.mp4");
        // The content resolver is given bytes for the content URI so the form can read the picked
        // clip. The uploads list then shows "lesson.mp4".
        shadowOf(form.getContentResolver()).registerInputStream(clip, new ByteArrayInputStream("pretend video".getBytes()));
        form.findViewById(R.id.tutor_info_upload_video).performClick();
        // The form's pending picker request is answered with the clip URI, as if the user had
        // chosen it.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(clip));
        assertEquals("lesson.mp4\n", rowTexts(form.findViewById(R.id.edit_tutor_videos_recycler)));
        // and a resume, picked the same way
        Uri cv = Uri.parse("content://files/cv.pdf");
        shadowOf(form.getContentResolver()).registerInputStream(cv, new ByteArrayInputStream("pretend resume".getBytes()));
        form.findViewById(R.id.tutor_info_upload_resume).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(cv));
        form.findViewById(R.id.edit_tutor_save_btn).performClick();
        waitFor(form::isFinishing);
        // Index 1 because index 0 is the Fractions link from addTutorInfo. The upload is stored
        // with IsLinks false at a URL under BLOB_URL/tutorvideos/ that exists in the store.
        JsonObject video = demoVideos(tutor).get(1).getAsJsonObject();
        String url = video.get("VideoUrl").getAsString();
        assertFalse(video.get("IsLinks").getAsBoolean());
        assertTrue(url, url.startsWith(MyUtility.BLOB_URL + "/tutorvideos/") && inStore(url));
        String resume = call("GET", "Users/ProfileData/" + tutor, null).getAsJsonObject("ControlsData").getAsJsonObject("tutorInfo").get("ResumeURL").getAsString();
        assertTrue(resume, resume.startsWith(MyUtility.BLOB_URL + "/tutorresume/") && inStore(resume));

        // listed on the account page, where it plays, and on the tutor's user info page
        account = Robolectric.buildActivity(AccountActivity.class, started(form)).setup().get();
        // The account page is rebuilt from the intent the finished form started, so it loads the
        // saved uploads.
        RecyclerView uploaded = account.findViewById(R.id.rv_democlass);
        waitFor(() -> uploaded.getAdapter() != null);
        row(uploaded, 0).performClick();
        VideoPlayerExo player = Robolectric.buildActivity(VideoPlayerExo.class, started(account)).setup().get();
        ShadowVideoView view = Shadow.extract((VideoView) player.findViewById(R.id.emvideoview));
        // The player gets exactly the stored URL for the clip tapped on the account page.
        assertEquals(url, view.getVideoURIString());
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("FromWhere", "FromSearchUser").putExtra("q_userId", tutor)).setup().get();
        RecyclerView listed = page.findViewById(R.id.rv_democlass);
        waitFor(() -> listed.getAdapter() != null);
        row(listed, 0).performClick();
        // From the user page, the uploaded video's row passes its URL in the VideoUrl extra
        // instead of opening a player.
        assertEquals(url, started(page).getStringExtra("VideoUrl"));

        // deleting it in the tutor profile editor removes it from the profile
        account.findViewById(R.id.edit_profile_tutor).performClick();
        form = Robolectric.buildActivity(EditTutorProfile.class, started(account)).setup().get();
        // In the editor's upload list the uploaded file is row 0. Deleting it and saving brings
        // TutorDemoVideos back to one entry, the original link.
        row(form.findViewById(R.id.edit_tutor_videos_recycler), 0).findViewById(R.id.deleteImage).performClick();
        form.findViewById(R.id.edit_tutor_save_btn).performClick();
        waitFor(form::isFinishing);
        assertEquals(1, demoVideos(tutor).size());
    }

    /**
     * The form starts with one row, as the next test shows where two taps give three rows. Four
     * taps therefore reach five, the fifth tap is refused with the toast, and deleting the last
     * row brings the count to 4.
     */
    @Test
    public void tutorVideoFormTakesAtMostFiveLinks() {
        TutorAddVideos screen = Robolectric.buildActivity(TutorAddVideos.class).setup().get();
        LinearLayout rows = screen.findViewById(R.id.parentlayout);
        for (int i = 0; i < 5; i++) {
            screen.findViewById(R.id.add_video_link).performClick();
        }
        assertEquals(5, rows.getChildCount());
        assertEquals("maximum you can add 5 video links", lastToast());
        rows.getChildAt(4).findViewById(R.id.delete1).performClick();
        assertEquals(4, rows.getChildCount());
    }

    @Test
    public void tutorVideoFormDeletesTheRowWhoseDeleteWasTapped() {
        TutorAddVideos screen = Robolectric.buildActivity(TutorAddVideos.class).setup().get();
        LinearLayout rows = screen.findViewById(R.id.parentlayout);
        screen.findViewById(R.id.add_video_link).performClick();
        screen.findViewById(R.id.add_video_link).performClick();
        String[] titles = {"Fractions", "Decimals", "Ratios"};
        for (int i = 0; i < 3; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.et_video_title)).setText(titles[i]);
        }
        // Deleting the first row shifts the later rows up, so Decimals moves to index 0 and Ratios
        // to index 1.
        rows.getChildAt(0).findViewById(R.id.delete1).performClick();
        assertEquals(2, rows.getChildCount());
        assertEquals("Decimals", ((EditText) rows.getChildAt(0).findViewById(R.id.et_video_title)).getText().toString());
        assertEquals("Ratios", ((EditText) rows.getChildAt(1).findViewById(R.id.et_video_title)).getText().toString());
    }

    @Test
    public void documentSharedInAChatOpensInTheDocumentViewer() {
        String me = signIn(signUp("reader@school.org", "Rae", "1", 0));
        JsonObject g = new JsonObject();
        g.addProperty("UserID", me);
        g.addProperty("Title", "Reading group");
        g.addProperty("SharedType", 1);
        g.addProperty("SubjectID", 3);
        g.addProperty("Sub_SubjectID", 7);
        g.addProperty("Grades", "9th");
        // The group is created on the server, then found by title. Its id is read from the
        // DiscussionID field and used as GroupID for the discussion, whose own id is
        // GDiscussionID.
        call("POST", "CreateGroup", g);
        JsonObject d = new JsonObject();
        d.addProperty("GroupID", SERVER.store.find("groups", "Title", "Reading group").get("DiscussionID").getAsString());
        d.addProperty("CreatedBy", me);
        d.addProperty("DiscussionTitle", "Poems");
        call("POST", "CreateDiscussion", d);
        String topic = SERVER.store.find("groupDiscussions", "DiscussionTitle", "Poems").get("GDiscussionID").getAsString();
        JsonObject m = new JsonObject();
        m.addProperty("DiscussionID", topic);
        JsonArray docs = new JsonArray();
        // The file name contains a space and an ampersand, so the viewer URL below has to escape
        // both.
        docs.add(SERVER.url() + "documents/poems & songs.pdf");
        m.add("Documents", docs);
        call("POST", "SendMessageToDiscussion/" + me, m);

        ChatList chat = Robolectric.buildActivity(ChatList.class,
                new Intent().putExtra("DiscussId", topic).putExtra("DiscussionName", "Poems")).setup().get();
        chat.findViewById(R.id.gallery_chat_list).performClick();
        Dialog gallery = ShadowDialog.getLatestDialog();
        RecyclerView media = gallery.findViewById(R.id.gallery_recycler);
        waitFor(() -> media.getAdapter() != null); // the images tab it opens on has loaded
        gallery.findViewById(R.id.gallery_docs_tab).performClick();
        // The docs tab reloads the same list. The wait ends when it holds exactly the one shared
        // document.
        waitFor(() -> media.getAdapter() != null && media.getAdapter().getItemCount() == 1);
        row(media, 0).performClick();

        // The tap on the document row starts its activity through the chat screen, so the intent
        // is read from chat rather than from the dialog.
        Intent open = started(chat);
        assertEquals(OpenDocumentActivity.class.getName(), open.getComponent().getClassName());
        OpenDocumentActivity viewer = Robolectric.buildActivity(OpenDocumentActivity.class, open).setup().get();
        WebView page = viewer.findViewById(R.id.activity_main_webview);
        // Uri.encode escapes the whole file URL, including ':' and '/', with the space as %20 and
        // '&' as %26. The document URL thus travels as a single url= value in the Google Docs
        // viewer link.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(SERVER.url() + "documents/poems & songs.pdf"),
                shadowOf(page).getLastLoadedUrl());
    }
}
