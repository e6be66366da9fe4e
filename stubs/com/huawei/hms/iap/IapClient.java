/*
 * Stand-in for Huawei HMS Core / AppGallery Connect, written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Nothing gets paid here: product queries answer the products asked for with prices from a small
 * table of this stand-in's own, and the checkout (the purchase intent's resolution) returns
 * 60000, cancelled, unless a test sets testPays. Then it returns 0 with the purchase data: the
 * product, the developer payload the SDK passed, an order id and a purchase token.
 */
public class IapClient {

    /** A test's own switch: while true, the checkout pays; otherwise it ends cancelled. */
    public static boolean testPays = false;

    private static final int ORDER_STATE_SUCCESS = 0;
    private static final int ORDER_STATE_CANCEL = 60000;
    private static final int ORDER_STATE_PARAM_ERROR = 60001;

    /**
     * The catalogue: prices in USD micros by product id.
     * A run adds what its game sells; other ids are not found.
     */
    public static final Map<String, Long> PRICES = new HashMap<>();

    static {
        PRICES.put("gems_small", 1_990_000L);
        PRICES.put("gems_medium", 4_990_000L);
        PRICES.put("gems_large", 19_990_000L);
        PRICES.put("vip_monthly", 9_990_000L);
    }

    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        if (req.getProductIds() == null || req.getProductIds().isEmpty()) {
            return Task.fromException(new IapApiException(new Status(ORDER_STATE_PARAM_ERROR, "No product ids")));
        }
        List<ProductInfo> list = new ArrayList<>();
        for (String productId : req.getProductIds()) {
            Long micros = PRICES.get(productId);
            if (micros == null) continue;
            list.add(new ProductInfo(productId, req.getPriceType(), micros, "USD"));
        }
        return Task.fromResult(new ProductInfoResult(ORDER_STATE_SUCCESS, list));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent answer = new Intent();
        if (testPays) {
            String token = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("orderId", token.substring(0, 20));
            json.put("packageName", activity.getPackageName());
            json.put("productId", req.getProductId());
            json.put("kind", req.getPriceType());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", req.getDeveloperPayload());
            json.put("purchaseToken", token);
            json.put("quantity", 1);
            String purchaseData = new JSONObject(json).toString();
            answer.putExtra("returnCode", ORDER_STATE_SUCCESS)
                    .putExtra("inAppPurchaseData", purchaseData)
                    .putExtra("inAppDataSignature", sign(purchaseData));
        } else {
            answer.putExtra("returnCode", ORDER_STATE_CANCEL).putExtra("errMsg", "User cancelled");
        }
        // The task always succeeds with the answer already attached. In HMS IAP, the result's
        // status starts the checkout screen, and the answer arrives later in onActivityResult.
        return Task.fromResult(new PurchaseIntentResult(new Status(ORDER_STATE_SUCCESS, "success", answer)));
    }

    /** Reads the checkout's answer; an Intent without one counts as a failure (-1). */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1),
                data.getStringExtra("inAppPurchaseData"),
                data.getStringExtra("inAppDataSignature"),
                data.hasExtra("returnCode") ? data.getStringExtra("errMsg") : "No purchase result");
    }

    /** There is no IAP signing key here: the signature is the Base64 SHA-256 digest of the data. */
    private static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
