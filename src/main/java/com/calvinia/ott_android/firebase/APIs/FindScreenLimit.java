/*
 * Enforces a cap on how many playback screens the signed-in user may hold at once, using a
 * Firestore subcollection "contents" under a document keyed by the user id. readData counts the
 * entries against limit, which is 1 for the FREE package and 2 otherwise. When the cap is reached,
 * analyzeDataScreen deletes the first expired entry through removeScreen, which calls readData
 * again, so each pass removes one entry until none has expired. addScreen creates an entry and
 * setScreen rewrites one, each stamped with a UTC start time and an expiry 20 minutes later. Every
 * method reads the first row of the local user table, and isDetected and limit persist on the
 * instance across these asynchronous calls.
 */
package com.calvinia.ott_android.firebase.APIs;

import android.content.Context;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.calvinia.ott_android.api.constants.APIConstants;
import com.calvinia.ott_android.constants.PackageType;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.firebase.model.ScreenLimit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class FindScreenLimit {

    public Context mContext;
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Set by analyzeDataScreen when it finds an expired entry; removeScreen re-reads only while it
     * is still true.
     */
    public boolean isDetected = false;
    /**
     * Cap compared against the entry count in readData; readData only ever lowers it to 1 and
     * never raises it back, so it stays 1 for this instance.
     */
    public int limit = 2;

    public FindScreenLimit(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * Does nothing, and never calls back, when the user table is empty or the Firestore read
     * fails. Below the cap it reports true with a null list; at or above the cap it hands every
     * entry to analyzeDataScreen.
     */
    public void readData(ScreenCallback callback) {
        ArrayList<ScreenLimit> list = new ArrayList<>();

        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        if (users.size() != 0) {
            // The numeric user id becomes the String document key by concatenation.
            String userId = "" + users.get(0).userId;

            if (users.get(0).packageName.equals(PackageType.FREE.getValue())) {
                limit = 1;
            }

            db.collection(APIConstants.FIREBASE_DB_SCREEN_COLLECTION.getValue())
                    .document(userId)
                    .collection("contents")
                    .get().addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // Example: a FREE user with 0 entries gives 0 >= 1, which is false, so
                            // the callback gets true; a paid user with 2 entries gives 2 >= 2, so
                            // the entries are analysed.
                            if (task.getResult().size() >= limit) {
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    ScreenLimit data = document.toObject(ScreenLimit.class);
                                    // The Firestore document id is kept on each entry so that
                                    // removeScreen can delete it later.
                                    data.setDocumentId(document.getId());
                                    list.add(data);
                                }
                                analyzeDataScreen(callback, list);
                            } else {
                                callback.onCallback(true, null);
                            }
                        }
                    });
        }
    }

    /**
     * Requires at least one user row, because users.get(0) throws on an empty list. The callback
     * gets the new document id and is not called if the add fails.
     */
    public void addScreen(AddScreenCallback callback, Integer contentId, String source) {
        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        String userId = "" + users.get(0).userId;

        // Get the current time
        Date currentTime = Calendar.getInstance().getTime();

        // Is utc
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // Formatting in UTC makes the literal 'Z' true; with the default zone, local time would be
        // written with a UTC marker.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        String createDate = simpleDateFormat.format(currentTime);

        // Adding a 20min with current time
        Calendar utcCalendar = (Calendar) Calendar.getInstance().clone();
        // Adding minutes does not depend on the zone, so a start of 10:50:00 yields an expiry of
        // 11:10:00 once formatted in UTC.
        utcCalendar.add(Calendar.MINUTE, 20);
        Date utcDate = utcCalendar.getTime();
        String expireDate = simpleDateFormat.format(utcDate);

        // Constructor order is contentId, expireDate, createDate, source.
        ScreenLimit data = new ScreenLimit(contentId, expireDate, createDate,source);
        db.collection(APIConstants.FIREBASE_DB_SCREEN_COLLECTION.getValue())
                .document(userId)
                .collection("contents")
                .add(data)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        callback.onAddCallback(task.getResult().getId());
                    }
                });
    }

    /**
     * Overwrites the four fields of an existing entry, which renews its 20-minute window. The
     * callback gets documentId on success and null on failure, so callers tell the two apart by
     * null.
     */
    public void setScreen(AddScreenCallback callback, Integer contentId, String documentId,String source) {
        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        String userId = "" + users.get(0).userId;
        Date currentTime = Calendar.getInstance().getTime();

        // Is utc
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        String createDate = simpleDateFormat.format(currentTime);

        Calendar utcCalendar = (Calendar) Calendar.getInstance().clone();
        utcCalendar.add(Calendar.MINUTE, 20);
        Date utcDate = utcCalendar.getTime();
        String expireDate = simpleDateFormat.format(utcDate);

        // Fields to update on the screen document
        Map<String, Object> updates = new HashMap<>();
        // These keys must match the field names the entry documents are stored under, or update
        // writes new fields beside the old ones.
        updates.put("contentId", contentId);
        updates.put("expireTime", expireDate);
        updates.put("startTime", createDate);
        updates.put("name",source);

        db.collection(APIConstants.FIREBASE_DB_SCREEN_COLLECTION.getValue())
                .document(userId)
                .collection("contents")
                .document(documentId)
                .update(updates)
                .addOnSuccessListener(aVoid -> callback.onAddCallback(documentId))
                .addOnFailureListener(e -> {
                    // Handle the failure
                    callback.onAddCallback(null);
                });
    }

    /**
     * isValid true means the count is under the cap and list is null; false means the cap is
     * reached and list holds the entries left after expired ones were removed.
     */
    public interface ScreenCallback {
        void onCallback(boolean isValid, ArrayList<ScreenLimit> list);
    }

    public interface AddScreenCallback {
        void onAddCallback(String newDocumentId);
    }

    /**
     * Deletes the first expired screen; the re-read handles any others. After a deletion, the re-read in removeScreen delivers the
     * result, so the callback here runs only when none has expired.
     */
    public void analyzeDataScreen(ScreenCallback callback, ArrayList<ScreenLimit> list) {
        // Cleared first so that a flag left by an earlier pass cannot make removeScreen re-read.
        isDetected = false;
        for (int i = 0; i < list.size(); i++) {
            try {
                Date currentTime = Calendar.getInstance().getTime();

                // Is utc
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
                String currentDateAndTime = simpleDateFormat.format(currentTime);

                // Both strings are parsed in the default zone with 'Z' treated as a literal, so
                // the same offset applies to each and cancels in the difference.
                Date endDateUtc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).parse(list.get(i).getExpireTime());
                Date currentDateUtc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH).parse(currentDateAndTime);

                // Whole minutes left until the screen expires
                int elapsedMinutes = (int) ((endDateUtc.getTime() - currentDateUtc.getTime()) / 60000L);
                if (elapsedMinutes < 0) {
                    isDetected = true;
                    removeScreen(list.get(i).getDocumentId(), callback);
                    break;
                }
            } catch (Exception e) {
                // A missing or unparsable expireTime skips only that entry, which stays in the
                // list passed to the callback.
                e.printStackTrace();
            }
        }

        // Reached without a deletion, so this call delivers the result instead of the re-read.
        if (!isDetected) {
            callback.onCallback(false, list);
        }
    }

    /**
     * Also needs a user row. If the delete fails, nothing calls back, so the caller of readData
     * waits indefinitely.
     */
    public void removeScreen(String documentId, ScreenCallback callback) {
        List<User> users = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        String userId = "" + users.get(0).userId;

        db.collection(APIConstants.FIREBASE_DB_SCREEN_COLLECTION.getValue())
                .document(userId)
                .collection("contents")
                .document(documentId)
                .delete().addOnCompleteListener(task -> {
                    if (task.isSuccessful() && isDetected) {
                        readData(callback);
                    }
                });
    }
}
