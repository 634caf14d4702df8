/*
 * Lets the signed-in user replace their payment method, either with a card through a web payment
 * page or with a mobile number confirmed by a six-digit SMS code. onCreate picks the path from the
 * launch extras: the card path asks the card presenter for a redirect page, loads it in the
 * WebView and, once the page reaches a card-change URL, asks the presenter to complete the change.
 * The mobile path sends the entered number to the subscribe presenter, then shows the code boxes
 * and a resend countdown, and sends the code to the pin-verify presenter. Each presenter answers
 * through one display callback here, and every finished path ends in goBack.
 */
package com.calvinia.ott_android.activity.Payments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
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

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.exoplayer2.util.Log;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.request.APIChangePaymentRequest;
import com.calvinia.ott_android.api.models.request.APISubmitPinRequest;
import com.calvinia.ott_android.api.models.request.APISubscriptionRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.api.models.response.APISubscriptionPinVerifyResponse;
import com.calvinia.ott_android.api.models.response.APISubscriptionSubscribeResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.PaymentStatus;
import com.calvinia.ott_android.contractor.ChangeCardPresenterContractor;
import com.calvinia.ott_android.contractor.SubscriptionPinVerifyPresenterContractor;
import com.calvinia.ott_android.contractor.SubscriptionSubscribePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.ChangeCardPresenter;
import com.calvinia.ott_android.presenter.SubscriptionPinVerifyPresenter;
import com.calvinia.ott_android.presenter.SubscriptionSubscribePresenter;
import com.calvinia.ott_android.util.ListenerManagerUtil;

import java.util.List;
import java.util.Objects;

/**
 * Acts as the view for three presenters at once, so each presenter's result arrives through its
 * own display method below, while onError is shared by all of them.
 */
public class ChangePaymentActivity
        extends AppCompatActivity
        implements ChangeCardPresenterContractor.View,
        SubscriptionSubscribePresenterContractor.View,
        SubscriptionPinVerifyPresenterContractor.View {
    /**
     * Shows the card payment page returned by the card-change request; it stays in the layout but
     * is made visible only once that request answers.
     */
    public WebView webView;
    public LinearLayout numberConfirmLayout;
    public ScrollView mainScrollView;
    public SpinKitView spinKitProgress;
    /**
     * Handles both halves of the card flow: starting the change in onCreate and completing it from
     * getPaymentDetails.
     */
    public ChangeCardPresenterContractor.Presenter cardPresenter;
    /**
     * Sends the subscribe request, both from the continue button and from the resend link.
     */
    public SubscriptionSubscribePresenterContractor.Presenter subscribePresenter;
    public SubscriptionPinVerifyPresenterContractor.Presenter pinVerifyPresenter;
    /**
     * The six single-character code boxes are read in order and joined into the code; numberInput
     * holds the mobile number typed by the user.
     */
    public EditText firstET, secondET, thirdET, fourET, fiveET, sixET, numberInput;
    public ImageView btnSubmit;
    /**
     * Loaded once in onCreate; every request here uses the first user in this list as the account.
     */
    public List<User> userList;
    public CountDownTimer timer;
    public TextView timerId, verificationNum;
    /**
     * True while the countdown is ticking and false once it finishes, so the resend link acts only
     * after the full minute has passed.
     */
    public boolean isRunning = false;
    /**
     * Holds the nine-digit local number with no leading zero; the subscribe request, the sent-code
     * message and the resend all put 94 in front of it.
     */
    public String phoneNumber;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_payment);
        // Pans the window when the keyboard opens so the focused number or code box stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        webView = findViewById(R.id.webView);
        // The payment page loaded by displayCardChange relies on JavaScript and DOM storage, so
        // both are turned on before any page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is loaded in this same WebView, so the whole card
                // flow stays inside the activity.
                view.loadUrl(url);
                // This runs only when the URL being loaded holds one of the card-change paths; its
                // clientRef query parameter is then passed on to complete the change.
                if (url.contains("external/card-change") ||
                        url.contains("payment/card-change")) {
                    getPaymentDetails(url);
                }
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
        TextView txtChange = findViewById(R.id.changeNum);
        firstET = findViewById(R.id.otpET1);
        secondET = findViewById(R.id.otpET2);
        thirdET = findViewById(R.id.otpET3);
        fourET = findViewById(R.id.otpET4);
        fiveET = findViewById(R.id.otpET5);
        sixET = findViewById(R.id.otpET6);
        Button continueBt = findViewById(R.id.confirmNumber);
        Button cancelBt = findViewById(R.id.cancelNumber);
        numberInput = findViewById(R.id.numberInput);

        cardPresenter = new ChangeCardPresenter(this);
        subscribePresenter = new SubscriptionSubscribePresenter(this);
        pinVerifyPresenter = new SubscriptionPinVerifyPresenter(this);

        userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

        // requireNonNull throws if the activity is started without extras, so a caller must always
        // pass at least the isMobile flag.
        Bundle extras = Objects.requireNonNull(getIntent().getExtras());
        boolean isMobile = extras.getBoolean("isMobile", false);
        String mobileNo = getIntent().getExtras().getString("mobileNo", "");

        // Only the last nine characters of a passed number are shown, so 94771234567 is prefilled
        // as 771234567, the same form the continue button accepts.
        if (!mobileNo.isEmpty()) {
            String finalNo = mobileNo.substring(mobileNo.length() - 9);
            numberInput.setText(finalNo);
        }

        // The card path starts a request at once and keeps the spinner showing until
        // displayCardChange answers; the mobile path hides the spinner and shows the number form
        // instead.
        if (!isMobile) {
            // Sends the first user's id with the mobile device type and the literal IPG as the
            // method; displayCardChange receives the reply.
            cardPresenter.changeCard(new APIChangePaymentRequest(userList.get(0).userId,
                    DeviceType.MOBILE.getValue(), "IPG", ""));
        } else {
            spinKitProgress.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.VISIBLE);
            numberConfirmLayout.setVisibility(View.VISIBLE);
        }

        cancelBt.setOnClickListener(v -> goBack());

        continueBt.setOnClickListener(v -> {

            String mobileNumber = numberInput.getText().toString();

            if (TextUtils.isEmpty(mobileNumber)) {
                Toast.makeText(getApplicationContext(), "Please enter the mobile number!", Toast.LENGTH_SHORT).show();
            } else {
                // A ten-digit number that starts with 0 loses the zero, so 0771234567 is sent as
                // 94771234567.
                if (mobileNumber.length() == 10 && mobileNumber.startsWith("0")) {
                    phoneNumber = mobileNumber.substring(1, 10);
                    spinKitProgress.setVisibility(View.VISIBLE);

                    subscribePresenter.SubscriptionSubscribe(new APISubscriptionRequest(
                            userList.get(0).userId,
                            "94" + phoneNumber));
                } else if (mobileNumber.length() == 9) {
                    // A nine-digit number is accepted only when it starts with 7 and is sent
                    // unchanged after 94; every other length or leading digit only shows a toast.
                    if (mobileNumber.startsWith("7")) {

                        phoneNumber = mobileNumber;
                        spinKitProgress.setVisibility(View.VISIBLE);

                        subscribePresenter.SubscriptionSubscribe(new APISubscriptionRequest(
                                userList.get(0).userId,
                                "94" + phoneNumber));
                    } else {
                        Toast.makeText(this, "Please enter a valid phone number", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please enter a valid phone number", Toast.LENGTH_SHORT).show();
                }
            }

        });

        btnSubmit.setOnClickListener(v -> {

            String one = firstET.getText().toString();
            String two = secondET.getText().toString();
            String three = thirdET.getText().toString();
            String four = fourET.getText().toString();
            String five = fiveET.getText().toString();
            String six = sixET.getText().toString();

            // The code is sent only when all six boxes hold text; one empty box stops the request
            // and shows a toast.
            if (!one.isEmpty() && !two.isEmpty() && !three.isEmpty() && !four.isEmpty() && !five.isEmpty() && !six.isEmpty()) {

                spinKitProgress.setVisibility(View.VISIBLE);
                // The user id is narrowed to int for this request, and the code is the box
                // contents joined in order, first to sixth.
                pinVerifyPresenter.verifySubscriptionPin(new APISubmitPinRequest(
                        (int) userList.get(0).userId,
                        one + two + three + four + five + six
                ));
            } else {
                Toast.makeText(this, "Please Enter Pin number", Toast.LENGTH_SHORT).show();
            }

        });

        // Clears the code boxes, returns to the number form and stops the countdown, so the user
        // can enter a different number and subscribe again.
        txtChange.setOnClickListener(v -> {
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

    }

    /**
     * Reads the clientRef query parameter from the card-change URL and passes it as the user id
     * for completing the change. Any exception while parsing or calling shows a toast and closes
     * the activity.
     */
    private void getPaymentDetails(String url) {
        try {
            String userId = Uri.parse(url).getQueryParameter("clientRef");
            cardPresenter.completeCardChange(userId);
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            goBack();
        }
    }

    /**
     * Only hides the spinner; the activity stays open on whatever screen it was showing.
     */
    @Override
    public void onError(Exception exception) {
        spinKitProgress.setVisibility(View.GONE);
    }

    @Override
    public void displayCardChange(APIPaymentResponse response, String error) {
        spinKitProgress.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        if (response != null) {
            String url = response.redirectUrl;
            if (url != null) {
                webView.loadUrl(url);
            } else {
                goBack();
            }
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            goBack();
        }
    }

    @Override
    public void displayCardChangeComplete(APIPaymentResponse response, String error) {
        if (response != null) {
            if (response.paymentStatus.equals(PaymentStatus.ACCEPTED.getValue())) {
                if (PaymentMethodInfoActivity.getInstance() != null) PaymentMethodInfoActivity.getInstance().onCallBack();
                Toast.makeText(this, "Card Successfully Added", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
        goBack();
    }

    /**
     * Listener failures are only printed, so finish always runs and the activity closes even if
     * notifying the package-change listeners throws.
     */
    private void goBack() {
        try {
            ListenerManagerUtil.getInstance().invokePackageChangeListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void displaySubscriptionPinVerifyData(APISubscriptionPinVerifyResponse response, String error) {

        spinKitProgress.setVisibility(View.GONE);
        if (response != null) {
            if (response.statusCode.equals("SUCCESS")) {
                if (PaymentMethodInfoActivity.getInstance() != null) PaymentMethodInfoActivity.getInstance().onCallBack();
                Toast.makeText(this, "Mobile Number Successfully Added", Toast.LENGTH_SHORT).show();
                goBack();
            } else {
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displaySubscriptionSubscribeData(APISubscriptionSubscribeResponse response, String error) {
        spinKitProgress.setVisibility(View.GONE);
        if (response != null) {
            if (response.statusCode.equals("SUCCESS")) {

                startCountDown();
                Spannable numberWordSpan = new SpannableString("A 6 digit verification code has been sent to 94" + phoneNumber);
                // Colors characters 0 to 9 of the message, which is exactly the nine characters of
                // A 6 digit at its start.
                numberWordSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#cc0000")), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                verificationNum.setText(numberWordSpan);

                // Take the otp value
                firstET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence inx, int a, int b, int c) {
                        if (firstET.getText().toString().trim().length() > 0) {
                            Log.d("sajhdkjsad", "come");
                            secondET.requestFocus();
                        }
                        Log.d("sajhdkjsad", String.valueOf(firstET.getText().toString().trim().length()));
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
                        if (secondET.getText().toString().trim().length() > 0) {
                            thirdET.requestFocus();
                        }

                        if (secondET.getText().toString().trim().length() == 0) {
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
                        if (thirdET.getText().toString().trim().length() > 0) {
                            fourET.requestFocus();
                        }
                        if (thirdET.getText().toString().trim().length() == 0) {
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
                        if (fourET.getText().toString().trim().length() > 0) {
                            fiveET.requestFocus();
                        }
                        if (fourET.getText().toString().trim().length() == 0) {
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
                        if (fiveET.getText().toString().trim().length() > 0) {
                            sixET.requestFocus();
                        }
                        if (fiveET.getText().toString().trim().length() == 0) {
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

                // The last box has no next box, so its watcher only steps back to the fifth box
                // when it is cleared.
                sixET.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (sixET.getText().toString().trim().length() == 0) {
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

                // Swaps the number form for the code boxes and shows the submit button; the
                // change-number link reverses these three steps.
                numberConfirmLayout.setVisibility(View.GONE);
                mainScrollView.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Counts down sixty seconds in one-second ticks, showing the seconds left in timerId, then
     * turns it into a clickable Resend SMS link. Each call creates a new timer and replaces the
     * click listener.
     */
    private void startCountDown() {
        timer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division, so 59000 remaining milliseconds become 59
                // and the text reads Resend SMS in 59.
                String time = "Resend SMS in " + (int) millisUntilFinished / 1000;
                timerId.setText(time);
                isRunning = true;
            }

            @Override
            public void onFinish() {
                System.out.println("timer stopped");
                isRunning = false;
                timerId.setTextColor(Color.parseColor("#050144"));
                timerId.setText("Resend SMS");
                // The label becomes clickable only here, and together with isRunning being false
                // this is what lets the resend click go through.
                timerId.setClickable(true);
            }
        }.start();
        timerId.setOnClickListener(v -> {
            // The click acts only once the countdown has finished and the link is still clickable;
            // taps during the countdown do nothing.
            if (!isRunning && timerId.isClickable()) {
                // resend the otp code
                Toast.makeText(this, "A 6 digit verification code has been sent to 94" + phoneNumber, Toast.LENGTH_SHORT).show();
                spinKitProgress.setVisibility(View.VISIBLE);
                // Sends the same subscribe request for the number already stored in phoneNumber;
                // its success answer runs displaySubscriptionSubscribeData again, which starts a
                // new countdown.
                subscribePresenter.SubscriptionSubscribe(new APISubscriptionRequest(
                        userList.get(0).userId,
                        "94" + phoneNumber));
                // Making the link unclickable right after sending stops more taps from sending
                // again until a later countdown finishes.
                timerId.setClickable(false);

            }
        });
    }

}
