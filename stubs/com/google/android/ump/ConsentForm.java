/*
 * Stand-in for the Google User Messaging Platform (UMP) SDK, written for this project (not
 * Google's code). Only the members this SDK calls.
 */
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        /**
         * @param formError null when consent gathering ended without an error
         */
        void onConsentFormDismissed(FormError formError);
    }
}
