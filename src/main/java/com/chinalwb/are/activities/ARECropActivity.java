/*
 * Lets the user crop an image given by the "img_uri" Uri extra, and hands the result back through
 * static fields rather than the result Intent. onCreate decodes the image and copies it to a cache
 * file so ExifInterface can read its orientation. It then corrects the decoded bitmap and shows
 * the Uri in the crop view. The rotate button turns that corrected bitmap by a further 90 degrees
 * and shows it instead. cropAction stores the crop in croppedImage, sets isCropped and finishes
 * with RESULT_OK, and ScribbleAndCropActivity reads both fields when the result arrives.
 */
package com.chinalwb.are.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.chinalwb.are.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ARECropActivity extends AppCompatActivity {

    CropImageView cropImageView;
    ImageButton rotate;

    /**
     * Holds the decoded image after EXIF correction and after each later rotation. It stays null
     * if decoding throws, and the rotate listener then returns early.
     */
    Bitmap bm = null;

    /**
     * Static so the caller can read the crop after this activity has finished; it keeps the last
     * crop until the next one overwrites it.
     */
    public static Bitmap croppedImage;

    /**
     * Package-private flag shared with ScribbleAndCropActivity, which clears it when the pen is
     * chosen and checks it on submit to choose how the canvas is captured.
     */
    static boolean isCropped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_arecrop);


        cropImageView = findViewById(R.id.CropImageView);
        rotate = findViewById(R.id.rotatebtn);

        Uri imageUri = getIntent().getParcelableExtra("img_uri");
        try {
            bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            // ExifInterface is given a file path here, so the content is first copied to a fixed
            // cache file, which is deleted right after reading.
            File exifCopy = copyForExif(this, imageUri, "crop_exif.tmp");
            bm = handleBitmapRotationAfterRotation(exifCopy.getAbsolutePath(), bm);
            exifCopy.delete();
            // The crop view gets the original Uri, not bm; the corrected bitmap only appears once
            // the rotate button is pressed.
            cropImageView.setImageUri(imageUri);
            cropImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } catch (IOException e) {
            e.printStackTrace();
        }

        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bm == null) {
                    return;
                }
                // Each click turns the image a further 90 degrees clockwise, so four clicks bring
                // it back to the start. Width and height swap each time, e.g. 3000x4000 becomes
                // 4000x3000.
                bm = rotateImage(bm, 90);
                cropImageView.setImageBitmap(bm);
            }
        });
    }

    /**
     * The result is RESULT_OK even if getCroppedImage throws; croppedImage then keeps what it held
     * before and isCropped is left as it was.
     */
    public void cropAction(View view) {
        try {
            croppedImage = cropImageView.getCroppedImage();
            isCropped = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    public void cancelAction(View view) {
        finish();
    }

    /**
     * Copies the picture behind the Uri to the cache file of that name, so its EXIF can be read
     * from a file path (a content Uri's path is not one).
     */
    public static File copyForExif(Context context, Uri uri, String fileName) throws IOException {
        File file = new File(context.getCacheDir(), fileName);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8192-byte chunks; the last read may fill less of the buffer, so only n
            // bytes are written. FileOutputStream truncates an earlier file of the same name.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /**
     * Maps the EXIF orientation tag to a rotation or mirror of the bitmap. TRANSPOSE, TRANSVERSE,
     * NORMAL and UNDEFINED all fall to default and return the input bitmap itself.
     */
    public static Bitmap handleBitmapRotationAfterRotation(String photoPath, Bitmap bitmap) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(photoPath);
        } catch (Exception e) {
        }
        // Unreadable EXIF data leaves the bitmap unchanged
        int orientation = ei != null
                ? ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                : ExifInterface.ORIENTATION_UNDEFINED;

        Bitmap rotatedBitmap = null;
        switch(orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedBitmap = rotateImage(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = rotateImage(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = rotateImage(bitmap, 270);
                break;

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                rotatedBitmap = flip(bitmap, true, false);
                break;

            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                rotatedBitmap = flip(bitmap, false, true);
                break;

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                rotatedBitmap = bitmap;
        }
        return rotatedBitmap;
    }


    /**
     * Positive angles turn clockwise. createBitmap sizes the result to the rotated bounds, so 90
     * or 270 swap width and height, and the filter flag smooths the resampling.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * A scale of -1 on one axis mirrors along that axis; createBitmap shifts the result back into
     * place, so the output keeps the source size.
     */
    public static Bitmap flip(Bitmap source, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
