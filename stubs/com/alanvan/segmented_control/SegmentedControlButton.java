// Stand-in for segmented-control's SegmentedControlButton (not served): one segment of a SegmentedControlGroup.
package com.alanvan.segmented_control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class SegmentedControlButton extends RadioButton {
    public SegmentedControlButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
