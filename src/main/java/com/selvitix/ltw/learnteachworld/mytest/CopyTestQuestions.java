/*
 * Lets a tutor build the questions of a test one slot at a time, or load another test's questions
 * to copy them, and then posts the whole list to the server. Each slot in createTestQstns holds
 * either a text question with an HTML answer (type 1) or an objective question with up to four
 * options and a chosen letter (type 2). The numbered strip and the back, next, add and delete
 * buttons work through pos, the slot to show next. Before the editors show pos, the save methods
 * write the editors' content into the slot at activeIndex. On submit, local images inside the HTML
 * are queued for blob upload and their tags are rewritten to blob URLs.
 */
package com.selvitix.ltw.learnteachworld.mytest;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinalwb.are.AREditor;
import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.modelClasses.CreateTestQstnModel;
import com.selvitix.ltw.retrofitService.modelClasses.EditTestQstnModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.Bid2BringBlobUploads;
import com.selvitix.ltw.utility.MyUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Html.ImageGetter contract is met by getDrawable, which gives no drawable for any source. The
 * inner URLImageParser is a separate image getter that downloads images over HTTP.
 */
public class CopyTestQuestions extends AppCompatActivity implements View.OnClickListener, Html.ImageGetter {
    Button backQstn, submitQstnn, nextQstn;
    ImageView back, addImg, keyboard, keyboardObj, addQstn, removeQstn, keyBoardQstn,
            keyBoardAns;
    TextView title, writeAns;
    CardView writeAnsTextCard, card_text_layout;
    RelativeLayout qstnLayout, objectiveLayout, writeAnsLayoutText, ans_A_layout, ans_B_layout, ans_C_layout, ans_D_layout;
    /**
     * Adapter of the horizontal strip of numbered circles. It is created only after
     * createTestQstns has been filled, either in init or in the server reply handled by
     * makeRequestToGetQstns.
     */
    NumberOfQstnsAdapter numberOfQstnsAdapter;
    RecyclerView createQstnRecyclerView;
    /**
     * One model per question slot, indexed like the strip. Blank slots all hold the single
     * createTestQstn instance. A successful save replaces a slot with a model of its own.
     */
    ArrayList<CreateTestQstnModel> createTestQstns;
    /**
     * The one empty model that init, the add button and the empty-server case put into every blank
     * slot. The navigation code treats a slot whose question is null as never visited.
     */
    CreateTestQstnModel createTestQstn;
    AREditor qstnWithText, ansWithText, qstnWithObjective;
    /**
     * Created in init. The save methods build their options in local lists instead, so these lists
     * are not the ones that reach the stored models.
     */
    ArrayList<String> queOptionss, queOptionsObj;
    EditText ans_A, ans_B, ans_C, ans_D, addMarks;
    Spinner hour, minute, textOrObj, selectObjAns;
    /**
     * qstnCount is the number of slots, and pos is the slot just clicked or stepped to. lastPos is
     * qstnCount - 1: with 4 slots lastPos is 3, and reaching slot 3 swaps the next button for
     * submit.
     */
    int qstnCount, pos, lastPos;
    /**
     * objAns holds the letter picked in the answer spinner, or the Ans prompt. It is stored as the
     * tutor answer of objective questions.
     */
    String testId, userId, objAns;
    ArrayAdapter<String> ans_select;
    LinearLayout numLayout, writeAnsLayoutObjective;
    Switch qstnType;
    ArrayAdapter<String> textOrObjective;
    String typeOfQstns;
    /**
     * True while the type spinner shows Objective Question. Every save method reads it to choose
     * between the objective editor with its options and the text question and answer editors.
     */
    boolean qstnTypeValue;
    /**
     * options holds the stored options of the slot being loaded by getClickedPositionData. It is
     * read by position, A first.
     */
    String[] options, optionsEditObj;
    /**
     * The type of the slot being loaded: 1 is a text question and 2 an objective one.
     */
    int typeOfQstn;
    /**
     * The source test's questions as the server returned them. They are mapped one to one into
     * createTestQstns.
     */
    ArrayList<EditTestQstnModel.Lsv_testQuestion> lsv_testQuestions;
    /**
     * Rebuilt by each submit from the slots whose question is not blank. This exact list is what
     * every send and resend posts.
     */
    ArrayList<CreateTestQstnModel> addedQstnsLists;
    /**
     * Request codes for the camera and gallery activities. onActivityResult forwards them
     * unchanged to the focused rich editor.
     */
    public static final int CHOICE_AVATAR_FROM_CAMERA = 10;
    public static final int CHOICE_AVATAR_FROM_GALLERY = 11;
    String mCurrentPhotoPath;
    /**
     * Request code for the runtime permission request. It shares its value with
     * CHOICE_AVATAR_FROM_GALLERY, but permission results and activity results arrive through
     * separate callbacks.
     */
    private static final int CAMERA_AND_STORAGE_PERMISSION = 11;
    /**
     * The slot whose content the editors currently show, and the slot the save methods write into.
     * After a successful save it takes the value of pos.
     */
    int activeIndex = 0;
    /**
     * The rich editor that last gained focus. Captured and picked images are delivered to it.
     */
    AREditor activeARE;
    String timeDuration;
    int hourPos, minutePos;
    /**
     * Only a gain of focus changes activeARE. Losing focus leaves it pointing at the last editor
     * used, so the image button still targets that editor after focus moves to a plain field.
     */
    private final AREditor.ARE_FocusChangeListener areFocusChangeListener = new AREditor.ARE_FocusChangeListener() {
        @Override
        public void onFocusChanged(AREditor areditor, boolean b) {
            if (b && areditor != null) {
                setActiveARE(areditor);
            }
        }
    };

    /**
     * Accepts null. onActivityResult checks for null before forwarding results.
     */
    public final void setActiveARE(@Nullable AREditor areditor){
        activeARE = areditor;
    }

    RelativeLayout mainLyt;
    /**
     * The texts of the chosen hour and minute items. Both stay empty until the spinners report a
     * selection.
     */
    String hourSelected = "", minuteSelected = "";
    /**
     * setIndex tells saveCurrentIndexAndGetClickedPositionData whether its save worked, and so
     * whether to load the slot at pos. setTypeOfQstn makes the next type-spinner callback leave
     * editors and layouts alone.
     */
    boolean setIndex = true, setTypeOfQstn = false;
    ArrayAdapter<String> hourSelect, minuteSelect;
    /**
     * isUpdate starts from the isCopyQstn extra and is also set by delete. Together with
     * isQuestionDeleted it makes the next bind of the strip item at activeIndex reload that slot
     * via getQuestionsAndUpdate, which clears both flags.
     */
    boolean isUpdate = false, isQuestionDeleted = false, isQuestionAdded = false;
    /**
     * Set once source questions arrive from the server. From then on, every send uses the edit
     * endpoint instead of the create endpoint.
     */
    boolean isQstnsAnsAddedInUpdate = false;
    /**
     * Outcome of the last saveCurrentIndexData call. The add button inserts a new slot only when
     * it is true.
     */
    boolean isAllDetailsEntered = true;
    /**
     * A single progress dialog is reused by every request. Each request creates it only if it is
     * still null.
     */
    private ProgressDialog progressDialog;
    boolean isFirst = false;
    private Uri captureUri;
    TextView fromCamera, fromGallery;
    /**
     * Image URL lists keyed by slot index. The save methods fill the list for activeIndex from
     * finalImageUrl as the user leaves a slot.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, ArrayList<String>> ImageUrl = new HashMap<>();
    /**
     * These static lists outlive a single instance of this activity, so onCreate empties them.
     * addFileToBlobName appends to all three together, so index i of imageFilePath, imageFileUrl
     * and azureUrl describe the same file.
     */
    public static ArrayList<String> imageFileUrl = new ArrayList<>();
    public static ArrayList<String> imageFilePath = new ArrayList<>();
    public static ArrayList<String> azureUrl = new ArrayList<>();
    /**
     * Pending image URLs. The save methods move them into ImageUrl under activeIndex and then
     * clear the list.
     */
    public ArrayList<String> finalImageUrl = new ArrayList<>();
    ArrayList<String> img_ar = new ArrayList<>();
    /**
     * When true, the save methods store a slot's existing ImageUrl list unchanged and leave
     * finalImageUrl pending.
     */
    public boolean isExtraImageAdded = false;
    /**
     * Index 0 of both lists is a prompt that the spinner adapters disable. Hours run from 0 to 12,
     * and minutes from 0 to 60 in steps of 5.
     */
    final String[] hour_text = {"Hr", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    final String[] minute_string = {"Min", "0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55", "60"};
    final String textObj[] = {"Text Question", "Objective Question"};
    /**
     * Index 0 is the Ans prompt added by selectObjAns. The option watchers in init add and remove
     * the letters A to D after it.
     */
    final ArrayList<String> obj_answers = new ArrayList<String>(); // for select answer - dropdown
    /**
     * Set by each save from the marks text. Empty text gives false and false, exactly "0" gives
     * true and false, and anything else gives true and true. Only true and true lets a slot be
     * stored with its marks.
     */
    boolean isMarksAdded = false, isZeroMarksAdded = false;
    /**
     * Number of automatic resends after a network failure. retryCount is shared by the question
     * fetch and every send and is never reset, so failures of the fetch use up resends that a
     * later send could have had.
     */
    private static final int TOTAL_RETRIES = 2;
    private int retryCount = 0;
    /**
     * copyTestId is the test the questions are saved under. Every model built in this class
     * carries it as its test ID.
     */
    String previousTestid = "", copyTestId = "";


    /**
     * Binds the screen first, then empties the static upload lists so they hold only files queued
     * by this instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_test_questions);
        init();
        imageFileUrl.clear();
        azureUrl.clear();
        imageFilePath.clear();
    }//end of oncreate

    /**
     * Reads the intent extras, binds every view and wires the listeners. It then either creates
     * qstnCount blank slots or, when isCopyQstn is set, asks the server for the source questions.
     * The strip adapter exists only after one of these two paths has run.
     */
    private void init() {
        createTestQstns = new ArrayList<>();
        addedQstnsLists = new ArrayList<>();
        createTestQstn = new CreateTestQstnModel();
        queOptionss = new ArrayList<>();
        queOptionsObj = new ArrayList<>();
        // A missing NoOfQstn extra gives 0. That leaves the slot list empty and lastPos at -1.
        qstnCount = getIntent().getIntExtra("NoOfQstn", 0);
        testId = getIntent().getStringExtra("testId");
        userId = getIntent().getStringExtra("userId");
        copyTestId = getIntent().getStringExtra("copyTestId");
        card_text_layout = findViewById(R.id.card_text_layout);
        qstnWithText = findViewById(R.id.qstn_with_text);
        qstnWithObjective = findViewById(R.id.create_test_qstn_with_objective);
        ansWithText = findViewById(R.id.write_answer_with_text);
        qstnWithText.setAreFocusChangeListener(areFocusChangeListener);
        ansWithText.setAreFocusChangeListener(areFocusChangeListener);
        qstnWithObjective.setAreFocusChangeListener(areFocusChangeListener);
        // Image results that arrive before any editor has gained focus go to the text question
        // editor.
        activeARE = qstnWithText;
        keyBoardQstn = findViewById(R.id.add_txt_create_qstnss);
        keyBoardAns = findViewById(R.id.add_txt_create_qstns);
        keyboardObj = findViewById(R.id.create_test_qstn_with_objective_keyboard);
        addMarks = findViewById(R.id.add_marks);
        ans_A = findViewById(R.id.create_test_qstn_ans_a);
        ans_B = findViewById(R.id.create_test_qstn_ans_b);
        ans_C = findViewById(R.id.create_test_qstn_ans_c);
        ans_D = findViewById(R.id.create_test_qstn_ans_d);
        ans_A_layout = findViewById(R.id.answer_a_layout);
        ans_B_layout = findViewById(R.id.answer_b_layout);
        ans_C_layout = findViewById(R.id.answer_c_layout);
        ans_D_layout = findViewById(R.id.answer_d_layout);
        objectiveLayout = findViewById(R.id.objective_layout);
        qstnLayout = findViewById(R.id.qstn_with_text_layout);
        writeAns = findViewById(R.id.write_answer_create_test_qstn_check_box);
        writeAnsLayoutText = findViewById(R.id.write_answer_layout_text);
        writeAnsLayoutObjective = findViewById(R.id.write_answer_layout_obj);
        title = findViewById(R.id.create_test_qstn_title);
        back = findViewById(R.id.back_create_test_qstn);
        writeAnsTextCard = findViewById(R.id.card_ans_text_layout);
        textOrObj = findViewById(R.id.qstn_type);
        hour = findViewById(R.id.hour_create_test_qstn);
        minute = findViewById(R.id.minute_create_test_qstn);
        selectObjAns = findViewById(R.id.select_obj_ans);
        numLayout = findViewById(R.id.num_layout);
        submitQstnn = findViewById(R.id.submit_create_qstn);
        nextQstn = findViewById(R.id.next_create_qstn);
        backQstn = findViewById(R.id.back_create_qstn);
        createQstnRecyclerView = findViewById(R.id.no_of_create_qstn);
        mainLyt = findViewById(R.id.copy_test_lyt);
        addImg = findViewById(R.id.add_image_create_qstn);
        keyboard = findViewById(R.id.add_txt_create_qstn);
        addQstn = findViewById(R.id.add_qstn);
        removeQstn = findViewById(R.id.delete_qstn);
        addQstn.setOnClickListener(this);
        removeQstn.setOnClickListener(this);
        clickListeners();
        // In copy mode isUpdate starts true. When the fetched slots are bound, the item at
        // activeIndex, slot 0, loads the first copied question into the editors through
        // getQuestionsAndUpdate.
        isUpdate = getIntent().getBooleanExtra("isCopyQstn", false);
        if (!isUpdate) {
            for (int i = 0; i < qstnCount; i++) {
                // Every slot gets the same blank instance. A slot keeps it until a save stores a
                // model of its own there.
                createTestQstns.add(i, createTestQstn);
            }
            // With 5 slots lastPos is 4, so reaching slot 4 shows the submit button.
            lastPos = qstnCount - 1; //reach last poition before submit
            LinearLayoutManager layoutManager = new LinearLayoutManager(CopyTestQuestions.this, RecyclerView.HORIZONTAL, false);
            createQstnRecyclerView.setLayoutManager(layoutManager);
            numberOfQstnsAdapter = new CopyTestQuestions.NumberOfQstnsAdapter();
            createQstnRecyclerView.setAdapter(numberOfQstnsAdapter);
        } else {
            title.setText("Copy Test Questions");
            // Slots and the strip are created later, when the reply arrives in
            // makeRequestToGetQstns.
            makeRequestToGetQstns(); //api call test question view
        }

        // Keeps letter A in the answer spinner's list while option A has text. Each edit adds A
        // after the change, and for text longer than one character the earlier A is removed first.
        // Typing 'xy' gives [Ans, A] after the first key and [Ans] then [Ans, A] again after the
        // second.
        ans_A.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 1) {
                    obj_answers.remove("A");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    obj_answers.add("A");
                    // Sorting only from index 1 keeps the Ans prompt first and the letters in
                    // order: [Ans, C, A] becomes [Ans, A, C].
                    Collections.sort(obj_answers.subList(1, obj_answers.size()));
                } else {
                    // An emptied field removes one A from the list, so the letter can no longer be
                    // picked.
                    obj_answers.remove("A");

                }
            }
        });

        // Option B uses the same add, remove and sort scheme as option A.
        ans_B.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 1) {
                    obj_answers.remove("B");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    obj_answers.add("B");
                    Collections.sort(obj_answers.subList(1, obj_answers.size()));
                } else {
                    obj_answers.remove("B");

                }
            }
        });

        // Option C does its removal in beforeTextChanged, which sees the old text. Any earlier
        // text removes C, and afterTextChanged adds it back while the field is not empty. Typing
        // the first character into an empty field removes nothing and adds C once.
        ans_C.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 0) {
                    obj_answers.remove("C");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    obj_answers.add("C");
                    Collections.sort(obj_answers.subList(1, obj_answers.size()));
                } else {
                    obj_answers.remove("C");

                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });

        // Option D uses the same scheme as options A and B.
        ans_D.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 1) {
                    obj_answers.remove("D");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    obj_answers.add("D");
                    Collections.sort(obj_answers.subList(1, obj_answers.size()));
                } else {
                    obj_answers.remove("D");

                }
            }
        });
    } //end of init

    /**
     * Routes each button to onClick, builds the four spinners and lets each rich editor scroll
     * inside its scrolling parent.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void clickListeners() {
        submitQstnn.setOnClickListener(this);
        nextQstn.setOnClickListener(this);
        backQstn.setOnClickListener(this);
        back.setOnClickListener(this);
        addImg.setOnClickListener(this);
        keyboard.setOnClickListener(this);
        keyboardObj.setOnClickListener(this);
        keyBoardAns.setOnClickListener(this);
        keyBoardQstn.setOnClickListener(this);

        // selectObjAns adds the Ans prompt to obj_answers on every call, so it is called only
        // here. selectQstnType is called again by getClickedPositionData.
        selectHour();
        selectMinute();
        selectObjAns();
        selectQstnType();


        // While a finger is down on the editor, the parent is asked not to take over the gesture,
        // so the editor scrolls its own text. The request is lifted on ACTION_UP.
        qstnWithText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (v.getId() == R.id.qstn_with_text) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);

                    }
                }
                // Returning false leaves the touch to the editor, so cursor placement and
                // selection keep working.
                return false;
            }
        });

        qstnWithObjective.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (v.getId() == R.id.create_test_qstn_with_objective) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);

                    }
                }
                return false;
            }
        });

        ansWithText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (v.getId() == R.id.write_answer_with_text) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);

                    }
                }
                return false;
            }
        });
    }

    /**
     * Fills the hour spinner from hour_text, with a disabled prompt row at index 0, and stores the
     * chosen row's text in hourSelected.
     */
    private void selectHour() {
        hourSelect = new ArrayAdapter<String>(CopyTestQuestions.this, R.layout.spinner_disable_text, hour_text) {
            @NonNull
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView view = (TextView) v;
                // In the dropdown, the prompt row is drawn in colorPrimary and the real choices in
                // black.
                if (position == 0) {
                    view.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    view.setTextColor(getResources().getColor(R.color.black));
                }
                return v;
            }

            @Override
            public boolean isEnabled(int position) {
                // The prompt row cannot be tapped in the dropdown. It appears only as the
                // spinner's first selection.
                if (position == 0)
                    return false;
                else
                    return true;
            }
        };
        hourSelect.setDropDownViewResource(R.layout.spinner_disable_text);
        hour.setAdapter(hourSelect);
        hour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                hour.setSelection(i);
                // Stores the row's text: the fourth row gives "2", since row 0 is the prompt.
                hourSelected = hour.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same pattern as selectHour, over minute_string. The text, such as "15", goes into
     * minuteSelected.
     */
    private void selectMinute() {
        minuteSelect = new ArrayAdapter<String>(CopyTestQuestions.this, R.layout.spinner_disable_text, minute_string) {
            @NonNull
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView view = (TextView) v;
                if (position == 0) {
                    view.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    view.setTextColor(getResources().getColor(R.color.black));
                }
                return v;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0)
                    return false;
                else
                    return true;
            }
        };
        minuteSelect.setDropDownViewResource(R.layout.spinner_disable_text);
        minute.setAdapter(minuteSelect);
        minute.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                minute.setSelection(i);
                minuteSelected = minute.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The answer spinner uses obj_answers itself as its data, so its rows are the letters the
     * option watchers keep there. Row 0 is the Ans prompt added just before the adapter is built,
     * and it cannot be picked from the dropdown.
     */
    private void selectObjAns() {
        obj_answers.add("Ans");
        ans_select = new ArrayAdapter<String>(CopyTestQuestions.this, R.layout.spinner_disable_text, obj_answers) {
            @NonNull
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView view = (TextView) v;
                if (position == 0) {
                    view.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    view.setTextColor(getResources().getColor(R.color.black));
                }
                return v;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0)
                    return false;
                else
                    return true;
            }
        };
        ans_select.setDropDownViewResource(R.layout.spinner_disable_text);
        selectObjAns.setAdapter(ans_select);
        selectObjAns.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectObjAns.setSelection(i);
                // objAns becomes the chosen letter. When the prompt row is reported, for example
                // after resetViews selects row 0, it becomes Ans.
                objAns = selectObjAns.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the text/objective spinner. Choosing Objective clears the editors and shows the
     * objective layout, and choosing Text shows the text layout. While setTypeOfQstn is set, the
     * next callback does neither.
     */
    private void selectQstnType() {
        textOrObjective = new ArrayAdapter<String>(CopyTestQuestions.this, R.layout.text_obj, textObj) {
            @NonNull
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView view = (TextView) v;
                view.setTextColor(getResources().getColor(R.color.colorPrimary));
                return v;
            }
        };
        textOrObjective.setDropDownViewResource(R.layout.spinner_disable_text);
        textOrObj.setAdapter(textOrObjective);
        textOrObj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                textOrObj.setSelection(i);
                typeOfQstns = textOrObj.getSelectedItem().toString();
                // Only the exact label Objective Question counts as objective; the other entry
                // means a text question.
                qstnTypeValue = typeOfQstns.equals("Objective Question");


                // getClickedPositionData sets setTypeOfQstn before selecting Objective for a
                // stored slot, so the fields it fills are not wiped by resetViews here.
                if (setTypeOfQstn == false) {
                    if (qstnTypeValue) {
                        // resetViews makes qstnLayout visible, so the check below passes and the
                        // objective layouts replace the text ones.
                        resetViews();
                        if (qstnLayout.getVisibility() == View.VISIBLE) {
                            qstnLayout.setVisibility(View.GONE);
                            objectiveLayout.setVisibility(View.VISIBLE);
                            writeAnsLayoutObjective.setVisibility(View.VISIBLE);
                            writeAnsLayoutText.setVisibility(View.GONE);
                        }

                    } else {
                        // While isQuestionDeleted is set, switching to Text also clears the
                        // editors. Otherwise the text fields keep whatever they hold.
                        if (isQuestionDeleted == true)
                            resetViews();

                        qstnLayout.setVisibility(View.VISIBLE);
                        objectiveLayout.setVisibility(View.GONE);
                        writeAnsLayoutText.setVisibility(View.VISIBLE);
                        writeAnsLayoutObjective.setVisibility(View.GONE);
                    }
                }
                // The suppression lasts for one callback only.
                setTypeOfQstn = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Handles every button: image, keyboard, submit, add, delete, back, next and leave. Navigation
     * saves the editors into activeIndex first and only then shows pos. A failed save puts pos
     * back to activeIndex, so the user stays on the incomplete slot.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.add_image_create_qstn:
                askForPermissionAndGetImage();
                break;
            case R.id.add_txt_create_qstn:
                showKeyboard();
                break;
            case R.id.add_txt_create_qstnss:
                showKeyboard();
                break;
            case R.id.create_test_qstn_with_objective_keyboard:
                showKeyboard();
                break;
            case R.id.submit_create_qstn:
                saveAndSubmitQuestions();
                break;
            case R.id.add_qstn: //Add Questions
                // At most 50 slots. At 50 the add button only shows a message.
                if (qstnCount >= 50) {
                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Maximum question is 50.");
                } else {
                    // The current slot is saved first. A validation error sets isAllDetailsEntered
                    // to false, and then no slot is added.
                    saveCurrentIndexData();

                    if (isAllDetailsEntered == true) {
                        qstnCount++;
                        pos++;
                        activeIndex++;
                        lastPos = qstnCount - 1;
                        // The new blank slot goes right after the one just saved. With 3 slots and
                        // pos 1, the count becomes 4, pos and the insert index become 2, and
                        // lastPos becomes 3.
                        createTestQstns.add(pos, createTestQstn);
                        numberOfQstnsAdapter.notifyDataSetChanged();
                    }
                } break;
            case R.id.delete_qstn:
                // At least one slot must remain.
                if (qstnCount == 1) {
                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Minimum one question should be there.");
                } else {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                    builder.setTitle(Html.fromHtml("<font color='#002060'>Delete Question.</font>"));
                    builder.setCancelable(false);
                    builder.setMessage(Html.fromHtml("<font color='#727272'>Would you like to delete this question?</font>"));
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Removes the slot at pos, which is the one on screen, and then fixes
                            // pos. With 3 slots and pos 2, the count drops to 2, pos equals it,
                            // and pos moves back to 1. When only one slot is left, both pos and
                            // activeIndex go to 0.
                            qstnCount--;
                            lastPos = qstnCount - 1;
                            createTestQstns.remove(pos);

                            if (qstnCount == 1) {
                                pos = 0;
                                activeIndex = 0;
                            } else if (pos == qstnCount) {
                                pos--;
                                activeIndex--;
                            }
                            // These flags make the next bind of the strip item at activeIndex
                            // reload the slot that now sits there into the editors.
                            isUpdate = true;
                            isQuestionDeleted = true;
                            numberOfQstnsAdapter.notifyDataSetChanged();
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                        }
                    });
                    androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;
            case R.id.back_create_qstn:
                // activeIndex is pinned to pos before pos steps back, so the save below writes the
                // editors into the slot being left.
                activeIndex = pos;
                if (activeIndex < qstnCount) {
                    nextQstn.setVisibility(View.VISIBLE);
                    submitQstnn.setVisibility(View.GONE);
                    // pos now names the previous slot. From slot 2, the save writes slot 2 and
                    // then slot 1 is the target.
                    pos--;
                    // A never-visited previous slot (null question) is only saved to. A visited
                    // one is saved to and then loaded into the editors.
                    if (createTestQstns.get(pos).getQuestion() == null) {
                        saveCurrentIndexData();
                        if (activeIndex == 0)
                            backQstn.setVisibility(View.GONE);
                    } else if (createTestQstns.get(pos).getQuestion() != null) {
                        if (activeIndex <= lastPos) {
                            saveCurrentIndexAndGetClickedPositionData();
                        } else {
                            saveCurrentIndexAndGetClickedPositionData();
                        }
                    }
                } else if (activeIndex >= qstnCount) {
                    if (createTestQstns.get(activeIndex).getQuestion() != null) {
                        saveCurrentIndexAndGetClickedPositionData();
                    }
                }
                break;
            case R.id.next_create_qstn:
                // On the last slot, next becomes submit, and the slot is saved now if it was never
                // stored.
                if (activeIndex == lastPos) {
                    nextQstn.setVisibility(View.GONE);
                    submitQstnn.setVisibility(View.VISIBLE);
                    if (createTestQstns.get(pos).getQuestion() == null)
                        saveCurrentIndexData();
                } else if (activeIndex < qstnCount) {
                    // Otherwise pos steps forward, and the same save or save-and-load choice as
                    // for back follows.
                    pos++;
                    if (createTestQstns.get(pos).getQuestion() == null) {
                        saveCurrentIndexData();
                    } else if (createTestQstns.get(pos).getQuestion() != null) {
                        saveCurrentIndexAndGetClickedPositionData();
                    }
                } else if (activeIndex >= qstnCount) {
                    backQstn.setVisibility(View.VISIBLE);
                    if (createTestQstns.get(pos).getQuestion() != null) {
                        getClickedPositionData();
                    }
                }
                break;
            case R.id.back_create_test_qstn:
                // Closes the screen without saving or sending anything.
                finish();
        }//end of switch
    } //end of onClick

    /**
     * Builds addedQstnsLists from the slots whose question is not blank. Local images in question
     * and answer HTML are rewritten to blob thumbnail URLs and their files are queued for upload.
     * The list is then posted to the edit endpoint when isQstnsAnsAddedInUpdate is set, and to the
     * create endpoint otherwise.
     */
    private void makeRequestToSendTestQuestions() {

        // Emptied first, so a second submit does not post the same slots twice.
        addedQstnsLists.clear();
        // This pattern also matches zero characters, so find() succeeds on any string and every
        // non-blank question passes the test below.
        Pattern pattern = Pattern.compile("[^A-Za-z0-9]{0,9}");

        for (int i = 0; i < createTestQstns.size(); i++) {
            // Slots never saved (null question) or holding only whitespace are left out of the
            // post.
            if ((createTestQstns.get(i).getQuestion() != null) && (!createTestQstns.get(i).getQuestion().trim().isEmpty())) {
                if (pattern.matcher(createTestQstns.get(i).getQuestion()).find()) {
                    if (createTestQstns.get(i).getQuestion().contains("<img src")) {
                        // Splitting on "<img" leaves each tag's attributes at the start of the
                        // following piece: 'a<img src="x" />b' gives 'a' and ' src="x" />b'.
                        String[] splitQstnUrl = createTestQstns.get(i).getQuestion().split("<img");
                        Arrays.asList(splitQstnUrl);
                        for (int j = 0; j < splitQstnUrl.length; j++) {
                            if (splitQstnUrl[j].contains("src")) {
                                if (splitQstnUrl[j].contains("https://") == false) {
                                    // local image: upload it and point the tag at its blob thumbnail
                                    String imgTag = splitQstnUrl[j].substring(0, splitQstnUrl[j].indexOf("/>"));
                                    String uri = imgTag.substring(6, imgTag.length() - 2);

                                    Bitmap bitmap = null;
                                    try {
                                        // The bitmap is read from that content URI. On an
                                        // IOException it stays null and is still passed on.
                                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(uri));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The bitmap is written to a local file whose path is
                                    // returned. That file is the one that gets uploaded.
                                    String textImageUrl = MyUtility.saveImageLocallyInline(bitmap);
                                    // Queues the file and its actualimages URL for the upload
                                    // started after this loop.
                                    addFileToBlobName(textImageUrl);

                                    String url = getFileFromPath(textImageUrl);
                                    // The attribute text is replaced by a complete tag that names
                                    // the md- thumbnail of the saved file. For a file img_5.jpg
                                    // the piece becomes '<img
                                    // src="<BLOB_URL>/thumbnails/md-img_5.jpg"' followed by the
                                    // rest, starting with '/>'.
                                    splitQstnUrl[j] = splitQstnUrl[j].replace(imgTag, "<img src=\"" + MyUtility.BLOB_URL + "/thumbnails/md-" + url + "\"");


                                }
                            }

                            // split removed "<img" from every later piece. A piece with a server
                            // URL but no tag start gets '<img ' back; a rewritten piece already
                            // starts with '<img ', so it is left alone.
                            if (splitQstnUrl[j].contains("https://")) {
                                if (splitQstnUrl[j].contains("<img ") == false) {
                                    splitQstnUrl[j] = "<img " + splitQstnUrl[j];
                                }
                            }

                        } //end of for loop
                        // The pieces are joined back into one string with nothing between them.
                        String question = TextUtils.join("", splitQstnUrl);
                        // The rebuilt HTML replaces the slot's question in place, so
                        // createTestQstns holds the blob URLs from here on.
                        createTestQstns.get(i).setQuestion(question);

                        String prevAns = null;
                        // The same slot's tutor answer goes through the same rewrite. Objective
                        // slots store a letter there, so they carry no image tag.
                        if ((createTestQstns.get(i).getTutorAnswer() != null) && (createTestQstns.get(i).getTutorAnswer() != "")) {
                            if (createTestQstns.get(i).getTutorAnswer().contains("<img src")) {

                                String[] splitQstnUrl1 = createTestQstns.get(i).getTutorAnswer().split("<img");
                                Arrays.asList(splitQstnUrl1);
                                for (int j = 0; j < splitQstnUrl1.length; j++) {
                                    if (splitQstnUrl1[j].contains("src")) {
                                        if (splitQstnUrl1[j].contains("https://") == false) {
                                            String imgTag = splitQstnUrl1[j].substring(0, splitQstnUrl1[j].indexOf("/>"));
                                            String uri = imgTag.substring(6, imgTag.length() - 2);
                                            Bitmap bitmap = null;
                                            try {
                                                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(uri));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            String textImageUrl = MyUtility.saveImageLocallyInline(bitmap);
                                            addFileToBlobName(textImageUrl);
                                            String url = getFileFromPath(textImageUrl);
                                            splitQstnUrl1[j] = splitQstnUrl1[j].replace(imgTag, "<img src=\"" + MyUtility.BLOB_URL + "/thumbnails/md-" + url + "\"");


                                        }
                                    }
                                    if (splitQstnUrl1[j].contains("https://")) {
                                        if (splitQstnUrl1[j].contains("<img ") == false) {
                                            splitQstnUrl1[j] = "<img " + splitQstnUrl1[j];
                                        }
                                    }
                                } //end of for loop
                                prevAns = TextUtils.join("", splitQstnUrl1);
                                createTestQstns.get(i).setTutorAnswer(prevAns);
                                // The slot is added after its answer is rewritten. The two else
                                // branches below add it with the answer unchanged.
                                addedQstnsLists.add(createTestQstns.get(i));

                            } else {
                                addedQstnsLists.add(createTestQstns.get(i));
                            }
                        } else {
                            addedQstnsLists.add(createTestQstns.get(i));
                        }

                    } else if ((createTestQstns.get(i).getTutorAnswer() != null) && (createTestQstns.get(i).getTutorAnswer() != "")) {
                        // Reached when the question has no image tag. Only the tutor answer is
                        // rewritten here, by the same split, upload and rejoin steps.
                        if (createTestQstns.get(i).getTutorAnswer().contains("<img src")) {
                            String prevAns = null;
                            String[] splitQstnUrl = createTestQstns.get(i).getTutorAnswer().split("<img");
                            Arrays.asList(splitQstnUrl);
                            for (int k = 0; k < splitQstnUrl.length; k++) {
                                if (splitQstnUrl[k].contains("src")) {
                                    if (splitQstnUrl[k].contains("https://") == false) {
                                        String imgTag = splitQstnUrl[k].substring(0, splitQstnUrl[k].indexOf("/>"));
                                        String uri = imgTag.substring(6, imgTag.length() - 2);

                                        Bitmap bitmap = null;
                                        try {
                                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(uri));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        String textImageUrl = MyUtility.saveImageLocallyInline(bitmap);
                                        addFileToBlobName(textImageUrl);
                                        String url = getFileFromPath(textImageUrl);
                                        splitQstnUrl[k] = splitQstnUrl[k].replace(imgTag, "<img src=\"" + MyUtility.BLOB_URL + "/thumbnails/md-" + url + "\"");

                                    }
                                }
                                if (splitQstnUrl[k].contains("https://")) {
                                    if (splitQstnUrl[k].contains("<img ") == false) {
                                        splitQstnUrl[k] = "<img " + splitQstnUrl[k];
                                    }
                                }
                            } //end of for loop
                            prevAns = TextUtils.join("", splitQstnUrl);
                            createTestQstns.get(i).setTutorAnswer(prevAns);
                            addedQstnsLists.add(createTestQstns.get(i));

                        } else {
                            addedQstnsLists.add(createTestQstns.get(i));
                        }
                    } else {
                        addedQstnsLists.add(createTestQstns.get(i));
                    }
                }
            }
        }//for loop createtestQstn list i

        // Every file queued above starts uploading on the AsyncTask thread pool. The post below is
        // sent without waiting for those uploads.
        if (imageFilePath != null && imageFilePath.size() > 0) {
            new Bid2BringBlobUploads(imageFilePath, azureUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // If no slot had a non-blank question, nothing is posted and the user is asked for at
        // least one.
        if (addedQstnsLists.size() == 0) {
            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter atleast 1 qstn.");
        } else {
            if (getApplicationContext() != null) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // Without an active network nothing is posted and no message is shown.
                    if (activeNetwork == null || !activeNetwork.isConnected()) {

                    } else {
                        // The dialog is created once and shown again on every send from here.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(CopyTestQuestions.this);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                        }
                        progressDialog.show();

                        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                        final Call<ResponseBody> response;
                        // The flag picks the endpoint; the same list is posted either way.
                        if (isQstnsAnsAddedInUpdate)   //To edit existing test
                            response = service.EditTestQstns("application/json", addedQstnsLists);
                        else //To create new test
                            response = service.CreateQstnsForTest("application/json", addedQstnsLists);
                        response.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                                // A body counts as success. The user is taken to MyTestNewClass
                                // with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above
                                // it if it is already in the task, and this screen finishes.
                                if (response.body() != null) {
                                    progressDialog.dismiss();
                                    try {
                                        if (isQstnsAnsAddedInUpdate)
                                            Toast.makeText(getApplicationContext(), "Test Created", Toast.LENGTH_SHORT).show();
                                        else
                                            Toast.makeText(getApplicationContext(), "Test Created", Toast.LENGTH_SHORT).show();
                                     Intent intent = new Intent(CopyTestQuestions.this, MyTestNewClass.class);
                                     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                     startActivity(intent);
                                     finish();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (response.errorBody() != null) {
                                    // An error body is turned into a readable message by
                                    // MyUtility.giveErrorMessage and shown as a toast.
                                    progressDialog.dismiss();
                                    try {
                                        MyUtility.gimmeToastMessage(CopyTestQuestions.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                progressDialog.dismiss();
                                // With TOTAL_RETRIES at 2, failures while retryCount is 0 or 1
                                // resend a clone. The next failure shows the retry dialog, whose
                                // Yes sends a fresh request through mdialog_Retry_info.
                                if (retryCount++ < TOTAL_RETRIES) {
                                    Log.i("retry", "Retrying... (" + retryCount + " out of " + TOTAL_RETRIES + ")");
                                    retry();
                                } else {

                                    AlertDialog.Builder builder = new AlertDialog.Builder(CopyTestQuestions.this);
                                    builder.setTitle("oops,somethimg went wrong!! please retry");
                                    builder.setPositiveButton("Yes", mdialog_Retry_info).setNegativeButton("No", mdialog_Retry_info).show();
                                }

                            } //end of onfailure

                            private void retry() {
                                // A Retrofit Call can run only once, so a resend needs a clone.
                                // Passing this reuses the same callback, so its failures count
                                // toward retryCount too.
                                response.clone().enqueue(this);
                            }
                        });
                    } //end of else loop
                }
            }
        }
    } //end of make request

    /**
     * Returns the text after the last '/': 'a/b/img_5.jpg' gives 'img_5.jpg'. A path without '/'
     * is returned whole.
     */
    private String getFileFromPath(String path) {
        String[] splitthumbNail = path.split("/");
        return splitthumbNail[splitthumbNail.length - 1];
    }

    /**
     * Posts addedQstnsLists as it was last built, without rebuilding it or rewriting images. A
     * timeout offers the retry dialog, and any other failure is shown as a toast with the error's
     * text.
     */
    public void RequestToSubmitQstnsIfTimeOutExcptn() {
        if (getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork == null || !activeNetwork.isConnected()) {

                } else {
                    // The dialog is created and shown here only when none exists yet.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(CopyTestQuestions.this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    final Call<ResponseBody> response;

                    // The endpoint is chosen the same way as in makeRequestToSendTestQuestions.
                    if (isQstnsAnsAddedInUpdate)
                        response = service.EditTestQstns("application/json", addedQstnsLists);
                    else
                        response = service.CreateQstnsForTest("application/json", addedQstnsLists);
                    response.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.body() != null) {
                                progressDialog.dismiss();
                                try {
                                    if (isQstnsAnsAddedInUpdate)
                                        Toast.makeText(getApplicationContext(), "Test Updated", Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(getApplicationContext(), "Test Created", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(CopyTestQuestions.this, MyTestNewClass.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (response.errorBody() != null) {
                                progressDialog.dismiss();
                                try {
                                    MyUtility.gimmeToastMessage(CopyTestQuestions.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            progressDialog.dismiss();
                            // Only a SocketTimeoutException, recognised from the throwable's text,
                            // leads to the retry dialog.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CopyTestQuestions.this);
                                builder.setTitle("oops,somethimg went wrong!! please retry");
                                builder.setPositiveButton("Yes", mdialog_Retry_info).setNegativeButton("No", mdialog_Retry_info).show();
                            } else
                                Toast.makeText(CopyTestQuestions.this, t.toString(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Handles both buttons of the send retry dialog. Yes posts addedQstnsLists again as last
     * built, and No closes the dialog. A timeout on this send opens the same dialog again, so the
     * user can keep retrying for as long as they choose.
     */
    DialogInterface.OnClickListener mdialog_Retry_info = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    if (getApplicationContext() != null) {
                        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (cm != null) {
                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                            if (activeNetwork == null || !activeNetwork.isConnected()) {

                            } else {
                                if (progressDialog == null) {
                                    progressDialog = new ProgressDialog(CopyTestQuestions.this);
                                    progressDialog.setMessage("Please Wait");
                                    progressDialog.setIndeterminate(true);
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                }
                                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                                final Call<ResponseBody> response;

                                if (isQstnsAnsAddedInUpdate)
                                    response = service.EditTestQstns("application/json", addedQstnsLists);
                                else
                                    response = service.CreateQstnsForTest("application/json", addedQstnsLists);
                                response.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                                        if (response.body() != null) {
                                            progressDialog.dismiss();
                                            try {
                                                if (isQstnsAnsAddedInUpdate)
                                                    Toast.makeText(getApplicationContext(), "Test Updated", Toast.LENGTH_SHORT).show();
                                                else
                                                    Toast.makeText(getApplicationContext(), "Test Created", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(CopyTestQuestions.this, MyTestNewClass.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                finish();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (response.errorBody() != null) {
                                            progressDialog.dismiss();
                                            try {
                                                MyUtility.gimmeToastMessage(CopyTestQuestions.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        progressDialog.dismiss();

                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        progressDialog.dismiss();
                                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(CopyTestQuestions.this);
                                            builder.setTitle("oops,somethimg went wrong!! please retry");
                                            builder.setPositiveButton("Yes", mdialog_Retry_info).setNegativeButton("No", mdialog_Retry_info).show();
                                        } else
                                            Toast.makeText(CopyTestQuestions.this, t.toString(), Toast.LENGTH_LONG).show();

                                    }
                                });
                            }
                        }
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };


    /**
     * Handles the retry dialog shown when loading the source questions fails. Yes runs
     * makeRequestToGetQstns again, and No closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    makeRequestToGetQstns();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };//end of mdialog_Retry:


    /**
     * Loads the questions of testId and turns each one into a slot saved under copyTestId, then
     * builds the strip. If the source has no questions, it falls back to qstnCount blank slots.
     * Without a network it does nothing.
     */
    private void makeRequestToGetQstns() {
        if (getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork == null || !activeNetwork.isConnected()) {
                } else {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(CopyTestQuestions.this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The source test is testId; copyTestId only goes into the models built from
                    // the reply.
                    final Call<EditTestQstnModel> response = service.getEditTestQstnInfo("application/json", testId);

                    response.enqueue(new Callback<EditTestQstnModel>() {
                        @Override
                        public void onResponse(Call<EditTestQstnModel> call, retrofit2.Response<EditTestQstnModel> response) {
                            if (response.body() != null) {
                                progressDialog.dismiss();
                                lsv_testQuestions = new ArrayList<>();
                                // getControlsData() and its question array are read without
                                // checks, so the reply must carry both.
                                lsv_testQuestions.addAll(Arrays.asList(response.body().getControlsData().getLsv_testQuestion()));


                                if (lsv_testQuestions.size() > 0) {
                                    // The slot count now follows the server: 7 questions give
                                    // qstnCount 7 and lastPos 6.
                                    qstnCount = lsv_testQuestions.size();
                                    lastPos = lsv_testQuestions.size() - 1;
                                    for (int i = 0; i < lsv_testQuestions.size(); i++) {
                                        CreateTestQstnModel createTestQstn = new CreateTestQstnModel();
                                        createTestQstn.setQuestion(lsv_testQuestions.get(i).getQuestion());
                                        createTestQstn.setTutorAnswer(lsv_testQuestions.get(i).getTutorAnswer());
                                        createTestQstn.setQuestionExpiryTime(lsv_testQuestions.get(i).getQuestionExpTime());

                                        // The reason field carries the question type as text, for
                                        // example "2" for an objective question.
                                        createTestQstn.setReason(String.valueOf(lsv_testQuestions.get(i).getQuestionType()));
                                        createTestQstn.setQue_Options(lsv_testQuestions.get(i).getOptionList());
                                        createTestQstn.setQuestionType(lsv_testQuestions.get(i).getQuestionType());
                                        createTestQstn.setTutorAnswer(lsv_testQuestions.get(i).getTutorAnswer());
                                        createTestQstn.setQuestionMarks(lsv_testQuestions.get(i).getQuestionMarks());
                                        // Each copy points at copyTestId, so the posted questions
                                        // belong to the new test.
                                        createTestQstn.setTestID(copyTestId);
                                        createTestQstns.add(i, createTestQstn);
                                    }

                                    LinearLayoutManager layoutManager = new LinearLayoutManager(CopyTestQuestions.this, RecyclerView.HORIZONTAL, false);
                                    createQstnRecyclerView.setLayoutManager(layoutManager);
                                    numberOfQstnsAdapter = new CopyTestQuestions.NumberOfQstnsAdapter();
                                    createQstnRecyclerView.setAdapter(numberOfQstnsAdapter);
                                    // From now on every send uses the edit endpoint.
                                    // isExtraImageAdded is cleared so pending image URLs are filed
                                    // by the save methods.
                                    isQstnsAnsAddedInUpdate = true;
                                    isExtraImageAdded = false;
                                } else {

                                    // An empty source test gives qstnCount blank slots, as in
                                    // init.
                                    for (int i = 0; i < qstnCount; i++) {

                                        createTestQstns.add(i, createTestQstn);
                                    }

                                    lastPos = qstnCount - 1;
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(CopyTestQuestions.this, RecyclerView.HORIZONTAL, false);
                                    createQstnRecyclerView.setLayoutManager(layoutManager);
                                    numberOfQstnsAdapter = new CopyTestQuestions.NumberOfQstnsAdapter();
                                    createQstnRecyclerView.setAdapter(numberOfQstnsAdapter);

                                }
                            } else if (response.errorBody() != null) {
                                progressDialog.dismiss();
                                try {
                                    MyUtility.gimmeToastMessage(CopyTestQuestions.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<EditTestQstnModel> call, Throwable t) {
                            progressDialog.dismiss();
                            // Up to two automatic refetches with clones. After that, the
                            // mdialog_Retry dialog asks the user.
                            if (retryCount++ < TOTAL_RETRIES) {
                                retry();
                            } else {

                                AlertDialog.Builder builder = new AlertDialog.Builder(CopyTestQuestions.this);
                                builder.setTitle("oops,osmethimg went wrong!! please retry");
                                builder.setPositiveButton("Yes", mdialog_Retry).setNegativeButton("No", mdialog_Retry).show();
                            }
                        }

                        private void retry() {
                            response.clone().enqueue(this);
                        }
                    });
                }
            }
        }
    }//end of make request

    /**
     * Empties all editors, the option fields and the marks, and puts the answer spinner on its
     * prompt. Clearing the option fields fires their watchers, which drop letters A to D from
     * obj_answers. The text question layout is shown afterwards.
     */
    public void resetViews() {
        qstnWithText.getARE().setText("");
        qstnWithObjective.getARE().setText("");
        ansWithText.getARE().setText("");
        ans_A.setText("");
        ans_B.setText("");
        ans_C.setText("");
        ans_D.setText("");
        addMarks.setText("");
        selectObjAns.setSelection(0);
        qstnLayout.setVisibility(View.VISIBLE);
        card_text_layout.setVisibility(View.VISIBLE);
    }

    /**
     * The three permissions needed before taking or picking a picture. The checks read them as
     * indexes 0 to 2.
     */
    private String[] cameraAndStoragePermission = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Set to false in onRequestPermissionsResult when a permission is refused.
     */
    private boolean isFirstTime = true;

    /**
     * On API 23 and later, the picker opens only when all three permissions are held. Otherwise
     * they are requested, and onRequestPermissionsResult opens the picker once all are granted.
     */
    private void askForPermissionAndGetImage() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (checkCameraAndStoragePermission()) {
                proceedToTakeImage();
            } else {
                if (!isFirstTime) {
                    MyUtility.gimmeSnackBarForPermission(CopyTestQuestions.this, mainLyt, getString(R.string.permission_denied));
                }
            }
        } else
            //start camera, because permission is automatically granted
            proceedToTakeImage();
    }

    /**
     * Shows a full-screen dialog offering camera or gallery. Each choice starts an activity whose
     * result onActivityResult forwards to the focused editor.
     */
    private void proceedToTakeImage() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.pic_camera_gallery_layout);
        // A transparent window background lets the layout's own shape show instead of the default
        // frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window's attributes are copied first, so only width and height differ when they are
        // applied after show().
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);

        dialog.show();
        dialog.getWindow().setAttributes(lp);
        fromCamera = dialog.findViewById(R.id.camera_img);
        fromGallery = dialog.findViewById(R.id.gallery_img);
        fromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is started only when some app can handle the capture intent.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    // If the file cannot be created, the exception is swallowed, no camera is
                    // started and the dialog still closes.
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The photo file is shared through the app's FileProvider, with authority
                        // '<package name>.fileprovider'. captureUri keeps that URI for
                        // onActivityResult.
                        captureUri = FileProvider.getUriForFile(CopyTestQuestions.this,
                                CopyTestQuestions.this.getPackageName() + ".fileprovider",
                                photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                        // The result goes to the active editor in onActivityResult, which
                        // hands it the photo's file for this request code.
                        startActivityForResult(takePictureIntent, CHOICE_AVATAR_FROM_CAMERA);
                    }
                }
                dialog.dismiss();
            }
        });//end of from camera
        fromGallery.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View view) {
                // ACTION_PICK over external images. The chosen item's content URI comes back as
                // the result data.
                Intent chooseImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                chooseImageIntent.setType("image/*");
                startActivityForResult(chooseImageIntent, CHOICE_AVATAR_FROM_GALLERY);
                dialog.dismiss();

            }
        });
        dialog.show();
    }//end of proceed to take image

    /**
     * Returns true when all three permissions are held. Otherwise it requests all three and
     * returns false, and the caller waits for onRequestPermissionsResult.
     */
    public boolean checkCameraAndStoragePermission() {
        int cameraPermission = ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[0]);
        int writeStoragePermission = ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[1]);
        int readStoragePermission = ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[2]);

        if (cameraPermission == PackageManager.PERMISSION_GRANTED && writeStoragePermission == PackageManager.PERMISSION_GRANTED && readStoragePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // We do not have permission..
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[0]) && !ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[1]) && !ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[2])) {
                // Both branches request the same set, whether or not a rationale would be shown.
                ActivityCompat.requestPermissions(this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
            }
        }
        isFirstTime = true;
        return false;
    } //end of check camera storage permission

    /**
     * Creates an empty .jpg file under getExternalFilesDir in the app's Pictures folder. Its name
     * is built from the current time, and createTempFile adds a unique part so repeated shots in
     * the same second get different files.
     */
    private File createImageFile() throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards every result to the editor that last gained focus, so a picked or captured
        // image lands in that editor. A camera result carries no data, so the photo's file is
        // handed on.
        if (activeARE != null) {
            activeARE.onActivityResult(requestCode, resultCode, requestCode == CHOICE_AVATAR_FROM_CAMERA ? new Intent().setData(captureUri) : data);
        }
        // Request code 9 with RESULT_OK reopens the soft keyboard.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            showKeyboard();
        }
    }//end of onActivity result

    /**
     * Queues a file for upload. The local path goes to imageFilePath, and the matching
     * actualimages URL goes to both imageFileUrl and azureUrl, so the three lists grow together. A
     * path ending in '/img_5.jpg' adds '<BLOB_URL>/actualimages/img_5.jpg'.
     */
    private void addFileToBlobName(String path) {
        String[] splitthumbNail = path.split("/");
        String imageName = splitthumbNail[splitthumbNail.length - 1];
        imageFilePath.add(path);
        imageFileUrl.add(MyUtility.BLOB_URL + "/actualimages/" + imageName);
        azureUrl.add(MyUtility.BLOB_URL + "/actualimages/" + imageName);
    }

    /**
     * Returns the last path segment, the same result as getFileFromPath.
     */
    private String addFile(String path) {
        String[] splitthumbNail = path.split("/");
        String imageName = splitthumbNail[splitthumbNail.length - 1];
        return imageName;
    }

    /**
     * Returns the last path segment without its first three characters: 'x/md-img_5.jpg' gives
     * 'img_5.jpg'. A segment shorter than three characters throws StringIndexOutOfBoundsException.
     */
    private String getFile(String path) {
        String[] splitthumbNail = path.split("/");
        String s = splitthumbNail[splitthumbNail.length - 1].substring(3);
        return s;
    }

    /**
     * Compresses the bitmap into an in-memory stream at the given format and quality, then inserts
     * the bitmap into the shared MediaStore under the title "title". It returns the URI string
     * that the insert gives back, parsed.
     */
    public Uri getImageUri(Bitmap inImage, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(compressFormat, quality, bytes);
        Uri urii = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "title", null));
        return urii;
    }

    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so calling it while the keyboard is up can
        // hide it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Width in pixels of the default display, read through the older Display.getWidth call.
     */
    public static int getDeviceWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * Scales so that the longer side becomes maxImageSize, keeping the aspect ratio, and then
     * trims 20 pixels from the height. A 1000x500 image with maxImageSize 400 gives ratio 0.4,
     * width 400 and height round(200 - 20) = 180.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        float mul = ratio * realImage.getHeight();
        int height = Math.round(mul - 20);
        Bitmap newimg = Bitmap.createScaledBitmap(realImage, width, height, filter);
        return newimg;
    }

    /**
     * Runs from the strip's bind of the item at activeIndex while isUpdate is set. After a delete
     * it clears the editors when pos and activeIndex agree. It then loads the slot at pos and
     * clears both flags, so later binds do not reload.
     */
    private void getQuestionsAndUpdate() {
        if (isUpdate) {
            if (isQuestionDeleted == true)
                if (pos == activeIndex)
                    resetViews();
            getClickedPositionData();
            isUpdate = false;
            isQuestionDeleted = false;
        }
    }

    /**
     * Validates the editors and, if they are complete, stores them as a new model at activeIndex,
     * moves activeIndex to pos and clears the editors without loading pos. That suits an unvisited
     * target slot. Every error shows a message, puts pos back to activeIndex and sets
     * isAllDetailsEntered to false.
     */
    @SuppressLint("NewApi")
    public void saveCurrentIndexData() {
        ArrayList<String> queOptionss = new ArrayList<>();
        CreateTestQstnModel createTestQstnModel = new CreateTestQstnModel();
        // Every stored model carries copyTestId and an empty reason.
        createTestQstnModel.setTestID(copyTestId);
        createTestQstnModel.setReason("");
        // The marks come from the text field: '' means no marks, '0' means zero marks, and '2.5'
        // is stored as 2.5. Text such as '00' passes as non-zero and is stored as 0.0.
        // Double.valueOf throws NumberFormatException on text that is not a number.
        String marks = addMarks.getText().toString();
        if (marks.isEmpty()) {
            isMarksAdded = false;
            isZeroMarksAdded = false;
        } else if (marks.equalsIgnoreCase("0")) {
            isZeroMarksAdded = false;
            isMarksAdded = true;
        } else {
            isMarksAdded = true;
            isZeroMarksAdded = true;
        }


        // qstnTypeValue selects an objective (type 2) or a text (type 1) question; it follows the
        // type spinner.
        if (qstnTypeValue) {

            queOptionss.clear();
            createTestQstnModel.setQuestionType(2);
            String flag = qstnWithObjective.getHtml();
            createTestQstnModel.setQuestion(flag);

            // Options are taken from the non-blank fields in A to D order, so a skipped field
            // shifts later ones down: with only A and C filled, the list holds A's text and then
            // C's.
            if (!ans_A.getText().toString().trim().equals("") && !ans_A.getText().toString().trim().isEmpty()) {

                queOptionss.add(ans_A.getText().toString());
            }
            if (!ans_B.getText().toString().trim().equals("") && !ans_B.getText().toString().trim().isEmpty()) {

                queOptionss.add(ans_B.getText().toString());
            }
            if (!ans_C.getText().toString().trim().equals("") && !ans_C.getText().toString().trim().isEmpty()) {

                queOptionss.add(ans_C.getText().toString());
            }
            if (!ans_D.getText().toString().trim().equals("") && !ans_D.getText().toString().trim().isEmpty()) {

                queOptionss.add(ans_D.getText().toString());
            }

            // The answer letter comes from objAns. Here it is not checked against the options that
            // were filled.
            createTestQstnModel.setTutorAnswer(objAns);

            // getHtml wraps the editor text. An empty editor, or a single paragraph holding only a
            // space or one to eight &nbsp; and a space, yields one of these strings and counts as
            // no question. Nine or more count as content. The comparison ignores case.
            if (!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>")) {

                // At least two options are needed before anything is stored.
                if (queOptionss.size() < 2) {
                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add minimum 2 options");
                    pos = activeIndex;
                    isAllDetailsEntered = false;
                } else if (queOptionss.size() >= 2) {

                    boolean isValid = true;
                    // The i-th option must come from the i-th field. With A and C filled the list
                    // has two entries, i = 1 checks field B, and 'Please add option B' appears.
                    // Options must therefore fill A, B, C and D without gaps.
                    for (int i = 0; i < queOptionss.size(); i++) {
                        switch (i) {
                            case 0:
                                if (ans_A.getText().toString().trim().isEmpty()) {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option A");
                                    isValid = false;
                                }
                                break;

                            case 1:
                                if (ans_B.getText().toString().trim().isEmpty()) {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option B");
                                    isValid = false;
                                }
                                break;
                            case 2:
                                if (ans_C.getText().toString().trim().isEmpty()) {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option C");
                                    isValid = false;
                                }
                                break;
                            case 3:
                                if (ans_D.getText().toString().trim().isEmpty()) {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option D");
                                    isValid = false;

                                }
                                break;
                        }
                    }

                    if (isValid) {
                        // Only marks text that is neither empty nor "0" lets the slot be stored.
                        if ((isMarksAdded == true) && (isZeroMarksAdded == true)) {
                            createTestQstnModel.setQuestionMarks(Double.valueOf(marks));
                            createTestQstnModel.setQue_Options(queOptionss);
                            // The slot gets a fresh model, so the shared blank instance held by
                            // other slots is untouched.
                            createTestQstns.set(activeIndex, createTestQstnModel);
                            // The editors now belong to the target slot at pos.
                            activeIndex = pos;
                            setIndex = true;
                            resetViews();
                            isAllDetailsEntered = true;

                            backQstn.setVisibility(View.VISIBLE);
                            qstnTypeValue = false;
                            // Selecting Text on the type spinner brings back the text layout for
                            // the next slot.
                            textOrObj.setSelection(0);
                            numberOfQstnsAdapter.notifyDataSetChanged();

                        } else if ((isMarksAdded == false) && (isZeroMarksAdded == false)) {
                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                            pos = activeIndex;
                            setIndex = false;
                            isAllDetailsEntered = false;
                            if (pos == 0) backQstn.setVisibility(View.GONE);
                            else backQstn.setVisibility(View.VISIBLE);

                        } else {
                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks should not be zero");
                            pos = activeIndex;
                            setIndex = false;
                            isAllDetailsEntered = false;
                            if (pos == 0) backQstn.setVisibility(View.GONE);
                            else backQstn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A gap in the options keeps the user on this slot.
                        pos = activeIndex;
                        setIndex = false;
                        if (pos == 0) backQstn.setVisibility(View.GONE);
                        else backQstn.setVisibility(View.VISIBLE);
                        isAllDetailsEntered = false;
                    }
                }
            } else if (!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") || queOptionss.size() <= 0) {

                // This path is reached only with an empty objective question, so its condition
                // holds just when no option is filled. This test then fails, and the else moves to
                // pos without storing anything. An empty question that has options goes to the
                // 'Please enter question' branch instead.
                if ((!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>"))) {

                    createTestQstnModel.setQue_Options(queOptionss);
                    createTestQstns.set(activeIndex, createTestQstnModel);
                    activeIndex = pos;
                    resetViews();
                    backQstn.setVisibility(View.VISIBLE);
                    isAllDetailsEntered = true;
                    textOrObj.setSelection(0);
                    qstnTypeValue = false;
                    numberOfQstnsAdapter.notifyDataSetChanged();
                } else {
                    // Nothing is stored: the slot keeps what it held, and activeIndex moves on to
                    // pos.
                    activeIndex = pos;
                    isAllDetailsEntered = true;
                    textOrObj.setSelection(0);
                    qstnTypeValue = false;
                    numberOfQstnsAdapter.notifyDataSetChanged();
                }
            } else {
                MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                pos = activeIndex;
                isAllDetailsEntered = false;
            }
        }
        else {
            // For a text question, both the question and the tutor answer are stored as editor
            // HTML.
            createTestQstnModel.setQuestionType(1);
            String flag = qstnWithText.getHtml();
            createTestQstnModel.setQuestion(flag);
            String ansFlag = ansWithText.getHtml();
            createTestQstnModel.setTutorAnswer(ansFlag);

            // An empty question is refused only when the answer editor holds something other than
            // the bare empty page. With both editors empty, the slot is skipped further below.
            if ((flag.equalsIgnoreCase("<html><body></body></html>") || flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>")) && !ansFlag.equalsIgnoreCase("<html><body></body></html>")) {

                MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                pos = activeIndex;
                isAllDetailsEntered = false;

            } else {
                // A question with real content needs valid marks before it is stored.
                if (!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>")) {


                    if ((isMarksAdded == true) && (isZeroMarksAdded == true)) {
                        createTestQstnModel.setQuestionMarks(Double.valueOf(marks));
                        createTestQstns.set(activeIndex, createTestQstnModel);
                        activeIndex = pos;
                        resetViews();
                        numberOfQstnsAdapter.notifyDataSetChanged();
                        isAllDetailsEntered = true;
                    } else if ((isMarksAdded == false) && (isZeroMarksAdded == false)) {
                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                        pos = activeIndex;
                        isAllDetailsEntered = false;
                        if (pos == 0) backQstn.setVisibility(View.GONE);
                        else backQstn.setVisibility(View.VISIBLE);

                    } else {
                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks should not be zero");
                        pos = activeIndex;
                        isAllDetailsEntered = false;
                        if (pos == 0) backQstn.setVisibility(View.GONE);
                        else backQstn.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Both editors are empty: nothing is stored, activeIndex moves to pos, and the
                    // editors are not cleared.
                    activeIndex = pos;
                    isAllDetailsEntered = true;
                    numberOfQstnsAdapter.notifyDataSetChanged();

                }
            }
        }
    }


    /**
     * Loads the slot at pos into the editors: the type spinner, the marks, the layouts and, for
     * objective slots, the option fields and the answer letter. It only reads createTestQstns;
     * saving is left to its callers.
     */
    public void getClickedPositionData() {
        // The type spinner gets a new adapter and listener before its selection is set below.
        selectQstnType();
        CreateTestQstnModel createTestQstnModel = createTestQstns.get(pos);
        // Options are read item by item, so an option's own commas are kept.
        options = createTestQstnModel.getQue_Options() == null ? new String[0] : createTestQstnModel.getQue_Options().toArray(new String[0]);
        // A type other than 1 or 2 changes neither the spinner nor the layouts.
        typeOfQstn = createTestQstnModel.getQuestionType();
        if (typeOfQstn == 1) {
            textOrObj.setSelection(0);
            qstnTypeValue = false;

        } else if (typeOfQstn == 2) {
           // setTypeOfQstn is set first, so the spinner's callback does not clear the fields
           // filled below.
           setTypeOfQstn = true;
            textOrObj.setSelection(1);
            qstnTypeValue = true;
        }
        Double marksGet = createTestQstnModel.getQuestionMarks();
        if (marksGet == null) {
            addMarks.setText("");
        } else {
            // Marks show as a double, so 5 appears as '5.0'.
            addMarks.setText(String.valueOf(marksGet));
        }

        if (createTestQstnModel.getQuestionType() == 1) {

            qstnLayout.setVisibility(View.VISIBLE);
            card_text_layout.setVisibility(View.VISIBLE);
            objectiveLayout.setVisibility(View.GONE);
            writeAnsLayoutText.setVisibility(View.VISIBLE);
            writeAnsLayoutObjective.setVisibility(View.GONE);
            if (createTestQstnModel.getQuestion()!=null)
                qstnWithText.fromHtml(createTestQstnModel.getQuestion());
            ansWithText.fromHtml(createTestQstnModel.getTutorAnswer());
                   } else if (createTestQstnModel.getQuestionType() == 2) {
            qstnLayout.setVisibility(View.GONE);
            card_text_layout.setVisibility(View.GONE);
            objectiveLayout.setVisibility(View.VISIBLE);
            writeAnsLayoutText.setVisibility(View.GONE);

            writeAnsLayoutObjective.setVisibility(View.VISIBLE);
            qstnWithObjective.fromHtml(createTestQstnModel.getQuestion());
            // With two or three stored options the remaining fields are emptied. Any other count
            // is read as four entries, so such a list must hold at least four.
            if (options.length == 2) {
                ans_A.setText(options[0].trim());
                ans_B.setText(options[1].trim());
                ans_C.setText("");
                ans_D.setText("");
            } else if (options.length == 3) {
                ans_A.setText(options[0].trim());
                ans_B.setText(options[1].trim());
                ans_C.setText(options[2].trim());
                ans_D.setText("");
            } else {
                ans_A.setText(options[0].trim());
                ans_B.setText(options[1].trim());
                ans_C.setText(options[2].trim());
                ans_D.setText(options[3].trim());
            }
            String getAns = createTestQstnModel.getTutorAnswer();
            // The option texts were set just above, so their watchers have already put the letters
            // into obj_answers. getPosition gives the row of the stored letter, or -1 if it is
            // absent.
            int pAns = ans_select.getPosition(getAns);
            selectObjAns.setSelection(pAns);

        }
        // When isUpdate is set, this runs from inside onBindViewHolder, and the strip is not
        // refreshed again.
        if (isUpdate == false)
            numberOfQstnsAdapter.notifyDataSetChanged();
    }


    /**
     * Does the same checks and storing as saveCurrentIndexData, but on success loads the slot at
     * pos into the editors through getClickedPositionData. setIndex carries the outcome: false on
     * any error, so the editors keep the current question. It first files pending image URLs under
     * activeIndex.
     */
    @SuppressLint("NewApi")
    public void saveCurrentIndexAndGetClickedPositionData() {
        ArrayList<String> finalImgFile = new ArrayList<>();
        // Starts from the URLs already filed for activeIndex.
        if (ImageUrl.containsKey(activeIndex)) {
            finalImgFile.addAll(ImageUrl.get(activeIndex));
        }
        // Unless isExtraImageAdded is set, the pending finalImageUrl entries join that list and
        // are then cleared. With it set, the list is stored back unchanged and the pending entries
        // wait.
        if (isQstnsAnsAddedInUpdate == true && isExtraImageAdded == false) {
            finalImgFile.addAll(finalImageUrl);
            ImageUrl.put(activeIndex, finalImgFile);
            finalImageUrl.clear();
        } else if (isExtraImageAdded == false) {
            finalImgFile.addAll(finalImageUrl);
            ImageUrl.put(activeIndex, finalImgFile);
            finalImageUrl.clear();

        } else
            ImageUrl.put(activeIndex, finalImgFile);

        ArrayList<String> queOptions1 = new ArrayList<>();
        CreateTestQstnModel createTestQstnModel = new CreateTestQstnModel();
        createTestQstnModel.setTestID(copyTestId);
        createTestQstnModel.setReason("");
        String marks = addMarks.getText().toString();
        if (marks.isEmpty()) {
            isMarksAdded = false;
            isZeroMarksAdded = false;
        } else if (marks.equalsIgnoreCase("0")) {
            isZeroMarksAdded = false;
            isMarksAdded = true;
        } else {
            isMarksAdded = true;
            isZeroMarksAdded = true;
        }

        if (qstnTypeValue) {
            createTestQstnModel.setQuestionType(2);
            String flag = qstnWithObjective.getHtml();
            createTestQstnModel.setQuestion(flag);
            if (!ans_A.getText().toString().trim().equals("") && !ans_A.getText().toString().trim().isEmpty()) {
                queOptions1.add(ans_A.getText().toString());
            }
            if (!ans_B.getText().toString().trim().equals("") && !ans_B.getText().toString().trim().isEmpty()) {
                queOptions1.add(ans_B.getText().toString());
            }
            if (!ans_C.getText().toString().trim().equals("") && !ans_C.getText().toString().trim().isEmpty()) {
                queOptions1.add(ans_C.getText().toString());
            }
            if (!ans_D.getText().toString().trim().equals("") && !ans_D.getText().toString().trim().isEmpty()) {
                queOptions1.add(ans_D.getText().toString());
            }


            createTestQstnModel.setTutorAnswer(objAns);

            if (!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>")) {

                // Unlike saveCurrentIndexData, errors here set setIndex to false and leave
                // isAllDetailsEntered alone.
                if (queOptions1.size() < 2) {
                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add minimum 2 options");
                    pos = activeIndex;
                    setIndex = false;
                    if (pos == 0) backQstn.setVisibility(View.GONE);
                    else backQstn.setVisibility(View.VISIBLE);
                } else if (queOptions1.size() >= 2) {

                    boolean isValid = true;
                    // The same gap rule applies: the i-th option must come from the i-th field.
                    for (int i = 0; i < queOptions1.size(); i++) {
                        switch (i) {
                            case 0:
                                if (ans_A.getText().toString().trim().isEmpty()) {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option A");
                                    isValid = false;
                                }
                                break;

                            case 1:
                                if (ans_B.getText().toString().trim().isEmpty()) {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option B");
                                    isValid = false;
                                }
                                break;
                            case 2:
                                if (ans_C.getText().toString().trim().isEmpty()) {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option C");
                                    isValid = false;
                                }
                                break;
                            case 3:
                                if (ans_D.getText().toString().trim().isEmpty()) {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option D");
                                    isValid = false;

                                }
                                break;
                        }
                    }
                    if (isValid) {

                        if ((isMarksAdded == true) && (isZeroMarksAdded == true)) {
                            createTestQstnModel.setQuestionMarks(Double.valueOf(marks));
                            createTestQstnModel.setQue_Options(queOptions1);
                            // Stored as a new model. setIndex being true makes the end of this
                            // method load pos.
                            createTestQstns.set(activeIndex, createTestQstnModel);
                            activeIndex = pos;
                            setIndex = true;
                            resetViews();
                            backQstn.setVisibility(View.VISIBLE);
                            qstnTypeValue = false;
                            textOrObj.setSelection(0);
                            numberOfQstnsAdapter.notifyDataSetChanged();
                        } else if ((isMarksAdded == false) && (isZeroMarksAdded == false)) {
                             MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                            pos = activeIndex;
                            setIndex = false;
                            if (pos == 0) backQstn.setVisibility(View.GONE);
                            else backQstn.setVisibility(View.VISIBLE);
                            numberOfQstnsAdapter.notifyDataSetChanged();
                        } else {
                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks should not be zero");
                            pos = activeIndex;
                            setIndex = false;
                            if (pos == 0) backQstn.setVisibility(View.GONE);
                            else backQstn.setVisibility(View.VISIBLE);
                            numberOfQstnsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        pos = activeIndex;
                        setIndex = false;
                        if (pos == 0) backQstn.setVisibility(View.GONE);
                        else backQstn.setVisibility(View.VISIBLE);
                        numberOfQstnsAdapter.notifyDataSetChanged();
                    }
                }
            } else if (!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") || queOptions1.size() <= 0) {

                // As in saveCurrentIndexData, this path is reached only with an empty question.
                // With no option filled, the else runs, moving to pos and loading it without
                // storing anything.
                if (!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>")) {

                    createTestQstns.set(activeIndex, createTestQstnModel);
                    activeIndex = pos;
                    resetViews();
                    setIndex = true;
                    textOrObj.setSelection(0);
                    qstnTypeValue = false;
                    numberOfQstnsAdapter.notifyDataSetChanged();
                } else {
                    // Nothing is stored, but setIndex being true still loads pos into the editors.
                    activeIndex = pos;
                    setIndex = true;
                    textOrObj.setSelection(0);
                    qstnTypeValue = false;
                    numberOfQstnsAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty question with options: setIndex set to false keeps the user on this
                // slot.
                MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                pos = activeIndex;
                setIndex = false;
            }
        }
        else {
            createTestQstnModel.setQuestionType(1);
            String flag = qstnWithText.getHtml();
            createTestQstnModel.setQuestion(flag);
            String ansFlag = ansWithText.getHtml();
            createTestQstnModel.setTutorAnswer(ansFlag);

            // An empty question with a non-empty answer is refused.
            if ((flag.equalsIgnoreCase("<html><body></body></html>") || flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                    "</body></html>")) && !ansFlag.equalsIgnoreCase("<html><body></body></html>")) {

                MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                pos = activeIndex;
                setIndex = false;

            } else {
                if (!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                        "</body></html>")) {


                    // Valid marks: the slot is stored, the editors are cleared, and pos is loaded
                    // at the end.
                    if ((isMarksAdded == true) && (isZeroMarksAdded == true)) {
                        createTestQstnModel.setQuestionMarks(Double.valueOf(marks));
                        createTestQstns.set(activeIndex, createTestQstnModel);
                        activeIndex = pos;

                        resetViews();
                        setIndex = true;
                        numberOfQstnsAdapter.notifyDataSetChanged();
                    } else if ((isMarksAdded == false) && (isZeroMarksAdded == false)) {
                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                        pos = activeIndex;
                        setIndex = false;
                        if (pos == 0) backQstn.setVisibility(View.GONE);
                        else backQstn.setVisibility(View.VISIBLE);
                        numberOfQstnsAdapter.notifyDataSetChanged();
                    } else {
                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks should not be zero");
                        pos = activeIndex;
                        setIndex = false;
                        if (pos == 0) backQstn.setVisibility(View.GONE);
                        else backQstn.setVisibility(View.VISIBLE);
                        numberOfQstnsAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Both editors are empty: activeIndex moves to pos, and setIndex keeps its
                    // earlier value, which decides whether pos is loaded.
                    activeIndex = pos;
                }
            }
        }
        // pos is loaded only when this save did not fail.
        if (setIndex) {
            getClickedPositionData();
        }
    } //end of save and get clicked pPosition

    /**
     * Acts only on the last slot, where activeIndex equals lastPos. It files pending image URLs,
     * validates the editors like the save methods and, on success, stores them at activeIndex and
     * calls makeRequestToSendTestQuestions. With both editors empty it sends without storing the
     * current slot. On any other slot the button does nothing.
     */
    @SuppressLint("NewApi")
    public void saveAndSubmitQuestions() {
        if (activeIndex == lastPos) {
            // A last slot that was never saved (null question) and one stored earlier go through
            // the same steps; the else-if branch further down repeats this one.
            if (createTestQstns.get(pos).getQuestion() == null) {
                ArrayList<String> finalImgFile = new ArrayList<>();
                if (ImageUrl.containsKey(activeIndex)) {
                    finalImgFile.addAll(ImageUrl.get(activeIndex));
                }
                if (isQstnsAnsAddedInUpdate == true && isExtraImageAdded == false) {
                    finalImgFile.addAll(finalImageUrl);
                    ImageUrl.put(activeIndex, finalImgFile);
                    finalImageUrl.clear();
                } else if (isExtraImageAdded == false) {
                    finalImgFile.addAll(finalImageUrl);
                    ImageUrl.put(activeIndex, finalImgFile);
                    finalImageUrl.clear();

                } else
                    ImageUrl.put(activeIndex, finalImgFile);
                ArrayList<String> queOptions1 = new ArrayList<>();
                CreateTestQstnModel createTestQstnModel = new CreateTestQstnModel();
                createTestQstnModel.setTestID(copyTestId);
                createTestQstnModel.setReason("");
                // The marks are classified as in the save methods: empty, exactly "0", or anything
                // else.
                String marks = addMarks.getText().toString();
                if (marks.isEmpty()) {
                    isMarksAdded = false;
                    isZeroMarksAdded = false;
                } else if (marks.equalsIgnoreCase("0")) {
                    isZeroMarksAdded = false;
                    isMarksAdded = true;
                } else {
                    isMarksAdded = true;
                    isZeroMarksAdded = true;
                }

                if (qstnTypeValue) {
                    queOptions1.clear();
                    createTestQstnModel.setQuestionType(2);
                    String flag = qstnWithObjective.getHtml();
                    createTestQstnModel.setQuestion(flag);

                    if (!ans_A.getText().toString().trim().equals("") && !ans_A.getText().toString().trim().isEmpty()) {
                        queOptions1.add(ans_A.getText().toString());
                    }
                    if (!ans_B.getText().toString().trim().equals("") && !ans_B.getText().toString().trim().isEmpty()) {
                        queOptions1.add(ans_B.getText().toString());
                    }
                    if (!ans_C.getText().toString().trim().equals("") && !ans_C.getText().toString().trim().isEmpty()) {
                        queOptions1.add(ans_C.getText().toString());
                    }
                    if (!ans_D.getText().toString().trim().equals("") && !ans_D.getText().toString().trim().isEmpty()) {
                        queOptions1.add(ans_D.getText().toString());
                    }

                    createTestQstnModel.setTutorAnswer(objAns);

                    if (!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>")) {

                        // Errors show a message and keep the user on this slot; nothing is sent.
                        if (queOptions1.size() < 2) {
                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add minimum 2 options");
                            pos = activeIndex;
                            if (pos == 0) backQstn.setVisibility(View.GONE);
                            else backQstn.setVisibility(View.VISIBLE);
                        } else if (queOptions1.size() >= 2) {

                            boolean isValid = true;
                            for (int i = 0; i < queOptions1.size(); i++) {
                                switch (i) {
                                    case 0:
                                        if (ans_A.getText().toString().trim().isEmpty()) {
                                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option A");
                                            isValid = false;
                                        }
                                        break;

                                    case 1:
                                        if (ans_B.getText().toString().trim().isEmpty()) {
                                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option B");
                                            isValid = false;
                                        }
                                        break;
                                    case 2:
                                        if (ans_C.getText().toString().trim().isEmpty()) {
                                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option C");
                                            isValid = false;
                                        }
                                        break;
                                    case 3:
                                        if (ans_D.getText().toString().trim().isEmpty()) {
                                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option D");
                                            isValid = false;

                                        }
                                        break;
                                }
                            }
                            if (isValid) {
                                if ((isMarksAdded == true) && (isZeroMarksAdded == true)) {
                                    createTestQstnModel.setQuestionMarks(Double.valueOf(marks));
                                    createTestQstnModel.setQue_Options(queOptions1);
                                    createTestQstns.set(activeIndex, createTestQstnModel);
                                    // The slot is stored before the send, because the send builds
                                    // its post from the slots.
                                    makeRequestToSendTestQuestions();

                                } else if ((isMarksAdded == false) && (isZeroMarksAdded == false)) {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                                    pos = activeIndex;
                                } else {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks should not be zero");
                                    pos = activeIndex;
                                }
                            } else {
                                pos = activeIndex;
                                setIndex = false;
                                if (pos == 0) backQstn.setVisibility(View.GONE);
                                else backQstn.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") || queOptions1.size() <= 0) {

                        // Only an empty question reaches here. With no option filled, the else
                        // sends the other slots as they are.
                        if (!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>")) {
                            createTestQstns.set(activeIndex, createTestQstnModel);
                            makeRequestToSendTestQuestions();
                        } else {
                            activeIndex = pos;

                            makeRequestToSendTestQuestions();
                        }
                    } else {
                        // An empty question with options blocks the submit.
                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                        pos = activeIndex;
                    }
                }
                else {
                    // Text question on the last slot: stored and sent only with a question and
                    // valid marks.
                    createTestQstnModel.setQuestionType(1);
                    String flag = qstnWithText.getHtml();
                    createTestQstnModel.setQuestion(flag);
                    String ansFlag = ansWithText.getHtml();
                    createTestQstnModel.setTutorAnswer(ansFlag);

                    if ((flag.equalsIgnoreCase("<html><body></body></html>") || flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>")) && !ansFlag.equalsIgnoreCase("<html><body></body></html>")) {

                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                        pos = activeIndex;

                    } else {
                        if (!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>")) {

                            // A text slot with a question is sent only with valid marks; otherwise
                            // a message explains what is missing.
                            if ((isMarksAdded == true) && (isZeroMarksAdded == true)) {
                                createTestQstnModel.setQuestionMarks(Double.valueOf(marks));
                                createTestQstns.set(activeIndex, createTestQstnModel);
                                makeRequestToSendTestQuestions();
                            } else if ((isMarksAdded == false) && (isZeroMarksAdded == false)) {
                                MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                            } else {
                                MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks should not be zero");
                            }
                        } else {
                            // Both editors are empty: the slots are sent, and this one is left as
                            // it was.
                            makeRequestToSendTestQuestions();
                        }
                    }
                }
            } else if (createTestQstns.get(pos).getQuestion() != null) {
                // Same steps as the branch above, for a last slot that was stored before. The
                // editors' content replaces it.
                ArrayList<String> finalImgFile = new ArrayList<>();
                if (ImageUrl.containsKey(activeIndex)) {
                    finalImgFile.addAll(ImageUrl.get(activeIndex));
                }
                if (isQstnsAnsAddedInUpdate == true && isExtraImageAdded == false) {
                    finalImgFile.addAll(finalImageUrl);
                    ImageUrl.put(activeIndex, finalImgFile);
                    finalImageUrl.clear();
                } else if (isExtraImageAdded == false) {
                    finalImgFile.addAll(finalImageUrl);
                    ImageUrl.put(activeIndex, finalImgFile);
                    finalImageUrl.clear();

                } else
                    ImageUrl.put(activeIndex, finalImgFile);


                ArrayList<String> queOptions1 = new ArrayList<>();
                CreateTestQstnModel createTestQstnModel = new CreateTestQstnModel();
                createTestQstnModel.setTestID(copyTestId);
                createTestQstnModel.setReason("");
                String marks = addMarks.getText().toString();
                if (marks.isEmpty()) {
                    isMarksAdded = false;
                    isZeroMarksAdded = false;
                } else if (marks.equalsIgnoreCase("0")) {
                    isZeroMarksAdded = false;
                    isMarksAdded = true;
                } else {
                    isMarksAdded = true;
                    isZeroMarksAdded = true;
                }

                // The objective checks match those of the first branch.
                if (qstnTypeValue) {
                    queOptions1.clear();
                    createTestQstnModel.setQuestionType(2);
                    String flag = qstnWithObjective.getHtml();
                    createTestQstnModel.setQuestion(flag);

                    if (!ans_A.getText().toString().trim().equals("") && !ans_A.getText().toString().trim().isEmpty()) {
                        queOptions1.add(ans_A.getText().toString());
                    }
                    if (!ans_B.getText().toString().trim().equals("") && !ans_B.getText().toString().trim().isEmpty()) {
                        queOptions1.add(ans_B.getText().toString());
                    }
                    if (!ans_C.getText().toString().trim().equals("") && !ans_C.getText().toString().trim().isEmpty()) {
                        queOptions1.add(ans_C.getText().toString());
                    }
                    if (!ans_D.getText().toString().trim().equals("") && !ans_D.getText().toString().trim().isEmpty()) {
                        queOptions1.add(ans_D.getText().toString());
                    }


                    createTestQstnModel.setTutorAnswer(objAns);

                    if (!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>")) {

                        if (queOptions1.size() < 2) {
                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add minimum 2 options");
                            pos = activeIndex;
                            if (pos == 0) backQstn.setVisibility(View.GONE);
                            else backQstn.setVisibility(View.VISIBLE);
                        } else if (queOptions1.size() >= 2) {

                            boolean isValid = true;
                            for (int i = 0; i < queOptions1.size(); i++) {
                                switch (i) {
                                    case 0:
                                        if (ans_A.getText().toString().trim().isEmpty()) {
                                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option A");
                                            isValid = false;
                                        }
                                        break;

                                    case 1:
                                        if (ans_B.getText().toString().trim().isEmpty()) {
                                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option B");
                                            isValid = false;
                                        }
                                        break;
                                    case 2:
                                        if (ans_C.getText().toString().trim().isEmpty()) {
                                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option C");
                                            isValid = false;
                                        }
                                        break;
                                    case 3:
                                        if (ans_D.getText().toString().trim().isEmpty()) {
                                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option D");
                                            isValid = false;

                                        }
                                        break;
                                }
                            }
                            if (isValid) {
                                if ((isMarksAdded == true) && (isZeroMarksAdded == true)) {
                                    createTestQstnModel.setQuestionMarks(Double.valueOf(marks));
                                    createTestQstnModel.setQue_Options(queOptions1);

                                    createTestQstns.set(activeIndex, createTestQstnModel);
                                    makeRequestToSendTestQuestions();

                                } else if ((isMarksAdded == false) && (isZeroMarksAdded == false)) {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                                    pos = activeIndex;
                                } else {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks shoud not be zero");
                                    pos = activeIndex;
                                }
                            } else {
                                pos = activeIndex;
                                setIndex = false;
                                if (pos == 0) backQstn.setVisibility(View.GONE);
                                else backQstn.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") || queOptions1.size() <= 0) {

                        if (!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>")) {
                            createTestQstns.set(activeIndex, createTestQstnModel);
                            makeRequestToSendTestQuestions();

                        } else {
                            activeIndex = pos;

                            makeRequestToSendTestQuestions();
                        }
                    } else {
                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                        pos = activeIndex;
                    }
                }
                else {
                    // The text checks match those of the first branch.
                    createTestQstnModel.setQuestionType(1);
                    String flag = qstnWithText.getHtml();
                    createTestQstnModel.setQuestion(flag);
                    String ansFlag = ansWithText.getHtml();
                    createTestQstnModel.setTutorAnswer(ansFlag);

                    if ((flag.equalsIgnoreCase("<html><body></body></html>") || flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>") || flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                            "</body></html>")) && !ansFlag.equalsIgnoreCase("<html><body></body></html>")) {

                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                        pos = activeIndex;

                    } else {
                        if (!flag.equalsIgnoreCase("<html><body></body></html>") && !flag.equalsIgnoreCase("<html><body><p> </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>") && !flag.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n" +
                                "</body></html>")) {
                            if ((isMarksAdded == true) && (isZeroMarksAdded == true)) {
                                createTestQstnModel.setQuestionMarks(Double.valueOf(marks));

                                createTestQstns.set(activeIndex, createTestQstnModel);
                                makeRequestToSendTestQuestions();
                            } else if ((isMarksAdded == false) && (isZeroMarksAdded == false)) {
                                MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                                pos = activeIndex;
                            } else {
                                MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks shoud not be zero");
                                pos = activeIndex;
                            }
                        } else {
                            makeRequestToSendTestQuestions();
                        }
                    }
                }
            }
        }
    } //end of syaveAndSubmitQns

    /**
     * Nothing is saved or sent when the user goes back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Opens the picker only when every requested permission was granted. One refusal stops the
     * loop, sets isFirstTime to false and shows the denial snackbar. An empty result array, as
     * when the request is cancelled, also counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllPermissionGranted = false;
        if (requestCode == CAMERA_AND_STORAGE_PERMISSION) {
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_GRANTED) {
                    isAllPermissionGranted = true;
                } else {
                    isAllPermissionGranted = false;
                    isFirstTime = false;
                    break;
                }
            }//end of loop

            if (isAllPermissionGranted) {
                proceedToTakeImage();
            } else {
                MyUtility.gimmeSnackBarForPermission(CopyTestQuestions.this, mainLyt, getString(R.string.permission_denied));
            }

        } //end of request code if
    } //end of request permission result

    /**
     * Html.ImageGetter callback that returns null for every source.
     */
    @Override
    public Drawable getDrawable(String s) {
        return null;
    }


    /**
     * Downloads one image in the background and swaps it into a LevelListDrawable at level 1. Its
     * arguments are the URL string and that drawable.
     */
    @SuppressLint("StaticFieldLeak")
    class ImageLoad extends AsyncTask<Object, Void, Drawable> {
        private LevelListDrawable mDrawable;

        @Override
        protected Drawable doInBackground(Object... args) {

            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            Log.d("rashminewurl", "doInBackground " + source);
            try {
                // Opens the URL with java.net and decodes the stream. A URL or I/O error yields
                // null, which onPostExecute ignores.
                InputStream is = new URL(source).openStream();
                return Drawable.createFromStream(is, source);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Drawable result) {
            if (result != null) {

                BitmapDrawable bd = new BitmapDrawable(String.valueOf(result));
                // The result is added as level 1 of the placeholder drawable.
                mDrawable.addLevel(1, 1, bd);
                mDrawable.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
                Log.d("rashminewurldr", "doInBackground " + result.toString());

                // Switching to level 1 makes the placeholder show the downloaded image.
                mDrawable.setLevel(1);

            }
        }
    }

    /**
     * Image getter for Html.fromHtml. It returns an empty URLDrawable at once, fills it when the
     * download finishes and then redraws the view passed as the container.
     */
    public class URLImageParser implements Html.ImageGetter {
        Context c;
        View container;

        /***
         * Construct the URLImageParser which will execute AsyncTask and refresh the container
         */
        public URLImageParser(View t, Context c) {
            // c and container are kept so the finished task can redraw the view.
            this.c = c;
            this.container = t;
        }

        @Override
        public Drawable getDrawable(String source) {

            // Returned before the image arrives, it draws nothing until the task sets its inner
            // drawable.
            URLDrawable urlDrawable = new URLDrawable();

            // get the actual source
            ImageGetterAsyncTask asyncTask =
                    new ImageGetterAsyncTask(urlDrawable);

            // execute runs tasks on AsyncTask's serial executor, so several images download one
            // after another.
            asyncTask.execute(source);

            // return reference to URLDrawable where I will change with actual image from
            // the src tag
            return urlDrawable;
        }

        /**
         * Fetches one image URL and hands the result to the URLDrawable it was built with.
         */
        @SuppressLint("StaticFieldLeak")
        public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
            URLDrawable urlDrawable;

            /**
             * The URLDrawable to fill once the download completes.
             */
            public ImageGetterAsyncTask(URLDrawable d) {
                this.urlDrawable = d;
            }

            @Override
            protected Drawable doInBackground(String... params) {
                String source = params[0];
                return fetchDrawable(source);
            }

            /**
             * Runs on the UI thread. It gives the URLDrawable fixed bounds of 530 by 330 pixels
             * starting at (20, 20), stores the result, which may be null, and invalidates the
             * container so the text redraws with the image.
             */
            @Override
            protected void onPostExecute(Drawable result) {
                // set the correct bound according to the result from HTTP call
                urlDrawable.setBounds(20, 20, 550, 350);

                // change the reference of the current drawable to the result
                // from the HTTP call
                urlDrawable.drawable = result;

                // redraw the image by invalidating the container
                URLImageParser.this.container.invalidate();
            }

            /***
             * Get the Drawable from URL
             */
            public Drawable fetchDrawable(String urlString) {
                // Any failure, including a stream that cannot be decoded, returns null.
                try {
                    InputStream is = fetch(urlString);
                    Drawable drawable = Drawable.createFromStream(is, "src");
                    // The image's own bounds are its intrinsic size at the origin.
                    drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0
                            + drawable.getIntrinsicHeight());
                    return drawable;
                } catch (Exception e) {
                    return null;
                }
            }

            /**
             * A plain GET through Apache's DefaultHttpClient. The response body stream is returned
             * open for the decoder.
             */
            private InputStream fetch(String urlString) throws MalformedURLException, IOException {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet request = new HttpGet(urlString);
                HttpResponse response = httpClient.execute(request);
                return response.getEntity().getContent();
            }
        }

    }

    /**
     * Placeholder that draws its inner drawable when one is set, and nothing before that. Layout
     * uses this object's bounds, not those of the inner drawable.
     */
    public class URLDrawable extends BitmapDrawable {
        // the drawable that you need to set, you could set the initial drawing
        // with the loading image if you need to
        protected Drawable drawable;

        @SuppressWarnings("deprecation")
        @Override
        public void draw(Canvas canvas) {
            // override the draw to facilitate refresh function later
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Shows one numbered circle per slot in createTestQstns. Binding also highlights pos, sets the
     * back, next and submit buttons and, while isUpdate is set, reloads the slot at activeIndex.
     */
    class NumberOfQstnsAdapter extends RecyclerView.Adapter<CopyTestQuestions.NumberOfQstnsAdapter.NumOfQstnHolder> {
        @NonNull
        @Override
        public NumOfQstnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CopyTestQuestions.this).inflate(R.layout.no_of_ques_adapter, parent, false);
            return new NumOfQstnHolder(view);
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull NumOfQstnHolder holder, int position) {
            // Labels count from 1, so slot 0 shows '1'.
            holder.noOfQuesTxv.setText(String.valueOf(position + 1));
            // The reload after a delete, or after the copy-mode load, happens while binding the
            // item at activeIndex.
            if (isUpdate == true && position == activeIndex) {
                getQuestionsAndUpdate();
            }

            holder.noOfQuestionLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click on the slot already shown does nothing beyond setting pos.
                    pos = position;
                    if (pos != activeIndex) {

                        // The clicked row's adapter position replaces the position captured at
                        // bind time, which can be out of date after slots are added or deleted.
                        pos = createQstnRecyclerView.getChildViewHolder(view).getAdapterPosition();
                        // An unvisited target is only saved to; a visited one is saved to and then
                        // loaded.
                        if (createTestQstns.get(pos).getQuestion() == null) {
                            saveCurrentIndexData();
                        } //end of if
                        else if (createTestQstns.get(pos).getQuestion() != null) {
                            if (activeIndex <= lastPos) {
                                saveCurrentIndexAndGetClickedPositionData();
                            } else {
                                saveCurrentIndexAndGetClickedPositionData();
                            }
                        }
                    }//end of parent if
                }
            });

            // The circle at pos is highlighted and every other circle is white.
            if (pos == position) {
                holder.noOfQuesTxv.setBackgroundResource(R.drawable.test_circle);
            } else {
                holder.noOfQuesTxv.setBackgroundResource(R.drawable.circle_white);
            }

            //showing next n submit btn for single qstn add
            if (pos == 0 || qstnCount == 1) {
                // Button state depends only on pos, qstnCount and lastPos, not on position, so
                // every bind sets the same state. With 4 slots, pos 0 shows next, pos 3 shows back
                // and submit, and pos 1 or 2 shows back and next. A single slot shows only submit.
                if ((qstnCount == 1)) {
                    submitQstnn.setVisibility(View.VISIBLE);
                    backQstn.setVisibility(View.GONE);
                    nextQstn.setVisibility(View.GONE);
                } else {
                    nextQstn.setVisibility(View.VISIBLE);
                    backQstn.setVisibility(View.GONE);
                    submitQstnn.setVisibility(View.GONE);
                }
            } else if ((pos == lastPos) || (pos == qstnCount)) {
                submitQstnn.setVisibility(View.VISIBLE);
                backQstn.setVisibility(View.VISIBLE);
                nextQstn.setVisibility(View.GONE);
            } else {
                backQstn.setVisibility(View.VISIBLE);
                nextQstn.setVisibility(View.VISIBLE);
                submitQstnn.setVisibility(View.GONE);
            }

        }//end of onBind view holder

        @Override
        public int getItemCount() {
            // The strip is as long as the slot list.
            return createTestQstns.size();
        }

        /**
         * Holds the number label and the clickable row around it.
         */
        class NumOfQstnHolder extends RecyclerView.ViewHolder {
            TextView noOfQuesTxv;
            RelativeLayout noOfQuestionLinear;

            NumOfQstnHolder(@NonNull View itemView) {
                super(itemView);
                noOfQuesTxv = itemView.findViewById(R.id.no_of_questions_txv);
                noOfQuestionLinear = itemView.findViewById(R.id.no_of_questions);

            }
        }
    } // end of no of qstn adapter

}
