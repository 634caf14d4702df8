/*
 * Fills one horizontal row of home-screen tiles. The tile layout comes from the row's category
 * template, and each poster is loaded with Glide from a mobile 1x image-with-title URL. Tapping a
 * tile opens a playback or channel screen chosen by the item's poster type, passing the slug and,
 * for some types, extra thumbnail details as intent extras. For tiles whose first poster is marked
 * WATCHLIST_PORTRAIT, the adapter reads that content's watch-history document for the current
 * profile from Firestore and shows a progress bar. Later pages come in through the presenter,
 * whose displayData callback appends to the shared item list, while HomeVerticalAdapter's scroll
 * listener reads and advances the page counter kept here.
 */
package com.calvinia.ott_android.activity.Home.fragment.home.recycleview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.LiveChannel.LiveChannelActivity;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;
import com.calvinia.ott_android.activity.video.VideoChannelActivity;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.common.Poster;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.CategoryTemplate;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.constants.ResolutionType;
import com.calvinia.ott_android.contractor.MoviesAdapterPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.firebase.response.watchHistory;
import com.calvinia.ott_android.presenter.MoviesAdapterPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Serves as the view side of MoviesAdapterPresenter; notifyUi has an empty body, so displayData is
 * the only callback that changes this adapter.
 */
public class HomeHorizontalAdapter extends RecyclerView.Adapter<HomeHorizontalAdapter.HorizontalVieHolder> implements MoviesAdapterPresenterContractor.View {
    /**
     * Template value compared against CategoryTemplate when choosing a layout and when choosing
     * landscape or portrait artwork; a value matching none of the four templates falls back to the
     * standard movie layout.
     */
    public final String categoryType;
    public final MoviesAdapterPresenter presenter;
    /**
     * The caller's list is kept by reference and grown in place by displayData; binding and every
     * click handler read items from it by position.
     */
    public final ArrayList<MoviesAdapterModel> arrayList;
    public final Context context;
    /**
     * Page counter starting at 0, read and written by HomeVerticalAdapter's scroll listener before
     * each page request, so the first request asks for page 1.
     */
    public int page = 0;

    @Override
    public void notifyUi(APIWatchListResponse response) {
    }

    /**
     * Looks up every view that any of the four tile layouts may contain; ids missing from the
     * inflated layout come back null, which is why binding checks each optional view before use.
     */
    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {

        public CardView layout;
        public TextView movieDescription;
        public ImageView imageView, adImage, movieAdImage, addToWatchListImg;
        public TextView videoTitle, adTitle, movieAdTitle;
        public FrameLayout highlighter;
        public ImageView crownImg;
        public ProgressBar progressBar;
        public ImageView movieTitleImg;
        public HorizontalVieHolder(View view) {
            super(view);

            layout = view.findViewById(R.id.movie_item_layout);
            imageView = view.findViewById(R.id.movieimg);
            videoTitle = view.findViewById(R.id.video_title);
            adImage = view.findViewById(R.id.ad_image);
            adTitle = view.findViewById(R.id.ad_title);
            highlighter = view.findViewById(R.id.frameHighlighter);
            movieAdImage = view.findViewById(R.id.movie_ad_image);
            movieAdTitle = view.findViewById(R.id.movie_ad_title);
            movieDescription = view.findViewById(R.id.movie_description);
            addToWatchListImg = view.findViewById(R.id.posterAddToListBtn);
            crownImg = view.findViewById(R.id.crown_img);
            progressBar = view.findViewById(R.id.horizontal_percentage);
            movieTitleImg = view.findViewById(R.id.movieTitleImg);
        }
    }

    /**
     * The presenter is built with this adapter as its view, so requests made through
     * requestCategoryContentData report back to displayData.
     */
    public HomeHorizontalAdapter(Context context, ArrayList<MoviesAdapterModel> arrayList, String categoryType) {
        this.context = context;
        this.arrayList = arrayList;
        this.categoryType = categoryType;
        presenter = new MoviesAdapterPresenter(this);
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // The layout depends only on categoryType and not on viewType, so every tile in one
        // adapter uses the same layout.
        if (this.categoryType.equals(CategoryTemplate.SPECIAL.getValue())) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_large, parent, false);
        } else if (this.categoryType.equals(CategoryTemplate.VIDEO.getValue())) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        } else if (this.categoryType.equals(CategoryTemplate.STANDARD.getValue())) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_view, parent, false);
        } else if (this.categoryType.equals(CategoryTemplate.FEATURED.getValue())) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advertisement, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_view, parent, false);
        }

        return new HorizontalVieHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, final int position) {
        // Reads the locally stored users on every bind; the list only decides whether watch
        // progress may be fetched, which needs at least one stored user.
        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();

        if (holder.videoTitle != null) holder.videoTitle.setText(this.arrayList.get(position).getName());

        if (holder.crownImg != null)
            setCrownIcon(holder, position);

        // Hidden first so that a recycled holder does not keep the bar of its previous item; the
        // Firestore callback makes it visible again when history exists.
        if (holder.progressBar != null) holder.progressBar.setVisibility(View.GONE);
        // Only items whose first poster carries the WATCHLIST_PORTRAIT marker get a progress
        // lookup; HomeVerticalAdapter puts that marker on the posters it builds from watch
        // history.
        if ((holder.progressBar != null) && (arrayList.get(position).getPosterList() != null)
            && (arrayList.get(position).getPosterList().size() > 0)
            && (users.size() > 0) && (arrayList.get(position).getPosterList().get(0).orientationType != null)
                && (arrayList.get(position).getPosterList().get(0).orientationType.equals("WATCHLIST_PORTRAIT"))
        ) {
            getWatchHistoryData(holder, position);
        }

        // With no poster list, any earlier or pending Glide load and click listener is cleared
        // from the recycled image view and binding stops there.
        if (arrayList.get(position).getPosterList() == null) {
            // Uses the first non-null of the three image views, since each layout provides a
            // different one of them.
            ImageView emptyImageView = (holder.imageView != null) ? holder.imageView :
                    (holder.adImage != null) ? holder.adImage : holder.movieAdImage;
            Glide.with(context).clear(emptyImageView);
            emptyImageView.setOnClickListener(null);
            return;
        }

        // Stays empty when no poster matches, and the empty string is still handed to Glide below.
        String imgUrl = "";

        // Video rows want landscape artwork and all other rows portrait. Orientation, device and
        // resolution are upper-cased before comparing, but imageType is compared as is. Every
        // match overwrites imgUrl, so the last matching poster in the list wins, and
        // convertedUrlTwo is used only when convertedUrl is null.
        if (this.categoryType.equals(CategoryTemplate.VIDEO.getValue())) { // For Video Templates
            for (Poster poster : this.arrayList.get(position).getPosterList()) {
                if (poster.orientation != null
                        && poster.orientation.toUpperCase().equals(OrientationType.LANDSCAPE.getValue()))
                    if (poster.deviceType != null && poster.deviceType.toUpperCase().equals(DeviceType.MOBILE.getValue()))
                        if (poster.resolutionType != null && poster.resolutionType.toUpperCase().equals(ResolutionType.ONE_X.getValue()))
                            if (poster.imageType != null && poster.imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {
                                imgUrl = (poster.convertedUrl != null ? poster.convertedUrl : poster.convertedUrlTwo);
                            }
            }
        } else {  // For non-video Templates
            for (Poster poster : this.arrayList.get(position).getPosterList()) {
                if (poster.orientation != null
                        && poster.orientation.toUpperCase().equals(OrientationType.PORTRAIT.getValue()))
                    if (poster.deviceType != null && poster.deviceType.toUpperCase().equals(DeviceType.MOBILE.getValue()))
                        if (poster.resolutionType != null && poster.resolutionType.toUpperCase().equals(ResolutionType.ONE_X.getValue()))
                            if (poster.imageType != null && poster.imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {
                                imgUrl = (poster.convertedUrl != null ? poster.convertedUrl : poster.convertedUrlTwo);
                            }
            }
        }

        ImageView intoImageView = (holder.imageView != null) ? holder.imageView :
                (holder.adImage != null) ? holder.adImage : holder.movieAdImage;

        Glide.with(context)
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(intoImageView);

        // Only the tile at position 0 gets a 32-pixel left inset, so the row starts indented.
        if (position == 0) {
            holder.layout.setPadding(32, 0, 0, 0);
        }

        // The lambda captures the position from bind time. Special items open PlayMovieActivity
        // with just the slug. TV shows also pass the thumbnail URL, live channels pass the id and
        // thumbnail, and video channels pass only the slug. Any other type opens PlayMovieActivity
        // with the thumbnail, title, run time, release date and plot summary.
        intoImageView.setOnClickListener(v -> {
            Intent intent;

            if (this.arrayList.get(position).getType().equals(PosterType.SPECIAL.getValue())) {
                intent = new Intent(context, PlayMovieActivity.class);
                intent.putExtra("slug", this.arrayList.get(position).getSlug());
            } else if (this.arrayList.get(position).getType().equals(PosterType.TV_SHOWS.getValue())) {
                intent = new Intent(context, PlayTvShowsActivity.class);
                intent.putExtra("slug", this.arrayList.get(position).getSlug());
                intent.putExtra("com.calvinia.ott_android.activity.PlayTvShowActivity.thumbnail_url", this.arrayList.get(position).getImageUrl());
            } else if (this.arrayList.get(position).getType().equals(PosterType.LIVE_CHANNEL.getValue())) {
                intent = new Intent(context, LiveChannelActivity.class);
                intent.putExtra("slug", this.arrayList.get(position).getSlug());
                intent.putExtra("id", this.arrayList.get(position).getId());
                intent.putExtra("com.calvinia.ott_android.activity.PlayTvShowActivity.thumbnail_url", this.arrayList.get(position).getImageUrl());
            } else if (this.arrayList.get(position).getType().equals(PosterType.VIDEO_CHANNEL.getValue())) {
                intent = new Intent(context, VideoChannelActivity.class);
                intent.putExtra("slug", this.arrayList.get(position).getSlug());
            } else {
                intent = new Intent(context, PlayMovieActivity.class);
                intent.putExtra("slug", this.arrayList.get(position).getSlug());
                intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_MOVIE_URL, this.arrayList.get(position).getImageUrl());
                intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_TITLE, this.arrayList.get(position).getTitle());
                intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_RUN_TIME, this.arrayList.get(position).getRunTime());
                intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_RELEASE_DATE, this.arrayList.get(position).getReleaseDate());
                intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_PLOT_SUMMARY, this.arrayList.get(position).getPlotSummary());
            }
            // The transition call casts context to Activity, so this adapter must be built with an
            // Activity context.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.gluuoo_zoom_in, R.anim.nothing);
        });
    }

    @Override
    public int getItemCount() {
        return this.arrayList.size();
    }

    /**
     * Drops the whole batch if any incoming key equals the seqNo of an item already listed. For
     * example, with items 1 to 10 present, a batch keyed 10 to 19 is ignored entirely. Otherwise
     * the values are appended in the map's iteration order, and the list is redrawn when it grew.
     */
    @Override
    public void displayData(HashMap<Integer, MoviesAdapterModel> data) {
        boolean dataExists = false;
        int oldItemsLength = this.arrayList.size();
        int newItemsLength;

        for (MoviesAdapterModel model : this.arrayList) {
            if (data.containsKey(model.getSeqNo())) {
                dataExists = true;
                break;
            }
        }

        if (dataExists)
            return;

        for (int keys : data.keySet()) {
            MoviesAdapterModel model = data.get(keys);
            this.arrayList.add(model);
        }

        newItemsLength = this.arrayList.size();
        if (oldItemsLength < newItemsLength) {
            notifyDataSetChanged();
        }

        if (oldItemsLength > newItemsLength) {
            if (newItemsLength >= HomeVerticalAdapter.dataSize) {
                if (newItemsLength % HomeVerticalAdapter.dataSize == 0)
                    this.page += 1;
            }
        }
    }

    public int getPage() {
        return this.page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Any exception from the presenter is caught and printed, so a failed request leaves the item
     * list as it was.
     */
    public void requestCategoryContentData(long categoryId, int pageSize, int pageNo) {
        if (this.presenter != null) {
            try {
                this.presenter.requestCategoryContentData(categoryId, pageSize, pageNo);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows the crown when monetization exists and its free list is either empty or lacks the FREE
     * package value. Hides it when monetization is null or FREE is listed. For example, a free
     * list holding only FREE hides the crown, and one holding any other single value shows it.
     */
    public void setCrownIcon(HorizontalVieHolder holder, int position) {
        if (this.arrayList.get(position).getMonetization() != null) {
            if (this.arrayList.get(position).getMonetization().freeWatchList.size() == 0) {
                holder.crownImg.setVisibility(View.VISIBLE);
            } else if (!this.arrayList.get(position).getMonetization().freeWatchList.contains(PackageType.FREE.getValue())) {
                holder.crownImg.setVisibility(View.VISIBLE);
            } else {
                holder.crownImg.setVisibility(View.GONE);
            }
        } else {
            holder.crownImg.setVisibility(View.GONE);
        }
    }

    /**
     * The profile id comes from the "MyPrefs" preferences, where 0 counts as no profile and skips
     * the lookup. The document read is watch-history collection, then profile id, then
     * watchHistory, then the item's id.
     */
    private void getWatchHistoryData(HorizontalVieHolder holder, int position) {
        SharedPreferences prefs = this.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long profile = prefs.getLong("currentProfileId", 0);
        String currentProfile = profile == 0 ? null : profile+"";

        if (currentProfile != null) {
            DocumentReference documentReference =
                    FirebaseFirestore.getInstance()
                            .collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                            .document(currentProfile)
                            .collection("watchHistory")
                            .document(String.valueOf(
                                this.arrayList.get(position).getId()
                            ));

            Task<DocumentSnapshot> task = documentReference.get().addOnCompleteListener(task1 -> {
                // The result is applied only while the holder still shows the same position; a
                // holder recycled to another item in the meantime must not get this item's
                // progress.
                if (task1.isSuccessful() && holder.getAdapterPosition() == position) {
                    DocumentSnapshot documentSnapshot = task1.getResult();

                    if (documentSnapshot.exists()) {
                        watchHistory history = documentSnapshot.toObject(watchHistory.class);

                        try {
                            // Percentage is the last watched position divided by content length,
                            // times 100 and truncated; 45000 of 180000 gives 25. A null history
                            // throws inside the try and is only printed.
                            int progress = (int) (((double) Objects.requireNonNull(history).getLastWatchedPosition() / history.getContentLength()) * 100);
                            holder.progressBar.setProgress(progress);
                            holder.progressBar.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
