/*
 * Runs a card payment in a WebView, either for a package upgrade or for a content purchase, chosen
 * by the isUpgrade intent extra. onCreate picks the path, and the matching presenter sends the
 * request while a non-cancellable progress dialog is shown. A PENDING reply loads the returned
 * redirect URL in the WebView, and an ACCEPTED reply completes at once. When the page navigates to
 * a URL containing returnUrl, its clientRef query parameter goes to CompleteCardPaymentPresenter,
 * whose reply shows PaymentSuccessDialog or a toast before closing. For upgrades, packageSet saves
 * the billing date and package in SharedPreferences and the user row, and the success dialog's
 * button notifies package listeners and finishes.
 */
package com.calvinia.ott_android.activity.Payments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

public class CardDetailsActivity extends AppCompatActivity implements PaymentSubscribePresenterContractor.View, PaymentSuccessDialog.PaymentSuccessDialogListener, CompleteCardPaymentPresenterContractor.View, CreatePaymentPresenterContractor.View {

    public PaymentSubscribePresenterContractor.Presenter paymentSubPresenter;
    public CompleteCardPaymentPresenterContractor.Presenter completeCardPresenter;
    public CreatePaymentPresenterContractor.Presenter createPaymentPresenter;
    public WebView webView;
    /**
     * Matched as a substring of each navigated URL, so any URL containing this path starts payment
     * completion.
     */
    public final String returnUrl = "external/post-payment";
    /**
     * The values 2 and 4 select the monthly and annual texts and stored package in packageSet; the
     * intent extra replaces this default.
     */
    public int premiumPackageId = 2;
    /**
     * Created by callRentalAPI or CallUpgradeAPIs, and dismissed by the response handlers, so one
     * of those methods must run before any response arrives.
     */
    public ProgressDialog progressDialog;
    /**
     * Taken from the first user row and cast to int when placed in requests.
     */
    public long userId;
    /**
     * Decides whether an ACCEPTED subscribe or completion reply shows the purchase dialog or runs
     * packageSet.
     */
    public boolean isRental;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_details);

        premiumPackageId = getIntent().getIntExtra("premiumPackageId", 2);
        webView = findViewById(R.id.webView);
        // The payment page from redirectUrl runs in this WebView with JavaScript and DOM storage
        // turned on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Completion starts when the navigated URL contains returnUrl; the URL is still
                // loaded in the WebView either way.
                if (url.contains(returnUrl)) {
                    getPaymentDetails(url);
                }
                return false;
            }
        });

        paymentSubPresenter = new SubscribePaymentPresenter((PaymentSubscribePresenterContractor.View) this);
        completeCardPresenter = new CompleteCardPaymentPresenter(CardDetailsActivity.this);
        createPaymentPresenter = new CreatePaymentPresenter(CardDetailsActivity.this);

        boolean isUpgrade = getIntent().getBooleanExtra("isUpgrade", false);
        isRental = getIntent().getBooleanExtra("isRental", false);
        // get(0) throws when the user table is empty, so a stored user is required before this
        // screen opens.
        userId = DBManager.getInstance().getMainDB().getUserDao().getUsers().get(0).userId;

        if (isUpgrade) {
            CallUpgradeAPIs();
        } else {
            //Call rental api
            callRentalAPI();
        }
    }

    private void callRentalAPI() {
        String contentType = getIntent().getStringExtra("content.type");
        // Missing extras give 0 for the id and amount, and the long id is narrowed to int in the
        // request.
        long contentId = getIntent().getLongExtra("id", 0);
        String currency = getIntent().getStringExtra("currency");
        double amount = getIntent().getDoubleExtra("rental", 0);
        String packageType = PackageType.PREMIUM.getValue();
        String deviceType = DeviceType.MOBILE.getValue();
        String channelName = "IPG";
        progressDialog = ProgressDialog.show(CardDetailsActivity.this, "Processing Payment", "Please wait...", true);
        progressDialog.setCancelable(false);
        createPaymentPresenter.createPayment(new APICreatePaymentRequest(contentType, channelName, (int)contentId, amount, packageType, (int)userId, currency, null, deviceType));
    }

    private void CallUpgradeAPIs() {
        // Package type, amount and currency are fixed here; only premiumPackageId comes from the
        // intent.
        String packageType = "SUBSCRIPTION";
        int totalPayment = 49;
        String currency = "LKR";
        String deviceType = DeviceType.MOBILE.getValue();
        String channelName = "IPG";
        progressDialog = ProgressDialog.show(CardDetailsActivity.this, "Processing Payment", "Please wait...", true);
        progressDialog.setCancelable(false);
        paymentSubPresenter.paymentSubscribe(new APISubscribePaymentRequest(premiumPackageId, channelName, packageType, totalPayment, (int)userId, currency, deviceType));
    }

    /**
     * The progress dialog is dismissed once the page load starts, so the user can use the payment
     * form.
     */
    private void loadWebView(String url) {
        webView.loadUrl(url);
        progressDialog.dismiss();
    }

    private void getPaymentDetails(String url) {
        try {

            // Uri.getQueryParameter returns null when clientRef is absent, and that null is passed
            // on; only a thrown exception leads to the toast and finish below.
            String clientRef = Uri.parse(url).getQueryParameter("clientRef");
            completeCardPresenter.CompleteCardPayment(clientRef);

        } catch (Exception e) {
            progressDialog.dismiss();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    public void displayPaymentSubscribeData(APIPaymentResponse response, String message) {

        // A null response means the request failed, and the presenter's message is shown before
        // the screen closes.
        if (response != null) {

            // PENDING hands the user to the payment page, and ACCEPTED means no card entry is
            // needed.
            if (response.paymentStatus.equals(PaymentStatus.PENDING.getValue())) {
                loadWebView(response.redirectUrl);
            } else if (response.paymentStatus.equals(PaymentStatus.ACCEPTED.getValue())) {

                progressDialog.dismiss();

                try {
                    List<User> userData = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                    // The success handling runs only when at least one user row exists, because
                    // packageSet reads row 0.
                    if (userData != null) {
                        if (!userData.isEmpty()) {
                            // Posting to the main looper keeps dialog display and fragment
                            // transactions on the UI thread, whatever thread the presenter calls
                            // back on.
                            Handler handler = new Handler(getMainLooper());
                            handler.post(() -> {
                                if (isRental) {
                                    DialogFragment dialog = new PaymentSuccessDialog(CardDetailsActivity.this, "Movie purchased successfully!", "");
                                    dialog.setCancelable(false);
                                    dialog.show(getSupportFragmentManager(), "dialog");
                                } else
                                    packageSet(response.next_billing_date);
                            })
                            ;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            progressDialog.dismiss();
            Toast.makeText(this, "displayPaymentSubscribeData " + message, Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Called from the success dialog's button; listeners are told about the package change before
     * the activity closes.
     */
    @Override
    public void onOptionButtonClick(DialogFragment dialog) {
        ListenerManagerUtil.getInstance().invokePackageChangeListeners();
        finish();
    }

    @Override
    public void DisplayCompleteCardPaymentData(APIPaymentResponse response, String message) {
        if (response != null) {
            // After the card step, any status other than ACCEPTED is shown in a toast and the
            // screen closes.
            if (response.paymentStatus.equals(PaymentStatus.ACCEPTED.getValue())) {

                progressDialog.dismiss();

                try {
                    List<User> userData = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                    if (userData != null) {
                        if (!userData.isEmpty()) {
                            Handler handler = new Handler(getMainLooper());
                            handler.post(() -> {
                                if (isRental) {
                                    DialogFragment dialog = new PaymentSuccessDialog(CardDetailsActivity.this, "Movie purchased successfully!", "");
                                    dialog.setCancelable(false);
                                    dialog.show(getSupportFragmentManager(), "dialog");
                                } else
                                    packageSet(response.next_billing_date);
                            })
                            ;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                progressDialog.dismiss();
                Toast.makeText(this, "status " +response.paymentStatus, Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {

            progressDialog.dismiss();
            Toast.makeText(this, "response " + message, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void displayCreatePaymentData(APICreatePaymentResponse response, String message) {
        if (response != null) {

            // Purchase path: PENDING opens the payment page, and ACCEPTED shows the success dialog
            // without running packageSet, because purchases do not change the package.
            if (response.paymentStatus.equals(PaymentStatus.PENDING.getValue())) {
                loadWebView(response.redirectUrl);
            } else if (response.paymentStatus.equals(PaymentStatus.ACCEPTED.getValue())) {

                progressDialog.dismiss();

                Handler handler = new Handler(getMainLooper());
                handler.post(() -> {
                    DialogFragment dialog = new PaymentSuccessDialog(CardDetailsActivity.this, "Successfully Purchased!", "");
                    dialog.setCancelable(false);
                    dialog.show(getSupportFragmentManager(), "dialog");
                });
            }
        } else {
            // A null purchase response closes the screen without a message.
            progressDialog.dismiss();
            finish();
        }
    }

    private void packageSet(String billingDate) {

        // Payment state is kept in its own private preferences file, and the billing date is
        // stored before anything else is checked.
        SharedPreferences prefs = getSharedPreferences("MyPrefsForPayment", MODE_PRIVATE);
        prefs.edit().putString("nextBillingDate", billingDate).apply();
        // Read before packageName is overwritten below, so the flags are derived from the previous
        // package.
        String currentPackageName = prefs.getString("packageName", "");
        boolean isPremiumUser = prefs.getBoolean("isPremiumUser", false);
        boolean isAnnualPremiumUser = prefs.getBoolean("isAnnualPremiumUser", false);

        // Any id other than 2 or 4 shows no dialog, so onOptionButtonClick is not reached and the
        // activity stays open.
        if(premiumPackageId == 2){
            DialogFragment dialog = new PaymentSuccessDialog(CardDetailsActivity.this, "Package successfully changed!", "Package: Monthly PREMIUM");
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "dialog");
        }else if(premiumPackageId == 4){
            DialogFragment dialog = new PaymentSuccessDialog(CardDetailsActivity.this, "Package successfully changed!", "Package: Annual PREMIUM");
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "dialog");
        }

        // The flags are written only when both are false. Example: previous packageName PREMIUM
        // with both flags false gives isPremiumUser true and isAnnualPremiumUser false, even if
        // this upgrade is annual.
        if (!isAnnualPremiumUser && !isPremiumUser) {
            if (currentPackageName.equals(PackageType.ANNUAL_PREMIUM.getValue())) {
                prefs.edit().putBoolean("isPremiumUser", false).apply();
                prefs.edit().putBoolean("isAnnualPremiumUser", true).apply();
            } else if (currentPackageName.equals(PackageType.PREMIUM.getValue())) {
                prefs.edit().putBoolean("isPremiumUser", true).apply();
                prefs.edit().putBoolean("isAnnualPremiumUser", false).apply();
            } else {
                prefs.edit().putBoolean("isPremiumUser", false).apply();
                prefs.edit().putBoolean("isAnnualPremiumUser", false).apply();
            }
        }

        // Reads row 0 again, relying on the same non-empty user table checked by the callers.
        User user = DBManager.getInstance().getMainDB().getUserDao().getUsers().get(0);
        // Id 4 stores ANNUAL_PREMIUM as packageName, and every other id stores PREMIUM.
        if(premiumPackageId == 4){
            prefs.edit().putString("packageName", PackageType.ANNUAL_PREMIUM.getValue()).apply();
        }else {
            prefs.edit().putString("packageName", PackageType.PREMIUM.getValue()).apply();
        }
        user.packageName = PackageType.PREMIUM.getValue();
        // Writes the changed first user row back through the DAO, so the adapter's package check
        // sees it on the next tap.
        DBManager.getInstance().getMainDB().getUserDao().updateAllSync(user);

    }


}
