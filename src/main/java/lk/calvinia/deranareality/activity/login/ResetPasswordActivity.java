/*
 * Collects either a mobile number or an email address so a password-reset one-time code can be
 * requested for it. The starting mode and prefilled value come from the "username" and "userType"
 * extras, and the toggle buttons switch between the two input panes. On submit, the mobile number
 * is normalised to the 94-prefixed form or the email is pattern-checked, and then
 * UserNameValidatePresenter sends the matching OTP request. The result comes back through
 * displayMobileData or displayEmailData, which open ResetPwVerifyActivity with the username, user
 * type and otpId.
 */
package lk.calvinia.deranareality.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.Objects;

import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.api.constant.OTPEvents;
import lk.calvinia.deranareality.api.contractor.LoginPresenterContractor;
import lk.calvinia.deranareality.api.model.request.APIOtpEmailRequest;
import lk.calvinia.deranareality.api.model.request.APIOtpMobileRequest;
import lk.calvinia.deranareality.api.model.response.APILoginResponse;
import lk.calvinia.deranareality.api.model.response.APIOtpResponse;
import lk.calvinia.deranareality.api.model.response.APITokenResponse;
import lk.calvinia.deranareality.api.presenter.UserNameValidatePresenter;

/**
 * Serves as the view for UserNameValidatePresenter, which reports OTP request results back through
 * the display callbacks below.
 */
public class ResetPasswordActivity extends AppCompatActivity implements LoginPresenterContractor.View {

    private EditText mobile_no, emailAddress;
    private LoginPresenterContractor.Presenter presenter;
    /**
     * Decides which pane the submit handler validates; onCreate overwrites it from the userType
     * extra and every toggle button inverts it.
     */
    private boolean isMobile =  true;
    private LinearLayout lay_no, lay_email;
    private ImageView emailBtn, mobileBtn;
    private TextView emailBtn2, mobileBtn2;
    /**
     * Kept as fields because the OTP callbacks run after submit and must forward the exact value
     * that was requested as the username.
     */
    private String email, finalMobileNumber;

    /**
     * Digits allowed right after the leading 7 of a local mobile number; 3 and 9 are not in the
     * list, so a number such as 731234567 is rejected.
     */
    private final String[] validNumbers = {"0","1","2","4","5","6","7","8"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        Objects.requireNonNull(getSupportActionBar()).hide();
        mobile_no = findViewById(R.id.mobile_no);
        emailAddress = findViewById(R.id.emailAddress);
        lay_no = findViewById(R.id.lay_no);
        lay_email = findViewById(R.id.lay_email);
        lay_email.setVisibility(View.GONE);
        lay_no.setVisibility(View.GONE);
        emailBtn = findViewById(R.id.emailBtn);
        ImageView submitButton = findViewById(R.id.submitButton);
        emailBtn2 = findViewById(R.id.emailBtn2);
        mobileBtn2 = findViewById(R.id.mobileBtn2);
        mobileBtn  = findViewById(R.id.mobileBtn);
        presenter = new UserNameValidatePresenter(this);

        // Only the exact value "MOBILE" selects the mobile pane; any other userType falls through
        // to the email pane.
        if(getIntent().getStringExtra("userType").equals("MOBILE")){
            // Strip the leading country code only
            String username = getIntent().getStringExtra("username");
            // A stored username such as 94712345678 is shown as 712345678, the 9-digit form that
            // the submit handler accepts.
            mobile_no.setText(username.startsWith("94") ? username.substring(2) : username);
            lay_email.setVisibility(View.GONE);
            lay_no.setVisibility(View.VISIBLE);
            isMobile =true;
        }else{
            emailAddress.setText(getIntent().getStringExtra("username"));
            lay_no.setVisibility(View.GONE);
            lay_email.setVisibility(View.VISIBLE);
            isMobile =false;
        }

        // Each toggle inverts isMobile rather than setting it, so the button pair that is visible
        // must stay in step with the current mode; emailBtn and emailBtn2 apply the same
        // visibility changes.
        emailBtn.setOnClickListener(view -> {
            isMobile = !isMobile;
            lay_no.setVisibility(isMobile ? View.VISIBLE : View.GONE);
            lay_email.setVisibility(isMobile ? View.GONE : View.VISIBLE);
            mobileBtn.setVisibility(View.VISIBLE);
            emailBtn.setVisibility(View.GONE);
            mobileBtn2.setVisibility(View.VISIBLE);
            emailBtn2.setVisibility(View.GONE);
        });

        // mobileBtn and mobileBtn2 apply identical changes: they show the email buttons and hide
        // both mobile buttons.
        mobileBtn.setOnClickListener(view -> {
            isMobile = !isMobile;
            lay_no.setVisibility(isMobile ? View.VISIBLE : View.GONE);
            lay_email.setVisibility(isMobile ? View.GONE : View.VISIBLE);
            mobileBtn.setVisibility(View.GONE);
            emailBtn.setVisibility(View.VISIBLE);
            mobileBtn2.setVisibility(View.GONE);
            emailBtn2.setVisibility(View.VISIBLE);
        });

        mobileBtn2.setOnClickListener(view -> {
            isMobile = !isMobile;
            lay_no.setVisibility(isMobile ? View.VISIBLE : View.GONE);
            lay_email.setVisibility(isMobile ? View.GONE : View.VISIBLE);
            mobileBtn.setVisibility(View.GONE);
            emailBtn.setVisibility(View.VISIBLE);
            mobileBtn2.setVisibility(View.GONE);
            emailBtn2.setVisibility(View.VISIBLE);
        });

        emailBtn2.setOnClickListener(view -> {
            isMobile = !isMobile;
            lay_no.setVisibility(isMobile ? View.VISIBLE : View.GONE);
            lay_email.setVisibility(isMobile ? View.GONE : View.VISIBLE);
            mobileBtn.setVisibility(View.VISIBLE);
            emailBtn.setVisibility(View.GONE);
            mobileBtn2.setVisibility(View.VISIBLE);
            emailBtn2.setVisibility(View.GONE);
        });

        submitButton.setOnClickListener(view -> {
            // Read before the mode check, but it is only used when isMobile is true.
            String mobileNumber = mobile_no.getText().toString();
            if (isMobile) {
                if(TextUtils.isEmpty(mobileNumber)){
                    Toast.makeText(getApplicationContext(), getString(R.string.mobile_validate), Toast.LENGTH_SHORT).show();
                }else if(mobileNumber.length() == 10 && mobileNumber.startsWith("0")){
                    String str = mobileNumber.substring(1, 10);
                    // After the 0 is dropped, the number must start with 7, and its second digit
                    // must be in validNumbers.
                    if(str.startsWith("7")){
                        if(Arrays.asList(validNumbers).contains(String.valueOf(str.charAt(1)))){
                            finalMobileNumber = "94"+str;
                            sendResetPassword(finalMobileNumber);
                        }else{
                            Toast.makeText(ResetPasswordActivity.this, getString(R.string.mobile_validate), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(ResetPasswordActivity.this, getString(R.string.mobile_validate), Toast.LENGTH_SHORT).show();
                    }
                }else if(mobileNumber.length() != 9){
                    Toast.makeText(ResetPasswordActivity.this, getString(R.string.mobile_validate), Toast.LENGTH_SHORT).show();
                }else{
                    if(mobileNumber.startsWith("7")){
                        if(Arrays.asList(validNumbers).contains(String.valueOf(mobileNumber.charAt(1)))){
                            // For example, 712345678 has 1 as its second digit, which is allowed,
                            // so finalMobileNumber becomes 94712345678.
                            finalMobileNumber = "94"+mobileNumber;
                            sendResetPassword(finalMobileNumber);
                        }else{
                            Toast.makeText(ResetPasswordActivity.this, getString(R.string.mobile_validate), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(ResetPasswordActivity.this, getString(R.string.mobile_validate), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                email = emailAddress.getText().toString();
                if(TextUtils.isEmpty(email)){
                    Toast.makeText(getApplicationContext(), getString(R.string.email_validate), Toast.LENGTH_SHORT).show();
                }else if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.email_validate), Toast.LENGTH_SHORT).show();
                }else{
                    // Tags the request with the PASSWORD_RESET event so the presenter asks for a
                    // reset code, not a sign-up code.
                    APIOtpEmailRequest request = new APIOtpEmailRequest(email, OTPEvents.PASSWORD_RESET.getValue());
                    presenter.getEmailOtp(request);
                }
            }
        });

    }

    /**
     * Sends the normalised 94-prefixed number; displayMobileData receives the presenter's answer.
     */
    private void sendResetPassword(String mobile) {
        APIOtpMobileRequest request = new APIOtpMobileRequest(mobile, OTPEvents.PASSWORD_RESET.getValue());
        presenter.getMobileOtp(request);
    }

    /**
     * This screen only calls getMobileOtp and getEmailOtp, so these contract callbacks have
     * nothing to do here.
     */
    @Override
    public void displayUsername(APILoginResponse response, String errorMsg) {

    }

    @Override
    public void displayFacebookData(APITokenResponse data, String errorMsg) {

    }

    @Override
    public void displayGoogleData(APITokenResponse data, String errorMsg) {

    }

    @Override
    public void displayMobileData(APIOtpResponse data, String errorMsg) {
        // A null response means the request failed, and errorMsg is shown in a toast instead.
        if(data!=null){
            Intent intent = new Intent(ResetPasswordActivity.this, ResetPwVerifyActivity.class);
            intent.putExtra("username",finalMobileNumber);
            intent.putExtra("userType","MOBILE");
            // The otpId from the response is passed on so the verify screen can send it back with
            // the entered code.
            intent.putExtra("otpId",data.otpId);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back on the verify screen does
            // not return here.
            finish();
        }else{
            Toast.makeText(ResetPasswordActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displayEmailData(APIOtpResponse data, String errorMsg) {
        if(data!=null){
            Intent intent = new Intent(ResetPasswordActivity.this, ResetPwVerifyActivity.class);
            // Uses the email captured at submit time, not whatever is currently in the field.
            intent.putExtra("username",email);
            intent.putExtra("userType","EMAIL");
            intent.putExtra("otpId",data.otpId);
            startActivity(intent);
            finish();
        }else{
            Toast.makeText(ResetPasswordActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
