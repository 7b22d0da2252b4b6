/* Stand-in for Firebase Auth (not served here): the signed-in user. */
package com.google.firebase.auth;

import android.net.Uri;

public abstract class FirebaseUser {
    public abstract String getDisplayName();

    public abstract Uri getPhotoUrl();

    public abstract String getEmail();

    public abstract String getPhoneNumber();
}
