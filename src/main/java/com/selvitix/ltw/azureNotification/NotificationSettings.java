package com.selvitix.ltw.azureNotification;

/**
 * The hub name and connection string are passed to NotificationHub when registering this device.
 * The connection string names the hub's listen-only key, which is all that registering needs.
 */
public class NotificationSettings {

    public static String HubName="LTWNotificationHub";
    public static String HubListenConnectionString="Endpoint=sb://notification-hub.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<SHARED_ACCESS_KEY>";
    public static String SenderId="<SENDER_ID>";
}
