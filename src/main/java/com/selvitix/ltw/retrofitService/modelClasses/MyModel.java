/*
 * Holds a response with an error string, a message and a ControlsData wrapper around an array of
 * AttendeesList entries, each with a first name, last name, user id, profile URL and a double
 * score. The outer toString prints ControlsData, whose toString prints the array reference rather
 * than each attendee.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class MyModel {
	private ControlsData ControlsData;

	private String error;

	private String message;

	public ControlsData getControlsData ()
	{
		return ControlsData;
	}

	public void setControlsData (ControlsData ControlsData)
	{
		this.ControlsData = ControlsData;
	}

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

	@Override
	public String toString()
	{
		return "ClassPojo [ControlsData = "+ControlsData+", message = "+message+", error = "+error+"]";
	}

	public class ControlsData
	{
		private AttendeesList[] attendeesList;

		public AttendeesList[] getAttendeesList ()
		{
			return attendeesList;
		}

		public void setAttendeesList (AttendeesList[] attendeesList)
		{
			this.attendeesList = attendeesList;
		}

		@Override
		public String toString()
		{
			return "ClassPojo [attendeesList = "+attendeesList+"]";
		}
	}

	/**
	 * Inner class, so it is created through a MyModel instance.
	 */
	public class AttendeesList
	{
		private String Firstname;

		private String UserID;

		private String LastName;

		private String ProfileURl;

		/**
		 * A double that reads 0.0 until set; it is left out of this class's toString.
		 */
		private double Score;

		public double getScore() {
			return Score;
		}

		public void setScore(double score) {
			// The parameter differs in case from the field, so this bare assignment writes the
			// field; renaming the parameter to Score would make it assign to itself.
			Score = score;
		}

		public String getFirstname ()
		{
			return Firstname;
		}

		public void setFirstname (String Firstname)
		{
			this.Firstname = Firstname;
		}

		public String getUserID ()
		{
			return UserID;
		}

		public void setUserID (String UserID)
		{
			this.UserID = UserID;
		}

		public String getLastName ()
		{
			return LastName;
		}

		public void setLastName (String LastName)
		{
			this.LastName = LastName;
		}

		public String getProfileURl ()
		{
			return ProfileURl;
		}

		public void setProfileURl (String ProfileURl)
		{
			this.ProfileURl = ProfileURl;
		}

		@Override
		public String toString()
		{
			return "ClassPojo [Firstname = "+Firstname+", UserID = "+UserID+", LastName = "+LastName+", ProfileURl = "+ProfileURl+"]";
		}
	}

}
