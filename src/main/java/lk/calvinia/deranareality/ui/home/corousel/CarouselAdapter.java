/*
 * Adapter for the home carousel slider that binds poster, title, share, vote, follow and play
 * controls for each item in the list it holds. Follow state is not stored per item but in the
 * static HomeFragment.isSliderAdded flag, so every page shows the same check or plus icon. Tapping
 * that icon writes or deletes the current user's document under program 1 in Firestore, and only
 * on success flips the flag and calls notifyDataSetChanged so all pages redraw. Login state, role
 * and user id are read from the "MyPrefs" SharedPreferences each time a button is tapped, not at
 * bind time.
 */
package lk.calvinia.deranareality.ui.home.corousel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.activity.YoutubeActivity;
import lk.calvinia.deranareality.activity.login.LoginActivity;
import lk.calvinia.deranareality.activity.vote.VoteActivity;
import lk.calvinia.deranareality.api.constant.ContentType;
import lk.calvinia.deranareality.ui.home.HomeFragment;

public class CarouselAdapter extends SliderViewAdapter<CarouselAdapter.SliderAdapterVH> {
    private final Context context;
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Fixed program id, turned into the Firestore document id "1" that follow documents are stored
     * under.
     */
    private final int programId = 1;
    private List<CarouselItemModel> mSliderItems = new ArrayList<>();

    public CarouselAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list by reference and rebinds all pages; getCount then reports its size.
     */
    public void renewItems(List<CarouselItemModel> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_carousel, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        // position comes from the slider and stays below getCount, which is the size of
        // mSliderItems.
        final CarouselItemModel sliderItem = mSliderItems.get(position);

        RequestOptions requestOptions = new RequestOptions();
        Glide.with(viewHolder.itemView).setDefaultRequestOptions(requestOptions).load(sliderItem.getImageUrl()).centerCrop().into(viewHolder.posterImage);
        if (sliderItem.getTitle() != null) {
            viewHolder.titleName.setText(sliderItem.getTitle());
        }
        // The icon depends only on the shared flag, so every item shows the same follow state
        // whatever it holds.
        if (HomeFragment.isSliderAdded) {
            Glide.with(context).load(R.drawable.ic_baseline_check_24_white)
                    .centerCrop().into(viewHolder.watchBtn);

        } else {
            Glide.with(context).load(R.drawable.ic_baseline_add_24).centerCrop().into(viewHolder.watchBtn);
        }
        viewHolder.shareBtn.setOnClickListener(v -> {
            // An item with no media URL gets a toast instead of a share sheet.
            if(sliderItem.getMediaUrl() == null) {
                Toast.makeText(this.context, "No content to share", Toast.LENGTH_SHORT).show();
            } else {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, sliderItem.getMediaUrl());
                sendIntent.setType("text/plain");

                // A null title leaves the chooser with the system's default heading.
                Intent shareIntent = Intent.createChooser(sendIntent, null);
                this.context.startActivity(shareIntent);
            }
        });

        viewHolder.ctaText.setText("Vote");
        // Not logged in goes to login, a stored role of "CONTESTANT" gets a toast, and anyone else
        // opens the vote screen. A missing role defaults to "USER", so it is allowed to vote.
        viewHolder.ctaBtn.setOnClickListener(v -> {
            SharedPreferences sh = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            boolean isLogged = sh.getBoolean("isLogged", false);
            String userRole = sh.getString("myUserRole", "USER");
            if (!isLogged) {
                Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
                // NEW_TASK lets the start work when the adapter's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if("CONTESTANT".equals(userRole)) {
                Toast.makeText(context, "Contestants can't vote", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(context.getApplicationContext(), VoteActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        viewHolder.watchBtn.setOnClickListener(v -> {
            SharedPreferences sh = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            boolean isLogged = sh.getBoolean("isLogged", false);
            if (!isLogged) {
                Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // A missing "MyUserId" key gives 0, so the follow document id becomes "0".
                Long currentUserId = sh.getLong("MyUserId", 0);
                // The shared flag decides the action: true removes the follow, false adds it.
                if (HomeFragment.isSliderAdded) {
                    removeFollow(viewHolder.watchBtn, currentUserId);
                } else {
                    addFollow(viewHolder.watchBtn, currentUserId);
                }
            }
        });
        // Play needs no login and passes the media URL as the SLUG extra, even when it is null.
        viewHolder.playButton.setOnClickListener(v -> {
            Intent intent = new Intent(context.getApplicationContext(), YoutubeActivity.class);
            intent.putExtra(YoutubeActivity.SLUG, sliderItem.getMediaUrl());
            context.startActivity(intent);
        });
    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return mSliderItems.size();
    }

    /**
     * Writes a {userId} map to program/1/user/<userId>, overwriting any existing document there.
     * Only a success listener is attached, so if the write fails the icon, flag and toast stay
     * unchanged.
     */
    private void addFollow(final ImageView icon, Long userId) {
        Map<String, Object> programUser = new HashMap<>();
        programUser.put("userId", userId);

        db.collection(ContentType.PROGRAM.getValue())
                .document(String.valueOf(programId))
                .collection(ContentType.USER.getValue())
                .document(String.valueOf(userId))
                .set(programUser)
                .addOnSuccessListener(aVoid -> {
                    // Exceptions from loading the icon, for example when the context can no longer
                    // be used, are printed, so the flag update and toast still run.
                    try {
                        Glide.with(context).load(R.drawable.ic_baseline_check_24_white)
                                .centerCrop().into(icon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The flag is set before the rebind so that onBindViewHolder draws the check
                    // icon on every page.
                    HomeFragment.isSliderAdded = true;
                    notifyDataSetChanged();
                    Toast.makeText(this.context, "♡ Successfully Followed", Toast.LENGTH_SHORT).show();
                });
    }

    private void removeFollow(final ImageView icon, Long userId) {
        // Deletes the same program/1/user/<userId> document that addFollow writes, using the same
        // success-only handling.
        db.collection(ContentType.PROGRAM.getValue())
                .document(String.valueOf(programId))
                .collection(ContentType.USER.getValue())
                .document(String.valueOf(userId))
                .delete()
                .addOnSuccessListener(aVoid -> {
                    try {
                        Glide.with(context).load(R.drawable.ic_baseline_add_24)
                                .centerCrop().into(icon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clearing the flag before the rebind makes every page show the plus icon
                    // again.
                    HomeFragment.isSliderAdded = false;
                    notifyDataSetChanged();
                    Toast.makeText(this.context, "♡ Successfully Unfollowed", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * Holds the item layout's views, found once by id so that each bind reuses them.
     */
    public static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        public ImageView posterImage;
        public TextView titleName;
        public ImageView titleImage;
        public RelativeLayout ctaBtn;
        public TextView ctaText;
        public FrameLayout highlighter;
        public ImageView watchBtn, shareBtn;
        public ImageView playButton;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            posterImage = itemView.findViewById(R.id.poster_image);
            titleImage = itemView.findViewById(R.id.title_image);
            shareBtn = itemView.findViewById(R.id.shareBtnImg);
            watchBtn = itemView.findViewById(R.id.plusBtnImg);
            ctaBtn = itemView.findViewById(R.id.ctaBtn);
            highlighter = itemView.findViewById(R.id.frameHighlighter);
            titleName = itemView.findViewById(R.id.title_name);
            playButton = itemView.findViewById(R.id.playButton);
            ctaText = itemView.findViewById(R.id.ctaText);
        }
    }
}
