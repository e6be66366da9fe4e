/*
 * Stand-in for AndroidX Credential Manager, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}
