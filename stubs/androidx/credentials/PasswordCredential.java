/*
 * Stand-in for AndroidX Credential Manager, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package androidx.credentials;

import android.os.Bundle;

public class PasswordCredential extends Credential {
    private final String id;
    private final String password;

    /**
     * An empty password passes and the data Bundle stays empty here, whereas AndroidX rejects an
     * empty password.
     */
    public PasswordCredential(String id, String password) {
        super("android.credentials.TYPE_PASSWORD_CREDENTIAL", new Bundle());
        this.id = id;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }
}
