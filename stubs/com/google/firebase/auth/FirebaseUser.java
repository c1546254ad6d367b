// Stand-in for firebase-auth (com.google.firebase.auth), which no registry serves. No one is signed in here.
// A signed-in user (never present here).
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract boolean isAnonymous();
}
