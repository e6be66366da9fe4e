/*
 * Once the config has enabled it, runs a check every second that counts how long the device has
 * been offline while a user token exists and the app is in the foreground. When the count reaches
 * noNetworkLimitTime, the network hint dialog is posted to the main thread. Any other state resets
 * the count and closes the dialog.
 */
package com.zalnovio.sdk.ui.present;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.receiver.AWActivityLifecycleCallbacks;
import com.zalnovio.sdk.ui.dialog.NetworkHintDialog;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.ContextUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.SPUtils;

import java.util.concurrent.TimeUnit;

public class SingleGamePresent {

    public static volatile int noNetworkTime = 0;//断网
    /**
     * Never assigned in this class, so it holds 0 unless set elsewhere, and at 0 the first offline
     * tick already shows the dialog.
     */
    public static volatile int noNetworkLimitTime;//几秒后开始弹出

    /**
     * Returns without scheduling when IS_TD is set or the check is off. Each call that gets past
     * these checks schedules another repeating task, and none of them is cancelled here.
     */
    public static void handleNoNetwork() {
        if (Constants.IS_TD) return;
        if (!SDKConfigPresent.IS_NO_NETWORK) return;
        //每秒检测一次
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(() -> {
            if (ContextUtil.isDestroy(AwInSDK.mApplication)) return;
            //断网、已登录且在前台时累计断网时间
            if (!Kits.isNetConnected(AwInSDK.mApplication) && !Kits.Empty.check(SPUtils.getToken()) && AWActivityLifecycleCallbacks.isFront) {
                ++noNetworkTime;
                // With a limit of 5, the fifth offline second in a row posts show, and every later
                // offline second posts it again.
                if (noNetworkTime >= noNetworkLimitTime) {
                    MainLooper.getInstance().post(NetworkHintDialog::show);
                }
            } else {
                // Being online, having no token, or being in the background resets the count and
                // posts close on every such tick.
                noNetworkTime = 0;
                MainLooper.getInstance().post(NetworkHintDialog::close);
            }
        }, 1, 1, TimeUnit.SECONDS);
    }
}
