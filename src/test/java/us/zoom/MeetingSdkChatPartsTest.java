/*
 * Exercises three chat components outside a meeting. The reminders fragment runs in a plain
 * FragmentActivity. The session files view model is fed through the messenger's file manager, its
 * listeners and its connection flag. The multipart attachments adapter sits on a bare
 * RecyclerView. Each test builds its own objects, but the files test also writes into
 * MMFileSearchRepository's companion maps, which are shared for the whole run. Results are read
 * after idling the main looper, from toasts, dialogs and the view model's live data.
 */
package us.zoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.repository.MMFileSearchRepository;
import com.belrozo.videobox.view.adapter.MultipartFilesAdapter;
import com.belrozo.videobox.view.mm.MMFilePreSendView;
import com.belrozo.videobox.view.mm.MMRemindersFragment;
import com.belrozo.videobox.view.mm.MMZoomFile;
import com.belrozo.videobox.view.mm.ReminderSinkAction;
import com.belrozo.videobox.viewmodel.MMSessionFilesViewModel;

import us.zoom.proguard.FileListModel;
import us.zoom.proguard.SendFileInfo;
import us.zoom.proguard.ZoomInstance;
import us.zoom.videomeetings.R;
import us.zoom.zimmsg.search.SearchContentResultSortType;
import us.zoom.zmsg.model.ZmFolder;

/**
 * The meeting SDK's chat parts, used as the SDK uses them: the reminders screen's jobs, the session files list and
 * the attachments strip, on the stand-ins' data.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingSdkChatPartsTest {

    @Test
    public void theRemindersScreenShowsWhatItsViewModelEmits() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MMRemindersFragment reminders = new MMRemindersFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, reminders).commitNow();
        // Idling before the emits lets the fragment's start-up work run first, so its collectors
        // are in place when values arrive.
        shadowOf(Looper.getMainLooper()).idle();

        reminders.getViewModel().toastMessageFlow().tryEmit(R.string.zm_btn_reload_video);
        reminders.getViewModel().unavailableMessageCountFlow().tryEmit(0);
        // A count of 0 is emitted before 2; only the 2 is expected to appear in the dialog's
        // message.
        reminders.getViewModel().unavailableMessageCountFlow().tryEmit(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reload", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2 reminded messages are no longer available",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // An identity check: the fragment's own dialog reference must be the dialog Robolectric
        // recorded last.
        assertTrue(reminders.getDialog() == dialog);

        // Runs the action against the fragment; its first argument, 3, is expected back as the
        // first value of getSunkReminder's pair.
        new ReminderSinkAction(3, new String[] {"m1"}, new int[] {1}).run(reminders);
        assertEquals(Integer.valueOf(3), reminders.getSunkReminder().getFirst());
    }

    @Test
    public void theSessionFilesListGroupsFilesByInitialAndFollowsStorageEvents() {
        ZoomInstance messenger = new ZoomInstance();
        MMZoomFile banana = new MMZoomFile("f1", "banana", 1L, "");
        MMZoomFile apple = new MMZoomFile("f2", "apple", 2L, "");
        MMZoomFile avocado = new MMZoomFile("f3", "Avocado", 3L, "");
        // The companion maps are keyed by session id s1, which updateSessionId selects below.
        MMFileSearchRepository.Companion.getFolders().put("s1", List.of(new ZmFolder("d1", "Notes")));
        MMFileSearchRepository.Companion.getFiles().put("s1", List.of(apple, avocado, banana));
        for (MMZoomFile file : List.of(apple, avocado, banana)) {
            // The same files are registered with the content manager under their web ids, f1 to
            // f3.
            messenger.getZoomFileContentMgr().getFiles().put(file.getWebID(), file);
        }
        MMSessionFilesViewModel files = new MMSessionFilesViewModel(messenger);
        // An observer is attached so the result live data is active while the list is built.
        files.getFileListResult().observeForever(result -> { });
        files.updateSessionId("s1");
        files.setCurrentFolder(new ZmFolder("s1/root", ""));
        files.setSortType(SearchContentResultSortType.NAME_A_TO_Z);
        shadowOf(Looper.getMainLooper()).idle();
        // Names sort without regard to case, so apple and Avocado share the A header and banana
        // falls under B. The folder comes first and a footer row last.
        assertEquals(List.of("Notes", "A", "apple", "Avocado", "B", "banana", "footer"), rows(files));

        // A file deleted in the storage leaves the list; deleting offline is refused with no network.
        IMProtos.FileEventInfoRsp deleted = new IMProtos.FileEventInfoRsp("s1", 1, 1, "f2", "", "", "");
        // The event goes to every registered UI listener; f2 is apple's id, so apple's row is
        // expected to leave.
        messenger.getMessengerUIListenerMgr().getListeners().forEach(l -> l.Indicate_ThirdPartyFileStorageEvent(deleted));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Notes", "A", "Avocado", "B", "banana", "footer"), rows(files));
        ZoomMessenger chat = messenger.getZoomMessenger();
        chat.setConnectionGood(false);
        files.deleteFile("f3");
        shadowOf(Looper.getMainLooper()).idle();
        // The error is compared through String.valueOf, matching its text form NO_NETWORK whatever
        // its type.
        assertEquals("NO_NETWORK", String.valueOf(files.errorState().getValue()));
    }

    @Test
    public void theAttachmentsStripKeepsToItsCardLimit() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView strip = new RecyclerView(host);
        // The last two constructor values, 3 and 2, are the card limit and the link-only limit
        // that the comment below names.
        MultipartFilesAdapter attachments = new MultipartFilesAdapter(host, strip, 3, 2);
        attachments.attachToRecyclerView(strip);
        MMFilePreSendView.IClickListener open = file -> { };
        attachments.addFiles(List.of(new SendFileInfo("/a.pdf"), new SendFileInfo("/b.pdf")), open);
        // Past the card limit (3; links alone are limited to 2) the toast names the card limit.
        attachments.addFiles(List.of(new SendFileInfo("/a.pdf"), new SendFileInfo("/c.pdf"), new SendFileInfo("/d.pdf")), open);
        // Two files plus three more offered exceed the card limit, so the count stops at 3 and the
        // adapter reports full.
        assertEquals(3, attachments.getItemCount());
        assertEquals("You can attach up to 3 items", ShadowToast.getTextOfLatestToast());
        assertTrue(attachments.isFull());
        assertNotNull(strip.getLayoutManager());

        // A file removed from the strip can be attached again; once at the limit the toast names it too.
        attachments.removeItem(0);
        // removeItem(0) freed one card, so a.pdf is accepted again and the count is back at 3.
        attachments.addFile(new SendFileInfo("/a.pdf"), open);
        assertEquals(3, attachments.getItemCount());
        // Clears the toast log so the next assertion can only pass on a toast raised by this
        // refused add.
        ShadowToast.reset();
        attachments.addFile(new SendFileInfo("/e.pdf"), open);
        assertEquals("You can attach up to 3 items", ShadowToast.getTextOfLatestToast());
    }

    private static List<String> rows(MMSessionFilesViewModel files) {
        List<String> rows = new ArrayList<>();
        for (FileListModel.Section.Item item : files.getFileListResult().getValue().getData()) {
            // Header type 0 is a section title and 1 a file row; any other type is recorded as
            // footer.
            if (item.getHeaderType() == 0) rows.add(item.getHeaderTitle());
            else if (item.getHeaderType() == 1) rows.add(item.getFile().getName());
            else rows.add("footer");
        }
        return rows;
    }
}
