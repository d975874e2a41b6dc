/*
 * Shows four checkbox lists of sub-subjects and one list of grades, so the user can choose what to
 * follow. Sub-subjects come from the cached user data and are split by subject ID: 1, 2, 4 and 3
 * fill the science, technology, math and English lists. Each tap updates activity-level maps and
 * lists that the two inner adapters share. onCreate reloads those maps from SharedPreferences as
 * Gson JSON, so a saved choice shows checked again. Tapping the follow text first requires at
 * least one sub-subject and one grade, then writes every map back to SharedPreferences, then posts
 * the user ID, sub-subject IDs and grade IDs through Retrofit; a timeout or no network offers a
 * retry that runs the same upload again.
 */
package com.selvitix.ltw.learnteachworld.MyContent;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvitix.ltw.R;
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

public class FollowCategoryActivity extends AppCompatActivity implements View.OnClickListener{
    RecyclerView scienceRecyclerview,technologyRecyclerview,mathRecyclerview, englishRecyclerview, gradesRecyclerview;
    TextView followTxv;
    /**
     * Subject list read from the cached user data in init().
     */
    ArrayList<CategoryList> subjectLists;
    /**
     * Every sub-subject from the cached user data; each setAdapter method copies out the entries
     * of one subject ID.
     */
    ArrayList<SubCategoryList> subSubjectLists;
    /**
     * Per-section rows built by the setAdapter methods: adapterList holds subject ID 1, technoList
     * ID 2, mathList ID 4 and englishList ID 3.
     */
    ArrayList<SubCategoryList> adapterList, technoList, mathList, englishList;
    /**
     * The four section lists joined in one list; each checkbox tap scans it for entries whose name
     * matches the tapped row.
     */
    ArrayList<SubCategoryList> listStems;
    /**
     * Rebuilt from the keys of stemss on every upload, so it always mirrors the current selection.
     */
    ArrayList<Integer> subSubjectListToServer = new ArrayList<>();
    /**
     * stemss maps each selected sub-subject ID to its name across all sections; the other four
     * maps hold the same pairs per section and are merged into stemss with putAll after each
     * change. An empty stemss blocks the follow action.
     */
    HashMap<Integer, String> stemss, scienceList, technologyList, englishLists, mathsList;
    /**
     * Maps a section's subject ID (1 to 4) to the sub-subject ID most recently checked in that
     * section; the entry is dropped once that section's map becomes empty.
     */
    HashMap<Integer, Integer> stemFinalLists;
    ImageView backMyFollowCategory;
    String UserId;
    SharedPrefUserData userData;
    Set<Integer> keySet;
    /**
     * gradeSetFromSp is the grade-name set stored under "grade" in HashMapGradePostS, or null if
     * none is stored; finalgradeSets is a scratch set used to remove duplicate names from
     * gradesListFromSp.
     */
    Set<String> gradeSet, gradeSetFromSp, finalgradeSets;
    Set<Integer> subIdSet;
    int type;
    /**
     * Kept in a field so that both Retrofit callbacks can dismiss it.
     */
    ProgressDialog progressDialog;
    SharedPrefUserData.UserData data;
    /**
     * All grades from the cached user data; used for the grade rows and to turn selected grade
     * names into grade IDs.
     */
    ArrayList<lsv_GradeList> gradesList;

    ArrayList<String> gradesListToServer = new ArrayList<>();
    /**
     * Sub-subject ID to checked state. onCreate replaces it with the stored map, and an empty
     * stored map means nothing was followed before.
     */
    private HashMap<Integer, Boolean> checkBoxStates = new HashMap<>();
    /**
     * Names of the selected grades. After each change it is copied through a HashSet so that each
     * name appears once; the follow action needs at least one.
     */
    List<String> gradesListFromSp;
    /**
     * Grade name to checked state. An explicit false keeps a grade unchecked even when it is still
     * in the saved grade set.
     */
    private HashMap<String, Boolean> checkBoxGrades  = new HashMap<>();

    /**
     * Gets the section's subject ID as a string on every check; it is not cleared in this class.
     */
    ArrayList<String> selectedCheckboxes = new ArrayList<>();
    /**
     * Scratch sub-subject ID taken from the matching listStems entry inside the toggle listener.
     */
    int stemIds;
    /**
     * Chooses how CheckBoxAdpater restores row states; it is true when the stored state map is
     * non-empty.
     */
    boolean isCategoriesFollowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_category);
        // init() builds the adapters before the maps below are loaded. The adapters read these
        // activity fields only when rows bind during layout, after onCreate, so they see the
        // loaded maps rather than init's empty ones.
        init();

        gradeSet = new HashSet<String>();
        gradeSetFromSp = new HashSet<String>();
        finalgradeSets = new HashSet<String>();

        // Each read method parses stored JSON and yields an empty map when the key was never
        // written, so none of these fields is null after this point.
        stemss = readStemSubCategoryFromSP();
        stemFinalLists = readStemCategoryFromSP();
        scienceList = readScienceFromSP();
        technologyList = readTechFromSP();
        englishLists = readEnglishFromSP();
        mathsList = readMathsFromSP();
        checkBoxStates = readStemFromSP();
        // A non-empty stored state map means a previous follow was saved, so rows restore through
        // the name-matching path.
        if(checkBoxStates.size() == 0){
            isCategoriesFollowed = false;
        } else{
            isCategoriesFollowed = true;
        }
        checkBoxGrades = readGradeFromSP();

        // Null until the follow button has been pressed with a valid selection at least once;
        // GradesAdapter checks for null before using it.
        gradeSetFromSp = getSharedPreferences("HashMapGradePostS",
                MODE_PRIVATE).getStringSet("grade", null);

    }

    /**
     * Binds the views, loads the user ID, sub-subjects and grades from the cached user data,
     * builds the five adapters and wires the follow button.
     */
    private void init(){
        scienceRecyclerview =  findViewById(R.id.science_recyclerview);
        technologyRecyclerview = findViewById(R.id.technology_recyclerview);
        mathRecyclerview = findViewById(R.id.math_recyclerview);
        englishRecyclerview = findViewById(R.id.english_recyclerview);
        gradesRecyclerview = findViewById(R.id.grades_follow_category);
        followTxv = findViewById(R.id.follow_txv);

        backMyFollowCategory = findViewById(R.id.back_my_follow_category);
        backMyFollowCategory.setOnClickListener(this);


        // User ID sent in the follow request.
        UserId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();

        subjectLists  = new ArrayList<CategoryList>();
        subSubjectLists  = new ArrayList<SubCategoryList>();
        adapterList  = new ArrayList<SubCategoryList>();
        technoList  = new ArrayList<SubCategoryList>();
        mathList  = new ArrayList<SubCategoryList>();
        englishList  = new ArrayList<SubCategoryList>();
        listStems = new ArrayList<SubCategoryList>();
        stemss = new HashMap<>();
        scienceList = new HashMap<>();
        technologyList= new HashMap<>();
        englishLists= new HashMap<>();
        mathsList= new HashMap<>();
        stemFinalLists = new HashMap<Integer, Integer>();
        selectedCheckboxes = new ArrayList<>();
        gradesListFromSp = new ArrayList<>();

        subjectLists = MyUtility.gimmeUserDataFromSharedPref(FollowCategoryActivity.this).getControlsData().getSubjectList();
        subSubjectLists = MyUtility.gimmeUserDataFromSharedPref(FollowCategoryActivity.this).getControlsData().getSubSubjectList();
        gradesList = MyUtility.gimmeUserDataFromSharedPref(FollowCategoryActivity.this).getControlsData().getLsv_GradeList();

        // The setAdapter calls fill the four section lists, so listStems must be built after them
        // or it stays empty and no tap would match an entry.
        setAdapterScience();
        setAdapterTechnology();
        setAdapterMath();
        setAdapterEnglish();
        setAdapterGrades();
        listStems.addAll(adapterList);
        listStems.addAll(technoList);
        listStems.addAll(mathList);
        listStems.addAll(englishList);

        followTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject check runs before the grade check, so with both empty only the
                // subject message is shown.
                if(stemss.size() == 0){
                    Toast.makeText(FollowCategoryActivity.this, "Follow at least one Subject", Toast.LENGTH_SHORT).show();
                } else if(gradesListFromSp.size() ==0){
                    Toast.makeText(FollowCategoryActivity.this, "Follow at least one Grade", Toast.LENGTH_SHORT).show();
                }  else{
                    // Every map is saved before the network call, so the local choices persist
                    // even if the upload fails.
                    insertStemSubCategoryToSP(stemss);
                    insertStemCategoryToSP(stemFinalLists);
                    insertStemToSP(checkBoxStates);
                    insertGradeToSP(checkBoxGrades);
                    insertScienceToSP(scienceList);
                    insertTechToSP(technologyList);
                    insertEnglishToSP(englishLists);
                    insertMathsToSP(mathsList);
                    // The grade names are written as a string set to two files, HashMapGradePostS
                    // (read by onCreate) and HashMapGrade. commit writes synchronously, so the set
                    // is on disk before the upload starts.
                    gradeSet = new HashSet<String>(gradesListFromSp);
                    SharedPreferences _hashMapGradeP = getSharedPreferences("HashMapGradePostS",
                            MODE_PRIVATE);
                    SharedPreferences.Editor editGradeP = _hashMapGradeP.edit();
                    gradeSet.addAll(gradesListFromSp);
                    editGradeP.putStringSet("grade", gradeSet);
                    editGradeP.commit();

                    gradeSet = new HashSet<String>(gradesListFromSp);
                    SharedPreferences _hashMapGradeG = getSharedPreferences("HashMapGrade",
                            MODE_PRIVATE);
                    SharedPreferences.Editor editGradeG = _hashMapGradeG.edit();
                    gradeSet.addAll(gradesListFromSp);
                    editGradeG.putStringSet("grade", gradeSet);
                    editGradeG.commit();
                    // Uploads the selection; navigation happens only in the success callback.
                    addToFollowCategory();
                }
            }
        });
    }


    /**
     * Builds the request from the current selection, checks connectivity, then enqueues the
     * Retrofit call, whose callbacks run on the main thread.
     */
    private void addToFollowCategory(){
        // The keys of stemss are the selected sub-subject IDs, in HashMap order.
        subSubjectListToServer = new ArrayList<>(stemss.keySet());

        ArrayList<String> gradesidlist = new ArrayList<>();

        // Turns grade names into IDs in gradesList order. For example, if gradesList holds (A, 7)
        // and (B, 9) and the selected names are {B}, the result is ["9"]; a name not found in
        // gradesList is dropped.
        for(int i=0; i<gradesList.size();i++){
            if(gradesListFromSp.contains(gradesList.get(i).getGrades())){
                gradesidlist.add(String.valueOf(gradesList.get(i).getGradeID()));
            }
        }

        FollowCategoryModel categoryModel = new FollowCategoryModel();
        categoryModel.setUserID(UserId);
        categoryModel.setSub_SubjectID(subSubjectListToServer);
        categoryModel.setGradeID(gradesidlist);

        // If no ConnectivityManager is returned, the method ends silently, with no dialog and no
        // request.
        if(getApplicationContext() !=null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // The dialog is created and shown only while the field is null; later calls
                    // keep the existing object.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(FollowCategoryActivity.this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The content type is passed as an argument to the service method along with
                    // the model.
                    Call<FollowCategoryResponseModel> call = service.FollowCategory("application/json", categoryModel);

                    call.enqueue(new Callback<FollowCategoryResponseModel>() {
                        @Override
                        public void onResponse(Call<FollowCategoryResponseModel> call, Response<FollowCategoryResponseModel> response) {
                            // Any response with a body counts as success; the body's contents are
                            // not inspected.
                            if (response.body() != null) {
                                progressDialog.dismiss();
                                SharedPrefUserData userData = MyUtility.gimmeUserDataFromSharedPref(FollowCategoryActivity.this);

                                // Stores the selected grade names in the cached user data so that
                                // other screens read the new grades.
                                userData.getControlsData().getLsv_userdetails().setGrade(gradesListFromSp);
                                MyUtility.saveUserDataInSharedPref(FollowCategoryActivity.this, userData);
                                Intent intent = new Intent(FollowCategoryActivity.this, MyFollow.class);
                                // CLEAR_TOP removes any activities above an existing MyFollow in
                                // the task, and finish() removes this screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }else {
                                progressDialog.dismiss();
                                // The error body is turned into a message by
                                // MyUtility.giveErrorMessage and shown as a toast; an IOException
                                // while reading it is only logged.
                                if (response.errorBody() != null) {
                                    try {
                                        MyUtility.gimmeToastMessage(FollowCategoryActivity.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<FollowCategoryResponseModel> call, Throwable t) {
                            progressDialog.dismiss();
                            // A timeout is recognised by the exception class name in the
                            // throwable's text and offers a retry; any other failure shows that
                            // text in a toast.
                            if(t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(FollowCategoryActivity.this);
                                builder.setTitle("oops,somethimg went wrong!! please retry");
                                builder.setPositiveButton("Yes", mdialog_Retry_submit).setNegativeButton("No", mdialog_Retry_submit).show();
                            }
                            else
                                Toast.makeText(FollowCategoryActivity.this, t.toString(), Toast.LENGTH_LONG).show();

                        }
                    });
                } else {
                    // Shown when there is no active connected network; Yes retries through the
                    // same listener.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?").setPositiveButton("Yes", mdialog_Retry_submit).setNegativeButton("No", mdialog_Retry_submit).show();
                }
            }
        }
    }

    /**
     * Shared by the timeout and no-internet dialogs. Yes reruns the whole upload with the current
     * selection, and No only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    addToFollowCategory();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:

                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * The "5" argument is the only value for which GradesAdapter sets the row label.
     */
    private void setAdapterGrades(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        gradesRecyclerview.setLayoutManager(manager);

        GradesAdapter adapter = new GradesAdapter(gradesList, "5");
        gradesRecyclerview.setAdapter(adapter);
    }


    /**
     * Each setAdapter method appends to its section list, so calling one twice would list every
     * row twice.
     */
    private void setAdapterScience(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        scienceRecyclerview.setLayoutManager(manager);
        for(int i=0;i<subSubjectLists.size(); i++){
            // Subject ID 1 fills the science section.
            if(subSubjectLists.get(i).getSubjectID() == 1){
                adapterList.add(subSubjectLists.get(i));
            }
        }
        CheckBoxAdpater adpater = new CheckBoxAdpater(adapterList,1);
        scienceRecyclerview.setAdapter(adpater);

    }

    private void setAdapterTechnology(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        technologyRecyclerview.setLayoutManager(manager);
        for(int i=0;i<subSubjectLists.size(); i++){
            // Subject ID 2 fills the technology section.
            if(subSubjectLists.get(i).getSubjectID() == 2){
                technoList.add(subSubjectLists.get(i));
            }
        }
        CheckBoxAdpater adpater = new CheckBoxAdpater(technoList, 2);
        technologyRecyclerview.setAdapter(adpater);
    }

    private void setAdapterMath(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mathRecyclerview.setLayoutManager(manager);
        for(int i=0;i<subSubjectLists.size(); i++){
            // Subject ID 4 fills the math section.
            if(subSubjectLists.get(i).getSubjectID() == 4){
                mathList.add(subSubjectLists.get(i));
            }
        }
        CheckBoxAdpater adpater = new CheckBoxAdpater(mathList,4);
        mathRecyclerview.setAdapter(adpater);
    }

    private void setAdapterEnglish(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        englishRecyclerview.setLayoutManager(manager);
        for(int i=0;i<subSubjectLists.size(); i++){
            // Subject ID 3 fills the English section.
            if(subSubjectLists.get(i).getSubjectID() == 3){
                englishList.add(subSubjectLists.get(i));
            }
        }
        CheckBoxAdpater adpater = new CheckBoxAdpater(englishList, 3);
        englishRecyclerview.setAdapter(adpater);
    }

    @Override
    public void onClick(View v) {
        // The back image closes this screen without saving anything.
        if(v.getId() ==R.id.back_my_follow_category){
            finish();
        }
    }

    /**
     * One checkbox per grade. Rows read and change the outer fields checkBoxGrades,
     * gradesListFromSp and gradeSetFromSp, so their state survives row recycling.
     */
    class GradesAdapter extends RecyclerView.Adapter<GradesAdapter.TechnologyHolder>{
        ArrayList<lsv_GradeList> gradeslist;
        String typeStr;

        public GradesAdapter(ArrayList<lsv_GradeList> gradeslist, String typeStr){
            this.gradeslist = gradeslist;
            this.typeStr = typeStr;
        }
        @NonNull
        @Override
        public TechnologyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(FollowCategoryActivity.this).inflate(R.layout.custom_checkbox, parent,false);
            return new TechnologyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TechnologyHolder holder, int i) {

            lsv_GradeList listss =gradeslist.get(i);
            Boolean value = false;
            // Labels are set only when typeStr is "5", which is the value setAdapterGrades passes.
            if(typeStr !=null && typeStr.equalsIgnoreCase("5")){
                holder.checkBox.setText(listss.getGrades());
            }

            // A row restores as checked when its grade is in the saved set and not marked false.
            // put returns the previous value: if the name is absent, the first pass gets null and
            // leaves the box unchecked, but the body repeats once per grade and a second pass gets
            // true. So with two or more grades the row ends checked.
            for(int k=0; k<gradeslist.size(); k++) {
                if (gradeSetFromSp != null) {
                    if (gradeSetFromSp.contains(listss.getGrades())
                            && !Boolean.FALSE.equals(checkBoxGrades.get(listss.getGrades()))) {
                        value = checkBoxGrades.put(listss.getGrades(), true);
                        // Each restore pass also adds every saved grade not marked false to the
                        // selection; the HashSet copy just below removes the duplicates this
                        // creates.
                        for (String grade : gradeSetFromSp) {
                            if (!Boolean.FALSE.equals(checkBoxGrades.get(grade))) {
                                gradesListFromSp.add(grade);
                            }
                        }
                    }
                }
                finalgradeSets = new HashSet<>(gradesListFromSp);
                gradesListFromSp.clear();
                gradesListFromSp.addAll(finalgradeSets);
                // The old listener is removed before setChecked, so restoring a recycled row
                // cannot fire the listener of the row it last showed.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(value == null ? false : value);
                holder.checkBox.setOnClickListener(null);
            }
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setOnClickListener(null);
            // The listener keeps the bind-time position i. Checking adds the name and marks it
            // true; unchecking removes it and marks it false, and that false stops the saved set
            // from re-checking it on the next bind.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        gradesListFromSp.add(String.valueOf(gradeslist.get(i).getGrades()));
                        checkBoxGrades.put(listss.getGrades(), true);
                        finalgradeSets = new HashSet<>(gradesListFromSp);
                        gradesListFromSp.clear();
                        gradesListFromSp.addAll(finalgradeSets);
                    } else{
                        gradesListFromSp.remove(String.valueOf(gradeslist.get(i).getGrades()));
                        checkBoxGrades.put(listss.getGrades(), false);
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

        public class TechnologyHolder extends RecyclerView.ViewHolder{
            CheckBox checkBox;
            public TechnologyHolder(@NonNull View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.checkbox_follow_category);
            }
        }
    }

    /**
     * One checkbox per sub-subject of a single section; type is that section's subject ID.
     */
    class CheckBoxAdpater extends RecyclerView.Adapter<CheckBoxAdpater.CheckHolder> {
        ArrayList<SubCategoryList> subjectListsadapter;
        int type;
        /**
         * Loop index shared by every listener this adapter creates.
         */
        int j;
        public CheckBoxAdpater(ArrayList<SubCategoryList> subjectListsadapter, int type){
            this.subjectListsadapter = subjectListsadapter;
            this.type = type;
        }

        @NonNull
        @Override
        public CheckHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(FollowCategoryActivity.this).inflate(R.layout.custom_checkbox, parent,false);
            return new CheckHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CheckHolder holder, int i) {
            if (subjectListsadapter != null) {
                SubCategoryList listss =subjectListsadapter.get(i);
                // The row's subject ID always equals type, given how the setAdapter methods
                // filter, so every row gets its label.
                if(type == listss.getSubjectID()){
                    holder.checkBox.setText(listss.getSubjectName());
                }

                // Cleared before any setChecked so that restoring state on a recycled row does not
                // run the previous row's toggle logic.
                holder.checkBox.setOnCheckedChangeListener(null);
                // With no saved follow, the state map holds only this session's toggles, and a
                // missing ID shows unchecked.
                if(!isCategoriesFollowed){
                    Boolean current = checkBoxStates.get(listss.getSub_SubjectID());
                    holder.checkBox.setChecked(current == null ? false : current);
                }
                // With a saved follow, the list is scanned for entries with the same name
                // (ignoring case). Each match applies the state stored for this row's own ID, and
                // the row always matches its own entry.
                if(isCategoriesFollowed){
                    for(int k=0; k<listStems.size();k++) {
                        if (listStems.get(k).getSubjectID() == 1) {
                            if(listStems.get(k).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(i).getSubjectName())){
                                Boolean value = checkBoxStates.get(subjectListsadapter.get(i).getSub_SubjectID());
                                holder.checkBox.setChecked(value == null ? false : value);
                            }
                        } else if (listStems.get(k).getSubjectID() == 2) {
                            if(listStems.get(k).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(i).getSubjectName())){
                                Boolean value = checkBoxStates.get(subjectListsadapter.get(i).getSub_SubjectID());
                                holder.checkBox.setChecked(value == null ? false : value);
                            }
                        } else if (listStems.get(k).getSubjectID() == 3) {
                            if(listStems.get(k).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(i).getSubjectName())){
                                Boolean value = checkBoxStates.get(subjectListsadapter.get(i).getSub_SubjectID());
                                holder.checkBox.setChecked(value == null ? false : value);
                            }
                        } else if (listStems.get(k).getSubjectID() == 4) {
                            if(listStems.get(k).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(i).getSubjectName())){
                                Boolean value = checkBoxStates.get(subjectListsadapter.get(i).getSub_SubjectID());
                                holder.checkBox.setChecked(value == null ? false : value);
                            }
                        }
                    }
                }
            }



            // Map.remove(key, value) in the uncheck branch is a Java 8 default method, available
            // only from API 24, which is why the listener is annotated for N.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // On check, every listStems entry whose name matches the row counts, so
                    // same-named sub-subjects in other sections are selected too. For example, a
                    // name found under both subject 1 and subject 3 puts both sub-subject IDs into
                    // stemss.
                    if(isChecked){
                        checkBoxStates.put(subjectListsadapter.get(i).getSub_SubjectID(), true);
                        for(j=0;j<listStems.size(); j++) {
                            if (listStems.get(j).getSubjectID() == 1) {
                                if(listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(i).getSubjectName())){
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    scienceList.put(stemIds, subjectListsadapter.get(i).getSubjectName());
                                    keySet = scienceList.keySet();
                                    stemss.putAll(scienceList);
                                    selectedCheckboxes.add(String.valueOf(listStems.get(j).getSubjectID()));
                                    // Records the tapped row's ID under section 1; a later check
                                    // in the same section overwrites it.
                                    stemFinalLists.put(1,(subjectListsadapter.get(i).getSub_SubjectID()));
                                    subIdSet = stemFinalLists.keySet();
                                }

                            } else if (listStems.get(j).getSubjectID() == 2) {
                                if(listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(i).getSubjectName())){
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    technologyList.put(stemIds, subjectListsadapter.get(i).getSubjectName());
                                    keySet = technologyList.keySet();
                                    stemss.putAll(technologyList);
                                    selectedCheckboxes.add(String.valueOf(listStems.get(j).getSubjectID()));
                                    stemFinalLists.put(2,(subjectListsadapter.get(i).getSub_SubjectID()));
                                    subIdSet = stemFinalLists.keySet();
                                }
                            } else if (listStems.get(j).getSubjectID() == 3) {
                                if(listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(i).getSubjectName())){
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    englishLists.put(stemIds, subjectListsadapter.get(i).getSubjectName());
                                    keySet = englishLists.keySet();
                                    stemss.putAll(englishLists);
                                    selectedCheckboxes.add(String.valueOf(listStems.get(j).getSubjectID()));
                                    stemFinalLists.put(3,(subjectListsadapter.get(i).getSub_SubjectID()));
                                    subIdSet = stemFinalLists.keySet();
                                }
                            } else if (listStems.get(j).getSubjectID() == 4) {
                                if(listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(i).getSubjectName())){
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    mathsList.put(stemIds, subjectListsadapter.get(i).getSubjectName());
                                    keySet = mathsList.keySet();
                                    stemss.putAll(mathsList);
                                    selectedCheckboxes.add(String.valueOf(listStems.get(j).getSubjectID()));
                                    stemFinalLists.put(4,(subjectListsadapter.get(i).getSub_SubjectID()));
                                    subIdSet = stemFinalLists.keySet();
                                }
                            }
                        }
                    } else{

                        // On uncheck, each matching entry's (ID, name) pair leaves its section
                        // map. The ID is removed from stemss, and the section map is merged back
                        // so that other selections in the section stay.
                        checkBoxStates.put(subjectListsadapter.get(i).getSub_SubjectID(), false);
                        for (j = 0; j < listStems.size(); j++) {
                            if (listStems.get(j).getSubjectID() == 1) {

                                if(listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(i).getSubjectName())){
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    scienceList.remove(stemIds, subjectListsadapter.get(i).getSubjectName());
                                    keySet = scienceList.keySet();
                                    stemss.remove(stemIds);
                                    stemss.putAll(scienceList);
                                    // The section's entry in stemFinalLists is kept until its last
                                    // sub-subject is unchecked.
                                    if(scienceList.size()==0){
                                        stemFinalLists.remove(1);
                                        subIdSet = stemFinalLists.keySet();
                                    }
                                }

                            } else if (listStems.get(j).getSubjectID() == 2) {

                                if(listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(i).getSubjectName())){
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    technologyList.remove(stemIds, subjectListsadapter.get(i).getSubjectName());
                                    keySet = technologyList.keySet();
                                    stemss.remove(stemIds);
                                    stemss.putAll(technologyList);
                                    if(technologyList.size()==0){
                                        stemFinalLists.remove(2);
                                        subIdSet = stemFinalLists.keySet();
                                    }
                                }

                            } else if (listStems.get(j).getSubjectID() == 3) {

                                if(listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(i).getSubjectName())){
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    englishLists.remove(stemIds, subjectListsadapter.get(i).getSubjectName());
                                    keySet = englishLists.keySet();
                                    stemss.remove(stemIds);
                                    stemss.putAll(englishLists);
                                    if(englishLists.size()==0){
                                        stemFinalLists.remove(3);
                                        subIdSet = stemFinalLists.keySet();
                                    }
                                }

                            } else if (listStems.get(j).getSubjectID() == 4) {

                                if(listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(i).getSubjectName())){
                                    stemIds = listStems.get(j).getSub_SubjectID();
                                    mathsList.remove(stemIds, subjectListsadapter.get(i).getSubjectName());
                                    keySet = mathsList.keySet();
                                    stemss.remove(stemIds);
                                    stemss.putAll(mathsList);
                                    if(mathsList.size()==0){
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

        public class CheckHolder extends RecyclerView.ViewHolder{
            CheckBox checkBox;
            public CheckHolder(@NonNull View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.checkbox_follow_category);
            }
        }
    }


    /**
     * Each insert/read pair stores one map as a Gson JSON string under its own file and key. The
     * insert uses apply, which writes asynchronously, while the follow flow goes on at once.
     */
    private void insertStemSubCategoryToSP(HashMap<Integer, String> mMapG) {
        String stringHashmapStringG = new Gson().toJson(mMapG);
        SharedPreferences _hashMapG = getSharedPreferences("HashMapSubCategoryPostS",
                MODE_PRIVATE);
        SharedPreferences.Editor editG = _hashMapG.edit();
        editG.putString("mapSubCatPostS", stringHashmapStringG);
        editG.apply();
    }

    /**
     * Gson writes map keys as JSON strings, and the TypeToken turns them back into Integer keys.
     */
    private HashMap<Integer, String> readStemSubCategoryFromSP() {
        SharedPreferences _hashMap = getSharedPreferences("HashMapSubCategoryPostS",
                MODE_PRIVATE);
        String defValue = new Gson().toJson(new HashMap<Integer, String>());
        String catJsonString = _hashMap.getString("mapSubCatPostS", defValue);
        TypeToken<HashMap<Integer, String>> type = new TypeToken<HashMap<Integer, String>>() {
        };
        HashMap<Integer, String> obj = new Gson().fromJson(catJsonString, type.getType());
        return obj;
    }

    /**
     * Written under HashMapPostS/mapPostS and read back by readStemCategoryFromSP in onCreate.
     */
    private void insertStemCategoryToSP(HashMap<Integer, Integer> mMapG) {
        String stringHashmapStringG = new Gson().toJson(mMapG);
        SharedPreferences _hashMapG = getSharedPreferences("HashMapPostS",
                MODE_PRIVATE);
        SharedPreferences.Editor editG = _hashMapG.edit();
        editG.putString("mapPostS", stringHashmapStringG);
        editG.apply();
    }
    private HashMap<Integer, Integer> readStemCategoryFromSP(){
        SharedPreferences _hashMap = getSharedPreferences("HashMapPostS",
                MODE_PRIVATE);
        String defValue = new Gson().toJson(new HashMap<Integer, String>());
        String catJsonString = _hashMap.getString("mapPostS", defValue);
        TypeToken<HashMap<Integer, String>> type = new TypeToken<HashMap<Integer, String>>() {};
        HashMap<Integer, Integer> obj = new Gson().fromJson(catJsonString, type.getType());
        return obj;
    }

    /**
     * Holds checkBoxStates; its emptiness decides isCategoriesFollowed on the next onCreate.
     */
    private void insertStemToSP(HashMap<Integer, Boolean> mMapG) {
        String stringHashmapStringG = new Gson().toJson(mMapG);
        SharedPreferences _hashMapG = getSharedPreferences("StemMapPostS",
                MODE_PRIVATE);
        SharedPreferences.Editor editG = _hashMapG.edit();
        editG.putString("stemsPostS", stringHashmapStringG);
        editG.apply();
    }

    private HashMap<Integer, Boolean> readStemFromSP(){
        SharedPreferences _hashMap = getSharedPreferences("StemMapPostS",
                MODE_PRIVATE);
        String defValue = new Gson().toJson(new HashMap<Integer, Boolean>());
        String catJsonString = _hashMap.getString("stemsPostS", defValue);
        TypeToken<HashMap<Integer, Boolean>> type = new TypeToken<HashMap<Integer, Boolean>>() {};
        HashMap<Integer, Boolean> obj = new Gson().fromJson(catJsonString, type.getType());
        return obj;
    }

    /**
     * Saving the false entries keeps grades the user unchecked from being restored from the saved
     * grade set.
     */
    private void insertGradeToSP(HashMap<String, Boolean> mMapG) {
        String stringHashmapStringG = new Gson().toJson(mMapG);
        SharedPreferences _hashMapG = getSharedPreferences("GradeMapPostS",
                MODE_PRIVATE);
        SharedPreferences.Editor editG = _hashMapG.edit();
        editG.putString("gradesPostS", stringHashmapStringG);
        editG.apply();
    }

    private HashMap<String, Boolean> readGradeFromSP(){
        SharedPreferences _hashMap = getSharedPreferences("GradeMapPostS",
                MODE_PRIVATE);
        String defValue = new Gson().toJson(new HashMap<String, Boolean>());
        String catJsonString = _hashMap.getString("gradesPostS", defValue);
        TypeToken<HashMap<String, Boolean>> type = new TypeToken<HashMap<String, Boolean>>() {};
        HashMap<String, Boolean> obj = new Gson().fromJson(catJsonString, type.getType());
        return obj;
    }
    
    /**
     * Science section map, kept so that later unchecks in this section still find the earlier
     * pairs.
     */
    private void insertScienceToSP(HashMap<Integer, String> map){
        String str = new Gson().toJson(map);
        SharedPreferences sp = getSharedPreferences("scienceListPostS", MODE_PRIVATE);
        SharedPreferences.Editor editG = sp.edit();
        editG.putString("sciPostS", str);
        editG.apply();
    }
    
    private HashMap<Integer, String> readScienceFromSP(){
        SharedPreferences sp = getSharedPreferences("scienceListPostS", MODE_PRIVATE);
        String defaultVal = new Gson().toJson(new HashMap<Integer, String>());
        String str = sp.getString("sciPostS", defaultVal);
        TypeToken<HashMap<Integer, String>> type = new TypeToken<HashMap<Integer, String>>(){};
        HashMap<Integer, String> mapS = new Gson().fromJson(str, type.getType());
        return mapS;
    }
    
    /**
     * Technology section map under techListPostS/techPostS.
     */
    private void insertTechToSP(HashMap<Integer, String> map){
        String str = new Gson().toJson(map);
        SharedPreferences sp = getSharedPreferences("techListPostS", MODE_PRIVATE);
        SharedPreferences.Editor editG = sp.edit();
        editG.putString("techPostS", str);
        editG.apply();
    }
    
    private HashMap<Integer, String> readTechFromSP(){
        SharedPreferences sp = getSharedPreferences("techListPostS", MODE_PRIVATE);
        String defaultVal = new Gson().toJson(new HashMap<Integer, String>());
        String str = sp.getString("techPostS", defaultVal);
        TypeToken<HashMap<Integer, String>> type = new TypeToken<HashMap<Integer, String>>(){};
        HashMap<Integer, String> mapS = new Gson().fromJson(str, type.getType());
        return mapS;
    }
    
    /**
     * English section map under englishListPostS/engPostS.
     */
    private void insertEnglishToSP(HashMap<Integer, String> map){
        String str = new Gson().toJson(map);
        SharedPreferences sp = getSharedPreferences("englishListPostS", MODE_PRIVATE);
        SharedPreferences.Editor editG = sp.edit();
        editG.putString("engPostS", str);
        editG.apply();
    }
    
    private HashMap<Integer, String> readEnglishFromSP(){
        SharedPreferences sp = getSharedPreferences("englishListPostS", MODE_PRIVATE);
        String defaultVal = new Gson().toJson(new HashMap<Integer, String>());
        String str = sp.getString("engPostS", defaultVal);
        TypeToken<HashMap<Integer, String>> type = new TypeToken<HashMap<Integer, String>>(){};
        HashMap<Integer, String> mapS = new Gson().fromJson(str, type.getType());
        return mapS;
    }
    
    /**
     * Math section map under mathsListPostS/mathPostS.
     */
    private void insertMathsToSP(HashMap<Integer, String> map){
        String str = new Gson().toJson(map);
        SharedPreferences sp = getSharedPreferences("mathsListPostS", MODE_PRIVATE);
        SharedPreferences.Editor editG = sp.edit();
        editG.putString("mathPostS", str);
        editG.apply();
    }
    
    /**
     * Returns an empty map when nothing is stored, which keeps the putAll merges into stemss valid
     * on a first visit.
     */
    private HashMap<Integer, String> readMathsFromSP(){
        SharedPreferences sp = getSharedPreferences("mathsListPostS", MODE_PRIVATE);
        String defaultVal = new Gson().toJson(new HashMap<Integer, String>());
        String str = sp.getString("mathPostS", defaultVal);
        TypeToken<HashMap<Integer, String>> type = new TypeToken<HashMap<Integer, String>>(){};
        HashMap<Integer, String> mapS = new Gson().fromJson(str, type.getType());
        return mapS;
    }
}
