/*
 * Declares a single no-argument callback, onPackageChange, for implementers.
 */
package com.calvinia.ott_android.activity.listeners;

public interface PackageChangeListener {
    void onPackageChange();
}
