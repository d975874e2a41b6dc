/*
 * Runs a whiteboard drawing screen and returns the finished drawing to its caller as the path of a
 * saved image. A toolbar of tool views, three spinners and two colour-swatch dialogs drive the
 * canvas view from the layout. A single click handler routes the toolbar taps, and most of its
 * branches first drop an empty text box before changing the tool. The chosen stroke and fill
 * colours are kept in fields and pushed back to the canvas when a tool is picked. Importing a
 * background goes through a permission check, a system chooser and onActivityResult, which fits
 * the picked picture to the screen. Several fields are public statics that any class can read.
 */
package com.selvitix.ltw.utility;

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

import com.selvitix.ltw.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Serves as the click listener for the toolbar views and as the item listener for the stroke-width
 * spinner; the text size and text style spinners get their own anonymous listeners in init.
 */
public class AnswerActivityWhiteBoard extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final int RESULT_LOAD_IMAGE = 0;
    public static final int CHOICE_AVATAR_FROM_CAMERA = 10;
    public static final int CHOICE_AVATAR_FROM_GALLERY = 11;
    public static final String TAG = AnswerActivityWhiteBoard.class.getSimpleName();
    /**
     * Holds the last bitmap taken from the canvas by saveLocally or decoded in onActivityResult;
     * being static, it is one slot shared by every instance.
     */
    public static Bitmap bitmap;

    /**
     * Sent with the image chooser and matched in onActivityResult to recognise the chooser's
     * result.
     */
    private static final int REQUEST_CODE_IMPORT_IMAGE = 1;
    private static final int REQUEST_DIALOG_ID_FOR_UPDATE = 165;

    private String mCurrentPhotoPath = "";
    private Uri captureUri;
    Button cancelBtn, canceldialog;

    TextView undo, redo, cancel, rectangle, text, ellipse, eraser, pencil, line, fill_color, stroke_color, bucket, loadImage, bold, italic, crop;
    TextView fromCamera, fromGallery;
    TextView triangle;
    TextView hexagon;
    /**
     * Frame that text boxes are added to and removed from; being static, it points at the layout
     * of whichever instance ran init last.
     */
    public static FrameLayout draw_layout;
    TextView shapes;
    TextView save;
    Button doneBtn;
    LinearLayout text_changes, listLinear, shapesLinear;
    public static boolean isWhiteboadImage = false;
    /**
     * Entries for the text size spinner; the chosen entry is parsed with Float.parseFloat, so each
     * entry must stay numeric text.
     */
    public static String[] textSizes = {"40", "50", "60", "70", "80", "90", "100"};
    /**
     * Entries for the text style spinner; only the chosen position reaches
     * FontStyleChanges.getTypeFace, so the order of this list decides which position each name
     * stands for.
     */
    public static String[] textStyles = {"Arial", "Courier", "Times", "Verdana"};
    public static Uri whiteboardUrl;
    public static Boolean isColorSelected = true;
    /**
     * Folder used by saveToInternalSorage, built once when the class loads from the external
     * storage root, and ending with a separator.
     */
    public static final String Ltw_IMAGE_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Ltw" + "/images/";
    /**
     * Stroke-width choices; the selected index rather than the parsed text reaches
     * setPaintStrokeWidth, which gives the same number only because entry i is the text of i.
     */
    String[] width = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    Spinner strokeWidth, textSize, textStyle;
    int spinnerPosition;

    ArrayList<Integer> occupantIdsList;
    String selectedValue;

    String path, filePath, filePath2;
    String fileName;

    public static List<Integer> oppentsList;
    /**
     * Current stroke colour as a hex string; replaced from a tapped swatch's tag in paintClicked
     * and handed back to the canvas whenever a drawing tool is chosen.
     */
    String color = "#130101";
    /**
     * Current fill colour; stays null until a fill swatch is tapped, and the bucket tool passes it
     * on as it is.
     */
    String colorFill;
    /**
     * Scratch bitmap for saveBitMapToFile and getPath; saveBitMapToFile clears it once the file is
     * written.
     */
    Bitmap profilepicbitmap = null;

    private BroadcastReceiver pushBroadcastReceiver;
    CanvasViewInline canvasView;


    /**
     * Order matters: checkCameraAndStoragePermission checks entries 0 to 2 one at a time, and then
     * requests the whole array at once.
     */
    private String[] cameraAndStoragePermission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Decides whether askForPermissionAndGetImage shows a denial toast; onRequestPermissionsResult
     * clears it when any permission is refused.
     */
    private boolean isFirstTime = true;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int CAMERA_AND_STORAGE_PERMISSION = 66;
    private Integer quickBoxId;

    /**
     * Only builds the occupant list; no views exist yet, because the layout is not set until
     * onCreate.
     */
    public AnswerActivityWhiteBoard() {
        occupantIdsList = new ArrayList<>();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_answer_white_board);

        // init looks views up in this layout, so it must run after setContentView or every
        // findViewById would return null.
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {

        canvasView = (CanvasViewInline) findViewById(R.id.canvas_whiteboard);
        // Pen mode is set up front so touches draw before any tool has been tapped.
        canvasView.setDrawer(CanvasViewInline.Drawer.PEN);

        undo = (TextView) findViewById(R.id.undo);
        redo = (TextView) findViewById(R.id.redo);
        cancel = (TextView) findViewById(R.id.cancel);
        eraser = (TextView) findViewById(R.id.eraser);
        ellipse = (TextView) findViewById(R.id.ellipse);
        rectangle = (TextView) findViewById(R.id.rectangle);
        text = (TextView) findViewById(R.id.text_drag);
        line = (TextView) findViewById(R.id.line);
        pencil = (TextView) findViewById(R.id.pencil);
        strokeWidth = (Spinner) findViewById(R.id.stroke_width);
        fill_color = (TextView) findViewById(R.id.fill_color);
        stroke_color = (TextView) findViewById(R.id.stroke_color);
        bucket = (TextView) findViewById(R.id.bucket);
        loadImage = (TextView) findViewById(R.id.load_image);
        bold = (TextView) findViewById(R.id.text_bold);
        italic = (TextView) findViewById(R.id.text_italic);
        textSize = (Spinner) findViewById(R.id.text_size);
        textStyle = (Spinner) findViewById(R.id.text_style);
        text_changes = (LinearLayout) findViewById(R.id.text_changes);
        crop = (TextView) findViewById(R.id.crop);
        triangle = (TextView) findViewById(R.id.triangle);
        hexagon = (TextView) findViewById(R.id.hexagon);
        shapes = (TextView) findViewById(R.id.shapes);
        shapesLinear = (LinearLayout) findViewById(R.id.shapes_changes);
        save = (TextView) findViewById(R.id.save_image);
        draw_layout = (FrameLayout) findViewById(R.id.draw_layout_whiteboard);
        doneBtn = (Button) findViewById(R.id.done);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);

        // Each toolbar view reports to onClick, which tells them apart by view id.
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
        // The stroke width spinner uses this activity's onItemSelected; the two text spinners
        // below are given their own listeners.
        strokeWidth.setOnItemSelectedListener(this);
        save.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        //Spinner creation for stroke width
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.row, R.id.sizebrush, width);
        strokeWidth.setAdapter(adapter);
        // Index 6 is the text "6", so the starting pen width is 6 once the spinner reports this
        // selection to onItemSelected.
        strokeWidth.setSelection(6);

        //Spinner creation for text size
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, textSizes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        textSize.setAdapter(dataAdapter);

        textSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                String text_size = parent.getItemAtPosition(position).toString();

                // For example, the entry "60" becomes 60.0f; an entry that is not a number would
                // throw NumberFormatException here.
                canvasView.setFontSize(Float.parseFloat(text_size));

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        //Spinner creation for text style
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, textStyles);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        textStyle.setAdapter(dataAdapter1);

        // Position 0, the first name in textStyles, is preselected, so the listener below first
        // receives position 0.
        textStyle.setSelection(0);
        textStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                // Only the index is passed, so picking the third entry asks FontStyleChanges for
                // typeface 2.
                Typeface typeFace = FontStyleChanges.getTypeFace(AnswerActivityWhiteBoard.this, position);
                canvasView.setFontFamily(typeFace);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        if (selectedValue != null) {
            spinnerPosition = adapter.getPosition(selectedValue);
            //set the default according to value
            strokeWidth.setSelection(spinnerPosition);
            canvasView.setPaintStrokeWidth(spinnerPosition);
        }
        // Empties the static text list held by CanvasViewInline so text from an earlier whiteboard
        // does not carry into this one.
        CanvasViewInline.textList.clear();
    }

    /**
     * Every branch applies one tool change: it drops an empty text box, sets the drawer, the erase
     * flag and the colour as the tool needs, and hides the text options row and the shapes row
     * where they do not apply.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelBtn) {
            // Ends the screen without setting a result, so the caller receives the default
            // canceled result.
            finish();
        } else if (id == R.id.done) {
            saveLocally();
        } else if (id == R.id.undo) {
            checkEmptyStringAndRemoveEditText();
            canvasView.undo();
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);
        } else if (id == R.id.redo) {
            canvasView.redo();
            checkEmptyStringAndRemoveEditText();
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);
        } else if (id == R.id.cancel) {
            canvasView.clear();
            checkEmptyStringAndRemoveEditText();
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);
        } else if (id == R.id.eraser) {
            checkEmptyStringAndRemoveEditText();
            // Erasing reuses the pen drawer with the erase flag on, which is why every drawing
            // tool below turns that flag back off.
            canvasView.setDrawer(CanvasViewInline.Drawer.PEN);
            canvasView.setErase(true);
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);
        } else if (id == R.id.pencil) {
            checkEmptyStringAndRemoveEditText();
            canvasView.setDrawer(CanvasViewInline.Drawer.PEN);
            canvasView.setErase(false);
            // Pushes the stored stroke colour back to the canvas so the pencil draws in the last
            // swatch picked, even right after the eraser.
            canvasView.setColor(color);
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);
        } else if (id == R.id.ellipse) {
            checkEmptyStringAndRemoveEditText();
            // The shape branches, unlike the pencil, leave the shapes row open so another shape
            // can be picked straight away.
            canvasView.setDrawer(CanvasViewInline.Drawer.ELLIPSE);
            canvasView.setErase(false);
            canvasView.setColor(color);
            text_changes.setVisibility(View.GONE);
        } else if (id == R.id.rectangle) {
            checkEmptyStringAndRemoveEditText();
            canvasView.setDrawer(CanvasViewInline.Drawer.RECTANGLE);
            canvasView.setColor(color);
            text_changes.setVisibility(View.GONE);
            canvasView.setErase(false);
        } else if (id == R.id.line) {
            checkEmptyStringAndRemoveEditText();
            canvasView.setDrawer(CanvasViewInline.Drawer.LINE);
            canvasView.setColor(color);
            canvasView.setErase(false);
            text_changes.setVisibility(View.GONE);
        } else if (id == R.id.text_drag) {

            checkEmptyStringAndRemoveEditText();
            canvasView.setDrawer(CanvasViewInline.Drawer.WRITE);
            // Text mode needs the frame layout because text boxes are added to it as child views;
            // checkEmptyStringAndRemoveEditText later takes empty ones out again.
            canvasView.setTextLayout(draw_layout);
            canvasView.setErase(false);
            text_changes.setVisibility(View.VISIBLE);
            shapesLinear.setVisibility(View.GONE);
            canvasView.setColor(color);
            // Choosing the text tool resets the style to normal; the bold and italic branches
            // below each set exactly one of the three flags to true.
            CanvasViewInline.isTextNormal = true;
            CanvasViewInline.isTextBold = false;
            CanvasViewInline.isTextItalic = false;

        } else if (id == R.id.hexagon) {
            checkEmptyStringAndRemoveEditText();
            canvasView.setDrawer(CanvasViewInline.Drawer.HEXAGON);
            canvasView.setColor(color);
            canvasView.setErase(false);
            text_changes.setVisibility(View.GONE);
        } else if (id == R.id.stroke_color) {
            // This only shows the dialog; the colour is stored later, when a swatch is tapped, so
            // the lines below run at once, before any choice is made.
            selectColor();
            checkEmptyStringAndRemoveEditText();
            canvasView.setErase(false);
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);

        } else if (id == R.id.bucket) {
            checkEmptyStringAndRemoveEditText();
            // Passes the current fill colour, which is still null when no fill swatch has been
            // picked.
            canvasView.setPaintFillColor(colorFill);
            canvasView.setErase(false);
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);

        } else if (id == R.id.triangle) {
            checkEmptyStringAndRemoveEditText();
            canvasView.setDrawer(CanvasViewInline.Drawer.TRIANGLE);
            canvasView.setColor(color);
            text_changes.setVisibility(View.GONE);
            canvasView.setErase(false);
        } else if (id == R.id.fill_color) {
            selectFillColor();
            checkEmptyStringAndRemoveEditText();
            canvasView.setErase(false);
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);

        } else if (id == R.id.load_image) {
            checkEmptyStringAndRemoveEditText();
            // Either opens the chooser at once or starts a permission request whose answer arrives
            // in onRequestPermissionsResult.
            askForPermissionAndGetImage();
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);

        } else if (id == R.id.crop) {
            checkEmptyStringAndRemoveEditText();
            // Writes the current drawing into the images folder; see saveToInternalSorage.
            saveBitMapToFile();
            text_changes.setVisibility(View.GONE);
            shapesLinear.setVisibility(View.GONE);

        } else if (id == R.id.shapes) {
            checkEmptyStringAndRemoveEditText();
            // Only opens the shapes row; the drawer stays as it was until a shape is tapped.
            shapesLinear.setVisibility(View.VISIBLE);
            text_changes.setVisibility(View.GONE);
        } else if (id == R.id.text_bold) {
            checkEmptyStringAndRemoveEditText();
            canvasView.setErase(false);
            canvasView.setColor(color);
            // Bold clears italic and normal, so the styles never combine.
            CanvasViewInline.isTextBold = true;
            CanvasViewInline.isTextItalic = false;
            CanvasViewInline.isTextNormal = false;

        } else if (id == R.id.text_italic) {
            checkEmptyStringAndRemoveEditText();
            canvasView.setErase(false);
            canvasView.setColor(color);
            CanvasViewInline.isTextItalic = true;
            CanvasViewInline.isTextBold = false;
            CanvasViewInline.isTextNormal = false;
        }
    }

    /**
     * Captures the canvas, lets MyUtility.saveImageLocally write it, and returns the path it gives
     * back to the caller under the "image" extra.
     */
    private void saveLocally() {
        // Enabling the drawing cache first lets getDrawingCache return a rendered copy of the
        // canvas.
        canvasView.setDrawingCacheEnabled(true);
        bitmap = canvasView.getDrawingCache();
        String imagePath = MyUtility.saveImageLocally(bitmap);
        Intent intent = new Intent();
        intent.putExtra("image", imagePath);
        // The result must be set before finish for the caller to receive it.
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Takes the shared text box off the frame when the shared text value is empty, so an unused
     * box does not linger after a tool change; a box with typed text stays in place.
     */
    public void checkEmptyStringAndRemoveEditText() {
        if (CanvasViewInline.textValue.isEmpty()) {
            draw_layout.removeView(CanvasViewInline.myEditTet);
        }
    }

    /**
     * Adds the bitmap to the device's image collection through MediaStore with the title "Title"
     * and parses the URI string that the insert returns.
     */
    public Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Output path of the crop button: it reads the drawing cache, writes it through
     * saveToInternalSorage, then drops the reference.
     */
    private void saveBitMapToFile() {
        canvasView.setDrawingCacheEnabled(true);
        profilepicbitmap = canvasView.getDrawingCache();
        saveToInternalSorage(profilepicbitmap);
        profilepicbitmap = null;


    }

    //saving image in particular directory created
    protected void saveToInternalSorage(Bitmap bitmapImage) {
        File directory = new File(Ltw_IMAGE_DIRECTORY);
        if (!directory.exists()) {
            // A failed mkdirs is only printed; the write below then fails inside its try block.
            if (!directory.mkdirs()) {
                System.out.println("Oops! Failed to create ");
            }
        }
        // The name is made once and kept in fileName, so later saves from the same screen reuse
        // it: IMG_ followed by the current milliseconds and .png.
        if (fileName == null || fileName.isEmpty()) {
            fileName = "IMG_" + String.valueOf(System.currentTimeMillis()) + ".png";
        }
        System.out.println("fileName :" + fileName);
        path = directory + "/" + fileName;
        String pathForSavingInLocFile = path;
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        } else {
            file = new File(directory, fileName);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            System.out.println("saving.......");
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 90, fos);

            // The toast appears as soon as compress returns, before the stream is flushed and
            // closed.
            Toast.makeText(AnswerActivityWhiteBoard.this, "Image saved in Gallery", Toast.LENGTH_SHORT).show();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // Any failure, including a missing folder, is only printed, and the user sees no
            // message.
            System.out.println("DAnger.......");
            e.printStackTrace();
        }
    }

    private void askForPermissionAndGetImage() {
        // From API level M on, runtime permissions must be held before the chooser opens; below
        // that, permissions granted at install time are enough and the chooser opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCameraAndStoragePermission()) {
                getImage();
            } else if (!isFirstTime) {
                Toast.makeText(this, "permission denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            getImage();
        }
    }

    /**
     * Returns true only when all three permissions are held. Otherwise both branches send one
     * request for the whole array, whose answer comes back asynchronously in
     * onRequestPermissionsResult, and the method returns false.
     */
    public boolean checkCameraAndStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[0]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[1]) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, cameraAndStoragePermission[2]) == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[0])
                || ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[1])
                || ActivityCompat.shouldShowRequestPermissionRationale(this, cameraAndStoragePermission[2])) {

            ActivityCompat.requestPermissions(this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);

        } else {
            ActivityCompat.requestPermissions(this, cameraAndStoragePermission, CAMERA_AND_STORAGE_PERMISSION);
        }
        isFirstTime = true;
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_AND_STORAGE_PERMISSION:
                boolean permissionGranted = false;

                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = true;
                    } else {
                        isFirstTime = false;
                        permissionGranted = false;
                        break;
                    }
                }


                if (permissionGranted) {
                    getImage();
                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //saving image in particular directory created
    private void exportImage(Bitmap source) {
        //generating image in DIRECTORY_PICTURES folder
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is ignored; it also returns false when the folder already exists,
        // so it cannot serve as a failure test here.
        directory.mkdirs();
        File file = new File(directory, (UUID.randomUUID()) + ".png");
        try {
            storeBitmap(file, source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(this, new String[]{}, new String[]{"image/png"}, null);
        // The scan broadcast carries the written file's URI so that exact file is indexed.
        Objects.requireNonNull(this).sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    //creating intent to retrieve image from gallery
    @SuppressLint("IntentReset")
    private void getImage() {
        Intent getImageIntent = new Intent();
        getImageIntent.setType("image/*");
        getImageIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(getImageIntent, "Pick an image"), REQUEST_CODE_IMPORT_IMAGE);
    }

    /**
     * Returns a new object through the constructor, which only sets up occupantIdsList.
     */
    public static AnswerActivityWhiteBoard newIntstance() {
        return new AnswerActivityWhiteBoard();
    }

    //adding image retrieved from gallery as canvas background
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IMPORT_IMAGE && data != null) {
            try {
                // A picture that can't be read leaves the canvas background as it was.
                bitmap = MediaStore.Images.Media.getBitmap(Objects.requireNonNull(this).getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            int deviceWidth = getDeviceWidth(this);
            // For example, a 1000x500 pick on a 1080x1920 screen is stretched to 1080x1920; when
            // both width readings agree, the crop step below then keeps it unchanged.
            Bitmap newBitMap = Bitmap.createScaledBitmap(bitmap, deviceWidth, height, true);
            newBitMap = scaleCenterCrop(newBitMap, height, width);
            canvasView.setBackgroundImage(newBitMap);

        }
    }

    /**
     * Reads the default display's width through the window service, so it needs only a context and
     * no measured view.
     */
    public static int getDeviceWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Scales the source by one factor so that it covers the whole target, centres it, and lets the
     * overflow fall outside the new bitmap. For example, 400x200 into 200x200 gives xScale 0.5 and
     * yScale 1.0, so scale is 1.0 and the scaled size stays 400x200. Then left is -100 and top is
     * 0, so 100 pixels are cut from each side.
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

        // The target rectangle for the scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        // A null source rectangle draws the whole source into targetRect, and the parts that fall
        // outside dest are clipped away.
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    /**
     * Forwards a result to every fragment whose simple class name matches tag, ignoring case, then
     * loads the returned image as the canvas background and passes the intent to
     * successFromGallery; any exception is caught and printed.
     */
    private void onActivityRequestResult(int requestCode, int resultCode, Intent data, String tag) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getFragments().size() > 0) {
                for (int index = 0; index < fragmentManager.getFragments().size(); index++) {
                    Fragment fragment = fragmentManager.getFragments().get(index);
                    if ((fragment != null) && (fragment.getClass().getSimpleName().equalsIgnoreCase(tag))) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(Objects.requireNonNull(this).getContentResolver(), data.getData());
                        canvasView.setBackgroundImage(bitmap);
                        successFromGallery(data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * URIs from one photo content provider are opened as file descriptors and decoded straight to
     * the canvas background, and the method then returns. Any other URI is queried for the
     * MediaStore DATA column of its first row, and the cursor is closed.
     */
    private void successFromGallery(Intent data) {
        Bitmap photo;
        Uri selectedImage = data.getData();
        // URIs from this provider are handled apart: they are read through a file descriptor
        // instead of through the DATA column path.
        if (Objects.requireNonNull(selectedImage).toString().contains("com.google.android.apps.photos.contentprovider")) {
            try {
                ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImage, "r");
                photo = BitmapFactory.decodeFileDescriptor(Objects.requireNonNull(parcelFileDescriptor).getFileDescriptor());
                canvasView.setBackgroundImage(photo);
                parcelFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        String[] filePath = {MediaStore.Images.Media.DATA};
        Cursor c = getContentResolver().query(Objects.requireNonNull(selectedImage),
                filePath, null, null, null);
        String userImage = "";
        if (Objects.requireNonNull(c).moveToFirst()) {
            int columnIndex = 0;
            columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            userImage = c.getString(columnIndex);
        }

        c.close();
    }

    //attaching listener so that it can be selected
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The index equals the width because entry i of width is the text of i; position 3 gives a
        // stroke width of 3.
        canvasView.setPaintStrokeWidth(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @SuppressLint("ClickableViewAccessibility")
    protected void selectColor() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.color_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        ImageButton one = (ImageButton) dialog
                .findViewById(R.id.one);
        ImageButton two = (ImageButton) dialog
                .findViewById(R.id.two);
        ImageButton three = (ImageButton) dialog
                .findViewById(R.id.three);
        ImageButton four = (ImageButton) dialog
                .findViewById(R.id.four);
        ImageButton five = (ImageButton) dialog
                .findViewById(R.id.five);
        ImageButton six = (ImageButton) dialog
                .findViewById(R.id.six);
        ImageButton seven = (ImageButton) dialog
                .findViewById(R.id.seven);
        ImageButton eight = (ImageButton) dialog
                .findViewById(R.id.eight);
        ImageButton nine = (ImageButton) dialog
                .findViewById(R.id.nine);
        ImageButton ten = (ImageButton) dialog
                .findViewById(R.id.ten);
        ImageButton eleven = (ImageButton) dialog
                .findViewById(R.id.eleven);
        ImageButton twelve = (ImageButton) dialog
                .findViewById(R.id.twelve);
        ImageButton thirteen = (ImageButton) dialog
                .findViewById(R.id.thirteen);
        ImageButton forteen = (ImageButton) dialog
                .findViewById(R.id.forteen);
        ImageButton fifteen = (ImageButton) dialog
                .findViewById(R.id.fifteen);
        ImageButton sixteen = (ImageButton) dialog
                .findViewById(R.id.sixteen);
        ImageButton seventeen = (ImageButton) dialog
                .findViewById(R.id.seventeen);
        ImageButton eighteen = (ImageButton) dialog
                .findViewById(R.id.eighteen);
        ImageButton id19 = (ImageButton) dialog
                .findViewById(R.id.id19);
        ImageButton id20 = (ImageButton) dialog
                .findViewById(R.id.id20);
        ImageButton id21 = (ImageButton) dialog
                .findViewById(R.id.id21);
        ImageButton id22 = (ImageButton) dialog
                .findViewById(R.id.id22);
        ImageButton id23 = (ImageButton) dialog
                .findViewById(R.id.id23);
        ImageButton id24 = (ImageButton) dialog
                .findViewById(R.id.id24);


        colorOnclick(one, dialog);
        colorOnclick(two, dialog);
        colorOnclick(three, dialog);
        colorOnclick(four, dialog);
        colorOnclick(five, dialog);
        colorOnclick(six, dialog);
        colorOnclick(seven, dialog);
        colorOnclick(eight, dialog);
        colorOnclick(nine, dialog);
        colorOnclick(ten, dialog);
        colorOnclick(eleven, dialog);
        colorOnclick(twelve, dialog);
        colorOnclick(thirteen, dialog);
        colorOnclick(forteen, dialog);
        colorOnclick(fifteen, dialog);
        colorOnclick(sixteen, dialog);
        colorOnclick(seventeen, dialog);
        colorOnclick(eighteen, dialog);
        colorOnclick(id19, dialog);
        colorOnclick(id20, dialog);
        colorOnclick(id21, dialog);
        colorOnclick(id22, dialog);
        colorOnclick(id23, dialog);
        colorOnclick(id24, dialog);

    }

    /**
     * Each swatch applies its colour and then closes the dialog, so one tap picks exactly one
     * colour.
     */
    public void colorOnclick(ImageButton one, final Dialog dialog) {
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintClicked(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * The swatch's tag carries the colour string, so every button in color_layout needs a tag;
     * without one, getTag returns null and toString throws. The colour is also kept in color so
     * later tool changes reuse it.
     */
    public void paintClicked(View view) {
        canvasView.setErase(false);
        ImageButton btn = (ImageButton) view;
        color = view.getTag().toString();
        System.out.println("col :" + color);
        canvasView.setColor(color);
    }

    /**
     * Creates the file when it does not exist and throws if that fails; an existing file is
     * overwritten, since FileOutputStream truncates it. Exceptions from writing go to the caller,
     * which in exportImage prints them.
     */
    private void storeBitmap(final File file, final Bitmap bitmap) throws Exception {
        if (!file.exists() && !file.createNewFile())
            throw new Exception("Not able to create " + file.getPath());

        final FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

        fos.flush();
        fos.close();
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void selectFillColor() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.color_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        ImageButton one = (ImageButton) dialog
                .findViewById(R.id.one);
        ImageButton two = (ImageButton) dialog
                .findViewById(R.id.two);
        ImageButton three = (ImageButton) dialog
                .findViewById(R.id.three);
        ImageButton four = (ImageButton) dialog
                .findViewById(R.id.four);
        ImageButton five = (ImageButton) dialog
                .findViewById(R.id.five);
        ImageButton six = (ImageButton) dialog
                .findViewById(R.id.six);
        ImageButton seven = (ImageButton) dialog
                .findViewById(R.id.seven);
        ImageButton eight = (ImageButton) dialog
                .findViewById(R.id.eight);
        ImageButton nine = (ImageButton) dialog
                .findViewById(R.id.nine);
        ImageButton ten = (ImageButton) dialog
                .findViewById(R.id.ten);
        ImageButton eleven = (ImageButton) dialog
                .findViewById(R.id.eleven);
        ImageButton twelve = (ImageButton) dialog
                .findViewById(R.id.twelve);
        ImageButton thirteen = (ImageButton) dialog
                .findViewById(R.id.thirteen);
        ImageButton forteen = (ImageButton) dialog
                .findViewById(R.id.forteen);
        ImageButton fifteen = (ImageButton) dialog
                .findViewById(R.id.fifteen);
        ImageButton sixteen = (ImageButton) dialog
                .findViewById(R.id.sixteen);
        ImageButton seventeen = (ImageButton) dialog
                .findViewById(R.id.seventeen);
        ImageButton eighteen = (ImageButton) dialog
                .findViewById(R.id.eighteen);
        ImageButton id19 = (ImageButton) dialog
                .findViewById(R.id.id19);
        ImageButton id20 = (ImageButton) dialog
                .findViewById(R.id.id20);
        ImageButton id21 = (ImageButton) dialog
                .findViewById(R.id.id21);
        ImageButton id22 = (ImageButton) dialog
                .findViewById(R.id.id22);
        ImageButton id23 = (ImageButton) dialog
                .findViewById(R.id.id23);
        ImageButton id24 = (ImageButton) dialog
                .findViewById(R.id.id24);


        colorOnclickFill(one, dialog);
        colorOnclickFill(two, dialog);
        colorOnclickFill(three, dialog);
        colorOnclickFill(four, dialog);
        colorOnclickFill(five, dialog);
        colorOnclickFill(six, dialog);
        colorOnclickFill(seven, dialog);
        colorOnclickFill(eight, dialog);
        colorOnclickFill(nine, dialog);
        colorOnclickFill(ten, dialog);
        colorOnclickFill(eleven, dialog);
        colorOnclickFill(twelve, dialog);
        colorOnclickFill(thirteen, dialog);
        colorOnclickFill(forteen, dialog);
        colorOnclickFill(fifteen, dialog);
        colorOnclickFill(sixteen, dialog);
        colorOnclickFill(seventeen, dialog);
        colorOnclickFill(eighteen, dialog);
        colorOnclickFill(id19, dialog);
        colorOnclickFill(id20, dialog);
        colorOnclickFill(id21, dialog);
        colorOnclickFill(id22, dialog);
        colorOnclickFill(id23, dialog);
        colorOnclickFill(id24, dialog);

    }

    public void colorOnclickFill(ImageButton one, final Dialog dialog) {
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintClickedFill(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Unlike paintClicked, this leaves the erase flag alone and only updates colorFill and the
     * canvas fill colour; the bucket tool reads colorFill later.
     */
    public void paintClickedFill(View view) {


        ImageButton btn = (ImageButton) view;
        colorFill = view.getTag().toString();
        System.out.println("col :" + colorFill);
        canvasView.setColorFill(colorFill);
    }

    //reads the picked image from its file path, downsampled and rotated per EXIF
    @SuppressLint("Range")
    private Bitmap getPath(Intent data) {

        Uri selectedImage = data.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(Objects.requireNonNull(selectedImage), filePathColumn, null, null, null);
        if (Objects.requireNonNull(cursor).moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            // The path comes from the DATA column of the first row; when the cursor is empty,
            // filePath2 keeps its earlier value.
            filePath2 = cursor.getString(columnIndex);
        }
        profilepicbitmap = BitmapFactory.decodeFile(filePath);
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // A sample size of 4 decodes every fourth pixel on each axis, so a 4000x3000 photo becomes
        // 1000x750 and needs a sixteenth of the memory.
        o2.inSampleSize = 4;
        profilepicbitmap = BitmapFactory.decodeFile(filePath2, o2);
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            profilepicbitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Orientation is read from the same file whose pixels were decoded into the bitmap.
        return handleBitmapRotation(filePath2, profilepicbitmap);
    }

    /**
     * Maps the EXIF orientation tag to a rotation. Unreadable files, and flipped or transposed
     * orientations, fall to the default case and return the bitmap unchanged. For example,
     * ROTATE_90 on a 1000x750 bitmap returns a new 750x1000 bitmap.
     */
    public static Bitmap handleBitmapRotation(String file, Bitmap bm) {
        Bitmap rotatedBitmap = null;
        int orientation = 0;
        try {
            // ExifInterface throws if the file cannot be opened; the catch keeps orientation at 0,
            // which matches no named case and so takes the default.
            ExifInterface exif = new ExifInterface(file);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception ignored) {

        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                rotatedBitmap = bm;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedBitmap = rotateImage(bm, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = rotateImage(bm, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = rotateImage(bm, 270);
                break;
            default:
                rotatedBitmap = bm;
        }
        return rotatedBitmap;
    }

    /**
     * Builds a filtered, rotated copy; createBitmap sizes the output to the rotated bounds, so 90
     * or 270 degrees swap the width and height.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
