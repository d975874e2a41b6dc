package com.selvitix.ltw.learnteachworld.mytest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Editing a test that people have already taken: the stored details of "testId" are loaded into
 * the CreateTest form and, once saved, become a new test, so the attendees' results keep pointing
 * at the original. The questions follow in CopyTestQuestions, which copies the original's
 * questions into the new test ("copyTestId").
 */
public class CopyTest extends CreateTest {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int noOfAttendees = getIntent().getIntExtra("noOfAttendees", 0);
        if (noOfAttendees > 0) {
            copyNote.setText(noOfAttendees + (noOfAttendees == 1 ? " person has" : " people have")
                    + " already taken this test, so your changes are saved as a new test.");
            copyNote.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isCopyMode() {
        return true;
    }

    /**
     * Opens the question copy for the new test: the questions are read from the original test and
     * saved under the new one.
     */
    @Override
    protected void openQuestions(String savedTestId, int qstnCount) {
        Intent intent = new Intent(CopyTest.this, CopyTestQuestions.class);
        intent.putExtra("NoOfQstn", qstnCount);
        intent.putExtra("testId", testId);
        intent.putExtra("copyTestId", savedTestId);
        intent.putExtra("userId", userId);
        intent.putExtra("isCopyQstn", true);
        startActivity(intent);
        finish();
    }
}
