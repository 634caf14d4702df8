/*
 * Fetches all programs through ProgramListPresenter as soon as the view is created and shows them
 * as a vertical list of text buttons. Each button opens ProgramContestantsActivity for its
 * program. The presenter reports back through displayProgramListData, which gets either a list or
 * an error message. When exactly one program comes back, the fragment opens that program's
 * contestants screen straight away instead of waiting for a tap.
 */
package lk.calvinia.deranareality.ui.contestants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.List;

import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.activity.ProgramContestantsActivity;
import lk.calvinia.deranareality.api.contractor.ProgramListPresenterContractor;
import lk.calvinia.deranareality.api.model.response.APIProgramsResponse;
import lk.calvinia.deranareality.api.presenter.ProgramListPresenter;

public class ContestantsFragment extends Fragment implements ProgramListPresenterContractor.View {

    private TextView adTitle;
    private ImageView adImage;
    private LinearLayout backgroundView;
    private RecyclerView competitionListView;
    private SpinKitView spinKitProgress;
    private ProgramListPresenterContractor.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_contestants, container, false);

        // Initialize the components used in the fragment
        initializeViews(rootView);

        return rootView;
    }

    // Handles all initializations in this Fragment
    private void initializeViews(View rootView) {
        adImage = rootView.findViewById(R.id.adImage);
        adTitle = rootView.findViewById(R.id.adTitle);
        competitionListView = rootView.findViewById(R.id.competitionListView);
        spinKitProgress = rootView.findViewById(R.id.spinKitProgress);
        // backgroundView starts visible and is hidden only when a list arrives with anything other
        // than exactly one program.
        backgroundView = rootView.findViewById(R.id.backgroundView);

        // Initialize the presenter for APIs
        presenter = new ProgramListPresenter(this);

        // Request programs
        presenter.retrieveAllPrograms();
    }

    @Override
    public void displayProgramListData(List<APIProgramsResponse> contents, String error) {
        // A null list means the request failed and error holds the message to show; the spinner is
        // left visible in that case.
        if(contents != null) {

            ArrayList<CompetitionItemModel> competitionItemModelArrayList = new ArrayList<>();
            competitionItemModelArrayList.clear();

            for (int i = 0; i < contents.size(); i++) {
                // Only title and id are copied, so each model has no image, and the adapter below
                // is built with isWithImage false so the text layout is used.
                competitionItemModelArrayList.add(new CompetitionItemModel(contents.get(i).title, contents.get(i).id));
            }
            CompetitionAdapter competitionAdapter = new CompetitionAdapter(getActivity(), competitionItemModelArrayList, false);
            competitionListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            competitionListView.setAdapter(competitionAdapter);

            // Redirect user to contestant screen if only one program found
            if (competitionItemModelArrayList.size() == 1) {
                Context context = getContext();
                // getContext returns null once the fragment is detached, and then the jump is
                // skipped.
                if (context != null) {
                    Intent intent = new Intent(context, ProgramContestantsActivity.class);
                    intent.putExtra(ProgramContestantsActivity.PROGRAM_ID, contents.get(0).id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            } else {
                backgroundView.setVisibility(View.GONE);
            }

            spinKitProgress.setVisibility(View.GONE);

        } else {
            try {
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }
    }

}
