/*
 * Runs a package change for the locally stored user by one of two routes, picked by the IsCard
 * extra. The card route asks the server for a card-change page, loads it in the WebView, then
 * reads clientRef from the intercepted card-change URL to complete the change. The mobile route
 * takes a phone number, has the server send an SMS PIN, and verifies the six PIN digits. Both
 * routes finish with a paymentSubscribe call. Its result updates the first local user and the
 * payment shared preferences, then shows a success dialog whose button notifies package-change
 * listeners and closes the screen.
 */
package com.calvinia.ott_android.activity.Payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.github.ybq.android.spinkit.SpinKitView;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.request.APIChangePaymentRequest;
import com.calvinia.ott_android.api.models.request.APISubmitPinRequest;
import com.calvinia.ott_android.api.models.request.APISubscribePaymentRequest;
import com.calvinia.ott_android.api.models.request.APISubscriptionRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.api.models.response.APISubscriptionPinVerifyResponse;
import com.calvinia.ott_android.api.models.response.APISubscriptionSubscribeResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.PaymentStatus;
import com.calvinia.ott_android.contractor.ChangeCardPresenterContractor;
import com.calvinia.ott_android.contractor.PaymentSubscribePresenterContractor;
import com.calvinia.ott_android.contractor.SubscriptionPinVerifyPresenterContractor;
import com.calvinia.ott_android.contractor.SubscriptionSubscribePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.dialog.PaymentSuccessDialog;
import com.calvinia.ott_android.presenter.ChangeCardPresenter;
import com.calvinia.ott_android.presenter.SubscribePaymentPresenter;
import com.calvinia.ott_android.presenter.SubscriptionPinVerifyPresenter;
import com.calvinia.ott_android.presenter.SubscriptionSubscribePresenter;
import com.calvinia.ott_android.util.ListenerManagerUtil;

import java.util.List;

/**
 * Acts as the view for four presenters, each of which calls back one of the display methods below.
 * It also receives the success dialog's button click, so the whole flow lives in this one
 * activity.
 */
public class PackageChangeActivity extends AppCompatActivity implements
        PaymentSubscribePresenterContractor.View, ChangeCardPresenterContractor.View,
        SubscriptionSubscribePresenterContractor.View,
        SubscriptionPinVerifyPresenterContractor.View, PaymentSuccessDialog.PaymentSuccessDialogListener {

    public PaymentSubscribePresenterContractor.Presenter paymentSubPresenter;
    public ChangeCardPresenterContractor.Presenter cardPresenter;
    public SubscriptionSubscribePresenterContractor.Presenter subscribePresenter;
    public SubscriptionPinVerifyPresenterContractor.Presenter pinVerifyPresenter;
    /**
     * Intent extra keys read in onCreate: PackageId picks the target package and IsCard picks the
     * route.
     */
    public static final String PackageId = "PackageId";
    public static final String IsCard = "IsCard";
    public WebView webView;
    public ProgressDialog progressDialog;
    /**
     * Replaced from the intent in onCreate. The value 4 is treated as the annual package in
     * displayPaymentSubscribeData; any other value is treated as premium.
     */
    public int premiumPackageId = 2;
    public ScrollView mainScrollView;
    public SpinKitView spinKitProgress;
    public LinearLayout numberConfirmLayout;
    public TextView verificationNum;
    public TextView timerId;
    public EditText firstET, secondET, thirdET, fourET, fiveET, sixET;
    public ImageView btnSubmit;
    /**
     * Loaded once in onCreate. Its first entry supplies the userId for every request sent from
     * this screen.
     */
    public List<User> userList;
    public EditText numberInput;
    /**
     * Holds the nine-digit local part of the number without a leading zero; "94" is put in front
     * each time it is sent or shown.
     */
    public String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_change);
        Intent intent = getIntent();
        // Falls back to 2 when the caller did not supply a package id.
        premiumPackageId = intent.getIntExtra(PackageId, 2);
        // A missing extra means the card route.
        boolean isCard = intent.getBooleanExtra(IsCard, true);

        // Pan mode moves the window rather than resizing it when the keyboard opens, which keeps
        // the OTP boxes in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are switched on so the payment page loaded from the server
        // can run in the WebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this same WebView. When the link is a card-change result, it
                // also starts completion from that URL.
                view.loadUrl(url);
                if (url.contains("external/card-change") || url.contains("payment/card-change")) {
                    getPaymentDetails(url);
                }
                // Returning false leaves the navigation to the WebView itself, after the explicit
                // loadUrl above.
                return false;
            }
        });

        RelativeLayout mobileLayout = findViewById(R.id.mobileLayout);
        numberConfirmLayout = findViewById(R.id.numberConfirmLayout);
        mainScrollView = findViewById(R.id.mainScrollView);
        spinKitProgress = findViewById(R.id.spinKitProgress);

        verificationNum = findViewById(R.id.verificationNum);
        timerId = findViewById(R.id.timerId);
        btnSubmit = findViewById(R.id.btnSubmit);
        TextView changeNum = findViewById(R.id.changeNum);
        firstET = findViewById(R.id.otpET1);
        secondET = findViewById(R.id.otpET2);
        thirdET = findViewById(R.id.otpET3);
        fourET = findViewById(R.id.otpET4);
        fiveET = findViewById(R.id.otpET5);
        sixET = findViewById(R.id.otpET6);
        Button confirmBtn = findViewById(R.id.confirmNumber);
        Button cancelBtn = findViewById(R.id.cancelNumber);
        numberInput = findViewById(R.id.numberInput);

        // Every presenter gets this activity as its view, so their results arrive in the display
        // callbacks.
        cardPresenter = new ChangeCardPresenter(this);
        paymentSubPresenter = new SubscribePaymentPresenter(this);
        subscribePresenter = new SubscriptionSubscribePresenter(this);
        pinVerifyPresenter = new SubscriptionPinVerifyPresenter(this);
        userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

        // The card route starts the server request right away and keeps the spinner up until
        // displayCardChange. The mobile route hides the spinner and shows the number entry form.
        if (isCard) {
            // The request carries the first user's id, the mobile device type, the "IPG" method
            // and an empty final argument.
            cardPresenter.changeCard(new APIChangePaymentRequest(userList.get(0).userId,
                    DeviceType.MOBILE.getValue(), "IPG", ""));
        } else {
            spinKitProgress.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.VISIBLE);
            numberConfirmLayout.setVisibility(View.VISIBLE);
        }

        cancelBtn.setOnClickListener(v -> goBack());

        // Accepts two number forms. For example, "0771234567" is ten characters starting with 0,
        // so phoneNumber becomes "771234567" and "94771234567" is sent. "771234567" is nine
        // characters starting with 7, so it is used as is. Any other length, or nine digits not
        // starting with 7, only shows a toast.
        confirmBtn.setOnClickListener(v -> {
            String num = numberInput.getText().toString();
            if (TextUtils.isEmpty(num)) {
                Toast.makeText(getApplicationContext(), "Please enter the mobile number!",
                        Toast.LENGTH_SHORT).show();
            } else {
                if ((num.length() == 10) && (num.startsWith("0"))) {
                    // substring(1, 10) drops the leading zero and keeps the nine digits that
                    // follow it.
                    phoneNumber = num.substring(1, 10);

                    spinKitProgress.setVisibility(View.VISIBLE);
                    APISubscriptionRequest request = new APISubscriptionRequest(userList.get(0).userId,
                            ("94" + phoneNumber));
                    subscribePresenter.SubscriptionSubscribe(request);

                } else if (num.length() == 9) {
                    if (num.startsWith("7")) {
                        phoneNumber = num;
                        spinKitProgress.setVisibility(View.VISIBLE);
                        APISubscriptionRequest request = new APISubscriptionRequest(userList.get(0).userId,
                                ("94" + phoneNumber));
                        subscribePresenter.SubscriptionSubscribe(request);
                    } else {
                        Toast.makeText(this, "Please enter a valid phone number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please enter a valid phone number", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Sends the PIN only when all six boxes hold text, joining them in box order. For example,
        // boxes "1" to "6" give "123456".
        btnSubmit.setOnClickListener(v -> {

            String num1, num2, num3, num4, num5, num6;
            num1 = firstET.getText().toString();
            num2 = secondET.getText().toString();
            num3 = thirdET.getText().toString();
            num4 = fourET.getText().toString();
            num5 = fiveET.getText().toString();
            num6 = sixET.getText().toString();
            if (!num1.isEmpty() && !num2.isEmpty() && !num3.isEmpty() && !num4.isEmpty() && !num5.isEmpty() && !num6.isEmpty()) {
                spinKitProgress.setVisibility(View.VISIBLE);

                // The user id is cast to int for this request type, while the subscription request
                // takes it as is.
                APISubmitPinRequest pinRequest = new APISubmitPinRequest((int) userList.get(0).userId, num1 + num2
                        + num3 + num4 + num5 + num6);

                pinVerifyPresenter.verifySubscriptionPin(pinRequest);

            } else {
                Toast.makeText(this, "Please Enter Pin number", Toast.LENGTH_SHORT).show();
            }

        });

        // Returns to number entry so a different number can be confirmed; the OTP area and submit
        // button are hidden until a new send succeeds.
        changeNum.setOnClickListener(v -> {
            numberConfirmLayout.setVisibility(View.VISIBLE);
            mainScrollView.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
        });

        // Pre-fills the number box with the last nine characters of the stored mobile. For
        // example, "94771234567" becomes "771234567", which passes the nine-digit rule above. A
        // stored value shorter than nine characters makes substring throw.
        if ((userList != null) && (userList.size() > 0)) {
            if ((userList.get(0).mobile != null)) {
                String mobileNumberStr = userList.get(0).mobile;
                String outputStr = mobileNumberStr.substring(mobileNumberStr.length() - 9);
                numberInput.setText(outputStr);
            }
        }
    }

    /**
     * Reads the clientRef query parameter from the card-change URL and passes it on to complete
     * the change. A URL without that parameter passes null on. Any exception on the way shows a
     * toast and leaves the screen through goBack.
     */
    private void getPaymentDetails(String url) {
        try {
            Uri uri = Uri.parse(url);
            String clientRef = uri.getQueryParameter("clientRef");

            cardPresenter.completeCardChange(clientRef);
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            goBack();
        }
    }

    /**
     * Handles the reply to changeCard: it hides the spinner and shows the WebView with the
     * server's redirect page. A null response, or a response with no redirect URL, ends the flow
     * through goBack.
     */
    @Override
    public void displayCardChange(APIPaymentResponse apiResponse, String message) {
        spinKitProgress.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        if (apiResponse != null) {
            String url = apiResponse.redirectUrl;
            if (url != null) {
                webView.loadUrl(url);
            } else {
                goBack();
            }
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            goBack();
        }
    }

    /**
     * Continues only when the payment status equals ACCEPTED. It then opens a progress dialog that
     * cannot be cancelled and requests the subscription with the "IPG" method. A non-null response
     * with any other status does nothing further here.
     */
    @Override
    public void displayCardChangeComplete(APIPaymentResponse apiResponse, String message) {
        if (apiResponse != null) {
            if (apiResponse.paymentStatus.equals(PaymentStatus.ACCEPTED.getValue())) {
                //Package Update
                progressDialog = ProgressDialog.show(this, "", "", true);
                progressDialog.setCancelable(false);
                // Fixed literal values are sent for the method, subscription type, amount and
                // currency; only the package id and user id vary.
                APISubscribePaymentRequest subscribeRequest = new APISubscribePaymentRequest(
                        premiumPackageId,
                        "IPG",
                        "SUBSCRIPTION",
                        49,
                        (int) userList.get(0).userId,
                        "LKR",
                        DeviceType.MOBILE.getValue());

                paymentSubPresenter.paymentSubscribe(subscribeRequest);
            }
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            goBack();
        }
    }

    /**
     * Every failure exit on the card and PIN routes comes through here. It calls onCallBack on the
     * PaymentMethodInfoActivity instance before finishing, so that screen is told the flow ended.
     */
    private void goBack() {
        PaymentMethodInfoActivity.getInstance().onCallBack();
        finish();
    }

    /**
     * Handles the PIN check. A statusCode of exactly "SUCCESS" goes on to paymentSubscribe with
     * the "DIALOG" method. Any other code shows the server's message, and that message and a null
     * response both leave through goBack.
     */
    @Override
    public void displaySubscriptionPinVerifyData(APISubscriptionPinVerifyResponse apiResponse, String message) {
        spinKitProgress.setVisibility(View.GONE);
        if (apiResponse != null) {
            if (apiResponse.statusCode.equals("SUCCESS")) {
                // This dialog stays up until displayPaymentSubscribeData dismisses it, which
                // blocks input while the subscription is pending.
                progressDialog = ProgressDialog.show(this, "", "", true);
                progressDialog.setCancelable(false);

                APISubscribePaymentRequest subscribeRequest = new APISubscribePaymentRequest(
                        premiumPackageId,
                        "DIALOG",
                        "SUBSCRIPTION",
                        49,
                        (int) userList.get(0).userId,
                        "LKR",
                        DeviceType.MOBILE.getValue());

                paymentSubPresenter.paymentSubscribe(subscribeRequest);
            } else {
                Toast.makeText(this, apiResponse.message, Toast.LENGTH_SHORT).show();
                goBack();
            }
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            goBack();
        }
    }

    /**
     * Handles the reply to sending the SMS. On "SUCCESS" it shows the target number, starts the
     * resend timer, wires the OTP boxes and switches to the PIN view. On failure it shows a toast
     * and stays on number entry, unlike the PIN failure path, which closes the screen.
     */
    @Override
    public void displaySubscriptionSubscribeData(APISubscriptionSubscribeResponse apiResponse, String message) {
        spinKitProgress.setVisibility(View.GONE);
        if (apiResponse != null) {
            if (apiResponse.statusCode.equals("SUCCESS")) {

                Spannable str = new SpannableString("A 6 digit verification code has been sent to "
                        + "94" + phoneNumber);
                // Span indices 0 to 9 colour the first nine characters, "A 6 digit".
                str.setSpan(new ForegroundColorSpan(Color.parseColor("#cc0000")), 0, 9,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                verificationNum.setText(str);

                // Counts down 60 seconds in one-second ticks, so 59000 ms left shows "Resend SMS
                // in 59". When it finishes, the label becomes clickable and sends the same request
                // again with the current phoneNumber.
                new CountDownTimer(60000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        String timer = "Resend SMS in " + millisUntilFinished / 1000;
                        timerId.setText(timer);
                    }

                    public void onFinish() {
                        timerId.setText("Resend SMS");
                        timerId.setTextColor(Color.parseColor("#050144"));
                        timerId.setOnClickListener(v -> {
                            spinKitProgress.setVisibility(View.VISIBLE);
                            APISubscriptionRequest request = new APISubscriptionRequest(userList.get(0).userId,
                                    ("94" + phoneNumber));
                            subscribePresenter.SubscriptionSubscribe(request);
                        });
                    }
                }.start();


                // Each box moves focus to the next one once it holds text. The second to sixth
                // boxes also move focus back to the previous one when cleared, so digits can be
                // typed and erased as one field. The first box only moves forward and the sixth
                // only moves back.
                firstET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String firstNum = firstET.getText().toString().trim();

                        if (firstNum.length() > 0) {
                            secondET.requestFocus();
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });


                secondET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String secondNum = secondET.getText().toString().trim();

                        if (secondNum.length() > 0) {
                            thirdET.requestFocus();
                        }
                        if (secondNum.length() == 0) {
                            firstET.requestFocus();
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });


                thirdET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String thirdNum = thirdET.getText().toString().trim();

                        if (thirdNum.length() > 0) {
                            fourET.requestFocus();
                        }
                        if (thirdNum.length() == 0) {
                            secondET.requestFocus();
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });


                fourET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String fourthNum = fourET.getText().toString().trim();

                        if (fourthNum.length() > 0) {
                            fiveET.requestFocus();
                        }
                        if (fourthNum.length() == 0) {
                            thirdET.requestFocus();
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }


                });


                fiveET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String fifthNum = fiveET.getText().toString().trim();

                        if (fifthNum.length() > 0) {
                            sixET.requestFocus();
                        }
                        if (fifthNum.length() == 0) {
                            fourET.requestFocus();
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }


                });


                sixET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String sixthNum = sixET.getText().toString().trim();
                        if (sixthNum.length() == 0) {
                            fiveET.requestFocus();
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }


                });

                // Hides number entry and reveals the OTP boxes and submit button. The changeNum
                // handler reverses this.
                numberConfirmLayout.setVisibility(View.GONE);
                mainScrollView.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, apiResponse.message, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only hides the spinner; the current view and dialogs stay as they are.
     */
    @Override
    public void onError(Exception e) {
        spinKitProgress.setVisibility(View.GONE);
    }

    /**
     * Receives the final subscription result for both routes. progressDialog was always shown
     * before paymentSubscribe was called, so it is dismissed first. On ACCEPTED, the first user is
     * re-read from the database, marked PREMIUM and saved synchronously, and then the preference
     * and dialog work is posted to the main thread.
     */
    @Override
    public void displayPaymentSubscribeData(APIPaymentResponse apiResponse, String message) {
        progressDialog.dismiss();
        if (apiResponse != null) {
            if (apiResponse.paymentStatus.equals(PaymentStatus.ACCEPTED.getValue())) {

                try {
                    SharedPreferences prefs = getSharedPreferences("MyPrefsForPayment", Context.MODE_PRIVATE);
                    List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                    if ((userList != null) && !userList.isEmpty()) {
                        User user = userList.get(0);
                        user.packageName = PackageType.PREMIUM.getValue();
                        DBManager.getInstance().getMainDB().getUserDao().updateAllSync(user);

                        new Handler(getMainLooper()).post(() -> {
                            DialogFragment dialog;

                            // Package id 4 records "ANNUAL_PREMIUM"; others record "PREMIUM".
                            // previousPackageName is set only when moving between these two names.
                            // For example, current "PREMIUM" with previous "" makes previous
                            // "PREMIUM" and current "ANNUAL_PREMIUM". Moving to the same name
                            // keeps the old previous value.
                            if (premiumPackageId == 4) {
                                dialog = new PaymentSuccessDialog(this, "Package successfully changed!",
                                        "Package: ANNUAL_PREMIUM");

                                // Check if the current package name is "PREMIUM"
                                String currentPackage = prefs.getString("packageName", "");
                                if ("PREMIUM".equals(currentPackage)) {
                                    // Check if the previous package is not already "ANNUAL_PREMIUM"
                                    String previousPackage = prefs.getString("previousPackageName", "");
                                    if (!"ANNUAL_PREMIUM".equals(previousPackage)) {
                                        // Save the package name before changing it
                                        prefs.edit().putString("previousPackageName",
                                                prefs.getString("packageName", "")).apply();
                                    }
                                }

                                // Update the package name
                                prefs.edit().putString("packageName", "ANNUAL_PREMIUM").apply();
                                // isPremiumUser is stored false on the annual branch and true on
                                // the other branch.
                                prefs.edit().putBoolean("isPremiumUser", false).apply();

                            } else {
                                dialog = new PaymentSuccessDialog(this, "Package successfully changed!",
                                        "Package: PREMIUM");

                                // Check if the current package name is "ANNUAL_PREMIUM"
                                String currentPackage = prefs.getString("packageName", "");
                                if ("ANNUAL_PREMIUM".equals(currentPackage)) {
                                    // Check if the previous package is not already "PREMIUM"
                                    String previousPackage = prefs.getString("previousPackageName", "");
                                    if (!"PREMIUM".equals(previousPackage)) {
                                        // Save the package name before changing it
                                        prefs.edit().putString("previousPackageName",
                                                prefs.getString("packageName", "")).apply();
                                    }
                                }

                                // Update the package name
                                prefs.edit().putString("packageName", "PREMIUM").apply();
                                prefs.edit().putBoolean("isPremiumUser", true).apply();
                            }

                            // The downgraded flag and billing date are stored only when the
                            // response carries a billing date; otherwise both are reset to false
                            // and an empty string.
                            if (apiResponse.next_billing_date != null) {
                                prefs.edit().putBoolean("downgraded", apiResponse.downgraded).apply();
                                prefs.edit().putString("nextBillingDate", apiResponse.next_billing_date).apply();
                            } else {
                                prefs.edit().putBoolean("downgraded", false).apply();
                                prefs.edit().putString("nextBillingDate", "").apply();
                            }

                            // The dialog cannot be cancelled, so its option button is the only way
                            // out, and that leads to onOptionButtonClick.
                            dialog.setCancelable(false);
                            dialog.show(getSupportFragmentManager(), "dialog");
                        });
                    }

                } catch (Exception e) {
                    // An exception here is only printed, so no dialog is shown and the screen
                    // stays open.
                    e.printStackTrace();
                }
            }
        } else {
            // A null response finishes without calling goBack, so PaymentMethodInfoActivity gets
            // no onCallBack on this path.
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Runs after the success dialog's button is pressed: it tells the registered package-change
     * listeners about the new package, then closes this screen.
     */
    @Override
    public void onOptionButtonClick(DialogFragment dialog) {
        ListenerManagerUtil.getInstance().invokePackageChangeListeners();
        finish();
    }
}
