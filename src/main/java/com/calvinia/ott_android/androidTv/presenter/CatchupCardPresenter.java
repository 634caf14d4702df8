/*
 * Renders catch-up programmes as 400 by 300 image cards that show the programme title, its date as
 * the content text, and an image loaded by Glide, with a default landscape drawable as the error
 * image. The text appears only while the card is selected.
 */
package com.calvinia.ott_android.androidTv.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.LiveChannel.adapters.ProgramsAdapterModel;

public class CatchupCardPresenter extends androidx.leanback.widget.Presenter {
    public static final int GRID_ITEM_WIDTH = 400;
    public static final int GRID_ITEM_HEIGHT = 300;
    /**
     * Reloaded from the parent's context on every onCreateViewHolder and shared by all cards as
     * the Glide error image.
     */
    public Drawable mDefaultCardImage;

    @Override
    public androidx.leanback.widget.Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();

        mDefaultCardImage = ContextCompat.getDrawable(parent.getContext(), R.drawable.default_landscape);
        ImageCardView cardView = new ImageCardView(parent.getContext());
        cardView.setCardType(BaseCardView.CARD_TYPE_INFO_UNDER);
        cardView.setInfoVisibility(BaseCardView.CARD_REGION_VISIBLE_SELECTED);
        cardView.setInfoAreaBackgroundColor(context.getResources().getColor(R.color.black));

        // Set card view focusable true to display card information
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);


        return new androidx.leanback.widget.Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ProgramsAdapterModel programsAdapterModel = (ProgramsAdapterModel) item;
        ImageCardView cardView = (ImageCardView) viewHolder.view;

        // Programmes without an image are left untouched, so a recycled card keeps the text and
        // dimensions of its previous item, while unbinding has already cleared its main image.
        if (programsAdapterModel.getImage() != null) {

            cardView.setTitleText(programsAdapterModel.getTitle());
            cardView.setContentText(programsAdapterModel.getDate());
            cardView.setMainImageDimensions(GRID_ITEM_WIDTH, GRID_ITEM_HEIGHT);

            // Glide draws directly into the card's main ImageView instead of going through
            // setMainImage.
            Glide.with(viewHolder.view.getContext())
                    .load(programsAdapterModel.getImage())
                    .centerCrop()
                    .error(mDefaultCardImage)
                    .into(cardView.getMainImageView());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // Remove references to images so that the garbage collector can free up memory
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }
}
