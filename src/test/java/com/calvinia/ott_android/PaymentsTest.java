/*
 * Tests packages and payments as reached from the account tab. fromAccount signs in and opens a
 * row's screen, packages waits for prices, and premium selects a segment with touch events, agrees
 * to the terms and goes on to the payment methods. The billing server refuses charges until
 * markPaid, so most tests pay once, expect "insufficient credit for transaction", mark the user
 * paid and pay again. After that they check the success dialog, the stored package in preferences
 * and in the Room user, and the server's plan. Card pages are completed over HTTP and handed back
 * to the screen's WebViewClient.
 */
package com.calvinia.ott_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Payments.ChangePaymentActivity;
import com.calvinia.ott_android.activity.Payments.MobilePaymentActivity;
import com.calvinia.ott_android.activity.Payments.PackageSelectorActivity;
import com.calvinia.ott_android.activity.Payments.PaymentHistoryActivity;
import com.calvinia.ott_android.activity.Payments.PaymentMethodInfoActivity;
import com.calvinia.ott_android.activity.Payments.PaymentMethodsActivity;
import com.calvinia.ott_android.activity.Payments.RentalActivity;
import com.calvinia.ott_android.activity.Payments.stripe.ChangeStripeCardDetails;
import com.calvinia.ott_android.activity.Payments.stripe.CheckoutActivity;
import com.calvinia.ott_android.api.models.response.APICountryResponse;
import com.calvinia.ott_android.db.DBManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/** Packages and payments, as a user reaches them, against the replacement billing (unpaid unless marked paid). */
public class PaymentsTest extends AppTest {
    static final String FREE = "94771234567", FREE_PW = "Secret#123", PREMIUM = "premium@mail.example", PREMIUM_PW = "Premium#123";

    /** Signs in, opens the account tab, taps the row with this id and starts the screen it opens. */
    private Activity fromAccount(String user, String password, int row) throws Exception {
        signIn(user, password);
        shadowOf(app).clearNextStartedActivities();
        MainHomeActivity home = (MainHomeActivity) start(new Intent(app, MainHomeActivity.class));
        // The static showAccount flag must be set before the account tab will show its rows.
        waitFor(() -> MainHomeActivity.showAccount);
        home.navView.setSelectedItemId(R.id.navigation_account);
        waitFor(() -> home.findViewById(row) != null);
        home.findViewById(row).performClick();
        return next();
    }

    /** The package screen from the account tab, once the country lookup and the prices are in. */
    private PackageSelectorActivity packages(String user, String password) throws Exception {
        PackageSelectorActivity s = (PackageSelectorActivity) fromAccount(user, password, R.id.llUpgrade);
        // Both conditions are needed: the loading dialog closed and monthlyPrice set by the price
        // call.
        waitFor(() -> !s.progressDialog.isShowing() && s.monthlyPrice != null);
        return s;
    }

    /** Touches a segment (monthly or annual), agrees to the terms and goes on to the payment methods. */
    private PaymentMethodsActivity premium(PackageSelectorActivity s, View segment) throws Exception {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A press and release at (1, 1) inside the segment select it as a finger tap would.
            segment.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
        }
        // performClick toggles the box, so it is clicked only when unchecked.
        if (!s.check_box.isChecked()) s.check_box.performClick();
        s.vipBtn.performClick();
        return (PaymentMethodsActivity) next();
    }

    /** What the country lookup answers for an address outside Sri Lanka. */
    private static APICountryResponse abroad() {
        // Gson builds the response from JSON with only iso_code set to US.
        return new Gson().fromJson("{\"iso_code\":\"US\"}", APICountryResponse.class);
    }

    /**
     * Submits a card on the card page the WebView was sent to, as the user would, and hands the
     * address that page redirects to to the screen's WebViewClient (under Robolectric a WebView loads nothing).
     */
    private void payOnCardPage(WebView web) throws Exception {
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The clientRef in the loaded URL ties the card submission to this screen's payment.
        String ref = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("clientRef");
        HttpURLConnection c = http("/pay/card/submit?number=4242424242424242&expiry=12/30&cvc=123&clientRef=" + ref, null);
        // Redirects are not followed, so the 302 and its Location header stay readable.
        assertEquals(302, c.getResponseCode());
        // The redirect target is handed to the WebViewClient as if the WebView had navigated
        // there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location"));
    }

    private HttpURLConnection http(String path, String jsonAsPremium) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setInstanceFollowRedirects(false);
        // With a body, the request is sent authorised as the premium user with a token the server
        // issues, and carries the JSON.
        if (jsonAsPremium != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", "Bearer " + server.accessToken(PREMIUM, 600));
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(jsonAsPremium.getBytes());
            }
        }
        // Reading the response code sends the request and waits for it, so the call has completed
        // by the time it returns.
        c.getResponseCode();
        return c;
    }

    /** Types the number, confirms it, and enters the PIN the billing sent to it (a wrong one first when asked). */
    private void verifyNumber(Activity a, String number, boolean wrongFirst) throws Exception {
        ((EditText) a.findViewById(R.id.numberInput)).setText(number);
        a.findViewById(R.id.confirmNumber).performClick();
        // The submit button shows once the number is confirmed and a PIN has been sent.
        waitFor(() -> a.findViewById(R.id.btnSubmit).getVisibility() == View.VISIBLE);
        // lastOtp returns the PIN the server issued to this number.
        String code = server.lastOtp(number);
        if (wrongFirst) {
            pin(a, wrong(code));
            waitForToast("Wrong pin");
        }
        pin(a, code);
    }

    private static void pin(Activity a, String code) {
        int[] boxes = {R.id.otpET1, R.id.otpET2, R.id.otpET3, R.id.otpET4, R.id.otpET5, R.id.otpET6};
        // Each of the six boxes takes one character, so "123456" puts "1" in the first box and "6"
        // in the last; the code needs at least six characters.
        for (int i = 0; i < 6; i++) ((EditText) a.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        a.findViewById(R.id.btnSubmit).performClick();
    }

    private static String paymentDialog(Activity screen) {
        DialogFragment d = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("dialog");
        // Null until the "dialog" fragment and its dialog exist; otherwise success text and
        // package text joined by a space, for example "Package successfully changed! Package:
        // FREE".
        return d == null || d.getDialog() == null ? null : ((TextView) d.getDialog().findViewById(R.id.paymentSuccessTxt)).getText() + " "
                + ((TextView) d.getDialog().findViewById(R.id.paymentSuccessPackageTxt)).getText();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so equality checks on it never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(toast()));
    }

    private String storedPackage() {
        // Returns "preference/database", for example "ANNUAL_PREMIUM/PREMIUM": the preference
        // holds the plan and the user row holds the tier.
        return app.getSharedPreferences("MyPrefsForPayment", 0).getString("packageName", null) + "/"
                + DBManager.getInstance().getMainDB().getUserDao().getUsers().get(0).packageName;
    }

    private String plan(String user) {
        return server.state(user).get("plan").getAsString();
    }

    @Test
    public void choosePackage() throws Exception {
        PackageSelectorActivity s = packages(FREE, FREE_PW);
        assertEquals(" LKR 299.0 Monthly", s.segmentedControlButton1.getText().toString());
        assertEquals(" LKR 2999.0 Annually", s.segmentedControlButton2.getText().toString());
        s.freeBtn.performClick();
        // Without agreeing to the terms, free is refused with a toast at once.
        assertEquals("Please agree to the Terms of Use and Privacy Policy", toast());
        s.check_box.performClick();
        s.freeBtn.performClick();
        assertEquals("You have already subscribed to FREE package", toast());
        Intent next = premium(s, s.segmentedControlButton2).getIntent();
        // The annual segment leads on with package id 4 and price 2999.0, and isStripe is false
        // for a local user.
        assertEquals(4, next.getIntExtra("premiumPackageId", 0));
        assertEquals("2999.0", next.getStringExtra("price"));
        assertEquals(false, next.getBooleanExtra("isStripe", true));
    }

    @Test
    public void switchToFree() throws Exception {
        PackageSelectorActivity s = packages(PREMIUM, PREMIUM_PW);
        s.findViewById(R.id.free_content).performClick();
        s.check_box.performClick();
        s.freeBtn.performClick();
        waitFor(() -> paymentDialog(s) != null);
        assertEquals("Package successfully changed! Package: FREE", paymentDialog(s));
        assertEquals("FREE/FREE", storedPackage());
        assertEquals("FREE", plan(PREMIUM));
        ((DialogFragment) s.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.paymentSuccessBtn).performClick();
        // The success button finishes the screen and starts home.
        assertTrue(s.isFinishing());
        assertEquals(MainHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payWithSavedMethod() throws Exception {
        PackageSelectorActivity s = packages(PREMIUM, PREMIUM_PW);
        s.check_box.performClick();
        s.vipBtn.performClick();
        // Tapping premium while already on premium only shows a toast.
        assertEquals("You have already subscribed to PREMIUM package", toast());
        PaymentMethodsActivity m = premium(s, s.segmentedControlButton2);
        // The submit button shows once the saved method has loaded.
        waitFor(() -> m.submitPayment.getVisibility() == View.VISIBLE);
        m.submitPayment.performClick();
        waitForToast("insufficient credit for transaction");
        server.markPaid(PREMIUM);
        m.submitPayment.performClick();
        waitFor(() -> paymentDialog(m) != null);
        assertEquals("Package successfully changed! Package: Annual PREMIUM", paymentDialog(m));
        assertEquals("ANNUAL_PREMIUM/PREMIUM", storedPackage());
        assertEquals("ANNUAL_PREMIUM", plan(PREMIUM));
    }

    @Test
    public void payByMobileWithPin() throws Exception {
        PackageSelectorActivity s = packages(FREE, FREE_PW);
        premium(s, s.segmentedControlButton1).mobilePaymentLayout.performClick();
        Intent mobile = shadowOf(app).getNextStartedActivity();
        MobilePaymentActivity p = (MobilePaymentActivity) start(mobile);
        p.numberInput.setText("12345");
        p.findViewById(R.id.confirmNumber).performClick();
        // Too short a number fails the local check and toasts at once.
        assertEquals("Please enter a valid phone number", toast());
        p.numberInput.setText("0112345678");
        p.findViewById(R.id.confirmNumber).performClick();
        // A ten-digit number passes the local check but is refused afterwards, so this toast is
        // awaited.
        waitForToast("please enter a valid number");
        verifyNumber(p, "0771234567", true);
        waitForToast("insufficient credit for transaction");
        server.markPaid(FREE);
        // A fresh start of the same intent pays again now that the user is marked paid.
        MobilePaymentActivity again = (MobilePaymentActivity) start(mobile);
        verifyNumber(again, "0771234567", false);
        waitFor(() -> paymentDialog(again) != null);
        assertEquals("Package successfully changed! Package: Monthly PREMIUM", paymentDialog(again));
        assertEquals("PREMIUM/PREMIUM", storedPackage());
        assertEquals("PREMIUM", plan(FREE));
    }

    /** Pays on the screen's card page: unpaid, the screen closes with the billing's answer; once marked paid, a fresh start of it succeeds. */
    private Activity payOnCardPage(Intent screen, String user) throws Exception {
        Activity a = start(screen);
        payOnCardPage(a.<WebView>findViewById(R.id.webView));
        // While unpaid, the screen closes on its own and toasts the billing's answer.
        waitFor(a::isFinishing);
        assertEquals("response insufficient credit for transaction", toast());
        server.markPaid(user);
        Activity again = start(screen);
        payOnCardPage(again.<WebView>findViewById(R.id.webView));
        waitFor(() -> paymentDialog(again) != null);
        return again;
    }

    @Test
    public void noNetworkClosesTheLoadingDialog() throws Exception {
        signIn(FREE, FREE_PW);
        // The server is stopped before the screen opens; the loading dialog must still close.
        server.stop();
        PackageSelectorActivity s = (PackageSelectorActivity) start(new Intent(app, PackageSelectorActivity.class));
        waitFor(() -> !s.progressDialog.isShowing());
    }

    @Test
    public void payByCardPage() throws Exception {
        PackageSelectorActivity s = packages(FREE, FREE_PW);
        premium(s, s.segmentedControlButton1).cardLayout.performClick();
        assertEquals("Package successfully changed! Package: Monthly PREMIUM", paymentDialog(payOnCardPage(shadowOf(app).getNextStartedActivity(), FREE)));
        assertEquals("PREMIUM/PREMIUM", storedPackage());
        assertEquals("PREMIUM", plan(FREE));
    }

    @Test
    public void payThroughStripeCheckout() throws Exception {
        PackageSelectorActivity s = packages(FREE, FREE_PW);
        // Feeding the country response directly switches the prices to USD.
        s.displayCountryCode(abroad(), null);
        // the prices already shown in LKR are shown again in USD
        waitFor(() -> s.segmentedControlButton1.getText().toString().equals(" USD 2.99 Monthly"));
        PaymentMethodsActivity m = premium(s, s.segmentedControlButton1);
        // For a user abroad the label names the card checkout, and the card row opens
        // CheckoutActivity.
        assertEquals("Stripe payment", ((TextView) m.findViewById(R.id.paymentLabel)).getText().toString());
        m.cardLayout.performClick();
        Intent checkout = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("Package successfully changed! Package: PREMIUM", paymentDialog(payOnCardPage(checkout, FREE)));
        assertEquals("PREMIUM/PREMIUM", storedPackage());
    }

    private Intent rent() {
        // The same rental extras the movie page passes to the rental screen.
        return new Intent(app, RentalActivity.class).putExtra(RentalActivity.TITLE, "The Last Monsoon").putExtra(RentalActivity.ID, 102L)
                .putExtra(RentalActivity.RENTAL, 150.0).putExtra(RentalActivity.CURRENCY, "LKR").putExtra(RentalActivity.CONTENT_TYPE, "MOVIE")
                .putExtra(RentalActivity.RENTAL_PERIOD, "2 DAYS");
    }

    @Test
    public void rentWithSavedMethod() throws Exception {
        signIn(PREMIUM, PREMIUM_PW);
        RentalActivity r = (RentalActivity) start(rent());
        waitFor(() -> r.submitPayment.getVisibility() == View.VISIBLE);
        r.submitPayment.performClick();
        waitForToast("insufficient credit for transaction");
        server.markPaid(PREMIUM);
        r.submitPayment.performClick();
        waitFor(() -> paymentDialog(r) != null);
        assertEquals("Movie purchased successfully! ", paymentDialog(r));
        // Rentals are keyed by content type and id.
        assertTrue(server.state(PREMIUM).getAsJsonObject("rentals").has("MOVIE:102"));
    }

    /** Submits the selected method; on the package's payment screen, confirms it as the preferred one. */
    private static void pay(Activity screen) {
        screen.findViewById(R.id.submitPayment).performClick();
        // Only the package's payment screen asks, through a dialog, to confirm the method as
        // preferred.
        if (screen instanceof PaymentMethodsActivity) {
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        }
    }

    @Test
    public void payAndRentWithSavedNumber() throws Exception {
        PackageSelectorActivity s = packages(PREMIUM, PREMIUM_PW);
        PaymentMethodsActivity m = premium(s, s.segmentedControlButton2);
        // Two saved methods are listed on the package screen and one on the rental screen; in
        // each, the first row's radio is chosen.
        waitFor(() -> m.mobileAdapter != null && m.dialogListView.getChildCount() == 2);
        m.dialogListView.getChildAt(0).findViewById(R.id.radioBtn).performClick();
        RentalActivity r = (RentalActivity) start(rent());
        waitFor(() -> r.mobileAdapter != null && r.dialogListView.getChildCount() == 1);
        r.dialogListView.getChildAt(0).findViewById(R.id.radioBtn).performClick();
        for (Activity screen : new Activity[]{m, r}) { // refused while unpaid
            // The reset makes each screen's refusal toast a new one, not the previous screen's.
            ShadowToast.reset();
            pay(screen);
            waitForToast("insufficient credit for transaction");
        }
        // Before paying, the card is the preferred method.
        assertEquals(Arrays.asList(true, false), preferredCardAndNumber());
        server.markPaid(PREMIUM);
        pay(m);
        pay(r);
        waitFor(() -> paymentDialog(m) != null && paymentDialog(r) != null);
        assertEquals("Package successfully changed! Package: Annual PREMIUM", paymentDialog(m));
        assertEquals("ANNUAL_PREMIUM", plan(PREMIUM));
        assertEquals("Movie purchased successfully! ", paymentDialog(r));
        assertTrue(server.state(PREMIUM).getAsJsonObject("rentals").has("MOVIE:102"));
        assertEquals(Arrays.asList(false, true), preferredCardAndNumber()); // the number paid the plan with
    }

    /** Whether Payment information marks the saved card (first row) and the saved number (second row) preferred. */
    private List<Boolean> preferredCardAndNumber() throws Exception {
        // Opens payment information and reads each row's preferred switch.
        RecyclerView list = ((PaymentMethodInfoActivity) start(new Intent(app, PaymentMethodInfoActivity.class))).paymentMethodInfoRecycleView;
        waitFor(() -> list.getChildCount() == 2);
        return Arrays.asList(((CompoundButton) list.getChildAt(0).findViewById(R.id.mySwitchIdCard)).isChecked(),
                ((CompoundButton) list.getChildAt(1).findViewById(R.id.mySwitchIdMobile)).isChecked());
    }

    @Test
    public void rentByMobileWithPin() throws Exception {
        signIn(FREE, FREE_PW);
        RentalActivity r = (RentalActivity) start(rent());
        r.mobilePaymentLayout.performClick();
        MobilePaymentActivity p = (MobilePaymentActivity) next();
        // A nine-digit number without the leading zero is accepted.
        verifyNumber(p, "771234567", true);
        waitForToast("Insufficient credit for transaction");
    }

    @Test
    public void manageSavedMethods() throws Exception {
        PaymentMethodInfoActivity s = (PaymentMethodInfoActivity) fromAccount(PREMIUM, PREMIUM_PW, R.id.llPaymentInfo);
        RecyclerView list = s.paymentMethodInfoRecycleView;
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.removeCardBtn).performClick();
        // A preferred method cannot be removed, and a dialog says so.
        assertEquals("Cant remove a preferred method !", dialogMessage());
        RecyclerView.Adapter<?> before = list.getAdapter();
        list.getChildAt(1).findViewById(R.id.mySwitchIdMobile).performClick();
        // Making the number preferred refreshes the list with a new adapter, which is awaited
        // before using the rows.
        waitFor(() -> list.getAdapter() != before && list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.removeCardBtn).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Successfully Removed the Card", toast());
        // With the card removed, one saved method remains on the server.
        assertEquals(1, server.state(PREMIUM).getAsJsonArray("methods").size());
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void addCardOnCardPage() throws Exception {
        PaymentMethodInfoActivity s = (PaymentMethodInfoActivity) fromAccount(PREMIUM, PREMIUM_PW, R.id.llPaymentInfo);
        // A hidden spinner means the saved methods have loaded.
        waitFor(() -> s.spinKitView.getVisibility() == View.GONE);
        s.findViewById(R.id.paymentInfoCardChange).performClick();
        ChangePaymentActivity c = (ChangePaymentActivity) next();
        payOnCardPage(c.webView);
        waitFor(c::isFinishing);
        assertEquals("Card Successfully Added", toast());
        // The added card makes a third row.
        waitFor(() -> s.paymentMethodInfoRecycleView.getChildCount() == 3);
    }

    @Test
    public void addMobileNumberRefreshesPaymentMethods() throws Exception {
        PackageSelectorActivity s = packages(PREMIUM, PREMIUM_PW);
        PaymentMethodInfoActivity.instance = null; // the payment-info screen was not opened since the app started
        PaymentMethodsActivity m = premium(s, s.segmentedControlButton2);
        waitFor(() -> m.mobileAdapter != null && m.dialogListView.getChildCount() == 2);
        // Choosing the second row and submitting opens the add-method screen for a number.
        m.dialogListView.getChildAt(1).findViewById(R.id.radioBtn).performClick();
        m.submitPayment.performClick();
        ChangePaymentActivity c = (ChangePaymentActivity) next();
        verifyNumber(c, "0771112223", false);
        waitFor(c::isFinishing);
        assertEquals("Mobile Number Successfully Added", toast());
        // The new number makes a third item on the methods screen that stayed open.
        waitFor(() -> m.mobileAdapter.getItemCount() == 3);
    }

    @Test
    public void changeStripeCard() throws Exception {
        PaymentMethodInfoActivity s = (PaymentMethodInfoActivity) fromAccount(PREMIUM, PREMIUM_PW, R.id.llPaymentInfo);
        waitFor(() -> s.spinKitView.getVisibility() == View.GONE);
        // The country response for a user abroad routes the card change to the checkout card
        // screen.
        s.displayCountryCode(abroad(), null);
        s.findViewById(R.id.paymentInfoCardChange).performClick();
        ChangeStripeCardDetails c = (ChangeStripeCardDetails) next();
        payOnCardPage(c.webView);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && "Your card details added successfully".equals(dialogMessage()));
        assertEquals(3, server.state(PREMIUM).getAsJsonArray("methods").size());
    }

    @Test
    public void paymentHistoryPages() throws Exception {
        for (int i = 0; i < 11; i++) { // eleven declined charges, so the history runs past a page of ten
            // Each POST, authorised as premium, charges card 1 for package 4 and is declined.
            http("/payments/subscription/selcted-card", "{\"cardId\":1,\"packageId\":4}");
        }
        PaymentHistoryActivity h = (PaymentHistoryActivity) fromAccount(PREMIUM, PREMIUM_PW, R.id.llBillingHistory);
        RecyclerView list = h.billingRecycleView;
        // The first page holds ten entries; scrolling to the last one loads the next page, for
        // twelve in all.
        waitFor(() -> h.historyList.size() == 10);
        list.scrollToPosition(9);
        waitFor(() -> h.historyList.size() == 12);
        list.scrollToPosition(11);
        waitFor(() -> list.findViewHolderForAdapterPosition(11) != null);
        View oldest = list.findViewHolderForAdapterPosition(11).itemView;
        // The oldest entry is an accepted monthly charge of 299.0 LKR.
        assertEquals("299.0 LKR (ACCEPTED)", ((TextView) oldest.findViewById(R.id.paymentStatusNPrice)).getText().toString());
        assertEquals("PREMIUM subscription", ((TextView) oldest.findViewById(R.id.paymentDesc)).getText().toString());
    }
}
