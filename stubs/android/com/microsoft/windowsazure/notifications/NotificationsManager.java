// Stand-in for the notification hub client's manager: it keeps the handler class the app gives it
// and hands each incoming message (a Bundle) to a new instance of that class.
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

public class NotificationsManager {

    private static Class<? extends NotificationsHandler> handlerClass;
    private static String senderId;

    public static void handleNotifications(Context context, String gcmSenderId,
                                           Class<? extends NotificationsHandler> notificationsHandlerClass) {
        senderId = gcmSenderId;
        handlerClass = notificationsHandlerClass;
    }

    public static Class<? extends NotificationsHandler> getHandlerClass() {
        return handlerClass;
    }

    /** Delivers one incoming message to the registered handler; false when none is registered. */
    public static boolean deliver(Context context, Bundle message) {
        if (handlerClass == null) {
            return false;
        }
        try {
            handlerClass.newInstance().onReceive(context, message);
            return true;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
