/*
 * Shows one program's header image and title, one tab per season, a grid of that season's
 * contestants, and a follow toggle with a follower count kept in Firestore. onCreate prepares
 * Firestore and the views; initializeViews reads the follow data and asks the program presenter
 * for the program whose id came in the intent. The presenter answers through
 * displayProgramSeasonData, which builds the season tabs and requests the first season's
 * contestants from the season presenter; those arrive in displaySeasonContestantData. Follow state
 * lives in two Firestore places, a per-user document under the program and a totalCount field on
 * the program document, and followCountValue mirrors the shown count so a tap can adjust it at
 * once.
 */
package lk.calvinia.deranareality.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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
import java.util.Set;

import lk.calvinia.deranareality.MainActivity;
import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.activity.login.LoginActivity;
import lk.calvinia.deranareality.activity.programDetail.SeasonItemModel;
import lk.calvinia.deranareality.api.constant.ContentType;
import lk.calvinia.deranareality.api.contractor.ProgramSeasonPresenterContractor;
import lk.calvinia.deranareality.api.contractor.SeasonContestantPresenterContractor;
import lk.calvinia.deranareality.api.firebase.FirebaseStatus;
import lk.calvinia.deranareality.api.firebase.OnlineStatusChange;
import lk.calvinia.deranareality.api.model.response.APIContestantListResponse;
import lk.calvinia.deranareality.api.model.response.APIProgramDetailsResponse;
import lk.calvinia.deranareality.api.presenter.ProgramDetailsPresenter;
import lk.calvinia.deranareality.api.presenter.SeasonContestantPresenter;
import lk.calvinia.deranareality.ui.home.contestants.ContestantAdapter;
import lk.calvinia.deranareality.ui.home.contestants.ContestantItemModel;

public class ProgramContestantsActivity extends AppCompatActivity implements ProgramSeasonPresenterContractor.View, SeasonContestantPresenterContractor.View {

    /**
     * Intent extra key for the program id; a missing extra reads as 0, which is then used both as
     * the program id and as the Firestore document id "0".
     */
    public static String PROGRAM_ID = "program_id";

    private ProgramSeasonPresenterContractor.Presenter presenter;
    private SeasonContestantPresenterContractor.Presenter seasonPresenter;

    private ImageView topImage, adImage;
    private TextView topName, followCount, adTitle;
    private Button followButton;
    private SpinKitView spinKitProgress;
    private TabLayout tabLayout;
    private RecyclerView listViewContestant;
    private LinearLayout followLayout;

    private FirebaseFirestore db;

    /**
     * Last value passed to setFollowCount; the follow button adds or subtracts one from it. It
     * stays 1 until a Firestore count arrives.
     */
    private int followCountValue = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new OnlineStatusChange().changeStatus(this,"Online");

        setContentView(R.layout.activity_program_contestants);
        getSupportActionBar().hide();

        // Must be assigned before initializeViews, because initializeViews calls getFollowCount,
        // which queries Firestore through db.
        db = FirebaseFirestore.getInstance();

        initializeViews();
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();

        new OnlineStatusChange().changeStatus(this, "Online");
    }

    @Override
    public void onPause() {
        super.onPause();
        new OnlineStatusChange().changeStatus(this, "Offline");
    }

    private void initializeViews(){

        topImage = findViewById(R.id.topImage);
        adImage = findViewById(R.id.adImage);
        topName = findViewById(R.id.topName);
        followCount = findViewById(R.id.followCount);
        adTitle = findViewById(R.id.adTitle);
        followButton = findViewById(R.id.followButton);
        spinKitProgress = findViewById(R.id.spinKitProgress);
        tabLayout = findViewById(R.id.tabLayout);
        listViewContestant = findViewById(R.id.listViewContestant);
        followLayout = findViewById(R.id.followLayout);

        // Runs after every findViewById above, since its callbacks write to followCount,
        // followLayout and followButton.
        getFollowCount();

        presenter = new ProgramDetailsPresenter(this);

        int programId = getIntent().getIntExtra(PROGRAM_ID, 0);

        presenter.retrieveProgramById(programId);

        // selectPage uses seasonPresenter, so it has to be set before displayProgramSeasonData
        // reaches selectPage.
        seasonPresenter = new SeasonContestantPresenter(this);
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity and closes this screen instead of simply popping the back
        // stack.
        startActivity(new Intent(ProgramContestantsActivity.this, MainActivity.class));
        finish();
    }

    private void updateUI(){

        followButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Login state and user id are read from "MyPrefs" on every tap, so a login
                        // finished in LoginActivity counts on the next tap; when not logged in the
                        // tap only opens LoginActivity.
                        boolean isLogged = getSharedPreferences("MyPrefs", MODE_PRIVATE).getBoolean("isLogged", false);
                        Long userId = getSharedPreferences("MyPrefs", MODE_PRIVATE).getLong("MyUserId",0);
                        if (!isLogged) {
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            // The button text is the follow state. The count changes by one before
                            // Firestore answers: shown 1,204, tapping "FOLLOW" shows 1,205 and
                            // starts addFollow. The write listeners afterwards only reset the
                            // button text.
                            if (followButton.getText().toString().toUpperCase().equals("FOLLOWED")){
                                followButton.setText("FOLLOW");
                                setFollowCount(followCountValue-1);
                                removeFollow(userId);
                            } else {
                                followButton.setText("FOLLOWED");
                                setFollowCount(followCountValue+1);
                                addFollow(userId);
                            }
                        }
                    }
                }
        );

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab id carries the season id set in addTab, and the position drives the
                // tab-strip scroll.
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

    private void addTab(String title, Integer seasonId){
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(title);
        // Storing the season id as the tab id is what lets onTabSelected request contestants
        // without a separate lookup table.
        tab.setId(seasonId);
        tabLayout.addTab(tab);
    }

    public void selectPage(int seasonId, int currentPageId){
        // Moves the tab indicator to the given position, then requests that season's contestants;
        // the list is replaced when displaySeasonContestantData runs.
        tabLayout.setScrollPosition(currentPageId, 0f, true);
        seasonPresenter.retrieveContestantsBySeason(seasonId);
    }

    @Override
    public void displayProgramSeasonData(APIProgramDetailsResponse responseData, String errorMessage) {
        if(responseData != null){
            topName.setText(responseData.title);

            // The URL is baseUrl, "/", image id, "_", resolution suffix, then
            // "_PORTRAIT_MOBILE.jpeg"; with base B, id 42 and suffix S this gives
            // "B/42_S_PORTRAIT_MOBILE.jpeg". RESOLUTION_TYPE comes from SplashActivity; if it was
            // never set, string concatenation inserts "null".
            String imagePath = responseData.image.baseUrl + "/" + responseData.image.id + "_" + SplashActivity.RESOLUTION_TYPE +"_PORTRAIT_MOBILE.jpeg";
            Glide.with(this).load(imagePath).centerCrop().into(topImage);

            // Only an initial value; it is replaced whenever the season list has an entry.
            int firstSeasonId = -1;

            List<SeasonItemModel> seasonList = new ArrayList<SeasonItemModel>();
            seasonList.clear();
            // Seasons keep the API's order and the tabs are added in that same order, so tab
            // position 0 is the first season in the response.
            for (int i = 0; i < responseData.seasons.size(); i++) {
                seasonList.add(new SeasonItemModel(responseData.seasons.get(i).title, responseData.seasons.get(i).id));
            }

            for(int j = 0; j < seasonList.size(); j++){
                addTab(seasonList.get(j).getSeasonName(), seasonList.get(j).getSeasonId());
            }

            // With no seasons there is nothing to select.
            if (!seasonList.isEmpty()) {
                firstSeasonId = seasonList.get(0).getSeasonId();

                // Position 0 matches the first tab added in the loop above.
                selectPage(firstSeasonId, 0);
            }
        } else {
            // On a failed program request only the error text is shown; no tabs are built.
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void displaySeasonContestantData(List<APIContestantListResponse> responseData, String errorMessage) {
        if(responseData != null){
            ArrayList<ContestantItemModel> contestantList = new ArrayList<ContestantItemModel>();
            contestantList.clear();

            // a contestant may appear in several rounds; show each one only once
            Set<Integer> existingContestantList = new HashSet<>();

            // Keeps only the first row seen for each contestant id, so its round id and voting
            // number are the ones shown. Rows (A, round 1), (A, round 2), (B, round 1) give A with
            // round 1, then B.
            for(int i = 0; i < responseData.size(); i++){
                if(!existingContestantList.contains(responseData.get(i).contestant.id)) {

                    existingContestantList.add(responseData.get(i).contestant.id);

                    // Contestant images use the profile image's thumbnail id, while the program
                    // header uses the image id itself; the suffix is built the same way.
                    String imagePath = responseData.get(i).contestant.profileImage.baseUrl
                            + "/" + responseData.get(i).contestant.profileImage.thumbnail.id + "_"
                            + SplashActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";

                    contestantList.add(new ContestantItemModel(
                            responseData.get(i).contestant.name,
                            imagePath,
                            responseData.get(i).round.id,
                            responseData.get(i).votingNumber,
                            0,
                            responseData.get(i).contestant.id,
                            false));
                }
            }

            // A fresh adapter is set on each season change, with the list hidden while it is
            // swapped. With horizontal orientation the span count 3 is the number of rows, so the
            // grid scrolls sideways.
            listViewContestant = findViewById(R.id.listViewContestant);
            listViewContestant.setVisibility(View.GONE);
            ContestantAdapter adapter = new ContestantAdapter(this, contestantList, contestantList, false);
            listViewContestant.setLayoutManager(new GridLayoutManager(this,3, RecyclerView.HORIZONTAL, false));
            listViewContestant.setAdapter(adapter);
            listViewContestant.setVisibility(View.VISIBLE);

            // The spinner is hidden only on success; after an error it stays visible.
            spinKitProgress.setVisibility(View.GONE);

        } else {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes two Firestore reads: the program document, whose totalCount is shown through
     * setFollowCount, and, when a user id is stored, that user's document under the program, whose
     * existence decides the button text. Only that second read's success makes followButton
     * visible; with user id 0 no read is made and the button's visibility is left as it is.
     */
    private void getFollowCount() {

        db.collection(ContentType.PROGRAM.getValue())
                .document(String.valueOf(getIntent().getIntExtra(PROGRAM_ID, 0)))
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {

                        // When the program document is missing the count is not set, so
                        // followLayout keeps its layout visibility and followCountValue stays 1.
                        if (documentSnapshot.exists()) {
                            FirebaseStatus firebaseStatus = documentSnapshot.toObject(FirebaseStatus.class);
                            setFollowCount(firebaseStatus.getTotalCount());
                        }
                    }
                });

        Long userId = getSharedPreferences("MyPrefs", MODE_PRIVATE).getLong("MyUserId", 0);
        if (userId != 0) {

            db.collection(ContentType.PROGRAM.getValue())
                    .document(String.valueOf(getIntent().getIntExtra(PROGRAM_ID, 0)))
                    .collection(ContentType.USER.getValue())
                    .document(String.valueOf(userId))
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                        @Override
                        public void onSuccess(DocumentSnapshot documentSnapshot) {

                            if (documentSnapshot.exists()) {
                                followButton.setText("FOLLOWED");
                            } else {
                                followButton.setText("FOLLOW");
                            }

                            followButton.setVisibility(View.VISIBLE);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
        }
    }

    /**
     * Two separate writes: deleting the user's follow document, with listeners that set the button
     * text, and decrementing totalCount, which has no listener. The two are not tied together, so
     * one can succeed while the other fails.
     */
    private void removeFollow(Long userId) {

        db.collection(ContentType.PROGRAM.getValue())
                .document(String.valueOf(getIntent().getIntExtra(PROGRAM_ID, 0)))
                .collection(ContentType.USER.getValue())
                .document(String.valueOf(userId))
                .delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        followButton.setText("FOLLOW");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        followButton.setText("FOLLOWED");
                    }
                });

        // FieldValue.increment is applied by Firestore itself, so decrements from other users at
        // the same time are not lost.
        db.collection(ContentType.PROGRAM.getValue())
                .document(String.valueOf(getIntent().getIntExtra(PROGRAM_ID, 0)))
                .update("totalCount", FieldValue.increment(-1L));
    }

    private void addFollow(Long userId) {

        // The document id is the user id, so following again overwrites the same document instead
        // of adding a second one.
        Map<String, Object> follow = new HashMap<>();
        follow.put("userId", userId);

        db.collection(ContentType.PROGRAM.getValue())
                .document(String.valueOf(getIntent().getIntExtra(PROGRAM_ID, 0)))
                .collection(ContentType.USER.getValue())
                .document(String.valueOf(userId))
                .set(follow)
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

        // Runs whether or not the follow document write succeeds.
        db.collection(ContentType.PROGRAM.getValue())
                .document(String.valueOf(getIntent().getIntExtra(PROGRAM_ID, 0)))
                .update("totalCount", FieldValue.increment(1L));
    }

    /**
     * Shows the count with grouping, stores it in followCountValue and reveals followLayout: 12345
     * shows as "12,345", and 0 minus one shows as "-1". DecimalFormat uses the default locale's
     * grouping symbol.
     */
    private void setFollowCount(int followCountNumber) {
        try {
            double followCountFormat = Double.parseDouble(String.valueOf(followCountNumber));
            DecimalFormat formatter = new DecimalFormat("#,###");
            followCount.setText(String.valueOf(formatter.format(followCountFormat)));
            followCountValue = followCountNumber;
            followLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }
}
