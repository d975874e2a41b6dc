/*
 * Shows the logged-in user's attended classes in a swipe-refreshable RecyclerView, filled from a
 * JSON response of a Retrofit service. The full list loads from getClassesAttendedLists, which
 * onCreateView, onRefresh, setUserVisibleHint and onStart call, and again whenever the search
 * field is emptied. Tapping the search icon runs validate, which may call sendSearchClassRequest.
 * Both paths call the same endpoint with the stored user id, and the full-list call sends empty
 * search text. Each successful response replaces classAttendedList and sets a fresh inner adapter,
 * which turns each JSON object into one row and opens other screens on tap.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;
import com.selvitix.ltw.utility.RoundedCornersTransformation;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own swipe-refresh listener, so pulling the list down calls onRefresh on this
 * fragment.
 */
public class ClassesAttendedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
  private RecyclerView classAttendedRecyclerView;
  private Boolean isStarted = false;
  /**
   * Holds the last value passed to setUserVisibleHint, which onStart checks before loading.
   */
  private Boolean isVisible = false;
  /**
   * Its spinner is switched off by the response and failure callbacks of both request methods.
   */
  SwipeRefreshLayout mSwipeRefreshLayout;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_classes_attended, container, false);
    // Every view reference must be assigned here before the first load below, because the
    // callbacks touch the list, the spinner and the shimmer.
    mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    classAttendedRecyclerView = view.findViewById(R.id.mcList);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    classAttendedRecyclerView.setLayoutManager(layoutManager);
    // The shimmer placeholder stays running until getClassesAttendedLists gets a response or a
    // failure, and only that method stops it.
    shimmerFrameLayout=view.findViewById(R.id.shimmer_layout_myclass);
    shimmerFrameLayout.setVisibility(View.VISIBLE);
    shimmerFrameLayout.startShimmer();
    sendSearchGroup=view.findViewById(R.id.send_search_class_attended);
    searchEtGroup=view.findViewById(R.id.search_myclass_rdtx);
    imgClear=view.findViewById(R.id.clear_text_group);
    // The clear icon stays hidden until the field holds text, as the text watcher below decides.
    imgClear.setVisibility(View.INVISIBLE);
    // Read once per view creation from shared preferences, and sent with every full-list and
    // search request.
    loggedInUserId= MyUtility.gimmeUserDataFromSharedPref(getActivity()).getControlsData().getLsv_userdetails().getUserID();
    sendSearchGroup.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Searches only when the icon is tapped. Typing alone never sends a search request.
        validate();
      }
    });

    // Loads at once only when the fragment is already marked visible. Otherwise setUserVisibleHint
    // does the load later, when it is both resumed and visible.
    if (getUserVisibleHint()) {
      getClassesAttendedLists();
    }
    searchEtGroup.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field, whether erased by hand or by the clear icon, brings back the unfiltered
        // list by reloading it from the server.
        if (searchEtGroup.length() > 0) {
          imgClear.setVisibility(View.VISIBLE);
        } else {
          imgClear.setVisibility(View.GONE);
          getClassesAttendedLists();
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    imgClear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clearing the text fires onTextChanged with length 0, which sets the icon to GONE and
        // reloads the full list. The next line then leaves the icon INVISIBLE.
        searchEtGroup.setText("");
        imgClear.setVisibility(View.INVISIBLE);
      }
    });
    return view;
  }
  RelativeLayout groupsearchactivity;
  ImageView sendSearchGroup,imgClear;
  AutoCompleteTextView searchEtGroup;
  ShimmerFrameLayout shimmerFrameLayout;

  /**
   * Chooses one of three outcomes. Empty text reloads the full list. Text that fails
   * MyUtility.isMatch only shows a snackbar listing the allowed characters. Any other text is sent
   * as a search. Exceptions are printed and the current list stays.
   */
  private void validate() {
    try{
      if (searchEtGroup.getText().toString().isEmpty()){
        getClassesAttendedLists();
      }else if (!MyUtility.isMatch(searchEtGroup.getText().toString())){
        Snackbar.make(searchEtGroup,"Group search allows only a-Z 0-9 @ - _ , % / \\ #  ; : ) (  characters", Snackbar.LENGTH_SHORT).show();
      }else {
        sendSearchClassRequest(searchEtGroup.getText().toString());
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }
  /**
   * Set in onCreateView and passed as the user id argument of every getclassesAttendedList call.
   */
  private String loggedInUserId;
  /**
   * Built on the first search only and reused after that. It cannot be cancelled, so it blocks the
   * screen until the response or failure callback dismisses it.
   */
  private ProgressDialog mProgressDialog;
  /**
   * Sends the search text to the same endpoint as the full list and shows the matching classes.
   * Nothing happens if the fragment is detached or no ConnectivityManager is returned. With no
   * active connection, it only shows a retry dialog.
   */
  public void sendSearchClassRequest(String searchtex) {
    if (getActivity()!=null) {
      // checking internet connection
      ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager != null) {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
          if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
          }
          mProgressDialog.show();
          GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
          Call<JsonObject> call = service.getclassesAttendedList("application/json",loggedInUserId,searchtex);
          call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
              // Dismissed before the body is checked, so every response closes the dialog and
              // stops any refresh spinner.
              mProgressDialog.dismiss();
              mSwipeRefreshLayout.setRefreshing(false);
              // A non-null body replaces classAttendedList with lsv_classattended under
              // ControlsData. Unlike the full-list path, an empty array still replaces the rows,
              // leaving the list blank with no toast.
              if (response.body()!=null){
                classAttendedList =response.body().getAsJsonObject("ControlsData").getAsJsonArray("lsv_classattended");
                ClassAttendedAdapterTwo lq_adapter = new ClassAttendedAdapterTwo(classAttendedList);
                classAttendedRecyclerView.setAdapter(lq_adapter);
              }else if (response.errorBody() != null) {
                try {
                  // The raw error body text is shown as a long toast.
                  Toast.makeText(getActivity(),response.errorBody().string(),Toast.LENGTH_LONG).show();
                } catch (IOException e1) {
                  e1.printStackTrace();
                }
              }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
              mProgressDialog.dismiss();
              mSwipeRefreshLayout.setRefreshing(false);
              // Stops here when the fragment is detached, because the dialog and toast below need
              // the activity as their context.
              if (getActivity() == null) {
                return;
              }
              // A timeout is detected by its class name inside the throwable's text and offers a
              // retry. Any other failure just shows the throwable's text.
              if (t.toString().contains("java.net.SocketTimeoutException")){
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Oops,somethimg went wrong!! please retry");
                builder.setPositiveButton("Yes", mdialog_Retry_getSearchgroups).setNegativeButton("No", mdialog_Retry_getSearchgroups).show();
              }else {
                Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
              }
            }
          });
        }else {
          AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
          builder.setTitle("No Internet!!");
          builder.setMessage("No Internet Connection Available.Do you want to try again?").setPositiveButton("Yes", mdialog_Retry_getSearchgroups).setNegativeButton("No", mdialog_Retry_getSearchgroups).show();
        }
      }
    }
  }
  /**
   * Shared by the timeout and no-internet dialogs. Yes re-sends the search with the field's
   * current text, not the text of the first request, so edits made meanwhile are used. No only
   * closes the dialog.
   */
  DialogInterface.OnClickListener mdialog_Retry_getSearchgroups = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
          //Yes button clicked
          sendSearchClassRequest(searchEtGroup.getText().toString());
          break;

        case DialogInterface.BUTTON_NEGATIVE:
          //No button clicked
          dialog.dismiss();
          break;
      }
    }
  };

  private ProgressDialog progressDialog;
  /**
   * Starts as an empty array and is replaced by each successful response. Each adapter keeps the
   * array it was built with.
   */
  JsonArray classAttendedList=new JsonArray();
  /**
   * Requests every attended class by sending empty search text. Unlike the search path, an offline
   * state sends no request and shows no dialog.
   */
  public void getClassesAttendedLists() {
    if (getActivity()!=null) {
      // checking internet connection
      ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager != null) {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
          GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
          Call<JsonObject> call = service.getclassesAttendedList("application/json",loggedInUserId,"");
          call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
              mSwipeRefreshLayout.setRefreshing(false);
              if (response.body()!=null){
                // The size is checked before the list is replaced. A response with 0 entries keeps
                // the rows shown before and only shows a "no classes" toast.
                int classListsSize =response.body().getAsJsonObject("ControlsData").getAsJsonArray("lsv_classattended").size();
                if (classListsSize>0){
                  classAttendedList =response.body().getAsJsonObject("ControlsData").getAsJsonArray("lsv_classattended");
                  ClassAttendedAdapterTwo lq_adapter = new ClassAttendedAdapterTwo(classAttendedList);
                  classAttendedRecyclerView.setAdapter(lq_adapter);
                  shimmerFrameLayout.stopShimmer();
                  shimmerFrameLayout.setVisibility(View.GONE);
                }else {
                  MyUtility.gimmeToastMessage(getActivity(),"no classes");
                  shimmerFrameLayout.stopShimmer();
                  shimmerFrameLayout.setVisibility(View.GONE);
                }
              }else if (response.errorBody() != null) {
                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                try {
                  // The error body goes through MyUtility.giveErrorMessage before it is shown,
                  // whereas the search path shows the raw text.
                  MyUtility.gimmeToastMessage(getActivity(),MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));

                } catch (IOException e1) {
                  e1.printStackTrace();
                }
              }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
              // A failed load stops the placeholder and asks the user before loading again.
              mSwipeRefreshLayout.setRefreshing(false);
              shimmerFrameLayout.stopShimmer();
              shimmerFrameLayout.setVisibility(View.GONE);
              // Yes runs the full-list load again through this same method. No has a null
              // listener, so the button just closes the dialog.
              if (getActivity() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Oops,somethimg went wrong!! please retry");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    getClassesAttendedLists();
                  }
                }).setNegativeButton("No", null).show();
              }
            }
          });
        }
      }
    }
  }

  @Override
  public void onRefresh() {
    mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark,
        android.R.color.holo_orange_dark,
        android.R.color.holo_blue_dark);
    mSwipeRefreshLayout.setRefreshing(true);
    getClassesAttendedLists();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    isVisible = isVisibleToUser;
    if (isResumed() && isVisible) {
      getClassesAttendedLists();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    isStarted = true;
    if (isVisible && isResumed()){
      getClassesAttendedLists();
    }
  }

  /**
   * Fourteen grade names. A name's 1-based position is its numeric code, so "1st" is 1, "12th" is
   * 12 and "Graduates" is 14, and the adapter uses these codes to look names up.
   */
  final String[] grades_array = {"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "Under Graduates", "Graduates"};
  /**
   * Belongs to the fragment, not the row. It is cleared at the start of every bind and refilled
   * with that row's grades, so it only holds valid data during one bind.
   */
  final ArrayList gradesSelected = new ArrayList();
  /**
   * Binds each JSON object of the array it was given to one row. Because each row's JsonObject is
   * captured in its tap listeners, taps open other screens with that row's ids.
   */
  public class ClassAttendedAdapterTwo extends RecyclerView.Adapter<ClassAttendedAdapterTwo.ClassHolder> {
    ArrayList<CategoryList> subjectLists = new ArrayList<>();
    ArrayList<SubCategoryList> subSubjectLists;
    /**
     * The array given to the constructor. Rows are read from it by adapter position.
     */
    JsonArray classLists;
    String dateformat = "MMM dd, yyyy";
    SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
    String createdclassdate;
    Date createdDate;
    private String classcreated;
    private Date classDate;
    String subjectName = "";
    String subSubjectName = "";

    /**
     * Keeps a reference to the JsonArray passed in, and that array decides the row count and
     * content.
     */
    public ClassAttendedAdapterTwo(JsonArray classLists) {
      this.classLists = classLists;
    }

    @NonNull
    @Override
    public ClassHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View docView = LayoutInflater.from(getActivity()).inflate(R.layout.classes_attended_for_fragment, parent, false);
      return new ClassHolder(docView);
    }

    /**
     * The binding order matters for grades. gradesSelected is cleared first so grades of the row
     * bound before cannot appear in this row's text.
     */
    @Override
    public void onBindViewHolder(@NonNull ClassHolder holder, final int position) {
      gradesSelected.clear();
      RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(7, 0);
      final JsonObject classList = classLists.get(position).getAsJsonObject();
      if (classList.get("profileURL").getAsString() != null) {
        // Points the profile image at its thumbnail, for example ".../actualimages/a.jpg" becomes
        // ".../thumbnails/sm-a.jpg". An empty URL shows the avatar drawable directly, and Picasso
        // falls back to the same drawable while loading or on error.
        String url_thum = classList.get("profileURL").getAsString().replace("/actualimages/", "/thumbnails/sm-");
        if (url_thum.isEmpty()) {
          holder.userProfile.setImageResource(R.drawable.profileavatar);
        } else {
          Picasso.get().load(url_thum)
              .placeholder(R.drawable.profileavatar)
              .error(R.drawable.profileavatar)
              .fit()
              .transform(roundedCornersTransformation).into(holder.userProfile);
        }
      }
      holder.title.setText(classList.get("title").getAsString());
      holder.name.setText(classList.get("fullname").getAsString());
      // A rating of 0 is shown as 2.5 stars. Any other value is shown as it is, so 4.0 shows 4
      // stars.
      if (classList.get("Rating").getAsDouble() != 0) {
        holder.rating_bar.setRating((float) classList.get("Rating").getAsDouble());
      } else {
        holder.rating_bar.setRating(2.5f);
      }
      ArrayList gradesName = new ArrayList(Arrays.asList(grades_array));
      ArrayList grade = new ArrayList();
      // Grades must be present, non-empty and not the literal text "null". Otherwise the grade
      // view is blanked.
      if (classList.get("Grades").getAsString() != null && !classList.get("Grades").getAsString().isEmpty() && !classList.get("Grades").getAsString().equals("null")) {
        // Tokens are split on bare commas. Each token must exactly match one of the names in the
        // chain below, because each is later parsed as a number.
        String[] gradeTokens = classList.get("Grades").getAsString().split(",");
        List<String> theList = Arrays.asList(gradeTokens);
        // replace grade names with their 1-based positions in grades_array, one per pass
        for (int i = 0; i < gradeTokens.length; i++) {
          if (theList.contains("1st")) {
            theList.set(theList.indexOf("1st"), "1");
          } else if (theList.contains("2nd")) {
            theList.set(theList.indexOf("2nd"), "2");
          } else if (theList.contains("3rd")) {
            theList.set(theList.indexOf("3rd"), "3");
          } else if (theList.contains("4th")) {
            theList.set(theList.indexOf("4th"), "4");
          } else if (theList.contains("5th")) {
            theList.set(theList.indexOf("5th"), "5");
          } else if (theList.contains("6th")) {
            theList.set(theList.indexOf("6th"), "6");
          } else if (theList.contains("7th")) {
            theList.set(theList.indexOf("7th"), "7");
          } else if (theList.contains("8th")) {
            theList.set(theList.indexOf("8th"), "8");
          } else if (theList.contains("9th")) {
            theList.set(theList.indexOf("9th"), "9");
          } else if (theList.contains("10th")) {
            theList.set(theList.indexOf("10th"), "10");
          } else if (theList.contains("11th")) {
            theList.set(theList.indexOf("11th"), "11");
          } else if (theList.contains("12th")) {
            theList.set(theList.indexOf("12th"), "12");
          } else if (theList.contains("Under Graduates") || theList.contains("UnderGraduates")) {
            if (theList.contains("Under Graduates")) {
              theList.set(theList.indexOf("Under Graduates"), "13");
            } else {
              theList.set(theList.indexOf("UnderGraduates"), "13");
            }
          } else if (theList.contains("Graduates")) {
            theList.set(theList.indexOf("Graduates"), "14");
          }
        }
        // Turns each code back into its name via a 1-based index into grades_array. ["3","1"]
        // yields "3rd" and "1st", so the original order of the tokens is kept.
        for (int i = 0; i < theList.size(); i++) {
          grade.add(gradesName.get(Integer.parseInt(theList.get(i)) - 1));
        }
        gradesSelected.addAll(grade);
        // Joined with commas and no spaces, for example "3rd,1st".
        holder.grade.setText(TextUtils.join(",", gradesSelected));
      } else {
        holder.grade.setText("");
      }
      // Delivered classes show a green "Attended" label, and others show a red "Not Attended"
      // label.
      if (classList.get("IsClassDelivered").getAsBoolean()){
        holder.isAttended.setText("Attended");
        holder.isAttended.setTextColor(getResources().getColor(R.color.color_green_qb));
      }else {
        holder.isAttended.setText("Not Attended");
        holder.isAttended.setTextColor(getResources().getColor(R.color.light_red));
      }
      holder.rateReview.setText("Rate & Review");
      subjectName=classList.get("SubjectTitle").getAsString();
      holder.subject.setText(subjectName);
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
      // The start time is converted to a local date for the date view, and the same string is used
      // again below for the time range.
      createdclassdate = classList.get("UTC_ClassStartDatetime").getAsString();
      holder.date.setText(MyUtility.convertUtcToLocalDate(createdclassdate));

      String startDate = classList.get("UTC_ClassStartDatetime").getAsString();
      String endDate = classList.get("UTC_ClassEndDatetime").getAsString();
      String timeZoneShortName=MyUtility.getTimeZoneShortName();
      // Start and end are converted to local time separately and joined with a hyphen. The device
      // time zone's short name follows in parentheses.
      holder.time.setText(MyUtility.convertUtcToLocaltime(startDate) + "-" + MyUtility.convertUtcToLocaltime(endDate)+" ( "+timeZoneShortName+" ) ");

      // Zero points shows a green "Free" label. Any other value shows the number in the primary
      // colour.
      if (classList.get("Pay_points").getAsInt() == 0) {
        holder.points.setTextColor(getResources().getColor(R.color.color_green_qb));
        holder.points.setText("Free");
      } else {
        holder.points.setText(classList.get("Pay_points").getAsInt() + "");
        holder.points.setTextColor(getResources().getColor(R.color.colorPrimary));
      }
      holder.attendees.setText(classList.get("num_Subscribed").getAsInt() + "");

      // The subscriber area is hidden when nobody subscribed, so its click listener below cannot
      // be reached for empty classes.
      if (classList.get("num_Subscribed").getAsInt() == 0){
        holder.infoLyt.setVisibility(View.GONE);
      }else {
        holder.infoLyt.setVisibility(View.VISIBLE);
      }
      // Listeners are set again on every bind and capture this row's classList, so a recycled
      // holder always opens screens for its current row.
      holder.rateReview.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent rate = new Intent(getActivity(), RateAndReview.class);
          // Passes the class id as an int under "class_id".
          rate.putExtra("class_id",classList.get("Class_id").getAsInt());
          startActivity(rate);

        }
      });
      holder.userProfile.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent2 = new Intent(getActivity(), UserInfoActivity.class);
          // Passes the teacher's UserID as a string, with "FromHome" as the origin marker.
          intent2.putExtra("q_userId",classList.get("UserID").getAsString());
          intent2.putExtra("FromWhere","FromHome");
          startActivity(intent2);
        }
      });
      holder.infoLyt.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent2 = new Intent(getActivity(), SubscriberDetails.class);
          // Passes the class id as an int and the course id as a string.
          intent2.putExtra("classId",classList.get("Class_id").getAsInt());
          intent2.putExtra("courseId",classList.get("CourseID").getAsString());
          startActivity(intent2);

        }
      });
    }

    @Override
    public int getItemCount() {
      // Counts the array given to the constructor, so a new response shows up only through a new
      // adapter.
      return classLists.size();
    }

    /**
     * Looks up the row's child views once per inflated row so that binding only sets their values.
     */
    public class ClassHolder extends RecyclerView.ViewHolder {

      TextView title, subject, sub_category, grade, time,timeZone ,date, points, attendees,name;
      Button rateReview;
      RatingBar rating_bar;
      ImageView userProfile;
      TextView info;
      RelativeLayout infoLyt;
      TextView isAttended;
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
        name=itemView.findViewById(R.id.user_name);
        rating_bar=itemView.findViewById(R.id.rating_Bar);
        grade = itemView.findViewById(R.id.gradetext);
        isAttended = itemView.findViewById(R.id.isAttended);
        userProfile = itemView.findViewById(R.id.user_profile);
        info = itemView.findViewById(R.id.info_btn);
        infoLyt = itemView.findViewById(R.id.info_lyt);
      }
    }
  }
}
