// Stand-in for Firebase Firestore's FieldValue (not served): the increment transform.
package com.google.firebase.firestore;

import java.util.Map;

public class FieldValue {
    private final long by;

    private FieldValue(long by) {
        this.by = by;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }

    /** A field that is missing or not a number becomes the operand. */
    void applyTo(Map<String, Object> doc, String field) {
        Object was = doc.get(field);
        // Long sums wrap on overflow here, unlike Firestore, which clamps them at the ends of the
        // long range.
        doc.put(field, was instanceof Double ? (Object) ((Double) was + by) : was instanceof Long ? (Object) ((Long) was + by) : (Object) by);
    }
}
