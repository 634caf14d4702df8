/*
 * Shows a video channel's title and summary, read from the static response held by
 * DetailsOverviewVideoChannelActivity, and lets the user search that channel's videos. Pressing
 * the keyboard's search action with non-empty text asks the presenter for page 0 of up to 10 video
 * results, and the presenter answers through displayContentSearchData. A non-empty answer is put
 * in the static fields, and the activity then relaunches itself with the slug and the query as
 * extras. The new instance puts the query back in the search box. An empty answer only shows a
 * toast.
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

public class DetailsOverviewVideosActivity extends Activity implements SearchByContentPresenterContractor.View {
    public EditText searchText;
    /**
     * Static, so the value outlives this instance and is still set when the relaunched instance
     * starts.
     */
    public static  boolean  isSearch;
    public RowsFragment fragment;
    public Timer timer;
    public Long vChannelId;
    public SearchByContentPresenterContractor.Presenter presenter;
    public String vChannelSlug;
    /**
     * Holds the last non-empty search result; static for the same reason as isSearch.
     */
    public  static APISearchByContentResponse searchByContentResponse;
    /**
     * Page index sent with each search; it is reset to 0 for every new query and never advanced
     * here.
     */
    public int page = 0;
    final public int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_overview_videos);
        // Must run before anything else reads the channel, and needs
        // DetailsOverviewVideoChannelActivity.apiVideoChannelResponse to be non-null with a title,
        // or this throws.
        initializeViews();
        vChannelSlug = getIntent().getStringExtra("slug");
        // Created after the editor listener is attached, which is why the listener checks
        // presenter for null before using it.
        presenter = new SearchByContentPresenter(this);
        fragment = new RowsFragment();
        // This extra is only put by displayContentSearchData's relaunch. Setting the text does not
        // start a search, because only the editor's search action does.
        if (getIntent().hasExtra("SearchValue")){
            String  sv = getIntent().getStringExtra("SearchValue");
            searchText.setText(sv);
        }
    }
    private void initializeViews() {
        TextView summaryText = findViewById(R.id.summaryTxt);
        TextView vChannelText = findViewById(R.id.movie_name);
        vChannelText.setText(DetailsOverviewVideoChannelActivity.apiVideoChannelResponse.title.english);
        summaryText.setText(DetailsOverviewVideoChannelActivity.apiVideoChannelResponse.plotSummary);
        vChannelId = DetailsOverviewVideoChannelActivity.apiVideoChannelResponse.id.longValue();
        searchText =  findViewById(R.id.search_text);
        if (searchText!=null){
            searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Other editor actions return false, so the default handling still applies to
                    // them.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (!searchText.getText().toString().isEmpty()){
                            page = 0;
                            if (presenter != null) {
                                presenter.searchByContent(vChannelId, searchText.getText().toString(), page, pageSize, PosterType.VIDEO.getValue());
                            }
                            handled = true;                        }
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
    public void onBackPressed(){
        super.onBackPressed();
    }


    @Override
    public void displayContentSearchData(APISearchByContentResponse searchByContentResponse) {
        // contents must be non-null; a response with an empty list leaves the screen as it is.
        if(!searchByContentResponse.contents.isEmpty()){
            DetailsOverviewVideosActivity.searchByContentResponse = searchByContentResponse;
            DetailsOverviewVideoChannelActivity.isFirstLoad = false;
            DetailsOverviewVideosActivity.isSearch = true;
            Intent intent = new Intent(DetailsOverviewVideosActivity.this, DetailsOverviewVideosActivity.class);
            intent.putExtra("slug", vChannelSlug);
            intent.putExtra("SearchValue", searchText.getText().toString());
            // The new task flag plus finish() replace this instance instead of stacking a second
            // search screen on it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else{
            Toast.makeText(DetailsOverviewVideosActivity.this, "No matching result to preview!", Toast.LENGTH_SHORT).show();
        }
    }
}
