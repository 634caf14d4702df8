/*
 * Lists a program's rounds vertically, each row showing a gray 16sp title and a horizontal list of
 * that round's contestants. Each bind builds a ContestantAdapter in round mode (isHome false) over
 * the round's contestants. It passes allList as the full list, so the detail screen of a tapped
 * contestant receives every contestant, not just that round's.
 */
package com.calvinia.ott_android.activity.Vote.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Vote.Model.ContestantItemModel;
import com.calvinia.ott_android.activity.Vote.Model.RoundCategoryModel;

import java.util.ArrayList;

public class RoundDetailsAdapter extends RecyclerView.Adapter<RoundDetailsAdapter.HorizontalVieHolder> {
    public final Context context;
    public final ArrayList<RoundCategoryModel> arrayList;
    /**
     * Every contestant across all rounds; it is never shown directly, only forwarded to each
     * ContestantAdapter.
     */
    public final ArrayList<ContestantItemModel> allList;

    public RoundDetailsAdapter(Context context, ArrayList<RoundCategoryModel> arrayList, ArrayList<ContestantItemModel> allList) {
        this.context = context;
        this.allList = allList;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.categories_list_view_for_download, parent, false);
        return new HorizontalVieHolder(v);
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, final int position) {
        RoundCategoryModel categoryModel = arrayList.get(position);
        String categoryName = categoryModel.getTitle();
        ArrayList<ContestantItemModel> categoryData = categoryModel.getRoundCategoryData();
        // A round with null or empty contestant data shows an empty title and no list.
        if (categoryData != null && categoryData.size() > 0) {
            if (holder.categoryName != null) {
                // Styling is reapplied on every bind; the one-argument setTextSize(16) is
                // interpreted in scaled pixels.
                holder.categoryName.setTextColor(context.getResources().getColor(R.color.darker_gray));
                holder.categoryName.setTextSize(16);
                holder.categoryName.setText(categoryName);
            }
            // Passing false selects the round card layout and makes the card background tappable
            // as well.
            ContestantAdapter singleItemRecycler = new ContestantAdapter(context, categoryData, allList, false);
            if (holder.recyclerView != null) {
                holder.recyclerView.setHasFixedSize(true);
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                holder.recyclerView.setAdapter(singleItemRecycler);
            }
        } else {
            // Cleared explicitly because holders are recycled; without this, a row reused for an
            // empty round would keep the previous round's title and contestants.
            if (holder.categoryName != null) {
                holder.categoryName.setText("");
            }
            if (holder.recyclerView != null) {
                holder.recyclerView.setAdapter(null);
            }
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Only the title and the nested list are used from the shared layout; either field is null if
     * its id is absent.
     */
    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {

        public TextView categoryName;
        public RecyclerView recyclerView;

        public HorizontalVieHolder(View v) {
            super(v);
            categoryName = (TextView) v.findViewById(R.id.category_title);
            recyclerView = (RecyclerView) v.findViewById(R.id.listmovie);
        }
    }
}
