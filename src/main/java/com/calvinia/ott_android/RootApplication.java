/*
 * Holds process-wide state for an Android video app: it keeps a static instance, and on start it
 * loads saved downloads into videoModels in the background, reads the SD-card storage setting,
 * starts the download service and sets up casting. The download stack is built lazily, the first
 * time getDownloadManager or getDownloadTracker is called. setCookies builds a cookie-carrying
 * HTTP data source factory, getDownloadDirectory fixes the storage folder, getDownloadCache opens
 * a SimpleCache there, and legacy action files are merged into the download index before the
 * DownloadManager is created. Playback factories from buildDataSourceFactory read that same cache.
 */
package com.calvinia.ott_android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.LaunchOptions;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Download;
import com.calvinia.ott_android.db.entitiy.Setting;
import com.calvinia.ott_android.model.VideoModel;
import com.calvinia.ott_android.service.VideoDownloadService;
import com.calvinia.ott_android.util.AppUtil;
import com.calvinia.ott_android.util.CommonExecutor;
import com.calvinia.ott_android.util.chromecast.Caster;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * Main application class.
 */

public class RootApplication extends Application {
    public static final String TAG = RootApplication.class.getName();
    /**
     * Null until onCreate runs, so getInstance returns null and getAppContext throws
     * NullPointerException before then.
     */
    public static RootApplication mInstance;
    /**
     * Set by readStorageSetting and read by getDownloadDirectory to choose external over internal
     * storage.
     */
    public boolean saveInExternalMemory = false;

    public static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    /**
     * Stays null until getDownloadDirectory first runs, and is never changed after that.
     */
    public File downloadDirectory;
    public DatabaseProvider databaseProvider;
    public String userAgent;
    public DownloadManager downloadManager;
    public DownloadTracker downloadTracker;
    public Cache downloadCache;
    /**
     * Filled by addVideosToModel on an executor thread, so it can still be empty just after
     * onCreate returns.
     */
    public List<VideoModel> videoModels = new ArrayList<>();
    /**
     * Names of legacy action files in the download directory, imported by upgradeActionFile.
     */
    public static final String DOWNLOAD_ACTION_FILE = "actions";
    public static final String DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions";
    public DownloadNotificationHelper downloadNotificationHelper;
    /**
     * Null until setCookies runs; each call to setCookies replaces it with a factory carrying the
     * current cookies.
     */
    public DataSource.Factory dataSourceFactory;

    public static synchronized RootApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so that getInstance and getAppContext work for the rest of startup.
        mInstance = this;
        // Used only by buildHttpDataSourceFactory.
        userAgent = Util.getUserAgent(this, "RootApplication");
        DBManager.getInstance();
        // The database query runs off the main thread.
        CommonExecutor.getInstance().getExecutor().execute(this::addVideosToModel);
        // Returns at once; saveInExternalMemory stays false until the queued read finishes.
        setStorageSettingForDownloads();
        try {
            // Android throws IllegalStateException when it refuses to start a service, for example
            // under background-start limits; startup continues without it.
            DownloadService.start(this, VideoDownloadService.class);
        } catch (IllegalStateException e) {
            // Ignored when the service cannot be started.
        }
        // With relaunchIfRunning false, a receiver app that is already running is joined rather
        // than restarted.
        LaunchOptions launchOptions = new LaunchOptions.Builder()
                .setLocale(Locale.ENGLISH).setRelaunchIfRunning(false).build();
        Caster.configure(launchOptions);
    }

    public void setStorageSettingForDownloads() {
        CommonExecutor.getInstance().getExecutor().execute(this::readStorageSetting);
    }

    private void readStorageSetting() {
        List<Setting> settingList = DBManager.getInstance().getMainDB().getSettingDao().getSettingList();
        // Only the first settings row counts; a null or empty list, or any value other than 1,
        // means internal storage.
        if(settingList != null && !settingList.isEmpty() && settingList.get(0).downloadsSaveInSd == 1) {
            saveInExternalMemory = true;
        } else {
            saveInExternalMemory = false;
        }
    }

    /** While the saved "Wi-Fi only" setting is on, downloads wait for an unmetered network. */
    public Requirements getDownloadRequirements() {
        // Queries the database on the calling thread; for example downloadWhenWifiIsOn = 1 gives
        // NETWORK_UNMETERED and any other value gives NETWORK.
        List<Setting> settingList = DBManager.getInstance().getMainDB().getSettingDao().getSettingList();
        boolean wifiOnly = settingList != null && !settingList.isEmpty() && settingList.get(0).downloadWhenWifiIsOn == 1;
        return new Requirements(wifiOnly ? Requirements.NETWORK_UNMETERED : Requirements.NETWORK);
    }

    public void addVideosToModel() {
        List<Download> videoDB = DBManager.getInstance().getMainDB().getDownloadDao().getAllDownloads();
        if (videoDB != null && !videoDB.isEmpty()) {
            for (Download item : videoDB) {
                // The numeric id becomes a String by concatenation, so id 42 becomes "42"; each
                // call appends without clearing the list.
                videoModels.add(new VideoModel(item.id + "", item.title, item.videoUrl, item.runTime));
            }
        }
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set mInstance.
        return mInstance.getApplicationContext();
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, not on real devices, so the
        // database is not reliably closed here.
        super.onTerminate();
        try {
            DBManager.getInstance().getMainDB().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cookies must be set first: the downloader factory and tracker below read dataSourceFactory,
     * which is null until setCookies runs. Once downloadManager exists, later calls return at
     * once.
     */
    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            setCookies();
            DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(getDatabaseProvider());
            // Legacy files are imported before the manager is built, so the manager sees those
            // downloads; tracker-file entries are added as completed.
            upgradeActionFile(DOWNLOAD_ACTION_FILE, downloadIndex, false);
            upgradeActionFile(DOWNLOAD_TRACKER_ACTION_FILE, downloadIndex, true);
            // Downloads read dataSourceFactory when they open, so cookies set again later apply.
            CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory().setCache(getDownloadCache())
                    .setUpstreamDataSourceFactory(() -> dataSourceFactory.createDataSource());
            downloadManager =
                    new DownloadManager(
                            /* context= */ this,
                            downloadIndex,
                            new DefaultDownloaderFactory(cacheDataSourceFactory));
            // The Wi-Fi-only setting is read once, here, when the manager is created.
            downloadManager.setRequirements(getDownloadRequirements());
            downloadTracker = new DownloadTracker(/* context= */ this, dataSourceFactory, downloadManager);
        }
    }

    /**
     * Values missing from the preferences become empty strings, so all three cookie names are
     * always sent. For example, values p, s and k give
     * "CloudFront-Policy=p;CloudFront-Signature=s;CloudFront-Key-Pair-Id=k;".
     */
    private void setCookies() {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String cookies = "";

        // CloudFront signed cookies stored at login, sent with every HTTP request.
          cookies +=
              "CloudFront-Policy="
                      + prefs.getString("cloudFrontPolicy", "")
                      + ";";
          cookies +=
              "CloudFront-Signature="
                      + prefs.getString("cloudFrontSignature", "")
                      + ";";
          cookies +=
              "CloudFront-Key-Pair-Id="
                      + prefs.getString("cloudFrontKeyPairId", "")
                      + ";";

        DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this);
        new DefaultDataSourceFactory(this, Util.getUserAgent(this, "ott_android"), bandwidthMeter);
        // Uses the "ExoPlayer" user agent, no transfer listener and default timeouts; the final
        // true allows redirects between http and https.
        HttpDataSource.BaseFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory("ExoPlayer",
                                    null,
                                    DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                                    DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                                    true );
        // As a default request property, the Cookie header goes out on every request this factory
        // opens.
        httpDataSourceFactory.getDefaultRequestProperties().set("Cookie", cookies);
        // Wraps the HTTP factory so that file, asset and content URIs are read locally, while
        // network URIs go through the cookie-carrying HTTP source.
        this.dataSourceFactory = new DefaultDataSourceFactory(this, null, httpDataSourceFactory);

    }

    public DownloadTracker getDownloadTracker() {
        initDownloadManager();
        return downloadTracker;
    }

    public DataSource.Factory buildDataSourceFactory() {
        // Re-reads the cookies on every call, which also replaces the shared factory that
        // downloads use when they open.
        setCookies();
        DefaultDataSourceFactory upstreamFactory = new DefaultDataSourceFactory(this, dataSourceFactory);
        return buildReadOnlyCacheDataSource(upstreamFactory, getDownloadCache());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        // Carries no cookies, unlike the factories built through setCookies.
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    /**
     * @return {@link Cache} to be used to cache all the downloaded video data.
     */
    public synchronized Cache getDownloadCache() {
        // Synchronized lazy creation keeps a single SimpleCache; ExoPlayer refuses a second
        // SimpleCache on a folder that is already in use.
        if (downloadCache == null) {
            // The first call here fixes the download directory for the process.
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache =
                    new SimpleCache(
                            downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return downloadCache;
    }

    private void upgradeActionFile(String fileName, DefaultDownloadIndex downloadIndex, boolean addNewDownloadsAsCompleted) {
        try {
            // Imports the file's actions into the index and deletes the file, even when the import
            // fails; a missing file is a no-op.
            ActionFileUpgradeUtil.upgradeAndDelete(
                    new File(getDownloadDirectory(), fileName),
                    /* downloadIdProvider= */ null,
                    downloadIndex,
                    /* deleteOnFailure= */ true,
                    addNewDownloadsAsCompleted);
        } catch (IOException e) {
            // Failure is only logged, so initialization carries on without the legacy entries.
            Log.e(TAG, "Failed to upgrade action file: " + fileName, e);
        }
    }

    public DownloadManager getDownloadManager() {
        initDownloadManager();
        return downloadManager;
    }

    private DatabaseProvider getDatabaseProvider() {
        // Not synchronized itself; both callers, initDownloadManager and getDownloadCache, hold
        // this object's lock.
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(this);
        }
        return databaseProvider;
    }

    /**
     * The first call reads the saved storage setting and fixes the directory for the life of the
     * process; later setting changes do not move it.
     */
    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            // Reads the setting synchronously so the choice of folder does not depend on whether
            // the async read from onCreate has finished.
            readStorageSetting();
        }
        if (downloadDirectory == null && saveInExternalMemory) {
            downloadDirectory = getExternalFilesDir(null);

            // getExternalFilesDir returns null when shared storage is unavailable, so internal
            // storage is used instead.
            if (downloadDirectory == null) {
                downloadDirectory = getFilesDir();
            }
        } else if (downloadDirectory == null && !saveInExternalMemory) {
            downloadDirectory = getFilesDir();
        }
        return downloadDirectory;
    }

    public DownloadNotificationHelper getDownloadNotificationHelper() {
        // The notification channel is created once, along with the helper.
        if (downloadNotificationHelper == null) {
            downloadNotificationHelper =
                    new DownloadNotificationHelper(this, AppUtil.createExoDownloadNotificationChannel(this));
        }
        return downloadNotificationHelper;
    }

    public static CacheDataSourceFactory buildReadOnlyCacheDataSource(
            DefaultDataSourceFactory upstreamFactory, Cache cache) {
        // Data is read from the cache and then from upstream, but it is never written to the cache
        // because the sink factory is null; with FLAG_IGNORE_CACHE_ON_ERROR, a cache read error
        // falls back to upstream.
        return new CacheDataSourceFactory(
                cache,
                upstreamFactory,
                new FileDataSource.Factory(),
                /* cacheWriteDataSinkFactory= */ null,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                null);
    }

}
