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

/** The recommendations, opened by a push (as the splash screen opens them): the kinds of videos, and closing goes on to the child picker. */
@RunWith(RobolectricTestRunner.class)
public class ParentRecommendationTest {

    @Test
    public void openedByAPushItClosesToTheChildPicker() throws Exception {
        AppRun.signedIn("Tara");
        Activity recommend = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ParentRecommendation.class).putExtra("from", "PushNotification"));
        AppRun.settle(2000);
        assertEquals(4, AppRun.list(recommend).getAdapter().getItemCount());
        recommend.findViewById(R.id.back_button).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(recommend).getComponent().getClassName());
        assertTrue(recommend.isFinishing());
    }
}
