/*
 * Runs a Stripe checkout for either a subscription upgrade or a rental purchase, chosen by the
 * "isRental" extra. onCreate reads the intent extras, sends the subscribe or create-payment
 * request behind a non-cancelable progress dialog, then wires the WebView. A PENDING response
 * stores its reference in clientRef and loads the hosted page; that page's return URL triggers
 * CompleteCardPayment, whose answer reaches DisplayCompleteCardPaymentData. On ACCEPTED, an
 * upgrade marks the first stored User as premium and writes package and billing state to
 * "MyPrefsForPayment", while a rental only shows a success dialog. Pressing the dialog's button
 * notifies the package-change listeners and finishes the activity.
 */
package com.calvinia.ott_android.activity.Payments.stripe;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.request.APICreatePaymentRequest;
import com.calvinia.ott_android.api.models.request.APISubscribePaymentRequest;
import com.calvinia.ott_android.api.models.response.APICreatePaymentResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.PaymentStatus;
import com.calvinia.ott_android.contractor.CompleteCardPaymentPresenterContractor;
import com.calvinia.ott_android.contractor.CreatePaymentPresenterContractor;
import com.calvinia.ott_android.contractor.PaymentSubscribePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.dialog.PaymentSuccessDialog;
import com.calvinia.ott_android.presenter.CompleteCardPaymentPresenter;
import com.calvinia.ott_android.presenter.CreatePaymentPresenter;
import com.calvinia.ott_android.presenter.SubscribePaymentPresenter;
import com.calvinia.ott_android.util.ListenerManagerUtil;

import java.util.List;

public class CheckoutActivity extends AppCompatActivity implements CompleteCardPaymentPresenterContractor.View, PaymentSuccessDialog.PaymentSuccessDialogListener, PaymentSubscribePresenterContractor.View, CreatePaymentPresenterContractor.View {
    public CompleteCardPaymentPresenterContractor.Presenter completeCardPresenter;
    public ProgressDialog progressDialog;
    public TextView textView;
    public WebView webView;
    /**
     * Set from the intent. It picks both the request sent in onCreate and the success path taken
     * after completion.
     */
    public Boolean isRental = false;
    /**
     * Used only in the label text.
     */
    public String price;
    public PaymentSubscribePresenterContractor.Presenter paymentSubPresenter;
    public CreatePaymentPresenterContractor.Presenter createPaymentPresenter;

    //intent stuff
    public int packageId;
    /**
     * Read from the "userId" extra with a default of 0, and cast to int in both requests.
     */
    public long userId;
    public String packageName;
    /**
     * Filled by a PENDING response from either request. It is the reference passed to
     * CompleteCardPayment when the return URL loads.
     */
    public String clientRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        textView = findViewById(R.id.txtUpgradeMethod);

        userId = getIntent().getLongExtra("userId", 0);
        // Defaults to 2. After success, 4 takes the ANNUAL_PREMIUM branch and any other value
        // takes the PREMIUM branch.
        packageId = getIntent().getIntExtra("premiumPackageId", 2);
        packageName = getIntent().getStringExtra("package");
        price = getIntent().getStringExtra("price");
        isRental = getIntent().getBooleanExtra("isRental", false);
        textView.setText("Upgrade to " + packageName + " : " + price + " rs");

        //setting up payment info
        completeCardPresenter = new CompleteCardPaymentPresenter(this);
        paymentSubPresenter = new SubscribePaymentPresenter(this);
        createPaymentPresenter = new CreatePaymentPresenter(this);

        // Only one request is sent, and its response goes to displayCreatePaymentData (rental) or
        // displayPaymentSubscribeData (upgrade).
        if (isRental) {
            callRentalAPI();
        } else {
            CallUpgradeAPIs();
        }

        // webView is assigned here, after the request has been sent, and the response handlers
        // call webView.loadUrl on it.
        startCheckout();
    }

    /**
     * Sends a SUBSCRIPTION request with an amount of 49 in "LKR" for packageId; the answer arrives
     * in displayPaymentSubscribeData.
     */
    private void CallUpgradeAPIs() {
        progressDialog = ProgressDialog.show(
                CheckoutActivity.this,
                "Processing Payment",
                "Please wait...",
                true);
        // The user cannot dismiss the dialog; it stays until one of the response handlers
        // dismisses it.
        progressDialog.setCancelable(false);

        paymentSubPresenter.paymentSubscribe(new APISubscribePaymentRequest(
                packageId,
                "STRIPE",
                "SUBSCRIPTION",
                49,
                (int) userId,
                "LKR",
                DeviceType.MOBILE.getValue()
        ));
    }

    private void callRentalAPI() {
        progressDialog = ProgressDialog.show(
                CheckoutActivity.this,
                "Processing Payment",
                "Please wait...",
                true);
        progressDialog.setCancelable(false);

        // Builds the rental request from the "content.type", "id", "rental" and "currency" extras.
        // A missing id or rental becomes 0, and the id is cast to int. The answer arrives in
        // displayCreatePaymentData.
        createPaymentPresenter.createPayment(new APICreatePaymentRequest(getIntent().getStringExtra("content.type"),
                "STRIPE",
                (int) getIntent().getLongExtra("id", 0),
                getIntent().getDoubleExtra("rental", 0),
                PackageType.PREMIUM.getValue(),
                (int) userId,
                getIntent().getStringExtra("currency"),
                null,
                DeviceType.MOBILE.getValue()
        ));
    }

    /**
     * The card is entered on the checkout page that a PENDING payment points to. Its return to
     * "external/post-payment" completes the payment with clientRef.
     */
    private void startCheckout() {
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The substring can match anywhere in the URL. Every navigation that contains it
                // requests completion again with the current clientRef.
                if (url.contains("external/post-payment")) {
                    completeCardPresenter.CompleteCardPayment(clientRef);
                }
                // Returning false lets the WebView keep loading the page normally.
                return false;
            }
        });
    }

    @Override
    public void DisplayCompleteCardPaymentData(APIPaymentResponse data, String message) {
        if (data != null) {
            //When Payment ACCEPTED
            if (data.paymentStatus.equals(PaymentStatus.ACCEPTED.getValue())) {
                // Stop loading
                progressDialog.dismiss();
                // A rental success changes no stored User or preferences; it only shows the
                // purchase dialog.
                if (isRental) {
                    progressDialog.dismiss();
                    new Handler(getMainLooper()).post(() -> {
                        DialogFragment dialog = new PaymentSuccessDialog(CheckoutActivity.this, "Successfully Purchased!", "");
                        dialog.setCancelable(false);
                        dialog.show(getSupportFragmentManager(), "dialog");
                    });

                } else {
                    try {
                        // The database is read and written on the calling thread, and the dialog
                        // and preference work is posted to the main looper. A null or empty user
                        // list shows nothing, and the activity stays open. Any exception is
                        // printed and leaves the activity open as well.
                        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();

                        if (users != null && !users.isEmpty()) {
                            User user = users.get(0);
                            // The stored user gets the PREMIUM value for both package ids; only
                            // the preferences tell annual and plain premium apart.
                            user.packageName = PackageType.PREMIUM.getValue();
                            DBManager.getInstance().getMainDB().getUserDao().updateAllSync(new User[]{user});

                            new Handler(getMainLooper()).post(() -> {
                                //initialize sharedpreferences
                                SharedPreferences sharedPreferencesBundle = getSharedPreferences("MyPrefsForPayment", MODE_PRIVATE);


                                DialogFragment dialog;

                                //set to sharedpref based on package id
                                if (packageId == 4) {
                                    dialog = new PaymentSuccessDialog(CheckoutActivity.this, "Package successfully changed!", "Package: ANNUAL_PREMIUM");

                                    if ("PREMIUM".equals(sharedPreferencesBundle.getString("packageName", "")) && !"ANNUAL_PREMIUM".equals(sharedPreferencesBundle.getString("previousPackageName", ""))) {
                                        sharedPreferencesBundle.edit().putString("previousPackageName", sharedPreferencesBundle.getString("packageName", "")).apply();
                                    }
                                    sharedPreferencesBundle.edit().putString("packageName", "ANNUAL_PREMIUM").apply();
                                    sharedPreferencesBundle.edit().putBoolean("isPremiumUser", true).apply();
                                } else {
                                    dialog = new PaymentSuccessDialog(CheckoutActivity.this, "Package successfully changed!", "Package: PREMIUM");

                                    // Mirror of the annual case: if "ANNUAL_PREMIUM" was current
                                    // and the previous name is not "PREMIUM", it is recorded as
                                    // the previous name before packageName becomes "PREMIUM".
                                    if ("ANNUAL_PREMIUM".equals(sharedPreferencesBundle.getString("packageName", "")) && !"PREMIUM".equals(sharedPreferencesBundle.getString("previousPackageName", ""))) {
                                        sharedPreferencesBundle.edit().putString("previousPackageName", sharedPreferencesBundle.getString("packageName", "")).apply();
                                    }
                                    sharedPreferencesBundle.edit().putString("packageName", "PREMIUM").apply();
                                    sharedPreferencesBundle.edit().putBoolean("isPremiumUser", true).apply();
                                }

                                //save billing info in sharedpref
                                if (data.next_billing_date != null) {
                                    sharedPreferencesBundle.edit().putBoolean("downgraded", data.downgraded).apply();
                                    sharedPreferencesBundle.edit().putString("nextBillingDate", data.next_billing_date).apply();
                                } else {
                                    sharedPreferencesBundle.edit().putBoolean("downgraded", false).apply();
                                    sharedPreferencesBundle.edit().putString("nextBillingDate", "").apply();
                                }

                                // The dialog is non-cancelable, so leaving it goes through
                                // onOptionButtonClick.
                                dialog.setCancelable(false);
                                dialog.show(getSupportFragmentManager(), "dialog");
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //When Payment Not Accepted
            else {
                // Any status other than ACCEPTED shows that status in a toast and closes the
                // checkout.
                progressDialog.dismiss();
                Toast.makeText(this, "status " + data.paymentStatus, Toast.LENGTH_SHORT).show();
                finish();
            }
            //When error occurred
        } else {
            // A null response means the call failed; the presenter's message is shown and the
            // activity closes.
            progressDialog.dismiss();
            Toast.makeText(CheckoutActivity.this, "response " + message, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void displayPaymentSubscribeData(APIPaymentResponse data, String message) {
        // The progress dialog is dismissed before the status is checked. A status that is neither
        // PENDING nor ACCEPTED therefore just leaves the activity open with no page loaded.
        if (data != null) {
            //stop loading
            progressDialog.dismiss();
            //When Payment Pending
            if (data.paymentStatus.equals(PaymentStatus.PENDING.getValue())) {
                // This reference is what completion later sends once the hosted page returns.
                clientRef = data.reference;
                webView.loadUrl(data.redirectUrl);
                //When Payment ACCEPTED
            } else if (data.paymentStatus.equals(PaymentStatus.ACCEPTED.getValue())) {
                // These steps mirror the accepted-upgrade branch of
                // DisplayCompleteCardPaymentData, so a change to what an upgrade stores must be
                // made in both places.
                try {
                    List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();

                    if (users != null && !users.isEmpty()) {
                        User user = users.get(0);
                        user.packageName = PackageType.PREMIUM.getValue();
                        DBManager.getInstance().getMainDB().getUserDao().updateAllSync(new User[]{user});

                        new Handler(getMainLooper()).post(() -> {
                            //initialize sharedpreferences
                            SharedPreferences sharedPreferencesBundle = getSharedPreferences("MyPrefsForPayment", MODE_PRIVATE);


                            DialogFragment dialog;

                            //set to sharedpref based on package id
                            if (packageId == 4) {
                                dialog = new PaymentSuccessDialog(CheckoutActivity.this, "Package successfully changed!", "Package: ANNUAL_PREMIUM");

                                if ("PREMIUM".equals(sharedPreferencesBundle.getString("packageName", "")) && !"ANNUAL_PREMIUM".equals(sharedPreferencesBundle.getString("previousPackageName", ""))) {
                                    sharedPreferencesBundle.edit().putString("previousPackageName", sharedPreferencesBundle.getString("packageName", "")).apply();
                                }
                                sharedPreferencesBundle.edit().putString("packageName", "ANNUAL_PREMIUM").apply();
                                sharedPreferencesBundle.edit().putBoolean("isPremiumUser", true).apply();
                            } else {
                                dialog = new PaymentSuccessDialog(CheckoutActivity.this, "Package successfully changed!", "Package: PREMIUM");

                                if ("ANNUAL_PREMIUM".equals(sharedPreferencesBundle.getString("packageName", "")) && !"PREMIUM".equals(sharedPreferencesBundle.getString("previousPackageName", ""))) {
                                    sharedPreferencesBundle.edit().putString("previousPackageName", sharedPreferencesBundle.getString("packageName", "")).apply();
                                }
                                sharedPreferencesBundle.edit().putString("packageName", "PREMIUM").apply();
                                sharedPreferencesBundle.edit().putBoolean("isPremiumUser", true).apply();
                            }

                            //save billing info in sharedpref
                            if (data.next_billing_date != null) {
                                sharedPreferencesBundle.edit().putBoolean("downgraded", data.downgraded).apply();
                                sharedPreferencesBundle.edit().putString("nextBillingDate", data.next_billing_date).apply();
                            } else {
                                sharedPreferencesBundle.edit().putBoolean("downgraded", false).apply();
                                sharedPreferencesBundle.edit().putString("nextBillingDate", "").apply();
                            }

                            dialog.setCancelable(false);
                            dialog.show(getSupportFragmentManager(), "dialog");
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            progressDialog.dismiss();
            Toast.makeText(CheckoutActivity.this, "displayPaymentSubscribeData " + message, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onOptionButtonClick(DialogFragment dialog) {
        // Listeners are notified before finish, so other screens see the package change.
        ListenerManagerUtil.getInstance().invokePackageChangeListeners();
        finish();
    }

    @Override
    public void displayCreatePaymentData(APICreatePaymentResponse data, String message) {
        if (data != null) {
            // For PENDING, the page is loaded before the dialog is dismissed. For ACCEPTED, the
            // success dialog is shown directly. Any other status dismisses nothing and leaves the
            // progress dialog up.
            if (data.paymentStatus.equals(PaymentStatus.PENDING.getValue())) {
                clientRef = data.reference;
                webView.loadUrl(data.redirectUrl);
                progressDialog.dismiss();
            } else if (data.paymentStatus.equals(PaymentStatus.ACCEPTED.getValue())) {
                progressDialog.dismiss();
                new Handler(getMainLooper()).post(() -> {
                    DialogFragment dialog = new PaymentSuccessDialog(CheckoutActivity.this, "Successfully Purchased!", "");
                    dialog.setCancelable(false);
                    dialog.show(getSupportFragmentManager(), "dialog");
                });
            }
        } else {
            progressDialog.dismiss();
            // A null response shows the presenter's message and closes the checkout.
            Toast.makeText(CheckoutActivity.this, message, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
