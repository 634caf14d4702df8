/*
 * Shows one horizontal row of reality videos, filling each card with its media title and a
 * center-cropped Glide thumbnail. Tapping a card starts PlayerActivity with the item's media URL
 * as the slug extra and its media title as the name extra. MainVerticalAdapter creates one of
 * these for each category row.
 */
package com.calvinia.ott_android.activity.Vote.Adapter;

import android.content.Context;
import android.content.Intent;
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
import com.calvinia.ott_android.activity.Home.fragment.reality.exoplayer.PlayerActivity;
import com.calvinia.ott_android.activity.Vote.Model.RealityMovieModel;

import java.util.ArrayList;

public class MainHorizontalAdapter extends RecyclerView.Adapter<MainHorizontalAdapter.HorizontalVieHolder> {
    public final Context context;
    public final ArrayList<RealityMovieModel> arrayList;
    public MainHorizontalAdapter(Context context, ArrayList<RealityMovieModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v=null;
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reality_video, parent, false);

        return new HorizontalVieHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {
        // Both sides of & are evaluated, so the getter runs even when the view is missing; a null
        // title or a missing view skips setting the text.
        if (holder.videoTitle != null & arrayList.get(position).getMediaTitle() != null) {
            holder.videoTitle.setText(arrayList.get(position).getMediaTitle());
        }
        if (holder.imageView != null & arrayList.get(position).getImageUrl() != null) {
            Glide.with(context).load(arrayList.get(position).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.imageView);
        }
        // The listener reads the list at the bind-time position when tapped, so the list must
        // still hold that index at click time.
        if (holder.layout != null) {
            holder.layout.setOnClickListener(view -> {
                    Intent intent = new Intent(context, PlayerActivity.class);
                    intent.putExtra(PlayerActivity.SLUG, arrayList.get(position).getMediaUrl());
                    intent.putExtra(PlayerActivity.NAME, arrayList.get(position).getMediaTitle());
                    context.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Views are looked up by id once per holder; any id absent from item_reality_video leaves its
     * field null, which the bind checks tolerate.
     */
    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {
        public CardView layout;
        public ImageView imageView;
        public TextView videoTitle;

        public HorizontalVieHolder(View v) {
            super(v);
            layout = (CardView) v.findViewById(R.id.movie_item_layout);
            imageView = v.findViewById(R.id.movieImg);
            videoTitle = v.findViewById(R.id.video_title);
        }
    }
}
