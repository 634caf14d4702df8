/*
 * Shows a list of competitions in a RecyclerView in one of two layouts, picked once at
 * construction. One is an image card with a title, a follow button and a tappable image; the other
 * is a single text button. The holder looks up the view ids of both layouts, so ids missing from
 * the chosen layout stay null and each bind path touches only its own views. Taps start an
 * activity with the item's competition id under the PROGRAM_ID key: the image opens
 * ProgramDetailsActivity and the text button opens ProgramContestantsActivity.
 */
package lk.calvinia.deranareality.ui.contestants;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.activity.ProgramContestantsActivity;
import lk.calvinia.deranareality.activity.programDetail.ProgramDetailsActivity;

public class CompetitionAdapter extends RecyclerView.Adapter<CompetitionAdapter.HorizontalVieHolder> {

    private Context context;
    private ArrayList<CompetitionItemModel> arrayList;
    /**
     * Fixed for the adapter's lifetime; it picks both the inflated layout and the bind path, so
     * every row uses the same mode.
     */
    private boolean isWithImage;

    public CompetitionAdapter(Context context, ArrayList<CompetitionItemModel> arrayList, boolean isWithImage) {
        this.context = context;
        this.arrayList = arrayList;
        this.isWithImage = isWithImage;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because the layout depends only on isWithImage.
        View inflater;
        if(isWithImage) {
            inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_with_competition, parent, false);
        } else {
            inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_competition, parent, false);
        }
        return new HorizontalVieHolder(inflater);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {
        if(isWithImage) {

            arrayList.get(position).isCompetitionIsFollow();

            // Only a non-null name is written to the title.
            if (arrayList.get(position).getCompetitionName() != null) {
                holder.cTitle.setText(String.valueOf(arrayList.get(position).getCompetitionName()));
            }

           // The image load and both click listeners are set only when the item has an image URL.
           if(arrayList.get(position).getCompetitionImage() != null) {
               RequestOptions options = new RequestOptions();
               Glide.with(holder.itemView).setDefaultRequestOptions(options).load(arrayList.get(position).getCompetitionImage()).centerCrop().into(holder.imgView);

               holder.followButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                   }
               });

               holder.imgView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       Intent intent = new Intent(context.getApplicationContext(), ProgramDetailsActivity.class);
                       intent.putExtra(ProgramContestantsActivity.PROGRAM_ID, arrayList.get(position).getCompetitionID());
                       // The flag lets startActivity work even when the held context is not an
                       // Activity.
                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       context.startActivity(intent);
                   }
               });

           } else {
               // A recycled holder may still show a previous item's image or keep its listeners,
               // so the pending load is cleared and both listeners are removed.
               Glide.with(holder.itemView).clear(holder.imgView);
               holder.imgView.setOnClickListener(null);
               holder.followButton.setOnClickListener(null);
           }

        } else {

            if(arrayList.get(position).getCompetitionName() != null) {
                holder.competitionName.setText(String.valueOf(arrayList.get(position).getCompetitionName()));
            }

            holder.competitionName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        // Counts the list passed to the constructor, which is held by reference rather than
        // copied.
        return arrayList.size();
    }

    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView cTitle;
        public Button competitionName, followButton;
        public ImageView imgView;

        /**
         * findViewById returns null for ids not present in the inflated layout, so in image mode
         * competitionName is null and in text mode cTitle, imgView and followButton are null.
         */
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
