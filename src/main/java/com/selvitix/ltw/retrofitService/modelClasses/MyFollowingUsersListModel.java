/*
 * Holds a response with an error string, a message and a ControlsData wrapper around a UserFollow
 * array, where each entry describes one user: email, points, following flag, id, names, person
 * type, schools and profile URL. toString on the outer object calls ControlsData's toString, which
 * in turn prints the array; each UserFollow has its own full toString, but it is only used when an
 * entry is printed directly.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class MyFollowingUsersListModel {
	private ControlsData ControlsData;

	private String error;

	private String message;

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
		// A null ControlsData prints as the text null rather than throwing, since string
		// concatenation handles null.
		return "ClassPojo [ControlsData = "+ControlsData+", message = "+message+", error = "+error+"]";
	}

	/**
	 * An inner class: it needs an enclosing MyFollowingUsersListModel instance to be created.
	 */
	public class UserFollow
	{
		private String EmailID;

		private String MyPoints;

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

		public void setMyPoints(String myPoints) {
			this.MyPoints = myPoints;
		}

		public boolean isFollowing() {
			return isFollowing;
		}

		/**
		 * The parameter is named differently from the field, so the bare assignment reaches the
		 * field without this.
		 */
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
			return "ClassPojo [EmailID = "+EmailID+", MyPoints = "+MyPoints+", isFollowing = "+isFollowing+", UserID = "+UserID+", FirstName = "+FirstName+", PersonType = "+PersonType+", LastName = "+LastName+", Schools = "+Schools+", ProfileUrl = "+ProfileUrl+"]";
		}
	}

	public class ControlsData
	{
		private UserFollow[] userFollow;

		public UserFollow[] getUserFollow ()
		{
			return userFollow;
		}

		public void setUserFollow (UserFollow[] userFollow)
		{
			this.userFollow = userFollow;
		}

		@Override
		public String toString()
		{
			// Concatenating the array prints its type-and-hash form, not the UserFollow entries.
			return "ClassPojo [userFollow = "+userFollow+"]";
		}
	}
}
