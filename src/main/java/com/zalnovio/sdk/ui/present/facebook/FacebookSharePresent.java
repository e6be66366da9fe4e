/*
 * Opens the Facebook ShareDialog for a link, an image URL or a bitmap, and sends the outcome to
 * AwInSDK.facebookShareCallback. Each public entry returns early unless
 * FacebookLoginPresent.IS_INIT_FACEBOOK is set. It then runs the one-time init, checks its input,
 * and calls shareFunction with a type code. The host must forward activity results to
 * onActivityResult, or the dialog's callback never fires. callbackManager is created at class load
 * and replaced once by init. Every share path runs init before shareFunction, so dialogs register
 * on the replacement.
 */
package com.zalnovio.sdk.ui.present.facebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.callback.FacebookShareCallback;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ToastUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookSharePresent {

    /**
     * Set by the first init. Later calls to init then skip both the new CallbackManager and the
     * SDK initialization.
     */
    private static boolean FLAG_INIT = false;
    /**
     * This instance is used only by onActivityResult calls that come before the first share. init
     * replaces it.
     */
    private static CallbackManager callbackManager = CallbackManager.Factory.create();

    private static synchronized void init() {
        if (FLAG_INIT)
            return;
        FLAG_INIT = true;
        callbackManager = CallbackManager.Factory.create();
        // Initializes the Facebook SDK with the current activity, once per process through
        // FLAG_INIT.
        FacebookSdk.sdkInitialize(AwInSDK.mActivity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Link and image-URL sharing skip the installed-app check that bitmap sharing makes.
     */
    public static void startShare(String url) {
        if (!FacebookLoginPresent.IS_INIT_FACEBOOK) {
            return;
        }
        init();
        if (!FLAG_INIT)
            return;
        if (Kits.Empty.check(url)) {
            LogTool.d("分享url为空");
            return;
        }
        shareFunction(1, url, null);
    }

    public static void startShareImgUrl(String imgUrl) {
        if (!FacebookLoginPresent.IS_INIT_FACEBOOK) {
            return;
        }

        init();
        if (!FLAG_INIT)
            return;
        if (Kits.Empty.check(imgUrl)) {
            LogTool.d("分享url为空");
            return;
        }
        shareFunction(3, imgUrl, null);
    }

    public static void startShare(Bitmap bitmap) {
        if (!FacebookLoginPresent.IS_INIT_FACEBOOK) {
            return;
        }

        // Bitmap sharing needs the Facebook app installed. Otherwise a toast is shown and nothing
        // else happens.
        if (!Kits.Package.isApplicationInstall(AwInSDK.mActivity, "com.facebook.katana")) {
            ToastUtil.toast("Facebook not installed");
            return;
        }
        init();
        if (!FLAG_INIT)
            return;
        if (Kits.Empty.check(bitmap)) {
            LogTool.d("分享bitmap is null");
            return;
        }

        shareFunction(2, null, bitmap);
    }

    // shareType: 1 链接, 2 图片bitmap, 3 图片url, 4 本地视频
    private static void shareFunction(int shareType, String str, Bitmap bitmap) {
        // The callback is read once, when the share starts. Changing AwInSDK.facebookShareCallback
        // later does not redirect this share's result.
        final FacebookShareCallback shareCallback = AwInSDK.facebookShareCallback;
        ShareDialog shareDialog = new ShareDialog(AwInSDK.mActivity);
        // Each call builds a new dialog and registers its own callback on the shared manager.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                LogTool.d("分享成功");
                // If no share callback is set, success, cancel and error are only logged.
                if (shareCallback != null) {
                    shareCallback.onFacebookShareSuccess();
                }
            }

            @Override
            public void onCancel() {
                LogTool.d("分享取消");
                if (shareCallback != null) {
                    shareCallback.onFacebookShareCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                LogTool.d("分享失败" + error.getMessage());
                if (shareCallback != null) {
                    shareCallback.onFacebookShareError(error.getMessage());
                }
            }
        });
        // An unlisted shareType builds no content and shows no dialog.
        switch (shareType) {
            case 1:
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(str))
                        .build();
                shareDialog.show(linkContent);
                break;
            case 4:
                // Treats str as a local video URI.
                ShareVideoContent content = new ShareVideoContent.Builder().setVideo(new ShareVideo.Builder().setLocalUrl(Uri.parse(str)).build()).build();
                shareDialog.show(content);
                break;
            case 2:
                SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                SharePhotoContent photoContent2 = new SharePhotoContent.Builder().addPhoto(photo).build();
                shareDialog.show(photoContent2);
                break;
            case 3:
                // The photo is given by URL, so no bitmap is needed. For example, startShareImgUrl
                // passes type 3 with the image URL as str.
                SharePhoto photo3 = new SharePhoto.Builder().setImageUrl(Uri.parse(str)).build();
                SharePhotoContent photoContent3 = new SharePhotoContent.Builder().addPhoto(photo3).build();
                shareDialog.show(photoContent3);
                break;
        }
    }


}
