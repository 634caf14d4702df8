/*
 * Shows the details page of one TV series on a TV device, with a trailer and buttons for
 * watch-list, episodes and resume. onCreate wires the views and two presenters and reads the slug.
 * onResume asks the show presenter for details, which come back through
 * displayData(APITvShowResponse): it fills the text, loads a thumbnail, starts the trailer and
 * checks the Firestore watch list. Watch history read from Firestore, keyed by profile id and show
 * id, fills the resume fields and asks the episode presenter for that episode; its reply arrives
 * in displayData(APITvEpisodeResponse), which arms the play button. Many fields are static, so a
 * later instance of this screen sees and overwrites them.
 */
package com.calvinia.ott_android.androidTv.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.watchlist.WatchListFragment;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.response.APITvEpisodeResponse;
import com.calvinia.ott_android.api.models.response.APITvShowResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.contractor.TvEpisodePresenterContractor;
import com.calvinia.ott_android.contractor.TvShowPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.firebase.model.Poster;
import com.calvinia.ott_android.firebase.model.PosterDataModel;
import com.calvinia.ott_android.firebase.model.Title;
import com.calvinia.ott_android.firebase.model.WatchListItem;
import com.calvinia.ott_android.firebase.response.watchHistory;
import com.calvinia.ott_android.presenter.EpisodeActivityPresenter;
import com.calvinia.ott_android.presenter.TvShowActivityPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class DetailsOverviewTvShowActivity extends Activity implements TvShowPresenterContractor.View, TvEpisodePresenterContractor.View {

    /**
     * Intent extra key under which the whole show response is passed to the episodes screen.
     */
    public static final String RESPONSE = "response";
    /**
     * Extra key read in onResume; onCreate and the outgoing intents use the same literal "slug".
     */
    public static final String SLUG = "slug";
    /**
     * Created in onCreate; its result returns through displayData(APITvShowResponse, String,
     * String).
     */
    public TvShowPresenterContractor.Presenter tvShowPresenter;
    /**
     * Created in onCreate; its result returns through displayData(APITvEpisodeResponse, String).
     */
    public TvEpisodePresenterContractor.Presenter EpisodePresenter;
    public TextView summary_text, movie_type, movie_year, maturity, tv_title;
    public AppCompatButton addToWatchList, playButton, episodesButton;
    public LinearLayout btn_resume_view;
    /**
     * Static copy of the slug, written in onCreate and sent as the "slug" extra to the episodes
     * and player screens.
     */
    public static String tv_show_slug;
    public static final String CONST_KEY_THUMBNAIL_TVSHOW_URL = "com.calvinia.ott_android.activity.PlayTvShowActivity.thumbnail_url";

    /**
     * tvShowId comes from the show response and keys the watch-history and watch-list documents;
     * epiId comes from watch history and must match the episode response before the play button is
     * armed.
     */
    public Long tvShowId,epiId;
    public static String tvShowSlug;
    /**
     * Static, so it keeps the URL of an earlier episode when a new episode response carries
     * neither URL.
     */
    public static String videoUrl;
    /**
     * Stays "" until onCreate sets it; the watch-list click compares it with the default package
     * to decide whether to send the user to login.
     */
    public String packageName = "";
    public String videoName;
    public String videoType;
    /**
     * Both come from the watch-history document and are only forwarded to the player screen.
     */
    public Integer episode, seasonNo;
    public ProgressBar playback_progress_percentage;
    /**
     * Last show response, stored even when null; the watch-list button does nothing while it is
     * null.
     */
    public static APITvShowResponse responseTV;
    public static PlayerView exoPlayerView;
    /**
     * Set to true whenever the episodes screen is opened.
     */
    public static boolean isFirstLoad = true;
    /**
     * These three statics mirror the id, English title and genres of the most recent show response
     * and are overwritten on each displayData call.
     */
    public static Long tvShowIdTemp;
    public static String tvShowNameTemp;
    public static ArrayList<String> genreTemp = new ArrayList<String>();
    /**
     * Cleared and refilled for each show response, then sent to the player screen and stored in
     * watch-list items.
     */
    public final ArrayList<String> genre = new ArrayList<>();
    /**
     * Episode slug from watch history, used to request that episode's details.
     */
    public String lastEpisodeSlug;

    /**
     * Built from the episode response and sent to the player as JSON.
     */
    public Title title;

    /**
     * Used for watch-list reads and writes; the watch-history query calls
     * FirebaseFirestore.getInstance() on its own.
     */
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Chooses between removing and adding when the watch-list button is clicked; set by the status
     * lookup and by successful adds and removals.
     */
    public boolean isAddedToWatchList = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The layout must be set before initializeViews, because every findViewById call depends
        // on it.
        super.onCreate(savedInstanceState);

        //getting the view objects from the view
        setContentView(R.layout.activity_details_overview_tv_show);

        // Views are bound before the presenters exist, so any presenter callback can already reach
        // the text views.
        initializeViews();
        /* Creating the presenter */
        tvShowPresenter = new TvShowActivityPresenter(this);
        EpisodePresenter = new EpisodeActivityPresenter(this);

        // Both static slug fields receive the same extra.
        tv_show_slug = getIntent().getStringExtra("slug");
        tvShowSlug = getIntent().getStringExtra("slug");
        // Reads the locally stored users on the calling thread; the first user's package is used,
        // and with no users the default package makes the watch-list button route to login.
        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        if (users != null && users.size() > 0) {
            packageName = users.get(0).packageName;
        } else {
            packageName = PackageType.DEFAULT.getValue();
        }

        // At this point tvShowId has not been set by any show response, so the history document id
        // is built from a null Long; displayData runs the lookup again once the id is known.
        getWatchHistoryData();


    }

    /**
     * Binds the views used by the display methods and installs the watch-list click handler, which
     * needs packageName, responseTV and isAddedToWatchList to be set at click time rather than
     * now.
     */
    private void initializeViews() {

        summary_text = (TextView) findViewById(R.id.summaryTxt);
        tv_title = (TextView) findViewById(R.id.movie_name);
        movie_type = (TextView) findViewById(R.id.movie_type);
        maturity = (TextView) findViewById(R.id.maturity);
        movie_year = (TextView) findViewById(R.id.movie_year);
        exoPlayerView = findViewById(R.id.trailer);
        playButton = findViewById(R.id.playButton);
        episodesButton = findViewById(R.id.episodesButton);
        addToWatchList = (AppCompatButton) findViewById(R.id.AddToWatchListButton);

        btn_resume_view = findViewById(R.id.btn_resume_view);
        playback_progress_percentage = findViewById(R.id.playback_progress_percentage_tv_show_resume);

        // The button may be absent from the layout, so the listener is only attached when it was
        // found.
        if (addToWatchList != null) {
            addToWatchList.setOnClickListener(view -> {
                // A user on the default package is sent to login instead of changing the watch
                // list.
                if (packageName.equals(PackageType.DEFAULT.getValue())) {
                    Intent intent = new Intent(this, LoginTvActivity.class);
                    startActivity(intent);
                } else if (responseTV != null) {
                    // The flag decides the action, so one button both adds and removes; the flag
                    // only changes once Firestore reports success.
                    if (isAddedToWatchList) {
                        removeFromFirebaseWatchList(responseTV);
                    } else {
                        addToFirebaseWatchList(responseTV);
                    }
                }
            });
        }
    }

    /**
     * One player shared by every instance of the screen; releasePlayer releases it but keeps the
     * reference, and playTrailer replaces it with a new instance.
     */
    public static SimpleExoPlayer player;
    /**
     * Drives the 500 ms polling of the trailer position; cancelled before each restart and in
     * onDestroy.
     */
    private Timer timer;

    public void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Stops the trailer, then always opens the home activity and finishes, instead of returning to
     * whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        releasePlayer();
        Intent intent = new Intent(getApplicationContext(), MainHomeTvActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Covers the page with the loading frame and asks for the show details again on every resume,
     * so each return to this screen refreshes the data.
     */
    @Override
    public void onResume() {
        showOnLoadPage();
        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long currentProfileId = sharedPref.getLong("currentProfileId", 0);
        String profileIdString = null;

        // A stored profile id of 0 means no profile, and the request then carries a null profile
        // id.
        if (currentProfileId != 0) {
            profileIdString = "" + currentProfileId;
        }
        // The country id is narrowed to int, and the request is tagged with the TV device type.
        tvShowPresenter.getTvShowDetails(getIntent().getStringExtra(SLUG), (int) APIConstants.API_COUNTRY_ID.getLongValue(), profileIdString, DeviceType.TV.getValue());
        super.onResume();
    }

    /**
     * The centre D-pad key shows the details and related frames and hides them again 5000 ms
     * later, and the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            showDetailsFrame();
            showRelatedFrame();
            // Each press posts its own delayed hide and none are cancelled, so presses at 0 s and
            // 3 s both hide the frames at 5 s, only 2 s after the second press.
            Handler handler = new Handler();

            handler.postDelayed(() -> {
                hideDetailsFrame();
                hideRelatedFrame();
            }, 5000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The show and hide helpers below look up their frame on each call and switch between VISIBLE
     * and INVISIBLE, so a hidden frame still takes up its space in the layout.
     */
    public void showOnLoadPage() {
        FrameLayout frameLayout = findViewById(R.id.load_frame);
        frameLayout.setVisibility(View.VISIBLE);
    }

    public void hideOnLoadPage() {
        FrameLayout frameLayout = findViewById(R.id.load_frame);
        frameLayout.setVisibility(View.INVISIBLE);
    }

    public void hideDetailsFrame() {
        LinearLayout movie_details = findViewById(R.id.details_layout);
        movie_details.setVisibility(View.INVISIBLE);
    }

    public void showDetailsFrame() {
        LinearLayout movie_details = findViewById(R.id.details_layout);
        movie_details.setVisibility(View.VISIBLE);
    }

    public void hidePosterFrame() {
        FrameLayout frameLayout = findViewById(R.id.posterFrame);
        frameLayout.setVisibility(View.INVISIBLE);
    }

    public void showPosterFrame() {
        FrameLayout frameLayout = findViewById(R.id.posterFrame);
        frameLayout.setVisibility(View.VISIBLE);
    }

    public void hideTrailerVideoFrame() {
        FrameLayout movie_details = findViewById(R.id.trailer_frame);
        movie_details.setVisibility(View.INVISIBLE);
    }

    public void showTrailerVideoFrame() {
        FrameLayout movie_details = findViewById(R.id.trailer_frame);
        movie_details.setVisibility(View.VISIBLE);
    }

    public void hideRelatedFrame() {
        FrameLayout movie_details = findViewById(R.id.related_items_frame);
        movie_details.setVisibility(View.INVISIBLE);
    }

    public void showRelatedFrame() {
        FrameLayout movie_details = findViewById(R.id.related_items_frame);
        movie_details.setVisibility(View.VISIBLE);

    }

    /**
     * Replaces any current trailer with a new player that streams the HLS URL, keeping the poster
     * on screen until the player reports it is ready and playing.
     */
    public void playTrailer(String url) {
        try {
            releasePlayer();
            // Built after the old player is released, so the static field always holds the newest
            // instance.
            player = new SimpleExoPlayer.Builder(this).build();
            exoPlayerView = findViewById(R.id.trailer);
            DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
            player.setPlayWhenReady(true);
            exoPlayerView.setPlayer(player);
            exoPlayerView.hideController();

            // Produces DataSource instances through which media data is loaded.
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, getString(R.string.app_name)), defaultBandwidthMeter);
            // This is the MediaSource representing the media to be played.
            HlsMediaSource mediaSource1 = new HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(url));

            // Only one source is merged, so playback matches the HLS source by itself.
            MergingMediaSource mergedSource = new MergingMediaSource(mediaSource1);

            player.prepare(mergedSource);
            // Until playback is ready the poster, details and related frames stay visible and the
            // video frame stays hidden.
            hideTrailerVideoFrame();
            showPosterFrame();
            showDetailsFrame();
            showRelatedFrame();
            player.addListener(new Player.EventListener() {

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Once the player is ready and set to play, the video replaces the poster,
                    // position polling starts, and the overlays hide after 5000 ms.
                    if (playbackState == Player.STATE_READY && playWhenReady) {
                        hidePosterFrame();
                        showTrailerVideoFrame();
                        setLastPlayBackPosition();
                        showTrailerVideoFrame();

                        Handler handler = new Handler();

                        handler.postDelayed(() -> {
                            hideDetailsFrame();
                            hideRelatedFrame();
                        }, 5000);

                    } else if (playbackState == Player.STATE_ENDED) {
                        hideTrailerVideoFrame();
                        showPosterFrame();
                        showDetailsFrame();
                        showRelatedFrame();
                    } else if (playbackState == Player.STATE_BUFFERING) {
                        hideTrailerVideoFrame();
                        showPosterFrame();
                        showDetailsFrame();
                        showRelatedFrame();

                        player.setPlayWhenReady(true);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while building or preparing the player is only logged, and the poster
            // stays up.
            e.printStackTrace();
        }

    }

    /**
     * Loads the URL into the thumbnail view, shows a loading GIF as Glide's thumbnail until the
     * image arrives, and centre-crops the result; nothing happens when the view is missing.
     */
    public void setThumbnail(String url) {
        ImageView imageView = findViewById(R.id.iv_show_thumbnail);
        if (imageView != null) {
            Glide.with(this)
                    .load(url)
                    .thumbnail(Glide.with(this).load(R.drawable.gif_loading_image))
                    .centerCrop()
                    .into(imageView);
        }
    }


    /**
     * Starts polling the trailer position every 500 ms on a Timer thread, beginning right away; an
     * earlier timer is cancelled first so only one polling task runs.
     */
    private void setLastPlayBackPosition() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Ads are skipped, and getRemainingTime is only called while a player exists.
                if (player != null && !player.isPlayingAd()) {
                    getRemainingTime();

                }
            }
        };

        timer.schedule(task, 0, 500);
    }

    private void getRemainingTime() {
        // The value is whole seconds left. For example, a duration of 125000 ms at position
        // 62000 ms gives 125 - 62 = 63, so seconds = 3 and minutes = 1.
        long secondsLeft = (player.getDuration() / 1000) - (player.getCurrentPosition() / 1000);

        // The seconds part of the remaining time, used as a trigger below.
        final int seconds = (int) (secondsLeft % 60);
        final int minutes = (int) ((secondsLeft / 60));

        // This matches whenever the seconds part is 3, for example 123, 63 or 3 seconds left, and
        // with 500 ms polling it usually fires twice in that second.
        if (seconds == 3) {
            try {
                // The poll runs on the Timer thread, so the view changes are posted to the UI
                // thread.
                runOnUiThread(() -> {
                    hideDetailsFrame();
                    hideRelatedFrame();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Arms the episodes button with this response, which is sent along with the slug so the
     * episodes screen gets the show data without loading it again.
     */
    private void setTabLayout(APITvShowResponse response) {
        episodesButton.setOnClickListener(view -> {
            // Stops the trailer before leaving so it doesn't keep playing behind the episodes
            // screen.
            releasePlayer();
            Intent intent = new Intent(this, DetailsOverviewEpisodesActivity.class);
            intent.putExtra("slug", tv_show_slug);
            intent.putExtra(RESPONSE, response);
            isFirstLoad = true;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void displayData(APITvShowResponse response, String displayMode, String status) {
        try {
            responseTV = response;
            if (response != null) {
                // The watch-list check only runs for a response that has an id.
                if (response.id != null) {
                    tvShowId = response.id;
                    tvShowIdTemp = response.id;
                    getFirebaseWatchListStatus(response);
                }
                if (response.type != null) {
                    videoType = response.type;
                }

                // Both lists are cleared first, so repeated resumes replace the genres instead of
                // piling them up.
                genre.clear();
                genreTemp.clear();
                // The code expects genreList to be present; a null list throws, the outer catch
                // returns, and the loading frame stays up.
                for (int i = 0; i < response.genreList.size(); i++) {
                    genre.add(response.genreList.get(i).name);
                    genreTemp.add(response.genreList.get(i).name);
                }
                // Joins at most the first four genre names, each prefixed by two spaces and a
                // bullet; with two genres get(2) throws, the empty catch keeps the text built so
                // far, and the result is "  • A  • B".
                String gen = "";
                try {
                    if (response.genreList.get(0) != null) {
                        gen = "  \u2022 " + response.genreList.get(0).name;
                    }
                    if (response.genreList.get(1) != null) {
                        gen += "  \u2022 " + response.genreList.get(1).name;
                    }
                    if (response.genreList.get(2) != null) {
                        gen += "  \u2022 " + response.genreList.get(2).name;
                    }
                    if (response.genreList.get(3) != null) {
                        gen += "  \u2022 " + response.genreList.get(3).name;
                    }

                } catch (Exception e) {
                }
                movie_type.setText(gen);
                if (tv_title != null) {
                    if (response.title.english != null) {
                        tv_title.setText(response.title.english);
                        tvShowNameTemp = response.title.english;
                    }
                }
                if (summary_text != null) {
                    if (response.plotSummary != null) {
                        summary_text.setText(response.plotSummary);
                    }
                }
                // The year is the text before the first hyphen, so a value shaped like yyyy-MM-dd
                // shows only yyyy; a null date throws into the outer catch.
                String releaseDate = response.releaseDate;
                String[] year = releaseDate.split("-");

                movie_year.setText(year[0]);
                // KIDS shows 7+, STANDARD shows 13+, any other non-null rating shows 17+, and a
                // null rating leaves the label unchanged.
                if (response.maturityRating != null) {
                    if (response.maturityRating.equals("KIDS")) {
                        maturity.setText("7+");
                    } else if (response.maturityRating.equals("STANDARD")) {
                        maturity.setText("13+");
                    } else {
                        maturity.setText("17+");
                    }
                }
                setTabLayout(response);

                try {
                    if (response.posterList != null) {
                        // Every landscape, FOUR_X, title-less poster with a converted URL starts a
                        // new load, so the last match in the list is the one shown.
                        for (int i = 0; i < response.posterList.size(); i++) {
                            if (response.posterList.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue())) {
                                if (response.posterList.get(i).resolutionType.equals("FOUR_X")) {
                                    if (response.posterList.get(i).imageType.equals(ImageType.IMAGE_WITHOUT_TITLE.getValue())) {
                                        if (response.posterList.get(i).convertedUrl != null) {
                                            setThumbnail(response.posterList.get(i).convertedUrl);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Each bonus item with a URL calls playTrailer, which releases the player
                    // before it, so the last such item is the trailer that stays playing.
                    if ((response.bonusContentList != null) && (!response.bonusContentList.isEmpty())) {
                        for (APITvShowResponse.BonusContent bonusContent : response.bonusContentList) {
                            if (bonusContent.cdUrl != null) {
                                playTrailer(bonusContent.cdUrl);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            // Any failure above skips the final steps, leaving the loading frame visible.
            e.printStackTrace();
            return;
        }

        try {
            // The trailer frame starts hidden here; the player listener reveals it once playback
            // is ready.
            hideOnLoadPage();
            hideTrailerVideoFrame();
            showPosterFrame();
            showDetailsFrame();
            // Run after tvShowId is set, so this lookup reads the history document of this show.
            getWatchHistoryData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void displayData(APITvEpisodeResponse response, String displayMode) {
        try {
            if (Objects.equals(response.id, epiId)) {
                // The DASH URL wins unless it is null or the literal text "null", and cdnUrl is
                // the fallback; with neither present videoUrl keeps its earlier value.
                if (response.cdnDashUrl != null && !response.cdnDashUrl.equals("null")) {
                    videoUrl = response.cdnDashUrl;
                } else {
                    if (response.cdnUrl != null) {
                        videoUrl = response.cdnUrl;
                    }
                }
                // Posters are split by orientation, and posters of any other orientation are
                // dropped; the two grouped models are only added when the poster list is not
                // empty.
                List<PosterDataModel> posterDataModels = new ArrayList<>();
                List<Poster> landscapePosters = new ArrayList<>();
                List<Poster> portraitPosters = new ArrayList<>();
                if (response.allPosters != null) {
                    if (!response.allPosters.isEmpty()) {
                        for (int i = 0; i < response.allPosters.size(); i++) {
                            if (response.allPosters.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue())) {
                                landscapePosters.add(new Poster(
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
                            if (response.allPosters.get(i).orientation.equals(OrientationType.PORTRAIT.getValue())) {
                                portraitPosters.add(new Poster(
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
                        posterDataModels.add(new PosterDataModel(landscapePosters, OrientationType.LANDSCAPE.getValue()));
                        posterDataModels.add(new PosterDataModel(portraitPosters, OrientationType.PORTRAIT.getValue()));
                    }
                }
                title = new Title(response.title.english,response.title.sinhala,response.title.tamil);

                // The click handler reads videoUrl, videoName, episode and the other fields when
                // it is clicked, not when it is installed, while the poster models and title are
                // the ones built above.
                playButton.setOnClickListener(v -> {
                    // Stops the trailer before the player screen opens.
                    releasePlayer();
                    Intent newIntent = new Intent(this, TvPlayerActivity.class);
                    newIntent.putExtra("video_url", videoUrl);
                    newIntent.putExtra("video_name", videoName);
                    newIntent.putExtra("video_type", videoType);
                    newIntent.putExtra("video_id", tvShowId);
                    newIntent.putExtra("content_id", epiId);
                    newIntent.putExtra("episode", episode);
                    newIntent.putExtra("season_no", seasonNo);
                    newIntent.putStringArrayListExtra("genre", genre);

                    // Posters and title are sent as Gson JSON strings rather than as parcelable
                    // objects.
                    newIntent.putExtra("posters", new Gson().toJson(posterDataModels));
                    newIntent.putExtra("title", new Gson().toJson(title));
                    newIntent.putExtra("slug", tv_show_slug);
                    newIntent.putExtra("content_slug", videoName);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(newIntent);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyUi(APIWatchListResponse response) {

    }

    /**
     * Reads the watch-history document for the current profile and this show, and when it exists
     * shows the resume button with progress and asks for that episode's details; without a profile
     * or document the resume view is hidden.
     */
    private void getWatchHistoryData() {
        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long currentProfileId = sharedPref.getLong("currentProfileId", 0);
        String profileIdString = null;

        if (currentProfileId != 0) {
            profileIdString = "" + currentProfileId;
        }
        if (profileIdString != null) {
            String finalProfileIdString = profileIdString;
            // Document path is the watch-history collection, then the profile id, then
            // "watchHistory", then the show id.
            FirebaseFirestore
                    .getInstance()
                    .collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                    .document(profileIdString)
                    .collection("watchHistory")
                    .document(String.valueOf(tvShowId))
                    .get().addOnSuccessListener(documentSnapshot -> {
                if (documentSnapshot.exists()) {
                    watchHistory watchHistory = documentSnapshot.toObject(watchHistory.class);
                    try {
                        // The progress is the share of the content already watched, so 1200 of
                        // 3000 gives 40; a length of 0 makes the double division non-finite, which
                        // the cast turns into Integer.MAX_VALUE, or 0 when the position is also 0.
                        int percentage = (int) ((double) watchHistory.getLastWatchedPosition() / (double) watchHistory.getContentLength() * 100);
                        // The episode slug is kept both as lastEpisodeSlug for the request and as
                        // videoName for the player extras.
                        lastEpisodeSlug = watchHistory.getContentDetailSlug();
                        episode = watchHistory.getEpisodeNumber();
                        videoName = watchHistory.getContentDetailSlug();
                        epiId = watchHistory.getContentDetailId();
                        seasonNo = watchHistory.getSeasonId();

                        playback_progress_percentage.setVisibility(View.VISIBLE);
                        playback_progress_percentage.setProgress(percentage);


                        playButton.setText("Resume Episode: " + episode);
                        // The reply goes to displayData(APITvEpisodeResponse), which arms the play
                        // button only after epiId is set above.
                        EpisodePresenter.getTvEpisodeDetails(lastEpisodeSlug, (int) APIConstants.API_COUNTRY_ID.getLongValue(), finalProfileIdString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Shown whenever the document exists, even if reading its fields failed.
                    btn_resume_view.setVisibility(View.VISIBLE);
                } else {
                    btn_resume_view.setVisibility(View.GONE);
                }
            });
        } else {
            btn_resume_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // With onCreate, onStart and onResume all running on launch, the history query is sent
        // twice before any show data has arrived.
        getWatchHistoryData();
    }

    @Override
    public void onDestroy() {
        // Stops the polling task so it doesn't keep running after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Writes this show to the profile's watch list in Firestore and, on success, flips the flag,
     * animates the button and asks the watch-list screen to refresh.
     */
    private void addToFirebaseWatchList(APITvShowResponse response) {
        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // With no stored profile the default 0 is used, so the document is written under "0".
        Long currentProfileId = sharedPref.getLong("currentProfileId", 0);

        List<Poster> allPosters = new ArrayList<>();
        if (response.allPosters != null) {
            if (!response.allPosters.isEmpty()) {
                // Every poster is copied, whatever its orientation.
                for (int i = 0; i < response.allPosters.size(); i++) {
                    allPosters.add(new Poster(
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
        }

        // The added date uses the default locale and the pattern yyyy-MM-dd'T'HH:mm:ss with a
        // literal Z at the end.
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        Date date = Calendar.getInstance().getTime();
        String addedDate = outputFormat.format(date);
        WatchListItem watchListItem = new WatchListItem(
                response.id,
                response.type,
                getIntent().getStringExtra("slug"),
                addedDate,
                response.title.english,
                response.plotSummary,
                allPosters,
                genre,
                response.runTime
        );

        // Path is the configured collection, then the profile id, then "watchList", then the show
        // id; set replaces any existing item with the same show id.
        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                .document(String.valueOf(currentProfileId))
                .collection("watchList")
                .document(String.valueOf(response.id))
                .set(watchListItem)
                .addOnSuccessListener(aVoid -> {
                    // Only a successful write changes the flag; on failure the button keeps its
                    // state and nothing is shown.
                    isAddedToWatchList = true;
                    addWatchListAnimation();
                    try {
                        // Refresh Watch list
                        WatchListFragment.getInstance().refreshMethod();
                    } catch (Exception e) {
                        // Do Nothing
                    }

                });

    }

    /**
     * Deletes this show's watch-list document for the current profile, and only on success clears
     * the flag, animates the button and refreshes the watch-list screen.
     */
    private void removeFromFirebaseWatchList(APITvShowResponse response) {
        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Long currentProfileId = sharedPref.getLong("currentProfileId", 0);

        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                .document(String.valueOf(currentProfileId))
                .collection("watchList")
                .document(String.valueOf(response.id))
                .delete()
                .addOnSuccessListener(aVoid -> {
                    isAddedToWatchList = false;
                    removeWatchListAnimation();
                    try {
                        // Refresh Watch list
                        WatchListFragment.getInstance().refreshMethod();
                    } catch (Exception e) {
                        // Do Nothing
                    }
                });

    }

    /**
     * Reads whether this show is on the profile's watch list and sets the flag and the button icon
     * to match; without a profile no query runs and the flag keeps its value.
     */
    private void getFirebaseWatchListStatus(APITvShowResponse response) {
        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long currentProfileId = sharedPref.getLong("currentProfileId", 0);
        String profileIdString = null;
        if (currentProfileId != 0) {
            profileIdString = "" + currentProfileId;
        }
        if (profileIdString != null) {
            db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                    .document(profileIdString)
                    .collection("watchList")
                    .document(String.valueOf(response.id))
                    .get()
                    .addOnSuccessListener(documentSnapshot -> {
                        // A found item shows the red tick and the "Added to Watchlist" text.
                        if (documentSnapshot.exists()) {
                            isAddedToWatchList = true;
                            if (addToWatchList != null) {
                                Drawable drawable = addToWatchList.getContext().getResources().getDrawable(R.drawable.ic_tick_red);
                                addToWatchList.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                addToWatchList.setText("Added to Watchlist");
                            }
                        } else {
                            // For a missing item only the icon changes back to the add icon, and
                            // the label keeps its current text.
                            isAddedToWatchList = false;
                            if (addToWatchList != null) {
                                Drawable drawable = addToWatchList.getContext().getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color);
                                addToWatchList.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            }
                        }

                    })
                    .addOnFailureListener(e -> {
                        // Do Nothing
                    });
        }
    }

    /**
     * Shows a toast 350 px down from the top centre and fades the button out, swapping in the red
     * tick icon when the fade ends; the label text is not changed.
     */
    private void addWatchListAnimation() {
        Toast toast = Toast.makeText(this, "Added to watch list", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 350);
        toast.show();
        if (addToWatchList != null) {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (addToWatchList != null) {
                        Drawable drawable = addToWatchList.getContext().getResources().getDrawable(R.drawable.ic_tick_red);
                        addToWatchList.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            addToWatchList.startAnimation(anim);
        }
    }

    /**
     * Mirror of the add animation: shows a removal toast and puts the white add icon back when the
     * fade ends.
     */
    private void removeWatchListAnimation() {
        Toast toast = Toast.makeText(this, "Removed from watch list", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 350);
        toast.show();
        if (addToWatchList != null) {
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (addToWatchList != null) {
                        Drawable drawable = addToWatchList.getContext().getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color);
                        addToWatchList.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            addToWatchList.startAnimation(anim);
        }
    }
}
