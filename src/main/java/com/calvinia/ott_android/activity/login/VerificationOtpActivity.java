/*
 * Lets the user enter a four-digit code sent to the address or number in the USERNAME extra,
 * verify it, and request a new one. Four single-character fields move focus forward as they fill
 * and back as they empty. The submit button joins the fields and sends the code with USERNAME
 * through the verify presenter; the displayData overload taking APIVerifyOtpResponse moves on when
 * a response arrives. A 60-second countdown starts in onCreate and sets isRunning, which the timer
 * label's click handler checks before it restarts the countdown and asks the second presenter for
 * a new code. A USER_TYPE of EMAIL switches the labels and the resend request to email.
 */
package com.calvinia.ott_android.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.request.APIOtpRequest;
import com.calvinia.ott_android.api.models.request.APIVerifyOtpRequest;
import com.calvinia.ott_android.api.models.response.APIOtpResponse;
import com.calvinia.ott_android.api.models.response.APIRegisterResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.contractor.NumberRegisterPresenterContractor;
import com.calvinia.ott_android.contractor.VerifyOtpPresenterContractor;
import com.calvinia.ott_android.presenter.NumberRegisterPresenter;
import com.calvinia.ott_android.presenter.VerifyOtpPresenter;

import java.util.Objects;

public class VerificationOtpActivity extends AppCompatActivity implements VerifyOtpPresenterContractor.View, NumberRegisterPresenterContractor.View {

    /**
     * Intent extra keys; PasswordResetActivity uses USER_TYPE and USERNAME under the same names
     * when it starts the next screen.
     */
    public static final String RECAPTCHA_RESPONSE = "recaptcha_response";
    public static final String USER_TYPE = "userType";
    public static final String USERNAME = "username";
    public VerifyOtpPresenterContractor.Presenter presenter;
    /**
     * Requests a fresh code when the user taps resend; the two displayData overloads below differ
     * only by response type.
     */
    public NumberRegisterPresenterContractor.Presenter OtpPresenter;
    public EditText firstET, secondET, thirdET, fourET;
    // declare mTextfield
    public TextView mTextField;
    /**
     * Copies of the USER_TYPE and USERNAME extras taken in onCreate, used to build the resend
     * request.
     */
    public String userType = "";
    public String userName = "";

    /**
     * A single countdown shared by the start in onCreate and each resend; isRunning is true from
     * the first tick until onFinish, and the resend click is ignored while it is true.
     */
    public CountDownTimer timer;
    public boolean isRunning = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_otp);
        presenter = new VerifyOtpPresenter(this);
        OtpPresenter = new NumberRegisterPresenter(this);

        TextView changePhoneBtn = findViewById(R.id.change_no_bn);
        mTextField = findViewById(R.id.timer_id);
        ImageView submitButton = findViewById(R.id.btn_submit);
        firstET = findViewById(R.id.otpET1);
        secondET = findViewById(R.id.otpET2);
        thirdET = findViewById(R.id.otpET3);
        fourET = findViewById(R.id.otpET4);
        TextView verificationPhoneText = (TextView) findViewById(R.id.verification_Ph_no);
        String textTyped = "A 4 digit verification code has been sent to " + getIntent().getStringExtra(USERNAME);
        Spannable spannable = new SpannableString(textTyped);
        // Colours characters 0 to 8, which is exactly "A 4 digit" at the start of the message.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#185286")),
                0, 9,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        verificationPhoneText.setText(spannable);
        userType = getIntent().getStringExtra(USER_TYPE);
        userName = getIntent().getStringExtra(USERNAME);
        // Objects.equals tolerates a missing USER_TYPE extra, and the phone wording is then left
        // in place.
        if (Objects.equals(getIntent().getStringExtra(USER_TYPE), "EMAIL")) {
            changePhoneBtn.setText("Change email address");

        }

        startCountDown();

        //side button - change Mobile No
        changePhoneBtn.setOnClickListener(view1 -> {
            // Goes back to LoginActivity and finishes this screen so it leaves the back stack.
            Intent intent = new Intent(VerificationOtpActivity.this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
            VerificationOtpActivity.this.finish();
        });

        // Submission button
        submitButton.setOnClickListener(view1 -> {
            // Requires the USERNAME extra. The four fields are joined in order, so 1, 2, 3 and 4
            // give "1234"; empty fields are not checked here.
            if (presenter != null && getIntent().getStringExtra(USERNAME) != null) {
                String verifyCode = firstET.getText().toString() + secondET.getText().toString() + thirdET.getText().toString() + fourET.getText().toString();
                presenter.verifyOtp(new APIVerifyOtpRequest(verifyCode, getIntent().getStringExtra(USERNAME)));
            }
        });

        // Text Change Listeners
        firstET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Using the trimmed length means a space alone does not move focus.
                int txtLength = firstET.getText().toString().trim().length();
                if (txtLength > 0) {
                    secondET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }

        });
        secondET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                int txtLength = secondET.getText().toString().trim().length();
                if (txtLength > 0) {
                    thirdET.requestFocus();
                }

                // Clearing this field sends focus back to the previous one, so deleting walks
                // backwards through the boxes.
                if (secondET.getText().toString().trim().length() == 0) {
                    firstET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }

        });
        thirdET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                int txtLength = thirdET.getText().toString().trim().length();
                if (txtLength > 0) {
                    fourET.requestFocus();
                }

                if (thirdET.getText().toString().trim().length() == 0) {
                    secondET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }

        });
        fourET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                // The last field only moves focus back when it is emptied, since there is no field
                // after it.
                if (fourET.getText().toString().trim().length() == 0) {
                    thirdET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }

        });
    }

    @Override
    public void displayData(APIVerifyOtpResponse data, String error) {
        // A non-null response means the code was accepted. The error is checked separately, so one
        // call can both navigate and show a toast.
        if (data != null) {
            Intent intent = new Intent(VerificationOtpActivity.this, NameSubmissionActivity.class);
            intent.putExtra("user.id", data.userId);

            // An @ in USERNAME decides whether it is passed on as the email or the mobile.no
            // extra; requireNonNull throws if the extra is missing.
            if (Objects.requireNonNull(getIntent().getStringExtra(USERNAME)).contains("@")) {
                intent.putExtra("email", getIntent().getStringExtra(USERNAME));

            } else {
                intent.putExtra("mobile.no", getIntent().getStringExtra(USERNAME));
            }
            startActivity(intent);
            overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
            VerificationOtpActivity.this.finish();

        }
        if (error != null) {
            Toast.makeText(VerificationOtpActivity.this, error, Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void displayData(APIOtpResponse data, String errMsg) {
        // A null errMsg means a new code was sent; the toast repeats the wording of the header,
        // using the stored userName.
        if (errMsg == null) {
            Toast.makeText(VerificationOtpActivity.this, "A 4 digit verification code has been sent to " + userName, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(VerificationOtpActivity.this, errMsg, Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void displayGoogleData(APIRegisterResponse response, String error) {

    }

    @Override
    public void displayFacebookData(APIRegisterResponse response, String error) {

    }

    @Override
    public void displayUsername(APIVerifyOtpResponse apiVerifyOtpResponse, String s) {

    }

    /**
     * Starts the 60-second countdown and attaches the resend handler to the same label that shows
     * the countdown.
     */
    private void startCountDown() {
        // 60 second resend countdown, ticking once per second
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isRunning = true;
                // Integer division truncates, so 59,400 ms left shows 59.
                long timerValueInSec = millisUntilFinished / 1000;
                String emailTimerText = "Resend Email in " + timerValueInSec;
                String smsTimerText = "Resend SMS in " + timerValueInSec;
                // update the UI with the new timer value
                if (Objects.equals(getIntent().getStringExtra(USER_TYPE), "EMAIL")) {
                    mTextField.setText(emailTimerText);

                } else {
                    mTextField.setText(smsTimerText);
                }
            }

            @Override
            public void onFinish() {
                // when the timer finishes, let the user request a new code

                isRunning = false;
                if (Objects.equals(getIntent().getStringExtra(USER_TYPE), "EMAIL")) {
                    mTextField.setText("Resend Email");

                } else {
                    mTextField.setText("Resend SMS");
                }

                // Only onFinish changes the label colour, and it does so when resend becomes
                // available.
                mTextField.setTextColor(Color.parseColor("#050144"));
            }
        }.start();
        mTextField.setOnClickListener(v -> {
            // Restarting the existing timer runs it again for the full 60 seconds. The request
            // type follows userType: EMAIL sends an email request, and any other value sends a
            // mobile one.
            if(!isRunning) {
                timer.start();

                APIOtpRequest otpRequest = null;
                if (userType.equals("EMAIL")) {
                    otpRequest = new APIOtpRequest("email");
                    otpRequest.setEmail(userName);
                } else {
                    otpRequest = new APIOtpRequest("mobile");
                    otpRequest.setMobile(userName);
                }
                otpRequest.setDeviceType("ANDROID");
                OtpPresenter.getOtp(otpRequest);
            }
        });
    }
}
