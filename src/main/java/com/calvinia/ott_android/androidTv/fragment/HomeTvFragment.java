/*
 * Fills the TV home rows for one screen of the menu. onCreate reads the stored profile and asks
 * ScreenMenuPresenter for the menu. displayData takes the menu entry at MainHomeTvActivity.order,
 * keeps its id in screenId and requests that screen's data. displayScreenData then shows the first
 * slide through the activity and adds one card row per non-empty category. Selecting a card in a
 * focused row swaps the slider for that card's details; card clicks and the slider's watch button
 * both go through open, which picks the target screen by content type.
 */
package com.calvinia.ott_android.androidTv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewMovieActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewTvShowActivity;
import com.calvinia.ott_android.androidTv.Activity.DetailsOverviewVideoChannelActivity;
import com.calvinia.ott_android.androidTv.Activity.LoginTvActivity;
import com.calvinia.ott_android.androidTv.Activity.MainHomeTvActivity;
import com.calvinia.ott_android.androidTv.Activity.TvPlayerActivity;
import com.calvinia.ott_android.androidTv.presenter.CustomCardViewPresenter;
import com.calvinia.ott_android.api.models.common.Poster;
import com.calvinia.ott_android.api.models.response.APIScreenMenuResponse;
import com.calvinia.ott_android.api.models.response.APIScreenResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.ImageType;
import com.calvinia.ott_android.constants.OrientationType;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.contractor.HomeFragPresenterContractor;
import com.calvinia.ott_android.contractor.ScreenMenuPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.model.Screen;
import com.calvinia.ott_android.presenter.HomeFragmentPresenter;
import com.calvinia.ott_android.presenter.ScreenMenuPresenter;

import java.util.List;
import java.util.Map;

/**
 * Home rows in MainHomeTvActivity's browse_frame: the slider and category rows of the screen chosen
 * in the menu (MainHomeTvActivity.order). A selected card shows its details over the slider; a
 * click opens its details screen, or plays a live channel.
 */
public class HomeTvFragment extends RowsFragment implements ScreenMenuPresenterContractor.View,
        HomeFragPresenterContractor.View, OnItemViewClickedListener, OnItemViewSelectedListener {

    /**
     * Created once; this class only ever appends rows to it, one per category with content.
     */
    public ArrayObjectAdapter mRowsAdapter;
    public HomeFragPresenterContractor.Presenter presenter;
    /**
     * 0 until the menu arrives; displayScreenData shows only the data whose screenId matches it.
     */
    public long screenId;
    /** Null when no profile is stored (stored value 0). */
    public Long proId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        long profileId = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getLong("currentProfileId", 0);
        if (profileId != 0) {
            proId = profileId;
        }
        // The presenter is built before the menu request, since the menu reply uses it to request
        // the screen.
        presenter = new HomeFragmentPresenter(this);
        // The menu gives the id of the screen at position order; that screen is then requested.
        new ScreenMenuPresenter(this).getMenu();
        setOnItemViewClickedListener(this);
        setOnItemViewSelectedListener(this);
    }

    @Override
    public void displayData(List<APIScreenMenuResponse> menu, String deviceType) {
        // order is an index into the menu: with three entries and order 3, nothing is requested
        // and the rows stay empty.
        if (menu != null && menu.size() > MainHomeTvActivity.order) {
            screenId = menu.get((int) MainHomeTvActivity.order).id;
            // proId is null without a profile, and the data is asked for with the TV device type.
            presenter.requestAllScreenData(0, String.valueOf(screenId), proId, DeviceType.TV.getValue());
        }
    }

    @Override
    public void displayScreenData(APIScreenResponse screenResponse) {
        // The fragment must sit in MainHomeTvActivity, whose views show the slider and card
        // details.
        MainHomeTvActivity home = (MainHomeTvActivity) getActivity();
        for (APIScreenResponse.Data data : screenResponse.dataList) {
            // The response can carry several screens; the others are skipped.
            if (data.screenId != screenId) {
                continue;
            }
            // Only the first slide is shown; a null or empty list leaves the slider as it was.
            if (data.sliderList != null && !data.sliderList.isEmpty()) {
                showSlider(home, data.sliderList.get(0));
            }
            for (APIScreenResponse.Category category : data.categoryList) {
                // rows without content (e.g. an empty watch history) are left out
                if (category.contentList == null || category.contentList.isEmpty()) {
                    continue;
                }
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new CustomCardViewPresenter());
                for (APIScreenResponse.CategoryContent content : category.contentList) {
                    // The name fills both title fields. The three images are the TV landscape
                    // posters with title, without title, and the title graphic, each an empty
                    // string when missing.
                    MoviesAdapterModel model = new MoviesAdapterModel(content.name, content.name, url(content.posterList, ImageType.IMAGE_WITH_TITLE),
                            content.slug, content.runTime, content.type, url(content.posterList, ImageType.IMAGE_WITHOUT_TITLE), url(content.posterList, ImageType.TITLE));
                    model.setId(content.id);
                    model.setPosterList(content.posterList);
                    model.setPlotSummary(content.description);
                    listRowAdapter.add(model);
                }
                // The category's id and name become the row header.
                mRowsAdapter.add(new ListRow(new HeaderItem(category.id, category.name), listRowAdapter));
            }
            // Set inside the loop, so it happens once per matching screen data.
            setAdapter(mRowsAdapter);
            home.expandLanguageRow();
        }
        // Runs even when no data matched, so the loading view goes away after every response.
        home.hideOnLoadPage();
    }

    /** The slider shows the screen's first slide: poster, title image, description and trailer. */
    private void showSlider(MainHomeTvActivity home, APIScreenResponse.Slider slider) {
        // Empty strings are the defaults; with several matches the last poster wins.
        String poster = "", title = "";
        for (APIScreenResponse.Poster p : slider.posterList) {
            if (tvLandscape(p.deviceType, p.orientation) && ImageType.IMAGE_WITHOUT_TITLE.getValue().equals(p.imageType)) {
                poster = p.convertedUrl;
            }
        }
        // The title image comes from the graphic-text list, not the poster list.
        for (APIScreenResponse.Poster p : slider.sliderGraphicTextImages) {
            if (tvLandscape(p.deviceType, p.orientation) && ImageType.TITLE.getValue().equals(p.imageType)) {
                title = p.convertedUrl;
            }
        }
        home.setMoviePosterSlider(poster);
        home.setMovieTitleSlider(title);
        home.setMovieDescriptionSlider(slider.content.description == null ? "" : slider.content.description);
        home.playTrailer(slider.reviewVideoUrl);
        // The click handler below reads the button's tag: 1 means remove and then read the status
        // again, anything else means add.
        home.getFirebaseWatchListStatus(slider, MainHomeTvActivity.AddToWatchListButton);
        // The static buttons get new listeners with each slider, replacing earlier ones;
        // slider.mainText.text goes as the name for a live channel.
        MainHomeTvActivity.watchNowButton.setOnClickListener(v -> open(slider.content.type, slider.content.slug, slider.mainText.text));
        MainHomeTvActivity.AddToWatchListButton.setOnClickListener(v -> {
            // as on the details screens, a viewer without a package signs in first
            List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            // With no stored user, or a first user on the DEFAULT package, the viewer is sent to
            // sign in.
            if (users == null || users.isEmpty() || PackageType.DEFAULT.getValue().equals(users.get(0).packageName)) {
                startActivity(new Intent(getActivity(), LoginTvActivity.class));
            } else if (Integer.valueOf(1).equals(v.getTag())) {
                home.removeFromFirebaseWatchList(slider);
                home.getFirebaseWatchListStatus(slider, MainHomeTvActivity.AddToWatchListButton);
            } else {
                home.addToFirebaseWatchList(slider);
            }
        });
    }

    /**
     * Both values must match; a null device type or orientation gives false, because equals on the
     * constant returns false for null.
     */
    private static boolean tvLandscape(String deviceType, String orientation) {
        return DeviceType.TV.getValue().equals(deviceType) && OrientationType.LANDSCAPE.getValue().equals(orientation);
    }

    /**
     * Scans all posters and keeps the last TV landscape match of the given type: two matching
     * IMAGE_WITH_TITLE posters give the second one's convertedUrl, and no match or a null list
     * gives an empty string.
     */
    private static String url(List<Poster> posters, ImageType imageType) {
        String url = "";
        if (posters != null) {
            for (Poster p : posters) {
                if (tvLandscape(p.deviceType, p.orientation) && imageType.getValue().equals(p.imageType)) {
                    url = p.convertedUrl;
                }
            }
        }
        return url;
    }

    /**
     * TV shows and video channels open their details screens, and a live channel opens the player
     * directly with its type and name. Any other or null type opens movie details; the slug is
     * added in every case.
     */
    private void open(String type, String slug, String name) {
        Intent intent;
        if (PosterType.TV_SHOWS.getValue().equals(type)) {
            intent = new Intent(getActivity(), DetailsOverviewTvShowActivity.class);
        } else if (PosterType.VIDEO_CHANNEL.getValue().equals(type)) {
            intent = new Intent(getActivity(), DetailsOverviewVideoChannelActivity.class);
        } else if (PosterType.LIVE_CHANNEL.getValue().equals(type)) {
            intent = new Intent(getActivity(), TvPlayerActivity.class).putExtra("video_type", type).putExtra("video_name", name);
        } else {
            intent = new Intent(getActivity(), DetailsOverviewMovieActivity.class);
        }
        startActivity(intent.putExtra("slug", slug));
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Other item types are ignored.
        if (item instanceof MoviesAdapterModel) {
            MoviesAdapterModel content = (MoviesAdapterModel) item;
            open(content.getType(), content.getSlug(), content.getTitle());
        }
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        MainHomeTvActivity home = (MainHomeTvActivity) getActivity();
        // the rows select their first card when they load; the slider stays until the rows have focus
        if (item instanceof MoviesAdapterModel && rowViewHolder.view.hasFocus()) {
            MoviesAdapterModel content = (MoviesAdapterModel) item;
            // The slider frame is hidden and the details panel shown, then filled with the card's
            // poster without title, its title image and its summary.
            home.hideSliderFrame();
            home.showMovieDetails();
            home.setMoviePoster(content.getImageWithoutUrl());
            home.setMovieTitle(content.getTitleImage());
            home.setMovieDescription(content.getPlotSummary());
            // A null runtime leaves the previous card's runtime in place.
            if (content.getRunTime() != null) {
                home.setMovieRuntime(content.getRunTime());
            }
        }
    }

    /**
     * Presenter errors are ignored here; no message is shown and the rows stay as they are.
     */
    @Override
    public void onError() {

    }

    /**
     * Unused by this fragment; the menu arrives through displayData instead.
     */
    @Override
    public void createFragments(Map<Integer, Screen> menuItemList, boolean inCreate) {

    }
}
