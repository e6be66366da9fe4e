/*
 * Stand-in for the RuStore billing SDK, written for this project (not RuStore's code).
 * Only the members this SDK calls.
 */
package ru.rustore.sdk.billingclient;

import android.content.Context;

public class RuStoreBillingClientFactory {
    public static final RuStoreBillingClientFactory INSTANCE = new RuStoreBillingClientFactory();

    private RuStoreBillingClientFactory() {
    }

    /** The theme provider and the external payment logger factory are not used by this stand-in. */
    public RuStoreBillingClient create(Context context, String consoleApplicationId, String deeplinkScheme,
                                       Object themeProvider, Object externalPaymentLoggerFactory, boolean debugLogs) {
        // Context, deeplinkScheme and debugLogs are ignored too, though RuStore's own factory uses
        // them.
        return new RuStoreBillingClient(consoleApplicationId);
    }
}
