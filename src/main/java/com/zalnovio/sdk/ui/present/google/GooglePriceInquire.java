/*
 * Looks up localized prices of Google Play products through one shared BillingClient and hands
 * them back to callers. init must run first: it builds the client once and starts its connection,
 * re-posting itself to the main looper after a disconnect. Two families of queries follow.
 * localPriceInapp and localPriceSubs fill shared static maps of product id to formatted price and
 * pass that map to a QueryListener. The queryLocalPrice* methods build a JSON-style array text of
 * productId/price objects and deliver it, wrapped under "inappList" or "subsList", to the last
 * InquireLisener registered. All state is static, so every call shares the same maps, strings and
 * listener.
 */
package com.zalnovio.sdk.ui.present.google;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.callback.QueryListener;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.MainLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePriceInquire {
    /**
     * Set back to false each time either inquireresult overload delivers a result.
     */
    public static boolean isInquireEnd=false;
    /**
     * Created once by init; the query methods dereference it directly, so init must have run
     * before any of them is called.
     */
    private static BillingClient mBillingClient;
    /**
     * Set to true once the matching string query has produced its result; all three
     * queryLocalPrice* entry points clear isInapp before querying.
     */
    private static boolean isInapp, isSubs;
    /**
     * Working buffers for the string results; each query either overwrites them with "[]" or
     * rebuilds them from "[{", so the text of the last query stays until the next one.
     */
    private static String strINAPP="[{",strSUBS="[{";
    /**
     * Product id to formatted price, kept across calls: entries are put and never removed, so ids
     * from earlier queries are still in the map handed to later listeners.
     */
    private static HashMap<String, String> mapINAPP=new HashMap<>();
    private static HashMap<String, String> mapSUBS=new HashMap<>();
    /**
     * Receives every string result; each queryLocalPrice* call replaces it, so with two queries in
     * flight both results go to the listener registered last.
     */
    private static InquireLisener m_inquireLisener;
    /**
     * Counts disconnects for the retry limit in onBillingServiceDisconnected; it is only reset
     * when it reaches three.
     */
    private static int googleServerConnectTimes=0;

    public synchronized static void init(Context context) {


        // The client is built only on the first call; later calls, including the delayed retries,
        // reuse it and only start the connection again. Purchase updates go to an empty listener,
        // so this client serves price queries only.
        if (mBillingClient==null) {
            mBillingClient=BillingClient.newBuilder(context)
                    .setListener((billingResult, list) -> {
                    })
                    .enablePendingPurchases().build();
        }
        LogTool.e("billingClient:" + mBillingClient.toString());
        // The connection is set up asynchronously; a query issued before setup finishes can return
        // a non-OK result, which each query method turns into an empty or unchanged result.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                googleServerConnectTimes++;
                LogTool.e("onBillingServiceDisconnected onError:重试" + googleServerConnectTimes + "次");
                // Trace: the first disconnect makes the count 1 and schedules a retry, the second
                // makes it 2 and retries again, the third makes it 3, resets it to 0 and stops
                // retrying.
                if (googleServerConnectTimes >= 3) {
                    googleServerConnectTimes=0;
                    return;
                }

                // Retries one second later on the main looper with the same context.
                MainLooper.getInstance().postDelayed(() -> init(context), 1000);
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only the OK code is logged; other setup results are ignored and do not trigger a
                // retry.
                if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK) {
                    LogTool.e("onBillingService_ok");
                }
            }
        });

    }

    /**
     * Delivers a map result to the given listener; types 1 and 2 differ only in the log line, and
     * any other type delivers nothing. The map passed is the shared static map itself, not a
     * snapshot.
     */
    private static void inquireresult(int type, Map map, QueryListener queryListener) {

        switch (type) {
            case 1:
                LogTool.i("Inapp查询结果：" + map);
                queryListener.localPriceResult(map);
                isInquireEnd=false;
                break;
            case 2:
                LogTool.i("Subs查询结果：" + map);
                queryListener.localPriceResult(map);
                isInquireEnd=false;
                break;
        }
    }

    /**
     * Queries one-time products for the given ids and passes mapINAPP to the listener in every
     * outcome: null or empty ids, query failure, empty response or success. On failure the map
     * still holds whatever earlier calls stored.
     */
    public static void localPriceInapp(List<String> gameProId, QueryListener queryListener) {
        if (gameProId!=null&&gameProId.size() > 0) {
            List<QueryProductDetailsParams.Product> gameProlist=new ArrayList<>();
            for (String itemId:gameProId) {
                QueryProductDetailsParams.Product products = QueryProductDetailsParams.Product.newBuilder().setProductId(itemId).setProductType(BillingClient.ProductType.INAPP).build();
                gameProlist.add(products);
            }
            QueryProductDetailsParams queryProductDetailsParams=QueryProductDetailsParams.newBuilder().setProductList(gameProlist).build();
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    if (billingResult.getResponseCode()!=BillingClient.BillingResponseCode.OK) {
                        LogTool.i("商品查询失败内购:%s", billingResult.getResponseCode() + billingResult.getDebugMessage());
                        inquireresult(1, mapINAPP, queryListener);
                        return;
                    }
                    if (list!=null&&!list.isEmpty()) {
                        for (ProductDetails productDetails:list) {
                            // A returned product replaces any earlier price stored for its id; ids
                            // missing from the response keep their old value or stay absent.
                            mapINAPP.put(productDetails.getProductId(),
                                    productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                        }
                        inquireresult(1, mapINAPP, queryListener);
                    } else {
                        inquireresult(1, mapINAPP, queryListener);
                    }
                }
            });
        } else {
            inquireresult(1, mapINAPP, queryListener);
        }
    }

    /**
     * Same flow as localPriceInapp for subscription products, stored in mapSUBS.
     */
    public static void localPriceSubs(List<String> gameProId, QueryListener queryListener) {
        if (gameProId!=null&&gameProId.size() > 0) {
            List<QueryProductDetailsParams.Product> gameProlist=new ArrayList<>();
            for (String itemId:gameProId) {

                QueryProductDetailsParams.Product products = QueryProductDetailsParams.Product.newBuilder().setProductId(itemId).setProductType(BillingClient.ProductType.SUBS).build();
                gameProlist.add(products);
            }
            QueryProductDetailsParams queryProductDetailsParams=QueryProductDetailsParams.newBuilder().setProductList(gameProlist).build();
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    if (billingResult.getResponseCode()!=BillingClient.BillingResponseCode.OK) {
                        LogTool.i("商品查询失败内购:%s", billingResult.getResponseCode() + billingResult.getDebugMessage());
                        inquireresult(2, mapSUBS, queryListener);
                        return;
                    }
                    if (list!=null&&!list.isEmpty()) {
                        for (ProductDetails productDetails:list) {

                            // Every offer of a product writes the same key, so the map ends with
                            // the first pricing phase of the product's last offer. Example: offers
                            // whose first phases are "$0.00" then "$4.99" leave "$4.99".
                            for (ProductDetails.SubscriptionOfferDetails details:productDetails.getSubscriptionOfferDetails()) {
                                mapSUBS.put(productDetails.getProductId(),
                                        details.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                            }
                        }
                        inquireresult(2, mapSUBS, queryListener);
                    } else {
                        inquireresult(2, mapSUBS, queryListener);
                    }
                }
            });
        } else {
            inquireresult(2, mapSUBS, queryListener);
        }
    }

    /**
     * Registers the listener, then queries; the result arrives later through inquireresult(int,
     * String) as {"inappList":[...]}.
     */
    public static void queryLocalPriceInapp(List<String> singleId, InquireLisener inquireLisener) {
        m_inquireLisener=inquireLisener;
        isInapp=false;

        queryInappPrices(singleId, inquireLisener);
    }

    /**
     * Same as queryLocalPriceInapp for a list of subscription products; the result is delivered as
     * {"subsList":[...]}.
     */
    public static void queryLocalPriceSubs(List<String> groupId, InquireLisener inquireLisener) {
        m_inquireLisener=inquireLisener;
        isInapp=false;

        querySubsPrices(groupId, inquireLisener);
    }

    /**
     * Queries one subscription and lists its offers by base plan id, delivered as
     * {"subsList":[...]}.
     */
    public static void queryLocalPriceSubsGroup(String subscriptionId, InquireLisener inquireLisener) {

        m_inquireLisener=inquireLisener;
        isInapp=false;

        querySubsGroup(subscriptionId, inquireLisener);
    }

    /**
     * Turns the one-time product details into strINAPP and delivers it as type 1.
     */
    private static void queryInappPrices(List<String> singleId, InquireLisener inquireLisener) {
        if (singleId!=null&&singleId.size() > 0) {
            List<QueryProductDetailsParams.Product> productlist=new ArrayList<>();
            for (String itemId:singleId) {
                QueryProductDetailsParams.Product p = QueryProductDetailsParams.Product.newBuilder().setProductId(itemId).setProductType(BillingClient.ProductType.INAPP).build();
                productlist.add(p);
            }
            QueryProductDetailsParams queryProductDetailsParams=QueryProductDetailsParams.newBuilder().setProductList(productlist).build();
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    if (billingResult.getResponseCode()!=BillingClient.BillingResponseCode.OK) {
                        LogTool.i("商品查询失败内购:%s", billingResult.getResponseCode() + billingResult.getDebugMessage());

                        isInapp=true;
                        // Any failed query is reported as an empty array, so the listener gets
                        // {"inappList":[]}.
                        strINAPP="[]";
                        inquireresult(1, strINAPP);
                        return;
                    }
                    if (list!=null&&!list.isEmpty()) {
                        // i counts products so that only the last one closes the array. Example:
                        // products a at "$1" and b at "$2" give
                        // [{"productId":"a","price":"$1"},{"productId":"b","price":"$2"}].
                        int i=0;
                        strINAPP="[{";
                        for (ProductDetails productDetails:list) {


                            if (i < list.size() - 1) {
                                strINAPP+="\"productId\":\"" + productDetails.getProductId() + "\",\"price\":\"" + productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() + "\"},{";
                            } else {
                                strINAPP+="\"productId\":\"" + productDetails.getProductId() + "\",\"price\":\"" + productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() + "\"}]";
                            }
                            i=i + 1;

                        }
                        isInapp=true;
                        inquireresult(1, strINAPP);
                    } else {
                        isInapp=true;
                        strINAPP="[]";
                        inquireresult(1, strINAPP);
                    }
                }
            });
        } else {
            // With null or empty ids no query is made and {"inappList":[]} is delivered at once,
            // on the caller's thread.
            strINAPP="[]";
            isInapp=true;
            inquireresult(1, "[]");
        }
    }

    /**
     * Turns subscription offer details into strSUBS, one entry per offer, and delivers it as type
     * 2.
     */
    private static void querySubsPrices(List<String> singleId, InquireLisener inquireLisener) {
        if (singleId!=null&&singleId.size() > 0) {
            List<QueryProductDetailsParams.Product> productlist=new ArrayList<>();
            for (String itemId:singleId) {
                QueryProductDetailsParams.Product p = QueryProductDetailsParams.Product.newBuilder().setProductId(itemId).setProductType(BillingClient.ProductType.SUBS).build();
                productlist.add(p);
            }
            QueryProductDetailsParams queryProductDetailsParams=QueryProductDetailsParams.newBuilder().setProductList(productlist).build();
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    if (billingResult.getResponseCode()!=BillingClient.BillingResponseCode.OK) {
                        LogTool.i("商品查询失败订阅:%s", billingResult.getResponseCode() + billingResult.getDebugMessage());

                        isSubs=true;
                        strSUBS="[]";
                        inquireresult(2, strSUBS);
                        return;
                    }
                    if (list!=null&&!list.isEmpty()) {
                        int i=0;
                        // The offers are counted before building so the last index is known.
                        // Example: product A with 2 offers and B with 1 give offers=3, so entries
                        // 0 and 1 end with "},{" and entry 2 ends with "}]".
                        int offers=0;
                        for (ProductDetails productDetails:list) offers+=productDetails.getSubscriptionOfferDetails().size();
                        strSUBS="[{";
                        for (ProductDetails productDetails:list) {
                            // One entry per offer; i advances once per offer and is compared with
                            // the offer count of all products, so only the last offer closes the
                            // array.
                            for (ProductDetails.SubscriptionOfferDetails details:productDetails.getSubscriptionOfferDetails()) {
                                if (i < offers - 1) {
                                    strSUBS+="\"productId\":\"" + productDetails.getProductId() + "\",\"price\":\"" + details.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "\"},{";
                                } else {
                                    strSUBS+="\"productId\":\"" + productDetails.getProductId() + "\",\"price\":\"" + details.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "\"}]";
                                }
                                i=i + 1;
                            }
                        }
                        isSubs=true;
                        inquireresult(2, strSUBS);
                    } else {
                        isSubs=true;
                        strSUBS="[]";
                        inquireresult(2, strSUBS);
                    }
                }
            });

        } else {
            isSubs=true;
            strSUBS="[]";
            inquireresult(2, "[]");
        }
    }

    /**
     * Queries a single subscription product and lists each of its offers, labelled with the
     * offer's base plan id instead of the product id.
     */
    private static void querySubsGroup(String subscriptionId, InquireLisener inquireLisener) {
        if (subscriptionId!=null) {
            List<QueryProductDetailsParams.Product> productlist=new ArrayList<>();
            QueryProductDetailsParams.Product p = QueryProductDetailsParams.Product.newBuilder().setProductId(subscriptionId).setProductType(BillingClient.ProductType.SUBS).build();
            productlist.add(p);
            QueryProductDetailsParams queryProductDetailsParams=QueryProductDetailsParams.newBuilder().setProductList(productlist).build();
            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    if (billingResult.getResponseCode()!=BillingClient.BillingResponseCode.OK) {
                        LogTool.i("商品查询失败订阅:%s", billingResult.getResponseCode() + billingResult.getDebugMessage());

                        isSubs=true;
                        strSUBS="[]";
                        inquireresult(2, strSUBS);
                        return;
                    }
                    if (list!=null&&!list.isEmpty()) {
                        strSUBS="[{";
                        for (ProductDetails productDetails:list) {
                            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails=productDetails.getSubscriptionOfferDetails();
                            // i restarts for each product and is compared with that product's own
                            // offer count, so the product's last offer appends "}]". Example: base
                            // plans monthly and yearly give two entries, the second closing the
                            // array.
                            int i=0;
                            for (ProductDetails.SubscriptionOfferDetails details:subscriptionOfferDetails) {
                                if (i < subscriptionOfferDetails.size() - 1) {
                                    strSUBS+="\"productId\":\"" + details.getBasePlanId() + "\",\"price\":\"" + details.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "\"},{";
                                } else {
                                    strSUBS+="\"productId\":\"" + details.getBasePlanId() + "\",\"price\":\"" + details.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "\"}]";
                                }
                                i++;

                            }
                        }
                        isSubs=true;
                        inquireresult(2, strSUBS);
                    } else {
                        isSubs=true;
                        strSUBS="[]";
                        inquireresult(2, strSUBS);
                    }
                }
            });

        } else {
            isSubs=true;
            strSUBS="[]";
            inquireresult(2, "[]");
        }
    }

    /**
     * Wraps the array text in an object keyed by "inappList" for type 1 or "subsList" for type 2
     * and passes it to m_inquireLisener; any other type delivers nothing. Example: type 2 with
     * "[]" gives {"subsList":[]}.
     */
    private static void inquireresult(int type, String list) {
        switch (type) {
            case 1:
                list="{\"inappList\":" + list + "}";
                LogTool.i("查询结果：" + list);
                m_inquireLisener.localPriceResult(list);
                isInquireEnd=false;
                break;
            case 2:
                list="{\"subsList\":" + list + "}";
                LogTool.i("查询结果：" + list);
                m_inquireLisener.localPriceResult(list);
                isInquireEnd=false;
                break;
        }

    }
}
