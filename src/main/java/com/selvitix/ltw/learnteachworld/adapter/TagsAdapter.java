/*
 * Lists grade tags as text chips, one per string in gradesList, using the grades_item layout.
 * Binding only sets the text. The delete icon and the container are looked up in the holder but
 * get no listeners here.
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

import java.util.ArrayList;
import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagsHolder> {
    /**
     * Public, and replaced by the constructor argument, so the adapter and its caller share one
     * list. Changes to that list show only after the caller notifies the adapter.
     */
    public List<String> gradesList = new ArrayList<>();
    Context context;

    public TagsAdapter(Context context, List<String> gradesList) {
        this.context = context;
        this.gradesList = gradesList;
    }

    @NonNull
    @Override
    public TagsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates through the constructor's context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.grades_item, parent, false);
        return new TagsHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull TagsHolder holder, final int position) {
        String grades = gradesList.get(position);

        // An entry of exactly one space shows as blank text.
        // A null entry throws here.
        if (!grades.equals(" ")) {
            holder.gradeTag.setText(grades);
        } else {
            holder.gradeTag.setText("");
        }

    }

    @Override
    public int getItemCount() {
        return gradesList.size();
    }

    public class TagsHolder extends RecyclerView.ViewHolder {
        TextView gradeTag;
        ImageView deleteTag;
        LinearLayout layout;

        public TagsHolder(@NonNull View itemView) {
            super(itemView);
            gradeTag = itemView.findViewById(R.id.disease_tag_text_view);
            deleteTag = itemView.findViewById(R.id.delete_tag_image_view);
            layout=itemView.findViewById(R.id.item_grades);

        }

    }
}
