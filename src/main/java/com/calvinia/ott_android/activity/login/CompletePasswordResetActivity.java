/*
 * Completes a password reset and then signs the user straight in with the new password. The button
 * handler validates the two password fields and sends the new password, with the username and
 * verification code from the launching intent. displayCompleteReset then issues a sign-in, and
 * displayData stores the returned session in shared preferences and the local database on a
 * background executor. Back on the main thread it requests CloudFront cookies and signs in to
 * Firebase; a successful Firebase sign-in loads all profiles, and that result stores the first
 * avatar and opens MainHomeActivity. The progress dialog stays up across the chain until
 * navigation, or until a null response, a storage exception or a failed Firebase sign-in dismisses
 * it.
 */
package com.calvinia.ott_android.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.api.models.request.APIPasswordResetRequest;
import com.calvinia.ott_android.api.models.request.APISignInRequest;
import com.calvinia.ott_android.api.models.response.APIFindAllResponse;
import com.calvinia.ott_android.api.models.response.APIOtpResponse;
import com.calvinia.ott_android.api.models.response.APIRegisterResponse;
import com.calvinia.ott_android.api.models.response.APISignCookieResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyResetPwOtpResponse;
import com.calvinia.ott_android.contractor.FindAllProfilesPresenterContractor;
import com.calvinia.ott_android.contractor.PasswordResetPresenterContractor;
import com.calvinia.ott_android.contractor.SignCookiePresenterContractor;
import com.calvinia.ott_android.contractor.SignInPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Profile;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.FindAllProfilesPresenter;
import com.calvinia.ott_android.presenter.PasswordResetPresenter;
import com.calvinia.ott_android.presenter.SignCookiePresenter;
import com.calvinia.ott_android.presenter.SignInPresenter;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.List;
import java.util.Objects;

/**
 * Implements four presenter view contracts so one activity receives the reset, sign-in,
 * profile-list and cookie callbacks; the profile-list presenter is created only after Firebase
 * sign-in succeeds.
 */
public class CompletePasswordResetActivity extends AppCompatActivity implements PasswordResetPresenterContractor.View, SignInPresenterContractor.View, FindAllProfilesPresenterContractor.View, SignCookiePresenterContractor.View {

    /**
     * Read on each button press; the confirmPassword text is also kept in newPw.
     */
    public EditText password, confirmPassword;

    /**
     * Holds the confirmed new password between the reset request and displayCompleteReset, which
     * reuses it as the sign-in password; it is overwritten on every button press, even when
     * validation then fails.
     */
    public String newPw;

    /**
     * Preference file name and key names; the values that also appear in EnterPasswordActivity are
     * identical, so both sign-in paths write the same entries in the "MyPrefs" file.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String isLogged = "isLogged";
    public static final String MyAccessToken = "MyAccessToken";
    public static final String MyFirebaseToken = "MyFirebaseToken";
    public static final String MyRefreshToken = "MyRefreshToken";
    public static final String MyUserName = "MyUserName";
    public static final String MyUserId = "MyUserId";
    /**
     * Intent extra keys under which the launching screen passes the username and the verification
     * code.
     */
    public static final String USERNAME = "userName";
    public static final String verificationCode = "verifyCode";
    public static final String MyUserRole = "myUserRole";
    public static final String GracePeriodOn = "gracePeriodOn";
    public static final String PackageName = "packageName";
    public static final String IsPremiumUser = "isPremiumUser";
    public static final String NextBillingDate = "nextBillingDate";


    /**
     * presenter and newPresenter are built in onCreate; signCookiePresenter is built on the main
     * thread only after a sign-in response has been stored.
     */
    public PasswordResetPresenterContractor.Presenter presenter;
    public SignInPresenterContractor.Presenter newPresenter;
    public SignCookiePresenterContractor.Presenter signCookiePresenter;
    /**
     * Shared by the whole reset-and-sign-in chain; it is made non-cancelable, so the user cannot
     * dismiss it while requests are in flight.
     */
    public ProgressDialog progressDialog;

    public FirebaseAuth mAuth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_password_reset);
        password = findViewById(R.id.password);
        confirmPassword = findViewById(R.id.confirmPassword);
        Button signInBtn = findViewById(R.id.signInBtn);

        presenter = new PasswordResetPresenter(this);
        newPresenter = new SignInPresenter(this);
        progressDialog = new ProgressDialog(this);

        //get firebase auth instance
        mAuth = FirebaseAuth.getInstance();
        signInBtn.setOnClickListener(v -> {
            String pw = password.getText().toString();
            newPw = confirmPassword.getText().toString();
            // Checks run in order: empty fields, then length, then equality, and only the first
            // failure is reported. requireNonNull throws NullPointerException if the intent has no
            // userName extra, before any toast is shown.
            if (pw.isEmpty() || newPw.isEmpty() || Objects.requireNonNull(getIntent().getStringExtra(USERNAME)).isEmpty()) {
                Toast.makeText(CompletePasswordResetActivity.this, "Please fill all fields to continue", Toast.LENGTH_SHORT).show();
            }else if(pw.length()<6||newPw.length()<6){
                Toast.makeText(CompletePasswordResetActivity.this, "Password size min 6",Toast.LENGTH_SHORT).show();
            } else if (!pw.equals(newPw)) {
                Toast.makeText(this, "Password doest match ", Toast.LENGTH_SHORT).show();
            }else {
                progressDialog.setMessage("Submitting details");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Argument order is new password, username, verification code; the reply arrives
                // in displayCompleteReset.
                presenter.completeResetPassword(new APIPasswordResetRequest(newPw,
                        getIntent().getStringExtra(USERNAME),
                        getIntent().getStringExtra(verificationCode)));
            }
        });
    }

    /**
     * Empty, as are onError, displayResetOtp and displayVerifyReset; this screen acts only on the
     * complete-reset, sign-in, profile-list and cookie callbacks.
     */
    @Override
    public void onServerIssue() {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void displayResetOtp(APIOtpResponse response, String errorMessage) {

    }

    @Override
    public void displayVerifyReset(APIVerifyResetPwOtpResponse response, String errorMessage) {

    }

    @Override
    public void displayCompleteReset(APIVerifyOtpResponse response, String errorMessage) {
        // A non-null response means the reset succeeded; the sign-in username comes from the
        // response, the user type from the intent's "userType" extra and the password from newPw.
        if (response != null) {
            newPresenter.signIn(new APISignInRequest(getIntent().getStringExtra("userType"), newPw, response.username));
        } else {
            // A failed reset only hides the dialog; no message is shown.
            progressDialog.dismiss();
        }
    }

    //    sign in
    @Override
    public void displayData(APIRegisterResponse response, String errorMessage) {
        if (response != null) {
            // The preference writes and DAO inserts run on the shared background executor, off the
            // main thread; anything touching presenters or the dialog is posted back to the main
            // looper.
            CommonExecutor.getInstance().getExecutor().execute(() -> {
                try {
                    SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    // Each key gets its own editor and apply(), so every write is queued
                    // separately instead of in one batch.
                    settings.edit().putString(MyAccessToken, response.accessToken).apply();
                    settings.edit().putString(MyFirebaseToken, response.firebaseToken).apply();
                    settings.edit().putString(MyRefreshToken, response.refreshToken).apply();
                    settings.edit().putString(MyUserName, response.name).apply();
                    settings.edit().putLong(MyUserId, response.userId).apply();
                    settings.edit().putString(MyUserRole, response.role).apply();
                    settings.edit().putBoolean(isLogged, true).apply();
                    settings.edit().putBoolean(GracePeriodOn, response.gracePeriodOn).apply();
                    settings.edit().putString(PackageName, response.packageName).apply();
                    settings.edit().putBoolean(IsPremiumUser, response.isPremiumUser).apply();
                    settings.edit().putString(NextBillingDate, response.nextBillingDate).apply();
                    // The profile returned at sign-in becomes the current profile, and its name is
                    // set to the account name.
                    settings.edit().putLong("currentProfileId", response.profileId).apply();
                    settings.edit().putString("currentProfileName", response.name).apply();
                    settings.edit().putBoolean("MySubscribeState", response.isSubscribed).apply();

                    // Builds the DRM license request string by appending the response fields as
                    // quoted keys and values in a CustomData query parameter; it is stored under
                    // "MyDrmString".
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

                    // A separate preference file keeps package and billing details, plus the
                    // premium flags below.
                    SharedPreferences settings2 = getSharedPreferences("MyPrefsForPayment", Context.MODE_PRIVATE);
                    settings2.edit().putString(PackageName, response.packageName).apply();
                    settings2.edit().putString(NextBillingDate, response.nextBillingDate).apply();

                    // The annual and premium flags are written to this file only when present, so
                    // a missing value leaves any earlier entry untouched.
                    if (response.isAnnualPremiumUser != null)
                        settings2.edit().putBoolean("isAnnualPremiumUser", response.isAnnualPremiumUser).apply();
                    if (response.isPremiumUser != null)
                        settings2.edit().putBoolean("isPremiumUser", response.isPremiumUser).apply();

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
                        // The cookie request and the Firebase sign-in start together and finish
                        // independently; navigation depends only on the Firebase path, so nothing
                        // here waits for the cookie values to be saved.
                        signCookiePresenter = new SignCookiePresenter(CompletePasswordResetActivity.this);
                        signCookiePresenter.getSignCookie(response.accessToken);
                        loggedToFirebase(response.firebaseToken);
                    });
                } catch (Exception e) {
                    // Any exception in the storage block, including one from the DAO inserts, ends
                    // the chain: the dialog is hidden on the main thread and no cookie, Firebase
                    // or navigation step follows.
                    e.printStackTrace();
                    new Handler(getMainLooper()).post(() -> {
                        //Hide progress bar while update user details and an exception occurred.
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    });
                }
            });
        } else {
            //Hide progress bar
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    //displayUsers after login, for check validity for active profiles
    @Override
    public void displayData(List<APIFindAllResponse> responses) {
        //Hide progress bar
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        SharedPreferences settings = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);
        // Only index 0 is read, so the list must contain at least one profile; its avatar URL is
        // saved as "selectedAvatarImage" before MainHomeActivity opens.
        settings.edit().putString("selectedAvatarImage", responses.get(0).avatar.avatarUrl).apply();
        startActivity(new Intent(this, MainHomeActivity.class));
        // finish() removes the reset screen so Back from the home screen does not return to it.
        finish();
    }

    /**
     * Signs in to Firebase with the server-issued custom token; the listener is bound to this
     * activity, so Firebase drops it if the activity stops before completion.
     */
    private void loggedToFirebase(String firebaseToken) {
        //authenticate user
        mAuth.signInWithCustomToken(firebaseToken)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // A successful Firebase sign-in is the only path that loads profiles and
                        // so reaches MainHomeActivity.
                        new FindAllProfilesPresenter(CompletePasswordResetActivity.this).findAllProfiles();
                    } else {
                        //Hide progress bar
                        progressDialog.dismiss();
                        Toast.makeText(CompletePasswordResetActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // Sign Cookies
    @Override
    public void displayData(APISignCookieResponse response, String errorMessage) {
        // A null cookie response is ignored without touching the dialog; otherwise the three
        // CloudFront values go under fixed keys in "MyPrefs", each through its own editor.
        if (response != null) {
            getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE).edit().putString("cloudFrontKeyPairId", response.cloudFrontKeyPairId).apply();

            getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE).edit().putString("cloudFrontPolicy", response.cloudFrontPolicy).apply();

            getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE).edit().putString("cloudFrontSignature", response.cloudFrontSignature).apply();
        }
    }
}
