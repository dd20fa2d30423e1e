/*
 * Signs in, opens the help screen, taps the terms entry and opens the screen that tap started. It
 * then checks that screen's heading against the terms string resource, and checks the web view's
 * last loaded data against the terms field the server returns for the same account.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A help page, as Help opens it: the page named by its heading shows the server's text. */
@RunWith(RobolectricTestRunner.class)
public class ParentWebViewActivityTest {

    @Test
    public void theTermsPageShowsTheServersText() throws Exception {
        AppRun.signedIn("Sam");
        Activity help = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HelpScreenActivity.class));
        AppRun.settle(2000);
        AppRun.tapText(help, "Terms and conditions");
        Activity page = AppRun.open(AppRun.nextStarted(help));
        assertEquals(help.getString(R.string.terms_and_conditions), ((TextView) page.findViewById(R.id.main_heading)).getText().toString());
        WebView terms = page.findViewById(R.id.tnc_text);
        // The expected text is fetched with the token stored at sign-in, so both the screen and
        // this request read the same account's terms.
        String text = AppRun.backend("GET", "user/faqscreen/", new PreferenceStore(help).getStringData("token"), null).get("terms").getAsString();
        assertEquals(text, shadowOf(terms).getLastLoadDataWithBaseURL().data);
    }
}
