/*
 * Signs a user in by email or mobile number, or through Google or Facebook, and sends them to the
 * next screen. A typed username goes to the presenter's validateUsername. The reply in
 * displayUsername picks a password screen, a profile screen or a Google sign-in; for unknown or
 * unverified users it requests an OTP, whose reply lands in the OTP displayData overload. Google
 * and Facebook tokens also go to the presenter, and a successful reply is written to two
 * preference files and the local database before a signed-cookie request and a Firebase
 * custom-token sign-in run. The shared fields isMobile, finalMobileNumber and progressDialog
 * decide which username each later step sends and shows.
 */
package com.calvinia.ott_android.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import androidx.annotation.NonNull;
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
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.hbb20.CountryCodePicker;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.HelpCenter.HelpCenterActivity;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Splash_screenActivity;
import com.calvinia.ott_android.api.models.request.APIFacebookRequest;
import com.calvinia.ott_android.api.models.request.APIGoogleSignRequest;
import com.calvinia.ott_android.api.models.request.APIOtpRequest;
import com.calvinia.ott_android.api.models.response.APIOtpResponse;
import com.calvinia.ott_android.api.models.response.APIRegisterResponse;
import com.calvinia.ott_android.api.models.response.APISignCookieResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.contractor.NumberRegisterPresenterContractor;
import com.calvinia.ott_android.contractor.SignCookiePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Profile;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.NumberRegisterPresenter;
import com.calvinia.ott_android.presenter.SignCookiePresenter;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.Collections;
import java.util.regex.Pattern;

/**
 * Acts as the view for two presenter contracts, so every network result comes back through one of
 * the display callbacks below rather than as a return value.
 */
public class LoginActivity extends AppCompatActivity implements NumberRegisterPresenterContractor.View, SignCookiePresenterContractor.View {

    /**
     * Single input that holds either an email or a mobile number; the callbacks read it again to
     * get the email form of the username.
     */
    public EditText userNameText;
    /**
     * Request code that onActivityResult uses to tell a Google sign-in result apart from results
     * it forwards to the Facebook callback manager.
     */
    public static final int RC_SIGN_IN = 0;
    public GoogleSignInClient mGoogleSignInClient;
    /**
     * Names of the two preference files and the keys written to them; the keys used here are
     * filled by saveDataToLocalDB.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String MyAccessToken = "MyAccessToken";
    public static final String MyFirebaseToken = "MyFirebaseToken";
    public static final String MyRefreshToken = "MyRefreshToken";
    public static final String MyPREFERENCES_PAYMENT = "MyPrefsForPayment";
    public static final String MyUserName = "MyUserName";
    public static final String MyUserId = "MyUserId";
    public static final String IsPremiumUser = "isPremiumUser";
    public static final String GracePeriodOn = "gracePeriodOn";
    public static final String MySubscribeState = "MySubscribeState";
    public static final String PreviousPackageName = "previousPackageName";
    public static final String PackageName = "packageName";
    public static final String NextBillingDate = "nextBillingDate";
    public static final String Downgraded = "downgraded";
    public static final String MyUserRole = "myUserRole";
    public static final String LoginType = "LoginType";
    public static final String isLogged = "isLogged";
    public static final String currentProfileId = "currentProfileId";
    public static final String currentProfileName = "currentProfileName";
    public static final String currentProfileAge = "currentProfileAge";
    public static final String currentProfileGender = "currentProfileGender";
    public static final String MyDrmString = "MyDrmString";

    /**
     * Mobile number normalized to start with 94, set only by the register button in mobile mode;
     * it stays null until then and is the username sent for OTP, help and the next screens.
     */
    public String finalMobileNumber;
    public TextInputLayout userNameLayout;
    public ProgressDialog progressDialog;
    public TextView errorMsg;
    public FirebaseAuth mAuth;
    public static final String TAG = LoginActivity.class.getName();
    /**
     * Starts true; the text watcher sets it only when the input validates, and emailBtn flips it,
     * so it can keep an older value while the current text is invalid.
     */
    public boolean isMobile = true;
    public CountryCodePicker ccp;

    public CallbackManager callbackManager;
    public LinearLayout phoneNumLayout, emailLayout;
    public Button register_btn;
    /**
     * Handles username validation, OTP requests and Google and Facebook authentication; it replies
     * through displayUsername, displayData(APIOtpResponse), displayGoogleData and
     * displayFacebookData.
     */
    public NumberRegisterPresenterContractor.Presenter presenter;
    /**
     * Created only after login data has been saved, so it is null until a Google or Facebook
     * sign-in succeeds.
     */
    public SignCookiePresenterContractor.Presenter signCookiePresenter;


    /**
     * Binds the views, creates the presenter and the Firebase auth instance, and wires input
     * validation and the four sign-in entry points: typed username, Google, Facebook and help.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_registation);

        register_btn = findViewById(R.id.register_no);
        ccp = findViewById(R.id.cpp_no);
        ImageView googleSignBtn = findViewById(R.id.googleSignBtn);
        ImageView facebookSignBtn = findViewById(R.id.facebookSignBtn);
        ImageView emailBtn = findViewById(R.id.emailBtn);
        phoneNumLayout = findViewById(R.id.lay_no);
        emailLayout = findViewById(R.id.lay_email);
        userNameText = findViewById(R.id.userNameText);
        userNameLayout = findViewById(R.id.userNameLayout);
        errorMsg = findViewById(R.id.errorMsg);
        TextView needHelpTxt = findViewById(R.id.needHelpTxt);

        presenter = new NumberRegisterPresenter(this);

        mAuth = FirebaseAuth.getInstance();

        // Stays disabled until the text watcher sees a valid email or mobile number.
        register_btn.setEnabled(false);
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setTitle("One moment please ....");
        userNameText.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the focused field at once, without waiting for a tap.
        inputMethodManager.showSoftInput(userNameText, InputMethodManager.SHOW_IMPLICIT);

        userNameText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Re-checks the whole text on every change. Empty text resets the form; digits only
            // means a mobile number; anything else, including a leading plus sign, is checked as
            // an email. The button is disabled first and re-enabled only on a full match, so
            // "077123" reads as an invalid mobile until the tenth digit.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    userNameLayout.setHint("Email or Mobile number");
                    errorMsg.setText("");
                    register_btn.setEnabled(false);
                }else if (s.toString().matches("[0-9]+")) {
                    register_btn.setEnabled(false);
                    userNameLayout.setHint("Mobile");
                    errorMsg.setText("Invalid mobile number");
                    // Only here does the mobile branch set isMobile, which makes the register
                    // button and later callbacks treat the input as a phone number.
                    if (isValidMobile(s.toString())) {
                        register_btn.setEnabled(true);
                        errorMsg.setText("");
                        isMobile = true;

                    }
                } else {
                        userNameLayout.setHint("Email");
                        register_btn.setEnabled(false);
                        errorMsg.setText("Invalid email");
                        // A valid email is the only case that sets isMobile to false from typing.
                        if(isValidMail(s.toString())) {
                            register_btn.setEnabled(true);
                            errorMsg.setText("");
                            isMobile = false;
                        }
                }

            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Asks for an ID token for the server client id, so the account returned in
        // onActivityResult carries a token to forward to the backend.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        callbackManager = CallbackManager.Factory.create();
        // Registered once here; Facebook results reach it only after onActivityResult passes them
        // to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                if (loginResult != null) {
                    // Only the token string is sent, and the backend reply arrives in
                    // displayFacebookData.
                    presenter.authenticateMobileFacebookUser(new APIFacebookRequest(loginResult.getAccessToken().getToken()));
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(LoginActivity.this, "Cancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(@NonNull FacebookException exception) {
                Toast.makeText(LoginActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });


        ccp.setOnCountryChangeListener(() -> Toast.makeText(LoginActivity.this, "Selected country is " + ccp.getSelectedCountryName(), Toast.LENGTH_SHORT).show());

        // The progress dialog is shown before the chooser opens; onPause dismisses it again while
        // the chooser is in front.
        googleSignBtn.setOnClickListener(v -> {
            progressDialog.show();
            // Signing out first clears the cached account, so the chooser appears each time
            // instead of reusing the last Google account.
            mGoogleSignInClient.signOut();
            startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);

        });

        // Passes the same username and userType pair that the OTP and password screens receive, so
        // in mobile mode it sends finalMobileNumber and not the raw text.
        needHelpTxt.setOnClickListener(v -> {
            Intent i = new Intent(LoginActivity.this, HelpCenterActivity.class);

            if (isMobile) {
                i.putExtra("username", finalMobileNumber);
                i.putExtra("userType", "MOBILE");
            } else {
                i.putExtra("username", userNameText.getText().toString());
                i.putExtra("userType", "EMAIL");
            }
            startActivity(i);
        });


        facebookSignBtn.setOnClickListener(v -> {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            // An unexpired current token is reused without a login dialog; otherwise LoginManager
            // starts a login whose result returns through onActivityResult to the registered
            // callback.
            if (accessToken != null && !accessToken.isExpired()) {
                presenter.authenticateMobileFacebookUser(new APIFacebookRequest(accessToken.getToken()));
                Log.d(TAG, "Using existing Facebook access token");
            } else {
                LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("public_profile"));
            }
        });


        // Turns the typed number into a form starting with 94 before validation, shows a
        // non-cancelable dialog, and calls validateUsername, whose reply arrives in
        // displayUsername.
        register_btn.setOnClickListener(v -> {
            String username = userNameText.getText().toString();

            if (isMobile) {
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(getApplicationContext(), "Please enter the mobile number!", Toast.LENGTH_SHORT).show();

                } else if (username.length() == 10 && username.startsWith("0")) {
                    progressDialog.setMessage("Please wait");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    String mobileNumber = username.substring(1, 10);
                    finalMobileNumber = "94" + mobileNumber;

                    presenter.validateUsername("94" + mobileNumber);

                } else if (username.length() == 11) {
                    progressDialog.setMessage("Please wait");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    finalMobileNumber = username;
                    presenter.validateUsername(username);

                } else if (!username.startsWith("7")) {
                    Toast.makeText(LoginActivity.this, "Please enter a valid phone number", Toast.LENGTH_SHORT).show();

                } else if (username.startsWith("7")) {
                    progressDialog.setMessage("Please wait");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    finalMobileNumber = "94" + username;
                    presenter.validateUsername("94" + username);

                }

            } else {

                // Checked again with Patterns.EMAIL_ADDRESS, a different pattern from isValidMail,
                // so an email must pass both before it is sent.
                String email = userNameText.getText().toString();

                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(getApplicationContext(), "Please enter the email address!", Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(getApplicationContext(), "Please enter a valid email address!", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.setMessage("Please wait");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    presenter.validateUsername(email);
                }
            }


        });

        // Flips the mode and swaps which layouts are visible; it does not clear the text or re-run
        // the text watcher.
        emailBtn.setOnClickListener(v -> {
            isMobile = !isMobile;

            ccp.setVisibility(isMobile ? View.VISIBLE : View.GONE);

            phoneNumLayout.setVisibility(isMobile ? View.VISIBLE : View.GONE);

            emailLayout.setVisibility(!isMobile ? View.VISIBLE : View.GONE);
        });

    }

    /**
     * Closes the dialog whenever another activity, such as the Google chooser or the next screen,
     * comes to the front; the next action that needs it shows it again.
     */
    @Override
    public void onPause() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onPause();
    }

    private boolean isValidMail(String email) {
        String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return Pattern.compile(EMAIL_STRING).matcher(email).matches();
    }

    /**
     * Accepts an optional prefix of 0, 94, +94 or 0094. After it comes either a listed two-digit
     * area code with one of the listed digits, or 7, one listed digit and any digit, and then six
     * digits. That makes nine digits after the prefix: "0771234567" matches as 0, 7, 7, 1 and then
     * "234567".
     */
    private boolean isValidMobile(String phone) {
        String MOBILE_STRING = "^(?:0|94|\\+94|0094)?(?:(11|21|23|24|25|26|27|31|32|33|34|35|36|37|38|41|45|47|51|52|54|55|57|63|65|66|67|81|91)(0|2|3|4|5|7|9)|7(0|1|2|4|5|6|7|8|9)\\d)\\d{6}$";
        return Pattern.compile(MOBILE_STRING).matcher(phone).matches();
    }

    /**
     * Google results are picked out by RC_SIGN_IN; every other request code goes to the Facebook
     * callback manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the sign-in failed or was cancelled; the
                // catch below only prints the stack trace.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                // The ID token is sent with the device type ANDROID, and the backend reply arrives
                // in displayGoogleData.
                presenter.authenticateMobileGoogleUser(new APIGoogleSignRequest(account.getIdToken(), "ANDROID"));

            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                e.printStackTrace();
            }
        } else
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * OTP reply to presenter.getOtp. Only the success path acts: it opens the verification screen
     * with the same username pair and finishes so the login screen leaves the back stack.
     */
    @Override
    public void displayData(APIOtpResponse resultList, String error) {

        if (error == null) {
            Intent i = new Intent(this, VerificationOtpActivity.class);

            if (isMobile) {
                i.putExtra("username", finalMobileNumber);
                i.putExtra("userType", "MOBILE");

            } else {
                i.putExtra("username", userNameText.getText().toString());
                i.putExtra("userType", "EMAIL");
            }

            startActivity(i);
            overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
            finish();

        }
    }

    /**
     * Reply to the Facebook token; success shares the save and sign-in path with Google.
     */
    @Override
    public void displayFacebookData(APIRegisterResponse resultList, String error) {
        if (resultList != null) {
            saveDataToLocalDB(resultList);
        } else {

            Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reply to the Google ID token; success shares saveDataToLocalDB with the Facebook path.
     */
    @Override
    public void displayGoogleData(APIRegisterResponse resultList, String error) {
        if (resultList != null) {
            saveDataToLocalDB(resultList);

        } else {

            Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Reply to validateUsername. A known user is routed by login type and account status; an error
     * for an unknown or unverified user turns into an OTP request.
     */
    @Override
    public void displayUsername(APIVerifyOtpResponse resultList, String error) {
        if (resultList != null) {

            // An account registered through Google opens the Google sign-in here without the
            // earlier signOut, and the result comes back through onActivityResult.
            if ("GOOGLE".equals(resultList.loginType)) {
                progressDialog.show();
                startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);

            } else if ("APPLE".equals(resultList.loginType)) {
                progressDialog.dismiss();
                Toast.makeText(this, "Sorry, you already have an APPLE login for this email. please use an apple device to log in to this account.", Toast.LENGTH_SHORT).show();

            } else {
                Intent i;
                // A PROFILE status opens the name screen; the username goes under the email key
                // when it contains "@" and under the mobile key otherwise.
                if ("PROFILE".equals(resultList.userAccountStatus)) {
                    i = new Intent(LoginActivity.this, NameSubmissionActivity.class);
                    i.putExtra("user.id", resultList.userId);

                    if (resultList.username.contains("@")) {
                        i.putExtra("email", resultList.username);
                    } else {
                        i.putExtra("mobile.no", resultList.username);
                    }
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                } else {

                    // Every other status asks for a password, passing the same username pair used
                    // elsewhere.
                    i = new Intent(LoginActivity.this, EnterPasswordActivity.class);
                    if (isMobile) {
                        i.putExtra("username", finalMobileNumber);
                        i.putExtra("userType", "MOBILE");
                    } else {
                        i.putExtra("username", userNameText.getText().toString());
                        i.putExtra("userType", "EMAIL");
                    }
                }
                startActivity(i);
                overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
                finish();
            }


        } else {

            // The error text is matched by substring: these two messages mean the user must verify
            // by OTP, while any other error is shown as a toast.
            if (error.contains("no user found with username") || error.contains("OTP verification is PENDING")) {
                progressDialog.dismiss();
                APIOtpRequest request;

                if (isMobile) {
                    request = new APIOtpRequest("mobile");
                    request.setMobile(finalMobileNumber);

                } else {
                    request = new APIOtpRequest("email");
                    request.setEmail(userNameText.getText().toString());
                }

                // The OTP request carries either the normalized mobile number or the typed email,
                // chosen by isMobile, and the reply comes back in the OTP displayData overload.
                request.setDeviceType("ANDROID");
                presenter.getOtp(request);
            } else {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Writes the backend login reply into the two preference files, each value through its own
     * edit and apply, then continues to the database and the Firebase steps.
     */
    private void saveDataToLocalDB(APIRegisterResponse resultList) {
        getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putString(MyAccessToken, resultList.accessToken).apply();
        getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putString(MyFirebaseToken, resultList.firebaseToken).apply();
        getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putString(MyRefreshToken, resultList.refreshToken).apply();
        getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putString(MyUserName, resultList.name).apply();
        // putLong takes a primitive long, so a null userId would throw on unboxing; the same guard
        // protects profileId below.
        if (resultList.userId != null) {
            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putLong(MyUserId, resultList.userId).apply();
        }
        getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putString(MyUserRole, resultList.role).apply();
        getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putString(LoginType, resultList.login_type).apply();
        getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(isLogged, true).apply();
        if (resultList.profileId != null) {
            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putLong(currentProfileId, resultList.profileId).apply();
        }
        getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putString(currentProfileName, resultList.name).apply();
        getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(MySubscribeState, resultList.isSubscribed).apply();

        // Joins the user's fields into the CustomData part of the DRM license string. String
        // fields are quoted and the rest are added as they are, so a null field appears as the
        // text null.
        String drmString = "https://widevine-dash.ezdrm.com/widevine-php/widevine-foreignkey.php?pX=YOUR_EZDRM_PX" + "&CustomData=\"user_id\":" + resultList.userId + ",\"name\":\"" + resultList.name +
                "\",\"country\":" + resultList.country + ",\"access_token\":\"" + resultList.accessToken +"\",\"profile_id\":" + resultList.profileId + ",\"package_id\":" +
                resultList.packageId+ ",\"package_name\":" + "\"" +resultList.packageName+ "\"" + ",\"is_subscribed\":" + resultList.isSubscribed+ ",\"mobile_number\":"+ "\"" +resultList.mobileNumber
                + "\"" + ",\"email\":" + resultList.email+ ",\"new_user\":" +resultList.isNewUser+",\"grace_period_on\":" +resultList.gracePeriodOn+",\"is_premium_user\":" +resultList.isPremiumUser+",";

        getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putString(MyDrmString, drmString).apply();

        // Subscription details go to the separate payment preference file rather than the main
        // one.
        getSharedPreferences(MyPREFERENCES_PAYMENT, Context.MODE_PRIVATE).edit().putString(PackageName, resultList.packageName).apply();
        getSharedPreferences(MyPREFERENCES_PAYMENT, Context.MODE_PRIVATE).edit().putString(NextBillingDate, resultList.nextBillingDate).apply();
        getSharedPreferences(MyPREFERENCES_PAYMENT, Context.MODE_PRIVATE).edit().putString("userAccountStatus", resultList.userAccountStatus).apply();
        getSharedPreferences(MyPREFERENCES_PAYMENT, Context.MODE_PRIVATE).edit().putString(currentProfileName, resultList.name).apply();

        // Both premium flags are written only when non-null, because putBoolean needs a primitive
        // boolean.
        if (resultList.isAnnualPremiumUser != null) {
            getSharedPreferences(MyPREFERENCES_PAYMENT, Context.MODE_PRIVATE).edit().putBoolean("isAnnualPremiumUser", resultList.isAnnualPremiumUser).apply();
        }
        if (resultList.isPremiumUser != null) {
            getSharedPreferences(MyPREFERENCES_PAYMENT, Context.MODE_PRIVATE).edit().putBoolean(IsPremiumUser, resultList.isPremiumUser).apply();
        }

        // Only when all six of these fields are non-null does the method go on to the database,
        // the cookie request and the Firebase sign-in.
        if (resultList.accessToken != null && resultList.country != null && resultList.packageId != null &&
                resultList.packageName != null && resultList.profileId != null && resultList.userId != null) {
            // The database inserts run on the shared executor, off the main thread.
            CommonExecutor.getInstance().getExecutor().execute(() -> {
                try {
                    User user = new User();
                    user.userId = resultList.userId;
                    user.token = resultList.accessToken;
                    user.packageName = resultList.packageName;
                    user.name = resultList.name;
                    user.email = resultList.email;
                    user.mobile = resultList.mobileNumber;


                    DBManager.getInstance().getMainDB().getUserDao().insertAllSync(user);

                    Profile profile = new Profile();
                    profile.profileId = resultList.profileId;

                    DBManager.getInstance().getMainDB().getProfileDao().insertAllSync(profile);
                    // Static flag set on the home activity before any navigation happens.
                    MainHomeActivity.showAccount = true;
                    // Switches back to the main thread before creating the presenter and starting
                    // the Firebase sign-in, whose listener shows toasts and starts activities.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        signCookiePresenter = new SignCookiePresenter(LoginActivity.this);
                        signCookiePresenter.getSignCookie(resultList.accessToken);
                        loggedToFirebase(resultList.firebaseToken, resultList);
                    });

                } catch (Exception e) {
                    // Any failure in either insert is reported on the main thread, and neither the
                    // cookie request nor the Firebase sign-in runs.
                    e.printStackTrace();
                    new Handler(getMainLooper()).post(() -> Toast.makeText(LoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show());
                }
            });
        }
    }


    /**
     * Signs in to Firebase with the backend's custom token, then picks the next activity from the
     * reply. New users always get the name screen; existing users are routed by account status.
     */
    private void loggedToFirebase(String firebaseToken, APIRegisterResponse resultList) {

        // Passing the activity ties the listener to its lifecycle, so the Tasks API removes it
        // when the activity stops.
        mAuth.signInWithCustomToken(firebaseToken).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                // Sign in success, update UI with the signed-in user's information
                progressDialog.dismiss();
                Intent i = null;
                if (resultList.isNewUser) {
                    i = new Intent(this, NameSubmissionActivity.class);
                    i.putExtra("user.id", resultList.userId);

                    // The email extra is added only when the stored name looks like an email
                    // address.
                    if (resultList.name.contains("@")) {
                        i.putExtra("email", resultList.name);
                    }
                    i.putExtra("registration", true);
                } else {
                    // A null status becomes an empty string because switching on a null String
                    // throws; any status other than PROFILE or COMPLETED leaves i null.
                    switch (resultList.userAccountStatus != null ? resultList.userAccountStatus : "") {

                        case "PROFILE":
                            i = new Intent(this, NameSubmissionActivity.class);
                            i.putExtra("user.id", resultList.userId);

                            if (resultList.name.contains("@")) {
                                i.putExtra("email", resultList.name);
                            }
                            break;

                        case "COMPLETED":

                            i = new Intent(LoginActivity.this, Splash_screenActivity.class);
                            i.putExtra("profileId", resultList.packageId);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            break;
                    }
                }

                // Covers an unlisted account status: the user stays on this screen with a message.
                if (i == null) {
                    Toast.makeText(LoginActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Every route gets the display name, and finish removes this screen from the back
                // stack.
                i.putExtra("userName", resultList.name);
                startActivity(i);
                overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
                finish();

            } else {
                Toast.makeText(LoginActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reply to the signed-cookie request started in saveDataToLocalDB; the three cookie values are
     * stored only on success, and the error is ignored.
     */
    @Override
    public void displayData(APISignCookieResponse resultList, String error) {

        if (resultList != null) {
            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putString("cloudFrontKeyPairId", resultList.cloudFrontKeyPairId).apply();
            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putString("cloudFrontPolicy", resultList.cloudFrontPolicy).apply();
            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().putString("cloudFrontSignature", resultList.cloudFrontSignature).apply();
        }
    }

}
