/*
 * Lists the people who attended a test in a RecyclerView. Each row shows a rounded profile
 * thumbnail or the default avatar, the first and last name, the score rounded to two decimals, and
 * a review button. The test ID given to the constructor is shared by all rows; pressing a row's
 * button passes it, with that row's user ID, to ReviewAnswer.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.selvitix.ltw.learnteachworld.mytest.ReviewAnswer;
import com.selvitix.ltw.retrofitService.modelClasses.MyModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AttendeesAdapter extends RecyclerView.Adapter<AttendeesAdapter.AttendeesViewHolder> {

    private ArrayList<MyModel.AttendeesList> attendeesLists;
    private Context context;
    /**
     * Same test for every row; it goes with each row's user ID to the review screen.
     */
    private String testId;

    public AttendeesAdapter(ArrayList<MyModel.AttendeesList> listAttendees, String testId, Context context) {
        this.attendeesLists = listAttendees;
        this.context = context;
        this.testId = testId;
    }

    @NonNull
    @Override
    public AttendeesAdapter.AttendeesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_layout, parent, false);
        return new AttendeesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AttendeesAdapter.AttendeesViewHolder holder, int position) {
        final MyModel.AttendeesList attendeesList = attendeesLists.get(position);
        // A null URL stays null; otherwise the '/actualimages/' segment becomes '/thumbnails/sm-'
        // so the small version is loaded.
        String profileImgUrl = attendeesList.getProfileURl() == null ? null : attendeesList.getProfileURl().replace
                ("/actualimages/", "/thumbnails/" + "sm-");
        if (profileImgUrl != null && !profileImgUrl.equalsIgnoreCase("")) {
            Glide.with(context)
                    .asBitmap()
                    .load(profileImgUrl)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions().override(200, 200)
                            .centerCrop().placeholder(R.drawable.profileavatar)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop())
                    .into(new BitmapImageViewTarget(holder.profileUrl) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(12);
                            holder.profileUrl.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            // Clearing cancels any load still bound to this recycled view, so a picture for an
            // earlier row cannot arrive late; the avatar is shown instead.
            Glide.with(context).clear(holder.profileUrl);
            holder.profileUrl.setImageResource(R.drawable.profileavatar);
        }
        holder.firstName.setText(attendeesList.getFirstname());
        holder.lastName.setText(attendeesList.getLastName());
        // Rounds to two decimals: a score of 87.456 becomes 8745.6, rounds to 8746, and divides
        // back to 87.46, shown as '( 87.46 )'. A whole score of 90 shows as '( 90.0 )' because the
        // value is a double.
        double testPercentage = (Math.round(attendeesList.getScore() * 100.0));
        double test_percentage = (testPercentage / 100);
        holder.attendeesScore.setText("( " + test_percentage + " )");
        // The listener is set again on every bind, so the review always opens for the user bound
        // to this row.
        holder.reviewTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReviewAnswer.class);
                intent.putExtra("TestId", testId);
                intent.putExtra("UserId", attendeesList.getUserID());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return attendeesLists.size();
    }

    public class AttendeesViewHolder extends RecyclerView.ViewHolder {
        CircleImageView profileUrl;
        TextView firstName, lastName, attendeesScore;
        Button reviewTest;

        public AttendeesViewHolder(@NonNull View itemView) {
            super(itemView);
            profileUrl = itemView.findViewById(R.id.profile_url);
            firstName = itemView.findViewById(R.id.first_name);
            lastName = itemView.findViewById(R.id.last_name);
            attendeesScore = itemView.findViewById(R.id.attendees_score);
            reviewTest = itemView.findViewById(R.id.review_test);
        }
    }
}
