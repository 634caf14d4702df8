/*
 * Lists the movies, video channels and TV shows linked to one cast member as Leanback rows, and
 * opens the matching details screen when a card is clicked. onCreate creates the shared rows
 * adapter and a presenter bound to this fragment, reads the saved profile id, and requests the
 * contents for the cast member id found in the host activity's intent. displayContents, a callback
 * of the contractor's view interface, appends one row for each non-empty section. Each card
 * carries a type string, and onItemClicked picks the target activity from it. The other view
 * callbacks are left empty.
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
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewMovieActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewTvShowActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewVideoChannelActivity;
import com.calvinia.ott_android.androidTv.presenter.RelatedItemPresenter;
import com.calvinia.ott_android.api.models.response.APICastMemberAllContentsResponse;
import com.calvinia.ott_android.api.models.response.APICastMemberContentResponse;
import com.calvinia.ott_android.api.models.response.APICastMemberResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.contractor.CastMemberDetailsPresenterContractor;
import com.calvinia.ott_android.presenter.CastMemberDetailsPresenter;

public class CastMemberViewFragment extends RowsFragment implements CastMemberDetailsPresenterContractor.View, OnItemViewClickedListener, OnItemViewSelectedListener
{
    /**
     * Shared row list for the whole screen; each section in displayContents appends its ListRow
     * here, so row order follows the order of those blocks.
     */
    public ArrayObjectAdapter mRowsAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ListRowPresenter draws each ListRow as a horizontal strip under its header label.
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        CastMemberDetailsPresenterContractor.Presenter presenter = new CastMemberDetailsPresenter(this);

        SharedPreferences sharedPreferences = FacebookSdk.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Long lValue = sharedPreferences.getLong("currentProfileId", 0);
        String profileId = null;
        // A stored 0 means no profile is selected, so null is sent instead; a stored 42 becomes
        // the string "42".
        if (lValue != 0) { profileId = lValue+""; }
        // If the intent has no castMemberId extra, getLongExtra falls back to 0 and that id is
        // requested.
        presenter.getCastMemberAllContents(getActivity().getIntent().getLongExtra("castMemberId", 0), 0, 20, profileId, DeviceType.TV.getValue());

        setupEventListeners();
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreate because it needs the activity window and an inflated
        // fragment view to set backgrounds on.
        prepareBackgroundManager();
    }
    private void prepareBackgroundManager() {

        BackgroundManager mBackgroundManager = BackgroundManager.getInstance(getActivity());

        // The window must be attached before setDrawable, or BackgroundManager has nothing to draw
        // on.
        mBackgroundManager.attach(getActivity().getWindow());
        // Puts a gradient on the view of the fragment with id related_items_fragment, so the cards
        // stay readable over the window background set next.
        getFragmentManager().findFragmentById(R.id.related_items_fragment).getView().setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.transparent_to_dark_reverse_shade));
        mBackgroundManager.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.default_background_television));
    }
    private void setupEventListeners() {
        setOnItemViewSelectedListener(this);
        setOnItemViewClickedListener(this);
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

    }
    @Override
    public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Only MoviesAdapterModel cards respond, and their type strings are the ones set in
        // displayContents: "TV_SHOWS", "VIDEO_CHANNEL" and "MOVIE". "MOVIE" and any other value
        // fall through to the movie details branch.
        if (item instanceof MoviesAdapterModel) {
            MoviesAdapterModel content = (MoviesAdapterModel) item;
            Intent intent;
            if (content.getType().equals("TV_SHOWS")) {
                intent = new Intent(getActivity().getApplicationContext(), DetailsOverviewTvShowActivity.class);
                intent.putExtra("slug", content.getSlug());
                // The TV show screen receives its thumbnail under a literal key; the video channel
                // branch passes no thumbnail at all.
                intent.putExtra("com.calvinia.ott_android.activity.PlayTvShowActivity.thumbnail_url", content.getImageUrl());
                // NEW_TASK is needed because the intent is started from an application context,
                // not an activity. CLEAR_TASK then replaces the current task, so Back does not
                // return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else if (content.getType().equals("VIDEO_CHANNEL")) {
                intent = new Intent(getActivity().getApplicationContext(), DetailsOverviewVideoChannelActivity.class);
                intent.putExtra("slug", content.getSlug());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent = new Intent(getActivity().getApplicationContext(), DetailsOverviewMovieActivity.class);
                intent.putExtra("slug", content.getSlug());
                intent.putExtra(DetailsOverviewMovieActivity.CONST_KEY_THUMBNAIL_MOVIE_URL, content.getImageUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // Launched from the application context, which is why every branch adds
            // FLAG_ACTIVITY_NEW_TASK.
            FacebookSdk.getApplicationContext().startActivity(intent);
        }
    }

    @Override
    public void displayData(APICastMemberResponse response) {

    }

    @Override
    public void displayContents(APICastMemberAllContentsResponse response) {

        // Each section is added only when its list has items. If all three are empty, no row is
        // added and setAdapter is never called here.
        if (response.movieData.data.size() > 0)
        {
            RelatedItemPresenter relatedItemPresenter = new RelatedItemPresenter();
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(relatedItemPresenter);
            // Rows get header ids 0, 1 and 2 in section order.
            long header = 0;
            HeaderItem headerItem = new HeaderItem(header++, "Movies");

            for (APICastMemberAllContentsResponse.Datum datum : response.movieData.data)
            {
                String title = "";
                // A missing title or English title becomes an empty string. The same title fills
                // both of the first two model fields.
                if (datum.title != null && datum.title.english != null) { title = datum.title.english; }
                String url = "";
                // Only a poster_landscape whose orientation is LANDSCAPE and whose converted URL
                // is present is used; any other case leaves the card with an empty URL.
                if (datum.poster_landscape != null && datum.poster_landscape.orientationType.equals(OrientationType.LANDSCAPE.getValue()) && datum.poster_landscape.convertedUrl != null) { url = datum.poster_landscape.convertedUrl; }
                listRowAdapter.add(new MoviesAdapterModel(title, title, url, datum.slug, "MOVIE"));
            }
            mRowsAdapter.add(new ListRow(headerItem, listRowAdapter));
            // The same adapter is set again after each section, so the list rebinds with every row
            // added so far.
            setAdapter(mRowsAdapter);
        }
        if (response.videoChannelData.data.size() > 0)
        {
            RelatedItemPresenter relatedItemPresenter = new RelatedItemPresenter();
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(relatedItemPresenter);
            long header = 1;
            HeaderItem headerItem = new HeaderItem(header++, "Video Channels");

            for (APICastMemberAllContentsResponse.Datum_ datum : response.videoChannelData.data)
            {
                String title = "";
                if (datum.title != null && datum.title.english != null) { title = datum.title.english; }
                // Prefer the landscape "poster", fall back to "poster_landscape"
                String url = "";
                // Example: a poster marked portrait and a poster_landscape marked landscape with a
                // converted URL gives the poster_landscape URL.
                if (datum.poster != null && datum.poster.orientationType.equals(OrientationType.LANDSCAPE.getValue()) && datum.poster.convertedUrl != null) { url = datum.poster.convertedUrl; }
                else if (datum.poster_landscape != null && datum.poster_landscape.orientationType.equals(OrientationType.LANDSCAPE.getValue()) && datum.poster_landscape.convertedUrl != null) { url = datum.poster_landscape.convertedUrl; }
                // The "VIDEO_CHANNEL" type sends a click on this card to the video channel details
                // screen.
                listRowAdapter.add(new MoviesAdapterModel(title, title, url, datum.slug, "VIDEO_CHANNEL"));
            }
            mRowsAdapter.add(new ListRow(headerItem, listRowAdapter));
            setAdapter(mRowsAdapter);
        }
        if (response.tvShowData.data.size() > 0)
        {
            RelatedItemPresenter relatedItemPresenter = new RelatedItemPresenter();
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(relatedItemPresenter);
            long header = 2;
            HeaderItem headerItem = new HeaderItem(header++, "Tv Shows");

            for (APICastMemberAllContentsResponse.Datum__ datum : response.tvShowData.data)
            {
                String title = "";
                if (datum.title != null && datum.title.english != null) { title = datum.title.english; }
                String url = "";
                if (datum.poster_landscape != null && datum.poster_landscape.orientationType.equals(OrientationType.LANDSCAPE.getValue()) && datum.poster_landscape.convertedUrl != null) { url = datum.poster_landscape.convertedUrl; }
                // The "TV_SHOWS" type sends a click on this card to the TV show details screen,
                // together with its image URL.
                listRowAdapter.add(new MoviesAdapterModel(title, title, url, datum.slug, "TV_SHOWS"));
            }
            mRowsAdapter.add(new ListRow(headerItem, listRowAdapter));
            setAdapter(mRowsAdapter);
        }
    }

    @Override
    public void displayCastMemberMovies(APICastMemberContentResponse response) {

    }

    @Override
    public void displayCastMemberTvShows(APICastMemberContentResponse response) {

    }

    @Override
    public void onError(Exception ex) {

    }
}
