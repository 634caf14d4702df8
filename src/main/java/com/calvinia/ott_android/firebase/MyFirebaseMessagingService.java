/*
 * Receives Firebase Cloud Messaging messages and turns them into visible effects. A message with a
 * notification part is posted as a system notification whose tap opens Splash_screenActivity, and
 * the splash screen is also launched at once. A data-only message that carries a message id
 * launches the splash screen too. New registration tokens arrive in onNewToken and are handed to
 * sendRegistrationToServer. sendNotification creates the notification channel before posting on
 * Android O and later, because a notification posted there on an unknown channel is not shown.
 */
package com.calvinia.ott_android.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Splash_screenActivity;

/**
 * Handles incoming push messages. A notification message posts a system notification, and both
 * kinds of message may bring the splash screen forward.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {
            scheduleJob();
        }
        // A data-only message that carries an id opens the splash screen directly and posts no
        // notification.
        if (remoteMessage.getNotification() == null && remoteMessage.getMessageId() != null) {
            try {
                Intent i = new Intent(getApplicationContext(), Splash_screenActivity.class);
                // A service has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK; any exception from the launch is caught here and cannot
                // escape onMessageReceived.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } catch (Exception ignored) {
            }
        }
        // This check is separate from the data-only branch above, so a message with both data and
        // a notification calls scheduleJob and then takes this branch.
        if (remoteMessage.getNotification() != null) {
            String message = remoteMessage.getNotification().getBody();
            sendNotification(message);
            try {
                Intent i = new Intent(getApplicationContext(), Splash_screenActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } catch (Exception ignored) {
            }
        }
    }

    private void scheduleJob() {
    }

    private void handleNow() {
    }

    @Override
    public void onNewToken(String s) {
        sendRegistrationToServer(s);
    }

    private void sendRegistrationToServer(String token) {

    }

    /**
     * The notification id is a fixed 0, so each new notification replaces the previous one instead
     * of adding another. FLAG_ONE_SHOT lets its PendingIntent fire once, and FLAG_IMMUTABLE is
     * required when targeting Android 12 or later.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, Splash_screenActivity.class);
        // If Splash_screenActivity is already in the task, the activities above it are finished
        // instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // The app name serves as both channel id and channel name, so the channel created below is
        // the one this builder posts to.
        String channelId = getString(R.string.app_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_baseline_play_arrow_24)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Creating one with an id that already exists does
        // not duplicate it, so this step runs on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(0, notificationBuilder.build());
    }
}
