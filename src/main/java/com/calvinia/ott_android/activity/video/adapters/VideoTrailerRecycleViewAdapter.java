/*
 * Shows a list of trailers as image tiles with a name and a formatted runtime, and decides what a
 * tap does. onCreateViewHolder inflates one row and ViewHolder caches its three views;
 * onBindViewHolder loads the image with Glide and attaches the click handler. A tap is refused
 * with a toast unless the trailer has a video URL and setListener has been called. It then either
 * restarts VideoChannelActivity with the trailer extras when a show slug was given, or passes the
 * URL to the listener.
 */
package com.calvinia.ott_android.activity.video.adapters;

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
import com.calvinia.ott_android.activity.PlayMovie.adapters.TrailerAdapterModel;
import com.calvinia.ott_android.activity.video.VideoChannelActivity;

import java.util.ArrayList;

public class VideoTrailerRecycleViewAdapter extends RecyclerView.Adapter<VideoTrailerRecycleViewAdapter.ViewHolder> {

    public Context context;
    public ArrayList<TrailerAdapterModel> trailersList;
    /**
     * Chooses the tap behaviour: non-null opens VideoChannelActivity for this show, null hands the
     * URL to the listener.
     */
    public String tvShowSlug;
    /**
     * Must be set through setListener even when tvShowSlug is used, because a null listener makes
     * every tap show the "Can't play" toast.
     */
    public TrailerClickListener listener;

    public VideoTrailerRecycleViewAdapter(Context context, ArrayList<TrailerAdapterModel> trailersList, String tvShowSlug) {
        this.context = context;
        this.trailersList = trailersList;
        this.tvShowSlug = tvShowSlug;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trailers_and_bonus, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception, such as NumberFormatException from a non-numeric runtime, is only logged,
        // and the steps after it in this row (including the click handler) are skipped.
        try {
            Glide.with(context).load(trailersList.get(position).getImage())
                    .thumbnail(Glide.with(context).load(R.drawable.gif_loading_image))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.image);
            holder.name.setText(trailersList.get(position).getName());
            if (trailersList.get(position).getRuntime() != null){
                // Runtime is whole seconds held as a string: "125" gives 125 / 60 = 2 and 125 % 60
                // = 5, shown as "2m 5s".
                int minutes = Integer.parseInt(trailersList.get(position).getRuntime()) / 60;
                int seconds = Integer.parseInt(trailersList.get(position).getRuntime()) % 60;
                holder.runtime.setText(minutes + "m " + seconds + "s");
            }

            // The lambda runs later, so the try/catch around it does not cover failures during the
            // tap.
            holder.image.setOnClickListener(v -> {
                if (trailersList.get(position).getVideoUrl() == null || trailersList.get(position).getVideoUrl().isEmpty() ||
                        listener == null) {
                    Toast.makeText(context, "Can't play this video", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tvShowSlug != null) {
                    ((Activity) context).finish();
                    Intent intent = new Intent(context, VideoChannelActivity.class);
                    intent.putExtra("trailer_URL", trailersList.get(position).getVideoUrl());
                    intent.putExtra("slug", tvShowSlug);
                    intent.putExtra("trailer_name", trailersList.get(position).getName());
                    context.startActivity(intent);
                } else {
                    listener.onTrailerClick(trailersList.get(position).getVideoUrl());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return trailersList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView image;
        public TextView runtime;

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


    public interface TrailerClickListener {
        void onTrailerClick(String trailerURL);
    }

}
