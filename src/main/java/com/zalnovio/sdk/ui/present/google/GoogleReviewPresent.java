/*
 * Drives the Play in-app review flow with the activity and review listener held by AwInSDK. init
 * requests a ReviewInfo asynchronously and keeps it, with the manager, in static fields.
 * startReview then launches the flow only once both are set and reports completion to the
 * listener.
 */
package com.zalnovio.sdk.ui.present.google;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.ReviewListener;
import com.zalnovio.sdk.util.LogTool;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class GoogleReviewPresent {
    public static ReviewManager localManager;
    public static ReviewInfo localReviewInfo;

    public static void init() {
        localManager=ReviewManagerFactory.create(AwInSDK.mActivity);
        // The listener is read when the request starts, so one set on AwInSDK after this call is
        // not told about this result.
        Task<ReviewInfo> reviewInfoTask=localManager.requestReviewFlow();
        ReviewListener reviewListener=AwInSDK.reviewListener;
        reviewInfoTask.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo=task.getResult();
                LogTool.e("get ReviewInfo success");
                localReviewInfo=reviewInfo;
                if (reviewListener!=null) {
                    reviewListener.onInitSuccess();
                }
            } else {
                // A failure is only logged; localReviewInfo keeps its earlier value, so
                // startReview does nothing until a request has succeeded.
                ReviewException reviewException=(ReviewException) task.getException();
                int reviewErrorCode=reviewException.getErrorCode();
                LogTool.e("get ReviewInfo fail errorCode：" + reviewErrorCode);
            }
        });
    }

    public static void startReview() {
        if (localManager!=null && localReviewInfo!=null) {
            // The listener is read again at launch, so the current one gets OnComplete.
            ReviewListener reviewListener=AwInSDK.reviewListener;
            // Does nothing until init has got its review info. OnComplete fires whether or not
            // the flow's task succeeded.
            localManager.launchReviewFlow(AwInSDK.mActivity, localReviewInfo).addOnCompleteListener(task -> {
                LogTool.e("应用内评价流程结束");
                if (reviewListener!=null) {
                    reviewListener.OnComplete();
                }
            });

        }
    }
}
