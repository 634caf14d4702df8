/*
 * Binds episode models to CustomCardView cards with a fixed 500 by 250 size, loads each still with
 * Glide, and overlays a watch-progress bar read from Firestore. Every bind starts an asynchronous
 * query under the current profile's watch history for this show and episode. The answer is applied
 * only if the card still carries the token set for that bind. If shared preferences hold no
 * profile id, or it is 0, no query runs and the progress bar stays hidden.
 */
package com.calvinia.ott_android.androidTv.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.PlayTvShow.adapters.EpisodesAdapterModel;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.firebase.response.watchHistory;

public class EpisodeCardPresenter extends Presenter {

    public static final int GRID_ITEM_WIDTH = 500;
    public static final int GRID_ITEM_HEIGHT = 250 ;

    public static final String TAG = "CardPresenter";
    /**
     * Used as the show document id in every query, so one presenter instance serves the episodes
     * of one show.
     */
    public final Long tvShowId;

    public EpisodeCardPresenter(Long tvShowId) {
        this.tvShowId = tvShowId ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        Log.d(TAG, "onCreateViewHolder");

        CustomCardView cardView = new CustomCardView(parent.getContext());
        cardView.setCardType(CustomCardView.CARD_TYPE_MAIN_ONLY);
        cardView.setInfoVisibility(CustomCardView.CARD_REGION_VISIBLE_ALWAYS);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // The colour comes from the application context obtained through FacebookSdk, not from the
        // parent's context.
        cardView.setBackgroundColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.primaryDarkBlack));

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        EpisodesAdapterModel moviesAdapterModel = (EpisodesAdapterModel) item;
        CustomCardView cardView = (CustomCardView) viewHolder.view;

        // The progress lookup starts before the image check, so it runs even for episodes that
        // have no image.
        getWatchHistoryData(moviesAdapterModel.getShareLink() ,
                tvShowId,
                moviesAdapterModel.getId() ,
                cardView);

        // Episodes with a null image skip setting the title, the card size and the artwork on this
        // bind.
        if (moviesAdapterModel.getImage() != null) {

            // Set the title
            cardView.setMovieTitle(moviesAdapterModel.getTitle());

            cardView.setMainCardDimensions(GRID_ITEM_WIDTH, GRID_ITEM_HEIGHT);
            Glide.with(viewHolder.view.getContext())
                    .load(moviesAdapterModel.getImage())
                    .placeholder(R.drawable.default_landscape)
                    .centerCrop()
                    .into(cardView.getImageView());

        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

        Log.d(TAG, "onUnbindViewHolder");
    }

    /**
     * Resets the card's progress state, then asks Firestore for this episode's watch-history
     * entries and sets the progress from them when the answer arrives on the listener.
     */
    private void getWatchHistoryData(String shareLink ,
                                     Long tvShowId ,
                                     Long episodeId ,
                                     CustomCardView cardView) {
        // The card may be reused for another episode, so hide its progress and mark this lookup;
        // a late answer for the earlier episode then leaves the card alone.
        final Object bindToken = new Object();
        cardView.setTag(bindToken);
        cardView.progressBar.setVisibility(View.GONE);
        // read the current profile id
        SharedPreferences sharedPreferences = FacebookSdk.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Returns 0 when the key is absent, and 0 is then treated as "no profile".
        Long currentProfileId = sharedPreferences.getLong("currentProfileId", 0);

        // convert the id from long to string
        String currentProfileIdString = currentProfileId != 0 ? String.valueOf(currentProfileId) : null ;
        if(currentProfileIdString != null) {

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            // The path is watch-history collection / profile id / watchHistory / show id /
            // contentDetails / episode id / dates, filtered to entries whose contentDetailSlug
            // equals the episode's share link.
            db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                    .document(currentProfileIdString)
                    .collection("watchHistory")
                    .document(String.valueOf(tvShowId))
                    .collection("contentDetails")
                    .document(String.valueOf(episodeId))
                    .collection("dates")
                    .whereEqualTo("contentDetailSlug" , shareLink)
                    .get()
                    .addOnCompleteListener(task -> {
                        if (cardView.getTag() != bindToken) {
                            return;
                        }
                        if (task.isSuccessful()) {
                            // Each matching document overwrites the progress, so if several match,
                            // the last one processed decides what the bar shows.
                            for ( QueryDocumentSnapshot document : task.getResult()) {
                                watchHistory WatchHistory = document.toObject(watchHistory.class);

                                try {

                                    // Calculate the percentage of the content watched
                                    int percentage = (int) (((double) WatchHistory.getLastWatchedPosition() / WatchHistory.getContentLength()) * 100) ;

                                    // Set the progress
                                    if(WatchHistory.getContentType().equals(PosterType.TV_SHOWS.getValue())) {
                                        cardView.setProgress(percentage);
                                    }

                                } catch (Exception e) {

                                    // Log the exception
                                    e.printStackTrace();

                                }


                            }
                        } else {
                            // On failure the error is only logged, and the bar stays hidden.
                            Log.w("TAG", "Error getting documents.", task.getException());
                        }
                    });

        }
    }
}
