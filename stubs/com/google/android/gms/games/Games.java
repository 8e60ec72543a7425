package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Google Play Games' achievements API (not rebuilt): logs under "Games". */
public final class Games {

    public static final AchievementsApi Achievements = new AchievementsApi();

    public static class AchievementsApi {

        /** The intent of Play Games' achievements screen. */
        public Intent getAchievementsIntent(GoogleApiClient apiClient) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public void unlock(GoogleApiClient apiClient, String id) {
            Log.i("Games", "unlock: " + id);
        }
    }
}
