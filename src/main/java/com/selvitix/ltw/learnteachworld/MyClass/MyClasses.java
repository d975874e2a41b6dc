/*
 * Shows the user's classes in a three-tab pager. The tab set, the floating button and the header
 * icons all depend on the person type read from the stored user data. onCreate runs init(), which
 * binds the views and installs the non-student tabs; it then installs the tab set for the actual
 * type and may jump to the tab named by the "frgToLoad" extra. Pager scrolling drives a visibility
 * switch over the header filter and calendar icons, which reads static flags on the filter
 * activities to decide whether to show an applied-filter marker. Tapping a filter icon opens that
 * filter's screen and closes this one.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selvitix.ltw.R;
import com.selvitix.ltw.generalClasses.TutorSignUp;
import com.selvitix.ltw.learnteachworld.MyClass.courses.CourseFilterActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.MyClassFilterActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.RequestClassActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.SubscribedFilterActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.TutorClassesFilterActivity;
import com.selvitix.ltw.learnteachworld.MyClass.courses.UpcomingFilterActivity;
import com.selvitix.ltw.utility.MovableFloatingActionButton;
import com.selvitix.ltw.utility.MyUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the tabbed class screen. Students (person type 1) and every other person type get three
 * tabs each. The header icons are toggled per tab from the pager scroll callback.
 */
public class MyClasses extends AppCompatActivity implements View.OnClickListener {
    TabLayout tabLayout;
    private ViewPager viewPager;
    ImageView filter, subFilter, classFilter;
    View filterApplied, ClassfilterApplied, subFilterApplied;
    ImageView backImg;
    MovableFloatingActionButton fab, fab_request_class;
    /**
     * These are class-wide rather than per instance, so they can outlive one screen. onResume
     * rebinds them to the live screen's views, and onDestroy clears them only when they still
     * point at its own views.
     */
    static ImageView calSub;
    static ImageView calAvailable;
    static ImageView calClass;
    /**
     * Starts as 1, the student value, until onCreate parses the stored person type. The scroll
     * listener reads it on every callback, so it must be set before the first page scroll is
     * reported.
     */
    int UserType = 1;
    private static final String TAG = "MyClasses";
    public static TextView showevnts;
    /**
     * Filled from the "title" extra when the intent has extras. getStringExtra returns null if the
     * key is absent, so this can become null rather than staying empty.
     */
    private String selectedClass = "";
    /**
     * Holds the requested-classes tab built by setupViewPager, so onActivityResult can ask it to
     * reload. It is set during init() for every user type, before onCreate picks the final
     * adapter.
     */
    private RequestedClassFragment mRequestedClassFragment;
    /**
     * Shared by all five filter buttons for a one-second debounce. A tap on any filter within a
     * second of another filter tap is ignored.
     */
    private long mLastClickTime = 0;
    RelativeLayout myclasslyt;
    ImageView upcomingClass;
    static ImageView calUpcoming;
    View upcomingFilterApplied;

    ImageView myclassfilter_tutor;
    static ImageView myclassTutor;
    View myclassfiltertutorapplied;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_classes);
        init();
        // Integer.parseInt throws NumberFormatException if the stored person type is not a plain
        // integer. This runs after init(), so the listener attached there sees the parsed value.
        UserType = Integer.parseInt(MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getPersonType());

        // This replaces the adapter that init() already installed, so this choice decides which
        // tab set is finally shown. Students see the request-class fab, everyone else the
        // create-class fab.
        if (UserType == 1) {
            setupViewPagerStudent(viewPager);
            fab.setVisibility(View.GONE);
            fab_request_class.setVisibility(View.VISIBLE);
        } else {
            setupViewPager(viewPager);
            fab.setVisibility(View.VISIBLE);
            fab_request_class.setVisibility(View.GONE);
        }

        // getInt returns 0 when "frgToLoad" is absent, so extras without that key open the first
        // tab. Values outside 0 to 2 leave the pager on its default page.
        if (getIntent().getExtras() != null) {
            // For example, an intent carrying frgToLoad = 2 opens the third tab: "ENROLLED
            // COURSES/CLASSES" for students, or "REQUESTED CLASSES" for everyone else.
            switch (getIntent().getExtras().getInt("frgToLoad")) {
                case 0:
                    viewPager.setCurrentItem(0);
                    break;
                case 1:
                    viewPager.setCurrentItem(1);
                    break;
                case 2:
                    viewPager.setCurrentItem(2);
                    break;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,  @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled result leaves the pager where it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    if (data != null && data.getExtras() != null) {
                        // A result whose extras lack "frgToLoad" reads as 0, so it selects the
                        // first tab and also triggers the reload below.
                        switch (data.getExtras().getInt("frgToLoad")) {
                            case 0:
                                viewPager.setCurrentItem(0);
                                // Tells the stored requested-classes fragment to fetch its data
                                // again after the pager has been moved to the first tab.
                                mRequestedClassFragment.sendRequestToServer();
                                break;
                            case 1:
                                viewPager.setCurrentItem(1);
                                break;
                            case 2:
                                viewPager.setCurrentItem(2);
                                break;
                        }
                    }
                    break;


            }
        }
    }

    /**
     * Declared but not assigned here; onBackPressed asks the hosted fragment directly instead.
     */
    protected OnBackPressedListner onBackPress;

    /**
     * Binds views and listeners and installs the non-student adapter. onCreate then swaps in the
     * adapter that matches the user type.
     */
    private void init() {
        // Every view found here must exist in activity_my_classes. A missing id gives null, and
        // the setVisibility and setOnClickListener calls below would then throw.
        backImg = findViewById(R.id.myClass_back);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fab = (MovableFloatingActionButton) findViewById(R.id.fab);
        showevnts = findViewById(R.id.showclasstimestart);

        fab_request_class = (MovableFloatingActionButton) findViewById(R.id.fab1);

        filter = (ImageView) findViewById(R.id.filter_back);
        subFilterApplied = (View) findViewById(R.id.is_sub_filter_applied);
        subFilter = (ImageView) findViewById(R.id.filter_sub);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        classFilter = (ImageView) findViewById(R.id.filter_class);
        ClassfilterApplied = (View) findViewById(R.id.is_filter_applied_class);
        calSub = (ImageView) findViewById(R.id.cal_sub);
        calAvailable = (ImageView) findViewById(R.id.cal_available);
        calClass = findViewById(R.id.cal_my_class);
        upcomingClass = findViewById(R.id.upcoming_filter_class);
        calUpcoming = findViewById(R.id.cal_upcoming_class);
        upcomingFilterApplied = (View) findViewById(R.id.is_filter_applied_upcoming_class);

        myclassfilter_tutor = findViewById(R.id.filter_my_class_tutor);
        myclassTutor = (ImageView) findViewById(R.id.cal_my_class_tutor);
        myclassfiltertutorapplied = (View) findViewById(R.id.is_filter_applied_my_class_tutor);


        // This installs the non-student tabs before the user type is known, and it also creates
        // mRequestedClassFragment. setupWithViewPager links the tabs to the pager, so the later
        // setAdapter in onCreate refreshes the tab titles.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        fab.setOnClickListener(this);
        fab_request_class.setOnClickListener(this);
        backImg.setOnClickListener(this);
        subFilter.setOnClickListener(this);
        myclasslyt = findViewById(R.id.myclass);
        upcomingClass.setOnClickListener(this);
        // Bound after the listeners above, but before any scroll callback can use it.
        filterApplied = (View) findViewById(R.id.is_filter_applied);
        showevnts.setOnClickListener(this);
        filter.setOnClickListener(this);
        classFilter.setOnClickListener(this);
        myclassfilter_tutor.setOnClickListener(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fab.getLayoutParams();
        fab.setLayoutParams(params);
        // Only onPageScrolled is used. position is the index of the leftmost visible page, so
        // during a swipe from tab 1 to tab 2 the tab-1 icons stay until the new page becomes the
        // leftmost one.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Show only the filter and calendar icons that belong to the current tab
                switch (position) {
                    case 0:
                        // Students on the first tab see only the upcoming-class filter and
                        // calendar icons. The upcoming marker shows only if UpcomingFilterActivity
                        // reports an active filter.
                        if (UserType == 1) {
                            showevnts.setVisibility(View.GONE);
                            upcomingClass.setVisibility(View.VISIBLE);
                            calUpcoming.setVisibility(View.VISIBLE);
                            calClass.setVisibility(View.GONE);
                            calSub.setVisibility(View.GONE);
                            filter.setVisibility(View.GONE);
                            calAvailable.setVisibility(View.GONE);
                            classFilter.setVisibility(View.GONE);
                            subFilter.setVisibility(View.GONE);

                            myclassfilter_tutor.setVisibility(View.GONE);
                            myclassfiltertutorapplied.setVisibility(View.GONE);
                            myclassTutor.setVisibility(View.GONE);

                            ClassfilterApplied.setVisibility(View.GONE);
                            filterApplied.setVisibility(View.GONE);

                            subFilterApplied.setVisibility(View.GONE);

                            if (UpcomingFilterActivity.isUpcomingClassFilterApplied) {
                                upcomingFilterApplied.setVisibility(View.VISIBLE);
                            } else {
                                upcomingFilterApplied.setVisibility(View.GONE);
                            }
                        } else {
                            // Other users on the first tab see the tutor class filter and calendar
                            // instead. Its marker follows TutorClassesFilterActivity's flag.
                            showevnts.setVisibility(View.GONE);
                            upcomingClass.setVisibility(View.GONE);
                            calUpcoming.setVisibility(View.GONE);
                            calClass.setVisibility(View.GONE);
                            calSub.setVisibility(View.GONE);
                            filter.setVisibility(View.GONE);
                            calAvailable.setVisibility(View.GONE);
                            classFilter.setVisibility(View.GONE);
                            subFilter.setVisibility(View.GONE);

                            myclassfilter_tutor.setVisibility(View.VISIBLE);
                            myclassTutor.setVisibility(View.VISIBLE);


                            ClassfilterApplied.setVisibility(View.GONE);
                            filterApplied.setVisibility(View.GONE);
                            subFilterApplied.setVisibility(View.GONE);
                            if (TutorClassesFilterActivity.isTutorMyClassFilterApplied) {
                                myclassfiltertutorapplied.setVisibility(View.VISIBLE);
                            } else {
                                myclassfiltertutorapplied.setVisibility(View.GONE);
                            }
                        }

                        // These are hidden again after either branch, so the first tab never shows
                        // the subscribed-filter icon or its marker.
                        subFilter.setVisibility(View.GONE);
                        subFilterApplied.setVisibility(View.GONE);
                        break;
                    case 1:
                        // Students on the second tab get the course filter and the
                        // available-classes calendar. filterApplied is hidden first and then set
                        // from CourseFilterActivity's flag.
                        if (UserType == 1) {
                            showevnts.setVisibility(View.GONE);
                            calAvailable.setVisibility(View.VISIBLE);

                            myclassfilter_tutor.setVisibility(View.GONE);
                            myclassfiltertutorapplied.setVisibility(View.GONE);
                            myclassTutor.setVisibility(View.GONE);

                            calSub.setVisibility(View.GONE);
                            calClass.setVisibility(View.GONE);
                            filter.setVisibility(View.VISIBLE);

                            filterApplied.setVisibility(View.GONE);
                            upcomingClass.setVisibility(View.GONE);
                            calUpcoming.setVisibility(View.GONE);
                            subFilter.setVisibility(View.GONE);
                            upcomingFilterApplied.setVisibility(View.GONE);
                            subFilterApplied.setVisibility(View.GONE);
                            ClassfilterApplied.setVisibility(View.GONE);
                            if (CourseFilterActivity.isCourseFilterApplied) {
                                filterApplied.setVisibility(View.VISIBLE);
                            } else {
                                filterApplied.setVisibility(View.GONE);
                            }
                        } else {
                            // Other users on the second tab get the class filter and the class
                            // calendar. The class marker follows MyClassFilterActivity's flag.
                            showevnts.setVisibility(View.GONE);
                            filter.setVisibility(View.GONE);
                            calAvailable.setVisibility(View.GONE);
                            upcomingClass.setVisibility(View.GONE);
                            calUpcoming.setVisibility(View.GONE);
                            filterApplied.setVisibility(View.GONE);
                            calClass.setVisibility(View.VISIBLE);
                            calSub.setVisibility(View.GONE);
                            classFilter.setVisibility(View.VISIBLE);
                            upcomingFilterApplied.setVisibility(View.GONE);
                            subFilter.setVisibility(View.GONE);

                            myclassfilter_tutor.setVisibility(View.GONE);
                            myclassfiltertutorapplied.setVisibility(View.GONE);
                            myclassTutor.setVisibility(View.GONE);

                            subFilterApplied.setVisibility(View.GONE);
                            if (MyClassFilterActivity.isMyClassCourseFilterApplied) {
                                ClassfilterApplied.setVisibility(View.VISIBLE);
                            } else {
                                ClassfilterApplied.setVisibility(View.GONE);
                            }
                        }

                        break;
                    case 2:
                        // Only students get the subscribed calendar on the third tab. Every user
                        // type gets subFilter there, with its marker taken from
                        // SubscribedFilterActivity's flag.
                        if (UserType == 1) {
                            showevnts.setVisibility(View.GONE);
                            calSub.setVisibility(View.VISIBLE);
                        } else {
                            showevnts.setVisibility(View.GONE);
                        }
                        calAvailable.setVisibility(View.GONE);
                        calClass.setVisibility(View.GONE);
                        filter.setVisibility(View.GONE);
                        filterApplied.setVisibility(View.GONE);
                        upcomingClass.setVisibility(View.GONE);
                        calUpcoming.setVisibility(View.GONE);
                        subFilter.setVisibility(View.VISIBLE);
                        classFilter.setVisibility(View.GONE);
                        upcomingFilterApplied.setVisibility(View.GONE);


                        ClassfilterApplied.setVisibility(View.GONE);

                        myclassfilter_tutor.setVisibility(View.GONE);
                        myclassfiltertutorapplied.setVisibility(View.GONE);
                        myclassTutor.setVisibility(View.GONE);
                        if (SubscribedFilterActivity.isSubCourseFilterApplied) {
                            subFilterApplied.setVisibility(View.VISIBLE);
                        } else {
                            subFilterApplied.setVisibility(View.GONE);
                        }

                        break;
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setupViewPagerStudent(ViewPager viewPager) {
        // This runs after init() has already called setupViewPager, so the "title" extra is read a
        // second time here.
        if (getIntent().getExtras() != null) {
            selectedClass = getIntent().getStringExtra("title");
        }
        // A new adapter replaces the one installed by init(). Each fragment is added before
        // setAdapter, so the pager reads the final count.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The first two tabs receive the selected class title. The enrolled tab takes no argument.
        adapter.addFragment(new AvailableClassesViewFragment(selectedClass), "UPCOMING CLASSES");
        adapter.addFragment(new AvailableClassesFragment(selectedClass), "AVAILABLE COURSES/CLASSES");
        adapter.addFragment(new SubScribedClassFragment(), "ENROLLED COURSES/CLASSES");
        viewPager.setAdapter(adapter);
    }

    /**
     * Three tabs: 0 "MY CLASSES", 1 "MY COURSES" and 2 "REQUESTED CLASSES".
     */
    private void setupViewPager(ViewPager viewPager) {
        // The same title is passed only to the first tab. MyClassFragment always gets an empty
        // string.
        if (getIntent().getExtras() != null) {
            selectedClass = getIntent().getStringExtra("title");
        }
        // Created before it is added so that the field and the third tab refer to the same
        // instance.
        mRequestedClassFragment = new RequestedClassFragment();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MyClassesViewFragment(selectedClass), "MY CLASSES");
        adapter.addFragment(new MyClassFragment(""), "MY COURSES");
        adapter.addFragment(mRequestedClassFragment, "REQUESTED CLASSES");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.fab:
                // Users with tutor info go straight to class creation. Everyone else is sent to
                // tutor sign-up, marked with "class" as the fromWhere extra.
                if (MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getTutorInfo() != null) {
                    startActivity(new Intent(MyClasses.this, CreateClass.class)
                            .putExtra("fromWhere", "createclass"));
                } else {
                    Intent intent = new Intent(MyClasses.this, TutorSignUp.class);
                    intent.putExtra("fromWhere", "class");
                    startActivity(intent);
                }
                break;
            case R.id.fab1:
                // This button is made visible only for students in onCreate.
                startActivity(new Intent(MyClasses.this, RequestClassActivity.class));
                break;

            case R.id.filter_back:
                // Example: a tap at 5000 ms since boot records 5000. A tap at 5600 ms differs by
                // 600, below 1000, and is dropped. A tap at 6100 ms passes and records 6100.
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
                    return;
                } else {
                    mLastClickTime = SystemClock.elapsedRealtime();
                }
                startActivity(new Intent(MyClasses.this, CourseFilterActivity.class));
                // Closes this screen after opening the filter, so the filter activity is expected
                // to open the class list again itself.
                finish();
                break;
            case R.id.filter_class:
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
                    return;
                } else {
                    mLastClickTime = SystemClock.elapsedRealtime();
                }
                startActivity(new Intent(MyClasses.this, MyClassFilterActivity.class));
                finish();
                break;

            case R.id.myClass_back:
                // The back icon simply closes this screen and skips the fragment check in
                // onBackPressed.
                finish();
                break;
            case R.id.filter_sub:
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
                    return;
                } else {
                    mLastClickTime = SystemClock.elapsedRealtime();
                }
                startActivity(new Intent(MyClasses.this, SubscribedFilterActivity.class));
                finish();
                break;
            case R.id.upcoming_filter_class:
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
                    return;
                } else {
                    mLastClickTime = SystemClock.elapsedRealtime();
                }
                startActivity(new Intent(MyClasses.this, UpcomingFilterActivity.class));
                finish();
                break;

            case R.id.filter_my_class_tutor:
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
                    return;
                } else {
                    mLastClickTime = SystemClock.elapsedRealtime();
                }
                startActivity(new Intent(MyClasses.this, TutorClassesFilterActivity.class));
                finish();
                break;
        }

    }

    /**
     * Implemented by a hosted fragment that wants to handle the back key. Returning true means the
     * fragment consumed the key and the activity stays open.
     */
    public interface OnBackPressedListner {
        public boolean onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another instance's onDestroy may have cleared the shared view references, so they are
        // pointed at this instance's views again.
        showevnts = findViewById(R.id.showclasstimestart);
        calSub = findViewById(R.id.cal_sub);
        calAvailable = findViewById(R.id.cal_available);
        calClass = findViewById(R.id.cal_my_class);
        calUpcoming = findViewById(R.id.cal_upcoming_class);
        myclassTutor = findViewById(R.id.cal_my_class_tutor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release the shared view references only if they still belong to this instance.
        if (calSub != null && calSub == findViewById(R.id.cal_sub)) {
            calSub = null;
            calAvailable = null;
            calClass = null;
            calUpcoming = null;
            myclassTutor = null;
            showevnts = null;
        }
    }

    @Override
    public void onBackPressed() {
        // findFragmentById on the myclass layout returns null when no fragment sits in that
        // container. null fails the instanceof test, so the default back action runs.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.myclass);
        if (!(fragment instanceof OnBackPressedListner) || !((OnBackPressedListner) fragment).onBackPressed()){
            super.onBackPressed();
        }
    }

    /**
     * Keeps each fragment instance it is given and hands that same object back for its position.
     * Fragments must be added before the adapter is attached to a pager.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Kept in step with the title list by addFragment, so index i in both lists describes the
         * same tab.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // A position at or beyond the number of added fragments throws
            // IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            // Both lists grow together here, and no other method changes them, so getPageTitle
            // stays aligned with getItem.
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
