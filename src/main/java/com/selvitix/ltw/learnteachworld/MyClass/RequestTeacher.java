package com.selvitix.ltw.learnteachworld.MyClass;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvitix.ltw.R;

/**
 * Lets a student ask one teacher from the teachers list for a class. The request form is
 * RequestClassFragment, built from the teacher's JSON ("data") and the board, grade and subject
 * ids the list was searched with; the fragment sends the request and closes this screen when the
 * server accepts it.
 */
public class RequestTeacher extends AppCompatActivity implements View.OnClickListener {
    ImageView back;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_teacher);
        back = findViewById(R.id.back_request_teacher);
        title = findViewById(R.id.request_teacher_title);
        back.setOnClickListener(this);

        String name = getIntent().getStringExtra("name");
        if (name != null && !name.trim().isEmpty()) {
            title.setText("Request " + name.trim());
        }

        // Added only on a fresh start; after a re-creation the fragment manager brings back the
        // one it had.
        if (savedInstanceState == null) {
            RequestClassFragment requestClassFragment = new RequestClassFragment(
                    getIntent().getStringExtra("data"),
                    getIntent().getStringExtra("boardsId"),
                    getIntent().getStringExtra("gradeId"),
                    getIntent().getStringExtra("subjectId"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.request_teacher_container, requestClassFragment)
                    .commit();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_request_teacher) {
            finish();
        }
    }
}
