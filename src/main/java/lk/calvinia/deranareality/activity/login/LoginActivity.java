/*
 * Runs the login screen, which offers phone number, email, Google and Facebook sign-in. For phone
 * or email, the input is validated and the presenter is asked whether the username exists: a known
 * user goes to SignInActivity, otherwise a signup OTP is requested and VerifyOtpActivity opens.
 * For Google or Facebook, the provider token is sent to the presenter, and a token reply triggers
 * a sign-cookie request, storage of tokens and decoded claims in SharedPreferences, then a
 * Firebase custom-token sign-in before MainActivity opens. The isMobile flag and finalMobileNumber
 * are shared between the click handlers and the later presenter callbacks, so both must be set
 * before a request goes out. Each request shows the progress dialog, and the matching callback
 * dismisses it.
 */
package lk.calvinia.deranareality.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.hbb20.CountryCodePicker;

import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

import lk.calvinia.deranareality.MainActivity;
import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.api.JWTUtils;
import lk.calvinia.deranareality.api.constant.LoginType;
import lk.calvinia.deranareality.api.constant.OTPEvents;
import lk.calvinia.deranareality.api.contractor.LoginPresenterContractor;
import lk.calvinia.deranareality.api.contractor.SignCookiePresenterContractor;
import lk.calvinia.deranareality.api.model.request.APIFBTokenRequest;
import lk.calvinia.deranareality.api.model.request.APIGoogleTokenRequest;
import lk.calvinia.deranareality.api.model.request.APIOtpEmailRequest;
import lk.calvinia.deranareality.api.model.request.APIOtpMobileRequest;
import lk.calvinia.deranareality.api.model.request.APIUserNameValidateRequest;
import lk.calvinia.deranareality.api.model.response.APILoginResponse;
import lk.calvinia.deranareality.api.model.response.APIOtpResponse;
import lk.calvinia.deranareality.api.model.response.APISignCookieResponse;
import lk.calvinia.deranareality.api.model.response.APITokenDecodeResponse;
import lk.calvinia.deranareality.api.model.response.APITokenResponse;
import lk.calvinia.deranareality.api.presenter.SignCookiePresenter;
import lk.calvinia.deranareality.api.presenter.UserNameValidatePresenter;

public class LoginActivity extends AppCompatActivity implements LoginPresenterContractor.View, SignCookiePresenterContractor.View {
    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it and
     * forwards every other code to the Facebook callbackManager.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * True means phone-number mode. The four switch buttons flip it, and both the register handler
     * and displayUsername read it to pick the username and login type.
     */
    private boolean isMobile = true;
    /**
     * Digits accepted in the second position of a nine-digit number that starts with 7. For
     * example, 771234567 passes because '7' is listed, while 731234567 is rejected because '3' is
     * not.
     */
    private final String[] validNumbers = new String[]{"0", "1", "2", "4", "5", "6", "7", "8"};
    private CountryCodePicker ccp;
    private EditText editTextPhoneNo, editTextEmail;
    private LinearLayout phoneNumLayout, emailLayout;
    /**
     * Set only by the register handler after a number passes validation, as "94" plus nine digits.
     * It is read later by displayUsername and displayMobileData, which run after the presenter
     * replies.
     */
    private String finalMobileNumber;
    private FirebaseAuth mAuth;
    private CallbackManager callbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    private LoginPresenterContractor.Presenter presenter;
    private SignCookiePresenterContractor.Presenter signCookiePresenter;
    private ProgressDialog progressDialog;
    private ImageView mobileBtn;
    private ImageView emailEnableBtn;
    private TextView emailBtn2;
    private TextView mobileBtn2;
    /**
     * Name of the SharedPreferences file and the keys that manageResponse writes tokens and
     * decoded claims under.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String MyAccessToken = "MyAccessToken";
    public static final String MyRefreshToken = "MyRefreshToken";
    public static final String MyFirebaseToken = "MyFirebaseToken";
    public static final String MyUserName = "MyUserName";
    public static final String MyUserId = "MyUserId";
    public static final String MyUserRole = "myUserRole";
    public static final String isLogged = "isLogged";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // requireNonNull throws if the activity's theme supplies no action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();

        Button registerNoBtn = findViewById(R.id.register_no);
        editTextPhoneNo = findViewById(R.id.mobile_no);
        editTextEmail = findViewById(R.id.emailAddress);
        ccp = findViewById(R.id.cpp_no);
        ImageView googleSignBtn = findViewById(R.id.googleSignBtn);
        ImageView facebookSignBtn = findViewById(R.id.facebookSignBtn);
        emailEnableBtn = findViewById(R.id.emailBtn);
        phoneNumLayout = findViewById(R.id.lay_no);
        emailLayout = findViewById(R.id.lay_email);

        emailBtn2 = findViewById(R.id.emailBtn2);
        mobileBtn2 = findViewById(R.id.mobileBtn2);

        mobileBtn = findViewById(R.id.mobileBtn);

        // A single presenter handles username checks, OTP requests and social token exchange, and
        // its results come back through the display methods below.
        presenter = new UserNameValidatePresenter(this);
        signCookiePresenter = new SignCookiePresenter(this);
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);

        mAuth = FirebaseAuth.getInstance();

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        //facebook initialize
        callbackManager = CallbackManager.Factory.create();
        // Fires after logInWithReadPermissions completes, once onActivityResult has forwarded the
        // result to callbackManager. On success, the Facebook access token is exchanged with the
        // backend, and the reply arrives in displayFacebookData.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.setCancelable(false);
                progressDialog.show();

                APIFBTokenRequest obj = new APIFBTokenRequest(loginResult.getAccessToken().getToken());
                presenter.authenticateMobileFacebookUser(obj);
            }

            @Override
            public void onCancel() {
                // Cancelling only hides the dialog; no message is shown.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(LoginActivity.this, getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });

        // Only shows a toast. The number built in the register handler is prefixed with 94
        // whatever country is selected.
        ccp.setOnCountryChangeListener(() ->
                Toast.makeText(LoginActivity.this, "Selected country is " + ccp.getSelectedCountryName(), Toast.LENGTH_SHORT).show());

        googleSignBtn.setOnClickListener(v -> {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            // The dialog is shown after the picker is launched and is dismissed either on a
            // sign-in error in onActivityResult or after the Firebase sign-in completes.
            startActivityForResult(signInIntent, RC_SIGN_IN);

            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        });

        facebookSignBtn.setOnClickListener(v -> {
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            // An existing unexpired Facebook token is sent straight to the backend, which skips
            // the Facebook login screen.
            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            if (accessToken == null || accessToken.isExpired()) {
                LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
            } else {
                APIFBTokenRequest obj = new APIFBTokenRequest(accessToken.getToken());
                presenter.authenticateMobileFacebookUser(obj);
            }
        });

        // Validates whichever input the current mode shows. Only input that passes starts a
        // username check, which replies in displayUsername.
        registerNoBtn.setOnClickListener(v -> {
            String getPhoneNum = editTextPhoneNo.getText().toString();

            if (isMobile) {
                if (TextUtils.isEmpty(getPhoneNum)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.mobile_validate), Toast.LENGTH_SHORT).show();
                } else {
                    // Local number
                    if (getPhoneNum.length() == 10 && getPhoneNum.startsWith("0")) {
                        String substringPhoneNum = getPhoneNum.substring(1, 10);

                        if (substringPhoneNum.startsWith("7")) {
                            boolean isValid = Arrays.asList(validNumbers).contains(String.valueOf(substringPhoneNum.charAt(1)));

                            if (isValid) {
                                finalMobileNumber = "94" + substringPhoneNum;
                                checkNumber(substringPhoneNum);
                            } else {
                                Toast.makeText(LoginActivity.this, getString(R.string.mobile_validate), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.mobile_validate), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Without Zero number
                    else if (getPhoneNum.length() == 9) {
                        if (getPhoneNum.startsWith("7")) {
                            boolean isValid = Arrays.asList(validNumbers).contains(String.valueOf(getPhoneNum.charAt(1)));

                            if (isValid) {
                                finalMobileNumber = "94" + getPhoneNum;
                                checkNumber(getPhoneNum);
                            } else {
                                Toast.makeText(LoginActivity.this, getString(R.string.mobile_validate), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.mobile_validate), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.mobile_validate), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {

                String getEmailAddrBtn = editTextEmail.getText().toString();

                // An empty field and an address that fails Patterns.EMAIL_ADDRESS show the same
                // message.
                if (TextUtils.isEmpty(getEmailAddrBtn)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.email_validate), Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(getEmailAddrBtn).matches()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.email_validate), Toast.LENGTH_SHORT).show();
                } else {
                    // The email itself is the username. Whether it exists decides, in
                    // displayUsername, between sign-in and a signup OTP.
                    APIUserNameValidateRequest obj = new APIUserNameValidateRequest(getEmailAddrBtn);
                    presenter.validateUsername(obj);

                    progressDialog.setMessage(getString(R.string.please_wait));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }
        });

        emailEnableBtn.setOnClickListener(v -> {
            // All four switch handlers flip isMobile instead of setting it. The visible input
            // therefore stays right only while the flip stays in step with which pair of switch
            // buttons is visible. This one and emailBtn2 show the mobile buttons; mobileBtn and
            // mobileBtn2 show the email buttons.
            isMobile = !isMobile;

            ccp.setVisibility(isMobile ? View.VISIBLE : View.GONE);
            phoneNumLayout.setVisibility(isMobile ? View.VISIBLE : View.GONE);
            emailLayout.setVisibility(isMobile ? View.GONE : View.VISIBLE);

            mobileBtn.setVisibility(View.VISIBLE);
            emailEnableBtn.setVisibility(View.GONE);
            mobileBtn2.setVisibility(View.VISIBLE);
            emailBtn2.setVisibility(View.GONE);
        });

        emailBtn2.setOnClickListener(v-> {
            isMobile = !isMobile;

            ccp.setVisibility(isMobile ? View.VISIBLE : View.GONE);
            phoneNumLayout.setVisibility(isMobile ? View.VISIBLE : View.GONE);
            emailLayout.setVisibility(isMobile ? View.GONE : View.VISIBLE);

            mobileBtn.setVisibility(View.VISIBLE);
            emailEnableBtn.setVisibility(View.GONE);
            mobileBtn2.setVisibility(View.VISIBLE);
            emailBtn2.setVisibility(View.GONE);
        });

        mobileBtn.setOnClickListener(v -> {
            isMobile = !isMobile;

            ccp.setVisibility(isMobile ? View.VISIBLE : View.GONE);
            phoneNumLayout.setVisibility(isMobile ? View.VISIBLE : View.GONE);
            emailLayout.setVisibility(isMobile ? View.GONE : View.VISIBLE);
            mobileBtn.setVisibility(View.GONE);
            emailEnableBtn.setVisibility(View.VISIBLE);
            mobileBtn2.setVisibility(View.GONE);
            emailBtn2.setVisibility(View.VISIBLE);
        });

        mobileBtn2.setOnClickListener(v -> {
            isMobile = !isMobile;

            ccp.setVisibility(isMobile ? View.VISIBLE : View.GONE);
            phoneNumLayout.setVisibility(isMobile ? View.VISIBLE : View.GONE);
            emailLayout.setVisibility(isMobile ? View.GONE : View.VISIBLE);
            mobileBtn.setVisibility(View.GONE);
            emailEnableBtn.setVisibility(View.VISIBLE);
            mobileBtn2.setVisibility(View.GONE);
            emailBtn2.setVisibility(View.VISIBLE);
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the Google picker result. The dialog is shown again here because the Google
        // handler's dialog may still be up or may have been dismissed.
        if (requestCode == RC_SIGN_IN) {
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled. The catch
                // dismisses the dialog and shows a generic error.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                // The ID token exists because the options requested it with the server client id;
                // the reply arrives in displayGoogleData.
                APIGoogleTokenRequest obj = new APIGoogleTokenRequest(account.getIdToken());
                presenter.authenticateMobileGoogleUser(obj);
            } catch (ApiException e) {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            // Results that are not for Google go to Facebook's callbackManager, which is what
            // triggers the callback registered in onCreate.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Check the mobile numbers are on db if they are on, enroll. Else Send OTP.
    private void checkNumber(String phone) {
        // The username is "94" plus the nine digits, the same value the caller stored in
        // finalMobileNumber, so later callbacks send the matching number.
        APIUserNameValidateRequest usernameRequest = new APIUserNameValidateRequest("94" + phone);
        presenter.validateUsername(usernameRequest);

        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void displayMobileData(APIOtpResponse response, String message) {
        // A null message means success. The OTP id, username and login type go to
        // VerifyOtpActivity, and this activity finishes so back navigation does not return here.
        if (message == null) {
            progressDialog.dismiss();

            Intent myIntent = new Intent(LoginActivity.this, VerifyOtpActivity.class);
            myIntent.putExtra("username", finalMobileNumber);
            myIntent.putExtra("userType", LoginType.MOBILE.getValue());
            myIntent.putExtra("otpId", response.otpId);
            startActivity(myIntent);
            finish();
        } else {
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    @Override
    public void displayEmailData(APIOtpResponse response, String message) {
        if (message == null) {
            progressDialog.dismiss();

            Intent myIntent = new Intent(LoginActivity.this, VerifyOtpActivity.class);
            // The email is read again from the field at reply time, so it is whatever the field
            // holds when the OTP response arrives.
            myIntent.putExtra("username", editTextEmail.getText().toString());
            myIntent.putExtra("userType", LoginType.EMAIL.getValue());
            myIntent.putExtra("otpId", response.otpId);
            startActivity(myIntent);
            finish();
        } else {
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    @Override
    public void displayFacebookData(APITokenResponse response, String message) {
        // On success, the sign-cookie request and token storage are posted to the main thread,
        // cookie request first. A null response shows the presenter's message and dismisses the
        // dialog.
        if (response != null) {
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(() -> {
                getSignCookie(response.accessToken);
                manageResponse(response);
            });
        } else {
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    @Override
    public void displayGoogleData(APITokenResponse response, String message) {
        if (response != null) {
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(() -> {
                getSignCookie(response.accessToken);
                manageResponse(response);
            });
        } else {
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }

    @Override
    public void displayUsername(APILoginResponse response, String message) {
        // A non-null response means the username already exists, so SignInActivity opens with the
        // same username and type the check used. A null response requests a signup OTP for the
        // current mode, and the dialog stays up until displayMobileData or displayEmailData
        // dismisses it.
        if (response != null) {
            Intent myIntent = new Intent(LoginActivity.this, SignInActivity.class);

            if (isMobile) {
                myIntent.putExtra("username", finalMobileNumber);
                myIntent.putExtra("userType", LoginType.MOBILE.getValue());
            } else {
                myIntent.putExtra("username", editTextEmail.getText().toString());
                myIntent.putExtra("userType", LoginType.EMAIL.getValue());
            }

            progressDialog.dismiss();
            startActivity(myIntent);
            finish();
        } else {
            if (isMobile) {
                APIOtpMobileRequest otpRequest = new APIOtpMobileRequest(finalMobileNumber, OTPEvents.SIGNUP.getValue());
                presenter.getMobileOtp(otpRequest);
            } else {
                APIOtpEmailRequest otpRequest = new APIOtpEmailRequest(editTextEmail.getText().toString(), OTPEvents.SIGNUP.getValue());
                presenter.getEmailOtp(otpRequest);
            }
        }
    }

    /**
     * Stores the three tokens, then decodes the access token with JWTUtils. When decoding yields
     * claims, it stores subject, user id, role and the logged-in flag, then posts the Firebase
     * sign-in. When decoding returns null, no Firebase sign-in is started. Each value is written
     * through its own edit and apply.
     */
    private void manageResponse(APITokenResponse response) {
        try {
            SharedPreferences pref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            pref.edit().putString(MyAccessToken, response.accessToken).apply();
            pref.edit().putString(MyFirebaseToken, response.firebaseToken).apply();
            pref.edit().putString(MyRefreshToken, response.refreshToken).apply();

            APITokenDecodeResponse decoded = JWTUtils.decoded(response.accessToken);

            if (decoded != null) {
                pref.edit().putString(MyUserName, decoded.sub).apply();
                // Long.parseLong throws NumberFormatException on a null or non-numeric userId. The
                // catch below shows the exception message, the role and isLogged writes after it
                // are skipped, and no Firebase sign-in is started.
                pref.edit().putLong(MyUserId, Long.parseLong(decoded.userId)).apply();
                pref.edit().putString(MyUserRole, decoded.role).apply();
                pref.edit().putBoolean(isLogged, true).apply();

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> loggedToFirebase(response.firebaseToken));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Signs into Firebase with the backend-issued custom token. The listener is bound to this
     * activity, so it is dropped if the activity stops. Success opens MainActivity and finishes;
     * failure stays on this screen with a generic error.
     */
    private void loggedToFirebase(String token) {
        mAuth.signInWithCustomToken(token)
                .addOnCompleteListener(LoginActivity.this, task -> {
                    if (task.isSuccessful()) {
                        progressDialog.dismiss();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(LoginActivity.this, getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getSignCookie(String token) {
        // The reply arrives in displayData and runs independently of manageResponse, so the cookie
        // fields may be stored before or after the login completes.
        signCookiePresenter.getSignCookie(token);
    }

    @Override
    public void displayData(APISignCookieResponse response, String message) {
        // Each CloudFront field is written only when present, so a missing field keeps any value
        // stored earlier. A null response is ignored without any message.
        if (response != null) {
            SharedPreferences pref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

            if (response.cloudFrontKeyPairId != null)
                pref.edit().putString("cloudFrontKeyPairId", response.cloudFrontKeyPairId).apply();

            if (response.cloudFrontPolicy != null)
                pref.edit().putString("cloudFrontPolicy", response.cloudFrontPolicy).apply();

            if (response.cloudFrontSignature != null)
                pref.edit().putString("cloudFrontSignature", response.cloudFrontSignature).apply();
        }
    }
}
