/*
 * Opens the children's profile list as a signed-in parent and checks what it shows and what its
 * buttons do. The first test reads the list's texts and the add-child tap. The second test adds a
 * second child through the server before the list opens, deletes the signed-in child and checks
 * which child the preferences then point to.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;
import com.rallelin.youhuu.view.activity.Payment.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        // On the free plan, tapping add-child must start the plans screen.
        assertEquals(SubscriptionActivity.class.getName(), AppRun.nextStarted(children).getComponent().getClassName());
    }

    @Test
    public void deletingTheCurrentChildMakesTheOtherOneCurrent() throws Exception {
        AppRun.signedIn("Noor");
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        // The second child is created on the server before the list opens, so the list loads both
        // children; the id the server returns is what childid must become.
        String tara = AppRun.backend("POST", "user/child/", prefs.getStringData("token"),
                "{\"name\":\"Tara\",\"age_group\":\"Toddler\"}").get("id").getAsString();
        Activity children = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AllChildProfileActivity.class));
        AppRun.settle(2000);
        RecyclerView list = AppRun.list(children);
        View noor = AppRun.row(list, 0);
        // The test does not fix the row order, so it finds the signed-in child's row by name among
        // the first two rows.
        if (!"Noor".equals(((TextView) noor.findViewById(R.id.child_name)).getText().toString())) {
            noor = AppRun.row(list, 1);
        }
        noor.findViewById(R.id.child_delete).performClick();
        // The delete only goes ahead after the confirm dialog's OK is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bv).performClick();
        AppRun.settle(2000);
        // Deleting the current child must switch both the stored child id and the stored age group
        // to the remaining child.
        assertEquals(tara, prefs.getStringData("childid"));
        assertEquals("Toddler", prefs.getStringData("add_age_group"));
    }
}
