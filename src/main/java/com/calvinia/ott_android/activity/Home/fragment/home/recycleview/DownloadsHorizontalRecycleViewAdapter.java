/*
 * Shows the downloaded items of one category as a list of cards. The poster type chooses the
 * layout and the behaviour. For TV shows, tapping an item opens DownloadedEpisodesFragment. For
 * every other type, the adapter loads the poster with Glide, and a tap starts
 * OfflineVideoPlayActivity with the item's download id. A long press asks for confirmation and
 * then removes the download from the download manager and the database on a background executor,
 * after which it refreshes and restarts DownloadsFragmentActivity. Each bound card that has a
 * layout also gets a new DownloadHandler, which is given that card's progress views, the current
 * videoUrl, and this adapter as its listener.
 */
package com.calvinia.ott_android.activity.Home.fragment.home.recycleview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.gson.Gson;
import com.calvinia.ott_android.DownloadHandler;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.RootApplication;
import com.calvinia.ott_android.activity.Home.fragment.downloards.DownloadedEpisodesFragment;
import com.calvinia.ott_android.activity.Home.fragment.downloards.DownloadsFragmentActivity;
import com.calvinia.ott_android.activity.OfflineVideoPlayActivity;
import com.calvinia.ott_android.constants.PosterType;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Download;
import com.calvinia.ott_android.util.CommonExecutor;

import java.util.ArrayList;

/**
 * Acts as the DownloadHandler listener for every handler it creates, but its only callback,
 * onDownloadStart, does nothing.
 */
public class DownloadsHorizontalRecycleViewAdapter extends RecyclerView.Adapter<DownloadsHorizontalRecycleViewAdapter.HorizontalVieHolder> implements DownloadHandler.DownloadListener {
    public ArrayList<MoviesAdapterModel> arrayList;
    public DefaultTrackSelector trackSelector;
    public Context context;
    /**
     * Shared across binds and overwritten only when an item has a non-null CDN URL. An item
     * without one therefore passes the URL of an earlier bound item to its DownloadHandler.
     */
    public String videoUrl = null;
    public String posterType;
    /**
     * Starts at 1 and is only read, through getPage, within this class.
     */
    public int page = 1;
    public DownloadHandler downloadHandler;
    public Activity downloadsFragmentActivity;

    public DownloadsHorizontalRecycleViewAdapter(Context context, ArrayList<MoviesAdapterModel> arrayList, String posterType, Activity downloadsFragmentActivity) {
        this.context = context;
        this.arrayList = arrayList;
        this.posterType = posterType;
        this.downloadsFragmentActivity = downloadsFragmentActivity;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // posterType must be non-null, because equals is called on it. TV shows use item_video and
        // every other type uses download_item_layout, so the holder's fields that are looked up in
        // the other layout stay null.
        if (posterType.equals(PosterType.TV_SHOWS.getValue())) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_video, parent, false);
        } else {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.download_item_layout, parent, false);
        }
        return new HorizontalVieHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {
        String modelJson = new Gson().toJson(arrayList);
        Log.d("resssssshori", modelJson);
        // Titles longer than 20 characters are cut and given an ellipsis. A 25-character title
        // becomes its first 20 characters plus "...", which is 23 characters in all.
        if(posterType.equals(PosterType.TV_SHOWS.getValue())) {
            String title = arrayList.get(position).getTitle();
            if (title.length() > 20) {
                title = title.substring(0, 20) + "...";
            }
            holder.video_title.setText(title);
            Glide.with(context)
                    .load(arrayList.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerInside()
                    .into(holder.movieimg);
            holder.textView20.setVisibility(View.GONE);
            // The fragment is added over nav_host_fragment and put on the back stack, so Back
            // returns to this list. The cast requires context to be an AppCompatActivity.
            holder.movieimg.setOnClickListener(view -> {
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.nav_host_fragment, new DownloadedEpisodesFragment()).addToBackStack("DownloadedEpisodesFragment").commit();
            });
        } else {
                // This is null when the inflated layout has no downloadItemTitle view.
                if (holder.videoTitle != null) {
                    String title = arrayList.get(position).getTitle();
                    if (title.length() > 20) {
                        title = title.substring(0, 20) + "...";
                    }
                    holder.videoTitle.setText(title);
                }
                if(arrayList.get(position).getCdnUrl()!=null)
                {
                    videoUrl=arrayList.get(position).getCdnUrl();
                }

                // Without an image URL, the recycled holder's old image and listeners are cleared
                // so it shows nothing from a previous item. The early return also skips creating a
                // DownloadHandler.
                if (arrayList.get(position).getImageUrl() == null) {
                    Glide.with(context).clear(holder.imageView);
                    holder.imageView.setOnClickListener(null);
                    holder.imageView.setOnLongClickListener(null);
                    return;
                }

                // A new selector is made on each bind, and both it and its parameters are handed
                // to DownloadHandler.
                trackSelector = new DefaultTrackSelector(context);

                String imageUrl = arrayList.get(position).getImageUrl();

                // A failed load shows ic_image_load_failed. While the real image loads, the GIF is
                // shown as a thumbnail.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.error(R.drawable.ic_image_load_failed);
                int placeholder = R.drawable.gif_loading_image;

                // Live channel images are fitted whole with centerInside, while other posters fill
                // the card with centerCrop.
                if (posterType.equals(PosterType.LIVE_CHANNEL.getValue())) {
                    Glide.with(context)
                            .setDefaultRequestOptions(requestOptions)
                            .load(imageUrl)
                            .thumbnail(Glide.with(context).load(placeholder))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerInside()
                            .into(holder.imageView);

                } else {
                    Glide.with(context)
                            .setDefaultRequestOptions(requestOptions)
                            .load(imageUrl)
                            .thumbnail(Glide.with(context).load(placeholder))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(holder.imageView);
                }

                // Only the first card gets a 32-pixel left padding.
                if (position == 0) {
                    holder.layout.setPadding(32, 0, 0, 0);
                }

                // The lambda captures the position at bind time to look up the download id.
                holder.imageView.setOnClickListener(view -> {
                    Intent intent = new Intent(context, OfflineVideoPlayActivity.class);
                    // The player activity reads the download id under this extra key.
                    intent.putExtra("download.id", arrayList.get(position).getDownloadId());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.gluuoo_zoom_in, R.anim.nothing);
                });
                // The handler is created only when the layout has downloadItemLayout, and it
                // drives the card's icon, progress text, bar and byte count.
                if (holder.layout != null) {
                    downloadHandler = new DownloadHandler(downloadsFragmentActivity, trackSelector.getParameters(), trackSelector, holder.layout, holder.downloadIcon, holder.progressText, holder.progressBarPercentage, videoUrl,
                            this, null, holder.bytesText);
                }
                // Returning true consumes the long press so it doesn't also trigger the click
                // listener.
                holder.imageView.setOnLongClickListener(view -> {
                    new AlertDialog.Builder(context)
                            .setMessage("Do you Want to delete the downloaded video ?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                // The download manager and DAO calls here are synchronous, so they
                                // run on the shared executor and not on the main thread.
                                CommonExecutor.getInstance().getExecutor().execute(() -> {
                                    // The download is removed from the manager first. Its database
                                    // row is then looked up by the same id and deleted.
                                    RootApplication.getInstance().getDownloadManager().removeDownload(arrayList.get(position).getDownloadId());
                                    Download download = DBManager.getInstance().getMainDB().getDownloadDao().getDownloadByDownloadId(arrayList.get(position).getDownloadId());
                                    DBManager.getInstance().getMainDB().getDownloadDao().deleteAllSync(new Download[]{download});
                                    // refreshMethod touches the UI, so it is posted to the main
                                    // looper. It requires DownloadsFragmentActivity.getInstance()
                                    // to be non-null.
                                    new Handler(context.getMainLooper()).post(() -> {
                                        DownloadsFragmentActivity.getInstance().refreshMethod();
                                    });
                                    // Relaunches the downloads screen and finishes the current
                                    // one, which requires context to be an Activity.
                                    Intent intent = new Intent(context, DownloadsFragmentActivity.class);
                                    context.startActivity(intent);
                                    // Finish the current activity
                                    ((Activity) context).finish();
                                });
                            }).setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                                dialog.dismiss();
                            }).show();
                    return true;
                });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public int getPage() {
        return page;
    }

    @Override
    public void onDownloadStart(int downloadid, String type) {

    }

    /**
     * Holds views for both layouts. Any id missing from the inflated layout leaves its field null,
     * which is why the bind code checks layout and videoTitle.
     */
    public static class HorizontalVieHolder extends RecyclerView.ViewHolder {
        public CardView layout;
        public ImageView imageView;
        public ImageView downloadIcon;
        public TextView progressText;
        public ProgressBar progressBarPercentage;
        public TextView bytesText;
        public TextView videoTitle;
        public ImageView movieimg;
        public TextView video_title;
        public TextView textView20;

        public HorizontalVieHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.downloadItemLayout);
            downloadIcon = itemView.findViewById(R.id.downloadIcon);
            imageView = itemView.findViewById(R.id.movieImg);
            videoTitle = itemView.findViewById(R.id.downloadItemTitle);
            progressBarPercentage = itemView.findViewById(R.id.horizontalPercentage);
            progressText = itemView.findViewById(R.id.progressText);
            bytesText = itemView.findViewById(R.id.bytesText);
            movieimg = itemView.findViewById(R.id.movieimg);
            video_title=itemView.findViewById(R.id.video_title);
            textView20=itemView.findViewById(R.id.textView20);
        }
    }
}
