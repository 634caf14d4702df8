// Stand-in for firebase-ui-firestore's FirestoreRecyclerOptions (not served).
package com.firebase.ui.firestore;

import com.google.firebase.firestore.Query;

public class FirestoreRecyclerOptions<T> {
    final Query query;
    final Class<T> modelClass;

    private FirestoreRecyclerOptions(Query query, Class<T> modelClass) {
        this.query = query;
        this.modelClass = modelClass;
    }

    public static class Builder<T> {
        private Query query;
        private Class<T> modelClass;

        public Builder<T> setQuery(Query query, Class<T> modelClass) {
            this.query = query;
            this.modelClass = modelClass;
            return this;
        }

        public FirestoreRecyclerOptions<T> build() {
            // Building without setQuery gives options with a null query here, unlike FirebaseUI,
            // which throws at build time.
            return new FirestoreRecyclerOptions<>(query, modelClass);
        }
    }
}
