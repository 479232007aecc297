// Stand-in for Firebase Realtime Database's ValueEventListener (firebase-database, not served here):
// gets the snapshot a query reads, or the error that cancelled it.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
