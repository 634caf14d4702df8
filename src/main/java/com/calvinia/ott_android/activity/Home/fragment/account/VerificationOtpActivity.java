/*
 * Gathers a four-digit code from four single-character fields and submits it to confirm the rename
 * begun in RenameActivity. The "username" extra (the new value) and the "isMobile" extra choose
 * between conformRenameMobileNo and conformRenameEmail. On a non-null response, displayUserName
 * writes the returned username and user id to "MyPrefs" and to the first stored User row, then
 * opens MainHomeActivity. Text watchers move focus forward as each digit is typed and back when a
 * field is emptied. A 60-second countdown relabels the timer text.
 */
package com.calvinia.ott_android.activity.Home.fragment.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.api.models.request.APIOtpRequest;
import com.calvinia.ott_android.api.models.response.APIRenameProfileResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.contractor.NumberRegisterPresenterContractor;
import com.calvinia.ott_android.contractor.RenameProfilePresenterContractor;
import com.calvinia.ott_android.contractor.VerifyOtpPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.RenameProfilePresenter;
import com.calvinia.ott_android.presenter.VerifyOtpPresenter;

public class VerificationOtpActivity extends AppCompatActivity implements VerifyOtpPresenterContractor.View, RenameProfilePresenterContractor.View {

    /**
     * Extra keys; "username" and "userType" are also read as literals in onCreate, so both
     * spellings must stay equal.
     */
    public static final String USERNAME = "username";
    public static final String USER_TYPE = "userType";
    public TextView change_no_btn;
    public TextView mTextField;
    public ImageView btn_submit;
    public EditText firstET, secondET, thirdET, fourET;
    public VerifyOtpPresenterContractor.Presenter presenter;
    public NumberRegisterPresenterContractor.Presenter OtpPresenter;
    public RenameProfilePresenterContractor.Presenter OtpPresenterRenameConform;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_otp);
        presenter = new VerifyOtpPresenter(this);
        OtpPresenterRenameConform = new RenameProfilePresenter(this);

        // Read once; the submit handler sends this value, while its null check re-reads the extra.
        String userNameIntent = getIntent().getStringExtra("username");
        change_no_btn = findViewById(R.id.change_no_bn);
        mTextField = findViewById(R.id.timer_id);
        btn_submit = findViewById(R.id.btn_submit);
        firstET = findViewById(R.id.otpET1);
        secondET = findViewById(R.id.otpET2);
        thirdET = findViewById(R.id.otpET3);
        fourET = findViewById(R.id.otpET4);
        TextView tv = findViewById(R.id.verification_Ph_no);
        // If the extra is missing, string concatenation shows "null" here.
        Spannable wordtoSpan = new SpannableString("A 4 digit verification code has been sent to " + getIntent().getStringExtra("username"));
        // Colours characters 0 to 8, i.e. the nine characters "A 4 digit".
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#cc0000")), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(wordtoSpan);

        // 60000 ms in total, ticking every 1000 ms; integer division shows whole seconds, e.g.
        // 59500 ms gives "59".
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTextField.setText("Resend SMS in " + millisUntilFinished / 1000);
            }

            // The label turns clickable only after the full minute has run.
            @Override
            public void onFinish() {
                mTextField.setText("Resend SMS");
                mTextField.setTextColor(Color.parseColor("#050144"));
                mTextField.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        APIOtpRequest request;
                        // The kind comes from "userType". RenameActivity.displayUserName does not
                        // set it, so that path takes the mobile branch.
                        if ("EMAIL".equals(getIntent().getStringExtra("userType"))) {
                            request = new APIOtpRequest("email");
                            request.setEmail(getIntent().getStringExtra("username"));
                        } else {
                            request = new APIOtpRequest("mobile");
                            request.setMobile(getIntent().getStringExtra("username"));
                        }
                    }
                });
            }
        }.start();

        // Starts RenameActivity without extras, so there the account kind defaults to mobile and
        // there is no old username.
        change_no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(VerificationOtpActivity.this, RenameActivity.class);
                startActivity(myIntent);
                finish();
            }
        });
        btn_submit.setOnClickListener(v -> {

            // Defaults to false here but to true in RenameActivity, so a missing extra confirms as
            // email.
            boolean isMobile = getIntent().getBooleanExtra("isMobile", false);
            if (isMobile) {

                if (OtpPresenterRenameConform != null && getIntent().getStringExtra("username") != null) {
                    // The code is the four fields joined in order with no length check; empty
                    // fields shorten it, e.g. "1", "2", "", "4" gives "124".
                    OtpPresenterRenameConform.conformRenameMobileNo(userNameIntent, firstET.getText().toString() + secondET.getText().toString() + thirdET.getText().toString() + fourET.getText().toString());
                }
            } else {
                if (OtpPresenterRenameConform != null && getIntent().getStringExtra("username") != null) {
                    OtpPresenterRenameConform.conformRenameEmail(userNameIntent, firstET.getText().toString() + secondET.getText().toString() + thirdET.getText().toString() + fourET.getText().toString());
                }
            }
        });

        // trim() keeps a lone space from counting as a digit; the first field only moves focus
        // forward.
        firstET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (firstET.getText().toString().trim().length() > 0) {
                    secondET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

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
                // Emptying this field, e.g. by backspace, sends focus to the previous field.
                if (secondET.getText().toString().trim().length() == 0) { //this is for backspace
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
                if (thirdET.getText().toString().trim().length() == 0) { //this is for backspace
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
                // The last field has no forward move, only the step back when emptied.
                if (fourET.getText().toString().trim().length() == 0) { //this is for backspace
                    thirdET.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Verify-OTP callback; writes to the same "MyPrefs"/"MyUserName" pair as RenameActivity and
     * closes this screen.
     */
    @Override
    public void displayData(APIVerifyOtpResponse response, String message) {
        Toast.makeText(this, "Rename successfully", Toast.LENGTH_SHORT).show();
        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        preferences.edit().putString("MyUserName", response.username).apply();
        finish();

    }

    @Override
    public void displayUserName(APIRenameProfileResponse response, String message) {

        if (response != null) {
            Log.d("renameeotp", String.valueOf(response));
            SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            // Two separate edits, each applied on its own.
            preferences.edit().putString("MyUserName", response.username).apply();
            // user_id arrives as a string; a non-numeric value makes parseLong throw
            // NumberFormatException.
            preferences.edit().putLong("MyUserId", Long.parseLong(response.user_id)).apply();
            // The stored user gets the new mobile or email, chosen by the same "isMobile" extra
            // used on submit; the insert replaces its row.
            User user = DBManager.getInstance().getMainDB().getUserDao().getUsers().get(0);
            user.userId = Long.parseLong(response.user_id);
            if(getIntent().getBooleanExtra("isMobile",false)){
                user.mobile=response.username;
            }else{
                user.email=response.username;
            }
            DBManager.getInstance().getMainDB().getUserDao().insertAllSync(new User[]{user});
            Intent mainHomeIntent = new Intent(this, MainHomeActivity.class);
            mainHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainHomeIntent.putExtra("profileId", 4L);
            startActivity(mainHomeIntent);
        } else {
            Log.d("renameeotp", "null");
            // Null response: only logs the message, and the user stays on this screen to try
            // again.
            Log.d("renameeotp", message);
        }
    }
}
