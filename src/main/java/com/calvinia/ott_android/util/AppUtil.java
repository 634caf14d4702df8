/*
 * Registers the notification channel for download notifications and hands its id back to callers
 * that build those notifications.
 */
package com.calvinia.ott_android.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class AppUtil {
    public static final String EXO_DOWNLOAD_CHANNEL_ID = "exo_download_channel";

    /** Creates the channel for download notifications (Android 8+) and returns its id. */
    public static String createExoDownloadNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW lets download progress show without sound; creating a channel whose
            // id already exists adds no second channel.
            NotificationChannel channel = new NotificationChannel(EXO_DOWNLOAD_CHANNEL_ID, "Downloads",
                    NotificationManager.IMPORTANCE_LOW);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        return EXO_DOWNLOAD_CHANNEL_ID;
    }
}
