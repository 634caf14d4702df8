/*
 * Turns a video URL into an ExoPlayer MediaSource. The constructor parses the URL and infers the
 * stream type from its last path segment. getMediaSource reads signed CloudFront values from
 * shared preferences and sends them as a Cookie header, both on media requests and on DRM license
 * requests. It then picks the SmoothStreaming, DASH, HLS or progressive factory by that type. When
 * an ad tag is given, the content is wrapped for IMA ads and the ads loader is kept in a field, so
 * release must follow getMediaSource to free it together with the player.
 */
package com.calvinia.ott_android.util.exoplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the content MediaSource for the URL's stream type and, given an ad tag, wraps it in an
 * AdsMediaSource that plays IMA ads.
 */
public class MediaSourceManager {
    public String videoUrl;
    public Context context;
    public PlayerView mPlayerView;
    public SimpleExoPlayer mPlayer;
    public Uri videoUri;
    public int streamType;
    public String drmLicenseUrl;
    public String adsUrl;
    /**
     * Keys under which the three signed-cookie parts are read from the "MyPrefs" preferences in
     * getMediaSource.
     */
    public static final String cloudFrontPolicy = "cloudFrontPolicy";
    public static final String cloudFrontSignature="cloudFrontSignature";
    public static final String cloudFrontKeyPairId="cloudFrontKeyPairId";
    /**
     * Set only when getMediaSource returns an ad-wrapped source; it stays null without an ad tag
     * and is cleared again by release.
     */
    private ImaAdsLoader mAdsLoader;


    public MediaSourceManager(Context context,
                              String videoUrl,
                              PlayerView playerView,
                              SimpleExoPlayer player,
                              String drmLicenseUrl,
                              String adsUrl) {
        this.context = context;
        this.videoUrl = videoUrl;
        this.mPlayerView = playerView;
        this.mPlayer = player;
        this.videoUri = Uri.parse(videoUrl);
        // The file extension decides the type, e.g. "master.m3u8" gives TYPE_HLS, "manifest.mpd"
        // gives TYPE_DASH, and "movie.mp4" falls to the progressive branch in getMediaSource.
        this.streamType = Util.inferContentType(videoUri.getLastPathSegment());
        this.drmLicenseUrl = drmLicenseUrl;
        this.adsUrl=adsUrl;
    }


    public MediaSource getMediaSource() {
        // Mode 0 is MODE_PRIVATE; a missing key reads as an empty string, so the cookie then
        // carries empty values such as "CloudFront-Policy=;".
        SharedPreferences settings = context.getSharedPreferences("MyPrefs", 0);
        String storedCloudFrontPolicy = settings.getString(cloudFrontPolicy, "");
        String storedCloudFrontSignature = settings.getString(cloudFrontSignature, "");
        String storedCloudFrontKeyPairId = settings.getString(cloudFrontKeyPairId, "");

        String cookie = "";

        // With policy "p", signature "s" and key pair id "k", the finished cookie is
        // "CloudFront-Policy=p;CloudFront-Signature=s;CloudFront-Key-Pair-Id=k;".
        String policy = "CloudFront-Policy=" + storedCloudFrontPolicy + ";";

        policy += "CloudFront-Signature=" + storedCloudFrontSignature + ";";
        policy += "CloudFront-Key-Pair-Id=" + storedCloudFrontKeyPairId + ";";

        cookie = policy;

        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", cookie);

        DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this.context);

        new DefaultDataSourceFactory(
                context, Util.getUserAgent(context, "ott_android"), bandwidthMeter);

        // User agent "ExoPlayer", no transfer listener, 8000 ms connect and read timeouts, and
        // true to follow redirects between http and https.
        HttpDataSource.BaseFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(
                "ExoPlayer",
                null,
                8000,
                8000,
                true);

        // Signed CloudFront cookies are sent with every media request
        httpDataSourceFactory.getDefaultRequestProperties().set("Cookie", cookie);

        // Wraps the cookie-bearing HTTP factory so http(s) URIs go through it while local file,
        // asset and content URIs are read directly.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, null, httpDataSourceFactory);
        httpDataSourceFactory.createDataSource();
        // License requests go to drmLicenseUrl through the same HTTP factory, so they carry the
        // same cookie as the media.
        HttpMediaDrmCallback httpMediaDrmCallback = new HttpMediaDrmCallback(this.drmLicenseUrl, httpDataSourceFactory);
        DefaultDrmSessionManager drmManager = new DefaultDrmSessionManager.Builder().build(httpMediaDrmCallback);

        MediaSource mContentMediaSource;
        // Every branch uses the same data source factory and DRM manager; only the manifest or
        // container handling differs.
        if(streamType == com.google.android.exoplayer2.C.TYPE_SS) {
            mContentMediaSource = new SsMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManager(drmManager)
                    .createMediaSource(videoUri);
        }else if(streamType == com.google.android.exoplayer2.C.TYPE_DASH) {
            mContentMediaSource = new DashMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManager(drmManager)
                    .createMediaSource(videoUri);
        }else if(streamType == com.google.android.exoplayer2.C.TYPE_HLS) {
            mContentMediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManager(drmManager)
                    .createMediaSource(videoUri);
        }else {
            mContentMediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManager(drmManager)
                    .createMediaSource(videoUri);
        }

        // Without an ad tag (TV, paid tiers) the content plays unwrapped.
        if (this.adsUrl.isEmpty()) {
            return mContentMediaSource;
        }

        // The ads loader must have the player set before the player prepares the AdsMediaSource.
        // It is kept so that release() can free it with the player.
        ImaAdsLoader adsLoader = new ImaAdsLoader.Builder(this.context).build();
        mAdsLoader = adsLoader;
        adsLoader.setPlayer(this.mPlayer);

        // Ad media is fetched through a factory with the content's settings but no cookie.
        DataSource.Factory adDataSourceFactory = new DefaultDataSourceFactory(context, null,
                new DefaultHttpDataSourceFactory("ExoPlayer", null, 8000, 8000, true));
        // Arguments are the content source, the ad tag as a DataSpec, the tag URL as the ads id,
        // the factory for ad media, the loader, and the PlayerView as the provider of the ad UI
        // overlay.
        AdsMediaSource mAdsMediaSource = new AdsMediaSource(
                mContentMediaSource,
                new DataSpec(Uri.parse(this.adsUrl)),
                this.adsUrl,
                new DefaultMediaSourceFactory(adDataSourceFactory),
                adsLoader,
                this.mPlayerView);

        return mAdsMediaSource;
    }

    /**
     * Detaches and releases the ads loader built by getMediaSource, if any. Call it when the
     * player is released.
     */
    public void release() {
        // The null check makes a repeated call, or a call when no ads were set up, do nothing.
        if (mAdsLoader != null) {
            mAdsLoader.setPlayer(null);
            mAdsLoader.release();
            mAdsLoader = null;
        }
    }


}
