// Stand-in for previewseekbar-exoplayer's PreviewTimeBar (not served): ExoPlayer's DefaultTimeBar as a PreviewBar, driven by the served PreviewDelegate.
package com.github.rubensousa.previewseekbar.exoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.github.rubensousa.previewseekbar.PreviewBar;
import com.github.rubensousa.previewseekbar.PreviewDelegate;
import com.github.rubensousa.previewseekbar.PreviewLoader;
import com.github.rubensousa.previewseekbar.R;
import com.github.rubensousa.previewseekbar.animator.PreviewAnimator;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;

public class PreviewTimeBar extends DefaultTimeBar implements PreviewBar {
    private final PreviewDelegate delegate = new PreviewDelegate(this);
    /** app:previewFrameLayout: the FrameLayout that shows the preview. */
    private final int previewId;
    private int position, duration;
    private int scrubberColor = DEFAULT_SCRUBBER_COLOR;

    public PreviewTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreviewSeekBar);
        // Only app:previewFrameLayout is read here, so previewEnabled, previewAutoHide,
        // previewAnimationEnabled and previewThumbTint set in XML keep their defaults, unlike the
        // library's PreviewTimeBar, which applies them from the same styleable.
        previewId = a.getResourceId(R.styleable.PreviewSeekBar_previewFrameLayout, View.NO_ID);
        a.recycle();
        addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long pos) {
                position = (int) pos;
                delegate.onScrubStart();
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long pos) {
                position = (int) pos;
                delegate.onScrubMove(position, true);
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long pos, boolean canceled) {
                position = (int) pos;
                delegate.onScrubStop();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!delegate.isPreviewViewAttached() && previewId != View.NO_ID) {
            View frame = getRootView().findViewById(previewId);
            if (frame instanceof FrameLayout) delegate.attachPreviewView((FrameLayout) frame);
        }
    }

    @Override
    public void setPosition(long position) {
        super.setPosition(position);
        this.position = (int) position;
        delegate.updateProgress(this.position, duration);
    }

    @Override
    public void setDuration(long duration) {
        super.setDuration(duration);
        this.duration = (int) duration;
    }

    @Override
    public void setScrubberColor(int scrubberColor) {
        super.setScrubberColor(scrubberColor);
        this.scrubberColor = scrubberColor;
    }

    @Override
    public int getProgress() {
        return position;
    }

    @Override
    public int getMax() {
        return duration;
    }

    @Override
    public int getThumbOffset() {
        return getResources().getDimensionPixelSize(R.dimen.previewseekbar_thumb_offset);
    }

    @Override
    public int getScrubberColor() {
        return scrubberColor;
    }

    @Override
    public boolean isShowingPreview() {
        return delegate.isShowingPreview();
    }

    @Override
    public boolean isPreviewEnabled() {
        return delegate.isPreviewEnabled();
    }

    @Override
    public void setPreviewEnabled(boolean enabled) {
        delegate.setPreviewEnabled(enabled);
    }

    @Override
    public void showPreview() {
        delegate.show();
    }

    @Override
    public void hidePreview() {
        delegate.hide();
    }

    @Override
    public void setAutoHidePreview(boolean autoHide) {
        delegate.setAutoHidePreview(autoHide);
    }

    @Override
    public void setPreviewAnimator(PreviewAnimator animator) {
        delegate.setAnimator(animator);
    }

    @Override
    public void setPreviewAnimationEnabled(boolean enabled) {
        delegate.setAnimationEnabled(enabled);
    }

    @Override
    public void setPreviewLoader(PreviewLoader previewLoader) {
        delegate.setPreviewLoader(previewLoader);
    }

    @Override
    public void setPreviewThumbTint(int color) {
        setScrubberColor(color);
    }

    @Override
    public void setPreviewThumbTintResource(int colorResource) {
        setPreviewThumbTint(ContextCompat.getColor(getContext(), colorResource));
    }

    @Override
    public void attachPreviewView(FrameLayout previewView) {
        delegate.attachPreviewView(previewView);
    }

    @Override
    public void addOnScrubListener(PreviewBar.OnScrubListener listener) {
        delegate.addOnScrubListener(listener);
    }

    @Override
    public void removeOnScrubListener(PreviewBar.OnScrubListener listener) {
        delegate.removeOnScrubListener(listener);
    }

    @Override
    public void addOnPreviewVisibilityListener(OnPreviewVisibilityListener listener) {
        delegate.addOnPreviewVisibilityListener(listener);
    }

    @Override
    public void removeOnPreviewVisibilityListener(OnPreviewVisibilityListener listener) {
        delegate.removeOnPreviewVisibilityListener(listener);
    }
}
