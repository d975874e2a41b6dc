// Stand-in for the notification hub client: the hub is a server, so this one keeps the registrations
// (device token and tags, one per token) in the app's own files and gives each a new id.
package com.microsoft.windowsazure.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class NotificationHub {

    private final String hubName;
    private final SharedPreferences store;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        this.hubName = notificationHubPath;
        this.store = context.getSharedPreferences("NotificationHub-" + notificationHubPath, Context.MODE_PRIVATE);
    }

    public Registration register(String pnsHandle, String... tags) throws Exception {
        if (pnsHandle == null || pnsHandle.isEmpty()) {
            throw new IllegalArgumentException("pnsHandle");
        }
        String id = UUID.randomUUID().toString();
        store.edit()
                .putString("registration." + pnsHandle, id)
                .putString("tags." + id, String.join(",", tags))
                .commit();
        return new Registration(id, pnsHandle, tags);
    }
}
