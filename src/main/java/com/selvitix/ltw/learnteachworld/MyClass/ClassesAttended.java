/*
 * Shows the signed-in user's attended classes, loaded from the server, as a scrolling list where
 * each row has a Rate & Review button. onCreate calls init, which reads the user id from stored
 * user data and starts the load; the Retrofit callback then fills classAttendedList and attaches a
 * new ClassAttendedAdapter. The adapter turns subject and sub-subject ids into names by searching
 * the lists in stored user data, and reformats the class timestamp for display. A failed request
 * hides the progress dialog and offers a retry, which runs the whole load again.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.ClassesAttendedForRateModel;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassesAttended extends AppCompatActivity {
    RecyclerView classAttendedRecyclerView;
    ArrayList<ClassesAttendedForRateModel.lsv_classattended> classAttendedList;
    ImageView back;
    String loggedInUserId,proUserId="";
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_attend);
        init();
    }

    private void init() {
        classAttendedRecyclerView = findViewById(R.id.classes_attended_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        classAttendedRecyclerView.setLayoutManager(linearLayoutManager);
        back = findViewById(R.id.back_from_classes_attended);
        // Requires stored user data to hold controls data and user details; if any link in this
        // chain is null, the call throws and the screen does not open.
        loggedInUserId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The load starts only after the layout manager is set, so the adapter attached in the
        // callback has a list to lay out.
        getClassesAttendedLists();
    }

    private void getClassesAttendedLists() {
        // When there is no active connected network, nothing is shown: no dialog, no message, and
        // the list stays empty.
        if (getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // The dialog is only built on the first call, and the field is never reset.
                    // Every later call, including a retry, reuses the dialog and shows it again.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                    }
                    progressDialog.show();
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // The signed-in user's id goes as the second argument; the content type and
                    // the empty third argument are passed as fixed values.
                    Call<ClassesAttendedForRateModel> callback = service.getclassesAttendedListUserInfo("application/json",loggedInUserId,"");
                    callback.enqueue(new Callback<ClassesAttendedForRateModel>() {
                        @Override
                        public void onResponse(Call<ClassesAttendedForRateModel> call, Response<ClassesAttendedForRateModel> response) {
                            // With a body present, the list of attended classes is assumed
                            // non-null, since its length is read directly.
                            if (response.body() != null) {
                                // Both branches dismiss the dialog and attach a fresh adapter. The
                                // empty case still sets an empty adapter, replacing any rows shown
                                // before, and adds a "no classes" toast.
                                if (response.body().getControlsData().getLsv_classattended().length > 0) {
                                    progressDialog.dismiss();
                                    classAttendedList = new ArrayList<>();
                                    classAttendedList.addAll(Arrays.asList(response.body().getControlsData().getLsv_classattended()));
                                    ClassAttendedAdapter classAttendedAdapter = new ClassAttendedAdapter(classAttendedList);
                                    classAttendedRecyclerView.setAdapter(classAttendedAdapter);
                                } else {
                                    progressDialog.dismiss();
                                    classAttendedList = new ArrayList<>();
                                    classAttendedList.addAll(Arrays.asList(response.body().getControlsData().getLsv_classattended()));
                                    ClassAttendedAdapter classAttendedAdapter = new ClassAttendedAdapter(classAttendedList);
                                    classAttendedRecyclerView.setAdapter(classAttendedAdapter);
                                    MyUtility.gimmeToastMessage(ClassesAttended.this,"no classes");
                                }
                            } else {
                                // The dialog is dismissed before the error body is read. The body
                                // text goes through giveErrorMessage for the toast, and a read
                                // failure is only printed.
                                if (response.errorBody() != null) {
                                    progressDialog.dismiss();
                                    try {
                                        MyUtility.gimmeToastMessage(ClassesAttended.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ClassesAttendedForRateModel> call, Throwable t) {
                            progressDialog.dismiss();
                            // A failed load asks the user before loading again.
                            if (!isFinishing()) {
                                new AlertDialog.Builder(ClassesAttended.this).setTitle("Oops, something went wrong !! please retry")
                                        .setPositiveButton("Yes", (dialog, which) -> getClassesAttendedLists())
                                        .setNegativeButton("No", null).show();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Inner, non-static adapter: it uses the activity instance to inflate rows, read stored user
     * data and start the review screen.
     */
    public class ClassAttendedAdapter extends RecyclerView.Adapter<ClassAttendedAdapter.ClassHolder> {
        ArrayList<ClassesAttendedForRateModel.lsv_classattended> classLists;
        ArrayList<CategoryList> subjectLists;
        String subjectName="",subSubjectName="";
        ArrayList<SubCategoryList> subSubjectLists;
        /**
         * Display pattern for class dates: English month abbreviation, two-digit day, comma,
         * four-digit year.
         */
        String dateformat = "MMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
        private Date classDate;
        private String createdclassdate;
        private String classcreated;
        Date createdDate;

        public ClassAttendedAdapter(ArrayList<ClassesAttendedForRateModel.lsv_classattended> classLists) {
            // This empty list is replaced on each bind by the subject list from stored user data.
            subjectLists = new ArrayList<>();
            this.classLists = classLists;
        }

        @NonNull
        @Override
        public ClassHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ClassesAttended.this).inflate(R.layout.class_attended_for_rate, parent, false);
            return new ClassHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ClassHolder holder, int position) {
            // Each bind reads everything from this row's item, and all fields below are rewritten,
            // so recycled holders keep no values from an earlier row.
            final ClassesAttendedForRateModel.lsv_classattended classList = classLists.get(position);
            holder.title.setText(classList.getTitle());
            holder.rateReview.setText("Rate & Review");
            int subjectID = classList.getSubjectID();
            // Stored user data is read again on every bind. The search is linear, and the first
            // subject with a matching id wins. With no match, the name stays empty and the view
            // shows a blank.
            subjectLists = MyUtility.gimmeUserDataFromSharedPref(ClassesAttended.this).getControlsData().getSubjectList();
            subjectName = "";
            for (int i = 0; i < subjectLists.size(); i++) {
                if (subjectID == subjectLists.get(i).getSubjectID()) {
                    subjectName = subjectLists.get(i).getSubjectName();
                    break;
                }
            }
            holder.subject.setText(subjectName);

            int sub_SubjectID = classList.getSub_SubjectID();
            // Same lookup for the sub-subject: the first SubCategoryList entry whose id matches
            // supplies the name shown in the sub-category view.
            subSubjectLists = MyUtility.gimmeUserDataFromSharedPref(ClassesAttended.this).getControlsData().getSubSubjectList();
            subSubjectName = "";
            for (int i = 0; i < subSubjectLists.size(); i++) {
                if (sub_SubjectID == subSubjectLists.get(i).getSub_SubjectID()){
                    subSubjectName = subSubjectLists.get(i).getSubjectName();
                    break;
                }
            }
            holder.sub_category.setText(subSubjectName);

            // Server timestamps are parsed without a time zone, so the device's default zone
            // applies. If parsing fails, the date view is cleared.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            // The timestamp field is read as the class date. DateFormat.parse matches from the
            // start of the text, so any characters after the seconds are ignored.
            createdclassdate = classList.getUTC_ClassDatetime();
            try {
                classDate = format.parse(createdclassdate);
                // The reformatting goes through the adapter's shared sdf and its classDate and
                // classcreated fields, which are overwritten on each bind.
                classcreated = sdf.format(classDate);
                holder.date.setText(classcreated);

            } catch (ParseException e) {
                e.printStackTrace();
                holder.date.setText("");
            }
            String start_time = classList.getStart_time();
            String end_time = classList.getEnd_time();
            // The two strings are joined with a hyphen and no spaces. For example, "10:00" and
            // "11:00" give "10:00-11:00".
            holder.time.setText(start_time + "-" + end_time);
            holder.points.setText(classList.getPay_points());
            holder.attendees.setText(classList.getNum_Subscribed());
            // A new listener is set on each bind. It captures this row's item, so a recycled
            // button opens the class it now shows.
            holder.rateReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ClassesAttended.this, RateAndReview.class);
                    // The class id is passed to RateAndReview under the key "class_id".
                    intent.putExtra("class_id", classList.getClass_id());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the list given at construction. A new load supplies a new
            // adapter rather than changing this list.
            return classLists.size();
        }

        public class ClassHolder extends RecyclerView.ViewHolder {
            TextView title, subject, sub_category, time, date, points, attendees, timeZone;
            Button rateReview;

            /**
             * Views are looked up once when a row is inflated and reused on every later bind of
             * this holder.
             */
            public ClassHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.titletext);
                subject = itemView.findViewById(R.id.subjecttext);
                sub_category = itemView.findViewById(R.id.subCategorytext);
                time = itemView.findViewById(R.id.timetext);
                date = itemView.findViewById(R.id.datetext);
                points = itemView.findViewById(R.id.pointstext);
                attendees = itemView.findViewById(R.id.attendeescounttext);
                rateReview = itemView.findViewById(R.id.rate_review_teacher);
            }
        }
    }
}
