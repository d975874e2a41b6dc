/*
 * Holds a tutor's profile as plain Serializable data: identity, description, links, teaching
 * scope, ratings, availability strings, connection figures and an ArrayList of TutorDemoVideos
 * entries. The nested TutorDemoVideos class is static and also Serializable, and ArrayList is
 * serializable, so a whole profile with its videos can be written through Java serialization.
 * There is no validation: each setter stores its argument as is, and each getter returns the
 * stored value or reference.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serialization identity is computed from this class's shape, so adding, removing or retyping a
 * field makes copies serialized before the change fail to read back.
 */
public class TutorSignUpModel implements Serializable {
   private String TutorID;
   private String UserID;
   private String TutorDescription;
   private String LinkedInUrl;
   /**
    * LTWAssociation and InternetConnection are ints that read 0 when never set; the code here
    * gives no meaning to particular values.
    */
   private int LTWAssociation;
   private String CurrentOccupation;
   /**
    * WorkExperience, Rating and the two speeds are doubles that default to 0.0; nothing here
    * bounds them, so negative or out-of-range values are stored as given.
    */
   private double WorkExperience;
   /**
    * What a tutor can teach, the subjects and the boards are each a single string, so any list
    * structure inside them is up to the code that writes and reads them.
    */
   private String TutorCanTeach;
   private String TutorSubjectTeach;
   private String BoardsCanTeach;
   private double Rating;
   private int ReviewCount;
   /**
    * Weekdays and WeekEnds hold availability as free text, and updatedDate is a string that is
    * never parsed here.
    */
   private String Weekdays;
   private String WeekEnds;
   private int InternetConnection;
   private String updatedDate;
   private double uploadSpeed;
   private double downloadSpeed;

    private String ResumeURL;
    /**
     * Held by reference: setTutorDemoVideos keeps the caller's list and getTutorDemoVideos returns
     * it, so changes on either side show in this object; it is null until set.
     */
    private ArrayList<TutorDemoVideos> TutorDemoVideos;

    public double getRating() {
        return Rating;
    }

    /**
     * The parameter name differs from the field only in case, so the bare assignment reaches the
     * field; renaming the parameter to match exactly would make it assign to itself.
     */
    public void setRating(double rating) {
        Rating = rating;
    }

    public int getReviewCount() {
        return ReviewCount;
    }

    public void setReviewCount(int reviewCount) {
        ReviewCount = reviewCount;
    }

    public String getTutorID() {
        return TutorID;
    }

    public void setTutorID(String tutorID) {
        TutorID = tutorID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getTutorDescription() {
        return TutorDescription;
    }

    public void setTutorDescription(String tutorDescription) {
        TutorDescription = tutorDescription;
    }

    public String getLinkedInUrl() {
        return LinkedInUrl;
    }

    public void setLinkedInUrl(String linkedInUrl) {
        LinkedInUrl = linkedInUrl;
    }

    public int getLTWAssociation() {
        return LTWAssociation;
    }

    public void setLTWAssociation(int LTWAssociation) {
        this.LTWAssociation = LTWAssociation;
    }

    public String getCurrentOccupation() {
        return CurrentOccupation;
    }

    public void setCurrentOccupation(String currentOccupation) {
        CurrentOccupation = currentOccupation;
    }

    public double getWorkExperience() {
        return WorkExperience;
    }

    public void setWorkExperience(double workExperience) {
        WorkExperience = workExperience;
    }

    public String getTutorCanTeach() {
        return TutorCanTeach;
    }

    public void setTutorCanTeach(String tutorCanTeach) {
        TutorCanTeach = tutorCanTeach;
    }

    public String getTutorSubjectTeach() {
        return TutorSubjectTeach;
    }

    public void setTutorSubjectTeach(String tutorSubjectTeach) {
        TutorSubjectTeach = tutorSubjectTeach;
    }

    public String getBoardsCanTeach() {
        return BoardsCanTeach;
    }

    public void setBoardsCanTeach(String boardsCanTeach) {
        BoardsCanTeach = boardsCanTeach;
    }

    public String getWeekdays() {
        return Weekdays;
    }

    public void setWeekdays(String weekdays) {
        Weekdays = weekdays;
    }

    public String getWeekEnds() {
        return WeekEnds;
    }

    public void setWeekEnds(String weekEnds) {
        WeekEnds = weekEnds;
    }

    public int getInternetConnection() {
        return InternetConnection;
    }

    public void setInternetConnection(int internetConnection) {
        InternetConnection = internetConnection;
    }

    public double getUploadSpeed() {
        return uploadSpeed;
    }

    public void setUploadSpeed(double uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public double getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(double downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public String getResumeURL() {
        return ResumeURL;
    }

    public void setResumeURL(String resumeURL) {
        ResumeURL = resumeURL;
    }

    public ArrayList<TutorDemoVideos> getTutorDemoVideos() {
        return TutorDemoVideos;
    }

    public void setTutorDemoVideos(ArrayList<TutorDemoVideos> tutorDemoVideos) {
        TutorDemoVideos = tutorDemoVideos;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    @Override
    public String toString() {
        // Rating and ReviewCount are not part of this text; the video list prints through
        // ArrayList's toString, which calls each entry's toString, or prints null when unset.
        return "TutorSignUpModel{" +
                "TutorID='" + TutorID + '\'' +
                ", UserID='" + UserID + '\'' +
                ", TutorDescription='" + TutorDescription + '\'' +
                ", LinkedInUrl='" + LinkedInUrl + '\'' +
                ", LTWAssociation=" + LTWAssociation +
                ", CurrentOccupation='" + CurrentOccupation + '\'' +
                ", WorkExperience=" + WorkExperience +
                ", TutorCanTeach='" + TutorCanTeach + '\'' +
                ", TutorSubjectTeach='" + TutorSubjectTeach + '\'' +
                ", BoardsCanTeach='" + BoardsCanTeach + '\'' +
                ", Weekdays='" + Weekdays + '\'' +
                ", WeekEnds='" + WeekEnds + '\'' +
                ", InternetConnection=" + InternetConnection +
                ", uploadSpeed=" + uploadSpeed +
                ", downloadSpeed=" + downloadSpeed +
                ", ResumeURL='" + ResumeURL + '\'' +
                ", updatedDate='" + updatedDate + '\'' +
                ", TutorDemoVideos=" + TutorDemoVideos +
                '}';
    }

    /**
     * Static nested, so it can be created without a profile instance, unlike the inner classes in
     * the other models.
     */
    public static class TutorDemoVideos implements Serializable {
        private int DemoVideoID;
        private String UserID;
        private String VideoTitle;
        private String VideoUrl;
        private String uploadedDate;
        /**
         * IsLinks is read through isLinks and set through setLinks, and it defaults to false.
         */
        private boolean IsLinks;

        public int getDemoVideoID() {
            return DemoVideoID;
        }

        public void setDemoVideoID(int demoVideoID) {
            DemoVideoID = demoVideoID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getVideoTitle() {
            return VideoTitle;
        }

        public void setVideoTitle(String videoTitle) {
            VideoTitle = videoTitle;
        }

        public String getVideoUrl() {
            return VideoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            VideoUrl = videoUrl;
        }

        public String getUploadedDate() {
            return uploadedDate;
        }

        public void setUploadedDate(String uploadedDate) {
            this.uploadedDate = uploadedDate;
        }

        public boolean isLinks() {
            return IsLinks;
        }

        public void setLinks(boolean links) {
            IsLinks = links;
        }

        @Override
        public String toString() {
            // The output leaves out IsLinks, so two entries that differ only in that flag print
            // alike.
            return "{" +
                    "DemoVideoID=" + DemoVideoID +
                    ", UserID='" + UserID + '\'' +
                    ", VideoTitle='" + VideoTitle + '\'' +
                    ", VideoUrl='" + VideoUrl + '\'' +
                    ", uploadedDate='" + uploadedDate + '\'' +
                    '}';
        }
    }
}
