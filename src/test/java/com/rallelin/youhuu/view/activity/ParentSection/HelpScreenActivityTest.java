/*
 * Covers the help screen. The first test taps the FAQs entry and checks that ParentWebViewActivity
 * is started with the faqs string as its heading. Its url must be exactly the "faqs" value the
 * backend returns for the signed-in parent's token. The second test opens help, takes the tour and
 * backs out of it. It then opens the same intent again and checks that back finishes the new
 * instance.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help, from the parent corner's grid: its pages (here the FAQs) open with the text the server gives. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreenActivityTest {

    @Test
    public void theFaqsOpenWithTheServersText() throws Exception {
        AppRun.signedIn("Sam");
        Activity help = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HelpScreenActivity.class));
        AppRun.settle(2000);
        AppRun.tapText(help, "FAQs");
        Intent page = AppRun.nextStarted(help);
        assertEquals(ParentWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(help.getString(R.string.faqs), page.getStringExtra("heading"));
        // The expected URL comes from the same backend endpoint with the same token, so the test
        // does not hard-code it.
        String faqs = AppRun.backend("GET", "user/faqscreen/", new PreferenceStore(help).getStringData("token"), null).get("faqs").getAsString();
        assertEquals(faqs, page.getStringExtra("url"));
    }

    @Test
    public void backClosesTheHelpOpenedAgainAfterOneLeftInFullScreen() throws Exception {
        AppRun.signedIn("Sam");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HelpScreenActivity.class);
        Activity help = AppRun.open(open);
        AppRun.settle(2000);
        // Taking the tour and pressing its back button is the sequence the test name calls leaving
        // in full screen.
        help.findViewById(R.id.takeatour).performClick();
        help.findViewById(R.id.back_button).performClick();
        // The same Intent object is opened again, giving a second instance of the help screen.
        Activity again = AppRun.open(open);
        AppRun.settle(2000);
        again.onBackPressed();
        // Back must close this new instance rather than stay on screen.
        assertTrue(again.isFinishing());
    }
}
