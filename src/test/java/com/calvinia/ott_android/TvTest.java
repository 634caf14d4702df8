/*
 * Robolectric tests for the leanback TV screens, run in a landscape television configuration with
 * native graphics, each starting from the leanback launcher. Sign-in goes through
 * LoginTvActivity's code: logIn() links the shown code to a user on the test server, then types it
 * back as the OTP. Navigation goes through RowsFragment rows, where click() waits until a row's
 * grid has a view holder at the position and clicks the presenter's view, as the remote's centre
 * key would. Tests check on-screen text, shared preferences, Firestore documents and the stream
 * URL each TvPlayerActivity loads, and several pass a screen to show() under a name.
 */
package com.calvinia.ott_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.activity.PlayTvShow.adapters.EpisodesAdapterModel;
import com.calvinia.ott_android.activity.video.adapters.VideosAdapterModel;
import com.calvinia.ott_android.androidTv.Activity.CastMemberOverviewActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewMovieActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewTvShowActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewVideoChannelActivity;
import com.calvinia.ott_android.androidTv.Activity.LoginTvActivity;
import com.calvinia.ott_android.androidTv.Activity.MainHomeTvActivity;
import com.calvinia.ott_android.androidTv.Activity.SelectProfileTvActivity;
import com.calvinia.ott_android.androidTv.Activity.SettingsTvActivity;
import com.calvinia.ott_android.androidTv.Activity.TvPlayerActivity;
import com.calvinia.ott_android.androidTv.Activity.WatchListTvActivity;
import com.calvinia.ott_android.androidTv.fragment.SearchTvFragment;
import com.calvinia.ott_android.db.DBManager;
import com.google.android.exoplayer2.C;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The Android TV screens, each reached from the TV launcher. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TvTest extends AppTest {

    /** Starts the TV launcher and returns the home screen a guest sees after the splash. */
    private MainHomeTvActivity home() throws Exception {
        // The splash gets three seconds of main-looper time before the guest's home is taken and
        // waited on.
        launch(Intent.CATEGORY_LEANBACK_LAUNCHER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return loaded((MainHomeTvActivity) next());
    }

    /** Waits until the screen's loading frame is gone. */
    private <T extends Activity> T loaded(T screen) throws Exception {
        // A screen counts as loaded once load_frame stops being visible; a screen without that
        // view would throw here.
        waitFor(() -> screen.findViewById(R.id.load_frame).getVisibility() != View.VISIBLE);
        return screen;
    }

    private RowsFragment rows(Activity activity, int id) {
        // These leanback fragments live in the platform FragmentManager, so the lookup uses
        // getFragmentManager; the cast fails if the id holds another fragment type.
        return (RowsFragment) activity.getFragmentManager().findFragmentById(id);
    }

    /** Types the code LoginTvActivity shows, after linking it to the user (or not), and logs in. */
    private void logIn(Activity login, String username) throws Exception {
        TextView code = login.findViewById(R.id.tv_code);
        // The code comes from the server, so its text is awaited; parseInt then requires it to be
        // numeric.
        waitFor(() -> code.length() > 0);
        // With a null username no user is linked, so the typed code is expected to be rejected.
        if (username != null) {
            server.linkTvCode(Integer.parseInt(code.getText().toString()), username);
        }
        login.findViewById(R.id.continue_btn).performClick();
        ((EditText) login.findViewById(R.id.otp_code)).setText(code.getText());
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Clicks card i of row r of a rows fragment, as the remote's centre key does. */
    private void click(RowsFragment rows, int r, int i) throws Exception {
        // Both the row's view holder and the item's view holder exist only after layout, so both
        // are polled before the cast chain runs. The ItemBridgeAdapter holder wraps the
        // presenter's view holder, whose view carries the click handler.
        waitFor(() -> rows.getRowViewHolder(r) != null
                && ((ListRowPresenter.ViewHolder) rows.getRowViewHolder(r)).getGridView().findViewHolderForAdapterPosition(i) != null);
        ((ItemBridgeAdapter.ViewHolder) ((ListRowPresenter.ViewHolder) rows.getRowViewHolder(r)).getGridView()
                .findViewHolderForAdapterPosition(i)).getViewHolder().view.performClick();
    }

    /** Signs in from home's settings button, as a guest reaches the code screen, and returns the screen it opens. */
    private Activity signInTv(String username) throws Exception {
        // A guest's settings button leads to the code screen, which the assertion below checks.
        home().findViewById(R.id.settingBtn).performClick();
        Activity login = next();
        assertTrue(login instanceof LoginTvActivity);
        logIn(login, username);
        // The login answer arrives asynchronously, so the started screen is awaited before it is
        // taken.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next();
    }

    @Test
    public void signInWithCodeAndPickProfile() throws Exception {
        Activity profiles = signInTv("premium@mail.example");
        assertTrue(profiles instanceof SelectProfileTvActivity);
        show(profiles, "tv-profiles");
        // Card 1 of row 0 is the second profile; picking it is expected to store 1202 as
        // currentProfileId, where the default 0 means no profile.
        click(rows(profiles, R.id.select_profile_fragment), 0, 1);
        MainHomeTvActivity home = loaded((MainHomeTvActivity) next());
        assertEquals(1202, app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("currentProfileId", 0));
        // the Kids profile's home starts with the first title for its age
        ListRow trending = (ListRow) rows(home, R.id.home_rows_fragment).getAdapter().get(0);
        assertEquals("Kitchen Stories", ((MoviesAdapterModel) trending.getAdapter().get(0)).getTitle());
        show(home, "tv-home-kids");
    }

    @Test
    public void startSignedInOpensProfiles() throws Exception {
        // After one sign-in, starting from the launcher again is expected to skip the code screen
        // and open profiles.
        signInTv("premium@mail.example");
        launch(Intent.CATEGORY_LEANBACK_LAUNCHER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(next() instanceof SelectProfileTvActivity);
    }

    @Test
    public void wrongCodeOrNoNetworkKeepsTheCodeScreen() throws Exception {
        home().findViewById(R.id.settingBtn).performClick();
        LoginTvActivity login = (LoginTvActivity) next();
        // An unlinked code is rejected with "OTP is invalid" and no screen is started.
        logIn(login, null);
        waitFor(() -> !login.progressDialog.isShowing());
        assertEquals("OTP is invalid", ShadowToast.getTextOfLatestToast());
        String url = System.getProperty("ott.api.url");
        // Port 9 on loopback is used so that the login request fails to connect. The finally block
        // restores the URL for later tests.
        System.setProperty("ott.api.url", "http://127.0.0.1:9");
        try {
            // Resetting clears the earlier toast, so the assertion below can only pass on a toast
            // from this second attempt.
            ShadowToast.reset();
            login.findViewById(R.id.login_btn).performClick();
            waitFor(() -> !login.progressDialog.isShowing());
            assertEquals("OTP is invalid", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("ott.api.url", url);
        }
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
    }

    /** Clicks action i of the guided step (dialog) shown over the activity. */
    private void choose(Activity activity, int i) {
        // Idling first lets the guided step attach before its action view is looked up; idling
        // after runs the click's effect.
        shadowOf(Looper.getMainLooper()).idle();
        GuidedStepFragment.getCurrentGuidedStepFragment(activity.getFragmentManager()).getActionItemView(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsShowAccountAndSwitchProfile() throws Exception {
        // The premium user picks the first profile, then opens settings from the home that
        // follows.
        click(rows(signInTv("premium@mail.example"), R.id.select_profile_fragment), 0, 0);
        next().findViewById(R.id.settingBtn).performClick();
        Activity settings = next();
        assertTrue(settings instanceof SettingsTvActivity);
        settings.findViewById(R.id.account_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Username : Priya Premium", ((TextView) settings.findViewById(R.id.username_text)).getText().toString());
        assertEquals("My Package: PREMIUM", ((TextView) settings.findViewById(R.id.package_text)).getText().toString());
        show(settings, "tv-settings");
        // Choosing card 1 in the settings profiles row switches to profile 1202 and reopens home.
        click(rows(settings, R.id.settings_profiles_fragment), 0, 1);
        assertTrue(next() instanceof MainHomeTvActivity);
        assertEquals(1202, app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("currentProfileId", 0));
    }

    @Test
    public void signOutAsksFirst() throws Exception {
        // The free user has no profile step, so sign-in lands straight on home.
        Activity home = signInTv("94771234567");
        assertTrue(home instanceof MainHomeTvActivity);
        home.findViewById(R.id.settingBtn).performClick();
        Activity settings = next();
        settings.findViewById(R.id.logout_button).performClick();
        // Action 1 declines: settings stays open and no guided step is left. Action 0 confirms:
        // home reopens, the user table is empty and currentProfileId is back to 0.
        choose(settings, 1);
        assertTrue(!settings.isFinishing());
        assertEquals(null, GuidedStepFragment.getCurrentGuidedStepFragment(settings.getFragmentManager()));
        settings.findViewById(R.id.logout_button).performClick();
        choose(settings, 0);
        assertTrue(next() instanceof MainHomeTvActivity);
        assertTrue(DBManager.getInstance().getMainDB().getUserDao().getUsers().isEmpty());
        assertEquals(0, app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("currentProfileId", 0));
    }

    /** The name of the home screen's first row. */
    private String firstRow(Activity home) {
        // Throws a ClassCastException if the first row is not a ListRow.
        ListRow row = (ListRow) rows(home, R.id.home_rows_fragment).getAdapter().get(0);
        return row.getHeaderItem().getName();
    }

    @Test
    public void menuOpensItsScreen() throws Exception {
        MainHomeTvActivity home = home();
        // The menu entries show once layer2 is visible. The second one, "Movies", opens a home
        // whose first row is "All Movies", and btn1 returns to "Trending".
        waitFor(() -> home.findViewById(R.id.layer2).getVisibility() == View.VISIBLE);
        assertEquals("Movies", ((TextView) home.findViewById(R.id.txt2)).getText().toString());
        home.findViewById(R.id.btn2).performClick();
        MainHomeTvActivity movies = loaded((MainHomeTvActivity) next());
        assertEquals("All Movies", firstRow(movies));
        movies.findViewById(R.id.btn1).performClick();
        assertEquals("Trending", firstRow(loaded((MainHomeTvActivity) next())));
    }

    @Test
    public void exitAsksFirst() throws Exception {
        MainHomeTvActivity home = home();
        // Back shows the exit step: action 1 declines and starts another home. On that home,
        // action 0 confirms and finishes it.
        home.onBackPressed();
        choose(home, 1);
        MainHomeTvActivity other = (MainHomeTvActivity) next();
        other.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        show(other, "tv-exit");
        choose(other, 0);
        assertTrue(other.isFinishing());
    }

    /** Signs in the premium user with two profiles and returns home for the first one, loaded. */
    private MainHomeTvActivity premiumHome() throws Exception {
        // Card 0 of the profiles row is the premium user's first profile, 1201.
        click(rows(signInTv("premium@mail.example"), R.id.select_profile_fragment), 0, 0);
        return loaded((MainHomeTvActivity) next());
    }

    @Test
    public void watchListASliderItem() throws Exception {
        MainHomeTvActivity home = premiumHome();
        // The slider's watch-list button is expected to write a document for content 101 under
        // profile 1201's watchList. get() returns a task, so waitFor repeats the read until the
        // document exists.
        home.findViewById(R.id.AddToWatchListButton).performClick();
        DocumentReference doc = FirebaseFirestore.getInstance().collection("profileProduction").document("1201").collection("watchList").document("101");
        waitFor(() -> doc.get().getResult().exists());
        home.findViewById(R.id.watchlistBtn).performClick();
        Activity watchList = next();
        assertTrue(watchList instanceof WatchListTvActivity);
        waitFor(() -> ((TextView) watchList.findViewById(R.id.titleWatchlist)).length() > 0);
        assertEquals("River of Stars", ((TextView) watchList.findViewById(R.id.titleWatchlist)).getText().toString());
        show(watchList, "tv-watchlist");
        click(rows(watchList, R.id.related_items_fragment), 0, 0);
        assertTrue(next() instanceof DetailsOverviewMovieActivity);
    }

    /** Opens the first card of the home rows (River of Stars) and waits until its details are shown. */
    private DetailsOverviewMovieActivity movie(MainHomeTvActivity home) throws Exception {
        click(rows(home, R.id.home_rows_fragment), 0, 0);
        DetailsOverviewMovieActivity movie = loaded((DetailsOverviewMovieActivity) next());
        // Details count as shown once both rows, cast members and related contents, are present.
        waitFor(() -> rows(movie, R.id.related_items_fragment).getAdapter().size() == 2);
        return movie;
    }

    @Test
    public void movieDetails() throws Exception {
        DetailsOverviewMovieActivity movie = movie(home());
        assertEquals("River of Stars", ((TextView) movie.findViewById(R.id.movie_name)).getText().toString());
        RowsFragment rows = rows(movie, R.id.related_items_fragment);
        assertEquals("Cast Members", ((ListRow) rows.getAdapter().get(0)).getHeaderItem().getName());
        assertEquals("Related Contents", ((ListRow) rows.getAdapter().get(1)).getHeaderItem().getName());
        // The trailer is loaded in the class's static player, so its URL is read without a player
        // screen.
        assertEquals(server.url() + "/media/hls/trailer-101/index.m3u8",
                DetailsOverviewMovieActivity.player.getCurrentMediaItem().playbackProperties.uri.toString());
        show(movie, "tv-movie");
    }

    @Test
    public void failedDetailsCallShowsTheErrorAndKeepsTheAppAlive() throws Exception {
        // Uncaught exceptions from any thread are collected instead of ending the run; the
        // previous handler is restored in finally whatever happens.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // For the show and channel pages, an unknown slug only has to end with the loading
            // frame gone.
            for (Class<?> details : new Class<?>[]{DetailsOverviewTvShowActivity.class, DetailsOverviewVideoChannelActivity.class}) {
                loaded(start(new Intent(app, details).putExtra("slug", "no-such-title")));
            }
            // The movie page is expected to show the server's error as a toast.
            start(new Intent(app, DetailsOverviewMovieActivity.class).putExtra("slug", "no-such-title"));
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // the hosted cast and related rows make the same call; give their answers time to arrive
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals("movie not found: no-such-title", ShadowToast.getTextOfLatestToast());
        // An empty list proves that no thread threw while the failed calls were handled.
        assertEquals(List.of(), crashes);
    }

    /** Waits until the player has read the stream's playlist from the server, and returns its URL. */
    private String playing(TvPlayerActivity player) throws Exception {
        // The duration is known only once the playlist is parsed, so a set duration marks the
        // stream as read. Here the full URL is returned and compared against server.url().
        waitFor(() -> player.player != null && player.player.getDuration() != C.TIME_UNSET);
        return player.player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void playAMovie() throws Exception {
        DetailsOverviewMovieActivity movie = movie(premiumHome());
        movie.findViewById(R.id.watchNowButton).performClick();
        TvPlayerActivity player = (TvPlayerActivity) next();
        assertEquals(server.url() + "/media/hls/movie-101/index.m3u8", playing(player));
        show(player, "tv-player");
    }

    @Test
    public void tvShowResumesTheLastEpisode() throws Exception {
        MainHomeTvActivity home = premiumHome();
        // A watch-history entry at 450 of 1800 seconds of episode 2 gives 450 / 1800 = 25 %, the
        // progress asserted below.
        FirebaseFirestore.getInstance().collection("production").document("1201").collection("watchHistory").document("201")
                .set(Map.of("contentDetailId", 2112L, "contentDetailSlug", "harbour-lights-s1-e2", "contentType", "TV_EPISODE",
                        "contentLength", 1800L, "lastWatchedPosition", 450L, "seasonId", 2101, "episodeNumber", 2));
        click(rows(home, R.id.home_rows_fragment), 0, 2);
        DetailsOverviewTvShowActivity show = (DetailsOverviewTvShowActivity) next();
        TextView play = show.findViewById(R.id.playButton);
        // Both the label and the click listener are awaited, because the button can show its text
        // before it is wired.
        waitFor(() -> play.getText().toString().equals("Resume Episode: 2") && play.hasOnClickListeners());
        assertEquals(25, ((ProgressBar) show.findViewById(R.id.playback_progress_percentage_tv_show_resume)).getProgress());
        show(show, "tv-show");
        play.performClick();
        assertEquals(server.url() + "/media/hls/tv_episode-2112/index.m3u8", playing((TvPlayerActivity) next()));
    }

    /** Opens Harbour Lights from home and its episodes screen. */
    private Activity episodes(MainHomeTvActivity home) throws Exception {
        // Card 2 of the first home row opens the show; its episodes button leads to the list.
        click(rows(home, R.id.home_rows_fragment), 0, 2);
        loaded(next()).findViewById(R.id.episodesButton).performClick();
        return next();
    }

    /** The titles of the episodes or videos listed, one row each. */
    private List<String> listed(Activity activity, int fragment) throws Exception {
        RowsFragment rows = rows(activity, fragment);
        waitFor(() -> rows.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().size(); i++) {
            // Each row holds one episode or video as its first item; any other item type would
            // throw a ClassCastException.
            Object item = ((ListRow) rows.getAdapter().get(i)).getAdapter().get(0);
            names.add(item instanceof EpisodesAdapterModel ? ((EpisodesAdapterModel) item).getTitle() : ((VideosAdapterModel) item).getTitle());
        }
        return names;
    }

    @Test
    public void seasonsAndEpisodes() throws Exception {
        Activity all = episodes(premiumHome());
        // The full list is expected as "Return", "Storm", "Arrival", while season 1 lists
        // "Arrival" then "Storm". Row 1 of season 1, "Storm", plays tv_episode-2112.
        assertEquals(List.of("Return", "Storm", "Arrival"), listed(all, R.id.episodes_fragment));
        click(rows(all, R.id.seasons_fragment), 0, 0);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity season1 = next();
        assertEquals(List.of("Arrival", "Storm"), listed(season1, R.id.episodes_fragment));
        show(season1, "tv-episodes");
        click(rows(season1, R.id.episodes_fragment), 1, 0);
        assertEquals(server.url() + "/media/hls/tv_episode-2112/index.m3u8", playing((TvPlayerActivity) next()));
        // a view is counted after 25 s, where the show's episode list reads it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        // After 25 seconds of playback the episode's Firestore document is expected to hold a
        // views count of 1.
        assertEquals(Long.valueOf(1), doc("ContentDataProduction/201/contentDetails/2112").get().getResult().getLong("views"));
    }

    @Test
    public void searchInsideAShow() throws Exception {
        Activity all = episodes(premiumHome());
        EditText search = all.findViewById(R.id.search_text);
        // The IME search action submits the query and starts a new results screen; "boats" is
        // expected to find only "Storm".
        search.setText("boats");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity found = next();
        assertEquals(List.of("Storm"), listed(found, R.id.episodes_fragment));
        search = found.findViewById(R.id.search_text);
        // A query with no match stays on the screen and shows a toast instead of starting one.
        search.setText("nothing like this");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No matching result to preview!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoChannelPlaylistsAndVideos() throws Exception {
        // Card 3 of the first row opens the channel; the page counts as shown once its name reads
        // "Kitchen Stories".
        click(rows(premiumHome(), R.id.home_rows_fragment), 0, 3);
        DetailsOverviewVideoChannelActivity channel = (DetailsOverviewVideoChannelActivity) next();
        waitFor(() -> ((TextView) channel.findViewById(R.id.movie_name)).getText().toString().equals("Kitchen Stories"));
        show(channel, "tv-channel");
        channel.findViewById(R.id.episodesButton).performClick();
        Activity videos = next();
        assertEquals(List.of("Ten Minute Curry", "Coconut Roti", "Watalappan"), listed(videos, R.id.videos_fragment));
        // Playlist card 1 is expected to list only "Watalappan"; searching it for "breakfast"
        // lists "Coconut Roti", which plays video-3112.
        click(rows(videos, R.id.playlists_fragment), 0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity desserts = next();
        assertEquals(List.of("Watalappan"), listed(desserts, R.id.videos_fragment));
        EditText search = desserts.findViewById(R.id.search_text);
        search.setText("breakfast");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity found = next();
        assertEquals(List.of("Coconut Roti"), listed(found, R.id.videos_fragment));
        click(rows(found, R.id.videos_fragment), 0, 0);
        assertEquals(server.url() + "/media/hls/video-3112/index.m3u8", playing((TvPlayerActivity) next()));
    }

    @Test
    public void liveChannelAndCatchUp() throws Exception {
        // Card 4 of the first row opens the live channel straight in the player, which has to set
        // cdnLive before it plays.
        click(rows(premiumHome(), R.id.home_rows_fragment), 0, 4);
        TvPlayerActivity live = (TvPlayerActivity) next();
        waitFor(() -> live.cdnLive != null);
        // Ten seconds of main-looper time let the delayed player setup run before the stream is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(server.url() + "/media/hls/live_channel-401/live.m3u8", playing(live));
        live.findViewById(R.id.catchup_btn).performClick();
        TvPlayerActivity catchUp = (TvPlayerActivity) next();
        waitFor(() -> catchUp.cdnLive != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The first catch-up tab starts another player screen for yesterday. Its first programme
        // plays the morning news named with yesterday's UTC date, e.g.
        // programme-morning-news-2024-05-01 when today is 2024-05-02.
        click(rows(catchUp, R.id.catchup_tabs_fragment), 0, 0);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        TvPlayerActivity yesterday = (TvPlayerActivity) next();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        show(yesterday, "tv-catchup");
        click(rows(yesterday, R.id.catchup_programmes_fragment), 0, 0);
        assertEquals(server.url() + "/media/hls/programme-morning-news-" + LocalDate.now(ZoneOffset.UTC).minusDays(1) + "/index.m3u8", playing(yesterday));
    }

    @Test
    public void liveChannelLeftBeforeItStarts() throws Exception {
        click(rows(premiumHome(), R.id.home_rows_fragment), 0, 4);
        // The activity is built with a controller, so the test can pause, stop and destroy it
        // right after tapping catch-up. After ten seconds of idling, no player may have been made.
        ActivityController<TvPlayerActivity> live = Robolectric.buildActivity(TvPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor(() -> live.get().cdnLive != null);
        live.get().findViewById(R.id.catchup_btn).performClick();
        live.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(live.get().player);
    }

    @Test
    public void castMemberPage() throws Exception {
        // Card 0 of the movie's cast row opens its cast member, whose second row is "Tv Shows".
        // Card 1 of the first row opens the-last-monsoon.
        click(rows(movie(home()), R.id.related_items_fragment), 0, 0);
        Activity cast = loaded(next());
        assertTrue(cast instanceof CastMemberOverviewActivity);
        assertEquals("Ravi Silva", ((TextView) cast.findViewById(R.id.biographyTitle)).getText().toString());
        assertEquals("Director of three feature films.", ((TextView) cast.findViewById(R.id.cast_member_biography)).getText().toString());
        RowsFragment rows = rows(cast, R.id.related_items_fragment);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().size() == 2);
        assertEquals("Tv Shows", ((ListRow) rows.getAdapter().get(1)).getHeaderItem().getName());
        show(cast, "tv-cast");
        click(rows, 0, 1);
        Activity movie = next();
        assertEquals("the-last-monsoon", movie.getIntent().getStringExtra("slug"));
    }

    @Test
    public void globalSearch() throws Exception {
        home().findViewById(R.id.searchBtn).performClick();
        Activity search = next();
        SearchTvFragment grid = (SearchTvFragment) search.getFragmentManager().findFragmentById(R.id.search_items_fragment);
        // The grid starts with items before any query; "zzz" shows the no-result layout, and
        // "stars" narrows the grid to one card.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().size() > 0);
        EditText text = search.findViewById(R.id.search_text);
        text.setText("zzz");
        waitFor(() -> search.findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE);
        text.setText("stars");
        waitFor(() -> grid.getAdapter().size() == 1);
        assertEquals("Search Term 'stars'", ((TextView) search.findViewById(R.id.topTitle)).getText().toString());
        show(search, "tv-search");
        VerticalGridView view = grid.getView().findViewById(R.id.browse_grid);
        ((ItemBridgeAdapter.ViewHolder) view.findViewHolderForAdapterPosition(0)).getViewHolder().view.performClick();
        assertEquals("river-of-stars", next().getIntent().getStringExtra("slug"));
    }

    @Test
    public void homeSliderAndSelectedCard() throws Exception {
        MainHomeTvActivity home = home();
        // The slider's watch-now button opens river-of-stars.
        home.findViewById(R.id.watchNowButton).performClick();
        assertEquals("river-of-stars", next().getIntent().getStringExtra("slug"));
        RowsFragment rows = rows(home, R.id.home_rows_fragment);
        waitFor(() -> rows.getRowViewHolder(0) != null);
        HorizontalGridView row = ((ListRowPresenter.ViewHolder) rows.getRowViewHolder(0)).getGridView();
        // Selecting card 1 of the focused first row is expected to show the details frame with
        // that card's description.
        row.requestFocus();
        row.setSelectedPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.details_frame).getVisibility());
        assertEquals("A rescue pilot races a storm.", ((TextView) home.findViewById(R.id.movie_desrciption)).getText().toString());
    }
}
