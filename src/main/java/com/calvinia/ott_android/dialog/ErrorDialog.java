/*
 * Shows an error message in a DialogFragment and, when given a list of screen-limit entries, lets
 * the user remove one of the first two. A constructor supplies the listener, message, context and
 * optional list, and onCreateDialog picks plain close mode or session-removal mode by whether the
 * list is null. Each of the four buttons dismisses the dialog and calls
 * ScreenListener.onCloseDialog when a listener is set. onAttach runs before onCreateDialog and
 * replaces the constructor's listener with the host if the host implements ScreenListener. The
 * empty constructor leaves every field null, so such a dialog opens in plain close mode.
 */
package com.calvinia.ott_android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.firebase.APIs.FindScreenLimit;
import com.calvinia.ott_android.firebase.model.ScreenLimit;

import java.util.ArrayList;

public class ErrorDialog extends DialogFragment {

    public ScreenListener listener;
    public String message;
    public Context context;
    public ImageView errorCloseImg;
    public Button errorBtn;
    public TextView errorTxt;
    public Button sessionOne;
    public Button sessionTwo;
    /**
     * When non-null, this list switches the dialog into session-removal mode, and only its first
     * two entries get buttons.
     */
    public ArrayList<ScreenLimit> data;

    public ErrorDialog() {
    }

    public ErrorDialog(ScreenListener listener, String message, Context context) {
        this.message = message;
        this.context = context;
        this.listener = listener;
    }

    public ErrorDialog(ScreenListener listener, ArrayList<ScreenLimit> data, String message, Context context) {
        this.data = data;
        this.message = message;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_error_dialog, null);

        errorCloseImg = view.findViewById(R.id.errorCloseImg);
        errorBtn = view.findViewById(R.id.errorBtn);
        errorTxt = view.findViewById(R.id.errorTxt);
        sessionTwo = view.findViewById(R.id.sessionTwo);
        sessionOne = view.findViewById(R.id.sessionOne);

        // A non-null but empty list still selects session mode: the text changes, but neither
        // remove button is made visible.
        if (data != null) {
            errorBtn.setText("Go back");
            errorTxt.setText(message + "\n Select a session to remove");
            // With three entries, only entries 0 and 1 get buttons, so the third cannot be removed
            // from this dialog.
            if (data.size() > 0) {
                sessionOne.setVisibility(View.VISIBLE);
                sessionOne.setText("Remove: " + data.get(0).getName() + " \u2326");
            }
            if (data.size() > 1) {
                sessionTwo.setVisibility(View.VISIBLE);
                sessionTwo.setText("Remove: " + data.get(1).getName() + " \u2326");
            }
        } else {
            errorBtn.setText("close");
            errorTxt.setText(message);
        }

        errorCloseImg.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCloseDialog(this);
            }
        });

        errorBtn.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCloseDialog(this);
            }
        });

        // Asks FindScreenLimit to remove the first entry's document, then notifies and dismisses
        // without waiting on the callback, so the listener can run before removal has finished.
        sessionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindScreenLimit limitSession = new FindScreenLimit(context);
                limitSession.removeScreen(data.get(0).getDocumentId(), new FindScreenLimit.ScreenCallback() {
                    @Override
                    public void onCallback(boolean status, ArrayList<ScreenLimit> data) {

                    }
                });
                if (listener != null) {
                    listener.onCloseDialog(ErrorDialog.this);
                }
                dismiss();
            }
        });
        // Mirrors sessionOne for the second entry. This button is only made visible when the list
        // holds at least two entries.
        sessionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindScreenLimit limitSession = new FindScreenLimit(context);
                limitSession.removeScreen(data.get(1).getDocumentId(), new FindScreenLimit.ScreenCallback() {
                    @Override
                    public void onCallback(boolean status, ArrayList<ScreenLimit> data) {

                    }
                });
                if (listener != null) {
                    listener.onCloseDialog(ErrorDialog.this);
                }
                dismiss();
            }
        });

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // If the host does not implement ScreenListener, the exception is only printed and the
        // listener from the constructor is kept.
        try {
            listener = (ScreenListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when any of the four buttons closes the dialog. The close buttons call it after
     * dismiss, and the session buttons call it before dismiss.
     */
    public interface ScreenListener {
        void onCloseDialog(DialogFragment dialog);
    }
}
