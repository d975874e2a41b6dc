/*
 * Models a reply with a message, an error string and a ControlsData that lists UserFollow entries,
 * each one user's summary plus whether that user is followed. Callers go through
 * getControlsData(), then getUserFollow(), then each entry. The outer class and both nested
 * classes implement Serializable, so a whole reply can go through Java serialization. The nested
 * classes are inner, so serializing one entry also writes its enclosing FollowUsersModel through
 * the hidden outer reference.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.io.Serializable;

public class FollowUsersModel implements Serializable{

    private ControlsData ControlsData;

    private String message;

    private String error;

    public ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ControlsData ControlsData) {
        this.ControlsData = ControlsData;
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

    @Override
    public String toString() {
        return "ClassPojo [ControlsData = " + ControlsData + ", message = " + message + ", error = " + error + "]";
    }

    /**
     * One followed or followable user: contact, name, type, school, picture link, points and the
     * follow flag.
     */
    public class UserFollow implements Serializable{

        private String EmailID;

        /**
         * MyPoints is text here, while EditProfileModel keeps Points as an int, so moving a value
         * between them needs a conversion.
         */
        private String MyPoints;

        /**
         * The getter isFollowing() has the same name as this field, the setter is setFollowing,
         * and the flag reads false until it is set.
         */
        private boolean isFollowing;

        private String UserID;

        private String FirstName;

        /**
         * PersonType is a String in this class but an int in EditProfileModel, so comparing the
         * two needs a conversion.
         */
        private String PersonType;

        private String LastName;

        private String Schools;

        private String ProfileUrl;

        public String getEmailID() {
            return EmailID;
        }

        public void setEmailID(String EmailID) {
            this.EmailID = EmailID;
        }

        public String getMyPoints() {
            return MyPoints;
        }

        public void setMyPoints(String MyPoints) {
            this.MyPoints = MyPoints;
        }

        public boolean isFollowing() {
            return isFollowing;
        }

        public void setFollowing(boolean following) {
            isFollowing = following;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getFirstName() {
            return FirstName;
        }

        public void setFirstName(String FirstName) {
            this.FirstName = FirstName;
        }

        public String getPersonType() {
            return PersonType;
        }

        public void setPersonType(String PersonType) {
            this.PersonType = PersonType;
        }

        public String getLastName() {
            return LastName;
        }

        public void setLastName(String LastName) {
            this.LastName = LastName;
        }

        public String getSchools() {
            return Schools;
        }

        public void setSchools(String Schools) {
            this.Schools = Schools;
        }

        public String getProfileUrl() {
            return ProfileUrl;
        }

        public void setProfileUrl(String ProfileUrl) {
            this.ProfileUrl = ProfileUrl;
        }

        @Override
        public String toString() {
            return "ClassPojo [EmailID = " + EmailID + ", MyPoints = " + MyPoints + ", isFollowing = " + isFollowing + ", UserID = " + UserID + ", FirstName = " + FirstName + ", PersonType = " + PersonType + ", LastName = " + LastName + ", Schools = " + Schools + ", ProfileUrl = " + ProfileUrl + "]";
        }
    }

    /**
     * The array is null until setUserFollow is called, and the getter returns the stored array
     * itself, so writing into its slots changes this reply.
     */
    public class ControlsData implements Serializable{

        private UserFollow[] userFollow;

        public UserFollow[] getUserFollow() {
            return userFollow;
        }

        public void setUserFollow(UserFollow[] userFollow) {
            this.userFollow = userFollow;
        }

        @Override
        public String toString() {
            return "ClassPojo [userFollow = " + userFollow + "]";
        }
    }
}
