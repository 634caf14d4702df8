/*
 * Binds a list of video items to RecyclerView rows, using a search or a standard row layout
 * depending on the type field. Each bind loads the poster with Glide and fills the title, duration
 * and date. It also starts Firestore reads for watch progress, view count and favourite status,
 * and wires click listeners for favouriting, expanding, opening the channel screen, sharing and
 * downloading. Downloads go through DownloadHandler, which calls back onDownloadStart so that a
 * Download row is written to the local database on a background executor. In search mode the
 * download click first asks VideoChannelActivityPresenter for video details, and displayVideoData
 * then picks the stream URL and attaches the handler. The fields title, downloadPosterUrl,
 * videoUrl, finalPackageName and viewHolder are shared by binds, clicks and callbacks, so each
 * holds whatever the latest bind or click wrote.
 */
package com.calvinia.ott_android.activity.video.adapters;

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
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.activity.video.VideoChannelActivity;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;
import com.calvinia.ott_android.api.models.response.APIVideoDetailsResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.contractor.VideoChannelPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.constants.ContentClassification;
import com.calvinia.ott_android.db.entitiy.Download;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.dialog.ErrorDialog;
import com.calvinia.ott_android.firebase.model.FavouritesListItem;
import com.calvinia.ott_android.firebase.response.watchHistory;
import com.calvinia.ott_android.presenter.VideoChannelActivityPresenter;
import com.calvinia.ott_android.util.CommonExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the RecyclerView adapter, as the DownloadHandler listener that persists started
 * downloads, as an ErrorDialog screen listener, and as the presenter's view for the search
 * download path. Of the presenter view methods, only displayVideoData does any work.
 */
public class VideosRecycleViewAdapter extends RecyclerView.Adapter<VideosRecycleViewAdapter.ViewHolder> implements DownloadHandler.DownloadListener, ErrorDialog.ScreenListener, VideoChannelPresenterContractor.View {
    public final Activity activity;
    public final Context context;
    public final ArrayList<VideosAdapterModel> videoList;
    /**
     * These lists are static, so every adapter instance shares them; each bind replaces both with
     * new lists rebuilt from playList.
     */
    public static ArrayList<String> playListNamesList;
    public static ArrayList<Integer> playListIdList;
    public final String vChannelName;
    public final String vChannelPoster;
    /**
     * Set by each bind whose row has a non-empty image, and again by download clicks;
     * onDownloadStart copies it into the Download record.
     */
    public String downloadPosterUrl;
    public String title;
    public String finalPackageName;
    /**
     * Each bind overwrites element 0 with the channel id as text.
     */
    public String[] tvShowIdInString = { "" };
    /**
     * Holds the CDN URL of the latest bound or download-clicked standard row; it is given to
     * DownloadHandler and stored by onDownloadStart when type is not "search".
     */
    public String videoUrl = "";
    /**
     * Recreated on every bind; each DownloadHandler built afterwards receives this selector and
     * its parameters.
     */
    public DefaultTrackSelector trackSelector;
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();
    public VideoChannelPresenterContractor.Presenter videoPresenter;
    /**
     * The holder that displayVideoData attaches the search download handler to; the search
     * download click points it at the tapped row.
     */
    public ViewHolder viewHolder;
    /**
     * The value "search" switches the row layout, the download URL source and the download click
     * path; any other value, including this empty default, selects the standard path.
     */
    public String type = "";
    /**
     * Filled by displayVideoData from the details response and used as the download URL in search
     * mode.
     */
    public String videoUrlSearch = "";
    public final List<APIVideoChannelResponse.Playlist> playList;
    public final long videoChannelId;
    public final String videoChannelSlug;
    /**
     * Leaves type as the empty string, so rows use the standard layout and download path.
     * videoChannelId is unboxed into a long, so a null id throws NullPointerException.
     */
    public VideosRecycleViewAdapter(Activity activity, Context context, ArrayList<VideosAdapterModel> videoList, Integer videoChannelId, List<APIVideoChannelResponse.Playlist> playlist, String videoChannelSlug, String vChannelName, String vChannelPoster) {
        this.activity = activity;
        this.context = context;
        this.videoList = videoList;
        this.videoChannelId = videoChannelId;
        this.videoChannelSlug = videoChannelSlug;
        this.playList=playlist;
        this.vChannelName = vChannelName;
        this.vChannelPoster = vChannelPoster;
    }

    /**
     * Same as the other constructor but also sets type; passing "search" selects the search layout
     * and the presenter-based download path.
     */
    public VideosRecycleViewAdapter(Activity activity, Context context, ArrayList<VideosAdapterModel> videoList, Integer videoChannelId,  List<APIVideoChannelResponse.Playlist> playlist,String videoChannelSlug, String vChannelName, String vChannelPoster,String type) {
        this.activity = activity;
        this.context = context;
        this.videoList = videoList;
        this.videoChannelId = videoChannelId;
        this.videoChannelSlug = videoChannelSlug;
        this.playList=playlist;
        this.vChannelName = vChannelName;
        this.vChannelPoster = vChannelPoster;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,final int viewType) {
        // item_episodes_search is inflated for the search type and item_videos otherwise; if
        // inflation throws, the exception is only printed and view stays null.
        View view = null;
        try {
            if (type.equals("search")) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episodes_search, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos, parent, false);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // The field gets its own holder instance, separate from the returned one; the search
        // download click later replaces it with the tapped row's holder.
        viewHolder = new ViewHolder(view);
        return new ViewHolder(view);
    }


    /**
     * Fills one row and registers its listeners. The listeners capture position, so they act on
     * the index the row had at bind time. The Firestore calls started here complete later and
     * write into the holder they were given. The API N requirement matches Math.toIntExact, which
     * Android provides from API 24.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        trackSelector = new DefaultTrackSelector(context.getApplicationContext());
        // The two item layouts need not contain every view, so most holder fields are null-checked
        // before use.
        if (holder.progressBar != null) {
            holder.progressBar.setVisibility(View.GONE);
        }
        // The channel id is passed as the seasonId argument, so watch history is looked up under
        // the channel's document.
        getWatchHistoryData(videoList.get(position).getShareLink(), videoChannelId, videoList.get(position).getId(), holder);

        // Set Video Views
        setCount(holder.viewCount, videoList.get(position).getId(), videoChannelId);


        // Rebuilt on every bind: playlists labelled A and B with ids 3 and 7 give [A, B] and [3,
        // 7]. Because id.intValue() already yields an int, toIntExact cannot overflow here.
        playListNamesList = new ArrayList<>();
        playListIdList = new ArrayList<>();
        if (playList != null) {
            for (int i = 0; i < playList.size(); i++) {
                playListNamesList.add(playList.get(i).label);
                playListIdList.add(Math.toIntExact(playList.get(i).id.intValue()));
            }
        }
        Glide.with(context).load(videoList.get(position).getImage()).into(holder.image);

        // Titles over 30 characters get a leading space, and every '-' or '|' becomes a line
        // break. For example, the 35-character "Season One - Episode Two | Finale X" becomes "
        // Season One \n Episode Two \n Finale X". Shorter titles are shown as they are.
        if (videoList.get(position).getTitle().length() >30){
            String title=" "+videoList.get(position).getTitle().replaceAll("[-|]", "\n");
            holder.name.setText(title);
        }else{
            holder.name.setText(videoList.get(position).getTitle());
        }

        // "42" shows as "42 Minutes"; a null or empty duration leaves the text the recycled view
        // already had.
        if (videoList.get(position).getDuration() != null && !videoList.get(position).getDuration().isEmpty()) {
            String duration = videoList.get(position).getDuration() +" Minutes";
            holder.duration.setText(duration);
        }

        holder.date.setText(videoList.get(position).getDate());

        // An empty user list means nobody is logged in. In that case favourite taps open
        // LoginActivity and the favourite status query is skipped.
        List<User> userdata = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        Integer currentProfileId = null;

        if(userdata.size() > 0) {

            // A stored id of 0, which is also the default when the key is missing, counts as no
            // profile and leaves currentProfileId null.
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            Long profileId = sharedPreferences.getLong("currentProfileId", 0);

            String currentProfileIdString = profileId != 0 ? "" + profileId : null;

            if (currentProfileIdString != null) {
                // Integer.valueOf on the decimal text throws NumberFormatException for stored ids
                // above Integer.MAX_VALUE.
                currentProfileId = Integer.valueOf(currentProfileIdString);
            }
        }

        // Effectively final copy, so the download click lambda can capture it and pass it to
        // getVideoDetails; it may be null.
        Integer finalCurrentProfileId = currentProfileId;
        if (holder.favListContainer != null) {
            // The toggle decides by the item's isFavourite flag. getFirebaseFavouritesStatus and
            // the add and remove success listeners keep that flag in step with Firestore.
            holder.favListContainer.setOnClickListener(view -> {
                if (userdata.size() == 0) {
                    Intent intent = new Intent(context, LoginActivity.class);

                    context.startActivity(intent);
                } else if (videoList.get(position).isFavourite()) {
                    removeFromFirebaseFavourites(videoList, position, holder);
                } else {
                    addToFirebaseFavourites(videoChannelSlug, videoList, position, holder);
                }
            });
        }

        // The first tap on a row reveals the card, share, download and like views and hides the
        // play button. A later tap, while the card is visible, only sends users on the DEFAULT
        // package to login.
        holder.layout.setOnClickListener(view -> {
            if (holder.cardView.getVisibility() == View.VISIBLE) {

                List<User> userInfo = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                // With no stored user, the package falls back to DEFAULT, which the click handlers
                // treat as not subscribed.
                String packageNameUser = userInfo != null && userInfo.size() > 0 ? userInfo.get(0).packageName : PackageType.DEFAULT.getValue();
                if(packageNameUser.equals(PackageType.DEFAULT.getValue())) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            } else {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.shareIcon.setVisibility(View.VISIBLE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.likeIcon.setVisibility(View.VISIBLE);
                holder.episodeStartSlayBtn.setVisibility(View.GONE);
            }
        });


        // Opens VideoChannelActivity for this episode after finishing the hosting screen; the cast
        // requires context to be an Activity, or a ClassCastException is thrown.
        holder.cardView.setOnClickListener(view -> {
            if (holder.cardView.getVisibility() == View.VISIBLE) {

                List<User> userInfo = DBManager.getInstance().getMainDB().getUserDao().getUsers();

                String packageNameUser = userInfo != null && userInfo.size() > 0 ? userInfo.get(0).packageName : PackageType.DEFAULT.getValue();

                if(packageNameUser.equals(PackageType.DEFAULT.getValue())) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    ((Activity) context).finish();
                    Intent intent = new Intent(context, VideoChannelActivity.class);
                    // The target screen receives the episode's share link, the channel slug, the
                    // episode number and the season id.
                    intent.putExtra("episode_slug", videoList.get(position).getShareLink());
                    intent.putExtra("slug", videoChannelSlug);
                    intent.putExtra("episode", videoList.get(position).getEpisodeNumber());
                    intent.putExtra("season_id", videoList.get(position).getSeasonId());
                    context.startActivity(intent);
                }
            }
        });

        holder.shareIcon.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The shared text is the WebUrl string resource followed by "other/video/" and the
            // item's share link.
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.WebUrl)+ "other/video/" + videoList.get(position).getShareLink());
            intent.setType("text/plain");
            Intent chooser = Intent.createChooser(intent, null);
            context.startActivity(chooser);
        });

        tvShowIdInString[0] = String.valueOf(videoChannelId);

        // Favourite state is only fetched when a user is stored; otherwise the like icon keeps its
        // recycled image.
        if(!userdata.isEmpty()){
            getFirebaseFavouritesStatus(videoList, position, holder);
        }

        // These shared fields end up holding the most recently bound row's values, and
        // onDownloadStart stores them unless a download click has refreshed them since.
        if(videoList.get(position).getImage() != null && !videoList.get(position).getImage().isEmpty()) {
            downloadPosterUrl = videoList.get(position).getImage();
        }

        if(videoList.get(position).getTitle() != null && !videoList.get(position).getTitle().isEmpty()) {
            title = videoList.get(position).getTitle();
        }

        videoUrl = videoList.get(position).getCdnURL();

       // The package is read once more here; DEFAULT means no subscription and blocks the
       // standard-mode handler below.
       List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
       String packageName = userList != null && userList.size() > 0 ? userList.get(0).packageName : PackageType.DEFAULT.getValue();

       // A handler is built at bind time. In search mode this happens only while the container's
       // tag is DOWNLOAD_START, using the videoUrlSearch left by the last details response.
       // Otherwise it is built for any subscribed user, using this row's videoUrl.
       if (type.equals("search")) {
           if(holder.llDownloadContainer != null && "DOWNLOAD_START".equals(String.valueOf(holder.llDownloadContainer.getTag()))) {
               new DownloadHandler(activity, trackSelector.getParameters(), trackSelector, holder.llDownloadContainer, holder.downloadIcon, holder.stateText, holder.progressHorizontalPercentage, videoUrlSearch, VideosRecycleViewAdapter.this, packageName, null);
           }
       }else {
           if (holder.llDownloadContainer != null && !packageName.equals(PackageType.DEFAULT.getValue())) {
               new DownloadHandler(activity, trackSelector.getParameters(), trackSelector, holder.llDownloadContainer, holder.downloadIcon, holder.stateText, holder.progressHorizontalPercentage, videoUrl, VideosRecycleViewAdapter.this, packageName, null);

           }
       }


        // finalPackageName is a field, so every row's download listener reads the package from the
        // latest bind rather than its own.
        finalPackageName = packageName;
        if (holder.llDownloadContainer != null) {
            // Taps by users on the DEFAULT package go to login. In search mode the tap records
            // this row's title and poster, points viewHolder at this holder and requests video
            // details, and displayVideoData finishes the download. In standard mode the tap
            // refreshes the shared fields and builds a handler only while the tag is
            // DOWNLOAD_START.
            holder.llDownloadContainer.setOnClickListener(view -> {

                if(finalPackageName.equals(PackageType.DEFAULT.getValue())) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    if (type.equals("search")) {
                        title = videoList.get(position).getTitle();
                        downloadPosterUrl = videoList.get(position).getImage();
                        viewHolder = holder;
                        videoPresenter = new VideoChannelActivityPresenter(this);
                        // API_COUNTRY_ID is narrowed to int; the request carries the profile id
                        // captured at bind time, which may be null.
                        videoPresenter.getVideoDetails(videoList.get(position).getShareLink(), (int) APIConstants.API_COUNTRY_ID.getLongValue(), finalCurrentProfileId, DeviceType.MOBILE.getValue());
                    } else {
                        title = videoList.get(position).getTitle();
                        videoUrl = videoList.get(position).getCdnURL();
                        downloadPosterUrl = videoList.get(position).getImage();

                        if (holder.llDownloadContainer != null && "DOWNLOAD_START".equals(String.valueOf(holder.llDownloadContainer.getTag()))) {
                            new DownloadHandler(activity, trackSelector.getParameters(), trackSelector, holder.llDownloadContainer, holder.downloadIcon, holder.stateText, holder.progressHorizontalPercentage, videoUrl, VideosRecycleViewAdapter.this, finalPackageName, null);
                        }
                    }
                }
            });
        }

        // The download percentage bar is hidden at the end of the bind, after any DownloadHandler
        // above has been handed it.
        if (holder.progressHorizontalPercentage != null) {
            holder.progressHorizontalPercentage.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Looks up every row view by id. findViewById returns null for views missing from the inflated
     * layout, which is why the adapter null-checks most of these fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView date;
        public final TextView duration;
        public final ImageView image;
        public final ImageView episodeStartSlayBtn;
        public ConstraintLayout layout;
        public CardView cardView;
        public ImageView shareIcon;
        public TextView viewCount;
        public ProgressBar progressBar;
        public ProgressBar progressHorizontalPercentage;
        public TextView stateText;
        public ImageView downloadIcon;
        public LinearLayout favListContainer;
        public ImageView likeIcon;
        public LinearLayout llDownloadContainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_episode_title);
            date = itemView.findViewById(R.id.item_episode_date);
            duration = itemView.findViewById(R.id.item_episode_duration);
            image = itemView.findViewById(R.id.item_episode_image);
            layout = itemView.findViewById(R.id.item_episode_layout);
            shareIcon =itemView.findViewById(R.id.shareIcon);
            viewCount = itemView.findViewById(R.id.tvViews);
            // This bar shows watch progress from getWatchHistoryData; download progress uses
            // progressHorizontalPercentage instead.
            progressBar = itemView.findViewById(R.id.horizontal_percentage);
            downloadIcon = itemView.findViewById(R.id.img_download_state_tvshow);
            favListContainer = itemView.findViewById(R.id.favListContainer);
            likeIcon = itemView.findViewById(R.id.iconLike);
            llDownloadContainer = itemView.findViewById(R.id.ll_download_container_tvshow);
            progressHorizontalPercentage = itemView.findViewById(R.id.progress_horizontal_percentage_tvshow);
            stateText = itemView.findViewById(R.id.download_state_txt_tvshow);
            cardView = itemView.findViewById(R.id.item_episode_image_card_view);
            episodeStartSlayBtn = itemView.findViewById(R.id.episode_start_play_btn);
        }
    }


    /**
     * Persists a started download on the common executor, off the calling thread. Both branches
     * fill the same fields except videoUrl, which is videoUrlSearch in search mode and videoUrl
     * otherwise. The title and poster come from the shared fields set by the latest bind or click,
     * and the show fields come from the constructor.
     */
    @Override
    public void onDownloadStart(final int downloadStatus, final String downloadId) {
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            Download download = new Download();

            if (type.equals("search")) {
                download.downloadStatus = downloadStatus;
                download.downloadId = downloadId;
                download.contentType = ContentClassification.VIDEO.getValue();
                download.title = title;
                download.videoUrl = videoUrlSearch;
                download.poster = downloadPosterUrl;
                download.tvShowPoster = vChannelPoster;
                download.tvShowName = vChannelName;
                download.tvShowId = String.valueOf(videoChannelId);

                DBManager.getInstance().getMainDB().getDownloadDao().insertAllSync(download);
            } else {
                download.downloadStatus = downloadStatus;
                download.downloadId = downloadId;
                download.contentType = ContentClassification.VIDEO.getValue();
                download.title = title;
                download.videoUrl = videoUrl;
                download.poster = downloadPosterUrl;
                download.tvShowPoster = vChannelPoster;
                download.tvShowName = vChannelName;
                download.tvShowId = String.valueOf(videoChannelId);

                DBManager.getInstance().getMainDB().getDownloadDao().insertAllSync(download);
            }
        });
    }


    /**
     * Nothing needs to happen when an error dialog closes.
     */
    @Override
    public void onCloseDialog(DialogFragment activity) {
    }

    /**
     * The adapter only asks the presenter for video details, so channel data is ignored.
     */
    @Override
    public void displayData(APIVideoChannelResponse response, String poster, String videoChannelName) {
    }

    /**
     * The search download path resumes here after getVideoDetails. The DASH URL is preferred and
     * cdnUrl is the fallback. If both are null, videoUrlSearch keeps its previous value. The
     * handler is attached to the viewHolder field, which the download click sets to the tapped
     * row's holder.
     */
    @Override
    public void displayVideoData(APIVideoDetailsResponse response, String poster) {
        // Any exception, such as one from a null response or a null viewHolder, is printed and
        // leaves no handler attached.
        try {
            if (response.cdnDashUrl != null) {
                videoUrlSearch = response.cdnDashUrl;
            }

            if (response.cdnDashUrl == null && response.cdnUrl != null) {
                videoUrlSearch = response.cdnUrl;
            }


            // Uses the trackSelector from the latest bind and the package stored in
            // finalPackageName.
            if (viewHolder.llDownloadContainer != null && "DOWNLOAD_START".equals(String.valueOf(viewHolder.llDownloadContainer.getTag()))) {
                new DownloadHandler(activity, trackSelector.getParameters(), trackSelector, viewHolder.llDownloadContainer, viewHolder.downloadIcon, viewHolder.stateText, viewHolder.progressHorizontalPercentage, videoUrlSearch, VideosRecycleViewAdapter.this, finalPackageName, null);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Queries the dates collection under the watch history root for this profile, seasonId and
     * content id, filtered by contentDetailSlug. The watch progress bar is shown only for entries
     * whose content type is VIDEO_CHANNEL. Nothing is queried when no profile id is stored, and a
     * failed task changes nothing.
     */
    private void getWatchHistoryData(String shareLink, Long seasonId, Integer Id, ViewHolder holder) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Long profileId = sharedPreferences.getLong("currentProfileId", 0);
        String currentProfileId = profileId != 0 ? "" + profileId : null;


        if (currentProfileId != null) {

            FirebaseFirestore
                    .getInstance()
                    .collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                    .document(currentProfileId)
                    .collection("watchHistory")
                    .document(String.valueOf(seasonId))
                    .collection("contentDetails")
                    .document(String.valueOf(Id))
                    .collection("dates")
                    .whereEqualTo("contentDetailSlug", shareLink)
                    .get()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // When several documents match, each one overwrites the bar, so the
                            // last one processed wins.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                watchHistory temp = document.toObject(watchHistory.class);
                                try {
                                    // Gives the truncated percentage watched; for example, 90000
                                    // of 360000 gives 25. A content length of 0 produces Infinity
                                    // or NaN, which the int cast turns into Integer.MAX_VALUE or
                                    // 0. An exception from a null field is printed and that entry
                                    // is skipped.
                                    int progress = (int) (((double) temp.getLastWatchedPosition() / (double) temp.getContentLength()) * 100);

                                    if (temp.getContentType().equals(PosterType.VIDEO_CHANNEL.getValue())) {

                                        holder.progressBar.setVisibility(View.VISIBLE);
                                        holder.progressBar.setProgress(progress);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

        }
    }

    /**
     * Writes a FavouritesListItem to the favourites root under the profile's content collection,
     * keyed by the item id, so a repeat add overwrites the same document. Callers pass the channel
     * slug as vChannelId. Only on success does the method set the item's flag, animate the icon
     * and refresh LikedVideosActivity; on failure the UI is left as it was.
     */
    private void addToFirebaseFavourites(String vChannelId, ArrayList<VideosAdapterModel> list, int position, ViewHolder holder) {
        SharedPreferences sh = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A missing profile id reads as 0, so the document path then uses "0".
        Long currentProfileId = sh.getLong("currentProfileId", 0);
        Date c = Calendar.getInstance().getTime();

        // The 'Z' is quoted, so it is a literal character, and the time is formatted in the
        // device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        String formattedDate = df.format(c);

        FavouritesListItem temp = new FavouritesListItem(Long.valueOf(list.get(position).getId()), list.get(position).getType(), list.get(position).getShareLink(), formattedDate, list.get(position).getTitle(), list.get(position).getDescription(), list.get(position).getAllPosters(), list.get(position).getGenreList(), list.get(position).getDuration(), vChannelId);

        db.collection(APIConstants.FIREBASE_MY_FAVOURITES.getValue())
                .document(String.valueOf(currentProfileId))
                .collection("content")
                .document(String.valueOf(list.get(position).getId()))
                .set(temp)
                .addOnSuccessListener(aVoid -> {
                    list.get(position).setFavourite(true);
                    addFavouritesAnimation(holder);

                    try {
                        // Any exception from the refresh, including when no instance exists, is
                        // swallowed so the add still counts as done.
                        LikedVideosActivity.getInstance().refreshMethod();
                    } catch (Exception ignored) {
                    }
                });
    }

    /**
     * Deletes the item's favourite document under the stored profile. Only on success does it
     * clear the flag, play the removal animation and refresh LikedVideosActivity, printing any
     * exception from that refresh.
     */
    private void removeFromFirebaseFavourites(ArrayList<VideosAdapterModel> list, int position, ViewHolder holder) {
        SharedPreferences sh = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Long currentProfileId = sh.getLong("currentProfileId", 0);
        db.collection(APIConstants.FIREBASE_MY_FAVOURITES.getValue())
                .document(String.valueOf(currentProfileId))
                .collection("content")
                .document(String.valueOf(list.get(position).getId()))
                .delete()
                .addOnSuccessListener(aVoid -> {
                    list.get(position).setFavourite(false);
                    removeFavouritesAnimation(holder);
                    try {
                        LikedVideosActivity.getInstance().refreshMethod();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
    }

    /**
     * Reads the favourite document for this item and sets both the model flag and the like icon: a
     * red heart when the document exists and a white one otherwise. The read is skipped when no
     * profile id is stored, and a failed read leaves both unchanged.
     */
    private void getFirebaseFavouritesStatus(ArrayList<VideosAdapterModel> list, int position, ViewHolder holder) {
        SharedPreferences sh = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Long currentProfileId = sh.getLong("currentProfileId", 0);

        String currentId = currentProfileId != 0 ? "" + currentProfileId : null;


        //Check if already exists and query the same
        if (currentId != null) {
            db.collection(APIConstants.FIREBASE_MY_FAVOURITES.getValue())
                    .document(currentId)
                    .collection("content")
                    .document(String.valueOf(list.get(position).getId()))
                    .get()
                    .addOnSuccessListener(documentSnapshot -> {
                if (documentSnapshot.exists()) {
                    list.get(position).setFavourite(true);
                    if (holder.likeIcon != null)
                        holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_favourite_red));
                } else {
                    list.get(position).setFavourite(false);
                    if (holder.likeIcon != null)
                        holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_favorite_white_24));

                }
            });
        }
    }

    /**
     * Shows a toast 350 pixels below the top centre and fades the like icon. The icon switches to
     * the red heart only when the fade ends.
     */
    private void addFavouritesAnimation(ViewHolder holder) {
        Toast toast = Toast.makeText(context, "Added to favourites", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 350);
        toast.show();
        if (holder.favListContainer != null) {
            Animation anim = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fade_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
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

            holder.likeIcon.startAnimation(anim);
        }

    }

    /**
     * Mirrors addFavouritesAnimation, with the removal toast and the white heart set when the fade
     * ends.
     */
    private void removeFavouritesAnimation(ViewHolder holder) {
        Toast toast = Toast.makeText(context, "Removed from favourites", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 350);
        toast.show();
        if (holder.favListContainer != null) {
            Animation anim = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fade_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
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

            holder.likeIcon.startAnimation(anim);
        }

    }

    /**
     * Each bind removes the listener previously registered for the same TextView and adds a new
     * snapshot listener, keeping its registration on the view. A stored count of 1200 shows
     * as "1200 views". Errors and missing documents leave the text unchanged.
     */
    private void setCount(TextView mViewCount,  Integer vId, Long vChannelId) {

        final DocumentReference docRef = FirebaseFirestore.getInstance().collection(APIConstants.FIREBASE_CONTENT_DATA.getValue()).document(String.valueOf(vChannelId)).collection("contentDetails").document(String.valueOf(vId));
        // The registration is kept as a view tag keyed by R.id.tvViews, so a recycled row stops
        // receiving counts for the item it showed before.
        if (mViewCount != null && mViewCount.getTag(R.id.tvViews) instanceof ListenerRegistration) {
            ((ListenerRegistration) mViewCount.getTag(R.id.tvViews)).remove();
        }
        ListenerRegistration registration = docRef.addSnapshotListener((snapshot, e) -> {
            if (e != null) {
                return;
            }

            if (mViewCount != null && snapshot != null && snapshot.exists()) {
                if (snapshot.get("views") != null) {
                    // The views value is appended as it is, so a stored 1200 becomes "1200 views".
                    mViewCount.setText(snapshot.get("views") + " views");
                }
            }
        });
        if (mViewCount != null) {
            mViewCount.setTag(R.id.tvViews, registration);
        }

    }

}
