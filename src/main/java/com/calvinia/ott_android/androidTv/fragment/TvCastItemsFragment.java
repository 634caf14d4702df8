/*
 * Shows a single Leanback row of cast cards for the TV show named by the host activity's "slug"
 * intent extra. onCreate builds the row adapter, asks a TvShowActivityPresenter for the show
 * details with this fragment as its view, and registers the click listener. The presenter later
 * calls displayData, which fills the row and attaches the adapter. onViewCreated sets the window
 * background through BackgroundManager and shades the sibling related-items fragment. Clicking a
 * cast card stops the detail screen's static player and opens that member's profile screen.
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
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewTvShowActivity;
import com.calvinia.ott_android.androidTv.presenter.CastItemPresenter;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.response.APITvShowResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.CastMembersRole;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.contractor.TvShowPresenterContractor;
import com.calvinia.ott_android.presenter.TvShowActivityPresenter;

public class TvCastItemsFragment extends RowsFragment implements TvShowPresenterContractor.View {
    /**
     * Outer adapter holding the rows, created in onCreate, so displayData depends on onCreate
     * having run first; each displayData call that finds matching members appends one more row.
     */
    public ArrayObjectAdapter mRowsAdapter;

    public TvCastItemsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        TvShowPresenterContractor.Presenter presenter = new TvShowActivityPresenter(this);
        // Reads the saved profile id from the "MyPrefs" store through the SDK's application
        // context; 0 is the default when no profile is stored.
        SharedPreferences sharedPref = FacebookSdk.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long userProfileId = sharedPref.getLong("currentProfileId", 0);
        // A stored id of 0 is sent as null rather than "0", and any other value is sent as its
        // decimal text, e.g. 42 becomes "42".
        String userProfileIdStr = (userProfileId != 0) ? "" + userProfileId : null;

        // Needs the host activity's intent to carry a "slug" extra; the country id is narrowed
        // from long to int, and the result comes back through displayData.
        presenter.getTvShowDetails(getActivity().getIntent().getStringExtra("slug"), (int) APIConstants.API_COUNTRY_ID.getLongValue(), userProfileIdStr, DeviceType.TV.getValue());
        setupEventListeners();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Done here rather than in onCreate because it works on the activity window and on another
        // fragment's view.
        prepareBackgroundManager();
    }

    private void prepareBackgroundManager() {

        BackgroundManager backgroundManager = BackgroundManager.getInstance(getActivity());
        backgroundManager.attach(getActivity().getWindow());
        // Precondition: the fragment manager must hold a fragment with id related_items_fragment
        // whose view already exists, or this chain throws NullPointerException.
        getFragmentManager().findFragmentById(R.id.related_items_fragment).getView().setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.transparent_to_dark_reverse_shade));

        backgroundManager.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.default_background_television));
    }


    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    @Override
    public void notifyUi(APIWatchListResponse watchList) {

    }

    @Override
    public void displayData(APITvShowResponse apiTvShowResponse, String datasource, String languageCode) {
        if (apiTvShowResponse == null) {
            return;
        }

        CastItemPresenter castItemPresenter = new CastItemPresenter();
        ArrayObjectAdapter actorsAdapter = new ArrayObjectAdapter(castItemPresenter);
        HeaderItem header = new HeaderItem(1, "Cast Members");

        if (apiTvShowResponse.castMemberList != null && !apiTvShowResponse.castMemberList.isEmpty()) {
            for (APITvShowResponse.CastMember castMember : apiTvShowResponse.castMemberList) {
                // Two passes over the same list put every director ahead of every producer
                // whatever their list order; role is dereferenced, so each entry needs a non-null
                // role.
                if (castMember.role.equals(CastMembersRole.DIRECTOR.getValue())) {
                    CastAdapterModel castMemberObj = new CastAdapterModel(castMember.id, castMember.name, castMember.iconImageUrl, castMember.role);
                    actorsAdapter.add(castMemberObj);
                }
            }


            for (APITvShowResponse.CastMember castMember : apiTvShowResponse.castMemberList) {
                if (castMember.role.equals(CastMembersRole.PRODUCER.getValue())) {
                    CastAdapterModel castMemberObj = new CastAdapterModel(castMember.id, castMember.name, castMember.iconImageUrl, castMember.role);
                    actorsAdapter.add(castMemberObj);
                }
            }


        }

        // The actor loops run whether or not castMemberList has entries.
        if (apiTvShowResponse.specialActorsList != null) {
            for (APITvShowResponse.SpecialActor specialActor : apiTvShowResponse.specialActorsList) {
                if (specialActor.role.equals(CastMembersRole.ACTOR.getValue())) {
                    CastAdapterModel castMemberObj = new CastAdapterModel(specialActor.id, specialActor.name, specialActor.iconImageUrl, specialActor.role);
                    actorsAdapter.add(castMemberObj);
                }
            }
        }

        if (apiTvShowResponse.actorsList != null) {
            for (APITvShowResponse.Actor actor : apiTvShowResponse.actorsList) {
                if (actor.role.equals(CastMembersRole.ACTOR.getValue())) {
                    CastAdapterModel castMemberObj = new CastAdapterModel(actor.id, actor.name, actor.iconImageUrl, actor.role);
                    actorsAdapter.add(castMemberObj);
                }
            }
        }
        // A row with no cards is never added; the header id is 1 on every call.
        if (actorsAdapter.size() > 0) {
            mRowsAdapter.add(new ListRow(header, actorsAdapter));
        }
        // The adapter is attached even when no row was added, so the fragment then shows an empty
        // list.
        setAdapter(mRowsAdapter);


    }


    public final class ItemViewClickedListener implements OnItemViewClickedListener {
        private ItemViewClickedListener() {
        }

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof CastAdapterModel) {

                // Stops playback on the detail screen's shared player before the profile screen
                // opens.
                releasePlayer();
                Intent castProfileView = new Intent(FacebookSdk.getApplicationContext(), CastMemberOverviewActivity.class);
                CastAdapterModel castAdapterModel = (CastAdapterModel) item;
                castProfileView.putExtra("castMemberId", castAdapterModel.getId());
                castProfileView.putExtra("castName", castAdapterModel.getName());
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                castProfileView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
     * Stops and releases the static player held by DetailsOverviewTvShowActivity when one exists;
     * it does not clear that field.
     */
    public void releasePlayer() {
        if (DetailsOverviewTvShowActivity.player != null) {
            DetailsOverviewTvShowActivity.player.stop();
            DetailsOverviewTvShowActivity.player.release();
        }
    }
}
