/*
 * Shows the seasons of the TV show held in DetailsOverviewTvShowActivity.responseTV as one
 * headerless row of cards and opens the episodes screen for a clicked season. The click asks
 * SeasonEpisodePresenter for that season's episodes. displayData then stores the answer in the
 * static APIStaticSeasonResponse, resets two static flags on the details activities, starts
 * DetailsOverviewEpisodesActivity and finishes the host. The show's data and slug come from static
 * fields of DetailsOverviewTvShowActivity, so those must be set before this fragment is created.
 */
package com.calvinia.ott_android.androidTv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewEpisodesActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewTvShowActivity;
import com.calvinia.ott_android.androidTv.presenter.SeasonsCardPresenter;
import com.calvinia.ott_android.api.models.response.APISeasonResponse;
import com.calvinia.ott_android.api.models.response.APITvShowResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.contractor.SeasonEpisodePresenterContractor;
import com.calvinia.ott_android.presenter.SeasonEpisodePresenter;

public class SeasonsTvFragment extends RowsFragment implements
        AdapterView.OnItemSelectedListener,
        SeasonEpisodePresenterContractor.View {

    public ArrayObjectAdapter rowsAdapter;
    /**
     * Static, so the season answer outlives this fragment and its host, which is finished right
     * after the answer is stored.
     */
    public static APISeasonResponse APIStaticSeasonResponse;

    /**
     * Stays null when no profile is stored; otherwise the stored long is narrowed to int.
     */
    public Integer profileId = null;

    public SeasonEpisodePresenterContractor.Presenter seasonPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        seasonPresenter = new SeasonEpisodePresenter(this);

        long userId = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE).getLong("currentProfileId", 0);

        if (userId != 0) {
            profileId = (int) userId;
        }

        // Reads the show from a static field, so responseTV must be non-null by the time onCreate
        // runs.
        startEpisodesRecycleView(DetailsOverviewTvShowActivity.responseTV);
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

    public final class ItemViewClickedListener implements OnItemViewClickedListener {
        private ItemViewClickedListener() {
        }

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object o, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (o instanceof MoviesAdapterModel) {
                // The season id travels in MoviesAdapterModel's id; toIntExact throws
                // ArithmeticException for an id outside the int range rather than wrapping it.
                int seasonId = Math.toIntExact(((MoviesAdapterModel) o).getId());
                // Requests the clicked season's episodes for the show's slug and profile; the
                // answer arrives at displayData.
                seasonPresenter.getTvEpisodesBySeason(
                        DetailsOverviewTvShowActivity.tvShowSlug,
                        seasonId, 1, 0, 100,
                        profileId, DeviceType.TV.getValue());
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

    private void startEpisodesRecycleView(APITvShowResponse response) {
        SeasonsCardPresenter seasonsCardPresenter = new SeasonsCardPresenter();
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(seasonsCardPresenter);

        // A show with no seasons adds no row and never sets an adapter, so the fragment shows
        // nothing.
        if (response.seasonList != null && !response.seasonList.isEmpty()) {
            for (APITvShowResponse.Season item : response.seasonList) {
                // Each season becomes a MoviesAdapterModel of label and id, which is the type the
                // click listener checks for.
                adapter.add(new MoviesAdapterModel(item.label, item.id));
            }

            // A null header means the row is drawn without a title.
            rowsAdapter.add(new ListRow(null, adapter));
            setAdapter(rowsAdapter);
        }
    }

    /**
     * Required by AdapterView.OnItemSelectedListener; both callbacks do nothing here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void displayData(APISeasonResponse response) {
        // A null answer does nothing, so the season list stays on screen.
        if(response != null){
            APIStaticSeasonResponse = response;
            // The static flags and the stored answer are set before the episodes screen starts, so
            // they already hold their new values when it is created.
            DetailsOverviewTvShowActivity.isFirstLoad = false;
            DetailsOverviewEpisodesActivity.isSearch = false;
            Intent episodeIntent = new Intent(getActivity().getApplicationContext(), DetailsOverviewEpisodesActivity.class);
            episodeIntent.putExtra("slug", DetailsOverviewTvShowActivity.tvShowSlug);
            episodeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK is set because the intent is built on the application context; the host is
            // finished right after, so it is removed from the back stack.
            startActivity(episodeIntent);
            getActivity().finish();
        }
    }

}
