/*
 * Meets both the RecyclerView adapter and the SpinnerAdapter contracts while reporting no data.
 * getCount and getItemCount return 0, so isEmpty is always true and neither host asks for a row.
 * Items and views come back as null, and observer registration is ignored, so an attached spinner
 * receives no change notifications.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TextWithRadioButtonAdapter extends RecyclerView.Adapter<TextWithRadioButtonAdapter.TextHolder> implements SpinnerAdapter {
    Context  context;

    public TextWithRadioButtonAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    /**
     * Derived from getCount, so it follows that method if getCount ever reports items.
     */
    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull TextHolder textHolder, int i) {


    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class TextHolder extends RecyclerView.ViewHolder{

        public TextHolder(@NonNull View v) {
            super(v);
        }
    }
}
