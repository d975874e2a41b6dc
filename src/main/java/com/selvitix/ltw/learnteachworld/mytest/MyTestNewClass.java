/*
 * Hosts a tabbed ViewPager of test lists whose tabs depend on the person type in the stored user
 * data. Type 1 gets an available-tests tab and an attended-tests tab and has no floating button.
 * Any other type gets a single tab listing the tests that user created, with a floating button
 * that opens test creation or tutor sign-up. An optional "title" extra is handed to the first tab
 * as a search text, and "frgToLoad" picks the opening tab.
 */
package com.selvitix.ltw.learnteachworld.mytest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selvitix.ltw.R;
import com.selvitix.ltw.generalClasses.TutorSignUp;
import com.selvitix.ltw.utility.MovableFloatingActionButton;
import com.selvitix.ltw.utility.MyUtility;

import java.util.ArrayList;
import java.util.List;

public class MyTestNewClass extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager;
    ImageView backImg;
    TabLayout tabLayout;
    MovableFloatingActionButton fab;
    /**
     * Parsed from the stored person type in init; the value 1 selects the two-tab layout, and
     * every other value selects the single-tab layout.
     */
    int UserType=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test_new_class);
        init();
    }

    @SuppressLint("RestrictedApi")
    private void init() {
        backImg = findViewById(R.id.myClass_back);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fab = findViewById(R.id.fab);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        fab.setOnClickListener(this);
        backImg.setOnClickListener(this);
        UserType=Integer.parseInt(MyUtility.gimmeUserDataFromSharedPref(MyTestNewClass.this).getControlsData().getLsv_userdetails().getPersonType());
        if(UserType==1){
            setupViewPagerStudent(viewPager);
            fab.setVisibility(View.GONE);
        }else {
            setupViewPager(viewPager);
        }
        if(getIntent().getExtras()!=null){
            // Bundle.getInt returns 0 when the key is missing; only 0, 1 and 2 move the pager, and
            // any other value leaves it on its first page.
            int index=getIntent().getExtras().getInt("frgToLoad");
            switch (index){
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

    private void setupViewPagerStudent(ViewPager viewPager) {
        if(getIntent().getExtras()!=null){
            // getString with a default yields "" when "title" is absent, so selectedTest is never
            // null here.
            selectedTest = getIntent().getExtras().getString("title", "");
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // An empty title builds the available-tests fragment without a search text.
        if(selectedTest.isEmpty()){
            adapter.addFragment(new AvaliableTestAct(), "AVAILABLE \nTESTS");
        }else {
            adapter.addFragment(new AvaliableTestAct(selectedTest), "AVAILABLE \n TESTS");
        }
        adapter.addFragment(new SubscribeTestAct(), "TEST \n ATTENDED");
        viewPager.setAdapter(adapter);
    }

    private void setupViewPager(ViewPager viewPager) {
        if(getIntent().getExtras()!=null){
            selectedTest = getIntent().getExtras().getString("title", "");
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The single tab passes the title on as the initial search text of MyTestFragment.
        adapter.addFragment(new MyTestFragment(selectedTest), "MY \n TESTS");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.myClass_back:
                finish();
                break;
            case R.id.fab:
                // Users whose stored data carries tutor info go to test creation; all others are
                // sent to tutor sign-up, with "class" passed as fromWhere.
                if(MyUtility.gimmeUserDataFromSharedPref(MyTestNewClass.this).getControlsData()
                        .getTutorInfo()!=null){
                    Intent intent = new Intent(MyTestNewClass.this, CreateTest.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(MyTestNewClass.this, TutorSignUp.class);
                    intent.putExtra("fromWhere", "class");
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * Keeps fragments and their tab titles in two lists that addFragment extends together, so one
     * position indexes both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    /**
     * Starts as "" so that the isEmpty checks work when the activity was opened without extras.
     */
    private String selectedTest="";
}
