/*
 * Shows the stored user's followed questions in a list and lets the user unfollow one or open its
 * answers. On creation the activity reads the user id from shared preferences and requests the
 * followed list through Retrofit. Each reply with a body fills a RecyclerView through the inner
 * adapter, which turns each question's HTML into plain text, loads the first embedded image as a
 * rounded thumbnail with Glide and reformats the asked-on date. Tapping unfollow sends a second
 * request and, on success, removes that question from the same list object the adapter holds. Both
 * requests check connectivity first and share one lazily built progress dialog; the list request
 * offers a retry when offline or timed out, the unfollow request only on a timeout.
 */
package com.selvitix.ltw.learnteachworld.SideMenu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.AnswersList;
import com.selvitix.ltw.retrofitService.modelClasses.FollowedQuestionModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that owns the list state; the adapter is an inner class so it can reach the shared
 * dialog, the activity context and startActivity.
 */
public class FollowQuestions extends AppCompatActivity {
    /**
     * Empty until onCreate fills it from shared preferences; it is sent as the user argument of
     * the list request.
     */
    String userId = "";
    RecyclerView recyclerView;
    /**
     * Null until the first reply with a body; each such reply replaces it with a new list, and the
     * new adapter keeps a reference to that same object.
     */
    ArrayList<FollowedQuestionModel.QueListFollowing> queListFollowings;
    RelativeLayout mainLayout;
    /**
     * Not cancellable, so the request callbacks below are the paths that dismiss it.
     */
    ProgressDialog progressDialog;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_questions);
        userId = MyUtility.gimmeUserDataFromSharedPref(FollowQuestions.this).getControlsData().getLsv_userdetails().getUserID();

        // These lookups work only because setContentView ran above.
        mainLayout = findViewById(R.id.mainLayout);
        recyclerView = findViewById(R.id.follow_qstn_recyclerview);
        back = findViewById(R.id.back_follow_qstn);

        // The request is asynchronous, so onCreate returns before the list arrives and the back
        // button is wired at once.
        GetFollowedQuestionList();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Yes reruns the whole list request, including its connectivity check; No just closes the
     * dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    GetFollowedQuestionList();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();

                    break;


            }
        }
    };

    /**
     * Loads the followed questions for userId and rebuilds the adapter from the reply. With a
     * ConnectivityManager but no connected network it shows a retry dialog instead; if the manager
     * itself is null, nothing is shown at all.
     */
    private void GetFollowedQuestionList() {
        if (getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    // The dialog is built only while the field is still null and is shown for
                    // every request. Both request methods share this one field.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(FollowQuestions.this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                    }
                    progressDialog.show();
                    Call<FollowedQuestionModel> call = RetrofitClientInstance.getRetrofitInstance()
                            .create(GetDataService.class)
                            .GetFollowedQusetionList("application/json", userId);
                    // Enqueued, so the callbacks run later and the dialog stays up until one of
                    // them dismisses it.
                    call.enqueue(new Callback<FollowedQuestionModel>() {
                        @Override
                        public void onResponse(Call<FollowedQuestionModel> call, Response<FollowedQuestionModel> response) {
                            // A body counts as success; a fresh list is built each time so
                            // repeated loads do not pile up rows.
                            if (response.body() != null) {
                                progressDialog.dismiss();
                                queListFollowings = new ArrayList<>();
                                // The inner length check always passes once the outer one has,
                                // since an array length is never negative; the rows are then bound
                                // with a vertical LinearLayoutManager.
                                if (response.body().getControlsData().getQueListFollowing().length != 0) {
                                    if (response.body().getControlsData().getQueListFollowing().length > 0) {
                                        queListFollowings.addAll(Arrays.asList(response.body().getControlsData().getQueListFollowing()));
                                        FollowQstnAdapter adapter = new FollowQstnAdapter(queListFollowings);
                                        recyclerView.setAdapter(adapter);
                                        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
                                        recyclerView.setLayoutManager(manager);
                                    }
                                } else {
                                    // With no followed questions the list view is hidden, an
                                    // adapter over the empty list is still attached, and a toast
                                    // is shown.
                                    recyclerView.setVisibility(View.GONE);
                                    FollowQstnAdapter adapter = new FollowQstnAdapter(queListFollowings);
                                    recyclerView.setAdapter(adapter);
                                    MyUtility.gimmeToastMessage(FollowQuestions.this, MyUtility.giveErrorMessage("your not following any questions "));
                                }
                            } else if (response.errorBody() != null) {
                                progressDialog.dismiss();
                                try {
                                    // The error body is read as text and shown through MyUtility;
                                    // if reading it fails, the stack trace is only printed.
                                    MyUtility.gimmeToastMessage(FollowQuestions.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<FollowedQuestionModel> call, Throwable t) {
                            progressDialog.dismiss();
                            // Timeouts are detected by the exception class name in the throwable's
                            // text; any other failure shows that text in a long toast.
                            if (t.toString().contains("java.net.SocketTimeoutException")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(FollowQuestions.this);
                                builder.setTitle("retry");
                                builder.setPositiveButton("Yes", mdialog_Retry_submit)
                                        .setNegativeButton("No", mdialog_Retry_submit).show();
                            } else {
                                Toast.makeText(FollowQuestions.this, t.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    // Shown when the manager reports no active connected network.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("No Internet!!");
                    builder.setMessage("No Internet Connection Available.Do you want to try again?")
                            .setPositiveButton("Yes", mdialog_Retry_submit)
                            .setNegativeButton("No", mdialog_Retry_submit).show();
                }
            }
        }
    }


    /**
     * Binds each followed question to a row, keeping the list reference passed in. It also acts as
     * the Html.ImageGetter for the paragraph parsing in onBindViewHolder.
     */
    public class FollowQstnAdapter extends RecyclerView.Adapter<FollowQstnAdapter.FollowQstnHolder> implements Html.ImageGetter {
        ArrayList<FollowedQuestionModel.QueListFollowing> queListFollowings;
        String dateformat = "MMM dd, yyyy";
        /**
         * Output pattern is a three-letter month, a two-digit day and a four-digit year;
         * Locale.ENGLISH keeps month names English on any device locale.
         */
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
        /**
         * Shared by every bind and overwritten each time.
         */
        Date createdDate;

        public FollowQstnAdapter(ArrayList<FollowedQuestionModel.QueListFollowing> queListFollowings) {
            this.queListFollowings = queListFollowings;
        }

        @NonNull
        @Override
        public FollowQstnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached, since
            // RecyclerView attaches rows itself.
            View view = LayoutInflater.from(FollowQuestions.this).inflate(R.layout.follow_qstn, parent, false);
            return new FollowQstnHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FollowQstnHolder holder, final int position) {
            final FollowedQuestionModel.QueListFollowing queListFollowing = queListFollowings.get(position);
            String question=queListFollowing.getQuestions();
            // Holders are recycled, so the image area is hidden first and shown again only when
            // this question holds an image.
            holder.imageLyt.setVisibility(View.GONE);

            // The branch depends on how the HTML starts. In this branch the src text is cut at its
            // first space; in the other branch its last character is dropped. The rest of the two
            // branches is the same.
            if (question.startsWith("<!DOCTYPE ") ||
                    question.startsWith("<head>") ||
                    question.startsWith("<p ")){
                int index = 0;
                // The question is cut at each closing paragraph tag, and any text after the last
                // one forms the final piece.
                String res[] = queListFollowing.getQuestions().split("</p>");

                List<String> firstHalf = Arrays.asList(res);

                for (int i = 0; i < firstHalf.size(); i++) {

                    if (res[i].contains("<img src")) {

                        // Every paragraph that holds an image repeats this scan of the whole
                        // question, so the same thumbnail request can be issued more than once.
                        String splitItems[] = question.split("<img");

                        for (int j = 0; j < splitItems.length; j++) {

                            if ((splitItems[j].contains("src"))) {

                                // Takes characters from index 5 up to the first '>' of the first
                                // img piece, keeps the part before the first space, then keeps the
                                // last path segment minus its first three characters. It prefixes
                                // the blob thumbnail folder and md-, and the last character of the
                                // whole URL is dropped below.
                                String tempPath = MyUtility.BLOB_URL + "/thumbnails/md-" + getFileFromPath(removeLastCharacterDocType(splitItems[1].substring(5, splitItems[1].indexOf('>'))));
                                String imget = removeLastCharacter(tempPath);

                                holder.imageLyt.setVisibility(View.VISIBLE);

                                // Loads a 200 by 200 center-cropped bitmap, first showing a
                                // half-size thumbnail and the placeholder, and caches both source
                                // and result on disk.
                                Glide.with(FollowQuestions.this)
                                        .asBitmap()
                                        .load((imget))
                                        .thumbnail(0.5f)
                                        .apply(new RequestOptions()
                                                .override(200, 200).centerCrop()
                                                .placeholder(R.drawable.default_ques_icon)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                                        .into(new BitmapImageViewTarget(holder.image) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                // Wraps the loaded bitmap so its corners are drawn
                                                // rounded at a 12-pixel radius.
                                                RoundedBitmapDrawable circularBitmapDrawable =
                                                        RoundedBitmapDrawableFactory.create(FollowQuestions.this.getResources(), resource);
                                                circularBitmapDrawable.setCornerRadius(12.0f);
                                                holder.image.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });

                                // number of further images beyond the one shown
                                index = j - 1;
                            }
                        }

                        // Example: three pieces with images in pieces 1 and 2 end with j of 2, so
                        // index is 1 and the badge shows +1; a single image leaves index 0 and
                        // hides the badge.
                        if (index == 0) {
                            holder.img_count.setVisibility(View.GONE);
                        } else {
                            holder.img_count.setVisibility(View.VISIBLE);
                            holder.img_count.setText("+" + index);
                        }
                    } else {
                        // Non-image paragraphs are parsed with this adapter as image getter and
                        // appended to the question view.
                        Spanned result = Html.fromHtml(res[i] + "\n", this, null);
                        holder.qstnName.append("\n" + result);
                    }
                }
                // setText replaces everything appended in the loop, so the row ends up showing the
                // question's plain text from Jsoup.
                holder.qstnName.setText(adjestHTMLContain(queListFollowing.getQuestions()));



            }else {
                // Same steps as the branch above, but used for HTML that starts some other way.
                int index = 0;
                String res[] = queListFollowing.getQuestions().split("</p>");

                List<String> firstHalf = Arrays.asList(res);

                for (int i = 0; i < firstHalf.size(); i++) {

                    if (res[i].contains("<img src")) {

                        String splitItems[] = question.split("<img");

                        for (int j = 0; j < splitItems.length; j++) {

                            if ((splitItems[j].contains("src"))) {

                                // Same URL building as above, except the src text is trimmed by
                                // dropping its last character instead of cutting at a space.
                                String tempPath = MyUtility.BLOB_URL + "/thumbnails/md-" + getFileFromPath(removeLastCharacter(splitItems[1].substring(5, splitItems[1].indexOf('>'))));
                                String imget = removeLastCharacter(tempPath);

                                holder.imageLyt.setVisibility(View.VISIBLE);

                                Glide.with(FollowQuestions.this)
                                        .asBitmap()
                                        .load((imget))
                                        .thumbnail(0.5f)
                                        .apply(new RequestOptions()
                                                .override(200, 200).centerCrop()
                                                .placeholder(R.drawable.default_ques_icon)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                                        .into(new BitmapImageViewTarget(holder.image) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                RoundedBitmapDrawable circularBitmapDrawable =
                                                        RoundedBitmapDrawableFactory.create(FollowQuestions.this.getResources(), resource);
                                                circularBitmapDrawable.setCornerRadius(12.0f);
                                                holder.image.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });

                                // number of further images beyond the one shown
                                index = j - 1;
                            }
                        }

                        if (index == 0) {
                            holder.img_count.setVisibility(View.GONE);
                        } else {
                            holder.img_count.setVisibility(View.VISIBLE);
                            holder.img_count.setText("+" + index);
                        }
                    } else {
                        Spanned result = Html.fromHtml(res[i] + "\n", this, null);
                        holder.qstnName.append("\n" + result);
                    }
                }
                holder.qstnName.setText(adjestHTMLContain(queListFollowing.getQuestions()));

            }
            String date = queListFollowing.getAskedOn();
            // askedOn is parsed with this pattern and rewritten with sdf for display.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            try {
                createdDate = fmt.parse(date);
                String dt = sdf.format(createdDate);
                holder.date.setText(" Asked On " + dt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The listener captures this row's question; the position is only passed on so the
            // retry dialog can resend the same call.
            holder.unFollowQstn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeUnFollowQuestions(queListFollowing.getQuestionID(), position);
                }
            });
            // Opens the answers screen for this question, with an extra marking that it was opened
            // from this list.
            holder.mainLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FollowQuestions.this, AnswersList.class);
                    intent.putExtra("QuestionId", queListFollowing.getQuestionID());
                    intent.putExtra("FromWhere", "FromFollowQstn");
                    startActivity(intent);
                }
            });
        }
        /**
         * Parses the HTML with Jsoup and returns the text of the body element without tags. For
         * example, a paragraph with a bold word inside gives the words joined by single spaces.
         */
        public String adjestHTMLContain(String htmltext) {
            String formatedPara = "";
            Document document = Jsoup.parse(htmltext);
            Elements paratext = document.select("body");
            for (Element div : paratext) {
                formatedPara = div.text();
            }
            return formatedPara;
        }

        @Override
        public int getItemCount() {
            return queListFollowings.size();
        }

        /**
         * Returns the index of the first row whose id equals questionID, or -1; Objects.equals
         * lets either id be null.
         */
        private int indexOfQuestion(String questionID) {
            for (int i = 0; i < queListFollowings.size(); i++) {
                if (Objects.equals(questionID, queListFollowings.get(i).getQuestionID())) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns the last slash-separated segment minus its first three characters. For example,
         * a/b/xyzpic.png gives pic.png; a last segment shorter than three characters throws.
         */
        private String getFileFromPath(String path) {
            final String FILENAME_SEPARATOR = "/";
            String ary[] = path.split(FILENAME_SEPARATOR);
            String path2 = ary[ary.length - 1];
            return path2.substring(3);
        }

        /**
         * Null or empty input gives an empty string; otherwise the last character is cut, so abc
         * gives ab.
         */
        public String removeLastCharacter(String str) {
            String result = "";
            if ((str != null) && (str.length() > 0)) {
                result = str.substring(0, str.length() - 1);
            }
            return result;
        }
        /**
         * Null or empty input gives an empty string; otherwise it returns the text before the
         * first space, so a.png b gives a.png.
         */
        public String removeLastCharacterDocType(String str) {
            String result = "";
            if ((str != null) && (str.length() > 0)) {
                String[] whitespace = str.split(" ");
                result = whitespace[0];
            }
            return result;
        }


        /**
         * Looks up each row view once per holder so binds can reuse them.
         */
        public class FollowQstnHolder extends RecyclerView.ViewHolder {
            TextView qstnName, unFollowQstn,date,img_count;
            RelativeLayout mainLyt,imageLyt;
            ImageView  image;

            public FollowQstnHolder(@NonNull View itemView) {
                super(itemView);
                qstnName = itemView.findViewById(R.id.qstn_name);
                date=itemView.findViewById(R.id.date);
                unFollowQstn = itemView.findViewById(R.id.unfollow_question);
                mainLyt = itemView.findViewById(R.id.follow_qstn_rlty);

                imageLyt = itemView.findViewById(R.id.image_qstn);
                 img_count = itemView.findViewById(R.id.countimage);
                image=(ImageView) itemView.findViewById(R.id.detailimage);

            }
        }

        /**
         * No drawable is supplied for any image source met while parsing.
         */
        @Override
        public Drawable getDrawable(String source) {
            return null;
        }

        /**
         * Sends the unfollow request for one question, re-reading the user id from shared
         * preferences. When offline it shows a snackbar rather than a retry dialog.
         */
        private void makeUnFollowQuestions(final String questionID, final int position) {
            String userID = MyUtility.gimmeUserDataFromSharedPref(FollowQuestions.this).getControlsData().getLsv_userdetails().getUserID();

            if (getApplicationContext() != null) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(FollowQuestions.this);
                            progressDialog.setMessage("Please Wait");
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                        }
                        progressDialog.show();

                        Call<ResponseBody> call = RetrofitClientInstance.getRetrofitInstance()
                                .create(GetDataService.class)
                                .doUnFollowQuestions("application/json", userID, questionID);

                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.body() != null) {
                                    // The reply body itself is not read; any body counts as
                                    // success.
                                    progressDialog.dismiss();
                                    // The row is looked up by question id when the reply arrives.
                                    int current = indexOfQuestion(questionID);
                                    // If the id is no longer in the list, for example after two
                                    // taps on the same row both succeed, nothing is removed.
                                    if (current != -1) {
                                        queListFollowings.remove(current);
                                        // notifyDataSetChanged also rebinds every row, so the
                                        // click listeners pick up the shifted positions.
                                        notifyItemRemoved(current);
                                        notifyDataSetChanged();
                                    }
                                } else if (response.errorBody() != null) {
                                    progressDialog.dismiss();
                                    try {
                                        // The error body text is shown as a toast; if reading it
                                        // fails, the stack trace is only printed.
                                        MyUtility.gimmeToastMessage(FollowQuestions.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // Dismissed before either branch so the dialog never stays up
                                // after a failure.
                                progressDialog.dismiss();
                                if (t.toString().contains("java.net.SocketTimeoutException")) {
                                    // A timeout asks whether to resend the same unfollow request.
                                    // Timeouts are detected by matching the exception class name
                                    // in the throwable's string.
                                    new AlertDialog.Builder(FollowQuestions.this)
                                            .setTitle("retry")
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    makeUnFollowQuestions(questionID, position);
                                                }
                                            })
                                            .setNegativeButton("No", null).show();
                                } else {
                                    // Any non-timeout failure shows the throwable's text through
                                    // MyUtility without offering a retry.
                                    MyUtility.gimmeToastMessage(FollowQuestions.this, t.toString());
                                }

                            }
                        });
                    } else {
                        // Uses the activity's root layout as the snackbar anchor with the shared
                        // no-internet string.
                        MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
                    }
                }
            }
        }
    }
}
