package com.selvitix.ltw.azureNotification;

/**
 * The hub name and connection string are passed to NotificationHub when registering this device.
 */
public class NotificationSettings {

    public static String HubName="LTWNotificationHub";
    public static String HubListenConnectionString="Endpoint=sb://notification-hub.example/;SharedAccessKeyName=DefaultFullSharedAccessSignature;SharedAccessKey=<SHARED_ACCESS_KEY>";
    public static String SenderId="<SENDER_ID>";
}
