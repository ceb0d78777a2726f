/* Stand-in for Firebase's FirebaseUser (sign-in is not rebuilt here). */
package com.google.firebase.auth;

public abstract class FirebaseUser {
}
