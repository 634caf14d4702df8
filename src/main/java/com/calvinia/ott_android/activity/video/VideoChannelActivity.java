/*
 * Drives a channel page that plays one of its videos through ExoPlayerManager, with Cast support
 * on non-TV devices. onCreate binds views, wires the player controls and builds a first manager.
 * onStart requests the channel, and displayData turns the response into titles, posters, tabs and
 * a Firestore watch-list check before requesting one video's details. displayVideoData resolves
 * that video's stream, download, captions, cue points and ad URL, replaces and starts the manager,
 * and calls startPlay when the intent named an episode or trailer. Static fields carry the slug,
 * stream URL and trailer flag to the tab adapter, the cast callbacks and the instance relaunched
 * by a landscape back press.
 */
package com.calvinia.ott_android.activity.video;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.watchlist.WatchListFragment;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.activity.video.adapters.VideosRecycleViewAdapter;
import com.calvinia.ott_android.activity.video.fragments.TrailersFragment;
import com.calvinia.ott_android.activity.video.fragments.VideosTabFragment;
import com.calvinia.ott_android.api.models.common.CuePoint;
import com.calvinia.ott_android.api.models.response.APIAdsResponse;
import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;
import com.calvinia.ott_android.api.models.response.APIVideoDetailsResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.contractor.AdsPresenterContractor;
import com.calvinia.ott_android.contractor.VideoChannelPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Download;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.dialog.ErrorDialog;
import com.calvinia.ott_android.firebase.model.Poster;
import com.calvinia.ott_android.firebase.model.PosterDataModel;
import com.calvinia.ott_android.firebase.model.WatchListItem;
import com.calvinia.ott_android.presenter.AdsPresenter;
import com.calvinia.ott_android.presenter.VideoChannelActivityPresenter;
import com.calvinia.ott_android.util.chromecast.Caster;
import com.calvinia.ott_android.util.chromecast.CustomMediaRouteDialogFactory;
import com.calvinia.ott_android.util.chromecast.ExpandedControlsStyle;
import com.calvinia.ott_android.util.chromecast.MediaData;
import com.calvinia.ott_android.util.exoplayer.ExoPlayerManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import static com.calvinia.ott_android.api.constants.APIConstants.API_COUNTRY_ID;
import static com.calvinia.ott_android.api.constants.APIConstants.API_SERVER_BASE_URL_ADS;
import static com.calvinia.ott_android.api.constants.APIConstants.FIREBASE_DB_COLLECTION;

/**
 * Acts as the view for both the channel presenter and the ads presenter, and as the listener that
 * ErrorDialog notifies when the session-expired dialog closes.
 */
public class VideoChannelActivity extends AppCompatActivity implements VideoChannelPresenterContractor.View, ErrorDialog.ScreenListener, AdsPresenterContractor.View {

    public ExoPlayerManager exoPlayerManager;
    /**
     * Static, so both values outlive a single instance. tv_show_slug is read by MyVideoAdapter
     * when it builds tab fragments. videoUrl is read by startPlay and the cast connect callback,
     * and it keeps the last stream until displayVideoData finds a new DASH or CDN URL.
     */
    public static String tv_show_slug, videoUrl = null;
    /**
     * Set on every displayVideoData call from whether the intent carries TRAILER_URL. The cast
     * paths read it to pick the title text sent to the receiver.
     */
    public static boolean isTrailer = false;
    /**
     * Start from the intent extras in onStart, defaulting to 0. The next and previous buttons
     * replace them with the chosen video's playlist and video numbers, and displayVideoData passes
     * them into the watch-history data.
     */
    public Integer seasonNo, episode;
    public ImageView exoWatch;
    /**
     * Slug of the video last requested for this channel. goBack hands it to the relaunched
     * instance as SHOWN_EPISODE_SLUG, and displayVideoData passes it into the watch-history data.
     */
    public String tempTvEpisodeSlug;
    public ViewPager viewPager;
    public TabLayout tabLayouts;
    /**
     * Intent extra keys. The presence of EPISODE_SLUG or TRAILER_URL makes onCreate request
     * landscape and makes displayVideoData call startPlay. SHOWN_EPISODE_SLUG is only written by
     * goBack. TRAILER_URL also switches the player into trailer mode.
     */
    public static final String SLUG = "slug";
    public static final String EPISODE_NO = "episode";
    public static final String SEASON_ID = "season_id";
    public static final String EPISODE_SLUG = "episode_slug";
    public static final String SHOWN_EPISODE_SLUG = "shown_episode_slug";
    public static final String TRAILER_URL = "trailer_URL";
    public VideoChannelPresenterContractor.Presenter videoPresenter;
    public ImageView mBackBtn, mFullScreenBtn, mReportProblem, mPauseBtn, mStartPlayBtn;
    public PlayerView mPlayerView;
    public ImageView mFwdBtn, mBwdBtn, imageView, hdIcon, ivAboutTvShow, videoChannelAddToListBtn, imageViewCastButton;
    public Button skipBtn;
    public TextView title;
    public String videoType;
    public TextView fwdText, bwdText;
    public SeekBar brightnessSeekBar;
    public RelativeLayout exoPlayLayout;
    public LinearLayout linMediaController, midLay;
    public LinearLayout mCaptionBtn, mVideoQuality;
    public RelativeLayout topMediaControllers;
    public DefaultTrackSelector trackSelector;
    public TextView exo_bwd_anim, exo_fwd_anim;
    public View mFwdLayout, mBwdLayout;
    public View mFwdIndicator, mBwdIndicator;
    public TextView mFwdTxt, mBwdTxt, tvSubTxt;
    /**
     * One handler is shared by the forward, backward and centre touch areas to schedule hiding the
     * player controller. Each ACTION_DOWN on the side areas clears everything pending on it before
     * deciding what to schedule.
     */
    public Handler UiControllerHandler = new Handler();
    public View progressView;
    public APIVideoChannelResponse apiVideoChannelResponse;
    /**
     * Assigned in onCreate, so getInstance returns the most recently created activity, or null
     * before the first onCreate.
     */
    public static VideoChannelActivity instance;
    /**
     * vttUrl, cuePointList and downloadId are handed to each new ExoPlayerManager. downloadId is
     * reset for every video. The other two keep their previous values when a response lacks
     * captions or cue points.
     */
    public String vttUrl = null;    // for captions
    public ArrayList<CuePoint> cuePointList = null;
    public String downloadId = null;
    public boolean isTempWatchItem = false;
    public PreviewTimeBar exo_progress;
    public LinearLayout exoLock, exoUnlock, exoSeason, nextEpisodeBtn, shareContainer;
    public ImageView exo_related_content;
    public TextView videoName, nextEpiTxt, seasonText;
    public ImageView chromecast;
    public AdsPresenterContractor.Presenter adsPresenter;
    public MediaRouteSelector mMediaRouteSelector;
    public MediaRouteButton mediaRouteButton, mediaRouteButtonExoplayer;
    public Caster caster;
    public static final String TV = "DeviceTypeRuntimeCheck";
    public String packageName;
    /**
     * Mirrors whether the channel's document exists in the profile's Firestore watch list. The add
     * button uses it to choose between adding and removing. It only changes inside Firestore
     * success callbacks.
     */
    public boolean isAddedToWatchList = false;
    public LinearLayout exoShare;
    public FirebaseFirestore db = FirebaseFirestore.getInstance();
    public ImageView mStartPlayBtnResumeVideo;
    public Long tvShowId;
    public ArrayList<String> genre = new ArrayList<>();

    /**
     * Flipped by the Caster connect and disconnect callbacks. startPlay reads it to choose between
     * sending the stream to the cast device and rotating the local player to landscape.
     */
    public Boolean isChromecastConnected = false;

    public VideoChannelActivity() {
    }

    /**
     * Returns the static reference set in onCreate. It is null until an instance has been created.
     */
    public static VideoChannelActivity getInstance() {
        return instance;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE stops the window contents from appearing in screenshots or on non-secure
        // displays. It is set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Both presenters take this activity as their view, so they exist before any view binding
        // or request. onStart relies on videoPresenter being set.
        videoPresenter = new VideoChannelActivityPresenter(this);
        adsPresenter = new AdsPresenter(this);
        instance = this;

        // Applied before inflation so the landscape layout starts immersive. onWindowFocusChanged
        // applies it again later.
        configureFullScreen();
        // Any Throwable from inflation is swallowed. findViewById then yields null, which is why
        // most view steps below check for null first.
        try {
            setContentView(R.layout.activity_video_channel);
        } catch (Throwable e) {
        }

        // View binding has to come first, because setExoControllers attaches listeners to the
        // fields that initializeViews fills.
        initializeViews();
        setExoControllers();


        // Television UI mode hides the cast entry point. Every other mode creates the Caster and
        // its route buttons through setUpMediaRouteButton.
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            Log.d(TV, "Running on a TV Device");
            imageViewCastButton.setVisibility(View.GONE);
        } else {
            Log.d(TV, "Running on a non-TV Device");
            setUpMediaRouteButton();
        }

        // switch to landscape on start when not casting
        if (!isChromecastConnected) {
            int orientation = getResources().getConfiguration().orientation;
            // Only a launch that names an episode or trailer rotates, and only from portrait. The
            // start button is hidden because playback is about to begin.
            if ((getIntent().hasExtra(EPISODE_SLUG) || getIntent().hasExtra(TRAILER_URL)) &&
                    orientation == Configuration.ORIENTATION_PORTRAIT) {
                mStartPlayBtn.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }


        // Trailers get neither the playlist chooser nor next-video navigation. Other videos show
        // both, as initializeViews already does for them.
        if (!getIntent().hasExtra(TRAILER_URL)) {
            if (exoSeason != null) {
                exoSeason.setVisibility(View.VISIBLE);
            }
            if (nextEpisodeBtn != null) {
                nextEpisodeBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (exoSeason != null) {
                exoSeason.setVisibility(View.GONE);
            }
            if (nextEpisodeBtn != null) {
                nextEpisodeBtn.setVisibility(View.GONE);
            }
        }

        if (videoName != null) {
            videoName.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Creates the Caster with a mini controller and a styled expanded player. It builds a route
     * selector for the app's cast receiver id and binds the two route buttons. The route buttons
     * are set up with the selector only when the custom cast icon is tapped; that tap then opens
     * the custom route dialog from the channel-page button.
     */
    private void setUpMediaRouteButton() {
        caster = Caster.create(this);
        caster.addMiniController(R.layout.custom_mini_controller);

        ExpandedControlsStyle style = new ExpandedControlsStyle.Builder()
                .setSeekbarLineColor(getResources().getColor(R.color.green)) /* Set color for the Seekbar line */
                .setSeekbarThumbColor(getResources().getColor(R.color.white))/* Set color for the Seekbar thumb */
                .setStatusTextColor(getResources().getColor(R.color.green))  /* Set color for the Status text */
                .build();
        caster.setExpandedPlayerStyle(style);
        mMediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(getString(R.string.app_id)))
                .build();
        mediaRouteButton = (MediaRouteButton) findViewById(R.id.media_route_button_video_channel);
        mediaRouteButtonExoplayer = (MediaRouteButton) findViewById(R.id.media_route_button_exoplayer);

        if (imageViewCastButton != null) {
            imageViewCastButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onClick(View view) {
                    if (mediaRouteButton != null) {
                        caster.setupMediaRouteButton(mediaRouteButton, Boolean.TRUE);
                        mediaRouteButton.setRouteSelector(mMediaRouteSelector);
                    }

                    if (mediaRouteButtonExoplayer != null) {
                        caster.setupMediaRouteButton(mediaRouteButtonExoplayer, Boolean.TRUE);
                        mediaRouteButtonExoplayer.setRouteSelector(mMediaRouteSelector);
                    }

                    if (mediaRouteButton != null) {
                        /*media route dialog*/
                        mediaRouteButton.setDialogFactory(new CustomMediaRouteDialogFactory());
                        mediaRouteButton.showDialog();
                    }

                }
            });
        }


        // On connect, the current videoUrl is loaded on the receiver only while in landscape and
        // when the player's route button exists. In portrait, startPlay does this instead. For a
        // trailer the title is the first word of videoName plus a suffix, so "Blue Hills Part 2"
        // becomes "Blue trailer is playing".
        caster.setOnConnectChangeListener(new Caster.OnConnectChangeListener() {
            @Override
            public void onConnected() {


                isChromecastConnected = true;

                Toast.makeText(VideoChannelActivity.this, "Connected",
                        Toast.LENGTH_LONG).show();
                if (mediaRouteButtonExoplayer != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (isTrailer) {
                        caster.getPlayer().loadMediaAndPlay(createSampleMediaDataForChromecast(videoUrl, videoName.getText().toString().split(" ")[0] + " trailer is playing"));
                    } else {
                        caster.getPlayer().loadMediaAndPlay(createSampleMediaDataForChromecast(videoUrl, videoName.getText().toString()));
                    }
                }

            }

            @Override
            public void onDisconnected() {
                // Only the flag and a toast change on disconnect. The local player is not
                // restarted here.
                isChromecastConnected = false;
                Toast.makeText(VideoChannelActivity.this, "Disconnected",
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the cast payload: a buffered stream declared with the HLS MIME type
     * application/x-mpegURL, movie metadata with the given title and a fixed description, normal
     * playback rate, and autoplay so the receiver starts at once.
     */
    public static MediaData createSampleMediaDataForChromecast(String url, String mediaTitle) {

        return new MediaData.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/x-mpegURL")
                .setMediaType(MediaMetadata.MEDIA_TYPE_MOVIE)
                .setTitle(mediaTitle)
                .setDescription("Video is playing in chromecast.")
                .setPlaybackRate(1.0)
                .setAutoPlay(true)
                .build();
    }

    /**
     * The view is looked up on the calling thread, and the Glide load runs on the UI thread. The
     * application context ties the request to the app's lifecycle rather than to this activity's.
     */
    public void setThumbnail(String url) {
        ImageView thumbnail = findViewById(R.id.tv_show_thumbnail);
        runOnUiThread(() -> {
            // Stuff that updates the UI
            if (thumbnail != null) {
                Glide.with(getApplicationContext()).load(url).into(thumbnail);
            }
        });
    }

    /**
     * Takes an image URL for the title artwork, not a caption. A call with a String argument
     * resolves to this overload instead of Activity.setTitle(CharSequence).
     */
    public void setTitle(String url) {
        ImageView thumbnail = findViewById(R.id.videoTitleImage);
        runOnUiThread(() -> {
            // Stuff that updates the UI
            if (thumbnail != null) {
                Glide.with(getApplicationContext()).load(url).into(thumbnail);
            }
        });
    }

    @Override
    public void onStart() {
        // Runs on every return to the foreground, so the whole chain of channel details, video
        // details and a new player is rebuilt each time.
        super.onStart();
        // get currentProfileId of shared preference
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A stored id of 0 means no profile is selected, and the request then goes out with a null
        // profile. The narrowing cast keeps only the low 32 bits of larger ids.
        long currentProfileId = sharedPreferences.getLong("currentProfileId", 0);
        Integer profileId = null;

        if (currentProfileId != 0)
            profileId = (int) currentProfileId;

        // Episode and season default to 0 when the intent lacks them. These fields seed the
        // watch-history data until the next or previous buttons change them.
        tv_show_slug = getIntent().getStringExtra(SLUG);
        episode = getIntent().getIntExtra(EPISODE_NO, 0);
        seasonNo = getIntent().getIntExtra(SEASON_ID, 0);
        videoPresenter.getVideoChannelDetails(getIntent().getStringExtra(SLUG), (int) API_COUNTRY_ID.getLongValue(), profileId, DeviceType.MOBILE.getValue());
    }


    /**
     * Stops the current manager, which setExoControllers created during onCreate. The annotation
     * limits this override to API 26 and above.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onStop() {
        super.onStop();
        exoPlayerManager.onStop();
    }

    /**
     * Back is routed through goBack, so in landscape it reloads the channel in place instead of
     * leaving the screen.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }


    /**
     * Binds every view the layout may contain, since several layouts share this code and any
     * lookup can return null. It also sets the initial control state: lock shown, unlock hidden,
     * share shown, related content hidden. The playlist and next-video captions are set to text
     * suited to a channel.
     */
    private void initializeViews() {
        mPlayerView = findViewById(R.id.tv_show_video_player);
        imageView = findViewById(R.id.previewImg);
        mBackBtn = findViewById(R.id.exo_back);
        mFullScreenBtn = findViewById(R.id.exo_full_screen);
        mStartPlayBtn = findViewById(R.id.start_play_btn);
        mFwdBtn = findViewById(R.id.exo_fwd);
        mBwdBtn = findViewById(R.id.exo_bwd);
        mFwdLayout = findViewById(R.id.forwardLayout);
        mBwdLayout = findViewById(R.id.backwoardLayout);
        mFwdIndicator = findViewById(R.id.fwdIndicator);
        mBwdIndicator = findViewById(R.id.bwdIndicator);
        progressView = findViewById(R.id.play_video_loading_image);
        ivAboutTvShow = findViewById(R.id.ivAboutChannel);
        tabLayouts = findViewById(R.id.tab_layout_video_channel);
        chromecast = findViewById(R.id.exo_cast_video);
        imageViewCastButton = findViewById(R.id.mediaroutbuttonvideochannel);
        mFwdTxt = findViewById(R.id.exo_fwd_text);
        mBwdTxt = findViewById(R.id.exo_bwd_text);
        exo_bwd_anim = findViewById(R.id.exo_bwd_anim);
        exo_fwd_anim = findViewById(R.id.exo_fwd_anim);
        mCaptionBtn = findViewById(R.id.exo_subtitle_layout);
        if (mCaptionBtn != null) {
            mCaptionBtn.setVisibility(View.VISIBLE);
        }
        hdIcon = findViewById(R.id.exo_hd_icon);
        viewPager = findViewById(R.id.view_pager_video_and_trailers);
        mVideoQuality = findViewById(R.id.exo_quality_layout);
        mReportProblem = findViewById(R.id.exo_report_problem);
        mPauseBtn = findViewById(R.id.exo_pause);
        videoChannelAddToListBtn = findViewById(R.id.videoChannelAddToListBtn);
        title = findViewById(R.id.tvMainTitleTxt);
        brightnessSeekBar = findViewById(R.id.exo_seek_bar);
        linMediaController = findViewById(R.id.lin_media_controller);
        topMediaControllers = findViewById(R.id.top_media_controllers);
        midLay = findViewById(R.id.midLay);
        skipBtn = findViewById(R.id.skipBtn);
        fwdText = findViewById(R.id.fwdText);
        bwdText = findViewById(R.id.bwdText);
        exoPlayLayout = findViewById(R.id.exo_play_layout);
        tvSubTxt = findViewById(R.id.tvSubTxt);
        exo_progress = findViewById(R.id.exo_progress);
        exoLock = findViewById(R.id.exo_lock_screen);
        if (exoLock != null) {
            exoLock.setVisibility(View.VISIBLE);
        }
        exoUnlock = findViewById(R.id.exo_unlock);
        if (exoUnlock != null) {
            exoUnlock.setVisibility(View.INVISIBLE);
        }
        exoSeason = findViewById(R.id.exo_season);
        exoShare = findViewById(R.id.exo_share);
        if (exoShare != null) {
            exoShare.setVisibility(View.VISIBLE);
        }
        shareContainer = findViewById(R.id.shareContainer);
        videoName = findViewById(R.id.videoName);
        nextEpisodeBtn = findViewById(R.id.exo_next_episode);
        nextEpiTxt = findViewById(R.id.nextEpiTxt);
        if (nextEpiTxt != null) {
            nextEpiTxt.setText("Next Video");
        }
        seasonText = findViewById(R.id.seasonTxt);
        if (seasonText != null) {
            seasonText.setText("PlayList");
        }

        // For anything other than a trailer, the playlist, next-video and name views are shown as
        // soon as they are bound. onCreate repeats this choice and also hides them for trailers.
        if (!getIntent().hasExtra(TRAILER_URL)) {
            if (exoSeason != null) {
                exoSeason.setVisibility(View.VISIBLE);
            }
            if (nextEpisodeBtn != null) {
                nextEpisodeBtn.setVisibility(View.VISIBLE);
            }
            if (videoName != null) {
                videoName.setVisibility(View.VISIBLE);
            }

        }
        exo_related_content = findViewById(R.id.exo_related_content);
        if (exo_related_content != null) {
            exo_related_content.setVisibility(View.GONE);
        }
    }

    /**
     * Only landscape goes immersive. The LAYOUT_* flags keep the layout size fixed while the bars
     * hide, and IMMERSIVE_STICKY lets a swipe show the bars briefly without leaving full screen.
     */
    private void configureFullScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system can bring the bars back when focus moves to a dialog or another window, so
        // the flags are applied again whenever focus returns.
        if (hasFocus) {
            configureFullScreen();
        }
    }

    /**
     * Wires every player and page control, then builds a first ExoPlayerManager from whatever
     * videoUrl, downloadId, vttUrl and cue points are current. That gives onStop and the listeners
     * a manager before displayVideoData replaces it. The track selector created here is reused by
     * every later manager.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setExoControllers() {
        trackSelector = new DefaultTrackSelector(this);

        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(view -> goBack());
        }

        // The same button leaves full screen in landscape through goBack, and starts playback from
        // portrait through startPlay, which either casts or rotates.
        if (mFullScreenBtn != null) {
            mFullScreenBtn.setOnClickListener(view -> {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    goBack();
                } else {
                    startPlay();
                }
            });
        }

        // With no package yet, or the default package, the user is sent to login. Otherwise the
        // watch-list document is removed or added based on isAddedToWatchList, passing the stored
        // channel response.
        if (videoChannelAddToListBtn != null) {
            videoChannelAddToListBtn.setOnClickListener(view -> {
                if (packageName != null) {
                    if (packageName.equals(PackageType.DEFAULT.getValue())) {
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        if (isAddedToWatchList) {
                            removeFromFirebaseWatchList(apiVideoChannelResponse);
                        } else {
                            addToFirebaseWatchList(apiVideoChannelResponse);
                        }
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            });
        }

        if (ivAboutTvShow != null) {
            // Flips the pager between its two pages. The icon always shows the page the next tap
            // will open: the trailers icon while on videos, and the reverse.
            ivAboutTvShow.setOnClickListener(view -> {
                // switch between the two tabs
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                    ivAboutTvShow.setBackgroundResource(R.drawable.video_icon);
                } else {
                    viewPager.setCurrentItem(0);
                    ivAboutTvShow.setBackgroundResource(R.drawable.trailers_icon);
                }
            });
        }


        if (exoLock != null) {
            // Lock hides the back button, both control bars, the play layout and the progress bar,
            // leaving only unlock visible. The unlock listener below restores exactly the same
            // five views.
            exoLock.setOnClickListener(view -> {
                mBackBtn.setVisibility(View.INVISIBLE);
                linMediaController.setVisibility(View.INVISIBLE);
                topMediaControllers.setVisibility(View.INVISIBLE);
                exoPlayLayout.setVisibility(View.INVISIBLE);
                exo_progress.setVisibility(View.INVISIBLE);
                exoUnlock.setVisibility(View.VISIBLE);
            });
        }

        if (exoUnlock != null) {
            exoUnlock.setOnClickListener(view -> {
                mBackBtn.setVisibility(View.VISIBLE);
                linMediaController.setVisibility(View.VISIBLE);
                topMediaControllers.setVisibility(View.VISIBLE);
                exoPlayLayout.setVisibility(View.VISIBLE);
                exo_progress.setVisibility(View.VISIBLE);
                exoUnlock.setVisibility(View.INVISIBLE);

            });
        }

        if (exoSeason != null) {
            // Opens the playlist chooser with the name and id lists kept statically on
            // VideosRecycleViewAdapter, then clicks pause so playback stops while the chooser is
            // open.
            exoSeason.setOnClickListener(view -> {
                exoPlayerManager.showSeasonNameList(VideosRecycleViewAdapter.playListNamesList, VideosRecycleViewAdapter.playListIdList, getIntent().getStringExtra(SLUG), tv_show_slug, false);
                mPauseBtn.performClick();
            });
        }

        if (exoShare != null) {
            // The shared link is WebUrl + "other/" + lowercased type + "/" + slug, so type TV_SHOW
            // and slug blue-hills give "other/tv_show/blue-hills" after the base. videoType comes
            // from displayData. shareContainer below builds the same text.
            exoShare.setOnClickListener(view -> {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.WebUrl) + "other/" + videoType.toLowerCase() + "/" + tv_show_slug);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, null));
            });
        }

        if (shareContainer != null) {
            shareContainer.setOnClickListener(view -> {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.WebUrl) + "other/" + videoType.toLowerCase() + "/" + tv_show_slug);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, null));
            });
        }

        // The slider starts at the system brightness on its 0–255 scale, or at 0 if that setting
        // can't be read. Moving it changes only this window's screenBrightness, as progress/255,
        // so 128 gives about 0.502. The system setting itself is left unchanged.
        if (brightnessSeekBar != null) {
            int i = 0;
            try {
                i = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            brightnessSeekBar.setMax(255);
            brightnessSeekBar.setProgress(i);
            brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    float brightness = progress / (float) 255;
                    layoutParams.screenBrightness = brightness;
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
        if (mFwdBtn != null) {
            // Each tap seeks 10000 ms (10 s) forward and plays a rotation animation on the button.
            // The backward button below mirrors it with 10 s back and a left rotation.
            mFwdBtn.setOnClickListener(v -> {
                exoPlayerManager.forwardPlayer(10000);
                final Animation myRotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right);
                mFwdBtn.startAnimation(myRotation);
                new Handler().postDelayed(() -> {
                }, 500);
            });
        }
        if (mBwdBtn != null) {
            mBwdBtn.setOnClickListener(v -> {
                exoPlayerManager.backwardPlayer(10000);
                final Animation myRotation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);
                mBwdBtn.startAnimation(myRotation);
                new Handler().postDelayed(() -> {
                }, 500);
            });
        }
        if (mFwdLayout != null) {
            // Tap counting for the right-hand area. A press within the double-tap timeout of the
            // previous one extends the series, and any other press restarts it at 1. The first tap
            // only re-arms the 5 s controller hide. Each later tap seeks 10 s and shows a total of
            // (taps − 1) × 10, so three quick taps show "20 seconds". Returning false lets the
            // player view still receive the touch.
            mFwdLayout.setOnTouchListener(new View.OnTouchListener() {
                // The counters belong to this listener instance, so forward and backward series
                // are counted independently.
                public int numberOfTaps = 0;
                public long lastTapTimeMs = 0;
                public long touchDownMs = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchDownMs = System.currentTimeMillis();
                        // Clearing every pending message cancels any controller hide scheduled by
                        // this area, the backward area or the centre area.
                        UiControllerHandler.removeCallbacksAndMessages(null);
                        if (System.currentTimeMillis() - touchDownMs > ViewConfiguration.getTapTimeout()) {
                            //it was not a tap

                            numberOfTaps = 0;
                            lastTapTimeMs = 0;
                            return false;
                        }

                        if (numberOfTaps > 0 && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                            numberOfTaps += 1;
                        } else {
                            numberOfTaps = 1;
                        }

                        lastTapTimeMs = System.currentTimeMillis();

                        if (numberOfTaps > 1) {
                            // The indicator and caption appear only when forwardPlayer reports
                            // that the seek happened.
                            if (exoPlayerManager.forwardPlayer(10000)) {
                                fwdText.setText((numberOfTaps - 1) * 10 + " seconds");
                                mFwdIndicator.setVisibility(View.VISIBLE);
                                // The Timer fires on its own thread, so hiding the indicator after
                                // 1 s is posted back to the main looper before touching the view.
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        Handler handler = new Handler(getMainLooper());
                                        handler.post(() -> {
                                            mFwdIndicator.setVisibility(View.GONE);
                                        });
                                    }
                                }, 1000);
                            }
                        } else if (numberOfTaps == 1 && exoPlayerManager.getmPlayerView().isControllerVisible()) {
                            UiControllerHandler.removeCallbacks(null);
                            UiControllerHandler.postDelayed(() -> exoPlayerManager.getmPlayerView().hideController(), 5000);
                        }
                    }
                    return false;
                }
            });
        }
        if (mBwdLayout != null) {
            // Mirror of the forward area. Its own counters drive backwardPlayer and bwdText, with
            // the same 10 s per tap after the first and the same 1 s indicator.
            mBwdLayout.setOnTouchListener(new View.OnTouchListener() {
                public int numberOfTaps = 0;
                public long lastTapTimeMs = 0;
                public long touchDownMs = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchDownMs = System.currentTimeMillis();
                        UiControllerHandler.removeCallbacksAndMessages(null);
                        if (System.currentTimeMillis() - touchDownMs > ViewConfiguration.getTapTimeout()) {
                            numberOfTaps = 0;
                            lastTapTimeMs = 0;
                            return false;
                        }
                        if (numberOfTaps > 0 && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                            numberOfTaps += 1;
                        } else {
                            numberOfTaps = 1;
                        }
                        lastTapTimeMs = System.currentTimeMillis();
                        if (numberOfTaps > 1) {
                            if (exoPlayerManager.backwardPlayer(10000)) {
                                bwdText.setText((numberOfTaps - 1) * 10 + " seconds");
                                mBwdIndicator.setVisibility(View.VISIBLE);
                                Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        Handler handler = new Handler(getMainLooper());
                                        handler.post(() -> {
                                            mBwdIndicator.setVisibility(View.GONE);
                                        });
                                    }
                                }, 1000);
                            }
                        } else if (numberOfTaps == 1 && exoPlayerManager.getmPlayerView().isControllerVisible()) {
                            UiControllerHandler.removeCallbacks(null);
                            UiControllerHandler.postDelayed(() -> exoPlayerManager.getmPlayerView().hideController(), 5000);
                        }
                    }
                    return false;
                }
            });
        }
        if (midLay != null) {
            // A press in the centre while the controller is showing schedules it to hide after 1
            // s. Returning false leaves the touch for the player view.
            midLay.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN && exoPlayerManager.getmPlayerView().isControllerVisible()) {
                    UiControllerHandler.removeCallbacks(null);
                    UiControllerHandler.postDelayed(() -> exoPlayerManager.getmPlayerView().hideController(), 1000);
                }
                return false;
            });
        }
        if (mCaptionBtn != null) {
            // The three buttons each open the same ExoPlayerManager selector, with argument 2 for
            // captions, 0 for quality and 1 for problem reports. Captions and problem reports also
            // press pause; quality leaves playback running.
            mCaptionBtn.setOnClickListener(v -> {
                exoPlayerManager.showVideoQualitySelector(2);
                mPauseBtn.performClick();
            });
        }
        if (mVideoQuality != null) {
            mVideoQuality.setOnClickListener(v -> exoPlayerManager.showVideoQualitySelector(0));
        }
        if (mReportProblem != null) {
            mReportProblem.setOnClickListener(v -> {
                exoPlayerManager.showVideoQualitySelector(1);
                mPauseBtn.performClick();
            });
        }
        if (chromecast != null) {
            // The in-player cast icon opens the custom route dialog through the player's route
            // button. That button exists only after setUpMediaRouteButton has run, which is never
            // the case on TV.
            chromecast.setOnClickListener(v -> {

                /*media route dialog*/
                if (mediaRouteButtonExoplayer != null) {
                    mediaRouteButtonExoplayer.setDialogFactory(new CustomMediaRouteDialogFactory());
                    mediaRouteButtonExoplayer.showDialog();
                }

            });
        }
        // Built last so every listener above already refers to a manager. displayVideoData
        // discards it and builds a new one once the video's URLs are known.
        exoPlayerManager = new ExoPlayerManager(trackSelector, mPlayerView, imageView, this, videoUrl, downloadId, this, vttUrl, cuePointList, hdIcon);
    }

    /**
     * In landscape, back does not leave the screen. It finishes and relaunches this activity with
     * the slug, episode number, season id and the video being played. Because the new instance has
     * no EPISODE_SLUG or TRAILER_URL, it neither forces landscape in onCreate nor starts playback in
     * displayVideoData. In portrait, back behaves normally with a zoom-out exit animation.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void goBack() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            finish();
            Intent intent = new Intent(VideoChannelActivity.this, VideoChannelActivity.class);
            intent.putExtra(SLUG, getIntent().getStringExtra(SLUG));
            // Missing extras are written as 0, so the relaunched intent always carries EPISODE_NO
            // and SEASON_ID.
            intent.putExtra(EPISODE_NO, getIntent().getIntExtra(EPISODE_NO, 0));
            intent.putExtra(SEASON_ID, getIntent().getIntExtra(SEASON_ID, 0));
            intent.putExtra(SHOWN_EPISODE_SLUG, tempTvEpisodeSlug);
            startActivity(intent);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.nothing, R.anim.gluuoo_zoom_out);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void startPlay() {

        if (isChromecastConnected) {
            if (mPauseBtn != null) {
                mPauseBtn.performClick();
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                if (!videoName.getText().toString().isEmpty() || !"".equals(videoName.getText().toString())) {
                    if (isTrailer) {
                        caster.getPlayer().loadMediaAndPlay(createSampleMediaDataForChromecast(videoUrl, videoName.getText().toString().split(" ")[0] + " trailer is playing"));
                    } else {
                        caster.getPlayer().loadMediaAndPlay(createSampleMediaDataForChromecast(videoUrl, videoName.getText().toString()));
                    }
                }
            }
        } else {
            if (videoUrl != null && !videoUrl.isEmpty()) {

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mStartPlayBtn.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                }
            } else {
                Toast.makeText(VideoChannelActivity.this, "Can't play the video", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Runs on the UI thread and rebuilds the two tabs from scratch on each channel response. The
     * adapter gets that tab count, so the pager has two pages. The page listener keeps the tabs in
     * step with swipes, and the tab listener moves the pager and swaps the icon to match
     * ivAboutTvShow's toggle.
     */
    private void setTabLayout(APIVideoChannelResponse response) {
        runOnUiThread(() -> {
            // Stuff that updates the UI
            if (tabLayouts != null && viewPager != null) {
                tabLayouts.removeAllTabs();
                tabLayouts.addTab(tabLayouts.newTab().setText("Videos"));
                tabLayouts.addTab(tabLayouts.newTab().setText("Trailers & More"));

                MyVideoAdapter adapter = new MyVideoAdapter(response, getSupportFragmentManager(), tabLayouts.getTabCount());
                viewPager.setAdapter(adapter);

                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayouts));

                ivAboutTvShow.setBackgroundResource(R.drawable.trailers_icon);
                tabLayouts.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                        if (tab.getPosition() == 0) {
                            ivAboutTvShow.setBackgroundResource(R.drawable.trailers_icon);
                        } else {
                            ivAboutTvShow.setBackgroundResource(R.drawable.video_icon);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
            }
        });
    }

    @Override
    public void displayData(APIVideoChannelResponse apiVideoChannelResponse, String message, String packageName) {
        // A null response only toasts the presenter's message, posted through the main executor
        // because this callback may arrive off the UI thread. Every other step sits in one try
        // block, so an exception such as a missing videos list stops the remaining steps and is
        // only logged.
        if (apiVideoChannelResponse != null) {
            try {

                this.packageName = packageName;
                this.apiVideoChannelResponse = apiVideoChannelResponse;

                // tvShowId is kept for the watch-history data, and the watch-list lookup starts as
                // soon as the channel id is known.
                if (apiVideoChannelResponse.id != null) {
                    tvShowId = Long.valueOf(apiVideoChannelResponse.id);

                    // get firebase watchlist status
                    getFirebaseWatchListStatus(apiVideoChannelResponse);
                }

                if (apiVideoChannelResponse.type != null)
                    videoType = apiVideoChannelResponse.type;

                // The genre list is cleared and refilled in place because it is shared with
                // watch-list writes and watch-history data.
                genre.clear();
                if (apiVideoChannelResponse.genres != null) {
                    for (int i = 0; i < apiVideoChannelResponse.genres.size(); i++) {
                        genre.add(apiVideoChannelResponse.genres.get(i).name);
                    }
                }

                // Text views are updated on the main looper. Titles longer than 20 characters are
                // cut to their first 20 plus "...", so a 25-character title becomes 23 characters.
                // An empty videos list throws IndexOutOfBoundsException, which is caught so the
                // subtitle is simply left unchanged.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Stuff that updates the UI
                    if (title != null && apiVideoChannelResponse.title.english != null) {
                        String mainTitleTxt = apiVideoChannelResponse.title.english;
                        if (mainTitleTxt.length() > 20) {
                            mainTitleTxt = mainTitleTxt.substring(0, 20) + "...";
                        }
                        title.setText(mainTitleTxt);
                    }

                    try {
                        if (tvSubTxt != null && apiVideoChannelResponse.videos != null && apiVideoChannelResponse.videos.data.get(0).name != null) {
                            tvSubTxt.setText(apiVideoChannelResponse.videos.data.get(0).name);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                });

                // load details of the requested episode or the first video
                if (!apiVideoChannelResponse.videos.data.isEmpty() && apiVideoChannelResponse.videos.data.get(0).slug != null) {
                    // get currentProfileId of shared preference
                    SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    // Same profile rule as onStart: a stored 0 becomes a null profile in the
                    // request.
                    long currentProfileId = sharedPreferences.getLong("currentProfileId", 0);
                    Integer profileId = null;

                    if (currentProfileId != 0)
                        profileId = (int) currentProfileId;

                    // An episode slug from the intent takes precedence. Otherwise the slug passed
                    // by a landscape back is used, and failing that the channel's first video. The
                    // chosen slug is recorded in tempTvEpisodeSlug so the next landscape back can
                    // reopen it.
                    if (getIntent().hasExtra(EPISODE_SLUG)) {
                        videoPresenter.getVideoDetails(getIntent().getStringExtra(EPISODE_SLUG), (int) API_COUNTRY_ID.getLongValue(), profileId, DeviceType.MOBILE.getValue());
                        tempTvEpisodeSlug = getIntent().getStringExtra(EPISODE_SLUG);
                    } else {
                        // After a landscape "back" the video that was playing is loaded again.
                        tempTvEpisodeSlug = getIntent().hasExtra(SHOWN_EPISODE_SLUG) ? getIntent().getStringExtra(SHOWN_EPISODE_SLUG) : apiVideoChannelResponse.videos.data.get(0).slug;
                        videoPresenter.getVideoDetails(tempTvEpisodeSlug, (int) API_COUNTRY_ID.getLongValue(), profileId, DeviceType.MOBILE.getValue());
                    }
                }

                // Tabs are built after the video request is issued. They are rebuilt even when the
                // channel has no videos.
                setTabLayout(apiVideoChannelResponse);

                // set poster images
                if (apiVideoChannelResponse.posters != null) {
                    // Only mobile landscape posters count: the image-without-title kind fills the
                    // thumbnail and the title kind fills the title artwork. Each match starts a
                    // new Glide load into the same view, and Glide replaces an earlier request on
                    // that view, so the last matching poster is the one shown.
                    for (int i = 0; i < apiVideoChannelResponse.posters.size(); i++) {
                        if (apiVideoChannelResponse.posters.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) &&
                                apiVideoChannelResponse.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue()) &&
                                apiVideoChannelResponse.posters.get(i).imageType.equals(ImageType.IMAGE_WITHOUT_TITLE.getValue())) {
                            setThumbnail(apiVideoChannelResponse.posters.get(i).convertedUrl);
                        }
                        if (apiVideoChannelResponse.posters.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) &&
                                apiVideoChannelResponse.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue()) &&
                                apiVideoChannelResponse.posters.get(i).imageType.equals(ImageType.TITLE.getValue())) {
                            setTitle(apiVideoChannelResponse.posters.get(i).convertedUrl);
                        }
                    }
                }

                if (exoWatch != null) {
                    // Same add/remove toggle as the list button, on the player's watch icon.
                    exoWatch.setOnClickListener(view -> {
                        if (packageName.equals(PackageType.DEFAULT.getValue())) {
                            startActivity(new Intent(this, LoginActivity.class));
                        } else {
                            if (isAddedToWatchList) {
                                removeFromFirebaseWatchList(apiVideoChannelResponse);
                            } else {
                                addToFirebaseWatchList(apiVideoChannelResponse);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ContextCompat.getMainExecutor(getApplicationContext()).execute(() -> Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Looks up the channel's document under the profile's watchList collection and sets
     * isAddedToWatchList and both icons from whether it exists. With no stored profile the lookup
     * is skipped, and only success is handled, so in either case the flag keeps its previous
     * value.
     */
    private void getFirebaseWatchListStatus(APIVideoChannelResponse apiVideoChannelResponse) {
        // get currentProfileId of shared preference
        SharedPreferences pref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long currentProfileId = pref.getLong("currentProfileId", 0);
        String profileId = null;

        if (currentProfileId != 0)
            profileId = currentProfileId + "";

        if (profileId != null) {
            db.collection(FIREBASE_DB_COLLECTION.getValue()).document(String.valueOf(profileId)).collection("watchList").document(String.valueOf(apiVideoChannelResponse.id)).get().addOnSuccessListener(documentSnapshot -> {
                if (documentSnapshot.exists()) {
                    isAddedToWatchList = true;
                    if (exoWatch != null) {
                        exoWatch.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_red));
                    }
                    if (videoChannelAddToListBtn != null) {
                        videoChannelAddToListBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_red));
                    }
                } else {
                    isAddedToWatchList = false;
                    if (exoWatch != null) {
                        exoWatch.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color));
                    }
                    if (videoChannelAddToListBtn != null) {
                        videoChannelAddToListBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color));
                    }
                }
            });
        }
    }

    /**
     * The ads presenter's response is not used here. getAds writes the ad request URL straight
     * into ExoPlayerManager.adsUrl instead.
     */
    @Override
    public void displayData(APIAdsResponse APIAdsResponse, String messages) {

    }

    /**
     * Builds the ad request for free users and clears it for everyone else. The cue is the cueOut
     * of the last END_CREDITS cue point, or empty. With id 42, user 7, age 30, runtime 1800, no
     * credits cue and gender FEMALE, the URL is the ads base +
     * "contentId=42&userId=7&age=30&contentDuration=1800&cuePoint=&gender=FEMALE". With no stored
     * user, adsUrl keeps whatever value it already had.
     */
    private void getAds(Long id, List<APIVideoDetailsResponse.CuePoint> cuePoints, int runTime) {
        SharedPreferences pref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Profile gender defaults to "MALE" and age to 0 when the profile never stored them.
        String userGender = pref.getString("currentProfileGender", "MALE");
        int userAge = pref.getInt("currentProfileAge", 0);

        // cue out of the end credits, if any
        String edt_call_before_cue = "";

        if (cuePoints != null && cuePoints.size() > 0) {
            for (int i = 0; i < cuePoints.size(); i++) {
                if (cuePoints.get(i).type.equals("END_CREDITS")) {
                    edt_call_before_cue = cuePoints.get(i).cueOut;
                }
            }
        }

        // Only isFreeUser starts with a value; the premium flags are read from payment preferences
        // inside the branch.
        Boolean isPremiumUser, isAnnualPremiumUser, isFreeUser = false;
        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        if (users != null && !users.isEmpty()) {
            Long userDbId = users.get(0).userId;
            SharedPreferences paymentPref = getApplicationContext().getSharedPreferences("MyPrefsForPayment", MODE_PRIVATE);
            String packageName = paymentPref.getString("packageName", "");
            isPremiumUser = paymentPref.getBoolean("isPremiumUser", false);
            isAnnualPremiumUser = paymentPref.getBoolean("isAnnualPremiumUser", false);
            String nextBillingDate = paymentPref.getString("nextBillingDate", "");

            // Free status needs the FREE package in all three cases. With no billing date the
            // package alone decides. After the billing date the stored date is also cleared.
            // Before it, either premium flag also rules out free.
            if (nextBillingDate.isEmpty()) {
                if (PackageType.FREE.getValue().equals(Objects.requireNonNull(packageName))) {
                    isFreeUser = true;
                }
            } else if (isOutDated(nextBillingDate)) {
                if (PackageType.FREE.getValue().equals(Objects.requireNonNull(packageName))) {
                    isFreeUser = true;
                }
                // Clearing the date means the next call takes the no-billing-date branch and
                // decides by package name alone.
                SharedPreferences prefsForPayment = getApplicationContext().getSharedPreferences("MyPrefsForPayment", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefsForPayment.edit();
                editor.putString("nextBillingDate", "");
                editor.apply();
            } else {
                if (PackageType.FREE.getValue().equals(Objects.requireNonNull(packageName))) {
                    if (!isAnnualPremiumUser && !isPremiumUser) {
                        isFreeUser = true;
                    }
                }
            }
            if (isFreeUser) {
                ExoPlayerManager.adsUrl = API_SERVER_BASE_URL_ADS.getValue() + "contentId=" + id + "&userId=" + userDbId + "&age=" + userAge + "&contentDuration=" + runTime + "&cuePoint=" + edt_call_before_cue + "&gender=" + userGender;
            } else {
                ExoPlayerManager.adsUrl = "";
            }
        }
    }

    /**
     * The current time is formatted and parsed back, which drops milliseconds so both dates are
     * compared at whole-second precision. A due time equal to the current second is not outdated,
     * and any parse failure counts as outdated. DateFormat.parse stops at the end of the pattern,
     * so trailing text after the seconds does not cause a failure.
     */
    private boolean isOutDated(String nextBillingDate) {
        try {
            String currentDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(new Date());
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date todayDate = myFormat.parse(currentDate);
            Date dueDate = myFormat.parse(nextBillingDate);
            if (todayDate.after(dueDate)) {
                //"new date is after old date"
                return true;
            } else if (todayDate.before(dueDate)) {
                return false;
            } else {
                //date are same
                return !todayDate.equals(dueDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void displayVideoData(APIVideoDetailsResponse apiVideoDetailsResponse, String message) {

        try {
            getAds(Long.valueOf(apiVideoDetailsResponse.id), apiVideoDetailsResponse.cuePoints, apiVideoDetailsResponse.runTime);
            // The DASH URL wins when present, and the plain CDN URL is used only without it. With
            // neither, videoUrl keeps its previous static value.
            if (apiVideoDetailsResponse.cdnDashUrl != null) {
                videoUrl = apiVideoDetailsResponse.cdnDashUrl;
            }

            if (apiVideoDetailsResponse.cdnDashUrl == null && apiVideoDetailsResponse.cdnUrl != null) {
                videoUrl = apiVideoDetailsResponse.cdnUrl;
            }

            if (videoName != null && apiVideoDetailsResponse.title.english != null) {
                videoName.setText(apiVideoDetailsResponse.title.english);
            }

            if (apiVideoDetailsResponse.vttUrl != null) {
                vttUrl = apiVideoDetailsResponse.vttUrl;
            }

            // if the current video url matches with downloaded video's cdnUrl
            List<Download> downloadList = DBManager.getInstance().getMainDB().getDownloadDao().getAllDownloads();

            // The first download whose stored URL equals the DASH URL or the plain CDN URL
            // supplies the download id. The loop stops at that first match.
            downloadId = null;
            for (Download download : downloadList) {
                if (download.videoUrl.equals(apiVideoDetailsResponse.cdnDashUrl) || download.videoUrl.equals(apiVideoDetailsResponse.cdnUrl)) {
                    downloadId = download.downloadId;
                    break;
                }
            }

            // Cue points are converted into the common CuePoint model that ExoPlayerManager takes.
            // Without cue points in the response, the previous list stays in place.
            if (apiVideoDetailsResponse.cuePoints != null) {
                cuePointList = new ArrayList<>();
                for (int i = 0; i < apiVideoDetailsResponse.cuePoints.size(); i++) {
                    cuePointList.add(new CuePoint(apiVideoDetailsResponse.cuePoints.get(i).type, apiVideoDetailsResponse.cuePoints.get(i).cueIn, apiVideoDetailsResponse.cuePoints.get(i).cueOut));
                }
            }

            // With at least one next video, the button reads "Next Video" and loads the first one.
            // Otherwise it reads "Previous Video" and loads the first previous video, or only
            // stops playback when there is none. Both paths stop the current player first and
            // record the chosen video's playlist, number and slug.
            if (nextEpisodeBtn != null) {
                if (apiVideoDetailsResponse.nextVideos.data.size() > 0) {
                    nextEpiTxt.setText("Next Video");
                    nextEpisodeBtn.setOnClickListener(view -> {
                        // get currentProfileId of shared preference
                        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        long currentProfileId = sharedPreferences.getLong("currentProfileId", 0);
                        String profileId = null;

                        if (currentProfileId != 0)
                            profileId = currentProfileId + "";

                        exoPlayerManager.onStop();
                        videoPresenter.getVideoDetails(apiVideoDetailsResponse.nextVideos.data.get(0).slug, (int) API_COUNTRY_ID.getLongValue(), profileId != null ? Integer.valueOf(profileId) : null, DeviceType.MOBILE.getValue());
                        seasonNo = apiVideoDetailsResponse.nextVideos.data.get(0).playlist;
                        episode = apiVideoDetailsResponse.nextVideos.data.get(0).video;
                        tempTvEpisodeSlug = apiVideoDetailsResponse.nextVideos.data.get(0).slug;
                    });
                } else {
                    nextEpiTxt.setText("Previous Video");
                    nextEpisodeBtn.setOnClickListener(view -> {
                        // get currentProfileId of shared preference
                        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        long currentProfileId = sharedPreferences.getLong("currentProfileId", 0);
                        String profileId = null;

                        if (currentProfileId != 0)
                            profileId = currentProfileId + "";

                        exoPlayerManager.onStop();
                        if (apiVideoDetailsResponse.previousVideos.data.size() > 0) {
                            videoPresenter.getVideoDetails(apiVideoDetailsResponse.previousVideos.data.get(0).slug, (int) API_COUNTRY_ID.getLongValue(), profileId != null ? Integer.valueOf(profileId) : null, DeviceType.MOBILE.getValue());
                            seasonNo = apiVideoDetailsResponse.previousVideos.data.get(0).playlist;
                            episode = apiVideoDetailsResponse.previousVideos.data.get(0).video;
                            tempTvEpisodeSlug = apiVideoDetailsResponse.previousVideos.data.get(0).slug;
                            System.out.println("playlistNo" + apiVideoDetailsResponse.previousVideos.data.get(0).playlist);
                        }
                    });
                }
            }

            if (skipBtn != null) {
                // Skip stops the current player and requests the first next video. When none
                // exists, playback just stops and nothing new loads.
                skipBtn.setOnClickListener(view -> {
                    // get currentProfileId of shared preference
                    SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    long currentProfileId = sharedPreferences.getLong("currentProfileId", 0);
                    String profileId = null;

                    if (currentProfileId != 0)
                        profileId = currentProfileId + "";

                    exoPlayerManager.onStop();
                    if (apiVideoDetailsResponse.nextVideos.data.size() > 0) {
                        videoPresenter.getVideoDetails(apiVideoDetailsResponse.nextVideos.data.get(0).slug, (int) API_COUNTRY_ID.getLongValue(), profileId != null ? Integer.valueOf(profileId) : null, DeviceType.MOBILE.getValue());
                    }
                });
            }

            // Posters are split by orientation into one landscape and one portrait list for the
            // Firestore watch-history record, and posters of any other orientation are dropped.
            // Without posters, firebasePosters stays empty.
            List<PosterDataModel> firebasePosters = new ArrayList<>();
            List<Poster> posterList1 = new ArrayList<>();
            List<Poster> posterList2 = new ArrayList<>();

            // set poster images
            if (apiVideoDetailsResponse.allPosters != null && !apiVideoDetailsResponse.allPosters.isEmpty()) {
                for (int i = 0; i < apiVideoDetailsResponse.allPosters.size(); i++) {
                    if (apiVideoDetailsResponse.allPosters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())) {
                        posterList1.add(new Poster(apiVideoDetailsResponse.allPosters.get(i).deviceType,
                                apiVideoDetailsResponse.allPosters.get(i).altTag,
                                apiVideoDetailsResponse.allPosters.get(i).sourceUrl,
                                apiVideoDetailsResponse.allPosters.get(i).convertedUrl,
                                apiVideoDetailsResponse.allPosters.get(i).imageName,
                                apiVideoDetailsResponse.allPosters.get(i).orientationType,
                                apiVideoDetailsResponse.allPosters.get(i).imageConversionStatus,
                                apiVideoDetailsResponse.allPosters.get(i).imageType,
                                apiVideoDetailsResponse.allPosters.get(i).resolutionType));
                    }
                    if (apiVideoDetailsResponse.allPosters.get(i).orientationType.equals(OrientationType.PORTRAIT.getValue())) {
                        posterList2.add(new Poster(apiVideoDetailsResponse.allPosters.get(i).deviceType,
                                apiVideoDetailsResponse.allPosters.get(i).altTag,
                                apiVideoDetailsResponse.allPosters.get(i).sourceUrl,
                                apiVideoDetailsResponse.allPosters.get(i).convertedUrl,
                                apiVideoDetailsResponse.allPosters.get(i).imageName,
                                apiVideoDetailsResponse.allPosters.get(i).orientationType,
                                apiVideoDetailsResponse.allPosters.get(i).imageConversionStatus,
                                apiVideoDetailsResponse.allPosters.get(i).imageType,
                                apiVideoDetailsResponse.allPosters.get(i).resolutionType));
                    }
                }
                firebasePosters.add(new PosterDataModel(posterList1, OrientationType.LANDSCAPE.getValue()));
                firebasePosters.add(new PosterDataModel(posterList2, OrientationType.PORTRAIT.getValue()));
            }

            // The English, Sinhala and Tamil titles are bundled into the Firestore title model
            // used by the watch history.
            com.calvinia.ott_android.firebase.model.Title firebaseTitle = new com.calvinia.ott_android.firebase.model.Title(apiVideoDetailsResponse.title.english, apiVideoDetailsResponse.title.sinhala, apiVideoDetailsResponse.title.tamil);

            // A regular video gets a manager with its stream, download id, captions and cue
            // points. A trailer takes its URL and optional "trailer_name" from the intent,
            // overriding the resolved stream, hides problem reporting, and gets no download,
            // captions or cue points.
            if (!getIntent().hasExtra(TRAILER_URL)) {
                isTrailer = false;
                exoPlayerManager = new ExoPlayerManager(trackSelector, mPlayerView, imageView, this, videoUrl, downloadId, this, vttUrl, cuePointList, hdIcon);
            } else {
                isTrailer = true;
                if (videoName != null && getIntent().hasExtra("trailer_name")) {
                    videoName.setText(getIntent().getStringExtra("trailer_name"));
                }
                if (mReportProblem != null) {
                    mReportProblem.setVisibility(View.GONE);
                }
                videoUrl = getIntent().getStringExtra(TRAILER_URL);
                exoPlayerManager = new ExoPlayerManager(trackSelector, mPlayerView, imageView, this, videoUrl, null, this, null, null, hdIcon);
            }
            // The start button, progress view, movie-or-episode flag and watch-history data are
            // all handed over before startPlayer, so playback starts with them in place.
            exoPlayerManager.setmStartPlayBtn(mStartPlayBtn);
            exoPlayerManager.setProgressView(progressView);
            exoPlayerManager.setMovieOrEpisode(true);
            exoPlayerManager.setWatchHistoryDataTvShow(Long.valueOf(apiVideoDetailsResponse.id), tempTvEpisodeSlug, tv_show_slug, apiVideoDetailsResponse.type, tvShowId, firebasePosters, apiVideoDetailsResponse.title.english, seasonNo, episode, firebaseTitle, genre);
            exoPlayerManager.startPlayer();

            // Only launches that named an episode or trailer continue into startPlay. A relaunch
            // after landscape back does not.
            if (getIntent().hasExtra(EPISODE_SLUG) || getIntent().hasExtra(TRAILER_URL))
                startPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns to portrait before showing the dialog. The dialog cannot be cancelled, so closing it
     * goes through onCloseDialog, which reloads the channel.
     */
    public void sessionExpired() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        DialogFragment dialog = new ErrorDialog(this, "Your session removed by another profile", this);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Repeats the onStart request with the current profile, so the page reloads for whichever
     * profile is now active.
     */
    @Override
    public void onCloseDialog(DialogFragment dialog) {
        // get currentProfileId of shared preference
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long currentProfileId = sharedPreferences.getLong("currentProfileId", 0);
        Integer profileId = null;

        if (currentProfileId != 0)
            profileId = (int) currentProfileId;
        tv_show_slug = getIntent().getStringExtra(SLUG);
        videoPresenter.getVideoChannelDetails(getIntent().getStringExtra(SLUG), (int) API_COUNTRY_ID.getLongValue(), profileId, DeviceType.MOBILE.getValue());
    }

    /**
     * Writes a watch-list item with all of the channel's posters, the genres, the channel slug and
     * the current time formatted as yyyy-MM-dd'T'HH:mm:ss'Z'. The document id is the channel id,
     * so adding again overwrites the same entry. On success the flag flips, the buttons animate
     * and an existing WatchListFragment refreshes; any error from that refresh is ignored.
     */
    private void addToFirebaseWatchList(APIVideoChannelResponse apiVideoChannelResponse) {
        // get currentProfileId of shared preference
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Long profileId = sharedPreferences.getLong("currentProfileId", 0);

        List<Poster> firebaseWatchListPosterList = new ArrayList<>();

        // get poster images
        if (apiVideoChannelResponse.allPosters != null && !apiVideoChannelResponse.allPosters.isEmpty()) {
            for (int i = 0; i < apiVideoChannelResponse.allPosters.size(); i++) {
                firebaseWatchListPosterList.add(new Poster(apiVideoChannelResponse.allPosters.get(i).deviceType, apiVideoChannelResponse.allPosters.get(i).altTag, apiVideoChannelResponse.allPosters.get(i).sourceUrl, apiVideoChannelResponse.allPosters.get(i).convertedUrl, apiVideoChannelResponse.allPosters.get(i).imageName, apiVideoChannelResponse.allPosters.get(i).orientationType, apiVideoChannelResponse.allPosters.get(i).imageConversionStatus, apiVideoChannelResponse.allPosters.get(i).imageType, apiVideoChannelResponse.allPosters.get(i).resolutionType));
            }
        }

        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        String formattedDate = dateFormat.format(date);

        WatchListItem watchList = new WatchListItem(Long.valueOf(apiVideoChannelResponse.id), apiVideoChannelResponse.type, getIntent().getStringExtra(SLUG), formattedDate,
                apiVideoChannelResponse.title.english, apiVideoChannelResponse.plotSummary, firebaseWatchListPosterList, genre,
                null);

        db.collection(FIREBASE_DB_COLLECTION.getValue()).document(String.valueOf(profileId)).collection("watchList").document(String.valueOf(apiVideoChannelResponse.id)).set(watchList).addOnSuccessListener(documentReference -> {
            isAddedToWatchList = true;
            addWatchListAnimation();
            try {
                WatchListFragment watchListFragment=WatchListFragment.getInstance();
                watchListFragment.refreshMethod();
            }catch (Exception e){

            }

        });
    }

    /**
     * Deletes the channel's document from the profile's watch list. On success it clears the flag,
     * animates the buttons and asks WatchListFragment to refresh, ignoring any error from that
     * call.
     */
    private void removeFromFirebaseWatchList(APIVideoChannelResponse apiVideoChannelResponse) {
        // get currentProfileId of shared preference
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Long profileId = sharedPreferences.getLong("currentProfileId", 0);

        db.collection(FIREBASE_DB_COLLECTION.getValue()).document(String.valueOf(profileId)).collection("watchList")
                .document(String.valueOf(apiVideoChannelResponse.id)).delete().addOnSuccessListener(aVoid -> {
                    isAddedToWatchList = false;
                    removeWatchListAnimation();
                    try {
                        WatchListFragment watchListFragment=WatchListFragment.getInstance();
                        watchListFragment.refreshMethod();
                    }catch (Exception e){

                    }
                });
    }

    /**
     * Shows a toast near the top, 350 px down, and fades each watch button out. The plus icon is
     * set only when the fade ends. The channel button and the player button use different plus
     * drawables.
     */
    private void removeWatchListAnimation() {
        Toast toast = Toast.makeText(this, "Removed from watch list", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 350);
        toast.show();
        if (videoChannelAddToListBtn != null) {
            final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (videoChannelAddToListBtn != null) {
                        videoChannelAddToListBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_add_24_new));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            videoChannelAddToListBtn.startAnimation(animation);
        }

        if (exoWatch != null) {
            final Animation animationExo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            animationExo.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (exoWatch != null) {
                        exoWatch.setImageDrawable(getResources().getDrawable(R.drawable.ic_watchlist_icon));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            exoWatch.startAnimation(animationExo);
        }
    }

    /**
     * Same sequence as removal, with the red tick set on both buttons once each fade ends.
     */
    private void addWatchListAnimation() {
        Toast toast = Toast.makeText(this, "Added to watch list", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 350);
        toast.show();
        if (videoChannelAddToListBtn != null) {
            final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (videoChannelAddToListBtn != null) {
                        videoChannelAddToListBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_red));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            videoChannelAddToListBtn.startAnimation(animation);
        }

        if (exoWatch != null) {
            final Animation animationExo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            animationExo.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (exoWatch != null) {
                        exoWatch.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_red));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            exoWatch.startAnimation(animationExo);
        }
    }

    /**
     * Pager adapter for the two channel tabs. Each fragment receives the channel response together
     * with the static tv_show_slug as it stands when the fragment is created.
     */
    public static class MyVideoAdapter extends FragmentPagerAdapter {

        public int totalTabs;
        public APIVideoChannelResponse response;

        public MyVideoAdapter(APIVideoChannelResponse response, @NonNull FragmentManager fm, int totalTabs) {
            super(fm);
            this.totalTabs = totalTabs;
            this.response = response;
        }

        // this determines the fragment for each tab
        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 1 is the trailers page. Position 0 and any other position fall back to the
            // videos page.
            switch (position) {
                case 1:
                    return TrailersFragment.newInstance(response, tv_show_slug);
                case 0:
                default:
                    return VideosTabFragment.newInstance(response, tv_show_slug);
            }
        }

        // this determines the number of tabs
        @Override
        public int getCount() {
            // The count comes from the tab layout, so the pager and tabs agree on two pages.
            return totalTabs;
        }
    }
}
