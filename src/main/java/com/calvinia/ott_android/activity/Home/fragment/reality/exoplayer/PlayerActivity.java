/*
 * Full-screen playback screen that reads the video URL and title from its intent, wires back and
 * ten-second seek buttons plus two tap zones, then builds an ExoPlayerManager and starts it.
 * setExoControllers runs in onCreate after the views are found, and again in onRestart to rebuild
 * the player that onStop released. Each tap zone counts quick taps: the second and later ones seek
 * ten seconds and flash a running total, while a lone tap schedules the controller to hide after
 * five seconds. Both zones share one Handler for that pending hide, so a tap on either side
 * cancels it.
 */
package com.calvinia.ott_android.activity.Home.fragment.reality.exoplayer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Timer;
import java.util.TimerTask;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.util.exoplayer.ExoPlayerManager;

/**
 * Full-screen player screen. Reads the video URL and content id from intent extras, wires the seek
 * buttons and the double-tap zones, then hands everything to ExoPlayerManager, which owns the
 * player.
 */
public class PlayerActivity extends AppCompatActivity {

    /**
     * Intent extra keys. Callers put the URL and the title as String extras under these names.
     */
    public static String SLUG = "SLUG";
    public static String NAME = "NAME";

    /**
     * Null when the SLUG extra is absent; passed to the manager as is.
     */
    private String videoUrl;
    private PlayerView mPlayerView;
    /**
     * Replaced each time setExoControllers runs; onStop and all listeners act on the current one.
     */
    private ExoPlayerManager exoPlayerManager;
    private ImageView mBwdBtn, mFwdBtn, mBackBtn;
    /**
     * Holds only the pending controller-hide tasks, so removeCallbacksAndMessages(null) on it
     * cancels just those.
     */
    private final Handler UiControllerHandler = new Handler();
    private View mFwdLayout, mBwdLayout;
    private View mFwdIndicator, mBwdIndicator;
    private TextView fwdText, bwdText;
    private View progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);

        if (getSupportActionBar() != null) {
            // Hidden so the player fills the screen.
            getSupportActionBar().hide();
        }

        // Without the extra, videoUrl stays null and is passed on to ExoPlayerManager as null.
        if (getIntent().getStringExtra(SLUG) != null) {
            videoUrl = getIntent().getStringExtra(SLUG);
        }

        // Views must be looked up first, because setExoControllers null-checks them and gives
        // mPlayerView to the manager.
        initializeViews();
        setExoControllers();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The manager releases the player here. The player is built from onCreate and rebuilt from onRestart.
        exoPlayerManager.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Builds a new manager and player after onStop released the old one; the listeners are set
        // again on the same views, replacing the earlier ones.
        setExoControllers();
    }

    /**
     * findViewById returns null for ids the layout lacks, so setExoControllers checks each control
     * before wiring it.
     */
    private void initializeViews(){
        mPlayerView = findViewById(R.id.video_view);
        mBackBtn = findViewById(R.id.exo_back);
        mFwdBtn = findViewById(R.id.exo_fwd);
        mBwdBtn = findViewById(R.id.exo_bwd);
        mFwdLayout = findViewById(R.id.forwardLayout);
        mBwdLayout = findViewById(R.id.backwoardLayout);
        mFwdIndicator = findViewById(R.id.fwdIndicator);
        mBwdIndicator = findViewById(R.id.bwdIndicator);
        fwdText = findViewById(R.id.fwdText);
        bwdText = findViewById(R.id.bwdText);
        progressView = findViewById(R.id.play_video_loading_image);
        TextView name = findViewById(R.id.videoName);
        if (name != null) {
            name.setText(getIntent().getStringExtra(NAME));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setExoControllers(){
        try {
            // A fresh selector for each build, handed to the new manager.
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);

            if (mBackBtn != null){
                // Finishing leads to onStop, which releases the player.
                mBackBtn.setOnClickListener(view -> finish());
            }

            if (mFwdBtn != null){
                // 10000 ms, so each press moves ten seconds.
                mFwdBtn.setOnClickListener(view -> exoPlayerManager.forwardPlayer(10000));
            }

            if (mBwdBtn != null){
                // Same ten-second step as the forward button, in the other direction.
                mBwdBtn.setOnClickListener(view -> exoPlayerManager.backwardPlayer(10000));
            }

            // Repeated taps seek forward; a single tap schedules hiding the controller
            if (mFwdLayout != null){
                // Returning false leaves the touch unconsumed, so the layout's own touch handling
                // still runs after the tap is counted.
                mFwdLayout.setOnTouchListener(new View.OnTouchListener() {
                    // Counters live in this listener instance, so the forward and backward zones
                    // count taps separately.
                    public int numberOfTaps = 0;
                    public long lastTapTimeMs = 0;
                    public long touchDownMs = 0;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            // Only the down event counts as a tap; moves and ups fall through to
                            // return false.
                            case MotionEvent.ACTION_DOWN:
                                touchDownMs = System.currentTimeMillis();
                                // Cancels any pending controller hide before this tap is counted.
                                // The handler is shared with the backward layout, so a tap on
                                // either side clears both.
                                UiControllerHandler.removeCallbacksAndMessages(null);
                                if (System.currentTimeMillis() - touchDownMs > ViewConfiguration.getTapTimeout() ) {
                                    numberOfTaps = 0;
                                    lastTapTimeMs = 0;
                                    break;
                                }

                                // A tap within the double-tap timeout of the previous one extends
                                // the streak. Otherwise counting restarts at 1.
                                if (numberOfTaps > 0
                                        && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout() ) {
                                    numberOfTaps += 1;
                                } else {
                                    numberOfTaps = 1;
                                }

                                lastTapTimeMs = System.currentTimeMillis();

                                // Each tap from the second on seeks another 10 s. Example: the
                                // third quick tap gives numberOfTaps 3 and shows "20" followed by
                                // the seconds string, which is the total skipped by taps two and
                                // three.
                                if (numberOfTaps > 1) {
                                    // When the manager reports false, no text or indicator appears
                                    // and the case ends at the final break.
                                    boolean movePlayer = exoPlayerManager.forwardPlayer(10000);
                                    if (movePlayer){
                                        String time = ((numberOfTaps-1)*10)+getString(R.string.seconds);
                                        fwdText.setText(time);
                                        mFwdIndicator.setVisibility(View.VISIBLE);
                                        // TimerTask runs off the main thread, so the visibility
                                        // change is posted to the main looper. Each seeking tap
                                        // starts its own timer, so an earlier timer can hide the
                                        // indicator less than a second after a later tap.
                                        Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                Handler handler = new Handler(getMainLooper());
                                                handler.post(() -> mFwdIndicator.setVisibility(View.GONE));
                                            }
                                        },1000);
                                        break;
                                    }
                                } else if (numberOfTaps == 1) {
                                    // A lone tap while the controller shows hides it after 5 s,
                                    // unless another tap cancels the hide first.
                                    if (exoPlayerManager.getmPlayerView().isControllerVisible()) {
                                        UiControllerHandler.removeCallbacks(null);
                                        // The hide task runs on the shared handler, so a down
                                        // event on either zone within 5 s removes it.
                                        UiControllerHandler.postDelayed(() -> exoPlayerManager.getmPlayerView().hideController(), 5000);
                                    }
                                }

                                break;
                            case MotionEvent.ACTION_MOVE:
                            default:
                                break;
                        }
                        return false;
                    }
                });
            }

            // Repeated taps seek backward; a single tap schedules hiding the controller
            if (mBwdLayout != null){
                // Same tap counting as the forward layout, seeking backward instead.
                mBwdLayout.setOnTouchListener(new View.OnTouchListener() {
                    public int numberOfTaps = 0;
                    public long lastTapTimeMs = 0;
                    public long touchDownMs = 0;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                touchDownMs = System.currentTimeMillis();
                                UiControllerHandler.removeCallbacksAndMessages(null);
                                if (System.currentTimeMillis() - touchDownMs > ViewConfiguration.getTapTimeout() ) {
                                    numberOfTaps = 0;
                                    lastTapTimeMs = 0;
                                    break;
                                }

                                if (numberOfTaps > 0
                                        && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout() ) {
                                    numberOfTaps += 1;
                                } else {
                                    numberOfTaps = 1;
                                }

                                lastTapTimeMs = System.currentTimeMillis();

                                if (numberOfTaps > 1) {
                                    // Returns false when the manager does not move back; then no
                                    // indicator is shown.
                                    boolean movePlayer = exoPlayerManager.backwardPlayer(10000);
                                    if (movePlayer){
                                        // The second quick tap shows "10" with the seconds string,
                                        // the fourth "30".
                                        String time = ((numberOfTaps-1)*10)+getString(R.string.seconds);
                                        bwdText.setText(time);
                                        mBwdIndicator.setVisibility(View.VISIBLE);
                                        Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                Handler handler = new Handler(getMainLooper());
                                                // Posted to the main looper because the timer thread
                                                // cannot change views.
                                                handler.post(() -> mBwdIndicator.setVisibility(View.GONE));
                                            }
                                        },1000);
                                        break;
                                    }
                                } else if (numberOfTaps == 1) {
                                    if (exoPlayerManager.getmPlayerView().isControllerVisible()) {
                                        UiControllerHandler.removeCallbacks(null);
                                        UiControllerHandler.postDelayed(() -> exoPlayerManager.getmPlayerView().hideController(), 5000);
                                    }
                                }

                                break;
                            case MotionEvent.ACTION_MOVE:
                            default:
                                break;
                        }
                        return false;
                    }
                });
            }
            // No ad for these clips: callers pass no content id to build an ad request with.
            ExoPlayerManager.adsUrl = "";
            // The activity is passed both as Context and as Activity. The manager looks up views
            // through the Activity.
            exoPlayerManager = new ExoPlayerManager(trackSelector, mPlayerView, null, this, videoUrl, null, PlayerActivity.this, null, null, null);

            // The loading view is shown now and hidden by the manager once playback is ready.
            exoPlayerManager.setProgressView(progressView);
            // Called last, after the loading view is handed over, so the manager can hide it once
            // playback is ready.
            exoPlayerManager.startPlayer();
        }catch (Exception e){
            // Any failure while building is only logged; the screen stays open without playback.
            e.printStackTrace();
        }
    }
}
