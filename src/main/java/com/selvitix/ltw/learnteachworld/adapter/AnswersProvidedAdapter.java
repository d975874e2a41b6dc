/*
 * Shows a paged list of a user's questions and answers in a RecyclerView, with one row per
 * AskedQuestionList entry plus a trailing footer that holds a load-more spinner. onBindViewHolder
 * turns each entry's HTML question into plain text and a rounded thumbnail of an embedded image,
 * formats the date, looks up the subject name in the shared-preference controls data, and picks
 * which controls show from the form string given to the constructor. Row controls either open
 * other activities or start Retrofit calls to delete an answer, up-vote or report. Those calls'
 * callbacks update the list or the tapped row and dismiss the shared progressDialog loader.
 * Callers append pages through updateList and set isLastPage so the footer knows when to stop
 * showing its spinner.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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
import com.selvitix.ltw.learnteachworld.MyContent.EditAnswer;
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
import org.jsoup.nodes.Element;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An adapter with two view types, keyed by TYPE_ITEM and TYPE_FOOTER. It also acts as the
 * Html.ImageGetter that onBindViewHolder passes to Html.fromHtml.
 */
public class AnswersProvidedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Html.ImageGetter {

    Context context;
    ArrayList<AskedQuestionsModel.AskedQuestionList> askQuestionModelLists;
    /**
     * One loader field serves all three request methods. It holds the loader of the most recently
     * started call, and each callback dismisses whatever loader the field holds when that callback
     * runs.
     */
    Dialog progressDialog;
    static String dateformat = "MMM dd, yyyy";
    /**
     * createdDate, subjectLists and subjectName are scratch values that each bind rewrites before
     * use, so they carry nothing from one row to the next.
     */
    Date createdDate;
    ArrayList<CategoryList> subjectLists = new ArrayList<>();
    String subjectName = "";
    /**
     * The output pattern for the row date. With Locale.ENGLISH it gives an English three-letter
     * month, a two-digit day and a four-digit year.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
    Typeface custom_font_regular;
    Typeface custom_font_bold;
    /**
     * The page size the footer compares against: the spinner shows only once the list holds at
     * least this many rows. The constructor argument replaces the default of 10.
     */
    private int answersCount = 10;
    /**
     * Set by the caller when no further page exists. The footer reads it on every bind to decide
     * whether to hide its spinner.
     */
    public boolean isLastPage = false;
    /**
     * View-type ids. getItemViewType returns one of them and onCreateViewHolder switches on it.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private String userId;
    /**
     * The mode string. "first", in any case, shows points, trophy and vote/view counters. Any
     * other value shows the edit and delete controls and the answer text. onBindViewHolder calls
     * equalsIgnoreCase on it, so it must not be null.
     */
    String form;

    //construction initialization
    public AnswersProvidedAdapter(Context context, ArrayList<AskedQuestionsModel.AskedQuestionList> askQuestionModelLists,
                                  boolean isLastPage, int answersCount, String form) {
        // The caller's list is stored as is, not copied. updateList, the delete callback and the
        // up-vote callback all change that same list object.
        this.context = context;
        this.askQuestionModelLists = askQuestionModelLists;
        this.answersCount = answersCount;
        this.isLastPage = isLastPage;
        this.form = form;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates answer_provided_item for rows and loadmore for the footer. Any other view type
        // throws, which could only happen if getItemViewType returned a value other than the two
        // constants.
        switch (viewType) {
            case TYPE_ITEM:
                View viewItem = LayoutInflater.from(context).inflate(R.layout.answer_provided_item, parent, false);
                return new AnswerAdapter(viewItem);
            case TYPE_FOOTER:
                View viewFooter = LayoutInflater.from(context).inflate(R.layout.loadmore, parent, false);
                return new AnswersProvidedAdapter.FooterHolder(viewFooter);
            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }
    }


    /**
     * Appends a page at the end of the list. notifyDataSetChanged then rebinds every visible
     * holder, the footer included, so the spinner's visibility is recomputed from the new size and
     * from isLastPage. If this page is the last one, set isLastPage before calling.
     */
    public void updateList(ArrayList<AskedQuestionsModel.AskedQuestionList> moreQuestionList) {
        this.askQuestionModelLists.addAll(moreQuestionList);
        this.notifyItemInserted(this.askQuestionModelLists.size());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // Only row holders get entry data here. The footer branch at the end handles only the
        // progress bar.
        if (viewHolder instanceof AnswerAdapter) {
            // The signed-in user's id, read from shared preferences on each bind. The click
            // handlers below capture this local value, not the field of the same name.
            String userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();

            AnswerAdapter answerAdapter = (AnswerAdapter) viewHolder;
            AskedQuestionsModel.AskedQuestionList askedQuestionsData = askQuestionModelLists.get(position);

            String question = askedQuestionsData.getQuestions();
            // The image area starts hidden and is made visible only when the scan below finds a
            // src attribute.
            answerAdapter.imageLyt.setVisibility(View.GONE);
            // Questions that begin like a full HTML document or a styled paragraph take this
            // branch. The two branches differ only in which image tag they pick and how they trim
            // its src value.
            if (question.startsWith("<!DOCTYPE ") || question.startsWith("<head>") || question.startsWith("<p ")) {
                // Splitting on the paragraph close tag gives one piece per paragraph. A piece that
                // contains an img tag triggers the image scan; any other piece is converted with
                // Html.fromHtml and appended to the question view.
                String[] substrings = askedQuestionsData.getQuestions().split("</p>");
                List<String> list = Arrays.asList(substrings);
                int temp = 0;
                for (int i = 0; i < list.size(); i++) {
                    // The image scan runs over the whole question, not just this piece. A question
                    // with several image-bearing paragraphs therefore repeats the same scan, and
                    // the same Glide request, once per such paragraph.
                    if (substrings[i].contains("<img src")) {

                        String lastCharacters = question;
                        // Splitting on "<img" leaves the text before the first image at index 0
                        // and each tag's remainder at index 1, 2, and so on. There are always at
                        // least two pieces here, because the question contains "<img src". The
                        // thumbnail always comes from index 1. temp ends as the last index whose
                        // piece contains "src", minus one. With three images, pieces 1 to 3 match,
                        // temp becomes 2, and the badge reads "+2".
                        String[] extrachimage = lastCharacters.split("<img");
                        for (int img = 0; img < extrachimage.length; img++) {
                            if (extrachimage[img].contains("src")) {
                                // medium thumbnail of the first embedded image
                                String firstCharacters = extrachimage[1].substring(5, extrachimage[1].indexOf('>'));
                                // substring(5, ...) starts just after " src=" and keeps the
                                // opening quote. For the tag remainder ' src="/x/ab-cat.jpg">' the
                                // value is '"/x/ab-cat.jpg"'. Cutting at the first space leaves it
                                // whole, getFileFromPath gives 'cat.jpg"', and dropping the joined
                                // path's last character yields BLOB_URL +
                                // "/thumbnails/md-cat.jpg".
                                String imagepath = removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-"
                                        + getFileFromPath(removeLastCharacterDocType(firstCharacters)));
                                answerAdapter.imageLyt.setVisibility(View.VISIBLE);

                                // Glide loads a 200×200 center-cropped bitmap and shows the
                                // question placeholder until it arrives. DiskCacheStrategy.ALL
                                // caches both the source data and the transformed result on disk.
                                Glide.with(context).asBitmap()
                                        .load(imagepath)
                                        .thumbnail(0.5f)
                                        .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.default_ques_icon).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                                        .into(new BitmapImageViewTarget(answerAdapter.image) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                // Instead of letting the target set the bitmap
                                                // directly, it is wrapped in a RoundedBitmapDrawable
                                                // with a 12-pixel corner radius.
                                                RoundedBitmapDrawable circularBitmapDrawable =
                                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                                circularBitmapDrawable.setCornerRadius(12.0f);
                                                answerAdapter.image.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });
                                temp = img - 1;
                            }
                        }

                        // temp stays 0 when at most the first image piece matched, so no "+n"
                        // badge is shown for a single image.
                        if (temp == 0) {
                            answerAdapter.img_count.setVisibility(View.GONE);

                        } else {
                            answerAdapter.img_count.setVisibility(View.VISIBLE);
                            answerAdapter.img_count.setText("+" + temp);
                        }
                    } else {
                        Spanned strText = Html.fromHtml(substrings[i] + "\n", this, null);
                        answerAdapter.question.append("\n" + strText);
                    }
                }

                // setText replaces everything the loop appended, so the row ends up showing the
                // Jsoup plain text of the whole question. What the loop leaves behind is the
                // thumbnail and the badge.
                answerAdapter.question.setText(adjestHTMLContain(askedQuestionsData.getQuestions()));


            } else {
                // Same split and scan as the branch above. Here the src is taken only from a tag
                // whose text contains BLOB_URL: the first image tag if it does, otherwise the
                // second.
                String[] substrings = askedQuestionsData.getQuestions().split("</p>");
                List<String> list = Arrays.asList(substrings);
                int temp = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (substrings[i].contains("<img src")) {

                        String lastCharacters = question;
                        String[] extrachimage = lastCharacters.split("<img");
                        for (int img = 0; img < extrachimage.length; img++) {
                            if (extrachimage[img].contains("src")) {
                                // use the first or second image hosted on the content store
                                String firstCharacters = "";
                                // temp is computed per case. If the first tag is hosted, temp is
                                // the matching index minus one; if only the second is, it is the
                                // index minus two. So three images with only the second hosted
                                // give "+1". If neither tag is hosted, firstCharacters stays empty
                                // and the path becomes the thumbnail prefix minus its final
                                // character.
                                if (extrachimage[1].contains(MyUtility.BLOB_URL)) {
                                    firstCharacters = extrachimage[1].substring(5, extrachimage[1].indexOf('>'));
                                    temp = img - 1;
                                } else if (extrachimage.length > 2 && extrachimage[2].contains(MyUtility.BLOB_URL)) {
                                    firstCharacters = extrachimage[2].substring(5, extrachimage[2].indexOf('>'));
                                    temp = img - 2;
                                }
                                String imagepath = removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-"
                                        + getFileFromPath(removeLastCharacter(firstCharacters)));
                                answerAdapter.imageLyt.setVisibility(View.VISIBLE);

                                Glide.with(context).asBitmap()
                                        .load(imagepath)
                                        .thumbnail(0.5f)
                                        .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.default_ques_icon).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                                        .into(new BitmapImageViewTarget(answerAdapter.image) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                RoundedBitmapDrawable circularBitmapDrawable =
                                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                                circularBitmapDrawable.setCornerRadius(12.0f);
                                                answerAdapter.image.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });
                            }
                        }

                        if (temp == 0) {
                            answerAdapter.img_count.setVisibility(View.GONE);

                        } else {
                            answerAdapter.img_count.setVisibility(View.VISIBLE);
                            answerAdapter.img_count.setText("+" + temp);
                        }
                    } else {
                        Spanned strText = Html.fromHtml(substrings[i] + "\n", this, null);
                        answerAdapter.question.append("\n" + strText);
                    }
                }

                answerAdapter.question.setText(adjestHTMLContain(askedQuestionsData.getQuestions()));

            }
            // AskedOn must begin with the pattern below. DateFormat.parse(String) ignores any
            // trailing text, such as fractional seconds, and throws ParseException when the
            // beginning does not match.
            String rawDate = askedQuestionsData.getAskedOn();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            // Everything from here to the end of the row binding sits inside this try, click
            // listeners included. A date that fails to parse leaves points, names, counts and all
            // handlers unset for that row.
            try {

                createdDate = format.parse(rawDate);
                String createdDateISO = sdf.format(createdDate);
                answerAdapter.date.setText(createdDateISO);
                answerAdapter.tvPoints.setText(" " + askedQuestionsData.getAnswerPoints() + " Points");

                answerAdapter.schoolName.setText(askedQuestionsData.getSchool());
                answerAdapter.userName.setText(askedQuestionsData.getFullName());

                // Person types other than 1, 2 and 3 leave the label as it was.
                switch (askedQuestionsData.getPersonType()) {
                    case 1:
                        answerAdapter.personType.setText("Student");
                        break;
                    case 2:
                        answerAdapter.personType.setText("Parents");
                        break;
                    case 3:
                        answerAdapter.personType.setText("Teacher");
                        break;
                }
                int subjectType = askedQuestionsData.getSubjectID();
                // subjectName is a field. It is cleared first, so when no subject ID matches the
                // label is empty.
                subjectName = "";
                // The subject list is read again from shared preferences on every bind and
                // searched in order; the first entry with a matching ID wins.
                subjectLists = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getSubjectList();
                for (int i = 0; i < subjectLists.size(); i++) {
                    if (subjectType == subjectLists.get(i).getSubjectID()) {
                        subjectName = subjectLists.get(i).getSubjectName();
                        break;
                    }
                }

                answerAdapter.category.setText(subjectName);

                // The thumbnail URL comes from a path substitution: ".../actualimages/p.png"
                // becomes ".../thumbnails/sm-p.png". A URL without that segment is loaded
                // unchanged.
                String imgUrl = askedQuestionsData.getProfileURL();
                String urlImage = imgUrl.replace("/actualimages/", "/thumbnails/sm-");
                // Captured for the delete confirmation handler below.
                String answerId = askedQuestionsData.getAnswerID();

                Glide.with(context).asBitmap()
                        .load(urlImage)
                        .thumbnail(0.5f)
                        .apply(new RequestOptions().override(200, 200).centerCrop().placeholder(R.drawable.profileavatar).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                        .into(new BitmapImageViewTarget(answerAdapter.userProfile) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(12.0f);
                                answerAdapter.userProfile.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                // Grades of up to four characters show in full; longer ones show at most their first
                // seven characters plus "..", so "Grade 10" becomes "Grade 1..".
                if (askedQuestionsData.getGrade().length() <= 4) {
                    answerAdapter.grades.setText(askedQuestionsData.getGrade());
                } else {
                    String dots = askedQuestionsData.getGrade().substring(0, Math.min(7, askedQuestionsData.getGrade().length())) + "..";
                    answerAdapter.grades.setText(dots);
                }


                // Both branches set the same group of views, so how a row looks depends only on
                // form and the entry's data.
                if (form.equalsIgnoreCase("first")) {
                    answerAdapter.editAnswer.setVisibility(View.GONE);
                    answerAdapter.deleteAnser.setVisibility(View.GONE);
                    answerAdapter.answer.setVisibility(View.GONE);
                    answerAdapter.viewline.setVisibility(View.GONE);
                    answerAdapter.tvPoints.setVisibility(View.VISIBLE);
                    answerAdapter.ivTrophy.setVisibility(View.VISIBLE);
                    answerAdapter.upvoteViewlayout.setVisibility(View.VISIBLE);
                    answerAdapter.commentText.setText(" " + askedQuestionsData.getCommentsCount());
                    answerAdapter.viewsText.setText(" " + askedQuestionsData.getNoViews());
                } else {
                    answerAdapter.ivTrophy.setVisibility(View.GONE);
                    answerAdapter.tvPoints.setVisibility(View.GONE);
                    answerAdapter.editAnswer.setVisibility(View.VISIBLE);
                    answerAdapter.deleteAnser.setVisibility(View.VISIBLE);
                    answerAdapter.viewline.setVisibility(View.VISIBLE);
                    answerAdapter.upvoteViewlayout.setVisibility(View.GONE);
                    // The answer text shows only when it is non-null and non-empty; otherwise the
                    // view is hidden rather than left blank.
                    if (askedQuestionsData.getAnswers() != null && !askedQuestionsData.getAnswers().equalsIgnoreCase("")) {
                        answerAdapter.answer.setVisibility(View.VISIBLE);
                        answerAdapter.answer.setText(MyUtility.adjestHTMLContain(askedQuestionsData.getAnswers()));
                    } else {
                        answerAdapter.answer.setVisibility(View.GONE);

                    }
                }

                // commentText ends up holding the up-vote count followed by a space, replacing the
                // comment count written in the "first" branch. countUpVote is captured by the
                // click handler below as the base to which the up-vote callback adds one.
                int countUpVote = askedQuestionsData.getUpVote();
                answerAdapter.commentText.setText(countUpVote + " ");
                answerAdapter.viewsText.setText( " " +askedQuestionsData.getNoViews());


                // Tapping the question area opens AnswersList for this question, tagged as coming
                // from the user's own content.
                answerAdapter.qnlist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, AnswersList.class);
                        intent.putExtra("QuestionId", askedQuestionsData.getQuestionID());
                        intent.putExtra("FromWhere", "FromMyContent");
                        context.startActivity(intent);
                    }
                });
                // Passes both ids and the raw HTML question and answer to EditAnswer.
                answerAdapter.editAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, EditAnswer.class);
                        intent.putExtra("QuestionId", askedQuestionsData.getQuestionID());
                        intent.putExtra("AnswerId", askedQuestionsData.getAnswerID());
                        intent.putExtra("Questions", askedQuestionsData.getQuestions());
                        intent.putExtra("Answers", askedQuestionsData.getAnswers());

                        context.startActivity(intent);


                    }
                });
                // Deletion needs an explicit Yes, because setCancelable(false) blocks both the
                // back key and an outside touch. position is the adapter position at bind time,
                // and deleteYourAnswers removes the row at that index.
                answerAdapter.deleteAnser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        builder.setMessage(Html.fromHtml("<font color = '#727272'>Are you sure, you want to delete the answer?</font>"));
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                deleteYourAnswers(answerId, userId, position);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });


                // Tapping the avatar opens UserInfoActivity for the entry's author.
                answerAdapter.userProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("Q_userId", askedQuestionsData.getUserID());
                        intent.putExtra("FromWhere", "FromMyContent");
                        context.startActivity(intent);
                    }
                });

                // The up-vote counter acts as a button. If the viewer is the question's author
                // (getQuserid equals the signed-in id), it opens LikedUsersActivity with
                // upDownVote 1; anyone else sends an up-vote.
                answerAdapter.commentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (askedQuestionsData.getQuserid().equals(userId)) {
                            Intent intent = new Intent(context, LikedUsersActivity.class);
                            intent.putExtra("QuestionId", askedQuestionsData.getQuestionID());
                            intent.putExtra("upDownVote", 1);
                            intent.putExtra("FromWhere", "FromHome");
                            context.startActivity(intent);
                        } else {

                            String questionId = askedQuestionsData.getQuestionID();
                            sendRequestToServerForUpVote(answerAdapter, countUpVote, questionId, userId);
                        }
                    }
                });

                // The down-vote control opens the report dialog for other users. For the
                // question's author it opens the dialog whose only button closes it.
                answerAdapter.downVote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (askedQuestionsData.getQuserid().equals(userId)) {
                            notReportDialog();
                        } else {

                            reportDialog(askedQuestionsData.getQuestionID(), userId);
                        }

                    }
                });
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (viewHolder instanceof AnswersProvidedAdapter.FooterHolder) {
            AnswersProvidedAdapter.FooterHolder footerHolder = (AnswersProvidedAdapter.FooterHolder) viewHolder;
            // The spinner shows only while more pages may exist and at least one full page is
            // loaded. With answersCount 10, ten rows show it and seven rows hide it; isLastPage
            // true hides it regardless of size.
            if (!isLastPage) {
                if (askQuestionModelLists.size() >= answersCount) {
                    footerHolder.pbLoadMore.setVisibility(View.VISIBLE);
                } else {
                    footerHolder.pbLoadMore.setVisibility(View.GONE);
                }
            } else {
                footerHolder.pbLoadMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Drops the final character, so "abc" becomes "ab". Null or empty input gives "".
     */
    public String removeLastCharacter(String s) {
        if (s == null || s.length() <= 0) {
            return "";
        }
        return s.substring(0, s.length() - 1);
    }

    /**
     * Returns the text before the first space, which cuts off any attributes after the src value:
     * '"/x/a.png" alt="q"' gives '"/x/a.png"'. Null or empty input gives "".
     */
    public String removeLastCharacterDocType(String s) {
        if (s == null || s.length() <= 0) {
            return "";
        }

        String[] divide = s.split(" ");
        return divide[0];
    }

    private String getFileFromPath(String path) {
        // An empty path gives an empty name, because splitting "" yields a single empty part.
        String[] parts = path.split("/");

        // Keeps the last path segment and drops its first three characters. For "dir/ab-photo.png"
        // the segment is "ab-photo.png" and the result is "photo.png". A segment shorter than
        // three characters is returned as it is.
        String name = parts[parts.length - 1];
        return name.length() < 3 ? name : name.substring(3);
    }

    // plain text of the last body element
    public String adjestHTMLContain(String html) {
        // Jsoup always builds exactly one body, even for a fragment, so the loop runs once. text()
        // strips tags and joins blocks with single spaces, so "<p>a</p><p>b</p>" becomes "a b".
        String text = "";
        for (Element element : Jsoup.parse(html).select("body")) {
            text = element.text();
        }
        return text;
    }

    /**
     * Returns null for every source, so Html.fromHtml gets no drawable for img tags. Images reach
     * the row only through the Glide thumbnail.
     */
    @Override
    public Drawable getDrawable(String source) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the list size is the footer. Because getItemCount adds exactly
        // one, that is only ever the last position.
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still shows a single footer row at
        // position 0.
        return askQuestionModelLists.size() + 1;
    }

    private boolean isPositionFooter(int position) {
        return position >= askQuestionModelLists.size();
    }

    /**
     * Holds only the load-more progress bar from the loadmore layout. onBindViewHolder sets its
     * visibility on every bind.
     */
    class FooterHolder extends RecyclerView.ViewHolder {

        ProgressBar pbLoadMore;

        public FooterHolder(@NonNull View itemView) {
            super(itemView);

            pbLoadMore = itemView.findViewById(R.id.pbLoadmore);


        }
    }

    /**
     * Sends the delete request. On a response with a body, it toasts the server message and
     * removes the row at position. A timeout, detected from the throwable's text, repeats the
     * whole call with a new loader; any other failure toasts the throwable's text.
     */
    private void deleteYourAnswers(String answer_id, String user_id, int position) {
        progressDialog = MyUtility.showLoader(context);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseBody> call = service.getDeleteYourAnswers("application/json", answer_id, user_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    progressDialog.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.body()).string()));
                        // The removal is announced before the list changes, and
                        // notifyDataSetChanged then rebinds every row against the shortened list.
                        notifyItemRemoved(position);
                        askQuestionModelLists.remove(position);
                        notifyDataSetChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (response.errorBody() != null) {
                    progressDialog.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    deleteYourAnswers(answer_id, user_id, position);
                } else {
                    MyUtility.gimmeToastMessage(context, t.toString());
                }
            }
        });
    }


    /**
     * Posts an up-vote for question_id. On success the tapped row shows countUpVote + 1 and stops
     * taking taps. Timeouts are retried the same way as in deleteYourAnswers, with the same
     * captured count.
     */
    private void sendRequestToServerForUpVote(AnswerAdapter holder, int countUpVote, String question_id, String userid) {

        progressDialog = MyUtility.showLoader(context);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseBody> call = service.UpVote("application/json", question_id, userid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    progressDialog.dismiss();
                    holder.commentText.setText(String.valueOf(countUpVote + 1) + " ");
                    // This affects only this holder's view. A later bind sets a new click
                    // listener, and setOnClickListener makes the view clickable again.
                    holder.commentText.setClickable(false);
                    // every row of the question keeps the new count when it is bound again
                    for (AskedQuestionsModel.AskedQuestionList row : askQuestionModelLists) {
                        if (row.getQuestionID().equals(question_id)) row.setUpVote(countUpVote + 1);
                    }
                } else if (response.errorBody() != null) {
                    progressDialog.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    sendRequestToServerForUpVote(holder, countUpVote, question_id, userid);
                } else {
                    MyUtility.gimmeToastMessage(context, t.toString());
                }
            }
        });


    }

    /**
     * Builds the report confirmation dialog from report_offensive. OK sends the report for this
     * question and then closes; Cancel only closes. An outside touch does not dismiss it, but the
     * back key still does.
     */
    private void reportDialog(String qstnId, String userId) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_offensive);

        final Button ok_btn = (Button) dialog.findViewById(R.id.ok_report);
        Button cancel_btn = (Button) dialog.findViewById(R.id.cancel_report);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendRequestToServerForReportOffensive(qstnId, userId);
                dialog.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Both success and error bodies are shown as a toast through giveErrorMessage. Unlike the
     * other two calls, a timeout is not retried here: the loader closes and nothing is shown.
     */
    private void sendRequestToServerForReportOffensive(String qstnId, String userId) {
        progressDialog = MyUtility.showLoader(context);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseBody> call = service.ReportOffensive("application/json", qstnId, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    progressDialog.dismiss();

                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.body()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (response.errorBody() != null) {
                    progressDialog.dismiss();

                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                progressDialog.dismiss();
                if (!t.toString().contains("java.net.SocketTimeoutException")) {
                    MyUtility.gimmeToastMessage(context, t.toString());
                }
            }
        });
    }

    /**
     * Shown in place of the report flow when the viewer asked the question. Its single button and
     * an outside touch both close it.
     */
    private void notReportDialog() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.notreport_dialog);
        Button cancel_not_report = dialog.findViewById(R.id.cancel_not_report);

        cancel_not_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Row holder that caches every view the bind step touches. setIsRecyclable(false) keeps
     * RecyclerView from putting it in the pool for reuse at another position, so each holder
     * serves the row it was created for.
     */
    public class AnswerAdapter extends RecyclerView.ViewHolder {
        TextView category,
                grades,
                date,
                question,
                answer,
                userName,
                schoolName,
                personType,
                editAnswer,
                deleteAnser, tvPoints, downVoteText, commentText, viewsText;

        View viewline;
        ImageView userProfile, ivTrophy;
        RelativeLayout qnlist, imageLyt;
        TextView img_count;
        ImageView image;
        LinearLayout upvoteViewlayout, downVote;


        public AnswerAdapter(@NonNull View itemView) {
            super(itemView);
            setIsRecyclable(false);
            category = itemView.findViewById(R.id.subject_type);
            grades = itemView.findViewById(R.id.grade_txv);
            date = itemView.findViewById(R.id.createddate_txv);
            question = itemView.findViewById(R.id.created_question);
            answer = itemView.findViewById(R.id.answr);
            userName = itemView.findViewById(R.id.created_user);
            schoolName = itemView.findViewById(R.id.created_school_name);
            personType = itemView.findViewById(R.id.created_person_type);
            editAnswer = itemView.findViewById(R.id.edit_answer);
            deleteAnser = itemView.findViewById(R.id.delete_answer);
            userProfile = itemView.findViewById(R.id.prof_img);
            viewline = itemView.findViewById(R.id.viewline);
            qnlist = itemView.findViewById(R.id.question_list);
            tvPoints = itemView.findViewById(R.id.tv_points);
            ivTrophy = itemView.findViewById(R.id.iv_trophy);
            imageLyt = itemView.findViewById(R.id.image_qstn);
            img_count = itemView.findViewById(R.id.countimage);
            image = itemView.findViewById(R.id.detailimage);
            upvoteViewlayout = itemView.findViewById(R.id.l_lyt);
            downVoteText = (TextView) itemView.findViewById(R.id.downvote_text);
            commentText = (TextView) itemView.findViewById(R.id.comment_text);
            viewsText = (TextView) itemView.findViewById(R.id.views_text);
            downVote = (LinearLayout) itemView.findViewById(R.id.downvote);


        }
    }
}
