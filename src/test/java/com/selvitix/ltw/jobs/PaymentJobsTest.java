/*
 * Drives the points purchase, tutor payout registration and encashment screens end to end under
 * Robolectric, against the server the test base exposes as SERVER, then checks the toasts,
 * dialogs, server store rows and saved preferences they leave behind. Helpers build the usual
 * path: a user is registered and signed in, the account screen loads its profile, a button on it
 * is clicked, and the intent it started opens the next screen. Card payments fail when no shadow
 * is installed. Tests that need them to succeed install the nested shadows through Config, so the
 * card service hands back a token and a saved-card charge reports paid. Each test checks both the
 * screen outcome and that points change only when payment succeeds.
 */
package com.selvitix.ltw.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvitix.ltw.AppTest;
import com.selvitix.ltw.R;
import com.selvitix.ltw.apistub.Store;
import com.selvitix.ltw.learnteachworld.AccountActivity;
import com.selvitix.ltw.learnteachworld.payments.BuyPointsPayment;
import com.selvitix.ltw.learnteachworld.payments.EditEncashAmount;
import com.selvitix.ltw.learnteachworld.payments.EncashTutorAmount;
import com.selvitix.ltw.learnteachworld.payments.TutorRegistration;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.utility.MyUtility;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Relies on AppTest for registerUser, call, waitFor, started, lastToast, texts and SERVER, none of
 * which is declared here.
 */
public class PaymentJobsTest extends AppTest {

    /** The card service as it answers when the card is paid: a token, on the main thread. Test-only. */
    @Implements(Stripe.class)
    public static class PaidCardService {
        /**
         * Counts the tokens made so far and is incremented before use, so the first token id ends
         * in 1 and each later one takes the next number.
         */
        private static int issued;

        /**
         * Builds a real Token through its non-public one-string constructor by reflection, so no
         * network is needed. It then posts onSuccess to the main looper instead of calling it
         * directly, so the answer arrives later on the main thread, as an asynchronous reply
         * would, and only once that looper runs.
         */
        @Implementation
        protected void createToken(Card card, String publishableKey, TokenCallback callback) throws Exception {
            Constructor<Token> token = Token.class.getDeclaredConstructor(String.class);
            token.setAccessible(true);
            Token paid = token.newInstance("tok_" + (++issued));
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(paid));
        }
    }

    /** The stand-in's charge of a saved card as it answers when the card is paid. Test-only. */
    @Implements(className = "com.selvitix.ltw.apistub.PaymentRoutes")
    public static class PaidSavedCard {
        /**
         * Reports every saved-card charge as paid, whatever the card. It takes effect only in
         * tests whose Config lists this shadow and instruments that class, since Robolectric
         * shadows only instrumented classes.
         */
        @Implementation
        protected static boolean chargeSavedCard(JsonObject card) {
            return true;
        }
    }

    /** Signs in as the app does: the sign-in answer kept in the app's preferences, its token with "Bearer ". */
    private static SharedPrefUserData.UserData signInAs(String email) {
        JsonObject in = new JsonObject();
        in.addProperty("EmailID", email);
        // The password is sent encrypted with the app's own helper, the same "secret12" every
        // registration here uses.
        in.addProperty("Password", MyUtility.encryptPassword("secret12"));
        SharedPrefUserData user = new Gson().fromJson(call("POST", "Users/UserSignin", in), SharedPrefUserData.class);
        user.getControlsData().getLsv_userdetails().setToken("Bearer " + user.getControlsData().getLsv_userdetails().getToken());
        // Saving the answer to preferences is what makes the screens built afterwards act as this
        // user. The details returned are part of the object just saved.
        MyUtility.saveUserDataInSharedPref(RuntimeEnvironment.getApplication(), user);
        return user.getControlsData().getLsv_userdetails();
    }

    /**
     * Looks up the user's row in the server's "users" table by email. tutor() writes into the
     * object returned here to change the stored points and payout account.
     */
    private static JsonObject userRow(String email) {
        return SERVER.store.find("users", "EmailID", email);
    }

    /** A tutor with tutor details, the given points and (when not null) a payout account, signed in. */
    private static void tutor(String email, String points, String accountId) {
        // Takes the new UserID from the registration answer so the tutor details below are tied to
        // this user.
        String id = Store.text(registerUser(email, "secret12", "2"), "UserID");
        JsonObject info = new JsonObject();
        info.addProperty("UserID", id);
        info.addProperty("TutorSubjectTeach", "1");
        info.addProperty("TutorCanTeach", "9");
        info.addProperty("BoardsCanTeach", "1");
        info.addProperty("CurrentOccupation", "1");
        info.addProperty("WorkExperience", 3);
        info.addProperty("TutorDescription", "Science teacher");
        info.add("TutorDemoVideos", new JsonArray());
        call("POST", "Users/AddTutorInfo", info);
        // Points and AccountID are written straight into the server row, before signInAs, so the
        // sign-in that follows is answered from the updated row. A null accountId leaves AccountID
        // unset, which the registration tests need in order to start without a payout account.
        userRow(email).addProperty("Points", points);
        if (accountId != null) {
            userRow(email).addProperty("AccountID", accountId);
        }
        signInAs(email);
    }

    /** The account screen, with the profile loaded. */
    private static AccountActivity account() {
        // setup() takes the activity through create, start and resume. The wait then ends once the
        // profile card is shown, so later clicks act on a loaded profile.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor(() -> account.findViewById(R.id.profile_cardview).getVisibility() == View.VISIBLE);
        return account;
    }

    /** The buy screen opened from the account screen, once it has the saved cards and prices. */
    private static BuyPointsPayment buyScreen() throws Exception {
        AccountActivity account = account();
        // The click makes the account screen start an intent. started(account) returns that
        // intent, so the buy screen is built with the extras it would get in the app.
        account.findViewById(R.id.buy_points).performClick();
        BuyPointsPayment pay = Robolectric.buildActivity(BuyPointsPayment.class, started(account)).setup().get();
        // The field is non-public, so it is read by reflection. It stays null until the answer
        // with saved cards and prices arrives, which is what the wait polls for.
        Field prices = BuyPointsPayment.class.getDeclaredField("savedCardsDetailsModel");
        prices.setAccessible(true);
        waitFor(() -> prices.get(pay) != null);
        return pay;
    }

    private static void newCard(Activity pay, String number, String cvv) {
        // The credit option is picked first so the purchase uses the typed card fields. The
        // spinner positions choose expiry month and year by index, not by value.
        pay.findViewById(R.id.radiobtncredit).performClick();
        ((EditText) pay.findViewById(R.id.cardnum)).setText(number);
        ((EditText) pay.findViewById(R.id.nameoncard)).setText("Ann Lee");
        ((Spinner) pay.findViewById(R.id.monthspinner)).setSelection(12);
        ((Spinner) pay.findViewById(R.id.yearspinner)).setSelection(3);
        ((EditText) pay.findViewById(R.id.cvvnum)).setText(cvv);
    }

    @Test
    public void newCardPurchaseIsNotPaidSoNoPointsAreAdded() throws Exception {
        registerUser("pay.buyer@school.org", "secret12", "1");
        signInAs("pay.buyer@school.org");
        BuyPointsPayment pay = buyScreen();
        ((EditText) pay.findViewById(R.id.enter_points_text)).setText("250");
        // With 250 points typed, the price reads 2.5, so 100 points cost 1. The price follows the
        // text as it changes, with no button press.
        assertEquals("2.5", ((TextView) pay.findViewById(R.id.selected_points)).getText().toString());
        newCard(pay, "4242424242424242", "123");
        // The number field groups the digits in fours as they are typed, so 16 digits come back
        // with three spaces.
        assertEquals("4242 4242 4242 4242", ((EditText) pay.findViewById(R.id.cardnum)).getText().toString());
        pay.findViewById(R.id.purchase).performClick();
        // Without the shadows the real card service gives no token here, so the purchase ends in a
        // toast and the screen stays open.
        waitFor(() -> lastToast() != null);

        assertEquals("Payment not completed: the card service is not available", lastToast());
        assertFalse(pay.isFinishing());
        // Both the stored points and the purchase table are checked, so points credited or a
        // purchase recorded without payment would each fail the test.
        assertEquals("0", Store.text(userRow("pay.buyer@school.org"), "Points"));
        assertTrue(SERVER.store.where("pointPurchases", "UserID", Store.text(userRow("pay.buyer@school.org"), "UserID")).isEmpty());
    }

    @Test
    public void pointsTypedBeforeThePricesArriveArePricedOnceTheyCome() throws Exception {
        registerUser("pay.early@school.org", "secret12", "1");
        signInAs("pay.early@school.org");
        AccountActivity account = account();
        account.findViewById(R.id.buy_points).performClick();
        BuyPointsPayment pay;
        // The buyer types while the prices are on their way (the server's handlers wait for the store held here).
        synchronized (SERVER.store) {
            // While this block holds the store's monitor, the price request cannot be answered, so
            // the 250 is typed before any price exists. Once the block exits the answer comes in,
            // and the screen must price the text already there.
            pay = Robolectric.buildActivity(BuyPointsPayment.class, started(account)).setup().get();
            ((EditText) pay.findViewById(R.id.enter_points_text)).setText("250");
        }
        TextView price = pay.findViewById(R.id.selected_points);
        // The price text is filled only after the delayed prices arrive. 250 points then read 2.5,
        // as in the first test.
        waitFor(() -> price.length() > 0);
        assertEquals("2.5", price.getText().toString());
    }

    @Test
    public void cardChecksShowTheirMessagesBeforeAnyPayment() throws Exception {
        registerUser("pay.careless@school.org", "secret12", "1");
        signInAs("pay.careless@school.org");
        BuyPointsPayment pay = buyScreen();
        ((EditText) pay.findViewById(R.id.enter_points_text)).setText("100");
        // A two-digit cvv fails the length check on the screen. That sets an error on the field,
        // shows no toast and sends nothing.
        newCard(pay, "4242424242424242", "12");
        pay.findViewById(R.id.purchase).performClick();
        assertEquals("Cvv number should be 3 digits", ((EditText) pay.findViewById(R.id.cvvnum)).getError().toString());
        assertNull(lastToast());

        // This number differs only in its last digit from the one accepted elsewhere. Its refusal
        // comes as a toast after the click, so the test waits for it.
        newCard(pay, "4242424242424241", "123");
        pay.findViewById(R.id.purchase).performClick();
        waitFor(() -> lastToast() != null);
        assertEquals("Invalid card number", lastToast());
        assertEquals("0", Store.text(userRow("pay.careless@school.org"), "Points"));
    }

    /** Buys 250 points with a new card that the card service pays; the card is saved. */
    private static void buyWithPaidNewCard(String email) throws Exception {
        registerUser(email, "secret12", "1");
        signInAs(email);
        BuyPointsPayment pay = buyScreen();
        ((EditText) pay.findViewById(R.id.enter_points_text)).setText("250");
        newCard(pay, "4242424242424242", "123");
        pay.findViewById(R.id.purchase).performClick();
        // With PaidCardService installed, the token arrives on the main looper and the screen
        // finishes once the purchase goes through.
        waitFor(pay::isFinishing);

        assertEquals("250 points added. You now have 250 points", lastToast());
        assertEquals(AccountActivity.class.getName(), started(pay).getComponent().getClassName());
        assertEquals("250", Store.text(userRow(email), "Points"));
        // The customer id kept on the server row after the first card payment must equal the one
        // saved in preferences.
        String customer = Store.text(userRow(email), "AccountID");
        assertEquals(customer, MyUtility.gimmeUserDataFromSharedPref(pay).getControlsData().getLsv_userdetails().getAccountID());
    }

    /** The buy screen with the saved card picked, its cvv and 100 points entered, purchase pressed. */
    private static BuyPointsPayment buyWithSavedCard() throws Exception {
        BuyPointsPayment again = buyScreen();
        RecyclerView cards = again.findViewById(R.id.recyclerview_savedcards);
        // Exactly one row is expected: the card saved by buyWithPaidNewCard. It shows a masked
        // number and its own cvv box, where the cvv is typed instead of in the new-card fields.
        waitFor(() -> cards.getChildCount() == 1);
        View card = cards.getChildAt(0);
        assertTrue(texts(card).contains("Card\n****"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.rlayoutcvv).getVisibility());
        ((EditText) card.findViewById(R.id.savecardcvv)).setText("123");
        ((EditText) again.findViewById(R.id.enter_points_text)).setText("100");
        // Returns right after the click without waiting, since the two callers expect different
        // endings.
        again.findViewById(R.id.purchase).performClick();
        return again;
    }

    @Test
    @Config(shadows = {PaidCardService.class, PaidSavedCard.class}, instrumentedPackages = {"com.stripe.android", "com.selvitix.ltw.apistub.PaymentRoutes"})
    public void paidCardAddsPointsAndIsSavedForTheNextPurchase() throws Exception {
        // Buys 250 points with a new card, then 100 with the saved one. The toast and the stored
        // total both give 250 + 100 = 350.
        buyWithPaidNewCard("pay.payer@school.org");
        BuyPointsPayment again = buyWithSavedCard();
        waitFor(again::isFinishing);

        assertEquals("100 points added. You now have 350 points", lastToast());
        assertEquals("350", Store.text(userRow("pay.payer@school.org"), "Points"));
    }

    @Test
    @Config(shadows = PaidCardService.class, instrumentedPackages = "com.stripe.android")
    public void savedCardPurchaseIsNotPaidSoNoPointsAreAdded() throws Exception {
        // Only the token is shadowed here. The new-card purchase succeeds, but the saved-card
        // charge runs unshadowed and reports the card service as unavailable.
        buyWithPaidNewCard("pay.saver@school.org");
        BuyPointsPayment again = buyWithSavedCard();
        waitFor(() -> "Payment not completed: the card service is not available".equals(lastToast()));

        assertFalse(again.isFinishing());
        assertEquals("250", Store.text(userRow("pay.saver@school.org"), "Points"));
        // The single pointPurchases row is the first purchase. The refused saved-card charge adds
        // none, and points stay at 250.
        assertEquals(1, SERVER.store.where("pointPurchases", "UserID", Store.text(userRow("pay.saver@school.org"), "UserID")).size());
    }

    @Test
    public void tutorRegistrationIsNotPaidSoNoAccountIsKept() {
        // The tutor has "0" points and no payout account, so the account screen offers
        // add_account.
        tutor("pay.unregistered@school.org", "0", null);
        AccountActivity account = account();
        assertEquals(View.VISIBLE, account.findViewById(R.id.add_account).getVisibility());
        account.findViewById(R.id.add_account).performClick();
        TutorRegistration form = Robolectric.buildActivity(TutorRegistration.class, started(account)).setup().get();
        fillRegistration(form);
        form.findViewById(R.id.register_tutor_account).performClick();
        waitFor(() -> lastToast() != null);

        assertEquals("Payment not completed: the card service is not available", lastToast());
        // The server row reads an empty AccountID while preferences hold null, so no account was
        // kept on either side.
        assertEquals("", Store.text(userRow("pay.unregistered@school.org"), "AccountID"));
        assertNull(MyUtility.gimmeUserDataFromSharedPref(form).getControlsData().getLsv_userdetails().getAccountID());
    }

    @Test
    @Config(shadows = PaidCardService.class, instrumentedPackages = "com.stripe.android")
    public void paidTutorRegistrationKeepsThePayoutAccount() {
        tutor("pay.registered@school.org", "0", null);
        AccountActivity account = account();
        account.findViewById(R.id.add_account).performClick();
        TutorRegistration form = Robolectric.buildActivity(TutorRegistration.class, started(account)).setup().get();
        fillRegistration(form);
        form.findViewById(R.id.register_tutor_account).performClick();
        waitFor(form::isFinishing);

        assertEquals("Your card is registered for payouts", lastToast());
        String customer = Store.text(userRow("pay.registered@school.org"), "AccountID");
        // With the token shadow, the server keeps a customer id starting "cus_" in both the row
        // and preferences. Registering charges no points.
        assertTrue(customer, customer.startsWith("cus_"));
        assertEquals(customer, MyUtility.gimmeUserDataFromSharedPref(form).getControlsData().getLsv_userdetails().getAccountID());
        assertEquals("0", Store.text(userRow("pay.registered@school.org"), "Points"));
        // Reopening the account screen from the intent the form started now shows the encash
        // button, since the tutor has a payout account.
        AccountActivity reopened = Robolectric.buildActivity(AccountActivity.class, started(form)).setup().get();
        waitFor(() -> reopened.findViewById(R.id.profile_cardview).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.encash_amount).getVisibility());
    }

    /**
     * The registration form has its own field ids, so it is filled here rather than by newCard,
     * with the same holder name and spinner positions.
     */
    private static void fillRegistration(TutorRegistration form) {
        ((EditText) form.findViewById(R.id.name_on_card_tutor_registration)).setText("Ann Lee");
        ((EditText) form.findViewById(R.id.card_number_tutor_registration)).setText("4000056655665556");
        ((Spinner) form.findViewById(R.id.month_tutor_registration)).setSelection(12);
        ((Spinner) form.findViewById(R.id.year_tutor_registration)).setSelection(3);
        ((EditText) form.findViewById(R.id.cvv_tutor_registration)).setText("321");
    }

    /** The encash screen opened from the account screen. */
    private static EncashTutorAmount encashScreen() {
        AccountActivity account = account();
        // The encash button is waited for separately, as it may appear after the profile card.
        waitFor(() -> account.findViewById(R.id.encash_amount).getVisibility() == View.VISIBLE);
        account.findViewById(R.id.encash_amount).performClick();
        return Robolectric.buildActivity(EncashTutorAmount.class, started(account)).setup().get();
    }

    @Test
    public void encashmentQuotesTheAmountAndLowersTheTutorsPoints() {
        tutor("pay.earner@school.org", "500", "cus_earner");
        EncashTutorAmount encash = encashScreen();
        assertEquals("500", ((TextView) encash.findViewById(R.id.total_points)).getText().toString());
        // Submit stays disabled until an amount has been quoted.
        assertFalse(encash.findViewById(R.id.encash_submit).isEnabled());
        ((EditText) encash.findViewById(R.id.entered_points)).setText("200");
        encash.findViewById(R.id.click_to_show_amount).performClick();
        waitFor(() -> encash.findViewById(R.id.encash_submit).isEnabled());
        // Here 200 points less a 20-point commission leaves 180, quoted as $ 1.8 at 100 points per
        // dollar. The stored total still drops by the full 200, from 500 to 300.
        assertEquals("$ 1.8", ((TextView) encash.findViewById(R.id.currency_amount)).getText().toString());
        assertEquals("LTW Commission 20 points", ((TextView) encash.findViewById(R.id.commission)).getText().toString());
        encash.findViewById(R.id.encash_submit).performClick();
        // The wait ends only on a dialog that holds the success button, not on whichever dialog is
        // latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.payment_success_ok) != null);

        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("200 points encashed: USD 1.8 will be paid to your account. 300 points left",
                ((TextView) done.findViewById(R.id.payment_success_msg_response)).getText().toString());
        assertEquals("300", Store.text(userRow("pay.earner@school.org"), "Points"));
        JsonObject payout = SERVER.store.where("payouts", "UserID", Store.text(userRow("pay.earner@school.org"), "UserID")).get(0);
        // The payout row carries the account id set in tutor().
        assertEquals("cus_earner", Store.text(payout, "TutorAccountID"));
        done.findViewById(R.id.payment_success_ok).performClick();
        // Pressing OK on the success dialog closes the encash screen.
        assertTrue(encash.isFinishing());
    }

    @Test
    public void encashingMoreThanTheTutoringPointsIsRefused() {
        tutor("pay.greedy@school.org", "100", "cus_greedy");
        EncashTutorAmount encash = encashScreen();
        ((EditText) encash.findViewById(R.id.entered_points)).setText("150");
        // 150 is more than the 100 points held. The refusal happens during the click, so no wait
        // is needed, and the store keeps 100.
        encash.findViewById(R.id.click_to_show_amount).performClick();

        assertEquals("Points should be less than the tutoring points.", lastToast());
        assertFalse(encash.findViewById(R.id.encash_submit).isEnabled());
        assertEquals("100", Store.text(userRow("pay.greedy@school.org"), "Points"));
    }

    @Test
    public void editedEncashPointsComeBackToTheEncashScreen() {
        tutor("pay.editor.tutor@school.org", "400", "cus_editor");
        EncashTutorAmount encash = encashScreen();
        encash.findViewById(R.id.edit_encash).performClick();
        // The same intent is later handed to receiveResult, so the result matches the request the
        // encash screen made.
        Intent edit = started(encash);
        EditEncashAmount editor = Robolectric.buildActivity(EditEncashAmount.class, edit).setup().get();
        EditText points = editor.findViewById(R.id.encash_points_edit);
        // The editor is prefilled with the tutor's full 400 points.
        assertEquals("400", points.getText().toString());
        // 450 is more than those 400, so it sets a field error and the editor stays open. 150 is
        // accepted and finishes the editor.
        points.setText("450");
        editor.findViewById(R.id.transfers_points).performClick();
        assertEquals("Enter less points", points.getError().toString());
        points.setText("150");
        editor.findViewById(R.id.transfers_points).performClick();
        assertTrue(editor.isFinishing());

        // The result intent carries no extras, so the 150 reaches the encash screen by a path
        // other than the result data.
        shadowOf(encash).receiveResult(edit, Activity.RESULT_OK, new Intent());
        assertEquals("150", ((EditText) encash.findViewById(R.id.entered_points)).getText().toString());
    }
}
