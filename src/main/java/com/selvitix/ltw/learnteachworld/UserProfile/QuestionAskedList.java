/*
 * Shows the questions a user has asked, fetched from the server using the user id passed in the
 * launching intent. onCreate sets up the list and starts the fetch. The Retrofit callback fills a
 * QuestionAskedAdapter with the returned array, or with an empty list. Failures either show a
 * toast or, on a timeout, a retry dialog whose Yes button repeats the fetch. For each question the
 * adapter shows its HTML as plain text, a rounded thumbnail built from its first image, a '+n'
 * badge for further images and a formatted asked-on date; tapping a row opens AnswersList for that
 * question.
 */
package com.selvitix.ltw.learnteachworld.UserProfile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import com.selvitix.ltw.retrofitService.modelClasses.QuestionAskedModel;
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

public class QuestionAskedList extends AppCompatActivity {

    RecyclerView questionAskedRecyclerView;
    /**
     * Filled from the "UserId" intent extra in init and sent as the only argument of the list
     * request; it is null if the launching intent has no such extra.
     */
    String proUserId = "";
    /**
     * Rebuilt on every successful response and handed to the adapter, which keeps and reads this
     * same list reference.
     */
    ArrayList<QuestionAskedModel.AskedQuestionList> questionAskedModels;
    /**
     * Shared between the request start and both callbacks, which dismiss it when the request ends.
     */
    private ProgressDialog progressDialog;
    ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_asked_list);
        init();
    }

    private void init() {
        // Must be read before the fetch at the end of init, because the request sends it.
        proUserId = getIntent().getStringExtra("UserId");
        questionAskedRecyclerView = findViewById(R.id.questions_asked_list_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(QuestionAskedList.this);
        questionAskedRecyclerView.setLayoutManager(mLayoutManager);

        back = findViewById(R.id.back_que_asked_list);

        // The back arrow only closes this screen, returning to whatever launched it.
        back.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        // Runs after the layout manager is set, because the response callback attaches an adapter
        // to this RecyclerView.
        getQuestionsAskedList();
    }

    /**
     * The request starts only when there is a connected active network. With no network nothing
     * happens at all: no dialog, no message and no list. Called from init and again from the retry
     * dialog.
     */
    private void getQuestionsAskedList() {

        if (getApplicationContext() != null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    if (activeNetwork.isConnected()) {
                        // The dialog is created and shown only while the field is null. A failed
                        // request resets it, so a retry from the timeout dialog shows a new one.
                        if (progressDialog == null)
                        {
                            progressDialog = new ProgressDialog (QuestionAskedList.this);
                            progressDialog.setMessage ("Please Wait");
                            progressDialog.setIndeterminate (true);
                            progressDialog.setCancelable (false);
                            progressDialog.show ();
                        }
                        // A new service proxy is created on each call from the shared Retrofit
                        // instance. enqueue runs the request in the background, and Retrofit on
                        // Android delivers the callbacks on the main thread, so views can be
                        // touched in them.
                        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                        Call<QuestionAskedModel> call = service.getQuestionsAskedList(proUserId);
                        call.enqueue(new Callback<QuestionAskedModel>() {
                            @Override
                            public void onResponse(Call<QuestionAskedModel> call, Response<QuestionAskedModel> response) {
                                // A body is present only for a successful response. An empty array
                                // still gets an adapter, so the list shows no rows.
                                if (response.body() != null) {

                                    if (response.body().getControlsData().getAskedQuestionList().length > 0)
                                    {
                                        progressDialog.dismiss ();
                                        questionAskedModels = new ArrayList<> ();
                                        // Copies the response array into a mutable ArrayList for
                                        // the adapter.
                                        questionAskedModels.addAll(Arrays.asList(response.body().getControlsData().getAskedQuestionList()));
                                        QuestionAskedList.QuestionAskedAdapter questionAskedAdapter = new QuestionAskedList.QuestionAskedAdapter (questionAskedModels);
                                        questionAskedRecyclerView.setAdapter(questionAskedAdapter);
                                    }
                                    else
                                    {
                                        progressDialog.dismiss ();
                                        questionAskedModels = new ArrayList<> ();
                                        QuestionAskedList.QuestionAskedAdapter questionAskedAdapter = new QuestionAskedList.QuestionAskedAdapter (questionAskedModels);
                                        questionAskedRecyclerView.setAdapter(questionAskedAdapter);
                                    }

                                } else if (response.errorBody () != null) {
                                    progressDialog.dismiss();
                                    try {
                                        MyUtility.gimmeToastMessage(QuestionAskedList.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }


                            @Override
                            public void onFailure(Call<QuestionAskedModel> call, Throwable t) {
                                progressDialog.dismiss();
                                // Clearing the field lets the next attempt create and show a new
                                // dialog.
                                progressDialog = null;
                                // The match is on the throwable's text, so only a socket timeout
                                // offers a retry; any other failure shows its toString in a long
                                // toast.
                                if (t.toString().contains("java.net.SocketTimeoutException"))
                                {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(QuestionAskedList.this);
                                    builder.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                                    builder.setPositiveButton("Yes", mdialog_Retry_submit)
                                            .setNegativeButton("No", mdialog_Retry_submit).show();

                                } else {
                                    Toast.makeText(QuestionAskedList.this, t.toString(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    }
                }
            }
        }
    }



    /**
     * Shared by both buttons of the timeout dialog, which are told apart by the button constant
     * passed in.
     */
    DialogInterface.OnClickListener mdialog_Retry_submit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            switch (i) {
                case DialogInterface.BUTTON_POSITIVE:

                    getQuestionsAskedList();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialogInterface.dismiss();
                    break;
            }
        }
    };



    /**
     * Binds one row per question. It implements Html.ImageGetter so that Html.fromHtml can take it
     * as an image source; its getDrawable returns null for every image.
     */
    class QuestionAskedAdapter extends RecyclerView.Adapter<QuestionAskedAdapter.QuestionAskedHolder> implements Html.ImageGetter {
        ArrayList<QuestionAskedModel.AskedQuestionList> questionAskedModels;
        /**
         * Reused across binds: each bind overwrites it with the parsed timestamp before formatting
         * it.
         */
        Date createdDate;
        String  dateformat = "MMM dd, yyyy";
        /**
         * Output pattern with English month abbreviations: a three-letter month, a two-digit day,
         * a comma and a four-digit year.
         */
        SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);

        public QuestionAskedAdapter(ArrayList<QuestionAskedModel.AskedQuestionList> questionAskedModels) {
            this.questionAskedModels = questionAskedModels;
        }

        @NonNull
        @Override
        public QuestionAskedHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(QuestionAskedList.this).inflate(R.layout.question_asked_adapter, viewGroup, false);
            return new QuestionAskedHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull QuestionAskedHolder holder, int i) {
            QuestionAskedModel.AskedQuestionList questionAskedModel = questionAskedModels.get(i);
            // Hidden first because holders are recycled; it becomes visible again only when an
            // image path is built below.
            holder.imageLyt.setVisibility(View.GONE);

            String ques = questionAskedModel.getQuestions ();
            // HTML starting with a DOCTYPE, a head tag or a p tag with attributes takes this
            // branch. It differs from the else branch only in using the 21-character trim when
            // building the image path.
            if (ques.startsWith ("<!DOCTYPE ")|| ques.startsWith ("<head>") || ques.startsWith ("<p ")) {
                int k = 0;
                // Splits the question into paragraph pieces. A piece mentioning an img tag
                // triggers the image handling; any other piece is rendered with Html.fromHtml.
                String s[] = questionAskedModel.getQuestions ().split ("</p>");
                List<String> list1 = Arrays.asList (s);
                for (int j = 0; j < list1.size(); j++) {
                    if ((s[j].contains ("<img src"))) {
                        // Splits the whole question, not just this piece, so the image work is
                        // repeated for each paragraph that contains an image.
                        String str2[] = ques.split("<img");

                        for (int l = 0; l < str2.length; ++l) {
                            if (str2[l].contains ("src")) {

                                // The path always comes from the piece after the first <img. It
                                // takes the characters from index 5 up to that piece's first '>',
                                // trims them with removeLastCharacterDocType and keeps the last
                                // path segment minus three characters. The result is put under the
                                // thumbnails folder of MyUtility.BLOB_URL with an md- prefix, and
                                // one final character is then removed.
                                String imagePath = removeLastCharacter (MyUtility.BLOB_URL + "/thumbnails/md-" + getFileFromPath (removeLastCharacterDocType (str2[1].substring (5, str2[1].indexOf ('>')))));
                                holder.imageLyt.setVisibility(View.VISIBLE);
                                // Glide decodes a bitmap sized to 200 by 200 and center cropped.
                                // It shows the default question icon until the image loads and
                                // caches both the source and the result on disk.
                                Glide.with(QuestionAskedList.this)
                                        .asBitmap()
                                        .load(imagePath)
                                        .thumbnail(0.5f)
                                        .apply(new RequestOptions().override (200, 200).centerCrop().placeholder(R.drawable.default_ques_icon).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                                        .into(new BitmapImageViewTarget(holder.image){
                                            @Override
                                            protected void setResource(Bitmap resource) {

                                                // Rounds the loaded bitmap's corners with a 12-pixel
                                                // radius before putting it in the row's ImageView.
                                                RoundedBitmapDrawable roundedBitmapDrawable =
                                                        RoundedBitmapDrawableFactory.create (getResources (), resource);
                                                roundedBitmapDrawable.setCornerRadius (12.0f);
                                                holder.image.setImageDrawable (roundedBitmapDrawable);
                                            }
                                        });
                                // Ends as the index of the last piece containing src, minus one.
                                // Example: two images split into three pieces, pieces 1 and 2
                                // match, so k is 1 and the badge reads +1. With one image k is 0
                                // and the badge is hidden.
                                k = l - 1;
                            }
                        }
                        if (k == 0) {
                            holder.img_count.setVisibility (View.GONE);
                        } else {
                            holder.img_count.setVisibility (View.VISIBLE);
                            holder.img_count.setText ("+" + k);
                        }
                    }
                    else
                    {
                        // Renders the paragraph with this adapter as the image getter and no tag
                        // handler, then appends it after a newline.
                        Spanned spanned = Html.fromHtml (s[j] + "\n", this, null);
                        holder.question.append ("\n" + spanned);
                    }
                }
                // Sets the row to the plain body text produced by adjestHTMLContain, replacing
                // anything the loop appended.
                holder.question.setText (adjestHTMLContain (questionAskedModel.getQuestions ()));
            } else {
                // Same steps as the branch above, except that the image path is trimmed with
                // removeLastCharacter.
                int k = 0;
                String s[] = questionAskedModel.getQuestions ().split ("</p>");
                List<String> list1 = Arrays.asList (s);
                for (int j = 0; j < list1.size(); j++) {
                    if (s[j].contains ("<img src")) {
                        String str2[] = ques.split("<img");

                        for (int l = 0; l < str2.length; ++l) {
                            if (str2[l].contains ("src")) {

                                // Here the first trim removes a single character instead of 21.
                                String imagePath = removeLastCharacter (MyUtility.BLOB_URL + "/thumbnails/md-" + getFileFromPath (removeLastCharacter (str2[1].substring (5, str2[1].indexOf ('>')))));
                                holder.imageLyt.setVisibility(View.VISIBLE);
                                Glide.with(QuestionAskedList.this)
                                        .asBitmap()
                                        .load(imagePath)
                                        .thumbnail(0.5f)
                                        .apply(new RequestOptions().override (200, 200).centerCrop().placeholder(R.drawable.default_ques_icon).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                                        .into(new BitmapImageViewTarget(holder.image){
                                            @Override
                                            protected void setResource(Bitmap resource) {

                                                RoundedBitmapDrawable roundedBitmapDrawable =
                                                        RoundedBitmapDrawableFactory.create (getResources (), resource);
                                                roundedBitmapDrawable.setCornerRadius (12.0f);
                                                holder.image.setImageDrawable (roundedBitmapDrawable);
                                            }
                                        });
                                k = l - 1;
                            }
                        }
                        if (k == 0) {
                            holder.img_count.setVisibility (View.GONE);
                        } else {
                            holder.img_count.setVisibility (View.VISIBLE);
                            holder.img_count.setText ("+" + k);
                        }
                    }
                    else
                    {
                        Spanned spanned = Html.fromHtml (s[j] + "\n", this, null);
                        holder.question.append ("\n" + spanned);
                    }
                }
                holder.question.setText (adjestHTMLContain (questionAskedModel.getQuestions ()));
            }
            String askedOn = questionAskedModel.getAskedOn ();
            // Reads the server timestamp down to seconds in the device's default time zone.
            // DateFormat.parse(String) ignores any text after the matched part, so trailing
            // fractions or zone suffixes do not cause a failure.
            DateFormat f = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            try {
                createdDate = f.parse(askedOn);
                String date = sdf.format (createdDate);
                holder.askedOn.setText (" Asked On " + date);
            } catch (ParseException e) {
                e.printStackTrace ();
            }

            // The listener captures this row's model, so a tap opens AnswersList with that
            // question's id and a FromWhere value naming this screen.
            holder.quesList.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(QuestionAskedList.this, AnswersList.class);
                    intent.putExtra ("QuestionId", questionAskedModel.getQuestionID ());
                    intent.putExtra ("FromWhere", "FromQuestionAskedList");
                    startActivity (intent);
                }
            });

        }


        /**
         * Returns "" for null or empty input, and otherwise the string without its last character;
         * for example "abc" gives "ab".
         */
        public String removeLastCharacter(String str) {
            String result = null;
            if ((str != null) && (str.length () > 0)) {
                result = str.substring (0, str.length () - 1);
            }
            else
            {
                return "";
            }
            return result;
        }

        /**
         * Drops the last 21 characters. Null or empty input gives "". A non-empty string shorter
         * than 21 characters makes substring throw StringIndexOutOfBoundsException.
         */
        public String removeLastCharacterDocType(String str) {
            String result = null;
            if ((str != null) && (str.length () > 0)) {
                result = str.substring (0, str.length () - 21);
            }
            else
            {
                return "";
            }
            return result;
        }


        // Last path segment without its first three characters
        private String getFileFromPath(String url) {
            // For example "a/b/xyzpic.png" gives "pic.png". split drops trailing empty strings, so
            // "a/b/" yields "b". The chosen segment needs at least three characters, or substring
            // throws.
            String[] fileName = url.split ("/");
            return fileName[fileName.length - 1].substring (3);

        }
        /**
         * Jsoup always builds exactly one body element, even for a fragment, so the loop runs
         * once. It returns that body's text with the tags removed and whitespace collapsed; for
         * example "<p>Hi <b>you</b></p>" gives "Hi you".
         */
        public String adjestHTMLContain(String htmlCotains) {
            Document document = Jsoup.parse (htmlCotains);
            Elements body = document.select ("body");
            String completeBody = "";
            for (Element q : body) {
                String localBody = q.text ();
                completeBody = localBody;
            }
            return completeBody;
        }

        @Override
        public int getItemCount() {
            // Counts the list given at construction; an empty list yields no rows.
            return questionAskedModels.size();
        }

        @Override
        public Drawable getDrawable(String source) {
            return null;
        }

        /**
         * Looks up the row's views once, when the holder is created, so each bind reuses them.
         */
        public class QuestionAskedHolder extends RecyclerView.ViewHolder {
            TextView question, askedOn,img_count;
            RelativeLayout quesList, imageLyt;
            ImageView image;

            public QuestionAskedHolder(@NonNull View itemView) {
                super(itemView);
                question = itemView.findViewById(R.id.question_asked_txv);
                askedOn = itemView.findViewById(R.id.created_on_txv);
                quesList = itemView.findViewById(R.id.ques_list);
                imageLyt = itemView.findViewById(R.id.image_qstn);
                img_count = itemView.findViewById (R.id.countimage);
                image = itemView.findViewById (R.id.detailimage);
            }
        }
    }

}
