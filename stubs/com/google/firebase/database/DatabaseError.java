// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database, not served here): why a
// read was cancelled. The in-memory tree never refuses a read, so only fromException makes one.
package com.google.firebase.database;

public class DatabaseError {

    public static final int UNKNOWN_ERROR = -999;

    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static DatabaseError fromException(Throwable exception) {
        return new DatabaseError(UNKNOWN_ERROR, exception.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
