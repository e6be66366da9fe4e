/*
 * Queries localized prices for in-app and subscription products through the HMS IAP client and
 * hands them to a caller's listener. Each query builds a ProductInfoReq, calls obtainProductInfo
 * with AwInSDK.mActivity, which must already be set, and reports from the task's asynchronous
 * success or failure callbacks. The QueryListener overloads fill and return one of two static maps
 * that last for the life of the process. The InquireLisener overloads build a fresh JSON array
 * string on each call. Empty input, a non-zero return code and task failure still call the
 * listener, with the map as it stands or with "[]".
 */
package com.zalnovio.sdk.channel.hw;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.InquireLisener;
import com.zalnovio.sdk.callback.QueryListener;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HWPriceInquire {
    /**
     * Price per in-app product ID. Entries are only added or overwritten, never removed, so a
     * later result also holds prices from earlier queries, and every listener receives this same
     * instance.
     */
    private static HashMap<String, String> mapINAPP = new HashMap<>();
    /**
     * Works like mapINAPP but for subscription queries; each map is written only by its own query
     * method, so in-app and subscription prices never mix even when IDs match.
     */
    private static HashMap<String, String> mapSUBS = new HashMap<>();

    /**
     * 订阅商品
     *
     * @param productionIds 商品ID列表
     * @param listener      价格查询监听
     */
    public static void localPriceSubs(List<String> productionIds, QueryListener listener) {

        // With no IDs no request is made, and the listener gets the map unchanged, which may
        // already hold prices from earlier queries.
        if (productionIds == null || productionIds.isEmpty()) {
            listener.localPriceResult(mapSUBS);
            return;
        }

        ProductInfoReq req = new ProductInfoReq();
        // Both subscription queries use price type 2 and both in-app queries use 0. The value
        // selects which kind of product HMS looks up.
        req.setPriceType(2);
        req.setProductIds(productionIds);
        // The result arrives later on the task callbacks, so this method returns before the
        // listener is called.
        Task<ProductInfoResult> task = Iap.getIapClient(AwInSDK.mActivity).obtainProductInfo(req);

        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                LogTool.d("ProductInfoResult:" + FastJsonUtils.toJson(result));

                // The map is updated only when the return code is 0 and the list is non-null. Any
                // other code falls through and reports the map as it was.
                if (result.getReturnCode() == 0 && result.getProductInfoList() != null) {
                    List<ProductInfo> productList = result.getProductInfoList();
                    LogTool.d("productList:" + FastJsonUtils.toJson(productList));
                    for (ProductInfo info : productList) {
                        // A product ID that is returned twice, or queried again later, keeps only
                        // the last price seen.
                        mapSUBS.put(info.getProductId(), info.getPrice());

                    }
                    listener.localPriceResult(mapSUBS);

                } else {
                    listener.localPriceResult(mapSUBS);

                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogTool.d("queryLocalPriceSubs:查询商品失败:" + e.getCause() + e.getMessage());
                // A failure also reports the existing map, so the caller cannot tell a failed
                // query from one that added nothing.
                listener.localPriceResult(mapSUBS);

            }
        });

    }

    /**
     * 查询内购道具本地价格
     *
     * @param productionIds 商品ID列表
     * @param listener      价格查询监听
     */
    public static void queryLocalPriceInapp(List<String> productionIds, QueryListener listener) {

        if (productionIds == null || productionIds.isEmpty()) {
            listener.localPriceResult(mapINAPP);
            return;
        }

        ProductInfoReq req = new ProductInfoReq();
        // In-app price type; the flow is otherwise the same as localPriceSubs.
        req.setPriceType(0);
        req.setProductIds(productionIds);
        Task<ProductInfoResult> task = Iap.getIapClient(AwInSDK.mActivity).obtainProductInfo(req);

        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                LogTool.d("ProductInfoResult:" + FastJsonUtils.toJson(result));

                if (result.getReturnCode() == 0 && result.getProductInfoList() != null) {
                    List<ProductInfo> productList = result.getProductInfoList();
                    LogTool.d("productList:" + FastJsonUtils.toJson(productList));
                    for (ProductInfo info : productList) {
                        mapINAPP.put(info.getProductId(), info.getPrice());

                    }
                    listener.localPriceResult(mapINAPP);

                } else {
                    listener.localPriceResult(mapINAPP);

                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogTool.d("queryLocalPriceInapp:查询商品失败:" + e.getCause() + e.getMessage());
                listener.localPriceResult(mapINAPP);

            }
        });

    }

    /**
     * 订阅商品
     *
     * @param productionIds 商品ID列表
     * @param listener      价格查询监听
     */
    public static void queryLocalPriceSubs(List<String> productionIds, InquireLisener listener) {

        // The string variants answer "[]" for empty input, a non-zero return code and failure
        // alike, and keep no state between calls.
        if (productionIds == null || productionIds.isEmpty()) {
            listener.localPriceResult("[]");
            return;
        }

        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(2);
        req.setProductIds(productionIds);
        Task<ProductInfoResult> task = Iap.getIapClient(AwInSDK.mActivity).obtainProductInfo(req);

        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                LogTool.d("ProductInfoResult:" + FastJsonUtils.toJson(result));

                if (result.getReturnCode() == 0 && result.getProductInfoList() != null) {
                    List<ProductInfo> productList = result.getProductInfoList();
                    LogTool.d("productList:" + FastJsonUtils.toJson(productList));
                    // Each product becomes one object, in the order HMS returns them. For example,
                    // products a and b yield
                    // [{"productId":"a","price":...},{"productId":"b","price":...}].
                    JSONArray jsonArray = new JSONArray();

                    for (ProductInfo info : productList) {
                        try {
                            JSONObject item = new JSONObject()
                                    .put("productId", info.getProductId())
                                    .put("price", info.getPrice());
                            jsonArray.put(item);

                        } catch (JSONException e) {
                            // A JSONException is rethrown unchecked from inside the success
                            // callback, so the listener is not called in that case.
                            throw new RuntimeException(e);
                        }
                    }

                    listener.localPriceResult(jsonArray.toString());

                } else {
                    listener.localPriceResult("[]");

                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogTool.d("onFailure:" + e.getCause() + ";" + e.getMessage());

                listener.localPriceResult("[]");

            }
        });

    }

    /**
     * 查询内购道具本地价格
     *
     * @param productionIds 商品ID列表
     * @param listener      价格查询监听
     */
    public static void queryLocalPriceInapp(List<String> productionIds, InquireLisener listener) {

        if (productionIds == null || productionIds.isEmpty()) {
            listener.localPriceResult("[]");
            return;
        }

        ProductInfoReq req = new ProductInfoReq();
        // In-app price type, the same value the map-based in-app query uses.
        req.setPriceType(0);
        req.setProductIds(productionIds);
        Task<ProductInfoResult> task = Iap.getIapClient(AwInSDK.mActivity).obtainProductInfo(req);

        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                LogTool.d("ProductInfoResult:" + FastJsonUtils.toJson(result));

                if (result.getReturnCode() == 0 && result.getProductInfoList() != null) {
                    List<ProductInfo> productList = result.getProductInfoList();
                    LogTool.d("productList:" + FastJsonUtils.toJson(productList));
                    JSONArray jsonArray = new JSONArray();

                    for (ProductInfo info : productList) {
                        try {
                            JSONObject item = new JSONObject()
                                    .put("productId", info.getProductId())
                                    .put("price", info.getPrice());
                            jsonArray.put(item);

                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    listener.localPriceResult(jsonArray.toString());

                } else {
                    listener.localPriceResult("[]");

                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogTool.d("onFailure:" + e.getCause() + ";" + e.getMessage());

                listener.localPriceResult("[]");

            }
        });

    }

}
