package com.selvitix.ltw.learnteachworld.HomeDashboard;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Date;
import java.util.TimeZone;

/**
 * Device-calendar helpers shared by the class screens: permission checks, picking the calendar to
 * write to, and adding or removing a class event. Class events are found again by their title,
 * which is the class title used when they were added.
 */
public class CalendarHelper {

    /**
     * Request code of requestCalendarReadWritePermission. It differs from the code 1 that several
     * screens use for their own calendar request, so their onRequestPermissionsResult does not
     * take this request for one of theirs.
     */
    private static final int CALENDAR_READ_WRITE_REQUEST = 101;

    /**
     * True when the given permission is granted to the app. Callers pass WRITE_CALENDAR and
     * READ_CALENDAR.
     */
    public static boolean checkWriteExternalPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when both READ_CALENDAR and WRITE_CALENDAR are granted.
     */
    public static boolean haveCalendarReadWritePermissions(Activity activity) {
        return checkWriteExternalPermission(activity, Manifest.permission.READ_CALENDAR)
                && checkWriteExternalPermission(activity, Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * Asks for both calendar permissions. Nothing is synced when the answer comes; the user taps
     * sync again once they are granted.
     */
    public static void requestCalendarReadWritePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                CALENDAR_READ_WRITE_REQUEST);
    }

    /**
     * Returns the id of the first calendar whose IS_PRIMARY is "1". If none is primary, it
     * returns the id of the last calendar read, and 1 when there is no calendar at all or the
     * query gives no cursor.
     */
    public static int getCalendarId(Context context) {
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.IS_PRIMARY};
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                projection, null, null, null);
        if (cursor == null) {
            return 1;
        }
        long calendarId = 1;
        try {
            while (cursor.moveToNext()) {
                calendarId = cursor.getLong(0);
                if ("1".equals(cursor.getString(1))) {
                    break;
                }
            }
        } finally {
            cursor.close();
        }
        return (int) calendarId;
    }

    /**
     * Inserts one event into calendar calendarId, then one alert reminder that fires
     * reminderMinutes before the start. The start and end are instants, so the device time zone
     * is recorded as the event zone, which the calendar provider requires on insert.
     */
    public static void addEvent(Context context, String title, String description, String location,
                                Date startDate, Date endDate, boolean allDay, boolean hasAlarm,
                                int calendarId, int reminderMinutes) {
        ContentResolver cr = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, startDate.getTime());
        values.put(CalendarContract.Events.DTEND, endDate.getTime());
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.EVENT_LOCATION, location);
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
        values.put(CalendarContract.Events.HAS_ALARM, hasAlarm ? 1 : 0);
        Uri eventUri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
        if (eventUri == null || eventUri.getLastPathSegment() == null) {
            return;
        }

        // The reminder row is tied to the new event through the id at the end of its URI.
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        reminder.put(CalendarContract.Reminders.MINUTES, reminderMinutes);
        cr.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    /**
     * Removes every device-calendar event whose title equals title exactly, in any calendar. The
     * title is passed as a selection argument.
     */
    public static void deleteEvent(Context context, String title) {
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.TITLE + " = ?", new String[]{title});
    }
}
