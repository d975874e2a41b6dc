/*
 * Exercises the answer tools under Robolectric with native graphics, so bitmaps hold real pixels.
 * The tools are the rich-text answer editor, the whiteboard screens, the scribble and crop
 * screens, and the image viewer. Tests reach each screen either with the intent the app would send
 * or by walking from the dashboard. They then feed it touch strokes and gallery or camera results
 * through the activity shadows. Results are judged by pixels: picture makes two-colour test
 * images, drawn ink is found as dark pixels near a stroke, and colour counts show which part of a
 * picture a crop kept. The DecodedMediaImages shadow makes MediaStore picture loads return the
 * real decoded picture.
 */
package com.selvitix.ltw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chinalwb.are.AREditor;
import com.chinalwb.are.activities.ARECropActivity;
import com.chinalwb.are.activities.FontStyleChanges;
import com.chinalwb.are.activities.ScribbleAndCropActivity;
import com.chinalwb.are.styles.windows.AnswerActivity;
import com.chinalwb.are.styles.windows.CanvasView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.AppTest;
import com.selvitix.ltw.R;
import com.selvitix.ltw.apistub.Store;
import com.selvitix.ltw.generalClasses.LoginActivity;
import com.selvitix.ltw.learnteachworld.AnswersActivity;
import com.selvitix.ltw.learnteachworld.AnswersList;
import com.selvitix.ltw.learnteachworld.CropActivity;
import com.selvitix.ltw.learnteachworld.HomeDashboard.DashboardActivity;
import com.selvitix.ltw.learnteachworld.InlineScribbleActivity;
import com.selvitix.ltw.learnteachworld.MyClass.ClassAndTestDetails;
import com.selvitix.ltw.learnteachworld.MyContent.AskedQuestionsAndAnswers;
import com.selvitix.ltw.learnteachworld.MyContent.EditAnswer;
import com.selvitix.ltw.learnteachworld.MyContent.MyContentActivity;
import com.selvitix.ltw.learnteachworld.MyGroup.ImageViewerActivity;
import com.selvitix.ltw.learnteachworld.MyGroup.TouchImageView;
import com.selvitix.ltw.utility.AnswerActivityWhiteBoard;
import com.selvitix.ltw.utility.CanvasViewInline;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;

/** The answer tools: rich-text editor, drawing screens, croppers and the image viewer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AnswerToolsJobsTest.DecodedMediaImages.class)
public class AnswerToolsJobsTest extends AppTest {

    /**
     * Robolectric answers MediaStore.Images.Media.getBitmap with a blank 100x100 bitmap; Android
     * decodes the picture behind the Uri into a mutable bitmap, which this does too.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodedMediaImages {
        /**
         * Opens the Uri through the content resolver and decodes it with inMutable set, so callers
         * can draw on the bitmap they get back. It returns null if the stream can't be decoded,
         * and the stream is closed either way.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws java.io.IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
    }

    private Application app;

    @Before
    public void setUp() {
        // Grants camera and storage permissions up front, so the picture and camera paths are not
        // stopped by permission checks.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // ---- helpers

    private JsonObject signIn(String email) {
        // Registers the user with a fixed password and signs in through the login screen. Unlike a
        // refusal-aware sign-in, it waits only for the screen to finish, so it expects the sign-in
        // to succeed.
        JsonObject user = registerUser(email, "secret12", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.emailid_login)).setText(email);
        ((EditText) login.findViewById(R.id.password_login)).setText("secret12");
        login.findViewById(R.id.signin_btn).performClick();
        waitFor(login::isFinishing);
        return user;
    }

    /** A finger drawn through the points (x, y, x, y, ...). */
    private static void stroke(View view, float... xy) {
        // All events share the down time t. Moves are stamped t + i and the up t + xy.length, so
        // the times only grow. For example, stroke(v, 30, 30, 90, 90, 150, 40) sends DOWN at
        // (30,30) at t, MOVE to (90,90) at t+2, MOVE to (150,40) at t+4 and UP at (150,40) at t+6.
        // A single point sends only DOWN and UP, and fewer than two values throws.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        int last = xy.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
    }

    /** A picture file: rows above split in one colour, the rest in another. */
    private Uri picture(String name, int width, int height, int split, int top, int bottom) throws Exception {
        // Fills the whole bitmap with the bottom colour and then paints rows 0 to split-1 with the
        // top colour. For example, picture("scribble", 160, 240, 120, RED, BLUE) is red above row
        // 120 and blue below it, while a split of 0 gives a single colour. The PNG goes to the
        // cache directory and is returned as a file Uri.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(bottom);
        for (int y = 0; y < split; y++) {
            for (int x = 0; x < width; x++) {
                b.setPixel(x, y, top);
            }
        }
        File f = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /**
     * Decodes through the content resolver, which works for the file Uris made here and for Uris
     * saved by the screens.
     */
    private Bitmap read(Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Decodes a plain file path, for screens that report a path rather than a Uri.
     */
    private static Bitmap readFile(String path) throws Exception {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Ink is a pixel with all three channels below 90. That excludes the pure red, blue and green
     * used by picture, since each has one channel at 255.
     */
    private static boolean dark(int pixel) {
        return Color.red(pixel) < 90 && Color.green(pixel) < 90 && Color.blue(pixel) < 90;
    }

    /**
     * Every channel must be within 39 of the target, so slightly blended pixels still count as
     * that colour.
     */
    private static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    /** Whether a dark pixel lies within 4 px of (x, y). */
    private static boolean inkNear(Bitmap b, int x, int y) {
        // Scans the 9x9 square centred on the point. getPixel throws outside the bitmap, so the
        // point must be at least 4 px inside it.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                if (dark(b.getPixel(x + dx, y + dy))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a dark pixel lies in the box from (left, top) to (right, bottom). */
    private static boolean inkIn(Bitmap b, int left, int top, int right, int bottom) {
        // Right and bottom are exclusive, and the whole box must lie inside the bitmap.
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (dark(b.getPixel(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts matching pixels over the whole bitmap. Tests compare the count with width times
     * height to show a crop holds only one colour.
     */
    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (near(b.getPixel(x, y), color)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The view that shows this label (buttons wired by android:onClick have no id). */
    private static View labelled(View view, String label) {
        // A depth-first search that returns the first TextView whose text equals the label, or
        // null. Callers click the result directly, so a missing label fails there with a
        // NullPointerException.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Asserts that the screen finished with RESULT_OK and returns its result intent. That intent
     * is null if the screen set no data.
     */
    private static Intent resultOf(Activity screen) {
        ShadowActivity s = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        return s.getResultIntent();
    }

    /**
     * Adds a question for the user through the API with subject 1, without going through the app's
     * ask screen.
     */
    private static void ask(String userId, String text) {
        JsonObject q = new JsonObject();
        q.addProperty("UserID", userId);
        q.addProperty("Questions", text);
        q.addProperty("SubjectID", 1);
        call("POST", "Users/AskQuestions", q);
    }

    /**
     * Built without an intent, after signIn has stored the user.
     */
    private static DashboardActivity dashboard() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /** The user's own answer opened for editing from the dashboard: side menu, My Content, its answers tab, the row's edit. */
    private EditAnswer editAnswerFromDashboard(String email) {
        // The question and an answer to it are created through the API, so the answer already
        // exists when My Content loads its list.
        String uid = signIn(email).get("UserID").getAsString();
        ask(uid, "Sketch a triangle");
        JsonObject a = new JsonObject();
        a.addProperty("UserId", uid);
        a.addProperty("QuestionID", Store.text(SERVER.store.where("questions", "UserID", uid).get(0), "QuestionID"));
        a.addProperty("Answers", "<p>See the picture</p>");
        call("POST", "QuestionAnswer/AnswerForQuestion", a);
        DashboardActivity home = dashboard();
        home.findViewById(R.id.menu_dashboard).performClick();
        home.findViewById(R.id.menu_my_content).performClick();
        MyContentActivity content = Robolectric.buildActivity(MyContentActivity.class, started(home)).setup().get();
        ((TabLayout) content.findViewById(R.id.tabs)).getTabAt(2).select();
        waitFor(() -> content.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AskedQuestionsAndAnswers
                && f.getView() != null && f.getView().findViewById(R.id.edit_answer) != null));
        // findViewById returns the first edit button in the fragment's view, which belongs to the
        // single answer this user has.
        for (Fragment f : content.getSupportFragmentManager().getFragments()) {
            if (f instanceof AskedQuestionsAndAnswers) {
                f.getView().findViewById(R.id.edit_answer).performClick();
            }
        }
        // EditAnswer is built with the intent My Content started, so it gets the same extras it
        // would in the app.
        return Robolectric.buildActivity(EditAnswer.class, started(content)).setup().get();
    }

    /** The write-answer screen from the dashboard: a question of the home feed, then its list's write button. */
    private AnswersActivity writeAnswerFromDashboard(String email) {
        // The question text contains the email, so each test finds its own question in a shared
        // home feed. The question is asked by a separate user registered under the "asker."
        // prefix.
        String text = "Sketch a square for " + email;
        ask(registerUser("asker." + email, "secret12", "1").get("UserID").getAsString(), text);
        signIn(email);
        DashboardActivity home = dashboard();
        RecyclerView questions = home.findViewById(R.id.qtn_ans_recyclerview);
        // Waits until the question appears among the feed's texts, then clicks rll1 in the
        // matching row to open its answers list.
        waitFor(() -> texts(questions).contains(text));
        for (int i = 0; i < questions.getChildCount(); i++) {
            if (texts(questions.getChildAt(i)).contains(text)) {
                questions.getChildAt(i).findViewById(R.id.rll1).performClick();
            }
        }
        AnswersList list = Robolectric.buildActivity(AnswersList.class, started(home)).setup().get();
        // The list is ready once its count label ends with "Answers", and only then is the write
        // button clicked.
        waitFor(() -> ((TextView) list.findViewById(R.id.number_answers)).getText().toString().endsWith("Answers"));
        list.findViewById(R.id.write_answers_txv).performClick();
        return Robolectric.buildActivity(AnswersActivity.class, started(list)).setup().get();
    }

    /**
     * The scribble screen as an answer screen opens it: its picture button (visible), the choice's
     * gallery, and the picture the gallery hands back.
     */
    private static <T extends Activity> T scribbleFrom(Activity answer, int pictureButton, Class<T> scribble, Uri picture) {
        // The picture button must be shown, and clicking it opens a choice dialog whose gallery
        // item starts a picker for result. The answer screen must then start the given scribble
        // screen for result with request code 9. The scribble screen is built with that intent,
        // and a wait on an always-true condition lets queued work run before it is returned.
        View button = answer.findViewById(pictureButton);
        assertTrue(button.isShown());
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_img).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(answer).getNextStartedActivityForResult();
        // Hands the gallery intent back as if the picker had returned the picture's Uri as its
        // data.
        shadowOf(answer).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowActivity.IntentForResult opened = shadowOf(answer).getNextStartedActivityForResult();
        assertEquals(scribble.getName(), opened.intent.getComponent().getClassName());
        assertEquals(9, opened.requestCode);
        T screen = Robolectric.buildActivity(scribble, opened.intent).setup().get();
        waitFor(() -> true);
        return screen;
    }

    // ---- rich-text editor

    @Test
    public void editAnswerShowsStoredHtmlAndSendsTypedStyledText() {
        // The question and answer are created through the API, and their ids are then read back
        // from this user's store rows.
        String uid = signIn("rich.editor@school.org").get("UserID").getAsString();
        JsonObject q = new JsonObject();
        q.addProperty("UserID", uid);
        q.addProperty("Questions", "What is force?");
        q.addProperty("SubjectID", 1);
        call("POST", "Users/AskQuestions", q);
        String qid = Store.text(SERVER.store.where("questions", "UserID", uid).get(0), "QuestionID");
        JsonObject a = new JsonObject();
        a.addProperty("UserId", uid);
        a.addProperty("QuestionID", qid);
        a.addProperty("Answers", "<p><b>Force</b> is mass times acceleration</p>");
        call("POST", "QuestionAnswer/AnswerForQuestion", a);
        String aid = Store.text(SERVER.store.where("answers", "UserID", uid).get(0), "AnswerID");

        // as the answers list opens it
        Intent intent = new Intent(app, EditAnswer.class);
        intent.putExtra("QuestionId", qid);
        intent.putExtra("AnswerId", aid);
        intent.putExtra("Questions", "What is force?");
        intent.putExtra("Answers", "<p><b>Force</b> is mass times acceleration</p>");
        EditAnswer screen = Robolectric.buildActivity(EditAnswer.class, intent).setup().get();
        EditText text = ((AREditor) screen.findViewById(R.id.et_edt_ans)).getARE();
        // The stored HTML is shown as styled text, with the bold tag turned into a StyleSpan over
        // the first five characters, "Force".
        assertEquals("Force is mass times acceleration", text.getText().toString().trim());
        assertEquals(Typeface.BOLD, text.getText().getSpans(0, 5, StyleSpan.class)[0].getStyle());

        // typed at the end and set in italics, as the toolbar's italic button does
        int end = text.getText().toString().trim().length();
        // end is the trimmed length, so the text lands right after "acceleration" even if the
        // editor keeps a trailing newline. " (Newton)" is 9 characters, so the italic span covers
        // exactly that text.
        text.getText().insert(end, " (Newton)");
        text.getText().setSpan(new StyleSpan(Typeface.ITALIC), end, end + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        screen.findViewById(R.id.submit_edit_ans).performClick();
        waitFor(screen::isFinishing);

        String stored = Store.text(SERVER.store.find("answers", "AnswerID", aid), "Answers");
        // The saved answer must keep the bold part and wrap the added text in italic tags.
        assertTrue(stored, stored.contains("<b>Force</b> is mass times acceleration<i> (Newton)</i>"));
    }

    // ---- drawing screens

    @Test
    public void whiteboardFromEditAnswerDrawsAndPutsTheDrawingInTheAnswer() throws Exception {
        Intent intent = new Intent(app, EditAnswer.class);
        intent.putExtra("Questions", "Draw a right triangle");
        intent.putExtra("Answers", "<p>Here:</p>");
        EditAnswer editAnswer = Robolectric.buildActivity(EditAnswer.class, intent).setup().get();
        // The image button opens the choice dialog, and its whiteboard item starts AnswerActivity
        // for result.
        editAnswer.findViewById(R.id.add_image_edit_ans).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.whiteboard_img).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(editAnswer).getNextStartedActivityForResult();
        assertEquals(AnswerActivity.class.getName(), opened.intent.getComponent().getClassName());

        AnswerActivity board = Robolectric.buildActivity(AnswerActivity.class, opened.intent).setup().get();
        View canvas = board.findViewById(R.id.canvas_whiteboard);
        // the board keeps the last drawing (the stroke history is shared): cleared first
        board.findViewById(R.id.cancel).performClick();
        board.findViewById(R.id.pencil).performClick();
        // This pencil stroke passes through (90,90), which is later checked as pen ink.
        stroke(canvas, 30, 30, 90, 90, 150, 40);
        board.findViewById(R.id.shapes).performClick();
        board.findViewById(R.id.rectangle).performClick();
        // A rectangle is dragged from (60,150) to (180,220), and its right edge is later looked
        // for near (180,185).
        stroke(canvas, 60, 150, 120, 180, 180, 220);
        board.findViewById(R.id.hexagon).performClick();
        stroke(canvas, 250, 200, 260, 210);
        // text, in the style picked from the style list
        board.findViewById(R.id.text_drag).performClick();
        ((Spinner) board.findViewById(R.id.text_style)).setSelection(2);
        waitFor(() -> true);
        // Selection 2 in the style list is expected to set the canvas font to
        // FontStyleChanges.TIMES, whose typeface must be loaded.
        assertNotNull(FontStyleChanges.TIMES.typeFace);
        assertEquals(FontStyleChanges.TIMES.typeFace, ((CanvasView) canvas).getFontFamily());
        // The text goes into the canvas's static edit text, and a single touch at (300,120) places
        // it. It is later looked for in the box from (200,85) to (300,125).
        CanvasView.myEditTet.setText("F=ma");
        stroke(canvas, 300, 120);
        board.findViewById(R.id.save_whiteboard).performClick();

        resultOf(board);
        // whiteboardUrl is a static field of AnswerActivity that holds where the saved drawing was
        // written.
        Bitmap saved = read(AnswerActivity.whiteboardUrl);
        assertTrue("pen", inkNear(saved, 90, 90));
        assertTrue("rectangle", inkNear(saved, 180, 185));
        assertTrue("hexagon", inkNear(saved, 150, 75));
        assertTrue("text", inkIn(saved, 200, 85, 300, 125));
        // The box from (200,20) to (300,60) is away from every stroke, so it must stay blank.
        assertTrue("blank elsewhere", !inkIn(saved, 200, 20, 300, 60));

        // the editor of the answer gets the drawing as an image
        shadowOf(editAnswer).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(board).getResultIntent());
        String html = ((AREditor) editAnswer.findViewById(R.id.et_edt_ans)).getHtml();
        assertTrue(html, html.contains("<img src=\"" + AnswerActivity.whiteboardUrl + "\" />"));
    }

    @Test
    public void classWhiteboardUndoesRedoesAndSavesTheDrawing() throws Exception {
        String uid = signIn("class.board@school.org").get("UserID").getAsString();
        JsonObject c = new JsonObject();
        c.addProperty("userid", uid);
        c.addProperty("title", "Fractions");
        c.addProperty("UTC_ClassStartDatetime", "2031-03-01T10:00:00");
        c.addProperty("UTC_ClassEndtime", "2031-03-01T11:00:00");
        // The class is created through the API, and the classUniqueID from the response's
        // ControlsData opens the details screen.
        String unique = call("POST", "class/CreateClass", c).getAsJsonObject("ControlsData").get("classUniqueID").getAsString();
        Intent details = new Intent(app, ClassAndTestDetails.class);
        details.putExtra("classUniqueId", unique);
        details.putExtra("fromWhere", "class");
        ClassAndTestDetails classScreen = Robolectric.buildActivity(ClassAndTestDetails.class, details).setup().get();
        // The details load asynchronously, so the whiteboard button is clicked only after the info
        // section is visible.
        waitFor(() -> classScreen.findViewById(R.id.relative_info).getVisibility() == View.VISIBLE);
        classScreen.findViewById(R.id.showclasswhiteboard).performClick();
        Intent opened = started(classScreen);
        assertEquals(AnswerActivityWhiteBoard.class.getName(), opened.getComponent().getClassName());

        AnswerActivityWhiteBoard board = Robolectric.buildActivity(AnswerActivityWhiteBoard.class, opened).setup().get();
        View canvas = board.findViewById(R.id.canvas_whiteboard);
        board.findViewById(R.id.cancel).performClick(); // as above
        board.findViewById(R.id.pencil).performClick();
        stroke(canvas, 40, 40, 100, 100);
        stroke(canvas, 200, 40, 260, 100);
        // Undo removes only the second stroke, checked on the canvas bitmap. The first stroke's
        // midpoint (70,70) keeps its ink, while the second's midpoint (230,70) is clear.
        board.findViewById(R.id.undo).performClick();
        Bitmap afterUndo = ((CanvasViewInline) canvas).getBitmap();
        assertTrue(inkNear(afterUndo, 70, 70));
        assertTrue(!inkNear(afterUndo, 230, 70));
        // Redo brings the second stroke back, which the saved file later confirms.
        board.findViewById(R.id.redo).performClick();
        // a picked picture that can't be read leaves the drawing as it is
        board.findViewById(R.id.load_image).performClick();
        // The picked Uri points at a cache file that is never written, so the picture can't be
        // loaded.
        shadowOf(board).receiveResult(shadowOf(board).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.png"))));
        // The eraser retraces the first stroke, so that stroke's midpoint must be clear in the
        // saved file.
        board.findViewById(R.id.eraser).performClick();
        stroke(canvas, 40, 40, 100, 100);
        board.findViewById(R.id.done).performClick();

        // This board returns the saved file's path in the image extra rather than a Uri.
        Bitmap saved = readFile(resultOf(board).getStringExtra("image"));
        assertTrue("second stroke back", inkNear(saved, 230, 70));
        assertTrue("first stroke erased", !inkNear(saved, 70, 70));
    }

    @Test
    public void inlineScribbleFromEditAnswerDrawsOnThePictureAndPutsItInTheAnswer() throws Exception {
        EditAnswer edit = editAnswerFromDashboard("scribble.editor@school.org");
        InlineScribbleActivity screen = scribbleFrom(edit, R.id.add_image_edit_ans, InlineScribbleActivity.class,
                picture("scribble", 160, 240, 120, Color.RED, Color.BLUE));
        View canvas = screen.findViewById(R.id.canvas_view);
        // The stroke runs from (40,40) to (120,120), and its midpoint (80,80) is later checked for
        // ink.
        stroke(canvas, 40, 40, 120, 120);
        screen.findViewById(R.id.submit_inline).performClick();

        Intent result = resultOf(screen);
        Bitmap drawn = InlineScribbleActivity.bitmap;
        // bitmap is a static field of the scribble screen. More than 1000 red pixels show the
        // drawing was made on the picked picture, and the file at croppedUri must have the same
        // width.
        assertTrue(count(drawn, Color.RED) > 1000);
        assertTrue(inkNear(drawn, 80, 80));
        Bitmap stored = read(InlineScribbleActivity.croppedUri);
        assertEquals(drawn.getWidth(), stored.getWidth());

        // the drawing goes into the answer
        shadowOf(edit).receiveResult(screen.getIntent(), Activity.RESULT_OK, result);
        String html = ((AREditor) edit.findViewById(R.id.et_edt_ans)).getHtml();
        assertTrue(html, inkNear(readFile(html.replaceAll("(?s).*<img src=\"file://([^\"]*)\".*", "$1")), 80, 80));
    }

    @Test
    public void cameraPhotoFromEditAnswerReachesInlineScribbleWhenTheScreenTurnsMeanwhile() throws Exception {
        Intent intent = new Intent(app, EditAnswer.class);
        intent.putExtra("Questions", "Sketch a lever");
        intent.putExtra("Answers", "<p>See:</p>");
        ActivityController<EditAnswer> controller = Robolectric.buildActivity(EditAnswer.class, intent).setup();
        EditAnswer edit = controller.get();
        installCamera();
        edit.findViewById(R.id.add_image_edit_ans).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_img).performClick();
        // The camera intent's EXTRA_OUTPUT is the Uri the photo should be written to.
        Intent shot = shadowOf(edit).getNextStartedActivityForResult().intent;
        // the device is turned while the camera app is open
        EditAnswer turned = controller.recreate().get();
        takePicture(shot, 160, 240);
        // The data is null, because a camera writing to EXTRA_OUTPUT need not return any.
        shadowOf(turned).receiveResult(shot, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult opened = shadowOf(turned).getNextStartedActivityForResult();
        assertEquals(InlineScribbleActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The scribble screen gets the same Uri in its uri extra, which shows the output Uri
        // survived recreation.
        assertEquals(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT), opened.intent.getParcelableExtra("uri"));
        InlineScribbleActivity screen = Robolectric.buildActivity(InlineScribbleActivity.class, opened.intent).setup().get();
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void cropFromInlineScribbleReturnsTheChosenPart() throws Exception {
        InlineScribbleActivity scribble = scribbleFrom(editAnswerFromDashboard("crop.editor@school.org"), R.id.add_image_edit_ans,
                InlineScribbleActivity.class, picture("tocrop", 160, 240, 170, Color.RED, Color.BLUE));
        scribble.findViewById(R.id.crop_inline).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(scribble).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), opened.intent.getComponent().getClassName());

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, opened.intent).setup().get();
        waitFor(() -> true);
        // the crop window dragged up to the top of the picture: the red half
        stroke(crop.findViewById(R.id.CropImageView), 160, 200, 160, 100, 160, -400);
        // The crop button has no id, so it is found by its label.
        labelled(crop.getWindow().getDecorView(), "Crop").performClick();

        resultOf(crop);
        Bitmap part = CropActivity.croppedImage;
        // The crop is square, and all of its pixels are red. On a picture 160 wide with 170 red
        // rows, only a window at the top can do that.
        assertEquals(part.getWidth(), part.getHeight());
        assertEquals(part.getWidth() * part.getHeight(), count(part, Color.RED));

        // The crop result arrives with an empty intent. No blue after submitting shows the
        // scribble screen took the cropped part.
        shadowOf(scribble).receiveResult(opened.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> true);
        scribble.findViewById(R.id.submit_inline).performClick();
        assertEquals(0, count(InlineScribbleActivity.bitmap, Color.BLUE));
    }

    @Test
    public void scribbleAndCropFromWriteAnswerDrawsUndoesAndPutsThePictureInTheAnswer() throws Exception {
        AnswersActivity write = writeAnswerFromDashboard("scribble.writer@school.org");
        ScribbleAndCropActivity screen = scribbleFrom(write, R.id.add_image_write_answer, ScribbleAndCropActivity.class,
                picture("library", 160, 240, 120, Color.RED, Color.BLUE));
        View canvas = screen.findViewById(R.id.canvas_view);
        stroke(canvas, 40, 40, 120, 120);
        // This second stroke is undone next, so ink stays at (80,80) but not at its midpoint
        // (240,330).
        stroke(canvas, 200, 300, 280, 360);
        screen.findViewById(R.id.undo_inline).performClick();
        screen.findViewById(R.id.submit_inline).performClick();

        Intent result = resultOf(screen);
        Bitmap drawn = read(ScribbleAndCropActivity.croppedUri);
        // More than 1000 pixels of both colours remain, so the picture was not cropped.
        assertTrue(count(drawn, Color.RED) > 1000 && count(drawn, Color.BLUE) > 1000);
        assertTrue(inkNear(drawn, 80, 80));
        assertTrue(!inkNear(drawn, 240, 330));

        shadowOf(write).receiveResult(screen.getIntent(), Activity.RESULT_OK, result);
        String html = ((AREditor) write.findViewById(R.id.editor_write_answer)).getHtml();
        // The write-answer editor must get an img tag pointing at croppedUri.
        assertTrue(html, html.contains("<img src=\"" + ScribbleAndCropActivity.croppedUri + "\" />"));
    }

    @Test
    public void cropFromScribbleAndCropReturnsTheChosenPart() throws Exception {
        ScribbleAndCropActivity scribble = scribbleFrom(writeAnswerFromDashboard("crop.writer@school.org"), R.id.add_image_write_answer,
                ScribbleAndCropActivity.class, picture("library2", 160, 240, 40, Color.RED, Color.BLUE));
        scribble.findViewById(R.id.crop_inline).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(scribble).getNextStartedActivityForResult();
        assertEquals(ARECropActivity.class.getName(), opened.intent.getComponent().getClassName());

        ARECropActivity crop = Robolectric.buildActivity(ARECropActivity.class, opened.intent).setup().get();
        waitFor(() -> true);
        // dragged down to the bottom: the blue half
        stroke(crop.findViewById(R.id.CropImageView), 160, 100, 160, 200, 160, 700);
        labelled(crop.getWindow().getDecorView(), "Crop").performClick();

        resultOf(crop);
        Bitmap part = ARECropActivity.croppedImage;
        // Every pixel of the crop is blue, so the window reached the bottom rows.
        assertEquals(part.getWidth() * part.getHeight(), count(part, Color.BLUE));

        shadowOf(scribble).receiveResult(opened.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> true);
        scribble.findViewById(R.id.submit_inline).performClick();
        // No red is left in the saved file, so the submitted picture is the cropped part.
        assertEquals(0, count(read(ScribbleAndCropActivity.croppedUri), Color.RED));
    }

    // ---- image viewer

    /** Runs the main looper with the clock moving, so the image library's batched results arrive. */
    private static void settle(java.util.concurrent.Callable<Boolean> condition) {
        waitFor(() -> {
            // Each check advances the main looper's clock by 250 ms and runs the tasks that fall
            // due, so delayed posts fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return condition.call();
        });
    }

    private ArrayList<String> imageFiles(int n) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Picture i is (40 + 10i) by 30 and all green, so widths of 40, 50 and 60 tell which
            // file a page shows.
            paths.add(new File(picture("view" + i, 40 + i * 10, 30, 15, Color.GREEN, Color.GREEN).getPath()).getAbsolutePath());
        }
        return paths;
    }

    @Test
    public void imageViewerFromAnAnswerPagesThroughItsImages() throws Exception {
        ArrayList<String> links = imageFiles(3);
        // as the answers list and the test review open it
        Intent intent = new Intent(app, ImageViewerActivity.class);
        intent.putStringArrayListExtra("imageList", links);
        intent.putExtra("isHtmlImages", true);
        intent.putExtra("position", 0);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.image_viewer_pager);
        TextView counter = viewer.findViewById(R.id.image_viewer_counter);
        // The counter is 1-based, so position 0 of 3 shows "1 / 3".
        assertEquals("1 / 3", counter.getText().toString());
        TouchImageView first = pager.getChildAt(0).findViewById(R.id.touch_image_view);
        settle(() -> first.getDrawable() != null);
        // A width of 40 identifies the first file.
        assertEquals(40, first.getDrawable().getIntrinsicWidth());

        // Jumps to the last page without animation, after which the counter must read "3 / 3".
        pager.setCurrentItem(2, false);
        settle(() -> true);
        assertEquals("3 / 3", counter.getText().toString());
        viewer.findViewById(R.id.close_image_viewer).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void imageViewerFromAChatMessageOpensAtTheTappedImage() throws Exception {
        ArrayList<String> links = imageFiles(3);
        JsonArray images = new JsonArray();
        links.forEach(images::add);
        // as a chat message's second image opens it
        Intent intent = new Intent(app, ImageViewerActivity.class);
        // Here the list is passed as a JSON array string, with the URL and string-array flags set,
        // rather than as a string list extra.
        intent.putExtra("imageList", images.toString());
        intent.putExtra("isURLImages", true);
        intent.putExtra("isStringArray", true);
        intent.putExtra("position", 1);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.image_viewer_pager);
        assertEquals("2 / 3", ((TextView) viewer.findViewById(R.id.image_viewer_counter)).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // The pager also keeps neighbouring pages as children. So the check looks for any child
        // with a 50-wide drawable, the second file, instead of relying on child order.
        settle(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                TouchImageView v = pager.getChildAt(i).findViewById(R.id.touch_image_view);
                if (v.getDrawable() != null && v.getDrawable().getIntrinsicWidth() == 50) {
                    return true;
                }
            }
            return false;
        });
    }
}
