/*
 * Serializable holder for a grades string, a tutor name and a Gson JsonArray of classes, exposed
 * through plain getters and setters with no checks, so any field may be null.
 */
package com.selvitix.ltw.learnteachworld.MyClass.courses;

import com.google.gson.JsonArray;

import java.io.Serializable;

public class EventClassOfCourse implements Serializable {
    private String Grades;
    private String TutorName;
    private JsonArray classList;

    public String getGrades() {
        return Grades;
    }

    public void setGrades(String grades) {
        this.Grades = grades;
    }

    public String getTutorName() {
        return TutorName;
    }

    public void setTutorName(String tutorName) {
        TutorName = tutorName;
    }

    public JsonArray getClassList() {
        return classList;
    }

    public void setClassList(JsonArray classList) {
        this.classList = classList;
    }
}
