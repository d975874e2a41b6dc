/*
 * Binds question cards for a RecyclerView feed. Each item's question HTML becomes plain text, its
 * first embedded image becomes a thumbnail with a "+n" badge when there are more, and the poster's
 * avatar, subject, tag, date, points, views and votes fill the card. The from value given at
 * construction decides whether the answer preview and the up-vote control appear. Taps open the
 * answers, liked-users or profile screens, send an up-vote through Retrofit, or open a dialog that
 * posts an offensive-content report. The click handlers fill the shared userId field from stored
 * user data before the vote and report calls read it, and progressBar holds the loader of the
 * latest request.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.selvitix.ltw.learnteachworld.LikedUsersActivity;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.retrofitService.modelClasses.HomeModel.HomeQuesAnswersData;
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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter over the caller's list. The same ArrayList is read on every bind and changed in place
 * after a successful up-vote, so the caller sees the new count too. The adapter is also the
 * Html.ImageGetter passed to its own Html.fromHtml calls.
 */
public class HomeQuestionAdapter extends RecyclerView.Adapter<HomeQuestionAdapter.HomeQuestionHolder> implements Html.ImageGetter {
    Context context;
    /**
     * Scratch field shared by every bind; it holds only the last creation date that parsed
     * successfully.
     */
    Date createdDate;
    /**
     * Each network call replaces this, so a callback dismisses whichever loader was shown most
     * recently.
     */
    Dialog progressBar;
    ArrayList<HomeQuesAnswersData> homeLists;
    /**
     * userId starts empty and is filled from stored user data inside the up-vote and down-vote
     * click handlers; the request methods read the field rather than a parameter, so it must be
     * set before they run.
     */
    String from, userId = "";
    static String dateformat = "MMM dd, yyyy";
    /**
     * Shared by all instances; prints a parsed date as English month abbreviation, two-digit day
     * and four-digit year, whatever the device locale.
     */
    static SimpleDateFormat  sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);

    /**
     * from is compared with equalsIgnoreCase on every bind, so it must not be null; only "first",
     * in any case, shows the answer section and up-vote.
     */
    public HomeQuestionAdapter(Context context, ArrayList<HomeQuesAnswersData> homeList, String from) {
        this.context = context;
        this.homeLists = homeList;
        this.from = from;
    }

    @NonNull
    @Override
    public HomeQuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_home_question_adapter, parent, false);
        return new HomeQuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeQuestionHolder holder, int position) {
        HomeQuesAnswersData homeQuesAnswersData = homeLists.get(position);

        // All three are set visible first because holders are recycled and an earlier bind may
        // have hidden them.
        if (from.equalsIgnoreCase("first")) {
            holder.answrLyt.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
            holder.upVote.setVisibility(View.VISIBLE);

            // A null or empty answer hides the answer layout and divider, while the up-vote stays
            // visible.
            if (homeQuesAnswersData.getAnswers() == null || homeQuesAnswersData.getAnswers().equalsIgnoreCase("")) {
                holder.answrLyt.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
            }
            else {
                holder.answrLyt.setVisibility(View.VISIBLE);
                holder.view.setVisibility(View.VISIBLE);

                String content = homeQuesAnswersData.getAnswers();
                // Content opening with a doctype, a head tag or a p tag with attributes skips the
                // paragraph loop; both branches end by showing the answer as plain text from
                // adjestHTMLContain.
                if (!content.startsWith("<!DOCTYPE ") && !content.startsWith("<head>") && !content.startsWith("<p ")) {
                    String[]   _text =  homeQuesAnswersData.getAnswers().split("</p>");
                    List<String> list = Arrays.asList(_text);
                    for (int i = 0; i < list.size(); i ++) {
                        // Paragraphs that contain an image are left out of the appended text.
                        if (!_text[i].contains("<img src")) {
                            Spanned sp = Html.fromHtml(_text[i] + "\n", this, null);
                            holder.answerTxv.append("\n" + sp);
                        }
                    }
                    holder.answerTxv.setText(adjestHTMLContain(homeQuesAnswersData.getAnswers()));
                }
                else {
                    holder.answerTxv.setText(adjestHTMLContain(homeQuesAnswersData.getAnswers()));
                }
            }
        }
        else {
            holder.answrLyt.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);
            holder.upVote.setVisibility(View.GONE);
        }

        // Leading and trailing spaces of the subject are dropped before display.
        holder.subjectTypeTxv.setText(homeQuesAnswersData.getSubjectName().trim());

        // A value of 15 shows as "15 Points"; bold is applied on top of the view's current font
        // family.
        holder.answerPoints.setText(homeQuesAnswersData.getAnswerPoints() + " Points");
        holder.answerPoints.setTypeface(holder.answerPoints.getTypeface(), Typeface.BOLD);

        holder.nameTxv.setText(homeQuesAnswersData.getFirstName());
        holder.schoolTxv.setText(homeQuesAnswersData.getSchools());

        String type = homeQuesAnswersData.getPersonType();

        // Codes "1", "2" and "3" map to Student, Parent and Teacher; any other value leaves the
        // TextView with its layout text or with the text from a previous bind.
        if (type.equalsIgnoreCase("1"))
            holder.personTypeTxv.setText("Student");

        else if (type.equalsIgnoreCase("2"))
            holder.personTypeTxv.setText("Parent");

        else if (type.equalsIgnoreCase("3"))
            holder.personTypeTxv.setText("Teacher");

        String imageUrl = homeQuesAnswersData.getProfileURL();
        // Swaps the full-size path for the small thumbnail, so ".../actualimages/a.png" becomes
        // ".../thumbnails/sm-a.png"; a URL without that segment loads unchanged.
        imageUrl = imageUrl.replace("/actualimages/", "/thumbnails/sm-");

        // Glide first shows a half-size thumbnail, crops to 200x200, caches both source and
        // transformed images, and keeps the avatar placeholder until the bitmap arrives.
        Glide
                .with(context)
                .asBitmap()
                .load(imageUrl)
                .thumbnail(0.5f)
                .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL))
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.profileImg) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Radius 12 px gives rounded corners rather than a full circle.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(12);
                        holder.profileImg.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // Reset on each bind because a recycled holder may still show the previous row's image and
        // badge; only the image branch below turns the layout back on.
        holder.imageLyt.setVisibility(View.GONE);
        holder.img_count.setVisibility(View.VISIBLE);
        String content = homeQuesAnswersData.getQuestions();
        // Same prefix test as for answers. Plain-style HTML cuts the image path with
        // removeLastCharacter, and the other branch uses removeLastCharacterDocType.
        if (!content.startsWith("<!DOCTYPE ") && !content.startsWith("<head>") && !content.startsWith("<p ")) {
            String[]   _text1 =  homeQuesAnswersData.getQuestions().split("</p>");
            List<String> list1 = Arrays.asList(_text1);
            int m = 0;
            for (int i = 0; i < list1.size(); i++) {
                if (_text1 [i].contains("<img src")) {
                    // The whole question is split, not just this paragraph, so "<p>a</p><img
                    // src=x><img src=y>" gives three chunks, with chunk 0 holding the text before
                    // the first image.
                    String[] imageSplit = content.split("<img");
                    for (int j = 0; j < imageSplit.length; j++) {
                        if (imageSplit[j].contains("src")) {
                            // Always reads chunk 1, the first image: the characters from index 5
                            // up to the first '>' in that chunk, which hold the source path.
                            String replace = imageSplit[1].substring(5, imageSplit[1].indexOf('>'));
                            String sub = MyUtility.getFileFromPath(MyUtility.removeLastCharacter(replace));
                            // The file name gets an "md-" prefix and is placed under BLOB_URL's
                            // thumbnails folder.
                            String img = "md-"+sub;
                            String f_img = MyUtility.BLOB_URL + "/thumbnails/"+img;
                            String imageUrl1 = MyUtility.removeLastCharacter(f_img);
                            holder.imageLyt.setVisibility(View.VISIBLE);
                            Glide
                                    .with(context)
                                    .asBitmap()
                                    .load(imageUrl1)
                                    .thumbnail(0.5f)
                                    .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.default_ques_icon).diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .centerCrop()
                                    .into(new BitmapImageViewTarget(holder.image) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                            circularBitmapDrawable.setCornerRadius(12);
                                            holder.image.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                            // m ends as the index of the last chunk containing "src", minus one.
                            // With two images, chunks 1 and 2 match, so m = 1 and the badge reads
                            // "+1".
                            m = j - 1;
                        }
                    }
                    // With a single image m stays 0, so the badge is hidden.
                    if (m == 0)
                        holder.img_count.setVisibility(View.GONE);
                    else
                        holder.img_count.setText("+"+m);
                }
                else {
                    Spanned sp = Html.fromHtml(_text1[i] + "\n", this, null);
                    holder.questionTxv.append("\n" + sp);
                }
            }
            // The final text is the body text of the whole question from Jsoup, so tags are
            // stripped and images never appear in it.
            holder.questionTxv.setText(adjestHTMLContain(homeQuesAnswersData.getQuestions()));
        }
        else {
            // Same flow as the branch above, except that the image path goes through
            // removeLastCharacterDocType.
            String[]   _text1 =  homeQuesAnswersData.getQuestions().split("</p>");
            List<String> list1 = Arrays.asList(_text1);
            int m = 0;
            for (int i = 0; i < list1.size(); i++) {
                if (_text1 [i].contains("<img src")) {
                    String[] imageSplit = content.split("<img");
                    for (int j = 0; j < imageSplit.length; j++) {
                        if (imageSplit[j].contains("src")) {
                            String replace = imageSplit[1].substring(5, imageSplit[1].indexOf('>'));
                            String sub = MyUtility.getFileFromPath(MyUtility.removeLastCharacterDocType(replace));
                            String img = "md-"+sub;
                            String f_img = MyUtility.BLOB_URL + "/thumbnails/"+img;
                            String imageUrl1 = MyUtility.removeLastCharacter(f_img);
                            holder.imageLyt.setVisibility(View.VISIBLE);
                            Glide
                                    .with(context)
                                    .asBitmap()
                                    .load(imageUrl1)
                                    .thumbnail(0.5f)
                                    .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.default_ques_icon).diskCacheStrategy(DiskCacheStrategy.ALL))
                                    .centerCrop()
                                    .into(new BitmapImageViewTarget(holder.image) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                            circularBitmapDrawable.setCornerRadius(12);
                                            holder.image.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                            m = j - 1;
                        }
                    }
                    if (m == 0)
                        holder.img_count.setVisibility(View.GONE);
                    else
                        holder.img_count.setText("+"+m);
                }
                else {
                    Spanned sp = Html.fromHtml(_text1[i] + "\n", this, null);
                    holder.questionTxv.append("\n" + sp);
                }
            }
            holder.questionTxv.setText(adjestHTMLContain(homeQuesAnswersData.getQuestions()));
        }

        String dateTime = homeQuesAnswersData.getCreateDate();
        // Expects a timestamp shaped like yyyy-MM-dd'T'HH:mm:ss with no zone. parse ignores
        // trailing text such as fractional seconds, while a shorter or differently shaped value
        // throws ParseException, which is only logged and leaves createdTxv as it was.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            createdDate = df.parse(dateTime);
            String convertedDate= sdf.format(createdDate);
            holder.createdTxv.setText(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // tags longer than 7 characters are shortened
        if (homeQuesAnswersData.getTags().length() <= 7)
            holder.classTxv.setText(homeQuesAnswersData.getTags());
        else {
            // "Grade 10 Math" has 13 characters and becomes "Grade 1.."; a tag of exactly 7
            // characters is shown whole.
            String tagss = homeQuesAnswersData.getTags().substring(0, 7) + "..";
            holder.classTxv.setText(tagss);
        }

        // questionLayout, answrLyt and qnlist all open the answers list with the question id and
        // the "FromHome" marker.
        holder.questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnswersList.class);
                intent.putExtra("QuestionId", homeQuesAnswersData.getQuestionID());
                intent.putExtra("FromWhere", "FromHome");

                context.startActivity(intent);
            }
        });

        holder.answrLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnswersList.class);
                intent.putExtra("QuestionId", homeQuesAnswersData.getQuestionID());
                intent.putExtra("FromWhere", "FromHome");

                context.startActivity(intent);
            }
        });

        holder.commentText.setText(String.valueOf(homeQuesAnswersData.getCommentsCount()));


        // Parsed once per bind; the up-vote handler and request capture this value, so a success
        // shows it plus one. A non-numeric value throws NumberFormatException during bind.
        int countUpVote = Integer.parseInt(homeQuesAnswersData.getUpVote());

        holder.upVoteText.setText(homeQuesAnswersData.getUpVote());


        holder.upVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current user is read on each click, not at bind time.
                userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();

                // On your own question the button opens the list of users who liked it, with
                // upDownVote 1, instead of voting.
                if (homeQuesAnswersData.getQuserid().equals(userId)) {
                    Intent intent = new Intent(context, LikedUsersActivity.class);
                    intent.putExtra("QuestionId",homeQuesAnswersData.getQuestionID());
                    intent.putExtra("upDownVote", 1);
                    intent.putExtra("FromWhere", "FromHome");

                    context.startActivity(intent);
                }
                else {
                    String qstnId = homeQuesAnswersData.getQuestionID();
                    sendRequestToServerForUpVote(holder, countUpVote, qstnId);
                }
            }
        });

        holder.downVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The down-vote control acts as a report button. Your own question gets a dialog
                // that only closes, and anyone else's gets a confirmation that sends a report.
                userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();

                if (homeQuesAnswersData.getQuserid().equals(userId)) {
                    notReportDialog();
                }
                else {
                    reportDialog(homeQuesAnswersData.getQuestionID());
                }
            }
        });

        holder.profileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("q_userId", homeQuesAnswersData.getQuserid());
                intent.putExtra("FromWhere", "FromHome");

                context.startActivity(intent);
            }
        });

        holder.qnlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnswersList.class);
                intent.putExtra("QuestionId", homeQuesAnswersData.getQuestionID());
                intent.putExtra("FromWhere", "FromHome");

                context.startActivity(intent);
            }
        });

        homeQuesAnswersData.getDownVote();
        homeQuesAnswersData.getUpVote();
        String views = homeQuesAnswersData.getNoViews();

        holder.viewsText.setText(views);

        // Rewrites the count from the parsed number, so a value such as "007" shows as "7".
        holder.upVoteText.setText(String.valueOf(countUpVote));
    }

    @Override
    public int getItemCount() {
        return homeLists.size();
    }

    /**
     * Looks up each child view once per inflated row, so binds reuse the references instead of
     * searching the layout again.
     */
    public class HomeQuestionHolder extends RecyclerView.ViewHolder {
        TextView subjectTypeTxv, classTxv, createdTxv, nameTxv, personTypeTxv, schoolTxv, answerPoints;
        TextView upVoteText, downVoteText, commentText, viewsText, questionTxv, answerTxv, img_count;
        LinearLayout upVote, downVote, comments, views, answrLyt;
        RelativeLayout questionLayout, imageLyt, qnlist;
        ImageView profileImg, image;
        View view;

        public HomeQuestionHolder(@NonNull View itemView) {
            super(itemView);

            answerPoints = itemView.findViewById(R.id.answerpoints);
            subjectTypeTxv = itemView.findViewById(R.id.subject_type);
            classTxv = itemView.findViewById(R.id.grade_txv);
            createdTxv = itemView.findViewById(R.id.createddate_txv);
            questionTxv = itemView.findViewById(R.id.question_txv);
            answerTxv = itemView.findViewById(R.id.answr);
            nameTxv = itemView.findViewById(R.id.profileusername_txv);
            schoolTxv = itemView.findViewById(R.id.school_name_home);
            personTypeTxv = itemView.findViewById(R.id.person_type_home);
            profileImg = itemView.findViewById(R.id.profile_img_home);
            questionLayout = itemView.findViewById(R.id.rll1);
            upVote = itemView.findViewById(R.id.upvote);
            downVote = itemView.findViewById(R.id.downvote);
            comments = itemView.findViewById(R.id.comment);
            views = itemView.findViewById(R.id.no_of_views);
            upVoteText = itemView.findViewById(R.id.upvote_text);
            downVoteText = itemView.findViewById(R.id.downvote_text);
            commentText = itemView.findViewById(R.id.comment_text);
            viewsText = itemView.findViewById(R.id.views_text);
            view = itemView.findViewById(R.id.view);
            answrLyt = itemView.findViewById(R.id.ll7);
            imageLyt = itemView.findViewById(R.id.image_qstn);
            img_count = itemView.findViewById(R.id.countimage);
            image = itemView.findViewById(R.id.detailimage);
            qnlist = itemView.findViewById(R.id.activity_home_adapter);
        }
    }

    @Override
    public Drawable getDrawable(String s) {
        return null;
    }
    /**
     * Parses with Jsoup and returns the body's text, with whitespace normalised and blocks
     * separated by spaces: "<p>Hi</p><p>there</p>" gives "Hi there". Jsoup always builds exactly
     * one body, so the loop reads one element; empty input yields "".
     */
    public String adjestHTMLContain(String htmlText) {
        String comment = "";
        Document document = Jsoup.parse(htmlText);
        Elements group = document.select("body");
        for (Element text : group) {
            comment = text.text();
        }
        return comment;
    }
    /**
     * Posts the report with the question and user ids. The reply body or error body goes through
     * giveErrorMessage and is shown as a toast; a timeout closes the loader silently, and any
     * other failure toasts the throwable text.
     */
    private void sendRequestToServerForReportOffensive(String qstnId, String userId) {
        progressBar = MyUtility.showLoader(context);
        GetDataService mAPIService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseBody> call = mAPIService.ReportOffensive("application/json", qstnId, userId);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    progressBar.dismiss();
                    try {
                        // string() reads the whole body, which can be read only once.
                        String apiStatus = Objects.requireNonNull(response.body()).string();
                        MyUtility.gimmeToastMessage(context,  MyUtility.giveErrorMessage(apiStatus));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (response.errorBody() != null) {
                        progressBar.dismiss();
                        try {
                            String errorMsg = Objects.requireNonNull(response.errorBody()).string();
                            MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(errorMsg));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.dismiss();
                if (!t.toString().contains("java.net.SocketTimeoutException")) {
                    MyUtility.gimmeToastMessage(context, t.toString());
                }
            }
        });
    }
    /**
     * On success, shows count + 1 with a trailing space, keeps it in the row's data and stops
     * further clicks on this holder. A
     * timeout sends the same request again with a new loader, and keeps doing so until some other
     * outcome arrives. Any other failure shows the throwable text.
     */
    private void sendRequestToServerForUpVote(HomeQuestionHolder holder, int countUpVote, String qstnId) {
        // The new loader replaces progressBar, so a retry shows a fresh one.
        progressBar = MyUtility.showLoader(context);
        GetDataService mAPIService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // userId here is the field set by the up-vote click just before this call.
        Call<ResponseBody> call = mAPIService.UpVote("application/json", qstnId, userId);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Success is judged only by a non-null body; its contents are not read.
                if (response.body() != null) {
                    progressBar.dismiss();
                    // With a captured count of 4, the text becomes "5 ".
                    holder.upVoteText.setText(String.valueOf(countUpVote + 1) + " ");
                    holder.upVote.setClickable(false);
                    // the row keeps the new count when it is bound again
                    for (HomeQuesAnswersData row : homeLists) {
                        // Every row with the same question id gets the new count, so duplicate
                        // entries stay in step.
                        if (row.getQuestionID().equals(qstnId)) row.setUpVote(String.valueOf(countUpVote + 1));
                    }
                } else {
                    if (response.errorBody() != null) {
                        progressBar.dismiss();
                        try {
                            String errorMsg = Objects.requireNonNull(response.errorBody()).string();
                            MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(errorMsg));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.dismiss();
                // A timeout is detected by the throwable's text containing the exception's class
                // name.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    sendRequestToServerForUpVote(holder, countUpVote, qstnId);
                }
                else {
                    MyUtility.gimmeToastMessage(context, t.toString());
                }
            }

        });
    }
    /**
     * The dialog closes only through OK or Cancel, because outside touches are ignored.
     */
    private void reportDialog(String qstnId) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_offensive);

        Button ok_report = dialog.findViewById(R.id.ok_report);
        Button cancel_report = dialog.findViewById(R.id.cancel_report);

        ok_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //report offensive at server
                sendRequestToServerForReportOffensive(qstnId, userId);
                // The report is sent first, using the userId field set by the down-vote click,
                // then the dialog closes; the request shows its own loader.
                dialog.dismiss();
            }
        });
        cancel_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Used for your own questions. It sends nothing and closes on its button or on an outside
     * touch.
     */
    private void notReportDialog() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.notreport_dialog);

        Button cancell_not_report = dialog.findViewById(R.id.cancel_not_report);

        cancell_not_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
