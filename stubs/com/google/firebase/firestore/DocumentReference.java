// Stand-in for Firebase Firestore's DocumentReference (not served).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    final String path;

    DocumentReference(String path) {
        if (path.split("/", -1).length % 2 != 0 || path.startsWith("/") || path.contains("//") || path.endsWith("/")) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + path + " has an odd number.");
        }
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(path, FirebaseFirestore.read(path)));
    }

    public Task<Void> set(Object data) {
        return FirebaseFirestore.write(path, Mapper.toStoredMap(data), false, false);
    }

    /** SetOptions.merge(): fields not in data stay, nested maps are merged. */
    public Task<Void> set(Object data, SetOptions options) {
        return FirebaseFirestore.write(path, Mapper.toStoredMap(data), true, false);
    }

    /** Fails when the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        return FirebaseFirestore.write(path, Mapper.toStoredMap(data), false, true);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        // A trailing value without a partner is dropped, and dotted names stay literal keys,
        // unlike Firestore, which throws on an odd count and reads dots in update fields as nested
        // field paths.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        return update(data);
    }

    public Task<Void> delete() {
        return FirebaseFirestore.delete(path);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return new Watch<>(() -> new DocumentSnapshot(path, FirebaseFirestore.read(path)), listener);
    }
}
