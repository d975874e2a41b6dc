/*
 * Supplies email strings to a list widget, each shown as the label of a CheckBox in a newly
 * inflated or reused row.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.selvitix.ltw.R;

import java.util.ArrayList;
import java.util.List;

public class CheckableSpinnerAdapter extends BaseAdapter {

    private Context context;
    List<String> emailLIst = new ArrayList<String>();
    int chekboxids;
    List<String> addToCheckBox = new ArrayList<>();

    public CheckableSpinnerAdapter(List<String> emailList, Context context) {
        this.emailLIst = emailList;
        this.context = context;
    }

    public int getCount() {
        return emailLIst.size();
    }

    public Object getItem(int position) {
        if (getCount() > 0) {
            return emailLIst.get(position);
        }
        return super.getViewTypeCount();
    }

    /**
     * Every item reports ID 0, so item IDs do not tell rows apart.
     */
    public long getItemId(int id) {
        return 0;
    }

    public View getView(final int position, View listItemView, ViewGroup viewGroup) {
        View v = listItemView;
        // Inflates only when the widget offers no view to reuse, then sets the checkbox label for
        // this position.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.singlerow_autoedittextview, null);
        }
        CheckBox tv = (CheckBox) v.findViewById(R.id.text1);
        tv.setText(emailLIst.get(position));
        return v;
    }

}
