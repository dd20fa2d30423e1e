/*
 * Edits and adds child profiles as a signed-in parent. The first test goes from the list's edit
 * button to the profile form and saves a new name and age. It then checks the server's first
 * child, and that the form leads back to a list showing the new name. The second test records the
 * existing child's birth date from the local table and adds a second child with a date picked in
 * the dialog. It then checks that the first child's stored date is unchanged.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.database.ChildProfile;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A child's profile edited from the children's list: the new name is stored and listed. */
@RunWith(RobolectricTestRunner.class)
public class ChildCustomizationActivityTest {

    @Test
    public void anEditedNameIsStored() throws Exception {
        AppRun.signedIn("Noor");
        Activity children = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AllChildProfileActivity.class));
        AppRun.settle(2000);
        AppRun.row(AppRun.list(children), 0).findViewById(R.id.child_edit).performClick();
        Intent edit = AppRun.nextStarted(children);
        // The edit button must pass "editChild" as the from extra.
        assertEquals("editChild", edit.getStringExtra("from"));
        Activity profile = AppRun.open(edit);
        AppRun.settle(2000);
        ((EditText) profile.findViewById(R.id.child_name_et)).setText("Noor Jahan");
        profile.findViewById(R.id.age_3_iv).performClick();
        profile.findViewById(R.id.next_button).performClick();
        AppRun.settle(2000);

        String token = new PreferenceStore(profile).getStringData("token");
        // The edited child is read back as the first child in the server's list.
        assertEquals("Noor Jahan", AppRun.backend("GET", "user/child/", token, null).getAsJsonArray("children").get(0).getAsJsonObject().get("name").getAsString());
        Intent back = AppRun.nextStarted(profile);
        assertEquals(AllChildProfileActivity.class.getName(), back.getComponent().getClassName());
        Activity listed = AppRun.open(back);
        AppRun.settle(2000);
        assertTrue(AppRun.texts(listed).toString(), AppRun.texts(listed).contains("Noor Jahan"));
    }

    @Test
    public void addingAChildLeavesTheOtherChildsBirthDate() throws Exception {
        AppRun.signedIn("Noor");
        String noor = new PreferenceStore(RuntimeEnvironment.getApplication()).getStringData("childid");
        // The first child's birth date is read from the local table before the new child is added,
        // so it can be compared afterwards.
        String born = DataSupport.where("child_id = ?", noor).find(ChildProfile.class).get(0).getDob();
        Activity profile = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChildCustomizationActivity.class).putExtra("from", "addnewchild"));
        AppRun.settle(2000);
        ((EditText) profile.findViewById(R.id.child_name_et)).setText("Tara");
        profile.findViewById(R.id.girl_avatar).performClick();
        profile.findViewById(R.id.child_age).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 4 is the fifth month; the positive button
        // applies the date.
        picker.updateDate(2021, 4, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(300);
        profile.findViewById(R.id.next_button).performClick();
        AppRun.settle(2000);

        // Two local rows show that the new child was added beside the first rather than written
        // over it.
        assertEquals(2, DataSupport.findAll(ChildProfile.class).size());
        assertEquals(born, DataSupport.where("child_id = ?", noor).find(ChildProfile.class).get(0).getDob());
    }
}
