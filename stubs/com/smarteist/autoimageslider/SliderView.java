// Stand-in for autoimageslider's SliderView (not served): a ViewPager over a SliderViewAdapter that can cycle by itself.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SliderView extends ViewPager {
    private int scrollTimeInSec = 2;
    /** 0: to the right, 1: to the left, 2: back and forth. */
    private int autoCycleDirection;
    private boolean autoCycle, forth = true;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                if (autoCycleDirection == 2) {
                    int at = getCurrentItem();
                    if (at == count - 1) forth = false;
                    else if (at == 0) forth = true;
                    setCurrentItem(forth ? at + 1 : at - 1, true);
                } else if (autoCycleDirection == 1) {
                    slideToPreviousPosition();
                } else {
                    slideToNextPosition();
                }
            }
            postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        setAdapter(adapter);
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        // The chosen animation is ignored and any page transformer cleared, so pages always slide
        // plainly, unlike the library, which applies the named transformation.
        setPageTransformer(false, null);
    }

    public void slideToNextPosition() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count > 0) setCurrentItem((getCurrentItem() + 1) % count, true);
    }

    public void slideToPreviousPosition() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count > 0) setCurrentItem((getCurrentItem() - 1 + count) % count, true);
    }

    public void setScrollTimeInSec(int time) {
        scrollTimeInSec = time;
    }

    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void startAutoCycle() {
        autoCycle = true;
        removeCallbacks(cycle);
        postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycle) startAutoCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
