// Stand-in for autoimageslider's SliderAnimations (not served): the slide transformation the app uses.
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    /** The plain slide from page to page. */
    SIMPLETRANSFORMATION
}
