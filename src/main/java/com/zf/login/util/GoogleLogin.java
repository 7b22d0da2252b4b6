/*
 * Runs a two-stage sign-in: signIn launches Google's account picker under RC_SIGN_IN, the owning
 * activity must forward its onActivityResult here, and the returned account's id token is
 * exchanged for a Firebase credential. Results reach the single GoogleListener only if it is set
 * before the result arrives; success carries the Google account id, name, e-mail and photo.
 */
package com.zf.login.util;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

/**
 * Google sign-in (play-services-auth), then Firebase sign-in with the Google id token; the result is
 * a ZfThridLoginResponse of type 3.
 */
public class GoogleLogin {
    /**
     * The request code that ties the picker's result back to this class; onActivityResult ignores
     * every other code.
     */
    private static final int RC_SIGN_IN = 9001;

    private final Activity activity;
    private final GoogleSignInClient client;
    private final FirebaseAuth auth;
    private GoogleListener googleListener;

    public GoogleLogin(Activity activity, String serverClientId) {
        this.activity = activity;
        // requestIdToken with the server client id is what makes account.getIdToken non-null for
        // the Firebase step; requestEmail fills account.getEmail.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .build();
        client = GoogleSignIn.getClient(activity, options);
        auth = FirebaseAuth.getInstance();
    }

    public void setGoogleListener(GoogleListener googleListener) {
        this.googleListener = googleListener;
    }

    public void signIn() {
        activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult throws ApiException when the picker failed or was cancelled, and only that
            // case reaches googleLoginFail.
            firebaseAuthWithGoogle(task.getResult(ApiException.class));
        } catch (ApiException e) {
            if (googleListener != null) {
                googleListener.googleLoginFail(e);
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        // The Google credential carries the id token only; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        // Passing the activity ties the listener to it, so the callback is dropped if the activity
        // stops first.
        auth.signInWithCredential(credential).addOnCompleteListener(activity, result -> {
            if (googleListener == null) {
                return;
            }
            if (!result.isSuccessful()) {
                googleListener.signInWithCredentialFail(result.getException());
                return;
            }
            FirebaseUser user = auth.getCurrentUser();
            ZfThridLoginResponse data = new ZfThridLoginResponse();
            data.setType(3);
            // userId is the Google account id, not the Firebase uid.
            data.setUserId(account.getId());
            // Prefers Firebase's display name and falls back to the Google account's name when the
            // user or its name is null.
            data.setName(user != null && user.getDisplayName() != null ? user.getDisplayName() : account.getDisplayName());
            data.setEmail(account.getEmail());
            // The photo stays the empty default when the account has none.
            if (account.getPhotoUrl() != null) {
                data.setPhotoUrl(account.getPhotoUrl().toString());
            }
            googleListener.googleLoginSuccess(data);
        });
    }

    public interface GoogleListener {
        void googleLoginSuccess(ZfThridLoginResponse data);

        void googleLoginFail(ApiException e);

        void signInWithCredentialFail(Exception e);

        void googleLogoutSuccess();

        void googleLogoutFail();
    }
}
