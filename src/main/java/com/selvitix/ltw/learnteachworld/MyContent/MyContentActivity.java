/*
 * Shows three question-and-answer lists as tabs of a ViewPager tied to a TabLayout, with a movable
 * floating button that opens the ask-question screen. The tab shown at start can be chosen by a
 * "fragmentToLoad" int extra, which EditAnswer sets to 2 after a successful edit. AskQuestions'
 * result can also choose it through the same extra. Only 0, 1 and 2 change the page; other values
 * leave it as it is.
 */
package com.selvitix.ltw.learnteachworld.MyContent;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.AskQuestions;
import com.selvitix.ltw.learnteachworld.MyClass.MyClasses;
import com.selvitix.ltw.utility.MovableFloatingActionButton;
import com.selvitix.ltw.utility.MyUtility;

public class MyContentActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager;
    ImageView backMyContent;
    TabLayout tabLayout;
    TextView tv_my_content_title, cancelTxv;
    MovableFloatingActionButton fab;
    String userId = "";
    FrameLayout frameLayout;
    Dialog progressDialog;
    /**
     * Request code for AskQuestions, not a tab index.
     */
    public static final int FRAGMENT_TWO = 5;
    TextView questionAskedFollowed;
    TextView myFollowerTxv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_content);
        init();
        // getInt gives 0 when other extras exist but fragmentToLoad is absent, so the first tab is
        // selected.
        if (getIntent().getExtras() != null) {
            int position = getIntent().getExtras().getInt("fragmentToLoad");
            fragmentToLoad(position);
        }

    }

    private void fragmentToLoad(int fragmentToLoad) {
        // Positions follow the order of addFragment in setupViewPager; any other value leaves the
        // current page.
        switch (fragmentToLoad) {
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

    private void init() {

        Typeface notoSansBold = Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Bold.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Regular.ttf");

        backMyContent = findViewById(R.id.back_my_content);
        tv_my_content_title = findViewById(R.id.tv_mycontenttitle);
        cancelTxv = findViewById(R.id.cancel_my_content);
        tv_my_content_title.setTypeface(notoSansBold);
        cancelTxv.setTypeface(notoSansBold);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        setupViewPager(viewPager);

        // Tab titles come from the names passed to addFragment.
        tabLayout.setupWithViewPager(viewPager);

        backMyContent.setOnClickListener(this);
        cancelTxv.setOnClickListener(this);
        // Read from the user data held in shared preferences.
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();
        frameLayout = findViewById(R.id.frame_layout);
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(MyContentActivity.this, AskQuestions.class);
                // The result comes back in onActivityResult under FRAGMENT_TWO.
                startActivityForResult(i, FRAGMENT_TWO);


            }
        });
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fab.getLayoutParams();
        fab.setLayoutParams(params);


    }
    private void setupViewPager(ViewPager viewPager) {
         // Adding order fixes the positions: 0 top questions, 1 answerable questions, 2 the user's
         // asked and answered ones.
         MyClasses.ViewPagerAdapter adapter = new MyClasses.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new TopQuestionsAndAnswers(), "TOP QUESTIONS AND ANSWERS");
        adapter.addFragment(new QuestionsYoucanAnswer(), "QUESTIONS THAT YOU CAN ANSWER");
        adapter.addFragment(new AskedQuestionsAndAnswers(), "QUESTIONS YOU HAVE ASKED AND ANSWERED");
        viewPager.setAdapter(adapter);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FRAGMENT_TWO && resultCode == RESULT_OK) {
            // With RESULT_OK the result intent must be non-null, since it is read without a check;
            // a missing extra selects tab 0.
            int fragmentToLoad = data.getIntExtra("fragmentToLoad", 0);
            fragmentToLoad(fragmentToLoad);

        }

    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        // The back arrow and the cancel text both just close this screen.
        switch (v.getId()) {
            case R.id.back_my_content:
                finish();
                break;

            case R.id.cancel_my_content:
                finish();
        }
    }
}
