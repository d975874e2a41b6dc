/*
 * Shows a read-only review of test questions. Each row numbers its question from 1 and renders the
 * title and the user's answer as HTML in WebViews. When the answer is null or empty, the answer
 * view is swapped for a no-answer label. The question list is held by reference and its size
 * drives getItemCount.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.modelClasses.MyPojo;

import java.util.ArrayList;
import java.util.List;

public class ReviewTestAdapter extends RecyclerView.Adapter<ReviewTestAdapter.ReviewViewHolder> {
    private List<MyPojo.QuestionList> questionLists;
    private ArrayList<MyPojo.TestInfo> testInfos;
    private Context context;

    public ReviewTestAdapter(List<MyPojo.QuestionList> questionLists, Context context) {
        this.questionLists = questionLists;
        this.context = context;

    }


    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);
        return new ReviewViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
        // Numbering is one-based, so position 0 shows "Question 1".
        holder.tvQuestionNumber.setText("Question " + (position + 1));
        String question = questionLists.get(position).getQuestionTitle();
        // HTML is loaded with a null base URL, which WebView treats as about:blank, so relative
        // links in the markup have nothing to resolve against.
        holder.questionT1.loadDataWithBaseURL(null, question, "text/html", "utf-8", null);
        final String answers = questionLists.get(position).getYourAnswer();
        holder.answer1.loadDataWithBaseURL(null, answers, "text/html", "utf-8", null);
        // The answer HTML is loaded even when it will be hidden; only the visibility switch
        // depends on whether an answer is present.
        if (answers != null && !answers.isEmpty()) {
            holder.noAns.setVisibility(View.GONE);
            holder.answer1.setVisibility(View.VISIBLE);
        } else {
            holder.noAns.setVisibility(View.VISIBLE);
            holder.answer1.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return questionLists.size();
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        WebView questionT1;
        TextView questionT2;
        TextView questionT3;
        WebView answer1;
        TextView tvQuestionNumber;
        TextView noAns;

        public ReviewViewHolder(@NonNull View itemView) {
            super(itemView);
            questionT1 = itemView.findViewById(R.id.question_title_1);
            answer1 = itemView.findViewById(R.id.answer_1);
            tvQuestionNumber = itemView.findViewById(R.id.tv_question_number);
            noAns = itemView.findViewById(R.id.no_ans);

        }
    }
}
