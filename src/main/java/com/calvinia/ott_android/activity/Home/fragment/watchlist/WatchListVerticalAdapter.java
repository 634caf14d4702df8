/*
 * Builds the outer vertical list of watch-list categories. Each row shows a category title and
 * holds its own horizontal RecyclerView, driven by a new WatchListHorizontalAdapter over that
 * category's items. The category's display type is passed down and selects the inner row's item
 * layout.
 */
package com.calvinia.ott_android.activity.Home.fragment.watchlist;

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

public class WatchListVerticalAdapter extends RecyclerView.Adapter<WatchListVerticalAdapter.ViewHolder> {
    public ArrayList<Object> arrayList;
    public Context context;
    /**
     * getItemViewType always returns this value, so every row shares one layout and one holder
     * type.
     */
    public static int MAIN_VIEW = 1;

    @Override
    public int getItemViewType(int position) {
            return MAIN_VIEW;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvName;
        public RecyclerView recyclerView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

                tvName = (TextView) itemView.findViewById(R.id.category_title);
                recyclerView = (RecyclerView)itemView.findViewById(R.id.listmovie);


        }
    }
    public WatchListVerticalAdapter(Context context, ArrayList<Object> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view ;

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.categories_list_view,parent,false);

        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // Every element is cast to CategoriesAdapterModel, so any other type throws
            // ClassCastException here.
            final CategoriesAdapterModel categoriesAdapterModel = (CategoriesAdapterModel) arrayList.get(position);

            String name = categoriesAdapterModel.getName();
            ArrayList<MoviesAdapterModel> movieslist = categoriesAdapterModel.getMoviesAdapterModel();
            // When a category has a null item list, neither the title nor the inner list is set
            // for that row.
            if (movieslist != null){
                if (holder.tvName != null) {
                    holder.tvName.setText(name);
                }

                WatchListHorizontalAdapter horizontalAdapter;
                // A null display type falls back to STANDARD, which keeps the inner adapter's
                // equals calls on a non-null string and gives the item_movie_view layout.
                if (categoriesAdapterModel.getDisplayType() == null) {
                    horizontalAdapter = new WatchListHorizontalAdapter(context, movieslist, CategoryTemplate.STANDARD.getValue());
                } else {
                    horizontalAdapter = new WatchListHorizontalAdapter(context, movieslist, categoriesAdapterModel.getDisplayType());
                }
                if (holder.recyclerView != null) {
                    // A fresh adapter and layout manager are set on every bind, so a recycled row
                    // always shows the current category's items. setHasFixedSize tells
                    // RecyclerView that content changes do not resize the inner list.
                    holder.recyclerView.setHasFixedSize(true);
                    holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
                    holder.recyclerView.setAdapter(horizontalAdapter);
                }
            }

    }
}
