// Stand-in for Firebase Firestore's FirebaseFirestore (not served): documents are kept in memory for the process.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    /** Document path -> fields. A stored map is never changed: every write stores a new one. */
    static final TreeMap<String, Map<String, Object>> STORE = new TreeMap<>();
    static final List<Runnable> WATCHES = new CopyOnWriteArrayList<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    /** The store is both the local cache and the backend here, so reads and writes go on as they do offline. */
    public Task<Void> disableNetwork() {
        return Tasks.forResult(null);
    }

    public Task<Void> enableNetwork() {
        return Tasks.forResult(null);
    }

    /** Drops every document and listener (tests start clean with it; the app never calls it). */
    public Task<Void> clearPersistence() {
        // Everything is cleared at once, whatever the client state, unlike Firestore, which fails
        // with FAILED_PRECONDITION unless the instance is terminated or not yet started, and
        // clears only the on-device cache.
        synchronized (STORE) {
            STORE.clear();
            WATCHES.clear();
        }
        return Tasks.forResult(null);
    }

    static Map<String, Object> read(String path) {
        synchronized (STORE) {
            return STORE.get(path);
        }
    }

    /** set (merge or not) and update; data holds normalised values and FieldValue sentinels. */
    static Task<Void> write(String path, Map<String, Object> data, boolean merge, boolean mustExist) {
        synchronized (STORE) {
            Map<String, Object> old = STORE.get(path);
            if (mustExist && old == null) {
                return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
            }
            Map<String, Object> doc = new HashMap<>();
            if (old != null && (merge || mustExist)) doc.putAll(old);
            apply(doc, data, merge);
            STORE.put(path, doc);
            changed();
        }
        // The returned task is already complete, unlike Firestore, whose write task completes only
        // once the server has accepted the write.
        return Tasks.forResult(null);
    }

    static Task<Void> delete(String path) {
        synchronized (STORE) {
            if (STORE.remove(path) != null) changed();
        }
        return Tasks.forResult(null);
    }

    private static void apply(Map<String, Object> doc, Map<String, Object> data, boolean deep) {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object v = e.getValue();
            if (v instanceof FieldValue) {
                ((FieldValue) v).applyTo(doc, e.getKey());
            } else if (v instanceof Map) {
                Map<String, Object> sub = new HashMap<>();
                Object was = doc.get(e.getKey());
                if (deep && was instanceof Map) sub.putAll((Map<String, Object>) was);
                apply(sub, (Map<String, Object>) v, deep);
                doc.put(e.getKey(), sub);
            } else {
                doc.put(e.getKey(), v);
            }
        }
    }

    private static void changed() {
        for (Runnable watch : WATCHES) watch.run();
    }

    /** Listeners run on the main thread, later, as the client delivers them. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
