/*
 * Holds one sub-subject entry: its own int id, a name, and the int id of a subject. Both ids are
 * primitives, so an entry whose ids were never set reads 0 for each.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class SubCategoryList {
    private int Sub_SubjectID;
    private String SubjectName;
    private int SubjectID;

    public int getSub_SubjectID() {
        return Sub_SubjectID;
    }

    public void setSub_SubjectID(int Sub_SubjectID) {
        this.Sub_SubjectID = Sub_SubjectID;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public int getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(int SubjectID) {
        this.SubjectID = SubjectID;
    }
}
