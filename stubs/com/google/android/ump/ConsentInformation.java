/*
 * Stand-in for the Google User Messaging Platform (UMP) SDK, written for this project (not
 * Google's code). Only the members this SDK calls.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Consent is not required on this machine: once the consent information has been updated, ads
 * may be requested. Before the first update (or after reset) the status is unknown and ads may
 * not be requested.
 */
public class ConsentInformation {

    private boolean updated;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // Always succeeds on the next main-loop turn and never calls onFailure, ignoring the
        // parameters; UMP fetches the consent status over the network and reports errors through
        // onFailure.
        new Handler(Looper.getMainLooper()).post(() -> {
            updated = true;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        return updated;
    }

    public void reset() {
        updated = false;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
