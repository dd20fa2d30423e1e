/*
 * Walks from the parent dashboard to the sticker screen, then checks the pack it lists and where
 * its back button leads. The first test goes through the other button and the second row of the
 * icon list. It compares the list's size with the sticker_pack array and its first row's image
 * with the sticker drawable. The second test opens the sticker screen directly, with a from extra
 * of PushNotification.
 */
package com.rallelin.youhuu.view.activity.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.view.activity.ParentSection.ParentSectionDashboard;
import com.rallelin.youhuu.view.activity.UserOnBoarding.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stickers: the parent corner's sticker tile shows the app's sticker pack; opened by a push, leaving leads to the
 * child picker.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryActivityStickerTest {

    @Test
    public void showsTheStickerPack() throws Exception {
        AppRun.signedIn("Kavi");
        Activity corner = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ParentSectionDashboard.class));
        AppRun.settle(2000);
        corner.findViewById(R.id.other_button).performClick();
        // Index 1 is the second tile of the icon list that the other button shows; the next
        // started intent is expected to be the sticker screen.
        AppRun.tapRow(corner.findViewById(R.id.icon_recycler_view), 1);
        Intent stickers = AppRun.nextStarted(corner);
        assertEquals(EntryActivitySticker.class.getName(), stickers.getComponent().getClassName());
        Activity pack = AppRun.open(stickers);
        AppRun.settle(500);
        RecyclerView list = pack.findViewById(R.id.sticker_list);
        assertEquals(pack.getResources().obtainTypedArray(R.array.sticker_pack).length(), list.getAdapter().getItemCount());
        // The drawable's shadow reports the resource id it was created from, so the first row is
        // matched to R.drawable.sticker by id rather than by pixels.
        assertEquals(R.drawable.sticker, shadowOf(((ImageView) AppRun.row(list, 0)).getDrawable()).getCreatedFromResId());
        pack.findViewById(R.id.back_button).performClick();
        assertTrue(pack.isFinishing());
    }

    @Test
    public void stickersOpenedByAPushLeadToTheChildPicker() throws Exception {
        AppRun.signedIn("Kavi");
        Activity pack = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), EntryActivitySticker.class).putExtra("from", "PushNotification"));
        pack.findViewById(R.id.back_button).performClick();
        // With the push extra, back is expected to start LoginActivity; the first test, without
        // that extra, only checks that the screen finishes.
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(pack).getComponent().getClassName());
    }
}
