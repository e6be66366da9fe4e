/*
 * Stand-in for Google Identity (googleid), written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CredentialOption;

/**
 * Asks for a Google ID token credential for the given server client id.
 */
public class GetSignInWithGoogleOption extends CredentialOption {

    private GetSignInWithGoogleOption(Bundle requestData) {
        super(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, requestData);
    }

    public static class Builder {
        private final String serverClientId;

        public Builder(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        public GetSignInWithGoogleOption build() {
            Bundle data = new Bundle();
            data.putString("server_client_id", serverClientId);
            return new GetSignInWithGoogleOption(data);
        }
    }
}
