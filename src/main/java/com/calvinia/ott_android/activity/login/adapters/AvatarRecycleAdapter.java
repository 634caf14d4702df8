/*
 * Shows a list of avatar images and records which one the user taps. Tapping writes the avatar's
 * id and URL into static fields of the profile activities, then redraws every row. Each row is
 * bordered black if its id equals the selected id and white otherwise. The type string chooses the
 * fields. "CREATE" writes NameSubmissionActivity.avatar_id and EditProfileActivity.avatarImage.
 * "EDIT" writes EditProfileActivity.avatarId and avatarImage. The selection lives in those
 * statics, not in the adapter.
 */
package com.calvinia.ott_android.activity.login.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Profiles.EditProfileActivity;
import com.calvinia.ott_android.activity.login.NameSubmissionActivity;

import java.util.ArrayList;

public class AvatarRecycleAdapter extends RecyclerView.Adapter<AvatarRecycleAdapter.ViewHolder> {
    public final ArrayList<AvatarAdapterModel> mProfiles;
    public final Context context;
    /**
     * Expected to be "CREATE" or "EDIT"; any other value leaves taps with only a redraw and sets
     * no border.
     */
    public final String type;

    public AvatarRecycleAdapter(Context context, ArrayList<AvatarAdapterModel> mProfiles, String type) {
        this.context = context;
        this.mProfiles = mProfiles;
        this.type = type;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_avatar_list, viewGroup, false);

        return new ViewHolder(v);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // With a null URL Glide is skipped and the image view is left as it is; while loading, the
        // local profile_female drawable serves as thumbnail.
        if (mProfiles.get(position).getAvatarUrl() != null) {
            Glide.with(context)
                    .load(mProfiles.get(position).getAvatarUrl())
                    .thumbnail(Glide.with(context).load(R.drawable.profile_female))
                    .centerInside()
                    .into(holder.profileImage);
        }
        holder.layout.setOnClickListener(view -> {
            if (type.equals("CREATE")) {
                NameSubmissionActivity.avatar_id = mProfiles.get(position).getAvatarId();
                EditProfileActivity.avatarImage = mProfiles.get(position).getAvatarUrl();
            } else if (type.equals("EDIT")) {
                EditProfileActivity.avatarId = mProfiles.get(position).getAvatarId();
                EditProfileActivity.avatarImage = mProfiles.get(position).getAvatarUrl();
            }
            // Rebinding all rows moves the black border from the old selection to the new one.
            notifyDataSetChanged();
        });
        if (type.equals("CREATE")) {
            // The static id must be set before binding, since intValue() on a null id throws.
            if (NameSubmissionActivity.avatar_id.intValue() == mProfiles.get(position).getAvatarId()) {
                holder.profileImage.setBackgroundResource(R.drawable.border_black_round);
            } else {
                holder.profileImage.setBackgroundResource(R.drawable.border_white_round);
            }
        } else if (type.equals("EDIT")) {
            if (EditProfileActivity.avatarId.intValue() == mProfiles.get(position).getAvatarId()) {
                holder.profileImage.setBackgroundResource(R.drawable.border_black_round);
            } else {
                holder.profileImage.setBackgroundResource(R.drawable.border_white_round);
            }
        }

    }


    @Override
    public int getItemCount() {
        return mProfiles.size();
    }

    /**
     * Holds the card that takes taps and the image that shows the avatar and its border.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView profileImage;
        public CardView layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.borderLayoutItemProfile);
            profileImage = itemView.findViewById(R.id.profile_image_account);
        }
    }
}
