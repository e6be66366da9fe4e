/*
 * Signs players in through Google Play Games and turns the resulting server auth code into an SDK
 * login, account bind, unbind or progress save. startLogin lazily runs init, records the requested
 * action in the static TYPE, shows a progress dialog and checks authentication, prompting sign-in
 * if needed. Both paths then call loginGameCenter, which requests server-side access and closes
 * the dialog. handleLoginSuccess dispatches the code by TYPE, while failures for login types fall
 * back to visitor registration or to the login listener.
 */
package com.zalnovio.sdk.ui.present.google;

import android.app.Activity;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ToastUtil;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GameCenterLoginPresent {

    /**
     * Set only after every precondition passes, so a failed init is retried on the next
     * startLogin.
     */
    private static boolean FLAG_INIT = false;
    /**
     * Shared across calls: a second startLogin before the first finishes overwrites it, and the
     * pending callbacks then read the newer value.
     */
    private static int TYPE; //0:登录，1:绑定，2:解绑，3:存档

    /**
     * Must be assigned before init, or init shows a toast and stays uninitialised.
     */
    public static String googlePlayClientId = "";

    public static synchronized void init() {
        //判断是否导入PlayGamesSdk依赖库
        if (!Kits.isLibraryImported("com.google.android.gms.games.PlayGamesSdk")) {
            LogTool.d("未导入PlayGamesSdk依赖库");
            return;
        }
        if (FLAG_INIT) return;
        //获取meta-data
        String gameCenterAppIdTemp = Kits.Package.getAppMetaData("com.google.android.gms.games.APP_ID");
        if (Kits.Empty.check(gameCenterAppIdTemp)) {
            ToastUtil.toast("gameCenterAppId is empty~!");
            return;
        }
        if (Kits.Empty.check(googlePlayClientId)) {
            ToastUtil.toast("googlePlayClientId is empty~!");
            return;
        }
        FLAG_INIT = true;
        PlayGamesSdk.initialize(AwInSDK.mActivity);
    }

    public static void startLogin(Activity activity, int type) {
        LogTool.d("FLAG_INIT: " + FLAG_INIT);
        init();
        if (!FLAG_INIT) return;
        TYPE = type;
        ProgressDialogUtil.getInstance().show();

        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(AwInSDK.mActivity);
        // A failed check counts as not authenticated and leads to the explicit sign-in prompt.
        gamesSignInClient.isAuthenticated().addOnCompleteListener(isAuthenticatedTask -> {
            boolean isAuthenticated =
                    (isAuthenticatedTask.isSuccessful() &&
                            isAuthenticatedTask.getResult().isAuthenticated());

            if (isAuthenticated) {
                // Continue with Play Games Services
                LogTool.d("Continue with Play Games Services");
                // playgames登录
                loginGameCenter(gamesSignInClient);
            } else {
                // Disable your integration with Play Games Services or show a
                // login button to ask  players to sign-in. Clicking it should
                // call GamesSignInClient.signIn().
                LogTool.d("login button to ask  players to sign-in");
                // loginGameCenter is called whatever the sign-in outcome; a failed sign-in then
                // surfaces as a failed server-access request there.
                gamesSignInClient.signIn().addOnCompleteListener(signInTask -> loginGameCenter(gamesSignInClient));
            }
        });

    }

    private static void loginGameCenter(GamesSignInClient gamesSignInClient){
        gamesSignInClient.requestServerSideAccess(googlePlayClientId, /* forceRefreshToken= */ false).addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // The dialog shown in startLogin is closed here for both outcomes.
                ProgressDialogUtil.getInstance().close();
                LogTool.d("game play:"+task);
                LogTool.d("game play:"+task.isSuccessful());
                if (task.isSuccessful()) {
                    String serverAuthToken = task.getResult();
                    handleLoginSuccess(serverAuthToken);
                } else {// 没有获取到 token 授权
                    LogTool.d("gameCenter登录失败");
                    DataCenterReportPresent.eventReport("app_login_gc_fail");
                    DataCenterReportPresent.eventReport("google_play_login_failed",task.getException().toString());
                    // Failure reaches the game only for type 0 (login) and type 4; bind, unbind
                    // and save failures end after the data-center events.
                    if (TYPE == 0 || TYPE == 4) {
                        // When this attempt was a Play Games fast login, the flag is cleared and a
                        // visitor account is registered instead, so a later failure goes to the
                        // listener.
                        if(LoginPresent.isFastLogin && LoginPresent.IS_GOOGLE_PLAY_FAST){
                            LoginPresent.IS_GOOGLE_PLAY_FAST = false;
                            LoginRegisterPresent.register("LOGIN_VISITOR");
                            DataCenterReportPresent.eventReport("app_login_quick");
                        }else {
                            AwInSDK.loginListener.onLoginFail("GameCenter failed");
                        }
                    }
                }
            }
        });
    }

    private static void handleLoginSuccess(String serverAuthToken) {
        LogTool.d("GameCenter登录成功");
        //登录校检
        if (Kits.Empty.check(serverAuthToken)){
            return;

        }
        if (TYPE == 1) {
            BindPresent.userBind(serverAuthToken, "", "LOGIN_GOOGLE_PLAY");
        } else if (TYPE == 2) {
            BindPresent.unBind(5, serverAuthToken, "");
        } else if (TYPE == 3) {
            BindPresent.saveProgress(serverAuthToken, "", "LOGIN_GOOGLE_PLAY");
        } else {
            LoginRegisterPresent.hardCoreLogin("LOGIN_GOOGLE_PLAY", serverAuthToken);
        }

    }


}
