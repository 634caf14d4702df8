/*
 * Robolectric tests that drive the phone app's TV show, video channel and live channel screens at
 * a fixed portrait screen size, using the server field the tests inherit. Each test reaches home
 * through home(), either as a guest via the launcher or by signing in and picking the first
 * profile. open() then finds a title's card by slug in the horizontal home rows. The tests tap
 * rows, spinners, tabs and buttons and check titles, shared links and the HLS path the player
 * reports. Player screens ask for landscape, so land() imitates a rotation by switching qualifiers
 * and recreating the activity, and back() restores portrait. Data arrives asynchronously, so
 * helpers poll with waitFor and idle the main looper between steps.
 */
package com.calvinia.ott_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.HomeHorizontalAdapter;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;
import com.calvinia.ott_android.activity.SelectProfile.SelectProfileActivity;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.activity.video.VideoChannelActivity;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Download;
import com.calvinia.ott_android.util.exoplayer.ExoPlayerManager;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** TV shows and episodes, video channels, live channels and catch-up, and the reality row's player. */
@Config(qualifiers = "w360dp-h760dp")
public class SeriesTest extends AppTest {
    /**
     * The two users the tests sign in as; home() pairs each with its own password by comparing
     * against FREE.
     */
    static final String FREE = "94771234567", PREMIUM = "premium@mail.example";

    /** Home as the splash leads there: for a guest (null), or after signing in and picking the first profile. */
    private Activity home(String user) throws Exception {
        // A null user means a guest: the launcher intent runs the splash, which gets three seconds
        // of main-looper time before the next screen is taken.
        if (user == null) {
            launch(Intent.CATEGORY_LAUNCHER);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        } else {
            // Any user other than FREE gets the premium password, so only these two constants sign
            // in here.
            signIn(user, user.equals(FREE) ? "Secret#123" : "Premium#123");
            // The first next() takes the screen the sign-in leads to; the wait then lets that
            // screen start the one taken just below.
            next();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        }
        Activity a = next();
        // Accounts with profiles land on profile selection; any other screen is already home and
        // is returned unchanged.
        if (!(a instanceof SelectProfileActivity)) {
            return a;
        }
        ViewGroup grid = a.findViewById(R.id.gridView);
        // The grid fills only after the profiles load, so tapping before it has children would
        // throw.
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.cardView).performClick();
        return next();
    }

    /** Opens a title from its card in the home rows. */
    private Activity open(String user, String slug) throws Exception {
        // The rows arrive asynchronously, so every RecyclerView under the decor view is polled
        // until one holds the slug. Only lists backed by HomeHorizontalAdapter are searched,
        // reading each item's slug from the adapter's list. The matching position is scrolled into
        // view with row() so its item view exists. If a slug appears in several rows, the last
        // match found wins.
        View home = home(user).getWindow().getDecorView();
        // A one-element array lets the polling lambda hand the found card back out.
        View[] card = new View[1];
        waitFor(() -> {
            for (RecyclerView r : views(home, RecyclerView.class)) {
                for (int i = 0; r.getAdapter() instanceof HomeHorizontalAdapter && i < r.getAdapter().getItemCount(); i++) {
                    if (slug.equals(((HomeHorizontalAdapter) r.getAdapter()).arrayList.get(i).getSlug())) card[0] = row(r, i);
                }
            }
            return card[0] != null;
        });
        // The card's clickable child has no known id, so every view under the card that has a
        // listener is clicked; if several have listeners, each fires.
        for (View v : views(card[0], View.class)) {
            if (v.hasOnClickListeners()) v.performClick();
        }
        return next();
    }

    /**
     * Collects v and all its descendants that are instances of type, depth first with each parent
     * before its children; views(home, RecyclerView.class) gives every list on the screen.
     */
    static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        return out;
    }

    /** Scrolls a list to a row and returns the row. */
    static View row(RecyclerView r, int i) {
        // Scrolling and then idling 50 ms lets the list lay out the row.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and the
        // dereference below would then throw.
        r.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View row, int id) {
        // Throws if the row has no view with that id or the view is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps an episode or video row twice: the first tap shows its card, the second opens it. */
    private Activity tapEpisode(RecyclerView list, int i) throws Exception {
        View r = row(list, i);
        r.findViewById(R.id.item_episode_layout).performClick();
        r.findViewById(R.id.item_episode_image_card_view).performClick();
        return next();
    }

    static SimpleExoPlayer player(Activity a) {
        // Reads the private exoPlayerManager field by reflection; it is null until the screen
        // makes its manager, so waitFor conditions can poll this before setup.
        ExoPlayerManager m = ReflectionHelpers.getField(a, "exoPlayerManager");
        return m == null ? null : m.mPlayer;
    }

    /** Waits for the screen's player to be ready on the server's HLS playlist and gives the stream's path. */
    private String playing(Activity a) throws InterruptedException {
        // Being ready is not enough on its own: requiring an HlsManifest shows that the playlist
        // was read from the server. Only the URI's path is returned, so the asserts do not depend
        // on the server's host or port.
        waitFor(() -> player(a) != null && player(a).getPlaybackState() == Player.STATE_READY && player(a).getCurrentManifest() instanceof HlsManifest);
        return player(a).getCurrentMediaItem().playbackProperties.uri.getPath();
    }

    /** A view that shows once the screen's details have arrived. */
    private <T extends View> T view(Activity a, int id) throws InterruptedException {
        waitFor(() -> a.findViewById(id) != null);
        return a.findViewById(id);
    }

    /** Turns a screen that asks for landscape, as the device does: the activity is made again. */
    private Activity land(Activity a) throws InterruptedException {
        // Waits until the screen has asked for landscape, then adds "+land" and recreates the
        // activity as a real rotation would. The old object is stale after recreate, so the new
        // one is read from the class's static "instance" field. This works only for activity
        // classes that keep such a field.
        waitFor(() -> a.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RuntimeEnvironment.setQualifiers("+land");
        a.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        return ReflectionHelpers.getStaticField(a.getClass(), "instance");
    }

    /** Landscape "back" starts the screen again, shown upright. */
    private Activity back(Activity a) throws Exception {
        a.onBackPressed();
        // Qualifiers go back to portrait before the restarted screen is taken, so it starts
        // upright.
        RuntimeEnvironment.setQualifiers("+port");
        return next();
    }

    @Test
    public void showPagesRecentEpisodesSeasonsAndTrailers() throws Exception {
        // The guest's first page lists ten episodes, newest first, with "Grand Final" at row 0.
        // Scrolling to the last row, 9, makes the list fetch one more, "Auditions", at row 10.
        Activity show = open(null, "star-hunt");
        RecyclerView episodes = view(show, R.id.episodes_recycle_view);
        waitFor(() -> episodes.getAdapter().getItemCount() == 10);
        assertEquals("Grand Final", text(row(episodes, 0), R.id.item_episode_title));
        row(episodes, 9);
        waitFor(() -> episodes.getAdapter().getItemCount() == 11);
        assertEquals("Auditions", text(row(episodes, 10), R.id.item_episode_title));

        // the player's own season panel has a spinner of that id too
        RecyclerView.Adapter<?> recent = episodes.getAdapter();
        ((Spinner) ((View) episodes.getParent()).findViewById(R.id.seasonSpinner)).setSelection(1, false);
        // A season change replaces the adapter, so waiting for a different adapter object shows
        // that the reload arrived; season index 1 starts with "Auditions".
        waitFor(() -> episodes.getAdapter() != recent);
        assertEquals("Auditions", text(row(episodes, 0), R.id.item_episode_title));

        ((TabLayout) show.findViewById(R.id.tab_layout_tv_shows)).getTabAt(1).select();
        // Tab 1 holds the trailers; idling lets the tab's list lay out before its first row is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Star Hunt trailer", text(row(show.findViewById(R.id.movie_details_trailers_recylceview), 0), R.id.trailer_name));
    }

    @Test
    public void episodePlaysAndMovesToNextAndPrevious() throws Exception {
        // The free user opens the show, whose page must have set videoType before its share link
        // is checked.
        PlayTvShowsActivity show = (PlayTvShowsActivity) open(FREE, "harbour-lights");
        RecyclerView episodes = view(show, R.id.episodes_recycle_view);
        waitFor(() -> show.videoType != null);
        assertEquals("https://ott.example/other/tv_show/harbour-lights", shared(show, R.id.exo_share));
        // The episode at position 1 plays tv_episode-2112, and the landscape player starts it
        // without a further tap.
        Activity player = land(tapEpisode(episodes, 1));
        assertEquals("/media/hls/tv_episode-2112/index.m3u8", playing(player));
        assertTrue(player(player).getPlayWhenReady());
        TextView button = player.findViewById(R.id.nextEpiTxt);
        assertEquals("Next Episode", button.getText().toString());
        // The next control moves to 2121, the last episode, so the same control turns into
        // "Previous Episode" and returns to 2112.
        player.findViewById(R.id.exo_next_episode).performClick();
        assertEquals("/media/hls/tv_episode-2121/index.m3u8", playing(player));
        // the last episode has no next one, so the button goes back
        assertEquals("Previous Episode", button.getText().toString());
        player.findViewById(R.id.exo_next_episode).performClick();
        assertEquals("/media/hls/tv_episode-2112/index.m3u8", playing(player));

        // Back reopens the page upright with the current episode, 2112, still playing and no
        // orientation requested.
        Activity page = back(player);
        assertEquals("/media/hls/tv_episode-2112/index.m3u8", playing(page));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, page.getRequestedOrientation());
    }

    @Test
    public void showTrailerPlays() throws Exception {
        Activity show = open(null, "harbour-lights");
        TabLayout tabs = show.findViewById(R.id.tab_layout_tv_shows);
        // Waiting for two tabs makes sure the trailer tab exists before it is selected.
        waitFor(() -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        row(show.findViewById(R.id.movie_details_trailers_recylceview), 0).findViewById(R.id.trailer_image).performClick();
        // The trailer opens its own player screen, which is turned before its stream is read.
        assertEquals("/media/hls/trailer-201/index.m3u8", playing(land(next())));
    }

    @Test
    public void searchInShowFindsNothingOrOpensTheEpisode() throws Exception {
        view(open(FREE, "harbour-lights"), R.id.episode_search_btn).performClick();
        Activity search = next();
        EditText box = search.findViewById(R.id.search_text);
        RecyclerView results = search.findViewById(R.id.episodesRecycleView);
        // A query with no match is expected to show downloadInfoContainer.
        box.setText("comet");
        waitFor(() -> search.findViewById(R.id.downloadInfoContainer).getVisibility() == View.VISIBLE);
        // a plan price with cents, as prices often have
        Map<Long, JsonObject> content = ReflectionHelpers.getField(server, "content");
        content.get(201L).add("rent", JsonParser.parseString("{\"period\": \"2\", \"unit\": \"DAYS\", \"LKR\": 150, \"USD\": 1.99}"));
        // "storm" is expected to match exactly one episode, which plays tv_episode-2112.
        box.setText("storm");
        waitFor(() -> results.getVisibility() == View.VISIBLE);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("/media/hls/tv_episode-2112/index.m3u8", playing(land(tapEpisode(results, 0))));
    }

    @Test
    public void searchInChannelOpensTheVideo() throws Exception {
        view(open(FREE, "kitchen-stories"), R.id.videosSearchBtn).performClick();
        Activity search = next();
        ((EditText) search.findViewById(R.id.search_text)).setText("roti");
        RecyclerView results = search.findViewById(R.id.episodesRecycleView);
        // The results adapter is set only once the search answer arrives.
        waitFor(() -> results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("/media/hls/video-3112/index.m3u8", playing(land(tapEpisode(results, 0))));
    }

    /** Taps a share control and gives the text of the link it sends. */
    private String shared(Activity a, int id) {
        // The share control starts a chooser; the send intent is the chooser's EXTRA_INTENT, and
        // its EXTRA_TEXT is the link. getNextStartedActivity removes the started intent, so each
        // call reads a new one.
        a.findViewById(id).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void channelSharesItsLinkFromPageAndPlayer() throws Exception {
        VideoChannelActivity channel = (VideoChannelActivity) open(FREE, "kitchen-stories");
        // Both the page's share container and the player's share control are expected to send the
        // same channel link.
        waitFor(() -> channel.videoType != null);
        assertEquals("https://ott.example/other/video_channel/kitchen-stories", shared(channel, R.id.shareContainer));
        assertEquals("https://ott.example/other/video_channel/kitchen-stories", shared(channel, R.id.exo_share));
    }

    @Test
    public void channelPlaylistVideoPlaysAndMovesToPreviousAndNext() throws Exception {
        Activity channel = open(FREE, "kitchen-stories");
        RecyclerView videos = view(channel, R.id.videosRecycleView);
        RecyclerView.Adapter<?> recent = videos.getAdapter();
        ((Spinner) channel.findViewById(R.id.playListSpinner)).setSelection(2, false);
        waitFor(() -> videos.getAdapter() != recent);
        assertEquals("Watalappan", text(row(videos, 0), R.id.item_episode_title));
        Activity player = land(tapEpisode(videos, 0));
        assertEquals("/media/hls/video-3121/index.m3u8", playing(player));
        TextView button = player.findViewById(R.id.nextEpiTxt);
        // Video 3121 is the playlist's last, so the control offers "Previous Video" and goes to
        // 3112. There the label reads "Next Video", and the next tap comes back to 3121.
        assertEquals("Previous Video", button.getText().toString());
        player.findViewById(R.id.exo_next_episode).performClick();
        assertEquals("/media/hls/video-3112/index.m3u8", playing(player));
        assertEquals("Next Video", button.getText().toString());
        player.findViewById(R.id.exo_next_episode).performClick();
        assertEquals("/media/hls/video-3121/index.m3u8", playing(player));

        // Back reopens the page upright, still playing the last video, 3121.
        Activity page = back(player);
        assertEquals("/media/hls/video-3121/index.m3u8", playing(page));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, page.getRequestedOrientation());
    }

    @Test
    public void channelTrailerPlaysTheTrailerNotADownloadedVideo() throws Exception {
        Activity channel = open(FREE, "kitchen-stories");
        // The page's player starts on a channel video, and that video's URL is stored as a
        // download record. The trailer tap must still play trailer-301 rather than the downloaded
        // video.
        playing(channel);
        Download first = new Download();
        first.downloadId = "kitchen-stories-1";
        first.videoUrl = player(channel).getCurrentMediaItem().playbackProperties.uri.toString();
        DBManager.getInstance().getMainDB().getDownloadDao().insertAllSync(first);
        TabLayout tabs = channel.findViewById(R.id.tab_layout_video_channel);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        row(channel.findViewById(R.id.movie_details_trailers_recylceview), 0).findViewById(R.id.trailer_image).performClick();
        assertEquals("/media/hls/trailer-301/index.m3u8", playing(land(next())));
    }

    @Test
    public void liveChannelPlaysAndAPaidPlanCatchesUp() throws Exception {
        // The premium user's live page already plays the live playlist before the start button is
        // tapped.
        Activity channel = open(PREMIUM, "news-24");
        assertEquals("/media/hls/live_channel-401/live.m3u8", playing(channel));
        channel.findViewById(R.id.start_play_btn).performClick();
        // The start button makes the same activity ask for landscape, so land() recreates it
        // rather than taking a new screen.
        Activity player = land(channel);
        assertEquals("/media/hls/live_channel-401/live.m3u8", playing(player));
        assertTrue(player(player).isCurrentWindowLive() && player(player).getPlayWhenReady());
        // the programmes panel opens on yesterday, all of it over
        player.findViewById(R.id.exo_season).performClick();
        RecyclerView programmes = player.findViewById(R.id.season_content_list_recycle);
        waitFor(() -> programmes.getAdapter() != null && programmes.getAdapter().getItemCount() == 4);
        row(programmes, 0).findViewById(R.id.movieimg).performClick();
        // Catch-up stream names continue with a date after this prefix, so only the prefix is
        // checked.
        assertTrue(playing(player).startsWith("/media/hls/programme-morning-news-"));
    }

    @Test
    public void liveChannelSendsAGuestToSignIn() throws Exception {
        // A guest tapping start is expected to be sent to LoginActivity instead of the player.
        Activity channel = open(null, "news-24");
        playing(channel);
        channel.findViewById(R.id.start_play_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void catchUpNeedsAPaidPlan() throws Exception {
        // The free user can play the live stream, but a guide entry only gives a toast, and the
        // player's programmes panel reports "No data" with its list hidden.
        Activity channel = open(FREE, "news-24");
        playing(channel);
        RecyclerView guide = channel.findViewById(R.id.live_channel_programs);
        waitFor(() -> guide.getAdapter() != null);
        row(guide, 0).findViewById(R.id.item_live_program_layout).performClick();
        assertEquals("This program currently not available !", ShadowToast.getTextOfLatestToast());
        channel.findViewById(R.id.start_play_btn).performClick();
        Activity player = land(channel);
        playing(player);
        player.findViewById(R.id.exo_season).performClick();
        TextView none = player.findViewById(R.id.noEpisodeData);
        waitFor(() -> none.getText().toString().equals("No data"));
        assertEquals(View.GONE, player.findViewById(R.id.season_content_list_recycle).getVisibility());
    }
}
