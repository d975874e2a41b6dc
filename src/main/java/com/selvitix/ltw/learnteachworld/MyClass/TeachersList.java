/*
 * Shows a list of teachers passed in as JSON through the launching intent and lets the user narrow
 * it with a server-side search. getTutorList builds the adapter from the intent's "object" extra,
 * reading its "lsv_teachers" array. searchTutorRequest replaces that adapter with one built from
 * the "lsv_teachers" array inside the response's "ControlsData". The board, grade and subject ids
 * from the intent go to every adapter and to the search call. Emptying the search box, by typing
 * or with the clear icon, restores the list from the intent data without asking the server again.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.adapter.TeachersListAdapter;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class TeachersList extends AppCompatActivity {

    JsonObject jObject_teachersList;
    JsonArray list;
    String data;
    RecyclerView recyclerView;
    TeachersListAdapter adapter;
    ImageView back;
    private String subjectId = "" , boardsId = "", gradeId ="";
    ImageView searchTutor,imgClear;
    AutoCompleteTextView search_tutor_edt;
    ProgressDialog progressBar;
    RelativeLayout groupsearchactivity;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers_list);

        back = findViewById(R.id.back_user_info);
        searchTutor = findViewById(R.id.send_search_tutor);
        search_tutor_edt = findViewById(R.id.search_tutor);
        imgClear =findViewById(R.id.clear_text_tutor);

        // Hidden until the search box holds text; onTextChanged toggles it from then on.
        imgClear.setVisibility(View.INVISIBLE);
        recyclerView = findViewById(R.id.recyclerview_teachers_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);

            // JSON string of the initial list, kept so the list can be rebuilt each time the
            // search box is emptied.
            data = getIntent().getStringExtra("object");
            getTutorList();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search_tutor_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box after an edit means the text was removed, so the intent's original
                // list is shown again; a non-empty box only reveals the clear icon and sends no
                // search until the search button is pressed.
                if(search_tutor_edt.length()> 0){
                    imgClear.setVisibility(View.VISIBLE);
                }else{
                    imgClear.setVisibility(View.GONE);
                    getTutorList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchTutor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Setting empty text fires onTextChanged, which reloads the original list and hides
            // the icon with GONE; the next line then sets it to INVISIBLE.
            search_tutor_edt.setText("");
            imgClear.setVisibility(View.INVISIBLE);

            }
        });

    }

    private void getTutorList(){

        // Skips both a missing extra and the literal string "null", compared without case, and
        // leaves whatever adapter is already set.
        if (data != null && !data.equalsIgnoreCase("null")){
            JsonParser parser = new JsonParser();
            parser.parse(data);

            jObject_teachersList = new JsonParser().parse(data).getAsJsonObject();
            // Expects the top-level object to hold a "lsv_teachers" array; if the key is missing,
            // get returns null and the getAsJsonArray call throws.
            list = jObject_teachersList.get("lsv_teachers").getAsJsonArray();
            adapter = new TeachersListAdapter(this,list,getIntent().getStringExtra("boardsId"), getIntent().getStringExtra("gradeId"),getIntent().getStringExtra("subjectId"));
            recyclerView.setAdapter(adapter);

        }

    }

    /**
     * Blank or whitespace-only input restores the original list. Otherwise the trimmed text must
     * pass MyUtility.isMatch before it is sent, or a snackbar lists the accepted characters. Any
     * exception here is caught and only printed.
     */
    private void validate(){

        try {
            if (search_tutor_edt.getText().toString().trim().isEmpty()){
                getTutorList();
            }
            else {
                if (!MyUtility.isMatch(search_tutor_edt.getText().toString().trim())){
                    Snackbar snackbar = Snackbar.make(search_tutor_edt,"Tutor search allows only a-Z 0-9 @ - _ , % / \\ #  ; : ) (  characters",Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
                else {
                    searchTutorRequest(search_tutor_edt.getText().toString().trim());
                }

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    private void searchTutorRequest(String search){

        // Offline, nothing happens. The progress dialog is created and shown only on the first
        // search, while the field is still null; later searches reuse that object.
        if (getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork == null || !activeNetwork.isConnected()) {
                } else {
                    if(progressBar == null){
                        progressBar = new ProgressDialog(this);
                        progressBar.setMessage("Please Wait");
                        progressBar.setIndeterminate(true);
                        progressBar.setCancelable(false);
                        progressBar.show();
                    }

                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // Board, grade and subject ids are read from the intent again on each call, so
                    // they match the ones the initial adapter received.
                    Call<JsonObject> call = service.searchTutor("application/json",getIntent().getStringExtra("boardsId"), getIntent().getStringExtra("gradeId"), getIntent().getStringExtra("subjectId"), search);
                    call.enqueue(new retrofit2.Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Dismissed before the result is checked, so the loader closes for
                            // both success and error responses.
                            progressBar.dismiss();
                            if (response.body()!= null){
                                list = response.body().getAsJsonObject("ControlsData").getAsJsonArray("lsv_teachers");
                                adapter = new TeachersListAdapter(TeachersList.this,list,getIntent().getStringExtra("boardsId"), getIntent().getStringExtra("gradeId"),getIntent().getStringExtra("subjectId"));
                                recyclerView.setAdapter(adapter);
                            }
                            else if (response.errorBody() != null){
                                try {
                                    // An error response shows the raw error body text as a long
                                    // toast and leaves the current list in place.
                                    Toast.makeText(TeachersList.this, response.errorBody().string(), Toast.LENGTH_LONG).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A failed search only closes the loader; the list shown before stays
                            // on screen.
                            progressBar.dismiss();
                        }
                    });

                }
            }

        }

    }

}
