// Stand-in for Firebase (firebase-common, com.google.firebase.FirebaseException): the base of
// Firebase's errors. The Firebase stand-ins in stubs/ use it.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }

    public FirebaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
