/*
 * Lists payment entries for choosing a mobile number with radio buttons, with the checked row held
 * in mobileSelectedPosition. Only entries whose method is DIALOG get a logo, number and radio
 * listener. Checking one stores the row's position and hands that entry's mobile number and id to
 * the MobileUpgradeClickListener supplied at construction. refreshAdapter resets the selection to
 * -1 without notifying the RecyclerView, so the change appears only after a rebind.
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

public class UpgradeMobileSelectedAdapter extends RecyclerView.Adapter<UpgradeMobileSelectedAdapter.HorizontalVieHolder> {

    public final List<APIPaymentInfoResponse> arrayList;
    public final Context context;
    /**
     * Index of the checked row; -1 means none, which refreshAdapter sets.
     */
    public int mobileSelectedPosition ;
    public PaymentMethodsActivity.MobileUpgradeClickListener mobileClickListener;

    public UpgradeMobileSelectedAdapter(Context context, int mobileSelectedPosition , List<APIPaymentInfoResponse> arrayList, PaymentMethodsActivity.MobileUpgradeClickListener mobileClickListener) {
        this.context = context;
        this.arrayList = arrayList;
        this.mobileClickListener = mobileClickListener;
        this.mobileSelectedPosition = mobileSelectedPosition;
    }

    public void refreshAdapter(){
        mobileSelectedPosition = -1;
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

        // Binding needs both the image view and a non-null payment method; entries of any other
        // method keep whatever a recycled holder showed.
        if (holder.paymentImage != null && arrayList.get(position).paymentMethod != null) {
            if (arrayList.get(position).paymentMethod.equals("DIALOG")) {
                setImage(R.drawable.dialog_logo, holder.paymentImage);
                holder.numberOrCard.setText(arrayList.get(position).mobileNumber);
                // Removing the listener first keeps setChecked from firing a stale listener from
                // the holder's previous row.
                holder.radioBtn.setOnCheckedChangeListener(null);
                // For example, with mobileSelectedPosition 0 only the first row is shown checked.
                holder.radioBtn.setChecked(position == mobileSelectedPosition);
                holder.radioBtn.setOnCheckedChangeListener((compoundButton, b) -> {
                    if (b) {
                        // Only this field changes; other visible radios keep their state until
                        // rebound.
                        mobileSelectedPosition = holder.getAdapterPosition();
                        mobileClickListener.onClick(arrayList.get(position).mobileNumber, arrayList.get(position).id);
                    }
                });
            }
        }
        // Applies to every row with a non-null id: an id equal to -999 hides the logo, any other
        // id shows it again for recycled holders.
        if (holder.paymentImage != null && arrayList.get(position).id != null){
            if (arrayList.get(position).id.equals(-999)){
                holder.paymentImage.setVisibility(View.GONE);
            }else{
                holder.paymentImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Glide loads the drawable with DiskCacheStrategy.ALL and fitCenter scaling.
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
