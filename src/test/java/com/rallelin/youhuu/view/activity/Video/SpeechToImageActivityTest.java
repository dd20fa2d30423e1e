/*
 * Tests the two ways into speech search. From the favourites, the mic starts the picture-card
 * screen, whose first card shows a thumbnail and whose back button finishes it. From the train,
 * with record-audio permission granted, the mic starts the search screen. A recognition result is
 * then fed through Robolectric's speech recognizer shadow. The screen this starts in turn is a
 * train holding only the videos whose titles contain the spoken word.
 */
package com.rallelin.youhuu.view.activity.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/**
 * The favourites' mic opens the speech search, a row of picture cards that back closes; from the train's mic, the
 * word the child says gives a train of its videos.
 */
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

    @Test
    public void aSpokenWordListsItsVideos() throws Exception {
        AppRun.signedIn("Nila");
        // SUB_CATEGORY is static, so it is cleared before the train opens.
        AppConstants.SUB_CATEGORY = "";
        // The grant comes before the train opens, so the mic tap can go on to speech recognition.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity train = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), OckypokyVideoTrainActivity.class));
        AppRun.settle(2000);
        train.findViewById(R.id.mic_icon).performClick();
        Activity search = AppRun.open(AppRun.nextStarted(train));
        Bundle heard = new Bundle();
        // RESULTS_RECOGNITION is the key under which recognizer results carry their list of heard
        // phrases; here the list holds the single word.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("star")));
        // getLatestSpeechRecognizer returns the recognizer the search screen created, and
        // triggerOnResults calls its listener as a real result would.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        Activity found = AppRun.open(AppRun.nextStarted(search));
        AppRun.settle(2000);
        // One video's title has the word: the train holds the empty engine and its wagon.
        RecyclerView wagons = found.findViewById(R.id.video_list_recyclerview);
        // Two rows mean the empty engine at 0 and a single video wagon at 1.
        assertEquals(2, wagons.getAdapter().getItemCount());
        AppRun.tapRow(wagons, 1);
        // Video 3 is the only one whose title contains the word.
        assertEquals("3", AppRun.nextStarted(found).getStringExtra("video_server_id"));
    }
}
