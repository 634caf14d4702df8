/*
 * Shows the current profile's liked titles as vertical rows of horizontal card lists. On create
 * only the spinner is shown, and the favourites "content" subcollection is fetched from Firestore
 * for the profile id stored in shared preferences. On success getJSONFromAsset splits the
 * documents into movie, TV episode and video lists. It sorts each list by time, wraps the
 * non-empty ones as named categories and hands them to LikedVideosVerticalAdapter, which builds a
 * LikedVideosHorizontalAdapter for each row. refreshMethod reruns the same fetch and rebuilds the
 * adapter, and a static instance field gives outside code a handle for calling it.
 */
package com.calvinia.ott_android.activity.Home.fragment.likedVideos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.CategoriesAdapterModel;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.common.Poster;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.constants.ResolutionType;
import com.calvinia.ott_android.firebase.model.FavouritesListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LikedVideosActivity extends AppCompatActivity {

    /**
     * Firestore client for the default Firebase app, used by every fetch this activity makes.
     */
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Looked up in onCreate. Once a fetch result has been applied, exactly one of the list, the
     * empty-state container and the spinner is visible.
     */
    public RecyclerView rvLikedVideos;
    public SpinKitView spinKitProgress;
    public LinearLayout infoContainer;

    /**
     * Set to the most recently created activity in onCreate, so getInstance returns null until
     * then.
     */
    @SuppressLint("StaticFieldLeak")
    public static LikedVideosActivity instance;

    public static LikedVideosActivity getInstance(){
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liked_videos);

        // Published before the fetch starts, so a caller of getInstance can reach refreshMethod
        // while the first load is still in flight.
        instance = this;

        spinKitProgress = findViewById(R.id.spinKitProgress);
        infoContainer = findViewById(R.id.infoContainer);
        rvLikedVideos = findViewById(R.id.rvLikedVideos);

        // Starts in the loading state. The Firestore callback later chooses between the list and
        // the empty message.
        infoContainer.setVisibility(View.GONE);
        rvLikedVideos.setVisibility(View.GONE);

        spinKitProgress.setVisibility(View.VISIBLE);

        // Asynchronous. It returns at once, and the views are filled later from the completion
        // callback.
        getFirebaseWatchList();
        System.gc();
    }

    /**
     * Turns the fetched favourites into category rows and installs the adapter. It runs from the
     * Firestore callback on the main thread, so it can touch views directly. The whole body sits
     * in one try block. Any exception, such as a null device type or a null time during sorting,
     * is printed and leaves the views as they were, which on first load means the spinner stays
     * up.
     */
    private void getJSONFromAsset(ArrayList<FavouritesListItem> favouritesListItemArrayList) {

        try {

            System.out.println("get data----------- ");
            ArrayList<MoviesAdapterModel> freeMoviesAdapterModelArrayList = new ArrayList<>();
            ArrayList<MoviesAdapterModel> freeTvShowsAdapterModelArrayList = new ArrayList<>();
            ArrayList<MoviesAdapterModel> freeVideoAdapterModelArrayList = new ArrayList<>();
            ArrayList<MoviesAdapterModel> paidContentItemAdapterModelArrayList = new ArrayList<>();
            ArrayList<CategoriesAdapterModel> categoriesAdapterModelArrayList = new ArrayList<>();

            // The type string decides which list receives each favourite. An item with a null
            // type, or a type matching none of the three values, is dropped.
            for(int i=0; i < favouritesListItemArrayList.size(); i++){

                // Created fresh for each favourite so that each model owns its own poster list.
                ArrayList<Poster> posterArrayList = new ArrayList<>();
                ArrayList<String> stringArrayList = new ArrayList<>();

                if(favouritesListItemArrayList.get(i).getAll_posters() != null && !favouritesListItemArrayList.get(i).getAll_posters().isEmpty()) {
                    for (int x = 0; x < favouritesListItemArrayList.get(i).getAll_posters().size(); x++) {

                        // Keeps only posters with a converted URL whose device and orientation
                        // types are mobile and portrait. equals is called on both of those types,
                        // so a null in either throws.
                        if(favouritesListItemArrayList.get(i).getAll_posters().get(x).getConverted_url() != null && favouritesListItemArrayList.get(i).getAll_posters().get(x).getDevice_type().equals(DeviceType.MOBILE.getValue()) && favouritesListItemArrayList.get(i).getAll_posters().get(x).getOrientation_type().equals(OrientationType.PORTRAIT.getValue())){

                            // The rebuilt poster copies only the URL. Its metadata is fixed to
                            // portrait, mobile, image with title and 1x, which is the combination
                            // LikedVideosHorizontalAdapter searches for when it picks an image.
                            com.calvinia.ott_android.api.models.common.Poster poster = new com.calvinia.ott_android.api.models.common.Poster();
                            poster.setOrientation(OrientationType.PORTRAIT.getValue());
                            poster.setImageType(ImageType.IMAGE_WITH_TITLE.getValue());
                            poster.setDeviceType(DeviceType.MOBILE.getValue());
                            poster.setResolutionType(ResolutionType.ONE_X.getValue());
                            poster.setConvertedUrl(favouritesListItemArrayList.get(i).getAll_posters().get(x).getConverted_url());
                            posterArrayList.add(poster);
                        }
                    }
                }

                if(favouritesListItemArrayList.get(i).getType() != null) {
                    if (favouritesListItemArrayList.get(i).getType().equals(PosterType.MOVIE.getValue())) {

                        //movies
                        MoviesAdapterModel freeMoviesAdapterModel = new MoviesAdapterModel();
                        // Movies are keyed by their own slug, which the card click later passes as
                        // the "slug" extra.
                        freeMoviesAdapterModel.setSlug(favouritesListItemArrayList.get(i).getSlug());
                        freeMoviesAdapterModel.setType(PosterType.MOVIE.getValue());
                        freeMoviesAdapterModel.setPosterList(posterArrayList);
                        freeMoviesAdapterModel.setTime(favouritesListItemArrayList.get(i).getTime());
                        freeMoviesAdapterModel.setTitle(favouritesListItemArrayList.get(i).getName());
                        freeMoviesAdapterModel.setPlotSummary(favouritesListItemArrayList.get(i).getDescription());
                        freeMoviesAdapterModelArrayList.add(freeMoviesAdapterModel);
                    }

                    if (favouritesListItemArrayList.get(i).getType().equals(PosterType.TV_EPISODE.getValue())) {

                        //tv shows
                        MoviesAdapterModel freeTvShowsAdapterModel = new MoviesAdapterModel();
                        // Episodes take the show slug instead of the item slug, and the video
                        // branch below does the same.
                        freeTvShowsAdapterModel.setSlug(favouritesListItemArrayList.get(i).getTv_show_slug());
                        freeTvShowsAdapterModel.setType(PosterType.TV_EPISODE.getValue());
                        freeTvShowsAdapterModel.setPosterList(posterArrayList);
                        freeTvShowsAdapterModel.setTime(favouritesListItemArrayList.get(i).getTime());
                        freeTvShowsAdapterModel.setTitle(favouritesListItemArrayList.get(i).getName());
                        freeTvShowsAdapterModel.setPlotSummary(favouritesListItemArrayList.get(i).getDescription());
                        freeTvShowsAdapterModelArrayList.add(freeTvShowsAdapterModel);
                    }

                    if (favouritesListItemArrayList.get(i).getType().equals(PosterType.VIDEO.getValue())) {

                        //videos
                        MoviesAdapterModel freeChannelsAdapterModel = new MoviesAdapterModel();
                        freeChannelsAdapterModel.setSlug(favouritesListItemArrayList.get(i).getTv_show_slug());
                        freeChannelsAdapterModel.setType(PosterType.VIDEO.getValue());
                        freeChannelsAdapterModel.setPosterList(posterArrayList);
                        freeChannelsAdapterModel.setTime(favouritesListItemArrayList.get(i).getTime());
                        freeChannelsAdapterModel.setTitle(favouritesListItemArrayList.get(i).getName());
                        freeChannelsAdapterModel.setPlotSummary(favouritesListItemArrayList.get(i).getDescription());
                        freeVideoAdapterModelArrayList.add(freeChannelsAdapterModel);
                    }
                }
            }

            // reverseOrder flips the ascending time comparator, so the largest time comes first:
            // times 5, 9, 7 end up as 9, 7, 5. Only non-empty lists become categories, always in
            // the order Movies, Tv Shows, Video Channels. For example, two movies and one video
            // produce a Movies row followed by a Video Channels row.
            if (!freeMoviesAdapterModelArrayList.isEmpty()) {
                Comparator<MoviesAdapterModel> compareByAge = (MoviesAdapterModel o1, MoviesAdapterModel o2) -> o1.getTime().compareTo(o2.getTime());
                Collections.sort(freeMoviesAdapterModelArrayList, Collections.reverseOrder(compareByAge));

                // just movies
                CategoriesAdapterModel categoriesAdapterModel = new CategoriesAdapterModel();
                categoriesAdapterModel.setName("Movies");
                categoriesAdapterModel.setMoviesAdapterModel(freeMoviesAdapterModelArrayList);
                categoriesAdapterModelArrayList.add(categoriesAdapterModel);
            }

            if (!freeTvShowsAdapterModelArrayList.isEmpty()) {
                Comparator<MoviesAdapterModel> compareByAge = (MoviesAdapterModel o1, MoviesAdapterModel o2) -> o1.getTime().compareTo(o2.getTime());
                Collections.sort(freeTvShowsAdapterModelArrayList, Collections.reverseOrder(compareByAge));

                // just tv shows
                CategoriesAdapterModel categoriesAdapterModel = new CategoriesAdapterModel();
                categoriesAdapterModel.setName("Tv Shows");
                categoriesAdapterModel.setMoviesAdapterModel(freeTvShowsAdapterModelArrayList);
                categoriesAdapterModelArrayList.add(categoriesAdapterModel);
            }

            if (!freeVideoAdapterModelArrayList.isEmpty()) {
                Comparator<MoviesAdapterModel> compareByAge = (MoviesAdapterModel o1, MoviesAdapterModel o2) -> o1.getTime().compareTo(o2.getTime());
                Collections.sort(freeVideoAdapterModelArrayList, Collections.reverseOrder(compareByAge));

                // just video channels
                CategoriesAdapterModel categoriesAdapterModel = new CategoriesAdapterModel();
                categoriesAdapterModel.setName("Video Channels");
                categoriesAdapterModel.setMoviesAdapterModel(freeVideoAdapterModelArrayList);
                categoriesAdapterModelArrayList.add(categoriesAdapterModel);
            }

            // With no categories, the empty-state container takes the list's place.
            if(categoriesAdapterModelArrayList.size() > 0) {
                rvLikedVideos.setVisibility(View.VISIBLE);
                infoContainer.setVisibility(View.GONE);
                spinKitProgress.setVisibility(View.GONE);
            } else {
                rvLikedVideos.setVisibility(View.GONE);
                infoContainer.setVisibility(View.VISIBLE);
                spinKitProgress.setVisibility(View.GONE);
            }

            // Widened to Object because the vertical adapter takes a generic list and casts each
            // entry back to CategoriesAdapterModel.
            ArrayList<Object> dynamicArrayList = new ArrayList<>(categoriesAdapterModelArrayList);

            // Each call installs a new layout manager and adapter, so a refresh replaces every row
            // instead of updating rows in place.
            rvLikedVideos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            LikedVideosVerticalAdapter likedVideosVerticalAdapter = new LikedVideosVerticalAdapter(this, dynamicArrayList);
            rvLikedVideos.setAdapter(likedVideosVerticalAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads every document in the current profile's favourites subcollection, converts each to
     * FavouritesListItem, and passes the whole list to getJSONFromAsset.
     */
    private void getFirebaseWatchList(){
        final SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Falls back to profile id 0 when none is stored, which queries the document named "0".
        Long mPro_id =sharedPreferences.getLong("currentProfileId",0);

        // Filled inside the completion listener. A listener added without an executor runs on the
        // main thread.
        ArrayList<FavouritesListItem> favouritesListItemArrayList = new ArrayList<>();

        db.collection(APIConstants.FIREBASE_MY_FAVOURITES.getValue()).document(String.valueOf(mPro_id)).collection("content").get().addOnCompleteListener(task -> {
            // A failed query calls nothing further, so the spinner stays visible. An empty result
            // still reaches getJSONFromAsset and shows the empty-state container.
            if (task.isSuccessful()) {
                for (QueryDocumentSnapshot document : task.getResult()) {
                    System.out.println("call firebase----------- ");
                    favouritesListItemArrayList.add(document.toObject(FavouritesListItem.class));
                }
                getJSONFromAsset(favouritesListItemArrayList);
            }

        });
    }

    /**
     * Runs the full fetch again without first resetting the views to the loading state, so the old
     * rows stay on screen until the new result arrives.
     */
    public void refreshMethod(){
        getFirebaseWatchList();
    }
}
