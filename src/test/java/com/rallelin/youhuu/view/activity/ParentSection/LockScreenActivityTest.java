/*
 * Drives the parent gate through its keypad. asked reads the shown question and works out the
 * answer, and answer taps one digit button per digit. Five cases are covered. A wrong answer
 * starts nothing, clears the first box and shows a dialog. "from" LiveClass must set RESULT_OK and
 * start nothing. No extra must start ParentSectionDashboard, stop TimerService and flip the static
 * timer flags. "from" babymode must return result code 3, and backing out of it must return
 * RESULT_CANCELED.
 */
package com.rallelin.youhuu.view.activity.ParentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.util.TimerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The parent gate ("N x 10 ="): a wrong answer keeps it shut; a right one stops the child's timer and opens the parent
 * corner, or answers the screen that asked for it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    /**
     * The array is indexed by digit value, so its order must run from zero to nine.
     */
    private static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
            R.id.seven, R.id.eight, R.id.nine};

    static void answer(Activity gate, int number) throws Exception {
        // Each character maps to its button through c - '0': 70 gives '7' and '0', so DIGITS[7] is
        // tapped, then DIGITS[0].
        for (char c : String.valueOf(number).toCharArray()) {
            gate.findViewById(DIGITS[c - '0']).performClick();
        }
        AppRun.settle(500);
    }

    static int asked(Activity gate) {
        String question = ((TextView) gate.findViewById(R.id.number_text)).getText().toString();
        // For "7 x 10 =", indexOf(' ') is 1, substring(0, 1) is "7", and the result is 70. A
        // question with no space makes indexOf return -1 and substring throw.
        return Integer.parseInt(question.substring(0, question.indexOf(' '))) * 10;
    }

    @Test
    public void aWrongAnswerKeepsTheGateShut() throws Exception {
        Activity gate = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class));
        int right = asked(gate);
        // The wrong answer is the right one plus 10, except that 90 becomes 80 rather than 100, so
        // it keeps the two digits of a two-digit right answer. For example, 30 gives 40.
        answer(gate, right == 90 ? 80 : right + 10);
        assertNull(AppRun.nextStarted(gate));
        assertFalse(gate.isFinishing());
        // After a wrong answer the first digit box is emptied again.
        assertEquals("", ((TextView) gate.findViewById(R.id.first_box)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLiveClassLinkGetsTheAnswerBack() throws Exception {
        Activity gate = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class)
                .putExtra("from", "LiveClass"));
        answer(gate, asked(gate));
        // The LiveClass caller gets its result back and no new screen is started.
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        assertNull(AppRun.nextStarted(gate));
        assertTrue(gate.isFinishing());
    }

    @Test
    public void theRightAnswerStopsTheTimerAndOpensTheParentCorner() throws Exception {
        // The flag is set before the gate opens, so the right answer has a running timer to stop.
        AppConstants.IS_TIMER_ON = true;
        Activity gate = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class));
        answer(gate, asked(gate));
        assertEquals(ParentSectionDashboard.class.getName(), AppRun.nextStarted(gate).getComponent().getClassName());
        // The stopped service's component must be TimerService.
        assertEquals(TimerService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Both static flags are checked, since the right answer must clear IS_TIMER_ON and set
        // TIMER_OFF.
        assertFalse(AppConstants.IS_TIMER_ON);
        assertTrue(AppConstants.TIMER_OFF);

        // the player's baby mode asks for its own answer
        Activity baby = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class).putExtra("from", "babymode"));
        answer(baby, asked(baby));
        // Baby mode expects result code 3 rather than RESULT_OK.
        assertEquals(3, shadowOf(baby).getResultCode());
        assertTrue(baby.isFinishing());
    }

    @Test
    public void backingOutOfTheBabyModeGateKeepsItShut() throws Exception {
        Activity baby = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class).putExtra("from", "babymode"));
        // Back is pressed without any digit being entered.
        baby.onBackPressed();
        assertTrue(baby.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(baby).getResultCode());
    }
}
