/*
 * Shows one program's details inside a fragment: the program id from the arguments starts a
 * lookup, and the season count in the reply decides the next step. With one season the fragment
 * loads that season itself, and with several it opens a picker dialog; a season chosen through the
 * season adapter's listener reaches onOptionSeasonSelect. Each chosen season starts three
 * independent requests: season details, which build one tab per competition; episode media; and
 * Firestore follow data. A fixed pair of secondary tabs switches between the episode list and the
 * per-competition contestant list, while selectedSeasonId, followCountValue and noEpi carry state
 * between the asynchronous callbacks and the click handlers.
 */
package com.calvinia.ott_android.activity.Vote.Activity;

import static com.calvinia.ott_android.activity.Splash_screenActivity.RESOLUTION_TYPE;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Chat.ChatListActivity;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Vote.Adapter.RoundDetailsAdapter;
import com.calvinia.ott_android.activity.Vote.Adapter.SeasonAdapter;
import com.calvinia.ott_android.activity.Vote.Adapter.programDetailAdapter;
import com.calvinia.ott_android.activity.Vote.Model.ContestantItemModel;
import com.calvinia.ott_android.activity.Vote.Model.FirebaseStatus;
import com.calvinia.ott_android.activity.Vote.Model.RealityMovieModel;
import com.calvinia.ott_android.activity.Vote.Model.RoundCategoryModel;
import com.calvinia.ott_android.activity.Vote.Model.SeasonItemModel;
import com.calvinia.ott_android.activity.Vote.fragments.SeasonDialogFragment;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.api.models.response.APIContestantListResponse;
import com.calvinia.ott_android.api.models.response.APIProgramDetailsResponse;
import com.calvinia.ott_android.api.models.response.APISeasonDetailsResponse;
import com.calvinia.ott_android.api.models.response.APISeasonMediaResponse;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.contractor.CompetitionContestantPresenterContractor;
import com.calvinia.ott_android.contractor.ProgramSeasonPresenterContractor;
import com.calvinia.ott_android.contractor.RetrieveSeasonDetailsPresenterContractor;
import com.calvinia.ott_android.contractor.SeasonMediaPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.CompetitionContestantPresenter;
import com.calvinia.ott_android.presenter.ProgramDetailsPresenter;
import com.calvinia.ott_android.presenter.RetrieveSeasonDetailsPresenter;
import com.calvinia.ott_android.presenter.SeasonMediaPresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for four presenters and as the season picker's listener; each presenter
 * callback gets either a response body or an error message, and a null body only shows the message
 * as a Toast.
 */
public class ProgramDetailsActivity extends Fragment implements SeasonAdapter.seasonAdapterListener, CompetitionContestantPresenterContractor.View,
        RetrieveSeasonDetailsPresenterContractor.View, SeasonMediaPresenterContractor.View, ProgramSeasonPresenterContractor.View {
    /**
     * tabLayout gets one tab per competition of the loaded season, while secondaryLayout holds the
     * two fixed Episodes/Contestant tabs that decide which list is visible.
     */
    public TabLayout tabLayout, secondaryLayout;

    public CompetitionContestantPresenterContractor.Presenter presenter;
    public RetrieveSeasonDetailsPresenterContractor.Presenter seasonPresenter;
    public SeasonMediaPresenterContractor.Presenter mediaPresenter;
    public ProgramSeasonPresenterContractor.Presenter programSeasonPresenter;

    /**
     * Only one of these lists is visible at a time; selectSecondaryPage swaps them.
     */
    public RecyclerView episodesView, contestantView;
    public SpinKitView spinKitProgress;
    public TextView noDataImg, topName, followCount;
    public ImageView topImage;
    public LinearLayout followLayout;
    public Button followButton;
    /**
     * Records whether the last episode load came back empty, so returning to the Episodes tab can
     * restore the placeholder without reloading.
     */
    public boolean noEpi = false;
    /**
     * selectedSeasonId is where follow and unfollow clicks write, and it stays 0 until a season is
     * loaded or picked; followCountValue is the last count shown and is the base for the one-step
     * adjustment on a follow click; programId stays 0 when the argument is missing.
     */
    public int selectedSeasonId = 0, followCountValue = 1, programId = 0;
    public FirebaseFirestore db;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_program_details, container, false);
        db = FirebaseFirestore.getInstance();

        // The presenters must exist before initializeViews runs, because that method ends by
        // asking programSeasonPresenter for the program.
        presenter = new CompetitionContestantPresenter(this);
        seasonPresenter = new RetrieveSeasonDetailsPresenter(this);
        mediaPresenter = new SeasonMediaPresenter(this);
        programSeasonPresenter = new ProgramDetailsPresenter(this);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Falls back to 0 when the caller did not pass a program id.
            programId = bundle.getInt(ProgramContestantsActivity.PROGRAM_ID, 0);
        }

        initializeViews(view);
        return view;
    }

    private void initializeViews(View view) {
        topImage = view.findViewById(R.id.topImage);
        topName = view.findViewById(R.id.topName);
        followCount = view.findViewById(R.id.followCount);
        followButton = view.findViewById(R.id.followButtonProgramDetails);
        tabLayout = view.findViewById(R.id.tabLayoutProgramDetails);
        secondaryLayout = view.findViewById(R.id.secondaryLayout);
        episodesView = view.findViewById(R.id.episodesView);
        contestantView = view.findViewById(R.id.contestantView);
        spinKitProgress = view.findViewById(R.id.spinKitProgress);
        noDataImg = view.findViewById(R.id.noDataImg);
        followLayout = view.findViewById(R.id.followLayout);
        // The Episodes tab is at position 0, so the contestant list and the competition tabs start
        // hidden to match it.
        contestantView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);

        ImageView iv_start_chatting = view.findViewById(R.id.iv_start_chatting);

        //chat button click
        iv_start_chatting.setOnClickListener(v -> {
            // Reads the local user table on the click; with no stored user, packageName keeps the
            // DEFAULT value and the login screen opens instead of the chat list.
            List<User> localUserList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            String packageName = PackageType.DEFAULT.getValue();
            if (localUserList != null && !localUserList.isEmpty()) {
                packageName = localUserList.get(0).packageName;
            }
            if (packageName.equals(PackageType.DEFAULT.getValue())) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            } else {
                startActivity(new Intent(getContext(), ChatListActivity.class));
            }
        });



        //follow button click
        followButton.setOnClickListener(v -> {
            // Uses the button label as the follow state and updates the label and count at once,
            // before Firestore answers; e.g. with 10 shown and label FOLLOW, a click shows
            // FOLLOWED and 11, then writes to selectedSeasonId. The first stored user supplies the
            // id when showAccount is set.
            if (MainHomeActivity.showAccount) {
                Long userId = DBManager.getInstance().getMainDB().getUserDao().getUsers().get(0).userId;
                if (followButton.getText().toString().equalsIgnoreCase("FOLLOWED")) {
                    followButton.setText("FOLLOW");
                    setFollowCount(followCountValue - 1);
                    removeFollow(selectedSeasonId, userId);
                } else {
                    followButton.setText("FOLLOWED");
                    setFollowCount(followCountValue + 1);
                    addFollow(selectedSeasonId, userId);
                }
            } else {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                // NEW_TASK lets the login activity be started from this fragment's context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // The ids 1 and 2 are only stored as tab tags; selection is handled by tab position.
        ArrayList<SeasonItemModel> seasonModel = new ArrayList<>();
        seasonModel.clear();
        seasonModel.add(new SeasonItemModel("Episodes", 1));
        seasonModel.add(new SeasonItemModel("Contestant", 2));
        for (int i = 0; i < seasonModel.size(); i++) {
            this.addSecondaryTab(seasonModel.get(i).getSeasonName(), seasonModel.get(i).getSeasonId());
        }
        secondaryLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is Episodes and position 1 is Contestant, following the order the
                // tabs were added.
                selectSecondaryPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The spinner stays visible until a contestant response arrives with a body; the
                // tab id is read back as the competition id stored by addTab.
                tabPage(tab.getPosition());
                spinKitProgress.setVisibility(View.VISIBLE);
                // tab id holds the competition id
                presenter.retrieveContestantsByCompetition(tab.getId());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Starts the load chain; the answer arrives in displayProgramSeasonData, which decides how
        // a season gets chosen.
        programSeasonPresenter.retrieveProgramById(programId);
    }

    private void goToSelectSeasonDialog() {
        // The dialog cannot be cancelled, so the user has to pick one of the program's seasons
        // before the screen can fill in.
        DialogFragment seasonFragment = new SeasonDialogFragment(programId);
        seasonFragment.setCancelable(false);
        seasonFragment.show(getChildFragmentManager(), "voteDialog");
    }

    private void addSecondaryTab(String name, Integer seasonId) {
        TabLayout.Tab tab = secondaryLayout.newTab();
        tab.setText(name);
        tab.setTag(seasonId);
        secondaryLayout.addTab(tab);
    }

    /**
     * setScrollPosition moves the indicator to match; positions other than 0 and 1 change nothing.
     * On Episodes the placeholder follows noEpi, while on Contestant it is always hidden and the
     * competition tabs are shown.
     */
    public void selectSecondaryPage(int position) {
        secondaryLayout.setScrollPosition(position, 0f, true);
        if (position == 0) {
            tabLayout.setVisibility(View.GONE);
            episodesView.setVisibility(View.VISIBLE);
            contestantView.setVisibility(View.GONE);
            if (noEpi) {
                noDataImg.setVisibility(View.VISIBLE);
            } else {
                noDataImg.setVisibility(View.GONE);
            }
        }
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

    @Override
    public void onOptionSeasonSelect(Integer seasonId) {

        // The season id is stored before the requests so that a follow click made while they run
        // writes to the newly chosen season.
        selectedSeasonId = seasonId;
        seasonPresenter.retrieveSeasonById(seasonId);
        mediaPresenter.getSeasonMedia(seasonId);
        getFollowCount(seasonId);
    }

    @Override
    public void displayCompetitionContestantData(List<APIContestantListResponse> body, String errorMessage) {

        // Groups contestants by round title: titles are collected, made distinct through a
        // HashSet, and each distinct title gets one category holding the entries with that title.
        // Responses in rounds A, A, B give two categories, A with two contestants and B with one;
        // because of the HashSet, category order does not follow response order.
        if (body != null) {
            ArrayList<RoundCategoryModel> roundCategoryModels = new ArrayList<>();
            roundCategoryModels.clear();
            ArrayList<String> roundName = new ArrayList<>();
            for (int i = 0; i < body.size(); i++) {
                roundName.add(body.get(i).round.title);
            }
            // using HashSet
            HashSet<String> hashSet = new HashSet<>(roundName);
            roundName.clear();
            roundName.addAll(hashSet);
            for (int i = roundName.size() - 1; i >= 0; i--) {
                ArrayList<ContestantItemModel> contestantItems = new ArrayList<>();
                contestantItems.clear();
                for (int k = 0; k < body.size(); k++) {
                    if (body.get(k).round.title.equals(roundName.get(i))) {
                        // The image URL is base URL, slash, thumbnail id, underscore,
                        // RESOLUTION_TYPE and a fixed suffix; base B, id 7 and type X give
                        // B/7_X_PORTRAIT_MOBILE.jpeg.
                        String imgUrl = body.get(k).contestant.profileImage.baseUrl + "/" + body.get(k).contestant.profileImage.thumbnail.id + "_" + RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";
                        contestantItems.add(new ContestantItemModel(body.get(k).contestant.name,
                                imgUrl, body.get(k).round.id, body.get(k).votingNumber, 0, body.get(k).contestant.id, body.get(k).eliminated));
                    }
                }
                roundCategoryModels.add(new RoundCategoryModel(roundName.get(i), contestantItems));
            }
            ArrayList<ContestantItemModel> eliminatedItemn = new ArrayList<>();
            eliminatedItemn.clear();
            // This second list holds every contestant from the response, whatever their round,
            // with the same fields as the grouped lists, and goes to the adapter as its third
            // argument.
            for (int k = 0; k < body.size(); k++) {
                String imgUrl1 = body.get(k).contestant.profileImage.baseUrl + "/" + body.get(k).contestant.profileImage.thumbnail.id + "_" + RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";
                eliminatedItemn.add(new ContestantItemModel(body.get(k).contestant.name,
                        imgUrl1, body.get(k).round.id, body.get(k).votingNumber, 0, body.get(k).contestant.id, body.get(k).eliminated));
            }
            RoundDetailsAdapter roundDetailsAdapter = new RoundDetailsAdapter(getContext(), roundCategoryModels, eliminatedItemn);
            contestantView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            // Each response replaces the adapter, so switching competition tabs swaps the whole
            // contestant list.
            contestantView.setAdapter(roundDetailsAdapter);
            spinKitProgress.setVisibility(View.GONE);
        } else {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displayContestants(APISeasonDetailsResponse body, String errorMessage) {
        if (body != null) {
            // Fills the header from the season itself, using the same URL pattern as the
            // contestant images but with the season image id.
            String imgUrl = body.image.baseUrl + "/" + body.image.id + "_" + RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";
            Glide.with(this).load(imgUrl).centerCrop().into(topImage);
            topName.setText(body.title);
            ArrayList<SeasonItemModel> seasonModel = new ArrayList<>();
            seasonModel.clear();
            // Walks the competitions backwards, so the last competition in the response becomes
            // the first tab and is the one whose contestants load first.
            for (int j = body.competitions.size() - 1; j >= 0; j--) {
                seasonModel.add(new SeasonItemModel(body.competitions.get(j).title, body.competitions.get(j).id));
            }
            if (body.competitions.size() > 0) {
                presenter.retrieveContestantsByCompetition(seasonModel.get(0).getSeasonId());
            }

            for (int i = 0; i < seasonModel.size(); i++) {
                this.addTab(seasonModel.get(i).getSeasonName(), seasonModel.get(i).getSeasonId());
            }
        } else {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    private void addTab(String name, Integer seasonId) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(name);
        // The tab id carries the competition id that onTabSelected passes to the contestant
        // request.
        tab.setId(seasonId);
        tabLayout.addTab(tab);
    }

    @Override
    public void displayMedia(List<APISeasonMediaResponse> body, String errorMessage) {
        if (body != null) {
            ArrayList<RealityMovieModel> realityMovieModelArrayList = new ArrayList<>();
            realityMovieModelArrayList.clear();
            for (int k = 0; k < body.size(); k++) {
                String imgUrl = body.get(k).media.thumbnail.baseUrl + "/" + body.get(k).media.thumbnail.id + "_" + RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";
                realityMovieModelArrayList.add(new RealityMovieModel(0, body.get(k).round.competition.season.program.title,
                        body.get(k).round.competition.title, imgUrl, body.get(k).media.thumbnail.id, body.get(k).round.title,
                        body.get(k).round.subtitle, body.get(k).media.url));
            }
            programDetailAdapter realityMovieAdapter = new programDetailAdapter(this.getContext(), realityMovieModelArrayList);
            episodesView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            episodesView.setAdapter(realityMovieAdapter);
            // An empty list still installs an empty adapter; the placeholder and noEpi then mark
            // the season as having no episodes.
            if (realityMovieModelArrayList.size() > 0) {
                noDataImg.setVisibility(View.GONE);
                noEpi = false;
            } else {
                noDataImg.setVisibility(View.VISIBLE);
                noEpi = true;
            }
            spinKitProgress.setVisibility(View.GONE);
        } else {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displayProgramSeasonData(APIProgramDetailsResponse body, String errorMessage) {
        if (body != null) {
            // Only exactly one season loads directly. Zero seasons show the empty placeholder,
            // and several seasons open the picker dialog.
            if (body.seasons.size() == 1) {
                // Starts the same three requests as onOptionSeasonSelect; setting selectedSeasonId
                // after them is enough here because every response arrives asynchronously.
                seasonPresenter.retrieveSeasonById(body.seasons.get(0).id);
                mediaPresenter.getSeasonMedia(body.seasons.get(0).id);
                getFollowCount(body.seasons.get(0).id);
                selectedSeasonId = body.seasons.get(0).id;
            } else if (body.seasons.isEmpty()) {
                // With no season there is nothing to load, so the spinner is stopped here and the
                // empty state is kept for the Episodes tab.
                noEpi = true;
                noDataImg.setVisibility(View.VISIBLE);
                spinKitProgress.setVisibility(View.GONE);
            } else {
                goToSelectSeasonDialog();
            }
        } else {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Makes two independent Firestore reads: the season document's total count, which leaves the
     * shown count unchanged when the document is missing, and, for a signed-in user, whether
     * user/{userId} exists under that season.
     */
    private void getFollowCount(int seasonId) {
        db.collection("season").document(String.valueOf(seasonId)).get().addOnSuccessListener(documentSnapshot -> {
            if (documentSnapshot.exists()) {
                FirebaseStatus firebaseStatus = documentSnapshot.toObject(FirebaseStatus.class);
                setFollowCount(firebaseStatus.getTotalCount());
            }
        });
        if (MainHomeActivity.showAccount) {
            List<User> localUserList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            // A stored user id of 0 skips the membership read, so the follow button is not made
            // visible on this path.
            long userId = localUserList.get(0).userId;
            if (userId != 0) {
                db.collection("season").document(String.valueOf(seasonId)).collection("user").document(String.valueOf(userId)).get().addOnSuccessListener(documentSnapshot -> {
                    if (documentSnapshot.exists()) {
                        followButton.setText("FOLLOWED");
                    } else {
                        followButton.setText("FOLLOW");
                    }
                    // The button only becomes visible once the membership read succeeds; a failed
                    // read sets the label but leaves visibility unchanged.
                    followButton.setVisibility(View.VISIBLE);
                }).addOnFailureListener(e -> followButton.setText("FOLLOW"));
            }
        }
    }

    private void removeFollow(int seasonId, Long userId) {
        // Deleting the user document marks the unfollow; success confirms the FOLLOW label and
        // failure puts FOLLOWED back.
        db.collection("season").document(String.valueOf(seasonId)).collection("user").document(String.valueOf(userId)).delete().addOnSuccessListener(unused -> followButton.setText("FOLLOW")).addOnFailureListener(e -> followButton.setText("FOLLOWED"));
        // A merged set() creates the season document if it does not exist yet.
        db.collection("season").document(String.valueOf(seasonId)).set(Collections.singletonMap("totalCount", FieldValue.increment(-1)), SetOptions.merge());
    }

    private void addFollow(int seasonId, Long userId) {
        Map<String, Long> userFirebase = new HashMap<>();
        // The follow marker is a document named after the user id, holding that id under userId.
        userFirebase.put("userId", userId);
        db.collection("season").document(String.valueOf(seasonId)).collection("user").document(String.valueOf(userId)).set(userFirebase).addOnSuccessListener(unused -> followButton.setText("FOLLOWED")).addOnFailureListener(e -> followButton.setText("FOLLOW"));
        // Firestore applies the increment on the server, so follows sent at the same moment from
        // several devices each count; a season with no document starts at 1.
        db.collection("season").document(String.valueOf(seasonId)).set(Collections.singletonMap("totalCount", FieldValue.increment(1)), SetOptions.merge());
    }

    private void setFollowCount(int count) {
        try {
            // The count is turned into a double only for DecimalFormat; the "#,###" pattern groups
            // thousands, so 12345 shows as 12,345.
            double myNum = Double.parseDouble(String.valueOf(count));
            DecimalFormat formatter = new DecimalFormat("#,###");
            followCount.setText(formatter.format(myNum));
            // The stored value changes only after formatting succeeds, so the next follow click
            // adjusts from the number on screen.
            followCountValue = count;
            // The follow area stays hidden until a count has been shown, either from Firestore or
            // from a click.
            followLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
