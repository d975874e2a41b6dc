// Stand-in for the card service client (a billing service, not rebuilt): every token request answers
// unpaid, through onError, and never gives a token.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;

public class Stripe {

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(Card card, String publishableKey, final TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onError(new Exception("Payment not completed: the card service is not available")));
    }
}
