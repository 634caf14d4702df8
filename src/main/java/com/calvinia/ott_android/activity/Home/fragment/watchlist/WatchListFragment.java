/*
 * Shows the current profile's watch list. It reads the profile id from shared preferences, fetches
 * that profile's watchList documents from Firestore, groups them into per-type categories for a
 * vertical RecyclerView, and fills a header with the newest entry. onCreateView shows a spinner
 * and starts the fetch, and the completion listener hands the items to getJSONFromAsset. That
 * method builds the models and either calls setLastAddedContent or shows the empty-state info.
 * refreshMethod repeats the fetch, and the static instance lets other code reach the fragment that
 * last created its view.
 */
package com.calvinia.ott_android.activity.Home.fragment.watchlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.CategoriesAdapterModel;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.activity.LiveChannel.LiveChannelActivity;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;
import com.calvinia.ott_android.activity.Splash_screenActivity;
import com.calvinia.ott_android.activity.video.VideoChannelActivity;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.common.Poster;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.constants.ResolutionType;
import com.calvinia.ott_android.firebase.model.WatchListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WatchListFragment extends Fragment {
    /**
     * Set in onCreateView and never cleared in this class, so getInstance returns null until a
     * view has been created, and afterwards returns the fragment that most recently created its
     * view.
     */
    @SuppressLint("StaticFieldLeak")
    public static WatchListFragment instance;
    public View mMainView;
    public ConstraintLayout infoContainer, thumbnailContainer;
    public TextView title, description;
    public ImageView thumbnail, playImg;
    public AppBarLayout appBar;
    public SpinKitView spinKitProgress;
    /**
     * Firestore handle taken when the fragment object is constructed and shared by every fetch,
     * including those started by refreshMethod.
     */
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();


    public static WatchListFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_watch_list, container, false);

        instance = this;
        infoContainer = mMainView.findViewById(R.id.wathListInfoContainer);
        thumbnailContainer = mMainView.findViewById(R.id.thumbnailContainer);
        title = mMainView.findViewById(R.id.titleWatchlist);
        description = mMainView.findViewById(R.id.description);
        thumbnail = mMainView.findViewById(R.id.watch_list_last_played_image);
        playImg = mMainView.findViewById(R.id.start_play_btn);
        appBar = mMainView.findViewById(R.id.appBar);

        spinKitProgress = mMainView.findViewById(R.id.spinKitProgress);

        // Both containers start hidden with the spinner showing. On a successful fetch,
        // getJSONFromAsset makes one of them visible; if the fetch fails, the spinner stays on.
        thumbnailContainer.setVisibility(View.GONE);
        infoContainer.setVisibility(View.GONE);
        spinKitProgress.setVisibility(View.VISIBLE);

        // The fetch is asynchronous, so the view is returned before any data arrives and the lists
        // are filled in later from the listener.
        getFirebaseWatchList();

        System.gc();

        return mMainView;
    }

    /**
     * Fills the header from one model: it reveals the thumbnail container, stops the spinner,
     * loads the poster, sets the title and description, and wires the play button.
     */
    private void setLastAddedContent(MoviesAdapterModel moviesAdapterModel) {
        thumbnailContainer.setVisibility(View.VISIBLE);
        spinKitProgress.setVisibility(View.GONE);

        // Each non-null poster URL starts a Glide load into the same ImageView. A new request on a
        // target replaces the previous one, so the last URL in the list stays shown, with the
        // loading GIF as its placeholder thumbnail.
        for (int i = 0; i < moviesAdapterModel.getPosterList().size(); i++) {
            if (moviesAdapterModel.getPosterList().get(i).convertedUrl != null) {
                Glide.with(mMainView.getContext()).load(moviesAdapterModel.getPosterList().get(i).convertedUrl).thumbnail(Glide.with(mMainView.getContext()).load(R.drawable.gif_loading_image)).centerCrop().into(thumbnail);
            }
        }

        title.setText(moviesAdapterModel.getTitle());
        description.setText(moviesAdapterModel.getPlotSummary());
        // The description is passed to PlayMovieActivity.makeTextViewResizable with a 3-line limit
        // and a "See More" label.
        PlayMovieActivity.makeTextViewResizable(description, 3, "See More", true);


        // The model's type decides the screen. TV shows, video channels and live channels get
        // their own activities, and live channels also receive the id; every other type, movies
        // included, opens the movie player. The view's Context is cast to Activity for the
        // transition.
        playImg.setOnClickListener(v -> {
            Intent intent;
            if (moviesAdapterModel.getType().equals(PosterType.TV_SHOWS.getValue())) {
                intent = new Intent(mMainView.getContext(), PlayTvShowsActivity.class);
                intent.putExtra("slug", moviesAdapterModel.getSlug());
            } else if (moviesAdapterModel.getType().equals(PosterType.VIDEO_CHANNEL.getValue())) {
                intent = new Intent(mMainView.getContext(), VideoChannelActivity.class);
                intent.putExtra("slug", moviesAdapterModel.getSlug());
            } else if (moviesAdapterModel.getType().equals(PosterType.LIVE_CHANNEL.getValue())) {
                intent = new Intent(mMainView.getContext(), LiveChannelActivity.class);
                intent.putExtra("slug", moviesAdapterModel.getSlug());
                intent.putExtra("id", moviesAdapterModel.getId());
            } else {
                intent = new Intent(mMainView.getContext(), PlayMovieActivity.class);
                intent.putExtra("slug", moviesAdapterModel.getSlug());
            }
            mMainView.getContext().startActivity(intent);
            ((Activity) mMainView.getContext()).overridePendingTransition(R.anim.gluuoo_zoom_in, R.anim.nothing);
        });
    }

    /**
     * Turns fetched WatchListItems into display models. For each item it filters the posters, adds
     * a model to the bucket for its type and another to allContentList. It then sorts each bucket
     * newest first, wraps non-empty buckets as named categories, updates the header and hands the
     * categories to the RecyclerView. Everything runs inside one try, so an exception from any
     * item abandons the rest of the build and is only printed.
     */
    private void getJSONFromAsset(ArrayList<WatchListItem> watchListItems) {
        try {
            ArrayList<MoviesAdapterModel> movieList = new ArrayList<>();
            ArrayList<MoviesAdapterModel> tvShowList = new ArrayList<>();
            ArrayList<MoviesAdapterModel> videoChannelList = new ArrayList<>();
            ArrayList<MoviesAdapterModel> liveChannelList = new ArrayList<>();
            List<MoviesAdapterModel> allContentList = new ArrayList<>();

            ArrayList<CategoriesAdapterModel> categoriesAdapterModel = new ArrayList<>();

            // Each item gets two fresh poster lists: posterList feeds its category-row model and
            // superTileList feeds its header model in allContentList.
            for (int pos = 0; pos < watchListItems.size(); pos++) {
                ArrayList<Poster> posterList = new ArrayList<>();
                ArrayList<Poster> superTileList = new ArrayList<>();

                if (watchListItems.get(pos).getAll_posters() != null && !watchListItems.get(pos).getAll_posters().isEmpty()) {
                    for (int i = 0; i < watchListItems.get(pos).getAll_posters().size(); i++) {
                        // Keeps titled, mobile, portrait posters with a URL whose resolution type
                        // equals Splash_screenActivity.RESOLUTION_TYPE, and copies each into a new
                        // Poster marked ONE_X. Each field is tested by calling equals on it, so a
                        // null field that the chain reaches throws and ends the whole build
                        // through the outer catch.
                        if (watchListItems.get(pos).getAll_posters().get(i).getConverted_url() != null &&
                                watchListItems.get(pos).getAll_posters().get(i).getImage_type().equals(ImageType.IMAGE_WITH_TITLE.getValue()) &&
                                watchListItems.get(pos).getAll_posters().get(i).getDevice_type().equals(DeviceType.MOBILE.getValue()) &&
                                watchListItems.get(pos).getAll_posters().get(i).getOrientation_type().equals(OrientationType.PORTRAIT.getValue()) &&
                                watchListItems.get(pos).getAll_posters().get(i).getResolution_type().equals(Splash_screenActivity.RESOLUTION_TYPE)) {

                            Poster poster = new Poster();
                            poster.setOrientation(OrientationType.PORTRAIT.getValue());
                            poster.setImageType(ImageType.IMAGE_WITH_TITLE.getValue());
                            poster.setDeviceType(DeviceType.MOBILE.getValue());
                            poster.setResolutionType(ResolutionType.ONE_X.getValue());
                            poster.setConvertedUrl(watchListItems.get(pos).getAll_posters().get(i).getConverted_url());

                            posterList.add(poster);
                        }
                    }
                }

                // Untitled 4x portrait posters, used for the header thumbnail
                if (watchListItems.get(pos).getAll_posters() != null && !watchListItems.get(pos).getAll_posters().isEmpty()) {
                    for (int i = 0; i < watchListItems.get(pos).getAll_posters().size(); i++) {
                        // Unlike the loop above, this one requires the source poster to be
                        // untitled and at FOUR_X resolution, not the splash-screen resolution
                        // type.
                        if (watchListItems.get(pos).getAll_posters().get(i).getConverted_url() != null &&
                                watchListItems.get(pos).getAll_posters().get(i).getImage_type().equals(ImageType.IMAGE_WITHOUT_TITLE.getValue()) &&
                                watchListItems.get(pos).getAll_posters().get(i).getDevice_type().equals(DeviceType.MOBILE.getValue()) &&
                                watchListItems.get(pos).getAll_posters().get(i).getOrientation_type().equals(OrientationType.PORTRAIT.getValue()) &&
                                watchListItems.get(pos).getAll_posters().get(i).getResolution_type().equals(ResolutionType.FOUR_X.getValue())) {

                            Poster poster = new Poster();
                            poster.setOrientation(OrientationType.PORTRAIT.getValue());
                            poster.setImageType(ImageType.IMAGE_WITH_TITLE.getValue());
                            poster.setDeviceType(DeviceType.MOBILE.getValue());
                            poster.setResolutionType(ResolutionType.ONE_X.getValue());
                            poster.setConvertedUrl(watchListItems.get(pos).getAll_posters().get(i).getConverted_url());
                            superTileList.add(poster);
                        }
                    }
                }

                // Each check compares the item's type with one constant and adds a model carrying
                // posterList to that bucket. An item matching none of the four joins no category
                // but still reaches allContentList below, and a null type throws here.
                if (watchListItems.get(pos).getType().equals(PosterType.MOVIE.getValue())) {
                    MoviesAdapterModel model = new MoviesAdapterModel();
                    model.setSlug(watchListItems.get(pos).getSlug());
                    model.setType(PosterType.MOVIE.getValue());
                    model.setPosterList(posterList);
                    model.setTime(watchListItems.get(pos).getTime());
                    model.setTitle(watchListItems.get(pos).getName());
                    model.setPlotSummary(watchListItems.get(pos).getDescription());
                    movieList.add(model);
                }

                if (watchListItems.get(pos).getType().equals(PosterType.TV_SHOWS.getValue())) {
                    MoviesAdapterModel model = new MoviesAdapterModel();
                    model.setSlug(watchListItems.get(pos).getSlug());
                    model.setType(PosterType.TV_SHOWS.getValue());
                    model.setPosterList(posterList);
                    model.setTime(watchListItems.get(pos).getTime());
                    model.setTitle(watchListItems.get(pos).getName());
                    model.setPlotSummary(watchListItems.get(pos).getDescription());
                    tvShowList.add(model);
                }

                if (watchListItems.get(pos).getType().equals(PosterType.VIDEO_CHANNEL.getValue())) {
                    MoviesAdapterModel model = new MoviesAdapterModel();
                    model.setSlug(watchListItems.get(pos).getSlug());
                    model.setType(PosterType.VIDEO_CHANNEL.getValue());
                    model.setPosterList(posterList);
                    model.setTime(watchListItems.get(pos).getTime());
                    model.setTitle(watchListItems.get(pos).getName());
                    model.setPlotSummary(watchListItems.get(pos).getDescription());
                    videoChannelList.add(model);
                }

                if (watchListItems.get(pos).getType().equals(PosterType.LIVE_CHANNEL.getValue())) {
                    MoviesAdapterModel model = new MoviesAdapterModel();
                    model.setSlug(watchListItems.get(pos).getSlug());
                    model.setType(PosterType.LIVE_CHANNEL.getValue());
                    // Among the category models only live channels get the id; the header's play
                    // button passes it to LiveChannelActivity.
                    model.setId(watchListItems.get(pos).id);
                    model.setPosterList(posterList);
                    model.setTime(watchListItems.get(pos).getTime());
                    model.setTitle(watchListItems.get(pos).getName());
                    model.setPlotSummary(watchListItems.get(pos).getDescription());
                    liveChannelList.add(model);
                }

                // Every item, whatever its type, also gets a header model with the untitled 4x
                // posters and its id. This list is used only to choose the header entry below.
                MoviesAdapterModel model = new MoviesAdapterModel();
                model.setSlug(watchListItems.get(pos).getSlug());
                model.setType(watchListItems.get(pos).getType());
                model.setId(watchListItems.get(pos).id);
                model.setPosterList(superTileList);
                model.setTitle(watchListItems.get(pos).getName());
                model.setTime(watchListItems.get(pos).getTime());
                model.setPlotSummary(watchListItems.get(pos).getDescription());

                allContentList.add(model);
            }

            if (!movieList.isEmpty()) {
                // Reversing an ascending time comparison sorts newest first: times 5, 9, 2 come
                // out 9, 5, 2. compareTo is called on getTime directly, so a null time throws.
                Collections.sort(movieList, Collections.reverseOrder((o1, o2) -> o1.getTime().compareTo(o2.getTime())));
                CategoriesAdapterModel categoriesAdapterModel1 = new CategoriesAdapterModel();
                // Categories are added in the fixed order Movies, Tv Shows, Video Channels, Live
                // Channels, and empty buckets are left out, so there are between zero and four
                // rows.
                categoriesAdapterModel1.setName("Movies");
                categoriesAdapterModel1.setMoviesAdapterModel(movieList);
                categoriesAdapterModel.add(categoriesAdapterModel1);
            }

            if (!tvShowList.isEmpty()) {
                Collections.sort(tvShowList, Collections.reverseOrder((o1, o2) -> o1.getTime().compareTo(o2.getTime())));
                CategoriesAdapterModel categoriesAdapterModel1 = new CategoriesAdapterModel();
                categoriesAdapterModel1.setName("Tv Shows");
                categoriesAdapterModel1.setMoviesAdapterModel(tvShowList);
                categoriesAdapterModel.add(categoriesAdapterModel1);
            }

            if (!videoChannelList.isEmpty()) {
                Collections.sort(videoChannelList, Collections.reverseOrder((o1, o2) -> o1.getTime().compareTo(o2.getTime())));
                CategoriesAdapterModel categoriesAdapterModel1 = new CategoriesAdapterModel();
                categoriesAdapterModel1.setName("Video Channels");
                categoriesAdapterModel1.setMoviesAdapterModel(videoChannelList);
                categoriesAdapterModel.add(categoriesAdapterModel1);
            }

            if (!liveChannelList.isEmpty()) {
                Collections.sort(liveChannelList, Collections.reverseOrder((o1, o2) -> o1.getTime().compareTo(o2.getTime())));
                CategoriesAdapterModel categoriesAdapterModel1 = new CategoriesAdapterModel();
                categoriesAdapterModel1.setName("Live Channels");
                categoriesAdapterModel1.setMoviesAdapterModel(liveChannelList);
                categoriesAdapterModel.add(categoriesAdapterModel1);
            }

            // Any category implies at least one item, so allContentList has an element for get(0).
            // A watch list holding only items of other types falls to the empty-state branch even
            // though allContentList has entries.
            if (categoriesAdapterModel.size() > 0) {
                appBar.setVisibility(View.VISIBLE);
                infoContainer.setVisibility(View.GONE);
                // The most recently added item is shown in the header
                Collections.sort(allContentList, Collections.reverseOrder((o1, o2) -> o1.getTime().compareTo(o2.getTime())));
                // The header model comes from allContentList, so it may be of a type that has no
                // category row.
                setLastAddedContent(allContentList.get(0));
            } else {
                // Empty watch list: show the info container and stop the spinner. The header
                // container is hidden.
                thumbnailContainer.setVisibility(View.GONE);
                infoContainer.setVisibility(View.VISIBLE);
                spinKitProgress.setVisibility(View.GONE);
            }

            // The adapter takes an ArrayList<Object>, so the categories are copied into one; on an
            // empty watch list it gets an empty list.
            ArrayList<Object> finalArray = new ArrayList<>(categoriesAdapterModel);

            RecyclerView recyclerView = mMainView.findViewById(R.id.recycle_view_watchlist);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // A new adapter is set on each build, so refreshMethod replaces the rows rather than
            // updating them in place.
            recyclerView.setAdapter(new WatchListVerticalAdapter(getContext(), finalArray));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads currentProfileId from the MyPrefs preferences, defaulting to 0 when none is stored,
     * and queries the watchList subcollection of that profile's document. requireActivity throws
     * if the fragment is not attached.
     */
    private void getFirebaseWatchList() {
        SharedPreferences pref = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Long currentProfileId = pref.getLong("currentProfileId", 0);

        ArrayList<WatchListItem> watchListItems = new ArrayList<>();

        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue()).document(String.valueOf(currentProfileId)).collection("watchList")
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            WatchListItem watchListItem = document.toObject(WatchListItem.class);
                            watchListItems.add(watchListItem);
                        }
                        getJSONFromAsset(watchListItems);
                    }
                });
    }

    /**
     * Re-runs the fetch and rebuild. The old rows stay until the new result arrives, and the
     * spinner is not shown again.
     */
    public void refreshMethod() {
        getFirebaseWatchList();
    }
}
