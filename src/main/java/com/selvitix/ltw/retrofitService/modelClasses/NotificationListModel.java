/*
 * Holds a notification list response: a message, a boolean error flag and a ControlsData wrapper
 * around an array of NotificationList entries. Each entry keeps the notification text, an int
 * type, a sent date string, read and checked flags, a unique id, a profile URL, an int
 * notification id and a sender. Entries can also be built directly through the seven-argument
 * constructor, since their class is static while ControlsData is an inner class.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class NotificationListModel {

	public class ControlsData
	{
		private NotificationList[] NotificationList;

		public NotificationList[] getNotificationList() {
			return NotificationList;
		}

		public void setNotificationList(NotificationList[] NotificationList) {
			this.NotificationList = NotificationList;
		}
	}

	public static class NotificationList
	{
		/**
		 * Maps notificationType to Type, notificationTime to SentDate and notificationId to
		 * NotificationID; isChecked stays false and SentBy null until their setters are called.
		 */
		public NotificationList(String notificationMessage, int notificationType, String notificationTime, boolean IsRead, String uniqueID, String ProfileURL, int notificationId) {
			this.NotificationMessage = notificationMessage;
			this.Type = notificationType;
			this.SentDate = notificationTime;
			this.isRead = IsRead;
			this.UniqueID = uniqueID;
			this.ProfileURL = ProfileURL;
			this.NotificationID = notificationId;
		}

		public NotificationList(String sentBy)
		{

		}

		private String NotificationMessage;

		private int Type;
		
		private String SentDate;
		
		private boolean isRead;

		/**
		 * isChecked is set only through setChecked; no constructor touches it.
		 */
		private boolean isChecked;
		
		private String UniqueID;
		
		private String ProfileURL;
		
		private int NotificationID;

		private String SentBy;
		
		public boolean isChecked ()
		{
			return isChecked;
		}

		public void setChecked (boolean isChecked)
		{
			this.isChecked = isChecked;
		}

		public String getNotificationMessage ()
		{
			return NotificationMessage;
		}

		public void setNotificationMessage (String NotificationMessage)
		{
			this.NotificationMessage = NotificationMessage;
		}

		public int getType() {
			return Type;
		}

		public void setType(int type) {
			// The parameter is lower-case, so the bare assignment targets the field Type.
			Type = type;
		}

		public String getSentDate ()
		{
			return SentDate;
		}

		public void setSentDate (String SentDate)
		{
			this.SentDate = SentDate;
		}

		public boolean isRead ()
		{
			return isRead;
		}

		public void setRead (boolean isRead)
		{
			this.isRead = isRead;
		}

		public String getUniqueID ()
		{
			return UniqueID;
		}

		public void setUniqueID (String UniqueID)
		{
			this.UniqueID = UniqueID;
		}

		public String getProfileURL ()
		{
			return ProfileURL;
		}

		public void setProfileURL (String ProfileURL)
		{
			this.ProfileURL = ProfileURL;
		}

		public int getNotificationID() {
			return NotificationID;
		}

		public void setNotificationID(int notificationID) {
			NotificationID = notificationID;
		}

		public String getSentBy() {
			return SentBy;
		}

		public void setSentBy(String sentBy) {
			SentBy = sentBy;
		}
	}

	private ControlsData ControlsData;

	private String message;

	/**
	 * Here error is a boolean, read through isError, unlike the String error in the other response
	 * models.
	 */
	private boolean error;

	public String getMessage ()
	{
		return message;
	}

	public void setMessage (String message)
	{
		this.message = message;
	}

	public boolean isError ()
	{
		return error;
	}

	public void setError (boolean error)
	{
		this.error = error;
	}

	public ControlsData getControlsData ()
	{
		return ControlsData;
	}

	public void setControlsData (ControlsData ControlsData)
	{
		this.ControlsData = ControlsData;
	}
}
