/*
 * Checks a four-digit one-time code sent to a username for sign-up, and passes the result to
 * SignUpActivity. The username, OTP id and user type come in as intent extras; the OTP id is kept
 * in a field because each resend returns a new one. Four single-character fields move focus
 * forward as they fill and back as they empty, and submitting joins them into one integer for the
 * verify presenter. A 60-second countdown on the timer label controls when tapping it may request
 * a new code by email or mobile, based on whether the user type is "EMAIL".
 */
package lk.calvinia.deranareality.activity.login;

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

import java.util.Objects;

import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.api.constant.OTPEvents;
import lk.calvinia.deranareality.api.contractor.LoginPresenterContractor;
import lk.calvinia.deranareality.api.contractor.VerifyOtpPresenterContractor;
import lk.calvinia.deranareality.api.model.request.APIOtpEmailRequest;
import lk.calvinia.deranareality.api.model.request.APIOtpMobileRequest;
import lk.calvinia.deranareality.api.model.request.APIOtpVerifyRequest;
import lk.calvinia.deranareality.api.model.response.APILoginResponse;
import lk.calvinia.deranareality.api.model.response.APIOtpResponse;
import lk.calvinia.deranareality.api.model.response.APITokenResponse;
import lk.calvinia.deranareality.api.presenter.UserNameValidatePresenter;
import lk.calvinia.deranareality.api.presenter.VerifyOtpPresenter;

/**
 * Implements two views: the verify presenter reports through displayData, and the username
 * presenter reports resent codes through displayMobileData and displayEmailData.
 */
public class VerifyOtpActivity extends AppCompatActivity implements VerifyOtpPresenterContractor.View, LoginPresenterContractor.View {
    /**
     * Extra keys read here and also used by SignUpActivity when it reads what this screen passes
     * on.
     */
    public static final String USERNAME = "username";
    public static final String OTP_ID = "otpId";
    public static final String USER_TYPE = "userType";
    private VerifyOtpPresenterContractor.Presenter presenter;
    private LoginPresenterContractor.Presenter OtpPresenter;
    /**
     * Starts from the OTP_ID extra (0 if absent) and is replaced by each successful resend, so a
     * submit always uses the latest id.
     */
    private Integer otpId;
    private TextView mTextField;
    private CountDownTimer timer;
    private EditText firstET, secondET, thirdET, fourET;
    /**
     * True while the countdown runs; the timer label's click handler checks it to block resends
     * until the countdown finishes.
     */
    public boolean isRunning = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        Objects.requireNonNull(getSupportActionBar()).hide();
        presenter = new VerifyOtpPresenter(this);
        // Only the email and mobile OTP requests of this presenter are used, both for resends.
        OtpPresenter = new UserNameValidatePresenter(this);
        TextView change_no_bn = findViewById(R.id.change_no_bn);
        mTextField = findViewById(R.id.timer_id);
        ImageView btn_submit = findViewById(R.id.btn_submit);
        firstET = findViewById(R.id.otpET1);
        secondET = findViewById(R.id.otpET2);
        thirdET = findViewById(R.id.otpET3);
        fourET = findViewById(R.id.otpET4);
        otpId = getIntent().getIntExtra(OTP_ID, 0);
        TextView verification_Ph_no = findViewById(R.id.verification_Ph_no);
        // The message is the string resource followed directly by the username, so its length
        // depends on the username.
        Spannable wordToSpan = new SpannableString(getString(R.string.verification_code_msg) + (getIntent().getStringExtra(USERNAME)));
        // Only characters 0 to 8 get the colour span, whatever the length of the resource text.
        wordToSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#cc0000")), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        verification_Ph_no.setText(wordToSpan);
        // Any user type other than "EMAIL" keeps the layout's own label text.
        if (getIntent().getStringExtra(USER_TYPE).equals("EMAIL")) {
            change_no_bn.setText(getString(R.string.change_email));
        }
        startCountDown();
        // Goes back to LoginActivity so a different username can be entered, and closes this
        // screen.
        change_no_bn.setOnClickListener(v -> {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        });
        btn_submit.setOnClickListener(v -> {
            // All four fields must be non-empty and the username extra must be present; otherwise
            // only the validation toast is shown.
            if (presenter != null && getIntent().getStringExtra(USERNAME) != null && !firstET.getText().toString().isEmpty() && !secondET.getText().toString().isEmpty()
                    && !thirdET.getText().toString().isEmpty() && !fourET.getText().toString().isEmpty()) {
                // The digits are joined as text and then parsed, so "0","4","5","7" gives "0457"
                // and is sent as 457.
                presenter.verifyOtp(new APIOtpVerifyRequest(otpId, Integer.parseInt(firstET.getText().toString() + secondET.getText().toString() + thirdET.getText().toString() + fourET.getText().toString()), getIntent().getStringExtra(USERNAME)));
            } else {
                Toast.makeText(this, getString(R.string.otp_validation), Toast.LENGTH_SHORT).show();
            }
        });
        firstET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimming means a field holding only spaces counts as empty and does not move
                // focus.
                if (firstET.getText().toString().trim().length() > 0) {
                    secondET.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        secondET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Moves forward when this field fills and back to the first field when it is
                // cleared, so backspace walks back through the digits.
                if (secondET.getText().toString().trim().length() > 0) {
                    thirdET.requestFocus();
                }

                if (secondET.getText().toString().trim().length() == 0) {
                    firstET.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        thirdET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same forward and back focus moves as the second field, between the second and
                // fourth fields.
                if (thirdET.getText().toString().trim().length() > 0) {
                    fourET.requestFocus();
                }

                if (thirdET.getText().toString().trim().length() == 0) {
                    secondET.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        fourET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Being the last field, it only moves focus back, to the third field, when
                // cleared.
                if (fourET.getText().toString().trim().length() == 0) {
                    thirdET.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void displayMobileData(APIOtpResponse response, String error) {
        if (error == null) {
            this.otpId = response.otpId;
            Toast.makeText(this, getString(R.string.verification_code_msg) + getIntent().getStringExtra(USERNAME), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displayEmailData(APIOtpResponse response, String error) {
        // Same handling as the mobile case, for codes resent by email.
        if (error == null) {
            this.otpId = response.otpId;
            Toast.makeText(this, getString(R.string.verification_code_msg) + getIntent().getStringExtra(USERNAME), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displayData(APIOtpResponse response, String error) {
        if (response != null) {
            Intent intent = new Intent(this, SignUpActivity.class);
            intent.putExtra(USERNAME, getIntent().getStringExtra(USERNAME));
            intent.putExtra(OTP_ID, response.otpId);
            startActivity(intent);
        } else {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displayUsername(APILoginResponse response, String error) {
        //not use
    }

    @Override
    public void displayGoogleData(APITokenResponse response, String error) {
        //not use
    }

    @Override
    public void displayFacebookData(APITokenResponse response, String error) {
        //not use
    }

    private void startCountDown() {
        //1 minute = 60secs = 60x1000 milisecs
        timer = new CountDownTimer(1 * 60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                isRunning = true;
                mTextField.setTextColor(Color.parseColor("#FFFFFF"));
                String otpText = getString(R.string.resend_sms_in) + millisUntilFinished / 1000;
                mTextField.setText(otpText);
            }

            public void onFinish() {
                // Once the countdown ends, the label shows the resend text in a different colour
                // and taps on it are accepted.
                isRunning = false;
                mTextField.setText(getString(R.string.resend_sms));
                mTextField.setTextColor(Color.parseColor("#E31F09"));
            }
        }.start();

        // A tap only counts after the countdown has finished; it restarts the same timer and asks
        // for a new sign-up code on the channel chosen by the user type.
        mTextField.setOnClickListener(view -> {
            if (!isRunning) {
                Toast.makeText(this, getString(R.string.verification_code_msg) + getIntent().getStringExtra(USERNAME), Toast.LENGTH_SHORT).show();
                // Restarting before the request sets isRunning again from the ticks, so repeated
                // taps do not send more requests.
                timer.start();
                if (getIntent().getStringExtra(USER_TYPE).equals("EMAIL")) {
                    APIOtpEmailRequest request = new APIOtpEmailRequest(getIntent().getStringExtra(USERNAME), OTPEvents.SIGNUP.getValue());
                    OtpPresenter.getEmailOtp(request);
                } else {
                    APIOtpMobileRequest request = new APIOtpMobileRequest(getIntent().getStringExtra(USERNAME), OTPEvents.SIGNUP.getValue());
                    OtpPresenter.getMobileOtp(request);
                }
            }
        });
    }
}
