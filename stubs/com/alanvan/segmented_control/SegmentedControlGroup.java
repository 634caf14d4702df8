// Stand-in for segmented-control's SegmentedControlGroup (not served): a horizontal group with one segment checked.
package com.alanvan.segmented_control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class SegmentedControlGroup extends RadioGroup {
    public SegmentedControlGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSelectedIndex(int index, boolean animated) {
        // The animated flag is ignored and the segment is checked at once, unlike the library,
        // which can animate the move of its selection.
        check(getChildAt(index).getId());
    }
}
