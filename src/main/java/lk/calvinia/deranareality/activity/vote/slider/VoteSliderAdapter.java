/*
 * Shows contestants in an image slider with a vote button on each page, and sends a vote to the
 * voting API when a button is pressed. The adapter is the view of both a vote presenter and a
 * token presenter. A click calls addAnUserVote and its result comes back in displayAddVoteData.
 * When that result has neither a response nor an error, the refresh token is exchanged and
 * displayNewToken stores the new tokens and resends the same request. The hosting context must
 * implement VoteSliderAdapterListener, which gets the new remaining count and elector ids after a
 * vote and is asked for a reCAPTCHA token when none is set.
 */
package lk.calvinia.deranareality.activity.vote.slider;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.activity.login.LoginActivity;
import lk.calvinia.deranareality.activity.vote.VoteActivity;
import lk.calvinia.deranareality.api.JWTUtils;
import lk.calvinia.deranareality.api.contractor.NewTokenPresenterContractor;
import lk.calvinia.deranareality.api.contractor.UserVotingPresenterContractor;
import lk.calvinia.deranareality.api.model.request.APIAddVoteRequest;
import lk.calvinia.deranareality.api.model.request.APINewTokenRequest;
import lk.calvinia.deranareality.api.model.response.APITokenDecodeResponse;
import lk.calvinia.deranareality.api.model.response.APITokenResponse;
import lk.calvinia.deranareality.api.model.response.APIVoteResponse;
import lk.calvinia.deranareality.api.presenter.NewTokenPresenter;
import lk.calvinia.deranareality.api.presenter.VotePresenter;

public class VoteSliderAdapter extends SliderViewAdapter<VoteSliderAdapter.VoteAdapterVH> implements UserVotingPresenterContractor.View, NewTokenPresenterContractor.View {

    private final UserVotingPresenterContractor.Presenter votePresenter;
    private final NewTokenPresenterContractor.Presenter newTokenPresenter;
    private final VoteSliderAdapterListener listener;

    private final FirebaseAnalytics mFirebaseAnalytics;

    private final Context context;

    private final Integer roundId, voterId;
    /**
     * Starts from the count given to the constructor and is replaced by each successful vote
     * response; the click handler refuses to send a vote while it equals 0.
     */
    private Integer remainingVotes;

    /**
     * Blocks a second vote while one is in flight: it is set before the request and reset only in
     * the success and error branches, so it stays true through a token refresh and retry.
     */
    private boolean isWaitingForResult= false;

    private List<VoteSliderItemModel> mSliderItems = new ArrayList<>();

    public interface VoteSliderAdapterListener {
        void onOptionAddVote (Integer remainingVotes,List<Integer> array);
        void reCaptchaRequest();
    }

    public VoteSliderAdapter(Context context, Integer roundId, Integer remVotes, Integer voterId) {
        this.context = context;
        this.roundId = roundId;
        this.remainingVotes = remVotes;
        this.voterId = voterId;
        this.votePresenter = new VotePresenter(this);
        this.newTokenPresenter = new NewTokenPresenter(this);
        // The context is cast to the listener, so constructing the adapter with a context that
        // does not implement VoteSliderAdapterListener throws ClassCastException.
        this.listener = (VoteSliderAdapterListener) context;

        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Replaces the whole list rather than merging, then redraws every page.
     */
    public void renewItems(List<VoteSliderItemModel> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    @Override
    public VoteAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vote_carousel, null);
        return new VoteAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(VoteAdapterVH viewHolder, int position) {

        final VoteSliderItemModel sliderItem = mSliderItems.get(position);
        final RequestOptions options = new RequestOptions();
        Glide.with(viewHolder.itemView).setDefaultRequestOptions(options).load(sliderItem.getImageUrl()).centerCrop().into(viewHolder.contestantImage);
        if (sliderItem.getTitle() != null) {
            String buttonTitle = "Vote for " + sliderItem.getTitle();
            viewHolder.voteButton.setText(buttonTitle);
        }

        // The blink animation is restarted on every bind, so each page shown again blinks from the
        // start.
        Animation startAnimation = AnimationUtils.loadAnimation(this.context,R.anim.blink);
        viewHolder.voteButton.startAnimation(startAnimation);

        viewHolder.voteButton.setOnClickListener(view -> {

            // Checks run in order: a missing reCAPTCHA token asks the host for one, a pending vote
            // makes the click do nothing, and with remainingVotes at 0 only a toast is shown, e.g.
            // after the server reports 0 left.
            if (VoteActivity.reCaptchaToken != null) {
                if (!isWaitingForResult) {
                    if (remainingVotes != 0) {
                        final ProgressDialog progressDialog = new ProgressDialog(context, AlertDialog.THEME_DARK);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setIcon(R.drawable.chat_icon);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        SharedPreferences sp = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        // An empty string is sent as the token when none is stored; a rejection
                        // then goes through the refresh path in displayAddVoteData.
                        final String accessToken = sp.getString("MyAccessToken", "");
                        isWaitingForResult = true;
                        votePresenter.addAnUserVote(progressDialog, accessToken, new APIAddVoteRequest(voterId, sliderItem.getElectorId(), roundId, VoteActivity.reCaptchaToken, "ANDROID"));
                        // The analytics event is logged when the request is sent, whether or not
                        // the server later accepts the vote.
                        addFirebaseLogEvent(sliderItem.getElectorId());
                    } else {
                        Toast.makeText(context, "Maximum limit exceeded !", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                listener.reCaptchaRequest();
            }
        });
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    @Override
    public void displayAddVoteData(APIVoteResponse response, String error, ProgressDialog progressDialog, APIAddVoteRequest request) {
        // Three outcomes: a response with no error is a counted vote, an error with no response is
        // shown to the user, and any other combination is treated as an expired token.
        if (response != null && error == null) {
            remainingVotes = response.remainingVotes;
            listener.onOptionAddVote(remainingVotes, response.electorIds);
            isWaitingForResult = false;
            progressDialog.dismiss();
        } else if (response == null && error != null) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            isWaitingForResult = false;
            progressDialog.dismiss();
        } else {
            // Token rejected: refresh it and retry the vote
            SharedPreferences sp = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // The original request and progress dialog are passed on so displayNewToken can resend
            // the same vote without rebuilding it.
            String refreshToken = sp.getString("MyRefreshToken", "");
            newTokenPresenter.retrieveNewToken(new APINewTokenRequest(refreshToken), progressDialog, request);
        }
    }

    private void addFirebaseLogEvent(Integer electorId) {
        SharedPreferences sp = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Falls back to 0 when no user id has been stored.
        long userId = sp.getLong("MyUserId", 0);
        // Seconds since the epoch as text, e.g. 1700000000123 ms becomes "1700000000".
        String timestamp = Long.toString(System.currentTimeMillis()/1000);

        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putInt("electorId", electorId);
        bundle.putString("voteTime", timestamp);

        mFirebaseAnalytics.logEvent("add_votes", bundle);
    }

    @Override
    public void displayNewToken(APITokenResponse response, String error, ProgressDialog progressDialog, APIAddVoteRequest request) {
        // A null response means the refresh token was refused, so the session is ended instead of
        // retrying.
        if (response != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                sp.edit().putString("MyAccessToken", response.accessToken).apply();
                sp.edit().putString("MyRefreshToken", response.refreshToken).apply();

                APITokenDecodeResponse decodeResponse = JWTUtils.decoded(response.accessToken);
                if (decodeResponse != null) {
                    sp.edit().putString("MyUserName", decodeResponse.sub).apply();
                    // Long.parseLong throws if the userId claim is not numeric; the catch below
                    // then stops the retry.
                    sp.edit().putLong("MyUserId", Long.parseLong(decodeResponse.userId)).apply();
                    sp.edit().putString("myUserRole", decodeResponse.role).apply();
                }
                // Resends the vote with the fresh token; its result comes back to
                // displayAddVoteData again.
                votePresenter.addAnUserVote(progressDialog, response.accessToken, request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            logOutFromApp();
        }
    }

    @Override
    public void displayRetrieveVoteData(APIVoteResponse response, String error) {

    }

    /**
     * Clears every value in MyPrefs, including both tokens, signs out of Firebase and opens
     * LoginActivity; FLAG_ACTIVITY_NEW_TASK lets the start work even when the context is not an
     * activity.
     */
    private void logOutFromApp() {

        Toast.makeText(context, "Session expired ! Please login back", Toast.LENGTH_SHORT).show();

        SharedPreferences tempSharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = tempSharedPrefs.edit();
        editor.clear();
        editor.apply();

        FirebaseAuth.getInstance().signOut();

        Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class VoteAdapterVH extends SliderViewAdapter.ViewHolder {

        public ImageView contestantImage;
        public Button voteButton;

        public VoteAdapterVH(View itemView) {
            super(itemView);
            contestantImage = itemView.findViewById(R.id.contestantImage);
            voteButton = itemView.findViewById(R.id.voteButton);
        }
    }
}
