/*
 * Shows a movie's details screen on a TV device and lets the viewer play a trailer, resume or
 * start the movie, and toggle it on the watch list. onCreate reads watch history from Firestore
 * and the package name from the local user database; every onResume asks the presenter for the
 * movie, which answers through displayData. displayData prepares data on a background executor,
 * starts the watch-list status check and the related-contents request, then posts all view updates
 * to the main thread, including trailer playback. displayRelatedContents fills the static
 * singleItem list and removes the loading overlay. The player, player view, response and video URL
 * are static, so every instance of the screen shares them.
 */
package com.calvinia.ott_android.androidTv.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.gson.Gson;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.activity.Home.fragment.watchlist.WatchListFragment;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.response.APIMovieResponse;
import com.calvinia.ott_android.api.models.response.APIRelatedContentsResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.contractor.PlayMoviePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.firebase.model.Poster;
import com.calvinia.ott_android.firebase.model.PosterDataModel;
import com.calvinia.ott_android.firebase.model.Title;
import com.calvinia.ott_android.firebase.model.WatchListItem;
import com.calvinia.ott_android.firebase.response.watchHistory;
import com.calvinia.ott_android.presenter.MovieActivityPresenter;
import com.calvinia.ott_android.util.CommonExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the view side of the movie presenter contract: the presenter calls displayData with the
 * movie, displayRelatedContents with related titles, and notifyUi with watch list responses.
 */
public class DetailsOverviewMovieActivity  extends Activity implements PlayMoviePresenterContractor.View {
    public static String CONST_KEY_THUMBNAIL_MOVIE_URL = "com.calvinia.ott_android.activity.PlayMovie.thumbnail_url";
    /**
     * Static, so it outlives this instance and is shared with anything else that reads it;
     * displayData appends the current movie and displayRelatedContents clears it and refills it
     * with related titles.
     */
    public static ArrayList<MoviesAdapterModel> singleItem=new ArrayList<>();

    public TextView tv_title;
    public TextView movie_year;
    public ImageView imageView;
    public ImageView movieTitleImage;
    public TextView summary_text;
    public TextView maturity;
    public TextView movie_type;
    public ProgressBar playback_progress_percentage;
    /**
     * Static player shared by all instances; playTrailer replaces it and releasePlayer releases
     * it, but the field keeps its reference.
     */
    public static SimpleExoPlayer player;
    public static PlayerView exoPlayerView;

    public PlayMoviePresenterContractor.Presenter presenter;
    public AppCompatButton watchNow;
    public AppCompatButton addToWatchList;

    /**
     * Taken from response.id; sent to the player as both video_id and content_id, and used to drop
     * the current movie from the related list.
     */
    public Long videoId;
    public static final String SLUG = "slug";
    public String videoType;
    public String videoName;
    /**
     * Static; prefers the DASH URL and falls back to the plain CDN URL, and keeps its previous
     * value when the response has neither.
     */
    public static String videoUrl;

    public static APIMovieResponse movieResponse;
    public static APIRelatedContentsResponse relatedContentsResponse;

    public ImageView crown_img;
    public final ArrayList<String> genre = new ArrayList<>();

    public final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Set by the Firestore status check and by successful add or remove calls; the watch list
     * button uses it to choose between adding and removing.
     */
    public boolean isAddedToWatchList = false;
    /**
     * Package of the first stored user; the DEFAULT value is treated as signed out, so the watch
     * list button opens the login screen instead.
     */
    public String packageName = "";
    /**
     * Set to the last bonus content URL that starts a trailer; onKeyUp only takes over the up key
     * while this is non-empty.
     */
    public String trailerUrl = "";
    /**
     * Watch progress percentage from getWatchHistoryData, reapplied to the progress bar 1100 ms
     * after displayData renders.
     */
    public int value = 0;

    /**
     * Holds one landscape and one portrait group built in displayData; serialized to JSON and
     * passed to the player screen.
     */
    public List<PosterDataModel> posterDataModels =new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_overview_movie);
        // Views must be found before getWatchHistoryData, because its Firestore callback writes to
        // the progress bar and the watch button.
        initializeViews();
        presenter = new MovieActivityPresenter(this);
        getWatchHistoryData(getIntent().getStringExtra("slug"));
        // Only the first stored user counts; a null or empty user list falls back to the DEFAULT
        // package, which the watch list button treats as signed out.
        List<User> users = DBManager.getInstance()
                .getMainDB()
                .getUserDao()
                .getUsers();
        if (users != null && users.size() > 0) {
            packageName = users.get(0).packageName;
        } else {
            packageName= PackageType.DEFAULT.getValue();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // With a trailer present, D-pad up brings back the details and related frames for 10 s.
        // Each press posts its own hide, and earlier hides are not cancelled, so a second press 4
        // s after the first sees the frames hidden 6 s later. Other keys, or no trailer, go to the
        // default handling.
        if (trailerUrl != null && !trailerUrl.equals("")) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                showDetailsFrame();
                showRelatedFrame();
                new Handler().postDelayed(
                        () -> {
                            hideDetailsFrame();
                            hideRelatedFrame();
                        }, 10000);
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Wires the watch list button. Before displayData has stored a response the click does nothing
     * for signed-in users; signed-out users (DEFAULT package) are sent to login.
     */
    private void initializeViews(){
        summary_text=findViewById(R.id.summaryTxt);
        maturity=findViewById(R.id.maturity);
        crown_img=findViewById(R.id.crown_img);
        tv_title=findViewById(R.id.movie_name);
        movie_year=findViewById(R.id.movie_year);
        movie_type=findViewById(R.id.movie_type);
        imageView = findViewById(R.id.movie_poster);
        movieTitleImage=findViewById(R.id.title_image);
        exoPlayerView = findViewById(R.id.trailer);
        watchNow=findViewById(R.id.watchNowButton);
        addToWatchList=findViewById(R.id.AddToWatchListButton);
        playback_progress_percentage=findViewById(R.id.playback_progress_percentage_tv_show_resume);
        if (addToWatchList != null) {
            addToWatchList.setOnClickListener(view -> {
                if(packageName.equals(PackageType.DEFAULT.getValue())){
                    Intent intent = new Intent(this, LoginTvActivity.class);
                    startActivity(intent);
                }
                else if (movieResponse != null) {
                    if (isAddedToWatchList) {
                        removeFromFirebaseWatchList(movieResponse);
                    } else {
                        addToFirebaseWatchList(movieResponse);
                    }
                }
            });
        }
    }

    /**
     * Releases the current shared player if one exists; the reference stays in the static field
     * afterwards.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The trailer is released first so its audio stops, then the home screen is started
        // explicitly and this screen finishes rather than returning to whatever lay beneath it.
        releasePlayer();
        startActivity(new Intent(getApplicationContext(), MainHomeTvActivity.class));
        finish();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from the player shows the loading overlay again and
        // reloads the movie, which restarts the trailer.
        showOnLoadPage();
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // A stored profile id of 0 means no profile and is sent as null; for example 42 becomes
        // "42".
        Long profileId = prefs.getLong("currentProfileId", 0);
        String firebaseProfileId = null;
        if (profileId != 0) {
            firebaseProfileId = "" + profileId;
        }
        presenter.requestMovieDetails(getIntent().getStringExtra("slug"), (int) APIConstants.API_COUNTRY_ID.getLongValue(), firebaseProfileId, DeviceType.TV.getValue());
        super.onResume();
    }

    /**
     * The show and hide helpers below look their frame up each time and toggle VISIBLE and
     * INVISIBLE, so hidden frames keep their layout space.
     */
    public void showOnLoadPage(){
        FrameLayout frameLayout = findViewById(R.id.load_frame);
        frameLayout.setVisibility(View.VISIBLE);
    }

    public void hideOnLoadPage(){
        FrameLayout frameLayout = findViewById(R.id.load_frame);
        frameLayout.setVisibility(View.INVISIBLE);
    }

    public void hideDetailsFrame() {
        LinearLayout linearLayout = findViewById(R.id.details_layout);
        linearLayout.setVisibility(View.INVISIBLE);
    }

    public void showDetailsFrame() {
        LinearLayout linearLayout = findViewById(R.id.details_layout);
        linearLayout.setVisibility(View.VISIBLE);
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
        FrameLayout frameLayout = findViewById(R.id.trailer_frame);
        frameLayout.setVisibility(View.INVISIBLE);
    }

    public void showTrailerVideoFrame() {
        FrameLayout frameLayout = findViewById(R.id.trailer_frame);
        frameLayout.setVisibility(View.VISIBLE);
    }

    public void hideRelatedFrame() {
        FrameLayout frameLayout = findViewById(R.id.related_items_frame);
        frameLayout.setVisibility(View.INVISIBLE);
    }

    public void showRelatedFrame() {
        FrameLayout frameLayout = findViewById(R.id.related_items_frame);
        frameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any earlier player with a new one that starts as soon as it is ready. The HLS
     * source is wrapped in a MergingMediaSource holding only that one source. Until playback is
     * ready the poster, details and related frames stay visible and the trailer frame hidden; the
     * listener then swaps between the two states. Any exception is printed and leaves the frames
     * as they were set before it.
     */
    public void playTrailer(final String mediaUrl) {
        try {
            releasePlayer();
            player = new SimpleExoPlayer.Builder(this).build();
            exoPlayerView = findViewById(R.id.trailer);
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            player.setPlayWhenReady(true);
            exoPlayerView.setPlayer(player);
            exoPlayerView.hideController();

            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, getString(R.string.app_name)), bandwidthMeter);

            HlsMediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(mediaUrl));

            MergingMediaSource mergedSources = new MergingMediaSource(videoSource);

            player.prepare(mergedSources);

            hideTrailerVideoFrame();
            showPosterFrame();
            showDetailsFrame();
            showRelatedFrame();

            player.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Ready and playing: the video replaces the poster, and 5 s later the details
                    // and related frames are hidden so they do not cover the trailer.
                    if (playbackState == Player.STATE_READY && playWhenReady) {
                        showTrailerVideoFrame();
                        hidePosterFrame();

                        // hide the details over the playing trailer after a while
                        new Handler().postDelayed(
                                () -> {
                                    hideDetailsFrame();
                                    hideRelatedFrame();
                                }, 5000);

                    } else if (playbackState == Player.STATE_ENDED) {
                        // When the trailer finishes, the screen returns to its poster state with
                        // all overlays shown.
                        hideTrailerVideoFrame();
                        showPosterFrame();
                        showDetailsFrame();
                        showRelatedFrame();
                    } else if (playbackState == Player.STATE_BUFFERING) {
                        // While buffering, the poster is shown again and playWhenReady is set
                        // again, so playback resumes by itself once enough data is loaded.
                        hideTrailerVideoFrame();
                        showPosterFrame();
                        showDetailsFrame();
                        showRelatedFrame();
                        player.setPlayWhenReady(true);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the loading GIF as a thumbnail request while the poster URL loads, caches every
     * variant on disk, and crops to fill the view.
     */
    public void setThumbnail(final String url) {
        if (imageView != null) {
            Glide.with(this)
                    .load(url)
                    .thumbnail(Glide.with(this).load(R.drawable.gif_loading_image))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * Uses centerInside rather than centerCrop so the title artwork is scaled to fit without being
     * cut off.
     */
    public void setTitleThumbnail(final String url) {
        if (movieTitleImage != null) {
            Glide.with(this)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerInside()
                    .into(movieTitleImage);
        }
    }

    @Override
    public void displayData(APIMovieResponse response, String message, String packageType) {
        movieResponse = response;
        if (response != null) {
            CommonExecutor.getInstance().getExecutor().execute(() -> {
                getFirebaseWatchListStatus(response);

                if (response.id != null) {
                    videoId = response.id;
                }

                // The literal string "null" is treated the same as a missing DASH URL.
                if (response.cdnDashUrl != null && !response.cdnDashUrl.equals("null")) {
                    videoUrl = response.cdnDashUrl;
                } else if (response.cdnUrl != null) {
                    videoUrl = response.cdnUrl;
                }

                if (response.title.english != null) {
                    videoName = response.title.english;
                }

                if (response.type != null) {
                    videoType = response.type;
                }

                // Cleared first so repeated resumes do not accumulate duplicate genre names.
                genre.clear();
                if(response.genreList!=null){
                    for (int i = 0; i < response.genreList.size(); i++) {
                        genre.add(response.genreList.get(i).name);
                    }
                }

                // Keyword ids and the movie id go to the presenter, whose reply arrives in
                // displayRelatedContents.
                ArrayList<Long> listKeyword =new ArrayList<>();
                for (APIMovieResponse.Keyword key:response.keywordList) {
                    listKeyword.add(key.id);
                }
                SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                Long profileId = prefs.getLong("currentProfileId", 0);
                String firebaseProfileId = null;
                if (profileId != 0) {
                    firebaseProfileId = "" + profileId;
                }
                presenter.getMovieRelatedContents(listKeyword,response.id,firebaseProfileId,DeviceType.TV.getValue());

                Title title = new Title(response.title.english, response.title.sinhala, response.title.tamil);

                // Views may only be touched on the main thread, so all rendering below is posted
                // there from the executor.
                new Handler(getMainLooper()).post(() -> {
                    try {
                        showOnLoadPage();
                        showPosterFrame();
                        hideTrailerVideoFrame();

                        if (title != null) {
                            tv_title.setText(response.title.english);
                            summary_text.setText(response.plotSummary);
                            // Keeps only the year of the release date; for example "2021-05-14"
                            // with a runtime of 120 shows "2021 | 120 min".
                            movie_year.setText(response.releaseDate.split("-")[0]+" | "+response.runTime+" min");

                            // Adds at most the first four genres, each prefixed with "  • ". With
                            // fewer genres, get throws at the first missing index and the catch
                            // keeps what was already built, so ["Drama", "Action"] shows "  •
                            // Drama  • Action".
                            String genreTextTopic ="";
                            try {
                                if(response.genreList.get(0)!=null){
                                    genreTextTopic ="  • "+response.genreList.get(0).name;
                                }
                                if(response.genreList.get(1)!=null){
                                    genreTextTopic =genreTextTopic+"  • "+response.genreList.get(1).name;
                                }
                                if(response.genreList.get(2)!=null){
                                    genreTextTopic =genreTextTopic+"  • "+response.genreList.get(2).name;
                                }
                                if(response.genreList.get(3)!=null){
                                    genreTextTopic =genreTextTopic+"  • "+response.genreList.get(3).name;
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                            movie_type.setText(genreTextTopic);

                            // KIDS maps to 7+, STANDARD to 13+, and any other non-null rating to
                            // 17+; a null rating leaves the label unchanged.
                            if (response.maturityRating != null) {
                                if(response.maturityRating.equals("KIDS")){
                                    maturity.setText("7+");
                                }else if(response.maturityRating.equals("STANDARD")){
                                    maturity.setText("13+");
                                }else {
                                    maturity.setText("17+");
                                }
                            }

                            //title image
                            if (response.posterList != null && !response.posterList.isEmpty()) {
                                // Each TV poster of title type starts a new load into the same
                                // view, so the last match in the list is the one shown.
                                for (int i = 0; i < response.posterList.size(); i++) {
                                    if (response.posterList.get(i).deviceType.equals(DeviceType.TV.getValue())) {
                                        if (response.posterList.get(i).imageType.equals(ImageType.TITLE.getValue())) {
                                            setTitleThumbnail(response.posterList.get(i).convertedUrl);
                                        }
                                    }
                                }
                            }
                        }

                        try {
                            if (response.posterList != null && !response.posterList.isEmpty()) {
                                // The background must be a TV, landscape, FOUR_X poster without a
                                // title and with a URL; as with the title image, the last match
                                // wins.
                                for (int i = 0; i < response.posterList.size(); i++) {// landscape FOUR_X poster without title
                                    if (response.posterList.get(i).deviceType.equals(DeviceType.TV.getValue())) {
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
                            }

                            // Each bonus content with a URL restarts playTrailer, which releases
                            // the earlier player, so only the last one plays. An exception in the
                            // poster loop also skips this loop and falls back to the poster state.
                            for (APIMovieResponse.BonusContent content : response.bonusContentList) {//trailerVideo
                                if (content.cdUrl != null) {
                                    trailerUrl = content.cdUrl;
                                    playTrailer(content.cdUrl);
                                }
                            }
                        } catch (Exception e) {
                            hideTrailerVideoFrame();
                            showPosterFrame();
                        }
                        // The current movie is added to the shared list alongside whatever it
                        // already holds.
                        MoviesAdapterModel singleMoviesFlatAdapterModel =new MoviesAdapterModel(response.title.english,response.plotSummary,"",response.slug,response.runTime,response.type,"","");
                        singleMoviesFlatAdapterModel.setSlug(response.slug);
                        singleMoviesFlatAdapterModel.setTitle(response.title.english);
                        singleMoviesFlatAdapterModel.setPlotSummary(response.plotSummary);
                        singleItem.add(singleMoviesFlatAdapterModel);

                        // Copies the posters into separate landscape and portrait lists, dropping
                        // any other orientation. With no posters at all, posterDataModels stays
                        // empty after being cleared.
                        List<Poster> listLand =new ArrayList<>();
                        List<Poster> listPort =new ArrayList<>();
                        posterDataModels.clear();
                        if(response.allPosters !=null && !response.allPosters.isEmpty()) {
                            for (int i = 0; i < response.allPosters.size(); i++) {
                                if(response.allPosters.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue())) {
                                    listLand.add(new Poster(response.allPosters.get(i).deviceType,response.allPosters.get(i).altTag,response.allPosters.get(i).sourceUrl,response.allPosters.get(i).convertedUrl,response.allPosters.get(i).imageName,response.allPosters.get(i).orientation,response.allPosters.get(i).imageConversionStatus,response.allPosters.get(i).imageType,response.allPosters.get(i).resolutionType));
                                }
                                if(response.allPosters.get(i).orientation.equals(OrientationType.PORTRAIT.getValue())) {
                                    listPort.add(new Poster(response.allPosters.get(i).deviceType,response.allPosters.get(i).altTag,response.allPosters.get(i).sourceUrl,response.allPosters.get(i).convertedUrl,response.allPosters.get(i).imageName,response.allPosters.get(i).orientation,response.allPosters.get(i).imageConversionStatus,response.allPosters.get(i).imageType,response.allPosters.get(i).resolutionType));
                                }
                            }
                            PosterDataModel posterDataModel =new PosterDataModel(listLand,OrientationType.LANDSCAPE.getValue());
                            posterDataModels.add(posterDataModel);
                            PosterDataModel posterDataModel2 =new PosterDataModel(listPort,OrientationType.PORTRAIT.getValue());
                            posterDataModels.add(posterDataModel2);
                        }
                        // No monetization hides the crown; an empty free list or one without FREE
                        // shows it; a free list containing FREE hides it.
                        if (response.monetization != null) {
                            if (response.monetization.freeWatchList.size()==0) {
                                crown_img.setVisibility(View.VISIBLE);
                            }else if(response.monetization.freeWatchList.contains(PackageType.FREE.getValue())){
                                crown_img.setVisibility(View.GONE);
                            }else {
                                crown_img.setVisibility(View.VISIBLE);
                            }
                        }else {
                            crown_img.setVisibility(View.GONE);
                        }

                        // After 1100 ms the progress bar gets its drawable and the current value.
                        // value is set by the asynchronous watch history query, so if that has not
                        // returned yet the bar shows 0.
                        if (playback_progress_percentage != null) {
                            new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @RequiresApi(api = Build.VERSION_CODES.N)
                                @Override
                                public void run() {
                                    // Versions below 16 use the older setBackgroundDrawable call;
                                    // newer ones use setBackground.
                                    if (android.os.Build.VERSION.SDK_INT < 16) {
                                        playback_progress_percentage.setBackgroundDrawable(ContextCompat.getDrawable(DetailsOverviewMovieActivity.this, R.drawable.progress_exo_downloaded));
                                    } else {
                                        playback_progress_percentage.setBackground(ContextCompat.getDrawable(DetailsOverviewMovieActivity.this, R.drawable.progress_exo_downloaded));
                                    }
                                    playback_progress_percentage.setProgress(value);
                                }
                            }, 1100);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                });

                // Stops the trailer and returns to the poster before leaving. For a movie, episode
                // and season are sent as 0, posters and title go as Gson JSON, and the slug comes
                // from the launching intent.
                watchNow.setOnClickListener(view -> {
                    releasePlayer();
                    hideTrailerVideoFrame();
                    showPosterFrame();
                    Intent intent;
                    if(packageType.equals(PackageType.DEFAULT.getValue())){
                        intent = new Intent(DetailsOverviewMovieActivity.this, LoginTvActivity.class);
                    }
                    else {
                        intent = new Intent(DetailsOverviewMovieActivity.this, TvPlayerActivity.class);
                        intent.putExtra("video_url", videoUrl);
                        intent.putExtra("video_name", videoName);
                        intent.putExtra("video_type", videoType);
                        intent.putExtra("video_id", videoId);
                        intent.putExtra("content_id", videoId);
                        intent.putExtra("episode",0);
                        intent.putExtra("season_no",0);
                        intent.putStringArrayListExtra("genre",genre);
                        intent.putExtra("posters", new Gson().toJson(posterDataModels));
                        intent.putExtra("title", new Gson().toJson(title));
                        intent.putExtra("slug", getIntent().getStringExtra("slug"));
                        intent.putExtra("content_slug",getIntent().getStringExtra("slug"));
                    }
                    startActivity(intent);
                });
            });
        } else {
            runOnUiThread(() -> Toast.makeText(DetailsOverviewMovieActivity.this, message, Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public void displayRelatedContents(APIRelatedContentsResponse response) {
        relatedContentsResponse = response;
        singleItem.clear();
        if (relatedContentsResponse != null) {
            for (APIRelatedContentsResponse.Data data : response.data) {
                if(!String.valueOf(videoId).equals(data.id)) {
                    String imageUrl = "";
                    if (data.posters != null && !data.posters.isEmpty()) {
                        for (int i = 0; i < data.posters.size(); i++) {
                            if (data.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())) {
                                if (data.posters.get(i).resolutionType != null && data.posters.get(i).resolutionType.equals("THREE_X")) {
                                    imageUrl = data.posters.get(i).convertedUrl;
                                }
                            }
                        }
                    }
                    MoviesAdapterModel singleMoviesFlatAdapterModel = new MoviesAdapterModel(data.name, data.name, imageUrl);
                    singleMoviesFlatAdapterModel.setSlug(data.slug);
                    singleMoviesFlatAdapterModel.setTitle(data.name);
                    singleMoviesFlatAdapterModel.setPlotSummary(data.description);
                    singleItem.add(singleMoviesFlatAdapterModel);
                }
            }
        }
        hideOnLoadPage();
        hideTrailerVideoFrame();
        showPosterFrame();
        showDetailsFrame();
    }

    /**
     * Watch list responses from the presenter are ignored; this screen reads and writes watch list
     * state in Firestore directly.
     */
    @Override
    public void notifyUi(APIWatchListResponse response) {

    }

    /**
     * Skipped when no profile is stored. Each matching history document overwrites value, so the
     * last one wins. The percentage is truncated: 1800 of 5400 gives 33. A zero length makes the
     * double division infinite or NaN, which the int cast turns into Integer.MAX_VALUE or 0. Only
     * movie entries show the bar and relabel the button; exceptions per document are printed and
     * skipped.
     */
    private void getWatchHistoryData(String slug) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        Long profileId = prefs.getLong("currentProfileId", 0);

        String firebaseProfileId = null;
        if (profileId != 0) {
            firebaseProfileId = String.valueOf(profileId);
        }

        if (firebaseProfileId != null) {
            db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                    .document(firebaseProfileId)
                    .collection("watchHistory")
                    .whereEqualTo("contentDetailSlug", slug)
                    .get()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                watchHistory card = document.toObject(watchHistory.class);
                                try {
                                    value = (int) ((double) card.getLastWatchedPosition() / card.getContentLength() * 100.0);
                                    if (card.getContentType().equals(PosterType.MOVIE.getValue())) {
                                        playback_progress_percentage.setVisibility(View.VISIBLE);
                                        playback_progress_percentage.setProgress(value);
                                        watchNow.setText("Resume the movie");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Copies every poster, whatever its orientation, and stores the item under the profile using
     * the movie id as the document id, so adding again overwrites the same document. Unlike the
     * status check, a stored profile id of 0 is not filtered here, so the path uses "0".
     */
    private void addToFirebaseWatchList(APIMovieResponse response) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        Long profileId = prefs.getLong("currentProfileId", 0);

        List<Poster> posterList =new ArrayList<>();
        if(response.allPosters !=null && !response.allPosters.isEmpty()) {
            for (int i = 0; i < response.allPosters.size(); i++) {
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

        Date currentTime = Calendar.getInstance().getTime();
        // The 'Z' is a literal suffix: the time is formatted in the device's default time zone,
        // not converted to UTC.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        String zulu = simpleDateFormat.format(currentTime);

        WatchListItem watchListItem = new WatchListItem(response.id, response.type, getIntent().getStringExtra("slug"),zulu, response.title.english, response.plotSummary, posterList,genre,response.runTime);
        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                .document(String.valueOf(profileId))
                .collection("watchList")
                .document(String.valueOf(response.id))
                .set(watchListItem)
                .addOnSuccessListener(aVoid -> {
                    isAddedToWatchList = true;
                    addWatchListAnimation();
                    // Any exception from refreshing the watch list screen is swallowed, so it
                    // cannot undo the successful add already shown to the viewer.
                    try{
                        WatchListFragment.getInstance().refreshMethod();
                    }catch (Exception e){
                    }
                });
    }

    /**
     * Deletes the document at the same profile and movie-id path that addToFirebaseWatchList
     * writes.
     */
    private void removeFromFirebaseWatchList(APIMovieResponse response) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        Long profileId = prefs.getLong("currentProfileId", 0);

        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                .document(String.valueOf(profileId))
                .collection("watchList")
                .document(String.valueOf(response.id))
                .delete()
                .addOnSuccessListener(aVoid -> {
                    isAddedToWatchList = false;
                    removeWatchListAnimation();
                    try {
                        WatchListFragment.getInstance().refreshMethod();
                    } catch (Exception e) {
                    }
                });
    }

    /**
     * Called from the background executor, but Firestore delivers the success callback on the main
     * thread, so the button can be updated there. A missing document resets the icon to the plus
     * sign but leaves the button text unchanged.
     */
    private void getFirebaseWatchListStatus(APIMovieResponse response) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        Long profileId = prefs.getLong("currentProfileId", 0);

        String firebaseProfileId = null;
        if (profileId != 0) {
            firebaseProfileId = String.valueOf(profileId);
        }

        if (firebaseProfileId != null) {
            db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                    .document(firebaseProfileId)
                    .collection("watchList")
                    .document(String.valueOf(response.id))
                    .get()
                    .addOnSuccessListener(documentSnapshot -> {
                        if (documentSnapshot.exists()) {
                            isAddedToWatchList = true;
                            if (addToWatchList != null) {
                                Drawable drawable = addToWatchList.getContext().getResources().getDrawable(R.drawable.ic_tick_red);
                                addToWatchList.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                addToWatchList.setText("Added to Watchlist");
                            }
                        } else {
                            isAddedToWatchList = false;
                            if (addToWatchList != null) {
                                Drawable drawable = addToWatchList.getContext().getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color);
                                addToWatchList.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            }
                        }
                    });
        }
    }

    /**
     * Shows a toast 350 px below the top, then fades the button out and switches its icon to the
     * tick when the animation ends.
     */
    private void addWatchListAnimation() {
        Toast toast = Toast.makeText(DetailsOverviewMovieActivity.this, "Added to watch list", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 350);
        toast.show();

        if (addToWatchList != null) {
            Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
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

            addToWatchList.startAnimation(fadeOut);
        }
    }

    /**
     * Mirror of addWatchListAnimation: shows a removal toast and switches the icon back to the
     * plus sign once the fade-out ends.
     */
    private void removeWatchListAnimation() {
        Toast toast = Toast.makeText(DetailsOverviewMovieActivity.this, "Removed from watch list", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 350);
        toast.show();

        if (addToWatchList != null) {
            Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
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

            addToWatchList.startAnimation(fadeOut);
        }
    }
}
