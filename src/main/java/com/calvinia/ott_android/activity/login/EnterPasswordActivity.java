/*
 * Signs a user in with the password typed for a username passed in the launching intent, or
 * forwards to the password-reset screen. The sign-in button hands the user type, password and
 * username to SignInPresenter. displayData stores the returned session in shared preferences and
 * the local database on a background executor. Then, on the main thread, it requests CloudFront
 * cookies, signs in to Firebase and fetches the signed-in profile's details. The Firebase result
 * closes this screen, opening the splash screen only when the account status is "COMPLETED", while
 * profile details and cookies reach preferences through their own callbacks, independently of that
 * navigation.
 */
package com.calvinia.ott_android.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Splash_screenActivity;
import com.calvinia.ott_android.api.models.request.APISignInRequest;
import com.calvinia.ott_android.api.models.response.APIProfileResponse;
import com.calvinia.ott_android.api.models.response.APIRegisterResponse;
import com.calvinia.ott_android.api.models.response.APISignCookieResponse;
import com.calvinia.ott_android.contractor.FindProfileByIdPresenterContractor;
import com.calvinia.ott_android.contractor.SignCookiePresenterContractor;
import com.calvinia.ott_android.contractor.SignInPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Profile;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.FindProfileByIdPresenter;
import com.calvinia.ott_android.presenter.SignCookiePresenter;
import com.calvinia.ott_android.presenter.SignInPresenter;
import com.calvinia.ott_android.util.CommonExecutor;

/**
 * Implements the sign-in, cookie and profile-by-id view contracts, so each network result for this
 * screen returns to one of its callbacks.
 */
public class EnterPasswordActivity extends AppCompatActivity implements SignInPresenterContractor.View, SignCookiePresenterContractor.View, FindProfileByIdPresenterContractor.View {

    /**
     * pwErrorTv shows both the empty-password message and the server's sign-in error text.
     */
    public TextView userNameTxt, pwErrorTv, forgotBtn, resetBtn;
    public EditText passwordTxt;
    public Button signInBtn;

    /**
     * Preference file name and key names; shared keys match CompletePasswordResetActivity's
     * values, and this class adds country, login type, subscription state and account status keys.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String isLogged = "isLogged";
    public static final String MyAccessToken = "MyAccessToken";
    public static final String MyFirebaseToken = "MyFirebaseToken";
    public static final String MyRefreshToken = "MyRefreshToken";
    public static final String MyUserName = "MyUserName";
    public static final String MyUserId = "MyUserId";
    public static final String MyCountry = "MyCountry";
    public static final String MyUserRole = "myUserRole";
    public static final String GracePeriodOn = "gracePeriodOn";
    public static final String PackageName = "packageName";
    public static final String IsPremiumUser = "isPremiumUser";
    public static final String IsAnnualPremiumUser = "isAnnualPremiumUser";
    public static final String NextBillingDate = "nextBillingDate";
    public static final String LoginType = "LoginType";
    public static final String MySubscribeState = "MySubscribeState";
    public static final String UserAccountStatus = "userAccountStatus";

    /**
     * presenter and presenterProfileDetails are built in onCreate; signCookiePresenter is built
     * only after a sign-in response has been stored.
     */
    public SignInPresenterContractor.Presenter presenter;
    public FindProfileByIdPresenterContractor.Presenter presenterProfileDetails;
    public SignCookiePresenterContractor.Presenter signCookiePresenter;
    public ProgressDialog progressDialog;

    public FirebaseAuth mAuth;
    /**
     * Profile id from the latest sign-in response, assigned on the executor thread before the
     * main-thread post that passes it to findProfileById.
     */
    public Long profileId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_password);
        presenter = new SignInPresenter(this);
        presenterProfileDetails = new FindProfileByIdPresenter(this);
        progressDialog = new ProgressDialog(this);
        //get firebase auth instance
        mAuth = FirebaseAuth.getInstance();
        // Views must be bound before setControllers, which sets their text and click listeners.
        initializeViews();
        setControllers();

    }

    private void initializeViews() {
        userNameTxt = findViewById(R.id.userNameTxt);
        passwordTxt = findViewById(R.id.passwordTxt);
        pwErrorTv = findViewById(R.id.pwErrorTv);
        forgotBtn = findViewById(R.id.forgotBtn);
        signInBtn = findViewById(R.id.signInBtn);
        // Focuses the password field and asks for the soft keyboard so typing can start at once;
        // SHOW_IMPLICIT marks this as an implicit request, not one forced by the user.
        passwordTxt.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(passwordTxt, InputMethodManager.SHOW_IMPLICIT);
    }

    private void setControllers() {
        // String concatenation turns a missing "username" extra into the text "User Name: null".
        String userTex = "User Name: " + getIntent().getStringExtra("username");
        userNameTxt.setText(userTex);
        signInBtn.setOnClickListener(v -> {
            // Extras are read at click time; only the password is validated, and the username and
            // user type are passed on as received.
            String userName = getIntent().getStringExtra("username");
            String userType = getIntent().getStringExtra("userType");
            String password = passwordTxt.getText().toString();
            // An empty password shows the inline error and sends no request.
            if (password.isEmpty()) {
                pwErrorTv.setVisibility(View.VISIBLE);
                pwErrorTv.setText("Please enter a password !");
            } else {

                SignInUser(userType, userName, password);
                // The error line is hidden once the request starts; a failed sign-in shows it
                // again in displayData.
                pwErrorTv.setVisibility(View.GONE);
            }
        });

        // Forwards the username and user type under the same extra keys this screen reads, then
        // finishes so Back from the reset screen does not return here.
        forgotBtn.setOnClickListener(v -> {
            Intent intent1 = new Intent(this, PasswordResetActivity.class);
            intent1.putExtra("username", getIntent().getStringExtra("username"));
            intent1.putExtra("userType", getIntent().getStringExtra("userType"));
            startActivity(intent1);
            //sliding animation
            overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
            finish();
        });
    }

    /**
     * Shows the non-cancelable dialog before the request so it covers the chain up to the Firebase
     * result; APISignInRequest takes user type, password, then username.
     */
    private void SignInUser(String userType, String userName, String password) {
        progressDialog.setMessage("Submitting details");
        progressDialog.setCancelable(false);
        progressDialog.show();
        presenter.signIn(new APISignInRequest(userType, password, userName));
    }

    // sign in
    @Override
    public void displayData(APIRegisterResponse response, String errorMessage) {
        if (response != null) {
            CommonExecutor.getInstance().getExecutor().execute(() -> {
                try {
                    profileId = response.profileId;
                    SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    // Each key is written through its own editor and apply(), queued one by one;
                    // unlike CompletePasswordResetActivity, this path also records login type,
                    // country and account status.
                    settings.edit().putString(MyAccessToken, response.accessToken).apply();
                    settings.edit().putString(MyFirebaseToken, response.firebaseToken).apply();
                    settings.edit().putString(MyRefreshToken, response.refreshToken).apply();
                    settings.edit().putString(MyUserName, response.name).apply();
                    settings.edit().putLong(MyUserId, response.userId).apply();
                    settings.edit().putString(MyUserRole, response.role).apply();
                    settings.edit().putString(LoginType, response.login_type).apply();
                    // Country is stored as an int here, and the same value is concatenated into
                    // the DRM string below.
                    settings.edit().putInt(MyCountry, response.country).apply();
                    settings.edit().putBoolean(isLogged, true).apply();
                    settings.edit().putBoolean(GracePeriodOn, response.gracePeriodOn).apply();
                    settings.edit().putBoolean(IsPremiumUser, response.isPremiumUser).apply();
                    settings.edit().putString(NextBillingDate, response.nextBillingDate).apply();
                    settings.edit().putString(UserAccountStatus, response.userAccountStatus).apply();
                    // The sign-in profile becomes the current profile, named after the account.
                    settings.edit().putLong("currentProfileId", response.profileId).apply();
                    settings.edit().putString("currentProfileName", response.name).apply();
                    settings.edit().putBoolean(MySubscribeState, response.isSubscribed).apply();

                    // Assembles the DRM license request string from the response fields as a
                    // CustomData query value and stores it under "MyDrmString".
                    String drmString = "https://widevine-dash.ezdrm.com/widevine-php/widevine-foreignkey.php?pX=YOUR_EZDRM_PX&CustomData=" +
                            "\"user_id\":" + response.userId + ",\"name\":\"" +
                            response.name + "\",\"country\":" + response.country +
                            ",\"access_token\":\"" + response.accessToken + "\",\"profile_id\":" +
                            response.profileId + ",\"package_id\":" + response.packageId +
                            ",\"package_name\":\"" + response.packageName + "\",\"is_subscribed\":" +
                            response.isSubscribed + ",\"mobile_number\":\"" + response.mobileNumber +
                            "\",\"email\":" + response.email + ",\"new_user\":" + response.isNewUser +
                            ",\"grace_period_on\":" + response.gracePeriodOn +
                            ",\"is_premium_user\":" + response.isPremiumUser + ",";
                    settings.edit().putString("MyDrmString", drmString).apply();

                    // Here the payment preference file also receives grace period and account
                    // status, which CompletePasswordResetActivity does not write there.
                    SharedPreferences settings2 = getSharedPreferences("MyPrefsForPayment", Context.MODE_PRIVATE);
                    settings2.edit().putBoolean(GracePeriodOn, response.gracePeriodOn).apply();
                    settings2.edit().putString(PackageName, response.packageName).apply();
                    settings2.edit().putString(NextBillingDate, response.nextBillingDate).apply();
                    settings2.edit().putString(UserAccountStatus, response.userAccountStatus).apply();
                    // Premium flags are written only when present, leaving any earlier stored
                    // value when the server omits them.
                    if (response.isAnnualPremiumUser != null)
                        settings2.edit().putBoolean(IsAnnualPremiumUser, response.isAnnualPremiumUser).apply();
                    if (response.isPremiumUser != null)
                        settings2.edit().putBoolean(IsPremiumUser, response.isPremiumUser).apply();

                    //save user details in the local DB
                    User user = new User();
                    user.userId = response.userId;
                    user.token = response.accessToken;
                    user.packageName = response.packageName;
                    user.name = response.name;
                    user.email = response.email;
                    user.mobile = response.mobileNumber;
                    DBManager.getInstance().getMainDB().getUserDao().insertAllSync(user);
                    Profile profile = new Profile();
                    profile.profileId = response.profileId;
                    // Only the profile id is set on the stored Profile row.
                    DBManager.getInstance().getMainDB().getProfileDao().insertAllSync(profile);
                    //update the current instance of the HomeActivity to show Logged In state
                    MainHomeActivity.showAccount = true;
                    //get AWS Cookies, for AWS CF video streaming components.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // All three requests start together on the main thread and complete
                        // through separate callbacks; only the Firebase result controls
                        // navigation, so the screen may finish before cookies or profile details
                        // are stored.
                        signCookiePresenter = new SignCookiePresenter(EnterPasswordActivity.this);
                        signCookiePresenter.getSignCookie(response.accessToken);
                        loggedToFirebase(response.firebaseToken, response.userAccountStatus);
                        presenterProfileDetails.findProfileById(profileId);
                    });
                } catch (Exception e) {
                    // A storage failure hides the dialog but shows no error and starts none of the
                    // follow-up requests.
                    e.printStackTrace();
                    new Handler(getMainLooper()).post(() -> {
                        //Hide progress bar while update user details and an exception occurred.
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    });
                }
            });
        } else {
            //Hide progress bar and show the error message
            if (progressDialog != null && progressDialog.isShowing()) {
                // The server's error text is shown only while the dialog is still visible; if the
                // dialog is already gone, this branch does nothing.
                pwErrorTv.setVisibility(View.VISIBLE);
                pwErrorTv.setText(errorMessage);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Only hides the dialog on a request failure, leaving the screen open for another attempt.
     */
    @Override
    public void onError(Exception e) {
        //Hide progress bar when an exception occurred.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The completion listener is bound to this activity, so Firebase removes it if the activity
     * stops first.
     */
    private void loggedToFirebase(String firebaseToken, String userAccountStatus) {
        //authenticate user
        mAuth.signInWithCustomToken(firebaseToken)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        //Hide progress bar
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        // Calling equals on the constant makes a null status count as not
                        // completed. For "COMPLETED" the splash screen opens with the extra
                        // login=true; any other status skips it.
                        if ("COMPLETED".equals(userAccountStatus)) {
                            Intent intent = new Intent(EnterPasswordActivity.this, Splash_screenActivity.class);
                            intent.putExtra("login", true);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_in_bottom);
                        }
                        // finish() runs whatever the status, so an account that is not completed
                        // simply closes this screen.
                        finish();
                    } else {
                        //Hide progress bar
                        progressDialog.dismiss();
                        // On Firebase failure the screen stays open, so the user can sign in
                        // again.
                        Toast.makeText(EnterPasswordActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // Sign Cookies
    @Override
    public void displayData(APISignCookieResponse response, String errorMessage) {
        // A null cookie response is ignored; otherwise the three CloudFront values are stored
        // under fixed keys in "MyPrefs", each through its own editor.
        if (response != null) {
            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
                    .edit().putString("cloudFrontKeyPairId", response.cloudFrontKeyPairId).apply();

            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
                    .edit().putString("cloudFrontPolicy", response.cloudFrontPolicy).apply();

            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
                    .edit().putString("cloudFrontSignature", response.cloudFrontSignature).apply();
        }
    }

    @Override
    public void displayProfileDataById(APIProfileResponse response) {
        if (response != null) {
            // Runs on the background executor; unlike the sign-in writes, the three values share
            // one editor and a single apply().
            CommonExecutor.getInstance().getExecutor().execute(() -> {
                try {
                    SharedPreferences.Editor settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
                    // Age, gender and maturity rating of the signed-in profile are kept under the
                    // current-profile keys.
                    settings.putInt("currentProfileAge", response.age);
                    settings.putString("currentProfileGender", response.genderType);
                    settings.putString("currentMaturity", response.maturityRating);
                    settings.apply();
                } catch (Exception e) {
                    // The dialog is hidden here only if still showing, which depends on whether
                    // the Firebase result has already arrived.
                    e.printStackTrace();
                    new Handler(getMainLooper()).post(() -> {
                        //Hide progress bar when an exception occurred.
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    });
                }
            });
        }
    }

    /**
     * A failed profile lookup only hides the dialog; the Firebase path still decides navigation.
     */
    @Override
    public void onErrorProfileDataById(Exception e) {
        //Hide progress bar when an exception occurred.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
