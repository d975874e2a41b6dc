/*
 * Holds a test result response: an error string and message around ControlsData, which wraps one
 * TestInfo with an id, title, time taken, time allotted, a double score and a list of QuestionList
 * entries. Each QuestionList carries a question id and title, the user's answer, the tutor's
 * answer, a reason and marks, all as strings. Reading goes outer object, then ControlsData, then
 * TestInfo, then the list; toString follows the same chain, and because the questions sit in a
 * List rather than an array, printing the outer object prints every question's own toString.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.util.List;

public class MyPojo {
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

	public class QuestionList
	{
		private String TutorAnswer;

		/**
		 * Marks are a String and are not included in the toString below.
		 */
		private String QuestionMarks;

		private String YourAnswer;

		private String QuestionID;

		private String AnswerReason;

		private String QuestionTitle;

		public String getQuestionMarks() {
			return QuestionMarks;
		}

		public void setQuestionMarks(String questionMarks) {
			QuestionMarks = questionMarks;
		}

		public String getTutorAnswer ()
		{
			return TutorAnswer;
		}

		public void setTutorAnswer (String TutorAnswer)
		{
			this.TutorAnswer = TutorAnswer;
		}

		public String getYourAnswer ()
		{
			return YourAnswer;
		}

		public void setYourAnswer (String YourAnswer)
		{
			this.YourAnswer = YourAnswer;
		}

		public String getQuestionID ()
		{
			return QuestionID;
		}

		public void setQuestionID (String QuestionID)
		{
			this.QuestionID = QuestionID;
		}

		public String getAnswerReason ()
		{
			return AnswerReason;
		}

		public void setAnswerReason (String AnswerReason)
		{
			this.AnswerReason = AnswerReason;
		}

		public String getQuestionTitle ()
		{
			return QuestionTitle;
		}

		public void setQuestionTitle (String QuestionTitle)
		{
			this.QuestionTitle = QuestionTitle;
		}

		@Override
		public String toString()
		{
			return "ClassPojo [TutorAnswer = "+TutorAnswer+", YourAnswer = "+YourAnswer+", QuestionID = "+QuestionID+", AnswerReason = "+AnswerReason+", QuestionTitle = "+QuestionTitle+"]";
		}
	}

	public class TestInfo
	{
		private String TestID;

		/**
		 * Within TestInfo this field shares its name with the QuestionList class; in the generic
		 * type argument Java still resolves the name to the class.
		 */
		private List<QuestionList> QuestionList;

		private String TimeTaken;

		private String TestTitle;

		private String TimeAllotted;

		/**
		 * Defaults to 0.0 when not set and is left out of TestInfo's toString.
		 */
		private double score;

		public double getScore() {
			return score;
		}

		public void setScore(double score) {
			this.score = score;
		}

		public String getTestID ()
		{
			return TestID;
		}

		public void setTestID (String TestID)
		{
			this.TestID = TestID;
		}

		public List<QuestionList> getQuestionList ()
		{
			return QuestionList;
		}

		public void setQuestionList (List<QuestionList> QuestionList)
		{
			this.QuestionList = QuestionList;
		}

		public String getTimeTaken ()
		{
			return TimeTaken;
		}

		public void setTimeTaken (String TimeTaken)
		{
			this.TimeTaken = TimeTaken;
		}

		public String getTestTitle ()
		{
			return TestTitle;
		}

		public void setTestTitle (String TestTitle)
		{
			this.TestTitle = TestTitle;
		}

		public String getTimeAllotted ()
		{
			return TimeAllotted;
		}

		public void setTimeAllotted (String TimeAllotted)
		{
			this.TimeAllotted = TimeAllotted;
		}

		@Override
		public String toString()
		{
			return "ClassPojo [TestID = "+TestID+", QuestionList = "+QuestionList+", TimeTaken = "+TimeTaken+", TestTitle = "+TestTitle+", TimeAllotted = "+TimeAllotted+"]";
		}
	}

	/**
	 * All three nested classes are inner, so each needs an enclosing MyPojo instance to be
	 * constructed.
	 */
	public class ControlsData
	{
		private TestInfo TestInfo;

		public TestInfo getTestInfo ()
		{
			return TestInfo;
		}

		public void setTestInfo (TestInfo TestInfo)
		{
			this.TestInfo = TestInfo;
		}

		@Override
		public String toString()
		{
			return "ClassPojo [TestInfo = "+TestInfo+"]";
		}
	}

}
