/*
 * Opens the certificate screen as the parent-corner pop-up would, with a word count, subcategory
 * and category in its extras, after setting up a child's home. The media provider from the words
 * test is registered under the MediaStore authority, so the saved certificate picture is written
 * through it. The test then checks the texts shown, along with the picture and invitation text in
 * the share intent.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The certificate the parent corner's pop-up offers when the child completed a card: what was learnt, today, to share. */
@RunWith(RobolectricTestRunner.class)
public class CertificateActivityTest {

    @Test
    public void theCertificateSaysWhatTheChildLearntAndIsShared() throws Exception {
        Activity home = AppRun.childHome("Leo");
        Robolectric.setupContentProvider(CertificateWordsActivityTest.MediaFiles.class, MediaStore.AUTHORITY);
        Activity certificate = AppRun.open(new Intent(home, CertificateActivity.class).putExtra("wordscount", "4")
                .putExtra("subcategory", "colours").putExtra("category", "Read").putExtra("from", "parentpopup"));
        AppRun.settle(2000);
        // The line built from "4", "colours" and "Read" and the current day formatted as
        // dd-MMM-yyyy must both be on screen, along with the child's name.
        assertTrue(AppRun.texts(certificate).toString(), AppRun.texts(certificate).containsAll(List.of("Leo",
                "for learning how to read 4 colours by recognizing in OckyPocky English Learning App.",
                new SimpleDateFormat("dd-MMM-yyyy").format(new Date()))));

        certificate.findViewById(R.id.share_button).performClick();
        // The share tap starts a chooser; the actual share intent sits inside it under
        // EXTRA_INTENT.
        Intent share = AppRun.nextStarted(certificate).getParcelableExtra(Intent.EXTRA_INTENT);
        // the saved picture, with the parent's invitation
        assertEquals(MediaStore.AUTHORITY, ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        String parent = new PreferenceStore(home).getStringData("parentid");
        // "%3D" is the URL-encoded "=", so the text must end with an invitedby parameter carrying
        // the stored parent id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith("invitedby%3D" + parent));
    }
}
