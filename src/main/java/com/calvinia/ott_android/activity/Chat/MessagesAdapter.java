package com.calvinia.ott_android.activity.Chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Objects;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.constants.APIConstants;

public class MessagesAdapter extends RecyclerView.Adapter {
    public int ITEM_SEND = 1;
    public ArrayList<Messages> messagesArrayList;
    public int ITEM_RECIEVE = 2;
    public ImageView singleTick;
    public ImageView doubleTick;
    public ImageView blueTick;
    private FirebaseFirestore firebaseFirestore;
    private FirebaseAuth firebaseAuth;
    public Context context;
    public DocumentReference documentReferenceForUsers;
    public DocumentReference documentReferenceForContestant;

    public MessagesAdapter(Context context, ArrayList<Messages> messagesArrayList){
        this.context = context;
        this.messagesArrayList = messagesArrayList;
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseFirestore = FirebaseFirestore.getInstance();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_SEND) {
            View view = LayoutInflater.from(context).inflate(R.layout.senderchatlayout, parent, false);
            return new SenderViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.recieverchatlayout, parent, false);
            return new RecieverViewHolder(view);
        }
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Messages messages = messagesArrayList.get(position);

        if(holder.getClass()==SenderViewHolder.class){
            SenderViewHolder senderHolder = (SenderViewHolder)holder;
            senderHolder.textViewmessaage.setText(messages.getMessage());
            senderHolder.timeofmessage.setText(messages.getCurrenttime());
        }
        else {
            RecieverViewHolder recieverHolder = (RecieverViewHolder)holder;
            recieverHolder.textViewmessaage.setText(messages.getMessage());
            recieverHolder.timeofmessage.setText(messages.getCurrenttime());
        }

        // Mark messages from the other party as read in the sender's copy of the chat
        if (messages.getSenderId()!=null) {
            if (!Objects.equals(messages.getSenderId(), firebaseAuth.getUid()) && messages.getId()!=null) {
                DocumentReference reference;
                String userRole = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("myUserRole", "USER");
                if ("CONTESTANT".equals(userRole)) {
                    documentReferenceForUsers = firebaseFirestore.collection(APIConstants.CHAT_USER_COLLECTION.getValue()).document(messages.getSenderId()).collection("chats").document(firebaseAuth.getUid()).collection("messages").document(messages.getId());
                    reference = documentReferenceForUsers;
                } else {
                    documentReferenceForContestant = firebaseFirestore.collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue()).document(messages.getSenderId()).collection("chats").document(firebaseAuth.getUid()).collection("messages").document(messages.getId());
                    reference = documentReferenceForContestant;
                }
                reference.update("status", "read");
            }
        }


        if (Objects.equals(firebaseAuth.getUid(), messages.getSenderId())) {
            singleTick = holder.itemView.findViewById(R.id.iv_singletick);
            doubleTick = holder.itemView.findViewById(R.id.iv_doubletick);
            blueTick = holder.itemView.findViewById(R.id.iv_bluetick);

            if ("sent".equals(messages.getStatus())) {
                singleTick.setVisibility(View.VISIBLE);
                doubleTick.setVisibility(View.INVISIBLE);
                blueTick.setVisibility(View.INVISIBLE);
            } else if ("delivered".equals(messages.getStatus())) {
                singleTick.setVisibility(View.INVISIBLE);
                doubleTick.setVisibility(View.VISIBLE);
                blueTick.setVisibility(View.INVISIBLE);
            } else if ("read".equals(messages.getStatus())) {
                singleTick.setVisibility(View.INVISIBLE);
                doubleTick.setVisibility(View.INVISIBLE);
                blueTick.setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public int getItemViewType(int position) {
        Messages messages = messagesArrayList.get(position);
        if (FirebaseAuth.getInstance().getCurrentUser().getUid().equals(messages.getSenderId())) {
            return ITEM_SEND;
        } else {
            return ITEM_RECIEVE;
        }
    }

    @Override
    public int getItemCount() {
        return messagesArrayList.size();
    }


    public class RecieverViewHolder extends RecyclerView.ViewHolder {

            public TextView textViewmessaage;
            public TextView timeofmessage;


            public RecieverViewHolder(@NonNull View itemView) {
                super(itemView);
                textViewmessaage = itemView.findViewById(R.id.sendermessage);
                timeofmessage=itemView.findViewById(R.id.timeofmessage);

            }
        }

        public class SenderViewHolder extends RecyclerView.ViewHolder {

            public TextView textViewmessaage;
            public TextView timeofmessage;


            public SenderViewHolder(@NonNull View itemView) {
                super(itemView);
                textViewmessaage = itemView.findViewById(R.id.sendermessage);
                timeofmessage =itemView.findViewById(R.id.timeofmessage);

            }
        }
    }
