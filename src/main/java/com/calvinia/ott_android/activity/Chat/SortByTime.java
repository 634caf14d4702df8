package com.calvinia.ott_android.activity.Chat;

import java.util.Comparator;

public class SortByTime implements Comparator<Messages> {
    @Override
    public int compare(Messages o1, Messages o2) {
        // sign only, so large timestamp gaps cannot overflow an int
        return Long.signum(o1.getTimestamp() - o2.getTimestamp());
    }
}
