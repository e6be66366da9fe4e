/*
 * Runs ONE store purchases: startPay shows a progress dialog, remembers the order in the static
 * mPayData and signs the user in. oneStoreOrder then makes sure the PurchaseClient is connected
 * before queryProduct checks the product and launches the purchase flow. The purchase result does
 * not come back along that chain but to the PurchasesUpdatedListener built once in init, which
 * reads mPayData to report success, cancel or failure. Because mPayData is a single static slot,
 * only one purchase is tracked at a time, and a new startPay replaces the order an earlier one is
 * waiting on.
 */
package com.zalnovio.sdk.channel.onestore;

import android.content.Context;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.AwInSDKNotifier;
import com.zalnovio.sdk.bean.PayData;
import com.zalnovio.sdk.bean.PayResultBean;
import com.zalnovio.sdk.ui.present.ChannelReportPresent;
import com.zalnovio.sdk.ui.present.DataCenterReportPresent;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.gaa.sdk.auth.GaaSignInClient;
import com.gaa.sdk.auth.OnAuthListener;
import com.gaa.sdk.auth.SignInResult;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.IapResultListener;
import com.gaa.sdk.iap.ProductDetail;
import com.gaa.sdk.iap.ProductDetailsListener;
import com.gaa.sdk.iap.ProductDetailsParams;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.gaa.sdk.iap.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OneStorePresent {
    /**
     * Order of the purchase in progress; set by startPay and read by the purchase listener and the
     * callback helpers.
     */
    private static PayData mPayData = null;
    /**
     * Built lazily on the first init and reused by every later connection, query and purchase
     * flow.
     */
    private static PurchaseClient purchaseClient;

    /**
     * 初始化ONEStore购买客户端并建立连接
     *
     * @param context
     */
    public static synchronized void init(Context context) {
        // The client and its listener are created once; repeated init calls, such as retries, only
        // start a new connection.
        if (purchaseClient == null) {
            purchaseClient = PurchaseClient.newBuilder(AwInSDK.mActivity).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> purchases) {
                    LogTool.d("onestore " + iapResult.isSuccess() + " --- " + iapResult.getMessage());
                    // 0: 成功, 1: 用户取消
                    if (iapResult.getResponseCode() == 0) {
                        // handle purchases
                        if (iapResult.isSuccess() && purchases != null) {
                            // Only the first purchase in the list is acted on and the loop breaks,
                            // so one update reports success once, for mPayData rather than for the
                            // item.
                            for (PurchaseData item : purchases) {
                                // 记录交易数据
                                callbackSuccess(mPayData);
                                break;
                            }
                        }
                    } else if (iapResult.getResponseCode() == 1) {
                        callbackCancel();
                    } else {
                        // Any code other than 0 or 1 is a failure reported against the stored
                        // order.
                        callbackFail(mPayData.getSdkOrderId(), iapResult.getMessage(), "app_pay_failed");
                    }
                }
            }).build();
        }
        purchaseClient.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(IapResult serviceResult) {
                LogTool.d("onestore Connection  " + serviceResult.isSuccess() + " --- " + serviceResult.getMessage());
                // A failed setup is reported only for code 11; other failure codes are just
                // logged.
                if (!serviceResult.isSuccess()) {
                    // 11: ONEStore服务需要更新
                    if (serviceResult.getResponseCode() == 11) {

                        DataCenterReportPresent.eventInitFail("onestore", "need update");
                    }
                } else {
                    LogTool.d("onestore  " + serviceResult.isSuccess() + " --- " + serviceResult.getMessage());
                    DataCenterReportPresent.eventInitSuccess("onestore");

                }
            }

            @Override
            public void onServiceDisconnected() {
                // Each disconnect bumps the counter and reconnects after 1000 ms; on the third, 3
                // reaches MAX_TIMES_FOR_ONE_STORE, the counter resets to 0 and retrying stops.
                oneStoreServerConnectTimes++;
                LogTool.e("oneStoreServerDisconnected onError:重试" + oneStoreServerConnectTimes + "次");
                if (oneStoreServerConnectTimes >= MAX_TIMES_FOR_ONE_STORE) {
                    oneStoreServerConnectTimes = 0;
                    return;
                }
                MainLooper.getInstance().postDelayed(() -> init(context), 1000);
                // The failure is reported for every retried disconnect but not for the last one.
                DataCenterReportPresent.eventInitFail("onestore", "ServiceDisconnected");

            }
        });

    }


    private static void installOneStore() {
        purchaseClient.launchUpdateOrInstallFlow(AwInSDK.mActivity, new IapResultListener() {
            @Override
            public void onResponse(IapResult result) {
                // After installing or updating ONE store, initialize again.
                LogTool.d("onestore " + result.isSuccess() + " --- " + result.getMessage());
                init(AwInSDK.mActivity);
            }
        });
    }

    /**
     * Shared by both disconnect listeners, so disconnects during init and during ordering count
     * toward the same limit.
     */
    private static int oneStoreServerConnectTimes = 0;
    private static int MAX_TIMES_FOR_ONE_STORE = 3;


    static void oneStoreOrder(final PayData payData, PayResultBean.DataBean bean) {
        // A ready client goes straight to the query; otherwise the query runs after setup
        // finishes, whether or not setup succeeded.
        if (purchaseClient.isReady()) {
            queryProduct(payData, bean);
            return;
        }
        purchaseClient.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(IapResult serviceResult) {
                LogTool.d("onestore Connection  " + serviceResult.isSuccess() + " --- " + serviceResult.getMessage());
                queryProduct(payData, bean);

            }

            @Override
            public void onServiceDisconnected() {
                oneStoreServerConnectTimes++;
                LogTool.e("oneStoreServerDisconnected onError:重试" + oneStoreServerConnectTimes + "次");
                if (oneStoreServerConnectTimes >= MAX_TIMES_FOR_ONE_STORE) {
                    oneStoreServerConnectTimes = 0;
                    return;
                }
                // A disconnect here restarts the whole startPay, including sign-in and the
                // progress dialog, after one second.
                MainLooper.getInstance().postDelayed(() -> startPay(payData, bean), 1000);

            }
        });

    }

    private static void queryProduct(PayData payData, PayResultBean.DataBean bean) {
        LogTool.d("onestore queryProduct");
        List<String> productIdList = new ArrayList<>();
        // The detail query checks only this order's product_id.
        productIdList.add(payData.product_id);

        ProductDetailsParams productDetailsParams = ProductDetailsParams.newBuilder()
                .setProductIdList(productIdList)
                .setProductType("inapp")
                .build();
        purchaseClient.queryProductDetailsAsync(productDetailsParams, new ProductDetailsListener() {
            @Override
            public void onProductDetailsResponse(IapResult result, List<ProductDetail> productDetails) {
                // Closes the dialog that startPay opened, before any outcome is handled.
                ProgressDialogUtil.getInstance().close();

                //sdk订单号确认
                String sdkOrderId = payData.getSdkOrderId();
                LogTool.d(result.getResponseCode() + "--" + result.getMessage());
                // A failed query or an empty product list ends the order with the app_order_failed
                // event, and no purchase flow starts.
                if (result.getResponseCode() != 0) {
                    callbackFail(sdkOrderId, result.getMessage(), "app_order_failed");

                    return;
                }

                if (Kits.Empty.check(productDetails)) {
                    callbackFail(sdkOrderId, "ONEStore下单失败,商品列表0", "app_order_failed");
                    return;
                }
                // Implement processing only when information of a product is received

                LogTool.i("ONEStore商品查询详情：%s", Arrays.toString(new Object[]{productDetails}));


                // Since product type and product id were set when QueryProductDetails was called,
                // developers can directly set them when launching a purchase flow too
                PurchaseFlowParams purchaseFlowParams = PurchaseFlowParams.newBuilder()
                        .setProductId(bean.ITEM_ID)
                        .setProductType("inapp")
                        .setDeveloperPayload(sdkOrderId)
                        .setQuantity(1)
                        //这里传真实用户id
                        .setGameUserId(payData.site_uid)
                        .setPromotionApplicable(false)
                        .build();
                // The purchase uses bean.ITEM_ID rather than the queried product_id, carries the
                // SDK order id as developer payload and site_uid as game user id, with quantity 1;
                // its result arrives in the PurchasesUpdatedListener from init.
                purchaseClient.launchPurchaseFlow(AwInSDK.mActivity, purchaseFlowParams);
            }
        });
    }

    /**
     * Cancel reports from mPayData and, unlike callbackFail, does not call notifyPayFinish.
     */
    private static void callbackCancel() {
        DataCenterReportPresent.payFailReport(mPayData, "onCancel", "app_pay_cancel");
        AwInSDKNotifier.notifyPayFailListener(mPayData.orderNum, mPayData.getSdkOrderId(), mPayData.getPayType(), "onCancel");
    }

    /**
     * When mPayData is set, its order numbers replace the orderNum argument, which then only
     * appears in the log; without it the listener gets empty order ids and the PAY_ONEStore tag.
     */
    static void callbackFail(String orderNum, String msg, String eventType) {
        AwInSDKNotifier.notifyPayFinish();
        LogTool.d("callbackFail:" + (mPayData != null ? mPayData.orderNum : orderNum) + "  msg:" + msg);
        if (mPayData != null) {
            DataCenterReportPresent.payFailReport(mPayData, msg, eventType);
            AwInSDKNotifier.notifyPayFailListener(mPayData.orderNum, mPayData.getSdkOrderId(), mPayData.getPayType(), msg);
            return;
        }
        DataCenterReportPresent.payFailReport(mPayData, msg, eventType);
        AwInSDKNotifier.notifyPayFailListener("", "", "PAY_ONEStore", msg);
    }

    private static void callbackSuccess(PayData payData) {
        // The SDK order id stands as the payment order id next to the local order number.
        AwInSDKNotifier.notifyPaySuccessListener(payData.orderNum, payData.getSdkOrderId(), "PAY_ONEStore");
        ChannelReportPresent.payReport(payData);
        DataCenterReportPresent.paySuccessReport(payData, "app_pay_success");

    }

    public static void startPay(PayData payData, PayResultBean.DataBean bean) {
        ProgressDialogUtil.getInstance().show();
        // Stored before sign-in so the purchase listener, which receives no order of its own, can
        // report on this one.
        mPayData = payData;
        GaaSignInClient client = GaaSignInClient.getClient(AwInSDK.mActivity);
        client.silentSignIn(new OnAuthListener() {
            @Override
            public void onResponse(SignInResult signInResult) {
                LogTool.d("onestore " + signInResult.getCode() + " --- " + signInResult.getMessage());
                if (signInResult.isSuccessful()) {
                    oneStoreOrder(payData, bean);
                } else {
                    // Interactive sign-in is started on the UI thread; a second failure ends the
                    // pay with app_pay_failed, while success continues to oneStoreOrder as the
                    // silent path does.
                    AwInSDK.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            client.launchSignInFlow(AwInSDK.mActivity, new OnAuthListener() {
                                @Override
                                public void onResponse(SignInResult signInResult) {
                                    if (signInResult.isSuccessful()) {
                                        // 登录成功
                                        oneStoreOrder(payData, bean);
                                    } else {
                                        callbackFail(payData.orderNum, signInResult.getMessage(), "app_pay_failed");
                                    }
                                }
                            });

                        }
                    });

                }
            }

        });


    }

}
