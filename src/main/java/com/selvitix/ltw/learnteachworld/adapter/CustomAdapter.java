/*
 * Shows search results whose question text is HTML as plain-text rows, colors the current search
 * term in each row, and narrows the list through a word-prefix filter. The constructor points both
 * the source list and the shown list at the caller's list and stores the search term without
 * asterisks. getView always reads the shown list and the shared searchText. ItemFilter builds each
 * result from a copy of the source list taken under mLock, overwrites searchText with the new
 * term, and publishResults swaps the shown list and redraws, so highlighting follows the latest
 * filter. The static highlight method is a separate way to mark diacritic-insensitive matches with
 * a blue background.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.modelClasses.SearchModelClass;
import com.soltanor.android.texthighlighter.TextHighlighter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CustomAdapter extends BaseAdapter implements Filterable, Html.ImageGetter{
    private Context context;
    /**
     * Source list for every filtering pass; filteredData is what the rows show, and both begin as
     * the same list object.
     */
    private List<SearchModelClass.Value> originalData;
    private List<SearchModelClass.Value> filteredData;
    private ItemFilter mFilter = new ItemFilter();
    private final Object mLock = new Object();
    /**
     * Term colored in every row; set by the constructor and replaced by each filter pass, which
     * can run off the UI thread.
     */
    private String searchText = "";
    private String filterableString;
    TextView text;

    public CustomAdapter( ArrayList<SearchModelClass.Value> list, Context context,String searchstring) {
        this.originalData = list;
        this.filteredData = list;
        this.context = context;

         // searchstring must not be null; asterisks are removed so the highlight matches the
         // literal term, e.g. "cell*" highlights "cell".
         searchText =  searchstring.replaceAll("\\*","");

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
        // Rows are recycled, so a layout is inflated only when no old row is offered.
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.singlerow_edittextview, null);
        }

        text = (TextView) convertView.findViewById(R.id.text1);





        String Qstn = filteredData.get(position).getQuestions();

        // Questions that start like a full HTML page or a styled paragraph go straight to plain
        // body text; the question must not be null.
        if (Qstn.startsWith("<!DOCTYPE ") || Qstn.startsWith("<head>") || Qstn.startsWith("<p ")) {
             text.setText(adjestHTMLContain(filteredData.get(position).getQuestions()));
        }else {
            // Other questions are split at closing paragraph tags and each piece without an image
            // is rendered and appended; the setText that follows then sets the row to the body
            // text of the whole question.
            String text1[] = filteredData.get(position).getQuestions().split("</p>");

            List<String> wordList = Arrays.asList(text1);
            for(int i=0;i<wordList.size();i++){
                if(!text1[i].contains("<img src")){
                    Spanned span = Html.fromHtml(text1[i]+"\n", this, null);
                    text.append("\n" + span);
                }
            }
                text.setText(adjestHTMLContain(filteredData.get(position).getQuestions()));
        }

        // Colors every case-insensitive occurrence of searchText, which is empty after the filter
        // is cleared.
        new TextHighlighter()
                .setForegroundColor(Color.parseColor("#03A9F4")).addTarget(text)
                .highlight(this.searchText,
                        TextHighlighter.CASE_INSENSITIVE_MATCHER);
        return convertView;
    }
    /**
     * Html.fromHtml calls this for each img tag; with null returned no image is fetched.
     */
    @Override
    public Drawable getDrawable(String source) {
        // Source is the URL of the image element
      return null;
    }
    /**
     * Parses with Jsoup and returns the text of the body element with tags removed, e.g. "<p>What
     * is <b>2+2</b>?</p>" gives "What is 2+2?"; Jsoup adds a body to any input, so the loop yields
     * its text.
     */
    public String adjestHTMLContain(String html){
        Document doc= Jsoup.parse(html);
        Elements elements=doc.select("body");
        String strvalue="";
        for( Element e:elements){

            strvalue= e.text();

        }
        return  strvalue;
    }


    @Override
    public Filter getFilter() {
        return mFilter;
    }
    /**
     * Filter runs performFiltering on a worker thread and publishResults on the UI thread.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // With no source list set, the currently shown list is copied to serve as the source.
            if (originalData == null) {
                synchronized (mLock) {
                    originalData = new ArrayList<SearchModelClass.Value>(filteredData);
                }
            }
            if (constraint == null || constraint.length() == 0) {

                // An empty constraint clears the highlight and restores the full list.
                searchText="";

                ArrayList<SearchModelClass.Value> list;
                synchronized (mLock) {
                    list = new ArrayList<SearchModelClass.Value>(originalData);
                }
                results.values = list;
                results.count = list.size();
            }else {

                // The lowercased term is both the match key and the new highlight term.
                String filterString = constraint.toString().toLowerCase();
                searchText = filterString;

                ArrayList<SearchModelClass.Value> list;
                synchronized (mLock) {
                    // Filtering iterates over a copy, so the source list itself is never changed
                    // by a pass.
                    list = new ArrayList<SearchModelClass.Value>(originalData);
                }
            int count = list.size();
            ArrayList<SearchModelClass.Value> nlist = new ArrayList<SearchModelClass.Value>();

                for (int i = 0; i < count; i++) {
                    String filterableString = list.get(i).getQuestions();
                    String filterableStringLowercase = filterableString
                            .toLowerCase();

                    // An item matches if its lowercased raw question starts with the term or any
                    // space-separated word does; the text still holds tags, so for "cel" the
                    // question "The cell wall" matches but "<p>cell" does not, because its word is
                    // "<p>cell".
                    if (filterableStringLowercase.startsWith(filterString)) {
                        nlist.add(list.get(i));
                    }

                    else{
                        String[] filterableStringWords = filterableStringLowercase
                                .split(" ");
                        for (String word : filterableStringWords) {
                            if (word.startsWith(filterString)) {

                                nlist.add(list.get(i));
                                break;
                            }
                        }
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }

        return results;
    }
    @Override
    protected void publishResults(CharSequence constraint,
                                  FilterResults results) {
        // Starts from an empty list so that a pass with no matches shows nothing.
        filteredData = new ArrayList<SearchModelClass.Value>();
        // When nothing matches, the list is shown empty.
        if (results.count > 0) {

            filteredData = (ArrayList<SearchModelClass.Value>) results.values;
        }
        // Redraw makes getView use the new list and the searchText set by this pass.
        notifyDataSetChanged();
    }
    }
    /**
     * Strips accents from a lowercased copy of the text, finds each occurrence of search in it and
     * puts a blue background over the same range of the original; search must already be lowercase
     * and unaccented, e.g. "cafe" in "Café CAFE" marks 0–4 and 5–9, and each search resumes at the
     * previous match's end, so matches never overlap.
     */
    public static CharSequence highlight(String search, String originalText) {

        String Search = search;
        String OrignalText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

        int start = OrignalText.indexOf(Search);
        if (start < 0) {
            return originalText;
        } else {

            Spannable highlighted = new SpannableString(originalText);

            while (start >= 0) {
                // Ranges are clamped to the original length, since the copy can differ in length
                // from the original.
                int spanStart = Math.min(start, originalText.length());
                int spanEnd = Math.min(start + Search.length(),
                        originalText.length());
                highlighted.setSpan(new BackgroundColorSpan(Color.BLUE),
                        spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                start = OrignalText.indexOf(Search, spanEnd);
            }
            return highlighted;
        }
    }

    private void highlightString() {

    }
}
