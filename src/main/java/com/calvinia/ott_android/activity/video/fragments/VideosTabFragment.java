/*
 * Shows a video channel's videos in a vertical list and lets the user switch between the channel's
 * own paged listing and one of its playlists, chosen from a spinner. The channel response comes in
 * through the fragment arguments. onCreateView builds the spinner and the first list from the
 * videos inside that response, and the two presenters call back into displayVideosData and
 * displayPlayListData as more pages load. The fields videos, adapter, the page counters, the
 * loading flags and isPlaylistPage are shared between the scroll listeners and those callbacks, so
 * each rebuild of the list replaces the listener. onStart reads the current profile's Firestore
 * watch history for this channel to show a resume card with progress.
 */
package com.calvinia.ott_android.activity.video.fragments;

import android.annotation.SuppressLint;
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
import com.calvinia.ott_android.activity.video.VideoChannelActivity;
import com.calvinia.ott_android.activity.video.VideoChannelSearchActivity;
import com.calvinia.ott_android.activity.video.adapters.VideosAdapterModel;
import com.calvinia.ott_android.activity.video.adapters.VideosRecycleViewAdapter;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.response.APIPlayListResponse;
import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.ResolutionType;
import com.calvinia.ott_android.contractor.PlayListPresenterContractor;
import com.calvinia.ott_android.contractor.VideosPresenterContractor;
import com.calvinia.ott_android.firebase.model.Poster;
import com.calvinia.ott_android.firebase.response.watchHistory;
import com.calvinia.ott_android.presenter.PlayListPresenter;
import com.calvinia.ott_android.presenter.VideosPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for both presenters and as the spinner's selection listener, so spinner
 * choices, presenter results and scroll events all meet in the fields below.
 */
public class VideosTabFragment extends Fragment implements AdapterView.OnItemSelectedListener, PlayListPresenterContractor.View, VideosPresenterContractor.View {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String VIDEO_CHANNEL_RESPONSE = "videoChannelResponse";
    public static final String VIDEO_CHANNEL_SLUG = "videoChannelSlug";

    public View mMainView;
    public RecyclerView mEpisodeRecycleView;
    /**
     * Backs the current adapter. It is replaced with a new list when the channel listing or a
     * first playlist page is built, and appended to when later pages arrive.
     */
    public ArrayList<VideosAdapterModel> videos;
    public PlayListPresenterContractor.Presenter playListPresenter;
    public VideosPresenterContractor.Presenter videosPresenter;
    public VideosRecycleViewAdapter adapter;
    public Long vChannelId;
    public APIVideoChannelResponse response;
    public String videoSlug;

    /**
     * Runs parallel to the spinner entries: index i holds the playlist id for spinner position i.
     */
    public ArrayList<Long> singleItemsId;

    public Long selectedPlayListId;
    public String vChannelName;
    public String vChannelPoster;

    public TextView tv_play_movie_icon_text;
    public LinearLayout playback_container;
    public ProgressBar playback_progress_percentage;
    public CardView btn_resume_view;
    public String lastEpisodeSlug;

    public Integer episode;
    public Integer seasonId;

    /**
     * Channel page number that the scroll listener requests next. It is reset to 1 on every
     * spinner selection and advances only when displayVideosData adds at least one item.
     */
    public int page = 1;
    public boolean isPlaylistPage = false;
    /**
     * Zero-based playlist page. While it is 0, the next displayPlayListData result replaces the
     * list instead of appending to it.
     */
    public int playListPage = 0;
    public final ArrayList<String> genre = new ArrayList<>();
    /**
     * Set when a channel page request goes out and cleared by the callback, so repeated scroll
     * events at the bottom send one request, not many.
     */
    private boolean isLoadingVideos = false;
    /**
     * Latest channel Videos page; its hasNextPage decides whether scrolling fetches more.
     */
    private APIVideoChannelResponse.Videos lastVideos;
    private boolean isLoadingPlayList = false;

    /**
     * The slug is stored with putSerializable, which works because String is Serializable;
     * onCreate reads it back with getSerializable and a cast.
     */
    public static VideosTabFragment newInstance(APIVideoChannelResponse response, String slug) {
        VideosTabFragment fragment = new VideosTabFragment();
        Bundle args = new Bundle();
        args.putSerializable(VIDEO_CHANNEL_RESPONSE, response);
        args.putSerializable(VIDEO_CHANNEL_SLUG, slug);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters keep this fragment as their view, so their results arrive through
        // displayPlayListData and displayVideosData.
        playListPresenter = new PlayListPresenter(this);
        videosPresenter = new VideosPresenter(this);
        if (getArguments() != null) {
            response = (APIVideoChannelResponse) getArguments().getSerializable(VIDEO_CHANNEL_RESPONSE);
            videoSlug = (String) getArguments().getSerializable(VIDEO_CHANNEL_SLUG);
        }
    }

    @SuppressLint({"SetTextI18n"})
    private void initializeViews() {
        // Needs mMainView to be inflated already, and must run before startEpisodesRecycleView,
        // which uses mEpisodeRecycleView and the resume views found here.
        mEpisodeRecycleView = mMainView.findViewById(R.id.videosRecycleView);
        Spinner playListSpinner = mMainView.findViewById(R.id.playListSpinner);
        EditText mSearchBtn = mMainView.findViewById(R.id.videosSearchBtn);

        tv_play_movie_icon_text = mMainView.findViewById(R.id.tv_show_resume_icon_text);
        playback_container = mMainView.findViewById(R.id.playback_container_tv_show_resume);
        playback_progress_percentage = mMainView.findViewById(R.id.playback_progress_percentage_tv_show_resume);
        btn_resume_view = mMainView.findViewById(R.id.card_view_movie_play);

        // Android spinners usually report their initial selection, position 0, as well. That call
        // goes through onItemSelected and rebuilds the channel list from response a second time.
        playListSpinner.setOnItemSelectedListener(this);

        // The first entry ("Recent") has no playlist id and shows the channel's own videos
        List<String> playListDropDownItem = new ArrayList<>();
        singleItemsId = new ArrayList<>();
        playListDropDownItem.add("Recent");
        singleItemsId.add(null);

        if (response.playlists != null && !response.playlists.isEmpty()) {
            for (APIVideoChannelResponse.Playlist playlist : response.playlists) {
                playListDropDownItem.add(playlist.label);
                // Playlist ids arrive as boxed numbers and are stored as Long, so position k in
                // the spinner maps to response.playlists.get(k - 1).
                singleItemsId.add(playlist.id.longValue());
            }
        }

        // This local adapter only feeds the spinner and hides the list adapter field inside this
        // method.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mMainView.getContext(), android.R.layout.simple_spinner_item, playListDropDownItem);
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        playListSpinner.setAdapter(adapter);

        // Hands the channel id and slug to the search screen, then finishes the host activity,
        // which removes it from the back stack.
        mSearchBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), VideoChannelSearchActivity.class);
            intent.putExtra("vChannelId", vChannelId);
            intent.putExtra("vChannelSlug", videoSlug);
            requireActivity().startActivity(intent);
            requireActivity().finish();
        });

        // Finishes the current activity and opens a fresh VideoChannelActivity at the episode last
        // watched. lastEpisodeSlug, episode and seasonId are filled by the success callback in
        // getWatchHistoryData.
        btn_resume_view.setOnClickListener(v -> {
            ((Activity) requireContext()).finish();
            Intent intent = new Intent(getContext(), VideoChannelActivity.class);
            intent.putExtra("episode_slug", lastEpisodeSlug);
            intent.putExtra("slug", videoSlug);
            intent.putExtra("episode", episode);
            intent.putExtra("season_id", seasonId);
            startActivity(intent);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_videos_tab, container, false);

        SharedPreferences prefs = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A stored id of 0 means no profile is selected, and is turned into a null profile string.
        long profileId = prefs.getLong("currentProfileId", 0);
        String currentProfileId = profileId != 0 ? profileId + "" : null;

        initializeViews();
        startEpisodesRecycleView(response, currentProfileId);

        return mMainView;
    }

    /**
     * Rebuilds the channel listing from an embedded response. Any exception is printed and ends
     * the rebuild at the step where it occurred.
     */
    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    private void startEpisodesRecycleView(APIVideoChannelResponse response, String profileId) {
        try {
            if (response.posters != null) {
                for (int i = 0; i < response.posters.size(); i++) {
                    // Keeps scanning after a match, so the last poster that is mobile, landscape,
                    // 1x and with a title wins. For example, if entries 2 and 5 both match, entry
                    // 5's convertedUrl is used.
                    if (response.posters.get(i).deviceType.equals(DeviceType.MOBILE.getValue())
                            && response.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())
                            && response.posters.get(i).resolutionType.equals(ResolutionType.ONE_X.getValue())
                            && response.posters.get(i).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {
                        vChannelPoster = response.posters.get(i).convertedUrl;
                    }
                }
            }

            if (response.id != null) {
                // vChannelId is used later as the search extra, as the channel id for playlist
                // adapters and as the Firestore document id for watch history.
                vChannelId = response.id.longValue();
            }

            if (response.title != null && response.title.english != null) {
                vChannelName = response.title.english;
            }

            videos = new ArrayList<>();
            isLoadingVideos = false;
            // Seeds paging with the Videos object embedded in the channel response, so its
            // hasNextPage governs the first scroll-triggered fetch.
            lastVideos = response.videos;

            for (APIVideoChannelResponse.Datum datum : response.videos.data) {

                String poster = null;
                List<Poster> posters = new ArrayList<>();
                ArrayList<String> datumGenre = new ArrayList<>();
                String videoUrl = null;

                if (datum.posters != null) {
                    for (int i = 0; i < datum.posters.size(); i++) {
                        if (datum.posters.get(i).deviceType.equals(DeviceType.MOBILE.getValue())
                                && datum.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())
                                && datum.posters.get(i).resolutionType.equals(ResolutionType.ONE_X.getValue())
                                && datum.posters.get(i).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {
                            poster = datum.posters.get(i).convertedUrl;
                        }
                        // Unlike the page callbacks, the channel build copies every poster into
                        // the model, not only the chosen one.
                        posters.add(new Poster(
                                datum.posters.get(i).deviceType,
                                datum.posters.get(i).altTag,
                                datum.posters.get(i).sourceUrl,
                                datum.posters.get(i).convertedUrl,
                                datum.posters.get(i).imageName,
                                datum.posters.get(i).orientationType,
                                datum.posters.get(i).imageConversionStatus,
                                datum.posters.get(i).imageType,
                                datum.posters.get(i).resolutionType
                        ));
                    }
                }

                if (datum.genre != null) {
                    for (int i = 0; i < datum.genre.size(); i++) {
                        // Each data item gets its own genre list.
                        datumGenre.add(datum.genre.get(i).name);
                    }
                }

                // Prefers the DASH URL and falls back to cdnUrl. If both are null, videoUrl stays
                // null.
                if (datum.cdnDashUrl != null) {
                    videoUrl = datum.cdnDashUrl;
                }
                if (datum.cdnDashUrl == null && datum.cdnUrl != null) {
                    videoUrl = datum.cdnUrl;
                }
                // The name defaults to "name" and the release date to an empty string. Channel
                // items always pass true in the seventh argument, while page items pass
                // datum.allowDownload. Only this longer constructor carries genre, description and
                // type.
                videos.add(new VideosAdapterModel(
                        datum.id,
                        datum.name == null ? "name" : datum.name,
                        poster,
                        datum.releaseDate != null ? datum.releaseDate : "",
                        datum.runTime + "",
                        datum.slug,
                        true,
                        videoUrl,
                        posters,
                        datumGenre,
                        datum.description,
                        datum.type,
                        datum.playlist,
                        datum.video,
                        false
                ));
            }

            // Only the channel listing passes the playlists to the adapter; playlist listings pass
            // null.
            adapter = new VideosRecycleViewAdapter(getActivity(), getContext(), videos, response.id, response.playlists, videoSlug, vChannelName, vChannelPoster);
            mEpisodeRecycleView.setAdapter(adapter);
            // Drops the playlist or earlier channel listener so that only one paging listener is
            // active on the list.
            mEpisodeRecycleView.clearOnScrollListeners();
            mEpisodeRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    LinearLayoutManager layoutManager = (LinearLayoutManager) mEpisodeRecycleView.getLayoutManager();

                    // Load the next page once the last item becomes visible
                    if (!isPlaylistPage && !isLoadingVideos && layoutManager.findLastVisibleItemPosition() == videos.size() - 1) {
                        // This flag comes from the most recent channel or page response.
                        if (lastVideos.hasNextPage) {
                            isLoadingVideos = true;
                            // Requests pages of 10 for the configured country. displayVideosData
                            // appends the result and advances page.
                            videosPresenter.getVideos(videoSlug, (int) APIConstants.API_COUNTRY_ID.getLongValue(), page, 10, profileId);
                        }
                    }
                }
            });
            // The scroll listener casts getLayoutManager() to LinearLayoutManager, which holds
            // because this one is set on every rebuild.
            mEpisodeRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Every selection starts paging over, even a reselection of the same entry.
        page = 1;
        playListPage = 0;

        SharedPreferences prefs = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long profileId = prefs.getLong("currentProfileId", 0);
        // The playlist presenter takes the profile as an Integer, unlike the String used for
        // channel paging.
        Integer currentProfileId = profileId != 0 ? (int) profileId : null;

        if (singleItemsId.get(position) != null) {
            selectedPlayListId = singleItemsId.get(position);
            isPlaylistPage = true;
            // playListPage is 0 here, so the callback builds a fresh list for this playlist.
            playListPresenter.getVideosByPlayList(videoSlug, singleItemsId.get(position).intValue(), 1, playListPage, 10, currentProfileId, DeviceType.MOBILE.getValue());
        } else {
            isPlaylistPage = false;
            // Rebuilds from the original embedded response, discarding any channel pages loaded
            // before.
            startEpisodesRecycleView(response, currentProfileId + "");
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void displayPlayListData(APIPlayListResponse response) {

        isLoadingPlayList = false;
        // Page 0 means a new playlist was selected, so earlier items are dropped; later pages
        // append.
        if (playListPage == 0) {
            videos = new ArrayList<>();
        }

        if (response.data.size() != 0) {
            try {
                for (APIPlayListResponse.Datum datum : response.data) {

                    String poster = null;
                    String videoUrl = null;

                    if (datum.posters != null) {
                        for (int i = 0; i < datum.posters.size(); i++) {
                            if (datum.posters.get(i).deviceType.equals(DeviceType.MOBILE.getValue())
                                    && datum.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())
                                    && datum.posters.get(i).resolutionType.equals(ResolutionType.ONE_X.getValue())
                                    && datum.posters.get(i).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {
                                poster = datum.posters.get(i).convertedUrl;
                            }
                        }
                    }

                    if (datum.cdnDashUrl != null) {
                        videoUrl = datum.cdnDashUrl;
                    }
                    if (datum.cdnDashUrl == null && datum.cdnUrl != null) {
                        videoUrl = datum.cdnUrl;
                    }
                    videos.add(new VideosAdapterModel(
                            datum.id,
                            datum.name == null ? "name" : datum.name,
                            poster,
                            datum.releaseDate != null ? datum.releaseDate : "",
                            datum.runTime + "",
                            datum.slug,
                            datum.allowDownload,
                            videoUrl,
                            datum.playlist,
                            datum.video
                    ));

                }

                // A new adapter is built even for appended pages. vChannelId must already be set
                // by startEpisodesRecycleView, which onCreateView runs first.
                adapter = new VideosRecycleViewAdapter(getActivity(), getContext(), videos, vChannelId.intValue(), null, videoSlug, vChannelName, vChannelPoster);
                mEpisodeRecycleView.setAdapter(adapter);
                mEpisodeRecycleView.clearOnScrollListeners();
                mEpisodeRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // The profile is read again from preferences on every scroll event.
                        SharedPreferences prefs = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        long profileId = prefs.getLong("currentProfileId", 0);
                        Integer currentProfileId = profileId != 0 ? (int) profileId : null;

                        LinearLayoutManager layoutManager = (LinearLayoutManager) mEpisodeRecycleView.getLayoutManager();
                        // response here is the playlist page this listener was created for, so
                        // hasNextPage comes from the latest page. playListPage is incremented
                        // before the request so the result appends. For example, after page 0 with
                        // 10 items, reaching index 9 requests page 1.
                        if (isPlaylistPage && !isLoadingPlayList && response.hasNextPage
                                && layoutManager.findLastVisibleItemPosition() == videos.size() - 1) {
                            isLoadingPlayList = true;
                            playListPage++;
                            playListPresenter.getVideosByPlayList(videoSlug, selectedPlayListId.intValue(), 1, playListPage, 10, currentProfileId, DeviceType.MOBILE.getValue());
                        }
                    }
                });
                mEpisodeRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty first page shows an empty list. An empty later page leaves the current list
            // and listener unchanged.
            if (playListPage == 0) {
                videos = new ArrayList<>();
                adapter = new VideosRecycleViewAdapter(getActivity(), getContext(), videos, vChannelId.intValue(), null, videoSlug, vChannelName, vChannelPoster);
                mEpisodeRecycleView.setAdapter(adapter);
                mEpisodeRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            }
        }

    }

    @Override
    public void displayVideosData(APIVideoChannelResponse.Videos videos) {
        // Clears the loading flag and stores this page so the channel scroll listener uses its
        // hasNextPage on the next check.
        isLoadingVideos = false;
        lastVideos = videos;
        int start = this.videos.size();
        for (APIVideoChannelResponse.Datum datum : videos.data) {

            String poster = null;
            String videoUrl = null;

            if (datum.posters != null) {
                for (int i = 0; i < datum.posters.size(); i++) {
                    if (datum.posters.get(i).deviceType.equals(DeviceType.MOBILE.getValue())
                            && datum.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue())
                            && datum.posters.get(i).resolutionType.equals(ResolutionType.ONE_X.getValue())
                            && datum.posters.get(i).imageType.equals(ImageType.IMAGE_WITH_TITLE.getValue())) {
                        poster = datum.posters.get(i).convertedUrl;
                    }
                }
            }

            if (datum.cdnDashUrl != null) {
                videoUrl = datum.cdnDashUrl;
            }
            if (datum.cdnDashUrl == null && datum.cdnUrl != null) {
                videoUrl = datum.cdnUrl;
            }
            // Appends to the existing list and, unlike the playlist path, keeps the current
            // adapter.
            this.videos.add(new VideosAdapterModel(
                    datum.id,
                    datum.name == null ? "name" : datum.name,
                    poster,
                    datum.releaseDate != null ? datum.releaseDate : "",
                    datum.runTime + "",
                    datum.slug,
                    datum.allowDownload,
                    videoUrl,
                    datum.playlist,
                    datum.video
            ));
        }

        // Only a page that adds items advances the page counter. For example, with start 10 and 10
        // new items, rows 10 to 19 are reported inserted and page goes from 1 to 2. An empty page
        // notifies nothing.
        int count = this.videos.size() - start;
        if (start < this.videos.size()) {
            page++;
            adapter.notifyItemRangeInserted(start, count);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Looks up watch history at FIREBASE_WATCH_HISTORY / profile id / watchHistory / channel id,
     * and shows or hides the resume card from the result.
     */
    @SuppressLint("SetTextI18n")
    private void getWatchHistoryData()
    {
        SharedPreferences prefs = requireActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long profileId = prefs.getLong("currentProfileId", 0);
        String currentProfileId = profileId != 0 ? profileId + "" : null;

        if (currentProfileId != null)
        {
            FirebaseFirestore.getInstance()
                    .collection(APIConstants.FIREBASE_WATCH_HISTORY.getValue())
                    .document(currentProfileId)
                    .collection("watchHistory")
                    .document(String.valueOf(vChannelId))
                    .get()
                    .addOnSuccessListener(documentSnapshot -> {
                        if (documentSnapshot.exists())
                        {
                            watchHistory watchInfo = documentSnapshot.toObject(watchHistory.class);
                            try {
                                long WatchedPast = watchInfo.getLastWatchedPosition();
                                long total = watchInfo.getContentLength();
                                // Converting to double first avoids integer division, which would
                                // give 0 for any partial watch. For example, 1800 of 3600 gives
                                // 50. A zero length divides in double arithmetic, so no exception
                                // is thrown here.
                                int wP = (int)(((double)WatchedPast / total) * 100);
                                lastEpisodeSlug = watchInfo.getContentDetailSlug();
                                episode = watchInfo.getEpisodeNumber();
                                seasonId = watchInfo.getSeasonId();

                                playback_container.setVisibility(View.VISIBLE);
                                playback_progress_percentage.setProgress(wP);
                                // Uses the English title when it is present and non-empty;
                                // otherwise the label falls back to the episode number, as in
                                // "Resume : E3".
                                if (watchInfo.getTitle().getEnglish() != null && !watchInfo.getTitle().getEnglish().isEmpty())
                                {
                                    tv_play_movie_icon_text.setText("Resume :"+watchInfo.getTitle().getEnglish());
                                }
                                else
                                {
                                    tv_play_movie_icon_text.setText("Resume : E"+watchInfo.getEpisodeNumber());
                                }
                            }
                            catch (Exception e)
                            {
                                // Any failure while reading the watch info is printed, and the
                                // resume button is still shown below.
                                System.out.println(e.getMessage());
                            }
                            btn_resume_view.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            btn_resume_view.setVisibility(View.GONE);
                        }
                    });
        }
        else
        {
            // Without a current profile there is no history to look up, so the resume card stays
            // hidden.
            btn_resume_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, after onCreateView has found the views, so the resume state is
        // refreshed each time the fragment becomes visible again.
        getWatchHistoryData();
    }
}
