/*
 * A Builder collects a stream's url and playback settings. createMediaInfo turns them into the
 * Cast MediaInfo with title and subtitle metadata, and createLoadRequest wraps that with autoplay
 * and playback rate for RemoteMediaClient.load in Caster.Player. Fields left unset keep Java
 * defaults: 0 for streamType, mediaType and playbackRate, null for the strings, and false for
 * autoPlay.
 */
package com.calvinia.ott_android.util.chromecast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;

/**
 * What a screen sends to the Cast receiver: the stream and how to show and start it.
 */
public class MediaData {

    /**
     * Only url is final; the other fields can still be written after build.
     */
    public final String url;
    public int streamType;
    public String contentType;
    public int mediaType;
    public String title;
    public String description;
    public double playbackRate;
    public boolean autoPlay;

    private MediaData(String url) {
        this.url = url;
    }

    /**
     * Builds a new MediaInfo on every call, so later field changes show up in the next load
     * request or log line.
     */
    public MediaInfo createMediaInfo() {
        // mediaType selects the metadata kind; title goes under KEY_TITLE and description under
        // KEY_SUBTITLE.
        MediaMetadata metadata = new MediaMetadata(mediaType);
        metadata.putString(MediaMetadata.KEY_TITLE, title);
        metadata.putString(MediaMetadata.KEY_SUBTITLE, description);
        return new MediaInfo.Builder(url)
                .setStreamType(streamType)
                .setContentType(contentType)
                .setMetadata(metadata)
                .build();
    }

    public MediaLoadRequestData createLoadRequest() {
        return new MediaLoadRequestData.Builder()
                .setMediaInfo(createMediaInfo())
                .setAutoplay(autoPlay)
                .setPlaybackRate(playbackRate)
                .build();
    }

    public static class Builder {
        private final MediaData mediaData;

        public Builder(String url) {
            mediaData = new MediaData(url);
        }

        public Builder setStreamType(int streamType) {
            mediaData.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            mediaData.contentType = contentType;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            mediaData.mediaType = mediaType;
            return this;
        }

        public Builder setTitle(String title) {
            mediaData.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            mediaData.description = description;
            return this;
        }

        public Builder setPlaybackRate(double playbackRate) {
            mediaData.playbackRate = playbackRate;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            mediaData.autoPlay = autoPlay;
            return this;
        }

        /**
         * Returns the builder's single instance, so one Builder never yields two independent
         * objects.
         */
        public MediaData build() {
            return mediaData;
        }
    }
}
