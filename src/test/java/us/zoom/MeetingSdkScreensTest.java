/*
 * Robolectric checks of several meeting SDK screens, each hosted the way the SDK hosts it.
 * Fragments are added to a plain FragmentActivity, the green room screen gets its own activity and
 * intent, and the waiting room video view becomes an activity's content. List screens go through
 * open, which commits the fragment, and then settle, which drains delayed main-looper work and
 * forces a fixed 1080 by 1920 layout so the RecyclerView children exist; texts then reads each
 * child's label in order. A second test drives the permission path of the virtual background add
 * button under a lowered API level.
 */
package us.zoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import com.belrozo.annotate.ZmCloudDocumentFragment;
import com.belrozo.annotate.newannoview.ZmNewAnnoCloudView;
import com.belrozo.videobox.GreenRoomTransformActivity;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.newjoinflow.waitingview.oldui.ZmJoinFlowVideoView;
import com.belrozo.videobox.view.sip.voicemail.encryption.EncryptDataAlertFragment;

import us.zoom.feature.videoeffects.ui.videofilters.ZmVideoFilterFragment;
import us.zoom.feature.videoeffects.ui.virtualbackground.ZmVirtualBackgroundFragment;
import us.zoom.proguard.ConfInstanceMgr;
import us.zoom.proguard.GreenRoomTransformAction;
import us.zoom.proguard.GreenRoomTransformHelper;
import us.zoom.proguard.UiCommand;
import us.zoom.proguard.UiCommandRegistry;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.videomeetings.R;

/**
 * The meeting SDK's own screens, opened as the SDK opens them (no app screen leads there): each in a host
 * activity, on the SDK stand-ins' data.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingSdkScreensTest {

    @Test
    public void theSdkScreensShowWhatTheirViewModelsHold() {
        // Video filters: the grid lists the service's filters; a tap turns one on.
        RecyclerView filters = open(new ZmVideoFilterFragment());
        // Children come back in adapter order, so index 2 is the third filter, Mono.
        assertEquals(List.of("None", "Warm", "Mono", "Sepia"), texts(filters));
        filters.getChildAt(2).performClick();
        // Selection is applied through posted work and a relayout, so the selected state is
        // checked only after settling.
        settle(filters);
        assertTrue(filters.getChildAt(2).isSelected());
        assertFalse(filters.getChildAt(1).isSelected());

        // Virtual backgrounds: a tap applies one; blur cannot go with avatars, so it stays off with a toast.
        RecyclerView backgrounds = open(new ZmVirtualBackgroundFragment());
        assertEquals(List.of("None", "Blur", "Beach", "+"), texts(backgrounds));
        backgrounds.getChildAt(2).performClick();
        settle(backgrounds);
        assertTrue(backgrounds.getChildAt(2).isSelected());
        // Blur is index 1; with an avatar on, the tap leaves it unselected and shows the toast
        // read below.
        backgrounds.getChildAt(1).performClick();
        settle(backgrounds);
        assertFalse(backgrounds.getChildAt(1).isSelected());
        assertEquals("Blur is unavailable while an avatar is on", ShadowToast.getTextOfLatestToast());

        // Green room: the transitional screen does nothing before the SDK is up; once it is, it moves the user.
        Intent toGreenRoom = new Intent(RuntimeEnvironment.getApplication(), GreenRoomTransformActivity.class)
                .putExtra("transform_action", new GreenRoomTransformAction(GreenRoomTransformAction.TO_GREEN_ROOM));
        // Before the SDK is initialized, the activity finishes without moving the user, so the
        // green room flag stays false.
        assertTrue(Robolectric.buildActivity(GreenRoomTransformActivity.class, toGreenRoom).setup().get().isFinishing());
        assertFalse(GreenRoomTransformHelper.isInGreenRoom());
        ZoomSDK.getInstance().initialize(RuntimeEnvironment.getApplication(), null, new ZoomSDKInitParams());
        shadowOf(Looper.getMainLooper()).idle();
        // The same intent is launched again and only the SDK's state differs; this time the
        // transform puts the user in the green room.
        assertTrue(Robolectric.buildActivity(GreenRoomTransformActivity.class, toGreenRoom).setup().get().isFinishing());
        assertTrue(GreenRoomTransformHelper.isInGreenRoom());

        // Voicemail encryption alert (signed on now): over the current screen with its title and prompt; okay closes it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EncryptDataAlertFragment.Companion.showInManager(host.getSupportFragmentManager(), "Key changed", "Enter the new key");
        // The alert goes in through the given fragment manager, whose work runs on the looper, so
        // idling comes before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Key changed", ((TextView) host.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Enter the new key", ((TextView) host.findViewById(R.id.tvPrompt)).getText().toString());
        // Okay dismisses the alert, and the dismissal also runs on the looper, hence the idle
        // before the null check.
        host.findViewById(R.id.btnOkay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.findViewById(R.id.tvTitle));

        // Cloud document: the document panel fills the screen.
        FragmentActivity documentHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so the panel can be looked up without idling
        // the looper.
        documentHost.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ZmCloudDocumentFragment.newInstance()).commitNow();
        assertTrue(documentHost.findViewById(R.id.panelCloudDocumentView) instanceof ZmNewAnnoCloudView);

        // Waiting room video: handed a splash whose download failed, it offers reload; reloading asks the conference
        // for the video again and the download's progress fills the loading bar.
        FragmentActivity roomHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZmJoinFlowVideoView video = new ZmJoinFlowVideoView(roomHost);
        roomHost.setContentView(video);
        // Handed this splash data, the view shows its title and the failed-download status with a
        // reload button.
        video.updateWaitingRoomSplash(new ConfAppProtos.CmmWaitingRoomSplashData("Welcome to class", "", 3));
        assertEquals("Welcome to class", ((TextView) video.findViewById(R.id.tvWebTitle)).getText().toString());
        assertEquals("The video could not be loaded", ((TextView) video.findViewById(R.id.tvVidoeStatus)).getText().toString());
        View reload = video.findViewById(R.id.btnReloadVideo);
        // Reload hides its own button and asks the conference for the video, and the conference
        // status counts that as one download request.
        reload.performClick();
        assertEquals(View.GONE, reload.getVisibility());
        assertEquals(1, ConfInstanceMgr.getInstance().getConfStatus().getDownloadRequests());
        // Progress arrives as a UI command through the registry rather than as a direct call on
        // the view, and the view copies the value 40 into its loading bar.
        UiCommandRegistry.send(new UiCommand<>(ZmConfUICmdType.WAITING_ROOM_VIDEO_DOWNLOADING_PROGRESS, 40));
        assertEquals(40, ((ProgressBar) video.findViewById(R.id.pbLoadingVidoe)).getProgress());
    }

    @Test
    public void aStoragePermissionDeniedForGoodIsNotAskedForAgainAtOnce() {
        ZmVirtualBackgroundFragment screen = new ZmVirtualBackgroundFragment();
        RecyclerView backgrounds = open(screen);
        // On Android 12 the add button asks for the storage permission; denied for good, the answer comes at once.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        // Child 3 is the trailing plus tile, which asks for WRITE_EXTERNAL_STORAGE at this level.
        backgrounds.getChildAt(3).performClick();
        FragmentActivity host = screen.requireActivity();
        PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records each request as a new object, so getting the same instance back
        // after the denial shows that no second request was made.
        assertSame(asked, shadowOf(host).getLastRequestedPermission());
    }

    /**
     * commitNow runs the fragment through view creation before returning, so requireView has a
     * view in which to find R.id.recyclerView, which is then settled.
     */
    private static RecyclerView open(Fragment screen) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        RecyclerView grid = screen.requireView().findViewById(R.id.recyclerView);
        settle(grid);
        return grid;
    }

    static void settle(View view) {
        // Runs main-looper work posted with delays of up to 200 ms, which a plain idle would leave
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // An exact 1080 by 1920 measure and layout gives the RecyclerView a size, so it creates
        // and binds the child views that getChildAt returns.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Collects the text of each laid-out child in child order. Every child is cast to TextView, so
     * this suits only grids whose item views are TextViews, and it sees only the children the last
     * layout created.
     */
    static List<String> texts(RecyclerView grid) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
