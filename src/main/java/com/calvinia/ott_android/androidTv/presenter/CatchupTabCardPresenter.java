/*
 * Renders each programme date tab as a centred button labelled with the display name followed
 * directly by the date, and paints the active tab blue. The active tab is the one matching
 * TvPlayerActivity.selectDate when that static value is set, and today's date otherwise.
 */
package com.calvinia.ott_android.androidTv.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.leanback.widget.Presenter;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.androidTv.Activity.TvPlayerActivity;
import com.calvinia.ott_android.model.ProgrammesTabModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CatchupTabCardPresenter extends Presenter {
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder to load the border drawable, so
     * creation must come first.
     */
    public Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        context = parent.getContext();

        AppCompatButton appCompatButton = new AppCompatButton(parent.getContext());
        ViewHolder viewHolder = new ViewHolder(appCompatButton);

        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ProgrammesTabModel programmesTabModel = (ProgrammesTabModel) item;

        AppCompatButton appCompatButton = (AppCompatButton) viewHolder.view;

        System.out.println("set tab data--------");

        appCompatButton.setText(programmesTabModel.getDisplayName() + programmesTabModel.getDate());
        appCompatButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // Resetting the border on every bind clears any blue fill a recycled button may carry from
        // an earlier tab.
        appCompatButton.setBackground(context.getDrawable(R.drawable.border_layout_white));
        appCompatButton.setPadding(8, 8, 8, 8);

        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // Formatted as yyyy-MM-dd in the default locale, so a tab matches today only if its date
        // string uses the same pattern.
        final String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);

        if (!TvPlayerActivity.selectDate.isEmpty()) {
            if (programmesTabModel.getDate().equals(TvPlayerActivity.selectDate)) {

                System.out.println("previous date selected-----");

                appCompatButton.setBackgroundColor(Color.BLUE);
            }
        } else {
            if (programmesTabModel.getDate().equals(currentDate)) {

                System.out.println("todays date selected-----");

                appCompatButton.setBackgroundColor(Color.BLUE);
            }
        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
