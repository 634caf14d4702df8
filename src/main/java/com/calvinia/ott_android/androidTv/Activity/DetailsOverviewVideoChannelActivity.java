/*
 * Shows an Android TV details screen for a video channel. On create it shows a loading overlay,
 * reads the stored profile and the intent slug, and asks the presenter for channel details. The
 * presenter calls back displayData, which stores the response in static fields and fills the
 * title, summary, genre line and thumbnail. displayData also wires the episodes button and starts
 * Firestore lookups for watch history and watchlist status. The watch-history result asks the
 * presenter for the last episode's details, and displayVideoData then picks a stream URL and arms
 * the play button. The watchlist button adds or deletes a Firestore document under the profile,
 * with isAddedToWatchList carrying the state between lookups and clicks.
 */
package com.calvinia.ott_android.androidTv.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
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
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.watchlist.WatchListFragment;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;
import com.calvinia.ott_android.api.models.response.APIVideoDetailsResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.contractor.VideoChannelPresenterContractor;
import com.calvinia.ott_android.firebase.model.Poster;
import com.calvinia.ott_android.firebase.model.PosterDataModel;
import com.calvinia.ott_android.firebase.model.Title;
import com.calvinia.ott_android.firebase.model.WatchListItem;
import com.calvinia.ott_android.firebase.response.watchHistory;
import com.calvinia.ott_android.presenter.VideoChannelActivityPresenter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The presenter drives this view through two callbacks: displayData for the channel, and
 * displayVideoData for the episode requested after watch history loads.
 */
public class DetailsOverviewVideoChannelActivity extends Activity implements VideoChannelPresenterContractor.View {

    /**
     * Static and public, so the latest channel response is shared beyond this instance.
     * displayData assigns it even when the response is null, and the watchlist button only acts
     * when it is non-null.
     */
    public static APIVideoChannelResponse apiVideoChannelResponse;
    public VideoChannelPresenterContractor.Presenter videoPresenter;
    public AppCompatButton playButton;
    public AppCompatButton episodesButton;

    /**
     * Set to true just before the episodes screen opens; nothing in this class reads it.
     */
    public static boolean isFirstLoad = true;

    public TextView tv_title;
    public TextView summary_text;
    public TextView movie_type;

    /**
     * Stream URL chosen in displayVideoData. Because it is static, it keeps an earlier value until
     * a matching episode response replaces it.
     */
    public static String videoUrl;
    public static String vChannelNameTemp;
    public static Long vChannelIdTemp;
    /**
     * Static copy of the genre names, cleared and refilled on each displayData call.
     */
    public static ArrayList<String> genreTemp = new ArrayList<>();

    public Long tvShowId;
    public LinearLayout btn_resume_view;
    public ProgressBar playback_progress_percentage;

    public AppCompatButton addToWatchList;

    /**
     * Start from the intent extras and are overwritten by the watch-history record, so the play
     * button sends the resumed episode and season.
     */
    public Integer episode;
    public Integer seasonNo;
    public String videoName;

    public String videoType;
    public static String vChannelSlug;

    /**
     * Genre names sent to the player and stored in watchlist items. displayData appends to this
     * list without clearing it.
     */
    public final ArrayList<String> genre = new ArrayList<>();

    public static final String SEASON_ID = "season_id";
    public static final String SLUG = "slug";
    public static final String RESPONSE = "response";
    public static final String EPISODE_NO = "episode";

    public String tv_show_slug;
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Written only by Firestore success callbacks (status lookup, add, remove). The watchlist
     * button reads it to choose between adding and removing.
     */
    public boolean isAddedToWatchList =false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_overview_video_channel);
        // The overlay stays up until displayData reaches hideOnLoadPage.
        showOnLoadPage();

        // Views are looked up before the presenter is created, because its callbacks write into
        // these fields.
        initializeViews();
        videoPresenter= new VideoChannelActivityPresenter(this);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A stored 0 means no profile and sends null to the presenter; a saved 42L is narrowed to
        // Integer 42.
        long _savedProfileId = sharedPreferences.getLong("currentProfileId", 0);
        Integer profileId = _savedProfileId!=0?(Integer)(int)_savedProfileId:null;
        tv_show_slug=getIntent().getStringExtra("slug");
        vChannelSlug=getIntent().getStringExtra("slug");
        // Both default to 0 when the extras are absent.
        episode=getIntent().getIntExtra("episode",0);
        seasonNo=getIntent().getIntExtra("season_id",0);
        // Asynchronous request; everything else on screen is filled from displayData when it
        // answers.
        videoPresenter.getVideoChannelDetails(getIntent().getStringExtra("slug"), (int)APIConstants.API_COUNTRY_ID.getLongValue(), profileId, DeviceType.TV.getValue());
    }
    /**
     * Stays DEFAULT until displayData stores the package the presenter reports, so watchlist
     * clicks before that go to login.
     */
    public String packageName = PackageType.DEFAULT.getValue();
    private void initializeViews() {
        summary_text=findViewById(R.id.summaryTxt);
        tv_title=findViewById(R.id.movie_name);
        movie_type=findViewById(R.id.movie_type);
        playButton=findViewById(R.id.playButton);
        episodesButton=findViewById(R.id.episodesButton);

        addToWatchList=findViewById(R.id.AddToWatchListButton);
        btn_resume_view=findViewById(R.id.btn_resume_view);

        playback_progress_percentage=findViewById(R.id.playback_progress_percentage_tv_show_resume);

        // The layout may lack this button, so every use of addToWatchList is null-checked.
        if (addToWatchList !=null) {
        addToWatchList.setOnClickListener(v -> {

            // With the default package the click opens the TV login screen and leaves the
            // watchlist untouched.
            if (packageName.equals(PackageType.DEFAULT.getValue())){
                Intent intent2 = new Intent(DetailsOverviewVideoChannelActivity.this, LoginTvActivity.class);
                startActivity(intent2);
            }else if (apiVideoChannelResponse != null) {
                // An existing watchlist document is deleted; a missing one is written.
                if (isAddedToWatchList) {
                    removeFromFirebaseWatchList(apiVideoChannelResponse);
                } else {
                    addToFirebaseWatchList (apiVideoChannelResponse);
                }
            }
        });}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
            // Back always opens the home screen and finishes this one, rather than returning to
            // whatever launched it.
            startActivity(new Intent(getApplicationContext(), MainHomeTvActivity.class));
            finish();
    }

    public void showOnLoadPage(){
        // The frame is looked up on every call, so both methods fail with a null pointer if the
        // layout lacks it.
        FrameLayout frameLayout  = findViewById(R.id.load_frame);
        frameLayout.setVisibility(View.VISIBLE);
    }
    public void hideOnLoadPage(){
        FrameLayout frameLayout  = findViewById(R.id.load_frame);
        frameLayout.setVisibility(View.INVISIBLE);
    }
    public void setThumbnail(String url){
        // If the view is absent nothing loads. Otherwise Glide shows the loading GIF until the
        // full image arrives, then center-crops it.
        ImageView imageView=(ImageView) findViewById(R.id.iv_show_thumbnail);
        if (imageView != null) {
            Glide.with(this).load(url).thumbnail(Glide.with(this).load(R.drawable.gif_loading_image))
                    .centerCrop().into(imageView);
        }
    }

    private void setTabLayout(APIVideoChannelResponse responseTemp) {
        // Runs on each displayData call, so each new response replaces the listener and the
        // response object it sends.
        episodesButton.setOnClickListener(
                view -> {
                    Intent intent = new Intent(DetailsOverviewVideoChannelActivity.this, DetailsOverviewVideosActivity.class);
                    intent.putExtra(SLUG, tv_show_slug);
                    // The whole channel response travels as an extra alongside the slug, so the
                    // episodes screen does not need to refetch it.
                    intent.putExtra(RESPONSE, responseTemp);

                    isFirstLoad=true;
                    // Opens the episodes screen in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                });
    }

    // Loads the last watched episode of this channel and shows the resume progress
    private void getWatchHistoryData(){
        // Same profile rule as onCreate, but kept as a string because it names a Firestore
        // document; with no profile the resume row is hidden.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long _savedProfileId = sharedPreferences.getLong("currentProfileId", 0);
        String profileId = _savedProfileId!=0?_savedProfileId+"":null;

        if (profileId!=null) {

            FirebaseFirestore dataBase= FirebaseFirestore.getInstance();
            // Path is watch-history collection / profile id / watchHistory / channel id. tvShowId
            // is only known after displayData, which is why displayData repeats this call.
            dataBase.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).document(profileId)
                    .collection("watchHistory")
                    .document(String.valueOf(tvShowId))
                    .get().addOnSuccessListener(documentSnapshot -> {
                // No history document for this channel hides the resume row.
                if(documentSnapshot.exists()){
                    watchHistory WatchHistory=documentSnapshot.toObject(watchHistory.class);

                    try {
                        // The double cast forces floating division. For example, position 45000 of
                        // length 180000 gives 0.25 × 100 = 25 percent.
                        int progress= (int) ((double)WatchHistory.getLastWatchedPosition()/WatchHistory.getContentLength()*100);

                        // lastEpisodeSlug and epiId are what the follow-up episode request and
                        // displayVideoData's id check rely on; videoName also holds the episode
                        // slug.
                        lastEpisodeSlug=WatchHistory.getContentDetailSlug();
                        episode = WatchHistory.getEpisodeNumber();
                        seasonNo = WatchHistory.getSeasonId();
                        videoName= WatchHistory.getContentDetailSlug();
                        epiId=WatchHistory.getContentDetailId();

                        playback_progress_percentage.setVisibility(View.VISIBLE);
                        playback_progress_percentage.setProgress(progress);
                        playButton.setText("Resume Video: "+WatchHistory.getEpisodeNumber());

                        // The reply arrives in displayVideoData, which acts only if its id equals
                        // the epiId set above.
                        videoPresenter.getVideoDetails(lastEpisodeSlug, (int)APIConstants.API_COUNTRY_ID.getLongValue(),Integer.valueOf(profileId), DeviceType.TV.getValue());

                    } catch (Exception e) {
                        // Parse failures are only logged, and the resume row below is still shown.
                        e.printStackTrace();
                    }

                    btn_resume_view.setVisibility(View.VISIBLE);
                }else {
                    btn_resume_view.setVisibility(View.GONE);
                }
            });
        }else {
            btn_resume_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the screen, so resume progress refreshes after playback. On
        // first start tvShowId may still be unset.
        getWatchHistoryData();
    }

    public String lastEpisodeSlug;

    @Override
    public void displayData(APIVideoChannelResponse response, String str, String packageName) {

        try {

            // Stored before the null check, so even an empty response updates the login gate on
            // the watchlist button.
            this.packageName = packageName;
            DetailsOverviewVideoChannelActivity.apiVideoChannelResponse=response;
            if (response!=null) {

                if (response.id!=null) {
                    // The id feeds both the watch-history path and the static copy. The watchlist
                    // status lookup starts only when an id exists.
                    tvShowId = response.id.longValue();
                    vChannelIdTemp=response.id.longValue();
                    getFirebaseWatchListStatus(response);
                }
                // The static list is rebuilt from scratch, while the instance list keeps growing.
                genreTemp.clear();
                if (response.genres!= null){
                    for (int i=0;i<response.genres.size();i++){
                        genre.add(response.genres.get(i).name);
                        genreTemp.add(response.genres.get(i).name);
                    }
                }
                if (response.type!=null){
                    videoType=response.type;
                }

                // View updates are posted to the main looper. When displayData runs on the main
                // thread, setTabLayout and hideOnLoadPage run before them.
                new Handler(Looper.getMainLooper()).post(() ->{
                    if (tv_title != null && response.title.english!=null) {
                        tv_title.setText(response.title.english);
                        vChannelNameTemp=response.title.english;
                    }
                    if (summary_text!=null && response.plotSummary!=null) {
                        summary_text.setText(response.plotSummary);
                        // Shared helper from PlayMovieActivity that collapses the summary to three
                        // lines with a "See More" toggle.
                        PlayMovieActivity.makeTextViewResizable(summary_text, 3, "See More", true);
                    }

                    if (response.genres!=null) {
                        // Up to four genres are joined. Indexing past the list throws and is
                        // swallowed, so genres A and B give "  • A  • B".
                        String genre="";
                        try {
                            if(response.genres.get(0)!=null) {
                                genre += "  \u2022 " + response.genres.get(0).name;
                            }
                            if(response.genres.get(1)!=null) {
                                genre += "  \u2022 " + response.genres.get(1).name;
                            }
                            if(response.genres.get(2)!=null) {
                                genre += "  \u2022 " + response.genres.get(2).name;
                            }
                            if(response.genres.get(3)!=null) {
                                genre += "  \u2022 " + response.genres.get(3).name;
                            }
                        } catch (Exception ignored) {

                        }

                        movie_type.setText(genre);
                    }

                    if (response.posters != null) {
                        // Only landscape, FOUR_X posters without title text and with a converted
                        // URL qualify. Each match calls setThumbnail, so a later match replaces an
                        // earlier one.
                        for (int i = 0; i < response.posters.size(); i++) {

                            if ((response.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())) &&
                                    (response.posters.get(i).resolutionType.equals("FOUR_X")) &&
                                    (response.posters.get(i).imageType.equals(ImageType.IMAGE_WITHOUT_TITLE.getValue())) &&
                                    response.posters.get(i).convertedUrl!=null
                            ) {
                                setThumbnail(response.posters.get(i).convertedUrl);
                            }

                        }
                    }

                });

                setTabLayout(response);

            }
            // Reached even for a null response, so the overlay hides either way. The following
            // watch-history call now has tvShowId set.
            hideOnLoadPage();
            getWatchHistoryData();

        } catch (Exception e) {
            // An exception thrown before hideOnLoadPage leaves the loading overlay visible.
            e.printStackTrace();
        }
    }
    /**
     * Episode id taken from watch history; it gates displayVideoData.
     */
    public Long epiId;
    @Override
    public void displayVideoData(APIVideoDetailsResponse response, String str) {

        try {

            // Objects.equals tolerates a null epiId and returns false then, so episode responses
            // arriving before history loads are ignored.
            if (Objects.equals(Long.valueOf(response.id.longValue()), epiId)){

                // The DASH URL is preferred unless it is null or the literal text "null";
                // otherwise cdnUrl is used. With neither, videoUrl keeps its previous value.
                if (response.cdnDashUrl != null && !response.cdnDashUrl.equals("null")) {
                    videoUrl = response.cdnDashUrl;
                }else if (response.cdnUrl!=null){
                    videoUrl = response.cdnUrl;
                }
                List<PosterDataModel> posters=new ArrayList<>();
                List<Poster> landscapeList=new ArrayList<>();
                List<Poster> portraitList=new ArrayList<>();

                // Posters are split by orientation, and other orientations are dropped. Without
                // posters the list stays empty and serializes to "[]".
                if (response.allPosters!=null && !response.allPosters.isEmpty()){
                    for (int i=0; i<response.allPosters.size();i++) {
                        if (response.allPosters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())) {
                            landscapeList.add(new Poster(
                                    response.allPosters.get(i).deviceType,
                                    response.allPosters.get(i).altTag,
                                    response.allPosters.get(i).sourceUrl,
                                    response.allPosters.get(i).convertedUrl,
                                    response.allPosters.get(i).imageName,
                                    response.allPosters.get(i).orientationType,
                                    response.allPosters.get(i).imageConversionStatus,
                                    response.allPosters.get(i).imageType,
                                    response.allPosters.get(i).resolutionType));
                        }
                        if (response.allPosters.get(i).orientationType.equals(OrientationType.PORTRAIT.getValue())) {
                            portraitList.add(new Poster(
                                    response.allPosters.get(i).deviceType,
                                    response.allPosters.get(i).altTag,
                                    response.allPosters.get(i).sourceUrl,
                                    response.allPosters.get(i).convertedUrl,
                                    response.allPosters.get(i).imageName,
                                    response.allPosters.get(i).orientationType,
                                    response.allPosters.get(i).imageConversionStatus,
                                    response.allPosters.get(i).imageType,
                                    response.allPosters.get(i).resolutionType));
                        }
                    }

                    posters.add(new PosterDataModel(landscapeList,OrientationType.LANDSCAPE.getValue()));
                    posters.add(new PosterDataModel(portraitList,OrientationType.PORTRAIT.getValue()));
                }

                // Built from the episode's title, not the channel's.
                Title title = new Title(
                        response.title.english,
                        response.title.sinhala,
                        response.title.tamil);

                // Replaced on each matching response. Most extras are read from fields at click
                // time, while posters and title are fixed when the listener is built.
                playButton.setOnClickListener(
                        view -> {
                            Intent intent =new Intent(DetailsOverviewVideoChannelActivity.this, TvPlayerActivity.class);
                            intent.putExtra("video_url",videoUrl);
                            intent.putExtra("video_name",videoName);
                            intent.putExtra("video_type",videoType);
                            intent.putExtra("video_id",tvShowId);
                            intent.putExtra("content_id",epiId);
                            intent.putExtra(EPISODE_NO,episode);
                            intent.putExtra("season_no",seasonNo);
                            intent.putStringArrayListExtra("genre",genre);
                            // Posters and title travel as Gson JSON strings, so the player must
                            // parse them with matching model types.
                            intent.putExtra("posters", new Gson().toJson(posters));
                            intent.putExtra("title", new Gson().toJson(title));
                            intent.putExtra("slug", tv_show_slug);
                            intent.putExtra("content_slug", videoName);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        });
            }


        }catch(Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Sets the button's icon and state from whether a watchList document exists under the profile;
     * with no stored profile nothing changes.
     */
    private void getFirebaseWatchListStatus(APIVideoChannelResponse freesContent){

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long _savedProfileId = sharedPreferences.getLong("currentProfileId", 0);
        String profileId = _savedProfileId!=0?_savedProfileId+"":null;

        if (profileId!=null){

            db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue()).document(profileId)
                    .collection("watchList")
                    .document(String.valueOf(freesContent.id))
                    .get().addOnSuccessListener(documentSnapshot -> {
                if (documentSnapshot.exists()){

                    // A found document also sets the "Added to Watchlist" text. The else branch
                    // swaps only the icon and leaves the text as it is.
                    isAddedToWatchList =true;
                    if (addToWatchList!=null){
                        Drawable  textDrawable = addToWatchList.getContext().getResources().getDrawable(R.drawable.ic_tick_red);
                        addToWatchList.setCompoundDrawablesWithIntrinsicBounds(textDrawable, null, null, null);
                        addToWatchList.setText("Added to Watchlist");
                    }
                }else {
                    isAddedToWatchList =false;
                    if (addToWatchList!=null) {
                        Drawable textDrawable = addToWatchList.getContext().getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color);
                        addToWatchList.setCompoundDrawablesWithIntrinsicBounds(textDrawable, null, null, null);
                    }
                }
            });
        }
    }

    /**
     * Builds a watchlist item from the channel response. The profile is read as a Long with no
     * zero check, so with none saved the path uses "0".
     */
    private void addToFirebaseWatchList(APIVideoChannelResponse freesContent){

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Long profileId = sharedPreferences.getLong("currentProfileId", 0);

        List<Poster> posters=new ArrayList<>();
        // Unlike displayVideoData, every poster is kept regardless of orientation.
        if (freesContent.allPosters!=null && !freesContent.allPosters.isEmpty()){

            for (int i=0; i<freesContent.allPosters.size();i++) {
                    posters.add(new Poster(
                            freesContent.allPosters.get(i).deviceType,
                            freesContent.allPosters.get(i).altTag,
                            freesContent.allPosters.get(i).sourceUrl,
                            freesContent.allPosters.get(i).convertedUrl,
                            freesContent.allPosters.get(i).imageName,
                            freesContent.allPosters.get(i).orientationType,
                            freesContent.allPosters.get(i).imageConversionStatus,
                            freesContent.allPosters.get(i).imageType,
                            freesContent.allPosters.get(i).resolutionType));
            }
        }
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            // Current time in the device's default time zone, with a literal Z appended by the
            // pattern.
            DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            String timeAdded = timeFormat.format(date);

            // The slug comes from the launching intent, and genres come from the instance list.
            WatchListItem watchList = new WatchListItem(
                    Long.valueOf(freesContent.id.longValue()),
                    freesContent.type,

                    getIntent().getStringExtra("slug"),
                    timeAdded,
                    freesContent.title.english,
                    freesContent.plotSummary,
                    posters,
                    genre,
                    null);

        // set overwrites any document already stored at this path.
        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue()).document(String.valueOf(profileId))
                .collection("watchList")
                .document(String.valueOf(freesContent.id))
                .set(watchList)
                .addOnSuccessListener(unused -> {

                    // The flag and icon change only on success; a failed write leaves both
                    // unchanged.
                    isAddedToWatchList =true;
                    addWatchListAnimation();
                    try {
                        // Refreshes the watchlist screen if one exists; any exception, such as no
                        // instance, is ignored.
                        WatchListFragment.getInstance().refreshMethod();
                    } catch (Exception ignore) {}

                });

    }

    private void removeFromFirebaseWatchList(APIVideoChannelResponse freesContent){

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Long profileId = sharedPreferences.getLong("currentProfileId", 0);

        // Deletes the same document path that addToFirebaseWatchList writes.
        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue()).document(String.valueOf(profileId))
                .collection("watchList")
                .document(String.valueOf(freesContent.id))
                .delete().addOnSuccessListener(unused -> {

                    // As with adding, state changes only after Firestore confirms the delete.
                    isAddedToWatchList =false;
                    removeWatchListAnimation();
                    try {
                        WatchListFragment.getInstance().refreshMethod();
                    } catch (Exception ignore) {}
                });

    }

     // add item to watchList
    private void addWatchListAnimation(){

        Toast toast = Toast.makeText(DetailsOverviewVideoChannelActivity.this,"Added to watch list", Toast.LENGTH_SHORT);
        // The toast sits at the top center, 350 pixels down.
        toast.setGravity(Gravity.TOP| Gravity.CENTER,0, 350);
        toast.show();

        if (addToWatchList!=null) {
            // The icon is swapped only when the fade-out ends, so the change appears after the
            // animation.
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (addToWatchList!=null){
                        Drawable textDrawable = addToWatchList.getContext().getResources().getDrawable(R.drawable.ic_tick_red);
                        addToWatchList.setCompoundDrawablesWithIntrinsicBounds(textDrawable, null, null, null);
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            addToWatchList.startAnimation(fadeOutAnimation);
        }
    }

    // remove item from watchList
    private void removeWatchListAnimation(){

        // Mirrors addWatchListAnimation with the remove message and the plus icon.
        Toast toast = Toast.makeText(DetailsOverviewVideoChannelActivity.this,"Removed from watch list", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP| Gravity.CENTER,0, 350);
        toast.show();

        if (addToWatchList!=null) {
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (addToWatchList!=null){
                        // The plus icon marks the channel as not in the watchlist again, matching
                        // the status lookup's else branch.
                        Drawable textDrawable = addToWatchList.getContext().getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color);
                        addToWatchList.setCompoundDrawablesWithIntrinsicBounds(textDrawable, null, null, null);
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            addToWatchList.startAnimation(fadeOutAnimation);
        }
    }


}
