package com.selvitix.ltw.learnteachworld.payments;

/**
 * Reply of Payment/AcceptPayment. ControlsData carries the payment customer id, which the app
 * keeps as the user's AccountID for later payments and payouts.
 */
public class CustomerIdModel {

    private String message;

    private ControlsData ControlsData;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CustomerIdModel.ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(CustomerIdModel.ControlsData controlsData) {
        ControlsData = controlsData;
    }

    public class ControlsData {

        private String CustomerID;

        public String getCustomerID() {
            return CustomerID;
        }

        public void setCustomerID(String customerID) {
            CustomerID = customerID;
        }
    }
}
