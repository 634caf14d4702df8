/*
 * Registers an app-level Glide module with default settings, which enables Glide's generated API.
 */
package com.calvinia.ott_android.util;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class GlideCustomModule extends AppGlideModule {
}
