/*
 * Shows CompetitionItemModel rows in one of two layouts, chosen once by the isWithImage flag given
 * to the constructor. In image mode a row shows the competition title and a center-cropped image,
 * and tapping the image swaps a ProgramDetailsActivity fragment into nav_host_fragment with the
 * competition id. In text mode a row is a name button that starts ProgramContestantsActivity with
 * the id as an extra. RealityFragment builds this adapter in image mode.
 */
package com.calvinia.ott_android.activity.Home.fragment.reality;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Vote.Activity.ProgramContestantsActivity;
import com.calvinia.ott_android.activity.Vote.Activity.ProgramDetailsActivity;

import java.util.ArrayList;

public class CompetitionAdapter extends RecyclerView.Adapter<CompetitionAdapter.HorizontalVieHolder> {
    public Context context;
    public ArrayList<CompetitionItemModel> arrayList;
    /**
     * This flag is fixed for the adapter's lifetime and applies to every row, since
     * onCreateViewHolder ignores viewType.
     */
    public boolean isWithImage;

    public CompetitionAdapter(Context context, ArrayList<CompetitionItemModel> arrayList, boolean isWithImage) {
        this.context = context;
        this.arrayList = arrayList;
        this.isWithImage = isWithImage;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        // The two layouts do not need the same views. Each bind branch touches only the holder
        // fields it expects its layout to provide: cTitle, imgView and followButton in image mode,
        // and competitionName in text mode.
        if (isWithImage)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_with_competition, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_competition, parent, false);

        return new HorizontalVieHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull  HorizontalVieHolder holder, int position) {

        if (isWithImage) {
            arrayList.get(position).isCompetitionIsFollow();

            // With a null name the text is not set, so a recycled holder keeps whatever text it
            // already had.
            if(arrayList.get(position).getCompetitionName() != null) {
                holder.cTitle.setText(String.valueOf(arrayList.get(position).getCompetitionName()));
            }

            // Without an image URL, neither the image load nor either tap handler is attached for
            // this row.
            if (arrayList.get(position).getCompetitionImage() != null) {
                RequestOptions requestOptions = new RequestOptions();
                Glide.with(holder.itemView)
                        .setDefaultRequestOptions(requestOptions)
                        .load(arrayList.get(position).getCompetitionImage())
                        .centerCrop()
                        .into(holder.imgView);

                holder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                holder.imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ProgramDetailsActivity is a Fragment: it replaces nav_host_fragment's
                        // content, as RealityFragment shows it for a single program.
                        // position is captured at bind time, so the list must not change without
                        // rebinding. Image taps open ProgramDetailsActivity and name taps open
                        // ProgramContestantsActivity, both using the PROGRAM_ID key.
                        Fragment fragment = new ProgramDetailsActivity();
                        Bundle bundle = new Bundle();
                        // putInt unboxes the Integer id, so a null id throws NullPointerException
                        // when the image is tapped. The cast below requires the adapter's context
                        // to be a FragmentActivity.
                        bundle.putInt(ProgramContestantsActivity.PROGRAM_ID, arrayList.get(position).getCompetitionID());
                        fragment.setArguments(bundle);
                        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                .replace(R.id.nav_host_fragment, fragment).addToBackStack(null).commit();
                    }
                });
            }
        }

        else {
            // Text mode reads only the name and id; the image and follow fields of the model are
            // ignored here.
            if(arrayList.get(position).getCompetitionName() != null) {
                holder.competitionName.setText(String.valueOf(arrayList.get(position).getCompetitionName()));
            }

            holder.competitionName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent is built from the application context, which is not an Activity.
                    // Starting an activity from it requires the FLAG_ACTIVITY_NEW_TASK flag added
                    // below.
                    Intent intent = new Intent(context.getApplicationContext(), ProgramContestantsActivity.class);
                    intent.putExtra(ProgramContestantsActivity.PROGRAM_ID, arrayList.get(position).getCompetitionID());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up all five views for both layouts. Any id that the inflated layout lacks leaves its
     * field null, which is why each bind branch uses only its own subset.
     */
    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView imgView;
        public TextView cTitle;
        public Button competitionName, followButton;

        public HorizontalVieHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            competitionName = itemView.findViewById(R.id.competitionName);
            followButton = itemView.findViewById(R.id.followButton);
            imgView = itemView.findViewById(R.id.imgView);
            cTitle = itemView.findViewById(R.id.cTitle);
        }
    }
}
