/*
 * Builds landscape movie cards that show a title and a poster, and adds a watch progress value
 * read from the current profile's Firestore watch history. Binding tags the card with its model,
 * hides the progress bar, starts the history lookup and loads the poster with Glide. The lookup's
 * callback sets the progress later, but only if the card's tag is still that same model.
 */
package com.calvinia.ott_android.androidTv.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.firebase.response.watchHistory;

public class CustomCardViewPresenter extends Presenter {
    /**
     * Static, so every instance shares these sizes, and the constructor sets them back to 300 by
     * 150 whenever a presenter is created.
     */
    public static int CARD_WIDTH = 300;
    public static int CARD_HEIGHT = 150;


    public CustomCardViewPresenter() {
        CARD_WIDTH = 300;
        CARD_HEIGHT = 150;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        CustomCardView cardView = new CustomCardView(parent.getContext());
        cardView.setCardType(ImageCardView.CARD_TYPE_MAIN_ONLY);
        cardView.setInfoVisibility(BaseCardView.CARD_REGION_VISIBLE_ALWAYS);

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.primaryDarkBlack));
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        MoviesAdapterModel moviesAdapterModel = (MoviesAdapterModel) item;
        CustomCardView customCardView = (CustomCardView) viewHolder.view;

        // The progress lookup is asynchronous and updates this card view when its callback
        // completes, after binding has returned, only if the view still shows this item.
        customCardView.setTag(moviesAdapterModel);
        customCardView.progressBar.setVisibility(View.GONE);
        getWatchHistoryData(moviesAdapterModel, customCardView);

        // Stays empty when no poster qualifies, and the empty string is still passed to Glide.
        // Each landscape, titled poster with a converted URL overwrites the previous choice, so
        // the last match in the list wins.
        String post = "";
        if (moviesAdapterModel.getPosterList().size() > 0) {

            for (int i = 0; i < moviesAdapterModel.getPosterList().size(); i++) {
                if (moviesAdapterModel.getPosterList().get(i).convertedUrl != null && moviesAdapterModel.getPosterList().get(i).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue()) && moviesAdapterModel.getPosterList().get(i).orientation.equals(OrientationType.LANDSCAPE.getValue())) {
                    post = moviesAdapterModel.getPosterList().get(i).convertedUrl;
                }
            }
        }

        customCardView.setMovieTitle(moviesAdapterModel.getTitle());

        customCardView.setMainCardDimensions(CARD_WIDTH, CARD_HEIGHT);

        Glide.with(viewHolder.view.getContext())
                .load(post)
                .placeholder(R.drawable.default_landscape)
                .centerCrop()
                .into(customCardView.getImageView());
    }

    @Override
    public void onUnbindViewHolder(final Presenter.ViewHolder viewHolder) {
    }

    /**
     * No lookup happens without a stored profile id, so the progress bar stays hidden; otherwise
     * it reads the document named by the content id under that profile's watchHistory
     * subcollection.
     */
    private void getWatchHistoryData(MoviesAdapterModel moviesAdapterModel, CustomCardView customCardView) {

        SharedPreferences pref = FacebookSdk.getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        long current_profile_id = pref.getLong("currentProfileId", 0);
        String profile_id = null;
        if (current_profile_id != 0) {
            profile_id = current_profile_id + "";
        }

        if (profile_id != null) {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).document(profile_id).collection("watchHistory")
                    .document(String.valueOf(moviesAdapterModel.getId()))
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            // The == check compares references, so the card is updated only while
                            // it is tagged with this exact model object, not merely an equal one.
                            // Failed tasks and missing documents leave the progress hidden.
                            if (task.isSuccessful() && customCardView.getTag() == moviesAdapterModel) {
                                DocumentSnapshot document = task.getResult();
                                if (document.exists()) {
                                    watchHistory watchHistoryResponse = document.toObject(watchHistory.class);
                                    try {

                                        // The double cast keeps the fraction before scaling, e.g.
                                        // 1800 of 3600 gives 0.5, times 100 is 50, and the int
                                        // cast then drops any remaining fraction.
                                        customCardView.setProgress((int) ((double) watchHistoryResponse.getLastWatchedPosition() / watchHistoryResponse.getContentLength() * 100.0));

                                    } catch (Exception e) {
                                        // Any exception while converting or setting the progress
                                        // is printed, and the card is left without progress.
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    });
        }
    }

}
