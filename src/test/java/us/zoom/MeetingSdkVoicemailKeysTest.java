/*
 * Robolectric tests of the voicemail encryption key screens, driven as the SDK drives them and
 * checked against the key service's device list. Each test starts with signOn, which initializes
 * the SDK and builds a ZMActivity host, and ends with newProcess, which clears the SDK's static
 * instance so the next test starts without it. Screens launched from a host open in a
 * SimpleActivity: next builds that activity from the started intent, rows reads the first visible
 * non-button text of each list row, and tap clicks a button by its exact label. Three tests drive
 * PBXEncryptVoicemailConfirmViewModel directly to check its state, retry and sequence-number rules
 * without a screen.
 */
package us.zoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.view.sip.voicemail.encryption.EncryptDataState;
import com.belrozo.videobox.view.sip.voicemail.encryption.EncryptVoicemailGenerateKeyFragment;
import com.belrozo.videobox.view.sip.voicemail.encryption.EncryptVoicemailInputKeyFragment;
import com.belrozo.videobox.view.sip.voicemail.encryption.PBXEncryptVoicemailConfirmViewModel;
import com.belrozo.videobox.view.sip.voicemail.encryption.SyncAction;
import com.belrozo.videobox.view.sip.voicemail.encryption.UpdateAlertFromType;
import com.belrozo.videobox.view.sip.voicemail.encryption.ZMEncryptDataConfirmFragment;

import us.zoom.proguard.EncryptDataConverter;
import us.zoom.proguard.UpdateAlertHelper;
import us.zoom.proguard.ZmKbRequestHelper;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The meeting SDK's voicemail encryption key screens, opened as the SDK opens them (no app screen leads there), on the
 * key service stand-in: the account's phone (this device), office desktop and a tablet waiting for approval.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingSdkVoicemailKeysTest {
    private ZMActivity host;

    @Before
    public void signOn() {
        // The SDK is initialized before the host is built, and idle lets its posted start-up work
        // finish first.
        ZoomSDK.getInstance().initialize(RuntimeEnvironment.getApplication(), null, new ZoomSDKInitParams());
        idle();
        host = Robolectric.buildActivity(ZMActivity.class).setup().get();
    }

    /** As when the app's process starts again: the meeting SDK is not up for the next test (the host keeps it). */
    @After
    public void newProcess() throws Exception {
        // The field is static, so set takes a null target object, and the null value clears it.
        Field meetingSdk = ZoomSDK.class.getDeclaredField("instance");
        meetingSdk.setAccessible(true);
        meetingSdk.set(null, null);
    }

    @Test
    public void aBackupKeyMadeOnOneScreenApprovesTheWaitingTabletOnTheOther() {
        // The key page waits for the key the SDK asked for, then shows its words; they can be copied.
        String request = ZmKbRequestHelper.newRequestId();
        EncryptVoicemailGenerateKeyFragment.Launcher.launchWithManager(host.getSupportFragmentManager(), request);
        idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.ivKeyLoading).getVisibility());
        assertFalse(host.findViewById(R.id.btnNext).isEnabled());
        ZmKbRequestHelper.generateBackupKey(request);
        idle();
        String key = ((TextView) host.findViewById(R.id.tvBackupKey)).getText().toString();
        // The key text splits on spaces into eight words; the seven-word entry further down is one
        // word short of that.
        assertEquals(8, key.split(" ").length);
        host.findViewById(R.id.btnCopyKey).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(key, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Next shows the new key as one of the account's.
        host.findViewById(R.id.btnNext).performClick();
        // next consumes the intent that Next started, so a later call sees only activities started
        // after this one.
        Activity keyPage = next(host);
        assertEquals(List.of("New backup key", "This key can read your encrypted voicemail.", "Key", "Backup key from Pixel 8"),
                rows(keyPage));

        // The enter-key page lists the account's keys; a wrong key is refused and can be typed again.
        EncryptVoicemailInputKeyFragment.Companion.openFromManager(host.getSupportFragmentManager());
        idle();
        assertEquals("Enter the backup key you saved for you@example.com to approve your devices.",
                ((TextView) host.findViewById(R.id.prompt)).getText().toString());
        assertEquals(List.of("Key", "Backup key from Pixel 8"), rows(host.findViewById(R.id.rvInputListView)));
        TextView keyField = host.findViewById(R.id.etBackupKey);
        keyField.setText("apple river stone cloud tiger maple ocean");
        // With seven of the eight words, Next stays disabled, so this entry is never submitted.
        assertFalse(host.findViewById(R.id.btnNext).isEnabled());
        keyField.setText("apple river stone cloud tiger maple ocean candle");
        // Eight words enable Next, but this phrase is not the generated key, so it is refused with
        // a toast and the screen stays on entry with Next still shown.
        host.findViewById(R.id.btnNext).performClick();
        idle();
        assertEquals("The backup key is incorrect", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, host.findViewById(R.id.btnNext).getVisibility());

        // The right key lists the tablet waiting for approval; approving it there approves it on the account.
        keyField.setText(key.toUpperCase());
        host.findViewById(R.id.btnNext).performClick();
        idle();
        Activity approvePage = next(host);
        assertEquals(List.of("Approve devices", "Your backup key lets these devices read your encrypted voicemail.", "Device",
                "Galaxy Tab"), rows(approvePage));
        // Approving finishes the page and clears the tablet's new flag in the key service, which
        // device then reads back.
        tap(approvePage, "Approve");
        assertTrue(approvePage.isFinishing());
        assertFalse(device("Galaxy Tab").isNew());
    }

    @Test
    public void removingTheBackupKeyFirstWarnsThatVoicemailWillBeLost() {
        // A backup key is generated up front so the devices page has a key row to remove.
        ZmKbRequestHelper.generateBackupKey(ZmKbRequestHelper.newRequestId());
        idle();
        ZMEncryptDataConfirmFragment.launch(host, new SyncAction.Default());
        Activity devicesPage = next(host);
        List<String> rows = rows(devicesPage);
        // Rows 1 and 2 hold other labels, so only rows 0, 3 and 4 are compared, and the account
        // row is checked only for its presence.
        assertEquals(List.of("Devices and activity", "Pixel 8 (this device)", "Office desktop"), List.of(rows.get(0), rows.get(3), rows.get(4)));
        assertTrue(rows.contains("you@example.com"));

        // The key is selected and removed: the key service refuses, the page names what would be lost.
        RecyclerView list = devicesPage.findViewById(R.id.rvEncryptInfoList);
        // rows keeps one entry per laid-out child in child order, so the index of the key's label
        // is also the key row's child index.
        View keyRow = list.getChildAt(rows.indexOf("Backup key from Pixel 8"));
        keyRow.performClick();
        tap(devicesPage, "Remove");
        Activity dataLostPage = next(devicesPage);
        // The key service refuses the removal at first, so the key is still active while this
        // warning shows.
        assertEquals(List.of("Data will be lost", "Voicemail only these could read will stay encrypted for good."), rows(dataLostPage));
        assertTrue(texts(dataLostPage.findViewById(R.id.topBarContainer)).contains("Backup key from Pixel 8"));
        assertTrue(latestKey().isActive());

        // Removing anyway removes it and closes both pages.
        tap(dataLostPage, "Remove anyway");
        // Only the confirmation removes the key; latestKey reads the last key entry again and
        // finds it inactive.
        assertFalse(latestKey().isActive());
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        assertTrue(dataLostPage.isFinishing());
        assertTrue(devicesPage.isFinishing());
    }

    @Test
    public void theVoicemailAccessPageListsItsReadersAndSetsThisDeviceUp() {
        // An Identity action naming one voicemail opens the access page for that message.
        ZMEncryptDataConfirmFragment.launch(host, new SyncAction.Identity("voicemail-1"));
        Activity accessPage = next(host);
        List<String> rows = rows(accessPage);
        assertEquals(List.of("Who can read this voicemail", "These devices and keys can decrypt it.", "Devices", "Pixel 8",
                "Office desktop"), rows.subList(0, 5));

        tap(accessPage, "Set up this device");
        assertEquals("This device was added", ShadowToast.getTextOfLatestToast());
        assertTrue(accessPage.isFinishing());
    }

    @Test
    public void theApprovePageSaysAllUpToDateAndGivesUpOnAWrongKeyAfterTwoRetries() {
        // The view model is built on its own, with no screen or fragment, so its state is read
        // from its LiveData.
        PBXEncryptVoicemailConfirmViewModel viewModel = new PBXEncryptVoicemailConfirmViewModel(RuntimeEnvironment.getApplication());
        // A Backup action carrying the identity's current sequence number and no devices yields
        // the Message2 state titled All up to date.
        viewModel.setPageType(new SyncAction.Backup("wrong key", ZmKbRequestHelper.getIdentity().getSeqno(), List.of()));
        assertEquals("All up to date", ((EncryptDataState.Message2) viewModel.getViewStateLiveData().getValue().getValue()).getTitle());

        List<String> toasts = new ArrayList<>();
        // There are three approvals with the wrong key: the first two fail with a retry prompt and
        // the third gives up, so two retries come before the final failure.
        for (int attempt = 0; attempt < 3; attempt++) {
            viewModel.approveFromBackupKey();
            idle();
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        assertEquals(List.of("Unable to approve: try again", "Unable to approve: try again", "Unable to approve"), toasts);
        // After giving up, the view model is no longer busy.
        assertFalse(viewModel.getBusyLiveData().getValue());
    }

    @Test
    public void aReviewOfDevicesThatChangedMeanwhileIsFetchedAgain() {
        PBXEncryptVoicemailConfirmViewModel viewModel = new PBXEncryptVoicemailConfirmViewModel(RuntimeEnvironment.getApplication());
        viewModel.setPageType(new SyncAction.Update(-1L, UpdateAlertHelper.getAlertData(), UpdateAlertFromType.REVOKE));
        idle();
        // The review is set up and settled first, so reviewed records the sequence number the page
        // was built on.
        long reviewed = viewModel.getSeqno();
        // Generating a key in between changes the account's devices and moves the key service's
        // sequence number one past the reviewed one.
        ZmKbRequestHelper.generateBackupKey(ZmKbRequestHelper.newRequestId());
        idle();

        // Approving against the stale review is refused, and the view model takes the key
        // service's current number; for example, a review at 5 becomes 6.
        viewModel.approveDevices(List.of("device-3"), true);
        idle();
        assertEquals("Your devices changed: review them again", ShadowToast.getTextOfLatestToast());
        assertEquals(reviewed + 1, viewModel.getSeqno());
        assertEquals(ZmKbRequestHelper.getIdentity().getSeqno(), viewModel.getSeqno());
    }

    @Test
    public void aRemovalReviewWithNoActiveDeviceRaisesTheUpdateReview() {
        // A TimedIdentity with the current sequence number but an empty identity leaves no active
        // device to review for removal.
        ZMEncryptDataConfirmFragment.launch(host, new SyncAction.TimedIdentity(ZmKbRequestHelper.getIdentity().getSeqno(),
                EncryptDataConverter.createEmptyIdentityBean()));
        Activity removePage = next(host);
        // The removal page finishes at once and starts the update review instead, handing it an
        // Update that comes from REVOKE.
        assertTrue(removePage.isFinishing());
        Intent toReview = shadowOf(removePage).getNextStartedActivity();
        // The page type travels inside the fragment_args bundle under arg_page_type, which is how
        // the started intent carries it.
        SyncAction review = toReview.getBundleExtra("fragment_args").getParcelable("arg_page_type");
        assertEquals(UpdateAlertFromType.REVOKE, ((SyncAction.Update) review).getFromType());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the given one started, opened as Android would. */
    private static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so successive calls see started
        // activities one at a time, in order.
        Intent started = shadowOf(from).getNextStartedActivity();
        // Every key page is hosted in SimpleActivity; a start of any other activity fails here
        // before anything is built.
        assertEquals(SimpleActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent passes its extras along, so the page receives the
        // arguments its launcher set.
        Activity page = Robolectric.buildActivity(SimpleActivity.class, started).setup().get();
        idle();
        return page;
    }

    private static List<String> rows(Activity page) {
        return rows(page.findViewById(R.id.rvEncryptInfoList));
    }

    /** The first line of each row. */
    private static List<String> rows(RecyclerView list) {
        // A 5000-pixel-high exact layout, taller than the 1920 used elsewhere, gives the list room
        // to create a child per row; rows beyond that height would not be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Taking element 0 requires each row to show at least one visible non-button text; a
            // row with none throws.
            rows.add(texts(list.getChildAt(i)).get(0));
        }
        return rows;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Button extends TextView, so the Button check keeps captions out; hidden and gone texts
        // are skipped, and the walk is depth-first in child order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && !(view instanceof Button)) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void tap(Activity page, String button) {
        ArrayList<View> found = new ArrayList<>();
        // This lookup matches labels as case-insensitive substrings, so Remove also finds Remove
        // anyway, and the exact check below picks the right button.
        page.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(button)) {
                view.performClick();
                // Idling after the click lets the screen's posted reactions run before the caller
                // checks them.
                idle();
                return;
            }
        }
        // Reached when no Button's text equals the label, which fails the test with the label
        // named.
        throw new AssertionError("no button " + button);
    }

    private static PTAppProtos.ZmBasicUserDeviceInfoProto device(String name) {
        for (PTAppProtos.ZmBasicUserDeviceInfoProto device : ZmKbRequestHelper.getDevices()) {
            // Key entries are skipped, so only a real device with that name is returned; if there
            // is none, the test fails.
            if (name.equals(device.getName()) && device.getType() != ZmKbRequestHelper.TYPE_KEY) {
                return device;
            }
        }
        throw new AssertionError("no device " + name);
    }

    /**
     * Returns the last key entry in the order the key service lists them, or null when there is
     * none.
     */
    private static PTAppProtos.ZmBasicUserDeviceInfoProto latestKey() {
        PTAppProtos.ZmBasicUserDeviceInfoProto key = null;
        for (PTAppProtos.ZmBasicUserDeviceInfoProto device : ZmKbRequestHelper.getDevices()) {
            if (device.getType() == ZmKbRequestHelper.TYPE_KEY) {
                key = device;
            }
        }
        return key;
    }
}
