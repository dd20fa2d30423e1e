package com.rallelin.youhuu.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.database.UserRegistration;
import com.rallelin.youhuu.interfaces.ActionCallback;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Video.CategorySelectionActivity;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A token the server no longer takes (401): the presenter gets a new one for the parent, keeps it and asks again. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshPresenterTest {

    @Test
    public void anExpiredTokenIsRenewedAndTheRequestRepeated() throws Exception {
        AppRun.signedIn("Ravi");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // Opening the hub below sends its first request with this token, so the hub only shows
        // content if the refresh ran.
        prefs.saveStringData("token", "Token expired0000");
        Activity hub = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), CategorySelectionActivity.class));
        AppRun.settle(3000);

        String renewed = prefs.getStringData("token");
        assertNotEquals("Token expired0000", renewed);
        assertTrue(renewed.startsWith("Token "));
        assertEquals(renewed, DataSupport.findAll(UserRegistration.class).get(0).getToken());
        assertFalse(AppRun.backend("GET", "user/my_profile/", renewed, null).has("error"));
        assertTrue(AppRun.texts(hub).contains("Animals"));
    }

    @Test
    public void aRefreshThatCannotReachTheServerIsReportedAsFailed() throws Exception {
        Activity home = AppRun.signedIn("Ravi");
        int closedPort;
        // Port 0 lets the system pick a free port. The socket closes when the block ends, so
        // nothing listens there and the refresh cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiClient.updateBaseUrl("http://localhost:" + closedPort + "/");
        // The anonymous callback can only capture effectively final locals, so the reported
        // Throwable goes into a one-element array.
        Throwable[] failure = new Throwable[1];
        new TokenRefreshPresenter().callPresenter(home, new ActionCallback() {
            @Override
            public void onActionSuccess(String data) {
            }

            @Override
            public void onActionFailure(Throwable t) {
                failure[0] = t;
            }
        });
        AppRun.settle(3000);
        assertNotNull(failure[0]);
    }
}
