/*
 * Searches the videos of one channel as the user types. Each edit restarts a 600 ms delay. When
 * the delay ends, the channel id, query text, page 0, page size 10 and the video poster type go to
 * the presenter. Results come back in displayContentSearchData. There each content becomes a
 * VideosAdapterModel with its mobile landscape poster URL, shown in a vertical list, or the info
 * container is shown when nothing matches. Back finishes this screen and reopens the channel
 * screen with its slug, episode and season.
 */
package com.calvinia.ott_android.activity.video;

import android.os.Handler;
import android.os.Looper;
import android.content.Intent;
import android.os.Bundle;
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
import com.calvinia.ott_android.activity.video.adapters.VideosAdapterModel;
import com.calvinia.ott_android.activity.video.adapters.VideosRecycleViewAdapter;
import com.calvinia.ott_android.api.models.response.APISearchByContentResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.contractor.SearchByContentPresenterContractor;
import com.calvinia.ott_android.firebase.model.Poster;
import com.calvinia.ott_android.presenter.SearchByContentPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoChannelSearchActivity extends AppCompatActivity implements SearchByContentPresenterContractor.View {

    public ImageView backBtn;
    public EditText searchText;

    public Timer timer;
    public SearchByContentPresenterContractor.Presenter presenter;
    public RecyclerView videosRecycleView;
    public LinearLayout infoContainer;
    /**
     * Read from the intent with 0 as the default; sent with every search and handed to the list
     * adapter.
     */
    public Long vChannelId;
    public String vChannelSlug;

    /**
     * Reset to 0 before every search, so only the first page of 10 results is requested here.
     */
    public int page = 0;
    public final int pageSize = 10;

    /**
     * Passed to the list adapter to mark rows as coming from search.
     */
    public String type = "search";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_channel_search);
        presenter = new SearchByContentPresenter(this);

        // With the extras missing, the channel id is 0 and the slug is null.
        if (getIntent() != null) {
            vChannelId = getIntent().getLongExtra("vChannelId", 0);
            vChannelSlug = getIntent().getStringExtra("vChannelSlug");
        }

        initializeViews();
        setControllers();
    }

    private void initializeViews() {
        backBtn = findViewById(R.id.backBtn);
        searchText = findViewById(R.id.search_text);
        videosRecycleView = findViewById(R.id.episodesRecycleView);
        infoContainer = findViewById(R.id.downloadInfoContainer);
    }

    private void setControllers() {

        if (backBtn != null) {
            backBtn.setOnClickListener(view -> goBack());
        }

        if (searchText != null) {
            // Search runs 600 ms after the last edit; each new edit cancels the pending one
            searchText.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    // The task later runs on the Timer's own background thread, so the presenter
                    // call is made off the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Typing "a" then "b" quickly: the "a" task is cancelled by the
                                // "b" edit, and one search for "ab" runs 600 ms after "b".
                                page = 0;
                                if (presenter != null) {
                                    presenter.searchByContent(vChannelId, s.toString(), page, pageSize, PosterType.VIDEO.getValue());
                                }
                            }
                        }, 600);
                    });
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // onTextChanged runs before afterTextChanged for the same edit, so the
                    // previous edit's pending search is cancelled before a new one is scheduled.
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            });
        }

    }

    /**
     * The channel screen is started fresh with the slug; episode and season_id are forwarded,
     * defaulting to 0.
     */
    private void goBack() {
        finish();
        Intent videoChannelActivity = new Intent(this, VideoChannelActivity.class);
        videoChannelActivity.putExtra("slug", vChannelSlug);
        videoChannelActivity.putExtra("episode", getIntent().getIntExtra("episode", 0));
        videoChannelActivity.putExtra("season_id", getIntent().getIntExtra("season_id", 0));
        startActivity(videoChannelActivity);
    }

    @Override
    public void displayContentSearchData(APISearchByContentResponse response) {
        ArrayList<VideosAdapterModel> videosAdapterModels = new ArrayList<>();
        try {
            // A null contents list throws inside the try; the catch prints it and the screen keeps
            // its previous results.
            for (APISearchByContentResponse.Content content : response.contents) {
                String landScapeUrl = null;
                List<Poster> posters = new ArrayList<>();
                if (content.posters != null) {
                    for (int i = 0; i < content.posters.size(); i++) {
                        // If several posters are mobile and LANDSCAPE the last one wins; with none
                        // the URL stays null. A null deviceType throws and drops the whole
                        // response.
                        if (content.posters.get(i).deviceType.equals(DeviceType.MOBILE.getValue()) && content.posters.get(i).orientationType.equals("LANDSCAPE")) {
                            landScapeUrl = content.posters.get(i).convertedUrl;
                        }
                        // Every poster is copied, matching or not, so the row keeps the full set.
                        posters.add(new Poster(content.posters.get(i).deviceType, content.posters.get(i).altTag, content.posters.get(i).sourceUrl, content.posters.get(i).convertedUrl, content.posters.get(i).imageName, content.posters.get(i).orientationType, content.posters.get(i).imageConversionStatus, content.posters.get(i).imageType, content.posters.get(i).resolutionType));
                    }
                }
                VideosAdapterModel videosAdapterModel = new VideosAdapterModel(content.id, content.name, landScapeUrl, content.releaseDate, String.valueOf(content.runTime), content.slug, true, content.cdnUrl, posters, content.type, content.seasonNo, content.id);

                videosAdapterModels.add(videosAdapterModel);
            }

            // intValue() keeps only the low 32 bits, so an id above Integer.MAX_VALUE wraps to a
            // different number.
            VideosRecycleViewAdapter videosRecycleViewAdapter = new VideosRecycleViewAdapter(this, this, videosAdapterModels, Integer.valueOf(vChannelId.intValue()), null, vChannelSlug, "", "", type);

            // An empty result hides the list and shows the info container instead.
            if (videosAdapterModels.size() > 0) {
                videosRecycleView.setVisibility(View.VISIBLE);
                infoContainer.setVisibility(View.GONE);
            } else {
                videosRecycleView.setVisibility(View.GONE);
                infoContainer.setVisibility(View.VISIBLE);
            }

            // A new adapter and layout manager are set on every response, replacing the previous
            // results.
            videosRecycleView.setAdapter(videosRecycleViewAdapter);
            videosRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            videosRecycleViewAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
