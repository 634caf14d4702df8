/*
 * Lets the user replace the card used for Stripe payments through a hosted page in a WebView.
 * onCreate reads the saved package name and user id, maps the package to an id and asks
 * PaymentSelectedConformPresenter for a CHANGE_CARD payment. displayPaymentSubscribeData stores
 * the returned reference in clientRef and loads the redirect page. When the page navigates to its
 * return URL, ChangeCardPresenter completes the change with that reference, and
 * displayCardChangeComplete shows a result dialog that closes the activity. clientRef must
 * therefore be set by the subscribe response before the return URL is reached.
 */
package com.calvinia.ott_android.activity.Payments.stripe;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.request.APISubscribePaymentRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.contractor.ChangeCardPresenterContractor;
import com.calvinia.ott_android.contractor.PaymentSubscribePresenterContractor;
import com.calvinia.ott_android.presenter.ChangeCardPresenter;
import com.calvinia.ott_android.presenter.PaymentSelectedConformPresenter;

import java.util.Objects;

public class ChangeStripeCardDetails extends AppCompatActivity implements ChangeCardPresenterContractor.View, PaymentSubscribePresenterContractor.View {

    public ChangeCardPresenterContractor.Presenter cardPresenter;
    /**
     * Reference from the CHANGE_CARD response; stays null until displayPaymentSubscribeData gets a
     * non-null response.
     */
    public String clientRef;
    /**
     * Created in onCreate and dismissed when the card change completes.
     */
    public ProgressDialog progressDialog;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_stripe_card_details);

        progressDialog = new ProgressDialog(this);

        cardPresenter = new ChangeCardPresenter(this);
        // The new card is entered on the page that the CHANGE_CARD payment points to. Its return
        // to "external/card-change" completes the change with clientRef.
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("external/card-change")) {
                    cardPresenter.completeCardChange(clientRef);
                }
                // Returning false lets the WebView load the URL itself, so the return page still
                // loads while completion is requested.
                return false;
            }
        });
        PaymentSubscribePresenterContractor.Presenter presenter = new PaymentSelectedConformPresenter(this);

        SharedPreferences sharedPreferencesBundle = getSharedPreferences("MyPrefsForPayment", MODE_PRIVATE);
        // Falls back to "FREE" when no package has been saved.
        String packName = sharedPreferencesBundle.getString("packageName", "FREE");

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Defaults to 0 when no user id is stored; the value is cast to int for the request.
        long userId = sharedPreferences.getLong("MyUserId", 0);

        // Used for "FREE" and any name the switch does not list. For example, "PREMIUM" gives 2,
        // "ANNUAL_PREMIUM" gives 4 and "FREE" stays 1.
        int premiumPackageId = 1;

        switch (Objects.requireNonNull(packName)) {
            case "ANNUAL_PREMIUM":
                premiumPackageId = 4;
                break;
            case "PREMIUM":
                premiumPackageId = 2;
                break;
        }

        // The request sends an amount of 0 in "USD". Its answer arrives in
        // displayPaymentSubscribeData. Casting userId to int keeps only its low 32 bits.
        presenter.paymentSubscribe(new APISubscribePaymentRequest(
                premiumPackageId,
                "STRIPE",
                "CHANGE_CARD",
                0,
                (int) userId,
                "USD",
                DeviceType.MOBILE.getValue()));
    }

    @Override
    public void displayCardChange(APIPaymentResponse response, String message) {

    }

    @Override
    public void displayCardChangeComplete(APIPaymentResponse response, String message) {
        progressDialog.dismiss();
        // A null response shows nothing, and the activity stays open.
        if (response != null) {
            // Only the literal "ACCEPTED" counts as success; every other status shows the error
            // dialog. Both dialogs finish the activity when their button is pressed.
            if (response.paymentStatus.equals("ACCEPTED")) {
                new AlertDialog.Builder(ChangeStripeCardDetails.this)
                        .setTitle("Success")
                        .setMessage("Your card details added successfully")
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                            finish();
                        })
                        .setIcon(android.R.drawable.ic_menu_save)
                        .show();

            } else {
                new AlertDialog.Builder(ChangeStripeCardDetails.this)
                        .setTitle("Error")
                        .setMessage("Please try again later..")
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                            finish();
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }
    }

    @Override
    public void displayPaymentSubscribeData(APIPaymentResponse response, String message) {
        // The payment status is not checked here, so any non-null response has its redirectUrl
        // loaded.
        if (response != null) {
            clientRef = response.reference;
            webView.loadUrl(response.redirectUrl);
        }
    }
}
