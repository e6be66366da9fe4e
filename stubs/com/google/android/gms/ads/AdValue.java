/*
 * Stand-in for the Google Mobile Ads SDK, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.gms.ads;

/**
 * The value of one paid impression, in micros of currencyCode.
 */
public class AdValue {

    public interface PrecisionType {
        int UNKNOWN = 0;
        int ESTIMATED = 1;
        int PUBLISHER_PROVIDED = 2;
        int PRECISE = 3;
    }

    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    /**
     * The value every stand-in ad earns per impression: 1000 micros per character of its unit id.
     */
    public static AdValue forAdUnit(String adUnitId) {
        // The SDK reports what the network paid; here the value is fixed by the unit id's length,
        // for example 8 characters give 8000 micros.
        return new AdValue(PrecisionType.PRECISE, "USD", 1000L * adUnitId.length());
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
