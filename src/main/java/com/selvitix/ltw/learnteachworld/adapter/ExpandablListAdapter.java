/*
 * Feeds an expandable menu in which headers come from listDataHeader and each header's children
 * are looked up in a map keyed by that header object. Icons are picked by position, not by menu
 * content: group positions 0 to 5 each show one of six header icons, and only children 0 to 3 of
 * group 0 show an icon each. Header views load their font from app assets on every bind, and the
 * expand arrows are updated only for group 0. Ids are plain positions, and every child can be
 * selected.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.modelClasses.ExpandedMenuModel;

import java.util.HashMap;
import java.util.List;

public class ExpandablListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ExpandedMenuModel>  listDataHeader;
    /**
     * Children are found by HashMap lookup, so the header objects in the list must be the same
     * keys, or equal by ExpandedMenuModel's equals and hashCode, as those in the map.
     */
    private HashMap<ExpandedMenuModel, List<ExpandedMenuModel>> listDataChild;

    public ExpandablListAdapter(Context context,
                                List<ExpandedMenuModel> listDataHeader,
                                HashMap<ExpandedMenuModel, List<ExpandedMenuModel>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    @Override
    public ExpandedMenuModel getChild(int groupPosition, int childPosititon) {
        // Requires the group to have a child list in the map; getChildrenCount reports 0 for a
        // missing list, so the list view asks only for existing children.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = getChild(groupPosition, childPosition).menuName;


        // Views are recycled, so each branch below sets all four icons explicitly; otherwise a
        // reused row could keep an icon from another position.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_submenu, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        ImageView followuser = (ImageView) convertView.findViewById(R.id.followuser);
        ImageView myfollower = (ImageView) convertView.findViewById(R.id.myfollowers);
        ImageView followCategories = (ImageView) convertView.findViewById(R.id.followcategory);
        ImageView followquestions = (ImageView) convertView.findViewById(R.id.followquestions);
        txtListChild.setText(childText);

        // Group 0 children map one-to-one to icons: 0 follow user, 1 my followers, 2 followed
        // categories, 3 followed questions; any other child shows none.
        if(groupPosition==0 && childPosition == 0){
           followuser.setVisibility(View.VISIBLE);
            myfollower.setVisibility(View.GONE);
            followCategories.setVisibility(View.GONE);
            followquestions.setVisibility(View.GONE);
        }else if(groupPosition==0 && childPosition == 1){
            followuser.setVisibility(View.GONE);
            myfollower.setVisibility(View.VISIBLE);
            followCategories.setVisibility(View.GONE);
            followquestions.setVisibility(View.GONE);
        }
        else if(groupPosition==0 && childPosition == 2){
            followuser.setVisibility(View.GONE);
            myfollower.setVisibility(View.GONE);
            followCategories.setVisibility(View.VISIBLE);
            followquestions.setVisibility(View.GONE);
        }
        else if(groupPosition==0 && childPosition == 3){
            followuser.setVisibility(View.GONE);
            myfollower.setVisibility(View.GONE);
            followCategories.setVisibility(View.GONE);
            followquestions.setVisibility(View.VISIBLE);
        }
        else {
            followuser.setVisibility(View.GONE);
            myfollower.setVisibility(View.GONE);
            followCategories.setVisibility(View.GONE);
            followquestions.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no map entry has no children and so cannot open a list of items.
        if (listDataChild.get(listDataHeader.get(groupPosition)) == null)
            return 0;
        else
            return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public ExpandedMenuModel getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = getGroup(groupPosition).menuName;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group_header, null);
        }

        // Typefaces are loaded from the app's assets each time a header is bound.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSans-Bold.ttf");
        Typeface custom_font1 = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSans-Regular.ttf");
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);

        ImageView arrowUp = (ImageView) convertView.findViewById(R.id.arrow_up);
        ImageView arrowDown = (ImageView) convertView.findViewById(R.id.arrow_down);
        ImageView follow = (ImageView) convertView.findViewById(R.id.follow);
        ImageView rate_and_review = (ImageView) convertView.findViewById(R.id.rate_and_review);
        ImageView feedback = (ImageView) convertView.findViewById(R.id.feedback);
        ImageView howdoesItWork = (ImageView) convertView.findViewById(R.id.how_does_wrks);
        ImageView changeEmail_Or_Password = (ImageView) convertView.findViewById(R.id.change_pswd);
        ImageView logout = (ImageView) convertView.findViewById(R.id.logout);
        // The later setTypeface call replaces the bold style with the NotoSans-Bold asset font.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        lblListHeader.setTypeface(custom_font);


        // Only group 0 gets its arrow set here: up when expanded, down when collapsed; the arrow
        // views of other groups are not touched.
        if(groupPosition == 0) {
            if(isExpanded) {
                arrowUp.setVisibility(View.VISIBLE);
                arrowDown.setVisibility(View.GONE);
            }else {
                arrowUp.setVisibility(View.GONE);
                arrowDown.setVisibility(View.VISIBLE);
            }
        }


        // Exactly one icon is shown per group: 0 follow, 1 feedback, 2 rate and review, 3 how it
        // works, 4 change email or password, 5 logout; group 6 hides all six.
        if(groupPosition == 0){
            follow.setVisibility(View.VISIBLE);
            feedback.setVisibility(View.GONE);
            rate_and_review.setVisibility(View.GONE);
            howdoesItWork.setVisibility(View.GONE);
            changeEmail_Or_Password.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
        }
        else if(groupPosition == 1){
            follow.setVisibility(View.GONE);
            feedback.setVisibility(View.VISIBLE);
            rate_and_review.setVisibility(View.GONE);
            howdoesItWork.setVisibility(View.GONE);
            changeEmail_Or_Password.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
        }
        else if(groupPosition == 2){
            follow.setVisibility(View.GONE);
            feedback.setVisibility(View.GONE);
            rate_and_review.setVisibility(View.VISIBLE);
            howdoesItWork.setVisibility(View.GONE);
            changeEmail_Or_Password.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
        }
        else if(groupPosition == 3){
            follow.setVisibility(View.GONE);
            feedback.setVisibility(View.GONE);
            rate_and_review.setVisibility(View.GONE);
            howdoesItWork.setVisibility(View.VISIBLE);
            changeEmail_Or_Password.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
        }
        else if(groupPosition == 4){
            follow.setVisibility(View.GONE);
            feedback.setVisibility(View.GONE);
            rate_and_review.setVisibility(View.GONE);
            howdoesItWork.setVisibility(View.GONE);
            changeEmail_Or_Password.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
        }
        else if(groupPosition == 5){
            follow.setVisibility(View.GONE);
            feedback.setVisibility(View.GONE);
            rate_and_review.setVisibility(View.GONE);
            howdoesItWork.setVisibility(View.GONE);
            changeEmail_Or_Password.setVisibility(View.GONE);
            logout.setVisibility(View.VISIBLE);
        }
        else if(groupPosition == 6){
            follow.setVisibility(View.GONE);
            feedback.setVisibility(View.GONE);
            rate_and_review.setVisibility(View.GONE);
            howdoesItWork.setVisibility(View.GONE);
            changeEmail_Or_Password.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
        }



        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions and shift if the data changes, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
