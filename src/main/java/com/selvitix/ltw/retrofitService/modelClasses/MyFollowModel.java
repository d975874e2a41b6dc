/*
 * Holds a response with an error string, a message and a ControlsData wrapper around an array of
 * FollowedList entries, each naming a subject, sub-subject and grade by id and name, plus a follow
 * id. Callers walk getControlsData, then getFollowedList, then each entry; none of these levels is
 * filled or checked here.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class MyFollowModel {

	private ControlsData ControlsData;

	private String error;

	private String message;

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

	public ControlsData getControlsData() {
		return ControlsData;
	}

	public void setControlsData(ControlsData ControlsData) {
		this.ControlsData = ControlsData;
	}

	/**
	 * Both nested classes are inner, not static, so they can only be constructed through a
	 * MyFollowModel instance.
	 */
	public class ControlsData {
		private FollowedList[] FollowedList;

		public FollowedList[] getFollowedList() {
			return FollowedList;
		}

		public void setFollowedList(FollowedList[] FollowedList) {
			this.FollowedList = FollowedList;
		}

	}

	public class FollowedList {
		/**
		 * The int ids default to 0 when never set, which reads the same as a real id of 0.
		 */
		private int SubSubjectID;

		private String SubjectName;

		/**
		 * Unlike the other ids, the follow id is a String.
		 */
		private String FollowID;

		private int GradeId;

		private String GradeName;

		private int SubjectID;

		private String SubSubjectName;

		public int getSubSubjectID() {
			return SubSubjectID;
		}

		public void setSubSubjectID(int SubSubjectID) {
			this.SubSubjectID = SubSubjectID;
		}

		public int getGradeId() {
			return GradeId;
		}

		public void setGradeId(int GradeId) {
			this.GradeId = GradeId;
		}

		public int getSubjectID() {
			return SubjectID;
		}

		public void setSubjectID(int SubjectID) {
			this.SubjectID = SubjectID;
		}

		public String getSubjectName() {
			return SubjectName;
		}

		public void setSubjectName(String SubjectName) {
			this.SubjectName = SubjectName;
		}

		public String getSubSubjectName() {
			return SubSubjectName;
		}

		public void setSubSubjectName(String SubSubjectName) {
			this.SubSubjectName = SubSubjectName;
		}

		public String getGradeName() {
			return GradeName;
		}

		public void setGradeName(String GradeName) {
			this.GradeName = GradeName;
		}

		public String getFollowID() {
			return FollowID;
		}

		public void setFollowID(String FollowID) {
			this.FollowID = FollowID;
		}

	}
}
