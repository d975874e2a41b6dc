package com.selvitix.ltw.utility;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.chinalwb.are.activities.ARECropActivity;
import com.selvitix.ltw.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Takes a profile photo from the camera or the gallery ("image_picker_option" 10 or 11), lets the
 * user crop it and returns the cropped image's Uri in the "path" extra with RESULT_OK. Optional
 * extras: "lock_aspect_ratio" with "aspect_ratio_x" and "aspect_ratio_Y" shape the crop window,
 * and "set_bitmap_max_width_height" with "max_width" and "max_height" cap the result's size.
 * Backing out at any step returns RESULT_CANCELED.
 */
public class CropActivity extends AppCompatActivity {

    private static final int CHOICE_AVATAR_FROM_CAMERA = 10;
    private static final int CHOICE_AVATAR_FROM_GALLERY = 11;

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    CropImageView cropImageView;
    ImageButton rotate;
    Bitmap bm = null;

    private boolean lockAspectRatio;
    private int aspectRatioX, aspectRatioY;
    private boolean setBitmapMaxWidthHeight;
    private int maxWidth, maxHeight;

    /**
     * Where the camera writes its photo; kept across a recreation while the camera is open.
     */
    private String capturePath;
    /**
     * The picked image, so a recreated screen shows it again.
     */
    private Uri imageUri;
    private String exifPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_inline);

        cropImageView = findViewById(R.id.CropImageView);
        rotate = findViewById(R.id.rotatebtn);
        cropImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Intent intent = getIntent();
        lockAspectRatio = intent.getBooleanExtra("lock_aspect_ratio", false);
        aspectRatioX = intent.getIntExtra("aspect_ratio_x", 1);
        aspectRatioY = intent.getIntExtra("aspect_ratio_Y", 1);
        setBitmapMaxWidthHeight = intent.getBooleanExtra("set_bitmap_max_width_height", false);
        maxWidth = intent.getIntExtra("max_width", 1000);
        maxHeight = intent.getIntExtra("max_height", 1000);

        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click turns the image a further 90 degrees.
                if (bm != null) {
                    bm = com.selvitix.ltw.learnteachworld.CropActivity.rotateImage(bm, 90);
                    showBitmap(bm);
                }
            }
        });

        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capture_path");
            exifPath = savedInstanceState.getString("exif_path");
            imageUri = savedInstanceState.getParcelable("image_uri");
            if (imageUri != null) {
                loadImage(imageUri, exifPath);
            }
        } else if (intent.getIntExtra("image_picker_option", CHOICE_AVATAR_FROM_GALLERY) == CHOICE_AVATAR_FROM_CAMERA) {
            openCamera();
        } else {
            openGallery();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capture_path", capturePath);
        outState.putString("exif_path", exifPath);
        outState.putParcelable("image_uri", imageUri);
    }

    /**
     * The camera writes the full-size photo into a file of this app, shared through the
     * FileProvider declared as package name plus ".fileprovider".
     */
    private void openCamera() {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File photoFile = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            capturePath = photoFile.getAbsolutePath();
            Uri captureUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        } catch (IOException | IllegalArgumentException | ActivityNotFoundException e) {
            e.printStackTrace();
            cancel();
        }
    }

    private void openGallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        try {
            startActivityForResult(photoPickerIntent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != RESULT_OK) {
            cancel();
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            loadImage(Uri.fromFile(new File(capturePath)), capturePath);
        } else if (data != null && data.getData() != null) {
            Uri picked = data.getData();
            loadImage(picked, exifCopyOf(picked));
        } else {
            cancel();
        }
    }

    /**
     * Shows the image turned upright from its EXIF orientation, read from exifPath when that is a
     * readable file.
     */
    private void loadImage(Uri uri, String exifPath) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            if (bitmap == null) {
                cancel();
                return;
            }
            imageUri = uri;
            this.exifPath = exifPath;
            bm = com.selvitix.ltw.learnteachworld.CropActivity.handleBitmapRotationAfterRotation(exifPath, bitmap);
            showBitmap(bm);
        } catch (IOException e) {
            e.printStackTrace();
            cancel();
        }
    }

    /**
     * A copy of the picked image in the cache, so its EXIF can be read from a file path (a content
     * Uri's path is not one); null if it cannot be copied.
     */
    private String exifCopyOf(Uri uri) {
        try {
            return ARECropActivity.copyForExif(this, uri, "crop_exif.jpg").getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With a locked ratio the crop window starts as the largest centred rectangle of that ratio.
     */
    private void showBitmap(Bitmap bitmap) {
        cropImageView.setImageBitmap(bitmap);
        if (lockAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            int width = bitmap.getWidth();
            int height = width * aspectRatioY / aspectRatioX;
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = height * aspectRatioX / aspectRatioY;
            }
            int left = (bitmap.getWidth() - width) / 2;
            int top = (bitmap.getHeight() - height) / 2;
            cropImageView.setCropRect(new Rect(left, top, left + width, top + height));
        }
    }

    public void cropAction(View view) {
        Bitmap cropped = null;
        try {
            cropped = cropImageView.getCroppedImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cropped == null) {
            cancel();
            return;
        }
        if (setBitmapMaxWidthHeight) {
            cropped = scaleDown(cropped, maxWidth, maxHeight);
        }

        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        if (!MyUtility.writeBitmap(cropped, file, Bitmap.CompressFormat.JPEG, 90)) {
            cancel();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("path", Uri.fromFile(file));
        setResult(RESULT_OK, intent);
        finish();
    }

    public void cancelAction(View view) {
        cancel();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Keeps the aspect ratio; a bitmap already within the limits is returned as it is.
     */
    private static Bitmap scaleDown(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (maxWidth <= 0 || maxHeight <= 0 || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
