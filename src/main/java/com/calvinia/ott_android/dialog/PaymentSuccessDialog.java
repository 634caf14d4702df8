/*
 * Shows a payment result message and package name in a DialogFragment and notifies a
 * PaymentSuccessDialogListener when the user taps the close icon or the start button. Both
 * handlers share one rule: if the message exactly equals one of three fixed success strings, they
 * also start MainHomeActivity with FLAG_ACTIVITY_CLEAR_TOP. Only the close icon calls dismiss
 * itself. onAttach swaps in the host activity as the listener when it implements the interface.
 */
package com.calvinia.ott_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.facebook.FacebookSdk;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.MainHomeActivity;

public class PaymentSuccessDialog extends DialogFragment {

    public PaymentSuccessDialogListener listener;
    public String message;
    public String packageName;
    public TextView msg;
    public TextView packageText;
    public Button startStreamingBtn;
    public ImageView closeImg;

    public PaymentSuccessDialog() {
    }

    public PaymentSuccessDialog(PaymentSuccessDialogListener listener, String message, String packageName) {
        this.listener = listener;
        this.message = message;
        this.packageName = packageName;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.custom_layout_payment_success_dialog, null);
        msg = view.findViewById(R.id.paymentSuccessTxt);
        packageText = view.findViewById(R.id.paymentSuccessPackageTxt);

        // A null or empty message falls back to "Success!" on screen. The redirect checks compare
        // the raw field, though, so a null message never redirects.
        msg.setText(message != null && !message.isEmpty() ? message : "Success!");
        packageText.setText(packageName != null && !packageName.isEmpty() ? packageName : "");

        closeImg = view.findViewById(R.id.paymentSuccessCloseImg);
        closeImg.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onOptionButtonClick(PaymentSuccessDialog.this);
            }
            // The match is exact and case-sensitive: "Movie purchased successfully" without the
            // period would not redirect.
            if ("Package successfully changed!".equals(message) ||
                    "Movie purchased successfully!".equals(message) ||
                    "Successfully Purchased!".equals(message)) {
                // redirect to home
                Intent intent = new Intent(FacebookSdk.getApplicationContext(), MainHomeActivity.class);
                // CLEAR_TOP means that if MainHomeActivity is already in the task, the activities
                // above it are finished instead of stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        startStreamingBtn = view.findViewById(R.id.paymentSuccessBtn);
        // Unlike the close icon, this handler never calls dismiss, so the dialog stays open unless
        // something else closes it.
        startStreamingBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionButtonClick(PaymentSuccessDialog.this);
            }
            if ("Package successfully changed!".equals(message) ||
                    "Movie purchased successfully!".equals(message) ||
                    "Successfully Purchased!".equals(message)) {
                // redirect to home
                Intent intent = new Intent(FacebookSdk.getApplicationContext(), MainHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A host that does not implement the interface only gets the exception printed, and the
        // constructor's listener stays in place.
        try {
            listener = (PaymentSuccessDialog.PaymentSuccessDialogListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the dialog itself, so a host showing several dialogs can tell which one fired.
     */
    public interface PaymentSuccessDialogListener {
        void onOptionButtonClick(DialogFragment dialog);
    }
}
