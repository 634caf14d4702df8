/*
 * Shows a program's videos as cards with a thumbnail, a heading, a subtitle and a date line. On
 * each bind it reads the current profile id from the MyPrefs SharedPreferences. Tapping a card
 * opens PlayerActivity, with the media URL as the slug and the image title as the name, when a
 * profile is set, and opens LoginActivity otherwise.
 */
package com.calvinia.ott_android.activity.Vote.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.calvinia.ott_android.activity.login.LoginActivity;

import java.util.ArrayList;

public class programDetailAdapter extends RecyclerView.Adapter<programDetailAdapter.HorizontalVieHolder> {
    public final Context context;
    public final ArrayList<RealityMovieModel> arrayList;
    public programDetailAdapter(Context context, ArrayList<RealityMovieModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v=null;
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detail_video, parent, false);
       return new HorizontalVieHolder(v);


    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {
        // Builds "title - description"; for example, the title Finale and the description Round 3
        // give "Finale - Round 3".
        if (holder.head_title != null && arrayList.get(position).getImageTitle()!= null && arrayList.get(position).getImageDescription()!= null && !arrayList.get(position).getImageTitle().isEmpty() && !arrayList.get(position).getImageDescription().isEmpty()) {

         holder.head_title.setText(arrayList.get(position).getImageTitle()+" - "+arrayList.get(position).getImageDescription());
        }
        if (holder.head_title != null && arrayList.get(position).getImageTitle()!= null  &&   !arrayList.get(position).getImageTitle().isEmpty()) {

            holder.head_title.setText(arrayList.get(position).getImageTitle());
        }
        if (holder.sub_title != null && arrayList.get(position).getImageDescription()!= null) {

            holder.sub_title.setText(arrayList.get(position).getMediaTitle());
        }
        // The date line shows the media description; a null description leaves the view's text as
        // it was.
        if (holder.date_title != null && arrayList.get(position).getMediaDescription()!= null) {

            holder.date_title.setText(arrayList.get(position).getMediaDescription());
        }
        // Thumbnails are center-cropped, and DiskCacheStrategy.ALL keeps both the original and the
        // transformed image in the disk cache.
        if (holder.imageView != null && arrayList.get(position).getImageUrl() != null) {
            Glide.with(context).load(arrayList.get(position).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.imageView);
        }
        // Read on every bind, so a login or a profile switch takes effect only when a row is
        // rebound, not for rows already bound.
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long currentProfileId = sharedPreferences.getLong("currentProfileId", 0); // Default value is 0 if not found

        String idAsString = null;
        // Check if the profile ID is valid (not 0)
        if (currentProfileId != 0) {
            idAsString = String.valueOf(currentProfileId);
        }

        if (holder.layout != null) {
            // Copied into an effectively final local so the click lambda can capture it; the
            // lambda sees the bind-time value.
            String finalIdAsString = idAsString;
            holder.layout.setOnClickListener(view -> {
                // With no profile, the user is sent to LoginActivity instead of the player, and
                // nothing about the tapped video is passed along.
                if (finalIdAsString!= null) {
                Intent intent = new Intent(context, PlayerActivity.class);
                intent.putExtra(PlayerActivity.SLUG, arrayList.get(position).getMediaUrl());
                intent.putExtra(PlayerActivity.NAME, arrayList.get(position).getImageTitle());
                context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Any id missing from item_detail_video leaves its field null, which the bind's null checks
     * guard against.
     */
    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {
        public CardView layout;
        public ImageView imageView;
        public TextView videoTitle,head_title,sub_title,date_title;

        public HorizontalVieHolder(View v) {
            super(v);
            layout = (CardView) v.findViewById(R.id.movie_item_layout);
            imageView = v.findViewById(R.id.movieImg);
            videoTitle = v.findViewById(R.id.video_title);
            head_title = v.findViewById(R.id.head_title);
            sub_title = v.findViewById(R.id.sub_title);
            date_title = v.findViewById(R.id.date_title);
        }
    }
}
