/*
 * Feeds episode cards to an auto image slider. Each position in episodeList becomes one of two
 * tiles. When the item's view-more direction is LEFT or RIGHT, it is a "view more" tile, and
 * tapping it finishes the hosting activity. Otherwise it is an episode card: Glide loads the
 * image, the title, duration and date are filled in, and tapping the card starts EpisodeActivity.
 * getCount reports the list size.
 */
package com.calvinia.ott_android.activity.Episode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.PlayTvShow.adapters.EpisodesAdapterModel;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class EpisodeCarouselAdapter extends SliderViewAdapter<EpisodeCarouselAdapter.ViewHolder> {
    /**
     * Must be an Activity, because the view-more click casts it to one in order to call finish().
     */
    public Context context;
    public ArrayList<EpisodesAdapterModel> episodeList;

    public EpisodeCarouselAdapter(Context context, ArrayList<EpisodesAdapterModel> episodeList) {
        this.context = context;
        this.episodeList = episodeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episodes, parent, false);
        return new ViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Both branches set the visibility of every view, because slider holders are reused. A
        // bind must undo whatever the other branch showed or hid.
        if (episodeList.get(position).getViewMoreDirection() == EpisodeActivity.ViewMoreDirection.LEFT ||
                episodeList.get(position).getViewMoreDirection() == EpisodeActivity.ViewMoreDirection.RIGHT) {
            holder.viewMore.setVisibility(View.VISIBLE);
            holder.view_more_image.setVisibility(View.VISIBLE);
            // Closes the current screen instead of opening a new one.
            holder.viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                }
            });

            holder.name.setVisibility(View.INVISIBLE);
            holder.duration.setVisibility(View.INVISIBLE);
            holder.date.setVisibility(View.INVISIBLE);

        } else {
            holder.viewMore.setVisibility(View.INVISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.duration.setVisibility(View.VISIBLE);
            holder.date.setVisibility(View.VISIBLE);
            holder.view_more_image.setVisibility(View.INVISIBLE);
            // Glide shows the loading GIF as a thumbnail until the episode image is ready.
            Glide.with(context).load(episodeList.get(position).getImage()).thumbnail(Glide.with(context).load(R.drawable.gif_loading_image)).into(holder.image);
            holder.name.setText(episodeList.get(position).getTitle());
            holder.duration.setText(episodeList.get(position).getDuration());
            holder.date.setText(episodeList.get(position).getDate());

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent carries no extras, so nothing about the tapped episode is passed
                    // to EpisodeActivity.
                    Intent i = new Intent(context, EpisodeActivity.class);
                    context.startActivity(i);
                }
            });
        }

    }

    @Override
    public int getCount() {
        return episodeList.size();
    }

    /**
     * Caches the views of one item layout. view_more_image is bound to the view with id shareIcon.
     */
    public static class ViewHolder extends SliderViewAdapter.ViewHolder {
        public ImageView image, view_more_image;
        public TextView name, date, duration, viewMore;
        public ConstraintLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_episode_title);
            date = itemView.findViewById(R.id.item_episode_date);
            duration = itemView.findViewById(R.id.item_episode_duration);
            image = itemView.findViewById(R.id.item_episode_image);
            viewMore = itemView.findViewById(R.id.view_more);
            layout = itemView.findViewById(R.id.item_episode_layout);
            view_more_image = itemView.findViewById(R.id.shareIcon);
        }
    }
}
