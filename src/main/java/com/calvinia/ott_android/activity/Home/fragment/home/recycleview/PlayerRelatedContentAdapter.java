/*
 * Shows a horizontal row of item_video cards, one per MoviesAdapterModel. Each bind loads the
 * row's image with Glide and sets the play button from posterType. Tapping the image either plays
 * a live channel inside the current LiveChannelActivity, or starts the screen that matches
 * posterType and then finishes the current activity. For paging, requestCategoryContentData hands
 * the request to the presenter, which gets this adapter as its view. Its results come back through
 * displayData, which appends the batch to the shared list and advances page.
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

public class PlayerRelatedContentAdapter extends RecyclerView.Adapter<PlayerRelatedContentAdapter.HorizontalViewHolder>
        implements MoviesAdapterPresenterContractor.View{
    /**
     * This is the list passed to the constructor, not a copy, so rows appended by displayData also
     * appear to the caller.
     */
    public ArrayList<MoviesAdapterModel> arrayList;
    public Context context;
    public MoviesAdapterPresenter presenter;
    /**
     * Must not be null, because bind and click handling call equals on it.
     */
    public String posterType;
    /**
     * Sent as the "slug" extra for TV_EPISODE, VIDEO_CHANNEL and VIDEO taps; the row's own slug
     * goes in "episode_slug" for TV_EPISODE and VIDEO.
     */
    public String TvShowSlug;
    /**
     * Starts at 1 and rises by one on each displayData call that is not dropped as a duplicate,
     * even when that call brings no rows.
     */
    public int page = 1;

    public PlayerRelatedContentAdapter(Context context,
                                          ArrayList<MoviesAdapterModel> arrayList,
                                          String type,
                                          String tvShowSlug) {
        this.context = context;
        this.arrayList = arrayList;
        this.posterType = type;
        this.TvShowSlug = tvShowSlug;
        // The presenter holds this adapter as its contract view, so its results arrive through
        // displayData and notifyUi.
        presenter = new MoviesAdapterPresenter(this);
    }
    @NonNull
    @Override
    public HorizontalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false);

        return new HorizontalViewHolder(view);
    }
    @SuppressLint({"CheckResult", "RecyclerView"})
    @Override
    public void onBindViewHolder(@NonNull PlayerRelatedContentAdapter.HorizontalViewHolder holder, int position) {
        // findViewById gives null when the inflated layout has no such id, so the title is set
        // only if the view exists.
        if (holder.videoTitle != null){
            holder.videoTitle.setText(arrayList.get(position).getTitle());
        }

        // Rows without an image URL stop here with the image cleared, the play button hidden and
        // no click listener; their padding is not set in this bind.
        if (arrayList.get(position).getImageUrl() == null)
        {
            Glide.with(context).clear(holder.imageView);
            holder.playButton.setVisibility(View.GONE);
            holder.imageView.setOnClickListener(null);
            return;
        }

        String req_url = arrayList.get(position).getImageUrl();

        Glide.with(context)
                .load(req_url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerInside()
                .into(holder.imageView);

        Log.d("imageeeeeeeeeeeee",req_url);

        // The play overlay is shown only for TV_EPISODE and VIDEO poster types.
        if(posterType.equals(PosterType.TV_EPISODE.getValue()) || posterType.equals(PosterType.VIDEO.getValue()))
            holder.playButton.setVisibility(View.VISIBLE);
        else
            holder.playButton.setVisibility(View.GONE);


        // Only position 0 gets 32 px of left padding; this bind never resets padding for other
        // positions.
        if (position == 0) {
            holder.layout.setPadding(32, 0, 0, 0);
        }

        // The lambda captures the bound position, so a tap reads the row that was at that index at
        // bind time.
        holder.imageView.setOnClickListener(view -> {
            Intent intent;
            // if live channel
            if (posterType.equals(PosterType.LIVE_CHANNEL.getValue()))
            {
                // The cast throws ClassCastException unless context is a LiveChannelActivity; the
                // stream plays in place and no new activity starts.
                LiveChannelActivity lca = (LiveChannelActivity) context;
                lca.playVideo(arrayList.get(position).getCdnUrl(), arrayList.get(position).getTitle());
            }
            else {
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
                } else if (posterType.equals(PosterType.TV_EPISODE.getValue()))
                {
                    intent = new Intent(context, PlayTvShowsActivity.class);
                    intent.putExtra("slug", TvShowSlug);
                    intent.putExtra("episode_slug", arrayList.get(position).getSlug());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (posterType.equals(PosterType.VIDEO_CHANNEL.getValue()))
                {
                    intent = new Intent(context, VideoChannelActivity.class);
                    intent.putExtra("slug", TvShowSlug);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                else if (posterType.equals(PosterType.VIDEO.getValue()))
                {
                    intent = new Intent(context, VideoChannelActivity.class);
                    intent.putExtra("slug", TvShowSlug);
                    intent.putExtra("episode_slug", arrayList.get(position).getSlug());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                else {
                    // Any poster type not matched above opens PlayMovieActivity in full screen by
                    // the row's slug.
                    intent = new Intent(context, PlayMovieActivity.class);
                    intent.putExtra("slug", arrayList.get(position).getSlug());
                    intent.putExtra("full.screen", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Starts the new screen and then finishes the one hosting this list, so Back does
                // not return here; the cast needs context to be an Activity.
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }
    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void displayData(HashMap<Integer, MoviesAdapterModel> moviesAdapterModelList) {
        // A batch is dropped whole if any existing row's seqNo is already a key in it. In that
        // case page is not advanced. For example, with rows 1..10, a map keyed 11..20 is appended,
        // while a map that also holds key 10 adds nothing.
        int prevSize = arrayList.size();
        for (MoviesAdapterModel m :  arrayList) {
            if (moviesAdapterModelList.containsKey(m.getSeqNo()))
                return;
        }

        // Rows are appended in the map's key iteration order, which HashMap does not promise to be
        // ascending.
        for (int i : moviesAdapterModelList.keySet()) {
            arrayList.add(moviesAdapterModelList.get(i));
        }

        // The refresh and the scrollPosition reset happen only when rows were actually added.
        // scrollPosition is set to -1 only while scrollListenerCallCount is 0.
        if (prevSize < arrayList.size()) {
            if (CategoriesVerticalRecycleAdapter.scrollListenerCallCount == 0){
                CategoriesVerticalRecycleAdapter.scrollPosition = -1;
            }
            notifyDataSetChanged();
        }

        page++;
    }

    /**
     * Passes the given page and limit straight through; the page field is neither read nor changed
     * here.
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
     * Looks up every view once per inflated card. Ids that item_video lacks are left null, and
     * bind touches only layout, imageView, videoTitle and playButton.
     */
    public static class HorizontalViewHolder extends RecyclerView.ViewHolder {
        public CardView layout;
        public ImageView imageView;
        public TextView videoTitle;
        public ImageView playButton;
        public ImageView adImage;
        public TextView adTitle;
        public FrameLayout highlighter;
        public ImageView movieAdImage;
        public TextView movieAdTitle;
        public TextView movieDescription;
        public ImageView crownImg;
        public ImageView addToWatchListImg;

        public HorizontalViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.movie_item_layout);
            imageView = itemView.findViewById(R.id.movieimg);
            videoTitle = itemView.findViewById(R.id.video_title);
            adImage = itemView.findViewById(R.id.ad_image);
            adTitle = itemView.findViewById(R.id.ad_title);
            highlighter = itemView.findViewById(R.id.frameHighlighter);
            playButton = itemView.findViewById(R.id.imageView5);
            movieAdImage = itemView.findViewById(R.id.movie_ad_image);
            movieAdTitle = itemView.findViewById(R.id.movie_ad_title);
            movieDescription = itemView.findViewById(R.id.movie_description);
            addToWatchListImg = itemView.findViewById(R.id.posterAddToListBtn);
            crownImg = itemView.findViewById(R.id.crown_img);

        }
    }

    /**
     * Returns 1 before any batch is accepted, then one more for each accepted call to displayData.
     */
    public int getPage() {
        return page;
    }

}
