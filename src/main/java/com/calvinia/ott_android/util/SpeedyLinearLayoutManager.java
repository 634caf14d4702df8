/*
 * LinearLayoutManager whose smoothScrollToPosition uses a scroller with a fixed time per inch.
 * Each call builds a new LinearSmoothScroller, sets its target and hands it to startSmoothScroll,
 * which stops any smooth scroll already running.
 */
package com.calvinia.ott_android.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Milliseconds needed to travel one inch of screen, so a larger value makes scrolling slower.
     */
    public static final float MILLISECONDS_PER_INCH = 10000f;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // The RecyclerView's context supplies the display metrics that the scroller passes to
        // calculateSpeedPerPixel.
        LinearSmoothScroller linearSmoothScroller =
            new LinearSmoothScroller(recyclerView.getContext()) {

                //This controls the direction in which smoothScroll looks for your view
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Delegates unchanged, so the base scroller asks this layout manager for the
                    // direction toward the target.
                    return super.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Converts time per inch into time per pixel, so at 320 dpi this is 10000 /
                    // 320 = 31.25 ms per pixel, and covering 400 pixels takes about 12.5 seconds
                    // at that pace.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };

        //Setting the targetPosition here
        linearSmoothScroller.setTargetPosition(position);

        //Now that we have the Scroller with our settings, pass it to startSmoothScroll
        startSmoothScroll(linearSmoothScroller);
    }
}
