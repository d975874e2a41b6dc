/*
 * Turns each incoming hub push into a system notification whose tap target depends on the payload.
 * onReceive drops payloads with a null or empty "message"; otherwise createNotification maps the
 * "NotificationType" extra through parseType to a screen and its extras, broadcasts an in-process
 * refresh, makes sure the notification channel exists on Android O and later, and posts the
 * notification. Every post reuses one notification ID, so a newer push replaces the one still
 * showing.
 */
package com.selvitix.ltw.azureNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.microsoft.windowsazure.notifications.NotificationsHandler;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.AnswersList;
import com.selvitix.ltw.learnteachworld.MyClass.MyClasses;
import com.selvitix.ltw.learnteachworld.MyClass.TutorCreateClass;
import com.selvitix.ltw.learnteachworld.MyGroup.MyGroups;
import com.selvitix.ltw.learnteachworld.Notifications.NotificationListActivity;
import com.selvitix.ltw.learnteachworld.SideMenu.MyFollowers;

import java.util.Objects;

public class MyHandler extends NotificationsHandler {
    Bitmap bitmap;
    String imageUri = null;
    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;
    private static final int NOTIFICATION_ID = 1;
    private Context ctx;
    private static final String CHANNEL_ONE_ID = "com.selvitix.ltw";
    private static final String CHANNEL_ONE_NAME = "LearnTeachWorld";
    LocalBroadcastManager localBroadcastManager;
    private String groupId = "";
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onReceive(Context context, Bundle bundle) {
        ctx = context;
        String message = bundle.getString("message");

        // Payloads without message text produce no notification and no refresh broadcast.
        if (message != null && !message.isEmpty()) {
            createNotification(context, message, bundle);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createNotification(Context context, String message, Bundle bundle) {

        Intent intent;
        // the notification type selects the screen opened on tap
        switch (parseType(bundle.getString("NotificationType"))) {

            case 1:
                intent = new Intent(context, MyGroups.class);
                intent.putExtra("FromWhere", "FromNotification");
                intent.putExtra("groupId", bundle.getString("UniqueID"));
                intent.putExtra("frgToLoad", 0);
                break;

            case 3:
                intent = new Intent(context, MyClasses.class);
                intent.putExtra("FromWhere", "FromNotification");
                intent.putExtra("classId", bundle.getString("UniqueID"));
                intent.putExtra("title", "");
                intent.putExtra("frgToLoad", 0);
                break;

            case 4:
                intent = new Intent(context, AnswersList.class);
                intent.putExtra("FromWhere", "FromNotification");
                intent.putExtra("QuestionId", bundle.getString("QuestionID"));
                break;

            case 6:
                intent = new Intent(context, MyFollowers.class);
                break;

            case 8:
                intent = new Intent(context, TutorCreateClass.class);
                // Type 8 reads the payload's "QuestionID" and hands it to the class screen under
                // the "UniqueID" key.
                intent.putExtra("UniqueID", bundle.getString("QuestionID"));
                break;

            case 9:
                intent = new Intent(context, MyClasses.class);
                intent.putExtra("title", "");
                intent.putExtra("frgToLoad", 0);
                break;

            // Types 2, 5 and 7, any other number, a missing type and non-numeric text (parseType
            // gives -1) all open the notification list.
            default:
                intent = new Intent(context, NotificationListActivity.class);
                break;
        }

        // Receivers registered in this process for "ACTION_REFRESH" are told to reload; this
        // happens before the notification is posted and whatever the type.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent1 = new Intent("ACTION_REFRESH");
        intent1.putExtra("key", "value");
        localBroadcastManager.sendBroadcast(intent1);

        // CLEAR_TOP makes a tap return to an existing instance of the target screen, closing the
        // screens above it, instead of stacking a new copy.
        Objects.requireNonNull(intent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating the channel again with the same ID does not duplicate it, so doing it on every
        // push just makes sure it exists before notify.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            Objects.requireNonNull(mNotificationManager).createNotificationChannel(notificationChannel);
        }

        // With request code 0, pushes aimed at the same screen match one PendingIntent;
        // UPDATE_CURRENT swaps in the newest extras, and ONE_SHOT lets it fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ONE_ID);
        mBuilder.setSmallIcon(R.drawable.appcions);
        mBuilder.setContentTitle("LearnTeachWorld")
             .setContentText(message)
             .setSmallIcon(R.drawable.appcions)
             .setColor(context.getResources().getColor(R.color.colorAccent))
             .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
             .setContentIntent(contentIntent)
             .setAutoCancel(true);

        // ID 1 is fixed, so this replaces any notification from this handler that is still shown.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Converts the type text to a number, e.g. "4" gives 4 and opens the answers list; null or
     * non-numeric text such as "abc" makes parseInt throw NumberFormatException, which maps to -1
     * and the default case.
     */
    private static int parseType(String type) {
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
