/*
 * Loads the current profile's watch list from Firestore and shows one entry as a card with poster,
 * title, summary and a Watch Now button. onCreate shows the loading frame, starts the asynchronous
 * query and looks up the views. The completion listener turns each document into a WatchListItem;
 * getJSONFromAsset converts these into MoviesAdapterModel entries with filtered TV landscape
 * posters, and setLastAddedContent swaps the loading frame for the details frame. The show and
 * hide helpers toggle overlay frames by id, and back always returns to the home activity.
 */
package com.calvinia.ott_android.androidTv.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.common.Poster;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.constants.ResolutionType;
import com.calvinia.ott_android.firebase.model.WatchListItem;

import java.util.ArrayList;
import java.util.List;

public class WatchListTvActivity extends Activity {
    public ImageView thumbnail;
    public TextView title, description;
    public AppCompatButton playBtn;
    /**
     * Firestore instance obtained when the activity object is constructed and queried by
     * getFirebaseWatchList.
     */
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_list_tv);
        showOnLoadPage();
        // Starting the query before the views are looked up still works, because the completion
        // listener runs on the main thread and so only after onCreate has returned.
        getFirebaseWatchList();
        initializeViews();
    }
    private void initializeViews() {
        title = findViewById(R.id.titleWatchlist);
        description = findViewById(R.id.description);
        thumbnail = findViewById(R.id.watch_list_last_played_image);
        playBtn = findViewById(R.id.watchNowButton);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent mainActivity = new Intent(WatchListTvActivity.this, MainHomeTvActivity.class);
        startActivity(mainActivity);
        finish();
    }

    public void showOnLoadPage(){
        FrameLayout onLoadFrame = findViewById(R.id.load_frame);
        onLoadFrame.setVisibility(View.VISIBLE);
    }
    public void hideOnLoadPage(){
        FrameLayout onLoadFrame = findViewById(R.id.load_frame);
        // INVISIBLE keeps each frame's layout space, unlike GONE; the other hide helpers do the
        // same.
        onLoadFrame.setVisibility(View.INVISIBLE);
    }

    public void hideDetailsFrame() {
        FrameLayout details_frame = findViewById(R.id.details_frame);
        details_frame.setVisibility(View.INVISIBLE);
    }

    public void showDetailsFrame() {
        FrameLayout details_frame = findViewById(R.id.details_frame);
        details_frame.setVisibility(View.VISIBLE);
    }

    public void hideNoDataFrame() {
        FrameLayout no_data_frame = findViewById(R.id.no_data_frame);
        no_data_frame.setVisibility(View.INVISIBLE);
    }

    public void showNoDataFrame() {
        FrameLayout no_data_frame = findViewById(R.id.no_data_frame);
        no_data_frame.setVisibility(View.VISIBLE);
    }
    public void hideRelatedFrame() {
        FrameLayout related_items_frame = findViewById(R.id.related_items_frame);
        related_items_frame.setVisibility(View.INVISIBLE);
    }

    public void showRelatedFrame() {
        FrameLayout related_items_frame = findViewById(R.id.related_items_frame);
        related_items_frame.setVisibility(View.VISIBLE);
    }
    private void setLastAddedContent(MoviesAdapterModel lastAddedMovie) {
        showDetailsFrame();
        hideNoDataFrame();
        hideOnLoadPage();
        // Every poster with a URL is loaded into the same view, and each later Glide request on
        // that view replaces the earlier one, so the last such poster shows, with the loading GIF
        // as its thumbnail.
        for (int i = 0; i < lastAddedMovie.getPosterList().size(); i++) {
            if (lastAddedMovie.getPosterList().get(i).convertedUrl != null) {
                Glide.with(WatchListTvActivity.this)
                        .load(lastAddedMovie.getPosterList().get(i).convertedUrl)
                        .thumbnail(Glide.with(getApplicationContext()).load(R.drawable.gif_loading_image))
                        .fitCenter()
                        .into(thumbnail);
            }
        }
        title.setText(lastAddedMovie.getTitle());
        description.setText(lastAddedMovie.getPlotSummary());
        playBtn.setOnClickListener(view -> {
            Intent detail_page = null;
            // The type picks the screen: TV shows and video channels have their own detail
            // activities, and any other type opens the movie screen; each receives the slug.
            if(lastAddedMovie.getType().equals(PosterType.TV_SHOWS.getValue())) {
                detail_page = new Intent(this, DetailsOverviewTvShowActivity.class);
                detail_page.putExtra("slug", lastAddedMovie.getSlug());
            } else if (lastAddedMovie.getType().equals(PosterType.VIDEO_CHANNEL.getValue())) {
                detail_page = new Intent(this, DetailsOverviewVideoChannelActivity.class);
                detail_page.putExtra("slug", lastAddedMovie.getSlug());
            } else {
                detail_page = new Intent(this, DetailsOverviewMovieActivity.class);
                detail_page.putExtra("slug", lastAddedMovie.getSlug());
            }
            detail_page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(detail_page);
            // The zoom-in transition is applied to the activity just started.
            overridePendingTransition(R.anim.gluuoo_zoom_in, R.anim.nothing);
        });
    }

    private void getJSONFromAsset(ArrayList<WatchListItem> json) {
        try {
            List<MoviesAdapterModel> watch_list_item = new ArrayList<>();
                // One model is created before the loop and refilled for each document, so the list
                // holds the same object repeatedly and get(0) carries the last document's slug,
                // title, summary and posters.
                MoviesAdapterModel lastAddedMovies = new MoviesAdapterModel();
                for (int k = 0; k < json.size(); k++) {
                    ArrayList<com.calvinia.ott_android.api.models.common.Poster> localPosterList = new ArrayList<>();
                    if (json.get(k).getAll_posters() != null && !json.get(k).getAll_posters().isEmpty()) {
                        for (int l = 0; l < json.get(k).getAll_posters().size(); l++) {
                            // Keeps only posters with a converted URL that are tagged
                            // image-without-title, TV, landscape and FOUR_X; a null tag throws,
                            // and the catch below abandons the whole list.
                            if (json.get(k).getAll_posters().get(l).getConverted_url() != null
                                    && json.get(k).getAll_posters().get(l).getImage_type().equals(ImageType.IMAGE_WITHOUT_TITLE.getValue())
                                    && json.get(k).getAll_posters().get(l).getDevice_type().equals(DeviceType.TV.getValue())
                                    && json.get(k).getAll_posters().get(l).getOrientation_type().equals(OrientationType.LANDSCAPE.getValue())
                                    && json.get(k).getAll_posters().get(l).getResolution_type().equals(ResolutionType.FOUR_X.getValue())
                            ) {
                                com.calvinia.ott_android.api.models.common.Poster localPoster = new com.calvinia.ott_android.api.models.common.Poster();
                                // The copy is relabelled image-with-title and ONE_X; only its URL
                                // comes from the source poster.
                                localPoster.setOrientation(OrientationType.LANDSCAPE.getValue());
                                localPoster.setImageType(ImageType.IMAGE_WITH_TITLE.getValue());
                                localPoster.setDeviceType(DeviceType.TV.getValue());
                                localPoster.setResolutionType(ResolutionType.ONE_X.getValue());
                                localPoster.setConvertedUrl(json.get(k).getAll_posters().get(l).getConverted_url());
                                localPosterList.add(localPoster);
                                lastAddedMovies.setImageUrl(json.get(k).getAll_posters().get(l).getConverted_url());
                            }
                        }
                    }
                    lastAddedMovies.setSlug(json.get(k).getSlug());
                    lastAddedMovies.setType(json.get(k).getType());
                    lastAddedMovies.setPosterList(localPosterList);
                    lastAddedMovies.setTitle(json.get(k).getName());
                    lastAddedMovies.setTime(json.get(k).getTime());
                    lastAddedMovies.setPlotSummary(json.get(k).getDescription());
                    watch_list_item.add(lastAddedMovies);
                }
            if (watch_list_item.size() > 0) {
                // The loading and no-data frames change only here, so an empty list leaves the
                // loading frame showing.
                setLastAddedContent(watch_list_item.get(0));
            }
        } catch (Exception e) {
            // Any exception drops the entire list and leaves the loading frame on screen.
            e.printStackTrace();
        }
    }

    private void getFirebaseWatchList() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);
        long currentProfile_id = sharedPreferences.getLong("currentProfileId", 0);
        // The stored default 0 maps to null, and String.valueOf then turns that into the document
        // id "null".
        String currentProfileId = currentProfile_id != 0 ? currentProfile_id + "" : null;
        ArrayList<WatchListItem> watchList = new ArrayList<>();
        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                .document(currentProfileId == null ? String.valueOf(currentProfileId) : currentProfileId).collection("watchList")
                .get()
                .addOnCompleteListener(task -> {
                    // A failed task is ignored, so the loading frame stays visible.
                    if (task.isSuccessful()) {
                        for (QueryDocumentSnapshot document : task.getResult()) {
                            WatchListItem item = document.toObject(WatchListItem.class);
                            watchList.add(item);
                        }
                        getJSONFromAsset(watchList);
                    }
                });
    }

    public void refreshMethod(){
        // Runs the query again; each run collects into a fresh list and refills the card when
        // results arrive.
        getFirebaseWatchList();
    }


}
