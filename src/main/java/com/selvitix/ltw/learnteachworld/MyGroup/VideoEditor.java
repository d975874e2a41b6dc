/*
 * Lets the user pick a segment of a video, whose path and length in seconds arrive as intent
 * extras, and saves that segment to a new file whose path is returned to the caller. onCreate
 * grabs up to ten preview frames for a thumbnail strip and adds a RangeSeekBar whose listener
 * previews the frame at the moved thumb. The listener keeps Min, Max and CurrentSelection up to
 * date, and the Keep button and the trim task read them. The Keep button checks the selection
 * length and runs FFMPEG_TrimService, which cuts the file with LoadJNI off the UI thread, sets the
 * result and finishes. The frame retriever stays open for the seek bar previews and is released in
 * onDestroy.
 */
package com.selvitix.ltw.learnteachworld.MyGroup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.loader.LoadJNI;
import com.selvitix.ltw.R;
import com.selvitix.ltw.utility.RangeSeekBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideoEditor extends AppCompatActivity {
    private static final String TAG = "VideoTrim";
    /**
     * Preview thumbnails, each scaled so its longest side is 500 px; the icon at position i in the
     * strip shows bitmaps.get(i) in the main image when tapped.
     */
    final List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Min and Max hold the selected range in whole seconds; the seek bar listener compares new
     * values with them to tell which thumb moved, and the trim command reads them as start and
     * end.
     */
    int Min = 0;
    int Max = 40;
    int VideoLength_inSeconds = 0;
    /**
     * Length of the selection in seconds, starting at the full video length; Keep accepts only
     * values from 1 to 1800.
     */
    int CurrentSelection = 0;
    String videopath = null;
    /**
     * Built once in onCreate, so pressing Keep again writes to the same path, and -y lets ffmpeg
     * overwrite it.
     */
    String TrimmedFile = null;
    private FFmpeg ffmpeg;
    private ProgressDialog progressDialog;
    private ProgressDialog pDialog;
    private MediaMetadataRetriever frameRetriever;
    private String ktm_VideoDirectory = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/KeyToMedicine/KTM_video/";
    private String ktm_Directory = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/KeyToMedicine";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoeditor_layout);

        // to draw back Arrow
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.backarrow);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);

        final ImageView img = (ImageView) findViewById(R.id.image1);
        final TextView tv = (TextView) findViewById(R.id.tv);
        TextView tvStart = (TextView) findViewById(R.id.tvStart);
        TextView tvEnd = (TextView) findViewById(R.id.tvEnd);

        videopath = getIntent().getStringExtra("videopath");
        // A missing extra gives 0, so the seek bar spans 0 to 0, CurrentSelection is 0 and Keep
        // only shows the "select a portion" toast.
        VideoLength_inSeconds = getIntent().getIntExtra("Video_inSecond", 0);
        CurrentSelection = VideoLength_inSeconds;
        Max = VideoLength_inSeconds;
        Uri.parse(videopath);



        tvStart.setText("0:00");
        tvEnd.setText(SecondsToMinutes(VideoLength_inSeconds));


        // The extension keeps its dot, so the output uses the source's container; a path without a
        // dot makes lastIndexOf return -1 and substring throw.
        String srcFileExtension = videopath.substring(videopath.lastIndexOf("."));
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String filename = "VID_" + timeStampFormat.format(new Date()) + srcFileExtension;
        TrimmedFile = ktm_VideoDirectory + filename;


        // Kept open after the thumbnails are taken because the seek bar listener grabs a new frame
        // on every change.
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videopath);
        frameRetriever = retriever;
        // Microseconds between preview frames, in whole seconds as the range bar uses, and at
        // least one second: 95 s gives 9,000,000 µs and 5 s gives 1,000,000 µs.
        long interval = Math.max(1, VideoLength_inSeconds / 10) * 1000000L;
        long current = interval;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        // Runs ten times, but current advances only when a frame comes back, so a null frame
        // retries the same time and the list can hold fewer than ten bitmaps.
        for (int i = 0; i < 10; i++) {
            Bitmap bitmap = retriever.getFrameAtTime(current, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap != null) {
                bitmaps.add(getResizedBitmap(bitmap, 500));
                current += interval;
                bitmap.recycle();
            }

        }

        /* Adding bitmaps to the right place */
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Screen width minus 30 px, split into ten cells; addView with an explicit width and
        // height below gives each icon a pic_width square in place of icon_pars.
        int pic_width = (display.getWidth() - 30) / 10;
        LinearLayout.LayoutParams icon_pars = new LinearLayout.LayoutParams(100, 100);
        TableLayout seekbar_thumb = (TableLayout) findViewById(R.id.TableLayout1);
        // Runs once (j is only 1), building a single table row of thumbnails.
        for (int j = 1; j < 2; j++) {
            TableRow row = new TableRow(VideoEditor.this);

            for (int i = 0; i < bitmaps.size(); i++) {
                ImageView icon = new ImageView(VideoEditor.this);
                icon.setLayoutParams(icon_pars);
                icon.setPadding(1, 0, 0, 0);
                icon.setScaleType(ImageView.ScaleType.FIT_XY);
                icon.setImageBitmap(bitmaps.get(i));

                row.addView(icon, pic_width, pic_width);

                // Final copy of i so each click listener shows its own thumbnail.
                final int index = i;
                icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        img.setImageBitmap(bitmaps.get(index));
                    }
                });
            }
            seekbar_thumb.addView(row);
        }

        /* Adding initial Thumb to ImageView */
        img.setImageBitmap(bitmaps.get(0));


        /* Seekbar Listener */
        final RangeSeekBar<Integer> seekBar = new RangeSeekBar<Integer>(0, VideoLength_inSeconds, this);

        // Add listener
        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                Bitmap bitmap = null;
                // Picks the frame to preview: the start frame if neither value changed or the
                // start moved, otherwise the end frame; going from 10–60 to 10–45 shows the frame
                // at 45 s.
                if (Min == (int) minValue && Max == (int) maxValue) {
                    // The L suffix keeps the microsecond product in long; 3000 s times 1,000,000
                    // would not fit in an int.
                    bitmap = getResizedBitmap(retriever.getFrameAtTime((int) minValue * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC), 720);
                    if (bitmap != null)
                        img.setImageBitmap(bitmap);

                } else if (Min != (int) minValue) {
                    bitmap = getResizedBitmap(retriever.getFrameAtTime((int) minValue * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC), 720);
                    if (bitmap != null)
                        img.setImageBitmap(bitmap);

                } else if (Max != (int) maxValue) {
                    bitmap = getResizedBitmap(retriever.getFrameAtTime((int) maxValue * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC), 720);
                    if (bitmap != null)
                        img.setImageBitmap(bitmap);
                }
                Min = (int) minValue;
                Max = (int) maxValue;
                // Stored after the comparison above, so the next callback compares against this
                // one.
                CurrentSelection = (int) maxValue - (int) minValue;

                tv.setText(SecondsToMinutes((int) maxValue - (int) minValue));
            }
        });
        // Add to layout
        ViewGroup layout = (ViewGroup) findViewById(R.id.Video_seekbar);
        layout.addView(seekBar);

        ImageButton btnKeep = (ImageButton) findViewById(R.id.btnKeep);
        btnKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1800 seconds is the 30-minute limit in the toast.
                if (CurrentSelection > 1800) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Maximum 30 minutes video can be selected.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    if (CurrentSelection > 0) {
                        // The bundled ffmpeg binary cannot be run by an app that targets API 29+,
                        // so the cut runs through LoadJNI.
                        new FFMPEG_TrimService(VideoEditor.this).execute();


                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please select a portion of video.", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });

    }

    /**
     * Minutes are not wrapped into hours: 3725 s gives "62:05".
     */
    private String SecondsToMinutes(int seconds) {
        int min = seconds / 60;
        int sec = seconds % 60;
        return twoDigitString(min) + ":" + twoDigitString(sec);
    }

    /**
     * Pads 0–9 to two digits; 10 and above are returned as they are, so 100 gives "100".
     */
    private String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }

    /**
     * Keeps the aspect ratio and sets the longest side to maxSize: 1920x1080 with 500 gives
     * 500x281, and a square takes the else branch, giving 500x500. A null frame passes through as
     * null, which the callers check.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {

        if (image == null) return null;
        int width = image.getWidth();

        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }




    // back arrow on the ActionBar closes the screen
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Nulled after release so a second onDestroy call skips it.
        if (frameRetriever != null) {
            try {
                frameRetriever.release();
            } catch (Exception e) {
                Log.d(TAG, "release : " + e);
            }
            frameRetriever = null;
        }
        super.onDestroy();
    }

    /* extracts the selected part of the video into TrimmedFile */
    private void executeCutVideoCommand() {

        // With -ss before -i, ffmpeg seeks in the input; -t is the duration in seconds, and both
        // streams are copied without re-encoding.
        String[] complexCommand = {"-ss", "" + Min, "-y", "-i", videopath, "-t", "" + (Max - Min),
                "-c:v", "copy", "-c:a", "copy",TrimmedFile};
        execFFmpegBinary(complexCommand);

    }

    private void execFFmpegBinary(final String[] command) {
        try {
            // Relies on loadFFMpegBinary having assigned ffmpeg first.
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.d(TAG, "FAILED with output : " + s);
                }

                @Override
                public void onSuccess(String s) {
                    Log.d(TAG, "SUCCESS with output : " + s);
                    // Same result contract as the LoadJNI path in onPostExecute.
                    Intent jimmy = new Intent();
                    jimmy.putExtra("TrimmedPath", TrimmedFile);
                    // The caller reads the output path from the "TrimmedPath" extra.
                    setResult(RESULT_OK, jimmy);
                    VideoEditor.this.finish();
                }

                @Override
                public void onProgress(String s) {
                    Log.d(TAG, "Started command : ffmpeg " + command);
                    progressDialog.setMessage("Processing...");
                    Log.d(TAG, "progress : " + s);
                }

                @Override
                public void onStart() {
                    Log.d(TAG, "Started command : ffmpeg " + command);
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "Finished command : ffmpeg " + command);
                    // Runs after either onSuccess or onFailure, so the dialog closes in both
                    // cases.
                    progressDialog.dismiss();
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
        }
    }

    private void loadFFMpegBinary() {

        try {
            // Reuses an existing instance, so calling this again only reloads the binary.
            if (ffmpeg == null) {
                Log.d(TAG, "ffmpeg : era nulo");
                ffmpeg = FFmpeg.getInstance(this);
            }

            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    // Both a load failure and an unsupported device show the dialog, whose OK
                    // button closes the screen.
                    showUnsupportedExceptionDialog();
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "ffmpeg : correct Loaded");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedExceptionDialog();
        } catch (Exception e) {
            Log.d(TAG, "EXception no controlada : " + e);
        }
    }

    private void showUnsupportedExceptionDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Not Supported")
                .setMessage("Device Not Supported")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        VideoEditor.this.finish();
                    }
                })
                .create()
                .show();

    }

    /* class to Call the Video Trimming using native methods */
    public class FFMPEG_TrimService extends
            AsyncTask<String, Void, Boolean> {
        /**
         * A separate dialog from the activity's progressDialog field, which it shadows inside this
         * class.
         */
        ProgressDialog progressDialog;
        private final Context context;

        public FFMPEG_TrimService(Context context) {
            this.context = context;
            // Shown from the constructor, on the thread that creates the task (the Keep click on
            // the UI thread), before execute starts the background work; it is indeterminate.
            progressDialog = ProgressDialog.show(VideoEditor.this, null,
                    "Please wait...", true);
        }

        /**
         * Returns true when vk.run returns without throwing; the ffmpeg output itself is not
         * inspected.
         */
        protected Boolean doInBackground(String... str) {
            Boolean run = false;
            LoadJNI vk = new LoadJNI();
            try {
                System.out.println("Trimming Started");

                String workFolder = ktm_Directory;
                // ffmpeg does not create the folder of its output file
                new File(ktm_VideoDirectory).mkdirs();

                // Builds hh:mm:ss, e.g. 125 s gives "00:02:05"; the duration is "00:" before mm:ss.
                // Here -ss comes after -i, so ffmpeg seeks in the output.
                String tstamp_str = twoDigitString(Min / 3600) + ":" + SecondsToMinutes(Min % 3600);
                // A 90-second selection gives "00:01:30"; the 1800-second cap keeps the minutes at
                // 30 or below, so a fixed "00" hour field is enough.
                String endTime_str = "00:" + SecondsToMinutes(Max - Min);

                try {
                    String cmd[] = {"ffmpeg", "-y",
                            "-i",
                            videopath,
                            "-ss", tstamp_str, "-t", endTime_str,
                            "-c:v", "copy",
                            "-c:a", "copy",
                            TrimmedFile};

                    try {
                        System.out.println();
                    } catch (Exception e1) {
                        return false;
                    }
                    String trimPathParam = TrimmedFile;
                    // The same arguments as a single command line, with only the source path in
                    // quotes; GeneralUtils.utilConvertToComplex turns it into the argument array
                    // that vk.run takes.
                    String trimCmd = "ffmpeg -y -i \""
                            + videopath
                            + "\" -ss "
                            + tstamp_str
                            + " -t "
                            + endTime_str
                            + " -c:v copy -c:a copy "
                            + trimPathParam;
                    // Runs with the parent folder as ffmpeg's working folder.
                    vk.run(GeneralUtils.utilConvertToComplex(trimCmd), workFolder, getApplicationContext());
                    System.out.println("Trimming End");
                    run = true;

                } catch (Exception e) {
                    Log.e("test", "vk run exception.", e);
                }
            } catch (Throwable e) {
                // The outer catch also takes Errors such as native linking failures; either catch
                // leaves run false, so onPostExecute shows the failure toast.
                Log.e("test", "vk run exception.", e);
            }

            return run;
        }

        /**
         * Runs on the UI thread after doInBackground and closes the dialog before acting on the
         * result.
         */
        protected void onPostExecute(Boolean result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success the caller gets the output path in the "TrimmedPath" extra and the screen
            // closes; on failure it stays open so the user can try again.
            if (result) {
                Intent jimmy = new Intent();
                jimmy.putExtra("TrimmedPath", TrimmedFile);
                setResult(RESULT_OK, jimmy);
                VideoEditor.this.finish();
            } else {
                Toast.makeText(VideoEditor.this,
                        "Video trimming failed.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
