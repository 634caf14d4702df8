// Stand-in for ruler-picker's RulerValuePickerListener (not served).
package com.kevalpatel2106.rulerpicker;

public interface RulerValuePickerListener {
    /** The value the picker settled on. */
    void onValueChange(int selectedValue);

    /** The value under the pointer while the user drags. */
    void onIntermediateValueChange(int selectedValue);
}
