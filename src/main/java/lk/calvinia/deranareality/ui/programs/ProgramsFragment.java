/*
 * Shows the program list from the presenter as a two-column grid and shows a loading spinner until
 * the data arrives. onCreateView binds the views, creates a ProgramListPresenter with this
 * fragment as its view and asks it for all programs; the presenter later calls
 * displayProgramListData with either a list or an error message. When exactly one program comes
 * back, the fragment opens that program's details screen directly and leaves its own background in
 * place. The follow button only changes its own label and icon locally.
 */
package lk.calvinia.deranareality.ui.programs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.List;

import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.activity.ProgramContestantsActivity;
import lk.calvinia.deranareality.activity.SplashActivity;
import lk.calvinia.deranareality.activity.programDetail.ProgramDetailsActivity;
import lk.calvinia.deranareality.api.contractor.ProgramListPresenterContractor;
import lk.calvinia.deranareality.api.model.response.APIProgramsResponse;
import lk.calvinia.deranareality.api.presenter.ProgramListPresenter;
import lk.calvinia.deranareality.ui.contestants.CompetitionAdapter;
import lk.calvinia.deranareality.ui.contestants.CompetitionItemModel;

public class ProgramsFragment extends Fragment implements ProgramListPresenterContractor.View {

    private ImageView adImage;
    private TextView adTitle;
    private TextView followCount;
    private Button followButton;
    private TextView topName;
    private RecyclerView listViewProgram;
    private ImageView topImage;
    private ProgramListPresenterContractor.Presenter presenter;
    private SpinKitView spinKitProgress;
    private LinearLayout backgroundView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be looked up before updateUI, which attaches a listener to followButton.
        View root = inflater.inflate(R.layout.fragment_programs, container, false);

        initializeViews(root);
        updateUI();

        return root;
    }

    private void initializeViews(View root) {
        adImage = root.findViewById(R.id.adImage);
        adTitle = root.findViewById(R.id.adTitle);
        spinKitProgress = root.findViewById(R.id.spinKitProgress);
        followCount = root.findViewById(R.id.followCount);
        followButton = root.findViewById(R.id.followButton);
        topName = root.findViewById(R.id.topName);
        listViewProgram = root.findViewById(R.id.listViewProgram);
        topImage = root.findViewById(R.id.topImage);
        backgroundView = root.findViewById(R.id.backgroundView);

        // The request starts as soon as the views exist, so the presenter's callback can safely
        // use topImage, topName and the list.
        presenter = new ProgramListPresenter(this);
        presenter.retrieveAllPrograms();
    }

    private void updateUI() {
        // Only the button's text and icon change; nothing is saved, so the label is reset when the
        // view is created again.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followButton.setText("Followed") ;
                followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_check_24, 0, 0, 0);
            }
        });


    }


    @Override
    public void displayProgramListData(List<APIProgramsResponse> response, String message) {
        if (response != null) {
            // If the fragment is no longer attached there is no context for Glide or the adapter,
            // so it returns without building the list and the spinner stays visible.
            if (getContext() == null) {
                return;
            }
            ArrayList<CompetitionItemModel> competitionItemList = new ArrayList<>();
            competitionItemList.clear();
            for (int i = 0; i < response.size(); i++) {
                // Builds base/id_RESOLUTION_PORTRAIT_MOBILE.jpeg; for example base "B", id 42 and
                // resolution "R" give "B/42_R_PORTRAIT_MOBILE.jpeg".
                String imageUrl = response.get(i).image.baseUrl + '/' + response.get(i).image.id + '_' + SplashActivity.RESOLUTION_TYPE + '_' + "PORTRAIT_MOBILE" + '.' + "jpeg";
                // The top image and name are overwritten on each pass, so the last program in the
                // response is the one left showing.
                Glide.with(this).load(imageUrl).centerCrop().into(topImage);
                topName.setText(response.get(i).title);
                competitionItemList.add(new CompetitionItemModel(response.get(i).title, response.get(i).id, imageUrl, true));
            }
            CompetitionAdapter competitionAdapter = new CompetitionAdapter(getActivity(), competitionItemList, true);
            listViewProgram.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // This call replaces the linear manager set just before it, so the programs are laid
            // out in two columns.
            listViewProgram.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            listViewProgram.setAdapter(competitionAdapter);

            // A single program skips the list and opens its details screen with that program's id,
            // keeping the background view visible behind it.
            if(competitionItemList.size() == 1) {
                Intent intent = new Intent(getContext(), ProgramDetailsActivity.class);
                intent.putExtra(ProgramContestantsActivity.PROGRAM_ID, response.get(0).id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } else {
                this.backgroundView.setVisibility(View.GONE);
            }

            // The spinner is hidden for a non-null list of any size, including an empty one.
            spinKitProgress.setVisibility(View.GONE);
        } else {
            // A null response shows the presenter's message, and a NullPointerException raised
            // there is printed rather than passed on.
            try {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

}
