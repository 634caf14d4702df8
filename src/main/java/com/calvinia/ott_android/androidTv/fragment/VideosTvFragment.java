/*
 * Builds a leanback rows screen for a TV details page, with one ListRow holding one video card for
 * each entry of a response. onCreate creates the shared rows adapter and then picks one of three
 * builders from static flags and responses on the details activities. The builders fill the shared
 * rows adapter and the channel-level fields (id, name, genre list). Each builder records the
 * poster and title data for each card in identity maps keyed by that card's model. The click
 * listener is attached after the rows are built; it reads those maps and fields to start login or
 * the player.
 */
package com.calvinia.ott_android.androidTv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.activity.video.adapters.VideosAdapterModel;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewVideoChannelActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewVideosActivity;
import com.calvinia.ott_android.androidTv.Activity.LoginTvActivity;
import com.calvinia.ott_android.androidTv.Activity.TvPlayerActivity;
import com.calvinia.ott_android.androidTv.presenter.VideoCardPresenter;
import com.calvinia.ott_android.api.models.response.APIPlayListResponse;
import com.calvinia.ott_android.api.models.response.APISearchByContentResponse;
import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.ResolutionType;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.firebase.model.Poster;
import com.calvinia.ott_android.firebase.model.PosterDataModel;
import com.calvinia.ott_android.firebase.model.Title;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows fragment whose rows are filled once in onCreate; the public fields hold the channel-level
 * state shared by the builders and the click listener.
 */
public class VideosTvFragment extends RowsFragment {


    /**
     * Bundle key under which newInstance stores the channel response; the shown onCreate builds
     * its rows from static activity fields rather than from these arguments.
     */
    public static final String VIDEO_CHANNEL_RESPONSE = "response";
    /**
     * Bundle key under which newInstance stores the slug string.
     */
    public static final String VIDEO_CHANNEL_SLUG = "tvshowslug";

    /**
     * Holds one ListRow per video and is created in onCreate before any builder runs, so the
     * builders depend on onCreate having run first.
     */
    public ArrayObjectAdapter rowsAdapter;
    /**
     * Overwritten for each processed item, so it ends up holding the type taken for the last item
     * that had one.
     */
    public String videoType;
    /**
     * Reused as a scratch value while looping over items, so it may still hold an earlier item's
     * title; keepItemData receives it only when the current item has its own name.
     */
    public Title title;
    /**
     * Shared by every card and sent whole with each click. The episode and search builders append
     * to it; getSeasonsList replaces it with the list held by the channel activity.
     */
    public ArrayList<String> genre = new ArrayList<>();
    public String vChannelName;
    public Long vChannelId;
    /**
     * Gains a landscape entry and then a portrait entry for every item that has posters, across
     * all items. The click handler sends the per-item data from itemPosters instead.
     */
    public List<PosterDataModel> posterDataModels = new ArrayList<>();
    /**
     * Keyed by model identity, so each card keeps its own title even if two models compare equal;
     * a lookup succeeds only with the exact instance that keepItemData stored, which is the item
     * leanback passes back on click.
     */
    private final Map<Object, Title> itemTitles = new IdentityHashMap<>();
    /**
     * Per-card poster groups keyed the same way as itemTitles. keepItemData stores an entry for
     * every model it is given, and it may be an empty list.
     */
    private final Map<Object, List<PosterDataModel>> itemPosters = new IdentityHashMap<>();

    /**
     * Opens login for users on the default package. Otherwise it opens the player with the clicked
     * item's URLs, ids, poster and title data, plus channel-level genre data.
     */
    public final class ItemViewClickedListener implements OnItemViewClickedListener {

        /**
         * Reads the stored users again on each click, so a package change made after the rows were
         * built still decides which screen opens.
         */
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            // Clicks on items of any other type do nothing.
            if (item instanceof VideosAdapterModel) {

                Intent intent;

                List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                // Starts from the default package, so with no stored users the click opens login.
                String currentPackage = PackageType.DEFAULT.getValue();
                if (userList != null && userList.size() > 0) {
                    // Only the first stored user decides the package; any other users are ignored.
                    currentPackage = userList.get(0).packageName;
                }


                // A user on the default package gets the login screen and no video extras; any
                // other package opens the player.
                if (currentPackage.equals(PackageType.DEFAULT.getValue())) {
                    intent = new Intent(getActivity().getApplicationContext(), LoginTvActivity.class);
                } else {
                    intent = new Intent(getActivity().getApplicationContext(), TvPlayerActivity.class);
                    VideosAdapterModel adapterModel = (VideosAdapterModel) item;
                    intent.putExtra("video_url", adapterModel.getCdnURL());
                    intent.putExtra("video_name", adapterModel.getShareLink());
                    intent.putExtra("video_type", "VIDEO_CHANNEL");
                    // content_id is the clicked item's own id, while video_id below is the channel
                    // id kept in vChannelId, which is null if no builder set it.
                    intent.putExtra("content_id", adapterModel.getId().longValue());
                    intent.putExtra("video_id", vChannelId);
                    intent.putExtra("episode", adapterModel.getEpisodeNumber());
                    intent.putExtra("season_no", adapterModel.getSeasonId());
                    // The genre extra comes from the fragment-wide field filled while the rows
                    // were built. The posters and title extras are those kept for the clicked item.
                    intent.putStringArrayListExtra("genre", genre);
                    // Gson turns the card's poster groups into JSON text. An item without posters
                    // sends "[]", and an item without a name sends "null" as its title.
                    intent.putExtra("posters", new Gson().toJson(itemPosters.get(adapterModel)));
                    intent.putExtra("title", new Gson().toJson(itemTitles.get(adapterModel)));
                    intent.putExtra("slug", vChannelName);
                    intent.putExtra("content_slug", adapterModel.getShareLink());

                }
                // The activity is started from the application context rather than an activity,
                // which requires the new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().getApplicationContext().startActivity(intent);


            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each ListRow added later is drawn by this ListRowPresenter; the adapter must exist
        // before any of the builders below run.
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        // isFirstLoad wins over isSearch; the seasons list is built only when both flags are
        // false. All three inputs are static fields read at creation time.
        if (DetailsOverviewVideoChannelActivity.isFirstLoad) {
            startEpisodesRecycleView(DetailsOverviewVideoChannelActivity.apiVideoChannelResponse);
        } else {
            if (DetailsOverviewVideosActivity.isSearch) {
                startSearchRecycleView(DetailsOverviewVideosActivity.searchByContentResponse);
            } else {
                getSeasonsList(SeasonsVideoFragment.APIStaticSeasonResponse);
            }

        }

        // Attached after the rows are built, and used the same way whichever builder ran.
        setupEventListeners();

    }


    /**
     * Packs the response and slug into the arguments bundle; the response must be Serializable for
     * putSerializable.
     */
    public static VideosTvFragment newInstance(APIVideoChannelResponse apiVideoChannelResponse, String slug) {

        VideosTvFragment sampleGridViewFragment = new VideosTvFragment();
        Bundle args = new Bundle();
        args.putSerializable(VIDEO_CHANNEL_RESPONSE, apiVideoChannelResponse);
        args.putSerializable(VIDEO_CHANNEL_SLUG, slug);
        sampleGridViewFragment.setArguments(args);
        return sampleGridViewFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * One listener instance serves every row and card in this fragment.
     */
    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    /**
     * Builds the card's poster groups in the same order the builders use for posterDataModels,
     * landscape first and then portrait. When hasPosters is false it stores an empty list, so the
     * click handler still finds an entry.
     */
    private void keepItemData(VideosAdapterModel model, Title itemTitle, List<Poster> landscapePosters,
                              List<Poster> portraitPosters, boolean hasPosters) {
        List<PosterDataModel> models = new ArrayList<>();
        if (hasPosters) {
            models.add(new PosterDataModel(landscapePosters, OrientationType.LANDSCAPE.getValue()));
            models.add(new PosterDataModel(portraitPosters, OrientationType.PORTRAIT.getValue()));
        }
        itemPosters.put(model, models);
        itemTitles.put(model, itemTitle);
    }


    /**
     * Turns a channel response into rows. It first copies the channel's genre names, id and
     * English title into the fields, then makes one single-card row per video. Any exception is
     * printed and swallowed; because setAdapter runs only after the loop, a failure part-way
     * leaves the fragment with no adapter set.
     */
    private void startEpisodesRecycleView(APIVideoChannelResponse eventsResponse) {
        VideosAdapterModel adapterModel;
        try {

            if (eventsResponse != null) {

                // Appends each genre name in response order; this requires genres to be non-null,
                // otherwise the exception handler ends the build before any row is made.
                for (int i = 0; i < eventsResponse.genres.size(); i++) {
                    genre.add(eventsResponse.genres.get(i).name);
                }
                // vChannelId keeps its earlier value, null on a fresh fragment, when the response
                // has no id.
                if (eventsResponse.id != null) {
                    vChannelId = eventsResponse.id.longValue();
                }

                if (eventsResponse.title != null) {
                    if (eventsResponse.title.english != null) {
                        vChannelName = eventsResponse.title.english;
                    }
                }


                // Each video entry becomes its own row with a single card.
                for (APIVideoChannelResponse.Datum details : eventsResponse.videos.data) {


                    String imageUrl = null;
                    // Picks the card image. The last poster that is landscape, 1x and
                    // image-with-title wins; for example, two such posters A then B give B. When
                    // none matches, the image URL stays null.
                    if (details.posters != null) {
                        for (int i = 0; i < details.posters.size(); i++) {
                            if (details.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())) {
                                if (details.posters.get(i).resolutionType.equals(ResolutionType.ONE_X.getValue())) {
                                    if (details.posters.get(i).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {
                                        imageUrl = details.posters.get(i).convertedUrl;
                                    }
                                }
                            }
                        }
                    }

                    List<Poster> portraitPosters = new ArrayList<>();
                    List<Poster> landscapePosters = new ArrayList<>();

                    // A second pass splits the posters by orientation. A poster whose orientation
                    // is neither landscape nor portrait goes into neither list.
                    if (details.posters != null && !details.posters.isEmpty()) {
                        for (int i = 0; i < details.posters.size(); i++) {

                            if (details.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())) {
                                landscapePosters.add(new Poster(details.posters.get(i).deviceType,
                                        details.posters.get(i).altTag,
                                        details.posters.get(i).sourceUrl,
                                        details.posters.get(i).convertedUrl,
                                        details.posters.get(i).imageName,
                                        details.posters.get(i).orientationType,
                                        details.posters.get(i).imageConversionStatus,
                                        details.posters.get(i).imageType,
                                        details.posters.get(i).resolutionType)
                                );
                            }

                            if (details.posters.get(i).orientationType.equals(OrientationType.PORTRAIT.getValue())) {
                                portraitPosters.add(new Poster(details.posters.get(i).deviceType,
                                        details.posters.get(i).altTag,
                                        details.posters.get(i).sourceUrl,
                                        details.posters.get(i).convertedUrl,
                                        details.posters.get(i).imageName,
                                        details.posters.get(i).orientationType,
                                        details.posters.get(i).imageConversionStatus,
                                        details.posters.get(i).imageType,
                                        details.posters.get(i).resolutionType)
                                );
                            }


                        }

                        posterDataModels.add(new PosterDataModel(landscapePosters, OrientationType.LANDSCAPE.getValue()));
                        posterDataModels.add(new PosterDataModel(portraitPosters, OrientationType.PORTRAIT.getValue()));
                    }


                    if (details.name != null) {
                        // The English part is the video's own name, while the other two languages
                        // come from the channel title, so every episode shares them.
                        title = new Title(details.name, eventsResponse.title.sinhala, eventsResponse.title.tamil);
                    }

                    // Prefers the DASH URL and falls back to the plain CDN URL. For example, a
                    // null DASH URL with a CDN URL set gives the CDN URL, and when both are null
                    // the card gets null.
                    String liveUrl = null;
                    if (details.cdnDashUrl != null) {
                        liveUrl = details.cdnDashUrl;
                    }

                    if (details.cdnDashUrl == null) {
                        if (details.cdnUrl != null) {
                            liveUrl = details.cdnUrl;
                        }
                    }

                    // When the item has a type, the channel's type is stored rather than the
                    // item's own.
                    if (details.type != null) {
                        videoType = eventsResponse.type;
                    }


                    // Each row gets its own presenter carrying the channel id, which is whatever
                    // vChannelId holds at this point.
                    VideoCardPresenter videoCardPresenter = new VideoCardPresenter(vChannelId);
                    ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(videoCardPresenter);
                    // Missing names become "name" and missing release dates become "". The run
                    // time is turned into text by string concatenation, so 45 gives "45" and a
                    // null reference gives "null". Download is always allowed here.
                    adapterModel = new VideosAdapterModel(
                            details.id,
                            details.name != null ? details.name : "name",
                            imageUrl,
                            details.releaseDate != null ? details.releaseDate : "",
                            "" + details.runTime,
                            details.slug,
                            true,
                            liveUrl,
                            details.playlist,
                            details.video);
                    listRowAdapter.add(adapterModel);
                    // Passes null when this item has no name, so a title left over from an earlier
                    // item is not attached to this card.
                    keepItemData(adapterModel, details.name != null ? title : null, landscapePosters,
                            portraitPosters, details.posters != null && !details.posters.isEmpty());
                    // The null header means the row is added without a header item.
                    ListRow row = new ListRow(null, listRowAdapter);
                    rowsAdapter.add(row);
                }
                // The adapter is set only after every row has been added.
                setAdapter(rowsAdapter);
            } else {
                // A null response shows a toast and leaves the fragment without an adapter.
                Toast.makeText(getActivity(), "Sorry there's no content to show", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds rows from search results, using the channel name and id held in static temporary
     * fields on the channel activity. Like the episode builder, it swallows exceptions and sets
     * the adapter only at the end.
     */
    public void startSearchRecycleView(APISearchByContentResponse videosResponse) {
        try {

            if (videosResponse != null) {
                vChannelName = DetailsOverviewVideoChannelActivity.vChannelNameTemp;
                vChannelId = DetailsOverviewVideoChannelActivity.vChannelIdTemp;

                for (APISearchByContentResponse.Content video : videosResponse.contents) {

                    String imageUrl = null;
                    // Unlike the other builders, this takes the last landscape poster of any
                    // resolution or image type.
                    if (video.posters != null) {
                        for (int i = 0; i < video.posters.size(); i++) {
                            if (video.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())) {
                                imageUrl = video.posters.get(i).convertedUrl;
                            }
                        }
                    }

                    String liveUrl = null;
                    if (video.cdnDashUrl != null) {
                        liveUrl = video.cdnDashUrl;
                    }
                    if (video.cdnDashUrl == null) {
                        if (video.cdnUrl != null) {
                            liveUrl = video.cdnUrl;
                        }
                    }


                    // Every content item's genres are appended, with duplicates kept; two results
                    // tagged "Drama" leave "Drama" in the list twice, and each click sends the
                    // whole list.
                    genre.addAll(video.genre);

                    if (video.name != null) {
                        // A search title has only the English part; the other languages are empty
                        // strings.
                        title = new Title(video.name, "", "");
                    }

                    List<Poster> portraitPosters = new ArrayList<>();
                    List<Poster> landscapePosters = new ArrayList<>();

                    if (video.posters != null && !video.posters.isEmpty()) {
                        for (int i = 0; i < video.posters.size(); i++) {

                            if (video.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())) {
                                landscapePosters.add(new Poster(video.posters.get(i).deviceType,
                                        video.posters.get(i).altTag,
                                        video.posters.get(i).sourceUrl,
                                        video.posters.get(i).convertedUrl,
                                        video.posters.get(i).imageName,
                                        video.posters.get(i).orientationType,
                                        video.posters.get(i).imageConversionStatus,
                                        video.posters.get(i).imageType,
                                        video.posters.get(i).resolutionType)
                                );
                            }

                            if (video.posters.get(i).orientationType.equals(OrientationType.PORTRAIT.getValue())) {
                                portraitPosters.add(new Poster(video.posters.get(i).deviceType,
                                        video.posters.get(i).altTag,
                                        video.posters.get(i).sourceUrl,
                                        video.posters.get(i).convertedUrl,
                                        video.posters.get(i).imageName,
                                        video.posters.get(i).orientationType,
                                        video.posters.get(i).imageConversionStatus,
                                        video.posters.get(i).imageType,
                                        video.posters.get(i).resolutionType)
                                );
                            }


                        }

                        posterDataModels.add(new PosterDataModel(landscapePosters, OrientationType.LANDSCAPE.getValue()));
                        posterDataModels.add(new PosterDataModel(portraitPosters, OrientationType.PORTRAIT.getValue()));
                    }
                    VideoCardPresenter videoCardPresenter = new VideoCardPresenter(vChannelId);
                    VideosAdapterModel adapterModel;
                    ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(videoCardPresenter);
                    // The download flag comes from the result and the season number fills the
                    // playlist slot. The content id fills both the first and the last slots.
                    adapterModel = new VideosAdapterModel(
                            video.id,
                            video.name != null ? video.name : "name",
                            imageUrl,
                            video.releaseDate != null ? video.releaseDate : "",
                            "" + video.runTime,
                            video.slug,
                            video.allowDownload,
                            liveUrl,
                            video.seasonNo,
                            video.id);
                    listRowAdapter.add(adapterModel);
                    keepItemData(adapterModel, video.name != null ? title : null, landscapePosters,
                            portraitPosters, video.posters != null && !video.posters.isEmpty());
                    ListRow row = new ListRow(null, listRowAdapter);
                    rowsAdapter.add(row);
                }
                setAdapter(rowsAdapter);
            } else {
                Toast.makeText(getActivity(), "Sorry there's no content to show", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds rows from a playlist response. It takes the channel name, id and genre list from
     * static temporary fields; the genre field then refers to that same list. adapterModels and
     * its data are read before the try block, so both must be non-null.
     */
    public void getSeasonsList(APIPlayListResponse adapterModels) {
        VideosAdapterModel adapterModel;

        vChannelName = DetailsOverviewVideoChannelActivity.vChannelNameTemp;
        vChannelId = DetailsOverviewVideoChannelActivity.vChannelIdTemp;
        this.genre = DetailsOverviewVideoChannelActivity.genreTemp;
        // An empty data list shows a toast and builds no rows.
        if (adapterModels.data.size() != 0) {

            try {
                // Each playlist entry becomes a single-card row, built the same way as in the
                // episode builder.
                for (APIPlayListResponse.Datum seasons : adapterModels.data) {


                    // Unlike the episode builder, this stores the entry's own type.
                    if (seasons.type != null) {
                        videoType = seasons.type;
                    }

                    if (seasons.name != null) {
                        // A title here has only the English part, taken from the entry name.
                        title = new Title(seasons.name, "", "");
                    }

                    String imageUrl = null;
                    // Uses the same selection rule as the episode builder: the last landscape, 1x,
                    // image-with-title poster wins.
                    if (seasons.posters != null) {
                        for (int i = 0; i < seasons.posters.size(); i++) {
                            if (seasons.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())) {
                                if (seasons.posters.get(i).resolutionType.equals(ResolutionType.ONE_X.getValue())) {
                                    if (seasons.posters.get(i).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {
                                        imageUrl = seasons.posters.get(i).convertedUrl;
                                    }
                                }
                            }
                        }
                    }

                    // Uses the same order of preference as the episode builder: DASH URL, then CDN
                    // URL, then null.
                    String liveUrl = null;
                    if (seasons.cdnDashUrl != null) {
                        liveUrl = seasons.cdnDashUrl;
                    }

                    if (seasons.cdnDashUrl == null) {
                        if (seasons.cdnUrl != null) {
                            liveUrl = seasons.cdnUrl;
                        }

                    }

                    List<Poster> portraitPosters = new ArrayList<>();
                    List<Poster> landscapePosters = new ArrayList<>();

                    if (seasons.posters != null && !seasons.posters.isEmpty()) {
                        for (int i = 0; i < seasons.posters.size(); i++) {

                            if (seasons.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())) {
                                landscapePosters.add(new Poster(seasons.posters.get(i).deviceType,
                                        seasons.posters.get(i).altTag,
                                        seasons.posters.get(i).sourceUrl,
                                        seasons.posters.get(i).convertedUrl,
                                        seasons.posters.get(i).imageName,
                                        seasons.posters.get(i).orientationType,
                                        seasons.posters.get(i).imageConversionStatus,
                                        seasons.posters.get(i).imageType,
                                        seasons.posters.get(i).resolutionType)
                                );
                            }

                            if (seasons.posters.get(i).orientationType.equals(OrientationType.PORTRAIT.getValue())) {
                                portraitPosters.add(new Poster(seasons.posters.get(i).deviceType,
                                        seasons.posters.get(i).altTag,
                                        seasons.posters.get(i).sourceUrl,
                                        seasons.posters.get(i).convertedUrl,
                                        seasons.posters.get(i).imageName,
                                        seasons.posters.get(i).orientationType,
                                        seasons.posters.get(i).imageConversionStatus,
                                        seasons.posters.get(i).imageType,
                                        seasons.posters.get(i).resolutionType)
                                );
                            }


                        }

                        posterDataModels.add(new PosterDataModel(landscapePosters, OrientationType.LANDSCAPE.getValue()));
                        posterDataModels.add(new PosterDataModel(portraitPosters, OrientationType.PORTRAIT.getValue()));
                    }

                    VideoCardPresenter videoCardPresenter = new VideoCardPresenter(vChannelId);

                    ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(videoCardPresenter);
                    // Same field defaults as the episode builder, with download allowed and with
                    // the entry's playlist and video values in the last two slots.
                    adapterModel = new VideosAdapterModel(
                            seasons.id,
                            seasons.name != null ? seasons.name : "name",
                            imageUrl,
                            seasons.releaseDate != null ? seasons.releaseDate : "",
                            "" + seasons.runTime,
                            seasons.slug,
                            true,
                            liveUrl,
                            seasons.playlist,
                            seasons.video);
                    listRowAdapter.add(adapterModel);
                    // As in the other builders, a title is stored only for entries that have their
                    // own name.
                    keepItemData(adapterModel, seasons.name != null ? title : null, landscapePosters,
                            portraitPosters, seasons.posters != null && !seasons.posters.isEmpty());
                    ListRow row = new ListRow(null, listRowAdapter);
                    rowsAdapter.add(row);
                }
                setAdapter(rowsAdapter);
                rowsAdapter.notify();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getActivity(), "Sorry there's no content to show", Toast.LENGTH_SHORT).show();
        }

    }
}
