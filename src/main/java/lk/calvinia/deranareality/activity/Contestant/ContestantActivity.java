/*
 * Shows one contestant's profile screen. On creation it asks a presenter for the profile, and the
 * presenter answers through displayContestantData, which fills the header image, the Performance,
 * Bonus content and About tabs, and a strip of other contestants handed in by the caller.
 * Alongside that it reads Firestore for the follower total, whether the signed-in user already
 * follows, and an advertisement banner. A follow click changes the count on screen at once, then
 * writes the user's follow document and adjusts the stored total. The "MyPrefs" SharedPreferences
 * supply the login flag, user id and role that gate following, voting and video playback.
 */
package lk.calvinia.deranareality.activity.Contestant;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import lk.calvinia.deranareality.ExoPlayer.ExoPlayerActivity;
import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.activity.SplashActivity;
import lk.calvinia.deranareality.activity.login.LoginActivity;
import lk.calvinia.deranareality.activity.programDetail.SeasonItemModel;
import lk.calvinia.deranareality.activity.programDetail.programDetailAdapter;
import lk.calvinia.deranareality.activity.vote.VoteActivity;
import lk.calvinia.deranareality.api.constant.AdsType;
import lk.calvinia.deranareality.api.constant.ContentType;
import lk.calvinia.deranareality.api.constant.MediaType;
import lk.calvinia.deranareality.api.constant.ResolutionType;
import lk.calvinia.deranareality.api.contractor.ContestantPagePresenterContractor;
import lk.calvinia.deranareality.api.firebase.Advertisement;
import lk.calvinia.deranareality.api.firebase.FirebaseStatus;
import lk.calvinia.deranareality.api.firebase.OnlineStatusChange;
import lk.calvinia.deranareality.api.model.response.APIContestantProfileResponse;
import lk.calvinia.deranareality.api.presenter.ContestantProfilePresenter;
import lk.calvinia.deranareality.ui.home.HomeFragment;
import lk.calvinia.deranareality.ui.home.MainCategory.MovieModel;
import lk.calvinia.deranareality.ui.home.contestants.ContestantAdapter;
import lk.calvinia.deranareality.ui.home.contestants.ContestantItemModel;
import lk.calvinia.deranareality.ui.search_contestant.Profile;

/**
 * Acts as the presenter's view: ContestantProfilePresenter is created with this activity and
 * delivers its result to displayContestantData.
 */
public class ContestantActivity extends AppCompatActivity implements ContestantPagePresenterContractor.View {

    /**
     * Intent extra key for the contestant id. It is read in onCreate and reread from the intent
     * for every Firestore path and for the vote screen.
     */
    public static String CONTESTANT_ID = "contestant_id";
    /**
     * Intent extra key for a serializable ArrayList of ContestantItemModel, used to build the
     * strip of other contestants.
     */
    public static String FAN_ALSO_DETAILS = "fan_also_details";
    private ImageView topImage, adImage, chatIcon;
    private TextView topName, followCount,cName,cNameLine,cAge,cAgeLine,cDes,cDesLine,cAddress;
    private Button followButton;
    private RelativeLayout voteButton;
    private RecyclerView listViewContestant, listViewPerformance;
    private SpinKitView spinKitProgress;
    private TabLayout tabLayout;
    private TextView fanAlsoTxt;
    private LinearLayout followLayout,aboutLay;
    private GridView bonusContentsLay;
    private FirebaseFirestore db;
    /**
     * Last follower count shown. It starts at 1 until Firestore answers, so a follow before the
     * count loads shows 2 (1 + 1).
     */
    private int followCountValue = 1;
    private ArrayList<ContestantItemModel> arrayList;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Both stay null until the advertisement document supplies both values, and the banner click
     * does nothing while adsWebUrl is null.
     */
    private String adsWebUrl = null;
    /**
     * Becomes 0 when the launching intent carries no CONTESTANT_ID extra.
     */
    private Integer contestantId = 0;
    private String imageUrl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contestant);
        Objects.requireNonNull(getSupportActionBar()).hide();

        // The id must be set before initializeViews, because that method passes it to the
        // presenter and updateUI checks it against the voting list.
        contestantId = getIntent().getIntExtra(CONTESTANT_ID, 0);
        initializeViews();
        updateUI();
        // Runs after initializeViews because it uses the Firestore instance created there.
        getFollowCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        OnlineStatusChange onlineStatusChange = new OnlineStatusChange();
        // Marks the user "Online" each time the screen returns to the foreground, and onPause
        // marks "Offline", so the two calls pair up over the activity's visible lifetime.
        onlineStatusChange.changeStatus(this, "Online");
    }


    @Override
    public void onPause() {
        super.onPause();
        OnlineStatusChange onlineStatusChange = new OnlineStatusChange();
        onlineStatusChange.changeStatus(this, "Offline");
    }

    private void initializeViews() {
        topImage = findViewById(R.id.topImage);
        adImage = findViewById(R.id.adImage);
        chatIcon = findViewById(R.id.chatIcon);
        topName = findViewById(R.id.topName);
        followCount = findViewById(R.id.followCount);
        followButton = findViewById(R.id.followButton);
        voteButton = findViewById(R.id.voteButton);
        // Starts hidden; updateUI shows it only for contestants who are in the voting list.
        voteButton.setVisibility(View.GONE);
        listViewContestant = findViewById(R.id.listViewContestant);
        spinKitProgress = findViewById(R.id.spinKitProgress);
        tabLayout = findViewById(R.id.tabLayout);
        listViewPerformance=findViewById(R.id.listViewPerformance);
        fanAlsoTxt = findViewById(R.id.fanAlsoTxt);
        followLayout = findViewById(R.id.followLayout);
        aboutLay = findViewById(R.id.aboutLay);
        bonusContentsLay = findViewById(R.id.bonusContentsLay);
        cName=findViewById(R.id.cName);
        cNameLine=findViewById(R.id.cNameLine);
        cAge=findViewById(R.id.cAge);
        cAgeLine=findViewById(R.id.cAgeLine);
        cDes=findViewById(R.id.cDes);
        cDesLine=findViewById(R.id.cDesLine);
        cAddress=findViewById(R.id.cAddress);

        // The About rows and their divider lines start hidden, and displayContestantData reveals
        // each one only when its field is present.
        cName.setVisibility(View.GONE);
        cNameLine.setVisibility(View.GONE);
        cAge.setVisibility(View.GONE);
        cAgeLine.setVisibility(View.GONE);
        cDes.setVisibility(View.GONE);
        cDesLine.setVisibility(View.GONE);
        cAddress.setVisibility(View.GONE);

        // The Firestore instance is created before the profile request and the ad lookup, because
        // getFollowCount, getAdsClickingUrl and the follow writes all use db.
        db = FirebaseFirestore.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ContestantProfilePresenter profilePresenter = new ContestantProfilePresenter(this);
        profilePresenter.retrieveContestantById(contestantId);
        // Holds whatever list the caller attached. With no FAN_ALSO_DETAILS extra this is null,
        // and displayContestantData shuffles and filters this same list.
        arrayList = (ArrayList<ContestantItemModel>) getIntent().getSerializableExtra(FAN_ALSO_DETAILS);
        addFirebaseLogEvent();
        getAdsClickingUrl();
    }

    private void updateUI() {
        // HomeFragment.votingContestant is read at creation only, so changes to it later do not
        // show or hide the button on an open screen.
        if (HomeFragment.votingContestant != null && HomeFragment.votingContestant.contains(contestantId)) {
            voteButton.setVisibility(View.VISIBLE);
        } else {
            voteButton.setVisibility(View.GONE);
        }

        followButton.setOnClickListener(view -> {
            // Login state and user id are read on each click, so a login done in LoginActivity
            // counts on the next tap without recreating this screen.
            boolean isLogged = getSharedPreferences("MyPrefs", MODE_PRIVATE).getBoolean("isLogged", false);
            Long userId = getSharedPreferences("MyPrefs", MODE_PRIVATE).getLong("MyUserId", 0);
            if (!isLogged) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                // The button text is upper-cased before comparing, so it matches only if the
                // followed string resource is itself upper case. Otherwise every tap takes the
                // follow branch.
                if (followButton.getText().toString().toUpperCase().equals(getString(R.string.followed))) {

                    followButton.setText(getString(R.string.follow));
                    // The count shown changes before Firestore answers. The write callbacks later
                    // fix only the button text, never the number.
                    setFollowCount(followCountValue - 1);
                    removeFollow(userId);
                } else {
                    followButton.setText(getString(R.string.followed));
                    setFollowCount(followCountValue + 1);
                    addFollow(userId);
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab ids 1, 2 and 3 are the ones displayContestantData assigns, and selectPage
                // picks the visible panel by that id, not by position.
                selectPage(tab.getPosition(), tab.getId());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        voteButton.setOnClickListener(view -> {
            SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            boolean isLogged = prefs.getBoolean("isLogged", false);
            // A missing role counts as "USER", so only an explicit "CONTESTANT" role is stopped
            // from voting.
            String role = prefs.getString("myUserRole", "USER");
            if (!isLogged) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if ("CONTESTANT".equals(role)) {
                Toast.makeText(this, "Contestants can't vote", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(this, VoteActivity.class);
                // Passes the id as read from the intent again, which matches contestantId because
                // onCreate read the same extra.
                intent.putExtra(CONTESTANT_ID, getIntent().getIntExtra(CONTESTANT_ID, 0));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        chatIcon.setOnClickListener(view -> {
            // Opens Profile with no extras.
            Intent intent = new Intent(this, Profile.class);
            startActivity(intent);
        });
    }

    /**
     * The id stored on the tab is what selectPage later uses to choose the panel.
     */
    private void addTab(String title, Integer id) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(title);
        tab.setId(id);
        tabLayout.addTab(tab);
    }

    /**
     * The tab strip is scrolled to the index, and the id alone decides which of the three panels
     * shows. Any id other than 1, 2 or 3 leaves the visibility unchanged.
     */
    public void selectPage(int pageIndex, int id) {
        tabLayout.setScrollPosition(pageIndex, 0f, true);
        if (id==1) {
            listViewPerformance.setVisibility(View.VISIBLE);
            aboutLay.setVisibility(View.GONE);
            bonusContentsLay.setVisibility(View.GONE);
        } else if(id==2) {
            bonusContentsLay.setVisibility(View.VISIBLE);
            listViewPerformance.setVisibility(View.GONE);
            aboutLay.setVisibility(View.GONE);

        }else if(id==3){
            aboutLay.setVisibility(View.VISIBLE);
            listViewPerformance.setVisibility(View.GONE);
            bonusContentsLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void displayContestantData(APIContestantProfileResponse apiContestant,String error) {

        if (apiContestant != null) {
            // Header URL pattern: base, id and resolution joined, e.g. base B, thumbnail id 42,
            // resolution R give "B/42_R_PORTRAIT_MOBILE.jpeg". Video and bonus thumbnails use the
            // same shape.
            String imgUrl = apiContestant.profileImage.baseUrl
                    + "/"
                    + apiContestant.profileImage.thumbnail.id
                    + "_"
                    + SplashActivity.RESOLUTION_TYPE
                    + "_PORTRAIT_MOBILE.jpeg";
            Glide.with(this).load(imgUrl).centerCrop().into(topImage);
            ArrayList<SeasonItemModel> seasonsList = new ArrayList<>();
            seasonsList.clear();
            // Tabs are collected in a fixed order (Performance 1, Bonus content 2, About 3), and
            // each is added only when it has content. A profile with no videos and no bonus items
            // gets About alone.
            if (apiContestant.videos.size() > 0) {
                seasonsList.add(new SeasonItemModel("Performance", 1));
            }

            if (apiContestant.bonusContents !=null && apiContestant.bonusContents.size()>0) {
                seasonsList.add(new SeasonItemModel("Bonus content", 2));
                // A failure while building the bonus grid is printed and skipped, so the rest of
                // the profile still fills in. The Bonus content tab has already been added by
                // then.
                try {
                    manageBonusContent(apiContestant.bonusContents);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The About tab needs only a non-null name, while the name row below also needs it to
            // be non-empty. An empty name gives an About tab with no name row.
            if (apiContestant.name !=null) {
                seasonsList.add(new SeasonItemModel("About", 3));
            }

            for (int i = 0; i < seasonsList.size(); i++) {
                addTab(seasonsList.get(i).getSeasonName(), seasonsList.get(i).getSeasonId());
            }

            if (apiContestant.name !=null && !apiContestant.name.isEmpty()) {
                topName.setText(apiContestant.name);
                String name=getString(R.string.full_name)+apiContestant.name;
                cName.setText(name);
                cName.setVisibility(View.VISIBLE);
            }

            if (apiContestant.age !=null && !apiContestant.age.isEmpty()) {
                String age=getString(R.string.age)+apiContestant.age;
                cAge.setText(age);
                cAge.setVisibility(View.VISIBLE);
                // Each divider line sits above the next field: the name line shows with age, the
                // age line with bio, and the description line with address. Each line appears only
                // when the field below it exists.
                cNameLine.setVisibility(View.VISIBLE);
            }

            if (apiContestant.bio !=null && !apiContestant.bio.isEmpty()) {
                String description=getString(R.string.bio)+apiContestant.bio;
                cDes.setText(description);
                cDes.setVisibility(View.VISIBLE);
                cAgeLine.setVisibility(View.VISIBLE);
            }

            if (apiContestant.address !=null && !apiContestant.address.isEmpty()) {
                String address=getString(R.string.town)+apiContestant.address;
                cAddress.setText(address);
                cAddress.setVisibility(View.VISIBLE);
                cDesLine.setVisibility(View.VISIBLE);
            }

            ArrayList<MovieModel> movieList = new ArrayList<>();
            movieList.clear();
            // Each video becomes a MovieModel carrying its title, thumbnail URL, description and
            // play URL. The list order follows the response order.
            for (int i = 0; i < apiContestant.videos.size(); i++) {
                String thumbUrl = apiContestant.videos.get(i).thumbnail.baseUrl
                        + "/"
                        + apiContestant.videos.get(i).thumbnail.id
                        + "_"
                        + SplashActivity.RESOLUTION_TYPE
                        + "_PORTRAIT_MOBILE.jpeg";

                movieList.add(new MovieModel(0, apiContestant.videos.get(i).title, "", thumbUrl, 0, apiContestant.videos.get(i).description, "", apiContestant.videos.get(i).url));
            }
            // The 416 passed here is the same value given to ExoPlayerActivity for bonus videos.
            programDetailAdapter adapterMovie = new programDetailAdapter(this, movieList, 416);
            listViewPerformance.setLayoutManager(new LinearLayoutManager(ContestantActivity.this, LinearLayoutManager.VERTICAL, false));
            listViewPerformance.setAdapter(adapterMovie);
            // The spinner is hidden only when a profile arrives, so on the error path it keeps
            // spinning behind the toast.
            spinKitProgress.setVisibility(View.GONE);
        } else {
            Toast.makeText(ContestantActivity.this, "Something went wrong !", Toast.LENGTH_SHORT).show();
        }

        // Up to eight other contestants, excluding the one shown
        Collections.shuffle(arrayList);
        ArrayList<ContestantItemModel> exceptArrayList = new ArrayList<>();
        try {
            // If the response is null, this dereference throws inside the try, the
            // NullPointerException is caught, and the strip is built from an empty list.
            if (apiContestant.id != null) {
                // With more than eight entries, the first eight that are not the shown contestant
                // are kept after shuffling: 12 entries give 8. With eight or fewer, every other
                // entry is kept: 8 entries that include the shown one give 7.
                if (arrayList.size() > 8) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if ((exceptArrayList.size() < 8) && !(apiContestant.id.equals(arrayList.get(i).getContestantId()))) {
                            exceptArrayList.add(arrayList.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (!(apiContestant.id.equals(arrayList.get(i).getContestantId()))) {
                            exceptArrayList.add(arrayList.get(i));
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The adapter receives both the filtered list and the full shuffled list.
        ContestantAdapter contestantAdapter = new ContestantAdapter(this, exceptArrayList, arrayList, false);
        listViewContestant.setLayoutManager(new LinearLayoutManager(ContestantActivity.this, LinearLayoutManager.HORIZONTAL, false));
        listViewContestant.setAdapter(contestantAdapter);

        // The "fans also" heading is only ever made visible, never hidden, so its starting
        // visibility comes from the layout.
        if (exceptArrayList.size() > 0) {
            fanAlsoTxt.setVisibility(View.VISIBLE);
        }

    }

    private void getFollowCount() {

        // Reads the contestant's document in the CONTESTANT collection, keyed by the contestant id
        // as a string, and maps it to FirebaseStatus to get the follower total.
        db.collection(ContentType.CONTESTANT.getValue())
                .document(String.valueOf(getIntent().getIntExtra(CONTESTANT_ID, 0)))
                .get()
                .addOnSuccessListener(documentSnapshot -> {
                    if (documentSnapshot.exists()) {
                        FirebaseStatus firebaseStatus = documentSnapshot.toObject(FirebaseStatus.class);
                        setFollowCount(firebaseStatus.getTotalCount());
                    }

                });

        Long userId = getSharedPreferences("MyPrefs", MODE_PRIVATE).getLong("MyUserId", 0);
        // A user id of 0 means no stored id, so the follow check is skipped and the button's
        // visibility stays as the layout sets it.
        if (userId != 0) {
            // A follow is recorded as a document named by the user id inside the contestant's USER
            // subcollection. If it exists, the user already follows.
            db.collection(ContentType.CONTESTANT.getValue())
                    .document(String.valueOf(getIntent().getIntExtra(CONTESTANT_ID, 0)))
                    .collection(ContentType.USER.getValue())
                    .document(String.valueOf(userId))
                    .get()
                    .addOnSuccessListener(documentSnapshot -> {
                        if (documentSnapshot.exists()) {
                            followButton.setText(getString(R.string.followed));
                        } else {
                            followButton.setText(getString(R.string.follow));
                        }
                        // The follow button is made visible only here, after the check succeeds.
                        followButton.setVisibility(View.VISIBLE);
                    });
        }
    }

    /**
     * Deletes the user's follow document. Success and failure only set the button text back to
     * match, and the count already shown is not corrected on failure.
     */
    private void removeFollow(Long userId) {
        db.collection(ContentType.CONTESTANT.getValue())
                .document(String.valueOf(getIntent().getIntExtra(CONTESTANT_ID, 0)))
                .collection(ContentType.USER.getValue())
                .document(String.valueOf(userId))
                .delete()
                .addOnSuccessListener(aVoid -> followButton.setText(getString(R.string.follow)))
                .addOnFailureListener(e -> followButton.setText(getString(R.string.followed)));

        // Decrements the stored total as a separate request that does not wait for the delete, so
        // the two writes succeed or fail independently.
        db.collection(ContentType.CONTESTANT.getValue())
                .document(String.valueOf(getIntent().getIntExtra(CONTESTANT_ID, 0)))
                .update("totalCount", FieldValue.increment(-1));
    }

    private void addFollow(Long userId) {
        // The follow document holds just the user id. set() overwrites any existing document at
        // that path.
        Map<String, Object> user = new HashMap<>();
        user.put("userId", userId);
        db.collection(ContentType.CONTESTANT.getValue())
                .document(String.valueOf(getIntent().getIntExtra(CONTESTANT_ID, 0)))
                .collection(ContentType.USER.getValue())
                .document(String.valueOf(userId))
                .set(user)
                .addOnSuccessListener(aVoid -> followButton.setText(getString(R.string.followed)))
                .addOnFailureListener(e -> followButton.setText(getString(R.string.follow)));

        // Increments the stored total independently of the set above, mirroring removeFollow.
        db.collection(ContentType.CONTESTANT.getValue())
                .document(String.valueOf(getIntent().getIntExtra(CONTESTANT_ID, 0)))
                .update("totalCount", FieldValue.increment(1));
    }

    /**
     * Formats the count with thousands separators, e.g. 12345 becomes "12,345", then stores it as
     * the value the follow toggle adds to or subtracts from.
     */
    private void setFollowCount(int count) {
        try {
            double value = Double.parseDouble(String.valueOf(count));
            DecimalFormat formatter = new DecimalFormat("#,###");
            String formattedString = formatter.format(value);
            followCount.setText(formattedString);
            followCountValue = count;
            // The follower row appears only after the first count is set, whether that comes from
            // Firestore or from a follow tap.
            followLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getAdsClickingUrl() {
        // The banner comes from the ADVERTISEMENT collection: document "1", then its USER
        // subcollection, then the document named by the CONTESTANT ad type.
        db.collection(AdsType.ADVERTISEMENT.getValue())
                .document(String.valueOf(1))
                .collection(ContentType.USER.getValue())
                .document(AdsType.CONTESTANT.getValue())
                .get()
                .addOnSuccessListener(documentSnapshot -> {
                    if (documentSnapshot.exists()) {
                        Advertisement advertisement = documentSnapshot.toObject(Advertisement.class);
                        // Both the target link and the image must be present; otherwise the banner
                        // is neither loaded nor made clickable.
                        if (advertisement != null
                                && advertisement.getAdsUrl() != null && advertisement.getImageUrl() != null) {
                            adsWebUrl = advertisement.getAdsUrl();
                            imageUrl = advertisement.getImageUrl();
                            Glide.with(this)
                                    .load(imageUrl)
                                    .centerCrop()
                                    .into(adImage);
                        }
                    }
                });

        // The listener is attached at once but acts only after the ad document has filled
        // adsWebUrl. Taps before that are ignored.
        adImage.setOnClickListener(view -> {
            if (adsWebUrl != null) {
                // The click is logged before the link is opened, so it is recorded even if no app
                // can handle the link.
                addFirebaseAdsClickLogEvent();
                try {
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse(adsWebUrl));
                    // Opens the ad link with the generic VIEW action. If no app handles it, the
                    // ActivityNotFoundException is printed and nothing else happens.
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addFirebaseLogEvent() {
        // Logs a screen view with the stored user id, which is 0 when none is saved, and the time
        // in whole seconds since the epoch as a string.
        long screenId = getSharedPreferences("MyPrefs", MODE_PRIVATE).getLong("MyUserId", 0);
        String screenViewTime = Long.toString(System.currentTimeMillis() / 1000L);
        Bundle bundle = new Bundle();
        bundle.putLong("userId", screenId);
        bundle.putString("viewTime", screenViewTime);
        mFirebaseAnalytics.logEvent("contestant_screen_views", bundle);
    }

    private void addFirebaseAdsClickLogEvent() {
        // Same payload shape as the screen-view event, but the time key is "clickedTime" under a
        // separate event name.
        long screenId = getSharedPreferences("MyPrefs", MODE_PRIVATE).getLong("MyUserId", 0);
        String clickTime = Long.toString(System.currentTimeMillis() / 1000L);
        Bundle bundle = new Bundle();
        bundle.putLong("userId", screenId);
        bundle.putString("clickedTime", clickTime);
        mFirebaseAnalytics.logEvent("contestant_page_ads_clicks", bundle);
    }

    private void manageBonusContent(List<APIContestantProfileResponse.BonusContent> bonusContentList) {
        ArrayList<BonusContentModel> bonusContentArrayList = new ArrayList<>();
        bonusContentArrayList.clear();

        for (int i = 0; i < bonusContentList.size(); i++) {
            // Thumbnail at the resolution chosen at startup, used for the grid cell.
            String profileImgUrl = bonusContentList.get(i).thumbnail.baseUrl
                    + "/"
                    + bonusContentList.get(i).thumbnail.id
                    + "_"
                    + SplashActivity.RESOLUTION_TYPE
                    + "_PORTRAIT_MOBILE.jpeg";

            // The same thumbnail at FOUR_X resolution, which is larger media for image items.
            String imgUrl = bonusContentList.get(i).thumbnail.baseUrl
                    + "/"
                    + bonusContentList.get(i).thumbnail.id
                    + "_"
                    + ResolutionType.FOUR_X.getValue()
                    + "_PORTRAIT_MOBILE.jpeg";

            // For images, the FOUR_X URL goes in the last argument and the standard thumbnail in
            // the fourth. For videos, the media URL takes the fourth slot and the thumbnail the
            // last. The click handler then reads getImageUrl for images and getUrl for videos.
            if (bonusContentList.get(i).mediaType.equals(MediaType.IMAGE.getValue())) {
                bonusContentArrayList.add(new BonusContentModel(bonusContentList.get(i).id, bonusContentList.get(i).title, bonusContentList.get(i).description, profileImgUrl, bonusContentList.get(i).mediaType, imgUrl));
            } else {
                bonusContentArrayList.add(new BonusContentModel(bonusContentList.get(i).id, bonusContentList.get(i).title, bonusContentList.get(i).description, bonusContentList.get(i).url, bonusContentList.get(i).mediaType, profileImgUrl));
            }
        }

        BonusContentAdapter bonusContentAdapter = new BonusContentAdapter(this, bonusContentArrayList);
        bonusContentsLay.setAdapter(bonusContentAdapter);
        bonusContentsLay.setOnItemClickListener((parent, view, position, id) -> {
            // Items with no media type, or a type that is neither image nor video, do nothing when
            // tapped.
            if (bonusContentArrayList.get(position).getMediaType() != null) {
                if (bonusContentArrayList.get(position).getMediaType().equals(MediaType.IMAGE.getValue())) {
                    ImageDialogFragment fragmentFullImage = new ImageDialogFragment(this, bonusContentArrayList.get(position).getImageUrl());
                    fragmentFullImage.show(getSupportFragmentManager(), "ImageDialogFragment");
                } else if (bonusContentArrayList.get(position).getMediaType().equals(MediaType.VIDEO.getValue())) {
                    // Only non-YouTube URLs are played in ExoPlayerActivity. YouTube links, and
                    // null URLs (which isYoutubeLink treats as a match), show the not-found toast
                    // instead.
                    if (!isYoutubeLink(bonusContentArrayList.get(position).getUrl())) {
                        Intent intent;
                        boolean isLogged = getSharedPreferences("MyPrefs", MODE_PRIVATE).getBoolean("isLogged", false);

                        // Video playback needs a login, so signed-out users are sent to
                        // LoginActivity instead of the player.
                        if (!isLogged) {
                            intent = new Intent(getApplicationContext(), LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intent = new Intent(this, ExoPlayerActivity.class);
                            intent.putExtra(ExoPlayerActivity.VIDEO_URL, bonusContentArrayList.get(position).getUrl());
                            intent.putExtra(ExoPlayerActivity.CONTENT_ID, 416);
                        }
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "Sorry, this media file doesn't exist", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Must run after setAdapter, because it sizes the grid from the adapter's items.
        setDynamicHeight(bonusContentsLay);
    }

    /**
     * Null returns true, which puts a missing URL on the same path as a YouTube link.
     */
    private boolean isYoutubeLink(String url) {
        if (url != null) {
            // Matches an optional http or https scheme, an optional www or m subdomain, a
            // youtube.com or youtu.be host, an optional watch?v=, embed/ or v/ prefix, then a
            // video id and any trailing text. The whole URL must match.
            String pattern = "^((?:https?:)?\\/\\/)?((?:www|m)\\.)?((?:youtube\\.com|youtu.be))(\\/(?:[\\w\\-]+\\?v=|embed\\/|v\\/)?)([\\w\\-]+)(\\S+)?$";
            return Pattern.compile(pattern).matcher(url).matches();
        }
        return true;
    }

    // Sizes the grid from the first item's height, three items per row
    private void setDynamicHeight(GridView myGrid) {
        ListAdapter adapter = myGrid.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight;
        int rows;
        int listItemCount=adapter.getCount();
        // Needs at least one item. The caller guarantees this because it builds the grid only from
        // a non-empty bonus list and adds every item.
        View listItem = adapter.getView(0, null, myGrid);
        // measure(0, 0) passes UNSPECIFIED for both sides, so the item reports its natural height.
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();
        if (listItemCount>3) {
            // The division is integer division before the float conversion, so 7 items give 7 / 3
            // = 2 and then 3 rows, making the height three times one item. With three items or
            // fewer, the grid is one item high.
            float x = listItemCount / 3;
            rows = (int) (x + 1);
            totalHeight *= rows;
        }
        ViewGroup.LayoutParams params = myGrid.getLayoutParams();
        // The fixed height lets the whole grid show at full size inside the page rather than
        // scrolling within its own bounds.
        params.height = totalHeight;
        myGrid.setLayoutParams(params);
    }
}
