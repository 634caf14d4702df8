/*
 * Shows the signed-in account's username and subscription package on a TV settings screen, offers
 * sign-out, and always routes back to the home screen. onCreate looks up the views, then wires two
 * buttons. The logout button adds a guided-step dialog as the root over the content view. The
 * account button calls getAccountDetails, which reads the first stored user and the payment
 * preferences to fill three text views. signOutWithContent deletes the local user, profile and
 * watch-list rows, clears the "MyPrefs" preferences and then posts navigation to the home
 * activity, while the static activityCreated flag set in onCreate lets onResume tell whether this
 * process created the screen.
 */
package com.calvinia.ott_android.androidTv.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.leanback.app.GuidedStepFragment;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.androidTv.fragment.DialogFragment;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Profile;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.db.entitiy.WatchList;

import java.util.List;

public class SettingsTvActivity extends Activity {

    public Button account,logout;
    public TextView unText, pdesc_text ,package_text;
    /**
     * Records whether getAccountDetails showed the mobile number (true) or the email (false); it
     * keeps its previous value when the name is shown instead.
     */
    public boolean isMobile = true;
    /**
     * Package label computed by getAccountDetails and shown after "My Package: "; it stays empty
     * until the account button is pressed.
     */
    public String CurrentPackageValue = "";
    /**
     * Plan-change notice, displayed only when non-empty; nothing in this class resets it, so text
     * set on an earlier press remains on later presses.
     */
    public String currentPackageTxtDescription = "";
    /**
     * Static, so it lives for the whole process; it is set to 1 in onCreate and never set back in
     * this class, so once any instance has been created onResume stops restarting.
     */
    public static int activityCreated = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_tv);
        activityCreated = 1;
        // The views must be looked up before the listeners below are attached, otherwise logout
        // and account would still be null.
        initializeViews();

        logout.setOnClickListener(view -> {
            DialogFragment dialogFragment = new DialogFragment();
            // The dialog becomes the root guided step over android.R.id.content, covering this
            // layout rather than opening a new activity.
            GuidedStepFragment.addAsRoot(SettingsTvActivity.this, dialogFragment, android.R.id.content);
        });

        account.setOnClickListener(view -> {
            // Account details load only on this click; until then the username and package views
            // keep whatever state the layout gives them.
            getAccountDetails();
        });
    }
    @Override
    public  void onResume(){
        super.onResume();
        // Restart the screen when it is resumed without having been created in this process
        if(activityCreated != 1){
            // Starting a fresh copy and finishing this one makes onCreate run, which sets the flag
            // and wires the buttons again.
            Intent subscription_offers = new Intent(SettingsTvActivity.this, SettingsTvActivity.class);
            startActivity(subscription_offers);
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        // Back always opens the home activity explicitly and finishes this one, instead of
        // returning through the back stack.
        Intent mainActivity = new Intent(SettingsTvActivity.this, MainHomeTvActivity.class);
        startActivity(mainActivity);
        finish();
    }
    private void initializeViews() {
        account = findViewById(R.id.account_button);
        logout = findViewById(R.id.logout_button);
        unText = findViewById(R.id.username_text);
        pdesc_text = findViewById(R.id.pdesc_text);
        package_text = findViewById(R.id.package_text);
    }

    public void signOutWithContent() {
        try {
            // Only the first user row is deleted; any further user rows stay in the database.
            List<User> user = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (null != user && !user.isEmpty()) {
                DBManager.getInstance().getMainDB().getUserDao().deleteAllSync(new User[]{user.get(0)});
            }
            List<Profile> profile = DBManager.getInstance().getMainDB().getProfileDao().getProfiles();

            if (null != profile && !profile.isEmpty()) {
                // Profiles are deleted one per DAO call, each wrapped in a single-element array;
                // watch-list rows below follow the same pattern.
                for (Profile p : profile) {
                    DBManager.getInstance().getMainDB().getProfileDao().deleteAllSync(new Profile[]{p});
                }
            }
            List<WatchList> watchList = DBManager.getInstance().getMainDB().getWatchListDao().getWatchLists();
            if (null != watchList && !watchList.isEmpty()) {
                for (WatchList w : watchList) {
                    DBManager.getInstance().getMainDB().getWatchListDao().deleteAllSync(new WatchList[]{w});
                }
            }
            // Only the "MyPrefs" file is cleared; "MyPrefsForPayment", read by getAccountDetails,
            // is left untouched.
            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.apply();
            // Posting to the main looper makes the activity start and finish happen on the main
            // thread, whichever thread runs this method.
            Handler mainHandler = new Handler(this.getMainLooper());
            Runnable myRunnable = () -> {
                Intent mainActivity = new Intent(SettingsTvActivity.this, MainHomeTvActivity.class);
                startActivity(mainActivity);
                finish();
            };
            mainHandler.post(myRunnable);

        } catch (Exception e) {
            // Any exception, for example from a DAO call, skips the remaining deletes and the
            // navigation, leaving the user on this screen.
            e.printStackTrace();
        }
    }
    public void getAccountDetails(){
        // The user query runs on the calling thread, which for the button click is the main
        // thread, before any view work is scheduled.
        List<User> user = DBManager.getInstance().getMainDB().getUserDao().getUsers();

        try {
            runOnUiThread(() -> {
                if (null != user && !user.isEmpty()) {
                        try {
                            // runOnUiThread runs at once when already on the main thread, and this
                            // post then defers the view updates to a later pass of the main loop.
                            Handler mainHandler = new Handler(getMainLooper());

                            Runnable myRunnable = () -> {
                                // Priority is a non-empty mobile, then a non-empty email; the name
                                // is used only when both are null, so an empty-string mobile with
                                // a null email leaves the text unchanged.
                                if(user.get(0).mobile != null && !user.get(0).mobile.isEmpty()){
                                    unText.setText("Username : "+user.get(0).mobile);
                                    isMobile = true;
                                }else if (user.get(0).email != null && !user.get(0).email.isEmpty()){
                                    unText.setText("Username : "+user.get(0).email);
                                    isMobile = false;
                                }else if (user.get(0).name != null && user.get(0).mobile == null && user.get(0).email == null){
                                    unText.setText("Username : "+user.get(0).name);
                                }
                                SharedPreferences sharedPreferencesProfile = getSharedPreferences("MyPrefsForPayment", Context.MODE_PRIVATE);
                                String packageValue = sharedPreferencesProfile.getString("packageName", "");
                                String prev_packageValue = sharedPreferencesProfile.getString("previousPackageName", "");
                                boolean premium = sharedPreferencesProfile.getBoolean("isPremiumUser", false);
                                String endPremiumDate = sharedPreferencesProfile.getString("nextBillingDate","");
                                // A stored "FREE" with isPremiumUser true means a paid plan still
                                // runs until the billing date: with previous "ANNUAL_PREMIUM" it
                                // shows ANNUAL_PREMIUM plus the switch-to-free notice ending in
                                // nextBillingDate.
                                if ("FREE".equals(packageValue)) {
                                    if (premium){
                                        if("ANNUAL_PREMIUM".equals(prev_packageValue)) {
                                            CurrentPackageValue = "ANNUAL_PREMIUM";
                                        }else {
                                            CurrentPackageValue = "PREMIUM";
                                        }
                                        currentPackageTxtDescription = "Will be change to free plan after billing period " + endPremiumDate;
                                    }else{
                                        CurrentPackageValue = "FREE";
                                    }
                                } else if ("PREMIUM".equals(packageValue)) {
                                    if(prev_packageValue.equals("ANNUAL_PREMIUM")){
                                        CurrentPackageValue = "ANNUAL_PREMIUM";
                                    } else {
                                        CurrentPackageValue = "PREMIUM";
                                    }
                                    // A notice is set only when the shown plan equals the previous
                                    // one and differs from the stored one: stored "PREMIUM" with
                                    // previous "ANNUAL_PREMIUM" shows ANNUAL_PREMIUM and announces
                                    // the change to PREMIUM, while a previous "PREMIUM" or "" sets
                                    // none.
                                    if (!"".equals(prev_packageValue) && CurrentPackageValue.equals(prev_packageValue) && !CurrentPackageValue.equals(packageValue)) {
                                        currentPackageTxtDescription = "Plan will be change to "+packageValue+" after billing period " + endPremiumDate;
                                    }
                                } else if ("ANNUAL_PREMIUM".equals(packageValue)) {
                                    // Mirror of the PREMIUM branch: a previous "PREMIUM" keeps
                                    // PREMIUM on screen and announces the change to
                                    // ANNUAL_PREMIUM.
                                    if(prev_packageValue.equals("PREMIUM")){
                                        CurrentPackageValue = "PREMIUM";
                                    } else {
                                        CurrentPackageValue = "ANNUAL_PREMIUM";
                                    }
                                    if (!"".equals(prev_packageValue) && CurrentPackageValue.equals(prev_packageValue) && !CurrentPackageValue.equals(packageValue)) {
                                        currentPackageTxtDescription = "Plan will be change to "+packageValue+" after billing period " + endPremiumDate;
                                    }
                                }else {
                                    // Any other stored value, including the missing-key default
                                    // "", is shown as FREE.
                                    CurrentPackageValue = "FREE";
                                }
                                package_text.setText("My Package: "+CurrentPackageValue);
                                // pdesc_text is only ever made visible here, never hidden, so an
                                // empty notice leaves it in its layout state.
                                if(!currentPackageTxtDescription.equals("")) {
                                    pdesc_text.setText(currentPackageTxtDescription);
                                    pdesc_text.setVisibility(View.VISIBLE);
                                }
                                // Both views become visible even when none of the username cases
                                // matched and unText kept its old text.
                                unText.setVisibility(View.VISIBLE);
                                package_text.setVisibility(View.VISIBLE);
                            };
                            mainHandler.post(myRunnable);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
