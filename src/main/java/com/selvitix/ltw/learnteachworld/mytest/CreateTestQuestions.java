/*
 * Drives the screen where a test's questions are written one at a time and then sent to the server
 * in one request; each question is either free text with a model answer or objective with two to
 * four lettered options. Every question lives as a CreateTestQstnModel in createTestQstns and is
 * shown as a numbered circle in a horizontal list. The form on screen holds the slot at
 * activeIndex, while pos is the slot the user is moving to. Next, back, add, delete and circle
 * taps first validate the form and write it into slot activeIndex; if that passes, activeIndex
 * moves to pos and that slot's saved data is loaded. Submitting validates the last slot, rewrites
 * local image sources in question and answer HTML to blob-storage URLs, starts the image upload,
 * and posts the non-blank questions through Retrofit to the create or the edit endpoint. When the
 * screen is opened for editing, the existing questions are fetched first and the list is built
 * from them.
 */
package com.selvitix.ltw.learnteachworld.mytest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click handler for every button and icon wired in init and
 * clickListeners. It is also an Html.ImageGetter whose getDrawable returns null for any source.
 */
public class CreateTestQuestions extends AppCompatActivity implements View.OnClickListener, Html.ImageGetter {

    /**
     * Request code for the camera intent started from proceedToTakeImage. onActivityResult
     * compares against it to swap in the saved capture URI, since that result carries no image
     * data of its own.
     */
    public static final int CHOICE_AVATAR_FROM_CAMERA = 10;
    /**
     * Gallery picks return their image URI in the result intent itself, so a result under this
     * code is handed to the active editor unchanged.
     */
    public static final int CHOICE_AVATAR_FROM_GALLERY = 11;
    private static final int TOTAL_RETRIES = 2;
    /**
     * activeARE is the rich-text editor that receives picked images. It starts as qstnWithText and
     * then follows whichever of the three editors last gained focus.
     */
    AREditor qstnWithText, qstnWithObjective, ansWithText, activeARE;
    /**
     * addMarks holds the grade text, which the save methods parse with Double.valueOf, so it must
     * be numeric when it is not empty. ans_A to ans_D are the option fields, and their watchers
     * keep obj_answers in step with them.
     */
    EditText addMarks, ans_A, ans_B, ans_C, ans_D;
    CardView card_text_layout, writeAnsTextCard;
    RelativeLayout objectiveLayout, qstnLayout, ans_A_layout, ans_B_layout, ans_C_layout, ans_D_layout, mainLyt, writeAnsLayoutText;
    LinearLayout writeAnsLayoutObjective, numLayout;
    TextView title, writeAns;
    ImageView back, next, addImg, keyboard, keyBoardAns, keyBoardQstn, keyboadObjective, addQstn,
            removeQstn;
    Spinner textOrObj, hour, minute, selectObjAns;
    Switch qstnType;
    ArrayAdapter<String> textOrObjective, hourSelect, minuteSelect, ans_select;
    /**
     * createTestQstns has one slot per question index, and the adapter's item count is its size.
     * addedQstnsLists is rebuilt on each send and holds only the slots that carry a question.
     */
    ArrayList<CreateTestQstnModel> createTestQstns, addedQstnsLists;
    ArrayList<EditTestQstnModel.Lsv_testQuestion> lsv_testQuestions;
    private ProgressDialog progressDialog;
    NumberOfQstnsAdapter numberOfQstnsAdapter;
    /**
     * pos is the slot being navigated to; activeIndex is the slot whose content is on screen and
     * into which a save writes. In saveCurrentIndexData and
     * saveCurrentIndexAndGetClickedPositionData every outcome copies one into the other: a pass or
     * a skip sets activeIndex to pos, and a failure sets pos back to activeIndex. lastPos is kept
     * at qstnCount - 1 and marks the slot where Submit replaces Next.
     */
    int qstnCount, typeOfQstn, minutePos, hourPos, pos, lastPos;
    CreateTestQstnModel createTestQstn;
    String[] options;
    /**
     * qstnTypeValue is true while the objective form is shown. The two marks flags are set from
     * the grade text before each save. Empty text makes both false, exactly "0" makes isMarksAdded
     * true and isZeroMarksAdded false, and any other text makes both true, which is the only pair
     * that lets a save go through. isAllDetailsEntered records whether the last
     * saveCurrentIndexData passed or skipped, and it gates the add-question action.
     */
    boolean qstnTypeValue, isMarksAdded = false, isAllDetailsEntered = true, isZeroMarksAdded = false;
    String userId, testId, typeOfQstns, objAns, hourSelected = "", minuteSelected = "", timeDuration;
    /**
     * setIndex tells saveCurrentIndexAndGetClickedPositionData whether to load slot pos after
     * saving. setTypeOfQstn is raised by getClickedPositionData just before it selects the
     * objective type, so that the type spinner's listener leaves alone the fields being filled.
     * The listener lowers it again after one call.
     */
    boolean setIndex = true, setTypeOfQstn = false;
    int activeIndex = 0;
    /**
     * Position 0 of both arrays is a hint label that the spinner adapters disable in the
     * drop-down. The chosen text is copied to hourSelected and minuteSelected.
     */
    final String[] hour_text = {"Hr", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
            "12"};
    final String[] minute_string = {"Min", "0", "5", "10", "15", "20", "25", "30", "35", "40", "45",
            "50", "55", "60"};
    /**
     * Backs the answer spinner through ans_select. Index 0 holds the hint "Ans", added in
     * selectObjAns. The letters after it name the option fields that currently hold text, kept
     * sorted by the field watchers.
     */
    final ArrayList<String> obj_answers = new ArrayList<>();
    /**
     * isUpdate starts as the launch extra for editing. It is later reused as a one-shot request
     * for the adapter to load slot pos when it binds activeIndex, and delete raises it again.
     * isQstnsAnsAddedInUpdate is set once existing questions have been fetched and makes every
     * send use the edit endpoint instead of the create one.
     */
    boolean isUpdate = false, isQstnsAnsAddedInUpdate = false;
    ScrollView scrollView;
    RecyclerView createQstnRecyclerView;
    Pattern p = Pattern.compile("[^A-Za-z0-9]{0,9}");
    Button backQstn, nextQstn, submitQstnn;
    String mCurrentPhotoPath;
    private Uri captureUri;
    /**
     * These lists are static, so their contents outlive one instance of the activity; onCreate
     * clears them. addFileToBlobName appends to all three together, and
     * makeRequestToSendTestQuestions hands imageFilePath and azureUrl to the upload task.
     */
    public static ArrayList<String> imageFileUrl = new ArrayList<>();
    public static ArrayList<String> imageFilePath = new ArrayList<>();
    public static ArrayList<String> azureUrl = new ArrayList<>();
    private boolean isFirstTime = true;
    private static final int CAMERA_AND_STORAGE_PERMISSION = 11;
    /**
     * All three permissions must be granted before the image chooser opens. They are requested
     * together under CAMERA_AND_STORAGE_PERMISSION.
     */
    private String[] cameraAndStoragePermission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    TextView fromCamera, fromGallery;
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, ArrayList<String>> ImageUrl = new HashMap<>();
    public ArrayList<String> finalImageUrl = new ArrayList<>();
    ArrayList<String> img_ar = new ArrayList<>();
    /**
     * While false, the save methods merge finalImageUrl into the ImageUrl entry and then empty it.
     * While true, they keep only the entry already stored.
     */
    public boolean isExtraImageAdded = false;
    /**
     * The selected label is compared with index 1 to decide qstnTypeValue, so the order here fixes
     * which spinner position means objective.
     */
    final String[] textObj = {"Text Question", "Objective Question"};
    /**
     * Counts failed calls for both the send and the fetch requests. Each retries while the count,
     * read before it is incremented, is below 2.
     */
    private int retryCount = 0;
    /**
     * isQuestionDeleted is raised by delete, so that the type spinner and getQuestionsAndUpdate
     * clear the form before the next slot is shown.
     */
    boolean isQuestionDeleted = false, isQuestionAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_test_questions);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // init reads the intent extras and wires the views. In edit mode it also starts the fetch,
        // whose reply arrives after onCreate returns.
        init();
        // Cleared after init because these lists are static: paths and URLs left by an earlier
        // screen would otherwise be uploaded together with this test's images.
        imageFileUrl.clear();
        azureUrl.clear();
        imageFilePath.clear();
    }

    private void init() {
        createTestQstns = new ArrayList<>();
        addedQstnsLists = new ArrayList<>();
        createTestQstn = new CreateTestQstnModel();
        // The number of slots to create when not editing. With the default 0 the list starts empty
        // and lastPos becomes -1.
        qstnCount = getIntent().getIntExtra("NoOfQstn", 0);
        testId = getIntent().getStringExtra("testId");
        userId = getIntent().getStringExtra("userId");

        qstnWithText = findViewById(R.id.qstn_with_text);
        qstnWithObjective = findViewById(R.id.create_test_qstn_with_objective);
        ansWithText = findViewById(R.id.write_answer_with_text);
        addMarks = findViewById(R.id.add_marks);

        // All three editors share one focus listener, so activeARE follows focus. The question
        // editor stays the default until another editor gains focus.
        qstnWithText.setAreFocusChangeListener(areFocusChangeListener);
        ansWithText.setAreFocusChangeListener(areFocusChangeListener);
        qstnWithObjective.setAreFocusChangeListener(areFocusChangeListener);
        activeARE = qstnWithText;
        keyBoardQstn = findViewById(R.id.add_txt_create_qstnss);
        keyBoardAns = findViewById(R.id.add_txt_create_qstns);
        keyboadObjective = findViewById(R.id.create_test_qstn_with_objective_keyboard);
        ans_A = findViewById(R.id.create_test_qstn_ans_a);
        ans_B = findViewById(R.id.create_test_qstn_ans_b);
        ans_C = findViewById(R.id.create_test_qstn_ans_c);
        ans_D = findViewById(R.id.create_test_qstn_ans_d);

        ans_A_layout = findViewById(R.id.answer_a_layout);
        ans_B_layout = findViewById(R.id.answer_b_layout);
        ans_C_layout = findViewById(R.id.answer_c_layout);
        ans_D_layout = findViewById(R.id.answer_d_layout);

        card_text_layout = findViewById(R.id.card_text_layout);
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
        mainLyt = findViewById(R.id.create_test_lyt);
        addImg = findViewById(R.id.add_image_create_qstn);
        keyboard = findViewById(R.id.add_txt_create_qstn);
        addQstn = findViewById(R.id.add_qstn);
        removeQstn = findViewById(R.id.delete_qstn);
        scrollView = findViewById(R.id.scroll_view_qstn_with_text);
        addQstn.setOnClickListener(this);
        removeQstn.setOnClickListener(this);
        // clickListeners must run before the option watchers below are added. selectObjAns puts
        // the "Ans" hint at index 0, and their sorting relies on it being there and skips it.
        clickListeners();

        isUpdate = getIntent().getBooleanExtra("isUpdateQstns", false);

        // Create mode fills every slot with the same empty createTestQstn. Navigation tells an
        // unsaved slot from a saved one by its null question, and saving replaces the slot with a
        // new model rather than changing this shared one. Example: NoOfQstn 3 gives three
        // references to one model and a lastPos of 2.
        if (!isUpdate) {
            for (int i = 0; i < qstnCount; i++) {
                createTestQstns.add(i, createTestQstn);
            }
            lastPos = qstnCount - 1;

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            createQstnRecyclerView.setLayoutManager(linearLayoutManager);
            numberOfQstnsAdapter = new NumberOfQstnsAdapter();
            createQstnRecyclerView.setAdapter(numberOfQstnsAdapter);
        } else {
            // In edit mode the list and the adapter are built only when the fetch replies.
            makeRequestToGetQstns();
        }

        // The four watchers keep obj_answers listing the letters whose field has non-blank text.
        // onTextChanged drops the letter whenever the new text is non-blank, and afterTextChanged
        // adds it back, so further typing removes and re-adds the letter rather than stacking
        // copies. Example: with ["Ans","B"], a first character typed into A finds no A to remove,
        // then A is added and the tail sorted, giving ["Ans","A","B"].
        ans_A.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() >= 1) {
                    for (int i = 0; i < obj_answers.size(); i++) {
                        if (obj_answers.get(i).contains("A")) {
                            obj_answers.remove("A");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A field left blank or holding only whitespace removes its letter, so the answer
                // spinner offers only letters whose option has text.
                if (!s.toString().trim().isEmpty()) {
                    obj_answers.add("A");
                    // The sort starts at index 1, so the "Ans" hint stays first and the letters
                    // stay in A to D order.
                    Collections.sort(obj_answers.subList(1, obj_answers.size()));
                } else {
                    obj_answers.remove("A");
                }
            }
        });

        // Same bookkeeping as the A watcher, for letter B.
        ans_B.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() >= 1) {
                    for (int i = 0; i < obj_answers.size(); i++) {
                        if (obj_answers.get(i).contains("B")) {
                            obj_answers.remove("B");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().trim().isEmpty()) {
                    obj_answers.add("B");
                    Collections.sort(obj_answers.subList(1, obj_answers.size()));
                }
                else {
                    obj_answers.remove("B");
                }
            }
        });

        // Same bookkeeping as the A watcher, for letter C.
        ans_C.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() >= 1) {
                    for (int i = 0; i < obj_answers.size(); i++) {
                        if (obj_answers.get(i).contains("C")) {
                            obj_answers.remove("C");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().trim().isEmpty()) {
                    obj_answers.add("C");
                    Collections.sort(obj_answers.subList(1, obj_answers.size()));
                }
                else {
                    obj_answers.remove("C");
                }
            }
        });

        // Same bookkeeping as the A watcher, for letter D.
        ans_D.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() >= 1) {
                    for (int i = 0; i < obj_answers.size(); i++) {
                        if (obj_answers.get(i).contains("D")) {
                            obj_answers.remove("D");
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().trim().isEmpty()) {
                    obj_answers.add("D");
                    Collections.sort(obj_answers.subList(1, obj_answers.size()));
                }
                else {
                    obj_answers.remove("D");
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void clickListeners() {
        submitQstnn.setOnClickListener(this);
        nextQstn.setOnClickListener(this);
        backQstn.setOnClickListener(this);
        back.setOnClickListener(this);
        addImg.setOnClickListener(this);
        keyboard.setOnClickListener(this);
        keyboadObjective.setOnClickListener(this);
        keyBoardAns.setOnClickListener(this);
        keyBoardQstn.setOnClickListener(this);

        selectHour();
        selectMinute();
        selectObjAns();
        selectQstnType();

        // While a finger is on an editor, the parent is told not to intercept the gesture, so the
        // editor's own content scrolls instead of the page. The request is lifted on ACTION_UP.
        // Returning false leaves the event for the editor to handle as usual.
        qstnWithText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.qstn_with_text) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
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
     * Builds the hour spinner from hour_text. Position 0 is disabled and drawn in the primary
     * color so it reads as a hint; the other items are drawn in black.
     */
    private void selectHour() {
        hourSelect = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, hour_text) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.black));
                }
                return view;
            }
        };
        hourSelect.setDropDownViewResource(R.layout.spinner_disable_text);
        hour.setAdapter(hourSelect);
        hour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                hour.setSelection(position);
                // Stores the label text, for example "3", or the hint "Hr" when the first
                // automatic selection reports position 0.
                hourSelected = hour.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Same hint handling as selectHour, over minute_string, which runs in steps of five.
     */
    private void selectMinute() {
        minuteSelect = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, minute_string) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.black));
                }
                return view;
            }
        };
        minuteSelect.setDropDownViewResource(R.layout.spinner_disable_text);
        minute.setAdapter(minuteSelect);
        minute.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                minute.setSelection(position);
                minuteSelected = minute.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Seeds the hint and binds the answer spinner to the live obj_answers list, so letters added
     * by the option watchers show up in it. The chosen label, such as "C", is copied to objAns and
     * becomes the tutor answer of an objective question when it is saved.
     */
    private void selectObjAns() {
        obj_answers.add("Ans");

        ans_select = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, obj_answers) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.black));
                }
                return view;
            }
        };
        ans_select.setDropDownViewResource(R.layout.spinner_disable_text);
        selectObjAns.setAdapter(ans_select);
        selectObjAns.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectObjAns.setSelection(position);
                objAns = selectObjAns.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the question-type spinner; getClickedPositionData calls it again each time a slot is
     * loaded, replacing the adapter and the listener. Choosing the objective label clears the form
     * and swaps in the objective layout. Choosing the text label swaps back and clears the form
     * only after a delete. When setTypeOfQstn is raised, neither happens, so a load that selects
     * the objective type keeps the fields it is filling.
     */
    private void selectQstnType() {
        textOrObjective = new ArrayAdapter<String>(this, R.layout.text_obj, textObj) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                return view;
            }
        };
        textOrObjective.setDropDownViewResource(R.layout.spinner_disable_text);
        textOrObj.setAdapter(textOrObjective);
        textOrObj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                textOrObj.setSelection(position);
                typeOfQstns = textOrObj.getSelectedItem().toString();
                qstnTypeValue = typeOfQstns.equals(textObj[1]);
                if (!setTypeOfQstn) {
                    if (qstnTypeValue) {

                        resetViews();


                        // The layouts are swapped only while the text layout is showing. If the
                        // objective layout is already visible, the fields are still cleared by
                        // resetViews above.
                        if (qstnLayout.getVisibility() == View.VISIBLE) {
                            qstnLayout.setVisibility(View.GONE);
                            card_text_layout.setVisibility(View.GONE);
                            objectiveLayout.setVisibility(View.VISIBLE);
                            writeAnsLayoutObjective.setVisibility(View.VISIBLE);
                            writeAnsLayoutText.setVisibility(View.GONE);

                        }
                    } else {

                        // After a delete, the form still holds what was typed before it, so it is
                        // cleared here.
                        if (isQuestionDeleted) {
                            resetViews();
                        }
                        qstnLayout.setVisibility(View.VISIBLE);
                        card_text_layout.setVisibility(View.VISIBLE);
                        objectiveLayout.setVisibility(View.GONE);
                        writeAnsLayoutText.setVisibility(View.VISIBLE);
                        writeAnsLayoutObjective.setVisibility(View.GONE);
                    }
                }
                // Lowered after every selection, so setTypeOfQstn suppresses only the one callback
                // that follows a programmatic selection.
                setTypeOfQstn = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every navigation action goes through the save methods, which read the form and compare
        // activeIndex with pos to decide where to write and what to load.
        switch (view.getId()) {
            case R.id.back_create_test_qstn:
                finish();
                break;
            // All four keyboard icons do the same thing.
            case R.id.add_txt_create_qstns:
            case R.id.add_txt_create_qstnss:
            case R.id.create_test_qstn_with_objective_keyboard:
            case R.id.add_txt_create_qstn:
                showKeyboard();
                break;
            case R.id.add_image_create_qstn:
                askForPermissionAndGetImage();
                break;

            case R.id.next_create_qstn:
                // At the last slot, Next does not move pos. It swaps in Submit and, if this slot
                // was never saved, validates the form and stores it into the slot.
                if (activeIndex == lastPos) {
                    nextQstn.setVisibility(View.GONE);
                    submitQstnn.setVisibility(View.VISIBLE);

                    if (createTestQstns.get(pos).getQuestion() == null) {
                        saveCurrentIndexData();
                    }
                } else if (activeIndex < qstnCount) {
                    pos++;
                    if (createTestQstns.get(pos).getQuestion() == null) {
                        saveCurrentIndexData();

                    } else if (createTestQstns.get(pos).getQuestion() != null) {
                        saveCurrentIndexAndGetClickedPositionData();
                    }
                } else {
                    // Reached when activeIndex is not below qstnCount. Back is shown, and slot pos
                    // is loaded without a save if it holds a question.
                    backQstn.setVisibility(View.VISIBLE);

                    if (createTestQstns.get(pos).getQuestion() != null) {
                        getClickedPositionData();

                    }
                }
                break;

            case R.id.back_create_qstn:
                // Back first syncs activeIndex to pos, so the save below writes the slot being
                // left, and then steps pos back. Example: at slot 2 of 4, activeIndex and pos are
                // 2 and pos becomes 1; slot 1's saved question is loaded if the form passes
                // validation.
                activeIndex = pos;
                if (activeIndex < qstnCount) {
                    nextQstn.setVisibility(View.VISIBLE);
                    submitQstnn.setVisibility(View.GONE);
                    pos--;
                    if (createTestQstns.get(pos).getQuestion() == null) {
                        saveCurrentIndexData();
                        // Checked after the save, so when the save passed, activeIndex here is the
                        // slot just reached; reaching slot 0 hides Back.
                        if (activeIndex == 0) {
                            backQstn.setVisibility(View.GONE);
                        }
                    } else if (createTestQstns.get(pos).getQuestion() != null) {
                        if (activeIndex <= lastPos) {
                            saveCurrentIndexAndGetClickedPositionData();
                        } else {
                            saveCurrentIndexAndGetClickedPositionData();
                        }
                    }
                } else {
                    if (createTestQstns.get(activeIndex).getQuestion() != null) {
                        saveCurrentIndexAndGetClickedPositionData();

                    }
                }
                break;

            case R.id.submit_create_qstn:
                saveAndSubmitQuestions();
                break;

            case R.id.add_qstn:
                // Adding is capped at 50 slots. The current form is saved first, and a new empty
                // slot is inserted just after it only if that save passed or skipped. Example: at
                // slot 1 of 3 the new slot becomes 2, the old slot 2 shifts to 3, qstnCount
                // becomes 4 and lastPos 3. pos and activeIndex both move to 2, so the cleared form
                // now belongs to the new slot.
                if (qstnCount >= 50) {
                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Maximum question is 50.");
                } else {
                    saveCurrentIndexData();
                    if (isAllDetailsEntered) {
                        qstnCount++;
                        pos++;
                        activeIndex++;
                        lastPos = qstnCount - 1;
                        // The inserted slot is the shared empty model, so navigation reads it as
                        // unsaved.
                        createTestQstns.add(pos, createTestQstn);
                        numberOfQstnsAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.delete_qstn:
                // At least one slot must remain. Deleting removes slot pos without saving the
                // form. Confirming adjusts the counters and raises isUpdate and isQuestionDeleted,
                // so the next bind of slot activeIndex clears the form and loads the slot that is
                // now at pos.
                if (qstnCount == 1) {
                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Minimum one question should be there.");
                } else {
                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                    alertDialog.setTitle(Html.fromHtml("<font color='#002060'>Delete Question.</font>"));
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(Html.fromHtml("<font color='#727272'>Would you like to delete this question?</font>"));

                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            qstnCount--;
                            lastPos = qstnCount - 1;

                            createTestQstns.remove(pos);

                            // When the removed slot was the last one, pos and activeIndex step
                            // back to the new last slot. Example: with three slots and pos 2,
                            // qstnCount becomes 2 after removal; pos equals it, so both become 1,
                            // as does lastPos. Removing slot 0 of three leaves pos at 0, which now
                            // holds what was slot 1.
                            if (qstnCount == 1) {
                                pos = 0;
                                activeIndex = 0;
                            } else {
                                if (pos == qstnCount) {
                                    pos--;
                                    activeIndex--;
                                }
                            }
                            isUpdate = true;
                            isQuestionDeleted = true;
                            numberOfQstnsAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }

                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    androidx.appcompat.app.AlertDialog alert = alertDialog.create();
                    alert.show();
                }
                break;
        }
    }

    /**
     * Runs from onBindViewHolder for slot activeIndex while isUpdate is set. After a delete it
     * clears the form first when pos and activeIndex match, then loads slot pos and lowers both
     * flags so later binds do not reload. In edit mode this is also how the first fetched question
     * reaches the screen, since activeIndex starts at 0.
     */
    private void getQuestionsAndUpdate() {
        if (isUpdate) {
            if (isQuestionDeleted) {
                if (pos == activeIndex) {
                    resetViews();
                }
            }
            getClickedPositionData();
            isUpdate = false;
            isQuestionDeleted = false;
        }
    }

    /**
     * Builds addedQstnsLists from every slot that has question text, rewriting local image sources
     * in the question and tutor-answer HTML to blob URLs along the way. It then starts the image
     * upload and posts the list when the device reports a connection. The rewritten HTML is stored
     * back on the slot's model.
     */
    private void makeRequestToSendTestQuestions() {
        addedQstnsLists.clear();
        for (int i = 0; i < createTestQstns.size(); i++) {

            // Slots whose question is null or only whitespace, or in which the pattern p finds no
            // match, are left out of the request.
            if (createTestQstns.get(i).getQuestion() == null || createTestQstns.get(i).getQuestion().trim().isEmpty() || !p.matcher(createTestQstns.get(i).getQuestion()).find()) {
                // blank questions are not sent
            } else {
                if (createTestQstns.get(i).getQuestion().contains("<img src")) {

                    String qstn = "";
                    String[] parse_Data = createTestQstns.get(i).getQuestion().split("<img");
                    Arrays.asList(parse_Data);

                    for (int j = 0; j < parse_Data.length; j++) {
                        if (parse_Data[j].contains("src") && !parse_Data[j].contains("https://")) {
                            int url_end = parse_Data[j].indexOf("/>");
                            String src_data = parse_Data[j].substring(0, url_end);
                            String filePath = src_data.substring("src=".length() + 2, src_data.length() - 2);

                            Bitmap filePathh = null;
                            try {
                                filePathh = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(filePath));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            String localPath = MyUtility.saveImageLocallyInline(filePathh);

                            addFileToBlobName(localPath);
                            String file = getFileFromPath(localPath);
                            // The rewritten tag starts with "<img", restoring what the split
                            // removed, and points at the md- thumbnail under thumbnails.
                            // addFileToBlobName records the full image under actualimages with the
                            // same file name.
                            String blob_url = "<img src=\"" + MyUtility.BLOB_URL + "/thumbnails/md-";
                            parse_Data[j] = parse_Data[j].replace(src_data, blob_url + file + "\"");
                        }
                        // Pieces with an https source are not rewritten, but they lost their
                        // "<img" to the split, so it is put back here. The "<img " test keeps a
                        // piece rewritten above from getting a second prefix.
                        if (parse_Data[j].contains("https://") && !parse_Data[j].contains("<img ")) {
                            parse_Data[j] = "<img " + parse_Data[j];
                        }
                    }
                    // The pieces are joined back into one string with nothing between them.
                    qstn = TextUtils.join("", parse_Data);
                    createTestQstns.get(i).setQuestion(qstn);
                    // With no tutor answer, the slot is added as it is. An answer holding images
                    // gets the same source rewrite before the slot is added.
                    if (createTestQstns.get(i).getTutorAnswer() == null || createTestQstns.get(i).getTutorAnswer() == "") {
                        addedQstnsLists.add(createTestQstns.get(i));
                    } else if (createTestQstns.get(i).getTutorAnswer().contains("<img src")) {
                        String tutor_answers = "";
                        String[] parse_Data2 = createTestQstns.get(i).getTutorAnswer().split("<img");
                        Arrays.asList(parse_Data2);

                        for (int j = 0; j < parse_Data2.length; j++) {
                            if (parse_Data2[j].contains("src") && !parse_Data2[j].contains("https://")) {
                                int url_end = parse_Data2[j].indexOf("/>");
                                String src_data = parse_Data2[j].substring(0, url_end);
                                String filePath = src_data.substring("src=".length() + 2, src_data.length() - 2);
                                Bitmap filePathh = null;
                                try {
                                    filePathh = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(filePath));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                String localPath = MyUtility.saveImageLocallyInline(filePathh);
                                addFileToBlobName(localPath);
                                String file = getFileFromPath(localPath);
                                String blob_url = "<img src=\"" + MyUtility.BLOB_URL + "/thumbnails/md-";
                                parse_Data2[j] = parse_Data2[j].replace(src_data, blob_url + file + "\"");
                            }
                            if (parse_Data2[j].contains("https://") && !parse_Data2[j].contains("<img ")) {
                                parse_Data2[j] = "<img " + parse_Data2[j];
                            }
                        }
                        tutor_answers = TextUtils.join("", parse_Data2);
                        createTestQstns.get(i).setTutorAnswer(tutor_answers);
                        addedQstnsLists.add(createTestQstns.get(i));
                    } else {
                        addedQstnsLists.add(createTestQstns.get(i));
                    }
                } else {
                    // The question has no image, but its tutor answer still may, so the answer is
                    // checked the same way.
                    if (createTestQstns.get(i).getTutorAnswer() == null || createTestQstns.get(i).getTutorAnswer() == "") {
                        addedQstnsLists.add(createTestQstns.get(i));
                    } else if (createTestQstns.get(i).getTutorAnswer().contains("<img src")) {
                        String tutor_answers = "";
                        String[] parse_Data3 = createTestQstns.get(i).getTutorAnswer().split("<img");
                        Arrays.asList(parse_Data3);

                        for (int j = 0; j < parse_Data3.length; j++) {
                            if (parse_Data3[j].contains("src") && !parse_Data3[j].contains("https://")) {
                                int url_end = parse_Data3[j].indexOf("/>");
                                String src_data = parse_Data3[j].substring(0, url_end);
                                String filePath = src_data.substring("src=".length() + 2, src_data.length() - 2);
                                Bitmap filePathh = null;
                                try {
                                    filePathh = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(filePath));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                String localPath = MyUtility.saveImageLocallyInline(filePathh);
                                addFileToBlobName(localPath);
                                String file = getFileFromPath(localPath);
                                String blob_url = "<img src=\"" + MyUtility.BLOB_URL + "/thumbnails/md-";
                                parse_Data3[j] = parse_Data3[j].replace(src_data, blob_url + file + "\"");
                            }
                            if (parse_Data3[j].contains("https://") && !parse_Data3[j].contains("<img ")) {
                                parse_Data3[j] = "<img " + parse_Data3[j];
                            }
                        }
                        tutor_answers = TextUtils.join("", parse_Data3);
                        createTestQstns.get(i).setTutorAnswer(tutor_answers);
                        addedQstnsLists.add(createTestQstns.get(i));
                    } else {
                        addedQstnsLists.add(createTestQstns.get(i));
                    }
                }
            }
        }
        // The upload runs on the shared thread pool alongside the post below, which does not wait
        // for it. When no local images were found, no task starts.
        if (imageFilePath != null && imageFilePath.size() > 0) {
            Bid2BringBlobUploads bid2BringBlobUploads = new Bid2BringBlobUploads(imageFilePath, azureUrl);
            bid2BringBlobUploads.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Reached when every slot was skipped as blank, for example a test whose only slot was
        // never filled.
        if (addedQstnsLists.size() == 0) {
            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter atleast 1 qstn.");
        } else {
            // Without a reported connection the method ends here with no message.
            if (getApplicationContext() != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        // The dialog is created only while the field is null and shown for every
                        // send. Every callback below dismisses this same instance.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(CreateTestQuestions.this);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                        }
                        progressDialog.show();

                        GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                        // The edit endpoint is used once existing questions have been fetched, and
                        // the create endpoint otherwise. Both take the whole list as JSON.
                        Call<ResponseBody> createQstnForTest = isQstnsAnsAddedInUpdate ? getDataService.EditTestQstns("application/json", addedQstnsLists) : getDataService.CreateQstnsForTest("application/json", addedQstnsLists);

                        createQstnForTest.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // A body means success: a toast is shown, MyTestNewClass is
                                // started with CLEAR_TOP, and this screen finishes.
                                if (response.body() != null) {
                                    progressDialog.dismiss();
                                    Intent intent;
                                    try {


                                        if (isQstnsAnsAddedInUpdate) {
                                            Toast.makeText(getApplicationContext(), "Test Updated", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Test Created", Toast.LENGTH_SHORT).show();
                                        }
                                        intent = new Intent(CreateTestQuestions.this, MyTestNewClass.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (response.errorBody() != null) {
                                    progressDialog.dismiss();
                                    try {
                                        MyUtility.gimmeToastMessage(CreateTestQuestions.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Dismissed again after every response, including one that has
                                // neither a body nor an error body.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                progressDialog.dismiss();
                                // The count is compared before it is incremented, so two retries
                                // are made. Failures at counts 0 and 1 re-enqueue a clone, and the
                                // third failure, at 2, offers the retry dialog instead. A clone is
                                // needed because a Retrofit Call can be enqueued only once.
                                if (retryCount++ < 2) {
                                    // retry the call
                                    call.clone().enqueue(this);
                                } else {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreateTestQuestions.this);
                                    alertDialog.setTitle("oops,somethimg went wrong!! please retry");
                                    alertDialog.setPositiveButton("Yes", mdialog_Retry_info)
                                            .setNegativeButton("No", mdialog_Retry_info).show();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Yes posts addedQstnsLists again exactly as the last send built it, without rebuilding the
     * list or rewriting images; No only closes the dialog. A timeout on this call offers the same
     * dialog again, and any other failure shows the throwable's text in a toast.
     */
    DialogInterface.OnClickListener mdialog_Retry_info = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {

                case DialogInterface.BUTTON_POSITIVE:
                    if (getApplicationContext() != null) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager != null) {
                            final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                            if (activeNetwork != null && activeNetwork.isConnected()) {
                                if (progressDialog == null) {
                                    progressDialog = new ProgressDialog(CreateTestQuestions.this);
                                    progressDialog.setMessage("Please Wait");
                                    progressDialog.setIndeterminate(true);
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                }

                                GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                                Call<ResponseBody> createQstnForTest = isQstnsAnsAddedInUpdate ? getDataService.EditTestQstns("application/json", addedQstnsLists) : getDataService.CreateQstnsForTest("application/json", addedQstnsLists);
                                createQstnForTest.enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.body() != null) {
                                            progressDialog.dismiss();
                                            Intent intent;
                                            try {


                                                if (isQstnsAnsAddedInUpdate) {
                                                    Toast.makeText(getApplicationContext(), "Test Updated", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "Test Created", Toast.LENGTH_SHORT).show();
                                                }
                                                intent = new Intent(CreateTestQuestions.this, MyTestNewClass.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                finish();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else if (response.errorBody() != null) {
                                            progressDialog.dismiss();
                                            try {
                                                MyUtility.gimmeToastMessage(CreateTestQuestions.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        progressDialog.dismiss();
                                        // A timeout is recognised by searching the throwable's
                                        // text for the exception's class name.
                                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreateTestQuestions.this);
                                            alertDialog.setTitle("oops,somethimg went wrong!! please retry");
                                            alertDialog.setPositiveButton("Yes", mdialog_Retry_info)
                                                    .setNegativeButton("No", mdialog_Retry_info).show();
                                        } else {
                                            Toast.makeText(CreateTestQuestions.this, t.toString(), Toast.LENGTH_LONG).show();
                                        }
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
     * Repeats the send of the list already built, with the same success handling and the same
     * timeout handling as the Yes button of mdialog_Retry_info.
     */
    public void RequestToSubmitQstnsIfTimeOutExcptn() {


        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(CreateTestQuestions.this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<ResponseBody> createQstnForTest = isQstnsAnsAddedInUpdate ? getDataService.EditTestQstns("application/json", addedQstnsLists) : getDataService.CreateQstnsForTest("application/json", addedQstnsLists);

                    createQstnForTest.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response.body() != null) {
                                progressDialog.dismiss();
                                Intent intent;
                                try {


                                    if (isQstnsAnsAddedInUpdate) {
                                        Toast.makeText(getApplicationContext(), "Test Updated", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Test Created", Toast.LENGTH_SHORT).show();
                                    }
                                    intent = new Intent(CreateTestQuestions.this, MyTestNewClass.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (response.errorBody() != null) {
                                progressDialog.dismiss();
                                try {
                                    MyUtility.gimmeToastMessage(CreateTestQuestions.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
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
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreateTestQuestions.this);
                                alertDialog.setTitle("oops,somethimg went wrong!! please retry");
                                alertDialog.setPositiveButton("Yes", mdialog_Retry_info)
                                        .setNegativeButton("No", mdialog_Retry_info).show();
                            } else {
                                Toast.makeText(CreateTestQuestions.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Fetches the test's existing questions by testId. A non-empty reply switches the screen to
     * editing: each question is copied into its own model and the adapter is built. An empty reply
     * falls back to create mode, using the slot count from the intent. Failures retry twice, as in
     * the send, and then offer mdialog_Retry.
     */
    private void makeRequestToGetQstns() {
        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(CreateTestQuestions.this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }

                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The request carries only the test ID.
                    Call<EditTestQstnModel> abc = getDataService.getEditTestQstnInfo("application/json", testId);
                    abc.enqueue(new Callback<EditTestQstnModel>() {
                        @Override
                        public void onResponse(Call<EditTestQstnModel> call, Response<EditTestQstnModel> response) {
                            if (response.body() != null) {
                                progressDialog.dismiss();
                                lsv_testQuestions = new ArrayList<>();
                                lsv_testQuestions.addAll(Arrays.asList(response.body().getControlsData().getLsv_testQuestion()));
                                if (lsv_testQuestions.size() > 0) {
                                    // All four letters are put into the answer spinner up front,
                                    // so getClickedPositionData can find the stored answer of a
                                    // fetched objective question by its label. A label that is not
                                    // in the list would give position -1.
                                    obj_answers.add("A");
                                    obj_answers.add("B");
                                    obj_answers.add("C");
                                    obj_answers.add("D");

                                    title.setText("Edit Test Questions");
                                    // The fetched count replaces the NoOfQstn extra, and lastPos
                                    // follows it.
                                    qstnCount = lsv_testQuestions.size();
                                    lastPos = lsv_testQuestions.size() - 1;
                                    for (int i = 0; i < lsv_testQuestions.size(); i++) {
                                        CreateTestQstnModel testQstnModel = new CreateTestQstnModel();
                                        testQstnModel.setQuestion(lsv_testQuestions.get(i).getQuestion());
                                        testQstnModel.setTutorAnswer(lsv_testQuestions.get(i).getTutorAnswer());
                                        testQstnModel.setQuestionExpiryTime(lsv_testQuestions.get(i).getQuestionExpTime());
                                        // The reason field carries the question type as text; for
                                        // example, type 2 becomes "2". Saving the slot later
                                        // replaces it with an empty reason.
                                        testQstnModel.setReason("" + lsv_testQuestions.get(i).getQuestionType());
                                        testQstnModel.setQue_Options(lsv_testQuestions.get(i).getOptionList());
                                        testQstnModel.setQuestionType(lsv_testQuestions.get(i).getQuestionType());
                                        testQstnModel.setTutorAnswer(lsv_testQuestions.get(i).getTutorAnswer());
                                        testQstnModel.setQuestionMarks(lsv_testQuestions.get(i).getQuestionMarks());
                                        testQstnModel.setTestID(lsv_testQuestions.get(i).getTestID());

                                        // Each fetched slot gets its own model, unlike the shared
                                        // empty model used in create mode.
                                        createTestQstns.add(i, testQstnModel);
                                    }
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CreateTestQuestions.this, LinearLayoutManager.HORIZONTAL, false);
                                    createQstnRecyclerView.setLayoutManager(linearLayoutManager);
                                    numberOfQstnsAdapter = new NumberOfQstnsAdapter();
                                    createQstnRecyclerView.setAdapter(numberOfQstnsAdapter);
                                    // From here on, every send uses the edit endpoint.
                                    isQstnsAnsAddedInUpdate = true;
                                    isExtraImageAdded = false;
                                } else {
                                    // isUpdate is lowered so that binding does not try to load a
                                    // slot, and the shared empty model fills the slots as it does
                                    // in init.
                                    isUpdate = false;
                                    title.setText("Add Test Questions");
                                    for (int i = 0; i < qstnCount; i++) {
                                        createTestQstns.add(i, createTestQstn);
                                    }
                                    lastPos = qstnCount - 1;
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CreateTestQuestions.this, LinearLayoutManager.HORIZONTAL, false);
                                    createQstnRecyclerView.setLayoutManager(linearLayoutManager);
                                    numberOfQstnsAdapter = new NumberOfQstnsAdapter();
                                    createQstnRecyclerView.setAdapter(numberOfQstnsAdapter);
                                }

                            } else if (response.errorBody() != null) {
                                // An error reply shows the server's message. createTestQstns stays
                                // empty and no adapter is set.
                                progressDialog.dismiss();
                                try {
                                    MyUtility.gimmeToastMessage(CreateTestQuestions.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<EditTestQstnModel> call, Throwable t) {
                            progressDialog.dismiss();

                            // Same retry rule as the send: clones at counts 0 and 1, then the
                            // dialog.
                            if (retryCount++ < 2) {
                                // retry the call
                                call.clone().enqueue(this);
                            } else {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreateTestQuestions.this);
                                alertDialog.setTitle("oops,osmethimg went wrong!! please retry");
                                alertDialog.setPositiveButton("Yes", mdialog_Retry)
                                        .setNegativeButton("No", mdialog_Retry).show();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Yes starts the whole fetch again; No closes the dialog.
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
    };

    /**
     * Clears every input and returns the answer spinner to its hint. Clearing ans_A to ans_D runs
     * their watchers, each of which removes one copy of its letter from obj_answers.
     */
    public void resetViews() {
        qstnWithText.getARE().setText("");
        addMarks.setText("");
        qstnWithObjective.getARE().setText("");
        ansWithText.getARE().setText("");
        ans_A.setText("");
        ans_B.setText("");
        ans_C.setText("");
        ans_D.setText("");
        selectObjAns.setSelection(0);
    }

    /**
     * From Build.VERSION_CODES.M on, runtime permissions are checked first. A missing permission
     * is requested inside checkCameraAndStoragePermission, and the chooser then opens from
     * onRequestPermissionsResult once all three are granted. Older versions open the chooser
     * straight away.
     */
    private void askForPermissionAndGetImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCameraAndStoragePermission()) {
                proceedToTakeImage();
            } else {
                if (!isFirstTime) {
                    MyUtility.gimmeSnackBarForPermission(this, mainLyt, getString(R.string.permission_denied));
                }
            }
        } else {
            proceedToTakeImage();
        }
    }

    /**
     * Opens a transparent, full-screen chooser dialog. The camera choice writes the photo to a new
     * file through a FileProvider URI kept in captureUri, because a camera given EXTRA_OUTPUT
     * returns no image data. The gallery choice picks from the shared image store. Either choice
     * closes the dialog, and the result arrives in onActivityResult.
     */
    private void proceedToTakeImage() {
        final Dialog dialog = new Dialog(CreateTestQuestions.this);
        dialog.setContentView(R.layout.pic_camera_gallery_layout);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window attributes are copied, widened to fill the screen, and applied after the
        // dialog is shown.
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

                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    // If the file cannot be created, the exception is swallowed and the camera is
                    // not launched, but the dialog still closes.
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                    }

                    // Continue only if the file was successfully created
                    if (photoFile != null) {
                        // The authority is the package name plus ".fileprovider", which must match
                        // the FileProvider declared for the app.
                        captureUri = FileProvider.getUriForFile(CreateTestQuestions.this, getPackageName() + ".fileprovider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                captureUri);
                        // The result comes back under CHOICE_AVATAR_FROM_CAMERA, where
                        // onActivityResult wraps captureUri in a new Intent for the editor.
                        startActivityForResult(takePictureIntent, CHOICE_AVATAR_FROM_CAMERA);
                    }
                }
                dialog.dismiss();
            }
        });

        fromGallery.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, CHOICE_AVATAR_FROM_GALLERY);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns true only when all three permissions are granted. Otherwise both remaining branches
     * request all three at once and return false, leaving isFirstTime true.
     */
    public boolean checkCameraAndStoragePermission() {
        if ((ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[0]) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[1]) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[2]) == PackageManager.PERMISSION_GRANTED)) {
            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[0])
                || ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[1])
                || ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[2])) {
            ActivityCompat.requestPermissions(this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);

        } else {
            ActivityCompat.requestPermissions(this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
        }
        isFirstTime = true;
        return false;
    }

    /**
     * Creates an empty .jpg in the app's own external pictures directory, named from "JPEG_", a
     * yyyyMMdd_HHmmss timestamp and an underscore. createTempFile adds a unique number before the
     * suffix, so files created in the same second still differ. The absolute path is kept in
     * mCurrentPhotoPath. If getExternalFilesDir returns null, createTempFile uses the default
     * temporary directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Every result goes to the editor that last gained focus, which is the question editor until
     * another editor takes focus. A camera result carries no data, so the photo's file is handed on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (activeARE != null) {
            activeARE.onActivityResult(requestCode, resultCode, requestCode == CHOICE_AVATAR_FROM_CAMERA ? new Intent().setData(captureUri) : data);
        }
        if (requestCode == 9 && resultCode == RESULT_OK) {
            showKeyboard();
        }
    }

    /**
     * Registers one image for upload. Example: "/a/b/pic.jpg" adds that path to imageFilePath, and
     * BLOB_URL + "/actualimages/pic.jpg" to both imageFileUrl and azureUrl, so index i of each
     * list refers to the same file.
     */
    private void addFileToBlobName(String filePath) {

        String[] getFileName = filePath.split("/");
        String name_file = getFileName[getFileName.length - 1];

        imageFilePath.add(filePath);

        String blob_url = MyUtility.BLOB_URL + "/actualimages/";
        String url = blob_url + name_file;
        imageFileUrl.add(url);
        azureUrl.add(url);
    }

    /**
     * Returns the last path segment; for example, "/a/b/pic.jpg" gives "pic.jpg".
     */
    private String addFile(String filePath) {
        String getFileName[] = filePath.split("/");
        String name_file = getFileName[getFileName.length - 1];
        String name = name_file;

        return name;
    }

    /**
     * Returns the last path segment minus its first three characters, the length of "TQ_". For
     * example, "/a/TQ_pic.jpg" gives "pic.jpg". A segment shorter than three characters throws.
     */
    private String getFile(String filePath) {
        String getFileName[] = filePath.split("/");
        String name_file = getFileName[getFileName.length - 1];
        String tutor_name = name_file.substring("TQ_".length());
        return tutor_name;
    }

    /**
     * The last path segment, used as the blob file name in the rewritten image tags. A path
     * without "/" is returned whole.
     */
    private String getFileFromPath(String filePath) {

        String[] getFileName = filePath.split("/");
        return getFileName[getFileName.length - 1];
    }

    /**
     * Supplies no drawable for any source.
     */
    @Override
    public Drawable getDrawable(String source) {
        return null;
    }

    /**
     * Inserts the bitmap into the device's image store under the title "title" and parses the
     * location string that the insert returns.
     */
    public Uri getImageUri(Bitmap inImage, Bitmap.CompressFormat format, int size) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        inImage.compress(format, size, byteArrayBitmapStream);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "title", null);
        return Uri.parse(path);
    }

    /**
     * Drops one trailing character: "abc" gives "ab", and both null and "" give "".
     */
    public String removeLastCharacter(String str) {
        String result = null;
        if ((str != null) && (str.length() > 0)) {
            result = str.substring(0, str.length() - 1);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * havePermissions ends true only if every result is granted, and the first denial stops the
     * scan. An empty result array, as when the request is interrupted, also leaves it false and
     * shows the denial snackbar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_AND_STORAGE_PERMISSION: {
                boolean havePermissions = false;
                for (int result : grantResults) {
                    // Check if request is granted or not
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        havePermissions = true;
                    } else {
                        havePermissions = false;
                        // The only place where isFirstTime is lowered.
                        isFirstTime = false;
                        break;
                    }
                }
                if (havePermissions) {
                    proceedToTakeImage();
                } else {
                    MyUtility.gimmeSnackBarForPermission(this, mainLyt, getString(R.string.permission_denied));
                }
            }
            break;
        }
    }

    /**
     * toggleSoftInput toggles, so tapping a keyboard icon while the keyboard is up hides it.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @SuppressLint("NewApi")
    public void saveCurrentIndexData() {
        ArrayList<String> options = new ArrayList<>();

        CreateTestQstnModel addQuestion = new CreateTestQstnModel();
        addQuestion.setTestID(testId);
        addQuestion.setReason("");
        String grade = addMarks.getText().toString();
        // Only the exact text "0" counts as zero, so "0.0" passes and is stored as 0.0. Example:
        // "" asks for grade points, "0" says marks must not be zero, and "5" is stored as 5.0.
        if (grade.isEmpty()) {
            isMarksAdded = false;
            isZeroMarksAdded = false;
        } else {
            if (grade.equalsIgnoreCase("0")) {
                isZeroMarksAdded = false;
                isMarksAdded = true;
            } else {
                isMarksAdded = true;
                isZeroMarksAdded = true;
            }
        }

        // Objective questions are type 2. Options are collected in A to D order, skipping fields
        // that are blank after trimming, and each is stored with its untrimmed text.
        if (qstnTypeValue) {
            options.clear();
            addQuestion.setQuestionType(2);
            String qstn_text = qstnWithObjective.getHtml();
            addQuestion.setQuestion(qstn_text);
            if (!ans_A.getText().toString().trim().equals("") && !ans_A.getText().toString().trim().isEmpty()) {
                options.add(ans_A.getText().toString());
            }
            if (!ans_B.getText().toString().trim().equals("") && !ans_B.getText().toString().trim().isEmpty()) {
                options.add(ans_B.getText().toString());
            }
            if (!ans_C.getText().toString().trim().equals("") && !ans_C.getText().toString().trim().isEmpty()) {
                options.add(ans_C.getText().toString());
            }
            if (!ans_D.getText().toString().trim().equals("") && !ans_D.getText().toString().trim().isEmpty()) {
                options.add(ans_D.getText().toString());
            }
            // The tutor answer of an objective question is the spinner label, for example "B", not
            // the option text.
            String answer = objAns;
            addQuestion.setTutorAnswer(answer);


            // Only these exact strings count as an empty question: an empty body, or one paragraph
            // holding a single space preceded by zero to eight &nbsp; entities. Case is ignored.
            // Any other markup counts as content.
            if (qstn_text.equalsIgnoreCase("<html><body></body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p> </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
            ) {
                // With nothing in the question and no options, the form counts as untouched, and
                // the type spinner returns to text for the next slot.
                if (options.size() <= 0) {
                    // an empty question without options is skipped, not saved
                    activeIndex = pos;
                    isAllDetailsEntered = true;
                    textOrObj.setSelection(0);
                    qstnTypeValue = false;
                    numberOfQstnsAdapter.notifyDataSetChanged();
                } else {
                    // A question with no text but some filled options fails, and pos returns to
                    // activeIndex so the user stays on this slot.
                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                    isAllDetailsEntered = false;
                    pos = activeIndex;
                }
            } else if (options.size() < 2) {
                MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add minimum 2 options");
                isAllDetailsEntered = false;
                pos = activeIndex;
            } else {
                // Options are compacted, so checking field i for each i below the option count
                // forces the filled fields to start at A with no gaps. Example: A empty with B and
                // C filled gives two options, and i 0 finds A blank. A, B and D filled gives three
                // options, and i 2 finds C blank. Each blank found shows its own snackbar.
                boolean incase = true;
                if (options.size() >= 2) {
                    for (int i = 0; i < options.size(); i++) {
                        switch (i) {
                            case 0:
                                if (ans_A.getText().toString().trim().isEmpty()) {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option A");
                                    incase = false;
                                }
                                break;
                            case 1:
                                if (ans_B.getText().toString().trim().isEmpty()) {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option B");
                                    incase = false;
                                }
                                break;
                            case 2:
                                if (ans_C.getText().toString().trim().isEmpty()) {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option C");
                                    incase = false;
                                }
                                break;
                            case 3:
                                if (ans_D.getText().toString().trim().isEmpty()) {
                                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option D");
                                    incase = false;
                                }
                                break;
                        }
                    }
                    if (incase) {
                        // Marks are checked only after the options pass.
                        if (isMarksAdded && isZeroMarksAdded) {
                            addQuestion.setQuestionMarks(Double.valueOf(grade));
                            addQuestion.setQue_Options(options);
                            // The slot gets a new model; the shared empty model used for unsaved
                            // slots is left unchanged.
                            createTestQstns.set(activeIndex, addQuestion);
                            activeIndex = pos;
                            setIndex = true;
                            isAllDetailsEntered = true;
                            resetViews();
                            backQstn.setVisibility(View.VISIBLE);
                            qstnTypeValue = false;
                            textOrObj.setSelection(0);
                            numberOfQstnsAdapter.notifyDataSetChanged();
                        } else if (!isMarksAdded && !isZeroMarksAdded) {
                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                            pos = activeIndex;
                            setIndex = false;
                            isAllDetailsEntered = false;
                            if (activeIndex == 0) {
                                backQstn.setVisibility(View.GONE);
                            } else {
                                backQstn.setVisibility(View.VISIBLE);
                            }
                        } else {
                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks should not be zero");
                            pos = activeIndex;
                            setIndex = false;
                            isAllDetailsEntered = false;
                            if (activeIndex == 0) {
                                backQstn.setVisibility(View.GONE);
                            } else {
                                backQstn.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // An option gap was found above; the slot stays unsaved, as in the other
                        // failures.
                        pos = activeIndex;
                        setIndex = false;
                        if (activeIndex == 0) {
                            backQstn.setVisibility(View.GONE);
                        } else {
                            backQstn.setVisibility(View.VISIBLE);
                        }
                        isAllDetailsEntered = false;
                    }
                }
            }
        } else {
            // Text questions are type 1 and store the answer editor's HTML as the tutor answer.
            addQuestion.setQuestionType(1);
            String qstn_text = qstnWithText.getHtml();
            addQuestion.setQuestion(qstn_text);
            String answer = ansWithText.getHtml();
            addQuestion.setTutorAnswer(answer);
            if (qstn_text.equalsIgnoreCase("<html><body></body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p> </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
            ) {
                // Only an answer equal to the empty-body HTML lets an empty question be skipped.
                // Any other answer markup, even whitespace, asks for the question instead.
                if (answer.equalsIgnoreCase("<html><body></body></html>")) {
                    // an empty question without an answer is skipped, not saved
                    activeIndex = pos;
                    isAllDetailsEntered = true;
                    numberOfQstnsAdapter.notifyDataSetChanged();
                } else {
                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                    isAllDetailsEntered = false;
                    pos = activeIndex;
                }
            } else {
                // A text question with content is stored whatever its answer holds, as long as the
                // marks pass.
                if (isMarksAdded && isZeroMarksAdded) {
                    addQuestion.setQuestionMarks(Double.valueOf(grade));
                    createTestQstns.set(activeIndex, addQuestion);
                    activeIndex = pos;
                    resetViews();
                    numberOfQstnsAdapter.notifyDataSetChanged();
                    isAllDetailsEntered = true;
                } else if (!isMarksAdded && !isZeroMarksAdded) {
                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                    pos = activeIndex;
                    isAllDetailsEntered = false;
                    if (activeIndex == 0) {
                        backQstn.setVisibility(View.GONE);
                    } else {
                        backQstn.setVisibility(View.VISIBLE);
                    }
                } else {
                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks should not be zero");
                    pos = activeIndex;
                    isAllDetailsEntered = false;
                    if (activeIndex == 0) {
                        backQstn.setVisibility(View.GONE);
                    } else {
                        backQstn.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Loads slot pos into the form: the type spinner, the marks and the question HTML, plus the
     * option fields and the selected answer for objective questions. The type spinner is rebuilt
     * first. setTypeOfQstn is raised before the objective type is selected, so the listener does
     * not clear the fields filled below.
     */
    public void getClickedPositionData() {
        selectQstnType();
        CreateTestQstnModel model = createTestQstns.get(pos);
        // Options are read item by item, so an option's own commas are kept. The extra spaces are
        // trimmed when the fields are filled.
        options = model.getQue_Options() == null ? new String[0] : model.getQue_Options().toArray(new String[0]);
        typeOfQstn = model.getQuestionType();

        // Type 1 selects the text label and type 2 the objective one. Any other value leaves the
        // spinner and qstnTypeValue as they were.
        if (typeOfQstn == 1) {
            textOrObj.setSelection(0);
            qstnTypeValue = false;
        } else if (typeOfQstn == 2) {
            setTypeOfQstn = true;
            textOrObj.setSelection(1);
            qstnTypeValue = true;
        }
        Double grade = model.getQuestionMarks();
        if (grade == null) {
            addMarks.setText("");
        } else {
            // The grade is shown in Double form, so 5 becomes "5.0", which Double.valueOf reads
            // back on the next save.
            addMarks.setText(String.valueOf(grade));
        }

        if (model.getQuestionType() == 1) {
            qstnLayout.setVisibility(View.VISIBLE);
            card_text_layout.setVisibility(View.VISIBLE);
            objectiveLayout.setVisibility(View.GONE);
            writeAnsLayoutText.setVisibility(View.VISIBLE);
            writeAnsLayoutObjective.setVisibility(View.GONE);
            // The editors rebuild their content from the stored HTML; type 1 uses the text
            // question editor and the answer editor.
            qstnWithText.fromHtml(model.getQuestion());
            ansWithText.fromHtml(model.getTutorAnswer());
        } else if (model.getQuestionType() == 2) {
            qstnLayout.setVisibility(View.GONE);
            card_text_layout.setVisibility(View.GONE);
            objectiveLayout.setVisibility(View.VISIBLE);
            writeAnsLayoutText.setVisibility(View.GONE);
            writeAnsLayoutObjective.setVisibility(View.VISIBLE);
            // An objective question's text goes into the separate objective editor.
            qstnWithObjective.fromHtml(model.getQuestion());

            // Two or three options fill A and B, or A to C, and clear the rest. Any other count is
            // read as four, so such a slot must hold at least four options. Options are trimmed
            // here.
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
            // Setting the option fields just above ran their watchers, so obj_answers already
            // lists the letters now filled when the stored label, for example "C", is looked up.
            // ArrayAdapter.getPosition gives -1 for a label that is not in the list.
            String answerPosition = model.getTutorAnswer();
            int position = ans_select.getPosition(answerPosition);
            selectObjAns.setSelection(position);
        }

        // While isUpdate is set, this method runs from inside onBindViewHolder, where RecyclerView
        // does not allow notifying the adapter, so the redraw is skipped.
        if (!isUpdate) {
            numberOfQstnsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Records this slot's images, validates and stores the form into slot activeIndex the way
     * saveCurrentIndexData does, then loads slot pos while setIndex is true. Navigation uses it
     * when the target slot already holds a question. It leaves isAllDetailsEntered alone and marks
     * failure by lowering setIndex instead.
     */
    @SuppressLint("NewApi")
    public void saveCurrentIndexAndGetClickedPositionData() {

        ArrayList<String> imgUrl = new ArrayList<String>();
        // The slot's image list becomes what was stored for it plus finalImageUrl, which is then
        // emptied. With isExtraImageAdded raised, only the stored list is kept.
        if (ImageUrl.containsKey(activeIndex)) {
            imgUrl.addAll(ImageUrl.get(activeIndex));
        }
        if (isQstnsAnsAddedInUpdate && !isExtraImageAdded) {
            imgUrl.addAll(finalImageUrl);
            ImageUrl.put(activeIndex, imgUrl);
            finalImageUrl.clear();
        } else if (!isExtraImageAdded) {
            imgUrl.addAll(finalImageUrl);
            ImageUrl.put(activeIndex, imgUrl);
            finalImageUrl.clear();
        } else {
            ImageUrl.put(activeIndex, imgUrl);
        }

        ArrayList<String> options = new ArrayList<>();

        CreateTestQstnModel addQuestion = new CreateTestQstnModel();
        addQuestion.setTestID(testId);
        addQuestion.setReason("");

        String grade = addMarks.getText().toString();

        if (grade.isEmpty()) {
            isMarksAdded = false;
            isZeroMarksAdded = false;
        } else {
            if (grade.equalsIgnoreCase("0")) {
                isMarksAdded = true;
                isZeroMarksAdded = false;
            } else {
                isZeroMarksAdded = true;
                isMarksAdded = true;
            }
        }
        if (qstnTypeValue) {
            addQuestion.setQuestionType(2);
            String qstn_text = qstnWithObjective.getHtml();
            addQuestion.setQuestion(qstn_text);
            if (!ans_A.getText().toString().trim().equals("") && !ans_A.getText().toString().trim().isEmpty()) {
                options.add(ans_A.getText().toString());
            }
            if (!ans_B.getText().toString().trim().equals("") && !ans_B.getText().toString().trim().isEmpty()) {
                options.add(ans_B.getText().toString());
            }
            if (!ans_C.getText().toString().trim().equals("") && !ans_C.getText().toString().trim().isEmpty()) {
                options.add(ans_C.getText().toString());
            }
            if (!ans_D.getText().toString().trim().equals("") && !ans_D.getText().toString().trim().isEmpty()) {
                options.add(ans_D.getText().toString());
            }
            String answer = objAns;
            addQuestion.setTutorAnswer(answer);
            // Same empty-question check as in saveCurrentIndexData. Here an empty question with
            // some options lowers setIndex, so no other slot is loaded.
            if (qstn_text.equalsIgnoreCase("<html><body></body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p> </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")) {
                if (options.size() <= 0) {
                    // an empty question without options is skipped, not saved
                    activeIndex = pos;
                    setIndex = true;
                    textOrObj.setSelection(0);
                    qstnTypeValue = false;
                    numberOfQstnsAdapter.notifyDataSetChanged();
                } else {
                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                    pos = activeIndex;
                    setIndex = false;
                }
            } else if (options.size() < 2) {
                MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add minimum 2 options");
                pos = activeIndex;
                setIndex = false;
                if (activeIndex == 0) {
                    backQstn.setVisibility(View.GONE);
                } else {
                    backQstn.setVisibility(View.VISIBLE);
                }
            } else if (options.size() >= 2) {
                boolean incase = true;
                // Same gap check as in saveCurrentIndexData: the filled options must start at A
                // and leave no gaps.
                for (int i = 0; i < options.size(); i++) {
                    switch (i) {
                        case 0:
                            if (ans_A.getText().toString().trim().isEmpty()) {
                                MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option A");
                                incase = false;
                            }
                            break;
                        case 1:
                            if (ans_B.getText().toString().trim().isEmpty()) {
                                MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option B");
                                incase = false;
                            }
                            break;
                        case 2:
                            if (ans_C.getText().toString().trim().isEmpty()) {
                                MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option C");
                                incase = false;
                            }
                            break;
                        case 3:
                            if (ans_D.getText().toString().trim().isEmpty()) {
                                MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option D");
                                incase = false;
                            }
                            break;
                    }
                }
                if (incase) {
                    if (isMarksAdded && isZeroMarksAdded) {
                        addQuestion.setQuestionMarks(Double.valueOf(grade));
                        addQuestion.setQue_Options(options);
                        createTestQstns.set(activeIndex, addQuestion);
                        activeIndex = pos;
                        setIndex = true;
                        resetViews();
                        backQstn.setVisibility(View.VISIBLE);
                        qstnTypeValue = false;
                        textOrObj.setSelection(0);
                        numberOfQstnsAdapter.notifyDataSetChanged();
                    } else if (!isMarksAdded && !isZeroMarksAdded) {
                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                        pos = activeIndex;
                        setIndex = false;
                        if (activeIndex == 0) {
                            backQstn.setVisibility(View.GONE);
                        } else {
                            backQstn.setVisibility(View.VISIBLE);
                        }
                        numberOfQstnsAdapter.notifyDataSetChanged();
                    } else {
                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks should not be zero");
                        pos = activeIndex;
                        setIndex = false;
                        if (activeIndex == 0) {
                            backQstn.setVisibility(View.GONE);
                        } else {
                            backQstn.setVisibility(View.VISIBLE);
                        }
                        numberOfQstnsAdapter.notifyDataSetChanged();
                    }
                } else {
                    pos = activeIndex;
                    setIndex = false;
                    if (activeIndex == 0) {
                        backQstn.setVisibility(View.GONE);
                    } else {
                        backQstn.setVisibility(View.VISIBLE);
                    }
                    numberOfQstnsAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Text path as in saveCurrentIndexData, but failures lower setIndex instead of
            // isAllDetailsEntered.
            addQuestion.setQuestionType(1);
            String qstn_text = qstnWithText.getHtml();
            addQuestion.setQuestion(qstn_text);
            String answer = ansWithText.getHtml();
            addQuestion.setTutorAnswer(answer);

            if (qstn_text.equalsIgnoreCase("<html><body></body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p> </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
            ) {
                // An empty text form that is skipped here does not touch setIndex, so whether slot
                // pos is loaded afterwards depends on the value left by the previous save.
                if (answer.equalsIgnoreCase("<html><body></body></html>")) {
                    // an empty question without an answer is skipped, not saved
                    activeIndex = pos;
                } else {
                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                    pos = activeIndex;
                    setIndex = false;
                }
            } else {

                if (isMarksAdded && isZeroMarksAdded) {
                    addQuestion.setQuestionMarks(Double.valueOf(grade));
                    createTestQstns.set(activeIndex, addQuestion);
                    activeIndex = pos;
                    resetViews();
                    setIndex = true;
                    numberOfQstnsAdapter.notifyDataSetChanged();
                } else if (!isMarksAdded && !isZeroMarksAdded) {
                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                    pos = activeIndex;
                    setIndex = false;
                    if (activeIndex == 0) {
                        backQstn.setVisibility(View.GONE);
                    } else {
                        backQstn.setVisibility(View.VISIBLE);
                    }
                    numberOfQstnsAdapter.notifyDataSetChanged();
                } else {
                    MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks should not be zero");
                    pos = activeIndex;
                    setIndex = false;
                    if (activeIndex == 0) {
                        backQstn.setVisibility(View.GONE);
                    } else {
                        backQstn.setVisibility(View.VISIBLE);
                    }
                    numberOfQstnsAdapter.notifyDataSetChanged();
                }
            }
        }

        // Loading happens only while setIndex is true; after a failure the invalid form stays on
        // screen for correction.
        if (setIndex) {
            getClickedPositionData();
        }
    }

    /**
     * Runs only when the form shows the last slot; at any other slot it does nothing. Both
     * branches, for an unsaved and a saved last slot, record images and validate as
     * saveCurrentIndexAndGetClickedPositionData does. A pass stores the slot and calls
     * makeRequestToSendTestQuestions instead of loading another slot. An empty last form is left
     * out and the rest is sent; a failure shows a snackbar and sends nothing.
     */
    @SuppressLint("NewApi")
    public void saveAndSubmitQuestions() {

        if (activeIndex == lastPos) {
            if (createTestQstns.get(pos).getQuestion() == null) {
                ArrayList<String> options = new ArrayList<>();

                ArrayList<String> imgUrl = new ArrayList<String>();
                if (ImageUrl.containsKey(activeIndex)) {
                    imgUrl.addAll(ImageUrl.get(activeIndex));
                }
                if (isQstnsAnsAddedInUpdate && !isExtraImageAdded) {
                    imgUrl.addAll(finalImageUrl);
                    ImageUrl.put(activeIndex, imgUrl);
                    finalImageUrl.clear();
                } else if (!isExtraImageAdded) {
                    imgUrl.addAll(finalImageUrl);
                    ImageUrl.put(activeIndex, imgUrl);
                    finalImageUrl.clear();
                } else {
                    ImageUrl.put(activeIndex, imgUrl);
                }

                CreateTestQstnModel addQuestion = new CreateTestQstnModel();
                addQuestion.setTestID(testId);
                addQuestion.setReason("");

                String grade = addMarks.getText().toString();

                if (grade.isEmpty()) {
                    isMarksAdded = false;
                    isZeroMarksAdded = false;
                } else {
                    if (grade.equalsIgnoreCase("0")) {
                        isMarksAdded = true;
                        isZeroMarksAdded = false;
                    } else {
                        isZeroMarksAdded = true;
                        isMarksAdded = true;
                    }
                }
                // Objective form of the last slot. A pass is stored and sent; failures keep pos at
                // the last slot.
                if (qstnTypeValue) {
                    options.clear();
                    addQuestion.setQuestionType(2);
                    String qstn_text = qstnWithObjective.getHtml();
                    addQuestion.setQuestion(qstn_text);
                    if (!ans_A.getText().toString().trim().equals("") && !ans_A.getText().toString().trim().isEmpty()) {
                        options.add(ans_A.getText().toString());
                    }
                    if (!ans_B.getText().toString().trim().equals("") && !ans_B.getText().toString().trim().isEmpty()) {
                        options.add(ans_B.getText().toString());
                    }
                    if (!ans_C.getText().toString().trim().equals("") && !ans_C.getText().toString().trim().isEmpty()) {
                        options.add(ans_C.getText().toString());
                    }
                    if (!ans_D.getText().toString().trim().equals("") && !ans_D.getText().toString().trim().isEmpty()) {
                        options.add(ans_D.getText().toString());
                    }
                    String answer = objAns;
                    addQuestion.setTutorAnswer(answer);

                    if (qstn_text.equalsIgnoreCase("<html><body></body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p> </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")) {
                        if (options.size() <= 0) {
                            // an empty last question without options is left out of the submission
                            activeIndex = pos;
                            makeRequestToSendTestQuestions();
                        } else {
                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                            pos = activeIndex;
                        }
                    } else if (options.size() < 2) {
                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add minimum 2 options");
                        pos = activeIndex;
                        if (activeIndex == 0) {
                            backQstn.setVisibility(View.GONE);
                        } else {
                            backQstn.setVisibility(View.VISIBLE);
                        }
                    } else if (options.size() >= 2) {
                        boolean incase = true;
                        for (int i = 0; i < options.size(); i++) {
                            switch (i) {
                                case 0:
                                    if (ans_A.getText().toString().trim().isEmpty()) {
                                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option A");
                                        incase = false;
                                    }
                                    break;
                                case 1:
                                    if (ans_B.getText().toString().trim().isEmpty()) {
                                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option B");
                                        incase = false;
                                    }
                                    break;
                                case 2:
                                    if (ans_C.getText().toString().trim().isEmpty()) {
                                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option C");
                                        incase = false;
                                    }
                                    break;
                                case 3:
                                    if (ans_D.getText().toString().trim().isEmpty()) {
                                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option D");
                                        incase = false;
                                    }
                                    break;
                            }
                        }
                        if (incase) {
                            if (isMarksAdded && isZeroMarksAdded) {
                                // The last slot is stored before the send, because
                                // makeRequestToSendTestQuestions reads every question from
                                // createTestQstns.
                                addQuestion.setQuestionMarks(Double.valueOf(grade));
                                addQuestion.setQue_Options(options);
                                createTestQstns.set(activeIndex, addQuestion);
                                makeRequestToSendTestQuestions();
                            } else if (!isMarksAdded && !isZeroMarksAdded) {
                                MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                                pos = activeIndex;
                            } else {
                                MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks should not be zero");
                                pos = activeIndex;
                            }
                        } else {
                            pos = activeIndex;
                            setIndex = false;
                            if (activeIndex == 0) {
                                backQstn.setVisibility(View.GONE);
                            } else {
                                backQstn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // Text form of the last slot, validated by the same empty-question and marks
                    // rules.
                    addQuestion.setQuestionType(1);
                    String qstn_text = qstnWithText.getHtml();
                    addQuestion.setQuestion(qstn_text);
                    String answer = ansWithText.getHtml();
                    addQuestion.setTutorAnswer(answer);

                    if (qstn_text.equalsIgnoreCase("<html><body></body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p> </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    ) {
                        if (answer.equalsIgnoreCase("<html><body></body></html>")) {
                            // an empty last question without an answer is left out of the submission
                            makeRequestToSendTestQuestions();
                        } else {
                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                            pos = activeIndex;
                        }
                    } else {
                        // On a failure here a snackbar is shown and pos is not touched.
                        if (isMarksAdded && isZeroMarksAdded) {
                            addQuestion.setQuestionMarks(Double.valueOf(grade));
                            createTestQstns.set(activeIndex, addQuestion);
                            makeRequestToSendTestQuestions();
                        } else if (!isMarksAdded && !isZeroMarksAdded) {
                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                        } else {
                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks should not be zero");
                        }
                    }
                }
            } else if (createTestQstns.get(pos).getQuestion() != null) {

                // Same steps as above for a last slot that already holds a question. The form is
                // validated again, so edits made after loading the slot are what gets sent.
                ArrayList<String> options = new ArrayList<>();

                ArrayList<String> imgUrl = new ArrayList<String>();
                if (ImageUrl.containsKey(activeIndex)) {
                    imgUrl.addAll(ImageUrl.get(activeIndex));
                }
                if (isQstnsAnsAddedInUpdate && !isExtraImageAdded) {
                    imgUrl.addAll(finalImageUrl);
                    ImageUrl.put(activeIndex, imgUrl);
                    finalImageUrl.clear();
                } else if (!isExtraImageAdded) {
                    imgUrl.addAll(finalImageUrl);
                    ImageUrl.put(activeIndex, imgUrl);
                    finalImageUrl.clear();
                } else {
                    ImageUrl.put(activeIndex, imgUrl);
                }

                CreateTestQstnModel addQuestion = new CreateTestQstnModel();
                addQuestion.setTestID(testId);
                addQuestion.setReason("");

                String grade = addMarks.getText().toString();

                if (grade.isEmpty()) {
                    isMarksAdded = false;
                    isZeroMarksAdded = false;
                } else {
                    if (grade.equalsIgnoreCase("0")) {
                        isMarksAdded = true;
                        isZeroMarksAdded = false;
                    } else {
                        isZeroMarksAdded = true;
                        isMarksAdded = true;
                    }
                }
                if (qstnTypeValue) {
                    options.clear();
                    addQuestion.setQuestionType(2);
                    String qstn_text = qstnWithObjective.getHtml();
                    addQuestion.setQuestion(qstn_text);
                    if (!ans_A.getText().toString().trim().equals("") && !ans_A.getText().toString().trim().isEmpty()) {
                        options.add(ans_A.getText().toString());
                    }
                    if (!ans_B.getText().toString().trim().equals("") && !ans_B.getText().toString().trim().isEmpty()) {
                        options.add(ans_B.getText().toString());
                    }
                    if (!ans_C.getText().toString().trim().equals("") && !ans_C.getText().toString().trim().isEmpty()) {
                        options.add(ans_C.getText().toString());
                    }
                    if (!ans_D.getText().toString().trim().equals("") && !ans_D.getText().toString().trim().isEmpty()) {
                        options.add(ans_D.getText().toString());
                    }
                    String answer = objAns;
                    addQuestion.setTutorAnswer(answer);
                    if (qstn_text.equalsIgnoreCase("<html><body></body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p> </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")) {
                        if (options.size() <= 0) {
                            // an empty last question without options is left out of the submission
                            activeIndex = pos;
                            makeRequestToSendTestQuestions();
                        } else {
                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                            pos = activeIndex;
                        }
                    } else if (options.size() < 2) {
                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add minimum 2 options");
                        pos = activeIndex;
                        if (activeIndex == 0) {
                            backQstn.setVisibility(View.GONE);
                        } else {
                            backQstn.setVisibility(View.VISIBLE);
                        }
                    } else if (options.size() >= 2) {
                        boolean incase = true;
                        for (int i = 0; i < options.size(); i++) {
                            switch (i) {
                                case 0:
                                    if (ans_A.getText().toString().trim().isEmpty()) {
                                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option A");
                                        incase = false;
                                    }
                                    break;
                                case 1:
                                    if (ans_B.getText().toString().trim().isEmpty()) {
                                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option B");
                                        incase = false;
                                    }
                                    break;
                                case 2:
                                    if (ans_C.getText().toString().trim().isEmpty()) {
                                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option C");
                                        incase = false;
                                    }
                                    break;
                                case 3:
                                    if (ans_D.getText().toString().trim().isEmpty()) {
                                        MyUtility.gimmeSnackBarWithAction(mainLyt, "Please add option D");
                                        incase = false;
                                    }
                                    break;
                            }
                        }
                        if (incase) {
                            if (isMarksAdded && isZeroMarksAdded) {
                                addQuestion.setQuestionMarks(Double.valueOf(grade));
                                addQuestion.setQue_Options(options);
                                createTestQstns.set(activeIndex, addQuestion);
                                makeRequestToSendTestQuestions();
                            } else if (!isMarksAdded && !isZeroMarksAdded) {
                                MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                                pos = activeIndex;
                            } else {
                                MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks shoud not be zero");
                                pos = activeIndex;
                            }
                        } else {
                            pos = activeIndex;
                            setIndex = false;
                            if (activeIndex == 0) {
                                backQstn.setVisibility(View.GONE);
                            } else {
                                backQstn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    addQuestion.setQuestionType(1);
                    String qstn_text = qstnWithText.getHtml();
                    addQuestion.setQuestion(qstn_text);
                    String answer = ansWithText.getHtml();
                    addQuestion.setTutorAnswer(answer);
                    if (qstn_text.equalsIgnoreCase("<html><body></body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p> </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                            || qstn_text.equalsIgnoreCase("<html><body><p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; </p>\n</body></html>")
                    ) {
                        if (answer.equalsIgnoreCase("<html><body></body></html>")) {
                            // an empty last question without an answer is left out of the submission
                            makeRequestToSendTestQuestions();
                        } else {
                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter question");
                            pos = activeIndex;
                        }
                    } else {
                        if (isMarksAdded && isZeroMarksAdded) {
                            addQuestion.setQuestionMarks(Double.valueOf(grade));
                            createTestQstns.set(activeIndex, addQuestion);
                            makeRequestToSendTestQuestions();
                        } else if (!isMarksAdded && !isZeroMarksAdded) {
                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Please enter grade points");
                            pos = activeIndex;
                        } else {
                            MyUtility.gimmeSnackBarWithAction(mainLyt, "Marks shoud not be zero");
                            pos = activeIndex;
                        }
                    }
                }

            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only a gain of focus changes activeARE. Losing focus leaves it as it is, so a picture
     * returned later still goes to the editor used last.
     */
    private final AREditor.ARE_FocusChangeListener areFocusChangeListener = new AREditor.ARE_FocusChangeListener() {
        @Override
        public final void onFocusChanged(AREditor v, boolean hasFocus) {
            if (hasFocus && v != null) {
                setActiveARE(v);
            }
        }
    };

    public final void setActiveARE(@Nullable AREditor are) {
        activeARE = are;
    }

    /**
     * Draws one numbered circle per slot. Binding highlights slot pos and sets which of Back, Next
     * and Submit are visible for pos. While isUpdate is set, it also loads slot pos when binding
     * reaches activeIndex. Taps go into the same save methods as the buttons.
     */
    class NumberOfQstnsAdapter extends RecyclerView.Adapter<NumberOfQstnsAdapter.NumOfQstnHolder> {


        @NonNull
        @Override
        public NumOfQstnHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(CreateTestQuestions.this).inflate(R.layout.no_of_ques_adapter, viewGroup, false);
            return new NumOfQstnHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull NumOfQstnHolder holder, @SuppressLint("RecyclerView") final int i) {
            // Circles are numbered from 1, so slot 0 shows "1".
            holder.noOfQuesTxv.setText(String.valueOf(i + 1));
            if (isUpdate) {
                if (i == activeIndex) {
                    getQuestionsAndUpdate();
                }
            }

            holder.noOfQuestionLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bound index i is compared first, so tapping the current slot does
                    // nothing. Then pos is replaced by the holder's current adapter position
                    // before the target slot is inspected. An unsaved target triggers only a save;
                    // a saved one is also loaded.
                    pos = i;
                    if (pos != activeIndex) {
                        pos = createQstnRecyclerView.getChildViewHolder(view).getAdapterPosition();
                        if (createTestQstns.get(pos).getQuestion() == null) {
                            saveCurrentIndexData();
                        } else if (createTestQstns.get(pos).getQuestion() != null) {
                            if (activeIndex <= lastPos) {

                                saveCurrentIndexAndGetClickedPositionData();
                            } else {
                                saveCurrentIndexAndGetClickedPositionData();
                            }
                        }
                    }
                }
            });

            // Only slot pos is drawn with the filled circle.
            if (pos == i) {
                holder.noOfQuesTxv.setBackgroundResource(R.drawable.test_circle);
            } else {
                holder.noOfQuesTxv.setBackgroundResource(R.drawable.circle_white);
            }
            // A single slot shows only Submit. Slot 0 of several shows only Next, the last slot
            // shows Back and Submit, and any other slot shows Back and Next. Example: four slots
            // with pos 3 show Back and Submit.
            if (pos == 0 || qstnCount == 1) {
                if (qstnCount == 1) {
                    submitQstnn.setVisibility(View.VISIBLE);
                    backQstn.setVisibility(View.GONE);
                    nextQstn.setVisibility(View.GONE);
                } else {
                    nextQstn.setVisibility(View.VISIBLE);
                    backQstn.setVisibility(View.GONE);
                    submitQstnn.setVisibility(View.GONE);
                }
            } else if (pos == lastPos || pos == qstnCount) {
                submitQstnn.setVisibility(View.VISIBLE);
                backQstn.setVisibility(View.VISIBLE);
                nextQstn.setVisibility(View.GONE);
            } else {
                backQstn.setVisibility(View.VISIBLE);
                nextQstn.setVisibility(View.VISIBLE);
                submitQstnn.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Sized by the list rather than by qstnCount; add and delete change both together.
            return createTestQstns.size();
        }

        /**
         * Holds the number label and the tappable layout around it.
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
    }
}
