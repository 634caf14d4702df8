/*
 * Binds one category's items as cards in a horizontal list. The card layout is chosen from
 * categoryType when a holder is created. Binding sets the title, searches the item's posters for a
 * portrait mobile image-with-title URL and loads it with Glide into whichever image view the
 * layout provides. It then wires a click that opens the activity matching the item's type, and the
 * holder looks up every view id the various layouts may contain.
 */
package com.calvinia.ott_android.activity.Home.fragment.likedVideos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;
import com.calvinia.ott_android.activity.video.VideoChannelActivity;
import com.calvinia.ott_android.api.models.common.Poster;
import com.calvinia.ott_android.constants.CategoryTemplate;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PosterType;

import java.util.ArrayList;

public class LikedVideosHorizontalAdapter extends RecyclerView.Adapter<LikedVideosHorizontalAdapter.HorizontalVieHolder> {

    /**
     * Must be an Activity, because the click handler casts it to one to set the transition
     * animation.
     */
    public Context context;
    /**
     * The caller's item list. Positions index it directly at both bind time and click time.
     */
    public ArrayList<MoviesAdapterModel> arrayList;

    /**
     * Template value that selects the card layout. It must not be null, because equals is called
     * on it. SPECIAL, VIDEO, STANDARD and ADVERTISEMENT each map to their own layout, and any
     * other value gets the poster advertisement layout.
     */
    public String categoryType;


    public LikedVideosHorizontalAdapter(Context context, ArrayList<MoviesAdapterModel> arrayList, String categoryType) {
        this.context = context;
        this.arrayList = arrayList;
        this.categoryType = categoryType;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v;

        if (categoryType.equals(CategoryTemplate.SPECIAL.getValue())) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_large, parent, false);


        } else if (categoryType.equals(CategoryTemplate.VIDEO.getValue())) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);

        } else if (categoryType.equals(CategoryTemplate.STANDARD.getValue())) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_view, parent, false);

        } else if (categoryType.equals(CategoryTemplate.ADVERTISEMENT.getValue())) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advertisement, parent, false);
        } else {

            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_movie_poster_advertisement, parent, false);

        }


        return new HorizontalVieHolder(v);
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(final @NonNull HorizontalVieHolder holder, final int position) {


        // Only some layouts have a title view, so the title is set only when the inflated layout
        // provides one.
        if (holder.videoTitle != null) {
            holder.videoTitle.setText(arrayList.get(position).getName());
        }


        // An item without a poster list gets neither an image load nor a click listener.
        if(arrayList.get(position).getPosterList() == null) {
            return;
        }

        // Empty string is the URL handed to Glide when no poster qualifies.
        String tempPoster = "";


        // Later matches overwrite earlier ones, so the last qualifying poster wins. Orientation
        // and device type are upper-cased before comparison, while image type is compared exactly.
        for (Poster poster : arrayList.get(position).getPosterList()) {

            if (poster.orientation != null && poster.orientation.toUpperCase().equals(OrientationType.PORTRAIT.getValue())) {

                if (poster.deviceType != null && poster.deviceType.toUpperCase().equals(DeviceType.MOBILE.getValue())) {
                    if (poster.imageType != null && poster.imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {

                        tempPoster = poster.convertedUrl;
                        System.out.println("poster------ "+tempPoster);
                    }
                }
            }

        }





        // Takes the first non-null of the three image views, since each layout provides a
        // different one.
        ImageView currentMovieImgView = holder.imageView != null ? holder.imageView : holder.adImage != null ? holder.adImage : holder.movieAdImage;


        // DiskCacheStrategy.ALL makes Glide keep both the downloaded and the transformed image on
        // disk, and centerCrop fills the view.
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(tempPoster).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();


        requestBuilder.into(currentMovieImgView);
        // Only the first card gets a 32-pixel left inset, which indents the start of the row.
        if (position == 0) {
            holder.layout.setPadding(32, 0, 0, 0);
        }


        if (currentMovieImgView != null) {
            // The lambda captures the position from bind time and reads the item again when
            // clicked.
            currentMovieImgView.setOnClickListener(view -> {

                Intent intent;
                // SPECIAL opens the movie player with only the slug. Episodes and videos pass the
                // slug, and any other type gets the slug plus thumbnail metadata for the movie
                // player.
                if (arrayList.get(position).getType().equals(PosterType.SPECIAL.getValue())){

                    intent = new Intent(context, PlayMovieActivity.class);
                    intent.putExtra("slug", arrayList.get(position).getSlug());

                } else if (arrayList.get(position).getType().equals(PosterType.TV_EPISODE.getValue())){

                    intent = new Intent(context, PlayTvShowsActivity.class);
                    intent.putExtra("slug", arrayList.get(position).getSlug());
                    intent.putExtra("com.calvinia.ott_android.activity.PlayTvShowActivity.thumbnail_url", arrayList.get(position).getImageUrl());


                } else if (arrayList.get(position).getType().equals(PosterType.VIDEO.getValue())){

                    intent = new Intent(context, VideoChannelActivity.class);
                    intent.putExtra("slug", arrayList.get(position).getSlug());

                } else {

                    intent = new Intent(context, PlayMovieActivity.class);
                    intent.putExtra("slug", arrayList.get(position).getSlug());
                    intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_MOVIE_URL, arrayList.get(position).getImageUrl());
                    intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_TITLE, arrayList.get(position).getTitle());
                    intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_RUN_TIME, arrayList.get(position).getRunTime());
                    intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_RELEASE_DATE, arrayList.get(position).getReleaseDate());
                    intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_PLOT_SUMMARY, arrayList.get(position).getPlotSummary());

                }
                // Starts the chosen activity from the adapter's context, then replaces the default
                // transition with the two animation resources given.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.gluuoo_zoom_in, R.anim.nothing);

            });
        }


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up every id that any of the card layouts may use. findViewById returns null for ids
     * the inflated layout lacks, so many fields are null in any given holder. layout and
     * movieAdLayout resolve the same id.
     */
    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {
        public CardView layout;
        public TextView videoTitle, adTitle, movieAdTitle, movieDescription;
        public ImageView imageView, adImage, movieAdImage, addToWatchListImg, crownImg, movieTitleImg;
        public FrameLayout highlighter;
        public CardView movieAdLayout;
        public ProgressBar progressBar;

        public HorizontalVieHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.movie_item_layout);
            imageView = itemView.findViewById(R.id.movieimg);

            videoTitle = itemView.findViewById(R.id.video_title);

            adImage = itemView.findViewById(R.id.ad_image);
            adTitle = itemView.findViewById(R.id.ad_title);

            highlighter = itemView.findViewById(R.id.frameHighlighter);

            movieAdImage = itemView.findViewById(R.id.movie_ad_image);
            movieAdTitle = itemView.findViewById(R.id.movie_ad_title);
            movieDescription = itemView.findViewById(R.id.movie_description);
            movieAdLayout = itemView.findViewById(R.id.movie_item_layout);

            addToWatchListImg = itemView.findViewById(R.id.posterAddToListBtn);

            crownImg = itemView.findViewById(R.id.crown_img);

            progressBar = itemView.findViewById(R.id.horizontal_percentage);

            movieTitleImg = itemView.findViewById(R.id.movieTitleImg);

        }
    }
}
