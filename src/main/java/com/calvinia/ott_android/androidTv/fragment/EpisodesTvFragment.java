/*
 * Builds a Leanback rows screen where each episode becomes its own single-card row, and opens the
 * player or the login screen when a card is clicked. onCreate picks one of three static sources
 * set by other screens: the full show details on first load, a search-by-content result, or the
 * selected season's response. Each builder turns API records into EpisodesAdapterModel cards,
 * groups their posters by landscape and portrait, and records a title and a poster slice for every
 * card in identity maps. The click listener reads those maps, together with the shared show id,
 * name and genre fields, to fill the player intent.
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
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.google.gson.Gson;
import com.calvinia.ott_android.activity.PlayTvShow.adapters.EpisodesAdapterModel;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewEpisodesActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewTvShowActivity;
import com.calvinia.ott_android.androidTv.Activity.LoginTvActivity;
import com.calvinia.ott_android.androidTv.Activity.TvPlayerActivity;
import com.calvinia.ott_android.androidTv.presenter.EpisodeCardPresenter;
import com.calvinia.ott_android.api.models.response.APISearchByContentResponse;
import com.calvinia.ott_android.api.models.response.APISeasonResponse;
import com.calvinia.ott_android.api.models.response.APITvShowResponse;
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

public class EpisodesTvFragment extends RowsFragment {

    /**
     * Outer adapter holding one ListRow per episode. It is created in onCreate before any builder
     * runs, because every builder appends to it and then hands it to setAdapter.
     */
    public ArrayObjectAdapter rowsAdapter;
    /**
     * Bundle keys under which newInstance stores its two arguments.
     */
    public static final String TV_SHOW_SLUG = "tvshowslug";
    public static final String RESPONSE = "response";

    public String videoType;
    /**
     * Gets two PosterDataModel entries, landscape then portrait, for each record whose poster list
     * is non-null and non-empty, across all records processed. Each card's own entries are cut out
     * of it by index.
     */
    public List<PosterDataModel> posterDataModels = new ArrayList<>();
    /**
     * Title of the most recent record that had a name. It is copied into episodeTitles for every
     * card, so a record without a name gets the previous record's title.
     */
    public Title title;
    /**
     * Genre names sent to the player. Show details append each genre name, search results append
     * each result's genres, and the season path replaces this with the list held by
     * DetailsOverviewTvShowActivity.
     */
    public ArrayList<String> genre = new ArrayList<>();
    public String tvShowName;

    /**
     * Filled only by getSeasonsList; startEpisodesRecycleView resets it to an empty list.
     */
    public ArrayList<EpisodesAdapterModel> episodes;
    /**
     * Show id sent to the player as video_id and passed to every EpisodeCardPresenter. If the
     * source provides no id, the value already set is kept.
     */
    public Long tvShowId;
    /**
     * Keyed by object identity rather than equals, so two cards with equal fields still keep
     * separate titles. The click handler looks up the exact item instance that Leanback passes
     * back.
     */
    private final Map<Object, Title> episodeTitles = new IdentityHashMap<>();
    /**
     * Per-card copy of that card's landscape and portrait groups, found the same identity-based
     * way on click.
     */
    private final Map<Object, List<PosterDataModel>> episodePosters = new IdentityHashMap<>();


    /**
     * Puts the show response and slug into the fragment arguments under RESPONSE and TV_SHOW_SLUG,
     * both as serializable values.
     */
    public static EpisodesTvFragment newInstance(APITvShowResponse response, String tvShowSlug) {
        EpisodesTvFragment fragment = new EpisodesTvFragment();
        Bundle args = new Bundle();
        args.putSerializable(RESPONSE, response);
        args.putSerializable(TV_SHOW_SLUG, tvShowSlug);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each element of this adapter is a ListRow, drawn by ListRowPresenter.
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        // Rows come from the show details, a search result, or the selected season
        if (DetailsOverviewTvShowActivity.isFirstLoad == true) {
            startEpisodesRecycleView(DetailsOverviewTvShowActivity.responseTV);
        } else {

            if (DetailsOverviewEpisodesActivity.isSearch == true){

                startSearchRecycleView(DetailsOverviewEpisodesActivity.searchByContentResponse);

            }else{
                getSeasonsList(SeasonsTvFragment.APIStaticSeasonResponse);
            }

        }

        // Registers the click handler and the selection handler, which does nothing. The rows are
        // already in place at this point.
        setupEventListeners();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Reacts only to EpisodesAdapterModel items. For any other item type, no activity is started.
     */
    public final class ItemViewClickedListener implements OnItemViewClickedListener {

        private ItemViewClickedListener() {}

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder,
                                  Row row) {
            Intent intent;
            if (item instanceof EpisodesAdapterModel) {

                // Users on the default package are sent to login instead of the player
                List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                // Starting from the default package means an empty or null user table is treated
                // like a default-package user. Only the first stored user's package is checked.
                String packageType = PackageType.DEFAULT.getValue();
                if (users != null && users.size() > 0) {
                    packageType = users.get(0).packageName;
                }

                if (packageType.equals(PackageType.DEFAULT.getValue())) {
                    intent = new Intent(getActivity().getApplicationContext(), LoginTvActivity.class);
                } else {

                    // Paid-package path. Every extra below comes from the clicked card or from the
                    // fields the builders filled.
                    intent = new Intent(getActivity().getApplicationContext(), TvPlayerActivity.class);

                    EpisodesAdapterModel selectedVideo = (EpisodesAdapterModel) item;
                    // video_url carries the DASH or CDN url chosen when the card was built.
                    // video_name and content_slug both carry the card's share link.
                    intent.putExtra("video_url", selectedVideo.getCdnURL());
                    intent.putExtra("video_name", selectedVideo.getShareLink());
                    intent.putExtra("video_type", "TV_SHOW");
                    intent.putExtra("content_id", selectedVideo.getId());
                    // content_id is the episode's own id, while video_id is the show id shared by
                    // all cards.
                    intent.putExtra("video_id",tvShowId);
                    intent.putExtra("episode", selectedVideo.getEpisodeNumber());
                    intent.putExtra("season_no", selectedVideo.getSeasonId());
                    intent.putStringArrayListExtra("genre",genre);
                    // Gson serialises the looked-up list. A card built without posters maps to an
                    // empty list and sends "[]". A card with no title recorded sends the JSON text
                    // null.
                    intent.putExtra("posters",new Gson().toJson(episodePosters.get(selectedVideo)));
                    intent.putExtra("title",new Gson().toJson(episodeTitles.get(selectedVideo)));
                    intent.putExtra("slug",tvShowName);
                    intent.putExtra("content_slug",selectedVideo.getShareLink());

                }

                // The intent is started from the application context rather than an Activity, and
                // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivity().getApplicationContext().startActivity(intent);
            }
        }
    }


    /**
     * Builds rows from the full show response. It also fills genre, tvShowId and tvShowName before
     * the per-episode loop, so every card's presenter and click sees them.
     */
    private void startEpisodesRecycleView(APITvShowResponse response) {

        if (response != null) {

            // Copies each genre name in list order. This step runs outside the try below.
            for(int i = 0; i< response.genreList.size(); i++){
                genre.add(response.genreList.get(i).name);
            }

            if (response.id != null){
                tvShowId = response.id;
            }

            if (response.title != null){
                if (response.title.english != null){
                    tvShowName = response.title.english;
                }
            }

            episodes = new ArrayList<>();
            // An exception thrown by any record ends the loop before setAdapter, so no rows from
            // this call are attached.
            try {
                // posterDataModels gains a landscape entry and a portrait entry for every episode
                // that has posters, so three such episodes give six entries. title is overwritten
                // each time; each card keeps its own posters and title for the click.
                for (APITvShowResponse.EpisodeData data : response.episodes.data) {
                    // Start index of this episode's entries in posterDataModels. For example,
                    // after two episodes that had posters the size is 4, so this episode's slice
                    // is the range from 4 to 6.
                    int firstPoster = posterDataModels.size();
                    List<Poster> posters_plandscape = new ArrayList<>();
                    List<Poster> posters_portrait = new ArrayList<>();
                    // A null or empty poster list adds no entries, so this card's slice stays
                    // empty.
                    if (data.posterList != null) {
                        if (!data.posterList.isEmpty()) {
                            for (int i = 0; i < data.posterList.size(); i++) {
                                if (data.posterList.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue())) {
                                    posters_plandscape.add(new Poster(data.posterList.get(i).deviceType, data.posterList.get(i).altTag, data.posterList.get(i).sourceUrl, data.posterList.get(i).convertedUrl, data.posterList.get(i).imageName, data.posterList.get(i).orientation, data.posterList.get(i).imageConversionStatus, data.posterList.get(i).imageType, data.posterList.get(i).resolutionType));
                                }

                                if (data.posterList.get(i).orientation.equals(OrientationType.PORTRAIT.getValue())) {
                                    posters_portrait.add(new Poster(data.posterList.get(i).deviceType, data.posterList.get(i).altTag, data.posterList.get(i).sourceUrl, data.posterList.get(i).convertedUrl, data.posterList.get(i).imageName, data.posterList.get(i).orientation, data.posterList.get(i).imageConversionStatus, data.posterList.get(i).imageType, data.posterList.get(i).resolutionType));
                                }
                            }

                            posterDataModels.add(new PosterDataModel(posters_plandscape, OrientationType.LANDSCAPE.getValue()));
                            posterDataModels.add(new PosterDataModel(posters_portrait, OrientationType.PORTRAIT.getValue()));
                        }
                    }

                    if (data.name != null) {
                        // Joins the episode's own name with the show-level Sinhala and Tamil
                        // titles.
                        title = new Title(data.name,response.title.sinhala,response.title.tamil);
                    }

                    if (data.type != null) {
                        videoType = response.type;
                    }

                    // Becomes the converted url of the last poster that is landscape, 1x and has a
                    // title image. It stays null when no poster matches all three.
                    String image_url = null;

                    List<Poster> posterList = new ArrayList<>();
                    if (data.posterList != null) {
                        for (int i = 0; i < data.posterList.size(); i++) {
                            if (data.posterList.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue()) && data.posterList.get(i).resolutionType.equals(ResolutionType.ONE_X.getValue()) && data.posterList.get(i).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {
                                image_url = data.posterList.get(i).convertedUrl;
                            }
                            // Unlike the grouped lists above, this list keeps every poster
                            // whatever its orientation.
                            posterList.add(new Poster(data.posterList.get(i).deviceType, data.posterList.get(i).altTag, data.posterList.get(i).sourceUrl, data.posterList.get(i).convertedUrl, data.posterList.get(i).imageName, data.posterList.get(i).orientation, data.posterList.get(i).imageConversionStatus, data.posterList.get(i).imageType, data.posterList.get(i).resolutionType));
                        }
                    }

                    // Prefer the DASH stream, fall back to the plain CDN url
                    String cdn_url = null;
                    if (data.cdnDashUrl != null) {
                        cdn_url = data.cdnDashUrl;
                    }

                    // With both urls set the DASH url wins. With only cdnUrl set that is used.
                    // With neither set, cdn_url stays null.
                    if (data.cdnDashUrl == null) {
                        if (data.cdnUrl != null) {
                            cdn_url = data.cdnUrl;
                        }
                    }



                    // A missing name shows as "name", a missing release date as an empty string,
                    // and the run time is turned into text by string concatenation.
                    EpisodesAdapterModel episodesAdapterModel = new EpisodesAdapterModel(data.id, data.name == null ? "name" : data.name, image_url, data.releaseDate != null ? data.releaseDate : "", "" + data.runTime, data.slug, data.allowDownload, cdn_url, posterList, data.type, data.seasonNo, data.episode);
                    // The key is this exact instance, the same object added to the row below and
                    // later handed to the click listener.
                    episodeTitles.put(episodesAdapterModel, title);
                    // subList is only a view that is invalidated once posterDataModels grows, so
                    // it is copied into its own ArrayList.
                    episodePosters.put(episodesAdapterModel, new ArrayList<>(posterDataModels.subList(firstPoster, posterDataModels.size())));



                    // Each card gets its own presenter, built with the tvShowId current at this
                    // point.
                    EpisodeCardPresenter episodeCardPresenter = new EpisodeCardPresenter(tvShowId);
                    ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(episodeCardPresenter);

                    listRowAdapter.add(episodesAdapterModel);

                    // A null header gives a row with no title text.
                    HeaderItem header = null;
                    ListRow listRow = new ListRow(header,listRowAdapter);

                    rowsAdapter.add(listRow);
                }

                // The adapter is attached once, after every row has been added.
                setAdapter(rowsAdapter);



            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            // Null response: logs a message and shows a short toast instead of building rows.
            System.out.println("no data");
            Toast.makeText(getActivity(), "Sorry there's no content to show", Toast.LENGTH_SHORT).show();
        }
    }

/**
 * Builds rows from search results. The show name and id come from static fields on
 * DetailsOverviewTvShowActivity rather than from the response.
 */
public void startSearchRecycleView(APISearchByContentResponse response){

    try {
        if (response != null) {

            tvShowName = DetailsOverviewTvShowActivity.tvShowNameTemp;
            tvShowId = DetailsOverviewTvShowActivity.tvShowIdTemp;

            for (APISearchByContentResponse.Content content : response.contents) {

                String image_url = null;

                List<Poster> posterList = new ArrayList<>();
                if (content.posters != null) {
                    for (int i = 0; i < content.posters.size(); i++) {
                        // Unlike the other builders, any landscape poster qualifies here, with no
                        // resolution or image-type check. The last one found wins.
                        if (content.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())) {
                            image_url = content.posters.get(i).convertedUrl;
                        }
                        posterList.add(new Poster(content.posters.get(i).deviceType, content.posters.get(i).altTag, content.posters.get(i).sourceUrl, content.posters.get(i).convertedUrl, content.posters.get(i).imageName, content.posters.get(i).orientationType, content.posters.get(i).imageConversionStatus, content.posters.get(i).imageType, content.posters.get(i).resolutionType));
                    }
                }

                String cdn_url = null;
                if (content.cdnDashUrl != null) {
                    cdn_url = content.cdnDashUrl;
                }

                if (content.cdnDashUrl == null) {
                    if (content.cdnUrl != null) {
                        cdn_url = content.cdnUrl;
                    }
                }

                // Appends each result's genres. Duplicates pile up: two results that both list
                // Drama put Drama into genre twice.
                genre.addAll(content.genre);

                if (content.name != null) {
                    // Search results provide no Sinhala or Tamil title, so both are left empty.
                    title = new Title(content.name, "", "");
                }

                int firstPoster = posterDataModels.size();
                List<Poster> posters_plandscape = new ArrayList<>();
                List<Poster> posters_portrait = new ArrayList<>();
                if (content.posters != null) {
                    if (!content.posters.isEmpty()) {
                        for (int i = 0; i < content.posters.size(); i++) {
                            if (content.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())) {
                                posters_plandscape.add(new Poster(content.posters.get(i).deviceType, content.posters.get(i).altTag, content.posters.get(i).sourceUrl, content.posters.get(i).convertedUrl, content.posters.get(i).imageName, content.posters.get(i).orientationType, content.posters.get(i).imageConversionStatus, content.posters.get(i).imageType, content.posters.get(i).resolutionType));
                            }

                            if (content.posters.get(i).orientationType.equals(OrientationType.PORTRAIT.getValue())) {
                                posters_portrait.add(new Poster(content.posters.get(i).deviceType, content.posters.get(i).altTag, content.posters.get(i).sourceUrl, content.posters.get(i).convertedUrl, content.posters.get(i).imageName, content.posters.get(i).orientationType, content.posters.get(i).imageConversionStatus, content.posters.get(i).imageType, content.posters.get(i).resolutionType));
                            }
                        }

                        posterDataModels.add(new PosterDataModel(posters_plandscape, OrientationType.LANDSCAPE.getValue()));
                        posterDataModels.add(new PosterDataModel(posters_portrait, OrientationType.PORTRAIT.getValue()));
                    }
                }


                EpisodeCardPresenter episodeCardPresenter = new EpisodeCardPresenter(tvShowId);
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(episodeCardPresenter);

                // The content id fills both the id argument and the final argument, where the
                // other builders pass the episode number.
                EpisodesAdapterModel episodesAdapterModel = new EpisodesAdapterModel(Long.valueOf(content.id.longValue()), content.name == null ? "name" : content.name, image_url, content.releaseDate != null ? content.releaseDate : "", "" + content.runTime, content.slug, content.allowDownload, cdn_url, posterList, content.type, content.seasonNo, content.id);
                episodeTitles.put(episodesAdapterModel, title);
                episodePosters.put(episodesAdapterModel, new ArrayList<>(posterDataModels.subList(firstPoster, posterDataModels.size())));

                listRowAdapter.add(episodesAdapterModel);

                HeaderItem header = null;
                ListRow listRow = new ListRow(header, listRowAdapter);

                rowsAdapter.add(listRow);

            }
            setAdapter(rowsAdapter);



        } else {
            System.out.println("no data");
            Toast.makeText(getActivity(), "Sorry there's no content to show", Toast.LENGTH_SHORT).show();
        }
    }catch (Exception e){
        e.printStackTrace();
    }

}

/**
 * Builds rows from a season's episode list. It expects a non-null response with a non-null
 * dataList, and takes the show name, id and genre from DetailsOverviewTvShowActivity.
 */
public void  getSeasonsList(APISeasonResponse response){

    episodes = new ArrayList<>();
    tvShowName = DetailsOverviewTvShowActivity.tvShowNameTemp;
    tvShowId = DetailsOverviewTvShowActivity.tvShowIdTemp;
    // Assigns the same list object held by the other activity, so genre and that static field now
    // share contents.
    genre = DetailsOverviewTvShowActivity.genreTemp;

    // An empty season list shows the no-content toast instead of rows.
    if (response.dataList.size() != 0) {
        try {
            for (APISeasonResponse.Data data : response.dataList) {

                if (data.type != null) {
                    videoType = data.type;
                }

                if (data.name != null) {
                    title = new Title(data.name, "", "");
                }

                String image_url = null;

                List<Poster> posterList = new ArrayList<>();
                if (data.posterList != null) {
                    for (int i = 0; i < data.posterList.size(); i++) {
                        // Same rule as the show-details path: the last landscape, 1x, titled
                        // poster gives the card image.
                        if (data.posterList.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue()) && data.posterList.get(i).resolutionType.equals(ResolutionType.ONE_X.getValue()) && data.posterList.get(i).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {
                            image_url = data.posterList.get(i).convertedUrl;
                        }
                        posterList.add(new Poster(data.posterList.get(i).deviceType, data.posterList.get(i).altTag, data.posterList.get(i).sourceUrl, data.posterList.get(i).convertedUrl, data.posterList.get(i).imageName, data.posterList.get(i).orientation, data.posterList.get(i).imageConversionStatus, data.posterList.get(i).imageType, data.posterList.get(i).resolutionType));
                    }
                }

                String cdn_url = null;
                if (data.cdnDashUrl != null) {
                    cdn_url = data.cdnDashUrl;
                }

                if (data.cdnDashUrl == null) {
                    if (data.cdnUrl != null) {
                        cdn_url = data.cdnUrl;
                    }
                }

                // Same slice bookkeeping as the other builders: the entries from firstPoster to
                // the new size belong to this card alone.
                int firstPoster = posterDataModels.size();
                List<Poster> posters_plandscape = new ArrayList<>();
                List<Poster> posters_portrait = new ArrayList<>();
                if (data.posterList != null) {
                    if (!data.posterList.isEmpty()) {
                        for (int i = 0; i < data.posterList.size(); i++) {
                            if (data.posterList.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue())) {
                                posters_plandscape.add(new Poster(data.posterList.get(i).deviceType, data.posterList.get(i).altTag, data.posterList.get(i).sourceUrl, data.posterList.get(i).convertedUrl, data.posterList.get(i).imageName, data.posterList.get(i).orientation, data.posterList.get(i).imageConversionStatus, data.posterList.get(i).imageType, data.posterList.get(i).resolutionType));
                            }

                            if (data.posterList.get(i).orientation.equals(OrientationType.PORTRAIT.getValue())) {
                                posters_portrait.add(new Poster(data.posterList.get(i).deviceType, data.posterList.get(i).altTag, data.posterList.get(i).sourceUrl, data.posterList.get(i).convertedUrl, data.posterList.get(i).imageName, data.posterList.get(i).orientation, data.posterList.get(i).imageConversionStatus, data.posterList.get(i).imageType, data.posterList.get(i).resolutionType));
                            }
                        }

                        posterDataModels.add(new PosterDataModel(posters_plandscape, OrientationType.LANDSCAPE.getValue()));
                        posterDataModels.add(new PosterDataModel(posters_portrait, OrientationType.PORTRAIT.getValue()));
                    }
                }

                // episodes receives its own model, built with the plain cdnUrl. The card shown in
                // the row is a separate instance built below with cdn_url, and only that instance
                // is a key in the two maps.
                episodes.add(new EpisodesAdapterModel(data.id, data.name == null ? "name" : data.name, image_url, data.releaseDate != null ? data.releaseDate : "", "" + data.run_time, data.slug, data.allowDownload, data.cdnUrl, posterList, data.type, data.seasonNo, data.episode));


                EpisodeCardPresenter episodeCardPresenter = new EpisodeCardPresenter(tvShowId);
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(episodeCardPresenter);

                // This is the instance the click listener receives, so its cdn_url, with DASH
                // preferred, is what gets played.
                EpisodesAdapterModel episodesAdapterModel = new EpisodesAdapterModel(data.id, data.name == null ? "name" : data.name, image_url, data.releaseDate != null ? data.releaseDate : "", "" + data.run_time, data.slug, data.allowDownload, cdn_url, posterList, data.type, data.seasonNo, data.episode);
                episodeTitles.put(episodesAdapterModel, title);
                episodePosters.put(episodesAdapterModel, new ArrayList<>(posterDataModels.subList(firstPoster, posterDataModels.size())));

                listRowAdapter.add(episodesAdapterModel);

                HeaderItem header = null;
                ListRow listRow = new ListRow(header, listRowAdapter);

                rowsAdapter.add(listRow);
            }
            setAdapter(rowsAdapter);
            rowsAdapter.notify();
        } catch (Exception e) {
            e.printStackTrace();
        }
    } else {
        System.out.println("no data");
        Toast.makeText(getActivity(), "Sorry there's no content to show", Toast.LENGTH_SHORT).show();

    }



}
    /**
     * Selection handler with an empty body. Focusing a card changes nothing in this fragment.
     */
    public final class ItemViewSelectedListener implements OnItemViewSelectedListener {

        private ItemViewSelectedListener() {}

        @Override
        public void onItemSelected(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
        }
    }
}
