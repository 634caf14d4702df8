/*
 * Extends the framework's expanded controller and recolours its seek bar and status text once, at
 * creation, from the static style held by Caster.
 */
package com.calvinia.ott_android.util.chromecast;

import android.graphics.PorterDuff;
import android.os.Bundle;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * The framework's full-screen Cast controls, in the colours a screen set through
 * Caster.setExpandedPlayerStyle.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first because it creates the seek bar and status view that the
        // tinting below works on.
        super.onCreate(savedInstanceState);
        ExpandedControlsStyle style = Caster.expandedControlsStyle;
        // With no style set, the framework's own colours stay; a style set later applies only the
        // next time this screen opens.
        if (style != null) {
            getSeekBar().getProgressDrawable().setColorFilter(style.seekbarLineColor, PorterDuff.Mode.SRC_IN);
            getSeekBar().getThumb().setColorFilter(style.seekbarThumbColor, PorterDuff.Mode.SRC_IN);
            getStatusTextView().setTextColor(style.statusTextColor);
        }
    }
}
