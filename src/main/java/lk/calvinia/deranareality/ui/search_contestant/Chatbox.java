package lk.calvinia.deranareality.ui.search_contestant;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.api.APIConstants;
import lk.calvinia.deranareality.api.firebase.OnlineStatusChange;

public class Chatbox extends AppCompatActivity {
    public Toolbar mtoolbarofspecificchat;
    public TextView mnameofspecificuser;
    public ImageView mimageviewofspecificuser;
    public ImageButton mbackbuttonofspecificchat;
    public Intent intent;
    public EditText mgetmessage;
    public CardView msendmessagecardview;
    public ImageButton msendmessagebutton;
    public RecyclerView mmessagerecyclerview;
    public ArrayList<Messages> messagesArrayList;
    public MessagesAdapter messagesAdapter;
    public String sendername;
    public String senderroom, recieverroom;
    public FirebaseDatabase firebaseDatabase;
    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firebaseFirestore;
    public String msenderuid;
    public String contestantId;
    public String contestantName;
    private String enteredmessage;
    public SimpleDateFormat simpleDateFormat;
    public DocumentReference documentReferenceForUsers;
    public DocumentReference documentReferenceForContestant;
    public DocumentReference documentReference;
    private ListenerRegistration messagesListenerRegistration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbox);

        getSupportActionBar().hide();

        mgetmessage = findViewById(R.id.getmessage);
        msendmessagecardview = findViewById(R.id.carviewofsendmessage);
        msendmessagebutton = findViewById(R.id.imageviewsendmessage);
        mtoolbarofspecificchat = findViewById(R.id.toolbarofspecificchat);
        mnameofspecificuser = findViewById(R.id.Nameofspecificuser);
        mimageviewofspecificuser = findViewById(R.id.specificuserimageinimageview);
        mbackbuttonofspecificchat = findViewById(R.id.backbuttonofspecificchat);

        messagesArrayList = new ArrayList<>();
        mmessagerecyclerview = findViewById(R.id.recyclerviewofspecific);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setStackFromEnd(true);

        mmessagerecyclerview.setLayoutManager(linearLayoutManager);
        messagesAdapter = new MessagesAdapter(Chatbox.this, messagesArrayList);
        mmessagerecyclerview.setAdapter(messagesAdapter);


        intent = getIntent();

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseDatabase = FirebaseDatabase.getInstance();
        firebaseFirestore = FirebaseFirestore.getInstance();
        simpleDateFormat = new SimpleDateFormat("hh:mm a");

        msenderuid = firebaseAuth.getUid();
        contestantId = intent.getStringExtra("id");
        contestantName = intent.getStringExtra("name");

        senderroom = msenderuid + contestantId;

        recieverroom = contestantId + msenderuid;

        String userRole = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("myUserRole", "USER");
        if ("CONTESTANT".equals(userRole)) {
            documentReference = firebaseFirestore.collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue()).document(firebaseAuth.getUid()).collection("chats").document(contestantId);
        } else {
            documentReference = firebaseFirestore.collection(APIConstants.CHAT_USER_COLLECTION.getValue()).document(firebaseAuth.getUid()).collection("chats").document(contestantId);
        }

        Map<String, Object> data = new HashMap<>();
        data.put("notificationCount", 0);
        documentReference.set(data, SetOptions.merge());

        messagesListenerRegistration = documentReference.collection("messages").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {

                messagesArrayList.clear();
                if (e != null) {
                    Log.w("TAG", "Listen failed.", e);
                    return;
                }

                List<Messages> messages = snapshots.toObjects(Messages.class);
                Collections.sort(messages, new SortByTime());

                messagesArrayList = new ArrayList<>(messages);
                messagesAdapter = new MessagesAdapter(Chatbox.this, messagesArrayList);
                mmessagerecyclerview.setAdapter(messagesAdapter);
                messagesAdapter.notifyDataSetChanged();

            }
        });

        mbackbuttonofspecificchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mnameofspecificuser.setText(contestantName);
        String profileurl = intent.getStringExtra("imageUrl");
        if (!"".equals(profileurl)) {
            Glide.with(mimageviewofspecificuser).load(profileurl).into(mimageviewofspecificuser);
        }
        msendmessagebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                enteredmessage = mgetmessage.getText().toString();

                if (enteredmessage.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter a message", Toast.LENGTH_SHORT).show();

                } else {

                    Date date = new Date();
                    firebaseDatabase = FirebaseDatabase.getInstance();
                    String userRole = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("myUserRole", "USER");
                    DocumentReference reference;
                    DocumentReference recieverreference;
                    DocumentReference documentnotificationcount;
                    DocumentReference documentmylastedit;

                    if ("CONTESTANT".equals(userRole)) {
                        reference = firebaseFirestore.collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue()).document(firebaseAuth.getUid()).collection("chats").document(contestantId).collection("messages").document();
                        recieverreference = firebaseFirestore.collection(APIConstants.CHAT_USER_COLLECTION.getValue()).document(contestantId).collection("chats").document(firebaseAuth.getUid()).collection("messages").document(reference.getId());
                        documentnotificationcount = firebaseFirestore.collection(APIConstants.CHAT_USER_COLLECTION.getValue()).document(contestantId).collection("chats").document(firebaseAuth.getUid());
                        documentmylastedit = firebaseFirestore.collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue()).document(firebaseAuth.getUid()).collection("chats").document(contestantId);

                    } else {
                        reference = firebaseFirestore.collection(APIConstants.CHAT_USER_COLLECTION.getValue()).document(firebaseAuth.getUid()).collection("chats").document(contestantId).collection("messages").document();
                        recieverreference = firebaseFirestore.collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue()).document(contestantId).collection("chats").document(firebaseAuth.getUid()).collection("messages").document(reference.getId());
                        documentnotificationcount = firebaseFirestore.collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue()).document(contestantId).collection("chats").document(firebaseAuth.getUid());
                        documentmylastedit = firebaseFirestore.collection(APIConstants.CHAT_USER_COLLECTION.getValue()).document(firebaseAuth.getUid()).collection("chats").document(contestantId);

                    }

                    Map<String, Object> messages = new HashMap<>();
                    messages.put("id", reference.getId());
                    messages.put("message", enteredmessage);
                    messages.put("senderId", firebaseAuth.getUid());
                    messages.put("timestamp",date.getTime());
                    messages.put("currenttime", simpleDateFormat.format(Calendar.getInstance().getTime()));
                    messages.put("status", "sent");

                    reference
                            .set(messages)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) { }
                            });

                    recieverreference
                            .set(messages)
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) { }
                            });

                     DocumentReference Reference1= documentnotificationcount;
                     DocumentReference Reference2= documentmylastedit;

                    documentnotificationcount.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            if (!task.isSuccessful()) {
                                return;
                            }
                            DocumentSnapshot document = task.getResult();
                            long notificationcount = 0;
                            try {
                                notificationcount = document.getLong("notificationCount");
                            } catch (Exception exception) { }

                            Map<String, Object> data = new HashMap<>();
                                data.put("notificationCount", notificationcount + 1);
                                data.put("lastEdit",date.getTime());
                                Reference1.set(data, SetOptions.merge());

                            Map<String, Object> data1 = new HashMap<>();
                            data1.put("lastEdit",date.getTime());
                            Reference2.set(data1, SetOptions.merge());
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

        Map<String, Object> data = new HashMap<>();
        data.put("notificationCount", 0);
        documentReference.set(data, SetOptions.merge());
        new OnlineStatusChange().changeStatus(this, "Offline");

    }
    @Override
    public void onResume() {
        super.onResume();
        new OnlineStatusChange().changeStatus(this, "Online");
    }
    @Override
    public void onDestroy() {
        if (messagesListenerRegistration != null) {
            messagesListenerRegistration.remove();
        }
        super.onDestroy();
    }
}
