package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: downloads are for paid plans; on the free plan the switch leads to the plans and stays off. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenActivityTest {

    @Test
    public void downloadsNeedAPaidPlan() throws Exception {
        AppRun.signedIn("Noor");
        Activity settings = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SettingScreenActivity.class));
        AppRun.settle(1000);
        settings.findViewById(R.id.download_switch).performClick();
        AppRun.settle(500);
        assertEquals(SubscriptionActivity.class.getName(), AppRun.nextStarted(settings).getComponent().getClassName());
        assertEquals("", new PreferenceStore(settings).getStringData(AppConstants.DOWNLOAD_SWITCH));
    }
}
