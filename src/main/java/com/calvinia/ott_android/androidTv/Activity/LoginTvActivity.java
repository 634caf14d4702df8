/*
 * Runs the TV sign-in flow with a code. On creation the presenter fetches a code, which
 * displayCode shows. The continue button swaps the step panel for the OTP panel, and the login
 * button submits the OTP behind a blocking dialog. A verified response goes to displayTvData,
 * which saves tokens and user fields to two preference files and the local database on a
 * background executor. Back on the main thread it requests the signed CloudFront cookie and the
 * profile list. The list reaches displayData(List), which signs in to Firebase with the saved
 * custom token and then opens profile selection or home.
 */
package com.calvinia.ott_android.androidTv.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.request.APIVerifyRokuCodeRequest;
import com.calvinia.ott_android.api.models.response.APIFindAllResponse;
import com.calvinia.ott_android.api.models.response.APIRokuCodeResponse;
import com.calvinia.ott_android.api.models.response.APISignCookieResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyCodeResponse;
import com.calvinia.ott_android.contractor.FindAllProfilesPresenterContractor;
import com.calvinia.ott_android.contractor.SignCookiePresenterContractor;
import com.calvinia.ott_android.contractor.SignInTvPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Profile;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.FindAllProfilesPresenter;
import com.calvinia.ott_android.presenter.SignCookiePresenter;
import com.calvinia.ott_android.presenter.SignInTvPresenter;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.List;

public class LoginTvActivity extends Activity implements SignInTvPresenterContractor.View, SignCookiePresenterContractor.View, FindAllProfilesPresenterContractor.View{


    public SignInTvPresenterContractor.Presenter signInTvPresenter;
    public SignCookiePresenterContractor.Presenter signCookiePresenter;
    /**
     * Preference file names. The key constants below name entries in them, but displayTvData also
     * writes several of those keys as literal strings, so renaming a constant does not rename what
     * is stored.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String MyPREFERENCES_PAYMENT = "MyPrefsForPayment";
    public static final String MyAccessToken = "MyAccessToken";
    public static final String MyFirebaseToken = "MyFirebaseToken";
    public static final String MyRefreshToken = "MyRefreshToken";
    public static final String isLogged = "isLogged";
    public static final String MyUserRole = "myUserRole";
    public static final String MyUserId = "MyUserId";
    public static final String MyUserName = "MyUserName";
    public static final String MySubscribeState = "MySubscribeState";

    public static final String NextBillingDate = "nextBillingDate";
    public static final String PackageName = "packageName";
    public static final String UserAccountStatus = "userAccountStatus";
    public static final String MyCountry = "MyCountry";
    /**
     * Set in displayTvData to the previously stored currentProfileId, or to the new profile id
     * when none was stored.
     */
    public Long profileId;
    public static final String IsPremiumUser = "isPremiumUser";
    public FirebaseAuth mAuth;
    public TextView codeText;
    public EditText otpText;
    public ProgressDialog progressDialog;
    public LinearLayout ll_login_steps;
    public LinearLayout ll_login_verify;
    public LinearLayout ll_logo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_tv);
        Button continueBtn = findViewById(R.id.continue_btn);
        Button loginBtn = findViewById(R.id.login_btn);
        otpText = findViewById(R.id.otp_code);
        codeText = findViewById(R.id.tv_code);
        ll_logo = findViewById(R.id.ll_logo);
        ll_login_steps = findViewById(R.id.ll_login_steps);
        ll_login_verify = findViewById(R.id.ll_login_verify);
        // One dialog is shared by all three presenters' callbacks; onError, onServerIssue, the
        // failure paths of displayTvData and the Firebase result each dismiss it.
        progressDialog = new ProgressDialog(LoginTvActivity.this);
        signInTvPresenter = new SignInTvPresenter(this);
        // Requested at once so the code is on screen before the user moves to the verify panel.
        signInTvPresenter.getCode();
        mAuth = FirebaseAuth.getInstance();

        // Only switches panels; no request is made until the login button is pressed.
        continueBtn.setOnClickListener(v -> {
            ll_logo.setVisibility(View.GONE);
            ll_login_steps.setVisibility(View.GONE);
            ll_login_verify.setVisibility(View.VISIBLE);
        });
        loginBtn.setOnClickListener(v -> {
            // An empty OTP shows a toast and sends nothing.
            if(!otpText.getText().toString().isEmpty()) {
                if(signInTvPresenter!=null){
                    progressDialog.setMessage("Submitting...");
                    // Not cancelable, so the user waits until a callback dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    signInTvPresenter.verifyOtp(new APIVerifyRokuCodeRequest(otpText.getText().toString()));
                }
            } else{
                Toast.makeText(this, "Please enter otp code", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void displayTvData(APIVerifyCodeResponse tvData, String error) {
        if (tvData != null) {
            // The preference writes and the Room-style inserts run on the shared executor, off the
            // main thread, because insertAllSync blocks.
            CommonExecutor.getInstance().getExecutor().execute(() -> {
                try {
                    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    sharedpreferences.edit().putString(LoginTvActivity.MyAccessToken, tvData.accessToken).apply();
                    sharedpreferences.edit().putString(LoginTvActivity.MyFirebaseToken, tvData.firebaseToken).apply();
                    sharedpreferences.edit().putString(LoginTvActivity.MyRefreshToken, tvData.refreshToken).apply();
                    sharedpreferences.edit().putString("MyUserName", tvData.name).apply();
                    sharedpreferences.edit().putLong("MyUserId", tvData.userId).apply();
                    sharedpreferences.edit().putString("myUserRole", tvData.role).apply();
                    sharedpreferences.edit().putInt("MyCountry", tvData.country).apply();
                    sharedpreferences.edit().putBoolean("isLogged", true).apply();
                    // Package and billing fields go to the separate payment preferences file, not
                    // to MyPrefs.
                    SharedPreferences sharedpreferencesPayment = LoginTvActivity.this.getSharedPreferences(MyPREFERENCES_PAYMENT, Context.MODE_PRIVATE);
                    sharedpreferencesPayment.edit().putString("packageName", tvData.packageName).apply();
                    sharedpreferencesPayment.edit().putString("nextBillingDate", tvData.nextBillingDate).apply();
                    sharedpreferencesPayment.edit().putString("userAccountStatus", tvData.userAccountStatus).apply();
                    sharedpreferencesPayment.edit().putString("currentProfileName", tvData.name).apply();
                    User um = new User();
                    um.userId = tvData.userId;
                    um.token = tvData.accessToken;
                    um.packageName = tvData.packageName;
                    um.name = tvData.name;

                    DBManager.getInstance().getMainDB().getUserDao().insertAllSync(um);

                    Profile profile = new Profile();
                    profile.profileId = tvData.profileId;
                    DBManager.getInstance().getMainDB().getProfileDao().insertAllSync(profile);

                    SharedPreferences sharedpreferencesProfile = LoginTvActivity.this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

                    // Reads the old value before overwriting it. For example, on a first login
                    // with tvData.profileId 7 there is no stored key, so profileId becomes 7;
                    // afterwards the stored key is also 7.
                    profileId = sharedpreferencesProfile.getLong("currentProfileId", tvData.profileId);
                    sharedpreferencesProfile.edit().putLong("currentProfileId", tvData.profileId).apply();
                    sharedpreferencesProfile.edit().putString("currentProfileName", tvData.name).apply();
                    sharedpreferencesProfile.edit().putBoolean("MySubscribeState", tvData.isSubscribed).apply();

                    // Concatenates the user's id, name, country, access token, profile, package
                    // and subscription flags into a license request string. It is stored under
                    // MyDrmString for playback code to read.
                    String drmString = "https://widevine-dash.ezdrm.com/widevine-php/widevine-foreignkey.php?pX=YOUR_EZDRM_PX&CustomData=\"user_id\":"+tvData.userId+
                            ",\"name\":\""+tvData.name+"\",\"country\":"+tvData.country+",\"access_token\":\""+tvData.accessToken
                            +"\",\"profile_id\":"+tvData.profileId+",\"package_id\":"+tvData.packageId+
                            ",\"package_name\":\""+tvData.packageName+"\",\"is_subscribed\":"+tvData.isSubscribed+
                            ",\"mobile_number\":\""+tvData.mobileNumber+"\",\"email\":"+tvData.email+
                            ",\"new_user\":"+tvData.isNewUser+",\"grace_period_on\":"+tvData.gracePeriodOn+
                            ",\"is_premium_user\":"+tvData.isPremiumUser+",";
                    sharedpreferencesProfile.edit().putString("MyDrmString", drmString).apply();

                    // The presenters are created and called on the main thread. The cookie result
                    // arrives in displayData(APISignCookieResponse), and the profile list arrives
                    // in displayData(List).
                    new Handler(Looper.getMainLooper()).post(() -> {
                        signCookiePresenter = new SignCookiePresenter(LoginTvActivity.this);
                        signCookiePresenter.getSignCookie(tvData.accessToken);
                        FindAllProfilesPresenterContractor.Presenter profilesPresenter;
                        profilesPresenter = new FindAllProfilesPresenter(LoginTvActivity.this);
                        List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                        // Profiles are fetched only when the user table has at least one row, and
                        // the insert above has just added one.
                        if(userList!=null && userList.size()>0){
                            profilesPresenter.findAllProfiles();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    new Handler(getMainLooper()).post(() -> {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    });
                }
            });
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Checked apart from tvData, so a response that carries both data and an error still shows
        // the toast.
        if(error!=null){
            Toast.makeText(this, "OTP is invalid", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displayCode(APIRokuCodeResponse codeData, String error) {
        if(codeData!=null){
            if(codeData.code!=null){
                // Appending an empty string turns whatever type code has into text.
                codeText.setText(codeData.code+"");
            }
        }
    }

    @Override
    public void onError(Exception message) {
        progressDialog.dismiss();
    }

    @Override
    public void onServerIssue() {
        progressDialog.dismiss();
    }

    @Override
    public void displayData(APISignCookieResponse cookieData, String error) {
        if (cookieData != null) {
            // The three CloudFront cookie parts go into MyPrefs; a null response leaves the old
            // values in place.
            this.getSharedPreferences("MyPrefs", MODE_PRIVATE).edit().putString("cloudFrontKeyPairId", cookieData.cloudFrontKeyPairId).apply();
            this.getSharedPreferences("MyPrefs", MODE_PRIVATE).edit().putString("cloudFrontPolicy", cookieData.cloudFrontPolicy).apply();
            this.getSharedPreferences("MyPrefs", MODE_PRIVATE).edit().putString("cloudFrontSignature", cookieData.cloudFrontSignature).apply();
        }
    }

    /**
     * Signs into Firebase with the custom token saved in displayTvData; an empty string is used if
     * none was saved. On success the dialog closes and the next screen opens; on failure the
     * dialog closes and a toast is shown.
     */
    private void loggedToFirebase(List<APIFindAllResponse> contentList) {
        SharedPreferences sharedpreferences = this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String customToken = "";
        customToken = sharedpreferences.getString(MyFirebaseToken, "");
        mAuth.signInWithCustomToken(customToken)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        progressDialog.dismiss();
                        Intent intent;
                        // contentList must be non-null. More than one profile opens the selection
                        // screen, and zero or one goes straight home; for example, 2 profiles open
                        // SelectProfileTvActivity.
                        if(contentList.size()>1){
                            intent = new Intent(getApplicationContext(), SelectProfileTvActivity.class);
                        }else{
                            intent = new Intent(getApplicationContext(), MainHomeTvActivity.class);
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void displayData(List<APIFindAllResponse> findProfileList) {
        // This is reached only after displayTvData has saved MyFirebaseToken, so loggedToFirebase
        // reads the token from this login.
        loggedToFirebase(findProfileList);
    }


    @Override
    public void onBackPressed() {
        // Back leaves the login flow for the home screen rather than returning to the previous
        // activity.
        Intent mainIntent = new Intent(LoginTvActivity.this, MainHomeTvActivity.class);
        startActivity(mainIntent);
        finish();
    }
}
