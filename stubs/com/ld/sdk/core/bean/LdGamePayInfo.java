/*
 * Stand-in for the LeiDian (LD) store SDK, written for this project (not LeiDian's code).
 * Only the members this SDK calls.
 */
package com.ld.sdk.core.bean;

public class LdGamePayInfo {
    public String tradeName;
    public String cpOrderId;
    public String productId;
    public String currencyType;
    /** In cents. */
    public long commodityPrice;
    public String cpUserId;
    public String transparentParams;
}
