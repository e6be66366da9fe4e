/*
 * Stand-in for AndroidX Credential Manager, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package androidx.credentials;

public class GetCredentialResponse {
    private final Credential credential;

    public GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
