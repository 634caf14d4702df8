/*
 * Tests the movie page and its player. open signs in, passes the splash and an optional profile
 * chooser, then taps a title on home; load builds the page through an ActivityController kept in
 * page. play taps the play card, waits for the landscape request, then switches qualifiers and
 * recreates the activity as a device would, so the player must be read through player() after
 * recreation. Checks cover the UI, the player's HLS manifest and ad tag, and Firestore documents
 * read by path with stored. The page and home fields carry over between helper calls within one
 * test.
 */
package com.calvinia.ott_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calvinia.ott_android.activity.CastMember.CastMemberActivity;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Home.fragment.likedVideos.LikedVideosActivity;
import com.calvinia.ott_android.activity.Payments.PackageSelectorActivity;
import com.calvinia.ott_android.activity.Payments.RentalActivity;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.activity.ReportProblem.ReportProblemActivity;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.util.exoplayer.ExoPlayerManager;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** The movie page and its player, driven from the home screen against the replacement backend. */
public class MovieTest extends AppTest {
    /**
     * A free-tier account and a premium account known to the test server.
     */
    static final String FREE = "94771234567", FREE_PW = "Secret#123", PREMIUM = "premium@mail.example", PREMIUM_PW = "Premium#123";
    /**
     * Kept as a controller so tests can recreate, pause, stop and destroy the page; each load
     * replaces it.
     */
    ActivityController<PlayMovieActivity> page;
    /**
     * Kept so a test can open a second title from the same home screen.
     */
    Activity home;

    /** Signs in, passes the splash (and the profile choice) and opens the title from the home rows. */
    private PlayMovieActivity open(String user, String password, String title) throws Exception {
        signIn(user, password);
        // The first started activity after sign-in is the splash; the next is either home or a
        // profile chooser.
        next();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        home = next();
        // An account with profiles lands on the chooser first, and tapping the profile card moves
        // on to home.
        if (!(home instanceof MainHomeActivity)) {
            waitFor(() -> findText(home.getWindow().getDecorView(), "Priya") != null);
            tap(home, "Priya", R.id.cardView);
            home = next();
        }
        return openFrom(home, title);
    }

    private PlayMovieActivity openFrom(Activity from, String title) throws Exception {
        // Home rows fill asynchronously, so the test waits for the title text to appear.
        waitFor(() -> findText(from.getWindow().getDecorView(), title) != null);
        tap(from, title, R.id.movieimg);
        // The page's intent is taken from the queue and built here, so the controller is available
        // to the test.
        return load(shadowOf(app).getNextStartedActivity());
    }

    /** Starts the page and waits until its details are shown and its cards wired. */
    private PlayMovieActivity load(Intent intent) throws Exception {
        page = Robolectric.buildActivity(PlayMovieActivity.class, intent).setup();
        // A visible mainView with summary text means the details call has returned and the page
        // has been filled.
        waitFor(() -> page.get().mainView.getVisibility() == View.VISIBLE && page.get().summaryTxt.getText().length() > 0);
        return page.get();
    }

    /** Taps the play card: the screen asks for landscape and, as a device does, is recreated in it. */
    private SimpleExoPlayer play() throws Exception {
        page.get().card_view_movie_play.performClick();
        // Robolectric does not rotate on a request, so the test switches qualifiers and recreates
        // the page with the same intent.
        waitFor(() -> page.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RuntimeEnvironment.setQualifiers("+land");
        page.recreate();
        // player() is null until the recreated instance builds its manager.
        waitFor(() -> player() != null && player().getPlaybackState() == Player.STATE_READY);
        return player();
    }

    private SimpleExoPlayer player() {
        return page.get().exoPlayerManager.mPlayer;
    }

    private void idle(int seconds) {
        // Advances the main looper's clock, firing delayed and periodic tasks such as
        // watch-history writes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Clicks the view with this id next to (in an ancestor of) the text. */
    private void tap(Activity a, String text, int id) {
        View v = findText(a.getWindow().getDecorView(), text);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        v.findViewById(id).performClick();
    }

    private static DocumentSnapshot stored(String path) {
        // Reads a document's snapshot by path; callers wrap it in waitFor wherever the write is
        // asynchronous.
        return doc(path).get().getResult();
    }

    private static String today() {
        // Document keys use a year-month-day string in the default locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /** Today's watch-history record of River of Stars, written 15 s into playback. */
    private DocumentSnapshot history() throws InterruptedException {
        // Moves the clock forward before polling, so the timed history write can fire.
        idle(6);
        waitFor(() -> stored("production/1101/watchHistory/101/dates/" + today()).exists());
        return stored("production/1101/watchHistory/101/dates/" + today());
    }

    private void toast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Intent started(Class<?> cls) {
        Intent i = shadowOf(app).getNextStartedActivity();
        // Consumes the next started intent and checks that it targets the expected class.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void playsMovieFromItsPage() throws Exception {
        PlayMovieActivity p = open(FREE, FREE_PW, "River of Stars");
        assertTrue(p.movie_year.getText().toString().startsWith("2021 | "));
        assertTrue(p.summaryTxt.getText().toString().startsWith("Two sisters follow a river"));
        assertEquals("  \u2022 Drama", p.movie_type.getText().toString());
        // The details list two cast members and one trailer; suggestions load separately, hence
        // the wait.
        assertEquals(2, p.mCastRecycleView.getAdapter().getItemCount());
        assertEquals(1, p.mTrailersRecycleView.getAdapter().getItemCount());
        waitFor(() -> p.mSuggestionRecycleView.getAdapter() != null && p.mSuggestionRecycleView.getAdapter().getItemCount() == 2);

        SimpleExoPlayer player = play();
        assertEquals(System.getProperty("ott.api.url").replaceAll("/$", "") + "/media/hls/movie-101/index.m3u8",
                player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(10, ((HlsManifest) player.getCurrentManifest()).mediaPlaylist.segments.size());
        assertEquals(60_000, player.getDuration());
        assertTrue(player.getPlayWhenReady());
        // the free tier gets the ad tag (the ad service plays no ad, so the title goes on)
        assertTrue(ExoPlayerManager.adsUrl.contains("serveAds?contentId=101&userId=1001&"));
        assertFalse(player.isPlayingAd());
        // One screen record for account 1001 while playing: the session is counted against the
        // screen limit.
        assertEquals(1, FirebaseFirestore.getInstance().collection("screensProduction/1001/contents").get().getResult().size());

        DocumentSnapshot history = history();
        assertEquals("river-of-stars", history.get("contentDetailSlug"));
        assertTrue(history.getLong("lastWatchedPosition") > 0);
        // The content type is stored on the parent record, and the dated child holds the slug and
        // position.
        assertEquals("MOVIE", stored("production/1101/watchHistory/101").get("contentType"));
    }

    @Test
    public void resumesWhereLeftOff() throws Exception {
        open(FREE, FREE_PW, "River of Stars");
        play();
        long left = history().getLong("lastWatchedPosition");
        assertTrue(left > 0);
        // Tearing the page down leaves the player, then the page is loaded again in portrait.
        page.pause().stop().destroy();
        RuntimeEnvironment.setQualifiers("+port");
        load(page.getIntent());
        waitFor(() -> "Resume the movie".equals(page.get().tv_play_movie_icon_text.getText().toString()));
        // A positive progress bar and the "Resume the movie" label show the stored position was
        // read.
        assertTrue(page.get().playback_progress_percentage.getProgress() > 0);
        // leaving the player counted the view and the watch time
        waitFor(() -> "1 views".equals(page.get().tvViewsCount.getText().toString()));
        assertTrue(stored("watchHoursProduction/contents/101/" + today()).getLong("totalWatchInMilliSec") >= left);
        // Playing again starts at or after the stored position.
        assertTrue(play().getCurrentPosition() >= left);
        // the resume point, from which this session's watch time is counted
        waitFor(() -> page.get().exoPlayerManager.lastWatchedPositionInMilliSecond >= left);
    }

    @Test
    public void skipIntroShowsAgainWhenRewoundIntoTheIntro() throws Exception {
        // Reaches the server's content map by reflection and adds an opening-credits cue from 0 to
        // 50 s to content 101 before the page loads it.
        Map<Long, JsonObject> content = ReflectionHelpers.getField(server, "content");
        content.get(101L).add("cue_points", JsonParser.parseString("[{\"type\": \"OPENING_CREDITS\", \"cue_in\": \"00:00:00\", \"cue_out\": \"00:00:50\"}]"));
        open(FREE, FREE_PW, "River of Stars");
        play();
        // Called for its clock steps, which move playback forward before the rewind.
        history();
        TextView skip = page.get().findViewById(R.id.skipBtn);
        // The back button rewinds into the 0–50 s intro window, and two seconds of idling let the
        // skip check run.
        page.get().mBwdBtn.performClick();
        idle(2);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals("Skip Intro", skip.getText().toString());
    }

    @Test
    public void playsTrailer() throws Exception {
        PlayMovieActivity p = open(FREE, FREE_PW, "River of Stars");
        tap(p, "River of Stars trailer", R.id.trailer_image);
        SimpleExoPlayer player = play();
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/media/hls/trailer-101/index.m3u8"));
        assertEquals("River of Stars trailer", page.get().videoName.getText().toString());
        // The report-problem control is hidden when a trailer plays.
        assertEquals(View.GONE, page.get().mReportProblem.getVisibility());
    }

    @Test
    public void addsToWatchListOnPageAndPlayer() throws Exception {
        PlayMovieActivity p = open(FREE, FREE_PW, "River of Stars");
        p.addToWatchList.performClick();
        toast("Added to watch list");
        assertEquals("river-of-stars", stored("profileProduction/1101/watchList/101").get("slug"));
        // A second tap removes the entry, and the watch-list document is deleted.
        p.addToWatchList.performClick();
        toast("Removed from watch list");
        assertFalse(stored("profileProduction/1101/watchList/101").exists());

        play();
        // The player's own watch-list control writes the same document as the page's button.
        page.get().findViewById(R.id.exo_watch_list).performClick();
        toast("Added to watch list");
        assertTrue(stored("profileProduction/1101/watchList/101").exists());
        page.get().findViewById(R.id.exo_watch_list).performClick();
        toast("Removed from watch list");
    }

    @Test
    public void likesMovieAndSeesItInLikedVideos() throws Exception {
        PlayMovieActivity p = open(FREE, FREE_PW, "River of Stars");
        p.favListContainer.performClick();
        toast("Added to favourites");
        assertTrue(stored("favorites/1101/content/101").exists());
        Activity liked = start(new Intent(app, LikedVideosActivity.class));
        waitFor(() -> findText(liked.getWindow().getDecorView(), "Movies") != null);
    }

    @Test
    public void sharesMovie() throws Exception {
        open(FREE, FREE_PW, "River of Stars").shareLayout.performClick();
        // Sharing goes through a chooser, and the actual send intent is held in EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://ott.example/other/movie/river-of-stars", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void opensCastMemberAndTheirTitle() throws Exception {
        PlayMovieActivity p = open(FREE, FREE_PW, "River of Stars");
        tap(p, "Ravi Silva", R.id.cast_member_layout);
        Intent i = started(CastMemberActivity.class);
        // The cast member's id is passed as castMemberId.
        assertEquals(502L, i.getLongExtra("castMemberId", 0));
        Activity cast = start(i);
        waitFor(() -> ((TextView) cast.findViewById(R.id.cast_member_biography)).getText().toString().startsWith("Director of three feature films."));
        PlayMovieActivity other = openFrom(cast, "The Last Monsoon");
        assertEquals("the-last-monsoon", other.getIntent().getStringExtra("slug"));
    }

    @Test
    public void paidTierPlaysWithoutAds() throws Exception {
        open(PREMIUM, PREMIUM_PW, "The Last Monsoon");
        SimpleExoPlayer player = play();
        assertEquals("", ExoPlayerManager.adsUrl);
        assertTrue(player.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("/media/hls/movie-102/index.m3u8"));
    }

    @Test
    public void premiereCountsDownAndFreePackageHidesUpgrade() throws Exception {
        // City of Echoes is opened from the first page, so the page passed to openFrom is the
        // River of Stars page.
        PlayMovieActivity p = openFrom(open(PREMIUM, PREMIUM_PW, "River of Stars"), "City of Echoes");
        waitFor(() -> p.countdown_text.getVisibility() == View.VISIBLE);
        assertEquals("Premiering ", p.tv_play_movie_icon_text.getText().toString());
        // The countdown reads days then hours, minutes and seconds; only the seconds are left open
        // to match.
        assertTrue(p.countdown_text.getText().toString().matches("2D 23:59:\\d+H"));
        assertEquals(View.GONE, p.playback_container.getVisibility());
        // The upgrade card is made INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, p.card_view_upgrade_to_premium.getVisibility());
    }

    @Test
    public void titleNotEntitledShowsRentAndUpgradeAndPlaysNothing() throws Exception {
        // The first page is finished so the next title is opened from the home screen kept in
        // home.
        open(FREE, FREE_PW, "River of Stars").finish();
        PlayMovieActivity monsoon = openFrom(home, "The Last Monsoon");
        waitFor(() -> monsoon.card_view_rent_play.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, monsoon.card_view_upgrade_to_premium.getVisibility());

        monsoon.card_view_rent_play.performClick();
        Intent rent = started(RentalActivity.class);
        assertEquals(102L, rent.getLongExtra(RentalActivity.ID, 0));
        assertEquals("The Last Monsoon", rent.getStringExtra(RentalActivity.TITLE));
        // The rental extras carry the id, title and period the rental screen shows.
        assertEquals("2 DAYS", rent.getStringExtra(RentalActivity.RENTAL_PERIOD));
        Activity rental = start(rent);
        assertNotNull(findText(rental.getWindow().getDecorView(), "Total: LKR 150.0"));

        monsoon.card_view_upgrade_to_premium.performClick();
        assertTrue(started(PackageSelectorActivity.class).getBooleanExtra("PREMIUM", false));

        // playing goes to the player, which gets no stream (not the last title's)
        monsoon.card_view_movie_play.performClick();
        waitFor(() -> monsoon.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RuntimeEnvironment.setQualifiers("+land");
        page.recreate();
        idle(2);
        // Either no player was built or it has nothing loaded.
        assertTrue(player() == null || player().getCurrentMediaItem() == null);
    }

    @Test
    public void reportsProblemFromPlayerMenu() throws Exception {
        open(FREE, FREE_PW, "River of Stars");
        play();
        page.get().mReportProblem.performClick();
        Intent i = started(ReportProblemActivity.class);
        assertEquals(101L, i.getLongExtra("contentId", 0));
        assertEquals("MOVIE", i.getStringExtra("contentType"));
    }

    @Test
    public void screenLimitStopsASecondScreenUntilOneIsRemoved() throws Exception {
        open(FREE, FREE_PW, "River of Stars");
        play();
        // The first page stays alive and playing while a second page opens on the same intent,
        // which hits the screen limit.
        ActivityController<PlayMovieActivity> first = page;
        RuntimeEnvironment.setQualifiers("+port");
        load(first.getIntent());
        page.get().card_view_movie_play.performClick();
        waitFor(() -> page.get().getSupportFragmentManager().findFragmentByTag("dialog") != null);
        idle(1);
        View dialog = ((DialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, "Maximum screen limit reached !\n Select a session to remove"));
        // An unspecified orientation shows play was refused rather than started.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, page.get().getRequestedOrientation());

        // Removing the first session deletes its screen record, after which play goes ahead.
        dialog.findViewById(R.id.sessionOne).performClick();
        waitFor(() -> FirebaseFirestore.getInstance().collection("screensProduction/1001/contents").get().getResult().size() == 0);
        page.get().card_view_movie_play.performClick();
        waitFor(() -> page.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Test
    public void failedDetailsCallShowsTheServersError() throws Exception {
        // A deep link with an unknown slug goes through home to the movie page, whose details call
        // fails.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ott.example/other/movie/no-such-movie")).setClass(app, MainHomeActivity.class));
        PlayMovieActivity p = (PlayMovieActivity) next();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no-such-movie"));
        // The details view stays INVISIBLE when the details call fails.
        assertEquals(View.INVISIBLE, p.mainView.getVisibility());
    }

    @Test
    public void guestIsSentToSignInToPlay() throws Exception {
        // With no sign-in, the deep-linked page still loads, but play sends the guest to
        // LoginActivity.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ott.example/other/movie/river-of-stars")).setClass(app, MainHomeActivity.class));
        load(shadowOf(app).getNextStartedActivity()).card_view_movie_play.performClick();
        started(LoginActivity.class);
    }
}
