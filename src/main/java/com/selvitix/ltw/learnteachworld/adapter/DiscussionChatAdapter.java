/*
 * Displays a group's chat messages, held as a Gson JsonArray, in a RecyclerView. The logged-in
 * user's messages go in one layout and other people's messages, with the author's name, in
 * another. Each row shows text, a date, a profile thumbnail and up to five image, video and
 * document slots, which BindImages, BindVideos and BindDocs fill during onBindViewHolder. Tapping
 * a slot opens the image viewer, the video player or the document screen, and a document missing
 * from the local document directory is downloaded first through DownloadTask. Long presses on
 * one's own items ask to delete the message through the API, and a successful call removes it from
 * the shared array, which updateList replaces and every bind and click reads by position.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.selvitix.ltw.R;
import com.selvitix.ltw.generalClasses.OpenDocumentActivity;
import com.selvitix.ltw.learnteachworld.MyGroup.ImageViewerActivity;
import com.selvitix.ltw.learnteachworld.MyGroup.VideoPlayerExo;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;
import com.selvitix.ltw.utility.RoundedCornersTransformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* This class is to create chat thread on MyGroup page
*
* */

public class DiscussionChatAdapter extends RecyclerView.Adapter<DiscussionChatAdapter.MyViewHolder> {
    /**
     * Backing list of message objects that binds, clicks and the item count all read by position.
     * Each element is read for UserID, MessageID, messageText, messageDate, profileURL, images,
     * videos and docs, and for FullName when it belongs to another user.
     */
    private JsonArray jArray_Chats;
    /**
     * Used to build the delete dialog, check connectivity, show toasts and start the viewer
     * activities; updateList may replace it.
     */
    private Context context;
    /**
     * ID of the signed-in user, read once in the constructor and not refreshed by updateList. It
     * is compared case-insensitively with each message's UserID to choose the own-message layout
     * and to gate deletion from attachment slots.
     */
    String strloggedInUserID;

    /**
     * Static flag shared by all instances. openFile sets it when starting the viewer throws, and
     * the next document tap whose file already exists reads and clears it, showing an "Anonymous
     * File" toast instead of "File exist".
     */
    public static boolean iscatch = false;


    /**
     * Replaces the backing array and context, then redraws. Because notifyDataSetChanged follows
     * notifyItemInserted, RecyclerView rebinds every row, so the result does not depend on how
     * many messages were added.
     */
    public void updateList(Context context, JsonArray jArray) {
        this.context = context;
        this.jArray_Chats = jArray;
        this.notifyItemInserted(jArray.size());

        this.notifyDataSetChanged();

    }

    /**
     * Reads the logged-in user's ID from shared preferences through MyUtility, so the user data
     * must be saved there before the adapter is built; a null anywhere in that getter chain throws
     * here rather than at bind time.
     */
    public DiscussionChatAdapter(Context context, JsonArray jArray) {
        this.context = context;
        this.jArray_Chats = jArray;
        strloggedInUserID = MyUtility.gimmeUserDataFromSharedPref(this.context).getControlsData().getLsv_userdetails().getUserID();
    }

    int userType = 0;


    /**
     * The viewType argument is ignored: every row gets the same chat_item layout, which holds both
     * the own and the other-user views plus every attachment slot, and binding decides which of
     * them are visible.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Fills a row in three stages: text, date and avatar in the own or other layout, then the
     * image, video and document slot groups, then the long-press delete listeners. data and
     * position are captured as finals so that the listeners refer to the message of this bind.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final JsonObject data = jArray_Chats.get(position).getAsJsonObject();
        // Stored for MyViewHolder.onClick, which looks the message up again at this index when a
        // slot is tapped.
        holder.iPosition = position;


        // Messages whose UserID matches the signed-in ID, ignoring case, use the chat_Receiver
        // layout; all others use chat_sender, which also shows FullName.
        if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID)) {
            holder.chat_Receiver.setVisibility(View.VISIBLE);
            holder.chat_sender.setVisibility(View.GONE);

            // A JSON null or empty messageText hides the text bubble, so a message with only
            // attachments shows no empty bubble; otherwise the bubble is filled and made visible.
            if (data.get("messageText").isJsonNull() || data.get("messageText") == null
                    || data.get("messageText").getAsString().isEmpty() || data.get("messageText").getAsString().equals("")) {
                holder.tvMsg_Receiver.setVisibility(View.GONE);
            } else {
                holder.tvMsg_Receiver.setText(data.get("messageText").getAsString());
                holder.tvMsg_Receiver.setVisibility(View.VISIBLE);
            }
            // messageDate must be a non-null string; the text returned by
            // MyUtility.gimmeDateInfoForChatTime is what the row shows.
            holder.tvDate_Receiver.setText(MyUtility.gimmeDateInfoForChatTime(data.get("messageDate").getAsString()));

            if (!data.get("profileURL").isJsonNull() && !data.get("profileURL").getAsString().isEmpty()) {

                String strUrl = data.get("profileURL").getAsString();
                // Switches to the small thumbnail, e.g. .../actualimages/u1.png becomes
                // .../thumbnails/sm-u1.png; a URL without /actualimages/ is loaded unchanged.
                strUrl = strUrl.replace("/actualimages/", "/thumbnails/sm-");

                // The avatar drawable serves as both placeholder and error image, so a failed
                // thumbnail load still leaves the default avatar showing.
                Picasso.get().load(strUrl).placeholder(R.drawable.profileavatar)
                        .error(R.drawable.profileavatar).into(holder.imgProfile_Receiver);

            } else {
                // With no profile URL, Picasso is given the resource ID as a string, and the
                // placeholder and error drawables mean the default avatar is what ends up
                // displayed.
                Picasso.get().load(String.valueOf(R.drawable.profileavatar))
                        .placeholder(R.drawable.profileavatar).error(R.drawable.profileavatar).into(holder.imgProfile_Receiver);
            }


        } else {
            holder.chat_sender.setVisibility(View.VISIBLE);
            holder.chat_Receiver.setVisibility(View.GONE);

            if (data.get("messageText").isJsonNull() || data.get("messageText") == null
                    || data.get("messageText").getAsString().isEmpty() || data.get("messageText").getAsString().equals("")) {
                holder.tvMsg_Sender.setVisibility(View.GONE);

            } else {
                holder.tvMsg_Sender.setText(data.get("messageText").getAsString());
                holder.tvMsg_Sender.setVisibility(View.VISIBLE);

            }

            // Same date formatting as for own messages, shown in the other-user layout.
            holder.tvDate_sender.setText(MyUtility.gimmeDateInfoForChatTime(data.get("messageDate").getAsString()));
            if (!data.get("profileURL").isJsonNull() && !data.get("profileURL").getAsString().isEmpty()) {
                String strUrl = data.get("profileURL").getAsString();
                // Same thumbnail rewrite as in the own-message branch.
                strUrl = strUrl.replace("/actualimages/", "/thumbnails/sm-");
                Picasso.get().load(strUrl).placeholder(R.drawable.profileavatar)
                        .error(R.drawable.profileavatar).into(holder.imgProfile_sender);
            } else {
                Picasso.get().load(String.valueOf(R.drawable.profileavatar))
                        .placeholder(R.drawable.profileavatar).error(R.drawable.profileavatar).into(holder.imgProfile_sender);
            }
            // Only other users' rows show a name, so FullName must be a non-null string for those
            // messages.
            holder.fullname_sender.setText(data.get("FullName").getAsString());
        }


        // Images, videos and docs are handled in three independent blocks, and each one shows the
        // shared container and sets its alignment. A message with several kinds repeats the same
        // margins and rule, which gives the same layout as doing it once.
        if (!data.get("images").isJsonNull() && data.get("images").getAsJsonArray().size() > 0) {
            holder.chat_videos_images_docs_linear_layout.setVisibility(View.VISIBLE);
            // The LayoutParams object is edited in place and rules are added to it, which is only
            // consistent because this holder is never rebound to another message.
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) holder.chat_videos_images_docs_linear_layout.getLayoutParams();
            // Reads the visibility set above to tell own messages from others. Own attachments
            // align to the right edge with an 80 px right margin, others to the left edge with an
            // 80 px left margin; setMargins takes left, top, right and bottom in pixels.
            if (holder.chat_Receiver.getVisibility() == View.VISIBLE) {
                params.setMargins(0, 5, 80, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.chat_videos_images_docs_linear_layout.setLayoutParams(params);
                holder.chat_videos_images_docs_linear_layout.setGravity(Gravity.RIGHT);

            } else {

                params.setMargins(80, 5, 0, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.chat_videos_images_docs_linear_layout.setLayoutParams(params);
                holder.chat_videos_images_docs_linear_layout.setGravity(Gravity.LEFT);
            }

            // Only the images list is toggled here; the shared container is never hidden in this
            // method, so for a message without attachments its visibility is whatever the layout
            // gives it.
            holder.Ln_ImagesList.setVisibility(View.VISIBLE);
            BindImages(data.get("images").getAsJsonArray(), holder);
        } else {
            holder.Ln_ImagesList.setVisibility(View.GONE);
        }

        // Same alignment logic as the images block, so that a message with only videos still gets
        // the container shown and placed on the correct side.
        if (!data.get("videos").isJsonNull() && data.get("videos").getAsJsonArray().size() > 0) {
            holder.chat_videos_images_docs_linear_layout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) holder.chat_videos_images_docs_linear_layout.getLayoutParams();
            if (holder.chat_Receiver.getVisibility() == View.VISIBLE) {
                params.setMargins(0, 5, 80, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.chat_videos_images_docs_linear_layout.setLayoutParams(params);
                holder.chat_videos_images_docs_linear_layout.setGravity(Gravity.RIGHT);
            } else {
                params.setMargins(80, 5, 0, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.chat_videos_images_docs_linear_layout.setLayoutParams(params);
                holder.chat_videos_images_docs_linear_layout.setGravity(Gravity.LEFT);
            }
            holder.Ln_VideosList.setVisibility(View.VISIBLE);
            BindVideos(data.get("videos").getAsJsonArray(), holder);
        } else {
            holder.Ln_VideosList.setVisibility(View.GONE);
        }

        // Same again for documents; BindDocs then picks an icon for each file from its extension.
        if (!data.get("docs").isJsonNull() && data.get("docs").getAsJsonArray().size() > 0) {
            holder.chat_videos_images_docs_linear_layout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) holder.chat_videos_images_docs_linear_layout.getLayoutParams();
            if (holder.chat_Receiver.getVisibility() == View.VISIBLE) {
                params.setMargins(0, 5, 80, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.chat_videos_images_docs_linear_layout.setLayoutParams(params);
                holder.chat_videos_images_docs_linear_layout.setGravity(Gravity.RIGHT);
            } else {
                params.setMargins(80, 5, 0, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.chat_videos_images_docs_linear_layout.setLayoutParams(params);
                holder.chat_videos_images_docs_linear_layout.setGravity(Gravity.LEFT);
            }
            holder.Ln_DocsList.setVisibility(View.VISIBLE);

            BindDocs(data.get("docs").getAsJsonArray(), holder);
        } else {
            holder.Ln_DocsList.setVisibility(View.GONE);
        }


        // long press on own messages and attachments offers deletion
        holder.tvMsg_Receiver.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passes the holder's current adapter position, which follows the row if earlier
                // rows were removed, together with the MessageID that identifies the message to
                // the server.
                displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), holder.getAdapterPosition());
                return true;
            }
        });

        // Each attachment slot checks ownership itself before offering deletion and passes the
        // position captured at bind time. Returning true consumes the long press in every case, so
        // no click is delivered after it.
        holder.chat_image_one.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID))
                    displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), position);
                return true;
            }
        });
        holder.chat_image_two.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID))
                    displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), position);
                return true;
            }
        });
        holder.chat_image_three.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID))
                    displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), position);
                return true;
            }
        });
        holder.chat_image_four.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID))
                    displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), position);
                return true;
            }
        });
        holder.chat_image_five.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID))
                    displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), position);
                return true;
            }
        });
        // Video slots use the frame layout around the thumbnail as the long-press target, the same
        // view that handles their taps.
        holder.frame_layout_one.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID))
                    displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), position);
                return true;
            }
        });
        holder.frame_layout_two.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID))
                    displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), position);
                return true;
            }
        });
        holder.frame_layout_three.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID))
                    displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), position);
                return true;
            }
        });
        holder.frame_layout_four.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID))
                    displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), position);
                return true;
            }
        });
        holder.frame_layout_five.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID))
                    displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), position);
                return true;
            }
        });
        // Document icons use the same ownership check and bind-time position as the image and
        // video slots.
        holder.doc_one.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID))
                    displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), position);
                return true;
            }
        });
        holder.doc_two.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID))
                    displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), position);
                return true;
            }
        });
        holder.doc_three.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID))
                    displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), position);
                return true;
            }
        });
        holder.doc_four.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID))
                    displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), position);
                return true;
            }
        });
        holder.doc_five.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data.get("UserID").getAsString().equalsIgnoreCase(strloggedInUserID))
                    displayAlertForDelete(strloggedInUserID, data.get("MessageID").getAsString(), position);
                return true;
            }
        });

    }

    /**
     * Shows a two-button confirmation. Only Delete calls the API, passing the three arguments
     * through unchanged; Cancel just dismisses the dialog and leaves the list as it is.
     */
    private void displayAlertForDelete(final String userId, final String strMsgId, final int iPosition)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Delete Message?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callDeleteChatMessageApi(userId, strMsgId, iPosition);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Sends the delete request only when a context exists and the active network reports
     * connected; otherwise it returns without telling the user. The request runs asynchronously
     * through Retrofit, and the list changes only inside the callback.
     */
    private void callDeleteChatMessageApi(String userId, String strMessageId, final int iPosition)
    {
        if(context != null) {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                NetworkInfo netInfo = connManager.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    // A Retrofit service is created from the shared client instance for each
                    // delete; "application/json" is passed as the first argument, along with the
                    // user and message IDs.
                    GetDataService apiService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                    Call<JsonObject> call = apiService.deleteChatMessage("application/json", userId, strMessageId);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Runs on the main thread whenever the server answers, without
                            // inspecting the status or body. The redraw is requested before the
                            // removal, but RecyclerView lays out later on the same thread, so it
                            // already sees the shorter array.
                            notifyDataSetChanged();
                            jArray_Chats.remove(iPosition);
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                        }
                    });
                }
            }
        }
    }


    /**
     * Fills up to five video slots in array order, each with a thumbnail derived from the video's
     * file name. Entries past the fifth match no case and are ignored, and slots beyond the count
     * keep the visibility they already had.
     */
    private void BindVideos(final JsonArray chat_videos, final MyViewHolder holder) {

        // i starts at 1 to match the case labels, while i - 1 indexes the array.
        for (int i = 1; i <= chat_videos.size(); i++) {
            String videoUrl = chat_videos.get(i - 1).getAsString();
            final int radius = 7;
            final int margin = 0;
			
            RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(radius, margin);
			
            // Example: for .../videos/clip.mp4 the last segment clip.mp4 loses its extension to
            // become clip.jpg, giving MyUtility.BLOB_URL + "/thumbnails/clip.jpg". That segment
            // must contain a dot, because with none lastIndexOf gives -1 and substring(0, -1)
            // throws StringIndexOutOfBoundsException.
            final String profileUrl = MyUtility.BLOB_URL + "/thumbnails/";
            final String buildThumbnailUrl = videoUrl;
            String[] strings_img = buildThumbnailUrl.split("/");
            String picName = strings_img[strings_img.length - 1];
            String tempPicName = picName.substring(0, picName.lastIndexOf('.')) + ".jpg";
            String strBuildedUrl = profileUrl + tempPicName;
			
            switch (i) {
                case 1:
                    holder.frame_layout_one.setVisibility(View.VISIBLE);
                    // The play button drawable is both placeholder and error image, so a slot
                    // whose thumbnail fails still looks playable. The progress bar is hidden as
                    // soon as the load is queued, not when it ends.
                    Picasso.get().load(strBuildedUrl).placeholder(R.drawable.playbutton).error(R.drawable.playbutton)
                            .fit().transform(cornersTransformation).into(holder.chat_video_one);
                    holder.pb_Video1.setVisibility(View.GONE);
                    break;

                case 2:
                    holder.frame_layout_two.setVisibility(View.VISIBLE);
                    Picasso.get().load(strBuildedUrl).placeholder(R.drawable.playbutton).error(R.drawable.playbutton)
                            .fit().transform(cornersTransformation).into(holder.chat_video_two);
                    holder.pb_Video2.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.frame_layout_three.setVisibility(View.VISIBLE);
                    Picasso.get().load(strBuildedUrl).placeholder(R.drawable.playbutton).error(R.drawable.playbutton)
                            .fit().transform(cornersTransformation).into(holder.chat_video_three);
                    holder.pb_Video3.setVisibility(View.GONE);
                    break;

                case 4:
                    holder.frame_layout_four.setVisibility(View.VISIBLE);
                    Picasso.get().load(strBuildedUrl).placeholder(R.drawable.playbutton).error(R.drawable.playbutton)
                            .fit().transform(cornersTransformation).into(holder.chat_video_four);
                    holder.pb_Video4.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.frame_layout_five.setVisibility(View.VISIBLE);
                    Picasso.get().load(strBuildedUrl).placeholder(R.drawable.playbutton).error(R.drawable.playbutton)
                            .fit().transform(cornersTransformation).into(holder.chat_video_five);
                    holder.pb_Video5.setVisibility(View.GONE);
                    break;

            }
        }
    }

    /**
     * Same five-slot scheme as BindVideos, but the thumbnail URL comes from rewriting
     * /actualimages/ to /thumbnails/sm- inside the image URL itself.
     */
    private void BindImages(JsonArray chat_images, final MyViewHolder holder) {
        for (int i = 1; i <= chat_images.size(); i++) {
            String picURL = chat_images.get(i - 1).getAsString();
            picURL = picURL.replace("/actualimages/", "/thumbnails/sm-");
            final int radius = 7;
            final int margin = 0;
            RoundedCornersTransformation cornersTransformation = new RoundedCornersTransformation(radius, margin);
            switch (i) {
                case 1:
                    // The ImageView is made visible itself, since it is also the click and
                    // long-press target for this slot.
                    holder.chat_image_one.setVisibility(View.VISIBLE);
                    Picasso.get().load(picURL).placeholder(R.drawable.imge_backgroud).error(R.drawable.imge_backgroud)
                            .fit().transform(cornersTransformation).into(holder.chat_image_one);
                    holder.pb_img1.setVisibility(View.GONE);
                    break;

                case 2:
                    holder.chat_image_two.setVisibility(View.VISIBLE);
                    Picasso.get().load(picURL).placeholder(R.drawable.imge_backgroud).error(R.drawable.imge_backgroud)
                            .fit().transform(cornersTransformation).into(holder.chat_image_two);
                    holder.pb_img2.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.chat_image_three.setVisibility(View.VISIBLE);
                    Picasso.get().load(picURL).placeholder(R.drawable.imge_backgroud).error(R.drawable.imge_backgroud)
                            .fit().transform(cornersTransformation).into(holder.chat_image_three);
                    holder.pb_img3.setVisibility(View.GONE);
                    break;

                case 4:
                    holder.chat_image_four.setVisibility(View.VISIBLE);
                    Picasso.get().load(picURL).placeholder(R.drawable.imge_backgroud).error(R.drawable.imge_backgroud)
                            .fit().transform(cornersTransformation).into(holder.chat_image_four);
                    holder.pb_img4.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.chat_image_five.setVisibility(View.VISIBLE);
                    Picasso.get().load(picURL).placeholder(R.drawable.imge_backgroud).error(R.drawable.imge_backgroud)
                            .fit().transform(cornersTransformation).into(holder.chat_image_five);
                    holder.pb_img5.setVisibility(View.GONE);
                    break;

            }
        }
    }

    /**
     * Shows up to five document icons chosen by getDoc_Drawable from each file name's extension.
     * The icon is a local drawable loaded by resource ID, so doc_blue only appears as the
     * placeholder or the error image.
     */
    private void BindDocs(JsonArray chat_docs, MyViewHolder holder) {
        for (int i = 1; i <= chat_docs.size(); i++) {
            String docURL = chat_docs.get(i - 1).getAsString();

            // Only the last path segment is passed on, e.g. .../docs/report.pdf gives report.pdf.
            String[] strings_doc = docURL.split("/");
            String Docname = strings_doc[strings_doc.length - 1];
            int strIcon = getDoc_Drawable(Docname);


            switch (i) {
                case 1:
                    holder.doc_one.setVisibility(View.VISIBLE);
                    Picasso.get().load(strIcon).placeholder(R.drawable.doc_blue).error(R.drawable.doc_blue)
                            .fit().into(holder.doc_one);

                    break;

                case 2:
                    holder.doc_two.setVisibility(View.VISIBLE);
                    Picasso.get().load(strIcon).placeholder(R.drawable.doc_blue).error(R.drawable.doc_blue)
                            .fit().into(holder.doc_two);
                    break;
                case 3:
                    holder.doc_three.setVisibility(View.VISIBLE);
                    Picasso.get().load(strIcon).placeholder(R.drawable.doc_blue).error(R.drawable.doc_blue)
                            .fit().into(holder.doc_three);
                    break;

                case 4:
                    holder.doc_four.setVisibility(View.VISIBLE);
                    Picasso.get().load(strIcon).placeholder(R.drawable.doc_blue).error(R.drawable.doc_blue)
                            .fit().into(holder.doc_four);
                    break;
                case 5:
                    holder.doc_five.setVisibility(View.VISIBLE);
                    Picasso.get().load(strIcon).placeholder(R.drawable.doc_blue).error(R.drawable.doc_blue)
                            .fit().into(holder.doc_five);
                    break;

            }
        }


    }

    /**
     * Maps a file name to an icon in two steps, extension to type code and then code to drawable.
     * Matching is exact and case-sensitive, so report.PDF falls to the default and gets the
     * anonymous icon. A name without a dot makes lastIndexOf return -1, so the whole name is taken
     * as the extension and also gets that icon.
     */
    private int getDoc_Drawable(String docurl) {

        String extension = docurl.substring(docurl.lastIndexOf(".") + 1, docurl.length());
        int type = 0;
        switch (extension) {
            // 0 = Doc, 2 = TXT, 3 = XLS, 5 = PPT, 6 = PDF, -1 = unknown
            case "doc":
            case "docx":
                type = 0;
                break;
            case "txt":
                type = 2;
                break;
            case "xls":
            case "xlsx":
                type = 3;
                break;
            case "pdf":
                type = 6;
                break;
            case "ppt":
                type = 5;
                break;
            default:
                type = -1;
                break;
        }
        // The same int is reused for the result, so after this switch it holds a drawable resource
        // ID, not a type code; e.g. txt gives code 2 and then R.drawable.txt, and notes.docx gives
        // code 0 and then R.drawable.docx.
        switch (type) {
            case 0:
            case 1:
                type = R.drawable.docx;
                break;
            case 2:
                type = R.drawable.txt;
                break;
            case 3:
            case 4:
                type = R.drawable.xls;
                break;
            case 5:
                type = R.drawable.ppt;
                break;
            case 6:
                type = R.drawable.pdf;
                break;
            default:
                type = R.drawable.anonymous;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Tracks the backing array directly, so a removal in the delete callback changes the count
        // at once.
        return jArray_Chats.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each message is its own view type, so RecyclerView only ever rebinds a holder to the
        // same message, even after a deletion or a longer reload moves it to another position.
        // Slot visibilities that BindImages, BindVideos and BindDocs switch to VISIBLE (they never
        // switch them back) therefore never carry over into another message's row.
        return jArray_Chats.get(position).getAsJsonObject().get("MessageID").getAsString().hashCode();
    }


    /**
     * Holds every view of a chat row and serves as the single click listener for all attachment
     * slots, dispatching on the tapped view's ID. Listeners are attached once in the constructor,
     * and the message is found at click time through iPosition.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        ImageView imgProfile_sender, imgProfile_Receiver;
        TextView tvMsg_Sender, tvMsg_Receiver, tvDate_sender, tvDate_Receiver, fullname_sender;
        RelativeLayout chat_sender, chat_Receiver;

        ImageView chat_image_one, chat_image_two, chat_image_three, chat_image_four, chat_image_five,
                chat_video_one, chat_video_two, chat_video_three, chat_video_four, chat_video_five,
                chat_play_video_one, chat_play_video_two, chat_play_video_three, chat_play_video_four, chat_play_video_five,
                doc_one, doc_two, doc_three, doc_four, doc_five;
        FrameLayout frame_layout_one, frame_layout_two, frame_layout_three, frame_layout_four, frame_layout_five;
        CardView cv_newChat;
        TextView tv_newChat;
        LinearLayout chat_videos_images_docs_linear_layout, Ln_ImagesList, Ln_VideosList, Ln_DocsList;
        /**
         * Position stored at the last bind; onClick reads the message at this index of the current
         * array.
         */
        int iPosition;

        ProgressBar pb_img1, pb_img2, pb_img3, pb_img4, pb_img5, pb_Video1, pb_Video2, pb_Video3, pb_Video4, pb_Video5;

        /**
         * Looks each view up once, so binding does no view searches. findViewById returns null for
         * an ID missing from chat_item, and the setOnClickListener calls below would then throw.
         */
        MyViewHolder(View itemView) {
            super(itemView);

            imgProfile_sender = itemView.findViewById(R.id.imgProfile_sender);
            tvMsg_Sender = itemView.findViewById(R.id.tvMsg_Sender);
            imgProfile_Receiver = itemView.findViewById(R.id.imgProfile_Receiver);
            tvMsg_Receiver = itemView.findViewById(R.id.tvMsg_Receiver);
            chat_sender = itemView.findViewById(R.id.chat_sender);
            chat_Receiver = itemView.findViewById(R.id.chat_Receiver);
            tvDate_Receiver = itemView.findViewById(R.id.tvDate_Receiver);
            tvDate_sender = itemView.findViewById(R.id.tvDate_sender);
            cv_newChat = itemView.findViewById(R.id.cv_newChat);
            tv_newChat = itemView.findViewById(R.id.tv_newChat);

            chat_videos_images_docs_linear_layout = itemView.findViewById(R.id.chat_videos_images_docs_linear_layout);

            Ln_ImagesList = itemView.findViewById(R.id.Ln_ImagesList);
            Ln_VideosList = itemView.findViewById(R.id.Ln_VideosList);
            Ln_DocsList = itemView.findViewById(R.id.Ln_DocsList);

            fullname_sender = itemView.findViewById(R.id.fullname_sender);
            chat_image_one = itemView.findViewById(R.id.chat_image_one);
            chat_image_two = itemView.findViewById(R.id.chat_image_two);
            chat_image_three = itemView.findViewById(R.id.chat_image_three);
            chat_image_four = itemView.findViewById(R.id.chat_image_four);
            chat_image_five = itemView.findViewById(R.id.chat_image_five);

            frame_layout_one = itemView.findViewById(R.id.frame_layout_one);
            frame_layout_two = itemView.findViewById(R.id.frame_layout_two);
            frame_layout_three = itemView.findViewById(R.id.frame_layout_three);
            frame_layout_four = itemView.findViewById(R.id.frame_layout_four);
            frame_layout_five = itemView.findViewById(R.id.frame_layout_five);

            chat_video_one = itemView.findViewById(R.id.chat_video_one);
            chat_video_two = itemView.findViewById(R.id.chat_video_two);
            chat_video_three = itemView.findViewById(R.id.chat_video_three);
            chat_video_four = itemView.findViewById(R.id.chat_video_four);
            chat_video_five = itemView.findViewById(R.id.chat_video_five);

            chat_play_video_one = itemView.findViewById(R.id.playIcon1);
            chat_play_video_two = itemView.findViewById(R.id.playIcon2);
            chat_play_video_three = itemView.findViewById(R.id.playIcon3);
            chat_play_video_four = itemView.findViewById(R.id.playIcon4);
            chat_play_video_five = itemView.findViewById(R.id.playIcon5);

            doc_one = itemView.findViewById(R.id.doc_one);
            doc_two = itemView.findViewById(R.id.doc_two);
            doc_three = itemView.findViewById(R.id.doc_three);
            doc_four = itemView.findViewById(R.id.doc_four);
            doc_five = itemView.findViewById(R.id.doc_five);

            pb_img1 = itemView.findViewById(R.id.pb_img1);
            pb_img2 = itemView.findViewById(R.id.pb_img2);
            pb_img3 = itemView.findViewById(R.id.pb_img3);
            pb_img4 = itemView.findViewById(R.id.pb_img4);
            pb_img5 = itemView.findViewById(R.id.pb_img5);

            pb_Video1 = itemView.findViewById(R.id.pb_Video1);
            pb_Video2 = itemView.findViewById(R.id.pb_Video2);
            pb_Video3 = itemView.findViewById(R.id.pb_Video3);
            pb_Video4 = itemView.findViewById(R.id.pb_Video4);
            pb_Video5 = itemView.findViewById(R.id.pb_Video5);


            // Click targets are the image views, the frame layouts around the video thumbnails and
            // the document icons, and all of them route to onClick below.
            chat_image_one.setOnClickListener(this);
            chat_image_two.setOnClickListener(this);
            chat_image_three.setOnClickListener(this);
            chat_image_four.setOnClickListener(this);
            chat_image_five.setOnClickListener(this);


            frame_layout_one.setOnClickListener(this);
            frame_layout_two.setOnClickListener(this);
            frame_layout_three.setOnClickListener(this);
            frame_layout_four.setOnClickListener(this);
            frame_layout_five.setOnClickListener(this);

            doc_one.setOnClickListener(this);
            doc_two.setOnClickListener(this);
            doc_three.setOnClickListener(this);
            doc_four.setOnClickListener(this);
            doc_five.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            // Fetches the message again from the current array, then dispatches on the view ID.
            // Each slot reads the same index that the bind methods used, e.g. doc_three reads
            // docs[2] and frame_layout_two reads videos[1].
            JsonObject data = jArray_Chats.get(iPosition).getAsJsonObject();
            switch (v.getId()) {
                case R.id.doc_one: {
                    try {
                        // The local copy is looked for by the URL's last segment, e.g.
                        // .../docs/plan.pdf is checked as MyUtility.LTW_DOC_DIRECTORY + plan.pdf.
                        String URL = data.get("docs").getAsJsonArray().get(0).getAsString();
                        String[] strings = URL.split("/");
                        String filename = strings[strings.length - 1];
                        String docToOpendPath = MyUtility.LTW_DOC_DIRECTORY + filename;
                        File docFile = new File(docToOpendPath);
                        boolean fileexist = docFile.exists();
                        if (!fileexist) {
                            // The download runs in the background, so control reaches the activity
                            // start below before the file has arrived.
                            new DownloadTask(context).execute(URL);
                        } else if (iscatch) {
                            iscatch = false;
                            Toast.makeText(context, "Anonymous File",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "File exist", Toast.LENGTH_SHORT).show();
                        }
                        // OpenDocumentActivity is started with the remote URL in every branch,
                        // whether the file existed, was just queued for download or the flag was
                        // set.
                        String flagURL = data.get("docs").getAsJsonArray().get(0).getAsString();
                        final Intent intent = new Intent(context, OpenDocumentActivity.class);
                        intent.putExtra("DocUrl", flagURL);
                        context.startActivity(intent);

                    } catch (Exception e) {
                        // Any exception from reading the array, checking the file or starting the
                        // activity is printed and swallowed, so the tap simply has no further
                        // effect.
                        e.printStackTrace();
                    }
                }
                break;
                // Same flow as doc_one, reading docs[1].
                case R.id.doc_two: {
                    try {
                        String URL = data.get("docs").getAsJsonArray().get(1).getAsString();
                        String[] strings = URL.split("/");
                        String filename = strings[strings.length - 1];
                        String docToOpendPath = MyUtility.LTW_DOC_DIRECTORY + filename;
                        File docFile = new File(docToOpendPath);
                        boolean fileexist = docFile.exists();
                        if (!fileexist) {
                            new DownloadTask(context).execute(URL);
                        } else if (iscatch) {
                            iscatch = false;
                            Toast.makeText(context, "Anonymous File",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "File exist", Toast.LENGTH_SHORT).show();
                        }
                        String flagURL = data.get("docs").getAsJsonArray().get(1).getAsString();
                        final Intent intent = new Intent(context, OpenDocumentActivity.class);
                        intent.putExtra("DocUrl", flagURL);
                        context.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                case R.id.doc_three: {
                    try {
                        String URL = data.get("docs").getAsJsonArray().get(2).getAsString();
                        String[] strings = URL.split("/");
                        String filename = strings[strings.length - 1];
                        String docToOpendPath = MyUtility.LTW_DOC_DIRECTORY + filename;
                        File docFile = new File(docToOpendPath);
                        boolean fileexist = docFile.exists();
                        if (!fileexist) {
                            new DownloadTask(context).execute(URL);
                        } else if (iscatch) {
                            iscatch = false;
                            Toast.makeText(context, "Anonymous File",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "File exist", Toast.LENGTH_SHORT).show();
                        }
                        String flagURL = data.get("docs").getAsJsonArray().get(2).getAsString();
                        final Intent intent = new Intent(context, OpenDocumentActivity.class);
                        intent.putExtra("DocUrl", flagURL);
                        context.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;


                case R.id.doc_four: {
                    try {
                        String URL = data.get("docs").getAsJsonArray().get(3).getAsString();
                        String[] strings = URL.split("/");
                        String filename = strings[strings.length - 1];
                        String docToOpendPath = MyUtility.LTW_DOC_DIRECTORY + filename;
                        File docFile = new File(docToOpendPath);
                        boolean fileexist = docFile.exists();
                        if (!fileexist) {
                            new DownloadTask(context).execute(URL);
                        } else if (iscatch) {
                            iscatch = false;
                            Toast.makeText(context, "Anonymous File",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "File exist", Toast.LENGTH_SHORT).show();
                        }

                        String flagURL = data.get("docs").getAsJsonArray().get(3).getAsString();
                        final Intent intent = new Intent(context, OpenDocumentActivity.class);
                        intent.putExtra("DocUrl", flagURL);
                        context.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case R.id.doc_five: {
                    try {
                        String URL = data.get("docs").getAsJsonArray().get(4).getAsString();
                        String[] strings = URL.split("/");
                        String filename = strings[strings.length - 1];
                        String docToOpendPath = MyUtility.LTW_DOC_DIRECTORY + filename;
                        File docFile = new File(docToOpendPath);
                        boolean fileexist = docFile.exists();
                        if (!fileexist) {
                            new DownloadTask(context).execute(URL);
                        } else if (iscatch) {
                            iscatch = false;
                            Toast.makeText(context, "Anonymous File",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "File exist", Toast.LENGTH_SHORT).show();
                        }

                        String flagURL = data.get("docs").getAsJsonArray().get(4).getAsString();
                        final Intent intent = new Intent(context, OpenDocumentActivity.class);
                        intent.putExtra("DocUrl", flagURL);
                        context.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case R.id.chat_image_one: {
                    Intent intent = new Intent(context, ImageViewerActivity.class);
                    // Passes the whole image list as a JSON string together with the tapped index,
                    // here 0, and flags it as a list of URL strings.
                    intent.putExtra("imageList", data.get("images").getAsJsonArray().toString());
                    intent.putExtra("isURLImages", true);
                    intent.putExtra("isStringArray", true);
                    intent.putExtra("position", 0);
                    context.startActivity(intent);
                }
                break;
                case R.id.chat_image_two: {
                    Intent intent = new Intent(context, ImageViewerActivity.class);
                    intent.putExtra("imageList", data.get("images").getAsJsonArray().toString());
                    intent.putExtra("isURLImages", true);
                    intent.putExtra("isStringArray", true);
                    intent.putExtra("position", 1);
                    context.startActivity(intent);

                }
                break;
                case R.id.chat_image_three: {
                    Intent intent = new Intent(context, ImageViewerActivity.class);
                    intent.putExtra("imageList", data.get("images").getAsJsonArray().toString());
                    intent.putExtra("isURLImages", true);
                    intent.putExtra("isStringArray", true);
                    intent.putExtra("position", 2);
                    context.startActivity(intent);

                }
                break;
                case R.id.chat_image_four: {
                    Intent intent = new Intent(context, ImageViewerActivity.class);
                    intent.putExtra("imageList", data.get("images").getAsJsonArray().toString());
                    intent.putExtra("isURLImages", true);
                    intent.putExtra("isStringArray", true);
                    intent.putExtra("position", 3);
                    context.startActivity(intent);

                }
                break;
                case R.id.chat_image_five: {
                    Intent intent = new Intent(context, ImageViewerActivity.class);
                    intent.putExtra("imageList", data.get("images").getAsJsonArray().toString());
                    intent.putExtra("isURLImages", true);
                    intent.putExtra("isStringArray", true);
                    intent.putExtra("position", 4);
                    context.startActivity(intent);

                }
                break;
                case R.id.frame_layout_one: {
                    // Video slots start VideoPlayerExo with the single URL at the slot's index; no
                    // local copy is checked.
                    Intent intent = new Intent(context, VideoPlayerExo.class);
                    intent.putExtra("VideoUrl", data.get("videos").getAsJsonArray().get(0).getAsString());
                    context.startActivity(intent);

                }
                break;
                case R.id.frame_layout_two: {
                    Intent intent = new Intent(context, VideoPlayerExo.class);
                    intent.putExtra("VideoUrl", data.get("videos").getAsJsonArray().get(1).getAsString());
                    context.startActivity(intent);

                }
                break;
                case R.id.frame_layout_three: {

                    Intent intent = new Intent(context, VideoPlayerExo.class);
                    intent.putExtra("VideoUrl", data.get("videos").getAsJsonArray().get(2).getAsString());
                    context.startActivity(intent);
                }
                break;
                case R.id.frame_layout_four: {
                    Intent intent = new Intent(context, VideoPlayerExo.class);
                    intent.putExtra("VideoUrl", data.get("videos").getAsJsonArray().get(3).getAsString());
                    context.startActivity(intent);
                }
                break;
                case R.id.frame_layout_five: {
                    Intent intent = new Intent(context, VideoPlayerExo.class);
                    intent.putExtra("VideoUrl", data.get("videos").getAsJsonArray().get(4).getAsString());
                    context.startActivity(intent);
                }
                break;
                default:
                    break;
            }
        }

    }


    /**
     * Downloads one URL into the document directory off the main thread and reports the outcome in
     * a toast. It is static, so it keeps no reference to the adapter, only the context passed in,
     * which must still be able to show a toast when the task ends.
     */
    public static class DownloadTask extends AsyncTask<String, Integer, String>
    {

        private Context context;

        public DownloadTask(Context context) {
            this.context = context;
        }

        // Specifies actions to do before showing to user
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }// ends onPreExecute

        /**
         * Downloads the file at the given URL into the document directory.
         * Returns an error message, or null on success or cancel.
         */
        @Override

        protected String doInBackground(String... sUrl) {
            // The streams and connection are declared outside the try so the finally block can
            // close whatever was opened, even after an early return.
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {

                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // checking response type
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // Any status other than 200 becomes an error text for onPostExecute, and
                    // nothing is written to disk.
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }
                // The content length is -1 when the server sends none, and progress is then not
                // published.
                int fileLength = connection.getContentLength();

                // Downloading and saving file
                input = connection.getInputStream();

                // The slash is kept, e.g. .../docs/a.pdf gives /a.pdf, which is appended to the
                // directory path to name the output file.
                String path = sUrl[0].substring(sUrl[0].lastIndexOf('/'), sUrl[0].length());
                String tempPath = MyUtility.LTW_DOC_DIRECTORY;

                // downloading
                output = new FileOutputStream(tempPath + path);
                // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        // On cancel the task returns null early, and AsyncTask then calls
                        // onCancelled instead of onPostExecute, so no toast is shown.
                        input.close();
                        return null;
                    }
                    // total is a long, so total * 100 cannot overflow for large files; e.g. 4096
                    // bytes of a 10000-byte file gives 40.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any exception, such as a malformed URL or an output path that cannot be created,
                // becomes the error text shown in the toast.
                return e.toString();
            } finally {
                // Output is closed before input, and close failures are ignored so that the
                // connection is still disconnected afterward.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null)
                    connection.disconnect();
            }
            // Reaching here means the whole stream was copied, and null tells onPostExecute the
            // download succeeded.
            return null;
        }// ends doInBackground

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Progress values are published, but nothing here displays them.
            super.onProgressUpdate(values);
        }// ends onProgressUpdate

        /**
         * Post result to UI thread
         */
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, where a non-null result is the error text produced by
            // doInBackground.
            if (result != null) {
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();

            }

        }// ends onPostExecute
    }// ends DownloadTask


    public static void openFile(Context context, File file) throws IOException {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        try {

            if (file != null) {
                // The authority must match a provider declared in the manifest, and getUriForFile
                // throws IllegalArgumentException for a file outside the provider's configured
                // paths, which sends control to the catch block.
                uri = FileProvider.getUriForFile(context, "com.selvitix.ltw.provider", file);
            }
            // The checks run in order on the whole path string, and .docx contains .doc, so
            // report.docx takes the first branch; likewise .pptx matches .ppt and .xlsx matches
            // .xls. One of these fragments anywhere in the path matches, not only at the end.
            if (file.toString().contains(".doc") || file.toString().contains(".docx")) {
                intent.setDataAndType(uri, "application/msword");
            } else if (file.toString().contains(".pdf")) {
                intent.setDataAndType(uri, "application/pdf");
            } else if (file.toString().contains(".ppt") || file.toString().contains(".pptx")) {
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else if (file.toString().contains(".xls") || file.toString().contains(".xlsx")) {
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (file.toString().contains(".txt")) {
                intent.setDataAndType(uri, "text/plain");
            } else {
                intent.setDataAndType(uri, "*/*");
            }
            // NO_HISTORY keeps the viewer out of the back stack once the user leaves it, and
            // GRANT_READ_URI_PERMISSION lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            // Records the failure for the next document tap in the adapter, which shows an
            // "Anonymous File" toast and clears the flag.
            iscatch = true;
            intent.setDataAndType(uri, "*/*");
            // NEW_TASK lets this second start work even when the context passed in is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
