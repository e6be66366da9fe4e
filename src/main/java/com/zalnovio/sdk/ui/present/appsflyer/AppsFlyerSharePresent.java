/*
 * Handles AppsFlyer invite links in both directions. initAFShare sets the OneLink template and
 * subscribes a deep link listener; when a link carries deep_link_sub2, the listener saves that
 * inviter account under aw_sdk_sp_af_invite_id. createAFShareUrl builds an invite link from the
 * share metadata and the current user's account, and passes the result to
 * FacebookSharePresent.startShare and ShareInviteHelper.logInvite. A 20-second timer reports a
 * timeout through AwInSDK.facebookShareCallback if neither link callback has answered.
 * createAFShareUrl relies on the template set by initAFShare, and isAFShareBack is shared between
 * the link callbacks and the timer.
 */
package com.zalnovio.sdk.ui.present.appsflyer;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.bean.ShareInfoBean;
import com.zalnovio.sdk.ui.present.facebook.FacebookSharePresent;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.ProgressDialogUtil;
import com.zalnovio.sdk.util.SPUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * AppsFlyer分享
 */
public class AppsFlyerSharePresent {

    public static void initAFShare(String oneLink){
        // generateInviteUrl in createAFShareUrl builds links on this OneLink template.
        AppsFlyerLib.getInstance().setAppInviteOneLink(oneLink);
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult) {
                LogTool.d("subscribeForDeepLink");
                DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                // FOUND continues, NOT_FOUND returns quietly, and any other status is treated as
                // an error and stored.
                if (dlStatus == DeepLinkResult.Status.FOUND) {
                    LogTool.d("Deep link found");
                } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                    LogTool.d("Deep link not found");
                    return;
                } else {
                    // Error
                    DeepLinkResult.Error dlError = deepLinkResult.getError();
                    LogTool.d("There was an error getting Deep Link data: " + dlError.toString());
                    // The error is stored as an invite_deeplink_error_af event, with the result
                    // status in error_code.
                    EventData.EventsBean bean = new EventData.EventsBean();
                    bean.event = "invite_deeplink_error_af";
                    Map<String, Object> requestParams = new HashMap<>();
                    requestParams.put("af_failed_eventname", "af getting Deep Link error");
                    requestParams.put("error_code", deepLinkResult.getStatus());
                    requestParams.put("error_info", dlError.toString());
                    bean.properties = requestParams;
                    SPUtils.saveEventData(bean);
                    return;
                }

                DeepLink deepLinkObj = deepLinkResult.getDeepLink();

                boolean isDeferred = deepLinkObj.isDeferred();

                // How the flag works: a processed link sets it true, the next deferred link is
                // skipped once and clears it, and the deferred link after that is processed again.
                if (isDeferred) {
                    LogTool.d("This is a deferred deep link");
                    if (deferred_deep_link_processed_flag) {
                        LogTool.d("Deferred deep link was already processed by GCD. This iteration can be skipped.");
                        deferred_deep_link_processed_flag = false;
                        return;
                    }
                } else {
                    LogTool.d("This is a direct deep link");
                }

                try {
                    LogTool.d("The DeepLink data is: " + deepLinkObj.toString());
                    deepLinkObj.getDeepLinkValue();
                    deepLinkObj.getStringValue("deep_link_sub1");
                    // Only deep_link_sub2, the inviter account added by createAFShareUrl, is kept;
                    // an empty value does not overwrite a saved id.
                    String referrerId = deepLinkObj.getStringValue("deep_link_sub2");
                    if (!Kits.Empty.check(referrerId)){
                        SPUtils.save("aw_sdk_sp_af_invite_id", referrerId);
                    }

                    // Set after any successful pass, whether the link was direct or deferred.
                    deferred_deep_link_processed_flag = true;
                } catch (Exception e) {
                    // Errors while reading the link data are only logged, and the flag stays
                    // unchanged.
                    LogTool.d("There's been an error: " + e.toString());
                }
            }
        });
    }

    /**
     * Shared across listener calls; it is read and written only by the deep link callback.
     */
    static boolean deferred_deep_link_processed_flag = false;

    /**
     * Set by either link-generation callback and read by the timeout task.
     */
    private static boolean isAFShareBack = false;

    /**
     * AF生成邀请链接
     */
    public static void createAFShareUrl(String extraInfo, ShareInfoBean shareInfoBean){
        // Reset on each call, so the timer reacts only to this request's answer.
        isAFShareBack = false;
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(AwInSDK.mActivity.getApplicationContext());
        linkGenerator.addParameter("deep_link_value", "invite");
        linkGenerator.addParameter("deep_link_sub1", extraInfo);
        linkGenerator.addParameter("af_og_image", shareInfoBean.data.share_img);
        linkGenerator.addParameter("af_og_title", shareInfoBean.data.share_title);
        linkGenerator.addParameter("af_og_description", shareInfoBean.data.share_desc);
        if (SPUtils.getUserInfo() != null){
            // The sharer's account goes into deep_link_sub2, which the deep link listener on the
            // receiving install saves as the referrer id.
            linkGenerator.addParameter("deep_link_sub2", SPUtils.getUserInfo().account);
        }
        LogTool.d("Link params:" + linkGenerator.getUserParams().toString());
        LinkGenerator.ResponseListener listener = new LinkGenerator.ResponseListener() {
            @Override
            public void onResponse(String s) {
                LogTool.d("Share invite link: " + s);
                ProgressDialogUtil.getInstance().close();
                isAFShareBack = true;
                // The generated link is handed to the Facebook share flow.
                FacebookSharePresent.startShare(s);
                Map<String, String> referrerParams = new HashMap<>();
                if (SPUtils.getUserInfo() != null){
                    referrerParams.put("referrerId", SPUtils.getUserInfo().account);
                }
                referrerParams.put("extraInfo", extraInfo);
                referrerParams.put("campaign", "Facebook_Invite");
                // The invite is logged under the "Facebook_Invite" channel with the referrer
                // parameters.
                ShareInviteHelper.logInvite(AwInSDK.mActivity.getApplicationContext(),
                        "Facebook_Invite", referrerParams);
            }

            @Override
            public void onResponseError(final String error) {
                LogTool.d("onResponseError called" + error);
                isAFShareBack = true;
                ProgressDialogUtil.getInstance().close();
                // With no callback registered, the error is only logged.
                if (AwInSDK.facebookShareCallback != null){
                    AwInSDK.facebookShareCallback.onFacebookShareError(error);
                }
            }
        };
        linkGenerator.generateLink(AwInSDK.mActivity.getApplicationContext(), listener);
        LogTool.d("---------");
        // If neither callback has run within 20 seconds, the dialog is closed and "AF Share
        // Timeout" is reported; the link request is not cancelled, so a later response still runs
        // onResponse.
        AppExecutors.getInstance().scheduledExecutor().schedule(() -> {
            if (!isAFShareBack){
                LogTool.d("22222");
                ProgressDialogUtil.getInstance().close();
                if (AwInSDK.facebookShareCallback != null){
                    AwInSDK.facebookShareCallback.onFacebookShareError("AF Share Timeout");
                }
                isAFShareBack = false;
            }
        }, 20, TimeUnit.SECONDS);
    }
}
