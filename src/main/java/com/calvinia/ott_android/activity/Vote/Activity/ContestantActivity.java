/*
 * Shows a contestant's profile screen: it reads the contestant id from the launching intent, asks
 * ContestantProfilePresenter for the profile, and, when displayContestantData is called back,
 * builds tabs for performance videos, bonus content and an about section, plus a horizontal list
 * of other contestants passed in the intent. Follow state is kept in Firestore under
 * contestant/<id>, with one document per follower in its "user" subcollection and a totalCount
 * field. The follow button toggles that document, changes totalCount with a server-side increment,
 * and updates the count label at once. The advertisement's click URL comes from a separate
 * Firestore document. Screen views and ad clicks are logged to Firebase Analytics with the first
 * locally stored user's id.
 */
package com.calvinia.ott_android.activity.Vote.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Chat.Chatbox;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;
import com.calvinia.ott_android.activity.Home.fragment.home.HomeFragment;
import com.calvinia.ott_android.activity.Home.fragment.reality.exoplayer.PlayerActivity;
import com.calvinia.ott_android.activity.Splash_screenActivity;
import com.calvinia.ott_android.activity.Vote.Adapter.BonusContentAdapter;
import com.calvinia.ott_android.activity.Vote.Adapter.ContestantAdapter;
import com.calvinia.ott_android.activity.Vote.Adapter.programDetailAdapter;
import com.calvinia.ott_android.activity.Vote.Model.Advertisement;
import com.calvinia.ott_android.activity.Vote.Model.BonusContentModel;
import com.calvinia.ott_android.activity.Vote.Model.ContestantItemModel;
import com.calvinia.ott_android.activity.Vote.Model.FirebaseStatus;
import com.calvinia.ott_android.activity.Vote.Model.RealityMovieModel;
import com.calvinia.ott_android.activity.Vote.Model.SeasonItemModel;
import com.calvinia.ott_android.activity.Vote.VoteActivity;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.api.models.response.APIContestantProfileResponse;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.ResolutionType;
import com.calvinia.ott_android.contractor.ContestantPagePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.ContestantProfilePresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContestantActivity extends AppCompatActivity implements ContestantPagePresenterContractor.View {
    /**
     * Intent extra keys; CONTESTANT_ID is also reused as the extra key when launching
     * VoteActivity.
     */
    public static String CONTESTANT_ID = "contestant_id";
    public static String FAN_ALSO_DETAILS = "fan_also_details";
    public Button followButton;
    public TextView followCount;
    /**
     * The last count shown by setFollowCount; the follow button adds or subtracts one from it for
     * immediate feedback, before Firestore answers.
     */
    public int followCountValue = 1;
    public FirebaseFirestore db;
    public LinearLayout aboutLay;
    public LinearLayout followLayout;
    public RelativeLayout voteButton;
    public ImageView topImage, adImage;
    public TextView topName, fanAlsoTxt;
    public TabLayout tabLayout;
    public RecyclerView listViewContestant, listViewPerformance;
    public SpinKitView spinKitProgress;
    public GridView bonusContentsLay;
    public TextView cAddress, cName, cAge, cDes;
    public TextView cAgeLine, cNameLine, cDesLine;
    /**
     * Other contestants passed in through FAN_ALSO_DETAILS; displayContestantData shuffles this
     * list in place and picks up to eight entries whose id differs from this contestant's.
     */
    public ArrayList<ContestantItemModel> arrayList;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Filled asynchronously by getAdsClickingUrl; the ad click handler does nothing while
     * adsWebUrl is still null.
     */
    public String adsWebUrl = null, imageUrl = null;

    /**
     * Static switch read by fireStoreCache to put the shared Firestore instance offline or online.
     */
    public static boolean offlineOn = false;

    /**
     * Stays 0 when the intent carries no CONTESTANT_ID extra.
     */
    public Integer contestantId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contestant);
        // Read before initializeViews because the presenter request made there is keyed by this
        // id.
        contestantId = getIntent().getIntExtra(CONTESTANT_ID, 0);
        initializeViews();
        updateUI();
        // The network mode is requested before getFollowCount issues its Firestore reads.
        fireStoreCache();
        getFollowCount();
    }

    private void initializeViews() {
        topImage = (ImageView) findViewById(R.id.topImage);
        adImage = (ImageView) findViewById(R.id.adImage);
        topName = findViewById(R.id.topName);
        followCount = findViewById(R.id.followCount);
        followButton = findViewById(R.id.followButton);
        voteButton = findViewById(R.id.voteButton);
        // Hidden until updateUI checks whether this contestant is open for voting.
        voteButton.setVisibility(View.GONE);
        listViewContestant = (RecyclerView) findViewById(R.id.listViewContestant);
        spinKitProgress = findViewById(R.id.spinKitProgress);
        tabLayout = findViewById(R.id.tabLayout);
        listViewPerformance = findViewById(R.id.listViewPerformance);
        fanAlsoTxt = findViewById(R.id.fanAlsoTxt);
        followLayout = findViewById(R.id.followLayout);
        aboutLay = findViewById(R.id.aboutLay);
        bonusContentsLay = findViewById(R.id.bonusContentsLay);
        cName = findViewById(R.id.cName);
        cNameLine = findViewById(R.id.cNameLine);
        cAge = findViewById(R.id.cAge);
        cAgeLine = findViewById(R.id.cAgeLine);
        cDes = findViewById(R.id.cDes);
        cDesLine = findViewById(R.id.cDesLine);
        cAddress = findViewById(R.id.cAddress);


        // All About fields start hidden; displayContestantData reveals each one only when the
        // response has a non-empty value for it.
        cName.setVisibility(View.GONE);
        cNameLine.setVisibility(View.GONE);
        cAge.setVisibility(View.GONE);
        cAgeLine.setVisibility(View.GONE);
        cDes.setVisibility(View.GONE);
        cDesLine.setVisibility(View.GONE);
        cAddress.setVisibility(View.GONE);

        db = FirebaseFirestore.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        (new ContestantProfilePresenter(this)).retrieveContestantById(contestantId);
        arrayList = (ArrayList<ContestantItemModel>) getIntent().getSerializableExtra(FAN_ALSO_DETAILS);
        // Logs the screen view and starts the ad lookup, so both run once per activity creation.
        addFirebaseLogEvent();
        getAdsClickingUrl();
    }

    private void updateUI() {
        // The vote button is shown only when HomeFragment's votingContestant collection exists and
        // contains this id.
        if (HomeFragment.votingContestant != null && HomeFragment.votingContestant.contains(contestantId)) {
            voteButton.setVisibility(View.VISIBLE);
        } else {
            voteButton.setVisibility(View.GONE);
        }
        followButton.setOnClickListener(v -> {
            // Without an account the tap goes to login and leaves the follow state and count
            // untouched.
            boolean showAccount = MainHomeActivity.showAccount;
            if (!showAccount) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }
            // The first stored user row is taken as the current account.
            User user = DBManager.getInstance().getMainDB().getUserDao().getUsers().get(0);
            Long userId = user.userId;

            // The button text doubles as the follow state: "FOLLOWED" means a follower document
            // exists for this user. Label and count change before the write completes; the write
            // callbacks in addFollow and removeFollow set the label again, reverting it if the
            // write fails.
            if (followButton.getText().toString().equalsIgnoreCase("FOLLOWED")) {
                followButton.setText("FOLLOW");
                // Example: while 1,204 is shown, tapping unfollow displays 1,203 immediately.
                setFollowCount(followCountValue - 1);
                removeFollow(userId);
            } else {
                followButton.setText("FOLLOWED");
                setFollowCount(followCountValue + 1);
                addFollow(userId);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passes the tab's id (1, 2 or 3 from addTab) so selectPage picks the panel by
                // section, not by position, which shifts when earlier sections are missing.
                selectPage(tab.getPosition(), tab.getId());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        voteButton.setOnClickListener(v -> {
            Intent intent;
            // Without an account the tap opens LoginActivity; otherwise VoteActivity receives this
            // contestant's id.
            if (!MainHomeActivity.showAccount) {
                intent = new Intent(this, LoginActivity.class);
            } else {
                intent = new Intent(this, VoteActivity.class);
                intent.putExtra(CONTESTANT_ID, contestantId);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    /**
     * The tab id stores the section code (1 Performance, 2 Bonus content, 3 About), keeping the
     * content choice independent of the tab's index.
     */
    private void addTab(String title, Integer pos) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(title);
        tab.setId(pos);
        tabLayout.addTab(tab);
    }

    /**
     * Ids 1, 2 and 3 each show one of the three panels and hide the other two; any other id only
     * moves the tab indicator.
     */
    public void selectPage(int pos, int id) {
        tabLayout.setScrollPosition(pos, 0f, true);
        if (id == 1) {
            listViewPerformance.setVisibility(View.VISIBLE);
            aboutLay.setVisibility(View.GONE);
            bonusContentsLay.setVisibility(View.GONE);
        } else if (id == 2) {
            bonusContentsLay.setVisibility(View.VISIBLE);
            listViewPerformance.setVisibility(View.GONE);
            aboutLay.setVisibility(View.GONE);
        } else if (id == 3) {
            aboutLay.setVisibility(View.VISIBLE);
            listViewPerformance.setVisibility(View.GONE);
            bonusContentsLay.setVisibility(View.GONE);
        }
    }

    /**
     * Presenter callback. With a response it loads the portrait, adds one tab per available
     * section in a fixed order, fills the About fields, binds the videos to the vertical list,
     * loads the ad image and wires the chat button. With or without a response it then builds the
     * "fans also" list.
     */
    @Override
    public void displayContestantData(APIContestantProfileResponse profileResponse, String msg) {
        if (profileResponse != null) {
            ArrayList<RealityMovieModel> realityMovieModelArrayList;
            // URL pattern: baseUrl + "/" + thumbnailId + "_" + RESOLUTION_TYPE +
            // "_PORTRAIT_MOBILE.jpeg". For example, base "B", id 42 and resolution "R" give
            // "B/42_R_PORTRAIT_MOBILE.jpeg".
            String imageUrlW = profileResponse.profileImage.baseUrl + "/" + (profileResponse.profileImage.thumbnail.id + "_" + Splash_screenActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg");
            Glide.with(ContestantActivity.this).load(imageUrlW).centerCrop().into(topImage);

            //adding season values in ArrayList
            ArrayList<SeasonItemModel> seasonItemModelArrayList = new ArrayList<>();
            // Tabs are added only for sections with content. For example, with no videos, no bonus
            // content and a name, a single About tab is added at position 0 with id 3.
            if (profileResponse.videos.size() > 0)
                seasonItemModelArrayList.add(new SeasonItemModel("Performance", 1));

            List<APIContestantProfileResponse.BonusContent> bonusContentList = profileResponse.bonusContents;
            if (bonusContentList != null && bonusContentList.size() > 0) {
                seasonItemModelArrayList.add(new SeasonItemModel("Bonus content", 2));

                // Failures while building the bonus grid are caught so the rest of the profile
                // still renders; its tab has already been queued at this point.
                try {
                    manageBonusContent(profileResponse.bonusContents);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The About tab needs only a non-null name, while the name text below also requires it
            // to be non-empty.
            if (profileResponse.name != null) {

                seasonItemModelArrayList.add(new SeasonItemModel("About", 3));

            }

            for (int i = 0; i < seasonItemModelArrayList.size(); i++) {
                addTab(seasonItemModelArrayList.get(i).getSeasonName(), seasonItemModelArrayList.get(i).getSeasonId());
            }

            if (profileResponse.name != null && !profileResponse.name.isEmpty()) {
                topName.setText(profileResponse.name);
                cName.setText("Full Name: " + profileResponse.name);
                cName.setVisibility(View.VISIBLE);
            }

            if (profileResponse.age != null && !profileResponse.age.isEmpty()) {
                cAge.setText("Age: " + profileResponse.age);
                cAge.setVisibility(View.VISIBLE);
                // The divider after name is revealed with age, the one after age with bio, and the
                // one after bio with address, so each divider appears only when a later field
                // follows it.
                cNameLine.setVisibility(View.VISIBLE);
            }

            if (profileResponse.bio != null && !profileResponse.bio.isEmpty()) {
                cDes.setText("Bio: " + profileResponse.bio);
                cDes.setVisibility(View.VISIBLE);
                cAgeLine.setVisibility(View.VISIBLE);
            }

            if (profileResponse.address != null && !profileResponse.address.isEmpty()) {
                cAddress.setText("Town: " + profileResponse.address);
                cAddress.setVisibility(View.VISIBLE);
                cDesLine.setVisibility(View.VISIBLE);
            }

            //All programDetails values
            realityMovieModelArrayList = new ArrayList<RealityMovieModel>();
            String imgUrl;
            for (int i = 0; i < profileResponse.videos.size(); i++) {
                imgUrl = profileResponse.videos.get(i).thumbnail.baseUrl + "/" + (profileResponse.videos.get(i).thumbnail.id + "_" + Splash_screenActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg");
                // Only title, thumbnail URL, description and video URL come from the response; the
                // other constructor arguments are fixed at 0 or "".
                realityMovieModelArrayList.add(new RealityMovieModel(0, profileResponse.videos.get(i).title, "", imgUrl, 0, profileResponse.videos.get(i).description, "", profileResponse.videos.get(i).url));

            }



            programDetailAdapter programDetailAdapter = new programDetailAdapter(this, realityMovieModelArrayList);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            listViewPerformance.setLayoutManager(layoutManager);
            listViewPerformance.setAdapter(programDetailAdapter);

            String img = "https://media.example/stg/ADS/contestant_page_ads/contestant_page_ad_" + Splash_screenActivity.RESOLUTION_TYPE + ".png";
            // Loads the imageUrl field that getAdsClickingUrl fills from its Firestore read.
            Glide.with(this).load(imageUrl).centerCrop().into(adImage);

            // The progress spinner is hidden only on the path with a response.
            spinKitProgress.setVisibility(View.GONE);

            ImageView chatButton = findViewById(R.id.ivStartChat);
            String finalImageUrlW = imageUrlW;
            chatButton.setOnClickListener((View) -> {
                // Chat opens only when the first stored user's packageName differs from
                // PackageType.DEFAULT; having no stored user counts as DEFAULT and leads to login.
                List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                String userPackageType = PackageType.DEFAULT.getValue();
                if (userList != null && !userList.isEmpty()) {
                    userPackageType = userList.get(0).packageName;
                }
                Intent intent;
                if (!userPackageType.equals(PackageType.DEFAULT.getValue())) {
                    intent = new Intent(this, Chatbox.class);
                    intent.putExtra("id", String.valueOf(contestantId));
                    intent.putExtra("name", profileResponse.name);
                    intent.putExtra("imageUrl", finalImageUrlW);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                }
                startActivity(intent);
            });
        } else {
            // With no response only this toast is shown; the fan list below is still built.
            Toast.makeText(ContestantActivity.this, "Something went wrong !", Toast.LENGTH_SHORT).show();
        }

        // Shuffling reorders the list passed in the intent in place, so each visit shows a
        // different selection.
        Collections.shuffle(arrayList);
        ArrayList<ContestantItemModel> arrayListFan = new ArrayList<>();
        try {
            // Keeps up to eight contestants whose id differs from this one. With more than eight
            // entries, adding stops once eight are picked; with eight or fewer, every other entry
            // is kept, so six entries including this contestant give five. A null response throws
            // here, and the catch leaves the list empty.
            if (profileResponse.id != null) {
                if (arrayList.size() > 8) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayListFan.size() < 8 && !profileResponse.id.equals(arrayList.get(i).getContestantId())) {
                            arrayListFan.add(arrayList.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (!profileResponse.id.equals(arrayList.get(i).getContestantId())) {
                            arrayListFan.add(arrayList.get(i));
                        }

                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The adapter receives both the picked subset and the full shuffled list.
        ContestantAdapter contestantAdapter = new ContestantAdapter(this, arrayListFan, arrayList, false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        listViewContestant.setLayoutManager(layoutManager);
        listViewContestant.setAdapter(contestantAdapter);

        // The "fans also" heading is shown only when at least one other contestant was picked.
        if (arrayListFan.size() > 0)
            fanAlsoTxt.setVisibility(View.VISIBLE);

    }

    /**
     * Makes two independent reads. totalCount from contestant/<id> drives the count label. The
     * follow button's label and visibility come from contestant/<id>/user/<userId>, which is read
     * only when a stored user with a non-zero id exists.
     */
    private void getFollowCount() {
        db.collection("contestant")
                .document(String.valueOf(getIntent().getIntExtra(CONTESTANT_ID, 0)))
                .get()
                .addOnSuccessListener(documentSnapshot -> {
                    if (documentSnapshot.exists()) {
                        FirebaseStatus status = documentSnapshot.toObject(FirebaseStatus.class);
                        // When the contestant document does not exist, setFollowCount is not
                        // called and the count label is not updated.
                        setFollowCount(status.getTotalCount());
                    }
                });

        List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        long userId = 0;
        if (userList != null && !userList.isEmpty()) {
            userId = userList.get(0).userId;
        }
        if (userId != 0) {
            db.collection("contestant")
                    .document(String.valueOf(getIntent().getIntExtra(CONTESTANT_ID, 0)))
                    .collection("user")
                    .document(String.valueOf(userId))
                    .get().addOnSuccessListener(documentSnapshot -> {
                if (documentSnapshot.exists()) {
                    followButton.setText("FOLLOWED");
                } else {
                    followButton.setText("FOLLOW");
                }
                followButton.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * Deletes this user's follower document and resets the label if the delete fails; the
     * decrement below is sent whether or not the delete succeeds.
     */
    private void removeFollow(Long userId) {
        db.collection("contestant")
                .document(String.valueOf(getIntent().getIntExtra(CONTESTANT_ID, 0)))
                .collection("user")
                .document(String.valueOf(userId))
                .delete()
                .addOnSuccessListener(unused -> followButton.setText("FOLLOW"))
                .addOnFailureListener(e -> followButton.setText("FOLLOWED"));
        // FieldValue.increment is applied on the server, so concurrent changes from other users
        // are not lost. A merged set() creates the contestant document if it does not exist yet.
        db.collection("contestant")
                .document(String.valueOf(getIntent().getIntExtra(CONTESTANT_ID, 0)))
                .set(Collections.singletonMap("totalCount", FieldValue.increment(-1)), SetOptions.merge());
    }

    /**
     * Writes {"userId": id} as the follower document keyed by the user id. set() replaces any
     * existing document, so repeated follows still leave one follower document.
     */
    private void addFollow(Long userId) {
        Map<String, Object> userIds = new HashMap<>();
        userIds.put("userId", userId);
        db.collection("contestant")
                .document(String.valueOf(getIntent().getIntExtra(CONTESTANT_ID, 0)))
                .collection("user")
                .document(String.valueOf(userId))
                .set(userIds)
                .addOnSuccessListener(unused -> followButton.setText("FOLLOWED"))
                .addOnFailureListener(e -> followButton.setText("FOLLOW"));
        db.collection("contestant")
                .document(String.valueOf(getIntent().getIntExtra(CONTESTANT_ID, 0)))
                .set(Collections.singletonMap("totalCount", FieldValue.increment(1)), SetOptions.merge());
    }

    /**
     * DecimalFormat "#,###" groups thousands, so 12345 shows as "12,345" and -1 as "-1". The raw
     * int is kept in followCountValue for the next toggle, and the follow layout is made visible.
     */
    private void setFollowCount(int count) {
        try {
            double count2 = Double.parseDouble(String.valueOf(count));
            DecimalFormat format = new DecimalFormat("#,###");
            followCount.setText(format.format(count2));
            followCountValue = count;
            followLayout.setVisibility(View.VISIBLE);
        } catch (Exception s) {
            s.printStackTrace();
        }
    }

    /**
     * With offlineOn, Firestore serves reads from its local cache and queues writes until the
     * network is enabled again; the completion callbacks ignore the result.
     */
    private void fireStoreCache() {
        if (offlineOn) {
            db.disableNetwork()
                    .addOnCompleteListener(task -> {
                            }
                    );
        } else {
            db.enableNetwork()
                    .addOnCompleteListener(task -> {
                            }
                    );
        }
    }

    /**
     * Reads advertisement/1/user/contestantPageAd once. The click handler is attached immediately
     * but ignores taps until a URL has arrived.
     */
    private void getAdsClickingUrl() {
        db.collection("advertisement")
                .document(String.valueOf(1))
                .collection("user")
                .document("contestantPageAd")
                .get().addOnSuccessListener(documentSnapshot -> {
            if (documentSnapshot.exists()) {
                Advertisement advertisement = documentSnapshot.toObject(Advertisement.class);
                adsWebUrl = advertisement.getAdsUrl();
                imageUrl = advertisement.getImageUrl();
            }
        });

        adImage.setOnClickListener(view -> {
            if (adsWebUrl == null) {
                return;
            }
            // The click is logged before the launch is tried, so it is recorded even when no app
            // can open the URL and the ActivityNotFoundException is caught.
            addFirebaseAdsClickLogEvent();
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adsWebUrl));
                startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * userId is 0 when no user is stored. viewTime is Unix seconds as a string, so 1234567890123
     * ms becomes "1234567890".
     */
    private void addFirebaseLogEvent() {
        List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        long userId = 0;
        if (userList != null && !userList.isEmpty()) {
            userId = userList.get(0).userId;
        }

        String time = Long.toString(System.currentTimeMillis() / 1000L);
        Bundle params = new Bundle();
        params.putLong("userId", userId);
        params.putString("viewTime", time);
        mFirebaseAnalytics.logEvent("contestant_screen_views", params);
    }

    /**
     * Same parameters as the screen-view event, but the timestamp goes under "clickedTime".
     */
    private void addFirebaseAdsClickLogEvent() {
        List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        long userId = 0;
        if (userList != null && !userList.isEmpty()) {
            userId = userList.get(0).userId;
        }

        String time = Long.toString(System.currentTimeMillis() / 1000L);
        Bundle params = new Bundle();
        params.putLong("userId", userId);
        params.putString("clickedTime", time);
        mFirebaseAnalytics.logEvent("contestant_page_ads_clicks", params);
    }

    /**
     * For each item it builds the thumbnail URL at the device resolution and at FOUR_X. IMAGE
     * items pass the normal thumbnail as the fourth constructor argument and the FOUR_X one last.
     * Other types pass the media url fourth and the normal thumbnail last.
     */
    private void manageBonusContent(List<APIContestantProfileResponse.BonusContent> bonusContentList) {
        ArrayList<BonusContentModel> bonusContentsArrayList = new ArrayList<BonusContentModel>();
        for (int i = 0; i < bonusContentList.size(); i++) {
            String imgUrl = bonusContentList.get(i).thumbnail.baseUrl + "/" + (bonusContentList.get(i).thumbnail.id + "_" + Splash_screenActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg");
            String highResImgUrl = bonusContentList.get(i).thumbnail.baseUrl + "/" + (bonusContentList.get(i).thumbnail.id + "_" + ResolutionType.FOUR_X.getValue() + "_PORTRAIT_MOBILE.jpeg");

            if (bonusContentList.get(i).mediaType.equals("IMAGE"))
                bonusContentsArrayList.add(new BonusContentModel(bonusContentList.get(i).id, bonusContentList.get(i).title, bonusContentList.get(i).description, imgUrl, bonusContentList.get(i).mediaType, highResImgUrl));
            else
                bonusContentsArrayList.add(new BonusContentModel(bonusContentList.get(i).id, bonusContentList.get(i).title, bonusContentList.get(i).description, bonusContentList.get(i).url, bonusContentList.get(i).mediaType, imgUrl));
        }

        // Bind the data to the UI components
        BonusContentAdapter bonusContentAdapter = new BonusContentAdapter(ContestantActivity.this, bonusContentsArrayList);
        bonusContentsLay.setAdapter(bonusContentAdapter);
        // IMAGE items open ImageDialogFragment with getImageUrl(), and VIDEO items launch
        // PlayerActivity with getUrl() as SLUG and the title as NAME; a null or other media type
        // does nothing.
        bonusContentsLay.setOnItemClickListener((adapterView, view, i, l) -> {
            if (bonusContentsArrayList.get(i).getMediaType() != null) {
                if (bonusContentsArrayList.get(i).getMediaType().equals("IMAGE")) {
                    // Create the dialog fragment
                    ImageDialogFragment dialogFragment = new ImageDialogFragment(bonusContentsArrayList.get(i).getImageUrl());

                    // Display the dialog fragment
                    dialogFragment.show(getSupportFragmentManager(), "ImageDialogFragment");

                } else if (bonusContentsArrayList.get(i).getMediaType().equals("VIDEO")) {
                    Intent intent = new Intent(ContestantActivity.this, PlayerActivity.class);
                    intent.putExtra(PlayerActivity.SLUG, bonusContentsArrayList.get(i).getUrl());
                    intent.putExtra(PlayerActivity.NAME, bonusContentsArrayList.get(i).getTitle());
                    startActivity(intent);
                }
            }
        });

        // The grid is sized after its adapter is set, because setDynamicHeight reads the item
        // count and measures the first item through that adapter.
        setDynamicHeight(bonusContentsLay);
    }

    /**
     * Sets the grid height to the first item's natural height times the row count, assuming three
     * items per row. items / 3 is integer division before the float assignment: 7 items give x = 2
     * and 3 rows, 6 items also give 3 rows, and 1 to 3 items keep a single row.
     */
    private void setDynamicHeight(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int items = gridViewAdapter.getCount();
        int rows = 0;

        View listItem = gridViewAdapter.getView(0, null, gridView);
        // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both dimensions, so the item reports
        // its natural size.
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();

        float x = 1;

        // three items per row
        if (items > 3) {
            x = items / 3;
            rows = (int) (x + 1);
            totalHeight *= rows;
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

}
