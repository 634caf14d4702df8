/*
 * Binds search results to poster tiles in a RecyclerView and opens the matching player or channel
 * screen when a tile is tapped. For each row, onBindViewHolder picks a poster URL, loads it with
 * Glide, sizes the image to a third of the screen width at a 3:4 ratio, and attaches a click
 * handler that chooses the target activity from the item's type. The Context passed in is cast to
 * Activity for both screen metrics and the transition, so it has to be an Activity.
 */
package com.calvinia.ott_android.activity.Home.fragment.search.SearchAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.calvinia.ott_android.api.models.response.APISearchResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PosterType;

import java.util.List;

public class SearchVerticalAdapter extends RecyclerView.Adapter<SearchVerticalAdapter.HorizontalVieHolder> {
    /**
     * The adapter keeps the list reference it is given, and getItemCount, every bind and every
     * click index into it by adapter position, so changes to the list appear only after the
     * adapter is notified.
     */
    public final List<APISearchResponse.Content> arrayList;
    public final Context context;


    public SearchVerticalAdapter(Context mContext, List<APISearchResponse.Content> arrayList) {
        context = mContext;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        return new HorizontalVieHolder(view);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {
        int i = position;

        // The title view is looked up by id in the holder and may be absent from the layout, so
        // the name is set only when the view was found.
        if (holder.videoTitle != null) {
            holder.videoTitle.setText(arrayList.get(i).name);
        }

        // Fallback URL: the first poster's converted URL when the list is non-empty and that URL
        // is non-null, otherwise an empty string.
        String url = (arrayList.get(i).posterList != null && arrayList.get(i).posterList.size() > 0 && arrayList.get(i).posterList.get(0).convertedUrl != null) ?
                arrayList.get(i).posterList.get(0).convertedUrl : "";

        // Prefer a portrait poster made for mobile devices
        if (arrayList.get(i).posterList != null) {
            // Every poster is checked and each match overwrites url, so the last portrait, mobile
            // poster with a non-null URL wins. Both types are upper-cased before they are compared
            // with the constants' values.
            for (APISearchResponse.Poster poster : arrayList.get(i).posterList) {
                if (poster.orientationType != null && poster.orientationType.toUpperCase().equals(OrientationType.PORTRAIT.getValue())) {
                    if (poster.deviceType != null && poster.deviceType.toUpperCase().equals(DeviceType.MOBILE.getValue())) {
                        if (poster.convertedUrl != null) {
                            url = poster.convertedUrl;
                        }
                    }
                }
            }
        }

        // DiskCacheStrategy.ALL keeps both the original and the transformed image on disk, so
        // recycled tiles can reload from cache; fitCenter scales the whole poster to fit inside
        // the sized view.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(holder.imageView);


        // Only the row bound at position 0 gets a 32 px left inset, with top, right and bottom set
        // to zero.
        if (position == 0) {
            holder.layout.setPadding(32, 0, 0, 0);
        }

        // Screen width comes from the Activity's default display, so this bind throws
        // ClassCastException if the adapter was built with a non-Activity Context.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        // Three tiles fit per row after 24 px is reserved, and height is four thirds of width. On
        // a 1080 px screen, (1080 - 24) / 3 = 352 wide and 352 / 3 * 4 = 117 * 4 = 468 high,
        // because integer division truncates before the multiply.
        int itemWidth = ((width - 24) / 3);
        int itemHeight = ((width - 24) / 3) / 3 * 4;

        holder.imageView.getLayoutParams().width = itemWidth;
        holder.imageView.getLayoutParams().height = itemHeight;

        holder.imageView.setOnClickListener(v -> {
            try {
                Intent intent;

                // The item's type string picks the screen: movie, TV show, live channel (which
                // also gets the id) or video channel. Any other type falls back to the movie
                // player, and every branch passes the slug and FLAG_ACTIVITY_NEW_TASK.
                if (arrayList.get(i).type.equals(PosterType.MOVIE.getValue())) {
                    intent = new Intent(context, PlayMovieActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("slug", arrayList.get(i).slug);
                } else if (arrayList.get(i).type.equals(PosterType.TV_SHOWS.getValue())) {
                    intent = new Intent(context, PlayTvShowsActivity.class);
                    intent.putExtra("slug", arrayList.get(i).slug);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (arrayList.get(i).type.equals(PosterType.LIVE_CHANNEL.getValue())) {
                    intent = new Intent(context, LiveChannelActivity.class);
                    intent.putExtra("slug", arrayList.get(i).slug);
                    intent.putExtra("id", arrayList.get(i).id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else if (arrayList.get(i).type.equals(PosterType.VIDEO_CHANNEL.getValue())) {
                    intent = new Intent(context, VideoChannelActivity.class);
                    intent.putExtra("slug", arrayList.get(i).slug);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent = new Intent(context, PlayMovieActivity.class);
                    intent.putExtra("slug", arrayList.get(i).slug);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.gluuoo_zoom_in, R.anim.nothing);
            } catch (Exception e) {
                // Any exception while building or starting the intent, including one from a null
                // type, is only printed, so the tap then does nothing.
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Views are found once per holder and reused across binds. findViewById returns null for an id
     * missing from search_item, which is why the title is null-checked.
     */
    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public CardView layout;
        public TextView videoTitle;

        public HorizontalVieHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.searchItemLayout);
            imageView = view.findViewById(R.id.movieImg);
            videoTitle = view.findViewById(R.id.videoTitle);
        }
    }
}
