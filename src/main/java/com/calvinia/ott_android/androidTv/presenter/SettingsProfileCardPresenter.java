/*
 * Builds the same profile cards as the picker, but at 150 by 150, and marks selected profiles with
 * a border background. Because both the selected and unselected branches set a background, a
 * recycled card cannot keep another profile's highlight once a profile with an avatar is bound.
 * Profiles with a null avatar URL change nothing on the card. Unbinding clears the main and badge
 * images.
 */
package com.calvinia.ott_android.androidTv.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.account.adapers.ProfileAdapterModel;

public class SettingsProfileCardPresenter extends Presenter {
    public static final int GRID_ITEM_WIDTH = 150;
    public static final int GRID_ITEM_HEIGHT = 150;
    /**
     * Reloaded on every onCreateViewHolder and shared by all cards as their Glide error image.
     */
    public Drawable mDefaultCardImage;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        mDefaultCardImage = ContextCompat.getDrawable(parent.getContext(), R.drawable.default_landscape);

        ImageCardView cardView = new ImageCardView(parent.getContext());
        cardView.setCardType(ImageCardView.CARD_TYPE_INFO_UNDER);
        cardView.setInfoVisibility(ImageCardView.CARD_REGION_VISIBLE_SELECTED);
        cardView.setInfoAreaBackgroundColor(context.getResources().getColor(R.color.black));
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ProfileAdapterModel moviesAdapterModel = (ProfileAdapterModel) item;
        ImageCardView cardView = (ImageCardView) viewHolder.view;

        // With a null avatar URL, the text, image and background all stay as the card last showed
        // them, including any selection border.
        if (moviesAdapterModel.getAvatarUrl() != null) {
            cardView.setTitleText(moviesAdapterModel.getName());
            cardView.setContentText(moviesAdapterModel.getGender_type());

            cardView.setMainImageDimensions(GRID_ITEM_WIDTH, GRID_ITEM_HEIGHT);
            Glide.with(viewHolder.view.getContext())
                    .load(moviesAdapterModel.getAvatarUrl())
                    .centerCrop()
                    .error(mDefaultCardImage)
                    .into(cardView.getMainImageView());

            // Selected profiles get the border background; other profiles get back leanback's
            // default card background.
            if(moviesAdapterModel.isSelected()){
                // select the border with background
                cardView.setBackgroundResource(R.drawable.blue_border_square_design);
            } else {
                cardView.setBackgroundResource(R.color.lb_basic_card_bg_color);
            }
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
