/*
 * Supplies grid cells for a profile management screen. Each cell shows a profile name in black, a
 * picture and an edit icon. getView chooses the picture from the row's name and avatar URL,
 * loading each image through Glide with an animated loading image as placeholder. The edit icon's
 * visibility follows isEditEnabled. The adapter keeps the caller's ArrayList, and getCount reads
 * its size on every call.
 */
package com.calvinia.ott_android.activity.Home.fragment.account.adapers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvinia.ott_android.R;

import java.util.ArrayList;

public class ProfileManageAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Rows shown in the grid; position n maps to list.get(n).
     */
    public ArrayList<ProfileAdapterModel> list;
    public LayoutInflater inflater;

    public ProfileManageAdapter(Context context, ArrayList<ProfileAdapterModel> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is inflated on every call, so the incoming convertView is replaced rather
        // than reused.
        convertView = inflater.inflate(R.layout.custom_profile_manage_grid_item, null);

        ImageView profile_image = convertView.findViewById(R.id.profile_image);
        ImageView imageView = convertView.findViewById(R.id.ivManageEditProfile);
        TextView profile_name = convertView.findViewById(R.id.profile_name);
        // String.valueOf turns a null name into the text "null" instead of throwing.
        profile_name.setText(String.valueOf(list.get(position).getName()));
        profile_name.setTextColor(Color.parseColor("#000000"));

        // Three cases. A row named "Add New" with no avatar gets the add icon and no edit icon
        // image. Any other row without an avatar gets the default profile picture. A row with an
        // avatar URL loads that URL. Only the last two cases load the edit icon.
        if ("Add New".equals(list.get(position).getName()) && list.get(position).getAvatarUrl() == null) {
            System.out.println("no profile----------------");
            Glide.with(convertView.getContext())
                    .load(R.drawable.ic_baseline_add_24_new)
                    .thumbnail(Glide.with(convertView.getContext())
                            .load(R.drawable.gif_loading_image))
                    .centerInside()
                    .into(profile_image);    } else if (list.get(position).getAvatarUrl() == null) {
            System.out.println("no image profile----------------");
            Glide.with(convertView.getContext())
                    .load(R.drawable.defaultprofile)
                    .thumbnail(Glide.with(convertView.getContext())
                            .load(R.drawable.gif_loading_image))
                    .centerInside()
                    .into(profile_image);
            Glide.with(convertView.getContext())
                    .load(R.drawable.edit_icon_black_color)
                    .thumbnail(Glide.with(convertView.getContext())
                            .load(R.drawable.gif_loading_image))
                    .centerInside()
                    .into(imageView);
        } else{
            Glide.with(convertView.getContext())
                    .load(list.get(position).getAvatarUrl())
                    .thumbnail(Glide.with(convertView.getContext())
                            .load(R.drawable.gif_loading_image))
                    .centerInside()
                    .into(profile_image);
             Glide.with(convertView.getContext())
                    .load(R.drawable.edit_icon_black_color)
                    .thumbnail(Glide.with(convertView.getContext())
                            .load(R.drawable.gif_loading_image))
                    .centerInside()
                    .into(imageView);
        }

        // INVISIBLE keeps the icon's space in the layout, so cells stay aligned whether editing is
        // enabled or not.
        if(list.get(position).isEditEnabled()){
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
