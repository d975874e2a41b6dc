/*
 * Holds a profile response: an error string, a message and a ControlsData wrapper that carries a
 * ProfileData object and a TutorSignUpModel object. ProfileData holds a user's identity, location,
 * education and schools, plus counters and point totals for classes, tests, questions, answers and
 * badges, every one of them kept as a String. ControlsData is an inner class that needs an
 * enclosing ProfileDataModel to be created, while ProfileData is static and can be built alone.
 * Nothing here fills, parses or validates the values; they pass through getters and setters
 * unchanged.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class ProfileDataModel {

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

	public class ControlsData {

		private ProfileData ProfileData;
		/**
		 * tutorInfo sits beside ProfileData in the same wrapper, but the ControlsData toString
		 * below prints only ProfileData.
		 */
		private TutorSignUpModel tutorInfo;

		/**
		 * Any level may be null: getControlsData returns null when never set, and getProfileData
		 * likewise, so chained calls need checks.
		 */
		public ProfileData getProfileData() {
			return ProfileData;
		}

		public void setProfileData(ProfileData ProfileData) {
			this.ProfileData = ProfileData;
		}

		public TutorSignUpModel getTutorInfo() { return tutorInfo; }

		public void setTutorInfo(TutorSignUpModel tutorInfo) { this.tutorInfo = tutorInfo; }

		@Override
		public String toString() {
			return "ClassPojo [ProfileData = " + ProfileData + "]";
		}
	}

	/**
	 * Being static, ProfileData can be instantiated with new ProfileDataModel.ProfileData() and
	 * holds no reference to an outer object.
	 */
	public static class ProfileData {

		private String EmailID;

		/**
		 * Counts and point totals in this class are Strings, so any code that adds or compares
		 * them must parse first and handle null or non-numeric text.
		 */
		private String TestsConducted;

		private String FirstName;

		private String PersonType;

		private String ClassDelivered;

		private String MyPoints;

		private String TutoringPoints;

		private String PointsPurchased;

		private String PointsUsed;

		private String PointsGained;

		private String LastName;

		private String QuestionAsked;

		private String BadgesEarned;

		private String Schools;

		private String ProfileUrl;

		private String AnswerGiven;

		private String UserID;

		private String Education;

		private String Country;

		private String State;

		private String ClassAttended;

		private String TestsAttended;

		private String ClassCreated;

		private String TestsCreated;

		public String getTutoringPoints() {
			return TutoringPoints;
		}

		/**
		 * Setters whose parameter differs in case from the field, like this one, assign with no
		 * this; renaming the parameter to match the field would turn the line into a
		 * self-assignment and the field would stay unchanged.
		 */
		public void setTutoringPoints(String tutoringPoints) {
			TutoringPoints = tutoringPoints;
		}

		public String getUserID() {
			return UserID;
		}

		public void setUserID(String userID) {
			UserID = userID;
		}

		public String getEducation() {
			return Education;
		}

		/**
		 * Where the parameter has the same name as the field, this. is what makes the assignment
		 * reach the field.
		 */
		public void setEducation(String Education) {
			this.Education = Education;
		}

		public String getCountry() {
			return Country;
		}

		public void setCountry(String Country) {
			this.Country = Country;
		}

		public String getState() {
			return State;
		}

		public void setState(String State) {
			this.State = State;
		}

		public String getEmailID() {
			return EmailID;
		}

		public void setEmailID(String EmailID) {
			this.EmailID = EmailID;
		}

		public String getTestsConducted() {
			return TestsConducted;
		}

		public void setTestsConducted(String TestsConducted) {
			this.TestsConducted = TestsConducted;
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

		public String getClassDelivered() {
			return ClassDelivered;
		}

		public void setClassDelivered(String ClassDelivered) {
			this.ClassDelivered = ClassDelivered;
		}

		public String getMyPoints() {
			return MyPoints;
		}

		public void setMyPoints(String MyPoints) {
			this.MyPoints = MyPoints;
		}

		public String getPointsPurchased() {
			return PointsPurchased;
		}

		public void setPointsPurchased(String PointsPurchased) {
			this.PointsPurchased = PointsPurchased;
		}

		public String getPointsUsed() {
			return PointsUsed;
		}

		public void setPointsUsed(String PointsUsed) {
			this.PointsUsed = PointsUsed;
		}

		public String getPointsGained() {
			return PointsGained;
		}

		public void setPointsGained(String PointsGained) {
			this.PointsGained = PointsGained;
		}

		public String getLastName() {
			return LastName;
		}

		public void setLastName(String LastName) {
			this.LastName = LastName;
		}

		public String getQuestionAsked() {
			return QuestionAsked;
		}

		public void setQuestionAsked(String QuestionAsked) {
			this.QuestionAsked = QuestionAsked;
		}

		public String getBadgesEarned() {
			return BadgesEarned;
		}

		public void setBadgesEarned(String BadgesEarned) {
			this.BadgesEarned = BadgesEarned;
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

		public String getAnswerGiven() {
			return AnswerGiven;
		}

		public void setAnswerGiven(String AnswerGiven) {
			this.AnswerGiven = AnswerGiven;
		}

		public String getClassAttended() {
			return ClassAttended;
		}

		public void setClassAttended(String classAttended) {
			ClassAttended = classAttended;
		}

		public String getTestsAttended() {
			return TestsAttended;
		}

		public void setTestsAttended(String testsAttended) {
			TestsAttended = testsAttended;
		}

		public String getClassCreated() {
			return ClassCreated;
		}

		public void setClassCreated(String classCreated) {
			ClassCreated = classCreated;
		}

		public String getTestsCreated() {
			return TestsCreated;
		}

		public void setTestsCreated(String testsCreated) {
			TestsCreated = testsCreated;
		}

		@Override
		public String toString() {
			// Lists 15 of the 24 fields; TutoringPoints, UserID, Education, Country, State,
			// ClassAttended, TestsAttended, ClassCreated and TestsCreated do not appear.
			return "ClassPojo [EmailID = " + EmailID + ", TestsConducted = " + TestsConducted + ", FirstName = " + FirstName + ", PersonType = " + PersonType + ", ClassDelivered = " + ClassDelivered + ", MyPoints = " + MyPoints + ", PointsPurchased = " + PointsPurchased + ", PointsUsed = " + PointsUsed + ", PointsGained = " + PointsGained + ", LastName = " + LastName + ", QuestionAsked = " + QuestionAsked + ", BadgesEarned = " + BadgesEarned + ", Schools = " + Schools + ", ProfileUrl = " + ProfileUrl + ", AnswerGiven = " + AnswerGiven + "]";
		}
	}
}
