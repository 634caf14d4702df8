/*
 * Runs the account deletion flow. The first stored user's email, or failing that their mobile
 * number, is listed, and choosing it asks the presenter for an OTP. The presenter answers through
 * displayOtpData, which prompts for the code, and then displayVerifyData, which switches to the
 * confirmation view. Confirming calls deleteAccount; on success displayDeleteData wipes local
 * users, profiles, watch lists and preferences, signs out of Facebook and Google, and reopens
 * MainHomeActivity. selectedUserName and loginType carry the chosen identifier between these
 * callbacks.
 */
package com.calvinia.ott_android.activity.Home.fragment.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Home.fragment.account.adapers.DeleteAccountAdapter;
import com.calvinia.ott_android.api.models.request.APIOtpRequest;
import com.calvinia.ott_android.api.models.request.APIVerifyOtpRequest;
import com.calvinia.ott_android.api.models.response.APIOtpResponse;
import com.calvinia.ott_android.api.models.response.APIVerifyOtpResponse;
import com.calvinia.ott_android.api.models.response.DeleteAccountResponse;
import com.calvinia.ott_android.contractor.AccountDeletePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Profile;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.db.entitiy.WatchList;
import com.calvinia.ott_android.model.APITokenDecodeResponse;
import com.calvinia.ott_android.model.DeleteAccountModel;
import com.calvinia.ott_android.presenter.AccountDeletePresenter;
import com.calvinia.ott_android.util.JWTUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountDeleteActivity extends AppCompatActivity implements AccountDeletePresenterContractor.View {

    /**
     * Set by onClickCalled and read by reqOtp and by the OTP prompt message. Empty until a row is
     * chosen.
     */
    public String selectedUserName = "";
    public String loginType = "";

    public AccountDeletePresenterContractor.Presenter presenter;

    public RecyclerView recyclerView;
    public LinearLayout userDetailView;
    public LinearLayout confirmationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_delete);

        Button confirmBtn = findViewById(R.id.confirmBtn);
        Button closeBtn = findViewById(R.id.closeBtn);

        userDetailView = findViewById(R.id.userDetailView);
        confirmationView = findViewById(R.id.confirmationView);
        recyclerView = findViewById(R.id.recyclerview);

        // The presenter receives this activity as its view and reports results through the display
        // callbacks below.
        presenter = new AccountDeletePresenter(this);

        confirmBtn.setOnClickListener(view -> confirmBtnCLicked());

        closeBtn.setOnClickListener(view -> finish());

        setRecyclerView();
    }

    private void confirmBtnCLicked() {

//       alert box
        AlertDialog.Builder builder = new AlertDialog.Builder(AccountDeleteActivity.this);

        builder.setTitle("Warning !")
                .setMessage("Are you sure you want to delete this account?");

        // Only this positive button sends the delete request; No just closes the dialog.
        builder.setPositiveButton("Yes, delete it", (dialogInterface, i) -> {
            presenter.deleteAccount();
        });
        builder.setNegativeButton("No", (dialogInterface, i) -> {
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Builds at most one row, and only from the first user. A non-empty email wins; otherwise a
     * non-empty mobile is used. For example, a user with an empty email and a mobile set gets one
     * "Text a code" row with type mobile.
     */
    private void setRecyclerView() {
        ArrayList<DeleteAccountModel> modelList = new ArrayList<>();

//        db
        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        if (users != null && !users.isEmpty()) {
//            emailId
            if (users.get(0).email != null && !users.get(0).email.isEmpty()) {
                modelList.add(new DeleteAccountModel(users.get(0).email, R.drawable.ic_baseline_email_24,
                        "email", "Email a code"));
            } else if (users.get(0).mobile != null && !users.get(0).mobile.isEmpty()) {
//                mobile
                modelList.add(new DeleteAccountModel(users.get(0).mobile,
                        R.drawable.ic_baseline_phone_android_24, "mobile", "Text a code"));
            }

            // With no email and no mobile there is nowhere to send a code, so the confirmation
            // view is shown at once and the OTP steps are skipped. If there is no stored user at
            // all, neither view becomes visible.
            if (modelList.size() == 0) {
                confirmationView.setVisibility(View.VISIBLE);
            } else {
                DeleteAccountAdapter deleteAccountAdapter = new DeleteAccountAdapter(this, modelList);
                recyclerView.setAdapter(deleteAccountAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                userDetailView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the chosen identifier and its type for reqOtp and the OTP prompt, then requests a
     * code right away.
     */
    public void onClickCalled(String userName, String loginType) {
        this.selectedUserName = userName;
        this.loginType = loginType;

        reqOtp();
    }

    private void reqOtp() {
        APIOtpRequest otpRequest = new APIOtpRequest(loginType);

        // Only the exact string mobile fills the mobile field; every other type is sent as an
        // email.
        if (loginType.equals("mobile")) {
            otpRequest.setMobile(selectedUserName);
        } else {
            otpRequest.setEmail(selectedUserName);
        }
        otpRequest.setDeviceType("ANDROID");

        presenter.getOtp(otpRequest);
    }

    /**
     * The username passed here comes from the OTP response, not from selectedUserName.
     */
    private void verifyOtp(String otps, String username) {
        APIVerifyOtpRequest verifyOtpRequest = new APIVerifyOtpRequest(otps, username);

        presenter.verifyOtp(verifyOtpRequest);
    }


    @Override
    public void displayVerifyData(APIVerifyOtpResponse verifyResponse, String message) {
        // Any non-null response counts as verified: the identifier list is hidden and the
        // confirmation view is shown. A null response shows the presenter's message instead.
        if (verifyResponse != null) {
            confirmationView.setVisibility(View.VISIBLE);
            userDetailView.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void displayOtpData(APIOtpResponse otpResponse, String message) {
        if (otpResponse != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AccountDeleteActivity.this);

            EditText input = new EditText(this);

            builder.setTitle("Enter OTP")
                    .setMessage("A 4 digit verification code has been sent to " + selectedUserName)
                    .setView(input);

            // An empty entry sends nothing, but the dialog still closes, so the user must pick the
            // row again to get a new prompt.
            builder.setPositiveButton("Continue", (dialogInterface, i) -> {
                String inputText = input.getText().toString();
                if (!inputText.isEmpty()) {
                    verifyOtp(inputText, otpResponse.username);
                }
            });
            builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displayDeleteData(DeleteAccountResponse deleteAccountResponse, String message) {
        if (deleteAccountResponse != null) {
//            delete database
            if (deleteAccountResponse.isDeleted) {
//                sign out from social account
                signOutWithContent();
            } else {
//                not deleted
                finish();
            }
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The first user's token is decoded before any emptiness check. With no stored user, get(0)
     * throws and the catch leaves all local data and the screen as they are; a failing decode has
     * the same effect.
     */
    private void signOutWithContent() {
        try {
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            APITokenDecodeResponse decodeResponse = JWTUtils.decoded(users.get(0).token);

            FirebaseMessaging.getInstance().unsubscribeFromTopic(decodeResponse.sub).addOnSuccessListener(unused -> {
                Log.d("TAG", "subscribed to " + decodeResponse.sub + " Topic");
            });
            // Only the first user row is deleted. After it, every profile row and every watch list
            // row is deleted one at a time.
            if (!users.isEmpty())
                DBManager.getInstance().getMainDB().getUserDao().deleteAllSync(users.get(0));

            List<Profile> profiles = DBManager.getInstance().getMainDB().getProfileDao().getProfiles();
            if (profiles != null && !profiles.isEmpty()) {
                for (Profile profile : profiles) {
                    DBManager.getInstance().getMainDB().getProfileDao().deleteAllSync(profile);
                }
            }

            List<WatchList> watchLists = DBManager.getInstance().getMainDB().getWatchListDao().getWatchLists();
            if (watchLists != null && !watchLists.isEmpty()) {
                for (WatchList watchList : watchLists) {
                    DBManager.getInstance().getMainDB().getWatchListDao().deleteAllSync(watchList);
                }
            }

            // Clearing MyPrefs also removes selectedAvatarImage, which MainHomeActivity reads for
            // the account tab icon.
            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.apply();

            LoginManager.getInstance().logOut();
            GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(getApplicationContext(), googleSignInOptions);
            googleSignInClient.signOut();

            // If no user row remains, the new MainHomeActivity sets showAccount to false, so its
            // account and watchlist tabs lead to login.
            Intent intent = new Intent(this, MainHomeActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
