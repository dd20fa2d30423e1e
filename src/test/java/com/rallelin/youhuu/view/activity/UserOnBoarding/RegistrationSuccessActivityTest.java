/*
 * Opens the child-naming screen in its firstTime mode for a signed-in parent and presses the arrow
 * twice, first with nothing filled in and then with a name but no age group. Each press must show
 * the matching string resource as a toast, and neither may start another screen.
 */
package com.rallelin.youhuu.view.activity.UserOnBoarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Naming the child after sign-up: without a name, or without an age group, the screen asks again and goes nowhere. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationSuccessActivityTest {

    @Test
    public void aNameAndAnAgeAreNeeded() throws Exception {
        AppRun.signedIn("Uma");
        Activity naming = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), RegistrationSuccessActivity.class).putExtra("mode", "firstTime"));
        naming.findViewById(R.id.arrow_btn).performClick();
        AppRun.settle(500);
        assertEquals(naming.getString(R.string.enter_child_name), ShadowToast.getTextOfLatestToast());

        ((EditText) naming.findViewById(R.id.child_name_et)).setText("Uma");
        // The name is now set, so the age group is the only thing missing and the toast must
        // change to ask for it.
        naming.findViewById(R.id.arrow_btn).performClick();
        AppRun.settle(500);
        assertEquals(naming.getString(R.string.select_age_group), ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted(naming));
    }
}
