/*
 * Plain record of one user's rating of a tutor, naming the tutor by TutorUserID and also carrying
 * an int class_id, a float rating and review text.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class RateTutorModel
{
    private String UserID;

    private float Rating;

    private String TutorUserID;
    /**
     * Reads 0 until setClass_id is called, and toString leaves it out, so printed output does not
     * show which class the rating belongs to.
     */
    private int class_id;

    private String Review;

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public String getUserID ()
    {
        return UserID;
    }

    public void setUserID (String UserID)
    {
        this.UserID = UserID;
    }

    public float getRating ()
    {
        return Rating;
    }

    public void setRating (float Rating)
    {
        this.Rating = Rating;
    }

    public String getTutorUserID ()
    {
        return TutorUserID;
    }

    public void setTutorUserID (String TutorUserID)
    {
        this.TutorUserID = TutorUserID;
    }

    public String getReview ()
    {
        return Review;
    }

    public void setReview (String Review)
    {
        this.Review = Review;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [UserID = "+UserID+", Rating = "+Rating+", TutorUserID = "+TutorUserID+", Review = "+Review+"]";
    }
}
