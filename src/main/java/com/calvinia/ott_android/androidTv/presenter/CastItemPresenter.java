/*
 * Presents cast members as leanback image cards that show the name as the title, the role as the
 * content text, and a photo. Each card's ViewHolder owns one Picasso target bound to its
 * ImageCardView, so an image load started on bind is delivered straight into that card's main
 * image. A bundled portrait drawable is used when no photo URL is given.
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
import com.calvinia.ott_android.activity.PlayMovie.adapters.CastAdapterModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class CastItemPresenter extends Presenter {
    /**
     * These grid sizes set the card's main image dimensions and, passed through
     * Utils.convertDpToPixel, the size Picasso resizes the bitmap to.
     */
    public static final int GRID_ITEM_WIDTH = 150;
    public static final int GRID_ITEM_HEIGHT = 150;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();

        ImageCardView cardView = new ImageCardView(context);

        cardView.setCardType(BaseCardView.CARD_TYPE_INFO_UNDER);
        cardView.setInfoVisibility(BaseCardView.CARD_REGION_VISIBLE_SELECTED);
        // The info area appears only while the card is selected, so this black background shows
        // only then.
        cardView.setInfoAreaBackgroundColor(context.getResources().getColor(R.color.black));

        // Set cardView focusable true to display info area
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        cardView.setBackgroundColor(
                context.getResources().getColor(R.color.primaryDarkBlack));

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        CastAdapterModel castAdapterModel = (CastAdapterModel) item;

        ViewHolder holder = (ViewHolder) viewHolder;

        // Stores the bound cast model on the holder so it can be read back through
        // getMoviesAdapterModel.
        holder.setMoviesAdapterModel(castAdapterModel);

        holder.mCardView.setMainImageDimensions(GRID_ITEM_WIDTH, GRID_ITEM_HEIGHT);
        holder.mCardView.setTitleText(castAdapterModel.getName());
        holder.mCardView.setContentText(castAdapterModel.getRole());

        holder.updateCardViewImage(castAdapterModel.getImage());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder holder) {
    }


    public static class ViewHolder extends Presenter.ViewHolder {
        public final ImageCardView mCardView;
        public final Context mContext;
        /**
         * Kept in a final field because Picasso holds Targets only weakly, so a target created per
         * load could be collected before its bitmap arrives.
         */
        public final CastItemPresenter.PicassoImageCardViewTarget mImageCardViewTarget;
        public CastAdapterModel moviesAdapterModel;

        public ViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            mCardView = (ImageCardView) view;
            mImageCardViewTarget = new CastItemPresenter.PicassoImageCardViewTarget(mCardView, mContext);
        }

        public CastAdapterModel getMoviesAdapterModel() {
            return moviesAdapterModel;
        }

        public void setMoviesAdapterModel(CastAdapterModel moviesAdapterModel) {
            this.moviesAdapterModel = moviesAdapterModel;
        }

        /**
         * A non-empty URL is fetched, center-cropped and resized; an empty one loads the bundled
         * default portrait, but only on Android M and later, so on earlier versions the card keeps
         * whatever image it last showed.
         */
        public void updateCardViewImage(String uri) {
            if (!uri.isEmpty()) {
                Picasso.with(mContext)
                        .load(uri)
                        // Show default image before bitmap is fetched
                        .placeholder(R.drawable.default_portrait).centerCrop()
                        // Resize bitmap to match the view dimensions
                        .resize(Utils.convertDpToPixel(mContext, GRID_ITEM_WIDTH),
                                Utils.convertDpToPixel(mContext, GRID_ITEM_HEIGHT))
                        .into(mImageCardViewTarget);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Picasso.with(mContext)
                        .load(R.drawable.default_portrait)
                        .resize(Utils.convertDpToPixel(mContext, GRID_ITEM_WIDTH),
                                Utils.convertDpToPixel(mContext, GRID_ITEM_HEIGHT))
                        .into(mImageCardViewTarget);
            }
        }
    }

    public static class PicassoImageCardViewTarget implements Target {
        public final ImageCardView mImageCardView;
        public final Context mContext;

        public PicassoImageCardViewTarget(ImageCardView imageCardView, Context context) {
            mImageCardView = imageCardView;
            mContext = context;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Wraps the bitmap with the context's resources so it is drawn at their display
            // density.
            Drawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
            mImageCardView.setMainImage(bitmapDrawable);
        }

        @Override
        public void onBitmapFailed(Drawable placeHolderDrawable) {
            // Shows as the main image whichever drawable Picasso hands over on failure.
            mImageCardView.setMainImage(placeHolderDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }

}
