/*
 * Plays whole rounds, or puts the result screen in place directly with showResult, and checks what
 * it shows and stores. A round is driven by spelling a word of the deal or three wrong orders with
 * missThrice, then idling past the round's end. The tests then check the found and missed lists,
 * the GAME_USER count and score list, the record button and the logged games calls while signed
 * in.
 */
package com.mitenex.worderivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenex.worderivation.activities.ActivityMain;
import com.mitenex.worderivation.activities.FindedOrNotWordsActivity;
import com.mitenex.worderivation.app.Settings;
import com.mitenex.worderivation.fragments.FragmentGameResult;
import com.mitenex.worderivation.fragments.FragmentMainMenu;
import com.mitenex.worderivation.model.Game;
import com.mitenex.worderivation.model.Word;
import com.mitenex.worderivation.resource.MyResources;
import com.mitenex.worderivation.service.GameUserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

/** The result screen, the word lists and the records. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest extends AppTestSupport {

    @Test
    public void knowAndDontKnowListTheWordsFoundAndMissed() {
        ActivityMain activity = startApp();
        click(activity, R.id.btn_four_letter);
        // The first unasked word of the four-letter deal; spelling it makes it the one found word.
        String found = wordsOfDeal(activity, 0).get(0);
        spell(activity, found);
        idle(800);
        // The letters now on the buttons are kept; the single missed word is later matched against
        // them.
        String missedLetters = sorted(dealt(activity));
        missThrice(activity);
        // 40 s outlasts the round, leaving the result screen with its know and don't-know buttons.
        idle(40000);

        click(activity, R.id.btn_know);
        FindedOrNotWordsActivity list = started(activity, FindedOrNotWordsActivity.class);
        assertEquals(1, words(list).getCount());
        assertEquals(found.toUpperCase(TR), row(list, 0).getText().toString());
        // The dictionary opens at 1000 games: a tap shows no meaning yet.
        Dialog before = ShadowDialog.getLatestDialog();
        words(list).performItemClick(row(list, 0), 0, 0);
        assertEquals(before, ShadowDialog.getLatestDialog());
        list.findViewById(R.id.btn_close).performClick();
        assertTrue(list.isFinishing());

        click(activity, R.id.btn_dont_know);
        list = started(activity, FindedOrNotWordsActivity.class);
        assertEquals(1, words(list).getCount());
        // The missed entry is matched by its sorted letters, not by one particular word.
        assertEquals(missedLetters, ((Word) words(list).getItemAtPosition(0)).getSortedChars());
    }

    @Test
    public void unbeatenBestStaysAndTheThousandthGameOpensTheDictionary() {
        ActivityMain activity = startApp();
        // 999 games and a best of 5, so this round is the thousandth and its miss-only score stays
        // below 5.
        sql("UPDATE GAME_USER SET count_played_game = 999, last_ten_high_scrores = '5, 0, 0, 0, 0, 0, 0, 0, 0, 0' WHERE _id = 1");
        click(activity, R.id.btn_four_letter);
        missThrice(activity);
        idle(40000);

        // The alert shows the stored best, 5, not this round's score.
        assertEquals(str(R.string.default_hscore_nl) + 5, text(activity, R.id.tv_hscore_alert));
        assertEquals("1000", column("SELECT count_played_game FROM GAME_USER WHERE _id = 1").get(0));
        String scores = column("SELECT last_ten_high_scrores FROM GAME_USER WHERE _id = 1").get(0);
        // The list keeps 5 at its head and still holds 10 entries after this round is added.
        assertTrue(scores.startsWith("5, 0"));
        assertEquals(10, scores.split(",").length);

        click(activity, R.id.btn_know);
        assertEquals(0, words(started(activity, FindedOrNotWordsActivity.class)).getCount());
        click(activity, R.id.btn_dont_know);
        FindedOrNotWordsActivity list = started(activity, FindedOrNotWordsActivity.class);
        Word missed = (Word) words(list).getItemAtPosition(0);
        // At 1000 games the dictionary is open, so this tap shows a dialog with the meaning.
        words(list).performItemClick(row(list, 0), 0, 0);
        AlertDialog meaning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(meaning).getMessage().toString().contains(missed.getWordMean()));
    }

    @Test
    public void emptyScoreListKeepsTheStoredGamesAndTakesThisRound() {
        ActivityMain activity = startApp();
        sql("UPDATE GAME_USER SET count_played_game = 7, last_ten_high_scrores = '' WHERE _id = 1");
        click(activity, R.id.btn_four_letter);
        // With an empty list the best shown at the start is 0.
        assertEquals("0", text(activity, R.id.tv_hscore));
        idle(40000);
        assertEquals(str(R.string.default_hscore_nl) + 0, text(activity, R.id.tv_hscore_alert));
        // The count goes on from 7 to 8, and the empty list becomes this round's single 0.
        assertEquals("8", column("SELECT count_played_game FROM GAME_USER WHERE _id = 1").get(0));
        assertEquals("0", column("SELECT last_ten_high_scrores FROM GAME_USER WHERE _id = 1").get(0));
    }

    @Test
    public void signedOutRecordsSayNotAvailableAndBackOffersTheMenu() {
        ActivityMain activity = startApp();
        click(activity, R.id.btn_six_letter);
        // 45 s outlasts the six-letter round, leaving the result screen shown.
        idle(45000);
        click(activity, R.id.btn_rekorlar);
        assertEquals(str(R.string.leaderboards_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // ActivityMain passes Back only to a FragmentMy, and the result screen answers with its
        // own dialog.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_msg).getVisibility());
        assertEquals(str(R.string.exit), ((TextView) dialog.findViewById(R.id.btn_left)).getText().toString());
        dialog.findViewById(R.id.btn_right).performClick();
        idle(0);
        assertTrue(shown(activity) instanceof FragmentMainMenu);
    }

    @Test
    public void signedInResultSubmitsRecordsAndUnlocksByLetterCount() throws Exception {
        // Set before start so ActivityMain.onCreate connects the client.
        prefs().edit().putBoolean(Settings.GOOGLE_GAME_SERVICE_ON_OFF, true).commit();
        ActivityMain activity = startApp();
        assertTrue(activity.getmGoogleApiClient().isConnected());
        // Unlock thresholds for 4, 5 and 6 letters; each is tried one below and at its value, e.g.
        // 39 then 40 for four letters.
        int[] thresholds = {40, 35, 30};
        for (int n = 4; n <= 6; n++) {
            int threshold = thresholds[n - 4];
            for (int score = threshold - 1; score <= threshold; score++) {
                ShadowLog.clear();
                showResult(activity, n, score);
                String logged = ShadowLog.getLogsForTag("GamesStandIn").toString();
                assertTrue(logged.contains("submitScore leaderboard_" + n + "_letters " + score));
                assertEquals(score >= threshold, logged.contains("unlock achievement_" + n + "_letters_machine"));
                // Every result adds 1 to the open-dictionary achievement, whatever the score.
                assertTrue(logged.contains("increment achievement_open_dictionary 1"));
            }
            // While connected, the record button opens the leaderboard for the last round's letter
            // count.
            click(activity, R.id.btn_rekorlar);
            Intent board = shadowOf(activity).getNextStartedActivity();
            assertEquals("leaderboard_" + n + "_letters", board.getStringExtra("leaderboard_id"));
        }
        // Only a new record is submitted.
        ShadowLog.clear();
        // The four-letter best is already 40 from the loop, so a second 40 logs the increment but
        // no submitScore.
        showResult(activity, 4, 40);
        assertTrue(ShadowLog.getLogsForTag("GamesStandIn").toString().contains("increment"));
        assertFalse(ShadowLog.getLogsForTag("GamesStandIn").toString().contains("submitScore"));
    }

    /** Shows the result of a round of n letters and this score, as the game's clock does. */
    private static void showResult(ActivityMain activity, int n, int score) throws Exception {
        // Rows 1 to 3 hold the 4-, 5- and 6-letter games, so n - 3 picks the row.
        Game game = new GameUserService(activity).getGameUser(n - 3);
        game.setLetterNum(n);
        game.setScore(score);
        Word word = new Word();
        // A dealt word of n letters cut from "kelime": "keli", "kelim" or "kelime".
        word.setWord("kelime".substring(0, n));
        ArrayList<Word> dealt = new ArrayList<>();
        dealt.add(word);
        Bundle args = new Bundle();
        args.putSerializable(Game.class.getName(), game);
        args.putIntegerArrayList("GR_LETTERS", new ArrayList<>(MyResources.getListBackgroundIds()));
        args.putSerializable("POS_WORDS", dealt);
        // Both word lists are empty, so the round counts nothing as found or missed.
        args.putSerializable("CANNOT_KNOW_WORDS_LIST", new ArrayList<Word>());
        args.putSerializable("KNOW_WORDS_LIST", new ArrayList<Word>());
        FragmentGameResult result = new FragmentGameResult();
        result.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, result).commit();
        // Runs the commit so the result screen is created, and has logged its calls, before the
        // caller checks.
        idle(0);
    }

    private static void missThrice(ActivityMain activity) {
        for (int miss = 0; miss < 3; miss++) {
            spell(activity, wrongWord(activity));
            // The wait after each wrong try lets the screen settle before wrongWord reads the
            // letters again.
            idle(400);
        }
    }

    private static ListView words(FindedOrNotWordsActivity list) {
        return list.findViewById(R.id.lv_cannot_know_words);
    }

    private static TextView row(FindedOrNotWordsActivity list, int position) {
        // A null convertView makes getView inflate a fresh row, apart from whatever the ListView
        // has laid out.
        return (TextView) words(list).getAdapter().getView(position, null, words(list));
    }
}
