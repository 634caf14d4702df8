/*
 * Builds the home screen: a tab row of screen menus, an auto-cycling image carousel, a vertical
 * list of content categories and, when a voting round is open, a horizontal row of contestants.
 * onCreateView inflates the layout, starts a shimmering placeholder, reads the current profile id
 * from preferences, then calls getMenu and getVoteStatus. The menu reply in displayData creates
 * the tabs, takes the first screen id and requests its data. displayScreenData then fills the
 * carousel and category list for the entry whose screen id matches tabId. A vote-status reply with
 * an enabled round leads to a contestant request, and that reply fills the contestant row and
 * three static lists.
 */
package com.calvinia.ott_android.activity.Home.fragment.home;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.carousel.CarouselAdapter;
import com.calvinia.ott_android.activity.Home.fragment.home.carousel.CarouselItemModel;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.HomeVerticalAdapter;
import com.calvinia.ott_android.activity.Splash_screenActivity;
import com.calvinia.ott_android.activity.Vote.Adapter.ContestantAdapter;
import com.calvinia.ott_android.activity.Vote.Model.ContestantItemModel;
import com.calvinia.ott_android.api.models.response.APIContestantListResponse;
import com.calvinia.ott_android.api.models.response.APIScreenMenuResponse;
import com.calvinia.ott_android.api.models.response.APIScreenResponse;
import com.calvinia.ott_android.api.models.response.APIVoteStatusResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.contractor.HomeFragPresenterContractor;
import com.calvinia.ott_android.contractor.RoundContestantPresenterContractor;
import com.calvinia.ott_android.contractor.ScreenMenuPresenterContractor;
import com.calvinia.ott_android.contractor.VoteStatusPresenterContractor;
import com.calvinia.ott_android.model.Screen;
import com.calvinia.ott_android.presenter.HomeFragmentPresenter;
import com.calvinia.ott_android.presenter.RoundContestantPresenter;
import com.calvinia.ott_android.presenter.ScreenMenuPresenter;
import com.calvinia.ott_android.presenter.VoteStatusPresenter;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HomeFragment extends Fragment implements HomeFragPresenterContractor.View,
        VoteStatusPresenterContractor.View, RoundContestantPresenterContractor.View,
        ScreenMenuPresenterContractor.View {

    public View mMainView;
    public ImageView preLoaderView;
    public View pagerProgress;

    public static final String TV = "DeviceTypeRuntimeCheck";
    public RecyclerView verticalRecycleView;
    public HomeFragPresenterContractor.Presenter presenter;
    public RoundContestantPresenterContractor.Presenter contestantPresenter;
    public RecyclerView listViewContestant;
    /**
     * Static lists rebuilt on each contestant reply and index-aligned: position i in each of the
     * three refers to the same contestant.
     */
    public static ArrayList<Integer> votingContestant;
    public static ArrayList<Integer> electorIdsArray;
    public static ArrayList<String> electorImagesArray;
    /**
     * Screen whose data is shown; 0 until the menu reply sets it to the first screen's id, and the
     * tab listener ignores tabs whose id is 0.
     */
    public int tabId = 0;
    /**
     * Stays null when no profile id is stored, because a stored value of 0 is treated as unset.
     */
    public Long proId = null;
    public TextView categoryText;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        try {
            mMainView = inflater.inflate(R.layout.fragment_home, container, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // initializeViews must run before setAnimation, which uses the preLoaderView found there.
        initializeViews();
        setAnimation();
        // Both reads use a default of 0, so a stored id of 0 cannot be told apart from no id at
        // all.
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        if (sharedPreferences.getLong("currentProfileId", 0) != 0) {
            proId = sharedPreferences.getLong("currentProfileId", 0);
        }

        // presenter and contestantPresenter are kept in fields because later callbacks call them;
        // the menu and vote presenters are used only for the two calls below.
        presenter = new HomeFragmentPresenter(this);
        ScreenMenuPresenterContractor.Presenter menuPresenter = new ScreenMenuPresenter(this);
        VoteStatusPresenterContractor.Presenter votePresenter = new VoteStatusPresenter(this);
        contestantPresenter = new RoundContestantPresenter(this);
        // The first screen load is started from the menu reply in displayData, so no screen data
        // is requested directly here.
        menuPresenter.getMenu();

        votePresenter.getVoteStatus(null);
        return mMainView;
    }

    private void initializeViews() {
        preLoaderView = mMainView.findViewById(R.id.preLoaderHome);
        pagerProgress = mMainView.findViewById(R.id.spin_kit_progress);
        categoryText = mMainView.findViewById(R.id.categoryText);
        verticalRecycleView = mMainView.findViewById(R.id.listViewHome);

        // The spinner starts hidden and is shown only while a tab switch waits for screen data.
        pagerProgress.setVisibility(View.GONE);
    }

    public void setAnimation() {

        Drawable placeholder = ResourcesCompat.getDrawable(
                getResources(), R.drawable.home_placeholder, null
        );
        preLoaderView.setImageDrawable(placeholder);

        Animation shine = AnimationUtils.loadAnimation(
                getContext(), R.anim.shine
        );

        preLoaderView.startAnimation(shine);
    }

    /**
     * Adds one tab per menu entry in list order; each tab id is the entry's long id narrowed to
     * int, and a null name throws through requireNonNull.
     */
    private void setTabs(List<APIScreenMenuResponse> data) {
        TabLayout tabLayout = mMainView.findViewById(R.id.home_screen_tabs);

        for (APIScreenMenuResponse tabData : data) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(Objects.requireNonNull(tabData.name));
            tab.setId((int) tabData.id);
            tabLayout.addTab(tab);
        }

        // The listener is registered after the tabs are added, so TabLayout's automatic selection
        // of the first added tab fires no callback; displayData loads that first screen itself.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getId() != 0) {
                    showPaginatedProgressView();
                    tabId = tab.getId();
                    // tabId is updated before the request so that displayScreenData accepts only
                    // the reply entry for this tab.
                    presenter.requestAllScreenData(
                            0, String.valueOf(tabId),
                            proId, DeviceType.MOBILE.getValue()
                    );
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Do nothing
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Do nothing
            }
        });

    }

    /**
     * Builds one carousel item per slide that has posters; each image is the first poster that
     * matches its filters, and an empty string is kept when none matches.
     */
    private void startCarousel(List<APIScreenResponse.Slider> sliderList) {
        ArrayList<CarouselItemModel> carouselItems = new ArrayList<>();

        for (APIScreenResponse.Slider slide : sliderList) {
            if (slide.posterList == null || slide.posterList.isEmpty())
                continue;

            String mobileImage = "";
            String titleImage = "";

            // The service lookup only gates the background-image search: when it returns null,
            // mobileImage stays empty.
            UiModeManager uiModeManager = (UiModeManager) requireContext()
                    .getSystemService(Context.UI_MODE_SERVICE);

            if (uiModeManager != null) {
                // Tablets take the first landscape, mobile, no-title poster of any resolution;
                // phones need a portrait poster whose resolutionType also equals
                // Splash_screenActivity.RESOLUTION_TYPE.
                if (isTablet(requireContext())) {
                    for (APIScreenResponse.Poster poster : slide.posterList) {
                        if (poster.orientation != null &&
                                poster.orientation.equals(OrientationType.LANDSCAPE.getValue()) &&
                                poster.deviceType != null &&
                                poster.deviceType.equals(DeviceType.MOBILE.getValue()) &&
                                poster.imageType != null &&
                                poster.imageType.equals(ImageType.IMAGE_WITHOUT_TITLE.getValue()) ) {
                            mobileImage = poster.convertedUrl;
                            break;
                        }
                    }
                } else {
                    for (APIScreenResponse.Poster poster : slide.posterList) {
                        if (poster.orientation != null &&
                                poster.orientation.equals(OrientationType.PORTRAIT.getValue()) &&
                                poster.deviceType != null &&
                                poster.deviceType.equals(DeviceType.MOBILE.getValue()) &&
                                poster.imageType != null &&
                                poster.imageType.equals(ImageType.IMAGE_WITHOUT_TITLE.getValue()) &&
                                poster.resolutionType != null &&
                                poster.resolutionType.equals(Splash_screenActivity.RESOLUTION_TYPE) ) {
                            mobileImage = poster.convertedUrl;
                            break;
                        }
                    }
                }
            }


            // The title image must be landscape, mobile, of title type and of the same resolution;
            // sliderGraphicTextImages and captionButton are read without null checks, so both must
            // be present.
            for (APIScreenResponse.Poster image : slide.sliderGraphicTextImages) {
                if (image.orientation != null &&
                        image.orientation.equals(OrientationType.LANDSCAPE.getValue()) &&
                        image.deviceType != null &&
                        image.deviceType.equals(DeviceType.MOBILE.getValue()) &&
                        image.imageType != null &&
                        image.imageType.equals(ImageType.TITLE.getValue()) &&
                        image.resolutionType != null &&
                        image.resolutionType.equals(Splash_screenActivity.RESOLUTION_TYPE) ) {
                    titleImage = image.convertedUrl;
                    break;
                }
            }

            carouselItems.add(new CarouselItemModel(
                    mobileImage,
                    titleImage,
                    slide.captionButton.buttonType,
                    slide.shareButtonEnabled,
                    slide.watchListButtonEnabled,
                    slide.captionButtonEnabled,
                    slide
            ));
        }

        SliderView sliderView = mMainView.findViewById(R.id.home_carousel);
        sliderView.setAnimation(AnimationUtils.loadAnimation(
                getContext(), R.anim.fade_out_fade_in
        ));

        CarouselAdapter adapter = new CarouselAdapter(getContext());
        adapter.renewItems(carouselItems);

        sliderView.setSliderAdapter(adapter);
        // Each slide stays on screen for 4 seconds before the slider moves on.
        sliderView.setScrollTimeInSec(4);
        sliderView.startAutoCycle();
        sliderView.setAutoCycleDirection(2);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
    }

    /**
     * Masks screenLayout down to its size bits and compares them with 4, which equals
     * Configuration.SCREENLAYOUT_SIZE_XLARGE, or with SCREENLAYOUT_SIZE_LARGE; normal and small
     * screens return false.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * A new adapter replaces the previous one on every screen load, including tab switches.
     */
    private void startRecycleView(List<APIScreenResponse.Category> categories) {
        verticalRecycleView.setLayoutManager(new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false
        ));

        HomeVerticalAdapter adapter = new HomeVerticalAdapter(getContext(), categories);
        verticalRecycleView.setAdapter(adapter);

        hidePaginatedProgressView();
        // The placeholder fades to fully transparent over the platform's short animation time but
        // keeps its place in the layout.
        preLoaderView.animate().alpha(0f).setDuration(getResources().
                getInteger(android.R.integer.config_shortAnimTime));
    }

    @Override
    public void onError() {

    }

    @Override
    public void displayScreenData(APIScreenResponse screenResponse) {
        // A null reply is ignored, which leaves the current content and any visible spinner as
        // they are.
        if (screenResponse == null) {
            return;
        }

        // Only the first entry whose screenId equals the current tabId is rendered; entries for
        // other screens, such as a tab the user has since left, are skipped.
        for (APIScreenResponse.Data data : screenResponse.dataList) {
            if (data.screenId == this.tabId) {
                startCarousel(data.sliderList);
                startRecycleView(data.categoryList);
                break;
            }
        }
    }

    private void showPaginatedProgressView() {
        pagerProgress.setVisibility(View.VISIBLE);
    }

    private void hidePaginatedProgressView() {
        // Posting with zero delay puts the hide on a later turn of the current thread's looper
        // instead of doing it at once.
        new Handler().postDelayed(() -> pagerProgress.setVisibility(View.GONE), 0);
    }


    @Override
    public void createFragments(Map<Integer, Screen> fragmentMap, boolean isLoadMore) {

    }

    @Override
    public void displayVoteStatus(List<APIVoteStatusResponse> votingStatus, String message) {
        // Only the first round with votingEnabled triggers a contestant request, because isVoting
        // blocks every later match. Example: rounds [off, on with id 7, on with id 9] request
        // contestants for round 7 only.
        if (votingStatus != null && votingStatus.size() > 0) {
            boolean isVoting = false;
            for (int i = 0; i < votingStatus.size(); i++) {
                if (votingStatus.get(i).votingEnabled && !isVoting) {
                    contestantPresenter.getContestants(null, votingStatus.get(i).roundId);
                    isVoting = true;
                }
            }
        }
    }

    @Override
    public void displayContestants(List<APIContestantListResponse> responseList, String errorMsg) {
        // A null list leaves the row and the static lists unchanged; any non-null list, even an
        // empty one, replaces the three static lists and shows the category text.
        if (responseList != null) {
            ArrayList<ContestantItemModel> itemModelsList = new ArrayList<>();
            votingContestant = new ArrayList<>();
            electorIdsArray = new ArrayList<>();
            electorImagesArray = new ArrayList<>();
            listViewContestant = mMainView.findViewById(R.id.listViewContestant);
            for (int i = 0; i < responseList.size(); i++) {
                // The thumbnail URL is built as baseUrl + "/" + thumbnail id + "_" +
                // RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg", so for a thumbnail id of 12 the name
                // ends in "/12_", then the resolution type, then "_PORTRAIT_MOBILE.jpeg";
                // contestant, profileImage and thumbnail must be non-null.
                String contImage = responseList.get(i).contestant.profileImage.baseUrl + "/" +
                        responseList.get(i).contestant.profileImage.thumbnail.id +
                        "_" + Splash_screenActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";

                votingContestant.add(responseList.get(i).contestant.id);
                electorIdsArray.add(responseList.get(i).electorId);
                electorImagesArray.add(contImage);

                itemModelsList.add(new ContestantItemModel(responseList.get(i).contestant.name,
                        contImage, responseList.get(i).round.id,
                        responseList.get(i).votingNumber, 0, responseList.get(i).contestant.id, false));
            }

            categoryText.setVisibility(View.VISIBLE);
            ContestantAdapter adapter = new ContestantAdapter(
                    getActivity(), itemModelsList, itemModelsList, true);
            listViewContestant.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false));
            listViewContestant.setAdapter(adapter);
        }
    }


    @Override
    public void displayData(List<APIScreenMenuResponse> screenList, String errorMsg) {
        if (screenList != null && !screenList.isEmpty()) {
            // The first menu entry becomes the initial screen; its id is narrowed to int so it can
            // be compared with tab ids and screen ids.
            long tabId = screenList.get(0).id;
            this.tabId = (int) tabId;
            setTabs(screenList);
            presenter.requestAllScreenData(0, String.valueOf(tabId), proId, DeviceType.MOBILE.getValue());
        }
    }
}
