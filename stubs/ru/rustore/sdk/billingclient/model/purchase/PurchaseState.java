/*
 * Stand-in for the RuStore billing SDK, written for this project (not RuStore's code).
 * Only the members this SDK calls.
 */
package ru.rustore.sdk.billingclient.model.purchase;

/** Only the state the stand-in's purchases are in while waiting to be confirmed. */
public enum PurchaseState {
    PAID
}
