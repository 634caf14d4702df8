/*
 * Signs in the username received as an intent extra with a typed password, then completes the
 * session locally and in Firebase. The password goes to SignInPresenter; on success,
 * displaySignInData saves the access, Firebase and refresh tokens to the "MyPrefs" preferences. It
 * then asks SignCookiePresenter for signed-cookie values and decodes the access token to store the
 * login flag, user name, id and role. Firebase custom-token sign-in is the last step and opens
 * MainActivity. The cookie result arrives separately in displayData, and navigation does not wait
 * for it.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Objects;

import lk.calvinia.deranareality.MainActivity;
import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.api.JWTUtils;
import lk.calvinia.deranareality.api.contractor.SignCookiePresenterContractor;
import lk.calvinia.deranareality.api.contractor.SignInPresenterContractor;
import lk.calvinia.deranareality.api.model.request.APISignInRequest;
import lk.calvinia.deranareality.api.model.response.APISignCookieResponse;
import lk.calvinia.deranareality.api.model.response.APITokenDecodeResponse;
import lk.calvinia.deranareality.api.model.response.APITokenResponse;
import lk.calvinia.deranareality.api.presenter.SignCookiePresenter;
import lk.calvinia.deranareality.api.presenter.SignInPresenter;

/**
 * Implements two presenter views: displaySignInData receives the sign-in result and displayData
 * receives the signed-cookie result.
 */
public class SignInActivity extends AppCompatActivity implements SignInPresenterContractor.View , SignCookiePresenterContractor.View {


    private TextView userNameTxt, passwordTxt, resetBtn;
    private Button signInBtn;

    private SignInPresenterContractor.Presenter presenter;
    private SignCookiePresenterContractor.Presenter signCookiePresenter;

    /**
     * Shown by SignInUser and dismissed only on sign-in failure or when the Firebase sign-in task
     * completes.
     */
    private ProgressDialog progressDialog;

    private FirebaseAuth mAuth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        Objects.requireNonNull(getSupportActionBar()).hide();

        presenter = new SignInPresenter(this);

        progressDialog = new ProgressDialog(this, 2);

        signCookiePresenter = new SignCookiePresenter(this);

        mAuth = FirebaseAuth.getInstance();

        initializeViews();
        setControllers();
    }

    private void initializeViews() {
        userNameTxt = findViewById(R.id.userNameTxt);
        passwordTxt = findViewById(R.id.passwordTxt);
        resetBtn = findViewById(R.id.resetBtn);
        signInBtn = findViewById(R.id.signInBtn);
    }

    private void setControllers() {
        // The username is fixed by the calling screen and displayed only; the user types just the
        // password.
        String userName = getString(R.string.user_name)+getIntent().getStringExtra("username");
        userNameTxt.setText(userName);

        signInBtn.setOnClickListener(view -> {
            String username = getIntent().getStringExtra("username");
            String password = passwordTxt.getText().toString();

            if(password.isEmpty()){
                Toast.makeText(this, getString(R.string.pass_validation), Toast.LENGTH_SHORT).show();
            }else{
                SignInUser(username, password);
            }
        });

        // Forwards the same username and userType extras that ResetPasswordActivity reads in
        // onCreate to choose its mode and prefill its field.
        resetBtn.setOnClickListener(v->{
            Intent intent = new Intent(SignInActivity.this, ResetPasswordActivity.class);
            intent.putExtra("username", getIntent().getStringExtra("username"));
            intent.putExtra("userType", getIntent().getStringExtra("userType"));
            startActivity(intent);
            finish();
        });


    }

    /**
     * The dialog is not cancelable, so the screen stays blocked until one of the callbacks
     * dismisses it.
     */
    private void SignInUser(String username, String password) {
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        APISignInRequest apiSignInRequest = new APISignInRequest(username,password);
        presenter.userSignIn(apiSignInRequest);
    }

    @Override
    public void displaySignInData(APITokenResponse response, String errorMsg) {
        // The progress dialog is left showing on success because the sign-in chain continues
        // through Firebase before it is dismissed.
        if (response != null){
            try {
                //Access token
                SharedPreferences preferences = getSharedPreferences("MyPrefs",  Context.MODE_PRIVATE);
                // Each token is written with its own apply(), and all three share the "MyPrefs"
                // file that manageResponse and displayData also write to.
                preferences.edit().putString("MyAccessToken", response.accessToken).apply();
                //Firebase token
                preferences.edit().putString("MyFirebaseToken", response.firebaseToken).apply();
                //Refresh token
                preferences.edit().putString("MyRefreshToken", response.refreshToken).apply();

                Handler handler = new Handler(Looper.getMainLooper());
                // The cookie request and the token handling are queued together on the main
                // thread; the cookie answer comes back later through displayData.
                handler.post(() -> {

                    getSignCookie(response.accessToken);

                    manageResponse(response);
                });
            }catch (Exception ex){
                ex.printStackTrace();
                Toast.makeText(this, getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
            }
        }else{
            progressDialog.dismiss();
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private void manageResponse(APITokenResponse response) {
        try {
            // The claims decoded from the access token supply the stored user name (sub), user id
            // and role.
            APITokenDecodeResponse accessResponse = JWTUtils.decoded(response.accessToken);
            if (accessResponse != null) {
                // isLogged is written before the user id is parsed, so it is already set if that
                // parse throws.
                getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean("isLogged", true).apply();

                getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("MyUserName", accessResponse.sub).apply();
                // A non-numeric userId makes Long.parseLong throw; the catch block shows the
                // exception message, and Firebase sign-in is not started.
                getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putLong("MyUserId", Long.parseLong(accessResponse.userId)).apply();
                getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("myUserRole", accessResponse.role).apply();

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> loggedToFirebase(response.firebaseToken) );
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(SignInActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void loggedToFirebase(String firebaseToken) {
        // Passing this activity scopes the listener to its lifecycle, and both outcomes dismiss
        // the progress dialog.
        mAuth.signInWithCustomToken(firebaseToken).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                progressDialog.dismiss();
                Intent intent = new Intent(SignInActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing keeps the sign-in screen out of the back stack after MainActivity
                // opens.
                finish();
            } else {
                progressDialog.dismiss();
                Toast.makeText(SignInActivity.this, getString(R.string.common_error_msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getSignCookie(String accessToken) {
        signCookiePresenter.getSignCookie(accessToken);
    }

    @Override
    public void displayData(APISignCookieResponse data, String errorMsg) {
        // A null response is ignored silently, because this result does not affect navigation.
        if(data!=null){
            SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // Each value is saved only when present, so a null field keeps whatever value was
            // stored earlier under that key.
            if(data.cloudFrontKeyPairId !=null)
                preferences.edit().putString("cloudFrontKeyPairId", data.cloudFrontKeyPairId).apply();
            if(data.cloudFrontPolicy !=null)
                preferences.edit().putString("cloudFrontPolicy", data.cloudFrontPolicy).apply();
            if(data.cloudFrontSignature !=null)
                preferences.edit().putString("cloudFrontSignature", data.cloudFrontSignature).apply();
        }
    }
}
