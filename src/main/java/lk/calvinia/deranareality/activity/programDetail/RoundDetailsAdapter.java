/*
 * Renders rounds as a vertical list of rows. Each row is titled "Round <id>", for example "Round
 * 4" for round id 4, and holds a horizontal list of that round's contestants. Each row's
 * ContestantAdapter receives the round's contestants and also the full contestant list passed in
 * by ProgramDetailsActivity. Rows are rebuilt from the RoundCategoryModel at each position
 * whenever they bind.
 */
package lk.calvinia.deranareality.activity.programDetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.ui.home.contestants.ContestantAdapter;
import lk.calvinia.deranareality.ui.home.contestants.ContestantItemModel;

/**
 * arrayList gives one row per round; allList is only passed on to every row's ContestantAdapter.
 */
public class RoundDetailsAdapter extends RecyclerView.Adapter<RoundDetailsAdapter.HorizontalVieHolder> {
    private Context context;
    private ArrayList<RoundCategoryModel> arrayList;
    private ArrayList<ContestantItemModel> allList;

    public RoundDetailsAdapter(Context context, ArrayList<RoundCategoryModel> arrayList, ArrayList<ContestantItemModel> allList) {
        this.context = context;
        this.allList = allList;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_list_view, parent, false);
        return new HorizontalVieHolder(v);
    }

    @Override
    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {
        RoundCategoryModel mainCategoryModel = arrayList.get(position);
        String title = "Round " + mainCategoryModel.getRoundId();
        ArrayList<ContestantItemModel> singleItem = mainCategoryModel.getRoundCategoryData();
        // Rows with a null or empty contestant list show only the title and an empty list.
        if (singleItem != null && singleItem.size() > 0) {
            // The view lookups may return null if the row layout lacks these ids, so each one is
            // checked before use.
            if (holder.categoryName != null) {
                holder.categoryName.setTextColor(context.getResources().getColor(R.color.darker_gray));
                holder.categoryName.setTextSize(12);
                holder.categoryName.setText(title);
            }
            //Create adapter
            ContestantAdapter itemAdapter = new ContestantAdapter(context, singleItem, allList, false);
            if (holder.recyclerView != null) {
                // setHasFixedSize tells the inner list that its own size does not change with its
                // content.
                holder.recyclerView.setHasFixedSize(true);
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                holder.recyclerView.setAdapter(itemAdapter);
            }
        } else {
            if (holder.categoryName != null) {
                holder.categoryName.setText(title);
            }
            if (holder.recyclerView != null) {
                // Clearing the adapter stops a recycled row from still showing contestants of the
                // round it held before.
                holder.recyclerView.setAdapter(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the title and inner horizontal list found in categories_list_view, either of which may
     * be null.
     */
    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;
        public RecyclerView recyclerView;

        public HorizontalVieHolder(View view) {
            super(view);
            categoryName = (TextView) view.findViewById(R.id.categoryTitle);
            recyclerView = (RecyclerView) view.findViewById(R.id.listMovie);
        }
    }
}
