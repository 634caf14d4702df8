/*
 * Lists download categories vertically, giving each row a category title and a nested
 * RecyclerView. Each category's name is mapped to a poster type, which configures a new
 * DownloadsHorizontalRecycleViewAdapter over that category's items, so the inner adapter picks the
 * card layout and click behaviour. Rows are rebuilt on each bind: a new layout manager and a new
 * adapter are set every time.
 */
package com.calvinia.ott_android.activity.Home.fragment.home.recycleview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.constants.PosterType;

import java.util.ArrayList;

public class DownloadsVerticalRecycleAdapter extends RecyclerView.Adapter<DownloadsVerticalRecycleAdapter.ViewHolder> {
    /**
     * Static and mutable, and the only view type this adapter returns.
     */
    public static int MAIN_VIEW = 1;
    public Context context;
    public ArrayList<Object> arrayList;
    public Activity downloadsFragmentActivity;

    public DownloadsVerticalRecycleAdapter(Context context, ArrayList<Object> arrayList, Activity downloadsFragmentActivity) {
        this.context = context;
        this.arrayList = arrayList;
        this.downloadsFragmentActivity = downloadsFragmentActivity;
    }

    @Override
    public int getItemViewType(int position) {

        // Every row uses the same type, so a single layout is inflated for all positions.
        return MAIN_VIEW;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.categories_list_view_for_download, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only CategoriesAdapterModel entries are bound. Any other object leaves the row as it was
        // inflated or recycled.
        if (arrayList.get(position) instanceof CategoriesAdapterModel) {
            CategoriesAdapterModel categoriesAdapterModel = (CategoriesAdapterModel) arrayList.get(position);
            String categoryName = categoriesAdapterModel.getName();
            String modelJson = new Gson().toJson(arrayList);
            Log.d("ressssss", modelJson);
            ArrayList<MoviesAdapterModel> categoryList = new ArrayList<>();
            categoryList = categoriesAdapterModel.getMoviesAdapterModel();
            holder.tvName.setText(categoryName);
            // A category with a null item list shows only its title, and no inner adapter is set.
            if (categoryList != null) {
                DownloadsHorizontalRecycleViewAdapter downloadsHorizontalRecycleViewAdapter = null;
                // Names are compared in lower case and must match exactly. For example, "TV Shows"
                // maps to TV_SHOWS and "Live Channels" maps to LIVE_CHANNEL, while an unmatched
                // name such as "Movies" falls through to MOVIE.
                if (categoriesAdapterModel.getName().toLowerCase().equals("tv shows")) {
                    downloadsHorizontalRecycleViewAdapter = new DownloadsHorizontalRecycleViewAdapter(context, categoryList, PosterType.TV_SHOWS.getValue(), downloadsFragmentActivity);
                } else if (categoriesAdapterModel.getName().toLowerCase().equals("tv episodes")) {
                    downloadsHorizontalRecycleViewAdapter = new DownloadsHorizontalRecycleViewAdapter(context, categoryList, PosterType.TV_EPISODE.getValue(),downloadsFragmentActivity);
                } else if (categoriesAdapterModel.getName().toLowerCase().equals("videos")) {
                    downloadsHorizontalRecycleViewAdapter = new DownloadsHorizontalRecycleViewAdapter(context, categoryList, PosterType.VIDEO.getValue(),downloadsFragmentActivity);
                } else if (categoriesAdapterModel.getName().toLowerCase().equals("gluuoo special")) {
                    downloadsHorizontalRecycleViewAdapter = new DownloadsHorizontalRecycleViewAdapter(context, categoryList, PosterType.SPECIAL.getValue(),downloadsFragmentActivity);
                } else if (categoriesAdapterModel.getName().toLowerCase().equals("live channels")) {
                    downloadsHorizontalRecycleViewAdapter = new DownloadsHorizontalRecycleViewAdapter(context, categoryList, PosterType.LIVE_CHANNEL.getValue(),downloadsFragmentActivity);
                } else {
                    downloadsHorizontalRecycleViewAdapter = new DownloadsHorizontalRecycleViewAdapter(context, categoryList, PosterType.MOVIE.getValue(),downloadsFragmentActivity);
                }
                // setHasFixedSize tells the RecyclerView that adapter changes won't alter its own
                // size.
                holder.recyclerView.setHasFixedSize(true);
                // Although the inner adapter is named horizontal, its items are laid out
                // vertically here.
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                holder.recyclerView.setAdapter(downloadsHorizontalRecycleViewAdapter);
            }

        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the title, the nested list, and the ad views from
     * categories_list_view_for_download. Views absent from that layout stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public RecyclerView recyclerView;
        public ImageView adImage, movieAdImage;
        public TextView adTitle, movieAdTitle;
        public CardView movieAdLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.category_title);
            recyclerView = itemView.findViewById(R.id.listmovie);
            adImage = itemView.findViewById(R.id.ad_image);
            adTitle = itemView.findViewById(R.id.ad_title);
            movieAdImage = itemView.findViewById(R.id.movie_ad_image);
            movieAdTitle = itemView.findViewById(R.id.movie_ad_title);
            movieAdLayout = itemView.findViewById(R.id.movie_item_layout);
        }
    }

}
