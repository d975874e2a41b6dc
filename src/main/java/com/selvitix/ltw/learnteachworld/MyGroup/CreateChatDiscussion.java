/*
 * Lets the user create a chat discussion in a group. The group id and tab name come from intent
 * extras, and the user id comes from stored user data; all three are read once in init. Tapping
 * submit runs validate, which requires a non-empty title and a network connection before
 * SendDataToServer builds a ChatDiscussModel and posts it asynchronously. On success the server's
 * message is shown and DiscussionList is reopened with the group id and tab. A socket timeout
 * instead offers a retry dialog handled by mdialog_Retry.
 */
package com.selvitix.ltw.learnteachworld.MyGroup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selvitix.ltw.R;
import com.selvitix.ltw.retrofitService.modelClasses.ChatDiscussModel;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateChatDiscussion extends AppCompatActivity implements View.OnClickListener {
    EditText titleEdtx, descriptionEdtx;
    Button submitChatDiscuss;
    RelativeLayout mainLayout;
    ImageView backCreateChat;
    /**
     * groupId and currentTabName are passed back unchanged to DiscussionList after a successful
     * post, and userId is sent as the creator.
     */
    String groupId = "", userId = "", currentTabName = "";

    Intent intent;
    /**
     * Holds the loader shown while the request runs, so the callbacks can dismiss it before
     * showing messages or navigating.
     */
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_chat_discussion);
        init();
    }

    private void init() {
        titleEdtx = findViewById(R.id.title_edtx);
        descriptionEdtx = findViewById(R.id.description_edtx_chat_discuss);
        submitChatDiscuss = findViewById(R.id.submit_chat_discuss);
        mainLayout = findViewById(R.id.main_layout_chat_discussion);
        backCreateChat = findViewById(R.id.back_create_chat_discuss);
        intent = getIntent();
        // If an extra is missing, getStringExtra returns null and replaces the empty-string
        // default.
        groupId = intent.getStringExtra("GroupId");
        currentTabName = intent.getStringExtra("currentTab");
        userId = MyUtility.gimmeUserDataFromSharedPref(CreateChatDiscussion.this).getControlsData().getLsv_userdetails().getUserID();
        backCreateChat.setOnClickListener(this);
        submitChatDiscuss.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_chat_discuss:
                validate();
                break;
            case R.id.back_create_chat_discuss:
                finish();
                break;
        }
    }

    /**
     * Only the title is required, so the description may be left blank.
     */
    private void validate() {
        boolean isValid = true;
        if (titleEdtx.getText().toString().isEmpty()) {
            titleEdtx.setError("Enter Title of the chat");
            titleEdtx.requestFocus();
            isValid = false;
        }

        if (isValid) {
            if (MyUtility.isNetworkAvailable(CreateChatDiscussion.this)) {
                SendDataToServer();
            } else {
                // When offline no request is made, and only the snackbar is shown.
                MyUtility.gimmeSnackBarWithAction(mainLayout, getString(R.string.no_internet));
            }
        }
    }

    private void SendDataToServer() {
        ChatDiscussModel chatDiscuss = new ChatDiscussModel();
        chatDiscuss.setCreatedBy(userId);
        // An empty description is sent explicitly as an empty string; otherwise the trimmed text
        // is sent.
        if (descriptionEdtx.getText().toString().isEmpty()) {
            chatDiscuss.setDescription("");
        } else {
            chatDiscuss.setDescription(descriptionEdtx.getText().toString().trim());
        }
        chatDiscuss.setDiscussionTitle(titleEdtx.getText().toString().trim());
        chatDiscuss.setGroupID(groupId);
        progressDialog = MyUtility.showLoader(CreateChatDiscussion.this);
        // The first argument is the content type passed to the service method; enqueue runs the
        // request off the main thread and Retrofit delivers the callbacks back on it.
        Call<ResponseBody> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class).createChatDiscuss("application/json", chatDiscuss);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    progressDialog.dismiss();
                    try {
                        // The body can be read only once, so string() is called a single time and
                        // the server's message is toasted even on success.
                        MyUtility.gimmeToastMessage(CreateChatDiscussion.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.body()).string()));
                        Intent intent = new Intent(CreateChatDiscussion.this, DiscussionList.class);
                        intent.putExtra("FromWhere", "CreateChat");
                        intent.putExtra("DiscussionId", groupId);
                        intent.putExtra("currentTab", currentTabName);
                        // With CLEAR_TOP, an existing DiscussionList in the back stack has the
                        // activities above it cleared, including this one, so the refreshed list
                        // is not stacked twice.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(CreateChatDiscussion.this, e.toString(), Toast.LENGTH_LONG).show();
                    }

                } else if (response.errorBody() != null) {
                    progressDialog.dismiss();
                    try {
                        // On 401 the request is sent again
                        if (response.code() == 401) {
                            SendDataToServer();
                        } else {
                            MyUtility.gimmeToastMessage(CreateChatDiscussion.this, MyUtility.giveErrorMessage(Objects.requireNonNull(response.errorBody()).string()));

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                // Timeouts are recognised by the exception class name appearing in the throwable's
                // text.
                if (t.toString().contains("java.net.SocketTimeoutException")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CreateChatDiscussion.this);
                    builder.setTitle("Oops,Somethimg Went Wrong!! please Retry");
                    builder.setPositiveButton("Yes", mdialog_Retry)
                            .setNegativeButton("No", mdialog_Retry).show();
                } else {
                    Toast.makeText(CreateChatDiscussion.this, t.toString(), Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Both dialog buttons share this listener; the positive button resends using the current field
     * values, because SendDataToServer reads the fields again.
     */
    DialogInterface.OnClickListener mdialog_Retry = (dialog, which) -> {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                SendDataToServer();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    };

}
