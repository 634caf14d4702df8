/*
 * Checks how many screens a plan may play at once. Each test writes another device's session
 * records into Firestore, then starts a live channel's player. play() reports which of two
 * outcomes appeared, landscape playback or the limit dialog. The field live keeps the last channel
 * opened, so a test can act on it afterwards.
 */
package com.calvinia.ott_android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.calvinia.ott_android.activity.LiveChannel.LiveChannelActivity;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.dialog.ErrorDialog;
import com.calvinia.ott_android.firebase.model.ScreenLimit;
import com.google.android.exoplayer2.Player;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The plan's screen limit (FREE: 1 screen, other plans: 2), checked through FindScreenLimit when a player starts. */
public class ScreenLimitTest extends AppTest {

    /** Another device's session, stored as the players store theirs, expiring in the given minutes. */
    private void otherScreen(long minutes) throws Exception {
        // Session times are written as UTC text with a trailing Z, so the formatter is pinned to
        // UTC and the US locale to keep its digits and zone independent of the device.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        // The first stored user's id names the Firestore document that holds the sessions being
        // counted.
        String user = String.valueOf(DBManager.getInstance().getMainDB().getUserDao().getUsers().get(0).userId);
        // Expiry is now plus the given minutes: -5 gives a record that ended five minutes ago, and
        // 20 one that is still active.
        Task<?> added = FirebaseFirestore.getInstance().collection("screensProduction").document(user).collection("contents")
                .add(new ScreenLimit(101, utc.format(new Date(now + minutes * 60_000)), utc.format(new Date(now)), "Other device"));
        // Waiting for the write to finish makes it visible before the player counts sessions.
        waitFor(added::isComplete);
    }

    private LiveChannelActivity live;

    /**
     * Opens a live channel, lets its player get ready behind the start button, taps it: true when it turns
     * to landscape to play, false when the limit dialog shows.
     */
    private boolean play() throws Exception {
        live = (LiveChannelActivity) start(new Intent(app, LiveChannelActivity.class).putExtra("slug", "news-24"));
        // The start button is tapped only once the player is ready, so the limit is checked on the
        // tap and not while the stream loads.
        waitFor(() -> live.exoPlayerManager != null && live.exoPlayerManager.mPlayer.getPlaybackState() == Player.STATE_READY);
        live.findViewById(R.id.start_play_btn).performClick();
        // Either landscape or an ErrorDialog tagged "dialog" ends the wait, and the orientation
        // then decides the result.
        waitFor(() -> live.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || live.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ErrorDialog);
        return live.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Test
    public void freePlanOneScreen() throws Exception {
        signIn("94771234567", "Secret#123");
        otherScreen(-5); // expired: removed before counting
        assertTrue(play());
        // With one active record from another device, a further start must show the limit dialog.
        otherScreen(20);
        assertFalse(play());
        live.recreate(); // e.g. turned while the limit dialog shows
        // Idling runs the recreation, so an exception thrown while the dialog is restored fails
        // this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidPlanTwoScreens() throws Exception {
        signIn("premium@mail.example", "Premium#123");
        // One active record from another device leaves room for this screen; after a second
        // record, no screen is left.
        otherScreen(20);
        assertTrue(play());
        otherScreen(20);
        assertFalse(play());
    }
}
