/*
 * Stand-in for Google Play In-App Review, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The review manager an app ships with. Here it shows its review dialog to nobody: each review
 * info whose flow it launched is kept in {@link #shown}. A request without a context fails
 * (error -1), a launch without review info fails (error -2).
 */
public class ReviewManagerFactory {
    public static final List<ReviewInfo> shown = Collections.synchronizedList(new ArrayList<>());

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                if (context == null) {
                    return Tasks.forException(new ReviewException(-1));
                }
                return Tasks.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                if (reviewInfo == null) {
                    return Tasks.forException(new ReviewException(-2));
                }
                // The activity argument is ignored; the Play library shows its dialog over it.
                shown.add(reviewInfo);
                return Tasks.forResult(null);
            }
        };
    }
}
