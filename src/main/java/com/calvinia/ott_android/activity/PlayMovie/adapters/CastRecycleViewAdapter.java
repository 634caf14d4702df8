/*
 * Binds a list of cast entries to rows that show each member's image, name and role, and opens the
 * cast member screen when a row is tapped. The adapter keeps the caller's list and context, and
 * Glide loads each image into the row's ImageView with full disk caching and center cropping. The
 * context must be an Activity, because the tap handler casts it to set the screen transition.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.CastMember.CastMemberActivity;

import java.util.ArrayList;

public class CastRecycleViewAdapter extends RecyclerView.Adapter<CastRecycleViewAdapter.ViewHolder> {


    /**
     * Read directly on every bind and item count, so changes to it appear only after the
     * RecyclerView is notified.
     */
    public ArrayList<CastAdapterModel> castList;
    public Context context;

    public CastRecycleViewAdapter(Context context, ArrayList<CastAdapterModel> castList) {
        this.context = context;
        this.castList = castList;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cast, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(castList.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.image);
        holder.name.setText(castList.get(position).getName());
        holder.role.setText(castList.get(position).getRole());


        // The listener reads castList at the position captured when this row was bound, and passes
        // that entry's id and name as extras to CastMemberActivity.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CastMemberActivity.class);
                intent.putExtra("castMemberId", castList.get(position).getId());
                intent.putExtra("castName", castList.get(position).getName());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.zoom_in, R.anim.nothing);
            }
        });

    }

    @Override
    public int getItemCount() {
        return castList.size();
    }


    /**
     * Looks up the four child views once per inflated row, so binding only sets their contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name, role;
        public ImageView image;
        public ConstraintLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cast_name);
            role = itemView.findViewById(R.id.cast_role);
            image = itemView.findViewById(R.id.cast_image);
            layout = itemView.findViewById(R.id.cast_member_layout);
        }
    }
}
