/*
 * Shows the animated logo while it decides where the app goes next. It first checks the link's
 * upstream bandwidth; below the threshold it shows an exit-only dialog and does nothing more.
 * Otherwise, if users are stored locally, it asks FindAllProfilesPresenter for the profiles, and
 * displayData picks the next screen. With more than one profile that is profile selection;
 * otherwise it saves the single profile's avatar and goes home. A login launch moves on at once
 * and a normal launch after 3000 ms, and the screen density sets the shared RESOLUTION_TYPE.
 */
package com.calvinia.ott_android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.SelectProfile.SelectProfileActivity;
import com.calvinia.ott_android.api.models.response.APIFindAllResponse;
import com.calvinia.ott_android.constants.ResolutionType;
import com.calvinia.ott_android.contractor.FindAllProfilesPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.FindAllProfilesPresenter;
import com.calvinia.ott_android.util.GifDrawableImageViewTarget;

import java.util.List;
import java.util.Objects;

public class Splash_screenActivity extends Activity implements FindAllProfilesPresenterContractor.View {
    public final Handler mWaitHandler = new Handler();
    /**
     * displayData sets this before navigating; it stays false when no profiles were fetched.
     */
    public Boolean hasMoreProfiles = false;
    public Boolean login;
    /**
     * Static, so other classes can read the value chosen here after this screen is gone.
     */
    public static String RESOLUTION_TYPE;
    /**
     * Stays empty unless exactly one profile comes back, and is saved to preferences when the app
     * navigates home.
     */
    public String selectedAvatar = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        if (networkBandwidthCheck()) {

            // A login launch hides the logo and waits for the profile result instead of the timed
            // delay.
            login = getIntent().getBooleanExtra("login", false);
            ImageView dflixLogo = findViewById(R.id.dflixLogo);
            Glide.with(this).load(R.drawable.dflix_animate).into(new GifDrawableImageViewTarget(dflixLogo, 1));

            if (login) {
                dflixLogo.setVisibility(android.view.View.INVISIBLE);
            }

            FindAllProfilesPresenterContractor.Presenter presenter = new FindAllProfilesPresenter(this);

            final List<User> userEntries = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            // When no users are stored and this is a login launch, neither branch runs, and the
            // screen stays open with no navigation scheduled.
            if (userEntries != null && userEntries.size() > 0) {
                presenter.findAllProfiles();
            } else if (!login) {
                startAnimation();
            }

            float density = getResources().getDisplayMetrics().density;

            // The thresholds are exclusive: a density of 3.0 gives TWO_X and 4.0 gives THREE_X,
            // and only values above 4.0 give FOUR_X.
            if (density > 4.0f) {
                RESOLUTION_TYPE = ResolutionType.FOUR_X.getValue();
            } else if (density > 3.0f) {
                RESOLUTION_TYPE = ResolutionType.THREE_X.getValue();
            } else if (density > 2.0f) {
                RESOLUTION_TYPE = ResolutionType.TWO_X.getValue();
            } else {
                RESOLUTION_TYPE = ResolutionType.ONE_X.getValue();
            }
        }
    }

    @SuppressLint("MissingPermission")
    public boolean networkBandwidthCheck() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // 1 means no reading. It stays 1 below API 23, with no active network, or when the call
        // throws. The check passes only above 1000 kbps; otherwise the dialog is shown.
        int bandwidth = 1;

        NetworkCapabilities nc = null;
        if (Build.VERSION.SDK_INT >= 23) {
            nc = cm.getNetworkCapabilities(cm.getActiveNetwork());
        }
        try {
            bandwidth = Objects.requireNonNull(nc).getLinkUpstreamBandwidthKbps();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bandwidth <= 1000) {
            new AlertDialog.Builder(this)
                    .setTitle("Network disconnected")
                    .setMessage("Cannot connect to Internet. Please check your network connection and try again")
                    .setPositiveButton("Exit", (dialog, which) -> finish())
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        return bandwidth > 1000;
    }

    @Override
    public void displayData(List<APIFindAllResponse> data) {

        // Exactly one profile supplies the avatar. An empty list changes neither field, so
        // navigation goes home with an empty avatar.
        if (data.size() > 1) {
            hasMoreProfiles = true;
        } else if (!data.isEmpty()) {
            selectedAvatar = data.get(0).avatar.avatarUrl;
        }

        // A login launch navigates at once; otherwise the same choice is made after the delay in
        // startAnimation.
        if (login) {
            Intent intent;
            if (hasMoreProfiles) {
                intent = new Intent(getApplicationContext(), SelectProfileActivity.class);
            } else {
                //save selected avatar image
                final SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                prefs.edit().putString("selectedAvatarImage", selectedAvatar).apply();

                intent = new Intent(getApplicationContext(), MainHomeActivity.class);
            }
            startActivity(intent);
            finish();
        } else {
            startAnimation();
        }
    }

    @Override
    public void onServerIssue() {
        // Both failure callbacks close the splash screen after the toast, so the user is not sent
        // on to any other screen.
        Toast.makeText(this, "Sorry, Unable to connect", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void startAnimation() {
        try {
            // hasMoreProfiles and selectedAvatar are read when the delayed task runs 3000 ms
            // later, not when it is posted.
            mWaitHandler.postDelayed(() -> {
                try {
                    Intent intent;
                    if (hasMoreProfiles) {
                        intent = new Intent(getApplicationContext(), SelectProfileActivity.class);
                    } else {
                        //save selected avatar image
                        final SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        prefs.edit().putString("selectedAvatarImage", selectedAvatar).apply();

                        intent = new Intent(getApplicationContext(), MainHomeActivity.class);
                    }
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception exception) {
        Toast.makeText(this, "Sorry, Unable to connect", Toast.LENGTH_SHORT).show();
        finish();
    }
}
