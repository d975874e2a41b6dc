/*
 * Request body for the encash call; EncashTutorAmount fills in the user id, the number of points
 * and the tutor account id before passing it to GetDataService.EncashAmount.
 */
package com.selvitix.ltw.learnteachworld.payments;

public class EncashAmountModel {
    private  String UserID;
    /**
     * An int, so only whole points can be encashed.
     */
    private  int TotalPoints;
    private String currency;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public int getTotalPoints() {
        return TotalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        TotalPoints = totalPoints;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTutorAcountID() {
        return tutorAcountID;
    }

    public void setTutorAcountID(String tutorAcountID) {
        this.tutorAcountID = tutorAcountID;
    }

    private String tutorAcountID;
}
