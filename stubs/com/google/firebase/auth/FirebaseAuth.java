// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth). Phone sign-in is
// checked by Firebase's servers, which are not reachable here: no verification code is ever sent,
// so no credential is valid and every sign-in fails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                "The verification code is not valid: no code was sent"));
    }
}
