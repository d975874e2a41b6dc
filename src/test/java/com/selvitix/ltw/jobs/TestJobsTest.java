/*
 * Exercises the test-paper features by driving the real screens under Robolectric against the stub
 * server SERVER: creating, taking, reviewing, marking, editing, copying, deleting, listing and
 * sharing tests privately. Most tests seed their state straight through the server. newUser
 * registers an account and signs in by saving the sign-in answer to preferences, storedTest posts
 * a test and its two questions, and answered posts a student's attempt. The screens then load that
 * state, and each test asserts on the views and on the tables left in SERVER.store. Sign-in state
 * is global: the last account signed in is the one every screen built afterwards acts for, so
 * calls must be ordered to switch between tutor and student.
 */
package com.selvitix.ltw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chinalwb.are.AREditor;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.AppTest;
import com.selvitix.ltw.R;
import com.selvitix.ltw.apistub.Store;
import com.selvitix.ltw.learnteachworld.mytest.AttendeesList;
import com.selvitix.ltw.learnteachworld.mytest.AttendingTestClasses;
import com.selvitix.ltw.learnteachworld.mytest.AvaliableTestAct;
import com.selvitix.ltw.learnteachworld.mytest.CopyTest;
import com.selvitix.ltw.learnteachworld.mytest.CopyTestQuestions;
import com.selvitix.ltw.learnteachworld.mytest.CreateTest;
import com.selvitix.ltw.learnteachworld.mytest.CreateTestQuestions;
import com.selvitix.ltw.learnteachworld.mytest.MyTest;
import com.selvitix.ltw.learnteachworld.mytest.MyTestFragment;
import com.selvitix.ltw.learnteachworld.mytest.MyTestNewClass;
import com.selvitix.ltw.learnteachworld.mytest.ReviewAnswer;
import com.selvitix.ltw.learnteachworld.mytest.ReviewAnswers;
import com.selvitix.ltw.learnteachworld.mytest.ReviewTestActivity;
import com.selvitix.ltw.learnteachworld.mytest.SubscribeTestAct;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.utility.MyUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class TestJobsTest extends AppTest {

    // Spinners fire their listener on layout, as on a device (the screens' listeners call setSelection themselves)
    @Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void plainSpinners() {
        // Cleared after each test so the real-selection mode stays within this class's tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Signs in as the app does: the sign-in answer kept in the app's preferences, its token with "Bearer ". */
    private static String signInAs(String email) {
        JsonObject in = new JsonObject();
        in.addProperty("EmailID", email);
        // Every account here uses secret12, the same password newUser registers with.
        in.addProperty("Password", MyUtility.encryptPassword("secret12"));
        // The raw answer is parsed into SharedPrefUserData and saved through MyUtility, so the
        // screens read it back as if the login screen had stored it.
        SharedPrefUserData user = new Gson().fromJson(call("POST", "Users/UserSignin", in), SharedPrefUserData.class);
        user.getControlsData().getLsv_userdetails().setToken("Bearer " + user.getControlsData().getLsv_userdetails().getToken());
        MyUtility.saveUserDataInSharedPref(RuntimeEnvironment.getApplication(), user);
        // Returns the signed-in user's id, which the tests compare against stored UserID fields.
        return user.getControlsData().getLsv_userdetails().getUserID();
    }

    private static String newUser(String email, String personType) {
        // Registering is followed by signing in, so the new account also becomes the current user
        // for every screen built afterwards.
        registerUser(email, "secret12", personType);
        return signInAs(email);
    }

    /**
     * A public test of the tutor's, made on the server as CreateTest sends it: a written question
     * (5 marks) and an objective one (3 marks, options Wall and Nucleus, key "B").
     */
    private static String storedTest(String tutorId, String title) {
        return storedTest(tutorId, title, null);
    }

    /** As storedTest, private to the invited address when one is given. */
    private static String storedTest(String tutorId, String title, String invited) {
        JsonObject test = new JsonObject();
        test.addProperty("UserID", tutorId);
        test.addProperty("TestTitle", title);
        test.addProperty("SubjectID", 1);
        test.addProperty("Sub_SubjectID", 3);
        test.addProperty("GradeID", 9);
        // QuestionsCount 2 matches the two questions posted below.
        test.addProperty("QuestionsCount", 2);
        // Duration 01:30 shows again as the time allotted on the student's review sheet.
        test.addProperty("Duration", "01:30");
        // SharedType 1 marks a public test and 2 a private one; the private test carries the
        // invited address in EmailID, and the public one an empty string.
        test.addProperty("SharedType", invited == null ? 1 : 2);
        test.addProperty("EmailID", invited == null ? "" : invited);
        test.addProperty("IsActive", true);
        // The new test id is read from the ControlsData object of the server's answer.
        String testId = call("POST", "CreateTest", test).getAsJsonObject("ControlsData").get("TestID").getAsString();
        JsonArray questions = new JsonArray();
        // Question type 1 is written and type 2 is objective; their marks of 5 and 3 make the
        // total of 8 that scoring and marking show.
        questions.add(question(testId, 1, "<p>What does a cell wall do?</p>", "<p>It keeps the shape</p>", 5, null));
        questions.add(question(testId, 2, "<p>Where is the DNA?</p>", "B", 3, new String[]{"Wall", "Nucleus"}));
        // The questions go in one request as a JSON array, which call cannot send.
        postList("CreateTest_Questions", questions);
        return testId;
    }

    /** One POST of a JSON list to the server (AppTest.call sends objects only). */
    private static void postList(String path, JsonArray body) {
        try {
            // The path is joined directly to SERVER.url(), so that URL must end in a slash.
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode sends the request and waits for the answer; any status other than
            // 200 fails the test.
            assertEquals(200, c.getResponseCode());
        } catch (IOException e) {
            // I/O errors are rethrown as an AssertionError so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private static JsonObject question(String testId, int type, String text, String key, int marks, String[] options) {
        JsonObject q = new JsonObject();
        q.addProperty("TestID", testId);
        q.addProperty("QuestionType", type);
        q.addProperty("Question", text);
        q.addProperty("TutorAnswer", key);
        q.addProperty("QuestionMarks", marks);
        JsonArray list = new JsonArray();
        // A null options array gives an empty Que_Options list, as the written question has.
        for (String o : options == null ? new String[0] : options) {
            list.add(o);
        }
        q.add("Que_Options", list);
        return q;
    }

    /** The student's answers to storedTest, sent as ReviewAnswers sends them. */
    private static void answered(String testId, String studentId, String written, String choice) {
        JsonArray answers = new JsonArray();
        // Relies on the store returning the questions in the order storedTest posted them, written
        // first, so given[0] answers the written question and given[1] the objective one.
        List<JsonObject> questions = SERVER.store.where("testQuestions", "TestID", testId);
        String[] given = {written, choice};
        // Fixed at two because storedTest always posts exactly two questions.
        for (int i = 0; i < 2; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("QuestionID", Store.text(questions.get(i), "QuestionID"));
            a.addProperty("StudentAnswer", given[i]);
            answers.add(a);
        }
        JsonObject in = new JsonObject();
        in.addProperty("TestID", testId);
        in.addProperty("UserID", studentId);
        // TimeTaken 00:10:00 shows again on the review sheet.
        in.addProperty("TimeTaken", "00:10:00");
        in.add("AnswerDTOs", answers);
        // The server scores the objective answer on arrival: Nucleus matches key B and starts the
        // attempt at 3.0, while Wall starts it at 0.0, as the marking tests expect.
        call("POST", "AnswerTest", in);
    }

    /** The list of the given tab of MyTestNewClass. */
    private static RecyclerView tabList(AppCompatActivity tabs, Class<? extends Fragment> tab) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            // Only a fragment whose view already exists counts; if the tab has not been created
            // yet, the loop moves on and ends in the AssertionError.
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.test_list_recycler_view);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The row of the list that shows this text, the list laid out as on a phone screen. */
    private static View row(RecyclerView list, String text) {
        // The list is measured once, at most 5000 pixels high, and the method returns null at once
        // when no row shows the text, so callers that need a loaded list wrap it in waitFor.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The paper of an available test, opened from its row on the Available tab as a student does. */
    private static AttendingTestClasses availablePaper(String title) {
        // frgToLoad 0 opens the Available tab; the review test passes 1 for the tab of tests
        // already taken.
        Intent tests = new Intent(RuntimeEnvironment.getApplication(), MyTestNewClass.class).putExtra("title", "").putExtra("frgToLoad", 0);
        MyTestNewClass tabs = Robolectric.buildActivity(MyTestNewClass.class, tests).setup().get();
        RecyclerView available = tabList(tabs, AvaliableTestAct.class);
        // The row exists only once the tab's list has loaded from the server.
        waitFor(() -> row(available, title) != null);
        row(available, title).findViewById(R.id.click_here_mytest).performClick();
        // The paper is built from the intent the row's click started.
        AttendingTestClasses paper = Robolectric.buildActivity(AttendingTestClasses.class, started(tabs)).setup().get();
        // The title is filled in once the paper has loaded from the server, so the paper is
        // returned only after it is ready.
        waitFor(() -> ((TextView) paper.findViewById(R.id.test_title)).getText().toString().equals(title));
        return paper;
    }

    private static String attempt(String testId, String userId, String field) {
        // Returns the named field of this user's attempt at this test, the first match if several
        // exist, or null when the user has none.
        for (JsonObject a : SERVER.store.where("testAttempts", "TestID", testId)) {
            if (Store.text(a, "UserID").equals(userId)) {
                return Store.text(a, field);
            }
        }
        return null;
    }

    @Test
    public void tutorCreatesTestWithWrittenAndObjectiveQuestions() {
        // Tutor accounts in these tests use person type 2 and students use 1.
        String tutor = newUser("tst.creator@school.org", "2");
        MyTest mine = Robolectric.buildActivity(MyTest.class).setup().get();
        // The floating button on the tutor's list starts CreateTest.
        mine.findViewById(R.id.fab).performClick();
        CreateTest form = Robolectric.buildActivity(CreateTest.class, started(mine)).setup().get();
        ((EditText) form.findViewById(R.id.test_title_create_test)).setText("Cells");
        ((Spinner) form.findViewById(R.id.subject_create_test)).setSelection(1);
        // Picking a subject loads its sub-subjects from the server, so index 3 is selected only
        // after the spinner holds more than one entry.
        waitFor(() -> ((Spinner) form.findViewById(R.id.sub_subject_create_test)).getCount() > 1);
        ((Spinner) form.findViewById(R.id.sub_subject_create_test)).setSelection(3);
        ((Spinner) form.findViewById(R.id.grade_create_test)).setSelection(9);
        ((EditText) form.findViewById(R.id.no_of_qstns_create_test)).setText("2");
        ((Spinner) form.findViewById(R.id.hour_create_test)).setSelection(2);
        ((Spinner) form.findViewById(R.id.minute_create_test)).setSelection(7);
        form.findViewById(R.id.submit_create_test).performClick();
        waitFor(form::isFinishing);
        Intent next = started(form);
        assertEquals(CreateTestQuestions.class.getName(), next.getComponent().getClassName());
        // The id of the test just made is passed on to the questions screen as the testId extra.
        String testId = next.getStringExtra("testId");

        CreateTestQuestions questions = Robolectric.buildActivity(CreateTestQuestions.class, next).setup().get();
        ((AREditor) questions.findViewById(R.id.qstn_with_text)).getARE().setText("What does a cell wall do?");
        // a photo taken with the camera goes into the question
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        installCamera();
        // The image button opens a dialog whose camera option starts a capture for result.
        // Answering it with RESULT_OK puts an img tag into the question editor.
        questions.findViewById(R.id.add_image_create_qstn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_img).performClick();
        Intent shot = shadowOf(questions).getNextStartedActivityForResult().intent;
        takePicture(shot, 40, 30);
        shadowOf(questions).receiveResult(shot, Activity.RESULT_OK, null);
        assertTrue(((AREditor) questions.findViewById(R.id.qstn_with_text)).getHtml().contains("<img src="));
        ((AREditor) questions.findViewById(R.id.write_answer_with_text)).getARE().setText("It keeps the shape");
        ((EditText) questions.findViewById(R.id.add_marks)).setText("5");
        questions.findViewById(R.id.next_create_qstn).performClick();
        // Next clears the form for the following question, so an empty marks field shows the first
        // question was taken.
        waitFor(() -> ((EditText) questions.findViewById(R.id.add_marks)).getText().length() == 0);
        ((Spinner) questions.findViewById(R.id.qstn_type)).setSelection(1);
        // Question type position 1 switches the screen to the objective layout.
        waitFor(() -> questions.findViewById(R.id.objective_layout).getVisibility() == View.VISIBLE);
        ((AREditor) questions.findViewById(R.id.create_test_qstn_with_objective)).getARE().setText("Where is the DNA?");
        ((EditText) questions.findViewById(R.id.create_test_qstn_ans_a)).setText("Wall");
        ((EditText) questions.findViewById(R.id.create_test_qstn_ans_b)).setText("Nucleus");
        Spinner key = questions.findViewById(R.id.select_obj_ans);
        key.setSelection(2);
        // Position 2 of the key spinner is B; the wait lets the real spinner selection settle
        // before the marks are typed.
        waitFor(() -> "B".equals(key.getSelectedItem()));
        ((EditText) questions.findViewById(R.id.add_marks)).setText("3");
        questions.findViewById(R.id.next_create_qstn).performClick();
        // Submit shows only after the last of the two questions the form asked for.
        waitFor(() -> questions.findViewById(R.id.submit_create_qstn).getVisibility() == View.VISIBLE);
        questions.findViewById(R.id.submit_create_qstn).performClick();
        waitFor(questions::isFinishing);

        assertEquals("Test Created", lastToast());
        assertEquals(MyTestNewClass.class.getName(), started(questions).getComponent().getClassName());
        JsonObject test = SERVER.store.find("tests", "TestID", testId);
        assertEquals(tutor, Store.text(test, "UserID"));
        assertEquals("01:30", Store.text(test, "Duration"));
        List<JsonObject> stored = SERVER.store.where("testQuestions", "TestID", testId);
        assertEquals(2, stored.size());
        assertEquals("1", Store.text(stored.get(0), "QuestionType"));
        assertTrue(Store.text(stored.get(0), "Question").contains("cell wall"));
        // The photo is stored as an img whose src points into the blob store's thumbnails with an
        // md- prefix.
        assertTrue(Store.text(stored.get(0), "Question").contains("<img src=\"" + MyUtility.BLOB_URL + "/thumbnails/md-"));
        assertEquals("2", Store.text(stored.get(1), "QuestionType"));
        assertEquals("B", Store.text(stored.get(1), "TutorAnswer"));
        assertEquals("[\"Wall\",\"Nucleus\"]", stored.get(1).get("Que_Options").toString());
    }

    @Test
    public void studentTakesTestAndObjectiveAnswerIsScoredAgainstKey() {
        // newUser signs in the tutor and then the student, so the paper is opened and answered as
        // the student.
        String testId = storedTest(newUser("tst.paper.setter@school.org", "2"), "Cells");
        String student = newUser("tst.test.taker@school.org", "1");
        AttendingTestClasses paper = availablePaper("Cells");
        ((AREditor) paper.findViewById(R.id.answers_test)).getARE().setText("It keeps the cell in shape");
        // Next moves to the objective question; objc2 is its second option, Nucleus, which is key
        // B.
        paper.findViewById(R.id.next).performClick();
        waitFor(() -> paper.findViewById(R.id.objc2).getVisibility() == View.VISIBLE);
        assertEquals("Nucleus", ((TextView) paper.findViewById(R.id.objc2)).getText().toString());
        paper.findViewById(R.id.objc2).performClick();
        paper.findViewById(R.id.submit).performClick();

        ReviewAnswers review = Robolectric.buildActivity(ReviewAnswers.class, started(paper)).setup().get();
        waitFor(() -> ((TextView) review.findViewById(R.id.test_title_review)).getText().toString().equals("Cells"));
        // The answers are sent only from the review screen's submit.
        review.findViewById(R.id.submit_review_ans).performClick();
        waitFor(review::isFinishing);

        // Only the objective answer is scored on submission: Nucleus earns its 3 marks out of 5 +
        // 3 = 8, and the written answer adds nothing until a tutor marks it.
        assertEquals("Test submitted successfully. Your score: 3 of 8", lastToast());
        assertEquals("3.0", attempt(testId, student, "Score"));
        assertTrue(attempt(testId, student, "Answers").contains("Nucleus"));
        assertTrue(attempt(testId, student, "Answers").contains("It keeps the cell in shape"));
    }

    @Test
    public void choiceChangedAfterReviewIsTheOneSubmitted() {
        String testId = storedTest(newUser("tst.second.thought.tutor@school.org", "2"), "Genes");
        String student = newUser("tst.second.thought@school.org", "1");
        AttendingTestClasses paper = availablePaper("Genes");
        paper.findViewById(R.id.next).performClick();
        waitFor(() -> paper.findViewById(R.id.objc2).getVisibility() == View.VISIBLE);
        paper.findViewById(R.id.objc2).performClick();
        paper.findViewById(R.id.submit).performClick();

        // The intent is kept so the review's result can be delivered back to the paper as the
        // answer to it.
        Intent toReview = started(paper);
        ReviewAnswers review = Robolectric.buildActivity(ReviewAnswers.class, toReview).setup().get();
        RecyclerView reviewed = review.findViewById(R.id.review_ans_recyclerview);
        waitFor(() -> row(reviewed, "Question 2") != null);
        // Edit on the row for question 2 ends the review with a result; once that result is
        // delivered, the paper shows question 2 again with its earlier choice ticked.
        row(reviewed, "Question 2").findViewById(R.id.edit_ans).performClick();
        shadowOf(paper).receiveResult(toReview, AppCompatActivity.RESULT_OK, shadowOf(review).getResultIntent());
        RecyclerView strip = paper.findViewById(R.id.recyclerview_numf_questions);
        waitFor(() -> row(strip, "2") != null && ((android.widget.RadioButton) paper.findViewById(R.id.objc2)).isChecked());
        // objc1 is Wall, which is not the key.
        paper.findViewById(R.id.objc1).performClick();
        paper.findViewById(R.id.submit).performClick();

        ReviewAnswers again = Robolectric.buildActivity(ReviewAnswers.class, started(paper)).setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.test_title_review)).getText().toString().equals("Genes"));
        again.findViewById(R.id.submit_review_ans).performClick();
        waitFor(again::isFinishing);

        assertTrue(attempt(testId, student, "Answers").contains("Wall"));
        // Wall does not match key B, so the score is 0.0, which shows the new choice replaced the
        // first one.
        assertEquals("0.0", attempt(testId, student, "Score"));
    }

    @Test
    public void creatorSeesAttendeeAndScoresWrittenAnswer() {
        String tutor = newUser("tst.marker@school.org", "2");
        String testId = storedTest(tutor, "Plants");
        String student = newUser("tst.marked@school.org", "1");
        // Wall is wrong, so the attempt starts at 0.0 until the written answer is marked.
        answered(testId, student, "<p>It keeps the shape</p>", "Wall");
        // Signs the tutor in again, because answered's newUser left the student signed in.
        signInAs("tst.marker@school.org");
        MyTest mine = Robolectric.buildActivity(MyTest.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.test_list_recycler_view);
        waitFor(() -> row(list, "Plants") != null);
        TextView attended = row(list, "Plants").findViewById(R.id.test_attendees);
        // The tutor's row counts the attempts made at the test.
        assertEquals("1 Attended", attended.getText().toString());
        attended.performClick();

        AttendeesList attendees = Robolectric.buildActivity(AttendeesList.class, started(mine)).setup().get();
        RecyclerView people = attendees.findViewById(R.id.recycler_view);
        waitFor(() -> row(people, "Lee") != null);
        // The attendee row shows the current score in parentheses.
        assertTrue(texts(row(people, "Lee")).contains("( 0.0 )"));
        row(people, "Lee").findViewById(R.id.review_test).performClick();

        ReviewAnswer marking = Robolectric.buildActivity(ReviewAnswer.class, started(attendees)).setup().get();
        waitFor(() -> ((TextView) marking.findViewById(R.id.tv_field)).getText().toString().equals("Plants"));
        RecyclerView answers = marking.findViewById(R.id.question_list);
        waitFor(() -> row(answers, "Question 2") != null);
        // The total is the sum of both questions' marks, 5 + 3 = 8.0.
        assertEquals("8.0", ((TextView) marking.findViewById(R.id.totalmarks)).getText().toString());
        ((EditText) marking.findViewById(R.id.et_rev_ans)).setText("5");
        // With the objective answer at 0, giving the written answer 5 leaves a stored Score of
        // 5.0.
        marking.findViewById(R.id.btn_submit).performClick();
        waitFor(marking::isFinishing);

        assertEquals("Score updated successfully.", lastToast());
        assertEquals("5.0", attempt(testId, student, "Score"));
    }

    @Test
    public void scoreAboveTheTotalMarksIsRefused() {
        String tutor = newUser("tst.strict@school.org", "2");
        String testId = storedTest(tutor, "Roots");
        String student = newUser("tst.hopeful@school.org", "1");
        answered(testId, student, "<p>They hold water</p>", "Nucleus");
        signInAs("tst.strict@school.org");
        // The marking screen is opened directly with TestId and UserId extras, skipping the lists.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReviewAnswer.class).putExtra("TestId", testId).putExtra("UserId", student);
        ReviewAnswer marking = Robolectric.buildActivity(ReviewAnswer.class, open).setup().get();
        RecyclerView answers = marking.findViewById(R.id.question_list);
        waitFor(() -> row(answers, "Question 2") != null);
        ((EditText) marking.findViewById(R.id.et_rev_ans)).setText("9");
        // No wait follows the click, because the refusal is shown as soon as the button is
        // pressed.
        marking.findViewById(R.id.btn_submit).performClick();

        // 9 exceeds the total of 8, so the score is refused, the screen stays open and the attempt
        // keeps the 3.0 it got for Nucleus.
        assertEquals("Score should not be greater than total marks", lastToast());
        assertFalse(marking.isFinishing());
        assertEquals("3.0", attempt(testId, student, "Score"));
    }

    @Test
    public void studentReviewsTakenTestWithScoreAndKey() {
        String testId = storedTest(newUser("tst.reviewed.tutor@school.org", "2"), "Leaves");
        String student = newUser("tst.reviewer@school.org", "1");
        answered(testId, student, "<p>Food</p>", "Nucleus");
        // frgToLoad 1 opens the tab that lists the tests the student has taken.
        Intent tests = new Intent(RuntimeEnvironment.getApplication(), MyTestNewClass.class).putExtra("title", "").putExtra("frgToLoad", 1);
        MyTestNewClass tabs = Robolectric.buildActivity(MyTestNewClass.class, tests).setup().get();
        RecyclerView attended = tabList(tabs, SubscribeTestAct.class);
        waitFor(() -> row(attended, "Leaves") != null);
        TextView review = row(attended, "Leaves").findViewById(R.id.click_here_mytest);
        assertEquals("Review Answers", review.getText().toString());
        review.performClick();

        ReviewTestActivity sheet = Robolectric.buildActivity(ReviewTestActivity.class, started(tabs)).setup().get();
        waitFor(() -> ((TextView) sheet.findViewById(R.id.review_test_title)).getText().toString().equals("Leaves"));
        // The score shown is the 3 that the correct objective answer earned.
        assertEquals("Score : 3", ((TextView) sheet.findViewById(R.id.review_test_score)).getText().toString());
        assertEquals("01:30", ((TextView) sheet.findViewById(R.id.test_alloted)).getText().toString());
        assertEquals("00:10:00", ((TextView) sheet.findViewById(R.id.time_taken)).getText().toString());
    }

    @Test
    public void tutorEditsTestDetailsAndQuestions() {
        String testId = storedTest(newUser("tst.editor@school.org", "2"), "Stems");
        // The questions from before the edit are kept so their ids can be compared afterwards.
        List<JsonObject> before = SERVER.store.where("testQuestions", "TestID", testId);
        MyTest mine = Robolectric.buildActivity(MyTest.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.test_list_recycler_view);
        waitFor(() -> row(list, "Stems") != null);
        row(list, "Stems").findViewById(R.id.edit_test).performClick();

        CreateTest form = Robolectric.buildActivity(CreateTest.class, started(mine)).setup().get();
        EditText title = form.findViewById(R.id.test_title_create_test);
        // The form is filled from the server for editing, so the title is waited for.
        waitFor(() -> title.getText().toString().equals("Stems"));
        // the sub-category is picked when the subject spinner reports its selection, on a later layout pass
        Spinner subCategory = form.findViewById(R.id.sub_subject_create_test);
        waitFor(() -> "Biology".equals(String.valueOf(subCategory.getSelectedItem())));
        title.setText("Stems and roots");
        form.findViewById(R.id.submit_create_test).performClick();
        waitFor(form::isFinishing);

        Intent next = started(form);
        // Editing sends isUpdateQstns to the questions screen instead of a new test id.
        assertTrue(next.getBooleanExtra("isUpdateQstns", false));
        CreateTestQuestions questions = Robolectric.buildActivity(CreateTestQuestions.class, next).setup().get();
        AREditor written = questions.findViewById(R.id.qstn_with_text);
        waitFor(() -> written.getARE().getText().toString().contains("cell wall"));
        EditText marks = questions.findViewById(R.id.add_marks);
        // Marks come back from the server as a number, so 5 shows as 5.0.
        assertEquals("5.0", marks.getText().toString());
        marks.setText("4");
        questions.findViewById(R.id.next_create_qstn).performClick();
        // Next loads the second stored question, filling option B with Nucleus.
        waitFor(() -> ((EditText) questions.findViewById(R.id.create_test_qstn_ans_b)).getText().toString().equals("Nucleus"));
        questions.findViewById(R.id.next_create_qstn).performClick();
        waitFor(() -> questions.findViewById(R.id.submit_create_qstn).getVisibility() == View.VISIBLE);
        questions.findViewById(R.id.submit_create_qstn).performClick();
        waitFor(questions::isFinishing);

        assertEquals("Test Updated", lastToast());
        assertEquals("Stems and roots", Store.text(SERVER.store.find("tests", "TestID", testId), "TestTitle"));
        List<JsonObject> after = SERVER.store.where("testQuestions", "TestID", testId);
        assertEquals(2, after.size());
        // The first question keeps its QuestionID, so it was updated in place rather than deleted
        // and added again.
        assertEquals(Store.text(before.get(0), "QuestionID"), Store.text(after.get(0), "QuestionID"));
        assertEquals("4.0", Store.text(after.get(0), "QuestionMarks"));
        assertEquals("B", Store.text(after.get(1), "TutorAnswer"));
    }

    @Test
    public void editingTakenTestSavesCopyWithItsQuestions() {
        String tutor = newUser("tst.copier@school.org", "2");
        String testId = storedTest(tutor, "Seeds");
        // This newUser leaves the student signed in, so the tutor signs in again below.
        answered(testId, newUser("tst.early.bird@school.org", "1"), "<p>Food</p>", "Nucleus");
        signInAs("tst.copier@school.org");
        MyTest mine = Robolectric.buildActivity(MyTest.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.test_list_recycler_view);
        waitFor(() -> row(list, "Seeds") != null);
        row(list, "Seeds").findViewById(R.id.edit_test).performClick();

        // A test that has attempts opens in CopyTest, which is a CreateTest subtype and is held as
        // one here.
        CreateTest copy = Robolectric.buildActivity(CopyTest.class, started(mine)).setup().get();
        EditText title = copy.findViewById(R.id.test_title_create_test);
        waitFor(() -> title.getText().toString().equals("Seeds"));
        // The note states how many people have taken the test, here one.
        assertTrue(texts(copy.findViewById(R.id.copy_note_create_test)).startsWith("1 person has already taken this test"));
        title.setText("Seeds again");
        copy.findViewById(R.id.submit_create_test).performClick();
        waitFor(copy::isFinishing);

        Intent next = started(copy);
        // The copy gets a new id, passed on as copyTestId.
        String copyId = next.getStringExtra("copyTestId");
        CopyTestQuestions questions = Robolectric.buildActivity(CopyTestQuestions.class, next).setup().get();
        waitFor(() -> ((AREditor) questions.findViewById(R.id.qstn_with_text)).getARE().getText().toString().contains("cell wall"));
        // The questions are stepped through unchanged, so the copy receives the same two.
        questions.findViewById(R.id.next_create_qstn).performClick();
        waitFor(() -> ((EditText) questions.findViewById(R.id.create_test_qstn_ans_a)).getText().toString().equals("Wall"));
        questions.findViewById(R.id.next_create_qstn).performClick();
        waitFor(() -> questions.findViewById(R.id.submit_create_qstn).getVisibility() == View.VISIBLE);
        questions.findViewById(R.id.submit_create_qstn).performClick();
        waitFor(questions::isFinishing);

        // The copy gets the new title and its own two questions, while the original keeps its
        // title, its questions and its one attempt.
        assertEquals("Seeds again", Store.text(SERVER.store.find("tests", "TestID", copyId), "TestTitle"));
        assertEquals(2, SERVER.store.where("testQuestions", "TestID", copyId).size());
        assertEquals("Seeds", Store.text(SERVER.store.find("tests", "TestID", testId), "TestTitle"));
        assertEquals(2, SERVER.store.where("testQuestions", "TestID", testId).size());
        assertEquals(1, SERVER.store.where("testAttempts", "TestID", testId).size());
    }

    @Test
    public void tutorDeletesTestFromMyTestsTab() {
        String testId = storedTest(newUser("tst.cleaner@school.org", "2"), "Old quiz");
        MyTestNewClass tabs = Robolectric.buildActivity(MyTestNewClass.class).setup().get();
        RecyclerView list = tabList(tabs, MyTestFragment.class);
        waitFor(() -> row(list, "Old quiz") != null);
        row(list, "Old quiz").findViewById(R.id.delete_test).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Test deleted successfully".equals(lastToast()));

        assertNull(SERVER.store.find("tests", "TestID", testId));
        assertTrue(SERVER.store.where("testQuestions", "TestID", testId).isEmpty());
        // The row also leaves the open list without reloading the screen.
        assertNull(row(list, "Old quiz"));
    }

    @Test
    public void myTestsTabComesBackAfterTheScreenTurns() {
        storedTest(newUser("tst.turner@school.org", "2"), "Spin quiz");
        ActivityController<MyTestNewClass> controller = Robolectric.buildActivity(MyTestNewClass.class).setup();
        waitFor(() -> row(tabList(controller.get(), MyTestFragment.class), "Spin quiz") != null);

        // recreate destroys and rebuilds the activity as a rotation does, and the rebuilt tab must
        // load its list again into its new fragment.
        MyTestNewClass turned = controller.recreate().get();
        waitFor(() -> row(tabList(turned, MyTestFragment.class), "Spin quiz") != null);
    }

    @Test
    public void myTestsSearchAndPrivateSwitchListOwnTests() {
        String tutor = newUser("tst.searcher@school.org", "2");
        storedTest(tutor, "Algebra basics");
        storedTest(tutor, "Photosynthesis");
        // The third test is private, so it is absent from the default list until the switch is
        // used.
        storedTest(tutor, "Algebra quiz", "tst.friend@school.org");
        MyTest mine = Robolectric.buildActivity(MyTest.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.test_list_recycler_view);
        // Photosynthesis shows the list has loaded before the search.
        waitFor(() -> row(list, "Photosynthesis") != null);
        ((EditText) mine.findViewById(R.id.search_mytest_rdtx)).setText("algebra");
        mine.findViewById(R.id.send_search_tests).performClick();
        // The lowercase search keeps the Algebra titles and drops Photosynthesis.
        waitFor(() -> row(list, "Photosynthesis") == null);

        assertTrue(row(list, "Algebra basics") != null);
        // one's own tests offer no invite; the switch lists the private ones, marked so
        assertEquals(View.GONE, row(list, "Algebra basics").findViewById(R.id.invite_friend_layout).getVisibility());
        // The switch changes the list to the tutor's private tests.
        mine.findViewById(R.id.shared_type_test).performClick();
        waitFor(() -> row(list, "Algebra quiz") != null);
        assertEquals(View.VISIBLE, row(list, "Algebra quiz").findViewById(R.id.tv_private).getVisibility());
        assertEquals(View.GONE, row(list, "Algebra quiz").findViewById(R.id.tv_public).getVisibility());
    }

    @Test
    public void privateTestIsOfferedOnlyToTheInvitedStudent() {
        storedTest(newUser("tst.private.tutor@school.org", "2"), "Invited only", "tst.invited@school.org");
        // One intent is built and reused for both students.
        Intent tests = new Intent(RuntimeEnvironment.getApplication(), MyTestNewClass.class).putExtra("title", "").putExtra("frgToLoad", 0);
        // newUser signs the outsider in, so the screen built next loads as that student.
        newUser("tst.outsider@school.org", "1");
        MyTestNewClass outsider = Robolectric.buildActivity(MyTestNewClass.class, tests).setup().get();
        RecyclerView notOffered = tabList(outsider, AvaliableTestAct.class);
        // Waiting for the adapter ensures the list has loaded, so the absence checked next is not
        // just an empty list that has not loaded yet.
        waitFor(() -> notOffered.getAdapter() != null);
        assertNull(row(notOffered, "Invited only"));

        // The invited student registers with the very address the test was shared with.
        newUser("tst.invited@school.org", "1");
        MyTestNewClass invited = Robolectric.buildActivity(MyTestNewClass.class, tests).setup().get();
        RecyclerView offered = tabList(invited, AvaliableTestAct.class);
        waitFor(() -> row(offered, "Invited only") != null);
        assertEquals(View.VISIBLE, row(offered, "Invited only").findViewById(R.id.tv_private).getVisibility());
    }

    @Test
    public void privateTestNeedsValidInviteAddresses() {
        newUser("tst.inviter@school.org", "2");
        int before = SERVER.store.table("tests").size();
        // The form is opened directly, without an intent, as a new test.
        CreateTest form = Robolectric.buildActivity(CreateTest.class).setup().get();
        ((EditText) form.findViewById(R.id.test_title_create_test)).setText("Secret quiz");
        ((Spinner) form.findViewById(R.id.subject_create_test)).setSelection(4);
        waitFor(() -> ((Spinner) form.findViewById(R.id.sub_subject_create_test)).getCount() > 1);
        ((Spinner) form.findViewById(R.id.sub_subject_create_test)).setSelection(1);
        ((Spinner) form.findViewById(R.id.grade_create_test)).setSelection(8);
        ((EditText) form.findViewById(R.id.no_of_qstns_create_test)).setText("1");
        ((Spinner) form.findViewById(R.id.hour_create_test)).setSelection(1);
        ((Spinner) form.findViewById(R.id.minute_create_test)).setSelection(4);
        // The share switch shows the field for invite addresses.
        form.findViewById(R.id.shared_type_create_test).performClick();
        EditText emails = form.findViewById(R.id.emails_create_test);
        assertEquals(View.VISIBLE, form.findViewById(R.id.email_layout_create_test).getVisibility());
        // The addresses are comma-separated and the second one is invalid; the error names it
        // without the space that follows the comma.
        emails.setText("tst.friend@school.org, not-an-address");
        form.findViewById(R.id.submit_create_test).performClick();

        assertEquals("Invalid email id: not-an-address", emails.getError().toString());
        assertFalse(form.isFinishing());
        // The test count is unchanged, so nothing was sent to the server.
        assertEquals(before, SERVER.store.table("tests").size());
    }
}
