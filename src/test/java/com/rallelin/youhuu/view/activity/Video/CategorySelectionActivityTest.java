/*
 * Two tests on the category hub against the test backend. The first reads the categories shown and
 * taps the first row, expecting the video train and the shared SUB_CATEGORY set to the lowercase
 * name. It then taps the fourth row and expects the offer screen with its price extra. The second
 * test points the API client at an address nothing listens on and checks that no loader is left
 * showing. Its finally block calls startBackend, so this runs even when the assertion fails.
 */
package com.rallelin.youhuu.view.activity.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.modal.retrofit.ApiClient;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video hub: the server's categories; an open one leads to its video train, a locked one to the offer. */
@RunWith(RobolectricTestRunner.class)
public class CategorySelectionActivityTest {

    @Test
    public void categoriesLeadToTheirVideosOrTheOffer() throws Exception {
        AppRun.signedIn("Nila");
        Activity hub = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), CategorySelectionActivity.class));
        AppRun.settle(2000);
        List<String> shown = AppRun.texts(hub);
        assertTrue(shown.contains("Animals"));
        RecyclerView list = hub.findViewById(R.id.category_list_recycler_view);

        AppRun.tapRow(list, 0);
        Intent train = AppRun.nextStarted(hub);
        assertEquals(OckypokyVideoTrainActivity.class.getName(), train.getComponent().getClassName());
        // SUB_CATEGORY is a static field, so the hub's choice stays readable by the test after the
        // tap.
        assertEquals("animals", AppConstants.SUB_CATEGORY);

        // Row 3 is a locked category, so it leads to the offer instead of a train.
        AppRun.tapRow(list, 3);
        Intent offer = AppRun.nextStarted(hub);
        assertEquals(OffersActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("video199", offer.getStringExtra("offerprice"));
    }

    @Test
    public void withTheServerOutOfReachTheLoaderCloses() throws Exception {
        AppRun.signedIn("Nila");
        // Port 1 on the loopback address has no server, so the category request fails.
        ApiClient.updateBaseUrl("http://127.0.0.1:1/");
        try {
            AppRun.open(new Intent(RuntimeEnvironment.getApplication(), CategorySelectionActivity.class));
            AppRun.settle(2000);
            assertFalse("a loader stays over the retry prompt", AppRun.loaderShown());
        } finally {
            AppRun.startBackend();
        }
    }
}
