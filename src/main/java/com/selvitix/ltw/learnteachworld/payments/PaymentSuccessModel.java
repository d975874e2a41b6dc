package com.selvitix.ltw.learnteachworld.payments;

/**
 * Reply of Payment/encashPaymentToTutors. Its message is shown in the success dialog.
 */
public class PaymentSuccessModel {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
