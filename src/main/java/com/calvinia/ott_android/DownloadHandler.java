/*
 * Binds one video's offline-download state to a row and queues its download through ExoPlayer's
 * DownloadManager. The constructor registers as a manager listener and paints the row. Change and
 * removal events for the same id repaint it, and while a download runs, showState polls itself
 * every second on the main looper. startDownload prepares a DownloadHelper, clears the start tag
 * so taps are ignored while it prepares, then sends the request to VideoDownloadService. The
 * static owners map lets only the newest handler per container draw; an older one stops itself the
 * next time it would repaint.
 */
package com.calvinia.ott_android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.calvinia.ott_android.service.VideoDownloadService;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows the download state of one video on its container and starts the download when the
 * container, tagged DOWNLOAD_START, is clicked or gets a new handler for the same video (the rows'
 * tap). The download id is the video URL; it goes to the caller through
 * DownloadListener.onDownloadStart and is what DownloadTracker looks up.
 */
public class DownloadHandler implements DownloadManager.Listener {
    /**
     * Tag value on the container meaning a tap may start a download; showState sets it when there
     * is no download or it failed, and startDownload clears it.
     */
    public static final String DOWNLOAD_START = "DOWNLOAD_START";
    // Adapters make a handler per bind: only the last one made for a container updates it.
    private static final Map<View, DownloadHandler> owners = new WeakHashMap<>();

    public interface DownloadListener {
        void onDownloadStart(int downloadStatus, String downloadId);
    }

    private final Activity activity;
    private final DefaultTrackSelector.Parameters parameters;
    private final View container;
    private final ImageView stateIcon;
    private final TextView stateText, bytesText;
    private final ProgressBar progressBar;
    private final String videoUrl;
    private final DownloadListener listener;
    /**
     * The application-wide manager, shared by every handler; each handler adds itself as a
     * listener and onStop removes it.
     */
    private final DownloadManager downloadManager = RootApplication.getInstance().getDownloadManager();
    /**
     * Main-looper handler, so the delayed progress refresh touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance kept in a field so removeCallbacks can match and cancel the pending
     * refresh.
     */
    private final Runnable progressUpdate = this::showState;

    public DownloadHandler(Activity activity, DefaultTrackSelector.Parameters parameters, DefaultTrackSelector trackSelector,
                           View container, ImageView stateIcon, TextView stateText, ProgressBar progressBar,
                           String videoUrl, DownloadListener listener, String packageName, TextView bytesText) {
        this.activity = activity;
        this.parameters = parameters;
        this.container = container;
        this.stateIcon = stateIcon;
        this.stateText = stateText;
        this.progressBar = progressBar;
        this.videoUrl = videoUrl;
        this.listener = listener;
        this.bytesText = bytesText;
        // The new handler takes ownership before the null-URL return, so even a row with no URL
        // silences the handler it replaces.
        DownloadHandler previous = owners.put(container, this);
        // Without a URL (content not playable for this user) there is nothing to download.
        if (videoUrl == null) {
            container.setOnClickListener(null);
            return;
        }
        downloadManager.addListener(this);
        container.setOnClickListener(v -> {
            if (DOWNLOAD_START.equals(container.getTag())) {
                startDownload();
            }
        });
        // A recycled row shows its own video's state.
        if (DOWNLOAD_START.equals(container.getTag()) && previous != null && videoUrl.equals(previous.videoUrl)) {
            startDownload();
        } else {
            showState();
        }
    }

    /**
     * Cancels the pending refresh and stops manager events; showState calls this itself once the
     * handler is no longer the container's owner or the activity is destroyed.
     */
    public void onStop() {
        handler.removeCallbacks(progressUpdate);
        downloadManager.removeListener(this);
    }

    @Override
    public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
        // The manager reports every download, so only events whose id is this video's URL repaint
        // the row.
        if (download.request.id.equals(videoUrl)) {
            showState();
        }
    }

    @Override
    public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
        if (download.request.id.equals(videoUrl)) {
            showState();
        }
    }

    /**
     * Resolves the tracks (DASH/HLS manifests are fetched with the stored cookies), then queues it under the saved
     * network setting.
     */
    private void startDownload() {
        // Clearing the tag first makes further taps, and a rebind of the same video, skip starting
        // a second preparation.
        container.setTag(null);
        stateText.setText("0%");
        DownloadHelper downloadHelper = DownloadHelper.forMediaItem(MediaItem.fromUri(videoUrl), parameters,
                new DefaultRenderersFactory(activity), RootApplication.getInstance().buildDataSourceFactory());
        downloadHelper.prepare(new DownloadHelper.Callback() {
            @Override
            public void onPrepared(DownloadHelper helper) {
                // Requirements are applied before the request is sent, so the new download waits
                // under the current saved setting.
                downloadManager.setRequirements(RootApplication.getInstance().getDownloadRequirements());
                DownloadService.sendAddDownload(activity, VideoDownloadService.class,
                        helper.getDownloadRequest(videoUrl, null), /* foreground= */ false);
                // Released once the request is built; the helper is not used after this.
                helper.release();
                listener.onDownloadStart(Download.STATE_QUEUED, videoUrl);
            }

            @Override
            public void onPrepareError(DownloadHelper helper, IOException e) {
                helper.release();
                stateText.setText("Download failed");
                // Restoring the tag lets the next tap retry the preparation.
                container.setTag(DOWNLOAD_START);
            }
        });
    }

    private void showState() {
        // Removed first so that at most one refresh is ever pending, however many events call
        // showState.
        handler.removeCallbacks(progressUpdate);
        if (owners.get(container) != this || activity.isDestroyed()) {
            onStop();
            return;
        }
        Download download = null;
        // Live downloads are searched first, as they carry current progress; with several matches
        // the last one wins.
        for (Download current : downloadManager.getCurrentDownloads()) {
            if (current.request.id.equals(videoUrl)) {
                download = current;
            }
        }
        try {
            if (download == null) {
                // Not in progress: the stored index still holds completed or failed downloads.
                download = downloadManager.getDownloadIndex().getDownload(videoUrl);
            }
        } catch (IOException e) {
            // On a read error download stays null and the row offers "Download".
            e.printStackTrace();
        }
        boolean canStart = download == null || download.state == Download.STATE_FAILED;
        container.setTag(canStart ? DOWNLOAD_START : null);
        if (bytesText != null) {
            bytesText.setText(download == null ? "" : Formatter.formatShortFileSize(activity, download.getBytesDownloaded()));
        }
        if (canStart) {
            progressBar.setVisibility(View.GONE);
            stateText.setText(download == null ? "Download" : "Download failed");
        } else if (download.state == Download.STATE_COMPLETED) {
            progressBar.setVisibility(View.GONE);
            stateText.setText("Downloaded");
            stateIcon.setImageResource(android.R.drawable.stat_sys_download_done);
        } else {
            // A negative percentage, which the library gives while the total length is unknown,
            // shows as 0%; 37.9 shows as 37%.
            int percent = Math.max(0, (int) download.getPercentDownloaded());
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(percent);
            stateText.setText(percent + "%");
            stateIcon.setImageResource(android.R.drawable.stat_sys_download);
            // Progress is not reported through the listener, so it is read again each second.
            handler.postDelayed(progressUpdate, 1000);
        }
    }
}
