/*
 * Shows one Leanback row of cast cards for the video channel named by the host activity's "slug"
 * extra. onCreate creates and attaches the row adapter at once, requests channel details from a
 * VideoChannelActivityPresenter with this fragment as its view, and registers the click listener.
 * The presenter's later displayData call appends the cast row to the already attached adapter.
 * onViewCreated sets up the window and sibling-fragment backgrounds. Clicking a cast card stops
 * the movie detail screen's static player and opens the member's profile.
 */
package com.calvinia.ott_android.androidTv.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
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

import com.facebook.FacebookSdk;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.PlayMovie.adapters.CastAdapterModel;
import com.calvinia.ott_android.androidTv.Activity.CastMemberOverviewActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewMovieActivity;
import com.calvinia.ott_android.androidTv.presenter.CastItemPresenter;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;
import com.calvinia.ott_android.api.models.response.APIVideoDetailsResponse;
import com.calvinia.ott_android.constants.CastMembersRole;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.contractor.VideoChannelPresenterContractor;
import com.calvinia.ott_android.presenter.VideoChannelActivityPresenter;

public class VideoCastItemsFragment extends RowsFragment implements VideoChannelPresenterContractor.View {
    /**
     * Attached in onCreate before any data arrives, so rows appended in displayData appear without
     * another setAdapter call.
     */
    public ArrayObjectAdapter mRowsAdapter;


    public VideoCastItemsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(mRowsAdapter);
        VideoChannelPresenterContractor.Presenter presenter = new VideoChannelActivityPresenter(this);
        SharedPreferences sharedPref =FacebookSdk.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long userProfileId = sharedPref.getLong("currentProfileId", 0);
        // The profile id is narrowed to int: 0 stays 0 when no profile is stored, and a value
        // beyond the int range keeps only its low 32 bits, e.g. 4294967297 becomes 1.
        int userProfileIdInt = (int) userProfileId;

        // Needs a "slug" extra on the host activity's intent; the response reaches displayData.
        presenter.getVideoChannelDetails(getActivity().getIntent().getStringExtra("slug"),
                (int)APIConstants.API_COUNTRY_ID.getLongValue(),
                userProfileIdInt,
                DeviceType.TV.getValue());
        setupEventListeners();



    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepareBackgroundManager();
    }

    private void prepareBackgroundManager() {

        BackgroundManager backgroundManager = BackgroundManager.getInstance(getActivity());
        backgroundManager.attach(getActivity().getWindow());
        // Precondition: a fragment with id related_items_fragment must be present with its view
        // created, or this chain throws NullPointerException.
        getFragmentManager().findFragmentById(R.id.related_items_fragment).getView().setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.transparent_to_dark_reverse_shade));

        backgroundManager.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.default_background_television));
    }


    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }



    @Override
    public void displayVideoData(APIVideoDetailsResponse apiVideoDetailsResponse, String datasource) {

    }
    @Override
    public void displayData(APIVideoChannelResponse apiVideoChannelResponse, String datasource, String languageCode) {
        if (apiVideoChannelResponse == null) {
            return;
        }
        CastItemPresenter castItemPresenter = new CastItemPresenter();
        ArrayObjectAdapter actorsAdapter = new ArrayObjectAdapter(castItemPresenter);
        HeaderItem header = new HeaderItem(1, "Cast Members");

        if (apiVideoChannelResponse.castMembers != null && !apiVideoChannelResponse.castMembers.isEmpty()) {
            for (APIVideoChannelResponse.CastMember castMember : apiVideoChannelResponse.castMembers) {
                if (castMember.role.equals(CastMembersRole.DIRECTOR.getValue())) {
                    // The id is read with intValue and then boxed as a Long for CastAdapterModel.
                    CastAdapterModel castMemberObj = new CastAdapterModel(Long.valueOf(castMember.id.intValue()), castMember.name, castMember.iconImageUrl, castMember.role);
                    actorsAdapter.add(castMemberObj);
                }
            }

            for (APIVideoChannelResponse.CastMember castMember : apiVideoChannelResponse.castMembers) {
                if (castMember.role.equals(CastMembersRole.PRODUCER.getValue())) {
                    CastAdapterModel castMemberObj = new CastAdapterModel(Long.valueOf(castMember.id.intValue()), castMember.name, castMember.iconImageUrl, castMember.role);
                    actorsAdapter.add(castMemberObj);
                }
            }

            for (APIVideoChannelResponse.CastMember castMember : apiVideoChannelResponse.castMembers) {
                if (castMember.role.equals(CastMembersRole.ACTOR.getValue())) {
                    CastAdapterModel castMemberObj = new CastAdapterModel(Long.valueOf(castMember.id.intValue()), castMember.name, castMember.iconImageUrl, castMember.role);
                    actorsAdapter.add(castMemberObj);
                }
            }

            // The row is appended whenever castMembers is non-empty, even if no member matched the
            // three roles; a null or empty list adds nothing.
            mRowsAdapter.add(new ListRow(header, actorsAdapter));
        }

    }


    public final class ItemViewClickedListener implements OnItemViewClickedListener {
        private ItemViewClickedListener() {
        }

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof CastAdapterModel) {
                // Stops playback on the movie detail screen's shared player before navigating
                // away.
                releasePlayer();
                Intent castProfileView = new Intent(FacebookSdk.getApplicationContext(), CastMemberOverviewActivity.class);
                CastAdapterModel castAdapterModel = (CastAdapterModel) item;
                castProfileView.putExtra("castMemberId", castAdapterModel.getId());
                castProfileView.putExtra("castName", castAdapterModel.getName());
                // Starting from the application context rather than an activity requires NEW_TASK.
                castProfileView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
                FacebookSdk.getApplicationContext().startActivity(castProfileView);
            }
        }
    }

    public final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {

        }
    }
    /**
     * Stops and releases the static player held by DetailsOverviewMovieActivity when one exists;
     * it does not clear that field.
     */
    public void releasePlayer() {
        if (DetailsOverviewMovieActivity.player != null) {
            DetailsOverviewMovieActivity.player.stop();
            DetailsOverviewMovieActivity.player.release();
        }
    }

}
