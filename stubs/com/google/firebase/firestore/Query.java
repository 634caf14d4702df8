// Stand-in for Firebase Firestore's Query (not served): filters and ordering over one collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final String path;
    private final List<Predicate<Map<String, Object>>> filters;
    private final Comparator<QueryDocumentSnapshot> order;

    Query(String path) {
        this(path, new ArrayList<>(), null);
    }

    private Query(String path, List<Predicate<Map<String, Object>>> filters, Comparator<QueryDocumentSnapshot> order) {
        this.path = path;
        this.filters = filters;
        this.order = order;
    }

    private Query where(Predicate<Map<String, Object>> filter) {
        List<Predicate<Map<String, Object>>> f = new ArrayList<>(filters);
        f.add(filter);
        return new Query(path, f, order);
    }

    public Query whereEqualTo(String field, Object value) {
        Object v = Mapper.toStored(value);
        return where(d -> d.containsKey(field) && compare(d.get(field), v) == 0);
    }

    public Query whereIn(String field, List<?> values) {
        List<?> vs = (List<?>) Mapper.toStored(values);
        return where(d -> d.containsKey(field) && vs.stream().anyMatch(v -> compare(d.get(field), v) == 0));
    }

    /** Documents without the field are left out, as Firestore does. */
    public Query orderBy(String field, Direction direction) {
        Comparator<QueryDocumentSnapshot> c = (a, b) -> compare(a.get(field), b.get(field));
        if (direction == Direction.DESCENDING) c = c.reversed();
        return new Query(path, filters, order == null ? c : order.thenComparing(c)).where(d -> d.containsKey(field));
    }

    public Task<QuerySnapshot> get() {
        // The task is already complete when returned, read from the in-memory store, where
        // Firestore's task finishes later after a server or cache read.
        return Tasks.forResult(snapshot());
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return new Watch<>(this::snapshot, listener);
    }

    private QuerySnapshot snapshot() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        synchronized (FirebaseFirestore.STORE) {
            // the documents right under this collection, in id order ('0' follows '/')
            for (Map.Entry<String, Map<String, Object>> e : FirebaseFirestore.STORE.subMap(path + "/", path + "0").entrySet()) {
                if (e.getKey().indexOf('/', path.length() + 1) < 0 && filters.stream().allMatch(f -> f.test(e.getValue()))) {
                    docs.add(new QueryDocumentSnapshot(e.getKey(), e.getValue()));
                }
            }
        }
        if (order != null) docs.sort(order);
        return new QuerySnapshot(docs);
    }

    /** Firestore's value order: null, booleans, numbers, strings, then the rest. */
    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb || ra == 0) return Integer.compare(ra, rb);
        if (ra == 1) return Boolean.compare((Boolean) a, (Boolean) b);
        if (ra == 2) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 3) return ((String) a).compareTo((String) b);
        // Lists, maps and other values fall back to equality and then hash order here, not
        // Firestore's order by type and content.
        return a.equals(b) ? 0 : Integer.compare(a.hashCode(), b.hashCode());
    }

    private static int rank(Object o) {
        return o == null ? 0 : o instanceof Boolean ? 1 : o instanceof Number ? 2 : o instanceof String ? 3 : 4;
    }
}
