/*
 * Stand-in for Google Play In-App Review, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.play.core.review.testing;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A review manager that shows nothing. A request without a context fails (error -1), a launch
 * without review info fails (error -2); each launched review info is kept in {@link #launched}.
 */
public class FakeReviewManager implements ReviewManager {
    public static final List<ReviewInfo> launched = Collections.synchronizedList(new ArrayList<>());

    private final Context context;

    public FakeReviewManager(Context context) {
        this.context = context;
    }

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
        launched.add(reviewInfo);
        return Tasks.forResult(null);
    }
}
