// Stand-in for Firebase Firestore's DocumentSnapshot (not served).
package com.google.firebase.firestore;

import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {
    private final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Map<String, Object> getData() {
        return data == null ? null : Mapper.toStoredMap(data);
    }

    public Object get(String field) {
        // A dotted name is looked up as one literal key here, unlike Firestore, which reads it as
        // a path into nested maps.
        return data == null ? null : Mapper.toStored(data.get(field));
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : valueType.cast(Mapper.toObject(data, valueType));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentSnapshot && path.equals(((DocumentSnapshot) o).path) && Objects.equals(data, ((DocumentSnapshot) o).data);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
