/*
 * Screen where the user types a four-digit password-reset code, sends it to a presenter for
 * checking and, on success, opens the password-completion screen with the verified code. The
 * username and user type arrive as intent extras. The username is shown in the prompt and sent
 * with the verify request. It is also sent as the email or mobile value when a new code is
 * requested. The four code fields move focus forward on input and back on deletion. A 60-second
 * countdown blocks resending, and the presenter reports back through the display callbacks.
 */
package com.calvinia.ott_android.activity.login;

import android.app.ProgressDialog;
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
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyResetPwOtpResponse;
import com.calvinia.ott_android.contractor.PasswordResetPresenterContractor;
import com.calvinia.ott_android.presenter.PasswordResetPresenter;

import java.util.Objects;

public class VerifyPasswordResetActivity extends AppCompatActivity implements PasswordResetPresenterContractor.View {

    /**
     * Read in order and joined to form the code sent for verification.
     */
    public EditText firstET, secondET, thirdET, fourET;
    public CountDownTimer timer;
    public TextView mTextField;
    public String userType = "";
    public String userName = "";
    /**
     * Set true on every tick and false in onFinish; the resend click handler only acts while it is
     * false.
     */
    public boolean isRunning = false;
    /**
     * Intent extra keys that the launching screen must use for the user type and username.
     */
    public static final String USER_TYPE = "userType";
    public static final String USERNAME = "username";
    public PasswordResetPresenterContractor.Presenter presenter;
    /**
     * Filled from the "recaptcha_response" extra only when the user-type extra is present;
     * otherwise it stays an empty string.
     */
    public String RecaptchaRes = "";

    /**
     * Shown on submit and dismissed in both branches of displayVerifyReset.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_password_reset);

        mTextField = (TextView) findViewById(R.id.timer_id);
        ImageView submitButton = findViewById(R.id.submitButton);
        firstET = findViewById(R.id.otpET1);
        secondET = findViewById(R.id.otpET2);
        thirdET = findViewById(R.id.otpET3);
        fourET = findViewById(R.id.otpET4);

        // The presenter gets this activity as its view, so its results come back through
        // displayResetOtp and displayVerifyReset.
        presenter = new PasswordResetPresenter(this);
        progressDialog = new ProgressDialog(this);

        TextView verification_ph_no = findViewById(R.id.verification_Ph_no);
        // If the username extra is missing, string concatenation puts the text "null" in the
        // prompt.
        String str = "A 4 digit verification code has been sent to " + getIntent().getStringExtra(USERNAME);
        Spannable WordtoSpan = new SpannableString(str);
        // Characters 0 to 8, which spell "A 4 digit", get the colour; the end index 9 is
        // exclusive.
        WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#185286")), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        verification_ph_no.setText(WordtoSpan);
        userType = getIntent().getStringExtra(USER_TYPE);
        userName = getIntent().getStringExtra(USERNAME);
        if (getIntent().getStringExtra(USER_TYPE) != null) {
            RecaptchaRes = getIntent().getStringExtra("recaptcha_response");
        }
        // Started at once, so resending is blocked for the first 60 seconds on this screen.
        startCountDown();

        submitButton.setOnClickListener(v -> {
            // Without a username extra the tap does nothing and no dialog appears.
            if (presenter != null && getIntent().getStringExtra(USERNAME) != null) {
                progressDialog.setMessage("Submitting details");
                // Not cancelable, so the dialog only goes away when displayVerifyReset dismisses
                // it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Fields "1", "2", "3", "4" give "1234"; an empty field adds nothing, so a shorter
                // string is sent as is.
                String code = firstET.getText().toString() + secondET.getText().toString() + thirdET.getText().toString() + fourET.getText().toString();
                presenter.verifyResetPasswordOtp(new APIVerifyOtpRequest(code, getIntent().getStringExtra(USERNAME)));
            }
        });

        firstET.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves focus forward only; the first field has no earlier field to fall back to.
                if (firstET.getText().toString().trim().length() > 0) {
                    secondET.requestFocus();
                }
            }
        });

        secondET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (secondET.getText().toString().trim().length() > 0) {
                    thirdET.requestFocus();
                }
                // Clearing this field sends focus back, so repeated deletes walk from the last
                // field to the first.
                if (secondET.getText().toString().trim().length() == 0) {
                    firstET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        thirdET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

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
            public void afterTextChanged(Editable s) {

            }
        });

        fourET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // As the last field it only falls back on deletion and never moves forward.
                if (fourET.getText().toString().trim().length() == 0) {
                    thirdET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void displayResetOtp(APIOtpResponse response, String mess) {
        // A null message is taken as success and shows the confirmation text; otherwise the
        // presenter's message is shown.
        if (mess == null) {
            Toast.makeText(this, "A 4 digit verification code has been sent to" + userName, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, mess, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displayCompleteReset(APIVerifyOtpResponse response, String mess) {

    }

    @Override
    public void displayVerifyReset(APIVerifyResetPwOtpResponse response, String mess) {
        // A non-null response means the code was accepted. The next screen receives the username,
        // the code returned in the response and the user type under these keys. finish() removes
        // this screen so Back does not return to it.
        if (response != null) {
            progressDialog.dismiss();
            Intent resetIntent = new Intent(VerifyPasswordResetActivity.this, CompletePasswordResetActivity.class);
            resetIntent.putExtra("userName", getIntent().getStringExtra(USERNAME));
            resetIntent.putExtra("verifyCode", response.verificationCode);
            resetIntent.putExtra("userType", getIntent().getStringExtra(USER_TYPE));
            startActivity(resetIntent);
            finish();
        } else {
            // On failure the typed code stays in the fields so the user can correct and resubmit
            // it.
            progressDialog.dismiss();
            Toast.makeText(this, mess, Toast.LENGTH_SHORT).show();
        }
    }

    private void startCountDown() {
        // Runs 60000 ms with 1000 ms ticks; the label uses whole seconds, e.g. 4500 ms left shows
        // "4".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isRunning = true;
                long seconds = (millisUntilFinished / 1000);
                String emailText = "Resend Email in " + seconds;
                String smsText = "Resend SMS in " + seconds;

                // Only the exact user type "EMAIL" gives email wording; any other value, or a
                // missing extra, gives SMS wording.
                if (Objects.equals(getIntent().getStringExtra(USER_TYPE), "EMAIL")) {
                    mTextField.setText(emailText);
                } else {
                    mTextField.setText(smsText);
                }
            }

            @Override
            public void onFinish() {
                isRunning = false;
                if (Objects.equals(getIntent().getStringExtra(USER_TYPE), "EMAIL")) {
                    mTextField.setText("Resend Email");
                } else {
                    mTextField.setText("Resend SMS");
                }
                mTextField.setTextColor(Color.parseColor("#050144"));
            }
        };
        timer.start();

        // Resending is only allowed once the countdown has finished
        mTextField.setOnClickListener(view -> {

            // Taps during the countdown are ignored; after it ends a tap restarts the same timer
            // and requests a new code.
            if (!isRunning) {
                timer.start();
                APIOtpRequest request;
                // Uses the stored userType: "EMAIL" sends userName as the email; anything else
                // sends it as the mobile number.
                if ("EMAIL".equals(userType)) {
                    request = new APIOtpRequest("email");
                    request.setEmail(userName);
                } else {
                    request = new APIOtpRequest("mobile");
                    request.setMobile(userName);
                }
                request.setDeviceType("ANDROID");
                // The presenter's answer arrives in displayResetOtp.
                presenter.getNewOtpForReset(request);
                Toast.makeText(getApplicationContext(), "Resend code!", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
