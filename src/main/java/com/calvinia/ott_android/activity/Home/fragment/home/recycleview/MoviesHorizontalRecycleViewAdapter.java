/*
 * Backs a horizontal row of content posters, building each card from a MoviesAdapterModel and
 * opening the matching player or channel screen when a poster is tapped. The layout inflated for
 * every card depends on categoryType. Binding picks a poster image URL and sets a premium crown.
 * When a user is stored and the first poster is a watch-list portrait, it also reads watch
 * progress from Firestore for a progress bar. Paged content requested through
 * MoviesAdapterPresenter comes back through displayData, which appends to the shared arrayList,
 * and a tap in watch-list mode also saves the item locally through saveWatchList.
 */
package com.calvinia.ott_android.activity.Home.fragment.home.recycleview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.LiveChannel.LiveChannelActivity;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;
import com.calvinia.ott_android.activity.video.VideoChannelActivity;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.common.Poster;
import com.calvinia.ott_android.api.models.request.APIWatchListRequest;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.CategoryTemplate;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.constants.ResolutionType;
import com.calvinia.ott_android.contractor.MoviesAdapterPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.db.entitiy.WatchList;
import com.calvinia.ott_android.firebase.response.watchHistory;
import com.calvinia.ott_android.presenter.MoviesAdapterPresenter;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MoviesHorizontalRecycleViewAdapter extends RecyclerView.Adapter<MoviesHorizontalRecycleViewAdapter.HorizontalVieHolder> implements MoviesAdapterPresenterContractor.View {
    /**
     * Backing list, stored by reference from the constructor; displayData appends to this same
     * list, so the caller sees the appended items too.
     */
    public ArrayList<MoviesAdapterModel> arrayList;
    /**
     * Compared with PosterType values in onBindViewHolder to choose centerInside for live channels
     * and centerCrop for everything else.
     */
    public String posterType;
    public Context context;
    public MoviesAdapterPresenter presenter;
    /**
     * Page counter exposed through getPage and setPage; displayData only advances it under its
     * size conditions.
     */
    public int page = 0;
    /**
     * Static, so one tap on any row of any instance of this adapter blocks launches from every row
     * until the two-second timer resets it.
     */
    public static boolean isAllowedToLoadActivity = true;
    /**
     * Scroll position kept for callers through the getter and setter; -1 stands for no stored
     * position.
     */
    public int scrollerPosition = -1;
    /**
     * When true, a tapped item is also written to the local WatchList table before its screen
     * opens.
     */
    public boolean isWatchList = false;
    /**
     * Selects the item layout in onCreateViewHolder, so it must be set (second constructor) before
     * views are created.
     */
    public String categoryType;
    /**
     * Replaced by a new Timer on every bind; the touch listener schedules the launch-unblock task
     * on it.
     */
    public Timer timer;
    public ArrayList<watchHistory> watchHistoryItemList;

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Leaves categoryType unset, so onCreateViewHolder's equals calls need categoryType assigned
     * some other way before use.
     */
    public MoviesHorizontalRecycleViewAdapter(Context context, ArrayList<MoviesAdapterModel> arrayList, String posterType) {
        this.context = context;
        this.arrayList = arrayList;
        this.posterType = posterType;
        presenter = new MoviesAdapterPresenter(this);
    }

    public MoviesHorizontalRecycleViewAdapter(Context context, ArrayList<MoviesAdapterModel> arrayList, String posterType, String categoryType) {
        this.context = context;
        this.arrayList = arrayList;
        this.posterType = posterType;
        this.categoryType = categoryType;
        presenter = new MoviesAdapterPresenter(this);
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (categoryType.equals(CategoryTemplate.SPECIAL.getValue())) {

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_movie_large, parent, false);

        } else if (categoryType.equals(CategoryTemplate.VIDEO.getValue())) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video, parent, false);
        } else if (categoryType.equals(CategoryTemplate.STANDARD.getValue())) {

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_movie_view, parent, false);
        } else if (categoryType.equals(CategoryTemplate.ADVERTISEMENT.getValue())) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_advertisement, parent, false);

        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_movie_poster_advertisement, parent, false);
        }


        return new HorizontalVieHolder(view);

    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {
        // A new Timer per bind; the touch listener created below captures it through the field
        // when it fires, not at bind time.
        timer = new Timer();
        if (holder.videoTitle != null) {
            holder.videoTitle.setText(arrayList.get(position).getName());
        }
        // Queries the local Room user table on the binding thread; an empty result means no
        // signed-in user, which turns off the watch-progress lookup below.
        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();

        if (holder.crownImg != null) {
            setCrownIcon(holder, position);
        }


        if (holder.progressBar != null) {
            // Hidden first so a recycled holder never shows the previous item's progress;
            // getWatchHistoryData shows it again only after a matching Firestore record arrives.
            holder.progressBar.setVisibility(View.GONE);
            if (arrayList.get(position).getPosterList() != null && arrayList.get(position).getPosterList().size() > 0 && users.size() > 0) {
                // Only the first poster's orientationType is checked, and only the exact string
                // WATCHLIST_PORTRAIT triggers the history lookup.
                if (arrayList.get(position).getPosterList().get(0).orientationType != null && arrayList.get(position).getPosterList().get(0).orientationType.equals("WATCHLIST_PORTRAIT")) {
                    getWatchHistoryData(holder, position);
                }

            }
        }


        String finalImageUrl = "";

        if (arrayList.get(position).getPosterList() == null) {
            // Uses the same fallback order as posterImage below. With no posters, the image is
            // cleared and its touch listener removed, so the card cannot be tapped, and binding
            // stops here.
            ImageView emptyImageView = holder.imageView != null ? holder.imageView : (holder.adImage == null ? holder.movieAdImage : holder.adImage);
            Glide.with(context).clear(emptyImageView);
            emptyImageView.setOnTouchListener(null);
            return;
        }
        // Every poster is scanned with no break, so the last one that is portrait, mobile, 1x and
        // image-with-title sets the URL. For example, if posters 1 and 3 both match, poster 3's
        // URL is used. If none match, finalImageUrl stays empty and Glide shows the error
        // drawable.
        for (Poster poster : arrayList.get(position).getPosterList()) {
            if (poster.orientation != null) {
                if (poster.orientation.toUpperCase().equals(OrientationType.PORTRAIT.getValue())) {
                    if (poster.deviceType != null && poster.deviceType.toUpperCase().equals(DeviceType.MOBILE.getValue())) {
                        if (poster.resolutionType != null && poster.resolutionType.toUpperCase().equals(ResolutionType.ONE_X.getValue())) {
                            if (poster.imageType != null && poster.imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {
                                String orignalImageUrl = poster.convertedUrl;
                                String secondUrl = poster.convertedUrlTwo;


                                // convertedUrl is preferred, and convertedUrlTwo is used only when
                                // it is null.
                                if (orignalImageUrl != null) {
                                    finalImageUrl = orignalImageUrl;
                                } else {
                                    finalImageUrl = secondUrl;
                                }

                            } else if (poster.imageType != null && poster.imageType.equals(ImageType.TITLE.getValue())) {
                            }
                        }
                    }
                }
            }
        }

        RequestOptions requestOptions_placeholder = new RequestOptions()
                .error(R.drawable.ic_image_load_failed);

        // Layouts name their main image differently: movieimg is tried first, then ad_image, then
        // movie_ad_image.
        ImageView posterImage = holder.imageView != null ? holder.imageView : (holder.adImage == null ? holder.movieAdImage : holder.adImage);


        // Check the poster type and set crop type accordingly
        if (posterType.equals(PosterType.LIVE_CHANNEL.getValue())) {
            // The full DiskCacheStrategy.ALL keeps both the original download and transformed
            // results on disk, so rebinding the same URL while scrolling can skip the network.
            Glide.with(context)
                    .load(finalImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerInside() // Set centerInside for "LiveTvPoster"
                    .into(posterImage); // Set image to the original image view


            Glide.with(context)
                    .load("")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerInside() // Set centerInside for "LiveTvPoster"
                    .into(holder.movieTitleImg); // Set image to movieTitleImg
        } else {
            Glide.with(context)
                    .load(finalImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop() // Set centerCrop for other poster types
                    .into(posterImage); // Set image to the original image view


            Glide.with(context)
                    .load("")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop() // Set centerCrop for other poster types
                    .into(holder.movieTitleImg); // Set image to movieTitleImg
        }


        // Set the padding for the horizontal recycler view
        if (position == 0) {
            {
                // The value is in raw pixels, not dp, so the first card's left gap changes with
                // screen density.
                holder.layout.setPadding(32, 0, 0, 0);
            }
        }

        if (holder.addToWatchListImg != null) {
            holder.addToWatchListImg.setOnClickListener(view -> {
                // getType() is passed for both the second and third request arguments.
                APIWatchListRequest aPIMovieWatchListRequest = new APIWatchListRequest(arrayList.get(position).getId(), arrayList.get(position).getType(), arrayList.get(position).getType());
                presenter.addToWatchList(aPIMovieWatchListRequest);

            });
        }

        ImageView finalThumbnail = posterImage;
        // The touch handler is attached only for layouts that have a frameHighlighter; other
        // layouts get no tap handling here.
        if (finalThumbnail != null && holder.highlighter != null) {
            finalThumbnail.setOnTouchListener((view, motionEvent) -> {

                // Returning true on ACTION_DOWN claims the gesture so the view keeps receiving the
                // later UP or CANCEL events.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.highlighter.setVisibility(View.GONE);

                    return true;

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    holder.highlighter.setVisibility(View.GONE);
                    // Block repeated launches for two seconds
                    if (isAllowedToLoadActivity) {
                        isAllowedToLoadActivity = false;
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                isAllowedToLoadActivity = true;
                            }
                        }, 2_000);
                    } else {
                        return false;
                    }


                    if (isWatchList) {
                        // Saves only when the first poster has a convertedUrl; otherwise the
                        // screen still opens but nothing is stored.
                        if (arrayList.get(position).getPosterList() != null && !arrayList.get(position).getPosterList().isEmpty() && arrayList.get(position).getPosterList().get(0).convertedUrl != null) {
                            saveWatchList(arrayList.get(position).getPosterList().get(0).convertedUrl, arrayList.get(position).getSlug(), arrayList.get(position).getType(), arrayList.get(position).getTitle(), arrayList.get(position).getPlotSummary());
                        }
                    }


                    Intent intent;

                    // The content type string picks the target screen. SPECIAL opens
                    // PlayMovieActivity without extras, and unknown types fall through to the
                    // movie branch, which passes slug and thumbnail details.
                    if (arrayList.get(position).getType().equals(PosterType.SPECIAL.getValue())) {

                        intent = new Intent(context, PlayMovieActivity.class);

                    } else if (arrayList.get(position).getType().equals(PosterType.TV_SHOWS.getValue())) {
                        intent = new Intent(context, PlayTvShowsActivity.class);
                        intent.putExtra("slug", arrayList.get(position).getSlug());
                        intent.putExtra("com.calvinia.ott_android.activity.PlayTvShowActivity.thumbnail_url", arrayList.get(position).getImageUrl());

                    } else if (arrayList.get(position).getType().equals(PosterType.LIVE_CHANNEL.getValue())) {

                        intent = new Intent(context, LiveChannelActivity.class);
                        intent.putExtra("slug", arrayList.get(position).getSlug());
                        intent.putExtra("id", arrayList.get(position).getId());
                        intent.putExtra("com.calvinia.ott_android.activity.PlayTvShowActivity.thumbnail_url", arrayList.get(position).getImageUrl());

                    } else if (arrayList.get(position).getType().equals("VIDEO_CHANNEL")) {
                        intent = new Intent(context, VideoChannelActivity.class);
                        intent.putExtra("slug", arrayList.get(position).getSlug());
                    } else {
                        intent = new Intent(context, PlayMovieActivity.class);
                        intent.putExtra("slug", arrayList.get(position).getSlug());
                        intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_MOVIE_URL, arrayList.get(position).getImageUrl());
                        intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_TITLE, arrayList.get(position).getTitle());
                        intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_RUN_TIME, arrayList.get(position).getRunTime());
                        intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_RELEASE_DATE, arrayList.get(position).getReleaseDate());
                        intent.putExtra(PlayMovieActivity.CONST_KEY_THUMBNAIL_PLOT_SUMMARY, arrayList.get(position).getPlotSummary());
                    }
                    context.startActivity(intent);
                    ((Activity) (context)).overridePendingTransition(R.anim.gluuoo_zoom_in,R.anim.nothing);
                    return false;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

                    holder.highlighter.setVisibility(View.GONE);

                    return false;
                }
                return true;

            });
        }

    }

    /**
     * Runs on CommonExecutor's executor, not the caller's thread. The table holds at most one row
     * through this path: an existing first row is overwritten in place, otherwise a new row is
     * inserted, so the latest tapped item replaces the previous one.
     */
    private void saveWatchList(String image, String slug, String type, String title, String plotSummary) {
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            WatchList watchList = null;
            List<WatchList> watchListFound = DBManager.getInstance().getMainDB().getWatchListDao().getWatchLists();
            if (watchListFound != null && watchListFound.size() > 0) {
                watchList = watchListFound.get(0);
                watchList.imageUrl = image;
                watchList.slug = slug;
                watchList.posterType = type;
                watchList.title = title;
                watchList.description =plotSummary;

                DBManager.getInstance().getMainDB().getWatchListDao().updateAllSync(watchList);

            } else {
                watchList = new WatchList();
                watchList.imageUrl = image;
                watchList.slug = slug;
                watchList.posterType = type;
                watchList.title = title;
                watchList.description =plotSummary;
                DBManager.getInstance().getMainDB().getWatchListDao().insertAllSync(watchList);

            }

        });
    }


    /**
     * Looks up every view id any item layout might contain; ids absent from the inflated layout
     * leave their field null, which is why binding null-checks before use.
     */
    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView videoTitle;
        public ProgressBar progressBar;

        public ImageView movieTitleImg;
        public ImageView adImage;
        public TextView adTitle;
        public FrameLayout highlighter;

        public ImageView movieAdImage;
        public TextView movieAdTitle;
        public TextView movieDescription;
        public CardView movieAdLayout;


        public ImageView addToWatchListImg;
        public CardView layout;
        public ImageView crownImg;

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
            // movie_item_layout is stored in both layout and movieAdLayout, so both refer to the
            // same CardView.
            movieAdLayout = view.findViewById(R.id.movie_item_layout);
            addToWatchListImg = view.findViewById(R.id.posterAddToListBtn);
            crownImg = view.findViewById(R.id.crown_img);
            progressBar = view.findViewById(R.id.horizontal_percentage);
            movieTitleImg = view.findViewById(R.id.movieTitleImg);

        }
    }

    @Override
    public void notifyUi(APIWatchListResponse aPIWatchListResponse) {
        // Called by the presenter after addToWatchList; the response content is not read.
        Toast.makeText(context, "Added to Watch List", Toast.LENGTH_LONG).show();
    }


    /**
     * Update the RecyclerView with the newly fetched data for sub-categories.
     *
     * @param responseData HashMap containing the fetched category data
     */


    @Override
    public void displayData(HashMap<Integer, MoviesAdapterModel> responseData) {

        // The size taken before the merge is later compared with the new size to decide whether to
        // refresh.
        int previousSize = arrayList.size();

        boolean contains = false;
        // An existing item whose seqNo appears as a key in the response makes the whole batch be
        // dropped, which guards against appending a page twice.
        for (MoviesAdapterModel posterDataItem : arrayList) {
            if (responseData.containsKey(posterDataItem.getSeqNo())) {
                contains = true;
                break;
            }
        }
        if (contains) return;

        // Add data to arrayList
        for (int key : responseData.keySet()) {
            // Entries are appended in the HashMap's key-set iteration order, which the map does
            // not promise to be ascending seqNo order.
            arrayList.add(responseData.get(key));
        }

        // Update UI if new data was added
        if (previousSize < arrayList.size()) {

            // When the vertical adapter's scroll listener has not run yet, its saved scroll
            // position is reset to -1 before the full refresh.
            if (CategoriesVerticalRecycleAdapter.scrollListenerCallCount == 0) {
                CategoriesVerticalRecycleAdapter.scrollPosition = -1;
            }
            notifyDataSetChanged();
        }

        // The list only grows above, so previousSize is never larger than the new size, and page
        // is not advanced from here.
        if (previousSize > arrayList.size() && arrayList.size() >= CategoriesVerticalRecycleAdapter.dataSize && arrayList.size() % CategoriesVerticalRecycleAdapter.dataSize == 0) {
            page++;
        }
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Forwards the id and start/end range to the presenter, which answers later through
     * displayData.
     */
    public void requestCategoryContentData(long id, int start,
                                           int end) {
        if (presenter != null) {
            presenter.requestCategoryContentData(id, start, end);
        }
    }

    public void setWatchList(boolean watchList) {
        isWatchList = watchList;
    }

    /**
     * The plan check can set the crown visible, but the freeWatchList check runs after it and sets
     * visibility either way, so it decides the result. The crown stays visible only when
     * freeWatchList is exactly one entry, PREMIUM; with no monetization data it is hidden.
     */
    public void setCrownIcon(HorizontalVieHolder holder, int position) {
        if (arrayList.get(position).getMonetization() != null) {
            if (arrayList.get(position).getMonetization().planList.size() > 0) {

                if (arrayList.get(position).getMonetization().planList.get(0).packageType != null && arrayList.get(position).getMonetization().planList.get(0).packageType.equals("PREMIUM")) {
                    holder.crownImg.setVisibility(View.VISIBLE);
                }
            }

            if (arrayList.get(position).getMonetization().freeWatchList.size() == 1 && arrayList.get(position).getMonetization().freeWatchList.contains("PREMIUM")) {
                holder.crownImg.setVisibility(View.VISIBLE);
            } else {
                holder.crownImg.setVisibility(View.GONE);
            }
        } else {
            holder.crownImg.setVisibility(View.GONE);
        }
    }

    public int getScrollerPosition() {
        return scrollerPosition;
    }

    public void setScrollerPosition(int scrollerPosition) {
        this.scrollerPosition = scrollerPosition;
    }


    /**
     * The Firestore document path is the watch-history collection, then the profile id, then
     * watchHistory, then the content id.
     */
    private void getWatchHistoryData(HorizontalVieHolder holder, int position) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A stored value of 0, or no stored value, means no current profile, and then no request
        // is made.
        Long profileId = sharedPreferences.getLong("currentProfileId", 0);
        String currentProfileId = profileId == 0 ? null : "" + profileId;
        if (currentProfileId != null) {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                    .document(currentProfileId)
                    .collection("watchHistory")
                    .document(String.valueOf(arrayList.get(position).getId()))
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                DocumentSnapshot document = task.getResult();
                                if (document.exists()) {
                                    watchHistory history = document.toObject(com.calvinia.ott_android.firebase.response.watchHistory.class);
                                    try {
                                        // The holder may have been recycled for another row before
                                        // the async result came back, so a result for a different
                                        // position is ignored.
                                        if (holder.getAdapterPosition() != position) return;
                                        // Progress is a percentage of the content length. For
                                        // example, lastWatchedPosition 300 with contentLength 1200
                                        // gives 300/1200 = 0.25, and 0.25 × 100 = 25. Any
                                        // exception thrown here, such as from a null history, is
                                        // caught and the bar stays hidden.
                                        int progress = (int) ((double) history.getLastWatchedPosition() / history.getContentLength() * 100);
                                        holder.progressBar.setProgress(progress);
                                        holder.progressBar.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {

                                    }


                                } else {
                                    Log.d("TAG", "No such document");
                                }
                            } else {
                                Log.d("TAG", "get failed with ", task.getException());
                            }
                        }
                    });
        }

    }
}
