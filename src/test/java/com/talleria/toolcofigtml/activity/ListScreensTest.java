/*
 * Drives the ListActivity screens reached from the splash screen through the Screens helpers: the
 * three diamond calculators, the win menu with its spin, daily bonus, lucky draw, participation
 * and withdrawal entries, and the all-in-one menu. Each test starts from splash() and moves on
 * with tap, which returns the screen of the given class that opens for the expected tracker. It
 * then checks toasts, dialogs, on-screen texts and the diamond total kept in the intentData
 * preferences. Where the outcome can vary, as with the spin prize or the lucky draw, the test
 * reads what happened and asserts each branch on its own.
 */
package com.talleria.toolcofigtml.activity;

import static com.talleria.toolcofigtml.activity.Screens.assertNothingOpened;
import static com.talleria.toolcofigtml.activity.Screens.item;
import static com.talleria.toolcofigtml.activity.Screens.open;
import static com.talleria.toolcofigtml.activity.Screens.splash;
import static com.talleria.toolcofigtml.activity.Screens.tap;
import static com.talleria.toolcofigtml.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talleria.toolcofigtml.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * JUnit runs this before every test, so each one starts from the ad setting that Screens.noAds
     * applies.
     */
    @Before
    public void noAds() {
        Screens.noAds();
    }

    /**
     * The diamond total as the screens store it: key total in the intentData preferences, read as
     * 0 when nothing has been stored yet.
     */
    private static int balance(ListActivity screen) {
        return screen.getSharedPreferences("intentData", 0).getInt("total", 0);
    }

    @Test
    public void calculatorsAnswerANumberAndAskForAnEmptyField() {
        ListActivity diamond = tap(splash(), R.id.btn_diamond_list, ListActivity.class, "diamond");
        ListActivity count = tap(diamond, R.id.btn_hot_mans_char, ListActivity.class, "diamond_count");
        // entries, calculators and answers are parallel arrays: the entry at index i opens
        // calculators[i], whose dialog must end with answers[i] when given 10.
        int[] entries = {R.id.text_1, R.id.text_2, R.id.btn_police_char};
        String[] calculators = {"basic_diamond_count", "normal_diamond_count", "advance_diamond_count"};
        String[] answers = {" 600.00 ML Diamonds", " 350.00 ML Diamonds", " 0.125Dollars"};
        for (int i = 0; i < entries.length; i++) {
            ListActivity calc = tap(count, entries[i], ListActivity.class, calculators[i]);
            // Tapping with the field still empty must give the Enter Value toast.
            calc.findViewById(R.id.btn_count_now).performClick();
            assertEquals("Enter Value", ShadowToast.getTextOfLatestToast());
            // The count is taken here so the next check needs only one more toast, whatever its
            // text.
            int toasts = ShadowToast.shownToastCount();
            ((EditText) calc.findViewById(R.id.edit_enter_diamond)).setText("99999999999");
            calc.findViewById(R.id.btn_count_now).performClick();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());

            ((EditText) calc.findViewById(R.id.edit_enter_diamond)).setText("10");
            calc.findViewById(R.id.btn_count_now).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The full dialog text is passed as the failure message, so a mismatch shows what the
            // calculator actually wrote.
            assertTrue(dialogText(dialog, R.id.text_detail), dialogText(dialog, R.id.text_detail).endsWith(answers[i]));
            dialog.findViewById(R.id.positiveAction).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void winMenuSpinAddsThePrizeAndShowsIt() {
        ListActivity win = tap(splash(), R.id.btn_win, ListActivity.class, "win");
        // A fresh install starts with a total of 0 diamonds.
        assertEquals("0", text(win, R.id.total_diamond));
        tap(win, R.id.text_win_2, ListActivity.class, "Dialy_bonus");
        tap(win, R.id.text_win_3, ListActivity.class, "participate_now");
        tap(win, R.id.text_win_4, ListActivity.class, "lucky_draw");
        tap(win, R.id.text_win_5, ListActivity.class, "withdrawal");
        ListActivity spin = tap(win, R.id.text_win_1, ListActivity.class, "spin");

        spin.findViewById(R.id.btn_play_now).performClick();
        assertFalse(spin.playButton.isEnabled());
        Animation turn = spin.wheel.getAnimation();
        // The first getTransformation call starts the wheel's animation; a time past its duration
        // ends it. This fires its end step at once, without waiting for real time to pass.
        turn.getTransformation(0, new Transformation());
        turn.getTransformation(turn.getDuration() + 1, new Transformation());
        assertTrue(spin.playButton.isEnabled());
        // The prize is the entry of spinValues at the index the spin landed on, so the test
        // follows whatever the wheel chose.
        int prize = Integer.parseInt(ListActivity.spinValues[spin.spinIndex]);
        // A zero prize shows the try again toast and opens no screen, so the test stops at that
        // point.
        if (prize == 0) {
            assertEquals("try again!", ShadowToast.getTextOfLatestToast());
            assertNothingOpened(spin);
            return;
        }
        // For a non-zero prize, the win screen must open with the prize already added to a balance
        // that started at 0.
        ListActivity won = open(spin, ListActivity.class, "win_successfully");
        assertEquals(prize, balance(won));
        assertEquals("" + prize, text(won, R.id.text_win_win_bouns));
        assertEquals("" + prize, text(won, R.id.text_win_total_bouns));
        tap(won, R.id.btn_win_done, ListActivity.class, "win");
    }

    @Test
    public void dailyBonusIsPaidOnceADay() {
        ListActivity win = tap(splash(), R.id.btn_win, ListActivity.class, "win");
        ListActivity bonus = tap(win, R.id.text_win_2, ListActivity.class, "Dialy_bonus");
        // The bonus figure is read back from its label, for example "70 Diamonds" gives 70, and
        // must lie between 65 and 79 inclusive.
        int amount = Integer.parseInt(text(bonus, R.id.text_dialy_bonus).replace(" Diamonds", ""));
        assertTrue(amount >= 65 && amount <= 79);
        ListActivity after = tap(bonus, R.id.btn_collect_bonus, ListActivity.class, "win");
        assertFalse(bonus.collectBonusButton.isEnabled());
        assertEquals("" + amount, text(after, R.id.total_diamond));

        // A second visit on the same day must show the come-back-tomorrow text.
        ListActivity again = tap(after, R.id.text_win_2, ListActivity.class, "Dialy_bonus");
        assertEquals("Your Daily Bounus Finish Please Come back tomorrow", text(again, R.id.text_dialy_bonus));
        tap(again, R.id.btn_collect_bonus, ListActivity.class, "win");
        // The balance must still equal the first bonus, so the second collect added nothing.
        assertEquals(amount, balance(again));
    }

    @Test
    public void luckyDrawAndParticipateJoinTheDraw() {
        ListActivity win = tap(splash(), R.id.btn_win, ListActivity.class, "win");
        ListActivity draw = tap(win, R.id.text_win_4, ListActivity.class, "lucky_draw");
        draw.findViewById(R.id.btn_select_number).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView numbers = picker.findViewById(R.id.recyclerview);
        // The picker lists 51 numbers; item 50 is the last one.
        assertEquals(51, numbers.getAdapter().getItemCount());
        item(numbers, 50).performClick();
        assertFalse(picker.isShowing());
        // The stored balance tells the two outcomes apart: exactly 5000 means a win, which shows
        // the congratulation toast and opens the win screen, and any other value means the
        // bad-luck toast and no new screen.
        if (balance(draw) == 5000) {
            assertEquals("Congratulation!! You win 5000 Diamonds.!!", ShadowToast.getTextOfLatestToast());
            open(draw, ListActivity.class, "win_successfully");
        } else {
            assertEquals("Bad Lauck Please Try Again! Tomorrow", ShadowToast.getTextOfLatestToast());
            assertNothingOpened(draw);
        }
        tap(draw, R.id.btn_Joined1, ListActivity.class, "win");
        assertEquals("Joined Successfully", ShadowToast.getTextOfLatestToast());

        ListActivity participate = tap(win, R.id.text_win_3, ListActivity.class, "participate_now");
        // The date label uses today's date in day/month/year form, so this check depends on the
        // clock of the machine running it.
        assertEquals("Date: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(participate, R.id.text_date));
        tap(participate, R.id.btn_Joined, ListActivity.class, "win");
        assertEquals("Joined Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawalRedeemsReportTheIdNotFound() {
        ListActivity win = tap(splash(), R.id.btn_win, ListActivity.class, "win");
        ListActivity withdrawal = tap(win, R.id.text_win_5, ListActivity.class, "withdrawal");
        ((EditText) withdrawal.findViewById(R.id.edit_player_id1)).setText("P1");
        withdrawal.findViewById(R.id.btn_redeem1).performClick();
        // The toast is the entered id followed directly by Id Not Found, with no space in between,
        // and neither redeem button opens a screen.
        assertEquals("P1Id Not Found", ShadowToast.getTextOfLatestToast());
        ((EditText) withdrawal.findViewById(R.id.edit_player_id2)).setText("P2");
        withdrawal.findViewById(R.id.btn_redeem2).performClick();
        assertEquals("P2Id Not Found", ShadowToast.getTextOfLatestToast());
        assertNothingOpened(withdrawal);
    }

    @Test
    public void allInOneMenuOpensGuidesAndGames() {
        ListActivity all = tap(splash(), R.id.btn_all_in_one, ListActivity.class, "all_in_one");
        // The diamond options row must be visible on this menu, because the test taps its entries
        // further down.
        assertEquals(View.VISIBLE, all.findViewById(R.id.tracker_diamond_option).getVisibility());
        DetailsActivity guide = tap(all, R.id.btn_all_1, DetailsActivity.class, "all_in_one_guide");
        assertEquals(guide.getResources().getStringArray(R.array.tips)[0], text(guide, R.id.text));
        tap(all, R.id.btn_all_2, ListActivity.class, "win");
        tap(all, R.id.btn_all_3, ListActivity.class, "diamond_count");
        DetailsActivity getDiamond = tap(all, R.id.diamond_option1, DetailsActivity.class, "get_diamond");
        assertEquals(getDiamond.getResources().getStringArray(R.array.get_diamond)[0], text(getDiamond, R.id.text));
        tap(all, R.id.diamond_option2, ListActivity.class, "Dialy_bonus");
        tap(all, R.id.diamond_option3, ListActivity.class, "spin");
    }
}
