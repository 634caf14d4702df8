/*
 * Holds the row-direction enum as a nested type of an activity with no behaviour of its own.
 */
package com.calvinia.ott_android.activity.Episode;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Episode screen. Only its ViewMoreDirection is used by the episode and video models; the carousel
 * that starts it is not used anywhere.
 */
public class EpisodeActivity extends AppCompatActivity {

    /**
     * Which side of a row shows the "view more" item, if any.
     */
    public enum ViewMoreDirection {
        /**
         * NONE means the row has no "view more" item.
         */
        NONE, LEFT, RIGHT
    }
}
