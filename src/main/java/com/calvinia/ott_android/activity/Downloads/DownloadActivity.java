/*
 * Shows the downloaded content saved in the local database, grouped into category rows. onCreate
 * keeps a static reference to the activity, binds a vertical RecyclerView to mCategoriesList, and
 * calls getData. getData reads every download on a background executor and sorts each by content
 * type into movies, TV episodes (with a matching TV show entry) or videos. It then posts the
 * finished categories to the main thread, replacing the list contents. refreshMethod repeats this
 * load. onStop forwards to a DownloadHandler, if one has been registered.
 */
package com.calvinia.ott_android.activity.Downloads;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.DownloadHandler;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.downloards.DownloadsViewModel;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.CategoriesAdapterModel;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.DownloadsVerticalRecycleAdapter;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.constants.ContentClassification;
import com.calvinia.ott_android.db.entitiy.Download;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends AppCompatActivity {
    public RecyclerView mRecycleView;
    public ConstraintLayout infoContainer;
    public DownloadsVerticalRecycleAdapter mAdapter;
    public ArrayList<Object> mCategoriesList = new ArrayList<>();
    public DownloadsViewModel mDownloadsViewModel;

    public DownloadHandler downloadHandler;

    /**
     * Set to the activity in onCreate; null until an activity has been created.
     */
    public static DownloadActivity instance;

    public static DownloadActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        instance = this;

        mRecycleView = findViewById(R.id.download_recycle_view);
        infoContainer = findViewById(R.id.downloadInfoContainer);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter shares this list object, so the clear and addAll in getData change what it
        // displays.
        mAdapter = new DownloadsVerticalRecycleAdapter(this, mCategoriesList, this);
        mRecycleView.setAdapter(mAdapter);

        getData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The handler is optional and is only set through setDownloadHandler.
        if (downloadHandler != null)
            downloadHandler.onStop();
    }

    private void getData() {
        // The database read runs on the shared executor instead of the UI thread. Every view
        // change is posted back through a Handler on the main looper.
        CommonExecutor.getInstance().getExecutor().execute(() -> {


            List<CategoriesAdapterModel> list = new ArrayList<>();
            ArrayList<MoviesAdapterModel> moviesList = new ArrayList<>();
            ArrayList<MoviesAdapterModel> tvShowList = new ArrayList<>();
            ArrayList<MoviesAdapterModel> videosList = new ArrayList<>();
            ArrayList<MoviesAdapterModel> episodeList = new ArrayList<>();

            List<Download> downloadData = DBManager.getInstance().getMainDB().getDownloadDao().getAllDownloads();
            // With no downloads, the info container is shown, and every category list stays empty.
            if (downloadData == null || downloadData.isEmpty()) {
                Handler mainHandler = new Handler(getMainLooper());
                mainHandler.post(() -> infoContainer.setVisibility(View.VISIBLE));
            }
            if (downloadData != null && !downloadData.isEmpty()) {
                // Walks the rows from last to first, so later rows come first within each
                // category. Stored rows [A, B, C] appear as C, B, A.
                for (int i = downloadData.size() - 1; i >= 0; i--) {
                    if (downloadData.get(i).contentType.equals(ContentClassification.MOVIE.getValue())) {
                        MoviesAdapterModel adapterModel = new MoviesAdapterModel();
                        adapterModel.setTitle(downloadData.get(i).title);
                        adapterModel.setImageUrl(downloadData.get(i).poster);
                        adapterModel.setDownloadId(downloadData.get(i).downloadId);
                        adapterModel.setCdnUrl(downloadData.get(i).videoUrl);
                        moviesList.add(adapterModel);


                    } else if (downloadData.get(i).contentType.equals(ContentClassification.TV_EPISODE.getValue())) {
                        MoviesAdapterModel adapterModel = new MoviesAdapterModel();
                        adapterModel.setTitle(downloadData.get(i).title);
                        adapterModel.setImageUrl(downloadData.get(i).poster);
                        adapterModel.setDownloadId(downloadData.get(i).downloadId);
                        adapterModel.setCdnUrl(downloadData.get(i).videoUrl);
                        episodeList.add(adapterModel);

                        //also add tv show in tvShowList
                        MoviesAdapterModel tvShowModel = new MoviesAdapterModel();
                        tvShowModel.setTitle(downloadData.get(i).tvShowName);
                        adapterModel.setPlotSummary(downloadData.get(i).title);
                        tvShowModel.setImageUrl(downloadData.get(i).tvShowPoster);
                        tvShowModel.setId(downloadData.get(i).id);
                        tvShowList.add(tvShowModel);
                    } else {
                        MoviesAdapterModel adapterModel = new MoviesAdapterModel();
                        adapterModel.setTitle(downloadData.get(i).title);
                        adapterModel.setImageUrl(downloadData.get(i).poster);
                        adapterModel.setDownloadId(downloadData.get(i).downloadId);
                        adapterModel.setCdnUrl(downloadData.get(i).videoUrl);
                        videosList.add(adapterModel);
                    }
                }
            }

            // Categories are added in a fixed order (Movies, Tv Shows, Videos, Tv Episodes), and
            // empty ones are skipped.
            if (!moviesList.isEmpty()) {
                //create categories list
                CategoriesAdapterModel movieCategory = new CategoriesAdapterModel();
                movieCategory.setName("Movies");
                movieCategory.setMoviesAdapterModel(moviesList);
                list.add(movieCategory);
            }

            if (!tvShowList.isEmpty()) {
                //create categories list
                CategoriesAdapterModel movieCategory = new CategoriesAdapterModel();
                movieCategory.setName("Tv Shows");
                movieCategory.setMoviesAdapterModel(tvShowList);
                list.add(movieCategory);
            }

            if (!videosList.isEmpty()) {
                //create categories list
                CategoriesAdapterModel movieCategory = new CategoriesAdapterModel();
                movieCategory.setName("Videos");
                movieCategory.setMoviesAdapterModel(videosList);
                list.add(movieCategory);
            }

            if (!episodeList.isEmpty()) {
                //create categories list
                CategoriesAdapterModel movieCategory = new CategoriesAdapterModel();
                movieCategory.setName("Tv Episodes");
                movieCategory.setMoviesAdapterModel(episodeList);
                list.add(movieCategory);
            }


            new Handler(getMainLooper()).post(() -> {
                // The list is cleared before it is refilled, so calling refreshMethod again
                // replaces the rows instead of adding duplicates.
                mCategoriesList.clear();
                mCategoriesList.addAll(list);
                mAdapter.notifyDataSetChanged();
            });

        });
    }

    public void setDownloadHandler(DownloadHandler downloadHandler) {
        this.downloadHandler = downloadHandler;
    }

    /**
     * Runs a full reload from the database.
     */
    public void refreshMethod() {
        getData();
    }

}
