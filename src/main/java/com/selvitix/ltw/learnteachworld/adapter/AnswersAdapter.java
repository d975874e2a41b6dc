/*
 * Binds each answer row of a RecyclerView from the list passed to the constructor: author name,
 * role, rounded thumbnail, HTML answer body in a WebView, formatted date, school and up-vote
 * count. While binding, it scans the answer HTML for image tags and collects thumbnail links,
 * which a tap on the WebView (but not a drag) sends to the image viewer. Up-vote and report clicks
 * read the signed-in user's ID from shared preferences and send Retrofit requests. Their callbacks
 * dismiss the loader stored in a field and show server messages as toasts. A successful up-vote
 * writes the new count back into the list so later binds show it.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.AnswersList;
import com.selvitix.ltw.learnteachworld.MyGroup.ImageViewerActivity;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.retrofitService.modelClasses.AnswersModelList;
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
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class AnswersAdapter extends RecyclerView.Adapter<AnswersAdapter.AnswersHolder> implements View.OnTouchListener,
        Handler.Callback {
    /**
     * Message codes that handleMessage matches on message.what; a message with any other code is
     * left unhandled because handleMessage returns false for it.
     */
    private static final int CLICK_ON_WEBVIEW = 1;
    private static final int CLICK_ON_URL = 2;
    /**
     * Output pattern for the answer date, shared by every row; the English locale keeps month
     * abbreviations the same whatever the device language is.
     */
    static String dateformat = "MMM dd, yyyy";
    static SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
    /**
     * Holds the date parsed by the most recent bind; only onBindViewHolder writes it.
     */
    Date createdDate;
    /**
     * Loader returned by MyUtility.showLoader; each request replaces it, and the callbacks dismiss
     * whichever loader the field holds when the response arrives.
     */
    Dialog progressBar;
    /**
     * Signed-in user's ID, written by the down-vote click just before reportDialog runs, so the
     * report request sends the current user.
     */
    String userId = "";
    private WebViewClient webviewclient;
    /* Receives the click messages sent by the WebView client */
    private final Handler handler = new Handler(this);
    /**
     * Set when a link click is handled and never cleared in this class, so after the first link
     * click the WebView-click toast stays silent.
     */
    boolean donext = false;
    /**
     * Holds the caller's list by reference, so the up-vote callback's count updates land in the
     * same list the caller holds.
     */
    private ArrayList<AnswersModelList.ListAnswers> listAnswers;
    private Context context;

    /**
     * The AnswersList instance serves as the Context for inflation, Glide, dialogs, toasts and
     * starting activities.
     */
    public AnswersAdapter(AnswersList answersList, ArrayList<AnswersModelList.ListAnswers> listAnswerList) {
        this.context = answersList;
        this.listAnswers = listAnswerList;
    }

    @NonNull
    @Override
    public AnswersHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passes false so the inflater does not attach the row, because the RecyclerView adds the
        // view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_answers_adapter, viewGroup,
                false);
        return new AnswersHolder(view);
    }

    // Shows whether the URL or the WebView itself was clicked
    @Override
    public boolean handleMessage(Message message) {
        if (message.what == CLICK_ON_URL) {
            Toast.makeText(context, "URL is clicked", Toast.LENGTH_SHORT).show();
            donext = true;
            return true;
        } else if (message.what == CLICK_ON_WEBVIEW) {
            if (!donext)
                Toast.makeText(context, "WebView is clicked", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final AnswersHolder answersHolder, final int position) {
        // answers and answersModelList below are the same element; the click listeners capture
        // them when the row is bound.
        final AnswersModelList.ListAnswers answers = listAnswers.get(position);

        // Thumbnail links found in this answer's HTML; the touch listener below captures this list
        // and hands it to the image viewer.
        ArrayList ImageLinks = new ArrayList();
        answersHolder.answerUserName.
                setText(answers.getFirstName());

        final AnswersModelList.ListAnswers answersModelList = listAnswers.get(position);

        // Codes 1, 2 and 3 map to Student, Parent and Teacher; any other code sets no text, so a
        // recycled row keeps the label it showed before.
        int personType = answers.getPersonType();
        if (personType == 1) {
            answersHolder.answerUserPersonType.setText("Student");
        } else if (personType == 3) {
            answersHolder.answerUserPersonType.setText("Teacher");
        } else if (personType == 2) {
            answersHolder.answerUserPersonType.setText("Parent");
        }

        ///*************** Answered Profile Image *****************
        String askedProfileImgUrl = answers.getProfileURL().replace
                ("/actualimages/", "/thumbnails/" + "sm-");
        // Rewrites the '/actualimages/' path segment to '/thumbnails/sm-' to fetch the small
        // image, then decodes it as a 200x200 center-cropped bitmap, with the avatar placeholder
        // shown until it arrives and a half-size thumbnail request first.
        Glide.with(context)
                .asBitmap()
                .load(askedProfileImgUrl)
                .thumbnail(0.5f)
                .apply(new RequestOptions().override(200, 200)
                        .centerCrop().placeholder(R.drawable.profileavatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop())
                .into(new BitmapImageViewTarget(answersHolder.answeredProfile) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Wraps the bitmap so it is drawn with corners rounded at a 12-pixel
                        // radius instead of square.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(12);
                        answersHolder.answeredProfile.setImageDrawable(circularBitmapDrawable);
                    }
                });

        ///*************** Load Answer Text *****************
        String description = answers.getAnswers();
        // With null base and history URLs, the answer string is rendered directly as UTF-8 HTML.
        answersHolder.answersText.loadDataWithBaseURL(null,
                description, "text/html", "utf-8",
                null);

        // Chooses how image links are pulled out: answers that do not start with a doctype, head
        // or paragraph tag keep only images whose piece contains MyUtility.BLOB_URL, while the
        // other branch keeps every piece that has a src.
        if (!description.startsWith("<!DOCTYPE ") && !description.startsWith("<head>")
                && !description.startsWith("<p ")) {
            // Splits at '</p>' into paragraphs; each paragraph holding '<img src' is split again
            // at '<img', so every piece after the first starts with that tag's attributes.
            String[] fulldata = answers.getAnswers().split("</p>");
            List<String> imgQArr = Arrays.asList(fulldata);
            for (int j = 0; j < imgQArr.size(); j++) {
                if (fulldata[j].contains("<img src")) {
                    String imgData = fulldata[j];
                    String[] imgArr = imgData.split("<img");
                    for (int k = 0; k < imgArr.length; k++) {
                        if (imgArr[k].contains("src")) {
                            String imgLinks = "";
                            if (imgArr[k].contains(MyUtility.BLOB_URL)) {
                                int lastCharPos = imgArr[k].indexOf('>');
                                // Skips the five characters before the value: for the piece '
                                // src="p.png">' the '>' sits at index 12, so this takes indices 5
                                // to 11 and gives '"p.png"' with its quotes. The MyUtility calls
                                // then build the link under BLOB_URL with the '/thumbnails/md-'
                                // prefix.
                                imgLinks = imgArr[k].substring(5, lastCharPos);
                                ImageLinks.add(MyUtility.removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-" +
                                        MyUtility.getFileFromPath(
                                                MyUtility.removeLastCharacter(imgLinks))));
                            }
                        }
                    }
                }
            }
        } else {
            String[] fulldata = answers.getAnswers().split("</p>");
            List<String> imgQArr = Arrays.asList(fulldata);
            for (int j = 0; j < imgQArr.size(); j++) {
                if (fulldata[j].contains("<img src")) {
                    String imgData = fulldata[j];
                    String[] imgArr = imgData.split("<img");
                    for (int k = 0; k < imgArr.length; k++) {
                        if (imgArr[k].contains("src")) {
                            // Same cut at index 5 as the first branch, but done for every piece
                            // containing 'src' whatever its host, with removeLastCharacterDocType
                            // applied before the thumbnail link is built.
                            String img = imgArr[k];
                            int indexOf = img.indexOf('>');
                            String imgsArr = img.substring(5, indexOf);
                            String imgPictureURL = MyUtility.removeLastCharacterDocType(imgsArr);
                            String thumbnailUrl2 = MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(imgPictureURL);
                            ImageLinks.add(MyUtility.removeLastCharacter(thumbnailUrl2));
                        }
                    }
                }
            }
        }
        ///*************** WebView Click *****************
        webviewclient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // inform the handler that the click is on URL
                handler.sendEmptyMessage(CLICK_ON_URL);
                answersHolder.answersText.setOnTouchListener(null);
                answersHolder.answersText.setOnClickListener(null);
                return false;
            }
        };
        ///*************** Date Conversion to Simple format *****************
        String date = answers.getAnswerDate();
        // Parses the server timestamp (no zone, no fractional seconds) and reformats it with the
        // shared sdf as month abbreviation, day, comma and year; on a ParseException the date view
        // keeps its previous text, which on a recycled holder is another row's date.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            createdDate = inputFormat.parse(date);
            String outputDate = sdf.format(createdDate);
            answersHolder.answeredOnDate.setText(outputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ///*************** Set School Name *****************
        answersHolder.answerUserSchool.setText(answers.getSchool());
        ///*************** Set UpVote Txv Count *****************
        final int upvoteCount = Integer.parseInt(answers.getUpVote());
        // upvoteCount is parsed from the string count and is also captured by the up-vote click as
        // the base for the +1 display.
        if (upvoteCount == 0) {
            answersHolder.upvoteTxv.setText("");
        } else {
            answersHolder.upvoteTxv.setText(String.valueOf(upvoteCount));
        }
        ///*************** Answered Profile Click *****************
        answersHolder.answeredProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the author's profile; 'FromWhere' tells UserInfoActivity the call came
                // from the answer list, and the author's ID travels in 'AnswerUserId'.
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("FromWhere", "FromAnswersList");
                intent.putExtra("AnswerUserId", answers.getAUserID());
                context.startActivity(intent);
            }
        });

        ///*************** Set UpVote *****************
        String up_vote = answers.getUpVote();
        // Runs after the block above and sets the same view again, so the label finally shows the
        // raw string, with '0' for a zero count.
        if (up_vote.equals("0")) {
            String down_vote = "0";
            answersHolder.upvoteTxv.setText(down_vote);
        } else {
            answersHolder.upvoteTxv.setText(up_vote);
        }

        ///*************** Loading Webview *****************
        answersHolder.answersText.setOnTouchListener(new View.OnTouchListener() {
            // Indicates that the user hasn't touched the screen yet.
            static final int FINGER_RELEASED = 0;
            // Indicates that the user is touching the screen.
            static final int FINGER_TOUCHED = 1;
            // Indicates that the user is touching the screen and then dragging.
            static final int FINGER_DRAGGING = 2;
            // Indicates an unexpected sequence of touch events.
            static final int FINGER_UNDEFINED = 3;
            // Holds the current finger state; the default is FINGER_RELEASED.
            private int fingerState = FINGER_RELEASED;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tracks one gesture: a DOWN while released becomes touched, any MOVE after that
                // becomes dragging, and an UP ends the gesture. A second DOWN before UP, or any
                // other action such as a cancel, marks the state undefined.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (fingerState == FINGER_RELEASED) fingerState = FINGER_TOUCHED;
                        else fingerState = FINGER_UNDEFINED;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Any UP that did not end a drag counts as a tap, including one that ends
                        // an undefined sequence; a tap opens the viewer only when this answer
                        // yielded at least one image link.
                        if (fingerState != FINGER_DRAGGING) {
                            fingerState = FINGER_RELEASED;
                            if (ImageLinks.size() > 0) {
                                Intent intent = new Intent(context,
                                        ImageViewerActivity.class);
                                // Send the image links to the viewer
                                intent.putStringArrayListExtra("imageList", ImageLinks);
                                intent.putExtra("isHtmlImages", true);
                                // Position 0 makes the viewer start at the first link in the list.
                                intent.putExtra("position", 0);
                                // and then startActivity
                                context.startActivity(intent);
                            }
                        } else if (fingerState == FINGER_DRAGGING)
                            fingerState = FINGER_RELEASED;
                        else fingerState = FINGER_UNDEFINED;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (fingerState == FINGER_TOUCHED || fingerState == FINGER_DRAGGING)
                            fingerState = FINGER_DRAGGING;
                        else fingerState = FINGER_UNDEFINED;
                        break;
                    default:
                        fingerState = FINGER_UNDEFINED;
                }
                // Returns false so the WebView still receives every event and can scroll and
                // follow links as usual.
                return false;
            }
        });

        ///*************** UpVote *****************
        answersHolder.answersUpVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //************** User's Detail **************
                String userId = MyUtility.gimmeUserDataFromSharedPref(context)
                        .getControlsData().getLsv_userdetails().getUserID();
                // Compares the answer's author ID with the signed-in user's ID and refuses self
                // up-votes with a toast; otherwise the request goes out with the count captured at
                // bind time.
                if (answers.getAUserID().equals(userId)) {
                    MyUtility.gimmeToastMessage(context, "You can't upvote for your answer");
                } else {
                    String answerId = answers.getAnswerID();
                    sendRequestToServerForUpVote(answersHolder, answerId, userId, upvoteCount);
                }
            }
        });

        ///*************** DownVote *****************
        answersHolder.answersDownVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //************** Here we have to use User's ID using Shared Preference **************
                userId = MyUtility.gimmeUserDataFromSharedPref(context)
                        .getControlsData().getLsv_userdetails().getUserID();
                // The author of the answer gets the information dialog instead of the report
                // dialog.
                if (answersModelList.getAUserID().equals(userId)) {
                    notReportDialog();
                } else {
                    reportDialog(listAnswers.get(position).getAnswerID());
                }
            }
        });
    }

    /**
     * Posts the report for this answer and user, with a loader shown until Retrofit calls back. A
     * body or an error body is read as a string, passed through MyUtility.giveErrorMessage and
     * shown as a toast; an IOException while reading is only printed.
     */
    private void sendRequestToServerForReportOffensiveAnswer(String ansId, String userId) {
        progressBar = MyUtility.showLoader(context);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseBody> myCall = service.ReportOffensiveAnswer("application/json", ansId, userId);
        myCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if ((response.body()) != null) {
                    progressBar.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage
                                (Objects.requireNonNull(response.body()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if ((response.errorBody()) != null) {
                    progressBar.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage
                                (Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.dismiss();
                // Timeouts end without a toast, detected by the exception's text; any other
                // failure is shown as its toString.
                if (!t.toString().contains("java.net.SocketTimeoutException"))
                    MyUtility.gimmeToastMessage(context, t.toString());
            }
        });
    }

    // Method to Report on offensive Answer
    private void reportDialog(final String ansId) {
        // Outside touches are ignored below, so the dialog stays until OK or Cancel is pressed; OK
        // sends the report with the userId field and closes the dialog without waiting for the
        // response.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_offensive);
        Button btnOk = dialog.findViewById(R.id.ok_report);
        Button btnCancel = dialog.findViewById(R.id.cancel_report);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequestToServerForReportOffensiveAnswer(ansId, userId);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void notReportDialog() {
        // Unlike the report dialog, this one also closes on a touch outside it, not only on its
        // cancel button.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.notreport_dialog);
        Button btnCancel = dialog.findViewById(R.id.cancel_not_report);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Follows the same request pattern as the report, but a success updates the row in place: with
     * upvoteCount 4, the label becomes '5 ' and the up-vote button stops taking clicks.
     */
    private void sendRequestToServerForUpVote(final AnswersHolder answersHolder, String answerId,
                                              String userId, final int upvoteCount) {
        progressBar = MyUtility.showLoader(context);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseBody> call = service.doUpVoteInAnswers("application/json", answerId, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if ((response.body()) != null) {
                    progressBar.dismiss();
                    answersHolder.upvoteTxv.setText((upvoteCount + 1) + " ");
                    answersHolder.answersUpVote.setClickable(false);
                    // the row keeps the new count when it is bound again
                    for (AnswersModelList.ListAnswers row : listAnswers) {
                        // Every row with this answer ID stores the new count as a string, so a
                        // later bind parses 5 from it and uses 5 as its next base.
                        if (row.getAnswerID().equals(answerId)) row.setUpVote(String.valueOf(upvoteCount + 1));
                    }
                } else if ((response.errorBody()) != null) {
                    progressBar.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage
                                (Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.dismiss();
                if (!t.toString().contains("java.net.SocketTimeoutException"))
                    MyUtility.gimmeToastMessage(context, t.toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list given to the constructor; this class never adds or removes
        // rows.
        return listAnswers.size();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Holds one row's views, looked up once when the row is inflated so every later bind reuses
     * them.
     */
    public class AnswersHolder extends RecyclerView.ViewHolder {
        TextView answeredOnDate, answerUserName, answerUserSchool, answerUserPersonType, upvoteTxv, downVoteTxv;
        ImageView answerImg, answeredProfile;
        WebView answersText;
        LinearLayout answersUpVote, answersDownVote;
        ProgressBar progressBar;

        public AnswersHolder(@NonNull View itemView) {
            super(itemView);
            answeredOnDate = itemView.findViewById(R.id.createddate_txv_answers_adapter);
            answerUserName = itemView.findViewById(R.id.profileusername_txv_adapter_answers);
            answerUserSchool = itemView.findViewById(R.id.school_name_answers_adapter);
            answerUserPersonType = itemView.findViewById(R.id.person_type_answers_adapter);
            answeredProfile = itemView.findViewById(R.id.profile_img_answers_adapter);
            answersText = itemView.findViewById(R.id.answer_txv_adapter_answers);
            answersUpVote = itemView.findViewById(R.id.answers_upvote);
            answersDownVote = itemView.findViewById(R.id.answers_downvote);
            upvoteTxv = itemView.findViewById(R.id.upvote_answers_txv);
            downVoteTxv = itemView.findViewById(R.id.downvote_answers_txv);
            progressBar = itemView.findViewById(R.id.progress_bar);
        }
    }
}
