/*
 * Shows trailer and bonus items with image, name and runtime, and plays one when its image is
 * tapped. A tap with a video URL goes one of two ways: when a TV show slug was given, the current
 * Activity finishes and PlayTvShowsActivity starts with the trailer URL, slug and name; otherwise
 * the URL and name go to the listener set through setListener. Without a listener or a URL the tap
 * only shows a toast.
 */
package com.calvinia.ott_android.activity.PlayMovie.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;

import java.util.ArrayList;

public class TrailersRecycleViewAdapter extends RecyclerView.Adapter<TrailersRecycleViewAdapter.ViewHolder> {

    public final ArrayList<TrailerAdapterModel> trailersList;
    public final Context context;
    /**
     * Set after construction through setListener; while it is null every tap shows the failure
     * toast, even on the slug path that never calls it.
     */
    public TrailerClickListener listener;
    public final String tvShowSlug;


    public interface TrailerClickListener {
        void onTrailerClick(String videoUrl, String name);
    }

    public TrailersRecycleViewAdapter(Context context, ArrayList<TrailerAdapterModel> trailersList, String tvShowSlug) {
        this.context = context;
        this.trailersList = trailersList;
        this.tvShowSlug = tvShowSlug;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trailers_and_bonus, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            Glide.with(context).load(trailersList.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.image);
            holder.name.setText(trailersList.get(position).getName());
            if (trailersList.get(position).getRuntime() != null) {
                // Runtime is a whole number of seconds held as a string, split into minutes and
                // seconds, so "125" becomes "2m 5s". A non-numeric value throws
                // NumberFormatException, which the catch below takes, so the click listener is
                // then never attached.
                String runtimeString = (Integer.parseInt(trailersList.get(position).getRuntime()) / 60) + "m " + (Integer.parseInt(trailersList.get(position).getRuntime()) % 60) + "s";
                holder.runtime.setText(runtimeString);
            }

            holder.image.setOnClickListener(v -> {
                if ((trailersList.get(position).getVideoUrl() == null || trailersList.get(position).getVideoUrl().isEmpty()) || listener == null) {
                    Toast.makeText(context, "Can't play this video", Toast.LENGTH_SHORT).show();
                } else {
                    // The cast to Activity relies on the adapter being built with an Activity
                    // context; finishing it first drops the current screen from the back stack
                    // before the TV show screen opens.
                    if (tvShowSlug != null) {
                        ((Activity) context).finish();
                        Intent intent = new Intent(context, PlayTvShowsActivity.class);
                        intent.putExtra("trailer_URL", trailersList.get(position).getVideoUrl());
                        intent.putExtra("slug", tvShowSlug);
                        intent.putExtra("trailer_name", trailersList.get(position).getName());
                        context.startActivity(intent);
                    } else {
                        listener.onTrailerClick(trailersList.get(position).getVideoUrl(), trailersList.get(position).getName());
                    }
                }
            });

        } catch (Exception e) {
            // Any failure while binding is only printed, leaving the row partly filled.
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return trailersList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, runtime;
        public ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.trailer_name);
            image = itemView.findViewById(R.id.trailer_image);
            runtime = itemView.findViewById(R.id.bonusRunTime);
        }
    }

    public void setListener(TrailerClickListener listener) {
        this.listener = listener;
    }
}
