/*
 * Carousel adapter with one slide per contestant, each with an image and a blinking vote button. A
 * tap sends a vote through VotePresenter using the stored access token, under a progress dialog
 * and a flag that blocks further taps. The reply in displayAddVoteData either reports success to
 * the hosting context or shows an error. Any other reply starts a token refresh through
 * NewTokenPresenter. displayNewToken saves the new tokens and resends the same vote request, or
 * logs the user out when no token comes back. The tokens and user data live in the "MyPrefs"
 * SharedPreferences.
 */
package com.calvinia.ott_android.activity.Vote.slider;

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
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.login.LoginActivity;
import com.calvinia.ott_android.api.models.request.APIAddVoteRequest;
import com.calvinia.ott_android.api.models.request.APINewTokenRequest;
import com.calvinia.ott_android.api.models.response.APITokenResponse;
import com.calvinia.ott_android.api.models.response.APIVoteResponse;
import com.calvinia.ott_android.contractor.NewTokenPresenterContractor;
import com.calvinia.ott_android.contractor.UserVotingPresenterContractor;
import com.calvinia.ott_android.model.APITokenDecodeResponse;
import com.calvinia.ott_android.presenter.NewTokenPresenter;
import com.calvinia.ott_android.presenter.VotePresenter;
import com.calvinia.ott_android.util.JWTUtils;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class VoteSliderAdapter extends SliderViewAdapter<VoteSliderAdapter.VoteAdapterVH> implements UserVotingPresenterContractor.View, NewTokenPresenterContractor.View {

    /**
     * Starts empty so getCount returns 0 until renewItems supplies data.
     */
    public List<VoteSliderItemModel> mSliderItems = new ArrayList<>();
    public final Context context;
    public final Integer roundId;
    public final Integer voterId;
    /**
     * Mutable. Each successful vote response replaces it, and a value of 0 makes the button show a
     * limit toast instead of voting.
     */
    public Integer remainingVotes;
    public final UserVotingPresenterContractor.Presenter votePresenter;
    public final NewTokenPresenterContractor.Presenter newTokenPresenter;
    public final VoteSliderAdapterListener listener;
    /**
     * One flag covers the whole adapter, so taps on every slide are ignored while any vote or
     * token refresh is in flight.
     */
    public boolean isWaitingForResult = false;
    public final FirebaseAnalytics mFirebaseAnalytics;

    public VoteSliderAdapter(Context context, Integer roundId, Integer remainingVotes, Integer voterId) {
        this.context = context;
        this.roundId = roundId;
        this.remainingVotes = remainingVotes;
        this.voterId = voterId;
        votePresenter = new VotePresenter(this);
        newTokenPresenter = new NewTokenPresenter(this);
        // The hosting context must implement VoteSliderAdapterListener, or this cast throws
        // ClassCastException when the adapter is built.
        listener = (VoteSliderAdapterListener) context;
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void renewItems(List<VoteSliderItemModel> sliderItems) {
        // The given list is kept by reference, not copied. notifyDataSetChanged then rebinds every
        // slide.
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    @Override
    public VoteAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vote_carousel, null);
        return new VoteAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(VoteAdapterVH viewHolder, int position) {

        VoteSliderItemModel sliderItem = mSliderItems.get(position);

        RequestOptions requestOptions = new RequestOptions();

        // The request is tied to the item view, and Glide center-crops the contestant image into
        // the slide.
        Glide.with(viewHolder.itemView)
                .setDefaultRequestOptions(requestOptions)
                .load(sliderItem.getImageUrl())
                .centerCrop()
                .into(viewHolder.contestantImage);

        // The button text is set only when there is a title. For example, title "A" gives "Vote
        // for A", and a null title leaves the text as it already was.
        if(sliderItem.getTitle() != null){
            String title = "Vote for "+sliderItem.getTitle();
            viewHolder.voteButton.setText(title);
        }

        // The blink animation is loaded and restarted on every bind.
        Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
        viewHolder.voteButton.startAnimation(startAnimation);

        // The lambda captures this bind's sliderItem, so the vote goes to the elector shown on
        // this slide.
        viewHolder.voteButton.setOnClickListener(view -> {
            if(!isWaitingForResult) {
                if(remainingVotes != 0) {
                    ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("Please Wait");
                    // The dialog cannot be cancelled by the user. It closes only in the result
                    // callbacks.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    final SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    // If no token is stored, an empty string is sent and the server's reply
                    // decides what happens next, possibly the refresh path.
                    String MyAccessToken = myPrefs.getString("MyAccessToken", "");

                    // The flag is set before the request starts, so a second tap during the call
                    // is dropped.
                    isWaitingForResult = true;
                    votePresenter.addAnUserVote(progressDialog, MyAccessToken, new APIAddVoteRequest(voterId, sliderItem.getElectorId(), roundId, "ANDROID"));

                    // The analytics event is logged when the vote is sent, not when it succeeds.
                    addFirebaseLogEvent(sliderItem.getElectorId());

                }else {
                    Toast.makeText(context,"Maximum limit exceeded !",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return mSliderItems.size();
    }

    @Override
    public void displayAddVoteData(APIVoteResponse response, String errorMessage, ProgressDialog progressDialog, APIAddVoteRequest addVoteRequest) {
        // Three cases: a response with no error is success, an error with no response is failure,
        // and any other mix (both null or both set) is treated as an expired token.
        if(response != null && errorMessage == null){
            // The server's count replaces the local one, so the next tap's limit check uses it.
            remainingVotes = response.remainingVotes;
            listener.onOptionAddVote(remainingVotes,response.electorIds);
            isWaitingForResult = false;
            progressDialog.dismiss();
        }else if(response == null && errorMessage != null){
            Toast.makeText(context,errorMessage,Toast.LENGTH_SHORT).show();
            isWaitingForResult = false;
            progressDialog.dismiss();
        }else{
            // token expired: renew it, then the vote is retried
            final SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String MyRefreshToken = myPrefs.getString("MyRefreshToken", "");
            // The same progress dialog and original request are passed on, so the retry reuses
            // them. The tap-blocking flag stays true throughout.
            newTokenPresenter.retrieveNewToken(new APINewTokenRequest(MyRefreshToken),progressDialog,addVoteRequest);
        }
    }

    private void addFirebaseLogEvent(Integer electorId) {
        final SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // If no user id is stored, 0 is logged.
        long MyUserIdLong = myPrefs.getLong("MyUserId", 0);

        // Milliseconds are turned into whole seconds by integer division. For example, 5999 ms
        // gives "5".
        String voteTime = Long.toString((System.currentTimeMillis() /1000L));

        // log an event (note: event name must be limited to 40 characters)
        Bundle parameters = new Bundle();
        parameters.putLong("userId", MyUserIdLong);
        parameters.putInt("electorId", electorId);
        parameters.putString("voteTime", voteTime);
        // Log the event with Firebase Analytics
        mFirebaseAnalytics.logEvent("add_votes", parameters);
    }

    @Override
    public void displayRetrieveVoteData(APIVoteResponse response, String errorMessage) {
        // do nothing goes here
    }

    @Override
    public void displayNewToken(APITokenResponse response, String errorMessage, ProgressDialog progressDialog, APIAddVoteRequest model) {
        // A non-null response means the refresh worked. A null response means it failed, and the
        // user is logged out.
        if(response != null){
            try {
                final SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                // Each key uses its own edit() and apply(), and each apply writes to disk
                // asynchronously.
                myPrefs.edit().putString("MyAccessToken", response.accessToken).apply();
                myPrefs.edit().putString("MyRefreshToken", response.refreshToken).apply();

                // save username , user role and user id on shared prefs
                APITokenDecodeResponse data = JWTUtils.decoded(response.accessToken);
                // If decoding returns null, the stored user name, id and role are left as they
                // were, but the vote is still resent.
                if(data != null){
                    myPrefs.edit().putString("MyUserName", data.sub).apply();
                    // A non-numeric userId claim throws here. The catch below then skips the
                    // resend and frees the button for another tap.
                    myPrefs.edit().putLong("MyUserId", Long.parseLong(data.userId)).apply();
                    myPrefs.edit().putString("myUserRole", data.role).apply();
                }
                // The retry uses the fresh token directly. Its reply returns to
                // displayAddVoteData, which can start another refresh if it lands in the third
                // case again.
                votePresenter.addAnUserVote(progressDialog,response.accessToken,model);
            }catch (Exception e){
                e.printStackTrace();
                isWaitingForResult = false;
                progressDialog.dismiss();
            }
        }else{
            logOutFromApp();
        }
    }

    /**
     * Logging out wipes every key in MyPrefs, including both tokens and the user fields, signs out
     * of FirebaseAuth and opens LoginActivity.
     */
    private void logOutFromApp() {
        Toast.makeText(context, "Session expired ! Please login back", Toast.LENGTH_SHORT).show();

        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.clear();
        editor.apply();

        // log out to firebase
        FirebaseAuth.getInstance().signOut();

        // log out to our app
        Intent loginIntent = new Intent(context.getApplicationContext(), LoginActivity.class);
        // NEW_TASK lets the activity start even when this context is not an Activity.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginIntent);
    }

    /**
     * Looks up the slide's image and button once per inflated view.
     */
    public static class VoteAdapterVH extends ViewHolder {

        public ImageView contestantImage;
        public Button voteButton;

        public VoteAdapterVH(View itemView) {
            super(itemView);
            contestantImage = itemView.findViewById(R.id.contestantImage);
            voteButton = itemView.findViewById(R.id.voteButton);
        }
    }

    /**
     * Implemented by the hosting context. It receives the server's remaining vote count and
     * electorIds after each successful vote.
     */
    public interface VoteSliderAdapterListener{
        void onOptionAddVote(Integer remainingVotes,List<Integer> electorIds);
    }

}
