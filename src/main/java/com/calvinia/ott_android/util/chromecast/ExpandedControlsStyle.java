/*
 * Holds three colour ints filled through a chained Builder; a colour that is never set stays 0,
 * which as an ARGB value is fully transparent.
 */
package com.calvinia.ott_android.util.chromecast;

/**
 * Colours of the expanded Cast controls (ExpandedControlsActivity).
 */
public class ExpandedControlsStyle {

    public int seekbarLineColor;
    public int seekbarThumbColor;
    public int statusTextColor;

    public static class Builder {
        private final ExpandedControlsStyle style = new ExpandedControlsStyle();

        public Builder setSeekbarLineColor(int color) {
            style.seekbarLineColor = color;
            return this;
        }

        public Builder setSeekbarThumbColor(int color) {
            style.seekbarThumbColor = color;
            return this;
        }

        public Builder setStatusTextColor(int color) {
            style.statusTextColor = color;
            return this;
        }

        /**
         * Returns the same instance the setters wrote to, so setter calls made after build still
         * change it.
         */
        public ExpandedControlsStyle build() {
            return style;
        }
    }
}
