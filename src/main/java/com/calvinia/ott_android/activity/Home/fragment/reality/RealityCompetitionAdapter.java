package com.calvinia.ott_android.activity.Home.fragment.reality;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.response.APIProgramsResponse;

import java.util.List;

/**
 * Lists APIProgramsResponse entries as title buttons. Tapping a button starts
 * RealityProgramActivity with the program's id and slug as extras. RealityCompetitionFragment
 * builds it with its activity and the presenter's list.
 */
public class RealityCompetitionAdapter extends RecyclerView.Adapter<RealityCompetitionAdapter.HorizontalVieHolder> {

    public final Context context;
    /**
     * The list is held by reference and read again at click time, so it must not shrink between
     * bind and tap.
     */
    public final List<APIProgramsResponse> arrayList;

    public RealityCompetitionAdapter(Context context, List<APIProgramsResponse> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_competition, parent, false);

        return new HorizontalVieHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull  HorizontalVieHolder holder, int position) {

        // With a null title the button text is not set, so a recycled holder keeps its previous
        // text.
        if(arrayList.get(position).title != null) {
            holder.competitionName.setText(String.valueOf(arrayList.get(position).title));
        }

        // The lambda captures the bind-time position and looks up the item only when clicked.
        holder.competitionName.setOnClickListener(view -> {
            Intent intent = new Intent(context, RealityProgramActivity.class);
            // These extras use plain string keys, "program_id" and "slug". CompetitionAdapter
            // instead uses the ProgramContestantsActivity.PROGRAM_ID constant.
            intent.putExtra("program_id", arrayList.get(position).id);
            intent.putExtra("slug", arrayList.get(position).slug);
            // The flag lets the start work even when the supplied context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {
        public Button competitionName;

        public HorizontalVieHolder(View itemView) {
            super(itemView);
            competitionName = itemView.findViewById(R.id.competitionName);
        }
    }
}
