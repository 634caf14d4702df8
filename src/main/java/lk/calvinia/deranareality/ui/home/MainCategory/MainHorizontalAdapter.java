/*
 * Shows one category's MovieModel items as cards in a horizontal RecyclerView, each with a title
 * and a Glide-loaded thumbnail. MainVerticalAdapter creates one instance per category row and
 * passes in that row's list and category name. A tap turns away YouTube-style or null media URLs
 * with a toast. Otherwise it reads a login flag from the "MyPrefs" shared preferences. A
 * logged-out user goes to LoginActivity, and a logged-in user goes to ExoPlayerActivity with the
 * media URL and a content id chosen from the category name.
 */
package lk.calvinia.deranareality.ui.home.MainCategory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lk.calvinia.deranareality.ExoPlayer.ExoPlayerActivity;
import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.activity.login.LoginActivity;

public class MainHorizontalAdapter extends RecyclerView.Adapter<MainHorizontalAdapter.HorizontalVieHolder> {

    private Context context;
    private ArrayList<MovieModel> arrayList;
    private Integer movieId;
    /**
     * Compared by exact string in the click handler to choose the content id passed to the player.
     */
    private String categoryName;

    public MainHorizontalAdapter(Context context, ArrayList<MovieModel> arrayList, Integer movieId, String categoryName) {
        this.context = context;
        this.arrayList = arrayList;
        this.movieId = movieId;
        this.categoryName = categoryName;
    }

    @NonNull
    @Override
    public HorizontalVieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new HorizontalVieHolder(view);
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull HorizontalVieHolder holder, int position) {
        // Text and image are set only when the view exists in the layout and the item field is
        // non-null.
        if (holder.videoTitle != null & (arrayList.get(position).getMediaTitle()!= null)){
            holder.videoTitle.setText(arrayList.get(position).getMediaTitle());
        }
        // Glide loads asynchronously, caches both source and transformed images on disk, and crops
        // to fill the view.
        if (holder.imageView != null & arrayList.get(position).getImageUrl()!=null){
            Glide.with(context)
                    .load(arrayList.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.imageView);
        }
        if (holder.layout != null){
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isYoutubeLink also returns true for a null URL, so items without a media URL
                    // end at the toast as well.
                    if (!isYoutubeLink(arrayList.get(position).getMediaUrl())){
                        Intent intent;
                        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        boolean isLogged = preferences.getBoolean("isLogged",false);
                        if (!isLogged){
                            intent = new Intent(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }else{
                            intent = new Intent(context , ExoPlayerActivity.class);
                            intent.putExtra(ExoPlayerActivity.VIDEO_URL, arrayList.get(position).getMediaUrl());
                            // Exact, case-sensitive match, so only this one name yields content id
                            // 415 and every other name yields 416.
                            if (categoryName.equals("Dream Star S10 Previous Episodes")){
                                intent.putExtra(ExoPlayerActivity.CONTENT_ID, 415);
                            }
                            else{
                                intent.putExtra(ExoPlayerActivity.CONTENT_ID, 416);
                            }
                        }
                        context.startActivity(intent);
                    }else{
                        Toast.makeText(context, "Sorry, this media file doesn't exist", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private boolean isYoutubeLink(String youtubeURL) {
        boolean status = true;
        if (youtubeURL != null) {
            String pattern = "^((?:https?:)?\\/\\/)?((?:www|m)\\.)?((?:youtube\\.com|youtu.be))(\\/(?:[\\w\\-]+\\?v=|embed\\/|v\\/)?)([\\w\\-]+)(\\S+)?$";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(youtubeURL);
            status = matcher.matches();
        }
        return status;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the card, thumbnail and title views once from item_video; any id missing from the
     * layout leaves its field null, which the bind code checks.
     */
    public static class HorizontalVieHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        public TextView videoTitle;
        public CardView layout;

        public HorizontalVieHolder(View itemView) {
            super(itemView);
            layout = (CardView) itemView.findViewById(R.id.movie_item_layout);
            imageView = (ImageView) itemView.findViewById(R.id.movieImg);
            videoTitle = (TextView)itemView.findViewById(R.id.video_title);

        }
    }
}
