/*
 * Lets a newly signed-up user pick topics under four subjects and one or more grades, then sends
 * that choice to the server. Topic and grade lists come from user data cached in shared
 * preferences. init fills one checkbox list per subject plus a three-column grade grid, and the
 * adapters' checkbox listeners update the activity's shared maps and grade list whenever a box
 * changes. The Next button submits only when a grade is selected and every subject has a checked
 * topic. addToFollowCategory then writes the selections as JSON to several preference files and
 * posts the sub-subject and grade IDs through Retrofit; on success it stores the grades in the
 * cached user data and opens the dashboard.
 */
package com.selvitix.ltw.learnteachworld.postsignup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.HomeDashboard.DashboardActivity;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.FollowCategoryModel;
import com.selvitix.ltw.retrofitService.modelClasses.FollowCategoryResponseModel;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.lsv_GradeList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for the back view id; the Next button gets a separate
 * anonymous listener in init.
 */
public class FollowCategories extends AppCompatActivity implements View.OnClickListener {

    RecyclerView scienceRecyclerview, technologyRecyclerview, mathRecyclerview, englishRecyclerview, gradesRecyclerview;
    ArrayList<CategoryList> subjectLists;
    /**
     * adapterList, technoList, mathList and englishList hold the sub-subject rows filtered by
     * subject ID 1, 2, 4 and 3; listStems joins all four so the checkbox listeners can search
     * every subject at once.
     */
    ArrayList<SubCategoryList> adapterList, technoList, mathList, englishList,listStems;
    /**
     * Names of the currently selected grades. The grade listeners keep it free of duplicates, and
     * its size decides whether Next may submit.
     */
    List<String> gradesListFromSp;
    ArrayList<lsv_GradeList> gradesList;
    ImageView backMyFollowCategory;
    String UserId;
    TextView next;
    ProgressDialog progressDialog;
    /**
     * Replaced on each submit by the key set of stemss, which becomes the Sub_SubjectID list in
     * the request.
     */
    ArrayList<Integer> subSubjectListToServer = new ArrayList<>();
    ArrayList<Integer> SubjectListToServer = new ArrayList<>();
    private HashMap<Integer, Boolean> StemStates = new HashMap<>();
    /**
     * Checked state per sub-subject ID, read on every bind so recycled rows show the right state;
     * a missing key counts as unchecked.
     */
    private HashMap<Integer, Boolean> checkBoxStates = new HashMap<>();
    /**
     * Checked state per grade name, filled by the grade adapter and persisted as JSON on submit.
     */
    private HashMap<String, Boolean> checkBoxGrades = new HashMap<>();
    ArrayList<String> gradesListToServer = new ArrayList<>();
    ArrayList<SubCategoryList> subSubjectLists;
    ArrayList<String> selectedCheckboxes = new ArrayList<>();
    /**
     * Sub-subject ID to name across all four subjects; its keys are the topic IDs sent to the
     * server.
     */
    HashMap<Integer,String> stemss;
    /**
     * Together with the next three maps, one map of sub-subject ID to name for each of subject IDs
     * 1 to 4. Unchecking removes an entry only while the ID still maps to that name.
     */
    HashMap<Integer,String> scienceList;
    HashMap<Integer,String> technologyList;
    HashMap<Integer,String> englishLists;
    HashMap<Integer,String> mathsList;
    /**
     * Subject ID (1 to 4) to the sub-subject ID checked last in that subject. A key is removed
     * once its subject map is empty, so a size of 4 means every subject has at least one checked
     * topic.
     */
    HashMap<Integer,Integer> stemFinalLists;
    int type;
    int stemIds;
    Set<Integer>keySet;
    Set<Integer>subIdSet;
    Set<String> gradeSet,gradeSetFromSp,finalgradeSets;


    /**
     * Gates the extra restore loop in CheckBoxAdpater.onBindViewHolder.
     */
    boolean isCategoriesFollowed = false;
    /**
     * Shared by the timeout dialog and the no-connection dialog. Yes reruns the whole submit,
     * which re-persists the selections and re-checks connectivity; No only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    addToFollowCategory();

                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialogInterface.dismiss();
                    break;
            }
        }
    };
    /**
     * Set by the grade adapter when it reads cached user data during a bind.
     */
    SharedPrefUserData userData;
    SharedPrefUserData.UserData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_categories);
        init();
        gradeSet = new HashSet<>();
        gradeSetFromSp = new HashSet<>();
        finalgradeSets = new HashSet<>();
        // Marks this step as not completed in the LTW preferences; a successful submit sets the
        // same key to 1.
        savePreferences("FollowCategories", 0);

    }

    /**
     * Writes one int into the LTW preference file. apply saves to disk asynchronously but updates
     * the in-memory values at once, so a later read in this process sees the new value.
     */
    public void savePreferences(String key, int value) {
        SharedPreferences sp = getSharedPreferences("LTW", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private void init() {
        scienceRecyclerview = findViewById(R.id.science_recyclerview);
        technologyRecyclerview = findViewById(R.id.technology_recyclerview);
        mathRecyclerview = findViewById(R.id.math_recyclerview);
        englishRecyclerview = findViewById(R.id.english_recyclerview);
        gradesRecyclerview = findViewById(R.id.grades_follow_category);
        next = findViewById(R.id.next_follow);
        // The request is sent under the user ID read here from the cached user data, so that data
        // must hold user details before this screen opens.
        UserId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        subjectLists = new ArrayList<>();
        subSubjectLists = new ArrayList<>();
        adapterList = new ArrayList<>();
        technoList = new ArrayList<>();
        mathList = new ArrayList<>();
        englishList = new ArrayList<>();
        gradesListFromSp = new ArrayList<>();
        listStems = new ArrayList<>();
        stemss = new HashMap<>();
        scienceList = new HashMap<>();
        technologyList = new HashMap<>();
        englishLists = new HashMap<>();
        mathsList = new HashMap<>();
        stemFinalLists = new HashMap<>();
        selectedCheckboxes = new ArrayList<>();
        // Replaces the empty lists created above with the subject, sub-subject and grade lists
        // from the cached data; the per-subject setAdapter calls below filter subSubjectLists.
        subjectLists = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getSubjectList();
        subSubjectLists = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getSubSubjectList();
        gradesList = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_GradeList();
        setAdapterScience();
        setAdapterTechnology();
        setAdapterMath();
        setAdapterEnglish();
        setAdapterGrades();
        // listStems is built after the setAdapter calls because those calls fill the four lists.
        // The adapters hold the same list objects, so the joined list covers exactly the rows on
        // screen.
        listStems.addAll(adapterList);
        listStems.addAll(technoList);
        listStems.addAll(mathList);
        listStems.addAll(englishList);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A missing grade is reported first. Otherwise stemFinalLists must have all four
                // subject keys: topics checked in subjects 1, 2 and 4 but none in 3 give a size of
                // 3 and block the submit.
                if (gradesListFromSp.size() == 0) {
                    Toast.makeText(FollowCategories.this, "Follow at least one Grade", Toast.LENGTH_SHORT).show();
                } else if (stemFinalLists.size() != 4){
                    Toast.makeText(FollowCategories.this, "Please Select Subjects and Topics (at least one in each subject) that you are interested in.", Toast.LENGTH_SHORT).show();
                }
                else {
                    addToFollowCategory();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back view id is handled; it closes the screen without saving anything.
        switch (view.getId()) {
            case R.id.back_my_follow_category:
                finish();
                break;

        }
    }

    /**
     * Persists the current selections locally, then builds and sends the follow request. The local
     * writes come before the connectivity check, so they run even when no request is sent, and
     * again on every retry.
     */
    private void addToFollowCategory() {
        // Each insert call serialises one map to JSON under its own preference file and key;
        // clearPostSignUpData clears the same files.
        insertStemSubCategoryToSP(stemss);
        insertStemCategoryToSP(stemFinalLists);
        insertStemToSP(checkBoxStates);
        insertGradeToSP(checkBoxGrades);
        insertScienceToSP(scienceList);
        insertTechToSP(technologyList);
        insertEnglishToSP(englishLists);
        insertMathsToSP(mathsList);

        // The grade names are also stored as a string set. commit writes synchronously, unlike the
        // apply used by the insert methods.
        gradeSet = new HashSet<>(gradesListFromSp);

        SharedPreferences sharedpreferences = getSharedPreferences("HashMapGradePostS", Context.MODE_PRIVATE);

        SharedPreferences.Editor postEditor = sharedpreferences.edit();

        gradeSet.addAll(gradesListFromSp);
        postEditor.putStringSet("grade", gradeSet);
        postEditor.commit();

        // Keys of stemss are the sub-subject IDs of every checked topic across all four subjects.
        subSubjectListToServer = new ArrayList<Integer>(stemss.keySet());
        ArrayList<String> gradesListAfterConversion = new ArrayList<>();

        // Converts selected grade names to IDs by scanning the full grade list. With entries named
        // A (ID 7) and B (ID 8) and only B selected, the request carries ["8"]. Selected names not
        // found in gradesList are dropped.
        for (int i = 0; i < gradesList.size(); i++) {
            if (gradesListFromSp.contains(gradesList.get(i).getGrades())) {
                gradesListAfterConversion.add(String.valueOf(gradesList.get(i).getGradeID()));
            }
        }

        FollowCategoryModel followCategoryModel = new FollowCategoryModel();
        followCategoryModel.setUserID(UserId);
        followCategoryModel.setSub_SubjectID(subSubjectListToServer);
        followCategoryModel.setGradeID(gradesListAfterConversion);

        // The request is sent only when the connectivity service reports an active, connected
        // network; otherwise the retry dialog is offered.
        if (getApplicationContext() != null) {
            ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn != null) {
                NetworkInfo netInfo = conn.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    // The progress dialog is built once and reused across retries. It is not
                    // cancelable, so it stays up until a callback dismisses it.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                    }
                    progressDialog.show();
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<FollowCategoryResponseModel> call = service.FollowCategory("application/json", followCategoryModel);
                    // enqueue runs the request off the main thread and delivers the callback on
                    // the main thread, so the dialog, toast and activity calls inside are allowed.
                    call.enqueue(new Callback<FollowCategoryResponseModel>() {
                        @Override
                        public void onResponse(Call<FollowCategoryResponseModel> call, Response<FollowCategoryResponseModel> response) {
                            // Any parsed body counts as success, whatever it contains.
                            if (response.body() != null) {
                                progressDialog.dismiss();
                                SharedPrefUserData userData = MyUtility.gimmeUserDataFromSharedPref(FollowCategories.this);

                                // Stores the chosen grades in the cached user data so the grade
                                // adapter restores them the next time this screen binds.
                                userData.getControlsData().getLsv_userdetails().setGrade(gradesListFromSp);

                                MyUtility.saveUserDataInSharedPref(FollowCategories.this,userData);
                                Intent intent = new Intent(FollowCategories.this, DashboardActivity.class);
                                // CLEAR_TOP together with finish removes this screen, so Back from
                                // the dashboard does not return here. The LTW flag is then set to
                                // 1 to mark the step done.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                                savePreferences("FollowCategories",1);
                            } else if (response.errorBody() != null) {
                                progressDialog.dismiss();
                                try {
                                    MyUtility.gimmeToastMessage(FollowCategories.this, (MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string())));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<FollowCategoryResponseModel> call, Throwable t) {
                            progressDialog.dismiss();
                            // The failure type is recognised by its string form. Only a socket
                            // timeout offers a retry; any other failure is shown as a long toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FollowCategories.this);
                                alertDialogBuilder.setTitle("oops,somethimg went wrong!! please retry");
                                alertDialogBuilder.setPositiveButton("Yes", mdialog_Retry_submit)
                                        .setNegativeButton("No", mdialog_Retry_submit).show();
                            } else {
                                Toast.makeText(FollowCategories.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    // With no active connection, the same retry listener lets the user resend once
                    // a connection is back.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle("No Internet!!");
                    alertDialogBuilder.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_submit)
                            .setNegativeButton("No", mdialog_Retry_submit).show();
                }
            }
        }

    }

    /**
     * Grades use a three-column grid; "5" is the type string GradesAdapter checks before setting
     * each checkbox label.
     */
    private void setAdapterGrades() {
        GridLayoutManager grid = new GridLayoutManager(getApplicationContext(), 3);
        gradesRecyclerview.setLayoutManager(grid);
        gradesRecyclerview.setItemAnimator(new DefaultItemAnimator());
        GradesAdapter adapter = new GradesAdapter(gradesList, "5");
        gradesRecyclerview.setAdapter(adapter);
    }
    /**
     * Copies rows with SubjectID 1 into adapterList and shows them in the science list; type 1
     * makes the adapter set each label. The other three setAdapter methods repeat this with IDs 2,
     * 4 and 3.
     */
    private void setAdapterScience() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        scienceRecyclerview.setLayoutManager(manager);
        for (int i = 0; i < subSubjectLists.size(); i++) {
            if (subSubjectLists.get(i).getSubjectID() == 1) {
                adapterList.add(subSubjectLists.get(i));
            }
        }
        CheckBoxAdpater adpater = new CheckBoxAdpater(adapterList, 1);
        scienceRecyclerview.setAdapter(adpater);
    }

    private void setAdapterTechnology() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        technologyRecyclerview.setLayoutManager(manager);
        for (int i = 0; i < subSubjectLists.size(); i++) {
            if (subSubjectLists.get(i).getSubjectID() == 2) {
                technoList.add(subSubjectLists.get(i));
            }
        }
        CheckBoxAdpater adpater = new CheckBoxAdpater(technoList, 2);
        technologyRecyclerview.setAdapter(adpater);
    }

    private void setAdapterMath() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mathRecyclerview.setLayoutManager(manager);
        for (int i = 0; i < subSubjectLists.size(); i++) {
            if (subSubjectLists.get(i).getSubjectID() == 4) {
                mathList.add(subSubjectLists.get(i));
            }
        }
        CheckBoxAdpater adpater = new CheckBoxAdpater(mathList, 4);
        mathRecyclerview.setAdapter(adpater);
    }

    private void setAdapterEnglish() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        englishRecyclerview.setLayoutManager(manager);
        for (int i = 0; i < subSubjectLists.size(); i++) {
            if (subSubjectLists.get(i).getSubjectID() == 3) {
                englishList.add(subSubjectLists.get(i));
            }
        }
        CheckBoxAdpater adpater = new CheckBoxAdpater(englishList, 3);
        englishRecyclerview.setAdapter(adpater);
    }

    ///----------methods for enable checkbox of subCategories----///
    //-------------StemSubCategories------------*//
    private void insertStemSubCategoryToSP(HashMap<Integer, String> finalHashMap) {
        // Gson writes the integer keys as JSON strings, so an entry 12 mapped to X is stored as
        // {"12":"X"}.
        String json = new Gson().toJson(finalHashMap);
        SharedPreferences prefs = getSharedPreferences("HashMapSubCategoryPostS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mapSubCatPostS", json);
        editor.apply();
    }

    /**
     * The default is the JSON of an empty map, so a missing key yields an empty map rather than
     * null. The TypeToken tells Gson to turn the string keys back into Integer.
     */
    private HashMap<Integer, String> readStemSubCategoryFromSP() {
        SharedPreferences prefs = getSharedPreferences("HashMapSubCategoryPostS", MODE_PRIVATE);
        String defValue = new Gson().toJson(new HashMap<Integer, String>());
        String json = prefs.getString("mapSubCatPostS", defValue);
        TypeToken<HashMap<Integer, String>> token = new TypeToken<HashMap<Integer, String>>() {};
        HashMap<Integer, String> finalHashMap = new Gson().fromJson(json, token.getType());
        return finalHashMap;
    }

    //----------------Stem Category---------*//
    private void insertStemCategoryToSP(HashMap<Integer, Integer> finalHashMap) {
        String json = new Gson().toJson(finalHashMap);
        SharedPreferences prefs = getSharedPreferences("HashMapPostS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mapPostS", json);
        editor.apply();
    }

    /**
     * Reads the subject map back; a missing key yields an empty map.
     */
    private HashMap<Integer, Integer> readStemCategoryFromSP() {
        SharedPreferences prefs = getSharedPreferences("HashMapPostS", MODE_PRIVATE);
        String defValue = new Gson().toJson(new HashMap<Integer, String>());
        String json = prefs.getString("mapPostS", defValue);
        TypeToken<HashMap<Integer, String>> token = new TypeToken<HashMap<Integer, String>>() {};
        HashMap<Integer, Integer> finalHashMap = new Gson().fromJson(json, token.getType());
        return finalHashMap;
    }

    //----------------Stem Details---------*//
    private void insertStemToSP(HashMap<Integer, Boolean> finalHashMap) {
        String json = new Gson().toJson(finalHashMap);
        SharedPreferences prefs = getSharedPreferences("StemMapPostS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("stemsPostS", json);
        editor.apply();
    }

    private HashMap<Integer, Boolean> readStemFromSP() {
        SharedPreferences prefs = getSharedPreferences("StemMapPostS", MODE_PRIVATE);
        String defValue = new Gson().toJson(new HashMap<Integer, Boolean>());
        String json = prefs.getString("stemsPostS", defValue);
        TypeToken<HashMap<Integer, Boolean>> token = new TypeToken<HashMap<Integer, Boolean>>() {};
        HashMap<Integer, Boolean> finalHashMap = new Gson().fromJson(json, token.getType());
        return finalHashMap;
    }

    //----------------Grade---------*//
    private void insertGradeToSP(HashMap<String, Boolean> finalHashMap) {
        String json = new Gson().toJson(finalHashMap);
        SharedPreferences prefs = getSharedPreferences("GradeMapPostS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("gradesPostS", json);
        editor.apply();
    }

    private HashMap<String, Boolean> readGradeFromSP() {
        SharedPreferences prefs = getSharedPreferences("GradeMapPostS", MODE_PRIVATE);
        String defValue = new Gson().toJson(new HashMap<String, Boolean>());
        String json = prefs.getString("gradesPostS", defValue);
        TypeToken<HashMap<String, Boolean>> token = new TypeToken<HashMap<String, Boolean>>() {};
        HashMap<String, Boolean> finalHashMap = new Gson().fromJson(json, token.getType());
        return finalHashMap;
    }

    //----------------Science---------*//
    private void insertScienceToSP(HashMap<Integer,String> finalHashMap) {
        String json = new Gson().toJson(finalHashMap);
        SharedPreferences prefs = getSharedPreferences("scienceListPostS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("sciPostS", json);
        editor.apply();
    }

    private HashMap<Integer,String> readScienceFromSP() {
        SharedPreferences prefs = getSharedPreferences("scienceListPostS", MODE_PRIVATE);
        String defValue = new Gson().toJson(new HashMap<Integer,String>());
        String json = prefs.getString("sciPostS", defValue);
        TypeToken<HashMap<Integer,String>> token = new TypeToken<HashMap<Integer,String>>() {};
        HashMap<Integer,String> finalHashMap = new Gson().fromJson(json, token.getType());
        return finalHashMap;
    }

    //----------------Technology---------*//
    private void insertTechToSP(HashMap<Integer,String> finalHashMap) {
        String json = new Gson().toJson(finalHashMap);
        SharedPreferences prefs = getSharedPreferences("techListPostS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("techPostS", json);
        editor.apply();
    }

    private HashMap<Integer,String> readTechFromSP() {
        SharedPreferences prefs = getSharedPreferences("techListPostS", MODE_PRIVATE);
        String defValue = new Gson().toJson(new HashMap<Integer,String>());
        String json = prefs.getString("techPostS", defValue);
        TypeToken<HashMap<Integer,String>> token = new TypeToken<HashMap<Integer,String>>() {};
        HashMap<Integer,String> finalHashMap = new Gson().fromJson(json, token.getType());
        return finalHashMap;
    }

    //----------------English---------*//
    private void insertEnglishToSP(HashMap<Integer,String> finalHashMap) {
        String json = new Gson().toJson(finalHashMap);
        SharedPreferences prefs = getSharedPreferences("englishListPostS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("engPostS", json);
        editor.apply();
    }

    private HashMap<Integer,String> readEnglishFromSP() {
        SharedPreferences prefs = getSharedPreferences("englishListPostS", MODE_PRIVATE);
        String defValue = new Gson().toJson(new HashMap<Integer,String>());
        String json = prefs.getString("engPostS", defValue);
        TypeToken<HashMap<Integer,String>> token = new TypeToken<HashMap<Integer,String>>() {};
        HashMap<Integer,String> finalHashMap = new Gson().fromJson(json, token.getType());
        return finalHashMap;
    }

    //----------------Maths ---------*//
    private void insertMathsToSP(HashMap<Integer,String> finalHashMap) {
        String json = new Gson().toJson(finalHashMap);
        SharedPreferences prefs = getSharedPreferences("mathsListPostS", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("mathPostS", json);
        editor.apply();
    }

    private HashMap<Integer,String> readMathsFromSP() {
        SharedPreferences prefs = getSharedPreferences("mathsListPostS", MODE_PRIVATE);
        String defValue = new Gson().toJson(new HashMap<Integer,String>());
        String json = prefs.getString("mathPostS", defValue);
        TypeToken<HashMap<Integer,String>> token = new TypeToken<HashMap<Integer,String>>() {};
        HashMap<Integer,String> finalHashMap = new Gson().fromJson(json, token.getType());
        return finalHashMap;
    }


    /**
     * Covers the nine preference files that addToFollowCategory writes and leaves the LTW step
     * flag alone. Each file is committed synchronously, so all are empty when the method returns.
     */
    public void clearPostSignUpData() {
        // clear all the post-signup selections stored in shared preferences
        SharedPreferences sharedpreferences_finalMapPost = getSharedPreferences("HashMapSubCategoryPostS", Context.MODE_PRIVATE);
        SharedPreferences.Editor finalMapEditorPost = sharedpreferences_finalMapPost.edit();
        finalMapEditorPost.clear();
        finalMapEditorPost.commit();

        SharedPreferences sharedpreferences_finalStemMapPost = getSharedPreferences("HashMapPostS", Context.MODE_PRIVATE);
        SharedPreferences.Editor finalStemMapEditorPost = sharedpreferences_finalStemMapPost.edit();
        finalStemMapEditorPost.clear();
        finalStemMapEditorPost.commit();


        SharedPreferences sharedpreferencesPost = getSharedPreferences("StemMapPostS", Context.MODE_PRIVATE);

        SharedPreferences.Editor postEditor = sharedpreferencesPost.edit();
        postEditor.clear();
        postEditor.commit();


        SharedPreferences sharedpreferencesGradePost = getSharedPreferences("GradeMapPostS", Context.MODE_PRIVATE);

        SharedPreferences.Editor gradeEditorPost = sharedpreferencesGradePost.edit();
        gradeEditorPost.clear();
        gradeEditorPost.commit();

        SharedPreferences sharedPreferencesGradeSetPost = getSharedPreferences("HashMapGradePostS", Context.MODE_PRIVATE);
        SharedPreferences.Editor postEditorGrade = sharedPreferencesGradeSetPost.edit();
        postEditorGrade.clear();
        postEditorGrade.commit();


        //-------------scienceList Hashmap------------------*//
        SharedPreferences sharedPreferencesScienceClear = getSharedPreferences("scienceListPostS", Context.MODE_PRIVATE);
        SharedPreferences.Editor scienceEditor = sharedPreferencesScienceClear.edit();
        scienceEditor.clear();
        scienceEditor.commit();

        //-------------TechList Hashmap------------------*//
        SharedPreferences sharedPreferencesTechClear = getSharedPreferences("techListPostS", Context.MODE_PRIVATE);
        SharedPreferences.Editor techEditor = sharedPreferencesTechClear.edit();
        techEditor.clear();
        techEditor.commit();

        //-------------EnglishList Hashmap------------------*//
        SharedPreferences sharedPreferencesEngClear = getSharedPreferences("englishListPostS", Context.MODE_PRIVATE);
        SharedPreferences.Editor englishEditor = sharedPreferencesEngClear.edit();
        englishEditor.clear();
        englishEditor.commit();

        //-------------MathsList Hashmap------------------*//
        SharedPreferences sharedPreferencesMathsClear = getSharedPreferences("mathsListPostS", Context.MODE_PRIVATE);
        SharedPreferences.Editor mathEditor = sharedPreferencesMathsClear.edit();
        mathEditor.clear();
        mathEditor.commit();
    }


    /**
     * Shows one subject's topics as checkboxes. On each toggle it updates the activity's
     * checked-state map, the per-subject map, the combined topic map and the subject map together.
     */
    class CheckBoxAdpater extends RecyclerView.Adapter<CheckBoxAdpater.CheckHolder> {

        ArrayList<SubCategoryList> subjectListsadapter;
        /**
         * Subject ID the list was filtered by; a label is set only for rows of that subject.
         */
        int type;
        /**
         * Loop counter used by the listeners this adapter creates.
         */
        int j;

        public CheckBoxAdpater(ArrayList<SubCategoryList> adapterList, int i) {
            this.subjectListsadapter = adapterList;
            this.type = i;
        }

        @NonNull
        @Override
        public CheckHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(FollowCategories.this).inflate(R.layout.custom_checkbox, parent, false);
            return new CheckHolder(view);
        }

        /**
         * The listener below calls HashMap.remove(key, value), which Android provides from API 24.
         */
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onBindViewHolder(@NonNull CheckHolder holder, int position) {

            if (subjectListsadapter != null) {
                final SubCategoryList category = subjectListsadapter.get(position);
                if (type == category.getSubjectID())
                    holder.checkBox.setText(category.getSubjectName());
                // The listener is removed before setChecked, so restoring a recycled row's state
                // does not fire the previous row's listener and change the maps.
                holder.checkBox.setOnCheckedChangeListener(null);
                Boolean state = checkBoxStates.get(category.getSub_SubjectID());
                holder.checkBox.setChecked(state == null ? false : state);
                // Runs only when isCategoriesFollowed is true. For each joined row whose name
                // matches this row, case-insensitively, it reapplies the stored state of this
                // row's sub-subject ID.
                if (isCategoriesFollowed) {
                    for (int i = 0; i < listStems.size(); i++)

                        if(listStems.get(i).getSubjectID() == 1){
                            if (listStems.get(i).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName())) {
                                Boolean checked = checkBoxStates.get(subjectListsadapter.get(position).getSub_SubjectID());
                                holder.checkBox.setChecked(checked == null ? false : checked);
                            }
                        }
                        else if(listStems.get(i).getSubjectID() == 2){
                            if (listStems.get(i).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName())) {
                                Boolean checked = checkBoxStates.get(subjectListsadapter.get(position).getSub_SubjectID());
                                holder.checkBox.setChecked(checked == null ? false : checked);
                            }
                        }
                        else if(listStems.get(i).getSubjectID() == 3){
                            if (listStems.get(i).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName())) {
                                Boolean checked = checkBoxStates.get(subjectListsadapter.get(position).getSub_SubjectID());
                                holder.checkBox.setChecked(checked == null ? false : checked);
                            }
                        }
                        else if(listStems.get(i).getSubjectID() == 4){
                            if (listStems.get(i).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName())) {
                                Boolean checked = checkBoxStates.get(subjectListsadapter.get(position).getSub_SubjectID());
                                holder.checkBox.setChecked(checked == null ? false : checked);
                            }
                        }
                }
            }

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking a topic: the loop finds every row in listStems whose name matches
                    // the toggled one, case-insensitively. It records that row's ID in its
                    // subject's map and in stemss, and stemFinalLists maps that subject to the
                    // toggled ID. Checking science topic 12 gives scienceList {12: name}, adds 12
                    // to stemss and puts 1 -> 12 in stemFinalLists.
                    if (isChecked) {
                        checkBoxStates.put(subjectListsadapter.get(position).getSub_SubjectID(), true);
                        for ( j = 0; j < listStems.size(); j++) {
                            if(listStems.get(j).getSubjectID() == 1){
                                if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName())) {
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    scienceList.put(stemIds,subjectListsadapter.get(position).getSubjectName());
                                    keySet = scienceList.keySet();
                                    stemss.putAll(scienceList);
                                    // The subject ID is appended on every check, so this list can
                                    // hold repeats.
                                    selectedCheckboxes.add(String.valueOf(listStems.get(j).getSubjectID()));
                                    stemFinalLists.put(1,subjectListsadapter.get(position).getSub_SubjectID());
                                    subIdSet = stemFinalLists.keySet();
                                }
                            }
                            else if(listStems.get(j).getSubjectID() == 2){
                                if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName())) {
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    technologyList.put(stemIds,subjectListsadapter.get(position).getSubjectName());
                                    keySet = technologyList.keySet();
                                    stemss.putAll(technologyList);
                                    selectedCheckboxes.add(String.valueOf(listStems.get(j).getSubjectID()));
                                    stemFinalLists.put(2,subjectListsadapter.get(position).getSub_SubjectID());
                                    subIdSet = stemFinalLists.keySet();
                                }
                            }
                            else if(listStems.get(j).getSubjectID() == 3){
                                if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName())) {
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    englishLists.put(stemIds,subjectListsadapter.get(position).getSubjectName());
                                    keySet = englishLists.keySet();
                                    stemss.putAll(englishLists);
                                    selectedCheckboxes.add(String.valueOf(listStems.get(j).getSubjectID()));
                                    stemFinalLists.put(3,subjectListsadapter.get(position).getSub_SubjectID());
                                    subIdSet = stemFinalLists.keySet();
                                }
                            }
                            else if(listStems.get(j).getSubjectID() == 4){
                                if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName())) {
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    mathsList.put(stemIds,subjectListsadapter.get(position).getSubjectName());
                                    keySet = mathsList.keySet();
                                    stemss.putAll(mathsList);
                                    selectedCheckboxes.add(String.valueOf(listStems.get(j).getSubjectID()));
                                    stemFinalLists.put(4,subjectListsadapter.get(position).getSub_SubjectID());
                                    subIdSet = stemFinalLists.keySet();
                                }
                            }
                        }

                    } else {
                        checkBoxStates.put(subjectListsadapter.get(position).getSub_SubjectID(), false);
                        for (j = 0; j < listStems.size(); j++) {
                            if(listStems.get(j).getSubjectID() == 1){
                                if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName())) {
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    scienceList.remove(stemIds,subjectListsadapter.get(position).getSubjectName());
                                    keySet = scienceList.keySet();
                                    stemss.remove(stemIds);
                                    stemss.putAll(scienceList);
                                    if(scienceList.size() == 0){
                                        stemFinalLists.remove(1);
                                        subIdSet = stemFinalLists.keySet();
                                    }
                                }
                            }
                            else if(listStems.get(j).getSubjectID() == 2){
                                if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName())) {
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    technologyList.remove(stemIds,subjectListsadapter.get(position).getSubjectName());
                                    keySet = technologyList.keySet();
                                    stemss.remove(stemIds);
                                    stemss.putAll(technologyList);
                                    if(technologyList.size() == 0){
                                        stemFinalLists.remove(2);
                                        subIdSet = stemFinalLists.keySet();
                                    }
                                }
                            }
                            else if(listStems.get(j).getSubjectID() == 3){
                                if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName())) {
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    englishLists.remove(stemIds,subjectListsadapter.get(position).getSubjectName());
                                    keySet = englishLists.keySet();
                                    stemss.remove(stemIds);
                                    stemss.putAll(englishLists);
                                    if(englishLists.size() == 0){
                                        stemFinalLists.remove(3);
                                        subIdSet = stemFinalLists.keySet();
                                    }
                                }
                            }
                            else if(listStems.get(j).getSubjectID() == 4){
                                if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName())) {
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    mathsList.remove(stemIds,subjectListsadapter.get(position).getSubjectName());
                                    keySet = mathsList.keySet();
                                    stemss.remove(stemIds);
                                    stemss.putAll(mathsList);
                                    if(mathsList.size() == 0){
                                        stemFinalLists.remove(4);
                                        subIdSet = stemFinalLists.keySet();
                                    }
                                }
                            }
                        }

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return subjectListsadapter.size();
        }

        /**
         * Holds the single checkbox of the custom_checkbox row layout, which both adapters
         * inflate.
         */
        public class CheckHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;

            public CheckHolder(@NonNull View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.checkbox_follow_category);
            }
        }

    }


    /**
     * Shows the grades as checkboxes. On the first bind it loads previously saved grades from
     * cached user data; after that each toggle keeps gradesListFromSp and checkBoxGrades in step.
     */
    class GradesAdapter extends RecyclerView.Adapter<GradesAdapter.TechnologyHolder> {
        ArrayList<lsv_GradeList> gradeslist;
        String typeStr;
        /**
         * False until the first bind finishes, so the cached grades replace the selection list
         * only once per adapter and later binds keep the user's changes.
         */
        boolean gradesRestored;

        public GradesAdapter(ArrayList<lsv_GradeList> gradeslist, String typeStr) {
            this.gradeslist = gradeslist;
            this.typeStr = typeStr;
        }

        @NonNull
        @Override
        public TechnologyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(FollowCategories.this).inflate(R.layout.custom_checkbox, parent, false);
            return new TechnologyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TechnologyHolder holder, final int position) {
            final lsv_GradeList categoryList = gradeslist.get(position);
            Boolean checked = null;
            // Labels are set only for the "5" type that setAdapterGrades passes.
            if (typeStr != null && typeStr.equalsIgnoreCase("5")) {
                holder.checkBox.setText((categoryList.getGrades()));
            }
            // The loop body does not use its index; it repeats the same steps once per grade in
            // the list.
            for (int j = 0; j < gradeslist.size(); j++) {
                int grades = gradesListFromSp.size();
                userData = MyUtility.gimmeUserDataFromSharedPref(FollowCategories.this);
                if(userData != null && !gradesRestored){
                    data = userData.getControlsData().getLsv_userdetails();
                    // On the first bind the selection list is replaced by the grades held in
                    // cached user data, when there are any. addToFollowCategory writes those
                    // grades after a successful submit.
                    if (data.getGrade() != null) {
                        gradesListFromSp = data.getGrade();
                    }
                }
                if(gradesListFromSp.contains(categoryList.getGrades())){
                    // put returns the value stored before, so for a selected grade the first pass
                    // gets null and later passes get true. With three grades, passes two and three
                    // return true and the box ends checked.
                    checked = checkBoxGrades.put(categoryList.getGrades(), true);
                }
                // Copying through a HashSet removes duplicate names in place. The list order
                // afterwards follows the set's iteration order, not insertion order.
                finalgradeSets = new HashSet<>(gradesListFromSp);
                gradesListFromSp.clear();
                gradesListFromSp.addAll(finalgradeSets);
                // Listeners are detached before setChecked, so the restored state does not fire a
                // stale listener left on a recycled holder.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setOnClickListener(null);
                holder.checkBox.setChecked(checked == null ? false : checked);
            }
            gradesRestored = true;
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setOnClickListener(null);
            // The new listener is attached only after the state is set, so it reacts only to user
            // taps.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // Adding and then de-duplicating keeps each grade name at most once, which
                        // lets the single remove call in the else branch clear it fully.
                        gradesListFromSp.add(String.valueOf(gradeslist.get(position).getGrades()));

                        checkBoxGrades.put(categoryList.getGrades(), true);

                        finalgradeSets = new HashSet<>(gradesListFromSp);
                        gradesListFromSp.clear();
                        gradesListFromSp.addAll(finalgradeSets);
                    } else {
                        // List.remove(Object) drops one occurrence. The map entry is kept with
                        // false, so the persisted JSON records the grade as unchecked.
                        gradesListFromSp.remove(String.valueOf(gradeslist.get(position).getGrades()));

                        checkBoxGrades.put(categoryList.getGrades(), false);

                        finalgradeSets = new HashSet<>(gradesListFromSp);
                        gradesListFromSp.clear();
                        gradesListFromSp.addAll(finalgradeSets);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return gradeslist.size();
        }

        /**
         * Holds one grade checkbox from the shared custom_checkbox layout.
         */
        public class TechnologyHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;

            public TechnologyHolder(@NonNull View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.checkbox_follow_category);

            }
        }
    }
}
