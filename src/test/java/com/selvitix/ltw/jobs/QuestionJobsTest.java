/*
 * Robolectric tests that drive the question screens of the app against a local server whose store
 * (SERVER.store) the tests both seed and inspect. Static helpers create users, questions and
 * answers through direct server calls. signIn also saves the sign-in reply in shared preferences,
 * so activities built straight away find a signed-in user. Each test opens activities, taps views,
 * waits for the UI to catch up, and then checks the text on screen and the rows in the store. Row
 * views must be bound before they are read: row() scrolls to the row and steps the main looper.
 * Most list counts include one extra row beyond the data, such as 21 for twenty questions.
 */
package com.selvitix.ltw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;

import com.chinalwb.are.AREditor;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.AppTest;
import com.selvitix.ltw.R;
import com.selvitix.ltw.apistub.Store;
import com.selvitix.ltw.generalClasses.LoginActivity;
import com.selvitix.ltw.learnteachworld.HomeDashboard.DashboardActivity;
import com.selvitix.ltw.learnteachworld.AnswersActivity;
import com.selvitix.ltw.learnteachworld.AnswersList;
import com.selvitix.ltw.learnteachworld.AskQuestions;
import com.selvitix.ltw.learnteachworld.LikedUsersActivity;
import com.selvitix.ltw.learnteachworld.MyContent.AnswersProvidedFragment;
import com.selvitix.ltw.learnteachworld.MyContent.AskedQuestionsAndAnswers;
import com.selvitix.ltw.learnteachworld.MyContent.EditAnswer;
import com.selvitix.ltw.learnteachworld.MyContent.FollowCategoryActivity;
import com.selvitix.ltw.learnteachworld.MyContent.MyContentActivity;
import com.selvitix.ltw.learnteachworld.MyContent.MyFollow;
import com.selvitix.ltw.learnteachworld.MyContent.QuestionsAskedFragment;
import com.selvitix.ltw.learnteachworld.MyContent.QuestionsYoucanAnswer;
import com.selvitix.ltw.learnteachworld.MyContent.TopQuestionsAndAnswers;
import com.selvitix.ltw.learnteachworld.adapter.HomeAdapter;
import com.selvitix.ltw.learnteachworld.MyGroup.ImageViewerActivity;
import com.selvitix.ltw.learnteachworld.SideMenu.FollowQuestions;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.utility.MyUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** Asking, answering, voting, following and searching questions, from the dashboard's screens. */
public class QuestionJobsTest extends AppTest {

    // ---------------------------------------------------------------- helpers

    /** Registers (with a grade, as sign-up requires) and signs in, storing the sign-in answer as the app does; returns the user id. */
    private static String signIn(String email) {
        // The account is built by hand rather than through registerUser because it needs a Grade
        // array. Its single grade "5th" is the same tag that ask() and the ask form give
        // questions, so tabs filtered by the user's grades include them.
        JsonObject user = new JsonObject();
        user.addProperty("FirstName", "Ann");
        user.addProperty("LastName", "Lee");
        user.addProperty("EmailID", email);
        // The password is encrypted with the same MyUtility call the app uses, so the stored value
        // and the later sign-in request match.
        user.addProperty("Password", MyUtility.encryptPassword("secret12"));
        user.addProperty("PersonType", "1");
        JsonArray grades = new JsonArray();
        grades.add("5th");
        user.add("Grade", grades);
        call("POST", "Users/AddUser", user);
        JsonObject login = new JsonObject();
        login.addProperty("EmailID", email);
        login.addProperty("Password", MyUtility.encryptPassword("secret12"));
        // The sign-in reply is parsed into SharedPrefUserData and saved under the app context.
        // Activities built afterwards without LoginActivity read the user from there. The returned
        // id is taken from the nested user details of the reply.
        SharedPrefUserData data = new Gson().fromJson(call("POST", "Users/UserSignin", login), SharedPrefUserData.class);
        MyUtility.saveUserDataInSharedPref(RuntimeEnvironment.getApplication(), data);
        return data.getControlsData().getLsv_userdetails().getUserID();
    }

    private static String user(String email) {
        // Registers a second party, such as an asker, helper or voter, without signing in, so the
        // currently signed-in user stays the same.
        return registerUser(email, "secret12", "1").get("UserID").getAsString();
    }

    /** A question asked straight with the server (Science / Physics, grade 5th); returns its id. */
    private static String ask(String userId, String text) {
        JsonObject q = new JsonObject();
        q.addProperty("UserID", userId);
        q.addProperty("Questions", text);
        q.addProperty("Question_html", "<p>" + text + "</p>");
        q.addProperty("SubjectID", 1);
        q.addProperty("Sub_SubjectID", 1);
        q.addProperty("Tags", "5th");
        // The server reply is not used. The new row is found again by its exact question text, so
        // each test uses texts no other test asks.
        call("POST", "Users/AskQuestions", q);
        return Store.text(SERVER.store.find("questions", "Questions", text), "QuestionID");
    }

    private static String answer(String userId, String questionId, String text) {
        JsonObject a = new JsonObject();
        a.addProperty("UserId", userId);
        a.addProperty("QuestionID", questionId);
        // The answer is stored wrapped in a paragraph, and the lookup below wraps it the same way.
        // The text may carry HTML, such as an img tag, and must match character for character.
        a.addProperty("Answers", "<p>" + text + "</p>");
        call("POST", "QuestionAnswer/AnswerForQuestion", a);
        return Store.text(SERVER.store.find("answers", "Answers", "<p>" + text + "</p>"), "AnswerID");
    }

    private static int count(String table, String field, String value) {
        // Counts every row of the table whose field equals the value, for example follows by
        // UserID.
        return SERVER.store.where(table, field, value).size();
    }

    /** Lets time pass on the main looper, so layout passes and delayed posts run. */
    private static void settle() {
        // Advances the main looper's virtual clock by 200 ms. This runs posted and delayed work,
        // including RecyclerView layout passes, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static View row(RecyclerView list, int position) {
        // Rows off screen have no holder. Scrolling and then settling lays the row out, so
        // findViewHolderForAdapterPosition returns it instead of null.
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static int items(RecyclerView list) {
        // Returns -1 while no adapter is set, so conditions such as items(list) > 0 stay false
        // until the adapter exists and is filled.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static <T extends Fragment> T page(MyContentActivity screen, Class<T> type) {
        // Settling first lets pending fragment transactions, such as a tab switch, commit. The
        // first fragment of the requested type is returned, and the test fails if none is
        // attached.
        settle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static MyContentActivity myContent(int tab) {
        // The tab index goes in as "fragmentToLoad". In these tests 0 opens the top questions
        // page, 1 questions you can answer, and 2 your asked questions and answers.
        return Robolectric.buildActivity(MyContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyContentActivity.class).putExtra("fragmentToLoad", tab)).setup().get();
    }

    private static AnswersList answersList(String questionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswersList.class)
                .putExtra("FromWhere", "FromHome").putExtra("QuestionId", questionId);
        AnswersList screen = Robolectric.buildActivity(AnswersList.class, intent).setup().get();
        TextView count = screen.findViewById(R.id.number_answers);
        // The label reads like "1  Answers" once loaded, so waiting for a count not starting with
        // "0" means the answers have arrived. Every caller adds at least one answer first,
        // otherwise this wait never ends.
        waitFor(() -> count.getText().toString().endsWith("Answers") && !count.getText().toString().startsWith("0"));
        return screen;
    }

    private static void clickYes() {
        // ShadowDialog returns the latest dialog of any kind, and the confirmation here is the
        // appcompat AlertDialog. The positive-button constant is shared with the framework class.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    // ---------------------------------------------------------------- ask, edit, delete

    @Test
    public void askQuestionWithCategoryGradeAndImage() {
        String me = signIn("asker@q.org");
        // Runs with a signed-in user, because the posted question is expected to carry that user's
        // id.
        AskQuestions screen = Robolectric.buildActivity(AskQuestions.class).setup().get();
        ((EditText) screen.findViewById(R.id.question_edtx_ask)).setText("Why does ice float on water?");
        ((Spinner) screen.findViewById(R.id.category_spinner_ask)).setSelection(1);
        // Settling after choosing a category lets the sub-category spinner be refilled for it
        // before position 2 is chosen. The store checks below expect subject "1" and sub-subject
        // "Chemistry".
        settle();
        ((Spinner) screen.findViewById(R.id.sub_category_spinner_ask)).setSelection(2);
        settle();

        screen.findViewById(R.id.grades_select_ask).performClick();
        AlertDialog grades = ShadowAlertDialog.getLatestAlertDialog();
        // The grade list is 0-based, so item 4 is the fifth entry, "5th". It only takes effect
        // once the positive button confirms the dialog.
        shadowOf(grades).clickOnItem(4);
        grades.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("5th", ((TextView) screen.findViewById(R.id.grades_select_ask)).getText().toString());

        // an image from the gallery; its upload goes to the local blob store (pom.xml's setting)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A real 8x8 PNG is registered under the content URI, so when the app opens the picked
        // image through its content resolver it reads decodable bytes.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        screen.findViewById(R.id.add_image_ask).performClick();
        // Item 1 of the add-image dialog is the gallery choice. cameraRequestFrom uses item 0 for
        // the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result is handed back with the chosen URI as data, as if the gallery had
        // returned it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.question_image_ask).getVisibility());

        screen.findViewById(R.id.submit_ask_question).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Your question has been posted", lastToast());
        // The result intent asks the caller to open tab 2, the user's own questions.
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("fragmentToLoad", 0));
        JsonObject q = SERVER.store.find("questions", "Questions", "Why does ice float on water?");
        assertEquals(me, Store.text(q, "UserID"));
        assertEquals("1", Store.text(q, "SubjectID"));
        assertEquals("Chemistry", Store.text(q, "Sub_SubjectName"));
        assertEquals("5th", Store.text(q, "Tags"));
        String html = Store.text(q, "Question_html");
        // The question HTML must end with one img tag whose link lies under BLOB_URL/thumbnails
        // and is named md-IMG_ plus word characters and .png, closing the paragraph.
        assertTrue(html, html.matches(".*<img src=\"" + MyUtility.BLOB_URL + "/thumbnails/md-IMG_\\w+\\.png\"/></p>"));
        // the stand-in's thumbnail maker scales the uploaded picture down into the link the question holds
        String thumbnail = html.substring(html.indexOf(MyUtility.BLOB_URL), html.lastIndexOf('"'));
        // The dashboard's picture check below depends on this file existing in the store, so the
        // test waits for it first.
        waitFor(() -> inStore(thumbnail));

        // another user signs in: the dashboard shows the picture, and its "questions you can answer" tab the question
        registerUser("reader@q.org", "secret12", "1");
        // The second user goes through the real login form. started(login) then supplies the
        // intent the login launched, so the dashboard is built with the same extras.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.emailid_login)).setText("reader@q.org");
        ((EditText) login.findViewById(R.id.password_login)).setText("secret12");
        login.findViewById(R.id.signin_btn).performClick();
        waitFor(login::isFinishing);
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class, started(login)).setup().get();
        View forYou = home.findViewById(R.id.qtn_for_you_recyclerview);
        waitFor(() -> texts(forYou).contains("Why does ice float on water?"));
        RecyclerView feed = home.findViewById(R.id.qtn_ans_recyclerview);
        // The feed's first row counts as showing the picture only once its image view holds a
        // RoundedBitmapDrawable, meaning the thumbnail was loaded and rounded.
        waitFor(() -> items(feed) > 0 && ((ImageView) row(feed, 0).findViewById(R.id.detailimage)).getDrawable() instanceof RoundedBitmapDrawable);
        home.findViewById(R.id.more_qtn_for_you_ans).performClick();
        // The "more" tap only records a started intent. The MyContentActivity is then built from
        // that intent so it opens on the tab the dashboard asked for.
        MyContentActivity content = Robolectric.buildActivity(MyContentActivity.class, started(home)).setup().get();
        RecyclerView canAnswer = page(content, QuestionsYoucanAnswer.class).getView().findViewById(R.id.recyclerview_mycontent);
        // Waits for more than one item because the count includes an extra row beyond the
        // questions, as the paging test's 21 for twenty questions shows.
        waitFor(() -> items(canAnswer) > 1);
        assertEquals("Why does ice float on water?", ((TextView) row(canAnswer, 0).findViewById(R.id.created_question)).getText().toString());
    }

    @Test
    public void questionWithAPictureFromElsewhereIsListedToAnswer() {
        JsonObject q = new JsonObject();
        q.addProperty("UserID", user("elsewhere.asker@q.org"));
        q.addProperty("Questions", "What does this graph show?");
        // The image link points away from BLOB_URL, so the listing must still work with a question
        // whose picture is hosted elsewhere.
        q.addProperty("Question_html", "<p>What does this graph show?</p><p><img src=\"http://localhost/graph.png\"/></p>");
        q.addProperty("SubjectID", 4);
        q.addProperty("Sub_SubjectID", 8);
        call("POST", "Users/AskQuestions", q);
        String id = Store.text(SERVER.store.find("questions", "Questions", "What does this graph show?"), "QuestionID");
        // A vote from a third user gives the question one up-vote before the reader signs in.
        call("GET", "Users/QuestionUpVote/" + id + "/" + user("elsewhere.voter@q.org"), null);
        signIn("elsewhere.reader@q.org");

        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView forYou = home.findViewById(R.id.qtn_for_you_recyclerview);
        waitFor(() -> texts(forYou).contains("What does this graph show?"));
        // the row shows its up-vote and its comment count each in its own place
        assertEquals("1", ((TextView) row(forYou, 0).findViewById(R.id.upvote_text)).getText().toString());
        // The two counts are formatted differently, the up-vote bare and the comment count with a
        // leading space. These are the exact strings the row sets.
        assertEquals(" 0", ((TextView) row(forYou, 0).findViewById(R.id.comment_text)).getText().toString());
        home.findViewById(R.id.more_qtn_for_you_ans).performClick();
        MyContentActivity content = Robolectric.buildActivity(MyContentActivity.class, started(home)).setup().get();
        RecyclerView canAnswer = page(content, QuestionsYoucanAnswer.class).getView().findViewById(R.id.recyclerview_mycontent);
        waitFor(() -> items(canAnswer) > 1);
        assertEquals("What does this graph show?", ((TextView) row(canAnswer, 0).findViewById(R.id.created_question)).getText().toString());
    }

    /** The ask form's add-image button, Camera picked: the capture request it sends the camera app. */
    private static Intent cameraRequestFrom(AskQuestions screen) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // installCamera makes a camera activity available for the capture intent, and item 0 of
        // the add-image dialog is the camera choice.
        installCamera();
        screen.findViewById(R.id.add_image_ask).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    @Test
    public void askQuestionWithACameraPicture() {
        signIn("camera.asker@q.org");
        AskQuestions screen = Robolectric.buildActivity(AskQuestions.class).setup().get();
        Intent shot = cameraRequestFrom(screen);
        // The capture is 30 wide and 20 high. The width check below shows that the image displayed
        // is this picture.
        takePicture(shot, 30, 20);
        shadowOf(screen).receiveResult(shot, Activity.RESULT_OK, null);
        ImageView shown = screen.findViewById(R.id.question_image_ask);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(30, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void askQuestionKeepsTheCameraPictureWhenTheScreenTurnsMeanwhile() {
        signIn("turning.asker@q.org");
        ActivityController<AskQuestions> controller = Robolectric.buildActivity(AskQuestions.class).setup();
        AskQuestions screen = controller.get();
        Intent shot = cameraRequestFrom(screen);
        // the device is turned while the camera app is open
        AskQuestions turned = controller.recreate().get();
        takePicture(shot, 30, 20);
        shadowOf(turned).receiveResult(shot, Activity.RESULT_OK, null);
        ImageView shown = turned.findViewById(R.id.question_image_ask);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(30, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void askFormNeedsQuestionThenCategory() {
        String me = signIn("empty.asker@q.org");
        AskQuestions screen = Robolectric.buildActivity(AskQuestions.class).setup().get();
        // Submitting with nothing entered must be refused with the question message before the
        // category is even checked.
        screen.findViewById(R.id.submit_ask_question).performClick();
        assertEquals("Enter Question", lastToast());
        ((EditText) screen.findViewById(R.id.question_edtx_ask)).setText("What is a prime number?");
        screen.findViewById(R.id.submit_ask_question).performClick();
        assertEquals("Select Category", lastToast());
        assertFalse(screen.isFinishing());
        // Neither refusal may reach the server, so no question is stored for this user.
        assertEquals(0, count("questions", "UserID", me));
    }

    @Test
    public void editOwnQuestionFromMyContent() {
        String me = signIn("editor@q.org");
        String id = ask(me, "How fast does sound travel?");
        MyContentActivity content = myContent(2);
        RecyclerView list = page(content, AskedQuestionsAndAnswers.class).getView().findViewById(R.id.recyclerview_mycontent);
        // One asked question gives two items, the question plus the extra row.
        waitFor(() -> items(list) == 2);
        row(list, 0).findViewById(R.id.edit_my_question).performClick();

        AskQuestions screen = Robolectric.buildActivity(AskQuestions.class, started(content)).setup().get();
        EditText text = screen.findViewById(R.id.question_edtx_ask);
        // The edit form fills in from the server after it opens, so the test waits for text before
        // reading it.
        waitFor(() -> text.getText().length() > 0);
        assertEquals("How fast does sound travel?", text.getText().toString());
        assertEquals("Update", ((TextView) screen.findViewById(R.id.submit_ask_question)).getText().toString());
        // Subject 1 of the stored question shows as "Science" in the category spinner.
        assertEquals("Science", ((Spinner) screen.findViewById(R.id.category_spinner_ask)).getSelectedItem());
        text.setText("How fast does sound travel in air?");
        screen.findViewById(R.id.submit_ask_question).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Your question has been updated", lastToast());
        JsonObject q = SERVER.store.find("questions", "QuestionID", id);
        assertEquals("How fast does sound travel in air?", Store.text(q, "Questions"));
        // Only the text changed: the update must keep the subject and the grade tag the question
        // already had.
        assertEquals("1", Store.text(q, "SubjectID"));
        assertEquals("5th", Store.text(q, "Tags"));
    }

    @Test
    public void deleteOwnQuestionFromMyContent() {
        String me = signIn("deleter@q.org");
        String id = ask(me, "Is glass a liquid?");
        MyContentActivity content = myContent(2);
        RecyclerView list = page(content, AskedQuestionsAndAnswers.class).getView().findViewById(R.id.recyclerview_mycontent);
        waitFor(() -> items(list) == 2);
        row(list, 0).findViewById(R.id.delete_question).performClick();
        clickYes();
        // After deletion only the extra row is left.
        waitFor(() -> items(list) == 1);
        assertEquals("Question deleted successfully", lastToast());
        assertNull(SERVER.store.find("questions", "QuestionID", id));
    }

    // ---------------------------------------------------------------- a question's answers

    @Test
    public void answersListShowsQuestionAndItsAnswers() {
        String asker = user("answers.asker@q.org");
        String helper = user("answers.helper@q.org");
        String id = ask(asker, "What is inertia?");
        // The answer holds an image under BLOB_URL's thumbnails, which the tap below must open.
        String picture = MyUtility.BLOB_URL + "/thumbnails/md-inertia.jpg";
        answer(helper, id, "Resistance to a change of motion<img src=\"" + picture + "\"/>");
        signIn("answers.reader@q.org");
        AnswersList screen = answersList(id);
        // These are the exact label formats: two spaces before "Answers", and a leading space
        // before the points.
        assertEquals("1  Answers", ((TextView) screen.findViewById(R.id.number_answers)).getText().toString());
        assertEquals(" 10 Points", ((TextView) screen.findViewById(R.id.tv_points)).getText().toString());
        assertEquals("Follow Question", ((TextView) screen.findViewById(R.id.follow_txv_answers_list)).getText().toString());
        RecyclerView answers = screen.findViewById(R.id.answers_recyclerview);
        assertEquals(1, items(answers));
        // The first row shows the first name the helper registered with.
        assertEquals("Ann", ((TextView) row(answers, 0).findViewById(R.id.profileusername_txv_adapter_answers)).getText().toString());
        // opening someone else's question counts a view
        assertEquals("1", Store.text(SERVER.store.find("questions", "QuestionID", id), "NoViews"));

        // tapping the answer opens its picture in the image viewer, under the link the answer holds
        View text = row(answers, 0).findViewById(R.id.answer_txv_adapter_answers);
        // A down at time 0 and an up at time 10 at the same point (5, 5) form a tap. It is
        // dispatched to the answer text so the view's own touch handling decides what opens.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent open = started(screen);
        assertEquals(ImageViewerActivity.class.getName(), open.getComponent().getClassName());
        // The image viewer receives the list of image links, and its first entry is the link from
        // the answer's img tag.
        assertEquals(picture, open.getStringArrayListExtra("imageList").get(0));
    }

    @Test
    public void aDeletedQuestionShowsTheServersMessageAndLetsTheScreenGo() {
        String id = ask(user("gone.asker@q.org"), "Where did the comet go?");
        signIn("gone.reader@q.org");
        // The question is deleted on the server before the screen opens, so the screen's request
        // for it fails.
        call("GET", "Users/DeleteUserAskedQuestion/" + id, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswersList.class)
                .putExtra("FromWhere", "FromHome").putExtra("QuestionId", id);
        Robolectric.buildActivity(AnswersList.class, intent).setup();
        // The server's message is shown as a toast.
        waitFor(() -> "This question is no longer available".equals(lastToast()));
        // the "Please Wait" dialog cannot be cancelled, so while it shows the screen takes no touch
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void followedQuestionShowsInFollowedListAndUnfollows() {
        String asker = user("follow.asker@q.org");
        String id = ask(asker, "Why is the sky blue?");
        answer(user("follow.helper@q.org"), id, "Rayleigh scattering");
        String me = signIn("follower@q.org");
        AnswersList screen = answersList(id);
        TextView follow = screen.findViewById(R.id.follow_txv_answers_list);
        follow.performClick();
        // After a successful follow, the same view switches its label to the unfollow wording.
        waitFor(() -> "UnFollow Question".equals(follow.getText().toString()));
        assertEquals("You are following this question", lastToast());
        // Following adds exactly one follow row for this user.
        assertEquals(1, count("questionFollows", "UserID", me));

        FollowQuestions followed = Robolectric.buildActivity(FollowQuestions.class).setup().get();
        RecyclerView list = followed.findViewById(R.id.follow_qstn_recyclerview);
        waitFor(() -> items(list) == 1);
        View first = row(list, 0);
        assertEquals("Why is the sky blue?", ((TextView) first.findViewById(R.id.qstn_name)).getText().toString());
        first.findViewById(R.id.unfollow_question).performClick();
        // Unfollowing from the followed list removes the row from the screen and the follow from
        // the store.
        waitFor(() -> items(list) == 0);
        assertEquals(0, count("questionFollows", "UserID", me));
    }

    @Test
    public void unfollowingTwoQuestionsBeforeTheRepliesDropsBoth() {
        String asker = user("two.asker@q.org");
        String first = ask(asker, "Why do leaves fall?");
        String second = ask(asker, "Why do birds migrate?");
        String me = signIn("two.follower@q.org");
        // Both follows are made directly on the server, so the followed list opens with two rows.
        call("GET", "Users/FollowQuestion/" + me + "/" + first, null);
        call("GET", "Users/FollowQuestion/" + me + "/" + second, null);

        FollowQuestions followed = Robolectric.buildActivity(FollowQuestions.class).setup().get();
        RecyclerView list = followed.findViewById(R.id.follow_qstn_recyclerview);
        waitFor(() -> items(list) == 2);
        // Both row views are captured before any tap, so the second unfollow is tapped before the
        // reply to the first one refreshes the list. Both must still be dropped.
        View top = row(list, 0);
        View bottom = row(list, 1);
        top.findViewById(R.id.unfollow_question).performClick();
        bottom.findViewById(R.id.unfollow_question).performClick();
        waitFor(() -> items(list) == 0);
        assertEquals(0, count("questionFollows", "UserID", me));
    }

    @Test
    public void upVoteAnswerCountsOnceAndSecondVoteIsRefused() {
        String asker = user("vote.asker@q.org");
        String id = ask(asker, "What is a lever?");
        String answerId = answer(user("vote.helper@q.org"), id, "A bar turning on a pivot");
        signIn("voter@q.org");
        AnswersList screen = answersList(id);
        View first = row(screen.findViewById(R.id.answers_recyclerview), 0);
        TextView votes = first.findViewById(R.id.upvote_answers_txv);
        assertEquals("0", votes.getText().toString());
        first.findViewById(R.id.answers_upvote).performClick();
        // Right after the tap the label reads "1 ", with a trailing space, while a fresh bind at
        // 599 shows "1" without it.
        waitFor(() -> "1 ".equals(votes.getText().toString()));
        assertEquals(1, count("answerVotes", "AnswerID", answerId));
        // bound again, as when it scrolls back into view, the row keeps the vote
        RecyclerView answers = screen.findViewById(R.id.answers_recyclerview);
        // notifyItemChanged forces the row to bind again, and row() settles so the bind has run
        // before the count is read.
        answers.getAdapter().notifyItemChanged(0);
        assertEquals("1", ((TextView) row(answers, 0).findViewById(R.id.upvote_answers_txv)).getText().toString());

        // A second tap on the same row view is refused with a message, and the vote count in the
        // store stays at one.
        first.findViewById(R.id.answers_upvote).performClick();
        waitFor(() -> "You have already upvoted this answer".equals(lastToast()));
        assertEquals(1, count("answerVotes", "AnswerID", answerId));
    }

    @Test
    public void downVoteReportsAnotherOnesAnswerNotOnesOwn() {
        String id = ask(user("report.asker@q.org"), "What is friction?");
        String answerId = answer(user("report.helper@q.org"), id, "Buy cheap pills here");
        // signIn returns the reporter's id, so this answer is the reporter's own and is added
        // after the helper's.
        String mine = answer(signIn("reporter@q.org"), id, "Rubbing resistance");
        AnswersList screen = answersList(id);
        // one's own answer (the newer, second row) cannot be reported
        row(screen.findViewById(R.id.answers_recyclerview), 1).findViewById(R.id.answers_downvote).performClick();
        String told = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(told, told.contains("You cannot report your own question or answer."));
        // The refusal dialog is closed with its cancel button, and no report is stored for one's
        // own answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_not_report).performClick();
        assertEquals(0, count("answerReports", "AnswerID", mine));
        row(screen.findViewById(R.id.answers_recyclerview), 0).findViewById(R.id.answers_downvote).performClick();
        // Confirming the report dialog for the other person's answer stores one report row for it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_report).performClick();
        waitFor(() -> "The answer has been reported as offensive".equals(lastToast()));
        assertEquals(1, count("answerReports", "AnswerID", answerId));
    }

    @Test
    public void upVoteAndReportQuestionFromQuestionsYouCanAnswer() {
        String id = ask(user("open.asker@q.org"), "How do magnets attract iron?");
        String me = signIn("open.voter@q.org");
        MyContentActivity content = myContent(1);
        RecyclerView list = page(content, QuestionsYoucanAnswer.class).getView().findViewById(R.id.recyclerview_mycontent);
        waitFor(() -> items(list) > 1);
        View first = row(list, 0);
        assertEquals("How do magnets attract iron?", ((TextView) first.findViewById(R.id.created_question)).getText().toString());
        // On this page the view with id comment_text holds the up-vote count and takes the vote
        // tap. It starts at "0 ", with a trailing space.
        TextView votes = first.findViewById(R.id.comment_text);
        assertEquals("0 ", votes.getText().toString());
        votes.performClick();
        waitFor(() -> "1 ".equals(votes.getText().toString()));
        assertEquals(1, count("questionVotes", "QuestionID", id));
        // bound again, as when it scrolls back into view, the row keeps the vote
        list.getAdapter().notifyItemChanged(0);
        assertEquals("1 ", ((TextView) row(list, 0).findViewById(R.id.comment_text)).getText().toString());

        first.findViewById(R.id.downvote).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_report).performClick();
        waitFor(() -> "The question has been reported as offensive".equals(lastToast()));
        // The report must be stored for this question under the voting user's id.
        assertEquals(1, SERVER.store.filter("questionReports", r -> Store.text(r, "QuestionID").equals(id)
                && Store.text(r, "UserID").equals(me)).size());
    }

    @Test
    public void likedUsersListsVotersAndFollowsUnfollowsAndFollowsAgain() {
        String me = signIn("liked.asker@q.org");
        String id = ask(me, "What is torque?");
        String voter = user("liked.voter@q.org");
        // One vote from another user, so the liked-users list holds exactly that voter.
        call("GET", "Users/QuestionUpVote/" + id + "/" + voter, null);
        // the asker taps the up-vote of their own question on the top questions tab
        MyContentActivity content = myContent(0);
        RecyclerView top = page(content, TopQuestionsAndAnswers.class).getView().findViewById(R.id.recyclerview_home);
        waitFor(() -> items(top) > 0);
        // The asker taps up-vote on their own question, and this opens the list of voters instead
        // of voting.
        row(top, 0).findViewById(R.id.upvote).performClick();
        LikedUsersActivity screen = Robolectric.buildActivity(LikedUsersActivity.class, started(content)).setup().get();
        RecyclerView list = screen.findViewById(R.id.liked_user_list);
        waitFor(() -> items(list) == 1);
        assertEquals("Follow", ((TextView) row(list, 0).findViewById(R.id.follow_User_liked_txv)).getText().toString());
        // Each tap flips the follow state. After "UnFollow" shows, the user follows the voter and
        // one follow row exists; after "Follow" shows, none exists. So the counts expected in turn
        // are 1, 0, 1.
        for (String label : new String[]{"UnFollow", "Follow", "UnFollow"}) {
            row(list, 0).findViewById(R.id.follow_User_liked_txv).performClick();
            waitFor(() -> label.equals(((TextView) row(list, 0).findViewById(R.id.follow_User_liked_txv)).getText().toString()));
            assertEquals(label.equals("UnFollow") ? 1 : 0, SERVER.store.filter("userFollows", f -> Store.text(f, "UserID").equals(me)
                    && Store.text(f, "FollowingUserID").equals(voter)).size());
        }
    }

    @Test
    public void topQuestionsPageOnAfterTheScreenComesBack() {
        String me = signIn("paging.top@q.org");
        // Twenty-five questions are more than one page of twenty, so at least one further page
        // must load.
        for (int i = 0; i < 25; i++) {
            ask(me, "Paging question " + i + "?");
        }
        ActivityController<MyContentActivity> screen = Robolectric.buildActivity(MyContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyContentActivity.class).putExtra("fragmentToLoad", 0)).setup();
        View tab = page(screen.get(), TopQuestionsAndAnswers.class).getView();
        RecyclerView top = tab.findViewById(R.id.recyclerview_home);
        ScrollView scroll = tab.findViewById(R.id.scrollView);
        // a page of twenty rows, and the footer
        waitFor(() -> items(top) == 21);
        // Each pass records the current count, settles the layout, and scrolls far past the end,
        // which loads the next page. It then waits until the count grows or the adapter marks the
        // last page.
        while (!((HomeAdapter) top.getAdapter()).isLastPage) {
            int shown = items(top);
            settle();
            // Scrolling to y 1000000 is beyond any content height, and ScrollView clamps it to the
            // bottom.
            scroll.scrollTo(0, 1000000);
            waitFor(() -> items(top) > shown || ((HomeAdapter) top.getAdapter()).isLastPage);
        }
        assertTrue(items(top) > 21);

        // the user goes back to the top, leaves and comes back: the list starts again and still
        // pages on (left at the bottom, the reload would page on by itself, racing the first check)
        scroll.scrollTo(0, 0);
        // Pausing and resuming the screen reloads the list. The count falling back to 21 shows it
        // restarted at the first page.
        screen.pause().resume();
        waitFor(() -> items(top) == 21);
        settle();
        // Reaching the bottom again after the reload must still load more, so paging must survive
        // the restart.
        scroll.scrollTo(0, 1000000);
        waitFor(() -> items(top) > 21);
    }

    // ---------------------------------------------------------------- write, edit, delete an answer

    @Test
    public void writeAnswerSendsEditorHtmlAndListShowsIt() {
        String id = ask(user("write.asker@q.org"), "What is momentum?");
        answer(user("write.first@q.org"), id, "Mass times velocity");
        String me = signIn("writer@q.org");
        ActivityController<AnswersList> list = Robolectric.buildActivity(AnswersList.class,
                new Intent(RuntimeEnvironment.getApplication(), AnswersList.class).putExtra("FromWhere", "FromHome").putExtra("QuestionId", id)).setup();
        TextView count = list.get().findViewById(R.id.number_answers);
        waitFor(() -> "1  Answers".equals(count.getText().toString()));
        list.get().findViewById(R.id.write_answers_txv).performClick();

        AnswersActivity screen = Robolectric.buildActivity(AnswersActivity.class, started(list.get())).setup().get();
        // The bold span covers positions 6 to 13 of "It is p = m v", which is "p = m v". The
        // editor is expected to send it as <b>p = m v</b>.
        SpannableString text = new SpannableString("It is p = m v");
        text.setSpan(new StyleSpan(Typeface.BOLD), 6, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((AREditor) screen.findViewById(R.id.editor_write_answer)).getARE().setText(text);
        screen.findViewById(R.id.submit_write_answer).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Your answer has been submitted", lastToast());
        JsonObject mine = SERVER.store.find("answers", "UserID", me);
        assertTrue(Store.text(mine, "Answers"), Store.text(mine, "Answers").contains("It is <b>p = m v</b>"));

        // Pausing and resuming the list screen reloads it, and the count shows the new answer as
        // well.
        list.pause().resume();
        waitFor(() -> "2  Answers".equals(count.getText().toString()));
    }

    @Test
    public void emptyAnswerIsNotSent() {
        String id = ask(user("empty.answer.asker@q.org"), "What is density?");
        signIn("empty.writer@q.org");
        ArrayList<String> question = new ArrayList<>();
        question.add(id);
        // The answer screen is opened directly with the question id list and the question HTML it
        // receives as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswersActivity.class)
                .putExtra("qstnlist", question).putExtra("qstnName", "<p>What is density?</p>");
        AnswersActivity screen = Robolectric.buildActivity(AnswersActivity.class, intent).setup().get();
        screen.findViewById(R.id.submit_write_answer).performClick();
        // An empty editor is refused with a message. The screen stays open and nothing is stored.
        assertEquals("Enter Answer", lastToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, count("answers", "QuestionID", id));
    }

    @Test
    public void editOwnAnswerFromMyContent() {
        String id = ask(user("edit.answer.asker@q.org"), "What is a vector?");
        String me = signIn("answer.editor@q.org");
        // an uploaded picture, as the answer screens store it: kept under its link when the answer is edited again
        String link = MyUtility.BLOB_URL + "/thumbnails/md-arrow.png";
        String picture = "<img src=\"" + link + "\"/>";
        String answerId = answer(me, id, "A quantity with direction" + picture);
        MyContentActivity content = myContent(2);
        RecyclerView list = page(content, AskedQuestionsAndAnswers.class).getView().findViewById(R.id.recyclerview_mycontent);
        waitFor(() -> items(list) == 2);
        View first = row(list, 0);
        // The content row shows the answer's plain text, followed by whatever the image turns
        // into.
        assertTrue(((TextView) first.findViewById(R.id.answr)).getText().toString().startsWith("A quantity with direction"));
        first.findViewById(R.id.edit_answer).performClick();

        EditAnswer screen = Robolectric.buildActivity(EditAnswer.class, started(content)).setup().get();
        EditText editor = ((AREditor) screen.findViewById(R.id.et_edt_ans)).getARE();
        // The image span shows as one object replacement character, U+FFFC, after the text.
        assertEquals("A quantity with direction\uFFFC", editor.getText().toString().trim());
        // an emptied answer is not sent
        SpannableStringBuilder kept = new SpannableStringBuilder(editor.getText());
        editor.setText("");
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.submit_edit_ans).performClick();
        // No new dialog appears for an emptied answer, so no submit started.
        assertSame(before, ShadowDialog.getLatestDialog());
        editor.setText(kept);
        // Characters 0 to 25 are exactly "A quantity with direction" (25 characters). Replacing
        // them leaves the image span after the new text untouched.
        editor.getText().replace(0, 25, "A quantity with size, and direction");
        screen.findViewById(R.id.submit_edit_ans).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Answer Submitted Successfully", lastToast());
        // The screen finishes by starting the content screen on tab 2.
        assertEquals(2, started(screen).getIntExtra("fragmentToLoad", 0));
        String stored = Store.text(SERVER.store.find("answers", "AnswerID", answerId), "Answers");
        // The stored HTML must keep the same img tag, with the original link right after the
        // edited text.
        assertTrue(stored, stored.contains("A quantity with size, and direction" + picture));

        // edited again from what was stored: the picture keeps its form and still opens from the answers list
        MyContentActivity again = myContent(2);
        RecyclerView mine = page(again, AskedQuestionsAndAnswers.class).getView().findViewById(R.id.recyclerview_mycontent);
        waitFor(() -> items(mine) == 2);
        row(mine, 0).findViewById(R.id.edit_answer).performClick();
        EditAnswer second = Robolectric.buildActivity(EditAnswer.class, started(again)).setup().get();
        ((AREditor) second.findViewById(R.id.et_edt_ans)).getARE().getText().insert(0, "Again: ");
        // The second edit adds "Again: " at the front of the text loaded from what was stored,
        // then submits it.
        second.findViewById(R.id.submit_edit_ans).performClick();
        waitFor(second::isFinishing);
        stored = Store.text(SERVER.store.find("answers", "AnswerID", answerId), "Answers");
        assertTrue(stored, stored.contains("Again: A quantity with size, and direction" + picture));
        AnswersList answers = answersList(id);
        View text = row(answers.findViewById(R.id.answers_recyclerview), 0).findViewById(R.id.answer_txv_adapter_answers);
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        // After two edits the picture still opens under its original link.
        assertEquals(link, started(answers).getStringArrayListExtra("imageList").get(0));
    }

    @Test
    public void deleteOwnAnswerFromMyContent() {
        String id = ask(user("delete.answer.asker@q.org"), "What is a scalar?");
        String me = signIn("answer.deleter@q.org");
        String answerId = answer(me, id, "A quantity with size only");
        MyContentActivity content = myContent(2);
        RecyclerView list = page(content, AskedQuestionsAndAnswers.class).getView().findViewById(R.id.recyclerview_mycontent);
        waitFor(() -> items(list) == 2);
        row(list, 0).findViewById(R.id.delete_answer).performClick();
        clickYes();
        // As with questions, only the extra row is left after deletion.
        waitFor(() -> items(list) == 1);
        assertEquals("Answer deleted successfully", lastToast());
        assertNull(SERVER.store.find("answers", "AnswerID", answerId));
    }

    // ---------------------------------------------------------------- my content

    @Test
    public void myContentListsWhatIAskedAnsweredAndCanAnswer() {
        String other = user("content.other@q.org");
        String open = ask(other, "What is an electron?");
        String answered = ask(other, "What is a proton?");
        String me = signIn("content.me@q.org");
        ask(me, "What is a neutron?");
        answer(me, answered, "A positive particle");

        MyContentActivity content = myContent(2);
        RecyclerView mine = page(content, AskedQuestionsAndAnswers.class).getView().findViewById(R.id.recyclerview_mycontent);
        // Three items: the user's answer, the user's own question and the extra row. The rows use
        // different text views for the two kinds.
        waitFor(() -> items(mine) == 3);
        assertEquals("A positive particle", ((TextView) row(mine, 0).findViewById(R.id.answr)).getText().toString());
        assertEquals("What is a proton?", ((TextView) row(mine, 0).findViewById(R.id.created_question)).getText().toString());
        assertEquals("What is a neutron?", ((TextView) row(mine, 1).findViewById(R.id.question_mycontent_adapter)).getText().toString());

        ((TabLayout) content.findViewById(R.id.tabs)).getTabAt(1).select();
        // page() settles after the tab selection so the can-answer fragment is attached before it
        // is looked up.
        RecyclerView canAnswer = page(content, QuestionsYoucanAnswer.class).getView().findViewById(R.id.recyclerview_mycontent);
        waitFor(() -> items(canAnswer) > 1);
        String shown = ((TextView) row(canAnswer, 0).findViewById(R.id.created_question)).getText().toString();
        assertEquals("What is an electron?", shown);
        // The question shown maps back to the open question, the one the user has not answered.
        assertEquals(open, Store.text(SERVER.store.find("questions", "Questions", shown), "QuestionID"));

        // the top questions of the user's grades, newest first
        ((TabLayout) content.findViewById(R.id.tabs)).getTabAt(0).select();
        // The top questions page uses its own RecyclerView id, recyclerview_home.
        RecyclerView top = page(content, TopQuestionsAndAnswers.class).getView().findViewById(R.id.recyclerview_home);
        waitFor(() -> items(top) > 0);
        assertEquals("What is a neutron?", ((TextView) row(top, 0).findViewById(R.id.question_txv)).getText().toString());
    }

    @Test
    public void askedAndAnswersProvidedPagesListTheUsersRows() {
        String other = user("pages.other@q.org");
        String theirs = ask(other, "What is an atom?");
        String me = signIn("pages.me@q.org");
        ask(me, "What is a molecule?");
        answer(me, theirs, "The smallest unit of an element");
        MyContentActivity content = myContent(0);
        QuestionsAskedFragment asked = new QuestionsAskedFragment();
        // The fragment is added into frame_layout by hand. commitNow attaches it synchronously, so
        // getView is ready on the next line.
        content.getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, asked).commitNow();
        RecyclerView askedList = asked.getView().findViewById(R.id.recyclerview_mycontent);
        // This page counts one item for one asked question, while the answers page below counts
        // two for one answer.
        waitFor(() -> items(askedList) == 1);
        assertEquals("What is a molecule?", ((TextView) row(askedList, 0).findViewById(R.id.question_mycontent_adapter)).getText().toString());

        AnswersProvidedFragment provided = new AnswersProvidedFragment();
        // replace removes the asked page before adding the answers page in the same container.
        content.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, provided).commitNow();
        RecyclerView providedList = provided.getView().findViewById(R.id.recyclerview_mycontent);
        waitFor(() -> items(providedList) == 2);
        View first = row(providedList, 0);
        assertEquals("What is an atom?", ((TextView) first.findViewById(R.id.created_question)).getText().toString());
        // The row pairs the other user's question with this user's answer.
        assertEquals("The smallest unit of an element", ((TextView) first.findViewById(R.id.answr)).getText().toString());
    }

    // ---------------------------------------------------------------- follow categories

    @Test
    public void followCategoryShowsInMyFollowAndUnfollows() {
        String me = signIn("category.follower@q.org");
        FollowCategoryActivity screen = Robolectric.buildActivity(FollowCategoryActivity.class).setup().get();
        // Physics is the first row of the science list, and "5th" is row 4 of the grades list.
        CheckBox physics = (CheckBox) row(screen.findViewById(R.id.science_recyclerview), 0).findViewById(R.id.checkbox_follow_category);
        assertEquals("Physics", physics.getText().toString());
        physics.performClick();
        CheckBox fifth = (CheckBox) row(screen.findViewById(R.id.grades_follow_category), 4).findViewById(R.id.checkbox_follow_category);
        assertEquals("5th", fifth.getText().toString());
        fifth.performClick();
        // Following with a subject and a grade ticked closes the screen and starts MyFollow.
        screen.findViewById(R.id.follow_txv).performClick();
        waitFor(screen::isFinishing);
        assertEquals(MyFollow.class.getName(), started(screen).getComponent().getClassName());
        // The chosen subject and grade make a single category follow row.
        assertEquals(1, count("categoryFollows", "UserID", me));

        MyFollow follows = Robolectric.buildActivity(MyFollow.class).setup().get();
        RecyclerView list = follows.findViewById(R.id.recyclerview_myfollow);
        waitFor(() -> items(list) == 1);
        View first = row(list, 0);
        // The followed row shows the subject, the sub-subject and the grade, each in its own view.
        assertEquals("Science", ((TextView) first.findViewById(R.id.subject_type_follow)).getText().toString());
        assertEquals("Physics", ((TextView) first.findViewById(R.id.sub_subject_type_follow)).getText().toString());
        assertEquals("5th", ((TextView) first.findViewById(R.id.grades_follow)).getText().toString());
        first.findViewById(R.id.unfollow_follow).performClick();
        // The unfollow is confirmed by a toast, and the follow row is removed from the store.
        waitFor(() -> "Category unfollowed successfully".equals(lastToast()));
        assertEquals(0, count("categoryFollows", "UserID", me));
    }

    @Test
    public void followCategoryNeedsASubject() {
        String me = signIn("category.none@q.org");
        FollowCategoryActivity screen = Robolectric.buildActivity(FollowCategoryActivity.class).setup().get();
        // With nothing ticked, the follow is refused and nothing is stored.
        screen.findViewById(R.id.follow_txv).performClick();
        assertEquals("Follow at least one Subject", lastToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, count("categoryFollows", "UserID", me));
    }

    // ---------------------------------------------------------------- search

    @Test
    public void searchSuggestsMatchingQuestionsHighlightedAndOpensOne() {
        String id = ask(user("search.asker@q.org"), "How do zebrafish gills work?");
        ask(user("search.other@q.org"), "How do frogs breathe?");
        signIn("searcher@q.org");
        MyContentActivity content = myContent(2);
        View page = page(content, AskedQuestionsAndAnswers.class).getView();
        AutoCompleteTextView box = page.findViewById(R.id.search_questions);
        box.setText("zebrafish gills");
        settle();
        // The looper's clock is advanced a further 1100 ms, so delayed search work posted after
        // typing gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(() -> box.getAdapter() != null);
        ListAdapter suggestions = box.getAdapter();
        // Only one question contains "zebrafish gills", so the other question is not suggested.
        assertEquals(1, suggestions.getCount());
        // The suggestion view is built with a throwaway FrameLayout as parent, so its text can be
        // read without the dropdown.
        TextView shown = suggestions.getView(0, null, new FrameLayout(content)).findViewById(R.id.text1);
        assertEquals("How do zebrafish gills work?", shown.getText().toString());
        Spanned styled = (Spanned) shown.getText();
        ForegroundColorSpan[] marks = styled.getSpans(0, styled.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        // The highlight runs from 7 to 22 in "How do zebrafish gills work?". "zebrafish" starts at
        // index 7, and "zebrafish gills" is 15 characters long.
        assertEquals(7, styled.getSpanStart(marks[0]));
        assertEquals(22, styled.getSpanEnd(marks[0]));

        // The item listener is called directly for position 0. The view arguments are null, so the
        // app's listener works from the position alone.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent next = started(content);
        assertEquals(AnswersList.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("QuestionId"));
    }
}
