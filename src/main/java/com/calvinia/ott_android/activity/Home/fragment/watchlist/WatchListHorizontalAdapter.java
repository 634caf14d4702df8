/*
 * Binds one horizontal row of watch-list titles. The category template given at construction picks
 * one item layout for the whole row. Each item shows its name and one poster chosen from its
 * poster list, and tapping the poster starts a playback or channel screen chosen by the item's
 * type. The view holder looks up every view that any of the layouts might have, so views missing
 * from the inflated layout are null and binding checks them before use. The context must be an
 * Activity, because the click handler casts it to set the screen transition.
 */
package com.calvinia.ott_android.activity.Home.fragment.watchlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.activity.LiveChannel.LiveChannelActivity;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;
import com.calvinia.ott_android.activity.video.VideoChannelActivity;
import com.calvinia.ott_android.api.models.common.Poster;
import com.calvinia.ott_android.constants.CategoryTemplate;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.constants.ResolutionType;

import java.util.ArrayList;

public class WatchListHorizontalAdapter extends RecyclerView.Adapter<WatchListHorizontalAdapter.HorizontalVieHolder> {
    /**
     * Backing list, read directly by getItemCount and by every bind and click; changes to it
     * appear only after the adapter is notified.
     */
    public ArrayList<MoviesAdapterModel> arrayList;
    public Context context;

    /**
     * Compared against CategoryTemplate values in onCreateViewHolder, so it must be non-null; one
     * value applies to every item, and the viewType argument is ignored.
     */
    public String categoryType;

    /**
     * Looks up the views of all five item layouts at once; findViewById returns null for ids the
     * inflated layout lacks, which is why binding null-checks videoTitle and the three image
     * views.
     */
    public static class HorizontalVieHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public TextView videoTitle;

        public ImageView adImage;
        public TextView adTitle;

        public FrameLayout highlighter;
        public CardView layout;

        public ImageView movieAdImage;
        public TextView movieAdTitle;
        public TextView movieDescription;
        public CardView movieAdLayout;

        public ImageView addToWatchListImg;
        public ImageView crownImg;
        public ProgressBar progressBar;

        public ImageView movieTitleImg;

        public HorizontalVieHolder(View itemView) {
            super(itemView);

            layout = (CardView) itemView.findViewById(R.id.movie_item_layout);
            imageView = (ImageView) itemView.findViewById(R.id.movieimg);
            videoTitle = (TextView) itemView.findViewById(R.id.video_title);

            adImage = (ImageView) itemView.findViewById(R.id.ad_image);
            adTitle = (TextView) itemView.findViewById(R.id.ad_title);
            highlighter = (FrameLayout) itemView.findViewById(R.id.frameHighlighter);

            movieAdImage = (ImageView) itemView.findViewById(R.id.movie_ad_image);
            movieAdTitle = (TextView) itemView.findViewById(R.id.movie_ad_title);
            movieDescription = (TextView) itemView.findViewById(R.id.movie_description);
            movieAdLayout = (CardView) itemView.findViewById(R.id.movie_item_layout);

            addToWatchListImg = (ImageView) itemView.findViewById(R.id.posterAddToListBtn);
            crownImg = (ImageView) itemView.findViewById(R.id.crown_img);
            progressBar = (ProgressBar) itemView.findViewById(R.id.horizontal_percentage);

            movieTitleImg = itemView.findViewById(R.id.movieTitleImg);
        }
    }
    public WatchListHorizontalAdapter(Context context, ArrayList<MoviesAdapterModel> arrayList, String categoryType) {
        this.context = context;
        this.arrayList = arrayList;
        this.categoryType = categoryType;
    }

    /**
     * Chooses the layout from categoryType alone. For example, a VIDEO category inflates
     * item_video, and any value other than SPECIAL, VIDEO, STANDARD or ADVERTISEMENT falls through
     * to the poster-advertisement layout.
     */
    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view ;
        if (categoryType.equals(CategoryTemplate.SPECIAL.getValue())){
             view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_large, parent, false);
        }  else if (categoryType.equals(CategoryTemplate.VIDEO.getValue())) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        }  else if (categoryType.equals(CategoryTemplate.STANDARD.getValue())) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_view, parent, false);
        } else if (categoryType.equals(CategoryTemplate.ADVERTISEMENT.getValue())) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advertisement, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_poster_advertisement, parent, false);
        }

        return new HorizontalVieHolder(view);
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull final HorizontalVieHolder holder, int position) {

        // Only layouts that contain a video_title view show the item name.
        if (holder.videoTitle != null){
            holder.videoTitle.setText(arrayList.get(position).getName());
        }

        // A recycled holder may still show an earlier item's poster and click handler. A null
        // poster list therefore clears the image with a null load, removes the listener and
        // returns early, so such items cannot be tapped.
        if (arrayList.get(position).getPosterList() == null) {
            // Uses the same preference order as the poster target below: main image, then ad
            // image, then movie-ad image.
            ImageView emptyView = holder.imageView != null ? holder.imageView
                    : holder.adImage != null ? holder.adImage : holder.movieAdImage;
            if (emptyView != null) {
                Glide.with(context).load((String) null).into(emptyView);
                emptyView.setOnClickListener(null);
            }
            return;
        }

        // Pick the portrait, mobile, 1x poster that includes the title
        String url = "";
        // Every poster is scanned and the last one that passes all four filters wins. Orientation,
        // device and resolution are compared after upper-casing, but image type must match
        // exactly. If no poster matches, url keeps its initial value.
        for (Poster poster : arrayList.get(position).getPosterList()){
            if (poster.orientation != null
                    && poster.orientation.toUpperCase().equals(OrientationType.PORTRAIT.getValue())
                    && poster.deviceType != null
                    && poster.deviceType.toUpperCase().equals(DeviceType.MOBILE.getValue())
                    && poster.resolutionType != null
                    && poster.resolutionType.toUpperCase().equals(ResolutionType.ONE_X.getValue())
                    && poster.imageType != null
                    && poster.imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {
                url = poster.convertedUrl;
                // convertedUrl is preferred, and convertedUrlTwo is used only when it is null.
                if (url == null){
                    url = poster.convertedUrlTwo;
                }
            }
        }

        ImageView imageView;
        if (holder.imageView != null) {
            imageView = holder.imageView;
        } else if (holder.adImage != null){
            imageView = holder.adImage;
        } else {
            imageView = holder.movieAdImage;
        }
        // DiskCacheStrategy.ALL keeps both the fetched and the center-cropped image on disk, so
        // scrolling back to a poster does not download it again.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);

        // Only the item at position 0 gets 32 px of left padding, which insets the start of the
        // row.
        if (position == 0) {
            holder.layout.setPadding(32,0,0,0);
        }
        if (imageView != null) {
            // Only the poster image is clickable. The handler reads arrayList at the position
            // captured when the item was bound.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;
                    // getType() must be non-null here. SPECIAL opens the movie screen with only
                    // the slug. Only the default branch passes the full thumbnail details.
                    if (arrayList.get(position).getType().equals(PosterType.SPECIAL.getValue())){
                        intent = new Intent(context, PlayMovieActivity.class);
                        intent.putExtra("slug",arrayList.get(position).getSlug());
                    } else if (arrayList.get(position).getType().equals(PosterType.TV_SHOWS.getValue())) {
                        intent = new Intent(context, PlayTvShowsActivity.class);
                        intent.putExtra("slug",arrayList.get(position).getSlug());
                        intent.putExtra("com.calvinia.ott_android.activity.PlayTvShowActivity.thumbnail_url", arrayList.get(position).getImageUrl());
                    } else if (arrayList.get(position).getType().equals(PosterType.LIVE_CHANNEL.getValue())) {
                        intent = new Intent(context, LiveChannelActivity.class);
                        intent.putExtra("slug",arrayList.get(position).getSlug());
                        intent.putExtra("id",arrayList.get(position).getId());
                        intent.putExtra("com.calvinia.ott_android.activity.PlayTvShowActivity.thumbnail_url", arrayList.get(position).getImageUrl());
                    } else if (arrayList.get(position).getType().equals("VIDEO_CHANNEL")){
                        intent = new Intent(context, VideoChannelActivity.class);
                        intent.putExtra("slug",arrayList.get(position).getSlug());
                    } else {
                        intent = new Intent(context, PlayMovieActivity.class);
                        intent.putExtra("slug",arrayList.get(position).getSlug());
                        intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_MOVIE_URL, arrayList.get(position).getImageUrl());
                        intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_TITLE, arrayList.get(position).getTitle());
                        intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_RUN_TIME, arrayList.get(position).getRunTime());
                        intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_RELEASE_DATE, arrayList.get(position).getReleaseDate());
                        intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_PLOT_SUMMARY, arrayList.get(position).getPlotSummary());
                    }
                    // overridePendingTransition must come right after startActivity to replace
                    // that transition with the zoom-in animation; the cast throws if the context
                    // is not an Activity.
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.gluuoo_zoom_in, R.anim.nothing);

                }
            });
        }



    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
