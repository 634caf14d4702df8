/*
 * Runs a carrier-billed mobile payment in two modes chosen by intent extras: a subscription
 * upgrade when isUpgrade is set, otherwise a one-off rental purchase. The user first enters a
 * mobile number, which is normalised to nine digits and sent with a "94" prefix. The matching
 * presenter then triggers a six-digit PIN, which is typed into six single-character fields and
 * submitted. Results come back through the View callbacks. Those callbacks switch between the
 * number screen and the PIN screen, chain the next request and, on acceptance, update the stored
 * user and show a success dialog whose button closes the activity. The reference returned by the
 * create or subscribe call is kept in a field so that the later complete call can reuse it.
 */
package com.calvinia.ott_android.activity.Payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.request.APICreatePaymentRequest;
import com.calvinia.ott_android.api.models.request.APIMobileCompleteRequest;
import com.calvinia.ott_android.api.models.request.APISubmitPinRequest;
import com.calvinia.ott_android.api.models.request.APISubscribePaymentRequest;
import com.calvinia.ott_android.api.models.request.APISubscriptionRequest;
import com.calvinia.ott_android.api.models.response.APICreatePaymentResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentInfoResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.api.models.response.APISubscriptionPinVerifyResponse;
import com.calvinia.ott_android.api.models.response.APISubscriptionSubscribeResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.PaymentStatus;
import com.calvinia.ott_android.contractor.CompleteMobilePaymentPresenterContractor;
import com.calvinia.ott_android.contractor.CompleteMobileSubscribePresenterContractor;
import com.calvinia.ott_android.contractor.CreatePaymentPresenterContractor;
import com.calvinia.ott_android.contractor.PaymentInfoPresenterContractor;
import com.calvinia.ott_android.contractor.PaymentSubscribePresenterContractor;
import com.calvinia.ott_android.contractor.SubscriptionPinVerifyPresenterContractor;
import com.calvinia.ott_android.contractor.SubscriptionSubscribePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.dialog.PaymentSuccessDialog;
import com.calvinia.ott_android.presenter.CompleteMobilePaymentPresenter;
import com.calvinia.ott_android.presenter.CompleteMobileSubscribePresenter;
import com.calvinia.ott_android.presenter.CreatePaymentPresenter;
import com.calvinia.ott_android.presenter.PaymentInfoPresenter;
import com.calvinia.ott_android.presenter.SubscribePaymentPresenter;
import com.calvinia.ott_android.presenter.SubscriptionPinVerifyPresenter;
import com.calvinia.ott_android.presenter.SubscriptionSubscribePresenter;
import com.calvinia.ott_android.util.ListenerManagerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the view for seven presenters and as the success dialog's listener. Every presenter
 * reports back into one of the display methods below, so the flow is driven by callbacks rather
 * than by sequential code.
 */
public class MobilePaymentActivity extends AppCompatActivity implements PaymentSubscribePresenterContractor.View,
        SubscriptionSubscribePresenterContractor.View, SubscriptionPinVerifyPresenterContractor.View,
        CompleteMobileSubscribePresenterContractor.View, PaymentSuccessDialog.PaymentSuccessDialogListener,
        CreatePaymentPresenterContractor.View, CompleteMobilePaymentPresenterContractor.View,
        PaymentInfoPresenterContractor.View {

    /**
     * Six one-character PIN boxes; their texts are concatenated in order to form the code sent for
     * verification.
     */
    public EditText firstET, secondET, thirdET, fourET, fiveET, sixET;
    public EditText numberInput;
    public TextView verificationNum, timerId;
    public ImageView btnSubmit;
    /**
     * Holds the most recent resend countdown; it is null until startCountDown first runs and is
     * cancelled when the user goes back to change the number.
     */
    public CountDownTimer timer;
    /**
     * Set on each countdown tick and cleared on finish; the resend click handler only acts while
     * it is false.
     */
    public boolean isRunning = false;
    public LinearLayout numberConfirmLayout;
    /**
     * phoneNumber holds the nine-digit subscriber number without the "94" prefix. reference is the
     * payment reference from the last create or subscribe response. savedNumber is the number
     * prefilled from stored payment info.
     */
    public String phoneNumber, reference, savedNumber;
    public PaymentSubscribePresenterContractor.Presenter paymentSubPresenter;
    public SubscriptionSubscribePresenterContractor.Presenter subscribePresenter;
    public SubscriptionPinVerifyPresenterContractor.Presenter pinVerifyPresenter;
    public CreatePaymentPresenterContractor.Presenter createPaymentPresenter;
    public CompleteMobilePaymentPresenterContractor.Presenter completeMobPayPresenter;
    public CompleteMobileSubscribePresenterContractor.Presenter CompleteMobileSubscribePresenter;
    /**
     * Taken from the first stored user row and cast to int for several request types.
     */
    public long userId;
    public ProgressDialog progressDialog;
    /**
     * Defaults to 2 when the extra is absent; packageSet treats 2 as monthly and 4 as annual
     * premium.
     */
    public int premiumPackageId;
    /**
     * Only affects which success message is shown after an accepted subscription payment.
     */
    public boolean isRental;
    /**
     * Selects the subscription flow (subscribe, verify PIN, pay) instead of the rental flow
     * (create payment, complete with PIN).
     */
    public boolean isUpgrade;
    public ScrollView mainScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_payment);
        premiumPackageId = getIntent().getIntExtra("premiumPackageId", 2);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("One moment please ....");

        // Requested before the views are bound, but its callback only touches numberInput, so the
        // view must be bound by the time displayPaymentInfo runs.
        PaymentInfoPresenter pip = new PaymentInfoPresenter(this);
        pip.getPaymentInfo();

        mainScrollView = findViewById(R.id.mainScrollView);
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
        Button confirmNumber = findViewById(R.id.confirmNumber);
        Button cancelNumber = findViewById(R.id.cancelNumber);
        numberInput = findViewById(R.id.numberInput);
        numberConfirmLayout = findViewById(R.id.numberConfirmLayout);

        paymentSubPresenter = new SubscribePaymentPresenter(this);
        subscribePresenter = new SubscriptionSubscribePresenter(this);
        pinVerifyPresenter = new SubscriptionPinVerifyPresenter(this);
        createPaymentPresenter = new CreatePaymentPresenter(this);
        CompleteMobileSubscribePresenter = new CompleteMobileSubscribePresenter(this);
        completeMobPayPresenter = new CompleteMobilePaymentPresenter(this);

        isUpgrade = getIntent().getBooleanExtra("isUpgrade", false);
        isRental = getIntent().getBooleanExtra("isRental", false);
        // Expects at least one user row; the first one is treated as the signed-in user throughout
        // the activity.
        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        userId = users.get(0).userId;

        cancelNumber.setOnClickListener(v -> finish());
        // Accepts two forms. The first is ten digits with a leading zero, for example
        // "0771234567", which keeps "771234567". The second is nine digits starting with 7, for
        // example "771234567", which is kept as is. Either way the request carries "94771234567".
        // Any other length is rejected with a toast.
        confirmNumber.setOnClickListener(v -> {
            String inputText = numberInput.getText().toString();

            if (TextUtils.isEmpty(inputText)) {
                Toast.makeText(getApplicationContext(), "Please enter the mobile number!", Toast.LENGTH_SHORT).show();
            } else if (inputText.length() == 10 && inputText.startsWith("0")) {
                // Local format with leading zero: keep the 9-digit subscriber number
                phoneNumber = inputText.substring(1, 10);
                // Upgrade shows the shared progress dialog and asks for a subscription PIN; rental
                // goes through callRentalAPI, which creates its own progress dialog.
                if (isUpgrade) {
                    progressDialog.show();
                    subscribePresenter.SubscriptionSubscribe(new APISubscriptionRequest(userId, "94" + phoneNumber));
                } else {
                    callRentalAPI("94" + phoneNumber);
                }
            } else if (inputText.length() == 9) {
                // The nine-digit form is only accepted when it starts with 7; the ten-digit form
                // above checks only the leading zero.
                if (inputText.startsWith("7")) {
                    phoneNumber = inputText;
                    if (isUpgrade) {
                        progressDialog.show();
                        subscribePresenter.SubscriptionSubscribe(new APISubscriptionRequest(userId, "94" + phoneNumber));
                    } else {
                        callRentalAPI("94" + phoneNumber);
                    }
                } else {
                    Toast.makeText(this, "Please enter a valid phone number", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Please enter a valid phone number", Toast.LENGTH_SHORT).show();
            }
        });

        // The PIN is sent only when all six boxes are non-empty. The submission target depends on
        // the mode: upgrade verifies against the user id, while rental completes the payment using
        // the reference saved by displayCreatePaymentData.
        btnSubmit.setOnClickListener(v -> {
            String f1 = firstET.getText().toString();
            String f2 = secondET.getText().toString();
            String f3 = thirdET.getText().toString();
            String f4 = fourET.getText().toString();
            String f5 = fiveET.getText().toString();
            String f6 = sixET.getText().toString();
            if (!f1.isEmpty() && !f2.isEmpty() && !f3.isEmpty() && !f4.isEmpty() && !f5.isEmpty() && !f6.isEmpty()) {
                progressDialog.show();
                if (isUpgrade) {
                    pinVerifyPresenter.verifySubscriptionPin(new APISubmitPinRequest((int) userId, f1 + f2 + f3 + f4 + f5 + f6));
                } else {
                    completeMobPayPresenter.CompleteMobilePayment(new APIMobileCompleteRequest(reference, f1 + f2 + f3 + f4 + f5 + f6));
                }
            } else {
                Toast.makeText(this, "Please Enter Pin number", Toast.LENGTH_SHORT).show();
            }
        });

        // Returns to the number screen with the PIN boxes cleared and stops the resend countdown,
        // so a new number can be confirmed from scratch.
        changeNum.setOnClickListener(v -> {
            firstET.setText("");
            secondET.setText("");
            thirdET.setText("");
            fourET.setText("");
            fiveET.setText("");
            sixET.setText("");
            numberConfirmLayout.setVisibility(View.VISIBLE);
            mainScrollView.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            timer.cancel();
        });

        // The number-entry screen is always the starting state; the PIN screen appears only after
        // a successful subscribe or create-payment response.
        numberConfirmLayout.setVisibility(View.VISIBLE);
        mainScrollView.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
    }

    /**
     * Replaces the progressDialog field with a new, non-cancellable one, so later dismiss calls
     * act on this instance. The request is built from intent extras: content type, content id (a
     * long cast to int), rental amount (default 0.00) and currency. These are combined with the
     * premium package type, the user id, the prefixed number and the mobile device type.
     */
    private void callRentalAPI(String number) {
        progressDialog = ProgressDialog.show(
                MobilePaymentActivity.this, "Processing Payment",
                "Please wait...", true);
        progressDialog.setCancelable(false);
        createPaymentPresenter.createPayment(new APICreatePaymentRequest(getIntent().getStringExtra("content.type"), "DIALOG", (int) getIntent().getLongExtra("id", 0), getIntent().getDoubleExtra("rental", 0.00),
                PackageType.PREMIUM.getValue(), (int) userId, getIntent().getStringExtra("currency"), number, DeviceType.MOBILE.getValue()));
    }

    /**
     * Runs after the subscription PIN is verified; it charges premiumPackageId in LKR with no
     * phone number. The progress dialog shown at PIN submission stays up until
     * displayPaymentSubscribeData dismisses it.
     */
    private void callPaymentApi() {
        paymentSubPresenter.paymentSubscribe(new APISubscribePaymentRequest(premiumPackageId, "DIALOG", "SUBSCRIPTION", null, (int) userId, "LKR", DeviceType.MOBILE.getValue()));
    }

    /**
     * Saves the reference, then branches on subscribed and paymentStatus. If the payment is
     * pending and the user is not subscribed, the number screen comes back. If it is pending and
     * the user is subscribed, the payment is completed with the saved reference. If it is
     * accepted, the user is upgraded. Any other status leaves the progress dialog showing.
     */
    @Override
    public void displayPaymentSubscribeData(APIPaymentResponse response, String errorMessage) {
        if (response != null) {
            reference = response.reference;

            if (!response.subscribed && response.paymentStatus.equals(PaymentStatus.PENDING.getValue())) {
                numberConfirmLayout.setVisibility(View.VISIBLE);
                mainScrollView.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);
                progressDialog.dismiss();
            } else if (response.subscribed && response.paymentStatus.equals(PaymentStatus.PENDING.getValue())) {
                CompleteMobileSubscribePresenter.CompleteMobileSubscribe(reference);
            } else if (response.paymentStatus.equals(PaymentStatus.ACCEPTED.getValue())) {
                progressDialog.dismiss();
                try {
                    List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                    if (users != null && !users.isEmpty()) {
                        User user = users.get(0);
                        user.packageName = PackageType.PREMIUM.getValue();
                        DBManager.getInstance().getMainDB().getUserDao().updateAllSync(new User[]{user});
                        // Posts to the main looper so the dialog or packageSet runs on the UI
                        // thread whichever thread delivered this callback.
                        Handler handler = new Handler(getMainLooper());
                        handler.post(() -> {
                            if (isRental) {
                                PaymentSuccessDialog dialog = new PaymentSuccessDialog(this, "Movie purchased successfully!", "");
                                dialog.setCancelable(false);
                                dialog.show(getSupportFragmentManager(), "dialog");
                            } else {
                                packageSet(response.next_billing_date);
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On SUCCESS this starts the 60-second resend countdown, shows the target number, wires the
     * PIN auto-advance and switches to the PIN screen. Any other status only shows the server
     * message and keeps the number screen.
     */
    @Override
    public void displaySubscriptionSubscribeData(APISubscriptionSubscribeResponse response, String errorMessage) {
        progressDialog.dismiss();
        if (response != null) {
            if (response.statusCode.equals("SUCCESS")) {
                startCountDown();
                // The int 94 is concatenated as text, for example producing "...sent to
                // 94771234567".
                Spannable spannableMessage = new SpannableString("A 6 digit verification code has been sent to " + 94 + phoneNumber);
                // Colours characters 0 to 9, which is exactly "A 6 digit" in the message.
                spannableMessage.setSpan(new ForegroundColorSpan(Color.parseColor("#cc0000")), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                verificationNum.setText(spannableMessage);
                setFocusableForTextView();

                numberConfirmLayout.setVisibility(View.GONE);
                mainScrollView.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On SUCCESS all three areas are hidden and the flow moves on to the subscription payment,
     * keeping the progress dialog up. On failure the dialog is dismissed and the message is shown.
     */
    @Override
    public void displaySubscriptionPinVerifyData(APISubscriptionPinVerifyResponse response, String errorMessage) {
        if (response != null) {
            if (response.statusCode.equals("SUCCESS")) {
                numberConfirmLayout.setVisibility(View.GONE);
                mainScrollView.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);
                callPaymentApi();
            } else {
                progressDialog.dismiss();
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
            }
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Objects.requireNonNull throws a NullPointerException when the exception has no message.
     */
    @Override
    public void onError(Exception ex) {
        Log.d("errorMsg", Objects.requireNonNull(ex.getMessage()));
    }

    /**
     * Final step of the subscription flow. An accepted status upgrades the user as in
     * displayPaymentSubscribeData. Another status shows that status as a toast. A null response
     * resets to the number screen with the PIN boxes cleared and the countdown cancelled.
     */
    @Override
    public void DisplayCompleteMobileSubscribeData(APIPaymentResponse response, String errorMessage) {
        progressDialog.dismiss();
        if (response != null) {
            if (response.paymentStatus.equals(PaymentStatus.ACCEPTED.getValue())) {
                try {
                    List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                    if (users != null && !users.isEmpty()) {
                        User user = users.get(0);
                        user.packageName = PackageType.PREMIUM.getValue();
                        DBManager.getInstance().getMainDB().getUserDao().updateAllSync(new User[]{user});
                        Handler handler = new Handler(getMainLooper());
                        handler.post(() -> {
                            if (isRental) {
                                PaymentSuccessDialog dialog = new PaymentSuccessDialog(this, "Movie purchased successfully!", "");
                                dialog.setCancelable(false);
                                dialog.show(getSupportFragmentManager(), "dialog");
                            } else {
                                packageSet(response.next_billing_date);
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(this, response.paymentStatus, Toast.LENGTH_SHORT).show();
            }
        } else {
            progressDialog.dismiss();
            firstET.setText("");
            secondET.setText("");
            thirdET.setText("");
            fourET.setText("");
            fiveET.setText("");
            sixET.setText("");
            numberConfirmLayout.setVisibility(View.VISIBLE);
            mainScrollView.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            timer.cancel();
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fired by the success dialog's button; it notifies the registered package-change listeners
     * and closes the activity.
     */
    @Override
    public void onOptionButtonClick(DialogFragment dialog) {
        ListenerManagerUtil.getInstance().invokePackageChangeListeners();
        finish();
    }

    /**
     * Stores the reference that the rental PIN submission will send. If the payment is pending and
     * the user is not subscribed, the PIN screen opens with a fresh countdown. If it is accepted,
     * success is shown straight away with no PIN. A pending payment for a subscribed user falls
     * through without dismissing the progress dialog.
     */
    @Override
    public void displayCreatePaymentData(APICreatePaymentResponse response, String errorMessage) {
        if (response != null) {
            reference = response.reference;

            if (!response.subscribed && response.paymentStatus.equals(PaymentStatus.PENDING.getValue())) {
                numberConfirmLayout.setVisibility(View.GONE);
                mainScrollView.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
                // Disables resend until the countdown's onFinish makes the label clickable again.
                timerId.setClickable(false);
                startCountDown();
                Spannable spannableMessage = new SpannableString("A 6 digit verification code has been sent to " + 94 + phoneNumber);
                spannableMessage.setSpan(new ForegroundColorSpan(Color.parseColor("#cc0000")), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                verificationNum.setText(spannableMessage);
                setFocusableForTextView();
            } else if (response.paymentStatus.equals(PaymentStatus.ACCEPTED.getValue())) {
                progressDialog.dismiss();
                Handler handler = new Handler(getMainLooper());
                handler.post(() -> {
                    PaymentSuccessDialog dialog = new PaymentSuccessDialog(this, "Successfully Purchased!", "");
                    dialog.setCancelable(false);
                    dialog.show(getSupportFragmentManager(), "dialog");
                });
            }
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Result of the rental PIN submission. Only ACCEPTED opens the success dialog; another status
     * or an error is shown as a toast and the PIN screen stays open.
     */
    @Override
    public void DisplayCompleteMobilePaymentData(APIPaymentResponse response, String errorMessage) {
        progressDialog.dismiss();
        if (response != null) {
            if (response.paymentStatus.equals(PaymentStatus.ACCEPTED.getValue())) {
                Handler handler = new Handler(getMainLooper());
                handler.post(() -> {
                    PaymentSuccessDialog dialog = new PaymentSuccessDialog(this, "Successfully Purchased!", "");
                    dialog.setCancelable(false);
                    dialog.show(getSupportFragmentManager(), "dialog");
                });
            } else {
                Toast.makeText(this, response.paymentStatus, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a new 60-second timer that ticks each second and assigns it to the timer field. It
     * then installs the resend handler on the countdown label.
     */
    private void startCountDown() {
        timer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division. For example, 59,400 ms becomes 59400 /
                // 1000 = 59, so the label reads "Resend SMS in 59".
                String show = "Resend SMS in " + (int) millisUntilFinished / 1000;
                timerId.setText(show);
                isRunning = true;
            }

            // Turns the label into a clickable "Resend SMS" link once the minute has elapsed.
            public void onFinish() {
                isRunning = false;
                timerId.setTextColor(Color.parseColor("#050144"));
                timerId.setText("Resend SMS");
                timerId.setClickable(true);
            }
        }.start();

        // Resend repeats the first request of the current mode. In upgrade mode, a successful
        // response restarts the countdown through displaySubscriptionSubscribeData. In rental
        // mode, a new create-payment request replaces the saved reference. The label is then
        // disabled again.
        timerId.setOnClickListener(v -> {
            if (!isRunning && timerId.isClickable()) {
                Toast.makeText(this, "A 6 digit verification code has been sent to " + 94 + phoneNumber, Toast.LENGTH_SHORT).show();
                if (isUpgrade) {
                    subscribePresenter.SubscriptionSubscribe(new APISubscriptionRequest(userId, "94" + phoneNumber));
                } else {
                    callRentalAPI("94" + phoneNumber);
                }
                timerId.setClickable(false);
            }
        });
    }

    /**
     * Scans the list from index 1, so entry 0 is never considered; the last later entry with a
     * non-null mobileNumber wins.
     */
    @Override
    public void displayPaymentInfo(ArrayList<APIPaymentInfoResponse> paymentInfo, String errorMessage) {
        if (paymentInfo != null) {
            for (int i = 1; i < paymentInfo.size(); i++) {
                if (paymentInfo.get(i) != null && paymentInfo.get(i).mobileNumber != null) {
                    savedNumber = paymentInfo.get(i).mobileNumber;
                }
            }
            if (savedNumber != null && !savedNumber.isEmpty()) {
                // Prefill with the last 9 digits (number without country code)
                String cutNumber = savedNumber.substring(savedNumber.length() - 9);
                numberInput.setText(cutNumber);
            }
        }
    }

    /**
     * Chains focus across the six PIN boxes: typing a character moves to the next box, and
     * clearing a box moves back to the previous one. It is called each time the PIN screen is
     * shown.
     */
    private void setFocusableForTextView() {
        // The first box only moves forward because there is no earlier box to return to.
        firstET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputText = firstET.getText().toString().trim();

                if (inputText.length() > 0) {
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
                String inputText = secondET.getText().toString().trim();

                if (inputText.length() > 0) {
                    thirdET.requestFocus();
                }
                if (inputText.length() == 0) {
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
                String inputText = thirdET.getText().toString().trim();

                if (inputText.length() > 0) {
                    fourET.requestFocus();
                }
                if (inputText.length() == 0) {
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
                String inputText = fourET.getText().toString().trim();

                if (inputText.length() > 0) {
                    fiveET.requestFocus();
                }
                if (inputText.length() == 0) {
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
                String inputText = fiveET.getText().toString().trim();

                if (inputText.length() > 0) {
                    sixET.requestFocus();
                }
                if (inputText.length() == 0) {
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

        // The last box only moves back on clearing, since there is no later box to advance to.
        sixET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputText = sixET.getText().toString().trim();

                if (inputText.length() == 0) {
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
    }

    /**
     * Shows a success dialog chosen by premiumPackageId: 2 shows monthly, 4 shows annual, and any
     * other id shows no dialog and so gives no way to finish through it. The billing date and
     * package preferences are updated, and the user row is saved as premium.
     */
    private void packageSet(String nextBillingDate) {
        SharedPreferences preferences = getSharedPreferences("MyPrefsForPayment", Context.MODE_PRIVATE);
        preferences.edit().putString("nextBillingDate", nextBillingDate).apply();
        // Read before packageName is overwritten below, so the premium flags are derived from the
        // package stored before this payment.
        String packageName = preferences.getString("packageName", "");
        boolean currentPremiumState = preferences.getBoolean("isPremiumUser", false);
        boolean annualPremiumState = preferences.getBoolean("isAnnualPremiumUser", false);

        if (premiumPackageId == 2) {
            PaymentSuccessDialog dialog = new PaymentSuccessDialog(this, "Package successfully changed!", "Package: Monthly PREMIUM");
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "dialog");
        } else if (premiumPackageId == 4) {
            PaymentSuccessDialog dialog = new PaymentSuccessDialog(this, "Package successfully changed!", "Package: Annual PREMIUM");
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "dialog");
        }

        // The flags are only set when neither is already true. For example, a stored "packageName"
        // equal to the annual value gives isPremiumUser false and isAnnualPremiumUser true, while
        // an empty name clears both.
        if (!annualPremiumState && !currentPremiumState) {
            if (packageName.equals(PackageType.ANNUAL_PREMIUM.getValue())) {
                preferences.edit().putBoolean("isPremiumUser", false).apply();
                preferences.edit().putBoolean("isAnnualPremiumUser", true).apply();
            } else if (packageName.equals(PackageType.PREMIUM.getValue())) {
                preferences.edit().putBoolean("isPremiumUser", true).apply();
                preferences.edit().putBoolean("isAnnualPremiumUser", false).apply();
            } else {
                preferences.edit().putBoolean("isPremiumUser", false).apply();
                preferences.edit().putBoolean("isAnnualPremiumUser", false).apply();
            }
        }

        // Expects at least one user row, matching the assumption made in onCreate.
        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();

        User user = users.get(0);

        // Preferences record annual versus monthly, but the database row below is always set to
        // the plain premium value.
        if (premiumPackageId == 4) {
            preferences.edit().putString("packageName", PackageType.ANNUAL_PREMIUM.getValue()).apply();
        } else {
            preferences.edit().putString("packageName", PackageType.PREMIUM.getValue()).apply();
        }
        user.packageName = PackageType.PREMIUM.getValue();
        DBManager.getInstance().getMainDB().getUserDao().updateAllSync(new User[]{user});
    }
}
