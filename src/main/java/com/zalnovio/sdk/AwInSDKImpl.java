/*
 * Implements the SDK's public entry points by sending each call either to built-in SDK parts or,
 * when Kits.Empty.check(ChannelManage.channelType) is false, to CoreChannelPresent for
 * channel-specific handling. initApplication loads app identity from manifest metadata once per
 * process. init builds on it with the host Activity, language, crash handling, networking and
 * remote config. Static flags guard both, so repeat calls are ignored. Listeners and the current
 * Activity are kept in AwInSDK statics, which AwInSDKNotifier later reads to deliver results; the
 * lifecycle methods forward the host Activity's callbacks, with onPause and onWindowFocusChanged
 * hiding and reshowing SDK dialogs.
 */
package com.zalnovio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.callback.AwInitListener;
import com.zalnovio.sdk.callback.ChannelInfoCallback;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.callback.GameConfigDataCallback;
import com.zalnovio.sdk.callback.GameUserDataCallback;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.MessageReceivedListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.callback.QueryListener;
import com.zalnovio.sdk.channel.ChannelManage;
import com.zalnovio.sdk.channel.CoreChannelPresent;
import com.zalnovio.sdk.channel_ad.CoreChannelAdPresent;
import com.zalnovio.sdk.floatball.FloatBallHelper;
import com.zalnovio.sdk.net.Api;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.receiver.AWActivityLifecycleCallbacks;
import com.zalnovio.sdk.receiver.SoftKeyBoardListener;
import com.zalnovio.sdk.socket.SocketHelper;
import com.zalnovio.sdk.ui.DialogManage;
import com.zalnovio.sdk.ui.dialog.ExitGameDialog;
import com.zalnovio.sdk.ui.dialog.PDialog;
import com.zalnovio.sdk.ui.dialog.SwitchAccountTipDialog;
import com.zalnovio.sdk.ui.present.BindPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.DeviceCodePresent;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.ui.present.SDKConfigPresent;
import com.zalnovio.sdk.ui.present.applovin.ApplovinPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookLoginPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookReportPresent;
import com.zalnovio.sdk.ui.present.facebook.FacebookSharePresent;
import com.zalnovio.sdk.ui.present.google.FirebasePresent;
import com.zalnovio.sdk.ui.present.google.GooglePriceInquire;
import com.zalnovio.sdk.ui.present.vk.VkLoginPresent;
import com.zalnovio.sdk.util.AssetsUtil;
import com.zalnovio.sdk.util.CrashHandler;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.SystemBarUtil;
import com.google.firebase.messaging.RemoteMessage;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.util.List;
import java.util.Locale;

public class AwInSDKImpl implements IAwInSDK {

    /**
     * Optional overrides read by initApplication: when DOME_APP_ID is non-empty, all three replace
     * the manifest values, so they must be assigned before initApplication or init first runs.
     */
    public static String DOME_APP_ID;
    public static String DOME_APP_KEY;
    public static String DOME_CHANNEL_ID;
    /**
     * Set by the first init call and never cleared in this class, so every later init returns
     * immediately and keeps the first Activity.
     */
    private static volatile boolean isInitialized = false;
    /**
     * Guards the one-time part of initApplication; the WebView directory step above that guard
     * still runs on every call.
     */
    private static volatile boolean isInitializedApplication = false;
    /**
     * One instance per impl object; onDestroy unregisters this same instance from the stored
     * Application.
     */
    private final AWActivityLifecycleCallbacks awActivityLifecycleCallbacks = new AWActivityLifecycleCallbacks();

    /**
     * Stored in AwInSDK statics rather than on this object, so the most recent setter call wins
     * for the whole process.
     */
    public void setAwInitListener(AwInitListener awInitListener) {
        AwInSDK.awInitListener = awInitListener;
    }

    public void setChannelInfoCallback(ChannelInfoCallback channelInfoCallback) {
        AwInSDK.channelInfoCallback = channelInfoCallback;
    }


    @Override
    public void setPayListener(PayListener payListener) {
        AwInSDK.payListener = payListener;
    }


    @Override
    public void showFloatBall() {
        // isGameClose is false while the ball is shown and true after hintFloatBall.
        FloatBallHelper.isGameClose = false;
        FloatBallHelper.get().showFloatBall();
    }

    @Override
    public void hintFloatBall() {
        FloatBallHelper.isGameClose = true;
        FloatBallHelper.get().hideFloatBall();
    }

    @Override
    public void gameReport(GameReportData data) {
        // When role reporting is off, the caller's data object is blanked before both the
        // socket report and the channel report.
        if (!SDKConfigPresent.IS_ROLE_REPORT) {
            data.serverId = "";
            data.roleId = "";
        }
        // The socket report is always sent; the channel report follows only when
        // Kits.Empty.check(ChannelManage.channelType) is false.
        SocketHelper.gameReport(data);
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            CoreChannelPresent.gameInfoReport(data);
        }
    }

    @Override
    public void exit(Activity mActivity, ExitListener exitListener) {
        // An empty channel type or one of the five listed types uses the SDK's own ExitGameDialog,
        // and any other channel type handles exit itself; both paths are posted through MainLooper
        // rather than run inline.
        if (!Kits.Empty.check(ChannelManage.channelType)
                && !ChannelManage.channelType.equals("awgb")
                && !ChannelManage.channelType.equals("onestore")
                && !ChannelManage.channelType.equals("rustore")
                && !ChannelManage.channelType.equals("aptoide")
                && !ChannelManage.channelType.equals("dlightek")) {
            MainLooper.getInstance().post(() -> CoreChannelPresent.exitGame(mActivity, exitListener));
        } else {
            MainLooper.getInstance().post(() -> new ExitGameDialog().show(mActivity, exitListener));
        }
    }

    @Override
    public void logout(boolean fromUser) {
        // fromUser picks code 2, otherwise 3; the code is passed to HttpClient.logout unchanged.
        if (fromUser) {
            HttpClient.logout(2);
        } else {
            HttpClient.logout(3);
        }
    }

    @Override
    public void init(Activity mActivity) {
        // Only the first call proceeds, and the flag is set before any setup work, so a failure
        // partway through is not retried by a later call.
        if (isInitialized) {
            return;
        }
        isInitialized = true;
        DeviceUtil.init(mActivity);
        // Builds a language-country tag from the default locale, e.g. language "fr" and country
        // "FR" give "fr-FR"; with no country it gives "fr-".
        Constants.LANG = Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry();
        if (Kits.Empty.check(Constants.LANG)) {
            Constants.LANG = "en-US";
        }
        // Runs the Application-level setup here as well, so callers that only call init still load
        // APP_ID and CHANNEL_ID; its own flag keeps the one-time part from repeating.
        initApplication(mActivity.getApplication());
        // Other code reads these statics, e.g. startLogin posts with AwInSDK.mActivity and
        // onWindowFocusChanged passes it to SystemBarUtil.
        AwInSDK.mActivity = mActivity;
        AwInSDK.parentLayout = (ViewGroup) mActivity.getWindow().getDecorView();
        Constants.IS_LANDSCAPE = Kits.isLandscapeScreen(mActivity);
        // This fallback must come after initApplication, since CHANNEL_ID is only loaded there.
        if (Kits.Empty.check(Constants.regChannelId)) {
            // 为空，代表没从注册接口返回注册渠道，则当前渠道id等于注册渠道id
            Constants.regChannelId = Constants.CHANNEL_ID;
        }
        CrashHandler.getInstance().init();
        // Each keyboard change event re-hides the system bars; the integer argument is ignored.
        SoftKeyBoardListener.setListener(mActivity, integer -> SystemBarUtil.hideAllBottomUIMenu(mActivity));
        Api.init(mActivity.getApplication());
        // The app_init event is reported before SDKConfigPresent.initSdkConfig starts.
        DataCenterReportPresent.eventReport("app_init");
        SDKConfigPresent.initSdkConfig();
        // Channel and channel-ad setup run only when Kits.Empty.check(ChannelManage.channelType)
        // is false, after all the core setup above.
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            CoreChannelPresent.init(mActivity);
            CoreChannelAdPresent.init(mActivity);
        }
    }

    @Override
    public void initApplication(Application mApplication) {
        // On API 28 and up, a process whose name differs from the package name gets its own
        // WebView data directory suffix, which Android requires before any WebView is used in that
        // process; it sits before the one-time guard, so it runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Kits.Package.getProcessName(mApplication);
            if (!mApplication.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        if (isInitializedApplication) {
            return;
        }
        isInitializedApplication = true;
        AwInSDK.mApplication = mApplication;
        // Identity values come from AW_* manifest metadata keys and may be replaced just below.
        Constants.APP_ID = Kits.Package.getAppMetaData("AW_APP_ID");
        Constants.APP_KEY = Kits.Package.getAppMetaData("AW_APP_KEY");
        Constants.CHANNEL_ID = Kits.Package.getAppMetaData("AW_CHANNEL_ID");
        Constants.AW_APP_ALIAS = Kits.Package.getAppMetaData("AW_APP_ALIAS");
        Constants.AW_APP_ALIASKEY = Kits.Package.getAppMetaData("AW_APP_ALIASKEY");
        // The pre-init report may be sent before initSDK, so its address is read here.
        Constants.APP_REPORT_URL = AssetsUtil.getValue(mApplication, "app_report_url");

        // A non-empty DOME_APP_ID replaces APP_ID, APP_KEY and CHANNEL_ID together, even if the
        // other two DOME fields are null.
        if (!TextUtils.isEmpty(DOME_APP_ID)) {
            Constants.APP_ID = DOME_APP_ID;
            Constants.APP_KEY = DOME_APP_KEY;
            Constants.CHANNEL_ID = DOME_CHANNEL_ID;
        }
        LogTool.e("APP_ID:"+Constants.APP_ID+"，CHANNEL_ID:"+Constants.CHANNEL_ID);
        Kits.getKeyHashValue();
        DeviceCodePresent.initADId();
        DeviceCodePresent.createRandomCustomId();
        // Registered once per process because of the guard above; onDestroy removes it.
        mApplication.registerActivityLifecycleCallbacks(awActivityLifecycleCallbacks);
        FacebookReportPresent.initDeepLink();
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            CoreChannelPresent.initApplication(mApplication);
        }
    }


    @Override
    public boolean isEmulator(Activity mActivity) {
        return EmulatorDetectUtil.isEmulator(mActivity);
    }


    /**
     * Only the one channel type matched here queries through CoreChannelPresent; every other case,
     * including an empty channel type, goes to GooglePriceInquire.
     */
    public void localPriceInapp(List<String> skuList, QueryListener listener) {
        if (!Kits.Empty.check(ChannelManage.channelType) && ChannelManage.channelType.equals("huawei")) {
            CoreChannelPresent.localPriceInapp(skuList,listener);
        } else {
            GooglePriceInquire.localPriceInapp(skuList, listener);
        }
    }


    /**
     * Same routing as localPriceInapp, for subscription ids.
     */
    public void localPriceSubs(List<String> subList, QueryListener listener) {
        if (!Kits.Empty.check(ChannelManage.channelType) && ChannelManage.channelType.equals("huawei")) {
            CoreChannelPresent.localPriceSubs(subList,listener);
        } else {
            GooglePriceInquire.localPriceSubs(subList, listener);
        }
    }

    public void queryLocalPriceInapp(List<String> skuList, InquireLisener inquireLisener) {
        if (!Kits.Empty.check(ChannelManage.channelType) && ChannelManage.channelType.equals("huawei")) {
            CoreChannelPresent.queryLocalPriceInapp(skuList,inquireLisener);
        } else if (!GooglePriceInquire.isInquireEnd) {
            GooglePriceInquire.isInquireEnd = true;
            GooglePriceInquire.queryLocalPriceInapp(skuList, inquireLisener);
        }
    }



    public void queryLocalPriceSubs(List<String> subList, InquireLisener inquireLisener) {
        if (!Kits.Empty.check(ChannelManage.channelType) && ChannelManage.channelType.equals("huawei")) {
            CoreChannelPresent.queryLocalPriceSubs(subList,inquireLisener);
        } else if (!GooglePriceInquire.isInquireEnd) {
            GooglePriceInquire.isInquireEnd = true;
            GooglePriceInquire.queryLocalPriceSubs(subList, inquireLisener);
        }
    }








    @Override
    public void getUserGameData(GameUserDataCallback gameUserDataCallback) {
        // The callback is stored before the request; AwInSDKNotifier.notifyGameUserInfo later
        // reads it from AwInSDK, so a second call replaces the first callback.
        AwInSDK.gameUserDataCallback = gameUserDataCallback;
        SocketHelper.getUserGameData();
    }

    @Override
    public void getGameConfigData(String key, GameConfigDataCallback gameConfigDataCallback) {
        // Only one config callback is held at a time, so overlapping requests with different keys
        // all report to the latest callback via notifyGameConfigInfo.
        AwInSDK.gameConfigDataCallback = gameConfigDataCallback;
        SocketHelper.getGameConfigData(key);
    }

    @Override
    public void saveUserGameData(String data) {
        SocketHelper.saveUserGameData(data);
    }

    @Override
    public void saveGameConfigData(String key, String value) {
        SocketHelper.saveGameConfigData(key, value);
    }

    @Override
    public void sendEmailVerifyCode(String email) {
        BindPresent.sendVerifyCode(email);
    }

    @Override
    public void setLoginListener(LoginListener loginListener) {
        // AwInSDKNotifier.notifyUserInfo reads this listener for login, bind and logout results;
        // without it those events are only logged.
        AwInSDK.loginListener = loginListener;
    }

    @Override
    public void setMessageReceivedListener(MessageReceivedListener messageReceivedListener) {
        AwInSDK.mMessageReceivedListener = messageReceivedListener;
    }

    @Override
    public void startLogin() {
        // A user stored by SPUtils is reported as logged in right away with type 0, skipping both
        // login flows.
        LoginResultBean.DataBean dataBean = SPUtils.getUserInfo();
        if (dataBean != null) {
            AwInSDKNotifier.notifyUserInfo(dataBean, 0);
        } else if (!Kits.Empty.check(ChannelManage.channelType)
                && !ChannelManage.channelType.equals("awgb")
                && !ChannelManage.channelType.equals("onestore")
                && !ChannelManage.channelType.equals("rustore")
                && !ChannelManage.channelType.equals("aptoide")
                && !ChannelManage.channelType.equals("dlightek")) {
            // Uses the same channel-type split as exit: other channel types log in through
            // CoreChannelPresent, while an empty or listed type uses LoginPresent.
            MainLooper.getInstance().post(() -> CoreChannelPresent.startLogin(AwInSDK.mActivity));
        } else {
            MainLooper.getInstance().post(LoginPresent::startLogin);
        }
    }

    @Override
    public void switchAccount() {
        MainLooper.getInstance().post(SwitchAccountTipDialog::show);
    }


    @Override
    public void pay(PayData data) {
        // Payment is dropped without any callback when LoginPresent.isNoLogin() is true.
        if (LoginPresent.isNoLogin()) {
            return;
        }
        // PayGameListener decides from the returned payment list whether to show a chooser or pay
        // directly.
        HttpClient.getPGame(new PayGameListener(data));
    }

    @Override
    public void onPause(Activity mActivity) {
        // Dialogs hidden here are brought back by onWindowFocusChanged when focus returns.
        DialogManage.hideAllDialog();
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            CoreChannelPresent.onPause(mActivity);
        }
    }


    @Override
    public void onCreate(Activity mActivity) {
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            CoreChannelPresent.onCreate(mActivity);
        }
    }

    /**
     * Overload with the saved state; only this version forwards savedInstanceState to the channel.
     */
    public void onCreate(Activity mActivity, Bundle savedInstanceState) {
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            CoreChannelPresent.onCreate(mActivity, savedInstanceState);
        }
    }

    @Override
    public void onStart(Activity mActivity) {
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            CoreChannelPresent.onStart(mActivity);
        }
    }

    @Override
    public void onResume(Activity mActivity) {
        // Intent extras are checked on every resume and, when Firebase is initialized, wrapped as
        // a RemoteMessage for the message listener.
        if (mActivity.getIntent().getExtras() != null) {
            LogTool.d("收到消息");
            if (FirebasePresent.IS_INIT_FIREBASE) {
                // 收到了消息。这里处理这条消息
                RemoteMessage message = new RemoteMessage(mActivity.getIntent().getExtras());
                // Copied to a local so the null check and the call use the same reference.
                MessageReceivedListener messageReceivedListener = AwInSDK.mMessageReceivedListener;
                if (messageReceivedListener != null) {
                    messageReceivedListener.onMessageReceived(message);
                }
            }
        }
        // System bars are hidden on each resume whether or not extras were present.
        SystemBarUtil.hideAllBottomUIMenu(mActivity);
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            CoreChannelPresent.onResume(mActivity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to all of these handlers in turn; none is filtered here by
        // requestCode.
        FacebookLoginPresent.onActivityResult(requestCode, resultCode, data);
        FacebookSharePresent.onActivityResult(requestCode, resultCode, data);
        VkLoginPresent.onActivityResult(requestCode, resultCode, data);
        PDialog.onActivityResult(requestCode, resultCode, data);
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            CoreChannelPresent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent mIntent) {
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            CoreChannelPresent.onNewIntent(mIntent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Set on every focus change, gained or lost.
        Constants.IS_WINDOW_FOCUS_CHANGED = true;
        if (hasFocus) {
            // On regaining focus, dialogs hidden by onPause are shown again and the bottom bars
            // are hidden.
            DialogManage.showAllDialog();
            SystemBarUtil.hideBottomUIMenu(AwInSDK.mActivity);
        }
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            CoreChannelPresent.onWindowFocusChanged(hasFocus);
        }
    }


    @Override
    public void onDestroy(Activity mActivity) {
        // Teardown order is socket, dialogs, float ball, ads, then the lifecycle callbacks, with
        // the channel last.
        SocketHelper.destroyConnection();
        DialogManage.dismissAllDialog();
        FloatBallHelper.get().finishFloatBall();
        ApplovinPresent.onDestroy(mActivity);
        // Unregistering is wrapped so an exception is only logged and does not stop the channel's
        // onDestroy below.
        try {
            Application application = AwInSDK.mApplication;
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(awActivityLifecycleCallbacks);
            }
        } catch (Exception e) {
            LogTool.e(e);
        }
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            CoreChannelPresent.onDestroy(mActivity);
        }
    }

    @Override
    public void onStop(Activity mActivity) {
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            CoreChannelPresent.onStop(mActivity);
        }
    }

    @Override
    public void onRestart(Activity mActivity) {
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            CoreChannelPresent.onRestart(mActivity);
        }
    }

    // 权限处理
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the channel; nothing else in this class consumes them.
        if (!Kits.Empty.check(ChannelManage.channelType)) {
            CoreChannelPresent.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
