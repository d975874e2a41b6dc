/*
 * Holds a user's profile and tutor details as nested objects: a message and an error string next
 * to a ControlsData wrapper, which pairs a Userdata profile with a TutorData record, which in turn
 * holds a list of TutorDemoVideos. Callers walk downward from getControlsData() to getUserdata()
 * or getTutorInfo(), then to getTutorDemoVideos(). Any link is null until it is set, so each step
 * needs a null check. All four nested types are non-static inner classes, so every instance is
 * tied to an enclosing UserInfoModel, and only ControlsData and Userdata override toString.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.util.ArrayList;

public class UserInfoModel {
    /**
     * message and error are independent strings; nothing here sets one from the other or requires
     * either of them to be null.
     */
    private String message;
    private String error;
    /**
     * The field ControlsData has the same name as its type. Java resolves the name by context,
     * reading it as the type in declarations and as the field in expressions, so both uses stay
     * legal.
     */
    private ControlsData ControlsData;

    /**
     * Returns null until setControlsData() has run, so a chain such as
     * getControlsData().getUserdata() needs a guard.
     */
    public ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ControlsData controlsData) {
        this.ControlsData = controlsData;
    }

    /**
     * ControlsData is a non-static inner class, so outside code must create it as outer.new
     * ControlsData(). Each instance keeps a hidden reference to the UserInfoModel it was created
     * from.
     */
    public class ControlsData{
        /**
         * The profile is stored in ProfileData but exposed through getUserdata() and
         * setUserdata(). Because the field and accessor names differ, a search for one will not
         * find the other.
         */
        private Userdata ProfileData;
        private TutorData tutorInfo;

        public Userdata getUserdata() {
            return ProfileData;
        }

        public void setUserdata(Userdata userdata) {
            this.ProfileData = userdata;
        }

        /**
         * Returns null until setTutorInfo() has run.
         */
        public TutorData getTutorInfo() {
            return tutorInfo;
        }

        public void setTutorInfo(TutorData tutorInfo) {
            this.tutorInfo = tutorInfo;
        }

        @Override
        public String toString() {
            // Concatenation calls each field's toString. ProfileData prints through the override
            // in Userdata, while tutorInfo has no override and prints as its class name, '@' and a
            // hash code. A null field prints as the word null.
            return "ControlsData{" +
                    "ProfileData=" + ProfileData +
                    ", tutorInfo=" + tutorInfo +
                    '}';
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError() {
        return error;
    }

     public void setError(String error) {
        this.error = error;
    }

    /**
     * Tutor-specific part of the profile. As an inner class it also needs an enclosing
     * UserInfoModel instance to be created.
     */
    public class TutorData {
        private String TutorID;
        private String UserID;
        private String TutorDescription;
        private String LinkedInUrl;
        /**
         * LTWAssociation and InternetConnection are ints, so an unset value reads as 0 and cannot
         * be told apart from a stored 0.
         */
        private int LTWAssociation;
        private String CurrentOccupation;
        /**
         * WorkExperience, uploadSpeed, downloadSpeed and Rating are doubles, so fractional values
         * such as 2.5 are kept. They read 0.0 when never set.
         */
        private double WorkExperience;
        /**
         * TutorCanTeach, BoardsCanTeach and TutorSubjectTeach are independent strings, and no
         * accessor combines or checks them.
         */
        private String TutorCanTeach;
        private String BoardsCanTeach;
        private String TutorSubjectTeach;
        /**
         * Weekdays and WeekEnds are plain strings that nothing here parses or checks.
         */
        private String Weekdays;
        private String WeekEnds;
        private int InternetConnection;
        private double uploadSpeed;
        private double downloadSpeed;
        private String ResumeURL;
        /**
         * The field TutorDemoVideos has the same name as its element type TutorDemoVideos; as with
         * ControlsData, Java tells the two apart by context.
         */
        private ArrayList<TutorDemoVideos> TutorDemoVideos;
        private double Rating;
        private int ReviewCount;

        public String getTutorID() {
            return TutorID;
        }

        public void setTutorID(String tutorID) {
            this.TutorID = tutorID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            this.UserID = userID;
        }

        public String getTutorDescription() {
            return TutorDescription;
        }

        public void setTutorDescription(String tutorDescription) {
            this.TutorDescription = tutorDescription;
        }

        public String getLinkedInUrl() {
            return LinkedInUrl;
        }

        public void setLinkedInUrl(String linkedInUrl) {
            this.LinkedInUrl = linkedInUrl;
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
            this.CurrentOccupation = currentOccupation;
        }

        public double getWorkExperience() {
            return WorkExperience;
        }

        public void setWorkExperience(double workExperience) {
            this.WorkExperience = workExperience;
        }

        public String getTutorCanTeach() {
            return TutorCanTeach;
        }

        public void setTutorCanTeach(String tutorCanTeach) {
            this.TutorCanTeach = tutorCanTeach;
        }

        public String getTutorSubjectTeach() {
            return TutorSubjectTeach;
        }

        public void setTutorSubjectTeach(String tutorSubjectTeach) {
            this.TutorSubjectTeach = tutorSubjectTeach;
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

        /**
         * Returns the stored list itself, not a copy, so a caller that adds or removes videos
         * changes this TutorData. The value is null until a list is set.
         */
        public ArrayList<TutorDemoVideos> getTutorDemoVideos() {
            return TutorDemoVideos;
        }

        /**
         * Stores the caller's list reference as it is, so later changes to that list show through
         * getTutorDemoVideos().
         */
        public void setTutorDemoVideos(ArrayList<TutorDemoVideos> tutorDemoVideos) {
            TutorDemoVideos = tutorDemoVideos;
        }

        public double getRating() {
            return Rating;
        }

        public void setRating(double rating) {
            Rating = rating;
        }

        public int getReviewCount() {
            return ReviewCount;
        }

        public void setReviewCount(int reviewCount) {
            ReviewCount = reviewCount;
        }

        public String getBoardsCanTeach() {
            return BoardsCanTeach;
        }

        public void setBoardsCanTeach(String boardsCanTeach) {
            BoardsCanTeach = boardsCanTeach;
        }
    }
    /**
     * One demo video entry: an int ID that reads 0 until set, plus the owner's UserID, title, URL
     * and upload date as strings that stay null until set. Being an inner class, it can only be
     * created through an enclosing UserInfoModel instance.
     */
    public class TutorDemoVideos {
        private int DemoVideoID;
        private String UserID;
        private String VideoTitle;
        private String VideoUrl;
        /**
         * uploadedDate is a plain String, and no date parsing or format check happens here.
         */
        private String uploadedDate;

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
    }

    /**
     * General profile data: identity strings, a follow flag, counts of questions, answers, badges,
     * points, classes and tests, and education and location strings.
     */
    public class Userdata {
        /**
         * MyPoints is a String, while PointsGained, PointsPurchased and PointsUsed are ints.
         * Nothing here derives one from the others, so for example MyPoints "50" can sit beside
         * PointsGained 80 and PointsUsed 20.
         */
        private String MyPoints;
        private String EmailID;
        /**
         * The boolean field is named isFollowing, so its accessors are isFollowing() and
         * setFollowing(). The setter needs no this. because its parameter is named following.
         */
        private boolean isFollowing;
        private String FirstName;
        private String PersonType;
        private String LastName;
        private String Schools;
        private String ProfileUrl;
        /**
         * Every int counter from here on reads 0 when never set, so an unset count looks the same
         * as a real zero.
         */
        private int QuestionAsked;
        private int AnswerGiven;
        private int BadgesEarned;
        private int PointsGained;
        private int PointsPurchased;
        private int PointsUsed;
        private int ClassDelivered;
        private int TestsConducted;
        private int ClassCreated;
        private int TestsCreated;
        private int ClassAttended;
        private int TestsAttended;
        private String Education;
        private String Country;
        private String State;
        /**
         * UserID is stored and exposed through its accessors but is left out of toString().
         */
        private String UserID;

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getEmailID() {
            return EmailID;
        }

        public void setEmailID(String emailID) {
            EmailID = emailID;
        }

        public String getMyPoints() {
            return MyPoints;
        }

        public void setMyPoints(String myPoints) {
            MyPoints = myPoints;
        }


        public boolean isFollowing() {
            return isFollowing;
        }

        public void setFollowing(boolean following) {
            isFollowing = following;
        }

        public String getFirstName() {
            return FirstName;
        }

        public void setFirstName(String firstName) {
            FirstName = firstName;
        }

        public String getPersonType() {
            return PersonType;
        }

        public void setPersonType(String personType) {
            PersonType = personType;
        }

        public String getLastName() {
            return LastName;
        }

        public void setLastName(String lastName) {
            LastName = lastName;
        }

        public String getSchools() {
            return Schools;
        }

        public void setSchools(String schools) {
            Schools = schools;
        }

        public String getProfileUrl() {
            return ProfileUrl;
        }

        public void setProfileUrl(String profileUrl) {
            ProfileUrl = profileUrl;
        }

        public int getQuestionAsked() {
            return QuestionAsked;
        }

        public void setQuestionAsked(int questionAsked) {
            QuestionAsked = questionAsked;
        }

        public int getAnswerGiven() {
            return AnswerGiven;
        }

        public void setAnswerGiven(int answerGiven) {
            AnswerGiven = answerGiven;
        }

        public int getBadgesEarned() {
            return BadgesEarned;
        }

        public void setBadgesEarned(int badgesEarned) {
            BadgesEarned = badgesEarned;
        }

        public int getPointsGained() {
            return PointsGained;
        }

        public void setPointsGained(int pointsGained) {
            PointsGained = pointsGained;
        }

        public int getPointsPurchased() {
            return PointsPurchased;
        }

        public void setPointsPurchased(int pointsPurchased) {
            PointsPurchased = pointsPurchased;
        }

        public int getPointsUsed() {
            return PointsUsed;
        }

        public void setPointsUsed(int pointsUsed) {
            PointsUsed = pointsUsed;
        }

        public int getClassDelivered() {
            return ClassDelivered;
        }

        public void setClassDelivered(int classDelivered) {
            ClassDelivered = classDelivered;
        }

        public int getTestsConducted() {
            return TestsConducted;
        }

        public void setTestsConducted(int testsConducted) {
            TestsConducted = testsConducted;
        }

        public int getClassCreated() {
            return ClassCreated;
        }

        public void setClassCreated(int classCreated) {
            ClassCreated = classCreated;
        }

        public int getTestsCreated() {
            return TestsCreated;
        }

        public void setTestsCreated(int testsCreated) {
            TestsCreated = testsCreated;
        }

        public int getClassAttended() {
            return ClassAttended;
        }

        public void setClassAttended(int classAttended) {
            ClassAttended = classAttended;
        }

        public int getTestsAttended() {
            return TestsAttended;
        }

        public void setTestsAttended(int testsAttended) {
            TestsAttended = testsAttended;
        }

        public String getEducation() {
            return Education;
        }

        public void setEducation(String education) {
            Education = education;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String country) {
            Country = country;
        }

        public String getState() {
            return State;
        }

        public void setState(String state) {
            State = state;
        }

        @Override
        public String toString() {
            // Output wraps the string fields from EmailID through ProfileUrl in single quotes, but
            // prints Education, Country and State without quotes. EmailID comes before MyPoints
            // even though MyPoints is declared first. A null string shows as the word null, as in
            // Education=null.
            return "Userdata{" +
                    "EmailID='" + EmailID + '\'' +
                    ", MyPoints='" + MyPoints + '\'' +
                    ", isFollowing=" + isFollowing +
                    ", FirstName='" + FirstName + '\'' +
                    ", PersonType='" + PersonType + '\'' +
                    ", LastName='" + LastName + '\'' +
                    ", Schools='" + Schools + '\'' +
                    ", ProfileUrl='" + ProfileUrl + '\'' +
                    ", QuestionAsked=" + QuestionAsked +
                    ", AnswerGiven=" + AnswerGiven +
                    ", BadgesEarned=" + BadgesEarned +
                    ", PointsGained=" + PointsGained +
                    ", PointsPurchased=" + PointsPurchased +
                    ", PointsUsed=" + PointsUsed +
                    ", ClassDelivered=" + ClassDelivered +
                    ", TestsConducted=" + TestsConducted +
                    ", ClassCreated="     + ClassCreated +
                    ", TestsCreated=" + TestsCreated +
                    ", ClassAttended=" + ClassAttended +
                    ", TestsAttended=" + TestsAttended +
                    ", Education=" + Education +
                    ", Country=" + Country +
                    ", State=" + State +
                    '}';
        }
    }
}
