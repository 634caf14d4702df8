package com.calvinia.ott_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.LiveChannel.LiveChannelActivity;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;
import com.calvinia.ott_android.activity.Vote.VoteActivity;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.activity.video.VideoChannelActivity;
import com.google.android.material.tabs.TabLayout;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;

import java.time.Duration;

/** Issue 7: home, titles, watch list, search, account tab and the screens it opens, from the phone launcher. */
public class HomeTest extends AppTest {

    /** Home as the launcher opens it: for a guest, or after signing in (one profile: straight to home). */
    private MainHomeActivity home(String user, String password) throws Exception {
        if (user == null) {
            launch(Intent.CATEGORY_LAUNCHER);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        } else {
            signIn(user, password);
            next();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        }
        MainHomeActivity home = (MainHomeActivity) next();
        waitFor(() -> find(home, "Trending") != null);
        return home;
    }

    private MainHomeActivity freeUserHome() throws Exception {
        return home("94771234567", "Secret#123");
    }

    /** The shown TextView with this text, or null. */
    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Tile i of the category row with this title, scrolled into view. */
    private View tile(Activity activity, String row, int i) throws Exception {
        RecyclerView list = ((View) find(activity, row).getParent()).findViewById(R.id.listmovie);
        list.scrollToPosition(i);
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Slide i of the home carousel. */
    private View slide(Activity activity, int i) throws Exception {
        SliderView slider = activity.findViewById(R.id.home_carousel);
        slider.setCurrentItem(i, false);
        View[] page = new View[1];
        waitFor(() -> {
            for (int c = 0; c < slider.getChildCount(); c++) {
                if (slider.getChildAt(c).getLeft() == slider.getScrollX()) page[0] = slider.getChildAt(c);
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** Taps the view and returns the activity the app asked for, checking its class. */
    private Intent tap(View view, Class<? extends Activity> expected) {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void browseHome() throws Exception {
        MainHomeActivity home = home(null, null);
        TabLayout tabs = home.findViewById(R.id.home_screen_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Movies", tabs.getTabAt(1).getText());
        assertEquals(3, ((SliderView) home.findViewById(R.id.home_carousel)).getAdapter().getCount());
        waitFor(() -> find(home, "Dilan Jayasuriya") != null);
        assertTrue(find(home, "Contestants") != null && find(home, "Premium Picks") != null && find(home, "Cooking") != null);
        // the paid crown shows on the first page of a row, only on paid titles
        assertEquals(View.GONE, tile(home, "Trending", 0).findViewById(R.id.crown_img).getVisibility());
        assertEquals(View.VISIBLE, tile(home, "Trending", 1).findViewById(R.id.crown_img).getVisibility());

        tabs.getTabAt(1).select();
        waitFor(() -> find(home, "All Movies") != null);
        assertNull(find(home, "Trending"));
        assertEquals("City of Echoes", ((TextView) tile(home, "All Movies", 3).findViewById(R.id.video_title)).getText());
    }

    @Test
    public void failedHomeCallLeavesThePlaceholder() throws Exception {
        System.setProperty("ott.api.url", "http://127.0.0.1:1");
        try {
            launch(Intent.CATEGORY_LAUNCHER);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Activity home = next();
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
            assertEquals(0, ((TabLayout) home.findViewById(R.id.home_screen_tabs)).getTabCount());
            assertNull(((RecyclerView) home.findViewById(R.id.listViewHome)).getAdapter());
            assertEquals(1f, home.findViewById(R.id.preLoaderHome).getAlpha(), 0);
        } finally {
            System.setProperty("ott.api.url", server.url());
        }
    }

    @Test
    public void openTitlesFromRowsAndCarousel() throws Exception {
        MainHomeActivity home = home(null, null);
        Intent movie = tap(tile(home, "Trending", 0).findViewById(R.id.movieimg), PlayMovieActivity.class);
        assertEquals("river-of-stars", movie.getStringExtra("slug"));
        assertEquals("Two sisters follow a river to find their father.", movie.getStringExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_PLOT_SUMMARY));
        assertEquals("harbour-lights", tap(tile(home, "Trending", 2).findViewById(R.id.movieimg), PlayTvShowsActivity.class).getStringExtra("slug"));
        assertEquals("kitchen-stories", tap(tile(home, "Trending", 3).findViewById(R.id.movieimg), VideoChannelActivity.class).getStringExtra("slug"));
        Intent live = tap(tile(home, "Trending", 4).findViewById(R.id.movieimg), LiveChannelActivity.class);
        assertEquals("news-24", live.getStringExtra("slug"));
        assertEquals(401L, live.getLongExtra("id", 0));

        assertEquals("harbour-lights", tap(slide(home, 1).findViewById(R.id.playBtn), PlayTvShowsActivity.class).getStringExtra("slug"));
        tap(slide(home, 2).findViewById(R.id.playBtn), VoteActivity.class);
    }

    @Test
    public void guestTappingPlusIsSentToSignIn() throws Exception {
        MainHomeActivity home = home(null, null);
        tap(slide(home, 0).findViewById(R.id.plusBtn), LoginActivity.class);
    }
}
