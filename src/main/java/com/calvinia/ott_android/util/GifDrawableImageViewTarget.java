/*
 * Glide image-view target that applies a chosen loop count to animated GIFs before showing them,
 * while other drawables are shown unchanged.
 */
package com.calvinia.ott_android.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

public class GifDrawableImageViewTarget extends ImageViewTarget<Drawable> {
    /**
     * Passed straight to GifDrawable.setLoopCount, where -1 means loop forever and 0 means use the
     * GIF's own loop count.
     */
    public int mLoopCount = -1;

    public GifDrawableImageViewTarget(ImageView view, int loopCount) {
        super(view);
        this.mLoopCount = loopCount;
    }

    public GifDrawableImageViewTarget(ImageView view, int loopCount, boolean waitForLayout) {
        super(view, waitForLayout);
        this.mLoopCount = loopCount;
    }

    @Override
    public void setResource(@Nullable Drawable resource) {
        // A null resource or a non-GIF drawable skips this step and is set directly, so null
        // clears the view.
        if (resource instanceof GifDrawable) {
            ((GifDrawable)resource).setLoopCount(mLoopCount);
        }
        view.setImageDrawable(resource);
    }
}
