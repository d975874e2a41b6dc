/*
 * Lists grade tags in a RecyclerView, each row with a delete button. The adapter keeps the
 * caller's list object, so a delete removes the grade from that list as well, and then calls
 * removeGrades with the tag on the hosting AskQuestions or CreateGroupActivity. Rows are redrawn
 * after each delete.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.AskQuestions;
import com.selvitix.ltw.learnteachworld.MyGroup.CreateGroupActivity;

import java.util.ArrayList;
import java.util.List;

public class GradesAdapter extends RecyclerView.Adapter<GradesAdapter.GradesHolder> {

    public List<String> gradesList;

    Context context;

    public GradesAdapter(Context context, List<String> gradeList) {

        // The new empty list is replaced two lines later, so the adapter works directly on the
        // caller's list.
        this.gradesList = new ArrayList<>();
        this.context = context;
        this.gradesList = gradeList;
    }

    @NonNull
    @Override
    public GradesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grades_item, parent, false);
        return new GradesAdapter.GradesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GradesHolder holder, final int position) {
        // The tag is captured when the row is bound and is what the host activity is told to
        // remove.
        final String tag = gradesList.get(position);

        holder.gradeTag.setText(tag);

        holder.deleteTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's current position is read when it is tapped; a row that is not laid out
                // yet has no position and the tap is ignored.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                gradesList.remove(currentPosition);
                // Only these two activity types are told about a removal; with any other context
                // only the adapter's list changes.
                if (context instanceof AskQuestions) {
                    ((AskQuestions) context).removeGrades(tag);
                }
                else if(context instanceof CreateGroupActivity){
                    ((CreateGroupActivity) context).removeGrades(tag);
                }
                // A full rebind gives every row its new tag after the removal shifts later items
                // up.
                notifyDataSetChanged();
                notifyItemRemoved(currentPosition);
            }
        });
    }


    @Override
    public int getItemCount() {
        return gradesList.size();
    }

    public class GradesHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView gradeTag;
        ImageView deleteTag;

        GradesHolder(View itemView) {
            super(itemView);
            gradeTag = itemView.findViewById(R.id.disease_tag_text_view);
            deleteTag = itemView.findViewById(R.id.delete_tag_image_view);
            layout = itemView.findViewById(R.id.item_grades);
        }
    }

}
