/* Stand-in for the Firebase Realtime Database client: a place in the in-memory tree of FirebaseDatabase. */
package com.google.firebase.database;

public class DatabaseReference {
    private static long pushed;
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }

    /** A new place below this one, under a key that no other push gives. */
    public DatabaseReference push() {
        return child(System.currentTimeMillis() + "-" + ++pushed);
    }

    public void setValue(Object value) {
        database.set(path, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }
}
