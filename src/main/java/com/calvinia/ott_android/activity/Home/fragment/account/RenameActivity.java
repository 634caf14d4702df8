/*
 * Lets a signed-in user replace the mobile number or email on their account with a new value of
 * the same kind. The current kind comes in as the "isMobile" extra and the old username as
 * "username". The single text field is classified on every keystroke as mobile (digits only) or
 * email. That sets isMobile and enables the button only when the value passes the matching regex.
 * On click, a matching value is normalised and sent through the rename presenter, and its
 * displayUserName callback opens VerificationOtpActivity. The number-register callbacks
 * displayUsername and displayData build an OTP request or open the OTP screen from the same shared
 * finalMobileNumber and isMobile state.
 */
package com.calvinia.ott_android.activity.Home.fragment.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.hbb20.CountryCodePicker;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.request.APIOtpRequest;
import com.calvinia.ott_android.api.models.response.APIOtpResponse;
import com.calvinia.ott_android.api.models.response.APIRegisterResponse;
import com.calvinia.ott_android.api.models.response.APIRenameProfileResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.contractor.NumberRegisterPresenterContractor;
import com.calvinia.ott_android.contractor.RenameProfilePresenterContractor;
import com.calvinia.ott_android.contractor.SignCookiePresenterContractor;
import com.calvinia.ott_android.presenter.NumberRegisterPresenter;
import com.calvinia.ott_android.presenter.RenameProfilePresenter;

import java.util.regex.Pattern;

public class RenameActivity extends AppCompatActivity implements NumberRegisterPresenterContractor.View, RenameProfilePresenterContractor.View {

    public static final String TAG = RenameActivity.class.getName();
    public Button register_btn;
    public EditText editTextPhoneNo, editTextEmail;
    /**
     * Set only by the mobile branches of the click handler and read by displayData and
     * displayUsername, so those callbacks depend on an earlier click with a mobile value.
     */
    public String finalMobileNumber;
    public CountryCodePicker ccp;
    public LinearLayout phoneNumLayout, emailLayout;
    public TextView signUpBtn;
    public FirebaseAuth mAuth;
    public GoogleSignInClient mGoogleSignInClient;
    public CallbackManager callbackManager;
    /**
     * Number-register presenter; only displayUsername calls it, to ask for an OTP.
     */
    public NumberRegisterPresenterContractor.Presenter presenter;
    public RenameProfilePresenterContractor.Presenter presenterRename;
    public SignCookiePresenterContractor.Presenter signCookiePresenter;

    public ImageView facebookSignIn, googleSignIn;
    public static final int RC_SIGN_IN = 0;
    /**
     * Preference file and key names; VerificationOtpActivity writes "MyPrefs"/"MyUserName" as
     * literals, so a rename here would split the two screens' storage.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String MySubscribeState = "MySubscribeState";
    public static final String isLogged = "isLogged";
    public static final String NextBillingDate = "nextBillingDate";
    public static final String MyAccessToken = "MyAccessToken";
    public static final String MyRefreshToken = "MyRefreshToken";
    public static final String MyUserId = "MyUserId";
    public static final String GracePeriodOn = "gracePeriodOn";
    public static final String MyUserName = "MyUserName";
    public static final String MyUserRole = "myUserRole";
    public static final String MyDrmString = "MyDrmString";
    public static final String PackageName = "packageName";
    public static final String MyFirebaseToken = "MyFirebaseToken";
    public static final String IsPremiumUser = "isPremiumUser";

    public EditText userNameText;
    public TextView errorMsg;
    public TextInputLayout userNameLayout;
    /**
     * Starts true and changes only when typed text passes a validator, so while the field holds
     * invalid text it keeps the last valid kind; the button is disabled then.
     */
    public boolean isMobile = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_rename);
        // Absent extra means mobile; compared with isMobile on click so a value can only be
        // replaced by one of the same kind.
        Boolean currentUserIsMobile = getIntent().getBooleanExtra("isMobile", true);
        String username = getIntent().getStringExtra("username");
        Log.d("rename", String.valueOf(username));

        register_btn = findViewById(R.id.register_no);
        editTextPhoneNo = findViewById(R.id.mobile_no);
        editTextEmail = findViewById(R.id.emailAddress);
        ccp = findViewById(R.id.cpp_no);
        phoneNumLayout = findViewById(R.id.lay_no);
        emailLayout = findViewById(R.id.lay_email);
        signUpBtn = findViewById(R.id.signUpBtn);
        userNameText = findViewById(R.id.userNameText);
        userNameLayout = findViewById(R.id.userNameLayout);
        errorMsg = findViewById(R.id.errorMsg);

        presenter = new NumberRegisterPresenter(this);
        presenterRename = new RenameProfilePresenter(this);
        mAuth = FirebaseAuth.getInstance();

        // Only the text watcher below ever enables the button.
        register_btn.setEnabled(false);
        userNameText.requestFocus();
        // Pops the keyboard for the focused name field without the user tapping it.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(userNameText, InputMethodManager.SHOW_IMPLICIT);


        userNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Three-way split on the raw text: empty resets, digits only is treated as mobile,
                // anything else as email. So "+94771234567" contains '+', lands in the email
                // branch and fails isValidMail.
                if (s.toString().isEmpty()) {
                    userNameLayout.setHint("Email or Mobile number");
                    errorMsg.setText("");
                    register_btn.setEnabled(false);
                } else if (s.toString().matches("[0-9]+")) {
                    // Disable and show the error first, then clear both only if the value is
                    // valid, so every invalid intermediate value leaves the button off.
                    register_btn.setEnabled(false);
                    userNameLayout.setHint("Mobile");
                    errorMsg.setText("Invalid mobile number");

                    // For example "0771234567" passes: prefix "0", then "7", "7", one digit and
                    // six more digits.
                    if (isValidMobile(s.toString())) {
                        register_btn.setEnabled(true);
                        errorMsg.setText("");
                        isMobile = true;
                    }
                } else {
                    userNameLayout.setHint("Email");
                    register_btn.setEnabled(false);
                    errorMsg.setText("Invalid email");

                    if (isValidMail(s.toString())) {
                        register_btn.setEnabled(true);
                        errorMsg.setText("");
                        isMobile = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Only reports the choice; none of the number-building code below reads the picker.
        ccp.setOnCountryChangeListener(() ->
                Toast.makeText(RenameActivity.this, "Selected country is " + ccp.getSelectedCountryName(), Toast.LENGTH_SHORT).show()
        );


        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proceeds only when the typed kind equals the account's kind; otherwise the else
                // branch asks for the other kind.
                if (isMobile == currentUserIsMobile) {
                    String userTye1 = userNameText.getText().toString();
                    if (isMobile) {
                        if (TextUtils.isEmpty(userTye1)) {
                            Toast.makeText(RenameActivity.this.getApplicationContext(), "Please enter the mobile number!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //check whether the length of user entered phone number is equal to 10 & is started with 0 or not.
                        else if (userTye1.length() == 10 && userTye1.startsWith("0")) {
                            //Get rid of 0 from the user entered phone number
                            String mobileNumberWithoutZero = userTye1.substring(1, 10);
                            //add country code (+94) along with user entered mobile number
                            finalMobileNumber = "94".concat(mobileNumberWithoutZero);
                            // Converts to the 11-digit "94…" form. For example "0771234567"
                            // becomes "94" + "771234567" = "94771234567".
                            presenterRename.requestRenameMobileNo(username, Long.parseLong(finalMobileNumber), "mobile");
                        }
                        //check whether the length of user entered phone number id equal to 11 or not
                        else if (userTye1.length() == 11) {
                            // An 11-digit value is sent unchanged, e.g. "94771234567".
                            finalMobileNumber = userTye1;
                            // The watcher allowed only digits, so parseLong gets a digit string;
                            // the third argument tells the presenter which kind is being renamed.
                            presenterRename.requestRenameMobileNo(username, Long.parseLong(finalMobileNumber), "mobile");
                        }
                        //check whether the user entered phone number is started with number 7 or not
                        else if (userTye1.startsWith("7")) {
                            if (userTye1.startsWith("7")) {
                                //add country code (+94) along with user entered mobile number
                                finalMobileNumber = "94" + userTye1;
                                presenterRename.requestRenameMobileNo(username, Long.parseLong(finalMobileNumber), "mobile");
                            } else {
                                Toast.makeText(RenameActivity.this, "Please enter a valid phone number", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Reached by valid forms of other lengths. "0094771234567" passes
                            // isValidMobile (13 digits) but fits none of the branches above, so it
                            // gets this toast.
                            Toast.makeText(RenameActivity.this, "Please enter a valid phone number", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        //get email address from the user
                        String mail = userNameText.getText().toString();
                        if (TextUtils.isEmpty(mail)) {
                            Toast.makeText(RenameActivity.this.getApplicationContext(), "Please enter the email address!", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                            Toast.makeText(RenameActivity.this.getApplicationContext(), "Please enter a valid email address!", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("renameche", username);
                            Log.d("renameche", mail);
                            presenterRename.requestRenameEmail(username, mail, "email");
                        }
                    }

                } else {
                    // Mismatch case. For example currentUserIsMobile=false with isMobile=true
                    // (digits typed for an email account) asks for an email address; the next
                    // check covers the reverse.
                    if (isMobile) {
                        Toast.makeText(RenameActivity.this.getApplicationContext(), "Please enter the email address!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (isMobile == false) {
                        Toast.makeText(RenameActivity.this.getApplicationContext(), "Please enter the mobile number!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

            }
        });
    }


    private boolean isValidMail(String email) {
        String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" +
                "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        return Pattern.compile(EMAIL_STRING).matcher(email).matches();
    }

    /**
     * An optional prefix "0", "94", "+94" or "0094", then a listed two-digit group plus one digit,
     * or "7" plus one listed digit and any digit, then six digits. Both "771234567" and
     * "94771234567" match.
     */
    private boolean isValidMobile(String mobile) {
        String MOBILE_STRING = "^(?:0|94|\\+94|0094)?(?:(11|21|23|24|25|26|27|31|32|33|34|35|36|37|38|41|45|47|51|52|54|55|57|63|65|66|67|81|91)(0|2|3|4|5|7|9)|7(0|1|2|4|5|6|7|8)\\d)\\d{6}$";
        return Pattern.compile(MOBILE_STRING).matcher(mobile).matches();
    }


    /**
     * Acts only when message is null. The mobile path passes finalMobileNumber, which exists only
     * after a click, while the email path re-reads the field. finish() removes this screen from
     * the back stack.
     */
    @Override
    public void displayData(APIOtpResponse apiOtpResponse, String message) {
        if (message == null) {
            Intent earlyAxIntent = new Intent(this, VerificationOtpActivity.class);
            if (isMobile) {
                earlyAxIntent.putExtra(VerificationOtpActivity.USERNAME, finalMobileNumber);
                earlyAxIntent.putExtra(VerificationOtpActivity.USER_TYPE, "MOBILE");
            } else {
                earlyAxIntent.putExtra(VerificationOtpActivity.USERNAME, userNameText.getText().toString());
                earlyAxIntent.putExtra(VerificationOtpActivity.USER_TYPE, "EMAIL");
            }
            startActivity(earlyAxIntent);
            finish();
        }
    }


    /**
     * A non-null response is treated as a taken username and its name is stored under MyUserName.
     * On null, an OTP request of the current kind goes to the number-register presenter.
     */
    @Override
    public void displayUsername(APIVerifyOtpResponse response, String message) {
        if (response != null) {
            Toast.makeText(getApplicationContext(), "Username already used!", Toast.LENGTH_SHORT).show();
            SharedPreferences preferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
            preferences.edit().putString(MyUserName, response.username).apply();
        } else {
            APIOtpRequest request;
            if (isMobile) {
                request = new APIOtpRequest("mobile");
                request.setMobile(finalMobileNumber);
            } else {
                request = new APIOtpRequest("email");
                request.setEmail(userNameText.getText().toString());
            }
            presenter.getOtp(request);
        }
    }

    /**
     * Rename result: passes the returned username and isMobile, the two extras
     * VerificationOtpActivity reads on submit. USER_TYPE is not set here, and this activity stays
     * open.
     */
    @Override
    public void displayUserName(APIRenameProfileResponse response, String message) {

        Log.d("renamee", "called");
        if (response != null) {
            Intent earlyAxIntent = new Intent(this, VerificationOtpActivity.class);
            earlyAxIntent.putExtra(VerificationOtpActivity.USERNAME, response.username);
            earlyAxIntent.putExtra("isMobile", isMobile);
            startActivity(earlyAxIntent);
        } else {
            Log.d("renamee", "null");
            Log.d("renamee", message);
        }


    }

    /**
     * Empty, as are displayGoogleData, only to satisfy the contract interfaces.
     */
    @Override
    public void displayFacebookData(APIRegisterResponse response, String message) {

    }

    @Override
    public void displayGoogleData(APIRegisterResponse response, String message) {

    }


}
