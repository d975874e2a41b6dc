/*
 * Shows a list of the user's own questions and answers as cards, with a load-more footer after the
 * last item, and lets the user open, edit or delete each entry. The caller passes in the item
 * list, and getItemViewType picks a question card, an answer card or the footer for each row.
 * onBindViewHolder strips the HTML of each question to plain text, loads a thumbnail of the first
 * embedded image with Glide, and reformats the server timestamp. Delete buttons ask for
 * confirmation first, then call the Retrofit service and remove the row once a response body comes
 * back.
 */
package com.selvitix.ltw.learnteachworld.MyContent;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.AnswersList;
import com.selvitix.ltw.learnteachworld.AskQuestions;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.FollowedQuestionModel;
import com.selvitix.ltw.retrofitService.modelClasses.QuestionYouCanAnswModel;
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
 * Implements Html.ImageGetter only so that Html.fromHtml can be given this adapter; getDrawable
 * returns null, so inline images are never drawn as text and thumbnails are loaded through Glide
 * instead.
 */
public class AskedQuestionsAndAnswersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Html.ImageGetter {
    /**
     * TYPE_ITEM has the same value as LAYOUT_TWO; getItemViewType and onCreateViewHolder only use
     * LAYOUT_ONE, LAYOUT_TWO and TYPE_FOOTER.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Page size used by the footer: while the list holds fewer items than this, the load-more
     * spinner stays hidden.
     */
    private int answersCount = 10;
    /**
     * Public so that the owning screen can mark the last page after a later load; it is read only
     * when the footer is bound.
     */
    public boolean isLastPage = false;
    /**
     * LAYOUT_ONE (0), LAYOUT_TWO (1) and TYPE_FOOTER (2) must stay distinct, because
     * onCreateViewHolder and onBindViewHolder branch on these values.
     */
    private static final int LAYOUT_ONE = 0;
    private static final int LAYOUT_TWO = 1;
    private Context context;
    /**
     * Backing list for every row except the footer, held by reference, so updateList and the
     * delete callbacks change the caller's list too.
     */
    ArrayList<QuestionYouCanAnswModel.AskedQuestionList> askQuestionModelLists;
    /**
     * Used by getItemCount when type is not 1 and by makeUnFollowQuestions; the constructor does
     * not set it.
     */
    ArrayList<FollowedQuestionModel.QueListFollowing> queListFollowings;
    private String userId;
    /**
     * Read by AskedQuestionHolder's constructor, so the value in place when a holder is created is
     * the one applied.
     */
    Typeface custom_font_bold, custom_font_regular;
    Dialog progressDialog;
    int type;
    String form;
    /**
     * Static and shared by every instance; it formats parsed dates as a short month name, a
     * two-digit day and the year, in English whatever the device locale.
     */
    static String dateformat = "MMM dd, yyyy";
    static SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
    /**
     * Scratch field overwritten on every bind; it holds only the most recently parsed date.
     */
    Date createdDate;
    /**
     * Replaced during each answer bind with the subject list from the user data in shared
     * preferences, then searched by subject ID.
     */
    ArrayList<CategoryList> subjectLists = new ArrayList<>();
    String subjectName = "";

    /**
     * type 1 selects askQuestionModelLists plus a footer in getItemCount; from is kept as form and
     * decides which controls answer cards show; isLastPag and answCount drive the footer spinner.
     */
    public AskedQuestionsAndAnswersAdapter(Context context, ArrayList<QuestionYouCanAnswModel.AskedQuestionList> askQuestionModelLists, int type, String from, boolean isLastPag, int answCount) {
        this.context = context;
        this.askQuestionModelLists = askQuestionModelLists;
        this.type = type;
        this.answersCount = answCount;
        this.isLastPage = isLastPag;
        this.form = from;
    }

    /**
     * Every position at or past the end of the list is the footer; otherwise the item's isQuestion
     * flag picks the question layout (0) or the answer layout (1).
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        if (askQuestionModelLists.get(position).isQuestion()) {
            return LAYOUT_ONE;
        } else {
            return LAYOUT_TWO;
        }
    }

    /**
     * Each view type gets its own layout and holder class; onBindViewHolder casts the holder
     * according to the same view type.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LAYOUT_ONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_question_asked_my_content_adapter, parent, false);
            return new AskedQuestionHolder(view);
        } else if (viewType == LAYOUT_TWO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_provided_item, parent, false);
            return new AnswerHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore, parent, false);
            return new FooterHolder(v);
        }
        // Reached only for a view type other than the three constants, which getItemViewType never
        // returns.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    /**
     * Appends a loaded page to the end of the shared list.
     */
    public void updateList(ArrayList<QuestionYouCanAnswModel.AskedQuestionList> itemList) {
        this.askQuestionModelLists.addAll(itemList);
        // notifyDataSetChanged runs right after, so every row, including the footer, is rebound
        // and its spinner state is recomputed against the new size.
        notifyItemInserted(this.askQuestionModelLists.size());
        notifyDataSetChanged();
    }

    /**
     * Binds one row by view type. Question and answer rows share the same HTML-to-text and
     * thumbnail steps; answer rows also fill in author, subject, grade and points. Click listeners
     * capture the bind-time position, which the delete calls pass on to the network callbacks.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == LAYOUT_ONE) {
            final QuestionYouCanAnswModel.AskedQuestionList editorial_model = askQuestionModelLists.get(position);
            final AskedQuestionHolder askedQuestionHolder = (AskedQuestionHolder) holder;
            // Hidden first, because a recycled holder may still show the previous item's image;
            // only a question containing an image tag makes it visible again.
            askedQuestionHolder.imageLyt.setVisibility(View.GONE);

            String question = editorial_model.getQuestions();
            // Both branches below run the same steps, so a question that starts with this markup
            // and one that does not are bound alike.
            if (question.startsWith("<!DOCTYPE ") || question.startsWith("<head>") ||  question.startsWith("<p ")) {

                // Splitting on closing paragraph tags yields one piece per paragraph; the piece
                // after the last closing tag is kept too, and trailing empty pieces are dropped by
                // String.split.
                String[] words = editorial_model.getQuestions().split("</p>");
                List<String> stringList = Arrays.asList(words);
                int n = 0;
                for (int i = 0; i < stringList.size(); i++) {
                    // A paragraph with an image drives the thumbnail and badge; a paragraph
                    // without one is turned into spanned text and appended to the question view.
                    if (words[i].contains("<img src")) {
                        // Splits the whole question, not just this paragraph, so the text before
                        // the first image tag lands at index 0 and each following index starts
                        // just after an image tag.
                        String[] imageSplit = question.split("<img");
                        String str7 = "";
                        for (int c = 0; c < imageSplit.length; c++) {
                            if (imageSplit[c].contains("src")) {
                                // Always reads index 1, so every pass loads the first image's
                                // thumbnail; further passes only move n forward.
                                str7 = imageSplit[1];
                                // Worked example: for an index-1 piece of ` src="/up/abcphoto.jpg"
                                // width="80">`, characters 0 to 4 are ` src=`, so this keeps
                                // `"/up/abcphoto.jpg" width="80"` up to the first `>`; without a
                                // `>` in the piece, substring throws.
                                String sampleString = str7.substring(5, str7.indexOf('>'));
                                // Keeps the first space-separated token, which in the example is
                                // `"/up/abcphoto.jpg"` with both quotes.
                                sampleString = removeLastCharacterDocType(sampleString);
                                // getFileFromPath takes the last path segment `abcphoto.jpg"` and
                                // drops three characters, so the path ends in
                                // `/thumbnails/md-photo.jpg"`.
                                String thumbnailPath = MyUtility.BLOB_URL + "/thumbnails/" + "md-" + this.getFileFromPath(sampleString);
                                // Drops the trailing quote left over from the src attribute,
                                // giving the final `.../thumbnails/md-photo.jpg`.
                                String thumbnailUrl = removeLastCharacter(thumbnailPath);
                                askedQuestionHolder.imageLyt.setVisibility(View.VISIBLE);
                                Glide.with(context)
                                        .asBitmap()
                                        .load(thumbnailUrl)
                                        .thumbnail(0.5f)
                                        .apply(new RequestOptions()
                                                .override(200, 200)
                                                .centerCrop()
                                                .placeholder(R.drawable.default_ques_icon)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                                        .into(new BitmapImageViewTarget(askedQuestionHolder.image) {
                                            // Wraps the loaded bitmap in a drawable with 12-pixel
                                            // rounded corners before showing it in the holder's
                                            // image view.
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                                circularBitmapDrawable.setCornerRadius(12);
                                                askedQuestionHolder.image.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });
                                // After the loop n is the index of the last piece containing
                                // "src", minus one. With two images the pieces are indexes 0 to 2,
                                // so n is 1 and the badge reads "+1"; with one image n is 0.
                                n = c - 1;
                            }
                        }
                        // With a single image the badge is hidden. With more it is shown again,
                        // since a recycled holder may have hidden it.
                        if (n == 0) {
                            askedQuestionHolder.img_count.setVisibility(View.GONE);
                        } else {
                            askedQuestionHolder.img_count.setVisibility(View.VISIBLE);
                            askedQuestionHolder.img_count.setText("+" + n);
                        }
                    } else {
                        // This text is added to the view with append, so it lands after whatever
                        // the view already holds.
                        String str = words[i];
                        // With this adapter as the ImageGetter, any img tag left in the piece
                        // becomes an image span with no drawable.
                        Spanned jsoupAsset2 = Html.fromHtml(str + "\n", this, null);
                        askedQuestionHolder.questionTxv.append("\n" + jsoupAsset2);
                    }
                }
                // Jsoup reduces the whole question to its plain body text; setText then replaces
                // everything the loop appended, so the view shows this text alone.
                String str = adjestHTMLContain(editorial_model.getQuestions());
                askedQuestionHolder.questionTxv.setText(str);
            } else {
                // Same steps as the branch above, applied to questions that do not start with the
                // listed markup.
                String[] words = editorial_model.getQuestions().split("</p>");
                List<String> stringList = Arrays.asList(words);
                int n = 0;
                for (int i = 0; i < stringList.size(); i++) {
                    if (words[i].contains("<img src")) {
                        String[] imageSplit = question.split("<img");
                        String str7 = "";
                        for (int c = 0; c < imageSplit.length; c++) {
                            if (imageSplit[c].contains("src")) {
                                str7 = imageSplit[1];
                                String sampleString = str7.substring(5, str7.indexOf('>'));
                                sampleString = removeLastCharacterDocType(sampleString);
                                String thumbnailPath = MyUtility.BLOB_URL + "/thumbnails/" + "md-" + this.getFileFromPath(sampleString);
                                String thumbnailUrl = removeLastCharacter(thumbnailPath);
                                askedQuestionHolder.imageLyt.setVisibility(View.VISIBLE);
                                Glide.with(context)
                                        .asBitmap()
                                        .load(thumbnailUrl)
                                        .thumbnail(0.5f)
                                        .apply(new RequestOptions()
                                                .override(200, 200)
                                                .centerCrop()
                                                .placeholder(R.drawable.default_ques_icon)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                                        .into(new BitmapImageViewTarget(askedQuestionHolder.image) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                                circularBitmapDrawable.setCornerRadius(12);
                                                askedQuestionHolder.image.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });
                                n = c - 1;
                            }
                        }
                        if (n == 0) {
                            askedQuestionHolder.img_count.setVisibility(View.GONE);
                        } else {
                            askedQuestionHolder.img_count.setVisibility(View.VISIBLE);
                            askedQuestionHolder.img_count.setText("+" + n);
                        }
                    } else {
                        String str = words[i];
                        Spanned jsoupAsset2 = Html.fromHtml(str + "\n", this, null);
                        askedQuestionHolder.questionTxv.append("\n" + jsoupAsset2);
                    }
                }
                String str = adjestHTMLContain(editorial_model.getQuestions());
                askedQuestionHolder.questionTxv.setText(str);
            }
            // The timestamp is read with the pattern below, which has no zone or fraction part,
            // and shown with the shared sdf pattern.
            String quesDate = editorial_model.getAskedOn();
            // SimpleDateFormat.parse reads from the start of the string and ignores anything after
            // the seconds; text that does not match from the start throws ParseException.
            DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            try {
                createdDate = readFormat.parse(quesDate);
                String dateToDisplay = sdf.format(createdDate);
                askedQuestionHolder.createdOnTxv.setText(" Asked On " + dateToDisplay);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Deletion needs a confirmation dialog; the dialog cannot be cancelled by touching
            // outside it or pressing back, so the user must choose Yes or No.
            askedQuestionHolder.deleteQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setMessage(Html.fromHtml("<font color=\'#727272\'>Are you sure, you want to delete the question?</font>"));
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String questionID = editorial_model.getQuestionID();
                                    // Passes the position captured when this row was bound;
                                    // deleteQuestiosMethod uses it to remove the row once a
                                    // response body comes back.
                                    deleteQuestiosMethod(questionID, position);
                                }
                            }
                    ).setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );
                    builder.create().show();
                }
            });
            // Tapping the card opens the answer list for this question, tagged so the next screen
            // knows it came from this list.
            askedQuestionHolder.cardViewQuesAsked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent anwsListIntent = new Intent(context, AnswersList.class);
                    anwsListIntent.putExtra("FromWhere", "FromMyContent");
                    anwsListIntent.putExtra("QuestionId", editorial_model.getQuestionID());
                    context.startActivity(anwsListIntent);
                }
            });
            // Editing reuses the ask-question screen, with the question ID and a source tag as
            // extras.
            askedQuestionHolder.editAskQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent reportIntent = new Intent(context, AskQuestions.class);
                    reportIntent.putExtra("WhereFrom", "MyContent");
                    reportIntent.putExtra("QuestionId", editorial_model.getQuestionID());
                    context.startActivity(reportIntent);
                }
            });
            // Question rows built here never show the unfollow control.
            askedQuestionHolder.unfollowTxv.setVisibility(View.GONE);
        } else if (holder.getItemViewType() == LAYOUT_TWO) {
            final QuestionYouCanAnswModel.AskedQuestionList editorial_model = askQuestionModelLists.get(position);
            final AnswerHolder questionYouCanAnswViewHolder = (AnswerHolder) holder;

            // Read from shared preferences on every answer bind; this local hides the adapter's
            // userId field and is captured by the delete-answer dialog below.
            final String userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();

            // The vote controls in the answer layout are always hidden in this list.
            questionYouCanAnswViewHolder.upvoteViewsLayout.setVisibility(View.GONE);
            questionYouCanAnswViewHolder.imageLyt.setVisibility(View.GONE);
            String question = editorial_model.getQuestions();
            // For answer rows the question text goes into the question view, using the same
            // splitting, thumbnail and badge steps as question rows.
            if (question.startsWith("<!DOCTYPE ") || question.startsWith("<head>") || question.startsWith("<p ")) {
                String[] words = editorial_model.getQuestions().split("</p>");
                List<String> stringList = Arrays.asList(words);
                int n = 0;
                for (int i = 0; i < stringList.size(); i++) {
                    if (words[i].contains("<img src")) {
                        // As for question rows, the split covers the whole question, and each pass
                        // below reads index 1, so the first image is the one loaded.
                        String[] imageSplit = question.split("<img");
                        String str7 = "";
                        for (int c = 0; c < imageSplit.length; c++) {
                            if (imageSplit[c].contains("src")) {
                                // The same index-1 slice, space split, last-segment trim and
                                // last-character drop turn the src attribute into a
                                // `/thumbnails/md-` URL.
                                str7 = imageSplit[1];
                                String sampleString = str7.substring(5, str7.indexOf('>'));
                                sampleString = removeLastCharacterDocType(sampleString);
                                String thumbnailPath = MyUtility.BLOB_URL + "/thumbnails/" + "md-" + this.getFileFromPath(sampleString);
                                String thumbnailUrl = removeLastCharacter(thumbnailPath);
                                questionYouCanAnswViewHolder.imageLyt.setVisibility(View.VISIBLE);
                                Glide.with(context)
                                        .asBitmap()
                                        .load(thumbnailUrl)
                                        .thumbnail(0.5f)
                                        .apply(new RequestOptions()
                                                .override(200, 200)
                                                .centerCrop()
                                                .placeholder(R.drawable.default_ques_icon)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                                        .into(new BitmapImageViewTarget(questionYouCanAnswViewHolder.image) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                                circularBitmapDrawable.setCornerRadius(12);
                                                questionYouCanAnswViewHolder.image.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });
                                // n ends as the index of the last piece holding "src", minus one,
                                // which is the count of images after the first.
                                n = c - 1;
                            }
                        }
                        if (n == 0) {
                            questionYouCanAnswViewHolder.img_count.setVisibility(View.GONE);
                        } else {
                            questionYouCanAnswViewHolder.img_count.setVisibility(View.VISIBLE);
                            questionYouCanAnswViewHolder.img_count.setText("+" + n);
                        }
                    } else {
                        String str = words[i];
                        Spanned jsoupAsset2 = Html.fromHtml(str + "\n", this, null);
                        questionYouCanAnswViewHolder.question.append("\n" + jsoupAsset2);
                    }
                }
                // This setText replaces the text appended in the loop with Jsoup's plain body text
                // of the whole question.
                String str = adjestHTMLContain(editorial_model.getQuestions());
                questionYouCanAnswViewHolder.question.setText(str);
            } else {
                // Same steps as the branch above; here n is set before the Glide request, which
                // yields the same value.
                String[] words = editorial_model.getQuestions().split("</p>");
                List<String> stringList = Arrays.asList(words);
                int n = 0;
                for (int i = 0; i < stringList.size(); i++) {
                    if (words[i].contains("<img src")) {
                        String[] imageSplit = question.split("<img");
                        String str7 = "";
                        for (int c = 0; c < imageSplit.length; c++) {
                            if (imageSplit[c].contains("src")) {
                                str7 = imageSplit[1];
                                String sampleString = str7.substring(5, str7.indexOf('>'));
                                sampleString = removeLastCharacterDocType(sampleString);
                                String thumbnailPath = MyUtility.BLOB_URL + "/thumbnails/" + "md-" + this.getFileFromPath(sampleString);
                                String thumbnailUrl = removeLastCharacter(thumbnailPath);
                                questionYouCanAnswViewHolder.imageLyt.setVisibility(View.VISIBLE);
                                n = c - 1;
                                Glide.with(context)
                                        .asBitmap()
                                        .load(thumbnailUrl)
                                        .thumbnail(0.5f)
                                        .apply(new RequestOptions()
                                                .override(200, 200)
                                                .centerCrop()
                                                .placeholder(R.drawable.default_ques_icon)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                                        .into(new BitmapImageViewTarget(questionYouCanAnswViewHolder.image) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                                circularBitmapDrawable.setCornerRadius(12);
                                                questionYouCanAnswViewHolder.image.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });
                            }
                        }
                        if (n == 0) {
                            questionYouCanAnswViewHolder.img_count.setVisibility(View.GONE);
                        } else {
                            questionYouCanAnswViewHolder.img_count.setVisibility(View.VISIBLE);
                            questionYouCanAnswViewHolder.img_count.setText("+" + n);
                        }
                    } else {
                        String str = words[i];
                        Spanned jsoupAsset2 = Html.fromHtml(str + "\n", this, null);
                        questionYouCanAnswViewHolder.question.append("\n" + jsoupAsset2);
                    }
                }
                String str = adjestHTMLContain(editorial_model.getQuestions());
                questionYouCanAnswViewHolder.question.setText(str);
            }
            // Unlike the question row, everything from the date to the click listeners sits in
            // this try, so a ParseException leaves points, names, subject, grade, visibility and
            // listeners as they were on a recycled holder.
            String expired_date = editorial_model.getAskedOn();
            DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            // On success the date view shows only the formatted date, with no label added.
            try {
                createdDate = readFormat.parse(expired_date);
                String dateToDisplay = sdf.format(createdDate);
                questionYouCanAnswViewHolder.date.setText(dateToDisplay);
                questionYouCanAnswViewHolder.tvPoints.setText(" " + editorial_model.getAnswerPoints() + " Points");
                questionYouCanAnswViewHolder.schoolName.setText(editorial_model.getSchool());
                questionYouCanAnswViewHolder.userName.setText(editorial_model.getFullName());
                // Only person types 1, 2 and 3 have labels; any other value leaves the view's
                // earlier text in place.
                switch (editorial_model.getPersonType()) {
                    case 1:
                        questionYouCanAnswViewHolder.personType.setText("Student");
                        break;
                    case 2:
                        questionYouCanAnswViewHolder.personType.setText("Parents");
                        break;
                    case 3:
                        questionYouCanAnswViewHolder.personType.setText("Teacher");
                        break;
                }
                // Matched by ID against the cached subject list; the first match wins and the
                // search stops.
                int subject_id = editorial_model.getSubjectID();
                // subjectName is an adapter field, not a local. It is cleared first, so when no
                // subject ID matches, the label is empty.
                subjectName = "";
                // Fetched from shared preferences on each bind and stored in the adapter field.
                subjectLists = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getSubjectList();
                for (int i = 0; i < subjectLists.size(); i++) {
                    if (subject_id == subjectLists.get(i).getSubjectID()) {
                        subjectName = subjectLists.get(i).getSubjectName();
                        break;
                    }
                }
                questionYouCanAnswViewHolder.category.setText(subjectName);
                // Captured for the delete dialog, which is why it is final.
                final String answerId = editorial_model.getAnswerID();

                // With no profile URL, no request is made and the view keeps whatever image it
                // already had.
                if (editorial_model.getProfileURL() != null) {
                    // Swaps the full-size folder for the small-thumbnail prefix: a URL with
                    // `/actualimages/a.png` becomes `/thumbnails/sm-a.png`; a URL without that
                    // folder is loaded unchanged.
                    String image = editorial_model.getProfileURL().replace("/actualimages/", "/thumbnails/sm-");

                    Glide.with(context)
                            .asBitmap()
                            .load(image)
                            .thumbnail(0.5f)
                            .apply(new RequestOptions()
                                    .override(200, 200)
                                    .centerCrop()
                                    .placeholder(R.drawable.profileavatar)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                            .into(new BitmapImageViewTarget(questionYouCanAnswViewHolder.userProfile) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(12);
                                    questionYouCanAnswViewHolder.userProfile.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                }

                // Grades up to four characters are shown whole. Longer ones keep at most their first
                // seven characters, plus "..". Example: "Grade 10 and 11" becomes "Grade 1..".
                if (editorial_model.getGrade().length() <= 4) {
                    questionYouCanAnswViewHolder.grades.setText(editorial_model.getGrade());
                } else {
                    String contentNew = editorial_model.getGrade().substring(0, Math.min(7, editorial_model.getGrade().length())) + "..";
                    questionYouCanAnswViewHolder.grades.setText(contentNew);
                }

                // form is compared without regard to case; "first" shows a points-and-trophy view,
                // and any other value shows the user's answer with edit and delete controls.
                if (form.equalsIgnoreCase("first")) {
                    questionYouCanAnswViewHolder.editAnswer.setVisibility(View.GONE);
                    questionYouCanAnswViewHolder.deleteAnser.setVisibility(View.GONE);
                    questionYouCanAnswViewHolder.answer.setVisibility(View.GONE);
                    questionYouCanAnswViewHolder.viewline.setVisibility(View.GONE);
                    questionYouCanAnswViewHolder.tvPoints.setVisibility(View.VISIBLE);
                    questionYouCanAnswViewHolder.ivTrophy.setVisibility(View.VISIBLE);
                } else {
                    questionYouCanAnswViewHolder.ivTrophy.setVisibility(View.GONE);
                    questionYouCanAnswViewHolder.tvPoints.setVisibility(View.GONE);
                    questionYouCanAnswViewHolder.editAnswer.setVisibility(View.VISIBLE);
                    questionYouCanAnswViewHolder.deleteAnser.setVisibility(View.VISIBLE);
                    questionYouCanAnswViewHolder.viewline.setVisibility(View.VISIBLE);
                    // Empty or missing answers hide the answer view; otherwise it shows the
                    // answer's HTML reduced to text by MyUtility's adjestHTMLContain.
                    if (editorial_model.getAnswers() == null || editorial_model.getAnswers().equalsIgnoreCase("")) {
                        questionYouCanAnswViewHolder.answer.setVisibility(View.GONE);
                    } else {
                        questionYouCanAnswViewHolder.answer.setVisibility(View.VISIBLE);
                        questionYouCanAnswViewHolder.answer.setText(MyUtility.adjestHTMLContain(editorial_model.getAnswers()));
                    }
                }

                // The question area opens the answer list for this question, as the question card
                // does.
                questionYouCanAnswViewHolder.qnlist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent quesListIntent = new Intent(context, AnswersList.class);
                        quesListIntent.putExtra("QuestionId", editorial_model.getQuestionID());
                        quesListIntent.putExtra("FromWhere", "FromMyContent");
                        context.startActivity(quesListIntent);
                    }
                });
                // Hands the editor the question and answer IDs and the raw HTML of both texts.
                questionYouCanAnswViewHolder.editAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent editanswerIntent = new Intent(context, EditAnswer.class);
                        editanswerIntent.putExtra("QuestionId", editorial_model.getQuestionID());
                        editanswerIntent.putExtra("AnswerId", editorial_model.getAnswerID());
                        editanswerIntent.putExtra("Questions", editorial_model.getQuestions());
                        editanswerIntent.putExtra("Answers", editorial_model.getAnswers());
                        context.startActivity(editanswerIntent);
                    }
                });
                // Same non-cancellable confirmation as for questions; Yes sends the delete with
                // the answer ID, the user ID read at bind time and the bound position.
                questionYouCanAnswViewHolder.deleteAnser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setCancelable(false);
                        builder.setMessage(Html.fromHtml("<font color = '#727272'>Are you sure, you want to delete the answer?</font>"));
                        builder.setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteYourAnswers(answerId, userId, position);
                                    }
                                }
                        ).setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                        );
                        builder.create().show();
                    }
                });
                // Opens the author's profile using the answer's user ID.
                questionYouCanAnswViewHolder.userProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentsprofile = new Intent(context, UserInfoActivity.class);
                        intentsprofile.putExtra("Q_userId", editorial_model.getUserID());
                        intentsprofile.putExtra("FromWhere", "FromMyContent");
                        context.startActivity(intentsprofile);
                    }
                });
            } catch (ParseException e) {
                // A failed parse is only printed; none of the fields or listeners inside the try
                // are updated for this row.
                e.printStackTrace();
            }
        } else if (holder.getItemViewType() == TYPE_FOOTER) {
            // The footer has no data of its own; only the spinner visibility is set.
            FooterHolder lvh = (FooterHolder) holder;
            // Example: with a page size of 10 and 7 items loaded, the size test alone hides the
            // spinner; with 10 or more it shows unless isLastPage is set.
            if (isLastPage || (askQuestionModelLists.size() < answersCount))
                lvh.pbLoadMore.setVisibility(View.GONE);
            else {
                lvh.pbLoadMore.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True for the single extra position that getItemCount adds after the list when type is 1.
     */
    private boolean isPositionFooter(int position) {
        return position >= askQuestionModelLists.size();
    }

    /**
     * Example: "abc" becomes "ab"; null and empty give "".
     */
    public String removeLastCharacter(String s) {
        if (s == null || s.length() <= 0) {
            return "";
        } else
            return s.substring(0, s.length() - 1);
    }

    /**
     * Returns the text before the first space, so `"a.png" width="5"` becomes `"a.png"`; null and
     * empty give "", and a string that begins with a space gives "" too.
     */
    public String removeLastCharacterDocType(String s) {
        if (s == null || s.length() <= 0) {
            return "";
        } else {
            String[] doctype = s.split(" ");
            return doctype[0];
        }
    }

    // Last path segment without its first three characters
    private String getFileFromPath(String str) {
        // Trailing empty segments are dropped by split, so "a/b/" yields "b" as the last segment.
        String[] strinarr = str.split("/");
        String tittle = strinarr[strinarr.length - 1];
        // Throws StringIndexOutOfBoundsException when the last segment is shorter than three
        // characters; "abcphoto.jpg" becomes "photo.jpg".
        String newtitle = tittle.substring(3);
        return newtitle;
    }

    /**
     * Parses the input as an HTML document and returns the text of its body with tags removed and
     * whitespace collapsed, so "<p>Hi <b>there</b></p>" becomes "Hi there".
     */
    public String adjestHTMLContain(String text) {
        String main = "";
        Document doc = Jsoup.parse(text);
        Elements styleElem = doc.select("body");
        // Jsoup puts exactly one body in a parsed document, so this loop runs once and main is
        // that body's text.
        for (Element sty : styleElem) {
            main = sty.text();
        }
        return main;
    }

    /**
     * Sends the answer delete asynchronously behind a loader dialog; a body removes the row and
     * shows the server's message, an error body only shows the message, and a timeout resends the
     * same request.
     */
    private void deleteYourAnswers(String answerId, String userID, final int Position) {
        // The new dialog replaces the field's reference, so only the latest loader can be
        // dismissed by the callbacks.
        progressDialog = MyUtility.showLoader(context);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseBody> call = service.getDeleteYourAnswers("application/json", answerId, userID);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any non-null body counts as success here and removes the row; its content is
                // only used for the toast.
                if (response.body() != null) {
                    progressDialog.dismiss();
                    try {
                        String response1 = response.body().string();
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response1)));
                        // The removal notice is sent before the list changes; notifyDataSetChanged
                        // then rebinds every row, so listeners capture the shifted positions.
                        notifyItemRemoved(Position);
                        askQuestionModelLists.remove(Position);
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
                // Detects a timeout by the class name in the throwable's text and calls this
                // method again with the same arguments, opening a new loader each time; there is
                // no retry limit, so repeated timeouts keep resending.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    deleteYourAnswers(answerId, userID, Position);
                } else {
                    MyUtility.gimmeToastMessage(context, t.toString());
                }
            }
        });
    }

    /**
     * Follows the same loader, response and timeout-retry pattern as the delete calls, but removes
     * the row from queListFollowings, with the user ID read from shared preferences.
     */
    private void makeUnFollowQuestions(String qID, final int Position) {
        String userID = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();
        progressDialog = MyUtility.showLoader(context);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        Call<ResponseBody> call = service.doUnFollowQuestions("application/json", userID, qID);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    progressDialog.dismiss();
                    try {
                        // Here the item is removed before notifyItemRemoved, the reverse of the
                        // order used in the delete callbacks.
                        queListFollowings.remove(Position);
                        notifyItemRemoved(Position);
                        notifyDataSetChanged();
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
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    makeUnFollowQuestions(qID, Position);
                } else {
                    MyUtility.gimmeToastMessage(context, t.toString());
                }
            }
        });
    }


    /**
     * Deletes a question by ID only, no user ID is sent; on a response body the row at the given
     * position is removed, and on a timeout the request is sent again.
     */
    private void deleteQuestiosMethod(String questionID, final int position) {
        progressDialog = MyUtility.showLoader(context);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // The content-type header value is passed as the first argument, as in the other service
        // calls.
        Call<ResponseBody> call = service.DeleteQuestions("application/json", questionID);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    progressDialog.dismiss();
                    try {
                        String response1 = response.body().string();
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(Objects.requireNonNull(response1)));
                        // position is the one captured at bind time, so it is valid only if the
                        // list has not changed since that row was last bound.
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
                // Same timeout test and open-ended retry as deleteYourAnswers.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    deleteQuestiosMethod(questionID, position);
                } else {
                    MyUtility.gimmeToastMessage(context, t.toString());
                }
            }
        });
    }

    /**
     * With type 1 the count is the list size plus one footer row; with any other type it is the
     * size of queListFollowings and no footer row is counted.
     */
    @Override
    public int getItemCount() {
        if (type == 1) {
            return askQuestionModelLists.size() + 1;
        }
        return queListFollowings.size();
    }

    /**
     * Html.ImageGetter callback: returning null means each img tag becomes an image span with no
     * drawable.
     */
    @Override
    public Drawable getDrawable(String source) {
        return null;
    }

    /**
     * Holds only the load-more spinner shown at the end of the list.
     */
    class FooterHolder extends RecyclerView.ViewHolder {

        ProgressBar pbLoadMore;

        public FooterHolder(@NonNull View itemView) {
            super(itemView);

            pbLoadMore = (ProgressBar) itemView.findViewById(R.id.pbLoadmore);
        }
    }

    /**
     * Caches the answer card's views once per holder so binding does not look them up again.
     */
    public class AnswerHolder extends RecyclerView.ViewHolder {
        TextView category, date, grades;
        TextView question, answer, userName, schoolName, personType, editAnswer, deleteAnser, tvPoints;
        ImageView userProfile, ivTrophy;
        View viewline;
        RelativeLayout qnlist, imageLyt;
        TextView img_count;
        ImageView image;
        LinearLayout upvoteViewsLayout;

        /**
         * Every ID must exist in answer_provided_item; a missing one leaves its field null and the
         * bind that uses it throws.
         */
        public AnswerHolder(@NonNull View itemView) {
            super(itemView);
            category = itemView.findViewById(R.id.subject_type);
            grades=itemView.findViewById(R.id.grade_txv);
            date = itemView.findViewById(R.id.createddate_txv);
            question = itemView.findViewById(R.id.created_question);
            answer = itemView.findViewById(R.id.answr);
            userName = itemView.findViewById(R.id.created_user);
            schoolName = itemView.findViewById(R.id.created_school_name);
            personType = itemView.findViewById(R.id.created_person_type);
            editAnswer=itemView.findViewById(R.id.edit_answer);
            deleteAnser=itemView.findViewById(R.id.delete_answer);
            userProfile = itemView.findViewById(R.id.prof_img);
            viewline=itemView.findViewById(R.id.viewline);
            qnlist=itemView.findViewById(R.id.question_list);
            tvPoints=itemView.findViewById(R.id.tv_points);
            ivTrophy=itemView.findViewById(R.id.iv_trophy);
            imageLyt = itemView.findViewById(R.id.image_qstn);
            img_count = itemView.findViewById(R.id.countimage);
            image = itemView.findViewById(R.id.detailimage);
            upvoteViewsLayout = itemView.findViewById(R.id.l_lyt);
        }
    }

    /**
     * Question card holder; inner, not static, because its constructor reads the adapter's font
     * field.
     */
    public class AskedQuestionHolder extends RecyclerView.ViewHolder {
        TextView questionTxv, createdOnTxv, unfollowTxv;
        ImageView editAskQuestion, deleteQuestion;
        CardView cardViewQuesAsked;
        RelativeLayout imageLyt;
        TextView img_count;
        ImageView image;

        public AskedQuestionHolder(@NonNull View itemView) {
            super(itemView);
            questionTxv = itemView.findViewById(R.id.question_mycontent_adapter);
            createdOnTxv = itemView.findViewById(R.id.created_on_mycontent_adapter);
            editAskQuestion = itemView.findViewById(R.id.edit_my_question);
            deleteQuestion = itemView.findViewById(R.id.delete_question);
            unfollowTxv = itemView.findViewById(R.id.unfollow_question_my_content);
            cardViewQuesAsked = itemView.findViewById(R.id.cardView_asked_question);
            imageLyt = itemView.findViewById(R.id.image_qstn);
            img_count = itemView.findViewById(R.id.countimage);
            image = itemView.findViewById(R.id.detailimage);

            // Fonts are applied once at creation, so a change to custom_font_regular afterwards
            // affects only holders created later.
            questionTxv.setTypeface(custom_font_regular);
            createdOnTxv.setTypeface(custom_font_regular);
            unfollowTxv.setTypeface(custom_font_regular);
        }
    }
}
