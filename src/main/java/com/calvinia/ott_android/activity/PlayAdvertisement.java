/*
 * Plays one fixed HLS stream in a full-screen player view that has a back button and a full-screen
 * button, and both buttons close the screen. onCreate only binds the views and click handlers. The
 * player itself is built in onStart and released in onStop, so each visible period gets a new
 * player that starts at the beginning of the stream. onResume builds a player only when mPlayer is
 * still null, so the player onStart just made is not replaced. Playback starts on its own only in
 * landscape; in portrait the stream is prepared but waits for the user to press play.
 */
package com.calvinia.ott_android.activity;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.calvinia.ott_android.R;

public class PlayAdvertisement extends AppCompatActivity {
    public PlayerView mPlayerView;
    /**
     * Non-null from startPlayer until onStop, which sets it back to null so a later onResume knows
     * a new player is needed.
     */
    public SimpleExoPlayer mPlayer;
    public ImageView mBackBtn;
    public ImageView mFullScreenBtn;

    /**
     * startPlayer parses this into the media source, and only HlsMediaSource is used, so it has to
     * point to an HLS playlist.
     */
    public String videoUrl = "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_advertisement);
        // The views must be found before setExoControllers, which skips any button that was not
        // found.
        initializeViews();
        setExoControllers();
    }

    private void initializeViews() {
        mPlayerView = findViewById(R.id.video_view);
        mBackBtn = findViewById(R.id.exo_back);
        mFullScreenBtn = findViewById(R.id.exo_full_screen);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlayer == null) {
            startPlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On every start this runs before onResume, so by the time onResume checks mPlayer it is
        // normally already set.
        startPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The view lets go of the player before the player is released. Nulling mPlayer lets the
        // next onStart or onResume build a fresh one.
        mPlayerView.setPlayer(null);
        mPlayer.release();
        mPlayer = null;
    }

    private void setExoControllers() {
        if (mBackBtn != null)
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

        if (mFullScreenBtn != null)
            mFullScreenBtn.setOnClickListener(view -> onBackPressed());
    }

    public void startPlayer() {
        // Without a player view nothing is built, and mPlayer keeps its previous value.
        if (mPlayerView != null) {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // The factory sends a user agent built from this context and the given name, and
            // reports transfer speeds to the bandwidth meter.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(PlayAdvertisement.this, "ott_android"), bandwidthMeter);
            Uri vidUri = Uri.parse(videoUrl);
            HlsMediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory).
                    createMediaSource(vidUri);

            mPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector()).build();

            //Check Landscape Mode Or Portrait Mode
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mPlayer.setPlayWhenReady(true);
            } else {
                mPlayer.setPlayWhenReady(false);
            }
            // Seeks to window 0 at position 0 so playback begins at the start. In prepare,
            // resetPosition true starts from the source's default position, and resetState false
            // leaves the timeline and track selections as they are.
            mPlayer.seekTo(0, 0);
            mPlayer.prepare(videoSource, true, false);
            // Attaching the player gives the user the view's controller, which is the only way to
            // start playback in portrait.
            mPlayerView.setPlayer(mPlayer);
            mPlayer.addListener(new com.google.android.exoplayer2.Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {

                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });
        }
    }
}
