/*
 * Stand-in for Google Play Games Services v2, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(activity);
    }
}
