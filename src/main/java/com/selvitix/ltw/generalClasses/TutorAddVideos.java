/*
 * Builds a list of up to five demo-video rows, each with a title field, a link field and a delete
 * button. Each row is inflated into the parent layout and paired with its own TutorDemoVideos
 * entry in demoList. Text watchers keep the entry's title and URL in step with the fields.
 * Deleting a row removes both the view and its entry, and videoCount tracks how many rows are
 * currently shown.
 */
package com.selvitix.ltw.generalClasses;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.modelClasses.TutorSignUpModel;

import java.util.ArrayList;

public class TutorAddVideos extends AppCompatActivity implements View.OnClickListener {
    LinearLayout subLayoutFields;
    /**
     * Counts the rows currently on screen; init adds the first row, so it starts at 1.
     */
    int videoCount=0;
    View view1;
    ImageView addlayout,select;
    TutorSignUpModel.TutorDemoVideos demos;
    ArrayList<TutorSignUpModel.TutorDemoVideos>demoList;
    /**
     * Assigned to each new row and then incremented, never decremented. For example, after adding
     * rows 1, 2 and 3 and deleting row 2, the next row gets id 4.
     */
    private int demoId=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_add_videos);
        init();
    }

    private void init() {
        demoList=new ArrayList<>();
        demos=new TutorSignUpModel.TutorDemoVideos();
        subLayoutFields = (LinearLayout) findViewById(R.id.parentlayout);
        select = (ImageView) findViewById(R.id.back_signup);
        addlayout = findViewById(R.id.add_video_link);
        addlayout.setOnClickListener(this);
        select.setOnClickListener(this);
        onClickAdd();
        videoCount += 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_video_link:
                // The limit is checked against rows currently shown, so deleting a row frees a
                // slot for another one.
                if (videoCount < 5) {
                    onClickAdd();
                    videoCount += 1;
                } else {
                    Toast.makeText(TutorAddVideos.this, "maximum you can add 5 video links", Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.back_signup:
              // Back shows the number of entries in demoList in a toast and leaves the screen
              // open.
              Toast.makeText(TutorAddVideos.this, String.valueOf(demoList.size()), Toast.LENGTH_LONG).show();
                break;
        }
    }
    public void onClickAdd() {
        view1 = getLayoutInflater().inflate(R.layout.activity_video_layout, subLayoutFields, false);

        view1.setId(View.generateViewId());
        subLayoutFields.addView(view1);
        EditText title = view1.findViewById(R.id.et_video_title);
        EditText link = view1.findViewById(R.id.et_video_link);
        // This local object shadows the field of the same name; the watchers and the delete
        // handler below all capture this local one.
        TutorSignUpModel.TutorDemoVideos demos=new TutorSignUpModel.TutorDemoVideos();
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole current text on every change, so the entry always holds the
                // full field value.
                demos.setVideoTitle(title.getText().toString());
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        link.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                demos.setVideoUrl(link.getText().toString());
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        demos.setDemoVideoID(demoId);
        demoList.add(demos);
        demoId++;

        RelativeLayout removeBtn = view1.findViewById(R.id.delete1);
        // view1 is overwritten by each later add, so the delete handler captures this row in a
        // local variable; otherwise it would remove whichever row was inflated last.
        View row = view1;
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardView cv = findViewById(R.id.card_view5);
                // Removes the row whose delete was tapped, together with that row's own list
                // entry.
                subLayoutFields.removeView(row);
                videoCount -= 1;
                demoList.remove(demos);

            }
        });
    }
}
