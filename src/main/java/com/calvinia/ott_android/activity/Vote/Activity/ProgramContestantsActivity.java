/*
 * Shows a program's contestants in three chained stages: the program id from the launching intent
 * loads its seasons, which become tabs; choosing a tab loads that season's competitions into a
 * spinner; loading a season or choosing a spinner entry loads one competition's contestants,
 * grouped by round, into a vertical list. Each presenter calls back into this activity, and that
 * callback starts the next request. Every callback shows the presenter's message as a toast when
 * its response is null. fixItemModelId is shared between the season callback and the spinner
 * listener so a spinner position can be turned back into a competition id.
 */
package com.calvinia.ott_android.activity.Vote.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.tabs.TabLayout;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Splash_screenActivity;
import com.calvinia.ott_android.activity.Vote.Adapter.RoundDetailsAdapter;
import com.calvinia.ott_android.activity.Vote.Model.ContestantItemModel;
import com.calvinia.ott_android.activity.Vote.Model.RoundCategoryModel;
import com.calvinia.ott_android.activity.Vote.Model.SeasonItemModel;
import com.calvinia.ott_android.api.models.response.APIContestantListResponse;
import com.calvinia.ott_android.api.models.response.APIProgramDetailsResponse;
import com.calvinia.ott_android.api.models.response.APISeasonDetailsResponse;
import com.calvinia.ott_android.contractor.CompetitionContestantPresenterContractor;
import com.calvinia.ott_android.contractor.ProgramSeasonPresenterContractor;
import com.calvinia.ott_android.contractor.RetrieveSeasonDetailsPresenterContractor;
import com.calvinia.ott_android.presenter.CompetitionContestantPresenter;
import com.calvinia.ott_android.presenter.ProgramDetailsPresenter;
import com.calvinia.ott_android.presenter.RetrieveSeasonDetailsPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ProgramContestantsActivity extends AppCompatActivity implements ProgramSeasonPresenterContractor.View, CompetitionContestantPresenterContractor.View, RetrieveSeasonDetailsPresenterContractor.View, AdapterView.OnItemSelectedListener {

    public TabLayout tabLayout;
    public RecyclerView listViewContestant;
    public SpinKitView spinKitProgress;

    public Spinner seasonSpinner;

    public CompetitionContestantPresenterContractor.Presenter competitionPresenter;
    public RetrieveSeasonDetailsPresenterContractor.Presenter roundsPresenter;

    /**
     * Competitions of the current season as title and id pairs, kept in the same order as the
     * spinner entries so a spinner position indexes this list directly; rebuilt on every season
     * load.
     */
    public ArrayList<SeasonItemModel> fixItemModelId = new ArrayList<SeasonItemModel>();

    /**
     * Intent extra key naming the program to show; when the extra is missing the program id read
     * is 0.
     */
    public static String PROGRAM_ID = "program_id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_contestants);
        // Both presenters are created before initializeViews, because the program request made
        // there leads to callbacks that call roundsPresenter and competitionPresenter.
        competitionPresenter = new CompetitionContestantPresenter(this);
        roundsPresenter = new RetrieveSeasonDetailsPresenter(this);
        initializeViews();
        updateUI();
    }

    private void initializeViews() {
        spinKitProgress = findViewById(R.id.spinKitProgress);
        tabLayout = findViewById(R.id.tabLayout);
        listViewContestant = findViewById(R.id.listViewContestantDetails);
        seasonSpinner = findViewById(R.id.seasonSpinner);
        seasonSpinner.setOnItemSelectedListener(this);
        ProgramDetailsPresenter programDetails = new ProgramDetailsPresenter(this);
        // Starts the chain: the reply arrives in displayProgramSeasonData.
        programDetails.retrieveProgramById(this.getIntent().getIntExtra(PROGRAM_ID,0));
    }

    @Override
    public void onBackPressed(){
        // Back always opens the home screen and finishes this activity instead of returning to
        // whatever screen was underneath.
        Intent intent = new Intent(this, MainHomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void updateUI() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The tab id holds the season id stored by addTab, and the position is the tab
                // index, matching selectPage's parameter order.
                selectPage(tab.getId(), tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The season id is stored as the tab id so the tab listener can recover it without a separate
     * lookup list.
     */
    private void addTab(String title, Integer id) {
        TabLayout.Tab newTab = tabLayout.newTab();
        newTab.setText(title);
        newTab.setId(id);
        tabLayout.addTab(newTab);
    }

    /**
     * pageIndex is passed on as a season id and page_id is used as the tab position.
     */
    public void selectPage(int pageIndex, int page_id) {
        // Only moves the indicator to the tab; the season data is requested on the next line.
        tabLayout.setScrollPosition(page_id, 0f, true);
        roundsPresenter.retrieveSeasonById(pageIndex);
    }

    @Override
    public void displayProgramSeasonData(APIProgramDetailsResponse response, String message) {
        if (response != null) {
            ArrayList<SeasonItemModel> sortedSeason = new ArrayList<>();

            // Seasons are read back to front, so for seasons [S1, S2, S3] the tabs read S3, S2, S1
            // and S3 is loaded first.
            for (int i = response.seasons.size() - 1; i >= 0; i--) {
                sortedSeason.add(
                        new SeasonItemModel(response.seasons.get(i).title,
                                response.seasons.get(i).id)
                );
            }
            for (int index = 0; index < sortedSeason.size(); index++)
                addTab(sortedSeason.get(index).getSeasonName(), sortedSeason.get(index).getSeasonId());
            // With no seasons no tab is selected and no season request is made.
            if (!sortedSeason.isEmpty())
                selectPage(sortedSeason.get(0).getSeasonId(), 0);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displayCompetitionContestantData(List<APIContestantListResponse> response, String message) {
        if (response != null){
            ArrayList<RoundCategoryModel> rounds = new ArrayList<>();
            List<String> roundTitles = new ArrayList<String>();
            for (int index = 0 ; index < response.size() ; index++)
                roundTitles.add(response.get(index).round.title);
            // The set removes duplicate round titles but loses their order, which the sort below
            // restores.
            HashSet<String> hashSet = new HashSet<>(roundTitles);
            roundTitles.clear();
            roundTitles.addAll(hashSet);

            Collections.sort(roundTitles);
            // Titles are sorted as plain strings and walked from the end, so rounds appear in
            // reverse alphabetical order; "Round 1", "Round 10", "Round 2" show as "Round 2",
            // "Round 10", "Round 1".
            for (int index = roundTitles.size() - 1 ; index >= 0 ; index--){
                ArrayList<ContestantItemModel> contestantList = new ArrayList<>();
                for (int i = 0 ; i < response.size() ; i++){
                    // Each round gets every contestant whose round title matches exactly, in the
                    // order the response lists them.
                    if (response.get(i).round.title.equals(roundTitles.get(index)))
                        contestantList.add(
                                new ContestantItemModel(response.get(i).contestant.name,
                                        response.get(i).contestant.profileImage.baseUrl + "/" + response.get(i).contestant.profileImage.thumbnail.id + "_" + Splash_screenActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg",
                                        response.get(i).round.id,
                                        response.get(i).votingNumber,
                                        0,
                                        response.get(i).contestant.id,
                                        response.get(i).eliminated
                                )
                        );
                }
                rounds.add(new RoundCategoryModel(roundTitles.get(index), contestantList));
            }
            // A flat list of every contestant in response order, passed to the adapter alongside
            // the per-round groups.
            ArrayList<ContestantItemModel> allContestant = new ArrayList<>();
            for (int i = 0 ; i < response.size() ; i++) {
                // Image URL is baseUrl, a slash, the thumbnail id, an underscore, RESOLUTION_TYPE,
                // then a fixed suffix; base B, id 42 and type HD give
                // B/42_HD_PORTRAIT_MOBILE.jpeg.
                allContestant.add(
                        new ContestantItemModel(response.get(i).contestant.name,
                                response.get(i).contestant.profileImage.baseUrl + "/" + response.get(i).contestant.profileImage.thumbnail.id + "_" + Splash_screenActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg",
                                response.get(i).round.id,
                                response.get(i).votingNumber,
                                0,
                                response.get(i).contestant.id,
                                response.get(i).eliminated
                        )
                );
            }
            RoundDetailsAdapter roundDetailsAdapter = new RoundDetailsAdapter(this, rounds, allContestant);
            // A new layout manager and adapter replace the old ones on every load, so switching
            // competitions rebuilds the whole list.
            listViewContestant.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            listViewContestant.setAdapter(roundDetailsAdapter);
            // The progress indicator is hidden only after a successful load; a null response
            // leaves it visible.
            spinKitProgress.setVisibility(View.GONE);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displayContestants(APISeasonDetailsResponse response, String message) {
        if (response != null){
            ArrayList<String> listCompetition = new ArrayList<>();

            // Cleared first so indexes keep lining up with the new spinner entries rather than
            // with the previous season's.
            fixItemModelId.clear();
            // Competitions are taken back to front, the same reversal used for seasons, and each
            // title goes to both lists at the same index.
            for (int i = response.competitions.size()-1; i >=0; i--) {
                fixItemModelId.add(
                        new SeasonItemModel(response.competitions.get(i).title, response.competitions.get(i).id)
                );
                listCompetition.add(response.competitions.get(i).title);
            }
            // The first spinner entry, which is the last competition in the response, is loaded
            // straight away; a season with no competitions loads nothing.
            if (response.competitions.size() > 0)
                competitionPresenter.retrieveContestantsByCompetition(fixItemModelId.get(0).getSeasonId());

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listCompetition);
            adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
            seasonSpinner.setAdapter(adapter);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i is valid in fixItemModelId because the spinner adapter was built from
        // listCompetition, filled in step with that list.
        competitionPresenter.retrieveContestantsByCompetition(fixItemModelId.get(i).getSeasonId());

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
