/*
 * Renders search results as ImageCardViews, with the name and description under the image, shown
 * when the card is selected. The first poster's converted URL is loaded with Glide at 300 by 150
 * and center-cropped. Unbinding clears the main and badge images so recycled cards drop their
 * bitmaps.
 */
package com.calvinia.ott_android.androidTv.presenter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.response.APISearchResponse;

public class SearchCardPresenter extends Presenter {

    public static final int GRID_ITEM_WIDTH = 300;
    public static final int GRID_ITEM_HEIGHT = 150;

    /**
     * Captured in onCreateViewHolder and used by onBindViewHolder for Glide, so it holds the
     * context of the last parent a card was created for.
     */
    public Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        context = parent.getContext();
        ImageCardView cardView = new ImageCardView(parent.getContext());
        cardView.setCardType(ImageCardView.CARD_TYPE_INFO_UNDER);
        cardView.setInfoVisibility(ImageCardView.CARD_REGION_VISIBLE_SELECTED);
        cardView.setInfoAreaBackgroundColor(context.getResources().getColor(R.color.black));
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setPadding(8 , 8 , 8 , 8);

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        APISearchResponse.Content searchContent = (APISearchResponse.Content) item;
        ImageCardView cardView = (ImageCardView) viewHolder.view;

        // A null name or description leaves that text as it was last set on the card.
        if (searchContent.name != null) {
            cardView.setTitleText(searchContent.name);
        }

        if (searchContent.description != null)
            cardView.setContentText(searchContent.description);

        // Only the first poster is used. The empty-string fallback applies when the list is null
        // or empty, or when its first entry has no converted URL.
        String imageUrl = "";
        if (searchContent.posterList != null && searchContent.posterList.size() > 0 && searchContent.posterList.get(0).convertedUrl != null)
            imageUrl = searchContent.posterList.get(0).convertedUrl;

        cardView.setMainImageDimensions(GRID_ITEM_WIDTH, GRID_ITEM_HEIGHT);
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.default_landscape)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(cardView.getMainImageView());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

        ImageCardView cardView = (ImageCardView) viewHolder.view;

        // Remove references to images so that the garbage collector can free up memory
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }

}
