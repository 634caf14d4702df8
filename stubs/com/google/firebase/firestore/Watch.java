// Stand-in for Firebase Firestore (not served): one snapshot listener, told of its first state and of every change.
package com.google.firebase.firestore;

import java.util.function.Supplier;

class Watch<T> implements Runnable, ListenerRegistration {
    private final Supplier<T> source;
    private final EventListener<T> listener;
    private T last;

    Watch(Supplier<T> source, EventListener<T> listener) {
        this.source = source;
        this.listener = listener;
        synchronized (FirebaseFirestore.STORE) {
            FirebaseFirestore.WATCHES.add(this);
            run();
        }
    }

    @Override
    public void run() {
        T now = source.get();
        if (now.equals(last)) return;
        last = now;
        FirebaseFirestore.post(() -> {
            if (FirebaseFirestore.WATCHES.contains(this)) listener.onEvent(now, null);
        });
    }

    @Override
    public void remove() {
        FirebaseFirestore.WATCHES.remove(this);
    }
}
