/*
 * Shows one movie's detail page and plays it, moving between a portrait details layout and a
 * landscape full-screen player. onCreate finds the views, wires the player controls and cast
 * support, then asks the presenter for the movie details. displayData receives the response, picks
 * the stream URL, fills the page on the main thread and rebuilds the ExoPlayerManager with that
 * URL, any matching download and the server's playback position. Watch list, favourites, view
 * counts and watch history live in Firestore under the profile id kept in the "MyPrefs"
 * preferences. The static fields videoUrl, isTrailer and trailerName carry a chosen trailer over
 * to a new instance, whose displayData then plays the trailer instead of the movie.
 */
package com.calvinia.ott_android.activity.PlayMovie;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.calvinia.ott_android.DownloadHandler;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.RelatedContentHorizontalAdapter;
import com.calvinia.ott_android.activity.Home.fragment.likedVideos.LikedVideosActivity;
import com.calvinia.ott_android.activity.Home.fragment.watchlist.WatchListFragment;
import com.calvinia.ott_android.activity.Payments.PackageSelectorActivity;
import com.calvinia.ott_android.activity.Payments.RentalActivity;
import com.calvinia.ott_android.activity.PlayMovie.adapters.CastAdapterModel;
import com.calvinia.ott_android.activity.PlayMovie.adapters.CastRecycleViewAdapter;
import com.calvinia.ott_android.activity.PlayMovie.adapters.TrailerAdapterModel;
import com.calvinia.ott_android.activity.PlayMovie.adapters.TrailersRecycleViewAdapter;
import com.calvinia.ott_android.activity.Splash_screenActivity;
import com.calvinia.ott_android.activity.listeners.PackageChangeListener;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.common.CuePoint;
import com.calvinia.ott_android.api.models.response.APIAdsResponse;
import com.calvinia.ott_android.api.models.response.APICountryResponse;
import com.calvinia.ott_android.api.models.response.APIMovieResponse;
import com.calvinia.ott_android.api.models.response.APIRelatedContentsResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.CastMembersRole;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.constants.ResolutionType;
import com.calvinia.ott_android.contractor.AdsPresenterContractor;
import com.calvinia.ott_android.contractor.GetCountryPresenterContractor;
import com.calvinia.ott_android.contractor.PlayMoviePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.constants.ContentClassification;
import com.calvinia.ott_android.db.entitiy.Download;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.dialog.ErrorDialog;
import com.calvinia.ott_android.dialog.PaymentSuccessDialog;
import com.calvinia.ott_android.firebase.APIs.FindScreenLimit;
import com.calvinia.ott_android.firebase.model.FavouritesListItem;
import com.calvinia.ott_android.firebase.model.Poster;
import com.calvinia.ott_android.firebase.model.PosterDataModel;
import com.calvinia.ott_android.firebase.model.Title;
import com.calvinia.ott_android.firebase.model.WatchListItem;
import com.calvinia.ott_android.firebase.response.watchHistory;
import com.calvinia.ott_android.presenter.AdsPresenter;
import com.calvinia.ott_android.presenter.GetCountryPresenter;
import com.calvinia.ott_android.presenter.MovieActivityPresenter;
import com.calvinia.ott_android.util.CommonExecutor;
import com.calvinia.ott_android.util.ListenerManagerUtil;
import com.calvinia.ott_android.util.chromecast.Caster;
import com.calvinia.ott_android.util.chromecast.CustomMediaRouteDialogFactory;
import com.calvinia.ott_android.util.chromecast.ExpandedControlsStyle;
import com.calvinia.ott_android.util.chromecast.MediaData;
import com.calvinia.ott_android.util.exoplayer.ExoPlayerManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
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
 * Serves as the view for three presenters (movie details, ads, country lookup) and as the listener
 * for downloads, trailer clicks, package changes and two dialogs. Most entry points below are
 * therefore callbacks that those collaborators invoke, not methods this class calls itself.
 */
public class PlayMovieActivity extends AppCompatActivity implements PlayMoviePresenterContractor.View,
        DownloadHandler.DownloadListener, TrailersRecycleViewAdapter.TrailerClickListener, PackageChangeListener,
        ErrorDialog.ScreenListener, AdsPresenterContractor.View, PaymentSuccessDialog.PaymentSuccessDialogListener,
        GetCountryPresenterContractor.View {

    /**
     * ID, SLUG and FULL_SCREEN are intent extra keys. SLUG names the content in every details
     * request, watch-history query, share link and stored watch-list or favourite item. A true
     * FULL_SCREEN makes onCreate request landscape once. TV is only a log tag.
     */
    public static final String ID = "movieId", SLUG = "slug", TV = "DeviceTypeRuntimeCheck", FULL_SCREEN = "full.screen";
    public static final String TAG = PlayMovieActivity.class.getName();
    public PlayerView mPlayerView;
    public ExoPlayerManager exoPlayerManager;
    public DefaultTrackSelector trackSelector;
    /**
     * packageName starts as DEFAULT and is replaced by the value handed to displayData. DEFAULT
     * means no signed-in package, so the watch list, favourite, play and download buttons then
     * open LoginActivity. downloadId stays null unless a stored Download has the same video URL as
     * the chosen stream.
     */
    public String packageName = PackageType.DEFAULT.getValue(), downloadId = null;
    /**
     * Static so it outlives this instance. onTrailerClick stores a trailer URL here, and the next
     * displayData on an instance with isTrailer set plays it. For a movie, displayData overwrites
     * it with the chosen stream URL, or with null when the response has none.
     */
    public static String videoUrl = null;
    /**
     * Set by onTrailerClick and cleared once the trailer is handed either to the cast player or to
     * a new ExoPlayerManager in displayData. While it is true, onCreate skips the watch-history
     * lookup, so the resume bar reflects only the movie.
     */
    public static boolean isTrailer = false;
    public DownloadHandler downloadHandler;
    public LinearLayout llDownloadVideo;
    public ConstraintLayout mainView;
    public LinearLayout exoLock, exoUnlock;
    public LinearLayout linMediaController;
    public RelativeLayout topMediaControllers;
    public ImageView imageView, imageViewCastButton;
    public LinearLayout backgroundView;
    public SpinKitView spinKitProgress;
    public ImageView imgDownloadState;
    public ImageView exoShare;
    public LinearLayout exoSeason;

    public View mFwdLayout, mBwdLayout, mFwdIndicator, mBwdIndicator;
    public View progressView;

    public TextView fwdText, bwdText, tv_rent_movie_icon_text, tv_play_movie_icon_text, countdown_text, exo_fwd_anim, exo_bwd_anim;
    public ImageView nextEpiIcon, exoBrightness, chromecast, mFullScreenBtn, hdIcon, mStartPlayBtn, mReportProblem, exo_related_content, mPauseBtn, exoWatch, mBackBtn, mFwdBtn, mBwdBtn, chromeCastIcon;
    public LinearLayout nextEpisodeBtn, midLay;
    public RelativeLayout exoPlayLayout;
    public PreviewTimeBar exo_progress;
    public SeekBar brightnessSeekBar;
    public ProgressBar progressBarPercentage, playback_progress_percentage;
    public TextView videoName, nextEpiTxt;
    public LinearLayout mVideoQuality, mCaptionBtn, playback_container;
    public static Integer CurrentBandwidthMovieHeight, CurrentBandwidthMovieWidth, CurrentBandwidthMovieSelectedPosition = 0;
    /**
     * Intent extra keys for details known before the server answers. setPreLoadData reads only the
     * title and release-date keys.
     */
    public static String CONST_KEY_THUMBNAIL_MOVIE_URL = "com.calvinia.ott_android.activity.PlayMovie.thumbnail_url", CONST_KEY_THUMBNAIL_PLOT_SUMMARY = "com.calvinia.ott_android.activity.PlayMovie.plot_summary", CONST_KEY_THUMBNAIL_RELEASE_DATE = "com.calvinia.ott_android.activity.PlayMovie.release_date", CONST_KEY_THUMBNAIL_RUN_TIME = "com.calvinia.ott_android.activity.PlayMovie.run_time", CONST_KEY_THUMBNAIL_TITLE = "com.calvinia.ott_android.activity.PlayMovie.title";
    public TextView mFwdTxt, mBwdTxt;

    public CardView card_view_movie_play, card_view_rent_play, card_view_upgrade_to_premium;

    /**
     * Runs the delayed hide-controller tasks posted by the tap areas. Each ACTION_DOWN on the
     * forward or backward area clears everything still pending on this handler, so only the newest
     * tap's timer stays. The handler is created while the activity's fields are initialised, which
     * is on the main thread.
     */
    public Handler UiControllerHandler = new Handler();
    /**
     * Null until displayData copies the response's cue points. The first ExoPlayerManager, built
     * in setExoControllers, therefore receives null.
     */
    public ArrayList<CuePoint> cuePointList = null;

    public Caster caster;

    public LinearLayout addToWatchList, favListContainer;
    public ImageView crownLogo, shareLayout, addToWatchListImg, addToFavourite;
    public TextView releaseDate, runTime, summaryTxt, downloadStateText;
    public ImageView movieTitleImage;
    public TextView tv_title, movie_year, rental_text, movie_type, tvViewsCount;
    public TextView rental_remaining_time, bonusContentLabel, castsLabel, relatedContentLabel;
    public Button rentBtn, upgradeBtn;
    public ConstraintLayout constraint_layout_upgrade_to_premium;
    public RecyclerView mCastRecycleView, mTrailersRecycleView, mSuggestionRecycleView;
    public View imagePoster;
    public String vttUrl = null;
    public RelativeLayout preLoader, preLoaderBackground;

    /**
     * Preference file and key for the selected caption position. onCreate writes 0 on every
     * creation, so the caption choice does not carry over between openings of this screen.
     */
    public static String MyCAPTIONS = "MyCAPTIONS";
    public static String captionSelectPosition = "captionSelectPosition";

    /**
     * Used for the watch-list and favourites reads and writes. View counts go through
     * firebaseFirestore, which getViewsCountFromFirebase sets to the same shared instance.
     */
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();
    public FirebaseFirestore firebaseFirestore;
    /**
     * Keeps the live view-count listener so it can be replaced when getViewsCountFromFirebase runs
     * again and removed in onDestroy.
     */
    private ListenerRegistration viewsCountRegistration;
    /**
     * Name shown in videoName while a trailer plays. onTrailerClick writes it together with
     * videoUrl.
     */
    public static String trailerName = "";

    //watch list status
    public boolean isAddedToWatchList = false;
    /**
     * Mirrors whether the content document exists in the favourites collection.
     * getFirebaseFavouritesStatus sets it, each successful add or delete updates it, and the
     * favourite button reads it to choose between add and remove.
     */
    public boolean isAddedToFavourites = false;
    /**
     * Last created instance. It is assigned at the end of onCreate and is not cleared in
     * onDestroy.
     */
    public static PlayMovieActivity instance;
    /**
     * Stream URL from the latest movie response. startPlay casts it for movies, and runs the
     * data-connection check only when it is non-empty.
     */
    public String cdnUrl = "";
    /**
     * Converted URL of the last mobile landscape poster without title that matched in displayData.
     * It is saved with each new Download row and passed to RentalActivity.
     */
    public String downloadPosterUrl;
    /**
     * Content id as text and the Firestore document id for the view count. It stays empty until
     * displayData sets it, so getViewsCountFromFirebase runs only after that.
     */
    public String movieId = "";
    public ProgressDialog progressDialog;

    public Handler handler;

    public Runnable runnable;
    public Long videoId;
    public String videoType;

    /**
     * Watched percentage computed in getWatchHistoryData. displayData applies it to the resume bar
     * 1100 ms after its setup, giving the history query time to answer.
     */
    public int value = 0;
    public PlayMoviePresenterContractor.Presenter presenter;
    public AdsPresenterContractor.Presenter adsPresenter;
    /**
     * False until displayCountryCode reports a country other than "LK". When true, rental prices
     * and the currency sent to RentalActivity use USD instead of LKR.
     */
    public boolean isStripe = false;

    public GetCountryPresenterContractor.Presenter getCountryPresenter;
    public int premiumPackageId = 2;

    /**
     * Returns the instance stored at the end of onCreate, or null before any instance finished
     * onCreate.
     */
    public static PlayMovieActivity getInstance() {
        return instance;
    }

    /**
     * Set by the Caster connect and disconnect callbacks. startPlay reads it to choose between
     * sending media to the cast device and playing locally; goBack reads it to keep portrait.
     */
    public Boolean isChromecastConnected = false;

    public MediaRouteSelector mMediaRouteSelector;
    public MediaRouteButton mediaRouteButton;
    public MediaRouteButton mediaRouteButtonExoplayer;
    public CastContext mCastContext;
    public CastSession mCastSession;
    public Integer runTimeValue;
    /**
     * Genre names appended in displayData and saved with watch-list, favourite and watch-history
     * entries. Each movie response appends to it without clearing it first.
     */
    public ArrayList<String> genre = new ArrayList<>();
    /**
     * Current profile id as decimal text, or null when the stored id is 0.
     */
    public String profileId = null;

    public SessionManagerListener<CastSession> mSessionManagerListener;

    /**
     * Builds the screen and starts loading. The order matters: views are looked up before they are
     * filled or wired, the first player manager is built before anything can call it, and the
     * details request goes out once the profile id is known.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE marks the window content as secure, so screenshots are blocked and the
        // window is not shown on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // The extra is set back to false, so a later read of this same intent does not force
        // landscape again. Landscape is requested only when the screen is in portrait at this
        // moment.
        if (getIntent().getBooleanExtra(FULL_SCREEN, false)) {
            getIntent().putExtra(FULL_SCREEN, false);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        // Presenters are created first because the details request below and the country lookup in
        // getPublicIP both call them.
        presenter = new MovieActivityPresenter(this);
        adsPresenter = new AdsPresenter(this);
        getCountryPresenter = new GetCountryPresenter(this);

        // Immersive flags are applied before inflation; onWindowFocusChanged applies them again
        // whenever the window regains focus.
        configureFullScreen();
        // Any inflation failure is swallowed, which leaves later findViewById results null; most
        // of the code below checks views for null before use.
        try {
            setContentView(R.layout.activity_play_movie);
        } catch (Throwable throwable) {

        }

        // Views must be found before setPreLoadData fills them, and before setExoControllers
        // attaches listeners and builds the first ExoPlayerManager around mPlayerView.
        initializeViews();
        setPreLoadData(getIntent());
        setExoControllers();
        getPublicIP();
        // getSharedInstance throws a RuntimeException when the Cast framework cannot load, and
        // mCastContext then stays null.
        try {
            mCastContext = CastContext.getSharedInstance(this);
        } catch (RuntimeException e) {
            // no Cast framework on this device
        }
        SharedPreferences sharedPreferences_captions = this.getSharedPreferences(
                MyCAPTIONS, Context.MODE_PRIVATE);
        // Resets the stored caption position to 0 on each creation of this screen.
        sharedPreferences_captions.edit().putLong(captionSelectPosition, Long.parseLong("0")).apply();

        imagePoster = findViewById(R.id.movie_thumbnail);

        // In portrait, the poster and its background get a 16:9 height computed from the full
        // screen width.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            int screenWidthInPixels = Resources.getSystem().getDisplayMetrics().widthPixels;

            try {
                // The width is divided by 16 and cast to int before multiplying by 9. Example:
                // width 1080 gives 67.5, truncated to 67, times 9 gives 603 px.
                imagePoster.getLayoutParams().height = (int) ((double) screenWidthInPixels * (1.0 / 16.0)) * 9;
                // requireNonNull turns a missing background view into an exception that the catch
                // below prints; the poster keeps its new height even then.
                Objects.requireNonNull((View) findViewById(R.id.movie_background)).getLayoutParams().height =
                        imagePoster.getLayoutParams().height;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The profile id is read from preferences before this request, as onCloseDialog also
        // does.
        long storedProfileId = getSharedPreferences("MyPrefs", MODE_PRIVATE).getLong("currentProfileId", 0);
        if (storedProfileId != 0) {
            profileId = "" + storedProfileId;
        }
        // The country id comes from a constant and the device type is MOBILE. The answer arrives
        // in displayData, either as a response or as a null response with an error message.
        presenter.requestMovieDetails(getIntent().getStringExtra(SLUG), (int) APIConstants.API_COUNTRY_ID.getLongValue(), profileId, DeviceType.MOBILE.getValue());

        // Registered here and unregistered in onDestroy. A package change then restarts this
        // screen through onPackageChange.
        ListenerManagerUtil.getInstance().registerForPackageChangeListener(this);

        // Trailers skip the watch-history lookup. The profile id is read again here from the same
        // preference.
        if (!isTrailer) {
            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs",
                    MODE_PRIVATE);
            long currentProfileId = sharedPreferences.getLong("currentProfileId", 0);
            if (currentProfileId != 0) {
                profileId = "" + currentProfileId;
            }
            getWatchHistoryData(getIntent().getStringExtra(SLUG));
        }

        // In television UI mode the cast button is hidden and setUpMediaRouteButton is not called,
        // so caster stays null there.
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            Log.d(TV, "Running on a TV Device");
            imageViewCastButton.setVisibility(View.GONE);
        } else {
            Log.d(TV, "Running on a non-TV Device");
            setUpMediaRouteButton();
        }

        System.gc();
        // Set last, after all setup, so getInstance returns this activity only once onCreate has
        // finished.
        instance = this;
    }

    /**
     * Creates the Caster with a custom mini controller and styled expanded controls, wires the
     * details-page cast button to the route chooser, and tracks connection state. All steps share
     * one try block: if any throws, the later steps are skipped and caster can stay null.
     */
    private void setUpMediaRouteButton() {
        try {
            caster = Caster.create(this);
            caster.addMiniController(R.layout.custom_mini_controller);
            //style the expanded controller
            ExpandedControlsStyle customStyle = new ExpandedControlsStyle.Builder()
                    .setSeekbarLineColor(getResources().getColor(R.color.green))
                    .setSeekbarThumbColor(getResources().getColor(R.color.white))
                    .setStatusTextColor(getResources().getColor(R.color.green))
                    .build();
            caster.setExpandedPlayerStyle(customStyle);

            // Only routes that support the receiver app id from the string resources are offered.
            mMediaRouteSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(CastMediaControlIntent.categoryForCast(getString(R.string.app_id)))
                    .build();
            mediaRouteButton = (MediaRouteButton) findViewById(R.id.media_route_button_movie);
            mediaRouteButtonExoplayer = (MediaRouteButton) findViewById(R.id.media_route_button_exoplayer);
            imageViewCastButton = (ImageView) findViewById(R.id.mediaroutbuttonmovies);
            if (imageViewCastButton != null) {

                // The route selectors are attached on each click rather than at setup; the chooser
                // then opens from the details-page route button using the custom dialog factory.
                imageViewCastButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaRouteButton != null && caster != null) {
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
                    // On connect, the current videoUrl is loaded on the receiver only when the
                    // screen is landscape, that is while the player is showing. In portrait,
                    // casting waits until startPlay sends the media.
                    isChromecastConnected = true;
                    Toast.makeText(PlayMovieActivity.this, "Connected", Toast.LENGTH_LONG).show();
                    if (mediaRouteButtonExoplayer != null && getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_LANDSCAPE) {
                        caster.getPlayer().loadMediaAndPlay(createSampleMediaDataForChromecast(videoUrl, videoName.getText().toString(), "Movie is playing in chromecast."));
                    }
                }

                @Override
                public void onDisconnected() {
                    // Only the flag and a toast change here; local playback is not restarted by a
                    // disconnect.
                    isChromecastConnected = false;
                    Toast.makeText(PlayMovieActivity.this, "Disconnected", Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {

        }
    }


    /**
     * Starts active discovery of routes for the receiver app. CALLBACK_FLAG_FORCE_DISCOVERY keeps
     * scanning for as long as the callback stays registered with the MediaRouter.
     */
    @SuppressLint("WrongConstant")
    private void startSearchForDevicesAndCast() {
        MediaRouter mediaRouter = MediaRouter.getInstance(this);
        MediaRouterCallback mediaRouterCallback = new MediaRouterCallback();


        mMediaRouteSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(getString(R.string.app_id)))
                .build();


        mediaRouter.addCallback(mMediaRouteSelector, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_FORCE_DISCOVERY);

    }

    /**
     * Each override only defers to MediaRouter.Callback, so route events cause no action of their
     * own here. The private constructor means only this activity's code creates it.
     */
    public class MediaRouterCallback extends MediaRouter.Callback {

        private MediaRouterCallback() {
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRouteRemoved(router, route);
        }

        private void removeServices(MediaRouter.RouteInfo route) {

        }

        @Override
        public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRoutePresentationDisplayChanged(router, route);
        }

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRouteAdded(router, route);
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRouteChanged(router, route);
        }

        @Override
        public void onRouteVolumeChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            super.onRouteVolumeChanged(router, route);
        }
    }


    /**
     * Listens to the content document named by movieId, so movieId must be set first, as
     * displayData does just before calling this. The listener fires once with the current state
     * and again on each change. Errors leave the text as it is; a missing document or a missing
     * "views" field hides it. Example: a views value of 1520 shows "1520 views".
     */
    private void getViewsCountFromFirebase(String profileId) {

        firebaseFirestore = FirebaseFirestore.getInstance();
        // The previous listener is removed first, so only one is active when a new response calls
        // this again.
        if (viewsCountRegistration != null) {
            viewsCountRegistration.remove();
        }
        viewsCountRegistration = firebaseFirestore.collection(APIConstants.FIREBASE_CONTENT_DATA.getValue()).document(movieId)
                .addSnapshotListener((documentSnapshot, e) -> {
                    if (e != null) {
                        return;
                    }

                    if (tvViewsCount != null) {
                        if (documentSnapshot != null && documentSnapshot.exists()) {
                            if (documentSnapshot.get("views") != null) {
                                tvViewsCount.setVisibility(View.VISIBLE);
                                String viewCount = documentSnapshot.get("views") + " views";
                                tvViewsCount.setText(viewCount);

                            } else {
                                tvViewsCount.setVisibility(View.GONE);
                            }
                        } else {
                            tvViewsCount.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Clears the four text fields and fills the title and release date from intent extras, so the
     * page shows something before the server answers. It does nothing unless all four views were
     * found; displayData overwrites them later.
     */
    private void setPreLoadData(Intent intent) {
        if (releaseDate != null && tv_title != null && runTime != null && summaryTxt != null) {
            releaseDate.setText("");
            runTime.setText("");
            summaryTxt.setText("");
            tv_title.setText("");


            if (intent.hasExtra(CONST_KEY_THUMBNAIL_TITLE)) {
                tv_title.setText(intent.getStringExtra(CONST_KEY_THUMBNAIL_TITLE));
            }

            if (intent.hasExtra(CONST_KEY_THUMBNAIL_RELEASE_DATE)) {
                releaseDate.setText(intent.getStringExtra(CONST_KEY_THUMBNAIL_RELEASE_DATE));
            }
        }
    }

    /**
     * Back goes through goBack, so in landscape it leaves full screen instead of closing the
     * screen.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Describes a buffered HLS (M3U8) movie stream that starts playing by itself at normal speed
     * on the receiver. The title and description are shown by the cast controllers.
     */
    public static MediaData createSampleMediaDataForChromecast(String url, String title, String description) {
        return new MediaData.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(MimeTypes.APPLICATION_M3U8)
                .setMediaType(MediaMetadata.MEDIA_TYPE_MOVIE)
                .setTitle(title)
                .setDescription(description)
                .setPlaybackRate(1.0)
                .setAutoPlay(true)
                .build();
    }

    /**
     * Loads the poster into the thumbnail view. DiskCacheStrategy.ALL keeps both the source and
     * the resized image in Glide's disk cache, and Glide.with(this) ties the request to this
     * activity's lifecycle.
     */
    public void setThumbnail(String url) {
        if (imagePoster != null) {
            Glide.with(this)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) imagePoster);
        }
    }

    /**
     * Same loading as setThumbnail, for the image of the title.
     */
    public void setTitleThumbnail(String url) {
        if (movieTitleImage != null) {
            Glide.with(this)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(movieTitleImage);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new handler on each start; goBack calls removeCallbacks on it.
        handler = new Handler();
    }

    /**
     * Stops the player and any download handler, unregisters from package changes and removes the
     * view-count listener so it stops updating this screen's views. exoPlayerManager is not
     * null-checked because setExoControllers creates it during onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        exoPlayerManager.onStop();
        if (downloadHandler != null) {
            downloadHandler.onStop();
        }
        ListenerManagerUtil.getInstance().unregisterForPackageChangeListener(this);
        if (viewsCountRegistration != null) {
            viewsCountRegistration.remove();
            viewsCountRegistration = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs only in portrait. For each related item it keeps the mobile, portrait, 1x poster with
     * title; when several match, the last one wins, and with none the URL is empty. The label
     * appears once any item exists, the list is hidden when there are none, and each row carries
     * the item's slug.
     */
    public void startSuggestionRecycleView(APIRelatedContentsResponse data) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ArrayList<MoviesAdapterModel> castAdapterModels = new ArrayList<>();
            for (APIRelatedContentsResponse.Data castMember : data.data) {
                relatedContentLabel.setVisibility(View.VISIBLE);
                String imageUrl = "";
                if (castMember.posters != null && !castMember.posters.isEmpty()) {
                    for (int i = 0; i < castMember.posters.size(); i++) {
                        if (castMember.posters.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) &&
                                castMember.posters.get(i).orientationType.equals(OrientationType.PORTRAIT.getValue()) &&
                                castMember.posters.get(i).resolutionType != null && castMember.posters.get(i).resolutionType.equals(ResolutionType.ONE_X.getValue()) &&
                                castMember.posters.get(i).imageType != null && castMember.posters.get(i).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue()) &&
                                castMember.posters.get(i).convertedUrl != null) {

                            imageUrl = castMember.posters.get(i).convertedUrl;
                        }
                    }
                }
                MoviesAdapterModel moviesAdapterModel = new MoviesAdapterModel(castMember.name, castMember.name, imageUrl);
                moviesAdapterModel.setSlug(castMember.slug);
                castAdapterModels.add(moviesAdapterModel);
            }
            if (castAdapterModels.isEmpty()) {
                mSuggestionRecycleView.setVisibility(View.GONE);
            } else {
                mSuggestionRecycleView.setVisibility(View.VISIBLE);
            }
            RelatedContentHorizontalAdapter moviesRecycleViewAdapter = new RelatedContentHorizontalAdapter(this, castAdapterModels,
                    PosterType.MOVIE.getValue());
            mSuggestionRecycleView.setHasFixedSize(true);
            mSuggestionRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            mSuggestionRecycleView.setAdapter(moviesRecycleViewAdapter);
        }
    }

    /**
     * Runs only in portrait and builds one row in a fixed order: directors, then producers from
     * castMemberList, then special actors, then regular actors, each group keeping server order.
     * Members with other roles are dropped. Any entry in any list shows castsLabel, even if no
     * entry has a matching role and the list ends up hidden. All three lists must be non-null.
     */
    private void startCastRecycleView(List<APIMovieResponse.CastMember> castMemberList, List<APIMovieResponse.Actor> actorsList, List<APIMovieResponse.SpecialActor> specialActorsList) {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ArrayList<CastAdapterModel> castAdapterModels = new ArrayList<>();
            for (APIMovieResponse.CastMember castMember : castMemberList) {
                castsLabel.setVisibility(View.VISIBLE);
                if (castMember.role.equals(CastMembersRole.DIRECTOR.getValue())) {
                    castAdapterModels.add(new CastAdapterModel(castMember.id, castMember.name, castMember.iconImageUrl,
                            castMember.role));
                }
            }
            for (APIMovieResponse.CastMember castMember : castMemberList) {
                castsLabel.setVisibility(View.VISIBLE);
                if (castMember.role.equals(CastMembersRole.PRODUCER.getValue())) {
                    castAdapterModels.add(new CastAdapterModel(castMember.id, castMember.name, castMember.iconImageUrl,
                            castMember.role));
                }
            }
            for (APIMovieResponse.SpecialActor castMember : specialActorsList) {
                castsLabel.setVisibility(View.VISIBLE);
                if (castMember.role.equals(CastMembersRole.ACTOR.getValue())) {
                    castAdapterModels.add(new CastAdapterModel(castMember.id, castMember.name, castMember.iconImageUrl,
                            castMember.role));
                }
            }
            for (APIMovieResponse.Actor castMember : actorsList) {
                castsLabel.setVisibility(View.VISIBLE);
                if (castMember.role.equals(CastMembersRole.ACTOR.getValue())) {
                    castAdapterModels.add(new CastAdapterModel(castMember.id, castMember.name, castMember.iconImageUrl,
                            castMember.role));
                }
            }

            if (castAdapterModels.isEmpty()) {
                mCastRecycleView.setVisibility(View.GONE);
            } else {
                mCastRecycleView.setVisibility(View.VISIBLE);
            }
            CastRecycleViewAdapter castRecycleViewAdapter = new CastRecycleViewAdapter(this, castAdapterModels);
            mCastRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            mCastRecycleView.setAdapter(castRecycleViewAdapter);
        }
    }

    /**
     * Only bonus items with a cdUrl become trailers, titled in English and labelled with their
     * runtime. The image is the last mobile landscape poster with a converted URL, or empty. Any
     * exception, such as a null list, is printed and leaves the trailer section as it was. Clicks
     * come back through onTrailerClick.
     */
    private void startTrailersRecycleView(List<APIMovieResponse.BonusContent> bonusContentList) {
        try {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ArrayList<TrailerAdapterModel> trailerAdapterModels = new ArrayList<>();
                for (APIMovieResponse.BonusContent bonusContent : bonusContentList) {
                    bonusContentLabel.setVisibility(View.VISIBLE);
                    String imgTmpUrl = "";
                    if (bonusContent.poster != null && !bonusContent.poster.isEmpty()) {
                        for (int i = 0; i < bonusContent.poster.size(); i++) {
                            if (bonusContent.poster.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) &&
                                    bonusContent.poster.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue()) &&
                                    bonusContent.poster.get(i).convertedUrl != null) {
                                imgTmpUrl = bonusContent.poster.get(i).convertedUrl;
                            }
                        }
                    }
                    if (bonusContent.cdUrl != null) {
                        trailerAdapterModels.add(new TrailerAdapterModel(bonusContent.title.english, imgTmpUrl, "" +
                                bonusContent.runTime, bonusContent.cdUrl));
                    }
                }
                if (trailerAdapterModels.isEmpty()) {
                    mTrailersRecycleView.setVisibility(View.GONE);
                } else {
                    mTrailersRecycleView.setVisibility(View.VISIBLE);
                }
                TrailersRecycleViewAdapter trailersRecycleViewAdapter =
                        new TrailersRecycleViewAdapter(this, trailerAdapterModels, null);
                trailersRecycleViewAdapter.setListener(this);
                mTrailersRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL,
                        false));
                mTrailersRecycleView.setAdapter(trailersRecycleViewAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds views and sets their starting visibility: lock shown and unlock hidden; rent, upgrade,
     * crown, section labels, download percentage, season and next-episode hidden; share, captions
     * and video name shown. An id absent from the inflated layout gives null, which the checks
     * here and in setExoControllers allow for.
     */
    private void initializeViews() {

        releaseDate = findViewById(R.id.releaseDateTxt);
        runTime = findViewById(R.id.runTimeTxt);
        summaryTxt = findViewById(R.id.summaryTxt);
        tv_title = findViewById(R.id.mainTitle);
        movie_year = findViewById(R.id.movie_year);
        rental_remaining_time = findViewById(R.id.rental_remaining_time);
        rental_text = findViewById(R.id.rental_text);
        movie_type = findViewById(R.id.movie_type);
        downloadStateText = findViewById(R.id.download_state_txt);
        addToWatchList = findViewById(R.id.watchListContainer);
        addToWatchListImg = findViewById(R.id.movieAddToListBtn);
        favListContainer = findViewById(R.id.favListContainer);
        addToFavourite = findViewById(R.id.addToFavourite);
        movieTitleImage = findViewById(R.id.movieTitleImage);
        spinKitProgress = findViewById(R.id.spinKitProgress);
        backgroundView = findViewById(R.id.backgroundView);
        mainView = findViewById(R.id.mainView);
        mFwdTxt = findViewById(R.id.exo_fwd_text);
        mBwdTxt = findViewById(R.id.exo_bwd_text);
        exo_bwd_anim = findViewById(R.id.exo_bwd_anim);
        exo_fwd_anim = findViewById(R.id.exo_fwd_anim);
        constraint_layout_upgrade_to_premium = findViewById(R.id.constraint_layout_upgrade_to_premium);
        brightnessSeekBar = (SeekBar) findViewById(R.id.exo_seek_bar);
        exoPlayLayout = (RelativeLayout) findViewById(R.id.exo_play_layout);
        exoBrightness = (ImageView) findViewById(R.id.exo_top_brightness);

        exoShare = (ImageView) findViewById(R.id.exo_movie_share);
        if (exoShare != null) {
            exoShare.setVisibility(View.VISIBLE);
        }

        exoLock = (LinearLayout) findViewById(R.id.exo_lock_screen);
        if (exoLock != null) {
            exoLock.setVisibility(View.VISIBLE);
        }

        exoUnlock = (LinearLayout) findViewById(R.id.exo_unlock);
        if (exoUnlock != null) {
            exoUnlock.setVisibility(View.INVISIBLE);
        }
        rentBtn = findViewById(R.id.rentBtn);
        if (rentBtn != null) {
            rentBtn.setVisibility(View.GONE);
        }
        upgradeBtn = findViewById(R.id.upgradeBtn);
        if (upgradeBtn != null) {
            upgradeBtn.setVisibility(View.GONE);
        }
        crownLogo = findViewById(R.id.crown_logo);
        if (crownLogo != null) {
            crownLogo.setVisibility(View.GONE);
        }
        bonusContentLabel = findViewById(R.id.bonusContentLabel);
        if (bonusContentLabel != null) {
            bonusContentLabel.setVisibility(View.GONE);
        }
        castsLabel = findViewById(R.id.castsLabel);
        if (castsLabel != null) {
            castsLabel.setVisibility(View.GONE);
        }
        relatedContentLabel = findViewById(R.id.relatedContentLabel);
        if (relatedContentLabel != null) {
            relatedContentLabel.setVisibility(View.GONE);
        }
        videoName = findViewById(R.id.videoName);
        if (videoName != null) {
            videoName.setVisibility(View.VISIBLE);
        }
        progressBarPercentage = findViewById(R.id.progress_horizontal_percentage);
        if (progressBarPercentage != null) {
            progressBarPercentage.setVisibility(View.GONE);
        }
        llDownloadVideo = findViewById(R.id.ll_download_video);
        shareLayout = findViewById(R.id.shareImg);
        chromecast = findViewById(R.id.exo_cast_video);
        mPlayerView = findViewById(R.id.video_view);
        tvViewsCount = findViewById(R.id.tvViewsCount);
        imageView = findViewById(R.id.previewImg);
        mPauseBtn = findViewById(R.id.exo_pause);
        hdIcon = findViewById(R.id.exo_hd_icon);
        imgDownloadState = (ImageView) findViewById(R.id.img_download_state);
        mBackBtn = findViewById(R.id.exo_back);
        mFullScreenBtn = findViewById(R.id.exo_full_screen);
        mStartPlayBtn = findViewById(R.id.start_play_btn);
        card_view_movie_play = findViewById(R.id.card_view_movie_play);
        card_view_rent_play = findViewById(R.id.card_view_rent_play);
        card_view_upgrade_to_premium = findViewById(R.id.card_view_upgrade_to_premium);
        mFwdBtn = findViewById(R.id.exo_fwd);
        mBwdBtn = findViewById(R.id.exo_bwd);
        tv_rent_movie_icon_text = findViewById(R.id.tv_rent_movie_icon_text);

        mFwdLayout = findViewById(R.id.forwardLayout);
        mBwdLayout = findViewById(R.id.backwoardLayout);
        mFwdIndicator = findViewById(R.id.fwdIndicator);
        mBwdIndicator = findViewById(R.id.bwdIndicator);

        fwdText = findViewById(R.id.fwdText);
        bwdText = findViewById(R.id.bwdText);
        progressView = findViewById(R.id.play_video_loading_image);
        mCaptionBtn = (LinearLayout) findViewById(R.id.exo_subtitle_layout);
        if (mCaptionBtn != null) {
            mCaptionBtn.setVisibility(View.VISIBLE);
        }
        exoSeason = (LinearLayout) findViewById(R.id.exo_season);
        if (exoSeason != null) {
            exoSeason.setVisibility(View.GONE);
        }
        nextEpisodeBtn = (LinearLayout) findViewById(R.id.exo_next_episode);
        if (nextEpisodeBtn != null) {
            nextEpisodeBtn.setVisibility(View.GONE);
        }
        mVideoQuality = (LinearLayout) findViewById(R.id.exo_quality_layout);
        mReportProblem = (ImageView) findViewById(R.id.exo_report_problem);

        exo_related_content = (ImageView) findViewById(R.id.exo_related_content);
        exoWatch = findViewById(R.id.exo_watch_list);


        mTrailersRecycleView = findViewById(R.id.movie_details_trailers_recylceview);
        mCastRecycleView = findViewById(R.id.movie_details_cast_recycleview);
        mSuggestionRecycleView = findViewById(R.id.movie_suggetion_recycle_view);
        linMediaController = findViewById(R.id.lin_media_controller);
        topMediaControllers = findViewById(R.id.top_media_controllers);

        nextEpiIcon = findViewById(R.id.nextEpiIcon);
        nextEpiTxt = findViewById(R.id.nextEpiTxt);

        midLay = findViewById(R.id.midLay);

        exo_progress = findViewById(R.id.exo_progress);

        playback_progress_percentage = findViewById(R.id.playback_progress_percentage);
        tv_play_movie_icon_text = findViewById(R.id.tv_play_movie_icon_text);
        countdown_text = findViewById(R.id.countdown_text);
        playback_container = findViewById(R.id.playback_container);

        // Found here so the television branch of onCreate can hide it; setUpMediaRouteButton looks
        // it up again.
        imageViewCastButton = (ImageView) findViewById(R.id.mediaroutbuttonmovies);
    }

    /**
     * Attaches the player control listeners, then builds the first ExoPlayerManager from the
     * static videoUrl, cue points and caption URL known at this point. displayData replaces that
     * manager once details arrive. The trackSelector made here is shared with the later managers
     * and with the DownloadHandler.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setExoControllers() {
        trackSelector = new DefaultTrackSelector(this);

        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(v -> goBack());
        }

        if (mFullScreenBtn != null) {
            // In landscape the full-screen button acts as back, which returns to portrait; in
            // portrait it starts playback.
            mFullScreenBtn.setOnClickListener((View.OnClickListener) view -> {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    goBack();
                } else {
                    startPlay();
                }
            });
        }

        if (mStartPlayBtn != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mStartPlayBtn.setVisibility(View.VISIBLE);
            }
        }
        if (exoLock != null) {
            // Lock hides back, both control bars, the play layout, the progress bar and both
            // seek-tap areas, leaving only the unlock button; unlock restores that same set.
            exoLock.setOnClickListener(v -> {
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
            exoUnlock.setOnClickListener(v -> {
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

        if (exoShare != null) {
            exoShare.setOnClickListener(v -> {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Share text is the web URL resource, "other/", the lower-cased content type, "/"
                // and the slug. Example: type "MOVIE" and slug "abc" end in "other/movie/abc".
                // videoType is filled in by displayData from the response.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.WebUrl) + "other/" + videoType.toLowerCase() + "/" + getIntent().getStringExtra(SLUG));
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, null));
            });
        }

        if (brightnessSeekBar != null) {
            // The bar starts at the system brightness, from 0 to 255, or at 0 when the setting
            // cannot be read.
            int deviceBrigtness = 0;
            try {
                deviceBrigtness = Settings.System.getInt(getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                e.printStackTrace();
            }

            brightnessSeekBar.setMax(255);
            brightnessSeekBar.setProgress(deviceBrigtness);

            brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    WindowManager.LayoutParams layout = getWindow().getAttributes();
                    // Changes only this window's brightness, not the system setting. Example:
                    // progress 128 gives 128 / 255, about 0.50.
                    layout.screenBrightness = i / (float) 255;
                    getWindow().setAttributes(layout);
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
            mFwdBtn.setOnClickListener((View v) -> {
                // Each press seeks forward 10000 ms, that is 10 seconds; the rotation animation is
                // only visual.
                exoPlayerManager.forwardPlayer(10000);
                Animation aniZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_right);
                mFwdBtn.startAnimation(aniZoomIn);

                new Handler().postDelayed(() -> {

                }, 500);
            });
        }

        if (mBwdBtn != null) {
            mBwdBtn.setOnClickListener((View v) -> {
                // Each press seeks back 10 seconds, mirroring the forward button.
                exoPlayerManager.backwardPlayer(10000);
                Animation aniZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_left);
                mBwdBtn.startAnimation(aniZoomIn);
                new Handler().postDelayed(() -> {
                }, 500);
            });
        }

        if (mFwdLayout != null) {
            // Counts taps on the right-hand area. A press within the double-tap timeout of the
            // previous one raises the count, a slower press resets it to 1. From the second tap
            // on, each tap seeks 10 seconds and the label shows the running total. Example: a
            // third quick tap makes numberOfTaps 3, the text "20 seconds", and schedules hiding
            // after 3 × 1500 = 4500 ms. The counters live in this anonymous class, so the two
            // areas count apart.
            mFwdLayout.setOnTouchListener(new View.OnTouchListener() {
                private int numberOfTaps = 0;
                private long lastTapTimeMs = 0;
                private long touchDownMs = 0;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                        touchDownMs = System.currentTimeMillis();
                        // Clears every pending hide task, so only the newest tap's timer remains.
                        UiControllerHandler.removeCallbacksAndMessages(null);
                        if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                            //it was not a tap

                            numberOfTaps = 0;
                            lastTapTimeMs = 0;
                        } else {

                            if (numberOfTaps > 0
                                    && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                                numberOfTaps += 1;
                            } else {
                                numberOfTaps = 1;
                            }

                            lastTapTimeMs = System.currentTimeMillis();

                            if (numberOfTaps > 1) {
                                //handle multiple taps
                                if (exoPlayerManager.forwardPlayer(10 * 1000)) {
                                    fwdText.setText((numberOfTaps - 1) * 10 + " seconds");
                                    mFwdIndicator.setVisibility(View.VISIBLE);
                                    // Timer runs on its own thread, so the indicator is hidden
                                    // through a main-looper Handler. Each tap in a burst schedules
                                    // its own timer, and the first to fire hides the indicator.
                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {

                                            new Handler(getMainLooper()).post(()
                                                    -> mFwdIndicator.setVisibility(View.GONE));


                                        }
                                    }, (numberOfTaps) * 1500);
                                }
                            } else if (numberOfTaps == 1) {
                                // A single tap while the controls show schedules hiding them after
                                // 5 seconds, only in landscape and only if the player is still
                                // playing when the delay ends.
                                if (exoPlayerManager.getmPlayerView().isControllerVisible()) {
                                    UiControllerHandler.removeCallbacks(null);
                                    UiControllerHandler.postDelayed(new Runnable() {
                                        public void run() {
                                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                                if (exoPlayerManager.getmPlayerView().getPlayer() != null && exoPlayerManager.getmPlayerView().getPlayer().isPlaying()) {
                                                    exoPlayerManager.getmPlayerView().hideController();
                                                }
                                            }
                                        }
                                    }, 5000);
                                }
                                //handle single tap
                            }
                        }
                    }
                    // Returning false leaves the event unconsumed, so views behind this area can
                    // still handle the touch.
                    return false;
                }
            });
        }

        if (mBwdLayout != null) {
            // Mirror of the forward area for the left-hand side: every tap after the first within
            // the double-tap timeout seeks back 10 seconds and shows the running total.
            mBwdLayout.setOnTouchListener(new View.OnTouchListener() {
                private int numberOfTaps = 0;
                private long lastTapTimeMs = 0;
                private long touchDownMs = 0;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                        touchDownMs = System.currentTimeMillis();
                        UiControllerHandler.removeCallbacksAndMessages(null);
                        if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                            //it was not a tap

                            numberOfTaps = 0;
                            lastTapTimeMs = 0;
                        } else {

                            if (numberOfTaps > 0
                                    && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                                numberOfTaps += 1;
                            } else {
                                numberOfTaps = 1;
                            }

                            lastTapTimeMs = System.currentTimeMillis();

                            if (numberOfTaps > 1) {
                                //handle multiple taps
                                if (exoPlayerManager.backwardPlayer(10 * 1000)) {
                                    bwdText.setText((numberOfTaps - 1) * 10 + " seconds");
                                    mBwdIndicator.setVisibility(View.VISIBLE);
                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {

                                            new Handler(getMainLooper()).post(()
                                                    -> mBwdIndicator.setVisibility(View.GONE));


                                        }
                                    }, (numberOfTaps) * 1500);
                                }
                            } else if (numberOfTaps == 1) {
                                if (exoPlayerManager.getmPlayerView().isControllerVisible()) {
                                    UiControllerHandler.removeCallbacks(null);
                                    UiControllerHandler.postDelayed(new Runnable() {
                                        public void run() {
                                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                                if (exoPlayerManager.getmPlayerView().getPlayer() != null && exoPlayerManager.getmPlayerView().getPlayer().isPlaying()) {
                                                    exoPlayerManager.getmPlayerView().hideController();
                                                }
                                            }
                                        }
                                    }, 5000);
                                }
                                //handle single tap
                            }
                        }
                    }
                    return false;
                }
            });
        }
        if (midLay != null) {
            // While the controls show, a press in the middle schedules hiding them after 1 second,
            // in landscape and while playing. Unlike the side areas it does not clear earlier
            // pending tasks first.
            midLay.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                        if (exoPlayerManager.getmPlayerView().isControllerVisible()) {
                            UiControllerHandler.removeCallbacks(null);
                            UiControllerHandler.postDelayed(new Runnable() {
                                public void run() {
                                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                        if (exoPlayerManager.getmPlayerView().getPlayer() != null && exoPlayerManager.getmPlayerView().getPlayer().isPlaying()) {
                                            exoPlayerManager.getmPlayerView().hideController();
                                        }
                                    }
                                }
                            }, 1000);
                        }

                    }
                    return false;
                }
            });
        }


        if (mCaptionBtn != null) {
            // Opens the selector in mode 2 for captions and pauses by triggering the pause
            // button's own click handling.
            mCaptionBtn.setOnClickListener(view -> {
                exoPlayerManager.showVideoQualitySelector(2);
                mPauseBtn.performClick();
            });
        }

        if (mReportProblem != null) {
            mReportProblem.setOnClickListener(view -> {
                // Tells the manager the content id and type "MOVIE" before opening the selector in
                // mode 1.
                exoPlayerManager.setMovieTrailerId(movieId, "MOVIE");
                exoPlayerManager.showVideoQualitySelector(1);
                mPauseBtn.performClick();
            });
            // packageName still holds its starting DEFAULT value here, since displayData has not
            // run yet, so the button starts hidden; displayData shows it again for movie
            // responses.
            if (packageName.equals(PackageType.DEFAULT.getValue())) {
                mReportProblem.setVisibility(View.GONE);
            }
        }

        if (mVideoQuality != null) {
            // Opens the selector in mode 0 without pausing playback.
            mVideoQuality.setOnClickListener(view -> {
                exoPlayerManager.showVideoQualitySelector(0);
            });
        }

        if (chromecast != null) {
            // Opens the route chooser from the player's route button; nothing happens until
            // setUpMediaRouteButton has found that button.
            chromecast.setOnClickListener(v -> {
                if (mediaRouteButtonExoplayer != null) {
                    mediaRouteButtonExoplayer.setDialogFactory(new CustomMediaRouteDialogFactory());
                    mediaRouteButtonExoplayer.showDialog();
                }
            });
        }

        // The first manager gets the static videoUrl (null on a first open, or a trailer URL from
        // an earlier instance) and no download id. onDestroy and the tap areas rely on a manager
        // existing before displayData replaces it.
        exoPlayerManager = new ExoPlayerManager(trackSelector, mPlayerView, imageView, this,
                videoUrl, null, this, vttUrl, cuePointList, hdIcon);
    }


    /**
     * Only in landscape: hides the status and navigation bars with sticky immersive mode, so a
     * swipe shows them briefly and they hide again. Portrait keeps the system bars.
     */
    private void configureFullScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

    }

    /**
     * The immersive flags can be lost while the window is out of focus, so they are applied again
     * whenever focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            configureFullScreen();
        }
    }

    /**
     * In landscape, back leaves full screen by requesting portrait instead of closing. In portrait
     * it finishes through the normal back path with a zoom-out transition, and with a cast session
     * it also locks portrait. Afterwards the handler created in onStart drops runnable.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void goBack() {
        //This is used to change the screen position
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.nothing, R.anim.gluuoo_zoom_out);
            if (isChromecastConnected) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        handler.removeCallbacks(runnable);
    }

    /**
     * Only returns to portrait; in portrait it changes nothing.
     */
    public void sessionExpired() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * With a cast session, the local player is paused and media goes to the receiver: a pending
     * trailer from videoUrl, with isTrailer cleared, or the movie from cdnUrl. Without one,
     * FindScreenLimit decides whether another screen may play; if allowed, landscape is requested,
     * and if not, a non-cancellable ErrorDialog lists the active sessions.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void startPlay() {
        if (isChromecastConnected) {
            if (mPauseBtn != null) {
                mPauseBtn.performClick();
            }
            if (isTrailer) {
                caster.getPlayer().loadMediaAndPlay(createSampleMediaDataForChromecast(PlayMovieActivity.videoUrl,
                        tv_title.getText().toString(), "Movie trailer is playing."));
                isTrailer = false;
            } else {
                caster.getPlayer().loadMediaAndPlay(createSampleMediaDataForChromecast(cdnUrl,
                        tv_title.getText().toString(), "Movie is playing in chromecast."));
            }
        } else {
            // A trailer for the DEFAULT package requests landscape at once, before the
            // screen-limit answer arrives.
            if (isTrailer && packageName.equals(PackageType.DEFAULT.getValue())) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mStartPlayBtn.setVisibility(View.GONE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            FindScreenLimit findScreenLimit = new FindScreenLimit(this);
            findScreenLimit.readData((status, AuthSessions) -> {
                if (status == true) {
                    // The data-usage preference is checked only when cdnUrl is set. An empty or
                    // "automatic" value passes, "wifi" passes only when the active network is
                    // Wi-Fi, and any other value blocks. Example: "wifi" while on mobile data
                    // shows the toast and returns, staying in portrait.
                    if (!"".equals(cdnUrl)) {
                        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo mWifi = connManager.getActiveNetworkInfo();
                        SharedPreferences mPrefs = getSharedPreferences("Data_Connection_Type", Context.MODE_PRIVATE);
                        String dataType = mPrefs.getString("type", "");
                        if (!"".equals(dataType) && !"automatic".equals(dataType) && !("wifi".equals(dataType) && mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI)) {
                            Toast.makeText(PlayMovieActivity.this, "Please connect to wifi or change your mobile data usage in settings to Automatic", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                mStartPlayBtn.setVisibility(View.GONE);
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        }
                    } else {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            mStartPlayBtn.setVisibility(View.GONE);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                } else {
                    // The dialog reports back through onCloseDialog, which requests the details
                    // again, or onOptionButtonClick, which notifies package listeners and
                    // finishes.
                    DialogFragment newFragment = new ErrorDialog(this, AuthSessions, "Maximum screen limit reached !", PlayMovieActivity.this);
                    newFragment.setCancelable(false);
                    newFragment.show(getSupportFragmentManager(), "dialog");
                }
            });
        }
    }

    /**
     * Sets the static ExoPlayerManager.adsUrl from the profile's age and gender preferences and
     * the payment preferences. The ad cue point is the cueOut of the last END_CREDITS cue, or
     * empty when there is none. It reads the user table, which is why displayData calls it on the
     * executor. With no stored user, adsUrl is left unchanged.
     */
    private void getAds(Long contentId, List<APIMovieResponse.CuePoint> cuePoints, int runTime) {
        SharedPreferences mPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String gender = mPrefs.getString("currentProfileGender", "MALE");
        int age = mPrefs.getInt("currentProfileAge", 0);
        String userId = "";
        String cuePoint = "";
        boolean isAvailable = false;
        if (cuePoints != null && cuePoints.size() > 0) {
            for (int i = 0; i < cuePoints.size(); i++) {
                if (cuePoints.get(i).type.equals("END_CREDITS")) {
                    cuePoint = cuePoints.get(i).cueOut;
                }
            }
        }
        List<User> user = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        if (user != null && !user.isEmpty()) {
            userId = String.valueOf(user.get(0).userId);


            SharedPreferences mPrefsForPackage = getApplicationContext().getSharedPreferences("MyPrefsForPayment", MODE_PRIVATE);
            String currentPackage = mPrefsForPackage.getString("packageName", "");
            boolean isPremiumUser = mPrefsForPackage.getBoolean("isPremiumUser", false);
            boolean isAnnualPremiumUser = mPrefsForPackage.getBoolean("isAnnualPremiumUser", false);
            String nextBillingDate = mPrefsForPackage.getString("nextBillingDate", "");
            // Ads are enabled only on the FREE package: with no billing date, with a billing date
            // already past (which is also cleared from preferences), or with a future billing date
            // when neither premium flag is set.
            if (nextBillingDate.isEmpty()) {
                if (PackageType.FREE.getValue().equals(currentPackage)) {
                    if (!isAvailable) {
                        isAvailable = true;
                    }
                }
            } else {
                if (isOutDated(nextBillingDate)) {
                    if (PackageType.FREE.getValue().equals(currentPackage)) {
                        if (!isAvailable) {
                            isAvailable = true;
                        }
                    }
                    //delete nextBillingDate from preference
                    getApplicationContext().getSharedPreferences("MyPrefsForPayment", MODE_PRIVATE).edit().
                            putString("nextBillingDate", "").apply();
                } else {
                    if (PackageType.FREE.getValue().equals(currentPackage) && !isAnnualPremiumUser) {
                        if (!isPremiumUser) {
                            isAvailable = true;
                        }
                    }
                }
            }
            if (isAvailable) {
                // Values are appended without encoding. Example: contentId 42, userId 7, age 30,
                // runtime 120, no END_CREDITS cue and the default gender give
                // "contentId=42&userId=7&age=30&contentDuration=120&cuePoint=&gender=MALE" after
                // the base URL.
                ExoPlayerManager.adsUrl = APIConstants.API_SERVER_BASE_URL_ADS.getValue() + "contentId=" + contentId + "&userId=" + userId + "&age=" + age + "&contentDuration=" + runTime + "&cuePoint=" + cuePoint + "&gender=" + gender;
            } else {
                ExoPlayerManager.adsUrl = "";
            }
        }
    }

    /**
     * A null response only shows errMsg in a toast. In trailer mode the carried-over URL is played
     * in a fresh manager. Otherwise work is split: the executor does database and preference
     * reads, picks the URL and requests related contents, then posts all view setup to the main
     * looper. The main view is revealed as soon as that work is scheduled.
     */
    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void displayData(APIMovieResponse response, String errMsg, String packageName) {
        if (response != null) {

            if (isTrailer) {
                if (mReportProblem != null) {
                    mReportProblem.setVisibility(View.GONE);
                }
                if (videoName != null) {
                    // The text change goes through runOnUiThread, so it lands on the main thread
                    // whichever thread delivered the response.
                    runOnUiThread(() -> {
                        videoName.setText(PlayMovieActivity.trailerName);
                    });
                }

                // Cleared before building the manager, so a later displayData on this instance,
                // such as after onCloseDialog, loads the movie instead.
                isTrailer = false;
                exoPlayerManager = new ExoPlayerManager(trackSelector, mPlayerView, imageView, this,
                        videoUrl, null, this, vttUrl, cuePointList, hdIcon);
                exoPlayerManager.startPlayer();

                if (exo_related_content != null) {
                    exo_related_content.setVisibility(View.GONE);
                }
                // In trailer mode only movieId is set; watch list, favourites, cast lists and the
                // view count are not loaded.
                movieId = String.valueOf(response.id);

            } else {
                if (mReportProblem != null) {
                    mReportProblem.setVisibility(View.VISIBLE);
                }
                // This lambda runs on the shared executor; its view changes go through
                // runOnUiThread or the main-looper post below.
                CommonExecutor.getInstance().getExecutor().execute(() -> {
                    getAds(response.id, response.cuePointList, response.runTime);
                    runTimeValue = response.runTime;
                    // Both status reads register Firestore success listeners, which run on the
                    // main thread by default, so they may update the icons directly.
                    getFirebaseWatchListStatus(response);
                    getFirebaseFavouritesStatus(response);

                    if (response.id != null) {
                        videoId = response.id;
                    }
                    if (response.type != null) {
                        videoType = response.type;
                    }

                    // DASH is preferred over the plain CDN URL. The literal text "null" counts as
                    // missing. When neither URL is usable, nothing is played.
                    if (response.cdnDashUrl != null && !response.cdnDashUrl.isEmpty() && !response.cdnDashUrl.equals("null")) {
                        videoUrl = response.cdnDashUrl;
                        cdnUrl = response.cdnDashUrl;
                    } else if (response.cdnUrl != null && !response.cdnUrl.isEmpty()) {
                        videoUrl = response.cdnUrl;
                        cdnUrl = response.cdnUrl;
                    } else {
                        videoUrl = null;
                    }

                    if (response.title.english != null && videoName != null) {
                        runOnUiThread(() -> videoName.setText(response.title.english));
                    }

                    if (response.genreList != null) {
                        for (int i = 0; i < response.genreList.size(); i++) {
                            genre.add(response.genreList.get(i).name);
                        }
                    }
                    // Rebuilt from the response each time; a null list in the response keeps the
                    // previous cuePointList.
                    if (response.cuePointList != null) {
                        cuePointList = new ArrayList<>();
                        for (int i = 0; i < response.cuePointList.size(); i++) {
                            cuePointList.add(new CuePoint(response.cuePointList.get(i).type,
                                    response.cuePointList.get(i).cueIn,
                                    response.cuePointList.get(i).cueOut));
                        }
                    }
                    if (response.vttUrl != null) {
                        vttUrl = response.vttUrl;
                    }
                    if (exoWatch != null) {
                        exoWatch.setOnClickListener(v -> {
                            // packageName here is the displayData parameter captured by the
                            // lambda, not the field.
                            if (packageName.equals(PackageType.DEFAULT.getValue())) {
                                startActivity(new Intent(this, LoginActivity.class));
                            } else if (isAddedToWatchList) {
                                removeFromFirebaseWatchList(response);
                            } else {
                                addToFirebaseWatchList(response);
                            }
                        });
                    }

                    //Get downloadID
                    List<Download> downloads = DBManager.getInstance().getMainDB().getDownloadDao().getAllDownloads();
                    for (Download download : downloads) {
                        // Matches a stored download by the URL chosen above. The first
                        // matching record wins, and downloadId stays null when nothing matches.
                        if (download.videoUrl.equals(videoUrl)
                        ) {
                            downloadId = download.downloadId;
                            break;
                        }
                    }


                    ArrayList<Long> reactList = new ArrayList<>();
                    // Keyword ids drive the related-content request, whose answer arrives in
                    // displayRelatedContents. keywordList must be non-null here.
                    for (APIMovieResponse.Keyword keyword : response.keywordList) {
                        reactList.add(keyword.id);
                    }
                    Title title = new Title(response.title.english, response.title.sinhala, response.title.tamil);
                    SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs",
                            MODE_PRIVATE);
                    long currentProfileId = sharedPreferences.getLong("currentProfileId", 0);
                    String profileIddd = null;
                    if (currentProfileId != 0) {
                        profileIddd = "" + currentProfileId;
                    }

                    presenter.getMovieRelatedContents(reactList, response.id, profileIddd, DeviceType.MOBILE.getValue());
                    String finalProfileIddd = profileIddd;
                    // All view work from here on runs on the main thread. The whole block sits in
                    // one try, so any exception ends the rest of the setup and is printed.
                    new Handler(getMainLooper()).post(() -> {
                        try {
                            List<PosterDataModel> posterList = new ArrayList<>();
                            List<Poster> portraitPosterList = new ArrayList<>();
                            List<Poster> landscapePosterList = new ArrayList<>();
                            // Posters are grouped by orientation into two PosterDataModel entries,
                            // landscape first, for the watch-history record. Other orientations
                            // are dropped, and with no posters the list stays empty.
                            if (response.allPosters != null && !response.allPosters.isEmpty()) {
                                for (int i = 0; i < response.allPosters.size(); i++) {
                                    if (response.allPosters.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue())) {
                                        landscapePosterList.add(new Poster(response.allPosters.get(i).deviceType,
                                                response.allPosters.get(i).altTag,
                                                response.allPosters.get(i).sourceUrl,
                                                response.allPosters.get(i).convertedUrl,
                                                response.allPosters.get(i).imageName,
                                                response.allPosters.get(i).orientation,
                                                response.allPosters.get(i).imageConversionStatus,
                                                response.allPosters.get(i).imageType,
                                                response.allPosters.get(i).resolutionType));
                                    }
                                    if (response.allPosters.get(i).orientation.equals(OrientationType.PORTRAIT.getValue())) {
                                        portraitPosterList.add(new Poster(response.allPosters.get(i).deviceType,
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
                                posterList.add(new PosterDataModel(landscapePosterList, OrientationType.LANDSCAPE.getValue()));
                                posterList.add(new PosterDataModel(portraitPosterList, OrientationType.PORTRAIT.getValue()));
                            }
                            // The field is updated only here, on the main thread; checks made
                            // earlier in setExoControllers saw DEFAULT.
                            this.packageName = packageName;

                            if (llDownloadVideo != null) {
                                // Gets the same videoUrl that onDownloadStart stores, which is
                                // what the download lookup above matches on.
                                downloadHandler = new DownloadHandler(this, trackSelector.getParameters(), trackSelector,
                                        llDownloadVideo, imgDownloadState, downloadStateText, progressBarPercentage,
                                        videoUrl, this, packageName, null);
                            }


                            startTrailersRecycleView(response.bonusContentList);
                            startCastRecycleView(response.castMemberList, response.actorsList, response.specialActorsList);
                            if (addToWatchList != null) {
                                addToWatchList.setOnClickListener(v -> {
                                    if (packageName.equals(PackageType.DEFAULT.getValue())) {
                                        startActivity(new Intent(this, LoginActivity.class));
                                    } else if (isAddedToWatchList) {
                                        removeFromFirebaseWatchList(response);
                                    } else {
                                        addToFirebaseWatchList(response);
                                    }
                                });
                            }

                            movieId = String.valueOf(response.id);
                            // The view count is loaded only when a profile id is stored.
                            if (finalProfileIddd != null) {
                                getViewsCountFromFirebase(finalProfileIddd);
                            }

                            if (chromeCastIcon != null) {
                                chromeCastIcon.setOnClickListener(view -> {
                                    connectChromecast();
                                });
                            }


                            if (playback_progress_percentage != null) {
                                // After 1100 ms the watched percentage from getWatchHistoryData is
                                // shown; below API 16 the older setBackgroundDrawable call sets
                                // the drawable.
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    if (android.os.Build.VERSION.SDK_INT < 16) {
                                        playback_progress_percentage.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.progress_exo_downloaded));
                                    } else {
                                        playback_progress_percentage.setBackground(ContextCompat.getDrawable(this, R.drawable.progress_exo_downloaded));
                                    }
                                    playback_progress_percentage.setProgress(value);
                                }, 1100);
                            }


                            // The thumbnail and download poster come from mobile landscape posters
                            // at the splash screen's resolution type without title, the title
                            // image from TITLE posters; a later match overrides an earlier one.
                            // resolutionType and imageType must be non-null here, or the exception
                            // ends the setup.
                            if (response.posterList != null) {
                                if (!response.posterList.isEmpty()) {
                                    for (int i = 0; i < response.posterList.size(); i++) {
                                        if (response.posterList.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) &&
                                                response.posterList.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue()) &&
                                                response.posterList.get(i).resolutionType.equals(Splash_screenActivity.RESOLUTION_TYPE) &&
                                                response.posterList.get(i).imageType.equals(ImageType.IMAGE_WITHOUT_TITLE.getValue()) &&
                                                response.posterList.get(i).convertedUrl != null) {
                                            setThumbnail(response.posterList.get(i).convertedUrl);
                                            downloadPosterUrl = response.posterList.get(i).convertedUrl;
                                        }
                                        if (response.posterList.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) &&
                                                response.posterList.get(i).resolutionType.equals(Splash_screenActivity.RESOLUTION_TYPE) &&
                                                response.posterList.get(i).imageType.equals(ImageType.TITLE.getValue())) {
                                            setTitleThumbnail(response.posterList.get(i).convertedUrl);
                                        }
                                    }
                                }
                            }


                            // Each genre is prefixed by two spaces and a bullet. Example: Drama
                            // and Action give "  • Drama  • Action".
                            String genres = "";
                            if (response.genreList != null) {
                                if (movie_type != null) {
                                    for (int i = 0; i < response.genreList.size(); i++) {
                                        genres = genres + "  \u2022 " + response.genreList.get(i).name;
                                    }
                                    movie_type.setText(genres);
                                }

                            }

                            // The player is rebuilt with the full content data, including the
                            // matched downloadId, which is null when nothing was downloaded. It
                            // starts at the server's playback position, when the server sends one.
                            exoPlayerManager = new ExoPlayerManager(trackSelector, mPlayerView, imageView, this,
                                    videoUrl, downloadId, this, vttUrl, cuePointList, hdIcon);

                            if (response.user_play_back != null) {
                                exoPlayerManager.setPlayBackPosition(response.user_play_back);
                            }
                            exoPlayerManager.setProgressView(progressView);
                            exoPlayerManager.setMovieOrEpisode(true);
                            exoPlayerManager.setWatchHistoryData(response.id, getIntent().getStringExtra(SLUG), null,
                                    response.type, null, posterList, response.title.english, title, genre);
                            // Started only after position, progress view, movie flag and
                            // watch-history data have been set on the new manager.
                            exoPlayerManager.startPlayer();


                            // Titles longer than 20 characters keep their first 20 plus "...".
                            // Example: "The Quick Brown Fox Jumps" becomes "The Quick Brown Fox
                            // ...".
                            String temp = response.title.english;
                            if (temp.length() > 20) {
                                temp = temp.substring(0, 20) + "...";
                            }
                            tv_title.setText(temp);
                            summaryTxt.setText(response.plotSummary);

                            // The summary collapses to three lines with a clickable "See More".
                            makeTextViewResizable(summaryTxt, 3, "See More", true);
                            // The year is the text before the first "-" of releaseDate. Runtime
                            // minutes become hours and minutes: 135 gives "2h 15m", and 45 gives
                            // "0h 45m".
                            String[] separated = response.releaseDate.split("-");
                            movie_year.setText(separated[0] + " | " + response.runTime + " min");
                            releaseDate.setText(response.releaseDate);
                            runTime.setText((response.runTime) / 60 + "h " + (response.runTime) % 60 + "m");
                            if (shareLayout != null) {
                                shareLayout.setOnClickListener(view -> {
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.WebUrl) + "other/" + response.type.toLowerCase() + "/" + getIntent().getStringExtra(SLUG));
                                    shareIntent.setType("text/plain");
                                    startActivity(Intent.createChooser(shareIntent, null));
                                });
                            }
                            if (favListContainer != null) {
                                favListContainer.setOnClickListener(v -> {
                                    if (packageName.equals(PackageType.DEFAULT.getValue())) {
                                        startActivity(new Intent(this, LoginActivity.class));
                                    } else if (isAddedToFavourites) {
                                        removeFromFirebaseFavourites(response);
                                    } else {
                                        addToFirebaseFavourites(response);
                                    }
                                });
                            }


                            // The rental countdown applies only with a purchase date and plans,
                            // for a user whose package is not PREMIUM and a plan whose period has
                            // a unit. Expiry is the purchase time plus the period as days; the
                            // unit is not consulted. Example: a 2-day plan bought 30 hours ago
                            // leaves 18 hours, shown as "18:0:0H". A non-numeric period throws,
                            // and the outer catch ends the remaining setup.
                            if (response.purchasedDate != null && response.monetization.planList != null) {
                                for (APIMovieResponse.Plan plan : response.monetization.planList) {
                                    List<User> user = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                                    if (user != null && user.size() > 0 && plan.rentalPeriod != null) {
                                        if (!(user.get(0).packageName.equals(PackageType.PREMIUM.getValue())) && (plan.rentalPeriod.unit != null)) {
                                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                                                    Locale.getDefault());
                                            //Get current time
                                            String currentTime = df.format(new Date());
                                            //Get expire date
                                            String purchasedDate = response.purchasedDate;
                                            Calendar c = Calendar.getInstance();

                                            try {
                                                // If parsing fails, the calendar keeps the current
                                                // time, so the expiry is counted from now.
                                                c.setTime(Objects.requireNonNull(df.parse(purchasedDate)));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            c.add(Calendar.DATE, Integer.parseInt(plan.rentalPeriod.period));
                                            String expiredDate = df.format(c.getTime());

                                            boolean isOutDated = isOutDated(expiredDate);
                                            if (!isOutDated) {
                                                findRemainingRentalPeriod(currentTime, expiredDate);
                                                rental_remaining_time.setVisibility(View.VISIBLE);
                                                rental_text.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                            }

                            // A plain cdnUrl collapses the upgrade banner. Without one, signed-in
                            // packages get the premiere, free-list and rental handling below, and
                            // DEFAULT collapses the banner in the final else.
                            if (response.cdnUrl != null && !response.cdnUrl.isEmpty()) {
                                constraint_layout_upgrade_to_premium.setMaxHeight(0);
                            } else if (!packageName.equals(PackageType.DEFAULT.getValue())) {

                                // If watchEnableAt is already past, the play label reads "Play the
                                // movie". Otherwise a countdown replaces the start button and
                                // resume bar, and the play card stays visible. An unparseable date
                                // throws into the outer catch.
                                if (response.watchEnableAt != null) {
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                                            Locale.getDefault());
                                    //Get current time
                                    String currentTime = df.format(new Date());
                                    //Get premiere date
                                    String expiredDate = response.watchEnableAt;

                                    if (Objects.requireNonNull(df.parse(expiredDate)).before(df.parse(currentTime))) {
                                        tv_play_movie_icon_text.setText("Play the movie");
                                    } else {
                                        findDateDifference(currentTime, expiredDate);
                                        tv_play_movie_icon_text.setText("Premiering ");
                                        countdown_text.setVisibility(View.VISIBLE);
                                        mStartPlayBtn.setVisibility(View.GONE);
                                        playback_container.setVisibility(View.GONE);
                                        card_view_movie_play.setVisibility(View.VISIBLE);
                                    }
                                }

                                // A package in the free list hides the upgrade card and collapses
                                // its layout to zero height.
                                if (response.monetization.freeWatchList != null && !response.monetization.freeWatchList.isEmpty()) {
                                    if (response.monetization.freeWatchList.contains(packageName)) {
                                        card_view_upgrade_to_premium.setVisibility(View.INVISIBLE);
                                        constraint_layout_upgrade_to_premium.setMaxHeight(0);
                                    }

                                }

                                if (response.monetization != null && response.monetization.planList != null) {

                                    // only the first plan for the current package is used
                                    for (APIMovieResponse.Plan plan : response.monetization.planList) {
                                        if (packageName.equals(plan.packageType)) {
                                            if (plan.rentalPeriod != null && plan.rentalPeriod.unit != null) {
                                                // The price sits in a one-element array so the click
                                                // lambda can read it. The last price in the chosen
                                                // currency wins, and 0 remains when none matches.
                                                // Example: prices LKR 500 and USD 2 give 500 locally
                                                // and 2.0 when isStripe is true.
                                                double[] price = {0};
                                                for (int i = 0; i < plan.prices.size(); i++) {
                                                    if (isStripe) {
                                                        if (plan.prices.get(i).currency.equals("USD")) {
                                                            price[0] = plan.prices.get(i).amount.doubleValue();
                                                        }
                                                    } else {
                                                        if (plan.prices.get(i).currency.equals("LKR")) {
                                                            price[0] = plan.prices.get(i).amount.doubleValue();
                                                        }
                                                    }
                                                }
                                                card_view_rent_play.setVisibility(View.VISIBLE);
                                                // RentalActivity receives the content, poster,
                                                // price, currency and the period number and unit
                                                // joined by a space.
                                                card_view_rent_play.setOnClickListener(v -> {
                                                    Intent intent = new Intent(this, RentalActivity.class);
                                                    intent.putExtra(RentalActivity.ID, response.id);
                                                    intent.putExtra(RentalActivity.CONTENT_TYPE, response.type);
                                                    intent.putExtra(RentalActivity.TITLE, response.title.english);
                                                    intent.putExtra(RentalActivity.DESCRIPTION, response.plotSummary);
                                                    intent.putExtra(RentalActivity.IMAGE, downloadPosterUrl);
                                                    intent.putExtra(RentalActivity.RENTAL, price[0]);
                                                    intent.putExtra(RentalActivity.CURRENCY, isStripe ? "USD" : "LKR");
                                                    intent.putExtra(RentalActivity.RENTAL_PERIOD, plan.rentalPeriod.period + " " + plan.rentalPeriod.unit);
                                                    startActivity(intent);
                                                });
                                            }
                                            break;
                                        }
                                    }
                                }

                            } else {
                                constraint_layout_upgrade_to_premium.setMaxHeight(0);
                            }

                            // DEFAULT opens login; any other package goes to startPlay with its
                            // screen-limit and network checks.
                            card_view_movie_play.setOnClickListener(v -> {
                                if (packageName.equals(PackageType.DEFAULT.getValue())) {
                                    startActivity(new Intent(this, LoginActivity.class));
                                } else {
                                    startPlay();
                                }
                            });

                            // Only DEFAULT gets this login redirect; other packages keep whatever
                            // the DownloadHandler set on the download row.
                            if (packageName.equals(PackageType.DEFAULT.getValue())) {
                                llDownloadVideo.setOnClickListener(v -> {
                                    startActivity(new Intent(this, LoginActivity.class));
                                });
                            }
                            // Opens the package selector with the PREMIUM key set to true in the
                            // extras.
                            card_view_upgrade_to_premium.setOnClickListener(v -> {
                                Intent intent = new Intent(this, PackageSelectorActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean(PackageType.PREMIUM.getValue(), true);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            });


                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }

                    });


                });
                // Revealed right after the executor work is scheduled, before the posted setup has
                // filled the page.
                if (backgroundView != null) {
                    backgroundView.setVisibility(View.INVISIBLE);
                    mainView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A null response shows the presenter's error message on the main thread.
            runOnUiThread(() -> {
                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * Ad responses are ignored here; the ad URL is built in getAds instead.
     */
    @Override
    public void displayData(APIAdsResponse data, String errMsg) {
    }

    @Override
    public void displayCountryCode(APICountryResponse data, String errMsg) {
        // A null result keeps isStripe false, so LKR pricing is used; any other iso_code than
        // "LK", including null, switches to USD.
        if (data != null) {
            if (!"LK".equals(data.iso_code)) {
                isStripe = true;
            }
        }
    }

    /**
     * Reads the first line of the lookup service's reply, whose address can be overridden through
     * the "ott.api.url" system property. The call blocks on the network, so it must not run on the
     * main thread. readLine returns null for an empty reply. The reader is closed in finally, and
     * a failed close is only printed.
     */
    public String getExternalIpAddress() throws Exception {
        URL whatismyip = new URL(System.getProperty("ott.api.url", "http://checkip.amazonaws.com"));
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(
                    whatismyip.openStream()));
            return in.readLine();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Runs the lookup on a new thread and passes the address to the country presenter, which
     * answers through displayCountryCode. Any failure is printed and leaves isStripe false.
     */
    private void getPublicIP() {
        new Thread(() -> {
            try {
                getCountryPresenter.requestCountryCode(getExternalIpAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Splits the time left into seconds, minutes, hours and days. With at least one full day left
     * it shows the days plus one: 2 days 3 hours gives "3 Days". With less than a day it shows
     * unpadded hours, minutes and seconds: 5 h 7 min 9 s gives "5:7:9H". A parse failure leaves
     * the text unchanged.
     */
    @SuppressLint("SetTextI18n")
    public void findRemainingRentalPeriod(String startDate, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.getDefault());

        try {
            Date d1 = format.parse(startDate);
            Date d2 = format.parse(endDate);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            long diffSeconds = (diff / 1000) % 60;
            long diffMinutes = (diff / (60 * 1000)) % 60;
            long diffHours = (diff / (60 * 60 * 1000)) % 24;
            long diffDays = (diff / (24 * 60 * 60 * 1000)) % 365;
            long diffYears = (diff / (24 * 60 * 60 * 1000)) / 365;

            System.out.println(diffYears + " years, " + diffDays + " days, " + diffHours + " hours, " + diffMinutes + " minutes, " + diffSeconds + " seconds");
            if (diffDays != 0) {
                rental_remaining_time.setText((diffDays + 1) + " Days");
            } else {
                rental_remaining_time.setText(diffHours + ":" + diffMinutes + ":" + diffSeconds + "H");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares now, cut to whole seconds by the format and parse round trip, with the expiry in
     * the same pattern and the default time zone. Now after the expiry gives true; before or equal
     * gives false, since the last branch negates a true equals. An unparseable expiry counts as
     * outdated. Example: an expiry one second ahead gives false.
     */
    private boolean isOutDated(String expiredDate) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    Locale.getDefault());
            //Get current time
            String currentTime = df.format(new Date());

            //get two time objects
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    Locale.getDefault());
            Date time1 = sdf.parse(currentTime);
            Date time2 = sdf.parse(expiredDate);

            if (time1.after(time2)) {
                return true;
            } else if (time1.before(time2)) {
                return false;
            } else {
                return !time1.equals(time2);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Sets the premiere countdown once per call as days and unpadded time. Example: 1 day, 2 h, 3
     * min, 4 s gives "1D 2:3:4H". A parse failure leaves the text unchanged.
     */
    @SuppressLint("SetTextI18n")
    public void findDateDifference(String currentTime, String expiredTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.getDefault());

        try {
            Date d1 = format.parse(currentTime);
            Date d2 = format.parse(expiredTime);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            long diffSeconds = (diff / 1000) % 60;
            long diffMinutes = (diff / (60 * 1000)) % 60;
            long diffHours = (diff / (60 * 60 * 1000)) % 24;
            long diffDays = (diff / (24 * 60 * 60 * 1000)) % 365;
            long diffYears = (diff / (24 * 60 * 60 * 1000)) / 365;

            System.out.println(diffYears + " years, " + diffDays + " days, " + diffHours + " hours, " + diffMinutes + " minutes, " + diffSeconds + " seconds");
            countdown_text.setText(diffDays + "D " + diffHours + ":" + diffMinutes + ":" + diffSeconds + "H");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the platform MediaRouter, not the AndroidX one, and selects whichever user route sits
     * at index 1 of its route list.
     */
    public void connectChromecast() {
        android.media.MediaRouter mediaRouter = (android.media.MediaRouter) getApplicationContext().getSystemService(Context.MEDIA_ROUTER_SERVICE);
        mediaRouter.selectRoute(android.media.MediaRouter.ROUTE_TYPE_USER, mediaRouter.getRouteAt(1));
    }

    /**
     * The player's related-content button then shows these items inside the player; the portrait
     * list below is filled either way.
     */
    @Override
    public void displayRelatedContents(APIRelatedContentsResponse data) {
        if (exoPlayerManager != null) {
            try {
                if (exo_related_content != null) {
                    exo_related_content.setOnClickListener(view -> exoPlayerManager.setRelatedContents(data, PosterType.MOVIE.getValue()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startSuggestionRecycleView(data);
    }

    /**
     * Saves a Download row on the executor with the current title, videoUrl and poster.
     * displayData later finds this row by videoUrl to set downloadId. The title is taken from
     * tv_title, so it may carry the "..." shortening.
     */
    @Override
    public void onDownloadStart(int downloadStatus, String downloadId) {
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            Download download = new Download();
            download.downloadStatus = downloadStatus;
            download.downloadId = downloadId;
            download.contentType = ContentClassification.MOVIE.getValue();
            download.title = tv_title.getText().toString();
            download.videoUrl = videoUrl;
            download.poster = downloadPosterUrl;
            DBManager.getInstance().getMainDB().getDownloadDao().insertAllSync(new Download[]{download});
        });
    }

    /**
     * Stores the trailer in static fields before startPlay. With a cast session it plays on the
     * receiver; otherwise landscape is requested, and the displayData that reads isTrailer plays
     * the trailer locally.
     */
    @Override
    public void onTrailerClick(String trailerUrl, String trailerName) {
        videoUrl = trailerUrl;
        PlayMovieActivity.isTrailer = true;
        PlayMovieActivity.trailerName = trailerName;
        startPlay();
    }

    /**
     * Starts the screen again with the same intent, so the new package state is loaded from
     * scratch; this instance is not finished here.
     */
    @Override
    public void onPackageChange() {
        startActivity(getIntent());
    }

    /**
     * Queries the profile's watchHistory for documents with this slug; without a stored profile
     * nothing is queried. Each match recomputes value, so the last one wins. Example: position
     * 1800000 of length 7200000 gives 25. The resume bar and "Resume the movie" label appear only
     * for MOVIE entries, and errors from missing fields are printed.
     */
    private void getWatchHistoryData(String slug) {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs",
                MODE_PRIVATE);
        long currentProfileId = sharedPreferences.getLong("currentProfileId", 0);
        String profileIddd = null;
        if (currentProfileId != 0) {
            profileIddd = "" + currentProfileId;
        }

        if (profileIddd != null) {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                    .document(profileIddd)
                    .collection("watchHistory")
                    .whereEqualTo("contentDetailSlug", slug)
                    .get()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                watchHistory model = document.toObject(watchHistory.class);
                                try {
                                    value = (int) (((double) model.getLastWatchedPosition() / (double) model.getContentLength()) * 100);
                                    if (model.getContentType().equals(PosterType.MOVIE.getValue())) {
                                        playback_container.setVisibility(View.VISIBLE);
                                        playback_progress_percentage.setProgress(value);
                                        tv_play_movie_icon_text.setText("Resume the movie");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            Log.w(TAG, "Error getting documents.", task.getException());
                        }
                    });
        }
    }


    /**
     * Writes a WatchListItem to the profile's watchList under the content id; set replaces any
     * existing document. All posters are copied, and the time is the local time in the shown
     * pattern. On success the flag, icons and any open watch list are updated; failures change
     * nothing.
     */
    private void addToFirebaseWatchList(APIMovieResponse response) {
        SharedPreferences mPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        Long profileId = mPrefs.getLong("currentProfileId", 0);
        List<Poster> allPoster = new ArrayList<>();

        if (response.allPosters != null && !response.allPosters.isEmpty()) {
            for (int i = 0; i < response.allPosters.size(); i++) {
                allPoster.add(new Poster(response.allPosters.get(i).deviceType,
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


        Date date = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",
                Locale.getDefault());
        String time = df.format(date);
        WatchListItem watchListItem = new WatchListItem(
                response.id,
                response.type,
                getIntent().getStringExtra(SLUG),
                time,
                response.title.english,
                response.plotSummary,
                allPoster,
                genre,
                runTimeValue);

        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                .document(String.valueOf(profileId))
                .collection("watchList").document(String.valueOf(response.id))
                .set(watchListItem)
                .addOnSuccessListener(aVoid -> {
                    isAddedToWatchList = true;
                    addWatchListAnimation();

                    try {
                        WatchListFragment.getInstance().refreshMethod();
                    } catch (Exception e) {

                    }
                });
    }

    /**
     * Deletes the profile's watchList document for this content; only success flips the flag, runs
     * the animation and refreshes any open watch list.
     */
    private void removeFromFirebaseWatchList(APIMovieResponse response) {
        SharedPreferences mPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        Long profileId = mPrefs.getLong("currentProfileId", 0);
        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                .document(String.valueOf(profileId))
                .collection("watchList").document(String.valueOf(response.id))
                .delete()
                .addOnSuccessListener(aVoid -> {
                    isAddedToWatchList = false;
                    removeWatchListAnimation();
                    try {
                        WatchListFragment.getInstance().refreshMethod();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Shows a toast near the top, 350 px down, then fades both watch-list icons and swaps in the
     * tick when each fade ends.
     */
    private void addWatchListAnimation() {
        Toast t = Toast.makeText(this, "Added to watch list", Toast.LENGTH_SHORT);
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 350);
        t.show();
        if (addToWatchListImg != null) {
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (addToWatchListImg != null) {
                        addToWatchListImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_red));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            addToWatchListImg.startAnimation(animation1);
        }
        if (exoWatch != null) {
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            animation1.setAnimationListener(new Animation.AnimationListener() {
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
            exoWatch.startAnimation(animation1);
        }
    }

    /**
     * Same sequence as addWatchListAnimation, ending on the add icon.
     */
    private void removeWatchListAnimation() {
        Toast t = Toast.makeText(this, "Removed from watch list", Toast.LENGTH_SHORT);
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 350);
        t.show();
        if (addToWatchListImg != null) {
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (addToWatchListImg != null) {
                        addToWatchListImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            addToWatchListImg.startAnimation(animation1);
        }
        if (exoWatch != null) {
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (exoWatch != null) {
                        exoWatch.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            exoWatch.startAnimation(animation1);
        }

    }

    /**
     * Writes a FavouritesListItem to the profile's content collection under the content id. The
     * runtime is stored as text, which reads "null" if runTimeValue was not set yet. On success
     * the flag, icon and any open liked-videos list are updated.
     */
    private void addToFirebaseFavourites(APIMovieResponse response) {
        SharedPreferences mPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        Long profileId = mPrefs.getLong("currentProfileId", 0);
        List<Poster> allPoster = new ArrayList<>();

        if (response.allPosters != null && !response.allPosters.isEmpty()) {
            for (int i = 0; i < response.allPosters.size(); i++) {
                allPoster.add(new Poster(response.allPosters.get(i).deviceType,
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

        Date date = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",
                Locale.getDefault());
        String time = df.format(date);
        FavouritesListItem favouritesListItem = new FavouritesListItem(
                response.id,
                response.type,
                getIntent().getStringExtra(SLUG),
                time,
                response.title.english,
                response.plotSummary, allPoster,
                genre,
                "" + runTimeValue);

        db.collection(APIConstants.FIREBASE_MY_FAVOURITES.getValue())
                .document(String.valueOf(profileId))
                .collection("content").document(String.valueOf(response.id))
                .set(favouritesListItem)
                .addOnSuccessListener(aVoid -> {
                    isAddedToFavourites = true;
                    addFavouritesAnimation();
                    try {
                        LikedVideosActivity.getInstance().refreshMethod();
                    } catch (Exception e) {

                    }

                });
    }

    /**
     * Deletes the favourite document; only success flips the flag, runs the animation and
     * refreshes any open liked-videos list.
     */
    private void removeFromFirebaseFavourites(APIMovieResponse response) {
        SharedPreferences mPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        Long profileId = mPrefs.getLong("currentProfileId", 0);

        db.collection(APIConstants.FIREBASE_MY_FAVOURITES.getValue())
                .document(String.valueOf(profileId))
                .collection("content").document(String.valueOf(response.id))
                .delete().addOnSuccessListener(aVoid -> {
                    isAddedToFavourites = false;
                    removeFavouritesAnimation();
                    try {
                        LikedVideosActivity.getInstance().refreshMethod();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Called on the executor from displayData; the success listener runs on the main thread.
     * Whether the document exists sets isAddedToFavourites and the heart icon. Without a stored
     * profile nothing is read and the flag keeps its value.
     */
    private void getFirebaseFavouritesStatus(APIMovieResponse response) {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs",
                MODE_PRIVATE);
        long currentProfileId = sharedPreferences.getLong("currentProfileId", 0);
        String profileIdText = null;
        if (currentProfileId != 0) {
            profileIdText = "" + currentProfileId;
        }
        if (profileIdText != null) {
            db.collection(APIConstants.FIREBASE_MY_FAVOURITES.getValue())
                    .document(String.valueOf(profileIdText))
                    .collection("content").document(String.valueOf(response.id))
                    .get().addOnSuccessListener(documentSnapshot -> {
                        if (documentSnapshot.exists()) {
                            isAddedToFavourites = true;
                            if (addToFavourite != null) {
                                addToFavourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_favourite_red));
                            }

                        } else {
                            isAddedToFavourites = false;
                            if (addToFavourite != null) {
                                addToFavourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_favorite_white_24));
                            }
                        }
                    });
        }
    }

    /**
     * Shows a toast near the top, then fades the heart and switches it to red when the fade ends.
     */
    private void addFavouritesAnimation() {
        Toast t = Toast.makeText(this, "Added to favourites", Toast.LENGTH_SHORT);
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 350);
        t.show();
        if (addToFavourite != null) {
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (addToFavourite != null) {
                        addToFavourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_favourite_red));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            addToFavourite.startAnimation(animation1);
        }
    }

    /**
     * Same sequence as addFavouritesAnimation, ending on the white heart.
     */
    private void removeFavouritesAnimation() {
        Toast t = Toast.makeText(this, "Removed from favourites", Toast.LENGTH_SHORT);
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 350);
        t.show();
        if (addToFavourite != null) {
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (addToFavourite != null) {
                        addToFavourite.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_favorite_white_24));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            addToFavourite.startAnimation(animation1);
        }
    }

    /**
     * Same pattern as getFirebaseFavouritesStatus for the watchList collection, updating both
     * watch-list icons and isAddedToWatchList.
     */
    private void getFirebaseWatchListStatus(APIMovieResponse response) {

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs",
                MODE_PRIVATE);
        long currentProfileId = sharedPreferences.getLong("currentProfileId", 0);
        String profileIdText = null;
        if (currentProfileId != 0) {
            profileIdText = "" + currentProfileId;
        }
        if (profileIdText != null) {
            db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                    .document(String.valueOf(profileIdText))
                    .collection("watchList").document(String.valueOf(response.id))
                    .get().addOnSuccessListener(documentSnapshot -> {
                        if (documentSnapshot.exists()) {
                            isAddedToWatchList = true;
                            if (exoWatch != null) {
                                exoWatch.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_red));
                            }
                            if (addToWatchListImg != null) {
                                addToWatchListImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_red));
                            }

                        } else {
                            isAddedToWatchList = false;
                            if (exoWatch != null) {
                                exoWatch.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color));
                            }
                            if (addToWatchListImg != null) {
                                addToWatchListImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color));
                            }
                        }
                    });

        }
    }

    @Override
    public void notifyUi(APIWatchListResponse response) {
    }

    /**
     * Requests the details again once the screen-limit dialog closes, so displayData runs again
     * for this instance.
     */
    @Override
    public void onCloseDialog(DialogFragment dialog) {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs",
                MODE_PRIVATE);
        long currentProfileId = sharedPreferences.getLong("currentProfileId", 0);
        String profileId = null;
        if (currentProfileId != 0) {
            profileId = "" + currentProfileId;
        }
        presenter.requestMovieDetails(getIntent().getStringExtra(SLUG),
                (int) APIConstants.API_COUNTRY_ID.getLongValue(), profileId, DeviceType.MOBILE.getValue());
    }

    /**
     * This activity registered as a package listener in onCreate, so invoking the listeners also
     * runs onPackageChange here, which starts a new instance before this one finishes.
     */
    @Override
    public void onOptionButtonClick(DialogFragment dialog) {
        ListenerManagerUtil.getInstance().invokePackageChangeListeners();
        finish();
    }

    /**
     * Stores the full text in the tag once, then waits for layout so line ends are known, removing
     * the listener after its first call. With maxLine 0 the text is cut after one line; with
     * maxLine above 0 and at least that many lines, after line maxLine; otherwise, as with -1, all
     * of it is kept. The expand text is appended and turned into a link.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text1 = null;
                    // If the cut fails, the text stays as it was, and the span below is added only
                    // when it already contains expandText.
                    try {
                        text1 = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                        tv.setText(text1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Used for the expanded state: the whole text plus the expand text, here "See
                    // Less".
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Makes the first occurrence of spanableText clickable and returns the text otherwise
     * unchanged, or unchanged entirely when spanableText is absent. With viewMore, a click
     * restores the full text from the tag and calls makeTextViewResizable with -1 and "See Less";
     * without it, a click collapses back to three lines with ".. See More".
     */
    public static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                           final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {
            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "See Less", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 3, ".. See More", true);
                    }
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }
}
