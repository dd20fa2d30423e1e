/*
 * Taps Skip on the gender screen as a signed-in parent and expects the child picker to start. A
 * second child must then be stored both on the device and on the server. The stored child after
 * the signed-in one must appear on the server under the same id.
 */
package com.rallelin.youhuu.view.activity.Unused;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gender screen of adding a child: Skip adds the child as it is, without a name, and leads to the child picker. */
@RunWith(RobolectricTestRunner.class)
public class ChildGenderActivityTest {

    @Test
    public void skipAddsTheUnnamedChild() throws Exception {
        AppRun.signedIn("Noor");
        Activity gender = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChildGenderActivity.class));
        gender.findViewById(R.id.skip_button).performClick();
        AppRun.settle(2000);

        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(gender).getComponent().getClassName());
        List<ChildProfile> kept = DataSupport.findAll(ChildProfile.class);
        // Two profiles: the child from the sign-in plus the one Skip added.
        assertEquals(2, kept.size());
        JsonArray children = AppRun.backend("GET", "user/child/", new PreferenceStore(gender).getStringData("token"), null).getAsJsonArray("children");
        assertEquals(2, children.size());
        // Relies on the added child being the second row findAll returns.
        String added = kept.get(1).getChild_id();
        assertTrue(children.toString(), children.toString().contains("\"id\":\"" + added + "\""));
    }
}
