/*
 * Bundles a user ID with a list of Integer sub-subject IDs and a list of String grade IDs. Getters
 * hand back the stored lists themselves, not copies.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.util.ArrayList;

public class FollowCategoryModel {

    private String UserID;
    /**
     * The explicit null is the same as the default, so this list stays null until setSub_SubjectID
     * is called.
     */
    private ArrayList<Integer> Sub_SubjectID = null;
    private ArrayList<String> GradeID;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public ArrayList<Integer> getSub_SubjectID() {
        return Sub_SubjectID;
    }

    public void setSub_SubjectID(ArrayList<Integer> Sub_SubjectID) {
        this.Sub_SubjectID = Sub_SubjectID;
    }

    public ArrayList<String> getGradeID() {
        return GradeID;
    }

    public void setGradeID(ArrayList<String> gradeID) {
        GradeID = gradeID;
    }
}
