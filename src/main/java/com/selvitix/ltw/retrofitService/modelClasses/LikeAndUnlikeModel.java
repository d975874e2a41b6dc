/*
 * Holds a response made of an error string, a message and a ControlsData wrapper whose array lists
 * users, each with an id, names, a profile URL, a points value and a following flag. Data is read
 * top-down: the outer object yields ControlsData, which yields the UsersList array; nothing here
 * fills or checks any of it, so any level may be null.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class LikeAndUnlikeModel {

		/**
		 * The field shares its name with its type; Java reads the name as the type in declarations
		 * and as this field in expressions such as the getter's return.
		 */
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

	    /**
	     * ControlsData and UsersList are inner, not static, classes, so code outside must create
	     * them through an outer instance, as in model.new ControlsData().
	     */
	    public class ControlsData
	    {
	        private UsersList[] usersList;

	        public UsersList[] getUsersList ()
	        {
	            return usersList;
	        }

	        public void setUsersList (UsersList[] usersList)
	        {
	            this.usersList = usersList;
	        }

	        @Override
	        public String toString()
	        {
	            // Concatenating the array gives its type-and-hash form, not the users in it.
	            return "ClassPojo [usersList = "+usersList+"]";
	        }
	    }

	    public class UsersList
	    {

	        private String UserID;

	        private String LastName;

	        private String FirstName;

	        private String ProfileUrl;

	        /**
	         * Points are kept as a String, so callers that compute with them must parse first and
	         * handle null.
	         */
	        private String MyPoints;

	        private boolean isFollowing;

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

	        public String getFirstName ()
	        {
	            return FirstName;
	        }

	        public void setFirstName (String FirstName)
	        {
	            this.FirstName = FirstName;
	        }

	        public String getProfileUrl ()
	        {
	            return ProfileUrl;
	        }

	        public void setProfileUrl (String ProfileUrl)
	        {
	            this.ProfileUrl = ProfileUrl;
	        }

	        public String getMyPoints ()
	        {
	            return MyPoints;
	        }

	        public void setMyPoints (String MyPoints)
	        {
	            this.MyPoints = MyPoints;
	        }

	        public boolean isFollowing ()
	        {
	            return isFollowing;
	        }

	        public void setFollowing (boolean isFollowing)
	        {
	            this.isFollowing = isFollowing;
	        }
	    }

}
