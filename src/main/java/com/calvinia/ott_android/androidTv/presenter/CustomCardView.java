/*
 * Builds a leanback card from an inflated layout and keeps handles to its image, title and
 * progress bar, so a presenter can fill them after construction. The constructor inflates and
 * binds the layout, and every setter writes through those handles, so each setter relies on that
 * step having run first.
 */
package com.calvinia.ott_android.androidTv.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.calvinia.ott_android.R;

/**
 * Card with an image, a title below it and a watch-progress bar over the image's bottom edge.
 */
public class CustomCardView extends BaseCardView {

    // Reference to the widgets in the custom layout
    public ImageView imageView;
    public TextView titleView;
    public ProgressBar progressBar;

    public ImageView getImageView() {
        return imageView;
    }

    public CustomCardView(Context context) {
        super(context);
        // Must run before any setter, since the setters dereference the fields it assigns.
        buildCardView();
    }

    public void buildCardView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // This card is the parent, so the inflated views become its children and findViewById
        // below finds them.
        inflater.inflate(R.layout.custom_card_view, this);

        imageView = (ImageView) findViewById(R.id.image_view);
        titleView = (TextView) findViewById(R.id.title_text);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    public void setMovieTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Sizes the image; the title and progress bar take its width.
     */
    public void setMainCardDimensions(int width, int height) {
        // Both sizes are pixels, for example from Utils.convertDpToPixel; the image already has
        // layout params because inflation attached it to this card.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Percent watched, 0 to 100; the bar stays hidden until a value is set.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressBar.setVisibility(VISIBLE);
    }
}
