// Part of the API stand-in: points and payments. Buying points needs a card token (the card
// service stand-in never issues one); the points are then added to the user's "Points". Charging a
// card saved with an earlier token is billing too (not rebuilt): it answers unpaid. A token with no points registers the card (a tutor's payout
// account). Tutors encash points into money at a fixed rate less a commission.
// Tables: "savedCards", "pointPurchases", "payouts".
package com.selvitix.ltw.apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class PaymentRoutes {

    /** Price of 100 points in whole currency units, as BuyPointsPayment reads it. */
    static final int USD_PER_100_POINTS = 1;
    static final int INR_PER_100_POINTS = 75;
    /** The share of encashed points kept as commission. */
    static final int COMMISSION_PERCENT = 10;

    private PaymentRoutes() {
    }

    static int points(JsonObject user) {
        return TestRoutes.toInt(Store.text(user, "Points"));
    }

    private static int commission(int points) {
        return (int) Math.round(points * COMMISSION_PERCENT / 100.0);
    }

    /** Charges a saved card through the card service: billing, not rebuilt, so it answers unpaid. */
    static boolean chargeSavedCard(JsonObject card) {
        return false;
    }

    static void register(ApiServer s) {
        Store store = s.store;

        s.get("Payment/GetUserCards/{userID}", req -> {
            AccountRoutes.user(store, req.p("userID"));
            JsonArray cards = new JsonArray();
            for (JsonObject card : store.where("savedCards", "UserID", req.p("userID"))) {
                JsonObject c = card.deepCopy();
                c.remove("UserID");
                cards.add(c);
            }
            JsonObject body = AccountRoutes.message("Success");
            body.add("userCards", cards);
            body.addProperty("USD", String.valueOf(USD_PER_100_POINTS));
            body.addProperty("INR", String.valueOf(INR_PER_100_POINTS));
            return body;
        });

        s.post("Payment/AcceptPayment", req -> {
            JsonObject in = req.json();
            JsonObject user = AccountRoutes.user(store, Store.text(in, "UserID"));
            int bought = TestRoutes.toInt(Store.text(in, "Points"));
            String token = Store.text(in, "Token");
            // No points with a token to keep: TutorRegistration registering the card a tutor is paid out to
            boolean registering = bought == 0 && !token.isEmpty() && Store.text(in, "ShouldCardBeSaved").equals("true");
            if (bought <= 0 && !registering) {
                throw new ApiServer.Refused(400, "Please enter points");
            }
            String cardId = Store.text(in, "StripeCardID");
            JsonObject card = null;
            if (token.isEmpty()) {
                for (JsonObject c : store.where("savedCards", "UserID", Store.text(user, "UserID"))) {
                    if (!cardId.isEmpty() && Store.text(c, "StripeCardID").equals(cardId)) {
                        card = c;
                    }
                }
                if (card == null) {
                    throw new ApiServer.Refused(402, "Payment not completed: the card was not accepted");
                }
                if (!chargeSavedCard(card)) {
                    throw new ApiServer.Refused(402, "Payment not completed: the card service is not available");
                }
            }
            if (Store.text(user, "AccountID").isEmpty()) {
                user.addProperty("AccountID", "cus_" + store.newId());
            }
            if (!token.isEmpty() && Store.text(in, "ShouldCardBeSaved").equals("true")) {
                JsonObject saved = new JsonObject();
                saved.addProperty("UserID", Store.text(user, "UserID"));
                saved.addProperty("StripeCardID", "card_" + token);
                saved.addProperty("UserStipeDtlsTblID", Store.text(user, "AccountID"));
                saved.addProperty("Brand", "Card");
                saved.addProperty("last4", "");
                saved.addProperty("funding", "");
                saved.addProperty("FingerPrint", "");
                saved.addProperty("Country", Store.text(user, "Country"));
                saved.addProperty("exp_month", "");
                saved.addProperty("exp_year", "");
                saved.addProperty("IsDefaultCard", store.where("savedCards", "UserID", Store.text(user, "UserID")).isEmpty());
                store.insert("savedCards", "UserCardDtlsTblID", saved);
            }
            if (registering) {
                JsonObject controls = new JsonObject();
                controls.addProperty("CustomerID", Store.text(user, "AccountID"));
                JsonObject body = AccountRoutes.message("Your card is registered for payouts");
                body.add("ControlsData", controls);
                return body;
            }
            JsonObject purchase = new JsonObject();
            purchase.addProperty("UserID", Store.text(user, "UserID"));
            purchase.addProperty("Points", bought);
            purchase.addProperty("Amount", TestRoutes.toInt(Store.text(in, "Amount")));
            purchase.addProperty("CurrencyCode", Store.text(in, "CurrencyCode"));
            store.insert("pointPurchases", "PurchaseID", purchase);
            user.addProperty("Points", String.valueOf(points(user) + bought));
            JsonObject controls = new JsonObject();
            controls.addProperty("CustomerID", Store.text(user, "AccountID"));
            JsonObject body = AccountRoutes.message(bought + " points added. You now have " + points(user) + " points");
            body.add("ControlsData", controls);
            return body;
        });

        // A quote: the points less the commission, in cents and paise (1 point = 1/100 of the price of 100).
        s.get("Payment/ConvertPointsToCurrency", req -> {
            int total = req.q("Points") == null ? 0 : TestRoutes.toInt(req.q("Points"));
            if (total <= 0) {
                throw new ApiServer.Refused(400, "Enter points.");
            }
            int paid = total - commission(total);
            JsonObject controls = new JsonObject();
            controls.addProperty("TotalPoints", total);
            controls.addProperty("LTWPoints", commission(total));
            controls.addProperty("USD", paid * USD_PER_100_POINTS);
            controls.addProperty("INR", paid * INR_PER_100_POINTS);
            return AccountRoutes.success(controls);
        });

        s.post("Payment/encashPaymentToTutors", req -> {
            JsonObject in = req.json();
            JsonObject user = AccountRoutes.user(store, Store.text(in, "UserID"));
            if (Store.text(user, "PersonType").equals("1")) {
                throw new ApiServer.Refused(403, "Only tutors can encash points");
            }
            int total = TestRoutes.toInt(Store.text(in, "TotalPoints"));
            if (total <= 0) {
                throw new ApiServer.Refused(400, "Your points are insufficient.");
            }
            if (total > points(user)) {
                throw new ApiServer.Refused(400, "You have only " + points(user) + " points");
            }
            int paid = total - commission(total);
            String currency = Store.text(in, "currency").equalsIgnoreCase("INR") ? "INR" : "USD";
            int amount = paid * (currency.equals("INR") ? INR_PER_100_POINTS : USD_PER_100_POINTS);
            user.addProperty("Points", String.valueOf(points(user) - total));
            JsonObject payout = new JsonObject();
            payout.addProperty("UserID", Store.text(user, "UserID"));
            payout.addProperty("Points", total);
            payout.addProperty("Commission", commission(total));
            payout.addProperty("Amount", amount);
            payout.addProperty("Currency", currency);
            payout.addProperty("TutorAccountID", Store.text(in, "tutorAcountID"));
            store.insert("payouts", "PayoutID", payout);
            JsonObject body = new JsonObject();
            body.addProperty("message", total + " points encashed: " + currency + " " + amount / 100.0
                    + " will be paid to your account. " + points(user) + " points left");
            return body;
        });
    }
}
