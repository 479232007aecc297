// Stand-in for Firebase Authentication's AuthResult (firebase-auth, not served here): the result of
// a sign-in, holding the signed-in user.
package com.google.firebase.auth;

/**
 * The real interface also gives the credential and additional user info.
 */
public interface AuthResult {

    FirebaseUser getUser();
}
