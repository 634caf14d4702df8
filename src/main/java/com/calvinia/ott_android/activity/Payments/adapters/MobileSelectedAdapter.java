/*
 * Shows the user's saved mobile-number payment options as selectable rows, using the same
 * item_payment_select layout and holder shape as the card list. onBindViewHolder fills only items
 * whose paymentMethod is "DIALOG", with the dialog logo and the mobile number. Selection is kept
 * as one adapter position in mobileSelectedPosition. When the user checks a row, the adapter
 * stores the holder's position and passes the item's mobile number and id to the
 * RentalActivity.MobileClickListener.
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

public class MobileSelectedAdapter extends RecyclerView.Adapter<MobileSelectedAdapter.HorizontalVieHolder>{

    public final Context context;
    public final List<APIPaymentInfoResponse> arrayList;
    /**
     * A row is drawn checked only when its bind position equals this index. -1 matches no row.
     */
    public int mobileSelectedPosition;
    public RentalActivity.MobileClickListener mobileClickListener;


    public MobileSelectedAdapter(Context applicationContext, int mobileSelectedPosition, List<APIPaymentInfoResponse> list, RentalActivity.MobileClickListener mobileClickListener) {

        this.context = applicationContext;
        this.arrayList = list;
        this.mobileClickListener = mobileClickListener;
        this.mobileSelectedPosition = mobileSelectedPosition;
    }

    /**
     * Resets only the stored index and sends no change notification. Rows already on screen keep
     * their checked state until they are bound again.
     */
    public  void refreshAdapter() {
        mobileSelectedPosition = -1;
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
        // Items with any other or a null paymentMethod skip this block. A recycled holder
        // therefore keeps its earlier logo, text and check state for them.
        if (holder.paymentImage !=null && arrayList.get(position).paymentMethod !=null && arrayList.get(position).paymentMethod.equals("DIALOG")) {
            setImage(R.drawable.dialog_logo, holder.paymentImage);
            holder.numberOrCard.setText(arrayList.get(position).mobileNumber);

            // The listener is detached before setChecked. Otherwise restoring the checked state of
            // a recycled holder would run the previous row's listener and report a selection that
            // the user did not make.
            holder.radioBtn.setOnCheckedChangeListener(null);
            holder.radioBtn.setChecked(position == mobileSelectedPosition);
            // Reacts only when the button becomes checked. The new index affects other rows only
            // when they are next bound.
            holder.radioBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) { // select
                    mobileSelectedPosition = holder.getAdapterPosition();
                    mobileClickListener.onClick(arrayList.get(position).mobileNumber,arrayList.get(position).id);
                }
            });

        }

        // An id equal to -999 hides the logo and any other non-null id shows it, so recycled
        // holders are reset. A null id leaves visibility unchanged.
        if (holder.paymentImage != null && arrayList.get(position).id != null) {
            if (arrayList.get(position).id.equals(-999))
                holder.paymentImage.setVisibility(View.GONE);
            else
                holder.paymentImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Glide loads the resource with fitCenter scaling and DiskCacheStrategy.ALL caching, using the
     * adapter's context.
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

        public HorizontalVieHolder(View view) {
            super(view);
            radioBtn = view.findViewById(R.id.radioBtn);
            paymentImage = view.findViewById(R.id.paymentImage);
            numberOrCard = view.findViewById(R.id.numberOrCard);
        }
    }
}
