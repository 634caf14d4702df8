/*
 * Fixed string constants for a video id key, a title key and three download actions (start,
 * cancel, pause); note that the EXO_VIDEO_ID literal differs in wording from its constant name.
 */
package com.calvinia.ott_android.constants;

public class AppConstant {
    public static final String EXO_VIDEO_ID = "exo_video_status_id";
    public static final String EXO_VIDEO_TITLE = "exo_video_title";

    public static final String EXO_DOWNLOAD_ACTION_START = "EXO_DOWNLOAD_START";
    public static final String EXO_DOWNLOAD_ACTION_CANCEL = "EXO_DOWNLOAD_CANCEL";
    public static final String EXO_DOWNLOAD_ACTION_PAUSE = "EXO_DOWNLOAD_PAUSE";
}
