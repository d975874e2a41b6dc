/*
 * Shows the questions a given user has answered as a scrolling list, fetched from the server for
 * the user id passed in the launching intent. onCreate inflates the layout, and init wires up the
 * list and the back button. getQuestionsAnsweredList then checks connectivity, shows a blocking
 * progress dialog and enqueues a Retrofit call. The async callback builds a fresh
 * QuestionAnsweredAdapter over the returned array, shows server errors as a toast, and offers a
 * retry dialog on socket timeouts. The inner adapter fills each row with the subject, grade,
 * plain-text question, an optional image thumbnail with a count, the asker's avatar and details, a
 * reformatted date and the answer text, and opens AnswersList on tap.
 */
package com.selvitix.ltw.learnteachworld.UserProfile;

import android.annotation.SuppressLint;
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
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.QuestionsAnsweredModel;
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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that holds the list state; each successful load installs a new adapter instead of
 * updating the old one in place.
 */
public class QuestionsAnsweredList extends AppCompatActivity {

    RecyclerView queAnsweredRecyclerView;
    /**
     * Rebuilt from scratch on each successful response and handed to a new adapter; null until the
     * first response arrives.
     */
    ArrayList<QuestionsAnsweredModel.AskedQuestionList> queAnsweredList ;
    ImageView back;
    /**
     * Created lazily on the first load and reused afterwards, so a retry shows the same dialog
     * instead of stacking new ones.
     */
    private ProgressDialog progressDialog;
    /**
     * Read from the "UserId" intent extra in init and sent as the only argument of
     * getAnsweredList; null if the extra is absent.
     */
    String proUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_answered_list);
        init();
    }

    private void init() {
        queAnsweredRecyclerView = (RecyclerView)findViewById(R.id.questions_answered_list_recyclerview);
        proUserId = getIntent().getStringExtra("UserId");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        queAnsweredRecyclerView.setLayoutManager(linearLayoutManager);
        back = (ImageView)findViewById(R.id.back_que_answered_list);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The load starts as soon as the views exist; proUserId must already be set because the
        // request reads it.
        getQuestionsAnsweredList();
    }

    /**
     * Guarded by connectivity: with no active connected network the method returns without showing
     * anything, so the list stays empty and no message appears.
     */
    private void getQuestionsAnsweredList() {
        if(getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setIndeterminate(true);
                        // Non-cancelable, so the back key cannot close it; it stays up until a
                        // callback dismisses it.
                        progressDialog.setCancelable(false);
                    }
                    progressDialog.show();
                    // Callbacks run after this method has returned; Retrofit on Android delivers
                    // them on the main thread, so they can touch views directly.
                    GetDataService dataService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<QuestionsAnsweredModel> call = dataService.getAnsweredList(proUserId);
                    call.enqueue(new Callback<QuestionsAnsweredModel>() {
                        @Override
                        public void onResponse(Call<QuestionsAnsweredModel> call, Response<QuestionsAnsweredModel> response) {
                            if(response.body() != null) {
                                // A non-empty array is copied into a new list; an empty array
                                // still installs an adapter, so the list is cleared instead of
                                // keeping an earlier result.
                                if (response.body().getControlsData().getAskedQuestionList().length > 0) {
                                    progressDialog.dismiss();
                                    queAnsweredList = new ArrayList<>();
                                    queAnsweredList.addAll(Arrays.asList(response.body().getControlsData().getAskedQuestionList()));
                                    QuestionAnsweredAdapter questionAnsweredAdapter = new QuestionAnsweredAdapter(queAnsweredList);
                                    queAnsweredRecyclerView.setAdapter(questionAnsweredAdapter);
                                } else {
                                    progressDialog.dismiss();
                                    queAnsweredList = new ArrayList<>();
                                    QuestionAnsweredAdapter questionAnsweredAdapter = new QuestionAnsweredAdapter(queAnsweredList);
                                    queAnsweredRecyclerView.setAdapter(questionAnsweredAdapter);
                                }
                            } else if (response.errorBody() != null){
                                progressDialog.dismiss();
                                try {
                                    MyUtility.gimmeToastMessage(QuestionsAnsweredList.this,MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<QuestionsAnsweredModel> call, Throwable t) {
                            progressDialog.dismiss();
                            // Timeouts are detected from the throwable's string form, which begins
                            // with its class name; only they offer the retry dialog, and any other
                            // failure is shown as a long toast with the raw throwable text.
                            if(t.toString().contains("java.net.SocketTimeoutException")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(QuestionsAnsweredList.this);
                                builder.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                                builder.setPositiveButton("Yes", mdialog_Retry_submit).setNegativeButton("No", mdialog_Retry_submit).
                                        show();
                            }else{
                                Toast.makeText(QuestionsAnsweredList.this,t.toString(),Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Shared by both buttons of the retry dialog: Yes re-runs the whole load, including the
     * connectivity check, and No just closes the dialog.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            switch (whichButton){
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    getQuestionsAnsweredList();
                    break;
            }

        }
    };

    /**
     * Binds AskedQuestionList items to rows; it implements Html.ImageGetter so that Html.fromHtml
     * can ask getDrawable for <img> tags.
     */
    class QuestionAnsweredAdapter extends RecyclerView.Adapter<QuestionAnsweredAdapter.QuestionAnsweredHolder> implements Html.ImageGetter {

        /**
         * Holds the list passed in by the activity, so getItemCount reflects that same list.
         */
        ArrayList<QuestionsAnsweredModel.AskedQuestionList> questionAnsweredModel;
        /**
         * Scratch field overwritten by each bind; it is only used between parsing and formatting
         * the date.
         */
        Date createdDate;
        /**
         * Output pattern of month abbreviation, day and year; the English locale keeps month names
         * independent of the device language.
         */
        String dateformat = "MMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);

        public QuestionAnsweredAdapter(ArrayList<QuestionsAnsweredModel.AskedQuestionList> questionAnsweredModel) {
            this.questionAnsweredModel = questionAnsweredModel;
        }

        @NonNull
        @Override
        public QuestionAnsweredHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(QuestionsAnsweredList.this).inflate(R.layout.question_answered_adapter,parent,false);
            return new QuestionAnsweredHolder(view);
        }

        /**
         * Reloaded from shared preferences on every bind, so subject names follow whatever the
         * stored user data currently holds.
         */
        ArrayList<CategoryList> subjectLists = new ArrayList<>();

        /**
         * Reset to empty on each bind, so a row whose subject id is not found shows a blank
         * subject instead of the previous row's.
         */
        String subjectName = "";

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull QuestionAnsweredHolder holder, int position) {
            QuestionsAnsweredModel.AskedQuestionList askedQuestionLists = questionAnsweredModel.get(position);
            final int subId = askedQuestionLists.getSubjectID();
            subjectLists = MyUtility.gimmeUserDataFromSharedPref(QuestionsAnsweredList.this).getControlsData().getSubjectList();
            subjectName = "";
            // Linear scan in which the first subject with a matching id wins and stops the loop.
            for(int i = 0;i < subjectLists.size();i++){
                final int finalI = i;
                if(subId == subjectLists.get(i).getSubjectID()){
                    subjectName = subjectLists.get(finalI).getSubjectName();
                    break;
                }
            }
            holder.subject_type.setText(subjectName);
            // Grades of up to four characters are shown whole; longer ones are cut to at most
            // seven characters plus "..", so "Grade 10" (8) becomes "Grade 1.." and "Grade5" (6)
            // becomes "Grade5..".
            if(askedQuestionLists.getGrade().length() <= 4){
                holder.grade.setText(askedQuestionLists.getGrade());
            }else{
                String concatGrade = askedQuestionLists.getGrade().substring(0,Math.min(7, askedQuestionLists.getGrade().length()))+"..";
                holder.grade.setText(concatGrade);
            }

            String questions = askedQuestionLists.getQuestions();
            // Hidden first because holders are recycled; it becomes visible again only when this
            // row's question contains an image.
            holder.imageLyt.setVisibility(View.GONE);

            // Questions starting with "<!DOCTYPE ", "<head>" or "<p " take the second branch,
            // which differs only in trimming the image source with removeLastCharacterDocType
            // instead of removeLastCharacter.
            if (!questions.startsWith("<!DOCTYPE ") && !questions.startsWith("<head>") && !questions.startsWith("<p ")){
                // Each chunk is the text up to a closing paragraph tag; only chunks containing
                // "<img src" drive the thumbnail logic.
                String[] txt = askedQuestionLists.getQuestions().split("</p>");
                List<String> quesDescLines = Arrays.asList(txt);
                int dum_count = 0;
                for(int i = 0;i < quesDescLines.size();i++){
                    // Show a thumbnail of the first embedded image and count the further ones
                    if(txt[i].contains("<img src")) {
                        // Splitting the whole question on "<img" gives one part before the first
                        // tag plus one part per tag; with three images the last matching index is
                        // 3, so dum_count ends at 2 and the badge reads "+2".
                        String[] imageDesc = questions.split("<img");
                        for (int j = 0; j < imageDesc.length; j++) {

                            if (imageDesc[j].contains("src")) {
                                // The source always comes from the first image tag's part, from
                                // index 5 up to its first '>'. For a part beginning with a space
                                // and src= followed by a quoted URL, that keeps the opening quote,
                                // and removeLastCharacter then drops the closing one.
                                String imgsrc = imageDesc[1].substring(5, imageDesc[1].indexOf('>'));
                                String dat = removeLastCharacter(imgsrc);
                                String customUrl = getFileFromPath(dat);
                                // The thumbnail URL is BLOB_URL plus "/thumbnails/md-" plus the
                                // file name from getFileFromPath, with one trailing character then
                                // removed.
                                String newURL = removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-" + customUrl);
                                holder.imageLyt.setVisibility(View.VISIBLE);
                                // Loads a 200x200 center-cropped bitmap, first at half size via
                                // thumbnail(0.5f), with both the original and the transformed
                                // results cached on disk.
                                Glide
                                        .with(QuestionsAnsweredList.this)
                                        .asBitmap()
                                        .load(newURL)
                                        .thumbnail(0.5f)
                                        .apply(new RequestOptions()
                                                .override(200, 200)
                                                .centerCrop()
                                                .placeholder(R.drawable.default_ques_icon)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                        .centerCrop()
                                        .into(new BitmapImageViewTarget(holder.image) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                RoundedBitmapDrawable circularBitmapDrawable =
                                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                circularBitmapDrawable.setCornerRadius(12);
                                                holder.image.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });
                                dum_count = j - 1;
                            }
                        }
                        // A single image leaves dum_count at 0, which hides the badge.
                        if (dum_count == 0) {
                            holder.img_count.setVisibility(View.GONE);
                        } else {
                            holder.img_count.setVisibility(View.VISIBLE);
                            holder.img_count.setText("+" + dum_count);
                        }
                    } else {
                        Spanned spanned = Html.fromHtml(txt[i] + "\n",this,null);
                        holder.question.append("\n"+spanned);
                    }
                }
                // The question view ends up holding only the plain body text that Jsoup extracts
                // from the full HTML.
                holder.question.setText(adjestHTMLContain(askedQuestionLists.getQuestions()));

            }else{
                String[] txt = askedQuestionLists.getQuestions().split("</p>");
                List<String> quesDescLines = Arrays.asList(txt);
                int dum_count = 0;
                for(int i = 0;i < quesDescLines.size();i++){
                    // Show a thumbnail of the first embedded image and count the further ones
                    if(txt[i].contains("<img src")) {
                        String[] imageDesc = questions.split("<img");
                        for (int j = 0; j < imageDesc.length; j++) {

                            if (imageDesc[j].contains("src")) {
                                String imgsrc = imageDesc[1].substring(5, imageDesc[1].indexOf('>'));
                                // Same extraction as the first branch, except that 21 trailing
                                // characters are removed from the raw source instead of one.
                                String dat = removeLastCharacterDocType(imgsrc);
                                String customUrl = getFileFromPath(dat);
                                String newURL = removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-" + customUrl);
                                holder.imageLyt.setVisibility(View.VISIBLE);
                                Glide
                                        .with(QuestionsAnsweredList.this)
                                        .asBitmap()
                                        .load(newURL)
                                        .thumbnail(0.5f)
                                        .apply(new RequestOptions()
                                                .override(200, 200)
                                                .centerCrop()
                                                .placeholder(R.drawable.default_ques_icon)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                                        .centerCrop()
                                        .into(new BitmapImageViewTarget(holder.image) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                RoundedBitmapDrawable circularBitmapDrawable =
                                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                circularBitmapDrawable.setCornerRadius(12);
                                                holder.image.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });
                                dum_count = j - 1;
                            }
                        }
                        if (dum_count == 0) {
                            holder.img_count.setVisibility(View.GONE);
                        } else {
                            holder.img_count.setVisibility(View.VISIBLE);
                            holder.img_count.setText("+" + dum_count);
                        }
                    } else {
                        Spanned spanned = Html.fromHtml(txt[i] + "\n",this,null);
                        holder.question.append("\n"+spanned);
                    }
                }
                holder.question.setText(adjestHTMLContain(askedQuestionLists.getQuestions()));
            }

            // Swaps the full-size avatar path for its small thumbnail, so .../actualimages/p.jpg
            // becomes .../thumbnails/sm-p.jpg; a URL without that segment is loaded unchanged.
            String replaced_URL = askedQuestionLists.getProfileURL().replace("/actualimages/", "/thumbnails/sm-");
            Glide
                    .with(QuestionsAnsweredList.this)
                    .asBitmap()
                    .load(replaced_URL)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions()
                            .override(200, 200)
                            .centerCrop()
                            .placeholder(R.drawable.profileavatar)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.profile) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(12);
                            holder.profile.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            holder.schoolname.setText(askedQuestionLists.getSchool());
            holder.username.setText(askedQuestionLists.getFullName());

            String strCurrentDate = askedQuestionLists.getAskedOn();
            // The server timestamp has a literal T and no zone, so it is parsed in the device's
            // default time zone; on a parse failure the date view keeps whatever text the recycled
            // holder had.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            try {
                createdDate = format.parse(strCurrentDate);
                String reformattedStr = sdf.format(createdDate);
                holder.date.setText(reformattedStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Only codes 1, 2 and 3 set a label; any other value leaves the view's previous text
            // in place.
            switch (askedQuestionLists.getPersonType()) {
                case 1:
                    holder.person_type.setText("Student");
                    break;
                case 2:
                    holder.person_type.setText("Parents");
                    break;
                case 3:
                    holder.person_type.setText("Teacher");
                    break;
            }

            // The answer is shown as plain text when it is non-null; otherwise the view is cleared.
            if(askedQuestionLists.getAnswers() != null && (askedQuestionLists.getAnswers() != null || !askedQuestionLists.getAnswers().equalsIgnoreCase(""))){
                holder.answer.setText(MyUtility.adjestHTMLContain(askedQuestionLists.getAnswers()));
            } else {
                holder.answer.setText("");
            }
            // Opens AnswersList with this question's id and a FromWhere tag naming this screen.
            holder.answersList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(QuestionsAnsweredList.this, AnswersList.class);
                    i.putExtra("QuestionId",askedQuestionLists.getQuestionID());
                    i.putExtra("FromWhere","FromQuestionsAnsweredList");
                    startActivity(i);
                }
            });
        }

        /**
         * Returns the string without its last character, so "abcd" gives "abc"; null or empty
         * input gives an empty string.
         */
        public String removeLastCharacter(String str) {
            String result = "";
            if (str != null && str.length() > 0) {
                result = str.substring(0, str.length() - 1);
            }
            return result;
        }

        /**
         * Like removeLastCharacter but drops the last 21 characters; a non-empty input shorter
         * than 21 makes substring throw StringIndexOutOfBoundsException, and null or empty input
         * gives an empty string.
         */
        public String removeLastCharacterDocType(String str) {
            String result = "";
            if (str != null && str.length() > 0) {
                result = str.substring(0, str.length() - 21);
            }
            return result;
        }

        /**
         * Keeps the last '/'-separated segment and drops its first three characters, so
         * x/y/md-abc.png gives abc.png; a path without '/' is used whole, and a segment shorter
         * than three characters makes substring throw.
         */
        private String getFileFromPath(String path) {
            String ret = path;
            String[] strings = ret.split("/");
            ret = strings[strings.length - 1];

            ret = ret.substring(3);
            return ret;
        }

        /**
         * Looks up every row view once, when the holder is created, so each bind reuses the
         * references.
         */
        public class QuestionAnsweredHolder extends RecyclerView.ViewHolder {

            TextView subject_type, grade, date, question, username, schoolname, person_type, answer;
            ImageView profile,image;
            RelativeLayout answersList,imageLyt;
            TextView img_count;

            public QuestionAnsweredHolder(@NonNull View itemView) {
                super(itemView);
                subject_type = itemView.findViewById(R.id.subject_type);
                grade = itemView.findViewById(R.id.grade_tv);
                date = itemView.findViewById(R.id.createddate_tv);
                question = itemView.findViewById(R.id.question);
                username = itemView.findViewById(R.id.username);
                schoolname = itemView.findViewById(R.id.school_name);
                person_type = itemView.findViewById(R.id.person_type);
                answer = itemView.findViewById(R.id.answer);
                profile = itemView.findViewById(R.id.prof_image);
                answersList = itemView.findViewById(R.id.answers_list);
                imageLyt = itemView.findViewById(R.id.image_qstn);
                img_count = itemView.findViewById(R.id.countimage);
                image = itemView.findViewById(R.id.detailimage);
            }
        }

        /**
         * Jsoup always builds a body element, so the loop yields that body's text, with tags
         * removed and whitespace collapsed.
         */
        public String adjestHTMLContain(String htmlText){
            String result = "";
            Document doc = Jsoup.parse(htmlText);
            Elements body = doc.select("body");
            for(Element b : body){
                result = b.text();
            }
            return result;
        }

        @Override
        public int getItemCount() {
            return questionAnsweredModel.size();
        }

        @Override
        public Drawable getDrawable(String source) {
            return null;
        }
    }
}
