/*
 * Binds a list of asked questions to RecyclerView cards and wires each card's clicks. For each
 * row, onBindViewHolder reduces the question HTML to plain text with Jsoup and shows the first
 * uploaded image as a rounded Glide thumbnail with a "+N" badge. It also looks up the subject name
 * in the user data kept in shared preferences and formats the author, date, grade and counts. Row,
 * profile, up-vote and down-vote clicks open other activities, show dialogs, or send Retrofit
 * requests whose callbacks update the card or show a toast. The click handlers store userId, and
 * each request stores its loader in progressBar, so later steps read those fields.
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
import com.selvitix.ltw.retrofitService.modelClasses.AskedQuestionsModel;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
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

/**
 * Passed as the Html.ImageGetter to Html.fromHtml; since getDrawable returns null, inline images
 * get no drawable, and the question image is shown only through Glide in the holder's image view.
 */
public class QusestionYoucanAnsAdapter extends RecyclerView.Adapter<QusestionYoucanAnsAdapter.QuestionyoucanAnsHolder> implements Html.ImageGetter {

    /**
     * Stored as given and indexed by adapter position; a successful up-vote also writes the new
     * count back into the matching entries of this list.
     */
    ArrayList<AskedQuestionsModel.AskedQuestionList> askQuestionModelLists;
    Context context;
    /**
     * Overwritten on every bind with the parsed asked-on time, so it only ever holds the date of
     * the row bound most recently.
     */
    Date createdDate;
    /**
     * Output pattern: abbreviated English month name, two-digit day, comma, four-digit year.
     */
    static String dateformat = "MMM dd, yyyy";

    /**
     * Empty until an up-vote or down-vote click reads the signed-in user id from shared
     * preferences; the up-vote request and the report dialog then use this value.
     */
    String userId ="";
    /**
     * Each request replaces this with a new loader, and the callbacks dismiss whatever dialog the
     * field holds when they run.
     */
    Dialog progressBar;

    /**
     * Reassigned from shared preferences on each bind; the list starts empty.
     */
    ArrayList<CategoryList> subjectLists=new ArrayList<>();
    String subjectName="";
    static SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);

    public QusestionYoucanAnsAdapter(Context context, ArrayList<AskedQuestionsModel.AskedQuestionList> askQuestionModelLists) {
        this.context = context;
        this.askQuestionModelLists = askQuestionModelLists;
    }


    @NonNull
    @Override
    public QusestionYoucanAnsAdapter.QuestionyoucanAnsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.question_you_can_answer, parent, false);
        return new QuestionyoucanAnsHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionyoucanAnsHolder holder, final int position) {
        // Declared final so the click listeners created below can capture it.
        final AskedQuestionsModel.AskedQuestionList questionList = askQuestionModelLists.get(position);
        // Hidden first because holders are recycled; only a paragraph containing "<img src" makes
        // the image area visible again for this row.
        holder.imageLyt.setVisibility(View.GONE);


        String qt=questionList.getQuestions();
        // Content that does not start with a doctype, a head tag or a "<p " tag with attributes
        // takes this branch. Here the uploaded image is picked from the first or second <img> tag.
        // The other branch always takes the first tag.
        if(!qt.startsWith("<!DOCTYPE ") && !qt.startsWith("<head>") && !qt.startsWith("<p ")) {
            int count=0;
            // Splitting on "</p>" gives one piece per paragraph. A piece holding "<img src" starts
            // image handling over the whole question, and other pieces are rendered and appended.
            String[] questionlistObj=questionList.getQuestions().split("</p>");
            List<String> questionList2=Arrays.asList(questionlistObj);
            for(int i=0;i<questionList2.size();i++)
            {
                if(questionlistObj[i].contains("<img src")){
                    // The whole question is split, not just this paragraph. Index 0 is the text
                    // before the first tag, and each later piece begins just after one "<img".
                    String[] textImg = qt.split("<img");
                    String img = "";
                    for (int j = 0; j < textImg.length; j++) {
                        String image = textImg[j];
                        // img always comes from a fixed index, so every matching piece reloads the
                        // same URL into the same target. Only the count from the last matching
                        // piece stays.
                        if (image.contains("src")) {
                            // the uploaded image may be the first or the second <img> of the question
                            if (textImg[1].contains(MyUtility.BLOB_URL)) {
                                // Each piece after splitting on "<img" starts right after the tag
                                // name. For ` src="…">`, skipping 5 characters (space, s, r, c, =)
                                // and stopping at '>' keeps the URL together with its quotes. If
                                // the first tag is not from the upload host, textImg[2] is only
                                // read when a second <img> tag exists.
                                img = textImg[1].substring(5, textImg[1].indexOf('>'));
                                // With three <img> tags, the pieces after them are j = 1, 2, 3.
                                // The last gives count = 2, which shows "+2" for the images beyond
                                // the one displayed.
                                count = j - 1;
                            } else if (textImg.length > 2 && textImg[2].contains(MyUtility.BLOB_URL)) {
                                img = textImg[2].substring(5, textImg[2].indexOf('>'));
                                // If the uploaded image is the second tag, three tags end with
                                // count = 3 - 2 = 1, so only the third image is counted.
                                count = j - 2;
                            }

                            String orginalImageUrl = img;
                            // The medium thumbnail address is built under MyUtility.BLOB_URL's
                            // "/thumbnails/md-" path. It uses the file part that
                            // MyUtility.getFileFromPath returns after one character is trimmed
                            // from img, and the joined result is trimmed once more.
                            String photoUrl = MyUtility.removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(MyUtility.removeLastCharacter(orginalImageUrl)));
                            holder.imageLyt.setVisibility(View.VISIBLE);
                            // Loads a bitmap at 200×200 with center crop. A half-size thumbnail
                            // request shows first, the placeholder covers the load, and both
                            // source and transformed images go to the disk cache.
                            Glide.with(context)
                                    .asBitmap()
                                    .load(photoUrl)
                                    .thumbnail(0.5f)
                                    .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.default_ques_icon)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                                    .into(new BitmapImageViewTarget(holder.image) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            // A custom target replaces Glide's default so the
                                            // bitmap is drawn with 12-pixel rounded corners.
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                            circularBitmapDrawable.setCornerRadius(12);
                                            holder.image.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });

                        }

                    }
                    // A count of 0 means only the displayed image exists, so the badge is hidden;
                    // otherwise a count of 2 shows "+2".
                    if (count == 0) {
                        holder.img_count.setVisibility(View.GONE);
                    } else {

                        holder.img_count.setVisibility(View.VISIBLE);
                        holder.img_count.setText("+" + count);


                    }
                }
                else{

                    // Passes this adapter as the image getter and no tag handler; a newline is
                    // added before the rendered paragraph when it is appended.
                    Spanned spanned = Html.fromHtml(questionlistObj[i] + "\n", this, null);
                    holder.questionTxv.append("\n" + spanned);
                }

            }
            // setText replaces everything appended above, so the card shows only the body text
            // Jsoup extracts, with tags removed. It also clears text left over from a recycled
            // row.
            holder.questionTxv.setText(adjestHTMLContain(questionList.getQuestions()));

        }
        else {

            // Same paragraph loop as the branch above, for content that opens with a doctype, head
            // or attributed <p> tag.
            String[] splitquestionsimage = questionList.getQuestions().split("</p>");
            List<String> questionList2 = Arrays.asList(splitquestionsimage);
            int count = 0;
//            split elements
            for (int i = 0; i < questionList2.size(); i++) {
                // split img element
                if (splitquestionsimage[i].contains("<img src")) {

                    String[] textImg = qt.split("<img");
                    String img = "";
                    for (int j = 0; j < textImg.length; j++) {
                        String image = textImg[j];
                        if (image.contains("src")) {
                            // Always uses the first <img> tag here, whichever host it points to.
                            img = textImg[1].substring(5, textImg[1].indexOf('>'));
                            String orginalImageUrl = img;
                            // Uses MyUtility.removeLastCharacterDocType on the extracted URL
                            // instead of removeLastCharacter before taking the file part.
                            String photoUrl = MyUtility.removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-" + MyUtility.getFileFromPath(MyUtility.removeLastCharacterDocType(orginalImageUrl)));
                            holder.imageLyt.setVisibility(View.VISIBLE);
                            Glide.with(context)
                                    .asBitmap()
                                    .load(photoUrl)
                                    .thumbnail(0.5f)
                                    .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.default_ques_icon)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                                    .into(new BitmapImageViewTarget(holder.image) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                            circularBitmapDrawable.setCornerRadius(12);
                                            holder.image.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                            // The last piece containing "src" sets the count, so four tags give j
                            // = 4 and "+3".
                            count = j - 1;
                        }
                    }
                    if (count == 0) {
                        holder.img_count.setVisibility(View.GONE);
                    } else {
                        holder.img_count.setVisibility(View.VISIBLE);
                        holder.img_count.setText("+" + count);
                    }
                } else {

                    Spanned spanned = Html.fromHtml(splitquestionsimage[i] + "\n", this, null);
                    holder.questionTxv.append("\n" + spanned);
                }

            }



            holder.questionTxv.setText(adjestHTMLContain(questionList.getQuestions()));

        }
        int subjectId=questionList.getSubjectID();

        // subjectName is a field and is reset before the lookup. If no subject id matches, an
        // empty name is shown.
        if(MyUtility.gimmeUserDataFromSharedPref(context)!=null){
            // The subject list is read again from the stored user data on every bind; the match
            // stops at the first equal subject id.
            subjectLists = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getSubjectList();
            subjectName="";
            for(int i=0;i<subjectLists.size();i++){
                if(subjectId== subjectLists.get(i).getSubjectID()){
                    subjectName=subjectLists.get(i).getSubjectName();
                    break;
                }
            }

            holder.subjectTypeTxv.setText(subjectName);
        }

        holder.answerPoints.setText(questionList.getAnswerPoints()+" Points");
        // Keeps the current typeface and only adds bold.
        holder.answerPoints.setTypeface(holder.answerPoints.getTypeface(), Typeface.BOLD);

        holder.nameTxv.setText(questionList.getFullName());
        holder.schoolTxv.setText(questionList.getSchool());
        // Codes 1, 2 and 3 map to Student, Parent and Teacher; any other value sets no text.
        int personType=questionList.getPersonType();
        if(personType==1){
            holder.personTypeTxv.setText("Student");
        }
        else if(personType==2){
            holder.personTypeTxv.setText("Parent");
        }
        else if(personType==3){
            holder.personTypeTxv.setText("Teacher");
        }

        String imageUrl = questionList.getProfileURL();

        String smallImgUrlPrefix = "/thumbnails/sm-";
        String actualImgUrl = "/actualimages/";
        // Swaps the full-size folder for the small thumbnail prefix. For example,
        // "…/actualimages/a.jpg" becomes "…/thumbnails/sm-a.jpg"; a URL without "/actualimages/"
        // is loaded unchanged.
        String smallImgUrl = imageUrl.replace(actualImgUrl, smallImgUrlPrefix);

        Glide.with(context)
                .asBitmap()
                .load(smallImgUrl)
                .thumbnail(0.5f)
                .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                .into(new BitmapImageViewTarget(holder.profileImg) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(12);
                        holder.profileImg.setImageDrawable(circularBitmapDrawable);
                    }
                });
        String createdDateTime=questionList.getAskedOn();
        // The asked-on string has no zone, so it is read in the device's default time zone and
        // then reformatted with the shared English pattern.
        DateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

        try {
            createdDate = inputFormatter.parse(createdDateTime);
            String createdTtime=sdf.format(createdDate);
            holder.createdTxv.setText(createdTtime);
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and the date view keeps its current
            // text.
            e.printStackTrace();
        }

        holder.commentText.setText(" " + questionList.getCommentsCount());

        holder.viewsText.setText(" " + String.valueOf(questionList.getNoViews()));

        // Up to four characters show as is. Longer grades keep at most seven characters plus "..":
        // "Grade 10" becomes "Grade 1.." and "Class" becomes "Class..".
        if (questionList.getGrade().length() <= 4) {
            holder.classTxv.setText(questionList.getGrade());
        } else {
            String gradeTxt = questionList.getGrade().substring(0, Math.min(7, questionList.getGrade().length()));
            gradeTxt += "..";
            holder.classTxv.setText(gradeTxt);
        }

        // Fixed at bind time; the up-vote callback shows this value plus one, not a count re-read
        // from the server.
        final int countUpVote = questionList.getUpVote();

        holder.upVote.setText(countUpVote+"");


        // Tapping the card opens the answers screen for this question, tagged as coming from
        // "FromMyContent".
        holder.qnlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AnswersList.class);
                intent.putExtra("QuestionId", questionList.getQuestionID());
                intent.putExtra("FromWhere", "FromMyContent");
                context.startActivity(intent);
            }
        });

        // Tapping the avatar opens the author's profile, passing the question's user id as
        // "Q_userId".
        holder.profileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, UserInfoActivity.class);
                intent.putExtra("Q_userId",questionList.getUserID());
                intent.putExtra("FromWhere","FromMyContent");
                context.startActivity(intent);
            }
        });

        holder.upVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is read at click time and kept in the field, because
                // sendRequestToServerForUpVote reads the field rather than a parameter. Authors
                // are sent to the list of users who up-voted, with upDownVote set to 1. Everyone
                // else sends an up-vote.
                userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();
                if (questionList.getQuserid().equals(userId)) {

                    Intent intent = new Intent(context, LikedUsersActivity.class);
                    intent.putExtra("QuestionId",questionList.getQuestionID());
                    intent.putExtra("upDownVote",1);
                    intent.putExtra("FromWhere", "FromHome");
                    context.startActivity(intent);


                } else {

                    String questionId = questionList.getQuestionID();
                    sendRequestToServerForUpVote(holder, countUpVote, questionId);

                }
            }
        });

        holder.downVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets userId before reportDialog, whose confirm button sends it. The question's
                // author gets the dialog without a report option instead.
                userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();
                if (questionList.getQuserid().equals(userId)) {
                    notReportDialog();
                } else {

                    reportDialog(questionList.getQuestionID());
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // One card per entry in the list passed to the constructor.
        return askQuestionModelLists.size();

    }




    /**
     * Jsoup.parse always builds a body, so the loop sees one element and returns its text() with
     * tags stripped and whitespace collapsed. Markup-free input comes back as its own text.
     */
    public String adjestHTMLContain(String content) {

        String sPattern = "";
        Document document = Jsoup.parse(content);
        Elements body = document.select("body");
        for (Element element : body) {
            String titleClass = element.text();
            sPattern = titleClass;
        }
        return sPattern;
    }

    /**
     * Looks up each child view once per inflated row so binding only sets values and listeners.
     */
    public class QuestionyoucanAnsHolder extends RecyclerView.ViewHolder {

        View view;
        TextView answerPoints, subjectTypeTxv, classTxv, createdTxv, questionTxv, nameTxv, schoolTxv,
                personTypeTxv, upVote, commentText, viewsText;
        TextView answerTxv, downVoteText;
        LinearLayout downVote, comments, views;
        ImageView profileImg;
        LinearLayout questionLayout;
        RelativeLayout imageLyt;
        TextView img_count;
        ImageView image;
        RelativeLayout qnlist;

        public QuestionyoucanAnsHolder(@NonNull View itemView) {
            super(itemView);
            answerPoints = itemView.findViewById(R.id.tv_points);
            subjectTypeTxv = itemView.findViewById(R.id.subject_type);
            classTxv = itemView.findViewById(R.id.grade_txv);
            createdTxv = itemView.findViewById(R.id.createddate_txv);
            questionTxv = itemView.findViewById(R.id.created_question);
            nameTxv = itemView.findViewById(R.id.created_user);
            schoolTxv = itemView.findViewById(R.id.created_school_name);
            personTypeTxv = itemView.findViewById(R.id.created_person_type);
            profileImg = itemView.findViewById(R.id.prof_img);
            upVote = itemView.findViewById(R.id.upvote_text);
            downVote = itemView.findViewById(R.id.downvote);
            comments = itemView.findViewById(R.id.comment);
            views = itemView.findViewById(R.id.no_of_views);
            downVoteText = itemView.findViewById(R.id.downvote_text);
            commentText = itemView.findViewById(R.id.comment_text);
            viewsText = itemView.findViewById(R.id.views_text);
            questionLayout=itemView.findViewById(R.id.questionLayout);
            imageLyt = itemView.findViewById(R.id.image_qstn);
            img_count = itemView.findViewById(R.id.countimage);
            image = itemView.findViewById(R.id.detailimage);
            qnlist=itemView.findViewById(R.id.question_list);
        }
    }

    /**
     * Shows a loader, then sends the vote asynchronously with the content type "application/json",
     * the question id and the userId field. Retrofit on Android runs the callback on the main
     * thread, so it can update the holder directly.
     */
    private void sendRequestToServerForUpVote(QuestionyoucanAnsHolder holder,int countUpVote, String questionId) {

        progressBar = MyUtility.showLoader(context);
        retrofit2.Call<ResponseBody> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).UpVote("application/json", questionId, userId);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.body() != null) {
                    progressBar.dismiss();
                    // With countUpVote 4 the button shows "5 " and stops taking clicks for this
                    // holder.
                    holder.upVote.setText(String.valueOf(countUpVote + 1) + " ");
                    holder.upVote.setClickable(false);
                    // the row keeps the new count when it is bound again
                    for (AskedQuestionsModel.AskedQuestionList row : askQuestionModelLists) {
                        if (row.getQuestionID().equals(questionId)) row.setUpVote(countUpVote + 1);
                    }
                } else if (response.errorBody() != null) {
                    progressBar.dismiss();
                    try {
                        // The raw error body is passed through MyUtility.giveErrorMessage and
                        // shown as a toast; a failure reading the body only prints the stack
                        // trace.
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                progressBar.dismiss();
                // Every failure, including a timeout, is shown as a toast.
                MyUtility.gimmeToastMessage(context, t.toString());
            }
        });
    }

    /**
     * The dialog cannot be closed by touching outside it. Confirm sends the report with the userId
     * field and then dismisses, and cancel only dismisses.
     */
    private void reportDialog(String qstnId) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_offensive);

        Button ok_report = (Button) dialog.findViewById(R.id.ok_report);
        Button cancel_report = (Button) dialog.findViewById(R.id.cancel_report);

        ok_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequestToServerForReportOffensive(qstnId, userId);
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
     * Shows a loader and sends the report asynchronously. A successful body and an error body are
     * both run through MyUtility.giveErrorMessage and toasted, so the server's message is shown
     * either way.
     */
    private void sendRequestToServerForReportOffensive(String questionId, String userId) {
        progressBar = MyUtility.showLoader(context);
        retrofit2.Call<ResponseBody> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).ReportOffensive("application/json", questionId, userId);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.body() != null) {
                    progressBar.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.body()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (response.errorBody() != null) {
                    progressBar.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                progressBar.dismiss();
                // Every failure, including a timeout, is shown as a toast.
                MyUtility.gimmeToastMessage(context, t.toString());
            }
        });
    }


    /**
     * Has only a cancel button; unlike the report dialog, touching outside also dismisses it.
     */
    private void notReportDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.notreport_dialog);
        Button cancelNotReport = (Button) dialog.findViewById(R.id.cancel_not_report);
        cancelNotReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Returning null gives Html.fromHtml no drawable for any <img> source.
     */
    @Override
    public Drawable getDrawable(String source) {
        return null;
    }
}
