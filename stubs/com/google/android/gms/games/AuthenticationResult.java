/*
 * Stand-in for Google Play Games Services v2, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.games;

public class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
