/*
 * Shows a TV show's info tab: a plot summary, a horizontal cast strip and a horizontal
 * bonus-content strip, all filled from one APITvShowResponse. newInstance packs the response and
 * slug into the arguments Bundle, and onCreate reads them back into fields. onCreateView inflates
 * the layout, hides the section labels, then builds the cast list and then the trailer list, each
 * of which shows its label again only when it finds data. Both lists are built only in portrait
 * orientation; in landscape any labels found stay hidden and the lists get no adapter.
 */
package com.calvinia.ott_android.activity.PlayTvShow.fragments;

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
import com.calvinia.ott_android.activity.PlayMovie.adapters.TrailersRecycleViewAdapter;
import com.calvinia.ott_android.api.models.response.APITvShowResponse;
import com.calvinia.ott_android.constants.CastMembersRole;

import java.util.ArrayList;

public class TrailersTabFragment extends Fragment implements TrailersRecycleViewAdapter.TrailerClickListener {
    /**
     * Keys for the arguments Bundle; newInstance writes and onCreate reads under the same
     * constants, so both values survive the system recreating the fragment.
     */
    public static final String RESPONSE = "response";
    public static final String TV_SHOW_SLUG = "tvshowslug";

    public View mMainView;
    public RecyclerView mTrailersRecycleView;
    /**
     * Set only from the arguments in onCreate; the view-building methods dereference it without a
     * null check, so the fragment must be made through newInstance with a non-null response.
     */
    public APITvShowResponse response;
    public RecyclerView mCastRecycleView;

    public TextView bonusContentLabel;
    public TextView castsLabel;
    public String tvShowSlug;

    /**
     * The system recreates fragments through this no-argument constructor, which is why the data
     * travels in the arguments Bundle instead of constructor parameters.
     */
    public TrailersTabFragment() {
        // Required empty public constructor
    }

    /**
     * Create new instance of TrailersTabFragment
     * Return an instance of TrailersTabFragment after setting the response and slug arguments
     */
    public static TrailersTabFragment newInstance(APITvShowResponse response,String tvShowSlug) {
        TrailersTabFragment fragment = new TrailersTabFragment();
        Bundle args = new Bundle();
        args.putSerializable(RESPONSE, response);
        args.putSerializable(TV_SHOW_SLUG, tvShowSlug);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On Created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the fragment was built without newInstance; response then
        // stays null.
        if (getArguments() != null) {
            response = (APITvShowResponse) getArguments().getSerializable(RESPONSE);
            tvShowSlug = (String) getArguments().getSerializable(TV_SHOW_SLUG);
        }

    }

    /**
     * On Create View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mMainView = inflater.inflate(R.layout.fragment_trailers_tab, container, false);
        // Order matters: initializeViews assigns the RecyclerViews and labels and hides the labels
        // before the two builders run, since the builders use those fields and may show the labels
        // again.
        initializeViews(mMainView);
        startCastRecycleView();
        startTrailersRecycleView();
        return mMainView;
    }

    /**
     * Initializing views
     * Find view by Id and assign it to each view
     */
    public void initializeViews(View v) {
        mTrailersRecycleView = v.findViewById(R.id.movie_details_trailers_recylceview);
        mCastRecycleView = v.findViewById(R.id.movie_details_cast_recycleview);
        TextView plotSummeryTxt = v.findViewById(R.id.tvShowSummeryTxt);
        // Either the view or response.plotSummary may be missing; in both cases the summary view
        // keeps its layout text and no resizing is applied.
        if(plotSummeryTxt != null){
            if(response.plotSummary != null){
                plotSummeryTxt.setText(response.plotSummary);
                PlayMovieActivity.makeTextViewResizable(plotSummeryTxt, 3, "See More", true);
            }
        }
        // Each label starts hidden, null-checked so a layout without it is tolerated; the builders
        // later show the cast and bonus labels only when data exists, while the related-content
        // label is never shown here.
        bonusContentLabel = v.findViewById(R.id.bonusContentLabel);
        if(bonusContentLabel != null)
        bonusContentLabel.setVisibility(View.GONE);
        castsLabel=v.findViewById(R.id.castsLabel);
        if(castsLabel != null)
            castsLabel.setVisibility(View.GONE);
       TextView similarTvShowsLabel=v.findViewById(R.id.relatedContentLabel);
       if(similarTvShowsLabel!=null){
           similarTvShowsLabel.setVisibility(View.GONE);

       }
    }

    /**
     * Start cast recycleView
     * Display cast details fetched from response to recycle view along with its adapter
     */
    private void startCastRecycleView() {
        // Only portrait builds the cast strip; castsLabel is used here without a null check, so
        // the portrait layout must contain it.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // portrait
            ArrayList<CastAdapterModel> castAdapterModels = new ArrayList<>();
            // Directors and producers are taken from castMemberList in two passes, so all
            // directors precede all producers whatever their order in the response: [Producer A,
            // Director B] yields B then A. Entries with other roles are skipped, and a null role
            // throws at equals.
            if (response.castMemberList != null && !response.castMemberList.isEmpty()) {
                castsLabel.setVisibility(View.VISIBLE);
                for (APITvShowResponse.CastMember castMember : response.castMemberList) {
                    castsLabel.setVisibility(View.VISIBLE);
                    if (castMember.role.equals(CastMembersRole.DIRECTOR.getValue())) {
                        castAdapterModels.add(new CastAdapterModel(castMember.id,
                                castMember.name, castMember.iconImageUrl, castMember.role));
                    }
                }
                for (APITvShowResponse.CastMember castMember : response.castMemberList) {
                    castsLabel.setVisibility(View.VISIBLE);
                    if (castMember.role.equals(CastMembersRole.PRODUCER.getValue())) {
                        castAdapterModels.add(new CastAdapterModel(castMember.id,
                                castMember.name, castMember.iconImageUrl, castMember.role));
                    }
                }
            }
            // The special actor and actor lists are walked whether or not castMemberList has
            // entries.
            if (response.specialActorsList != null) {
                // Special actors, then regular actors, are appended after the crew, each filtered
                // to the ACTOR role, so the final order is directors, producers, special actors,
                // actors.
                for (APITvShowResponse.SpecialActor actorMember : response.specialActorsList) {
                    // The label is shown for any entry in these lists, including one the role
                    // filter skips.
                    castsLabel.setVisibility(View.VISIBLE);
                    if (actorMember.role.equals(CastMembersRole.ACTOR.getValue())) {
                        castAdapterModels.add(new CastAdapterModel(actorMember.id,
                                actorMember.name, actorMember.iconImageUrl, actorMember.role));
                    }
                }
            }
            if (response.actorsList != null) {
                for (APITvShowResponse.Actor actorMember : response.actorsList) {
                    castsLabel.setVisibility(View.VISIBLE);
                    if (actorMember.role.equals(CastMembersRole.ACTOR.getValue())) {
                        castAdapterModels.add(new CastAdapterModel(actorMember.id,
                                actorMember.name, actorMember.iconImageUrl, actorMember.role));
                    }
                }
            }
            // An empty result hides the strip, but an adapter and layout manager are still
            // attached either way.
            if(castAdapterModels.isEmpty()){
                mCastRecycleView.setVisibility(View.GONE);
            } else {
                mCastRecycleView.setVisibility(View.VISIBLE);
            }
                CastRecycleViewAdapter castAdapter = new CastRecycleViewAdapter(mMainView.getContext(), castAdapterModels);
                mCastRecycleView.setLayoutManager(new LinearLayoutManager(mMainView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                mCastRecycleView.setAdapter(castAdapter);

        }
    }

    /**
     * Start Trailers recycleView
     * display bonus content of the tv show fetched from response to recycle view along with its adapter
     */
    private void startTrailersRecycleView() {
        // Portrait only; the build is wrapped in a catch, so an exception from a malformed bonus
        // entry is printed and the tab still opens, with the trailer strip left without an
        // adapter.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // portrait
            try {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // portrait
                    ArrayList<TrailerAdapterModel> trailerAdapterModels = new ArrayList<>();


                    if (response.bonusContentList != null && !response.bonusContentList.isEmpty()) {
                        bonusContentLabel.setVisibility(View.VISIBLE);
                        for (APITvShowResponse.BonusContent bonusContent : response.bonusContentList) {
                            // URL choice: cdnDashUrl when present, otherwise cdUrl, otherwise
                            // null; for example, a null dash URL with cdUrl set gives the cdUrl.
                            String url = null;
                            if(bonusContent.cdnDashUrl != null){
                                url = bonusContent.cdnDashUrl;
                            }
                            if(bonusContent.cdnDashUrl == null && bonusContent.cdUrl != null){
                                url = bonusContent.cdUrl;
                            }
                            // Each poster list needs at least one item, since get(0) on an empty
                            // list throws and the catch below ends the whole build. The converted
                            // poster URL is preferred over sourceUrl, and runTime becomes text by
                            // concatenation, so 42 becomes "42".
                            if (bonusContent.poster.get(0).convertedUrl != null) {
                                trailerAdapterModels.add(new TrailerAdapterModel(bonusContent.title.english,
                                        bonusContent.poster.get(0).convertedUrl, "" + bonusContent.runTime,url));
                            } else {
                                trailerAdapterModels.add(new TrailerAdapterModel(bonusContent.title.english,
                                        bonusContent.poster.get(0).sourceUrl, "" + bonusContent.runTime,url));
                            }
                        }
                    }

                    if (trailerAdapterModels.isEmpty()) {
                        mTrailersRecycleView.setVisibility(View.GONE);
                    } else {
                        mTrailersRecycleView.setVisibility(View.VISIBLE);
                    }
                    // The slug is handed to the adapter together with the models, and this
                    // fragment registers as its click listener.
                    TrailersRecycleViewAdapter trailersAdapter = new TrailersRecycleViewAdapter(mMainView.getContext(), trailerAdapterModels,tvShowSlug);
                    trailersAdapter.setListener(this);
                    mTrailersRecycleView.setLayoutManager(new LinearLayoutManager(mMainView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                    mTrailersRecycleView.setAdapter(trailersAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onTrailerClick(String trailerLink, String trailerTitle) {
    }
}
