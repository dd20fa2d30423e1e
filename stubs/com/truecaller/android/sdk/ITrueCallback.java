// Stand-in for the Truecaller SDK (com.truecaller.android.sdk), not served by Maven Central: what
// a Truecaller sign-in reports. No profile is ever shared here (see TruecallerSDK).
package com.truecaller.android.sdk;

public interface ITrueCallback {

    void onSuccessProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);

    void onVerificationRequired(TrueError trueError);
}
