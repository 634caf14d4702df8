/*
 * Shows profiles as clickable cards and acts on the chosen one. Binding sets the name, a 2-pixel
 * padding border for the selected profile, a picture and a default-profile marker. A tap on the
 * "Add New" entry opens CreateProfileActivity. A tap on any other profile writes its id, name,
 * gender, maturity, avatar URL and, when present, its age into the "MyPrefs" shared preferences,
 * then starts MainHomeActivity. The screens that open next read the chosen profile from those
 * preference keys.
 */
package com.calvinia.ott_android.activity.Home.fragment.account.adapers;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Profiles.CreateProfileActivity;

import java.util.ArrayList;

public class ProfileRecycleAdapter extends RecyclerView.Adapter<ProfileRecycleAdapter.ViewHolder> {

    public final Context context;
    public final ArrayList<ProfileAdapterModel> mProfiles;
    /**
     * Holds the dialog from the most recent profile tap; it is null until a profile other than
     * "Add New" is tapped.
     */
    public ProgressDialog progressDialog;

    public ProfileRecycleAdapter(Context context, ArrayList<ProfileAdapterModel> mProfiles) {
        this.context = context;
        this.mProfiles = mProfiles;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Names are compared with equals below, so each row needs a non-null name or binding and
        // clicking will throw.
        holder.name.setText(mProfiles.get(position).getName());

        // setPadding takes pixels, so the selected profile gets a 2-pixel inset that shows the
        // border layout's background around its content.
        if (mProfiles.get(position).isSelected()) {
            holder.borderLayout.setPadding(2, 2, 2, 2);
        }

        // The avatar URL is checked first, so an "Add New" row that has a URL shows that avatar.
        // Only an "Add New" row without a URL gets the add icon. Any other row without a URL gets
        // the default picture.
        if (mProfiles.get(position).getAvatarUrl() != null) {
            Glide.with(context)
                    .load(mProfiles.get(position).getAvatarUrl())
                    .thumbnail(Glide.with(context).load(R.drawable.profile_female))
                    .centerInside()
                    .into(holder.profileImage);
        }else if(!mProfiles.get(position).getName().equals("Add New")){
            Glide.with(context)
                    .load(R.drawable.defaultprofile)
                    .thumbnail(Glide.with(context).load(R.drawable.profile_female))
                    .centerInside()
                    .into(holder.profileImage);
        }else{
            Glide.with(context)
                    .load(R.drawable.ic_baseline_add_24_new)
                    .thumbnail(Glide.with(context).load(R.drawable.profile_female))
                    .centerInside()
                    .into(holder.profileImage);
        }

        // GONE removes the marker from the layout entirely, unlike INVISIBLE.
        if (mProfiles.get(position).isDefault()) {
            holder.defaultIcon.setVisibility(View.VISIBLE);
        }else{
            holder.defaultIcon.setVisibility(View.GONE);
        }

        holder.layout.setOnClickListener(v -> {
            // The "Add New" entry is recognised only by its exact display name.
            if (mProfiles.get(position).getName().equals("Add New")) {
                Intent intent = new Intent(context, CreateProfileActivity.class);
                intent.putExtra("profileId", mProfiles.get(position).getProfileId());
                context.startActivity(intent);
            } else {
                // MODE_PRIVATE limits this preference file to the app. The keys below are what
                // later screens read as the current profile.
                SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
                // Store the current profile ID in SharedPreferences
                sharedPreferences.edit().putLong("currentProfileId", mProfiles.get(position).getProfileId()).apply();
                sharedPreferences.edit().putString("currentProfileName", mProfiles.get(position).getName()).apply();
                sharedPreferences.edit().putString("currentProfileGender", mProfiles.get(position).getGender_type()).apply();
                sharedPreferences.edit().putString("currentMaturity", mProfiles.get(position).getMaturityRating()).apply();
                sharedPreferences.edit().putString("selectedAvatarImage", mProfiles.get(position).getAvatarUrl()).apply();
                // getAge returns an object that can be null. When it is null, nothing is written,
                // so currentProfileAge keeps whatever value an earlier selection stored.
                if(mProfiles.get(position).getAge()!=null){
                    sharedPreferences.edit().putInt("currentProfileAge", mProfiles.get(position).getAge()).apply();
                }
                // Show the progress dialog
                progressDialog = ProgressDialog.show(context, "Loading", "Please wait...", true);
                progressDialog.setCancelable(false);
                // Start the MainHomeActivity
                Intent intent = new Intent(context, MainHomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP: if MainHomeActivity is already in the task, the
                // activities above it are finished and it is brought to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mProfiles.size();
    }


    /**
     * Caches the five views of an item_profile card once per inflated view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout borderLayout;
        public TextView name;
        public CardView layout;
        public ImageView profileImage,defaultIcon;

        public ViewHolder(@NonNull View view) {
            super(view);

            name = view.findViewById(R.id.profile_name);
            layout = view.findViewById(R.id.profile_item_layout);
            borderLayout = view.findViewById(R.id.borderLayoutItemProfile);
            profileImage = view.findViewById(R.id.profile_image_account);
            defaultIcon = view.findViewById(R.id.defaultIcon);
        }
    }
}
