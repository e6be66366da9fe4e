/*
 * Stand-in for AndroidX Credential Manager, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package androidx.credentials;

import android.os.Bundle;

public class CustomCredential extends Credential {
    /**
     * An empty type is accepted here, whereas the AndroidX class throws IllegalArgumentException
     * for it.
     */
    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
