/*
 * Binds a list of VoteCountItemModel entries to item_vote rows in a RecyclerView, showing a tick
 * and an image for each entry marked as added. onCreateViewHolder inflates a row and its holder
 * looks up the two image views once, and onBindViewHolder then reads the entry at that position
 * and either loads an image through Glide or clears it. The list is kept by reference, so the
 * caller must notify the adapter after changing it.
 */
package lk.calvinia.deranareality.activity.vote.count;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import lk.calvinia.deranareality.R;

public class VoteCountAdapter extends RecyclerView.Adapter<VoteCountAdapter.HorizontalVieHolder> {

    private Context context;
    private ArrayList<VoteCountItemModel> arrayList;

    public VoteCountAdapter(Context context,ArrayList<VoteCountItemModel> arrayList){
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while passing
        // the parent still lets the layout params from item_vote apply.
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vote,parent,false);
        return new HorizontalVieHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {

        // Rows for items not marked as added have the tick hidden and the image cleared.
        if (arrayList.get(position).isAdded()) {
            holder.tickIcon.setVisibility(View.VISIBLE);
            // An added entry with no image URL falls back to the voted_icon_new drawable, so an
            // added row always shows something.
            if (arrayList.get(position).getImageUrl()!=null) {
                Glide.with(context).load(arrayList.get(position).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
            } else {
                Glide.with(context).load(R.drawable.voted_icon_new).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
            }
        } else {
            holder.tickIcon.setVisibility(View.INVISIBLE);
            // Clearing is needed because holders are recycled: without it, a row for an entry that
            // is not added would keep the image left by an earlier entry.
            Glide.with(context).clear(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView tickIcon;

        public HorizontalVieHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imageView);
            tickIcon = view.findViewById(R.id.tickIcon);

        }
    }
}
