/*
 * Shows the image named by the "img_uri" Uri extra in a cropping view, lets the user turn it in
 * quarter turns, and hands the cropped result back through static fields rather than through the
 * result Intent. onCreate reads the EXIF orientation from a temporary copy of the image, uprights
 * a bitmap version of it, then loads the Uri itself into the view. The rotate button replaces the
 * view's image with that bitmap turned a further 90 degrees. cropAction stores the crop in
 * croppedImage and sets isCropped before finishing with RESULT_OK, so the caller reads these
 * statics once the result arrives.
 */
package com.selvitix.ltw.learnteachworld;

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

import com.chinalwb.are.activities.ARECropActivity;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.selvitix.ltw.R;

import java.io.File;
import java.io.IOException;

public class CropActivity extends AppCompatActivity {
  CropImageView cropImageView;
  ImageButton rotate;
  /**
   * Upright copy of the image that the rotate button works from; it stays null when loading fails,
   * and rotate then does nothing.
   */
  Bitmap bm=null;
  /**
   * Static so that InlineScribbleActivity can read it after this activity finishes; that activity
   * also sets and clears it itself.
   */
  static boolean isCropped;
  public static Bitmap croppedImage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_crop_inline);

    cropImageView = (CropImageView) findViewById(R.id.CropImageView);
    rotate = (ImageButton) findViewById(R.id.rotatebtn);

    Uri imageUri = getIntent().getParcelableExtra("img_uri");

    try {
      File exifCopy = ARECropActivity.copyForExif(this, imageUri, "crop_exif.tmp");
      bm = handleBitmapRotationAfterRotation(exifCopy.getAbsolutePath() , MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri));
      // The copy only exists so ExifInterface can read a file path, so it is removed as soon as
      // the orientation has been applied.
      exifCopy.delete();
      cropImageView.setImageUri(imageUri);
      cropImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    } catch (IOException e) {
      e.printStackTrace();
    }

    rotate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
       if (bm == null) {
         return;
       }
       // Each click adds another 90 degrees to bm, so four clicks bring the image back to where it
       // started.
       bm = rotateImage(bm , 90);
       cropImageView.setImageBitmap(bm);
      }
    });
  }

  public void cropAction(View view) {

    try {
      // If getCroppedImage throws, croppedImage keeps its earlier value and isCropped is left as
      // it was, yet RESULT_OK is still returned below.
      croppedImage = cropImageView.getCroppedImage();
      isCropped = true;
    } catch (Exception e) {
      e.printStackTrace();
    }

    setResult(RESULT_OK, new Intent());
    finish();
  }

  public void cancelAction(View view) {
    finish();
  }

  /**
   * If the file cannot be read or has no orientation tag, orientation stays 0 or becomes
   * ORIENTATION_NORMAL, and both fall to the default case, which returns the bitmap unchanged.
   */
  public static Bitmap handleBitmapRotationAfterRotation(String filePath, Bitmap rotateBitmap) {
    int orientation = 0;
    ExifInterface exif;
    try {
      exif = new ExifInterface(filePath);
      orientation = exif.getAttributeInt(
          ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_NORMAL);
    }
    catch (Exception e) {}
    switch (orientation) {
      case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
        return ARECropActivity.flip(rotateBitmap, true, false);
      case ExifInterface.ORIENTATION_FLIP_VERTICAL:
        return ARECropActivity.flip(rotateBitmap, false, true);
      case ExifInterface.ORIENTATION_ROTATE_90:
        return rotateImage(rotateBitmap, 90);
      case ExifInterface.ORIENTATION_ROTATE_180:
        return rotateImage(rotateBitmap, 180);
      case ExifInterface.ORIENTATION_ROTATE_270:
        return rotateImage(rotateBitmap, 270);
      default:
        return rotateBitmap;
    }

  }


  /**
   * The rotated bitmap takes the size of the rotated bounds, so a 400x300 source turned 90 degrees
   * comes back as 300x400. Filtering is on to smooth the result.
   */
  public static Bitmap rotateImage(Bitmap source, float angle) {
    Matrix matrix = new Matrix();
    matrix.postRotate(angle);
    return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
        matrix, true);
  }
}
