/*
 * A leanback card view that inflates its own layout and keeps handles to the image, the border
 * frame and the inner card, so that presenters can load artwork into it, switch a border colour
 * and resize the inner card. The constructor runs buildCardView, which fills those fields; every
 * other method reads them.
 */
package com.calvinia.ott_android.androidTv.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.ListRowHoverCardView;

import com.calvinia.ott_android.R;

public class CustomHomeGridCardView extends BaseCardView {

    // Reference to the widgets in the custom layout
    public ImageView imageView;
    public FrameLayout frameLayout;
    public ListRowHoverCardView card;

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public CustomHomeGridCardView(Context context) {
        super(context);
        buildCardView();
    }

    /**
     * Inflating with this as the root attaches the layout's views to this card, which is why the
     * findViewById calls below can find them.
     */
    public void buildCardView() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.custom_card_view_with_home, this);

        // Assign the widgets (ImageView, border frame, card) to fields
        imageView = (ImageView) findViewById(R.id.image_view);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        card = findViewById(R.id.card);
    }

    /**
     * The border is only the frame's background colour: black here and white in showBorder.
     * GridItemPresenter switches between the two on focus changes.
     */
    public void hideBorder() {
        frameLayout.setBackgroundColor(getResources().getColor(R.color.black));
    }
    public void showBorder() {
        frameLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Changes the inner card's existing layout params rather than creating new ones, so the card
     * must already have params from the inflated layout.
     */
    public void setMainCardDimensions(int width, int height) {
        ViewGroup.LayoutParams layoutParams = card.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        card.setLayoutParams(layoutParams);
    }
}
