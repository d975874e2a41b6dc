/*
 * Hosts two swipeable tabs of reviews: a tutor review list first and a class review list second.
 * Both fragments receive the same extras bundle the activity was started with, so whatever ids the
 * caller put in the intent reach both lists. A back image closes the screen.
 */
package com.selvitix.ltw.learnteachworld.RateandReview;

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

import java.util.ArrayList;
import java.util.List;

public class RatingsAndReviewActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backImg;
    private ViewPager viewPager;
    TabLayout tabLayout;
    int UserType = 1;
    String tutorUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ratings_and_review);
        init();
    }

    private void init() {
        backImg = findViewById(R.id.reviews_back);
        viewPager = (ViewPager) findViewById(R.id.review_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.review_tabs);
        // Linked before the adapter is set. The tab titles are filled from getPageTitle once
        // setupViewPager attaches the adapter.
        tabLayout.setupWithViewPager(viewPager);
        Intent intent = getIntent();
        // Passed on as is, including null when the intent has no extras.
        Bundle bundle = intent.getExtras();
        backImg.setOnClickListener(this);
        setupViewPager(viewPager, bundle);
    }

    private void setupViewPager(ViewPager viewPager, Bundle bundle) {
        RatingsAndReviewActivity.ViewPagerAdapter adapter = new RatingsAndReviewActivity.ViewPagerAdapter(getSupportFragmentManager());
        ClassReviewFragment classReviewFragment = new ClassReviewFragment();
        classReviewFragment.setArguments(bundle);
        TutorReviewsFragment tutorReviewsFragment = new TutorReviewsFragment();
        tutorReviewsFragment.setArguments(bundle);
        // Insertion order fixes tab order: index 0 is the tutor tab and index 1 is the class tab.
        adapter.addFragment(tutorReviewsFragment, "TUTOR REVIEW");
        adapter.addFragment(classReviewFragment, "CLASS REVIEW");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener, so that is the only case handled.
        switch (view.getId()) {
            case R.id.reviews_back:
                finish();
        }
    }

    /**
     * Keeps two parallel lists that addFragment fills together. This keeps getPageTitle(i) matched
     * to getItem(i), and getCount is the number of fragments added.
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
}
