/*
 * Shows a TV show's episodes in a RecyclerView under a season spinner. The first entry, "Recent",
 * lists the episodes embedded in the show response from newInstance. Further pages come from
 * EpisodeFragmentPresenter into displayData(Episodes). Every other entry loads that season through
 * SeasonEpisodePresenter, whose pages reach displayData(APISeasonResponse). Both modes share the
 * episodes list, adapter and paging counters, and each scroll listener checks isSeasonPage.
 * onStart reads the profile's Firestore watch history to fill and show the resume card.
 */
package com.calvinia.ott_android.activity.PlayTvShow.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.PlayTvShow.PlayTvShowsActivity;
import com.calvinia.ott_android.activity.PlayTvShow.TvShowSearchActivity;
import com.calvinia.ott_android.activity.PlayTvShow.adapters.EpisodesAdapterModel;
import com.calvinia.ott_android.activity.PlayTvShow.adapters.EpisodesRecycleViewAdapter;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.response.APISeasonResponse;
import com.calvinia.ott_android.api.models.response.APITvShowResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.ResolutionType;
import com.calvinia.ott_android.contractor.EpisodeFragmentPresenterContractor;
import com.calvinia.ott_android.contractor.SeasonEpisodePresenterContractor;
import com.calvinia.ott_android.firebase.model.Poster;
import com.calvinia.ott_android.firebase.response.watchHistory;
import com.calvinia.ott_android.presenter.EpisodeFragmentPresenter;
import com.calvinia.ott_android.presenter.SeasonEpisodePresenter;

import java.util.ArrayList;
import java.util.List;

public class EpisodesTabFragment extends Fragment implements EpisodeFragmentPresenterContractor.View, AdapterView.OnItemSelectedListener, SeasonEpisodePresenterContractor.View {

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    public static final String RESPONSE = "response";
    public static  final String TV_SHOW_SLUG = "tvshowslug";

    /**
     * The list the current adapter is built on; the scroll listeners compare the last visible
     * position against its size. Switching mode or loading a first season page replaces it with a
     * new list.
     */
    public ArrayList<EpisodesAdapterModel> episodes;
    /**
     * Parallel to the spinner entries: index 0 holds null for "Recent", and each later index holds
     * the id of the season shown at that position.
     */
    public ArrayList<Long> singleItemsId;
    public APITvShowResponse response;
    public String tvShowName;
    public TextView tv_play_movie_icon_text;
    public String lastEpisodeSlug;
    public LinearLayout  playback_container;
    public Integer episode;
    public Integer seasonId;
    public String tvShowSlug;
    public ProgressBar playback_progress_percentage;
    public CardView btn_resume_view;
    public String tvShowPoster;
    public Long tvShowId;
    public Long selectedSeasonId;
    public EpisodesRecycleViewAdapter adapter;
    public SeasonEpisodePresenterContractor.Presenter seasonPresenter;
    public EpisodeFragmentPresenterContractor.Presenter presenter;
    /**
     * Next Recent page to request. It starts at 1 and advances only when a response actually adds
     * rows.
     */
    public int page = 1;
    /**
     * 0 while showing a season's first page. It is incremented just before each follow-up request,
     * so displayData can tell a first page from an appended one.
     */
    public int seasonPage = 0;
    public boolean isSeasonPage = false;
    public View mMainView;
    public RecyclerView mEpisodeRecycleView;
    public final ArrayList<String> genre = new ArrayList<>();
    /**
     * Last Recent page requested; equal to page while that request is outstanding, which blocks a
     * repeat request.
     */
    private int recentRequestedPage = 0;
    private boolean recentHasNextPage;
    private boolean seasonHasNextPage;
    /**
     * True from a season request until its response arrives, so scrolling cannot fire overlapping
     * season requests.
     */
    private boolean seasonLoading;
    /**
     * The recycler view that already carries the season scroll listener; used to register that
     * listener only once.
     */
    private RecyclerView seasonScrollTarget;

    public EpisodesTabFragment() {
    }

    /**
     * The response is stored with putSerializable, so APITvShowResponse has to be Serializable to
     * survive in the arguments Bundle.
     */
    public static EpisodesTabFragment newInstance(APITvShowResponse response,String tvShowSlug) {
        EpisodesTabFragment fragment = new EpisodesTabFragment();
        Bundle args = new Bundle();
        args.putSerializable(RESPONSE, response);
        args.putSerializable(TV_SHOW_SLUG,tvShowSlug);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenters are created before the arguments are read; both hold this fragment as their
        // view and call the displayData overloads.
        seasonPresenter = new SeasonEpisodePresenter(this);
        presenter = new EpisodeFragmentPresenter(this);
        if (getArguments() != null) {
            response = (APITvShowResponse) getArguments().getSerializable(RESPONSE);
            tvShowSlug = (String) getArguments().getSerializable(TV_SHOW_SLUG);
        }
    }

    /**
     * Builds the Recent list from the embedded show response and installs a new adapter,
     * discarding any rows added by paging or season loading. It runs from onCreateView and again
     * each time "Recent" is picked.
     */
    private void startEpisodesRecycleView(APITvShowResponse response) {
        if (response.posterList != null)
            for (int i = 0; i < response.posterList.size(); i++) {
                // The loop does not break, so the last poster matching all four criteria wins. If
                // none matches, tvShowPoster keeps its previous value.
                if (response.posterList.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) &&
                        response.posterList.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue()) &&
                        response.posterList.get(i).resolutionType.equals(ResolutionType.ONE_X.getValue()) &&
                        response.posterList.get(i).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue()))
                    tvShowPoster = response.posterList.get(i).convertedUrl;
            }
        if (response.id != null) {
            tvShowId = response.id;
        }
        if (response.title != null) {
            if (response.title.english != null)
                tvShowName = response.title.english;
        }

        episodes = new ArrayList<>();
        // Any exception in here, such as response.episodes being null, is caught. The list is then
        // left partly filled and the previous adapter stays on screen.
        try {
            for (APITvShowResponse.EpisodeData episodeData : response.episodes.data
            ) {
                String poster = null;
                String cdnUrl;
                List<Poster> allPoster = new ArrayList<>();
                // Drops repeated ids within the same response, so only the first occurrence of an
                // id becomes a row.
                if (!EpisodesAdapterModel.isListed(episodes, episodeData.id)) {
                    if (episodeData.posterList != null)
                        for (int i = 0; i < episodeData.posterList.size(); i++) {
                            if (episodeData.posterList.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) &&
                                    episodeData.posterList.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue()) &&
                                    episodeData.posterList.get(i).resolutionType.equals(ResolutionType.ONE_X.getValue()) &&
                                    episodeData.posterList.get(i).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue()))
                                poster = episodeData.posterList.get(i).convertedUrl;
                            // Every poster is copied into allPoster, not just the matching one
                            // chosen as the row image.
                            allPoster.add(new Poster(episodeData.posterList.get(i).deviceType,
                                    episodeData.posterList.get(i).altTag,
                                    episodeData.posterList.get(i).sourceUrl,
                                    episodeData.posterList.get(i).convertedUrl,
                                    episodeData.posterList.get(i).imageName,
                                    episodeData.posterList.get(i).orientation,
                                    episodeData.posterList.get(i).imageConversionStatus,
                                    episodeData.posterList.get(i).imageType,
                                    episodeData.posterList.get(i).resolutionType));
                        }

                    // The DASH URL takes priority; cdnUrl is used only when it is null, and both
                    // missing leaves cdnUrl null.
                    cdnUrl = null;
                    if (episodeData.cdnDashUrl != null)
                        cdnUrl = episodeData.cdnDashUrl;
                    if (episodeData.cdnDashUrl == null) {
                        if (episodeData.cdnUrl != null)
                            cdnUrl = episodeData.cdnUrl;
                    }
                    // Each row gets its own list holding only this episode's genres.
                    ArrayList<String> episodeGenre = new ArrayList<>();
                    if (episodeData.genreList != null)
                        for (int i = 0; i < episodeData.genreList.size(); i++) {
                            episodeGenre.add(episodeData.genreList.get(i).name);
                        }
                    // A null name becomes the text "name" and a null date an empty string. Run
                    // time is turned into text by concatenation, e.g. 42 gives "42" and null gives
                    // "null".
                    episodes.add(new EpisodesAdapterModel(episodeData.id,
                            episodeData.name == null ? "name" : episodeData.name,
                            poster,
                            episodeData.releaseDate != null ? episodeData.releaseDate : "",
                            "" + episodeData.runTime,
                            episodeData.slug,
                            episodeData.allowDownload,
                            cdnUrl,
                            allPoster,
                            episodeGenre,
                            episodeData.description,
                            episodeData.type,
                            episodeData.seasonNo,
                            episodeData.episode,
                            false)
                    );
                }
            }
            // Scrolling consults this flag before requesting another Recent page.
            recentHasNextPage = response.episodes.hasNextPage;
            adapter = new EpisodesRecycleViewAdapter(getActivity(), getContext(), episodes,
                    response.id, response.seasonList, tvShowSlug, tvShowName, tvShowPoster);
            // The adapter must be attached after the list is filled; later pages are reported to
            // it through notifyItemRangeInserted, not by rebuilding it.
            mEpisodeRecycleView.setAdapter(adapter);
            mEpisodeRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeViews() {
        // Must run before startEpisodesRecycleView, which sets the adapter on this view.
        mEpisodeRecycleView = mMainView.findViewById(R.id.episodes_recycle_view);
        mEpisodeRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Load the next "Recent" page once the last episode becomes visible
                if (!isSeasonPage && recentHasNextPage && page != recentRequestedPage && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == episodes.size() - 1) {
                    // The page != recentRequestedPage check stops the same page being requested
                    // twice while its response is pending. Recording the page before the call
                    // keeps that check in force until displayData moves page on.
                    recentRequestedPage = page;
                    // Requests 10 episodes per page. Results come back through
                    // displayData(Episodes).
                    presenter.getTvEpisodes(tvShowSlug, (int) APIConstants.API_COUNTRY_ID.getLongValue(), page, 10, null);
                }
            }
        });
        Spinner spinner = (Spinner) mMainView.findViewById(R.id.seasonSpinner);
        EditText episodeSearchBtn = mMainView.findViewById(R.id.episode_search_btn);
        tv_play_movie_icon_text = mMainView.findViewById(R.id.tv_show_resume_icon_text);
        playback_container = mMainView.findViewById(R.id.playback_container_tv_show_resume);
        playback_progress_percentage = mMainView.findViewById(R.id.playback_progress_percentage_tv_show_resume);
        btn_resume_view = mMainView.findViewById(R.id.card_view_movie_play);

        spinner.setOnItemSelectedListener(this);
        ArrayList<String> spinnerArray = new ArrayList<>();
        singleItemsId = new ArrayList<>();
        // "Recent" sits at position 0 with a null id, which onItemSelected uses to tell it apart
        // from a real season.
        spinnerArray.add("Recent");
        singleItemsId.add(null);
        if ((response.seasonList != null) && (!response.seasonList.isEmpty())) {
            for (APITvShowResponse.Season season : response.seasonList) {
                spinnerArray.add(season.label);
                singleItemsId.add(season.id);
            }
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mMainView.getContext(),
                android.R.layout.simple_spinner_item, spinnerArray); //selected item
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        // Setting the adapter lets the spinner report its initial position-0 selection to
        // onItemSelected.
        spinner.setAdapter(spinnerArrayAdapter);//set the adapter to provide layout of rows and content

        // Opens the in-show search with this show's id and slug and finishes the hosting activity.
        episodeSearchBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), TvShowSearchActivity.class);
            intent.putExtra("tvShowId",tvShowId);
            intent.putExtra("tvShowSlug", tvShowSlug);
            intent.putExtra("activity","tvshows");
            getActivity().startActivity(intent);
            getActivity().finish();
        });

        // Finishes the current player activity and starts a new one at the episode recorded by
        // getWatchHistoryData. Those fields stay null until the Firestore read succeeds.
        btn_resume_view.setOnClickListener(v -> {
            ((Activity) getContext()).finish();
            Intent intent = new Intent(getContext(), PlayTvShowsActivity.class);
            intent.putExtra("episode_slug", lastEpisodeSlug);
            intent.putExtra("slug", tvShowSlug);
            intent.putExtra("episode", episode);
            intent.putExtra("season_id", seasonId);
            startActivity(intent);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mMainView = inflater.inflate(R.layout.fragment_episodes_tab, container, false);
        initializeViews();
        // Runs after initializeViews, because it needs mEpisodeRecycleView and the spinner already
        // set up.
        startEpisodesRecycleView(response);
        return mMainView;
    }

    @Override
    public void displayData(APITvShowResponse.Episodes response) {
        // Stored before appending so the next scroll check sees whether the server has more.
        recentHasNextPage = response.hasNextPage;
        // The first new row's index, for the range notification below.
        int startPosition = episodes.size();
        for (APITvShowResponse.EpisodeData singleEpisode : response.data
        ) {
            // Skips ids already in the list, so an overlapping page adds only new rows.
            if (!EpisodesAdapterModel.isListed(episodes, singleEpisode.id)) {
                List<Poster> allPoster = new ArrayList<>();
                String poster = null;
                if (singleEpisode.posterList != null)
                    for (int i = 0; i < singleEpisode.posterList.size(); i++) {
                        if (singleEpisode.posterList.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) &&
                                singleEpisode.posterList.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue()) &&
                                singleEpisode.posterList.get(i).resolutionType.equals(ResolutionType.ONE_X.getValue()) &&
                                singleEpisode.posterList.get(i).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue()))
                            poster = singleEpisode.posterList.get(i).convertedUrl;
                        allPoster.add(new Poster(singleEpisode.posterList.get(i).deviceType,
                                singleEpisode.posterList.get(i).altTag,
                                singleEpisode.posterList.get(i).sourceUrl,
                                singleEpisode.posterList.get(i).convertedUrl,
                                singleEpisode.posterList.get(i).imageName,
                                singleEpisode.posterList.get(i).orientation,
                                singleEpisode.posterList.get(i).imageConversionStatus,
                                singleEpisode.posterList.get(i).imageType,
                                singleEpisode.posterList.get(i).resolutionType));
                    }
                String cdnUrl = null;
                if (singleEpisode.cdnDashUrl != null)
                    cdnUrl = singleEpisode.cdnDashUrl;
                if (singleEpisode.cdnDashUrl == null) {
                    if (singleEpisode.cdnUrl != null)
                        cdnUrl = singleEpisode.cdnUrl;
                }
                // This shorter constructor leaves genres and description unset for paged rows.
                episodes.add(new EpisodesAdapterModel(singleEpisode.id,
                                singleEpisode.name == null ? "name" : singleEpisode.name,
                                poster,
                                singleEpisode.releaseDate != null ? singleEpisode.releaseDate : "",
                                "" + singleEpisode.runTime,
                                singleEpisode.slug,
                                singleEpisode.allowDownload,
                                cdnUrl,
                                allPoster,
                                singleEpisode.type,
                                singleEpisode.seasonNo,
                                singleEpisode.episode
                        )
                );
            }

        }
        // Example: 10 rows, a page of 10 with 2 already listed, gives 8 new rows, a notification
        // for positions 10 to 17 and page 1 becoming 2. A page adding nothing leaves page
        // unchanged and sends no notification.
        int itemCount = episodes.size() - startPosition;
        if (startPosition < episodes.size()) {
            page++;
            adapter.notifyItemRangeInserted(startPosition, itemCount);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Every selection restarts paging for both modes.
        page = 1;
        seasonPage = 0;
        recentRequestedPage = 0;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long profileId = sharedPreferences.getLong("currentProfileId", 0);
        // A stored id of 0 means no profile and is sent as null. Other ids are cast to int, so a
        // value above the int range would wrap.
        Integer commonProfileId = null;
        if(profileId != 0)
            commonProfileId = (int) profileId;

        // A non-null id means a real season: it is remembered for follow-up pages, and
        // seasonLoading blocks scroll requests until the first page arrives.
        if (singleItemsId.get(position) != null) {
            selectedSeasonId = singleItemsId.get(position);
            isSeasonPage = true;
            seasonLoading = true;
            seasonPresenter.getTvEpisodesBySeason(tvShowSlug, singleItemsId.get(position).intValue(), 1, seasonPage, 10, commonProfileId, DeviceType.MOBILE.getValue());
        } else {
            isSeasonPage = false;
            // "Recent" is rebuilt from the original show response, not refetched.
            startEpisodesRecycleView(response);
        }
    }

    @Override
    public void displayData(APISeasonResponse response) {
        // Cleared first so the scroll listener can request the next page once this one is shown.
        seasonLoading = false;
        // A null hasNextPage counts as false, which stops further season requests.
        seasonHasNextPage = Boolean.TRUE.equals(response.hasNextPage);
        // A first page starts a new list, so the previous season or Recent rows are not mixed in.
        if (seasonPage == 0) {
            episodes = new ArrayList<>();
        }
        int startPosition = episodes.size();

        if (response.dataList.size() != 0) {
            try {
                for (APISeasonResponse.Data episodeData : response.dataList
                ) {
                    String poster;
                    // Skips ids already present, so an overlapping later page adds only new rows.
                    if (!EpisodesAdapterModel.isListed(episodes, episodeData.id)) {
                        poster = null;

                        List<Poster> allPoster = new ArrayList<>();
                        if (episodeData.posterList != null) {
                            for (int i = 0; i < episodeData.posterList.size(); i++) {
                                if (episodeData.posterList.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) &&
                                        episodeData.posterList.get(i).orientation.equals(OrientationType.LANDSCAPE.getValue()) &&
                                        episodeData.posterList.get(i).resolutionType.equals(ResolutionType.ONE_X.getValue()) &&
                                        episodeData.posterList.get(i).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue()))
                                    poster = episodeData.posterList.get(i).convertedUrl;
                                allPoster.add(new Poster(episodeData.posterList.get(i).deviceType,
                                        episodeData.posterList.get(i).altTag,
                                        episodeData.posterList.get(i).sourceUrl,
                                        episodeData.posterList.get(i).convertedUrl,
                                        episodeData.posterList.get(i).imageName,
                                        episodeData.posterList.get(i).orientation,
                                        episodeData.posterList.get(i).imageConversionStatus,
                                        episodeData.posterList.get(i).imageType,
                                        episodeData.posterList.get(i).resolutionType));
                            }
                        }
                        // Season rows use only cdnUrl, with no DASH preference, and keep run time
                        // as text, e.g. 42 gives "42".
                        episodes.add(new EpisodesAdapterModel(episodeData.id,
                                episodeData.name == null ? "name" : episodeData.name,
                                poster,
                                episodeData.releaseDate != null ? episodeData.releaseDate : "",
                                "" + episodeData.run_time,
                                episodeData.slug,
                                episodeData.allowDownload,
                                episodeData.cdnUrl,
                                allPoster,
                                episodeData.type,
                                episodeData.seasonNo,
                                episodeData.episode)
                        );
                    }
                }

                // A first season page gets a new adapter with a null season list. Later pages are
                // appended to the current adapter.
                if (seasonPage == 0) {
                    // The adapter gets tvShowId and a null season list for season pages.
                    adapter = new EpisodesRecycleViewAdapter(getActivity(), getContext(), episodes, tvShowId, null, tvShowSlug, tvShowName, tvShowPoster);
                    mEpisodeRecycleView.setAdapter(adapter);
                } else {
                    // Appends the new range to the existing adapter, keeping the scroll position.
                    adapter.notifyItemRangeInserted(startPosition, episodes.size() - startPosition);
                }

                // One listener is registered per recycler view. It requests the next page when a
                // season is selected, the last row is visible, the latest response reported
                // hasNextPage and no request is pending. These follow-up requests send a null
                // profile id.
                if (seasonScrollTarget != mEpisodeRecycleView) {
                    seasonScrollTarget = mEpisodeRecycleView;
                    mEpisodeRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            if (isSeasonPage && seasonHasNextPage && !seasonLoading && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == episodes.size() - 1) {
                                // Setting seasonLoading and advancing seasonPage before the call
                                // makes the response be treated as an appended page. It also
                                // blocks another request until that response arrives.
                                seasonLoading = true;
                                seasonPage++;
                                seasonPresenter.getTvEpisodesBySeason(tvShowSlug, selectedSeasonId.intValue(), 1, seasonPage, 10, null, DeviceType.MOBILE.getValue());
                            }
                        }
                    });
                }
                // The layout manager is replaced only on a first page, so appending does not reset
                // scrolling.
                if (seasonPage == 0)
                    mEpisodeRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty first page shows an empty list instead of the previous rows. An empty later
            // page leaves the list as it is.
            if (seasonPage == 0) {
                episodes = new ArrayList<>();
                adapter = new EpisodesRecycleViewAdapter(getActivity(), getContext(), episodes, tvShowId, null, tvShowSlug, tvShowName, tvShowPoster);
                mEpisodeRecycleView.setAdapter(adapter);
                mEpisodeRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void getWatchHistoryData() {
        // Reads the current profile; 0 means none, and then the resume card is hidden without
        // querying.
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long profileId = sharedPreferences.getLong("currentProfileId", 0);
        String profileIdString = null;
        if(profileId != 0)
            profileIdString = profileId + "";
        if (profileIdString != null) {
            // Reads the document at watch-history collection, then profile id, then
            // "watchHistory", then the show id, so each profile keeps one entry per show.
            FirebaseFirestore.getInstance().collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                    .document(profileIdString).collection("watchHistory")
                    .document(String.valueOf(tvShowId))
                    .get()
                    .addOnSuccessListener(documentSnapshot -> {
                        if (documentSnapshot.exists()) {
                            watchHistory data = documentSnapshot.toObject(watchHistory.class);
                            try {
                                // Uses double division so the fraction is not truncated to 0
                                // before scaling. Example: position 1500 of length 6000 gives 0.25
                                // times 100, which is 25. A length of 0 yields Infinity or NaN,
                                // which the cast turns into Integer.MAX_VALUE or 0.
                                int percentage = (int)((double) data.getLastWatchedPosition() / data.getContentLength() * 100);
                                lastEpisodeSlug = data.getContentDetailSlug();
                                episode = data.getEpisodeNumber();
                                seasonId = data.getSeasonId();
                                playback_container.setVisibility(View.VISIBLE);
                                playback_progress_percentage.setProgress(percentage);
                                // A non-empty English title gives "Resume :" followed by the
                                // title; otherwise the label falls back to the episode number,
                                // e.g. "Resume : E3".
                                if (data.getTitle().getEnglish() != null && !data.getTitle().getEnglish().isEmpty())
                                    tv_play_movie_icon_text.setText("Resume :" + data.getTitle().getEnglish());
                                else
                                    tv_play_movie_icon_text.setText("Resume : E" + data.getEpisodeNumber());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Shown whenever the document exists, even if filling the labels above
                            // threw.
                            btn_resume_view.setVisibility(View.VISIBLE);
                        } else {
                            btn_resume_view.setVisibility(View.GONE);
                        }
                    });
        } else {
            btn_resume_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeated on every start so the resume card reflects the latest watch history when the
        // user comes back to this screen.
        getWatchHistoryData();
    }
}
