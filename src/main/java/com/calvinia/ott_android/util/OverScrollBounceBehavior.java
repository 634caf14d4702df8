/*
 * CoordinatorLayout behavior that makes the attached view bounce when scrolled past its end. Each
 * nested scroll resets the offset and drags all of the view's children by the vertical distance
 * the scroll could not consume. When the scroll ends, it animates them back to rest.
 */
package com.calvinia.ott_android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class OverScrollBounceBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Running vertical offset in pixels for the current gesture, where a positive value moves the
     * children down.
     */
    public int mOverScrollY;

    public OverScrollBounceBehavior() {
    }

    public OverScrollBounceBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View directTargetChild,
                                       View target, View child, int nestedScrollAxes) {
        mOverScrollY = 0;
        // Accepts every nested scroll on any axis, and the reset stops a new gesture from starting
        // at the previous one's offset.
        return true;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View target,
                               View dependency, int dxConsumed,
                               int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        if (dyUnconsumed == 0) {
            return;
        }

        // Negated because scrolling past the top leaves a negative unconsumed amount, so two
        // events of -30 give an offset of 60 and shift the children 60 pixels down.
        mOverScrollY -= dyUnconsumed;
        // The view this behavior is attached to must be a ViewGroup, or this cast throws.
        ViewGroup viewGroup = (ViewGroup) dependency;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setTranslationY(mOverScrollY);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View target, View dependency) {
        ViewGroup viewGroup = (ViewGroup) dependency;

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            // Animates from the current offset back to zero without resetting mOverScrollY, which
            // onStartNestedScroll resets on the next gesture.
            ViewCompat.animate(viewGroup.getChildAt(i))
                    .translationY(0)
                    .start();
        }
    }

}
