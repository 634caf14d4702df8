/*
 * Shows a TV show's title, summary, maturity rating, release year and genres, and lets the viewer
 * search that show's episodes by text. The header is read from the static responseTV of
 * DetailsOverviewTvShowActivity, so that response must be set before this activity starts. A
 * search submitted from the keyboard goes to the SearchByContentPresenter, which answers through
 * displayContentSearchData. A non-empty result is stored statically, and this activity relaunches
 * itself with the query, prefilled through the SearchValue extra.
 */
package com.calvinia.ott_android.androidTv.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.app.RowsFragment;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.response.APISearchByContentResponse;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.contractor.SearchByContentPresenterContractor;
import com.calvinia.ott_android.presenter.SearchByContentPresenter;

import java.util.Timer;

public class DetailsOverviewEpisodesActivity extends Activity implements SearchByContentPresenterContractor.View {
    public String tvShowSlug;
    /**
     * Static so the latest search result outlives this instance, which finishes as soon as results
     * arrive.
     */
    public static APISearchByContentResponse searchByContentResponse;
    public static boolean isSearch = false;
    public Timer timer;
    public static String tv_show_slug;
    public Long tvShowId;
    /**
     * Each new search restarts at page 0 and asks for pageSize results.
     */
    public int page = 0;
    public final int pageSize = 10;
    public EditText searchText;
    public Integer seasonNo;
    public Integer episode;
    public RowsFragment fragment;
    public SearchByContentPresenterContractor.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_overview_episodes);
        initializeViews();
        tvShowSlug = getIntent().getStringExtra("slug");
        presenter = new SearchByContentPresenter(this);
        fragment = new RowsFragment();
        // displayContentSearchData sets this extra when relaunching, so the box shows the query
        // that produced the stored result.
        if (getIntent().hasExtra("SearchValue")){
            String value = getIntent().getStringExtra("SearchValue");
            searchText.setText(value);
        }
    }
    private void initializeViews() {
        TextView textViewSummary = (TextView) findViewById(R.id.summaryTxt);
        TextView textViewName = (TextView) findViewById(R.id.movie_name);
        TextView textViewType = (TextView) findViewById(R.id.movie_type);
        TextView textViewRating = (TextView) findViewById(R.id.maturity);
        TextView textViewReleaseYear = (TextView) findViewById(R.id.movie_year);

        textViewName.setText(DetailsOverviewTvShowActivity.responseTV.title.english);
        textViewSummary.setText(DetailsOverviewTvShowActivity.responseTV.plotSummary);
        tvShowId = DetailsOverviewTvShowActivity.responseTV.id;
        // KIDS maps to 7+, STANDARD to 13+ and any other non-null rating to 17+; a null rating
        // leaves the layout's text unchanged.
        if (DetailsOverviewTvShowActivity.responseTV.maturityRating != null){
            if (DetailsOverviewTvShowActivity.responseTV.maturityRating.equals("KIDS"))
                textViewRating.setText("7+");
            else if (DetailsOverviewTvShowActivity.responseTV.maturityRating.equals("STANDARD"))
                textViewRating.setText("13+");
            else
                textViewRating.setText("17+");
        }
        // Keeps the part before the first dash, so a release date of 2019-05-01 shows as 2019.
        textViewReleaseYear.setText(DetailsOverviewTvShowActivity.responseTV.releaseDate.split("-")[0]);
        String genres = "";
        // At most four genres are joined, each after two spaces and a bullet. A shorter list
        // throws at the first missing index, and the catch keeps what was built, so Drama and
        // Crime give "  • Drama  • Crime".
        try {
            if (DetailsOverviewTvShowActivity.responseTV.genreList.get(0) != null)
                genres = "  \u2022 "+DetailsOverviewTvShowActivity.responseTV.genreList.get(0).name;
            if (DetailsOverviewTvShowActivity.responseTV.genreList.get(1) != null)
                genres += "  \u2022 "+DetailsOverviewTvShowActivity.responseTV.genreList.get(1).name;
            if (DetailsOverviewTvShowActivity.responseTV.genreList.get(2) != null)
                genres += "  \u2022 "+DetailsOverviewTvShowActivity.responseTV.genreList.get(2).name;
            if (DetailsOverviewTvShowActivity.responseTV.genreList.get(3) != null)
                genres += "  \u2022 "+DetailsOverviewTvShowActivity.responseTV.genreList.get(3).name;
        }catch (Exception ex) {
        }
        textViewType.setText(genres);
        searchText = (EditText) findViewById(R.id.search_text);
        if (searchText != null) {
            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    boolean handled = false;
                    // Only the search action with non-empty text starts a query; returning false
                    // otherwise leaves the key event to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (!(searchText.getText().toString().isEmpty())) {
                            page = 0;
                            // The presenter is assigned in onCreate only after this listener is
                            // attached, so the check skips any search made before that assignment.
                            if (presenter != null) {
                                presenter.searchByContent(tvShowId, searchText.getText().toString(), page, pageSize, PosterType.TV_EPISODE.getValue());
                            }
                            handled = true;
                        }
                    }
                    return handled;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void displayContentSearchData(APISearchByContentResponse data) {
       // An empty result only shows a toast and keeps this screen. A non-empty one is stored,
       // marks the show screen as no longer on its first load, sets isSearch, and replaces this
       // activity with a fresh instance carrying the slug and the query.
       if(!data.contents.isEmpty()){
            System.out.println("has data");
            searchByContentResponse = data;
            DetailsOverviewTvShowActivity.isFirstLoad = false;
            isSearch = true;
            Intent intent = new Intent(DetailsOverviewEpisodesActivity.this, DetailsOverviewEpisodesActivity.class);
            intent.putExtra("slug", tvShowSlug);
            intent.putExtra("SearchValue", searchText.getText().toString());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }else {
            System.out.println("no data");
           Toast.makeText(this,"No matching result to preview!",Toast.LENGTH_SHORT).show();

       }
    }
}
