/*
 * Tests offline downloads end to end under Robolectric. A test opens a show page, taps an
 * episode's download and feeds every service intent the app started to one VideoDownloadService
 * controller until the row's state text reaches the expected end. It then checks the app's Room
 * download rows, ExoPlayer's download index and cache, the downloads screen with delete and
 * offline playback, and the Cast media written to the log. Further tests cover which storage
 * directory is chosen and the Wi-Fi-only requirement. The service, startId and show fields live
 * for one test, and resetStatics clears library statics after each one.
 */
package com.calvinia.ott_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.activity.Downloads.DownloadActivity;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.OfflineVideoPlayActivity;
import com.calvinia.ott_android.activity.SettingsActivity;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Setting;
import com.calvinia.ott_android.service.VideoDownloadService;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Requirements;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Downloads, the downloads screen, offline playback and Cast, from the show page and the account tab. */
@Config(qualifiers = "w400dp-h900dp")
public class DownloadTest extends AppTest {
    /**
     * Built from the first intent and reused, so every later start command reaches the same
     * service instance; resetStatics destroys it.
     */
    private ServiceController<VideoDownloadService> service;
    /**
     * Pre-incremented before each startCommand, so the calls get ids 1, 2, 3 and so on, as the
     * system would hand them out.
     */
    private int startId;
    /**
     * The last page opened by episodeRow, which the Cast and Wi-Fi tests use to reach the episode
     * list again.
     */
    private Activity show;

    /** Runs the download service on the intents the app sent it, as the system would. */
    private void runService() {
        Intent i;
        // getNextStartedService removes each intent it returns, so when waitFor repeats this loop
        // only intents sent since the last pass are delivered.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            // create runs once, with the first intent; later intents reach the same controller
            // through withIntent.
            if (service == null) service = Robolectric.buildService(VideoDownloadService.class, i).create();
            service.withIntent(i).startCommand(0, ++startId);
        }
    }

    /**
     * Library statics that outlive a test's application: DownloadService's DownloadManager, and the media
     * router over the framework's router, which Robolectric resets.
     */
    @After
    public void resetStatics() throws Exception {
        // The service is stopped before the static helpers that hold its manager are cleared.
        if (service != null) service.destroy();
        // The field is private and static, so it is reached by reflection and emptied, which makes
        // the next test's service build a new DownloadManager for its new application.
        Field f = DownloadService.class.getDeclaredField("downloadManagerHelpers");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
        // Nulling the global makes the next MediaRouter.getInstance build a fresh router over the
        // framework router Robolectric has reset.
        f = MediaRouter.class.getDeclaredField("sGlobal");
        f.setAccessible(true);
        f.set(null, null);
    }

    private View episodeRow() throws Exception {
        return episodeRow("harbour-lights");
    }

    /** Signs in and opens the show page; returns the first episode row once it is listed. */
    private View episodeRow(String slug) throws Exception {
        signIn("94771234567", "Secret#123");
        // Sign-in's own launches are dropped, so later peeks and next() calls only see what the
        // show page starts.
        shadowOf(app).clearNextStartedActivities();
        show = start(new Intent(app, PlayTvShowsActivity.class).putExtra("slug", slug));
        // Episodes arrive asynchronously, so the wait needs both the list view and at least one
        // bound row; the row returned is the first child.
        waitFor(() -> show.findViewById(R.id.episodes_recycle_view) != null
                && ((RecyclerView) show.findViewById(R.id.episodes_recycle_view)).getChildCount() > 0);
        return ((RecyclerView) show.findViewById(R.id.episodes_recycle_view)).getChildAt(0);
    }

    /** Taps the row's download and lets the service run until the row shows the end state. */
    private void download(View row, String end) throws Exception {
        TextView state = row.findViewById(R.id.download_state_txt_tvshow);
        // A fresh row must read "Download"; anything else means an earlier download left state
        // behind.
        assertEquals("Download", state.getText().toString());
        row.findViewById(R.id.ll_download_container_tvshow).performClick();
        // Each poll first delivers the intents the click produced, then compares the label to the
        // end state, for example "Downloaded" or "0%" for a download left queued.
        waitFor(() -> {
            runService();
            return state.getText().toString().equals(end);
        });
    }

    /** The downloads screen, opened from the account tab. */
    private Activity downloadsScreen() throws Exception {
        shadowOf(app).clearNextStartedActivities();
        launch(Intent.CATEGORY_LAUNCHER);
        // The launcher screen starts home asynchronously, so the test waits for a queued activity
        // before taking it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainHomeActivity home = (MainHomeActivity) next();
        // Selecting the account tab is what inflates the downloadLayout row.
        home.navView.setSelectedItemId(R.id.navigation_account);
        waitFor(() -> home.findViewById(R.id.downloadLayout) != null);
        home.findViewById(R.id.downloadLayout).performClick();
        Activity downloads = next();
        RecyclerView list = downloads.findViewById(R.id.download_recycle_view);
        // At least one listed download is needed, since callers then tap its movieImg or read its
        // progress.
        waitFor(() -> list.getChildCount() > 0);
        return downloads;
    }

    /**
     * Reads what the app stored for each download; the class is written out in full because
     * ExoPlayer's Download is also imported.
     */
    private static List<com.calvinia.ott_android.db.entitiy.Download> rows() {
        return DBManager.getInstance().getMainDB().getDownloadDao().getAllDownloads();
    }

    @Test
    public void downloadEpisode() throws Exception {
        View row = episodeRow();
        String title = ((TextView) row.findViewById(R.id.item_episode_title)).getText().toString();
        download(row, "Downloaded");
        // The database row can be written after the label changes, so the test waits for it.
        waitFor(() -> !rows().isEmpty());
        com.calvinia.ott_android.db.entitiy.Download saved = rows().get(0);
        assertEquals("TV_EPISODE", saved.contentType);
        assertTrue(title.contains(saved.title));
        // The app uses the video URL itself as the download id.
        assertEquals(saved.videoUrl, saved.downloadId);
        // from the server, which refuses streams whose signed cookies it did not issue
        Download done = RootApplication.getInstance().getDownloadManager().getDownloadIndex().getDownload(saved.downloadId);
        // A completed state with bytes on disk shows media actually arrived, not just a queued
        // request.
        assertEquals(Download.STATE_COMPLETED, done.state);
        assertTrue(done.getBytesDownloaded() > 0);
    }

    @Test
    public void seeAndDeleteDownloads() throws Exception {
        download(episodeRow(), "Downloaded");
        Activity downloads = downloadsScreen();
        // Opened from the account tab the category reads "Tv Episodes"; opened directly as
        // DownloadActivity it reads "Tv Shows".
        assertEquals("Tv Episodes", ((TextView) downloads.findViewById(R.id.category_title)).getText().toString());
        assertEquals("Return", ((TextView) downloads.findViewById(R.id.downloadItemTitle)).getText().toString());
        // A long press opens the delete confirmation, and its positive button deletes.
        downloads.findViewById(R.id.movieImg).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity again = next();
        // After the delete a new screen starts; its downloadInfoContainer showing is the empty
        // state.
        waitFor(() -> again.findViewById(R.id.downloadInfoContainer).getVisibility() == View.VISIBLE);
        assertTrue(rows().isEmpty());
        // Zero cache space shows the media was removed from the download cache too, not only the
        // row.
        waitFor(() -> RootApplication.getInstance().getDownloadCache().getCacheSpace() == 0);
    }

    @Test
    public void olderDownloadsScreenListsThem() throws Exception {
        download(episodeRow(), "Downloaded");
        // Started directly instead of through the account tab, to check this entry point lists the
        // same download.
        Activity downloads = start(new Intent(app, DownloadActivity.class));
        RecyclerView list = downloads.findViewById(R.id.download_recycle_view);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("Tv Shows", ((TextView) downloads.findViewById(R.id.category_title)).getText().toString());
    }

    @Test
    public void playOffline() throws Exception {
        download(episodeRow(), "Downloaded");
        Activity downloads = downloadsScreen();
        downloads.findViewById(R.id.movieImg).performClick();
        OfflineVideoPlayActivity player = (OfflineVideoPlayActivity) next();
        // The player receives the stored download id under DOWNLOAD_ID.
        assertEquals(rows().get(0).downloadId, player.getIntent().getStringExtra(OfflineVideoPlayActivity.DOWNLOAD_ID));
        waitFor(() -> player.exoPlayerManager.mPlayer.getPlaybackState() == Player.STATE_READY);
        assertEquals(60_000, player.exoPlayerManager.mPlayer.getDuration());
        // The current item's mediaId equals the download id, so playback comes from the downloaded
        // entry and not a stream.
        assertEquals(rows().get(0).downloadId, player.exoPlayerManager.mPlayer.getCurrentMediaItem().mediaId);
    }

    @Test
    public void castRouteButtonAndMedia() throws Exception {
        episodeRow();
        PlayTvShowsActivity page = (PlayTvShowsActivity) show;
        // videoUrl is static and videoName fills after loading; both must be set before Cast media
        // can be built.
        waitFor(() -> PlayTvShowsActivity.videoUrl != null && page.videoName.length() > 0);
        page.findViewById(R.id.mediaroutbuttontvshows).performClick();
        // Idling the main looper commits the chooser dialog fragment, so the fragment check below
        // can see it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MediaRouteChooserDialogFragment));
        // No Cast device here: the framework's session callback is what a device would send.
        page.caster.onConnectChangeListener.onConnected();
        // Clearing the log makes the first "Caster" entry the one this click writes.
        ShadowLog.clear();
        page.findViewById(R.id.exo_full_screen).performClick();
        String log = ShadowLog.getLogsForTag("Caster").get(0).msg;
        // The log message carries JSON after its first '{', which is parsed to check contentId,
        // contentType and title.
        JSONObject media = new JSONObject(log.substring(log.indexOf('{')));
        assertEquals(PlayTvShowsActivity.videoUrl, media.getString("contentId"));
        assertEquals("application/x-mpegURL", media.getString("contentType"));
        assertEquals(page.videoName.getText().toString(), media.getJSONObject("metadata").getString("title"));
    }

    @Test
    public void externalStorageMissing() throws Exception {
        Setting external = new Setting();
        // A value of 1 asks for downloads on external storage.
        external.downloadsSaveInSd = 1;
        DBManager.getInstance().getMainDB().getSettingDao().insertAllSync(external);
        // MEDIA_UNKNOWN makes external storage unavailable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        RootApplication.getInstance().setStorageSettingForDownloads();
        // The flag still becomes true, yet the assertion below expects the internal files
        // directory, since the storage itself is not usable.
        waitFor(() -> RootApplication.getInstance().saveInExternalMemory);
        download(episodeRow(), "Downloaded");
        assertEquals(app.getFilesDir(), RootApplication.getInstance().downloadDirectory);
        // The downloads subdirectory holding files shows the media was written there.
        assertTrue(new File(app.getFilesDir(), "downloads").list().length > 0);
    }

    @Test
    public void externalStorage() throws Exception {
        Setting external = new Setting();
        external.downloadsSaveInSd = 1;
        DBManager.getInstance().getMainDB().getSettingDao().insertAllSync(external);
        download(episodeRow(), "Downloaded");
        // Robolectric's default storage state is usable, so with the same setting the app's
        // external files directory is chosen.
        assertEquals(app.getExternalFilesDir(null), RootApplication.getInstance().downloadDirectory);
        assertTrue(new File(app.getExternalFilesDir(null), "downloads").list().length > 0);
    }

    @Test
    public void wifiOnlySetting() throws Exception {
        View row = episodeRow("star-hunt");
        SwitchCompat wifiOnly = start(new Intent(app, SettingsActivity.class)).findViewById(R.id.wifiSwitch);
        wifiOnly.performClick();
        // The switch writes asynchronously, so the test waits until a stored setting row has the
        // flag on.
        waitFor(() -> settingRows().stream().anyMatch(x -> x.downloadWhenWifiIsOn == 1));
        // on, on Robolectric's mobile data: the download waits, queued, until the network is Wi-Fi
        download(row, "0%");
        DownloadManager manager = RootApplication.getInstance().getDownloadManager();
        waitFor(() -> {
            runService();
            // The manager only lists the download once the service has run the request.
            return !manager.getCurrentDownloads().isEmpty();
        });
        assertEquals(Download.STATE_QUEUED, manager.getCurrentDownloads().get(0).state);
        // NETWORK_UNMETERED as the unmet requirement shows the download is waiting for Wi-Fi and
        // nothing else.
        assertEquals(Requirements.NETWORK_UNMETERED, manager.getNotMetRequirements());
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The mobile network info is saved so it can be restored later, and the capabilities are
        // saved to reuse for the Wi-Fi network.
        NetworkInfo mobile = cm.getActiveNetworkInfo();
        NetworkCapabilities validated = cm.getNetworkCapabilities(cm.getActiveNetwork());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The earlier capabilities are attached to the now-Wi-Fi active network, so it still looks
        // validated.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);
        // The broadcast makes the requirements watcher check the network again and release the
        // queued download.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TextView state = row.findViewById(R.id.download_state_txt_tvshow);
        waitFor(() -> {
            runService();
            return state.getText().toString().equals("Downloaded");
        });
        // off: the next download runs on mobile data
        shadowOf(cm).setActiveNetworkInfo(mobile);
        wifiOnly.performClick();
        waitFor(() -> settingRows().stream().anyMatch(x -> x.downloadWhenWifiIsOn == 0));
        // Row 0 is already downloaded, so the second episode row is used.
        download(((RecyclerView) show.findViewById(R.id.episodes_recycle_view)).getChildAt(1), "Downloaded");
    }

    @Test
    public void deleteUnfinishedDownload() throws Exception {
        // no network while the download is queued: it waits, unfinished
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network info means no network at all, so the download stays queued at
        // "0%".
        shadowOf(cm).setActiveNetworkInfo(null);
        download(episodeRow(), "0%");
        DownloadManager manager = RootApplication.getInstance().getDownloadManager();
        waitFor(() -> {
            runService();
            // Both the manager entry and the database row must exist before the test deletes the
            // download.
            return !manager.getCurrentDownloads().isEmpty() && !rows().isEmpty();
        });
        assertEquals(Download.STATE_QUEUED, manager.getCurrentDownloads().get(0).state);
        shadowOf(cm).setActiveNetworkInfo(network);
        // The id is captured before the delete so the tracker can be checked for it afterwards.
        String id = rows().get(0).downloadId;
        Activity downloads = downloadsScreen();
        assertEquals("0%", ((TextView) downloads.findViewById(R.id.progressText)).getText().toString());
        downloads.findViewById(R.id.movieImg).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(rows().isEmpty());
        waitFor(() -> manager.getCurrentDownloads().isEmpty());
        // Once the delete has run, the tracker holds no request for the id parsed as a URI.
        assertNull(RootApplication.getInstance().getDownloadTracker().getDownloadRequest(Uri.parse(id)));
    }
}
