/*
 * Stand-in for Google Identity (googleid), written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;

import androidx.credentials.CredentialManager;
import androidx.credentials.CustomCredential;

/**
 * Reads the account that the Credential Manager stand-in answered.
 */
public class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    private GoogleIdTokenCredential(Bundle data) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
    }

    public static GoogleIdTokenCredential createFrom(Bundle data) {
        // The bundle is not checked; the library's createFrom throws GoogleIdTokenParsingException
        // when the data is not a Google ID token.
        return new GoogleIdTokenCredential(data);
    }

    public String getIdToken() {
        return getData().getString(CredentialManager.KEY_ID_TOKEN);
    }

    public String getId() {
        return getData().getString(CredentialManager.KEY_ID);
    }

    public String getDisplayName() {
        return getData().getString(CredentialManager.KEY_DISPLAY_NAME);
    }

    /** The stand-in's accounts have no picture. */
    public Uri getProfilePictureUri() {
        return null;
    }
}
