/*
 * Plays the episodes and trailers of one TV show, and shows the show's details page when the
 * device is in portrait. onCreate reads the intent extras and asks TvShowPresenter for the show;
 * displayData(APITvShowResponse) fills the header, tabs, posters and watch-list state, then asks
 * EpisodePresenter for one episode. displayData(APITvEpisodeResponse) resolves the stream URL, ad
 * URL, download id and cue points, and builds a fresh ExoPlayerManager for that episode. A trailer
 * skips the episode step: onCreate builds the player straight from the TRAILER_URL extra.
 * Orientation drives the flow. Portrait is the details page and landscape is full-screen playback,
 * and startPlay and goBack move between the two. The static fields instance, tv_show_slug,
 * videoUrl and isTrailer are shared with the static pager adapter, the Cast callbacks and other
 * classes.
 */
package com.calvinia.ott_android.activity.PlayTvShow;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Home.fragment.watchlist.WatchListFragment;
import com.calvinia.ott_android.activity.PlayTvShow.adapters.EpisodesRecycleViewAdapter;
import com.calvinia.ott_android.activity.PlayTvShow.fragments.EpisodesTabFragment;
import com.calvinia.ott_android.activity.PlayTvShow.fragments.TrailersTabFragment;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.common.CuePoint;
import com.calvinia.ott_android.api.models.response.APIAdsResponse;
import com.calvinia.ott_android.api.models.response.APITvEpisodeResponse;
import com.calvinia.ott_android.api.models.response.APITvShowResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.contractor.AdsPresenterContractor;
import com.calvinia.ott_android.contractor.TvEpisodePresenterContractor;
import com.calvinia.ott_android.contractor.TvShowPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Download;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.dialog.ErrorDialog;
import com.calvinia.ott_android.firebase.model.Poster;
import com.calvinia.ott_android.firebase.model.PosterDataModel;
import com.calvinia.ott_android.firebase.model.Title;
import com.calvinia.ott_android.firebase.model.WatchListItem;
import com.calvinia.ott_android.presenter.AdsPresenter;
import com.calvinia.ott_android.presenter.EpisodeActivityPresenter;
import com.calvinia.ott_android.presenter.TvShowActivityPresenter;
import com.calvinia.ott_android.util.chromecast.Caster;
import com.calvinia.ott_android.util.chromecast.CustomMediaRouteDialogFactory;
import com.calvinia.ott_android.util.chromecast.ExpandedControlsStyle;
import com.calvinia.ott_android.util.chromecast.MediaData;
import com.calvinia.ott_android.util.exoplayer.ExoPlayerManager;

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

/**
 * The activity is the view side of three presenters and the listener of ErrorDialog. The show
 * presenter replies through displayData(APITvShowResponse, String, String), and the episode
 * presenter replies through displayData(APITvEpisodeResponse, String). An ErrorDialog reports its
 * close through onCloseDialog, which requests the show again.
 */
public class PlayTvShowsActivity extends AppCompatActivity implements TvShowPresenterContractor.View, TvEpisodePresenterContractor.View, ErrorDialog.ScreenListener, AdsPresenterContractor.View {

    /**
     * Set in onCreate to the most recently created instance and returned by getInstance. It is
     * null until the first onCreate, and it still points at a finished activity until a newer one
     * replaces it.
     */
    public static PlayTvShowsActivity instance;
    /**
     * Used only as the log tag when onCreate reports whether it is running on a television UI
     * mode.
     */
    public static final String TV = "DeviceTypeRuntimeCheck";
    public static final String CONST_KEY_THUMBNAIL_TVSHOW_URL = "com.calvinia.ott_android.activity.PlayTvShowActivity.thumbnail_url";
    /**
     * Intent extra keys. SLUG names the show. EPISODE_SLUG or TRAILER_URL makes onCreate switch to
     * landscape at once. SHOWN_EPISODE_SLUG is written only by goBack, so that the relaunched
     * portrait screen reloads the episode that was playing.
     */
    public static final String SLUG = "slug";
    public static final String EPISODE_NO = "episode";
    public static final String EPISODE_SLUG = "episode_slug";
    public static final String SHOWN_EPISODE_SLUG = "shown_episode_slug";
    public static final String SEASON_ID = "season_id";
    public static final String TRAILER_NAME = "trailer_name";
    public static final String TRAILER_URL = "trailer_URL";
    public ViewPager mViewPager;
    public TabLayout tabLayout;
    public TextView title;
    public SeekBar brightnessSeekBar;
    public LinearLayout linMediaController;
    public RelativeLayout topMediaControllers;
    public LinearLayout midLay;
    public Button skipBtn;
    public TextView tvSubTxt;
    public MediaRouteSelector mMediaRouteSelector;
    public Caster caster;
    public ImageView chromecast;
    public MediaRouteButton mediaRouteButton;
    public MediaRouteButton mediaRouteButtonExoplayer;
    public ImageView imageViewCastButton;
    public TextView exo_bwd_anim;
    public TextView exo_fwd_anim;
    public LinearLayout exoSeason, exoLock, exoUnlock, exo_subtitle_layout;
    public LinearLayout exoShare;
    public ImageView exoWatch;
    /**
     * episode and seasonNo come from the intent, where a missing extra gives 0. The next, previous
     * and skip listeners update them before the new episode arrives. goBack and
     * setWatchHistoryDataTvShow then pass them on.
     */
    public Integer episode;
    public Integer seasonNo;
    /**
     * Static, so it survives between instances. onCreate sets it true for a trailer, and the
     * episode branch of displayData sets it false. The Cast code reads it to decide whether to cut
     * the title before " | Epi".
     */
    public static boolean isTrailer = false;
    public LinearLayout nextEpisodeBtn;
    /**
     * Static so that the static MyAdapter can read it without an activity reference. It is set
     * from the SLUG extra in onCreate and onCloseDialog, and it is also used to build share links
     * and watch history.
     */
    public static String tv_show_slug;
    public TextView nextEpiTxt;
    public TextView videoName;
    public RelativeLayout exoPlayLayout;
    /**
     * Handler tied to the thread that constructs the activity, normally the main thread. It holds
     * the delayed "hide controller" tasks posted by the touch listeners, and every ACTION_DOWN on
     * the forward or backward area clears all of its pending tasks.
     */
    public Handler UiControllerHandler = new Handler();
    public View mFwdLayout, mBwdLayout;
    public View mFwdIndicator, mBwdIndicator;
    public PlayerView mPlayerView;
    public TextView fwdText, bwdText;
    public ImageView imageView;
    /**
     * Static and null at first. It takes the trailer URL or the episode stream URL. Because it is
     * static, a new instance can still see the URL left by an earlier one until it is overwritten.
     * startPlay refuses local playback while it is null or empty.
     */
    public static String videoUrl = null;
    public ImageView mBackBtn, mPauseBtn, mFwdBtn, mBwdBtn, mReportProblem, hdIcon,mFullScreenBtn,mStartPlayBtn, ivAboutTvShow, mStartPlayBtnResumeVideo;
    public com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar exo_progress;
    public DefaultTrackSelector trackSelector;
    public LinearLayout mCaptionBtn,mVideoQuality;
    public ImageView exo_related_content;
    /**
     * Holds the id of a stored download whose URL matches the current episode. displayData resets
     * it to null before each search, and the value is passed to every ExoPlayerManager built
     * afterwards.
     */
    public String downloadId = null;
    public String vttUrl = null;
    public String videoType;
    public TextView mFwdTxt, mBwdTxt;
    public ExoPlayerManager exoPlayerManager;
    public View progressView;
    public Long tvShowId;
    public ImageView tvShowAddToListBtn;
    /**
     * Stays null until an episode response carries cue points. It is rebuilt as a new list for
     * each such response and handed to ExoPlayerManager.
     */
    public ArrayList<CuePoint> cuePointList = null;
    public TvShowPresenterContractor.Presenter TvShowPresenter;
    public TvEpisodePresenterContractor.Presenter EpisodePresenter;
    public AdsPresenterContractor.Presenter adsPresenter;
    public FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Mirrors whether the watch-list document exists for the current profile. The watch-list
     * button reads it to choose between removing and adding, and the success callbacks of those
     * Firestore calls flip it.
     */
    public boolean isAddedToWatchList = false;
    /**
     * Written only by the Caster connect and disconnect callbacks. startPlay reads it to decide
     * between loading media on the Cast receiver and starting local landscape playback.
     */
    public Boolean isChromecastConnected = false;
    public ArrayList<String> genre = new ArrayList<>();
    /**
     * Set to the DEFAULT package by the constructor and replaced by the value that comes with each
     * show response. While it equals DEFAULT, the watch-list buttons open LoginActivity instead of
     * touching Firestore.
     */
    public String packageName;
    /**
     * Slug of the episode currently requested. It is set before or together with each
     * getTvEpisodeDetails call, so goBack and the watch history always refer to the last episode
     * asked for.
     */
    public String tempTvEpisodeSlug;

    public PlayTvShowsActivity(){
        packageName = PackageType.DEFAULT.getValue();
    }

    public static PlayTvShowsActivity getInstance(){
        return instance;
    }

    /**
     * Looks the view up on every call and loads the URL with Glide. Nothing happens when the
     * current layout has no such view.
     */
    public void setThumbnail(String url){

        ImageView imageView = findViewById(R.id.iv_show_thumbnail);
        if(imageView != null){
            Glide.with(this)
                    .load(url)
                    .into(imageView);
        }
    }
    /**
     * Takes an image URL and loads the title artwork into tvTitleImage. A String argument picks
     * this overload over Activity.setTitle(CharSequence) by Java's most-specific-method rule, so
     * calls with a String never change the window title.
     */
    public void setTitle(String url){

        ImageView imageView = findViewById(R.id.tvTitleImage);
        if(imageView != null){
            Glide.with(this)
                    .load(url)
                    .into(imageView);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters. The presenters exist before any request is made, the views are
        // found before setExoControllers wires listeners to them, and setExoControllers builds the
        // first ExoPlayerManager. That first manager is what lets the trailer branch, the
        // listeners and onDestroy use exoPlayerManager before any episode has arrived.
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of this window, and stops it from
        // being shown on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        TvShowPresenter = new TvShowActivityPresenter(this);
        EpisodePresenter = new EpisodeActivityPresenter(this);
        adsPresenter = new AdsPresenter(this);
        instance = this;

        // Applied before the layout is set. It only acts in landscape, and onWindowFocusChanged
        // reapplies it later.
        configureFullScreen();
        // Any failure to inflate the layout is swallowed. Every later findViewById then returns
        // null, which is why most view uses below are guarded by null checks.
        try {
            setContentView(R.layout.activity_play_tv_shows);
        } catch (Throwable t) { }

        initializeViews();
        setExoControllers();

        if (!isChromecastConnected) {
            // A screen opened for a specific episode or for a trailer goes straight to full
            // screen. The start button is hidden because playback starts without it.
            final int orientation = this.getResources().getConfiguration().orientation; //getting the current orientation of screen.
            if ((getIntent().hasExtra(PlayTvShowsActivity.EPISODE_SLUG) || getIntent().hasExtra(PlayTvShowsActivity.TRAILER_URL)) && orientation == Configuration.ORIENTATION_PORTRAIT) {
                mStartPlayBtn.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        //Make API Call to get tv shows and episodes details
        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // A profile id of 0 means no profile is chosen and is sent as null. For example, a stored
        // 42 is sent as "42".
        Long currentProfileId = preferences.getLong("currentProfileId", 0);
        String currentProfileId2 = null;
        if(currentProfileId != 0){
            currentProfileId2 = currentProfileId + "";
        }
        tv_show_slug = getIntent().getStringExtra(SLUG);
        episode = getIntent().getIntExtra(EPISODE_NO, 0);
        System.out.println("episode no----- 3 " + episode);
        seasonNo = getIntent().getIntExtra(SEASON_ID, 0);
        // The reply arrives in displayData(APITvShowResponse, String, String), which then requests
        // the episode.
        TvShowPresenter.getTvShowDetails(getIntent().getStringExtra(SLUG), (int)APIConstants.API_COUNTRY_ID.getLongValue(), currentProfileId2, DeviceType.MOBILE.getValue());
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // On a television UI mode the cast button is hidden and Caster is never created, so caster
        // stays null. The Cast paths in startPlay run only after Caster's own connect callback has
        // set isChromecastConnected.
        if(uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {// disabling google cast buttons when running on TV devices
            Log.d(TV, "Running on a TV Device");
            imageViewCastButton.setVisibility(View.GONE);
        } else {
            Log.d(TV, "Running on a non-TV Device");
            setUpMediaRouteButton();
        }

        // Trailer path: the URL comes straight from the intent, so no episode request is needed to
        // start playing.
        if (getIntent().hasExtra(PlayTvShowsActivity.TRAILER_URL)){

            if (videoName != null && getIntent().hasExtra(PlayTvShowsActivity.TRAILER_NAME) ){
                videoName.setText(getIntent().getStringExtra(PlayTvShowsActivity.TRAILER_NAME));
            }
            isTrailer = true;
            if(mReportProblem != null){
                mReportProblem.setVisibility(View.GONE);// hide the report problem button when playing the trailers.
            }

            videoUrl = getIntent().getStringExtra(PlayTvShowsActivity.TRAILER_URL);

            // Replaces the manager built in setExoControllers, with no subtitle URL and no cue
            // points. setMovieOrEpisode(false) marks the content as a trailer.
            exoPlayerManager = new ExoPlayerManager(trackSelector, mPlayerView, imageView, PlayTvShowsActivity.this, videoUrl, downloadId, PlayTvShowsActivity.this, null, null, hdIcon);
            exoPlayerManager.setmStartPlayBtn(mStartPlayBtn);
            exoPlayerManager.setProgressView(progressView);
            exoPlayerManager.setMovieOrEpisode(false);//we want to play trailer so in this condition this should be false.

            // The player starts only when the layout provided a PlayerView. startPlay then rotates
            // to landscape, or sends the trailer to Cast when connected.
            if(exoPlayerManager.getmPlayerView() != null){
                exoPlayerManager.startPlayer();
                startPlay();
            }

        }

        // Only asks the runtime to collect garbage, and the VM may ignore the request.
        Runtime.getRuntime().gc();
    }

    /**
     * Creates the Caster, styles its mini and expanded controllers, and limits route discovery to
     * receivers of the app id in the string resources. The route buttons are configured lazily, on
     * the first click of the custom cast icon.
     */
    private void setUpMediaRouteButton() {
        // cast button setup
        caster = Caster.create(this);
        caster.addMiniController(R.layout.custom_mini_controller); //set custom mini controller

        //set the style for expanded player
        ExpandedControlsStyle controlsStyle = new ExpandedControlsStyle.Builder()
                .setSeekbarLineColor(getResources().getColor(R.color.green))
                .setSeekbarThumbColor(getResources().getColor(R.color.white))
                .setStatusTextColor(getResources().getColor(R.color.green))
                .build();
        caster.setExpandedPlayerStyle(controlsStyle);

        mMediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(getString(R.string.app_id)))
                .build();

        mediaRouteButton = findViewById(R.id.media_route_button_tv_shows);
        mediaRouteButtonExoplayer = findViewById(R.id.media_route_button_exoplayer);

        if (imageViewCastButton != null) {
            // Each click configures both route buttons with the selector. It then opens the route
            // chooser through the details-page button, using the custom dialog factory.
            imageViewCastButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onClick(View v) {
                    if (mediaRouteButton != null) {
                        caster.setupMediaRouteButton(mediaRouteButton, true);
                        mediaRouteButton.setRouteSelector(mMediaRouteSelector);
                    }

                    if (mediaRouteButtonExoplayer != null) {
                        caster.setupMediaRouteButton(mediaRouteButtonExoplayer, true);
                        mediaRouteButtonExoplayer.setRouteSelector(mMediaRouteSelector);
                    }

                    if (mediaRouteButton != null) {
                        mediaRouteButton.setDialogFactory(new CustomMediaRouteDialogFactory());
                        mediaRouteButton.showDialog();
                    }
                }
            });

        }

        caster.setOnConnectChangeListener(new Caster.OnConnectChangeListener() {
            @Override
            public void onConnected() {
                // Called when a Cast session connects. Media is loaded here only in landscape; in
                // portrait, startPlay does the loading.
                isChromecastConnected = true;
                Toast.makeText(PlayTvShowsActivity.this, "Connected", Toast.LENGTH_LONG).show();

                // The player's route button acts as a marker that the player layout is present
                // before anything is sent to the receiver.
                if (mediaRouteButtonExoplayer != null) {
                    int currentOrientation = getResources().getConfiguration().orientation;
                    if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE && isTrailer) {
                        caster.getPlayer().loadMediaAndPlay(createSampleMediaDataForChromecast(videoUrl, videoName.getText().toString().split( " \\| Epi")[0], "TV show trailer is playing")); // the title may carry the episode name and number after " | Epi", so only the show title is kept
                    } else if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE && !isTrailer){
                        caster.getPlayer().loadMediaAndPlay(createSampleMediaDataForChromecast(videoUrl, videoName.getText().toString(), "TV show is playing in chromecast."));

                    }
                }
            }

            @Override
            public void onDisconnected() {
                // Only resets the flag and shows a toast. Local playback is not resumed here.
                isChromecastConnected = false;
                Toast.makeText(PlayTvShowsActivity.this, "Disconnected", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the Cast media description for an HLS stream ("application/x-mpegURL") that plays at
     * normal rate and starts automatically. Only the URL, title and description vary between
     * calls.
     */
    public static MediaData createSampleMediaDataForChromecast(String videoUrl, String videoTitle, String videoDescription){

        // buffered stream of a movie media type
        MediaData mediaData = new MediaData.Builder(videoUrl)
                .setStreamType(1)
                .setContentType("application/x-mpegURL")
                .setMediaType(1)
                .setTitle(videoTitle)
                .setDescription(videoDescription)
                .setPlaybackRate(1.0)
                .setAutoPlay(true)
                .build();

        return mediaData;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onDestroy() {
        super.onDestroy();
        exoPlayerManager.onStop();
    }

    /**
     * Drops back to portrait before showing the dialog. The dialog cannot be cancelled, so the
     * only way out is onCloseDialog, which reloads the show for the current profile.
     */
    public void sessionExpired() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        DialogFragment dialogFragment = new ErrorDialog(this,
                "Your session removed by another profile", this);
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onBackPressed() {
        // Back uses the same logic as the on-screen back button: it leaves full screen in
        // landscape and goes home in portrait.
        goBack();
    }

    /**
     * Finds every control in the current layout. Any of them may be null when a layout variant
     * lacks it. Trailers hide the season and next-episode controls, because neither has meaning
     * without an episode.
     */
    private void initializeViews(){
        mPlayerView = findViewById(R.id.tv_show_video_player);
        imageView = findViewById(R.id.previewImg);
        mBackBtn = findViewById(R.id.exo_back);
        mFullScreenBtn = findViewById(R.id.exo_full_screen);
        mStartPlayBtn = findViewById(R.id.start_play_btn);
        mPauseBtn = findViewById(R.id.exo_pause);
        mFwdBtn = findViewById(R.id.exo_fwd);
        mBwdBtn = findViewById(R.id.exo_bwd);
        chromecast = findViewById(R.id.exo_cast_video);
        mFwdLayout = findViewById(R.id.forwardLayout);
        mBwdLayout = findViewById(R.id.backwoardLayout);
        mFwdIndicator = findViewById(R.id.fwdIndicator);
        mBwdIndicator = findViewById(R.id.bwdIndicator);
        progressView = findViewById(R.id.play_video_loading_image);
        imageViewCastButton = findViewById(R.id.mediaroutbuttontvshows);
        mCaptionBtn = findViewById(R.id.exo_subtitle_layout);
        // mCaptionBtn and exo_subtitle_layout look up the same view id, so the VISIBLE set further
        // down is the state that stays.
        if (mCaptionBtn != null) {
            mCaptionBtn.setVisibility(View.GONE);
        }
        mViewPager = findViewById(R.id.view_pager_episodes_and_trailers);
        mVideoQuality = findViewById(R.id.exo_quality_layout);
        mReportProblem = findViewById(R.id.exo_report_problem);
        exo_related_content = findViewById(R.id.exo_related_content);
        hdIcon = findViewById(R.id.exo_hd_icon);
        tvShowAddToListBtn = findViewById(R.id.tvShowAddToListBtn);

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
        ivAboutTvShow = findViewById(R.id.ivAboutTvShow);
        mFwdTxt = findViewById(R.id.exo_fwd_text);
        mBwdTxt = findViewById(R.id.exo_bwd_text);
        exo_bwd_anim = findViewById(R.id.exo_bwd_anim);
        exo_fwd_anim = findViewById(R.id.exo_fwd_anim);

        // The lock control starts visible and the unlock control hidden. The two listeners in
        // setExoControllers swap these states.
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
        // Same view as mCaptionBtn. This call leaves it visible.
        exo_subtitle_layout = findViewById(R.id.exo_subtitle_layout);
        if (exo_subtitle_layout != null) {
            exo_subtitle_layout.setVisibility(View.VISIBLE);
        }

        videoName = findViewById(R.id.videoName);

        nextEpisodeBtn = findViewById(R.id.exo_next_episode);
        nextEpiTxt = findViewById(R.id.nextEpiTxt);

        if (exo_related_content != null) {
            exo_related_content.setVisibility(View.GONE);
        }

        // The season selector and next-episode button are only meaningful for episodes, so an
        // intent carrying TRAILER_URL hides both.
        if (!getIntent().hasExtra(PlayTvShowsActivity.TRAILER_URL)) {
            if (exoSeason != null) {
                exoSeason.setVisibility(View.VISIBLE);
            }
            if (nextEpisodeBtn != null) {
                nextEpisodeBtn.setVisibility(View.VISIBLE);
            }
        }else{
            if(exoSeason != null){
                exoSeason.setVisibility(View.GONE);
            }
            if(nextEpisodeBtn != null){
                nextEpisodeBtn.setVisibility(View.GONE);
            }
        }
        if (videoName != null) {
            videoName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sticky immersive mode hides the status and navigation bars, and they come back only briefly
     * on a swipe. It applies only in landscape, so the portrait details page keeps its system
     * bars.
     */
    private void configureFullScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            configureFullScreen();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setExoControllers(){

        // One track selector is created per activity and passed to every ExoPlayerManager built
        // afterwards.
        trackSelector = new DefaultTrackSelector(this);

        if(mBackBtn != null){
            mBackBtn.setOnClickListener(v -> {
                goBack();
            });
        }

        if(mFullScreenBtn != null){
            // One button serves both directions. In landscape it leaves full screen through
            // goBack, and in portrait it goes to full screen through startPlay.
            mFullScreenBtn.setOnClickListener(v->{
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    goBack();
                } else {
                    startPlay();
                }
            });
        }

        if (exoLock != null) {
            // Locking hides every control except the unlock control, so touches cannot pause or
            // seek. Unlocking restores the same five views. These lambdas do not null-check those
            // views.
            exoLock.setOnClickListener(v -> {
                mBackBtn.setVisibility(View.INVISIBLE);
                linMediaController.setVisibility(View.INVISIBLE);
                topMediaControllers.setVisibility(View.INVISIBLE);
                exoPlayLayout.setVisibility(View.INVISIBLE);
                exo_progress.setVisibility(View.INVISIBLE);
                exoUnlock.setVisibility(View.VISIBLE);
            });
        }

        if (exoUnlock != null) {
            exoUnlock.setOnClickListener(v -> {
                mBackBtn.setVisibility(View.VISIBLE);
                linMediaController.setVisibility(View.VISIBLE);
                topMediaControllers.setVisibility(View.VISIBLE);
                exoPlayLayout.setVisibility(View.VISIBLE);
                exo_progress.setVisibility(View.VISIBLE);
                exoUnlock.setVisibility(View.INVISIBLE);
            });
        }

        if (exoSeason != null) {
            // Builds the season picker from static lists kept by EpisodesRecycleViewAdapter. The
            // pause button is clicked so that playback stops while the picker is open.
            exoSeason.setOnClickListener(v -> {
                exoPlayerManager.showSeasonNameList(EpisodesRecycleViewAdapter.seasonNamesList, EpisodesRecycleViewAdapter.seasonIdList, getIntent().getStringExtra(SLUG),tv_show_slug, true);
                mPauseBtn.performClick();
            });
        }

        if(exoShare != null){
            exoShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The link is the WebUrl resource, then "other/", then the lowercased type,
                    // then the show slug. For example, type "TV_SHOW" and slug "abc" give WebUrl +
                    // "other/tv_show/abc".
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.WebUrl)+ "other/"+ videoType.toLowerCase() + "/" + tv_show_slug);
                    shareIntent.setType("text/plain");

                    Intent shareIntentChooser = Intent.createChooser(shareIntent, null);
                    startActivity(shareIntentChooser);
                }
            });
        }

        if(tvShowAddToListBtn != null){
            // This first listener only shares a link. displayData replaces it with the watch-list
            // toggle once a show response arrives.
            tvShowAddToListBtn.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SuspiciousIndentation")
                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                        if(videoType != null){
                            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.WebUrl)+ "other/"+ videoType.toLowerCase() + "/" + tv_show_slug);
                            shareIntent.setType("text/plain");

                            Intent shareIntentChooser = Intent.createChooser(shareIntent, null);
                            startActivity(shareIntentChooser);
                        }

                }
            });
        }

        if(ivAboutTvShow != null){
            ivAboutTvShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Page 0 holds the episodes and page 1 the trailers. The icon always shows the
                    // page the next tap will open.
                    if (mViewPager.getCurrentItem() == 0){
                        mViewPager.setCurrentItem(1);
                        ivAboutTvShow.setBackgroundResource(R.drawable.video_icon);
                    } else {
                        mViewPager.setCurrentItem(0);
                        ivAboutTvShow.setBackgroundResource(R.drawable.trailers_icon);
                    }
                }
            });
        }

        if (brightnessSeekBar != null) {
            // The current system brightness (0..255) seeds the bar, and a failed read leaves it at
            // 0. Each change maps progress to this window's brightness only. For example, 128
            // gives 128 / 255.0 ≈ 0.502, and the system setting itself is never written.
            int brightness = 0;
            try {
                brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            brightnessSeekBar.setMax(255);
            brightnessSeekBar.setProgress(brightness);
            brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.screenBrightness = i / 255.0f;
                    getWindow().setAttributes(lp);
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
            mFwdBtn.setOnClickListener(v -> {
                // Seeks 10000 ms, that is 10 seconds, and spins the button icon.
                exoPlayerManager.forwardPlayer(10000);

                Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right);
                mFwdBtn.startAnimation(rotate);

                Handler handler = new Handler();
                handler.postDelayed(() -> {
                }, 500);

            });
        }

        if (mBwdBtn != null) {
            mBwdBtn.setOnClickListener(v -> {
                exoPlayerManager.backwardPlayer(10000);

                Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);
                mBwdBtn.startAnimation(rotate);

                Handler handler = new Handler();
                handler.postDelayed(() -> {
                }, 500);

            });
        }
        if (mFwdLayout != null) {
            // Detects double taps on the right half of the player. The counters live in this
            // anonymous listener, so the left half keeps its own separate count. A tap within the
            // double-tap timeout of the previous one raises the count, and any other tap resets it
            // to 1.
            mFwdLayout.setOnTouchListener(new View.OnTouchListener() {
                private int numberOfTaps = 0;
                private long lastTapTimeMs = 0;
                private long touchDownMs = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //we have registered the first touch
                        touchDownMs = System.currentTimeMillis();
                        // Every new touch cancels any pending hide-controller task, so the
                        // controller does not vanish in the middle of a gesture.
                        UiControllerHandler.removeCallbacksAndMessages(null);
                        if (System.currentTimeMillis() - touchDownMs > ViewConfiguration.getTapTimeout()) {
                            //it was not a tap
                            numberOfTaps = 0;
                            lastTapTimeMs = 0;

                        } else {
                            //we got a tap
                            if ((numberOfTaps > 0) && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                                numberOfTaps += 1;
                            } else {
                                numberOfTaps = 1;
                            }

                            lastTapTimeMs = System.currentTimeMillis();

                            // From the second quick tap on, each tap seeks another 10 s. The label
                            // shows (taps − 1) × 10: a third tap shows "20 seconds". The label
                            // appears only when forwardPlayer reports that it seeked.
                            if (numberOfTaps > 1) {
                                //user has double tapped
                                if(exoPlayerManager.forwardPlayer(10000))//forward the player 10s
                                {
                                    fwdText.setText((numberOfTaps-1)*10+" seconds");
                                    mFwdIndicator.setVisibility(View.VISIBLE);
                                    // The Timer runs on its own thread, so hiding the indicator
                                    // one second later is posted back to the main looper, where
                                    // the views may be touched.
                                    Timer t = new Timer();
                                    t.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            new Handler(getMainLooper()).post(() -> mFwdIndicator.setVisibility(View.GONE));
                                        }
                                    }, 1000);
                                }
                            }

                            // A single tap while the controller is visible schedules it to hide
                            // after 5 s. A second tap within that time cancels the task through
                            // removeCallbacksAndMessages.
                            if (numberOfTaps == 1) {
                                // hide the media controllers when screen touched while visible screen is playing
                                if (exoPlayerManager.getmPlayerView().isControllerVisible()) {

                                    UiControllerHandler.removeCallbacks(null);
                                    UiControllerHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            exoPlayerManager.getmPlayerView().hideController();
                                        }
                                    }, 5000);
                                }
                            }
                        }
                    }

                    // Returning false leaves the touch unconsumed, so it still reaches the views
                    // that show and hide the player controller.
                    return false;
                }
            });
        }

        if (mBwdLayout != null) {
            // Mirror of the forward area for the left half: double taps rewind by 10 s each and
            // show the rewind indicator.
            mBwdLayout.setOnTouchListener(new View.OnTouchListener() {
                private int numberOfTaps = 0;
                private long lastTapTimeMs = 0;
                private long touchDownMs = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //we have registered the first touch
                        touchDownMs = System.currentTimeMillis();
                        UiControllerHandler.removeCallbacksAndMessages(null);
                        if (System.currentTimeMillis() - touchDownMs > ViewConfiguration.getTapTimeout()) {
                            //it was not a tap
                            numberOfTaps = 0;
                            lastTapTimeMs = 0;

                        } else {
                            //we got a tap
                            if ((numberOfTaps > 0) && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                                numberOfTaps += 1;
                            } else {
                                numberOfTaps = 1;
                            }

                            lastTapTimeMs = System.currentTimeMillis();

                            if (numberOfTaps > 1) {
                                //user has double tapped
                                if(exoPlayerManager.backwardPlayer(10000))//rewind the player 10s
                                {
                                    // For example, a second quick tap rewinds 10 s and shows "10
                                    // seconds", and a fourth shows "30 seconds".
                                    bwdText.setText((numberOfTaps-1)*10+" seconds");
                                    mBwdIndicator.setVisibility(View.VISIBLE);
                                    Timer t = new Timer();
                                    t.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            new Handler(getMainLooper()).post(() -> mBwdIndicator.setVisibility(View.GONE));
                                        }
                                    }, 1000);
                                }
                            }

                            if (numberOfTaps == 1) {
                                // hide the media controllers and lay out when screen touched while visible screen is playing
                                if (exoPlayerManager.getmPlayerView().isControllerVisible()) {

                                    UiControllerHandler.removeCallbacks(null);
                                    UiControllerHandler.postDelayed(new Runnable() {
                                        @Override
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



        if (midLay != null){
            // A touch on the middle strip hides a visible controller after 1 s instead of 5 s.
            // Like the side areas, it returns false so the touch continues to the player.
            midLay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (exoPlayerManager.getmPlayerView().isControllerVisible()) {

                            UiControllerHandler.removeCallbacks(null);
                            UiControllerHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    exoPlayerManager.getmPlayerView().hideController();
                                }
                            }, 1000);
                        }
                    }

                    return false;
                }
            });
        }

        if (mCaptionBtn != null) {
            // The same selector dialog serves three buttons, told apart by its argument: 2 for
            // this caption button, 0 for quality and 1 for reporting a problem. The caption and
            // report buttons also pause playback.
            mCaptionBtn.setOnClickListener(v -> {
                exoPlayerManager.showVideoQualitySelector(2);
                mPauseBtn.performClick();
            });
        }

        if (mVideoQuality != null) {
            mVideoQuality.setOnClickListener(v -> {
                exoPlayerManager.showVideoQualitySelector(0);
            });
        }

        if (mReportProblem != null) {
            mReportProblem.setOnClickListener(v -> {
                exoPlayerManager.showVideoQualitySelector(1);
                mPauseBtn.performClick();
            });
        }

        // Opens the route chooser through the player's route button. That button only has its
        // selector after the details-page cast icon has been clicked once in
        // setUpMediaRouteButton.
        if (chromecast != null) {
            chromecast.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onClick(View v) {
                    if (mediaRouteButtonExoplayer != null) {
                        mediaRouteButtonExoplayer.setDialogFactory(new CustomMediaRouteDialogFactory());
                        mediaRouteButtonExoplayer.showDialog();
                    }
                }
            });
        }

        // First manager, built so that listeners and onDestroy have one before any stream is
        // known. videoUrl and downloadId are usually null here, although the static videoUrl may
        // still hold an earlier instance's URL.
        exoPlayerManager = new ExoPlayerManager(trackSelector, mPlayerView, imageView, PlayTvShowsActivity.this, videoUrl, downloadId,this, vttUrl, cuePointList, hdIcon);

    }

    /**
     * In landscape, back means leaving full-screen playback. This instance is finished and a new
     * one is started with the slug, episode number, season id and the episode being played. The
     * relaunch carries no episode slug or trailer URL, so it does not rotate itself to landscape; it
     * loads that episode again. In portrait, back leads to the home screen with a zoom-out
     * transition.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void goBack() {

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The landscape instance is finished and replaced, instead of rotating in place, so
            // the new instance starts in its portrait details state with the same show, season,
            // episode and slug.
            PlayTvShowsActivity.this.finish();

            Intent i = new Intent(PlayTvShowsActivity.this, PlayTvShowsActivity.class);
            i.putExtra(PlayTvShowsActivity.SLUG, getIntent().getStringExtra(PlayTvShowsActivity.SLUG));
            i.putExtra(PlayTvShowsActivity.EPISODE_NO, episode);
            i.putExtra(PlayTvShowsActivity.SEASON_ID, seasonNo);
            i.putExtra(PlayTvShowsActivity.SHOWN_EPISODE_SLUG, tempTvEpisodeSlug);
            startActivity(i);
        } else{
                // The zoom-out transition plays over a blank enter animation as home opens.
                startActivity(new Intent(this, MainHomeActivity.class));
                finish();
                this.overridePendingTransition(R.anim.nothing, R.anim.gluuoo_zoom_out);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void startPlay(){
        if(isChromecastConnected){
            if(mPauseBtn != null){
                mPauseBtn.performClick();
            }
            int currentOrientation = getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT && (!videoName.getText().toString().isEmpty() || !"".equals(videoName.getText().toString()))) {
                if(isTrailer){
                    caster.getPlayer().loadMediaAndPlay(createSampleMediaDataForChromecast(videoUrl, videoName.getText().toString().split( " \\| Epi")[0], "TV show trailer is playing")); // the title may carry the episode name and number after " | Epi", so only the show title is kept
                } else {
                    caster.getPlayer().loadMediaAndPlay(createSampleMediaDataForChromecast(videoUrl, videoName.getText().toString(), "TV show is playing in chromecast."));
                }
            }
        }else{
            if (videoUrl != null && !videoUrl.isEmpty()) {
                System.out.println("start play-----");
                int currentOrientation = getResources().getConfiguration().orientation;
                if (currentOrientation == Configuration.ORIENTATION_PORTRAIT ) {
                    mStartPlayBtn.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); }
            } else {
                Toast.makeText(this, "Can't play the video", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds both tabs and a new adapter for every show response. The pager and the tab strip
     * are kept in step both ways, and the about icon always shows the page that is not selected.
     */
    private void setTabLayout(APITvShowResponse response) {
        tabLayout = findViewById(R.id.tab_layout_tv_shows);
        if (tabLayout != null && mViewPager != null) {
            tabLayout.removeAllTabs();
            tabLayout.addTab(tabLayout.newTab().setText("Episodes"));
            tabLayout.addTab(tabLayout.newTab().setText("Trailers & More"));
            MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), response);
            mViewPager.setAdapter(adapter);

            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            ivAboutTvShow.setBackgroundResource(R.drawable.trailers_icon);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mViewPager.setCurrentItem(tab.getPosition());
                    if (tab.getPosition()==0){
                        ivAboutTvShow.setBackgroundResource(R.drawable.trailers_icon);
                    }else {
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
    }

    /**
     * Static so that it holds no activity reference. It reads the show slug from the static
     * tv_show_slug field. Position 1 is the trailers tab and every other position is the episodes
     * tab. The count is the number of tabs, which setTabLayout sets to two.
     */
    public static class MyAdapter extends FragmentPagerAdapter {
        public int totalTabs;
        public APITvShowResponse response;

        public MyAdapter(FragmentManager fm, int totalTabs, APITvShowResponse response) {
            super(fm);
            this.totalTabs = totalTabs;
            this.response = response;
        }
        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return TrailersTabFragment.newInstance(response, tv_show_slug);
                default:
                    return EpisodesTabFragment.newInstance(response, tv_show_slug);
            }

        }

        @Override
        public int getCount() {
            return totalTabs;
        }
    }

    @Override
    public void displayData(APITvShowResponse response, String message, String packageName) {
        if(response != null) {
            try {
                this.packageName = packageName;

                //save the tv show id and watch list status  globally to use when add to watch list status updating
                if (response.id != null) {
                    this.tvShowId = response.id;
                    getFirebaseWatchListStatus(response);
                }

                if (response.type != null){
                    this.videoType = response.type;
                }

                //getting genres
                 if (response.genreList != null) {
                    for (int i=0;i<response.genreList.size();i++){
                        genre.add(response.genreList.get(i).name);
                    }
                }
                if (title != null && response.title.english != null) {
                    String title1 = response.title.english;
                    // Titles over 20 characters are cut. A 25-character title shows its first 20
                    // characters followed by "...", and a 20-character title shows unchanged.
                    String title2 = title1.length() > 20 ? title1.substring(0, 20)+"..." : title1;
                    title.setText(title2);
                }
                if (tvSubTxt != null && response.episodes != null && response.episodes.data != null && !response.episodes.data.isEmpty() && response.episodes.data.get(0).name != null) {
                    tvSubTxt.setText(response.episodes.data.get(0).name);
                }
                long currentProfileId = 0;
                String currentProfileId2 = null;
                SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                currentProfileId = preferences.getLong("currentProfileId", 0);

                if (currentProfileId != 0) {
                    currentProfileId2 = currentProfileId + "";
                }

                // No episode is requested unless the first listed episode has a slug. Then the
                // intent's EPISODE_SLUG wins, then SHOWN_EPISODE_SLUG from goBack, then the first
                // episode.
                if (response.episodes != null && response.episodes.data != null && !response.episodes.data.isEmpty() && response.episodes.data.get(0).slug != null) {
                    // an episode slug passed in the intent selects the episode to play, otherwise the first episode is played.
                    if (getIntent().hasExtra(PlayTvShowsActivity.EPISODE_SLUG)) {
                        EpisodePresenter.getTvEpisodeDetails(getIntent().getStringExtra(PlayTvShowsActivity.EPISODE_SLUG), (int)APIConstants.API_COUNTRY_ID.getLongValue(), currentProfileId2);
                        tempTvEpisodeSlug = getIntent().getStringExtra(PlayTvShowsActivity.EPISODE_SLUG);
                    } else{
                        // After a landscape "back" the episode that was playing is loaded again.
                        tempTvEpisodeSlug = getIntent().hasExtra(SHOWN_EPISODE_SLUG) ? getIntent().getStringExtra(SHOWN_EPISODE_SLUG) : response.episodes.data.get(0).slug;
                        EpisodePresenter.getTvEpisodeDetails(tempTvEpisodeSlug, (int)APIConstants.API_COUNTRY_ID.getLongValue(), currentProfileId2);
                    }
                }
                setTabLayout(response);

                // Posters are scanned in order. Each mobile landscape poster reloads the thumbnail
                // or the title image, so the last matching poster of each image type is the one
                // left showing.
                if(response.posterList != null){
                    for(int i = 0; i < response.posterList.size(); i++){
                        if(response.posterList.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) && response.posterList.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue()) && response.posterList.get(i).imageType.equals(ImageType.IMAGE_WITHOUT_TITLE.getValue())){
                            setThumbnail(response.posterList.get(i).convertedUrl);
                        }
                        if(response.posterList.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) && response.posterList.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue()) && response.posterList.get(i).imageType.equals(ImageType.TITLE.getValue())){
                            setTitle(response.posterList.get(i).convertedUrl);
                        }
                    }
                }

                //on add or remove from watch list --> on fragment
                if(tvShowAddToListBtn != null){
                    // Replaces the share listener set in setExoControllers. While the package is
                    // still DEFAULT, a tap opens login and Firestore is left alone.
                    tvShowAddToListBtn.setOnClickListener(v->{
                        if (packageName.equals(PackageType.DEFAULT.getValue())){
                            startActivity(new Intent(this, LoginActivity.class));
                        } else {
                            if(isAddedToWatchList){
                                removeFromFirebaseWatchList(response);
                            } else {
                                addToFirebaseWatchList(response);
                            }
                        }

                    });
                }

                //on add or remove from watch list --> on video player
                if(exoWatch !=null){
                    exoWatch.setOnClickListener(v->{
                        if (packageName.equals(PackageType.DEFAULT.getValue())){
                            startActivity(new Intent(this, LoginActivity.class));
                        } else {
                            if(isAddedToWatchList){
                                removeFromFirebaseWatchList(response);
                            } else {
                                addToFirebaseWatchList(response);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else{
            // Posted to the main thread so that the toast works even when the presenter replies
            // from a worker thread.
            ContextCompat.getMainExecutor(getApplicationContext()).execute(() -> Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public void onCloseDialog(DialogFragment dialogFragment) {
        // Runs when the session-expired dialog closes. It reloads the show for whichever profile
        // is now stored, which restarts the whole show-then-episode chain.
        long currentProfileId = 0;
        String currentProfileId2 = null;
        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        currentProfileId = preferences.getLong("currentProfileId", 0);

        if (currentProfileId != 0) {
            currentProfileId2 = currentProfileId + "";
        }
        tv_show_slug = getIntent().getStringExtra(SLUG);
        TvShowPresenter.getTvShowDetails(getIntent().getStringExtra(SLUG), (int)APIConstants.API_COUNTRY_ID.getLongValue(), currentProfileId2, DeviceType.MOBILE.getValue());
    }

    /**
     * Sets the static ExoPlayerManager.adsUrl for the episode about to be played. The stored
     * gender defaults to "MALE" and the age to 0. The cue point is the cueOut of the END_CREDITS
     * entry, and the last such entry wins, with "" when there is none. When the local database has
     * no user, adsUrl keeps whatever value it had.
     */
    private void getAds(Long id, List<APITvEpisodeResponse.CuePoint> cuePointList, int episodeDuration) {
        String cuePointTime = "";

        //if user log in the using age(url parameter)
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String gender = prefs.getString("currentProfileGender", "MALE");
        int age = prefs.getInt("currentProfileAge", 0);

        // get end credit point for ads
        if (cuePointList != null && cuePointList.size() > 0) {
            for (int at=0; at<cuePointList.size(); at++){
                if (cuePointList.get(at).type.equals("END_CREDITS")) {
                    cuePointTime = cuePointList.get(at).cueOut;
                }
            }
        }

        //get user id from local DB
        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        if(users != null && !users.isEmpty()){
            Long userId = users.get(0).userId;

            SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("MyPrefsForPayment", MODE_PRIVATE);
            // Payment state stored under a separate preferences file. An empty package name never
            // equals FREE, so it never turns ads on.
            String packageName = prefs2.getString("packageName", "");
            boolean isPremiumUser = prefs2.getBoolean("isPremiumUser", false);
            boolean isAnnualPremiumUser = prefs2.getBoolean("isAnnualPremiumUser", false);
            String nextBillingDate = prefs2.getString("nextBillingDate", "");
            boolean playAds = false;
            // Ads play only for the FREE package. With no billing date, FREE alone decides. With a
            // billing date already passed, FREE decides and the stored date is cleared. With a
            // billing date still ahead, FREE plays ads only when neither premium flag is set.
            if(nextBillingDate.isEmpty()){
                if (Objects.equals(PackageType.FREE.getValue(), packageName)){
                    playAds = true;
                }
            } else{
                if(isOutDated(nextBillingDate)){
                    if (Objects.equals(PackageType.FREE.getValue(), packageName)){
                        playAds = true;
                    }
                    // Clearing the date sends later calls through the no-billing-date branch.
                    getApplicationContext().getSharedPreferences("MyPrefsForPayment", MODE_PRIVATE)
                            .edit()
                            .putString("nextBillingDate", "")
                            .apply();
                } else{
                    if (Objects.equals(PackageType.FREE.getValue(), packageName)) {
                        // user is free user: play ads
                        if(!isAnnualPremiumUser && !isPremiumUser){
                            playAds = true;
                        }
                    }
                }

            }

            if (playAds){
                // Values are appended without URL encoding. For example, id 5, user 9, age 30,
                // duration 1800, cue "00:20:00" and gender MALE give the base URL +
                // "contentId=5&userId=9&age=30&contentDuration=1800&cuePoint=00:20:00&gender=MALE".
                ExoPlayerManager.adsUrl = APIConstants.API_SERVER_BASE_URL_ADS.getValue() + "contentId=" + id +
                        "&userId=" + userId +
                        "&age=" + age +
                        "&contentDuration=" + episodeDuration +
                        "&cuePoint=" + cuePointTime +
                        "&gender=" + gender;
            }else{
                // An empty string here is the marker for no ads that the player reads from the
                // shared static field.
                ExoPlayerManager.adsUrl = "";
            }
        }
    }

    /**
     * Formatting the current time and parsing it back with the same pattern drops milliseconds, so
     * both sides are compared to the second. A billing time equal to now, or one second after it,
     * gives false, and one second before it gives true. A string that does not parse leaves the
     * default true.
     */
    private boolean isOutDated(String nextBillingDate) {
        boolean isOutDated = true;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            String date = dateFormat.format(new Date());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date currentDate = simpleDateFormat.parse(date);
            Date billingDate = simpleDateFormat.parse(nextBillingDate);
            if(currentDate.after(billingDate)){
                isOutDated = true;
            } else if(currentDate.before(billingDate)){
                isOutDated = false;
            } else if(currentDate.equals(billingDate)){
                isOutDated = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isOutDated;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void displayData(APITvEpisodeResponse response, String message) {
        try {
            getAds(response.id, response.cuePointList, response.runTime);
            // The DASH URL is preferred and cdnUrl is the fallback. When both are null, the static
            // videoUrl keeps its previous value.
            if (response.cdnDashUrl != null){
                videoUrl = response.cdnDashUrl;
            }
            if (response.cdnDashUrl == null && response.cdnUrl != null){
                videoUrl = response.cdnUrl;
            }

            // The episode title is not shown when the intent carries a trailer name, so the
            // trailer's own name stays on screen.
            if(videoName != null && response.title.english != null && !getIntent().hasExtra(PlayTvShowsActivity.TRAILER_NAME)){
                videoName.setText(response.title.english);
            }

            // A missing subtitle URL keeps the value from the previous episode.
            if(response.vttUrl != null){
                vttUrl = response.vttUrl;
            }

            List<Download> downloads = DBManager.getInstance().getMainDB().getDownloadDao().getAllDownloads();

            // Downloads are matched on the DASH URL or on cdnUrl, and the first match wins.
            // Without a match, downloadId stays null.
            downloadId = null;
            for (Download download : downloads) {
                if (download.videoUrl.equals(response.cdnDashUrl) || download.videoUrl.equals(response.cdnUrl)) {
                    downloadId = download.downloadId;
                    break;
                }
            }

            //create new variable to pass to ExoPlayerManager to handle cue Points
            if(response.cuePointList != null){
                cuePointList = new ArrayList<>();
                for(int i = 0; i < response.cuePointList.size(); i++){
                    cuePointList.add(new CuePoint(response.cuePointList.get(i).type, response.cuePointList.get(i).cueIn, response.cuePointList.get(i).cueOut));
                }
            }

            // If there is no next episode, the button moves to the previous episode instead.
            if (nextEpisodeBtn!= null){
                // The button shows "Next Episode" when a next episode exists and "Previous
                // Episode" otherwise. Each listener stops the current player, requests the target
                // episode and updates seasonNo, episode and tempTvEpisodeSlug at once. The reply
                // comes back into this method, which rebuilds the player for the new episode.
                if (response.nextEpisodes.data.size() > 0){
                    nextEpiTxt.setText("Next Episode");
                    // The listener captures this response, so it always jumps relative to the
                    // episode that set it, even if it is clicked twice before the next reply
                    // arrives.
                    nextEpisodeBtn.setOnClickListener(v -> {
                        long currentProfileId = 0;
                        String currentProfileId2 = null;
                        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                        currentProfileId = preferences.getLong("currentProfileId", 0);

                        if (currentProfileId != 0) {
                            currentProfileId2 = currentProfileId + "";
                        }
                        exoPlayerManager.onStop();
                        if (response.nextEpisodes.data.size() > 0){
                            System.out.println("next episode----------");
                            EpisodePresenter.getTvEpisodeDetails(response.nextEpisodes.data.get(0).slug, (int)APIConstants.API_COUNTRY_ID.getLongValue(), currentProfileId2);
                            seasonNo = response.nextEpisodes.data.get(0).seasonNo;
                            episode = response.nextEpisodes.data.get(0).episode;
                            tempTvEpisodeSlug = response.nextEpisodes.data.get(0).slug;
                            System.out.println("seasonNo" + response.nextEpisodes.data.get(0).seasonNo);

                        }
                    });
                } else {
                    nextEpiTxt.setText("Previous Episode");
                    nextEpisodeBtn.setOnClickListener(v -> {
                        long currentProfileId = 0;
                        String currentProfileId2 = null;
                        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                        currentProfileId = preferences.getLong("currentProfileId", 0);

                        if (currentProfileId != 0) {
                            currentProfileId2 = currentProfileId + "";
                        }
                        exoPlayerManager.onStop();
                        if (response.previousEpisodes.data.size() > 0){
                            System.out.println("previous episode----------");
                            EpisodePresenter.getTvEpisodeDetails(response.previousEpisodes.data.get(0).slug, (int)APIConstants.API_COUNTRY_ID.getLongValue(), currentProfileId2);
                            seasonNo = response.previousEpisodes.data.get(0).seasonNo;
                            episode = response.previousEpisodes.data.get(0).episode;
                            tempTvEpisodeSlug = response.previousEpisodes.data.get(0).slug;
                            System.out.println("seasonNo" + response.previousEpisodes.data.get(0).seasonNo);

                        }
                    });
                }
            }

            if(skipBtn != null){
                // The skip button only ever moves forward. It stops the player first, and when
                // there is no next episode nothing else is requested.
                skipBtn.setOnClickListener(v-> {
                    long currentProfileId = 0;
                    String currentProfileId2 = null;
                    SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                    currentProfileId = preferences.getLong("currentProfileId", 0);

                    if (currentProfileId != 0) {
                        currentProfileId2 = currentProfileId + "";
                    }
                    exoPlayerManager.onStop();
                    if(response.nextEpisodes.data.size() > 0){
                        EpisodePresenter.getTvEpisodeDetails(response.nextEpisodes.data.get(0).slug, (int)APIConstants.API_COUNTRY_ID.getLongValue(), currentProfileId2);
                        seasonNo = response.nextEpisodes.data.get(0).seasonNo;
                        episode = response.nextEpisodes.data.get(0).episode;
                        tempTvEpisodeSlug = response.nextEpisodes.data.get(0).slug;
                    }
                });
            }

            //Adding poster list to pass to the ExoPlayerManager
            List<com.calvinia.ott_android.firebase.model.PosterDataModel> postersList = new ArrayList<>();
            List<com.calvinia.ott_android.firebase.model.Poster> posterListLandscape = new ArrayList<>();
            List<com.calvinia.ott_android.firebase.model.Poster> posterListPortrait = new ArrayList<>();

            if(response.allPosters != null && !response.allPosters.isEmpty()){
                for(int i = 0; i < response.allPosters.size(); i++){
                    if(response.allPosters.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue())){
                        posterListLandscape.add(new com.calvinia.ott_android.firebase.model.Poster(
                                response.allPosters.get(i).deviceType,
                                response.allPosters.get(i).altTag,
                                response.allPosters.get(i).sourceUrl,
                                response.allPosters.get(i).convertedUrl,
                                response.allPosters.get(i).imageName,
                                response.allPosters.get(i).orientation,
                                response.allPosters.get(i).imageConversionStatus,
                                response.allPosters.get(i).imageType,
                                response.allPosters.get(i).resolutionType
                        ));
                    }

                    if(response.allPosters.get(i).orientation.equals(OrientationType.PORTRAIT.getValue())){
                        posterListPortrait.add(new com.calvinia.ott_android.firebase.model.Poster(
                                response.allPosters.get(i).deviceType,
                                response.allPosters.get(i).altTag,
                                response.allPosters.get(i).sourceUrl,
                                response.allPosters.get(i).convertedUrl,
                                response.allPosters.get(i).imageName,
                                response.allPosters.get(i).orientation,
                                response.allPosters.get(i).imageConversionStatus,
                                response.allPosters.get(i).imageType,
                                response.allPosters.get(i).resolutionType
                        ));
                    }
                }

                postersList.add(new PosterDataModel(posterListLandscape, OrientationType.LANDSCAPE.getValue()));
                postersList.add(new PosterDataModel(posterListPortrait, OrientationType.PORTRAIT.getValue()));
            }

            // The episode title in all three languages, handed to the watch history together with
            // the english title string.
            com.calvinia.ott_android.firebase.model.Title title = new com.calvinia.ott_android.firebase.model.Title (response.title.english, response.title.sinhala, response.title.tamil);

            if (!getIntent().hasExtra(PlayTvShowsActivity.TRAILER_URL)){ // only episodes (not trailers) are played here with watch history

                isTrailer = false; //if the tv show is playing, isTrailer is false so that the full video name is sent to chrome cast.
                // Each episode reply builds a new manager with everything resolved above. The
                // stopped or previous manager is simply replaced in the field.
                exoPlayerManager = new ExoPlayerManager(trackSelector, mPlayerView, imageView, PlayTvShowsActivity.this, videoUrl, downloadId, PlayTvShowsActivity.this, vttUrl, cuePointList, hdIcon);

                exoPlayerManager.setmStartPlayBtn(mStartPlayBtn);
                exoPlayerManager.setProgressView(progressView);
                exoPlayerManager.setMovieOrEpisode(true);// an episode is played so this should be true.
                // Watch history needs the ids and slugs of both the episode and the show, plus
                // season, episode number, posters, title and genres, so these must be set before
                // the player starts.
                exoPlayerManager.setWatchHistoryDataTvShow(response.id, tempTvEpisodeSlug, tv_show_slug, response.type,
                        tvShowId, postersList, response.title.english, seasonNo, episode, title, genre);

                if(exoPlayerManager.getmPlayerView() != null){
                    exoPlayerManager.startPlayer();
                    // Only an intent that named a specific episode goes full screen by itself. A
                    // plain show page waits for the start or full-screen button.
                    if(getIntent().hasExtra(PlayTvShowsActivity.EPISODE_SLUG) || getIntent().hasExtra(PlayTvShowsActivity.TRAILER_URL)){
                        startPlay();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads collection/profileId/watchList/showId once. An existing document turns the flag on and
     * shows the tick icon; otherwise the flag is off and the add icon is shown. With no profile
     * stored, no query runs. A failed read has no listener, so the flag and icons stay as they
     * were.
     */
    private void getFirebaseWatchListStatus(APITvShowResponse response){
        long currentProfileId = 0;
       String currentProfileId2 = null;
        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        currentProfileId = preferences.getLong("currentProfileId", 0);

        if (currentProfileId != 0) {
            currentProfileId2 = currentProfileId + "";
        }

        if(currentProfileId2 != null){
            db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                    .document(String.valueOf(currentProfileId2))
                    .collection("watchList")
                    .document(String.valueOf(response.id))
                    .get()
                    .addOnSuccessListener(responseWatchList -> {

                        if(responseWatchList.exists()){
                            isAddedToWatchList = true;

                            if(exoWatch != null){
                                exoWatch.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_red));
                            }
                            if(tvShowAddToListBtn != null){
                                tvShowAddToListBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_red));
                            }
                        } else{
                            isAddedToWatchList = false;
                            if(exoWatch != null){
                                exoWatch.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color));
                            }
                            if(tvShowAddToListBtn != null){
                                tvShowAddToListBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color));
                            }
                        }
                    });
        }

    }

    /**
     * Writes a watch-list document under the stored profile id, keyed by the show id, so adding
     * the same show twice overwrites one document. It carries every poster in any orientation, the
     * current genres, the slug from the intent and a timestamp formatted from the device clock.
     * The flag changes only after a successful write.
     */
    private void addToFirebaseWatchList(APITvShowResponse response) {
        long currentProfileId = 0;
        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        currentProfileId = preferences.getLong("currentProfileId", 0);
        List<Poster> posterList = new ArrayList<Poster>();
        if(response.allPosters != null && !response.allPosters.isEmpty()){
            for(int i = 0; i < response.allPosters.size(); i++){
                posterList.add(new Poster(response.allPosters.get(i).deviceType,
                        response.allPosters.get(i).altTag,
                        response.allPosters.get(i).sourceUrl,
                        response.allPosters.get(i).convertedUrl,
                        response.allPosters.get(i).imageName,
                        response.allPosters.get(i).orientation,
                        response.allPosters.get(i).imageConversionStatus,
                        response.allPosters.get(i).imageType,
                        response.allPosters.get(i).resolutionType));
            }
        }

        //getting current timestamp
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        String timestamp  = simpleDateFormat.format(date);

        WatchListItem watchListItem = new WatchListItem(response.id, response.type, getIntent().getStringExtra(SLUG), timestamp, response.title.english, response.plotSummary, posterList, genre, null);

        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                .document(String.valueOf(currentProfileId))
                .collection("watchList")
                .document(String.valueOf(response.id))
                .set(watchListItem)
                .addOnSuccessListener(task -> {
                    isAddedToWatchList = true;
                    // Toasts and swaps the icons, then asks the watch-list screen to reload so it
                    // shows the new entry.
                    addWatchListAnimation();

                    try{ // the watch list screen may no longer be alive
                        WatchListFragment watchListFragment = WatchListFragment.getInstance();
                        watchListFragment.refreshMethod();
                    } catch (Exception e){

                    }
                });

    }

    /**
     * Deletes the same document that addToFirebaseWatchList writes. On success the flag turns off
     * and the icons switch back to "add". A failed delete leaves the flag and the icons unchanged.
     */
    private void removeFromFirebaseWatchList(APITvShowResponse response){
        long currentProfileId = 0;
        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        currentProfileId = preferences.getLong("currentProfileId", 0);

        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                .document(String.valueOf(currentProfileId))
                .collection("watchList")
                .document(String.valueOf(response.id))
                .delete()
                .addOnSuccessListener(task -> {
                    isAddedToWatchList = false;
                    removeWatchListAnimation();

                    try{ // the watch list screen may no longer be alive
                        WatchListFragment watchListFragment = WatchListFragment.getInstance();
                        watchListFragment.refreshMethod();
                    } catch (Exception e){

                    }

                });
    }

    /**
     * Shows a toast near the top, 350 px below the edge. Each watch-list icon fades out and takes
     * the "add" drawable only when its fade ends, so the swap happens after the fade rather than
     * before it.
     */
    private void removeWatchListAnimation(){
        Toast toast = Toast.makeText(this, "Removed from watch list", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 350);
        toast.show();

        if(tvShowAddToListBtn != null){
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(tvShowAddToListBtn != null){
                        tvShowAddToListBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tvShowAddToListBtn.startAnimation(animation);
        }

        if(exoWatch != null){
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(exoWatch != null){
                        exoWatch.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            exoWatch.startAnimation(animation);
        }
    }

    /**
     * Same sequence as removeWatchListAnimation, but the icons end on the red tick drawable once
     * their fade-out ends.
     */
    private void addWatchListAnimation() {
        Toast toast = Toast.makeText(this, "Added to watch list", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 350);
        toast.show();

        if(tvShowAddToListBtn != null) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(tvShowAddToListBtn != null){
                        tvShowAddToListBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_red));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            tvShowAddToListBtn.startAnimation(animation);
        }

        if(exoWatch != null){
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if(exoWatch != null){
                        exoWatch.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_red));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            exoWatch.startAnimation(animation);
        }
    }

    @Override
    public void displayData(APIAdsResponse response, String message) {

    }


    @Override
    public void notifyUi(APIWatchListResponse response) {

    }

}
