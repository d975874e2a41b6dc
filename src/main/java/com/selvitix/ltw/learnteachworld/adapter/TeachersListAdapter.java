/*
 * Binds one card per teacher from a Gson JsonArray of objects, reading FirstName, LastName,
 * School, PersonType, ProfileURL, Rating and UserID by key. Each card shows the name, school, a
 * role label, a rounded profile thumbnail and a rating. The request button opens RequestTeacher
 * with the teacher's JSON and the board, grade and subject IDs given to the constructor. The
 * avatar opens UserInfoActivity for that teacher. The array is held by reference and its size
 * drives getItemCount.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyClass.RequestTeacher;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;

public class TeachersListAdapter extends RecyclerView.Adapter<TeachersListAdapter.TeachersHolder> {
   JsonArray list;
   Context  context;
   /**
    * Board, grade and subject IDs fixed at construction and forwarded unchanged to every request
    * intent.
    */
   String   gradeId,
            boardsId,
            subjectId;


    public TeachersListAdapter(Context  context,
                               JsonArray list,
                               String   boardsId,
                               String   gradeId,
                               String   subjectId) {
        this.context    = context;
        this.list       = list;
        this.boardsId   = boardsId;
        this.gradeId    = gradeId;
        this.subjectId  = subjectId;
    }

    @NonNull
    @Override
    public TeachersHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.teachers_list,viewGroup,false);
        return new TeachersHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TeachersHolder holder, int i) {


        // Every element must be a JSON object, because getAsJsonObject throws on any other element
        // type.
        final JsonObject listteacher = list.get(i).getAsJsonObject();


        // FirstName and LastName must be non-null strings; unlike School, they have no JSON-null
        // check.
        holder.firstName.setText(listteacher.get("FirstName").getAsString());
        holder.lastName.setText(listteacher.get("LastName").getAsString());
        // A string school shows as plain text and a JSON null shows as empty text.
        holder.userSchool.setText(listteacher.get("School").isJsonNull()
                ? "" : listteacher.get("School").getAsString());
        int persfonlType = listteacher.get("PersonType").getAsInt();
        // Only PersonType 1 and 3 set a label. Any other value clears the label.
        switch (persfonlType){
            case 1:
                holder.userType.setText("Student");
                break;
            case 3:
                holder.userType.setText("Teacher");
                break;
            default:
                holder.userType.setText("");
                break;
        }
        if (!listteacher.get("ProfileURL").isJsonNull()){
            String url = listteacher.get("ProfileURL").getAsString();
            // Swaps the full-image path for its small thumbnail, so .../actualimages/a.jpg becomes
            // .../thumbnails/sm-a.jpg. A URL without that segment is loaded unchanged.
            url = url.replace("/actualimages/", "/thumbnails/sm-");
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .thumbnail(0.5f)
                    .apply(new RequestOptions().override(200, 200).centerCrop()
                            .placeholder(R.drawable.profileavatar)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop())
                    .into(new BitmapImageViewTarget(holder.userProfile) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Wraps the loaded bitmap in a drawable with 12-pixel rounded corners
                            // instead of setting the bitmap directly.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(12f);
                            holder.userProfile.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        } else {
            // Clearing first cancels any load still pending from an earlier binding of this
            // recycled view, so a late image cannot replace the placeholder.
            Glide.with(context).clear(holder.userProfile);
            holder.userProfile.setImageResource(R.drawable.profileavatar);
        }
        // Tests the raw JSON text of Rating. A number such as 4.5 prints as "4.5" and is parsed,
        // while a JSON null prints as "null" and shows 2.5 stars.
        String rating = listteacher.get("Rating").toString();
        if (!(rating.contains("null"))){
            holder.rating.setRating(Float.parseFloat(rating));
        }else {
            holder.rating.setRating(2.5f);
        }


        holder.requestUser.setOnClickListener(v-> {
            Intent intent = new Intent(context, RequestTeacher.class);
            // Passes the whole teacher object as a JSON string, along with the three IDs and a
            // full name built as first name + space + last name.
            intent.putExtra("data",listteacher.toString());
            intent.putExtra("gradeId",gradeId);
            intent.putExtra("boardsId",boardsId);
            intent.putExtra("subjectId",subjectId);
            intent.putExtra("tutorUserId",listteacher.get("UserID").getAsString());
            intent.putExtra("name",listteacher.get("FirstName").getAsString() + " " + listteacher.get("LastName").getAsString());
            context.startActivity(intent);
        });
        // The avatar opens UserInfoActivity for this teacher's UserID, marked as coming from the
        // teachers list.
        holder.userProfile.setOnClickListener(view -> {
            Intent intent = new Intent(context, UserInfoActivity.class);
            intent.putExtra("q_userId", listteacher.get("UserID").getAsString());
            intent.putExtra("FromWhere","FromTeachersList");
            context.startActivity(intent);
        });



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class TeachersHolder extends RecyclerView.ViewHolder{

        ImageView    userProfile;
        TextView     firstName;
        TextView     lastName;
        TextView     requestUser;
        TextView     userType;
        TextView     userSchool;
        RatingBar    rating;

        public TeachersHolder(@NonNull View v) {
            super(v);
            userProfile = (ImageView) v.findViewById(R.id.user_profile);
            firstName = (TextView) v.findViewById(R.id.user_first_name);
            lastName = (TextView) v.findViewById(R.id.user_last_name);
            requestUser = (TextView)v.findViewById(R.id.follow_User_info_txv);
            userType = (TextView)v.findViewById(R.id.user_type);
            userSchool = (TextView)v.findViewById(R.id.user_school);
            rating = (RatingBar)v.findViewById(R.id.ratingBar);

        }
    }
}
