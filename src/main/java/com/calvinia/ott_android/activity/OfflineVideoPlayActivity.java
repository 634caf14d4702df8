/*
 * Full-screen player for offline video, driven by ExoPlayerManager and a layout of overlay
 * controls. onCreate applies immersive flags in landscape and looks up the views. It then calls
 * startPlay, which in portrait hides the start button and asks for landscape. Last it runs
 * setExoControllers, which wires every control and then creates the ExoPlayerManager. onStart and
 * onStop hand playback to that manager, so it must exist by the end of onCreate. A lock mode hides
 * the controls until unlock is pressed. Taps on the forward and backward layouts drive double-tap
 * seeking and auto-hiding of the controller, timed through one shared Handler.
 */
package com.calvinia.ott_android.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.util.exoplayer.ExoPlayerManager;

import java.util.Timer;
import java.util.TimerTask;

public class OfflineVideoPlayActivity extends AppCompatActivity {
    public TextView releaseDate, runTime, title, fwdText, bwdText;
    public PlayerView mPlayerView;
    public ImageView mBackBtn, mFullScreenBtn, imageView, mPauseBtn, mStartPlayBtn, mBwdBtn, mFwdBtn, exoShare, exo_related_content, exoBrightness, tempLockBtn, mReportProblem, exoWatch;
    public View progressView, mFwdLayout, mFwdIndicator, mBwdIndicator, mBwdLayout;
    public LinearLayout midLay, mVideoQuality, nextEpisodeBtn, exoSeason, mCaptionBtn, exoLock, exoUnlock, linMediaController;
    public String videoUrl;
    public ExoPlayerManager exoPlayerManager;
    public SeekBar brightnessSeekBar;
    public RelativeLayout topMediaControllers, exoPlayLayout;
    public static final String TAG = PlayMovieActivity.class.getName();
    /**
     * Intent extra key whose value is passed to ExoPlayerManager as the item to play.
     */
    public static final String DOWNLOAD_ID = "download.id";
    public DefaultTrackSelector trackSelector;
    public Integer imgCount = 0;
    public PreviewTimeBar exo_progress;
    /**
     * Created when the activity is constructed, so it posts to the main thread. It holds the
     * pending controller-hide runnables, which every touch-down on the seek layouts clears.
     */
    public Handler UiControllerHandler=new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureFullScreen();
        setContentView(R.layout.activity_offline_video_play);
        initializeViews();

        // The order matters: the views must be looked up before controllers are wired, and
        // exoPlayerManager is only assigned inside setExoControllers.
        startPlay();
        setExoControllers();

    }

    @Override
    public void onBackPressed() {
        // Back and the back button both end here, so closing the player has one code path.
        goBack();
    }

    public void setThumbnail(String url) {
        ImageView iv = (ImageView) findViewById(R.id.movie_thumbnail);
        // Shows the loading GIF until the real image arrives and caches it on disk. Does nothing
        // if this layout has no movie_thumbnail view.
        if (iv != null)
            Glide.with(this).load(url).thumbnail(Glide.with(this).load(R.drawable.gif_loading_image)).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(iv);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on setExoControllers having created exoPlayerManager during onCreate.
        exoPlayerManager.startPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        exoPlayerManager.onStop();
    }

    /**
     * Some views may be missing from the layout, so their visibility is only set after a null
     * check. Lock starts visible and unlock hidden. Season and next-episode controls are hidden
     * for this player.
     */
    private void initializeViews() {
        releaseDate = findViewById(R.id.releaseDateTxt_offline);
        runTime = findViewById(R.id.runTimeTxt_offline);
        title = findViewById(R.id.mainTitle_offline);
        mPlayerView = findViewById(R.id.video_view);
        imageView = findViewById(R.id.posterAddToListBtn);
        mBackBtn = findViewById(R.id.exo_back);
        mFullScreenBtn = findViewById(R.id.exo_full_screen);
        mStartPlayBtn = findViewById(R.id.start_play_btn_offline);
        mFwdBtn = findViewById(R.id.exo_fwd);
        mBwdBtn = findViewById(R.id.exo_bwd);
        mFwdLayout = findViewById(R.id.forwardLayout);
        mBwdLayout = findViewById(R.id.backwoardLayout);
        mFwdIndicator = findViewById(R.id.fwdIndicator);
        mBwdIndicator = findViewById(R.id.bwdIndicator);
        progressView = findViewById(R.id.play_video_loading_image);
        exoLock = findViewById(R.id.exo_lock_screen);
        if (exoLock != null)
            exoLock.setVisibility(View.VISIBLE);
        exoUnlock = findViewById(R.id.exo_unlock);
        if (exoUnlock != null)
            exoUnlock.setVisibility(View.INVISIBLE);
        mCaptionBtn = findViewById(R.id.exo_subtitle_layout);
        if (mCaptionBtn != null)
            mCaptionBtn.setVisibility(View.VISIBLE);
        exoBrightness = findViewById(R.id.exo_top_brightness);
        brightnessSeekBar = findViewById(R.id.exo_seek_bar);
        exo_progress = findViewById(R.id.exo_progress);
        linMediaController = findViewById(R.id.lin_media_controller);
        topMediaControllers = findViewById(R.id.top_media_controllers);
        exoPlayLayout = findViewById(R.id.exo_play_layout);
        fwdText = findViewById(R.id.fwdText);
        bwdText = findViewById(R.id.bwdText);
        mVideoQuality = findViewById(R.id.exo_quality_layout);
        mPauseBtn = findViewById(R.id.exo_pause);
        mReportProblem = findViewById(R.id.exo_report_problem);
        exo_related_content = findViewById(R.id.exo_related_content);
        exoSeason = findViewById(R.id.exo_season);
        if (exoSeason != null)
            exoSeason.setVisibility(View.GONE);
        nextEpisodeBtn = findViewById(R.id.exo_next_episode);
        if (nextEpisodeBtn != null)
            nextEpisodeBtn.setVisibility(View.GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setExoControllers() {
        // Made first because it is passed to the ExoPlayerManager constructor at the end of this
        // method.
        trackSelector = new DefaultTrackSelector(this);

        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(view -> {
                goBack();
            });
        }

        if (mFullScreenBtn != null) {
            mFullScreenBtn.setOnClickListener(view -> {
                // Acts as a toggle: in landscape it closes the player, in portrait it asks for
                // landscape through startPlay.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    goBack();
                } else {
                    startPlay();
                }
            });
        }

        if (exoLock != null) {
            exoLock.setOnClickListener(view -> {
                // Lock mode hides every control except the unlock button. The seek layouts go
                // GONE, so double-tap seeking is off while locked. Assumes all these views exist,
                // since none is null-checked here.
                mBackBtn.setVisibility(View.INVISIBLE);
                linMediaController.setVisibility(View.INVISIBLE);
                topMediaControllers.setVisibility(View.INVISIBLE);
                exoPlayLayout.setVisibility(View.INVISIBLE);
                exoUnlock.setVisibility(View.VISIBLE);
                exo_progress.setVisibility(View.INVISIBLE);
                mFwdLayout.setVisibility(View.GONE);
                mBwdLayout.setVisibility(View.GONE);
            });
        }

        if (exoUnlock != null) {
            exoUnlock.setOnClickListener(view -> {
                mBackBtn.setVisibility(View.VISIBLE);
                linMediaController.setVisibility(View.VISIBLE);
                topMediaControllers.setVisibility(View.VISIBLE);
                exoPlayLayout.setVisibility(View.VISIBLE);
                exoUnlock.setVisibility(View.INVISIBLE);
                exo_progress.setVisibility(View.VISIBLE);
                mFwdLayout.setVisibility(View.VISIBLE);
                mBwdLayout.setVisibility(View.VISIBLE);
            });
        }

        if (brightnessSeekBar != null) {
            int brightness = 0;
            try {
                // Reads the system brightness, which Android stores on a 0–255 scale. If it can't
                // be read, the slider starts at 0.
                brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                brightness = 0;
            }

            brightnessSeekBar.setMax(255);
            brightnessSeekBar.setProgress(brightness);
            brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    // Maps the slider to the 0–1 window scale; for example, progress 128 gives
                    // 128/255 ≈ 0.502. Only this window's brightness changes, not the system
                    // setting.
                    layoutParams.screenBrightness = i / (float) 255;
                    getWindow().setAttributes(layoutParams);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

        if (mStartPlayBtn != null) {
            // The start button only appears in portrait, where pressing it rotates to landscape.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mStartPlayBtn.setVisibility(View.VISIBLE);
            }
            mStartPlayBtn.setOnClickListener(view -> {
                startPlay();
            });
        }

        if (mFwdBtn != null) {
            mFwdBtn.setOnClickListener(view -> {
                // Seeks 10000 ms, i.e. 10 seconds, and spins the button as feedback.
                exoPlayerManager.forwardPlayer(10000);
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right);
                mFwdBtn.startAnimation(anim);
            });
        }

        if (mBwdBtn != null) {
            mBwdBtn.setOnClickListener(view -> {
                exoPlayerManager.backwardPlayer(10000);
                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);
                mBwdBtn.startAnimation(anim);
            });
        }

        if (mFwdLayout != null) {
            mFwdLayout.setOnTouchListener(new View.OnTouchListener() {
                // These counters live in this listener instance, so forward and backward taps are
                // counted separately.
                public int numberOfTaps = 0;
                public long lastTapTimeMs = 0;
                public long touchDownMs = 0;
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchDownMs = System.currentTimeMillis();
                        // Any new touch cancels a pending controller hide, so the hide delay
                        // restarts from this tap.
                        UiControllerHandler.removeCallbacksAndMessages(null);
                        if (System.currentTimeMillis() - touchDownMs > ViewConfiguration.getTapTimeout()) {
                            //it was not a tap
                            numberOfTaps = 0;
                            lastTapTimeMs = 0;
                        } else {
                            // A tap within the double-tap timeout of the previous one extends the
                            // run; otherwise counting starts again at 1.
                            if (numberOfTaps > 0 && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout())
                                numberOfTaps += 1;
                            else
                                numberOfTaps = 1;

                            lastTapTimeMs = System.currentTimeMillis();
                            // Each tap after the first seeks another 10 seconds. The label shows
                            // the running total: the second tap gives (2-1)*10 = "10 seconds", the
                            // third "20 seconds".
                            if (numberOfTaps > 1) {
                                exoPlayerManager.getmPlayerView().showController();
                                if(exoPlayerManager.forwardPlayer(10000)) {
                                    fwdText.setText((numberOfTaps-1)*10+" seconds");
                                    mFwdIndicator.setVisibility(View.VISIBLE);
                                    // The Timer runs on its own thread, so hiding the indicator
                                    // after 1000 ms is posted to the main looper.
                                    Timer mTimer = new Timer();
                                    mTimer.schedule(new TimerTask() {
                                        public void run() {
                                            Handler mainHandler = new Handler(getMainLooper());
                                            mainHandler.post(() -> {
                                                mFwdIndicator.setVisibility(View.GONE);
                                            });

                                        }
                                    }, 1000);
                                }
                            }else if(numberOfTaps==1) {
                                // A single tap while the controller is showing schedules it to
                                // hide after 5000 ms.
                                if(exoPlayerManager.getmPlayerView().isControllerVisible())
                                    {
                                        UiControllerHandler.removeCallbacks(null);
                                        UiControllerHandler.postDelayed(new Runnable() {
                                            public void run() {
                                                exoPlayerManager.getmPlayerView().hideController();
                                            }
                                        }, 5000);
                                    }
                            }
                        }
                    }
                    // Not consuming the touch lets the event pass on to the views beneath.
                    return false;
                }
            });
        }

        if (mBwdLayout != null) {
            // Mirrors the forward layout, but seeks backward and updates the backward indicator
            // and label.
            mBwdLayout.setOnTouchListener(new View.OnTouchListener() {
                public int numberOfTaps = 0;
                public long lastTapTimeMs = 0;
                public long touchDownMs = 0;
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchDownMs = System.currentTimeMillis();
                        UiControllerHandler.removeCallbacksAndMessages(null);
                        if (System.currentTimeMillis() - touchDownMs > ViewConfiguration.getTapTimeout()) {
                            //it was not a tap
                            numberOfTaps = 0;
                            lastTapTimeMs = 0;
                        } else {
                            if (numberOfTaps > 0 && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout())
                                numberOfTaps += 1;
                            else
                                numberOfTaps = 1;

                            lastTapTimeMs = System.currentTimeMillis();
                            if (numberOfTaps > 1) {
                                exoPlayerManager.getmPlayerView().showController();
                                if(exoPlayerManager.backwardPlayer(10000)) {
                                    bwdText.setText((numberOfTaps-1)*10+" seconds");
                                    mBwdIndicator.setVisibility(View.VISIBLE);
                                    Timer mTimer = new Timer();
                                    mTimer.schedule(new TimerTask() {
                                        public void run() {
                                            Handler mainHandler = new Handler(getMainLooper());
                                            mainHandler.post(() -> {
                                                mBwdIndicator.setVisibility(View.GONE);
                                            });

                                        }
                                    }, 1000);
                                }
                            }else if(numberOfTaps==1) {
                                if(exoPlayerManager.getmPlayerView().isControllerVisible())
                                {
                                    UiControllerHandler.removeCallbacks(null);
                                    UiControllerHandler.postDelayed(new Runnable() {
                                        public void run() {
                                            exoPlayerManager.getmPlayerView().hideController();
                                        }
                                    }, 5000);
                                }
                            }
                        }
                    }
                    return false;
                }
            });
        }

        if (midLay != null)
        midLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch here hides a visible controller after only 500 ms, sooner than the 5000
                // ms used on the seek layouts.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(exoPlayerManager.getmPlayerView().isControllerVisible())
                    {
                        UiControllerHandler.removeCallbacks(null);
                        UiControllerHandler.postDelayed(new Runnable() {
                            public void run() {
                                exoPlayerManager.getmPlayerView().hideController();
                            }
                        }, 500);
                    }
                }
                return false;
            }
        });


        if (mCaptionBtn != null) {
            mCaptionBtn.setOnClickListener(view -> {
                // Captions, problem report and quality all open the manager's selector, told apart
                // only by the argument 2, 1 or 0.
                exoPlayerManager.showVideoQualitySelector(2);
            });
            mPauseBtn.performClick();
        }

        if (mReportProblem != null) {
            mReportProblem.setOnClickListener(view -> {
                exoPlayerManager.showVideoQualitySelector(1);
                // Triggers the pause button's own click handling before the report selector is
                // used.
                mPauseBtn.performClick();
            });
        }

        if (mVideoQuality != null) {
            mVideoQuality.setOnClickListener(view -> {
                exoPlayerManager.showVideoQualitySelector(0);
            });

        }

        // Created last; the listeners above only read exoPlayerManager when they fire, so building
        // it here is enough.
        exoPlayerManager = new ExoPlayerManager(trackSelector, mPlayerView, imageView,
                this, videoUrl, getIntent().getStringExtra(DOWNLOAD_ID), OfflineVideoPlayActivity.this, null, null, null);
        // Gives the manager the loading view to show and hide.
        exoPlayerManager.setProgressView(progressView);
    }

    private void configureFullScreen() {
        // Immersive flags are set only in landscape, so portrait keeps the system bars.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Set the content to appear under the system bars so that the
            // content doesn't resize when the system bars hide and show.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void goBack() {
        // Only finishes the activity.
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Re-applies the full-screen flags each time the window gets focus back.
            configureFullScreen();

        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void startPlay() {
        // In landscape this does nothing, since the player is already in full-screen orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mStartPlayBtn.setVisibility(View.GONE);
            /*Xoay ngang toan man hinh*/
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
