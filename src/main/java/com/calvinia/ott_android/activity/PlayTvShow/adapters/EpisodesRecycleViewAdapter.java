/*
 * Shows a show's episodes as RecyclerView rows and wires every tap on them. The first tap on a row
 * reveals its card and action icons. Later taps on the card send guests to login, or open the
 * episode in a player or the show screen. Each bind also starts Firestore reads for watch
 * progress, a live view count and the favourite state, and attaches a DownloadHandler for
 * signed-in users. Title, poster, URLs, package status and the last search holder are shared
 * fields that the latest bind or tap overwrites. onDownloadStart and displayData read them later,
 * so a download records whatever those fields hold when its callback runs.
 */
package com.calvinia.ott_android.activity.PlayTvShow.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.calvinia.ott_android.DownloadHandler;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.likedVideos.LikedVideosActivity;
import com.calvinia.ott_android.activity.Home.fragment.reality.exoplayer.PlayerActivity;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.response.APITvEpisodeResponse;
import com.calvinia.ott_android.api.models.response.APITvShowResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.contractor.TvEpisodePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.constants.ContentClassification;
import com.calvinia.ott_android.db.entitiy.Download;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.dialog.ErrorDialog;
import com.calvinia.ott_android.firebase.model.FavouritesListItem;
import com.calvinia.ott_android.firebase.response.watchHistory;
import com.calvinia.ott_android.presenter.EpisodeActivityPresenter;
import com.calvinia.ott_android.util.CommonExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EpisodesRecycleViewAdapter extends RecyclerView.Adapter<EpisodesRecycleViewAdapter.ViewHolder> implements DownloadHandler.DownloadListener, ErrorDialog.ScreenListener, TvEpisodePresenterContractor.View {
    /**
     * Rebuilt on every bind from seasonList. Being static, both lists are shared by all adapter
     * instances. Index i of the names list and index i of the ids list describe the same season.
     */
    public static ArrayList<String> seasonNamesList;
    public static ArrayList<Integer> seasonIdList;
    /**
     * Passed to each DownloadHandler. The separate context field is used for intents, preferences,
     * Glide and resources.
     */
    public final Activity activity;
    public final Context context;
    /**
     * Backing list of rows. Firestore callbacks change each entry's favourite flag in place, and
     * later taps decide between adding and removing by reading that flag.
     */
    public final ArrayList<EpisodesAdapterModel> episodeList;
    public final List<APITvShowResponse.Season> seasonList;
    public final long tvShowId;
    public final String tvShowName;
    public final String tvShowPoster;
    public final String tvShowSlug;
    /**
     * Replaced on every bind, so a DownloadHandler built from a later tap or from displayData uses
     * the selector made by the most recent bind.
     */
    public DefaultTrackSelector trackSelector;
    /**
     * A one-element array so its single slot can be rewritten. Each bind stores tvShowId as text
     * in slot 0.
     */
    public String[] tvShowIdInString = {""};
    /**
     * Holds the CDN URL written by the most recent bind or default-mode download tap.
     * onDownloadStart saves it for non-search downloads.
     */
    public String videoUrl = "";
    /**
     * Filled by displayData from the episode details response and saved by onDownloadStart in
     * search mode.
     */
    public String episodeUrlSearch = "";
    /**
     * Recreated in onCreateViewHolder. It is used only by the search-mode download tap, and it
     * reports back through displayData.
     */
    public TvEpisodePresenterContractor.Presenter EpisodePresenter;
    /**
     * Row that displayData attaches a search download to. It is set in onCreateViewHolder and
     * again on each search download tap.
     */
    public ViewHolder viewHolder;
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * The poster, the title and the package status below are shared by all rows. The most recent
     * bind or tap overwrites them, and onDownloadStart stores them into the Download record.
     */
    public String downloadPosterUrl;
    public String title;
    public String finalPackageName;

    /**
     * Leaves type as "", so rows use the standard layout, card taps open the show screen and
     * downloads take the non-search path.
     */
    public EpisodesRecycleViewAdapter(Activity activity, Context context, ArrayList<EpisodesAdapterModel> episodeList, long tvShowId, List<APITvShowResponse.Season> seasonList, String tvShowSlug, String tvShowName, String tvShowPoster) {
        this.activity = activity;
        this.context = context;
        this.episodeList = episodeList;
        this.tvShowId = tvShowId;
        this.seasonList = seasonList;
        this.tvShowSlug = tvShowSlug;
        this.tvShowName = tvShowName;
        this.tvShowPoster = tvShowPoster;
    }

    /**
     * Overwritten by the row-tap handler with the first stored user's package, or the default
     * package when no user exists.
     */
    public String packageName = "";
    /**
     * "search" selects the search layout and the presenter-driven download path. "reality" makes
     * card taps open the player directly. Any other value takes the default paths. Because equals
     * is called on it, it must not be null.
     */
    public String type = "";

    /**
     * Same as the first constructor, but also sets the row mode, which picks the layout, the card
     * tap action and the download flow.
     */
    public EpisodesRecycleViewAdapter(Activity activity, Context context, ArrayList<EpisodesAdapterModel> episodeList, long tvShowId, List<APITvShowResponse.Season> seasonList, String tvShowSlug, String tvShowName, String tvShowPoster, String type) {
        this.activity = activity;
        this.context = context;
        this.episodeList = episodeList;
        this.tvShowId = tvShowId;
        this.seasonList = seasonList;
        this.tvShowSlug = tvShowSlug;
        this.tvShowName = tvShowName;
        this.tvShowPoster = tvShowPoster;
        this.type = type;
    }

    @NonNull
    @Override
    public EpisodesRecycleViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        try {
            if (type.equals("search")) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episodes_search, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episodes, parent, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recreated for every new holder, so the presenter and the viewHolder field belong to the
        // most recently created row until a search download tap replaces the holder. The stored
        // holder and the returned one wrap the same item view, so their child views are identical.
        EpisodePresenter = new EpisodeActivityPresenter(this);
        viewHolder = new ViewHolder(view);
        return new ViewHolder(view);
    }

    /**
     * The API level N requirement covers Math.toIntExact below, which is a Java 8 method. It
     * throws ArithmeticException when a season id falls outside the int range.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        //Initializing track selector to be used in download handler
        trackSelector = new DefaultTrackSelector(context.getApplicationContext());

        //for displaying watch progress and views count
        getWatchHistoryData(episodeList.get(position).getShareLink(), tvShowId, episodeList.get(position).getId(), holder);
        // Called on every bind so a recycled view drops the listener left from its earlier episode
        // before it listens to this one.
        setCount(holder.viewCount, episodeList.get(position).getId(), tvShowId);
        // For example, seasons labelled "S1" with id 10 and "S2" with id 11 give names ["S1",
        // "S2"] and ids [10, 11]. A null seasonList leaves both lists empty.
        seasonNamesList = new ArrayList<>();
        seasonIdList = new ArrayList<>();
        if (seasonList != null) {
            for (int i = 0; i < seasonList.size(); i++) {
                seasonNamesList.add(seasonList.get(i).label);
                seasonIdList.add(Math.toIntExact(seasonList.get(i).id));
            }
        }

        Glide.with(context).load(episodeList.get(position).getImage()).into(holder.image);
        holder.name.setText(episodeList.get(position).getTitle());
        // Adds the suffix only for a non-empty duration, so "42" shows as "42 Minutes".
        if (episodeList.get(position).getDuration() != null && !episodeList.get(position).getDuration().isEmpty())
            holder.duration.setText(episodeList.get(position).getDuration() + " Minutes");
        // Date and duration are joined unconditionally. A date "D" with duration "42" reads "D (42
        // Mins)".
        holder.date.setText(episodeList.get(position).getDate() + " (" + episodeList.get(position).getDuration() +
                " Mins)");

        // Acts as a two-step toggle. While the card is hidden, the first tap reveals the card,
        // share, download, favourites and view count, and hides the start-play button. Once the
        // card is visible, a tap only checks the package. A guest on the default package is sent
        // to login, and any other package does nothing here.
        holder.layout.setOnClickListener(view -> {
            if (holder.cardView.getVisibility() == View.VISIBLE) {


                List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                if (userList != null && userList.size() > 0) {
                    packageName = userList.get(0).packageName;
                } else {
                    packageName = PackageType.DEFAULT.getValue();
                }
                if (packageName.equals(PackageType.DEFAULT.getValue())) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK lets startActivity work even when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.shareIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.favListContainer.setVisibility(View.VISIBLE);
                holder.viewCount.setVisibility(View.VISIBLE);
                holder.episodeStartSlayBtn.setVisibility(View.GONE);

            }
        });

        if (type.equals("reality")) {
            // In reality mode the card opens the player with the CDN URL passed as SLUG and the
            // title as NAME. It does this only for non-guests, and only when both values are
            // non-null. Otherwise the tap is ignored.
            holder.cardView.setOnClickListener(view -> {
                if (holder.cardView.getVisibility() == View.VISIBLE) {
                    List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                    String packageName = "";
                    if (userList != null && userList.size() > 0) {
                        packageName = userList.get(0).packageName;
                    } else {
                        packageName = PackageType.DEFAULT.getValue();
                    }
                    if (packageName.equals(PackageType.DEFAULT.getValue())) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        //intent to video player
                        if (episodeList.get(position).getCdnURL() != null && episodeList.get(position).getTitle() != null) {
                            Intent intent = new Intent(context, PlayerActivity.class);
                            intent.putExtra(com.calvinia.ott_android.activity.Home.fragment.reality.exoplayer.PlayerActivity.SLUG, episodeList.get(position).getCdnURL());
                            intent.putExtra(com.calvinia.ott_android.activity.Home.fragment.reality.exoplayer.PlayerActivity.NAME, episodeList.get(position).getTitle());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        } else {
            // In the other modes a non-guest tap finishes the current screen, then reopens the
            // show screen on this episode. The extras are the episode slug, the show slug, the
            // episode number and the season id. The cast requires context to be an Activity.
            holder.cardView.setOnClickListener(view -> {
                if (holder.cardView.getVisibility() == View.VISIBLE) {
                    List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                    String packageName = "";
                    if (userList != null && userList.size() > 0) {
                        packageName = userList.get(0).packageName;
                    } else {
                        packageName = PackageType.DEFAULT.getValue();
                    }
                    if (packageName.equals(PackageType.DEFAULT.getValue())) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        //intent to video detail
                        ((Activity) context).finish();
                        Intent intent = new Intent(context, PlayTvShowsActivity.class);
                        intent.putExtra("episode_slug", episodeList.get(position).getShareLink());
                        intent.putExtra("slug", tvShowSlug);
                        intent.putExtra("episode", episodeList.get(position).getEpisodeNumber());
                        intent.putExtra("season_id", episodeList.get(position).getSeasonId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        }

        // Read once at bind time. The favourites click handler captures this list, so login state
        // is judged as it stood at bind, not at tap.
        List<User> user = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Profile id 0 means no profile is selected. It maps to a null id string, which is passed
        // to the presenter for search downloads.
        Long profileId = sharedPreferences.getLong("currentProfileId", 0);
        final String currentProfileId = profileId != 0 ? profileId + "" : null;

        if (holder.favListContainer != null) {
            // Users with no stored account go to login. Otherwise the row toggles: a row currently
            // flagged favourite is removed from Firestore, and any other row is added.
            holder.favListContainer.setOnClickListener(view -> {
                if (user == null || user.size() == 0) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    if (episodeList.get(position).isFavourite()) {
                        //remove from fav
                        removeFromFirebaseFavourites(episodeList, position, holder);
                    } else {
                        addToFirebaseFavourites(tvShowSlug, episodeList, position, holder);
                    }
                }
            });
        }

        // Slot 0 ends up holding the show id from the last bind, which is the same for every row
        // of one adapter.
        tvShowIdInString[0] = String.valueOf(tvShowId);

        // getting firebase favourites status
        if (user.size() > 0) {
            getFirebaseFavouritesStatus(episodeList, position, holder);
        }

        // Shares plain text made from the WebUrl string resource, then "other/tv_episode/", then
        // the episode's share link. The chooser has no title.
        holder.shareIcon.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.
                    putExtra(Intent.EXTRA_TEXT, context.getString(R.string.WebUrl) + "other/tv_episode/" + episodeList.get(position).getShareLink());
            intent.setType("text/plain");
            Intent shareIntent = Intent.createChooser(intent, null);
            context.startActivity(shareIntent);
        });

        // An empty or null image or title leaves the value from an earlier bind in place. The
        // downloaded record may then carry another row's poster or title.
        if (episodeList.get(position).getImage() != null && !episodeList.get(position).getImage().isEmpty()) {
            downloadPosterUrl = episodeList.get(position).getImage();
        }

        if (episodeList.get(position).getTitle() != null && !episodeList.get(position).getTitle().isEmpty()) {
            title = episodeList.get(position).getTitle();
        }

        // Unlike the poster and title, the URL is replaced unconditionally, even with null.
        videoUrl = episodeList.get(position).getCdnURL();

        // below line is to check if user is logged in or not
        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        String packageStatus = PackageType.DEFAULT.getValue();
        if (users != null && users.size() > 0) {
            packageStatus = users.get(0).packageName;
        } else {
            packageStatus = PackageType.DEFAULT.getValue();
        }
        // Only non-guest rows that have a download container get a handler at bind time. The
        // handler is built with this row's views and URL, and the adapter receives its callbacks.
        // The search layout may lack the container, which is why it is null-checked.
        if (holder.llDownloadContainer != null)
            if (!packageStatus.equals(PackageType.DEFAULT.getValue()))
                new DownloadHandler(activity, trackSelector.getParameters(), trackSelector, holder.llDownloadContainer, holder.downloadIcon, holder.stateText, holder.progressHorizontalPercentage, videoUrl, this, packageStatus, null);


        // Shared across rows, so the download tap below reads the package status of whichever row
        // was bound last.
        finalPackageName = packageStatus;

        if (holder.llDownloadContainer != null)
            holder.llDownloadContainer.setOnClickListener(view -> {
                if (finalPackageName.equals(PackageType.DEFAULT.getValue())) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    switch (type) {
                        case "search":
                            title = episodeList.get(position).getTitle();
                            downloadPosterUrl = episodeList.get(position).getImage();
                            viewHolder = holder;
                            EpisodePresenter.getTvEpisodeDetails(episodeList.get(position).getShareLink(), 1, currentProfileId);
                            break;
                        default:
                            title = episodeList.get(position).getTitle();
                            videoUrl = episodeList.get(position).getCdnURL();
                            downloadPosterUrl = episodeList.get(position).getImage();

                            if (holder.llDownloadContainer != null) {
                                // String.valueOf turns a null tag into "null", so only a container
                                // explicitly tagged "DOWNLOAD_START" gets a new handler.
                                if ("DOWNLOAD_START".equals(String.valueOf(holder.llDownloadContainer.getTag()))) {
                                    new DownloadHandler(activity, trackSelector.getParameters(), trackSelector, holder.llDownloadContainer, holder.downloadIcon, holder.stateText, holder.progressHorizontalPercentage, videoUrl, this, finalPackageName, null);
                                }
                            }
                            break;
                    }
                }
            });
        // Hidden on every bind. A DownloadHandler given this view can show it again while it
        // works.
        if (holder.progressHorizontalPercentage != null)
            holder.progressHorizontalPercentage.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return episodeList.size();
    }

    /**
     * Saves the record on the shared executor so the synchronous insert stays off the UI thread.
     * Fields are read when the task runs, not when the callback fires, so a bind or tap in between
     * changes what gets stored. The two branches differ only in the URL: episodeUrlSearch in
     * search mode, videoUrl otherwise.
     */
    @Override
    public void onDownloadStart(int downloadStatus, String downloadId) {
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            Download download = new Download();
            if (type.equals("search")) {
                download.downloadStatus = downloadStatus;
                download.downloadId = downloadId;
                download.contentType = ContentClassification.TV_EPISODE.getValue();
                download.title = title;
                download.videoUrl = episodeUrlSearch;
                download.poster = downloadPosterUrl;
                download.tvShowPoster = tvShowPoster;
                download.tvShowName = tvShowName;
                download.tvShowId = String.valueOf(tvShowId);
                DBManager.getInstance().getMainDB().getDownloadDao().insertAllSync(download);

            } else {
                download.downloadStatus = downloadStatus;
                download.downloadId = downloadId;
                download.contentType = ContentClassification.TV_EPISODE.getValue();
                download.title = title;
                download.videoUrl = videoUrl;
                download.poster = downloadPosterUrl;
                download.tvShowPoster = tvShowPoster;
                download.tvShowName = tvShowName;
                download.tvShowId = String.valueOf(tvShowId);
                DBManager.getInstance().getMainDB().getDownloadDao().insertAllSync(download);
            }

        });
    }

    @Override
    public void displayData(APITvEpisodeResponse apiTvEpisodeResponse, String type) {
        try {
            if (apiTvEpisodeResponse.cdnDashUrl != null) {
                episodeUrlSearch = apiTvEpisodeResponse.cdnDashUrl;
            }
            if (apiTvEpisodeResponse.cdnDashUrl == null && apiTvEpisodeResponse.cdnUrl != null) {
                episodeUrlSearch = apiTvEpisodeResponse.cdnUrl;
            }
            // Drives the holder stored by the latest search download tap and the shared finalPackageName.
            if (viewHolder.llDownloadContainer != null) {
                if ("DOWNLOAD_START".equals(String.valueOf(viewHolder.llDownloadContainer.getTag()))) {
                    new DownloadHandler(activity, trackSelector.getParameters(), trackSelector, viewHolder.llDownloadContainer, viewHolder.downloadIcon, viewHolder.stateText, viewHolder.progressHorizontalPercentage, episodeUrlSearch, this, finalPackageName, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void notifyUi(APIWatchListResponse apiWatchListResponse) {

    }

    @Override
    public void onCloseDialog(DialogFragment dialogFragment) {

    }

    /**
     * Looks up watch-history documents for the current profile, show and episode whose
     * contentDetailSlug equals the slug. With no selected profile (id 0) no query is made and the
     * bar stays hidden.
     */
    private void getWatchHistoryData(String slug, Long tvShowId, Long episodeId, ViewHolder viewHolder) {
        if (viewHolder.progressBar != null)
            viewHolder.progressBar.setVisibility(View.GONE);
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Long profileId = sharedPreferences.getLong("currentProfileId", 0);
        String currentProfileId = null;
        if (profileId != 0) {
            currentProfileId = profileId + "";
        }

        if (currentProfileId != null) {
            FirebaseFirestore.getInstance().collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue()).document(currentProfileId).collection("watchHistory").document(String.valueOf(tvShowId)).collection("contentDetails").document(String.valueOf(episodeId)).collection("dates").whereEqualTo("contentDetailSlug", slug).get()
                    .addOnCompleteListener(task -> {
                                if (task.isSuccessful()) {
                                    for (QueryDocumentSnapshot queryDocumentSnapshot : task.getResult()) {
                                        watchHistory myWatchHistory = queryDocumentSnapshot.toObject(watchHistory.class);
                                        try {
                                            // The percentage is position over length times 100,
                                            // with the double cast making the division fractional.
                                            // For example, 900 of 3600 gives 0.25, then 25. When
                                            // several documents match, the last one processed sets
                                            // the bar.
                                            int duration = (int) ((myWatchHistory.getLastWatchedPosition() / (double) myWatchHistory.getContentLength()) * 100);
                                            // Only history entries recorded as TV_SHOWS content
                                            // show the bar. Any failure for one document, such as
                                            // a missing content type, is printed and the loop goes
                                            // on.
                                            if (myWatchHistory.getContentType().equals(PosterType.TV_SHOWS.getValue())) {
                                                viewHolder.progressBar.setVisibility(View.VISIBLE);
                                                viewHolder.progressBar.setProgress(duration);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }
                    );
        }
    }

    // to add favourite to firebase
    private void addToFirebaseFavourites(String tvShowSlug, ArrayList<EpisodesAdapterModel> episodeList, int position, ViewHolder viewHolder) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Long profileId = sharedPreferences.getLong("currentProfileId", 0);

        Date dateNow = Calendar.getInstance().getTime();
        // The pattern puts a literal T between date and time and a literal Z at the end. The clock
        // fields come from the default time zone of Calendar and the formatter.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        String formattedDate = sdf.format(dateNow);

        FavouritesListItem obj = new FavouritesListItem(episodeList.get(position).getId(), episodeList.get(position).getType(), episodeList.get(position).getShareLink(), formattedDate, episodeList.get(position).getTitle(), episodeList.get(position).getDescription(), episodeList.get(position).getAllPosters(), episodeList.get(position).getGenreList(), episodeList.get(position).getDuration(), tvShowSlug);

        db.collection(APIConstants.FIREBASE_MY_FAVOURITES.getValue())
                .document(String.valueOf(profileId))
                .collection("content")
                .document(String.valueOf(episodeList.get(position).getId()))
                .set(obj).addOnSuccessListener(aVoid -> {
                    episodeList.get(position).setFavourite(true);
                    addFavouritesAnimation(viewHolder);
                    try {
                        LikedVideosActivity.getInstance().refreshMethod();
                    } catch (Exception e) {
                    }
                }
        );
    }

    /**
     * Listens live to contentData/showId/contentDetails/episodeId. The registration is kept in the
     * TextView's tag, so a rebind of the same view removes the old listener and clears the text
     * first. Without this a recycled row would keep showing another episode's counts.
     */
    private void setCount(TextView tvViews, Long episodeId, Long tvShowId) {
        final DocumentReference docRef = FirebaseFirestore.getInstance()
                .collection(APIConstants.FIREBASE_CONTENT_DATA.getValue()).document(String.valueOf(tvShowId))
                .collection("contentDetails").document(String.valueOf(episodeId));
        if (tvViews != null && tvViews.getTag() instanceof ListenerRegistration) {
            ((ListenerRegistration) tvViews.getTag()).remove();
            tvViews.setText("");
        }
        // Errors are ignored. The text changes only when the document exists and has a views
        // field, so views 120 shows "120 views".
        ListenerRegistration registration = docRef.addSnapshotListener((snapshot, e) -> {
            if (e != null) {

                return;
            }
            if (tvViews != null)
                if (snapshot != null && snapshot.exists()) {
                    if (snapshot.get("views") != null) {
                        tvViews.setText(snapshot.get("views") + " views");
                    }

                }
        });
        if (tvViews != null)
            tvViews.setTag(registration);
    }

    // to remove favourite from firebase
    private void removeFromFirebaseFavourites(ArrayList<EpisodesAdapterModel> episodeList, int position, ViewHolder viewHolder) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Long profileId = sharedPreferences.getLong("currentProfileId", 0);

        db.collection(APIConstants.FIREBASE_MY_FAVOURITES.getValue()).document(String.valueOf(profileId)).collection("content").document(String.valueOf(episodeList.get(position).getId())).delete().addOnSuccessListener(aVoid -> {
            episodeList.get(position).setFavourite(false);
            removeFavouritesAnimation(viewHolder);

            try {
                LikedVideosActivity.getInstance().refreshMethod();

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    // to get firebase favourites status
    @SuppressLint("UseCompatLoadingForDrawables")
    private void getFirebaseFavouritesStatus(ArrayList<EpisodesAdapterModel> episodeList, int position, ViewHolder viewHolder) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Long profileId = sharedPreferences.getLong("currentProfileId", 0);
        String currentProfileId = null;
        if (profileId != 0) {
            currentProfileId = profileId + "";
        }

        if (currentProfileId != null) {
            db.collection(APIConstants.FIREBASE_MY_FAVOURITES.getValue()).document(String.valueOf(currentProfileId)).collection("content")
                    .document(String.valueOf(episodeList.get(position).getId())).get().addOnSuccessListener(documentSnapshot -> {
                        if (documentSnapshot.exists()) {
                            episodeList.get(position).setFavourite(true);
                            if (viewHolder.likeIcon != null)
                                viewHolder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_favourite_red));
                        } else {
                            episodeList.get(position).setFavourite(false);
                            if (viewHolder.likeIcon != null)
                                viewHolder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_favorite_white_24));
                        }
                    });
        }
    }

    /**
     * Shows a toast near the top, centered and 350 pixels down. It then fades the like icon out
     * and swaps in the red icon when the fade ends, so the change appears after the animation.
     */
    private void addFavouritesAnimation(ViewHolder holder) {
        Toast toast = Toast.makeText(context, "Added to favourites", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 350);
        toast.show();
        if (holder.favListContainer != null) {
            // The animation is loaded through the Facebook SDK's application context rather than
            // the adapter's context.
            Animation fadeOutAnim = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fade_out);
            fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (holder.likeIcon != null)
                        holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_favourite_red));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            holder.likeIcon.startAnimation(fadeOutAnim);
        }
    }

    /**
     * Mirrors the add animation: a "Removed" toast, then a fade that ends by restoring the white
     * icon.
     */
    private void removeFavouritesAnimation(ViewHolder holder) {
        Toast toast = Toast.makeText(context, "Removed from favourites", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 350);
        toast.show();
        if (holder.favListContainer != null) {
            Animation fadeOutAnim = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fade_out);
            fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (holder.likeIcon != null)
                        holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_favorite_white_24));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            holder.likeIcon.startAnimation(fadeOutAnim);
        }
    }

    /**
     * Finds each child view by id in either row layout. findViewById returns null for ids a layout
     * does not contain, which is why the adapter null-checks the download container, favourites
     * container, progress bar and like icon before using them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView image;
        public ConstraintLayout layout;
        public TextView name;
        public TextView date;
        public TextView duration;
        public TextView viewCount;
        public ImageView likeIcon;
        public ImageView shareIcon;
        public LinearLayout favListContainer;
        public ProgressBar progressBar;
        public ImageView downloadIcon;
        public LinearLayout llDownloadContainer;
        public ProgressBar progressHorizontalPercentage;
        public TextView stateText;
        public ImageView episodeStartSlayBtn;
        public ImageView tripleDot;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.item_episode_image_card_view);
            name = itemView.findViewById(R.id.item_episode_title);
            date = itemView.findViewById(R.id.item_episode_date);
            duration = itemView.findViewById(R.id.item_episode_duration);
            image = itemView.findViewById(R.id.item_episode_image);
            likeIcon = itemView.findViewById(R.id.iconLike);
            favListContainer = itemView.findViewById(R.id.favListContainer);
            viewCount = itemView.findViewById(R.id.tvViews);
            layout = itemView.findViewById(R.id.item_episode_layout);
            shareIcon = itemView.findViewById(R.id.shareIcon);
            progressBar = itemView.findViewById(R.id.horizontal_percentage);
            downloadIcon = itemView.findViewById(R.id.img_download_state_tvshow);
            llDownloadContainer = itemView.findViewById(R.id.ll_download_container_tvshow);
            progressHorizontalPercentage = itemView.findViewById(R.id.progress_horizontal_percentage_tvshow);
            stateText = itemView.findViewById(R.id.download_state_txt_tvshow);
            episodeStartSlayBtn = itemView.findViewById(R.id.episode_start_play_btn);
            tripleDot = itemView.findViewById(R.id.iv_triple_dot);

        }
    }

}
