/*
 * Exercises the phone UI starting from launch. Helpers open home as a guest or a signed-in
 * account, reach a category row tile, a carousel slide or a dialog, and tap views. A tap captures
 * the activity intent the app asks for rather than starting it. Most tests check navigation by
 * that intent's class and extras. State changes are checked by polling the Firestore documents,
 * setting rows, shared preferences and toasts the app writes. Content comes from server through
 * the ott.api.url property, and from Firestore documents the tests write, so the asserted titles,
 * slugs, ids and row order follow that data.
 */
package com.calvinia.ott_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Home.fragment.account.ManageProfileActivity;
import com.calvinia.ott_android.activity.Home.fragment.likedVideos.LikedVideosActivity;
import com.calvinia.ott_android.activity.Home.fragment.notification.NotificationActivity;
import com.calvinia.ott_android.activity.LiveChannel.LiveChannelActivity;
import com.calvinia.ott_android.activity.Payments.PackageSelectorActivity;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;
import com.calvinia.ott_android.activity.ReportProblem.ReportProblemActivity;
import com.calvinia.ott_android.activity.SettingsActivity;
import com.calvinia.ott_android.activity.Splash_screenActivity;
import com.calvinia.ott_android.activity.Vote.VoteActivity;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.activity.login.PasswordResetActivity;
import com.calvinia.ott_android.activity.video.VideoChannelActivity;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.firebase.model.FavouritesListItem;
import com.calvinia.ott_android.firebase.model.ScreenLimit;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Home, titles, watch list, search, account tab and the screens it opens, from the phone launcher. */
public class HomeTest extends AppTest {

    /** Home as the launcher opens it: for a guest, or after signing in (one profile: straight to home). */
    private MainHomeActivity home(String user, String password) throws Exception {
        if (user == null) {
            // A guest goes straight through the launcher; after sign-in, one more started activity
            // is taken before home is expected among the starts.
            launch(Intent.CATEGORY_LAUNCHER);
        } else {
            signIn(user, password);
            next();
        }
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainHomeActivity home = (MainHomeActivity) next();
        // Waiting for the "Trending" row means the category rows are loaded and bound before
        // callers look for tiles.
        waitFor(() -> findText(home, "Trending") != null);
        return home;
    }

    private MainHomeActivity freeUserHome() throws Exception {
        return home("94771234567", "Secret#123");
    }

    /** Tile i of the category row with this title, scrolled into view. */
    private View tile(Activity activity, String row, int i) throws Exception {
        // The row title's parent holds that row's list; scrolling first makes the holder for i
        // exist, since RecyclerView only binds positions near the screen.
        RecyclerView list = ((View) findText(activity, row).getParent()).findViewById(R.id.listmovie);
        list.scrollToPosition(i);
        waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Slide i of the home carousel. */
    private View slide(Activity activity, int i) throws Exception {
        SliderView slider = activity.findViewById(R.id.home_carousel);
        // Jumps without animation; the page on screen is the child whose left edge equals the
        // slider's scroll offset, because a child's index need not match its slide index.
        slider.setCurrentItem(i, false);
        // One-element array so the polling lambda can hand the found page out.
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
        // The loop above drains earlier starts, so the intent read after this click is the one the
        // tap caused.
        view.performClick();
        // Idling runs the click's work posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A null expected class skips the check; callers use it for chooser and browser intents
        // that carry no app activity component.
        if (expected != null) assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The dialog a screen shows under the tag "dialog", once it is up. */
    private Dialog dialog(AppCompatActivity activity) throws Exception {
        // Polled because the dialog fragment is added by a transaction after the triggering click.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    @Test
    public void browseHome() throws Exception {
        MainHomeActivity home = home(null, null);
        TabLayout tabs = home.findViewById(R.id.home_screen_tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Movies", tabs.getTabAt(1).getText());
        assertEquals(3, ((SliderView) home.findViewById(R.id.home_carousel)).getAdapter().getCount());
        // The wait covers rows filled after Trending; the other row titles are then checked
        // together.
        waitFor(() -> findText(home, "Dilan Jayasuriya") != null);
        assertTrue(findText(home, "Contestants") != null && findText(home, "Premium Picks") != null && findText(home, "Cooking") != null);
        // the paid crown shows on the first page of a row, only on paid titles
        assertEquals(View.GONE, tile(home, "Trending", 0).findViewById(R.id.crown_img).getVisibility());
        assertEquals(View.VISIBLE, tile(home, "Trending", 1).findViewById(R.id.crown_img).getVisibility());

        // Selecting the Movies tab replaces the rows: Trending is gone and "All Movies" lists
        // titles, the fourth tile checked by its title.
        tabs.getTabAt(1).select();
        waitFor(() -> findText(home, "All Movies") != null);
        assertNull(findText(home, "Trending"));
        assertEquals("City of Echoes", ((TextView) tile(home, "All Movies", 3).findViewById(R.id.video_title)).getText());
    }

    @Test
    public void failedHomeCallLeavesThePlaceholder() throws Exception {
        // Points the API at a local address where calls fail, for this test only; finally restores
        // the shared server URL so later tests are unaffected.
        System.setProperty("ott.api.url", "http://127.0.0.1:1");
        try {
            launch(Intent.CATEGORY_LAUNCHER);
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Activity home = next();
            Thread.sleep(1000); // the calls fail meanwhile
            // Idling a further second of main-looper time runs the failure callbacks the app
            // posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // After the failures there are no tabs and no home adapter, and the preloader stays
            // fully opaque: the placeholder state.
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
        // Each Trending tile is a different content type and must open the matching screen with
        // its slug; the movie also passes its plot summary.
        Intent movie = tap(tile(home, "Trending", 0).findViewById(R.id.movieimg), PlayMovieActivity.class);
        assertEquals("river-of-stars", movie.getStringExtra("slug"));
        assertEquals("Two sisters follow a river to find their father.", movie.getStringExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_PLOT_SUMMARY));
        assertEquals("harbour-lights", tap(tile(home, "Trending", 2).findViewById(R.id.movieimg), PlayTvShowsActivity.class).getStringExtra("slug"));
        assertEquals("kitchen-stories", tap(tile(home, "Trending", 3).findViewById(R.id.movieimg), VideoChannelActivity.class).getStringExtra("slug"));
        // A live channel also needs its numeric id, read as a long extra with 0 as the default
        // when missing.
        Intent live = tap(tile(home, "Trending", 4).findViewById(R.id.movieimg), LiveChannelActivity.class);
        assertEquals("news-24", live.getStringExtra("slug"));
        assertEquals(401L, live.getLongExtra("id", 0));

        // Carousel play buttons route the same way: slide 1 opens a show, slide 2 the vote screen.
        assertEquals("harbour-lights", tap(slide(home, 1).findViewById(R.id.playBtn), PlayTvShowsActivity.class).getStringExtra("slug"));
        tap(slide(home, 2).findViewById(R.id.playBtn), VoteActivity.class);
    }

    @Test
    public void guestTappingPlusIsSentToSignIn() throws Exception {
        MainHomeActivity home = home(null, null);
        // Without an account, the plus button opens sign-in instead of changing a watch list.
        tap(slide(home, 0).findViewById(R.id.plusBtn), LoginActivity.class);
    }

    @Test
    public void searchTheCatalogue() throws Exception {
        MainHomeActivity home = home(null, null);
        // Before any query, the search tab shows "Top Searches" with a filled list; typing
        // replaces the list with matches.
        home.findViewById(R.id.navigation_search).performClick();
        waitFor(() -> findText(home, "Top Searches") != null && home.<RecyclerView>findViewById(R.id.searchList).getAdapter() != null);
        RecyclerView results = home.findViewById(R.id.searchList);
        ((EditText) home.findViewById(R.id.search_text)).setText("fishing");
        // The query "fishing" must match exactly one show, and its tile opens that show.
        waitFor(() -> findText(home, "Harbour Lights") != null && results.getAdapter().getItemCount() == 1);
        assertEquals("harbour-lights", tap(results.getChildAt(0).findViewById(R.id.movieImg), PlayTvShowsActivity.class).getStringExtra("slug"));

        ((EditText) home.findViewById(R.id.search_text)).setText("no such title");
        // With no match, the list is hidden and the empty message is shown.
        waitFor(() -> findText(home, "No results found") != null);
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void shareACarouselTitleAndOpenItsLink() throws Exception {
        MainHomeActivity home = home(null, null);
        // The share button starts a chooser; the send intent it wraps carries the title's public
        // link.
        Intent chooser = tap(slide(home, 1).findViewById(R.id.shareBtn), null);
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("https://ott.example/other/tv_show/harbour-lights", link);

        // Opens the link as a browser would: the resolved handling activity is home, which then
        // asks for the show page with its slug.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        view.setClassName(app, app.getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo.name);
        assertTrue(start(view) instanceof MainHomeActivity);
        assertEquals("harbour-lights", shadowOf(app).getNextStartedActivity().getStringExtra("slug"));
    }

    @Test
    public void continueWatchingRowWithProgress() throws Exception {
        signIn("94771234567", "Secret#123");
        // Poster data in the shape the app reads from watch history, shared by all three entries.
        List<Object> posters = List.of(Map.of("type", "PORTRAIT", "data", List.of(Map.of("converted_url", server.url() + "/media/img/102.jpeg",
                "resolution_type", "ONE_X", "device_type", "MOBILE", "orientation_type", "PORTRAIT", "image_type", "IMAGE_WITH_TITLE"))));
        // 1_575_000 of 6_300_000 gives 25 percent. The entry below, at 5_390_000 of 5_400_000, is
        // nearly finished and is left out, so the row ends with two tiles, the newer timestamp
        // first.
        doc("production/1101/watchHistory/102").set(Map.of("contentId", 102, "contentSlug", "the-last-monsoon", "contentType", "MOVIE",
                "contentLength", 6_300_000, "lastWatchedPosition", 1_575_000, "timestamp", "2024-05-02T10:00:00Z", "posterUrls", posters));
        doc("production/1101/watchHistory/101").set(Map.of("contentId", 101, "contentSlug", "river-of-stars", "contentType", "MOVIE",
                "contentLength", 5_400_000, "lastWatchedPosition", 5_390_000, "timestamp", "2024-05-03T10:00:00Z", "posterUrls", posters));
        // an episode, stored under its show as the player stores it
        doc("production/1101/watchHistory/201").set(Map.of("contentId", 201, "contentSlug", "harbour-lights", "contentType", "TV_SHOW",
                "contentLength", 1_800_000, "lastWatchedPosition", 900_000, "timestamp", "2024-05-01T10:00:00Z", "posterUrls", posters));
        // The history is written before the sign-in flow continues, so home reads it when it
        // loads.
        next();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity home = next();
        waitFor(() -> findText(home, "Continue Watching") != null);
        RecyclerView row = ((View) findText(home, "Continue Watching").getParent()).findViewById(R.id.listmovie);
        // Waits until both remaining tiles are bound and the second tile's progress bar is shown.
        waitFor(() -> row.getChildCount() == 2 && row.getChildAt(1).findViewById(R.id.horizontal_percentage).isShown());
        assertEquals(25, ((ProgressBar) row.getChildAt(0).findViewById(R.id.horizontal_percentage)).getProgress());
        assertEquals("the-last-monsoon", tap(row.getChildAt(0).findViewById(R.id.movieimg), PlayMovieActivity.class).getStringExtra("slug"));
        // 900_000 of 1_800_000 gives 50 for the episode, and its tile opens the show page by the
        // show's slug.
        assertEquals(50, ((ProgressBar) row.getChildAt(1).findViewById(R.id.horizontal_percentage)).getProgress());
        assertEquals("harbour-lights", tap(row.getChildAt(1).findViewById(R.id.movieimg), PlayTvShowsActivity.class).getStringExtra("slug"));
    }

    @Test
    public void watchListFromTheCarousel() throws Exception {
        MainHomeActivity home = freeUserHome();
        TabLayout tabs = home.findViewById(R.id.home_screen_tabs);
        ImageView plus = slide(home, 0).findViewById(R.id.plusBtn);
        // The plus button's tag holds the listed state, 0 before and 1 once in the watch list;
        // waiting for 0 ensures the state was loaded before the tap.
        waitFor(() -> Integer.valueOf(0).equals(plus.getTag()));
        plus.performClick();
        // Watch list entries are documents keyed by content id under the profile; their appearance
        // confirms the write.
        waitFor(() -> doc("profileProduction/1101/watchList/101").get().getResult().exists());
        Thread.sleep(1100); // entries are stamped to the second
        // Tab 3 is Live Channels; its first slide adds the channel as a second watch list entry.
        tabs.getTabAt(3).select();
        waitFor(() -> findText(home, "Live Channels") != null);
        ImageView livePlus = slide(home, 0).findViewById(R.id.plusBtn);
        waitFor(() -> Integer.valueOf(0).equals(livePlus.getTag()));
        livePlus.performClick();
        waitFor(() -> doc("profileProduction/1101/watchList/401").get().getResult().exists());

        home.findViewById(R.id.navigation_watchlist).performClick();
        waitFor(() -> home.findViewById(R.id.titleWatchlist) != null && findText(home, "Live Channels") != null);
        // The watch list header shows the entry added last, the channel, and its play button opens
        // that channel by id.
        assertEquals("News 24", ((TextView) home.findViewById(R.id.titleWatchlist)).getText().toString());
        Intent header = tap(home.findViewById(R.id.start_play_btn), LiveChannelActivity.class);
        assertEquals(401L, header.getLongExtra("id", 0));
        Intent live = tap(tile(home, "Live Channels", 0).findViewById(R.id.movieimg), LiveChannelActivity.class);
        assertEquals("news-24", live.getStringExtra("slug"));
        assertEquals(401L, live.getLongExtra("id", 0));
        assertEquals("river-of-stars", tap(tile(home, "Movies", 0).findViewById(R.id.movieimg), PlayMovieActivity.class).getStringExtra("slug"));

        home.findViewById(R.id.navigation_home).performClick();
        waitFor(() -> findText(home, "Trending") != null);
        // The same plus button, now tagged 1, removes the movie; its document disappears and the
        // Movies row is no longer listed.
        ImageView listed = slide(home, 0).findViewById(R.id.plusBtn);
        waitFor(() -> Integer.valueOf(1).equals(listed.getTag()));
        listed.performClick();
        waitFor(() -> !doc("profileProduction/1101/watchList/101").get().getResult().exists());
        home.findViewById(R.id.navigation_watchlist).performClick();
        waitFor(() -> home.findViewById(R.id.titleWatchlist) != null && findText(home, "Live Channels") != null);
        assertNull(findText(home, "Movies"));
    }

    @Test
    public void accountTabOverview() throws Exception {
        MainHomeActivity home = freeUserHome();
        home.findViewById(R.id.navigation_account).performClick();
        // The profile name and the add-profile entry mark the account tab as loaded.
        waitFor(() -> findText(home, "Nimal") != null && findText(home, "Add New") != null);
        // These taps are not captured as starts; the billing details appear on the same screen
        // with the free plan and username.
        home.findViewById(R.id.accNameLayout).performClick();
        home.findViewById(R.id.billingLayout).performClick();
        waitFor(() -> findText(home, "Plan - FREE") != null && findText(home, "Username : 94771234567") != null);
        // Each remaining entry opens its screen; policy, terms and help open URLs, so they are
        // checked by intent data rather than class.
        tap(home.findViewById(R.id.settingsLayout), SettingsActivity.class);
        tap(home.findViewById(R.id.likedVideosLayout), LikedVideosActivity.class);
        tap(home.findViewById(R.id.notfyLayout), NotificationActivity.class);
        tap(home.findViewById(R.id.mpLayout), ManageProfileActivity.class);
        tap(home.findViewById(R.id.llUpgrade), PackageSelectorActivity.class);
        Intent reset = tap(home.findViewById(R.id.pwResetLayout), PasswordResetActivity.class);
        // Password reset receives the username and the account type.
        assertEquals("94771234567", reset.getStringExtra("username"));
        assertEquals("MOBILE", reset.getStringExtra("userType"));
        assertEquals("https://ott.example/privacy", tap(home.findViewById(R.id.ppLayout), null).getDataString());
        assertEquals("https://ott.example/terms", tap(home.findViewById(R.id.tcLayout), null).getDataString());
        assertEquals("https://ott.example/help", tap(home.findViewById(R.id.helpLayout), null).getDataString());
    }

    @Test
    public void settings() throws Exception {
        signIn("94771234567", "Secret#123");
        Activity settings = start(new Intent(app, SettingsActivity.class));
        settings.findViewById(R.id.dataSettingsContainer).performClick();
        // The second data option is Wi-Fi only, stored in shared preferences as "wifi".
        choose(1);
        waitFor(() -> "Wi-Fi Only".contentEquals(((TextView) settings.findViewById(R.id.textView18)).getText()));
        assertEquals("wifi", app.getSharedPreferences("Data_Connection_Type", Context.MODE_PRIVATE).getString("type", ""));
        settings.findViewById(R.id.StorageSettingsContainer).performClick();
        // The first storage option is internal, stored as downloadsSaveInSd 0 in the single
        // setting row.
        choose(0);
        waitFor(() -> settingRows().size() == 1 && settingRows().get(0).downloadsSaveInSd == 0);
        // The switch sets Wi-Fi-only downloads and clears the mobile-data flag in the same row.
        settings.findViewById(R.id.wifiSwitch).performClick();
        waitFor(() -> settingRows().get(0).downloadWhenWifiIsOn == 1 && settingRows().get(0).downloadWhenDataIsOn == 0);

        // A fresh settings screen must read all three choices back.
        Activity again = start(new Intent(app, SettingsActivity.class));
        waitFor(() -> ((SwitchCompat) again.findViewById(R.id.wifiSwitch)).isChecked());
        assertEquals("Wi-Fi Only", ((TextView) again.findViewById(R.id.textView18)).getText().toString());
        assertEquals("Internal", ((TextView) again.findViewById(R.id.storageTxt)).getText().toString());
    }

    /** Picks a row of the single-choice dialog on screen and presses "Select". */
    private void choose(int row) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Passing the row as both position and id selects it without needing an item view.
        dialog.getListView().performItemClick(null, row, row);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void likedVideos() throws Exception {
        signIn("94771234567", "Secret#123");
        // An episode favourite, carrying its show's slug as the last argument, and a movie
        // favourite; they fall into Tv Shows and Movies rows, and the episode opens its show.
        doc("favorites/1101/content/2111").set(new FavouritesListItem(2111L, "TV_EPISODE", "harbour-lights-s1-e1", "2024-05-01T10:00:00Z",
                "Arrival", "A stranger lands at dawn.", new ArrayList<>(), new ArrayList<>(), "1800", "harbour-lights"));
        doc("favorites/1101/content/101").set(new FavouritesListItem(101L, "MOVIE", "river-of-stars", "2024-05-02T10:00:00Z",
                "River of Stars", "Two sisters follow a river.", new ArrayList<>(), new ArrayList<>(), "5400"));
        Activity liked = start(new Intent(app, LikedVideosActivity.class));
        waitFor(() -> findText(liked, "Movies") != null && findText(liked, "Tv Shows") != null);
        assertEquals("harbour-lights", tap(tile(liked, "Tv Shows", 0).findViewById(R.id.movieimg), PlayTvShowsActivity.class).getStringExtra("slug"));
        assertEquals("river-of-stars", tap(tile(liked, "Movies", 0).findViewById(R.id.movieimg), PlayMovieActivity.class).getStringExtra("slug"));
    }

    @Test
    public void notificationsWithComingSoon() throws Exception {
        signIn("94771234567", "Secret#123");
        Activity notifications = start(new Intent(app, NotificationActivity.class));
        waitFor(() -> findText(notifications, "Welcome") != null);
        View premiere = (View) findText(notifications, "City of Echoes").getParent();
        // An unreleased title shows "Coming Soon..." instead of a date; other items show a
        // yyyy-MM-dd date, and the thank-you notification is not listed.
        assertEquals("Coming Soon...", ((TextView) premiere.findViewById(R.id.item_notification_date)).getText().toString());
        View welcome = (View) findText(notifications, "Welcome").getParent();
        assertTrue(((TextView) welcome.findViewById(R.id.item_notification_date)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
        assertNull(findText(notifications, "Thank you"));
    }

    @Test
    public void reportAProblemAfterTheEmailCheck() throws Exception {
        signIn("94771234567", "Secret#123");
        Activity report = start(new Intent(app, ReportProblemActivity.class).putExtra("contentId", 101L).putExtra("contentType", "MOVIE"));
        // The email step comes first; the problem list appears only after the email is confirmed
        // by code.
        assertTrue(report.findViewById(R.id.emailLayout).isShown() && !report.findViewById(R.id.reportLayout).isShown());
        EditText email = report.findViewById(R.id.emailTxt);
        email.setText("nimal@mail");
        report.findViewById(R.id.emailConfirmBtn).performClick();
        // The first address is rejected with this toast; the second one moves on to the code step.
        assertEquals("Please enter a valid email to continue", ShadowToast.getTextOfLatestToast());
        email.setText("nimal@mail.example");
        report.findViewById(R.id.emailConfirmBtn).performClick();
        waitFor(() -> report.findViewById(R.id.otpLayout).isShown());
        String otp = server.lastOtp("nimal@mail.example");
        int[] boxes = {R.id.otpET1, R.id.otpET2, R.id.otpET3, R.id.otpET4};
        // The server's last code for the address is typed one digit per box.
        for (int i = 0; i < 4; i++) ((EditText) report.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        report.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> report.findViewById(R.id.reportLayout).isShown());
        // After verification, the email is saved on the local user row.
        assertEquals("nimal@mail.example", DBManager.getInstance().getMainDB().getUserDao().getUsers().get(0).email);

        ListView problems = report.findViewById(R.id.report_problems_list);
        waitFor(() -> problems.getAdapter() != null && problems.getAdapter().getCount() == 4);
        // Chooses the second of four problems, then submits it for the movie passed in the extras.
        problems.performItemClick(problems.getAdapter().getView(1, null, problems), 1, 1);
        report.findViewById(R.id.submit_define_btn).performClick();
        waitFor(() -> "Successfully submitted !".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void screenLimitDialogRemovesASession() throws Exception {
        signIn("94771234567", "Secret#123");
        // A session on another device, expiring in 600 seconds and truncated to whole seconds,
        // makes starting playback show the limit dialog that lists it.
        String expires = Instant.now().plusSeconds(600).truncatedTo(ChronoUnit.SECONDS).toString();
        FirebaseFirestore.getInstance().collection("screensProduction/1001/contents")
                .add(new ScreenLimit(102, expires, expires, "Living room TV"));
        LiveChannelActivity live = (LiveChannelActivity) start(new Intent(app, LiveChannelActivity.class).putExtra("slug", "news-24").putExtra("id", 401L));
        waitFor(() -> live.liveChannelResponse != null);
        live.findViewById(R.id.start_play_btn).performClick();
        TextView remove = dialog(live).findViewById(R.id.sessionOne);
        assertEquals("Remove: Living room TV \u2326", remove.getText().toString());
        // Removing the session deletes its document, leaving the collection empty.
        remove.performClick();
        waitFor(() -> FirebaseFirestore.getInstance().collection("screensProduction/1001/contents").get().getResult().getDocuments().isEmpty());
    }

    @Test
    public void pushMessageReachesTheHandler() throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Finds the app's messaging service by the action it registers for, then feeds it a
        // notification message; it must post the body text and start the splash screen.
        String handler = app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(
                Class.forName(handler).asSubclass(Service.class), event).create().get();
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m-1")
                .putExtra("gcm.n.e", "1").putExtra("gcm.n.body", "New episodes of Harbour Lights"));
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("New episodes of Harbour Lights", shadowOf(posted).getContentText());
        assertEquals(Splash_screenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paymentSuccessDialogReturnsHome() throws Exception {
        signIn("premium@mail.example", "Premium#123");
        AppCompatActivity packages = (AppCompatActivity) start(new Intent(app, PackageSelectorActivity.class));
        ((CheckBox) packages.findViewById(R.id.check_box)).setChecked(true);
        // After ticking the check box and choosing the free package, the success dialog's button
        // returns home.
        packages.findViewById(R.id.selectFreeBtn).performClick();
        Dialog dialog = dialog(packages);
        assertEquals("Package successfully changed!", ((TextView) dialog.findViewById(R.id.paymentSuccessTxt)).getText().toString());
        tap(dialog.findViewById(R.id.paymentSuccessBtn), MainHomeActivity.class);
    }
}
