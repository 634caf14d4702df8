/*
 * Fills an image-slider carousel. Each slide gets its poster and title images through Glide and up
 * to three buttons: share sends a web link through a chooser, watch toggles the content's entry in
 * a per-profile Firestore watch list, and play opens a vote screen, a web view or the detail
 * screen for the content type. Adding to the watch list takes two steps. addToFirebaseWatchList
 * only asks the presenter for that type for full details, and the response arrives in the
 * displayData overload this class implements as the presenter's view, which hands it to manageData
 * to build and write the entry. Two pieces of state link the steps: the slug field, set before the
 * request and read when the entry is written, and the watch button's tag, which records whether
 * the content is in the list.
 */
package com.calvinia.ott_android.activity.Home.fragment.home.carousel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.RootApplication;
import com.calvinia.ott_android.activity.LiveChannel.LiveChannelActivity;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;
import com.calvinia.ott_android.activity.Vote.VoteActivity;
import com.calvinia.ott_android.activity.WebViewActivity;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.activity.video.VideoChannelActivity;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.response.APILiveChannelResponse;
import com.calvinia.ott_android.api.models.response.APIMovieResponse;
import com.calvinia.ott_android.api.models.response.APIRelatedContentsResponse;
import com.calvinia.ott_android.api.models.response.APITvShowResponse;
import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;
import com.calvinia.ott_android.api.models.response.APIVideoDetailsResponse;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.contractor.LiveChannelPresenterContractor;
import com.calvinia.ott_android.contractor.PlayMoviePresenterContractor;
import com.calvinia.ott_android.contractor.TvShowPresenterContractor;
import com.calvinia.ott_android.contractor.VideoChannelPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.firebase.model.Poster;
import com.calvinia.ott_android.firebase.model.WatchListItem;
import com.calvinia.ott_android.presenter.LiveChannelPresenter;
import com.calvinia.ott_android.presenter.MovieActivityPresenter;
import com.calvinia.ott_android.presenter.TvShowActivityPresenter;
import com.calvinia.ott_android.presenter.VideoChannelActivityPresenter;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements four presenter view contracts so the detail responses needed to build a watch-list
 * entry come back to this adapter.
 */
public class CarouselAdapter extends SliderViewAdapter<CarouselAdapter.SliderAdapterVH> implements PlayMoviePresenterContractor.View, TvShowPresenterContractor.View, VideoChannelPresenterContractor.View, LiveChannelPresenterContractor.View {
    public final Context context;
    /**
     * renewItems replaces this reference outright; getCount and onBindViewHolder read from
     * whichever list was passed last.
     */
    public List<CarouselItemModel> mSliderItems = new ArrayList<>();
    /**
     * All four presenter fields are rebuilt on every bind, so a click handler works through the
     * instances from the most recent bind, whichever slide that was.
     */
    public PlayMoviePresenterContractor.Presenter presenter;
    public TvShowPresenterContractor.Presenter tvShowPresenter;
    public VideoChannelPresenterContractor.Presenter videoPresenter;
    public LiveChannelPresenterContractor.Presenter livePresenter;
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Holds the slug of the last content requested for the watch list; addToFirebaseWatchList sets
     * it and manageData copies it into the stored entry.
     */
    public String slug = null;

    public CarouselAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list would make getCount throw, so callers must pass a list, even an empty one.
     */
    public void renewItems(List<CarouselItemModel> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // With a null parent the layout's root layout_ attributes are not applied, so the slider's
        // own sizing decides how the page is laid out.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_carousel, null);
        return new SliderAdapterVH(inflate);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        CarouselItemModel sliderItem = mSliderItems.get(position);

        RequestOptions requestOptions = new RequestOptions();
        // Only the poster uses DiskCacheStrategy.ALL, which keeps the original and the transformed
        // image on disk; the title image keeps Glide's default caching.
        Glide.with(viewHolder.itemView)
                .setDefaultRequestOptions(requestOptions)
                .load(sliderItem.getImageUrl())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.posterImage);

        Glide.with(viewHolder.itemView)
                .setDefaultRequestOptions(requestOptions)
                .load(sliderItem.getTitleImageUrl())
                .centerCrop()
                .into(viewHolder.titleImage);


        // The label is only overwritten when the slide has a button type, so a recycled page with
        // a null type keeps the previous label.
        if (null != viewHolder.sliderButton) {
            if (null != sliderItem.getButtonType()) {
                viewHolder.sliderButton.setText(sliderItem.getButtonType());
            }
        }

        // All three buttons are hidden first, so a recycled page does not keep buttons or
        // listeners visible from a slide that did not enable them.
        viewHolder.shareBtn.setVisibility(View.GONE);
        viewHolder.watchBtn.setVisibility(View.GONE);
        viewHolder.playBtn.setVisibility(View.GONE);

        // Each presenter gets this adapter as its view, so their results come back through the
        // displayData overloads below.
        presenter = new MovieActivityPresenter(this);
        videoPresenter = new VideoChannelActivityPresenter(this);
        tvShowPresenter = new TvShowActivityPresenter(this);
        livePresenter = new LiveChannelPresenter(this);

        if (sliderItem.isShareBtnEnabled()) {
            viewHolder.shareBtn.setVisibility(View.VISIBLE);
            viewHolder.shareBtn.setOnClickListener(v -> {

                // Example: with content type "Movie" and slug "my-film" the shared text is the
                // WebUrl string followed by "other/movie/my-film".
                if (sliderItem.getSlider().content != null && sliderItem.getSlider().content.slug != null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            context.getString(R.string.WebUrl) + "other/" + sliderItem.getSlider().content.type.toLowerCase() + "/" + sliderItem.getSlider().content.slug
                    );
                    sendIntent.setType("text/plain");

                    // A null chooser title lets the system use its default heading.
                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    context.startActivity(shareIntent);
                } else {
                    Toast.makeText(context, "No content to share", Toast.LENGTH_SHORT).show();
                }
            });
        }

        if (sliderItem.isWatchBtnEnabled()) {
            // The lookup runs asynchronously and sets the tag and icon only when Firestore
            // answers; the visibility and listener set below apply right away.
            getFirebaseWatchListStatus(sliderItem, viewHolder.watchBtn);

            viewHolder.watchBtn.setVisibility(View.VISIBLE);

            // Only the first stored user decides the package. With no users the package stays at
            // the default value, which sends a click to login.
            List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

            String packageName = PackageType.DEFAULT.getValue();
            if (null != userList && !userList.isEmpty()) {
                packageName = userList.get(0).packageName;
            }
            // A final copy is needed because the click lambda captures it.
            final String finalPackageName = packageName;

            viewHolder.watchBtn.setOnClickListener(v -> {
                if (finalPackageName.equals(PackageType.DEFAULT.getValue())) {
                    // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
                    // needed to start an activity from it.
                    Intent intent = new Intent(RootApplication.getAppContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    RootApplication.getAppContext().startActivity(intent);
                } else {
                    try {
                        // Tag 1 means the content is in the list. If no lookup ever set the tag,
                        // getTag() returns null, the equals call throws, and the catch below
                        // swallows it, so the click does nothing.
                        if (viewHolder.watchBtn.getTag().equals(1)) {

                            // The icon and tag flip right away, without waiting for the Firestore
                            // delete or, when adding, for the detail request and later write.
                            removeFromFirebaseWatchList(sliderItem);
                            viewHolder.watchBtn.setTag(0);
                            Toast.makeText(context, "Content removed from watch list", Toast.LENGTH_LONG).show();

                            viewHolder.watchBtn.setImageDrawable(ResourcesCompat.getDrawable(
                                    context.getResources(),
                                    R.drawable.ic_baseline_add_24_white_color,
                                    context.getTheme())
                            );

                        } else {
                            // This only starts a detail request; the actual write happens later in
                            // manageData, once the presenter returns the response.
                            addToFirebaseWatchList(sliderItem);
                            viewHolder.watchBtn.setTag(1);

                            Toast.makeText(context, "Content added to watch list", Toast.LENGTH_LONG).show();

                            viewHolder.watchBtn.setImageDrawable(ResourcesCompat.getDrawable(
                                    context.getResources(),
                                    R.drawable.ic_baseline_check_24_white_tick,
                                    context.getTheme()

                            ));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if (sliderItem.isCtaBtnEnabled()) {
            viewHolder.playBtn.setVisibility(View.VISIBLE);
            viewHolder.playBtn.setOnClickListener(v -> {

                Intent intent = null;

                // VOTE is checked before any content test, so a vote slide opens VoteActivity even
                // without content or a link.
                if ("VOTE".equals(sliderItem.getButtonType())) {
                    intent = new Intent(RootApplication.getAppContext(), VoteActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    // Routing order: with no usable content slug and no external link, a toast is
                    // shown and intent stays null. An external link comes next and wins over
                    // content type. Then TV show, video channel and live channel (which also
                    // passes the id) are tested, and any other type falls through to the movie
                    // screen.
                    if ((sliderItem.getSlider().content == null || sliderItem.getSlider().content.slug == null) && sliderItem.getSlider().captionButton.buttonExternalLink == null) {
                        Toast.makeText(context, "Can't open link", Toast.LENGTH_SHORT).show();
                    } else if (sliderItem.getSlider().captionButton.buttonExternalLink != null) {
                        intent = new Intent(RootApplication.getAppContext(), WebViewActivity.class);
                        intent.putExtra("url", sliderItem.getSlider().captionButton.buttonExternalLink);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (sliderItem.getSlider().content.type.equals(PosterType.TV_SHOWS.getValue())) {
                        intent = new Intent(RootApplication.getAppContext(), PlayTvShowsActivity.class);
                        intent.putExtra("slug", sliderItem.getSlider().content.slug);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (sliderItem.getSlider().content.type.equals(PosterType.VIDEO_CHANNEL.getValue())) {
                        intent = new Intent(RootApplication.getAppContext(), VideoChannelActivity.class);
                        intent.putExtra("slug", sliderItem.getSlider().content.slug);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (sliderItem.getSlider().content.type.equals(PosterType.LIVE_CHANNEL.getValue())) {
                        intent = new Intent(RootApplication.getAppContext(), LiveChannelActivity.class);
                        intent.putExtra("slug", sliderItem.getSlider().content.slug);
                        intent.putExtra("id", sliderItem.getSlider().content.id);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        intent = new Intent(RootApplication.getAppContext(), PlayMovieActivity.class);
                        intent.putExtra("slug", sliderItem.getSlider().content.slug);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                // On the toast path intent is still null here; any exception from starting the
                // activity is printed and swallowed, so the click simply does nothing more.
                try {
                    RootApplication.getAppContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    /**
     * Caches the slide's view lookups once per page; the watch button is the view with id plusBtn,
     * and sliderButton may be absent from the layout, which the bind code allows for.
     */
    public static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        public ImageView posterImage;
        public ImageView titleImage;
        public ImageView shareBtn;
        public ImageView watchBtn;
        public RelativeLayout playBtn;
        public TextView sliderButton;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.poster_image);
            titleImage = itemView.findViewById(R.id.title_image);
            shareBtn = itemView.findViewById(R.id.shareBtn);
            watchBtn = itemView.findViewById(R.id.plusBtn);
            playBtn = itemView.findViewById(R.id.playBtn);
            sliderButton = itemView.findViewById(R.id.sliderButton);
        }
    }

    /**
     * A live-channel detail response fills the fourth slot of manageData. Failure messages are
     * posted to the main executor, so the toast shows on the main thread whatever thread the
     * callback came on.
     */
    @Override
    public void displayData(APILiveChannelResponse response, String message, String slug) {
        if (response != null) {
            manageData(null, null, null, response);
        } else {
            ContextCompat.getMainExecutor(context).execute(() -> {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            });
        }
    }

    // The button tag is 1 when the content is already in the watch list, 0 otherwise
    private void  getFirebaseWatchListStatus(CarouselItemModel sliderItem, ImageView watchBtn) {
        Long currentProfileId = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("currentProfileId", 0);
        String currentProfileIdStr = currentProfileId != 0 ? String.valueOf(currentProfileId) : null;

        if (currentProfileIdStr != null) {
            // Document path: collection, then profile id, then watchList, then the slide's content
            // id; for example profile 42 and content 7 give .../42/watchList/7. There is no
            // failure listener, so a failed read leaves the button unchanged.
            db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                    .document(currentProfileIdStr)
                    .collection("watchList")
                    .document(String.valueOf(sliderItem.getSlider().content.id))
                    .get()
                    .addOnSuccessListener(document -> {
                        if (document.exists()) {
                            watchBtn.setTag(1);
                            watchBtn.setImageDrawable(
                                    ResourcesCompat.getDrawable(
                                            context.getResources(),
                                            R.drawable.ic_baseline_check_24_white_tick,
                                            context.getTheme())
                            );
                        } else {
                            watchBtn.setTag(0);
                            watchBtn.setImageDrawable(ResourcesCompat.getDrawable(
                                            context.getResources(),
                                    R.drawable.ic_baseline_add_24_white_color,
                                            context.getTheme())
                            );
                        }
                    });
        }
    }

    /**
     * The profile id goes to the presenters in two forms: as a string, null when it is 0, for TV
     * shows and movies, and as an int, 0 when unset, for video and live channels. A content type
     * outside these four sends no request, so nothing is written.
     */
    private void addToFirebaseWatchList(CarouselItemModel item) {
        Long currentProfileId = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("currentProfileId", 0);
        String currentProfileIdStr = currentProfileId != 0 ? String.valueOf(currentProfileId) : null;
        // Stored before the request so manageData can put the slug into the entry when the
        // response arrives.
        this.slug = item.getSlider().content.slug;

        if (item.getSlider().content.type.equals(PosterType.TV_SHOWS.getValue())) {
            tvShowPresenter.getTvShowDetails(item.getSlider().content.slug, (int) APIConstants.API_COUNTRY_ID.getLongValue(), currentProfileIdStr, DeviceType.MOBILE.getValue());
        } else if (item.getSlider().content.type.equals(PosterType.VIDEO_CHANNEL.getValue())) {
            videoPresenter.getVideoChannelDetails(item.getSlider().content.slug, (int) APIConstants.API_COUNTRY_ID.getLongValue(), currentProfileId.intValue(), DeviceType.MOBILE.getValue());
        } else if (item.getSlider().content.type.equals(PosterType.MOVIE.getValue())) {
            presenter.requestMovieDetails(item.getSlider().content.slug, (int) APIConstants.API_COUNTRY_ID.getLongValue(), currentProfileIdStr, DeviceType.MOBILE.getValue());
        } else if (item.getSlider().content.type.equals(PosterType.LIVE_CHANNEL.getValue())) {
            // Live-channel details are requested for today's date, formatted as yyyy-MM-dd in the
            // device's default locale and time zone.
            Date currentTime = Calendar.getInstance().getTime();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String dateText = dateFormat.format(currentTime);
            livePresenter.getLiveChannelDetails(item.getSlider().content.slug, dateText, (int) APIConstants.API_COUNTRY_ID.getLongValue(), currentProfileId.intValue(), DeviceType.MOBILE.getValue());
        }
    }

    /**
     * Unlike the lookup, a profile id of 0 is not filtered out here, so the delete targets
     * document "0". The success and failure results are both ignored.
     */
    private void removeFromFirebaseWatchList(CarouselItemModel item) {
        Long currentProfileId = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("currentProfileId", 0);

        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                .document(String.valueOf(currentProfileId))
                .collection("watchList")
                .document(String.valueOf(item.getSlider().content.id))
                .delete()
                .addOnSuccessListener(aVoid -> {
                })
                .addOnFailureListener(e -> {
                });
    }

    /**
     * Movie responses fill the third slot of manageData; on failure the presenter's message is
     * shown as a toast on the main thread.
     */
    @Override
    public void displayData(APIMovieResponse response, String message, String slug) {
        if (response != null) {
            manageData(null, null, response, null);
        } else {
            ContextCompat.getMainExecutor(context).execute(() -> {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * TV-show responses fill the first slot of manageData; on failure the presenter's message is
     * shown.
     */
    @Override
    public void displayData(APITvShowResponse response, String message, String slug) {
        if (response != null) {
            manageData(response, null, null, null);
        } else {
            ContextCompat.getMainExecutor(context).execute(() -> {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * Video-channel responses fill the second slot of manageData; on failure the presenter's
     * message is shown.
     */
    @Override
    public void displayData(APIVideoChannelResponse response, String message, String slug) {
        if (response != null) {
            manageData(null, response, null, null);
        } else {
            ContextCompat.getMainExecutor(context).execute(() -> {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            });
        }
    }

    /**
     * The contracts require these three callbacks, but the carousel needs none of their results,
     * so they do nothing.
     */
    @Override
    public void displayVideoData(APIVideoDetailsResponse response, String message) {

    }

    @Override
    public void displayRelatedContents(APIRelatedContentsResponse response) {

    }

    @Override
    public void notifyUi(APIWatchListResponse response) {

    }

    /**
     * Only the first non-null response, checked in the order TV show, video channel, movie, live
     * channel, is used. If all four are null the entry keeps id 0, duration 0 and null text fields
     * and is still written under document "0". Each branch copies the response's posters into
     * Firestore Poster objects and its genres into names. Live channels carry no genres, and only
     * movies supply a duration (runTime).
     */
    private void manageData(
            APITvShowResponse tvShowResponse,
            APIVideoChannelResponse videoChannelResponse,
            APIMovieResponse movieResponse,
            APILiveChannelResponse liveChannelResponse
    ) {
        List<Poster> allPosters = new ArrayList<>();
        ArrayList<String> genreList = new ArrayList<>();
        String description = null, title = null, type = null;
        long id = 0, duration = 0;

        if (tvShowResponse != null) {
            // An empty or null poster list leaves allPosters empty rather than null, so the stored
            // entry always has a list.
            if (tvShowResponse.allPosters != null && !tvShowResponse.allPosters.isEmpty()) {
                for (int index = 0; index < tvShowResponse.allPosters.size(); index++) {
                    allPosters.add(
                            new Poster(
                                    tvShowResponse.allPosters.get(index).deviceType,
                                    tvShowResponse.allPosters.get(index).altTag,
                                    tvShowResponse.allPosters.get(index).sourceUrl,
                                    tvShowResponse.allPosters.get(index).convertedUrl,
                                    tvShowResponse.allPosters.get(index).imageName,
                                    tvShowResponse.allPosters.get(index).orientation,
                                    tvShowResponse.allPosters.get(index).imageConversionStatus,
                                    tvShowResponse.allPosters.get(index).imageType,
                                    tvShowResponse.allPosters.get(index).resolutionType
                            )
                    );
                }
            }

            if (tvShowResponse.genreList != null) {
                for (int index = 0; index < tvShowResponse.genreList.size(); index++) {
                    genreList.add(tvShowResponse.genreList.get(index).name);
                }
            }

            description = tvShowResponse.plotSummary;
            title = tvShowResponse.title.english;
            type = tvShowResponse.type;
            id = tvShowResponse.id;
            duration = 0;

        } else if (videoChannelResponse != null) {
            if (videoChannelResponse.allPosters != null && !videoChannelResponse.allPosters.isEmpty()) {
                for (int index = 0; index < videoChannelResponse.allPosters.size(); index++) {
                    allPosters.add(
                            new Poster(
                                    videoChannelResponse.allPosters.get(index).deviceType,
                                    videoChannelResponse.allPosters.get(index).altTag,
                                    videoChannelResponse.allPosters.get(index).sourceUrl,
                                    videoChannelResponse.allPosters.get(index).convertedUrl,
                                    videoChannelResponse.allPosters.get(index).imageName,
                                    videoChannelResponse.allPosters.get(index).orientationType,
                                    videoChannelResponse.allPosters.get(index).imageConversionStatus,
                                    videoChannelResponse.allPosters.get(index).imageType,
                                    videoChannelResponse.allPosters.get(index).resolutionType)
                    );
                }
            }

            if (videoChannelResponse.genres != null) {
                for (int index = 0; index < videoChannelResponse.genres.size(); index++) {
                    genreList.add(videoChannelResponse.genres.get(index).name);
                }
            }

            description = videoChannelResponse.plotSummary;
            title = videoChannelResponse.title.english;
            type = videoChannelResponse.type;
            // Video and live channel ids are boxed Longs and go through intValue before being
            // widened back to long.
            id = videoChannelResponse.id.intValue();
            duration = 0;

        } else if (movieResponse != null) {
            if (movieResponse.allPosters != null && !movieResponse.allPosters.isEmpty()) {
                for (int index = 0; index < movieResponse.allPosters.size(); index++) {
                    allPosters.add(
                            new Poster(
                                    movieResponse.allPosters.get(index).deviceType,
                                    movieResponse.allPosters.get(index).altTag,
                                    movieResponse.allPosters.get(index).sourceUrl,
                                    movieResponse.allPosters.get(index).convertedUrl,
                                    movieResponse.allPosters.get(index).imageName,
                                    movieResponse.allPosters.get(index).orientation,
                                    movieResponse.allPosters.get(index).imageConversionStatus,
                                    movieResponse.allPosters.get(index).imageType,
                                    movieResponse.allPosters.get(index).resolutionType
                                )
                    );
                }
            }

            if (movieResponse.genreList != null) {
                for (int index = 0; index < movieResponse.genreList.size(); index++) {
                    genreList.add(movieResponse.genreList.get(index).name);
                }
            }

            description = movieResponse.plotSummary;
            title = movieResponse.title.english;
            type = movieResponse.type;
            id = movieResponse.id;
            // Duration is only non-zero for movies; it is cast to int again when the entry is
            // built.
            duration = movieResponse.runTime.intValue();

        } else if (liveChannelResponse != null) {
            if (liveChannelResponse.allPosters != null && !liveChannelResponse.allPosters.isEmpty()) {
                for (int index = 0; index < liveChannelResponse.allPosters.size(); index++) {
                    allPosters.add(
                            new Poster(
                                    liveChannelResponse.allPosters.get(index).deviceType,
                                    liveChannelResponse.allPosters.get(index).altTag,
                                    liveChannelResponse.allPosters.get(index).sourceUrl,
                                    liveChannelResponse.allPosters.get(index).convertedUrl,
                                    liveChannelResponse.allPosters.get(index).imageName,
                                    liveChannelResponse.allPosters.get(index).orientation,
                                    liveChannelResponse.allPosters.get(index).imageConversionStatus,
                                    liveChannelResponse.allPosters.get(index).imageType,
                                    liveChannelResponse.allPosters.get(index).resolutionType)
                    );
                }
            }

            description = liveChannelResponse.plotSummary;
            title = liveChannelResponse.title.english;
            type = liveChannelResponse.type;
            id = liveChannelResponse.id.intValue();
            duration = 0;
        }

        // Read again here rather than passed in, so the entry goes under whatever profile is
        // current when the response arrives, 0 if none.
        Long currentProfileId = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("currentProfileId", 0);

        Date currentTime = Calendar.getInstance().getTime();
        // The Z is a quoted literal, not a zone offset: the time is formatted in the device's
        // default time zone. For example 14:05:09 local time on the 3rd of a month becomes
        // ...-03T14:05:09Z.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        String date = dateFormat.format(currentTime);

        // slug comes from the field set by addToFirebaseWatchList, not from the response.
        WatchListItem item = new WatchListItem(
                Long.valueOf(id),
                type,
                slug,
                date,
                title,
                description,
                allPosters,
                genreList,
                Integer.valueOf((int) duration)
        );

        // set() replaces any existing document for this id. The entry is keyed by the response's
        // id, while the lookup and removal use the slide's content id, so they find it only when
        // the two ids match.
        db.collection(APIConstants.FIREBASE_DB_COLLECTION.getValue())
                .document(String.valueOf(currentProfileId))
                .collection("watchList")
                .document(String.valueOf(id))
                .set(item)
                .addOnSuccessListener(aVoid -> {
                })
                .addOnFailureListener(e -> {
                });
    }
}
