/*
 * Stand-in for the Google Play games statistics API (Google Play games is not served here).
 */
package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface Stats {

    interface LoadPlayerStatsResult {
        Status getStatus();

        PlayerStats getPlayerStats();
    }

    PendingResult<LoadPlayerStatsResult> loadPlayerStats(GoogleApiClient client, boolean forceReload);
}
