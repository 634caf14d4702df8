/*
 * RecyclerView adapter that shows one item_vote cell per VoteCountItemModel. Cells for items
 * marked added show a tick and an image. Other cells are put back to the look their layout had
 * when the holder was inflated. The holder records that look once, and every bind of a non-added
 * item restores it, so recycled cells do not carry over an earlier item's state.
 */
package com.calvinia.ott_android.activity.Vote.count;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvinia.ott_android.R;

import java.util.ArrayList;

public class VoteCountAdapter extends RecyclerView.Adapter<VoteCountAdapter.HorizontalVieHolder> {

    public Context context;
    /**
     * The list is held by reference. getItemCount and onBindViewHolder read it on demand, so
     * callers that change it must notify the adapter.
     */
    public ArrayList<VoteCountItemModel> arrayList;
    public VoteCountAdapter(Context context, ArrayList<VoteCountItemModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the cell the parent's layout params.
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vote, parent, false);
        return new HorizontalVieHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {

        // Added items show the tick and image. For other items, tickIcon and imageView are reset
        // to the state they had when the holder was created.
        if(arrayList.get(position).isAdded()){
            holder.tickIcon.setVisibility(View.VISIBLE);
            // A null image URL falls back to the bundled voted icon, so an added item always shows
            // some image.
            if (arrayList.get(position).getImageUrl() != null){

                Glide.with(context)
                        .load(arrayList.get(position).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imageView);
            }
            else {
                // If no image URI is provided, load from drawable resource
                Glide.with(context)
                        .load(R.drawable.voted_icon_new)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imageView);
            }

        }
        else {
            // The pending Glide request is cleared before the default drawable is set. Without
            // this, a load started for this holder's previous item could finish later and
            // overwrite the reset image.
            holder.tickIcon.setVisibility(holder.defaultTickVisibility);
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageDrawable(holder.defaultImage);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class HorizontalVieHolder extends RecyclerView.ViewHolder{
        public ImageView imageView,tickIcon;
        /**
         * Both defaults are captured in the constructor, straight after inflation, so they reflect
         * the layout XML and not any state set later by a bind.
         */
        final int defaultTickVisibility;
        final Drawable defaultImage;
        public HorizontalVieHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            tickIcon = itemView.findViewById(R.id.tickIcon);
            defaultTickVisibility = tickIcon.getVisibility();
            // If the layout sets no drawable this is null, and resetting a cell then leaves the
            // ImageView empty.
            defaultImage = imageView.getDrawable();
        }
    }
}
