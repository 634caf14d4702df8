/*
 * Builds the Leanback rows shown under a movie's details screen on TV: a cast row and a
 * related-titles row. onCreate asks MovieActivityPresenter for the movie named by the host
 * intent's "slug" extra. displayData turns that answer into the cast row and uses the movie's
 * keyword ids and id to request related contents, which come back through displayRelatedContents
 * as a second row. Each callback appends its row to the shared mRowsAdapter and sets it again as
 * the adapter. Clicking a related title opens a new DetailsOverviewMovieActivity in a cleared
 * task, and clicking a cast card opens CastMemberOverviewActivity; the host's player is released
 * before either.
 */
package com.calvinia.ott_android.androidTv.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.activity.PlayMovie.adapters.CastAdapterModel;
import com.calvinia.ott_android.androidTv.Activity.CastMemberOverviewActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewMovieActivity;
import com.calvinia.ott_android.androidTv.presenter.CastItemPresenter;
import com.calvinia.ott_android.androidTv.presenter.RelatedItemPresenter;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.response.APIMovieResponse;
import com.calvinia.ott_android.api.models.response.APIRelatedContentsResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.CastMembersRole;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.contractor.PlayMoviePresenterContractor;
import com.calvinia.ott_android.presenter.MovieActivityPresenter;

import java.util.ArrayList;
import java.util.List;

public class RelatedItemsFragment extends RowsFragment implements PlayMoviePresenterContractor.View  {

    /**
     * Holds every row on the page and is shared by displayData and displayRelatedContents; it is
     * created in onCreate before the presenter exists.
     */
    public ArrayObjectAdapter mRowsAdapter;
    /**
     * Built with this fragment as its view, so its results come back to displayData and
     * displayRelatedContents here.
     */
    public PlayMoviePresenterContractor.Presenter presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rows adapter has to exist before requestMovieDetails is sent, because the reply
        // appends rows to it.
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        presenter = new MovieActivityPresenter(this);

        // A stored profile id of 0, which is also the default when nothing is saved, means no
        // profile and sends null; a non-zero id is sent as its decimal string, e.g. 42 becomes
        // "42".
        long userId = FacebookSdk.getApplicationContext().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE).getLong("currentProfileId", 0);

        String profile = null;
        if (userId != 0) {
            profile = userId + "";
        }
        // The slug comes from the host activity's intent, so this fragment needs a host launched
        // with a "slug" extra; the country id is narrowed from long to int.
        presenter.requestMovieDetails(getActivity().getIntent().getStringExtra("slug"),
                (int) APIConstants.API_COUNTRY_ID.getLongValue(),
                profile,
                DeviceType.TV.getValue());
        // Installs the click handler that opens related titles and cast members.
        setupEventListeners();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Background setup needs the fragment's view, so it runs here rather than in onCreate.
        prepareBackgroundManager();
    }

    private void prepareBackgroundManager() {

        // Attaches the activity-wide BackgroundManager to the window, then shades this fragment's
        // own view and sets the default TV image as the window background.
        BackgroundManager backgroundManager = BackgroundManager.getInstance(getActivity());
        backgroundManager.attach(getActivity().getWindow());
        // The fragment finds itself through the fragment manager by R.id.related_items_fragment,
        // so it must be placed in the layout under that id.
        getFragmentManager().findFragmentById(R.id.related_items_fragment).getView().setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.transparent_to_dark_reverse_shade));
        backgroundManager.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.default_background_television));
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    @Override
    public void displayData(APIMovieResponse response, String movieSlug, String movieId) {
        // a failed details call brings no response; the host activity shows the error
        if (response == null) {
            return;
        }

        // The profile is read again here rather than kept from onCreate, with the same rule that 0
        // sends no profile.
        long userId = FacebookSdk.getApplicationContext().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE).getLong("currentProfileId", 0);

        String profile = null;
        if (userId != 0) {
            profile = userId + "";
        }

        // These keyword ids drive the related-contents request; a null keywordList sends an empty
        // list.
        ArrayList<Long> keywordIds = new ArrayList<>();
        if (response.keywordList != null) {
            for (APIMovieResponse.Keyword obj : response.keywordList) {
                keywordIds.add(obj.id);
            }
        }

        // The related request is sent before the cast row is built, and its answer arrives later
        // at displayRelatedContents.
        presenter.getMovieRelatedContents(keywordIds, response.id,
                profile,
                DeviceType.TV.getValue());

        // Header id 1 is the cast row; the related row uses id 2.
        HeaderItem cat_header = new HeaderItem(1, "Cast Members");

        ArrayObjectAdapter cast_adapter = new ArrayObjectAdapter(new CastItemPresenter());

        // The cast row order is directors, then producers, then special actors, then actors. The
        // actor loops run whether or not castMemberList has entries.
        if (response.castMemberList != null && !response.castMemberList.isEmpty()) {
            // The list is scanned once per role, so all directors come before all producers
            // whatever their order in the response, e.g. [producer P, director D] yields D then P.
            for (APIMovieResponse.CastMember model : response.castMemberList) {
                // get all directors
                if (model.role.equals(CastMembersRole.DIRECTOR.getValue())) {
                    cast_adapter.add(new CastAdapterModel(
                            model.id, model.name,
                            model.iconImageUrl, model.role)
                    );
                }
            }

            for (APIMovieResponse.CastMember model : response.castMemberList) {
                // get all producers
                if (model.role.equals(CastMembersRole.PRODUCER.getValue())) {
                    cast_adapter.add(new CastAdapterModel(
                            model.id, model.name,
                            model.iconImageUrl, model.role)
                    );
                }
            }
        }

        if (response.specialActorsList != null) {
            for (APIMovieResponse.SpecialActor modelS : response.specialActorsList) {
                // get all special actors
                if (modelS.role.equals(CastMembersRole.ACTOR.getValue())) {
                    cast_adapter.add(new CastAdapterModel(
                            modelS.id, modelS.name,
                            modelS.iconImageUrl, modelS.role));
                }
            }
        }

        if (response.actorsList != null) {
            for (APIMovieResponse.Actor modelA : response.actorsList) {
                // get all actors
                if (modelA.role.equals(CastMembersRole.ACTOR.getValue())) {
                    cast_adapter.add(new CastAdapterModel(
                            modelA.id, modelA.name,
                            modelA.iconImageUrl, modelA.role));
                }
            }
        }
        // When no member matches any role, the cast row is left out rather than shown empty.
        if (cast_adapter.size() > 0) {
            mRowsAdapter.add(new ListRow(cat_header, cast_adapter));
        }

        // Setting the adapter again after each change makes the shared adapter visible whichever
        // callback runs first.
        setAdapter(mRowsAdapter);

    }

    /**
     * Watch-list results bring no change to this fragment.
     */
    @Override
    public void notifyUi(APIWatchListResponse response) {

    }

    @Override
    public void displayRelatedContents(APIRelatedContentsResponse response) {

        RelatedItemPresenter relatedItemPresenter = new RelatedItemPresenter();
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(relatedItemPresenter);

        // response.data must be non-null; an empty list adds no row but still sets the adapter.
        if (!response.data.isEmpty()) {
            HeaderItem header_item_1 = new HeaderItem(2, "Related Contents");

            for (APIRelatedContentsResponse.Data data : response.data) {
                // The image defaults to an empty string, and each poster is checked in order, so
                // the last landscape ONE_X poster wins, e.g. [landscape ONE_X a, portrait b,
                // landscape ONE_X c] gives c.
                String image= "";
                if (data.posters != null && !data.posters.isEmpty()){
                    for(int i = 0; i<data.posters.size(); i++){
                        if(data.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())){
                            if(data.posters.get(i).resolutionType != null && data.posters.get(i).resolutionType.equals(
                                    "ONE_X")){
                                image = data.posters.get(i).convertedUrl;
                            }
                        }
                    }
                }
                // Related items become MoviesAdapterModel, which is how the click listener tells
                // them apart from cast cards; the last two fields are passed as empty strings.
                adapter.add(new MoviesAdapterModel(
                        data.name,
                        data.description,
                        image,
                        data.slug,
                        data.runTime,
                        data.type,
                        "",
                        ""));
            }


            mRowsAdapter.add(new ListRow(header_item_1, adapter));
        }

        setAdapter(mRowsAdapter);

    }

    /**
     * Routes clicks by item type; items that are neither MoviesAdapterModel nor CastAdapterModel
     * are ignored.
     */
    public final class ItemViewClickedListener implements OnItemViewClickedListener {
        private ItemViewClickedListener() {
        }

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object o, RowPresenter.ViewHolder rowViewHolder, Row row) {
            Intent intent = null;

            // Both branches cast the host to DetailsOverviewMovieActivity to release its player
            // before leaving, so the fragment must live in that activity.
            if (o instanceof MoviesAdapterModel) {
                ((DetailsOverviewMovieActivity) getActivity()).releasePlayer();
                intent = new Intent(getActivity().getApplicationContext(), DetailsOverviewMovieActivity.class);
                intent.putExtra("slug", ((MoviesAdapterModel) o).getSlug());
                intent.putExtra(DetailsOverviewMovieActivity.CONST_KEY_THUMBNAIL_MOVIE_URL, ((MoviesAdapterModel) o).getImageUrl());
                // NEW_TASK together with CLEAR_TASK replaces the whole task with the new details
                // screen, which finishes the current one along with this fragment.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                getActivity().getApplicationContext().startActivity(intent);
            } else if (o instanceof CastAdapterModel) {
                ((DetailsOverviewMovieActivity) getActivity()).releasePlayer();
                intent = new Intent(FacebookSdk.getApplicationContext(), CastMemberOverviewActivity.class);
                intent.putExtra("castMemberId", ((CastAdapterModel) o).getId());
                intent.putExtra("castName", ((CastAdapterModel) o).getName());
                // Only NEW_TASK, which starting from an application context needs, so the current
                // details screen stays in the task behind the cast page.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FacebookSdk.getApplicationContext().startActivity(intent);
            }

        }
    }

    public final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object o, RowPresenter.ViewHolder rowViewHolder, Row row) {
        }
    }
}
