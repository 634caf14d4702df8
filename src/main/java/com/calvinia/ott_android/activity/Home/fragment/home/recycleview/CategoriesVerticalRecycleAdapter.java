/*
 * Binds the vertical list of category rows, giving each row a title and a nested horizontal
 * RecyclerView driven by a new MoviesHorizontalRecycleViewAdapter. A row whose category already
 * carries content is bound right away in onBindViewHolder. A WATCH_HISTORY row without content
 * first queries Firestore for the current profile, turns the documents into MoviesAdapterModel
 * items and binds them through setData. When a category has a display type, a scroll listener
 * wraps the horizontal list back to a setup position and asks the child adapter for the next page.
 * The page and isAllowedToLoadContents fields are shared by every row of one adapter, and
 * scrollListenerCallCount is shared by every instance.
 */
package com.calvinia.ott_android.activity.Home.fragment.home.recycleview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.common.Poster;
import com.calvinia.ott_android.constants.CategoryTemplate;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.firebase.response.watchHistory;
import com.calvinia.ott_android.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoriesVerticalRecycleAdapter extends  RecyclerView.Adapter<CategoriesVerticalRecycleAdapter.ViewHolder>{

    public static final String TAG = "XXXCategoriesVertclRcyclAdpter";
    public Context context;
    /**
     * The only view type; getItemViewType returns it for every position.
     */
    public static int MAIN_VIEW = 1;
    /**
     * Set by a row's scroll listener when that row's first item becomes fully visible, and cleared
     * in the same callback once the page request is sent. Every row shares this one flag.
     */
    public boolean isAllowedToLoadContents = false;
    /**
     * Last page number requested by any row; it is always the child adapter's page plus one.
     */
    public int page = -1;
    public boolean finishedItemLoading = false;

    /**
     * Page size passed to requestCategoryContentData, shared by every row and every instance.
     */
    public static int dataSize = 5;
    /**
     * Declared as Object, but onBindViewHolder casts every element to CategoriesAdapterModel.
     */
    public ArrayList<Object> arrayList;

    /**
     * Passed to each child adapter through setWatchList.
     */
    public boolean isWatchList;

    public CategoriesVerticalRecycleAdapter(Context context,  ArrayList<Object> arrayList, boolean isWatchList) {
        this.context = context;
        this.arrayList = arrayList;
        this.isWatchList = isWatchList;
    }

    @Override
    public int getItemViewType(int position) {
        return MAIN_VIEW;
    }

    @NonNull
    @Override
    public CategoriesVerticalRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        v = inflater.inflate(R.layout.categories_list_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Logger.d(TAG,"onBindViewHolder: in");

        // A recycled holder may have had its title hidden by an empty watch-history result, so
        // visibility is restored before binding.
        if(holder.tvName!=null)
            holder.tvName.setVisibility(View.VISIBLE);
        // Removes the listener left by an earlier binding, whose closure holds another row's
        // adapter and position.
        if(holder.recyclerView!=null)
            holder.recyclerView.clearOnScrollListeners();

        CategoriesAdapterModel categoriesAdapterModel = (CategoriesAdapterModel) arrayList.get(position);
        String name = categoriesAdapterModel.getName();
        ArrayList<MoviesAdapterModel> categoriesAdapterModels = categoriesAdapterModel.getMoviesAdapterModel();
        if(categoriesAdapterModels != null ) // contents delivered with the category; null for the watch history category, which is loaded from Firestore
        {
            if(holder.tvName!=null)
                holder.tvName.setText(name);
            // The child adapter takes the content type of the first item and the display type,
            // with STANDARD used when the display type is null. For example, a category whose
            // first item has type X and no display type gets an adapter built with (X, STANDARD).
            final MoviesHorizontalRecycleViewAdapter moviesHorizontalRecycleViewAdapter = new MoviesHorizontalRecycleViewAdapter(context, categoriesAdapterModels, categoriesAdapterModels.get(0).getType()
                , categoriesAdapterModel.getDisplayType()==null?CategoryTemplate.STANDARD.getValue():categoriesAdapterModel.getDisplayType());// passing the content type of the first item and the display type

            moviesHorizontalRecycleViewAdapter.setWatchList(isWatchList);

            if(holder.recyclerView != null) {
                holder.recyclerView.setHasFixedSize(true);
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                holder.recyclerView.setAdapter(moviesHorizontalRecycleViewAdapter);
                // Paging by scroll is enabled only for categories that define a display type.
                if(categoriesAdapterModel.getDisplayType()!=null) {
                    holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            scrollListenerCallCount++;

                            moviesHorizontalRecycleViewAdapter.getScrollerPosition();
                            final LinearLayoutManager layoutManager = ((LinearLayoutManager) holder.recyclerView.getLayoutManager());
                            final int pos = layoutManager.findFirstVisibleItemPosition();

                            // Jumps back to position 1 whenever the first visible position is one
                            // past a multiple of the item count. With 10 items, position 11 or 21
                            // gives a remainder of 1, so the list jumps to 1; position 1 itself is
                            // excluded, so the jump does not repeat.
                            if (pos != 1 && pos % moviesHorizontalRecycleViewAdapter.getItemCount() == 1) {
                                layoutManager.scrollToPosition(1);
                            }

                            int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                            // When item 0 is fully visible, the list jumps to the position equal
                            // to the item count and the flag is raised, so the same callback then
                            // requests more data.
                            if (firstCompletelyVisibleItemPosition == 0) {
                                // scroll to setup position and we need to reload contents
                                layoutManager.scrollToPositionWithOffset(moviesHorizontalRecycleViewAdapter.getItemCount(), 0);
                                isAllowedToLoadContents = true;
                            }

                            // request the next page once the list was moved back to the setup position
                            if (isAllowedToLoadContents) {
                                // If the child adapter is on page 0, this computes page 1, stores
                                // it in the child adapter and requests dataSize (5) items of page
                                // 1 for this category's id.
                                page = moviesHorizontalRecycleViewAdapter.getPage() + 1;
                                Logger.d(TAG, "onBindViewHolder : onScrolled: page=" + page + ", datasize=" + dataSize);
                                isAllowedToLoadContents = false;
                                moviesHorizontalRecycleViewAdapter.setPage(page);
                                // Looks the category up again by the position captured at bind
                                // time, not by the holder's current position.
                                moviesHorizontalRecycleViewAdapter.requestCategoryContentData(((CategoriesAdapterModel) arrayList.get(position)).getId(), dataSize, page);
                            }

                        }
                    });
                }
            }
        }

        // Reached only when no content was delivered; the category template must then be non-null,
        // because equals is called on it.
        if(categoriesAdapterModels == null && categoriesAdapterModel.getCategoryTemplate().equals("WATCH_HISTORY")) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // Reads the active profile from the "MyPrefs" preferences. A missing key yields 0,
            // which leaves userProfileId null and skips the query.
            Long profileId = Long.valueOf(sharedPreferences.getLong("currentProfileId", 0));
            String userProfileId = null;
            if (profileId != 0) {
                userProfileId = profileId + "";
            }

            if (userProfileId != null &&  categoriesAdapterModel.getContentTypes() != null) {

                FirebaseFirestore db = FirebaseFirestore.getInstance();
                // The array has one slot per category content type, so its length matches the list
                // used for the whereIn filter.
                String[] contentType = new String[categoriesAdapterModel.getContentTypes().size()];
                ArrayList<MoviesAdapterModel> WatchHistoryMoviesList = new ArrayList<>();

                // watch history stores episodes and videos instead of shows and channels
                for (int i = 0; i < categoriesAdapterModel.getContentTypes().size(); i++)
                {
                    if(categoriesAdapterModel.getContentTypes().get(i).equals(PosterType.TV_SHOWS.getValue()))
                    {
                        contentType[i] = PosterType.TV_EPISODE.getValue();
                    } else if (categoriesAdapterModel.getContentTypes().get(i).equals(PosterType.VIDEO_CHANNEL.getValue())) {
                        contentType[i] = PosterType.VIDEO.getValue();

                    } else {
                        contentType[i] = categoriesAdapterModel.getContentTypes().get(i);
                    }
                }

                // Reads the profile's document in the watch-history collection, then its
                // "watchHistory" subcollection, keeping only the mapped content types and sorting
                // newest first by timestamp.
                db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                        .document(userProfileId)
                        .collection("watchHistory")
                        .whereIn("contentType", Arrays.asList(contentType))
                        .orderBy("timestamp", Query.Direction.DESCENDING)
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                // the holder may now show another category
                                if (holder.getAdapterPosition() != position)
                                    return;
                                if (task.isSuccessful()) {
                                    for (QueryDocumentSnapshot document : task.getResult()) {

                                        // Keeps at most 20 entries; documents after the twentieth
                                        // are still iterated but not converted.
                                        if (WatchHistoryMoviesList.size() < 20) {

                                            watchHistory Watchhistory = document.toObject(watchHistory.class);

                                            String contentType = "";
                                            // Reverses the earlier mapping, so episodes are shown
                                            // as TV shows and videos as video channels.
                                            if (Watchhistory.getContentType().equals(PosterType.TV_EPISODE.getValue())) {
                                                contentType = PosterType.TV_SHOWS.getValue();
                                            } else if (Watchhistory.getContentType().equals(PosterType.VIDEO.getValue())) {
                                                contentType = PosterType.VIDEO_CHANNEL.getValue();
                                            } else {
                                                contentType = Watchhistory.getContentType();
                                            }

                                            // Builds a single portrait poster with an empty
                                            // converted URL, because a history document supplies
                                            // only the content id, slug and type.
                                            List<Poster> posterList = new ArrayList<>();
                                            Poster poster = new Poster();
                                            poster.setOrientationType("WATCHLIST_PORTRAIT");
                                            poster.setOrientation("PORTRAIT");
                                            poster.setConvertedUrl("");
                                            posterList.add(poster);

                                            MoviesAdapterModel moviesAdapterModel = new MoviesAdapterModel();
                                            moviesAdapterModel.setId(Watchhistory.getContentId());
                                            moviesAdapterModel.setSlug(Watchhistory.getContentSlug());
                                            moviesAdapterModel.setPosterList(posterList);
                                            moviesAdapterModel.setType(contentType);

                                            WatchHistoryMoviesList.add(moviesAdapterModel);
                                        }

                                        // The title is set inside the loop, so it is written only
                                        // when the query returned at least one document.
                                        if (holder.tvName != null )
                                            holder.tvName.setText(name);
                                    }

                                    if(WatchHistoryMoviesList.size()<1)// hide the title when there is no watch history
                                    {
                                        holder.tvName.setVisibility(View.GONE);
                                    }

                                    // Binds even an empty list, which replaces the row's adapter
                                    // with one that has no items.
                                    setData(WatchHistoryMoviesList, holder, position, categoriesAdapterModel);
                                }
                                else
                                {
                                    // Handle errors
                                    Log.d("TAG", "Error getting documents.", task.getException());
                                }
                            }
                        });
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the title and the nested list once per holder; either can be null if the layout
     * lacks the id, which is why callers check them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public RecyclerView recyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.category_title);
            recyclerView = itemView.findViewById(R.id.listmovie);
        }
    }

    public static int scrollPosition = -1;
    /**
     * Incremented by every onScrolled call of every row in every instance of this adapter.
     */
    public static int scrollListenerCallCount =  0;

    /**
     * Binds watch-history items with the MOVIE type and the STANDARD template, whatever the
     * category's own display type is. The paging listener is still attached only when that display
     * type is non-null.
     */
    private void setData(ArrayList<MoviesAdapterModel> previousWatchContentList, ViewHolder holder, final int position, CategoriesAdapterModel categoriesAdapterModel) {

       final MoviesHorizontalRecycleViewAdapter moviesHorizontalRecycleViewAdapter = new MoviesHorizontalRecycleViewAdapter(context,
                previousWatchContentList , PosterType.MOVIE.getValue()
      , CategoryTemplate.STANDARD.getValue());

        moviesHorizontalRecycleViewAdapter.setWatchList(isWatchList);

        if(holder.recyclerView != null) {
            holder.recyclerView.setHasFixedSize(true);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            holder.recyclerView.setAdapter(moviesHorizontalRecycleViewAdapter);
            // The Firestore callback runs after onBindViewHolder, so any listener attached to this
            // holder in the meantime is removed before the new one is added.
            holder.recyclerView.clearOnScrollListeners();
            if(categoriesAdapterModel.getDisplayType()!=null) {
                holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        scrollListenerCallCount++;

                        moviesHorizontalRecycleViewAdapter.getScrollerPosition();
                        final LinearLayoutManager layoutManager = ((LinearLayoutManager) holder.recyclerView.getLayoutManager());
                        final int pos = layoutManager.findFirstVisibleItemPosition();

                        // Same wrap rule as in onBindViewHolder: with 10 items, first visible
                        // position 11 jumps back to 1.
                        if (pos != 1 && pos % moviesHorizontalRecycleViewAdapter.getItemCount() == 1) {
                            layoutManager.scrollToPosition(1);
                        }

                        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        // Item 0 fully visible moves the list to the position equal to the item
                        // count and flags a load.
                        if (firstCompletelyVisibleItemPosition == 0) {
                            // scroll to setup position and we need to reload contents
                            layoutManager.scrollToPositionWithOffset(moviesHorizontalRecycleViewAdapter.getItemCount(), 0);
                            isAllowedToLoadContents = true;
                        }

                        // request the next page once the list was moved back to the setup position
                        if (isAllowedToLoadContents) {
                            // Requests the next page for the category at the captured position.
                            // Watch-history items come from Firestore, but the request still uses
                            // the category id.
                            page = moviesHorizontalRecycleViewAdapter.getPage() + 1;
                            Logger.d(TAG, "onBindViewHolder : onScrolled: page=" + page + ", datasize=" + dataSize);
                            isAllowedToLoadContents = false;
                            moviesHorizontalRecycleViewAdapter.setPage(page);
                            moviesHorizontalRecycleViewAdapter.requestCategoryContentData(((CategoriesAdapterModel) arrayList.get(position)).getId(), dataSize, page);
                        }

                    }
                });
            }
        }
    }

}
