/*
 * Pairs a subject id with its subject name as one list entry, through plain getters and setters;
 * the id reads as 0 when unset.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class CategoryList {

    private int SubjectID;

    public int getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(int subjectID) {
        SubjectID = subjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    private String SubjectName;
}
