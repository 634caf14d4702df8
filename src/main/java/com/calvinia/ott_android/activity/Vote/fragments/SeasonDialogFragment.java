/*
 * Dialog that lists the seasons of one program. The constructor creates a ProgramDetailsPresenter
 * with the fragment as its view. onCreateDialog inflates the layout, finds the views and asks the
 * presenter for the program. The presenter's reply arrives in displayProgramSeasonData, which sets
 * the title and fills the RecyclerView with one SeasonItemModel per season. Season taps reach
 * onOptionSeasonSelect, which ignores them.
 */
package com.calvinia.ott_android.activity.Vote.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Vote.Adapter.SeasonAdapter;
import com.calvinia.ott_android.activity.Vote.Model.SeasonItemModel;
import com.calvinia.ott_android.api.models.response.APIProgramDetailsResponse;
import com.calvinia.ott_android.contractor.ProgramSeasonPresenterContractor;
import com.calvinia.ott_android.presenter.ProgramDetailsPresenter;

import java.util.ArrayList;

public class SeasonDialogFragment extends DialogFragment implements ProgramSeasonPresenterContractor.View, SeasonAdapter.seasonAdapterListener{

    public TextView programNameTxt;
    public RecyclerView seasonList;
    public ProgramSeasonPresenterContractor.Presenter presenter;
    public Integer programId;

    /**
     * The framework recreates fragments through the no-argument constructor. A dialog rebuilt that
     * way has a null programId and passes null to retrieveProgramById.
     */
    public SeasonDialogFragment() {
        this(null);
    }

    public SeasonDialogFragment(Integer programId) {

        this.programId = programId;
        // The presenter is bound to this view at construction, so a dialog made with either
        // constructor already has it before onCreateDialog runs.
        presenter = new ProgramDetailsPresenter(this);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // A null root is passed because the AlertDialog supplies the container once the view is
        // set on the builder.
        View view = inflater.inflate(R.layout.fragment_season_dialog, null);

        programNameTxt = view.findViewById(R.id.programNameTxt);
        seasonList = view.findViewById(R.id.seasonList);

        // The request is issued only after programNameTxt and seasonList are found, because the
        // callback writes into both.
        presenter.retrieveProgramById(programId);

        builder.setView(view);

        return builder.create();
    }
    @Override
    public void displayProgramSeasonData(APIProgramDetailsResponse response, String errorMessage) {
        // A null response is the failure path and shows errorMessage in a toast while the dialog
        // is attached. Otherwise response.seasons is iterated, so it must not be null.
        if(response != null){

            programNameTxt.setText(response.title);

            ArrayList<SeasonItemModel> seasonItemModels = new ArrayList<>();
            seasonItemModels.clear();
            // Seasons keep the response order and are reduced to title and id. For example,
            // seasons [(id 7, "S1"), (id 9, "S2")] give two rows in that order.
            for(int i=0; i<response.seasons.size(); i++){
                seasonItemModels.add(new SeasonItemModel(response.seasons.get(i).title,response.seasons.get(i).id));
            }
            // A new adapter is built for every successful response, so a second response replaces
            // the list instead of appending to it.
            SeasonAdapter seasonAdapter = new SeasonAdapter(this,getContext(),seasonItemModels);
            seasonList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false));
            seasonList.setAdapter(seasonAdapter);
        }else if (getContext() != null){
            Toast.makeText(getContext(),errorMessage,Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onOptionSeasonSelect(Integer seasonId) {
        // do nothing goes here
    }
}
