/*
 * Drives one video player screen. It builds an ExoPlayer with its media source, pauses during
 * scrubbing, shows preview thumbnails from a sheet listed in a VTT file, and shows skip buttons at
 * cue points. It also serves the quality, report and subtitle menus, and fills the season,
 * playlist and programme lists as the view of three presenters. Callers set the content details
 * through setWatchHistoryData or setWatchHistoryDataTvShow, call startPlayer, and call onStop to
 * save and release. The first time playback is both ready and asked for, the player listener
 * starts repeating work: Firestore watch-history writes, an active-screen check, a resume seek and
 * a remaining-time label, each on its own handler or timer. Those loops share public fields:
 * mPlayer (which onStop sets to null), the content ids and type, and isAllDataNotConfigured, which
 * saveWatchHistory clears so that the start-once work is not repeated.
 */
package com.calvinia.ott_android.util.exoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.github.rubensousa.previewseekbar.PreviewBar;
import com.github.rubensousa.previewseekbar.PreviewLoader;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.RootApplication;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.PlayerRelatedContentAdapter;
import com.calvinia.ott_android.activity.LiveChannel.LiveChannelActivity;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;
import com.calvinia.ott_android.activity.ReportProblem.ReportProblemActivity;
import com.calvinia.ott_android.activity.video.VideoChannelActivity;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.common.CuePoint;
import com.calvinia.ott_android.api.models.response.APILiveChannelResponse;
import com.calvinia.ott_android.api.models.response.APIPlayListResponse;
import com.calvinia.ott_android.api.models.response.APIRelatedContentsResponse;
import com.calvinia.ott_android.api.models.response.APISeasonResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.contractor.LiveChannelPresenterContractor;
import com.calvinia.ott_android.contractor.PlayListPresenterContractor;
import com.calvinia.ott_android.contractor.SeasonEpisodePresenterContractor;
import com.calvinia.ott_android.firebase.APIs.FindScreenLimit;
import com.calvinia.ott_android.firebase.model.PosterDataModel;
import com.calvinia.ott_android.firebase.model.Title;
import com.calvinia.ott_android.firebase.model.watchHistoryItem;
import com.calvinia.ott_android.firebase.response.watchHistory;
import com.calvinia.ott_android.presenter.LiveChannelPresenter;
import com.calvinia.ott_android.presenter.PlayListPresenter;
import com.calvinia.ott_android.presenter.SeasonEpisodePresenter;
import com.calvinia.ott_android.util.GlideThumbnailTransformation;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class ExoPlayerManager implements PreviewLoader, PreviewBar.OnScrubListener, SeasonEpisodePresenterContractor.View, PlayListPresenterContractor.View, LiveChannelPresenterContractor.View {

    public static final String TAG = ExoPlayerManager.class.getName();
    /**
     * contentDetailsId keys the item actually played, and contentId keys the document it is nested
     * under for episodes and videos. saveWatchHistory sets tempContentId to contentId, or to
     * contentDetailsId when contentId and contentSlug are both null, and then uses it for the
     * top-level watch-history document.
     */
    public Long contentId, contentDetailsId, tempContentId;
    /**
     * type holds a PosterType value and chooses every Firestore path. Several methods call
     * type.equals without a null check, so it has to be set before playback starts or before
     * onStop runs. contentDetailSlug also goes into the DRM string built by startPlayer.
     */
    public String contentSlug, contentDetailSlug,type, tempSlug;
    public String videoTitle = "";
    /**
     * isMovieOrEpisode switches the end-of-playback suggestion UI. isWatchHistoryStart is set on
     * the first history save. isLastPlayBackSet stops the resume timer once the seek has been
     * made.
     */
    public boolean isMovieOrEpisode = false, isWatchHistoryStart = false, isLastPlayBackSet = false;
    public final DefaultTrackSelector trackSelector;
    public final PlayerView mPlayerView;
    public final ImageView imageView, hdIcon;
    public View progressView;
    public final Context context;
    public final Activity activity;
    public SimpleExoPlayer mPlayer;
    /**
     * Static, so every manager shares it. It is assigned only in setRelatedContents, and the
     * player listener touches it only when it is non-null.
     */
    public static RecyclerView mSuggestionRecycleView;
    public PreviewTimeBar previewTimeBar;
    public ImageView mStartPlayBtn;
    /**
     * The position the resume seek actually used. onStop subtracts it from the final content
     * position to get the watched time, and it stays 0 when no resume seek happened.
     */
    public int lastWatchedPositionInMilliSecond;
    /**
     * The resume target. It comes from setPlayBackPosition or from a watch-history document read
     * by getLastWatchTime, and setLastPlayBackPosition applies it.
     */
    public int playBackPosition;
    public ScrollView scrollView;
    /**
     * dateToday is formatted once, when the object is built, and names the per-day watch-history
     * documents. A manager kept alive past midnight keeps using the day it was created. Entries
     * whose slug equals currentSeasonSlug are left out of the season and playlist lists.
     */
    public String currentSeasonSlug = null, dateToday = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    public final SeasonEpisodePresenterContractor.Presenter presenter;
    public final PlayListPresenterContractor.Presenter playListPresenter;
    public final LiveChannelPresenterContractor.Presenter livePresenter;
    public LinearLayout relatedContentLayout, seasonLayout, subtitleLayout;
    public TextView subtitleErrorMessage, exo_duration;
    public List<String> genres;
    public ImageView exoPlay;
    public List<PosterDataModel> posterUrls;
    public Title title;
    public final String videoUrl, downloadId;
    /**
     * A parallel array with labelTypes: the type at index i shows the label at index i.
     * setCuePoints searches these arrays in both directions, from type to label and from button
     * text back to type.
     */
    public final String[] cueTypes = {"OPENING_CREDITS", "END_CREDITS", "ADVERTISEMENT", "MID_BREAK", "NEXT_EPISODE_PREVIEW"};
    public final String[] labelTypes = {"Skip Intro", "Skip End", "Skip Advertisement", "Skip Mid", "Next Episode"};
    public int androidDuration;
    public Integer seasonId, episodeNumber;
    public Handler handler;
    public Runnable runnable;
    /**
     * Passed as the paging arguments of every presenter request made from the season spinner.
     */
    public final int page = 0 ,pageSize = 45;
    /**
     * Static, so all managers read one value. It is handed to MediaSourceManager each time
     * startPlayer builds a streaming source.
     */
    public static String adsUrl = "";
    /**
     * Filled by readVttFile on the constructor's worker thread. They stay null until that read
     * finishes, and until then loadPreview draws no thumbnail.
     */
    public String vttImageUrl, vttTimeGap, vttHeight, vttWidth;
    /**
     * 0 means the quality menu has not been opened yet. The first opening stores the height of the
     * currently selected format here.
     */
    public int currentVideoQuality=0;
    /**
     * May be null, in which case getCuePoints posts no cue pollers. setCuePoints's click handler
     * reads it without a check.
     */
    public final ArrayList<CuePoint> cuePointList;
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Set asynchronously by the addScreen callback in saveScreen. removeScreen does nothing while
     * it is still null.
     */
    public String screenDocId = null;
    public String screenTitle = "";
    /**
     * Stays true until the first run of saveWatchHistory ends. saveScreen, getRemainingTime and
     * setUpgradeRentContainer start their work only while it is true.
     */
    public boolean isAllDataNotConfigured = true;
    /**
     * Source of the streaming player, kept so onStop can release its ads loader with the player.
     */
    private MediaSourceManager mediaSourceManager;

    /**
     * Only stores the views and inputs; startPlayer builds the player later. Each presenter gets
     * this manager as its view, so results come back through displayData and displayPlayListData.
     */
    public ExoPlayerManager(DefaultTrackSelector trackSelector, PlayerView mPlayerView, ImageView imageView, Context context, String videoUrl, String downloadId, Activity activity, String vttUrl, ArrayList<CuePoint> cuePointList, ImageView hdIcon) {
        this.trackSelector = trackSelector;
        this.mPlayerView = mPlayerView;
        this.imageView = imageView;
        this.context = context;
        this.videoUrl = videoUrl;
        this.downloadId = downloadId;
        this.activity = activity;
        this.cuePointList = cuePointList;
        this.hdIcon = hdIcon;

        // The thumbnail sheet is fetched on a worker thread started while the manager is being
        // constructed.
        if(vttUrl != null) {
            new Thread(() -> readVttFile(vttUrl)).start();
        }

        presenter = new SeasonEpisodePresenter(this);
        livePresenter = new LiveChannelPresenter(this);
        playListPresenter = new PlayListPresenter(this);
    }

    /**
     * The view is shown at once. The player listener hides it on READY and shows it again on
     * BUFFERING, so a null view turns off those listener blocks that require it.
     */
    public void setProgressView(View progressView) {
        this.progressView = progressView;

        if(progressView != null) {
            this.progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when no PlayerView was given. Each call builds a new player and a new listener,
     * and installs new cue and upgrade pollers. onStop is what releases the player.
     */
    public void startPlayer() {

        if (getmPlayerView() != null) {

            getmPlayerView().showController();
            // The time bar must exist in the PlayerView layout under exo_progress. This manager is
            // registered both as its preview loader and as its scrub listener.
            this.previewTimeBar = getmPlayerView().findViewById(R.id.exo_progress);
            previewTimeBar.addOnScrubListener(this);
            previewTimeBar.setPreviewLoader(this);
            previewTimeBar.addOnPreviewVisibilityListener((previewView, visible) -> Log.d(TAG, String.valueOf(visible)));
            previewTimeBar.setPreviewEnabled(true);
            previewTimeBar.setAutoHidePreview(true);

            // Keeps track selection inside video constraints, such as the maximum size that the
            // quality menu sets later. It also stops adaptive switching across MIME types or with
            // non-seamless changes.
            DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.ParametersBuilder()
                    .setExceedVideoConstraintsIfNecessary(false)
                    .setAllowVideoNonSeamlessAdaptiveness(false)
                    .setAllowVideoMixedMimeTypeAdaptiveness(false)
                    .build();

            trackSelector.setParameters(parameters);

            mPlayer = new SimpleExoPlayer.Builder(this.context).setTrackSelector(trackSelector).build();

            // Playback starts by itself only in landscape. In portrait, the player is prepared but
            // waits until something else sets playWhenReady, such as scrub stop, onRestart or the
            // resume timer.
            int currentOrientation = this.context.getResources().getConfiguration().orientation;

            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                mPlayer.setPlayWhenReady(true);
            } else {
                mPlayer.setPlayWhenReady(false);
            }

            SharedPreferences SP = this.context.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

            // The stored DRM string from MyPrefs, defaulting to empty, with a detailUrl entry
            // appended that carries contentDetailSlug. If the slug is still unset, the text "null"
            // is written into the URL.
            String drmData = SP.getString("MyDrmString", "")
                    + "\"detailUrl\":\"" + APIConstants.API_SERVER_BASE_URL_MOVIE.getValue() + "/movies/" + this.contentDetailSlug + "?country-id=1&device-type=MOBILE\"";

            MediaSource drmMediaSource;

            // A non-empty downloadId plays the stored download through the app's data source
            // factory. In that case no MediaSourceManager is created, so onStop has no ads loader
            // to release.
            if (this.downloadId != null && !this.downloadId.isEmpty()) {
                DownloadRequest downloadRequest = RootApplication.getInstance().getDownloadTracker().getDownloadRequest(Uri.parse(this.downloadId));
                drmMediaSource = DownloadHelper.createMediaSource(
                        downloadRequest,
                        ((RootApplication) this.activity.getApplication()).buildDataSourceFactory());
            } else {
                mediaSourceManager = new MediaSourceManager(this.context, this.videoUrl, this.getmPlayerView(), mPlayer, drmData, ExoPlayerManager.adsUrl);
                drmMediaSource = mediaSourceManager.getMediaSource();
            }

            // Resets the position to the start of the source but keeps the player state. The
            // resume seek comes later, from setLastPlayBackPosition or getLastWatchTime.
            mPlayer.prepare(drmMediaSource, true, false);
            getmPlayerView().setKeepScreenOn(true);
            getmPlayerView().setPlayer(mPlayer);
            // subtitles (renderer 2) start switched off
            this.trackSelector.setParameters(this.trackSelector.buildUponParameters().setRendererDisabled(2, true).clearSelectionOverrides());
            this.exoPlay = this.activity.findViewById(R.id.exo_play);
            // Both calls start polling loops right away, before any playback state has been
            // reported.
            setUpgradeRentContainer();
            getCuePoints();

            // Called on every playback state change and every playWhenReady change. The blocks
            // below are independent checks in order, so one call can run several of them.
            mPlayer.addListener(new Player.EventListener() {
                @SuppressLint({"ResourceAsColor", "ResourceType"})
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                    // Any callback hides the suggestion row and brings back the seek overlays, but
                    // only after setRelatedContents has assigned the shared list.
                    if (isMovieOrEpisode) {
                        if(mSuggestionRecycleView != null) {
                            mSuggestionRecycleView.setVisibility(View.GONE);
                            showBackwardForwardLayouts();
                            exoPlay.setBackgroundResource(R.drawable.play_button_a);
                        }
                    }

                    // Ready and playing: hide the scrub preview and start the remaining-time
                    // label. getRemainingTime starts its timer only once.
                    if (playbackState == Player.STATE_READY && playWhenReady) {

                        previewTimeBar.hidePreview();

                        if (progressView != null) {
                            progressView.setVisibility(View.GONE);
                        }
                        getRemainingTime();
                    }

                    // Runs on every READY callback while a progress view is set. Each getCuePoints
                    // call posts a new pair of pollers for every cue point.
                    if (playbackState == Player.STATE_READY && progressView != null) {
                        getCuePoints();
                        // Only once playback is asked for: a player prepared behind the start button is no screen.
                        if (!isWatchHistoryStart && playWhenReady) {
                            if(contentDetailSlug != null && type != null) {
                                saveScreen();
                                saveWatchHistory();
                                setLastPlayBackPosition();
                            }
                        }
                        progressView.setVisibility(View.GONE);
                    }

                    if (playbackState == Player.STATE_READY && playWhenReady) {
                        previewTimeBar.hidePreview();

                        if (progressView != null) {
                            progressView.setVisibility(View.GONE);
                        }
                    }

                    // If saveWatchHistory took its first-run branch in the block above,
                    // isWatchHistoryStart is now true and this inner save branch is skipped. The
                    // cue pollers are still posted again.
                    if (playbackState == Player.STATE_READY && progressView != null) {
                        getCuePoints();
                        if (!isWatchHistoryStart && playWhenReady) {
                            if(contentDetailSlug != null && type != null) {
                                saveWatchHistory();
                                setLastPlayBackPosition();
                            }
                        }
                        progressView.setVisibility(View.GONE);
                    }

                    if (playbackState == Player.STATE_BUFFERING && progressView != null) {
                        progressView.setVisibility(View.VISIBLE);
                    }

                    // Outside movie or episode mode, the end of playback scrolls the page down to
                    // y = 400 pixels.
                    if (playbackState == Player.STATE_ENDED && scrollView != null && !isMovieOrEpisode) {
                        scrollView.smoothScrollTo(0, 400);
                    }

                    if (playbackState == Player.STATE_ENDED && isMovieOrEpisode) {
                        if(mSuggestionRecycleView != null) {
                            mSuggestionRecycleView.setVisibility(View.VISIBLE);
                            hideBackwardForwardLayouts();
                            exoPlay.setBackgroundResource(R.drawable.ic_baseline_replay_24_white);
                        }
                    }

                    // The end of a movie or episode also re-arms the cue pollers and shows the
                    // replay icon, even when no suggestion row exists.
                    if (playbackState == Player.STATE_ENDED && isMovieOrEpisode) {
                        hideBackwardForwardLayouts();
                        exoPlay.setBackgroundResource(R.drawable.ic_baseline_replay_24_white);
                        getCuePoints();
                    }
                    // Runs on every callback, so the activity layout must contain frameLayout.
                    ConstraintLayout frameLayout = activity.findViewById(R.id.frameLayout);
                    frameLayout.setBackgroundColor(android.R.color.transparent);
                }
            });
        }
    }
    /**
     * Hides the upgrade panel, then checks every 500 ms. The panel is shown during the last 10
     * seconds of non-ad content and hidden while an ad plays. For example, with a duration of
     * 600000 and a position of 590500, the test 590000 < 590500 passes and the panel appears.
     */
    private void setUpgradeRentContainer(){

        if(isAllDataNotConfigured) {

            ConstraintLayout upgradeContainer = this.activity.findViewById(R.id.upgradeContainer);

            if (upgradeContainer != null) {
                upgradeContainer.setVisibility(View.GONE);
            }

            // This Handler uses the looper of the thread that calls startPlayer, so its checks run
            // on that thread.
            Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @SuppressLint("ResourceType")
                @Override
                public void run() {
                    if (upgradeContainer != null) {
                        if (mPlayer != null && mPlayer.isPlayingAd()) {
                            upgradeContainer.setVisibility(View.GONE);
                        }

                        if (mPlayer != null && !mPlayer.isPlayingAd() && (mPlayer.getDuration() - 10000) < (mPlayer.getCurrentPosition())) {
                            upgradeContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    // Reposts every 500 ms until the activity is destroyed. Once the player is
                    // null, the checks above simply do nothing.
                    if (!activity.isDestroyed()) {
                        mHandler.postDelayed(this, 500);
                    }
                }
            }, 500);
        }
    }

    /**
     * Checks every 500 ms until the resume seek is applied. The seek waits for a player that is
     * not playing an ad and a target shorter than the duration. It then also sets playWhenReady,
     * so a portrait start begins playing here. With no history, playBackPosition is 0 and playback
     * starts from the beginning.
     */
    private void setLastPlayBackPosition() {
        Timer lastPlayBackTimer = new Timer();
        lastPlayBackTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isLastPlayBackSet || activity.isDestroyed()) {
                    lastPlayBackTimer.cancel();
                    return;
                }
                // The player may only be used on the main thread.
                activity.runOnUiThread(() -> {
                if (mPlayer != null && !mPlayer.isPlayingAd() && !isLastPlayBackSet) {

                    if(playBackPosition<mPlayer.getDuration()) {
                            lastWatchedPositionInMilliSecond = playBackPosition;
                            mPlayer.seekTo(playBackPosition);
                            mPlayer.setSeekParameters(SeekParameters.PREVIOUS_SYNC);
                            mPlayer.setPlayWhenReady(true);
                            isLastPlayBackSet = true;
                    }
                }
                });
            }
        }, 0, 500);
    }

    /**
     * Hides the skip button, then reads each cue time as a time of day on 1970-01-01 UTC, so
     * "00:01:30" gives 90000 ms. It is called after seeks, scrubs and state changes so that new
     * pollers compare against the new position. A cue that fails to parse is skipped.
     */
    public void getCuePoints() {

        Button skipBtn = this.activity.findViewById(R.id.skipBtn);

        if(skipBtn!=null) {
            skipBtn.setVisibility(View.GONE);
        }

        if(cuePointList!=null) {
            for(int i=0; i<cuePointList.size(); i++) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date temp_cue_in_time = null;
                Date temp_cue_out_time = null;
                try {
                    temp_cue_in_time = format.parse("1970-01-01" + " "+ cuePointList.get(i).cueIn);
                    temp_cue_out_time = format.parse("1970-01-01" + " "+ cuePointList.get(i).cueOut);
                    setCuePoints((int) temp_cue_in_time.getTime(), (int) temp_cue_out_time.getTime(), cuePointList.get(i).type);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The shared skip button must exist in the activity. Both pollers check every second on this
     * Handler's looper. They stop reposting once their flag flips or once mPlayer is null. The
     * cueState array lets the runnables change flags that belong to this one call.
     */
    public void setCuePoints(Integer cueInTime, Integer cueOutTime, String type) {

        final Boolean[] cueState = {true, true};
        Handler cueInHandler = new Handler();
        Handler cueOutHandler = new Handler();
        String labelName = "skip";

        // Turns the type into its button label, falling back to "skip" for unknown types. For
        // example, END_CREDITS gives "Skip End".
        for (int i = 0; i < cueTypes.length; i++) {
            if (type.equals(cueTypes[i])) {
                labelName = labelTypes[i];
            }
        }
        Button skipBtn = this.activity.findViewById(R.id.skipBtn);

        // cueTypes[4] is the next-episode preview, and it gets no click handler here. The button
        // keeps whatever listener an earlier call set.
        if (!type.equals(cueTypes[4])) {
            skipBtn.setOnClickListener(v -> {
                String btn_name = null;
                for (int i = 0; i < cueTypes.length; i++) {
                    // Turns the current button text back into a cue type. The label "skip" matches
                    // nothing, so btn_name stays null, no cue matches, and the click does nothing.
                    if (skipBtn.getText().toString().equals(labelTypes[i])) {
                        btn_name = cueTypes[i];
                    }
                }

                for (int i = 0; i < cuePointList.size(); i++) {
                    if (cuePointList.get(i).type.equals(btn_name)) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                        try {
                            Date temp_cue_out_time = format.parse("1970-01-01" + " " + cuePointList.get(i).cueOut);
                            // Seeks to the cueOut of each cue of that type in list order, so the
                            // last matching cue decides the final position.
                            this.mPlayer.seekTo(temp_cue_out_time.getTime());
                            this.mPlayer.setSeekParameters(SeekParameters.PREVIOUS_SYNC);
                            this.mPlayer.setPlayWhenReady(true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }

        // getCuePoints always passes non-null values. Another caller can pass null to skip either
        // poller.
        if (cueInTime != null) {
            String finalLabelName = labelName;
            cueInHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cueState[0] && mPlayer != null) {
                        // A cue already passed, for example after a forward seek, shows its label
                        // on the first tick. The out-poller below hides it on its own first tick
                        // if cueOut has also passed.
                        if (mPlayer.getCurrentPosition() >= cueInTime) {
                            skipBtn.setText(finalLabelName);

                            if (mPlayer != null && !mPlayer.isPlayingAd()) {
                                skipBtn.setVisibility(View.VISIBLE);
                            }
                            cueState[0] = false;
                        }

                        cueInHandler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }

        if (cueOutTime != null) {
            String finalLabelName1 = labelName;
            cueOutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cueState[1] && mPlayer != null) {
                        if (mPlayer.getCurrentPosition() >= cueOutTime) {
                            skipBtn.setText(finalLabelName1);

                            if (mPlayer != null && !mPlayer.isPlayingAd()) {
                                skipBtn.setVisibility(View.GONE);
                            }
                            cueState[1] = false;
                        }

                        cueOutHandler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Jumps forward by cTime milliseconds and returns true when the jump fits. Otherwise it clamps
     * to the duration and returns false, which it also returns when there is no player or an ad is
     * playing. For example, at position 50000 with a duration of 55000 and cTime 10000, it seeks
     * to 55000 and returns false.
     */
    public boolean forwardPlayer(int cTime) {
        getCuePoints();
        if(mPlayer != null && !mPlayer.isPlayingAd()) {
            if ((mPlayer.getCurrentPosition() + cTime) <= mPlayer.getDuration()) {
                mPlayer.seekTo(mPlayer.getCurrentPosition() + cTime);
                mPlayer.setSeekParameters(SeekParameters.PREVIOUS_SYNC);
                mPlayer.setPlayWhenReady(true);
                return true;
            } else {
                mPlayer.seekTo(mPlayer.getDuration());
                mPlayer.setSeekParameters(SeekParameters.PREVIOUS_SYNC);
                mPlayer.setPlayWhenReady(true);
                return false;
            }
        }
        return false;
    }

    /**
     * The mirror of forwardPlayer. It clamps at 0, so position 3000 with cTime 10000 seeks to 0
     * and returns false.
     */
    public boolean backwardPlayer(int cTime) {
        getCuePoints();

        if(mPlayer != null && !mPlayer.isPlayingAd()) {
            if ((mPlayer.getCurrentPosition() - cTime) >= 0) {
                mPlayer.seekTo(mPlayer.getCurrentPosition() - cTime);
                mPlayer.setSeekParameters(SeekParameters.PREVIOUS_SYNC);
                mPlayer.setPlayWhenReady(true);
                return true;
            } else {
                mPlayer.seekTo(0);
                mPlayer.setSeekParameters(SeekParameters.PREVIOUS_SYNC);
                mPlayer.setPlayWhenReady(true);
                return false;
            }
        }
        return false;
    }

    public void onRestart() {
        if (mPlayer != null) {
            mPlayer.seekTo(0L);
            mPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Removes the screen record first, while screenDocId is still known. Then it saves the watched
     * time and view counts and releases the player. Once mPlayer is null, the history and screen
     * loops stop reposting and the cue pollers stop.
     */
    public void onStop() {
        removeScreen();
        if (getmPlayerView() != null && mPlayer != null) {
            // This is the content position minus the resume offset, in milliseconds. For example,
            // resuming at 60000 and stopping at 660000 passes 600000.
            int watchedMillis = (int) mPlayer.getContentPosition() - lastWatchedPositionInMilliSecond;
            try {
                saveWatchedTimeForContent(watchedMillis);
                getViewCount();
                increaseViewCount();
                // handler and runnable are public fields set from outside this class. When handler
                // is null, the exception is swallowed after the three calls above it have already
                // run.
                handler.removeCallbacks(runnable);
            } catch (Exception ignore) {
            }
            // The ads loader goes with the player; startPlayer builds a new one.
            if (mediaSourceManager != null) {
                mediaSourceManager.release();
                mediaSourceManager = null;
            }
            getmPlayerView().setPlayer(null);
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * A merge-set with an atomic increment, so the document is created if it is missing. Movies
     * use a top-level document keyed by contentDetailsId; other types nest it under contentId.
     * Nothing is written when type is null.
     */
    public void increaseViewCount() {
        DocumentReference viewCountRef;
        Map<String, Object> viewIncrement = new HashMap<>();
        if (type != null) {
            try {
                if (type.equals(PosterType.MOVIE.getValue())) {
                    viewCountRef = db.collection(APIConstants.FIREBASE_CONTENT_DATA.getValue()).document(String.valueOf(contentDetailsId));
                } else {
                    viewCountRef = db.collection(APIConstants.FIREBASE_CONTENT_DATA.getValue()).document(String.valueOf(contentId)).collection("contentDetails").document(String.valueOf(contentDetailsId));
                }

                viewIncrement.put("views", FieldValue.increment(1L));
                viewCountRef.set(viewIncrement, SetOptions.merge());
            }catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads today's total, adds watchedMillis, and writes back the milliseconds together with
     * whole hours. For example, 3000000 plus 900000 gives 3900000 ms and 1 hour. A missing
     * document or field fails the getLong unboxing, which is caught, so the total starts from 0.
     */
    @SuppressLint("SimpleDateFormat")
    public void saveWatchedTimeForContent(final Integer watchedMillis){
        final long[] currentWatchedTimeIneMilliSec = {0};
        String date = String.valueOf(DateFormat.format("yyyy-MM-dd", new Date()));
        final DocumentReference[] contentHoursRef = new DocumentReference[1];
        FirebaseFirestore db = FirebaseFirestore.getInstance();

        if("MOVIE".equals(type)){
            contentHoursRef[0] = db.collection(APIConstants.FIREBASE_DB_WATCH_HOURS_COLLECTION.getValue()).
                    document("contents").collection(String.valueOf(contentDetailsId)).document(date);
        } else {
            contentHoursRef[0] = db.collection(APIConstants.FIREBASE_DB_WATCH_HOURS_COLLECTION.getValue()).
                    document("contentDetails").collection(String.valueOf(contentDetailsId)).document(date);
        }

        contentHoursRef[0].get().addOnCompleteListener(task -> {
            try {
                currentWatchedTimeIneMilliSec[0] = task.getResult().getLong("totalWatchInMilliSec");
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            currentWatchedTimeIneMilliSec[0] = currentWatchedTimeIneMilliSec[0] + watchedMillis;
            final long hours = currentWatchedTimeIneMilliSec[0] / 1000 / 60 / 60;
            Map<String, Object> watchHistoryData = new HashMap<>();
            watchHistoryData.put("totalWatchHours", hours);
            watchHistoryData.put("totalWatchInMilliSec", currentWatchedTimeIneMilliSec[0]);
            watchHistoryData.put("title", videoTitle);
            contentHoursRef[0].set(watchHistoryData, SetOptions.merge());
        });
    }

    /**
     * Ignores null or empty ids. A non-numeric id throws NumberFormatException from Long.valueOf.
     */
    public void setMovieTrailerId(String trailerContentDetailId, String type) {
        if (trailerContentDetailId != null && !"".equals(trailerContentDetailId)) {
            this.contentDetailsId = Long.valueOf(trailerContentDetailId);
            this.type = type;
        }
    }

    /**
     * Renderer index 0 opens the quality menu, 1 opens the problem report screen, and 2 opens the
     * subtitle panel. Any exception is printed and dropped. One example is the null mapped track
     * info before any tracks have been selected.
     */
    @SuppressLint({"UnsafeOptInUsageError", "SetTextI18n"})
    public void showVideoQualitySelector(final int rendererIndex) {
        try {
            final PopupMenu popup = new PopupMenu(context, activity.findViewById(R.id.exo_quality_layout));
            TrackGroupArray trackGroups;
            final Menu videoMenu = popup.getMenu();
            trackGroups = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(rendererIndex);
            // For the subtitle renderer this can be null while the renderer is disabled. Only the
            // quality branch reads it.
            final ExoTrackSelection trackSelection = (ExoTrackSelection) mPlayer.getCurrentTrackSelections().get(rendererIndex);

            // With zero or one subtitle track group, an error panel is shown instead of the toggle
            // and hidden again after 5 seconds.
            if (trackGroups.length <= 1 && rendererIndex == 2) {
                getmPlayerView().setVisibility(View.VISIBLE);
                subtitleErrorMessage = (getmPlayerView().findViewById(R.id.exo_movie_caption_error_message));
                subtitleLayout = (getmPlayerView().findViewById(R.id.subtitleLayout));
                final TextView title = (getmPlayerView().findViewById(R.id.title));
                final RadioGroup radioGroup = (getmPlayerView().findViewById(R.id.rg_subtitle));
                final ImageView subtitleBack = getmPlayerView().findViewById(R.id.subtitleBack);

                subtitleLayout.setVisibility(View.VISIBLE);
                subtitleErrorMessage.setVisibility(View.VISIBLE);
                title.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);

                subtitleBack.setOnClickListener(v -> {
                    showBackwardForwardLayouts();
                    subtitleLayout.setVisibility(View.GONE);
                });

                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    subtitleErrorMessage.setVisibility(View.INVISIBLE);
                    subtitleLayout.setVisibility(View.INVISIBLE);
                }, 5000);

                return;
            }

            // Each item id holds width times height, and its title holds the height. For example,
            // clicking "Auto (720p)" with id 921600 parses 720, gets 1280 from 921600 / 720, and
            // caps video at 1280x720. Heights of 720 and above show the HD icon.
            if (rendererIndex == 0) {

                videoMenu.clear();

                popup.setOnMenuItemClickListener(item -> {

                    if (!item.getTitle().toString().equals("Quality")) {
                        // Stores the item order plus one in a static field of PlayMovieActivity.
                        // The next opening checks the menu item at that index.
                        if(currentVideoQuality != 0) {
                            PlayMovieActivity.CurrentBandwidthMovieSelectedPosition = item.getOrder()+1;
                        }

                        int height = Integer.parseInt(item.getTitle().toString().replace("p", "").replace("Auto (", "").replace(")", ""));
                        // item ids hold width * height
                        int width = item.getItemId() / height;
                        trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSize(width, height));
                        try {
                            if(height>=720) {
                                hdIcon.setVisibility(View.VISIBLE);
                            } else {
                                hdIcon.setVisibility(View.GONE);
                            }
                        }catch(Exception ignore) {

                        }
                    }
                    return false;
                });

                boolean isAutoSelect = false;

                // The first opening records the selected format's height and width in
                // PlayMovieActivity's static fields. Those values build the "Auto" entry, and item
                // 0 is checked.
                if (currentVideoQuality == 0) {
                    currentVideoQuality = trackSelection.getSelectedFormat().height;
                    PlayMovieActivity.CurrentBandwidthMovieHeight = trackSelection.getSelectedFormat().height;
                    PlayMovieActivity.CurrentBandwidthMovieWidth = trackSelection.getSelectedFormat().width;
                    isAutoSelect = true;
                }

                // For each track group, adds an "Auto" entry followed by one entry for each format
                // in that group.
                for (int i = 0; i < trackGroups.length; i++) {
                    videoMenu.add(1, PlayMovieActivity.CurrentBandwidthMovieHeight * PlayMovieActivity.CurrentBandwidthMovieWidth, 0, "Auto (" + PlayMovieActivity.CurrentBandwidthMovieHeight + "p)");
                    TrackGroup group = trackGroups.get(i);

                    for (int j = 0; j < group.length; j++) {
                        Format f = group.getFormat(j);
                        videoMenu.add(1, f.height * f.width, j, f.height + "p");
                    }
                }

                if (!isAutoSelect) {
                    videoMenu.getItem(PlayMovieActivity.CurrentBandwidthMovieSelectedPosition).setChecked(true);
                } else {
                    videoMenu.getItem(0).setChecked(true);
                }

                videoMenu.setGroupCheckable(1, true, true);
            }

            // Opens the report screen only when both the content id and the type are set. The
            // popup is still shown afterwards, with no items.
            if (rendererIndex == 1) {
                if (contentDetailsId != null && type != null) {
                    Intent intent = new Intent(context, ReportProblemActivity.class);
                    intent.putExtra("contentId", contentDetailsId);
                    intent.putExtra("contentType", type);
                    context.startActivity(intent);
                }
            }
            // The radio buttons turn this renderer off or on. They store 0 or 2 under the caption
            // preference key so the choice is kept.
            if (rendererIndex == 2) {

                subtitleLayout = (getmPlayerView().findViewById(R.id.subtitleLayout));
                final RadioGroup radioGroup = (getmPlayerView().findViewById(R.id.rg_subtitle));
                final RadioButton rb_off = getmPlayerView().findViewById(R.id.rb_off);
                final RadioButton rb_on = getmPlayerView().findViewById(R.id.rb_on);
                final TextView title = (getmPlayerView().findViewById(R.id.title));

                subtitleLayout.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);

                SharedPreferences SP = activity.getSharedPreferences(PlayMovieActivity.MyCAPTIONS, Context.MODE_PRIVATE);

                // Keeps the off button checked if it already is; otherwise checks on, so exactly
                // one button ends up checked.
                if(rb_off.isChecked()) {
                    rb_off.setChecked(true);
                } else {
                    rb_on.setChecked(true);
                }

                rb_off.setOnClickListener(v -> {
                    RadioButton radioButton = (RadioButton) v;
                    if (radioButton.isChecked()) {
                        trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(rendererIndex, true).clearSelectionOverrides());
                        SP.edit().putLong(PlayMovieActivity.captionSelectPosition, 0).apply();
                    }
                });
                rb_on.setOnClickListener(v -> {
                    RadioButton radioButton = (RadioButton) v;

                    if (radioButton.isChecked()) {
                        trackSelector.setParameters(trackSelector.buildUponParameters().setRendererDisabled(rendererIndex, false).clearSelectionOverrides());
                        SP.edit().putLong(PlayMovieActivity.captionSelectPosition, 2).apply();
                    }
                });

                final ImageView subtitleBack = getmPlayerView().findViewById(R.id.subtitleBack);

                subtitleBack.setOnClickListener(v -> {
                    showBackwardForwardLayouts();
                    subtitleLayout.setVisibility(View.GONE);
                });
            }

            popup.show();

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Fills the spinner with program dates. Android reports the initial selection, so the first
     * date is requested when the adapter is set. Results come back through the live-channel
     * displayData.
     */
    public void showProgramList(ArrayList<String> programDate, String liveChannelSlug, Integer finalProfileId) {
        this.seasonLayout = (activity.findViewById(R.id.seasonLayout));
        this.seasonLayout.setVisibility(View.VISIBLE);
        Spinner spinner = activity.findViewById(R.id.seasonSpinner);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.activity, android.R.layout.simple_dropdown_item_1line, programDate);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView noEpisodeData = activity.findViewById(R.id.noEpisodeData);

                noEpisodeData.setVisibility(View.VISIBLE);
                noEpisodeData.setText("Loading .......");
                // The country id is taken from the constant's long value and narrowed to int.
                livePresenter.getLiveChannelDetails(liveChannelSlug, programDate.get(position), (int) APIConstants.API_COUNTRY_ID.getLongValue(), finalProfileId, DeviceType.MOBILE.getValue());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ImageView imageView = activity.findViewById(R.id.seasonBack);
        imageView.setOnClickListener(v -> {
            showBackwardForwardLayouts();
            seasonLayout.setVisibility(View.GONE);
            getmPlayerView().showController();
        });
    }

    /**
     * seasonIdList lines up with seasonNameList by position. tvEpisode chooses the episode
     * presenter, which shows a loading text, or the playlist presenter. A stored profile id of 0
     * is sent as null.
     */
    @SuppressLint({"UnsafeOptInUsageError", "SetTextI18n"})
    public void showSeasonNameList(List<String> seasonNameList, List<Integer> seasonIdList, String seasonSlug, String slug, boolean tvEpisode) {
        try {
            this.currentSeasonSlug = seasonSlug;
            this.seasonLayout = (activity.findViewById(R.id.seasonLayout));
            this.seasonLayout.setVisibility(View.VISIBLE);
            Spinner spinner = activity.findViewById(R.id.seasonSpinner);
            ArrayAdapter arrayAdapter = new ArrayAdapter(this.activity, android.R.layout.simple_dropdown_item_1line, seasonNameList);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(arrayAdapter);
            SharedPreferences SP = context.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            long profileId = SP.getLong("currentProfileId", 0);
            Integer finalProfileId;

            if(profileId != 0) {
                finalProfileId = (int) profileId;
            } else {
                finalProfileId = null;
            }

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (tvEpisode) {
                        TextView noEpisodeData = activity.findViewById(R.id.noEpisodeData);
                        noEpisodeData.setVisibility(View.VISIBLE);
                        noEpisodeData.setText("Loading .......");
                        presenter.getTvEpisodesBySeason(slug, seasonIdList.get(position), 1, page, pageSize, finalProfileId, DeviceType.MOBILE.getValue());
                    } else {
                        playListPresenter.getVideosByPlayList(slug, seasonIdList.get(position), 1, page, pageSize, finalProfileId, DeviceType.MOBILE.getValue());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            ImageView imageView = activity.findViewById(R.id.seasonBack);
            imageView.setOnClickListener(v -> {
                showBackwardForwardLayouts();

                this.seasonLayout.setVisibility(View.GONE);
                getmPlayerView().showController();
            });
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public void onScrubStart(PreviewBar previewBar) {
        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onScrubMove(PreviewBar previewBar, int progress, boolean fromUser) {

    }

    /**
     * Re-arms the cue pollers for the new position, hides the start button and resumes playback,
     * so a scrub also starts a portrait player.
     */
    @Override
    public void onScrubStop(PreviewBar previewBar) {
        getCuePoints();
        if (this.mStartPlayBtn != null) {
            this.mStartPlayBtn.setVisibility(View.GONE);
        }

        if (mPlayer != null) {
            mPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Called by the preview bar with a non-null player expected. Glide loads the whole thumbnail
     * sheet, and GlideThumbnailTransformation picks the tile for the scrub position from the
     * sheet's time gap and tile size.
     */
    @Override
    public void loadPreview(long currentPosition, long max) {
        if(mPlayer.isPlaying()) {
            mPlayer.setPlayWhenReady(false);
        }

        if (vttImageUrl != null) {
            Glide.with(imageView)
                    .load(vttImageUrl)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .transform(new GlideThumbnailTransformation(currentPosition, vttTimeGap, vttHeight, vttWidth, mPlayer.getDuration()))
                    .into(imageView);
        }
    }

    /**
     * Pauses playback, so mPlayer has to be set. The panel is shown in both orientations, but the
     * list and the back button are set up only in landscape. For each item, the last non-empty
     * poster URL is used.
     */
    public void setRelatedContents(APIRelatedContentsResponse relatedContentsResponse, String type) {
        mPlayer.setPlayWhenReady(false);
        int currentOrientation = activity.getResources().getConfiguration().orientation;
        this.relatedContentLayout = activity.findViewById(R.id.relatedContentLayout);
        mSuggestionRecycleView = activity.findViewById(R.id.player_related_content_list_movie);
        final ImageView relatedContentBack = activity.findViewById(R.id.relatedContentBack);
        hideBackwardForwardLayouts();
        this.relatedContentLayout.setVisibility(View.VISIBLE);

        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (relatedContentsResponse.data == null || relatedContentsResponse.data.isEmpty()) {

                TextView noRelatedData = this.activity.findViewById(R.id.noRelatedData);

                noRelatedData.setVisibility(View.VISIBLE);
                relatedContentBack.setOnClickListener(v -> {
                    showBackwardForwardLayouts();

                    this.relatedContentLayout.setVisibility(View.GONE);
                });
            } else {

                relatedContentBack.setOnClickListener(v -> {
                    showBackwardForwardLayouts();

                    this.relatedContentLayout.setVisibility(View.GONE);
                    mPlayer.setPlayWhenReady(true);
                });

                ArrayList<MoviesAdapterModel> moviesAdapterModelArrayList = new ArrayList<>();
                final MoviesAdapterModel[] moviesAdapterModel = new MoviesAdapterModel[1];
                MoviesAdapterModel moviesAdapterModelTemp;

                for(APIRelatedContentsResponse.Data relatedContent: relatedContentsResponse.data) {
                    String posterUrl = null;
                    for(APIRelatedContentsResponse.Poster poster: relatedContent.posters) {
                        if(poster.convertedUrl != null && !poster.convertedUrl.isEmpty()) {
                            posterUrl = poster.convertedUrl;
                        }
                    }

                    moviesAdapterModelTemp = new MoviesAdapterModel(relatedContent.name, relatedContent.name, posterUrl);
                    moviesAdapterModel[0] = moviesAdapterModelTemp;
                    moviesAdapterModel[0].setSlug(relatedContent.slug);
                    moviesAdapterModelArrayList.add(moviesAdapterModel[0]);
                }

                if(moviesAdapterModelArrayList.isEmpty()) {
                    mSuggestionRecycleView.setVisibility(View.GONE);
                } else {
                    mSuggestionRecycleView.setVisibility(View.VISIBLE);
                }
                PlayerRelatedContentAdapter playerRelatedContentAdapter = new PlayerRelatedContentAdapter(activity, moviesAdapterModelArrayList, type, currentSeasonSlug);
                mSuggestionRecycleView.setVisibility(View.VISIBLE);
                mSuggestionRecycleView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                mSuggestionRecycleView.setAdapter(playerRelatedContentAdapter);
            }
        }
    }
    /**
     * The resume target for setLastPlayBackPosition. getLastWatchTime may overwrite it when its
     * read completes.
     */
    public void setPlayBackPosition(int playBackPositionTemp) {
        this.playBackPosition = playBackPositionTemp;
    }

    public void setmStartPlayBtn(ImageView imageView) {
        this.mStartPlayBtn = imageView;
    }

    public PlayerView getmPlayerView() {
        return mPlayerView;
    }

    public void setMovieOrEpisode(boolean movieOrEpisode) {
        isMovieOrEpisode = movieOrEpisode;
    }

    /**
     * Keeps the last mobile portrait poster of each item, or an empty string if there is none, and
     * leaves out the current season's slug. "No data" is shown when nothing remains.
     */
    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void displayData(APISeasonResponse data) {
        RecyclerView contentList = activity.findViewById(R.id.season_content_list_recycle);
        TextView noDataText = activity.findViewById(R.id.noEpisodeData);
        ArrayList<MoviesAdapterModel> moviesAdapterModelArrayList = new ArrayList<>();

        for (APISeasonResponse.Data allData : data.dataList) {
            String posterUrl = "";
            for(int i=0; i<allData.posterList.size(); i++) {
                if(allData.posterList.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) && allData.posterList.get(i).orientation.equals(OrientationType.PORTRAIT.getValue())) {
                    posterUrl = allData.posterList.get(i).convertedUrl;
                }
            }
            if(!allData.slug.equals(currentSeasonSlug)){
                MoviesAdapterModel moviesAdapterModel = new MoviesAdapterModel(allData.name, allData.name, posterUrl);
                moviesAdapterModel.setSlug(allData.slug);
                moviesAdapterModelArrayList.add(moviesAdapterModel);
            }
        }

        noDataText.setText("No data");
        if (moviesAdapterModelArrayList.size() > 0) {
            contentList.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        } else {
            contentList.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }

        PlayerRelatedContentAdapter moviesAdapter = new PlayerRelatedContentAdapter(activity, moviesAdapterModelArrayList, PosterType.TV_EPISODE.getValue(), currentSeasonSlug);
        contentList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        contentList.setAdapter(moviesAdapter);
    }

    /**
     * Works like the season list but takes landscape posters and passes the VIDEO type to the
     * adapter.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void displayPlayListData(APIPlayListResponse playListResponse) {
        RecyclerView contentList = activity.findViewById(R.id.season_content_list_recycle);
        TextView noDataText = activity.findViewById(R.id.noEpisodeData);
        ArrayList<MoviesAdapterModel> moviesAdapterModelArrayList = new ArrayList<>();

        for (APIPlayListResponse.Datum allData : playListResponse.data) {
            String posterUrl = "";
            for(int i=0; i<allData.posters.size(); i++) {
                if(allData.posters.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) && allData.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())) {
                    posterUrl = allData.posters.get(i).convertedUrl;
                }
            }
            if(!allData.slug.equals(currentSeasonSlug)){
                MoviesAdapterModel moviesAdapterModel = new MoviesAdapterModel(allData.name, allData.name, posterUrl);
                moviesAdapterModel.setSlug(allData.slug);
                moviesAdapterModelArrayList.add(moviesAdapterModel);
            }
        }

        noDataText.setText("No data");
        if (moviesAdapterModelArrayList.size() > 0) {
            contentList.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        } else {
            contentList.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }

        PlayerRelatedContentAdapter moviesAdapter = new PlayerRelatedContentAdapter(activity, moviesAdapterModelArrayList, PosterType.VIDEO.getValue(), currentSeasonSlug);
        contentList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        contentList.setAdapter(moviesAdapter);
    }

    /**
     * Both overlay views must exist in the activity layout, or findViewById returns null and this
     * throws.
     */
    public void hideBackwardForwardLayouts() {
        View forwardLayout = activity.findViewById(R.id.forwardLayout);
        View backwardLayout = activity.findViewById(R.id.backwoardLayout);
        backwardLayout.setVisibility(View.GONE);
        forwardLayout.setVisibility(View.GONE);
    }

    public void showBackwardForwardLayouts() {
        View forwardLayout = activity.findViewById(R.id.forwardLayout);
        View backwardLayout = activity.findViewById(R.id.backwoardLayout);
        backwardLayout.setVisibility(View.VISIBLE);
        forwardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Must be called before the first ready-and-playing state for history to be written, since the
     * listener needs contentDetailSlug and type. The detailId argument becomes contentDetailSlug.
     * screenTitle reads, for example, "User is watching X" when no profile name is stored.
     */
    public void setWatchHistoryData(Long id, String detailId, String slug, String type, Long contentId, List<PosterDataModel> posterUrls, String title, Title tt, List<String> genres) {
        this.contentDetailsId = id;
        this.contentId = contentId;
        this.contentDetailSlug = detailId;
        this.contentSlug = slug;
        this.type = type;
        this.posterUrls = posterUrls;
        this.videoTitle = title;
        this.title = tt;
        this.genres = genres;

        SharedPreferences SP = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        String currentProfileName = SP.getString("currentProfileName", "User");
        screenTitle = currentProfileName+" is watching "+this.videoTitle;

        getLastWatchTime(contentId, id, type);
    }

    /**
     * Works like setWatchHistoryData and adds the season id and episode number, which
     * saveWatchHistory writes into the episode records.
     */
    public void setWatchHistoryDataTvShow(Long id, String detailId, String slug, String type, Long contentId, List<PosterDataModel> posterUrls, String title, Integer seasonId, Integer episodeNumber, Title tt, List<String> genres) {
        this.contentDetailsId = id;
        this.contentId = contentId;
        this.contentDetailSlug = detailId;
        this.contentSlug = slug;
        this.type = type;
        this.posterUrls = posterUrls;
        this.videoTitle = title;
        this.seasonId = seasonId;
        this.episodeNumber = episodeNumber;
        this.title = tt;
        this.genres = genres;

        SharedPreferences SP = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        String currentProfileName = SP.getString("currentProfileName", "User");
        screenTitle = currentProfileName+" is watching "+this.videoTitle;

        getLastWatchTime(contentId, id, type);
    }

    @SuppressLint("SimpleDateFormat")
    @SuppressWarnings("SpellCheckingInspection")
    private void saveWatchHistory() {
        // This runs once per manager. The flag is cleared at the end even when no profile is
        // stored and no loop is posted. After that, saveScreen, getRemainingTime and
        // setUpgradeRentContainer no longer start anything.
        if(isAllDataNotConfigured) {
            isWatchHistoryStart = true;
            // A movie with no parent content uses its own id and slug for the top-level history
            // document.
            if(this.contentId == null && this.contentSlug == null) {
                tempContentId = contentDetailsId;
                tempSlug  = contentDetailSlug;
            } else {
                tempContentId = contentId;
                tempSlug  = contentSlug;
            }

            SharedPreferences SP = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            long profileId = SP.getLong("currentProfileId", 0);
            String gender = SP.getString("currentProfileGender", "");
            int age = SP.getInt("currentProfileAge", 0);
            int country = SP.getInt("MyCountry", 0);
            String packageName = context.getSharedPreferences("MyPrefsForPayment", Context.MODE_PRIVATE).getString("packageName", "FREE");

            String finalProfileId;

            if(profileId != 0) {
                finalProfileId = profileId + "";
            } else {
                finalProfileId = null;
            }

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            Handler handler = new Handler();

            // Without a stored profile no loop is posted, but the flag below is still cleared.
            if (finalProfileId != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Repeats every 15 seconds. A tick that finds no player, an ad playing, or
                        // an exception does not repost, so the loop ends there. Ticks do not check
                        // whether playback is paused.
                        if (mPlayer != null && !mPlayer.isPlayingAd()) {
                            try {
                                String tvEpisode = null;

                                // The parent record of an episode is typed TV_SHOWS, and that of a
                                // video VIDEO_CHANNEL. getLastWatchTime checks these same values
                                // when reading back. Movies keep their own type.
                                if(type.equals(PosterType.TV_EPISODE.getValue())) {
                                    tvEpisode = PosterType.TV_SHOWS.getValue();
                                }

                                if(type.equals(PosterType.VIDEO.getValue())) {
                                    tvEpisode = PosterType.VIDEO_CHANNEL.getValue();
                                }

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                                String currentDate = sdf.format(new Date());

                                final watchHistoryItem masterData = new watchHistoryItem(contentDetailsId, tempContentId, mPlayer.getDuration(), type, mPlayer.getCurrentPosition(), contentDetailSlug, tempSlug, posterUrls, currentDate, age, country, gender, packageName, 0, 0, 0, 0, title, genres);
                                final watchHistoryItem episodeData = new watchHistoryItem(contentDetailsId, tempContentId, mPlayer.getDuration(), tvEpisode, mPlayer.getCurrentPosition(), contentDetailSlug, tempSlug, posterUrls, currentDate, seasonId, episodeNumber, age, country, gender, packageName, 0, 0, 0, 0, title, genres);

                                // packageName defaults to "FREE", so this is skipped only when an
                                // empty value was stored.
                                if (type.equals(PosterType.MOVIE.getValue()) && !packageName.isEmpty()) {
                                    final DocumentReference contentRef = db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).
                                            document(finalProfileId).collection("watchHistory").document(String.valueOf(contentDetailsId)).collection("dates").document(dateToday);
                                    contentRef.get().addOnCompleteListener(task -> {
                                        if (task.isSuccessful()) {
                                            DocumentSnapshot document = task.getResult();
                                            if (document.exists()) {
                                                try {
                                                    // Each tick adds 15000 to androidDuration, matching
                                                    // the tick interval. Eight ticks on one day add
                                                    // 120000. A new day document starts from masterData
                                                    // instead.
                                                    contentRef.update("androidDuration", FieldValue.increment(15000L), "timestamp", currentDate, "lastWatchedPosition", mPlayer.getCurrentPosition());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                contentRef.set(masterData);
                                            }
                                        }
                                    });

                                    DocumentReference contentRef1 = db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).
                                            document(finalProfileId).collection("watchHistory").document(String.valueOf(tempContentId));
                                    contentRef1.get().addOnCompleteListener(task -> {
                                        if (task.isSuccessful()) {
                                            DocumentSnapshot document = task.getResult();
                                            if (document.exists()) {
                                                try {
                                                    contentRef1.update("androidDuration", FieldValue.increment(15000L), "timestamp", currentDate, "lastWatchedPosition", mPlayer.getCurrentPosition());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                contentRef1.set(masterData);
                                            }
                                        }

                                    });
                                }
                                if (type.equals(PosterType.TV_EPISODE.getValue()) && !packageName.isEmpty()) {
                                    final DocumentReference contentRef = db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).
                                            document(finalProfileId).collection("watchHistory").document(String.valueOf(tempContentId)).collection("contentDetails").document(String.valueOf(contentDetailsId)).
                                            collection("dates").document(dateToday);
                                    contentRef.get().addOnCompleteListener(task -> {
                                        if (task.isSuccessful()) {
                                            DocumentSnapshot d = task.getResult();
                                            if (d.exists()) {
                                                try {
                                                    // Keeps the value read before this tick's increment.
                                                    // getViewCount writes it plus 15000 to the parent
                                                    // document, so a stored 45000 becomes 60000 there.
                                                    androidDuration = Objects.requireNonNull(d.getLong("androidDuration")).intValue();
                                                    contentRef.update("androidDuration", FieldValue.increment(15000L), "timestamp", currentDate, "lastWatchedPosition", mPlayer.getCurrentPosition());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                contentRef.set(episodeData);
                                            }
                                        }
                                    });
                                    // Replaces the whole parent document on every tick, without
                                    // merging.
                                    db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).
                                            document(finalProfileId).collection("watchHistory").document(String.valueOf(tempContentId)).set(episodeData);
                                }
                                if (type.equals(PosterType.VIDEO.getValue()) && !packageName.isEmpty()) {
                                    final DocumentReference contentRef = db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).
                                            document(finalProfileId).collection("watchHistory").document(String.valueOf(tempContentId)).collection("contentDetails").document(String.valueOf(contentDetailsId)).
                                            collection("dates").document(dateToday);
                                    contentRef.get().addOnCompleteListener(task -> {
                                        if (task.isSuccessful()) {
                                            DocumentSnapshot d = task.getResult();
                                            if (d.exists()) {
                                                try {
                                                    androidDuration = Objects.requireNonNull(d.getLong("androidDuration")).intValue();
                                                    contentRef.update("androidDuration", FieldValue.increment(15000L), "timestamp", currentDate, "lastWatchedPosition", mPlayer.getCurrentPosition());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                contentRef.set(episodeData);
                                            }
                                        }
                                    });
                                    db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).
                                            document(finalProfileId).collection("watchHistory").document(String.valueOf(tempContentId)).set(episodeData);
                                }

                                handler.postDelayed(this, 15000);
                            } catch (Exception ignore) {
                                ignore.printStackTrace();
                            }
                        }
                    }
                }, 15000);
            }
            isAllDataNotConfigured = false;
        }
    }

    /**
     * Reads only today's document, so a position saved on an earlier day is not resumed.
     * playBackPosition is assigned before the seek, so if mPlayer is still null the caught
     * exception skips only the seek, and setLastPlayBackPosition applies the target later.
     */
    private void getLastWatchTime(Long contentId, Long detailContentId, String type) {
        SharedPreferences SP = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long profileId = SP.getLong("currentProfileId", 0);
        String finalProfileId;

        if(profileId != 0) {
            finalProfileId = profileId + "";
        } else {
            finalProfileId = null;
        }

        if (finalProfileId != null) {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            // The movie path matches the one saveWatchHistory writes: watchHistory, then
            // contentDetailsId, then dates.
            if(type.equals(PosterType.MOVIE.getValue())) {
                db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).
                        document(finalProfileId).collection("watchHistory").document(String.valueOf(detailContentId)).collection("dates").document(dateToday).
                        get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot d = task.getResult();
                        if (d.exists()) {

                            watchHistory masterData = d.toObject(watchHistory.class);

                            try {
                                if(masterData.getContentType().equals(type)) {
                                    playBackPosition = masterData.getLastWatchedPosition().intValue();
                                    mPlayer.seekTo(playBackPosition);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            if(type.equals(PosterType.TV_EPISODE.getValue())) {
                db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).
                        document(finalProfileId).collection("watchHistory").document(String.valueOf(contentId)).collection("contentDetails").document(String.valueOf(detailContentId)).collection("dates").document(dateToday).
                        get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot d = task.getResult();
                        if (d.exists()) {

                            watchHistory masterData = d.toObject(watchHistory.class);

                            try {
                                if(masterData.getContentType().equals(PosterType.TV_SHOWS.getValue())) {
                                    playBackPosition = masterData.getLastWatchedPosition().intValue();
                                    mPlayer.seekTo(playBackPosition);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            if(type.equals(PosterType.VIDEO.getValue())) {
                db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).
                        document(finalProfileId).collection("watchHistory").document(String.valueOf(contentId)).collection("contentDetails").document(String.valueOf(detailContentId)).collection("dates").document(dateToday).
                        get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot d = task.getResult();
                        if (d.exists()) {

                            watchHistory masterData = d.toObject(watchHistory.class);

                            try {
                                if(masterData.getContentType().equals(PosterType.VIDEO_CHANNEL.getValue())) {
                                    playBackPosition = masterData.getLastWatchedPosition().intValue();
                                    mPlayer.seekTo(playBackPosition);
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

    private void readVttFile(String url) {
        URL u;

        try {
            // Only IOException is caught. A second or third line of a different shape throws an
            // array index exception out of the worker thread.
            String newUrl = url.replace("example-vod-bucket/destination", "https://cdn.example");
            // Relaxes the thread policy so the blocking network read below may run on the calling
            // thread, which is the worker thread started by the constructor. The relaxed policy
            // stays in force on that thread afterwards.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            u = new URL(newUrl);

            Scanner s = new Scanner(u.openStream());
            String timeGap = null;
            String imageGap = null;
            String imageUrl = null;
            int count = 1;

            while (s.hasNextLine()) {
                String str = s.nextLine();
                String newStr = "";

                if (!str.isEmpty() && count == 2) {
                    newStr = newStr + str;
                    String[] strArray = newStr.split("[>]");
                    int i = 1;
                    newStr = strArray[i].replace(" ", "");
                    String[] newStrArray = newStr.split("[: .]");
                    int j = 2;
                    timeGap = newStrArray[j];
                }

                if (!str.isEmpty() && count == 3) {
                    newStr = newStr + str;
                    String[] strArray = newStr.split("[#]");
                    int i = 1;
                    imageGap = strArray[i];
                    imageUrl = newStr.replace("#", "").replace(imageGap, "").replace(" ", "");
                    strArray = newStr.split(",");
                    i = 2;
                    vttWidth = strArray[i];
                    vttHeight = newStr.split(",")[3];
                }

                count++;
            }

            // The gap and URL are assigned only after the whole file has been read, so loadPreview
            // sees them together.
            vttTimeGap = timeGap;
            vttImageUrl = imageUrl;
            s.close();
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }
    }
    /**
     * Registers this screen using contentId, or contentDetailsId when contentId is null, and keeps
     * the returned document id. Every 45 seconds it confirms the screen; a null reply opens a
     * dialog that cannot be cancelled. The loop stops reposting once mPlayer is null or a call
     * throws.
     */
    private void saveScreen(){
        if(isAllDataNotConfigured) {

            Long id = contentId;
            if (id == null) {
                id = contentDetailsId;
            }

            try {
                new FindScreenLimit(this.context).addScreen(responseData1 -> screenDocId = responseData1, (int) id.longValue(), screenTitle);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            SharedPreferences SP = this.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            long profileId = SP.getLong("currentProfileId", 0);
            String finalProfileId;

            if(profileId == 0) {
                finalProfileId = null;
            } else {
                finalProfileId = profileId + "";
            }

            Handler handler = new Handler();
            final Long finalId = id;

            if (finalProfileId != null) {

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (mPlayer != null) {
                            try {
                                new FindScreenLimit(context).setScreen(responseData -> {
                                    if (responseData == null) {
                                        new AlertDialog.Builder(context).setTitle("Alert").setCancelable(false).setMessage("Your session removed by another profile")
                                                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                                    // The type chooses the activity to end: movie, TV
                                                    // episode or video. Any other type ends the live
                                                    // channel activity.
                                                    if (type.equals(PosterType.MOVIE.getValue())) {
                                                        PlayMovieActivity.getInstance().sessionExpired();
                                                    } else if (type.equals(PosterType.TV_EPISODE.getValue())) {
                                                        PlayTvShowsActivity.getInstance().sessionExpired();
                                                    } else if (type.equals(PosterType.VIDEO.getValue())) {
                                                        VideoChannelActivity.getInstance().sessionExpired();
                                                    } else {
                                                        LiveChannelActivity.getInstance().sessionExpired();
                                                    }
                                                })
                                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                                    }
                                }, (int) finalId.longValue(), screenDocId, screenTitle);
                                handler.postDelayed(this, 45000);
                            } catch (Exception ignore) {
                                ignore.printStackTrace();
                            }
                        }
                    }
                }, 45000);
            }
        }
    }

    /**
     * The reply is ignored, and screenDocId keeps its value afterwards.
     */
    private void removeScreen(){
        if(screenDocId != null) {
            new FindScreenLimit(this.context).removeScreen(screenDocId, (responseData1, day) -> {
            });
        }
    }

    /**
     * Non-null once the timer has started, which stops a second timer from starting.
     */
    private Timer remainingTimeTimer;

    @SuppressLint("SetTextI18n")
    private void getRemainingTime() {
        if (isAllDataNotConfigured && remainingTimeTimer == null) {
            Timer timerForCurrentTime = new Timer();
            remainingTimeTimer = timerForCurrentTime;
            // Refreshes every 500 ms on the main thread until the activity is destroyed. Errors
            // from a missing view or a released player are logged on each tick.
            timerForCurrentTime.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (activity.isDestroyed()) {
                        timerForCurrentTime.cancel();
                        return;
                    }
                    activity.runOnUiThread(() -> {
                    try {
                        exo_duration = (activity.findViewById(R.id.exo_time));
                        // Whole seconds left, each term floored separately. With a duration of
                        // 3725000 and position 0 the label is "1:2:5"; with 125 seconds left it is
                        // "2:5", without zero padding.
                        int numberOfSecondRemain = (int) ((mPlayer.getDuration() / 1000) - (mPlayer.getCurrentPosition() / 1000));
                        int minutes = (numberOfSecondRemain / 60) % 60;
                        int seconds = numberOfSecondRemain % 60;
                        int hours = numberOfSecondRemain / 60 / 60;

                        if (hours == 0) {
                            exo_duration.setText(minutes + ":" + seconds);
                        } else {
                            exo_duration.setText(hours + ":" + minutes + ":" + seconds);
                        }
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                    });
                }
            }, 0, 500);
        }
    }
    /**
     * Increments views only on documents that already exist. For episodes and videos it also
     * writes the parent's androidDuration as the last value read by saveWatchHistory plus 15000.
     * The parent document is keyed by tempContentId, which saveWatchHistory sets.
     */
    private void getViewCount() {
        SharedPreferences SP = this.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long profileId = SP.getLong("currentProfileId", 0);
        String finalProfileId;

        if(profileId == 0) {
            finalProfileId = null;
        } else {
            finalProfileId = profileId + "";
        }

        if(finalProfileId != null) {
            FirebaseFirestore db = FirebaseFirestore.getInstance();

            if(type.equals(PosterType.MOVIE.getValue())) {

                final DocumentReference contentRef = db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).
                        document(finalProfileId).collection("watchHistory").document(String.valueOf(contentDetailsId)).collection("dates").document(dateToday);
                contentRef.get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot d = task.getResult();
                        if (d.exists()) {
                            try {
                                contentRef.update("views", FieldValue.increment(1L));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                DocumentReference contentRef1 = db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).
                        document(finalProfileId).collection("watchHistory").document(String.valueOf(tempContentId));
                contentRef1.get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot d = task.getResult();
                        if (d.exists()) {
                            try {
                                contentRef1.update("views", FieldValue.increment(1L));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                });
            }

            if(type.equals(PosterType.TV_EPISODE.getValue())) {

                final DocumentReference contentRef = db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).
                        document(finalProfileId).collection("watchHistory").document(String.valueOf(contentId)).collection("contentDetails").document(String.valueOf(contentDetailsId)).
                        collection("dates").document(dateToday);
                contentRef.get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot d = task.getResult();
                        if (d.exists()) {
                            try {
                                contentRef.update("views", FieldValue.increment(1L));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                DocumentReference contentRef1 = db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).
                        document(finalProfileId).collection("watchHistory").document(String.valueOf(tempContentId));
                contentRef1.get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot d = task.getResult();
                        if (d.exists()) {
                            try {
                                contentRef1.update("androidDuration", androidDuration + 15000, "views", FieldValue.increment(1L));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            if(type.equals(PosterType.VIDEO.getValue())) {

                final DocumentReference contentRef = db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).
                        document(finalProfileId).collection("watchHistory").document(String.valueOf(contentId)).collection("contentDetails").document(String.valueOf(contentDetailsId)).collection("dates").document(dateToday);
                contentRef.get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot d = task.getResult();
                        if (d.exists()) {
                            try {
                                contentRef.update("views", FieldValue.increment(1L));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                DocumentReference contentRef1 = db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).
                        document(finalProfileId).collection("watchHistory").document(String.valueOf(tempContentId));
                contentRef1.get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot d = task.getResult();
                        if (d.exists()) {
                            try {
                                contentRef1.update("androidDuration", androidDuration + 15000, "views", FieldValue.increment(1L));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void displayData(APILiveChannelResponse data, String liveChannelSlug, String programDate) {
        try {
            RecyclerView contentList = activity.findViewById(R.id.season_content_list_recycle);
            TextView noDataText = activity.findViewById(R.id.noEpisodeData);
            ArrayList<MoviesAdapterModel> moviesAdapterModelArrayList = new ArrayList<>();

            for (APILiveChannelResponse.Programme allData : data.programmes) {
                String posterUrl = "";
                for(int i=0; i<allData.posters.size(); i++) {
                    if(allData.posters.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) && allData.posters.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue())) {
                        posterUrl = allData.posters.get(i).convertedUrl;
                    }
                }
                if(allData.url != null && !allData.url.isEmpty()){
                    MoviesAdapterModel moviesAdapterModel = new MoviesAdapterModel(allData.title, allData.title, posterUrl);
                    moviesAdapterModel.setCdnUrl(allData.url);
                    moviesAdapterModelArrayList.add(moviesAdapterModel);
                }
            }

            this.activity.runOnUiThread(() -> {
                noDataText.setText("No data");
                if (moviesAdapterModelArrayList.size() > 0) {
                    contentList.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                } else {
                    contentList.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }

                PlayerRelatedContentAdapter moviesAdapter = new PlayerRelatedContentAdapter(activity, moviesAdapterModelArrayList, PosterType.LIVE_CHANNEL.getValue(), "");
                contentList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                contentList.setAdapter(moviesAdapter);
            });
        } catch(Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
