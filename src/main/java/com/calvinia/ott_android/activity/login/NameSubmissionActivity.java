/*
 * Collects a new account's name, password, age, gender and avatar in two on-screen steps, then
 * registers the account and carries the session through sign-in to a free package. Presenter
 * callbacks drive the flow. The register response is saved on a background executor, and then, on
 * the main thread, the sign-cookie request and a Firebase custom-token sign-in start. A successful
 * sign-in requests the free package, whose reply rewrites payment preferences and opens the home
 * screen. State is shared through the "MyPrefs" and "MyPrefsForPayment" preference files, the
 * local database and the static avatar_id, and pressing back undoes the stored session.
 */
package com.calvinia.ott_android.activity.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.kevalpatel2106.rulerpicker.RulerValuePicker;
import com.kevalpatel2106.rulerpicker.RulerValuePickerListener;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Profiles.EditProfileActivity;
import com.calvinia.ott_android.activity.login.adapters.AvatarAdapterModel;
import com.calvinia.ott_android.activity.login.adapters.AvatarRecycleAdapter;
import com.calvinia.ott_android.api.models.request.APIRegisterRequest;
import com.calvinia.ott_android.api.models.response.APIAvatarResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.api.models.response.APIRegisterResponse;
import com.calvinia.ott_android.api.models.response.APISignCookieResponse;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.contractor.FreePackageSelectionPresenterContractor;
import com.calvinia.ott_android.contractor.ListAvatarPresenterContractor;
import com.calvinia.ott_android.contractor.NameRegisterPresenterContractor;
import com.calvinia.ott_android.contractor.SignCookiePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Profile;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.db.entitiy.WatchList;
import com.calvinia.ott_android.presenter.FreePackageSelectionPresenter;
import com.calvinia.ott_android.presenter.ListAvatarPresenter;
import com.calvinia.ott_android.presenter.NameRegisterPresenter;
import com.calvinia.ott_android.presenter.SignCookiePresenter;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for four presenters, and each callback below answers one of them.
 * progressDialog opens on submit and is closed by the callback that ends or fails the flow.
 */
public class NameSubmissionActivity extends AppCompatActivity implements NameRegisterPresenterContractor.View,
        SignCookiePresenterContractor.View, ListAvatarPresenterContractor.View, FreePackageSelectionPresenterContractor.View {
    public static final String TAG = NameSubmissionActivity.class.getName();
    /**
     * Register presenter. Submit checks it for null before calling register, so it must be set in
     * onCreate before any submit can go through.
     */
    public NameRegisterPresenterContractor.Presenter presenter;
    /**
     * Created only after a register response arrives, on the main thread, so it stays null until
     * then.
     */
    public SignCookiePresenterContractor.Presenter signCookiePresenter;
    /**
     * Shared spinner shown from submit until Firebase sign-in or the package call finishes. It is
     * made non-cancelable when shown.
     */
    public ProgressDialog progressDialog;
    public FirebaseAuth mAuth;
    public EditText username, password, confirmPassword;
    /**
     * The first two are the two form steps, and only one is visible at a time. The three icons
     * form a single-choice gender group by swapping backgrounds.
     */
    public LinearLayout linearLayoutUsernamePassword, linearLayoutUserDetails,
            btnMaleIcon, btnFemaleIcon, btnOtherIcon;
    public TextView tvAgeSelectedValue;
    public ArrayList<AvatarAdapterModel> avatarList;
    /**
     * Intent extra keys. USER_ID must carry a non-zero long for submit to proceed, and MOBILE_NO
     * takes precedence over EMAIL for the title.
     */
    public static final String USER_ID = "user.id";
    public static final String EMAIL = "email";
    public static final String MOBILE_NO = "mobile.no";
    /**
     * Avatar sent with the register request and saved as currentAvatarId. It is public and static,
     * so its value outlives this activity and any class may set it. It starts at 77, the same
     * value used when it is null.
     */
    public static Integer avatar_id = 77;
    public FreePackageSelectionPresenterContractor.Presenter freePackageSelect;

    /**
     * Age from the ruler. Zero means no value has reached the listener yet, and submit refuses it.
     */
    public int progressChangedValue = 0;
    /**
     * Holds MALE, FEMALE or OTHER once an icon is tapped. The empty string blocks submit.
     */
    public String selectedGender = "";

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_submission_new);

        // Presenters are built first and the avatar request goes out at once. Its result comes
        // back through displayAvatarList, which appends to avatarList.
        progressDialog = new ProgressDialog(this);
        presenter = new NameRegisterPresenter(this);
        ListAvatarPresenterContractor.Presenter avatarPresenter = new ListAvatarPresenter(this);
        freePackageSelect = new FreePackageSelectionPresenter(this);
        avatarPresenter.requestAvatarList();


        mAuth = FirebaseAuth.getInstance();
        avatarList = new ArrayList<>();

        linearLayoutUsernamePassword = findViewById(R.id.linearLayoutUsernamePassword);
        linearLayoutUserDetails = findViewById(R.id.linearLayoutUserDetails);

        username = findViewById(R.id.editTextUnameNameSubmit);
        password = findViewById(R.id.editTextPwdNameSubmit);
        confirmPassword = findViewById(R.id.editTextConfirmPwdNameSubmit);

        TextView getUserMobileOrMail = findViewById(R.id.nameSubmitTitleTxt);

        TextView continueButton = findViewById(R.id.continueBtn);
        TextView submitButton = findViewById(R.id.submitBtn);

        RulerValuePicker rulerValuePicker = findViewById(R.id.ruler_picker);
        tvAgeSelectedValue = findViewById(R.id.tvAgeSelectedValue);

        btnMaleIcon = findViewById(R.id.buttonMaleIcon);
        btnFemaleIcon = findViewById(R.id.buttonFemaleIcon);
        btnOtherIcon = findViewById(R.id.buttonOtherIcon);

        // Each gender handler records its value and paints only its own icon colored, so after any
        // tap exactly one icon looks selected.
        btnMaleIcon.setOnClickListener(v -> {
            selectedGender = "MALE";

            btnMaleIcon.setBackgroundResource(R.drawable.blue_button_colored);
            btnFemaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnOtherIcon.setBackgroundResource(R.drawable.blue_button_blank);
        });

        btnFemaleIcon.setOnClickListener(v -> {

            selectedGender = "FEMALE";

            btnFemaleIcon.setBackgroundResource(R.drawable.blue_button_colored);
            btnMaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnOtherIcon.setBackgroundResource(R.drawable.blue_button_blank);

        });
        btnOtherIcon.setOnClickListener(v -> {

            selectedGender = "OTHER";

            btnMaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnFemaleIcon.setBackgroundResource(R.drawable.blue_button_blank);
            btnOtherIcon.setBackgroundResource(R.drawable.blue_button_colored);

        });

        // A userName extra means the name is already known. The name/password step is skipped, and
        // submit later sends this name with empty passwords.
        String user_name = getIntent().getStringExtra("userName");

        if (user_name != null) {
            linearLayoutUsernamePassword.setVisibility(View.GONE);
            linearLayoutUserDetails.setVisibility(View.VISIBLE);
        }

        // The title shows the mobile number if given, else the email. With neither extra the text
        // is set to null, which shows as empty.
        if (getIntent().getStringExtra(MOBILE_NO) != null) {
            getUserMobileOrMail.setText(getIntent().getStringExtra(MOBILE_NO));
        } else getUserMobileOrMail.setText(getIntent().getStringExtra(EMAIL));

        // Acts only during the first step. Checks run in a fixed order and stop at the first
        // failure: name present, both passwords present, passwords equal, both at least 6
        // characters, name at least 3. For example, "abcdef" and "abcdeg" get the mismatch message
        // even though both are long enough, while "Al" with matching six-character passwords fails
        // only on the name.
        continueButton.setOnClickListener(v -> {
            if (linearLayoutUsernamePassword.getVisibility() == View.VISIBLE) {
                if (username.getText() != null && !"".equals(username.getText().toString())) {
                    if (password.getText() != null && confirmPassword.getText() != null && !"".equals(password.getText().toString()) && !"".equals(confirmPassword.getText().toString())) {
                        if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
                            Toast.makeText(this, "Passwords doesn't match!", Toast.LENGTH_SHORT).show();
                        } else if (password.getText().length() < 6 || confirmPassword.getText().length() < 6) {
                            Toast.makeText(this, "Please enter a minimum password of 6 characters!", Toast.LENGTH_SHORT).show();
                        } else if (username.getText().length() < 3) {
                            Toast.makeText(this, "You can't use less than 3 characters for name", Toast.LENGTH_SHORT).show();
                        } else {
                            linearLayoutUsernamePassword.setVisibility(View.GONE);
                            linearLayoutUserDetails.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(this, "Please enter password!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please enter name!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Gender is checked first, then age, presenter and user id together. If any of those
        // fails, a zero age gets its own message and every other failure shows a generic one. For
        // example, MALE with age 0 gives "Please select an age range", and MALE with age 25 but no
        // USER_ID extra gives "Something went wrong".
        submitButton.setOnClickListener(v -> {
            if (!"".equals(selectedGender)) {
                if (username.getText() == null || progressChangedValue == 0 || presenter == null || getIntent().getLongExtra(USER_ID, 0) == 0) {
                    if (progressChangedValue == 0) {
                        Toast.makeText(this, "Please select an age range", Toast.LENGTH_SHORT).show();
                    } else {
                        if (progressDialog != null)
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The dialog stays up through registration, and only the later callbacks
                    // dismiss it.
                    progressDialog.setMessage("Submitting details");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // Chooses the name source. The userName extra wins over the typed field, and
                    // in that case empty password strings are sent instead of the typed ones.
                    if (getIntent().getStringExtra("userName") != null)
                        presenter.register(getIntent().getLongExtra(USER_ID, 0), new APIRegisterRequest(getIntent().getStringExtra("userName"), "", "", progressChangedValue, selectedGender, avatar_id));
                    else
                        presenter.register(getIntent().getLongExtra(USER_ID, 0), new APIRegisterRequest(username.getText().toString(), password.getText().toString(), confirmPassword.getText().toString(), progressChangedValue, selectedGender, avatar_id));
                }
            } else {
                Toast.makeText(this, "Please select the gender!", Toast.LENGTH_SHORT).show();
            }
        });


        // Only moves the ruler. progressChangedValue and the label change only through the
        // listener attached below, which also hears this move once the ruler has scrolled there.
        rulerValuePicker.selectValue(25);
        // Both callbacks copy the value to the label and to progressChangedValue. Submit therefore
        // sees the last value the ruler reported, whether final or intermediate.
        rulerValuePicker.setValuePickerListener(new RulerValuePickerListener() {
            @Override
            public void onValueChange(int selectedValue) {
                try {
                    tvAgeSelectedValue.setText(String.valueOf(selectedValue));
                    progressChangedValue = selectedValue;
                } catch (Exception e) {

                }
            }

            @Override
            public void onIntermediateValueChange(int selectedValue) {
                try {
                    tvAgeSelectedValue.setText(String.valueOf(selectedValue));
                    progressChangedValue = selectedValue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Payment preferences are cleared on each creation, so displayPackageResponse, which
        // derives premium flags from these keys, never reads values stored there before this
        // screen.
        SharedPreferences sharedPreferencesForPayment = getSharedPreferences("MyPrefsForPayment", MODE_PRIVATE);
        SharedPreferences.Editor editorForPayment = sharedPreferencesForPayment.edit();
        editorForPayment.clear();
        editorForPayment.apply();

    }

    /**
     * Handles the register response. All database and preference writes run on the shared
     * executor, off the main thread. The sign-cookie request and Firebase sign-in are then posted
     * back to the main looper.
     */
    @Override
    public void displayData(APIRegisterResponse apiRegisterResponse) {
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            try {
                User user = new User();
                user.userId = apiRegisterResponse.userId;
                user.token = apiRegisterResponse.accessToken;
                user.packageName = apiRegisterResponse.packageName;
                user.name = apiRegisterResponse.name;
                user.email = apiRegisterResponse.email;
                user.mobile = apiRegisterResponse.mobileNumber;

                // The user row is written first. displayPackageResponse later reads the first
                // stored user back and changes its package.
                DBManager.getInstance().getMainDB().getUserDao().insertAllSync(user);
                Profile profileData = new Profile();
                profileData.profileId = apiRegisterResponse.profileId;

                DBManager.getInstance().getMainDB().getProfileDao().insertAllSync(profileData);

                // Session values for the rest of the app. Age and gender come from this screen's
                // fields, not from the response.
                SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                sharedPreferences.edit().putLong("currentProfileId", apiRegisterResponse.profileId).apply();
                sharedPreferences.edit().putInt("MyCountry", apiRegisterResponse.country).apply();
                sharedPreferences.edit().putString("MyAccessToken", apiRegisterResponse.accessToken).apply();
                sharedPreferences.edit().putString("currentProfileName", apiRegisterResponse.name).apply();
                sharedPreferences.edit().putInt("currentProfileAge", progressChangedValue).apply();
                sharedPreferences.edit().putString("currentProfileGender", selectedGender).apply();
                // Copies EditProfileActivity.avatarImage as it stands at this moment.
                sharedPreferences.edit().putString("selectedAvatarImage", EditProfileActivity.avatarImage).apply();

                // A null avatar_id falls back to 77, matching its initial value.
                if (avatar_id != null) {
                    sharedPreferences.edit().putInt("currentAvatarId", avatar_id).apply();
                } else {
                    sharedPreferences.edit().putInt("currentAvatarId", 77).apply();
                }

                // Response fields are copied into final locals. accessToken and firebaseAuthToken
                // are captured by the main-thread lambda below.
                final Long packageId = apiRegisterResponse.packageId;
                final String name = apiRegisterResponse.name;
                final Integer profileCount = apiRegisterResponse.country;
                final String mobile = apiRegisterResponse.mobileNumber;
                final Boolean isNewUser = apiRegisterResponse.isNewUser;
                final String accessToken = apiRegisterResponse.accessToken;
                final Long profileId = apiRegisterResponse.profileId;
                final Long userId = apiRegisterResponse.userId;
                final String email = apiRegisterResponse.email;
                final String packageName = apiRegisterResponse.packageName;
                final String firebaseAuthToken = apiRegisterResponse.firebaseToken;
                final Boolean isSubscribed = apiRegisterResponse.isSubscribed;
                final Boolean isGracePeriodOn = apiRegisterResponse.gracePeriodOn;
                final Boolean isPremiumUser = apiRegisterResponse.isPremiumUser;

                // Built by plain string concatenation, so any null field appears as the text null.
                // The result is stored under MyDrmString.
                String drmCustomData = "https://widevine-dash.ezdrm.com/widevine-php/widevine-foreignkey.php?pX=YOUR_EZDRM_PX&CustomData=\"user_id\":" + userId + ",\"name\":\"" + name + "\",\"country\":" + profileCount + ",\"access_token\":\"" + accessToken + "\",\"profile_id\":" + profileId + ",\"package_id\":" + packageId + ",\"package_name\":\"" + packageName + "\",\"is_subscribed\":" + isSubscribed + ",\"mobile_number\":\"" + mobile + "\",\"email\":" + email + ",\"new_user\":" + isNewUser + ",\"grace_period_on\":" + isGracePeriodOn + ",\"is_premium_user\":" + isPremiumUser + ",";
                sharedPreferences.edit().putString("MyDrmString", drmCustomData).apply();

                // putBoolean takes a primitive, so a null isSubscribed throws while unboxing here
                // and lands in the catch below.
                sharedPreferences.edit().putBoolean("MySubscribeState", isSubscribed).apply();
                final String next_billing_date = apiRegisterResponse.nextBillingDate;

                SharedPreferences sharedPreferencesForPayment = getSharedPreferences("MyPrefsForPayment", MODE_PRIVATE);
                sharedPreferencesForPayment.edit().putString("packageName", packageName).apply();
                sharedPreferencesForPayment.edit().putString("nextBillingDate", next_billing_date).apply();

                // Premium flags are written only when present. Because onCreate cleared this file,
                // an absent flag reads as false in displayPackageResponse.
                if (apiRegisterResponse.isAnnualPremiumUser != null) {
                    sharedPreferencesForPayment.edit().putBoolean("isAnnualPremiumUser", apiRegisterResponse.isAnnualPremiumUser).apply();
                }
                if (apiRegisterResponse.isPremiumUser != null) {
                    sharedPreferencesForPayment.edit().putBoolean("isPremiumUser", apiRegisterResponse.isPremiumUser).apply();
                }

                // Static flag on MainHomeActivity, set before the home screen is opened.
                MainHomeActivity.showAccount = true;

                // Switch to the main thread to call UI-related methods
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Both calls are started back to back and do not wait for each other. Only the
                    // sign-in result leads to the package step.
                    signCookiePresenter = new SignCookiePresenter(this);
                    signCookiePresenter.getSignCookie(accessToken);
                    loggedToFirebase(firebaseAuthToken);
                });
            } catch (Exception e) {
                // A failure while saving only closes the dialog on the main thread. No message is
                // shown, and the user stays on this screen.
                e.printStackTrace();
                new Handler(getMainLooper()).post(() -> {
                    if (progressDialog != null)
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                });
            }
        });
    }

    /**
     * A presenter failure only closes the dialog and leaves the form as it was, so the user can
     * submit again.
     */
    @Override
    public void onError(Exception e) {
        if (progressDialog != null)
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
    }

    /**
     * Signs in with the server-issued custom token. The listener is bound to this activity, and
     * success moves on to the free-package request, whose reply reaches displayPackageResponse.
     */
    private void loggedToFirebase(String token) {
        mAuth.signInWithCustomToken(token)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        if (progressDialog != null)
                            if (progressDialog.isShowing()) progressDialog.dismiss();

                        freePackageSelect.selectFreePackage();

                    } else {
                        progressDialog.dismiss();

                        Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Stores the three signed-cookie values in MyPrefs. A null response stores nothing and does
     * not affect the rest of the flow.
     */
    @Override
    public void displayData(APISignCookieResponse apiSignCookieResponse, String message) {
        if (apiSignCookieResponse != null) {
            getSharedPreferences("MyPrefs", MODE_PRIVATE).edit().putString("cloudFrontKeyPairId", apiSignCookieResponse.cloudFrontKeyPairId).apply();
            getSharedPreferences("MyPrefs", MODE_PRIVATE).edit().putString("cloudFrontPolicy", apiSignCookieResponse.cloudFrontPolicy).apply();
            getSharedPreferences("MyPrefs", MODE_PRIVATE).edit().putString("cloudFrontSignature", apiSignCookieResponse.cloudFrontSignature).apply();
        }
    }

    /**
     * Appends each avatar's url and id to avatarList, then attaches a new horizontal adapter in
     * CREATE mode. A null list leaves the recycler without an adapter.
     */
    @Override
    public void displayAvatarList(ArrayList<APIAvatarResponse> avatarResponses, String message) {

        if (avatarResponses != null) {

            RecyclerView avatarRecyclerViewElement = findViewById(R.id.rvAvatarList);

            for (int i = 0; i < avatarResponses.size(); i++) {
                avatarList.add(new AvatarAdapterModel(avatarResponses.get(i).avatar_url, avatarResponses.get(i).avatar_id));
            }

            AvatarRecycleAdapter bottomAdapter = new AvatarRecycleAdapter(getApplicationContext(), avatarList, "CREATE");

            avatarRecyclerViewElement.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            avatarRecyclerViewElement.setAdapter(bottomAdapter);
        }

    }

    /**
     * Back lets the activity finish normally, then discards the partly created account and reopens
     * the home screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        signOutWithContent();
    }

    /**
     * Deletes only the first stored user, but removes every profile and watch-list row one by one.
     * The database calls run on the calling thread, and the screen change is posted to the main
     * looper. Any exception is printed and skips the remaining steps, including navigation.
     */
    public void signOutWithContent() {
        try {
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (users != null && !users.isEmpty()) {
                DBManager.getInstance().getMainDB().getUserDao().deleteAllSync(users.get(0));
            }

            List<Profile> profile = DBManager.getInstance().getMainDB().getProfileDao().getProfiles();
            if (profile != null && !profile.isEmpty()) {

                for (Profile profile1 : profile) {
                    DBManager.getInstance().getMainDB().getProfileDao().deleteAllSync(profile1);
                }
            }

            List<WatchList> movie = DBManager.getInstance().getMainDB().getWatchListDao().getWatchLists();
            if (movie != null && !movie.isEmpty()) {

                for (WatchList movie1 : movie) {
                    DBManager.getInstance().getMainDB().getWatchListDao().deleteAllSync(movie1);
                }
            }

            // Clearing MyPrefs drops the session keys written in displayData, such as the access
            // token and current profile.
            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.apply();

            new Handler(getMainLooper()).post(() -> {
                startActivity(new Intent(NameSubmissionActivity.this, MainHomeActivity.class));
                finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the free-package reply. A non-null reply marks the first stored user FREE, records
     * the billing date, settles the premium flags and opens the home screen, and with no stored
     * user it only closes the dialog. A null reply shows the presenter's message and closes this
     * screen.
     */
    @Override
    public void displayPackageResponse(APIPaymentResponse apiPaymentResponse, String message) {
        if (apiPaymentResponse != null) {
            progressDialog.dismiss();

            try {
                List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                if (users != null && !users.isEmpty()) {
                    User user = users.get(0);
                    user.packageName = PackageType.FREE.getValue();
                    DBManager.getInstance().getMainDB().getUserDao().updateAllSync(user);

                    SharedPreferences sharedPreferencesForPayment = getSharedPreferences("MyPrefsForPayment", MODE_PRIVATE);
                    sharedPreferencesForPayment.edit().putString("nextBillingDate", apiPaymentResponse.next_billing_date).apply();

                    // Reads back the package name and flags stored by displayData.
                    String packageNameReceived = sharedPreferencesForPayment.getString("packageName", "");
                    boolean sharedPref = sharedPreferencesForPayment.getBoolean("isPremiumUser", false);
                    boolean isAnnualPremiumUser = sharedPreferencesForPayment.getBoolean("isAnnualPremiumUser", false);

                    // Premium flags are only derived from the package name when neither is already set
                    if (!isAnnualPremiumUser && !sharedPref) {
                        // Worked case: with both flags false and a stored name equal to PREMIUM,
                        // isPremiumUser becomes true and isAnnualPremiumUser false. Any name other
                        // than the two premium ones sets both to false.
                        if (packageNameReceived.equals(PackageType.ANNUAL_PREMIUM.getValue())) {
                            sharedPreferencesForPayment.edit().putBoolean("isPremiumUser", false).apply();
                            sharedPreferencesForPayment.edit().putBoolean("isAnnualPremiumUser", true).apply();
                        } else if (packageNameReceived.equals(PackageType.PREMIUM.getValue())) {
                            sharedPreferencesForPayment.edit().putBoolean("isPremiumUser", true).apply();
                            sharedPreferencesForPayment.edit().putBoolean("isAnnualPremiumUser", false).apply();
                        } else {
                            sharedPreferencesForPayment.edit().putBoolean("isPremiumUser", false).apply();
                            sharedPreferencesForPayment.edit().putBoolean("isAnnualPremiumUser", false).apply();
                        }
                    }

                    // After these two writes packageName holds "FREE".
                    sharedPreferencesForPayment.edit().putString("packageName", PackageType.PREMIUM.getValue()).apply();
                    sharedPreferencesForPayment.edit().putString("packageName", "FREE").apply();

                    // CLEAR_TOP brings an existing home instance on the back stack forward and
                    // removes the activities above it.
                    Intent intent = new Intent(getApplicationContext(), MainHomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            progressDialog.dismiss();
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();

            finish();
        }
    }
}
