/*
 * Lays out a vertical list of categories, each row holding a title and its own horizontal
 * RecyclerView of videos. Binding a row hands the category's video list to a fresh
 * MainHorizontalAdapter with a horizontal LinearLayoutManager. Categories whose data is null or
 * empty are hidden by setting the row's container to GONE.
 */
package com.calvinia.ott_android.activity.Vote.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Vote.Model.CategoryModel;
import com.calvinia.ott_android.activity.Vote.Model.RealityMovieModel;

import java.util.ArrayList;

public class MainVerticalAdapter extends RecyclerView.Adapter<MainVerticalAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<CategoryModel> arrayList;

    public MainVerticalAdapter(Context context, ArrayList<CategoryModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * Holds the category title, the nested horizontal list, and the container whose visibility
     * hides empty categories.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryName;
        public RecyclerView recyclerView;
        public LinearLayout linearLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = (TextView) itemView.findViewById(R.id.category_title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.listmovie);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.category_linear_layout);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.categories_list_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoryModel categoryModel = arrayList.get(position);
        String categoryName = categoryModel.getCategoryName();
        ArrayList<RealityMovieModel> categoryData = categoryModel.getCategoryData();
        // Visibility is set in both branches because rows are recycled, so a row hidden for an
        // empty category is shown again when reused for a filled one.
        if (categoryData != null && categoryData.size() > 0) {
            holder.linearLayout.setVisibility(View.VISIBLE);
            if (holder.categoryName != null) {
                holder.categoryName.setText(categoryName);
            }
            // A new inner adapter and layout manager are created on every bind, so the inner
            // list's scroll position is not kept when a row is rebound.
            MainHorizontalAdapter singleItemRecycler = new MainHorizontalAdapter(context, categoryData);

            if (holder.recyclerView != null) {
                // Tells the inner list that its own size does not depend on its adapter's
                // contents, so content changes need no re-measure of the list itself.
                holder.recyclerView.setHasFixedSize(true);
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                holder.recyclerView.setAdapter(singleItemRecycler);
            }
        } else {
            holder.linearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One constant view type, so every row shares a single holder pool and layout.
        return 1;
    }
}
