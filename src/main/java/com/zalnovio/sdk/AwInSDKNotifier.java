/*
 * Delivers SDK results to listeners that the host app stored in AwInSDK statics, each by posting a
 * task through MainLooper. The listener is read when the task runs, not when the notify method is
 * called, and a missing listener drops the event; only notifyUserInfo logs that case.
 * notifyDeviceId is the one method with its own state, reporting at most once per process.
 */
package com.zalnovio.sdk;

import android.util.Log;

import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.callback.PayFinishListener;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;

public class AwInSDKNotifier {
    /**
     * Set only inside the posted task and only once a listener exists, so calls made before a
     * device-id listener is registered can still report later.
     */
    private static boolean FLAG_NOTIFY_DEVICE_ID;

    public static void notifyAwPrivacy(final boolean agree) {
        LogTool.e("" + agree);
        MainLooper.getInstance().post(() -> {
            if (AwInSDK.awPrivacyListener != null) {
                if (agree) {
                    AwInSDK.awPrivacyListener.onAgree();
                } else {
                    AwInSDK.awPrivacyListener.onReject();
                }
            }
        });
    }

    public static void notifyDeviceId() {
        if (FLAG_NOTIFY_DEVICE_ID) return;
        // The flag is checked again inside the task: if two calls post before either runs, the
        // first task reports Constants.OAID and sets the flag, and the second does nothing.
        MainLooper.getInstance().post(() -> {
            if (AwInSDK.deviceIdListener != null && !FLAG_NOTIFY_DEVICE_ID) {
                FLAG_NOTIFY_DEVICE_ID = true;
                AwInSDK.deviceIdListener.onResult(Constants.OAID);
                Log.d(LogTool.TAG_PUBLIC, "notifyOAId：" + Constants.OAID);
            }
        });
    }


    /**
     * 通知支付结束
     *
     */
    public static void notifyPayFinish() {
        LogTool.e("notifyPayFinish");
        MainLooper.getInstance().post(() -> {
            PayFinishListener payFinishListener = AwInSDK.mPayFinishListener;
            if (payFinishListener != null) {
                payFinishListener.onFinish();
            }
        });
    }


    /**
     * 回调登录信息
     *
     */
    public static void notifyUserInfo(final LoginResultBean.DataBean userInfo, final int type) {
        MainLooper.getInstance().post(() -> {
            if (AwInSDK.loginListener != null) {
                // A null userInfo means logout and passes type to onLogout; otherwise type
                // ACCOUNT_BINDING picks onBindResult and any other type picks onLoginSuccess.
                if (userInfo != null) {
                    if (type == Constants.NotifyUserInfoType.ACCOUNT_BINDING) {
                        AwInSDK.loginListener.onBindResult(userInfo);
                    } else {
                        AwInSDK.loginListener.onLoginSuccess(userInfo);
                    }
                } else {
                    AwInSDK.loginListener.onLogout(type);
                }
            } else {
                LogTool.e("LoginCallback is null !!!");
            }
        });
    }


    public static void notifyPaySuccessListener(final String orderNum, final String sdkOrderId, final String payType) {
        LogTool.e("notifyPaySuccessListener");
        MainLooper.getInstance().post(() -> {
            // Read into a local when the task runs so the null check and the call use one
            // reference.
            PayListener payListener = AwInSDK.payListener;
            if (payListener != null) {
                payListener.onPaySuccess(orderNum, sdkOrderId, payType);
            }
        });
    }

    public static void notifyPayFailListener(final String orderNum, final String sdkOrderId, final String payType, final String message) {
        LogTool.e("notifyPayFailListener");
        MainLooper.getInstance().post(() -> {
            PayListener payListener = AwInSDK.payListener;
            if (payListener != null) {
                payListener.onPayFail(orderNum, sdkOrderId, payType, message);
            }
        });
    }

    public static void notifyExchangeGameProp(final String gamePropData) {
        MainLooper.getInstance().post(() -> {
            if (AwInSDK.exchangeGamePropCallback != null) {
                AwInSDK.exchangeGamePropCallback.onSuccessResult(gamePropData);
                Log.d(LogTool.TAG_PUBLIC, "notifyExchangeGameProp：" + gamePropData);
            }
        });
    }

    public static void notifyGameUserInfo(final String data) {
        MainLooper.getInstance().post(() -> {
            if (AwInSDK.gameUserDataCallback != null) {
                AwInSDK.gameUserDataCallback.onSuccess(data);
                Log.d(LogTool.TAG_PUBLIC, "notifyGameUseInfo：" + data);
            }
        });
    }


    public static void notifyGameConfigInfo(final String data) {
        MainLooper.getInstance().post(() -> {
            if (AwInSDK.gameConfigDataCallback != null) {
                AwInSDK.gameConfigDataCallback.onSuccess(data);
                Log.d(LogTool.TAG_PUBLIC, "notifyGameConfigInfo：" + data);
            }
        });
    }


}
