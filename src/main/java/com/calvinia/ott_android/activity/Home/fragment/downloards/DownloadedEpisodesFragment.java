/*
 * Inflates the downloaded-episodes layout and exposes its RecyclerView through a public field,
 * which stays null until onCreateView has run.
 */
package com.calvinia.ott_android.activity.Home.fragment.downloards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.R;

public class DownloadedEpisodesFragment extends Fragment {

    public RecyclerView episodesListView;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_downloaded_episodes, container, false);
        episodesListView = root.findViewById(R.id.episodesListView);
        return root;
    }
}
