/*
 * Wraps a list of subscribers as a message, an error string and a ControlsData whose
 * subscribersList array holds UserFollow records. Each record has a user's id, names, email,
 * points, school, person type, profile URL and a following flag. The outer class and both inner
 * classes implement Serializable, so the whole graph can be written with Java serialization.
 * Because the inner classes are non-static, each keeps a reference to its enclosing
 * SubscriberListsModel, and serializing a UserFollow writes that outer object as well.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding or
 * removing members changes that value, and previously serialized instances then fail to load with
 * InvalidClassException.
 */
public class SubscriberListsModel implements Serializable{
	
	private String message;

	/**
	 * error is a String here rather than a boolean, so callers test it by comparing text.
	 */
	private String error;

	private ControlsData ControlsData;

	public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getError ()
    {
        return error;
    }

    public void setError (String error)
    {
        this.error = error;
    }

    public ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ControlsData ControlsData) {
        this.ControlsData = ControlsData;
    }

    public class ControlsData implements Serializable
    {
        private UserFollow[] subscribersList;

        public UserFollow[] getSubscribersList() {
            return subscribersList;
        }

        public void setSubscribersList(UserFollow[] subscribersList) {
            this.subscribersList = subscribersList;
        }

        @Override
        public String toString()
        {
            // The array is concatenated directly, so this prints the array's type and hash code
            // rather than the UserFollow entries.
            return "ClassPojo [userFollow = "+ subscribersList +"]";
        }
    }

	public class UserFollow implements Serializable
	{
		private String EmailID;

		private String MyPoints;

		/**
		 * A primitive flag, false until set. Its accessors are isFollowing and setFollowing, so
		 * the bean property name is following while the field name is isFollowing.
		 */
		private boolean isFollowing;

		private String UserID;

		private String FirstName;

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

		public void setFollowing(boolean isFollowing) {
			this.isFollowing = isFollowing;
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

		public void setProfileUrl(String profileUrl) {
			ProfileUrl = profileUrl;
		}

		@Override
		public String toString() {
			return "ClassPojo [EmailID = "+EmailID+", MyPoints = "+MyPoints+", isFollowing = "+isFollowing+", UserID = "+UserID+", FirstName = "+FirstName+", PersonType = "+PersonType+", LastName = "+LastName+", Schools = "+Schools+", ProfileUrl = "+ProfileUrl+"]";
		}
	}

    @Override
    public String toString()
    {
        return "ClassPojo [ControlsData = "+ControlsData+", message = "+message+", error = "+error+"]";
    }
}
