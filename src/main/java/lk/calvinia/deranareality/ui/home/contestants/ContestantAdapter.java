/*
 * Binds ContestantItemModel entries into contestant cards, using item_contestant when isHome is
 * true and item_round_contestant otherwise. Each card shows the voting number, name, follower
 * count, an elimination mark and a Glide-loaded photo. Tapping a card opens ContestantActivity
 * with that contestant's id and the whole fullArrayList, which can differ from the list shown
 * here.
 */
package lk.calvinia.deranareality.ui.home.contestants;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.activity.Contestant.ContestantActivity;

public class ContestantAdapter extends RecyclerView.Adapter<ContestantAdapter.HorizontalVieHolder>{

    private Context context;
    private ArrayList<ContestantItemModel> arrayList;
    private boolean isHome;
    /**
     * Sent whole to the detail screen on every tap, while arrayList decides what this adapter
     * displays.
     */
    private ArrayList<ContestantItemModel> fullArrayList;

    public ContestantAdapter(Context context, ArrayList<ContestantItemModel> arrayList, ArrayList<ContestantItemModel> fullArrayList, boolean isHome) {
        this.context = context;
        this.arrayList = arrayList;
        this.isHome = isHome;
        this.fullArrayList = fullArrayList;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // One holder class serves both layouts; any view id a layout lacks leaves that holder
        // field null.
        if(isHome){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contestant, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_round_contestant, parent, false);
        }
        return new HorizontalVieHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {
        // Each text is set only when both the model value and the view are non-null;
        // String.valueOf turns the voting number and follower count into display text.
        if (arrayList.get(position).getVotingNumber()!=null){
            if (holder.contestantId != null){
                holder.contestantId.setText(String.valueOf(arrayList.get(position).getVotingNumber()));
            }
        }
        if (arrayList.get(position).getContestantName() != null){
            if (holder.contestantName!=null){
                holder.contestantName.setText(String.valueOf(arrayList.get(position).getContestantName()));
            }
        }
        if (arrayList.get(position).getFollowersCount() != null){
            if (holder.followCount!=null){
                holder.followCount.setText(String.valueOf(arrayList.get(position).getFollowersCount()));
            }
        }
        // Visibility is set both ways because holders are reused; without the GONE branch a
        // recycled card could keep a previous contestant's mark.
        if (arrayList.get(position).isEliminated()){
            if (holder.closeMark != null){
                holder.closeMark.setVisibility(View.VISIBLE);
            }
        } else if (holder.closeMark != null){
            holder.closeMark.setVisibility(View.GONE);
        }
        if (arrayList.get(position).getContestantUrl()!= null){
            // Loaded asynchronously, cached on disk in source and transformed form, and scaled to
            // fit inside the view without cropping.
            Glide.with(context)
                    .load(arrayList.get(position).getContestantUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerInside()
                    .into(holder.contestantImage);
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is not an activity, so Android requires the
                // FLAG_ACTIVITY_NEW_TASK added below. The list extra travels as Serializable,
                // which is why ContestantItemModel implements it.
                Intent intent = new Intent(context.getApplicationContext(), ContestantActivity.class);
                intent.putExtra(ContestantActivity.CONTESTANT_ID,arrayList.get(position).getContestantId());
                intent.putExtra(ContestantActivity.FAN_ALSO_DETAILS,fullArrayList);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up each card view once; cardView must be present, because the click listener is
     * attached to it without a null check.
     */
    public static class HorizontalVieHolder extends RecyclerView.ViewHolder{

        public ImageView contestantImage,closeMark;
        public TextView contestantId, followCount,contestantName;
        public CardView cardView;

        public HorizontalVieHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            contestantImage = (ImageView) itemView.findViewById(R.id.contestantImage);
            contestantId = (TextView)itemView.findViewById(R.id.contestantId);
            contestantName = (TextView)itemView.findViewById(R.id.contestantName);
            followCount = (TextView) itemView.findViewById(R.id.followCount);
            closeMark = (ImageView) itemView.findViewById(R.id.closeMark);

        }
    }


}
