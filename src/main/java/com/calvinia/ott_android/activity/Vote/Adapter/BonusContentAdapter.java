/*
 * Feeds bonus-content thumbnails to a classic adapter-backed list or grid. getCount sizes it from
 * the model list, and getView builds each cell: it loads the item's image URL into the main image
 * with Glide, and for items whose media type is exactly "VIDEO" it also loads a play-arrow
 * drawable into a second image.
 */
package com.calvinia.ott_android.activity.Vote.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Vote.Model.BonusContentModel;

import java.util.ArrayList;

public class BonusContentAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<BonusContentModel> arrayList;
    public LayoutInflater inflter;
    public BonusContentAdapter(Context applicationContext, ArrayList<BonusContentModel> bonusContentModels) {
        this.context = applicationContext;
        this.arrayList = bonusContentModels;
        inflter = (LayoutInflater.from(applicationContext));
    }
    @Override
    public int getCount() {
        return arrayList.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh item view is inflated on each call instead of reusing the passed-in view, so a
        // play icon from an earlier video cell never carries over to a non-video cell.
        view = inflter.inflate(R.layout.item_set_bonus_images, null);
        ImageView icon = view.findViewById(R.id.imageView);
        ImageView playBtn = view.findViewById(R.id.playBtn);
        if (icon!=null && (arrayList.get(position).getImageUrl() !=null)) {
            Glide.with(context).load(arrayList.get(position).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(icon);
        }
        // The comparison is case-sensitive, so a media type of "video" gets no play icon;
        // non-video cells keep whatever the layout gives playBtn.
        if (arrayList.get(position).getMediaType()!=null && (arrayList.get(position).getMediaType().equals("VIDEO"))) {
            Glide.with(context).load(R.drawable.ic_baseline_play_arrow_24).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(playBtn);
        }
        return view;
    }
}
