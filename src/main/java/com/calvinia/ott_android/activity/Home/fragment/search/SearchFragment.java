/*
 * Search screen with one grid that shows either top searches or results for the typed text. Every
 * text change calls sendSearchRequest, which records the current text and asks the top-searches
 * presenter when the text is empty, or a new per-text presenter otherwise. Both answers end in
 * addDataToRecycleView, but each is dropped when the text has changed since it was requested, so
 * the grid always matches what is in the box. Only the first page of ten items is ever requested.
 */
package com.calvinia.ott_android.activity.Home.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.search.SearchAdapter.SearchVerticalAdapter;
import com.calvinia.ott_android.api.models.response.APISearchResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.contractor.SearchFragmentPresenterContractor;
import com.calvinia.ott_android.contractor.TopSearchesPresenterContractor;
import com.calvinia.ott_android.presenter.SearchFragmentPresenter;
import com.calvinia.ott_android.presenter.TopSearchesPresenter;

/**
 * Search tab, the phone twin of SearchTvFragment: top searches while the text is empty, otherwise
 * the results for the text, in a three-column grid.
 */
public class SearchFragment extends Fragment implements SearchFragmentPresenterContractor.View,
        TopSearchesPresenterContractor.View {

    /**
     * Every request asks for page 0 with this size, so at most ten items show.
     */
    public final int pageSize = 10;
    public String maturityRating;
    public TextView topTitle, noResult;
    public RecyclerView searchList;
    public SearchFragmentPresenterContractor.Presenter mainPresenter;
    public TopSearchesPresenterContractor.Presenter topSearchPresenter;
    /**
     * Starts empty to match the first request; updated before each request so late answers can be
     * checked against it.
     */
    private String currentSearchText = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        topTitle = view.findViewById(R.id.topTitle);
        noResult = view.findViewById(R.id.noResultText);
        searchList = view.findViewById(R.id.searchList);
        // Three columns per row.
        searchList.setLayoutManager(new GridLayoutManager(getContext(), 3));

        maturityRating = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getString("currentMaturity", "");
        if (maturityRating.isEmpty()) {
            // An empty or missing stored value falls back to "STANDARD"; a stored "KIDS" would be
            // sent as is.
            maturityRating = "STANDARD";
        }
        // Built with this fragment as its view; the first nonempty search replaces it with a
        // per-text presenter.
        mainPresenter = new SearchFragmentPresenter(this);
        topSearchPresenter = new TopSearchesPresenter(this);
        // Fills the grid with top searches before anything is typed.
        sendSearchRequest("");

        ((EditText) view.findViewById(R.id.search_text)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, with no delay; clearing the box sends the empty text and
                // brings back top searches.
                sendSearchRequest(editable.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        return view;
    }

    public void sendSearchRequest(String searchText) {
        currentSearchText = searchText;
        if (searchText.length() == 0) {
            topTitle.setText("Top Searches");
            // The page, size, maturity and device type sent match those of text searches.
            topSearchPresenter.getTopSearches(0, pageSize, maturityRating, DeviceType.MOBILE.getValue());
        } else {
            topTitle.setText("Search Term '" + searchText + "'");
            // Each text gets its own presenter, whose answer is shown only while that text is
            // still the current one, so a slower answer to an earlier text cannot replace it.
            mainPresenter = new SearchFragmentPresenter((response, packageName) -> {
                if (searchText.equals(currentSearchText)) {
                    displayData(response, packageName);
                }
            });
            mainPresenter.search(searchText, 0, pageSize, maturityRating, DeviceType.MOBILE.getValue());
        }
    }

    /** An empty result shows the no-result text in place of the grid. */
    private void addDataToRecycleView(APISearchResponse response) {
        // A null list leaves the grid unchanged, and an answer arriving after the fragment is
        // detached is dropped.
        if (response.contentList != null && isAdded()) {
            // A new adapter each time replaces the old results completely.
            searchList.setAdapter(new SearchVerticalAdapter(requireActivity(), response.contentList));
            noResult.setVisibility(response.contentList.isEmpty() ? View.VISIBLE : View.GONE);
            searchList.setVisibility(response.contentList.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void displayData(APISearchResponse response, String packageName) {
        addDataToRecycleView(response);
    }

    @Override
    public void displayTopSearchData(APISearchResponse response) {
        // Top searches that arrive after the user has started typing are ignored; for example,
        // typing "a" before they return keeps the grid for "a".
        if (!currentSearchText.isEmpty()) {
            return;
        }
        addDataToRecycleView(response);
    }
}
