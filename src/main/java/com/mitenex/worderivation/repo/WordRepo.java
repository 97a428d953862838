/*
 * Serves words for a round: getWord picks one random word that has not been asked yet and returns
 * every word built from the same letters. setQAsAsked then flags a word so the random pick skips
 * it later. Both methods open the database through the shared DatabaseHelper singleton and close
 * it at the end of the call. Errors are printed and swallowed, so callers see an empty list or a
 * no-op.
 */
package com.mitenex.worderivation.repo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.mitenex.worderivation.model.Word;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class WordRepo {

	private DatabaseHelper dbHelper;

	/**
	 * If getInstance fails, dbHelper stays null, and each later call ends in a caught
	 * NullPointerException.
	 */
	public WordRepo(Context context) {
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
	 * Returns the anagram group of one random unasked word of the given length, with the chosen
	 * word itself in the group. It returns an empty list when nothing matches or on error.
	 */
	public List<Word> getWord(int letterNum) throws Exception {
		/** 
		 * Initialize resultSet for be returned by the function 
		 */
		List<Word> listWord = new ArrayList<Word>();
		
		Word w = new Word();
		try {
			/* Get DB Instance */
			SQLiteDatabase db = this.dbHelper.getDataBase();

			// SQLite's length() counts characters, so letterNum 5 selects five-letter words.
			// RANDOM() with LIMIT 1 gives a single random unasked row.
			Cursor cursor = db.rawQuery(
					"SELECT * FROM " + Word.TBL_WORDS
							+ " WHERE is_asked = 0 AND length(word)="
							+ letterNum + " ORDER BY RANDOM() LIMIT 1", null);

			if (cursor != null && cursor.moveToFirst()) {
				
				int _id = cursor.getInt(cursor.getColumnIndex(Word._ID));
				String word = cursor.getString(cursor.getColumnIndex(Word.WORD));
				String mean = cursor.getString(cursor.getColumnIndex(Word.MEAN));
				String type = cursor.getString(cursor.getColumnIndex(Word.TYPE));
				String sorted = cursor.getString(cursor.getColumnIndex(Word.WORD_SORTED_CHARS));
				
				w.setWordId(_id);
				w.setWord(word);
				w.setWordMean(mean);
				w.setType(type);
				w.setSortedChars(sorted);
			}
			
			// The second query looks up the group by sorted_word_chars. If the first query found
			// nothing, String.valueOf turns the null sorted value into the text "null", so only
			// rows holding that text could match.
			cursor.close();
			/* All words made of the same letters */
			cursor = db.rawQuery(
					"SELECT * FROM " + Word.TBL_WORDS
							+ " WHERE "+Word.WORD_SORTED_CHARS+" = ?",
					new String[] { String.valueOf(w.getSortedChars()) });

			// This query does not filter on is_asked, so the group can include words that were
			// already asked.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Word word = new Word();
					int _id = cursor.getInt(cursor.getColumnIndex(Word._ID));
					// Read here, unlike in the first query, so the caller can tell which group
					// members have already been asked.
					int is_asked = cursor.getInt(cursor.getColumnIndex(Word.IS_ASKED));
					String _word = cursor.getString(cursor.getColumnIndex(Word.WORD));
					String mean = cursor.getString(cursor.getColumnIndex(Word.MEAN));
					String type = cursor.getString(cursor.getColumnIndex(Word.TYPE));
					String sorted = cursor.getString(cursor.getColumnIndex(Word.WORD_SORTED_CHARS));
					
					word.setWordId(_id);
					word.setIsAsked(is_asked);
					word.setWord(_word);
					word.setWordMean(mean);
					word.setType(type);
					word.setSortedChars(sorted);
					listWord.add(word);
				} while (cursor.moveToNext());
			}
			cursor.close();
			
			/* Close Database */
			this.dbHelper.close();

		} catch (SQLiteException eq) {
			System.out.println(eq.getMessage());
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		// The list keeps the database's row order; there is no ORDER BY, so it is not sorted.
		return listWord;
	}

	/**
	 * Matches by id only, so the word must carry the id that getWord read. An unknown id changes
	 * no row.
	 */
	public void setQAsAsked(Word word) {
		try {

			/* Get DB Instance */
			SQLiteDatabase db = this.dbHelper.getDataBase();
			
			ContentValues cv = new ContentValues();
			
			cv.put(Word.IS_ASKED, "1");
			
			// The id is concatenated into the WHERE clause. After this, the random pick in getWord
			// no longer returns the row.
			db.update(Word.TBL_WORDS, cv, Word._ID+" = " + word.getWordId(), null);

			/* Close Database */
			this.dbHelper.close();

		} catch (SQLiteException eq) {
			eq.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
