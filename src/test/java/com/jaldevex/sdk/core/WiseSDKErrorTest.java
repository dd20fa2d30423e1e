/*
 * Checks that a refused SSO sign-in reaches the host's listener as onError with the server's code
 * and title, against the local backend that AppRun.startBackend points the SDK at.
 */
package com.jaldevex.sdk.core;

import static org.junit.Assert.assertEquals;

import com.rallelin.youhuu.AppRun;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live-class SDK tells its host why the server refused a call: the error answer's flag. */
@RunWith(RobolectricTestRunner.class)
public class WiseSDKErrorTest {

    @Test
    public void aRefusedSsoTokenReportsItsFlag() throws Exception {
        AppRun.startBackend();
        // Whichever callback fires first completes the future, so an unexpected success shows up
        // in the assertion as "success".
        CompletableFuture<String> told = new CompletableFuture<>();
        WiseSDK.Companion.getInstance(RuntimeEnvironment.getApplication()).loginUsingSSOToken("expired-token", new WiseSDK.SSOTokenLoginListener() {
            @Override
            public void onSuccess() {
                told.complete("success");
            }

            @Override
            public void onError(int errorCode, String errorTitle) {
                told.complete(errorCode + " " + errorTitle);
            }
        });
        // get waits at most 10 s and throws TimeoutException when neither callback arrives, which
        // fails the test.
        assertEquals("3 INVALID_TOKEN", told.get(10, TimeUnit.SECONDS));
    }
}
