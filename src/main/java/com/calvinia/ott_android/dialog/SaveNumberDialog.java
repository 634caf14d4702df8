/*
 * Asks whether to save a phone number to the stored user and handles the two answers. Yes writes
 * the number into the first User row through the DAO and notifies the listener at once. No sends
 * an unsubscribe request for that user's id through SubscriptionUnsubscribePresenter and notifies
 * the listener only when displayData receives the response. The dialog acts as the presenter's
 * view, so onError is the other outcome of No. Neither button calls dismiss here.
 */
package com.calvinia.ott_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.request.APIUnsubscribeRequest;
import com.calvinia.ott_android.api.models.response.APISubscriptionUnsubscribeResponse;
import com.calvinia.ott_android.contractor.SubscriptionUnsubscribePresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.SubscriptionUnsubscribePresenter;

import java.util.List;

public class SaveNumberDialog extends DialogFragment implements SubscriptionUnsubscribePresenterContractor.View {

    public PaymentSuccessDialogListener listener;
    public SubscriptionUnsubscribePresenterContractor.Presenter unsubscribePresenter;
    public String message;
    public String number;
    public TextView msg;
    public TextView desText;
    public Button yesBtn;
    public Button noBtn;

    public SaveNumberDialog(PaymentSuccessDialogListener listener, String message, String number) {
        this.listener = listener;
        this.message = message;
        this.number = number;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_save_number, null);

        // A new presenter is created on each dialog build with this fragment as its view, so
        // results come back through displayData and onError.
        unsubscribePresenter = new SubscriptionUnsubscribePresenter(this);
        msg = view.findViewById(R.id.paymentSuccessTxt);
        desText = view.findViewById(R.id.paymentSuccessPackageTxt);

        msg.setText(message != null && !message.isEmpty() ? message : "Success!");
        // A number N produces "Do you like to save N ?", while a null or empty number leaves the
        // line blank.
        desText.setText(number != null && !number.isEmpty() ? "Do you like to save " + number + " ?" : "");

        yesBtn = view.findViewById(R.id.yesBtn);
        yesBtn.setOnClickListener(v -> {
            // The whole save sits inside this check, so with no listener nothing is written to the
            // database.
            if (listener != null) {
                // Takes the first stored user, so at least one row must exist or get(0) throws.
                // The DAO read and update run on the main thread, where click handlers execute.
                User user = DBManager.getInstance().getMainDB().getUserDao().getUsers().get(0);
                user.mobile = number;
                DBManager.getInstance().getMainDB().getUserDao().updateAllSync(user);

                listener.onOptionButtonClickSave(SaveNumberDialog.this);
            }
        });

        noBtn = view.findViewById(R.id.noBtn);
        noBtn.setOnClickListener(v -> {
            if (listener != null) {
                List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
                // Uses the first user's userId, so an empty user table throws here before any
                // request is sent.
                APIUnsubscribeRequest unsubscribeRequest = new APIUnsubscribeRequest(users.get(0).userId, true);

                unsubscribePresenter.SubscriptionUnsubscribe(unsubscribeRequest);
            }
        });

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // If the cast fails, the exception is printed and the listener passed to the constructor
        // remains.
        try {
            listener = (SaveNumberDialog.PaymentSuccessDialogListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void displayData(APISubscriptionUnsubscribeResponse data) {
        listener.onOptionButtonClickSave(SaveNumberDialog.this);
    }

    @Override
    public void onError(Exception e) {

    }

    /**
     * Uses a different method name from PaymentSuccessDialog's listener, so one activity can
     * implement both interfaces.
     */
    public interface PaymentSuccessDialogListener {
        void onOptionButtonClickSave(DialogFragment dialog);
    }
}
