/*
 * Binds contestant cards in a RecyclerView, using a home card or a round card layout depending on
 * isHome. Each bind fills the name, the voting number, an eliminated mark and a Glide photo. It
 * wires taps to open ContestantActivity with the tapped contestant's id plus the full contestant
 * list. It then reads the contestant's Firestore document asynchronously to show a follower count.
 * The item view's tag holds the contestant id, so the asynchronous result is applied only if the
 * holder still shows the same contestant.
 */
package com.calvinia.ott_android.activity.Vote.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.firestore.FirebaseFirestore;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Vote.Activity.ContestantActivity;
import com.calvinia.ott_android.activity.Vote.Model.ContestantItemModel;
import com.calvinia.ott_android.activity.Vote.Model.FirebaseStatus;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ContestantAdapter extends RecyclerView.Adapter<ContestantAdapter.HorizontalVieHolder> {
    public final Context context;
    /**
     * Rows shown by this adapter; bind positions index into it.
     */
    public final ArrayList<ContestantItemModel> arrayList;
    public final boolean isHome;
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Complete contestant list handed to ContestantActivity on every tap; it can be larger than
     * arrayList, as when RoundDetailsAdapter shows one round but passes every contestant.
     */
    public final ArrayList<ContestantItemModel> fullArrayList;
    public boolean isLiked = false;

    public ContestantAdapter(Context context, ArrayList<ContestantItemModel> arrayList, ArrayList<ContestantItemModel> arrayListClone, boolean isHome) {
        this.context = context;
        this.arrayList = arrayList;
        this.isHome = isHome;
        fullArrayList = arrayListClone;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        // findViewById returns null for ids the chosen layout lacks, which is why bind null-checks
        // optional fields such as closeMark and followLayout.
        if (isHome) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_contestant, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_round_contestant, parent, false);
        }
        return new HorizontalVieHolder(v);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {
        if (arrayList.get(position).getContestantName() != null && holder.contestantName != null) {
            holder.contestantName.setText(String.valueOf(arrayList.get(position).getContestantName()));
        }
        if (arrayList.get(position).getVotingNumber() != null && holder.contestantId != null) {
            holder.contestantId.setText(String.valueOf(arrayList.get(position).getVotingNumber()));
        }
        if (holder.closeMark != null) {
            // Set in both directions because holders are recycled, so an eliminated contestant's
            // mark cannot remain on a later active one.
            holder.closeMark.setVisibility(arrayList.get(position).isEliminated() ? View.VISIBLE : View.GONE);
        }
        if (arrayList.get(position).getContestantUrl() != null) {
            Glide.with(context).load(arrayList.get(position).getContestantUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).centerInside().into(holder.contestantImage);
        }
        // The lambda captures the bind-time position; a holder rebound to another row receives a
        // fresh listener.
        holder.cardView.setOnClickListener(view -> {
            Intent intent = new Intent(context.getApplicationContext(), ContestantActivity.class);
            intent.putExtra(ContestantActivity.CONTESTANT_ID, arrayList.get(position).getContestantId());
            intent.putExtra(ContestantActivity.FAN_ALSO_DETAILS, fullArrayList);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        // Round cards also accept taps on the surrounding card, which open the same screen with
        // the same extras.
        if (!isHome && holder.backgroundView != null) {
            holder.backgroundView.setOnClickListener(view -> {
                Intent intent = new Intent(context.getApplicationContext(), ContestantActivity.class);
                intent.putExtra(ContestantActivity.CONTESTANT_ID, arrayList.get(position).getContestantId());
                intent.putExtra(ContestantActivity.FAN_ALSO_DETAILS, fullArrayList);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
        }
        String contestantKey = String.valueOf(arrayList.get(position).getContestantId());
        // The tag records which contestant this holder currently shows, and the Firestore callback
        // compares against it.
        holder.itemView.setTag(contestantKey);
        if (holder.followLayout != null) {
            // Hidden until the follower count arrives, so a recycled holder never shows the
            // previous contestant's count.
            holder.followLayout.setVisibility(View.GONE);
        }
        // One Firestore read per bind, from the contestant collection keyed by id. Only a success
        // listener is attached, so a failed read leaves the count hidden.
        db.collection("contestant").document(contestantKey).get().addOnSuccessListener(snapshot -> {
            // If the holder was rebound to another contestant while the read was pending, its tag
            // differs and the stale result is dropped.
            if (snapshot.exists() && contestantKey.equals(holder.itemView.getTag())) {

                FirebaseStatus firebaseStatus = snapshot.toObject(FirebaseStatus.class);
                try {
                    // The count passes through its string form, so a null total becomes "null",
                    // fails to parse, and is caught, leaving the layout hidden. Example: a total
                    // of 12345 formats as "12,345" under a comma-grouping locale.
                    double count = Double.parseDouble(String.valueOf(firebaseStatus.getTotalCount()));
                    DecimalFormat formatter = new DecimalFormat("#,###");
                    holder.followCount.setText(formatter.format(count));
                    holder.followLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up every view that either layout may contain; ids absent from the inflated layout
     * leave their field null.
     */
    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {
        public CardView cardView,backgroundView;
        public ImageView contestantImage, closeMark, followIcon;
        public TextView contestantId, contestantName, followCount;
        public LinearLayout followLayout;

        public HorizontalVieHolder(View v) {
            super(v);
            backgroundView = (CardView) v.findViewById(R.id.cast_member_layout);
            cardView = (CardView) v.findViewById(R.id.cardView);
            contestantImage = v.findViewById(R.id.contestantImage);
            contestantId = v.findViewById(R.id.contestantId);
            contestantName = v.findViewById(R.id.contestantName);
            followCount = v.findViewById(R.id.followCount);
            closeMark = v.findViewById(R.id.closeMark);
            followIcon = v.findViewById(R.id.followIcon);
            followLayout = v.findViewById(R.id.followLayout);
        }
    }
}
