/*
 * Shows the current profile's Firestore watch list as a single leanback row on a TV screen, and
 * opens a details screen for the title that is clicked. On create, the fragment builds an empty
 * rows adapter, registers itself for clicks and selections, and starts the query. The query
 * callback turns each document into a MoviesAdapterModel and toggles the host activity's frames.
 * Only after that does it install the adapter. Once the view exists, the window background is set
 * up, so the host must be a WatchListTvActivity that already holds a related_items_fragment,
 * because the code casts to the one and looks up the other directly.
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewMovieActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewTvShowActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewVideoChannelActivity;
import com.calvinia.ott_android.androidTv.Activity.WatchListTvActivity;
import com.calvinia.ott_android.androidTv.presenter.WatchListItemPresenter;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.common.Poster;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.ResolutionType;
import com.calvinia.ott_android.firebase.model.WatchListItem;

import java.util.ArrayList;
import java.util.List;

public class WatchListTvFragment extends RowsFragment implements OnItemViewClickedListener, OnItemViewSelectedListener {
    /**
     * Firestore singleton used for every watch list query from this fragment.
     */
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Holds a single ListRow, which is cleared and refilled on each successful query so that
     * repeated loads never stack rows.
     */
    public ArrayObjectAdapter mRowsAdapter;

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the query starts so the asynchronous callback always has an adapter to
        // fill, but it is attached with setAdapter only after results arrive.
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setupEventListeners();
        getFirebaseWatchList();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreate because it needs the activity window and the view of
        // the related_items_fragment.
        prepareBackgroundManager();
    }

    private void prepareBackgroundManager() {
        BackgroundManager backgroundManager = BackgroundManager.getInstance(getActivity());
        backgroundManager.attach(getActivity().getWindow());
        // The related_items_fragment is looked up through the fragment manager, so it must already
        // be added with its view created, and its background becomes a gradient drawn over the
        // window background set on the next line.
        getFragmentManager().findFragmentById(R.id.related_items_fragment).getView().setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.transparent_to_dark_reverse_shade));
        backgroundManager.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.default_background_television));
    }

    private void setupEventListeners() {
        setOnItemViewSelectedListener(this);
        setOnItemViewClickedListener(this);
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

    }

    /**
     * Clicks on anything other than a MoviesAdapterModel are ignored. The type string picks the
     * target screen: TV_SHOW and VIDEO_CHANNEL get their own details activities, and any other
     * value falls through to the movie details screen.
     */
    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item instanceof MoviesAdapterModel) {
            Intent intent = null;
            MoviesAdapterModel moviesAdapterModel = (MoviesAdapterModel) item;

            if (moviesAdapterModel.getType().equals("TV_SHOW")) {
                intent = new Intent(getActivity().getApplicationContext(), DetailsOverviewTvShowActivity.class);
                intent.putExtra("slug", moviesAdapterModel.getSlug());
                // The show screen receives the thumbnail under this fully qualified key, while the
                // movie screen uses its own constant.
                intent.putExtra("com.calvinia.ott_android.activity.PlayTvShowActivity.thumbnail_url", moviesAdapterModel.getImageUrl());
                // NEW_TASK is needed because the intent is started from an application context
                // rather than an activity; CLEAR_TASK replaces the current task, and the watch
                // list activity is also finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().finish();
            } else if (moviesAdapterModel.getType().equals("VIDEO_CHANNEL")) {
                // Channels receive only the slug, with no thumbnail.
                intent = new Intent(getActivity().getApplicationContext(), DetailsOverviewVideoChannelActivity.class);
                intent.putExtra("slug", moviesAdapterModel.getSlug());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().finish();
            } else {
                intent = new Intent(getActivity().getApplicationContext(), DetailsOverviewMovieActivity.class);
                intent.putExtra("slug", moviesAdapterModel.getSlug());
                intent.putExtra(DetailsOverviewMovieActivity.CONST_KEY_THUMBNAIL_MOVIE_URL, moviesAdapterModel.getImageUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().finish();
            }
            // Started through the Facebook SDK's application context, which is why every branch
            // adds NEW_TASK; the host activity has already been asked to finish, and that does not
            // stop this call.
            FacebookSdk.getApplicationContext().startActivity(intent);

        }
    }

    /**
     * Reads the profile id, queries that profile's watchList subcollection, and fills the row when
     * the query succeeds; a failed task leaves the screen as it was, including any loading state.
     */
    private void getFirebaseWatchList() {
        SharedPreferences pref = FacebookSdk.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // A stored id of 0, or no stored id at all, means there is no current profile.
        long current_profile_id = pref.getLong("currentProfileId", 0);

        String profile_id = null;
        if(current_profile_id != 0){
            profile_id =current_profile_id+"";
        }

        ArrayList<MoviesAdapterModel> movieList = new ArrayList<>();
        WatchListItemPresenter watchListItemPresenter = new WatchListItemPresenter();
        // One-element array so the anonymous callback can assign the header; if no documents
        // arrive it stays null and the row is built without a header.
        HeaderItem[] headerItem = new HeaderItem[1];
        ArrayObjectAdapter listRowAdapterWatchList = new ArrayObjectAdapter(watchListItemPresenter);

        // With no profile, String.valueOf turns the null id into the text "null", which then
        // serves as the document id.
        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue()).document(String.valueOf(profile_id)).collection("watchList")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // The callback can arrive after the fragment has been detached, and
                        // without a host activity the frame toggling and casts below cannot run.
                        if (getActivity() == null) {
                            return;
                        }
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {

                                List<Poster> posterList2 = new ArrayList<>();
                                MoviesAdapterModel moviesAdapterModel = new MoviesAdapterModel();

                                WatchListItem watchListItem = document.toObject(WatchListItem.class);
                                // Only posters that are landscape, titled, for TV, ONE_X and have
                                // a converted URL are kept, each copied into a new Poster with the
                                // same fixed attributes; when several match, the last URL wins,
                                // e.g. matches at indexes 1 and 3 leave index 3's URL as the image
                                // URL.
                                if (watchListItem.getAll_posters() != null) {
                                    if (!watchListItem.getAll_posters().isEmpty()) {
                                        for (int i = 0; i < watchListItem.getAll_posters().size(); i++) {
                                            if ((watchListItem.getAll_posters().get(i).getOrientation_type().equals(OrientationType.LANDSCAPE.getValue())) && (watchListItem.getAll_posters().get(i).getConverted_url() != null) &&
                                                    (watchListItem.getAll_posters().get(i).getImage_type().equals(ImageType.IMAGE_WITH_TITLE.getValue())) && (watchListItem.getAll_posters().get(i).getDevice_type().equals(DeviceType.TV.getValue())) && (watchListItem.getAll_posters().get(i).getOrientation_type().equals(OrientationType.LANDSCAPE.getValue()))
                                                    && (watchListItem.getAll_posters().get(i).getResolution_type().equals("ONE_X"))) {
                                                com.calvinia.ott_android.api.models.common.Poster poster2 = new com.calvinia.ott_android.api.models.common.Poster();
                                                poster2.setOrientation(OrientationType.LANDSCAPE.getValue());
                                                poster2.setImageType(ImageType.IMAGE_WITH_TITLE.getValue());
                                                poster2.setDeviceType(DeviceType.TV.getValue());
                                                poster2.setResolutionType(ResolutionType.ONE_X.getValue());
                                                poster2.setConvertedUrl(watchListItem.getAll_posters().get(i).getConverted_url());
                                                posterList2.add(poster2);

                                                moviesAdapterModel.setImageUrl(watchListItem.getAll_posters().get(i).getConverted_url());
                                            }
                                        }
                                    }
                                }

                                // Set inside the loop, so the header exists only when at least one
                                // document was read.
                                headerItem[0] = new HeaderItem(0, "Your Watchlist");
                                moviesAdapterModel.setSlug(watchListItem.getSlug());
                                moviesAdapterModel.setType(watchListItem.getType());
                                moviesAdapterModel.setPosterList(posterList2);
                                moviesAdapterModel.setTime(watchListItem.getTime());
                                moviesAdapterModel.setTitle(watchListItem.getName());
                                moviesAdapterModel.setPlotSummary(watchListItem.getDescription());

                                movieList.add(moviesAdapterModel);

                                // movieList mirrors the row contents and is used only to choose
                                // between the empty and populated frames.
                                listRowAdapterWatchList.add(moviesAdapterModel);
                            }
                            // When there are no documents, the no-data frame is shown and the
                            // details and related frames are hidden; otherwise the reverse
                            // happens, and the loading page is hidden in both cases.
                            if (movieList.isEmpty()) {
                                ((WatchListTvActivity) getActivity()).showNoDataFrame();
                                ((WatchListTvActivity) getActivity()).hideDetailsFrame();
                                ((WatchListTvActivity) getActivity()).hideRelatedFrame();
                            } else {
                                ((WatchListTvActivity) getActivity()).showDetailsFrame();
                                ((WatchListTvActivity) getActivity()).showRelatedFrame();
                                ((WatchListTvActivity) getActivity()).hideNoDataFrame();
                            }
                            ((WatchListTvActivity) getActivity()).hideOnLoadPage();
                            // Clearing first keeps a refresh from adding a second row.
                            mRowsAdapter.clear();
                            mRowsAdapter.add(new ListRow(headerItem[0], listRowAdapterWatchList));
                            setAdapter(mRowsAdapter);
                        }
                    }
                });


    }

    /**
     * Re-runs the whole query, which builds fresh row items and replaces the single row when its
     * callback succeeds.
     */
    public void refreshMethod() {
        getFirebaseWatchList();
    }
}
