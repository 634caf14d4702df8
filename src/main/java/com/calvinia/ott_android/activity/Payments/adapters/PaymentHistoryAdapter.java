/*
 * Shows the user's past payments as read-only rows inflated from item_payment_history. Each row
 * has a method name, an amount with currency and status, a date, a description and a method logo.
 * Every field is written only when both its view and its data are non-null. A recycled holder
 * therefore keeps earlier text for missing data. The currency label comes from the static flag
 * PaymentHistoryActivity.isStripe, so all rows in the list use the same currency, whatever the
 * item.
 */
package com.calvinia.ott_android.activity.Payments.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Payments.PaymentHistoryActivity;
import com.calvinia.ott_android.api.models.response.APIPaymentHistoryResponse;

import java.util.List;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.HorizontalVieHolder>{

    public final Context context;
    /**
     * The list is stored as given, and getItemCount reads its size on each call. Changes to it
     * must be followed by a notify call on the adapter to show on screen.
     */
    public final List<APIPaymentHistoryResponse.UserPaymentHistoryDetail> arrayList;

    public PaymentHistoryAdapter(Context applicationContext, List<APIPaymentHistoryResponse.UserPaymentHistoryDetail> list) {

        this.context = applicationContext;
        this.arrayList = list;

    }


    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_payment_history,parent,false
        );
        return new HorizontalVieHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {

        // The raw paymentMethod string is shown as is. The same string also picks the logo further
        // down.
        if (holder.paymentMethod !=null && arrayList.get(position).paymentMethod !=null)
            holder.paymentMethod.setText(arrayList.get(position).paymentMethod);


        // All three values must be present. If either status or amount is null, the line is left
        // untouched.
        if (holder.paymentStatusNPrice !=null && arrayList.get(position).paymentStatus !=null && arrayList.get(position).transactionAmount != null) {
            // The currency label depends on the static isStripe flag, not on the item. For
            // example, amount 500 with status SUCCESS gives "500 USD (SUCCESS)" when the flag is
            // true and "500 LKR (SUCCESS)" otherwise. The amount is joined through string
            // concatenation, so it appears in its default toString form.
            String paymentStatusNPrice = PaymentHistoryActivity.isStripe ? arrayList.get(position).transactionAmount  +" USD ("+arrayList.get(position).paymentStatus+")": arrayList.get(position).transactionAmount  +" LKR ("+arrayList.get(position).paymentStatus+")";
            holder.paymentStatusNPrice.setText(paymentStatusNPrice);
        }


        // The date string is shown exactly as received, with no parsing or formatting.
        if (holder.paymentDate !=null && arrayList.get(position).transactionDateAndTime != null)
            holder.paymentDate.setText(arrayList.get(position).transactionDateAndTime);


        if (holder.paymentDesc !=null && arrayList.get(position).description != null)
            holder.paymentDesc.setText(arrayList.get(position).description);



        // The switch matches paymentMethod exactly and is case-sensitive. Any value not listed,
        // including lowercase forms, falls to the default logo. A null method skips image loading
        // entirely.
        if (holder.paymentImage !=null && arrayList.get(position).paymentMethod != null) {
            switch (arrayList.get(position).paymentMethod) {
                case "DIALOG":
                    Glide.with(context)
                            .load(R.drawable.dialog_logo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter()
                            .into(holder.paymentImage);
                    break;
                case "VISA":
                    Glide.with(context)
                            .load(R.drawable.visa_logo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter()
                            .into(holder.paymentImage);
                    break;
                // The history data uses "MASTERCARD" here, while the card selection list checks
                // cardType for "MASTER". Both map to the same master_logo drawable.
                case "MASTERCARD":
                    Glide.with(context)
                            .load(R.drawable.master_logo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter()
                            .into(holder.paymentImage);
                    break;
                case "AMEX":
                    Glide.with(context)
                            .load(R.drawable.amex_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter()
                            .into(holder.paymentImage);
                    break;
                case "STRIPE":
                    Glide.with(context)
                            .load(R.drawable.stripe)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter()
                            .into(holder.paymentImage);
                    break;
                // Unmatched methods get the combined visa_master_logo instead of leaving the
                // previous image, so a recycled row never keeps another row's logo.
                default:
                    Glide.with(context)
                            .load(R.drawable.visa_master_logo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter()
                            .into(holder.paymentImage);
                    break;
            }
        }

    }


    @Override
    public int getItemCount() {
        // The count is the size of the list passed to the constructor at the time of each call.
        return arrayList.size();
    }

    public static class HorizontalVieHolder extends RecyclerView.ViewHolder{
        public ImageView paymentImage;
        public TextView paymentMethod;
        public TextView paymentStatusNPrice;
        public TextView paymentDate;
        public TextView paymentDesc;

        /**
         * Each view is looked up once per holder, and any of them is null if the layout has no
         * view with that id. The null checks in onBindViewHolder cover that case.
         */
        public HorizontalVieHolder(View view) {
            super(view);

            paymentImage = view.findViewById(R.id.paymentImage);
            paymentMethod = view.findViewById(R.id.paymentMethod);
            paymentStatusNPrice = view.findViewById(R.id.paymentStatusNPrice);
            paymentDate = view.findViewById(R.id.paymentDate);
            paymentDesc = view.findViewById(R.id.paymentDesc);
            
        }
    }
}
