package com.selvitix.ltw.retrofitService.modelClasses;

/**
 * Reply of the CreateTest call. ControlsData carries the TestID given to the new test, which the
 * question screens need to attach their questions to it.
 */
public class CreateTestIdModel {

    private ControlsData ControlsData;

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

    public class ControlsData {

        private String TestID;

        public String getTestID() {
            return TestID;
        }

        public void setTestID(String TestID) {
            this.TestID = TestID;
        }
    }
}
