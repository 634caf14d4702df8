/*
 * Shows one program's seasons, episodes and contestants and lets a logged-in user follow a season.
 * onCreate wires four presenters back to this activity and asks for the program; its reply either
 * loads its only season at once or opens a season picker whose choice arrives through
 * onOptionSeasonSelect. A season load starts three independent requests: season details (which
 * build the competition tabs and then fetch contestants), season media (episode list) and the
 * Firestore follow count and follow state. Follow clicks update the label and count on screen
 * first, then write to Firestore, and the write callbacks set the label to match the outcome.
 * `selectedSeasonId` and `followCountValue` are shared between the load path and the click
 * handler.
 */
package lk.calvinia.deranareality.activity.programDetail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import lk.calvinia.deranareality.MainActivity;
import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.activity.ProgramContestantsActivity;
import lk.calvinia.deranareality.activity.SplashActivity;
import lk.calvinia.deranareality.activity.login.LoginActivity;
import lk.calvinia.deranareality.api.constant.ContentType;
import lk.calvinia.deranareality.api.contractor.CompetitionContestantPresenterContractor;
import lk.calvinia.deranareality.api.contractor.ProgramSeasonPresenterContractor;
import lk.calvinia.deranareality.api.contractor.RetrieveSeasonDetailsPresenterContractor;
import lk.calvinia.deranareality.api.contractor.SeasonMediaPresenterContractor;
import lk.calvinia.deranareality.api.firebase.FirebaseStatus;
import lk.calvinia.deranareality.api.firebase.OnlineStatusChange;
import lk.calvinia.deranareality.api.model.response.APIContestantListResponse;
import lk.calvinia.deranareality.api.model.response.APIProgramDetailsResponse;
import lk.calvinia.deranareality.api.model.response.APISeasonDetailsResponse;
import lk.calvinia.deranareality.api.model.response.APISeasonMediaResponse;
import lk.calvinia.deranareality.api.presenter.CompetitionContestantPresenter;
import lk.calvinia.deranareality.api.presenter.ProgramDetailsPresenter;
import lk.calvinia.deranareality.api.presenter.RetrieveSeasonDetailsPresenter;
import lk.calvinia.deranareality.api.presenter.SeasonMediaPresenter;
import lk.calvinia.deranareality.ui.home.MainCategory.MovieModel;
import lk.calvinia.deranareality.ui.home.contestants.ContestantItemModel;

/**
 * Receives presenter results through the contractor View callbacks and season picks through the
 * SeasonAdapter listener. Every display callback checks its data for null first and shows the
 * presenter's error message as a toast when it is null.
 */
public class ProgramDetailsActivity extends AppCompatActivity implements SeasonAdapter.seasonAdapterListener, CompetitionContestantPresenterContractor.View, RetrieveSeasonDetailsPresenterContractor.View, SeasonMediaPresenterContractor.View, ProgramSeasonPresenterContractor.View {
    private ImageView topImage, adImage;
    private TextView topName, adTitle, noDataImg, followCount;
    private TabLayout tabLayout, secondaryLayout;
    private RecyclerView episodesView, contestantView;
    private SpinKitView spinKitProgress;
    private CompetitionContestantPresenterContractor.Presenter presenter;
    private RetrieveSeasonDetailsPresenterContractor.Presenter seasonPresenter;
    private SeasonMediaPresenterContractor.Presenter mediaPresenter;
    private ProgramSeasonPresenterContractor.Presenter programSeasonPresenter;
    private Button followButton;
    private FirebaseFirestore db;
    private LinearLayout followLayout;
    /**
     * True when the last media load returned no items, so the empty-state text can be shown again
     * on returning to the Episodes tab.
     */
    private boolean noEpi = false;
    /**
     * Firestore document id of the season in use; it stays 0 until a season is loaded or picked,
     * and follow writes go to this id.
     */
    private int selectedSeasonId = 0;
    /**
     * Last follow total shown, used by the click handler to show ±1 at once; it stays at 1 until a
     * stored total is read.
     */
    private int followCountValue = 1;


    /**
     * The presenters must exist before initializeViews runs, because initializeViews ends by
     * asking programSeasonPresenter for the program.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_details);
        getSupportActionBar().hide();
        db = FirebaseFirestore.getInstance();
        presenter = new CompetitionContestantPresenter(this);
        seasonPresenter = new RetrieveSeasonDetailsPresenter(this);
        mediaPresenter = new SeasonMediaPresenter(this);
        programSeasonPresenter = new ProgramDetailsPresenter(this);
        // Must run after setContentView, since every view lookup depends on the inflated layout.
        initializeViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this user as "Online" while the screen is in the foreground, paired with
        // "Offline" in onPause.
        new OnlineStatusChange().changeStatus(ProgramDetailsActivity.this, "Online");
    }

    @Override
    public void onPause() {
        super.onPause();
        new OnlineStatusChange().changeStatus(ProgramDetailsActivity.this, "Offline");
    }

    /**
     * Looks up the views, hides the contestant list and competition tabs so the Episodes page
     * shows first, attaches the listeners, builds the two fixed secondary tabs, then starts the
     * program request that drives the rest of the load.
     */
    private void initializeViews() {
        topImage = (ImageView) findViewById(R.id.topImage);
        adImage = (ImageView) findViewById(R.id.adImage);
        topName = (TextView) findViewById(R.id.topName);
        followCount = (TextView) findViewById(R.id.followCount);
        followButton = (Button) findViewById(R.id.followButton);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        secondaryLayout = (TabLayout) findViewById(R.id.secondaryLayout);
        episodesView = (RecyclerView) findViewById(R.id.episodesView);
        contestantView = (RecyclerView) findViewById(R.id.contestantView);
        spinKitProgress = (SpinKitView) findViewById(R.id.spinKitProgress);
        adTitle = (TextView) findViewById(R.id.adTitle);
        noDataImg = (TextView) findViewById(R.id.noDataImg);
        followLayout = (LinearLayout) findViewById(R.id.followLayout);

        contestantView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state and user id are read from the "MyPrefs" preferences on each click; a
                // missing id reads as 0.
                boolean isLogged = getSharedPreferences("MyPrefs", MODE_PRIVATE).getBoolean("isLogged", false);
                Long userId = getSharedPreferences("MyPrefs", MODE_PRIVATE).getLong("MyUserId", 0L);
                // A logged-out user is sent to LoginActivity, and nothing changes on screen or in
                // Firestore.
                if (!isLogged) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // The current button label decides the direction. With a count of 10 and
                    // "FOLLOW" showing, a click shows "FOLLOWED" and 11, then addFollow writes the
                    // user document and raises totalCount.
                    if (followButton.getText().toString().toUpperCase().equals("FOLLOWED")) {
                        followButton.setText("FOLLOW");
                        setFollowCount(followCountValue - 1);
                        removeFollow(selectedSeasonId, userId);
                    } else {
                        followButton.setText("FOLLOWED");
                        setFollowCount(followCountValue + 1);
                        addFollow(selectedSeasonId, userId);
                    }

                }

            }
        });

        // Fixed tabs: position 0 is "Episodes" and position 1 is "Contestant"; the tags 1 and 2
        // are stored but selection works by position.
        ArrayList<SeasonItemModel> tabList = new ArrayList<>();
        tabList.clear();
        tabList.add(new SeasonItemModel("Episodes", 1));
        tabList.add(new SeasonItemModel("Contestant", 2));
        for (int i = 0; i < tabList.size(); i++) {
            addSecondaryTab(tabList.get(i).getSeasonName(), tabList.get(i).getSeasonId());
        }
        secondaryLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectSecondaryPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Competition tabs carry the competition id as their tab id, set in addTab. Selecting one
        // shows the spinner and fetches that competition's contestants.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPage(tab.getPosition());
                spinKitProgress.setVisibility(View.VISIBLE);
                presenter.retrieveContestantsByCompetition(tab.getId());
                Log.d("competition", String.valueOf(tab.getId()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The program id comes from the launching intent and defaults to 0 when absent.
        programSeasonPresenter.retrieveProgramById(getIntent().getIntExtra(ProgramContestantsActivity.PROGRAM_ID, 0));
    }


    /**
     * The dialog is not cancelable, so the user has to pick a season before going on.
     */
    private void goToSelectSeasonDialog() {
        DialogFragment voteDialogFragment = new SeasonDialogFragment(getIntent().getIntExtra(ProgramContestantsActivity.PROGRAM_ID, 0));
        voteDialogFragment.setCancelable(false);
        voteDialogFragment.show(getSupportFragmentManager(), "voteDialog");
    }

    private void addSecondaryTab(String seasonName, Integer seasonId) {
        TabLayout.Tab newTab = secondaryLayout.newTab();
        newTab.setText(seasonName);
        newTab.setTag(seasonId);
        secondaryLayout.addTab(newTab);
    }

    /**
     * Switches between the two pages by visibility only; no data is reloaded here.
     */
    public void selectSecondaryPage(int position) {
        secondaryLayout.setScrollPosition(position, 0f, true);
        if (position == 0) {
            tabLayout.setVisibility(View.GONE);
            episodesView.setVisibility(View.VISIBLE);
            contestantView.setVisibility(View.GONE);
            // The empty-state text reappears only if the last media load was empty.
            if (noEpi == true) {
                noDataImg.setVisibility(View.VISIBLE);
            }else {
                noDataImg.setVisibility(View.GONE);
            }
        }
        // The Contestant page also shows the competition tab row and always hides the empty-state
        // text.
        if (position == 1) {
            noDataImg.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);

            episodesView.setVisibility(View.GONE);
            contestantView.setVisibility(View.VISIBLE);
        }

    }

    public void tabPage(int position) {
        tabLayout.setScrollPosition(position, 0f, true);
    }

    /**
     * Callback for a season chosen in the picker; it runs the same three loads that the
     * single-season path in displayProgramSeasonData runs.
     */
    @Override
    public void onOptionSeasonSelect(Integer optionId) {
        selectedSeasonId = optionId;
        seasonPresenter.retrieveSeasonById(optionId);
        mediaPresenter.getSeasonMedia(optionId);
        getFollowCount(optionId);
    }

    /**
     * Back always starts MainActivity and finishes this screen instead of returning to the
     * previous one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ProgramDetailsActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Builds two views of the same contestants: one group per distinct round and a flat list of
     * all of them, then hands both to RoundDetailsAdapter. For rounds [3, 3, 5] this gives groups
     * 3 and 5 with two and one contestants, and allList holds all three.
     */
    @Override
    public void displayCompetitionContestantData(List<APIContestantListResponse> data, String errorMessage) {

        if (data != null) {

            ArrayList<RoundCategoryModel> roundList = new ArrayList<>();
            roundList.clear();

            // Distinct round ids of the returned contestants
            ArrayList<Integer> roundIdList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                roundIdList.add(data.get(i).round.id);
            }
            // The HashSet drops duplicate round ids, so the order of the groups is whatever the
            // set yields, walked from last to first below.
            HashSet<Integer> hashSet = new HashSet<>(roundIdList);
            ArrayList<Integer> listWithoutDuplicates = new ArrayList<>(hashSet);
            roundIdList.clear();
            roundIdList.addAll(listWithoutDuplicates);

            // Each pass scans the whole response for contestants in round g, so the work grows as
            // rounds times contestants.
            for (int g = roundIdList.size() - 1; g >= 0; g--) {
                String imageUrl;
                Integer votes = 0;
                ArrayList<ContestantItemModel> roundDetailsList = new ArrayList<>();
                roundDetailsList.clear();
                for (int e = 0; e < data.size(); e++) {
                    if (data.get(e).round.id.equals(roundIdList.get(g))) {
                        // Thumbnail URL is the image base URL, "/", the thumbnail id, "_", the
                        // app-wide RESOLUTION_TYPE and "_PORTRAIT_MOBILE.jpeg". The vote count is
                        // always 0 here.
                        imageUrl = data.get(e).contestant.profileImage.baseUrl + "/" + data.get(e).contestant.profileImage.thumbnail.id + "_" + SplashActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";
                        roundDetailsList.add(new ContestantItemModel(data.get(e).contestant.name, imageUrl, data.get(e).round.id, data.get(e).votingNumber, votes, data.get(e).contestant.id, data.get(e).eliminated));
                    }
                }
                RoundCategoryModel listObj = new RoundCategoryModel(roundIdList.get(g), roundDetailsList);
                roundList.add(listObj);
            }
            ArrayList<ContestantItemModel> allList = new ArrayList<>();
            allList.clear();
            for (int e = 0; e < data.size(); e++) {
                String imageUrl;
                Integer votes = 0;
                imageUrl = data.get(e).contestant.profileImage.baseUrl + "/" + data.get(e).contestant.profileImage.thumbnail.id + "_" + SplashActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";
                allList.add(new ContestantItemModel(data.get(e).contestant.name, imageUrl, data.get(e).round.id, data.get(e).votingNumber, votes, data.get(e).contestant.id, data.get(e).eliminated));
            }

            RoundDetailsAdapter roundDetailsAdapter = new RoundDetailsAdapter(ProgramDetailsActivity.this, roundList, allList);
            contestantView.setLayoutManager(new LinearLayoutManager(ProgramDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
            contestantView.setAdapter(roundDetailsAdapter);
            // The spinner is hidden only on success; on a null response only the toast is shown.
            spinKitProgress.setVisibility(View.GONE);

        } else {
            Toast.makeText(ProgramDetailsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fills the header image and title from the season, then creates one tab per competition in
     * reverse response order.
     */
    @Override
    public void displayContestants(APISeasonDetailsResponse response, String errorMessage) {
        if (response != null) {
            String imageUrl = response.image.baseUrl + "/" + response.image.id + "_" + SplashActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";
            Glide.with(ProgramDetailsActivity.this).load(imageUrl).centerCrop().into(topImage);
            topName.setText(response.title);

            ArrayList<SeasonItemModel> tabList = new ArrayList<>();
            tabList.clear();
            // Reversal makes the last competition in the response the first tab.
            for (int i = response.competitions.size() - 1; i >= 0; i--) {
                tabList.add(new SeasonItemModel(response.competitions.get(i).title, response.competitions.get(i).id));
            }

            // With at least one competition, contestants are fetched for the first tab, which is
            // the response's last competition. With none, no tab is added and nothing is fetched.
            if (response.competitions.size() > 0) {
                presenter.retrieveContestantsByCompetition(tabList.get(0).getSeasonId());
                Log.d("competition", String.valueOf(tabList.get(0).getSeasonId()));
            }
            for (int i = 0; i < tabList.size(); i++) {
                addTab(tabList.get(i).getSeasonName(), tabList.get(i).getSeasonId());
            }
        } else {
            Toast.makeText(ProgramDetailsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Unlike addSecondaryTab, the id goes into setId because the competition listener reads
     * tab.getId().
     */
    private void addTab(String seasonName, Integer seasonId) {
        TabLayout.Tab newTab = tabLayout.newTab();
        newTab.setText(seasonName);
        newTab.setId(seasonId);
        tabLayout.addTab(newTab);

    }

    /**
     * Turns each media item into a MovieModel carrying program, competition and round titles,
     * thumbnail URL and media URL, and replaces the episode adapter.
     */
    @Override
    public void displayMedia(List<APISeasonMediaResponse> data, String errorMessage) {
        if (data != null) {

            ArrayList<MovieModel> mediaList = new ArrayList<>();
            mediaList.clear();

            for (int i = 0; i < data.size(); i++) {
                String imageUrl = data.get(i).media.thumbnail.baseUrl + "/" + data.get(i).media.thumbnail.id + "_" + SplashActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";
                mediaList.add(new MovieModel(0, data.get(i).round.competition.season.program.title, data.get(i).round.competition.title, imageUrl, data.get(i).media.thumbnail.id, data.get(i).round.title, data.get(i).round.subtitle, data.get(i).media.url));
            }

            programDetailAdapter mainCategoryAdapter = new programDetailAdapter(ProgramDetailsActivity.this, mediaList, 415);
            episodesView.setLayoutManager(new LinearLayoutManager(ProgramDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
            episodesView.setAdapter(mainCategoryAdapter);

            // Sets noEpi so that selectSecondaryPage can restore the empty-state text later.
            if (mediaList.size() > 0){
                noDataImg.setVisibility(View.GONE);
                noEpi = false;
            }else {
                noDataImg.setVisibility(View.VISIBLE);
                noEpi = true;
            }

            spinKitProgress.setVisibility(View.GONE);

        } else {
            Toast.makeText(ProgramDetailsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Exactly one season loads directly; zero or several open the season picker.
     */
    @Override
    public void displayProgramSeasonData(APIProgramDetailsResponse data, String errorMessage) {
        if (data != null) {
            if (data.seasons.size() == 1) {
                seasonPresenter.retrieveSeasonById(data.seasons.get(0).id);
                mediaPresenter.getSeasonMedia(data.seasons.get(0).id);
                getFollowCount(data.seasons.get(0).id);
                selectedSeasonId = data.seasons.get(0).id;
            } else {
                goToSelectSeasonDialog();
            }

        } else {
            Toast.makeText(ProgramDetailsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs two independent Firestore reads. The season document gives totalCount, and the user's
     * document under the season's user collection decides the label. The second read is skipped
     * when no user id is stored (0).
     */
    private void getFollowCount(int id) {
        db.collection(ContentType.SEASON.getValue()).document(String.valueOf(id))
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        // When the season document does not exist, setFollowCount is not called,
                        // so the follow layout is not shown by this read.
                        if (documentSnapshot.exists()) {
                            FirebaseStatus firebaseResponse = documentSnapshot.toObject(FirebaseStatus.class);
                            setFollowCount(firebaseResponse.getTotalCount());
                        }
                    }
                });

        Long userId = getSharedPreferences("MyPrefs", MODE_PRIVATE).getLong("MyUserId", 0L);
        if (userId != 0L) {
            db.collection(ContentType.SEASON.getValue()).document(String.valueOf(id)).collection(ContentType.USER.getValue()).document(String.valueOf(userId)).get()
                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot documentSnapshot) {
                            if (documentSnapshot.exists()) {
                                followButton.setText("FOLLOWED");
                            } else {
                                followButton.setText("FOLLOW");
                            }
                            // Only a successful read makes the button visible; a failed read sets
                            // the label to "FOLLOW" without changing visibility.
                            followButton.setVisibility(View.VISIBLE);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            followButton.setText("FOLLOW");
                        }
                    });
        }

    }

    /**
     * Deletes the user's follow document and separately decrements totalCount by 1. The two writes
     * are issued without waiting on each other.
     */
    private void removeFollow(int id, Long userId) {
        db.collection(ContentType.SEASON.getValue()).document(String.valueOf(id))
                .collection(ContentType.USER.getValue()).document(String.valueOf(userId))
                .delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The callbacks set the label to match the result: "FOLLOW" after a
                        // delete, back to "FOLLOWED" if it fails.
                        followButton.setText("FOLLOW");

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        followButton.setText("FOLLOWED");
                    }
                });

        db.collection(ContentType.SEASON.getValue()).document(String.valueOf(id))
                .update("totalCount", FieldValue.increment(-1));
    }

    /**
     * Stores a document holding the user id under the season's user collection, keyed by that id,
     * then separately increments totalCount by 1.
     */
    private void addFollow(int id, Long userId) {
        Map<String, Object> userFollow = new HashMap<>();
        userFollow.put("userId", userId);

        db.collection(ContentType.SEASON.getValue()).document(String.valueOf(id))
                .collection(ContentType.USER.getValue()).document(String.valueOf(userId))
                .set(userFollow)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        followButton.setText("FOLLOWED");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        followButton.setText("FOLLOW");
                    }
                });

        db.collection(ContentType.SEASON.getValue()).document(String.valueOf(id))
                .update("totalCount", FieldValue.increment(1));
    }


    /**
     * Formats with grouping separators from the default locale, so 12345 shows as "12,345". It
     * stores the value and reveals the follow layout; if anything throws, none of that happens and
     * the error is swallowed.
     */
    private void setFollowCount(int data) {
        try {
            double d = Double.parseDouble(String.valueOf(data));
            DecimalFormat formatter = new DecimalFormat("#,###");


            followCount.setText(String.valueOf(formatter.format(d)));
            followCountValue = data;
            followLayout.setVisibility(View.VISIBLE);
        } catch (Exception ex) {

        }


    }

}
