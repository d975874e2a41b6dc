/*
 * Builds and posts an answer from a rich-text editor. onCreate reads the question id and HTML from
 * the intent. The image button goes through a permission check and a three-way source dialog, and
 * onActivityResult sends each result either to the scribble screen or straight to the editor.
 * Submit runs validate, then replaceLocalImages, then submitAnswer. replaceLocalImages and
 * uploadLocalImage share imageFilePath and azureUrl, which are rebuilt on every submit and handed
 * to Bid2BringBlobUploads as paired lists. captureUri is kept in the saved instance state so a
 * photo result can still find its file after the activity is recreated.
 */
package com.selvitix.ltw.learnteachworld;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.chinalwb.are.AREditor;
import com.chinalwb.are.activities.ScribbleAndCropActivity;
import com.chinalwb.are.styles.windows.AnswerActivity;
import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.modelClasses.WriteAnswersModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.Bid2BringBlobUploads;
import com.selvitix.ltw.utility.MyUtility;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes a new answer to a question. AnswersList starts it with the question id as the first
 * entry of the "qstnlist" extra and the question HTML in "qstnName". The question is shown
 * read-only above the rich editor. Images come from the camera, the gallery or the whiteboard and
 * go into the editor; on submit each local image source is saved, queued for upload under
 * actualimages and replaced by its thumbnail link, and the answer is posted with
 * submitAnswersServer. On success the screen closes, and AnswersList reloads on resume.
 */
public class AnswersActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int CHOICE_AVATAR_FROM_CAMERA = 10;
    /**
     * The camera, the gallery and the whiteboard all start with this one request code;
     * onActivityResult tells the whiteboard apart through AnswerActivity.isWhiteboadImage and a
     * gallery pick apart from a photo through the result's data.
     */
    public static final int CHOICE_AVATAR_FROM_GALLERY = 11;
    /**
     * Request code for the permission dialog, matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_AND_STORAGE_PERMISSION = 12;
    /**
     * The full image is uploaded here under its own file name, and the answer links to the
     * thumbnail of the same name with "md-" in front. For example, a local x.jpg goes to
     * BLOB_URL/actualimages/x.jpg and the answer shows BLOB_URL/thumbnails/md-x.jpg.
     */
    private static final String UPLOAD_URL = MyUtility.BLOB_URL + "/actualimages/";
    private static final String THUMBNAIL_URL = MyUtility.BLOB_URL + "/thumbnails/md-";

    RelativeLayout mainLayout;
    ImageView back, takeImage, keyboard;
    TextView submitTxv;
    WebView questionWebView;
    AREditor answerEditor;
    /**
     * questionId stays null when the "qstnlist" extra is missing or empty, and validate then
     * refuses to submit.
     */
    String questionId, question, userId;
    Dialog progressDialog;

    /**
     * Local files to upload and their upload links, index-aligned for Bid2BringBlobUploads.
     */
    ArrayList<String> imageFilePath = new ArrayList<>();
    ArrayList<String> azureUrl = new ArrayList<>();

    /**
     * All three are requested together whenever any one of them is missing.
     */
    private final String[] cameraAndStoragePermission = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Cleared when a permission request comes back with any refusal, and set again each time
     * checkCameraAndStoragePermission makes a request.
     */
    private boolean isFirstTime = true;
    /**
     * Content URI the camera app writes the photo to; a camera result usually carries no data, so
     * onActivityResult falls back to this URI.
     */
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before the camera's result is delivered to the recreated activity, so the
            // photo's URI is not lost.
            captureUri = savedInstanceState.getParcelable("captureUri");
        }
        setContentView(R.layout.activity_write_answer);

        mainLayout = findViewById(R.id.main_layout_write_answer);
        back = findViewById(R.id.back_write_answer);
        submitTxv = findViewById(R.id.submit_write_answer);
        questionWebView = findViewById(R.id.question_write_answer);
        answerEditor = findViewById(R.id.editor_write_answer);
        takeImage = findViewById(R.id.add_image_write_answer);
        keyboard = findViewById(R.id.add_txt_write_answer);

        back.setOnClickListener(this);
        submitTxv.setOnClickListener(this);
        takeImage.setOnClickListener(this);
        keyboard.setOnClickListener(this);

        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();

        // AnswersList fills the list only once the question has loaded; before that it is null.
        ArrayList<String> questionList = getIntent().getStringArrayListExtra("qstnlist");
        // Only the first entry of the list is used as the question id.
        if (questionList != null && !questionList.isEmpty()) {
            questionId = questionList.get(0);
        }
        question = getIntent().getStringExtra("qstnName");
        // A missing question text gives an empty page instead of passing null to the WebView.
        if (question == null) {
            question = "";
        }
        questionWebView.loadDataWithBaseURL(null, question, "text/html", "utf-8", null);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it a photo taken after recreation would have
        // no URI to open.
        outState.putParcelable("captureUri", captureUri);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_write_answer:
                finish();
                break;
            case R.id.submit_write_answer:
                validate();
                break;
            case R.id.add_image_write_answer:
                askForPermissionAndGetImage();
                break;
            case R.id.add_txt_write_answer:
                showKeyboard();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo or a picked picture opens on the scribble screen first (request code 9); the
        // editor inserts the whiteboard's drawing or the scribbled picture itself.
        if (requestCode == CHOICE_AVATAR_FROM_GALLERY && resultCode == RESULT_OK && !AnswerActivity.isWhiteboadImage) {
            startActivityForResult(new Intent(this, ScribbleAndCropActivity.class)
                    .putExtra("uri", data != null && data.getData() != null ? data.getData() : captureUri), 9);
            return;
        }
        // Request code 9 is the scribble screen's result; its output is read from the static
        // ScribbleAndCropActivity.croppedUri and wrapped in a new Intent, so the editor sees it as
        // data. Every other result, including the whiteboard's and cancelled ones, reaches the
        // editor unchanged.
        answerEditor.onActivityResult(requestCode, resultCode, requestCode == 9 ? new Intent().setData(ScribbleAndCropActivity.croppedUri) : data);
    }

    /**
     * An answer needs some text or at least one image, and a question to answer.
     */
    private void validate() {
        String html = answerEditor.getHtml();
        if (html == null) {
            html = "";
        }
        // The HTML is reduced to plain text to tell real words from empty markup. For example,
        // "<p> </p>" gives "" and is refused, while "<p><img src=…></p>" passes through the img
        // check that follows.
        String text = Html.fromHtml(html).toString().trim();
        if (text.isEmpty() && !html.contains("<img")) {
            MyUtility.gimmeToastMessage(this, "Enter Answer");
            return;
        }
        if (questionId == null || questionId.isEmpty()) {
            MyUtility.gimmeToastMessage(this, "The question is not loaded yet. Please try again.");
            return;
        }
        if (!MyUtility.isNetworkAvailable(this)) {
            MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
            return;
        }
        // Images are rewritten only after every check passes, so a refused submit queues no
        // uploads.
        submitAnswer(replaceLocalImages(html));
    }

    /**
     * Rewrites every img source that is not already an uploaded link (MyUtility.BLOB_URL): the image
     * is saved locally, queued for upload and pointed at the "md-" thumbnail of the same file name, as
     * EditAnswer does. Uploaded images are left as they are. Tags are stored closed as "/>, the form
     * EditAnswer stores and the answer lists read.
     */
    private String replaceLocalImages(String html) {
        // Both lists are rebuilt on each submit; without clearing them, a second submit after a
        // failed post would queue the earlier round's files again.
        imageFilePath.clear();
        azureUrl.clear();
        StringBuilder result = new StringBuilder();
        // from marks how far html has already been copied into result.
        int from = 0;
        while (true) {
            int tagStart = html.indexOf("<img", from);
            if (tagStart < 0) {
                result.append(html.substring(from));
                break;
            }
            int srcStart = html.indexOf("src=\"", tagStart);
            int tagEnd = html.indexOf('>', tagStart);
            // The src must lie inside the same tag. A tag without a src, or one with no closing
            // '>', is copied unchanged, and the scan moves past it or to the end of the text.
            if (srcStart < 0 || tagEnd < 0 || srcStart > tagEnd) {
                result.append(html, from, tagEnd < 0 ? html.length() : tagEnd + 1);
                from = tagEnd < 0 ? html.length() : tagEnd + 1;
                continue;
            }
            // Skips the five characters of src=" so that srcStart points at the link itself.
            srcStart += 5;
            int srcEnd = html.indexOf('"', srcStart);
            // A src with no closing quote leaves the rest of the text as it is.
            if (srcEnd < 0) {
                result.append(html.substring(from));
                break;
            }
            String src = html.substring(srcStart, srcEnd);
            // Copies everything up to and including src=", so only the link value is swapped.
            result.append(html, from, srcStart);
            // Links already on blob storage are kept, so editing leaves earlier uploads alone.
            if (src.startsWith(MyUtility.BLOB_URL)) {
                result.append(src);
            } else {
                String hosted = uploadLocalImage(src);
                // When the image cannot be read or saved, the original source is kept.
                result.append(hosted != null ? hosted : src);
            }
            from = srcEnd;
        }
        if (!imageFilePath.isEmpty()) {
            // The upload runs on the thread pool; the answer goes out without waiting, since its
            // links are known from the file names.
            new Bid2BringBlobUploads(imageFilePath, azureUrl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Applied to the whole answer. For example, <img src="u" /> becomes <img src="u"/>.
        return result.toString().replace("\" />", "\"/>");
    }

    /**
     * Reads the picture through the content resolver, writes it to a local file with
     * MyUtility.saveImageLocallyInline and queues that file. It returns the thumbnail link, or
     * null with nothing queued when any step fails.
     */
    private String uploadLocalImage(String src) {
        Bitmap bitmap;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(src));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        String filePath = MyUtility.saveImageLocallyInline(bitmap);
        if (filePath == null) {
            return null;
        }
        String fileName = getFile(filePath);
        // Both lists grow together, so entry n of imageFilePath uploads to entry n of azureUrl.
        imageFilePath.add(filePath);
        azureUrl.add(UPLOAD_URL + fileName);
        return THUMBNAIL_URL + fileName;
    }

    private void submitAnswer(final String answerHtml) {
        final WriteAnswersModel model = new WriteAnswersModel();
        model.setQuestionID(questionId);
        model.setUserId(userId);
        model.setAnswers(answerHtml);
        // This screen sends written answers only, so there is no video and the URL path is empty.
        model.setUrlPath("");
        model.setVideo(false);
        // The answer date is taken from the device clock.
        model.setAnswerDate(MyUtility.gimmeCurrentDateAndTime());

        // The loader is dismissed in both callbacks, whatever the outcome.
        progressDialog = MyUtility.showLoader(AnswersActivity.this);
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        service.submitAnswersServer("application/json", model).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                progressDialog.dismiss();
                // Retrofit gives a body only for a successful response, so this branch is the
                // success path; the server's message is shown and the screen closes.
                if (response.body() != null) {
                    try {
                        MyUtility.gimmeToastMessage(AnswersActivity.this, MyUtility.giveErrorMessage(response.body().string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Closes even if the message could not be read, since the answer was accepted.
                    finish();
                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(AnswersActivity.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                // Timeouts are recognised by the exception name in the throwable's text.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.poor_internet_connection));
                } else {
                    MyUtility.gimmeToastMessage(AnswersActivity.this, t.toString());
                }
            }
        });
    }

    /**
     * Below API 23 permissions are granted at install, so the picker opens directly.
     */
    private void askForPermissionAndGetImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCameraAndStoragePermission()) {
                proceedToTakeImage();
            } else if (!isFirstTime) {
                MyUtility.gimmeSnackBarForPermission(this, mainLayout, getString(R.string.permission_denied));
            }
        } else {
            proceedToTakeImage();
        }
    }

    /**
     * All three sources report under CHOICE_AVATAR_FROM_GALLERY; onActivityResult passes a photo
     * or picture on to the scribble screen and the whiteboard's drawing to the editor.
     */
    private void proceedToTakeImage() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.whiteoard_camera_gallery_layout);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // The window is stretched to full screen by copying its attributes and setting both sizes
        // to MATCH_PARENT; the copy is applied after show().
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setAttributes(wmlp);

        TextView fromCamera = dialog.findViewById(R.id.camera_img);
        TextView fromGallery = dialog.findViewById(R.id.gallery_img);
        TextView fromWhiteboard = dialog.findViewById(R.id.whiteboard_img);

        fromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With no camera app nothing starts, but the dialog still closes.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ignored) {
                    }
                    // If the temp file cannot be created, the camera is not opened.
                    if (photoFile != null) {
                        // The authority is the package name plus ".fileprovider", which has to
                        // match the provider the app declares.
                        captureUri = FileProvider.getUriForFile(AnswersActivity.this, getPackageName() + ".fileprovider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                        startActivityForResult(takePictureIntent, CHOICE_AVATAR_FROM_GALLERY);
                    }
                }
                dialog.dismiss();
            }
        });

        fromGallery.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("IntentReset")
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, CHOICE_AVATAR_FROM_GALLERY);
                dialog.dismiss();
            }
        });

        fromWhiteboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whiteboard's drawing comes back under the gallery request code and goes to
                // the editor without the scribble step.
                startActivityForResult(new Intent(AnswersActivity.this, AnswerActivity.class), CHOICE_AVATAR_FROM_GALLERY);
                dialog.dismiss();
            }
        });
    }

    /**
     * True only when camera and storage permissions are all granted; otherwise they are requested
     * and the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkCameraAndStoragePermission() {
        for (String permission : cameraAndStoragePermission) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Asks for all three at once even when only one is missing, and stops checking the
                // rest.
                ActivityCompat.requestPermissions(this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
                isFirstTime = true;
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_AND_STORAGE_PERMISSION) {
            // An empty result array, which Android returns when the request is interrupted, counts
            // as a refusal.
            boolean isGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    isFirstTime = false;
                    break;
                }
            }
            if (isGranted) {
                // On a grant the source dialog opens at once, so the user does not have to tap
                // again.
                proceedToTakeImage();
            } else {
                MyUtility.gimmeSnackBarForPermission(this, mainLayout, getString(R.string.permission_denied));
            }
        }
    }

    private File createImageFile() throws IOException {
        // createTempFile adds a random part after this prefix, so two photos taken in the same
        // second still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /**
     * The part after the last '/', e.g. "/a/b/x.jpg" gives "x.jpg".
     */
    private String getFile(String path) {
        String[] temp = path.split("/");
        // String.split drops trailing empty parts, so "/a/b/" gives "b".
        return temp[temp.length - 1];
    }

    public void showKeyboard() {
        // toggleSoftInput hides the keyboard when it is showing and shows it otherwise.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
