/*
 * Fills a season-picker dialog with one button per season, each showing the season's name. Tapping
 * a button passes that season's id to the dialog's parent fragment through seasonAdapterListener
 * and then dismisses the dialog, so the parent learns the choice before the dialog closes.
 */
package com.calvinia.ott_android.activity.Vote.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Vote.Model.SeasonItemModel;
import com.calvinia.ott_android.activity.Vote.fragments.SeasonDialogFragment;

import java.util.ArrayList;

public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.HorizontalVieHolder> {
    public Context context;
    public ArrayList<SeasonItemModel> arrayList;
    public seasonAdapterListener listener;
    public SeasonDialogFragment fragment;

    /**
     * Precondition: the dialog must be a child fragment whose parent implements
     * seasonAdapterListener, or the cast throws ClassCastException; with no parent fragment,
     * listener is null.
     */
    public SeasonAdapter(SeasonDialogFragment seasonDialogFragment, Context context, ArrayList<SeasonItemModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // The listener is the ProgramDetailsActivity fragment that shows the dialog as its child.
        this.listener = (seasonAdapterListener) seasonDialogFragment.getParentFragment();
        fragment = seasonDialogFragment;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_competition, parent, false);
        return new HorizontalVieHolder(v);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {
        if (arrayList.get(position).getSeasonName() != null) {
            holder.competitionName.setText(String.valueOf(arrayList.get(position).getSeasonName()));
        }
        holder.competitionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called before dismiss, so the choice is delivered while the
                // dialog is still attached; the id comes from the bind-time position.
                listener.onOptionSeasonSelect(arrayList.get(position).getSeasonId());
                fragment.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public Button competitionName;

        public HorizontalVieHolder(View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.cardView);
            competitionName = (Button) v.findViewById(R.id.competitionName);
        }
    }

    /**
     * Callback the hosting parent fragment implements to receive the chosen season's id.
     */
    public interface seasonAdapterListener {
        void onOptionSeasonSelect(Integer seasonId);
    }
}
