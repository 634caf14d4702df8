/*
 * Hosts the bottom-navigation home screen. On creation it goes full screen, reads the stored users
 * to set the static showAccount flag and subscribe to messaging topics, warns when the active
 * network reports too little bandwidth, and then connects a NavController to the five bottom tabs.
 * Tab taps go through a custom listener that sends the watchlist and account tabs to LoginActivity
 * while showAccount is false. After setup it acts on a profileId extra and on a deep-link path
 * that opens a movie, TV show, video channel or live channel screen by slug, then requests garbage
 * collection and a storage free-up through reflection.
 */
package com.calvinia.ott_android.activity.Home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.LiveChannel.LiveChannelActivity;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.activity.video.VideoChannelActivity;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.model.APITokenDecodeResponse;
import com.calvinia.ott_android.util.CommonExecutor;
import com.calvinia.ott_android.util.JWTUtils;
import com.calvinia.ott_android.util.Logger;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

public class MainHomeActivity extends AppCompatActivity {


    public static final String TAG = "MainHomeActivity";
    public static final String cloudFrontPolicy = "cloudFrontPolicy";
    public static final String cloudFrontKeyPairId = "cloudFrontKeyPairId";
    public static final String cloudFrontSignature = "cloudFrontSignature";
    /**
     * Static, so it is shared by every instance of the activity. checkUserData writes it and the
     * tab listener reads it to decide whether the watchlist and account tabs navigate or open
     * login.
     */
    public static boolean showAccount = false;
    public NavController navController;
    public BottomNavigationView navView;

    @SuppressLint({"NonConstantResourceId", "MissingPermission"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this call and the
        // fullscreen flag come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(this);
        // Runs before the layout exists. The user query happens on this thread, but the
        // showAccount assignment is handed to an executor instead of being made inline.
        checkUserData();
        // The dialog this may show does not block, so the rest of onCreate still runs behind it.
        networkBandwidthCheck();
        this.setTheme(R.style.HomePageTheme);
        try {
            setContentView(R.layout.activity_main_home);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        navView = findViewById(R.id.nav_view);
        Objects.requireNonNull(getSupportActionBar()).hide();
        // Must follow the findViewById above because the loaded bitmap is placed on a navView menu
        // item.
        setAvatarImage();

        FirebaseMessaging.getInstance().subscribeToTopic(APIConstants.NOTIFICATION_TOPIC.getValue())
                .addOnSuccessListener(unused -> {

                });

        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home,
                R.id.navigation_search,
                R.id.navigation_reality,
                R.id.navigation_watchlist,
                R.id.navigation_account).build();

        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);
        // Ensure icons are displayed in their original colors
        navView.setItemIconTintList(null);
        // Replaces the selection listener that setupWithNavController installed, so every tab tap
        // is routed through this switch. Returning false leaves the tapped item unselected, which
        // keeps a gated tab from being highlighted while LoginActivity opens instead.
        navView.setOnNavigationItemSelectedListener(item -> {
            // Handle navigation based on item selected
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    navController.navigate(R.id.navigation_home);
                    Logger.d(TAG, "navigationItemSelected: Home");
                    return true;
                case R.id.navigation_search:
                    navController.navigate(R.id.navigation_search);
                    Logger.d(TAG, "navigationItemSelected: Search");
                    return true;
                case R.id.navigation_reality:
                    navController.navigate(R.id.navigation_reality);
                    Logger.d(TAG, "navigationItemSelected: Reality");
                    return true;
                case R.id.navigation_watchlist:
                    Logger.d(TAG, "navigationItemSelected: Watchlist");
                    if(!showAccount){
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        return false;
                    }
                    navController.navigate(R.id.navigation_watchlist);
                    return true;
                case R.id.navigation_account:
                    Logger.d(TAG, "navigationItemSelected: Account");
                    if(!showAccount){
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        return false;
                    }
                    navController.navigate(R.id.navigation_account);
                    return true;
            }
            return true;
        });


        // Picks the starting tab from the profileId extra. A missing extra reads as 0 and goes to
        // home, 4 goes to account, and any other value leaves the graph's start destination
        // showing.
        if (getIntent().getExtras() != null) {
            long rippleId = getIntent().getLongExtra("profileId", 0);
            if (0 == rippleId) {
                navController.navigate(R.id.navigation_home);
            } else if (4 == rippleId) {
                navController.navigate(R.id.navigation_account);
            }
        }

        // Deep links use fixed path positions. For /x/movie/abc the split is ["", "x", "movie",
        // "abc"]: length 4 passes the check, split[2] chooses the screen and split[3] becomes the
        // slug. A null path turns into the string "null", which splits into one element and is
        // ignored.
        Uri data = getIntent().getData();
        if (data != null) {
            String[] split = String.valueOf(data.getPath()).split("/");
            if(split.length > 3){
                if("movie".equals(split[2])){
                    Intent intent = new Intent(this, PlayMovieActivity.class);
                    intent.putExtra("slug", split[3]);
                    startActivity(intent);
                }else if("tv_show".equals(split[2])){
                    Intent intent = new Intent(this, PlayTvShowsActivity.class);
                    intent.putExtra("slug", split[3]);
                    startActivity(intent);
                }else if("video_channel".equals(split[2])){
                    Intent intent = new Intent(this, VideoChannelActivity.class);
                    intent.putExtra("slug", split[3]);
                    startActivity(intent);
                }else if("live_channel".equals(split[2])){
                    Intent intent = new Intent(this, LiveChannelActivity.class);
                    intent.putExtra("slug", split[3]);
                    startActivity(intent);
                }
            }
        }

        clearGarbage();
        clearCache();
    }

    /**
     * Asks the runtime to run pending finalizers and collect garbage. These are requests the VM
     * may ignore.
     */
    public void clearGarbage() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    public void clearCache() {
        PackageManager pm = getPackageManager();
        // freeStorage is looked up by name on the runtime PackageManager class because it is not
        // in the public API. Only the first method with that name is invoked, and the loop stops
        // after it whether the call succeeds or fails.
        Method[] methods = pm.getClass().getDeclaredMethods();
        for (Method m : methods) {
            if (m.getName().equals("freeStorage")) {
                try {
                    // 8 * 1024 * 1024 * 1024 = 8,589,934,592 bytes, computed in long so it does
                    // not overflow int. Any failure, including an argument mismatch, is printed
                    // and ignored.
                    long desiredFreeStorage = 8L * 1024 * 1024 * 1024;
                    m.invoke(pm, desiredFreeStorage, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void networkBandwidthCheck() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Stays null below API 23. The requireNonNull below then throws, which leads to the
        // no-network case.
        NetworkCapabilities networkCapabilities = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            networkCapabilities = connectivityManager.getNetworkCapabilities(
                    connectivityManager.getActiveNetwork());
        }
        // 1 serves as the "no reading" value: it is kept when the capabilities are null or the
        // call throws. The value read is the link's upstream bandwidth in kbps, whatever the
        // variable name says.
        int downSpeed = 1;
        try {
            downSpeed = Objects.requireNonNull(networkCapabilities).getLinkUpstreamBandwidthKbps();
        } catch (Exception e) {
        }
        // A value of exactly 1 shows a non-cancelable dialog whose Exit button finishes the
        // activity. A reading of 500 (or 0) falls to the next branch and gets a warning the user
        // can dismiss with Continue. A reading of 5000 shows nothing.
        if(downSpeed == 1){
            new AlertDialog.Builder(this)
                    .setTitle("Network disconnected")
                    .setMessage("Cannot connect to Internet. Please check your network connection and try again")
                    .setPositiveButton("Exit", (dialog, which) -> finish())
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }else if(downSpeed < 1_000){
            new AlertDialog.Builder(this)
                    .setTitle("Network bandwidth")
                    .setMessage("Your bandwidth is not enough to load our app")
                    .setPositiveButton("Continue", (dialog, which) -> dialog.dismiss())
                    .setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    /**
     * Derives login state from the user table: a non-empty list makes showAccount true, and an
     * empty or null list makes it false. With at least one user it subscribes to the ALL topic,
     * then to a topic named by the sub claim of the first user's decoded token. A decode failure
     * is printed and skips only that per-user topic.
     */
    private void checkUserData() {
        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();

        CommonExecutor.getInstance().getExecutor().execute(
                () -> {
                    showAccount = users != null && !users.isEmpty();
                }
        );
        try {
            if (users != null && users.size() > 0) {
                FirebaseMessaging.getInstance().subscribeToTopic("ALL")
                        .addOnSuccessListener(unused -> Log.d(TAG, "subscribed to ALL Topic"));
                APITokenDecodeResponse response = JWTUtils.decoded(users.get(0).token);
                FirebaseMessaging.getInstance().subscribeToTopic(response.sub).addOnSuccessListener(unused -> {
                    Log.d(TAG, "subscribed to " + response.sub + " Topic");
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The current screen is recognised by its label text. A label of exactly Home closes the
        // activity with a zoom-out exit animation; any other destination goes back to home first.
        // requireNonNull throws if the controller has no current destination.
        if (Objects.equals(Objects.requireNonNull(navController.getCurrentDestination()).getLabel(), "Home")) {
            overridePendingTransition(R.anim.nothing, R.anim.gluuoo_zoom_out);
            finish();
        } else {
            navController.navigate(R.id.navigation_home);
        }
    }

    private void setAvatarImage() {
        // Reads the avatar URL saved under selectedAvatarImage in MyPrefs. An empty value starts
        // no load, and the account tab keeps its menu icon.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String selectedAvatarImageUrl = sharedPreferences.getString("selectedAvatarImage", "");
        if (selectedAvatarImageUrl != null && !selectedAvatarImageUrl.isEmpty()) {
            // Loaded as a 20x20 circle-cropped bitmap so it can be wrapped in a BitmapDrawable and
            // set as a menu icon. setItemIconTintList(null) in onCreate keeps it in its own
            // colors.
            Glide.with(this)
                    .asBitmap()
                    .load(selectedAvatarImageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .override(20, 20)
                    .placeholder(R.drawable.defaultprofile)
                    .centerCrop()
                    .into(new CustomTarget<Bitmap>() {
                        @RequiresApi(api = Build.VERSION_CODES.O)
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resource);
                            navView.getMenu().findItem(R.id.navigation_account).setIcon(bitmapDrawable);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // Optional: Handle the case where the image is removed
                        }
                    });
        }


    }

}
