/*
 * Shows TV search results in a four-column Leanback grid, starting with the top searches for the
 * stored maturity rating. sendSearchRequest takes the typed text: empty text reloads top searches
 * through TopSearchesPresenter, and other text starts a search through a fresh
 * SearchFragmentPresenter. Both kinds of answer end in addDataToRecycleView, which swaps in a new
 * grid adapter, hides the host's progress spinner and passes the response to
 * SearchTvActivity.displayNoResult. currentSearchText is the shared state that stops a late
 * top-searches answer, or the answer to an earlier text, from replacing the results for the
 * current text. Clicking a result opens the details screen that matches its content type.
 */
package com.calvinia.ott_android.androidTv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.VerticalGridFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewMovieActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewTvShowActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewVideoChannelActivity;
import com.calvinia.ott_android.androidTv.Activity.MainHomeTvActivity;
import com.calvinia.ott_android.androidTv.Activity.SearchTvActivity;
import com.calvinia.ott_android.androidTv.presenter.SearchCardPresenter;
import com.calvinia.ott_android.api.models.response.APISearchResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.contractor.SearchFragmentPresenterContractor;
import com.calvinia.ott_android.contractor.TopSearchesPresenterContractor;
import com.calvinia.ott_android.presenter.SearchFragmentPresenter;
import com.calvinia.ott_android.presenter.TopSearchesPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class SearchTvFragment extends VerticalGridFragment
        implements SearchFragmentPresenterContractor.View,
        TopSearchesPresenterContractor.View {

    /**
     * Starts without a presenter; addDataToRecycleView replaces it with a new adapter for each
     * non-null result.
     */
    public ArrayObjectAdapter searchRowAdapter = new ArrayObjectAdapter();
    /**
     * Collects contents from each non-empty result; it is cleared by a new non-empty search text
     * or by an empty result.
     */
    public List<APISearchResponse.Content> moviesList;
    /**
     * Reset to 0 before every request and never advanced, so each request asks for the first page
     * of pageSize items.
     */
    public int page = 0;
    public final int pageSize = 10;

    public SearchFragmentPresenterContractor.Presenter mainPresenter;
    public TopSearchesPresenterContractor.Presenter topSearchPresenter;

    /**
     * Sent with every request; it falls back to STANDARD when nothing is stored.
     */
    public String maturityRating;

    /**
     * Last text passed to sendSearchRequest; empty means top searches are the expected content.
     */
    private String currentSearchText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ZOOM_FACTOR_MEDIUM enlarges the focused card, and false turns off dimming of the other
        // cards.
        VerticalGridPresenter vgPresenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false) {
            @Override
            protected void initializeGridViewHolder(ViewHolder vh) {
                super.initializeGridViewHolder(vh);
                // Adds 10dp of padding on all four sides of the grid, converted to pixels for the
                // screen density and truncated, e.g. 20px at density 2.0.
                vh.getGridView().setPadding((int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())
                );
            }
        };
        vgPresenter.setNumberOfColumns(4);
        setGridPresenter(vgPresenter);

        // read the current maturity rating
        maturityRating = getActivity().getApplicationContext().getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE).getString("currentMaturity", "");
        // Both an empty stored value and the default used when none is stored fall back to
        // STANDARD.
        if (maturityRating.isEmpty()) {
            maturityRating = "STANDARD";
        }

        // Being non-null from here on is what lets sendSearchRequest send searches.
        mainPresenter = new SearchFragmentPresenter(this);

        topSearchPresenter = new TopSearchesPresenter(this);
        // Top searches are requested at once, so the grid fills before any text is typed.
        topSearchPresenter.getTopSearches(page, pageSize,
                maturityRating,
                DeviceType.TV.getValue());

        // The list has to exist before the first result reaches addDataToRecycleView, which
        // appends to it.
        moviesList = new ArrayList<>();

        setupEventListeners();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * A null contentList changes nothing, so the previous grid and the spinner stay as they were.
     */
    private void addDataToRecycleView(APISearchResponse response) {
        // Any exception, including a failed cast of the host to SearchTvActivity, is printed and
        // swallowed, so the remaining steps are skipped.
        try {
            if (response.contentList != null) {
                SearchTvActivity.spin_kit_progress.setVisibility(View.GONE);

                SearchCardPresenter searchCardPresenter = new SearchCardPresenter();
              // A new adapter per response means results replace, rather than add to, what the
              // grid shows.
              searchRowAdapter = new ArrayObjectAdapter(searchCardPresenter);

               if (response.contentList.size() != 0){
                   // Inserting at position 0 of the new, empty adapter keeps the response order,
                   // while moviesList appends and so can still hold items from earlier results.
                   searchRowAdapter.addAll(0, response.contentList);
                   moviesList.addAll(response.contentList);
               } else {
                   // An empty result clears moviesList and leaves the grid with an empty adapter.
                   searchRowAdapter.clear();
                   moviesList.clear();
               }

                setAdapter(searchRowAdapter);

                ((SearchTvActivity) getActivity()).displayNoResult(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text is recorded before any request is sent, so every answer that checks
     * currentSearchText compares against the newest text.
     */
    public void sendSearchRequest(String searchText) {
        currentSearchText = searchText;
        if (searchText.length() == 0) {
            getEmptyList();
            // Empty text goes back to the first page of top searches; a failure to update the
            // host's title is ignored.
            page = 0;
            try {
                ((SearchTvActivity) getActivity()).topTitle.setText("Top Searches");
            } catch (Exception e) {
            }
            // displayTopSearchData accepts this answer only while currentSearchText is still
            // empty.
            topSearchPresenter.getTopSearches(page, pageSize,
                    maturityRating,
                    DeviceType.TV.getValue());

        } else {
            // Clearing the adapter that the grid currently shows empties the grid at once while
            // the new search runs.
            moviesList.clear();
            searchRowAdapter.clear();
            page = 0;
            try {
                ((SearchTvActivity) getActivity()).topTitle.setText("Search Term '" + searchText + "'");
            } catch (Exception e) {
            }
            // mainPresenter is first set in onCreate, so calls made before that send no search.
            if (mainPresenter != null) {
                // Each text gets its own presenter, whose answer is shown only while that text is
                // still the current one, so a slower answer to an earlier text cannot replace it.
                mainPresenter = new SearchFragmentPresenter((response, packageName) -> {
                    // The lambda captures this call's searchText, e.g. typing "ab" and then "abc"
                    // makes the answer for "ab" fail this check, because currentSearchText is by
                    // then "abc".
                    if (searchText.equals(currentSearchText)) {
                        displayData(response, packageName);
                    }
                });
                // Each search asks for page 0 with 10 results.
                mainPresenter.search(searchText, page, pageSize,
                        maturityRating,
                        DeviceType.TV.getValue());
            }
        }
    }

    /**
     * Returns a new anonymous List that holds nothing and accepts nothing: size is 0 and every add
     * returns false, while isEmpty reports false, indexOf and lastIndexOf return 0, and iterator,
     * listIterator, subList and toArray(T[]) return null, so callers must not iterate it.
     */
    public List<APISearchResponse.Content> getEmptyList() {
        return new List<APISearchResponse.Content>() {
            @Override
            public int indexOf(Object o) {
                return 0;
            }

            @Override
            public boolean isEmpty() {
                return false;
            }

            @Override
            public boolean contains(Object o) {
                return false;
            }

            @NonNull
            @Override
            public Iterator<APISearchResponse.Content> iterator() {
                return null;
            }

            @NonNull
            @Override
            public Object[] toArray() {
                return new Object[0];
            }

            @Override
            public <T> T[] toArray(@NonNull T[] a) {
                return null;
            }

            @Override
            public boolean add(APISearchResponse.Content movieSearchModel) {
                return false;
            }

            @Override
            public void add(int index, APISearchResponse.Content element) {

            }

            @Override
            public boolean remove(@Nullable Object o) {
                return false;
            }

            @Override
            public APISearchResponse.Content remove(int index) {
                return null;
            }

            @Override
            public APISearchResponse.Content set(int index, APISearchResponse.Content o) {
                return null;
            }

            @Override
            public boolean containsAll(@NonNull Collection<?> c) {
                return false;
            }

            @Override
            public boolean addAll(@NonNull Collection<? extends APISearchResponse.Content> c) {
                return false;
            }

            @Override
            public boolean addAll(int index, @NonNull Collection<? extends APISearchResponse.Content> c) {
                return false;
            }

            @Override
            public boolean removeAll(@NonNull Collection<?> c) {
                return false;
            }

            @Override
            public boolean retainAll(@NonNull Collection<?> c) {
                return false;
            }

            @Override
            public void clear() {

            }

            @Override
            public int size() {
                return 0;
            }

            @Override
            public APISearchResponse.Content get(int index) {
                return null;
            }

            @Override
            public int lastIndexOf(Object o) {
                return 0;
            }

            @NonNull
            @Override
            public ListIterator<APISearchResponse.Content> listIterator() {
                return null;
            }

            @NonNull
            @Override
            public ListIterator<APISearchResponse.Content> listIterator(int index) {
                return null;
            }

            @NonNull
            @Override
            public List<APISearchResponse.Content> subList(int fromIndex, int toIndex) {
                return null;
            }
        };
    }

    /**
     * Only APISearchResponse.Content items react; the content type picks the details screen, and
     * any type that is neither a TV show nor a video channel opens the movie screen.
     */
    public final class ItemViewClickedListener implements OnItemViewClickedListener {
        private ItemViewClickedListener() {
        }

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object o, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if(o instanceof APISearchResponse.Content) {
                APISearchResponse.Content content = ((APISearchResponse.Content)o);
                Intent searchIntent = null;
                if ((content).type.equals(PosterType.TV_SHOWS.getValue())) {
                    // Stops the home screen's static video view before leaving, so
                    // MainHomeTvActivity.videoView must be set; the video-channel branch does not
                    // stop it.
                    MainHomeTvActivity.videoView.stopPlayback();
                    searchIntent = new Intent(getActivity().getApplicationContext(), DetailsOverviewTvShowActivity.class); //application_context
                    searchIntent.putExtra("slug", ((APISearchResponse.Content)o).slug);
                    searchIntent.putExtra("com.calvinia.ott_android.activity.PlayTvShowActivity.thumbnail_url", "");
                    // Every branch clears the task, so the search screen is finished when the
                    // details screen starts.
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                } else if ((content).type.equals(PosterType.VIDEO_CHANNEL.getValue())) {
                    searchIntent = new Intent(getActivity().getApplicationContext(), DetailsOverviewVideoChannelActivity.class); //application_context
                    searchIntent.putExtra("slug", ((APISearchResponse.Content)o).slug);
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    MainHomeTvActivity.videoView.stopPlayback();
                    searchIntent = new Intent(getActivity().getApplicationContext(), DetailsOverviewMovieActivity.class); //application_context
                    searchIntent.putExtra("slug", ((APISearchResponse.Content)o).slug);
                    searchIntent.putExtra(DetailsOverviewMovieActivity.CONST_KEY_THUMBNAIL_MOVIE_URL, "");
                    searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                // Starting from the application context needs the NEW_TASK flag that each branch
                // sets.
                getActivity().getApplicationContext().startActivity(searchIntent);
            }

        }
    }

    public final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        private ItemViewSelectedListener() {
        }

        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object o, RowPresenter.ViewHolder rowViewHolder, Row row) {
        }
    }

    /**
     * Search answers arrive here, and those started by sendSearchRequest have already passed its
     * current-text check.
     */
    @Override
    public void displayData(APISearchResponse response, String slug) {
        addDataToRecycleView(response);
    }

    @Override
    public void displayTopSearchData(APISearchResponse response) {
        // A top-searches answer that arrives after text was typed is dropped, so it cannot replace
        // the search results.
        if (!currentSearchText.isEmpty()) {
            return;
        }
        addDataToRecycleView(response);
    }

}
