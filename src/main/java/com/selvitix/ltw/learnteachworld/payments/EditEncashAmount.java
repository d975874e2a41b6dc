/*
 * Lets the user change how many points to encash, starting from the value passed as "LTWpoints",
 * which is also the upper limit. Submit accepts a non-empty number no larger than that limit,
 * stores it in the static TotalPoints and finishes with RESULT_OK, while both back paths store the
 * starting value instead. EncashTutorAmount starts this screen with request code 1 and copies
 * TotalPoints into its points field when the result arrives.
 */
package com.selvitix.ltw.learnteachworld.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvitix.ltw.R;
import com.selvitix.ltw.utility.MyUtility;

public class EditEncashAmount extends AppCompatActivity {
   EditText editPoints;
    public String totalPoints,points;
    Button submit;
    ImageView back;
    /**
     * Static so the caller can read the chosen value after this activity has finished; the
     * returned Intent carries no extras.
     */
    public static String TotalPoints;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_encash_amount);
        points = getIntent().getStringExtra("LTWpoints");
        totalPoints = getIntent().getStringExtra("totalPoints");
        editPoints = (EditText) findViewById(R.id.encash_points_edit);
        editPoints.setText(points);
        editPoints = (EditText) findViewById(R.id.encash_points_edit);
        submit= (Button) findViewById(R.id.transfers_points);
        back = (ImageView) findViewById(R.id.back_encash);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(editPoints.getText().toString().isEmpty())
                {
                    editPoints.requestFocus();
                    editPoints.setError("Enter points");
                }
                else
                {
                    try {
                        // Example: with points "500", entering 600 shows "Enter less points",
                        // while 500 or 20 is accepted.
                        if (Integer.parseInt(editPoints.getText().toString()) > Integer.parseInt(points)) {
                            editPoints.requestFocus();
                            editPoints.setError("Enter less points");
                        } else {
                            TotalPoints = editPoints.getText().toString();
                            Intent returnIntent = new Intent();
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }
                    }catch (NumberFormatException e)
                    {
                        // Reached when the typed text or the passed limit is missing or not a
                        // parseable int, including numbers beyond int range.
                        MyUtility.gimmeToastMessage(EditEncashAmount.this,"Wrong input ");
                    }
                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the starting limit, so the caller's field is filled with all available
                // points.
                TotalPoints = points;
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TotalPoints = points;
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        finish();

    }
}
