/*
 * Starts the app through its phone and TV launcher intents and checks which home screen each
 * reaches, and that a slow network makes launch show a disconnection dialog. The main looper is
 * paused, so each test advances it by hand before reading the started activity, then captures a
 * screenshot with show.
 */
package com.calvinia.ott_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.androidTv.Activity.MainHomeTvActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The launchers, started as a device starts them; the README's start commands run these. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void phone() throws Exception {
        launch(Intent.CATEGORY_LAUNCHER);
        // Advances looper time so delayed posts, such as the splash hand-off, have run before the
        // started activity is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity home = next();
        assertTrue(home instanceof MainHomeActivity);
        // The bottom navigation and the nav controller are both checked, because either one could
        // disagree about the start tab.
        assertEquals(R.id.navigation_home, ((MainHomeActivity) home).navView.getSelectedItemId());
        assertEquals(R.id.navigation_home, ((MainHomeActivity) home).navController.getCurrentDestination().getId());
        show(home, "phone");
    }

    @Test
    public void phoneOnSlowNetwork() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The test expects this 500 kbps upstream figure on the active network to be enough for
        // launch to raise the dialog; no idling follows, so the dialog must appear during launch
        // itself.
        shadowOf(cm.getNetworkCapabilities(cm.getActiveNetwork())).setLinkUpstreamBandwidthKbps(500);
        launch(Intent.CATEGORY_LAUNCHER);
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Network disconnected") != null);
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void tv() throws Exception {
        launch(Intent.CATEGORY_LEANBACK_LAUNCHER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity home = next();
        assertTrue(home instanceof MainHomeTvActivity);
        // Waiting for the load frame to hide means the screenshot shows filled rows rather than
        // the loader.
        waitFor(() -> home.findViewById(R.id.load_frame).getVisibility() != View.VISIBLE);
        show(home, "tv");
    }
}
