/*
 * Lets a user set a new password and then signs them back in with it before opening MainActivity.
 * The button handler validates both fields and the "username" intent extra, then sends a change
 * request with the "otpId" extra. displayPwChangeData saves the user id, name and role and posts a
 * sign-in using the password kept in newPw. displaySignInData saves the tokens and posts both a
 * signed-cookie request and a Firebase custom-token sign-in. The Firebase result ends the flow.
 * Every value is written to the "MyPrefs" preferences file.
 */
package lk.calvinia.deranareality.activity.login;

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

import java.util.Objects;

import lk.calvinia.deranareality.MainActivity;
import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.api.contractor.ChangePasswordPresenterContractor;
import lk.calvinia.deranareality.api.contractor.SignCookiePresenterContractor;
import lk.calvinia.deranareality.api.contractor.SignInPresenterContractor;
import lk.calvinia.deranareality.api.model.request.APIChangePwRequest;
import lk.calvinia.deranareality.api.model.request.APISignInRequest;
import lk.calvinia.deranareality.api.model.response.APILoginResponse;
import lk.calvinia.deranareality.api.model.response.APISignCookieResponse;
import lk.calvinia.deranareality.api.model.response.APITokenResponse;
import lk.calvinia.deranareality.api.presenter.ChangePasswordPresenter;
import lk.calvinia.deranareality.api.presenter.SignCookiePresenter;
import lk.calvinia.deranareality.api.presenter.SignInPresenter;

public class ChangePwActivity extends AppCompatActivity implements ChangePasswordPresenterContractor.View,
        SignInPresenterContractor.View, SignCookiePresenterContractor.View {
    private EditText password, confirmPassword;
    //initiating firebase auth objects
    private FirebaseAuth mAuth;
    private ProgressDialog progressDialog;
    private ChangePasswordPresenterContractor.Presenter changePwPresenter;
    private SignInPresenterContractor.Presenter newTokenPresenter;
    private SignCookiePresenterContractor.Presenter signCookiePresenter;
    /**
     * Set from the confirm field on every click, before validation runs, and read later by
     * displayPwChangeData to sign in again with the new password.
     */
    private String newPw;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pw);
        Objects.requireNonNull(getSupportActionBar()).hide();
        //get the view elements from the layout
        password = findViewById(R.id.password);
        confirmPassword = findViewById(R.id.confirmPassword);
        Button btn = findViewById(R.id.signInBtn);

        mAuth = FirebaseAuth.getInstance();
        changePwPresenter = new ChangePasswordPresenter(this);
        newTokenPresenter = new SignInPresenter(ChangePwActivity.this);
        // One dialog spans the whole request chain: it is shown on submit and dismissed by a
        // failed change, a failed sign-in or the Firebase result.
        progressDialog = new ProgressDialog(this, 2);
        signCookiePresenter = new SignCookiePresenter(ChangePwActivity.this);
        btn.setOnClickListener(view -> {
            String pw = password.getText().toString();
            String confirmPw = confirmPassword.getText().toString();
            newPw = confirmPw;
            // Checks run in order: any empty value, then mismatch, then length, so "abc12" typed
            // twice passes the first two and fails the third. requireNonNull means the username
            // extra must be present or this throws instead of showing the toast.
            if (pw.isEmpty() || confirmPw.isEmpty() || Objects.requireNonNull(Objects.requireNonNull(getIntent().getStringExtra("username"))).isEmpty()) {
                Toast.makeText(ChangePwActivity.this, getString(R.string.empty_field_validation), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!pw.equals(confirmPw)) {
                Toast.makeText(ChangePwActivity.this, getString(R.string.pass_not_match), Toast.LENGTH_SHORT).show();
                return;
            }
            if (pw.length() < 6) {
                Toast.makeText(ChangePwActivity.this, getString(R.string.pass_digit_count), Toast.LENGTH_SHORT).show();
                return;
            }
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            // otpId falls back to 0 when the extra is absent; confirmPw is sent, which equals pw
            // once the mismatch check has passed.
            changePwPresenter.changePassword(new APIChangePwRequest(getIntent().getIntExtra("otpId", 0),
                    getIntent().getStringExtra("username"), confirmPw));
        });

    }

    @Override
    public void displayPwChangeData(APILoginResponse result, String errMsg) {
        if (result != null) {
            try {
                SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                // The id is narrowed with intValue before being stored as a long, so an id outside
                // the int range is stored wrapped. Each edit().apply() is a separate write.
                prefs.edit().putLong("MyUserId", result.id.intValue()).apply();
                prefs.edit().putString("MyUserName", result.username).apply();
                prefs.edit().putString("myUserRole", result.role.name).apply();
                // sign in again with the new password
                Handler handler = new Handler(Looper.getMainLooper());
                // Posting to the main looper makes the sign-in start after this callback returns;
                // the progress dialog stays showing until the sign-in chain finishes.
                handler.post(() -> {
                    getToken(result.username, newPw);
                });
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private void getToken(String userName, String pw) {
        // The response arrives in displaySignInData, so this presenter must be created in onCreate
        // before any change request can succeed.
        newTokenPresenter.userSignIn(new APISignInRequest(userName, pw));
    }

    @Override
    public void displaySignInData(APITokenResponse result, String error) {
        if (result != null) {
            try {
                SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                prefs.edit().putString("MyAccessToken", result.accessToken).apply();
                prefs.edit().putString("MyFirebaseToken", result.firebaseToken).apply();
                prefs.edit().putBoolean("isLogged", true).apply();
                prefs.edit().putString("MyRefreshToken", result.refreshToken).apply();
                Handler handler = new Handler(Looper.getMainLooper());
                // The cookie request and Firebase sign-in start together with no ordering between
                // them; only the Firebase result dismisses the dialog and navigates, so the cookie
                // values may be saved after this activity has finished.
                handler.post(() -> {
                    getSignCookie(result.accessToken);
                    loggedToFirebase(result.firebaseToken);
                });

            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    private void loggedToFirebase(String customToken) {
        // Passing the activity scopes the listener to it, so the callback is dropped if the
        // activity stops before Firebase answers.
        mAuth.signInWithCustomToken(customToken).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                progressDialog.dismiss();
                Intent intent = new Intent(ChangePwActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                progressDialog.dismiss();
                Toast.makeText(ChangePwActivity.this, getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getSignCookie(String token) {
        signCookiePresenter.getSignCookie(token);

    }

    @Override
    public void displayData(APISignCookieResponse result, String error) {
        // A null result is ignored with no message, and each field is written only when non-null,
        // so any previously stored value for a missing field is kept.
        if (result != null) {
            SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            if(result.cloudFrontKeyPairId != null) {
                prefs.edit().putString("cloudFrontKeyPairId", result.cloudFrontKeyPairId).apply();
            }
            if(result.cloudFrontPolicy != null) {
                prefs.edit().putString("cloudFrontPolicy", result.cloudFrontPolicy).apply();
            }
            if(result.cloudFrontSignature != null) {
                prefs.edit().putString("cloudFrontSignature", result.cloudFrontSignature).apply();
            }
        }
    }
}
