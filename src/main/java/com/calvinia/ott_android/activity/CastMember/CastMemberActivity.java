/*
 * Shows one cast member's page: a photo, a biography and a grid of the titles they appear in,
 * split into tabs by content type. onCreate reads the cast id and name from the launching intent
 * and the current profile id from shared preferences. It then asks the presenter for the profile
 * and for all of the member's contents. The results come back through the contract's View
 * callbacks, displayData and displayContents, which fill in views that onCreate and
 * setCastMemberDetails have already looked up. The grid column count is worked out after the
 * requests go out, and displayContents uses whatever value the field holds when it runs.
 */
package com.calvinia.ott_android.activity.CastMember;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.RelatedContentHorizontalAdapter;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.api.models.response.APICastMemberAllContentsResponse;
import com.calvinia.ott_android.api.models.response.APICastMemberContentResponse;
import com.calvinia.ott_android.api.models.response.APICastMemberResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.contractor.CastMemberDetailsPresenterContractor;
import com.calvinia.ott_android.presenter.CastMemberDetailsPresenter;

import java.util.ArrayList;

public class CastMemberActivity extends AppCompatActivity implements CastMemberDetailsPresenterContractor.View {


    /**
     * Looked up in setCastMemberDetails before the profile request is made, so displayData can
     * write to them.
     */
    public ImageView image;
    public TextView biography, biographyTitle;
    public CastMemberDetailsPresenterContractor.Presenter presenter;
    /**
     * This is the name of the intent extra that carries the id, not the id itself.
     */
    public final String castMemberId = "castMemberId";
    /**
     * Shown as the toolbar title; onCreate replaces it with the "castName" extra before the
     * toolbar is set up.
     */
    public String castName = "Actress Name";
    /**
     * Sent once with pageSize in the single contents request made from onCreate.
     */
    public final int page = 0;
    public final int pageSize = 20;
    public RecyclerView castContentListRecycle;
    /**
     * Column count for every grid built in displayContents and in the tab listener; 3 until
     * onCreate measures the screen.
     */
    public int movieOrTvShowCardNo = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_member);

        // The presenter gets this activity as its view, so it must exist before either request
        // below is made.
        presenter = new CastMemberDetailsPresenter(this);
        castContentListRecycle = findViewById(R.id.cast_content_list_recycle);
        SharedPreferences prefs = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A stored id of 0, or no stored id, means no profile: finalprofileId stays null and null
        // is what gets sent.
        long profileId = prefs.getLong("currentProfileId", 0);
        String finalprofileId = null;
        // For example, a stored 42 becomes the string "42".
        if (profileId != 0) {
            finalprofileId = profileId + "";
        }
        if (getIntent() != null) {
            castName = getIntent().getStringExtra("castName");
            // Both calls read the same extra, and a missing extra gives 0. The profile request is
            // made inside setCastMemberDetails, after its views are found.
            setCastMemberDetails(getIntent().getLongExtra(castMemberId, 0));

            presenter.getCastMemberAllContents(getIntent().getLongExtra(castMemberId, 0), page, pageSize, finalprofileId, DeviceType.MOBILE.getValue());
        }

        // Pick the grid column count from the screen diagonal in inches
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Pixels divided by dpi gives inches. For example, 1080x2340 at 440 dpi gives 2.45 by 5.32
        // inches, which is about 5.86 diagonally, so 3 columns.
        double wi = (double) width / (double) dm.densityDpi;
        double hi = (double) height / (double) dm.densityDpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        // The bands are under 6.5 for 3 columns, 6.5 to under 9 for 4, 9 to under 12 for 5, and 12
        // or more for 6.
        if (screenInches < 6.5) {
            movieOrTvShowCardNo = 3;
        } else if (screenInches < 9) {
            movieOrTvShowCardNo = 4;
        } else if (screenInches < 12) {
            movieOrTvShowCardNo = 5;
        } else if (screenInches >= 12) {
            movieOrTvShowCardNo = 6;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the back navigation, the outgoing screen plays zoom_out while the incoming one
        // plays the nothing animation.
        overridePendingTransition(R.anim.nothing, R.anim.zoom_out);
    }

    private void setCastMemberDetails(long castId) {
        image = findViewById(R.id.cast_member_image);
        biography = findViewById(R.id.cast_member_biography);
        // The biography and its title stay hidden unless displayData later receives a non-null
        // bio.
        if (biography != null)
            biography.setVisibility(View.GONE);

        biographyTitle = findViewById(R.id.biographyTitle);
        if (biographyTitle != null)
            biographyTitle.setVisibility(View.GONE);
        presenter.getCastMemberProfile(castId);


        Toolbar toolbar = findViewById(R.id.cast_member_name_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(castName);
        }
        // The toolbar's up arrow goes through onBackPressed, so it plays the same exit animation
        // as the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }


    @Override
    public void displayData(APICastMemberResponse castMemberResponse) {
        // A null bio leaves both the biography and its title hidden.
        if (castMemberResponse.bio != null)
            if (biography != null) {
                biography.setText(castMemberResponse.bio);
                PlayMovieActivity.makeTextViewResizable(biography, 3, "See More", true);
                biography.setVisibility(View.VISIBLE);
                biographyTitle.setVisibility(View.VISIBLE);
            }

        // imageCaptions must be non-null here; an empty list leaves the image untouched.
        if (!castMemberResponse.imageCaptions.isEmpty()) {
            for (int i = 0; i < castMemberResponse.imageCaptions.size(); i++) {
                if (castMemberResponse.imageCaptions.get(i).deviceType.equals(DeviceType.MOBILE.getValue())) {
                    if (castMemberResponse.imageCaptions.get(i).sourceUrl != null) {
                        // Only captions for the MOBILE device type with a non-null URL are loaded.
                        // Glide replaces an earlier request on the same ImageView, so with several
                        // matches the last one is what shows.
                        Glide.with(this)
                                .load(castMemberResponse.imageCaptions.get(i).sourceUrl).into(image);
                    }
                }
            }
        }
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void displayCastMemberMovies(APICastMemberContentResponse castMemberContentResponse) {
        // Logs the response as JSON and changes no views; the grid is built only by
        // displayContents.
        Log.d("cccccccc mo -- ", new Gson().toJson(castMemberContentResponse));

    }

    @Override
    public void displayCastMemberTvShows(APICastMemberContentResponse castMemberContentResponse) {
        Log.d("cccccccc tv --- ", new Gson().toJson(castMemberContentResponse));
    }

    @Override
    public void displayContents(APICastMemberAllContentsResponse castMemberAllContentsResponse) {
        Log.d("cccccccc all --- ", new Gson().toJson(castMemberAllContentsResponse));
        // Tabs are added to this layout further down, after the first grid has been built.
        TabLayout tabLayout = findViewById(R.id.cast_member_tabs);

        // The first grid shows movies if there are any, else TV shows if there are any, else video
        // channels, matching the first tab. The TV show list is used when all three are empty.
        if (castMemberAllContentsResponse.movieData.data.size() > 0) {
            ArrayList<MoviesAdapterModel> movieDataList = new ArrayList<>();
            for (APICastMemberAllContentsResponse.Datum i : castMemberAllContentsResponse.movieData.data) {
                // A missing title object or English title becomes an empty string, and a missing
                // poster or URL becomes an empty image string, so the adapter never gets null for
                // either.
                String title = i.title != null && i.title.english != null ? i.title.english : "";
                String img = i.poster != null && i.poster.convertedUrl != null ? i.poster.convertedUrl : "";

                // The English title is passed as both of the first two model arguments.
                MoviesAdapterModel model = new MoviesAdapterModel(title, title, img);
                model.setSlug(i.slug);
                movieDataList.add(model);
            }
            // The PosterType value passed here tells the shared adapter which kind of content the
            // list holds; the video and TV branches pass their own types.
            RelatedContentHorizontalAdapter mAdapter = new RelatedContentHorizontalAdapter(this, movieDataList,PosterType.MOVIE.getValue());
            GridLayoutManager layoutManager = new GridLayoutManager(this, movieOrTvShowCardNo);
            castContentListRecycle.setLayoutManager(layoutManager);
            castContentListRecycle.setAdapter(mAdapter);
            castContentListRecycle.setVisibility(View.VISIBLE);
        } else if (castMemberAllContentsResponse.videoChannelData.data.size() > 0 && castMemberAllContentsResponse.tvShowData.data.size() == 0) {
            ArrayList<MoviesAdapterModel> channelVideoDataList = new ArrayList<>();
            for (APICastMemberAllContentsResponse.Datum_ i : castMemberAllContentsResponse.videoChannelData.data) {
                String title = i.title != null && i.title.english != null ? i.title.english : "";
                String img = i.poster != null && i.poster.convertedUrl != null ? i.poster.convertedUrl : "";

                MoviesAdapterModel model = new MoviesAdapterModel(title, title, img);
                model.setSlug(i.slug);
                channelVideoDataList.add(model);
            }
            RelatedContentHorizontalAdapter mAdapter = new RelatedContentHorizontalAdapter(this, channelVideoDataList,PosterType.VIDEO_CHANNEL.getValue());
            GridLayoutManager layoutManager = new GridLayoutManager(this, movieOrTvShowCardNo);
            castContentListRecycle.setLayoutManager(layoutManager);
            castContentListRecycle.setAdapter(mAdapter);
            castContentListRecycle.setVisibility(View.VISIBLE);
        } else {
            ArrayList<MoviesAdapterModel> tvShowDataList = new ArrayList<>();
            for (APICastMemberAllContentsResponse.Datum__ i : castMemberAllContentsResponse.tvShowData.data) {
                String title = i.title != null && i.title.english != null ? i.title.english : "";
                String img = i.poster != null && i.poster.convertedUrl != null ? i.poster.convertedUrl : "";

                MoviesAdapterModel model = new MoviesAdapterModel(title, title, img);
                model.setSlug(i.slug);
                tvShowDataList.add(model);
            }
            RelatedContentHorizontalAdapter mAdapter = new RelatedContentHorizontalAdapter(this, tvShowDataList,PosterType.TV_SHOWS.getValue());
            GridLayoutManager layoutManager = new GridLayoutManager(this, movieOrTvShowCardNo);
            castContentListRecycle.setLayoutManager(layoutManager);
            castContentListRecycle.setAdapter(mAdapter);
            castContentListRecycle.setVisibility(View.VISIBLE);
            // Nested scrolling is turned off only in the TV show branches, and nothing turns it
            // back on, so it stays off after switching to another tab.
            castContentListRecycle.setNestedScrollingEnabled(false);
        }


        // Tabs are added in the order Movie, Tv Show, Video Channel, and only for non-empty lists.
        // The tag, not the position, names the type. For example, with no movies, 4 TV shows and 2
        // channels, Tv Show (tag 2) is at position 0 and Video Channel (tag 3) is at position 1.
        if (castMemberAllContentsResponse.movieData.data.size() > 0) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText("Movie");
            tab.setTag(1);
            tabLayout.addTab(tab);
        }
        if (castMemberAllContentsResponse.tvShowData.data.size() > 0) {
            TabLayout.Tab tab2 = tabLayout.newTab();
            tab2.setText("Tv Show");
            tab2.setTag(2);
            tabLayout.addTab(tab2);
        }
        if (castMemberAllContentsResponse.videoChannelData.data.size() > 0) {
            TabLayout.Tab tab3 = tabLayout.newTab();
            tab3.setText("Video Channel");
            tab3.setTag(3);
            tabLayout.addTab(tab3);
        }


        // Adding the first tab to an empty TabLayout selects it. The listener is attached only
        // after that, so the first selection does not fire it, and the grid built above stands for
        // the first tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab added above has an Integer tag, so this unboxing only sees 1, 2 or 3.
                int position = (int) tab.getTag();
                if (position == 1) {
                    ArrayList<MoviesAdapterModel> movieDataList = new ArrayList<>();
                    for (APICastMemberAllContentsResponse.Datum i : castMemberAllContentsResponse.movieData.data) {
                        String title = i.title != null && i.title.english != null ? i.title.english : "";
                        String img = i.poster != null && i.poster.convertedUrl != null ? i.poster.convertedUrl : "";

                        MoviesAdapterModel model = new MoviesAdapterModel(title, title, img);
                        model.setSlug(i.slug);
                        movieDataList.add(model);
                    }
                    // Each time a tab is selected, a new list and adapter are built from the
                    // response captured by this listener; no earlier adapter is reused.
                    RelatedContentHorizontalAdapter mAdapter = new RelatedContentHorizontalAdapter(CastMemberActivity.this, movieDataList,PosterType.MOVIE.getValue());
                    GridLayoutManager layoutManager = new GridLayoutManager(CastMemberActivity.this, movieOrTvShowCardNo);
                    castContentListRecycle.setLayoutManager(layoutManager);
                    castContentListRecycle.setAdapter(mAdapter);
                    castContentListRecycle.setVisibility(View.VISIBLE);
                }
                if (position == 2) {
                    ArrayList<MoviesAdapterModel> tvShowDataList = new ArrayList<>();
                    for (APICastMemberAllContentsResponse.Datum__ i : castMemberAllContentsResponse.tvShowData.data) {
                        String title = i.title != null && i.title.english != null ? i.title.english : "";
                        String img = i.poster != null && i.poster.convertedUrl != null ? i.poster.convertedUrl : "";

                        MoviesAdapterModel model = new MoviesAdapterModel(title, title, img);
                        model.setSlug(i.slug);
                        tvShowDataList.add(model);
                    }
                    RelatedContentHorizontalAdapter mAdapter = new RelatedContentHorizontalAdapter(CastMemberActivity.this, tvShowDataList,PosterType.TV_SHOWS.getValue());
                    GridLayoutManager layoutManager = new GridLayoutManager(CastMemberActivity.this, movieOrTvShowCardNo);
                    castContentListRecycle.setLayoutManager(layoutManager);
                    castContentListRecycle.setAdapter(mAdapter);
                    castContentListRecycle.setVisibility(View.VISIBLE);
                    castContentListRecycle.setNestedScrollingEnabled(false);
                }
                if (position == 3) {
                    ArrayList<MoviesAdapterModel> channelVideoDataList = new ArrayList<>();
                    for (APICastMemberAllContentsResponse.Datum_ i : castMemberAllContentsResponse.videoChannelData.data) {
                        String title = i.title != null && i.title.english != null ? i.title.english : "";
                        String img = i.poster != null && i.poster.convertedUrl != null ? i.poster.convertedUrl : "";

                        MoviesAdapterModel model = new MoviesAdapterModel(title, title, img);
                        model.setSlug(i.slug);
                        channelVideoDataList.add(model);
                    }
                    RelatedContentHorizontalAdapter mAdapter = new RelatedContentHorizontalAdapter(CastMemberActivity.this, channelVideoDataList,PosterType.VIDEO_CHANNEL.getValue());
                    GridLayoutManager layoutManager = new GridLayoutManager(CastMemberActivity.this, movieOrTvShowCardNo);
                    castContentListRecycle.setLayoutManager(layoutManager);
                    castContentListRecycle.setAdapter(mAdapter);
                    castContentListRecycle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
}
