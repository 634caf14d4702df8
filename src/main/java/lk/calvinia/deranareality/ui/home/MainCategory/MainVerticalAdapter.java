/*
 * Builds the home screen's vertical list of categories from CategoryModel entries in list order.
 * Each row holds a title and its own horizontal RecyclerView, driven by a new
 * MainHorizontalAdapter. Categories with no items stay in the list as blank rows.
 */
package lk.calvinia.deranareality.ui.home.MainCategory;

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

public class MainVerticalAdapter extends RecyclerView.Adapter<MainVerticalAdapter.ViewHolder> {

    private Context context;
    /**
     * The only view type ever returned, so every row inflates categories_list_view.
     */
    private static int MAIN_VIEW = 1 ;
    private ArrayList<CategoryModel> arrayList;

    public MainVerticalAdapter(Context context, ArrayList<CategoryModel> arrayList) {

        this.context = context;
        this.arrayList = arrayList;

    }


    @Override
    public int getItemViewType(int position) {
        return MAIN_VIEW;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.categories_list_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String categoryName = arrayList.get(position).getCategoryName();
        ArrayList<MovieModel> movieModelArrayList = arrayList.get(position).getCategoryData();
        // A category counts as filled only if its list is non-null and non-empty. The else branch
        // clears the title and detaches the inner adapter, so a recycled row does not keep the
        // previous category's movies.
        if (movieModelArrayList != null && movieModelArrayList.size()>0 ){
            if (holder.categoryName != null) {
                holder.categoryName.setText(categoryName);
            }
            // A new inner adapter is built on every bind. It receives the first movie's image id,
            // which relies on the size check above, and the category name that later picks the
            // player's content id.
            MainHorizontalAdapter mainHorizontalAdapter =
                    new MainHorizontalAdapter(context, movieModelArrayList, movieModelArrayList.get(0).getImageID(), arrayList.get(position).getCategoryName());
            if (holder.recyclerView != null) {
                // Fixed size lets the inner list skip resizing itself when its items change; a new
                // layout manager is set on each bind.
                holder.recyclerView.setHasFixedSize(true);
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                holder.recyclerView.setAdapter(mainHorizontalAdapter);
            }

        } else {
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

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recyclerView;
        public TextView categoryName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.categoryTitle);
            recyclerView = itemView.findViewById(R.id.listMovie);


        }
    }

}
