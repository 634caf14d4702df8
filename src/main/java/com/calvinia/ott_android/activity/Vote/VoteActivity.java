/*
 * Drives a voting screen by chaining presenter callbacks, each starting the next request with the
 * access token stored under "MyAccessToken". onCreate wires the views and presenters, loads an
 * advertisement from Firestore, logs a view event and asks for the vote status. displayVoteStatus
 * picks the first enabled round and requests a voter id. displayVoterIdData then fetches the
 * user's vote info, and displayRetrieveVoteData draws the vote-count row and requests contestants,
 * which displayContestants puts into the carousel. With no enabled round, the next voting time is
 * shown instead. A callback with neither data nor error refreshes the token: success restarts the
 * chain at vote status, failure logs the user out.
 */
package com.calvinia.ott_android.activity.Vote;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.HomeFragment;
import com.calvinia.ott_android.activity.Splash_screenActivity;
import com.calvinia.ott_android.activity.Vote.Activity.ContestantActivity;
import com.calvinia.ott_android.activity.Vote.Model.Advertisement;
import com.calvinia.ott_android.activity.Vote.count.VoteCountAdapter;
import com.calvinia.ott_android.activity.Vote.count.VoteCountItemModel;
import com.calvinia.ott_android.activity.Vote.slider.VoteSliderAdapter;
import com.calvinia.ott_android.activity.Vote.slider.VoteSliderItemModel;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.api.models.request.APIAddVoteRequest;
import com.calvinia.ott_android.api.models.request.APINewTokenRequest;
import com.calvinia.ott_android.api.models.response.APIContestantListResponse;
import com.calvinia.ott_android.api.models.response.APITokenResponse;
import com.calvinia.ott_android.api.models.response.APIVoteResponse;
import com.calvinia.ott_android.api.models.response.APIVoteStatusResponse;
import com.calvinia.ott_android.api.models.response.APIVoterIdResponse;
import com.calvinia.ott_android.api.models.response.APIVotingTimeResponse;
import com.calvinia.ott_android.constants.AdsType;
import com.calvinia.ott_android.constants.ContentType;
import com.calvinia.ott_android.contractor.NewTokenPresenterContractor;
import com.calvinia.ott_android.contractor.RoundContestantPresenterContractor;
import com.calvinia.ott_android.contractor.UserVotingPresenterContractor;
import com.calvinia.ott_android.contractor.VoteStatusPresenterContractor;
import com.calvinia.ott_android.contractor.VoterIdPresenterContractor;
import com.calvinia.ott_android.contractor.VotingTimePresenterContractor;
import com.calvinia.ott_android.model.APITokenDecodeResponse;
import com.calvinia.ott_android.presenter.NewTokenPresenter;
import com.calvinia.ott_android.presenter.RoundContestantPresenter;
import com.calvinia.ott_android.presenter.VotePresenter;
import com.calvinia.ott_android.presenter.VoteStatusPresenter;
import com.calvinia.ott_android.presenter.VoterIdPresenter;
import com.calvinia.ott_android.presenter.VotingTimePresenter;
import com.calvinia.ott_android.util.JWTUtils;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class VoteActivity extends AppCompatActivity implements
        UserVotingPresenterContractor.View, RoundContestantPresenterContractor.View, VoteStatusPresenterContractor.View, VoteSliderAdapter.VoteSliderAdapterListener, VoterIdPresenterContractor.View, VotingTimePresenterContractor.View, NewTokenPresenterContractor.View {

    /**
     * Fixed number of slots drawn in the vote-count row; remainingVotes starts here and is
     * overwritten by the server value in displayRetrieveVoteData.
     */
    public final Integer maximumVotes = 5;
    public Integer remainingVotes = maximumVotes;
    /**
     * Null until displayVoteStatus finds an enabled round; read by getContestants and by the
     * slider adapter built in displayContestants.
     */
    public Integer roundId;
    /**
     * Set in displayVoterIdData before the user's vote info is requested, then handed to the
     * slider adapter.
     */
    public Integer voterId;
    /**
     * Contestant id passed in from the previous screen; displayContestants moves the matching
     * contestant to the front of the carousel.
     */
    public Integer firstContestantId = 0;
    public UserVotingPresenterContractor.Presenter votePresenter;
    public RoundContestantPresenterContractor.Presenter contestantPresenter;
    public VoteStatusPresenterContractor.Presenter voteStatePresenter;
    public VoterIdPresenterContractor.Presenter voteIdPresenter;
    public VotingTimePresenterContractor.Presenter voteTimePresenter;
    public NewTokenPresenterContractor.Presenter newTokenPresenter;
    public SliderView voteCarousel;
    public TextView voteMainText;
    public RecyclerView voteListView;
    public ImageView adImage, goNextBtn, goBackBtn,adImage2;
    public LinearLayout backgroundView,votingTimeLay;
    public SpinKitView spinKitProgress;
    /**
     * Filled asynchronously by the Firestore listener in getAdsClickingUrl; while adsWebUrl is
     * still null, taps on the ad do nothing.
     */
    public String adsWebUrl=null,imageUrl =null;
    public TextView votingTimeText;
    public Button backBtn;

    public FirebaseAnalytics mFirebaseAnalytics;
    public FirebaseFirestore db;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        // Views must be found before updateUI sets listeners on them. Presenters, analytics and db
        // must exist before getAdsClickingUrl and callAPIs, which use db, mFirebaseAnalytics and
        // voteStatePresenter.
        initializeViews();
        updateUI();
        votePresenter = new VotePresenter(this);
        contestantPresenter = new RoundContestantPresenter(this);
        voteStatePresenter = new VoteStatusPresenter(this);
        voteIdPresenter = new VoterIdPresenter(this);
        voteTimePresenter = new VotingTimePresenter(this);
        newTokenPresenter = new NewTokenPresenter(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        db = FirebaseFirestore.getInstance();
        getAdsClickingUrl();
        callAPIs();
    }

    private void initializeViews() {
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
        // The voting-time panel starts hidden and the spinner visible; the callbacks decide which
        // of them ends up shown.
        votingTimeLay.setVisibility(View.GONE);
        spinKitProgress.setVisibility(View.VISIBLE);
        adImage2 = findViewById(R.id.adImage2);
        backBtn = findViewById(R.id.backBtn);
    }

    private void callAPIs() {
        // A missing token is read as an empty string and still sent, so a rejected request arrives
        // back through the callbacks rather than stopping here.
        SharedPreferences sh = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String token = sh.getString("MyAccessToken", "");
        // Without the extra the id is 0, so displayContestants only moves a contestant whose id
        // equals 0.
        firstContestantId = getIntent().getIntExtra(ContestantActivity.CONTESTANT_ID, 0);
        voteStatePresenter.getVoteStatus(token);
        addFirebaseLogEvent();
    }

    private void updateUI() {
        // The arrow images step the carousel one item forward or back; backBtn just closes the
        // screen.
        goNextBtn.setOnClickListener(view -> voteCarousel.slideToNextPosition());
        goBackBtn.setOnClickListener(view -> voteCarousel.slideToPreviousPosition());
        backBtn.setOnClickListener(view ->{
            finish();
        });
    }

    @Override
    public void displayRetrieveVoteData(APIVoteResponse voteInfo, String error) {
        // Three outcomes: data without error draws the row, error without data shows a toast, and
        // any other mix (both null or both set) asks for a new token.
        SharedPreferences sh = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String token = sh.getString("MyAccessToken", "");
        if (voteInfo != null && error == null) {
            // Assigned before getContestants so that displayContestants passes the server's count,
            // not the default of 5, to the slider adapter.
            remainingVotes = voteInfo.remainingVotes;
            contestantPresenter.getContestants(token, roundId);
            String voteInfoText = remainingVotes + " Vote(s) Left";
            voteMainText.setText(voteInfoText);
            ArrayList<VoteCountItemModel> voteCountItemModelList = new ArrayList<>();
            // Slot i counts as used when i < maximumVotes - remainingVotes; with 3 votes left,
            // slots 0 and 1 are used and 2 to 4 are empty. A used slot shows the image whose
            // HomeFragment.electorIdsArray entry equals electorIds[i]. The last match wins, and
            // with no match the image stays null.
            for (int i = 0; i < maximumVotes; i++) {
                if (i < (maximumVotes - remainingVotes)) {
                    String votedElectorImage = null;
                    try {
                        // electorIds can be shorter than the number of used slots; those extra
                        // slots stay marked as voted with a null image.
                        if (i < voteInfo.electorIds.size()) {
                            for (int data = 0; data < HomeFragment.electorIdsArray.size(); data++) {
                                if (HomeFragment.electorIdsArray.get(data).equals(voteInfo.electorIds.get(i))) {
                                    votedElectorImage = HomeFragment.electorImagesArray.get(data);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in the lookup still lets the slot be added, only without an
                        // image.
                        e.printStackTrace();
                    }
                    voteCountItemModelList.add(new VoteCountItemModel(true, votedElectorImage));
                } else {
                    voteCountItemModelList.add(new VoteCountItemModel(false, null));
                }
            }
            VoteCountAdapter voteCountAdapter = new VoteCountAdapter(this, voteCountItemModelList);
            voteListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            voteListView.setAdapter(voteCountAdapter);
        } else if (error != null && voteInfo == null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }else{
            // Reached when both arguments are null or both are set; the refreshed token restarts
            // the chain from vote status.
            replaceToken();
        }
    }

    @Override
    public void displayContestants(List<APIContestantListResponse> contestants, String error) {
        // A null list with an error shows the error; a null list without one triggers a token refresh.
        if (contestants != null) {
            ArrayList<VoteSliderItemModel> voteSliderList = new ArrayList<>();
            for (int i = 0; i < contestants.size(); i++) {
                // The image address is built as baseUrl + "/" + id + "_" + RESOLUTION_TYPE +
                // "_PORTRAIT_MOBILE.jpeg", so a baseUrl B, id 7 and resolution R give
                // "B/7_R_PORTRAIT_MOBILE.jpeg".
                String contestantImage = contestants.get(i).contestant.profileImage.thumbnail.baseUrl + "/" +
                        contestants.get(i).contestant.profileImage.id + "_" + Splash_screenActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";
                voteSliderList.add(new VoteSliderItemModel(contestantImage,
                        contestants.get(i).contestant.name,
                        contestants.get(i).electorId,
                        contestants.get(i).contestant.id));
            }

            // Show the contestant opened from the previous screen first
            for (int j = 0; j < voteSliderList.size(); j++) {
                // Each match swaps the entry with index 0. For [A, B, C] with C matching, the list
                // becomes [C, B, A]; the former first item moves to C's old place.
                if (firstContestantId.equals(voteSliderList.get(j).getContestantId())) {
                    Collections.swap(voteSliderList, 0, j);
                }
            }

            // Re-reads the same view id as initializeViews, so the field refers to the same
            // carousel.
            voteCarousel = findViewById(R.id.voteCarousel);
            // roundId, remainingVotes and voterId must already be set by the earlier callbacks in
            // the chain.
            VoteSliderAdapter voteSliderAdapter = new VoteSliderAdapter(this, roundId, remainingVotes, voterId);
            voteSliderAdapter.renewItems(voteSliderList);
            voteCarousel.setSliderAdapter(voteSliderAdapter);
            voteCarousel.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            // The background overlay and spinner are hidden only once the carousel has items.
            backgroundView.setVisibility(View.GONE);
            spinKitProgress.setVisibility(View.GONE);
        } else if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            spinKitProgress.setVisibility(View.GONE);
        }else{
            replaceToken();
        }
    }

    @Override
    public void displayVoteStatus(List<APIVoteStatusResponse> voteStatus, String error) {
        SharedPreferences sh = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String token = sh.getString("MyAccessToken", "");
        if (voteStatus != null) {
            // An empty list is treated like a list with no enabled round: both branches ask for
            // the next voting time.
            if (voteStatus.size() > 0) {
                boolean isVotingEnabled = false;
                for (int i = 0; i < voteStatus.size(); i++) {
                    // The flag makes only the first enabled round set roundId and request a voter
                    // id; later enabled rounds are ignored, so getVoterId runs at most once per
                    // status response.
                    if ((voteStatus.get(i).votingEnabled) && (!isVotingEnabled)) {
                        isVotingEnabled = true;
                        roundId = voteStatus.get(i).roundId;
                        voteIdPresenter.getVoterId(token, roundId);
                    }
                }
                if (!isVotingEnabled) {
                    voteTimePresenter.getVotingTime(token);
                }
            } else {
                voteTimePresenter.getVotingTime(token);
            }
        } else if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            spinKitProgress.setVisibility(View.GONE);
        }else{
            replaceToken();
        }
    }

    public void showSnackBar(View rootView, String message, int duration) {
        Snackbar.make(rootView, message, duration).show();
    }

    @Override
    public void onOptionAddVote(Integer votesLeft, List<Integer> votedElectorId) {
        showSnackBar(voteCarousel, "Successfully voted", Snackbar.LENGTH_LONG);
        String voteInfoText = votesLeft + " Vote(s) Left";
        voteMainText.setText(voteInfoText);

        ArrayList<VoteCountItemModel> voteCountItemModelList = new ArrayList<>();
        for (int i = 0; i < maximumVotes; i++) {
            if (i < (maximumVotes - votesLeft)) {
                String votedElectorImage = null;
                try {
                    // Same lookup as displayRetrieveVoteData: ids without a match leave the slot
                    // used but without an image.
                    if (i < votedElectorId.size()) {
                        for (int data = 0; data < HomeFragment.electorIdsArray.size(); data++) {
                            if (HomeFragment.electorIdsArray.get(data).equals(votedElectorId.get(i))) {
                                votedElectorImage = HomeFragment.electorImagesArray.get(data);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                voteCountItemModelList.add(new VoteCountItemModel(true, votedElectorImage));
            } else {
                voteCountItemModelList.add(new VoteCountItemModel(false, null));
            }
        }
        VoteCountAdapter voteCountAdapter = new VoteCountAdapter(this, voteCountItemModelList);
        voteListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        voteListView.setAdapter(voteCountAdapter);
    }

    @Override
    public void displayVoterIdData(APIVoterIdResponse voterIdInfo, String error) {
        // Same three-way split as the other callbacks: data alone continues the chain, an error
        // alone shows a toast, anything else refreshes the token.
        SharedPreferences sh = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String token = sh.getString("MyAccessToken", "");
        if (voterIdInfo != null && error == null) {
            voterId = voterIdInfo.voterId;
            // The voter id is stored first because the slider adapter needs it once contestants
            // arrive.
            votePresenter.retrieveVotingInfoUfTheUser(token, voterId);
        } else if (error != null && voterIdInfo == null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }else{
            replaceToken();
        }
    }

    /**
     * Logs the screen view with the stored user id (0 if absent) and the current Unix time in
     * whole seconds as a string.
     */
    private void addFirebaseLogEvent() {
        SharedPreferences sh = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        long userId = sh.getLong("MyUserId", 0);
        String viewUnixTime = Long.toString(System.currentTimeMillis() / 1000L);
        Bundle params = new Bundle();
        params.putLong("userId", userId);
        params.putString("viewTime", viewUnixTime);
        mFirebaseAnalytics.logEvent("vote_screen_views", params);
    }

    @Override
    public void displayVotingTime(APIVotingTimeResponse nextVotingEnableTime, String error) {
        // When the server gives no time string, the spinner is hidden but the panel stays hidden.
        if (nextVotingEnableTime != null && error == null) {
            String telecastTime = nextVotingEnableTime.nextVotingEnableTime;
            if (telecastTime != null) {
                try {
                    // The server string is parsed in the device zone and then formatted back in
                    // that zone, which gives the same wall-clock text. Re-parsing that text as UTC
                    // means the server time is taken as UTC and shown in local time. For 18:00:00
                    // on a UTC+5:30 device, the text ends in "at 11:30 PM".
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    Date date = sdf.parse(telecastTime);
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.getDefault());
                    formatter.setTimeZone(TimeZone.getDefault());
                    String gmtTime = formatter.format(date);

                    SimpleDateFormat gmtFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.US);
                    TimeZone gmtZone = TimeZone.getTimeZone("Etc/UTC");
                    gmtFormat.setTimeZone(gmtZone);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                    date = gmtFormat.parse(gmtTime);
                    String telecastDate = dateFormat.format(date);
                    String telecastTimeReq = timeFormat.format(date);
                    String timeStatus = telecastDate + " at " + telecastTimeReq;
                    votingTimeText.setText(timeStatus);
                    votingTimeLay.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // On a parse failure the panel is still shown, with whatever text
                    // votingTimeText already holds.
                    votingTimeLay.setVisibility(View.VISIBLE);
                }
            }
            spinKitProgress.setVisibility(View.GONE);
        } else if (error != null && nextVotingEnableTime == null) {
            // On an error the panel is shown without updating its text.
            votingTimeLay.setVisibility(View.VISIBLE);
            spinKitProgress.setVisibility(View.GONE);
        }else{
            replaceToken();
        }
    }

    /**
     * The refresh token defaults to an empty string. Dialog and vote request are passed as null
     * because no vote is pending on this path.
     */
    private void replaceToken() {
        SharedPreferences sh = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String refreshToken = sh.getString("MyRefreshToken", "");
        APINewTokenRequest apiNewTokenRequest = new APINewTokenRequest(refreshToken);
        newTokenPresenter.retrieveNewToken(apiNewTokenRequest,null,null);
    }

    /**
     * Clears every entry in "MyPrefs", tokens included, signs out of Firebase and replaces this
     * screen with the login screen.
     */
    private void logOutFromApp(){
        Toast.makeText(this, "Session expired ! Please login back", Toast.LENGTH_SHORT).show();
        SharedPreferences sp = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
        FirebaseAuth.getInstance().signOut();
        startActivity(new Intent(VoteActivity.this, LoginActivity.class));
        finish();
    }

    private void getAdsClickingUrl(){
        // Reads document advertisement/"1"/user/vote, with each segment taken from the enum
        // values. Both ad images are loaded only when the document holds both an ad URL and an
        // image URL.
        DocumentReference docRef =  db.collection(AdsType.ADVERTISEMENT.getValue()).document(String.valueOf(1))
                .collection(ContentType.USER.getValue()).document(AdsType.VOTE.getValue());
        docRef.get().addOnSuccessListener(documentSnapshot -> {
            if (documentSnapshot.exists()) {
                Advertisement ad = documentSnapshot.toObject(Advertisement.class);
                if (ad != null) {
                    if(ad.getAdsUrl()!=null && ad.getImageUrl() !=null){
                        adsWebUrl = ad.getAdsUrl();
                        imageUrl = ad.getImageUrl();
                        Glide.with(this).load(imageUrl).centerCrop().into(adImage);
                        Glide.with(this).load(imageUrl).centerCrop().into(adImage2);
                    }
                }
            }
        });

        // Only adImage opens the link; adImage2 shows the same picture but has no click handler
        // here.
        adImage.setOnClickListener(view -> {
            if(adsWebUrl!=null){
                // The click is logged before the browser is opened, so it counts even when no app
                // can handle the link.
                addFirebaseAdsClickLogEvent();
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(adsWebUrl));
                    startActivity(intent);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same user-id and seconds format as the view event, logged under a separate event name.
     */
    private void addFirebaseAdsClickLogEvent() {
        SharedPreferences sh = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        long userId = sh.getLong("MyUserId", 0);
        String clickTime = Long.toString(System.currentTimeMillis() / 1000L);
        Bundle params = new Bundle();
        params.putLong("userId", userId);
        params.putString("clickedTime", clickTime);
        mFirebaseAnalytics.logEvent("vote_page_ads_clicks", params);
    }

    @Override
    public void displayNewToken(APITokenResponse newAccessTokens, String error, ProgressDialog loadingDialog, APIAddVoteRequest apiVoteRequest) {
        // A null token response ends the session. Any other response stores both tokens and the
        // decoded name, user id and role, each through its own apply.
        if(newAccessTokens != null){
            try {
                SharedPreferences sh = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                sh.edit().putString("MyAccessToken", newAccessTokens.accessToken).apply();
                sh.edit().putString("MyRefreshToken", newAccessTokens.refreshToken).apply();
                APITokenDecodeResponse apiTokenDecodeResponse = JWTUtils.decoded(newAccessTokens.accessToken);
                if (apiTokenDecodeResponse != null) {
                    sh.edit().putString("MyUserName", apiTokenDecodeResponse.sub).apply();
                    // If userId fails to parse, the catch skips the getVoteStatus call below, so
                    // the chain does not restart.
                    sh.edit().putLong("MyUserId", Long.parseLong(apiTokenDecodeResponse.userId)).apply();
                    sh.edit().putString("myUserRole", apiTokenDecodeResponse.role).apply();
                }
                // Uses the new access token directly rather than reading it back from preferences.
                voteStatePresenter.getVoteStatus(newAccessTokens.accessToken);
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            logOutFromApp();
        }

    }

    @Override
    public void displayAddVoteData(APIVoteResponse votingInfo, String error, ProgressDialog loadingDialog, APIAddVoteRequest request) {

    }

}
