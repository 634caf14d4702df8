/*
 * Loads every program through ProgramListPresenter and lists it with RealityCompetitionAdapter.
 * The presenter answers through displayProgramListData. With exactly one program, that method also
 * starts RealityProgramActivity for it directly; otherwise it hides the preview layout. The
 * progress spinner is hidden after any non-null result. A null result shows the presenter's
 * message as a toast instead.
 */
package com.calvinia.ott_android.activity.Home.fragment.reality;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.response.APIProgramsResponse;
import com.calvinia.ott_android.contractor.ProgramListPresenterContractor;
import com.calvinia.ott_android.presenter.ProgramListPresenter;

import java.util.List;

public class RealityCompetitionFragment extends Fragment implements ProgramListPresenterContractor.View {
    public SpinKitView spinKitProgress;
    public RecyclerView lv_competition;
    public LinearLayout ll_preview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_competition, container, false);

        ProgramListPresenter programListPresenter = new ProgramListPresenter(this);
        // The request starts before initializeViews runs. The callback dereferences the fields
        // bound there, so it must not be delivered before onCreateView reaches initializeViews.
        programListPresenter.retrieveAllPrograms();

        initializeViews(view);
        // System.gc() is only a hint; the VM may ignore it.
        System.gc();
        return view;
    }

    private void initializeViews(View view) {
        spinKitProgress = view.findViewById(R.id.spin_kit_progress);
        lv_competition = view.findViewById(R.id.lv_competition);
        ll_preview = view.findViewById(R.id.ll_preview);
    }

    @Override
    public void displayProgramListData(List<APIProgramsResponse> apiResponse, String message) {
        if (apiResponse != null) {
            // A detached fragment returns early and leaves the views, including the spinner,
            // untouched.
            if (getContext() == null) {
                return;
            }
            RealityCompetitionAdapter realityCompetitionAdapter = new RealityCompetitionAdapter(getActivity(), apiResponse);
            lv_competition.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            lv_competition.setAdapter(realityCompetitionAdapter);

            // For example, with one program the list adapter is still set, RealityProgramActivity
            // is started, and ll_preview stays visible. With zero programs the else branch runs,
            // so an empty list is shown and the preview is hidden.
            if (apiResponse.size() == 1) {
                Intent intent = new Intent(getContext(), RealityProgramActivity.class);
                intent.putExtra("program_id", apiResponse.get(0).id);
                intent.putExtra("slug", apiResponse.get(0).slug);
                startActivity(intent);
            }
            else {
                ll_preview.setVisibility(View.GONE);
            }
            spinKitProgress.setVisibility(View.GONE);
        }
        else {
            // Only a NullPointerException from building or showing the toast is caught. On this
            // path the spinner stays visible.
            try {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
