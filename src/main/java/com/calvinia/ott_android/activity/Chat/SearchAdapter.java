/*
 * Fills each list row from a contestant record and, on tap, opens Chatbox for that contestant. The
 * image URL is built once per bind and used both for the row's image and as an extra for Chatbox,
 * so both screens show the same picture.
 */
package com.calvinia.ott_android.activity.Chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Splash_screenActivity;
import com.calvinia.ott_android.api.models.response.APIChatContestantsListResponse;

import java.util.List;

/**
 * Contestant rows of SearchContestant. A tap opens Chatbox with the contestant's app user id,
 * name and image URL, the extras Chatbox reads.
 */
public class SearchAdapter extends ArrayAdapter<APIChatContestantsListResponse> {

    /**
     * Layout resource inflated for each new row.
     */
    public final int layout;

    public SearchAdapter(Context context, int layout, List<APIChatContestantsListResponse> contestants) {
        super(context, layout, contestants);
        this.layout = layout;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Reuses the recycled row view when the list passes one, inflating only when there is
        // none.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        APIChatContestantsListResponse contestant = getItem(position);
        // Same image name as the contestant page builds; "" (no image) when the profile has none.
        String imageUrl = contestant.profileImage == null || contestant.profileImage.thumbnail == null ? ""
                : contestant.profileImage.baseUrl + "/" + contestant.profileImage.thumbnail.id + "_" + Splash_screenActivity.RESOLUTION_TYPE + "_PORTRAIT_MOBILE.jpeg";

        ((TextView) view.findViewById(R.id.contestantName)).setText(contestant.name);
        Glide.with(view).load(imageUrl).centerCrop().into((ImageView) view.findViewById(R.id.contestantImage));

        // Set again on every bind, so a recycled row always opens the contestant it now shows.
        view.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), Chatbox.class);
            // The contestant reads their chats under their app user id (their Firebase uid).
            intent.putExtra("id", String.valueOf(contestant.appUserId));
            intent.putExtra("name", contestant.name);
            intent.putExtra("imageUrl", imageUrl);
            getContext().startActivity(intent);
        });
        return view;
    }
}
