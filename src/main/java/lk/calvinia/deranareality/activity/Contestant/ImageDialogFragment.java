package lk.calvinia.deranareality.activity.Contestant;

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

import lk.calvinia.deranareality.R;

/**
 * Shows one image loaded from imageUrl inside an AlertDialog, with a button that closes it.
 */
public class ImageDialogFragment extends DialogFragment {
    private Context context;
    private String imageUrl;
    private ImageView imageView;
    private Button closeBtn;

    public ImageDialogFragment() {
    }

    public ImageDialogFragment(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        // Pass null as the parent view because its going in the dialog layout
        View v = inflater.inflate(R.layout.fragment_image_dialog, null);
        // Both views must be looked up before updateUI runs, because it binds the image and the
        // click listener to them.
        imageView = v.findViewById(R.id.imageView);
        closeBtn = v.findViewById(R.id.closeBtn);
        updateUI();
        builder.setView(v);
        // Create the AlertDialog object and return it
        return builder.create();
    }

    // Loads the image and wires up the close button
    private void updateUI() {
        // Glide is tied to this fragment's lifecycle. centerInside fits the whole image in the
        // view without cropping it.
        Glide.with(this)
                .load(imageUrl)
                .centerInside()
                .into(imageView);

        // on below line we are adding click listener
        // for our close button.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // on below line we are calling dismiss
                // to close our dialog.
                ImageDialogFragment.this.dismiss();
            }
        });

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }
}
