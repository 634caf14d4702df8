/*
 * Shows a horizontal row of posters, picking the card layout from posterType once per adapter.
 * Each bind loads the row's image with Glide, showing a loading GIF thumbnail and an error
 * drawable if the load fails. Live channels are fitted inside the card; other posters are cropped.
 * Tapping a poster starts the screen that matches posterType with a zoom-in transition, and the
 * current activity stays open. Paging works through the presenter: requestCategoryContentData
 * sends the request, and displayData appends each returned batch to the shared list and advances
 * page.
 */
package com.calvinia.ott_android.activity.Home.fragment.home.recycleview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.LiveChannel.LiveChannelActivity;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;
import com.calvinia.ott_android.activity.video.VideoChannelActivity;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.contractor.MoviesAdapterPresenterContractor;
import com.calvinia.ott_android.presenter.MoviesAdapterPresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class RelatedContentHorizontalAdapter extends RecyclerView.Adapter<RelatedContentHorizontalAdapter.HorizontalVieHolder>
        implements MoviesAdapterPresenterContractor.View{
    /**
     * This is the caller's list, not a copy, so rows appended by displayData also appear to the
     * caller.
     */
    public ArrayList<MoviesAdapterModel> arrayList;
    public Context context;
    public MoviesAdapterPresenter presenter;
    public String posterType;
    public ArrayList<String> images;
    /**
     * Starts at 1 and rises by one on each displayData call that is not dropped as a duplicate.
     */
    public int page = 1;

    public RelatedContentHorizontalAdapter(Context context, ArrayList<MoviesAdapterModel> arrayList, String type) {
        this.context = context;
        this.arrayList = arrayList;
        this.posterType = type;
        presenter = new MoviesAdapterPresenter(this);
    }
    @NonNull
    @Override
    public RelatedContentHorizontalAdapter.HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view;

        // viewType is ignored, because posterType is fixed for the adapter. Every card therefore
        // uses the same layout: item_movie_large for SPECIAL, item_video for VIDEO, and
        // item_movie_view otherwise.
        if (posterType.equals(PosterType.SPECIAL.getValue()))
        {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_movie_large, parent, false);

        } else if (posterType.equals(PosterType.VIDEO.getValue()))
        {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video, parent, false);

        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_movie_view, parent, false);

        }

        return new HorizontalVieHolder(view);
    }
    @SuppressLint({"CheckResult", "RecyclerView"})
    @Override
    public void onBindViewHolder(@NonNull RelatedContentHorizontalAdapter.HorizontalVieHolder holder, int position) {
        // Some layouts may lack video_title, and findViewById then returns null, so the title is
        // set only when present.
        if (holder.videoTitle != null){
            holder.videoTitle.setText(arrayList.get(position).getTitle());
        }

        // Rows without an image URL have their image and click listener cleared and return early,
        // which leaves their padding unset in this bind.
        if (arrayList.get(position).getImageUrl() == null)
        {
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setOnClickListener(null);
            return;
        }

        String req_url = arrayList.get(position).getImageUrl();

        // Used as the default options on the request manager, so a failed load shows
        // ic_image_load_failed in place of the poster.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.ic_image_load_failed);



        // The two branches differ only in scaling: centerInside for live channels, centerCrop for
        // the rest.
        if (posterType.equals(PosterType.LIVE_CHANNEL.getValue())) {
            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(req_url)
                    .thumbnail(Glide.with(context).load(R.drawable.gif_loading_image))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerInside()
                    .into(holder.imageView);
        }
        else{
            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(req_url)
                    .thumbnail(Glide.with(context).load(R.drawable.gif_loading_image))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.imageView);
        }


        // Only the first card gets 32 px of left padding; a recycled holder is not reset for other
        // positions.
        if (position == 0) {
            Log.d("hello", "Hello");
            holder.layout.setPadding(32, 0, 0, 0);
        }

        // The listener captures the bound position and reads that index of the list when tapped.
        holder.imageView.setOnClickListener(view -> {
            Intent intent;
            if (posterType.equals(PosterType.SPECIAL.getValue()))
            {
                intent = new Intent(context, PlayMovieActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("slug", arrayList.get(position).getSlug());
            } else if (posterType.equals(PosterType.TV_SHOWS.getValue()))
            {
                intent = new Intent(context, PlayTvShowsActivity.class);
                intent.putExtra("slug", arrayList.get(position).getSlug());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (posterType.equals(PosterType.LIVE_CHANNEL.getValue()))
            {
                // Live channels open LiveChannelActivity with no extras; no slug from the row is
                // passed.
                intent = new Intent(context, LiveChannelActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            } else if (posterType.equals(PosterType.VIDEO_CHANNEL.getValue()))
            {
                intent = new Intent(context, VideoChannelActivity.class);
                intent.putExtra("slug", arrayList.get(position).getSlug());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = new Intent(context, PlayMovieActivity.class);
                intent.putExtra("slug", arrayList.get(position).getSlug());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The transition override needs context to be an Activity, or the cast throws; the
            // current screen is not finished.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.gluuoo_zoom_in, R.anim.nothing);
        }
        );
    }
    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void displayData(HashMap<Integer, MoviesAdapterModel> moviesAdapterModelList) {
        // A batch is dropped whole, with page unchanged, if any existing row's seqNo already
        // appears among its keys. Otherwise every entry is appended in HashMap key order.
        int prevSize = arrayList.size();
        for (MoviesAdapterModel m :  arrayList) {
            if (moviesAdapterModelList.containsKey(m.getSeqNo()))
                return;
        }

        for (int i : moviesAdapterModelList.keySet()) {
            arrayList.add(moviesAdapterModelList.get(i));
        }

        // The list is refreshed only if it grew. The shared scrollPosition is cleared to -1 only
        // while scrollListenerCallCount is 0.
        if (prevSize < arrayList.size()) {
            if (CategoriesVerticalRecycleAdapter.scrollListenerCallCount == 0){
                CategoriesVerticalRecycleAdapter.scrollPosition = -1;
            }
            notifyDataSetChanged();
        }

        page++;
    }

    /**
     * Forwards the arguments as given; the page field is left for the caller to read through
     * getPage.
     */
    public void requestCategoryContentData(long categoryID, int page, int limit){
        if(presenter!=null){
            presenter.requestCategoryContentData(categoryID, page, limit);
        }
    }


    @Override
    public void notifyUi(APIWatchListResponse data) {

    }


    /**
     * Holds views looked up once per inflated card. Ids missing from the chosen layout stay null.
     */
    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {
        public CardView layout;
        public ImageView imageView;
        public TextView videoTitle;
        public ImageView adImage;
        public TextView adTitle;
        public FrameLayout highlighter;
        public ImageView movieAdImage;
        public TextView movieAdTitle;
        public TextView movieDescription;
        public CardView movieAdLayout;
        public ImageView crownImg;
        public ImageView addToWatchListImg;

        public HorizontalVieHolder(@NonNull View itemView) {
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
            // movieAdLayout uses the same id as layout, so both fields refer to one view.
            movieAdLayout = itemView.findViewById(R.id.movie_item_layout);
            addToWatchListImg = itemView.findViewById(R.id.posterAddToListBtn);
            crownImg = itemView.findViewById(R.id.crown_img);

        }
    }

    /**
     * Returns the counter that displayData advances; it is 1 until the first accepted batch.
     */
    public int getPage() {
        return page;
    }


}
