/*
 * Feeds a RecyclerView with one card per HomeQuesAnswersData row, plus one trailing footer row
 * whose progress bar signals that more pages may load. Binding turns each row's HTML question and
 * answer into plain text with Jsoup, builds a thumbnail URL from the first embedded image's file
 * name for Glide, and fills the poster, date, tag, points and counter views. Click handlers open
 * other activities with the row's IDs as extras. The up-vote and down-vote handlers first read the
 * signed-in user ID from shared preferences into the userId field, and the up-vote and report
 * requests then send that ID through Retrofit. The list is the caller's own ArrayList, grown in
 * place by updateList, and the progressBar field holds the loader most recently opened by a
 * request.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.AnswersList;
import com.selvitix.ltw.learnteachworld.InviteFriendsActivity;
import com.selvitix.ltw.learnteachworld.LikedUsersActivity;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.retrofitService.modelClasses.HomeModel.HomeQuesAnswersData;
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

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Html.ImageGetter {

    private Context context;
    /**
     * Assigned by reference in the constructor, so the caller's list and this adapter share one
     * ArrayList; updateList appends to it and the up-vote callback edits its rows.
     */
    ArrayList<HomeQuesAnswersData> homeLists ;
    /**
     * TYPE_ITEM and TYPE_FOOTER are the only two types getItemViewType returns, and
     * onCreateViewHolder throws on any other value.
     */
    private static final int TYPE_ITEM=1;
    private static final int TYPE_FOOTER=2;
    /**
     * Each request overwrites this with a new loader, and the callbacks dismiss whatever loader it
     * refers to when they run.
     */
    Dialog progressBar;
    /**
     * Page-size threshold for the footer: while the list holds fewer rows than this, the spinner
     * stays hidden. The constructor replaces the default of 20.
     */
    private int answersCount=20;
    /**
     * Public so the owning screen can flip it once the server has no more pages; it is read only
     * when the footer row is bound.
     */
    public boolean isLastPage=false;
    /**
     * Scratch value reused across binds, overwritten by every successful date parse.
     */
    Date createdDate;
    /**
     * Starts empty and is filled from shared preferences inside the up-vote and down-vote click
     * handlers, before either request reads it.
     */
    String userId="";
    static String dateformat = "MMM dd, yyyy";
    static SimpleDateFormat sdf = new SimpleDateFormat(dateformat, Locale.ENGLISH);

    public HomeAdapter(Context context, ArrayList<HomeQuesAnswersData> homeLists,boolean isLastPage,int answersCount) {
        this.context = context;
        this.homeLists = homeLists;
        this.answersCount=answersCount;
        this.isLastPage=isLastPage;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==TYPE_ITEM){
            View view = LayoutInflater.from(context).inflate(R.layout.activity_home_adapter, parent, false);
            return new HomeHolder(view);
        }else if(viewType==TYPE_FOOTER){
            View view = LayoutInflater.from(context).inflate(R.layout.loadmore, parent, false);
            return new FooterViewHolder(view);
        }
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");

    }

    @Override
    public int getItemViewType(int position) {
        if(isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Appends in place to the shared list. The full notifyDataSetChanged rebinds every row,
     * including the footer, whose spinner visibility depends on the new size.
     */
    public void updateList(ArrayList<HomeQuesAnswersData> lists) {
        homeLists.addAll(lists);
        notifyItemInserted(homeLists.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return homeLists.size()+1;
    }

    private boolean isPositionFooter(int position) {
        return position >= homeLists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if(holder instanceof HomeHolder) {
            // A new rounded border is built for each bind: corner radius 50 px, a 1 px
            // accent-colour stroke and a white fill, used as the invite button background.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(50);
            shape.setStroke(1, context.getResources().getColor(R.color.colorAccent));//line color
            shape.setColor(context.getResources().getColor(R.color.white));//fill color
            HomeHolder dataHolder = (HomeHolder) holder;
            HomeQuesAnswersData homeQuesAnswersData = homeLists.get(position);
            dataHolder.inviteFriends.setBackground(shape);
            dataHolder.subjectTypeTxv.setText(homeQuesAnswersData.getSubjectName().trim());
            // Hidden first because holders are recycled; only a question containing an image tag
            // makes the area visible again.
            dataHolder.imageLyt.setVisibility(View.GONE);
            // Content starting with a doctype, head or styled paragraph tag takes this branch. It
            // differs from the else branch only in trimming the image src at the first space
            // rather than dropping its last character.
            if(homeQuesAnswersData.getQuestions().startsWith("<!DOCTYPE ") || homeQuesAnswersData.getQuestions().startsWith("<head>") || homeQuesAnswersData.getQuestions().startsWith("<p ")){
                String str = homeQuesAnswersData.getQuestions();
                // Splits into paragraph chunks on closing p tags; tokens is used only for its
                // size.
                String [] subS = str.split("</p>");
                List<String> tokens = Arrays.asList(subS);
                int imageSize=0;
                for(int i=0; i < tokens.size(); i++){
                    // Any chunk holding an image tag triggers a scan of the whole question split
                    // on the opening img tag, so the scan repeats for each such chunk and yields
                    // the same result every time.
                    if(subS[i].contains("<img src")){
                        String[] subImage = str.split("<img");
                        for(int j=0; j<subImage.length; j++){
                            if (subImage[j].contains("src")) {
                                // Always reads subImage[1], the first image. When that part begins
                                // with a space and src=, index 5 is the opening quote, and the cut
                                // ends just before the first '>', which the part must contain.
                                String substr = subImage[1].substring(5, subImage[1].indexOf('>'));
                                String removeLastChar = removeLastCharacterDocType(substr);
                                String fileLoad = getFileFromPath(removeLastChar);
                                // Joins the thumbnail prefix, the md- marker and the shortened
                                // file name, then removeLastCharacter drops the final character of
                                // the whole joined string.
                                String allPath = removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-"+fileLoad);
                                dataHolder.imageLyt.setVisibility(View.VISIBLE);
                                // Loads the image as a bitmap, center-cropped to 200x200, with a
                                // half-size thumbnail first and a placeholder until it arrives.
                                // The target rounds the corners to a 12 px radius before showing
                                // it.
                                Glide.with(context).asBitmap().load(allPath).thumbnail(0.5f).apply(new RequestOptions().override(200,200).centerCrop().placeholder(R.drawable.default_ques_icon).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()).into(new BitmapImageViewTarget(dataHolder.image) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                        circularBitmapDrawable.setCornerRadius(12.0f);
                                        dataHolder.image.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                                // Ends as the index of the last part containing src, minus one.
                                // Three img tags split into four parts, indices 0 to 3, giving 2
                                // and a "+2" badge for the images beyond the first; one tag gives
                                // 0 and no badge.
                                imageSize=j-1;
                            }
                        }

                        if (imageSize==0) {
                            dataHolder.img_count.setVisibility(View.GONE);
                        } else {
                            int count = imageSize;
                            dataHolder.img_count.setVisibility(View.VISIBLE);
                            dataHolder.img_count.setText("+" + count);
                        }
                    }else{
                        // Non-image chunks go through Html.fromHtml with this adapter as image
                        // getter and are appended one per line.
                        Spanned spnner = Html.fromHtml(subS[i] + "\n", this,null);
                        dataHolder.questionTxv.append("\n" + spnner);
                    }
                }
                // setText replaces everything appended above, so the view ends up showing the
                // plain body text Jsoup extracts from the whole question.
                dataHolder.questionTxv.setText(adjestHTMLContain(homeQuesAnswersData.getQuestions()));
            }else{
                // Plain content follows the same steps as above, except the src cut only loses its
                // final character.
                String str = homeQuesAnswersData.getQuestions();
                String [] subS = str.split("</p>");
                List<String> tokens = Arrays.asList(subS);
                int imageSize=0;
                for(int i=0; i < tokens.size(); i++){
                    if(subS[i].contains("<img src")){
                        String[] subImage = str.split("<img");
                        for(int j=0; j<subImage.length; j++){
                            if (subImage[j].contains("src")) {
                                String substr = subImage[1].substring(5, subImage[1].indexOf('>'));
                                // Drops one trailing character, where the doctype branch cuts at
                                // the first space.
                                String removeLastChar = removeLastCharacter(substr);
                                String fileLoad = getFileFromPath(removeLastChar);
                                String allPath = removeLastCharacter(MyUtility.BLOB_URL + "/thumbnails/md-"+fileLoad);
                                dataHolder.imageLyt.setVisibility(View.VISIBLE);
                                Glide.with(context).asBitmap().load(allPath).thumbnail(0.5f).apply(new RequestOptions().override(200,200).centerCrop().placeholder(R.drawable.default_ques_icon).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()).into(new BitmapImageViewTarget(dataHolder.image) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                        circularBitmapDrawable.setCornerRadius(12.0f);
                                        dataHolder.image.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                                imageSize=j-1;
                            }
                        }
                        if (imageSize==0) {
                            dataHolder.img_count.setVisibility(View.GONE);
                        } else {
                            int count = imageSize;
                            dataHolder.img_count.setVisibility(View.VISIBLE);
                            dataHolder.img_count.setText("+" + count);
                        }
                    }else{
                        Spanned spnner = Html.fromHtml(subS[i] + "\n", this,null);
                        dataHolder.questionTxv.append("\n" + spnner);
                    }
                }
                // As in the first branch, this plain-text setText replaces the appended chunks.
                dataHolder.questionTxv.setText(adjestHTMLContain(homeQuesAnswersData.getQuestions()));
            }
            dataHolder.answerPoints.setText(homeQuesAnswersData.getAnswerPoints()+" Points");
            // Keeps the current typeface family and makes it bold.
            dataHolder.answerPoints.setTypeface(dataHolder.answerPoints.getTypeface(), Typeface.BOLD);
            dataHolder.nameTxv.setText(homeQuesAnswersData.getFirstName());
            dataHolder.schoolTxv.setText(homeQuesAnswersData.getSchools());
            String personType=homeQuesAnswersData.getPersonType();
            // Codes 1, 2 and 3 map to Student, Parent and Teacher. Any other code leaves the label
            // as it was from the holder's previous binding.
            if(personType.equalsIgnoreCase("1")){
                dataHolder.personTypeTxv.setText("Student");
            }else if(personType.equalsIgnoreCase("2")){
                dataHolder.personTypeTxv.setText("Parent");
            }else if(personType.equalsIgnoreCase("3")){
                dataHolder.personTypeTxv.setText("Teacher");
            }
            // A null or empty answer hides the answer block and the divider view; with an answer
            // the block shows, and the divider stays hidden either way.
            if(homeQuesAnswersData.getAnswers()==null||homeQuesAnswersData.getAnswers().equalsIgnoreCase("")){
                dataHolder.answrLyt.setVisibility(View.GONE);
                dataHolder.view.setVisibility(View.GONE);
            }else{
                dataHolder.answrLyt.setVisibility(View.VISIBLE);
                dataHolder.view.setVisibility(View.GONE);
                // HTML-prefixed answers skip the chunk loop and go straight to plain text.
                if(homeQuesAnswersData.getAnswers().startsWith("<!DOCTYPE ") || homeQuesAnswersData.getAnswers().startsWith("<head>") || homeQuesAnswersData.getAnswers().startsWith("<p ")){
                    dataHolder.answerTxv.setText(adjestHTMLContain(homeQuesAnswersData.getAnswers()));
                }else{
                    String str1 = homeQuesAnswersData.getAnswers();
                    // Only chunks without images are appended, then the setText below replaces
                    // them with the plain body text.
                    String [] subS = str1.split("</p>");
                    List<String> tokens = Arrays.asList(subS);
                    for(int i = 0; i < tokens.size(); i++){
                        if(!subS[i].contains("<img src")){
                            Spanned spnner = Html.fromHtml(subS[i] + "\n", this,null);
                            dataHolder.answerTxv.append("\n" + spnner);
                        }
                    }
                    dataHolder.answerTxv.setText(adjestHTMLContain(homeQuesAnswersData.getAnswers()));
                }
            }
            // Swaps the full-size path segment for the small thumbnail: a URL ending in
            // /actualimages/p.jpg becomes one ending in /thumbnails/sm-p.jpg.
            String profilePath = homeQuesAnswersData.getProfileURL().replace("/actualimages/","/thumbnails/sm-");
            Glide.with(context).asBitmap().load(profilePath)
                    .thumbnail(0.5f).apply(new RequestOptions()
                            .override(200,200).centerCrop()
                            .placeholder(R.drawable.profileavatar)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()).into(new BitmapImageViewTarget(dataHolder.profileImg) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory .create(context.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(12.0f);
                    dataHolder.profileImg.setImageDrawable(circularBitmapDrawable);
                }
            });

            String dateVal = homeQuesAnswersData.getCreateDate();
            // Parses the server timestamp without zone or fractional seconds. parse reads from the
            // start and ignores trailing text, so a fractional part after the seconds is ignored.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            try {
                createdDate = format.parse(dateVal);
                String serverStartTime = sdf.format(createdDate);
                dataHolder.createdTxv.setText(serverStartTime);
            } catch (ParseException e) {
                // On a parse failure the date view keeps whatever text the recycled holder last
                // showed.
                e.printStackTrace();
            }
            // Tags of up to four characters show as they are. Longer tags keep at most seven
            // characters plus "..": "Grade" (5) becomes "Grade..", and "Grade 10 Math" (13)
            // becomes "Grade 1..".
            if (homeQuesAnswersData.getTags().length() <= 4) {
                dataHolder.classTxv.setText(homeQuesAnswersData.getTags());
            } else {
                String gradeSub = homeQuesAnswersData.getTags().substring(0, Math.min(7, homeQuesAnswersData.getTags().length()));
                String setGrade = gradeSub + "..";
                dataHolder.classTxv.setText(setGrade);
            }
            // Tapping the question, the answer block or the comment control opens the same
            // AnswersList screen, keyed by question ID and marked as coming from home.
            dataHolder.questionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AnswersList.class);
                    intent.putExtra("QuestionId", homeQuesAnswersData.getQuestionID());
                    intent.putExtra("FromWhere", "FromHome");
                    context.startActivity(intent);
                }
            });
            dataHolder.answrLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AnswersList.class);
                    intent.putExtra("QuestionId", homeQuesAnswersData.getQuestionID());
                    intent.putExtra("FromWhere", "FromHome");
                    context.startActivity(intent);
                }
            });
            // The comment count is an int, so it is converted before it is shown.
            dataHolder.commentText.setText(String.valueOf(homeQuesAnswersData.getCommentsCount()));
            String upVote= homeQuesAnswersData.getUpVote();

            // Parsed once per bind, and a non-numeric value throws here. The click handler
            // captures this value, and the success path stores the incremented value back into the
            // row, so a rebind shows the new count.
            int upVoteValue=Integer.parseInt(upVote);
            // Passes the question's fields as numbered extras, with inviteType 4, to the invite
            // screen.
            dataHolder.inviteFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, InviteFriendsActivity.class);
                    intent.putExtra("uniqueId", homeQuesAnswersData.getQuestionID());
                    intent.putExtra("title", " ");
                    intent.putExtra("first", homeQuesAnswersData.getFirstName());
                    intent.putExtra("second", homeQuesAnswersData.getTags());
                    intent.putExtra("third", homeQuesAnswersData.getSubjectName());
                    intent.putExtra("fourth", homeQuesAnswersData.getQuestions());
                    intent.putExtra("inviteType", 4);
                    context.startActivity(intent);
                }
            });
            dataHolder.upVote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the signed-in user afresh on each click and stores it in the shared
                    // field that the up-vote request sends.
                    userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();
                    // Users cannot up-vote their own question: on their own question they see the
                    // list of likers, and on anyone else's question the up-vote request runs.
                    if(homeQuesAnswersData.getQuserid().equals(userId)){
                        Intent intent = new Intent(context, LikedUsersActivity.class);
                        intent.putExtra("QuestionId", homeQuesAnswersData.getQuestionID());
                        intent.putExtra("upDownVote", 1);
                        intent.putExtra("FromWhere","FromHome");
                        context.startActivity(intent);
                    }else {
                        String questionId=homeQuesAnswersData.getQuestionID();
                        sendRequestToServerForUpVote(dataHolder, upVoteValue, questionId);
                    }
                }
            });
            dataHolder.downVote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same user lookup as up-vote. Here it sets userId before reportDialog's OK
                    // button sends it as the reporting user.
                    userId = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getUserID();
                    if(homeQuesAnswersData.getQuserid().equals(userId)){
                        notReportDialog();
                    }else{
                        reportDialog(homeQuesAnswersData.getQuestionID());
                    }
                }
            });
            // The profile picture opens the poster's info screen, keyed by the question owner's
            // ID.
            dataHolder.profileImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("q_userId", homeQuesAnswersData.getQuserid());
                    intent.putExtra("FromWhere", "FromHome");
                    context.startActivity(intent);
                }

            });

            dataHolder.comments.setOnClickListener(new View.OnClickListener() {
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
            // The server's view count is shown as received, with no parsing.
            String shareAnswers=homeQuesAnswersData.getNoViews();

            dataHolder.viewsText.setText(shareAnswers);
            // Shows the count parsed above, so it matches the value the up-vote handler will
            // increment.
            dataHolder.upVoteText.setText(String.valueOf(upVoteValue));

        }else if(holder instanceof FooterViewHolder) {
            FooterViewHolder loadMoreViewHolder = (FooterViewHolder) holder;
            // Hides the spinner on the last page or when the list is shorter than one page. With
            // answersCount 20, 15 rows hide it, while 40 rows and isLastPage false show it.
            if (isLastPage || homeLists.size() <answersCount) {
                loadMoreViewHolder.pbLoadmore.setVisibility(View.GONE);
            } else {
                loadMoreViewHolder.pbLoadmore.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        return null;
    }

    /**
     * Drops exactly one trailing character: "abc" gives "ab". A null or empty string gives "".
     */
    public String removeLastCharacter(String str) {
        if (str != null && str.length() > 0 ) {
            return str.substring(0, str.length() - 1);
        }
        return "";
    }

    // Keeps only the part before the first space
    public String removeLastCharacterDocType(String str) {
        // A null or empty string gives "", and a leading space also gives "" because the first
        // split element is then empty.
        if (str != null && str.length() > 0 ){
            String[] array = str.split(" ");
            return array[0];
        }
        return "";
    }

    /**
     * Takes the last '/'-separated segment and drops its first three characters: "a/b/abcdef.png"
     * gives "def.png". That segment must have at least three characters or substring throws.
     */
    private String getFileFromPath(String path){
        String chars[] = path.split("/");
        String fileName = chars[chars.length-1].substring(3);
        return fileName;
    }

    /**
     * Jsoup always builds a body element, so the loop keeps that body's text(): tags removed,
     * whitespace collapsed and paragraph breaks lost. Empty input gives "".
     */
    public String adjestHTMLContain(String html){
        String sString ="";
        Document doc = Jsoup.parse(html);
        Elements elems = doc.select("body");
        for (Element e : elems){
            sString= e.text();
        }
        return sString;
    }

    /**
     * Looks up every child view once per inflated card, so onBindViewHolder only reads these
     * fields for each row it shows.
     */
    public class HomeHolder extends RecyclerView.ViewHolder {
        TextView answerPoints,subjectTypeTxv,classTxv;
        TextView createdTxv,questionTxv,answerTxv;
        TextView nameTxv,schoolTxv,personTypeTxv;
        ImageView profileImg;
        RelativeLayout questionLayout;
        RelativeLayout imageLyt;
        TextView img_count;
        ImageView image;
        LinearLayout upVote, downVote, comments,views;
        TextView upVoteText, downVoteText, commentText, viewsText;
        View view;
        LinearLayout answrLyt,inviteFriends;
        public HomeHolder(@NonNull View itemView) {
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
            imageLyt = itemView.findViewById(R.id.image_qstn);
            img_count = itemView.findViewById(R.id.countimage);
            image = itemView.findViewById(R.id.detailimage);
            upVote = itemView.findViewById(R.id.upvote);
            downVote = itemView.findViewById(R.id.downvote);
            comments = itemView.findViewById(R.id.comment);
            views = itemView.findViewById(R.id.no_of_views);
            upVoteText = itemView.findViewById(R.id.upvote_text);
            downVoteText = itemView.findViewById(R.id.downvote_text);
            commentText = itemView.findViewById(R.id.comment_text);
            viewsText = itemView.findViewById(R.id.views_text);
            view = itemView.findViewById(R.id.view);
            answrLyt =itemView.findViewById(R.id.ll7);
            inviteFriends=itemView.findViewById(R.id.invite_friend_layout);

        }
    }
    /**
     * Opens a loader, then sends the question ID and the reporting user's ID asynchronously. A
     * reply body or error body goes through giveErrorMessage into a toast. Failures dismiss the
     * loader, and only non-timeout failures show the exception text.
     */
    private void sendRequestToServerForReportOffensive(String questionId, String reportedUserId) {
        progressBar = MyUtility.showLoader(context);
        retrofit2.Call<ResponseBody> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).ReportOffensive("application/json", questionId, reportedUserId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    progressBar.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context,MyUtility.giveErrorMessage(Objects.requireNonNull(response.body()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (response.errorBody() != null) {
                    progressBar.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context,MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                progressBar.dismiss();
                String errorMsg= t.toString();
                if(!errorMsg.contains("java.net.SocketTimeoutException")){
                    MyUtility.gimmeToastMessage(context,errorMsg);
                }
            }
        });
    }

    /**
     * On success the count shows the captured value plus one, followed by a space, the row's data
     * keeps that count, and the up-vote control stops taking clicks. A socket timeout re-sends the same request, and each attempt
     * opens a new loader.
     */
    private void sendRequestToServerForUpVote(HomeHolder dataHolder, int upVoteValue, String questionId) {
        progressBar = MyUtility.showLoader(context);
        // Sends the userId field, which the up-vote click handler sets immediately before calling
        // here.
        retrofit2.Call<ResponseBody> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).UpVote("application/json", questionId, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    progressBar.dismiss();
                    dataHolder.upVoteText.setText(String.valueOf(upVoteValue + 1) + " ");
                    dataHolder.upVote.setClickable(false);
                    // the row keeps the new count when it is bound again
                    for (HomeQuesAnswersData row : homeLists) {
                        // Every row with this question ID gets the new count, so duplicate rows
                        // from later pages stay in step too.
                        if (row.getQuestionID().equals(questionId)) row.setUpVote(String.valueOf(upVoteValue + 1));
                    }
                } else if (response.errorBody() != null) {
                    progressBar.dismiss();
                    try {
                        MyUtility.gimmeToastMessage(context,MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                progressBar.dismiss();
                String errorMsg= t.toString();
                // The retry reuses the count captured at bind time, so a later success still shows
                // that value plus one.
                if(errorMsg.contains("java.net.SocketTimeoutException")){
                    sendRequestToServerForUpVote(dataHolder,upVoteValue,questionId);
                }else {
                    MyUtility.gimmeToastMessage(context,errorMsg);
                }
            }
        });
    }

    /**
     * Report confirmation: OK starts the asynchronous report and closes the dialog at once, while
     * Cancel only closes it. Touching outside does not dismiss it, so the user must choose.
     */
    private void reportDialog(String qstId) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.report_offensive);
        Button okGo = dialog.findViewById(R.id.ok_report);
        Button cancel = dialog.findViewById(R.id.cancel_report);

        okGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRequestToServerForReportOffensive(qstId,userId);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Shown when users try to report their own question. It has only a cancel button, and touching
     * outside also dismisses it.
     */
    private void notReportDialog() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.notreport_dialog);
        Button cancel = dialog.findViewById(R.id.cancel_not_report);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Holds only the load-more spinner, whose visibility onBindViewHolder sets from isLastPage and
     * the list size.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoadmore;
        public FooterViewHolder(View view) {
            super(view);
            pbLoadmore=view.findViewById(R.id.pbLoadmore);

        }
    }
}
