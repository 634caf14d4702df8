/*
 * Runs the Android TV home screen: a hero slider with a trailer or poster, a side navigation bar
 * whose labels expand while it holds focus, and Watch Now and Add to Watchlist buttons. onCreate
 * binds the views, collapses the bar and asks a menu presenter for entries, which come back
 * through displayData(List) and label up to five buttons. Adding to the watch list takes two
 * steps: addToFirebaseWatchList only requests the item's details, and the matching displayData
 * callback hands them to manageData, which writes a WatchListItem to Firestore under the current
 * profile. Several fields are static, so they keep their values from one instance of this screen
 * to the next.
 */
package com.calvinia.ott_android.androidTv.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.GuidedStepFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.firestore.FirebaseFirestore;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.androidTv.fragment.ExitHomeDialogFragment;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.response.APILiveChannelResponse;
import com.calvinia.ott_android.api.models.response.APIMovieResponse;
import com.calvinia.ott_android.api.models.response.APIRelatedContentsResponse;
import com.calvinia.ott_android.api.models.response.APIScreenMenuResponse;
import com.calvinia.ott_android.api.models.response.APIScreenResponse;
import com.calvinia.ott_android.api.models.response.APITvShowResponse;
import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;
import com.calvinia.ott_android.api.models.response.APIVideoDetailsResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.contractor.LiveChannelPresenterContractor;
import com.calvinia.ott_android.contractor.PlayMoviePresenterContractor;
import com.calvinia.ott_android.contractor.ScreenMenuPresenterContractor;
import com.calvinia.ott_android.contractor.TvShowPresenterContractor;
import com.calvinia.ott_android.contractor.VideoChannelPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.firebase.model.Poster;
import com.calvinia.ott_android.firebase.model.WatchListItem;
import com.calvinia.ott_android.presenter.LiveChannelPresenter;
import com.calvinia.ott_android.presenter.MovieActivityPresenter;
import com.calvinia.ott_android.presenter.ScreenMenuPresenter;
import com.calvinia.ott_android.presenter.TvShowActivityPresenter;
import com.calvinia.ott_android.presenter.VideoChannelActivityPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The five View contracts make this activity the callback target for the movie, TV show, video
 * channel, live channel and screen menu presenters, so each displayData overload is where one
 * presenter's result arrives.
 */
public class MainHomeTvActivity extends Activity implements PlayMoviePresenterContractor.View,TvShowPresenterContractor.View,
        VideoChannelPresenterContractor.View, LiveChannelPresenterContractor.View, ScreenMenuPresenterContractor.View{

    /**
     * Glide loads are tied to this context, so a load stops when the activity is destroyed.
     */
    public Context mContext = this;
    public AppCompatButton exitBtn;
    public AppCompatButton notExitBtn;
    public PlayMoviePresenterContractor.Presenter presenter;
    public VideoChannelPresenterContractor.Presenter videoPresenter;
    public LiveChannelPresenterContractor.Presenter livePresenter;
    public TvShowPresenterContractor.Presenter tvShowPresenter;
    /**
     * Static, so the trailer view of the newest instance replaces the previous one each time
     * onCreate runs; the hero buttons below are held the same way.
     */
    public static VideoView videoView;
    public FrameLayout browseFrameLayout;
    public static AppCompatButton AddToWatchListButton;
    public static AppCompatButton watchNowButton;
    public FrameLayout navigation_bar_layout;
    /**
     * Starts as true so the showHideNavigation(false) call in onCreate counts as a change and
     * collapses the labels on first display.
     */
    public boolean isNavigationVisible = true;
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Set by addToFirebaseWatchList and read later by manageData when the details reply arrives,
     * so the slug that gets written is the one from the most recent add request.
     */
    public String slug = null;
    /**
     * Set to 1 in onCreate; onResume relaunches the screen whenever it holds any other value.
     */
    public static int activityCreated;
    /**
     * Zero-based position of the last menu button pressed: btn1 stores 0 and btn5 stores 4, just
     * before the screen relaunches itself.
     */
    public static long order;
    public AppCompatButton btn1,btn2,btn3,btn4,btn5;
    public LinearLayout layer1,layer2,layer3,layer4,layer5;
    public TextView txt1,txt2,txt3,txt4,txt5;
    public static List<APIScreenMenuResponse> menuResponse;

    /**
     * While false, Back opens the exit dialog instead of closing; goBack sets it to true so the
     * next onBackPressed goes through.
     */
    public boolean isConfirmExit = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Steps run in a fixed order: views are bound first because navigationButtons and
        // showHideNavigation use navigation_bar_layout and videoView right away, and the menu
        // request goes out only after the label fields exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home_tv);
        activityCreated = 1;
        videoView = findViewById(R.id.videoView);
        AddToWatchListButton = findViewById(R.id.AddToWatchListButton);
        watchNowButton = findViewById(R.id.watchNowButton);
        navigation_bar_layout = findViewById(R.id.navigation_bar_layout);
        notExitBtn = findViewById(R.id.notExitBtn);
        exitBtn = findViewById(R.id.exitBtn);
        browseFrameLayout = findViewById(R.id.browse_frame);
        layer1 = findViewById(R.id.layer1);
        layer2 = findViewById(R.id.layer2);
        layer3 = findViewById(R.id.layer3);
        layer4 = findViewById(R.id.layer4);
        layer5 = findViewById(R.id.layer5);
        // The load frame stays visible until some caller runs hideOnLoadPage.
        showOnLoadPage();
        navigationButtons();
        // Also assigns txt1 to txt5, which displayData(List) later passes to setButtonImage, so
        // this call has to come before any menu result.
        showHideNavigation(false);
        // The result arrives at displayData(List<APIScreenMenuResponse>, String).
        var menuPresenter = new ScreenMenuPresenter(this);
        menuPresenter.getMenu();

        // These four presenters are only called from addToFirebaseWatchList, one per content type.
        presenter =  new MovieActivityPresenter(this);
        videoPresenter =  new VideoChannelActivityPresenter(this);
        tvShowPresenter = new TvShowActivityPresenter(this);
        livePresenter = new LiveChannelPresenter(this);
        // Reacts only to key-down events and always returns false, so the framework still moves
        // focus as usual after the nav bar's focus mode has been changed.
        watchNowButton.setOnKeyListener((View.OnKeyListener) (v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN){
                return false;
            }

            // Blocking the nav bar's children means up or page-up cannot send focus into the menu;
            // focus stays on Watch Now.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_PAGE_UP){
                watchNowButton.setFocusable(true);
                watchNowButton.requestFocus();
                navigation_bar_layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                return false;
            }

            // Left re-opens the nav bar to focus so the default left search can land in it; this
            // undoes the block set by the up-key case.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                navigation_bar_layout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                watchNowButton.setFocusable(true);
                watchNowButton.requestFocus();
                return false;
            }

            return false;

        });

        // Only left is handled here, so up from this button keeps whatever nav bar focus mode was
        // last set.
        AddToWatchListButton.setOnKeyListener((View.OnKeyListener) (v, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN){
                return false;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                navigation_bar_layout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                AddToWatchListButton.setFocusable(true);
                AddToWatchListButton.requestFocus();
            }

            return false;
        });


    }

    /**
     * Wires clicks and focus changes for the eight navigation buttons; every click collapses the
     * labels first so the trailer resumes or the screen closes in the collapsed state.
     */
    private void navigationButtons() {
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn4 = findViewById(R.id.btn4);
        btn5 = findViewById(R.id.btn5);
        AppCompatButton watchlistBtn = findViewById(R.id.watchlistBtn);
        AppCompatButton searchBtn = findViewById(R.id.searchBtn);
        AppCompatButton settingBtn = findViewById(R.id.settingBtn);

        // Each of btn1 to btn5 sets order to its position and starts a fresh instance of this
        // screen, then finishes the current one; all five do the same thing apart from that
        // number.
        btn1.setOnClickListener(v -> {
            showHideNavigation(false);

            Intent homeIntent = new Intent(MainHomeTvActivity.this, MainHomeTvActivity.class);
            order = 0L;
            startActivity(homeIntent);
            finish();

        });

        btn2.setOnClickListener(view -> {

            showHideNavigation(false);

            Intent homeIntent = new Intent(MainHomeTvActivity.this, MainHomeTvActivity.class);
            order = 1L;
            startActivity(homeIntent);
            finish();

        });

        btn3.setOnClickListener(view -> {

            showHideNavigation(false);

            Intent homeIntent = new Intent(MainHomeTvActivity.this, MainHomeTvActivity.class);
            order = 2L;
            startActivity(homeIntent);
            finish();

        });

        btn4.setOnClickListener(view -> {

            showHideNavigation(false);

            Intent homeIntent = new Intent(MainHomeTvActivity.this, MainHomeTvActivity.class);
            order = 3L;
            startActivity(homeIntent);
            finish();

        });

        btn5.setOnClickListener(view -> {

            showHideNavigation(false);

            Intent homeIntent = new Intent(MainHomeTvActivity.this, MainHomeTvActivity.class);
            order = 4L;
            startActivity(homeIntent);
            finish();

        });

        // Search opens its own screen and closes this one, so returning home goes through a new
        // instance.
        searchBtn.setOnClickListener(view -> {
            showHideNavigation(false);

            Intent intent = new Intent(MainHomeTvActivity.this, SearchTvActivity.class);
            startActivity(intent);
            finish();
        });

        // Settings and Watchlist both depend on the first stored User: with no rows, or a package
        // name equal to the default package, they open LoginTvActivity instead.
        settingBtn.setOnClickListener(view -> {

            showHideNavigation(false);

            // Starts from the default package so an empty or null user list falls through to the
            // login screen.
            String packageName = PackageType.DEFAULT.getValue();
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (users != null && users.size() > 0) {
                packageName = users.get(0).packageName;
            }

            Intent intent;
            if (packageName.equals(PackageType.DEFAULT.getValue())) {
                intent = new Intent(MainHomeTvActivity.this, LoginTvActivity.class);
                finish();
            } else {
                intent = new Intent(MainHomeTvActivity.this, SettingsTvActivity.class);
                finish();
            }

            startActivity(intent);

        });

        // Same login gate as the settings button; only a user with a non-default package reaches
        // WatchListTvActivity.
        watchlistBtn.setOnClickListener(view -> {

            showHideNavigation(false);

            String packageName = PackageType.DEFAULT.getValue();
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (users != null && users.size() > 0) {
                packageName = users.get(0).packageName;
            }

            Intent intent;
            if (packageName.equals(PackageType.DEFAULT.getValue())) {
                intent = new Intent(MainHomeTvActivity.this, LoginTvActivity.class);
                finish();
            } else {
                intent = new Intent(MainHomeTvActivity.this, WatchListTvActivity.class);
                finish();
            }

            startActivity(intent);

        });

        // expand the navigation labels while a menu button has focus
        btn1.setOnFocusChangeListener((view, b) -> {
            // Any of the eight buttons gaining focus passes true, which expands the labels and
            // pauses the trailer; when focus leaves the bar the false call collapses them and
            // resumes playback.
            showHideNavigation(b);
        });

        btn2.setOnFocusChangeListener((view, b) -> {
            showHideNavigation(b);
        });

        btn3.setOnFocusChangeListener((view, b) -> {
            showHideNavigation(b);
        });

        btn4.setOnFocusChangeListener((view, b) -> {
            showHideNavigation(b);
        });

        btn5.setOnFocusChangeListener((view, b) -> {
            showHideNavigation(b);
        });

        // The watchlist, search and settings buttons share the same handler, so the whole bar
        // expands and collapses as one unit.
        watchlistBtn.setOnFocusChangeListener((view, b) -> {
            showHideNavigation(b);
        });

        searchBtn.setOnFocusChangeListener((view, b) -> {
            showHideNavigation(b);
        });

        settingBtn.setOnFocusChangeListener((view, b) -> {
            showHideNavigation(b);
        });
    }

    /**
     * Two-state toggle guarded by isNavigationVisible: it acts only when flag differs from the
     * current state, so a repeated call with the same value changes nothing beyond looking up the
     * views again.
     */
    public void showHideNavigation(boolean flag){

        // The label lookups run on every call and fill the txt1 to txt5 fields; the first call
        // from onCreate is what gives displayData(List) non-null label views.
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        txt4 = findViewById(R.id.txt4);
        txt5 = findViewById(R.id.txt5);
        TextView watchlistTxt = findViewById(R.id.watchlistTxt);
        TextView searchTxt = findViewById(R.id.searchTxt);
        TextView settingTxt = findViewById(R.id.settingTxt);

        // Collapsing hides all eight labels, narrows the bar to its icons and lets the trailer
        // resume.
        if (isNavigationVisible && !flag) {
            txt1.setVisibility(View.GONE);
            txt2.setVisibility(View.GONE);
            txt3.setVisibility(View.GONE);
            txt4.setVisibility(View.GONE);
            txt5.setVisibility(View.GONE);
            watchlistTxt.setVisibility(View.GONE);
            searchTxt.setVisibility(View.GONE);
            settingTxt.setVisibility(View.GONE);
            isNavigationVisible = false;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) navigation_bar_layout.getLayoutParams();
            // The bar becomes only as wide as the icons, so it no longer covers the hero area.
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;

            // Playback resumes only while the trailer view is visible, so a collapse over the
            // static poster does not start video.
            if (videoView.getVisibility() == VideoView.VISIBLE && videoView != null) {
                videoView.start();
            }
        } else if (!isNavigationVisible && flag) {
            txt1.setVisibility(View.VISIBLE);
            txt2.setVisibility(View.VISIBLE);
            txt3.setVisibility(View.VISIBLE);
            txt4.setVisibility(View.VISIBLE);
            txt5.setVisibility(View.VISIBLE);
            watchlistTxt.setVisibility(View.VISIBLE);
            searchTxt.setVisibility(View.VISIBLE);
            settingTxt.setVisibility(View.VISIBLE);
            isNavigationVisible = true;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) navigation_bar_layout.getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;

            if (videoView.getVisibility() == VideoView.VISIBLE && videoView != null) {
                videoView.pause();
            }
        }
    }

    @Override
    public void onResume() {
        // Whenever onResume runs, the hero area is reset to the slider and poster, with details
        // hidden, and focus goes to Watch Now through showPosterFrame.
        super.onResume();
        // Any value other than 1 means onCreate has not set the flag, so a fresh instance is
        // started in place of this one.
        if(activityCreated !=1){
            Intent homeIntent = new Intent(MainHomeTvActivity.this, MainHomeTvActivity.class);
            startActivity(homeIntent);
            finish();
        }

        showSliderFrame();
        showPosterFrame();
        hideMovieDetails();
    }

    @Override
    public void onBackPressed() {
        // The first Back press shows ExitHomeDialogFragment as the root guided step over the
        // content view and pauses the trailer; the default close happens only after goBack has set
        // isConfirmExit.
        if (isConfirmExit) {
            super.onBackPressed();
        } else {
        ExitHomeDialogFragment dialog = new ExitHomeDialogFragment();
        GuidedStepFragment.addAsRoot(MainHomeTvActivity.this, dialog, android.R.id.content);
        if (videoView.getVisibility() == VideoView.VISIBLE && videoView != null) {
            videoView.pause();
        }
        }
    }

    /**
     * The frame becomes INVISIBLE and keeps its layout space, while the two buttons become GONE
     * and so cannot take focus.
     */
    public void hideSliderFrame() {
        findViewById(R.id.slider_frame).setVisibility(View.INVISIBLE);
        watchNowButton.setVisibility(View.GONE);
        AddToWatchListButton.setVisibility(View.GONE);
    }

    public void showSliderFrame() {
        findViewById(R.id.slider_frame).setVisibility(View.VISIBLE);
        watchNowButton.setVisibility(View.VISIBLE);
        AddToWatchListButton.setVisibility(View.VISIBLE);
    }

    public void hideMovieDetails() {
        findViewById(R.id.details_frame).setVisibility(View.INVISIBLE);
    }

    public void showMovieDetails() {
        findViewById(R.id.details_frame).setVisibility(View.VISIBLE);
    }

    /**
     * Sizes the browse frame to a third of the screen height, but never less than 380 px, full
     * width and pinned to the bottom: a 1080 px screen gives max(360, 380) = 380, and a 2160 px
     * screen gives 720.
     */
    public void expandLanguageRow(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int heightInImage = screenHeight / 3;
        int minimuheight = 380;
        int height = Math.max(heightInImage, minimuheight);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) browseFrameLayout.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
    }

    public void showOnLoadPage() {
        findViewById(R.id.load_frame).setVisibility(View.VISIBLE);
    }

    public void hideOnLoadPage() {
        findViewById(R.id.load_frame).setVisibility(View.INVISIBLE);
    }

    public void hidePosterFrame() {
        findViewById(R.id.posterFrame).setVisibility(View.INVISIBLE);
    }

    /**
     * Focus moves to Watch Now so the D-pad starts on the main action whenever the poster is
     * shown.
     */
    public void showPosterFrame() {
        findViewById(R.id.posterFrame).setVisibility(View.VISIBLE);
        watchNowButton.requestFocus();
    }

    public void hideTrailerVideoFrame(){
        findViewById(R.id.trailer_frame).setVisibility(View.INVISIBLE);
    }

    public void showTrailerVideoFrame(){
        findViewById(R.id.trailer_frame).setVisibility(View.VISIBLE);
        watchNowButton.requestFocus();
    }

    /**
     * Uses full disk caching and centerInside, so the title artwork is scaled down to fit without
     * cropping.
     */
    public void setMovieTitle(String movie_title_image) {
        ImageView movie_title = findViewById(R.id.movieTitleImage);
        Glide.with(mContext)
                .load(movie_title_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerInside()
                .into(movie_title);
    }

    /**
     * A null or empty description leaves the previous text in place; any text shown is capped at
     * three lines and ends with an ellipsis.
     */
    public void setMovieDescription(String movie_description) {
        TextView movie_description_txt = findViewById(R.id.movie_desrciption);
        if (movie_description != null) {
            if (!movie_description.isEmpty()) {
                movie_description_txt.setText(movie_description);
                movie_description_txt.setMaxLines(3);
                movie_description_txt.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * Treats runtime as minutes and writes it into the movie_year view, for example 135 gives "2
     * hr 15 min" and 45 gives "0 hr 45 min".
     */
    public void setMovieRuntime(int runtime) {
        TextView movie_runtime_txt = findViewById(R.id.movie_year);
        movie_runtime_txt.setText((runtime / 60) + " hr " + (runtime % 60) + " min");
    }

    /**
     * A null or empty URL skips the load, so the previous image stays; otherwise the default
     * landscape placeholder shows until the image arrives.
     */
    public void setMoviePoster(String movie_poster) {
        ImageView movie_poster_img = findViewById(R.id.movie_poster);
        if (movie_poster != null) {
            if (!movie_poster.isEmpty()) {
                Glide.with(mContext)
                        .load(movie_poster)
                        .placeholder(R.drawable.default_landscape)
                        .fitCenter()
                        .into(movie_poster_img);
            }
        }
    }

    public void setMoviePosterSlider(String movie_poster_slider) {
        ImageView movie_poster_slider_img = findViewById(R.id.movie_poster_slider);
        Glide.with(mContext)
                .load(movie_poster_slider)
                .placeholder(R.drawable.default_landscape)
                .fitCenter()
                .into(movie_poster_slider_img);
    }

    /**
     * While the video prepares, the poster stays on screen; only the prepared callback swaps to
     * the trailer frame, and completion swaps back. A null URL changes nothing.
     */
    public void playTrailer(String video) {
        if (video != null) {
            Uri uri = Uri.parse(video);
            videoView.setVideoURI(uri);
            showPosterFrame();
            hideTrailerVideoFrame();
            // Focus goes to the video and then back to Watch Now if it is visible, so starting
            // playback does not leave the D-pad on the video surface.
            videoView.setOnPreparedListener(mp -> {
                showTrailerVideoFrame();
                hidePosterFrame();
                videoView.requestFocus();
                videoView.start();
                if (watchNowButton.getVisibility() == View.VISIBLE) {
                    watchNowButton.requestFocus();
                }
            });
            // After the trailer ends the poster returns and playback stops, so the next
            // playTrailer call starts from a new URI.
            videoView.setOnCompletionListener(mp -> {
                showPosterFrame();
                hideTrailerVideoFrame();
                videoView.requestFocus();
                videoView.stopPlayback();
                if (watchNowButton.getVisibility() == View.VISIBLE) {
                    watchNowButton.requestFocus();
                }
            });
        }
    }

    public void setMovieTitleSlider(String movie_title_slider) {
        ImageView movie_title_slider_image = findViewById(R.id.sliderTitleImage);
        Glide.with(mContext)
                .load(movie_title_slider)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerInside()
                .into(movie_title_slider_image);
    }

    /**
     * Callers must pass a non-null string; an empty one clears the text, whereas
     * setMovieDescription keeps the old text in that case.
     */
    public void setMovieDescriptionSlider(String movie_description_slider) {
        TextView movie_description_slider_txt = findViewById(R.id.movie_desrciption_slider);
        if (movie_description_slider.isEmpty()) {
            movie_description_slider_txt.setText("");
        } else {
            movie_description_slider_txt.setText(movie_description_slider);
            movie_description_slider_txt.setMaxLines(3);
            movie_description_slider_txt.setEllipsize(TextUtils.TruncateAt.END);
        }

    }

    /**
     * Setting the flag first makes onBackPressed take the default close path, not open the dialog
     * again; the trailer is stopped afterwards.
     */
    public void goBack() {
        isConfirmExit = true;
        onBackPressed();
        videoView.stopPlayback();
    }

    /**
     * Resumes a visible trailer, then replaces this instance with a new one of the same screen.
     */
    public void restart(){
        if (videoView.getVisibility() == VideoView.VISIBLE && videoView != null) {
            videoView.start();
        }
        Intent homeIntent = new Intent(MainHomeTvActivity.this, MainHomeTvActivity.class);
        startActivity(homeIntent);
        finish();
    }


    /**
     * Reads the current profile id from MyPrefs, where 0 means no profile and no query runs, then
     * looks up the watchList document keyed by the content id. The result updates the static
     * AddToWatchListButton: tag 1 with a tick icon if the document exists, tag 0 with a plus icon
     * if not. On failure the button stays as it was.
     */
    public void getFirebaseWatchListStatus(APIScreenResponse.Slider slider, AppCompatButton button){
        SharedPreferences sharedPreferences  = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        Long profileId = sharedPreferences.getLong("currentProfileId", 0);
        String profileIdStr = null;
        if (profileId != 0) {
            profileIdStr = String.valueOf(profileId);
        }

        if (profileIdStr != null) {
            db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue()).document(profileIdStr).collection("watchList")
                    .document(String.valueOf(slider.content.id)).get()
                    .addOnSuccessListener(documentSnapshot -> {
                        if (documentSnapshot.exists()) {
                            AddToWatchListButton.setTag(1);
                            Drawable drawable = AddToWatchListButton.getContext().getResources().getDrawable(R.drawable.ic_tick_red);
                            AddToWatchListButton.setCompoundDrawablesWithIntrinsicBounds(
                                    drawable, null, null, null
                            );
                            AddToWatchListButton.setText("Added to Watchlist");

                        } else {
                            AddToWatchListButton.setTag(0);
                            Drawable drawable = AddToWatchListButton.getContext().getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color);
                            AddToWatchListButton.setCompoundDrawablesWithIntrinsicBounds(
                                    drawable, null, null, null
                            );
                            AddToWatchListButton.setText("Add to Watchlist");
                        }
                    })
                    .addOnFailureListener(e -> {
                    });
        }
    }

    /**
     * Writes nothing itself: it stores the slug and asks the presenter for this content type for
     * full details, and the matching displayData callback passes them to manageData for the
     * Firestore write. A type that matches none of the four branches sends no request.
     */
    public void addToFirebaseWatchList(APIScreenResponse.Slider slider){
        SharedPreferences sharedPreferencesGet  = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        Long profileId = sharedPreferencesGet.getLong("currentProfileId", 0);
        // Stays null when no profile is stored; the TV show and movie requests take this string,
        // while the video and live channel requests take the id as an int.
        String profileIdStr = null;
        if (profileId != 0) {
            profileIdStr = String.valueOf(profileId);
        }

        slug = slider.content.slug;

        if (slider.content.type.equals(PosterType.TV_SHOWS.getValue())) {
            tvShowPresenter.getTvShowDetails(slider.content.slug, (int) APIConstants.API_COUNTRY_ID.getLongValue(), profileIdStr, DeviceType.TV.getValue());

        } else if (slider.content.type.equals(PosterType.VIDEO_CHANNEL.getValue())) {
            videoPresenter.getVideoChannelDetails(slider.content.slug, (int) APIConstants.API_COUNTRY_ID.getLongValue(), (int) profileId.longValue(), DeviceType.TV.getValue());

        } else if (slider.content.type.equals(PosterType.MOVIE.getValue())) {
            presenter.requestMovieDetails(slider.content.slug, (int) APIConstants.API_COUNTRY_ID.getLongValue(), profileIdStr, DeviceType.TV.getValue());

        } else if (slider.content.type.equals(PosterType.LIVE_CHANNEL.getValue())) {
            // Live channel details are requested for the current day, formatted as year-month-day
            // in the default locale.
            Date currentDate = Calendar.getInstance().getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String strDate = simpleDateFormat.format(currentDate);
            livePresenter.getLiveChannelDetails(slider.content.slug, strDate, (int) APIConstants.API_COUNTRY_ID.getLongValue(), (int) profileId.longValue(), DeviceType.TV.getValue());
        }
    }

    /**
     * Deletes the watchList document for this content id under the stored profile without waiting
     * for a result; a missing profile id gives the document key "0".
     */
    public void removeFromFirebaseWatchList(APIScreenResponse.Slider slider){
        SharedPreferences sharedPreferencesGet  = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        Long profileId = sharedPreferencesGet.getLong("currentProfileId", 0);
        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue()).document(String.valueOf(profileId)).collection("watchList")
                .document(String.valueOf(slider.content.id)).delete()
                .addOnSuccessListener(unused -> {

                })
                .addOnFailureListener(e -> {

                });
    }

    @Override
    public void displayData(APIMovieResponse movieResponse, String status, String deviceType) {
        if (movieResponse !=null){
            manageData(null, null,movieResponse , null);
        }else {
            ContextCompat.getMainExecutor(this).execute(() -> {
                Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
            });
        }

    }

    @Override
    public void displayData(APITvShowResponse tvShowResponse, String status, String deviceType) {
        if (tvShowResponse !=null){
            manageData(tvShowResponse, null, null, null);
        }else {
            ContextCompat.getMainExecutor(this).execute(() -> {
                Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
            });
        }
    }

    @Override
    public void onDestroy() {
        // Resets the frames to their default layout: poster and slider visible, trailer and
        // details hidden.
        super.onDestroy();
        showPosterFrame();
        hideTrailerVideoFrame();
        showSliderFrame();
        hideMovieDetails();
    }

    @Override
    public void displayData(List<APIScreenMenuResponse> apiScreenResponse, String deviceType) {
        if (apiScreenResponse != null && apiScreenResponse.size() > 0) {
            for (int i = 0; i < apiScreenResponse.size(); i++) {
                if (i == 0) {
                    setButtonImage(btn1, apiScreenResponse.get(0).name, layer1, txt1);

                } else if (i == 1) {
                    setButtonImage(btn2, apiScreenResponse.get(1).name, layer2, txt2);

                } else if (i == 2) {
                    setButtonImage(btn3, apiScreenResponse.get(2).name, layer3, txt3);

                } else if (i == 3) {
                    setButtonImage(btn4, apiScreenResponse.get(3).name, layer4, txt4);

                } else if (i == 4) {
                    setButtonImage(btn5, apiScreenResponse.get(4).name, layer5, txt5);

                }
            }
        }
    }

    /**
     * Shows the button's layer, sets its label, then picks the icon from the lowercased name; any
     * name other than home, tv shows, live or channels gets the same icon as tv shows.
     */
    private void setButtonImage(Button btn, String name,LinearLayout l,TextView t) {
        l.setVisibility(View.VISIBLE);
        t.setText(name);
        switch (name.toLowerCase()) {
            case "home":
                btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_home_24_tv, 0, 0, 0);
                break;
            case "tv shows":
                btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_movie_filter_24_tv, 0, 0, 0);
                break;
            case "live":
                btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_live_tv_24_tv, 0, 0, 0);
                break;
            case "channels":
                btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_video_library_24_tv, 0, 0, 0);
                break;
            default:
                btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_movie_filter_24_tv, 0, 0, 0);
                break;
        }
    }

    @Override
    public void notifyUi(APIWatchListResponse apiWatchListResponse) {

    }

    @Override
    public void displayData(APILiveChannelResponse liveChannelResponse, String status, String deviceType) {
        if (liveChannelResponse != null) {
            manageData(null, null, null, liveChannelResponse);
        } else {
            ContextCompat.getMainExecutor(this).execute(() -> {
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            });
        }
    }

    @Override
    public void displayData(APIVideoChannelResponse videoChannelResponse, String status, String deviceType) {
        if (videoChannelResponse != null) {
            manageData(null, videoChannelResponse, null, null);
        } else {
            ContextCompat.getMainExecutor(this).execute(() -> {
                Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * Callers pass exactly one non-null response; the branches are checked in the order TV show,
     * video channel, movie, live channel, and the first match fills posters, genres, summary,
     * title, type and id. With all four null the item has id 0, type null and empty lists.
     */
    private void manageData(APITvShowResponse tvShowResponse, APIVideoChannelResponse videoChannelResponse, APIMovieResponse movieResponse, APILiveChannelResponse liveChannelResponse) {
        long runtime = 0L;

        String plot_summary = null;
        String title_text = null;
        String type = null;
        long id = 0;
        List<Poster> allPoster = new ArrayList<>();
        ArrayList<String> genres = new ArrayList<>();

        if (tvShowResponse != null ) {
            if (tvShowResponse.allPosters != null && !tvShowResponse.allPosters.isEmpty()) {
                for (var j = 0; j < tvShowResponse.allPosters.size(); j++) {
                    // Each API poster is copied field by field into the Firestore Poster model.
                    allPoster.add(new Poster(tvShowResponse.allPosters.get(j).deviceType, tvShowResponse.allPosters.get(j).altTag,
                            tvShowResponse.allPosters.get(j).sourceUrl, tvShowResponse.allPosters.get(j).convertedUrl,
                            tvShowResponse.allPosters.get(j).imageName, tvShowResponse.allPosters.get(j).orientation,
                            tvShowResponse.allPosters.get(j).imageConversionStatus, tvShowResponse.allPosters.get(j).imageType,
                            tvShowResponse.allPosters.get(j).resolutionType));
                }
            }

            if (tvShowResponse.genreList != null) {
                for (var j = 0; j < tvShowResponse.genreList.size(); j++) {
                    genres.add(tvShowResponse.genreList.get(j).name);
                }
            }

            plot_summary = tvShowResponse.plotSummary;
            title_text = tvShowResponse.title.english;
            type = tvShowResponse.type;
            id = tvShowResponse.id;

        } else if (videoChannelResponse != null) {

            if (videoChannelResponse.allPosters != null && !videoChannelResponse.allPosters.isEmpty()) {
                for (var j = 0; j < videoChannelResponse.allPosters.size(); j++) {
                    // Video channel posters expose orientationType where the other types use
                    // orientation.
                    allPoster.add(new Poster(videoChannelResponse.allPosters.get(j).deviceType, videoChannelResponse.allPosters.get(j).altTag,
                            videoChannelResponse.allPosters.get(j).sourceUrl, videoChannelResponse.allPosters.get(j).convertedUrl,
                            videoChannelResponse.allPosters.get(j).imageName, videoChannelResponse.allPosters.get(j).orientationType,
                            videoChannelResponse.allPosters.get(j).imageConversionStatus, videoChannelResponse.allPosters.get(j).imageType,
                            videoChannelResponse.allPosters.get(j).resolutionType));
                }
            }

            if (videoChannelResponse.genres != null) {
                for (var j = 0; j < videoChannelResponse.genres.size(); j++) {
                    genres.add(videoChannelResponse.genres.get(j).name);
                }
            }

            plot_summary = videoChannelResponse.plotSummary;
            title_text = videoChannelResponse.title.english;
            type = videoChannelResponse.type;
            // The video channel id is narrowed to an int before it is stored in the long id.
            id = videoChannelResponse.id.intValue();

        } else if (movieResponse != null) {

            if (movieResponse.allPosters != null && !movieResponse.allPosters.isEmpty()) {
                for (var j = 0; j < movieResponse.allPosters.size(); j++) {
                    allPoster.add(new Poster(movieResponse.allPosters.get(j).deviceType, movieResponse.allPosters.get(j).altTag,
                            movieResponse.allPosters.get(j).sourceUrl, movieResponse.allPosters.get(j).convertedUrl,
                            movieResponse.allPosters.get(j).imageName, movieResponse.allPosters.get(j).orientation,
                            movieResponse.allPosters.get(j).imageConversionStatus, movieResponse.allPosters.get(j).imageType,
                            movieResponse.allPosters.get(j).resolutionType));
                }
            }

            if (movieResponse.genreList != null) {
                for (var j = 0; j < movieResponse.genreList.size(); j++) {
                    genres.add(movieResponse.genreList.get(j).name);
                }
            }

            // Only movies set a runtime; every other type is stored with runtime 0.
            runtime = movieResponse.runTime.intValue();
            plot_summary = movieResponse.plotSummary;
            title_text = movieResponse.title.english;
            type = movieResponse.type;
            id = movieResponse.id;

        } else if (liveChannelResponse != null) {

            // Live channels have no genre list, so their item is stored with empty genres.
            if (liveChannelResponse.allPosters != null && !liveChannelResponse.allPosters.isEmpty()) {
                for (var j = 0; j < liveChannelResponse.allPosters.size(); j++) {
                    allPoster.add(new Poster(liveChannelResponse.allPosters.get(j).deviceType, liveChannelResponse.allPosters.get(j).altTag,
                            liveChannelResponse.allPosters.get(j).sourceUrl, liveChannelResponse.allPosters.get(j).convertedUrl,
                            liveChannelResponse.allPosters.get(j).imageName, liveChannelResponse.allPosters.get(j).orientation,
                            liveChannelResponse.allPosters.get(j).imageConversionStatus, liveChannelResponse.allPosters.get(j).imageType,
                            liveChannelResponse.allPosters.get(j).resolutionType));
                }
            }

            plot_summary = liveChannelResponse.plotSummary;
            title_text = liveChannelResponse.title.english;
            type = liveChannelResponse.type;
            id = liveChannelResponse.id.intValue();

        }

        // A missing profile id stores the item under the document key "0".
        SharedPreferences sharedPreferencesGet = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        Long profileId = sharedPreferencesGet.getLong("currentProfileId", 0);

        Date currentDate = Calendar.getInstance().getTime();
        // The timestamp is the current time with a literal Z appended to the pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        String strDate = simpleDateFormat.format(currentDate);
        WatchListItem watchListItem = new WatchListItem(id, type, slug, strDate, title_text, plot_summary, allPoster, genres, (int) runtime);
        // The document key is the content id, so set overwrites any existing entry for the same
        // item instead of adding a duplicate; success and failure are both ignored.
        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue()).document(String.valueOf(profileId)).collection("watchList").document(String.valueOf(id))
                .set(watchListItem)
                .addOnSuccessListener(unused -> {

                })
                .addOnFailureListener(e -> {

                });
    }

    @Override
    public void displayRelatedContents(APIRelatedContentsResponse relatedContentResponse) {

    }

    @Override
    public void displayVideoData(APIVideoDetailsResponse videoResponse, String deviceType) {

    }
}
