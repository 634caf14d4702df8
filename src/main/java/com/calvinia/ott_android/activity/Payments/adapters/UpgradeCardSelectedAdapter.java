/*
 * Lists payment entries for choosing a card with radio buttons, with the checked row held in
 * cardSelectedPosition. Only entries whose method is IPG or STRIPE get their radio, number and
 * logo bound. Checking a radio stores the row's position and passes the entry id to the
 * CardUpgradeClickListener supplied at construction. refreshAdapter resets the selection to -1
 * without notifying the RecyclerView, so rows show it only after the caller triggers a rebind.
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
import com.calvinia.ott_android.activity.Payments.PaymentMethodsActivity;
import com.calvinia.ott_android.api.models.response.APIPaymentInfoResponse;

import java.util.List;

public class UpgradeCardSelectedAdapter extends RecyclerView.Adapter<UpgradeCardSelectedAdapter.HorizontalVieHolder> {

    public final List<APIPaymentInfoResponse> arrayList;
    public final Context context;
    /**
     * Index of the checked row; -1 means none, which refreshAdapter sets.
     */
    public int cardSelectedPosition ;
    public PaymentMethodsActivity.CardUpgradeClickListener cardClickListener;

    public UpgradeCardSelectedAdapter(Context context,int cardSelectedPosition, List<APIPaymentInfoResponse> arrayList, PaymentMethodsActivity.CardUpgradeClickListener cardClickListener) {
        this.context = context;
        this.arrayList = arrayList;
        this.cardClickListener = cardClickListener;
        this.cardSelectedPosition = cardSelectedPosition;
    }

    public void refreshAdapter(){
        cardSelectedPosition = -1;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_select, parent, false);
        return new HorizontalVieHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {

        // Binding needs both the image view and a non-null payment method; entries of other
        // methods leave the holder's earlier content untouched.
        if (holder.paymentImage != null && arrayList.get(position).paymentMethod != null) {
            if (arrayList.get(position).paymentMethod.equals("IPG") || arrayList.get(position).paymentMethod.equals("STRIPE")) {
                // The old listener is removed before setChecked so restoring state on a recycled
                // holder does not fire a selection for a different row.
                holder.radioBtn.setOnCheckedChangeListener(null);
                // For example, with cardSelectedPosition 2 only the row bound at position 2 shows
                // as checked.
                holder.radioBtn.setChecked(position == cardSelectedPosition);
                holder.radioBtn.setOnCheckedChangeListener((compoundButton, b) -> {
                    if (b) {
                        // Only the field is updated here; other visible radios keep their checked
                        // state until they are rebound.
                        cardSelectedPosition = holder.getAdapterPosition();
                        cardClickListener.onClick(arrayList.get(position).id);
                    }
                });

                holder.numberOrCard.setText(arrayList.get(position).cardNumber);

                // cardType picks the logo; a null or unlisted type leaves the image unchanged.
                if (arrayList.get(position).cardType != null) {
                    switch (arrayList.get(position).cardType) {
                        case "VISA":
                            setImage(R.drawable.visa_logo, holder.paymentImage);
                            break;
                        case "AMEX":
                            setImage(R.drawable.amex_image, holder.paymentImage);
                            break;
                        case "MASTER":
                            setImage(R.drawable.master_logo, holder.paymentImage);
                            break;
                        case "STRIPE":
                            setImage(R.drawable.stripe, holder.paymentImage);
                            break;
                    }
                }
            }
        } if (holder.paymentImage != null && arrayList.get(position).id != null){
            if (arrayList.get(position).id.equals(-999)){
                holder.paymentImage.setVisibility(View.GONE);
            }else{
                holder.paymentImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the drawable into the view through Glide, caching with DiskCacheStrategy.ALL and
     * scaling with fitCenter.
     */
    private void setImage(int drawableId, ImageView imageView) {
        Glide.with(context).load(drawableId).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(imageView);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class HorizontalVieHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public TextView numberOrCard;
        public ImageView paymentImage;
        public RadioButton radioBtn;

        public HorizontalVieHolder(@NonNull View view) {
            super(view);

            radioBtn = view.findViewById(R.id.radioBtn);
            paymentImage = view.findViewById(R.id.paymentImage);
            numberOrCard = view.findViewById(R.id.numberOrCard);
        }
    }


}
