/*
 * Plays a movie, TV episode, video-channel item or live channel on a TV screen with ExoPlayer, and
 * records viewing in Firestore. onCreate reads the launch extras and then does one of three
 * things: it plays a given URL, it asks a presenter for details whose displayData or
 * displayVideoData callback then calls initVideoPlayer, or, for live channels, it fetches the
 * channel and ten seconds later plays its stream or shows the catch-up lists. initVideoPlayer
 * rebuilds the player, seeks to today's stored position and adds a listener. Once playback is
 * ready, that listener fills the quality and subtitle spinners and starts the repeating
 * watch-history writer. Catch-up navigation relaunches this same activity with extra flags, and
 * the programme list and chosen date travel through static fields that outlive each instance.
 */
package com.calvinia.ott_android.androidTv.Activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.common.reflect.TypeToken;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.gson.Gson;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.LiveChannel.adapters.ProgramsAdapterModel;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.response.APILiveChannelResponse;
import com.calvinia.ott_android.api.models.response.APITvEpisodeResponse;
import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;
import com.calvinia.ott_android.api.models.response.APIVideoDetailsResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.contractor.LiveChannelPresenterContractor;
import com.calvinia.ott_android.contractor.TvEpisodePresenterContractor;
import com.calvinia.ott_android.contractor.VideoChannelPresenterContractor;
import com.calvinia.ott_android.firebase.model.PosterDataModel;
import com.calvinia.ott_android.firebase.model.Title;
import com.calvinia.ott_android.firebase.model.watchHistoryItem;
import com.calvinia.ott_android.firebase.response.watchHistory;
import com.calvinia.ott_android.model.ProgrammesTabModel;
import com.calvinia.ott_android.presenter.EpisodeActivityPresenter;
import com.calvinia.ott_android.presenter.LiveChannelPresenter;
import com.calvinia.ott_android.presenter.VideoChannelActivityPresenter;
import com.calvinia.ott_android.util.CommonExecutor;
import com.calvinia.ott_android.util.exoplayer.MediaSourceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class TvPlayerActivity extends Activity implements AdapterView.OnItemSelectedListener, LiveChannelPresenterContractor.View, TvEpisodePresenterContractor.View, VideoChannelPresenterContractor.View {
    /**
     * Intent extra keys for launching this screen. onCreate reads the extras with string literals
     * of the same values, so renaming a constant here does not change what onCreate looks up.
     */
    public static final String CONTENT_ID = "content_id";
    public static final String CONTENT_SLUG = "content_slug";
    public static final String EPISODE = "episode";
    public static final String GENRE = "genre";
    public static final String POSTERS = "posters";
    public static final String SEASON_NO = "season_no";
    public static final String SLUG = "slug";
    public static final String TITLE = "title";
    public static final String VIDEO_ID = "video_id";
    public static final String VIDEO_NAME = "video_name";
    public static final String VIDEO_TYPE = "video_type";
    public static final String VIDEO_URL = "video_url";
    /**
     * View references are all filled by intiViews, which onCreate calls before any branch touches
     * them.
     */
    public ImageButton serverButton, subtitleButton, btn_exit;
    public LinearLayout btn_qlty, btn_sub, catchup_btn, bottom_layout;
    public final String url_catchup = "";
    public String videoType = "";
    public final boolean isFirstLoad = true;
    public String videoUri, videoName;
    public PlayerView exoPlayerView;
    public DefaultTrackSelector trackSelector;
    public SimpleExoPlayer player;
    public TextView player_name;
    /**
     * Only compared with View.GONE in onBackPressed to decide whether back hides the controller or
     * leaves the screen.
     */
    public int visible;
    public Runnable runnable;
    public Handler handler;
    public String type;
    /**
     * Static and mutable, yet used as intent extra keys. A catchUpTvUrl extra marks a launch into
     * catch-up mode, and CATCHP_PREVIOUS marks a relaunch after a date tab was picked.
     */
    public static String catchUpTvUrl = "catchUpTvUrl";
    public static String CATCHP_PREVIOUS = "CATCHP_PREVIOUS";
    /**
     * Set when a date tab is clicked, just before the activity relaunches itself. Being static,
     * the value carries over to the new instance.
     */
    public static String selectDate = "";
    /**
     * contentId1 is the parent id (show, channel or the video_id extra) and contentDetailsId1 the
     * specific item; both default to 0 when the extra is absent.
     */
    public Long contentId1, contentDetailsId1;

    /**
     * qualityList and qualityWidth are parallel. Entry i of each describes the same video track,
     * and index 0 is the "Auto" entry with width 0. languageList starts with "Off", so spinner
     * position 0 means subtitles disabled.
     */
    public ArrayList<String> qualityList = new ArrayList<>(), languageList = new ArrayList<>();
    public ArrayList<Integer> qualityWidth = new ArrayList<>();
    public Spinner videoQuality;
    public Spinner subList;
    /**
     * Stays null unless a non-zero profile id is stored in preferences; watch history and resume
     * lookups are skipped without one.
     */
    public Integer profileId = null;

    /**
     * Static, so the last fetched channel response stays reachable after this activity is finished
     * and relaunched.
     */
    public static APILiveChannelResponse liveCatchupChannelResponse, liveChannelResponse;
    public TvEpisodePresenterContractor.Presenter EpisodePresenter;
    public VideoChannelPresenterContractor.Presenter videoPresenter;

    /**
     * Its click and selection listeners are attached in setupEventListeners; the clicked item type
     * decides between a date relaunch and playing a programme.
     */
    public RowsFragment rowsFragment = new RowsFragment();
    public String contentDetailSlug1 = "", contentSlug1 = "";
    public List<String> genres1;
    public List<PosterDataModel> posterUrls;
    public Title title;
    public Integer season, episode;
    /**
     * cdnLive is filled by the live-channel displayData callback and read by the ten-second
     * delayed task in onCreate. tempSlug and tempContentId hold the ids chosen by saveWatchHistory
     * for the parent document.
     */
    public String cdnLive, tempSlug = "";
    public MediaSession session;
    public ProgressBar progressBar;

    /**
     * Turned true inside saveWatchHistory, so the player listener starts the repeating writer at
     * most once per activity instance even though READY is reported many times.
     */
    public boolean isWatchHistoryStart = false;
    /**
     * Computed once when the activity is created. A session that runs past midnight keeps writing
     * to, and resuming from, the day it started.
     */
    public String dateToday = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();
    public Long tempContentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_player);
        trackSelector = new DefaultTrackSelector(this);
        videoUri = getIntent().getStringExtra("video_url");
        videoName = getIntent().getStringExtra("video_name");
        videoType = getIntent().getStringExtra("video_type");
        contentDetailSlug1 = getIntent().getStringExtra("content_slug");
        contentSlug1 = getIntent().getStringExtra("slug");
        // getLongExtra returns the primitive default 0 when the key is missing, so these boxed
        // fields are never null after onCreate.
        contentId1 = getIntent().getLongExtra("video_id", 0);
        contentDetailsId1 = getIntent().getLongExtra("content_id", 0);
        genres1 = getIntent().getStringArrayListExtra("genre");
        // Gson returns null for a null JSON string, so missing title or poster extras leave those
        // fields null. Malformed JSON is caught here and has the same effect.
        try {
            String postersJson = getIntent().getStringExtra("posters");
            String titlesJson = getIntent().getStringExtra("title");
            title = new Gson().fromJson(titlesJson, Title.class);
            posterUrls = new Gson().fromJson(postersJson, new TypeToken<ArrayList<PosterDataModel>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        episode = getIntent().getIntExtra("episode", 0);
        season = getIntent().getIntExtra("season_no", 0);

        // Both presenters take this activity as their view and answer through the displayData and
        // displayVideoData callbacks below.
        EpisodePresenter = new EpisodeActivityPresenter(this);
        videoPresenter = new VideoChannelActivityPresenter(this);
        intiViews();
        // A stored id of 0 means no profile. Otherwise the long is narrowed to int, which keeps
        // only the low 32 bits of larger ids.
        long profileIdLong = getSharedPreferences("MyPrefs", MODE_PRIVATE).getLong("currentProfileId", 0);
        if (profileIdLong != 0) {
            profileId = (int) profileIdLong;
        }

        // With no video_type extra nothing is loaded or played; only the row listeners are set up.
        if (videoType != null && !videoType.equals("")) {
            if (videoType.equals("LIVE_CHANNEL")) {
                LiveChannelPresenterContractor.Presenter liveChannelPresenter = new LiveChannelPresenter(this);
                catchup_btn.setVisibility(View.VISIBLE);
                btn_qlty.setVisibility(View.GONE);
                btn_sub.setVisibility(View.GONE);
                btn_exit.setVisibility(View.GONE);
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String formattedDate = df.format(c);
                // A first live launch clears the static programme list and requests today's
                // channel details. A relaunch carrying CATCHP_PREVIOUS skips the request and
                // reuses the programme list the earlier instance filled.
                if (!getIntent().hasExtra(CATCHP_PREVIOUS)) {
                    programs = new ArrayList<>();
                    liveChannelPresenter.getLiveChannelDetails(getIntent().getStringExtra("slug"), formattedDate, (int) APIConstants.API_COUNTRY_ID.getLongValue(), profileId, DeviceType.TV.getValue());
                }
                // The ten-second wait gives the channel request time to call displayData, which
                // sets cdnLive and fills programs. If the reply is later than that, cdnLive is
                // still null and the "unavailable" toast is shown.
                new Handler().postDelayed(() -> {
                    // A screen left within the wait starts no player.
                    if (isDestroyed()) return;
                    // Catch-up launches show the date tabs and, if the list has entries, the
                    // programme list; an empty list shows the no-data frame instead. Playback then
                    // waits for a programme click.
                    if (getIntent().hasExtra(catchUpTvUrl) || getIntent().hasExtra(CATCHP_PREVIOUS)) {
                        showCatchUpTabView();
                        bottom_layout.setVisibility(View.GONE);
                        catchup_btn.setVisibility(View.GONE);
                        Toast.makeText(this, "Press up button to view list..!", Toast.LENGTH_SHORT).show();
                        if (programs.size() > 0) {
                            showCatchUpView();
                            hideNoDataFrame();
                        } else {
                            showNoDataFrame();
                            hideCatchUpView();
                        }
                    } else {
                        if (cdnLive == null || cdnLive.isEmpty()) {
                            Toast.makeText(this, "Currently this content is unavailable!!", Toast.LENGTH_SHORT).show();
                        } else {
                            initVideoPlayer(cdnLive, videoType);
                        }
                        bottom_layout.setVisibility(View.GONE);
                        catchup_btn.setVisibility(View.VISIBLE);
                    }
                }, 10000);
            } else {
                // Non-live content shows the quality, subtitle and exit buttons and hides the
                // catch-up entry.
                catchup_btn.setVisibility(View.GONE);
                btn_qlty.setVisibility(View.VISIBLE);
                btn_sub.setVisibility(View.VISIBLE);
                btn_exit.setVisibility(View.VISIBLE);
                // A direct URL wins. Otherwise the detail slug is resolved through the presenter
                // matching the type, and its callback starts the player. Types other than TV_SHOWS
                // or VIDEO_CHANNEL that arrive with only a slug start nothing.
                if (videoUri != null && !videoUri.isEmpty()) {
                    initVideoPlayer(videoUri, videoType);
                } else if (contentDetailSlug1 != null && !contentDetailSlug1.isEmpty()) {
                    if (videoType.equals(PosterType.TV_SHOWS.getValue())) {
                        EpisodePresenter.getTvEpisodeDetails(contentDetailSlug1, (int) APIConstants.API_COUNTRY_ID.getLongValue(), String.valueOf(profileId));
                    } else if (videoType.equals(PosterType.VIDEO_CHANNEL.getValue())) {
                        videoPresenter.getVideoDetails(contentDetailSlug1, (int) APIConstants.API_COUNTRY_ID.getLongValue(), profileId, DeviceType.MOBILE.getValue());
                    }
                } else {
                    Toast.makeText(this, "Currently this content is unavailable!!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Runs for every launch, including those with no video type.
        setupEventListeners();
    }

    /**
     * Listener for the quality spinner only; the subtitle spinner has its own anonymous listener
     * passing renderer index 2.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        changePlayerData(0, position);
    }

    /**
     * Becomes true only after setPlayerData finishes without an exception, which stops the READY
     * callback from rebuilding the spinners each time.
     */
    public boolean isSetData = false;

    /**
     * Builds the spinner choices from the tracks ExoPlayer has mapped. It must run after the
     * player reaches READY, because before that getCurrentMappedTrackInfo has nothing to read.
     * Renderer 0 is read as video and renderer 2 as text, the same indices changePlayerData and
     * initVideoPlayer use.
     */
    private void setPlayerData() {
        try {
            qualityList.add("Auto");
            qualityWidth.add(0);
            languageList.add("Off");
            MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            TrackGroupArray videoRenderer = mappedTrackInfo.getTrackGroups(0);
            TrackGroupArray textRenderer = mappedTrackInfo.getTrackGroups(2);
            // Each video format adds a label from its height and stores its width at the same
            // index, e.g. a 1280x720 track adds "720p" and 1280.
            for (int i = 0; i < videoRenderer.length; i++) {
                TrackGroup trackGroup = videoRenderer.get(i);
                for (int j = 0; j < trackGroup.length; j++) {
                    Format singleVideoTrack = trackGroup.getFormat(j);
                    qualityList.add(singleVideoTrack.height + "p");
                    qualityWidth.add(singleVideoTrack.width);

                }
            }
            for (int i = 0; i < textRenderer.length; i++) {
                TrackGroup trackGroup = textRenderer.get(i);
                for (int j = 0; j < trackGroup.length; j++) {
                    Format singleVideoTrack = trackGroup.getFormat(j);
                    // The button's visibility follows the last text track inspected: one track
                    // without a language hides it even if earlier tracks showed it.
                    if (singleVideoTrack.language != null) {
                        // Only "en" gets a readable suffix; changePlayerData strips that suffix
                        // again before passing the code to the selector.
                        if (singleVideoTrack.language.equals("en")) {
                            languageList.add(singleVideoTrack.language + " (English)");
                        } else {
                            languageList.add(singleVideoTrack.language);
                        }
                        subtitleButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        subtitleButton.setVisibility(View.GONE);
                    }
                }
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, qualityList);
            videoQuality.setAdapter(dataAdapter);
            videoQuality.setOnItemSelectedListener(this);
            // Selecting position 0 here fires onItemSelected for "Auto", so no size cap is applied
            // on first fill.
            videoQuality.setSelection(0);

            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.spinner_item, languageList);
            subList.setAdapter(dataAdapter1);
            subList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    changePlayerData(2, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            isSetData = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a spinner choice to the shared trackSelector. Renderer 0 turns the label back into a
     * height and caps the video size with the paired width. Any other renderer index is treated as
     * text: position 0 disables it, any other position sets the preferred language and re-enables
     * it.
     */
    private void changePlayerData(int rendererIndex, int position) {
        try {
            if (rendererIndex == 0) {
                // The label is stripped to digits, e.g. "1080p" becomes 1080, which with
                // qualityWidth 1920 caps video at 1920x1080. A label that does not reduce to a
                // number throws, and the catch below ignores the choice.
                int s = Integer.parseInt(qualityList.get(position).replace("p", "").replace("Auto (", "").replace(")", ""));
                if (qualityWidth.get(position) != 0) {
                    trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSize(qualityWidth.get(position), s));
                }
            } else {
                if (position == 0) {
                    // Disabling the text renderer and clearing overrides turns subtitles off
                    // whatever track was chosen before.
                    trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(rendererIndex, true).clearSelectionOverrides());
                } else {
                    // The list shows "en (English)", the selector expects the bare language code
                    trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredTextLanguage(languageList.get(position).replace(" (English)", "")));
                    // Applied as a second call so that the language set just above is already part
                    // of the parameters being extended.
                    trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(rendererIndex, false));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts playback of uri, replacing any running player. It prepares a fresh SimpleExoPlayer on
     * the shared trackSelector, resumes from today's stored position, and wires the state
     * listener. It also schedules a view count and publishes a MediaSession. It is called from
     * onCreate, from both detail callbacks, and when a catch-up programme is clicked.
     */
    public void initVideoPlayer(String uri, String type) {
        this.type = type;
        // Releasing first keeps at most one player alive, so a second call, e.g. picking another
        // catch-up programme, does not leave the old stream running.
        if (player != null) {
            player.release();
        }
        progressBar.setVisibility(View.VISIBLE);
        // A fresh builder replaces every earlier parameter, so a quality cap or subtitle choice
        // from the previous stream does not carry over.
        DefaultTrackSelector.ParametersBuilder parametersBuilder = new DefaultTrackSelector.ParametersBuilder().setExceedVideoConstraintsIfNecessary(false).setAllowVideoNonSeamlessAdaptiveness(false)
                .setAllowVideoMixedMimeTypeAdaptiveness(false);
        trackSelector.setParameters(parametersBuilder);
        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector);
        player = playerBuilder.build();
        player.setPlayWhenReady(true);
        exoPlayerView.setPlayer(player);
        exoPlayerView.hideController();
        // The stored token string is read as-is, with an empty default. The builder writes a
        // quoted "detailUrl" key and its value right after it: the movie details path for
        // contentDetailSlug1 with fixed query parameters. The result goes to MediaSourceManager
        // together with the URI.
        String tokenId = getSharedPreferences("MyPrefs", 0).getString("MyDrmString", "");
        StringBuilder builder = new StringBuilder();
        builder.append(tokenId).append("\"").append("detailUrl").append("\"").append(":").append("\"").append(APIConstants.API_SERVER_BASE_URL_MOVIE.getValue()).append("/movies/").append(contentDetailSlug1).append("?country-id=1&device-type=MOBILE").append("\"");
        String drmAdditionalString = builder.toString();
        MediaSourceManager sourceManager = new MediaSourceManager(this, uri, exoPlayerView, player, drmAdditionalString, "");
        MediaSource mediaSource = sourceManager.getMediaSource();
        // Prepare the player with the source.
        player.prepare(mediaSource, true, false);
        exoPlayerView.setKeepScreenOn(true);
        exoPlayerView.setPlayer(player);
        // Subtitles start disabled, matching the "Off" entry at index 0 of languageList.
        trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(2, true).clearSelectionOverrides());
        // Runs while the source is still preparing; when the Firestore read returns, the seek
        // moves playback to the saved position.
        getLastWatchTime(contentId1, contentDetailsId1, videoType);

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // READY is reported again after every seek and rebuffer. The isWatchHistoryStart
                // and isSetData flags keep the history writer and the spinner setup from running
                // more than once.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    // media actually playing
                    progressBar.setVisibility(View.GONE);
                    if (!isWatchHistoryStart) {
                        if (contentDetailSlug1 != null && videoType != null && !videoType.equals("LIVE_CHANNEL")) {
                            saveWatchHistory();
                        }
                    }
                    if (!isSetData) {
                        setPlayerData();
                    }
                } else if (playbackState == Player.STATE_READY) {
                    // player paused in any state
                    progressBar.setVisibility(View.GONE);
                    if (!isWatchHistoryStart) {
                        if (contentDetailSlug1 != null && type != null && !type.equals("LIVE_CHANNEL")) {
                            saveWatchHistory();
                        }
                    }
                } else if (playbackState == Player.STATE_BUFFERING) {
                    // player is in buffering state
                    progressBar.setVisibility(View.VISIBLE);
                    // Every buffering spell forces playWhenReady back on, so a pause issued while
                    // buffering is undone.
                    player.setPlayWhenReady(true);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        // Each call schedules one more delayed +1 on the views counter, so switching programmes
        // counts each stream started.
        increaseViewCount();
        if (bottom_layout.getVisibility() == View.GONE) {
            bottom_layout.setVisibility(View.VISIBLE);
        }
        // For live channels the catch-up entry is shown again once a stream is playing.
        if (catchup_btn.getVisibility() == View.GONE && videoType.equals("LIVE_CHANNEL")) {
            catchup_btn.setVisibility(View.VISIBLE);
        }
        // A new session is created on every call, with transport and media-button flags, and its
        // activity intent points back at this screen.
        session = new MediaSession(this, "MusicService");
        MediaSessionCallback callback = new MediaSessionCallback();
        session.setCallback(callback);
        session.setFlags(MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSession.FLAG_HANDLES_MEDIA_BUTTONS);
        Intent intent = new Intent(getApplicationContext(), TvPlayerActivity.class);
        // A fixed request code with FLAG_UPDATE_CURRENT makes repeated calls refresh the same
        // pending intent rather than create new ones.
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 99 /*request code*/, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        session.setSessionActivity(pi);
        updatePlaybackState();
        updateMetadata();
    }

    /**
     * Publishes the state to the session. The position is -1 unless the player is actually
     * playing, but the state is always reported as STATE_PLAYING at normal speed.
     */
    private void updatePlaybackState() {
        long position = -1;
        if (player != null && player.isPlaying()) position = player.getCurrentPosition();

        PlaybackState.Builder stateBuilder = new PlaybackState.Builder().setActions(getAvailableActions());

        stateBuilder.setState(PlaybackState.STATE_PLAYING, position, 1.0f);

        session.setPlaybackState(stateBuilder.build());
    }

    /**
     * The base actions are always offered; PAUSE is added while the player is playing and PLAY
     * otherwise. It assumes player is non-null, which holds when called from initVideoPlayer.
     */
    private long getAvailableActions() {
        long actions = PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_PLAY_FROM_MEDIA_ID | PlaybackState.ACTION_PLAY_FROM_SEARCH | PlaybackState.ACTION_SKIP_TO_PREVIOUS;

        boolean isPlaying = player.isPlaying();
        if (isPlaying) {
            actions |= PlaybackState.ACTION_PAUSE;
        } else {
            actions |= PlaybackState.ACTION_PLAY;
        }

        return actions;
    }

    private void updateMetadata() {
        // The session is activated on first use, so metadata set later in this method is
        // published.
        if (!session.isActive()) session.setActive(true);

        // Used when the title extra was missing or has no English name; all text fields of the
        // metadata carry the same name.
        String title_name = "Sample Media";
        if (title != null && title.getEnglish() != null) {
            title_name = title.getEnglish();
        }
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE, title_name);
        metadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE, title_name);
        metadataBuilder.putString(MediaMetadata.METADATA_KEY_DISPLAY_ICON_URI, "https://cdn.example/assets/images/app-logo-large.png");
        metadataBuilder.putString(MediaMetadata.METADATA_KEY_TITLE, title_name);
        metadataBuilder.putString(MediaMetadata.METADATA_KEY_ARTIST, title_name);
        session.setMetadata(metadataBuilder.build());
    }

    /**
     * Looks up every view this activity touches. Called in onCreate before any visibility change,
     * so the branches there can rely on non-null views.
     */
    private void intiViews() {
        progressBar = findViewById(R.id.progress_bar);
        exoPlayerView = findViewById(R.id.player_view);
        player_name = findViewById(R.id.player_title);
        serverButton = findViewById(R.id.img_settings);
        subtitleButton = findViewById(R.id.img_subtitle);
        btn_exit = findViewById(R.id.img_exit);
        btn_qlty = findViewById(R.id.btn_qlty);
        btn_sub = findViewById(R.id.btn_sub);
        catchup_btn = findViewById(R.id.catchup_btn);
        bottom_layout = findViewById(R.id.bottom_layout);
        videoQuality = findViewById(R.id.video_qualitySP);
        subList = findViewById(R.id.subTitleRow);
        if (videoName != null) {
            player_name.setText(videoName.toUpperCase(Locale.ROOT));
        }
    }

    /**
     * Listeners are set here rather than in onCreate, so they are attached again each time the
     * screen returns to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Stops the current stream and relaunches this activity in catch-up mode for the same
        // slug. Because the new intent has catchUpTvUrl but not CATCHP_PREVIOUS, the new instance
        // fetches the channel again before its delayed task shows the lists.
        catchup_btn.setOnClickListener(view1 -> {
            if (player != null) player.stop();
            Intent in = new Intent(this, TvPlayerActivity.class);
            in.putExtra(catchUpTvUrl, "");
            in.putExtra("video_name", videoName);
            in.putExtra("video_type", "LIVE_CHANNEL");
            in.putExtra("slug", getIntent().getStringExtra("slug"));
            startActivity(in);
            finish();
        });
        // Both buttons simply open their spinners; the choice is applied through the spinner
        // listeners.
        subtitleButton.setOnClickListener(view1 -> subList.performClick());
        serverButton.setOnClickListener(view1 -> videoQuality.performClick());
        btn_exit.setOnClickListener(view1 -> onBackPressed());
    }

    /**
     * Any key press first brings up the player controller. The back key releases the player and
     * finishes when the controller is already visible. The method returns false so the press is
     * not reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!exoPlayerView.isControllerVisible())
            exoPlayerView.showController();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!exoPlayerView.isControllerVisible()) {
                exoPlayerView.showController();
            } else {
                releasePlayer();
                finish();
            }
        }
        return false;
    }

    /**
     * Back hides the controller when visible equals View.GONE; otherwise the player is released
     * before the default back behaviour finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if (this.visible == View.GONE) {
            exoPlayerView.hideController();
        } else {
            releasePlayer();
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Clears the player field after release, so later calls from onKeyDown, onBackPressed and
     * onDestroy find null and do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
            player.release();
            player = null;
            exoPlayerView.setPlayer(null);
        }
    }

    /**
     * Passes media button events straight to the platform default, which maps them to the
     * session's transport callbacks.
     */
    public static class MediaSessionCallback extends MediaSession.Callback {
        private MediaSessionCallback() {
        }

        @Override
        public boolean onMediaButtonEvent(@NonNull Intent mediaButtonEvent) {
            return super.onMediaButtonEvent(mediaButtonEvent);
        }
    }

    private void setupEventListeners() {
        rowsFragment.setOnItemViewClickedListener(new ItemViewClickedListener());
        rowsFragment.setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Handles clicks in rowsFragment. A date tab restarts this activity in catch-up mode for that
     * date, carrying selectDate in a static field. A programme item hides the catch-up lists and
     * plays the programme's URL, or shows a toast when it has none.
     */
    public final class ItemViewClickedListener implements OnItemViewClickedListener {
        private ItemViewClickedListener() {
        }

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof ProgrammesTabModel) {
                // Stored before the relaunch so the new instance, which skips the channel request
                // because of CATCHP_PREVIOUS, still knows the chosen date.
                selectDate = ((ProgrammesTabModel) item).getDate();
                Intent in = new Intent(TvPlayerActivity.this, TvPlayerActivity.class);
                in.putExtra(catchUpTvUrl, "");
                in.putExtra(CATCHP_PREVIOUS, "true");
                in.putExtra("video_name", videoName);
                in.putExtra("video_type", "LIVE_CHANNEL");
                in.putExtra("slug", getIntent().getStringExtra("slug"));
                startActivity(in);
                finish();
            } else if (item instanceof ProgramsAdapterModel) {
                hideCatchUpTabView();
                hideCatchUpView();
                ProgramsAdapterModel testItem = (ProgramsAdapterModel) item;
                if (testItem.getUrl() == null || testItem.getUrl().isEmpty()) {
                    Toast.makeText(TvPlayerActivity.this, "Currently this content is unavailable!!", Toast.LENGTH_SHORT).show();
                } else {
                    // The live type is kept, so the listener skips watch history and the catch-up
                    // button stays available.
                    initVideoPlayer(testItem.getUrl(), videoType);
                    player_name.setText(testItem.getTitle());
                }
            }
        }
    }

    public final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        private ItemViewSelectedListener() {
        }

        @Override
        public void onItemSelected(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {

        }
    }

    /**
     * Channel-details callback. The executor task only posts back to the main looper, so all of
     * the work below runs on the UI thread. It sets cdnLive and the title, then rebuilds the
     * programme list that the delayed task in onCreate checks.
     */
    @Override
    public void displayData(APILiveChannelResponse data, String apiCalled, String dateUpdateData) {
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            Handler uiHandler = new Handler(getMainLooper());
            uiHandler.post(() -> {
                try {
                    liveChannelResponse = data;
                    // A catch-up launch puts an empty catchUpTvUrl extra, so cdnLive becomes that
                    // empty value instead of the channel's stream.
                    if (getIntent().hasExtra(catchUpTvUrl)) {
                        cdnLive = getIntent().getStringExtra(catchUpTvUrl);
                    }
                    else {
                        cdnLive = data.cdnUrl;
                    }

                    if (data.title.english != null && player_name != null) {
                        player_name.setText(data.title.english);
                    }

                    // Tabs are ordered as previousDays walked backwards, then today marked
                    // "(Today)", then nextDays in order; e.g. previous [A, B] with next [C] gives
                    // B, A, today, C.
                    ArrayList<ProgrammesTabModel> tabList = new ArrayList<>();
                    if (data.programmeDate.previousDays != null) {
                        for (int i = data.programmeDate.previousDays.size() - 1; i >= 0; i--) {
                            tabList.add(new ProgrammesTabModel(data.programmeDate.previousDays.get(i).displayName, data.programmeDate.previousDays.get(i).date));
                        }
                    }
                    if (data.programmeDate.currentDays != null) {
                        tabList.add(new ProgrammesTabModel(data.programmeDate.currentDays.displayName + "(Today)", data.programmeDate.currentDays.date));
                    }
                    if (data.programmeDate.nextDays != null) {
                        for (int i = 0; i < data.programmeDate.nextDays.size(); i++) {
                            tabList.add(new ProgrammesTabModel(data.programmeDate.nextDays.get(i).displayName, data.programmeDate.nextDays.get(i).date));
                        }
                    }
                    startProgramsRecycleView(data);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            });
        });
    }

    /**
     * Static, so it survives the relaunch between date selection and the next instance. It must be
     * non-null before startProgramsRecycleView runs; onCreate creates it on first live launches.
     */
    public static ArrayList<ProgramsAdapterModel> programs;

    /**
     * Refills programs with one entry per programme, holding the poster, a local time range and
     * the stream URL. An empty programmes list leaves programs empty, which makes onCreate show
     * the no-data frame.
     */
    public void startProgramsRecycleView(APILiveChannelResponse response) {
        programs.clear();
        if (response.programmes.size() != 0) {
            for (APILiveChannelResponse.Programme programme : response.programmes) {
                String poster = null;
                // The last poster whose device type is MOBILE wins, preferring convertedUrl and
                // falling back to sourceUrl; with no such poster the value stays null.
                for (int i = 0; i < programme.posters.size(); i++) {
                    if (programme.posters.get(i).deviceType.equals(DeviceType.MOBILE.getValue())) {
                        poster = programme.posters.get(i).convertedUrl == null ? programme.posters.get(i).sourceUrl : programme.posters.get(i).convertedUrl;
                    }
                }
                String tempStartDate = null;
                String tempEndDate = null;
                try {
                    // Times are parsed as UTC and shown in Asia/Kolkata 12-hour form, e.g. T18:30Z
                    // becomes "12:00 AM". If either fails to parse, both stay null and the range
                    // reads "null - null".
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.getDefault());
                    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date sDate = inputFormat.parse(programme.startDate);
                    Date eDate = inputFormat.parse(programme.endDate);

                    SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    outputFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
                    tempStartDate = outputFormat.format(sDate);
                    tempEndDate = outputFormat.format(eDate);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                programs.add(new ProgramsAdapterModel(programme.title, poster, tempStartDate + " - " + tempEndDate, programme.duration + " mins", programme.slug, response.isDownloadAvailable, programme.isNowPlaying, programme.synopsis, programme.url));
            }

        }
    }

    /**
     * The no-data frame is hidden with INVISIBLE, so it keeps its layout space, unlike the
     * catch-up frames, which use GONE.
     */
    public void hideNoDataFrame() {
        FrameLayout frameLayout = findViewById(R.id.no_data_frame);
        frameLayout.setVisibility(View.INVISIBLE);
    }


    public void showNoDataFrame() {
        FrameLayout frameLayout = findViewById(R.id.no_data_frame);
        frameLayout.setVisibility(View.VISIBLE);
    }

    public void showCatchUpView() {
        FrameLayout frameLayout = findViewById(R.id.catchup_frame);
        frameLayout.setVisibility(View.VISIBLE);
    }

    public void hideCatchUpView() {
        FrameLayout frameLayout = findViewById(R.id.catchup_frame);
        frameLayout.setVisibility(View.GONE);
    }

    public void showCatchUpTabView() {
        FrameLayout frameLayout = findViewById(R.id.catchup_tab_frame);
        frameLayout.setVisibility(View.VISIBLE);
    }

    public void hideCatchUpTabView() {
        FrameLayout frameLayout = findViewById(R.id.catchup_tab_frame);
        frameLayout.setVisibility(View.GONE);
    }

    /**
     * Episode details callback. The DASH URL is preferred over the plain CDN URL; if both are
     * null, videoUri keeps the value read from the intent.
     */
    @Override
    public void displayData(APITvEpisodeResponse response, String message) {
        try {
            if (response.cdnDashUrl != null) {
                videoUri = response.cdnDashUrl;
            }
            if (response.cdnDashUrl == null && response.cdnUrl != null) {
                videoUri = response.cdnUrl;
            }
            initVideoPlayer(videoUri, videoType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The centre D-pad button toggles play and pause; every key is still passed on to the default
     * handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (player != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                player.setPlayWhenReady(!player.isPlaying());
                return super.onKeyUp(keyCode, event);
            } else {
                return super.onKeyUp(keyCode, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Video details callback, with the same URL preference as the episode callback: DASH first,
     * then the plain CDN URL.
     */
    @Override
    public void displayVideoData(APIVideoDetailsResponse data, String message) {
        try {
            if (data.cdnDashUrl != null) {
                videoUri = data.cdnDashUrl;
            }
            if (data.cdnDashUrl == null && data.cdnUrl != null) {
                videoUri = data.cdnUrl;
            }
            initVideoPlayer(videoUri, videoType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Part of the video channel contract; this screen reacts to nothing here.
     */
    @Override
    public void displayData(APIVideoChannelResponse response, String message, String apiCalled) {
    }

    /**
     * Part of the contract; watch-list replies are ignored on this screen.
     */
    @Override
    public void notifyUi(APIWatchListResponse book) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Starts a loop that runs every 15 seconds while a player exists and is not playing an ad.
     * Each run writes the position and duration to the profile's Firestore watch history, choosing
     * the document layout by content type. Nothing is scheduled without a stored profile id.
     */
    private void saveWatchHistory() {
        isWatchHistoryStart = true;
        // Unboxing compares the id with 0. When neither a video_id nor a slug came with the
        // intent, the content-details id and slug stand in as the parent keys.
        if (contentId1 == 0 && contentSlug1 == null) {
            tempContentId = contentDetailsId1;
            tempSlug = contentDetailSlug1;
        } else {
            tempContentId = contentId1;
            tempSlug = contentSlug1;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        long profileIdLong = sharedPreferences.getLong("currentProfileId", 0);
        String profileGender = sharedPreferences.getString("currentProfileGender", "");
        int profileAge = sharedPreferences.getInt("currentProfileAge", 0);
        int countryId = sharedPreferences.getInt("MyCountry", 0);
        SharedPreferences sharedPreferencesPayment = getSharedPreferences("MyPrefsForPayment",
                MODE_PRIVATE);
        String packageName = sharedPreferencesPayment.getString("packageName", "FREE");
        // This local string shadows the Integer field and is null when no profile is stored.
        String profileId = profileIdLong != 0 ? profileIdLong + "" : null;

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Create an instance of the Handler class
        android.os.Handler handler = new android.os.Handler();
        // Define the delay in milliseconds
        long delay = 15000;
        if (profileId != null) {
            // Schedule a task to be executed after the delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rescheduling happens only inside this check, so the loop ends for good once
                    // the player is released or the first time it finds an ad playing.
                    if (player != null && !player.isPlayingAd()) {
                        try {
                            String timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                    Locale.getDefault()).format(new Date());

                            // The first item has no season or episode and is written for movies.
                            // The second includes them and is written for TV shows and video
                            // channels.
                            watchHistoryItem watchHistoryItem = new watchHistoryItem(
                                    contentDetailsId1,
                                    tempContentId,
                                    player.getDuration(),
                                    videoType,
                                    player.getCurrentPosition(),
                                    contentDetailSlug1,
                                    tempSlug,
                                    posterUrls,
                                    timestamp,
                                    profileAge,
                                    countryId,
                                    profileGender,
                                    packageName, 0, 0, 0, 0, title, genres1);
                            watchHistoryItem watchHistoryItem1 = new watchHistoryItem(
                                    contentDetailsId1,
                                    tempContentId,
                                    player.getDuration(),
                                    videoType,
                                    player.getCurrentPosition(),
                                    contentDetailSlug1,
                                    tempSlug,
                                    posterUrls,
                                    timestamp,
                                    season,
                                    episode,
                                    profileAge,
                                    countryId,
                                    profileGender,
                                    packageName, 0, 0, 0, 0, title, genres1);
                            // Movies write two documents: one for today under the content-details
                            // id and one under tempContentId. An existing document gets
                            // androidDuration raised by the delay, i.e. 15000 per tick, so four
                            // ticks add 60000, and its position and timestamp refreshed. A missing
                            // one is created from the full item.
                            if (videoType.equals(PosterType.MOVIE.getValue())
                                    && !packageName.isEmpty()) {
                                DocumentReference dateRef =
                                        db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                                                .document(profileId)
                                                .collection("watchHistory")
                                                .document(String.valueOf(contentDetailsId1))
                                                .collection("dates")
                                                .document(dateToday);
                                dateRef.get().addOnCompleteListener(task -> {
                                    if (task.isSuccessful()) {
                                        if (task.getResult().exists()) {
                                            // Document exists, handle accordingly
                                            try {
                                                dateRef.update("androidDuration", FieldValue.increment(delay), "timestamp", timestamp, "lastWatchedPosition", player.getCurrentPosition());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Add watch history for movies
                                            // Save to watch-history
                                            dateRef.set(watchHistoryItem);
                                        }
                                    }
                                });

                                DocumentReference movieRef =
                                        db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                                                .document(profileId)
                                                .collection("watchHistory")
                                                .document(String.valueOf(tempContentId));
                                movieRef.get().addOnCompleteListener(task -> {
                                    if (task.isSuccessful()) {
                                        if (task.getResult().exists()) {
                                            // Document exists, handle accordingly
                                            try {
                                                movieRef.update("androidDuration", FieldValue.increment(delay), "timestamp", timestamp, "lastWatchedPosition", player.getCurrentPosition());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Add watch history for movies
                                            // Save to watch-history
                                            movieRef.set(watchHistoryItem);
                                        }
                                    }
                                });
                            }
                            // TV shows write today's document nested under the show and episode,
                            // updated the same way as movies. The show document is then
                            // overwritten in full on every tick.
                            if (videoType.equals(PosterType.TV_SHOWS.getValue())
                                    && !packageName.isEmpty()) {
                                DocumentReference tvShowsRef =
                                        db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                                                .document(profileId)
                                                .collection("watchHistory")
                                                .document(String.valueOf(tempContentId))
                                                .collection("contentDetails")
                                                .document(String.valueOf(contentDetailsId1))
                                                .collection("dates")
                                                .document(dateToday);
                                tvShowsRef.get().addOnCompleteListener(task -> {
                                    if (task.isSuccessful()) {
                                        if (task.getResult().exists()) {
                                            // Document exists, handle accordingly
                                            try {
                                                tvShowsRef.update("androidDuration", FieldValue.increment(delay), "timestamp", timestamp, "lastWatchedPosition", player.getCurrentPosition());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Save to watch-history
                                            tvShowsRef.set(watchHistoryItem1);
                                        }
                                    }
                                });
                                // add watch history for tv show season
                                DocumentReference tvShowsRef1 =
                                        db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                                                .document(profileId)
                                                .collection("watchHistory")
                                                .document(String.valueOf(tempContentId));
                                tvShowsRef1.set(watchHistoryItem1);
                            }
                            // Video channels follow the TV-show layout: a per-day document under
                            // channel and item, plus a parent document replaced each tick.
                            if (videoType.equals(PosterType.VIDEO_CHANNEL.getValue())
                                    && !packageName.isEmpty()) {
                                DocumentReference videoRef =
                                        db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                                                .document(profileId)
                                                .collection("watchHistory")
                                                .document(String.valueOf(tempContentId))
                                                .collection("contentDetails")
                                                .document(String.valueOf(contentDetailsId1))
                                                .collection("dates")
                                                .document(dateToday);
                                videoRef.get().addOnCompleteListener(task -> {
                                    if (task.isSuccessful()) {
                                        if (task.getResult().exists()) {
                                            // Document exists, handle accordingly
                                            try {
                                                videoRef.update("androidDuration", FieldValue.increment(delay), "timestamp", timestamp, "lastWatchedPosition", player.getCurrentPosition());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Save to watch-history
                                            videoRef.set(watchHistoryItem1);
                                        }
                                    }
                                });
                                // Save to watch-history
                                DocumentReference watchRef =
                                        db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                                                .document(profileId)
                                                .collection("watchHistory")
                                                .document(String.valueOf(tempContentId));
                                watchRef.set(watchHistoryItem1);
                            }
                            // Schedule the next task after the delay
                            handler.postDelayed(this, delay);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, delay);
        }
    }

    /**
     * Reads only today's per-day document from the same layout saveWatchHistory writes. Content
     * watched on an earlier day is therefore not resumed. Movies are keyed by the content-details
     * id alone; TV shows and video channels by parent id, then content-details id.
     */
    private void getLastWatchTime(Long contentId, Long contentDetailsId, String contentType) {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        long profileIdLong = sharedPreferences.getLong("currentProfileId", 0);
        String profileId = profileIdLong != 0 ? profileIdLong + "" : null;
        if (profileId != null) {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            if (contentType.equals(PosterType.MOVIE.getValue())) {
                DocumentReference lastWatchedRef =
                        db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                                .document(profileId)
                                .collection("watchHistory")
                                .document(String.valueOf(contentDetailsId))
                                .collection("dates")
                                .document(dateToday);
                lastWatchedRef.get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        if (document.exists()) {
                            watchHistory lastWatchHistory = document.toObject(watchHistory.class);
                            try {
                                // The seek happens only when the stored content type matches;
                                // exceptions such as a missing field or a released player are
                                // caught and ignored.
                                if (lastWatchHistory.getContentType().equals(contentType)) {
                                    player.seekTo(lastWatchHistory.getLastWatchedPosition());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
            if (contentType.equals(PosterType.TV_SHOWS.getValue())) {
                DocumentReference lastWatchedRef =
                        db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                                .document(profileId)
                                .collection("watchHistory")
                                .document(String.valueOf(contentId))
                                .collection("contentDetails")
                                .document(String.valueOf(contentDetailsId))
                                .collection("dates")
                                .document(dateToday);
                lastWatchedRef.get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        if (document.exists()) {
                            watchHistory lastWatchHistory = document.toObject(watchHistory.class);
                            try {
                                if (lastWatchHistory.getContentType().equals(PosterType.TV_SHOWS.getValue())) {
                                    player.seekTo(lastWatchHistory.getLastWatchedPosition());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
            if (contentType.equals(PosterType.VIDEO_CHANNEL.getValue())) {
                DocumentReference lastWatchedRef =
                        db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                                .document(profileId)
                                .collection("watchHistory")
                                .document(String.valueOf(contentId))
                                .collection("contentDetails")
                                .document(String.valueOf(contentDetailsId))
                                .collection("dates")
                                .document(dateToday);
                lastWatchedRef.get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        if (document.exists()) {
                            watchHistory lastWatchHistory = document.toObject(watchHistory.class);
                            try {
                                if (lastWatchHistory.getContentType().equals(PosterType.VIDEO_CHANNEL.getValue())) {
                                    player.seekTo(lastWatchHistory.getLastWatchedPosition());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Schedules one merge-write that adds 1 to "views" 25 seconds after the call. Each call
     * replaces the handler and runnable fields, but runnables posted earlier stay queued and still
     * fire.
     */
    public void increaseViewCount() {
        handler = new Handler();
        runnable = () -> {
            Map<String, Object> dayWiseViewCount = new HashMap<>();
            // type is set by initVideoPlayer, so it is non-null whenever a player was started with
            // a type.
            if (type != null) {
                try {
                    // Movies are counted on the content-details document; everything else under
                    // its show or channel, where the episode and video lists read it.
                    DocumentReference viewsCountRef = type.equals(PosterType.MOVIE.getValue()) ?
                            db.collection(APIConstants.FIREBASE_CONTENT_DATA.getValue()).document((String.valueOf(contentDetailsId1))) :
                            db.collection(APIConstants.FIREBASE_CONTENT_DATA.getValue()).document((String.valueOf(contentId1))).collection("contentDetails").document((String.valueOf(contentDetailsId1)));
                    dayWiseViewCount.put("views", FieldValue.increment(1));
                    // Merge creates the document if it is missing and leaves its other fields
                    // untouched; the increment is applied by Firestore, so concurrent viewers do
                    // not overwrite each other's counts.
                    viewsCountRef.set(dayWiseViewCount, SetOptions.merge());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 25 * 1000);// 25000 milliseconds delay
    }
}
