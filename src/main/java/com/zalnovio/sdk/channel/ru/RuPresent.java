/*
 * Drives in-app purchases through the RuStore billing client. init builds a shared static client
 * from the app's metadata id, using the package name as the deeplink scheme. It then fetches
 * existing purchases, which also sets the purchases use case that payment and confirmation depend
 * on. startPay stores the order in mPayData, looks up the product and hands off to
 * handlePaymentResult. That method routes the success, failure, cancel and exception branches to
 * the SDK notifier and the report presenters. Purchases in the PAID state are confirmed after a
 * successful payment and on each re-check scheduled from onResume, so init must run before
 * startPay or deletePurchase.
 */
package com.zalnovio.sdk.channel.ru;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.channel.ChannelManage;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.DeviceUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.RuStoreBillingClientFactory;
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState;
import ru.rustore.sdk.billingclient.usecase.PurchasesUseCase;

public class RuPresent {

    /**
     * Read once when the class loads; if the metadata entry is empty, init still builds the client
     * with this value and only logs an error.
     */
    private static String applicationId = Kits.Package.getAppMetaData(ChannelManage.AppMetaDataType.AW_CHANNEL_RS_APPLICATAION_ID);
    private static RuStoreBillingClient billingClient;
    private static PurchasesUseCase purchasesUseCase;
    /**
     * Order of the most recent startPay; the purchase outcome callbacks and callbackFail read this
     * field rather than their own arguments, so a second startPay before the first finishes
     * redirects the first one's results to the newer order.
     */
    private static PayData mPayData;
    private static boolean isPaying;

    /**
     * Reports a user cancel: the order number fills both order slots of the fail listener, and no
     * pay-finish notice is sent here, unlike callbackFail.
     */
    private static void callPayCancel(PayData payData,  String msg) {
        DataCenterReportPresent.payFailReport(payData, msg, "app_pay_cancel");
        AwInSDKNotifier.notifyPayFailListener(payData.orderNum, payData.orderNum, payData.getPayType(), msg);
    }


    /**
     * Always signals pay finish first; the two failure reports run only when mPayData is set, and
     * both pass errorCode as the reason, so msg and sdkOId are not forwarded.
     */
    private static void callbackFail( String sdkOId, String errorCode, String msg) {

        AwInSDKNotifier.notifyPayFinish();
        if(mPayData != null) {
            DataCenterReportPresent.payFailReport(mPayData, errorCode, "app_pay_failed");
            AwInSDKNotifier.notifyPayFailListener(mPayData.orderNum, mPayData.getSdkOrderId(), mPayData.getPayType(), errorCode);
        }
    }

    /**
     * Notifies the game first, then reports the payment to the channel and data-center presenters.
     */
    private static void callbackSuccess(PayData payData) {

        AwInSDKNotifier.notifyPaySuccessListener(payData.orderNum, payData.getSdkOrderId(), payData.getPayType());
        ChannelReportPresent.payReport(payData);
        DataCenterReportPresent.paySuccessReport(payData, "app_pay_success");
    }

    /**
     * Acknowledges a purchase through the use case cached by getPurchases; both outcomes are only
     * logged, so a failed confirmation is tried again only when a later getPurchases pass still
     * finds the purchase PAID.
     */
    private static void confirmPurchase(String purchaseId) {
        purchasesUseCase.confirmPurchase(purchaseId).addOnSuccessListener((it) ->{
            LogTool.d("confirmPurchase----onSuccess-----");

        }).addOnFailureListener((it) ->{
            LogTool.d("confirmPurchase----error-----"+FastJsonUtils.toJson(it));

        });
    }

    /**
     * Takes a fresh use case from the client instead of the cached one; success is ignored and
     * failure is only logged.
     */
    public static void deletePurchase(String purchaseId){
        billingClient.getPurchases().deletePurchase(purchaseId)
                .addOnSuccessListener(result -> {

                })
                .addOnFailureListener(throwable -> {
                    Log.e("RuStoreBillingClient", "Error calling deletePurchase cause: " + throwable);
                });
    }

    /**
     * Replaces the cached use case on each call, then walks the stored purchases: one with an id
     * and a PAID state is confirmed, a null state is logged, and any other state or a null id is
     * skipped.
     */
    private static void getPurchases() {
        purchasesUseCase = billingClient.getPurchases();
        purchasesUseCase.getPurchases().addOnSuccessListener(purchases ->{
            LogTool.d("getPurchases---------"+FastJsonUtils.toJson(purchases));
            purchases.forEach( (purchase)->{
                LogTool.d("getPurchaseState---------"+purchase.getPurchaseState()+"");
              String  purchaseId = purchase.getPurchaseId();
                if(purchaseId != null){
                    if (purchase.getPurchaseState() != null) {
                        if (purchase.getPurchaseState() == PurchaseState.PAID) {
                            confirmPurchase(purchaseId);
                        }
                    } else{
                        LogTool.d("HOHOHO","PurchaseState is null");
                    }
                }
            });
        });
    }
    /**
     * Launches the purchase with the SDK order id in both string arguments and a quantity of 1.
     * Success reports, then confirms; Failure passes the error code; Cancelled goes to
     * callPayCancel; a thrown error passes its message as the code.
     */
    private static void handlePaymentResult(String productId,String orderNum) {
        purchasesUseCase.purchaseProduct(productId,orderNum,1,orderNum)
                .addOnSuccessListener((result) ->{
                    // The game is notified before confirmation is requested, so a later failed
                    // confirmation does not undo the success callback.
                    if( result instanceof PaymentResult.Success){
                        // Handle successful payment here.
                        PaymentResult.Success success = (PaymentResult.Success) result;
                        LogTool.d("purchaseProduct---Success-----"+FastJsonUtils.toJson(success));

                        success.getSubscriptionToken();
                        //处理成功结果
                        callbackSuccess(mPayData);
                        //确认支付
                        confirmPurchase(success.getPurchaseId());
                    }else if(result instanceof PaymentResult.Failure){
                        // Handle the error here.
                        PaymentResult.Failure failure = (PaymentResult.Failure) result;
                        LogTool.d("purchaseProduct---Failure-----"+FastJsonUtils.toJson(failure));

                      //处理错误逻辑
                        callbackFail(mPayData.getSdkOrderId(),failure.getErrorCode() +"","");
                    }else if (result instanceof PaymentResult.Cancelled) {
                        // Handle the purchase cancellation by user here.
                        LogTool.d("purchaseProduct---Cancelled-----");
                        //处理取消逻辑
                        callPayCancel(mPayData,"CancelPay");
                    }

                }).addOnFailureListener( (t)->{
            // Handle unknown errors.
            LogTool.d("purchaseProduct---exception-----"+FastJsonUtils.toJson(t));
            //处理错误逻辑
            callbackFail(mPayData.getSdkOrderId(),t.getMessage(),t.getMessage());
                });
    }

    /**
     * Passes the intent on only once both an activity and a client exist; before init the intent
     * is dropped.
     */
    public static void onNewIntent(Intent intent) {
        if (AwInSDK.mActivity != null && null != billingClient ) {
            billingClient.onNewIntent(intent);
        }
    }

    /**
     * Re-checks purchases three seconds after resume on the shared scheduled executor, so PAID
     * purchases that were never confirmed get confirmed; nothing is scheduled before init has
     * created the client.
     */
    public static void onResume(Activity activity) {
        if (AwInSDK.mActivity != null && null != billingClient) {
            AppExecutors.getInstance().scheduledExecutor().schedule(() -> {
                getPurchases();
            }, 3, TimeUnit.SECONDS);
        }
    }

    public static void init(Activity activity, Bundle param) {

    }

    /**
     * Shows a progress dialog that both product callbacks close. The single ITEM_ID is wrapped in
     * a one-element list, and the first returned product's id is what gets bought. A lookup error
     * is reported with its message as the code.
     */
    public static void startPay(PayData payData, PayResultBean.DataBean dataBean) {
        ProgressDialogUtil.getInstance().show();
        mPayData = payData;
        isPaying = true;
        //要支付的productId集合
        String productIds = dataBean.ITEM_ID;
        //1，获取产品信息
        billingClient.getProducts().getProducts(Arrays.asList(productIds)).addOnSuccessListener( (it) ->{
            ProgressDialogUtil.getInstance().close();
           // Handle the successful result here.
            LogTool.d("getProducts---onSuccess-----"+FastJsonUtils.toJson(it));

            //调用支付
            handlePaymentResult(it.get(0).getProductId(),payData.getSdkOrderId());
        }).addOnFailureListener((t) -> {
            // Handle the error here.
            ProgressDialogUtil.getInstance().close();

            LogTool.d("getProducts---exception-----"+FastJsonUtils.toJson(t));

            //处理错误逻辑
            callbackFail(payData.getSdkOrderId(),t.getMessage(),t.getMessage());
        });
    }

    /**
     * Synchronized so concurrent calls build clients one at a time, though each call still
     * replaces the static client and re-runs the purchase check.
     */
    public static synchronized void init(Activity activity){
        String deeplinkScheme = DeviceUtil.getPackageName();

        // An empty id is only logged; creating the client below still proceeds.
        if (Kits.Empty.check(applicationId)) {
            LogTool.e("RuStore开发者控制台的应用程序代码为空");
        }
        LogTool.d("RuStore开发者控制台的应用程序: "+applicationId +"  deeplinkScheme: "+ deeplinkScheme);
        // create RuStore billing client
        billingClient = RuStoreBillingClientFactory.INSTANCE.create(
            activity,//Context
                applicationId ,//Application Id
                deeplinkScheme,//RuStore Deeplink Scheme
                null,
                null,
                true
        );
        //获取购买列表
        getPurchases();
        // Hands the activity's current intent to the new client, since onNewIntent only covers
        // intents that arrive later.
        billingClient.onNewIntent(activity.getIntent());

    }
}
