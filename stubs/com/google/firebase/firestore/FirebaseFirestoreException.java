// Stand-in for Firebase Firestore's FirebaseFirestoreException (not served).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

/**
 * Carries only a message, with no error code, unlike Firestore's exception, which also carries a
 * Code.
 */
public class FirebaseFirestoreException extends FirebaseException {
    FirebaseFirestoreException(String detailMessage) {
        super(detailMessage);
    }
}
