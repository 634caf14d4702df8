/*
 * Writes the signed-in user's online status to Firestore. changeStatus reads the role and user id
 * saved in the MyPrefs preferences and picks the contestant chat collection for role CONTESTANT,
 * the user chat collection otherwise. It then sets the document named by the user id to a single
 * status field. The activity itself plays no part in this: changeStatus works through the Context
 * it is given and keeps the Firestore instance and document in public fields.
 */
package lk.calvinia.deranareality.api.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

import lk.calvinia.deranareality.R;
import lk.calvinia.deranareality.api.APIConstants;

public class OnlineStatusChange extends AppCompatActivity {
    public DocumentReference documentReference;
    public FirebaseFirestore firebaseFirestore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_status_change);

    }

    public void changeStatus(Context context, String status) {

        firebaseFirestore = FirebaseFirestore.getInstance();
        // Exceptions thrown while building the write, such as a preference stored under another
        // type, are swallowed by the catch below.
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String role = sharedPreferences.getString("myUserRole", "USER");
            // getLong defaults to 0, so with no stored id the write goes to document "0". For
            // example, role CONTESTANT and id 42 write to document "42" in the contestant
            // collection.
            String userId = String.valueOf(sharedPreferences.getLong("MyUserId", 0));
            if ("CONTESTANT".equals(role)) {
                documentReference = firebaseFirestore
                        .collection(APIConstants.CHAT_CONTESTANT_COLLECTION.getValue())
                        .document(userId);
            } else {
                documentReference = firebaseFirestore
                        .collection(APIConstants.CHAT_USER_COLLECTION.getValue())
                        .document(userId);
            }
            Map<String, Object> status1 = new HashMap<>();
            status1.put("status", status);

            // set without merge options replaces the whole document, so any other fields it held
            // are dropped; only success is logged.
            documentReference
                    .set(status1)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d("online status change", "success");
                        }
                    });
        } catch (Exception ignored) {

        }
    }


}
