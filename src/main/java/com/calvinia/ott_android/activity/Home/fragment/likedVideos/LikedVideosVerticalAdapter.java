/*
 * Adapts a list of category models into vertical rows. Each row shows the category name above a
 * horizontal RecyclerView fed by a new LikedVideosHorizontalAdapter, and every row uses the same
 * layout and view type.
 */
package com.calvinia.ott_android.activity.Home.fragment.likedVideos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.CategoriesAdapterModel;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.constants.CategoryTemplate;

import java.util.ArrayList;

public class LikedVideosVerticalAdapter extends RecyclerView.Adapter<LikedVideosVerticalAdapter.ViewHolder> {

    /**
     * The single view type; getItemViewType returns it for every position.
     */
    public static int MAIN_VIEW=1;
    public Context context;
    /**
     * Every entry must be a CategoriesAdapterModel, since onBindViewHolder casts without checking.
     */
    public ArrayList<Object> arrayList;

    public LikedVideosVerticalAdapter(Context context, ArrayList<Object> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemViewType(int position) {

        int VIEW_TYPE;

        VIEW_TYPE = MAIN_VIEW;

        return VIEW_TYPE;
    }

    @NonNull
    @Override
    public LikedVideosVerticalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem;


        listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_list_view, parent, false);

        return new LikedVideosVerticalAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull LikedVideosVerticalAdapter.ViewHolder holder, int position) {

        CategoriesAdapterModel categoriesAdapterModel = (CategoriesAdapterModel) arrayList.get(position);

        String categoryName = categoriesAdapterModel.getName();
        ArrayList<MoviesAdapterModel> moviesAdapterModelArrayList = categoriesAdapterModel.getMoviesAdapterModel();

        // A category without an item list leaves the row untouched, including its title.
        if (moviesAdapterModelArrayList != null) {


            if (holder.tvName != null)
                holder.tvName.setText(categoryName);

            LikedVideosHorizontalAdapter homeHorizontalAdapter;
            // A category with no display type falls back to STANDARD, which
            // LikedVideosHorizontalAdapter maps to the item_movie_view card. The categories built
            // by LikedVideosActivity set no display type.
            homeHorizontalAdapter = new LikedVideosHorizontalAdapter(context, moviesAdapterModelArrayList, categoriesAdapterModel.getDisplayType() != null ?
                    categoriesAdapterModel.getDisplayType() : CategoryTemplate.STANDARD.getValue() );

            if (holder.recyclerView != null) {

                // A new layout manager and adapter are installed on every bind. setHasFixedSize
                // tells the inner list that its size does not change with its contents.
                holder.recyclerView.setHasFixedSize(true);
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                holder.recyclerView.setAdapter(homeHorizontalAdapter);

            }
        }


    }

    @Override
    public int getItemCount() {

        return arrayList.size();
    }


    /**
     * Holds the row title and its inner horizontal list. Either can be null if the layout lacks
     * the id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.category_title);
            recyclerView = itemView.findViewById(R.id.listmovie);
        }
    }

}
