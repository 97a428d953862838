/*
 * Plain data holder for one row of TBL_WORDS, which WordRepo fills from query cursors. The static
 * strings are the table and column names that WordRepo uses in its SQL. Words that share the same
 * sorted_word_chars value are made of the same letters, and WordRepo groups them through that
 * column. toString gives the word in Turkish upper case, for display.
 */
package com.mitenex.worderivation.model;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class Word implements Serializable {

	/* Served for  Serialization */
	private static final long serialVersionUID = 307265151665693756L;

	/* The database table name of DB ER Table*/
	public static String TBL_WORDS = "TBL_WORDS";
	/* The field' names of DB ER Table */
	public static String _ID = "_id";
	/**
	 * Each constant must match a column of the word table exactly, because WordRepo reads cursor
	 * columns by these names.
	 */
	public static String WORD = "word";
	public static String MEAN = "mean";
	public static String TYPE = "type";
	/**
	 * WordRepo's random pick only takes rows where this column is 0, and setQAsAsked sets it to 1.
	 */
	public static String IS_ASKED = "is_asked";
	public static String FREKANS = "frekans";
	public static String WORD_SORTED_CHARS = "sorted_word_chars";
	
	private int wordId;
	private String word;
	private String wordMean;
	private int frekans;
	private int isAsked;
	private String type;
	/**
	 * Two words are treated as built from the same letters when this value is equal in both rows.
	 */
	private String sortedChars;
	/**
	 * Stays null unless a caller sets it; WordRepo returns the letter group as its own list.
	 */
	private List<Word> hasSameCharsWord;
	private int countAsk;
	
	public int getCountAsk() {
		return countAsk;
	}
	public void setCountAsk(int countAsk) {
		this.countAsk = countAsk;
	}
	public List<Word> getHasSameCharsWord() {
		return hasSameCharsWord;
	}
	public void setHasSameCharsWord(List<Word> hasSameCharsWord) {
		this.hasSameCharsWord = hasSameCharsWord;
	}
	public String getSortedChars() {
		return sortedChars;
	}
	public void setSortedChars(String sortedChars) {
		this.sortedChars = sortedChars;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getIsAsked() {
		return isAsked;
	}
	public void setIsAsked(int isAsked) {
		this.isAsked = isAsked;
	}
	public int getFrekans() {
		return frekans;
	}
	public void setFrekans(int frekans) {
		this.frekans = frekans;
	}

	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public void setWordId(int wordId) {
		this.wordId = wordId;
	}

	public String getWordMean() {
		return wordMean;
	}
	public void setWordMean(String wordMean) {
		this.wordMean = wordMean;
	}
	public int getWordId() {
		return wordId;
	}

	/**
	 * The Turkish locale maps a dotted i to İ, so "kitap" becomes "KİTAP" rather than "KITAP". A
	 * null word throws NullPointerException here.
	 */
	@Override
	public String toString() {
		return this.getWord().toUpperCase(new Locale("tr"));
	}
}
