package com.selvitix.ltw.learnteachworld.MyClass;

import java.io.Serializable;

/**
 * One class shown on a calendar screen: its UTC date-time text, its title and, for available
 * classes, whether the user is subscribed. Serializable so a list of them can travel in an
 * intent extra ("classDate").
 */
public class EventDates implements Serializable {

    /**
     * Kept as the raw UTC text from the server, e.g. the "UTC_ClassStartDatetime" field.
     */
    private String classDate;
    private String classTitle;
    private boolean isUserSubscribed;

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public void setIsUserSubscribed(boolean isUserSubscribed) {
        this.isUserSubscribed = isUserSubscribed;
    }
}
