/*
 * Holds shared constants: word lengths, time spans in milliseconds, dictionary file names,
 * control-character strings and key strings. Several fields are non-final statics and can be
 * changed at runtime.
 */
package com.mitenex.worderivation.util;

public class Const {
    public static int dbInstall = -1;

    public static final int LETTER_4 = 4;
    public static final int LETTER_5 = 5;
    public static final int LETTER_6 = 6;

    public static int A_MINUTE = 60 * 1000;

    public static final int A_SECOND = 1000;
    /**
     * Per-length times in ms: a 4-letter word gets 5000 bonus and 26000 total, and each extra
     * letter adds 1000 bonus and 4000 total.
     */
    public static final int BONUS_TIME_4LETTER = 5000;
    public static final int BONUS_TIME_5LETTER = 6000;
    public static final int BONUS_TIME_6LETTER = 7000;
    public static final int TOTAL_TIME_4LETTER = 26000;
    public static final int TOTAL_TIME_5LETTER = 30000;
    public static final int TOTAL_TIME_6LETTER = 34000;

    /**
     * 15 × 60000 = 900000 ms. A_MINUTE must stay declared above this line, or it is still 0 here.
     */
    public static int ADS_SHOW_PERIOD = Const.A_MINUTE * 15;
    public static final CharSequence STR_NULL = "";
    public static String dbZipName = "dictionary.zip";
    public static String dbName = "dictionary.jpg";

    /**
     * Builds a one-character string from code point 1; getSTX below does the same with code point
     * 2.
     */
    public static String getSOH() {
        return Character.toString((char) 1);
    }

    public static String getSTX() {
        return Character.toString((char) 2);
    }

    /**
     * Unlike the key strings below, this one is not final.
     */
    public static String IS_ADS_REMOVE = "IS_ADS_REMOVE";

    public static final String CANNOT_KNOW_WORDS_LIST = "CANNOT_KNOW_WORDS_LIST";
    public static final String KNOW_WORDS_LIST = "KNOW_WORDS_LIST";

    public static final String IS_DIC_OPENED = "IS_DIC_OPENED";
    public static final String FINDED_OR_NOT = "FINDED_OR_NOT";

    public static final String POS_WORDS = "POS_WORDS";
    public static final String LETTER_NUM = "LETTER_NUM";
    public static final String GR_LETTERS = "GR_LETTERS";
}
