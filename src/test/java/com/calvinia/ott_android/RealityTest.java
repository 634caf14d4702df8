/*
 * Robolectric tests that drive the phone app's reality programmes, contestant profiles, voting and
 * chat by clicking visible text, then check both the screens and the documents read back through
 * doc(...). The helpers build the route in: home signs in and follows the launcher to the home
 * screen, details opens the reality tab, picks the first programme and its season in the picker
 * dialog, and vote opens the vote screen once it shows its count. Finding and clicking wait with
 * waitFor until the text appears, so steps follow asynchronous loads. The one exception is settle,
 * which sleeps and then drains the main looper. Tests that switch voting off on the server switch
 * it back on in finally, so later tests find it open.
 */
package com.calvinia.ott_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.activity.Chat.ChatListActivity;
import com.calvinia.ott_android.activity.Chat.SearchContestant;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Home.fragment.reality.RealityCompetitionFragment;
import com.calvinia.ott_android.activity.Home.fragment.reality.RealityProgramActivity;
import com.calvinia.ott_android.activity.Home.fragment.reality.exoplayer.PlayerActivity;
import com.calvinia.ott_android.activity.PlayTvShow.TvShowSearchActivity;
import com.calvinia.ott_android.activity.Vote.Activity.ContestantActivity;
import com.calvinia.ott_android.activity.Vote.Activity.ProgramContestantsActivity;
import com.calvinia.ott_android.activity.Vote.Activity.ProgramDetailsActivity;
import com.calvinia.ott_android.activity.Vote.Model.ContestantItemModel;
import com.calvinia.ott_android.activity.Vote.VoteActivity;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** Reality programmes, contestants, voting and chat on the phone. */
@Config(qualifiers = "w411dp-h891dp")
public class RealityTest extends AppTest {

    /** The phone home screen after signing in. */
    MainHomeActivity home(String user, String password) throws Exception {
        signIn(user, password);
        launch(Intent.CATEGORY_LAUNCHER);
        // The launcher's own start is recorded rather than run, so this waits for it to be queued
        // and then casts the started activity to the home screen.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return (MainHomeActivity) next();
    }

    /** Signs in; the splash it opens is not needed here. */
    @Override
    protected void signIn(String user, String password) throws Exception {
        super.signIn(user, password);
        // Drops every start recorded during sign-in, so the peek in home can only match the start
        // made by the launcher.
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * The decor view is the window's top view, so text in toolbars and bars is found as well as
     * the content.
     */
    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    void see(View root, String text) throws InterruptedException {
        waitFor(() -> findText(root, text) != null);
    }

    /** Clicks the shown text, or the nearest clickable view around it. */
    void click(View root, String text) throws InterruptedException {
        see(root, text);
        View v = findText(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Lets a list's second answer in: these screens ask for the same list twice at once, and a copy that
     * arrived after the next choice's answer would put the old list back.
     */
    void settle() throws InterruptedException {
        // The sleep gives the duplicate background answer time to arrive, and idle then runs its
        // queued main-thread callbacks before the next choice is made.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SharedPreferences prefs(Context c) {
        // The app's preferences file, where these tests read and overwrite the MyAccessToken and
        // MyRefreshToken entries.
        return c.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** The programme page of Star Hunt from the reality tab, its season chosen in the picker. */
    View details(MainHomeActivity home) throws Exception {
        home.findViewById(R.id.navigation_reality).performClick();
        see(root(home), "Dance Stars");
        RecyclerView grid = home.findViewById(R.id.listViewProgram);
        // Position 0 of the programme grid is the programme whose picker then shows "Star Hunt".
        // Its image, not the whole card, takes the click.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgView).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof ProgramDetailsActivity);
        Fragment details = home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The details fragment opens its season picker on its own as a child dialog tagged
        // voteDialog, so its arrival is awaited before it is read.
        waitFor(() -> details.getChildFragmentManager().findFragmentByTag("voteDialog") != null);
        DialogFragment picker = (DialogFragment) details.getChildFragmentManager().findFragmentByTag("voteDialog");
        // A dialog has its own window, so its text is searched under the dialog's decor view and
        // not under the activity's.
        see(picker.getDialog().getWindow().getDecorView(), "Star Hunt");
        click(picker.getDialog().getWindow().getDecorView(), "Season 1");
        return details.requireView();
    }

    /** The vote screen as the home carousel's VOTE slide opens it, once it shows the votes left. */
    VoteActivity vote(String user, String password) throws Exception {
        signIn(user, password);
        VoteActivity vote = (VoteActivity) start(new Intent(app, VoteActivity.class));
        // The line ends in "Vote(s) Left" only once the count has loaded, so the caller never gets
        // a screen without a count.
        waitFor(() -> vote.voteMainText.getText().toString().endsWith("Vote(s) Left"));
        return vote;
    }

    int votesLeft(VoteActivity vote) {
        // Takes the leading number of the count line, for example "3 Vote(s) Left" gives 3. It
        // works only once the line has that form.
        return Integer.parseInt(vote.voteMainText.getText().toString().split(" ")[0]);
    }

    @Test
    public void programmeDetails() throws Exception {
        // Seeds season 11's follower counter at 5, so following must raise it to 6 both on screen
        // and in the stored document.
        doc("season/11").set(Collections.singletonMap("totalCount", 5));
        View page = details(home("94771234567", "Secret#123"));
        see(page, "Live vote");
        see(page, "5");
        click(page, "FOLLOW");
        see(page, "FOLLOWED");
        see(page, "6");
        assertEquals(6L, (long) doc("season/11").get().getResult().getLong("totalCount"));
        // Following also writes a per-user document under the season, keyed by the signed-in
        // user's id 1001.
        assertTrue(doc("season/11/user/1001").get().getResult().exists());
        click(page, "Contestant");
        see(page, "Grand Final");
        see(page, "Ayesha Ranasinghe");
        settle(); // the first competition's contestants: asked for with the season and as its tab is selected
        click(page, "Auditions");
        see(page, "Round 1");
        see(page, "Sachini Mendis");
    }

    @Test
    public void programmePageAndContestantsBySeason() throws Exception {
        MainHomeActivity home = home("94771234567", "Secret#123");
        Map<String, Object> seen = new HashMap<>();
        seen.put("lastWatchedPosition", 300);
        seen.put("contentLength", 1200);
        seen.put("contentDetailSlug", "star-hunt-s1-e2");
        seen.put("title", Collections.singletonMap("english", "Bootcamp"));
        // A watch-history entry stopped at 300 of 1200 for episode 202 of production 1101. It is
        // what makes the page offer "Resume :Bootcamp".
        doc("production/1101/watchHistory/202").set(seen);
        doc("program/1").set(Collections.singletonMap("totalCount", 7));
        // the programme list where a tab would host it (no tab does)
        home.getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, new RealityCompetitionFragment()).commitNow();
        click(root(home), "Star Hunt");
        Activity page = next();
        see(root(page), "Grand Final");
        see(root(page), "7");
        // Resume is clicked only after videoUrl is set. The player intent is then expected to
        // carry an .m3u8 address in its SLUG extra.
        waitFor(() -> ((RealityProgramActivity) page).videoUrl != null);
        click(root(page), "Resume :Bootcamp");
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra(PlayerActivity.SLUG).endsWith(".m3u8"));
        page.findViewById(R.id.tvShowAddToListBtn).performClick();
        // Add-to-list writes under the same production and episode ids as the watch history.
        waitFor(() -> doc("profileProduction/1101/watchList/202").get().getResult().exists());
        page.findViewById(R.id.followIcon).performClick();
        waitFor(() -> doc("program/1/user/1001").get().getResult().exists());
        // The seeded counter of 7 plus this follow gives 8.
        assertEquals(8L, (long) doc("program/1").get().getResult().getLong("totalCount"));
        page.findViewById(R.id.fab).performClick();
        ProgramContestantsActivity contestants = (ProgramContestantsActivity) next();
        waitFor(() -> contestants.seasonSpinner.getAdapter() != null); // the newest season, with no competitions yet
        settle(); // asked for as its tab is added and again
        click(root(contestants), "Season 1");
        see(root(contestants), "Finals");
        see(root(contestants), "Grand Final");
        settle(); // Finals' contestants: asked for with the season and as the spinner selects it
        // Selecting index 1 moves to the season's second competition, whose contestants must
        // replace the Finals list.
        contestants.seasonSpinner.setSelection(1);
        see(root(contestants), "Sachini Mendis");
        page.findViewById(R.id.episode_search_btn).performClick();
        assertEquals(TvShowSearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // a programme with no counter document yet: following starts it at 1
        click(root(home), "Dance Stars");
        next().findViewById(R.id.followIcon).performClick();
        // With no program/2 document, the counter is created at 1 and not incremented.
        assertEquals(Long.valueOf(1), doc("program/2").get().getResult().getLong("totalCount"));
    }

    @Test
    public void contestantProfile() throws Exception {
        Map<String, Object> ad = new HashMap<>();
        ad.put("adsUrl", "https://ads.example/contestant");
        // The ad image is fetched from the test server. Clicking it should open the adsUrl as the
        // started intent's data.
        ad.put("imageUrl", server.url() + "/media/img/ad.png");
        doc("advertisement/1/user/contestantPageAd").set(ad);
        View page = details(home("94771234567", "Secret#123"));
        // the season and the contestant have no counter document yet: following starts it at 1
        click(page, "FOLLOW");
        see(page, "FOLLOWED");
        assertEquals(Long.valueOf(1), doc("season/11").get().getResult().getLong("totalCount"));
        click(page, "Contestant");
        click(page, "Ayesha Ranasinghe");
        Activity profile = next();
        View root = root(profile);
        see(root, "Audition song");
        see(root, "Dilan Jayasuriya");
        click(root, "About");
        see(root, "Town: Kandy");
        click(root, "FOLLOW");
        see(root, "FOLLOWED");
        assertTrue(doc("contestant/601/user/1001").get().getResult().exists());
        // contestant/601 had no counter, so the first follow sets it to 1.
        assertEquals(Long.valueOf(1), doc("contestant/601").get().getResult().getLong("totalCount"));
        profile.findViewById(R.id.adImage).performClick();
        assertEquals("https://ads.example/contestant", shadowOf(app).getNextStartedActivity().getDataString());
        click(root, "Bonus content");
        android.widget.GridView bonus = profile.findViewById(R.id.bonusContentsLay);
        // Bonus item 0 is an image shown in a dialog fragment. Item 1 is a video that starts the
        // player with its title in the NAME extra.
        bonus.performItemClick(null, 0, 0);
        waitFor(() -> ((androidx.fragment.app.FragmentActivity) profile).getSupportFragmentManager().findFragmentByTag("ImageDialogFragment") != null);
        bonus.performItemClick(null, 1, 1);
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals("Rehearsal", video.getStringExtra(PlayerActivity.NAME));
        click(root, "VOTE");
        Intent vote = shadowOf(app).getNextStartedActivity();
        // The profile's VOTE passes the contestant's id 601 to the vote screen.
        assertEquals(601, vote.getIntExtra("contestant_id", 0));
        profile.recreate(); // e.g. turned while the image shows
        // Runs the recreation to the end, so any failure while the profile and its dialog are
        // restored shows up in this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVisitorWhoFollowsIsAskedToSignIn() throws Exception {
        start(new Intent(app, MainHomeActivity.class));
        // No one is signed in here; the test waits for the home screen to clear its static
        // showAccount flag before opening a profile.
        waitFor(() -> !MainHomeActivity.showAccount);
        Activity profile = start(new Intent(app, ContestantActivity.class).putExtra(ContestantActivity.CONTESTANT_ID, 601)
                .putExtra(ContestantActivity.FAN_ALSO_DETAILS, new ArrayList<ContestantItemModel>()));
        // Clears earlier starts, so the next one checked must come from the FOLLOW click.
        shadowOf(app).clearNextStartedActivities();
        click(root(profile), "FOLLOW");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playRealityVideo() throws Exception {
        View page = details(home("94771234567", "Secret#123"));
        click(page, "Live vote");
        PlayerView view = next().findViewById(R.id.video_view);
        // Passes once the player exists and reports STATE_READY, meaning the stream loaded far
        // enough to play.
        waitFor(() -> view.getPlayer() != null && view.getPlayer().getPlaybackState() == Player.STATE_READY);
    }

    @Test
    public void voteLowersTheCount() throws Exception {
        MainHomeActivity home = home("94771234567", "Secret#123");
        click(root(home), "VOTE");
        VoteActivity vote = (VoteActivity) next();
        see(root(vote), "Vote for Ayesha Ranasinghe"); // the carousel is filled after the votes left are shown
        vote.goNextBtn.performClick();
        // The next button moves the carousel to index 1, the second contestant, whose vote button
        // is then used.
        assertEquals(1, vote.voteCarousel.getCurrentItem());
        int left = votesLeft(vote);
        click(root(vote), "Vote for Dilan Jayasuriya");
        // One vote lowers the count by one, for example from 5 to "4 Vote(s) Left".
        see(root(vote), (left - 1) + " Vote(s) Left");
    }

    @Test
    public void anExpiredTokenIsRefreshed() throws Exception {
        signIn("94770000003", "Contest#123");
        String expired = server.accessToken("94770000003", -1);
        // Overwrites the stored access token with one issued already expired, so loading the vote
        // screen has to refresh it.
        prefs(app).edit().putString("MyAccessToken", expired).commit();
        VoteActivity vote = (VoteActivity) start(new Intent(app, VoteActivity.class));
        waitFor(() -> vote.voteMainText.getText().toString().endsWith("Vote(s) Left"));
        // The stored token changed while the screen loaded, so a refresh happened.
        assertNotEquals(expired, prefs(app).getString("MyAccessToken", ""));
        // a vote sent with an expired token is sent again with a new one
        prefs(app).edit().putString("MyAccessToken", expired).commit();
        int left = votesLeft(vote);
        click(root(vote), "Vote for Ayesha Ranasinghe");
        see(root(vote), (left - 1) + " Vote(s) Left");
        assertNotEquals(expired, prefs(app).getString("MyAccessToken", ""));
    }

    @Test
    public void aFailedRefreshGoesBackToSignIn() throws Exception {
        signIn("94771234567", "Secret#123");
        // Pairs an expired access token with a refresh token the server refuses, so the refresh
        // attempt fails.
        prefs(app).edit().putString("MyAccessToken", server.accessToken("94771234567", -1)).putString("MyRefreshToken", "spent").commit();
        start(new Intent(app, VoteActivity.class));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A failed refresh must clear the stored access token and sign the user out of Firebase,
        // as well as open sign-in.
        assertNull(prefs(app).getString("MyAccessToken", null));
        assertNull(FirebaseAuth.getInstance().getUid());
    }

    @Test
    public void noVoteIsSentWithNoneLeft() throws Exception {
        VoteActivity vote = vote("premium@mail.example", "Premium#123");
        // Spends every vote, waiting each time for the count to drop by one before clicking again
        // so votes never overlap.
        while (votesLeft(vote) > 0) {
            int left = votesLeft(vote);
            click(root(vote), "Vote for Ayesha Ranasinghe");
            see(root(vote), (left - 1) + " Vote(s) Left");
        }
        click(root(vote), "Vote for Ayesha Ranasinghe");
        // At zero the app shows this toast in place of sending a vote, and the count stays at 0.
        assertEquals("Maximum limit exceeded !", ShadowToast.getTextOfLatestToast());
        see(root(vote), "0 Vote(s) Left");
    }

    @Test
    public void aVoteAfterVotingClosedIsRefused() throws Exception {
        VoteActivity vote = vote("94771234567", "Secret#123");
        int left = votesLeft(vote);
        // Voting for 1121 is closed on the server only after the screen loaded, so the screen
        // still offers the vote the server must refuse.
        server.voting(1121, false);
        try {
            click(root(vote), "Vote for Ayesha Ranasinghe");
            waitFor(() -> "voting is closed".equals(ShadowToast.getTextOfLatestToast()));
            // A refused vote leaves the count unchanged.
            assertEquals(left, votesLeft(vote));
        } finally {
            server.voting(1121, true);
        }
    }

    @Test
    public void whenVotingOpensNext() throws Exception {
        // Closed before the screen opens, so it shows the next opening time and no contestants.
        server.voting(1121, false);
        try {
            signIn("94771234567", "Secret#123");
            VoteActivity vote = (VoteActivity) start(new Intent(app, VoteActivity.class));
            waitFor(() -> vote.votingTimeLay.getVisibility() == View.VISIBLE);
            // Tomorrow formatted as "MMM dd, yyyy". The check expects the server's next opening to
            // fall 24 hours from now.
            String day = new SimpleDateFormat("MMM dd, yyyy").format(new Date(System.currentTimeMillis() + 24 * 3600_000L));
            assertTrue(vote.votingTimeText.getText().toString().startsWith(day + " at "));
            // While voting is closed the carousel has no pages.
            assertEquals(0, vote.voteCarousel.getChildCount());
        } finally {
            server.voting(1121, true);
        }
    }

    @Test
    public void chatBetweenUserAndContestant() throws Exception {
        // The chat icon on the programme page opens the user's chat list.
        details(home("94771234567", "Secret#123")).findViewById(R.id.iv_start_chatting).performClick();
        Activity list = next();
        list.findViewById(R.id.iv_search_contestant).performClick();
        SearchContestant search = (SearchContestant) next();
        see(root(search), "Dilan Jayasuriya");
        search.searchView.setQuery("aye", false);
        // The query "aye" must filter out the other contestant, whose disappearance shows the
        // filter ran.
        waitFor(() -> findText(root(search), "Dilan Jayasuriya") == null);
        click(root(search), "Ayesha Ranasinghe");
        Activity box = next();
        ((EditText) box.findViewById(R.id.getmessage)).setText("Hello Ayesha");
        box.findViewById(R.id.imageviewsendmessage).performClick();
        see(root(box), "Hello Ayesha");
        // After sending, the earlier chat list shows the new conversation.
        see(root(list), "Ayesha Ranasinghe");
        // the contestant signs in on their phone: the chat is in their list, one message unread
        signIn("94770000003", "Contest#123");
        Activity theirs = start(new Intent(app, ChatListActivity.class));
        see(root(theirs), "Nimal Viewer");
        // The "1" is the unread count beside the viewer's chat.
        see(root(theirs), "1");
        click(root(theirs), "Nimal Viewer");
        see(root(next()), "Hello Ayesha");
    }
}
