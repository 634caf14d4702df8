/*
 * Supplies the cells of the profile grid and sends a tap on a cell to one of three screens.
 * getView builds each cell from the ProfileAdapterModel at that position. An "Add New" placeholder
 * with no avatar shows an add icon. Other entries show their avatar or a default picture, plus an
 * edit badge that is visible only when the entry's edit flag is set. A tap on a cell with profile
 * id -1 opens profile creation. A tap in edit mode opens the editor with the profile's details,
 * and any other tap stores the profile as current and restarts the task at the home screen.
 */
package com.calvinia.ott_android.activity.SelectProfile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.RootApplication;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Home.fragment.account.adapers.ProfileAdapterModel;
import com.calvinia.ott_android.activity.Profiles.CreateProfileActivity;
import com.calvinia.ott_android.activity.Profiles.EditProfileActivity;

import java.util.ArrayList;

public class ProfileSelectorAdapter extends BaseAdapter {
    public final Context mContext;
    public final LayoutInflater inflater;

    /**
     * Held by reference from the caller; getCount follows its size and getView and the click
     * handler read it by position.
     */
    public final ArrayList<ProfileAdapterModel> list;


    public ProfileSelectorAdapter(Context mContext, ArrayList<ProfileAdapterModel> list) {
        this.mContext = mContext;
        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A fresh cell is inflated on every call and the passed-in view is not reused; with a null
        // parent, the layout parameters on the layout's root are not applied.
        View customView = this.inflater.inflate(R.layout.custom_profile_grid_item, null);

        ImageView imageView = customView.findViewById(R.id.select_profile_image);
        TextView textView = customView.findViewById(R.id.select_profile_name);
        ImageView ivSelectEditProfile = customView.findViewById(R.id.ivSelectEditProfile);

        // String.valueOf turns a null name into the text "null" instead of throwing.
        String s = String.valueOf(list.get(i).getName());

        textView.setText(s);

        TextView addIcon = customView.findViewById(R.id.addProfileIcon);
        CardView cardView = customView.findViewById(R.id.cardView);


        // Both tests must hold, so an entry named "Add New" that has an avatar URL falls to the
        // avatar branch; for the placeholder the name text is hidden and the separate add label is
        // shown instead.
        if ("Add New".equals(list.get(i).getName()) && list.get(i).getAvatarUrl() == null) {
            Glide.with(customView.getContext()).load(R.drawable.ic_baseline_add_24_white_color).centerInside().into(imageView);
            textView.setVisibility(View.INVISIBLE);
            addIcon.setVisibility(View.VISIBLE);

        } else if (list.get(i).getAvatarUrl() == null) {
            Glide.with(customView.getContext()).load(R.drawable.defaultprofile).centerInside().into(imageView);
            Glide.with(customView.getContext()).load(R.drawable.edit_icon_black_color).centerInside().into(ivSelectEditProfile);
        } else {
            Glide.with(customView.getContext()).load(list.get(i).getAvatarUrl()).centerInside().into(imageView);
            Glide.with(customView.getContext()).load(R.drawable.ic_baseline_edit_24_new).centerInside().into(ivSelectEditProfile);
        }

        // INVISIBLE rather than GONE keeps the badge's space, so cells keep the same size whether
        // or not edit mode is on.
        if (list.get(i).isEditEnabled()) {
            ivSelectEditProfile.setVisibility(View.VISIBLE);
        } else {
            ivSelectEditProfile.setVisibility(View.INVISIBLE);
        }

        cardView.setOnClickListener(view1 -> {

            // Checked before the edit flag, so placeholder slots open the create screen even while
            // edit mode is on.
            if (list.get(i).getProfileId() == -1) {

                Intent myIntent = new Intent(mContext, CreateProfileActivity.class);
                myIntent.putExtra("profileId", -1);
                myIntent.putExtra("isFromSelection", true);
                // The activity is started from the application context, which is not an activity,
                // so the NEW_TASK flag is required.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RootApplication.getAppContext().startActivity(myIntent);

            } else if (list.get(i).isEditEnabled()) {

                Intent myIntent = new Intent(mContext, EditProfileActivity.class);
                myIntent.putExtra("profileId", list.get(i).getProfileId());
                myIntent.putExtra("gender", list.get(i).getGender_type());
                myIntent.putExtra("age", list.get(i).getAge());
                myIntent.putExtra("avatarUrl", list.get(i).getAvatarUrl());
                myIntent.putExtra("avatarId", list.get(i).getAvatarId());
                myIntent.putExtra("maturityRating", list.get(i).getMaturityRating());
                myIntent.putExtra("isFromSelection", true);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RootApplication.getAppContext().startActivity(myIntent);

            } else {

                // Records the chosen profile as the current one; each value gets its own editor
                // and an asynchronous apply.
                SharedPreferences prefs = this.mContext.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                prefs.edit().putLong("currentProfileId", list.get(i).getProfileId()).apply();
                prefs.edit().putString("currentProfileName", list.get(i).getName()).apply();
                prefs.edit().putInt("currentProfileAge", list.get(i).getAge()).apply();
                prefs.edit().putString("currentProfileGender", list.get(i).getGender_type()).apply();
                prefs.edit().putString("currentMaturity", list.get(i).getMaturityRating()).apply();
                prefs.edit().putString("selectedAvatarImage", list.get(i).getAvatarUrl()).apply();

                Intent myIntent = new Intent(mContext, MainHomeActivity.class);
                myIntent.putExtra("profileId", list.get(i).getProfileId());
                // CLEAR_TASK together with NEW_TASK removes the selection screen and everything
                // below it, so the home screen becomes the root of the task.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                RootApplication.getAppContext().startActivity(myIntent);
            }
        });

        return customView;
    }
}
