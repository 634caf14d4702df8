/*
 * Shows a reality program's detail screen: it asks a presenter for the show's details, then fills
 * in the title, images, a season spinner and an episode list, and checks Firestore for the current
 * profile's watch-list entry, watch history and follow state. The presenters call back into the
 * displayData overloads. The show callback sets tvShowId and builds the spinner, whose selection
 * then builds either the "Recent" list from the show response or a season list paged through the
 * season presenter. Paging state is shared between the scroll listeners and the callbacks, and
 * every spinner change resets it. The watch-history read fetches the resumed episode, whose stream
 * URL the resume button plays.
 */
package com.calvinia.ott_android.activity.Home.fragment.reality;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Home.fragment.reality.exoplayer.PlayerActivity;
import com.calvinia.ott_android.activity.Home.fragment.watchlist.WatchListFragment;
import com.calvinia.ott_android.activity.PlayTvShow.TvShowSearchActivity;
import com.calvinia.ott_android.activity.PlayTvShow.adapters.EpisodesAdapterModel;
import com.calvinia.ott_android.activity.PlayTvShow.adapters.EpisodesRecycleViewAdapter;
import com.calvinia.ott_android.activity.Vote.Activity.ProgramContestantsActivity;
import com.calvinia.ott_android.activity.Vote.Model.FirebaseStatus;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.response.APISeasonResponse;
import com.calvinia.ott_android.api.models.response.APITvEpisodeResponse;
import com.calvinia.ott_android.api.models.response.APITvShowResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.ResolutionType;
import com.calvinia.ott_android.contractor.EpisodeFragmentPresenterContractor;
import com.calvinia.ott_android.contractor.SeasonEpisodePresenterContractor;
import com.calvinia.ott_android.contractor.TvEpisodePresenterContractor;
import com.calvinia.ott_android.contractor.TvShowPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.dialog.ErrorDialog;
import com.calvinia.ott_android.firebase.model.Poster;
import com.calvinia.ott_android.firebase.model.WatchListItem;
import com.calvinia.ott_android.firebase.response.watchHistory;
import com.calvinia.ott_android.presenter.EpisodeActivityPresenter;
import com.calvinia.ott_android.presenter.EpisodeFragmentPresenter;
import com.calvinia.ott_android.presenter.SeasonEpisodePresenter;
import com.calvinia.ott_android.presenter.TvShowActivityPresenter;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RealityProgramActivity extends AppCompatActivity implements TvShowPresenterContractor.View, TvEpisodePresenterContractor.View, ErrorDialog.ScreenListener, EpisodeFragmentPresenterContractor.View, AdapterView.OnItemSelectedListener, SeasonEpisodePresenterContractor.View {
    /**
     * Fetches single-episode details for the resume entry; its callback is the
     * APITvEpisodeResponse overload of displayData.
     */
    public TvEpisodePresenterContractor.Presenter EpisodePresenter;
    /**
     * Fetches the show itself; its callback is the APITvShowResponse overload of displayData,
     * which drives the rest of the screen.
     */
    public  TvShowPresenterContractor.Presenter TvShowPresenter;
    public static final String SLUG = "slug";
    public static final String PROGRAM_ID= "program_id";
    /**
     * Static, so the slug is shared by every instance of this activity and is overwritten each
     * time onCreate or onCloseDialog reads the intent.
     */
    public static String tv_show_slug;
    /**
     * Parallel to the spinner's labels: index 0 is null for "Recent" and each later index holds a
     * season id, so a spinner position maps straight to a season.
     */
    public ArrayList<Long> singleItemsId;
    /**
     * Backing list of the current episode adapter; it is replaced whenever a fresh list is built
     * and appended to by the paging callbacks.
     */
    public ArrayList<EpisodesAdapterModel> episodes;
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();
    public APITvShowResponse tvShowResponse;
    /**
     * Passed to the search screen and to the episode adapter to mark these episodes as coming from
     * a reality program.
     */
    public final String type = "reality";
    /**
     * Set from the show response, then used as the Firestore document id for watch history and as
     * the show id given to the episode adapter.
     */
    public Long tvShowId;
    public String tvShowPoster;
    public String tvShowName;
    /**
     * Mirrors whether the profile's watch-list document exists, and chooses between add and remove
     * when the list button is tapped.
     */
    public boolean isAddedToWatchList = false;
    /**
     * Genre names appended from each show response; the list is stored with any watch-list entry
     * this screen writes.
     */
    public final ArrayList <String> genre = new ArrayList<>();
    public EpisodesRecycleViewAdapter adapter;
    public ImageView tvShowAddToListBtn,followIcon;
    public TextView title,followCount;
    public RecyclerView mEpisodeRecycleView;
    public Spinner seasonSpinner;
    public String lastEpisodeSlug;
    /**
     * Episode number and season from the last watch-history snapshot; they are only recorded here.
     */
    public Integer episode;
    public TextView tv_play_movie_icon_text;
    public Integer seasonNo;
    public LinearLayout playback_container;
    public ProgressBar playback_progress_percentage;
    public CardView btn_resume_view;
    public EpisodeFragmentPresenterContractor.Presenter presenter;
    public SeasonEpisodePresenterContractor.Presenter seasonPresenter;
    /**
     * Zero-based page index for the selected season; 0 means the next season response starts a
     * fresh list and adapter.
     */
    public int seasonPage=0;
    /**
     * Next page number for the "Recent" list; it starts at 1 and advances only when a page adds at
     * least one new episode.
     */
    public int page=1;
    /**
     * True while a season is selected, so only the season scroll listener fetches more pages and
     * the Recent listener returns early.
     */
    public boolean isSeasonPage  = false;
    public Long selectedSeasonId;
    /**
     * Filled from the follower document by getFollowCount and flipped by add/removeFollow; the
     * follow icon's click handler reads it.
     */
    public boolean isFollowing = false;
    /**
     * Stream URL for the resume button, taken from the resumed episode's details; it stays null
     * until those details arrive.
     */
    public String videoUrl = null;
    public String videoName ="";
    public String videoType;
    /**
     * Guards against a second page request while one is in flight; each displayData callback
     * clears it and each spinner change resets it.
     */
    private boolean isLoadingPage = false;
    /**
     * Whether the Recent list has more pages; first taken from the show response, then from each
     * later episode page.
     */
    private boolean recentHasNextPage = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four presenters are created before any request, because each constructor receives
        // this activity as the view its callbacks report to.
        TvShowPresenter = new TvShowActivityPresenter(this);
        EpisodePresenter = new EpisodeActivityPresenter(this);
        presenter = new EpisodeFragmentPresenter(this);
        seasonPresenter = new SeasonEpisodePresenter(this);

        // A failure to inflate the layout is only printed, so the lookups in initializeViews run
        // against whatever layout is set.
        try {
            setContentView(R.layout.activity_reality_programs);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Views and click handlers are wired before any request goes out, so callbacks arriving
        // later always find these fields assigned.
        initializeViews();
        setExoControllers();

        // A stored profile id of 0 means no profile is selected, and the request then sends null
        // instead of a profile id.
        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        long profileId = sharedPref.getLong("currentProfileId", 0);
        String profileIdString = null;
        if (profileId != 0) {
            profileIdString = profileId + "";
        }
        tv_show_slug = getIntent().getStringExtra(SLUG);
        // The country id constant is narrowed to int for the API; the response arrives in
        // displayData(APITvShowResponse, ...).
        TvShowPresenter.getTvShowDetails(tv_show_slug, (int) APIConstants.API_COUNTRY_ID.getLongValue(),profileIdString, DeviceType.MOBILE.getValue());
        // The follow count is keyed by the numeric program id extra, not the slug; a missing extra
        // reads as program 0.
        getFollowCount(getIntent().getIntExtra(PROGRAM_ID,0));

    }

    /**
     * Loads the landscape mobile image without a title into the header; a layout lacking the view
     * is skipped.
     */
    public void setThumbnail(String poster) {
        ImageView iv_show_thumbnail = (ImageView) findViewById(R.id.iv_show_thumbnail);
        if (iv_show_thumbnail != null) {
            Glide.with(this).load(poster).into(iv_show_thumbnail);
        }
    }

    /**
     * Despite the name, this loads an image of the title into an ImageView rather than setting
     * text.
     */
    public void setTitle(String poster) {
        ImageView iv_movie_thumbnail = (ImageView) findViewById(R.id.tvTitleImage);
        if (iv_movie_thumbnail != null) {
            Glide.with(this).load(poster).into(iv_movie_thumbnail);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Binds views and installs the click handlers for search, back, follow, contestants and
     * resume; the handlers read fields that later callbacks fill in.
     */
    private void initializeViews() {

        ImageView exo_back = findViewById(R.id.exo_back);
        tvShowAddToListBtn = findViewById(R.id.tvShowAddToListBtn);
        title = findViewById(R.id.tvMainTitleTxt);
        followCount = findViewById(R.id.followCount);
        mEpisodeRecycleView = findViewById(R.id.episodes_recycle_view);
        seasonSpinner = findViewById(R.id.seasonSpinner);
        EditText search_btn = findViewById(R.id.episode_search_btn);
        tv_play_movie_icon_text = findViewById(R.id.tv_show_resume_icon_text);
        playback_container = findViewById(R.id.playback_container_tv_show_resume);
        playback_progress_percentage = findViewById(R.id.playback_progress_percentage_tv_show_resume);
        btn_resume_view = findViewById(R.id.card_view_movie_play);
        seasonSpinner.setOnItemSelectedListener(this);

        // Opens episode search with enough context to come back to this program, then finishes
        // this screen so search replaces it on the back stack.
        search_btn.setOnClickListener(v->{
            Intent intent = new Intent(this, TvShowSearchActivity.class);
            intent.putExtra("tvShowId",tvShowId);
            intent.putExtra("tvShowSlug",tv_show_slug);
            intent.putExtra("activity",type);
            intent.putExtra("program_id",getIntent().getIntExtra(PROGRAM_ID,0));

            startActivity(intent);
            finish();

        });
        // The on-screen back arrow takes the same path as the system back key: it restarts the
        // home screen and finishes this one.
        exo_back.setOnClickListener(v -> goBack());
        followIcon = findViewById(R.id.followIcon);
        if(followIcon != null){
            // Acting needs a locally stored user; the first user's id keys the follower document,
            // and isFollowing chooses between removing and adding it.
            followIcon.setOnClickListener(v->{
                List<User> user = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                if(user != null && !user.isEmpty()) {

                    if(isFollowing){
                        removeFollow(getIntent().getIntExtra(PROGRAM_ID,0),user.get(0).userId);
                    }else{
                        addFollow(getIntent().getIntExtra(PROGRAM_ID,0),user.get(0).userId);
                    }
                }

            });
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        // Opens the contestant list for the same program id taken from this screen's intent.
        fab.setOnClickListener(view -> {
            Intent intent = new Intent(RealityProgramActivity.this, ProgramContestantsActivity.class);
            intent.putExtra(ProgramContestantsActivity.PROGRAM_ID,getIntent().getIntExtra(PROGRAM_ID,0));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        });

        // Plays whatever videoUrl holds when tapped; videoUrl is filled only once the resumed
        // episode's details arrive.
        btn_resume_view.setOnClickListener(v -> {
            Intent intent = new Intent(RealityProgramActivity.this, PlayerActivity.class);
            intent.putExtra(PlayerActivity.SLUG,videoUrl);
            intent.putExtra(PlayerActivity.NAME,videoName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });

    }

    /**
     * Installs a share action on the list button: the shared text is the WebUrl string plus
     * "other/", the lower-cased show type and the slug. displayData later replaces this listener
     * with the watch-list toggle.
     */
    private void setExoControllers() {
        if (tvShowAddToListBtn != null) {
            tvShowAddToListBtn.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // videoType is still null until the show response arrives, so a share before then
                // sends the chooser an intent with no text.
                if (videoType != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.WebUrl) + "other/" + videoType.toLowerCase() + "/" + tv_show_slug);
                }
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, null));
            });
        }
    }

    @Override
    public void displayData(APITvShowResponse response, String message, String packageType) {

        // A null response means the request failed; only the message is shown, on the main thread,
        // via the toast in the else branch.
        if (response != null) {
            try {
                if (response.title.english != null) {
                    videoName = response.title.english;
                }
                tvShowResponse = response;
                if (response.id != null) {
                    tvShowId = response.id;
                    // The watch-list check runs only when the id is present, because the Firestore
                    // document is keyed by it.
                    getFirebaseWatchListStatus(response);
                }

                if (response.type != null ) {
                    videoType = response.type;
                }
                if (response.genreList != null) {

                    for (int i = 0; i < response.genreList.size(); i++) {
                        genre.add(response.genreList.get(i).name);
                    }
                }

                // Titles longer than 20 characters are cut and given an ellipsis; for example a
                // 25-character title shows its first 20 characters plus "...", 23 in all.
                if (title != null && response.title.english != null) {
                    String title_byVal = response.title.english;
                    String title_ = title_byVal.length() > 20 ? title_byVal.substring(0, 20) + "..." : title_byVal;
                    title.setText(title_);

                }
                // Every poster is tested against both filters and nothing breaks the loop, so when
                // several match, the last match sets each image.
                if (response.posterList != null) {
                    for (int i = 0; i < response.posterList.size(); i++) {
                        if (response.posterList.get(i).deviceType.equals(DeviceType.MOBILE.getValue())
                                && response.posterList.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue())
                                && response.posterList.get(i).imageType.equals(ImageType.IMAGE_WITHOUT_TITLE.getValue())) {
                            setThumbnail(response.posterList.get(i).convertedUrl);
                        }
                        if (response.posterList.get(i).deviceType.equals(DeviceType.MOBILE.getValue())
                                && response.posterList.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue())
                                && response.posterList.get(i).imageType.equals(ImageType.TITLE.getValue())) {
                            setTitle(response.posterList.get(i).convertedUrl);
                        }
                    }

                }

                // Replaces the share listener set in setExoControllers. With the default package
                // type a tap opens login; otherwise it adds or removes the watch-list entry
                // depending on isAddedToWatchList.
                if (tvShowAddToListBtn != null) {
                    tvShowAddToListBtn.setOnClickListener(v -> {
                        if (packageType.equals(PackageType.DEFAULT.getValue())){
                            startActivity(new Intent(this, LoginActivity.class));
                        }else {
                            if (isAddedToWatchList) {
                                removeFromFirebaseWatchList(response);
                            } else {
                                addToFirebaseWatchList(response);
                            }
                        }
                    });
                }

                // Builds the spinner labels and ids side by side. For two seasons, items become
                // "Recent", label1, label2 and singleItemsId becomes null, id1, id2.
                ArrayList<String> items = new ArrayList<>();
                singleItemsId = new ArrayList<>();
                items.add("Recent");
                singleItemsId.add(null);
                if (response.seasonList != null && !response.seasonList.isEmpty()) {
                    for (APITvShowResponse.Season season : response.seasonList) {
                        items.add(season.label);
                        singleItemsId.add(season.id);
                    }
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
                // Setting the adapter makes the spinner report its initial selection, position 0,
                // to onItemSelected, which builds the Recent list from tvShowResponse.
                seasonSpinner.setAdapter(adapter);
                // Watch history is read only here, after tvShowId has been set from this response,
                // because the history document is keyed by the show id.
                getWatchHistoryData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ContextCompat.getMainExecutor(getApplicationContext()).execute(() ->
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show());
        }

    }

    /**
     * Retrying from the error dialog repeats the show-details request with the same profile rules
     * as onCreate; the follow count is not re-read.
     */
    @Override
    public void onCloseDialog(DialogFragment errorDialog) {
        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        long profileId = sharedPref.getLong("currentProfileId", 0);
        String profileIdString = null;
        if (profileId != 0) {
            profileIdString = profileId + "";
        }
        tv_show_slug = getIntent().getStringExtra(SLUG);
        TvShowPresenter.getTvShowDetails(tv_show_slug, (int) APIConstants.API_COUNTRY_ID.getLongValue(),profileIdString, DeviceType.MOBILE.getValue());
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, the home screen is started explicitly and this activity
        // finishes.
        super.onBackPressed();
        goBack();
    }

    private void goBack() {
        startActivity(new Intent(this, MainHomeActivity.class));
        finish();
    }

    /**
     * Each spinner change restarts paging from the first page. A season position loads page 0 of
     * that season; position 0 rebuilds the Recent list from the stored show response.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        page = 1;
        seasonPage = 0;
        isLoadingPage = false;
        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        long profileId = sharedPref.getLong("currentProfileId", 0);
        // The profile id is narrowed to Integer for the season request; when none is stored, the
        // Recent branch turns null into the text "null" through string concatenation.
        Integer profileIdString = null;
        if (profileId != 0) {
            profileIdString = (int)profileId ;
        }
        if (singleItemsId.get(position) != null) {
            this.selectedSeasonId = singleItemsId.get(position);
            isSeasonPage = true;
            seasonPresenter.getTvEpisodesBySeason(tv_show_slug, singleItemsId.get(position).intValue(), 1, seasonPage, 10,profileIdString, DeviceType.MOBILE.getValue());
        } else {
            isSeasonPage = false;
            startEpisodesRecycleView(tvShowResponse,profileIdString+"");
        }
    }


    /**
     * Callback for a further page of Recent episodes; it assumes startEpisodesRecycleView has
     * already created episodes and adapter.
     */
    @Override
    public void displayData(APITvShowResponse.Episodes response) {

        isLoadingPage = false;
        recentHasNextPage = response.hasNextPage;
        int last = episodes.size();
        for (int j = 0; j < response.data.size(); j++) {
            APITvShowResponse.EpisodeData data = response.data.get(j);
            // Episodes already in the list, matched by id, are skipped, so an overlapping page
            // adds only the new ones.
            if (!EpisodesAdapterModel.isListed(episodes, data.id)) {
                String posterUrl = null;
                List<Poster> posters = new ArrayList<>();
                if (data.posterList != null) {
                    for (int k = 0; k < data.posterList.size(); k++) {
                        if (data.posterList.get(k).deviceType.equals(DeviceType.MOBILE.getValue())
                                && data.posterList.get(k).orientation.equals(OrientationType.LANDSCAPE.getValue())
                                && data.posterList.get(k).resolutionType.equals(ResolutionType.ONE_X.getValue())
                                && data.posterList.get(k).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {
                            posterUrl = data.posterList.get(k).convertedUrl;
                        }
                        posters.add(new Poster(data.posterList.get(k).deviceType, data.posterList.get(k).altTag, data.posterList.get(k).sourceUrl, data.posterList.get(k).convertedUrl, data.posterList.get(k).imageName, data.posterList.get(k).orientation, data.posterList.get(k).imageConversionStatus, data.posterList.get(k).imageType, data.posterList.get(k).resolutionType));
                    }
                }
                // A DASH URL is preferred and the plain CDN URL is the fallback; this local
                // variable hides the videoUrl field.
                String videoUrl = data.cdnDashUrl != null ? data.cdnDashUrl : null;
                if (data.cdnDashUrl == null && data.cdnUrl != null) {
                    videoUrl = data.cdnUrl;
                }
                EpisodesAdapterModel episode = new EpisodesAdapterModel(data.id, data.name != null ? data.name : "name", posterUrl, data.releaseDate != null ? data.releaseDate : "", data.runTime + "", data.slug, data.allowDownload, videoUrl, posters, data.type, data.seasonNo, data.episode);
                this.episodes.add(episode);
            }
        }
        // Only the newly appended range is announced. For example, with 10 episodes listed and 4
        // new ones, last is 10 and rows 10 to 13 are inserted; page advances only in that case.
        int newSize = episodes.size() - last;
        if (last < episodes.size()) {
            this.page = this.page + 1;
            adapter.notifyItemRangeInserted(last, newSize);
        }

    }

    /**
     * Callback for one page of a season. Page 0 starts a new list and, further down, a new adapter
     * and layout manager; later pages append to the same list.
     */
    @Override
    public void displayData(APISeasonResponse response) {
        isLoadingPage = false;
        if(seasonPage == 0){
            this.episodes = new ArrayList<>();
        }

        // Episodes already listed by id are skipped; unlike the Recent path, each season episode's
        // stream URL is its CDN URL, with no DASH preference.
        if (response.dataList.size() != 0) {

            try {
                for (int i = 0; i < response.dataList.size(); i++) {
                    APISeasonResponse.Data data = response.dataList.get(i);
                    if (EpisodesAdapterModel.isListed(episodes, data.id)) {
                        continue;
                    }
                    List<Poster> posters = new ArrayList<>();
                    String posterUrl = null;

                    if (data.posterList != null) {

                        for (int k = 0; k < data.posterList.size(); k++) {

                            if (data.posterList.get(k).deviceType.equals(DeviceType.MOBILE.getValue()) && data.posterList.get(k).orientation.equals(OrientationType.LANDSCAPE.getValue())
                                    && data.posterList.get(k).resolutionType.equals(ResolutionType.ONE_X.getValue()) && data.posterList.get(k).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {

                                posterUrl = data.posterList.get(k).convertedUrl;
                            }

                            posters.add(new Poster(
                                    data.posterList.get(k).deviceType,
                                    data.posterList.get(k).altTag,
                                    data.posterList.get(k).sourceUrl,
                                    data.posterList.get(k).convertedUrl,
                                    data.posterList.get(k).imageName,
                                    data.posterList.get(k).orientation,
                                    data.posterList.get(k).imageConversionStatus,
                                    data.posterList.get(k).imageType,
                                    data.posterList.get(k).resolutionType
                            ));
                        }
                    }

                    EpisodesAdapterModel episode = new EpisodesAdapterModel(
                            data.id,
                            data.name != null ? data.name : "name",
                            posterUrl,
                            data.releaseDate != null ? data.releaseDate : "",
                            data.run_time + "",
                            data.slug,data.allowDownload,
                            data.cdnUrl,
                            posters,
                            data.type,
                            data.seasonNo,
                            data.episode);
                    this.episodes.add(episode);
                }


                // The adapter is created on a season's first page; later pages notify the
                // existing adapter over the accumulated list.
                if (seasonPage == 0) {
                    adapter = new EpisodesRecycleViewAdapter(this,getApplicationContext(),this.episodes, tvShowId, null, tv_show_slug, tvShowName, tvShowPoster,type);
                    mEpisodeRecycleView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The listener is replaced on every page, so the hasNextPage it reads always comes
                // from the latest season response.
                mEpisodeRecycleView.clearOnScrollListeners();
                mEpisodeRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if(isSeasonPage){
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // Fetches the next season page only when the last row is visible, more
                            // pages exist and no request is pending; seasonPage is bumped before
                            // the request so the callback sees which page it is.
                            if (response.hasNextPage && !isLoadingPage && layoutManager.findLastVisibleItemPosition() == episodes.size()-1){
                                isLoadingPage = true;
                                seasonPage +=1;
                                seasonPresenter.getTvEpisodesBySeason(tv_show_slug, selectedSeasonId.intValue(), 1, seasonPage, 10,null,DeviceType.MOBILE.getValue());
                            }
                        }
                    }
                });
                // The layout manager is set only for page 0, when the adapter is new; later pages
                // keep the existing one and its scroll position.
                if (seasonPage == 0) {
                    mEpisodeRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (seasonPage == 0) {
            this.episodes = new ArrayList<>();
            adapter = new EpisodesRecycleViewAdapter(this,getApplicationContext(),this.episodes, tvShowId, null, tv_show_slug, tvShowName, tvShowPoster);
            mEpisodeRecycleView.setAdapter(adapter);
            mEpisodeRecycleView.clearOnScrollListeners();
            mEpisodeRecycleView.setLayoutManager(new LinearLayoutManager(this));
        }
    }


    /**
     * Fills videoUrl for the resume button from the resumed episode's details, preferring the DASH
     * URL; if neither URL is set, the previous value stays.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void displayData(APITvEpisodeResponse response, String message) {
        try {
            if (response.cdnDashUrl != null ){
                videoUrl = response.cdnDashUrl;
            }
            if (response.cdnDashUrl == null && response.cdnUrl != null){
                videoUrl = response.cdnUrl;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the Recent list from the episodes embedded in the show response and installs a
     * scroll listener that pages further through the episode presenter.
     */
    private void startEpisodesRecycleView(APITvShowResponse response,String profile_id) {

         // Records the show's landscape 1x titled poster and its name, which the adapter receives
         // along with each episode list.
         if (response.posterList != null) {
            for (int i = 0; i < response.posterList.size(); i++) {
                if (response.posterList.get(i).deviceType.equals(DeviceType.MOBILE.getValue())
                        && response.posterList.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue())
                        && response.posterList.get(i).resolutionType.equals(ResolutionType.ONE_X.getValue())
                        && response.posterList.get(i).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {
                    tvShowPoster = response.posterList.get(i).convertedUrl;
                }
            }
        }
        if (response.id != null) {
            this.tvShowId = response.id;
        }
        if (response.title != null && response.title.english != null) {
            this.tvShowName = response.title.english;
        }

        // A fresh list each time, so reselecting "Recent" discards any season episodes and any
        // pages loaded earlier.
        this.episodes = new ArrayList<>();

        try {
            // A response without an episodes block throws here, and the catch leaves the new empty
            // list without an adapter.
            recentHasNextPage = response.episodes.hasNextPage;
            for (int i = 0; i < response.episodes.data.size(); i++) {
                APITvShowResponse.EpisodeData data = response.episodes.data.get(i);
                List<Poster> posters = new ArrayList<>();
                if (EpisodesAdapterModel.isListed(episodes, data.id)) {
                    continue;
                }
                String posterUrl = null;
                if (data.posterList != null) {

                    for (int k = 0; k < data.posterList.size(); k++) {

                        if (data.posterList.get(k).deviceType.equals(DeviceType.MOBILE.getValue()) && data.posterList.get(k).orientation.equals(OrientationType.LANDSCAPE.getValue())
                                && data.posterList.get(k).resolutionType.equals(ResolutionType.ONE_X.getValue()) && data.posterList.get(k).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {

                            posterUrl = data.posterList.get(k).convertedUrl;
                        }

                        posters.add(new Poster(
                                data.posterList.get(k).deviceType,
                                data.posterList.get(k).altTag,
                                data.posterList.get(k).sourceUrl,
                                data.posterList.get(k).convertedUrl,
                                data.posterList.get(k).imageName,
                                data.posterList.get(k).orientation,
                                data.posterList.get(k).imageConversionStatus,
                                data.posterList.get(k).imageType,
                                data.posterList.get(k).resolutionType
                        ));
                    }
                }
                String videoUrl = data.cdnDashUrl != null ? data.cdnDashUrl : null;
                if (data.cdnDashUrl == null && data.cdnUrl != null){
                    videoUrl = data.cdnUrl;
                }
                EpisodesAdapterModel episode = new EpisodesAdapterModel(
                        data.id,
                        data.name != null ? data.name : "name",
                        posterUrl,
                        data.releaseDate != null ? data.releaseDate : "",
                        data.runTime + "",
                        data.slug,data.allowDownload,
                        videoUrl,
                        posters,
                        data.type,
                        data.seasonNo,
                        data.episode);
                this.episodes.add(episode);
            }
            // Unlike the season path, this adapter also receives the show's season list.
            adapter = new EpisodesRecycleViewAdapter(this,getApplicationContext(),this.episodes, response.id, response.seasonList, tv_show_slug, tvShowName, tvShowPoster, type);
            mEpisodeRecycleView.setAdapter(adapter);
            mEpisodeRecycleView.clearOnScrollListeners();
            mEpisodeRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mEpisodeRecycleView.getLayoutManager();
                    // While a season is selected, this listener stays attached until a season
                    // response clears it, so it must ignore scrolling.
                    if(isSeasonPage)  return;
                    int pos = layoutManager.findLastVisibleItemPosition();
                    // Load the next page once the last episode becomes visible
                    if ( pos == episodes.size()-1 && recentHasNextPage && !isLoadingPage) {
                        isLoadingPage = true;
                        // Requests the page held in page, which starts at 1 after each spinner
                        // change; the result arrives in displayData(APITvShowResponse.Episodes).
                        presenter.getTvEpisodes(tv_show_slug,(int) APIConstants.API_COUNTRY_ID.getLongValue(),page,10,profile_id);
                    }
                }
            });
            // The layout manager is replaced on every rebuild, so returning to Recent starts at
            // the top.
            mEpisodeRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by the spinner listener interface; the selection can never become empty here, so
     * nothing is done.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Reads this profile's history document for the current show. When it exists, the resume bar
     * shows progress and a label, and the episode's details are requested for its stream URL;
     * otherwise the resume button is hidden.
     */
    private void getWatchHistoryData(){
        SharedPreferences sharedPref = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        String profileIdString = null;
        long profileId = sharedPref.getLong("currentProfileId", 0);
        if (profileId != 0) {
            profileIdString = profileId + "";
        }
        // With no stored profile there is no history path to read, so the resume button is hidden
        // at once.
        if(profileIdString != null ){
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            String finalProfileIdString = profileIdString;
            db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                    .document(profileIdString)
                    .collection("watchHistory")
                    .document(String.valueOf(tvShowId))
                    .get()
                    .addOnSuccessListener(documentSnapshot -> {
                        if (documentSnapshot.exists()) {
                            watchHistory snapshot = documentSnapshot.toObject(watchHistory.class);
                            try {
                                // Progress is a percentage of position over length; for example
                                // 45000 of 180000 gives 0.25, so 25. A zero length gives NaN or
                                // infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
                                int progress = (int) (((double) snapshot.getLastWatchedPosition() / snapshot.getContentLength()) * 100);
                                lastEpisodeSlug = snapshot.getContentDetailSlug();
                                episode = snapshot.getEpisodeNumber();
                                seasonNo = snapshot.getSeasonId();
                                playback_container.setVisibility(View.VISIBLE);
                                playback_progress_percentage.setProgress(progress);
                                // The episode title is preferred; without one the label falls back
                                // to the episode number, for example "Resume : E3".
                                if(snapshot.getTitle().getEnglish() != null && !snapshot.getTitle().getEnglish().isEmpty()){
                                    tv_play_movie_icon_text.setText("Resume :" + snapshot.getTitle().getEnglish());
                                }else {
                                    tv_play_movie_icon_text.setText("Resume : E" + snapshot.getEpisodeNumber());
                                }

                                // The returned details set videoUrl, which the resume button then
                                // plays.
                                EpisodePresenter.getTvEpisodeDetails(lastEpisodeSlug, (int) APIConstants.API_COUNTRY_ID.getLongValue(), finalProfileIdString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The resume button is shown for any existing history document, even
                            // if filling the bar above threw.
                            btn_resume_view.setVisibility(View.VISIBLE);

                        }else {
                            btn_resume_view.setVisibility(View.GONE);
                        }
                    });
        }else {
            btn_resume_view.setVisibility(View.GONE);
        }

    }


    /**
     * Reads the program document's totalCount into the counter and, when accounts are shown and
     * the first local user has a nonzero id, checks that user's follower document to set
     * isFollowing and the icon.
     */
    private void getFollowCount(int program_id) {

        db.collection("program")
                .document(String.valueOf(program_id))
                .get()
                .addOnSuccessListener(documentSnapshot -> {
                    if (documentSnapshot.exists()) {
                        FirebaseStatus snapshot = documentSnapshot.toObject(FirebaseStatus.class);
                        setFollowCount(snapshot.getTotalCount());
                    }
                });


        // Assumes the local user table has at least one row whenever accounts are shown, since
        // get(0) is read without a size check.
        if(MainHomeActivity.showAccount){
            List<User> user = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            Long userId = user.get(0).userId;

            if(userId!=0){
                db.collection("program")
                        .document(String.valueOf(program_id))
                        .collection("user")
                        .document(String.valueOf(user.get(0).userId))
                        .get()
                        .addOnSuccessListener(documentSnapshot -> {
                            if (documentSnapshot.exists()) {
                                isFollowing = true;
                                followIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_favourite_red));
                            }else{
                                isFollowing = false;
                                followIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_favorite_white_24));
                            }
                        });
            }
        }
    }

    /**
     * Deletes the follower document and decrements totalCount as two separate, unawaited writes;
     * the icon and flag change only once the delete succeeds.
     */
    private void removeFollow(int program_id,Long userId){

        db.collection("program")
                .document(String.valueOf(program_id))
                .collection("user")
                .document(String.valueOf(userId))
                .delete()
                .addOnSuccessListener(v -> {
                    isFollowing = false;
                    followIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_favorite_white_24));
                });
        // The follower document and totalCount are separate writes. FieldValue.increment is
        // applied atomically on the server, and a merged set() creates the program document if it
        // does not exist yet.
        db.collection("program")
                .document(String.valueOf(program_id))
                .set(Collections.singletonMap("totalCount", FieldValue.increment(-1)), SetOptions.merge());
        // The count is re-read right away, without waiting for the writes above to finish.
        getFollowCount(getIntent().getIntExtra(PROGRAM_ID,0));
    }

    /**
     * Writes the follower document holding the user id and increments totalCount by one; the icon
     * and flag turn to "following" only once the document write succeeds.
     */
    private void addFollow(int program_id,Long userId){
        Map<String, Object> user = new HashMap<>();
        user.put("userId", userId);

        db.collection("program")
                .document(String.valueOf(program_id))
                .collection("user")
                .document( String.valueOf(userId))
                .set(user)
                .addOnSuccessListener(aVoid -> {
                    isFollowing = true;
                    followIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_favourite_red));
                });

        db.collection("program")
                .document(String.valueOf(program_id))
                .set(Collections.singletonMap("totalCount", FieldValue.increment(1)), SetOptions.merge());
        // As in removeFollow, the count is re-read without waiting for the two writes.
        getFollowCount(getIntent().getIntExtra(PROGRAM_ID,0));
    }

    /**
     * Shows the count with thousands separators; for example 1234567 becomes "1,234,567" and 0
     * becomes "0".
     */
    private void setFollowCount(int count) {
        try {
            double amount = Double.parseDouble(String.valueOf(count));
            DecimalFormat formatter = new DecimalFormat("#,###");
            String formattedString = formatter.format(amount);
            followCount.setText( formattedString);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sets isAddedToWatchList and the list icon from whether this profile's watch-list document
     * for the show exists; with no stored profile nothing is read and both keep their values.
     */
    private void getFirebaseWatchListStatus(APITvShowResponse response) {

        SharedPreferences sharedPref = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        String profileIdString = null;
        long profileId = sharedPref.getLong("currentProfileId", 0);
        if (profileId != 0) {
            profileIdString = profileId + "";
        }
        if(profileIdString != null){
        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue()).document(profileIdString)
                .collection("watchList")
                .document(String.valueOf(response.id)).get()
                .addOnSuccessListener(documentSnapshot -> {
                    if(documentSnapshot.exists()) {
                        isAddedToWatchList = true;
                        if (tvShowAddToListBtn != null) {
                            tvShowAddToListBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_red));
                        }
                    }
                    else {
                        isAddedToWatchList = false;
                        if (tvShowAddToListBtn != null) {
                            tvShowAddToListBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color));
                        }
                    }
                });
        }
    }

    /**
     * Writes a watch-list entry keyed by the show id under the stored profile id, copying every
     * poster, the genres and a timestamp; state and animation change only once the write succeeds.
     */
    private void addToFirebaseWatchList(APITvShowResponse response) {

        SharedPreferences sharedPref = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        long profileId = sharedPref.getLong("currentProfileId", 0);
        List<Poster> posters = new ArrayList<>();

        if (response.allPosters != null && !response.allPosters.isEmpty()) {
            for (int i = 0; i < response.allPosters.size(); i++) {
                posters.add(
                        new Poster(response.allPosters.get(i).deviceType, response.allPosters.get(i).altTag, response.allPosters.get(i).sourceUrl,
                                response.allPosters.get(i).convertedUrl, response.allPosters.get(i).imageName, response.allPosters.get(i).orientation,
                                response.allPosters.get(i).imageConversionStatus, response.allPosters.get(i).imageType, response.allPosters.get(i).resolutionType)
                );
            }
        }
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        // The timestamp is formatted from the device's local time with a literal Z appended.
        DateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        String localTime = date.format(currentLocalTime);

        // The slug is taken from this screen's intent, and the plot summary and English title come
        // from the show response.
        WatchListItem content = new WatchListItem(response.id, response.type,getIntent().getStringExtra(SLUG),localTime,response.title.english, response.plotSummary, posters, genre,null);

        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue()).document(String.valueOf(profileId))
                .collection("watchList")
                .document(String.valueOf(response.id)).set(content)
                .addOnSuccessListener(aVoid -> {
                    isAddedToWatchList = true;
                    addWatchListAnimation();
                    try {
                        // Any exception while refreshing the watch-list screen is ignored, so the
                        // new entry still counts even if that screen cannot refresh.
                        WatchListFragment.getInstance().refreshMethod();
                    }catch (Exception e){
                    }
                });
    }

    /**
     * Deletes the watch-list document for this show under the stored profile id; the flag and
     * animation change only after the delete succeeds.
     */
    private void removeFromFirebaseWatchList(APITvShowResponse response) {
        SharedPreferences sharedPref = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        long profileId = sharedPref.getLong("currentProfileId", 0);

        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue()).document(String.valueOf(profileId))
                .collection("watchList")
                .document(String.valueOf(response.id)).delete()
                .addOnSuccessListener(aVoid -> {
                    isAddedToWatchList = false;
                    removeWatchListAnimation();
                    try {
                        WatchListFragment.getInstance().refreshMethod();
                    }catch (Exception e){
                    }
                });
    }

    /**
     * Toasts near the top of the screen, fades the button out and swaps in the "add" icon once the
     * fade ends.
     */
    private void removeWatchListAnimation() {
        Toast toast = Toast.makeText(RealityProgramActivity.this, "Removed from watch list", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 350);
        toast.show();
        if (tvShowAddToListBtn != null) {
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (tvShowAddToListBtn != null) {
                        tvShowAddToListBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_add_24_white_color));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tvShowAddToListBtn.startAnimation(fadeOutAnimation);
        }

    }

    /**
     * Mirrors removeWatchListAnimation but swaps in the tick icon, so the icon changes only after
     * the fade completes.
     */
    private void addWatchListAnimation() {
        Toast toast = Toast.makeText(RealityProgramActivity.this, "Added to watch list", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 350);
        toast.show();
        if (tvShowAddToListBtn != null) {
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (tvShowAddToListBtn != null) {
                        tvShowAddToListBtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick_red));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tvShowAddToListBtn.startAnimation(fadeOutAnimation);
        }

    }

    /**
     * Required by one of the view contracts; this screen takes no action on the response.
     */
    @Override
    public void notifyUi(APIWatchListResponse response) {

    }
}
