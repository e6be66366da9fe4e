/*
 * Stand-in for the Facebook SDK, written for this project (not Facebook's code).
 * Only the members this SDK calls.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stand-in's share screen answers at once: its result goes, under {@link #REQUEST_CODE},
 * through the CallbackManager given to registerCallback. A shared content is kept in
 * {@link #shared}; its post id is "post-" and its place in that list.
 */
public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    /** What the next share answers: "ok", "cancel" or "error". */
    public static String nextResult = "ok";
    public static final List<ShareContent> shared = Collections.synchronizedList(new ArrayList<>());

    private CallbackManager callbackManager;

    /**
     * The activity is ignored here, while the real dialog launches its share screen from it.
     */
    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callbackManager = callbackManager;
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
            } else {
                callback.onSuccess(new Sharer.Result(data.getStringExtra("post_id")));
            }
        });
    }

    /**
     * Nothing is displayed and the result is delivered synchronously, whereas the real dialog
     * opens Facebook's share screen and answers later through onActivityResult.
     */
    public void show(ShareContent content) {
        Intent data = new Intent();
        int resultCode = Activity.RESULT_OK;
        if ("ok".equals(nextResult)) {
            shared.add(content);
            data.putExtra("post_id", "post-" + shared.size());
        } else if ("cancel".equals(nextResult)) {
            resultCode = Activity.RESULT_CANCELED;
        } else {
            data.putExtra("error", "Facebook share failed");
        }
        if (callbackManager != null) {
            callbackManager.onActivityResult(REQUEST_CODE, resultCode, data);
        }
    }
}
