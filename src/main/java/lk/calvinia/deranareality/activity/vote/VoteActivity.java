/*
 * Runs the voting screen: it loads the user's vote state from a chain of presenter calls, then
 * shows the round's contestants in a carousel, a strip of filled and empty vote slots, and a
 * sponsored image read from Firestore. onCreate builds the views and presenters, then callAPIs
 * asks for the vote status; each display callback, on success, issues the next request (status,
 * voter id, the user's votes, contestants) or shows the next voting time. The chain stores
 * roundId, voterId and remainingVotes in fields, which displayContestants passes to the carousel
 * adapter. When a callback gets neither data nor error, replaceToken fetches new tokens and
 * displayNewToken restarts the chain, or logs the user out if no token comes back. After the
 * carousel is shown, a reCAPTCHA check stores its token in the static reCaptchaToken.
 */
package lk.calvinia.deranareality.activity.vote;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.activity.Contestant.ContestantActivity;
import lk.calvinia.deranareality.activity.SplashActivity;
import lk.calvinia.deranareality.activity.login.LoginActivity;
import lk.calvinia.deranareality.activity.vote.count.VoteCountAdapter;
import lk.calvinia.deranareality.activity.vote.count.VoteCountItemModel;
import lk.calvinia.deranareality.activity.vote.slider.VoteSliderAdapter;
import lk.calvinia.deranareality.activity.vote.slider.VoteSliderItemModel;
import lk.calvinia.deranareality.api.JWTUtils;
import lk.calvinia.deranareality.api.constant.AdsType;
import lk.calvinia.deranareality.api.constant.ContentType;
import lk.calvinia.deranareality.api.contractor.NewTokenPresenterContractor;
import lk.calvinia.deranareality.api.contractor.RoundContestantPresenterContractor;
import lk.calvinia.deranareality.api.contractor.UserVotingPresenterContractor;
import lk.calvinia.deranareality.api.contractor.VoteStatusPresenterContractor;
import lk.calvinia.deranareality.api.contractor.VoterIdPresenterContractor;
import lk.calvinia.deranareality.api.contractor.VotingTimePresenterContractor;
import lk.calvinia.deranareality.api.firebase.Advertisement;
import lk.calvinia.deranareality.api.model.request.APIAddVoteRequest;
import lk.calvinia.deranareality.api.model.request.APINewTokenRequest;
import lk.calvinia.deranareality.api.model.response.APIContestantListResponse;
import lk.calvinia.deranareality.api.model.response.APITokenDecodeResponse;
import lk.calvinia.deranareality.api.model.response.APITokenResponse;
import lk.calvinia.deranareality.api.model.response.APIVoteResponse;
import lk.calvinia.deranareality.api.model.response.APIVoteStatusResponse;
import lk.calvinia.deranareality.api.model.response.APIVoterIdResponse;
import lk.calvinia.deranareality.api.model.response.APIVotingTimeResponse;
import lk.calvinia.deranareality.api.presenter.NewTokenPresenter;
import lk.calvinia.deranareality.api.presenter.RoundContestantPresenter;
import lk.calvinia.deranareality.api.presenter.VotePresenter;
import lk.calvinia.deranareality.api.presenter.VoteStatusPresenter;
import lk.calvinia.deranareality.api.presenter.VoterIdPresenter;
import lk.calvinia.deranareality.api.presenter.VotingTimePresenter;
import lk.calvinia.deranareality.ui.home.HomeFragment;

/**
 * Acts as the view for six presenters and as the carousel adapter's listener. The same instance
 * receives every callback, so the fields set by one callback are read by later ones.
 */
public class VoteActivity extends AppCompatActivity implements
        UserVotingPresenterContractor.View,
        RoundContestantPresenterContractor.View,
        VoteStatusPresenterContractor.View,
        VoteSliderAdapter.VoteSliderAdapterListener,
        VoterIdPresenterContractor.View,
        VotingTimePresenterContractor.View,
        NewTokenPresenterContractor.View {

    //Re-Captcha
    public static String reCaptchaToken;

    //Firebase
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseFirestore db;
    //Carousel View
    private SliderView voteCarousel;
    private TextView voteMainText;
    private LinearLayout backgroundView;
    private SpinKitView spinKitProgress;
    //maxim vote adapter
    private RecyclerView voteListView;
    /**
     * Size of the vote-slot strip. Voted slots are counted as maximumVotes minus the remaining
     * votes, so 5 with 3 remaining gives 2 filled slots.
     */
    private final Integer maximumVotes = 5;
    /**
     * Overwritten by displayRetrieveVoteData before displayContestants passes it to the carousel
     * adapter.
     */
    private Integer remainingVotes = maximumVotes;
    private ImageView adImage;
    private ImageView adImage2;
    private ImageView goNextBtn;
    private ImageView goBackBtn;
    //voting time
    private LinearLayout votingTimeLay;
    private TextView votingTimeText;

    //presenter
    private UserVotingPresenterContractor.Presenter votePresenter;
    private RoundContestantPresenterContractor.Presenter contestantPresenter;
    private VoteStatusPresenterContractor.Presenter voteStatePresenter;
    private VoterIdPresenterContractor.Presenter voteIdPresenter;
    private VotingTimePresenterContractor.Presenter voteTimePresenter;
    private NewTokenPresenterContractor.Presenter newTokenPresenter;
    /**
     * Contestant to put first in the carousel. It stays 0 when the screen was opened without
     * ContestantActivity.CONTESTANT_ID.
     */
    private Integer firstContestantId = 0;
    //api constants
    private Integer roundId;
    /**
     * Set in displayVoterIdData. It is used for the votes request and then handed to the carousel
     * adapter, so it must be set before displayContestants runs.
     */
    private Integer voterId;

    /**
     * Both URLs stay null until the Firestore document supplies both values. The ad click listener
     * ignores taps while adsWebUrl is null.
     */
    private String adsWebUrl = null;
    private String imageUrl = null;

    //Logger
    private final String TAG = "VoteActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before views are looked up, and getSupportActionBar is non-null
        // only when the theme provides an action bar; requireNonNull throws otherwise.
        super.onCreate(savedInstanceState);

        //Hide Tool-bar
        setContentView(R.layout.activity_vote);
        Objects.requireNonNull(getSupportActionBar()).hide();

        // Views must exist before updateUI attaches the arrow listeners to them.
        initializeViews();
        updateUI();

        // Each presenter gets this activity as its view. All of them must exist before callAPIs
        // starts the request chain.
        votePresenter = new VotePresenter(this);
        contestantPresenter = new RoundContestantPresenter(this);
        voteStatePresenter = new VoteStatusPresenter(this);
        voteIdPresenter = new VoterIdPresenter(this);
        voteTimePresenter = new VotingTimePresenter(this);
        newTokenPresenter = new NewTokenPresenter(this);

        //Firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        db = FirebaseFirestore.getInstance();

        getAdsClickingUrl();

        //Start loading the vote status from the API
        callAPIs();
    }

    private void initializeViews() {
        //Carousel View
        voteCarousel = findViewById(R.id.voteCarousel);
        voteMainText = findViewById(R.id.voteMainText);
        voteListView = findViewById(R.id.voteListView);
        adImage = findViewById(R.id.adImage);
        goNextBtn = findViewById(R.id.goNextBtn);
        goBackBtn = findViewById(R.id.goBackBtn);
        backgroundView = findViewById(R.id.backgroundView);
        spinKitProgress = findViewById(R.id.spinKitProgress);
        votingTimeLay = findViewById(R.id.votingTimeLay);
        votingTimeText = findViewById(R.id.votingTimeText);

        // The next-voting-time panel stays hidden unless displayVotingTime runs. The spinner stays
        // up until the contestants load or an error path hides it.
        votingTimeLay.setVisibility(View.GONE);
        spinKitProgress.setVisibility(View.VISIBLE);

        adImage2 = findViewById(R.id.adImage2);
    }

    /********************************************************************************************************************************************************************************************************************************************************
     * Start loading the vote status from the API
     */
    private void callAPIs() {
        //Pre Configurations
        SharedPreferences sharedPrefLogin = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A missing token gives an empty string, which is still sent. A rejected request then
        // reaches one of the display callbacks.
        String accessToken = sharedPrefLogin.getString("MyAccessToken", "");

        //Get Contestant ID if the user selected a one from the Contestant Module
        Intent contestantIDIntent = getIntent();
        // Defaults to 0 when no contestant was passed. displayContestants then only reorders the
        // list if some contestant has id 0.
        firstContestantId = contestantIDIntent.getIntExtra(ContestantActivity.CONTESTANT_ID, 0);

        // First link of the chain. The later requests are issued from displayVoteStatus,
        // displayVoterIdData and displayRetrieveVoteData in turn.
        voteStatePresenter.getVoteStatus(accessToken); //Get Vote Status GET url

        //Firebase Log Event
        addFirebaseLogEvent();
    }

    /********************************************************************************************************************************************************************************************************************************************************
     * Update UI in Passing Page
     */
    private void updateUI() {
        //Carousel Manual Sliding Buttons
        goNextBtn.setOnClickListener(v -> {
            voteCarousel.slideToNextPosition();
        });

        goBackBtn.setOnClickListener(v -> {
            voteCarousel.slideToPreviousPosition();
        });
    }

    /********************************************************************************************************************************************************************************************************************************************************
     * get the remaining votes count
     *
     * @param data response form the API
     */
    @Override
    public void displayRetrieveVoteData(APIVoteResponse data, String error) {
        //get the access token from the SharedPrefs
        SharedPreferences sharedPrefLogin = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String accessToken = sharedPrefLogin.getString("MyAccessToken", "");

        if (data != null && error == null) {
            remainingVotes = data.remainingVotes; //Get Remaining Votes

            //Get Contestant Details from the API
            contestantPresenter.getContestants(accessToken, roundId);

            //Set Vote Main text on Vote Top Banner
            String remainingVotesStr = remainingVotes + " Vote(s) Left";
            voteMainText.setText(remainingVotesStr);

            //(1) Maximum Vote Adapter
            int maximumCount = maximumVotes;
            int remainingCount = remainingVotes;
            // Example: remaining 3 gives votedCount 2, so slots 0 and 1 are marked voted and slots
            // 2 to 4 are empty. If remaining exceeds 5, votedCount is negative and every slot is
            // empty.
            int votedCount = maximumCount - remainingCount;

            ArrayList<VoteCountItemModel> modelClassArrayList;
            modelClassArrayList = new ArrayList<>();
            modelClassArrayList.clear();
            for (int i = 0; i < maximumCount; i++) {
                String imageSourceTmp = null;
                // A voted slot gets its picture by matching data.electorIds at the same index
                // against HomeFragment.electorIdsArray, then taking the image at the matching
                // position in electorImagesArray. The two static lists must line up by index.
                if (i < votedCount) {
                    try {
                        if (i < data.electorIds.size()) {
                            for (int elCount = 0; elCount < HomeFragment.electorIdsArray.size(); elCount++) {
                                // If the id appears more than once, the last match wins. If no id
                                // matches, the image stays null but the slot still counts as
                                // voted.
                                if (HomeFragment.electorIdsArray.get(elCount).equals(data.electorIds.get(i))) {
                                    //url
                                    imageSourceTmp = HomeFragment.electorImagesArray.get(elCount);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, such as a null electorIds list, is swallowed. The slot is
                        // still added as voted without an image, so the strip always has five
                        // entries.
                        e.printStackTrace();
                    }
                    modelClassArrayList.add(new VoteCountItemModel(true, imageSourceTmp));
                } else {
                    modelClassArrayList.add(new VoteCountItemModel(false, null));
                }
            }

            // Maximum Vote Adapter
            VoteCountAdapter adapter = new VoteCountAdapter(VoteActivity.this, modelClassArrayList);

            //Horizontal Recycler View Setup
            voteListView.setLayoutManager(new LinearLayoutManager(VoteActivity.this, LinearLayoutManager.HORIZONTAL, false));
            voteListView.setAdapter(adapter);
        } else if (error != null && data == null) {
            //Display error message
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        } else {
            //replace with new token
            replaceToken();
        }
    }

    /********************************************************************************************************************************************************************************************************************************************************
     * get the contestants list
     *
     * @param data Contestants list
     */
    //Get Contestant List From the API
    @Override
    public void displayContestants(List<APIContestantListResponse> data, String error) {
        // A non-null list is accepted even if error is also set. With no list, an error message
        // hides the spinner, and no error at all triggers a token refresh.
        if (data != null) {
            ArrayList<VoteSliderItemModel> electorsList;

            //Vote Carousel Items
            electorsList = new ArrayList<>();
            electorsList.clear();
            for (int i = 0; i < data.size(); i++) {
                // Builds the portrait thumbnail URL from parts. Example: baseUrl "B", image id 42
                // and resolution type "R" give "B/42_R_PORTRAIT_MOBILE.jpeg".
                String itemImageId = data.get(i).contestant.profileImage.thumbnail.baseUrl + "/" + data.get(i).contestant.profileImage.id + "_" + SplashActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";
                electorsList.add(new VoteSliderItemModel(itemImageId, data.get(i).contestant.name, data.get(i).electorId, data.get(i).contestant.id));
            }
            // Moves the contestant chosen on the previous screen to the front by swapping.
            // Example: [A, B, C] with C chosen becomes [C, B, A], so the former first item takes
            // the chosen one's old place.
            for (int i = 0; i < electorsList.size(); i++) {
                if (firstContestantId.equals(electorsList.get(i).getContestantId())) {
                    Collections.swap(electorsList, 0, i);
                }
            }

            //Get Vote Carousel and setup with the Adapter
            voteCarousel = findViewById(R.id.voteCarousel);
            // Reads roundId, remainingVotes and voterId, which earlier callbacks in the chain have
            // already set.
            VoteSliderAdapter adapter = new VoteSliderAdapter(VoteActivity.this, roundId, remainingVotes, voterId);
            adapter.renewItems(electorsList);
            voteCarousel.setSliderAdapter(adapter);

            //Setup Slide / Scale Direction
            voteCarousel.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);

            //Hide background Image and close the Loading Pop up
            backgroundView.setVisibility(View.GONE);
            spinKitProgress.setVisibility(View.GONE);

            // The reCAPTCHA check starts only once contestants are on screen, so a token is
            // requested after the carousel is ready.
            callBotDetection();
        } else if (error != null) {
            //Display error message
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            spinKitProgress.setVisibility(View.GONE);
        } else {
            //replace with new token
            replaceToken();
        }
    }

    /********************************************************************************************************************************************************************************************************************************************************
     * get the vote status details
     */
    @Override
    public void displayVoteStatus(List<APIVoteStatusResponse> voteStatus, String error) {
        //get the access token from the SharedPrefs
        SharedPreferences sharedPrefLogin = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The fresh token is read from preferences here because displayNewToken may have just
        // replaced it.
        String accessToken = sharedPrefLogin.getString("MyAccessToken", "");

        // A null list without an error means a token refresh. An empty list, or one with no enabled round, shows
        // the next voting time instead.
        if (voteStatus != null) {
            if (voteStatus.size() > 0) {
                boolean isVotingEnabled = false;
                for (int i = 0; i < voteStatus.size(); i++) {
                    // The !isVotingEnabled guard makes only the first enabled round count. Later
                    // enabled rounds neither change roundId nor send another voter-id request.
                    if (voteStatus.get(i).votingEnabled && !isVotingEnabled) {
                        roundId = voteStatus.get(i).roundId;

                        //Get Voter ID form the API
                        voteIdPresenter.getVoterId(accessToken, roundId);

                        isVotingEnabled = true;
                    }
                }

                if (!isVotingEnabled) {
                    //Voting time for next vote
                    voteTimePresenter.getVotingTime(accessToken);
                }
            } else {
                //Voting time for next vote
                voteTimePresenter.getVotingTime(accessToken);
            }
        } else if (error != null) {
            //Display error message
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            spinKitProgress.setVisibility(View.GONE);
        } else {
            //replace with new token
            replaceToken();
        }
    }

    /********************************************************************************************************************************************************************************************************************************************************
     * get Show Messages
     *
     * @param coordinatorLayout context
     * @param msg               message
     * @param length            time
     */
    //Notification Message on UI
    public void showSnackBar(View coordinatorLayout, String msg, int length) {
        // Thin wrapper around Snackbar; the view argument only anchors the message.
        Snackbar.make(coordinatorLayout, msg, length).show();
    }

    /********************************************************************************************************************************************************************************************************************************************************
     * clicks on Add Vote button
     */
    //Add Vote was pressed
    @Override
    public void onOptionAddVote(Integer newRemainingVotes, List<Integer> successElectorIds) {
        // Called through the carousel adapter's listener after a vote succeeds. It rebuilds the
        // banner and slot strip from newRemainingVotes and the ids the adapter passes, using the
        // same lookup as displayRetrieveVoteData.
        showSnackBar(voteCarousel, "Successfully voted", Snackbar.LENGTH_LONG);

        String remainingVotesStr = newRemainingVotes + " Vote(s) Left";
        voteMainText.setText(remainingVotesStr);

        //(1) Maximum Vote Adapter
        int maximumCount = maximumVotes;
        int remainingCount = newRemainingVotes;
        // Example: 1 vote left gives 4 filled slots. Their pictures come from successElectorIds by
        // index, matched against HomeFragment.electorIdsArray.
        int votedCount = maximumCount - remainingCount;

        ArrayList<VoteCountItemModel> modelClassArrayList;
        modelClassArrayList = new ArrayList<>();
        modelClassArrayList.clear();
        for (int i = 0; i < maximumCount; i++) {
            String imageSourceTmp = null;
            if (i < votedCount) {
                try {
                    if (i < successElectorIds.size()) {
                        for (int elCount = 0; elCount < HomeFragment.electorIdsArray.size(); elCount++) {
                            if (HomeFragment.electorIdsArray.get(elCount).equals(successElectorIds.get(i))) {
                                //url
                                imageSourceTmp = HomeFragment.electorImagesArray.get(elCount);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failed lookup still leaves the slot marked voted with no image.
                    e.printStackTrace();
                }
                modelClassArrayList.add(new VoteCountItemModel(true, imageSourceTmp));
            } else {
                modelClassArrayList.add(new VoteCountItemModel(false, null));
            }
        }

        // Maximum Vote Adapter
        VoteCountAdapter adapter = new VoteCountAdapter(VoteActivity.this, modelClassArrayList);

        //Horizontal Recycler View Setup
        voteListView.setLayoutManager(new LinearLayoutManager(VoteActivity.this, LinearLayoutManager.HORIZONTAL, false));
        voteListView.setAdapter(adapter);
    }

    /********************************************************************************************************************************************************************************************************************************************************
     * request botDetection
     */
    @Override
    public void reCaptchaRequest() {
        // Lets the carousel adapter ask for a fresh reCAPTCHA token. The result replaces
        // reCaptchaToken only when a non-empty token comes back.
        callBotDetection();
    }

    /********************************************************************************************************************************************************************************************************************************************************
     * get voters ids
     *
     * @param data response from the API
     */
    //Get Vote ID
    @Override
    public void displayVoterIdData(APIVoterIdResponse data, String error) {
        //get the access token from the SharedPrefs
        SharedPreferences sharedPrefLogin = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String accessToken = sharedPrefLogin.getString("MyAccessToken", "");

        if (data != null && error == null) {
            // Kept in a field because displayContestants later passes it to the carousel adapter.
            voterId = data.voterId;
            //Get the voting info of the user
            votePresenter.retrieveVotingInfoUfTheUser(accessToken, voterId);
        } else if (error != null && data == null) {
            //Display error message
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        } else {
            //replace with new token
            replaceToken();
        }
    }

    /********************************************************************************************************************************************************************************************************************************************************
     * log the firebase vote screen view events
     */
    // Firebase Log Event for Vote Screen View Analytics
    private void addFirebaseLogEvent() {
        //get user Id form the sharedPrefs
        SharedPreferences sharedPrefLogin = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Falls back to 0 when no user id has been stored, so the event is still logged.
        long userId = sharedPrefLogin.getLong("MyUserId", 0);

        //Get Current Time
        long unixTime = System.currentTimeMillis() / 1000L;
        String viewTime = Long.toString(unixTime);

        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putString("viewTime", viewTime);

        mFirebaseAnalytics.logEvent("vote_screen_views", bundle);
    }

    @Override
    public void displayVotingTime(APIVotingTimeResponse data, String error) {
        // With no time in the response, the spinner is hidden but the panel stays hidden. A parse
        // failure shows the panel without setting its text.
        if (data != null && error == null) {
            String time = data.nextVotingEnableTime;
            if (time != null) {
                try {
                    //Parse String dateTime to Date
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    // The server text is parsed in the device's default zone. Formatting it back
                    // in the same zone gives the same wall-clock time, which is then read again as
                    // UTC. Example: a server time of 10:00:00 on a device at UTC+05:30 is read
                    // back as 10:00 UTC and shown as 03:30 PM.
                    Date date = simpleDateFormat.parse(time);

                    //to Local Time
                    DateFormat localFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
                    localFormat.setTimeZone(TimeZone.getDefault());
                    String localDate = localFormat.format(date);

                    //to UTC time
                    DateFormat utcFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.US);
                    utcFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

                    SimpleDateFormat dateOnly = new SimpleDateFormat("MMM dd, yyyy");
                    SimpleDateFormat timeOnly = new SimpleDateFormat("hh:mm a");

                    // Parsing the "yy" pattern resolves the two-digit year relative to the current
                    // date, and the seconds are dropped by the final "hh:mm a" format.
                    Date utcDate = utcFormat.parse(localDate);
                    String convertedTime = dateOnly.format(utcDate) + " at " + timeOnly.format(utcDate);

                    //set the voting time text view
                    votingTimeText.setText(convertedTime);
                    votingTimeLay.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    votingTimeLay.setVisibility(View.VISIBLE);
                }
            }
            spinKitProgress.setVisibility(View.GONE);
        } else if (error != null && data == null) {
            // An error shows the panel without setting its text, leaving whatever the layout
            // holds.
            votingTimeLay.setVisibility(View.VISIBLE);
            spinKitProgress.setVisibility(View.GONE);
        } else {
            //replace with new token
            replaceToken();
        }
    }

    /********************************************************************************************************************************************************************************************************************************************************
     * replace with new token
     */
    private void replaceToken() {
        // A missing refresh token becomes an empty string and is still sent. A null reply from the
        // presenter then leads to logout in displayNewToken.
        SharedPreferences sharedPrefLogin = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String refreshToken = sharedPrefLogin.getString("MyRefreshToken", "");

        APINewTokenRequest apiNewTokenRequest = new APINewTokenRequest(refreshToken);

        // No dialog or vote request is passed because this refresh is not tied to a vote.
        // displayNewToken does not read either argument.
        newTokenPresenter.retrieveNewToken(apiNewTokenRequest, null, null);
    }

    /********************************************************************************************************************************************************************************************************************************************************
     * logout from the app
     */
    private void logOutFromApp() {
        Toast.makeText(this, "Session expired ! Please login back", Toast.LENGTH_SHORT).show();
        // Clears every key in MyPrefs, including both tokens and the user id, not just the session
        // entries.
        SharedPreferences.Editor tmpEdit = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        tmpEdit.clear();
        tmpEdit.apply();
        FirebaseAuth.getInstance().signOut();
        startActivity(new Intent(this, LoginActivity.class));
        // finish removes this screen, so Back from the login screen does not return to voting.
        finish();
    }

    private void getAdsClickingUrl() {
        // Reads one fixed document: the collection named by AdsType.ADVERTISEMENT, document "1",
        // the ContentType.USER sub-collection, and the AdsType.VOTE document. Failures have no
        // listener, so the images simply stay unloaded.
        db.collection(AdsType.ADVERTISEMENT.getValue()).document(String.valueOf(1)).collection(ContentType.USER.getValue()).document(AdsType.VOTE.getValue()).get()
                .addOnSuccessListener(documentSnapshot -> {
                    if (documentSnapshot.exists()) {
                        Advertisement ads = documentSnapshot.toObject(Advertisement.class);
                        if (ads != null) {
                            // Both URLs must be present before either is stored, so a clickable ad
                            // always has an image and a link.
                            if (ads.getAdsUrl() != null && ads.getImageUrl() != null) {
                                adsWebUrl = ads.getAdsUrl();
                                imageUrl = ads.getImageUrl();
                                // The same image goes into both ad slots, but only adImage gets a
                                // click listener below.
                                Glide.with(VoteActivity.this).load(imageUrl).centerCrop().into(adImage);
                                Glide.with(VoteActivity.this).load(imageUrl).centerCrop().into(adImage2);
                            }
                        }
                    }
                });

        // The listener is attached at once, even before the Firestore read returns. Taps before
        // then do nothing because adsWebUrl is still null.
        adImage.setOnClickListener(v -> {
            if (adsWebUrl != null) {
                addFirebaseAdsClickLogEvent();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adsWebUrl));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addFirebaseAdsClickLogEvent() {
        //get user Id form the sharedPrefs
        SharedPreferences sharedPrefLogin = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        long userId = sharedPrefLogin.getLong("MyUserId", 0);

        //Get Current Time
        long unixTime = System.currentTimeMillis() / 1000L;
        // Seconds since the epoch as a string, computed the same way as viewTime in
        // addFirebaseLogEvent.
        String clickedTime = Long.toString(unixTime);

        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putString("clickedTime", clickedTime);

        mFirebaseAnalytics.logEvent("vote_page_ads_clicks", bundle);
    }

    @Override
    public void displayAddVoteData(APIVoteResponse data, String error, ProgressDialog mDialog, APIAddVoteRequest voteRequest) {

    }

    @Override
    public void displayNewToken(APITokenResponse data, String error, ProgressDialog mDialog, APIAddVoteRequest voteRequest) {
        // Each token field is written in its own edit and apply. The decoded claims (subject, user
        // id and role) are stored only if decoding returns a result.
        if (data != null) {
            try {
                //Shared Pref
                SharedPreferences sharedPrefLogin = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                sharedPrefLogin.edit().putString("MyAccessToken", data.accessToken).apply();
                sharedPrefLogin.edit().putString("MyRefreshToken", data.refreshToken).apply();
                //Token Decoder
                APITokenDecodeResponse tokenData = JWTUtils.decoded(data.accessToken);
                if (tokenData != null) {
                    sharedPrefLogin.edit().putString("MyUserName", tokenData.sub).apply();
                    // Long.parseLong throws on a non-numeric user id. The catch below then skips
                    // the getVoteStatus call, so the chain is not restarted.
                    sharedPrefLogin.edit().putLong("MyUserId", Long.parseLong(tokenData.userId)).apply();
                    sharedPrefLogin.edit().putString("myUserRole", tokenData.role).apply();
                }

                //get the vote status again from the API
                voteStatePresenter.getVoteStatus(data.accessToken);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // With no new token the session cannot continue, so the user is sent back to login.
            logOutFromApp();
        }
    }

    public void callBotDetection() {
        try {
            // Uses the SafetyNet reCAPTCHA client with the site key from resources. The listeners
            // are registered with this activity, so the Tasks API removes them when the activity
            // stops.
            SafetyNet.getClient(this).verifyWithRecaptcha(getString(R.string.RE_CAPTCHA_API_SITE_KEY))
                    .addOnSuccessListener(this, response -> {
                        // Indicates communication with reCAPTCHA service was successful
                        assert response.getTokenResult() != null;
                        // An empty token is ignored, so reCaptchaToken keeps its previous value.
                        if (!response.getTokenResult().isEmpty()) {
                            // Received a valid response from the reCAPTCHA service; keep the token
                            handleSiteVerify(response.getTokenResult());
                        }
                    })
                    .addOnFailureListener(this, e -> {
                        // Failures are only logged; reCaptchaToken is left unchanged and no retry
                        // is made here.
                        if (e instanceof ApiException) {
                            // An error occurred when communicating with the reCAPTCHA service
                            ApiException apiException = (ApiException) e;
                            int statusCode = apiException.getStatusCode();
                            Log.d(TAG, "Error message: " +
                                    CommonStatusCodes.getStatusCodeString(statusCode));
                        } else {
                            // A different, unknown type of error occurred.
                            Log.d(TAG, "Unknown type of error: " + e.getMessage());
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void handleSiteVerify(String tokenResult) {
        // Stored in a static field, so the token outlives this instance and can be read without a
        // reference to the activity.
        reCaptchaToken = tokenResult;
    }
}
