/*
 * Lets the user pick sub-subjects under four subject IDs (1 to 4, shown as Science, Technology,
 * English and Maths) and a set of grades, then saves the choice and opens MyContentActivity.
 * Tapping a subject icon refills one shared list, listStems, with that subject's rows from the
 * user data held by MyUtility and builds a new StemsAdapter over it. The grade icon builds a new
 * GradeAdapter over gradesList. Selections live in activity-level maps that row listeners, the
 * select-all boxes and both adapters' bind methods all write to, so binding a row can itself add
 * or remove selections, depending on the select-all box and the isSce, isTec, isEng, isMat and
 * isGrade flags. The apply button writes every map to SharedPreferences as Gson JSON, and onCreate
 * reads them back unless EditProfile.isUpdated asks for a reset.
 */
package com.selvitix.ltw.learnteachworld;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.selvitix.ltw.R;
import com.selvitix.ltw.generalClasses.EditProfile;
import com.selvitix.ltw.learnteachworld.MyContent.MyContentActivity;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.GradesCountModel;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.lsv_GradeList;
import com.selvitix.ltw.utility.MyUtility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles the four subject icons, the grade icon, apply and back in its own onClick; each
 * select-all box has a separate anonymous click listener set up in init.
 */
public class StemFilterActivity extends AppCompatActivity implements View.OnClickListener
{
    View v1, v2, v3, v4, v5;
    CardView stemCardView, gradeCardview;
    RecyclerView stemRecyclerView, gradeRecyclerView;
    public StemsAdapter stemsAdapter;
    GradeAdapter gradeAdapter;
    ArrayList<SubCategoryList> adapterList;
    /**
     * listStems is the one list every StemsAdapter is built on. The subject handlers clear and
     * refill it in place, so the adapter on screen and the matching loops in onBindViewHolder
     * always scan the same rows, those of the open subject.
     */
    ArrayList<SubCategoryList> listStems, listScience, listTechnology, listMaths, listEnglish;

    ArrayList<SubCategoryList> listStemsAll, listScienceAll, listTechnologyAll, listMathsAll, listEnglishAll;

    /**
     * subSubjectLists holds the sub-subjects of all subjects, each tagged with its subject ID, and
     * is filtered by ID to fill listStems; gradesList holds the grade rows that GradeAdapter
     * shows.
     */
    ArrayList<CategoryList> subjectLists;
    ArrayList<SubCategoryList> subSubjectLists;
    ArrayList<lsv_GradeList> gradesList;
    ImageButton science, tech, english, maths, grade;
    RelativeLayout homeRelLyt, stemRelLyt;
    /**
     * Name of the open tab: "Science", "Technology", "English", "Maths" or "Grade". StemsAdapter
     * compares it, ignoring case, to choose which subject map and select-all box a bind or toggle
     * updates. It starts empty, so a subject row bound before any icon is tapped changes no state.
     */
    String stem = "";
    ImageView back;
    CheckBox selectAllScience, selectAllTech, selectAllEng, selectAllMaths, selectAllGrade;
    ArrayList<Integer> stems;
    /**
     * Static, so the value outlives this activity instance; doneButton sets it to true and nothing
     * in this class sets it back.
     */
    public static boolean isFilterApplied = false;
    TextView apply;

    List<String> subItems, gradesListFromSp;
    List<Integer> subItemsint;
    ArrayList<String> selectedCheckboxes = new ArrayList<>();
    /**
     * Sub-subject ID to checked state, across all four subjects. Restoring binds read it to tick
     * each row, and an ID with no entry shows unchecked. It is saved to "StemMap" on apply and
     * read back in onCreate in every case.
     */
    private HashMap<Integer, Boolean> checkBoxStates = new HashMap<>();
    /**
     * Grade text to checked state, saved to "GradeMap" on apply. GradeAdapter takes the previous
     * value returned by put as the row's shown state, so what this map held before a bind decides
     * the tick.
     */
    private HashMap<String, Boolean> checkBoxGrades = new HashMap<>();
    /**
     * stemss maps every selected sub-subject ID to its name across all subjects. scienceList,
     * technologyList, englishList and mathsList hold the same for one subject each, and
     * stemFinalLists holds one entry per subject ID that has at least one selection. doneButton
     * turns the keys of stemss and stemFinalLists into ID strings.
     */
    HashMap<Integer, String> stemss, scienceList, technologyList, englishList, mathsList, stemFinalLists,stemsAll, scienceListAll, technologyListAll, englishListAll, mathsListAll;

    ArrayList<String> selectedCheckboxesAll = new ArrayList<>();
    private HashMap<String, Boolean> checkBoxStatesAll = new HashMap<>();
    private HashMap<String, Boolean> checkBoxGradesAll = new HashMap<>();

    Set<Integer> keySet, subIdSet;
    Integer[] subIds, subSubIds;
    /**
     * stem_Sub_id is set to the tapped subject's ID by onClick, then replaced in doneButton by the
     * comma-separated subject IDs from stemFinalLists; finalSubSubIds is the same for sub-subject
     * IDs.
     */
    String stem_Sub_id, finalSubSubIds;
    String finaleGrades;
    Dialog progressDialog;
    String[] gradeArray;
    /**
     * gradeSetFromSp is the grade set read from "HashMapGrade" in onCreate, or null when none is
     * stored; GradeAdapter falls back to it when the working grade list is empty.
     */
    Set<String> gradeSet, gradeSetFromSp, finalgradeSets;
    Integer[] gradeData = new Integer[14];
    int position, stemIds;
    public StemsAdapter.StemsHolder stemsHolders;
    GradeAdapter.GradesHolder gradesHolder;

    /**
     * The clicked flag of the open subject tab is true, and a select-all handler overwrites its
     * own flag with the box's new state; isGradeClicked mirrors the grade select-all box.
     */
    boolean isGradeClicked, isScienceClicked = false, isTechClicked = false, isEnglishClicked = false, isMathsClicked = false;

    SharedPrefUserData userData;
    SharedPrefUserData.UserData data;

    /**
     * Restore flags, one per tab. When true, a bind with the select-all box unticked shows rows
     * from the saved maps; when false, the same bind removes each bound row from them. Any row
     * toggle sets the subject flags back to true, and each select-all click sets its own flag to
     * false.
     */
    boolean isSce = true, isTec = true, isEng = true, isMat = true, isGrade = true;
    JsonArray stemLists;
    List<String> gradesFromSp;
    ArrayList<GradesCountModel.GradesCountList> gradeCountList;
    List<Integer> selectedGrade;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stem_filter);

        // init must run first: it finds the views, creates the empty maps that the branches below
        // replace and sets up the grade list shown on entry.
        init();
        gradeSet = new HashSet<>();
        gradeSetFromSp = new HashSet<>();
        finalgradeSets = new HashSet<>();
        gradesFromSp = new ArrayList<>();
        // After a profile edit the stored filter is wiped, and the per-subject maps keep the empty
        // ones made in init. Otherwise each map is read from its own preferences file. A missing
        // entry reads as an empty map, because every reader falls back to the JSON of an empty
        // HashMap.
        if (EditProfile.isUpdated)
        {
            clearFilterData();
        }
        else
        {
            stemss = readStemSubCategoryFromSP();
            stemFinalLists = readStemCategoryFromSP();
            scienceList = readScienceFromSP();
            technologyList = readTechFromSP();
            englishList = readEnglishFromSP();
            mathsList = readMathsFromSP();
        }

            // Read in both cases. After clearFilterData their files are empty, so both come back
            // as empty maps and every row starts unticked unless another source marks it.
            checkBoxStates = readStemFromSP();
            checkBoxGrades = readGradeFromSP();

        // Returns null when nothing was stored, which includes right after clearFilterData;
        // GradeAdapter checks for null before using it.
        gradeSetFromSp = getSharedPreferences("HashMapGrade", MODE_PRIVATE).getStringSet("grade", null);
    }

    private void init()
    {
        adapterList = new ArrayList<>();
        homeRelLyt = findViewById(R.id.rll4);
        stemRelLyt = findViewById(R.id.stem_r_lyt);
        stemRecyclerView = findViewById(R.id.stem_recycler_view);
        gradeCardview = findViewById(R.id.grade_cardview);
        gradeRecyclerView = findViewById(R.id.grade_recycler_view);
        stemCardView = findViewById(R.id.cv_stem);
        apply = findViewById(R.id.apply_filter);
        back = findViewById(R.id.back_filter);

        selectAllScience = findViewById(R.id.selectallScience);
        selectAllTech = findViewById(R.id.selectallTech);
        selectAllEng = findViewById(R.id.selectallEnglish);
        selectAllMaths = findViewById(R.id.selectallMaths);
        selectAllGrade = findViewById(R.id.selectallGrades);

        science = findViewById(R.id.science_Img);
        tech = findViewById(R.id.technology_Img);
        english = findViewById(R.id.english_Img);
        maths = findViewById(R.id.maths_Img);
        grade = findViewById(R.id.grade_Img);

        gradesListToServer = new ArrayList<>();
        stems = new ArrayList<>();
        subItems = new ArrayList<>();
        subItemsint = new ArrayList<>();
        // These empty maps are the starting state. onCreate replaces them with the stored ones
        // unless the saved filter was just cleared.
        stemss = new HashMap<>();
        scienceList = new HashMap<>();
        technologyList = new HashMap<>();
        englishList = new HashMap<>();
        mathsList = new HashMap<>();
        stemFinalLists = new HashMap<>();
        selectedCheckboxes = new ArrayList<>();
        gradesListFromSp = new ArrayList<>();

        selectedCheckboxesAll = new ArrayList<>();
        stemsAll = new HashMap<>();
        scienceListAll = new HashMap<>();
        technologyListAll = new HashMap<>();
        englishListAll = new HashMap<>();
        mathsListAll = new HashMap<>();

        listScience = new ArrayList<>();
        listTechnology = new ArrayList<>();
        listEnglish = new ArrayList<>();
        listMaths = new ArrayList<>();
        listStems = new ArrayList<>();

        listEnglishAll = new ArrayList<>();
        listScienceAll = new ArrayList<>();
        listMathsAll = new ArrayList<>();
        listTechnologyAll = new ArrayList<>();
        listStemsAll = new ArrayList<>();

        // subSubjectLists and gradesList must be set before any tab or select-all box is used,
        // because the loops in the handlers and adapters read them without a null check.
        subjectLists = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getSubjectList();
        subSubjectLists = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getSubSubjectList();
        gradesList = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_GradeList();

        science.setOnClickListener(this);
        tech.setOnClickListener(this);
        english.setOnClickListener(this);
        maths.setOnClickListener(this);
        grade.setOnClickListener(this);
        apply.setOnClickListener(this);
        back.setOnClickListener(this);
        // The screen opens on the grade tab: only the grade select-all box shows, the grade card
        // is visible and the grade icon uses its selected drawable.
        selectAllScience.setVisibility(View.GONE);
        selectAllEng.setVisibility(View.GONE);
        selectAllMaths.setVisibility(View.GONE);
        selectAllGrade.setVisibility(View.VISIBLE);
        selectAllTech.setVisibility(View.GONE);

        // RecyclerView binds rows at layout time, after onCreate returns, so these grade rows see
        // checkBoxGrades and gradeSetFromSp as onCreate loaded them, not the empty state present
        // at this point.
        setAdapterGrades();

        science.setImageDrawable(getResources().getDrawable(R.drawable.science_normal));
        tech.setImageDrawable(getResources().getDrawable(R.drawable.technology_normal));
        english.setImageDrawable(getResources().getDrawable(R.drawable.english_normal));
        maths.setImageDrawable(getResources().getDrawable(R.drawable.math_normal));
        grade.setImageDrawable(getResources().getDrawable(R.drawable.grades_selected));
        stemCardView.setVisibility(View.GONE);
        gradeCardview.setVisibility(View.VISIBLE);

        // Ticking or unticking marks every Science sub-subject through setAllRows, then builds a
        // new Science adapter. isSce is set false so that, with the box unticked, each rebound row
        // is also taken out of the maps; with the box ticked, the bind adds the row again.
        selectAllScience.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                listStems.clear();
                stemsHolders = (StemsAdapter.StemsHolder) stemRecyclerView.findViewHolderForAdapterPosition(position);
                // CompoundButton toggles itself before calling the click listener, so isChecked
                // already gives the new state here.
                isScienceClicked = selectAllScience.isChecked();
                isSce = false;
                // Example: if Science has 5 rows and 2 are saved, a tick puts all 5 into
                // scienceList and stemss and key 1 into stemFinalLists; an untick removes all 5
                // and key 1.
                setAllRows(1, scienceList, isScienceClicked);
                for (int i = 0; i < subSubjectLists.size(); i++)
                {

                    if (subSubjectLists.get(i).getSubjectID() == 1)
                    {
                        listStems.add(subSubjectLists.get(i));
                    }
                }

                // A new adapter makes every visible row bind again, which is where the box state
                // and isSce set to false reach the rows on screen.
                stemsAdapter = new StemsAdapter(listStems,1);
                stemRecyclerView.setAdapter(stemsAdapter);
                stemsAdapter.notifyDataSetChanged();
            }
        });

        // Same steps as the Science box, for subject ID 2, technologyList and isTec.
        selectAllTech.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                listStems.clear();
                stemsHolders = (StemsAdapter.StemsHolder) stemRecyclerView.findViewHolderForAdapterPosition(position);
                isTechClicked = selectAllTech.isChecked();
                isTec = false;
                setAllRows(2, technologyList, isTechClicked);
                for (int i = 0; i < subSubjectLists.size(); i++)
                {
                    if (subSubjectLists.get(i).getSubjectID() == 2)
                    {
                        listStems.add(subSubjectLists.get(i));
                    }
                }
                stemsAdapter = new StemsAdapter(listStems,2);
                stemRecyclerView.setAdapter(stemsAdapter);
                stemsAdapter.notifyDataSetChanged();
            }
        });

        // Same steps as the Science box, for subject ID 3, englishList and isEng.
        selectAllEng.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                listStems.clear();
                stemsHolders = (StemsAdapter.StemsHolder) stemRecyclerView.findViewHolderForAdapterPosition(position);
                isEnglishClicked = selectAllEng.isChecked();
                isEng = false;
                setAllRows(3, englishList, isEnglishClicked);
                for (int i = 0; i < subSubjectLists.size(); i++)
                {
                    if (subSubjectLists.get(i).getSubjectID() == 3)
                    {
                        listStems.add(subSubjectLists.get(i));
                    }
                }
                stemsAdapter = new StemsAdapter(listStems,3);
                stemRecyclerView.setAdapter(stemsAdapter);
                stemsAdapter.notifyDataSetChanged();
            }
        });

        // Same steps as the Science box, for subject ID 4, mathsList and isMat.
        selectAllMaths.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                listStems.clear();
                stemsHolders = (StemsAdapter.StemsHolder) stemRecyclerView.findViewHolderForAdapterPosition(position);
                isMathsClicked = selectAllMaths.isChecked();
                isMat = false;
                setAllRows(4, mathsList, isMathsClicked);
                for (int i = 0; i < subSubjectLists.size(); i++)
                {
                    if (subSubjectLists.get(i).getSubjectID() == 4)
                    {
                        listStems.add(subSubjectLists.get(i));
                    }
                }
                stemsAdapter = new StemsAdapter(listStems,4);
                stemRecyclerView.setAdapter(stemsAdapter);
                stemsAdapter.notifyDataSetChanged();
            }
        });

        // Unlike the subject boxes, an untick removes nothing here directly; the clearing happens
        // when the new adapter binds its rows with isGrade false.
        selectAllGrade.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                gradesHolder = (GradeAdapter.GradesHolder) gradeRecyclerView.findViewHolderForAdapterPosition(position);
                isGradeClicked = selectAllGrade.isChecked();
                isGrade = false;
                // With the box checked, every grade is added here, including rows not yet bound.
                if (isGradeClicked)
                {
                    for (lsv_GradeList row : gradesList)
                    {
                        if (!gradesListFromSp.contains(row.getGrades()))
                        {
                            gradesListFromSp.add(row.getGrades());
                        }
                        checkBoxGrades.put(row.getGrades(), true);
                    }
                }
                // Rebuilding the grade adapter makes every row rebind. With isGrade false and the
                // box unchecked, binding clears all grade selections. With the box checked, it
                // ticks each bound grade.
                GradeAdapter adapter = new GradeAdapter(gradesList);
                gradeRecyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Each subject case sets the tab name, the subject ID and that subject's restore flag,
        // refills listStems for that subject, shows the subject card and its own select-all box,
        // and hides the other boxes.
        switch (v.getId())
        {
            case R.id.science_Img:
                adapterList.clear();
                stem_Sub_id = "1";
                stem = "Science";
                // An empty map turns restoring off, so binds take the removal branch, which on an
                // empty map only unticks rows. With saved selections, binds tick rows from
                // checkBoxStates.
                if (scienceList.size() == 0)
                {
                    isSce = false;
                }
                else
                {
                    isSce = true;
                }
                // The new rows bind at the next layout, after this case has set stem and isSce;
                // the bind code reads both, so their values at that point are what count.
                setAdapterScience();
                isScienceClicked = true;
                isTechClicked = false;
                isEnglishClicked = false;
                isMathsClicked = false;
                stemCardView.setVisibility(View.VISIBLE);
                gradeCardview.setVisibility(View.GONE);

                science.setImageDrawable(getResources().getDrawable(R.drawable.science_selected));
                tech.setImageDrawable(getResources().getDrawable(R.drawable.technology_normal));
                english.setImageDrawable(getResources().getDrawable(R.drawable.english_normal));
                maths.setImageDrawable(getResources().getDrawable(R.drawable.math_normal));
                grade.setImageDrawable(getResources().getDrawable(R.drawable.grades_normal));

                selectAllScience.setVisibility(View.VISIBLE);
                selectAllEng.setVisibility(View.GONE);
                selectAllMaths.setVisibility(View.GONE);
                selectAllGrade.setVisibility(View.GONE);
                selectAllTech.setVisibility(View.GONE);

                break;

            // Same as the Science case, for subject ID 2, technologyList and the Technology box.
            case R.id.technology_Img:
                adapterList.clear();
                stem_Sub_id = "2";
                stem = "Technology";
                if (technologyList.size() == 0)
                {
                    isTec = false;
                }
                else
                {
                    isTec = true;
                }
                setAdapterTechnology();
                isTechClicked = true;
                isScienceClicked = false;
                isEnglishClicked = false;
                isMathsClicked = false;
                stemCardView.setVisibility(View.VISIBLE);
                gradeCardview.setVisibility(View.GONE);

                science.setImageDrawable(getResources().getDrawable(R.drawable.science_normal));
                tech.setImageDrawable(getResources().getDrawable(R.drawable.technology_selected));
                english.setImageDrawable(getResources().getDrawable(R.drawable.english_normal));
                maths.setImageDrawable(getResources().getDrawable(R.drawable.math_normal));
                grade.setImageDrawable(getResources().getDrawable(R.drawable.grades_normal));

                selectAllScience.setVisibility(View.GONE);
                selectAllEng.setVisibility(View.GONE);
                selectAllMaths.setVisibility(View.GONE);
                selectAllGrade.setVisibility(View.GONE);
                selectAllTech.setVisibility(View.VISIBLE);

                break;

            // Same as the Science case, for subject ID 3, englishList and the English box.
            case R.id.english_Img:
                stem = "English";
                adapterList.clear();
                stem_Sub_id = "3";
                if (englishList.size() == 0)
                {
                    isEng = false;
                }
                else
                {
                    isEng = true;
                }
                setAdapterEnglish();
                isEnglishClicked = true;
                isScienceClicked = false;
                isTechClicked = false;
                isMathsClicked = false;
                stemCardView.setVisibility(View.VISIBLE);
                gradeCardview.setVisibility(View.GONE);

                science.setImageDrawable(getResources().getDrawable(R.drawable.science_normal));
                tech.setImageDrawable(getResources().getDrawable(R.drawable.technology_normal));
                english.setImageDrawable(getResources().getDrawable(R.drawable.english_selected));
                maths.setImageDrawable(getResources().getDrawable(R.drawable.math_normal));
                grade.setImageDrawable(getResources().getDrawable(R.drawable.grades_normal));
                selectAllScience.setVisibility(View.GONE);
                selectAllEng.setVisibility(View.VISIBLE);
                selectAllMaths.setVisibility(View.GONE);
                selectAllGrade.setVisibility(View.GONE);
                selectAllTech.setVisibility(View.GONE);

                break;

            // Same as the Science case, for subject ID 4, mathsList and the Maths box.
            case R.id.maths_Img:
                stem = "Maths";
                adapterList.clear();
                stem_Sub_id = "4";
                if (mathsList.size() == 0)
                {
                    isMat = false;
                }
                else
                {
                    isMat = true;
                }
                setAdapterMath();
                isMathsClicked = true;
                isScienceClicked = false;
                isEnglishClicked = false;
                isTechClicked = false;
                stemCardView.setVisibility(View.VISIBLE);
                gradeCardview.setVisibility(View.GONE);

                science.setImageDrawable(getResources().getDrawable(R.drawable.science_normal));
                tech.setImageDrawable(getResources().getDrawable(R.drawable.technology_normal));
                english.setImageDrawable(getResources().getDrawable(R.drawable.english_normal));
                maths.setImageDrawable(getResources().getDrawable(R.drawable.math_selected));
                grade.setImageDrawable(getResources().getDrawable(R.drawable.grades_normal));
                selectAllScience.setVisibility(View.GONE);
                selectAllEng.setVisibility(View.GONE);
                selectAllMaths.setVisibility(View.VISIBLE);
                selectAllGrade.setVisibility(View.GONE);
                selectAllTech.setVisibility(View.GONE);

                break;

            // Rebuilds the grade list first; its rows bind after isGrade is set below. An empty
            // working list turns restoring off, so binding clears the selection and shows every
            // grade unticked, while a non-empty list makes binds tick rows from it.
            case R.id.grade_Img:
                setAdapterGrades();
                stem = "Grade";
                if (gradesListFromSp.size() == 0)
                {
                    isGrade = false;
                }
                else
                {
                    isGrade = true;
                }
                stemCardView.setVisibility(View.GONE);
                gradeCardview.setVisibility(View.VISIBLE);

                science.setImageDrawable(getResources().getDrawable(R.drawable.science_normal));
                tech.setImageDrawable(getResources().getDrawable(R.drawable.technology_normal));
                english.setImageDrawable(getResources().getDrawable(R.drawable.english_normal));
                maths.setImageDrawable(getResources().getDrawable(R.drawable.math_normal));
                grade.setImageDrawable(getResources().getDrawable(R.drawable.grades_selected));
                selectAllScience.setVisibility(View.GONE);
                selectAllEng.setVisibility(View.GONE);
                selectAllMaths.setVisibility(View.GONE);
                selectAllGrade.setVisibility(View.VISIBLE);
                selectAllTech.setVisibility(View.GONE);

                break;

            case R.id.apply_filter:
                // Each map goes to its own file through apply, which updates the stored values at
                // once and writes to disk in the background; the grade string set below uses
                // commit, which writes before returning.
                insertStemSubCategoryToSP(stemss);
                insertStemCategoryToSP(stemFinalLists);
                insertStemToSP(checkBoxStates);
                insertGradeToSP(checkBoxGrades);
                insertScienceToSP(scienceList);
                insertTechToSP(technologyList);
                insertEnglishToSP(englishList);
                insertMathsToSP(mathsList);

                // The working grade list is stored as a JSON array under "gradesList"; onCreate
                // restores grades from "HashMapGrade" and "GradeMap", not from this file.
                insertGradesToSP(gradesListFromSp);

                // A string set keeps no order and no duplicates. GradeAdapter reads it back when
                // the working list is empty on a later visit.
                gradeSet = new HashSet<>(gradesListFromSp);
                SharedPreferences.Editor editors = getSharedPreferences("HashMapGrade", MODE_PRIVATE).edit();
                gradeSet.addAll(gradesListFromSp);
                editors.putStringSet("grade", gradeSet);
                editors.commit();

                // Everything is saved before doneButton runs, because doneButton finishes the
                // activity.
                doneButton();
                stemRelLyt.setVisibility(View.GONE);
                break;

            case R.id.back_filter:
                finish();
                break;
        }
    }

    /**
     * Marks the filter as applied, turns the saved maps into comma-separated ID strings, builds
     * gradeArray from the working grade list, then opens MyContentActivity and closes this screen.
     * Clearing EditProfile.isUpdated makes the next onCreate restore the saved filter instead of
     * wiping it.
     */
    public void doneButton()
    {
        EditProfile.isUpdated = false;
        isFilterApplied = true;
        keySet = stemss.keySet();
        subSubIds = new Integer[keySet.size()];
        subSubIds = keySet.toArray(subSubIds);
        // Strip the surrounding brackets from the array's string form
        finalSubSubIds = Arrays.toString(subSubIds);
        // Example: keys 12 and 7 give "[12, 7]" and then "12, 7"; no keys give "[]" and then an
        // empty string. The order is the HashMap's iteration order, not the order of selection.
        finalSubSubIds = finalSubSubIds.substring(1, finalSubSubIds.length() - 1);

        subIdSet = stemFinalLists.keySet();
        subIds = new Integer[subIdSet.size()];
        subIds = subIdSet.toArray(subIds);
        // Same conversion for the subject IDs kept in stemFinalLists: Science and Maths selected
        // give 1 and 4, joined in map order.
        stem_Sub_id = Arrays.toString(subIds);
        stem_Sub_id = stem_Sub_id.substring(1, stem_Sub_id.length() - 1);
    // An empty list gives an empty array. Otherwise the set drops duplicates first, so gradeArray
    // holds each selected grade once, in set order.
    if (gradesListFromSp.size() == 0)
        {
        gradeArray = new String[0];
    }
    else
        {
        gradeSetFromSp = new HashSet<>(gradesListFromSp);
        gradeArray = gradeSetFromSp.toArray(new String[0]);
    }
        // finish after startActivity takes this screen off the back stack, so going back from
        // MyContentActivity does not return here.
        startActivity(new Intent(this, MyContentActivity.class));
        finish();
    }

       /**
        * Shows one checkbox per sub-subject of the subject whose ID is type. It is always built on
        * listStems, so subjectListsadapter and listStems are the same list, and the name-matching
        * loops in bind and in the listener find the bound row itself.
        */
       class StemsAdapter extends RecyclerView.Adapter<StemsAdapter.StemsHolder> {

            ArrayList<SubCategoryList> subjectListsadapter;
            /**
             * j is the listener's loop counter, kept as a field so the anonymous listener can
             * assign it; every listener of one adapter shares it.
             */
            int type, j;
            public StemsAdapter(ArrayList<SubCategoryList> subjectListsadapter, int type) {
                this.subjectListsadapter = subjectListsadapter;
                this.type=type;
            }


            @NonNull
            @Override
            public StemsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(StemFilterActivity.this).inflate(R.layout.stem_layout, parent, false);
                return new StemsAdapter.StemsHolder(view);
            }

            /**
             * Needs API 24 because bind and the listener call Map.remove(key, value), a Java 8
             * default method that Android added at that level.
             */
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onBindViewHolder(@NonNull final StemsAdapter.StemsHolder holder,  final int position) {
                // Removes the listener from the previous binding first, so the checks set below do
                // not reach another row's listener.
                holder.categoryName.setOnCheckedChangeListener(null);

                if (subjectListsadapter != null)
                {
                    final SubCategoryList test = subjectListsadapter.get(position);

                    // listStems only ever holds rows of the adapter's own subject, so this test
                    // holds for every row shown.
                    if (type == test.getSubjectID())
                    {
                        holder.categoryName.setText(test.getSubjectName());
                    }

                    // Binding a row changes state as well as drawing it. With Science select-all
                    // ticked, each bound row is added to scienceList, stemss, stemFinalLists and
                    // checkBoxStates. Ticking the select-all box has already added every row
                    // through setAllRows, so this repeats it for the rows shown.
                    if (stem.equalsIgnoreCase("Science"))
                    {
                        if (selectAllScience.isChecked())
                        {
                            for (int i = 0; i < listStems.size(); i++)
                            {
                                // The match uses subject ID plus name, ignoring case, so two rows
                                // of one subject with the same name would both be added when
                                // either one binds.
                                if (listStems.get(i).getSubjectID() == 1 && listStems.get(i).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                {
                                    stemIds = listStems.get(i).getSub_SubjectID();
                                    // The key is the sub-subject ID and the value its name;
                                    // stemss.putAll then copies every Science entry into the
                                    // cross-subject map.
                                    scienceList.put(stemIds, subjectListsadapter.get(position).getSubjectName());
                                    keySet = scienceList.keySet();
                                    stemss.putAll(scienceList);
                                    selectedCheckboxes.add(String.valueOf(listStems.get(i).getSubjectID()));
                                    // Only key 1 in stemFinalLists matters to doneButton; the name
                                    // stored under it is overwritten by each bound row.
                                    stemFinalLists.put(1, subjectListsadapter.get(position).getSubjectName());
                                    subIdSet = stemFinalLists.keySet();
                                    Boolean states = checkBoxStates.get(subjectListsadapter.get(position).getSub_SubjectID());
                                    holder.categoryName.setChecked(true);
                                    checkBoxStates.put(subjectListsadapter.get(position).getSub_SubjectID(), true);
                                }
                            }
                        }
                        else if (!selectAllScience.isChecked())
                        {
                            // Restoring: the select-all box is synced from the number of saved
                            // Science rows, then the row takes its saved state. setChecked from
                            // code fires checked-change listeners, not the box's click listener,
                            // so it does not run setAllRows here.
                            if (isSce)
                            {
                                // Example: 13 entries in scienceList tick the box and 12 untick
                                // it. The number is compared directly here, while the row listener
                                // compares against subjectListsadapter.size().
                                if (scienceList.size() == 13)
                                {
                                    selectAllScience.setChecked(true);
                                }
                                else
                                {
                                    selectAllScience.setChecked(false);
                                }
                                Boolean states = checkBoxStates.get(subjectListsadapter.get(position).getSub_SubjectID());
                                // A sub-subject with no entry in checkBoxStates shows unchecked.
                                holder.categoryName.setChecked(states != null ? states : false);
                            }
                            else
                            {
                                // Not restoring: the bound row is taken out of every map and shown
                                // unticked, and if it was the last Science entry, subject 1 leaves
                                // stemFinalLists. This path runs after the tab opens with nothing
                                // saved, or after the select-all box is unticked.
                                for (int i = 0; i < listStems.size(); i++)
                                {
                                    if (listStems.get(i).getSubjectID() == 1 && listStems.get(i).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                    {
                                        stemIds = listStems.get(i).getSub_SubjectID();
                                        // The two-argument remove deletes the entry only when the
                                        // ID still maps to this name; the stored name came from
                                        // this same row, so it matches.
                                        scienceList.remove(stemIds, subjectListsadapter.get(position).getSubjectName());
                                        keySet = scienceList.keySet();
                                        // stemss drops this ID and then receives the remaining
                                        // Science entries again; entries of other subjects in
                                        // stemss are left as they were.
                                        stemss.remove(stemIds);
                                        stemss.putAll(scienceList);
                                        if (scienceList.size() == 0)
                                        {
                                            stemFinalLists.remove(1);
                                            subIdSet = stemFinalLists.keySet();

                                        }
                                        holder.categoryName.setChecked(false);
                                        checkBoxStates.put(subjectListsadapter.get(position).getSub_SubjectID(), false);
                                    }
                                }
                            }
                        }
                    }
                    else if (stem.equalsIgnoreCase("Technology"))
                    {
                        if (selectAllTech.isChecked())
                        {
                            for (int i = 0; i < listStems.size(); i++)
                            {
                                if (listStems.get(i).getSubjectID() == 2 && listStems.get(i).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                {
                                    stemIds = listStems.get(i).getSub_SubjectID();
                                    technologyList.put(stemIds, subjectListsadapter.get(position).getSubjectName());
                                    keySet = technologyList.keySet();
                                    stemss.putAll(technologyList);
                                    selectedCheckboxes.add(String.valueOf(listStems.get(i).getSubjectID()));
                                    stemFinalLists.put(2, subjectListsadapter.get(position).getSubjectName());
                                    subIdSet = stemFinalLists.keySet();
                                    holder.categoryName.setChecked(true);
                                    checkBoxStates.put(subjectListsadapter.get(position).getSub_SubjectID(), true);
                                }
                            }
                        }
                        else if (!selectAllTech.isChecked())
                        {
                            if (isTec)
                            {
                                // Technology counterpart of the Science count above. It is checked
                                // against technologyList when restoring.
                                if (technologyList.size() == 6)
                                {
                                    selectAllTech.setChecked(true);
                                }
                                else
                                {
                                    selectAllTech.setChecked(false);
                                }
                                Boolean states = checkBoxStates.get(subjectListsadapter.get(position).getSub_SubjectID());
                                holder.categoryName.setChecked(states != null ? states : false);
                            }
                            else
                            {
                                for (int i = 0; i < listStems.size(); i++)
                                {
                                    if (listStems.get(i).getSubjectID() == 2 && listStems.get(i).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                    {
                                        stemIds = listStems.get(i).getSub_SubjectID();
                                        technologyList.remove(stemIds, subjectListsadapter.get(position).getSubjectName());
                                        keySet = technologyList.keySet();
                                        stemss.remove(stemIds);
                                        stemss.putAll(technologyList);
                                        if (technologyList.size() == 0)
                                        {
                                            stemFinalLists.remove(2);
                                            subIdSet = stemFinalLists.keySet();

                                        }
                                        holder.categoryName.setChecked(false);
                                        checkBoxStates.put(subjectListsadapter.get(position).getSub_SubjectID(), false);
                                    }
                                }
                            }
                        }
                    }
                    else if (stem.equalsIgnoreCase("English"))
                    {
                        if (selectAllEng.isChecked())
                        {
                            for (int i = 0; i < listStems.size(); i++)
                            {
                                if (listStems.get(i).getSubjectID() == 3 && listStems.get(i).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                {
                                    stemIds = listStems.get(i).getSub_SubjectID();
                                    englishList.put(stemIds, subjectListsadapter.get(position).getSubjectName());
                                    keySet = englishList.keySet();
                                    stemss.putAll(englishList);
                                    selectedCheckboxes.add(String.valueOf(listStems.get(i).getSubjectID()));
                                    stemFinalLists.put(3, subjectListsadapter.get(position).getSubjectName());
                                    subIdSet = stemFinalLists.keySet();
                                    Boolean states = checkBoxStates.get(subjectListsadapter.get(position).getSub_SubjectID());
                                    holder.categoryName.setChecked(true);
                                    checkBoxStates.put(subjectListsadapter.get(position).getSub_SubjectID(), true);
                                }
                            }
                        }
                        else if (!selectAllEng.isChecked())
                        {
                            if (isEng)
                            {
                                // English counterpart of the Science count above. It is checked
                                // against englishList when restoring.
                                if (englishList.size() == 8)
                                {
                                    selectAllEng.setChecked(true);
                                }
                                else
                                {
                                    selectAllEng.setChecked(false);
                                }
                                Boolean states = checkBoxStates.get(subjectListsadapter.get(position).getSub_SubjectID());
                                holder.categoryName.setChecked(states != null ? states : false);
                            }
                            else
                            {
                                for (int i = 0; i < listStems.size(); i++)
                                {
                                    if (listStems.get(i).getSubjectID() == 3 && listStems.get(i).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                    {
                                        stemIds = listStems.get(i).getSub_SubjectID();
                                        englishList.remove(stemIds, subjectListsadapter.get(position).getSubjectName());
                                        keySet = englishList.keySet();
                                        stemss.remove(stemIds);
                                        stemss.putAll(englishList);
                                        if (englishList.size() == 0)
                                        {
                                            stemFinalLists.remove(3);
                                            subIdSet = stemFinalLists.keySet();
                                        }
                                        Boolean states = checkBoxStates.get(subjectListsadapter.get(type).getSub_SubjectID());
                                        holder.categoryName.setChecked(false);
                                        checkBoxStates.put(subjectListsadapter.get(position).getSub_SubjectID(), false);
                                    }
                                }
                            }
                        }
                    }
                    else if (stem.equalsIgnoreCase("Maths"))
                    {
                        if (selectAllMaths.isChecked())
                        {
                            for (int i = 0; i < listStems.size(); i++)
                            {
                                if (listStems.get(i).getSubjectID() == 4 && listStems.get(i).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                {
                                    stemIds = listStems.get(i).getSub_SubjectID();
                                    mathsList.put(stemIds, subjectListsadapter.get(position).getSubjectName());
                                    keySet = mathsList.keySet();
                                    stemss.putAll(mathsList);
                                    selectedCheckboxes.add(String.valueOf(listStems.get(i).getSubjectID()));
                                    stemFinalLists.put(4, subjectListsadapter.get(position).getSubjectName());
                                    subIdSet = stemFinalLists.keySet();
                                    Boolean states = checkBoxStates.get(subjectListsadapter.get(type).getSub_SubjectID());
                                    holder.categoryName.setChecked(true);
                                    checkBoxStates.put(subjectListsadapter.get(position).getSub_SubjectID(), true);
                                }
                            }
                        }
                        else if (!selectAllMaths.isChecked())
                        {
                            if (isMat)
                            {
                                // Maths counterpart of the Science count above. It is checked
                                // against mathsList when restoring.
                                if (mathsList.size() == 11)
                                {
                                    selectAllMaths.setChecked(true);
                                }
                                else
                                {
                                    selectAllMaths.setChecked(false);
                                }
                                Boolean states = checkBoxStates.get(subjectListsadapter.get(position).getSub_SubjectID());
                                holder.categoryName.setChecked(states != null ? states : false);
                            }
                            else
                            {
                                for (int i = 0; i < listStems.size(); i++)
                                {
                                    if (listStems.get(i).getSubjectID() == 4 && listStems.get(i).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                    {
                                        stemIds = listStems.get(i).getSub_SubjectID();
                                        mathsList.remove(stemIds, subjectListsadapter.get(position).getSubjectName());
                                        keySet = mathsList.keySet();
                                        stemss.remove(stemIds);
                                        stemss.putAll(mathsList);
                                        if (mathsList.size() == 0)
                                        {
                                            stemFinalLists.remove(4);
                                            subIdSet = stemFinalLists.keySet();
                                        }
                                        Boolean states = checkBoxStates.get(subjectListsadapter.get(type).getSub_SubjectID());
                                        holder.categoryName.setChecked(false);
                                        checkBoxStates.put(subjectListsadapter.get(position).getSub_SubjectID(), false);
                                    }
                                }
                            }
                        }
                    }
                }

                // Attached only after this bind has set the row's state, so the setChecked calls
                // above never reach it. It fires on user taps, and position is the value captured
                // at bind time.
                holder.categoryName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        // A user toggle makes the maps authoritative, so later binds restore from them.
                        isSce = isTec = isEng = isMat = true;
                        // On a tick the row is marked true by ID, then the loop finds its entry by
                        // subject and name and adds it to that subject's map, to stemss and to
                        // stemFinalLists.
                        if (isChecked)
                        {
                            checkBoxStates.put(subjectListsadapter.get(position).getSub_SubjectID(), true);
                            // The branch is chosen by each entry's subject ID rather than by stem,
                            // so one listener body serves all four subjects and still updates the
                            // right map.
                            for (j = 0; j < listStems.size(); j++)
                            {
                                if (listStems.get(j).getSubjectID() == 1)
                                {
                                    if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                    {
                                        stemIds = listStems.get(j).getSub_SubjectID();
                                        scienceList.put(stemIds, subjectListsadapter.get(position).getSubjectName());
                                        keySet = scienceList.keySet();
                                        stemss.putAll(scienceList);
                                        selectedCheckboxes.add(String.valueOf(listStems.get(j).getSubjectID()));
                                        stemFinalLists.put(1, subjectListsadapter.get(position).getSubjectName());
                                        subIdSet = stemFinalLists.keySet();
                                    }
                                }
                                else if (listStems.get(j).getSubjectID() == 2)
                                {
                                    if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                    {
                                        stemIds = listStems.get(j).getSub_SubjectID();
                                        technologyList.put(stemIds, subjectListsadapter.get(position).getSubjectName());
                                        keySet = technologyList.keySet();
                                        stemss.putAll(technologyList);
                                        selectedCheckboxes.add(String.valueOf(listStems.get(j).getSubjectID()));
                                        stemFinalLists.put(2, subjectListsadapter.get(position).getSubjectName());
                                        subIdSet = stemFinalLists.keySet();
                                    }
                                }
                                else if (listStems.get(j).getSubjectID() == 3)
                                {
                                    if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                    {
                                        stemIds = listStems.get(j).getSub_SubjectID();
                                        englishList.put(stemIds, subjectListsadapter.get(position).getSubjectName());
                                        keySet = englishList.keySet();
                                        stemss.putAll(englishList);
                                        selectedCheckboxes.add(String.valueOf(listStems.get(j).getSubjectID()));
                                        stemFinalLists.put(3, subjectListsadapter.get(position).getSubjectName());
                                        subIdSet = stemFinalLists.keySet();
                                    }
                                }
                                else if (listStems.get(j).getSubjectID() == 4)
                                {
                                    if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                    {
                                        stemIds = listStems.get(j).getSub_SubjectID();
                                        mathsList.put(stemIds, subjectListsadapter.get(position).getSubjectName());
                                        keySet = mathsList.keySet();
                                        stemss.putAll(mathsList);
                                        selectedCheckboxes.add(String.valueOf(listStems.get(j).getSubjectID()));
                                        stemFinalLists.put(4, subjectListsadapter.get(position).getSubjectName());
                                        subIdSet = stemFinalLists.keySet();
                                    }
                                }
                            }
                        }
                        else
                        {
                            // On an untick the row is marked false and removed the same way; the
                            // subject leaves stemFinalLists only when its map becomes empty.
                            // Example: unticking the last of two ticked Maths rows removes key 4.
                            checkBoxStates.put(subjectListsadapter.get(position).getSub_SubjectID(), false);
                            for (j = 0; j < listStems.size(); j++)
                            {
                                if (listStems.get(j).getSubjectID() == 1)
                                {
                                    if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                    {
                                        stemIds = listStems.get(j).getSub_SubjectID();
                                        scienceList.remove(stemIds, subjectListsadapter.get(position).getSubjectName());
                                        keySet = scienceList.keySet();
                                        stemss.remove(stemIds);
                                        stemss.putAll(scienceList);

                                        if (scienceList.size() == 0)
                                        {
                                            stemFinalLists.remove(1);
                                            subIdSet = stemFinalLists.keySet();
                                        }
                                    }
                                }
                                else if (listStems.get(j).getSubjectID() == 2)
                                {
                                    if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                    {
                                        stemIds = listStems.get(j).getSub_SubjectID();
                                        technologyList.remove(stemIds, subjectListsadapter.get(position).getSubjectName());
                                        keySet = technologyList.keySet();
                                        stemss.remove(stemIds);
                                        stemss.putAll(technologyList);
                                        if (technologyList.size() == 0)
                                        {
                                            stemFinalLists.remove(2);
                                            subIdSet = stemFinalLists.keySet();
                                        }
                                    }
                                }
                                else if (listStems.get(j).getSubjectID() == 3)
                                {
                                    if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                    {
                                        stemIds = listStems.get(j).getSub_SubjectID();
                                        englishList.remove(stemIds, subjectListsadapter.get(position).getSubjectName());
                                        keySet = englishList.keySet();
                                        stemss.remove(stemIds);
                                        stemss.putAll(englishList);
                                        if (englishList.size() == 0)
                                        {
                                            stemFinalLists.remove(3);
                                            subIdSet = stemFinalLists.keySet();
                                        }
                                    }
                                }
                                else if (listStems.get(j).getSubjectID() == 4)
                                {
                                    if (listStems.get(j).getSubjectName().equalsIgnoreCase(subjectListsadapter.get(position).getSubjectName()))
                                    {
                                        stemIds = listStems.get(j).getSub_SubjectID();
                                        mathsList.remove(stemIds, subjectListsadapter.get(position).getSubjectName());
                                        keySet = mathsList.keySet();
                                        stemss.remove(stemIds);
                                        stemss.putAll(mathsList);
                                        if (mathsList.size() == 0)
                                        {
                                            stemFinalLists.remove(4);
                                            subIdSet = stemFinalLists.keySet();
                                        }
                                    }
                                }
                            }
                        }
                        // After either change the open tab's select-all box follows the count:
                        // ticked when the subject map holds as many entries as the adapter has
                        // rows, e.g. 6 of 6, and unticked at 5 of 6.
                        if (stem.equalsIgnoreCase("Science"))
                        {
                            if (scienceList.size() == subjectListsadapter.size())
                            {
                                selectAllScience.setChecked(true);
                            }
                            else
                            {
                                selectAllScience.setChecked(false);
                            }
                        }
                        if (stem.equalsIgnoreCase("Technology"))
                        {
                            if (technologyList.size() == subjectListsadapter.size())
                            {
                                selectAllTech.setChecked(true);
                            }
                            else
                            {
                                selectAllTech.setChecked(false);
                            }
                        }
                        if (stem.equalsIgnoreCase("English"))
                        {
                            if (englishList.size() == subjectListsadapter.size())
                            {
                                selectAllEng.setChecked(true);
                            }
                            else
                            {
                                selectAllEng.setChecked(false);
                            }
                        }
                        if (stem.equalsIgnoreCase("Maths"))
                        {
                            if (mathsList.size() == subjectListsadapter.size())
                            {
                                selectAllMaths.setChecked(true);
                            }
                            else
                            {
                                selectAllMaths.setChecked(false);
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
             * Holds the row checkbox, whose text is the sub-subject name set in bind.
             */
            public class StemsHolder extends RecyclerView.ViewHolder
            {
                CheckBox categoryName;
                public StemsHolder(@NonNull View itemView) {
                    super(itemView);
                    categoryName = itemView.findViewById(R.id.sub_sub_name);
                }
            }
        }

    /**
     * Marks every sub-subject of one subject as selected or not, including rows not yet bound.
     */
    private void setAllRows(int subjectId, HashMap<Integer, String> subjectMap, boolean checked)
    {
        // Reads subSubjectLists rather than listStems, so it works whether or not the subject's
        // adapter is the one shown.
        for (SubCategoryList row : subSubjectLists)
        {
            if (row.getSubjectID() == subjectId)
            {
                if (checked)
                {
                    // A tick adds each row to the subject map and stemss and sets the subject key
                    // in stemFinalLists; the name kept under that key ends as the last row's name.
                    subjectMap.put(row.getSub_SubjectID(), row.getSubjectName());
                    stemss.put(row.getSub_SubjectID(), row.getSubjectName());
                    stemFinalLists.put(subjectId, row.getSubjectName());
                }
                else
                {
                    // An untick removes by ID only, while the bind and listener paths also match
                    // the name.
                    subjectMap.remove(row.getSub_SubjectID());
                    stemss.remove(row.getSub_SubjectID());
                }
                // Each row gets an explicit entry either way, so a later restoring bind shows it
                // as this call left it.
                checkBoxStates.put(row.getSub_SubjectID(), checked);
            }
        }
        // Example: unticking Technology empties technologyList and removes key 2. If a subject has
        // no rows in subSubjectLists, its map stays empty and the key is removed even on a tick.
        if (subjectMap.isEmpty())
        {
            stemFinalLists.remove(subjectId);
        }
    }

    /**
     * Saves the cross-subject map as JSON; Gson writes the Integer keys as JSON object names,
     * which are strings.
     */
    private void insertStemSubCategoryToSP(HashMap<Integer, String> map)
    {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        SharedPreferences sharedPreferences = getSharedPreferences("HashMapSubCategory", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("mapSubCat", json);
        editor.apply();
    }

    /**
     * Reads "mapSubCat" back; when absent, the fallback is the JSON of an empty map, so an empty
     * HashMap is returned. The TypeToken makes Gson turn the string names back into Integer keys.
     */
    private HashMap<Integer, String> readStemSubCategoryFromSP()
    {
        SharedPreferences  sharedPreferences = getSharedPreferences("HashMapSubCategory", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("mapSubCat",gson.toJson(new HashMap<String,String>()));
        Type type = new TypeToken<HashMap<Integer,String>>(){}.getType();
        HashMap<Integer,String> map = gson.fromJson(json,type);
        return map;
    }

    /**
     * Same JSON scheme as the sub-category map, for the subject IDs under "HashMap" and key "map".
     */
    private void insertStemCategoryToSP(HashMap<Integer, String> map)
    {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        SharedPreferences sharedPreferences = getSharedPreferences("HashMap", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("map", json);
        editor.apply();
    }

    /**
     * Returns the subject IDs that had selections at the last apply, or an empty map when none
     * were saved.
     */
    private HashMap<Integer, String> readStemCategoryFromSP()
    {
        SharedPreferences  sharedPreferences = getSharedPreferences("HashMap", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("map",gson.toJson(new HashMap<String,String>()));
        Type type = new TypeToken<HashMap<Integer,String>>(){}.getType();
        HashMap<Integer,String> map = gson.fromJson(json,type);
        return map;
    }

    /**
     * Saves the sub-subject checked states under "StemMap", keyed by ID as JSON names.
     */
    private void insertStemToSP(HashMap<Integer, Boolean> map)
    {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        SharedPreferences sharedPreferences = getSharedPreferences("StemMap", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("stems", json);
        editor.apply();
    }

    /**
     * The TypeToken parses the values as Booleans, so restoring binds can use them directly as
     * checkbox states.
     */
    private HashMap<Integer, Boolean> readStemFromSP()
    {
        SharedPreferences  sharedPreferences = getSharedPreferences("StemMap", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("stems",gson.toJson(new HashMap<String,String>()));
        Type type = new TypeToken<HashMap<Integer,Boolean>>(){}.getType();
        HashMap<Integer,Boolean> map = gson.fromJson(json,type);
        return map;
    }

    /**
     * Saves the grade checked states under "GradeMap"; the keys are grade texts and need no
     * conversion.
     */
    private void insertGradeToSP(HashMap<String, Boolean> map)
    {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        SharedPreferences sharedPreferences = getSharedPreferences("GradeMap", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("grades", json);
        editor.apply();
    }

    /**
     * Returns an empty map when nothing is stored, which makes each grade's first put during
     * binding return null.
     */
    private HashMap<String, Boolean> readGradeFromSP()
    {
        SharedPreferences  sharedPreferences = getSharedPreferences("GradeMap", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("grades",gson.toJson(new HashMap<String,String>()));
        Type type = new TypeToken<HashMap<String,Boolean>>(){}.getType();
        HashMap<String,Boolean> map = gson.fromJson(json,type);
        return map;
    }

    /**
     * Each subject map is stored in its own file, here "scienceList" with key "sci", so onCreate
     * can restore them one at a time.
     */
    private void insertScienceToSP(HashMap<Integer, String> map)
    {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        SharedPreferences sharedPreferences = getSharedPreferences("scienceList", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sci", json);
        editor.apply();
    }

    /**
     * The Science map comes back empty when absent, which makes the Science tab open with
     * restoring turned off.
     */
    private HashMap<Integer, String> readScienceFromSP()
    {
        SharedPreferences  sharedPreferences = getSharedPreferences("scienceList", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("sci",gson.toJson(new HashMap<String,String>()));
        Type type = new TypeToken<HashMap<Integer,String>>(){}.getType();
        HashMap<Integer,String> map = gson.fromJson(json,type);
        return map;
    }

    /**
     * Stores technologyList under "techList" with key "tech", in the same JSON form as the other
     * maps.
     */
    private void insertTechToSP(HashMap<Integer, String> map)
    {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        SharedPreferences sharedPreferences = getSharedPreferences("techList", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tech", json);
        editor.apply();
    }

    /**
     * The Technology map comes back empty when absent, so that tab opens with restoring turned
     * off.
     */
    private HashMap<Integer, String> readTechFromSP()
    {
        SharedPreferences  sharedPreferences = getSharedPreferences("techList", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("tech",gson.toJson(new HashMap<String,String>()));
        Type type = new TypeToken<HashMap<Integer,String>>(){}.getType();
        HashMap<Integer,String> map = gson.fromJson(json,type);
        return map;
    }

    /**
     * Stores englishList under "englishList" with key "eng".
     */
    private void insertEnglishToSP(HashMap<Integer, String> map)
    {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        SharedPreferences sharedPreferences = getSharedPreferences("englishList", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("eng", json);
        editor.apply();
    }

    /**
     * The English map comes back empty when absent, so that tab opens with restoring turned off.
     */
    private HashMap<Integer, String> readEnglishFromSP()
    {
        SharedPreferences  sharedPreferences = getSharedPreferences("englishList", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("eng",gson.toJson(new HashMap<String,String>()));
        Type type = new TypeToken<HashMap<Integer,String>>(){}.getType();
        HashMap<Integer,String> map = gson.fromJson(json,type);
        return map;
    }

    /**
     * Stores mathsList under "mathsList" with key "math".
     */
    private void insertMathsToSP(HashMap<Integer, String> map)
    {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        SharedPreferences sharedPreferences = getSharedPreferences("mathsList", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("math", json);
        editor.apply();
    }

    /**
     * The Maths map comes back empty when absent, so that tab opens with restoring turned off.
     */
    private HashMap<Integer, String> readMathsFromSP()
    {
        SharedPreferences  sharedPreferences = getSharedPreferences("mathsList", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("math",gson.toJson(new HashMap<String,String>()));
        Type type = new TypeToken<HashMap<Integer,String>>(){}.getType();
        HashMap<Integer,String> map = gson.fromJson(json,type);
        return map;
    }

    /**
     * Stores the working grade list as a JSON array of grade texts, duplicates included if
     * present.
     */
    private void insertGradesToSP(List<String> list)
    {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences sharedPreferences = getSharedPreferences("gradesList", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("gradeFromFilter", json);
        editor.apply();
    }

    /**
     * The TypeToken tells Gson to parse the stored value as a list of strings.
     */
    private List<String> readGradesFromSP()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("gradesList", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("gradeFromFilter",gson.toJson(new HashMap<String,String>()));
        Type type = new TypeToken<List<String>>(){}.getType();
        List<String> list = gson.fromJson(json,type);
        return list;
    }

        /**
         * Gives the grade list a fresh layout manager and a new adapter on gradesList, so every
         * grade row binds again at the next layout.
         */
        private void setAdapterGrades()
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(StemFilterActivity.this);
            gradeRecyclerView.setLayoutManager(layoutManager);
            GradeAdapter adapter = new GradeAdapter(gradesList);
            gradeRecyclerView.setAdapter(adapter);
        }

            ArrayList<String> gradesListToServer;

            /**
             * Shows one checkbox per grade in gradesList. Binding reads and writes
             * gradesListFromSp, the working list of selected grade texts, and checkBoxGrades; the
             * row listener edits both, and apply saves them.
             */
            class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.GradesHolder> {

                ArrayList<lsv_GradeList> gradeslist;
                public GradeAdapter(ArrayList<lsv_GradeList> gradeslist) {
                    this.gradeslist = gradeslist;
                }


                @NonNull
                @Override
                public GradeAdapter.GradesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(StemFilterActivity.this).inflate(R.layout.grade_checkbox, parent, false);
                    return new GradesHolder(view);
                }

                @Override
                public void onBindViewHolder(@NonNull final GradesHolder holder, final int position) {
                    // Clears the previous listener so the setChecked calls below do not change the
                    // selection through it.
                    holder.gradeCheckBox.setOnCheckedChangeListener(null);

                    final lsv_GradeList test = gradeslist.get(position);
                    // Starts false, so a row whose grade is found in no source stays unchecked.
                    Boolean stateGrade = false;
                    holder.gradeCheckBox.setText(test.getGrades());
                    // The body works on the bound row, test, and i matters only in the select-all
                    // comparison. Because the body runs once per grade, a later pass finds the key
                    // already true: with two or more grades, a selected grade's first put returns
                    // null or its saved value, the second returns true, and the row ends checked.
                    for (int i = 0; i < gradeslist.size(); i++)
                    {
                        if (selectAllGrade.isChecked())
                        {
                            // The adapter is only built from gradesList, so both lists are the
                            // same object and this test holds for every i; with the box ticked,
                            // each bound row is ticked and recorded.
                            if (gradeslist.get(i).getGrades().equals(gradesList.get(i).getGrades()))
                            {
                                holder.gradeCheckBox.setChecked(true);

                                if (!gradesListFromSp.contains(test.getGrades()))
                                {
                                    gradesListFromSp.add(test.getGrades());
                                }
                                checkBoxGrades.put(test.getGrades(), true);
                            }
                            else
                            {
                                holder.gradeCheckBox.setChecked(false);
                            }
                        }

                        else if (!selectAllGrade.isChecked())
                        {
                            if (isGrade)
                            {
                                // Three sources in turn: the working list if it has grades, else
                                // the saved string set, else the grades in the user's profile.
                                if (gradesListFromSp.size() > 0)
                                {
                                    if (gradesListFromSp.contains(test.getGrades()))
                                    {
                                        // Map.put returns the value the key held before this call,
                                        // not the new one. So the first time a grade is stored,
                                        // stateGrade is null and the row is shown unchecked
                                        // below. If the grade was already mapped to true,
                                        // stateGrade is true and the row shows as checked.
                                        stateGrade = checkBoxGrades.put(test.getGrades(), true);
                                    }
                                }
                                else if (gradeSetFromSp != null)
                                {
                                    if (gradeSetFromSp.contains(test.getGrades()))
                                    {
                                        stateGrade = checkBoxGrades.put(test.getGrades(), true);
                                        // Copying the saved set in makes the working list
                                        // non-empty, so later passes and rows take the first
                                        // branch.
                                        gradesListFromSp.addAll(gradeSetFromSp);
                                    }
                                    // Select-all is ticked only when exactly 14 grades are saved.
                                    // The same count is used in the branch below and in the
                                    // change listener.
                                    if (gradeSetFromSp.size() == 14)
                                    {
                                        selectAllGrade.setChecked(true);
                                    }
                                    else
                                    {
                                        selectAllGrade.setChecked(false);
                                    }
                                }
                                else
                                {
                                    // Nothing saved yet: fall back to the grades from the user's profile
                                    if (gradesListFromSp.size() == 0)
                                    {
                                        userData = MyUtility.gimmeUserDataFromSharedPref(StemFilterActivity.this);
                                        if (userData != null)
                                        {
                                            data = userData.getControlsData().getLsv_userdetails();
                                            // This replaces the working list with the one from the
                                            // profile, so the dedupe below and later adds and
                                            // removes act on that list.
                                            gradesListFromSp = data.getGrade();
                                        }
                                    }
                                    if (gradesListFromSp.contains(test.getGrades()))
                                    {
                                        stateGrade = checkBoxGrades.put(test.getGrades(), true);
                                    }
                                    // Example: a profile with 14 grades ticks select-all, and 13
                                    // leave it unticked.
                                    if (gradesListFromSp.size() == 14)
                                    {
                                        selectAllGrade.setChecked(true);
                                    }
                                    else
                                    {
                                        selectAllGrade.setChecked(false);
                                    }
                                }

                                // Removes duplicates through a HashSet; afterwards the list is in
                                // the set's iteration order.
                                finalgradeSets = new HashSet<>(gradesListFromSp);
                                gradesListFromSp.clear();
                                gradesListFromSp.addAll(finalgradeSets);
                                holder.gradeCheckBox.setChecked(stateGrade != null ? stateGrade : false);
                                holder.gradeCheckBox.setOnCheckedChangeListener(null);
                                holder.gradeCheckBox.setOnClickListener(null);
                            }
                            else
                            {
                                // Not restoring with the box unticked: each bound row empties both
                                // grade collections, so binding one row is enough to drop every
                                // selected grade, not only its own.
                                holder.gradeCheckBox.setChecked(false);
                                gradesListFromSp.remove(String.valueOf(gradeslist.get(position).getGrades()));
                                checkBoxGrades.put(test.getGrades(), false);

                                checkBoxGrades.clear();
                                gradesListFromSp.clear();
                                holder.gradeCheckBox.setChecked(false);
                            }
                        }
                    }

                    holder.gradeCheckBox.setOnCheckedChangeListener(null);
                    holder.gradeCheckBox.setOnClickListener(null);
                    // Added after all binding writes, so only user taps reach it. A tick adds the
                    // grade and dedupes; an untick removes it; then select-all follows the count,
                    // e.g. 14 selected grades tick it.
                    holder.gradeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                    {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Setting isGrade true makes later binds restore from the list the
                            // user is editing instead of clearing it.
                            isGrade = true;
                            if (isChecked)
                            {
                                gradesListFromSp.add(String.valueOf(gradeslist.get(position).getGrades()));
                                checkBoxGrades.put(test.getGrades(), true);

                                finalgradeSets = new HashSet<>(gradesListFromSp);
                                gradesListFromSp.clear();
                                gradesListFromSp.addAll(finalgradeSets);
                            }
                            else
                            {
                                gradesListFromSp.remove(String.valueOf(gradeslist.get(position).getGrades()));
                                checkBoxGrades.put(test.getGrades(), false);

                                finalgradeSets = new HashSet<>(gradesListFromSp);
                                gradesListFromSp.clear();
                                gradesListFromSp.addAll(finalgradeSets);
                            }
                            if (gradesListFromSp.size() == 14)
                            {
                                selectAllGrade.setChecked(true);
                            }
                            else
                            {
                                selectAllGrade.setChecked(false);
                            }
                        }
                    });

                }
                /**
                 * Each position gets its own view type, so a holder is only reused for the
                 * position it was made for, and each row gets a holder created for it.
                 */
                @Override
                public int getItemViewType(int position) {
                    return position;
                }

                /**
                 * Ids equal positions; this adapter does not call setHasStableIds, so RecyclerView
                 * does not use them.
                 */
                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public int getItemCount() {
                    return gradeslist.size();
                }

                public class GradesHolder extends RecyclerView.ViewHolder
                {
                    CheckBox gradeCheckBox;
                    public GradesHolder(@NonNull View itemView) {
                        super(itemView);
                        gradeCheckBox = itemView.findViewById(R.id.grade_checkbox);
                    }
                }
            }


            /**
             * Refills listStems with the subject 1 rows in data order and builds a new adapter on
             * it; the caller sets stem and isSce, which are read when the rows bind.
             */
            private void setAdapterScience()
            {
                listStems.clear();
                stemCardView.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(StemFilterActivity.this);
                stemRecyclerView.setLayoutManager(layoutManager);

                for (int j = 0; j < subSubjectLists.size(); j++)
                {
                    if (subSubjectLists.get(j).getSubjectID() == 1)
                    {
                        listStems.add(subSubjectLists.get(j));
                    }
                }

                stemsAdapter = new StemsAdapter(listStems,1);
                stemRecyclerView.setAdapter(stemsAdapter);
                stemsAdapter.notifyDataSetChanged();
            }

            /**
             * Same as setAdapterScience, with the rows of subject ID 2.
             */
            private void setAdapterTechnology()
            {
                listStems.clear();
                stemCardView.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(StemFilterActivity.this);
                stemRecyclerView.setLayoutManager(layoutManager);

                for (int j = 0; j < subSubjectLists.size(); j++)
                {
                    if (subSubjectLists.get(j).getSubjectID() == 2)
                    {
                        listStems.add(subSubjectLists.get(j));
                    }
                }

                stemsAdapter = new StemsAdapter(listStems,2);
                stemRecyclerView.setAdapter(stemsAdapter);
                stemsAdapter.notifyDataSetChanged();
            }

            /**
             * Same as setAdapterScience, with the rows of subject ID 3.
             */
            private void setAdapterEnglish()
            {
                listStems.clear();
                stemCardView.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(StemFilterActivity.this);
                stemRecyclerView.setLayoutManager(layoutManager);

                for (int j = 0; j < subSubjectLists.size(); j++)
                {
                    if (subSubjectLists.get(j).getSubjectID() == 3)
                    {
                        listStems.add(subSubjectLists.get(j));
                    }
                }

                stemsAdapter = new StemsAdapter(listStems,3);
                stemRecyclerView.setAdapter(stemsAdapter);
                stemsAdapter.notifyDataSetChanged();
            }

            /**
             * Same as setAdapterScience, with the rows of subject ID 4.
             */
            private void setAdapterMath()
            {
                listStems.clear();
                stemCardView.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(StemFilterActivity.this);
                stemRecyclerView.setLayoutManager(layoutManager);

                for (int j = 0; j < subSubjectLists.size(); j++)
                {
                    if (subSubjectLists.get(j).getSubjectID() == 4)
                    {
                        listStems.add(subSubjectLists.get(j));
                    }
                }

                stemsAdapter = new StemsAdapter(listStems,4);
                stemRecyclerView.setAdapter(stemsAdapter);
                stemsAdapter.notifyDataSetChanged();
            }

            /**
             * Empties all ten preference files this screen writes, each with commit, which
             * finishes before returning, so the reads that follow in onCreate see them empty.
             * Afterwards the map readers return empty maps and the grade string set reads as null.
             */
            public void clearFilterData()
            {
                SharedPreferences sharedPreferences = getSharedPreferences("HashMapSubCategory", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();

                SharedPreferences sharedPreferences1 = getSharedPreferences("HashMap", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                editor1.clear();
                editor1.commit();

                SharedPreferences sharedPreferences2 = getSharedPreferences("StemMap", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                editor2.clear();
                editor2.commit();

                SharedPreferences sharedPreferences3 = getSharedPreferences("GradeMap", MODE_PRIVATE);
                SharedPreferences.Editor editor3 = sharedPreferences3.edit();
                editor3.clear();
                editor3.commit();

                SharedPreferences sharedPreferences4 = getSharedPreferences("HashMapGrade", MODE_PRIVATE);
                SharedPreferences.Editor editor4 = sharedPreferences4.edit();
                editor4.clear();
                editor4.commit();

                SharedPreferences sharedPreferences5 = getSharedPreferences("scienceList", MODE_PRIVATE);
                SharedPreferences.Editor editor5 = sharedPreferences5.edit();
                editor5.clear();
                editor5.commit();

                SharedPreferences sharedPreferences6 = getSharedPreferences("techList", MODE_PRIVATE);
                SharedPreferences.Editor editor6 = sharedPreferences6.edit();
                editor6.clear();
                editor6.commit();

                SharedPreferences sharedPreferences7 = getSharedPreferences("englishList", MODE_PRIVATE);
                SharedPreferences.Editor editor7 = sharedPreferences7.edit();
                editor7.clear();
                editor7.commit();

                SharedPreferences sharedPreferences8 = getSharedPreferences("mathsList", MODE_PRIVATE);
                SharedPreferences.Editor editor8 = sharedPreferences8.edit();
                editor8.clear();
                editor8.commit();

                SharedPreferences sharedPreferences9 = getSharedPreferences("gradesList", MODE_PRIVATE);
                SharedPreferences.Editor editor9 = sharedPreferences9.edit();
                editor9.clear();
                editor9.commit();
            }



}
