/*
 * Shows the reality programs screen. onCreateView inflates fragment_reality, binds its views,
 * starts a ProgramListPresenter request and wires the follow button to a local "Followed" look.
 * displayProgramListData builds each program's image URL and writes each program into the header,
 * so the last one remains. It then fills a two-column grid through CompetitionAdapter in image
 * mode. With exactly one program it replaces itself with ProgramDetailsActivity; otherwise it
 * hides backgroundView.
 */
package com.calvinia.ott_android.activity.Home.fragment.reality;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Splash_screenActivity;
import com.calvinia.ott_android.activity.Vote.Activity.ProgramContestantsActivity;
import com.calvinia.ott_android.activity.Vote.Activity.ProgramDetailsActivity;
import com.calvinia.ott_android.api.models.response.APIProgramsResponse;
import com.calvinia.ott_android.contractor.ProgramListPresenterContractor;
import com.calvinia.ott_android.presenter.ProgramListPresenter;

import java.util.ArrayList;
import java.util.List;

public class RealityFragment extends Fragment implements ProgramListPresenterContractor.View {
    public Button followButton;
    public TextView topName;
    public ImageView topImage;
    public RecyclerView listViewProgram;
    public SpinKitView spinKitProgress;
    public LinearLayout linearLayoutListView, backgroundView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If inflation throws, the exception is swallowed and view stays null. No views are bound,
        // no request is made, and null is returned.
        View view = null;
        try {
            view = inflater.inflate(R.layout.fragment_reality, container, false);
        }
        catch (Exception e) {
        }

        if (view != null) {
            initializeViews(view);
            updateUI();
        }
        // Only a hint to the VM; collection is not guaranteed.
        System.gc();
        return view;
    }

    private void initializeViews(View view) {

        spinKitProgress = view.findViewById(R.id.spinKitProgress);
        followButton = view.findViewById(R.id.followButton);
        topName = view.findViewById(R.id.topName);
        listViewProgram = view.findViewById(R.id.listViewProgram);
        topImage = view.findViewById(R.id.topImage);
        backgroundView = view.findViewById(R.id.backgroundView);
        linearLayoutListView = view.findViewById(R.id.lLayout);
        
    }

    private void setWidthForLinearLayout() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        double diag = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));

        int densityDpi = displayMetrics.densityDpi;
    }

    private void updateUI() {

        ProgramListPresenter programListPresenter = new ProgramListPresenter(this);
        // initializeViews has already run in onCreateView, so the views the callback touches are
        // bound before the request starts.
        programListPresenter.retrieveAllPrograms();

        // Only the button's text and icon change. Nothing is sent or stored here, so the look
        // resets when the view is recreated.
        followButton.setOnClickListener(view -> {
            followButton.setText("Followed");
            followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_check_24, 0, 0, 0);
        });
    }

    @Override
    public void displayProgramListData(List<APIProgramsResponse> apiResponse, String message) {

        if (apiResponse != null) {
            // A detached fragment returns early, leaving the spinner and the header untouched.
            if (getContext() == null) {
                return;
            }

            ArrayList<CompetitionItemModel> competitionItemModel = new ArrayList<>();
            competitionItemModel.clear();

            for (int i = 0; i < apiResponse.size(); i++) {
                // The URL is composed from the image's base URL and id plus the resolution type.
                // For example, baseUrl B, id 42 and RESOLUTION_TYPE R give
                // B/42_R_PORTRAIT_MOBILE.jpeg. Each program's image must be non-null.
                String programImage = apiResponse.get(i).image.baseUrl + "/" + apiResponse.get(i).image.id + "_" + Splash_screenActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";
                // Every iteration overwrites the header image and title, so the last program in
                // the list is what stays shown.
                Glide.with(this).load(programImage).centerCrop().into(topImage);
                topName.setText(apiResponse.get(i).title);

                // The image URL is stored on the row, so CompetitionAdapter's image mode loads it
                // and attaches the tap handlers.
                competitionItemModel.add(new CompetitionItemModel(apiResponse.get(i).title, apiResponse.get(i).id, programImage, true));
            }
            CompetitionAdapter realityCompetitionAdapter = new CompetitionAdapter(getActivity(), competitionItemModel, true);
            listViewProgram.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            // This grid manager replaces the one set on the line above, so items lay out two per
            // row.
            listViewProgram.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            listViewProgram.setAdapter(realityCompetitionAdapter);

            // With one program, ProgramDetailsActivity replaces nav_host_fragment's content and
            // receives PROGRAM_ID as an int. The back stack entry lets Back return here. The
            // result may arrive after the state is saved, so the commit allows state loss.
            if (competitionItemModel.size() == 1) {

                Fragment newFragment = new ProgramDetailsActivity();
                Bundle bundle = new Bundle();
                bundle.putInt(ProgramContestantsActivity.PROGRAM_ID, apiResponse.get(0).id);
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.nav_host_fragment, newFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
            else {
                // Reached for zero programs as well as many. Zero leaves an empty grid with the
                // background hidden.
                backgroundView.setVisibility(View.GONE);
            }

            // The spinner is hidden for any program count, including after the single-program
            // replacement.
            spinKitProgress.setVisibility(View.GONE);
        } else {
            // A null result means no list. The message is shown as a toast, the spinner stays
            // visible, and a NullPointerException from the toast is caught and printed.
            try {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
