/*
 * Lets the user draw over the image named by the "uri" extra, optionally crop the drawing in
 * CropActivity, and returns the finished picture through static fields. onCreate loads the image,
 * calls undo on the canvas, scales the image to cover the screen and makes it the canvas
 * background. Crop saves a snapshot of the canvas to the media store and starts CropActivity with
 * that Uri. onActivityResult takes CropActivity.croppedImage, scales it and makes it the new
 * background. Submit saves the canvas to the media store, leaving bitmap and croppedUri for the
 * caller. CropActivity.isCropped is shared state: onActivityResult sets it, pen clears it, and
 * submit reads it to decide where to take the pixels from.
 */
package com.selvitix.ltw.learnteachworld;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.selvitix.ltw.R;
import com.selvitix.ltw.utility.CanvasViewInline;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class InlineScribbleActivity extends AppCompatActivity implements View.OnClickListener {

  CanvasViewInline canvasView;
  TextView submit;
  TextView undo;
  TextView redo;
  TextView pen;
  TextView crop;
  TextView color;
  String colors ="#130101";
  /**
   * Holds the loaded image first, then the crop result, and finally the submitted pixels. It is
   * static so the launching activity can read it after this one finishes.
   */
  public static Bitmap bitmap;
  /**
   * The media-store Uri of the submitted image, or null when saving failed.
   */
  public static Uri croppedUri;
  /**
   * Request code for CropActivity, matched in onActivityResult.
   */
  public static final int REQUEST_IMAGE = 100;
  public static FrameLayout draw_layout;
  String fileName;
  public int width = 0;
  public int height = 0;
  public static Bitmap finalBitmap;
  /**
   * Snapshot of the canvas that crop writes to the media store for CropActivity to load.
   */
  public static Bitmap saveBitmap;
  RelativeLayout relative_lyt;

  @RequiresApi(api = Build.VERSION_CODES.M)
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_inline_scribble);

    canvasView = (CanvasViewInline) findViewById(R.id.canvas_view);
    undo = (TextView) findViewById(R.id.undo_inline);
    redo = (TextView) findViewById(R.id.redo_inline);
    pen = (TextView) findViewById(R.id.pen_inline);
    crop = (TextView) findViewById(R.id.crop_inline);
    color = (TextView) findViewById(R.id.color_inline);
    relative_lyt = (RelativeLayout)findViewById(R.id.relative_lyt);
    submit = (TextView) findViewById(R.id.submit_inline);

    undo.setOnClickListener(this);
    redo.setOnClickListener(this);
    pen.setOnClickListener(this);
    color.setOnClickListener(this);
    crop.setOnClickListener(this);
    submit.setOnClickListener(this);

    Uri imageUri = getIntent().getParcelableExtra("uri");

    try {
      // undo is called 100 times before the new background is set; onActivityResult takes the same
      // step before it replaces the background.
      for (int i=0; i < 100; i++)
        canvasView.undo();
      // A missing Uri or a failed load leaves bitmap null, and the activity then finishes below.
      bitmap = imageUri == null ? null : MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
    } catch (IOException e) {
      e.printStackTrace();
      bitmap = null;
    }
    if (bitmap == null) {
      // No setResult is called here, so the caller receives RESULT_CANCELED, which is the default
      // result of an Activity.
      finish();
      return;
    }

    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int height = displayMetrics.heightPixels;
    int width = displayMetrics.widthPixels;

    getDeviceWidth(this);

    // Arguments follow scaleCenterCrop's (source, newHeight, newWidth) order, so the background
    // exactly covers the screen's pixel size.
    final Bitmap bitmap1 = scaleCenterCrop(bitmap,height,width);

    canvasView.setBackgroundImage(bitmap1);
    canvasView.setPaintStrokeWidth(8);


  }
  /**
   * insertImage stores the bitmap in the media store under the title "Title" and returns its path
   * as a string. A null path becomes a null Uri, which stops crop from starting CropActivity and
   * makes submit return RESULT_CANCELED.
   */
  public Uri getImageUri(Context inContext, Bitmap inImage) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
    String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
    return path == null ? null : Uri.parse(path);
  }

  /**
   * Returns the width of the default display in pixels.
   */
  public static int getDeviceWidth(Context context) {
    // Get width of Screen
    WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
    return wm.getDefaultDisplay().getWidth();
  }

  /**
   * Returns a two-element array, width first and height second.
   */
  public static int[] getScreenWidthAndHeight(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    return new int[]{ size.x, size.y };
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {

      case R.id.undo_inline:
        canvasView.undo();
        break;
      case R.id.redo_inline:
        canvasView.redo();
        break;
      case R.id.pen_inline:
        canvasView.setDrawer(CanvasViewInline.Drawer.PEN);
        // Choosing the pen clears the crop flag, so the next submit takes its pixels from the
        // drawing cache.
        CropActivity.isCropped = false;
        break;
      case R.id.color_inline:
        selectColor();
        break;
      case R.id.crop_inline:
        // The drawing cache has to be enabled before getDrawingCache can return a snapshot. The
        // snapshot is saved to the media store because CropActivity loads its image from a Uri,
        // not from a Bitmap.
        canvasView.setDrawingCacheEnabled(true);
        saveBitmap = canvasView.getDrawingCache();
        Uri imageUri = getImageUri(InlineScribbleActivity.this , saveBitmap);
        if (imageUri != null)
          startActivityForResult(new Intent(InlineScribbleActivity.this, CropActivity.class).putExtra("img_uri", imageUri), REQUEST_IMAGE);
        break;
      case R.id.submit_inline:
        // Both branches store the bitmap and croppedUri and return RESULT_OK once the image is
        // stored, RESULT_CANCELED otherwise. They differ only in
        // where the pixels come from: getBitmap after a crop, the drawing cache otherwise.
        if (CropActivity.isCropped) {
          bitmap = canvasView.getBitmap();
          croppedUri = getImageUri(InlineScribbleActivity.this , bitmap);
          setResult(croppedUri != null ? RESULT_OK : RESULT_CANCELED, new Intent());
          finish();
        } else {
          canvasView.setDrawingCacheEnabled(true);
          bitmap = canvasView.getDrawingCache();
          croppedUri = getImageUri(InlineScribbleActivity.this , bitmap);
          setResult(croppedUri != null ? RESULT_OK : RESULT_CANCELED, new Intent());
          finish();
        }
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Uri imageUri = null;
    switch (requestCode) {
      case REQUEST_IMAGE:
        // Only RESULT_OK replaces the background; if the crop is cancelled, the canvas stays as it
        // was.
        if (resultCode == RESULT_OK) {
          for (int i=0; i < 100; i++)
            canvasView.undo();
          bitmap = CropActivity.croppedImage;
          if (bitmap != null) {
            // The crop is written to the media store and read back again. If the insert returns
            // null or the reload throws, bitmap1 keeps the in-memory crop.
            Uri savedUri = getImageUri(InlineScribbleActivity.this, bitmap);
            Bitmap bitmap1 = bitmap;
            try {
              if (savedUri != null)
                bitmap1 = MediaStore.Images.Media.getBitmap(getContentResolver(), savedUri);
            } catch (IOException e) {
              e.printStackTrace();
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            // The cropped background is 20 pixels shorter than the screen. On a 1080x1920 screen,
            // for example, it is scaled to cover 1080x1900.
            int height1 =height-20;
            Bitmap bitmap2 = scaleCenterCrop(bitmap1,height1,width);

            canvasView.setBackgroundImage(bitmap2);
            // Set so that submit reads the pixels through canvasView.getBitmap instead of the
            // drawing cache.
            CropActivity.isCropped = true;
          }
        }
        break;
      // The Uri returned for request code 9, or null if none came back, relaunches this activity
      // with request code 8. A null Uri makes the new instance finish at once.
      case 9:
        if (data != null) {
          imageUri = data.getData();
        }
        Intent intent = new Intent(InlineScribbleActivity.this, InlineScribbleActivity.class);
        intent.putExtra("uri", imageUri);
        startActivityForResult(intent, 8);

        break;
    }
  }

  /**
   * Writes the bitmap as a PNG named after the current time in milliseconds into the public
   * Pictures directory, creating the directory if needed. PNG is lossless, so the quality value of
   * 90 has no effect.
   */
  protected void saveAsImage(Bitmap finalBitmap) {
    File dir = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment
        .DIRECTORY_PICTURES)));
    fileName = "/"+System.currentTimeMillis()+".png";
    File file = new File(dir, fileName);
    if (!dir.exists()) {
      dir.mkdir();
    }

    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    FileOutputStream out = null;
    try {
      out = new FileOutputStream(file);
      finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
      out.flush();
      out.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Scales by the larger of the two ratios so that the target is fully covered, then centres the
   * image and lets the overflow fall off the canvas. For example, a 1000x500 source with newHeight
   * 1920 and newWidth 1080 gives xScale 1.08, yScale 3.84 and scale 3.84. The scaled size is
   * 3840x1920, with left = (1080 - 3840) / 2 = -1380 and top 0, so only the middle 1080 columns
   * stay visible.
   */
  public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
    int sourceWidth = source.getWidth();
    int sourceHeight = source.getHeight();

    // Compute the scaling factors to fit the new height and width, respectively.
    // To cover the final image, the final scaling will be the bigger
    // of these two.
    float xScale = (float) newWidth / sourceWidth;
    float yScale = (float) newHeight / sourceHeight;
    float scale = Math.max(xScale, yScale);

    // Now get the size of the source bitmap when scaled
    float scaledWidth = scale * sourceWidth;
    float scaledHeight = scale * sourceHeight;

    // Let's find out the upper left coordinates if the scaled bitmap
    // should be centered in the new size give by the parameters
    float left = (newWidth - scaledWidth) / 2;
    float top = (newHeight - scaledHeight) / 2;

    // The target rectangle for the new, scaled version of the source bitmap
    RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

    // Finally, we create a new bitmap of the specified size and draw our new,
    // scaled bitmap onto it.
    Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
    Canvas canvas = new Canvas(dest);
    canvas.drawBitmap(source, null, targetRect, null);

    return dest;
  }

  /**
   * Shows a palette of 24 buttons in a title-less dialog centred on screen. Each button gets the
   * same handler through colorOnclick.
   */
  protected void selectColor() {
    Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.color_layout);
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);
    dialog.show();
    final ImageButton one = (ImageButton)dialog.findViewById(R.id.one);
    colorOnclick(one,dialog);
    final ImageButton two = (ImageButton)dialog.findViewById(R.id.two);
    colorOnclick(two,dialog);
    final ImageButton three = (ImageButton)dialog.findViewById(R.id.three);
    colorOnclick(three,dialog);
    final ImageButton four = (ImageButton)dialog.findViewById(R.id.four);
    colorOnclick(four,dialog);
    final ImageButton five = (ImageButton)dialog.findViewById(R.id.five);
    colorOnclick(five,dialog);
    final ImageButton six= (ImageButton)dialog.findViewById(R.id.six);
    colorOnclick(six,dialog);
    final ImageButton seven = (ImageButton)dialog.findViewById(R.id.seven);
    colorOnclick(seven,dialog);
    final ImageButton eight = (ImageButton)dialog.findViewById(R.id.eight);
    colorOnclick(eight,dialog);
    final ImageButton nine = (ImageButton)dialog.findViewById(R.id.nine);
    colorOnclick(nine,dialog);
    final ImageButton ten = (ImageButton)dialog.findViewById(R.id.ten);
    colorOnclick(ten,dialog);
    final ImageButton eleven = (ImageButton)dialog.findViewById(R.id.eleven);
    colorOnclick(eleven,dialog);
    final ImageButton twelve= (ImageButton)dialog.findViewById(R.id.twelve);
    colorOnclick(twelve,dialog);
    final ImageButton thirteen = (ImageButton)dialog.findViewById(R.id.thirteen);
    colorOnclick(thirteen,dialog);
    final ImageButton forteen = (ImageButton)dialog.findViewById(R.id.forteen);
    colorOnclick(forteen,dialog);
    final ImageButton fifteen = (ImageButton)dialog.findViewById(R.id.fifteen);
    colorOnclick(fifteen,dialog);
    final ImageButton sixteen = (ImageButton)dialog.findViewById(R.id.sixteen);
    colorOnclick(sixteen,dialog);
    final ImageButton seventeen = (ImageButton)dialog.findViewById(R.id.seventeen);
    colorOnclick(seventeen,dialog);
    final ImageButton eighteen= (ImageButton)dialog.findViewById(R.id.eighteen);
    colorOnclick(eighteen,dialog);
    final ImageButton id19 = (ImageButton)dialog.findViewById(R.id.id19);
    colorOnclick(id19,dialog);
    final ImageButton id20 = (ImageButton)dialog.findViewById(R.id.id20);
    colorOnclick(id20,dialog);
    final ImageButton id21 = (ImageButton)dialog.findViewById(R.id.id21);
    colorOnclick(id21,dialog);
    final ImageButton id22 = (ImageButton)dialog.findViewById(R.id.id22);
    colorOnclick(id22,dialog);
    final ImageButton id23 = (ImageButton)dialog.findViewById(R.id.id23);
    colorOnclick(id23,dialog);
    final ImageButton id24 = (ImageButton)dialog.findViewById(R.id.id24);
    colorOnclick(id24,dialog);


  }

  /**
   * Tapping a palette button applies its colour and closes the dialog, so each colour choice needs
   * the dialog to be opened again.
   */
  public void colorOnclick(final ImageButton imageButton,final Dialog dialog){
    imageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        paintClicked(v);
        dialog.dismiss();
      }
    });
  }

  /**
   * Turns the eraser off and takes the colour from the button's tag, which must be a colour string
   * that the canvas's setColor accepts. The colors field keeps the last colour chosen.
   */
  public void paintClicked(View view) {
    canvasView.setErase(false);
    ImageButton imgView = ((ImageButton)view);
    colors = view.getTag().toString();
    System.out.println("col :" + color);
    canvasView.setColor(colors);

  }



}
