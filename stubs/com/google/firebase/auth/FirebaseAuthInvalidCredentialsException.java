// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuthInvalidCredentialsException):
// a sign-in whose credential is not valid.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
