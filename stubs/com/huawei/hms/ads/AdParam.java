/*
 * Stand-in for the Huawei Ads SDK (HMS Ads), written for this project (not Huawei's code).
 * Only the members this SDK calls.
 */
package com.huawei.hms.ads;

public class AdParam {

    /** Error code of a load with an empty ad id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    /** Error code of a show with no loaded ad. */
    public static final int ERROR_CODE_NOT_LOADED = 2;

    private AdParam() {
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
