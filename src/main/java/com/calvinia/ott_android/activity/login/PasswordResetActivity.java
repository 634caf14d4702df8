/*
 * Collects an email address or mobile number for a password reset, checks it, and asks the
 * presenter for a reset code. The intent's USERNAME and USER_TYPE extras prefill the field and set
 * the starting mode. The change button and the text watcher both rewrite isMobile, which the
 * submit handler, callBotDetection and displayResetOtp all read to choose between mobile and
 * email. The submit handler must set finalMobileNumber before callBotDetection builds the request.
 * The presenter answers through displayResetOtp, which on success opens
 * VerifyPasswordResetActivity and closes this screen.
 */
package com.calvinia.ott_android.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.request.APIOtpRequest;
import com.calvinia.ott_android.api.models.response.APIOtpResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyResetPwOtpResponse;
import com.calvinia.ott_android.contractor.PasswordResetPresenterContractor;
import com.calvinia.ott_android.presenter.PasswordResetPresenter;

import java.util.regex.Pattern;

public class PasswordResetActivity extends AppCompatActivity implements PasswordResetPresenterContractor.View {

    public PasswordResetPresenterContractor.Presenter presenter;
    public CountryCodePicker ccp;
    public EditText userNameText;
    public TextInputLayout userNameLayout;
    public ImageView submitButton;
    /**
     * True when the input is treated as a mobile number; it starts true and is overwritten in
     * onCreate from the USER_TYPE extra.
     */
    public boolean isMobile = true;
    /**
     * The number sent in the request, built by the submit handler; callBotDetection and
     * displayResetOtp read it in mobile mode, so it must be set before either runs.
     */
    public String finalMobileNumber;
    public LinearLayout lay_no;
    public LinearLayout lay_email;
    public TextView errorMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);

        lay_no = findViewById(R.id.lay_no);
        lay_email = findViewById(R.id.lay_email);

        // Both layouts start hidden, and only the change button later shows one of them, chosen by
        // isMobile.
        lay_email.setVisibility(View.GONE);
        lay_no.setVisibility(View.GONE);

        ImageView changeBtn = findViewById(R.id.emailBtn);
        submitButton = findViewById(R.id.submitButton);
        ccp = findViewById(R.id.cpp_no);
        userNameText = findViewById(R.id.userNameText);
        userNameLayout = findViewById(R.id.userNameLayout);
        errorMsg = findViewById(R.id.errorMsg);

        presenter = new PasswordResetPresenter(this);

        // The intent must carry USER_TYPE, because equals is called on it directly; any value
        // other than MOBILE puts the screen in email mode, and both branches prefill the same
        // field with USERNAME.
        if (getIntent().getStringExtra(VerificationOtpActivity.USER_TYPE).equals("MOBILE")) {
            userNameText.setText(getIntent().getStringExtra(VerificationOtpActivity.USERNAME));
            isMobile = true;
        } else {
            userNameText.setText(getIntent().getStringExtra(VerificationOtpActivity.USERNAME));
            isMobile = false;
        }

        changeBtn.setOnClickListener(v -> {
            // Flips the mode and shows the matching layout without clearing or rechecking the text
            // already entered.
            isMobile = !isMobile;
            lay_no.setVisibility(isMobile ? View.VISIBLE : View.GONE);
            lay_email.setVisibility(isMobile ? View.GONE : View.VISIBLE);
        });

        submitButton.setOnClickListener(v -> {
            String mobileNumber = userNameText.getText().toString();
            if (isMobile) { // Validating phone number
                if (TextUtils.isEmpty(mobileNumber)) {
                    Toast.makeText(getApplicationContext(), "Please enter the mobile number!", Toast.LENGTH_SHORT).show();
                } else if (mobileNumber.length() == 10 && mobileNumber.startsWith("0")) {
                    // For example, "0771234567" becomes "771234567" before the picker's country
                    // code is prepended.
                    String num = mobileNumber.substring(1, 10);
                    finalMobileNumber = ccp.getSelectedCountryCode() + num;
                    callBotDetection();
                } else if (mobileNumber.length() == 11) {
                    finalMobileNumber = mobileNumber;
                    callBotDetection();
                } else {
                    // Any other length is accepted only when it starts with 7, and then gets the
                    // picker's country code in front; for example "771234567" becomes the code
                    // followed by "771234567".
                    if (!mobileNumber.startsWith("7")) {
                        Toast.makeText(this, "Please enter a valid phone number", Toast.LENGTH_SHORT).show();
                    } else if (mobileNumber.startsWith("7")) {
                        finalMobileNumber = ccp.getSelectedCountryCode() + mobileNumber;
                        callBotDetection();
                    }
                }
            } else {
                String email = userNameText.getText().toString();
                if (TextUtils.isEmpty(email)) { // Validating the email address
                    Toast.makeText(getApplicationContext(), "Please enter the email address!", Toast.LENGTH_SHORT).show();
                } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(getApplicationContext(), "Please enter a valid email address!", Toast.LENGTH_SHORT).show();
                } else {
                    callBotDetection();
                }
            }
        });

        // Rechecks the input on every change, so the submit button is enabled only while the text
        // is a valid mobile number or email; isMobile is switched to match only when the input is
        // valid.
        userNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().isEmpty()) {
                    userNameLayout.setHint("Email or Mobile number");
                    errorMsg.setText("");
                    submitButton.setEnabled(false);
                } else if (charSequence.toString().matches("[0-9]+")) {
                    submitButton.setEnabled(false);
                    userNameLayout.setHint("Mobile");
                    errorMsg.setText("Invalid mobile number");

                    if (isValidMobile(charSequence.toString())) {
                        submitButton.setEnabled(true);
                        errorMsg.setText("");
                        isMobile = true;
                    }

                } else {
                    userNameLayout.setHint("Email");
                    submitButton.setEnabled(false);
                    errorMsg.setText("Invalid email");

                    if (isValidMail(charSequence.toString())) {
                        submitButton.setEnabled(true);
                        errorMsg.setText("");
                        isMobile = false;
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
    }
    private boolean isValidMail(String email) {
        String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        return Pattern.compile(EMAIL_STRING).matcher(email).matches();
    }
    /**
     * Accepts an optional leading prefix from the listed alternatives. It then takes either one of
     * the listed two-digit groups followed by one of the listed digits, or a 7 plus one listed
     * digit plus any digit, and finally exactly six digits. For example 0771234567 matches as the
     * prefix 0, then 771, then 234567.
     */
    private boolean isValidMobile(String phone) {
        String mobileRegex = "^(?:0|94|\\+94|0094)?(?:(11|21|23|24|25|26|27|31|32|33|34|35|36|37|38|41|45|47|51|52|54|55|57|63|65|66|67|81|91)(0|2|3|4|5|7|9)|7(0|1|2|4|5|6|7|8)\\d)\\d{6}$";
        return Pattern.compile(mobileRegex).matcher(phone).matches();
    }

    /**
     * Builds the OTP request from the current mode: mobile uses finalMobileNumber from the submit
     * handler, while email rereads the text field. The presenter's answer comes back through
     * displayResetOtp.
     */
    public void callBotDetection() {

        APIOtpRequest otpRequest = null;
        if (isMobile) {
            otpRequest = new APIOtpRequest("mobile");
            otpRequest.setMobile(finalMobileNumber);
        } else {
            otpRequest = new APIOtpRequest("email");
            otpRequest.setEmail(userNameText.getText().toString());
        }
        otpRequest.setDeviceType("ANDROID");
        presenter.getNewOtpForReset(otpRequest);
    }

    @Override
    public void displayResetOtp(APIOtpResponse apiOtpResponse, String msg) {
        // A null msg is treated as success; any message is shown as a toast and the user stays on
        // this screen.
        if (msg == null) {
            // Passes on the same identifier the request used, keyed with VerificationOtpActivity's
            // extra names, and finishes this screen so it leaves the back stack.
            Intent verifyIntent = new Intent(PasswordResetActivity.this, VerifyPasswordResetActivity.class);
            if (isMobile) {
                verifyIntent.putExtra(VerificationOtpActivity.USERNAME, finalMobileNumber);
                verifyIntent.putExtra(VerificationOtpActivity.USER_TYPE, "MOBILE");
            } else {
                verifyIntent.putExtra(VerificationOtpActivity.USERNAME, userNameText.getText().toString());
                verifyIntent.putExtra(VerificationOtpActivity.USER_TYPE, "EMAIL");
            }
            startActivity(verifyIntent);
            PasswordResetActivity.this.finish();
        } else {
            Toast.makeText(PasswordResetActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displayVerifyReset(APIVerifyResetPwOtpResponse apiVerifyResetPwOtpResponse, String msg) {

    }

    @Override
    public void displayCompleteReset(APIVerifyOtpResponse apiVerifyOtpResponse, String msg) {

    }
}
