/*
 * Bridges the SDK's init, login, exit, lifecycle and payment entry points to the LDSdkManager
 * singleton and turns its callbacks into data-center reports and AwInSDK listener notifications.
 * Login hands the returned token and timestamp to LoginRegisterPresent for the server login.
 * Payment builds an LdGamePayInfo from PayData and routes each outcome through the private callPay
 * helpers. The class holds no mutable state; only constant tags are shared between methods.
 */
package com.zalnovio.sdk.channel.leidian;

import android.app.Activity;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayExtData;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.ui.present.LoginRegisterPresent;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.ld.sdk.LDSdkManager;
import com.ld.sdk.core.bean.LdGamePayInfo;
import com.ld.sdk.internal.LDCallback;
import com.ld.sdk.internal.LDException;
import com.ld.sdk.internal.LDExitCallback;
import com.ld.sdk.internal.LDLoginCallback;
import com.ld.sdk.internal.LDPayCallback;

public class LeiDianPresent {

    /**
     * Pay-type tag for successful LD charges.
     */
    private static String PAY_LD = "PAY_LD";
    /**
     * Event key stored whenever the login view is opened.
     */
    private static String APP_LOGIN_LD = "app_login_ld";

    /**
     * Login type handed to hardCoreLogin together with the joined credential.
     */
    private static String LOGIN_LD = "LOGIN_LD";

    /**
     * Only a TRUE result counts as success; false or null reports the failure to awInitListener,
     * if one is set, and to the data center.
     */
    public static synchronized void init(Activity mActivity) {
        LDSdkManager.getInstance().init(mActivity, new LDCallback<Boolean>() {
            @Override
            public void done(Boolean result, LDException error) {
                LogTool.d("leidian init " + result + "---" + error);
                if (Boolean.TRUE.equals(result)) {
                    DataCenterReportPresent.eventInitSuccess("leidian");
                    return;
                }
                if (AwInSDK.awInitListener != null) {
                    AwInSDK.awInitListener.initSDKFailed(error.toString());
                }
                DataCenterReportPresent.eventInitFail("leidian", error.toString());
            }
        });
    }

    /*登录*/
    public static void startLogin(final Activity mActivity) {
        // Stored before the view opens, so the attempt is recorded even if login never completes.
        SPUtils.saveEventData(APP_LOGIN_LD);
        LDSdkManager.getInstance().showLoginView(mActivity, new LDLoginCallback() {

            @Override
            public final void onSuccess(String token, String timestamp) {
                DataCenterReportPresent.eventLoginSuccess("leidian");
                // Token abc and timestamp 1700 become the single credential abc|1700.
                LoginRegisterPresent.hardCoreLogin(LOGIN_LD, token + "|" + timestamp);
            }

            @Override
            public void onError(String s) {
                DataCenterReportPresent.eventLoginFail("leidian", s);
                AwInSDK.loginListener.onLoginFail(s);
            }

            @Override
            public void onLogout() {
                // A logout from the LD view clears the stored session, then notifies listeners
                // with no user and code 3.
                SPUtils.logOut();
                AwInSDKNotifier.notifyUserInfo(null, 3);
            }
        });
    }


    public static void exitGame(final Activity mActivity, final ExitListener listener) {
        LDSdkManager.getInstance().showExitView(mActivity, new LDExitCallback() {
            @Override
            public void done(boolean isExit) {
                // On confirm the listener hears first, then the activity finishes and the process
                // exits with status 0.
                if (isExit) {
                    listener.onSuccess();
                    mActivity.finish();
                    System.exit(0);
                    return;
                }
                listener.onCancel();
            }
        });
    }

    /**
     * 生命周期
     *
     * @param a
     */
    public static void onResume(Activity a) {
        LDSdkManager.getInstance().onResume(a);
    }

    public static void onPause(Activity a) {
        LDSdkManager.getInstance().onPause(a);
    }

    public static void onDestroy(Activity a) {
        // Destroy maps to the manager's unInit.
        LDSdkManager.getInstance().unInit(a);
    }

    /**
     * 支付
     *
     * @param mPayData
     */
    public static void startPay(final PayData mPayData, PayResultBean.DataBean bean) {


        LdGamePayInfo ldGamePayInfo = new LdGamePayInfo();
        //商品名称
        ldGamePayInfo.tradeName = mPayData.product_name;
        //交易订单号
        ldGamePayInfo.cpOrderId = mPayData.orderNum;
        //商品ID
        ldGamePayInfo.productId = mPayData.product_id;
        //钱的单位
        ldGamePayInfo.currencyType = mPayData.amount_unit;

        // Rounds to hundredths: 6.99 times 100 is 698.999... in floating point and becomes 699,
        // where a cast would give 698.
        ldGamePayInfo.commodityPrice = Math.round(mPayData.amount * 100);
        try {
            LogTool.d("payData.ext:" + mPayData.ext);
            // ext is parsed only for role_id; any failure is rethrown unchecked, so no charge view
            // opens and no fail callback runs.
            ldGamePayInfo.cpUserId = FastJsonUtils.toObj(mPayData.ext, PayExtData.class).role_id;

        } catch (Exception e) {
            throw new RuntimeException(e);

        }
        ldGamePayInfo.transparentParams = mPayData.ext;
        LogTool.d("ldGamePayInfo:" + FastJsonUtils.toJson(ldGamePayInfo));

        // Shown on AwInSDK.mActivity; each outcome feeds one callPay helper below.
        LDSdkManager.getInstance().showChargeView(AwInSDK.mActivity, ldGamePayInfo, new LDPayCallback() {

            @Override
            public void onSuccess(String trade, String order) {
                LogTool.d("pay onSuccess:" + trade + "---" + order);
                callPaySuccess(mPayData, order);
            }

            @Override
            public void onCancel() {
                callPayCancel(mPayData, "onCancel");
            }

            @Override
            public void onError(LDException error) {
                LogTool.e("pay onError:" + error.getErrorCode() + "---" + error.getMessage());
                callPayFail(mPayData, error.getMessage());
            }
        });
    }

    private static void callPayCancel(PayData mPayData, String msg) {
        // Cancel uses its own event name, puts the local order number in both id slots and, unlike
        // callPayFail, skips notifyPayFinish.
        DataCenterReportPresent.payFailReport(mPayData, msg, "app_pay_cancel");
        AwInSDKNotifier.notifyPayFailListener(mPayData.orderNum, mPayData.orderNum, mPayData.getPayType(), msg);
    }

    private static void callPayFail(PayData mPayData, String msg) {
        AwInSDKNotifier.notifyPayFinish();
        LogTool.d("callbackFail:" + mPayData.orderNum + "  msg:" + msg);
        DataCenterReportPresent.payFailReport(mPayData, msg, "app_pay_failed");
        AwInSDKNotifier.notifyPayFailListener(mPayData.orderNum, mPayData.orderNum, mPayData.getPayType(), msg);

    }

    /**
     * The LD order number from the callback becomes the payment order id beside the local one.
     */
    private static void callPaySuccess(PayData payData, String payOrderNum) {
        AwInSDKNotifier.notifyPaySuccessListener(payData.orderNum, payOrderNum, PAY_LD);
        ChannelReportPresent.payReport(payData);
        DataCenterReportPresent.paySuccessReport(payData, "app_pay_success");
    }


}
