/*
 * Plain record of one user's rating of a class: user id, float rating, int class_id and review
 * text, with a toString that lists all four.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class RateClassModel
{
    private String UserID;

    /**
     * Stored as a float, so a fractional value such as 3.5 is kept; no range is checked, and an
     * unset rating reads 0.0.
     */
    private float Rating;

    private int class_id;

    private String Review;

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

    public int getClass_id ()
    {
        return class_id;
    }

    public void setClass_id (int class_id)
    {
        this.class_id = class_id;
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
        return "ClassPojo [UserID = "+UserID+", Rating = "+Rating+", class_id = "+class_id+", Review = "+Review+"]";
    }
}
