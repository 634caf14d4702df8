// Stand-in for Firebase Firestore's SetOptions (not served): merge() is the one option the app uses.
package com.google.firebase.firestore;

public final class SetOptions {
    private SetOptions() {
    }

    public static SetOptions merge() {
        return new SetOptions();
    }
}
