// Stand-in for Firebase Auth's FirebaseAuth (not served): custom-token sign-in, the user kept for the process.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The backend's token is a JWT: the user id is its payload's "uid" claim (a custom token's), else "userId", else "sub". */
    public Task<AuthResult> signInWithCustomToken(String token) {
        try {
            String[] parts = token.split("\\.");
            if (parts.length != 3) throw new IllegalArgumentException("not a JWT");
            // The payload is decoded on the device and the signature is never checked, unlike
            // Firebase Auth, which sends the custom token to its servers to verify it before
            // signing in.
            JSONObject payload = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8));
            String uid = payload.optString("uid", payload.optString("userId", payload.optString("sub")));
            if (uid.isEmpty()) throw new IllegalArgumentException("no user id");
            FirebaseUser user = new FirebaseUser(uid);
            currentUser = user;
            return Tasks.forResult(() -> user);
        } catch (Exception e) {
            return Tasks.forException(new FirebaseException("The custom token format is incorrect. Please check the documentation.", e));
        }
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.getUid();
    }

    public void signOut() {
        currentUser = null;
    }
}
