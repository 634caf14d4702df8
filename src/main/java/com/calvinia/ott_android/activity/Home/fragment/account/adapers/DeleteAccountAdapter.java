/*
 * Binds a list of DeleteAccountModel entries to card rows, each showing a user name, a message and
 * a small image. A tap on a row is forwarded to the hosting AccountDeleteActivity through
 * onClickCalled, together with that row's user name and user type. The adapter keeps the same
 * ArrayList it is given, so any change the caller makes to that list shows up in getItemCount and
 * in later binds.
 */
package com.calvinia.ott_android.activity.Home.fragment.account.adapers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.activity.Home.fragment.account.AccountDeleteActivity;
import com.calvinia.ott_android.model.DeleteAccountModel;

import java.util.ArrayList;

public class DeleteAccountAdapter extends RecyclerView.Adapter<DeleteAccountAdapter.ViewHolder> {

    public final Context context;
    /**
     * Backing list shared with the caller; row positions index straight into it.
     */
    public final ArrayList<DeleteAccountModel> nameList;

    public DeleteAccountAdapter(Context context, ArrayList<DeleteAccountModel> nameList) {
        this.context = context;
        this.nameList = nameList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; parent is
        // still passed so the layout params from item_delete_account are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delete_account, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.userNameTxt.setText(nameList.get(position).getUserName());
        holder.messageTxt.setText(nameList.get(position).getMessage());
        // The thumbnail request passes getImage() through Integer.valueOf, so Glide receives an
        // Integer and treats it as a drawable resource id.
        Glide.with(context)
                .load("")
                .thumbnail(Glide.with(context).load(Integer.valueOf(nameList.get(position).getImage())))
                .into(holder.imageView);

        // The cast requires the context given to the constructor to be an AccountDeleteActivity;
        // any other context throws ClassCastException on tap.
        holder.layout.setOnClickListener(v -> {
            ((AccountDeleteActivity)context).onClickCalled(nameList.get(position).getUserName(), nameList.get(position).getUserType());
        });
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }


    /**
     * Looks up the four row views once per inflated row so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView userNameTxt,messageTxt;
        public ImageView imageView;
        public CardView layout;

        public ViewHolder(@NonNull View view) {
            super(view);

            userNameTxt = view.findViewById(R.id.nameTxt);
            imageView = view.findViewById(R.id.imageView);
            messageTxt = view.findViewById(R.id.messageTxt);
            layout = view.findViewById(R.id.cardLayout);
        }
    }
}
