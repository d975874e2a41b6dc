/*
 * Lets the user revise an existing answer: the question's HTML is shown read-only in a WebView,
 * and the answer's HTML is loaded into a rich-text editor. Images come from a chooser dialog.
 * Camera photos and gallery pictures go to a scribble screen first, whiteboard drawings go
 * straight in, and every image reaches the editor through its onActivityResult. On submit,
 * editAnswer rewrites each img whose src is not on the blob host into a hosted thumbnail URL,
 * queues the local copies for upload, and sends the rewritten HTML to the edit-answer endpoint. On
 * success it reopens the content screen on its third tab.
 */
package com.selvitix.ltw.learnteachworld.MyContent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.chinalwb.are.AREditor;
import com.chinalwb.are.styles.windows.AnswerActivity;
import com.google.gson.JsonObject;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.InlineScribbleActivity;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.Bid2BringBlobUploads;
import com.selvitix.ltw.utility.MyUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class EditAnswer extends AppCompatActivity implements View.OnClickListener, Html.ImageGetter {

    TextView submitAns;
    String qstn,answer,ansId,qstnId;
    ImageView deleteAns,takeImage,keyboard;
    WebView tvEdtQstn;
    AREditor etEdtAns;
    public HashMap<Integer, ArrayList<String>> ImageUrl = new HashMap<>();
    public ArrayList<String> finalImageUrl = new ArrayList<>();
    ArrayList<String> img_ar = new ArrayList<>();
    /**
     * Static, so the list outlives this activity; addFileToBlobName keeps it index-aligned with
     * imageFilePath and azureUrl, one entry per converted image.
     */
    public static ArrayList<String> imageFileUrl = new ArrayList<>();
    public static ArrayList<String> imageFilePath = new ArrayList<>();
    ArrayList<String> fileNames = new ArrayList<>();
    /**
     * Camera, gallery and whiteboard launches all use this code; onActivityResult tells the
     * whiteboard apart only by AnswerActivity.isWhiteboadImage.
     */
    public static final int CHOICE_AVATAR_FROM_CAMERA = 10;
    public static final int CHOICE_AVATAR_FROM_GALLERY = 11;
    /**
     * Set false by a denial in onRequestPermissionsResult, and set back to true by every failed
     * checkCameraAndStoragePermission.
     */
    private boolean isFirstTime = true;
    private static final int CAMERA_AND_STORAGE_PERMISSION = 11;
    /**
     * Order matters: checkCameraAndStoragePermission reads the camera, write and read permissions
     * by index 0, 1 and 2.
     */
    private String[] cameraAndStoragePermission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public ArrayList<String> azureUrl = new ArrayList<>();
    TextView fromCamera, fromGallery, fromWhiteboard;
    ArrayList<Integer> img_curPos = new ArrayList<>();

    public static final int REQUEST_IMAGE = 100;
    HashMap<Integer, Integer> img_curPosition = new HashMap<>();
    String mCurrentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera writes into captureUri and returns no data URI, so the URI must survive the
        // activity being recreated while the camera app is in front.
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable("captureUri");
        }
        setContentView(R.layout.activity_edit_answer);

        Intent intent = getIntent();
        qstnId = intent.getStringExtra("QuestionId");
        ansId = intent.getStringExtra("AnswerId");
        qstn = intent.getStringExtra("Questions");
        answer = intent.getStringExtra("Answers");

        tvEdtQstn = findViewById(R.id.tv_edt_ans);
        etEdtAns = findViewById(R.id.et_edt_ans);
        mainLayout =findViewById(R.id.mainLayout);
        takeImage = findViewById(R.id.add_image_edit_ans);
        keyboard = findViewById(R.id.add_txt_edit_ans);
        submitAns = findViewById(R.id.submit_edit_ans);
        deleteAns = findViewById(R.id.edit_answer_back);

        tvEdtQstn.loadDataWithBaseURL(null, qstn, "text/html", "utf-8", null);


        deleteAns.setOnClickListener(this);
        submitAns.setOnClickListener(this);
        takeImage.setOnClickListener(this);
        keyboard.setOnClickListener(this);

        // The lists are static and may still hold entries from an earlier EditAnswer, so they
        // start empty here.
        imageFileUrl.clear();
        azureUrl.clear();
        imageFilePath.clear();
        etEdtAns.fromHtml(answer);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("captureUri", captureUri);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A photo or a picked picture opens on the scribble screen first, under request code 9.
        // The whiteboard's drawing and every other result go to the editor.
        if (requestCode == CHOICE_AVATAR_FROM_GALLERY && resultCode == RESULT_OK && !AnswerActivity.isWhiteboadImage) {
            // A camera result carries no data URI because EXTRA_OUTPUT was set, so the saved
            // captureUri is used; a gallery pick supplies its URI in getData.
            startActivityForResult(new Intent(this, InlineScribbleActivity.class)
                    .putExtra("uri", data != null && data.getData() != null ? data.getData() : captureUri), 9);
            return;
        }
        // This also runs for request code 9 with the scribble screen's own result, before the
        // saved drawing is passed in below.
        etEdtAns.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 9 && resultCode == RESULT_OK) {
            // The scribble screen hands its drawing back through the static
            // InlineScribbleActivity.bitmap, not the result intent. Null means there is nothing to
            // save; once saved, the drawing goes into the answer.
            if (InlineScribbleActivity.bitmap != null) {
                String path = MyUtility.saveImageLocally(InlineScribbleActivity.bitmap);
                // The drawing reaches the editor the same way a picker result would: as a file URI
                // in a fresh intent's data.
                etEdtAns.onActivityResult(requestCode, resultCode, new Intent().setData(Uri.fromFile(new File(path))));

                showKeyboard();

            }
        }

    }

        /**
         * Returns the string minus its last character, or "" for null or empty input; "abc" gives
         * "ab".
         */
        public String removeLastCharacter(String str) {
        String result = "";
        if (str != null && str.length() > 0) {
            result = str.substring(0, str.length() - 1);
        }
        return result;
    }


    /**
     * Below API 23 permissions are granted at install, so the chooser opens directly. On a failed
     * check the request has already been made, and onRequestPermissionsResult opens the chooser if
     * it is granted.
     */
    private void askForPermissionAndGetImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCameraAndStoragePermission()) {
                proceedToTakeImage();
            } else if (!isFirstTime) {
              MyUtility.gimmeSnackBarForPermission(this,mainLayout,getString(R.string.permission_denied));
            }
        } else {
            proceedToTakeImage();
        }
    }

    /**
     * All three sources start with CHOICE_AVATAR_FROM_GALLERY; onActivityResult passes a photo or
     * picture on to the scribble screen and the whiteboard's drawing to the editor.
     */
    private void proceedToTakeImage() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.whiteoard_camera_gallery_layout);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The full-screen size is copied from the window's current attributes and applied after
        // the first show().
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setAttributes(wmlp);

        fromCamera = (TextView) dialog.findViewById(R.id.camera_img);
        fromGallery = (TextView) dialog.findViewById(R.id.gallery_img);
        fromWhiteboard = (TextView) dialog.findViewById(R.id.whiteboard_img);

        fromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With no camera app, or if the temp file can't be created, nothing launches and
                // the dialog simply closes.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ignored) {
                    }
                    if (photoFile != null) {
                        // The authority must match a FileProvider declared for this app, or
                        // getUriForFile throws; onActivityResult reads captureUri back.
                        captureUri = FileProvider.getUriForFile(EditAnswer.this, getPackageName() + ".fileprovider", photoFile);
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
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                // The picked image's URI comes back in getData and is forwarded to the scribble
                // screen.
                startActivityForResult(photoPickerIntent, CHOICE_AVATAR_FROM_GALLERY);
                dialog.dismiss();

            }
        });


        fromWhiteboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditAnswer.this, AnswerActivity.class);
                startActivityForResult(intent, CHOICE_AVATAR_FROM_GALLERY);
                dialog.dismiss();


            }
        });

        dialog.show();
    }


    /**
     * Returns true only when all three permissions are granted. Otherwise it requests all three,
     * whether or not a rationale is due, and returns false; the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean checkCameraAndStoragePermission() {
        int cameraPermissionCheck = ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[0]);
        int writeStoragePermissionCheck = ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[1]);
        int readStoragePermissionCheck = ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[2]);
        if (cameraPermissionCheck == PackageManager.PERMISSION_GRANTED
                && writeStoragePermissionCheck == PackageManager.PERMISSION_GRANTED
                && readStoragePermissionCheck == PackageManager.PERMISSION_GRANTED
        ) {
            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[0])
                || ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[1])
                || ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[2])
        ) {
            ActivityCompat.requestPermissions(this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
        }
        isFirstTime = true;
        return false;
    }

    private Uri captureUri;


    /**
     * Inserts the bitmap into the shared MediaStore images under the title "title" and returns the
     * URI string that insertImage gives back, parsed.
     */
    public Uri getImageUri(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, quality, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
        return Uri.parse(path);
    }

    /**
     * Creates an empty file named like JPEG_<yyyyMMdd_HHmmss>_<random>.jpg in the app's external
     * Pictures folder; createTempFile adds the random part, so two shots in the same second get
     * different names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * For "/a/b/abc.jpg", the path goes to imageFilePath and BLOB_URL + "/actualimages/abc.jpg"
     * goes to both imageFileUrl and azureUrl, keeping the three lists aligned.
     */
    private void addFileToBlobName(String path) {
        String[] temp = path.split("/");
        String fileName = temp[temp.length - 1];
        imageFilePath.add(path);
        imageFileUrl.add(MyUtility.BLOB_URL + "/actualimages/" + fileName);
        azureUrl.add(MyUtility.BLOB_URL + "/actualimages/" + fileName);

    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so if the keyboard is already up this call hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }



    private String getFile(String str) {
        String[] temp = str.split("/");
        str = temp[temp.length - 1];
        return str;
    }

    /**
     * Drops the first three characters of the last segment, so ".../thumbnails/md-abc.jpg" gives
     * "abc.jpg"; a segment shorter than three characters throws.
     */
    private String getFileFromServer(String str) {
        String[] temp = str.split("/");
        str = temp[temp.length - 1];
        str = str.substring(3);
        return str;
    }

    private String addFile(String str) {
        String[] temp = str.split("/");
        str = temp[temp.length - 1];
        return str;
    }


    /**
     * Returning null gives no drawable for any img source when this activity is used as an
     * Html.ImageGetter.
     */
    @Override
    public Drawable getDrawable(String source) {
        return null;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.edit_answer_back:
                finish();
                break;

            case R.id.submit_edit_ans:
                validate();
                break;

            case R.id.add_image_edit_ans:
                askForPermissionAndGetImage();
                break;

            case R.id.add_txt_edit_ans:
                showKeyboard();
                break;


        }
    }

    private void validate() {
        boolean valid = true;


        // Only the editor's plain text is checked, and it is not trimmed, so whitespace alone
        // passes.
        if (etEdtAns.getARE().getText().toString().isEmpty()) {
            etEdtAns.requestFocus();
            valid = false;
        }

        if (valid) {
            editAnswer();

        }

    }

    private void editAnswer() {
        String str1 = "";
        imageFileUrl.clear();
        imageFilePath.clear();
        azureUrl.clear();
        String answerData = etEdtAns.getHtml();
        // The split below drops "<img" from each segment after the first, so segment i starts just
        // after its tag name.
        if (answerData.contains("<img src")) {
            String[] temp = answerData.split("<img");
            Arrays.asList(temp);

            for (int i = 0; i < temp.length; i++) {
                if (temp[i].contains("src")) {
                    if (!temp[i].contains(MyUtility.BLOB_URL)) {
                        String str = temp[i].substring(0, temp[i].indexOf("/>"));
                        String uri = str.substring(6, str.length() - 2);
                        Bitmap bitmap = null;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(uri));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // One unreadable image aborts the whole submit before any request is sent.
                        if (bitmap == null) {
                            Toast.makeText(EditAnswer.this, "Failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String filePath = MyUtility.saveImageLocallyInline(bitmap);

                        addFileToBlobName(filePath);
                        String fileImage = getFile(filePath);
                        // For a saved file ".../abc.jpg" the tag becomes '<img
                        // src="BLOB_URL/thumbnails/md-abc.jpg"', and the segment's remaining "/>"
                        // closes it. The upload itself targets /actualimages/.
                        temp[i] = temp[i].replace(str, "<img src=\"" + MyUtility.BLOB_URL + "/thumbnails/" + "md-" + fileImage + "\"");
                    }
                }
                // Puts back the "<img" that the split removed, for segments holding hosted images,
                // with the editor's " />" stored closed as "/>, the form the answer lists read.
                if (temp[i].contains(MyUtility.BLOB_URL)) {
                    // Segments rewritten above already start with "<img " and are left alone;
                    // segments that were hosted before get "<img" put back.
                    if (!temp[i].contains("<img ")) {
                        temp[i] = "<img" + temp[i].replace("\" />", "\"/>");
                    }
                }
                // The segments joined back as they were. This is rebuilt on every pass, and only
                // the last result is used.
                String str11 = TextUtils.join("", temp);
                str1 = str11;
            }
        } else {
            str1 = answerData;
        }

        // The upload runs on the thread pool, separately from the answer request, and only when an
        // image was converted since the start of this call cleared the lists.
        if (imageFileUrl != null) {
            if (imageFileUrl.size() > 0) {
                // The task gets copies of the lists, so the clear at the start of the next submit
                // can't change what it uploads. The answer request below does not wait for the
                // upload.
                Bid2BringBlobUploads mTask = new Bid2BringBlobUploads(new ArrayList<>(imageFilePath), new ArrayList<>(azureUrl));
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        // The user id goes into the JSON body and is also passed separately to editAnswer.
        String userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();

        JsonObject gsonObject = new JsonObject();

        try {


            gsonObject.addProperty("AnswerId", ansId);
            gsonObject.addProperty("QuestionID", qstnId);
            gsonObject.addProperty("UserId", userId);
            gsonObject.addProperty("Answers", str1);
            // The answer date comes from the device clock when the request is built.
            gsonObject.addProperty("AnswerDate", MyUtility.gimmeCurrentDateAndTime());


            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null with no network, so null is checked before
            // isConnected().
            boolean isConnected = activeNetwork != null;
            if (isConnected && activeNetwork.isConnected()) {

                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please Wait");
                progressDialog.setIndeterminate(true);
                // Non-cancelable, so the screen stays blocked until one of the callbacks dismisses
                // it.
                progressDialog.setCancelable(false);
                progressDialog.show(); // Display Progress Dialog


                GetDataService myAPiService = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

                Call<JsonObject> call = myAPiService.editAnswer(gsonObject, userId);
                // Retrofit on Android runs these callbacks on the main thread, so they can show
                // toasts and start activities.
                call.enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressDialog.dismiss();
                        // A null body means an unsuccessful response or an empty body; a toast is
                        // shown only when an error body exists.
                        if (response.body() == null) {
                            if (response.errorBody() != null) {
                                try {
                                    Toast.makeText(EditAnswer.this, "Failed", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {

                            Toast.makeText(EditAnswer.this, "Answer Submitted Successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(EditAnswer.this, MyContentActivity.class);
                            intent.putExtra("fragmentToLoad", 2);
                            // With CLEAR_TOP and no SINGLE_TOP, an existing MyContentActivity is
                            // recreated, and its onCreate reads fragmentToLoad 2 to select the
                            // third tab.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                    }


                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        progressDialog.dismiss();
                        if (t.toString().contains("java.net.SocketTimeoutException")) {
                            // A timeout starts the whole submit again. It re-reads the editor, so
                            // its local images are converted and queued anew.
                            editAnswer();
                        } else {
                            Toast.makeText(EditAnswer.this, t.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }


                });

            } else {
                Toast.makeText(EditAnswer.this, "Check internet connection", Toast.LENGTH_LONG).show();

            }


            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:

                            editAnswer();


                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };


        } catch (Exception ex) {
            // Any exception thrown while building or sending the request ends up here as a toast
            // of its message.
            Toast.makeText(EditAnswer.this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Anchor view for the permission-denied snackbar.
     */
    RelativeLayout mainLayout;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_AND_STORAGE_PERMISSION:
                // An empty result means the request was cancelled
                boolean isGranted = grantResults.length > 0;
                // A single refused permission counts as a denial and sets isFirstTime false.
                for (int isGrantedCurrent : grantResults) {
                    if (isGrantedCurrent != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        isFirstTime = false;
                        break;
                    }
                }
                if (isGranted) {
                    proceedToTakeImage();
                } else {
                    MyUtility.gimmeSnackBarForPermission(this,mainLayout,getString(R.string.permission_denied));
                }
                break;
            default:
                break;
        }
    }


}
