package com.zalnovio.sdk.ui.present.google;

import android.content.Context;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.base.BaseHttpListener;
import com.zalnovio.sdk.base.BaseHttpResult;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.callback.PayListener;
import com.zalnovio.sdk.net.HttpClient;
import com.zalnovio.sdk.net.frame.NetError;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;
import com.zalnovio.sdk.util.ToastUtil;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Title : 创建BillingClient
 */
public class GooglePayPresent {

    /**
     * Set once by the first init call and shared by every method; later init calls and retries
     * reuse it and only reconnect.
     */
    private static BillingClient billingClient;

    /**
     * Counts lost billing-service connections, shared by init and startPay; the third one resets
     * it to 0 and stops the retries.
     */
    private static int googleServerConnectTimes = 0;
    /**
     * Counts failed server notifications and is shared by all purchases; it is reset to 0 only
     * after the third delayed retry has also failed.
     */
    private static int notifyServerTimes = 0;
    public static String orderChannel;
    /**
     * Ids of the latest startPay call; the purchase listener uses them for cancels and general
     * failures, whose results carry no order id of their own.
     */
    private static String theSdkOrderId = "";
    private static String theCpOrderId = "";

    /**
     * Reports for the last started order, because a cancel result has no purchase to read an id
     * from; the data-center report is skipped once the stored record is gone.
     */
    private static void callbackCancel() {
        LogTool.w("callbackCancel：" + theCpOrderId);
        PayData localPayData = getLocalPayData(theSdkOrderId);
        if (localPayData != null) {
            DataCenterReportPresent.payCancelReport(localPayData, "取消支付");
        }
        PayListener payListener = AwInSDK.payListener;
        if (null == payListener) return;
        payListener.onPayCancel(theCpOrderId);
    }

    /**
     * An empty code skips the data-center report but still notifies the fail listener; the
     * listener is told only if the order's stored PayData is still found.
     */
    private static void callbackFail(String sdkOrderId, String msg, String code) {
        ToastUtil.toast(ResourceUtil.getString("aw_pay_fail"));
        AwInSDKNotifier.notifyPayFinish();
        LogTool.d("callbackFail:" + sdkOrderId + "  msg:" + msg);
        PayData localPayData = getLocalPayData(sdkOrderId);
        if (localPayData != null) {
            if (!Kits.Empty.check(code)) {
                DataCenterReportPresent.payFailReport(localPayData, msg, code);
            }
            AwInSDKNotifier.notifyPayFailListener(localPayData.orderNum, sdkOrderId, localPayData.getPayType(), msg);
        }
    }

    private static void callbackSuccess(PayData payData) {
        ToastUtil.toast(ResourceUtil.getString("aw_pay_success"));
        AwInSDKNotifier.notifyPaySuccessListener(payData.orderNum, payData.getSdkOrderId(), payData.getPayType());
        ChannelReportPresent.payReport(payData);
        DataCenterReportPresent.paySuccessReport(payData, "app_pay_success");
    }

    /**
     * Returns null when nothing is stored under the id, for example after handleConsume has
     * removed the record.
     */
    private static PayData getLocalPayData(String sdkOrderId) {
        String json = SPUtils.getValue(sdkOrderId);
        return Kits.Empty.check(json) ? null : FastJsonUtils.toObj(json, PayData.class);
    }

    /**
     * Queries details for the single product id of the order, then builds and launches the
     * purchase flow from the first result.
     */
    private static void googleOrder(PayData payData) {
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(payData.product_id).setProductType(payData.orderType).build());
        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(queryParams, (billingResult, productDetailsList) -> {
            // Closes the progress dialog that startPay opened, whatever the query result.
            ProgressDialogUtil.getInstance().close();
            String sdkOrderId = payData.getSdkOrderId();
            int code = billingResult.getResponseCode();
            if (code != BillingClient.BillingResponseCode.OK) {
                callbackFail(sdkOrderId, billingResult.getDebugMessage(), "app_order_failed");
                return;
            }
            if (Kits.Empty.check(productDetailsList)) {
                callbackFail(sdkOrderId, "Google下单失败,商品列表0", "app_order_failed");
                return;
            }
            LogTool.i("Google商品查询详情：%s", Arrays.toString(new List[]{productDetailsList}));
            // Only one product id was queried, so the first entry is the product to buy.
            ProductDetails productDetail = productDetailsList.get(0);
            ArrayList<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();

            if (payData.orderType.equals(BillingClient.ProductType.SUBS)) {
                // An empty basePlanId takes the first subscription offer; otherwise the loop picks
                // the offer whose base plan matches, and params stays empty if none does.
                if (payData.basePlanId.equals("")) {
                    params.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetail)
                            .setOfferToken(productDetail.getSubscriptionOfferDetails().get(0).getOfferToken())
                            .build());
                } else {
                    for (ProductDetails.SubscriptionOfferDetails offerDetails : productDetail.getSubscriptionOfferDetails()) {
                        if (offerDetails.getBasePlanId().equals(payData.basePlanId)) {
                            params.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetail)
                                    .setOfferToken(offerDetails.getOfferToken())
                                    .build());
                            break;
                        }
                    }
                }
            } else {
                params.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetail)
                        .build());
            }

            // The account id and the SDK order id travel with the purchase and come back in
            // AccountIdentifiers, which is how the listener and handleConsume find the stored
            // record.
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(params)
                    .setObfuscatedAccountId(payData.site_uid)
                    // 传入sdk订单ID，购买更新时会在 PurchasesUpdatedListener 中返回。
                    .setObfuscatedProfileId(sdkOrderId)
                    .build();
            BillingResult result = billingClient.launchBillingFlow(AwInSDK.mActivity, flowParams);
            // OK only means the purchase screen opened; the real result reaches the
            // PurchasesUpdatedListener later.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                DataCenterReportPresent.paySuccessReport(payData, "app_order_ok");
            } else {
                callbackFail(sdkOrderId, result.getDebugMessage(), "app_order_failed");
            }
        });
    }

    /**
     * queryPurchases is true for purchases replayed from init, where no payment is in progress, so
     * notifyPayFinish is skipped for them.
     */
    private static void handleConsume(Purchase purchase, boolean queryPurchases) {
        if (!queryPurchases) {
            AwInSDKNotifier.notifyPayFinish();
        }

        if (null == purchase) return;

        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        if (null != accountIdentifiers) {
            String sdkOrderId = accountIdentifiers.getObfuscatedProfileId();
            // The record is removed before consuming, so later lookups for this order return null
            // and it is not reported a second time.
            SPUtils.remove(sdkOrderId);
            LogTool.w("删除本地订单：" + sdkOrderId);
        }

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, (billingResult, s) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                LogTool.w("消耗成功");
            }
        });
    }

    //region 1、初始化BillingClient

    public synchronized static void init(Context context) {
        if (null == billingClient) {
            // For OK results, pending purchases are skipped; the first PURCHASED item that has a
            // stored order is reported and sent to the server, and the method returns.
            PurchasesUpdatedListener listener = (billingResult, purchases) -> {
                String msg = billingResult.getDebugMessage();
                // A null or empty purchase list is treated as a cancel, even when the response
                // code is an error.
                if (purchases != null && purchases.size() > 0) {
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                                if (null == accountIdentifiers) continue;
                                PayData localPayData = getLocalPayData(accountIdentifiers.getObfuscatedProfileId());
                                LogTool.w("callbackSuccess：" + FastJsonUtils.toJson(localPayData));
                                if (null == localPayData) continue;
                                callbackSuccess(localPayData);
                                notifyServer(purchase, null, false, localPayData);
                                return;
                            }
                        }
                    }

                    // Also reached when the code is OK but no purchased item matched a stored
                    // order: OK is not USER_CANCELED, so callbackFail runs for theSdkOrderId.
                    if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                        callbackCancel();
                    } else {
                        callbackFail(theSdkOrderId, msg, "app_pay_failed");
                    }
                } else {
                    callbackCancel();
                }
            };
            billingClient = BillingClient
                    .newBuilder(context)
                    .setListener(listener)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Replays purchases that are still owned, both in-app and subscription, so the
                    // server is told about them even if an earlier session ended before notifying
                    // it.
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                            (billingResult1, list) -> notifyServer(null, list, true, null));
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                            (billingResult1, list) -> notifyServer(null, list, true, null));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Example: the first and second disconnects schedule init again after 1 s; the
                // third resets the counter to 0 and gives up.
                googleServerConnectTimes++;
                LogTool.e("onBillingServiceDisconnected onError:重试" + googleServerConnectTimes + "次");
                if (googleServerConnectTimes >= 3) {
                    googleServerConnectTimes = 0;
                    return;
                }
                MainLooper.getInstance().postDelayed(() -> init(context), 1000);
            }
        });
        LogTool.d("billingClient ConnectionState :" + billingClient.getConnectionState());
    }
    //endregion

    //region 3、通知服务端
    private static int index = 0;

    /**
     * Sends one purchase directly, or walks purchaseList one item at a time using the shared
     * index. For a list of 2: index 0 is sent, its onNext makes index 1, that one is sent, then
     * index 2 fails the check 2+1<=2 and index goes back to 0.
     */
    static void notifyServer(Purchase purchases, List<Purchase> purchaseList, boolean queryPurchases, PayData localPayData) {
        if (purchases != null) {
            notifyServerShip(purchases, null, queryPurchases, localPayData);
        } else {
            if (!Kits.Empty.check(purchaseList) && index + 1 <= purchaseList.size()) {
                Purchase purchase = purchaseList.get(index);
                notifyServerShip(purchase, purchaseList, queryPurchases, localPayData);
            } else {
                index = 0;
            }
        }
    }

    private static void notifyServerShip(Purchase purchases, List<Purchase> purchaseList, boolean queryPurchases, PayData localPayData) {
        HttpClient.googlePayNotifyServer(purchases, new BaseHttpListener<BaseHttpResult>() {
            @Override
            public void onFail(NetError error) {
                // Each retry waits notifyServerTimes seconds, so the three retries wait 1 s, 2 s
                // and 3 s.
                if (notifyServerTimes < 3) {
                    notifyServerTimes++;
                    MainLooper.getInstance().postDelayed(() -> {
                        LogTool.e("通知服务端发货, 重试" + notifyServerTimes + "次");
                        notifyServer(purchases, null, queryPurchases, localPayData);
                    }, notifyServerTimes * 1000);
                } else {
                    notifyServerTimes = 0;

                    DataCenterReportPresent.reportNotifyServerFailure(localPayData);

                    // After giving up on one list item, the walk moves on to the next item rather
                    // than stopping the whole replay.
                    if (!Kits.Empty.check(purchaseList)) {
                        index++;
                        notifyServer(null, purchaseList, queryPurchases, localPayData);
                    }
                }
            }

            @Override
            public void onNext(BaseHttpResult result) {
                super.onNext(result);
                // The purchase is consumed only after the server has accepted the notification, so
                // a failed notification leaves it owned and it is replayed on a later init.
                handleConsume(purchases, queryPurchases);
                if (!Kits.Empty.check(purchaseList)) {
                    index++;
                    notifyServer(null, purchaseList, queryPurchases, localPayData);
                }
            }
        });
    }
    //endregion

    //region 2、请求下单
    public static void startPay(PayData payData) {
        // The dialog is closed either by the product query callback or by the setup callback
        // below.
        ProgressDialogUtil.getInstance().show();
        String sdkOrderId = payData.getSdkOrderId();
        // Saved before connecting or ordering, so the purchase listener can load this PayData by
        // the SDK order id.
        SPUtils.save(sdkOrderId, FastJsonUtils.toJson(payData));
        theSdkOrderId = sdkOrderId;
        theCpOrderId = payData.orderNum;

        if (billingClient.isReady()) {
            googleOrder(payData);
        } else {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    ProgressDialogUtil.getInstance().close();
                    LogTool.d("onBillingSetupFinished:" + billingResult.getResponseCode() + ";--" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        googleOrder(payData);
                    } else {
                        callbackFail(sdkOrderId, billingResult.getDebugMessage(), "app_pay_failed");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Shares its counter with init's disconnect handler, so disconnects counted
                    // there also bring this payment closer to failing.
                    googleServerConnectTimes++;
                    LogTool.e("onBillingServiceDisconnected onError：重试" + googleServerConnectTimes + "次");
                    if (googleServerConnectTimes >= 3) {
                        callbackFail(sdkOrderId, "onBillingServiceDisconnected", "app_pay_failed");
                        googleServerConnectTimes = 0;
                        return;
                    }
                    // The retry runs startPay again in full, which saves the order again, opens
                    // the dialog again and resets the current order ids.
                    MainLooper.getInstance().postDelayed(() -> startPay(payData), 1000);
                }
            });
        }
    }
    //endregion
}
