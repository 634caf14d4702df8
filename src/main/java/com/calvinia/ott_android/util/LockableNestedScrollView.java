/*
 * NestedScrollView whose scrolling can be switched off. When scrollable is false it neither
 * intercepts nor consumes touch events, so children and parents keep receiving them. Each finger
 * lift also triggers clearCache, whether or not scrolling is enabled.
 */
package com.calvinia.ott_android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import java.lang.reflect.Method;

public class LockableNestedScrollView extends NestedScrollView {
    public boolean scrollable = true;
    public LockableNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public LockableNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Runs on every touch release before the scrollable check, so the cache request happens
        // even while scrolling is locked.
        if (action == MotionEvent.ACTION_UP) {
            Log.d("nnnnnnnnnnnnnnnnn ", "..................");
            clearCache();
        }
        // Returning false tells the framework this view did not consume the event, so no scrolling
        // happens.
        if (scrollable) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    // Asks the package manager, via its hidden freeStorage method, to free cache space, then requests GC
    public void clearCache() {
        PackageManager packageManager = getContext().getPackageManager();
        Method[] methods = packageManager.getClass().getDeclaredMethods();
        for (Method method : methods) {
            // Matches on the name only, so the first declared method with that name is called with
            // arguments 0 and null. The loop stops after that one attempt, whether or not it
            // succeeded.
            if (method.getName().equals("freeStorage")) {
                try {
                    method.invoke(packageManager, 0l, null);
                } catch (Exception e) {
                    // Any reflection failure, such as a parameter mismatch or an exception thrown
                    // inside the call, is only printed, and the GC requests below still run.
                    e.printStackTrace();
                }
                break;
            }
        }
        // Finalization and garbage collection are only requests, which the runtime may ignore.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling locked, never intercepting leaves child views free to take the whole
        // gesture.
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollable = enabled;
    }

    public boolean getScrollingEnabled() {
        return scrollable;
    }

}
