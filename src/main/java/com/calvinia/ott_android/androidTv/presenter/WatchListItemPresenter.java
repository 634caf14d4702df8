/*
 * Shows movie items as leanback ImageCardViews with a title, a plot summary and a Picasso-loaded
 * image. The nested ViewHolder is built once per card and holds the card, its context and a single
 * Picasso Target. Every bind loads into that same target, which puts the loaded bitmap, or the
 * drawable Picasso supplies on failure, into the card's main image. Requests are resized to the
 * grid size converted from dp to pixels.
 */
package com.calvinia.ott_android.androidTv.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class WatchListItemPresenter extends Presenter {
    /**
     * Width and height in dp. They set the card's image area directly and, after conversion to
     * pixels, the size Picasso resizes to.
     */
    public static final int GRID_ITEM_WIDTH = 300;
    public static final int GRID_ITEM_HEIGHT = 150;

    /**
     * Picasso Target that forwards the outcome of an image request to one card.
     */
    public static class PicassoImageCardViewTarget implements Target {

        /**
         * The ViewHolder keeps this target in a final field, so the target lives as long as its
         * holder.
         */
        public final ImageCardView mImageCardView;

        public final Context mContext;

        public PicassoImageCardViewTarget(ImageCardView ImageCardView, Context context) {
            mImageCardView = ImageCardView;
            mContext = context;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom picasso) {
            // Wrap the loaded bitmap as a drawable
            BitmapDrawable d = new BitmapDrawable(mContext.getResources(), bitmap);
            mImageCardView.setMainImage(d);
        }


        @Override
        public void onBitmapFailed(Drawable drawable) {
            // Shows whatever error drawable Picasso passes in.
            mImageCardView.setMainImage(drawable);
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Context context = parent.getContext();

        ImageCardView cardView = new ImageCardView(context);
        // Title and content text sit under the image and appear only while the card is selected.
        cardView.setCardType(BaseCardView.CARD_TYPE_INFO_UNDER);
        cardView.setInfoVisibility(BaseCardView.CARD_REGION_VISIBLE_SELECTED);
        cardView.setInfoAreaBackgroundColor(context.getResources().getColor(R.color.black));

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(context.getResources().getColor(R.color.primaryDarkBlack));
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        MoviesAdapterModel moviesAdapterModel = (MoviesAdapterModel) item;

        // The cast holds because onCreateViewHolder creates this class's nested ViewHolder, which
        // shadows Presenter.ViewHolder inside this class.
        ViewHolder holder = (ViewHolder) viewHolder;
        // The model is stored on the holder so code holding only the holder can get it back
        // through getMoviesAdapterModel.
        holder.setMoviesAdapterModel(moviesAdapterModel);

        holder.mCardView.setMainImageDimensions(GRID_ITEM_WIDTH, GRID_ITEM_HEIGHT);
        holder.mCardView.setTitleText(moviesAdapterModel.getTitle());
        holder.mCardView.setContentText(moviesAdapterModel.getPlotSummary());
        holder.updateCardViewImage(moviesAdapterModel.getImageUrl());
        // Writes the image URL to standard output on every bind.
        System.out.println("wlimage-------- " + moviesAdapterModel.getImageUrl());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder holder) {

    }

    /**
     * One holder per card. Its target is reused across binds, so a recycled card keeps loading
     * into the same target.
     */
    public static class ViewHolder extends Presenter.ViewHolder {
        public final Context mContext;
        public final ImageCardView mCardView;
        public final PicassoImageCardViewTarget mImageCardViewTarget;
        public MoviesAdapterModel moviesAdapterModel;

        public ViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            mCardView = (ImageCardView) view;
            mImageCardViewTarget = new PicassoImageCardViewTarget(mCardView, mContext);
        }

        public MoviesAdapterModel getMoviesAdapterModel() {
            return moviesAdapterModel;
        }

        public void setMoviesAdapterModel(MoviesAdapterModel moviesAdapterModel) {
            this.moviesAdapterModel = moviesAdapterModel;
        }

        public void updateCardViewImage(String url) {

            // A null or empty URL falls through to the bundled default image.
            if (url != null && !url.isEmpty()) {
                Picasso.with(mContext)
                        .load(url)
                        .placeholder(R.drawable.default_landscape)
                        .centerCrop()
                        .resize(Utils.convertDpToPixel(mContext, GRID_ITEM_WIDTH), Utils.convertDpToPixel(mContext, GRID_ITEM_HEIGHT))
                        .into(mImageCardViewTarget);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Loads the placeholder resource itself at the grid size in pixels.
                Picasso.with(mContext)
                        .load(R.drawable.default_landscape)
                        .resize(Utils.convertDpToPixel(mContext, GRID_ITEM_WIDTH), Utils.convertDpToPixel(mContext, GRID_ITEM_HEIGHT))
                        .into(mImageCardViewTarget);
            }
        }
    }
}
