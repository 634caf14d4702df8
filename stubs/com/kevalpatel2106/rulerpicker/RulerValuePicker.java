// Stand-in for ruler-picker's RulerValuePicker (not served): a value picker on a SeekBar (0..100 unless android:max says otherwise).
package com.kevalpatel2106.rulerpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A plain SeekBar here, with no scrolling ruler or markings as the library's picker draws.
 */
public class RulerValuePicker extends SeekBar {
    private RulerValuePickerListener listener;

    public RulerValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener == null) return;
                if (fromUser) listener.onIntermediateValueChange(progress);
                else listener.onValueChange(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onValueChange(getProgress());
            }
        });
    }

    /** Moves to the value once the view runs (as the ruler scrolls there), so a listener set just after hears it. */
    public void selectValue(int value) {
        post(() -> setProgress(value));
    }

    public void setValuePickerListener(RulerValuePickerListener listener) {
        this.listener = listener;
    }
}
