/*
 * Connects the SDK to Huawei Mobile Services for one game channel: initialization, update checks,
 * login, role reporting and in-app purchases. All state is static. init must run before the
 * players and IAP clients are used, and initFlag turns true only when the asynchronous init
 * succeeds. Login tries silent sign-in first, falls back to an explicit sign-in page under
 * LOGIN_CODE, and ends in getGamePlayer, which hands the access token to LoginRegisterPresent.
 * Payment looks up the product, creates a purchase intent and opens checkout under PAYMENT_CODE.
 * The host activity must forward its results to onActivityResult, which reads the pending order
 * kept in mPayData and mDataBean.
 */
package com.zalnovio.sdk.channel.hw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.callback.LoginListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HWPresent {
    private static String TAG = "HuaWeiPresent";
    /**
     * Channel key passed with the access token to LoginRegisterPresent.hardCoreLogin.
     */
    private static String LOGIN_HUAWEI = "LOGIN_HUAWEI";
    /**
     * Created at the end of every init pass, so getGamePlayer depends on init having been called
     * at least once.
     */
    private static PlayersClient client;
    /**
     * Set true only in getGamePlayer's success listener and reset nowhere in this class, so after
     * the first successful login startLogin returns at once.
     */
    public static boolean loginFlag = false;//登录状态
    /**
     * Set only in the init success listener; calls made before that callback arrives pass the
     * guard and run the whole init again.
     */
    private static boolean initFlag = false;//初始化标志
    /**
     * Filled from the signed-in account, either silent or explicit; gameInfoReport sends it, so it
     * is null there until a login has produced an account.
     */
    private static String OpenId;
    /**
     * Marks that a login is waiting, so an init failure or an early activity result can report one
     * login failure; it is cleared right after reporting.
     */
    private static boolean isLogin = false;
    /**
     * The two request codes must differ, because onActivityResult tells sign-in results from
     * checkout results only by this value.
     */
    private static final int LOGIN_CODE = 8888;
    private static final int PAYMENT_CODE = 6666;
    /**
     * Hold the most recent order from startPay until its checkout result arrives; a second
     * startPay overwrites them, so the later order is the one reported.
     */
    private static PayData mPayData = new PayData();
    private static PayResultBean.DataBean mDataBean = new PayResultBean.DataBean();
    /**
     * Assigned only inside init; it is reused for the explicit sign-in intent, for IAP result
     * parsing and as the argument of later re-init calls.
     */
    private static Activity mActivity;

    /**
     * Synchronized, so two threads cannot both pass the initFlag check and run init together.
     */
    public static synchronized void init(Activity activity) {
        if (initFlag) return;//初始化标志存在
        mActivity = activity;
        //  使用setApplication设置applicationContext
        HuaweiMobileServicesUtil.setApplication(AwInSDK.mApplication);
        // The same default game auth parameters are used here and by startLogin, so init and
        // sign-in request the same scope.
        AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient josAppsClient = JosApps.getJosAppsClient(mActivity);
        ResourceLoaderUtil.setmContext(mActivity);
        // The anti-addiction exit callback is left empty, so that event has no effect here.
        josAppsClient.init(new AppParams(params, new AntiAddictionCallback() {
            @Override
            public void onExit() {

            }
        })).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogTool.d(TAG, "init huawei onSuccess:");
                DataCenterReportPresent.eventInitSuccess("huawei");
                initFlag = true;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogTool.d(TAG, "init huawei fail:" + e.getMessage());
                DataCenterReportPresent.eventInitFail("huawei", e.toString());
                //点击了取消
                if (e.getMessage().contains("7401") && isLogin) {
                    callLoginFail(e.toString());
                    isLogin = false;
                }
            }
        });
        // Created right after the init request is sent, without waiting for it to succeed.
        client = Games.getPlayersClient(mActivity);
        // Every init pass that gets past the guard also starts an update check.
        checkUpdate(mActivity);
        LogTool.d(TAG, "硬核渠道huawei: init end");
    }

    /**
     * Overlays the AppGallery Connect config with agconnect-services.json from assets. The stream
     * opener runs only when the config reads it, and an IOException there returns null instead of
     * throwing.
     */
    public static synchronized void initApplication(Application application) {
        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(application);
        config.overlayWith(new LazyInputStream(application) {
            public InputStream get(Context context) {
                try {
                    return context.getAssets().open("agconnect-services.json");
                } catch (IOException e) {
                    return null;
                }
            }
        });
    }

    /**
     * 登录错误回调
     *
     * @param message
     */
    private static void callLoginFail(String message) {
        LogTool.w("callLoginFail：" + message);
        DataCenterReportPresent.eventLoginFail("huawei", message);
        LoginListener loginListener = AwInSDK.loginListener;
        if (loginListener != null) {
            loginListener.onLoginFail(message);
        }
    }

    /**
     * Re-entry is blocked only by loginFlag, so a second call while a sign-in is still running
     * starts another sign-in.
     */
    public static void startLogin(Activity activity) {
        if (loginFlag) return;//已经登录了，不需要再登录
        // init is asynchronous, so initFlag may still be false when sign-in starts below.
        if (!initFlag) init(mActivity);
        isLogin = true;
        AccountAuthParamsHelper authParamsHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        AccountAuthParams authParams = authParamsHelper.createParams();
        // authService is built on mActivity and only provides the explicit sign-in intent;
        // authServiceLogin uses the caller's activity for the silent attempt.
        AccountAuthService authService = AccountAuthManager.getService(mActivity, authParams);
        AccountAuthService authServiceLogin = AccountAuthManager.getService(activity, authParams);
        authServiceLogin.silentSignIn().addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                // may get authCode by: authAccount.getAuthorizationCode()
                String authCode = authAccount.getAuthorizationCode();
                // Kept for gameInfoReport; getGamePlayer then finishes the login.
                OpenId = authAccount.getOpenId();
                getGamePlayer();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an ApiException falls back to the explicit sign-in page; its result returns
                // with LOGIN_CODE.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    LogTool.d(TAG, "signIn failed:" + apiException.getStatusCode());
                    LogTool.d(TAG, "start getSignInIntent");
                    // Started from mActivity, so that activity's onActivityResult must forward to
                    // this class.
                    mActivity.startActivityForResult(authService.getSignInIntent(), LOGIN_CODE);
                }
            }
        });
    }

    /**
     * Completes both login paths: the player's access token goes to the SDK backend login, and
     * loginFlag is set before it.
     */
    private static void getGamePlayer() {
        client.getGamePlayer()
                .addOnSuccessListener(player -> {
                    String accessToken = player.getAccessToken();
                    loginFlag = true;
                    LogTool.d(TAG, "华为getGamePlayer成功");
                    LoginRegisterPresent.hardCoreLogin(LOGIN_HUAWEI, accessToken);
                    DataCenterReportPresent.eventLoginSuccess("huawei");
                })
                .addOnFailureListener(e -> {
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        LogTool.d(TAG, "硬核渠道huawei: getGamePlayer fail " + ("rtnCode:" + apiException.getStatusCode()));
                        // init returns at once when initFlag is already true, so these status
                        // codes cause a real re-initialization only while no init has succeeded.
                        if (7400 == apiException.getStatusCode() || 7018 == apiException.getStatusCode()) {
                            init(mActivity);//需要重新初始化
                        }
                        // Every ApiException here reaches the login listener, whether or not
                        // re-init was attempted.
                        callLoginFail(("rtnCode:" + apiException.getStatusCode()));
                    }
                });
    }

    /**
     * 校验更新
     *
     * @param activity
     */
    private static void checkUpdate(final Activity activity) {
        AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        client.checkAppUpdate(activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    // -99 is the default when the extra is absent, so a missing status or fail
                    // cause logs as -99.
                    int status = intent.getIntExtra("status", -99);
                    LogTool.d(TAG, "check update status is:" + status);
                    int rtnCode = intent.getIntExtra("failcause", -99);
                    String rtnMessage = intent.getStringExtra("failreason");
                    boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                    LogTool.d(TAG, "rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");

                    // Only an ApkUpgradeInfo payload counts as an available update; other payloads
                    // are only logged.
                    if (info instanceof ApkUpgradeInfo) {
                        if (activity != null) {
                            JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, (ApkUpgradeInfo) info, false);
                        }
                        LogTool.d(TAG, "check update success and there is a new update");
                    }
                    LogTool.d(TAG, "check update isExit=" + isExit);
                    // When compulsoryUpdateCancel is true the whole process exits.
                    if (isExit) {
                        System.exit(0);
                    }
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
                // not use
            }

            @Override
            public void onMarketStoreError(int responseCode) {
                // not use
            }

            @Override
            public void onUpdateStoreError(int responseCode) {
                // not use
            }
        });
    }

    /**
     * Remembers the order for onActivityResult and keeps a progress dialog open until a failure
     * callback or huaweiPay's listeners close it.
     */
    public static void startPay(PayData data, PayResultBean.DataBean jsonbean) {
        if (!initFlag) init(mActivity);//需要重新初始化
        mPayData = data;
        mDataBean = jsonbean;
        ProgressDialogUtil.getInstance().show();
        List<String> productList = new ArrayList<>();
        productList.add(data.product_id);
        ProductInfoReq productInfoReq = new ProductInfoReq();
        // Price type: "inapp" maps to 0 and any other value, e.g. "subs", maps to 2. A null
        // orderType throws NullPointerException before any request is sent.
        productInfoReq.setPriceType(data.orderType.equals("inapp") ? 0 : 2);
        productInfoReq.setProductIds(productList);

        // The IAP client is built on AwInSDK.mActivity, not on the activity saved by init.
        Task<ProductInfoResult> task = Iap.getIapClient(AwInSDK.mActivity).obtainProductInfo(productInfoReq);
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                List<ProductInfo> productList = result.getProductInfoList();
                // An empty lookup fails the order under data.getSdkOrderId(); lookup errors below
                // use mDataBean.ORDER_NO.
                if (productList == null || productList.size() == 0) {
                    callbackFail(data.getSdkOrderId(), "商品信息为空", data, "app_pay_failed");
                    return;
                }
                LogTool.d("productList:" + FastJsonUtils.toJson(productList));
                // Only a non-empty product list reaches purchase creation.
                huaweiPay(data, jsonbean, productList);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // IapApiException failures pass the SDK message on; any other exception gets a
                // fixed text. Both close the dialog through callbackFail.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    String message = apiException.getMessage();
                    LogTool.d(TAG, "查询商品：returnCode=" + returnCode + ";msg=" + message);
                    callbackFail(mDataBean.ORDER_NO, message, mPayData, "app_pay_failed");
                } else {
                    LogTool.d(TAG, "查询商品：其他外部错误");
                    callbackFail(mDataBean.ORDER_NO, "查询商品：其他外部错误", mPayData, "app_pay_failed");
                }
            }
        });
    }

    /**
     * Copies role and server fields plus the stored OpenId into a role record. The save result is
     * only logged and never reaches a listener.
     */
    public static void gameInfoReport(GameReportData gameReportData) {
        PlayerRoleInfo playerRole = new PlayerRoleInfo();
        playerRole.setRoleId(gameReportData.roleId);
        playerRole.setRoleName(gameReportData.nickName);
        playerRole.setServerName(gameReportData.server_name);
        playerRole.setServerId(gameReportData.serverId);
        playerRole.setOpenId(OpenId);
        Games.getPlayersClient(AwInSDK.mActivity).savePlayerRole(playerRole)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        LogTool.d(TAG, "savePlayerRole succeeded.");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            LogTool.d(TAG, "savePlayerRole failed: " + apiException.getStatusCode() + ";msg=" + apiException.getMessage());
                        }
                    }
                });
    }

    //---------------回调处理模块-----------------------
    private static void callbackCancel(PayData data) {
        LogTool.w("callbackCancel：" + data.orderNum);
        DataCenterReportPresent.payCancelReport(data, "取消支付");
        PayListener payListener = AwInSDK.payListener;
        if (payListener != null) {
            payListener.onPayCancel(data.orderNum);
        }
    }


    /**
     * 失败回调
     *
     * @param code
     * @param msg
     * @param data
     * @param eventCode 失败原因编号
     */
    private static void callbackFail(String code, String msg, PayData data, String eventCode) {
        ToastUtil.toast(ResourceUtil.getString("aw_pay_fail"));//支付失败
        ProgressDialogUtil.getInstance().close();
        AwInSDKNotifier.notifyPayFinish();
        LogTool.e("callbackFail:" + code + "  msg:" + msg);
        if (data == null)
            return;
        if (!Kits.Empty.check(eventCode)) {
            DataCenterReportPresent.payFailReport(data, msg, eventCode);
        }
        AwInSDKNotifier.notifyPayFailListener(data.orderNum, code, data.getPayType(), msg);
    }

    /**
     * huawei pay
     *
     * @param data
     * @param jsonbean
     * @param productList
     */
    private static void huaweiPay(PayData data, PayResultBean.DataBean jsonbean, List<ProductInfo> productList) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productList.get(0).getProductId());
        req.setPriceType(data.orderType.equals("inapp") ? 0 : 2);
        req.setDeveloperPayload(jsonbean.ORDER_NO);
        // call the createPurchaseIntent method to create an order.
        Task<PurchaseIntentResult> task = Iap.getIapClient(AwInSDK.mActivity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // The dialog closes before checkout opens or a failure is reported.
                ProgressDialogUtil.getInstance().close();
                // Obtain the order creation result.
                Status status = result.getStatus();
                // Checkout opens only when the status carries a resolution; its result arrives in
                // onActivityResult with PAYMENT_CODE.
                if (status.hasResolution()) {
                    try {
                        // Open the checkout page returned by HUAWEI IAP.
                        status.startResolutionForResult(AwInSDK.mActivity, PAYMENT_CODE);
                    } catch (IntentSender.SendIntentException exp) {
                        callbackFail(mDataBean.ORDER_NO, exp.getMessage(), mPayData, "app_pay_failed");
                    }
                } else {
                    // Without a resolution the order fails with the status message.
                    callbackFail(mDataBean.ORDER_NO, status.getStatusMessage(), mPayData, "app_pay_failed");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                ProgressDialogUtil.getInstance().close();
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    String message = apiException.getMessage();
                    LogTool.d(TAG, "拉起支付：status=" + status + ";msg=" + message);
                    callbackFail(mDataBean.ORDER_NO, message, mPayData, "app_pay_failed");
                    if (status.getStatusCode() == 60054) {
                        LogTool.d(TAG, "用户当前登录的华为帐号所在的服务地不在华为IAP支持结算的国家/地区中");
                    }
                } else {
                    LogTool.d(TAG, "拉起支付：支付其他外部错误");
                    callbackFail(mDataBean.ORDER_NO, "拉起支付：支付其他外部错误", mPayData, "app_pay_failed");
                }
            }
        });
    }


    /**
     * Receives the forwarded result and routes it by request code to the login or payment
     * handling.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogTool.d("华为--- =" + requestCode + ";" + resultCode);
        // Until init has succeeded, only a pending login is failed, and payment results are
        // dropped without any callback.
        if (!initFlag) {
            if (requestCode == LOGIN_CODE && isLogin) {
                callLoginFail("init huawei failed");
                isLogin = false;
            }
            return;
        }
        // A null result intent ends here, and neither login nor pay listeners are told.
        if (data == null) return;
        PurchaseResultInfo purchaseResultInfo;
        switch (requestCode) {
            case LOGIN_CODE:
                try {
                    LogTool.d("华为---登录成功=");
                    Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
                    if (authAccountTask != null) {
                        // getResult is read before isSuccessful; if it throws, the catch below
                        // turns it into a login failure.
                        AuthAccount authAccount = authAccountTask.getResult();
                        if (authAccount != null && authAccountTask.isSuccessful()) {
                            LogTool.d("华为显式登录成功");
                            OpenId = authAccount.getOpenId();
                            getGamePlayer();
                            // The break skips the generic failure call that follows.
                            break;
                        }
                    }
                    callLoginFail("华为登录失败");
                } catch (Exception e) {
                    LogTool.d(TAG, "onActivityResult:  " + e.toString());
                    LogTool.d("华为登录失败, Exception:" + e.getMessage());
                    callLoginFail(e.toString());
                }
                break;
            case PAYMENT_CODE:
                // Callback when the previous UI (HMS IAP's checkout page) for initiating a purchase request is exited.
                purchaseResultInfo = Iap.getIapClient(mActivity).parsePurchaseResultInfoFromIntent(data);
                if (purchaseResultInfo == null) {
                    LogTool.d("回调订单信息为空");
                    callbackFail(mDataBean.ORDER_NO, "回调订单信息为空", mPayData, "app_pay_failed");
                    return;
                }
                int returnCode = purchaseResultInfo.getReturnCode();
                //支付完成标志，取消和支付成功都算
                if (returnCode != 0) AwInSDKNotifier.notifyPayFinish();
                switch (returnCode) {
                    case 0: // User has paid successfully.
                        // The server order number becomes the SDK order id before success is
                        // reported, so listeners and reports see it.
                        mPayData.setSdkOrderId(mDataBean.ORDER_NO);
                        String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                        String inAppDataSignature = purchaseResultInfo.getInAppDataSignature();
                        callbackSuccess(mPayData);
                        break;
                    case -1:
                        LogTool.d("华为支付失败, errMsg: " + purchaseResultInfo.getErrMsg());
                        callbackFail(mDataBean.ORDER_NO, purchaseResultInfo.getErrMsg(), mPayData, "app_pay_failed");
                        break;
                    case 60000:
                        // The payment request is canceled.
                        callbackCancel(mPayData);
                        break;
                    case 60002:
                        LogTool.d("应用的支付服务开关未打开");
                        callbackFail(mDataBean.ORDER_NO, purchaseResultInfo.getErrMsg(), mPayData, "app_pay_failed");
                        break;
                    case 60051:
                        LogTool.d("华为发货失败, errMsg: " + purchaseResultInfo.getErrMsg());
                        break;
                    case 60001:
                        LogTool.d("参数错误，包括无参");
                        callbackFail(mDataBean.ORDER_NO, purchaseResultInfo.getErrMsg(), mPayData, "app_pay_failed");
                        break;
                    case 60003:
                        LogTool.d("商品信息错误");
                        callbackFail(mDataBean.ORDER_NO, purchaseResultInfo.getErrMsg(), mPayData, "app_pay_failed");
                        break;
                    // Any return code not listed gets only the finish notice sent above, with no
                    // success, cancel or fail callback.
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 支付成功回调
     *
     * @param data
     */
    private static void callbackSuccess(PayData data) {
        ToastUtil.toast(ResourceUtil.getString("aw_pay_success"));//支付成功
        AwInSDKNotifier.notifyPaySuccessListener(data.orderNum, data.getSdkOrderId(), data.getPayType());
        AwInSDKNotifier.notifyPayFinish();
        ChannelReportPresent.payReport(data);
        DataCenterReportPresent.paySuccessReport(data, "app_pay_success");
    }
}
