// Stand-in for Firebase Authentication (com.google.firebase.auth.AuthResult): the result of a
// sign-in. No sign-in succeeds here (see FirebaseAuth).
package com.google.firebase.auth;

public interface AuthResult {
}
