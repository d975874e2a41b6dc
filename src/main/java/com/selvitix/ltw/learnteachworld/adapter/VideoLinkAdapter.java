/*
 * Lists a tutor's demo video links, showing each title and raw URL and deriving a YouTube video ID
 * per row for playback. Tapping a row starts YoutubePlayerActivity with that ID under "video_id".
 * The delete icon passes the row's position to the hosting activity, which must be both an
 * IRemoveFile and an EditTutorProfile, and then refreshes the list.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.ltw.R;
import com.selvitix.ltw.generalClasses.EditTutorProfile;
import com.selvitix.ltw.learnteachworld.MyGroup.IRemoveFile;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.learnteachworld.YoutubePlayerActivity;
import com.selvitix.ltw.retrofitService.modelClasses.TutorSignUpModel;
import com.selvitix.ltw.utility.MyUtility;

import java.util.ArrayList;

public class VideoLinkAdapter extends RecyclerView.Adapter<VideoLinkAdapter.VideoLinkHolder> {

    Context context;
    /**
     * Shared with the caller. The adapter only reads it and never adds or removes entries, so the
     * rows always mirror what the caller's list holds.
     */
    public ArrayList<TutorSignUpModel.TutorDemoVideos> tutorVideoList = new ArrayList<>();

    public VideoLinkAdapter() {

    }

    public VideoLinkAdapter(Context context, ArrayList<TutorSignUpModel.TutorDemoVideos> tutorVideoList) {
        this.context = context;
        this.tutorVideoList = tutorVideoList;
    }

    @NonNull
    @Override
    public VideoLinkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_link_item, parent, false);
        return new VideoLinkHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoLinkHolder holder, final int position) {


        TutorSignUpModel.TutorDemoVideos tutorDemoVideos = tutorVideoList.get(position);
        String videoUrl= tutorDemoVideos.getVideoUrl();
        // Stays null for an empty URL or an uploaded-file link. Such a row still opens the player,
        // with a null "video_id".
        String videoID=null;
        holder.videoTitle.setText(tutorDemoVideos.getVideoTitle());
        holder.videoUrl.setText(tutorDemoVideos.getVideoUrl());
        // Links to uploaded files are not YouTube videos
        if(!tutorDemoVideos.getVideoUrl().equals("")&&!tutorDemoVideos.getVideoUrl().contains(MyUtility.BLOB_URL)) {

            if(videoUrl.contains("m.youtube")){

                int ind=videoUrl.indexOf('=');
                videoID=videoUrl.substring(ind+1);

            }
            else{
                // Every other link is parsed by the helper on UserInfoActivity's nested adapter.
                videoID = UserInfoActivity.Image_VideoLinkAdapter.extractYTId(videoUrl);
            }
        }

        holder.deleteLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((IRemoveFile)context).removeFile(position);
                ((EditTutorProfile) context).updateDemoListLinks(position);

                // The deletion itself happens in the activity callbacks above. These calls only
                // make the RecyclerView rebind from the list as it now stands, and the range
                // update rebinds later rows so their listeners capture their shifted positions.
                notifyItemRemoved(position);

                notifyItemRangeChanged(position,tutorVideoList.size());
                notifyDataSetChanged();
            }
        });

        // Copied into a final local because the anonymous listener can only capture effectively
        // final variables, and videoID is reassigned above.
        final String finalVideoID = videoID;
        holder.linklayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, YoutubePlayerActivity.class);
                intent.putExtra("video_id", finalVideoID);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return tutorVideoList.size();
    }

    /**
     * Static, so it holds no reference to the adapter; it only caches the row's views found by ID.
     */
    public static class VideoLinkHolder extends RecyclerView.ViewHolder {

        TextView videoTitle,videoUrl;
        RelativeLayout videoMainLayout,linkMainLayout;
        ImageView deleteLink;
        LinearLayout linklayout;

        public VideoLinkHolder(@NonNull View itemView) {
            super(itemView);
            videoTitle=itemView.findViewById(R.id.videolink_title);
            videoUrl=itemView.findViewById(R.id.videolink_url);
            deleteLink = itemView.findViewById(R.id.deleteLink);
            linklayout=itemView.findViewById(R.id.linkLayout);
            linkMainLayout=itemView.findViewById(R.id.linkmainLayout);
        }

        public VideoLinkHolder() {
            super(null);
        }
    }
}
