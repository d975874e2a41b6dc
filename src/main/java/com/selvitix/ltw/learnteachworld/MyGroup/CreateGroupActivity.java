/*
 * Lets a user create a discussion group or, when started with WhereFrom set to GroupListForm, load
 * an existing group by DiscussionId and edit it. The subject and sub-subject spinners, the grade
 * list and the user's ID and email all come from user data stored in shared preferences. A
 * Public/Private switch decides whether invitee emails are collected: typing three or more
 * characters starts a one-second timer that asks the server for matching emails and shows them as
 * checkbox rows in a dropdown. A cover image can be taken with the camera or picked from the
 * gallery, and its local path and blob URL are kept in shared lists. Submitting validates the
 * form, starts the image upload if there is an image, sends a create or edit request, and then
 * returns to MyGroups.
 */
package com.selvitix.ltw.learnteachworld.MyGroup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.adapter.GradesAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.CreateGroupModel;
import com.selvitix.ltw.retrofitService.modelClasses.CreateGroupsResponseModel;
import com.selvitix.ltw.retrofitService.modelClasses.EditGroupDetailsModel;
import com.selvitix.ltw.retrofitService.modelClasses.GetEmailList;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.lsv_GradeList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.Bid2BringBlobUploads;
import com.selvitix.ltw.utility.MyUtility;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the click listener for the submit, cancel, back, add-email and grades views
 * registered in init. It is also the editor-action listener that getInviteeEmailIdMehtod puts on
 * the invitee field.
 */
public class CreateGroupActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    EditText groupTitleEdxv;
    EditText descriptionEdxv;
    Spinner categorySpn;
    Spinner subCategorySpn;
    Button submitBtn;
    Button cancelBtn;
    AutoCompleteTextView InviteesEmail;
    ImageView avatarImgDiscussion;
    RelativeLayout mainLayout;
    /**
     * Raised by getDetails just before it changes the category selection in code. The category
     * listener reads it and clears it.
     */
    boolean subjectSetInCode = false;
    ImageView backBtnCreateGroup;
    SwitchCompat createGroupSwitchComBtn;
    ArrayList<CategoryList> subjectLists;
    /**
     * Sent as the group's SubjectID and Sub_SubjectID. subjectId holds the category spinner row,
     * with row 0 as the hint, or the server's subject ID in edit mode. subSubjectId is always an
     * entry taken from sub_subjectIds.
     */
    int subjectId, subSubjectId;
    ArrayList<SubCategoryList> subSubjectLists;
    /**
     * Sub-subject IDs in the same order as the sub-category rows that follow the hint row, so
     * spinner row n maps to index n - 1. showSubSubjectListInSpinner rebuilds it each time it
     * runs.
     */
    List<Integer> sub_subjectIds = new ArrayList<>();
    String emailId;
    ArrayList<GetEmailList> getEmailLists;
    String searcheddisease;
    String diseaseId;
    /**
     * Passed unchanged to the email search request; nothing in this class changes it from 0.
     */
    int searchType = 0;
    /**
     * These two lists are static, so their contents outlive this activity instance.
     * addFileToBlobName clears both and puts one entry back in each.
     */
    public static ArrayList<String> imageFileUrl = new ArrayList<>();
    public static ArrayList<String> imageFilePath = new ArrayList<>();
    /**
     * Holds at most one blob URL for the chosen image. When it is not empty, WhereToGo starts the
     * upload and sends its first entry as TopicUrl.
     */
    public ArrayList<String> azureUrl = new ArrayList<>();
    /**
     * 1 means public and 2 means private. The switch and getDetails set it, and WhereToGo uses it
     * to decide whether invitee emails are sent.
     */
    int sharedType = 1;
    String userId = "";
    /**
     * The invitees joined with semicolons. It is rebuilt each time emailIds changes and is sent
     * only for private groups.
     */
    String emailsToSendServer = "";
    /**
     * Request codes that onActivityResult matches to decide how to read the returned image.
     */
    public static final int CHOICE_AVATAR_FROM_CAMERA = 10;
    public static final int CHOICE_AVATAR_FROM_GALLERY = 11;
    /**
     * Absolute path of the temp file handed to the camera; successFromCamera reads the EXIF
     * orientation from this file.
     */
    String mCurrentPhotoPath;
    TextView fromCamera;
    TextView fromGallery;
    Button cancel;
    // Permission
    private static final int CAMERA_AND_STORAGE_PERMISSION = 66;
    /**
     * checkCameraAndStoragePermission reads the entries by index, so the order camera, write
     * storage, read storage must be kept.
     */
    private String[] cameraAndStoragePermission = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Content URI of the camera's output file, kept until the camera returns so successFromCamera
     * can decode it.
     */
    private Uri captureUri;
    /**
     * Set false when a permission result contains a denial, and set true again whenever
     * checkCameraAndStoragePermission asks for permissions.
     */
    private boolean isFirstTime = true;
    private ImageView emailSubmit;
    /**
     * Filled by getEmailIdFromServer; the adapters built in getInviteeEmailIdMehtod use it as
     * their data.
     */
    String[] email = new String[]{};
    /**
     * Group ID from the intent, passed to both the details request and the edit request.
     */
    String discussionId = "";
    /**
     * The image URL of the group loaded in edit mode. WhereToGo sends it as TopicUrl when no new
     * image was chosen.
     */
    String groupIcon = "";
    TextView appbarCreateGroupTxv;
    /**
     * The last request built by WhereToGo, so that mdialog_Retry can resend exactly the same
     * model.
     */
    CreateGroupModel createGroupModel = new CreateGroupModel();
    private boolean isEditMode = false;
    TextView acTextView;
    /**
     * Created lazily and reused by GetDetailsOfGroup and makeRequest.
     */
    private ProgressDialog mProgressDialog;
    LinearLayout searchemail;
    ProgressBar progressBar;
    RecyclerView addEmails, recyclerView;
    EmailIdAdapter emailAdapter;
    /**
     * The text watcher sets this when the field holds three or more characters. It is cleared when
     * the timer acts on it or when a suggestion is picked, so a pick does not start another
     * search.
     */
    boolean isTextChanged = false;
    String searchedText = "";
    String searchUrl = "";
    ArrayList<String> list = new ArrayList<>();
    ArrayList<String> list2 = new ArrayList<>();
    /**
     * Emails from the latest search response. EmailIdAdapter reads this list, and the add-email
     * click checks typed text against it.
     */
    List<String> emailTagList = new ArrayList<>();
    /**
     * The chosen invitees. Every add passes the list through a HashSet, which removes duplicates
     * but does not keep insertion order.
     */
    List<String> emailIds = new ArrayList<>();
    /**
     * Comes from the intent, defaulting to 0. getDetails uses it to decide whether the
     * public/private switch may still be toggled.
     */
    int noOfSubscribers;
    List<String> grades = new ArrayList<>();
    List<String> gradesArraylistIds = new ArrayList<>();
    /**
     * Names of the chosen grades, spelled as in grades_array; they are joined into the grades
     * field.
     */
    final ArrayList gradesSelected = new ArrayList();
    /**
     * After Done in the grade dialog, this holds Integer IDs i + 1 for each ticked grade. In edit
     * mode, before the dialog is used, it holds the grade names as the server sent them, which is
     * why WhereToGo matches it against getGrades() when isGradeSelected is false.
     */
    final ArrayList gradesSelectedIds = new ArrayList();
    ArrayList<lsv_GradeList> gradesList;//grades_list from SharedPrefernce
    /**
     * Scratch list that the dialog's Done handler fills before copying it into gradesSelectedIds.
     */
    ArrayList listOfGradeIds = new ArrayList();
    /**
     * Position i holds the grade whose ID is i + 1, so 1st is 1, 12th is 12 and Graduates is 14.
     * The grade dialog, getDetails and gradesbooleanArray all depend on this order.
     */
    final String[] grades_array = {
            "1st",
            "2nd",
            "3rd",
            "4th",
            "5th",
            "6th",
            "7th",
            "8th",
            "9th",
            "10th",
            "11th",
            "12th",
            "UnderGraduates",
            "Graduates",
    };

    String items;
    /**
     * One checked flag per grades_array entry, passed to the dialog as its preset. It stays null
     * until Done is pressed or getDetails fills it, and a null preset opens the dialog with
     * nothing ticked.
     */
    boolean[] gradesbooleanArray;
    GradesAdapter gradesadapter;
    /**
     * True once the user ticks or unticks anything in the grade dialog; getDetails sets it back to
     * false.
     */
    boolean isGradeSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        // init looks up views in the layout set above, so it has to run after setContentView.
        init();

    }

    @SuppressLint("WrongConstant")
    private void init() {
        // Grade IDs and names from the stored user data. WhereToGo maps the selected grades back
        // to names through this list.
        gradesList = MyUtility.gimmeUserDataFromSharedPref(CreateGroupActivity.this).getControlsData().getLsv_GradeList();
        groupTitleEdxv = findViewById(R.id.group_title);
        descriptionEdxv = findViewById(R.id.description_group);
        categorySpn = findViewById(R.id.category_create_group);
        subCategorySpn = findViewById(R.id.sub_category_create_group);
        submitBtn = findViewById(R.id.submit_create_group);
        cancelBtn = findViewById(R.id.cancel_create_group);
        InviteesEmail = findViewById(R.id.add_emails_group);
        avatarImgDiscussion = findViewById(R.id.discussion_image);
        mainLayout = findViewById(R.id.main_layout_create_group);
        backBtnCreateGroup = findViewById(R.id.back_create_groups);
        backBtnCreateGroup.setOnClickListener(this);
        createGroupSwitchComBtn = findViewById(R.id.shared_type_create_groups);
        appbarCreateGroupTxv = findViewById(R.id.appbar_create_group);
        emailSubmit = findViewById(R.id.submit_search);
        progressBar = findViewById(R.id.progressBar);
        // Stays hidden until a search starts.
        progressBar.setVisibility(View.INVISIBLE);
        addEmails = findViewById(R.id.email_tag_recycler_view);
        searchemail = findViewById(R.id.autolayout);
        // A vertical list of the chosen invitees, drawn with GradesAdapter each time emailIds
        // changes.
        addEmails.setLayoutManager(new LinearLayoutManager(CreateGroupActivity.this, LinearLayoutManager.VERTICAL, false));

        acTextView = findViewById(R.id.grades);
        recyclerView = findViewById(R.id.grades_tag_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(CreateGroupActivity.this, LinearLayoutManager.HORIZONTAL, false));
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        emailSubmit.setOnClickListener(this);
        acTextView.setOnClickListener(this);
        // userId is sent with the search, details and create requests; emailId is used by
        // getEmailIdFromServer.
        userId = MyUtility.gimmeUserDataFromSharedPref(CreateGroupActivity.this).getControlsData().getLsv_userdetails().getUserID();
        emailId = MyUtility.gimmeUserDataFromSharedPref(CreateGroupActivity.this).getControlsData().getLsv_userdetails().getEmailID();


        avatarImgDiscussion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForPermissionAndGetImage();
            }
        });
        subjectLists = new ArrayList<>();
        subSubjectLists = new ArrayList<>();
        // The spinners are built from these stored lists, so showSubjectListInSpinner must run
        // after both are assigned.
        subjectLists = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getSubjectList();
        subSubjectLists = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getSubSubjectList();
        showSubjectListInSpinner();

        // When the switch turns private, the invitee list is rebuilt from the current emailIds.
        // When it turns public, the list's adapter is removed but emailIds keeps its entries, so
        // invitees chosen earlier come back if the user switches to private again.
        createGroupSwitchComBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedType = 2;
                    createGroupSwitchComBtn.setText("Private");
                    searchemail.setVisibility(View.VISIBLE);
                    submitBtn.setText("Send Invitation");
                    GradesAdapter adapter = new GradesAdapter(CreateGroupActivity.this, emailIds);
                    addEmails.setAdapter(adapter);
                    addEmails.setVisibility(View.VISIBLE);
                } else {
                    sharedType = 1;
                    createGroupSwitchComBtn.setText("Public");
                    searchemail.setVisibility(View.GONE);
                    submitBtn.setText("Submit");
                    addEmails.setVisibility(View.GONE);
                    addEmails.setAdapter(null);
                }
            }
        });


        // Debounced search. Each change that leaves three or more characters restarts the
        // one-second timer, and only the state when the timer finishes is searched.
        InviteesEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("called onTextChanged count=" + count);
                list.clear();
                if (list.contains(s.toString())) {
                    System.out.print("list contains");
                } else {
                    // An emptied field hides the progress bar. afterTextChanged then sets
                    // isTextChanged to false, so a timer that is still running finishes without
                    // searching.
                    if (TextUtils.isEmpty(s)) {
                        list.clear();
                        list2.clear();
                        progressBar.setVisibility(View.INVISIBLE);
                    } else {
                        System.out.println("called String size " + s.length());
                        // Below three characters nothing starts. For example, typing ab does
                        // nothing, while typing abc sets searchedText to abc and starts the timer.
                        if (s.length() >= 3) {
                            progressBar.setVisibility(View.VISIBLE);
                            searchedText = s.toString();
                            isTextChanged = true;
                            // Starting the timer again moves its finish to one second after the
                            // latest qualifying keystroke.
                            timer.start();
                        }
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                System.out.println("called beforeTextChanged");
            }


            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("calledpp afterTextChanged");
                // Runs after onTextChanged for the same edit, so the final value of isTextChanged
                // follows the field length. Below three characters, a pending timer finish does
                // nothing.
                isTextChanged = s.length() >= 3;
            }
        });

        // Picking a suggestion clears isTextChanged so the timer will not search the picked text.
        // It then clicks the add icon, so the field's text goes through the submit_search case of
        // onClick.
        InviteesEmail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long id) {
                System.out.println("calledpp onitemclicklistener");
                isTextChanged = false;
                emailSubmit.performClick();

            }
        });

        // Runs last because edit mode fills the spinners and views set up above.
        getIntentFromActivity();
    }

    /**
     * A one-shot countdown of one second whose ticks do nothing; onFinish searches only if the
     * latest edit still qualifies.
     */
    CountDownTimer timer = new CountDownTimer(1000, 500) {
        @Override
        public void onTick(long millisUntillFinished) {
        }

        @Override
        public void onFinish() {
            if (isTextChanged) {
                isTextChanged = false;
                checkInternetAndStartService();
            }
        }
    };

    /**
     * Shows the grade names as a multi-choice list preset from gradesbooleanArray. Ticks update
     * gradesSelected as the user goes. Done rebuilds the preset flags and the ID list from
     * gradesSelected in grades_array order, then writes the names into the grades field.
     */
    private void gradesSelectDialog(String[] occupation_array) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //Boolean value for preselectedboolean_array
        builder.setMultiChoiceItems(occupation_array, gradesbooleanArray, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    // After each tick, both lists are passed through HashSets so that a grade
                    // ticked twice is stored once; their order is not kept.
                    Set<String> set = new HashSet<String>();
                    Set<String> set1 = new HashSet<String>();
                    gradesSelected.add(occupation_array[which]);
                    set.addAll(gradesSelected);
                    gradesSelected.clear();
                    gradesSelected.addAll(set);
                    // which is the row index, so the ID is which + 1; for example 5th at index 4
                    // gives 5.
                    gradesSelectedIds.add(which + 1 + "");
                    set1.addAll(gradesSelectedIds);
                    gradesSelectedIds.clear();
                    gradesSelectedIds.addAll(set1);
                    isGradeSelected = true;
                } else {
                    // Only the name is removed here. Done rebuilds gradesSelectedIds from the
                    // names, so the ID list catches up at that point.
                    gradesSelected.remove(occupation_array[which]);
                    isGradeSelected = true;
                }
            }
        }).setPositiveButton("Done!", new DialogInterface.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                listOfGradeIds.clear();
                // A fresh array sized to the shown list, with true for each selected name, so the
                // dialog reopens with the same ticks.
                gradesbooleanArray = new boolean[occupation_array.length];
                for (int i = 0; i < grades_array.length; i++) {
                    //Boolean array for preselected values
                    if (gradesSelected.contains(grades_array[i])) {
                        gradesbooleanArray[i] = true;
                    }
                }
                // Walking grades_array instead of gradesSelected gives IDs in ascending grade
                // order; for example, ticking 3rd and then 1st gives 1, 3.
                for (int i = 0; i < grades_array.length; i++) {
                    if (gradesSelected.contains(grades_array[i])) {
                        listOfGradeIds.add(i + 1);
                    }
                }

                gradesSelectedIds.clear();
                gradesSelectedIds.addAll(listOfGradeIds);
                // The names are joined in gradesSelected order, which after the HashSet passes
                // need not be grade order.
                acTextView.setText(TextUtils.join(", ", gradesSelected));

            }
        });
        builder.create().show();
    }


    /**
     * Dropdown adapter for the invitee field in which every row is a checkbox. Ticking a row adds
     * its email to emailIds and redraws the invitee list; unticking removes it. Its filter narrows
     * originalData by the typed text.
     */
    public class EmailIdAdapter extends BaseAdapter implements Filterable {
        private List<String> originalData = new ArrayList<String>();
        private List<String> filteredData = new ArrayList<String>();
        private Context context;
        int chekboxids;
        List<String> emailLIst = new ArrayList<>();
        List<String> addToCheckBox = new ArrayList<>();

        private ItemFilter mFilter = new ItemFilter();

        /**
         * Both fields point at the same list object that is passed in, so until a filter
         * publishes, the rows are that list itself.
         */
        public EmailIdAdapter(List<String> filteredData, Context context) {
            this.filteredData = filteredData;
            this.originalData = filteredData;
            this.context = context;
        }

        @Override
        public Object getItem(int position) {
            return filteredData.get(position);
        }

        /**
         * Together with getViewTypeCount below, this gives every position its own view type, so a
         * recycled row is handed back only to the position it was built for.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return filteredData.size();
        }

        @Override
        public int getViewTypeCount() {
            // One view type per row; with no rows it falls back to the BaseAdapter default of one.
            if (getCount() > 0) {
                return getCount();
            }
            return super.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = convertView;

            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.singlerow_autoedittextview,
                        null);
            }
            CheckBox checkBox = (CheckBox) row.findViewById(R.id.text1);
            checkBox.setText(filteredData.get(position));
            // Any listener left on the reused checkbox is removed before this position's listener
            // is attached.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking adds this row's email, removes duplicates through a HashSet, draws
                    // the invitee list with a new GradesAdapter and joins the list again for the
                    // server.
                    if (isChecked) {
                        emailIds.add(checkBox.getText().toString());
                        Set<String> set = new HashSet<String>();
                        set.addAll(emailIds);
                        emailIds.clear();
                        emailIds.addAll(set);
                        GradesAdapter adapter = new GradesAdapter(CreateGroupActivity.this, emailIds);
                        addEmails.setAdapter(adapter);
                        emailsToSendServer = TextUtils.join(";", emailIds);
                    } else {
                        // Unticking removes the email found at this row's position in
                        // filteredData, then updates the invitee list and the joined string in the
                        // same way.
                        emailIds.remove(filteredData.get(position));
                        GradesAdapter adapter = new GradesAdapter(CreateGroupActivity.this, emailIds);
                        addEmails.setAdapter(adapter);
                        emailsToSendServer = TextUtils.join(";", emailIds);
                        InviteesEmail.showDropDown();
                    }
                }
            });


            return row;
        }

        public List<String> getArrayList() {
            return addToCheckBox;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        /**
         * Follows android.widget.Filter: performFiltering runs on a worker thread and
         * publishResults runs on the UI thread.
         */
        private class ItemFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both the constraint and each candidate are lower-cased, so the match is a
                // case-insensitive substring; for example, SMI matches any email containing smi.
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();
                final List<String> list = originalData;
                int count = list.size();
                final ArrayList<String> nlist = new ArrayList<String>(count);
                String filterableString;
                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);
                    //check for internet connection
                    boolean isInternetAvailable = false;
                    // The connection is checked for every item. With no active connection, every
                    // email passes unfiltered.
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo netInfo = cm.getActiveNetworkInfo();
                    if (netInfo != null && netInfo.isConnected()) {
                        isInternetAvailable = true;
                    }
                    if (isInternetAvailable == false) {
                        nlist.add(filterableString);

                    } else {
                        if (filterableString.toLowerCase().contains(
                                filterString.toString().toLowerCase())) {
                            nlist.add(filterableString);
                        }
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
                return results;
            }

            @SuppressLint("NewApi")
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Empty results are not published, so a constraint that matches nothing leaves the
                // previous rows on screen.
                if (results.count > 0) {
                    // The cast holds because performFiltering always stores an ArrayList of
                    // strings.
                    filteredData = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Runs the email search for searchedText when there is a connection. Otherwise it shows a
     * Yes/No dialog whose Yes calls this method again, so retrying repeats until the network is
     * back or the user picks No.
     */
    private void checkInternetAndStartService() {
        boolean isInternetAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            isInternetAvailable = true;
        }

        if (isInternetAvailable) {
            progressBar.setVisibility(View.VISIBLE);

            GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
            // searchType and searchedText form the query, and userId identifies the user who is
            // searching.
            Call<JsonObject> call = getDataService.getSearched_EmailId("application/json", userId, searchType, searchedText);
            call.enqueue(new Callback<JsonObject>() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull final Response<JsonObject> response) {

                    progressBar.setVisibility(View.GONE);
                    if (response.body() != null) {
                        // The emails are read from ControlsData, then lsv_emailid, then each
                        // element's EmailID in the JSON body.
                        JsonObject object = response.body().get("ControlsData").getAsJsonObject();
                        JsonArray j = object.get("lsv_emailid").getAsJsonArray();
                        list.clear();
                        list2.clear();
                        // emailTagList is cleared and refilled in place, so the add-email check in
                        // onClick sees the latest results.
                        emailTagList.clear();
                        List<String> emailTagIds = new ArrayList<>();
                        for (int i = 0; i < j.size(); i++) {
                            JsonObject object1 = j.get(i).getAsJsonObject();
                            String sublist = object1.get("EmailID").getAsString();
                            emailTagList.add(sublist);
                        }
                        // A new adapter is set for each response. A threshold of 0 plus
                        // showDropDown lists every result at once without waiting for more typing.
                        emailAdapter = new EmailIdAdapter(emailTagList, CreateGroupActivity.this);
                        InviteesEmail.setAdapter(emailAdapter);
                        InviteesEmail.setThreshold(0);
                        InviteesEmail.showDropDown();
                        progressBar.setVisibility(View.INVISIBLE);
                        // The focus and touch listeners are installed again on each response,
                        // replacing the earlier ones, so focusing or touching the field reopens
                        // the list. The touch listener returns false, so normal touch handling
                        // still runs.
                        InviteesEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    InviteesEmail.showDropDown();
                                }
                            }
                        });
                        InviteesEmail.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                InviteesEmail.showDropDown();
                                return false;
                            }
                        });
                    } else if (response.errorBody() != null) {
                        try {
                            MyUtility.gimmeToastMessage(CreateGroupActivity.this, MyUtility.giveErrorMessage(response.errorBody().string()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CreateGroupActivity.this, t.toString(), Toast.LENGTH_SHORT);
                    // Timeouts are not shown to the user; any other failure shows the exception
                    // text.
                    if (!t.toString().contains("java.net.SocketTimeoutException")) {
                        Toast.makeText(CreateGroupActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            // This local listener shadows the field of the same name, so Yes here repeats the
            // email search, not the group request.
            DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            //yes button clicked
                            checkInternetAndStartService();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            dialog.dismiss();
                            break;
                    }

                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet!!");
            builder.setMessage("No Internet Connection Available.Do you want to try again?")
                    .setPositiveButton("Yes", mdialog_Retry).setNegativeButton("No", mdialog_Retry).show();
        }
    }

    /**
     * Only a WhereFrom of GroupListForm, compared ignoring case, turns on edit mode: the group is
     * loaded and the title and button text change. With the extra missing, the form stays in
     * create mode, DiscussionId may be null and NoOfSubscribers defaults to 0.
     */
    private void getIntentFromActivity() {
        Intent intent = getIntent();
        String whereFrom = intent.getStringExtra("WhereFrom");
        discussionId = intent.getStringExtra("DiscussionId");
        noOfSubscribers = intent.getIntExtra("NoOfSubscribers", 0);
        if (whereFrom != null)
            if (whereFrom.equalsIgnoreCase("GroupListForm")) {
                GetDetailsOfGroup();
                appbarCreateGroupTxv.setText("Edit Group");
                submitBtn.setText("Update");
            }
    }

    /**
     * Loads the group by discussionId and userId and hands its GroupInfo to getDetails. With no
     * connection, or after a timeout, a Yes/No dialog wired to mdialog_Retry_info lets the user
     * try again.
     */
    private void GetDetailsOfGroup() {

        if (getApplicationContext() != null) {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // The dialog is built and shown only when none exists yet. Each response
                    // branch below dismisses it.
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(this);
                        mProgressDialog.setMessage("Please Wait");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                    }
                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<EditGroupDetailsModel> call = getDataService.getDetailsOfGroups("application/json", discussionId, userId);
                    call.enqueue(new Callback<EditGroupDetailsModel>() {
                        @RequiresApi(api = Build.VERSION_CODES.N)
                        @Override
                        public void onResponse(Call<EditGroupDetailsModel> call, Response<EditGroupDetailsModel> response) {

                            if (response.body() != null) {
                                mProgressDialog.dismiss();
                                // Retrofit delivers enqueue callbacks on the Android main thread,
                                // so getDetails can fill the views directly.
                                EditGroupDetailsModel.GroupInfo editGroupDetailsModel = response.body().getControlsData().getGroupInfo();
                                getDetails(editGroupDetailsModel);

                            } else if (response.errorBody() != null) {
                                mProgressDialog.dismiss();
                                try {
                                    MyUtility.gimmeToastMessage(CreateGroupActivity.this, MyUtility.giveErrorMessage(response.errorBody().string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<EditGroupDetailsModel> call, Throwable t) {
                            mProgressDialog.dismiss();
                            // Only a timeout offers a retry through mdialog_Retry_info; any other
                            // failure shows the exception text.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CreateGroupActivity.this);
                                builder.setTitle("oops,somethimg went wrong!! please retry");
                                builder.setPositiveButton("Yes", mdialog_Retry_info).setNegativeButton("No", mdialog_Retry_info).show();
                            } else {
                                Toast.makeText(CreateGroupActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_info).setNegativeButton("No", mdialog_Retry_info).show();
                }
            }
        }
    }

    /**
     * Shared by the no-connection dialog and the timeout dialog of GetDetailsOfGroup.
     */
    DialogInterface.OnClickListener mdialog_Retry_info = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //yes button clicked
                    GetDetailsOfGroup();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    dialog.dismiss();
                    break;
            }

        }
    };

    /**
     * The field listener used by makeRequest's dialogs. Yes resends the model saved by WhereToGo,
     * using the isEditMode field that validate set.
     */
    DialogInterface.OnClickListener mdialog_Retry = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //yes button clicked
                    makeRequest(createGroupModel, isEditMode);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    dialog.dismiss();
                    break;
            }

        }
    };

    /**
     * Removes the given string from grades and joins the rest into items with commas. If emailIds
     * is empty at that point, the public/private switch becomes clickable again.
     */
    public void removeGrades(String email) {
        grades.remove(email);
        items = TextUtils.join(",", grades);
        if (emailIds.isEmpty()) {
            createGroupSwitchComBtn.setClickable(true);
        }
    }

    /**
     * Fills the form from the loaded group: title, subject and sub-subject spinners, image,
     * sharing mode and invitees, description and grades. Grade names from the server are turned
     * into IDs 1 to 14, and those IDs are turned back into grades_array names to preset the grade
     * dialog.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void getDetails(EditGroupDetailsModel.GroupInfo editGroupDetailsModel) {
        groupTitleEdxv.setText(editGroupDetailsModel.getTitle());

        sharedType = editGroupDetailsModel.getSharedType();
        // The selection changes only when the subject ID is found in the stored subject list.
        // subjectSetInCode is raised so that the category listener, when it reports this change,
        // does not rebuild the sub-category list built here.
        int subject = editGroupDetailsModel.getSubjectID();
        for (int i = 0; i < subjectLists.size(); i++) {
            if (subject == subjectLists.get(i).getSubjectID()) {
                categorySpn.setSelection(subject);
                subjectSetInCode = true;
                // Building the sub-category list here fills sub_subjectIds, which the sub-subject
                // lookup further down needs.
                showSubSubjectListInSpinner(subject);
                this.subjectId = subject;
                break;
            }
        }
        // A null TopicUrl keeps the default avatar and leaves groupIcon as the empty string.
        if (editGroupDetailsModel.getTopicUrl() != null) {
            groupIcon = editGroupDetailsModel.getTopicUrl();

            // Loads a 200 by 200 center-cropped bitmap with a half-size thumbnail first and caches
            // it on disk. It is shown as a drawable with a corner radius of 12 rather than as the
            // plain bitmap.
            Glide.with(CreateGroupActivity.this)
                    .asBitmap()
                    .load(editGroupDetailsModel.getTopicUrl())
                    .thumbnail(0.5f)
                    .apply(new RequestOptions()
                            .override(200, 200)
                            .centerCrop()
                            .placeholder(R.drawable.profileavatar)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop())
                    .into(new BitmapImageViewTarget(avatarImgDiscussion) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(12);
                            avatarImgDiscussion.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
        // Rule for locking the switch: a public group stays switchable only while it has fewer
        // than two subscribers, and a private group only while it has none. For example, a public
        // group with 1 subscriber can still turn private, but with 2 it cannot.
        if (sharedType == 1) {

            searchemail.setVisibility(View.GONE);
            addEmails.setVisibility(View.GONE);
            createGroupSwitchComBtn.setText("public");
            createGroupSwitchComBtn.setChecked(false);
            if (noOfSubscribers < 2) {
                createGroupSwitchComBtn.setClickable(true);
            } else {
                createGroupSwitchComBtn.setClickable(false);
            }
        } else if (sharedType == 2) {
            searchemail.setVisibility(View.VISIBLE);
            addEmails.setVisibility(View.VISIBLE);
            createGroupSwitchComBtn.setText("private_locker");
            // setChecked runs the switch listener only when the state actually changes. Turning
            // the switch on here therefore also sets sharedType to 2, replaces the text set just
            // above with Private, and redraws the invitee list.
            createGroupSwitchComBtn.setChecked(true);
            submitBtn.setText("Update");
            if (noOfSubscribers < 1) {
                createGroupSwitchComBtn.setClickable(true);
            } else {
                createGroupSwitchComBtn.setClickable(false);
            }
        }
        if (searchemail.getVisibility() == View.VISIBLE) {
            String emailsToInvite = editGroupDetailsModel.getEmailids();
            // Invitees arrive as one string and are split on semicolons, dropping the spaces
            // around them; for example, a ; b gives a and b. A new mutable list replaces emailIds.
            emailIds = new ArrayList<>(Arrays.asList(emailsToInvite.split("\\s*;\\s*")));
            GradesAdapter adapter = new GradesAdapter(CreateGroupActivity.this, emailIds);
            addEmails.setAdapter(adapter);
            emailsToSendServer = TextUtils.join(";", emailIds);
        }
        // Index j in sub_subjectIds is spinner row j + 1, because row 0 is the hint. Passing false
        // to setSelection skips the animation.
        int subSubjectId = editGroupDetailsModel.getSub_SubjectID();
        for (int j = 0; j < sub_subjectIds.size(); j++) {
            if (subSubjectId == sub_subjectIds.get(j)) {
                this.subSubjectId = subSubjectId;
                subCategorySpn.setSelection(j + 1, false);
                break;
            }
        }
        descriptionEdxv.setText(editGroupDetailsModel.getDescription());

        // A copy of grades_array, used to turn an ID back into its name at index ID - 1.
        List<String> list = new ArrayList<>(Arrays.asList(grades_array));
        List<String> list_grade_ids_string = new ArrayList<>();
        List<String> list_grade_ids_api = new ArrayList<>();
        // Grades arrive as a comma-separated string of names. An empty value or the literal text
        // null means no grades.
        if (editGroupDetailsModel.getGrades() != null && !editGroupDetailsModel.getGrades().isEmpty() && !editGroupDetailsModel.getGrades().equals("null")) {
            List list_grade_ids_int = new ArrayList();
            String[] strArray = editGroupDetailsModel.getGrades().split(",");
            // A fixed-size view of strArray, so set works on it but add would not.
            // list_grade_ids_int is copied before the names are replaced below, so it keeps the
            // original names.
            list_grade_ids_api = Arrays.asList(strArray);
            list_grade_ids_int.addAll(list_grade_ids_api);
            // Each pass replaces the first name the chain finds, so after as many passes as there
            // are entries, every known name has become its ID. For example, 2nd,1st becomes 2,1 in
            // two passes. Both UnderGraduates and Under Graduates give 13.
            for (int i = 0; i < strArray.length; i++) {
                if (list_grade_ids_api.contains("1st")) {
                    int index = list_grade_ids_api.indexOf("1st");
                    list_grade_ids_api.set(index, "1");
                } else if (list_grade_ids_api.contains("2nd")) {
                    int index = list_grade_ids_api.indexOf("2nd");
                    list_grade_ids_api.set(index, "2");
                } else if (list_grade_ids_api.contains("3rd")) {
                    int index = list_grade_ids_api.indexOf("3rd");
                    list_grade_ids_api.set(index, "3");
                } else if (list_grade_ids_api.contains("4th")) {
                    int index = list_grade_ids_api.indexOf("4th");
                    list_grade_ids_api.set(index, "4");
                } else if (list_grade_ids_api.contains("5th")) {
                    int index = list_grade_ids_api.indexOf("5th");
                    list_grade_ids_api.set(index, "5");
                } else if (list_grade_ids_api.contains("6th")) {
                    int index = list_grade_ids_api.indexOf("6th");
                    list_grade_ids_api.set(index, "6");
                } else if (list_grade_ids_api.contains("7th")) {
                    int index = list_grade_ids_api.indexOf("7th");
                    list_grade_ids_api.set(index, "7");
                } else if (list_grade_ids_api.contains("8th")) {
                    int index = list_grade_ids_api.indexOf("8th");
                    list_grade_ids_api.set(index, "8");
                } else if (list_grade_ids_api.contains("9th")) {
                    int index = list_grade_ids_api.indexOf("9th");
                    list_grade_ids_api.set(index, "9");
                } else if (list_grade_ids_api.contains("10th")) {
                    int index = list_grade_ids_api.indexOf("10th");
                    list_grade_ids_api.set(index, "10");
                } else if (list_grade_ids_api.contains("11th")) {
                    int index = list_grade_ids_api.indexOf("11th");
                    list_grade_ids_api.set(index, "11");
                } else if (list_grade_ids_api.contains("12th")) {
                    int index = list_grade_ids_api.indexOf("12th");
                    list_grade_ids_api.set(index, "12");
                } else if (list_grade_ids_api.contains("UnderGraduates")) {
                    int index = list_grade_ids_api.indexOf("UnderGraduates");
                    list_grade_ids_api.set(index, "13");
                } else if (list_grade_ids_api.contains("Graduates")) {
                    int index = list_grade_ids_api.indexOf("Graduates");
                    list_grade_ids_api.set(index, "14");
                } else if (list_grade_ids_api.contains("Under Graduates")) {
                    int index = list_grade_ids_api.indexOf("Under Graduates");
                    list_grade_ids_api.set(index, "13");
                }
            }
            // false tells WhereToGo that gradesSelectedIds still holds names, not IDs.
            isGradeSelected = false;
            gradesSelectedIds.addAll(list_grade_ids_int);
            for (int i = 0; i < list_grade_ids_api.size(); i++) {
                // parseInt needs every entry to be one of the IDs produced above; ID 3, for
                // example, maps back to list index 2, which is 3rd.
                int grdids_int = Integer.parseInt(list_grade_ids_api.get(i));
                gradesSelected.add(list.get(grdids_int - 1));

            }
            // Presets the dialog's ticks so that opening it in edit mode shows the loaded grades.
            gradesbooleanArray = new boolean[grades_array.length];
            for (int i = 0; i < grades_array.length; i++) {
                if (gradesSelected.contains(grades_array[i])) {
                    gradesbooleanArray[i] = true;
                }
            }
            acTextView.setText(TextUtils.join(",", gradesSelected));

        }
    }

    // spinner with a default "Select" item
    public void showSubjectListInSpinner() {

        // Row 0 is the hint, so the subject at index i of subjectLists appears at spinner row i +
        // 1. validate recognises the hint by its text.
        List<String> subjectListString = new ArrayList<>();
        subjectListString.add("Select Category");
        for (int i = 0; i < subjectLists.size(); i++) {
            String subjectName = subjectLists.get(i).getSubjectName();
            subjectListString.add(subjectName);
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, subjectListString) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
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
                    tv.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.black));
                }
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_disable_text);
        categorySpn.setAdapter(spinnerArrayAdapter);

        categorySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // subjectId becomes the selected row, which is also the value passed to
                // showSubSubjectListInSpinner and compared with each sub-subject's getSubjectID().
                // Selecting the hint row gives 0.
                subjectId = position;
                // subjectSetInCode is true only while getDetails sets the selection in code. A
                // choice made by the user always rebuilds the sub-category spinner.
                if (!subjectSetInCode) {

                    showSubSubjectListInSpinner(subjectId);
                }
                // Cleared on every selection event, so the skip covers only the one event that
                // follows getDetails.
                subjectSetInCode = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                Toast.makeText(CreateGroupActivity.this, "Select Subjects", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Rebuilds the sub-category spinner from the stored sub-subjects whose getSubjectID() equals
     * selection. Row 0 is a hint row, and the matching IDs are kept in sub_subjectIds in the same
     * order as the rows.
     */
    public void showSubSubjectListInSpinner(int selection) {
        List<String> sub_subjectListString = new ArrayList<>();
        sub_subjectListString.add("Select Sub Category");
        // Cleared and refilled together with the names, so the ID list always matches the adapter
        // built here.
        sub_subjectIds.clear();
        for (int j = 0; j < subSubjectLists.size(); j++) {
            if (selection == subSubjectLists.get(j).getSubjectID()) {
                String sub_subjectName = subSubjectLists.get(j).getSubjectName();
                sub_subjectListString.add(sub_subjectName);
                sub_subjectIds.add(subSubjectLists.get(j).getSub_SubjectID());
            }
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, sub_subjectListString) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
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
                    tv.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.black));
                }
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_disable_text);
        subCategorySpn.setAdapter(spinnerArrayAdapter);
        subCategorySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (sub_subjectListString.size() == 1) {
                    sub_subjectListString.clear();
                    sub_subjectListString.add("Select  Category");
                }
                // Row n above 0 maps to sub_subjectIds at n - 1, and the hint row takes the first
                // ID. For example, with IDs 7 and 9, row 2 selects 9 and row 0 selects 7. With no
                // IDs, subSubjectId keeps its previous value.
                if (sub_subjectIds.size() > 0) {
                    if (position != 0) {

                        subSubjectId = sub_subjectIds.get(position - 1);
                    } else if (position == 0) {

                        subSubjectId = sub_subjectIds.get(position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(CreateGroupActivity.this, "Select sub Subjects", Toast.LENGTH_LONG).show();
                if (sub_subjectIds.size() > 0) {
                    subSubjectId = sub_subjectIds.get(adapterView.getSelectedItemPosition());
                }

            }
        });
    }


    /**
     * Turns a semicolon-separated string into a comma-separated one; for example, a;b becomes a,b.
     */
    private String seperateEmailId(String email) {
        String seperatedEmails;
        seperatedEmails = email.replace(";", ",");
        return seperatedEmails;
    }

    // Ask for permission before loading camera or gallery
    private void askForPermissionAndGetImage() {
        // From Build.VERSION_CODES.M on, permissions are checked at run time; on older versions
        // the image chooser opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCameraAndStoragePermission()) {
                // Neu da duoc require permission roi
                proceedToTakeImage();
            } else {
                if (!isFirstTime) {
                    MyUtility.gimmeSnackBarForPermission(CreateGroupActivity.this, mainLayout, getString(R.string.permission_denied));
                }
            }
        } else {
            proceedToTakeImage();
        }
    }

    /**
     * Returns true only when camera, write storage and read storage are all granted. Otherwise it
     * asks for all three at once under CAMERA_AND_STORAGE_PERMISSION and returns false, and the
     * answer arrives in onRequestPermissionsResult.
     */
    public boolean checkCameraAndStoragePermission() {
        int cameraPermission = ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[0]);
        int writeExternalStoragePermission = ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[1]);
        int readExternalStoragePermission = ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[2]);
        // If not granted permission yet, ask for permission
        if (cameraPermission != PackageManager.PERMISSION_GRANTED
                || writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED
                || readExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[2])) {
                ActivityCompat.requestPermissions(this,
                        cameraAndStoragePermission,
                        CAMERA_AND_STORAGE_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(this,
                        cameraAndStoragePermission,
                        CAMERA_AND_STORAGE_PERMISSION);
            }
            isFirstTime = true;
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_AND_STORAGE_PERMISSION: // If request is cancelled, the result arrays are empty.
                // isAllow starts false, so an empty result array counts as denied. It becomes true
                // only if every entry is granted, and the first denial ends the loop and sets
                // isFirstTime to false.
                boolean isAllow = false;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllow = false;
                        isFirstTime = false;
                        break;
                    } else {
                        isAllow = true;
                    }
                }
                if (isAllow) {
                    // permission is granted you can do your task
                    proceedToTakeImage();
                } else {
                    // permission is denied
                    MyUtility.gimmeSnackBarForPermission(CreateGroupActivity.this, mainLayout, getString(R.string.permission_denied));
                }
                break;
        }
    }

    /**
     * Shows a chooser dialog with camera, gallery and cancel that cannot be dismissed from
     * outside. Every choice closes it, and the camera and gallery choices start activities whose
     * results come back to onActivityResult under their request codes.
     */
    private void proceedToTakeImage() {
        final Dialog dialog = new Dialog(CreateGroupActivity.this);
        dialog.setContentView(R.layout.camera_gallery_action_layout);
        dialog.setCancelable(false);

        fromCamera = dialog.findViewById(R.id.custom_dialog_layout_camera);
        fromGallery = dialog.findViewById(R.id.custom_dialog_layout_gallery);
        cancel = dialog.findViewById(R.id.custom_dialog_layout_cancel_button);
        fromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    // If the file cannot be created, photoFile stays null, so the camera is not
                    // started and the dialog simply closes.
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File

                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The camera writes the full-size image to this content URI, built from
                        // the authority packageName plus .fileprovider; mCurrentPhotoPath holds
                        // the same file's path.
                        captureUri = FileProvider.getUriForFile(CreateGroupActivity.this,
                                getPackageName() + ".fileprovider",
                                photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                        startActivityForResult(takePictureIntent, CHOICE_AVATAR_FROM_CAMERA);
                    }
                }
                dialog.dismiss();
            }
        });

        fromGallery.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View v) {
                // The result's data carries the URI of the chosen image, which successFromGallery
                // reads.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, CHOICE_AVATAR_FROM_GALLERY);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Creates an empty, uniquely named JPEG in the app's external Pictures folder, with a prefix
     * of JPEG_ plus a yyyyMMdd_HHmmss timestamp, and records its absolute path for the EXIF read
     * later.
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

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera or picker, are ignored, leaving
        // the previous image and lists unchanged.
        switch (requestCode) {
            case CHOICE_AVATAR_FROM_CAMERA:
                if (resultCode == RESULT_OK) {
                    successFromCamera();
                }
                break;

            case CHOICE_AVATAR_FROM_GALLERY:
                if (resultCode == RESULT_OK) {
                    successFromGallery(data);
                }
                break;
        }
    }

    /**
     * Decodes the captured photo from captureUri and saves a copy locally to get an upload path.
     * It then rotates the displayed bitmap by the EXIF orientation of the camera's file and
     * records the saved path for upload. Any exception shows Failed to load and is logged.
     */
    private void successFromCamera() {

        ContentResolver contentResolver = getContentResolver();
        Uri imageUri = captureUri;

        getContentResolver().notifyChange(imageUri, null);

        try {
            Bitmap resultImageBitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri);


            // The bitmap saved here is the one decoded before the rotation below; only the bitmap
            // that is displayed gets rotated.
            String filePath = MyUtility.saveImageLocally(resultImageBitmap);

            // Orientation is read from the photo file the camera wrote. A missing tag reads
            // as ORIENTATION_UNDEFINED and falls to default, which means no rotation.
            ExifInterface ei = new ExifInterface(mCurrentPhotoPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    // For example, ROTATE_90 turns a 4000 by 3000 bitmap into a 3000 by 4000 one.
                    resultImageBitmap = rotateImage(resultImageBitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    resultImageBitmap = rotateImage(resultImageBitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    resultImageBitmap = rotateImage(resultImageBitmap, 270);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    // Nothing to do
            }
            // The displayed bitmap is set before addFileToBlobName, so the preview updates even
            // though the upload happens later.
            avatarImgDiscussion.setImageBitmap(resultImageBitmap);
            addFileToBlobName(filePath);
        } catch (Exception e) {
            MyUtility.gimmeToastMessage(CreateGroupActivity.this, "Failed to load");
            Log.e("Camera", e.toString());
        }
    }

    /**
     * Returns a new bitmap turned by angle degrees. createBitmap sizes the result to the rotated
     * bounds so nothing is clipped, and the true flag smooths the result with filtering.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    private void successFromGallery(Intent data) {

        // The picked URI is shown directly; the file path for the upload is worked out separately
        // below.
        Uri targetUri = data.getData();
        avatarImgDiscussion.setImageURI(targetUri);
        String filePath = null;
        // URIs other than Google Photos ones take the path from the MediaStore DATA column. Where
        // that gives none, or for Google Photos, the picture is decoded through a file descriptor
        // and saved locally to get a file path.
        if (!Objects.requireNonNull(targetUri).toString().contains("com.google.android.apps.photos.contentprovider")) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The DATA column comes from the cursor's first row, if there is one. A null cursor
            // makes requireNonNull throw.
            Cursor cursor = getContentResolver().query(Objects.requireNonNull(targetUri), filePathColumn, null, null, null);
            if (Objects.requireNonNull(cursor).moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        if (filePath == null) {
            try {
                // The file is opened read-only, and the descriptor is closed as soon as decoding
                // returns.
                ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(targetUri, "r");
                FileDescriptor fileDescriptor = Objects.requireNonNull(parcelFileDescriptor).getFileDescriptor();
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                parcelFileDescriptor.close();
                filePath = MyUtility.saveImageLocally(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If decoding failed, filePath stays null and requireNonNull throws here.
        addFileToBlobName(Objects.requireNonNull(filePath));
    }

    /**
     * Keeps exactly one image: it clears the three lists, then stores the local path and a URL
     * made of MyUtility.BLOB_URL, /actualimages/ and the last path segment. For example, a path
     * ending in /pics/abc.jpg gives BLOB_URL/actualimages/abc.jpg in both URL lists.
     */
    private void addFileToBlobName(String filePath) {
        imageFileUrl.clear();
        azureUrl.clear();
        imageFilePath.clear();

        String[] filePathSplit = filePath.split("/");
        String fileName = filePathSplit[filePathSplit.length - 1];
        imageFilePath.add(filePath);
        imageFileUrl.add(MyUtility.BLOB_URL + "/actualimages/" + fileName);
        azureUrl.add(MyUtility.BLOB_URL + "/actualimages/" + fileName);
    }

    @Override
    public void onClick(View v) {
        // Routes the views registered in init. Submit validates, cancel and back close the screen,
        // the add icon adds a typed email, and the grades field opens the grade dialog.
        switch (v.getId()) {
            case R.id.submit_create_group:
                validate();
                break;
            case R.id.cancel_create_group:
                finish();
                break;
            case R.id.back_create_groups:
                finish();
                break;
            case R.id.submit_search:
                // A valid typed email that is not among the current search results is added to
                // emailIds and deduplicated through a HashSet. An email that matches one of the
                // current results is not added here.
                if (MyUtility.isValidEmail(InviteesEmail.getText().toString())) {
                    if (!emailTagList.contains(InviteesEmail.getText().toString())) {
                        Set<String> set = new HashSet<String>();
                        emailIds.add(InviteesEmail.getText().toString());
                        set.addAll(emailIds);
                        emailIds.clear();
                        emailIds.addAll(set);
                        GradesAdapter adapter = new GradesAdapter(CreateGroupActivity.this, emailIds);
                        addEmails.setAdapter(adapter);
                        emailsToSendServer = TextUtils.join(";", emailIds);
                    }
                } else {
                    InviteesEmail.setError("please enter valid email Id");
                }
                break;
            case R.id.grades:
                gradesSelectDialog(grades_array);
                break;
        }

    }

    /**
     * Checks every field before acting, so all errors show at once: the title, both spinners still
     * on their hint text, at least one invitee in private mode, and a non-empty grades field. Only
     * after that, and only with a connection, does it choose create or edit mode.
     */
    private void validate() {
        boolean okToContinue = true;
        String discussionTitle = groupTitleEdxv.getText().toString().trim();
        if (discussionTitle.isEmpty()) {
            groupTitleEdxv.setError("Group title should not be empty");
            groupTitleEdxv.requestFocus();
            okToContinue = false;
        }

        if (categorySpn.getSelectedItem().toString().equalsIgnoreCase("Select Category")) {
            Toast.makeText(this, "select Category", Toast.LENGTH_SHORT).show();
            okToContinue = false;
        }
        if (subCategorySpn.getSelectedItem().toString().equalsIgnoreCase("Select sub Category")) {
            Toast.makeText(this, "select sub Category", Toast.LENGTH_SHORT).show();

            okToContinue = false;
        }
        // searchemail is visible only in private mode, so this ties the invitee check to the
        // private state the screen shows.
        if (searchemail.getVisibility() == View.VISIBLE && emailIds.size() == 0) {
            InviteesEmail.setError("Please Enter emailIds to invite groups");
            InviteesEmail.requestFocus();
            okToContinue = false;
        }

        if (acTextView.getText().toString().isEmpty()) {
            acTextView.setError(getResources().getString(R.string.select_grades_validation));
            acTextView.requestFocus();
            okToContinue = false;
        }

        if (okToContinue) {
            boolean isNetworkAvailable = MyUtility.isNetworkAvailable(this);
            if (isNetworkAvailable) {
                // The mode is decided from the intent's WhereFrom each time, in the same way as
                // getIntentFromActivity. A WhereFrom other than GroupListForm sends nothing.
                Intent getIntent = getIntent();
                String whereFrom = getIntent.getStringExtra("WhereFrom");
                if (whereFrom != null) {
                    if (whereFrom.equalsIgnoreCase("GroupListForm")) {
                        isEditMode = true;
                        WhereToGo(isEditMode);
                    }
                } else {
                    isEditMode = false;
                    WhereToGo(isEditMode);
                }

            } else {
                MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
            }
        }
    }

    /**
     * Builds a fresh CreateGroupModel from the form, starts the image upload if an image was
     * chosen, stores the model for retries and sends it.
     */
    private void WhereToGo(boolean isEditMode) {
        CreateGroupModel createGroupModel = new CreateGroupModel();
        createGroupModel.setDescription(descriptionEdxv.getText().toString().trim());
        createGroupModel.setCreatedDate(MyUtility.gimmeCurrentDateAndTimeInUTC());
        createGroupModel.setSub_SubjectID(subSubjectId);
        createGroupModel.setSubjectID(subjectId);
        createGroupModel.setTitle(groupTitleEdxv.getText().toString().trim());
        List<String> gradeSelectedNameServer = new ArrayList<String>();
        // Grade names sent to the server come from the stored grade list, in its order, joined
        // with commas. After the dialog, the selected IDs are matched against getGradeID(); in
        // edit mode without the dialog, gradesSelectedIds holds names and is matched against
        // getGrades().
        if (isGradeSelected) {
            for (int i = 0; i < gradesList.size(); i++) {
                if (gradesSelectedIds.contains(gradesList.get(i).getGradeID())) {
                    gradeSelectedNameServer.add(gradesList.get(i).getGrades());
                }
            }
        } else {
            for (int i = 0; i < gradesList.size(); i++) {
                if (gradesSelectedIds.contains(gradesList.get(i).getGrades())) {
                    gradeSelectedNameServer.add(gradesList.get(i).getGrades());
                }
            }
        }
        createGroupModel.setGrades(TextUtils.join(",", gradeSelectedNameServer));

        // Public groups send an empty invitee string. Private groups send the semicolon list while
        // the invitee field is visible; otherwise setEmailids is not called.
        if (sharedType == 1) {
            createGroupModel.setEmailids("");
        } else if (sharedType == 2) {
            if (InviteesEmail.getVisibility() == View.VISIBLE) {
                createGroupModel.setEmailids(String.valueOf(emailsToSendServer));
            }
        }
        createGroupModel.setUserID(userId);
        createGroupModel.setSharedType(sharedType);
        // The upload runs on the shared thread pool and is not waited for; the request below
        // carries azureUrl's first entry whether or not the upload has finished.
        if (imageFileUrl != null)
            if (azureUrl.size() > 0) {
                new Bid2BringBlobUploads(imageFilePath, azureUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        // A newly chosen image's URL comes first, then groupIcon, which is the empty string unless
        // edit mode loaded a URL.
        if (azureUrl.size() > 0) {
            createGroupModel.setTopicUrl(azureUrl.get(0));
        } else if (groupIcon != null) {
            createGroupModel.setTopicUrl(groupIcon);
        } else {
            createGroupModel.setTopicUrl("");
        }
        // kept so the retry dialog resends the same request
        this.createGroupModel = createGroupModel;
        makeRequest(createGroupModel, isEditMode);
    }

    /**
     * Sends the model either as an edit of discussionId or as a new group. On success it shows the
     * server's message, opens MyGroups with frgToLoad set to 2 and finishes. Error bodies are
     * shown as toasts, and timeouts or a missing connection offer a retry through mdialog_Retry.
     */
    private void makeRequest(CreateGroupModel createGroupModel, boolean isEditMode) {
        if (getApplicationContext() != null) {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // The progress dialog is built once and shown for every request.
                    // Every response path dismisses it.
                    if (mProgressDialog == null) {
                        // Built once and shown for every request, including retries; each response
                        // branch below dismisses it.
                        mProgressDialog = new ProgressDialog(this);
                        mProgressDialog.setMessage("Please Wait");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                    }
                    mProgressDialog.show();
                    Call<CreateGroupsResponseModel> call;
                    GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    if (isEditMode) {
                        call = getDataService.editGroupDetails("application/json", discussionId, createGroupModel);
                    } else
                        call = getDataService.createGroupDiscussion("application/json", createGroupModel);
                    call.enqueue(new Callback<CreateGroupsResponseModel>() {
                        @Override
                        public void onResponse(Call<CreateGroupsResponseModel> call, Response<CreateGroupsResponseModel> response) {
                            if (response.body() != null) {
                                mProgressDialog.dismiss();
                                MyUtility.gimmeToastMessage(CreateGroupActivity.this, MyUtility.giveErrorMessage(response.body().getMessage()));
                                Intent intent = new Intent(CreateGroupActivity.this, MyGroups.class);
                                intent.putExtra("frgToLoad", 2);
                                // CLEAR_TOP closes any activities above an existing MyGroups in
                                // the task, this one included, instead of stacking another copy on
                                // top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                CreateGroupActivity.this.finish();
                            } else if (response.errorBody() != null) {
                                mProgressDialog.dismiss();

                                try {
                                    MyUtility.gimmeToastMessage(CreateGroupActivity.this, MyUtility.giveErrorMessage(response.errorBody().string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CreateGroupsResponseModel> call, Throwable t) {
                            mProgressDialog.dismiss();
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CreateGroupActivity.this);
                                builder.setTitle("oops,somethimg went wrong!! please retry");
                                builder.setPositiveButton("Yes", mdialog_Retry).setNegativeButton("No", mdialog_Retry).show();
                            } else {
                                Toast.makeText(CreateGroupActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry).setNegativeButton("No", mdialog_Retry).show();
                }
            }
        }
    }

    /**
     * Fetches the email list for emailId into getEmailLists and the email array that
     * getInviteeEmailIdMehtod's adapters use. An empty result leaves email as it was, and a
     * timeout offers a retry through mdialog_Retry_ids.
     */
    public void getEmailIdFromServer() {
        GetDataService getDataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<SharedPrefUserData> call = getDataService.GetEmailId("application/json", emailId);
        call.enqueue(new Callback<SharedPrefUserData>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(Call<SharedPrefUserData> call, Response<SharedPrefUserData> response) {
                if (response.body() != null) {
                    getEmailLists = new ArrayList<>();
                    if (response.body().getControlsData().getLsv_emailid().size() > 0) {
                        getEmailLists.addAll(response.body().getControlsData().getLsv_emailid());
                        email = new String[getEmailLists.size()];
                        for (int i = 0; i < getEmailLists.size(); i++) {
                            email[i] = getEmailLists.get(i).getEmailID();
                        }
                    }
                }
                else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(CreateGroupActivity.this, MyUtility.giveErrorMessage(response.errorBody().string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<SharedPrefUserData> call, Throwable t) {
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateGroupActivity.this);
                    builder.setTitle("retry");
                    builder.setPositiveButton("Yes", mdialog_Retry_ids).setNegativeButton("No", mdialog_Retry_ids).show();
                } else {
                    Toast.makeText(CreateGroupActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Used only by the timeout dialog in getEmailIdFromServer.
     */
    DialogInterface.OnClickListener mdialog_Retry_ids = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //yes button clicked
                    getEmailIdFromServer();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    dialog.dismiss();
                    break;
            }

        }
    };

    /**
     * Wires the invitee field to the email array: focusing or clicking it shows the whole array at
     * once. Picking an item turns the field's semicolons into commas, stores that in
     * emailsToSendServer and appends a semicolon separator for the next entry. Calling it replaces
     * the focus and item-click listeners set earlier on the field.
     */
    private void getInviteeEmailIdMehtod() {

        InviteesEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ArrayAdapter adapter = new ArrayAdapter(CreateGroupActivity.this, R.layout.spinner_disable_text, email);
                    InviteesEmail.setAdapter(adapter);
                    InviteesEmail.setThreshold(0);
                    InviteesEmail.showDropDown();
                }
            }
        });
        InviteesEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayAdapter adapter = new ArrayAdapter(CreateGroupActivity.this, R.layout.spinner_disable_text, email);
                InviteesEmail.setAdapter(adapter);
                InviteesEmail.setThreshold(0);
                InviteesEmail.showDropDown();
            }
        });
        InviteesEmail.setOnEditorActionListener(this);
        InviteesEmail.setThreshold(0);
        InviteesEmail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int arg2,
                                    long arg3) {
                // The field text is read before the separator is appended, so a field holding a;b
                // stores a,b.
                emailsToSendServer = InviteesEmail.getText().toString().trim();
                emailsToSendServer = seperateEmailId(emailsToSendServer);
                InviteesEmail.append("; ");
            }
        });


    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the field carry out its default action for the key.
        return false;
    }
}
