package com.selvitix.ltw.learnteachworld.MyClass;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar-day checks for the class and request screens. Days are compared in the device time
 * zone.
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * True when the date falls on the current day (same year and day of year), whatever its time of
     * day. A null date throws IllegalArgumentException.
     */
    public static boolean isToday(Date date) {
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar given = Calendar.getInstance();
        given.setTime(date);
        Calendar today = Calendar.getInstance();
        return given.get(Calendar.ERA) == today.get(Calendar.ERA)
                && given.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && given.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}
