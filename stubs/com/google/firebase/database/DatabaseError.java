/*
 * Stand-in for the Realtime Database's DatabaseError (see FirebaseDatabase). The in-memory
 * database never cancels a read, so none is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
