/*
 * Builds home-screen cards in one of two modes set by fromWhere: "class" binds JSON objects from
 * classList and shows at most three, while any other value binds test models from tests. fromWhere
 * must match the constructor that was used, since each mode reads only the collection that
 * constructor sets. The layout is chosen separately: a fromWhere containing "Available Test" gets
 * the test layout, and anything else gets the class layout, and both layouts must hold the view
 * ids the holder looks up. On each bind the person type is read from saved user data, and "1"
 * shows the tutor or creator name. A tap opens ClassAndTestDetails with the class or test id and
 * the mode.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyClass.ClassAndTestDetails;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.TestCreatedListModel;
import com.selvitix.ltw.utility.MyUtility;

import java.util.ArrayList;

public class HomeClassAdapter extends RecyclerView.Adapter<HomeClassAdapter.HomeClassHolder> {

    Context context;
    JsonArray classList;
    /**
     * Maximum number of class cards; test mode has no cap.
     */
    private final int limit = 3;
    ArrayList<TestCreatedListModel.lsv_test> tests;
    String fromWhere;
    ArrayList<CategoryList> subjectLists = new ArrayList<>();
    private String subjectName = "";
    /**
     * Kept across binds and refreshed from saved user data when it exists, so with no saved user
     * it stays "" and names are hidden.
     */
    String  personType = "";

    public HomeClassAdapter(Context context, JsonArray classList,String fromWhere) {
        this.context = context;
        this.classList = classList;
        this.fromWhere = fromWhere;
    }

    public HomeClassAdapter(Context context, ArrayList<TestCreatedListModel.lsv_test> testList,String fromWhere) {

        this.context = context;
        this.tests = testList;
        this.fromWhere = fromWhere;
    }

    @NonNull
    @Override
    public HomeClassHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        // A substring test, so any fromWhere that contains "Available Test" gets the test layout.
        if (fromWhere.contains("Available Test")) {
            view = LayoutInflater.from(context).inflate(R.layout.home_tests_adapter, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.home_class_adapter, parent, false);
        }

        return new HomeClassAdapter.HomeClassHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeClassHolder holder, final int position) {

        GradientDrawable title = new GradientDrawable();
        title.setCornerRadius(50);

        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setCornerRadius(50);

        if (MyUtility.gimmeUserDataFromSharedPref(context) != null)
            personType = MyUtility.gimmeUserDataFromSharedPref(context).getControlsData().getLsv_userdetails().getPersonType();

        if (fromWhere.equalsIgnoreCase("class")) {
            final JsonObject classObject = classList.get(position).getAsJsonObject();

            holder.classTitle.setText(classObject.get("title").getAsString());

            // The SubjectTitle key must exist; a JSON null prints as "null", so this test skips
            // null and empty titles and only a real title is shown.
            if (classObject.get("SubjectTitle").toString() != null && !classObject.get("SubjectTitle").toString().isEmpty() && !classObject.get("SubjectTitle").toString().equals("null")) {
                subjectName = classObject.get("SubjectTitle").getAsString();

                holder.classSubject.setText(subjectName);

            }

            // Person type "1" sees the tutor's full name; any other type has the name view hidden.
            if(personType.equalsIgnoreCase("1")) {
                holder.tutorName.setText(classObject.get("fullname").getAsString());
            }else {
                holder.tutorName.setVisibility(View.GONE);
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Both branches start the details screen with the same class id and mode.
                    if(personType.equalsIgnoreCase("1")) {
                        Intent intent = new Intent(context, ClassAndTestDetails.class);

                        intent.putExtra("classUniqueId", classObject.get("classUniqueID").getAsString());
                        intent.putExtra("fromWhere", "class");
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, ClassAndTestDetails.class);

                        intent.putExtra("classUniqueId", classObject.get("classUniqueID").getAsString());
                        intent.putExtra("fromWhere", "class");
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            final TestCreatedListModel.lsv_test test = tests.get(position);

            if(personType.equalsIgnoreCase("1")) {
                holder.tutorName.setText(test.getCreatedBy());
            }else {
                holder.tutorName.setVisibility(View.GONE);
            }

            holder.classTitle.setText(test.getTestTitle());

            // Subject line joins subject and subtopic, e.g. "Maths | Algebra", in the primary
            // color.
            holder.classSubject.setText(test.getSubjectName() + " | " + test.getSubTopicName());
            holder.classSubject.setTextColor(context.getResources().getColor(R.color.colorPrimary));

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Users of any other type also get a "numOfQstn" extra, taken from
                    // getNoAttendees().
                    if(personType.equalsIgnoreCase("1")) {
                        Intent intent = new Intent(context, ClassAndTestDetails.class);
                        intent.putExtra("classUniqueId", test.getTestID());
                        intent.putExtra("fromWhere", "test");
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, ClassAndTestDetails.class);
                        intent.putExtra("classUniqueId", test.getTestID());
                        intent.putExtra("fromWhere", "test");
                        intent.putExtra("numOfQstn",test.getNoAttendees());
                        context.startActivity(intent);
                    }
                }
            });
        }

    }


    @Override
    public int getItemCount() {

        // Class mode caps the count, e.g. 5 classes show 3 cards and 2 show 2; test mode shows
        // every test.
        if (fromWhere.equalsIgnoreCase("class")) {
            if (classList.size() > limit) {
                return limit;
            } else {
                return classList.size();
            }
        } else {
            return tests.size();
        }
    }

    public class HomeClassHolder extends RecyclerView.ViewHolder {

        TextView tutorName, classTitle, classSubject;
        CardView itemLayout;

        public HomeClassHolder(@NonNull View view) {
            super(view);
            tutorName = view.findViewById(R.id.tutorName_home_class);
            classTitle = view.findViewById(R.id.title_home_class);
            classSubject = view.findViewById(R.id.subject_home_class);
            itemLayout = view.findViewById(R.id.cardview1);
        }
    }
}
