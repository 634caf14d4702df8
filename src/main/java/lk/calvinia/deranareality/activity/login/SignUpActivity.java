/*
 * Signs up a new user with the password typed on this screen and then logs them in. A valid form
 * goes to the sign-up presenter; its callback saves the user's details, requests tokens, saves
 * them, then starts two requests at once: one for CloudFront cookie values and one Firebase
 * sign-in with the custom token. The progress dialog shown on submit stays up across these steps
 * until Firebase answers or a step fails, and all saved values go into the "MyPrefs" preferences
 * file. Only a successful Firebase sign-in opens MainActivity and closes this screen.
 */
package lk.calvinia.deranareality.activity.login;

import android.app.ProgressDialog;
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
import lk.calvinia.deranareality.api.contractor.SignCookiePresenterContractor;
import lk.calvinia.deranareality.api.contractor.SignInPresenterContractor;
import lk.calvinia.deranareality.api.contractor.SignUpPresenterContractor;
import lk.calvinia.deranareality.api.model.request.APILoginRequest;
import lk.calvinia.deranareality.api.model.request.APISignInRequest;
import lk.calvinia.deranareality.api.model.response.APILoginResponse;
import lk.calvinia.deranareality.api.model.response.APISignCookieResponse;
import lk.calvinia.deranareality.api.model.response.APITokenResponse;
import lk.calvinia.deranareality.api.presenter.SignCookiePresenter;
import lk.calvinia.deranareality.api.presenter.SignInPresenter;
import lk.calvinia.deranareality.api.presenter.SignUpPresenter;

/**
 * Is the view for three presenters, each of which reports back through one of the display
 * callbacks below.
 */
public class SignUpActivity extends AppCompatActivity implements SignUpPresenterContractor.View, SignInPresenterContractor.View, SignCookiePresenterContractor.View {
    private EditText password, confirmPassword;
    private Button signUpBtn;
    /**
     * Each presenter handles one step of the chain, and each is created with this activity as its
     * view.
     */
    private SignUpPresenterContractor.Presenter presenter;
    private SignInPresenterContractor.Presenter newTokenPresenter;
    private SignCookiePresenterContractor.Presenter signCookiePresenter;
    private FirebaseAuth mAuth;
    /**
     * Shown when a valid form is submitted and dismissed only on the error paths or when Firebase
     * sign-in completes, so the user cannot act while requests are in flight.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        Objects.requireNonNull(getSupportActionBar()).hide();
        presenter = new SignUpPresenter(this);
        newTokenPresenter = new SignInPresenter(this);
        signCookiePresenter = new SignCookiePresenter(this);
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        mAuth = FirebaseAuth.getInstance();
        initializeViews();
        // Only attaches the click handler; nothing is sent until the button is pressed.
        updateUI();
    }

    private void initializeViews() {
        confirmPassword = findViewById(R.id.confirmPassword);
        password = findViewById(R.id.password);
        signUpBtn = findViewById(R.id.signUpBtn);
    }

    private void updateUI() {
        signUpBtn.setOnClickListener(view -> {
            String pass = password.getText().toString();
            String confirmPass = confirmPassword.getText().toString();
            // Checks run in this order and the first failure wins: for example "abc" and "abc"
            // fail the length rule before matching is checked, and "abcdef" with "abcdeg" passes
            // the length rule and fails the match.
            if (pass.isEmpty() || confirmPass.isEmpty()) {
                Toast.makeText(this, getString(R.string.empty_field_validation), Toast.LENGTH_SHORT).show();
            } else if (pass.length() < 6) {
                Toast.makeText(this, getString(R.string.pass_digit_count), Toast.LENGTH_SHORT).show();
            } else if (!(pass.equals(confirmPass))) {
                Toast.makeText(this, getString(R.string.pass_not_match), Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The OTP id and username come from the extras set by VerifyOtpActivity; the OTP
                // id is 0 if that extra is absent.
                presenter.userSignUP(new APILoginRequest(getIntent().getIntExtra(VerifyOtpActivity.OTP_ID, 0), getIntent().getStringExtra(VerifyOtpActivity.USERNAME), pass));
            }
        });
    }

    /**
     * Success is signalled by a non-null response; otherwise the presenter's error text is shown
     * and the dialog is closed.
     */
    @Override
    public void displaySignUpData(APILoginResponse apiLoginResponse, String error) {
        if (apiLoginResponse != null) {
            try {
                SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                // The id is read as an int and then saved as a long under "MyUserId".
                sharedPreferences.edit().putLong("MyUserId", apiLoginResponse.id.intValue()).apply();
                sharedPreferences.edit().putString("MyUserName", apiLoginResponse.username).apply();
                sharedPreferences.edit().putString("myUserRole", apiLoginResponse.role.name).apply();
                // Token retrieval reuses the password still in the field, since the sign-up
                // response is not read for one.
                new Handler(Looper.getMainLooper()).post(() -> {
                    getToken(apiLoginResponse.username, password.getText().toString());
                });
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Exception e) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Signs in with the username returned by the server, not the one from the intent extras.
     */
    private void getToken(String username, String pass) {
        newTokenPresenter.userSignIn(new APISignInRequest(username, pass));
    }

    @Override
    public void displaySignInData(APITokenResponse tokenResponse, String error) {
        // The access, Firebase and refresh tokens and the "isLogged" flag are saved before the
        // follow-up requests start.
        if (tokenResponse != null) {
            try {
                SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                sharedPreferences.edit().putString("MyAccessToken", tokenResponse.accessToken).apply();
                sharedPreferences.edit().putString("MyFirebaseToken", tokenResponse.firebaseToken).apply();
                sharedPreferences.edit().putBoolean("isLogged", true).apply();
                sharedPreferences.edit().putString("MyRefreshToken", tokenResponse.refreshToken).apply();
                // Both follow-up requests start here together, and nothing orders the cookie reply
                // relative to the Firebase result.
                new Handler(Looper.getMainLooper()).post(() -> {
                    getSignCookie(tokenResponse.accessToken);
                    loggedToFirebase(tokenResponse.firebaseToken);
                });
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    private void loggedToFirebase(String firebaseToken) {
        // Passing this activity as the listener's owner ties the callback to the activity's
        // lifecycle.
        mAuth.signInWithCustomToken(firebaseToken).addOnCompleteListener(this, task -> {
            // Either result closes the dialog; only success moves on to MainActivity, and finish()
            // removes this screen from the back stack.
            if (task.isSuccessful()) {
                progressDialog.dismiss();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                progressDialog.dismiss();
                Toast.makeText(this, getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getSignCookie(String accessToken) {
        signCookiePresenter.getSignCookie(accessToken);
    }

    /**
     * Saves the CloudFront cookie values; nothing is shown to the user, and a null response or
     * error is ignored here.
     */
    @Override
    public void displayData(APISignCookieResponse response, String error) {
        if (response != null) {
            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            // Each field is written only when present, so a missing one leaves any value already
            // saved under that key.
            if (response.cloudFrontKeyPairId != null)
                sharedPreferences.edit().putString("cloudFrontKeyPairId", response.cloudFrontKeyPairId).apply();
            if (response.cloudFrontPolicy != null)
                sharedPreferences.edit().putString("cloudFrontPolicy", response.cloudFrontPolicy).apply();
            if (response.cloudFrontSignature != null)
                sharedPreferences.edit().putString("cloudFrontSignature", response.cloudFrontSignature).apply();
        }
    }
}
