package com.selvitix.ltw.generalClasses;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.MyGroup.ChatList;
import com.selvitix.ltw.retrofitService.modelClasses.CategoryList;
import com.selvitix.ltw.retrofitService.modelClasses.Image_Video_Model;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.TutorSignUpModel;
import com.selvitix.ltw.retrofitService.modelClasses.lsv_GradeList;
import com.selvitix.ltw.utility.MyUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The tutor-details form shared by TutorSignUp and EditTutorProfile (layout
 * layout_tutor_info_form, included by both screens). It fills the fields from a
 * TutorSignUpModel, checks them and writes them back into one.
 *
 * Grades, subjects and boards travel as comma-separated ids without spaces, the way the account
 * and user-info screens read them: grade ids from the cached lsv_GradeList, subject ids from the
 * cached SubjectList, and board ids 1 to 6 for the entries of BOARDS. CurrentOccupation is the
 * 1-based position in OCCUPATIONS as text ("1" is Teacher).
 *
 * The upload buttons pick a demo video or a resume as ChatList picks files; the hosting screen
 * hands the picker's result to onPicked, and uploadAndSend sends the files up before the form goes.
 */
class TutorInfoForm {

    static final String[] BOARDS = {"CBSE", "ICSE", "IGCSE", "IB", "Other", "US Common Core"};
    static final String[] OCCUPATIONS = {"Teacher", "Professional", "Student", "Not Working", "other"};

    private final Activity activity;
    private final EditText description, linkedIn, workExperience, weekdays, weekends, uploadSpeed, downloadSpeed;
    private final Spinner occupation;
    private final TextView grades, subjects, boards;
    private final CheckBox internet;

    private final List<lsv_GradeList> gradeList = new ArrayList<>();
    private final List<CategoryList> subjectList = new ArrayList<>();
    private final boolean[] gradeChecked, subjectChecked, boardChecked;

    /**
     * Uploaded demo videos (IsLinks false, under the link of their upload): the picked ones, and
     * those that EditTutorProfile already had.
     */
    final ArrayList<TutorSignUpModel.TutorDemoVideos> videos = new ArrayList<>();
    private final List<Image_Video_Model> videoFiles = new ArrayList<>(), resumeFile = new ArrayList<>();

    /**
     * Binds the form views of activity. The grade and subject choices come from userData's cached
     * lists; a missing list gives no choices.
     */
    TutorInfoForm(Activity activity, SharedPrefUserData userData) {
        this.activity = activity;
        description = activity.findViewById(R.id.tutor_info_description);
        linkedIn = activity.findViewById(R.id.tutor_info_linkedin);
        occupation = activity.findViewById(R.id.tutor_info_occupation);
        workExperience = activity.findViewById(R.id.tutor_info_experience);
        grades = activity.findViewById(R.id.tutor_info_grades);
        subjects = activity.findViewById(R.id.tutor_info_subjects);
        boards = activity.findViewById(R.id.tutor_info_boards);
        weekdays = activity.findViewById(R.id.tutor_info_weekdays);
        weekends = activity.findViewById(R.id.tutor_info_weekends);
        internet = activity.findViewById(R.id.tutor_info_internet);
        uploadSpeed = activity.findViewById(R.id.tutor_info_upload_speed);
        downloadSpeed = activity.findViewById(R.id.tutor_info_download_speed);

        if (userData != null && userData.getControlsData() != null) {
            if (userData.getControlsData().getLsv_GradeList() != null) {
                gradeList.addAll(userData.getControlsData().getLsv_GradeList());
            }
            if (userData.getControlsData().getSubjectList() != null) {
                subjectList.addAll(userData.getControlsData().getSubjectList());
            }
        }
        gradeChecked = new boolean[gradeList.size()];
        subjectChecked = new boolean[subjectList.size()];
        boardChecked = new boolean[BOARDS.length];

        // Position 0 is the prompt, so position n is occupation id n.
        String[] occupationItems = new String[OCCUPATIONS.length + 1];
        occupationItems[0] = "Select current occupation";
        System.arraycopy(OCCUPATIONS, 0, occupationItems, 1, OCCUPATIONS.length);
        ArrayAdapter<String> occupationAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, occupationItems);
        occupationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        occupation.setAdapter(occupationAdapter);

        grades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMany("Grades you can teach", gradeLabels(), gradeChecked, grades, "Select grades you can teach");
            }
        });
        subjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMany("Subjects you can teach", subjectLabels(), subjectChecked, subjects, "Select subjects you can teach");
            }
        });
        boards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMany("Boards you can teach", BOARDS, boardChecked, boards, "Select boards you can teach");
            }
        });
        showChoices(gradeLabels(), gradeChecked, grades, "Select grades you can teach");
        showChoices(subjectLabels(), subjectChecked, subjects, "Select subjects you can teach");
        showChoices(BOARDS, boardChecked, boards, "Select boards you can teach");

        View.OnClickListener upload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatList.startPicker(TutorInfoForm.this.activity,
                        v.getId() == R.id.tutor_info_upload_video ? ChatList.PICK_VIDEO : ChatList.PICK_DOCUMENTS);
            }
        };
        activity.findViewById(R.id.tutor_info_upload_video).setOnClickListener(upload);
        activity.findViewById(R.id.tutor_info_upload_resume).setOnClickListener(upload);
    }

    /**
     * Takes the files that the picker of an upload button returned; other results are ignored.
     * Each file is copied into the app to go up with uploadAndSend: a video joins videos, the last
     * resume picked is the one sent.
     */
    void onPicked(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null
                || (requestCode != ChatList.PICK_VIDEO && requestCode != ChatList.PICK_DOCUMENTS)) {
            return;
        }
        String type = requestCode == ChatList.PICK_VIDEO ? Image_Video_Model.TYPE_TUTOR_VIDEO : Image_Video_Model.TYPE_DOC_RESUME;
        for (Uri uri : ChatList.pickedUris(data)) {
            File copy = ChatList.copyToLocalFile(activity, uri, type);
            if (copy == null) {
                Toast.makeText(activity, "Failed to load", Toast.LENGTH_LONG).show();
                continue;
            }
            Image_Video_Model file = ChatList.fileToUpload(copy, type);
            if (requestCode == ChatList.PICK_VIDEO) {
                videoFiles.add(file);
                TutorSignUpModel.TutorDemoVideos video = new TutorSignUpModel.TutorDemoVideos();
                video.setUserID(MyUtility.gimmeUserDataFromSharedPref(activity).getControlsData().getLsv_userdetails().getUserID());
                video.setVideoTitle(uri.getLastPathSegment());
                video.setVideoUrl(file.getAzureUrl());
                video.setLinks(false);
                videos.add(video);
            } else {
                resumeFile.clear();
                resumeFile.add(file);
            }
            Toast.makeText(activity, uri.getLastPathSegment() + " will be uploaded with your profile", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows request's loader, uploads the picked videos still in videos ("TutorVideos") and the
     * resume ("Resume") through BlobUploads, then sends request; if a file does not go up, it
     * closes the loader and says so instead.
     */
    void uploadAndSend(final ProfileRequest request) {
        request.showLoader();
        List<Image_Video_Model> keptVideos = new ArrayList<>();
        for (Image_Video_Model file : videoFiles) {
            for (TutorSignUpModel.TutorDemoVideos video : videos) {
                if (video.getVideoUrl().equals(file.getAzureUrl())) {
                    keptVideos.add(file);
                }
            }
        }
        List<List<Image_Video_Model>> uploads = new ArrayList<>();
        for (List<Image_Video_Model> files : Arrays.asList(keptVideos, resumeFile)) {
            if (!files.isEmpty()) {
                uploads.add(files);
            }
        }
        ChatList.uploadThen(uploads, 0, new Runnable() {
            @Override
            public void run() {
                request.send();
            }
        }, new Runnable() {
            @Override
            public void run() {
                request.loader.dismiss();
                MyUtility.gimmeToastMessage(request.activity, "Upload failed, please retry");
            }
        });
    }

    /**
     * A tutor profile's request as both tutor screens send it, with a loader showing: a body goes
     * to saved; a 401 sends it again with the loader still showing; other refusals show the
     * server's message. A timeout, recognised by the exception's class name in toString(), offers
     * to send it again as it was; any other failure text is shown raw in a toast.
     */
    abstract static class ProfileRequest implements Callback<TutorSignUpModel> {
        private final Activity activity;
        private Dialog loader;

        ProfileRequest(Activity activity) {
            this.activity = activity;
        }

        /** The call that sends the profile, made anew for each try. */
        abstract Call<TutorSignUpModel> call();

        /** Runs once the server took the profile, with the loader gone. */
        abstract void saved(TutorSignUpModel body);

        private void showLoader() {
            loader = MyUtility.showLoader(activity);
        }

        private void send() {
            call().enqueue(this);
        }

        @Override
        public void onResponse(Call<TutorSignUpModel> call, Response<TutorSignUpModel> response) {
            if (response.body() != null) {
                loader.dismiss();
                saved(response.body());
            } else if (response.errorBody() != null) {
                if (response.code() == 401) {
                    send();
                    return;
                }
                loader.dismiss();
                try {
                    MyUtility.gimmeToastMessage(activity, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Call<TutorSignUpModel> call, Throwable t) {
            loader.dismiss();
            if (t.toString().contains("java.net.SocketTimeoutException")) {
                // "Yes" sends the profile again as it was; "No" only closes the dialog.
                DialogInterface.OnClickListener retry = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                showLoader();
                                send();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                };
                AlertDialog.Builder retrySubmit = new AlertDialog.Builder(activity);
                retrySubmit.setTitle("retry");
                retrySubmit.setPositiveButton("Yes", retry)
                        .setNegativeButton("No", retry);
                if (!activity.isFinishing()) {
                    retrySubmit.show();
                }
            } else {
                Toast.makeText(activity, t.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Puts the values of model into the fields. Numbers that are 0 leave their field empty, since
     * an unset number and a real 0 read the same. A LinkedIn address missing from model is taken
     * from linkedInFallback.
     */
    void fill(TutorSignUpModel model, String linkedInFallback) {
        description.setText(model.getTutorDescription());
        if (!TextUtils.isEmpty(model.getLinkedInUrl())) {
            linkedIn.setText(model.getLinkedInUrl());
        } else if (linkedInFallback != null) {
            linkedIn.setText(linkedInFallback);
        }
        int occupationId = parseId(model.getCurrentOccupation());
        if (occupationId >= 1 && occupationId <= OCCUPATIONS.length) {
            occupation.setSelection(occupationId);
        }
        if (model.getWorkExperience() > 0) {
            workExperience.setText(formatNumber(model.getWorkExperience()));
        }

        List<Integer> gradeIds = parseIds(model.getTutorCanTeach());
        for (int i = 0; i < gradeList.size(); i++) {
            gradeChecked[i] = gradeIds.contains(gradeList.get(i).getGradeID());
        }
        List<Integer> subjectIds = parseIds(model.getTutorSubjectTeach());
        for (int i = 0; i < subjectList.size(); i++) {
            subjectChecked[i] = subjectIds.contains(subjectList.get(i).getSubjectID());
        }
        List<Integer> boardIds = parseIds(model.getBoardsCanTeach());
        for (int i = 0; i < BOARDS.length; i++) {
            boardChecked[i] = boardIds.contains(i + 1);
        }
        showChoices(gradeLabels(), gradeChecked, grades, "Select grades you can teach");
        showChoices(subjectLabels(), subjectChecked, subjects, "Select subjects you can teach");
        showChoices(BOARDS, boardChecked, boards, "Select boards you can teach");

        weekdays.setText(model.getWeekdays());
        weekends.setText(model.getWeekEnds());
        internet.setChecked(model.getInternetConnection() == 1);
        if (model.getUploadSpeed() > 0) {
            uploadSpeed.setText(formatNumber(model.getUploadSpeed()));
        }
        if (model.getDownloadSpeed() > 0) {
            downloadSpeed.setText(formatNumber(model.getDownloadSpeed()));
        }
    }

    /**
     * Every check runs with no early return, so each bad field shows its error; focus ends on the
     * last failing text field. Missing choices are reported by toast.
     */
    boolean validate() {
        boolean valid = true;
        if (description.getText().toString().trim().isEmpty()) {
            description.setError("Please tell students about yourself");
            description.requestFocus();
            valid = false;
        }
        String linkedInText = linkedIn.getText().toString().trim();
        if (!linkedInText.isEmpty() && !Patterns.WEB_URL.matcher(linkedInText).matches()) {
            linkedIn.setError("Please Enter Valid LinkedIn Url");
            linkedIn.requestFocus();
            valid = false;
        }
        if (occupation.getSelectedItemPosition() <= 0) {
            Toast.makeText(activity, "Please select your current occupation", Toast.LENGTH_LONG).show();
            valid = false;
        }
        if (parseNumber(workExperience.getText().toString()) < 0) {
            workExperience.setError("Please Enter Work Experience in years");
            workExperience.requestFocus();
            valid = false;
        }
        if (!hasChoice(gradeChecked)) {
            Toast.makeText(activity, R.string.select_grades_validation, Toast.LENGTH_LONG).show();
            valid = false;
        }
        if (!hasChoice(subjectChecked)) {
            Toast.makeText(activity, "Please select the subjects you can teach", Toast.LENGTH_LONG).show();
            valid = false;
        }
        if (!hasChoice(boardChecked)) {
            Toast.makeText(activity, "Please select the boards you can teach", Toast.LENGTH_LONG).show();
            valid = false;
        }
        // The speeds are optional, but what is typed must be a number.
        if (!uploadSpeed.getText().toString().trim().isEmpty() && parseNumber(uploadSpeed.getText().toString()) < 0) {
            uploadSpeed.setError("Please Enter a speed in Mbps");
            uploadSpeed.requestFocus();
            valid = false;
        }
        if (!downloadSpeed.getText().toString().trim().isEmpty() && parseNumber(downloadSpeed.getText().toString()) < 0) {
            downloadSpeed.setError("Please Enter a speed in Mbps");
            downloadSpeed.requestFocus();
            valid = false;
        }
        return valid;
    }

    /**
     * Copies the field values into model. Call after validate() passed. Empty speeds are sent as 0.
     */
    void writeTo(TutorSignUpModel model) {
        model.setTutorDescription(description.getText().toString().trim());
        model.setLinkedInUrl(linkedIn.getText().toString().trim());
        model.setCurrentOccupation(String.valueOf(occupation.getSelectedItemPosition()));
        model.setWorkExperience(parseNumber(workExperience.getText().toString()));

        List<String> gradeIds = new ArrayList<>();
        for (int i = 0; i < gradeList.size(); i++) {
            if (gradeChecked[i]) {
                gradeIds.add(String.valueOf(gradeList.get(i).getGradeID()));
            }
        }
        model.setTutorCanTeach(TextUtils.join(",", gradeIds));
        List<String> subjectIds = new ArrayList<>();
        for (int i = 0; i < subjectList.size(); i++) {
            if (subjectChecked[i]) {
                subjectIds.add(String.valueOf(subjectList.get(i).getSubjectID()));
            }
        }
        model.setTutorSubjectTeach(TextUtils.join(",", subjectIds));
        List<String> boardIds = new ArrayList<>();
        for (int i = 0; i < BOARDS.length; i++) {
            if (boardChecked[i]) {
                boardIds.add(String.valueOf(i + 1));
            }
        }
        model.setBoardsCanTeach(TextUtils.join(",", boardIds));

        model.setWeekdays(weekdays.getText().toString().trim());
        model.setWeekEnds(weekends.getText().toString().trim());
        model.setInternetConnection(internet.isChecked() ? 1 : 0);
        model.setUploadSpeed(Math.max(0, parseNumber(uploadSpeed.getText().toString())));
        model.setDownloadSpeed(Math.max(0, parseNumber(downloadSpeed.getText().toString())));
        if (!resumeFile.isEmpty()) {
            model.setResumeURL(resumeFile.get(0).getAzureUrl());
        }
    }

    /**
     * Opens a multi-choice dialog over a copy of checked. OK keeps the new ticks and shows them in
     * target; Cancel leaves checked as it was.
     */
    private void chooseMany(String title, final String[] labels, final boolean[] checked,
                            final TextView target, final String hint) {
        if (labels.length == 0) {
            Toast.makeText(activity, "No choices available, please sign in again", Toast.LENGTH_LONG).show();
            return;
        }
        final boolean[] picked = checked.clone();
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMultiChoiceItems(labels, picked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        picked[which] = isChecked;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.arraycopy(picked, 0, checked, 0, checked.length);
                        showChoices(labels, checked, target, hint);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Shows the ticked labels joined by ", ", or hint when none is ticked.
     */
    private static void showChoices(String[] labels, boolean[] checked, TextView target, String hint) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            if (checked[i]) {
                names.add(labels[i]);
            }
        }
        target.setText(names.isEmpty() ? hint : TextUtils.join(", ", names));
    }

    private String[] gradeLabels() {
        String[] labels = new String[gradeList.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = gradeList.get(i).getGrades();
        }
        return labels;
    }

    private String[] subjectLabels() {
        String[] labels = new String[subjectList.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = subjectList.get(i).getSubjectName();
        }
        return labels;
    }

    private static boolean hasChoice(boolean[] checked) {
        for (boolean c : checked) {
            if (c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads "1,3, 5" as [1, 3, 5]. Items that are not whole numbers are skipped; null gives an
     * empty list.
     */
    private static List<Integer> parseIds(String csv) {
        List<Integer> ids = new ArrayList<>();
        if (csv == null) {
            return ids;
        }
        for (String item : csv.split(",")) {
            int id = parseId(item);
            if (id >= 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * A whole number from text, or -1 when the text is null or not a whole number.
     */
    private static int parseId(String text) {
        if (text == null) {
            return -1;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * A number of at least 0 from text, or -1 when the text is empty, not a number or negative.
     */
    private static double parseNumber(String text) {
        try {
            double value = Double.parseDouble(text.trim());
            return value >= 0 ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 3.0 shows as "3" and 2.5 as "2.5".
     */
    private static String formatNumber(double value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }
}
