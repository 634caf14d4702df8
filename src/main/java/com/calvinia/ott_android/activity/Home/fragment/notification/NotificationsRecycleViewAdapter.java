/*
 * Binds NotificationsAdapterModel rows to item_notification views. Each row loads its image
 * through Glide, with a loading GIF as the thumbnail, and sets the title and message. It then
 * picks the date text by the row's date key. A "watch_enable" row parses its value string as a
 * JSON array of objects holding packageId and watchEnableDateAndTime, and shows "Coming Soon..."
 * when an enable time is later than now. Every other row shows its creation timestamp cut to
 * yyyy-MM-dd. Parse errors are printed and leave the date text unset by this bind.
 */
package com.calvinia.ott_android.activity.Home.fragment.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvinia.ott_android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsRecycleViewAdapter extends RecyclerView.Adapter<NotificationsRecycleViewAdapter.ViewHolder> {

    /**
     * Held by reference, so rows appended by NotificationActivity count in getItemCount once the
     * adapter is notified or rebuilt.
     */
    public ArrayList<NotificationsAdapterModel> notificationList;
    public Context mContext;

    public NotificationsRecycleViewAdapter(Context context, ArrayList<NotificationsAdapterModel> list) {
        mContext = context;
        notificationList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        Glide.with(mContext)
                .load(notificationList.get(position).getImageUrl())
                .thumbnail(Glide.with(mContext).load(R.drawable.gif_loading_image))
                .into(holder.image);
        holder.name.setText(notificationList.get(position).getTitle());
        holder.msg.setText(notificationList.get(position).getMessage());

        // This is an exact, case-sensitive match. Any other key, including an empty one, goes to
        // the published branch.
        if (notificationList.get(position).getDateKey().equals("watch_enable")) {
            System.out.println("coming soon notifications--------");
            // An empty value skips parsing entirely, so such a row gets no date text from this
            // bind.
            if (!notificationList.get(position).getNotificationDateValues().equals("")) {
                String notificationDateValue = "";
                notificationDateValue = notificationList.get(position).getNotificationDateValues();

                try {
                    JSONArray array = new JSONArray(notificationDateValue);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        jsonObject.getString("packageId");
                        // getString throws JSONException when the key is missing. That jumps to
                        // the outer catch and stops processing any later array entries.
                        String watchEnableTimeStamp = jsonObject.getString("watchEnableDateAndTime");

                        System.out.println(jsonObject.getString("packageId"));
                        System.out.println(jsonObject.getString("watchEnableDateAndTime"));

                        // The pattern has no zone field, so both the stored time and now are read
                        // in the device's default time zone.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        // Now is formatted and then parsed back, so both Dates share the pattern's
                        // second precision. For example, 10:15:30.750 becomes 10:15:30.
                        String today = simpleDateFormat.format(new Date());
                        System.out.println("today is-----------" + today);
                        System.out.println("watch enable on -----------" + watchEnableTimeStamp);

                        //compare dates
                        try {
                            Date watchEnableTime = simpleDateFormat.parse(watchEnableTimeStamp);
                            Date todayTime = simpleDateFormat.parse(today);
                            // The comparison is strict: an enable time equal to now, or earlier,
                            // sets nothing. When several entries are in the array, any single
                            // future one sets "Coming Soon...".
                            if (watchEnableTime.after(todayTime)) {
                                holder.date.setText("Coming Soon...");
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }else{
            System.out.println("published notifications--------");
            String inputFormat = notificationList.get(position).getCreationTimestamp();
            // parse(String) reads only from the start and ignores trailing text. A value such as
            // yyyy-MM-ddTHH:mm:ss therefore keeps only its date part, which is re-formatted as
            // yyyy-MM-dd.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = simpleDateFormat.parse(inputFormat);
                String formatDate = simpleDateFormat.format(date);
                System.out.println("date--------"+formatDate);
                holder.date.setText(formatDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Caches the four row views once per inflated item_notification, so binding avoids repeated
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name, date, msg;

        public ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_episode_title);
            date = itemView.findViewById(R.id.item_notification_date);
            msg = itemView.findViewById(R.id.item_notification_msg);
            image = itemView.findViewById(R.id.item_episode_image);
        }
    }
}
