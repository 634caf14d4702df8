/*
 * Keeps a single shared list of package-change listeners. Callers register and unregister, and
 * invokePackageChangeListeners calls each listener's onPackageChange in registration order.
 */
package com.calvinia.ott_android.util;

import com.calvinia.ott_android.activity.listeners.PackageChangeListener;

import java.util.ArrayList;

public class ListenerManagerUtil {
    /**
     * Duplicates are allowed, so a listener added twice is called twice, and each unregister
     * removes only one entry.
     */
    public final ArrayList<PackageChangeListener> packageChangeListeners = new ArrayList<>();
    /**
     * Created at class initialization, so getInstance returns this same object every time.
     */
    public static final ListenerManagerUtil LISTENER_MANAGER_UTIL = new ListenerManagerUtil();

    public static ListenerManagerUtil getInstance() {
        return LISTENER_MANAGER_UTIL;
    }

    public void registerForPackageChangeListener(PackageChangeListener packageChangeListener) {
        packageChangeListeners.add(packageChangeListener);
    }

    public void unregisterForPackageChangeListener(PackageChangeListener packageChangeListener) {
        packageChangeListeners.remove(packageChangeListener);
    }

    public void invokePackageChangeListeners() {
        // An empty list simply does nothing.
        if ((null != packageChangeListeners) && (!packageChangeListeners.isEmpty())) {
            for (PackageChangeListener packageChangeListener : packageChangeListeners) {
                packageChangeListener.onPackageChange();
            }
        }
    }

}
