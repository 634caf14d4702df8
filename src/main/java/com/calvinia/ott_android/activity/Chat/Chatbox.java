package com.calvinia.ott_android.activity.Chat;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.constants.APIConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Chatbox extends AppCompatActivity {
    public ImageButton msendmessagebutton,mbackbuttonofspecificchat;
    public EditText mgetmessage;
    public Toolbar mtoolbarofspecificchat;
    public CardView msendmessagecardview;
    public TextView mnameofspecificuser;
    public ImageView mimageviewofspecificuser;
    public Intent intent;
    public RecyclerView mmessagerecyclerview;
    public String enteredmessage;
    public String contestantName;
    public String contestantId;
    public FirebaseAuth firebaseAuth;
    public FirebaseDatabase firebaseDatabase;
    public String msenderuid;
    public String senderroom,recieverroom;
    public String sendername;
    public ArrayList<Messages> messagesArrayList;
    public SimpleDateFormat simpleDateFormat;
    public FirebaseFirestore firebaseFirestore;
    public MessagesAdapter messagesAdapter;
    public DocumentReference documentReferenceForUsers,documentReferenceForContestant;
    public DocumentReference documentReference;
    public ListenerRegistration messagesListenerRegistration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbox);

        mgetmessage=findViewById(R.id.getmessage);
        msendmessagecardview=findViewById(R.id.carviewofsendmessage);
        msendmessagebutton=findViewById(R.id.imageviewsendmessage);
        mtoolbarofspecificchat=findViewById(R.id.toolbarofspecificchat);
        mnameofspecificuser=findViewById(R.id.Nameofspecificuser);
        mimageviewofspecificuser=findViewById(R.id.specificuserimageinimageview);
        mbackbuttonofspecificchat=findViewById(R.id.backbuttonofspecificchat);
        messagesArrayList=new ArrayList<>();
        mmessagerecyclerview=findViewById(R.id.recyclerviewofspecific);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setStackFromEnd(true);
        mmessagerecyclerview.setLayoutManager(linearLayoutManager);
        messagesAdapter=new MessagesAdapter(this,messagesArrayList);
        mmessagerecyclerview.setAdapter(messagesAdapter);

        intent=getIntent();

        firebaseAuth=FirebaseAuth.getInstance();
        firebaseDatabase=FirebaseDatabase.getInstance();
        firebaseFirestore=FirebaseFirestore.getInstance();

        simpleDateFormat = new SimpleDateFormat("hh:mm a");

        msenderuid=firebaseAuth.getUid();
        contestantId= intent.getStringExtra("id");
        contestantName= intent.getStringExtra("name");
        sendername = getSharedPreferences("MyPrefs",MODE_PRIVATE).getString("MyUserName","");

        senderroom=msenderuid+contestantId;
        recieverroom=contestantId+msenderuid;

        String myUserRole = getSharedPreferences("MyPrefs",MODE_PRIVATE).getString("myUserRole","USER");

        if("CONTESTANT".equals(myUserRole)){
                documentReference = firebaseFirestore.collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue()).document(firebaseAuth.getUid()).collection("chats")
                .document(contestantId);
        }else{
            documentReference = firebaseFirestore.collection(APIConstants.CHAT_USER_COLLECTION.getValue()).document(firebaseAuth.getUid()).collection("chats")
                    .document(contestantId);
        }

        Map<String, Object> defaultNotificationCount = new HashMap<>();
        defaultNotificationCount.put("notificationCount",0);

        documentReference.set(defaultNotificationCount, SetOptions.merge());

        messagesListenerRegistration = documentReference.collection("messages").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                messagesArrayList.clear();

                if(e!=null){
                    Log.w("TAG", "Listen failed.", e);
                }else{
                    List<Messages> messages = snapshots.toObjects(Messages.class);

                    Collections.sort(messages,new SortByTime());

                    messagesArrayList = new ArrayList<>(messages);
                    messagesAdapter=new MessagesAdapter(Chatbox.this,messagesArrayList);
                    mmessagerecyclerview.setAdapter(messagesAdapter);
                    messagesAdapter.notifyDataSetChanged();
                }

            }
        });

        mbackbuttonofspecificchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mnameofspecificuser.setText(contestantName);
        String filename= intent.getStringExtra("imageUrl");

        if(!"".equals(filename)) {
            Glide.with(mimageviewofspecificuser)
                    .load(filename)
                    .into(mimageviewofspecificuser);
        }

        msendmessagebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredmessage=mgetmessage.getText().toString();

                if(enteredmessage.isEmpty()){

                    Toast.makeText(getApplicationContext(), "Enter message first", Toast.LENGTH_SHORT).show();

                }else{

                    final DocumentReference messageDocument;
                    final DocumentReference contestantMessageDocument;
                    final DocumentReference contestantMessageChatDocument;
                    final DocumentReference mySentMessageChatDocument;

                    Date date = new Date();
                    firebaseDatabase=FirebaseDatabase.getInstance();

                    String myUserRole = getSharedPreferences("MyPrefs",MODE_PRIVATE).getString("myUserRole","USER");

                    if("CONTESTANT".equals(myUserRole)){

                        messageDocument = firebaseFirestore.collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue()).document(firebaseAuth.getUid()).collection("chats")
                                .document(contestantId).collection("messages").document();

                        contestantMessageDocument = firebaseFirestore.collection(APIConstants.CHAT_USER_COLLECTION.getValue()).document(contestantId).collection("chats")
                        .document(firebaseAuth.getUid()).collection("messages").document(messageDocument.getId());

                        contestantMessageChatDocument = firebaseFirestore.collection(APIConstants.CHAT_USER_COLLECTION.getValue()).document(contestantId).collection("chats")
                        .document(firebaseAuth.getUid());

                        mySentMessageChatDocument = firebaseFirestore.collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue()).document(firebaseAuth.getUid()).collection("chats")
                                .document(contestantId);

                    }else{

                        messageDocument = firebaseFirestore.collection(APIConstants.CHAT_USER_COLLECTION.getValue()).document(firebaseAuth.getUid()).collection("chats")
                                .document(contestantId).collection("messages").document();

                        contestantMessageDocument = firebaseFirestore.collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue()).document(contestantId).collection("chats")
                                .document(firebaseAuth.getUid()).collection("messages").document(messageDocument.getId());

                        contestantMessageChatDocument = firebaseFirestore.collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue()).document(contestantId).collection("chats")
                                .document(firebaseAuth.getUid());

                        mySentMessageChatDocument = firebaseFirestore.collection(APIConstants.CHAT_USER_COLLECTION.getValue()).document(firebaseAuth.getUid()).collection("chats")
                                .document(contestantId);
                    }

                    final Map<String, Object> message = new HashMap<>();
                    message.put("id", messageDocument.getId());
                    message.put("message", enteredmessage);
                    message.put("senderId", firebaseAuth.getUid());
                    message.put("timestamp", date.getTime());
                    message.put("currenttime",simpleDateFormat.format(Calendar.getInstance().getTime()));
                    message.put("status","sent");

                    messageDocument.set(message).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                        }
                    });

                    contestantMessageDocument.set(message).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                        }
                    });

                    contestantMessageChatDocument.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            if (!task.isSuccessful()) {
                                return;
                            }
                            DocumentSnapshot document = task.getResult();
                            long notificationCount = 0;
                            try{
                                notificationCount = document.getLong("notificationCount");
                            }catch(Exception e){

                            }
                            Map<String,Object> contestantDefaultNotificationCount=new HashMap<>();
                            contestantDefaultNotificationCount.put("notificationCount",notificationCount+1);
                            contestantDefaultNotificationCount.put("lastEdit",date.getTime());
                            // The chat list rows show these: who the chat is with, on each side.
                            contestantDefaultNotificationCount.put("id",firebaseAuth.getUid());
                            contestantDefaultNotificationCount.put("name",sendername);
                            contestantMessageChatDocument.set(contestantDefaultNotificationCount, SetOptions.merge());

                            Map<String,Object> myDefaultDateInfo=new HashMap<>();
                            myDefaultDateInfo.put("lastEdit",date.getTime());
                            myDefaultDateInfo.put("id",contestantId);
                            myDefaultDateInfo.put("name",contestantName);
                            myDefaultDateInfo.put("imageUrl",filename);

                            mySentMessageChatDocument.set(myDefaultDateInfo, SetOptions.merge());
                        }
                    });

                    mgetmessage.setText(null);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Map<String, Object> defaultNotificationCount = new HashMap<>();
        defaultNotificationCount.put("notificationCount",0);
        documentReference.set(defaultNotificationCount, SetOptions.merge());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (messagesListenerRegistration != null) {
            messagesListenerRegistration.remove();
        }
        super.onDestroy();
    }
}
