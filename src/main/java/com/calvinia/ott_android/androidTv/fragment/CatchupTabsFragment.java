/*
 * Shows one row of day tabs for a live channel's catch-up schedule, and reloads the player for the
 * chosen day. The tabs are built in onCreate from the static TvPlayerActivity.liveChannelResponse,
 * so that field must be set before this fragment is created. Clicking a tab stores its date in
 * TvPlayerActivity.selectDate and asks the presenter for that day's channel details. displayData,
 * the contractor callback, refills the static TvPlayerActivity.programs list with formatted
 * programme entries. It then starts TvPlayerActivity again in catch-up mode and finishes the
 * current activity.
 */
package com.calvinia.ott_android.androidTv.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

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
import com.calvinia.ott_android.androidTv.presenter.CatchupTabCardPresenter;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.api.models.response.APILiveChannelResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.contractor.LiveChannelPresenterContractor;
import com.calvinia.ott_android.model.ProgrammesTabModel;
import com.calvinia.ott_android.presenter.LiveChannelPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CatchupTabsFragment extends RowsFragment implements LiveChannelPresenterContractor.View{

    public ArrayObjectAdapter rowsAdapter;
    public LiveChannelPresenterContractor.Presenter presenter;
    /**
     * Recomputed from shared preferences on each tab click, just before the request is sent.
     */
    public Integer profileId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("DeviceTypeRuntimeCheck", "load tab fragment");
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        presenter = new LiveChannelPresenter(this);

        // Reads a static response held by TvPlayerActivity instead of fetching one, so the tabs
        // reflect whatever that field holds at creation time.
        startEpisodesRecycleView(TvPlayerActivity.liveChannelResponse);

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
     * Tab order is the previous days with their list reversed, then today, then the next days in
     * list order. For example, previousDays [A, B] and nextDays [C, D] give tabs B, A, today, C,
     * D.
     */
    private void startEpisodesRecycleView(APILiveChannelResponse response)
    {
        System.out.println("load tab data--------");
        CatchupTabCardPresenter cardPresenter = new CatchupTabCardPresenter();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        if (response != null)
        {
            if (response.programmeDate.previousDays != null)
            {
                for (int pre = response.programmeDate.previousDays.size()-1; pre >= 0; pre--) {
                    listRowAdapter.add(new ProgrammesTabModel(response.programmeDate.previousDays.get(pre).displayName, response.programmeDate.previousDays.get(pre).date));
                }
            }

            if (response.programmeDate.currentDays != null)
            {
                // The suffix is added with no space, so "Mon" shows as "Mon(Today)".
                listRowAdapter.add(new ProgrammesTabModel(response.programmeDate.currentDays.displayName + "(Today)", response.programmeDate.currentDays.date));
            }

            if (response.programmeDate.nextDays != null)
            {
                for (int next = 0; next < response.programmeDate.nextDays.size(); next++) {
                    listRowAdapter.add(new ProgrammesTabModel(response.programmeDate.nextDays.get(next).displayName, response.programmeDate.nextDays.get(next).date));
                }
            }
            // The row has a null header, so the tabs show without a label.
            rowsAdapter.add(new ListRow(null, listRowAdapter));
        }
        // Called even when the response is null, so an empty list is shown instead of no adapter.
        setAdapter(rowsAdapter);
    }
    @Override
    public void displayData(APILiveChannelResponse response, String episodeId, String text) {

        System.out.println("previous catchup data--------- 1");
        // The result is kept in a static field for the player, and isFirstLoad is cleared.
        TvPlayerActivity.liveCatchupChannelResponse = response;
        DetailsOverviewVideoChannelActivity.isFirstLoad = false;
        // Cleared first so the list holds only the chosen day's programmes. If the day has none,
        // the list stays empty and the player is still relaunched.
        TvPlayerActivity.programs.clear();
        if (response.programmes.size() != 0)
        {
            for (APILiveChannelResponse.Programme programme: response.programmes)
            {
                String posterUrl = null;
                // The loop does not stop at the first match, so the last MOBILE poster wins. Its
                // converted URL is used when present, otherwise its source URL; with no MOBILE
                // poster the URL stays null.
                for(int i=0; i<programme.posters.size(); i++){
                    if(programme.posters.get(i).deviceType.equals(DeviceType.MOBILE.getValue())){
                        posterUrl = programme.posters.get(i).convertedUrl == null ? programme.posters.get(i).sourceUrl : programme.posters.get(i).convertedUrl;
                    }
                }

                String startDate = null, endDate = null;
                try {
                    // The trailing Z is a literal in the pattern, so UTC must be set explicitly.
                    // For example, "T10:30Z" parses as 10:30 UTC and prints as "04:00 PM" in
                    // Asia/Kolkata (UTC+5:30).
                    SimpleDateFormat inputFormat = new SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm'Z'",Locale.getDefault());
                    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

                    Date start = inputFormat.parse(programme.startDate);
                    Date finish = inputFormat.parse(programme.endDate);

                    // Locale.ENGLISH keeps the AM/PM markers in English whatever the device
                    // language.
                    SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a",Locale.ENGLISH);
                    outputFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));

                    startDate = outputFormat.format(start);
                    endDate =  outputFormat.format(finish);

                } catch (Exception e) {
                    // Both strings are assigned only after both parses succeed. On any failure the
                    // time label is built from two nulls.
                    e.printStackTrace();
                }

                // The duration is shown with a " mins" suffix, so 45 becomes "45 mins".
                TvPlayerActivity.programs.add(new ProgramsAdapterModel(programme.title, posterUrl, startDate+" - "+endDate, programme.duration+" mins", programme.slug, response.isDownloadAvailable, programme.isNowPlaying, programme.synopsis, programme.url));
            }
            System.out.println("has previous data "+ TvPlayerActivity.programs.size());
        }
        // The slug is copied from the current intent so the player reloads the same channel.
        // Finishing this activity keeps the player from being stacked twice.
        Intent newIntent = new Intent(getActivity().getApplicationContext(), TvPlayerActivity.class);
        newIntent.putExtra(TvPlayerActivity.catchUpTvUrl, "");
        newIntent.putExtra(TvPlayerActivity.CATCHP_PREVIOUS, "true");
        newIntent.putExtra("video_type", "LIVE_CHANNEL");
        newIntent.putExtra("slug", getActivity().getIntent().getStringExtra("slug"));
        startActivity(newIntent);
        getActivity().finish();
    }

    public final class ItemViewClickedListener implements OnItemViewClickedListener {
        /**
         * The private constructor means only the enclosing fragment creates these listeners.
         */
        private ItemViewClickedListener() {}

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof ProgrammesTabModel)
            {
                System.out.println("clicked catchup tab------- f");
                // The date is stored statically before the request is sent, so the player can read
                // which day was chosen.
                TvPlayerActivity.selectDate = ((ProgrammesTabModel) item).getDate();
                System.out.println("selected date------ f "+TvPlayerActivity.selectDate);

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                Long lValue = sharedPreferences.getLong("currentProfileId", 0);
                // A stored 0 means no profile and becomes null. Any other value is narrowed to int
                // with intValue.
                if (lValue ==0){ profileId = null; } else { profileId = lValue.intValue(); }

                // The country id constant is narrowed to int to match the presenter's parameter.
                presenter.getLiveChannelDetails(getActivity().getIntent().getStringExtra("slug"), TvPlayerActivity.selectDate, (int) APIConstants.API_COUNTRY_ID.getLongValue(), profileId, DeviceType.TV.getValue());
            }
        }
    }

    public final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        private ItemViewSelectedListener() {}

        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof String) {
            }
        }
    }

}
