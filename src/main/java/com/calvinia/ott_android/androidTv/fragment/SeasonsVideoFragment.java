/*
 * Shows a channel's playlists as one row of season cards. Clicking a card asks the playlist
 * presenter for that playlist's videos and then moves on to the video details screen. onCreate
 * reads the stored profile id, builds the row from the channel response held in a static field of
 * DetailsOverviewVideoChannelActivity, and attaches the listeners. The presenter answers through
 * displayPlayListData. That method keeps the result in this class's static field, clears two
 * static flags on the activities, and replaces the host activity with
 * DetailsOverviewVideosActivity.
 */
package com.calvinia.ott_android.androidTv.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewVideoChannelActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewVideosActivity;
import com.calvinia.ott_android.androidTv.presenter.SeasonsCardPresenter;
import com.calvinia.ott_android.api.models.response.APIPlayListResponse;
import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.contractor.PlayListPresenterContractor;
import com.calvinia.ott_android.presenter.PlayListPresenter;

public class SeasonsVideoFragment extends RowsFragment implements PlayListPresenterContractor.View, AdapterView.OnItemSelectedListener {

    /**
     * Static, so the loaded playlist stays reachable after this fragment's activity has finished.
     * Only displayPlayListData assigns it.
     */
    public static APIPlayListResponse APIStaticSeasonResponse;
    public ArrayObjectAdapter rowsAdapter;
    public PlayListPresenterContractor.Presenter playlistPresenter;
    /**
     * Stays null when no profile is stored, and it is passed on as is with every playlist request.
     */
    public Integer profileId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        playlistPresenter = new PlayListPresenter(this);
        SharedPreferences sharedPreferencesProfileId = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The default of 0 applies when the key is missing, and it leaves profileId null. The cast
        // to int keeps only the low 32 bits of the stored long.
        long currentProfileId = sharedPreferencesProfileId.getLong("currentProfileId", 0);
        if (currentProfileId != 0) {
            profileId = (int) currentProfileId;
        }

        // The channel response must be set on DetailsOverviewVideoChannelActivity before this
        // fragment is created, because its playlists field is read directly here.
        startSeasonRecycleView(DetailsOverviewVideoChannelActivity.apiVideoChannelResponse);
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

    private void startSeasonRecycleView(APIVideoChannelResponse apiResponse) {

        SeasonsCardPresenter seasonCardPresenter = new SeasonsCardPresenter();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(seasonCardPresenter);
        // With a null or empty playlist list no row is added and setAdapter is never called, so
        // the fragment shows nothing.
        if (apiResponse.playlists != null && !apiResponse.playlists.isEmpty()) {
            for (APIVideoChannelResponse.Playlist playlists : apiResponse.playlists) {
                // Each card carries only the label and the id. A click later reads the id back to
                // pick the playlist.
                MoviesAdapterModel moviesAdapterModel = new MoviesAdapterModel(playlists.label, Long.valueOf(playlists.id.longValue()));
                listRowAdapter.add(moviesAdapterModel);
            }
            // A null header gives the single row no title.
            HeaderItem header = null;
            ListRow row = new ListRow(header, listRowAdapter);
            rowsAdapter.add(row);
            setAdapter(rowsAdapter);
        }
    }

    @Override
    public void displayPlayListData(APIPlayListResponse apiFindAllResponse) {
        // A null response is ignored and the current screen stays as it is.
        if (apiFindAllResponse != null) {
            APIStaticSeasonResponse = apiFindAllResponse;
            DetailsOverviewVideoChannelActivity.isFirstLoad = false;
            DetailsOverviewVideosActivity.isSearch = false;
            // The intent starts from the application context, so FLAG_ACTIVITY_NEW_TASK is
            // required. The host activity is finished afterwards, so back does not return to this
            // list.
            Intent intent = new Intent(getActivity().getApplicationContext(), DetailsOverviewVideosActivity.class);
            intent.putExtra("slug", DetailsOverviewVideoChannelActivity.vChannelSlug);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getActivity().finish();
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public final class ItemViewClickedListener implements OnItemViewClickedListener {

        private ItemViewClickedListener() {
        }

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof MoviesAdapterModel) {
                // Math.toIntExact throws ArithmeticException when the id does not fit in an int.
                // For example, 3000000000 throws, while 42 passes unchanged.
                Integer selectedSeasonId = Math.toIntExact(((MoviesAdapterModel) item).getId());
                // The result does not come back here; the presenter delivers it to
                // displayPlayListData. The literals 1, 0 and 100 and the TV device type are sent
                // unchanged on every click.
                playlistPresenter.getVideosByPlayList(DetailsOverviewVideoChannelActivity.vChannelSlug,
                        selectedSeasonId, 1, 0, 100, profileId, DeviceType.TV.getValue());
            }
        }
    }

    public final class ItemViewSelectedListener implements OnItemViewSelectedListener {

        private ItemViewSelectedListener() {
        }

        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

        }
    }

}
