/*
 * Shows video items as fixed-size leanback cards with a title, a Glide-loaded image and a
 * watch-progress bar. onCreateViewHolder builds a CustomCardView, and onBindViewHolder fills it
 * and starts an asynchronous Firestore lookup of the current profile's watch history for that
 * video under the channel given to the constructor. Each bind stores a fresh token as the card's
 * tag. A late query result is dropped if the recycled card has since been bound to another item.
 * Progress is set as a whole percentage, and only for history entries whose content type equals
 * the video-channel poster type.
 */
package com.calvinia.ott_android.androidTv.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.video.adapters.VideosAdapterModel;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.firebase.response.watchHistory;

public class VideoCardPresenter extends Presenter {
    public static final int GRID_ITEM_WIDTH = 500;
    public static final int GRID_ITEM_HEIGHT = 250;
    /**
     * Channel id used as a document key under the profile's watchHistory collection; one presenter
     * looks up progress for one channel only.
     */
    public final Long vChannelId;

    public VideoCardPresenter(Long vChannelId) {
        this.vChannelId = vChannelId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        CustomCardView cardView = new CustomCardView(parent.getContext());
        cardView.setCardType(BaseCardView.CARD_TYPE_MAIN_ONLY);
        cardView.setInfoVisibility(BaseCardView.CARD_REGION_VISIBLE_ALWAYS);

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.primaryDarkBlack));

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        VideosAdapterModel videosAdapterModel = (VideosAdapterModel) item;
        CustomCardView cardView = (CustomCardView) viewHolder.view;
        // The history lookup runs before the image check, so progress is reset for every bind,
        // while the title and image below are only replaced when the item has an image.
        getWatchHistoryData(videosAdapterModel.getShareLink(), vChannelId, videosAdapterModel.getId(), cardView);
        if (videosAdapterModel.getImage() != null) {
            cardView.setMovieTitle(videosAdapterModel.getTitle());
            cardView.setMainCardDimensions(GRID_ITEM_WIDTH, GRID_ITEM_HEIGHT);
            // The default landscape drawable shows while loading, and centerCrop fills the 500 x
            // 250 card without distortion.
            Glide.with(viewHolder.view.getContext())
                    .load(videosAdapterModel.getImage())
                    .placeholder(R.drawable.default_landscape)
                    .centerCrop()
                    .into(cardView.getImageView());
        }
    }

    private void getWatchHistoryData(String shareLink, Long currentChannelId, Integer videoId, CustomCardView cardView) {
        // Hide progress left from the item this card showed before and mark the current request.
        cardView.progressBar.setVisibility(View.GONE);
        // A new object for each bind; the callback compares it by identity, so only the latest
        // bind of this card may apply a result. It overwrites any earlier tag on the card.
        final Object bindToken = new Object();
        cardView.setTag(bindToken);
        SharedPreferences prefs = FacebookSdk.getApplicationContext().getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        // 0 is the default when no profile id is stored, and it is treated as no profile, which
        // skips the query entirely.
        long currentProfileId = prefs.getLong("currentProfileId", 0);
        String input = null;
        // Only look up watch history when a profile is selected
        if (currentProfileId != 0){
            // The profile id becomes the document id in decimal text, for example 42 gives "42".
            input = ""+ currentProfileId;
        }
        if (input != null) {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            // Path: watch-history root, profile id, watchHistory, channel id, contentDetails,
            // video id, dates, then only documents whose contentDetailSlug equals the item's share
            // link.
            db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                    .document(input)
                    .collection("watchHistory")
                    .document(String.valueOf(currentChannelId))
                    .collection("contentDetails")
                    .document(String.valueOf(videoId))
                    .collection("dates")
                    .whereEqualTo("contentDetailSlug", shareLink)
                    .get()
                    .addOnCompleteListener(task -> {
                        // The card was rebound while the query ran, so this result belongs to
                        // another item and would show the wrong progress.
                        if (cardView.getTag() != bindToken) {
                            return;
                        }
                        if (task.isSuccessful()) {
                            // Each matching document sets the progress again, so with several
                            // matches the last one that passes the type check wins.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                watchHistory watchHistory = document.toObject(watchHistory.class);
                                // An exception from a malformed document, such as a missing
                                // content type, is printed and skipped, so the loop goes on with
                                // the next document.
                                try {
                                    // The cast makes this a floating-point division: position 300
                                    // of length 1200 gives 25.0, truncated to 25. A zero length
                                    // gives an infinite or NaN quotient, which the int cast turns
                                    // into Integer.MAX_VALUE or 0.
                                    double l = (double) watchHistory.getLastWatchedPosition() / watchHistory.getContentLength() * 100;
                                    int i = (int) l;
                                    if (watchHistory.getContentType().equals(PosterType.VIDEO_CHANNEL.getValue())) {
                                        cardView.setProgress(i);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // On failure the progress bar stays hidden, as set at the start of the
                            // lookup.
                            Log.w("TAG", "Error getting documents.", task.getException());
                        }
                    });
        }
    }
    /**
     * Nothing is released here; pending query callbacks are kept off the card by the tag check
     * instead.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // Not used in this case.
    }
}
