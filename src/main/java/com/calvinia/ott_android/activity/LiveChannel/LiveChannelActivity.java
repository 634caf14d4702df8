/*
 * Shows one live channel and its catch-up programmes. On every start loadChannel asks the
 * presenter for today's channel details. displayData runs back on the UI thread: it fills the
 * title and programme list, then rebuilds the player on the picked programme's URL or on the
 * channel's cdnUrl. The static videoUrl and videoTitle carry a pick across the activity being
 * created again after the turn to landscape, and onCreate clears them only on a fresh launch. The
 * start button and playVideo request landscape, where startPlayer also sets watch-history data;
 * back and sessionExpired return to portrait.
 */
package com.calvinia.ott_android.activity.LiveChannel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.LiveChannel.adapters.ProgramsAdapterModel;
import com.calvinia.ott_android.activity.LiveChannel.adapters.ProgramsRecycleViewAdapter;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.api.models.response.APILiveChannelResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.contractor.LiveChannelPresenterContractor;
import com.calvinia.ott_android.dialog.ErrorDialog;
import com.calvinia.ott_android.firebase.APIs.FindScreenLimit;
import com.calvinia.ott_android.presenter.LiveChannelPresenter;
import com.calvinia.ott_android.util.exoplayer.ExoPlayerManager;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static com.calvinia.ott_android.api.constants.APIConstants.API_COUNTRY_ID;

/**
 * Live channel screen: plays the channel's live stream, or a catch-up programme picked from the
 * list below the player. As on the other player screens, playback starts by turning to
 * landscape; the landscape layout holds only the player.
 */
public class LiveChannelActivity extends AppCompatActivity implements LiveChannelPresenterContractor.View, ErrorDialog.ScreenListener {

    /**
     * Intent extra keys: SLUG names the channel for the details request and the programmes panel,
     * ID is read back as any boxed Number for watch history, and THUMBNAIL_URL is the image loaded
     * into the thumbnail view.
     */
    public static final String SLUG = "slug";
    public static final String ID = "id";
    public static final String THUMBNAIL_URL = "com.calvinia.ott_android.activity.PlayTvShowActivity.thumbnail_url";
    /**
     * The programme picked from the list, kept across the turn to landscape. null plays the
     * channel live.
     */
    public static String videoUrl, videoTitle;
    /**
     * Set in each onCreate, so getInstance returns the most recently created screen, including the
     * one rebuilt after an orientation turn.
     */
    public static LiveChannelActivity instance;
    public LiveChannelPresenterContractor.Presenter presenter;
    /**
     * Replaced on every startPlayer call after the previous one is stopped; it is null until the
     * first channel response, which is why onStop and showProgrammes check it.
     */
    public ExoPlayerManager exoPlayerManager;
    public DefaultTrackSelector trackSelector;
    public PlayerView mPlayerView;
    public ImageView mStartPlayBtn;
    public TextView title;
    public RecyclerView programsList;
    public View progressView;
    /**
     * Null until the first displayData. startPlayer reads its cdnUrl, id and title without a
     * check, so it runs only from displayData or after playVideo's null check.
     */
    public APILiveChannelResponse liveChannelResponse;
    /**
     * Package name from the presenter; it is null before the first response, and
     * PackageType.DEFAULT sends the start button to sign-in.
     */
    public String packageName;

    public static LiveChannelActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        instance = this;
        // No saved state means a fresh launch, so a programme picked on an earlier visit is
        // dropped and the live stream plays; when the screen is rebuilt after the turn, the pick
        // is kept.
        if (savedInstanceState == null) {
            videoUrl = null;
            videoTitle = null;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // Several of the views below exist only in one orientation's layout, hence each null
        // check; findViewById returns null for a missing id.
        setContentView(R.layout.activity_live_channel);

        mPlayerView = findViewById(R.id.live_channel_player);
        mStartPlayBtn = findViewById(R.id.start_play_btn);
        progressView = findViewById(R.id.play_video_loading_image);
        title = findViewById(R.id.live_channel_title);
        programsList = findViewById(R.id.live_channel_programs);
        ImageView thumbnail = findViewById(R.id.live_channel_thumbnail);
        if (thumbnail != null) {
            Glide.with(this).load(getIntent().getStringExtra(THUMBNAIL_URL)).into(thumbnail);
        }
        if (mStartPlayBtn != null) {
            mStartPlayBtn.setOnClickListener(v -> startPlay());
        }
        // The landscape player's programmes panel lists the catch-up programmes of a chosen day.
        View programmes = findViewById(R.id.exo_season);
        if (programmes != null) {
            programmes.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.seasonTxt)).setText(R.string.live_channel_programmes);
            programmes.setOnClickListener(v -> showProgrammes());
        }
        trackSelector = new DefaultTrackSelector(this);
        presenter = new LiveChannelPresenter(this);
    }

    /**
     * Loads the channel with today's programmes on every start; onStop releases the player.
     */
    @Override
    public void onStart() {
        super.onStart();
        // This also runs after the activity is rebuilt in landscape, so the fresh response is what
        // restarts the player with the picked videoUrl.
        loadChannel();
    }

    public void loadChannel() {
        // A stored id of 0 means no profile and is sent as null; otherwise the long id is narrowed
        // to int.
        long currentProfileId = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("currentProfileId", 0);
        // The date is today's, in the device's default time zone and in yyyy-MM-dd form.
        presenter.getLiveChannelDetails(getIntent().getStringExtra(SLUG), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                (int) API_COUNTRY_ID.getLongValue(), currentProfileId != 0 ? (int) currentProfileId : null, DeviceType.MOBILE.getValue());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping here pairs with the reload and player rebuild in onStart.
        if (exoPlayerManager != null) {
            exoPlayerManager.onStop();
        }
    }

    /**
     * Called by the presenter on its executor thread.
     */
    @Override
    public void displayData(APILiveChannelResponse data, String packageName, String date) {
        // All fields are assigned inside the posted block, so views and state change only on the
        // UI thread.
        runOnUiThread(() -> {
            liveChannelResponse = data;
            this.packageName = packageName;
            if (title != null) {
                title.setText(videoTitle != null ? videoTitle : data.title.english);
            }
            // The list view exists only in portrait; in landscape, or when there are no
            // programmes, only the player is rebuilt.
            if (programsList != null && data.programmes != null) {
                // Times come in UTC and are shown as the TV catch-up list shows them.
                SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.getDefault());
                in.setTimeZone(TimeZone.getTimeZone("UTC"));
                SimpleDateFormat out = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                out.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
                ArrayList<ProgramsAdapterModel> programs = new ArrayList<>();
                for (APILiveChannelResponse.Programme programme : data.programmes) {
                    String poster = null;
                    // The last mobile poster in the list wins; its converted URL is preferred over
                    // the source URL, and no mobile poster leaves the image null.
                    for (APILiveChannelResponse.Poster p : programme.posters) {
                        if (DeviceType.MOBILE.getValue().equals(p.deviceType)) {
                            poster = p.convertedUrl == null ? p.sourceUrl : p.convertedUrl;
                        }
                    }
                    String time;
                    // A missing or differently formatted date throws, and the row then keeps an
                    // empty time instead of being dropped.
                    try {
                        time = out.format(in.parse(programme.startDate)) + " - " + out.format(in.parse(programme.endDate));
                    } catch (Exception e) {
                        time = "";
                    }
                    // The download flag is the channel's, so every row gets the same value; url is
                    // the catch-up stream for this row.
                    programs.add(new ProgramsAdapterModel(programme.title, poster, time, programme.duration + " mins", programme.slug,
                            data.isDownloadAvailable, programme.isNowPlaying, programme.synopsis, programme.url));
                }
                // A new layout manager and adapter replace the previous list each time rather than
                // updating it.
                programsList.setLayoutManager(new LinearLayoutManager(this));
                programsList.setAdapter(new ProgramsRecycleViewAdapter(this, programs));
            }
            // Every response rebuilds the player, so reloads after a dialog or a turn restart
            // playback from the current videoUrl.
            startPlayer();
        });
    }

    /**
     * Builds the player for the picked programme, else the live stream. It waits for the user in
     * portrait and plays in landscape (ExoPlayerManager.startPlayer).
     */
    private void startPlayer() {
        if (exoPlayerManager != null) {
            // The old player is stopped before its reference is dropped.
            exoPlayerManager.onStop();
        }
        // Read as Serializable and cast to Number, so Integer and Long extras both work; a missing
        // extra gives null and no content id.
        Number id = (Number) getIntent().getSerializableExtra(ID);
        // The picked catch-up URL plays if set, else the channel's live cdnUrl.
        exoPlayerManager = new ExoPlayerManager(trackSelector, mPlayerView, null, this, videoUrl != null ? videoUrl : liveChannelResponse.cdnUrl, null, this, null, null, null);
        exoPlayerManager.setmStartPlayBtn(mStartPlayBtn);
        exoPlayerManager.setProgressView(progressView);
        // The type and ids register the screen-limit session while it plays, that is in landscape;
        // the waiting portrait player takes no screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Ids are converted from boxed numbers to long, keeping null for a missing one; the
            // title follows the same picked-over-channel rule as the header.
            exoPlayerManager.setWatchHistoryData(liveChannelResponse.id == null ? null : liveChannelResponse.id.longValue(), getIntent().getStringExtra(SLUG), null,
                    PosterType.LIVE_CHANNEL.getValue(), id == null ? null : id.longValue(), new ArrayList<>(),
                    videoTitle != null ? videoTitle : liveChannelResponse.title.english, null, new ArrayList<>());
        }
        exoPlayerManager.startPlayer();
    }

    /**
     * Opens the player's programmes panel on the guide's days: the previous days from the latest
     * back, then today.
     */
    private void showProgrammes() {
        if (liveChannelResponse == null || exoPlayerManager == null) {
            return;
        }
        APILiveChannelResponse.ProgrammeDate days = liveChannelResponse.programmeDate;
        ArrayList<String> dates = new ArrayList<>();
        // Walks previousDays backwards: [A, B, C] gives C, B, A, with currentDays' date added
        // last.
        for (int i = days.previousDays.size() - 1; i >= 0; i--) {
            dates.add(days.previousDays.get(i).date);
        }
        dates.add(days.currentDays.date);
        long profileId = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("currentProfileId", 0);
        exoPlayerManager.showProgramList(dates, getIntent().getStringExtra(SLUG), profileId != 0 ? (int) profileId : null);
    }

    /**
     * Plays a catch-up programme. The programmes list checks the package and the screen limit
     * first; the player's panel lists only programmes the server gave a URL for.
     */
    public void playVideo(String url, String title) {
        // Static, so the pick survives the activity being rebuilt after the turn below.
        videoUrl = url;
        videoTitle = title;
        // In portrait only the turn is requested, and the rebuilt screen's first response plays
        // the pick. In landscape the player is rebuilt at once; with no channel data yet, the
        // pending response will use videoUrl.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (liveChannelResponse != null) {
            startPlayer();
        }
    }

    /**
     * The start button: signed-out users go to sign in, as on the movie page; others pass the
     * screen-limit check, then turn to landscape, where playback starts.
     */
    private void startPlay() {
        // packageName is null before the first response; null does not equal DEFAULT, so the
        // screen-limit check still runs.
        if (PackageType.DEFAULT.getValue().equals(packageName)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        new FindScreenLimit(this).readData((status, sessions) -> {
            // true means a screen is free; in landscape an allowed check changes nothing.
            if (status) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mStartPlayBtn.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                // Uncancelable, so the user must close it; this screen is its listener, and
                // onCloseDialog reloads the channel. sessions is passed on to the dialog.
                DialogFragment dialog = new ErrorDialog(this, sessions, "Maximum screen limit reached !", this);
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        });
    }

    /**
     * In landscape, back turns to portrait; in portrait it leaves.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        // Requesting portrait also locks it, so the sensor no longer turns the screen until the
        // request changes.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns to portrait, where startPlayer sets no watch-history data, then shows an
     * uncancelable dialog; closing it reloads the channel through onCloseDialog.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void sessionExpired() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        DialogFragment dialog = new ErrorDialog(this, "Your session removed by another profile", this);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Closing the screen-limit dialog loads the channel again.
     */
    @Override
    public void onCloseDialog(DialogFragment dialog) {
        loadChannel();
    }
}
