/*
 * Lists a program's seasons with one button per row inside the season dialog. Tapping a row sends
 * that season's id to the listener taken from the constructor's context, then dismisses the dialog
 * fragment that was passed in. The fragment reference is used only to close the dialog.
 */
package lk.calvinia.deranareality.activity.programDetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lk.calvinia.deranareality.R;

public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.HorizontalVieHolder> {
    private Context context;
    private ArrayList<SeasonItemModel> arrayList;
    private seasonAdapterListener listener;
    private SeasonDialogFragment seasonDialogFragment;

    /**
     * The context cast throws a ClassCastException here, at construction, if the context does not
     * implement seasonAdapterListener.
     */
    public SeasonAdapter(SeasonDialogFragment fragment, Context context, ArrayList<SeasonItemModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // the hosting context must implement seasonAdapterListener
        listener = (seasonAdapterListener) context;
        seasonDialogFragment = fragment;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_competition, parent, false);
        return new HorizontalVieHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {
        //set value
        if (arrayList.get(position).getSeasonName() != null) {
            // A null name skips setText, so a recycled button keeps the text from its previous
            // row.
            holder.competitionName.setText(String.valueOf(arrayList.get(position).getSeasonName()));
        }

        holder.competitionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the dialog is dismissed, so each tap reports one
                // season id and then closes the picker.
                listener.onOptionSeasonSelect(arrayList.get(position).getSeasonId());
                seasonDialogFragment.dismiss();
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    //season selection listener
    public interface seasonAdapterListener {
        void onOptionSeasonSelect(Integer seasonId);
    }

    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {

        /**
         * Both views are looked up in item_competition, but only the button is used, as the season
         * label and the click target.
         */
        public Button competitionName;
        public CardView cardView;

        public HorizontalVieHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            competitionName = itemView.findViewById(R.id.competitionName);
        }
    }
}
