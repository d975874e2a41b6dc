/*
 * Shows a list of course records as cards with the tutor thumbnail (loaded with Picasso), title,
 * syllabus, grade, tutor name, rating, price, public or private label, number of classes, and
 * start and end dates reformatted to "MMM dd yyyy". Three taps lead to other screens: the class
 * count opens NumberOfClasses with the course's class list as JSON text, the avatar opens
 * UserInfoActivity for the tutor, and the card opens CourseDetails. In "myclass" mode the second
 * enroll button is hidden.
 */
package com.selvitix.ltw.learnteachworld.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyClass.CourseDetails;
import com.selvitix.ltw.learnteachworld.MyClass.courses.NumberOfClasses;
import com.selvitix.ltw.learnteachworld.UserInfoActivity;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.SubCategoryList;
import com.selvitix.ltw.utility.MyUtility;
import com.selvitix.ltw.utility.RoundedCornersTransformation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ClassHolder>{

    Context context;
    JsonArray courseLists;
    String dateformat = "MMM dd yyyy";
    /**
     * The display format for dates, shared by all binds. With the English locale the month
     * abbreviation does not depend on the device language.
     */
    SimpleDateFormat sdf = new SimpleDateFormat(dateformat , Locale.ENGLISH);
    /**
     * Overwritten on each bind, so these hold the dates from the row bound most recently.
     */
    Date startDate, endDate;
    String fromWhere;
    ArrayList<CategoryList> subjectLists = new ArrayList<>(); // subjects
    ArrayList<SubCategoryList> subSubjectLists; // subsubjects

    private Date classDate;
    private String classcreated;
    private String createdclassdate;
    String subjectName = "";
    String subSubjectName = "";

    public CourseAdapter(Context context, JsonArray courseLists, String fromWhere) {
        this.courseLists = courseLists;
        this.context = context;
        this.fromWhere = fromWhere;
    }

    @NonNull
    @Override
    public ClassHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.course_list, parent, false);
        return new ClassHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ClassHolder holder, int position) {

        RoundedCornersTransformation corner = new RoundedCornersTransformation(7,0);

        // The invite layout and the points/enroll layout are hidden on every bind, whatever the
        // mode.
        holder.invite_a_friend.setVisibility(View.GONE);
        holder.layout_point_and_enroll.setVisibility(View.GONE);

        JsonObject courseList = courseLists.get(position).getAsJsonObject();

        // Captured as final so the class-count click handler can pass it on. Every course object
        // must carry a classesList array.
        final JsonArray classesList = courseList.get("classesList").getAsJsonArray();

        // When Profile is JSON null the image view is left untouched.
        if (!courseList.get("Profile").isJsonNull()) {
            // Points the URL at the small thumbnail: ".../actualimages/a.png" becomes
            // ".../thumbnails/sm-a.png". An empty string shows the default avatar without a
            // network load, and Picasso uses the same avatar while loading and on error.
            final String profileUrl = courseList.get("Profile").getAsString().replace("/actualimages/","/thumbnails/sm-");
            if (profileUrl.isEmpty()){
                holder.userProfile.setImageResource(R.drawable.profileavatar);
            } else {
                Picasso.get()
                        .load(profileUrl)
                        .placeholder(R.drawable.profileavatar)
                        .error(R.drawable.profileavatar)
                        .fit()
                        .transform(corner)
                        .into(holder.userProfile);
            }

        }

        // Only "myclass" changes anything here; other values leave enrollCourseTwo as set in the
        // layout.
        switch (fromWhere) {

            case "myclass":
                holder.enrollCourseTwo.setVisibility(View.GONE);
                break;

        }

        holder.courseTitle.setText(courseList.get("CourseTitle").getAsString());

        // Syllabus may be JSON null; the text is then cleared.
        if (!courseList.get("Syllabus").isJsonNull()) {
            holder.syllabus.setText(courseList.get("Syllabus").getAsString());
        } else {
            holder.syllabus.setText("");
        }

        holder.grade.setText(courseList.get("Grades").getAsString());
        holder.tutor_name.setText(courseList.get("TutorName").getAsString());
        holder.rating_bar.setText(courseList.get("Rating").getAsString());

        // Amount is read as minor units: 0 shows "FREE", and otherwise it is divided by 100. For
        // example, 1250 with 40 Points shows the currency symbol, "12.5 (40 Points)".
        if (courseList.get("Amount").getAsInt() == 0){
            holder.amount.setText("FREE");
        } else {
            double courseamount = courseList.get("Amount").getAsDouble()/100;
            String currencySymbol = MyUtility.getCurrencySymbol(courseList.get("CurrencySymbol").getAsString());
            holder.amount.setText(currencySymbol + String.valueOf(courseamount) + " (" + String.valueOf(courseList.get("Points").getAsInt()) + " Points)");
        }

        // A SharedType of 1 shows "Public"; any other value shows "Private".
        if (courseList.get("SharedType").getAsInt() == 1){
            holder.public_private.setText("Public");
        } else {
            holder.public_private.setText("Private");
        }
        holder.no_of_classes.setText("Number of Classes :" + String.valueOf(courseList.get("NumberofClasses").getAsInt()));

        holder.subject.setText(courseList.get("Subject").getAsString());

        // course start date
        String dateStart = courseList.get("StartDate").getAsString();
        // The server date is parsed in the device's default time zone with this pattern. Text
        // after the seconds is ignored. If parsing fails, the start text is left unchanged and
        // only the stack trace is printed.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            startDate = formatter.parse(dateStart);
            String class_star_date = sdf.format(startDate);
            holder.class_start.setText(class_star_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // course end date
        String endDateStr = courseList.get("EndDate").getAsString();
        // Parsed the same way as the start date; the short name of the device time zone is added
        // after the end date.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            endDate = dateFormat.parse(endDateStr);
            String end_date = sdf.format(endDate);
            holder.class_end.setText(end_date + " " +  MyUtility.getTimeZoneShortName());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The class list is sent as its JSON text, and a null Syllabus becomes an empty string.
        // fromWhere is set to "MyCourse" whatever mode this adapter is in.
        holder.no_of_classes.setOnClickListener(v -> {
            Intent intent = new Intent(context, NumberOfClasses.class);
            intent.putExtra("CourseIDKey", courseList.get("CourseID").getAsString());
            intent.putExtra("CurrencyKey", courseList.get("CurrencySymbol").getAsString());
            intent.putExtra("ArrayListKey",  String.valueOf(classesList));
            intent.putExtra("CourseTitleKey", courseList.get("CourseTitle").getAsString());
            intent.putExtra("SubjectKey", courseList.get("Subject").getAsString());
            intent.putExtra("SyllabusKey", courseList.get("Syllabus").isJsonNull() ? "" : courseList.get("Syllabus").getAsString());
            intent.putExtra("TutorNameKey", courseList.get("TutorName").getAsString());
            intent.putExtra("fromWhere","MyCourse");
            context.startActivity(intent);
        });

        // click to see the user information
        holder.userProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("FromWhere","FromMyCourse");
                intent.putExtra("TutorID", courseList.get("TutorID").getAsString());
                context.startActivity(intent);
            }
        });

        // Tapping anywhere on the card opens the course details, passing only the course id and
        // the "MyCourse" origin.
        holder.courseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1 = new Intent(context, CourseDetails.class);
                intent1.putExtra("courseId", courseList.get("CourseID").getAsString());
                intent1.putExtra("fromWhere", "MyCourse");
                context.startActivity(intent1);
            }
        });

    }

    @Override
    public int getItemCount() {
        return courseLists.size();
    }

    public class ClassHolder extends RecyclerView.ViewHolder {

        TextView courseTitle,syllabus,subject,tutor_name;
        TextView rating_bar,grade,amount;
        ImageView userProfile;
        TextView no_of_classes,class_start,class_end,public_private;
        Button enrollCourse;
        LinearLayout invite_a_friend;
        Button enrollCourseTwo;
        LinearLayout layout_point_and_enroll;
        CardView courseLayout;

        public ClassHolder(@NonNull View itemView) {
            super(itemView);

            courseTitle = itemView.findViewById(R.id.courseTitle);
            syllabus = itemView.findViewById(R.id.syllabus_course);
            subject = itemView.findViewById(R.id.subject_course);
            tutor_name= itemView.findViewById(R.id.tutor_name);
            rating_bar = itemView.findViewById(R.id.tutor_rating);
            grade = itemView.findViewById(R.id.grade_course);
            amount = itemView.findViewById(R.id.amount_course);
            userProfile = itemView.findViewById(R.id.profile_img);
            no_of_classes = itemView.findViewById(R.id.no_of_classes_course);
            class_start = itemView.findViewById(R.id.classes_start);
            class_end = itemView.findViewById(R.id.end_date);
            public_private = itemView.findViewById(R.id.txv_public_private);
            enrollCourse = itemView.findViewById(R.id.enroll_course);
            invite_a_friend = itemView.findViewById(R.id.invite_a_friend_layout);
            enrollCourseTwo = itemView.findViewById(R.id.enroll_course_two);
            layout_point_and_enroll = itemView.findViewById(R.id.layout_point_and_enroll);
            courseLayout = itemView.findViewById(R.id.cardView);
        }
    }

}
