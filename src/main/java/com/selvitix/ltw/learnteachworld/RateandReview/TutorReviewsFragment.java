/*
 * Shows one tutor's ratings and reviews: a header with the tutor's name, rounded profile thumbnail
 * and overall rating, above a list of individual reviews. A load checks connectivity, shows a
 * reused progress dialog and sends an asynchronous request for the tutor id taken from the
 * "UserId" argument. The response's "ControlsData" object fills the header and supplies the review
 * array that a new inner adapter turns into rows. Loads start from view creation while visible,
 * from visibility changes and starts once resumed, from the offline retry dialog and from a
 * timeout. Each successful load replaces the stored review array.
 */
package com.selvitix.ltw.learnteachworld.RateandReview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Built to sit in a container that reports visibility through setUserVisibleHint; arguments must
 * be set before the view is created for the tutor id to be used.
 */
public class TutorReviewsFragment extends Fragment {
    private RecyclerView recyclerView ;
    private ProgressDialog mProgressDialog ;

    /**
     * Last value passed to setUserVisibleHint; onStart reads it to decide whether to reload.
     */
    private Boolean isVisible = false ;
    private TextView name;
    private RatingBar ratingBar;
    private ImageView profileImage ;

    /**
     * Stays empty when the arguments lack "UserId", and the request is then sent with an empty id.
     */
    private String userId = "";

    /**
     * Holds the review array from the latest successful response; each load swaps it and hands it
     * to a fresh adapter.
     */
    private JsonArray jArray_RatingsAndReviewList = new JsonArray();


    public TutorReviewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read each time the view is created, so a recreated view picks up the same
        // tutor id.
        Bundle data = getArguments();
        if(data != null && data.containsKey("UserId"))
        {
            userId = data.getString("UserId");
        }

        View view = inflater.inflate(R.layout.fragment_tutor_reviews, container, false);
        // Views must be bound before any load, because the response callback writes straight into
        // them.
        init(view);
        return view;
    }

    private void init(View view)
    {
        recyclerView = view.findViewById(R.id.tutor_review_list_recycler_view);
        name = view.findViewById(R.id.tutor_name);
        profileImage = view.findViewById(R.id.tutorprofile_image);
        ratingBar = view.findViewById(R.id.tutor_ratingBar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Loads here only if the fragment is already visible when its view is built; otherwise
        // setUserVisibleHint or onStart starts the load later.
        if(getUserVisibleHint())
            getAllReviewsList();
    }

    /**
     * Does nothing when detached or when no ConnectivityManager is available; with no active
     * connected network it offers a retry dialog instead of sending a request. Retrofit on Android
     * delivers both callbacks on the main thread, so they may touch views directly.
     */
    private void getAllReviewsList()
    {
        if (getActivity()!= null) {
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // The dialog is built once and shown for every load; both callbacks
                    // dismiss it.
                    if (mProgressDialog == null)
                    {
                        mProgressDialog = new ProgressDialog(getActivity());
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                    }
                    mProgressDialog.show();

                    // A new service proxy is created for every load.
                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<JsonObject> call = service.getAllRatingsAndReviewsOfTutor(userId, 1, 10);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            mProgressDialog.dismiss();
                            // A screen already left has nothing to show the reviews in.
                            if (getActivity() == null) return;
                            if (response.body() != null) {
                                // Reads the header fields and the "lsv_reviewlist" array from the
                                // "ControlsData" object of the body.
                                JsonObject jobjAllControlData = response.body().getAsJsonObject("ControlsData");
                                jArray_RatingsAndReviewList = jobjAllControlData.getAsJsonArray("lsv_reviewlist");

                                // String.valueOf on a JsonElement gives its JSON text, so string
                                // values arrive wrapped in quotes that replaceAll strips; the JSON
                                // text "ANNA" becomes ANNA.
                                String tutorname = String.valueOf(jobjAllControlData.get("TutorName")).replaceAll("\"", "");
                                String tutorprofileUrl = String.valueOf(jobjAllControlData.get("TutorProfile")).replaceAll("\"", "");
                                // Kept as JSON number text, such as 4.5 giving "4.5", so it can be
                                // compared as a string below and then parsed.
                                String rating = String.valueOf(jobjAllControlData.get("Rating"));

                                // Capitalises the first letter and lowercases the rest: "aNNA
                                // smith" becomes "Anna smith".
                                String firstName = tutorname.substring(0, 1).toUpperCase() + tutorname.substring(1).toLowerCase();
                                name.setText(firstName+" (Tutor Ratings)");

                                // Points to the small thumbnail: ".../actualimages/p.jpg" becomes
                                // ".../thumbnails/sm-p.jpg".
                                String replacedprofileUrl = tutorprofileUrl.replace("/actualimages/", "/thumbnails/sm-");

                                // The request is bound to this fragment's lifecycle; it decodes a
                                // 200x200 centre-cropped bitmap, shows the avatar placeholder
                                // while loading and caches on disk.
                                Glide.with(TutorReviewsFragment.this)
                                        .asBitmap()
                                        .load(replacedprofileUrl)
                                        .thumbnail(0.5f)
                                        .apply(new RequestOptions()
                                                .override(200, 200)
                                                .centerCrop()
                                                .placeholder((R.drawable.profileavatar))
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .centerCrop()
                                        )
                                        .into(new BitmapImageViewTarget(profileImage) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                RoundedBitmapDrawable circularBitmapDrawable =
                                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                circularBitmapDrawable.setCornerRadius(12f);
                                                profileImage.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });

                                // A zero rating serialised as "0.0" is shown as 2.5 stars; any
                                // other text, such as "4.0", is parsed and shown as is.
                                if(rating.equalsIgnoreCase("0.0"))
                                    ratingBar.setRating(2.5f);
                                else
                                    ratingBar.setRating(Float.parseFloat(rating));

                                // A new adapter is set on every load rather than refreshing the
                                // old one.
                                ReviewAdapter orderDetailsAdapter = new ReviewAdapter(jArray_RatingsAndReviewList);
                                recyclerView.setAdapter(orderDetailsAdapter);
                            } else {
                                // The error body is not read further, so a failed response leaves
                                // the screen as it was.
                                response.errorBody();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            mProgressDialog.dismiss();
                            // The failure is matched on the throwable's text. A timeout re-issues
                            // the same request with no limit on retries; any other failure shows
                            // that text in a toast while the screen is still attached.
                            if(t.toString().contains("java.net.SocketTimeoutException"))
                            {
                                getAllReviewsList();
                            }
                            else if (getActivity() != null)
                            {
                                Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });


                } else {
                    // Both buttons share one listener, which tells them apart by the button
                    // constant.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?").setPositiveButton("Yes", mdialog_Retry_getQuestions)
                            .setNegativeButton("No", mdialog_Retry_getQuestions).show();
                }
            }
        }
    }

    /**
     * Yes repeats the whole connectivity check and load; No only closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_getQuestions = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked

                    getAllReviewsList();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Reloads only when the last visibility hint was true and the fragment is resumed.
        if (isVisible && isResumed()) {
            getAllReviewsList();
        }
    }

    @Override
    public void onDestroyView() {
        // Closes a dialog still showing so it does not outlive the view; a later callback calling
        // dismiss on it again has no effect.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        isVisible = isFragmentVisible;
        // Only loads once resumed; when the hint arrives earlier, init or onStart covers the load.
        if (this.isResumed() && isVisible) {
            getAllReviewsList();
        }
    }

    /**
     * Binds each JSON object of the given review array to one row; the row count is the array
     * size.
     */
    class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewHolder>
    {
        JsonArray rslt_reviewList;

        public ReviewAdapter(JsonArray super_jArray)
        {
            rslt_reviewList = super_jArray;
        }

        @NonNull
        @Override
        public ReviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ratings_and_review_item,parent, false);
            return new ReviewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ReviewHolder holder, int position) {
            // Each item must carry ProfileUrl, Name, ClassTitle, Grades, Subject, Review and
            // Rating. getAsString already returns unquoted text, so replaceAll here removes any
            // quote characters inside the values themselves.
            JsonObject item = rslt_reviewList.get(position).getAsJsonObject();

            String profileUrl = item.get("ProfileUrl").getAsString().replaceAll("\"","");
            String replacedprofileUrl = profileUrl.replace("/actualimages/", "/thumbnails/sm-");

            // Same thumbnail rewrite and image pipeline as the header, aimed at this row's image
            // view.
            Glide.with(TutorReviewsFragment.this)
                    .asBitmap()
                    .load(replacedprofileUrl)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions()
                            .override(200, 200)
                            .centerCrop()
                            .placeholder((R.drawable.profileavatar))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                    )
                    .into(new BitmapImageViewTarget(holder.tutorProfile) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(12f);
                            holder.tutorProfile.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            String name = item.get("Name").getAsString().replaceAll("\"","");
            // Same capitalisation as the header: "jOHN" becomes "John".
            String firstName = name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
            holder.studentName.setText(firstName);

            String className = item.get("ClassTitle").getAsString().replaceAll("\"","");
            String firstClassName = className.substring(0, 1).toUpperCase() + className.substring(1).toLowerCase();
            holder.className.setText(firstClassName);

            // Grades of up to four characters are shown whole; longer ones keep at most seven
            // characters plus "..", so "1,2,3,4,5" shows "1,2,3,4.." and "Grade6" shows
            // "Grade6..".
            if(item.get("Grades").getAsString().replaceAll("\"","").length() <= 4)
            {
                holder.grade.setText(item.get("Grades").getAsString().replaceAll("\"",""));
            }
            else
            {
                String grades = item.get("Grades").getAsString().replaceAll("\"","");
                holder.grade.setText(grades.substring(0, Math.min(7, grades.length()))+"..");
            }

            holder.subject.setText(item.get("Subject").getAsString().replaceAll("\"",""));

            holder.review.setText(item.get("Review").getAsString().replaceAll("\"",""));

            // As in the header, a zero rating is shown as 2.5 stars.
            if(item.get("Rating").getAsFloat() == 0)
                holder.ratingBar.setRating(2.5F);
            else
                holder.ratingBar.setRating(item.get("Rating").getAsFloat());

        }

        @Override
        public int getItemCount() {
            return rslt_reviewList.size();
        }

        /**
         * Looks up the row's views once per inflated row so binding does not search the layout
         * again.
         */
        public class ReviewHolder extends RecyclerView.ViewHolder
        {
            ImageView tutorProfile;
            TextView studentName,className,subject,review;
            TextView grade;
            RatingBar ratingBar;

            public ReviewHolder(@NonNull View itemView) {
                super(itemView);

                tutorProfile =  itemView.findViewById(R.id.profile_image);
                studentName = itemView.findViewById(R.id.name);
                className = itemView.findViewById(R.id.classname);
                grade = itemView.findViewById(R.id.grade);
                subject = itemView.findViewById(R.id.subject);
                ratingBar = itemView.findViewById(R.id.class_ratingBar);
                review = itemView.findViewById(R.id.user_review);
            }
        }
    }
}
