/* Stand-in for Firebase Auth, a sign-in service that is not rebuilt here: the app only asks for the instance. */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }
}
