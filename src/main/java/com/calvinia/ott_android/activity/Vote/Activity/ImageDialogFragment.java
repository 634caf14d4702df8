/*
 * Shows one image from a URL in a dialog: the view is inflated from a layout, Glide loads the
 * image into it, and a close button dismisses it. The URL is fixed at construction.
 */
package com.calvinia.ott_android.activity.Vote.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.calvinia.ott_android.R;

public class ImageDialogFragment extends DialogFragment {
    public final String imageUrl;
    public ImageView imageView;
    public Button closeBtn;

    /**
     * Android recreates fragments through this constructor, so in that case imageUrl is null.
     */
    public ImageDialogFragment() {
        this(null);
    }

    public ImageDialogFragment(String url) {
        this.imageUrl = url;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.fragment_image_dialog, null);

        imageView = dialogView.findViewById(R.id.imageView);
        closeBtn = dialogView.findViewById(R.id.closeBtn);

        // The views must be found before updateUI loads the image into them and binds the button.
        updateUI();

        builder.setView(dialogView);
        return builder.create();
    }

    private void updateUI() {
        // Load the image into the ImageView
        Glide.with(this)
                .load(imageUrl)
                .centerInside()
                .into(imageView);

        closeBtn.setOnClickListener((View) -> {
            dismiss();
        });
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }
}
