/*
 * Collects a test's details in a form and sends them to the server, then hands the saved test's id
 * and question count to the question screen through openQuestions, which subclasses may override.
 * init fills the subject, grade and duration spinners from the user data kept in shared
 * preferences before any stored test is loaded, so that bindTestInfo can select items by position.
 * The subject spinner's listener rebuilds the sub category list and its id list sub_subjectIds,
 * and it also applies pendingSubSubjectId. validate checks every field and then calls either
 * createTest or saveEditedTest. Both build the request from the selected items and from the fields
 * expiryCalendar, sharedType and isActive.
 */
package com.selvitix.ltw.learnteachworld.mytest;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.CreateTestIdModel;
import com.selvitix.ltw.retrofitService.modelClasses.CreateTestModel;
import com.selvitix.ltw.retrofitService.modelClasses.EditAndSaveTestModel;
import com.selvitix.ltw.retrofitService.modelClasses.EditTestModel;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.lsv_GradeList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First step of making a test: its details (title, subject, sub category, grade, number of
 * questions, duration, optional expiry date, who may take it). Started with no extras it creates
 * a new test and moves on to CreateTestQuestions with the new TestID. Started with "isUpdate" and
 * "testId" it loads that test, saves the edited details and opens CreateTestQuestions in edit
 * mode ("isUpdateQstns"). CopyTest reuses this screen to save the details as a new test.
 */
public class CreateTest extends AppCompatActivity implements View.OnClickListener {

    /**
     * Dates travel to the server in UTC in this form; the screen shows them as MM/dd/yyyy.
     */
    static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * The third and last form that fromServerDate accepts. Like the plain day form, it is read in
     * the device's time zone, not in UTC.
     */
    static final String DISPLAY_DATE_FORMAT = "MM/dd/yyyy";

    /**
     * Index 0 of each array is a prompt the spinners disable.
     */
    final String[] hour_text = {"Hr", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    /**
     * Position i holds the value i - 1 in hour_text and (i - 1) * 5 in minute_text. validate
     * relies on position 1 being "0" in both arrays to reject a zero duration. durationText and
     * selectValue work on the item text, not on the position.
     */
    final String[] minute_text = {"Min", "0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};

    LinearLayout mainLayout, emailLayout;
    ImageView back;
    TextView screenTitle, copyNote;
    EditText testTitle, noOfQstns, expiryDate, inviteEmails;
    Spinner subject, subCategory, grade, hour, minute;
    CheckBox isExpiry, notifyAnswer;
    SwitchCompat sharedTypeSwitch;
    Button submit;
    Dialog progressDialog;

    /**
     * userId is always replaced in init with the id from stored user data. testId comes from the
     * "testId" extra and is null when the screen is started without it.
     */
    String userId = "", testId = "";
    boolean isUpdate = false;
    /**
     * IsActive of a loaded test, kept as the server sent it ("true"/"1" means active). New tests
     * are sent as active.
     */
    boolean isActive = true;
    /**
     * 1 is public and 2 is private. Only the switch listener changes it, and validate and
     * emailText read it.
     */
    int sharedType = 1;

    /**
     * These three lists keep their empty defaults when stored user data has none, and then each
     * spinner shows only its prompt. Spinner position p maps to index p - 1 of the matching list.
     */
    ArrayList<CategoryList> subjectLists = new ArrayList<>();
    ArrayList<SubCategoryList> subSubjectLists = new ArrayList<>();
    ArrayList<lsv_GradeList> gradesList = new ArrayList<>();
    /**
     * Ids of the sub categories listed in the sub category spinner, in the same order without its
     * prompt: spinner position p belongs to sub_subjectIds.get(p - 1).
     */
    final List<Integer> sub_subjectIds = new ArrayList<>();
    /**
     * Sub category to select once the list for the loaded subject is built, 0 when none.
     */
    int pendingSubSubjectId = 0;

    /**
     * Calendar holding the picked expiry day; null until a day is picked.
     */
    Calendar expiryCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_test);
        init();
    }

    /**
     * CopyTest answers true: the details are loaded from the given test and saved as a new test.
     */
    protected boolean isCopyMode() {
        // validate sends the edit request only when this is false. A subclass returning true
        // therefore always creates a new test, even when "isUpdate" is set.
        return false;
    }

    private void init() {
        mainLayout = findViewById(R.id.create_test_main_layout);
        back = findViewById(R.id.back_create_test);
        screenTitle = findViewById(R.id.create_test_title);
        copyNote = findViewById(R.id.copy_note_create_test);
        testTitle = findViewById(R.id.test_title_create_test);
        subject = findViewById(R.id.subject_create_test);
        subCategory = findViewById(R.id.sub_subject_create_test);
        grade = findViewById(R.id.grade_create_test);
        noOfQstns = findViewById(R.id.no_of_qstns_create_test);
        hour = findViewById(R.id.hour_create_test);
        minute = findViewById(R.id.minute_create_test);
        isExpiry = findViewById(R.id.is_expiry_create_test);
        expiryDate = findViewById(R.id.expiry_date_create_test);
        notifyAnswer = findViewById(R.id.notify_answer_create_test);
        sharedTypeSwitch = findViewById(R.id.shared_type_create_test);
        emailLayout = findViewById(R.id.email_layout_create_test);
        inviteEmails = findViewById(R.id.emails_create_test);
        submit = findViewById(R.id.submit_create_test);

        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        // A list that is null in the stored data is skipped, so the fields never hold null and the
        // size loops below stay valid.
        if (MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getSubjectList() != null) {
            subjectLists = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getSubjectList();
        }
        if (MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getSubSubjectList() != null) {
            subSubjectLists = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getSubSubjectList();
        }
        if (MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_GradeList() != null) {
            gradesList = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_GradeList();
        }

        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        expiryDate.setOnClickListener(this);

        // Every spinner gets its adapter before getTestInfo can run, because bindTestInfo selects
        // items by position. Subject id 0 matches no sub category, so this first sub category list
        // holds only its prompt.
        showSubjectListInSpinner();
        showSubSubjectListInSpinner(0);
        showGradesInSpinner();
        hour.setAdapter(promptAdapter(toList(hour_text)));
        minute.setAdapter(promptAdapter(toList(minute_text)));

        isExpiry.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Hiding the field also clears any "Select the expiry date" error. The picked day
                // stays in expiryCalendar, but expiryText ignores it while the box is unchecked.
                expiryDate.setVisibility(checked ? View.VISIBLE : View.GONE);
                if (!checked) {
                    expiryDate.setError(null);
                }
            }
        });
        sharedTypeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Checked is private (2): only the invited addresses may take the test.
                sharedType = checked ? 2 : 1;
                sharedTypeSwitch.setText(checked ? "Private" : "Public");
                // The address field is only hidden when the switch is off. Its text is kept, but
                // emailText sends it only while sharedType is 2.
                emailLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
            }
        });

        Intent intent = getIntent();
        testId = intent.getStringExtra("testId");
        isUpdate = intent.getBooleanExtra("isUpdate", false);
        // Prefills the count passed by the caller. A later bindTestInfo overwrites it with the
        // stored QuestionsCount when that value is usable.
        int existingQstns = intent.getIntExtra("noOfQstns", 0);
        if (existingQstns > 0) {
            noOfQstns.setText(String.valueOf(existingQstns));
        }

        // Copy mode is checked first, so a copy that also carries "isUpdate" still gets the copy
        // labels.
        if (isCopyMode()) {
            screenTitle.setText("Copy Test");
            submit.setText("Save Copy and Add Questions");
        } else if (isUpdate) {
            screenTitle.setText("Edit Test");
            submit.setText("Save and Edit Questions");
        }

        // Editing or copying starts from the stored details of the given test.
        if ((isUpdate || isCopyMode()) && testId != null && !testId.isEmpty()) {
            if (MyUtility.isNetworkAvailable(this)) {
                // Without a network the form stays empty and nothing is retried automatically.
                getTestInfo();
            } else {
                MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_create_test:
                finish();
                break;
            case R.id.submit_create_test:
                validate();
                break;
            case R.id.expiry_date_create_test:
                showExpiryDatePicker();
                break;
        }
    }

    /**
     * Builds a new ArrayList from the array so that promptAdapter receives a List.
     */
    private static List<String> toList(String[] array) {
        List<String> list = new ArrayList<>();
        for (String s : array) {
            list.add(s);
        }
        return list;
    }

    /**
     * Adapter whose first item is a disabled prompt.
     */
    private ArrayAdapter<String> promptAdapter(List<String> items) {
        // Returning false from isEnabled for position 0 stops the user from picking the prompt in
        // the drop-down. The spinner still starts on position 0, which the selected...Id methods
        // read as "none".
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_disable_text, items) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
                // Gives the prompt row a different text colour from the selectable rows.
                textView.setTextColor(position == 0 ? 0xFF9E9E9E : 0xFF212121);
                return textView;
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_disable_text);
        return adapter;
    }

    /**
     * Position 0 is "Select Subject"; position p is subjectLists.get(p - 1).
     */
    private void showSubjectListInSpinner() {
        List<String> list = new ArrayList<>();
        list.add("Select Subject");
        for (int i = 0; i < subjectLists.size(); i++) {
            list.add(subjectLists.get(i).getSubjectName());
        }
        subject.setAdapter(promptAdapter(list));
        // Each selection change rebuilds the sub category list, including one made through
        // setSelection in bindTestInfo. Any earlier sub category choice is lost, because the new
        // adapter starts on its prompt.
        subject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showSubSubjectListInSpinner(selectedSubjectId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Lists the sub categories of the given subject. A pending sub category from a loaded test is
     * selected once its subject's list is shown.
     */
    private void showSubSubjectListInSpinner(int subjectId) {
        List<String> list = new ArrayList<>();
        list.add("Select Sub Category");
        sub_subjectIds.clear();
        for (int i = 0; i < subSubjectLists.size(); i++) {
            // Only sub categories whose SubjectID equals the chosen subject are added. Their ids
            // are added to sub_subjectIds in the same order, which keeps spinner position p paired
            // with sub_subjectIds.get(p - 1).
            if (subjectId != 0 && subjectId == subSubjectLists.get(i).getSubjectID()) {
                list.add(subSubjectLists.get(i).getSubjectName());
                sub_subjectIds.add(subSubjectLists.get(i).getSub_SubjectID());
            }
        }
        subCategory.setAdapter(promptAdapter(list));
        // The pending id is cleared only when it is found. If the loaded sub category is not under
        // the current subject, it stays pending for a later rebuild. Example: with sub_subjectIds
        // [7, 12] and a pending 12, indexOf gives 1 and position 2 is selected.
        if (pendingSubSubjectId != 0) {
            int index = sub_subjectIds.indexOf(pendingSubSubjectId);
            if (index >= 0) {
                subCategory.setSelection(index + 1);
                pendingSubSubjectId = 0;
            }
        }
    }

    private void showGradesInSpinner() {
        List<String> list = new ArrayList<>();
        list.add("Select Grade");
        for (int i = 0; i < gradesList.size(); i++) {
            list.add(gradesList.get(i).getGrades());
        }
        grade.setAdapter(promptAdapter(list));
    }

    private int selectedSubjectId() {
        int position = subject.getSelectedItemPosition();
        // Example: position 3 reads subjectLists.get(2). Position 0, the prompt, gives 0.
        return position > 0 ? subjectLists.get(position - 1).getSubjectID() : 0;
    }

    private int selectedSubSubjectId() {
        int position = subCategory.getSelectedItemPosition();
        // This reads sub_subjectIds and not subSubjectLists, because the spinner lists only the
        // filtered sub categories of the chosen subject.
        return position > 0 ? sub_subjectIds.get(position - 1) : 0;
    }

    private int selectedGradeId() {
        int position = grade.getSelectedItemPosition();
        return position > 0 ? gradesList.get(position - 1).getGradeID() : 0;
    }

    /**
     * The day picker starts at the picked expiry day, or today, and refuses earlier days.
     */
    private void showExpiryDatePicker() {
        // When the field was filled from a loaded test, the picker opens on that day.
        final Calendar shown = expiryCalendar != null ? expiryCalendar : Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // A new Calendar is built so that the one shown in the picker is not changed, and
                // the field is replaced only once a day is set.
                Calendar picked = Calendar.getInstance();
                // The test stays open until the end of the picked day.
                picked.set(year, month, day, 23, 59, 59);
                picked.set(Calendar.MILLISECOND, 0);
                expiryCalendar = picked;
                expiryDate.setText(new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.US).format(picked.getTime()));
                expiryDate.setError(null);
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        // The minimum is set a second before now, so today can still be picked and earlier days
        // cannot.
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePicker.show();
    }

    /**
     * Formats the instant in UTC. For example, a picked 23:59:59 on a device at UTC+5:30 is sent
     * with the time 18:29:59 of the same day. A new formatter is built on each call.
     */
    static String toServerDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Reads a date sent by the server: a UTC date-time, a plain yyyy-MM-dd day or an MM/dd/yyyy
     * day. Returns null for anything else.
     */
    static Date fromServerDate(String text) {
        // A missing value may arrive as the text "null", so that text is treated like an empty
        // value.
        if (text == null || text.trim().isEmpty() || text.equalsIgnoreCase("null")) {
            return null;
        }
        String value = text.trim();
        SimpleDateFormat utc = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The order matters because SimpleDateFormat.parse ignores text after a match. The UTC
        // date-time is tried first: a date-time string would also match yyyy-MM-dd by its first
        // part, but that form would drop the time and read the day in local time. Trailing text
        // such as fractional seconds is ignored by the first form.
        SimpleDateFormat[] formats = {utc,
                new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH),
                new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.ENGLISH)};
        for (SimpleDateFormat format : formats) {
            try {
                return format.parse(value);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    /**
     * Loads the stored details of testId into the form.
     */
    private void getTestInfo() {
        // The loader is stored in the shared progressDialog field and dismissed in both callbacks.
        progressDialog = MyUtility.showLoader(this);
        Call<EditTestModel> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class)
                .getEditTestInfo("application/json", testId);
        call.enqueue(new Callback<EditTestModel>() {
            @Override
            public void onResponse(Call<EditTestModel> call, Response<EditTestModel> response) {
                progressDialog.dismiss();
                // A body that has no TestInfo leaves the form as it is and shows the server's
                // message instead.
                if (response.body() != null) {
                    if (response.body().getControlsData() != null && response.body().getControlsData().getTestInfo() != null) {
                        bindTestInfo(response.body().getControlsData().getTestInfo());
                    } else {
                        MyUtility.gimmeToastMessage(CreateTest.this, MyUtility.giveErrorMessage(response.body().getMessage()));
                    }
                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(CreateTest.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<EditTestModel> call, Throwable t) {
                progressDialog.dismiss();
                // A timeout is recognised by the class name in the error text. It offers a retry
                // through mdialog_Retry_info, while any other failure shows the error text in a
                // toast.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateTest.this);
                    builder.setTitle("Oops, something went wrong!! Please retry");
                    builder.setPositiveButton("Yes", mdialog_Retry_info)
                            .setNegativeButton("No", mdialog_Retry_info).show();
                } else {
                    Toast.makeText(CreateTest.this, t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * "Yes" runs getTestInfo again, which shows a new loader. "No" only closes the dialog and
     * leaves the form unfilled.
     */
    DialogInterface.OnClickListener mdialog_Retry_info = (dialog, which) -> {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                getTestInfo();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    };

    /**
     * Each value that is missing or cannot be used leaves its field at the value init gave it.
     */
    private void bindTestInfo(EditTestModel.TestInfo testInfo) {
        if (testInfo.getTestTitle() != null) {
            testTitle.setText(testInfo.getTestTitle());
        }

        // Selecting the subject rebuilds the sub category list through the subject listener, and
        // the loaded sub category is selected there.
        pendingSubSubjectId = testInfo.getSub_SubjectID();
        // The item sits at i + 1 because of the prompt. A subject id that is not in the list
        // leaves the prompt selected, and the pending sub category then stays pending.
        for (int i = 0; i < subjectLists.size(); i++) {
            if (subjectLists.get(i).getSubjectID() == testInfo.getSubjectID()) {
                subject.setSelection(i + 1);
                break;
            }
        }

        for (int i = 0; i < gradesList.size(); i++) {
            if (gradesList.get(i).getGradeID() == testInfo.getGradeID()) {
                grade.setSelection(i + 1);
                break;
            }
        }

        // QuestionsCount arrives as text, so empty or "null" text is skipped rather than shown.
        if (testInfo.getQuestionsCount() != null && !testInfo.getQuestionsCount().trim().isEmpty()
                && !testInfo.getQuestionsCount().equalsIgnoreCase("null")) {
            noOfQstns.setText(testInfo.getQuestionsCount().trim());
        }

        // Duration is "HH:mm"; a part not offered by the spinners leaves its prompt selected.
        if (testInfo.getDuration() != null && testInfo.getDuration().contains(":")) {
            // parseInt strips leading zeros so the parts match the array text. Example: "01:30"
            // gives "1" and "30", which selects hour position 2 and minute position 7. "00:07"
            // leaves the minute prompt selected, because 7 is not a multiple of 5.
            String[] parts = testInfo.getDuration().trim().split(":");
            try {
                selectValue(hour, hour_text, String.valueOf(Integer.parseInt(parts[0].trim())));
                selectValue(minute, minute_text, String.valueOf(Integer.parseInt(parts[1].trim())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Checking the box goes through its listener, which shows the date field.
        isExpiry.setChecked(testInfo.isExpiry());
        // The stored date is loaded even when the test has no expiry, so checking the box later
        // starts from that day.
        Date expiry = fromServerDate(testInfo.getExpiryDate());
        if (expiry != null) {
            expiryCalendar = Calendar.getInstance();
            expiryCalendar.setTime(expiry);
            expiryDate.setText(new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.US).format(expiry));
        }

        notifyAnswer.setChecked(testInfo.isNotifyAns());
        // Missing text counts as active, and anything other than "true" or "1" counts as inactive.
        // saveEditedTest sends this value back unchanged.
        isActive = testInfo.getIsActive() == null
                || testInfo.getIsActive().equalsIgnoreCase("true")
                || testInfo.getIsActive().equals("1");

        // Changing the switch state runs its listener, which sets sharedType and the address
        // field's visibility.
        sharedTypeSwitch.setChecked(testInfo.getSharedType() == 2);
        if (testInfo.getUserEmailIds() != null && !testInfo.getUserEmailIds().equalsIgnoreCase("null")) {
            inviteEmails.setText(TextUtils.join(", ", splitEmails(testInfo.getUserEmailIds())));
        }
    }

    /**
     * The search starts at 1 to skip the prompt. A value that is not offered leaves the current
     * selection unchanged.
     */
    private static void selectValue(Spinner spinner, String[] values, String value) {
        for (int i = 1; i < values.length; i++) {
            if (values[i].equals(value)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    /**
     * Addresses separated by commas, semicolons or spaces, blanks dropped.
     */
    static List<String> splitEmails(String text) {
        List<String> emails = new ArrayList<>();
        for (String part : text.split("[,;\\s]+")) {
            if (!part.trim().isEmpty()) {
                emails.add(part.trim());
            }
        }
        return emails;
    }

    /**
     * Each failing check sets its own message; the request is sent only when all pass.
     */
    private void validate() {
        // Every check runs even after one fails, so several messages can appear at once.
        boolean isValid = true;
        if (testTitle.getText().toString().trim().isEmpty()) {
            testTitle.setError("Enter the title of the test");
            testTitle.requestFocus();
            isValid = false;
        }
        if (subject.getSelectedItemPosition() <= 0) {
            MyUtility.gimmeToastMessage(this, "Select Subject");
            isValid = false;
        } else if (sub_subjectIds.size() > 0 && subCategory.getSelectedItemPosition() <= 0) {
            MyUtility.gimmeToastMessage(this, "Select Sub Category");
            isValid = false;
        }
        if (grade.getSelectedItemPosition() <= 0) {
            MyUtility.gimmeToastMessage(this, "Select Grade");
            isValid = false;
        }
        int qstnCount = 0;
        try {
            // Empty or non-numeric input leaves qstnCount at 0.
            qstnCount = Integer.parseInt(noOfQstns.getText().toString().trim());
        } catch (NumberFormatException ignored) {
            // stays 0 and is reported below
        }
        if (qstnCount <= 0) {
            noOfQstns.setError("Enter the number of questions");
            noOfQstns.requestFocus();
            isValid = false;
        }
        if (hour.getSelectedItemPosition() <= 0 || minute.getSelectedItemPosition() <= 0) {
            MyUtility.gimmeToastMessage(this, "Select the duration of the test");
            isValid = false;
        } else if (hour.getSelectedItemPosition() == 1 && minute.getSelectedItemPosition() == 1) {
            MyUtility.gimmeToastMessage(this, "The duration of the test must be more than 0 minutes");
            isValid = false;
        }
        // expiryCalendar may also come from a loaded test, in which case no new pick is needed.
        if (isExpiry.isChecked() && expiryCalendar == null) {
            expiryDate.setError("Select the expiry date");
            isValid = false;
        }
        // A private test needs at least one address. Only the first invalid address is named, and
        // checking stops there.
        if (sharedType == 2) {
            List<String> emails = splitEmails(inviteEmails.getText().toString());
            if (emails.isEmpty()) {
                inviteEmails.setError("Enter the email ids to invite");
                inviteEmails.requestFocus();
                isValid = false;
            } else {
                for (String email : emails) {
                    if (!MyUtility.isValidEmail(email)) {
                        inviteEmails.setError("Invalid email id: " + email);
                        inviteEmails.requestFocus();
                        isValid = false;
                        break;
                    }
                }
            }
        }

        if (isValid) {
            if (MyUtility.isNetworkAvailable(this)) {
                // In copy mode a new test is always created, so an existing test is edited only
                // outside copy mode.
                if (isUpdate && !isCopyMode()) {
                    saveEditedTest(qstnCount);
                } else {
                    createTest(qstnCount);
                }
            } else {
                MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
            }
        }
    }

    /**
     * "HH:mm" from the spinners, e.g. 1 and 5 give "01:05".
     */
    private String durationText() {
        // This runs only after validate has ruled out the prompt positions, whose text is not a
        // number.
        int h = Integer.parseInt(hour.getSelectedItem().toString());
        int m = Integer.parseInt(minute.getSelectedItem().toString());
        return String.format(Locale.US, "%02d:%02d", h, m);
    }

    private String expiryText() {
        // An empty string is sent when the test has no expiry or no day was picked.
        return isExpiry.isChecked() && expiryCalendar != null ? toServerDate(expiryCalendar.getTime()) : "";
    }

    private String emailText() {
        return sharedType == 2 ? TextUtils.join(";", splitEmails(inviteEmails.getText().toString())) : "";
    }

    private void createTest(final int qstnCount) {
        CreateTestModel model = new CreateTestModel();
        model.setUserID(userId);
        model.setTestTitle(testTitle.getText().toString().trim());
        model.setSubjectID(selectedSubjectId());
        model.setSub_SubjectID(selectedSubSubjectId());
        model.setGradeID(selectedGradeId());
        model.setQuestionsCount(qstnCount);
        model.setDuration(durationText());
        // The start date is always the moment of saving, in UTC.
        model.setStartdate(toServerDate(new Date()));
        model.setExpiry(isExpiry.isChecked());
        model.setExpiryDate(expiryText());
        model.setNotifyAnswer(notifyAnswer.isChecked());
        model.setSharedType(sharedType);
        model.setEmailID(emailText());
        model.setActive(true);

        // Submit stays disabled while the request runs, so a second tap cannot send a second
        // create. Both callbacks enable it again.
        submit.setEnabled(false);
        progressDialog = MyUtility.showLoader(this);
        Call<CreateTestIdModel> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class)
                .CreateTest("application/json", model);
        call.enqueue(new Callback<CreateTestIdModel>() {
            @Override
            public void onResponse(Call<CreateTestIdModel> call, Response<CreateTestIdModel> response) {
                progressDialog.dismiss();
                submit.setEnabled(true);
                // The screen can move on only when the server returns the new TestID. Otherwise
                // the server's message is shown and the form stays open.
                if (response.body() != null && response.body().getControlsData() != null
                        && response.body().getControlsData().getTestID() != null) {
                    openQuestions(response.body().getControlsData().getTestID(), qstnCount);
                } else if (response.body() != null) {
                    MyUtility.gimmeToastMessage(CreateTest.this, MyUtility.giveErrorMessage(response.body().getMessage()));
                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(CreateTest.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateTestIdModel> call, Throwable t) {
                progressDialog.dismiss();
                submit.setEnabled(true);
                Toast.makeText(CreateTest.this, t.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the same fields as createTest, along with the existing testId. It keeps the loaded
     * isActive instead of always sending true.
     */
    private void saveEditedTest(final int qstnCount) {
        EditAndSaveTestModel model = new EditAndSaveTestModel();
        model.setUserID(userId);
        model.setTestTitle(testTitle.getText().toString().trim());
        model.setSubjectID(selectedSubjectId());
        model.setSub_SubjectID(selectedSubSubjectId());
        model.setGradeID(selectedGradeId());
        model.setQuestionsCount(qstnCount);
        model.setDuration(durationText());
        model.setStartdate(toServerDate(new Date()));
        model.setExpiry(isExpiry.isChecked());
        model.setExpiryDate(expiryText());
        model.setNotifyAnswer(notifyAnswer.isChecked());
        model.setSharedType(sharedType);
        model.setEmailID(emailText());
        model.setActive(isActive);

        submit.setEnabled(false);
        progressDialog = MyUtility.showLoader(this);
        Call<ResponseBody> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class)
                .EditAndSaveTest("application/json", testId, model);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                submit.setEnabled(true);
                // Any body counts as success, and its content is not read. The questions then
                // continue under the same testId.
                if (response.body() != null) {
                    openQuestions(testId, qstnCount);
                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(CreateTest.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                submit.setEnabled(true);
                Toast.makeText(CreateTest.this, t.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Moves on to the question screen of the saved test. A new test starts with qstnCount blank
     * questions; an edited one loads its stored questions.
     */
    protected void openQuestions(String savedTestId, int qstnCount) {
        Intent intent = new Intent(CreateTest.this, CreateTestQuestions.class);
        intent.putExtra("NoOfQstn", qstnCount);
        intent.putExtra("testId", savedTestId);
        intent.putExtra("userId", userId);
        // isUpdate tells the question screen whether to load the stored questions or to start with
        // qstnCount blank ones.
        intent.putExtra("isUpdateQstns", isUpdate);
        startActivity(intent);
        // The form is closed, so going back from the question screen does not return to it.
        finish();
    }
}
