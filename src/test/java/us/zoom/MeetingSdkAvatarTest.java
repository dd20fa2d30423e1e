/*
 * Hosts the 3D avatar fragment in a ZMActivity and drives its grid of TextView cells by tap and
 * long press. It checks the grid's selection against the repository that the effects service
 * provides. A long press opens a DialogFragment tagged Zm3DAvatarBottomSheet whose rows are
 * Compose nodes. Those rows are found by walking the semantics tree and clicked by invoking each
 * node's OnClick action. Every helper that acts idles the main looper afterwards, through
 * MeetingSdkScreensTest.settle or Robolectric's looper shadow, before the next assertion reads the
 * views.
 */
package us.zoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl;
import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvatarFragment;
import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvatarViewModel;
import us.zoom.proguard.AvatarItem;
import us.zoom.proguard.AvatarRepository;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * The meeting SDK's 3D avatar screen, opened as the SDK opens it (in a host activity, on the effects service
 * stand-in's avatars), and its Compose action sheet. The service is one for the whole run: each test reads what it
 * holds rather than counting on another test's leftovers.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingSdkAvatarTest {
    /**
     * Comes from the effects service's shared container and lives across tests. The tests read
     * items and selection from it and expect the grid to match.
     */
    private final AvatarRepository repository =
            ZmVideoEffectsServiceImpl.getInstance().getVideoEffectsDiContainer().provideAvatarRepository();
    /**
     * Set by open. sheet reads the fragment manager from it, so sheet and sheetRows only work
     * after open has run in the same test.
     */
    private ZMActivity host;

    @Test
    public void theAvatarScreenListsSelectsAndActsThroughItsSheet() {
        RecyclerView grid = open();
        List<String> names = new ArrayList<>();
        for (AvatarItem item : repository.getItems()) {
            names.add(item.getName());
        }
        // The grid is expected to show every repository item in repository order, one cell each.
        assertEquals(names, MeetingSdkScreensTest.texts(grid));
        assertTrue(names.containsAll(List.of("None", "Cat", "My avatar", "+")));

        tap(grid, "Cat");
        assertTrue(cell(grid, "Cat").isSelected());

        // A long press on a customized avatar opens the sheet with its actions; Cancel closes it and changes nothing.
        assertTrue(cell(grid, "My avatar").performLongClick());
        Map<String, SemanticsNode> rows = sheetRows();
        assertEquals(List.of("Select", "Customize", "Delete", "Cancel"), new ArrayList<>(rows.keySet()));
        click(rows.get("Cancel"));
        assertNull(sheet());
        // Cat stays selected because Cancel only closed the sheet.
        assertTrue(cell(grid, "Cat").isSelected());

        // Select puts the avatar on: the sheet closes and the grid marks it.
        cell(grid, "My avatar").performLongClick();
        click(sheetRows().get("Select"));
        assertNull(sheet());
        // The grid is settled before the cells' selected state is read, so the selection from the
        // sheet has reached the views.
        MeetingSdkScreensTest.settle(grid);
        assertTrue(cell(grid, "My avatar").isSelected());
        assertFalse(cell(grid, "Cat").isSelected());
        assertEquals("My avatar", repository.getSelectedItem().getName());
    }

    @Test
    public void addingPastTheCustomizedLimitOnlyShowsAToast() {
        RecyclerView grid = open();
        int customized = 0;
        for (AvatarItem item : repository.getItems()) {
            if (item.isCustomized()) customized++;
        }
        // Taps + only as many times as it takes to reach MAX_CUSTOMIZED_AVATARS, counting the
        // customized items already present; for example, with a limit of 5 and 2 present, it taps
        // 3 times.
        for (int i = customized; i < AvatarRepository.MAX_CUSTOMIZED_AVATARS; i++) {
            tap(grid, "+");
        }
        // The next-to-last cell is expected to be the newest added avatar, named Avatar followed
        // by the limit, with the + cell after it.
        assertEquals("Avatar " + AvatarRepository.MAX_CUSTOMIZED_AVATARS,
                MeetingSdkScreensTest.texts(grid).get(grid.getChildCount() - 2));
        int count = grid.getChildCount();
        tap(grid, "+");
        // A refused add must leave the grid unchanged, so the child count is compared with the
        // count before the tap.
        assertEquals(count, grid.getChildCount());
        assertEquals("You have reached the maximum number of customized avatars", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whileAnAvatarDownloadsTapsAndLongPressesAreIgnored() {
        RecyclerView grid = open();
        tap(grid, "Panda");
        // isBusy is expected to be true as soon as Panda is tapped, before any download report
        // arrives.
        assertTrue(repository.isBusy());
        tap(grid, "Cat");
        cell(grid, "My avatar").performLongClick();
        // Idles so that any sheet the long press posted would be showing before assertNull checks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sheet());
        assertTrue(cell(grid, "Panda").isSelected());

        // The native side reports the download (category 5: avatars): the grid takes taps again.
        Zm3DAvatarViewModel viewModel = new ViewModelProvider(
                host.getSupportFragmentManager().getFragments().get(0)).get(Zm3DAvatarViewModel.class);
        // ViewModelProvider keyed on the fragment hands back the fragment's existing
        // Zm3DAvatarViewModel, so this report reaches the model behind the grid.
        viewModel.onFaceMakeupDataDownloaded(true, 1, 1, 5);
        tap(grid, "Cat");
        assertTrue(cell(grid, "Cat").isSelected());
    }

    private RecyclerView open() {
        // Each call builds a new host and replaces the field, so every test starts from a fresh
        // screen even though the repository persists.
        host = Robolectric.buildActivity(ZMActivity.class).setup().get();
        Zm3DAvatarFragment screen = new Zm3DAvatarFragment();
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        RecyclerView grid = screen.requireView().findViewById(R.id.recyclerView);
        MeetingSdkScreensTest.settle(grid);
        return grid;
    }

    private static TextView cell(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i);
            if (cell.getText().toString().equals(name)) return cell;
        }
        // Only attached children are searched, so a cell outside the laid-out area is not found.
        // The error lists the grid's texts to show what was there.
        throw new AssertionError("no cell " + name + " in " + MeetingSdkScreensTest.texts(grid));
    }

    private static void tap(RecyclerView grid, String name) {
        cell(grid, name).performClick();
        MeetingSdkScreensTest.settle(grid);
    }

    private DialogFragment sheet() {
        FragmentManager manager = host.getSupportFragmentManager();
        // Returns null when no fragment carries the tag, which is how the tests check that the
        // sheet is closed.
        return (DialogFragment) manager.findFragmentByTag("Zm3DAvatarBottomSheet");
    }

    /** The sheet's composed rows (read through Compose's semantics tree), by their text. */
    private Map<String, SemanticsNode> sheetRows() {
        // Advances the looper 100 ms so the sheet's composition is laid out before its semantics
        // tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View composeView = sheet().requireView().findViewById(R.id.composeSlot);
        // The Compose host is expected to be the first child of composeSlot; casting it to
        // RootForTest exposes its semantics owner.
        RootForTest root = (RootForTest) ((ViewGroup) composeView).getChildAt(0);
        Map<String, SemanticsNode> rows = new LinkedHashMap<>();
        collect(root.getSemanticsOwner().getRootSemanticsNode(), rows);
        return rows;
    }

    private static void collect(SemanticsNode node, Map<String, SemanticsNode> rows) {
        SemanticsConfiguration config = node.getConfig();
        if (config.contains(SemanticsProperties.INSTANCE.getText())) {
            List<AnnotatedString> text = config.get(SemanticsProperties.INSTANCE.getText());
            // Only a node's first text is used as the key. A later node with the same text
            // replaces the value, but LinkedHashMap keeps the key's first position, which is the
            // order the row assertion checks.
            rows.put(text.get(0).getText(), node);
        }
        for (SemanticsNode child : node.getChildren()) {
            // Visits the parent before its children, depth first, so the map follows the tree's
            // order.
            collect(child, rows);
        }
    }

    private static void click(SemanticsNode row) {
        AccessibilityAction<Function0<Boolean>> onClick = row.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        // Calls the click lambda directly instead of dispatching a touch, then idles so the sheet
        // can dismiss.
        onClick.getAction().invoke();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
