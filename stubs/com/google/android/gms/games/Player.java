/*
 * Stand-in for a Google Play games player (Google Play games is not served here).
 */
package com.google.android.gms.games;

public interface Player {
    String getDisplayName();
}
