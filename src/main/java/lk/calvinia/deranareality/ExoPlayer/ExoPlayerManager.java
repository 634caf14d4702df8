/*
 * Runs playback for one screen. startPlayer builds a SimpleExoPlayer with the given track
 * selector, gets its source from MediaSourceManager, prepares it and binds it to the PlayerView,
 * and wires the PreviewTimeBar so that scrubbing pauses and resumes playback. A player listener
 * toggles the progress view and resets the controls when playback ends. forwardPlayer and
 * backwardPlayer seek in milliseconds, clamped to the content, and do nothing while an ad plays.
 * onStop releases the player, and ad analytics depend on the user id and Firebase instance that
 * startPlayer sets up.
 */
package lk.calvinia.deranareality.ExoPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.github.rubensousa.previewseekbar.PreviewBar;
import com.github.rubensousa.previewseekbar.PreviewLoader;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;

import lk.calvinia.deranareality.R;

/**
 * One object serves as both the time bar's scrub listener and its preview loader, so scrub
 * callbacks act directly on mPlayer.
 */
public class ExoPlayerManager implements PreviewLoader, PreviewBar.OnScrubListener, AdEvent.AdEventListener {

    public static final String TAG = ExoPlayerManager.class.getName();

    private final String videoUrl;
    private final PlayerView mPlayerView;
    private final DefaultTrackSelector trackSelector;
    private final Context context;
    private final Activity activity;
    private final String adsUrl;

    /**
     * Null until startPlayer runs and again after onStop.
     */
    private SimpleExoPlayer mPlayer;
    private PreviewTimeBar previewTimeBar;
    private View progressView;
    private ImageView exoPlay;

    private final Integer contentId;

    /**
     * Read in startPlayer from the stored long "MyUserId", which defaults to 0 when absent.
     */
    private Integer userId;
    private FirebaseAnalytics mFirebaseAnalytics;

    public ExoPlayerManager(DefaultTrackSelector trackSelector, PlayerView playerView, Context context,
                            String videoUrl, Activity activity, String adsUrl, Integer cotnentID) {
        this.trackSelector = trackSelector;
        this.mPlayerView = playerView;
        this.context = context;
        this.videoUrl = videoUrl;
        this.activity = activity;
        this.adsUrl=adsUrl;
        this.contentId = cotnentID;
    }

    /**
     * The view starts visible as a loading indicator until the player listener sees STATE_READY.
     */
    public void setProgressView(View progressView) {
        this.progressView = progressView;
        if (this.progressView != null) {
            this.progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when there is no PlayerView; otherwise the view's controls must contain a
     * PreviewTimeBar with id exo_progress.
     */
    public void startPlayer() {
        if (getPlayerView() != null) {
            previewTimeBar = getPlayerView().findViewById(R.id.exo_progress);

            previewTimeBar.addOnScrubListener(this);
            previewTimeBar.setPreviewLoader(this);
            previewTimeBar.addOnPreviewVisibilityListener((previewBar, visible) -> Log.d(TAG, String.valueOf(visible)));
            previewTimeBar.setPreviewEnabled(true);
            previewTimeBar.setAutoHidePreview(true);
            SharedPreferences sharedPref = context.getSharedPreferences("MyPrefs", 0);
            long larId = sharedPref.getLong("MyUserId", 0);
            // The cast keeps the low 32 bits, so a stored 5 gives 5, but an id beyond the int
            // range wraps around.
            userId=(int)larId;
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector);
            mPlayer = builder.build();

            int orientation = context.getResources().getConfiguration().orientation;

            // Playback starts by itself only in landscape; in portrait it waits for the user to
            // press play.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mPlayer.setPlayWhenReady(true);
            } else {
                mPlayer.setPlayWhenReady(false);
            }

            MediaSourceManager mediaSourceManager = new MediaSourceManager(context, videoUrl, getPlayerView(), mPlayer, "drmLicense",
                    adsUrl );
            MediaSource mediaSource = mediaSourceManager.getMediaSource();

            // getMediaSource has already attached any ads loader to mPlayer, which must happen
            // before this prepare; resetPosition true starts from the default position.
            mPlayer.prepare(mediaSource, true, false);


            getPlayerView().setKeepScreenOn(true);
            getPlayerView().setPlayer(mPlayer);

            // The play button is looked up in the activity, not in the PlayerView.
            this.exoPlay = activity.findViewById(R.id.exo_play);

            mPlayer.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Hides the scrub preview once playback has actually resumed.
                    if (playbackState == Player.STATE_READY && playWhenReady) {
                        previewTimeBar.hidePreview();
                        if (progressView != null) {
                            progressView.setVisibility(View.GONE);
                        }
                    }
                    if (playbackState == Player.STATE_READY && progressView != null) {
                        progressView.setVisibility(View.GONE);
                    }
                    if (playbackState == Player.STATE_BUFFERING && progressView != null) {
                        progressView.setVisibility(View.VISIBLE);
                    }
                    if (playbackState == Player.STATE_ENDED) {
                        // At the end, the skip layouts are hidden and the play button image is
                        // reset.
                        hideBackwardForwardLayouts();
                        exoPlay.setBackgroundResource(R.drawable.exo_controls_play);
                    }
                }
            });
        }
    }

    /**
     * sec is added to getCurrentPosition, so it is in milliseconds. The method returns true only
     * for a full step. For example, at 50000 of 60000, a step of 10000 reaches 60000 and returns
     * true, while a step of 15000 is clamped to 60000 and returns false.
     */
    public boolean forwardPlayer(int sec) {
        if (mPlayer != null) {
            if (!mPlayer.isPlayingAd()){
                if (mPlayer.getCurrentPosition()+sec <= mPlayer.getDuration()) {
                    mPlayer.seekTo(mPlayer.getCurrentPosition() + sec);
                    return true;
                } else {
                    mPlayer.seekTo(mPlayer.getDuration());
                }
            }

        }
        return false;
    }

    /**
     * Mirrors forwardPlayer: at 3000 with a step of 10000 it seeks to 0 and returns false; with no
     * player or during an ad it returns false without seeking.
     */
    public boolean backwardPlayer(int sec) {
        if (mPlayer != null) {
            if (!mPlayer.isPlayingAd()) {
                if (mPlayer.getCurrentPosition() - sec >= 0) {
                    mPlayer.seekTo(mPlayer.getCurrentPosition() - sec);
                    return true;
                } else {
                    mPlayer.seekTo(0);
                }
            }
        }
        return false;
    }

    public void onStop() {
        if (getPlayerView() != null && mPlayer != null) {
            // The view is detached before release so it stops using the player; scrub and preview
            // callbacks must not fire after this because mPlayer becomes null.
            getPlayerView().setPlayer(null);
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onScrubMove(@NonNull PreviewBar previewBar, int i, boolean b) {

    }

    @Override
    public void onScrubStart(PreviewBar previewLayout) {
        // Pauses while dragging; onScrubStop then resumes playback even if the player was paused
        // before the scrub.
        mPlayer.setPlayWhenReady(false);
    }

    @Override
    public void onScrubStop(PreviewBar previewBar) {
        mPlayer.setPlayWhenReady(true);
    }

    @Override
    public void loadPreview(long l, long l2) {
        // No preview image is loaded here; the only effect is pausing playback while a preview is
        // requested.
        if (mPlayer.isPlaying()) {
            mPlayer.setPlayWhenReady(false);
        }
    }

    public PlayerView getPlayerView() {
        return mPlayerView;
    }

    public void hideBackwardForwardLayouts() {
        // Both ids must exist in the activity layout, or the visibility calls below throw.
        View forwardView = activity.findViewById(R.id.forwardLayout);
        View backwardView = activity.findViewById(R.id.backwoardLayout);
        backwardView.setVisibility(View.GONE);
        forwardView.setVisibility(View.GONE);
    }

    /**
     * putInt unboxes userId and contentId, so both must be non-null, and startPlayer must have set
     * mFirebaseAnalytics first.
     */
    private void setFirebaseAnalyticsForAds(String advertisementId,String eventName){
        Bundle bundle = new Bundle();
        bundle.putInt("user_id",userId);
        bundle.putString("advertisementId",advertisementId);
        bundle.putInt("contentId",contentId);
        mFirebaseAnalytics.logEvent(eventName,bundle);
    }

    @Override
    public void onAdEvent(@NonNull AdEvent adEvent) {
        // Only these three ad event types are logged; all others are ignored.
        if(adEvent.getType()==AdEvent.AdEventType.STARTED){
            setFirebaseAnalyticsForAds(adEvent.getAd().getAdId(),"advertisement_start");
        }else if (adEvent.getType()==AdEvent.AdEventType.MIDPOINT){
            setFirebaseAnalyticsForAds(adEvent.getAd().getAdId(),"advertisement_middle");
        }else if(adEvent.getType()==AdEvent.AdEventType.COMPLETED){
            setFirebaseAnalyticsForAds(adEvent.getAd().getAdId(),"advertisement_complete");
        }

    }
}
