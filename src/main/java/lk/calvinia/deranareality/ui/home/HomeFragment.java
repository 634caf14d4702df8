/*
 * Builds the home screen: a slider carousel, rows of categorised media and, when a voting round is
 * open, a horizontal list of that round's contestants. Loading is chained: onCreateView asks only
 * for vote status. displayVoteStatus then sets isVoteButton and chooses the slider request
 * argument before requesting sliders, categories and possibly contestants, each answered by its
 * own display callback. A shine animation runs on the preloader until sliders arrive. Contestant
 * ids, elector ids and image URLs, plus a follow flag read from Firestore, are published in static
 * fields shared across instances.
 */
package lk.calvinia.deranareality.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.activity.SplashActivity;
import lk.calvinia.deranareality.api.constant.ContentType;
import lk.calvinia.deranareality.api.contractor.HomeScreenPresenterContractor;
import lk.calvinia.deranareality.api.contractor.RoundContestantPresenterContractor;
import lk.calvinia.deranareality.api.contractor.VoteStatusPresenterContractor;
import lk.calvinia.deranareality.api.model.response.APICategoryResponse;
import lk.calvinia.deranareality.api.model.response.APIContestantListResponse;
import lk.calvinia.deranareality.api.model.response.APISliderResponse;
import lk.calvinia.deranareality.api.model.response.APIVoteStatusResponse;
import lk.calvinia.deranareality.api.presenter.HomeScreenPresenter;
import lk.calvinia.deranareality.api.presenter.RoundContestantPresenter;
import lk.calvinia.deranareality.api.presenter.VoteStatusPresenter;
import lk.calvinia.deranareality.ui.home.MainCategory.CategoryModel;
import lk.calvinia.deranareality.ui.home.MainCategory.MainVerticalAdapter;
import lk.calvinia.deranareality.ui.home.MainCategory.MovieModel;
import lk.calvinia.deranareality.ui.home.contestants.ContestantAdapter;
import lk.calvinia.deranareality.ui.home.contestants.ContestantItemModel;
import lk.calvinia.deranareality.ui.home.corousel.CarouselAdapter;
import lk.calvinia.deranareality.ui.home.corousel.CarouselItemModel;

public class HomeFragment extends Fragment implements HomeScreenPresenterContractor.View,
        VoteStatusPresenterContractor.View, RoundContestantPresenterContractor.View {

    /**
     * Set by getFollowStatus: true only when a Firestore user document exists for the stored user
     * id, and false when no id is stored. It keeps its last value until the lookup succeeds.
     */
    public static boolean isSliderAdded;
    /**
     * These three lists are parallel and rebuilt together in displayContestants: index i in each
     * refers to the same contestant entry.
     */
    public static ArrayList<Integer> votingContestant;
    public static ArrayList<Integer> electorIdsArray;
    public static ArrayList<String> electorImagesArray;

    private View view;
    private TextView categoryText;
    private RecyclerView listViewMain;
    private RecyclerView listViewHome;
    private SliderView mCarousel;
    private RelativeLayout preLoader;
    private SpinKitView spinKitProgress;
    private HomeScreenPresenterContractor.Presenter homeScreenPresenter;
    private VoteStatusPresenterContractor.Presenter voteStatusPresenter;
    private RoundContestantPresenterContractor.Presenter contestantPresenter;
    private FirebaseAnalytics mFirebaseAnalytics;

    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Read by displaySliders for every carousel item, so it must be set by displayVoteStatus
     * before the slider request goes out.
     */
    private boolean isVoteButton = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // Initialize the presenters for fragment
        homeScreenPresenter = new HomeScreenPresenter(this);
        voteStatusPresenter = new VoteStatusPresenter(this);
        contestantPresenter = new RoundContestantPresenter(this);

        // requireActivity throws if the fragment is not attached to an activity.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());

        // Kept as the anchor for the error Snackbars in displaySliders and displayCategories.
        view = rootView;

        // Initialize the components used in the fragment
        initializeViews(rootView);

        // Call APIs for fetching data
        callAPIs();

        return rootView;
    }

    // Handles all initializations in this Fragment
    private void initializeViews(View rootView) {
        listViewMain = rootView.findViewById(R.id.listViewMain);
        spinKitProgress = rootView.findViewById(R.id.spinKitProgress);
        mCarousel = rootView.findViewById(R.id.home_carousel);
        listViewHome = rootView.findViewById(R.id.listViewHome);
        categoryText = rootView.findViewById(R.id.categoryText);
        // Stays hidden unless contestants for an open voting round are shown.
        categoryText.setVisibility(View.GONE);
        preLoader = rootView.findViewById(R.id.preLoader);
        View appBar = rootView.findViewById(R.id.appBar);

        // The app bar height is four times a third of the full screen width, with the third
        // truncated to an int first. Width 1080 gives 360.0, so the height is 360 * 4 = 1440 px;
        // width 1000 gives 333 * 4 = 1332 px.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        double height = width * (1.0 / 3.0);
        appBar.getLayoutParams().height = (int) height * 4;

        Animation loadLightAnim = AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.shine);
        // The preloader keeps animating until displaySliders receives a list.
        preLoader.startAnimation(loadLightAnim);
    }

    /**
     * Only vote status is requested here because its answer sets isVoteButton and chooses the
     * slider argument before sliders, categories and contestants are requested.
     */
    private void callAPIs() {
        // Request vote status
        voteStatusPresenter.getVoteStatus(null);

        // Log home screen view to firebase analytics
        addFirebaseLogEvent();
    }

    @Override
    public void displaySliders(List<APISliderResponse> contents, String error) {
        if(contents != null) {
            ArrayList<CarouselItemModel> carouselItemModelArrayList = new ArrayList<>();
            carouselItemModelArrayList.clear();

            for(int i=0; i < contents.size(); i++) {
                // The image URL is the base URL, a slash, the image id, an underscore, the
                // resolution type and a fixed suffix. Base B, id 42 and resolution R give
                // B/42_R_PORTRAIT_MOBILE.jpeg.
                String imgUrl = contents.get(i).image.baseUrl + "/" + contents.get(i).image.id + "_" + SplashActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";
                // Only id, title, media URL, image id, the built URL and isVoteButton come from
                // the data; the other arguments are fixed zeros or empty strings.
                carouselItemModelArrayList.add(new CarouselItemModel(contents.get(i).id, contents.get(i).title, 0,
                        "", "", contents.get(i).media.url, contents.get(i).image.id, "", "", imgUrl, isVoteButton));
            }

            CarouselAdapter carouselAdapter = new CarouselAdapter(getContext());
            carouselAdapter.renewItems(carouselItemModelArrayList);
            mCarousel.setSliderAdapter(carouselAdapter);
            // Slides advance every 4 seconds once auto cycling starts.
            mCarousel.setScrollTimeInSec(4);
            mCarousel.startAutoCycle();
            mCarousel.setAutoCycle(true);
            mCarousel.setAutoCycleDirection(2);
            mCarousel.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);

            // Hide pre loader screen once the slider is set up
            preLoader.setVisibility(View.GONE);
            // The preloader is removed only on success; on error it stays over the screen until a
            // refresh succeeds.
            preLoader.clearAnimation();

        } else {
            Snackbar sliderSnackbar = Snackbar.make(view, error, Snackbar.LENGTH_SHORT);
            // Refresh asks for sliders again with argument 1, whatever argument the first request
            // used.
            sliderSnackbar.setAction("Refresh", view -> homeScreenPresenter.getSliders(1));
            sliderSnackbar.show();
        }

        // The spinner is hidden whether or not sliders loaded.
        spinKitProgress.setVisibility(View.GONE);
    }

    @Override
    public void displayCategories(List<APICategoryResponse> contents, String error) {
        if(contents != null) {
            ArrayList<CategoryModel> categoryModelArrayList = new ArrayList<>();
            categoryModelArrayList.clear();

            for (int i = 0 ; i < contents.size() ; i++) {
                // Each category becomes one CategoryModel holding one MovieModel per media item,
                // and a category with no media still gets a row with an empty list. Only the
                // thumbnail URL and the media URL vary; the thumbnail URL uses the same pattern as
                // the sliders.
                ArrayList<MovieModel> movieModelList = new ArrayList<>();

                for (int j = 0 ; j < contents.get(i).media.size() ; j++) {
                    String imgUrl = contents.get(i).media.get(j).thumbnail.baseUrl + "/" + contents.get(i).media.get(j).thumbnail.id + "_" + SplashActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";
                    movieModelList.add(new MovieModel(1, "", "", imgUrl,0,
                            "", "", contents.get(i).media.get(j).url));
                }

                categoryModelArrayList.add(new CategoryModel(contents.get(i).id, contents.get(i).title, movieModelList));
            }

            MainVerticalAdapter mainVerticalAdapter = new MainVerticalAdapter(getActivity(), categoryModelArrayList);
            listViewMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            listViewMain.setAdapter(mainVerticalAdapter);
        } else {
            Snackbar sliderSnackbar = Snackbar.make(view, error, Snackbar.LENGTH_SHORT);
            // Refresh retries only the categories request.
            sliderSnackbar.setAction("Refresh", view -> homeScreenPresenter.getCategories(1));
            sliderSnackbar.show();
        }
    }

    @Override
    public void displayVoteStatus(List<APIVoteStatusResponse> contents, String error) {
        // A null list means failure: the error is toasted and nothing else is requested, so
        // sliders, categories and contestants are not loaded and the preloader stays.
        if(contents != null) {
            if(contents.size() > 0) {

                // A non-empty list sets the flag before the slider request, which uses argument 2;
                // an empty list clears the flag and uses argument 1.
                isVoteButton = true;
                // Request sliders data
                homeScreenPresenter.getSliders(2);
                // Request category data
                homeScreenPresenter.getCategories(1);

                // Ensures only the first round with voting enabled is fetched: for rounds
                // [disabled, enabled 7, enabled 9] only round 7 is requested. If no round has
                // voting enabled, no contestants are requested and categoryText stays hidden.
                boolean isVoteRoundAvailable = false;

                for(int i=0; i<contents.size(); i++) {
                    // Fetch contestants of the first voting round only
                    if(contents.get(i).votingEnabled && !isVoteRoundAvailable) {

                        // Request Contestants
                        contestantPresenter.getContestants(null, contents.get(i).roundId);
                        isVoteRoundAvailable = true;
                    }
                }
            } else {
                isVoteButton = false;
                // Request sliders data
                homeScreenPresenter.getSliders(1);
                // Request category data
                homeScreenPresenter.getCategories(1);
            }
        } else {
            try {
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void displayContestants(List<APIContestantListResponse> contents, String error) {
        if (contents != null) {
            ArrayList<ContestantItemModel> contestantItemModelArrayList = new ArrayList<>();
            contestantItemModelArrayList.clear();
            // The static lists are replaced rather than appended to, so they hold only the latest
            // response.
            votingContestant = new ArrayList<>();
            votingContestant.clear();
            electorIdsArray = new ArrayList<>();
            electorImagesArray = new ArrayList<>();

            for(int i=0; i<contents.size(); i++) {
                // Uses the slider URL pattern with the profile image's base URL and thumbnail id;
                // the same string goes to electorImagesArray and to the item model.
                String imgUrl = contents.get(i).contestant.profileImage.baseUrl + "/" + contents.get(i).contestant.profileImage.thumbnail.id + "_" + SplashActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";
                votingContestant.add(contents.get(i).contestant.id);
                electorIdsArray.add(contents.get(i).electorId);
                electorImagesArray.add(imgUrl);
                contestantItemModelArrayList.add(new ContestantItemModel(contents.get(i).contestant.name,
                        imgUrl, contents.get(i).round.id, contents.get(i).votingNumber
                        , 0, contents.get(i).contestant.id, false));
            }
            ContestantAdapter contestantAdapterHome = new ContestantAdapter(getActivity(), contestantItemModelArrayList, contestantItemModelArrayList, true);
            listViewHome.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            listViewHome.setAdapter(contestantAdapterHome);

            // The heading appears only after contestants load.
            categoryText.setVisibility(View.VISIBLE);

        } else {
            try {
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void addFirebaseLogEvent() {
        SharedPreferences appRefs = FacebookSdk.getApplicationContext()
                .getSharedPreferences("MyPrefs",
                        Context.MODE_PRIVATE);
        // 0 is the default when no id is stored, and getFollowStatus treats 0 as no user.
        Long userId = appRefs.getLong("MyUserId", 0L);

        getFollowStatus(userId);

        // Milliseconds divided by 1000 truncate to whole seconds: 12345 ms gives "12".
        String currentTime = Long.toString(System.currentTimeMillis() / 1000L);

        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        bundle.putString("viewTime", currentTime);
        // The event is logged even when no user id is stored, with userId 0.
        mFirebaseAnalytics.logEvent("home_screen_views", bundle);
    }

    private void getFollowStatus(Long userId) {
        // The success listener runs later, so isSliderAdded changes after this method returns; if
        // the read fails, the value is left unchanged.
        if(userId != 0L) {
            db.collection(ContentType.PROGRAM.getValue())
                    .document(String.valueOf(1))
                    .collection(ContentType.USER.getValue())
                    .document(String.valueOf(userId))
                    .get()
                    .addOnSuccessListener(documentSnapshot -> isSliderAdded = documentSnapshot.exists());
        } else {
            isSliderAdded = false;
        }
    }
}
