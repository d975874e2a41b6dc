/*
 * Holds one subject: an int subject id, its name and an int syllabus id. Both ids are primitive
 * fields, so an object built without setting them reports 0 for each.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class SubjectIds {

    private int SubjectID;

    private String SubjectName;

    private int SyllabusID;

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public int getSyllabusID() {
        return SyllabusID;
    }

    public void setSyllabusID(int SyllabusID) {
        this.SyllabusID = SyllabusID;
    }

    public int getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(int SubjectID) {
        this.SubjectID = SubjectID;
    }
}
