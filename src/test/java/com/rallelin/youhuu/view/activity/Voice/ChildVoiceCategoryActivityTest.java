/*
 * Drives the class-cards screen of the Read box. readCards walks from the learning-blocks screen
 * through the Read box and then opens the intent it started. asked and answer solve the parent
 * gate: asked reads the question and works out the right number, and answer types that number on
 * the gate's keypad. AppConstants.BoughtCards is static state, so a card added in one test stays
 * marked as bought for later code in the same process.
 */
package com.rallelin.youhuu.view.activity.Voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.rallelin.youhuu.AppRun;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.AppConstants;
import com.rallelin.youhuu.view.activity.Payment.OffersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The class cards of a learning box: an open card plays its short video, then starts the class's quiz; a card for sale
 * is offered once a grown-up answers the parent gate.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildVoiceCategoryActivityTest {

    /**
     * Each index holds the button for that digit, so answer can find a key with c - '0'.
     */
    private static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
            R.id.seven, R.id.eight, R.id.nine};

    /** Types the number into the parent gate's dialog ("N x 10 ="). */
    public static void answer(Dialog gate, int number) throws Exception {
        // The digits are pressed left to right, so for 80 the test presses R.id.eight and then
        // R.id.zero; the number must be non-negative, because each character is used as an index.
        for (char c : String.valueOf(number).toCharArray()) {
            gate.findViewById(DIGITS[c - '0']).performClick();
        }
        AppRun.settle(500);
    }

    /** The right answer to the parent gate's dialog. */
    public static int asked(Dialog gate) {
        String question = ((TextView) gate.findViewById(R.id.number_text)).getText().toString();
        // The text before the first space is the left factor: for "7 x 10 =" this gives "7", so
        // the method returns 70. The question must contain a space.
        return Integer.parseInt(question.substring(0, question.indexOf(' '))) * 10;
    }

    private static Activity readCards() throws Exception {
        Activity blocks = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChildLearningBlocksActivity.class));
        AppRun.settle(2000);
        blocks.findViewById(R.id.readBox).performClick();
        AppRun.settle(2000);
        // Opening the intent the blocks screen started gives the cards screen the same extras the
        // box sent.
        Activity cards = AppRun.open(AppRun.nextStarted(blocks));
        AppRun.settle(2000);
        return cards;
    }

    @Test
    public void aCardLeadsToItsQuiz() throws Exception {
        AppRun.signedIn("Anu");
        Activity cards = readCards();
        assertTrue(AppRun.texts(cards).contains("SKY"));

        AppRun.tapRow(AppRun.list(cards), 0);
        AppRun.settle(4000);
        // The quiz intent is only started after the card's video has been brought to its end here.
        AppRun.finishVideos(cards.getWindow().getDecorView());
        AppRun.settle(2000);
        Intent quiz = AppRun.nextStarted(cards);
        assertEquals(ReadAssignmentActivity.class.getName(), quiz.getComponent().getClassName());
        // "31" is the Sky card's id; the box id "3" has been passed on from the learning-blocks
        // screen.
        assertEquals("31", quiz.getStringExtra("subcategory_id"));
        assertEquals("Sky", quiz.getStringExtra("subcategory_name"));
        assertEquals("3", quiz.getStringExtra("learningblock_id"));
    }

    @Test
    public void aNotificationOpensTheCardsAfterACardWasBought() throws Exception {
        AppRun.signedIn("Anu");
        // Colours was bought earlier in this session
        AppConstants.BoughtCards.add("Colours");
        // With "from2" set to "notification" the screen opens directly, so the box id and name
        // that the blocks screen would pass are given by hand.
        Activity cards = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ChildVoiceCategoryActivity.class)
                .putExtra("from2", "notification").putExtra("learningblock_id", "3").putExtra("learningblock_name", "Read"));
        AppRun.settle(2000);
        assertTrue(AppRun.texts(cards).contains("SKY"));
    }

    @Test
    public void aCardForSaleIsOfferedPastTheParentGate() throws Exception {
        AppRun.signedIn("Ben");
        Activity cards = readCards();
        // Colours, the box's second card, is for sale: its voice plays, then the gate asks "N x 10 ="
        AppRun.tapRow(AppRun.list(cards), 1);
        AppRun.settle(4000);
        // The parent gate is taken to be the most recent dialog shown after the card's voice.
        Dialog gate = ShadowDialog.getLatestDialog();
        int right = asked(gate);
        // A wrong answer: right + 10, or 80 when right is 90, so the typed number always differs
        // from the right one; for right = 30 it types 40.
        answer(gate, right == 90 ? 80 : right + 10);
        // A wrong answer clears the input and starts nothing, and the same dialog stays open for
        // the next try.
        assertEquals("", ((TextView) gate.findViewById(R.id.inputbox)).getText().toString());
        assertEquals(null, AppRun.nextStarted(cards));

        answer(gate, right);
        Intent offer = AppRun.nextStarted(cards);
        assertEquals(OffersActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("fw99", offer.getStringExtra("offerprice"));
    }
}
