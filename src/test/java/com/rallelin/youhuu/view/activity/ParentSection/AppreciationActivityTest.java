package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The appreciation, opened by a push (as the splash screen opens it): closing it goes on to the child picker. */
@RunWith(RobolectricTestRunner.class)
public class AppreciationActivityTest {

    @Test
    public void openedByAPushItClosesToTheChildPicker() throws Exception {
        AppRun.signedIn("Ravi");
        Activity appreciation = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AppreciationActivity.class).putExtra("from2", "notification"));
        AppRun.settle(1000);
        appreciation.findViewById(R.id.back_button).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(appreciation).getComponent().getClassName());
        assertTrue(appreciation.isFinishing());
    }
}
