/*
 * Holds the reply of the points-to-currency conversion: a message, an error flag and a nested
 * ControlsData with the converted amounts. EncashTutorAmount shows USD or INR from it after
 * dividing by 100.0, together with the commission held in LTWPoints.
 */
package com.selvitix.ltw.learnteachworld.payments;

public class ConvertPointsToCurrencyModel {
    private String message;
    /**
     * Boxed Boolean, so it stays null when no value was set.
     */
    private Boolean error;
    private ControlsData ControlsData;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public ConvertPointsToCurrencyModel.ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ConvertPointsToCurrencyModel.ControlsData controlsData) {
        ControlsData = controlsData;
    }

    /**
     * Non-static inner class, so an instance can only be created through an enclosing
     * ConvertPointsToCurrencyModel.
     */
    public class ControlsData
    {
        private int INR;
        private int LTWPoints;

        public int getTotalPoints() {
            return TotalPoints;
        }

        public void setTotalPoints(int totalPoints) {
            TotalPoints = totalPoints;
        }

        private int USD;
        private int TotalPoints;


        public int getUSD() {
            return USD;
        }

        public void setUSD(int USD) {
            this.USD = USD;
        }

        public int getLTWPoints() {
            return LTWPoints;
        }

        public void setLTWPoints(int LTWPoints) {
            this.LTWPoints = LTWPoints;
        }

        public int getINR() {
            return INR;
        }

        public void setINR(int INR) {
            this.INR = INR;
        }
    }
}
