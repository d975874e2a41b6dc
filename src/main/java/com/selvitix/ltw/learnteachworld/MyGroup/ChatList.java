/*
 * Shows one group discussion and sends new messages to it. onCreate wires the views, then loadChat
 * asks the server for messages 1 to count; each reply replaces jArray_Chats and is handed to
 * DiscussionChatAdapter. count is the shared window size: a pull-to-refresh grows it by a page,
 * and a successful send grows it by one. Picked files are copied into app storage by
 * copyToLocalFile and wrapped by fileToUpload, which fixes their blob URL in advance; they wait in
 * attachments until sendMessage uploads them kind by kind through uploadThen and then posts the
 * message. The gallery dialog loads each media kind separately and opens the matching viewer.
 */
package com.selvitix.ltw.learnteachworld.MyGroup;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.selvitix.ltw.R;
import com.selvitix.ltw.generalClasses.OpenDocumentActivity;
import com.selvitix.ltw.learnteachworld.adapter.DiscussionChatAdapter;
import com.selvitix.ltw.retrofitService.modelClasses.Image_Video_Model;
import com.selvitix.ltw.retrofitService.modelClasses.SendChatModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.BlobUploads;
import com.selvitix.ltw.utility.MyUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The messages of one group discussion, opened from DiscussionList with "DiscussId" and
 * "DiscussionName". Messages are shown by DiscussionChatAdapter (own messages on one side, others'
 * on the other, long press to delete one's own). A message is text plus up to five images, videos
 * and documents; files are uploaded to blob storage first and the message then carries their URLs.
 * Pulling down loads earlier messages, and the gallery button lists every image, video or document
 * shared in the discussion.
 */
public class ChatList extends AppCompatActivity implements View.OnClickListener, IRemoveFile {

    /**
     * Request codes shared by the pickers, the permission prompt and the trim screen.
     * onActivityResult and onRequestPermissionsResult switch on these values, so they must stay
     * distinct. The public ones go with the public static startPicker, which takes any Activity.
     */
    private static final int PICK_IMAGES = 31;
    public static final int PICK_VIDEO = 32;
    private static final int TRIM_VIDEO = 33;
    public static final int PICK_DOCUMENTS = 34;
    private static final int STORAGE_PERMISSION = 35;

    /**
     * Messages are fetched from index 1; every pull for earlier messages asks for this many more.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The chat row has five slots for each kind of attachment.
     */
    private static final int MAX_FILES_PER_TYPE = 5;

    /**
     * Gallery media types of LoadDiscussionMedia.
     */
    private static final int MEDIA_IMAGES = 1;
    /**
     * These values are sent as mediaType to getDiscussionGallery, and GalleryAdapter and openMedia
     * switch on them to choose the thumbnail and the viewer.
     */
    private static final int MEDIA_VIDEOS = 2;
    private static final int MEDIA_DOCUMENTS = 3;

    /**
     * Every blob URL built in this class is this base, a container name, a slash and the file
     * name; for example, a video named clip.mp4 becomes BLOB_BASE_URL + "videos/clip.mp4".
     */
    private static final String BLOB_BASE_URL = MyUtility.BLOB_URL + "/";

    RelativeLayout mainLayout;
    ImageView back, gallery, attach, send;
    TextView title, noMessages;
    EditText messageEdtx;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView chatRecyclerView, attachmentsRecyclerView;
    Dialog progressDialog;

    DiscussionChatAdapter chatAdapter;
    AttachmentAdapter attachmentAdapter;
    /**
     * Each load replaces this array with the server's reply rather than appending to it. The
     * adapter is given the new reference through updateList.
     */
    JsonArray jArray_Chats = new JsonArray();

    String discussionId = "", discussionName = "", userId = "";
    /**
     * Each loadChat call asks for messages 1 to count, so the first load fetches PAGE_SIZE
     * messages and later loads fetch the whole, larger window again.
     */
    int count = PAGE_SIZE;
    /**
     * isSending is set from the first tap until the upload or post finishes, so a second tap on
     * send cannot start a duplicate message.
     */
    boolean isSending = false;
    /**
     * Files picked for the next message, images, videos and documents mixed, in the order picked.
     */
    final ArrayList<Image_Video_Model> attachments = new ArrayList<>();
    /**
     * The attachment kind to pick once storage permission is granted.
     */
    private int pendingPick = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        init();
        // Without network nothing loads and only the snackbar shows; a later pull-to-refresh
        // checks the network again.
        if (MyUtility.isNetworkAvailable(this)) {
            loadChat(true);
        } else {
            MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
        }
    }

    private void init() {
        mainLayout = findViewById(R.id.chat_list_main_layout);
        back = findViewById(R.id.back_chat_list);
        title = findViewById(R.id.chat_list_title);
        gallery = findViewById(R.id.gallery_chat_list);
        swipeRefreshLayout = findViewById(R.id.chat_swipe_refresh);
        chatRecyclerView = findViewById(R.id.chat_recycler_view);
        noMessages = findViewById(R.id.chat_no_messages);
        attachmentsRecyclerView = findViewById(R.id.chat_attachments_recycler);
        attach = findViewById(R.id.attach_chat_list);
        messageEdtx = findViewById(R.id.chat_message_edtx);
        send = findViewById(R.id.send_chat_message);

        Intent intent = getIntent();
        discussionId = intent.getStringExtra("DiscussId");
        discussionName = intent.getStringExtra("DiscussionName");
        if (discussionName != null) {
            title.setText(discussionName);
        }
        // userId is read once here and is sent with every postMessage call.
        userId = MyUtility.gimmeUserDataFromSharedPref(this).getControlsData().getLsv_userdetails().getUserID();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The newest message sits at the bottom, next to the input.
        layoutManager.setStackFromEnd(true);
        chatRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the empty array; loadChat hands it each new array through
        // updateList.
        chatAdapter = new DiscussionChatAdapter(this, jArray_Chats);
        chatRecyclerView.setAdapter(chatAdapter);

        // The strip of pending attachments scrolls sideways and stays hidden until the first file
        // is added.
        attachmentsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        attachmentAdapter = new AttachmentAdapter();
        attachmentsRecyclerView.setAdapter(attachmentAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (MyUtility.isNetworkAvailable(ChatList.this)) {
                    // A pull asks for one page more than is shown. With 20 messages on screen,
                    // count becomes 40 and loadChat requests messages 1 to 40.
                    count = jArray_Chats.size() + PAGE_SIZE;
                    loadChat(false);
                } else {
                    // The refresh indicator has to be stopped by hand here, because no load will
                    // stop it.
                    swipeRefreshLayout.setRefreshing(false);
                    MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
                }
            }
        });

        back.setOnClickListener(this);
        gallery.setOnClickListener(this);
        attach.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_chat_list:
                finish();
                break;
            case R.id.gallery_chat_list:
                showGallery();
                break;
            case R.id.attach_chat_list:
                showAttachOptions();
                break;
            case R.id.send_chat_message:
                sendMessage();
                break;
        }
    }

    /**
     * Fetches the latest "count" messages. With scrollToEnd the list jumps to the newest message;
     * a pull for earlier messages keeps the reader near the top instead.
     */
    private void loadChat(final boolean scrollToEnd) {
        // The blocking loader is shown only for the very first load. Pulls use the swipe indicator
        // instead. After a send the list is usually not empty, so no second loader replaces the
        // one the send dismissed.
        if (scrollToEnd && jArray_Chats.size() == 0) {
            progressDialog = MyUtility.showLoader(this);
        }
        Call<JsonObject> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class)
                .get_discussion_chat_list("application/json", discussionId, 1, count);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Both indicators are cleared whichever one started this load, so neither is left
                // spinning.
                dismissLoader();
                swipeRefreshLayout.setRefreshing(false);
                if (response.body() != null) {
                    JsonArray messages = readMessages(response.body());
                    // Both values must be computed before jArray_Chats is replaced. On a pull, a
                    // reply no longer than the current list means nothing older exists. For
                    // example, with 20 shown and a window of 40, a reply of 20 gives noEarlier
                    // true and added 0, while a reply of 35 gives added 15.
                    boolean noEarlier = !scrollToEnd && messages.size() <= jArray_Chats.size();
                    int added = messages.size() - jArray_Chats.size();
                    jArray_Chats = messages;
                    chatAdapter.updateList(ChatList.this, jArray_Chats);
                    noMessages.setVisibility(jArray_Chats.size() == 0 ? View.VISIBLE : View.GONE);
                    if (scrollToEnd && jArray_Chats.size() > 0) {
                        chatRecyclerView.scrollToPosition(jArray_Chats.size() - 1);
                    } else if (!scrollToEnd && added > 0) {
                        // Positions 0 to added - 1 now hold the newly loaded earlier messages.
                        // Scrolling to the last of them keeps the reader next to where the
                        // previous list began, instead of jumping to the top or the bottom.
                        chatRecyclerView.scrollToPosition(added - 1);
                    }
                    if (noEarlier) {
                        MyUtility.gimmeToastMessage(ChatList.this, "No earlier messages");
                    }
                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(ChatList.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                dismissLoader();
                swipeRefreshLayout.setRefreshing(false);
                // A timeout is recognised from the throwable's text. Retrying calls loadChat with
                // the same mode and the same count, so the same window is requested again.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChatList.this);
                    builder.setTitle("Oops, something went wrong!! Please retry");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadChat(scrollToEnd);
                        }
                    }).setNegativeButton("No", null).show();
                } else {
                    // Any other failure shows the raw throwable text.
                    Toast.makeText(ChatList.this, t.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The messages of a LoadDiscussionMessage reply: ControlsData.lsv_messages, or an empty array
     * when the discussion has none.
     */
    static JsonArray readMessages(JsonObject body) {
        // A missing or wrongly typed ControlsData or lsv_messages gives an empty array instead of
        // an exception. The screen then shows the no-messages label. For example,
        // {"ControlsData":{}} yields size 0.
        JsonElement controlsData = body.get("ControlsData");
        if (controlsData != null && controlsData.isJsonObject()) {
            JsonElement messages = controlsData.getAsJsonObject().get("lsv_messages");
            if (messages != null && messages.isJsonArray()) {
                return messages.getAsJsonArray();
            }
        }
        return new JsonArray();
    }

    /**
     * progressDialog is shared by the first load and by sends, so any callback can call this
     * without knowing which of them showed it.
     */
    private void dismissLoader() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // ---- sending ----

    /**
     * Uploads the picked files, one blob upload per kind, then posts the message with their URLs.
     * A message needs text or at least one file.
     */
    private void sendMessage() {
        if (isSending) {
            return;
        }
        // Whitespace-only text counts as empty, so it sends nothing unless a file is attached.
        final String text = messageEdtx.getText().toString().trim();
        if (text.isEmpty() && attachments.isEmpty()) {
            return;
        }
        if (!MyUtility.isNetworkAvailable(this)) {
            MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
            return;
        }
        isSending = true;
        send.setEnabled(false);
        // The loader stays up through every upload and the post. It is dismissed by postMessage's
        // callbacks or by the failed runnable below.
        progressDialog = MyUtility.showLoader(this);

        final SendChatModel model = new SendChatModel();
        model.setTextMessage(text);
        model.setDiscussionID(discussionId);
        // The URLs can be set before any upload, because fileToUpload already fixed each file's
        // blob URL from its container and name; the uploads only have to put the files at those
        // URLs.
        model.setImages(urlsOf(Image_Video_Model.TYPE_IMAGE));
        model.setVideos(urlsOf(Image_Video_Model.TYPE_VIDEO));
        model.setDocuments(urlsOf(Image_Video_Model.TYPE_DOC));

        // Only kinds that have files get an upload step, in the order images, videos, documents. A
        // text-only message therefore reaches postMessage through uploadThen's first check,
        // without starting any task.
        final List<List<Image_Video_Model>> uploads = new ArrayList<>();
        for (String type : new String[]{Image_Video_Model.TYPE_IMAGE, Image_Video_Model.TYPE_VIDEO, Image_Video_Model.TYPE_DOC}) {
            List<Image_Video_Model> files = filesOf(type);
            if (!files.isEmpty()) {
                uploads.add(files);
            }
        }
        uploadThen(uploads, 0, new Runnable() {
            @Override
            public void run() {
                postMessage(model);
            }
        }, new Runnable() {
            @Override
            public void run() {
                dismissLoader();
                isSending = false;
                send.setEnabled(true);
                // The picked files and text stay, so the message can be sent again.
                MyUtility.gimmeToastMessage(ChatList.this, "Upload failed, please retry");
            }
        });
    }

    /**
     * Uploads the lists one after another, since each upload task serves a single blob container,
     * and runs then after the last one, or failed, in place of the rest, once one does not go up.
     */
    public static void uploadThen(final List<List<Image_Video_Model>> uploads, final int next, final Runnable then, final Runnable failed) {
        // This check ends the recursion. An empty uploads list runs then at once.
        if (next >= uploads.size()) {
            then.run();
            return;
        }
        // Each step starts a new BlobUploads task on the thread pool. onPostExecute runs on the
        // main thread, as with any AsyncTask, so the next step and both runnables run there too.
        new BlobUploads(uploads.get(next)) {
            @Override
            protected void onPostExecute(Boolean uploaded) {
                if (uploaded) {
                    uploadThen(uploads, next + 1, then, failed);
                } else {
                    // The chain stops at the first failed list. Lists already uploaded are
                    // uploaded again when the user sends again, because sendMessage rebuilds the
                    // whole chain.
                    failed.run();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void postMessage(final SendChatModel model) {
        // userId goes with the message model, which holds the text, the discussion id and the
        // three URL lists.
        Call<ResponseBody> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class)
                .sendChatMessage("application/json", userId, model);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                dismissLoader();
                isSending = false;
                send.setEnabled(true);
                // Any reply with a body counts as sent. The text, the picked files and the strip
                // are cleared only then, so a failed post keeps them.
                if (response.body() != null) {
                    messageEdtx.setText("");
                    attachments.clear();
                    attachmentAdapter.notifyDataSetChanged();
                    attachmentsRecyclerView.setVisibility(View.GONE);
                    // The window grows by at least one so the new message fits. With 20 shown and
                    // count 20, count becomes 21. A window already larger after pulls is kept as
                    // it is.
                    count = Math.max(count, jArray_Chats.size() + 1);
                    loadChat(true);
                } else if (response.errorBody() != null) {
                    try {
                        MyUtility.gimmeToastMessage(ChatList.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                dismissLoader();
                isSending = false;
                send.setEnabled(true);
                // The picked files and text stay, so the message can be sent again.
                Toast.makeText(ChatList.this, t.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Keeps pick order within one kind; sendMessage and the per-kind limit both rely on it.
     */
    private List<Image_Video_Model> filesOf(String type) {
        List<Image_Video_Model> files = new ArrayList<>();
        for (Image_Video_Model file : attachments) {
            if (type.equals(file.getType())) {
                files.add(file);
            }
        }
        return files;
    }

    private ArrayList<String> urlsOf(String type) {
        ArrayList<String> urls = new ArrayList<>();
        for (Image_Video_Model file : filesOf(type)) {
            urls.add(file.getAzureUrl());
        }
        return urls;
    }

    // ---- picking files ----

    private void showAttachOptions() {
        // The order of the options must match the picks array below, because the tapped index
        // selects the request code.
        final String[] options = {"Images", "Video", "Documents"};
        new AlertDialog.Builder(this)
                .setTitle("Attach")
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int[] picks = {PICK_IMAGES, PICK_VIDEO, PICK_DOCUMENTS};
                        pickWithPermission(picks[which]);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void pickWithPermission(int pick) {
        String type = pick == PICK_IMAGES ? Image_Video_Model.TYPE_IMAGE
                : pick == PICK_VIDEO ? Image_Video_Model.TYPE_VIDEO : Image_Video_Model.TYPE_DOC;
        // The limit is checked before any permission prompt or picker. With five images already
        // queued, choosing Images shows the toast and opens nothing.
        if (filesOf(type).size() >= MAX_FILES_PER_TYPE) {
            MyUtility.gimmeToastMessage(this, "A message can carry at most " + MAX_FILES_PER_TYPE + " " + type.toLowerCase(Locale.US));
            return;
        }
        // The runtime prompt is needed only from API 23, when runtime permissions began, up to API
        // 32. Files returned by the content picker come with read access to their URIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The permission callback carries only the request code, so the chosen kind is kept
            // here until the answer comes back.
            pendingPick = pick;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
            return;
        }
        startPicker(this, pick);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION) {
            // An empty grantResults means the prompt was interrupted; it is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPicker(this, pendingPick);
            } else {
                MyUtility.gimmeSnackBarForPermission(this, mainLayout, getString(R.string.permission_denied));
            }
        }
    }

    /**
     * The pick value doubles as the request code, so onActivityResult receives the same constant.
     * Any value other than images or video opens the document chooser.
     */
    public static void startPicker(Activity activity, int pick) {
        Intent intent;
        switch (pick) {
            case PICK_IMAGES:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                break;
            case PICK_VIDEO:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Video allows a single pick, because each video goes through the trim screen one
                // at a time.
                intent.setType("video/*");
                break;
            default:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                // The wildcard type, together with EXTRA_MIME_TYPES, lets the picker offer only
                // PDF, Word, PowerPoint, Excel and plain-text files.
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/vnd.ms-powerpoint",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "application/vnd.ms-excel",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/plain"});
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                break;
        }
        // CATEGORY_OPENABLE limits the results to content that can be opened as a stream, which
        // copyToLocalFile needs in order to read it.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "Select"), pick);
        } catch (android.content.ActivityNotFoundException e) {
            MyUtility.gimmeToastMessage(activity, "No app found to pick the file");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result leaves the queued files unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case PICK_IMAGES:
                // The limit is checked for each file. Picking seven images with none queued adds
                // five and shows the toast for each of the other two.
                for (Uri uri : pickedUris(data)) {
                    addFile(uri, Image_Video_Model.TYPE_IMAGE);
                }
                break;
            case PICK_DOCUMENTS:
                for (Uri uri : pickedUris(data)) {
                    addFile(uri, Image_Video_Model.TYPE_DOC);
                }
                break;
            case PICK_VIDEO:
                if (data.getData() != null) {
                    trimVideo(data.getData());
                }
                break;
            case TRIM_VIDEO:
                // VideoEditor returns the path of the trimmed file. A missing extra means nothing
                // is added.
                String trimmedPath = data.getStringExtra("TrimmedPath");
                if (trimmedPath != null) {
                    addLocalFile(new File(trimmedPath), Image_Video_Model.TYPE_VIDEO);
                }
                break;
        }
    }

    /**
     * A multi-select result arrives as ClipData and a single pick as getData. When ClipData is
     * present, getData is not read. A result with neither gives an empty list.
     */
    public static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * A picked video is copied into the app's files and opened in VideoEditor to choose the part to
     * send; the trimmed file comes back in "TrimmedPath".
     */
    private void trimVideo(Uri uri) {
        // The copy gives the metadata reader and VideoEditor a real file path instead of a content
        // URI.
        File copy = copyToLocalFile(this, uri, Image_Video_Model.TYPE_VIDEO);
        if (copy == null) {
            MyUtility.gimmeToastMessage(this, "Failed to load");
            return;
        }
        int seconds = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(copy.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                // The duration is in milliseconds and is cut down to whole seconds. 1999 ms gives
                // 1, while 999 ms gives 0, which skips the editor below.
                seconds = (int) (Long.parseLong(duration) / 1000);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // release runs in finally so the retriever is freed even when reading the duration
                // failed.
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
        if (seconds <= 0) {
            // Too short to trim: sent as it is.
            addLocalFile(copy, Image_Video_Model.TYPE_VIDEO);
            return;
        }
        Intent intent = new Intent(this, VideoEditor.class);
        intent.putExtra("videopath", copy.getAbsolutePath());
        intent.putExtra("Video_inSecond", seconds);
        startActivityForResult(intent, TRIM_VIDEO);
    }

    private void addFile(Uri uri, String type) {
        // The same per-kind limit as pickWithPermission, repeated here because a multi-select can
        // bring more files than the remaining slots.
        if (filesOf(type).size() >= MAX_FILES_PER_TYPE) {
            MyUtility.gimmeToastMessage(this, "A message can carry at most " + MAX_FILES_PER_TYPE + " " + type.toLowerCase(Locale.US));
            return;
        }
        File copy = copyToLocalFile(this, uri, type);
        if (copy == null) {
            MyUtility.gimmeToastMessage(this, "Failed to load");
            return;
        }
        addLocalFile(copy, type);
    }

    /**
     * Queues a local file for the next message under its blob name and URL.
     */
    private void addLocalFile(File file, String type) {
        attachments.add(fileToUpload(file, type));
        attachmentAdapter.notifyDataSetChanged();
        attachmentsRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * A local file to upload, under its blob name and URL. A video also gets a JPEG thumbnail named
     * after it (clip.mp4 gives clip.jpg), which is the name the chat rows load the thumbnail by.
     */
    public static Image_Video_Model fileToUpload(File file, String type) {
        Image_Video_Model model = new Image_Video_Model();
        model.setType(type);
        model.setFilename(file.getName());
        model.setFilepath(file.getAbsolutePath());
        // The URL is built before the file is uploaded. For example, a document named report.pdf
        // gets BLOB_BASE_URL + "documents/report.pdf".
        model.setAzureUrl(BLOB_BASE_URL + containerOf(type) + "/" + file.getName());

        Bitmap preview = null;
        if (Image_Video_Model.TYPE_IMAGE.equals(type)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 8 decodes at one eighth of the width and height, which is enough for
            // the small preview in the strip.
            options.inSampleSize = 8;
            preview = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } else if (Image_Video_Model.TYPE_VIDEO.equals(type) || Image_Video_Model.TYPE_TUTOR_VIDEO.equals(type)) {
            // Only videos and tutor videos get a thumbnail. Documents get no bitmap, so the strip
            // shows an icon for them.
            preview = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
            if (preview != null) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                // The check dot > 0 keeps a name that starts with a dot whole. "clip.mp4" gives
                // "clip.jpg", but ".mp4" gives ".mp4.jpg".
                String thumbName = (dot > 0 ? name.substring(0, dot) : name) + ".jpg";
                // The thumbnail is written next to the video, and its URL uses the same base name
                // that GalleryAdapter builds for video thumbnails.
                File thumbFile = new File(file.getParentFile(), thumbName);
                try (OutputStream out = new FileOutputStream(thumbFile)) {
                    preview.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    model.setThumbnail_filename(thumbName);
                    model.setThumbnail_path(thumbFile.getAbsolutePath());
                    model.setThumbnail_azureUrl(BLOB_BASE_URL + "thumbnails/" + thumbName);
                } catch (IOException e) {
                    // When the JPEG cannot be written, the thumbnail fields stay unset but the
                    // bitmap is still used as the preview.
                    e.printStackTrace();
                }
            }
        }
        model.setBmp(preview);
        return model;
    }

    /**
     * Blob container of each kind, as BlobUploads uses them.
     */
    private static String containerOf(String type) {
        // Images and any kind not listed go to "actualimages". GalleryAdapter's thumbnail URL
        // depends on that segment.
        switch (type) {
            case Image_Video_Model.TYPE_VIDEO:
                return "videos";
            case Image_Video_Model.TYPE_DOC:
                return "documents";
            case Image_Video_Model.TYPE_TUTOR_VIDEO:
                return "tutorvideos";
            case Image_Video_Model.TYPE_DOC_RESUME:
                return "tutorresume";
            default:
                return "actualimages";
        }
    }

    /**
     * Copies picked content into the app's external files, under a unique name that keeps the
     * file's extension. Returns null when the content cannot be read.
     */
    public static File copyToLocalFile(Context context, Uri uri, String type) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        if (extension == null) {
            // Fallback when the MIME type gives no extension: use the extension of the last path
            // segment, or a default by kind. "doc.pdf" gives "pdf"; a segment with no dot gives
            // "mp4", "jpg" or "bin".
            String path = uri.getLastPathSegment();
            int dot = path != null ? path.lastIndexOf('.') : -1;
            extension = dot >= 0 ? path.substring(dot + 1) : (Image_Video_Model.TYPE_VIDEO.equals(type) ? "mp4"
                    : Image_Video_Model.TYPE_IMAGE.equals(type) ? "jpg" : "bin");
        }
        File directory = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // internal files directory is used instead.
        if (directory == null) {
            directory = context.getFilesDir();
        }
        directory = new File(directory, "chat");
        if (!directory.exists() && !directory.mkdirs()) {
            // Returning null here makes callers show "Failed to load" and queue nothing.
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // The time to the second plus the last digits of nanoTime keep names apart when several
        // files are copied in the same second. The name starts with CHAT_ and ends with the
        // extension found above.
        File file = new File(directory, "CHAT_" + timeStamp + "_" + System.nanoTime() % 100000 + "." + extension);
        // Try-with-resources closes both streams on every path, including the early returns.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Drops a picked file from the next message.
     */
    @Override
    public void removeFile(int position) {
        // getAdapterPosition gives -1 for a row that is no longer bound, so a stale tap is ignored
        // by this bounds check.
        if (position >= 0 && position < attachments.size()) {
            attachments.remove(position);
            attachmentAdapter.notifyDataSetChanged();
            if (attachments.isEmpty()) {
                attachmentsRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The strip of files picked for the next message; tapping the cross on one removes it.
     */
    class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentHolder> {

        @NonNull
        @Override
        public AttachmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // 64 dp is converted to pixels with the screen density; at density 2.0 a cell is 128
            // px square. The margins are raw pixels.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            FrameLayout frame = new FrameLayout(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.setMargins(8, 8, 8, 8);
            frame.setLayoutParams(params);

            ImageView preview = new ImageView(context);
            preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            preview.setBackgroundColor(0xFFEEEEEE);
            frame.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            TextView name = new TextView(context);
            name.setTextSize(10);
            name.setTextColor(0xFF212121);
            name.setMaxLines(2);
            name.setGravity(Gravity.CENTER);
            frame.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

            // The remove control is a text glyph placed at the top-end corner over the preview.
            TextView remove = new TextView(context);
            remove.setText("\u2715");
            remove.setTextColor(0xFFFFFFFF);
            remove.setBackgroundColor(0xAA000000);
            remove.setPadding(10, 2, 10, 2);
            frame.addView(remove, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

            return new AttachmentHolder(frame, preview, name, remove);
        }

        @Override
        public void onBindViewHolder(@NonNull final AttachmentHolder holder, int position) {
            Image_Video_Model file = attachments.get(position);
            // Images, and videos with a thumbnail, show their bitmap, and videos also get the
            // "Video" label. Without a bitmap, documents show the document icon and anything else
            // the image placeholder, each with the file name.
            if (file.getBmp() != null) {
                holder.preview.setImageBitmap(file.getBmp());
                holder.name.setVisibility(Image_Video_Model.TYPE_VIDEO.equals(file.getType()) ? View.VISIBLE : View.GONE);
                holder.name.setText("Video");
            } else {
                holder.preview.setImageResource(Image_Video_Model.TYPE_DOC.equals(file.getType()) ? R.drawable.doc_blue : R.drawable.imge_backgroud);
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(file.getFilename());
            }
            holder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the cross is tapped, not when the row is bound, so
                    // the right file goes even after earlier removals.
                    removeFile(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return attachments.size();
        }

        class AttachmentHolder extends RecyclerView.ViewHolder {
            ImageView preview;
            TextView name, remove;

            AttachmentHolder(View itemView, ImageView preview, TextView name, TextView remove) {
                super(itemView);
                this.preview = preview;
                this.name = name;
                this.remove = remove;
            }
        }
    }

    // ---- gallery ----

    /**
     * Lists the media shared in this discussion, one kind at a time. Tapping an image opens the
     * image viewer on the whole list, a video the player and a document the document viewer.
     */
    private void showGallery() {
        if (!MyUtility.isNetworkAvailable(this)) {
            MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.chat_gallery_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final TextView imagesTab = dialog.findViewById(R.id.gallery_images_tab);
        final TextView videosTab = dialog.findViewById(R.id.gallery_videos_tab);
        final TextView docsTab = dialog.findViewById(R.id.gallery_docs_tab);
        final ProgressBar progressBar = dialog.findViewById(R.id.gallery_progress);
        final TextView empty = dialog.findViewById(R.id.gallery_empty);
        final RecyclerView recyclerView = dialog.findViewById(R.id.gallery_recycler);
        TextView close = dialog.findViewById(R.id.gallery_close);
        // Three columns; each cell fills its column width.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // tabs and mediaTypes are parallel arrays, so tab i loads mediaTypes[i].
        final TextView[] tabs = {imagesTab, videosTab, docsTab};
        final int[] mediaTypes = {MEDIA_IMAGES, MEDIA_VIDEOS, MEDIA_DOCUMENTS};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < tabs.length; j++) {
                        // The tapped tab gets one text color and the other two another, marking
                        // the kind on display.
                        tabs[j].setTextColor(j == index ? 0xFF1E88E5 : 0xFF757575);
                    }
                    loadGallery(mediaTypes[index], progressBar, empty, recyclerView);
                }
            });
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Clicking the images tab in code runs the same path as a tap: it marks that tab and loads
        // the images.
        imagesTab.performClick();
    }

    private void loadGallery(final int mediaType, final ProgressBar progressBar, final TextView empty, final RecyclerView recyclerView) {
        progressBar.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        // Removing the adapter clears the previous tab's cells while the new kind loads.
        recyclerView.setAdapter(null);
        Call<JsonObject> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class)
                .getDiscussionGallery(discussionId, mediaType);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                progressBar.setVisibility(View.GONE);
                // A reply without a body is shown as an empty gallery, not as an error.
                JsonArray media = response.body() != null ? readMedia(response.body()) : new JsonArray();
                empty.setVisibility(media.size() == 0 ? View.VISIBLE : View.GONE);
                recyclerView.setAdapter(new GalleryAdapter(media, mediaType));
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                Toast.makeText(ChatList.this, t.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The URLs of a LoadDiscussionMedia reply: ControlsData.lsv_media, an array of URL strings.
     */
    static JsonArray readMedia(JsonObject body) {
        // Only primitive entries are kept. ["a.jpg", {}, null] gives ["a.jpg"], so GalleryAdapter
        // can call getAsString on every element.
        JsonArray urls = new JsonArray();
        JsonElement controlsData = body.get("ControlsData");
        if (controlsData != null && controlsData.isJsonObject()) {
            JsonElement media = controlsData.getAsJsonObject().get("lsv_media");
            if (media != null && media.isJsonArray()) {
                for (JsonElement element : media.getAsJsonArray()) {
                    if (element.isJsonPrimitive()) {
                        urls.add(element.getAsString());
                    }
                }
            }
        }
        return urls;
    }

    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryHolder> {
        final JsonArray media;
        final int mediaType;

        GalleryAdapter(JsonArray media, int mediaType) {
            this.media = media;
            this.mediaType = mediaType;
        }

        @NonNull
        @Override
        public GalleryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // Each thumbnail is 96 dp high and as wide as its grid column.
            int size = (int) (96 * context.getResources().getDisplayMetrics().density);
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(6, 6, 6, 6);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(thumb, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));

            TextView name = new TextView(context);
            name.setTextSize(11);
            name.setTextColor(0xFF212121);
            name.setMaxLines(2);
            name.setGravity(Gravity.CENTER);
            cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new GalleryHolder(cell, thumb, name);
        }

        @Override
        public void onBindViewHolder(@NonNull final GalleryHolder holder, int position) {
            final String url = media.get(position).getAsString();
            // The name is the text after the last slash. A URL without a slash gives lastIndexOf
            // -1, so the whole string is used.
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            switch (mediaType) {
                case MEDIA_IMAGES:
                    holder.name.setVisibility(View.GONE);
                    // The small thumbnail URL is derived from the image URL:
                    // ".../actualimages/a.jpg" becomes ".../thumbnails/sm-a.jpg". A URL without
                    // "/actualimages/" loads the image itself.
                    Picasso.get().load(url.replace("/actualimages/", "/thumbnails/sm-"))
                            .placeholder(R.drawable.imge_backgroud).error(R.drawable.imge_backgroud)
                            .fit().centerCrop().into(holder.thumb);
                    break;
                case MEDIA_VIDEOS:
                    holder.name.setVisibility(View.GONE);
                    int dot = fileName.lastIndexOf('.');
                    // Rebuilds the name fileToUpload gives a video's thumbnail: "clip.mp4" gives
                    // BLOB_BASE_URL + "thumbnails/clip.jpg". When that fails to load, the
                    // play-button image shows instead.
                    String thumbUrl = BLOB_BASE_URL + "thumbnails/" + (dot > 0 ? fileName.substring(0, dot) : fileName) + ".jpg";
                    Picasso.get().load(thumbUrl).placeholder(R.drawable.playbutton).error(R.drawable.playbutton)
                            .fit().centerCrop().into(holder.thumb);
                    break;
                default:
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText(fileName);
                    holder.thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    holder.thumb.setImageResource(R.drawable.doc_blue);
                    break;
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at tap time; openMedia ignores -1 and other
                    // out-of-range values.
                    openMedia(media, mediaType, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return media.size();
        }

        class GalleryHolder extends RecyclerView.ViewHolder {
            ImageView thumb;
            TextView name;

            GalleryHolder(View itemView, ImageView thumb, TextView name) {
                super(itemView);
                this.thumb = thumb;
                this.name = name;
            }
        }
    }

    private void openMedia(JsonArray media, int mediaType, int position) {
        if (position < 0 || position >= media.size()) {
            return;
        }
        Intent intent;
        switch (mediaType) {
            case MEDIA_IMAGES:
                intent = new Intent(this, ImageViewerActivity.class);
                // The whole list goes to the viewer as a JSON array string, flagged as plain URL
                // strings, and position says which image to show first.
                intent.putExtra("imageList", media.toString());
                intent.putExtra("isURLImages", true);
                intent.putExtra("isStringArray", true);
                intent.putExtra("position", position);
                break;
            case MEDIA_VIDEOS:
                intent = new Intent(this, VideoPlayerExo.class);
                intent.putExtra("VideoUrl", media.get(position).getAsString());
                break;
            default:
                intent = new Intent(this, OpenDocumentActivity.class);
                intent.putExtra("DocUrl", media.get(position).getAsString());
                break;
        }
        startActivity(intent);
    }
}
