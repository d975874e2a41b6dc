package com.selvitix.ltw.retrofitService.modelClasses.HomeModel;

/**
 * Response of the question-and-answer list calls (FilterByCategory and LTWLanding). The rows sit
 * in ControlsData.lsv_Qanswers, one HomeQuesAnswersData per question.
 */
public class HomePojo {
    private ControlsData ControlsData;

    public ControlsData getControlsData() {
        return ControlsData;
    }

    public class ControlsData {
        /**
         * An array, so callers wrap it with Arrays.asList and read its length for paging. It is
         * null when the server leaves the field out.
         */
        private HomeQuesAnswersData[] lsv_Qanswers;

        public HomeQuesAnswersData[] getLsv_Qanswers() {
            return lsv_Qanswers;
        }
    }
}
