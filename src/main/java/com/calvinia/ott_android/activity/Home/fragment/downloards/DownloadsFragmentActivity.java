/*
 * Shows the user's downloads as a vertical list of named groups built from the local download
 * table. onCreate inflates the layout, stores itself in a static instance field and calls getData.
 * getData binds an empty adapter on the main thread, reads every Download row on a shared
 * background executor, splits the rows into movie, episode and other-video groups with the newest
 * first, and posts the finished group list back to the main thread. refreshMethod reruns the same
 * load, and a DownloadHandler set from outside is notified when the activity stops.
 */
package com.calvinia.ott_android.activity.Home.fragment.downloards;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvinia.ott_android.DownloadHandler;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.CategoriesAdapterModel;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.DownloadsVerticalRecycleAdapter;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.constants.ContentClassification;
import com.calvinia.ott_android.db.entitiy.Download;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.ArrayList;
import java.util.List;

public class DownloadsFragmentActivity extends AppCompatActivity {
    public RecyclerView mRecycleView;
    public DownloadsViewModel mDownloadsViewModel;
    public LinearLayout infoContainer;
    public DownloadsVerticalRecycleAdapter mAdapter;
    public ArrayList<Object> mCategoriesList;
    /**
     * Set in onCreate, so getInstance returns null before the first onCreate and the most recently
     * created activity after it.
     */
    public static DownloadsFragmentActivity instance;

    /**
     * Optional; supplied through setDownloadHandler and used only in onStop, which skips it when
     * it is null.
     */
    public DownloadHandler downloadHandler;

    public static DownloadsFragmentActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.fragment_downloads);
        } catch (Throwable e) {

        }
        instance = this;
        mRecycleView = findViewById(R.id.download_recycle_view);
        infoContainer = findViewById(R.id.downloadInfoContainer);

        // getData uses mRecycleView and infoContainer, so it must run after the two lookups above.
        getData();
        System.gc();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (downloadHandler != null) {
            downloadHandler.onStop();
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    private void getData() {

        // Each call builds a fresh backing list and adapter, so a refresh replaces what is shown
        // instead of appending to it.
        mCategoriesList = new ArrayList<>();

        // Hidden first; the background task makes it visible again only when the table has no
        // downloads.
        infoContainer.setVisibility(View.GONE);


        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter holds mCategoriesList itself, so the background result is applied by
        // refilling that same list and notifying, not by creating another adapter.
        mAdapter = new DownloadsVerticalRecycleAdapter(this, mCategoriesList, this);
        mRecycleView.removeAllViews();
        mCategoriesList.clear();
        mAdapter.notifyDataSetChanged();
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setNestedScrollingEnabled(false);
        mRecycleView.setEnabled(false);
        // The database read runs off the main thread; every view change inside the task goes back
        // through a main-looper Handler because views may only be touched on the main thread.
        CommonExecutor.getInstance().getExecutor().execute(() -> { //Background thread

            ArrayList<CategoriesAdapterModel> categoriesList = new ArrayList<>();
            categoriesList.clear();

            ArrayList<MoviesAdapterModel> moviesList = new ArrayList<>();
            ArrayList<MoviesAdapterModel> episodesList = new ArrayList<>();
            ArrayList<MoviesAdapterModel> videoList = new ArrayList<>();
            ArrayList<MoviesAdapterModel> tvshowList = new ArrayList<>();

            List<Download>allDownloads = DBManager.getInstance().getMainDB().getDownloadDao().getAllDownloads();
            Log.d("sqlllllll",new Gson().toJson(allDownloads));
            // Null and empty both show the info panel; the group lists then stay empty, so the
            // final post still clears any list shown before.
            if(allDownloads==null || allDownloads.isEmpty()){
                new Handler(getMainLooper()).post(()->{
                    infoContainer.setVisibility(View.VISIBLE);
                });
            }
            if (allDownloads!=null && !allDownloads.isEmpty()) {
                // Newest downloads first
                for(int i = allDownloads.size()-1 ; i>=0 ; i--){
                    // contentType must be non-null because equals is called on it; a value that
                    // matches neither movie nor TV episode goes to videoList. Example: rows [A
                    // movie, B episode, C movie] are read back to front, giving moviesList [C, A]
                    // and episodesList [B].
                    if (allDownloads.get(i).contentType.equals(ContentClassification.MOVIE.getValue())){
                        MoviesAdapterModel moviesAdapterModel = new MoviesAdapterModel();

                        moviesAdapterModel.setTitle(allDownloads.get(i).title);
                        moviesAdapterModel.setImageUrl(allDownloads.get(i).poster);
                        moviesAdapterModel.setDownloadId(allDownloads.get(i).downloadId);
                        moviesAdapterModel.setCdnUrl(allDownloads.get(i).videoUrl);
                        moviesList.add(moviesAdapterModel);
                    }else if (allDownloads.get(i).contentType.equals(ContentClassification.TV_EPISODE.getValue())){
                        MoviesAdapterModel moviesAdapterModel = new MoviesAdapterModel();

                        moviesAdapterModel.setTitle(allDownloads.get(i).title);
                        moviesAdapterModel.setImageUrl(allDownloads.get(i).poster);
                        moviesAdapterModel.setDownloadId(allDownloads.get(i).downloadId);
                        moviesAdapterModel.setCdnUrl(allDownloads.get(i).videoUrl);
                        episodesList.add(moviesAdapterModel);

                    }else {
                        MoviesAdapterModel moviesAdapterModel = new MoviesAdapterModel();

                        moviesAdapterModel.setTitle(allDownloads.get(i).title);
                        moviesAdapterModel.setImageUrl(allDownloads.get(i).poster);
                        moviesAdapterModel.setDownloadId(allDownloads.get(i).downloadId);
                        moviesAdapterModel.setCdnUrl(allDownloads.get(i).videoUrl);
                        videoList.add(moviesAdapterModel);
                    }

                }
            }


            // Groups are appended in the fixed order Movies, Tv Shows, Videos, Tv Episodes, and a
            // group is added only when its list has at least one item.
            if (!moviesList.isEmpty()) {
                CategoriesAdapterModel categoriesAdapterModel = new CategoriesAdapterModel();
                categoriesAdapterModel.setName("Movies");
                categoriesAdapterModel.setMoviesAdapterModel(moviesList);
                categoriesList.add(categoriesAdapterModel);
                Log.d("mmmmmmmmmmmm", "movies");
                Log.d("mmmmmmmmmmmm", "movies"+moviesList.size());
            }
            if (!tvshowList.isEmpty()) {
                CategoriesAdapterModel categoriesAdapterModel = new CategoriesAdapterModel();
                categoriesAdapterModel.setName("Tv Shows");
                categoriesAdapterModel.setMoviesAdapterModel(tvshowList);
                categoriesList.add(categoriesAdapterModel);
                Log.d("mmmmmmmmmmmm", "Shows");
            }
            if (!videoList.isEmpty()) {
                CategoriesAdapterModel categoriesAdapterModel = new CategoriesAdapterModel();
                categoriesAdapterModel.setName("Videos");
                categoriesAdapterModel.setMoviesAdapterModel(videoList);
                categoriesList.add(categoriesAdapterModel);
                Log.d("mmmmmmmmmmmm", "Videos");
            }
            if (!episodesList.isEmpty()) {
                CategoriesAdapterModel categoriesAdapterModel = new CategoriesAdapterModel();
                categoriesAdapterModel.setName("Tv Episodes");
                categoriesAdapterModel.setMoviesAdapterModel(episodesList);
                categoriesList.add(categoriesAdapterModel);
                Log.d("mmmmmmmmmmmm", "tvEpisodesList");
                Log.d("mmmmmmmmmmmm", "tvEpisodesList"+episodesList.size());
            }

            // categoriesList is used only inside the background task until this post, so
            // mCategoriesList, which the adapter reads, is changed only on the main thread.
            new Handler(getMainLooper()).post(() -> {
                mCategoriesList.clear();
                mCategoriesList.addAll(categoriesList);
                mAdapter.notifyDataSetChanged();
            });

        });

    }

    public void setDownloadHandler(DownloadHandler downloadHandler) {
        this.downloadHandler = downloadHandler;
    }

    /**
     * Public reload entry; rerunning getData rebuilds the adapter and rereads the whole download
     * table.
     */
    public void refreshMethod()
    {
        getData();
    }
}
