/*
 * Posts a notification for each incoming hub push, choosing the path by Android version. On
 * Android O and later, createOreoNotification builds a channel and posts the message text at once.
 * On older versions, onReceive starts the inner AsyncTask: its background step tries to download
 * an image, and its onPostExecute posts the notification on the main thread, with the image as the
 * large icon when one was decoded. The task reads the outer context and stores the manager into
 * the outer field. Both paths tap through to the notification list and use the same notification
 * ID.
 */
package com.selvitix.ltw.azureNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.microsoft.windowsazure.notifications.NotificationsHandler;
import com.selvitix.ltw.R;
import com.selvitix.ltw.learnteachworld.Notifications.NotificationListActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

public class MyHandlerClass extends NotificationsHandler {

    String imageUri = "";
    Context ctx;
    Bitmap bitmap;
    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;
    public static final int NOTIFICATION_ID = 1;

    public static final String CHANNEL_ONE_ID = "com.selvitix.ltw" ;
    public static final String CHANNEL_ONE_NAME = "LearnTeachWorld";

    @Override
    public void onReceive(Context context, Bundle bundle) {
        ctx = context;
        String message = bundle.getString("message");

		// Channels exist only from Android O, so older versions take the builder path without one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createOreoNotification(ctx, message);
        } else {
            // Execute the generatePictureStyleNotification.
            generatePictureStyleNotification notification =
                    new generatePictureStyleNotification(ctx, message);
            // execute() is called without parameters, and the task ignores its varargs.
            notification.execute();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createOreoNotification(Context context, String message) {
        // Removes every occurrence of the text "null", e.g. "Class null starts" becomes "Class
        // starts".
        String message1 = message.replace("null", "");
        Intent i = new Intent(ctx, NotificationListActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setShowBadge(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        // Only ONE_SHOT is set, so the PendingIntent can start the list screen just once.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, i, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ONE_ID);
        notification.setSmallIcon(R.drawable.appcions);
        // Auto-cancel is off here, so tapping leaves the notification in place, unlike the pre-O
        // path.
        notification.setContentTitle("Notebook of Medicine")
                .setContentText(message1)
                .setAutoCancel(false)
                .setColor(ctx.getResources().getColor(R.color.colorAccent))
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent);

        mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is registered before notify so the notification has a channel to be posted
        // on.
        Objects.requireNonNull(mNotificationManager).createNotificationChannel(notificationChannel);
        mNotificationManager.notify(NOTIFICATION_ID, notification.build());

    }

    /**
     * As a non-static inner task, it reads ctx and writes mNotificationManager of the enclosing
     * handler.
     */
    public class generatePictureStyleNotification extends AsyncTask<String, Void, Bitmap> {

        private Context mContext;
        private String message, imageUrl, type, disease, dsection, commentId, name, serverId;


        /**
         * Stores the message both as message and as name; name is what the notification displays.
         */
        public generatePictureStyleNotification(Context context, String msg) {
            super();
            this.mContext = context;
            this.message = msg;
            this.name = msg;
        }

        @Override
        protected Bitmap doInBackground(String... params) {

            InputStream in;
            try {

                // If imageUrl cannot form a URL, or the connection or read fails, the exception is
                // printed and null is returned, which selects the text-only branch in
                // onPostExecute.
                URL url = new URL(this.imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, which also leads to the
                // text-only branch.
                return BitmapFactory.decodeStream(in);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            String title = "Notebook Of Medicine";
            Intent i = new Intent(ctx, NotificationListActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // True whenever the task was started by onReceive, which starts it only below Android
            // O.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0,
                        i, PendingIntent.FLAG_ONE_SHOT);
                // The default notification ringtone is used for sound in both branches.
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // With an image, the notification uses the accent color and the bitmap as its
                // large icon; BigTextStyle shows the full text when expanded.
                if (result != null) {
                    NotificationCompat.Builder builder =
                            new NotificationCompat.Builder(ctx);
                    // Color is set only from Lollipop on; both branches use the same small icon.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder.setSmallIcon(R.drawable.appcions);
                        builder.setColor(ctx.getResources().getColor(R.color.colorAccent));
                    } else {
                        builder.setSmallIcon(R.drawable.appcions);
                    }
                    builder.setContentTitle(title)
                            .setLargeIcon(result)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(name))
                            .setSound(alarmSound).setAutoCancel(true)
                            .setContentText(name);
                    builder.setContentIntent(pendingIntent);
                    mNotificationManager.notify(NOTIFICATION_ID, builder.build());
                } else {
                    // Without an image, the notification uses white as its color and has no large
                    // icon.
                    NotificationCompat.Builder builder =
                            new NotificationCompat.Builder(ctx);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder.setSmallIcon(R.drawable.appcions);
                        builder.setColor(ctx.getResources().getColor(R.color.white));
                    } else {
                        builder.setSmallIcon(R.drawable.appcions);
                    }
                    builder.setContentTitle(title)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(name))
                            .setSound(alarmSound).setAutoCancel(true)
                            .setContentText(name);
                    builder.setContentIntent(pendingIntent);
                    mNotificationManager.notify(NOTIFICATION_ID, builder.build());
                }
            }
        }
    }


}
