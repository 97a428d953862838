/*
 * Holds string constants; in this code SETTINGS names a SharedPreferences file and
 * GOOGLE_GAME_SERVICE_ON_OFF a boolean key in it.
 */
package com.mitenex.worderivation.app;

public class Settings {
	
	
	public static final String GOOGLE_GAME_SERVICE_ON_OFF = "GOOGLE_GAME_SERVICE_ON_OFF";
	public static String VERSION_DB_UPDATE = "VERSION_DB_UPDATE";
	public static String SETTINGS = "1";
	public static String SOUND_ON_OFF = "2";

}
