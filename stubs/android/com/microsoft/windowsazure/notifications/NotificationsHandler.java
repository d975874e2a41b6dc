// Stand-in for the push-notifications handler base class of the notification hub client library:
// the app's handlers extend it and receive each incoming message's data.
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

public class NotificationsHandler {

    public void onReceive(Context context, Bundle bundle) {
    }
}
