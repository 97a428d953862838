/*
 * Plain data holder for one row of the GAME_USER table, which GameUserRepo fills from a cursor and
 * writes back with ContentValues. The static strings are the table and column names that both
 * repository methods use, so renaming one changes the SQL. The list of recent scores lives in one
 * text column as comma-separated numbers and is parsed into integers on read. The class is
 * Serializable, so it can be passed whole between components.
 */
package com.mitenex.worderivation.model;

import java.io.Serializable;
import java.util.List;

public class Game implements Serializable {

	/* Served for  Serialization */
	private static final long serialVersionUID = 3906548455354653699L;

	/**
	 * These names are used directly as SQL identifiers in GameUserRepo queries, so each one must
	 * match the database column exactly.
	 */
	public static String TBL_GAME = "GAME_USER";
	public static String LETTER_NUM = "letter_num";
	public static String SCORE = "score";
	public static String BONUS_TIME = "bonus_time";
	public static String TOTAL_TIME = "total_time";
	public static String LAST_TEN_HIGH_SCORES = "last_ten_high_scrores";
	public static String ID = "_id";
	public static String COUNT_PLAYED_GAME = "count_played_game";
	
	private int id;
	private int letterNum;
	private int totalTime;
	private int bonusTime;
	private int score;
	private int countPlayedGame;
	/**
	 * Stays null until set; getGameUser sets it only when a row is found.
	 */
	private List<Integer> listLastTenScore;
	public int getCountPlayedGame() {
		return countPlayedGame;
	}
	public void setCountPlayedGame(int countPlayedGame) {
		this.countPlayedGame = countPlayedGame;
	}
	public List<Integer> getListLastTenScore() {
		return listLastTenScore;
	}
	public void setListLastTenScore(List<Integer> listLastTenScore) {
		this.listLastTenScore = listLastTenScore;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getLetterNum() {
		return letterNum;
	}
	public void setLetterNum(int letterNum) {
		this.letterNum = letterNum;
	}
	public int getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
	public int getBonusTime() {
		return bonusTime;
	}
	public void setBonusTime(int bonusTime) {
		this.bonusTime = bonusTime;
	}
	/**
	 * countPlayedGame and the score list are left out of this text.
	 */
	@Override
	public String toString() {
		return "Game [id=" + id + ", letterNum=" + letterNum + ", totalTime="
				+ totalTime + ", bonusTime=" + bonusTime + ", score=" + score
				+ "]";
	}
}
