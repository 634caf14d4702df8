/*
 * Shows each season as a plain AppCompatButton on a white border drawable, labelled "Season "
 * followed by the model's title; a title of "2" gives "Season 2".
 */
package com.calvinia.ott_android.androidTv.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.leanback.widget.Presenter;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.home.recycleview.MoviesAdapterModel;

public class SeasonsCardPresenter extends Presenter {

    /**
     * Set in onCreateViewHolder and read in onBindViewHolder to load the background, so a holder
     * must be created before any bind.
     */
    public Context context ;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        context = parent.getContext();
        return new ViewHolder(new AppCompatButton(parent.getContext())) ;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        MoviesAdapterModel moviesAdapterModel = (MoviesAdapterModel) item;
        AppCompatButton appCompatButton = (AppCompatButton) viewHolder.view ;

        // Set the season label
        appCompatButton.setText("Season " + moviesAdapterModel.getTitle());
        appCompatButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        appCompatButton.setBackground(context.getDrawable(R.drawable.border_layout_white));

        // set the padding
        appCompatButton.setPadding(8 , 8 , 8 ,8) ;

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
