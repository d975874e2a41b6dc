/*
 * Binds a tutor's demo videos to rows that show a rounded thumbnail, a title and a delete icon.
 * Each bind picks one of three cases from the URL: empty, hosted at MyUtility.BLOB_URL with a
 * thumbnail derived from the file name, or any other link shown on a plain background. Deletion is
 * handed to the hosting activity through IRemoveFile and EditTutorProfile casts. The adapter then
 * notifies the RecyclerView to rebind from the shared list.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.selvitix.ltw.R;
import com.selvitix.ltw.generalClasses.EditTutorProfile;
import com.selvitix.ltw.learnteachworld.MyGroup.IRemoveFile;
import com.selvitix.ltw.learnteachworld.MyGroup.VideoPlayerExo;
import com.selvitix.ltw.retrofitService.modelClasses.TutorSignUpModel;
import com.selvitix.ltw.utility.RoundedCornersTransformation;
import com.selvitix.ltw.utility.MyUtility;

import java.util.ArrayList;

/**
 * Shows a tutor's demo videos. Only URLs containing MyUtility.BLOB_URL get a thumbnail, a play
 * icon and a click that opens VideoPlayerExo.
 */
public class VideoUploadedAdapter extends RecyclerView.Adapter<VideoUploadedAdapter.VideoUploadViewHolder> {

    Context context;
    /**
     * The caller's list. The adapter reads it but never changes it, so removals must happen in the
     * activity callbacks.
     */
    ArrayList<TutorSignUpModel.TutorDemoVideos> tutorVideoList;

    public VideoUploadedAdapter(Context context, ArrayList<TutorSignUpModel.TutorDemoVideos> tutorVideoList) {
        this.context = context;
        this.tutorVideoList = tutorVideoList;
    }

    @NonNull
    @Override
    public VideoUploadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_ur_item, parent, false);
        return new VideoUploadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoUploadViewHolder holder, final int position) {

        // The listeners below capture position directly; iPosition only records it on the holder.
        holder.iPosition = position;

        RoundedCornersTransformation corner;
        // A new transformation is built on each bind and applied only to BLOB thumbnails.
        corner = new RoundedCornersTransformation(7, 0);


        final TutorSignUpModel.TutorDemoVideos tutorDemoVideos = tutorVideoList.get(position);
        String urlString = tutorDemoVideos.getVideoUrl();

        // For an empty URL no title is set, and the click and delete listeners are cleared so a
        // recycled holder does not keep those of the item it showed before.
        if (!tutorDemoVideos.getVideoUrl().equals("")) {

            if (tutorDemoVideos.getVideoUrl().contains(MyUtility.BLOB_URL)) {

                holder.playIcon.setVisibility(View.VISIBLE);
                // For ".../tutorvideos/clip.mp4" the file name is "clip.mp4", giving
                // thumbnail ".../thumbnails/clip.jpg". The name must contain a '.', since
                // substring(0, -1) throws.
                String[] splitValue = tutorDemoVideos.getVideoUrl().split("/");
                String filename = splitValue[splitValue.length - 1];

                // Thumbnail shares the video's file name with a .jpg extension
                String fileNameWithOutExt = filename.substring(0, filename.lastIndexOf('.'));
                String Az_ThumbnailUrl = MyUtility.BLOB_URL + "/thumbnails/" + fileNameWithOutExt + ".jpg";

                Picasso.get().load(Az_ThumbnailUrl).placeholder(R.drawable.imge_backgroud)
                        .error(R.drawable.imge_backgroud).fit().transform(corner).into(holder.imageView);
            } else {
                holder.playIcon.setVisibility(View.GONE);
                // Cancelling first stops a still-running thumbnail load for an earlier item on
                // this recycled holder from replacing the background set next.
                Picasso.get().cancelRequest(holder.imageView);
                holder.imageView.setImageResource(R.drawable.imge_backgroud);
            }

            holder.videoTitle.setText(tutorDemoVideos.getVideoTitle());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The URL is checked again at click time, so taps on non-BLOB rows do nothing.
                    if (!tutorDemoVideos.getVideoUrl().equals("") && tutorDemoVideos.getVideoUrl().contains(MyUtility.BLOB_URL)) {

                        Intent intent = new Intent(context, VideoPlayerExo.class);
                        intent.putExtra("VideoUrl", tutorDemoVideos.getVideoUrl());
                        context.startActivity(intent);
                    }

                }
            });

            holder.deleteVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((IRemoveFile) context).removeFile(position);
                    ((EditTutorProfile) context).updateDemoListuploadedVideo(position);
                    // The casts above throw ClassCastException unless context implements
                    // IRemoveFile and is an EditTutorProfile. The notify calls then rebind the
                    // remaining rows so their listeners pick up shifted positions.
                    notifyItemRemoved(position);

                    notifyItemRangeChanged(position, tutorVideoList.size());
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
            holder.deleteVideo.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return tutorVideoList.size();
    }

    /**
     * Inner holder for video_ur_item. The play icon and file name view start hidden, and binding
     * shows the play icon only for BLOB URLs.
     */
    public class VideoUploadViewHolder extends RecyclerView.ViewHolder {

        TextView tv_filename, videoTitle;
        ImageView imageView, playIcon, deleteVideo;
        RelativeLayout layout;
        int iPosition;

        public VideoUploadViewHolder(@NonNull View itemView) {
            super(itemView);
            videoTitle = itemView.findViewById(R.id.videoTitle);
            imageView = itemView.findViewById(R.id.viewImage);
            playIcon = itemView.findViewById(R.id.playIcon);
            playIcon.setVisibility(View.GONE);
            tv_filename = itemView.findViewById(R.id.tv_filename);
            tv_filename.setVisibility(View.GONE);
            deleteVideo = itemView.findViewById(R.id.deleteImage);
            layout = itemView.findViewById(R.id.urlLayout);
        }
    }
}
