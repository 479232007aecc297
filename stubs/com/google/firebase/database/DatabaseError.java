// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database, not served here): why a
// read was cancelled. The in-memory tree never refuses a read, so none is made.
package com.google.firebase.database;

/**
 * The real class also carries a code, a message and details.
 */
public class DatabaseError {

    private DatabaseError() {
    }
}
