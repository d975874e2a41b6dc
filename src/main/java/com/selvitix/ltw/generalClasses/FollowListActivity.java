/*
 * A menu screen with four rows, each opening its own follow-related activity. It keeps no state
 * beyond the view references set in onCreate.
 */
package com.selvitix.ltw.generalClasses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyContent.FollowCategoryActivity;
import com.selvitix.ltw.learnteachworld.SideMenu.FollowQuestions;
import com.selvitix.ltw.learnteachworld.SideMenu.FollowUsers;
import com.selvitix.ltw.learnteachworld.SideMenu.MyFollowers;

public class FollowListActivity extends AppCompatActivity {

    RelativeLayout followuser_lt,myfollowers_lt,followcategory_lt,followquestions_lt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        // These lookups must follow setContentView, since they search the inflated layout.
        followuser_lt = (RelativeLayout)findViewById(R.id.followuser_layout);
        myfollowers_lt = (RelativeLayout)findViewById(R.id.myfollowers_layout);
        followcategory_lt = (RelativeLayout)findViewById(R.id.followcategory_layout);
        followquestions_lt = (RelativeLayout)findViewById(R.id.followquestions_layout);

        // Each row starts its activity without finishing this one, so pressing back returns to
        // this menu.
        followuser_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FollowListActivity.this, FollowUsers.class));
            }
        });
        myfollowers_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FollowListActivity.this, MyFollowers.class));
            }
        });
        followcategory_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FollowListActivity.this, FollowCategoryActivity.class));
            }
        });
        followquestions_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FollowListActivity.this, FollowQuestions.class));
            }
        });
    }
}
