/*
 * Shows a searchable list of chat contestants. onCreate hides the SearchView, starts a loading
 * animation and asks ChatContestantPresenter for the contestants, passing this activity as its
 * view. The presenter answers through displayChatContestantData. That method reveals the search
 * box, stops the loader, and fills the ListView with contestants deduplicated by id. Each change
 * to the query text rebuilds the list from the same response.
 */
package com.calvinia.ott_android.activity.Chat;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.response.APIChatContestantsListResponse;
import com.calvinia.ott_android.contractor.ChatContestantsPresenterContractor;
import com.calvinia.ott_android.presenter.ChatContestantPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

//using this class to implement search functionality on chat contestants list

public class SearchContestant extends AppCompatActivity implements ChatContestantsPresenterContractor.View {
    public SearchView searchView;
    public ListView competitionListView;
    public RelativeLayout preLoader;
    public ChatContestantsPresenterContractor.View view;
    public ChatContestantsPresenterContractor.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contestant);
        setTitle(" Contestants");

        // The search box stays collapsed and invisible until data arrives, so nothing can be typed
        // against an empty list.
        searchView = findViewById(R.id.searchView);
        searchView.onActionViewCollapsed();
        searchView.setVisibility(android.view.View.INVISIBLE);
        competitionListView = findViewById(R.id.competitionListView);

        preLoader = findViewById(R.id.preLoaderSearchContestant);
        Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(),R.anim.shine);
        preLoader.startAnimation(animation);
        // The presenter is given this activity as its view, so its results come back through
        // displayChatContestantData below.
        presenter = new ChatContestantPresenter(this);
        presenter.retrieveChatContestants();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initializeViews() {

    }


    @Override
    public void displayChatContestantData(List<APIChatContestantsListResponse> response, String disabledComment) {
        // On a null response the loader keeps animating and the search box stays hidden.
        if (response != null) {
            searchView.setVisibility(android.view.View.VISIBLE);
            searchView.onActionViewExpanded();
            preLoader.setVisibility(android.view.View.GONE);
            preLoader.clearAnimation();
            ArrayList<APIChatContestantsListResponse> contestantsList = new ArrayList<>();
            contestantsList.clear();

            // Keeps only the first entry for each id. For example, ids [3, 5, 3] become [3, 5], in
            // their original order.
            HashSet<Object> uniqueId = new HashSet<>();
            for (int i = 0; i < response.size(); i++) {
                if (!uniqueId.contains(response.get(i).id)) {
                    uniqueId.add(response.get(i).id);
                    contestantsList.add(response.get(i));
                }
            }
            SearchAdapter searchAdapter = new SearchAdapter(SearchContestant.this, R.layout.list_contestants, contestantsList);
            competitionListView.setAdapter(searchAdapter);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    List<APIChatContestantsListResponse> finalContestantSearchList = new ArrayList<>();
                    HashSet<Object> uniqueIdSearching = new HashSet<>();
                    if (newText.equals("")) {
                        finalContestantSearchList.clear();
                    }
                    for (int i = 0; i < response.size(); i++) {
                        if (response.get(i).name.toLowerCase().contains(newText.trim().toLowerCase())) {
                            if (response.get(i) != null) {
                                if (!uniqueIdSearching.contains(response.get(i).id)) {
                                    finalContestantSearchList.add(response.get(i));
                                    uniqueIdSearching.add(response.get(i).id);
                                }
                            }
                        }
                    }
                    SearchAdapter searchAdapter = new SearchAdapter(SearchContestant.this, R.layout.list_contestants, finalContestantSearchList);
                    competitionListView.setAdapter(searchAdapter);
                    return false;
                }
            });
        }
    }
}
