/*
 * Verifies a four-digit password-reset code for the username and otpId handed over by
 * ResetPasswordActivity. Four single-character fields move focus forward as digits are typed and
 * backward when a field is cleared. Submit joins the digits into an integer and sends it through
 * VerifyOtpPresenter with the otpId and username, while a progress dialog blocks input. A
 * successful displayData callback opens ChangePwActivity with the username, the returned otpId and
 * the user type. A 60-second countdown runs alongside, and once it ends, its label becomes
 * tappable to restart it.
 */
package lk.calvinia.deranareality.activity.login;

import android.app.AlertDialog;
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

import java.util.Objects;

import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.api.contractor.VerifyOtpPresenterContractor;
import lk.calvinia.deranareality.api.model.request.APIOtpVerifyRequest;
import lk.calvinia.deranareality.api.model.response.APIOtpResponse;
import lk.calvinia.deranareality.api.presenter.VerifyOtpPresenter;

public class ResetPwVerifyActivity extends AppCompatActivity implements VerifyOtpPresenterContractor.View {

    private CountDownTimer timer;
    /**
     * Set true on every tick and false in onFinish; the label's click handler uses it to ignore
     * taps while the countdown is active.
     */
    public boolean isRunning = false;
    private TextView mTextField;

    private VerifyOtpPresenterContractor.Presenter presenter;
    private EditText firstET, secondET, thirdET, fourET;

    /**
     * Shown on submit and dismissed in both branches of displayData, so the screen stays blocked
     * until the presenter answers.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pw_verify);
        Objects.requireNonNull(getSupportActionBar()).hide();
        mTextField = findViewById(R.id.timer_id);
        ImageView submitButton = findViewById(R.id.submitButton);
        firstET = findViewById(R.id.otpET1);
        secondET = findViewById(R.id.otpET2);
        thirdET = findViewById(R.id.otpET3);
        fourET = findViewById(R.id.otpET4);
        presenter = new VerifyOtpPresenter(this);

        progressDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_DARK);

        TextView verificationPhone = findViewById(R.id.verification_Ph_no);
        Spannable word = new SpannableString(getString(R.string.verification_code_msg)+getIntent().getStringExtra("username"));
        // Colours characters 0 to 8 of the combined text, so the message string must be at least
        // nine characters long or setSpan throws.
        word.setSpan(new ForegroundColorSpan(Color.parseColor("#cc0000")), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        verificationPhone.setText(word);

        startCountDown();

        submitButton.setOnClickListener(view -> {
            // All four boxes must hold text; a box containing only a space passes here but makes
            // Integer.parseInt throw below.
            if(presenter!=null && getIntent().getStringExtra("username")!=null
                    && !firstET.getText().toString().isEmpty()
                    && !secondET.getText().toString().isEmpty()
                    && !thirdET.getText().toString().isEmpty()
                    && !fourET.getText().toString().isEmpty()
            ){
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The digits are joined as text and then parsed, so 0, 4, 2 and 7 are sent as the
                // number 427; a missing otpId extra becomes 0.
                APIOtpVerifyRequest verifyRequest = new APIOtpVerifyRequest(getIntent().getIntExtra("otpId", 0),Integer.parseInt(firstET.getText().toString()+secondET.getText().toString()+thirdET.getText().toString()+fourET.getText().toString()), getIntent().getStringExtra("username"));
                presenter.verifyOtp(verifyRequest);
            }else{
                Toast.makeText(ResetPwVerifyActivity.this, getString(R.string.otp_validation), Toast.LENGTH_SHORT).show();
            }
        });

        firstET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the field's full text rather than the change arguments, so any non-blank
                // content moves focus to the next box.
                if (firstET.getText().toString().trim().length() > 0) {
                    secondET.requestFocus();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void afterTextChanged(Editable s) {  }
        });

        secondET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The middle boxes move forward when filled and back to the previous box when
                // emptied, which lets backspace walk left across the code.
                if (secondET.getText().toString().trim().length() > 0) {
                    thirdET.requestFocus();
                }
                if (secondET.getText().toString().trim().length() == 0) {
                    firstET.requestFocus();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void afterTextChanged(Editable s) {  }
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void afterTextChanged(Editable s) {  }
        });

        fourET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last box has no next box, so it only moves focus back when cleared.
                if (fourET.getText().toString().trim().length() == 0) {
                    thirdET.requestFocus();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void afterTextChanged(Editable s) { }
        });
    }

    @Override
    public void displayData(APIOtpResponse data, String errorMsg) {
        // On success, the otpId comes from the verification response, not the one received in the
        // intent.
        if(data!=null){
            progressDialog.dismiss();
            Intent intent = new Intent(ResetPwVerifyActivity.this, ChangePwActivity.class);
            intent.putExtra("username",getIntent().getStringExtra("username"));
            intent.putExtra("otpId",data.otpId);
            intent.putExtra("userType",getIntent().getStringExtra("userType"));
            startActivity(intent);
            // Finishing keeps the verify screen out of the back stack once the code is accepted.
            finish();
        }else{
            progressDialog.dismiss();
            Toast.makeText(ResetPwVerifyActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private void startCountDown() {
        // Runs for 60 seconds with one tick per second; a tick at 59000 ms left shows 59 after the
        // resend prefix.
        timer = new CountDownTimer(60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                isRunning = true;
                mTextField.setTextColor(Color.parseColor("#FFFFFF"));
                String finalString = getString(R.string.resend_sms_in)+millisUntilFinished / 1000;
                mTextField.setText(finalString);
            }

            // Switches the label to the resend text in red and clears isRunning, which enables the
            // click handler below.
            public void onFinish() {
                isRunning = false;
                mTextField.setText(getString(R.string.resend_sms));
                mTextField.setTextColor(Color.parseColor("#E31F09"));
            }
        }.start();

        // A tap after the countdown ends shows the destination again and restarts the same timer
        // object; this handler makes no presenter call.
        mTextField.setOnClickListener(view -> {
            if(!isRunning){
                Toast.makeText(this, getString(R.string.verification_code_msg) + getIntent().getStringExtra("username"), Toast.LENGTH_SHORT).show();
                timer.start();
            }
        });
    }

}
