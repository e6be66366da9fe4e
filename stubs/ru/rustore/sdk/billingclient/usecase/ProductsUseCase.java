/*
 * Stand-in for the RuStore billing SDK, written for this project (not RuStore's code).
 * Only the members this SDK calls.
 */
package ru.rustore.sdk.billingclient.usecase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.rustore.sdk.billingclient.model.product.Product;
import ru.rustore.sdk.core.tasks.Task;

public class ProductsUseCase {
    /**
     * The catalogue: prices in roubles by product id.
     * A run adds what its game sells; other ids are not found.
     */
    public static final Map<String, Integer> PRICES = new HashMap<>();

    static {
        PRICES.put("gems_small", 199);
        PRICES.put("gems_medium", 499);
        PRICES.put("gems_large", 1_990);
        PRICES.put("vip_monthly", 999);
    }

    private final String consoleApplicationId;

    public ProductsUseCase(String consoleApplicationId) {
        this.consoleApplicationId = consoleApplicationId;
    }

    public Task<List<Product>> getProducts(List<String> productIds) {
        if (consoleApplicationId == null || consoleApplicationId.isEmpty()) {
            return Task.failed(new IllegalStateException("Empty console application id"));
        }
        List<Product> list = new ArrayList<>();
        for (String productId : productIds) {
            // Prices come from this local table, not from the RuStore server as in RuStore's SDK.
            Integer rub = PRICES.get(productId);
            if (rub == null) continue;
            list.add(new Product(productId, rub));
        }
        return Task.completed(list);
    }
}
