/*
 * Plays rounds of the word game through ActivityMain under Robolectric and checks what the screen,
 * the sounds and the database show after each step. Each test starts the app, picks a mode by its
 * button, then spells words, taps slots or runs the looper clock with idle. Running the clock lets
 * timed steps happen in order, such as judging an answer, the round clock and the double Back.
 * Answers are judged against TBL_WORDS and results are read back from GAME_USER, so every test
 * depends on the dictionary database the app unzips on its first start.
 */
package com.mitenex.worderivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mitenex.worderivation.activities.ActivityMain;
import com.mitenex.worderivation.fragments.FragmentGameResult;
import com.mitenex.worderivation.fragments.FragmentMainMenu;
import com.mitenex.worderivation.fragments.FragmentPlayGame;
import com.mitenex.worderivation.model.Word;
import com.mitenex.worderivation.resource.MyResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A round, correcting the answer, the clock and the result. */
@RunWith(RobolectricTestRunner.class)
public class RoundTest extends AppTestSupport {

    @Test
    public void eachModeDealsAWordOfItsLengthAndBackTwiceReturnsToMenu() {
        ActivityMain activity = startApp();
        int[] modes = {R.id.btn_four_letter, R.id.btn_five_letter, R.id.btn_six_letter};
        for (int n = 4; n <= 6; n++) {
            // modes[n - 4] maps n = 4, 5, 6 to the four-, five- and six-letter buttons in turn;
            // the same activity is reused, so each pass must end back on the menu.
            click(activity, modes[n - 4]);
            assertEquals(n, dealt(activity).length());
            // The dealt letters, sorted, must match the sorted_word_chars of a dictionary word of
            // the same length, so the deal is a real set of letters for that mode.
            assertEquals(n, column("SELECT word FROM TBL_WORDS WHERE sorted_word_chars = ?",
                    sorted(dealt(activity))).get(0).length());
            // Counts the answer slots left visible; a four-letter mode must show exactly four of
            // them.
            int slots = 0;
            for (int id : SLOTS) {
                slots += activity.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
            }
            assertEquals(n, slots);
            // Short words leave the last button of a row out: 4 letters both rows, 5 the second.
            assertEquals(n == 6, activity.findViewById(R.id.btn__ll2_3).getVisibility() == View.VISIBLE);
            assertEquals(n >= 5, activity.findViewById(R.id.btn__ll1_3).getVisibility() == View.VISIBLE);

            // The first Back only warns with a toast and stays in the game.
            activity.onBackPressed();
            assertEquals(str(R.string.return_menu_msg), ShadowToast.getTextOfLatestToast());
            // Waiting 3.1 s lets the warning lapse, so the next Back counts as a first press again
            // and the game stays shown.
            idle(3100);
            activity.onBackPressed();
            idle(0);
            assertTrue(shown(activity) instanceof FragmentPlayGame);
            // A second Back right after the first leaves for the menu.
            activity.onBackPressed();
            idle(0);
            assertTrue(shown(activity) instanceof FragmentMainMenu);
            // 40 s is longer than any round clock in these tests, so the abandoned game's clock
            // must not move the app off the menu.
            idle(40000);
            assertTrue(shown(activity) instanceof FragmentMainMenu);
        }
    }

    @Test
    public void rightWordScoresMarksItAskedAndDealsANewSet() throws Exception {
        ActivityMain activity = startApp();
        click(activity, R.id.btn_four_letter);
        // Sound is on by default, so starting a round plays its start sound.
        assertTrue(played(R.raw.start_game));
        assertEquals("0", text(activity, R.id.tv_hscore));
        // The first word from wordsOfDeal for the current letters is used as a right answer.
        String word = wordsOfDeal(activity, 0).get(0);
        spell(activity, word);
        // One right word gives one point, shown as the point label followed by 1.
        assertEquals(str(R.string.point_with_newline) + 1, text(activity, R.id.txt_score));
        assertTrue(played(R.raw.word_found));
        // The answer is judged and replaced after a delay; 800 ms lets that finish before the
        // word's is_asked flag and the new deal are checked.
        idle(800);
        assertEquals("1", column("SELECT is_asked FROM TBL_WORDS WHERE word = ?", word).get(0));
        assertFreshDeal(activity);
        // The new letters still have words left to find.
        assertFalse(wordsOfDeal(activity, 0).isEmpty());
    }

    @Test
    public void wordFoundInAnEarlierRoundShowsFoundEarlierAndScoresNothing() {
        ActivityMain activity = startApp();
        // Only "asma" is left to deal; "masa", of the same letters, was found before.
        sql("UPDATE TBL_WORDS SET is_asked = 1 WHERE length(word) = 4 AND word <> 'asma'");
        click(activity, R.id.btn_four_letter);
        // The other word of the same letters must be rejected as already found rather than scored.
        spell(activity, "masa");
        assertEquals(str(R.string.found_earlier), ShadowToast.getTextOfLatestToast());
        assertEquals(str(R.string.default_score), text(activity, R.id.txt_score));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thirdMissOnAWordDealsANewSet() throws Exception {
        ActivityMain activity = startApp();
        click(activity, R.id.btn_four_letter);
        String letters = sorted(dealt(activity));
        // The fragment's private missedWords list is read by reflection; the same list object is
        // checked after each miss, so it is the one the fragment adds to.
        List<Word> missed = (List<Word>) getField(shown(activity), "missedWords");
        for (int miss = 1; miss <= 3; miss++) {
            spell(activity, wrongWord(activity));
            assertTrue(played(R.raw.word_wrong));
            // 400 ms lets the wrong answer's clearing finish before the slots are checked.
            idle(400);
            assertFreshDeal(activity);
            // Misses 1 and 2 redeal the same letters with nothing recorded; only miss 3 records
            // the set.
            assertEquals(miss == 3 ? 1 : 0, missed.size());
            if (miss < 3) {
                assertEquals(letters, sorted(dealt(activity)));
            }
        }
        // The recorded miss carries the letters of the first deal, and no miss gave a point.
        assertEquals(letters, missed.get(0).getSortedChars());
        assertEquals(str(R.string.default_score), text(activity, R.id.txt_score));
    }

    @Test
    public void slotTapGivesItsLetterBackAndClosesTheGapDeleteFreesAll() throws Exception {
        ActivityMain activity = startApp();
        // Six letters use both rows of three letter buttons.
        click(activity, R.id.btn_six_letter);
        Button first = activity.findViewById(R.id.btn__ll1_1);
        Button second = activity.findViewById(R.id.btn__ll1_2);
        Button third = activity.findViewById(R.id.btn__ll2_1);
        // Three taps fill slots 1 to 3 in tap order and disable each tapped button.
        first.performClick();
        second.performClick();
        third.performClick();
        assertEquals(first.getText(), text(activity, R.id.btn_letter_1));
        assertFalse(first.isEnabled());

        // Tapping slot 1 gives its letter back to the first button and moves the later letters one
        // slot left: slot 1 then holds the second letter, slot 2 the third, and slot 3 is empty.
        activity.findViewById(R.id.btn_letter_1).performClick();
        assertTrue(first.isEnabled());
        assertFalse(second.isEnabled());
        assertEquals(second.getText(), text(activity, R.id.btn_letter_1));
        assertEquals(third.getText(), text(activity, R.id.btn_letter_2));
        assertEquals("", text(activity, R.id.btn_letter_3));

        // A full answer: a middle slot tapped before the answer is judged frees the last slot,
        // which looks empty again and shares no background with the slot before it.
        for (int id : LETTER_BUTTONS) {
            // Two slots are still held, and the first button plus the three untouched ones add
            // four letters, filling all six slots.
            if (activity.findViewById(id).isEnabled()) {
                activity.findViewById(id).performClick();
            }
        }
        activity.findViewById(R.id.btn_letter_3).performClick();
        View fifth = activity.findViewById(R.id.btn_letter_5), sixth = activity.findViewById(R.id.btn_letter_6);
        assertEquals("", text(activity, R.id.btn_letter_6));
        assertNotSame(fifth.getBackground(), sixth.getBackground());
        // The sixth slot's background is also none of the letter backgrounds from MyResources, so
        // it keeps no letter colour.
        assertFalse(MyResources.getListBackgroundIds().contains(shadowOf(sixth.getBackground()).getCreatedFromResId()));

        // Delete frees every letter at once and plays its sound.
        click(activity, R.id.btn_delete);
        assertFreshDeal(activity);
        assertTrue(played(R.raw.delete));
    }

    @Test
    public void clockEndShowsTheResultAndStoresTheRound() {
        ActivityMain activity = startApp();
        click(activity, R.id.btn_four_letter);
        // 10 s of the round pass before the word is spelled.
        idle(10000);
        spell(activity, wordsOfDeal(activity, 0).get(0));
        idle(800);
        String lastLetters = sorted(dealt(activity));
        // The tags of the visible letter buttons hold their background resource ids, in button
        // order, to compare with the result screen.
        List<Object> colours = new ArrayList<>();
        for (int id : LETTER_BUTTONS) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
                colours.add(activity.findViewById(id).getTag());
            }
        }
        // 21 s were left when the word came, and it added its 5 s bonus: the round ends at 36 s.
        assertClockEndsBetween(activity, 24700, 1000);

        // By then 10 s + 0.8 s + 24.7 s = 35.5 s had passed with the game still shown, and the
        // result came by 36.5 s, bracketing the 36 s end.
        assertEquals("PUANIN\n1", text(activity, R.id.txt_result_score));
        assertEquals(str(R.string.congratulations) + "\n" + str(R.string.new_hscore) + 1,
                text(activity, R.id.tv_hscore_alert));
        StringBuilder shownLetters = new StringBuilder();
        // The result screen reuses the first four slots to show the last deal's letters, each with
        // the colour its letter button had.
        for (int i = 0; i < 4; i++) {
            Button letter = activity.findViewById(SLOTS[i]);
            shownLetters.append(letter.getText());
            assertEquals(colours.get(i), shadowOf(letter.getBackground()).getCreatedFromResId());
        }
        // Sorted, the shown letters equal the last deal, so the result shows that deal in some
        // order.
        assertEquals(lastLetters, sorted(shownLetters.toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_letter_5).getVisibility());
        // GAME_USER row 1 holds the four-letter record: the score, the rounds played, and a list
        // of recent scores that begins with this round's 1.
        assertEquals("1", column("SELECT score FROM GAME_USER WHERE _id = 1").get(0));
        assertEquals("1", column("SELECT count_played_game FROM GAME_USER WHERE _id = 1").get(0));
        assertTrue(column("SELECT last_ten_high_scrores FROM GAME_USER WHERE _id = 1").get(0).startsWith("1, 0, 0"));
    }

    @Test
    public void clockStopsWhileTheGameIsHiddenAndAGoneScreenEndsNothing() {
        ActivityMain activity = startApp();
        click(activity, R.id.btn_four_letter);
        idle(10000);
        // Pausing, saving state and stopping hide the game as going to the background would; then
        // 60 s pass while it is hidden.
        controller.pause().saveInstanceState(new Bundle()).stop();
        idle(60000);
        controller.restart().resume();
        idle(0);
        // With 21 s left, the game is still shown after 19.5 s and ended by 21.5 s, so the 60 s
        // hidden did not count.
        assertTrue(shown(activity) instanceof FragmentPlayGame);
        // 21 s were left when the game was hidden.
        assertClockEndsBetween(activity, 19500, 2000);

        // Turning the screen makes the game anew; the clock of the gone one ends nothing.
        click(activity, R.id.btn_back);
        click(activity, R.id.btn_four_letter);
        idle(10000);
        // The recreated game is still shown 29 s later, well past the 21 s the gone game had left,
        // and ends by 32 s.
        activity = controller.recreate().get();
        assertClockEndsBetween(activity, 29000, 3000);
    }

    @Test
    public void wordAtTheStartCannotCarryTimeBeyondTotalPlusBonus() {
        ActivityMain activity = startApp();
        click(activity, R.id.btn_four_letter);
        spell(activity, wordsOfDeal(activity, 0).get(0));
        // 31 s were left; the new clock is capped at 26 s + 5 s, not 36 s.
        assertClockEndsBetween(activity, 30500, 1000);
    }

    @Test
    public void everyRoundStartsAtZero() {
        ActivityMain activity = startApp();
        // Two five-letter rounds of one word each, in the same activity.
        for (int round = 1; round <= 2; round++) {
            click(activity, R.id.btn_five_letter);
            spell(activity, wordsOfDeal(activity, 0).get(0));
            // The score reads 1 in the second round too, so nothing carries over from the first.
            assertEquals(str(R.string.point_with_newline) + 1, text(activity, R.id.txt_score));
            // 40 s lets the round clock run out to the result.
            idle(40000);
            assertTrue(shown(activity) instanceof FragmentGameResult);
            click(activity, R.id.btn_back);
        }
        // Row 2 is read after five-letter rounds as row 1 is after four-letter ones; its score is
        // 1, not the 2 both rounds would sum to.
        assertEquals("1", column("SELECT score FROM GAME_USER WHERE _id = 2").get(0));
    }

    /** The game is still shown after playing ms and the result after ending ms more. */
    private static void assertClockEndsBetween(ActivityMain activity, long playing, long ending) {
        idle(playing);
        assertTrue(shown(activity) instanceof FragmentPlayGame);
        // Both waits run from the call, so the end falls after playing ms and no later than
        // playing + ending ms from now.
        idle(ending);
        assertTrue(shown(activity) instanceof FragmentGameResult);
    }

    /**
     * Checks the state a new or cleared deal leaves: every answer slot empty and every letter
     * button enabled again.
     */
    private static void assertFreshDeal(ActivityMain activity) {
        for (int id : SLOTS) {
            assertEquals("", text(activity, id));
        }
        for (int id : LETTER_BUTTONS) {
            assertTrue(activity.findViewById(id).isEnabled());
        }
    }
}
