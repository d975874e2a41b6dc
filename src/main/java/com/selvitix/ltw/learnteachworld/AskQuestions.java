/*
 * Serves as one question form for both asking and editing. init fills the category, sub-category
 * and grade pickers from the user data cached in shared preferences. In edit mode,
 * getQuestionDetails fetches the question and showQuestionDetails writes it back into those
 * pickers, with pendingSubSubjectId carrying the loaded sub-category across the rebuild of its
 * list. Images enter through the permission check, a camera or gallery dialog and
 * onActivityResult, which sets imageFilePath; showImage renders whichever image is current.
 * validate turns the text, image link, category and grades into an AskQuestionModel, and
 * sendQuestion posts it to the ask or edit endpoint chosen by isEditMode.
 */
package com.selvitix.ltw.learnteachworld;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.adapter.GradesAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.AskQuestionModel;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.QuestionDetails;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.lsv_GradeList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.Bid2BringBlobUploads;
import com.selvitix.ltw.utility.MyUtility;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks a question, or edits one the user asked.
 * - New question: started with no extras (MyContentActivity, for a result) or with the searched
 *   text in "question" and "fromWhere" = "home" (the MyContent search boxes).
 * - Edit: started with "WhereFrom" = "MyContent" and the question's "QuestionId"; the question is
 *   loaded with GetDetailsOfQuestions and saved with editQuestionAsked.
 * The question needs text and a category; the sub-category, the grades (shown as tags through
 * GradesAdapter, which calls back removeGrades) and one image are optional. AskQuestionModel has
 * no grade field, so the chosen grade names travel in Tags, joined with ','. The image is queued
 * for upload under actualimages and shown in the question HTML through its "md-" thumbnail link.
 * On success the result carries "fragmentToLoad" 2, the tab of questions the user asked.
 */
public class AskQuestions extends AppCompatActivity implements View.OnClickListener {

    /**
     * The two request codes stay distinct here. A camera result reads the file at
     * mCurrentPhotoPath, and a gallery result reads the picked URI from data.
     */
    public static final int CHOICE_AVATAR_FROM_CAMERA = 10;
    public static final int CHOICE_AVATAR_FROM_GALLERY = 11;
    /**
     * Request code for the permission dialog, matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_AND_STORAGE_PERMISSION = 66;
    /**
     * The picked image is uploaded under its file name, and the question HTML links to the
     * thumbnail of that name with "md-" in front. For example, x.jpg is uploaded to
     * BLOB_URL/actualimages/x.jpg and shown from BLOB_URL/thumbnails/md-x.jpg.
     */
    private static final String UPLOAD_URL = MyUtility.BLOB_URL + "/actualimages/";
    private static final String THUMBNAIL_URL = MyUtility.BLOB_URL + "/thumbnails/md-";
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*src=\"([^\"]+)\"");

    LinearLayout mainLayout;
    ImageView back, questionImage, removeImage;
    TextView titleTxv, submitTxv, gradesTxv, addImageTxv;
    EditText questionEdtx;
    Spinner categorySpn, subCategorySpn;
    RecyclerView gradesRecyclerView;
    Dialog progressDialog;

    String userId;
    /**
     * These lists are replaced in init by the cached lists when those exist; otherwise they stay
     * empty and the pickers show only their hints.
     */
    ArrayList<CategoryList> subjectLists = new ArrayList<>();
    ArrayList<SubCategoryList> subSubjectLists = new ArrayList<>();
    ArrayList<lsv_GradeList> gradesList = new ArrayList<>();
    /**
     * Index-aligned with the sub-category spinner: position p, after the hint, maps to entry p - 1
     * of both lists.
     */
    List<Integer> sub_subjectIds = new ArrayList<>();
    List<String> sub_subjectNames = new ArrayList<>();
    /**
     * A value of 0 means nothing is chosen; validate refuses a subjectId of 0.
     */
    int subjectId = 0, subSubjectId = 0;
    String subjectName = "", subSubjectName = "";
    /**
     * The sub-subject to select once its list is built, when an edited question is loaded.
     */
    int pendingSubSubjectId = 0;
    /**
     * Grade names shown as tags. GradesAdapter holds this same list and removes from it.
     */
    List<String> gradesSelected = new ArrayList<>();
    GradesAdapter gradesAdapter;

    /**
     * True only when both WhereFrom is "MyContent" and a QuestionId is present.
     */
    boolean isEditMode = false;
    String questionId;
    /**
     * Local file of a newly picked image, or null. existingImageUrl is the image link of an edited
     * question, kept unless the image is removed or replaced.
     */
    String imageFilePath;
    String existingImageUrl;
    /**
     * Set by createImageFile before the camera starts. It is saved in the instance state because
     * the activity may be recreated while the camera app is open.
     */
    String mCurrentPhotoPath;
    /**
     * Cleared when a permission request comes back with any refusal, and set again each time
     * checkCameraAndStoragePermission makes a request.
     */
    private boolean isFirstTime = true;
    private final String[] cameraAndStoragePermission = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before the camera's result reaches onActivityResult, which reads the photo
            // from this path.
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        setContentView(R.layout.activity_ask_questions_form);
        init();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    private void init() {
        mainLayout = findViewById(R.id.main_layout_ask_question);
        back = findViewById(R.id.back_ask_question);
        titleTxv = findViewById(R.id.title_ask_question);
        submitTxv = findViewById(R.id.submit_ask_question);
        questionEdtx = findViewById(R.id.question_edtx_ask);
        categorySpn = findViewById(R.id.category_spinner_ask);
        subCategorySpn = findViewById(R.id.sub_category_spinner_ask);
        gradesTxv = findViewById(R.id.grades_select_ask);
        gradesRecyclerView = findViewById(R.id.grades_recycler_ask);
        addImageTxv = findViewById(R.id.add_image_ask);
        questionImage = findViewById(R.id.question_image_ask);
        removeImage = findViewById(R.id.remove_image_ask);

        back.setOnClickListener(this);
        submitTxv.setOnClickListener(this);
        gradesTxv.setOnClickListener(this);
        addImageTxv.setOnClickListener(this);
        removeImage.setOnClickListener(this);

        SharedPrefUserData userData = MyUtility.gimmeUserDataFromSharedPref(this);
        userId = userData.getControlsData().getLsv_userdetails().getUserID();
        if (userData.getControlsData().getSubjectList() != null) {
            subjectLists = userData.getControlsData().getSubjectList();
        }
        if (userData.getControlsData().getSubSubjectList() != null) {
            subSubjectLists = userData.getControlsData().getSubSubjectList();
        }
        if (userData.getControlsData().getLsv_GradeList() != null) {
            gradesList = userData.getControlsData().getLsv_GradeList();
        }

        gradesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the very same list object, so gradesSelected is always changed in place
        // with clear and add, never reassigned; reassigning it would leave the adapter showing a
        // stale list.
        gradesAdapter = new GradesAdapter(this, gradesSelected);
        gradesRecyclerView.setAdapter(gradesAdapter);

        // Both spinners are built before any edit data loads. Category 0 gives a sub-category list
        // with only its hint, and showImage hides the image views at the start.
        showSubjectListInSpinner();
        showSubSubjectListInSpinner(0);
        showImage();

        Intent intent = getIntent();
        String question = intent.getStringExtra("question");
        // Text searched on the home screen is filled in, with the cursor at its end.
        if (question != null) {
            questionEdtx.setText(question);
            questionEdtx.setSelection(question.length());
        }
        questionId = intent.getStringExtra("QuestionId");
        isEditMode = "MyContent".equalsIgnoreCase(intent.getStringExtra("WhereFrom")) && questionId != null;
        if (isEditMode) {
            titleTxv.setText("Edit Question");
            submitTxv.setText("Update");
            // The question loads asynchronously, so the form stays empty until the response
            // arrives.
            getQuestionDetails();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ask_question:
                finish();
                break;
            case R.id.submit_ask_question:
                validate();
                break;
            case R.id.grades_select_ask:
                gradesSelectDialog();
                break;
            case R.id.add_image_ask:
                askForPermissionAndGetImage();
                break;
            case R.id.remove_image_ask:
                // Both the picked file and the edited question's link are cleared, so validate
                // sends the question with no image.
                imageFilePath = null;
                existingImageUrl = null;
                showImage();
                break;
        }
    }

    /**
     * Category spinner with the hint "Select Category" at position 0; category n of the stored
     * list sits at position n + 1.
     */
    private void showSubjectListInSpinner() {
        List<String> names = new ArrayList<>();
        names.add("Select Category");
        for (CategoryList category : subjectLists) {
            names.add(category.getSubjectName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpn.setAdapter(adapter);
        categorySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the hint and maps to id 0 with an empty name. For example,
                // position 2 reads subjectLists[1].
                int selected = position == 0 ? 0 : subjectLists.get(position - 1).getSubjectID();
                subjectName = position == 0 ? "" : subjectLists.get(position - 1).getSubjectName();
                // Selecting the same category again keeps the chosen sub-category.
                if (selected != subjectId) {
                    subjectId = selected;
                    showSubSubjectListInSpinner(subjectId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Lists the sub-categories of the given category after the hint "Select Sub Category". A
     * pending sub-category from a loaded question is selected here.
     */
    private void showSubSubjectListInSpinner(int selectedSubjectId) {
        List<String> names = new ArrayList<>();
        names.add("Select Sub Category");
        sub_subjectIds.clear();
        sub_subjectNames.clear();
        for (SubCategoryList subCategory : subSubjectLists) {
            // With category 0 nothing but the hint is listed, so no sub-category can be picked
            // before a category.
            if (selectedSubjectId != 0 && subCategory.getSubjectID() == selectedSubjectId) {
                names.add(subCategory.getSubjectName());
                sub_subjectIds.add(subCategory.getSub_SubjectID());
                sub_subjectNames.add(subCategory.getSubjectName());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subCategorySpn.setAdapter(adapter);
        // Each rebuild resets the chosen sub-category, since the old one belongs to another
        // category.
        subSubjectId = 0;
        subSubjectName = "";
        // The pending sub-category is selected at its index + 1 because of the hint; an id not
        // found in the list leaves only the hint selected.
        int index = sub_subjectIds.indexOf(pendingSubSubjectId);
        if (pendingSubSubjectId != 0 && index >= 0) {
            subCategorySpn.setSelection(index + 1);
            subSubjectId = pendingSubSubjectId;
            subSubjectName = sub_subjectNames.get(index);
        }
        // Cleared so that a later change of category starts with no sub-category.
        pendingSubSubjectId = 0;
        // If the listener fires for the position selected above, it writes back the same id and
        // name, so the pending choice holds.
        subCategorySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    subSubjectId = 0;
                    subSubjectName = "";
                } else {
                    // For example, position 1 maps to entry 0.
                    subSubjectId = sub_subjectIds.get(position - 1);
                    subSubjectName = sub_subjectNames.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Multi-choice grade picker over the stored grade list. Done replaces the tags with the checked
     * grades, in the order of the stored list.
     */
    private void gradesSelectDialog() {
        if (gradesList.isEmpty()) {
            MyUtility.gimmeToastMessage(this, "No grades to select");
            return;
        }
        final String[] gradeNames = new String[gradesList.size()];
        final boolean[] checked = new boolean[gradesList.size()];
        for (int i = 0; i < gradesList.size(); i++) {
            gradeNames[i] = gradesList.get(i).getGrades();
            // Grades already shown as tags start checked.
            checked[i] = gradesSelected.contains(gradeNames[i]);
        }
        new AlertDialog.Builder(this)
                .setTitle("Select Grades")
                .setMultiChoiceItems(gradeNames, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Changes are held in checked until Done; Cancel closes the dialog and
                        // leaves the tags as they were.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tags are rebuilt in place, because the adapter holds this same list.
                        gradesSelected.clear();
                        for (int i = 0; i < gradeNames.length; i++) {
                            if (checked[i]) {
                                gradesSelected.add(gradeNames[i]);
                            }
                        }
                        gradesAdapter.notifyDataSetChanged();
                        showGradesLabel();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Called by GradesAdapter after it removed the tag from the shared list; removing again is
     * harmless and keeps the list right if it was not removed there.
     */
    public void removeGrades(String grade) {
        gradesSelected.remove(grade);
        showGradesLabel();
    }

    private void showGradesLabel() {
        if (gradesSelected.isEmpty()) {
            gradesTxv.setText("Select Grades");
        } else {
            // For example, ["Grade 5", "Grade 6"] is shown as "Grade 5, Grade 6".
            gradesTxv.setText(TextUtils.join(", ", gradesSelected));
        }
    }

    /**
     * Loads the question to edit and fills text, category, sub-category, grades (from Tags) and
     * its first image.
     */
    private void getQuestionDetails() {
        // Without a network the edit form stays empty, and only the snackbar is shown.
        if (!MyUtility.isNetworkAvailable(this)) {
            MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
            return;
        }
        progressDialog = MyUtility.showLoader(AskQuestions.this);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        service.GetDetailsOfQuestions("application/json", questionId).enqueue(new Callback<QuestionDetails>() {
            @Override
            public void onResponse(@NonNull Call<QuestionDetails> call, @NonNull Response<QuestionDetails> response) {
                progressDialog.dismiss();
                // The form is filled only when the body carries both controls data and question
                // details; otherwise only an error body's message is shown.
                if (response.body() != null && response.body().getControlsData() != null
                        && response.body().getControlsData().getLsv_questiondetails() != null) {
                    showQuestionDetails(response.body().getControlsData().getLsv_questiondetails());
                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(AskQuestions.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<QuestionDetails> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                MyUtility.gimmeToastMessage(AskQuestions.this, t.toString());
            }
        });
    }

    private void showQuestionDetails(QuestionDetails.lsv_questiondetails details) {
        String questionHtml = details.getQuestions() == null ? "" : details.getQuestions();
        Matcher matcher = IMG_SRC.matcher(questionHtml);
        // Only the first image of the question is kept as existingImageUrl.
        if (matcher.find()) {
            existingImageUrl = matcher.group(1);
        }
        // Images become object characters in the spanned text; only the words are edited.
        String text = Html.fromHtml(questionHtml).toString().replace("\uFFFC", "").trim();
        questionEdtx.setText(text);
        questionEdtx.setSelection(text.length());

        // The category is matched by id in the cached list. When it is not found, the category
        // stays unselected and validate will ask for one.
        for (int i = 0; i < subjectLists.size(); i++) {
            if (subjectLists.get(i).getSubjectID() == details.getSubjectID()) {
                // subjectId is set before categorySpn.setSelection. When the spinner's listener
                // then fires for the new position, it sees the same id and does not rebuild the
                // sub-category list, which would lose the pending selection.
                subjectId = details.getSubjectID();
                subjectName = subjectLists.get(i).getSubjectName();
                pendingSubSubjectId = details.getSub_SubjectID();
                showSubSubjectListInSpinner(subjectId);
                categorySpn.setSelection(i + 1);
                break;
            }
        }

        gradesSelected.clear();
        if (details.getTags() != null && !details.getTags().trim().isEmpty()) {
            // Tags are split on ',', trimmed, and blanks and repeats dropped. For example, "Grade
            // 5, Grade 6,,Grade 5" gives [Grade 5, Grade 6]. A tag missing from the stored grade
            // list still shows, but Done in the grade picker removes it, since that rebuilds the
            // tags from the stored list only.
            for (String grade : Arrays.asList(details.getTags().split(","))) {
                if (!grade.trim().isEmpty() && !gradesSelected.contains(grade.trim())) {
                    gradesSelected.add(grade.trim());
                }
            }
        }
        gradesAdapter.notifyDataSetChanged();
        showGradesLabel();
        showImage();
    }

    /**
     * The empty-question check comes first, then a category is required.
     */
    private void validate() {
        String question = questionEdtx.getText().toString().trim();
        if (question.isEmpty()) {
            questionEdtx.requestFocus();
            MyUtility.gimmeToastMessage(this, "Enter Question");
            return;
        }
        // Checked after the text, so an empty question is reported first.
        if (subjectId == 0) {
            MyUtility.gimmeToastMessage(this, "Select Category");
            return;
        }
        if (!MyUtility.isNetworkAvailable(this)) {
            MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
            return;
        }

        // Starts from the edited question's image, if any; a newly picked file replaces it below.
        String imageUrl = existingImageUrl;
        if (imageFilePath != null) {
            // For example, /storage/…/x.jpg is uploaded to UPLOAD_URL + "x.jpg", and the question
            // links to THUMBNAIL_URL + "x.jpg".
            String fileName = getFile(imageFilePath);
            ArrayList<String> filePaths = new ArrayList<>();
            ArrayList<String> fileUrls = new ArrayList<>();
            filePaths.add(imageFilePath);
            fileUrls.add(UPLOAD_URL + fileName);
            // The upload runs on the thread pool and the question does not wait for it; the
            // thumbnail link is known from the file name.
            new Bid2BringBlobUploads(filePaths, fileUrls).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            imageUrl = THUMBNAIL_URL + fileName;
        }

        // The text is HTML-escaped and its line breaks become <br>. For example, "a<b" and "c" on
        // two lines become <p>a&lt;b<br>c</p>.
        String questionHtml = "<p>" + TextUtils.htmlEncode(question).replace("\n", "<br>") + "</p>";
        if (imageUrl != null) {
            // The image gets its own paragraph, with the tag closed as "/>".
            questionHtml += "<p><img src=\"" + imageUrl + "\"/></p>";
        }

        AskQuestionModel model = new AskQuestionModel();
        model.setUserID(userId);
        // The plain text and the HTML version are both sent.
        model.setQuestions(question);
        model.setQuestion_html(questionHtml);
        model.setSubjectID(subjectId);
        model.setSub_SubjectID(subSubjectId);
        model.setSubjectName(subjectName);
        model.setSub_SubjectName(subSubjectName);
        // Grade names are joined with ',' and no spaces, for example "Grade 5,Grade 6";
        // showQuestionDetails splits them back in the same way.
        model.setTags(TextUtils.join(",", gradesSelected));
        // Search tags are the category and, when one is chosen, the sub-category, for example
        // "Maths,Algebra".
        List<String> searchTags = new ArrayList<>();
        searchTags.add(subjectName);
        if (!subSubjectName.isEmpty()) {
            searchTags.add(subSubjectName);
        }
        model.setSearchTags(TextUtils.join(",", searchTags));
        // Only an edit carries the QuestionID, which tells the edit endpoint which question to
        // replace.
        if (isEditMode) {
            model.setQuestionID(questionId);
        }
        sendQuestion(model);
    }

    private void sendQuestion(AskQuestionModel model) {
        progressDialog = MyUtility.showLoader(AskQuestions.this);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // The same model goes to the edit endpoint or the ask endpoint, depending on the mode
        // fixed in init.
        Call<ResponseBody> call = isEditMode
                ? service.editQuestionAsked("application/json", model)
                : service.AskQuestion("application/json", model);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                progressDialog.dismiss();
                // Retrofit gives a body only for a successful response. The server's message is
                // shown, and the result tells the caller to open the asked-questions tab.
                if (response.body() != null) {
                    try {
                        MyUtility.gimmeToastMessage(AskQuestions.this, MyUtility.giveErrorMessage(response.body().string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent data = new Intent();
                    data.putExtra("fragmentToLoad", 2);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(AskQuestions.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                // Timeouts are recognised by the exception name in the throwable's text.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.poor_internet_connection));
                } else {
                    MyUtility.gimmeToastMessage(AskQuestions.this, t.toString());
                }
            }
        });
    }

    /**
     * Shows the picked image, else the edited question's image, else only the add button.
     */
    private void showImage() {
        if (imageFilePath != null) {
            // A picked file takes priority over the edited question's link.
            Bitmap bitmap = decodeSampled(imageFilePath);
            questionImage.setImageBitmap(bitmap);
            questionImage.setVisibility(View.VISIBLE);
            removeImage.setVisibility(View.VISIBLE);
        } else if (existingImageUrl != null) {
            // Glide loads the remote image into the view asynchronously.
            Glide.with(this).load(existingImageUrl).into(questionImage);
            questionImage.setVisibility(View.VISIBLE);
            removeImage.setVisibility(View.VISIBLE);
        } else {
            // Clears the old bitmap as well as hiding the view, so a removed image is not kept in
            // memory by the view.
            questionImage.setImageDrawable(null);
            questionImage.setVisibility(View.GONE);
            removeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Decodes the file at about the preview size, so large photos do not fill the memory.
     */
    private Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while both sides would stay at least 800 pixels. For example, with
        // 4000×3000, sample 2 gives 2000×1500; sample 4 would give a height of 750, so 2 is used.
        // If the file cannot be read, the dimensions are -1, the loop never runs and decodeFile
        // returns null.
        while (options.outWidth / (sample * 2) >= 800 && options.outHeight / (sample * 2) >= 800) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Below API 23 permissions are granted at install, so the picker opens directly.
     */
    private void askForPermissionAndGetImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCameraAndStoragePermission()) {
                proceedToTakeImage();
            } else if (!isFirstTime) {
                MyUtility.gimmeSnackBarForPermission(this, mainLayout, getString(R.string.permission_denied));
            }
        } else {
            proceedToTakeImage();
        }
    }

    private void proceedToTakeImage() {
        new AlertDialog.Builder(this)
                .setTitle("Add Image")
                .setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is "Camera"; any other choice opens the gallery picker.
                        if (which == 0) {
                            takePhoto();
                        } else {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            photoPickerIntent.setType("image/*");
                            startActivityForResult(photoPickerIntent, CHOICE_AVATAR_FROM_GALLERY);
                        }
                    }
                })
                .show();
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app the user is told, and nothing starts.
        if (takePictureIntent.resolveActivity(getPackageManager()) == null) {
            MyUtility.gimmeToastMessage(this, "No camera app found");
            return;
        }
        File photoFile;
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // This URI is only handed to the camera; the result is read back from mCurrentPhotoPath,
        // which createImageFile has just set.
        Uri captureUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(takePictureIntent, CHOICE_AVATAR_FROM_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or photo leaves the current image as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CHOICE_AVATAR_FROM_CAMERA:
                // createImageFile makes an empty file before the camera starts, so a length of
                // zero means no photo was written, and the previous image stays.
                if (mCurrentPhotoPath != null && new File(mCurrentPhotoPath).length() > 0) {
                    imageFilePath = mCurrentPhotoPath;
                    showImage();
                }
                break;
            case CHOICE_AVATAR_FROM_GALLERY:
                if (data != null && data.getData() != null) {
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                        // The picked image is copied to a local file, which is what gets uploaded.
                        String path = MyUtility.saveImageLocallyInline(bitmap);
                        if (path != null) {
                            imageFilePath = path;
                            showImage();
                        }
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                        MyUtility.gimmeToastMessage(this, "Could not load the image");
                    }
                }
                break;
        }
    }

    /**
     * True only when camera and storage permissions are all granted; otherwise they are requested
     * and the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkCameraAndStoragePermission() {
        for (String permission : cameraAndStoragePermission) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Asks for all three at once even when only one is missing, and stops checking the
                // rest.
                ActivityCompat.requestPermissions(this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
                isFirstTime = true;
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_AND_STORAGE_PERMISSION) {
            // An empty result array, which Android returns when the request is interrupted, counts
            // as a refusal.
            boolean isGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    isFirstTime = false;
                    break;
                }
            }
            if (isGranted) {
                // On a grant the source dialog opens at once, so the user does not have to tap
                // again.
                proceedToTakeImage();
            } else {
                MyUtility.gimmeSnackBarForPermission(this, mainLayout, getString(R.string.permission_denied));
            }
        }
    }

    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds a random part after the time-stamped prefix, so two photos taken in
        // the same second get different files.
        File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        // The path is recorded before the camera starts, so onActivityResult can find the photo.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private String getFile(String path) {
        String[] temp = path.split("/");
        // The part after the last '/'. For example, "/a/b/x.jpg" gives "x.jpg", and because split
        // drops trailing empty parts, "/a/b/" gives "b".
        return temp[temp.length - 1];
    }
}
