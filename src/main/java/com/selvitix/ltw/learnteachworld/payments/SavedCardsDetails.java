/*
 * Holds a user's saved payment cards and two currency strings as plain bean fields, with no checks
 * or conversion. The getters and setters pass values and the card array straight through.
 * UserCards is a non-static inner class, so each card object is bound to an enclosing
 * SavedCardsDetails instance.
 */
package com.selvitix.ltw.learnteachworld.payments;

import java.io.Serializable;

/**
 * Serializable holder for a user's saved cards plus two currency strings. Both the outer class
 * and the inner UserCards declare Serializable.
 */
public class SavedCardsDetails implements Serializable {
    /**
     * The setter keeps the caller's array itself and the getter returns that same array, so a
     * change made through either reference shows in both; it stays null until set.
     */
    private SavedCardsDetails.UserCards[] userCards;

    /**
     * Kept as a raw string that nothing here parses as a number or checks; like INR, it is null
     * until set.
     */
    private String USD;

    private String INR;

    public SavedCardsDetails.UserCards[] getUserCards() {
        return userCards;
    }

    public void setUserCards(SavedCardsDetails.UserCards[] userCards) {
        this.userCards = userCards;
    }

    public String getUSD() {
        return USD;
    }

    public void setUSD(String USD) {
        this.USD = USD;
    }

    public String getINR() {
        return INR;
    }

    public void setINR(String INR) {
        this.INR = INR;
    }

    @Override
    public String toString() {
        // Concatenating the array uses the array's default toString, which prints its type and
        // identity hash rather than the cards; a null array prints as null.
        return "ClassPojo [userCards = " + userCards + ", USD = " + USD + ", INR = " + INR + "]";
    }

    /**
     * A non-static inner class, so a UserCards object can only be created through an existing
     * SavedCardsDetails instance and keeps a reference to it. Java serialization of a card
     * therefore also writes that enclosing object.
     */
    public class UserCards implements Serializable {
        private String Brand;

        private String UserCardDtlsTblID;

        private String StripeCardID;

        private String last4;

        private String funding;

        private String FingerPrint;

        /**
         * A primitive that reads false until setDefaultCard is called; its accessors are
         * isDefaultCard and setDefaultCard rather than names built from the field.
         */
        private boolean IsDefaultCard;

        private String Country;

        /**
         * Expiry month and year are stored exactly as set, with no range or date check.
         */
        private String exp_month;

        private String exp_year;

        private String UserStipeDtlsTblID;

        public String getBrand() {
            return Brand;
        }

        public void setBrand(String Brand) {
            this.Brand = Brand;
        }

        public String getUserCardDtlsTblID() {
            return UserCardDtlsTblID;
        }

        public void setUserCardDtlsTblID(String UserCardDtlsTblID) {
            this.UserCardDtlsTblID = UserCardDtlsTblID;
        }

        public String getStripeCardID() {
            return StripeCardID;
        }

        public void setStripeCardID(String StripeCardID) {
            this.StripeCardID = StripeCardID;
        }

        public String getLast4() {
            return last4;
        }

        public void setLast4(String last4) {
            this.last4 = last4;
        }

        public String getFunding() {
            return funding;
        }

        public void setFunding(String funding) {
            this.funding = funding;
        }

        public String getFingerPrint() {
            return FingerPrint;
        }

        public void setFingerPrint(String FingerPrint) {
            this.FingerPrint = FingerPrint;
        }

        public boolean isDefaultCard() {
            return IsDefaultCard;
        }

        public void setDefaultCard(boolean DefaultCard) {
            this.IsDefaultCard = DefaultCard;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String Country) {
            this.Country = Country;
        }

        public String getExp_month() {
            return exp_month;
        }

        public void setExp_month(String exp_month) {
            this.exp_month = exp_month;
        }

        public String getExp_year() {
            return exp_year;
        }

        public void setExp_year(String exp_year) {
            this.exp_year = exp_year;
        }

        public String getUserStipeDtlsTblID() {
            return UserStipeDtlsTblID;
        }

        public void setUserStipeDtlsTblID(String UserStipeDtlsTblID) {
            this.UserStipeDtlsTblID = UserStipeDtlsTblID;
        }

        @Override
        public String toString() {
            return "ClassPojo [Brand = " + Brand + ", UserCardDtlsTblID = " + UserCardDtlsTblID + ", StripeCardID = " + StripeCardID + ", last4 = " + last4 + ", funding = " + funding + ", FingerPrint = " + FingerPrint + ", IsDefaultCard = " + IsDefaultCard + ", Country = " + Country + ", exp_month = " + exp_month + ", exp_year = " + exp_year + ", UserStipeDtlsTblID = " + UserStipeDtlsTblID + "]";
        }
    }
}
