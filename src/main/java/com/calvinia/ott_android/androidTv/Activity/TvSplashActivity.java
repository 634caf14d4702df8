/*
 * Shows an animated TV splash, checks the active network's upstream bandwidth, and after a 3000 ms
 * delay moves on to profile selection or the home screen. With a stored user the delay ends in a
 * FindAllProfilesPresenter request, whose callbacks into this view pick the next screen from the
 * profile count or toast and finish on failure. Without a user the home screen opens directly. A
 * failed bandwidth check shows a blocking dialog whose Exit button finishes the activity, and none
 * of the delayed work is scheduled.
 */
package com.calvinia.ott_android.androidTv.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.calvinia.ott_android.api.models.response.APIFindAllResponse;
import com.calvinia.ott_android.contractor.FindAllProfilesPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.FindAllProfilesPresenter;
import com.calvinia.ott_android.util.GifDrawableImageViewTarget;

import java.util.List;
import java.util.Objects;

public class TvSplashActivity extends Activity implements FindAllProfilesPresenterContractor.View {
    /**
     * A no-argument Handler binds to the looper of the constructing thread, here the main thread,
     * so delayed actions run on the UI thread; nothing here removes them if the activity finishes
     * early.
     */
    public final Handler mWaitHandler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_splash);
        // When the check fails nothing else is scheduled; the dialog's Exit button is the only way
        // forward.
        if (networkBandwidthCheck()) {
            ImageView ivRouteImage = findViewById(R.id.dflixLogo);
            Glide.with(this)
                    .load(R.drawable.tv_splash)
                    .into(new GifDrawableImageViewTarget(ivRouteImage, 1));
            FindAllProfilesPresenterContractor.Presenter findAllProfilesPresenter = new FindAllProfilesPresenter(this);
            List<User> user = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            // A stored user means a signed-in session, so profiles are fetched; otherwise home
            // opens without any profile request.
            if (null != user && user.size() > 0) {
                try {
                    // The method reference is bound now, but the request only starts once the 3000
                    // ms delay has passed.
                    mWaitHandler.postDelayed(findAllProfilesPresenter::findAllProfiles, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mWaitHandler.postDelayed(() -> {
                        startActivity(new Intent(getApplicationContext(), com.calvinia.ott_android.androidTv.Activity.MainHomeTvActivity.class));
                        finish();
                    }, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void displayData(List<APIFindAllResponse> data) {
        Intent intent;
        // More than one profile needs a choice on the selection screen; zero or one profile goes
        // straight to home.
        if (data.size() > 1) {
            intent = new Intent(getApplicationContext(), com.calvinia.ott_android.androidTv.Activity.SelectProfileTvActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), com.calvinia.ott_android.androidTv.Activity.MainHomeTvActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @SuppressLint("MissingPermission")
    public boolean networkBandwidthCheck(){
        int bdWidth = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = null;
        // Below API 23 nc stays null, so requireNonNull throws and those devices always take the
        // missing-network path and see the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        }
        // A value of 1 marks a missing network
        try{
            // Only upstream bandwidth is tested: a reported 1500 kbps passes, while 800 kbps
            // fails.
            bdWidth = Objects.requireNonNull(nc).getLinkUpstreamBandwidthKbps();
        }catch (Exception e){
            e.printStackTrace();
            bdWidth = 1;
        }
        // The dialog appears for any value up to 1000 kbps, including a reported 0, and the
        // check returns false.
        if(bdWidth <= 1000){
            // The dialog is not cancelable, so back presses and outside taps leave it on screen.
            new AlertDialog.Builder(this)
                    .setTitle("Network disconnected")
                    .setMessage("Cannot connect to Internet. Please " +
                            "check your network connection and try again")
                    .setPositiveButton("Exit", (dialog, which) -> {
                        finish();
                    })
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
        return bdWidth > 1000;
    }

    @Override
    public void onServerIssue() {
        // Server issues and errors are handled alike: a short toast, then the splash finishes with
        // no retry.
        Toast.makeText(this, "Sorry, Unable to connect", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onError(Exception throwable) {
        Toast.makeText(this, "Sorry, Unable to connect", Toast.LENGTH_SHORT).show();
        finish();
    }
}
