/*
 * Stand-in for Google Play games player statistics (Google Play games is not served here).
 */
package com.google.android.gms.games.stats;

public interface PlayerStats {
    int getDaysSinceLastPlayed();
}
