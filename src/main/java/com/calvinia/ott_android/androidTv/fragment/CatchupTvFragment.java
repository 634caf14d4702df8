/*
 * Builds a leanback list of a channel's programmes, with one row per programme and a single card
 * in each row, and sends card clicks back to the hosting TvPlayerActivity. onCreate checks the
 * static flag DetailsOverviewVideoChannelActivity.isFirstLoad to choose the source: the live
 * channel response when it is set, otherwise the catch-up response. Both responses are static
 * fields of TvPlayerActivity and must be filled before this fragment is created. Each programme's
 * mobile poster and its start and end times, read as UTC and shown as 12-hour times in
 * Asia/Kolkata, go into a ProgramsAdapterModel. A click either plays that model's URL or, when it
 * has none, keeps the catch-up views shown and displays a toast.
 */
package com.calvinia.ott_android.androidTv.fragment;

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
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.calvinia.ott_android.activity.LiveChannel.adapters.ProgramsAdapterModel;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewVideoChannelActivity;
import com.calvinia.ott_android.androidTv.Activity.TvPlayerActivity;
import com.calvinia.ott_android.androidTv.presenter.CatchupCardPresenter;
import com.calvinia.ott_android.api.models.response.APILiveChannelResponse;
import com.calvinia.ott_android.constants.DeviceType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CatchupTvFragment extends RowsFragment {
    /**
     * Outer adapter of ListRows, built with a ListRowPresenter in onCreate before either builder
     * method runs, so they can append rows to it.
     */
    public ArrayObjectAdapter rowsAdapter;
    /**
     * A new list is made whenever a builder runs on a non-empty response, but only the catch-up
     * path adds models to it.
     */
    public ArrayList<ProgramsAdapterModel> programs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        // The data source is chosen once, at creation, so changing the static flag later does not
        // rebuild the rows.
        if (DetailsOverviewVideoChannelActivity.isFirstLoad) {
            startEpisodesRecycleView(TvPlayerActivity.liveChannelResponse);
        } else {
            startCatchupRecycleView(TvPlayerActivity.liveCatchupChannelResponse);
        }
        // Listeners are attached after the rows are built, and they are attached even when no
        // adapter was set.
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

    private void startEpisodesRecycleView(APILiveChannelResponse body) {
        // The static field is checked here but body is read below; the call in onCreate passes
        // that same field.
        if (TvPlayerActivity.liveChannelResponse != null) {
            // An empty programme list sets no adapter, so the fragment shows no rows.
            if (body.programmes.size() != 0) {
                programs = new ArrayList<>();
                try {
                    for (APILiveChannelResponse.Programme model : body.programmes) {
                        String image = null;
                        // Each matching poster overwrites the last one, so the last mobile poster
                        // wins: for posters [mobile A, web B, mobile C], C's URL is used.
                        for (int j = 0; j < model.posters.size(); j++) {
                            if (model.posters.get(j).deviceType.equals(DeviceType.MOBILE.getValue())) {
                                // Prefers the converted URL and falls back to the source URL only
                                // when the converted one is null.
                                image = model.posters.get(j).convertedUrl == null ? model.posters.get(j).sourceUrl : model.posters.get(j).convertedUrl;
                            }
                        }
                        String startTime = null;
                        String endTime = null;
                        try {
                            // Parses strings such as "…T14:30Z"; a string with seconds or a
                            // different layout throws and is caught below.
                            SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.getDefault());
                            simpl.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date startDateFormat = simpl.parse(model.startDate);
                            Date endDateFormat = simpl.parse(model.endDate);
                            // Locale.ENGLISH keeps the AM/PM marker in English whatever the device
                            // locale is.
                            SimpleDateFormat simple = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            simple.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
                            // Both times are assigned only after both parses succeed. A failure
                            // leaves both null, so the card text becomes "null - null". Example:
                            // 14:30 UTC is shown as "08:00 PM", because Asia/Kolkata is UTC+5:30.
                            startTime = simple.format(startDateFormat);
                            endTime = simple.format(endDateFormat);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        CatchupCardPresenter presenter = new CatchupCardPresenter();
                        ArrayObjectAdapter objectAdapter = new ArrayObjectAdapter(presenter);
                        // The arguments are title, image, the time range, the duration with "
                        // mins" appended, slug, the channel-wide download flag, the now-playing
                        // flag, synopsis and the stream URL read by the click listener.
                        objectAdapter.add(new ProgramsAdapterModel(model.title, image, "" + startTime + " - " + endTime, model.duration + " mins", model.slug, body.isDownloadAvailable, model.isNowPlaying, model.synopsis, model.url));
                        // A null header gives the row no title, and each programme gets its own
                        // row instead of sharing one.
                        rowsAdapter.add(new ListRow(null, objectAdapter));
                    }
                    // Reached only if every programme was processed. An exception inside the loop
                    // skips setAdapter, even though the rows added before it stay in rowsAdapter.
                    setAdapter(rowsAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startCatchupRecycleView(APILiveChannelResponse body) {
        if (TvPlayerActivity.liveCatchupChannelResponse != null) {
            if (body.programmes.size() != 0) {
                programs = new ArrayList<>();
                try {
                    for (APILiveChannelResponse.Programme model : body.programmes) {
                        String image = null;
                        for (int j = 0; j < model.posters.size(); j++) {
                            if (model.posters.get(j).deviceType.equals(DeviceType.MOBILE.getValue())) {
                                image = model.posters.get(j).convertedUrl == null ? model.posters.get(j).sourceUrl : model.posters.get(j).convertedUrl;
                            }
                        }
                        String startTime = null;
                        String endTime = null;
                        try {
                            SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.getDefault());
                            simpl.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date startDateFormat = simpl.parse(model.startDate);
                            Date endDateFormat = simpl.parse(model.endDate);
                            SimpleDateFormat simple = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                            simple.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
                            startTime = simple.format(startDateFormat);
                            endTime = simple.format(endDateFormat);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This is the only path that fills programs, with a model equal to the one
                        // placed on the card below.
                        programs.add(new ProgramsAdapterModel(model.title, image, "" + startTime + " - " + endTime, model.duration + " mins", model.slug, body.isDownloadAvailable, model.isNowPlaying, model.synopsis, model.url));

                        CatchupCardPresenter presenter = new CatchupCardPresenter();
                        ArrayObjectAdapter objectAdapter = new ArrayObjectAdapter(presenter);
                        objectAdapter.add(new ProgramsAdapterModel(model.title, image, "" + startTime + " - " + endTime, model.duration + " mins", model.slug, body.isDownloadAvailable, model.isNowPlaying, model.synopsis, model.url));
                        rowsAdapter.add(new ListRow(null, objectAdapter));
                    }
                    setAdapter(rowsAdapter);
                    rowsAdapter.notify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every cast below assumes the host activity is a TvPlayerActivity.
     */
    public final class ItemViewClickedListener implements OnItemViewClickedListener {
        private ItemViewClickedListener() {}

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            // Clicks on any item that is not a ProgramsAdapterModel are ignored.
            if (item instanceof ProgramsAdapterModel) {
                ProgramsAdapterModel model = ((ProgramsAdapterModel) item);
                // A null or empty URL counts as unavailable. The catch-up panel and its tabs stay
                // shown so the user can choose another programme.
                if (model.getUrl() == null || model.getUrl().isEmpty()) {
                    ((TvPlayerActivity) getActivity()).showCatchUpView();
                    ((TvPlayerActivity) getActivity()).showCatchUpTabView();
                    // Uses the application context so the toast does not depend on the fragment's
                    // view.
                    Toast.makeText(getActivity().getApplicationContext(), "Currently this content is unavailable!!", Toast.LENGTH_SHORT).show();
                } else {
                    ((TvPlayerActivity) getActivity()).hideCatchUpView();
                    ((TvPlayerActivity) getActivity()).hideCatchUpTabView();
                    ((TvPlayerActivity) getActivity()).initVideoPlayer(model.getUrl(), "LIVE_CHANNEL");
                }
            }
        }
    }

    /**
     * Selection events are received but do nothing.
     */
    public final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        private ItemViewSelectedListener() {}

        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
        }
    }
}
