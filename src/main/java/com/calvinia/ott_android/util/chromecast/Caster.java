/*
 * A screen calls create once, then wires up its route button, mini controller, connect listener
 * and expanded-controls colours, and loads media through getPlayer. The constructor fetches the
 * shared CastContext and ties a SessionListener to the activity lifecycle, so connect and
 * disconnect events reach the OnConnectChangeListener only between ON_RESUME and ON_PAUSE. The two
 * statics are shared by every screen: CastOptionsProvider reads launchOptions and
 * ExpandedControlsActivity reads expandedControlsStyle. When castContext is null, route setup, the
 * mini controller and loading do nothing.
 */
package com.calvinia.ott_android.util.chromecast;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * Cast support for one player screen: the route button, the mini controller, connect and
 * disconnect callbacks, and loading media on the receiver. Where the Cast framework cannot start
 * (no Google Play services), no session ever starts and nothing is loaded.
 */
public class Caster {

    public static final String TAG = "Caster";
    /**
     * Receiver launch options, set once at start-up and read by CastOptionsProvider.
     */
    public static LaunchOptions launchOptions;
    /**
     * Colours for ExpandedControlsActivity; the last screen that set them wins.
     */
    public static ExpandedControlsStyle expandedControlsStyle;

    public final FragmentActivity activity;
    /**
     * Null when the shared instance could not be obtained; every use below checks it first.
     */
    public final CastContext castContext;
    public final Player player = new Player();
    /**
     * May stay null; the session callbacks check it before each call.
     */
    public OnConnectChangeListener onConnectChangeListener;

    public interface OnConnectChangeListener {
        void onConnected();

        void onDisconnected();
    }

    /**
     * Takes effect only before the shared CastContext is first created, because
     * CastOptionsProvider reads launchOptions at that point.
     */
    public static void configure(LaunchOptions options) {
        launchOptions = options;
    }

    public static Caster create(FragmentActivity activity) {
        return new Caster(activity);
    }

    private Caster(FragmentActivity activity) {
        this.activity = activity;
        CastContext context = null;
        try {
            // A RuntimeException here is logged and swallowed, so the screen still opens without
            // Cast.
            context = CastContext.getSharedInstance(activity);
        } catch (RuntimeException e) {
            Log.w(TAG, "Cast framework unavailable", e);
        }
        castContext = context;
        if (castContext != null) {
            // The session callbacks are wanted only while the screen is in front.
            SessionListener listener = new SessionListener();
            activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    castContext.getSessionManager().addSessionManagerListener(listener, CastSession.class);
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    castContext.getSessionManager().removeSessionManagerListener(listener, CastSession.class);
                }
            });
        }
    }

    /**
     * alwaysVisible keeps the button shown even while no Cast device is found.
     */
    public void setupMediaRouteButton(MediaRouteButton button, boolean alwaysVisible) {
        if (castContext != null) {
            // Binds the button to the framework's route selector; without a context the button
            // stays unbound, but the visibility setting below still applies.
            CastButtonFactory.setUpMediaRouteButton(activity, button);
        }
        button.setAlwaysVisible(alwaysVisible);
    }

    /**
     * Adds the layout (which holds the framework's MiniControllerFragment) along the bottom of the
     * screen. It shows itself only while a session plays media.
     */
    public void addMiniController(int layoutRes) {
        if (castContext != null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Inflating against content with attachToRoot false resolves the layout's own
            // attributes without adding it yet; addView then adds it once with bottom gravity.
            View miniController = activity.getLayoutInflater().inflate(layoutRes, content, false);
            content.addView(miniController, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void setExpandedPlayerStyle(ExpandedControlsStyle style) {
        // Writes the static field, so this style also applies to screens that never set one.
        expandedControlsStyle = style;
    }

    public void setOnConnectChangeListener(OnConnectChangeListener listener) {
        onConnectChangeListener = listener;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * An inner (non-static) class, so it reads the castContext of the Caster that created it.
     */
    public class Player {
        /**
         * Loads the media on the connected receiver; it starts as the MediaData says. Without a
         * session nothing is sent, and the media is logged.
         */
        public void loadMediaAndPlay(MediaData mediaData) {
            // Each step yields null when its source is missing: no context, no current session, or
            // a session without a media client.
            CastSession session = castContext == null ? null : castContext.getSessionManager().getCurrentCastSession();
            RemoteMediaClient client = session == null ? null : session.getRemoteMediaClient();
            if (client != null) {
                client.load(mediaData.createLoadRequest());
            } else {
                // Logs the MediaInfo as JSON, so the stream that was not sent shows up in the log.
                Log.i(TAG, "No Cast session, not loaded: " + mediaData.createMediaInfo().toJson());
            }
        }
    }

    /**
     * Only the started, resumed and ended callbacks reach the OnConnectChangeListener; the other
     * callbacks do nothing.
     */
    private class SessionListener implements SessionManagerListener<CastSession> {
        private void connected() {
            if (onConnectChangeListener != null) {
                onConnectChangeListener.onConnected();
            }
        }

        private void disconnected() {
            if (onConnectChangeListener != null) {
                onConnectChangeListener.onDisconnected();
            }
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            connected();
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            // A resumed session also counts as a connection, so a screen that comes back to a live
            // session is told again.
            connected();
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            disconnected();
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
        }
    }
}
