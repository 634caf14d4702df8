/*
 * Shows saved payment entries as rows, each with a card section, a mobile section, or both, plus a
 * brand logo, two switches marking the preferred method and two remove buttons. Taps on the
 * switches of a non-preferred row go straight to the static preferredPaymentPresenter held by
 * PaymentMethodInfoActivity, so that presenter must exist before any tap. Remove buttons first
 * show a confirmation dialog and then call the RemoveMethodPresenter built in the constructor.
 * That presenter reports back through displayRemoveCard or displayRemoveMobile. On success these
 * ask the activity, through its static getInstance, to run onCallBack.
 */
package com.calvinia.ott_android.activity.Payments.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Payments.PaymentMethodInfoActivity;
import com.calvinia.ott_android.api.models.request.APIChangePaymentRequest;
import com.calvinia.ott_android.api.models.response.APIPaymentInfoResponse;
import com.calvinia.ott_android.api.models.response.APIPaymentResponse;
import com.calvinia.ott_android.constants.DeviceType;
import com.calvinia.ott_android.constants.PaymentType;
import com.calvinia.ott_android.contractor.RemoveMethodPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.RemoveMethodPresenter;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodInfoAdapter extends RecyclerView.Adapter<PaymentMethodInfoAdapter.HorizontalVieHolder> implements
        RemoveMethodPresenterContractor.View {


    /**
     * Backing list for the rows; getItemCount returns its size and every listener reads its entry
     * by the position captured at bind time.
     */
    public final ArrayList<APIPaymentInfoResponse> arrayList;
    /**
     * Not read by the adapter itself; it is passed unchanged into both preferred-method requests.
     */
    public final boolean isPreffered;
    public final Context context;
    /**
     * Loaded from the local user table each time a non-preferred row is bound; the mobile switch
     * reads element 0's userId, so with no stored user the get(0) call throws when the switch is
     * tapped, outside the try in onBindViewHolder because listeners run later.
     */
    public List<User> userList;
    public final RemoveMethodPresenterContractor.Presenter removePresenter;

    public PaymentMethodInfoAdapter(Context context, ArrayList<APIPaymentInfoResponse> arrayList, boolean isPreffered) {
        this.context = context;
        this.arrayList = arrayList;
        this.isPreffered = isPreffered;
        // The presenter gets this adapter as its view, so results of removeCard and removeMobile
        // arrive in displayRemoveCard and displayRemoveMobile below.
        removePresenter = new RemoveMethodPresenter(this);
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_method_info, parent, false);
        return new HorizontalVieHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, @SuppressLint("RecyclerView") int position) {
        // Any exception while binding is printed and swallowed, leaving the row with whatever the
        // steps before the failure set, which for a recycled holder can include the previous
        // entry's content.
        try {


            // Sections are hidden and shown explicitly in both directions because holders are
            // recycled: a holder that last showed a mobile entry must hide that section for a
            // card-only entry.
            if (arrayList.get(position).mobileNumber == null)
                holder.mobileLayout.setVisibility(View.GONE);

            if (arrayList.get(position).cardNumber == null)
                holder.cardLayout.setVisibility(View.GONE);

            if (arrayList.get(position).cardNumber != null) {
                holder.cardLayout.setVisibility(View.VISIBLE);
                holder.cardTxt.setText(arrayList.get(position).cardNumber);
                holder.cardTxt.setVisibility(View.VISIBLE);
                holder.cardLayout.setVisibility(View.VISIBLE);
                holder.mySwitchIdCard.setVisibility(View.VISIBLE);
            }
            if (arrayList.get(position).mobileNumber != null) {
                holder.mobileTxt.setText(arrayList.get(position).mobileNumber);
                holder.mySwitchIdMobile.setVisibility(View.VISIBLE);
                holder.mobileTxt.setVisibility(View.VISIBLE);
                holder.mobileLayout.setVisibility(View.VISIBLE);
            }
            // With a payment method and a card number, the first digit picks the logo: "4..."
            // loads visa_logo, "5..." master_logo, "3..." amex_image; any other first digit loads
            // nothing and leaves the image as it was.
            if (arrayList.get(position).paymentMethod != null) {
                if (arrayList.get(position).cardNumber != null) {
                    if (arrayList.get(position).cardNumber.startsWith("4")) {
                        Glide.with(context).load(R.drawable.visa_logo)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                                .into(holder.paymentImage);
                    } else if (arrayList.get(position).cardNumber.startsWith("5")) {
                        Glide.with(context).load(R.drawable.master_logo)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                                .into(holder.paymentImage);
                    } else if (arrayList.get(position).cardNumber.startsWith("3")) {
                        Glide.with(context).load(R.drawable.amex_image)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                                .into(holder.paymentImage);
                    }
                } else {
                    // An entry with a payment method but no card number gets the combined card
                    // logo.
                    Glide.with(context).load(R.drawable.visa_master_logo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                            .into(holder.paymentImage);
                }

                // Checked state is set on every bind so recycled switches lose old state: a
                // preferred IPG entry checks only the card switch, a preferred DIALOG entry only
                // the mobile switch, and anything else clears both.
                if (arrayList.get(position).isPreferred && arrayList.get(position).paymentMethod.equals(PaymentType.IPG.getValue())) {
                    holder.mySwitchIdMobile.setChecked(false);
                    holder.mySwitchIdCard.setChecked(true);
                } else if (arrayList.get(position).isPreferred && arrayList.get(position).paymentMethod.equals(PaymentType.DIALOG.getValue())) {
                    holder.mySwitchIdMobile.setChecked(true);
                    holder.mySwitchIdCard.setChecked(false);
                } else {
                    holder.mySwitchIdMobile.setChecked(false);
                    holder.mySwitchIdCard.setChecked(false);
                }
            } else {
                // With no payment method only the combined logo is set; the switches keep their
                // previous checked state.
                Glide.with(context).load(R.drawable.visa_master_logo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                        .into(holder.paymentImage);
            }

            // Only non-preferred rows get switch listeners; preferred rows have them cleared so a
            // recycled holder cannot keep a listener pointing at an earlier row.
            if (!arrayList.get(position).isPreferred) {
                userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();

                holder.mySwitchIdCard.setOnClickListener(view -> {
                    // Sends the entry id; the toast is shown immediately after the call, before
                    // any result comes back from the presenter.
                    PaymentMethodInfoActivity.preferredPaymentPresenter.preferredCard(arrayList.get(position).id, isPreffered);
                    Toast.makeText(context, "Payment preferred method changed to this card", Toast.LENGTH_LONG).show();

                });

                holder.mySwitchIdMobile.setOnClickListener(view -> {
                    // The request carries the first stored user's id converted with Long.valueOf,
                    // the mobile device type, the literal method "DIALOG" and this row's mobile
                    // number.
                    PaymentMethodInfoActivity.preferredPaymentPresenter.preferredMobile(new APIChangePaymentRequest(Long.valueOf(userList.get(0).userId), DeviceType.MOBILE.getValue(),
                            "DIALOG", arrayList.get(position).mobileNumber, isPreffered));

                    Toast.makeText(context, "Payment preferred method changed to this mobile", Toast.LENGTH_LONG).show();
                });
            } else {
                holder.mySwitchIdCard.setOnClickListener(null);
                holder.mySwitchIdMobile.setOnClickListener(null);
            }

            // A preferred entry only gets a warning with an Okay button; otherwise Yes calls
            // removeCard with the entry id and the result comes back in displayRemoveCard.
            holder.removeCardBtn.setOnClickListener(view -> {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getRootView().getContext());
                if (arrayList.get(position).isPreferred) {
                    alertDialogBuilder.setMessage("Cant remove a preferred method !");
                    alertDialogBuilder.setTitle("Warning");
                    alertDialogBuilder.setNegativeButton("Okay", (dialog, which) -> dialog.cancel());
                } else {
                    alertDialogBuilder.setMessage("Are you sure want to remove this card ?");
                    alertDialogBuilder.setTitle("Warning");
                    alertDialogBuilder.setPositiveButton("Yes", (dialog, which) -> {
                        removePresenter.removeCard(arrayList.get(position).id);

                    });

                    alertDialogBuilder.setNegativeButton("No", (dialog, which) -> dialog.cancel());
                }
                alertDialogBuilder.show();

            });

            // Same flow as the card button, but Yes calls removeMobile and the result comes back
            // in displayRemoveMobile.
            holder.removeMobileBtn.setOnClickListener(view -> {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getRootView().getContext());
                if (arrayList.get(position).isPreferred) {
                    alertDialogBuilder.setMessage("Cant remove a preferred method !");
                    alertDialogBuilder.setTitle("Warning");
                    alertDialogBuilder.setNegativeButton("Okay", (dialog, which) -> dialog.cancel());
                } else {
                    alertDialogBuilder.setMessage("Are you sure want to remove this Number ?");
                    alertDialogBuilder.setTitle("Warning");
                    alertDialogBuilder.setPositiveButton("Yes", (dialog, which) -> {
                        removePresenter.removeMobile(arrayList.get(position).id);
                    });

                    alertDialogBuilder.setNegativeButton("No", (dialog, which) -> dialog.cancel());
                }
                alertDialogBuilder.show();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void displayRemoveCard(APIPaymentResponse response, String message) {
        // A non-null response counts as success: the activity's onCallBack runs and then a toast
        // appears; a null response shows the presenter's message instead.
        if (response != null) {
            PaymentMethodInfoActivity.getInstance().onCallBack();
            Toast.makeText(context, "Successfully Removed the Card", Toast.LENGTH_SHORT).show();
        } else Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void displayRemoveMobile(APIPaymentResponse response, String message) {
        if (response != null) {
            PaymentMethodInfoActivity.getInstance().onCallBack();
            Toast.makeText(context, "Successfully Removed the Number", Toast.LENGTH_SHORT).show();
        } else Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks up every child view once per holder so binding does not repeat findViewById;
     * removeMobileBtn is bound to the view with id removeDialogBtn.
     */
    public static class HorizontalVieHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public TextView cardTxt;
        public TextView mobileTxt;
        public ConstraintLayout cardLayout;
        public ConstraintLayout mobileLayout;
        @SuppressLint("UseSwitchCompatOrMaterialCode")
        public SwitchCompat mySwitchIdCard;
        @SuppressLint("UseSwitchCompatOrMaterialCode")
        public SwitchCompat mySwitchIdMobile;
        public ImageView paymentImage;
        public Button removeCardBtn;
        public Button removeMobileBtn;

        public HorizontalVieHolder(@NonNull View view) {
            super(view);

            cardLayout = view.findViewById(R.id.cardLayout);
            mobileLayout = view.findViewById(R.id.mobileLayout);
            mobileTxt = view.findViewById(R.id.mobileTxt);
            cardTxt = view.findViewById(R.id.cardTxt);
            mySwitchIdCard = view.findViewById(R.id.mySwitchIdCard);
            mySwitchIdMobile = view.findViewById(R.id.mySwitchIdMobile);
            paymentImage = view.findViewById(R.id.ivPaymentMethodImage);
            removeCardBtn = view.findViewById(R.id.removeCardBtn);
            removeMobileBtn = view.findViewById(R.id.removeDialogBtn);
        }
    }


}
