/*
 * Gives the ExoPlayer DownloadService base class the application-wide DownloadManager and a
 * progress notification, both taken from RootApplication, so the manager and the notification
 * helper belong to the application, not to the service. The base class asks for a fresh
 * notification at its default update interval while downloads run.
 */
package com.calvinia.ott_android.service;

import android.app.Notification;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.calvinia.ott_android.RootApplication;

import java.util.List;

/**
 * Runs the application's DownloadManager in the foreground while downloads are in progress.
 */
public class VideoDownloadService extends DownloadService {
    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    public VideoDownloadService() {
        // A nonzero notification id makes the base class run the service in the foreground.
        super(FOREGROUND_NOTIFICATION_ID, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        return RootApplication.getInstance().getDownloadManager();
    }

    // No scheduler: downloads that wait for requirements resume when the service is next started.
    @Override
    protected Scheduler getScheduler() {
        return null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads) {
        return RootApplication.getInstance().getDownloadNotificationHelper().buildProgressNotification(
                this, android.R.drawable.stat_sys_download, null, null, downloads);
    }
}
