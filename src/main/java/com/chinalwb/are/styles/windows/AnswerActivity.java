/*
 * Runs a whiteboard screen where a toolbar picks a drawing mode, color, fill or action for a
 * CanvasView, and spinners set stroke width, text size and typeface. Toolbar clicks all go through
 * one onClick dispatcher, which first drops an empty floating text editor, then reconfigures the
 * canvas and hides or shows the text and shape option rows. Picking a background image checks
 * runtime permissions on newer platforms, then opens a system chooser; the returned image is
 * scaled to cover the display and set as the canvas background. The done button inserts the canvas
 * bitmap into the media store, publishes its Uri through a static field with a static flag, and
 * finishes with RESULT_OK. State is shared through static fields on this class and on CanvasView
 * (text style flags, the editor view and its text, the text list), so the order of those writes
 * matters.
 */
package com.chinalwb.are.styles.windows;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.chinalwb.are.R;
import com.chinalwb.are.activities.FontStyleChanges;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class AnswerActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Request code sent with the permission request in checkCameraAndStoragePermission and matched
     * again in onRequestPermissionsResult; results with any other code are ignored there.
     */
    private static final int CAMERA_AND_STORAGE_PERMISSION = 66;
    public static final int CHOICE_AVATAR_FROM_CAMERA = 10;
    public static final int CHOICE_AVATAR_FROM_GALLERY = 11;
    private Uri captureUri;
    private static final int REQUEST_DIALOG_ID_FOR_UPDATE = 165;
    String path, fileName, filePath, filePath2;
    public static List<Integer> oppentsList;
    public static final String TAG = AnswerActivity.class.getSimpleName();

    /**
     * Directory under the external storage root where saveToInternalSorage writes PNG snapshots of
     * the canvas. It is computed once, when the class is loaded.
     */
    public static final String Ltw_IMAGE_DIRECTORY = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/Ltw/images/";
    /**
     * Labels for the stroke-width spinner. Index i holds the text of i, so a spinner position
     * equals the width it shows, which is why onItemSelected passes the position itself as the
     * stroke width.
     */
    String[] width = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Last fill color picked in the fill dialog, as the tag string of the tapped swatch. It stays
     * null until a fill color is chosen, and the bucket button passes it on as it is.
     */
    String colorFill;
    TextView pencil, ellipse, crop, text, eraser, rectangle, undo, redo, bucket, cancel;
    TextView line;
    TextView triangle;
    TextView hexagon;
    TextView save, loadImage;
    Spinner strokeWidth;
    TextView stroke_color, fill_color;
    Button done, canceldialog;
    /**
     * Last image decoded in onActivityResult. Being static, it outlives this activity instance.
     */
    public static Bitmap bitmap;
    String selectedValue;
    int spinnerPosition;
    /**
     * Container that holds the floating text editor. It is static, so the value set by the most
     * recent init is the one that checkEmptyStringAndRemoveEditText and the text tool use.
     */
    public static FrameLayout draw_layout;
    CanvasView canvasView;
    Spinner textSize, textStyle;
    LinearLayout listLinear;
    /**
     * Each entry is parsed with Float.parseFloat when selected, so every entry must be a plain
     * number.
     */
    public static String[] textSizes = {"40", "50", "60", "70", "80", "90", "100"};
    /**
     * Only the selected index reaches FontStyleChanges.getTypeFace. The label text itself is never
     * used to choose the face.
     */
    public static String[] textStyles = {"Arial", "Courier", "Times", "Verdana"};
    TextView fromGallery, fromCamera;
    LinearLayout text_changes, shapesLinear;
    TextView bold, italic, shapes;
    /**
     * Current stroke color string. Each tool branch in onClick passes it to canvasView.setColor,
     * and paintClicked replaces it with the tag of the tapped swatch.
     */
    String color = "#130101";
    public static Boolean isColorSelected = true;
    Bitmap profilepicbitmap = null;
    ArrayList<Integer> occupantIdsList = new ArrayList<>();
    /**
     * checkCameraAndStoragePermission reads this array by the fixed indexes 0, 1 and 2, so it must
     * keep exactly three entries.
     */
    private String[] cameraAndStoragePermission = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Controls whether askForPermissionAndGetImage shows its "permission denied" toast.
     * onRequestPermissionsResult clears it on a denial, and checkCameraAndStoragePermission sets
     * it back to true on every check that is not fully granted.
     */
    private boolean isFirstTime = true;
    private String mCurrentPhotoPath = "";
    private BroadcastReceiver pushBroadcastReceiver;
    private Integer quickBoxId;
    private static final int RESULT_LOAD_IMAGE = 0;
    /**
     * Request code for the image chooser. onActivityResult acts only on results that carry this
     * code.
     */
    private static final int REQUEST_CODE_IMPORT_IMAGE = 1;
    /**
     * Content Uri of the saved whiteboard image. It is static so it stays readable after this
     * activity finishes.
     */
    public static Uri whiteboardUrl;
    /**
     * Set to true before the whiteboard is saved and reset to false if the media store insert
     * fails, so it is true only when whiteboardUrl was just set.
     */
    public static boolean isWhiteboadImage = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init, because init looks up every view by id.
        setContentView(R.layout.activity_answer);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // The canvas starts in pen mode, so freehand drawing works before any tool is picked.
        canvasView = findViewById(R.id.canvas_whiteboard);
        canvasView.setDrawer(CanvasView.Drawer.PEN);
        undo = findViewById(R.id.undo);
        redo = findViewById(R.id.redo);
        cancel = findViewById(R.id.cancel);
        eraser = findViewById(R.id.eraser);
        ellipse = findViewById(R.id.ellipse);
        rectangle = findViewById(R.id.rectangle);
        text = findViewById(R.id.text_drag);
        line = findViewById(R.id.line);
        pencil = findViewById(R.id.pencil);
        strokeWidth = findViewById(R.id.stroke_width);
        fill_color = findViewById(R.id.fill_color);
        stroke_color = findViewById(R.id.stroke_color);
        bucket = findViewById(R.id.bucket);
        loadImage = findViewById(R.id.load_image);
        bold = findViewById(R.id.text_bold);
        italic = findViewById(R.id.text_italic);
        textSize = findViewById(R.id.text_size);
        textStyle = findViewById(R.id.text_style);
        text_changes = findViewById(R.id.text_changes);
        crop = findViewById(R.id.crop);
        triangle = findViewById(R.id.triangle);
        hexagon = findViewById(R.id.hexagon);
        shapes = findViewById(R.id.shapes);
        shapesLinear = findViewById(R.id.shapes_changes);
        save = findViewById(R.id.save_image);
        draw_layout = (FrameLayout) findViewById(R.id.draw_layout_whiteboard);
        done = findViewById(R.id.save_whiteboard);
        undo.setOnClickListener(this);
        redo.setOnClickListener(this);
        cancel.setOnClickListener(this);
        eraser.setOnClickListener(this);
        ellipse.setOnClickListener(this);
        rectangle.setOnClickListener(this);
        pencil.setOnClickListener(this);
        line.setOnClickListener(this);
        text.setOnClickListener(this);
        eraser.setOnClickListener(this);
        fill_color.setOnClickListener(this);
        stroke_color.setOnClickListener(this);
        bucket.setOnClickListener(this);
        loadImage.setOnClickListener(this);
        bold.setOnClickListener(this);
        italic.setOnClickListener(this);
        text_changes.setOnClickListener(this);
        crop.setOnClickListener(this);
        triangle.setOnClickListener(this);
        hexagon.setOnClickListener(this);
        shapes.setOnClickListener(this);
        shapesLinear.setOnClickListener(this);
        strokeWidth.setOnItemSelectedListener(this);
        done.setOnClickListener(this);
        // Stroke widths use the custom row layout, where the R.id.sizebrush text view shows each
        // label.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.row, R.id.sizebrush, width);
        strokeWidth.setAdapter(adapter1);
        // Position 6 shows "6". When the spinner reports this selection, onItemSelected sets the
        // stroke width to 6.
        strokeWidth.setSelection(6);

        ArrayAdapter<String> textAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, textSizes);
        textAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        textSize.setAdapter(textAdapter);
        textSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The label of the chosen row becomes the font size. For example, picking "60"
                // gives 60.0f.
                String item = arg0.getItemAtPosition(arg2).toString();
                canvasView.setFontSize(Float.parseFloat(item));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        ArrayAdapter<String> textStylesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, textStyles);
        //set the view for the Drop down list
        textStylesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        textStyle.setAdapter(textStylesAdapter);
        // Index 0 selects the first style, so text starts with the typeface FontStyleChanges
        // returns for index 0.
        textStyle.setSelection(0);
        textStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Typeface typeface = FontStyleChanges.getTypeFace(AnswerActivity.this, arg2);
                canvasView.setFontFamily(typeface);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // This runs only when selectedValue holds a width label. getPosition finds its index, and
        // that index is the same number as the width, so it is passed on as the stroke width
        // directly.
        if (selectedValue != null) {
            spinnerPosition = adapter1.getPosition(selectedValue);
            strokeWidth.setSelection(spinnerPosition);
            canvasView.setPaintStrokeWidth(spinnerPosition);
        }
        // CanvasView.textList is static and survives between activity instances. Clearing it here
        // starts each whiteboard without text from an earlier session.
        CanvasView.textList.clear();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View id) {
        // Branches are chosen by view id. Most of them drop an empty text editor first, then set
        // the drawer, eraser flag and color, then hide the option rows that do not belong to the
        // chosen tool.
        int viewId = id.getId();
        if (viewId == R.id.undo) {
            // The empty editor is removed before undo, so an editor with no text does not stay on
            // screen over the restored drawing.
            checkEmptyStringAndRemoveEditText();
            canvasView.undo();
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);
        } else if (viewId == R.id.redo) {
            canvasView.redo();
            checkEmptyStringAndRemoveEditText();
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);
        } else if (viewId == R.id.cancel) {
            canvasView.clear();
            checkEmptyStringAndRemoveEditText();
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);
        } else if (viewId == R.id.eraser) {
            checkEmptyStringAndRemoveEditText();
            // The eraser keeps the PEN drawer and only sets the erase flag, so erasing follows the
            // same freehand path handling as drawing.
            canvasView.setDrawer(CanvasView.Drawer.PEN);
            canvasView.setErase(true);
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);
        } else if (viewId == R.id.pencil) {
            checkEmptyStringAndRemoveEditText();
            canvasView.setDrawer(CanvasView.Drawer.PEN);
            canvasView.setErase(false);
            // The current color is applied again on each tool switch, so the tool paints with the
            // last color picked in the dialog, even after the eraser was used.
            canvasView.setColor(color);
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);
        } else if (viewId == R.id.ellipse) {
            checkEmptyStringAndRemoveEditText();
            // Shape branches (ellipse, rectangle, line, hexagon, triangle) leave the shapes row
            // visible so another shape can be picked from it; only the text row is hidden.
            canvasView.setDrawer(CanvasView.Drawer.ELLIPSE);
            canvasView.setErase(false);
            canvasView.setColor(color);
            text_changes.setVisibility(View.GONE);
        } else if (viewId == R.id.rectangle) {
            checkEmptyStringAndRemoveEditText();
            canvasView.setDrawer(CanvasView.Drawer.RECTANGLE);
            canvasView.setColor(color);
            text_changes.setVisibility(View.GONE);
            canvasView.setErase(false);
        } else if (viewId == R.id.line) {
            checkEmptyStringAndRemoveEditText();
            canvasView.setDrawer(CanvasView.Drawer.LINE);
            canvasView.setColor(color);
            canvasView.setErase(false);
            text_changes.setVisibility(View.GONE);
        } else if (viewId == R.id.text_drag) {
            checkEmptyStringAndRemoveEditText();
            canvasView.setDrawer(CanvasView.Drawer.WRITE);
            // The canvas receives the frame layout so it can place its text editor inside it. The
            // style flags below reset text to normal whenever the text tool is chosen.
            canvasView.setTextLayout(draw_layout);
            canvasView.setErase(false);
            text_changes.setVisibility(View.VISIBLE);
            shapesLinear.setVisibility(View.GONE);
            canvasView.setColor(color);
            // The three static flags act as a single choice: the text, bold and italic branches
            // each set one flag true and the other two false.
            CanvasView.isTextNormal = true;
            CanvasView.isTextBold = false;
            CanvasView.isTextItalic = false;
        } else if (viewId == R.id.hexagon) {
            checkEmptyStringAndRemoveEditText();
            canvasView.setDrawer(CanvasView.Drawer.HEXAGON);
            canvasView.setColor(color);
            canvasView.setErase(false);
            text_changes.setVisibility(View.GONE);
        } else if (viewId == R.id.stroke_color) {
            // selectColor only shows the dialog and returns at once. The chosen color is applied
            // later by paintClicked when a swatch is tapped, so the lines after this run before
            // the user picks.
            selectColor();
            checkEmptyStringAndRemoveEditText();
            canvasView.setErase(false);
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);
        } else if (viewId == R.id.bucket) {
            checkEmptyStringAndRemoveEditText();
            // colorFill is null until a fill color has been picked in the fill dialog.
            canvasView.setPaintFillColor(colorFill);
            canvasView.setErase(false);
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);
        } else if (viewId == R.id.triangle) {
            checkEmptyStringAndRemoveEditText();
            canvasView.setDrawer(CanvasView.Drawer.TRIANGLE);
            canvasView.setColor(color);
            text_changes.setVisibility(View.GONE);
            canvasView.setErase(false);
        } else if (viewId == R.id.fill_color) {
            selectFillColor();
            checkEmptyStringAndRemoveEditText();
            canvasView.setErase(false);
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);
        } else if (viewId == R.id.load_image) {
            checkEmptyStringAndRemoveEditText();
            askForPermissionAndGetImage();
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);
        } else if (viewId == R.id.crop) {
            checkEmptyStringAndRemoveEditText();
            // This branch writes the canvas drawing cache to a PNG file through saveBitMapToFile,
            // in the directory given by Ltw_IMAGE_DIRECTORY.
            saveBitMapToFile();
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);
        } else if (viewId == R.id.shapes) {
            checkEmptyStringAndRemoveEditText();
            // Only the shapes row is shown here; the drawer stays whatever it was until a shape
            // button is tapped.
            shapesLinear.setVisibility(View.VISIBLE);
            text_changes.setVisibility(View.GONE);
        } else if (viewId == R.id.text_bold) {
            checkEmptyStringAndRemoveEditText();
            canvasView.setErase(false);
            canvasView.setColor(color);
            CanvasView.isTextBold = true;
            CanvasView.isTextItalic = false;
            CanvasView.isTextNormal = false;
        } else if (viewId == R.id.text_italic) {
            checkEmptyStringAndRemoveEditText();
            canvasView.setErase(false);
            canvasView.setColor(color);
            CanvasView.isTextItalic = true;
            CanvasView.isTextBold = false;
            CanvasView.isTextNormal = false;
        } else if (viewId == R.id.save_whiteboard) {
            // The flag is set before saving and cleared again on failure. On success the caller
            // gets RESULT_OK with an empty Intent, and the image Uri is left in the static
            // whiteboardUrl.
            AnswerActivity.isWhiteboadImage = true;
            checkEmptyStringAndRemoveEditText();
            canvasView.setDrawingCacheEnabled(true);
            whiteboardUrl = getImageUri(AnswerActivity.this, canvasView.getBitmap());
            if (whiteboardUrl == null) {
                AnswerActivity.isWhiteboadImage = false;
                Toast.makeText(this, "Failed to save image", Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    public void checkEmptyStringAndRemoveEditText() {
        // The editor is removed only when the shared static text is empty, so an editor that holds
        // text stays in draw_layout. CanvasView.textValue must be non-null here, or isEmpty
        // throws.
        if (CanvasView.textValue.isEmpty()) {
            draw_layout.removeView(CanvasView.myEditTet);
        }
    }

    /**
     * MediaStore.Images.Media.insertImage stores the bitmap in the gallery under the title "Title"
     * and returns a content Uri string, or null when the insert fails. A null result becomes a
     * null return, which the save branch of onClick turns into a failure toast.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        if (path == null) {
            return null;
        }
        return Uri.parse(path);
    }


    /**
     * The drawing cache bitmap is passed to saveToInternalSorage, then the field is cleared so
     * this method does not keep a reference to it.
     */
    private void saveBitMapToFile() {
        canvasView.setDrawingCacheEnabled(true);
        profilepicbitmap = canvasView.getDrawingCache();
        saveToInternalSorage(profilepicbitmap);
        profilepicbitmap = null;
    }

    protected void saveToInternalSorage(Bitmap bitmapImage) {
        File dir = new File(Ltw_IMAGE_DIRECTORY);

        // A failure to create the directory is only printed; the method goes on, and the write
        // then fails into the catch block below.
        if (!dir.exists() && !dir.mkdirs()) {
            System.out.println("Oops! Failed to create ");
        }

        // The name is made once per activity instance, for example "IMG_" plus the current
        // milliseconds plus ".png". Later saves reuse it, and FileOutputStream truncates the
        // existing file, so each save overwrites the previous one.
        if (fileName == null || fileName.isEmpty()) {
            fileName = "IMG_" + String.valueOf(System.currentTimeMillis()) + ".png";
        }
        System.out.println("fileName :" + fileName);

        path = Ltw_IMAGE_DIRECTORY + fileName;

        File f = new File(fileName);
        if (f.exists()) {
            f.delete();
        } else {
            f = new File(dir, fileName);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            System.out.println("saving.......");
            // PNG is lossless, so Bitmap.compress ignores the quality value 90 for this format.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 90, fos);
            // The success toast is shown before flush and close, so a failure in either of them
            // shows the failure toast as well.
            Toast.makeText(this, "Image saved in Gallery", Toast.LENGTH_SHORT).show();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            System.out.println("DAnger.......");
            e.printStackTrace();
            Toast.makeText(this, "Failed to save image", Toast.LENGTH_SHORT).show();
        }
    }

    private void askForPermissionAndGetImage() {
        // Runtime permission checks exist only from API 23 (M) on; older versions open the chooser
        // directly. When permissions are missing, the request is sent inside the check, and the
        // chooser opens later from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCameraAndStoragePermission()) {
                getImage();
            } else {
                if (!isFirstTime) {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            getImage();
        }
    }


    public boolean checkCameraAndStoragePermission() {
        // Returns true only when all three permissions are granted. Otherwise it requests all
        // three and returns false; the answer arrives asynchronously in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[0]) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[1]) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[2]) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[0]) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[1]) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[2])) {
                ActivityCompat.requestPermissions(this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
            }
        }
        // Reached only on the not-granted path, because the granted path returns before this line.
        isFirstTime = true;
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_AND_STORAGE_PERMISSION) {
            // allowed ends up true only if every grant result is granted; the first denial stops
            // the loop and clears isFirstTime. An empty grantResults array, which occurs when the
            // request is interrupted, leaves allowed false and shows the denial toast.
            boolean allowed = false;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    allowed = true;
                } else {
                    allowed = false;
                    isFirstTime = false;
                    break;
                }
            }
            if (allowed) {
                getImage();
            } else {
                Toast.makeText(this, "permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void exportImage(Bitmap bitmap) {
        // Writes the bitmap as a PNG into the public Pictures directory; storage errors are only
        // printed. A scan broadcast for the new file follows, so gallery apps can pick it up.
        File picturesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        picturesDir.mkdirs();

        // A random UUID name keeps each export from overwriting an earlier one.
        File imageFile = new File(picturesDir, UUID.randomUUID() + ".png");
        try {
            storeBitmap(imageFile, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(this, new String[]{}, new String[]{"image/png"}, null);
        Objects.requireNonNull(this).sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
    }


    @SuppressLint("IntentReset")
    private void getImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        super.startActivityForResult(Intent.createChooser(intent, "Pick an image"), REQUEST_CODE_IMPORT_IMAGE);
    }

    /**
     * Builds an instance with the plain constructor. The system does not run onCreate for it, so
     * none of its view fields are set.
     */
    public static AnswerActivity newIntstance() {
        return new AnswerActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored. The result code is not checked, so any result that
        // carries data is decoded.
        if (requestCode == REQUEST_CODE_IMPORT_IMAGE && data != null) {
            try {
                // The image is decoded at full resolution. An IOException sets the bitmap to null,
                // which leads to the toast and early return below.
                bitmap = MediaStore.Images.Media.getBitmap(Objects.requireNonNull(this).getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }
            if (bitmap == null) {
                Toast.makeText(this, "Unable to load image", Toast.LENGTH_SHORT).show();
                return;
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The metrics come from the default display. For example, a 1080 x 2280 screen gives
            // height 2280 and width 1080, and these set the size of the background bitmap.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            // scaleCenterCrop scales the picked image to cover heightPixels x widthPixels, keeping
            // its aspect ratio, so the background always matches the display size.
            Bitmap croppedBitmap = scaleCenterCrop(bitmap, height, width);

            canvasView.setBackgroundImage(croppedBitmap);
        }
    }

    /**
     * Returns the width in pixels of the default display.
     */
    public static int getDeviceWidth(Context context) {
        // Display.getWidth returns the width in pixels of the default display at the time of the
        // call.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getWidth();
    }


    /**
     * Scales by the larger of the two ratios, so the image covers the target, then centers it and
     * crops the overflow. Example: a 1000 x 500 source into 1080 wide by 1920 high gives xScale
     * 1.08 and yScale 3.84. The scale is 3.84, so the image becomes 3840 x 1920, with left = (1080
     * - 3840) / 2 = -1380 and top 0, and 1380 px are cut from each side.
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
        // A null source rect means the whole source is drawn, stretched into targetRect. Parts of
        // targetRect outside the bitmap, such as negative left or top, are clipped.
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }


    /**
     * Passes the result to each attached fragment whose simple class name equals tag, ignoring
     * case. For each such fragment it then decodes the image as the canvas background and runs
     * successFromGallery. Any exception, for example from null data, is caught and printed.
     */
    private void onActivityRequestResult(int requestCode, int resultCode, Intent data, String tag) {
        try {
            //saving from gallery
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getFragments().size() > 0) {
                for (int iii = 0; iii < fm.getFragments().size(); iii++) {
                    Fragment mf = fm.getFragments().get(iii);
                    if (mf != null) {
                        Class c = mf.getClass();
                        if (c.getSimpleName().equalsIgnoreCase(tag)) {
                            mf.onActivityResult(requestCode, resultCode, data);

                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(Objects.requireNonNull(this).getContentResolver(), data.getData());
                            canvasView.setBackgroundImage(bitmap);

                            successFromGallery(data);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void successFromGallery(Intent data) {
        Uri selectedImage = data.getData();
        // Uris from the Google Photos content provider are decoded through a file descriptor.
        // Other Uris are only queried for the DATA column of their first row, and no bitmap is set
        // on that path.
        if (Objects.requireNonNull(selectedImage).toString().contains("com.google.android.apps.photos.contentprovider")) {
            try {
                ParcelFileDescriptor parcelFileDescriptor =
                        getContentResolver().openFileDescriptor(selectedImage, "r");
                FileDescriptor fileDescriptor = Objects.requireNonNull(parcelFileDescriptor).getFileDescriptor();
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                canvasView.setBackgroundImage(bitmap);
                // The descriptor is closed after decoding; an IOException skips the close and is
                // only printed.
                parcelFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};

            Cursor cursor1 = getContentResolver().query(Objects.requireNonNull(selectedImage), projection, null, null, null);
            if (Objects.requireNonNull(cursor1).moveToFirst()) {
                cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor1.close();
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is passed as the width, which works because the label at index i is the
        // number i.
        canvasView.setPaintStrokeWidth(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows the shared color_layout dialog and attaches a stroke-color listener to each of its 24
     * swatch buttons, one through eighteen and id19 through id24. The dialog closes on an outside
     * touch or after a swatch is tapped.
     */
    protected void selectColor() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.color_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        ImageButton one = dialog.findViewById(R.id.one);
        colorOnclick(one, dialog);
        ImageButton two = dialog.findViewById(R.id.two);
        colorOnclick(two, dialog);
        ImageButton three = dialog.findViewById(R.id.three);
        colorOnclick(three, dialog);
        ImageButton four = dialog.findViewById(R.id.four);
        colorOnclick(four, dialog);
        ImageButton five = dialog.findViewById(R.id.five);
        colorOnclick(five, dialog);
        ImageButton six = dialog.findViewById(R.id.six);
        colorOnclick(six, dialog);
        ImageButton seven = dialog.findViewById(R.id.seven);
        colorOnclick(seven, dialog);
        ImageButton eight = dialog.findViewById(R.id.eight);
        colorOnclick(eight, dialog);
        ImageButton nine = dialog.findViewById(R.id.nine);
        colorOnclick(nine, dialog);
        ImageButton ten = dialog.findViewById(R.id.ten);
        colorOnclick(ten, dialog);
        ImageButton eleven = dialog.findViewById(R.id.eleven);
        colorOnclick(eleven, dialog);
        ImageButton twelve = dialog.findViewById(R.id.twelve);
        colorOnclick(twelve, dialog);
        ImageButton thirteen = dialog.findViewById(R.id.thirteen);
        colorOnclick(thirteen, dialog);
        ImageButton forteen = dialog.findViewById(R.id.forteen);
        colorOnclick(forteen, dialog);
        ImageButton fifteen = dialog.findViewById(R.id.fifteen);
        colorOnclick(fifteen, dialog);
        ImageButton sixteen = dialog.findViewById(R.id.sixteen);
        colorOnclick(sixteen, dialog);
        ImageButton seventeen = dialog.findViewById(R.id.seventeen);
        colorOnclick(seventeen, dialog);
        ImageButton eighteen = dialog.findViewById(R.id.eighteen);
        colorOnclick(eighteen, dialog);
        ImageButton id19 = dialog.findViewById(R.id.id19);
        colorOnclick(id19, dialog);
        ImageButton id20 = dialog.findViewById(R.id.id20);
        colorOnclick(id20, dialog);
        ImageButton id21 = dialog.findViewById(R.id.id21);
        colorOnclick(id21, dialog);
        ImageButton id22 = dialog.findViewById(R.id.id22);
        colorOnclick(id22, dialog);
        ImageButton id23 = dialog.findViewById(R.id.id23);
        colorOnclick(id23, dialog);
        ImageButton id24 = dialog.findViewById(R.id.id24);
        colorOnclick(id24, dialog);
    }

    public void colorOnclick(ImageButton id, final Dialog dialog) {

        // Each swatch applies its color through paintClicked and then dismisses the dialog, so
        // exactly one color is applied per dialog.
        id.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                AnswerActivity.this.paintClicked(v);
                dialog.dismiss();
            }
        });


    }

    public void paintClicked(View view) {
        canvasView.setErase(false);
        ImageButton imgView = (ImageButton) view;
        // The color string is the view's tag, so each swatch in color_layout must carry a tag
        // string that canvasView.setColor accepts. A swatch without a tag throws a
        // NullPointerException here.
        color = view.getTag().toString();
        System.out.println("col :" + color);
        canvasView.setColor(color);


    }


    private void storeBitmap(File f, Bitmap bitmap) throws Exception {
        // An existing file is overwritten; a missing one is created first. If creation fails, the
        // method throws instead of writing, and callers such as exportImage catch that.
        if (f.exists() || f.createNewFile()) {
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } else {
            throw new Exception("Not able to create " + f.getPath());
        }
    }

    /**
     * Shows the same dialog and 24 swatches as selectColor, but each button goes through
     * colorOnclickFill, so a tap sets the fill color instead of the stroke color.
     */
    protected void selectFillColor() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.color_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        ImageButton one = dialog.findViewById(R.id.one);
        colorOnclickFill(one, dialog);
        ImageButton two = dialog.findViewById(R.id.two);
        colorOnclickFill(two, dialog);
        ImageButton three = dialog.findViewById(R.id.three);
        colorOnclickFill(three, dialog);
        ImageButton four = dialog.findViewById(R.id.four);
        colorOnclickFill(four, dialog);
        ImageButton five = dialog.findViewById(R.id.five);
        colorOnclickFill(five, dialog);
        ImageButton six = dialog.findViewById(R.id.six);
        colorOnclickFill(six, dialog);
        ImageButton seven = dialog.findViewById(R.id.seven);
        colorOnclickFill(seven, dialog);
        ImageButton eight = dialog.findViewById(R.id.eight);
        colorOnclickFill(eight, dialog);
        ImageButton nine = dialog.findViewById(R.id.nine);
        colorOnclickFill(nine, dialog);
        ImageButton ten = dialog.findViewById(R.id.ten);
        colorOnclickFill(ten, dialog);
        ImageButton eleven = dialog.findViewById(R.id.eleven);
        colorOnclickFill(eleven, dialog);
        ImageButton twelve = dialog.findViewById(R.id.twelve);
        colorOnclickFill(twelve, dialog);
        ImageButton thirteen = dialog.findViewById(R.id.thirteen);
        colorOnclickFill(thirteen, dialog);
        ImageButton forteen = dialog.findViewById(R.id.forteen);
        colorOnclickFill(forteen, dialog);
        ImageButton fifteen = dialog.findViewById(R.id.fifteen);
        colorOnclickFill(fifteen, dialog);
        ImageButton sixteen = dialog.findViewById(R.id.sixteen);
        colorOnclickFill(sixteen, dialog);
        ImageButton seventeen = dialog.findViewById(R.id.seventeen);
        colorOnclickFill(seventeen, dialog);
        ImageButton eighteen = dialog.findViewById(R.id.eighteen);
        colorOnclickFill(eighteen, dialog);
        ImageButton id19 = dialog.findViewById(R.id.id19);
        colorOnclickFill(id19, dialog);
        ImageButton id20 = dialog.findViewById(R.id.id20);
        colorOnclickFill(id20, dialog);
        ImageButton id21 = dialog.findViewById(R.id.id21);
        colorOnclickFill(id21, dialog);
        ImageButton id22 = dialog.findViewById(R.id.id22);
        colorOnclickFill(id22, dialog);
        ImageButton id23 = dialog.findViewById(R.id.id23);
        colorOnclickFill(id23, dialog);
        ImageButton id24 = dialog.findViewById(R.id.id24);
        colorOnclickFill(id24, dialog);
    }

    public void colorOnclickFill(ImageButton id, final Dialog dialog) {

        // Applies the tapped swatch as the fill color, then closes the dialog.
        id.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                AnswerActivity.this.paintClickedFill(v);
                dialog.dismiss();
            }
        });


    }

    public void paintClickedFill(View view) {
        ImageButton imgView = (ImageButton) view;
        // The tag string is kept in colorFill so the bucket button can apply the same color later,
        // and it is sent to the canvas right away.
        colorFill = view.getTag().toString();
        System.out.println("col :" + colorFill);
        canvasView.setColorFill(colorFill);
    }

    private Bitmap getPath(Intent data) {
        Uri selectedImage = data.getData();
        String[] projection = {MediaStore.Images.Media.DATA};

        // Reads the file path of the picked image from the DATA column of the first row into
        // filePath2. If there is no row, filePath2 keeps its previous value.
        Cursor cursor1 = getContentResolver().query(Objects.requireNonNull(selectedImage), projection, null, null, null);
        if (Objects.requireNonNull(cursor1).moveToFirst()) {
            filePath2 = cursor1.getString(cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        }
        profilepicbitmap = BitmapFactory.decodeFile(filePath);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 decodes at a quarter of each dimension. For example, a 4000 x 3000 photo
        // decodes to 1000 x 750, which is one sixteenth of the pixels.
        options.inSampleSize = 4;
        profilepicbitmap = BitmapFactory.decodeFile(filePath2, options);
        try {
            // The downsampled bitmap is written as a PNG to filePath before the rotation below is
            // applied, so that file keeps the unrotated image.
            FileOutputStream fos = new FileOutputStream(filePath);
            profilepicbitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handleBitmapRotation(filePath2, profilepicbitmap);
    }


    /**
     * Reads the EXIF orientation tag of the file and rotates the bitmap by 90, 180 or 270 degrees
     * to match. If reading fails, the orientation stays 0, and the bitmap is returned unchanged,
     * as it is for normal, flipped or transposed orientations.
     */
    public static Bitmap handleBitmapRotation(String filePath, Bitmap profilepicbitmap) {
        ExifInterface ei = null;
        int orientation = 0;
        try {
            ei = new ExifInterface(filePath);
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        } catch (Exception e) {
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                profilepicbitmap = rotateImage(profilepicbitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                profilepicbitmap = rotateImage(profilepicbitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                profilepicbitmap = rotateImage(profilepicbitmap, 270);
                break;
        }
        return profilepicbitmap;
    }


    /**
     * Returns a new bitmap rotated by the matrix, with filtering on. For 90 and 270 degrees the
     * width and height swap, so 1000 x 750 becomes 750 x 1000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

}
