/*
 * Plain data holder for a points purchase payment request, combining what is bought, what it
 * costs, who pays and which token or saved card pays for it. Being Serializable, it can be put
 * into an Intent or Bundle as an extra.
 */
package com.selvitix.ltw.learnteachworld.payments;

import java.io.Serializable;

public class PaymentInfoToServer implements Serializable {
    private int Points;
    private String UserID;
    /**
     * An int, so the amount has no fractional part; any sub-unit scaling is up to the code that
     * fills it.
     */
    private int Amount;
    private String CurrencyCode;
    private String Description,Token,EmailID;
    /**
     * A primitive boolean, so it is false unless set.
     */
    private boolean ShouldCardBeSaved;
    private String CustomerId,StripeCardID;


    /**
     * Explicit no-argument constructor; every field starts as null, 0 or false.
     */
    public PaymentInfoToServer() {
    }

    public int getPoints() {
        return Points;
    }

    public void setPoints(int points) {
        Points = points;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public boolean isShouldCardBeSaved() {
        return ShouldCardBeSaved;
    }

    public void setShouldCardBeSaved(boolean shouldCardBeSaved) {
        ShouldCardBeSaved = shouldCardBeSaved;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getStripeCardID() {
        return StripeCardID;
    }

    public void setStripeCardID(String stripeCardID) {
        StripeCardID = stripeCardID;
    }



}
