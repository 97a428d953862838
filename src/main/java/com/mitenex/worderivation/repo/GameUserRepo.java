/*
 * Reads and updates the single-user game record in the GAME_USER table through the shared
 * DatabaseHelper singleton. Each method opens the database with getDataBase, runs one statement
 * and closes the helper again, so no connection stays open between calls. getGameUser turns the
 * comma-separated recent-score text into a list of integers, and updateGameUser writes the list
 * back in the same comma form. Errors are printed and swallowed, so callers get an empty Game or
 * no update instead of an exception.
 */
package com.mitenex.worderivation.repo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.mitenex.worderivation.model.Game;
import com.mitenex.worderivation.util.Const;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class GameUserRepo {

	private DatabaseHelper dbHelper;

	/**
	 * If getInstance fails, dbHelper stays null. Later calls then throw NullPointerException
	 * inside their try blocks, which is printed and swallowed.
	 */
	public GameUserRepo(Context context) {
		/* Instance DB Helper */
		try {
			dbHelper = DatabaseHelper.getInstance(context);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id is concatenated straight into the SQL. If no row matches, the returned Game has every
	 * int at zero and a null score list.
	 */
	public Game getGameUser(final int userId) throws Exception {
		Game game = new Game();
		try {
			/* Get gameUser DB Instance */
			SQLiteDatabase db = this.dbHelper.getDataBase();

			Cursor cursor = db.rawQuery("SELECT * FROM " + Game.TBL_GAME
					+ " WHERE " + Game.ID + " =  " + userId, null);

			// Only the first row is read; ids are expected to be unique.
			if (cursor != null && cursor.moveToFirst()) {
				int _id = cursor.getInt(cursor.getColumnIndex(Game.ID));
				int bonus_time = cursor.getInt(cursor
						.getColumnIndex(Game.BONUS_TIME));
				int letter_num = cursor.getInt(cursor
						.getColumnIndex(Game.LETTER_NUM));
				int score = cursor.getInt(cursor.getColumnIndex(Game.SCORE));
				int total_time = cursor.getInt(cursor
						.getColumnIndex(Game.TOTAL_TIME));
				int countPlayedGame = cursor.getInt(cursor
						.getColumnIndex(Game.COUNT_PLAYED_GAME));
				String lastTenHighs = cursor.getString(cursor
						.getColumnIndex(Game.LAST_TEN_HIGH_SCORES));

				// "120, 95, 80" becomes [120, 95, 80], and "" an empty list. A null or non-numeric
				// value jumps to the catch before any setter runs.
				String[] lst = lastTenHighs.isEmpty() ? new String[0] : lastTenHighs.split(",");
				List<Integer> scores = new ArrayList<Integer>();
				for (int i = 0; i < lst.length; i++) {
					scores.add(Integer.valueOf(lst[i].trim()));
				}

				game.setBonusTime(bonus_time);
				game.setCountPlayedGame(countPlayedGame);
				game.setId(_id);
				game.setLetterNum(letter_num);
				game.setScore(score);
				game.setTotalTime(total_time);
				game.setListLastTenScore(scores);
			}
			// Closing the helper also closes the database that getDataBase opened, so the next
			// call opens it again.
			cursor.close();
			/* Close Database */
			this.dbHelper.close();

		} catch (SQLiteException eq) {
			System.out.println(eq.getMessage());
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		// On any caught error this is the Game as far as it got, which is all defaults because the
		// setters run only after parsing has worked.
		return game;
	}

	/**
	 * Only the row whose id matches is changed. If none matches, nothing is written and no row is
	 * inserted.
	 */
	public void updateGameUser(final Game gameUser) {
		try {

			/* Get gameUser DB Instance */
			SQLiteDatabase db = this.dbHelper.getDataBase();
			
			ContentValues cv = new ContentValues();

			cv.put(Game.BONUS_TIME, gameUser.getBonusTime());
			// List.toString gives "[120, 95, 80]". With the brackets replaced by Const.STR_NULL,
			// this leaves the comma form that getGameUser splits and trims. A null list throws
			// here, and the whole update is skipped.
			cv.put(Game.LAST_TEN_HIGH_SCORES, gameUser.getListLastTenScore()
					.toString().replace("[", Const.STR_NULL)
					.replace("]", Const.STR_NULL));
			cv.put(Game.LETTER_NUM, gameUser.getLetterNum());
			cv.put(Game.SCORE, gameUser.getScore());
			cv.put(Game.COUNT_PLAYED_GAME, gameUser.getCountPlayedGame());
			cv.put(Game.TOTAL_TIME, gameUser.getTotalTime());

			db.update(Game.TBL_GAME, cv,
			Game.ID+" = " + gameUser.getId(), null);

			/* Close Database */
			this.dbHelper.close();

		} catch (SQLiteException eq) {
			eq.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
