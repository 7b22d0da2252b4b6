/* Stand-in for Firebase Auth (not served here): what a provider hands FirebaseAuth to sign in with. */
package com.google.firebase.auth;

public abstract class AuthCredential {
}
