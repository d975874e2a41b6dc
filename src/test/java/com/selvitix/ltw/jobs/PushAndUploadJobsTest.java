/*
 * Robolectric tests that cover three paths: device registration with the notification hub at
 * sign-in, turning pushed message bundles into notifications, and uploading files to blob storage.
 * The push tests sign in through the real login form first. Sign-in starts the registration
 * service, which the test then runs by hand, and the tags it stored are read back from shared
 * preferences. Push bundles go through NotificationsManager.deliver, and the test unwraps the
 * content intent of the notification that was posted. The upload tests write files into the app
 * cache directory, run an upload job and wait for it, then read the blob back through an account
 * parsed from the "ltw.blob.connection" system property.
 */
package com.selvitix.ltw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.microsoft.windowsazure.notifications.NotificationsManager;
import com.selvitix.ltw.AppTest;
import com.selvitix.ltw.R;
import com.selvitix.ltw.azureNotification.RegistrationIntentService;
import com.selvitix.ltw.generalClasses.LoginActivity;
import com.selvitix.ltw.learnteachworld.AnswersList;
import com.selvitix.ltw.learnteachworld.Notifications.NotificationListActivity;
import com.selvitix.ltw.retrofitService.modelClasses.Image_Video_Model;
import com.selvitix.ltw.utility.Bid2BringBlobUploads;
import com.selvitix.ltw.utility.BlobUploads;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

public class PushAndUploadJobsTest extends AppTest {

    /**
     * Registers the account with password "secret12" and person type "1", then types the same
     * credentials into LoginActivity and taps sign-in. It returns the user id from the
     * registration reply, not from the login.
     */
    private static String signIn(String email) {
        String userId = registerUser(email, "secret12", "1").get("UserID").getAsString();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.emailid_login)).setText(email);
        ((EditText) login.findViewById(R.id.password_login)).setText("secret12");
        login.findViewById(R.id.signin_btn).performClick();
        // Later steps need what the login leaves behind, such as the started registration service
        // and the saved user, so the helper does not return until the login screen is finishing.
        waitFor(login::isFinishing);
        return userId;
    }

    @Test
    public void signInRegistersThisDeviceWithTheHubUnderTheUsersTags() {
        String userId = signIn("push.reg@school.org");
        Application app = RuntimeEnvironment.getApplication();
        // The sign-in only queues the service start. Robolectric does not run it, so the intent is
        // taken from the application shadow, its target class is checked, and it is handled by
        // hand.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).handleIntent();

        String registrationId = app.getSharedPreferences("LTWNotificationHub", Context.MODE_PRIVATE).getString("registrationID", null);
        String tags = app.getSharedPreferences("NotificationHub-LTWNotificationHub", Context.MODE_PRIVATE).getString("tags." + registrationId, null);
        assertEquals(userId + ",push.reg@school.org", tags);
    }

    @Test
    public void pushedAnswerMessageShowsNotificationThatOpensTheQuestion() {
        signIn("push.msg@school.org");
        Bundle message = new Bundle();
        message.putString("message", "Your question has a new answer");
        // Type "4" with a QuestionID must route the tap to AnswersList. The app reads the id under
        // the differently cased extra key "QuestionId", which the assertion below checks.
        message.putString("NotificationType", "4");
        message.putString("QuestionID", "42");
        Intent tap = tapOnNotificationOf(message, "Your question has a new answer");
        assertEquals(AnswersList.class.getName(), tap.getComponent().getClassName());
        assertEquals("42", tap.getStringExtra("QuestionId"));
    }

    @Test
    public void pushWithoutATypeShowsNotificationThatOpensTheNotificationList() {
        signIn("push.plain@school.org");
        Bundle message = new Bundle();
        message.putString("message", "You have a new notification");
        // With no NotificationType in the bundle, the tap falls through to
        // NotificationListActivity.
        Intent tap = tapOnNotificationOf(message, "You have a new notification");
        assertEquals(NotificationListActivity.class.getName(), tap.getComponent().getClassName());
    }

    /** Delivers the push, checks its notification shows that text, and gives what a tap opens. */
    private static Intent tapOnNotificationOf(Bundle message, String text) {
        // deliver must return true, meaning the bundle was accepted. The notification checked is
        // the first one the shadow manager recorded.
        assertTrue(NotificationsManager.deliver(RuntimeEnvironment.getApplication(), message));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(text, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent unwraps the PendingIntent, so the test can check the target and extras
        // without launching anything.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    private static File fileWith(String text) throws Exception {
        // A random UUID name keeps files from different tests apart. The blob name is then the
        // same as the file name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), UUID.randomUUID() + ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    private static CloudBlockBlob blob(String container, String name) throws Exception {
        // Builds a reference to the blob only. The storage service is contacted only by later
        // calls such as exists and downloadText.
        return CloudStorageAccount.parse(System.getProperty("ltw.blob.connection")).createCloudBlobClient()
                .getContainerReference(container).getBlockBlobReference(name);
    }

    @Test
    public void attachedDocumentIsFoundInItsContainer() throws Exception {
        File doc = fileWith("notes for the group");
        Image_Video_Model item = new Image_Video_Model();
        item.setType(Image_Video_Model.TYPE_DOC);
        item.setFilename(doc.getName());
        item.setFilepath(doc.getAbsolutePath());
        // Calling get() on what execute returns blocks until the upload job finishes, so the blob
        // read just after sees the stored content.
        new BlobUploads(Collections.singletonList(item)).execute().get();

        // A TYPE_DOC item is expected in the "documents" container, under its plain file name.
        CloudBlockBlob stored = blob("documents", doc.getName());
        assertTrue(stored.exists());
        assertEquals("notes for the group", stored.downloadText());
    }

    @Test
    public void inlineImageIsStoredUnderTheLastSegmentOfItsUrl() throws Exception {
        File image = fileWith("pretend picture");
        // The blob name must come from the URL's last path segment, "md-" plus the file name,
        // because the local path's own name lacks that prefix. The path and URL lists are paired
        // by index.
        String name = "md-" + image.getName();
        new Bid2BringBlobUploads(new ArrayList<>(Collections.singletonList(image.getAbsolutePath())),
                new ArrayList<>(Collections.singletonList("https://media-store.example/actualimages/" + name))).execute().get();

        // The container checked, "actualimages", is the URL path segment just before the blob
        // name.
        assertEquals("pretend picture", blob("actualimages", name).downloadText());
    }
}
