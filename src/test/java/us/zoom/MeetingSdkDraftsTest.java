/*
 * Seeds drafts into the messenger's DraftMessageMgr through saveDraft, then checks them in two
 * ways. The drafts and scheduled fragments are opened in SimpleActivity and driven through their
 * long-press menus. The view models are built by factories from DraftsRepositoryProvider and
 * called directly. Because the messenger and the provider are shared across the run, the setup
 * before each test clears every draft, registers session s1 with thread t1, marks the connection
 * good and resets the DLP schedule action to 0. A test that changes the stored schedule sort type
 * puts it back.
 */
package us.zoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.fragment.MMDraftsFragment;
import com.belrozo.videobox.fragment.MMDraftsScheduleFragment;
import com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfo;
import com.belrozo.videobox.ptapp.mm.DraftMessageMgr;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.proguard.ActionMenuItem;
import us.zoom.proguard.AppContextHolder;
import us.zoom.proguard.DraftItem;
import us.zoom.proguard.DraftsRepositoryProvider;
import us.zoom.proguard.DraftsViewModelFactory;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;
import us.zoom.zmsg.viewmodel.DraftsScheduleViewModel;
import us.zoom.zmsg.viewmodel.DraftsViewModel;

/**
 * The meeting SDK's drafts and scheduled messages screens, opened as the SDK opens them (no app screen leads
 * there), on the drafts the messenger stand-in keeps; then the rules their view models follow.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingSdkDraftsTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86_400_000L;
    /**
     * Comes from the app-wide holder, so drafts saved here are the ones the screens and
     * repositories read.
     */
    private final ZoomMessenger messenger = AppContextHolder.getMessengerInst().getZoomMessenger();
    private final DraftMessageMgr drafts = messenger.getDraftMessageMgr();
    /**
     * Session s1 with the single thread t1; drafts that name other sessions or threads exercise
     * the missing-chat cases.
     */
    private final ZoomChatSession design = new ZoomChatSession("s1", "Design team", "t1");

    @Before
    public void chatWithNoDrafts() {
        // Deletes every draft an earlier test left, by id, so each test starts with none.
        drafts.getDrafts().forEach(draft -> drafts.deleteDraft(draft.getDraftId()));
        messenger.addSession(design);
        messenger.setConnectionGood(true);
        // Resets the DLP schedule action because the scheduling test sets it to 3 and then 2.
        messenger.setDlpScheduleAction(0);
    }

    @Test
    public void theDraftsScreenListsTheDraftsAndDeletesOneFromItsMenu() {
        draft("d1", "s1", "", "See you at ten", 1000, 0);
        draft("d2", "s1", "t1", "Ship it", 2000, 0);
        Activity screen = open(MMDraftsFragment.class);
        RecyclerView list = screen.findViewById(R.id.draft_recyclerview);
        // The newest edit comes first: d2 (edit time 2000) is listed before d1 (1000).
        assertEquals(List.of("Design team|Ship it", "Design team|See you at ten"), rows(list));

        // Child 1 is d1, the older draft, so Delete removes d1 and leaves d2.
        list.getChildAt(1).performLongClick();
        assertEquals(List.of("Edit", "Schedule message", "Send now", "Copy", "Delete"), tapMenu("Delete"));
        assertNull(drafts.getDraft("d1"));
        assertEquals(List.of("Design team|Ship it"), rows(list));
    }

    @Test
    public void theDraftsScreenSendsADraftNowAndShowsItHasNoneLeft() {
        draft("d2", "s1", "t1", "Ship it", 2000, 0);
        Activity screen = open(MMDraftsFragment.class);
        ((RecyclerView) screen.findViewById(R.id.draft_recyclerview)).getChildAt(0).performLongClick();
        tapMenu("Send now");
        // A draft in a thread is sent as thread id, colon, text; the scheduled test's draft has no
        // thread and is sent as plain text.
        assertEquals(List.of("t1: Ship it"), design.getSentMessages());
        assertTrue(drafts.getDrafts().isEmpty());
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
        // With the last draft gone, the empty layout shows and the list's refresh layout hides.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_draft_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.draft_swipe_refresh_layout).getVisibility());
    }

    @Test
    public void theScheduledMessagesScreenSendsOneNow() {
        long tomorrow = System.currentTimeMillis() + DAY;
        draft("d3", "s1", "", "Weekly notes", 1000, tomorrow);
        draft("d4", "s1", "", "Not scheduled", 2000, 0);
        Activity screen = open(MMDraftsScheduleFragment.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Only d3 has a schedule time; d4's 0 keeps it off this screen.
        assertEquals(List.of("Design team|Weekly notes"), rows(list));
        // A time in the future is expected to be shown starting with Sends.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.draft_time)).getText().toString().startsWith("Sends "));

        list.getChildAt(0).performLongClick();
        assertEquals(List.of("Edit scheduled time", "Edit message", "Send now", "Copy", "Cancel schedule", "Delete"),
                tapMenu("Send now"));
        assertEquals(List.of("Weekly notes"), design.getSentMessages());
        assertNull(drafts.getDraft("d3"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aDraftOpensOrOffersMoreOnlyWhenItsChatIsThere() {
        draft("b", "s1", "", "b", 1, 0);
        // Draft A names session s9, which is not registered, and c names thread t9, which s1
        // lacks.
        draft("A", "s9", "", "A", 2, 0);
        draft("c", "s1", "t9", "c", 3, 0);
        draft("d", "s1", "", "d", 4, System.currentTimeMillis() + DAY);
        DraftsViewModel model = draftsViewModel();
        model.changeSortType(DraftsViewModel.DraftSoftType.AtoZ);
        // AtoZ ignores case, putting A before b; MostRecent below orders by edit time, from 4 down
        // to 1.
        assertEquals(List.of("A", "b", "c", "d"), texts(model.getDrafts().getValue()));
        model.changeSortType(DraftsViewModel.DraftSoftType.MostRecent);
        assertEquals(List.of("d", "c", "A", "b"), texts(model.getDrafts().getValue()));

        model.onDraftLongClick("b");
        // The menu event's first value tells whether the menu is offered: yes for b, no for A
        // (missing session) and no for d (scheduled).
        assertTrue(model.getShowMenuEvent().getValue().getFirst());
        model.onDraftLongClick("A");
        assertFalse(model.getShowMenuEvent().getValue().getFirst());
        model.onDraftLongClick("d");
        assertFalse(model.getShowMenuEvent().getValue().getFirst());

        // Each open hits a different case: a missing session, a missing thread, a scheduled draft
        // that asks to edit its time, and b, whose chat exists, which raises a send event for s1.
        model.openDraft("A");
        assertEquals(DraftsViewModel.DraftsErrorType.NoSession, model.getErrorType().getValue());
        model.openDraft("c");
        assertEquals(DraftsViewModel.DraftsErrorType.NoThread, model.getErrorType().getValue());
        model.openDraft("d");
        assertEquals("d", model.getEditScheduleTime().getValue());
        model.openDraft("b");
        assertEquals("s1", model.getDraftSendEvent().getValue().getFirst());
    }

    @Test
    public void schedulingWaitsForTheUsersWordOrIsBlockedAsThePolicySays() {
        draft("b", "s1", "", "b", 1, 0);
        DraftsViewModel model = draftsViewModel();
        messenger.setDlpScheduleAction(3);
        // With action 3, scheduleDraft returns false and reports the action as the first value of
        // the DLP result. Confirming afterwards still leaves the schedule time at 0.
        assertFalse(repositories().getScheduledMessageRepository().scheduleDraft("b", 5 * DAY));
        assertEquals(Integer.valueOf(3), model.getDlpResult().getValue().getFirst());
        model.confirmScheduleDraft("b");
        assertEquals(0, drafts.getDraft("b").getScheduleTime());

        messenger.setDlpScheduleAction(2);
        // With action 2, scheduling waits: the DLP result holds the draft id and the time stays 0
        // until confirmScheduleDraft stores 5 × DAY.
        repositories().getScheduledMessageRepository().scheduleDraft("b", 5 * DAY);
        assertEquals("b", model.getDlpResult().getValue().getSecond());
        assertEquals(0, drafts.getDraft("b").getScheduleTime());
        model.confirmScheduleDraft("b");
        assertEquals(5 * DAY, drafts.getDraft("b").getScheduleTime());
    }

    @Test
    public void scheduledMessagesWhoseTimeHasComeAreSentWhenOnline() {
        long now = System.currentTimeMillis();
        draft("late", "s1", "", "late", 1, now - DAY);
        draft("soon", "s1", "", "soon", 2, now + DAY);
        draft("later", "s1", "", "later", 3, now + 2 * DAY);
        // Offline, refresh must not send the overdue draft. All three stay listed; the overdue one
        // is offered no menu, while the future one is.
        messenger.setConnectionGood(false);
        DraftsScheduleViewModel model = new DraftsViewModelFactory(repositories().getDraftsRepository(),
                repositories().getChatRepository(), repositories().getConfigRepository()).create(DraftsScheduleViewModel.class);
        model.refresh();
        assertNull(model.getMessageSent().getValue());
        assertEquals(List.of("late", "soon", "later"), texts(model.getDraftsData().getValue()));
        model.onDraftLongClick("late");
        assertFalse(model.getDraftMenu().getValue().getFirst());
        model.onDraftLongClick("soon");
        assertTrue(model.getDraftMenu().getValue().getFirst());

        messenger.setConnectionGood(true);
        model.setSortType(DraftsScheduleViewModel.SoftType.Oldest);
        // After going online, the sort change is followed by the overdue draft being sent:
        // getMessageSent turns true and late leaves the list.
        assertTrue(model.getMessageSent().getValue());
        assertEquals(List.of("later", "soon"), texts(model.getDraftsData().getValue()));
        assertEquals(DraftsScheduleViewModel.SoftType.Oldest, repositories().getConfigRepository().getScheduleSortType());
        // Puts MostRecent back, since the config repository outlives this test.
        repositories().getConfigRepository().setScheduleSortType(DraftsScheduleViewModel.SoftType.MostRecent);
    }

    /**
     * Writes one draft through the manager; the tests use a scheduleTime of 0 for an unscheduled
     * draft.
     */
    private void draft(String id, String sessionId, String threadId, String text, long editTime, long scheduleTime) {
        drafts.saveDraft(DraftItemInfo.newBuilder().setDraftId(id).setSessionId(sessionId).setThreadId(threadId)
                .setDraft(text).setEditTime(editTime).setScheduleTime(scheduleTime).build());
    }

    /** Opens the fragment in the SDK's fragment host, from a screen of the SDK, as the SDK does. */
    private static Activity open(Class<?> fragment) {
        // The ZMActivity only serves as the caller of SimpleActivity.show. The intent that show
        // starts is then used to build the SimpleActivity.
        ZMActivity from = Robolectric.buildActivity(ZMActivity.class).setup().get();
        SimpleActivity.show(from, fragment.getName(), null, 0, false, true);
        Activity screen = Robolectric.buildActivity(SimpleActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        // Idles so the fragment inside SimpleActivity has bound its list before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Taps the popup menu's entry; answers the menu's labels. */
    private static List<String> tapMenu(String label) {
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is the latest dialog's ListView, and each adapter item is expected to be an
        // ActionMenuItem.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            labels.add(((ActionMenuItem) menu.getAdapter().getItem(i)).getLabel());
        }
        // The position is the label's index in the adapter; the child at that position is expected
        // to be laid out so performItemClick gets its view.
        int position = labels.indexOf(label);
        menu.performItemClick(menu.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return labels;
    }

    private static List<String> rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // Each row is read as session name, a bar, then the draft text, matching the strings
            // the tests compare.
            rows.add(((TextView) row.findViewById(R.id.draft_session_name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.draft_text)).getText());
        }
        return rows;
    }

    private static List<String> texts(List<DraftItem> items) {
        List<String> texts = new ArrayList<>();
        items.forEach(item -> texts.add(item.getText()));
        return texts;
    }

    private static DraftsRepositoryProvider repositories() {
        // Fetched through getInstance with the application on every call, rather than kept in a
        // field.
        return DraftsRepositoryProvider.getInstance(RuntimeEnvironment.getApplication());
    }

    private DraftsViewModel draftsViewModel() {
        DraftsViewModel model = new DraftsViewModelFactory(repositories().getDraftsRepository(),
                repositories().getScheduledMessageRepository()).create(DraftsViewModel.class);
        // refresh loads the drafts into getDrafts before any test reads it.
        model.refresh();
        return model;
    }
}
