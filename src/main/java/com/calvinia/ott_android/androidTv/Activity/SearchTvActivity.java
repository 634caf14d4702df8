/*
 * Runs the TV search screen. Each change to the search text shows the spinner and posts the whole
 * text to the SearchTvFragment placed in the layout. displayNoResult then shows either the results
 * frame or the no-results panel, depending on the list size. A static flag makes onResume relaunch
 * the activity whenever it is not 1.
 */
package com.calvinia.ott_android.androidTv.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.androidTv.fragment.SearchTvFragment;
import com.calvinia.ott_android.api.models.response.APISearchResponse;

public class SearchTvActivity extends Activity {
    public EditText mSearchText;
    public TextView topTitle;
    /**
     * Set to 1 in onCreate; onResume replaces this instance with a fresh one whenever the value is
     * anything else.
     */
    public static int activityCreated;
    /**
     * Static, so it refers to the spinner of the most recently created instance.
     */
    public static SpinKitView spin_kit_progress;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tv);
        activityCreated = 1;
        spin_kit_progress = findViewById(R.id.spin_kit_progress);
        spin_kit_progress.setVisibility(View.VISIBLE);
        mSearchText = findViewById(R.id.search_text);
        topTitle = findViewById(R.id.topTitle);
        // Despite its name, this only attaches the text watcher; the keyboard is not opened here.
        showKeyBoard();

    }

    @Override
    public void onResume() {
        super.onResume();

        if(activityCreated != 1){
            Intent intent = new Intent(this, SearchTvActivity.class);
            startActivity(intent);
            this.finish();
        }

    }

    public void showKeyBoard () {
        if(mSearchText != null) {
            mSearchText.addTextChangedListener(new TextWatcher() {
                // Fires on every edit, including one that empties the field, so an empty query is
                // also sent. Posting the request runs it after the current edit has finished.
                public void afterTextChanged(final Editable editable){
                    spin_kit_progress.setVisibility(View.VISIBLE);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        String searchText = editable.toString();
                        SearchTvFragment searchFragment =
                                (SearchTvFragment) getFragmentManager().findFragmentById(R.id.search_items_fragment);
                        searchFragment.sendSearchRequest(searchText);
                    });


                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after){
                }
                public void onTextChanged(CharSequence s, int start, int before, int count){
                }
            });
        }
    }

    public void hideDetailsFrame()
    {
        FrameLayout fl =  findViewById(R.id.search_items_frame);
        // INVISIBLE hides the frame but keeps its space in the layout, unlike GONE.
        fl.setVisibility(RelativeLayout.INVISIBLE);
    }

    public void showDetailsFrame()
    {
        FrameLayout fl =  findViewById(R.id.search_items_frame);
        fl.setVisibility(RelativeLayout.VISIBLE);
    }

    public void hideNoResultsFrame()
    {
        LinearLayout ll =  findViewById(R.id.ll_no_result);
        ll.setVisibility(RelativeLayout.INVISIBLE);
    }

    public void showNoResultsFrame()
    {
        LinearLayout ll =  findViewById(R.id.ll_no_result);
        ll.setVisibility(RelativeLayout.VISIBLE);
    }

    public void displayNoResult(APISearchResponse searchResponse) {
        // The two views are always toggled together, so only one shows. For example, 0 items show
        // the no-results panel and hide the results frame; 3 items do the opposite. contentList
        // must be non-null.
        if (searchResponse.contentList.size() == 0) {
            showNoResultsFrame();
            hideDetailsFrame();
        } else {
            showDetailsFrame();
            hideNoResultsFrame();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the home screen instead of the previous activity.
        Intent intent = new Intent(SearchTvActivity.this, MainHomeTvActivity.class);
        startActivity(intent);
        finish();
    }
}
