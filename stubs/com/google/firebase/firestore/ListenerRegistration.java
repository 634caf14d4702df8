// Stand-in for Firebase Firestore's ListenerRegistration (not served).
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** Stops the listener; it is told of no later change. */
    void remove();
}
