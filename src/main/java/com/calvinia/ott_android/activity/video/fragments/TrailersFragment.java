/*
 * Shows a video channel's plot summary, an ordered cast strip and a strip of bonus-content
 * trailers, all read from one API response. The response and a show slug travel through the
 * fragment arguments from newInstance to onCreate, then onCreateView inflates the layout, looks up
 * the views and fills the cast list before the trailer list. The section labels start hidden and
 * are shown again only when the matching data exists. Both horizontal lists are built only while
 * the device is in portrait orientation.
 */
package com.calvinia.ott_android.activity.video.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.PlayMovie.PlayMovieActivity;
import com.calvinia.ott_android.activity.PlayMovie.adapters.CastAdapterModel;
import com.calvinia.ott_android.activity.PlayMovie.adapters.CastRecycleViewAdapter;
import com.calvinia.ott_android.activity.PlayMovie.adapters.TrailerAdapterModel;
import com.calvinia.ott_android.activity.video.adapters.VideoTrailerRecycleViewAdapter;
import com.calvinia.ott_android.api.models.response.APIVideoChannelResponse;
import com.calvinia.ott_android.constants.CastMembersRole;

import java.util.ArrayList;

public class TrailersFragment extends Fragment  implements VideoTrailerRecycleViewAdapter.TrailerClickListener{

    /**
     * Bundle keys shared by newInstance and onCreate; both must stay identical for the arguments
     * to be read back.
     */
    public static final String RESPONSE = "response";
    public static final String TV_SHOW_SLUG = "tvshowslug";

    public APIVideoChannelResponse response;
    public View mMainView;

    public RecyclerView mCastRecycleView,mTrailersRecycleView;
    public String tvShowSlug;

    public TextView description;
    public TextView bonusContentLabel;
    public TextView castsLabel;
    public TextView relatedContentLabel;

    public TrailersFragment() {

    }
    /**
     * Both values are stored with putSerializable, which a String satisfies. Later setup reads
     * fields of response directly, so the fragment is expected to be created here rather than
     * through the bare constructor.
     */
    public static TrailersFragment newInstance(APIVideoChannelResponse response,String tvshowslug) {
        TrailersFragment fragment = new TrailersFragment();
        Bundle args = new Bundle();
        args.putSerializable(RESPONSE, response);
        args.putSerializable(TV_SHOW_SLUG,tvshowslug);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Casts must match the types written in newInstance; when no arguments are set, both
            // fields stay null.
            response = (APIVideoChannelResponse) getArguments().getSerializable(RESPONSE);
            tvShowSlug = (String) getArguments().getSerializable(TV_SHOW_SLUG);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mMainView= inflater.inflate(R.layout.fragment_trailers, container, false);
        // Must run first: the two list methods below change castsLabel and bonusContentLabel,
        // which are only assigned here.
        initializeViews(mMainView);
        startCastRecycleView();
        startTrailersRecycleView();
        return mMainView;
    }

    public void initializeViews(View view) {

        mTrailersRecycleView = view.findViewById(R.id.movie_details_trailers_recylceview);
        mCastRecycleView = view.findViewById(R.id.movie_details_cast_recycleview);

        description = view.findViewById(R.id.tvShowSummeryTxt);
        // The summary text is applied only when both the view and the summary exist; otherwise the
        // view keeps its layout text.
        if( description!=null && response.plotSummary!=null) {
            description.setText(response.plotSummary);
            PlayMovieActivity.makeTextViewResizable(description, 3, "See More", true);
        }
        // The three labels are hidden up front; startCastRecycleView and startTrailersRecycleView
        // make castsLabel and bonusContentLabel visible again when they have data, while
        // relatedContentLabel stays hidden.
        bonusContentLabel = view.findViewById(R.id.bonusContentLabel);
        if(bonusContentLabel != null)
            bonusContentLabel.setVisibility(View.GONE);

        castsLabel = view.findViewById(R.id.castsLabel);
        if(castsLabel != null)
            castsLabel.setVisibility(View.GONE);

        relatedContentLabel = view.findViewById(R.id.relatedContentLabel);
        if(relatedContentLabel!= null)
            relatedContentLabel.setVisibility(View.GONE);

    }


    private void startCastRecycleView() {

        // In landscape nothing below runs, so the cast view gets no adapter and keeps its layout
        // visibility.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ArrayList<CastAdapterModel> arrayOfCast = new ArrayList<>();
            if(response.castMembers!=null && !response.castMembers.isEmpty()){
                castsLabel.setVisibility(View.VISIBLE);
                // Directors first, then producers, then actors
                for (APIVideoChannelResponse.CastMember castMember : response.castMembers) {
                    // Three passes over the same list group members by role. For example, roles
                    // [actor, director, other] yield [director, actor]; members with any other
                    // role are left out. The id goes through intValue before widening to Long, so
                    // only its int value is kept.
                    if(castMember.role.equals(CastMembersRole.DIRECTOR.getValue()))
                        arrayOfCast.add(new CastAdapterModel(Long.valueOf(castMember.id.intValue()),castMember.name,castMember.iconImageUrl,castMember.role));
                }
                for (APIVideoChannelResponse.CastMember castMember : response.castMembers) {
                    if(castMember.role.equals(CastMembersRole.PRODUCER.getValue()))
                        arrayOfCast.add(new CastAdapterModel(Long.valueOf(castMember.id.intValue()),castMember.name,castMember.iconImageUrl,castMember.role));
                }
                for (APIVideoChannelResponse.CastMember castMember : response.castMembers) {
                    if(castMember.role.equals(CastMembersRole.ACTOR.getValue()))
                        arrayOfCast.add(new CastAdapterModel(Long.valueOf(castMember.id.intValue()),castMember.name,castMember.iconImageUrl,castMember.role));
                }
            }
            // An empty list hides the strip, but an adapter is still attached so the view stays in
            // a consistent state.
            if(arrayOfCast.isEmpty())
                mCastRecycleView.setVisibility(View.GONE);
            else
                mCastRecycleView.setVisibility(View.VISIBLE);

            CastRecycleViewAdapter mAdapterCast = new CastRecycleViewAdapter(mMainView.getContext(), arrayOfCast);
            mCastRecycleView.setLayoutManager(new LinearLayoutManager(mMainView.getContext(), RecyclerView.HORIZONTAL, false));
            mCastRecycleView.setAdapter(mAdapterCast);
        }
    }


    private void startTrailersRecycleView() {
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            try {
                int orientation1 = this.getResources().getConfiguration().orientation;
                if (orientation1 == Configuration.ORIENTATION_PORTRAIT) {
                    ArrayList<TrailerAdapterModel> arrayOfTrailers = new ArrayList<>();
                    // The label is shown whenever the list object exists, even if it has no items;
                    // the strip itself is hidden below when nothing was added.
                    if (response.bonusContents != null) {
                        bonusContentLabel.setVisibility(View.VISIBLE);
                        for (APIVideoChannelResponse.BonusContent content : response.bonusContents) {
                            String link=null;
                            // The link prefers cdnDashUrl, falls back to cdUrl, and stays null
                            // when both are missing; for example a null cdnDashUrl with a set
                            // cdUrl gives the cdUrl.
                            if(content.cdnDashUrl != null){
                                link = content.cdnDashUrl;
                            }
                            if(content.cdnDashUrl == null && content.cdUrl !=null )
                                link = content.cdUrl;

                            // Only the first poster is used, with convertedUrl preferred over
                            // sourceUrl. runTime is turned into text by string concatenation. An
                            // exception from any item jumps to the catch, skipping the remaining
                            // items and the adapter setup.
                            if (content.poster.get(0).convertedUrl != null)
                                    arrayOfTrailers.add(new TrailerAdapterModel(content.title.english, content.poster.get(0).convertedUrl, content.runTime + "",link));
                                else
                                    arrayOfTrailers.add(new TrailerAdapterModel(content.title.english, content.poster.get(0).sourceUrl, content.runTime + "",link));
                        }
                    }
                    if (arrayOfTrailers.isEmpty())
                        mTrailersRecycleView.setVisibility(View.GONE);
                    else
                        mTrailersRecycleView.setVisibility(View.VISIBLE);

                    // This fragment registers itself as the click listener, so the adapter's
                    // trailer clicks arrive in onTrailerClick.
                    VideoTrailerRecycleViewAdapter mAdapterTrailers = new VideoTrailerRecycleViewAdapter(mMainView.getContext(), arrayOfTrailers,tvShowSlug);
                    mAdapterTrailers.setListener(this);
                    mTrailersRecycleView.setLayoutManager(new LinearLayoutManager(mMainView.getContext(), RecyclerView.HORIZONTAL, false));
                    mTrailersRecycleView.setAdapter(mAdapterTrailers);
                }
            }catch (Exception e){
                // Errors are only printed, leaving the trailer strip as the layout defined it.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTrailerClick(String dashlink) {
    }
}
