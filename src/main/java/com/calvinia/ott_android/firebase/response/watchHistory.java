package com.calvinia.ott_android.firebase.response;

import com.calvinia.ott_android.firebase.model.watchHistoryItem;

/**
 * The read side of a watch history entry: the same document as the watchHistoryItem written.
 */
public class watchHistory extends watchHistoryItem {
}
