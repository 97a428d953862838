/*
 * Works on the database that startApp installs. GameUserRepo reads and writes a GAME_USER row
 * whose score list is stored as text. WordRepo deals a word of a given length together with every
 * word that shares its letters. Rows are changed with sql and checked with column, straight on the
 * database file.
 */
package com.mitenex.worderivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitenex.worderivation.activities.ActivityMain;
import com.mitenex.worderivation.model.Game;
import com.mitenex.worderivation.model.Word;
import com.mitenex.worderivation.repo.GameUserRepo;
import com.mitenex.worderivation.repo.WordRepo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The stores the rounds rest on: GAME_USER's score list and TBL_WORDS' pick of a word. */
@RunWith(RobolectricTestRunner.class)
public class RepoTest extends AppTestSupport {

    @Test
    public void gameUserScoreListIsReadAndWrittenBack() throws Exception {
        ActivityMain activity = startApp();
        GameUserRepo repo = new GameUserRepo(activity);
        // Row 2 holds the five-letter game.
        Game game = repo.getGameUser(2);
        assertEquals(5, game.getLetterNum());
        assertEquals(6000, game.getBonusTime());
        assertEquals(30000, game.getTotalTime());
        assertEquals(10, game.getListLastTenScore().size());

        game.setListLastTenScore(Arrays.asList(12, 7, 3));
        game.setScore(12);
        game.setCountPlayedGame(4);
        repo.updateGameUser(game);
        // The list is joined with comma and space, [12, 7, 3] as "12, 7, 3", and read back in the
        // same order.
        assertEquals("12, 7, 3", column("SELECT last_ten_high_scrores FROM GAME_USER WHERE _id = 2").get(0));
        Game back = repo.getGameUser(2);
        assertEquals(Arrays.asList(12, 7, 3), back.getListLastTenScore());
        assertEquals(12, back.getScore());
        assertEquals(4, back.getCountPlayedGame());

        // No such row: a Game left empty.
        assertNull(repo.getGameUser(9).getListLastTenScore());
    }

    @Test
    public void wordPickTakesAnUnaskedWordWithItsWholeGroup() throws Exception {
        ActivityMain activity = startApp();
        // Leaves kelam the only unasked five-letter word, so the pick must land on it.
        sql("UPDATE TBL_WORDS SET is_asked = 1 WHERE length(word) = 5 AND word <> 'kelam'");
        WordRepo repo = new WordRepo(activity);
        List<Word> group = repo.getWord(5);
        // The group also holds kelam's two siblings, which are asked, each keeping its own
        // is_asked.
        assertEquals(3, group.size());
        Word kelam = null;
        for (Word word : group) {
            assertEquals(sorted("kelam"), word.getSortedChars());
            assertTrue(Arrays.asList("emlak", "kalem", "kelam").contains(word.getWord()));
            assertEquals(word.getWord().equals("kelam") ? 0 : 1, word.getIsAsked());
            kelam = word.getWord().equals("kelam") ? word : kelam;
        }
        repo.setQAsAsked(kelam);
        assertEquals(Arrays.asList("1"), column("SELECT is_asked FROM TBL_WORDS WHERE word = 'kelam'"));
        // Every five-letter word asked: nothing is left to deal.
        assertTrue(repo.getWord(5).isEmpty());
        // Marking only five-letter words leaves the four-letter unasked count at 51.
        assertEquals(51, column("SELECT word FROM TBL_WORDS WHERE length(word) = 4 AND is_asked = 0").size());
    }
}
