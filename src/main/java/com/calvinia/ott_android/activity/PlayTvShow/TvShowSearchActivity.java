/*
 * Searches episodes inside one TV show as the user types and lists the matches. onCreate reads the
 * show id, slug and caller tag from the Intent, creates the presenter and wires the views. Each
 * text change cancels the pending Timer and schedules a new one, so a search runs only after 600
 * ms without typing. The presenter is asked for page 0 of TV episodes and calls back into
 * displayContentSearchData, which maps the results into episode rows or shows the empty-state
 * container. Back navigation reopens the screen named by the caller tag.
 */
package com.calvinia.ott_android.activity.PlayTvShow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.reality.RealityProgramActivity;
import com.calvinia.ott_android.activity.PlayTvShow.adapters.EpisodesAdapterModel;
import com.calvinia.ott_android.activity.PlayTvShow.adapters.EpisodesRecycleViewAdapter;
import com.calvinia.ott_android.api.models.response.APISearchByContentResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.contractor.SearchByContentPresenterContractor;
import com.calvinia.ott_android.firebase.model.Poster;
import com.calvinia.ott_android.presenter.SearchByContentPresenter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TvShowSearchActivity extends AppCompatActivity implements SearchByContentPresenterContractor.View {

    public ImageView backBtn;
    public EditText searchText;
    public SearchByContentPresenterContractor.Presenter presenter;
    /**
     * Page size sent with each search; page is reset to 0 before every request made by this class.
     */
    public final int pageSize = 10;
    public int page = 0;
    public Long tvShowId;
    public RecyclerView episodesRecycleView;
    public LinearLayout infoContainer;
    public String activity;

    /**
     * Shared between text watcher callbacks: onTextChanged cancels the pending one and
     * afterTextChanged replaces it, which gives the debounce.
     */
    public Timer timer;
    public String tvShowSlug;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_show_search);

        presenter = new SearchByContentPresenter(this);


        if (getIntent() != null) {
            // Defaults to 0 when the extra is missing, and that 0 is then sent as the show id in
            // searches.
            tvShowId = getIntent().getLongExtra("tvShowId", 0);
            tvShowSlug = getIntent().getStringExtra("tvShowSlug");
            activity = getIntent().getStringExtra("activity");
        }

        initializeViews();
        setControllers();

    }

    private void initializeViews() {
        backBtn = findViewById(R.id.backBtn);
        searchText = findViewById(R.id.search_text);
        episodesRecycleView = findViewById(R.id.episodesRecycleView);
        infoContainer = findViewById(R.id.downloadInfoContainer);
    }

    private void setControllers() {


        if (backBtn != null) {
            backBtn.setOnClickListener(v -> {
                goBack();
            });
        }

        if (searchText != null) {
            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (timer != null)
                        timer.cancel();

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Posting to the main looper runs the Timer creation after the current text
                    // change callback returns; the TimerTask itself runs on the Timer's background
                    // thread, so the presenter is called off the main thread.
                    new Handler(Looper.getMainLooper())
                            .post(() -> {
                                timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Each new query starts from the first page; the text is
                                        // read from the Editable when the task fires, so it
                                        // reflects the content at that moment.
                                        page = 0;
                                        if(presenter != null)
                                        presenter.searchByContent(tvShowId, editable.toString(), page, pageSize, PosterType.TV_EPISODE.getValue());
                                    }
                                }, 600); // 600ms delay

                            });

                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        goBack();
    }


    private void goBack() {
        // Only the tag "reality" returns to RealityProgramActivity, forwarding program_id and slug
        // without finishing this screen; any other tag finishes it and reopens PlayTvShowsActivity
        // at the forwarded episode and season, each defaulting to 0.
        if (activity.equals("reality")) {
            Intent intent = new Intent(this, RealityProgramActivity.class);
            intent.putExtra("program_id", getIntent().getIntExtra("program_id", 0));
            intent.putExtra("slug", tvShowSlug);
            startActivity(intent);
        } else {
            finish();
            Intent intent = new Intent(this, PlayTvShowsActivity.class);
            intent.putExtra("slug", tvShowSlug);
            intent.putExtra("episode", getIntent().getIntExtra("episode", 0));
            intent.putExtra("season_id", getIntent().getIntExtra("season_id", 0));
            startActivity(intent);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void displayContentSearchData(APISearchByContentResponse response) {

        ArrayList<EpisodesAdapterModel> episodesList = new ArrayList<>();


        try {

            // Each result becomes one episode row; all its posters are copied, and the row image
            // is the converted URL of the last poster that is both mobile and landscape, or null
            // when none match.
            for (APISearchByContentResponse.Content content : response.contents) {
                EpisodesAdapterModel model;
                String posterUrl = null;
                ArrayList<Poster> posters = new ArrayList<>();
                if (content.posters != null) {
                    for (int i = 0; i < content.posters.size(); i++) {
                        if ((content.posters.get(i).deviceType.equals(DeviceType.MOBILE.getValue())) && (content.posters.get(i).orientationType.equals(OrientationType.LANDSCAPE.getValue()))) {
                            posterUrl = content.posters.get(i).convertedUrl;
                        }

                        posters.add(new Poster(
                                content.posters.get(i).deviceType,
                                content.posters.get(i).altTag,
                                content.posters.get(i).sourceUrl,
                                content.posters.get(i).convertedUrl,
                                content.posters.get(i).imageName,
                                content.posters.get(i).orientationType,
                                content.posters.get(i).imageConversionStatus,
                                content.posters.get(i).imageType,
                                content.posters.get(i).resolutionType
                        ));

                    }
                }

                // A missing name becomes "name" and a missing release date an empty string; the
                // runtime is turned into a string as it is.
                model = new EpisodesAdapterModel(Long.valueOf(content.id),
                        content.name == null ? "name" : content.name,
                        posterUrl,
                        content.releaseDate != null ? content.releaseDate : "",
                        String.valueOf(content.runTime),
                        content.slug,
                        true,
                        content.cdnUrl,
                        posters,
                        content.type,
                        content.seasonNo,
                        content.id
                );
                episodesList.add(model);
            }

            // A new adapter is built for every result set, tagged "search" as its source.
            EpisodesRecycleViewAdapter adapter = new EpisodesRecycleViewAdapter(TvShowSearchActivity.this, TvShowSearchActivity.this, episodesList, tvShowId, null, tvShowSlug, "", "","search");

            // An empty result hides the list and shows the info container instead, so the user
            // sees the no-results state.
            if (episodesList.size() > 0) {
                episodesRecycleView.setVisibility(View.VISIBLE);
                infoContainer.setVisibility(View.GONE);
            } else {
                episodesRecycleView.setVisibility(View.GONE);
                infoContainer.setVisibility(View.VISIBLE);
            }
            episodesRecycleView.setAdapter(adapter);
            episodesRecycleView.setLayoutManager(new LinearLayoutManager(TvShowSearchActivity.this, RecyclerView.VERTICAL, false));
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            // Reached on any exception during mapping, such as a null contents list; the error is
            // only printed and the previous list and visibility stay as they were.
            ex.printStackTrace();

        }

    }
}
