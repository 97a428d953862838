/*
 * Stand-in for the Google Play games entry points (Google Play games is not served here).
 * There is no account and no games server: scores, unlocks and increments are only logged,
 * player statistics answer with a Status that is not a success, and the screens are plain
 * Intents that name what they would show.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.stats.PlayerStats;

public final class Games {
    private static final String TAG = "GamesStandIn";
    /** Status code for a sign-in that is needed and has not happened. */
    private static final int SIGN_IN_REQUIRED = 4;

    public static final PlayersApi Players = new PlayersApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final com.google.android.gms.games.stats.Stats Stats = new com.google.android.gms.games.stats.Stats() {
        @Override
        public PendingResult<LoadPlayerStatsResult> loadPlayerStats(GoogleApiClient client, boolean forceReload) {
            return new PendingResult<LoadPlayerStatsResult>() {
                @Override
                public void setResultCallback(ResultCallback<LoadPlayerStatsResult> callback) {
                    callback.onResult(new LoadPlayerStatsResult() {
                        @Override
                        public Status getStatus() {
                            return new Status(SIGN_IN_REQUIRED);
                        }

                        @Override
                        public PlayerStats getPlayerStats() {
                            return null;
                        }
                    });
                }
            };
        }
    };

    private Games() {
    }

    public static void signOut(GoogleApiClient client) {
        client.disconnect();
    }

    public static class PlayersApi {
        /** No account is signed in on this stand-in. */
        public Player getCurrentPlayer(GoogleApiClient client) {
            return null;
        }
    }

    public static class LeaderboardsApi {
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Log.i(TAG, "submitScore " + leaderboardId + " " + score);
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }
    }

    public static class AchievementsApi {
        public void unlock(GoogleApiClient client, String achievementId) {
            Log.i(TAG, "unlock " + achievementId);
        }

        public void increment(GoogleApiClient client, String achievementId, int steps) {
            Log.i(TAG, "increment " + achievementId + " " + steps);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }
}
