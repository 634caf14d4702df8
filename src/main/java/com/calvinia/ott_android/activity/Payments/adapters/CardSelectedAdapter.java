/*
 * Shows the user's saved card payment options as rows that each have a radio button, a card number
 * and a brand logo. Each row is inflated from item_payment_select and filled in onBindViewHolder.
 * The selected row is kept as a single adapter position in cardSelectedPosition. When the user
 * checks a row, the adapter updates that position and passes the item's id to the
 * RentalActivity.CardClickListener. refreshAdapter clears the selection, but the rows show this
 * only when they are bound again.
 */
package com.calvinia.ott_android.activity.Payments.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Payments.RentalActivity;
import com.calvinia.ott_android.api.models.response.APIPaymentInfoResponse;

import java.util.List;

public class CardSelectedAdapter extends RecyclerView.Adapter<CardSelectedAdapter.HorizontalVieHolder>{

    /**
     * Passed to Glide in setImage, so logo loads follow this context's lifecycle.
     */
    public final Context context;
    public final List<APIPaymentInfoResponse> arrayList;
    /**
     * Only the row whose bind position equals this value is shown checked. A value of -1 matches
     * no row.
     */
    public int cardSelectedPosition;
    public RentalActivity.CardClickListener cardClickListener;


    public CardSelectedAdapter(Context applicationContext, int cardSelectedPosition, List<APIPaymentInfoResponse> list, RentalActivity.CardClickListener cardClickListener) {

        this.context = applicationContext;
        this.arrayList = list;
        this.cardClickListener = cardClickListener;
        this.cardSelectedPosition= cardSelectedPosition;

    }

    /**
     * Changes only the stored index and does not tell RecyclerView. Checked radio buttons on
     * screen stay checked until their rows are bound again.
     */
    public  void refreshAdapter() {
        cardSelectedPosition = -1;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_payment_select,parent,false
        );
        return new HorizontalVieHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {

        // Only items whose paymentMethod is "IPG" or "STRIPE" get a radio button, number text and
        // logo here. Other items keep whatever a recycled holder showed before. Only the
        // visibility check below applies to them.
        if (holder.paymentImage !=null && arrayList.get(position).paymentMethod !=null  &&
                (arrayList.get(position).paymentMethod.equals("IPG") || arrayList.get(position).paymentMethod.equals("STRIPE"))) {

            // The old listener is removed first, because setChecked on a recycled holder would
            // otherwise run the previous row's listener. That would change the selection and call
            // cardClickListener without any user action.
            holder.radioBtn.setOnCheckedChangeListener(null);
            holder.radioBtn.setChecked(position == cardSelectedPosition);

            // Only a check event reacts; unchecking is ignored. Rows are not in a shared
            // RadioGroup, so other rows change their checked state only when they are bound again
            // against the new cardSelectedPosition.
            holder.radioBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    cardSelectedPosition = holder.getAdapterPosition();
                    cardClickListener.onClick(arrayList.get(position).id);
                }
            });

            holder.numberOrCard.setText(arrayList.get(position).cardNumber);

            // "AMEX", "VISA" and "MASTER" map to their own logos, and any other non-null type gets
            // the stripe drawable. A null cardType loads nothing, so the view keeps its previous
            // image.
            if (arrayList.get(position).cardType != null) {
                switch (arrayList.get(position).cardType){
                    case "AMEX":
                        setImage(R.drawable.amex_image,holder.paymentImage);
                        break;
                    case "VISA":
                        setImage(R.drawable.visa_logo,holder.paymentImage);
                        break;
                    case "MASTER":
                        setImage(R.drawable.master_logo,holder.paymentImage);
                        break;
                    default:
                        setImage(R.drawable.stripe,holder.paymentImage);
                        break;
                }
            }
        }

        // Any item whose id equals -999 has its logo hidden. All other non-null ids make it
        // visible again, which resets recycled holders. A null id leaves visibility as it was.
        if (holder.paymentImage != null && arrayList.get(position).id != null) {
            if (arrayList.get(position).id.equals(-999))
                holder.paymentImage.setVisibility(View.GONE);
            else
                holder.paymentImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads a drawable resource through Glide, scaled with fitCenter and cached with
     * DiskCacheStrategy.ALL.
     */
    private void setImage(int image, ImageView paymentImage) {
        Glide.with(context)
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(paymentImage);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class HorizontalVieHolder extends RecyclerView.ViewHolder{
        public RadioButton radioBtn;
        public ImageView paymentImage;
        public TextView numberOrCard;

        /**
         * findViewById returns null when the layout lacks an id, which is why onBindViewHolder
         * checks paymentImage for null.
         */
        public HorizontalVieHolder(View view) {
            super(view);
            radioBtn = view.findViewById(R.id.radioBtn);
            paymentImage = view.findViewById(R.id.paymentImage);
            numberOrCard = view.findViewById(R.id.numberOrCard);
        }
    }
}
