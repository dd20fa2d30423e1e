package com.jaldevex.sdk.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live-class SDK as its host app calls it: joining a class by its id before the teacher has started it. */
@RunWith(RobolectricTestRunner.class)
public class WiseSDKTest {

    @Test
    public void theHostIsToldTheClassHasNotStarted() throws Exception {
        AppRun.signedIn("Ira");
        Context app = RuntimeEnvironment.getApplication();
        List<String> heard = new CopyOnWriteArrayList<>();
        WiseSDK.WiseSDKMeetingListener host = (WiseSDK.WiseSDKMeetingListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WiseSDK.WiseSDKMeetingListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName());
                    return null;
                });
        WiseSDK sdk = WiseSDK.Companion.getInstance(app);
        sdk.init(app.getString(R.string.wise_vendor_id), app.getString(R.string.wise_namespace));
        sdk.setAuthToken(new PreferenceStore(app).getStringData("token"));
        // Story Circle (502) starts in two hours
        sdk.joinMeeting("502", false, host);
        AppRun.settle(3000);
        assertEquals(Collections.singletonList("onMeetingNotStartedByHostError"), heard);
    }
}
