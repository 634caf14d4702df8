package com.calvinia.ott_android.activity.Chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.constants.APIConstants;

import java.util.HashMap;
import java.util.Map;

public class ChatListActivity extends AppCompatActivity {
    public RecyclerView mrecyclerview;
    public LinearLayoutManager linearLayoutManager;
    public FirebaseFirestore firebaseFirestore;
    public FirebaseAuth firebaseAuth;
    public Query query;
    public FirestoreRecyclerAdapter<firebaseUsersModel,NoteViewHolder> chatAdapter;
    public ImageView emptyChat;
    public CollectionReference collectionReference;

    @Nullable
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatfragment);

        firebaseAuth= FirebaseAuth.getInstance();
        firebaseFirestore=FirebaseFirestore.getInstance();
        mrecyclerview=findViewById(R.id.recyclerview);

        emptyChat = findViewById(R.id.iv_empty_chat);

        Log.d("iddddddddd",firebaseAuth.getUid());

        ImageView btnMicrophone = findViewById(R.id.iv_search_contestant);

        String myUserRole = getSharedPreferences("MyPrefs",MODE_PRIVATE).getString("myUserRole","USER");

        if("CONTESTANT".equals(myUserRole)){
            btnMicrophone.setVisibility(View.GONE);
            query=firebaseFirestore.collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue()).document(firebaseAuth.getUid()).collection("chats").orderBy("lastEdit", Query.Direction.DESCENDING);
        }else{
            btnMicrophone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ChatListActivity.this, SearchContestant.class);
                    startActivity(intent);
                }
            });
            query=firebaseFirestore.collection(APIConstants.CHAT_USER_COLLECTION.getValue()).document(firebaseAuth.getUid()).collection("chats").orderBy("lastEdit", Query.Direction.DESCENDING);
        }

        FirestoreRecyclerOptions<firebaseUsersModel> allusername = new FirestoreRecyclerOptions.Builder<firebaseUsersModel>().setQuery(query, firebaseUsersModel.class).build();

        String myUserId = getSharedPreferences("My_Profile_Detail",MODE_PRIVATE).getString("userId","");

        if("".equals(myUserId) && !"CONTESTANT".equals(myUserRole)){
            emptyChat.setVisibility(View.VISIBLE);
        }else{
            emptyChat.setVisibility(View.GONE);
        }

        chatAdapter = new FirestoreRecyclerAdapter<firebaseUsersModel, NoteViewHolder>(allusername) {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onBindViewHolder(@NonNull NoteViewHolder holder, int position, @NonNull firebaseUsersModel model) {

                try{
                    if (model.getNotificationCount() != 0) {
                    Log.d("delivered",model.toString());
                }
                updateDataForMessageReceiveStatus(model.getId());

                emptyChat.setVisibility(View.GONE);
                holder.particularusername.setText(model.getName());

                RequestOptions requestOptions=new RequestOptions();
                Glide.with(holder.mimageviewofuser).setDefaultRequestOptions(requestOptions)
                        .load(model.getImageUrl())
                        .into(holder.mimageviewofuser);

                        if (model.getNotificationCount() != 0) {
                            holder.notificationCount.setVisibility(View.VISIBLE);
                            holder.notificationCountText.setVisibility(View.VISIBLE);
                            holder.notificationCountText.setText(String.valueOf(model.getNotificationCount()));
                        }else {
                            holder.notificationCount.setVisibility(View.INVISIBLE);
                            holder.notificationCountText.setVisibility(View.INVISIBLE);
                        }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(ChatListActivity.this, Chatbox.class);
                        intent.putExtra("id",model.getId());
                        intent.putExtra("name",model.getName());
                        intent.putExtra("imageUrl",model.getImageUrl());
                        startActivity(intent);

                    }
                });

                final DocumentReference documentReference;

                String myUserRole = getSharedPreferences("MyPrefs",MODE_PRIVATE).getString("myUserRole","USER");

                if ("CONTESTANT".equals(myUserRole)) {
                     documentReference = firebaseFirestore.collection(APIConstants.CHAT_USER_COLLECTION.getValue()).document(model.getId());
                } else {
                     documentReference = firebaseFirestore.collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue()).document(model.getId());
                }

                documentReference.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(@Nullable DocumentSnapshot snapshot,
                                        @Nullable FirebaseFirestoreException e) {
                        Log.d("notification","onEvent");
                        if (e != null) {
                            Log.d("notification","failed");
                            Log.w("TAG", "Listen failed.", e);
                            return;
                        }

                        if (snapshot != null && snapshot.exists()) {
                            Log.d("notification","data");
                            Log.d("TAG", "Current dataaaa: " + snapshot.getData());

                            firebaseUsersModel df = snapshot.toObject(firebaseUsersModel.class);

                            if("Online".equals(df.getStatus())){
                                holder.statusofuser.setText(df.getStatus());
                                holder.statusofuser.setTextColor(Color.GREEN);
                            }
                            else{
                                holder.statusofuser.setText(df.getStatus());
                                holder.statusofuser.setTextColor(Color.GRAY);
                            }

                        } else {
                            Log.d("notification","null");
                            Log.d("TAG", "Current data: null");
                            holder.statusofuser.setText("Offline");
                            holder.statusofuser.setTextColor(Color.GRAY);
                        }
                    }
                });
                }catch(Exception e){

                }

            }

            @NonNull
            @Override
            public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(ChatListActivity.this).inflate(R.layout.chatviewlayout,parent,false);

                return new NoteViewHolder(view);
            }
        };

        mrecyclerview.setHasFixedSize(true);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mrecyclerview.setLayoutManager(linearLayoutManager);
        mrecyclerview.setAdapter(chatAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        chatAdapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder{
        public TextView particularusername;
        public ImageView mimageviewofuser;
        public TextView statusofuser;
        public ImageButton notificationCount;
        public TextView notificationCountText;

        public NoteViewHolder(@NonNull View itemView) {
            super(itemView);
            particularusername=itemView.findViewById(R.id.nameofuser);
            statusofuser=itemView.findViewById(R.id.statusofuser);
            mimageviewofuser=itemView.findViewById(R.id.imageviewofuser);
            notificationCount=itemView.findViewById(R.id.btn_notification_count);
            notificationCountText=itemView.findViewById(R.id.tv_notification_count);
        }
    }

    public void updateDataForMessageReceiveStatus(String contenderId){

        CollectionReference cRef = getDocumentReferenceForId(contenderId);
        cRef
                .whereEqualTo("status", "sent")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Map<String,Object> sentStatus=new HashMap<>();
                                sentStatus.put("status","delivered");
                                cRef.document(document.getId()).set(sentStatus, SetOptions.merge());
                                Log.d("statusss", document.getId() + " => " + document.getData());
                            }
                        } else {
                            Log.d("statusss", "Error getting documents: ", task.getException());
                        }
                    }
                });
    }

    // Messages of the other party's copy of the chat with the current user
    public CollectionReference getDocumentReferenceForId(String contenderId){
        String myUserRole = getSharedPreferences("MyPrefs",MODE_PRIVATE).getString("myUserRole","USER");
        if("CONTESTANT".equals(myUserRole)){
            collectionReference = firebaseFirestore.collection(APIConstants.CHAT_USER_COLLECTION.getValue()).document(contenderId).collection("chats")
                    .document(firebaseAuth.getUid()).collection("messages");
        }else{
            collectionReference = firebaseFirestore.collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue()).document(contenderId).collection("chats")
                    .document(firebaseAuth.getUid()).collection("messages");
        }
        return collectionReference;
    }

}
