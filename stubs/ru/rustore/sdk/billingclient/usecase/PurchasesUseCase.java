/*
 * Stand-in for the RuStore billing SDK, written for this project (not RuStore's code).
 * Only the members this SDK calls.
 */
package ru.rustore.sdk.billingclient.usecase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState;
import ru.rustore.sdk.core.tasks.Task;

/** Paid purchases are kept for the device until confirmed (consumed) or deleted. */
public class PurchasesUseCase {
    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<>());

    private final String consoleApplicationId;

    public PurchasesUseCase(String consoleApplicationId) {
        this.consoleApplicationId = consoleApplicationId;
    }

    public Task<List<Purchase>> getPurchases() {
        if (consoleApplicationId == null || consoleApplicationId.isEmpty()) {
            return Task.failed(new IllegalStateException("Empty console application id"));
        }
        return Task.completed(new ArrayList<>(owned));
    }

    public Task<Void> confirmPurchase(String purchaseId) {
        return remove(purchaseId);
    }

    public Task<Void> deletePurchase(String purchaseId) {
        // Same removal as confirming here, whereas RuStore deletes only unpaid purchases and
        // confirms paid ones.
        return remove(purchaseId);
    }

    public Task<PaymentResult> purchaseProduct(String productId, String orderId, Integer quantity, String developerPayload) {
        if (consoleApplicationId == null || consoleApplicationId.isEmpty()) {
            return Task.failed(new IllegalStateException("Empty console application id"));
        }
        // No payment screen is shown, unlike RuStore's purchaseProduct, which opens one; testPays
        // alone decides the outcome.
        if (!RuStoreBillingClient.testPays) {
            return Task.completed(new PaymentResult.Cancelled());
        }
        String purchaseId = UUID.randomUUID().toString();
        owned.add(new Purchase(purchaseId, productId, orderId, developerPayload, quantity, PurchaseState.PAID));
        return Task.completed(new PaymentResult.Success(purchaseId, orderId, productId, null));
    }

    private Task<Void> remove(String purchaseId) {
        boolean removed = owned.removeIf(purchase -> purchase.getPurchaseId().equals(purchaseId));
        if (!removed) return Task.failed(new IllegalStateException("No purchase " + purchaseId));
        return Task.completed(null);
    }
}
