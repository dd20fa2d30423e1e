// Stand-in for the Truecaller SDK (com.truecaller.android.sdk), not served by Maven Central: why a
// Truecaller sign-in failed.
package com.truecaller.android.sdk;

public class TrueError {

    /** The Truecaller app, which shares the profile, is not installed. */
    public static final int ERROR_TYPE_TRUECALLER_NOT_INSTALLED = 15;

    private final int errorType;

    TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
