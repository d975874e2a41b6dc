/*
 * Binds question rows for a My Content screen in a RecyclerView, in one of three modes fixed at
 * construction: type 1 shows the user's asked questions with edit, delete and an image thumbnail,
 * type 2 shows asked questions read-only, and type 3 shows followed questions with an unfollow
 * action. Types 1 and 2 read the asked-question list and type 3 reads the followed list, so
 * getItemCount and onBindViewHolder must pick the same list for a given type. Delete and unfollow
 * call the backend through Retrofit, then remove the row from the backing list and refresh the
 * adapter. HTML question bodies are reduced to text with Jsoup or with Android's Html parser.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.annotation.SuppressLint;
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
import com.selvitix.ltw.learnteachworld.MyContent.MyContentActivity;
import com.selvitix.ltw.retrofitService.modelClasses.AskedQuestionsModel;
import com.selvitix.ltw.retrofitService.modelClasses.FollowedQuestionModel;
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

import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class QuestionAskedMyContentAdapter extends RecyclerView.Adapter<QuestionAskedMyContentAdapter.AskedQuestionHolder> implements Html.ImageGetter{

    /**
     * Used to inflate rows, load fonts, build dialogs, drive Glide, start activities and read the
     * stored user data.
     */
    private Context context;
    ArrayList<AskedQuestionsModel.AskedQuestionList> askQuestionModelLists;
    Typeface custom_font_regular, custom_font_bold;
    /**
     * Scratch field that every bind overwrites, so it only ever holds the date parsed most
     * recently.
     */
    Date createdDate;
    static String dateformat = "MMM dd, yyyy";
    /**
     * Static, so every adapter instance shares one formatter that prints English month
     * abbreviations in the MMM dd, yyyy pattern.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);
    /**
     * Display mode. 1 and 2 read askQuestionModelLists, and any other value reads
     * queListFollowings. Only the constructors set it.
     */
    int type;
    ArrayList<FollowedQuestionModel.QueListFollowing> queListFollowings;
    /**
     * Holds the loader from the most recent delete or unfollow request. Each request replaces it,
     * and each callback dismisses whichever dialog the field holds at that moment.
     */
    Dialog progressDialog;

    /**
     * Used for types 1 and 2. Both NotoSans typefaces are loaded from assets once here, so every
     * holder reuses them instead of reading the assets per row.
     */
    public QuestionAskedMyContentAdapter(Context context, ArrayList<AskedQuestionsModel.AskedQuestionList> askQuestionModelLists, int type) {
        this.context = context;
        this.askQuestionModelLists = askQuestionModelLists;
        this.type = type;
        custom_font_regular = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSans-Regular.ttf");
        custom_font_bold = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSans-Bold.ttf");
    }

    /**
     * Keeps the followed list and sets type to 3, which selects the followed rows, leaving the asked-question list unset.
     */
    public QuestionAskedMyContentAdapter(MyContentActivity myContentActivity, ArrayList<FollowedQuestionModel.QueListFollowing> queListFollowings) {
        this.context = myContentActivity;
        this.type = 3;
        this.queListFollowings = queListFollowings;
        custom_font_regular = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSans-Regular.ttf");
        custom_font_bold = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSans-Bold.ttf");
    }

    @NonNull
    @Override
    public AskedQuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing the parent with attach set to false gives the row the parent's layout params and
        // leaves attaching to RecyclerView.
        View view = layoutInflater.inflate(R.layout.activity_question_asked_my_content_adapter, parent, false);
        return new AskedQuestionHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AskedQuestionHolder holder, int position) {

        // Null when the adapter was built with the followed-list constructor. Only the type 1
        // branch reads it.
        AskedQuestionsModel.AskedQuestionList askedQuestionList = askQuestionModelLists != null ? askQuestionModelLists.get(position) : null;

        if (type == 1) {

            String str = askedQuestionList.getQuestions();
            holder.imageLyt.setVisibility(View.GONE);
            // Bodies that begin like a full HTML document, a head element or a paragraph with
            // attributes are flattened straight to plain text and get no thumbnail.
            if(str.startsWith("<!DOCTYPE ")  || str.startsWith("<head>") || str.startsWith("<p ")){

                holder.questionTxv.setText(adjestHTMLContain(askedQuestionList.getQuestions()));

            }else {

                String qDescription = askedQuestionList.getQuestions();
                // Other bodies are walked chunk by chunk after splitting on closing paragraph
                // tags. Any chunk that contains an image tag drives the thumbnail and badge.
                String[] str1 = askedQuestionList.getQuestions().split("</p>");
                List<String> listDoct1 = Arrays.asList(str1);
                int countimage = 0;
                for(int a=0;a<listDoct1.size();a++){
                    if(str1[a].contains("<img src")){
                        String string = qDescription;
                        // The whole body, not just the current chunk, is split on <img. Piece 0 is
                        // the text before the first image, and each later piece starts with one
                        // image's attributes.
                        String[] strArray = string.split("<img");
                        for (int i = 0; i < strArray.length; i++) {
                            if(strArray[i].contains("src")){
                                // The URL always comes from piece 1, the first image. It starts
                                // after the first five characters of that piece, the space and
                                // src= before the value, and runs up to the first '>'.
                                // removeLastCharacter then drops the character just before that
                                // '>'.
                                String imageUrl=strArray[1].substring(5,strArray[1].indexOf('>'));

                                imageUrl=(removeLastCharacter(imageUrl));
                                // Builds the thumbnail address from the blob base URL, the
                                // thumbnails/md- prefix and the file name from getFileFromPath,
                                // then trims one trailing character again.
                                imageUrl =removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-"+(getFileFromPath(imageUrl)));
                                holder.imageLyt.setVisibility(View.VISIBLE);

                                // Ends one less than the index of the last piece containing src,
                                // which counts the images after the first. Three image tags give i
                                // = 3 and a badge of +2. One image gives 0 and hides the badge.
                                countimage=i-1;

                                // Loads a 200x200 center-cropped bitmap with a half-size thumbnail
                                // pass first. The avatar placeholder shows until it arrives, and
                                // both source and resized data are cached on disk.
                                Glide.with(context)
                                        .asBitmap()
                                        .load( imageUrl)
                                        .thumbnail(0.5f)
                                        .apply(new RequestOptions().override(200,200).centerCrop().placeholder(R.drawable.profileavatar)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL) .centerCrop())
                                        .into(new BitmapImageViewTarget(holder.image) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                // Wraps the bitmap in a drawable with 12-pixel
                                                // rounded corners instead of letting the target set
                                                // the raw bitmap.
                                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(),resource);
                                                circularBitmapDrawable.setCornerRadius(12);
                                                holder.image.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });
                            }
                        }

                        //if count of image is 0
                        if (countimage==0) {
                            holder.img_count.setVisibility(View.GONE);
                        }else {
                            holder.img_count.setVisibility(View.VISIBLE);
                            holder.img_count.setText("+"+Integer.toString(countimage));
                        }

                    }

                    else {
                        // Chunks without an image are parsed with this adapter as the image getter
                        // and appended on a new line.
                        Spanned sp = Html.fromHtml(str1[a] + "\n", this, null);
                        holder.questionTxv.append("\n" + sp);
                    }
                }

                // This setText replaces everything the loop appended, so the row ends up showing
                // the Jsoup plain text of the whole body.
                holder.questionTxv.setText(adjestHTMLContain(askedQuestionList.getQuestions()));
            }




            String replyDesc = askedQuestionList.getAskedOn();
            // The server timestamp is parsed in the device's default time zone and reformatted
            // with the shared formatter. On a ParseException, createdOnTxv keeps whatever text the
            // recycled holder already had.
            DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            try {
                createdDate = sdf1.parse(replyDesc);
                String replyDesc1 = sdf.format(createdDate);
                holder.createdOnTxv.setText(" Asked On " + replyDesc1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.deleteQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    // Not cancelable, so the dialog can only be closed through Yes or No.
                    builder1.setCancelable(false);
                    builder1.setMessage(Html.fromHtml("<font color='#727272'>Are you sure, you want to delete the question?</font>"));
                    builder1.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // position is the adapter position captured when this row was
                                    // bound, and it is handed unchanged to the delete request.
                                    deleteQuestiosMethod(askedQuestionList.getQuestionID(), position);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alert11 = builder1.create();

                    alert11.show();
                }
            });

            holder.cardViewQuesAsked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AnswersList.class);
                    // AnswersList receives the question id together with a FromMyContent marker
                    // under the FromWhere key.
                    intent.putExtra("FromWhere", "FromMyContent");
                    intent.putExtra("QuestionId", askedQuestionList.getQuestionID());
                    context.startActivity(intent);

                }
            });

            holder.editAskQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AskQuestions.class);
                    // The edit screen gets a MyContent marker under WhereFrom, a different key
                    // from the one AnswersList reads.
                    intent.putExtra("WhereFrom", "MyContent");
                    intent.putExtra("QuestionId", askedQuestionList.getQuestionID());
                    context.startActivity(intent);

                }
            });

            // Asked questions cannot be unfollowed, so that control stays hidden in this mode.
            holder.unfollowTxv.setVisibility(View.GONE);
        }

        else if(type == 2){

            // Read-only mode. All three action controls are hidden, and no click listener is
            // attached to the card.
            holder.editAskQuestion.setVisibility(View.GONE);
            holder.deleteQuestion.setVisibility(View.GONE);
            holder.unfollowTxv.setVisibility(View.GONE);

            Spanned descriptionhtml = Html.fromHtml(askQuestionModelLists.get(position).getQuestions());
            holder.questionTxv.setText(descriptionhtml);

            String replyDesc = askQuestionModelLists.get(position).getAskedOn();
            DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            try {
                createdDate = sdf1.parse(replyDesc);
                String replyDesc1 = sdf.format(createdDate);
                holder.createdOnTxv.setText(" Asked On " + replyDesc1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        else {

            // Reached for type 3 and for any type other than 1 or 2.
            final FollowedQuestionModel.QueListFollowing queListFollowing = queListFollowings.get(position);

            Spanned descriptionhtml = Html.fromHtml(queListFollowing.getQuestions());
            holder.questionTxv.setText(descriptionhtml);

            String replyDesc = queListFollowing.getAskedOn();
            DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            try {
                createdDate = sdf1.parse(replyDesc);
                String replyDesc1 = sdf.format(createdDate);
                holder.createdOnTxv.setText(" Asked On " + replyDesc1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.editAskQuestion.setVisibility(View.GONE);
            holder.deleteQuestion.setVisibility(View.GONE);
            // Only this mode shows the unfollow control.
            holder.unfollowTxv.setVisibility(View.VISIBLE);



            holder.cardViewQuesAsked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AnswersList.class);
                    intent.putExtra("FromWhere", "FromMyContent");
                    intent.putExtra("QuestionId", queListFollowing.getQuestionID());
                    context.startActivity(intent);

                }
            });

            holder.unfollowTxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeUnFollowQuestions(queListFollowing.getQuestionID(), position);
                }
            });

        }
    }

    /**
     * Returns the last '/'-separated segment without its first three characters, so a/b/xx_pic.jpg
     * gives pic.jpg. A last segment shorter than three characters throws
     * StringIndexOutOfBoundsException.
     */
    private String getFileFromPath(String url) {

        String[] URLStrings = url.split("/");
        String substring = URLStrings[URLStrings.length-1].substring(3);
        return substring;
    }

    /**
     * Returns str without its final character, or an empty string for null or empty input. For
     * example, abc" becomes abc.
     */
    public String removeLastCharacter(String str) {
        String result = "";
        if ((str != null) && (str.length() >0) ) {
            result = str.substring(0, str.length()-1);
        }
        return result;
    }


    /**
     * Reads the signed-in user's id from shared preferences, shows a loader and asks the server to
     * unfollow the question asynchronously. The callback runs later, and position still refers to
     * the list as it was when the row was bound.
     */
    private void makeUnFollowQuestions(String questionId, int position) {

        String userid = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();
        progressDialog = MyUtility.showLoader(context);
        Retrofit retrofit = RetrofitClientInstance.getRetrofitInstance();
        GetDataService getDataService = retrofit.create(GetDataService.class);
        Call<ResponseBody> responseBodyCall = getDataService.doUnFollowQuestions("application/json", userid, questionId);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.body() != null) {
                    progressDialog.dismiss();
                    try {
                        // The row is removed from the followed list before notifying, so
                        // getItemCount already reflects the shorter list. notifyDataSetChanged
                        // then rebinds every row, so each listener captures its new position. The
                        // server's message is shown as a toast.
                        queListFollowings.remove(position);
                        notifyItemRemoved(position);
                        notifyDataSetChanged();
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(response.body().string()));


                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (response.errorBody() != null) {
                    progressDialog.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(response.errorBody().string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                // A timeout is recognised from the throwable's text and repeats the same request
                // with a fresh loader, and each further timeout repeats it again. Other failures
                // show the throwable's text as a toast.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    makeUnFollowQuestions(questionId, position);
                } else {
                    MyUtility.gimmeToastMessage(context, t.toString());
                }
            }
        });

    }

    /**
     * Shows a loader and deletes the question on the server asynchronously. On success, the row at
     * the bound position is removed from askQuestionModelLists.
     */
    private void deleteQuestiosMethod(String questionId,  int position) {

        progressDialog = MyUtility.showLoader(context);

        Retrofit retrofitInstance = RetrofitClientInstance.getRetrofitInstance();
        GetDataService getDataService = retrofitInstance.create(GetDataService.class);
        Call<ResponseBody> responseBodyCall = getDataService.DeleteQuestions("application/json", questionId);

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.body() != null) {
                    progressDialog.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(response.body().string()));
                        // Here the removal notice comes before the list change. The
                        // notifyDataSetChanged that follows rebinds every row from the updated
                        // list, so listeners pick up their new positions.
                        notifyItemRemoved(position);
                        askQuestionModelLists.remove(position);
                        notifyDataSetChanged();

                    } catch (IOException e) {

                        e.printStackTrace();
                    }

                } else if (response.errorBody() != null) {
                    progressDialog.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context, MyUtility.giveErrorMessage(response.errorBody().string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                // A timeout repeats the delete with a fresh loader, and any other failure is shown
                // as a toast.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    deleteQuestiosMethod(questionId, position);
                } else {
                    MyUtility.gimmeToastMessage(context, t.toString());
                }
            }
        });

    }

    /**
     * Parses str with Jsoup and returns the body's text with tags stripped and whitespace
     * collapsed. Jsoup builds a body for any input, so the loop ends holding that body's text, and
     * plain-text input comes back as itself.
     */
    public String adjestHTMLContain(String str) {

        String s = "";

        Document doc = Jsoup.parse(str);
        Elements EBody = doc.select("body");
        for (Element e : EBody) {
            s = e.text();

        }
        return s;
    }

    /**
     * An inner, non-static class, so its constructor can apply the adapter's typefaces. Each
     * inflated row looks up its views once here.
     */
    public class AskedQuestionHolder extends RecyclerView.ViewHolder {

        TextView questionTxv, createdOnTxv, unfollowTxv, img_count;
        ImageView editAskQuestion, deleteQuestion,image;
        CardView cardViewQuesAsked;
        RelativeLayout imageLyt;

        public AskedQuestionHolder(@NonNull View itemView) {
            super(itemView);

            questionTxv = itemView.findViewById(R.id.question_mycontent_adapter);
            createdOnTxv = itemView.findViewById(R.id.created_on_mycontent_adapter);
            editAskQuestion = itemView.findViewById(R.id.edit_my_question);
            deleteQuestion = itemView.findViewById(R.id.delete_question);
            unfollowTxv = itemView.findViewById(R.id.unfollow_question_my_content);
            cardViewQuesAsked = itemView.findViewById(R.id.cardView_asked_question);
            questionTxv.setTypeface(custom_font_regular);
            createdOnTxv.setTypeface(custom_font_regular);
            unfollowTxv.setTypeface(custom_font_regular);
            img_count = itemView.findViewById(R.id.countimage);
            image = itemView.findViewById(R.id.detailimage);
            imageLyt = itemView.findViewById(R.id.image_qstn);
        }
    }

    @Override
    public int getItemCount() {
        // Must match the list onBindViewHolder reads for the same type. Types 1 and 2 count the
        // asked questions, and everything else counts the followed ones.
        if (type == 1) {
            return askQuestionModelLists.size();
        } else if(type == 2){
            return askQuestionModelLists.size();
        }else {
            return queListFollowings.size();
        }

    }

    @Override
    public Drawable getDrawable(String source) {
        return null;
    }
}
