/*
 * Fetches one tutor's class reviews and shows them under a header with the tutor's name, photo and
 * overall rating. onCreateView reads the UserId argument, and init binds the views; a load then
 * starts from init, onStart, setUserVisibleHint or the retry dialog. getAllClassReviewsList checks
 * the network, shows one reused progress dialog and makes the call asynchronously. Its reply fills
 * the header through bindHeader and puts a new ClassReviewAdapter over the review array. The
 * header and the rows share jsonText, capitalise and loadRoundedImage, so both read and show
 * values the same way.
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second tab of the ratings screen: the reviews students left on the classes of the tutor given by
 * the UserId argument, under a header with the tutor's name, photo and overall class rating. It
 * mirrors TutorReviewsFragment but reads Profile/ClassReviewList.
 */
public class ClassReviewFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProgressDialog mProgressDialog;

    /**
     * Last value passed to setUserVisibleHint; onStart reads it to decide whether to load again.
     */
    private Boolean isVisible = false;
    private TextView name, noReviews;
    private RatingBar ratingBar;
    private ImageView profileImage;

    /**
     * Stays "" when the UserId argument is absent, and is then sent to the service as it is.
     */
    private String userId = "";

    /**
     * Replaced by each successful reply, never appended to, so a reload shows only the latest
     * list.
     */
    private JsonArray jArray_ClassReviewList = new JsonArray();


    public ClassReviewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle data = getArguments();
        if (data != null && data.containsKey("UserId")) {
            userId = data.getString("UserId");
        }

        View view = inflater.inflate(R.layout.fragment_class_reviews, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        recyclerView = view.findViewById(R.id.class_review_list_recycler_view);
        name = view.findViewById(R.id.class_review_tutor_name);
        profileImage = view.findViewById(R.id.class_review_profile_image);
        ratingBar = view.findViewById(R.id.class_review_ratingBar);
        noReviews = view.findViewById(R.id.class_review_empty_txv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // getUserVisibleHint is true unless a pager has set it false, so a fragment shown on its
        // own loads at once.
        if (getUserVisibleHint())
            getAllClassReviewsList();
    }

    private void getAllClassReviewsList() {
        // Nothing is loaded while the fragment is detached, because the connectivity service and
        // the dialogs need an activity.
        if (getActivity() != null) {
            ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    // The dialog is built once and reused by every later fetch, so repeated loads
                    // never stack several dialogs.
                    if (mProgressDialog == null) {
                        mProgressDialog = new ProgressDialog(getActivity());
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(false);
                    }
                    mProgressDialog.show();

                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    // Only the first reply for these fixed arguments is requested; there is no
                    // paging past it.
                    Call<JsonObject> call = service.getAllRatingsAndReviewsOfClass(userId, 1, 10);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Dismissed before the view check, so the dialog closes even when the
                            // result is thrown away.
                            mProgressDialog.dismiss();
                            // The view may be gone when the reply arrives after the tab was left.
                            if (getView() == null) {
                                return;
                            }
                            if (response.body() != null && response.body().has("ControlsData")
                                    && response.body().get("ControlsData").isJsonObject()) {
                                JsonObject jobjAllControlData = response.body().getAsJsonObject("ControlsData");
                                // The header is filled even when the reply has no review list.
                                bindHeader(jobjAllControlData);

                                if (jobjAllControlData.has("lsv_reviewlist") && jobjAllControlData.get("lsv_reviewlist").isJsonArray()) {
                                    jArray_ClassReviewList = jobjAllControlData.getAsJsonArray("lsv_reviewlist");
                                } else {
                                    jArray_ClassReviewList = new JsonArray();
                                }
                                // With an empty or missing lsv_reviewlist, size is 0, so the empty
                                // text shows and the adapter has no rows.
                                noReviews.setVisibility(jArray_ClassReviewList.size() == 0 ? View.VISIBLE : View.GONE);
                                recyclerView.setAdapter(new ClassReviewAdapter(jArray_ClassReviewList));
                            } else {
                                // With no usable body, the header and any adapter from an earlier
                                // load stay as they were.
                                noReviews.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            mProgressDialog.dismiss();
                            // A timeout asks again, as the tutor tab does; any other failure is
                            // shown as a toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                getAllClassReviewsList();
                            } else if (getActivity() != null) {
                                Toast.makeText(getActivity(), t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } else {
                    // Reached only when the connectivity service exists but no network is
                    // connected; both buttons go to the same listener.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?").setPositiveButton("Yes", mdialog_Retry_getReviews)
                            .setNegativeButton("No", mdialog_Retry_getReviews).show();
                }
            }
        }
    }

    /**
     * Fills the header from the tutor's name, photo and overall rating. A missing or zero rating
     * shows the 2.5-star default used across the review screens.
     */
    private void bindHeader(JsonObject controlsData) {
        // Only the first letter is upper case, e.g. "SAMPLE TUTOR" gives "Sample tutor (Class
        // Ratings)".
        name.setText(capitalise(jsonText(controlsData, "TutorName")) + " (Class Ratings)");

        // Points to the small thumbnail, e.g. ".../actualimages/a.jpg" becomes
        // ".../thumbnails/sm-a.jpg".
        String profileUrl = jsonText(controlsData, "TutorProfile").replace("/actualimages/", "/thumbnails/sm-");
        loadRoundedImage(profileUrl, profileImage);

        float rating = 0;
        if (controlsData.has("Rating") && !controlsData.get("Rating").isJsonNull()) {
            rating = controlsData.get("Rating").getAsFloat();
        }
        // A rating of 0 is shown as 2.5 stars; 4.2 is shown as it is.
        ratingBar.setRating(rating == 0 ? 2.5f : rating);
    }

    /**
     * Text of a JSON member, or "" when it is missing or null.
     */
    private static String jsonText(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // Any double quotes inside the value are stripped too, not just surrounding ones.
        return element.getAsString().replaceAll("\"", "");
    }

    private static String capitalise(String text) {
        if (text.isEmpty()) {
            return text;
        }
        // Everything after the first character is lowered, e.g. "mATHS SCIENCE" gives "Maths
        // science".
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    private void loadRoundedImage(String url, final ImageView target) {
        // Glide is tied to this fragment, so the load follows the fragment's lifecycle.
        Glide.with(ClassReviewFragment.this)
                .asBitmap()
                .load(url)
                .thumbnail(0.5f)
                .apply(new RequestOptions()
                        .override(200, 200)
                        .centerCrop()
                        .placeholder((R.drawable.profileavatar))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(new BitmapImageViewTarget(target) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        // Each bitmap is wrapped with 12 pixel rounded corners before it reaches
                        // the ImageView.
                        roundedBitmapDrawable.setCornerRadius(12f);
                        target.setImageDrawable(roundedBitmapDrawable);
                    }
                });
    }

    /**
     * Shared by both buttons of the no-internet alert; which tells them apart.
     */
    DialogInterface.OnClickListener mdialog_Retry_getReviews = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Starts the whole check again, so the alert comes back if there is still no
                    // network.
                    getAllClassReviewsList();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // A load here needs both the last hint to be visible and the fragment to be resumed.
        if (isVisible && isResumed()) {
            getAllClassReviewsList();
        }
    }

    @Override
    public void onDestroyView() {
        // Closes a dialog that is still showing when the view goes, so it does not outlive the
        // screen.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        isVisible = isFragmentVisible;
        // Each time the tab becomes visible while resumed, the list is fetched again.
        if (this.isResumed() && isVisible) {
            // A hint that arrives before the fragment is resumed only records isVisible; onStart
            // or init does the load.
            getAllClassReviewsList();
        }
    }

    /**
     * One review per element. Each element carries ProfileUrl, Name, ClassTitle, Grades, Subject,
     * Review and Rating, the same keys as the tutor reviews, and uses the same row layout.
     */
    class ClassReviewAdapter extends RecyclerView.Adapter<ClassReviewAdapter.ReviewHolder> {
        /**
         * Holds the same JsonArray the fragment received, not a copy.
         */
        JsonArray rslt_reviewList;

        public ClassReviewAdapter(JsonArray super_jArray) {
            rslt_reviewList = super_jArray;
        }

        @NonNull
        @Override
        public ReviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ratings_and_review_item, parent, false);
            return new ReviewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ReviewHolder holder, int position) {
            // Every element must be a JSON object.
            JsonObject item = rslt_reviewList.get(position).getAsJsonObject();

            // The same thumbnail rewrite as the header photo.
            loadRoundedImage(jsonText(item, "ProfileUrl").replace("/actualimages/", "/thumbnails/sm-"), holder.studentProfile);

            holder.studentName.setText(capitalise(jsonText(item, "Name")));
            holder.className.setText(capitalise(jsonText(item, "ClassTitle")));

            // Grades of up to 4 characters are shown whole, longer ones cut to 7 characters plus
            // "..", as in the tutor reviews.
            String grades = jsonText(item, "Grades");
            if (grades.length() <= 4) {
                holder.grade.setText(grades);
            } else {
                // Lengths 5 to 7 keep every character and gain "..", e.g. "6,7,8" gives "6,7,8..";
                // "1,2,3,4,5" gives "1,2,3,4..".
                holder.grade.setText(grades.substring(0, Math.min(7, grades.length())) + "..");
            }

            holder.subject.setText(jsonText(item, "Subject"));
            holder.review.setText(jsonText(item, "Review"));

            float rating = 0;
            if (item.has("Rating") && !item.get("Rating").isJsonNull()) {
                rating = item.get("Rating").getAsFloat();
            }
            // The same 2.5-star default as the header.
            holder.ratingBar.setRating(rating == 0 ? 2.5F : rating);
        }

        @Override
        public int getItemCount() {
            return rslt_reviewList.size();
        }

        /**
         * Looks up each row's views once, when the holder is created, so binding only sets values.
         */
        public class ReviewHolder extends RecyclerView.ViewHolder {
            ImageView studentProfile;
            TextView studentName, className, subject, review;
            TextView grade;
            RatingBar ratingBar;

            public ReviewHolder(@NonNull View itemView) {
                super(itemView);

                studentProfile = itemView.findViewById(R.id.profile_image);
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
