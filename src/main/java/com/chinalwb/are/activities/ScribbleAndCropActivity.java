/*
 * Lets the user draw over an image, crop it and return the result. onCreate decodes the "uri"
 * extra, scales it to fill the screen and sets it as the canvas background. Crop snapshots the
 * canvas into a new MediaStore image and opens ARECropActivity with it. onActivityResult takes the
 * crop from ARECropActivity.croppedImage and makes it the new background. Submit stores the canvas
 * as another MediaStore image and leaves its Uri in the static croppedUri. The static
 * ARECropActivity.isCropped flag, set after a crop and cleared by the pen button, decides how
 * submit captures the canvas.
 */
package com.chinalwb.are.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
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
import androidx.appcompat.app.AppCompatActivity;

import com.chinalwb.are.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScribbleAndCropActivity extends AppCompatActivity {

    CanvasInlineView canvasView;
    public static FrameLayout draw_layout;
    TextView undo, redo, pen, color, crop, submit;
    RelativeLayout relative_lyt;

    public int width = 0, height = 0;

    /**
     * These static fields outlive the activity; croppedUri is the only place the submitted image's
     * Uri is kept, because the result Intent carries no data.
     */
    public static Bitmap saveBitmap;
    public static Uri croppedUri;
    public static Bitmap bitmap;
    public static Uri imagepath;
    public static Bitmap finalBitmap;
    String colors = "#130101";
    String fileName;
    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    public static final String Ltw_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ltw/images/";
    /**
     * Request code sent with the crop Intent and matched in onActivityResult.
     */
    public static final int REQUEST_IMAGE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scribble_and_crop);

        canvasView = findViewById(R.id.canvas_view);

        undo = findViewById(R.id.undo_inline);
        redo = findViewById(R.id.redo_inline);
        pen = findViewById(R.id.pen_inline);
        crop = findViewById(R.id.crop_inline);
        color = findViewById(R.id.color_inline);
        relative_lyt = findViewById(R.id.relative_lyt);
        submit = findViewById(R.id.submit_inline);


        Uri imageUri = getIntent().getParcelableExtra("uri");
        try {
            // Runs undo a fixed 100 times before a background is set; onActivityResult does the
            // same before it installs a cropped image.
            for (int i = 0; i < 100; i++) {
                canvasView.undo();
            }
            bitmap = imageUri == null ? null : MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        // A missing extra or a failed decode ends the activity without calling setResult, so the
        // caller sees Android's default RESULT_CANCELED.
        if (bitmap == null) {
            finish();
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int height1 = metrics.widthPixels;
        int width = ScribbleAndCropActivity.getDeviceWidth(this);
        // The image is scaled to cover the screen width and height, keeping its aspect ratio,
        // and the overflow is cut from the centre.
        Bitmap bitmap2 = scaleCenterCrop(bitmap, height, width);
        // The background is the screen-sized bitmap, not the decoded original.
        canvasView.setBackgroundImage(bitmap2);

        canvasView.setPaintStrokeWidth(8f);
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawing cache holds the view as rendered, strokes included. Each click
                // therefore sends the current drawing, not the plain background, to the crop
                // screen.
                canvasView.setDrawingCacheEnabled(true);

                saveBitmap = canvasView.getDrawingCache();
                // Every crop click inserts a fresh MediaStore image. If the insert fails, the
                // click does nothing.
                Uri uri2 = getImageUri(ScribbleAndCropActivity.this, saveBitmap);
                if (uri2 == null) {
                    return;
                }
                Intent intent = new Intent(ScribbleAndCropActivity.this, ARECropActivity.class);
                // The extra key must match the one ARECropActivity reads.
                intent.putExtra("img_uri", uri2);
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canvasView.undo();
            }
        });
        redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canvasView.redo();

            }
        });
        pen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canvasView.setDrawer(CanvasInlineView.Drawer.PEN);
                // Clearing the flag makes the next submit capture the drawing cache instead of
                // canvasView.getBitmap().
                ARECropActivity.isCropped = false;
            }
        });
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectColor();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a crop the canvas bitmap is taken through getBitmap; otherwise the
                // rendered drawing cache is used. Either way, RESULT_OK is returned only when the
                // MediaStore insert produced a Uri.
                if (ARECropActivity.isCropped) {
                    bitmap = canvasView.getBitmap();
                    croppedUri = getImageUri(ScribbleAndCropActivity.this, bitmap);

                    Intent resultIntent = new Intent();
                    setResult(croppedUri != null ? RESULT_OK : RESULT_CANCELED, resultIntent);
                    finish();
                } else {
                    canvasView.setDrawingCacheEnabled(true);
                    bitmap = canvasView.getDrawingCache();
                    croppedUri = getImageUri(ScribbleAndCropActivity.this, bitmap);

                    Intent resultIntent = new Intent();
                    setResult(croppedUri != null ? RESULT_OK : RESULT_CANCELED, resultIntent);
                    finish();
                }
            }
        });
    }

    /**
     * Writes the bitmap as JPEG at quality 80 into Ltw_DIRECTORY and returns the full path. The
     * file name has one-second resolution, so two saves in the same second replace each other. The
     * path is returned even when the write threw.
     */
    public static String saveImageLocally(Bitmap bitmap) {
        String filename;
        OutputStream fOutputStream = null;
        File filePath = new File(Ltw_DIRECTORY);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        filename = "Image-" +
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";

        File file = new File(filePath, filename);
        if (file.exists()) {
            file.delete();
        }
        try {
            fOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Ltw_DIRECTORY + filename;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ARECropActivity reports RESULT_OK even when its crop threw, so croppedImage may be null
        // or left over from an earlier crop; hence the null check below.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            for (int i = 0; i < 100; i++) {
                canvasView.undo();
            }
            Bitmap bitmap2 = null;
            bitmap = ARECropActivity.croppedImage;
            if (bitmap != null) {
                // The crop is round-tripped through MediaStore and decoded again. If the insert
                // fails or the decode throws, the in-memory crop is used as it is.
                Uri uri = getImageUri(ScribbleAndCropActivity.this, bitmap);
                bitmap2 = bitmap;
                try {
                    if (uri != null)
                        bitmap2 = MediaStore.Images.Media.getBitmap(ScribbleAndCropActivity.this.getContentResolver(), uri);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Unlike onCreate, this leaves a 20-pixel margin off the screen height.
                int height = metrics.heightPixels - 20;
                int width = ScribbleAndCropActivity.getDeviceWidth(ScribbleAndCropActivity.this);
                bitmap2 = scaleCenterCrop(bitmap2, height, width);
                canvasView.setBackgroundImage(bitmap2);
                // Setting the flag makes submit take canvasView.getBitmap() instead of the drawing
                // cache.
                ARECropActivity.isCropped = true;

            }

        }
    }

    /**
     * Each call adds a new MediaStore image titled "Title" and returns its content URI, or null
     * when the insert fails.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Returns the pixel width of the default display, which is the target width both
     * scaleCenterCrop calls use.
     */
    public static int getDeviceWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * Scales the source by the larger of the two axis ratios so that it covers newWidth x
     * newHeight, centres it and lets the canvas clip the overflow. Note that height is the first
     * size parameter. Example: source 1000x500 into 1080x1920 gives xScale 1.08 and yScale 3.84,
     * so scale is 3.84. The scaled size is then 3840x1920, left is (1080-3840)/2 = -1380 and top
     * is 0, so 1380 pixels are cut from each side.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight,
                                  int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top
                + scaledHeight);

        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight,
                source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);
        return dest;
    }

    /**
     * Shows a titleless dialog that closes on an outside touch and holds 24 colour buttons. Each
     * button is wired through colorOnclick, and picking one sets the pen colour and closes the
     * dialog.
     */
    protected void selectColor() {
        final Dialog dialog = new Dialog(ScribbleAndCropActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.color_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        ImageButton one = (ImageButton) dialog.findViewById(R.id.one);
        colorOnclick(one, dialog);
        ImageButton two = (ImageButton) dialog.findViewById(R.id.two);
        colorOnclick(two, dialog);
        ImageButton three = (ImageButton) dialog.findViewById(R.id.three);
        colorOnclick(three, dialog);
        ImageButton four = (ImageButton) dialog.findViewById(R.id.four);
        colorOnclick(four, dialog);
        ImageButton five = (ImageButton) dialog.findViewById(R.id.five);
        colorOnclick(five, dialog);
        ImageButton six = (ImageButton) dialog.findViewById(R.id.six);
        colorOnclick(six, dialog);
        ImageButton seven = (ImageButton) dialog.findViewById(R.id.seven);
        colorOnclick(seven, dialog);
        ImageButton eight = (ImageButton) dialog.findViewById(R.id.eight);
        colorOnclick(eight, dialog);
        ImageButton nine = (ImageButton) dialog.findViewById(R.id.nine);
        colorOnclick(nine, dialog);
        ImageButton ten = (ImageButton) dialog.findViewById(R.id.ten);
        colorOnclick(ten, dialog);
        ImageButton eleven = (ImageButton) dialog.findViewById(R.id.eleven);
        colorOnclick(eleven, dialog);
        ImageButton twelve = (ImageButton) dialog.findViewById(R.id.twelve);
        colorOnclick(twelve, dialog);
        ImageButton thirteen = (ImageButton) dialog.findViewById(R.id.thirteen);
        colorOnclick(thirteen, dialog);
        ImageButton fourteen = (ImageButton) dialog.findViewById(R.id.forteen);
        colorOnclick(fourteen, dialog);
        ImageButton fifteen = (ImageButton) dialog.findViewById(R.id.fifteen);
        colorOnclick(fifteen, dialog);
        ImageButton sixteen = (ImageButton) dialog.findViewById(R.id.sixteen);
        colorOnclick(sixteen, dialog);
        ImageButton seventeen = (ImageButton) dialog.findViewById(R.id.seventeen);
        colorOnclick(seventeen, dialog);
        ImageButton eighteen = (ImageButton) dialog.findViewById(R.id.eighteen);
        colorOnclick(eighteen, dialog);
        ImageButton id19 = (ImageButton) dialog.findViewById(R.id.id19);
        colorOnclick(id19, dialog);
        ImageButton id20 = (ImageButton) dialog.findViewById(R.id.id20);
        colorOnclick(id20, dialog);
        ImageButton id21 = (ImageButton) dialog.findViewById(R.id.id21);
        colorOnclick(id21, dialog);
        ImageButton id22 = (ImageButton) dialog.findViewById(R.id.id22);
        colorOnclick(id22, dialog);
        ImageButton id23 = (ImageButton) dialog.findViewById(R.id.id23);
        colorOnclick(id23, dialog);
        ImageButton id24 = (ImageButton) dialog.findViewById(R.id.id24);
        colorOnclick(id24, dialog);
    }

    /**
     * The dialog is captured for the anonymous listener, which applies the colour first and then
     * dismisses the dialog.
     */
    public void colorOnclick(ImageButton color_btn, Dialog dialog) {
        final Dialog dialog_p = dialog;
        color_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintClicked(v);
                dialog_p.dismiss();
            }
        });
    }

    /**
     * Turns erasing off and passes the button's tag string to the canvas as the new colour. Every
     * button must therefore carry a tag, or getTag().toString() throws.
     */
    public void paintClicked(View view) {
        canvasView.setErase(false);
        ImageButton button = (ImageButton) view;
        colors = view.getTag().toString();
        System.out.println("col :" + color);
        canvasView.setColor(colors);
    }
}
