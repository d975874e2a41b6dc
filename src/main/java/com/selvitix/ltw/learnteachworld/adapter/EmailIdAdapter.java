/*
 * Backs an auto-complete list of strings, e.g. email addresses: each row shows one string, and
 * ItemFilter narrows the list by case-insensitive substring match while the device has a connected
 * network. Without a connection every entry passes unfiltered. Both lists start as the caller's
 * list, each query is matched against that full source, and publishResults replaces the shown list
 * only when at least one entry matched.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selvitix.ltw.R;

import java.util.ArrayList;
import java.util.List;

public class EmailIdAdapter extends BaseAdapter implements Filterable {

    private List<String> originalData = new ArrayList<String>();
    private List<String> filteredData = new ArrayList<String>();
    private Context context;
    private  EmailIdAdapter.ItemFilter mFilter = new EmailIdAdapter.ItemFilter();

    public EmailIdAdapter(List<String> emailList,Context context) {

        this.filteredData =  emailList;

        this.originalData = emailList;

        this.context = context;
    }

    @Override
    public int getCount() {

        return filteredData.size();
    }
    @Override
    public Object getItem(int position) {

        return filteredData.get(position);
    }
    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.singlerow_autoedittextview, null);
        }

        TextView text = (TextView) convertView.findViewById(R.id.text1);
        text.setText(filteredData.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {

        return mFilter;
    }
    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence query) {

            // The query must be non-null; it is lowercased once, and each entry is lowercased
            // before the contains test.
            String filtervalue = query.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Every query scans the full source, not the previous result, so removing characters
            // widens the list again.
            final List<String> list = originalData;

            int count = list.size();

            final ArrayList<String> nlist = new ArrayList<String>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);

                ConnectivityManager connectivityManager
                        = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

                    if ((filterableString.toLowerCase())
                            .contains(filtervalue.toString().toLowerCase())) {

                        nlist.add(filterableString);
                    }
                }
                else{
                    nlist.add(filterableString);
                }
            }
            results.values = nlist;

            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            // With zero matches the previous list stays shown and no redraw happens.
            if (results.count > 0) {
                filteredData = (ArrayList<String>) results.values;

                notifyDataSetChanged();
            }
        }

    }
}
