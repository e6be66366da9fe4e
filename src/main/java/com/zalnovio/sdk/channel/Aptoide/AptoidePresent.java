/*
 * Drives in-app payments through the AppCoins billing client. init connects the client and
 * consumes any in-app items the user already owns. startPay stores the current order and, once the
 * client is ready, gotoPay looks up the product and startPayment launches the billing flow.
 * Results arrive asynchronously in the shared purchasesUpdatedListener, which consumes completed
 * purchases and sends success, cancel or failure to the SDK notifiers and report presenters. All
 * state is static, so one client and one pending order are shared process-wide, and init must have
 * built the client before startPay is called.
 */
package com.zalnovio.sdk.channel.Aptoide;

import android.app.Activity;
import android.content.Context;

import com.appcoins.sdk.billing.AppcoinsBillingClient;
import com.appcoins.sdk.billing.BillingFlowParams;
import com.appcoins.sdk.billing.BillingResult;
import com.appcoins.sdk.billing.ConsumeParams;
import com.appcoins.sdk.billing.ProductDetails;
import com.appcoins.sdk.billing.ProductDetailsResponseListener;
import com.appcoins.sdk.billing.Purchase;
import com.appcoins.sdk.billing.PurchasesResponseListener;
import com.appcoins.sdk.billing.PurchasesUpdatedListener;
import com.appcoins.sdk.billing.QueryProductDetailsParams;
import com.appcoins.sdk.billing.QueryPurchasesParams;
import com.appcoins.sdk.billing.ResponseCode;
import com.appcoins.sdk.billing.helpers.CatapultBillingAppCoinsFactory;
import com.appcoins.sdk.billing.listeners.AppCoinsBillingStateListener;
import com.appcoins.sdk.billing.listeners.ConsumeResponseListener;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.channel.ChannelManage;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AptoidePresent {
    /**
     * Read once from the app's manifest metadata in the static initializer and handed to the
     * billing client factory.
     */
    private static String publicKey;

    private static AppcoinsBillingClient appcoinsBillingClient;
    /**
     * Given to the client when it is built; it is the only place where outcomes of
     * launchBillingFlow are delivered.
     */
    private static PurchasesUpdatedListener purchasesUpdatedListener;

    /**
     * Order of the most recent startPay call; every listener callback reports against it, so a
     * newer startPay replaces the order that earlier flows will report to.
     */
    private static PayData mPayData;
    /**
     * Consecutive disconnect count shared by both connection paths; it is reset to zero on the
     * third disconnect, which also stops further retries.
     */
    private static int AptServerConnectTimes = 0;

    static {
        publicKey = Kits.Package.getAppMetaData(ChannelManage.AppMetaDataType.AW_CHANNEL_APT_PUBLIC_KEY);
        // For an OK code, each purchase in state 0 is consumed and reported as success, and any
        // other state is reported as failure; USER_CANCELED becomes a cancel and any other code a
        // failure.
        purchasesUpdatedListener = (responseCode, purchases) -> {
            LogTool.d("onPurchasesUpdated", "responseCode=" + responseCode + ",purchases=" + FastJsonUtils.toJson(purchases));
            if (responseCode == ResponseCode.OK.getValue()) {
                purchases.forEach((Purchase purchase) -> {
                    // 0 = purchased
                    if (purchase.getPurchaseState() == 0) {
                        confirmPurchase(purchase);
                        // Success is raised once per purchased entry, so a list with two purchased
                        // items gives two success callbacks for the same order.
                        callbackSuccess(mPayData);
                    } else {
                        if (mPayData != null) {
                            callbackFail(mPayData.getSdkOrderId(), "aptoide pay failed code:" + responseCode, "app_pay_failed");
                        }
                    }
                });
            } else if (responseCode == ResponseCode.USER_CANCELED.getValue()) {
                callbackCancel();
            } else {
                if (mPayData != null) {
                    callbackFail(mPayData.getSdkOrderId(), "aptoide pay failed code:" + responseCode, "app_pay_failed");
                }
            }
        };
    }

    public static synchronized void init(Context context) {
        // The client is built only on the first call; later calls reuse it and only reconnect.
        if (appcoinsBillingClient == null) {
            appcoinsBillingClient = CatapultBillingAppCoinsFactory.BuildAppcoinsBilling(context, publicKey, purchasesUpdatedListener);
        }

        appcoinsBillingClient.startConnection(new AppCoinsBillingStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Each disconnect posts another init after 1000 ms. Counts 1 and 2 trigger a
                // retry; on count 3 the counter returns to 0 and no retry is posted.
                AptServerConnectTimes++;
                LogTool.e("AptServiceDisconnected onError:重试" + AptServerConnectTimes + "次");
                if (AptServerConnectTimes >= 3) {
                    AptServerConnectTimes = 0;
                    return;
                }
                MainLooper.getInstance().postDelayed(() -> AptoidePresent.init(context), 1000);
            }

            @Override
            public void onBillingSetupFinished(int responseCode) {
                // once connected, check for purchases already owned.
                if (responseCode != ResponseCode.OK.getValue()) {
                    LogTool.d("Problem setting up in-app billing: " + responseCode);
                    return;
                }
                // On a good connection, purchases left unconsumed from earlier sessions are found
                // and consumed.
                queryInapps();
            }
        });
    }

    public static void onResume(Activity activity) {
        // Skipped until init has built the client; the query runs 3 seconds later on the scheduled
        // executor.
        if (AwInSDK.mActivity != null && appcoinsBillingClient != null) {
            AppExecutors.getInstance().scheduledExecutor().schedule(() -> queryInapps(), 3, TimeUnit.SECONDS);
        }
    }

    private static void queryInapps() {
        // check if the user has any product already owned and consume it.
        QueryPurchasesParams.Builder purchasesParams = QueryPurchasesParams.newBuilder().setProductType("inapp");
        // Every returned purchase is consumed whatever its state or the billingResult, and no
        // success callback is raised on this path.
        appcoinsBillingClient.queryPurchasesAsync(purchasesParams.build(), new PurchasesResponseListener() {
            public final void onQueryPurchasesResponse(BillingResult billingResult, List<? extends Purchase> list) {
                LogTool.d("onQueryPurchasesResponse", "billingResult=" + billingResult + ",list=" + FastJsonUtils.toJson(list));
                list.forEach((purchase) -> {
                    AptoidePresent.confirmPurchase(purchase);
                });
            }
        });
    }

    public static void startPay(PayData payData, PayResultBean.DataBean dataBean) {
        // Stored before connecting, so the purchase listener can find this order when the flow
        // finishes.
        mPayData = payData;
        // A ready client goes straight to the product query; otherwise the query waits for
        // onBillingSetupFinished.
        if (appcoinsBillingClient.isReady()) {
            gotoPay(payData, dataBean);
        } else {
            appcoinsBillingClient.startConnection(new AppCoinsBillingStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    AptServerConnectTimes++;
                    LogTool.e("AptServiceDisconnected onError:重试" + AptServerConnectTimes + "次");
                    if (AptServerConnectTimes >= 3) {
                        AptServerConnectTimes = 0;
                        return;
                    }
                    // The retry goes through init rather than this method, so after reconnecting
                    // it only queries owned purchases and does not resume this payment.
                    MainLooper.getInstance().postDelayed(() -> init(AwInSDK.mActivity), 1000);
                }

                @Override
                public void onBillingSetupFinished(int responseCode) {
                    LogTool.d("onBillingSetupFinished:" + responseCode);
                    if (responseCode != ResponseCode.OK.getValue()) {
                        LogTool.d("Problem setting up in-app billing: " + responseCode);
                        return;
                    }
                    gotoPay(payData, dataBean);
                }
            });
        }
    }

    private static void gotoPay(PayData payData, PayResultBean.DataBean dataBean) {
        // The dialog stays open until startPayment launches the flow or callbackFail closes it.
        ProgressDialogUtil.getInstance().show();

        // Requests details for exactly one in-app product, the ITEM_ID chosen by the server order.
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(Arrays.asList(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(dataBean.ITEM_ID)
                                .setProductType("inapp")
                                .build()))
                .build();

        appcoinsBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            public final void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                LogTool.d("onProductDetailsResponse", "billingResult=" + billingResult + ",list=" + FastJsonUtils.toJson(list));
                if (billingResult.getResponseCode().intValue() != ResponseCode.OK.getValue()) {
                    callbackFail(payData.getSdkOrderId(), "code:" + String.valueOf(billingResult.getResponseCode()) + ";msg:" + billingResult.getDebugMessage(), "app_order_failed");
                    return;
                }

                // An OK response with an empty product list is still treated as a failed order.
                if (Kits.Empty.check(list)) {
                    callbackFail(payData.getSdkOrderId(), "Google下单失败,商品列表0", "app_order_failed");
                    return;
                }

                LogTool.i("Aptoide 商品查询详情：%s", Arrays.toString(new Object[]{list}));
                // Only one product was requested, so the first entry is the one to buy.
                startPayment(list.get(0), payData, dataBean);
            }
        });
    }

    //付款
    private static void startPayment(ProductDetails productDetails, PayData payData, PayResultBean.DataBean dataBean) {
        // Checked again because the connection can drop between the details query and this
        // callback.
        if (!appcoinsBillingClient.isReady()) {
            LogTool.d("Billing service is not ready yet to make purchases.");
            return;
        }

        List productDetailsParamsList = Arrays.asList(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build());

        // The server order number goes in as developer payload, linking the store purchase to the
        // SDK order; the account comes from the saved user info.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)//这是个列表
                .setObfuscatedAccountId(SPUtils.getUserInfo().account)
                .setDeveloperPayload(dataBean.ORDER_NO)//开发者自定义的参数
                .setFreeTrial(false)
                .build();

        LogTool.d("billingFlowParams:" + FastJsonUtils.toJson(billingFlowParams));

        // This code only reports whether the flow could start; the payment's outcome comes later
        // through purchasesUpdatedListener, and OK here is reported as the "app_order_ok" event.
        int responseCode = appcoinsBillingClient.launchBillingFlow(AwInSDK.mActivity, billingFlowParams);
        ProgressDialogUtil.getInstance().close();
        if (responseCode == ResponseCode.OK.getValue()) {
            DataCenterReportPresent.paySuccessReport(payData, "app_order_ok");
        }
    }


    /**
     * Consumes by purchase token; the result is only logged, so a consume that fails is attempted
     * again only when queryInapps next finds the purchase.
     */
    private static void confirmPurchase(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getToken())
                .build();

        appcoinsBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            public final void onConsumeResponse(int responseCode, String purchaseToken) {
                LogTool.d("onConsumeResponse", "responseCode=" + responseCode + ",purchaseToken=" + purchaseToken);
            }
        });
    }

    /**
     * Does nothing when no order has been stored.
     */
    private static void callbackCancel() {
        if (mPayData != null) {
            DataCenterReportPresent.payCancelReport(mPayData, "取消支付");
            AwInSDK.payListener.onPayCancel(mPayData.orderNum);
        }
    }

    /**
     * The toast always shows; notifications and reports run only while an order is stored, and
     * they take their fields from the payData argument.
     */
    private static void callbackSuccess(PayData payData) {
        ToastUtil.toast(ResourceUtil.getString("aw_pay_success"));
        //回调
        if (mPayData != null) {
            AwInSDKNotifier.notifyPayFinish();
            AwInSDKNotifier.notifyPaySuccessListener(payData.orderNum,payData.getSdkOrderId(),payData.getPayType());
            //渠道付费上报
            ChannelReportPresent.payReport(payData);
            DataCenterReportPresent.paySuccessReport(payData,"app_pay_success");
        }
    }

    /**
     * The sdkOrderId comes from the caller, while the report, order number and pay type come from
     * the stored order. The dialog is closed here because failures can occur while the product
     * query is still showing it.
     */
    private static void callbackFail(String sdkOrderId, String msg, String eventName) {
        ToastUtil.toast(ResourceUtil.getString("aw_pay_fail"));
        ProgressDialogUtil.getInstance().close();
        AwInSDKNotifier.notifyPayFinish();
        LogTool.d("callbackFail:" + sdkOrderId + "  msg:" + msg);
        DataCenterReportPresent.payFailReport(mPayData, msg,eventName);
        AwInSDKNotifier.notifyPayFailListener(mPayData.orderNum,sdkOrderId,mPayData.getPayType(), msg);
    }

}
