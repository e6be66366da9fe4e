/*
 * Stand-in for AndroidX Credential Manager, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package androidx.credentials;

import android.os.Bundle;

/**
 * One kind of credential a request asks for: its type and the data sent to the provider.
 */
public abstract class CredentialOption {
    private final String type;
    private final Bundle requestData;

    protected CredentialOption(String type, Bundle requestData) {
        this.type = type;
        this.requestData = requestData;
    }

    public String getType() {
        return type;
    }

    public Bundle getRequestData() {
        return requestData;
    }
}
