/*
 * Presents home-grid items as CustomHomeGridCardView cards that show their border while focused
 * and hide it otherwise. Each card is sized as portrait or landscape depending on whether the
 * image URL contains "portrait". The presenter also serves as the view side of a movies-adapter
 * contract: displayData appends a season's episodes to the list it was given, unless one of them
 * is already in it. The size fields are static and rewritten on every bind, so they hold whatever
 * the last bound item chose.
 */
package com.calvinia.ott_android.androidTv.presenter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;
import com.calvinia.ott_android.api.models.response.APIWatchListResponse;
import com.calvinia.ott_android.contractor.MoviesAdapterPresenterContractor;

import java.util.ArrayList;
import java.util.HashMap;

public class GridItemPresenter extends Presenter implements MoviesAdapterPresenterContractor.View {

    /**
     * Static and mutable, so the value is shared by all instances; onBindViewHolder overwrites it
     * before each use.
     */
    public static int GRID_ITEM_WIDTH = 300;
    public static  int GRID_ITEM_HEIGHT = 150;

    /**
     * The caller's list; displayData appends to it in place.
     */
    public final ArrayList<MoviesAdapterModel> arrayList;
    public Context context ;

    public GridItemPresenter(ArrayList<MoviesAdapterModel> arrayList){
        this.arrayList = arrayList;
    }

    /**
     * The check is all or nothing: if any existing item's seqNo is a key in the map, the method
     * returns and adds none of them. Otherwise every value is appended in the map's key iteration
     * order, which HashMap does not define.
     */
    @Override
    public void displayData(HashMap<Integer, MoviesAdapterModel> selectedSeasonEpisodes) {

        for(MoviesAdapterModel moviesAdapterModel : arrayList) {
            if(selectedSeasonEpisodes.containsKey(moviesAdapterModel.getSeqNo())) {
                return;
            }
        }

        for (int selected: selectedSeasonEpisodes.keySet()) {

            arrayList.add(selectedSeasonEpisodes.get(selected));
        }


    }

    @Override
    public void notifyUi(APIWatchListResponse response) {

    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

        context = parent.getContext();
        CustomHomeGridCardView customHomeGridCardView = new CustomHomeGridCardView(parent.getContext());
        customHomeGridCardView.setCardType(CustomHomeGridCardView.CARD_TYPE_MAIN_ONLY);
        customHomeGridCardView.setInfoVisibility(CustomHomeGridCardView.CARD_REGION_VISIBLE_ALWAYS);
        customHomeGridCardView.setFocusable(true);
        customHomeGridCardView.setFocusableInTouchMode(true);
        // The listener is set once per card at creation, so the border tracks focus for every item
        // bound to this card later.
        customHomeGridCardView.setOnFocusChangeListener((view, b) -> {
            if (b) {
                customHomeGridCardView.showBorder();
            } else {
                customHomeGridCardView.hideBorder();
            }
        });

        return new Presenter.ViewHolder(customHomeGridCardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        MoviesAdapterModel moviesAdapterModel = (MoviesAdapterModel) item;
        CustomHomeGridCardView customHomeGridCardView = (CustomHomeGridCardView) viewHolder.view;
        // For example, a URL containing "/portrait/" gives a portrait card of 200 by 300. Any
        // other URL gives a landscape card of 300 by 150.
        boolean isLandscape = moviesAdapterModel.getImageUrl().contains("portrait") ? false : true;
        String type = isLandscape ? "landscape" : "portrait";

        if (moviesAdapterModel.getImageUrl().contains("portrait")) {
            GRID_ITEM_WIDTH = 200;
            GRID_ITEM_HEIGHT = 300;
        } else {
            GRID_ITEM_WIDTH = 300;
            GRID_ITEM_HEIGHT = 150;
        }


        customHomeGridCardView.setMainCardDimensions(GRID_ITEM_WIDTH, GRID_ITEM_HEIGHT);

        if(type.equals("landscape")){

            Glide.with(viewHolder.view.getContext())
                    .load(moviesAdapterModel.getImageUrl())
                    .placeholder(R.drawable.default_landscape)
                    .into(customHomeGridCardView.getImageView());
        }else{

            Glide.with(viewHolder.view.getContext())
                    .load(moviesAdapterModel.getImageUrl())
                    .placeholder(R.drawable.default_portrait)
                    .into(customHomeGridCardView.getImageView());
        }


    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder holder) {

    }
}
