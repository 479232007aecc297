// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served here):
// the game's ranking server as one in-memory tree for the whole process. Inner nodes are maps by
// key, leaves are Long, Double, String or Boolean; a node without children does not exist.
package com.google.firebase.database;

import java.util.ArrayList;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private boolean persistenceEnabled;

    /** The root of the tree; DatabaseReference.setValue replaces the nodes on its path, never edits them. */
    Object root;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing checks the order of calls here; the real call throws once the database has been
     * used.
     */
    public void setPersistenceEnabled(boolean enabled) {
        persistenceEnabled = enabled;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
