/*
 * Checks, under Robolectric, that tapping the Read box on the learning-blocks screen starts the
 * class-cards screen, with the box's name and id and a serializable subcategory list passed as
 * extras.
 */
package com.rallelin.youhuu.view.activity.Voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First Words, opened from the child's home: a learning box opens its classes, fetched from the server. */
@RunWith(RobolectricTestRunner.class)
public class ChildLearningBlocksActivityTest {

    @Test
    public void aBoxOpensItsClasses() throws Exception {
        AppRun.signedIn("Anu");
        Activity blocks = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChildLearningBlocksActivity.class));
        AppRun.settle(2000);
        // The settle before this tap gives the boxes fetched from the server time to arrive, so
        // the Read box has something to open.
        blocks.findViewById(R.id.readBox).performClick();
        AppRun.settle(2000);
        // The started intent is only read from the blocks activity and not launched, so the test
        // checks its extras without running the next screen.
        Intent classes = AppRun.nextStarted(blocks);
        assertEquals(ChildVoiceCategoryActivity.class.getName(), classes.getComponent().getClassName());
        assertEquals("Read", classes.getStringExtra("learningblock_name"));
        assertEquals("3", classes.getStringExtra("learningblock_id"));
        assertNotNull(classes.getSerializableExtra("subcategories"));
    }
}
