/*
 * Looks up a stored download request by its id in the DownloadManager's persistent index. Only the
 * index is kept from the constructor, and each lookup reads it directly, with a read failure
 * treated the same as a missing download.
 */
package com.calvinia.ott_android;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

/**
 * Finds stored downloads. A download's id is its video URL (DownloadHandler), which is also the
 * downloadId kept in the Room Download row.
 */
public class DownloadTracker {
    private final DownloadIndex downloadIndex;

    public DownloadTracker(Context context, DataSource.Factory dataSourceFactory, DownloadManager downloadManager) {
        // The index is read on each call, so downloads added after construction are found.
        this.downloadIndex = downloadManager.getDownloadIndex();
    }

    /** The request of the download with this URI as its id, or null when there is none. */
    public DownloadRequest getDownloadRequest(Uri uri) {
        try {
            Download download = downloadIndex.getDownload(uri.toString());
            return download != null ? download.request : null;
        } catch (IOException e) {
            // Callers cannot tell a read failure from a download that does not exist; both give
            // null.
            return null;
        }
    }
}
