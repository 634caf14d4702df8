/*
 * Fills a RecyclerView of live-channel programme rows from a list of ProgramsAdapterModel, loading
 * each thumbnail with Glide and showing title, duration, date and synopsis. A tap reads the first
 * stored User to get the package name, then shows an upgrade warning, checks the screen limit
 * through FindScreenLimit, or shows a toast when the row has no stream URL. When the screen check
 * passes and the context is a LiveChannelActivity, playback is handed to that activity. Otherwise
 * an ErrorDialog is shown with this adapter as its listener, which needs the context to be an
 * AppCompatActivity for the fragment manager cast.
 */
package com.calvinia.ott_android.activity.LiveChannel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.LiveChannel.LiveChannelActivity;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.dialog.ErrorDialog;
import com.calvinia.ott_android.firebase.APIs.FindScreenLimit;

import java.util.ArrayList;
import java.util.List;

public class ProgramsRecycleViewAdapter extends RecyclerView.Adapter<ProgramsRecycleViewAdapter.ViewHolder> implements ErrorDialog.ScreenListener {

    /**
     * The list is kept by reference, and getItemCount reads its size, so edits made by the caller
     * show only after the matching notify call.
     */
    public final Context context;
    public final ArrayList<ProgramsAdapterModel> mPrograms;

    public ProgramsRecycleViewAdapter(Context context, ArrayList<ProgramsAdapterModel> mPrograms) {
        this.context = context;
        this.mPrograms = mPrograms;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_live_program, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramsRecycleViewAdapter.ViewHolder holder, int position) {

        // Glide crops the image to fill the ImageView, and the request is tied to the adapter's
        // context.
        Glide.with(context)
                .load(mPrograms.get(position).getImage())
                .centerCrop()
                .into(holder.image);

        holder.name.setText(mPrograms.get(position).getTitle());
        holder.duration.setText(mPrograms.get(position).getDuration());
        holder.date.setText(mPrograms.get(position).getDate());
        // The type TextView shows the programme synopsis.
        holder.type.setText(mPrograms.get(position).getSynopsis());

        holder.layout.setOnClickListener(view -> {
            // Only the first user row decides the package; with no rows packageName keeps its
            // initial value.
            String packageName="";
            // The user table is read on every tap, so a package change saved elsewhere applies to
            // the next tap without rebinding the row.
            List<User> UserData = DBManager.getInstance().getMainDB().getUserDao().getUsers();
            if (UserData!=null && !UserData.isEmpty()) {
                packageName = UserData.get(0).packageName;
            }
            // A null or empty URL skips both the package check and the screen-limit check and only
            // shows the toast below.
            if(mPrograms.get(position).getUrl() != null && !mPrograms.get(position).getUrl().isEmpty()) {
                // FREE and DEFAULT packages get a warning dialog instead of playback; both of its
                // buttons only dismiss it.
                if (packageName.equals(PackageType.FREE.getValue()) || packageName.equals(PackageType.DEFAULT.getValue())) {

                    new AlertDialog.Builder(context)
                            .setTitle("Warning")
                            .setMessage("Please upgrade your package to Premium or Premium Annual to view this content.")
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            })
                            // A null listener allows the button to dismiss the dialog and take no further action.
                            .setNegativeButton(android.R.string.cancel, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {

                    // The callback gets a success flag and a model; on failure the model is passed
                    // into ErrorDialog.
                    new FindScreenLimit(context).readData((isSuccess, model) -> {

                        if (isSuccess) {
                            // On success, playback starts only when the context is a
                            // LiveChannelActivity; any other context does nothing.
                            if (context instanceof LiveChannelActivity) {
                                ((LiveChannelActivity) context).playVideo(mPrograms.get(position).getUrl(), mPrograms.get(position).getTitle());
                            }
                        } else {
                            DialogFragment dialog = new ErrorDialog(this, model, "Maximum screen limit reached !", context);
                            dialog.setCancelable(false);
                            // The cast assumes the context is an AppCompatActivity and throws
                            // ClassCastException otherwise.
                            dialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "dialog");
                        }
                    });
                }
            }else{
                Toast.makeText(context, "This program currently not available !", Toast.LENGTH_SHORT).show();

            }
        });

        // Visibility is set in both branches because holders are recycled, and a reused row would
        // otherwise keep the previous row's now-playing badge.
        if (mPrograms.get(position).isNowPlaying()) {
            holder.itemLiveChannelView.setVisibility(View.VISIBLE);
        } else {
            holder.itemLiveChannelView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mPrograms.size();
    }


    /**
     * The adapter is passed to ErrorDialog as its listener and does nothing when the dialog
     * closes.
     */
    @Override
    public void onCloseDialog(DialogFragment dialog) {

    }

    /**
     * Looks up each row's views once at inflation so that onBindViewHolder only assigns values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name, duration, date, type ,itemLiveChannelView;
        public ImageView image;
        public ConstraintLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_live_program_title);
            date = itemView.findViewById(R.id.item_live_program_date);
            duration = itemView.findViewById(R.id.item_live_program_duration);
            image = itemView.findViewById(R.id.item_live_program_image);
            layout = itemView.findViewById(R.id.item_live_program_layout);
            type = itemView.findViewById(R.id.item_live_program_type);
            itemLiveChannelView = itemView.findViewById(R.id.item_live_channel_view);
        }
    }
}
