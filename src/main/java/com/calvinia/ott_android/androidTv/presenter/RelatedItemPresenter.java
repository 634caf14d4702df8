/*
 * Shows related titles as leanback ImageCardViews, with the title and plot summary under the
 * image, visible when the card is selected. The nested ViewHolder keeps the bound model and one
 * Picasso Target per card. Artwork is requested at 300 by 150 converted from dp to pixels and
 * delivered through that target, which sets the card's main image on success or on failure.
 * onCreateViewHolder returns the nested ViewHolder, which is what lets onBindViewHolder cast to
 * it.
 */
package com.calvinia.ott_android.androidTv.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class RelatedItemPresenter extends Presenter {

    public static final int GRID_ITEM_WIDTH = 300;
    public static final int GRID_ITEM_HEIGHT = 150;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Context context = parent.getContext();

        ImageCardView cardView = new ImageCardView(context);
        cardView.setCardType(ImageCardView.CARD_TYPE_INFO_UNDER);
        cardView.setInfoVisibility(ImageCardView.CARD_REGION_VISIBLE_SELECTED);
        cardView.setInfoAreaBackgroundColor(context.getResources().getColor(R.color.black));
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(context.getResources().getColor(R.color.primaryDarkBlack));
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        MoviesAdapterModel moviesAdapterModel = (MoviesAdapterModel) item;
        // Here ViewHolder means the nested class, not Presenter.ViewHolder. The cast works only
        // because onCreateViewHolder built one.
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.setMoviesAdapterModel(moviesAdapterModel);
        // The numbers are passed to the card as they are, while updateCardViewImage converts the
        // same numbers from dp before resizing the bitmap.
        holder.mCardView.setMainImageDimensions(GRID_ITEM_WIDTH, GRID_ITEM_HEIGHT);

        //set title and description
        holder.mCardView.setTitleText(moviesAdapterModel.getTitle());
        holder.mCardView.setContentText(moviesAdapterModel.getPlotSummary());

        holder.updateCardViewImage(moviesAdapterModel.getImageUrl());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder holder) {

    }

    public static class ViewHolder extends Presenter.ViewHolder {

        public final Context mContext;
        public final ImageCardView mCardView;
        /**
         * Kept in a final field so the target stays reachable for the card's lifetime. Picasso
         * holds targets only weakly, so an unreferenced target could be collected before the
         * bitmap arrives.
         */
        public final PicassoImageCardViewTarget mImageCardViewTarget;
        public MoviesAdapterModel moviesAdapterModel;

        public ViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            mCardView = (ImageCardView) view;

            mImageCardViewTarget = new PicassoImageCardViewTarget(mCardView , mContext);
        }

        public MoviesAdapterModel getMoviesAdapterModel() {
            return moviesAdapterModel;
        }

        public void setMoviesAdapterModel(MoviesAdapterModel moviesAdapterModel) {
            this.moviesAdapterModel = moviesAdapterModel;
        }

        /**
         * A non-empty URL loads the remote image. An empty one loads the placeholder drawable
         * itself, but only on API 23 and above. Below that, no request is made and the card keeps
         * its current image.
         */
        public void updateCardViewImage(String uri) {

            if (!uri.isEmpty()) {

                // Picasso requires resize whenever centerCrop is used, so both calls must stay
                // together.
                Picasso.with(mContext)
                        .load(uri)
                        .placeholder(R.drawable.default_landscape)
                        .centerCrop()
                        .resize(Utils.convertDpToPixel(mContext, RelatedItemPresenter.GRID_ITEM_WIDTH), Utils.convertDpToPixel(mContext, RelatedItemPresenter.GRID_ITEM_HEIGHT))
                        .into(mImageCardViewTarget);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //if api >= 23
                Picasso.with(mContext)
                        .load(R.drawable.default_landscape)
                        .resize(Utils.convertDpToPixel(mContext, RelatedItemPresenter.GRID_ITEM_WIDTH), Utils.convertDpToPixel(mContext, RelatedItemPresenter.GRID_ITEM_HEIGHT))
                        .into(mImageCardViewTarget);
            }
        }
    }

    public static class PicassoImageCardViewTarget implements Target {
        public final ImageCardView mImageCardView;
        public final Context mContext;

        public PicassoImageCardViewTarget(ImageCardView imageCardView,Context context) {
            mImageCardView = imageCardView;
            mContext = context;
        }

        /**
         * Wrapping the bitmap with the context's resources gives the drawable the display's
         * density.
         */
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            Drawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
            mImageCardView.setMainImage(bitmapDrawable);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // No error drawable is configured on these requests, so this receives null and clears
            // the main image.
            mImageCardView.setMainImage(errorDrawable);
        }

        /**
         * Picasso hands the request's placeholder to this callback, and it is not applied to the
         * card.
         */
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
