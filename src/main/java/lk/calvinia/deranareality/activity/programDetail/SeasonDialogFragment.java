/*
 * Shows a dialog listing one program's seasons. onCreateDialog inflates the layout, finds its
 * views and asks the presenter for the program. The presenter answers through
 * displayProgramSeasonData, which fills in the title and a fresh SeasonAdapter, or shows the error
 * as a toast. Season picks go to the host context's listener, not to this fragment.
 */
package lk.calvinia.deranareality.activity.programDetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.api.contractor.ProgramSeasonPresenterContractor;
import lk.calvinia.deranareality.api.model.response.APIProgramDetailsResponse;
import lk.calvinia.deranareality.api.presenter.ProgramDetailsPresenter;

public class SeasonDialogFragment extends DialogFragment implements ProgramSeasonPresenterContractor.View, SeasonAdapter.seasonAdapterListener {

    private Integer programId;
    private ProgramSeasonPresenterContractor.Presenter presenter;

    private TextView programNameTxt;
    private RecyclerView seasonList ;

    /**
     * The no-argument form lets the framework re-create the fragment, but it leaves programId
     * null.
     */
    public SeasonDialogFragment() {
        this(null);
    }

    public SeasonDialogFragment(Integer programId) {
        this.programId = programId;
        // The presenter gets this fragment as its view, so its results arrive in
        // displayProgramSeasonData.
        this.presenter = new ProgramDetailsPresenter(this);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_season_dialog, null);

        this.programNameTxt = view.findViewById(R.id.programNameTxt);
        this.seasonList = view.findViewById(R.id.seasonList);

        // The request comes after both views are found because the callback writes into them.
        this.presenter.retrieveProgramById(this.programId);

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void displayProgramSeasonData(APIProgramDetailsResponse responseData, String errorMessage) {
        if (responseData != null) {

            this.programNameTxt.setText(responseData.title);
            ArrayList<SeasonItemModel> arrayList =new ArrayList<>();
            arrayList.clear();

            for (int i=0; i<responseData.seasons.size();i++){
                arrayList.add(new SeasonItemModel(responseData.seasons.get(i).title, responseData.seasons.get(i).id));
            }

            // The adapter casts this context to its listener, and this fragment is passed only so
            // the adapter can dismiss it.
            SeasonAdapter adapter = new SeasonAdapter(SeasonDialogFragment.this, getContext(),arrayList);
            seasonList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            seasonList.setAdapter(adapter);


        } else if (getContext() != null) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onOptionSeasonSelect(Integer seasonId) {
        // selections are delivered to the hosting context's listener
    }
}
