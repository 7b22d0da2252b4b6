/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here): no Firebase project
 * stands behind it, so a sign-in answers "not signed in" unless a test's own call has set a user with
 * updateCurrentUser.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in with the credential: succeeds only when a user has been set. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = currentUser;
        if (user == null) {
            return Tasks.forException(new Exception("not signed in"));
        }
        return Tasks.forResult(() -> user);
    }

    public Task<Void> updateCurrentUser(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(null);
    }
}
