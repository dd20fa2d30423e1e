package com.rallelin.youhuu.view.activity.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites' mic opens the speech search, a row of picture cards that back closes. */
@RunWith(RobolectricTestRunner.class)
public class SpeechToImageActivityTest {

    @Test
    public void theMicOpensThePictureCards() throws Exception {
        AppRun.signedIn("Nila");
        Activity favourites = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ElephVideoFavouriteActivity.class).putExtra("from", "category"));
        AppRun.settle(2000);
        favourites.findViewById(R.id.mic_icon).performClick();
        Intent search = AppRun.nextStarted(favourites);
        assertEquals(SpeechToImageActivity.class.getName(), search.getComponent().getClassName());
        Activity cards = AppRun.open(search);
        RecyclerView list = cards.findViewById(R.id.speech_to_image_list);
        assertTrue(AppRun.row(list, 0).findViewById(R.id.imageview_thumbnail).isShown());
        cards.findViewById(R.id.back_button).performClick();
        assertTrue(cards.isFinishing());
    }
}
