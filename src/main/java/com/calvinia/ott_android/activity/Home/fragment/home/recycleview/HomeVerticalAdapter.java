/*
 * Shows the home screen's vertical list of categories, where each row holds a title and a nested
 * horizontal RecyclerView driven by its own HomeHorizontalAdapter. A category with a content list
 * has its entries copied into MoviesAdapterModel items and gets a scroll listener that requests
 * the next page from the row adapter once the row is scrolled to its end. A category without items
 * but with template WATCH_HISTORY instead queries the current profile's Firestore watch history,
 * keeps at most 20 entries that are not nearly finished, and attaches them through setData.
 * dataSize is the page size shared by both adapters.
 */
package com.calvinia.ott_android.activity.Home.fragment.home.recycleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.common.Poster;
import com.calvinia.ott_android.api.models.response.APIScreenResponse;
import com.calvinia.ott_android.constants.CategoryTemplate;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.firebase.response.watchHistory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeVerticalAdapter extends RecyclerView.Adapter<HomeVerticalAdapter.ViewHolder> {

    /**
     * Last page number requested by any row's scroll listener; one field is shared by all rows,
     * while each row adapter keeps its own counter.
     */
    public int page = -1;
    /**
     * Shared gate for the request block in every row's scroll listener; it is set false before a
     * request and back to true right after.
     */
    public boolean loading = true;
    /**
     * Static page size used both as the request size and by HomeHorizontalAdapter.displayData.
     */
    public static int dataSize = 10;
    /**
     * Scroll measurements overwritten by whichever row's listener ran last; they are not kept per
     * row.
     */
    public int visibleItemCount, totalItemCount, pastVisibleItems;
    public final Context context;
    public final List<APIScreenResponse.Category> arrayList;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public RecyclerView recyclerViewBouncy;
        public LinearLayout linearLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.category_linear_layout);
            tvName = itemView.findViewById(R.id.category_title);
            recyclerViewBouncy = itemView.findViewById(R.id.listmovie);
        }
    }

    public HomeVerticalAdapter(Context context, List<APIScreenResponse.Category> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_list_view, parent, false);
        return new ViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A fresh item list and a fresh row adapter are made on every bind, so a rebound row's
        // paging starts again from page 0.
        final ArrayList<MoviesAdapterModel> movieList = new ArrayList<>();
        String categoryName = (this.arrayList.get(position).name != null) ? this.arrayList.get(position).name : "";

        if (this.arrayList.get(position).contentList != null) {
            if (holder.tvName != null) {
                holder.tvName.setText(categoryName);
                holder.tvName.setVisibility(View.VISIBLE);
            }

            // Only these fields are copied from each content entry into its model.
            for (APIScreenResponse.CategoryContent content : this.arrayList.get(position).contentList) {
                MoviesAdapterModel model = new MoviesAdapterModel();
                model.setType(content.type);
                model.setId(content.id);
                model.setSlug(content.slug);
                model.setSeqNo(content.seqNo);
                model.setRunTime(content.runTime);
                model.setStatus(content.status);
                model.setName(content.name);
                model.setPlotSummary(content.description);
                model.setPosterList(content.posterList);
                model.setMonetization(content.monetization);
                movieList.add(model);
            }
        } else {
            // A category without a content list hides its title; the watch-history branch below
            // can show it again.
            holder.tvName.setVisibility(View.GONE);
        }

        if (movieList.size() > 0) {
            HomeHorizontalAdapter horizontalRecycleViewAdapter = new HomeHorizontalAdapter(this.context, movieList, this.arrayList.get(position).displayType);
            if (holder.recyclerViewBouncy != null) {
                holder.recyclerViewBouncy.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
                holder.recyclerViewBouncy.setAdapter(horizontalRecycleViewAdapter);
                holder.recyclerViewBouncy.getAdapter().notifyDataSetChanged();

                // Listeners are cleared before adding a new one, so a recycled row does not keep a
                // listener that would request pages for the category it showed before.
                holder.recyclerViewBouncy.clearOnScrollListeners();
                holder.recyclerViewBouncy.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    // Item count at the last request, so repeated scroll events at the same end
                    // fire only one request. For example, at 10 items one request is sent, and the
                    // next is sent only once the count changes, say to 20.
                    private int requestedItemCount = -1;

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) holder.recyclerViewBouncy.getLayoutManager();
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                        if (loading) {
                            // The end is reached when the number of visible children plus the
                            // first visible index reaches the total. For example, 3 visible tiles
                            // starting at index 7 of 10 gives 10 >= 10.
                            if (((visibleItemCount + pastVisibleItems) >= totalItemCount) && (totalItemCount != requestedItemCount)) {
                                loading = false;
                                requestedItemCount = totalItemCount;
                                // The next page is the row adapter's page plus one, written back
                                // to the adapter so the following request moves on again.
                                page = (horizontalRecycleViewAdapter.getPage()) + 1;
                                horizontalRecycleViewAdapter.setPage(page);

                                try {
                                    horizontalRecycleViewAdapter.requestCategoryContentData(arrayList.get(position).id, HomeVerticalAdapter.dataSize, page);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                loading = true;
                            }
                        }
                    }
                });
            }
        } else {
            // When no items were built, only WATCH_HISTORY categories fill the nested list; for
            // other templates the nested list is left as it was.
            if (this.arrayList.get(position).categoryTemplate.equals("WATCH_HISTORY")) {
                if (holder.tvName != null) {
                    holder.tvName.setText(categoryName);
                    holder.tvName.setVisibility(View.VISIBLE);
                }

                String currentProfile;

                // Same preferences key and the same rule that 0 means no profile as
                // HomeHorizontalAdapter.getWatchHistoryData.
                SharedPreferences prefs = this.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                long currentProfileId = prefs.getLong("currentProfileId", 0);
                currentProfile = currentProfileId == 0 ? null : currentProfileId+"";

                if ((currentProfile != null) && (this.arrayList.get(position).contentTypes != null)) {
                    FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
                    // Copies the category's content types for the whereIn filter; the query keeps
                    // history documents of those types, newest timestamp first.
                    String[] contentTypes = new String[this.arrayList.get(position).contentTypes.size()];
                    ArrayList<MoviesAdapterModel> items = new ArrayList<>();

                    for (int index = 0; index < this.arrayList.get(position).contentTypes.size(); index++) {
                        contentTypes[index] = this.arrayList.get(position).contentTypes.get(index);
                    }

                    Query query = firebaseFirestore
                            .collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                            .document(currentProfile)
                            .collection("watchHistory")
                            .whereIn("contentType", Arrays.asList(contentTypes))
                            .orderBy("timestamp", Query.Direction.DESCENDING);
                    Task<QuerySnapshot> task = query.get();
                    task.addOnCompleteListener(task1 -> {
                        // Results are used only if the holder still shows this category; otherwise
                        // it was recycled while the query ran.
                        if (task1.isSuccessful() && holder.getAdapterPosition() == position) {
                            for (QueryDocumentSnapshot qs : task1.getResult()) {
                                // Stops adding after 20 kept items; the remaining documents are
                                // still iterated but skipped.
                                if (items.size() < 20) {
                                    try {
                                        watchHistory history = qs.toObject(watchHistory.class);
                                        List<com.calvinia.ott_android.api.models.common.Poster> posterList = new ArrayList<>();

                                        // Keeps an entry only if more than 30000 remains between
                                        // the last watched position and the content length. For
                                        // example, length 600000 at position 590000 leaves 10000
                                        // and is dropped.
                                        if ((history.getContentLength() - history.getLastWatchedPosition()) > 30000) {
                                            if ((history.getPosterUrls() != null) && (!history.getPosterUrls().isEmpty())) {
                                                for (int index = 0; index < history.getPosterUrls().size(); index++) {
                                                    // Only portrait poster groups are used. Each of
                                                    // their entries becomes a Poster stamped
                                                    // WATCHLIST_PORTRAIT, which makes
                                                    // HomeHorizontalAdapter fetch progress, while its
                                                    // own orientation still drives the poster matching
                                                    // there.
                                                    if (history.getPosterUrls().get(index).getType().equals(OrientationType.PORTRAIT.getValue())) {
                                                        for (int j = 0; j < history.getPosterUrls().get(index).getData().size(); j++) {
                                                            com.calvinia.ott_android.api.models.common.Poster poster = new com.calvinia.ott_android.api.models.common.Poster();
                                                            poster.setOrientationType("WATCHLIST_PORTRAIT");
                                                            poster.setResolutionType(history.getPosterUrls().get(index).getData().get(j).getResolution_type());
                                                            poster.setDeviceType(history.getPosterUrls().get(index).getData().get(j).getDevice_type());
                                                            poster.setOrientation(history.getPosterUrls().get(index).getData().get(j).getOrientation_type());
                                                            poster.setImageType(history.getPosterUrls().get(index).getData().get(j).getImage_type());
                                                            poster.setConvertedUrl(history.getPosterUrls().get(index).getData().get(j).getConverted_url());

                                                            posterList.add(poster);
                                                        }
                                                    }
                                                }
                                            }

                                            // These models carry only id, slug, posters and type;
                                            // the other fields keep the model's defaults.
                                            MoviesAdapterModel model = new MoviesAdapterModel();
                                            model.setId(history.getContentId());
                                            model.setSlug(history.getContentSlug());
                                            model.setPosterList(posterList);
                                            model.setType(history.getContentType());
                                            items.add(model);
                                        }
                                    } catch (RuntimeException ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                if (holder.tvName != null) holder.tvName.setText(categoryName);
                            }

                            // With no entries kept the title is hidden, yet setData still attaches
                            // an empty row adapter.
                            if (items.size() < 1) {
                                holder.tvName.setVisibility(View.GONE);
                            }

                            setData(items, holder);
                        }
                    });
                } else {
                    if (holder.tvName != null) {
                        holder.tvName.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return this.arrayList.size();
    }

    /**
     * Attaches the watch-history items to a new adapter with the standard template and a fresh
     * horizontal layout manager. Scroll listeners are cleared and none is added, so this row never
     * requests further pages.
     */
    private void setData(ArrayList<MoviesAdapterModel> items, ViewHolder holder) {
        HomeHorizontalAdapter horizontalRecycleViewAdapter = new HomeHorizontalAdapter(this.context, items, CategoryTemplate.STANDARD.getValue());
        if (holder.recyclerViewBouncy != null) {
            holder.recyclerViewBouncy.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
            holder.recyclerViewBouncy.clearOnScrollListeners();
            holder.recyclerViewBouncy.setAdapter(horizontalRecycleViewAdapter);
            holder.recyclerViewBouncy.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A single constant view type, so every category row shares one layout and any holder can be
     * recycled for any row.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
