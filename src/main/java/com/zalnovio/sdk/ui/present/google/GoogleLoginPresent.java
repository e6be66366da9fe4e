/*
 * Runs Sign in with Google through the AndroidX Credential Manager and hands the returned ID token
 * to the SDK's login, bind, unbind, save or account-switch flows. init builds the credential
 * request once from serverClientId. startLogin clears any stored credential state, records the
 * action in the static TYPE and requests a credential on a background executor. handleSignIn
 * extracts the Google ID token and handleLoginSuccess dispatches it by type, while errors go to
 * handleFailure. The progress dialog shown by startLogin is closed in both callback paths.
 */
package com.zalnovio.sdk.ui.present.google;

import android.app.Activity;
import android.net.Uri;
import android.os.CancellationSignal;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.ui.dialog.SwitchFireAccountTipDialog;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executors;

public class GoogleLoginPresent {
    /**
     * Set only when init completes; until then startLogin returns without showing anything.
     */
    private static boolean FLAG_INIT = false;
    /**
     * Static and overwritten by each startLogin, so overlapping requests share the latest value.
     */
    private static int TYPE; //0:登录，1:绑定，2:解绑，3:存档，4:切换登录

    /**
     * Web client id used to build the Sign in with Google option; it must be non-empty before the
     * first startLogin.
     */
    public static String serverClientId = "";
    private static CredentialManager mCredentialManager;
    private static GetSignInWithGoogleOption signInWithGoogleOption;
    private static GetGoogleIdOption option;
    private static GetCredentialRequest request;
    /**
     * Created once in init and passed to every credential request; its listener only logs
     * cancellation.
     */
    private static CancellationSignal cancellationSignal;


    private static void init() {
        if(FLAG_INIT) return;
        if(Kits.Empty.check(serverClientId)){
            ToastUtil.toast("GoogleServerClientId is empty~!");
            return;
        }
        mCredentialManager = CredentialManager.create(AwInSDK.mActivity);
        signInWithGoogleOption = new GetSignInWithGoogleOption.Builder(serverClientId).build();
        // The request carries only the Sign in with Google option, so a Google ID token credential
        // is the expected result.
        request = new GetCredentialRequest.Builder()
                .addCredentialOption(signInWithGoogleOption)
                .build();
        cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                LogTool.e("onCancel");
            }
        });
        FLAG_INIT = true;
    }

    public static void startLogin(Activity activity,int type) {
        init();
        if(!FLAG_INIT) return;
        if(Kits.Empty.check(serverClientId)){
            ToastUtil.toast("GoogleServerClientId is empty~!");
            return;
        }
        ProgressDialogUtil.getInstance().show();
        // Clears credential state on the previous manager before the new request; the clear is
        // asynchronous and is not awaited.
        logout();
        TYPE = type;
        // Recreated with the caller's activity, replacing the manager made in init, which used
        // AwInSDK.mActivity.
        mCredentialManager = CredentialManager.create(activity);
        // Each call creates a new single-thread executor, so both callbacks run off the main
        // thread.
        mCredentialManager.getCredentialAsync(
                activity,
                request,
                cancellationSignal,
                Executors.newSingleThreadExecutor(),
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        LogTool.d("onResult-----");
                        handleSignIn(result,TYPE);
                        // The dialog is closed only after handleSignIn returns, so login or bind
                        // calls start while it is still showing.
                        ProgressDialogUtil.getInstance().close();
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        LogTool.e("Error getting(or preparing)credential:" + FastJsonUtils.toJson(e));
                        handleFailure(e,TYPE);
                        ProgressDialogUtil.getInstance().close();
                        // The exception is serialised with FastJsonUtils for both the log and the
                        // data-center event.
                        DataCenterReportPresent.eventReport("google_login_failed",FastJsonUtils.toJson(e));
                    }
                }
        );
    }

    private static void handleSignIn(GetCredentialResponse result,int type) {
        // Handle the successfully returned credential.
        Credential credential = result.getCredential();

        // Only the Google ID token branch below continues to handleLoginSuccess; the passkey and
        // password branches read their values and stop there.
        if (credential instanceof PublicKeyCredential) {
            String responseJson = ((PublicKeyCredential) credential).getAuthenticationResponseJson();
        } else if (credential instanceof PasswordCredential) {
            String username = ((PasswordCredential) credential).getId();
            String password = ((PasswordCredential) credential).getPassword();
        } else if (credential instanceof CustomCredential) {

            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                // Use googleIdTokenCredential and extract the ID to validate and
                // authenticate on your server.
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential
                        .createFrom(((CustomCredential) credential).getData());
                String idToken = googleIdTokenCredential.getIdToken();
                String userUid = googleIdTokenCredential.getId();
                String displayName = googleIdTokenCredential.getDisplayName();
                Uri profilePictureUri = googleIdTokenCredential.getProfilePictureUri();
                LogTool.d("google uid:"+userUid+" name:"+displayName);
                // The ID token, not the account id, is what the server-side flows receive.
                handleLoginSuccess(idToken,type);
            } else {
                // Catch any unrecognized credential type here.
                LogTool.e("google Unexpected type of credentia 1");
                // Only login (0) and switch (4) notify the listener; other types end here without
                // a callback.
                if (TYPE == 0 || TYPE == 4) {
                    AwInSDK.loginListener.onLoginFail("token 为空");
                }

            }
        } else {
            // Catch any unrecognized credential type here.
            LogTool.e("google Unexpected type of credentia 2");
        }
    }

    /**
     * Does nothing before any manager has been created, so a call before the first startLogin has
     * no effect.
     */
    public static void logout(){
        ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();
        // This local signal is separate from the one built in init, so clearing never shares
        // cancellation with sign-in requests.
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                LogTool.e("GoogleLoginOut onCancel");
            }
        });
        if(mCredentialManager != null){
            mCredentialManager.clearCredentialStateAsync(
                    clearRequest,
                    cancellationSignal,
                    Executors.newSingleThreadExecutor(),
                    new CredentialManagerCallback<Void, ClearCredentialException>() {
                        @Override
                        public void onResult(Void result) {
                            LogTool.e("GoogleLoginOut onSuccess"+ FastJsonUtils.toJson(result));
                        }
                        @Override
                        public void onError(ClearCredentialException e) {
                            LogTool.e("onError:" + e.toString());
                        }
                    }
            );
        }

    }

    private static void handleFailure(GetCredentialException e, int type) {
        // Bind, unbind and save errors are only logged and reported, while login and switch errors
        // reach the game listener with the exception message.
        if (TYPE == 0 || TYPE == 4) {
            AwInSDK.loginListener.onLoginFail(e.getMessage());
        }
    }

    private static void handleLoginSuccess(String serverAuthToken,int type) {
        // An empty token also clears the stored credential state before returning.
        if (Kits.Empty.check(serverAuthToken)){
            logout();
            return;
        }
        if (type == 1) {
            BindPresent.userBind(serverAuthToken,"","LOGIN_GOOGLE");
        } else if(type == 2){
            // Unbind passes 2 as its first argument here, where the Play Games flow passes 5.
            BindPresent.unBind(2, serverAuthToken,"");
        }
        else if(type == 3){
            BindPresent.saveProgress(serverAuthToken,"","LOGIN_GOOGLE");
        }
        else if(type == 4){
            // The switch dialog is handed to MainLooper.runOnUiThread because this code runs on
            // the executor thread created in startLogin.
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SwitchFireAccountTipDialog.show(2,serverAuthToken,"",true);

                }
            },500);
        }
        else {
            // Type 0 and any unlisted value perform a normal login with the Google ID token.
            LoginRegisterPresent.hardCoreLogin("LOGIN_GOOGLE",serverAuthToken);
        }

    }
}
