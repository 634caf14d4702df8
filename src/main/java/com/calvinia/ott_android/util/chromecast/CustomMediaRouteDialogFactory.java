package com.calvinia.ott_android.util.chromecast;

import androidx.mediarouter.app.MediaRouteDialogFactory;

/**
 * The dialog factory the player screens give their route buttons; it makes the standard chooser
 * and controller dialogs.
 */
public class CustomMediaRouteDialogFactory extends MediaRouteDialogFactory {
}
