/*
 * Stand-in for AndroidX Credential Manager, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package androidx.credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.Settings;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * Its own credential provider: a request is answered on the given executor with the device's
 * account for this app, as a CustomCredential of the first option's type whose data is the
 * option's request data plus {@link #KEY_ID}, {@link #KEY_ID_TOKEN} and {@link #KEY_DISPLAY_NAME}.
 * The token is derived from the app and the device.
 */
public class CredentialManager {
    /** What the next request answers: "ok", "cancel" (the user closed the picker) or "error". */
    public static String nextResult = "ok";

    public static final String KEY_ID = "id";
    public static final String KEY_ID_TOKEN = "id_token";
    public static final String KEY_DISPLAY_NAME = "display_name";

    private CredentialManager() {
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request,
                                   CancellationSignal cancellationSignal, Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        final String result = nextResult;
        executor.execute(() -> {
            if ("cancel".equals(result) || (cancellationSignal != null && cancellationSignal.isCanceled())) {
                callback.onError(new GetCredentialException("TYPE_USER_CANCELED", "The user canceled the sign-in"));
                return;
            }
            if (!"ok".equals(result) || request.getCredentialOptions().isEmpty()) {
                callback.onError(new GetCredentialException("TYPE_NO_CREDENTIAL", "No credentials available"));
                return;
            }
            CredentialOption option = request.getCredentialOptions().get(0);
            // The credential is built here from the package name and ANDROID_ID, so it is the same
            // on every call for one app and device; the library instead asks the credential
            // providers on the device.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = context.getPackageName() + ":" + androidId;
            String id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            Bundle data = new Bundle(option.getRequestData());
            data.putString(KEY_ID, id);
            data.putString(KEY_ID_TOKEN, "gid-" + id);
            data.putString(KEY_DISPLAY_NAME, "Player " + id.substring(0, 6));
            callback.onResult(new GetCredentialResponse(new CustomCredential(option.getType(), data)));
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor,
                                          CredentialManagerCallback<Void, ClearCredentialException> callback) {
        // Reports success at once and clears nothing, whereas the library asks the providers to
        // clear their stored state.
        executor.execute(() -> callback.onResult(null));
    }
}
