package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The children's profiles: the server's children are listed with their ages; on the free plan adding a child leads to the plans. */
@RunWith(RobolectricTestRunner.class)
public class AllChildProfileActivityTest {

    @Test
    public void onTheFreePlanAddingAChildLeadsToThePlans() throws Exception {
        AppRun.signedIn("Noor");
        Activity children = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AllChildProfileActivity.class));
        AppRun.settle(2000);
        assertTrue(AppRun.texts(children).toString(), AppRun.texts(children).contains("Noor"));
        assertTrue(AppRun.texts(children).toString(), AppRun.texts(children).contains("Young Children years"));
        children.findViewById(R.id.add_child).performClick();
        AppRun.settle(500);
        assertEquals(SubscriptionActivity.class.getName(), AppRun.nextStarted(children).getComponent().getClassName());
    }
}
