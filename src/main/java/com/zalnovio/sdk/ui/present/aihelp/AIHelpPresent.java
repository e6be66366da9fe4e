/*
 * Wraps the AIHelp support SDK behind static calls guarded by two shared flags. initAIHelp sets
 * AIHelp_INVALID when the library is absent or a key is missing, and the SDK's initialization
 * callback sets IS_INIT_SUCCESS and starts a five-minute unread-count poll that forwards counts to
 * AwInSDK.aiHelpMessageCount. Every other method returns early with a log line unless the library
 * is valid and initialized. So initAIHelp must run and succeed before user updates, the help
 * screen or count fetches have any effect. User identity comes from the caller's beans or from the
 * account stored by SPUtils.
 */
package com.zalnovio.sdk.ui.present.aihelp;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AiHelpUserData;
import com.zalnovio.sdk.bean.GameReportData;
import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.callback.AIHelpMessageCount;
import com.zalnovio.sdk.util.AppExecutors;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;
import com.zalnovio.sdk.util.SPUtils;

import java.util.concurrent.TimeUnit;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public class AIHelpPresent {

    /**
     * Set true when the library cannot be found or a required key is empty; once true, every
     * guarded method below becomes a logged no-op.
     */
    public static boolean AIHelp_INVALID = false;

    /**
     * Set only from the SDK's initialization callback on success, so it stays false if init throws
     * or reports failure.
     */
    public static boolean IS_INIT_SUCCESS = false;

    /**
     * 每5分钟自动获取一次未读消息数
     */
    public static void fetchUnreadMessageCount() {
        // With zero initial delay the first fetch runs at once, and each later one starts five
        // minutes after the previous run ends. The task calls AIHelpSupport without checking the
        // flags, since it is scheduled only after a successful init.
        AppExecutors.getInstance().scheduledExecutor().scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run () {
                AIHelpSupport.fetchUnreadMessageCount(new OnMessageCountArrivedCallback() {
                    @Override
                    public void onMessageCountArrived ( int msgCount ) {
                        LogTool.d("msgCount1---" + msgCount);
                        // The listener is read each time a count arrives, so one registered after
                        // scheduling still gets later counts; when it is null the count is only
                        // logged.
                        if ( AwInSDK.aiHelpMessageCount != null ) {
                            AwInSDK.aiHelpMessageCount.onMessageCountArrived(msgCount);
                        }
                    }
                });

            }
        },0, 5,TimeUnit.MINUTES);
    }

    /**
     * 初始化AIHelp
     * @param appKey
     * @param domain
     * @param appId
     * @param language
     */
    public static void initAIHelp(String appKey, String domain, String appId, String language) {
        boolean isImport = Kits.isLibraryImported("net.aihelp.init.AIHelpSupport");
        LogTool.d("Aihelp--isImport--" + isImport);
        if ( !isImport ) {
            AIHelp_INVALID = true;
            LogTool.d("未导入Aihelp依赖库");
            return;
        }
        // Only appKey, domain and appId are required; language is passed on unchecked.
        if (  Kits.Empty.check(appKey) ||  Kits.Empty.check(domain) || Kits.Empty.check(appId)) {
            AIHelp_INVALID = true;
            return;
        }
        // Needs AwInSDK.mActivity set beforehand. Any exception here, including one from a null
        // activity, is logged and swallowed, which leaves IS_INIT_SUCCESS false so later calls
        // stay no-ops.
        try {
            AIHelpSupport.init(AwInSDK.mActivity.getApplicationContext(), appKey, domain, appId, language);
            AIHelpSupport.setOnAIHelpInitializedCallback((isSuccess, message) -> {
                LogTool.d("onAIHelpInitialized：isSuccess=" + isSuccess + ";message=" + message);
                // A failed init is only logged, so the guarded methods stay disabled and no
                // polling starts.
                if ( isSuccess ) {
                    IS_INIT_SUCCESS = true;
                    fetchUnreadMessageCount();
                }
            });
        }catch (Exception e) {
            LogTool.e(e.toString());
        }
    }

    /**
     * 清理用户信息数据
     */
    public static void resetUserInfo() {
        if ( AIHelp_INVALID || !IS_INIT_SUCCESS ) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            return;
        }
        AIHelpSupport.resetUserInfo();
    }

    /**
     * 显示AIHelp
     * @param entranceId
     * @param welcomeMessage
     */
    public static void showAIHelp(String entranceId, String welcomeMessage) {
        if ( AIHelp_INVALID  || !IS_INIT_SUCCESS) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            return;
        }
        AIHelpSupport.show(new ApiConfig.Builder()
                .setEntranceId(entranceId)
                .setWelcomeMessage(welcomeMessage)
                .build());
    }

    /**
     * 更新用户信息
     * @param bean
     */
    public static void updateUserInfo(LoginResultBean.DataBean bean) {
        if ( AIHelp_INVALID  || !IS_INIT_SUCCESS) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            return;
        }
        // The login account fills the id, the name and the tags alike.
        AIHelpSupport.updateUserInfo(new UserConfig.Builder()
                // 用户id
                .setUserId(bean.account)
                // 用户名
                .setUserName(bean.account)
                // 用户标签
                .setUserTags(bean.account)
                .build());
    }

    /**
     * 用户封号调用上传用户信息
     * @param userName
     */
    public static void userBanUpdate(String userName) {
        if ( AIHelp_INVALID  || !IS_INIT_SUCCESS) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            return;
        }
        // Only the user name is sent; no id or tags are set here.
        AIHelpSupport.updateUserInfo(new UserConfig.Builder()
                .setUserName(userName)
                .build());
    }

    /**
     * 更新用户
     * @param data
     */
    public static void updateUserInfo(GameReportData data){
        if ( AIHelp_INVALID  || !IS_INIT_SUCCESS) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            return;
        }
        // Falls back to an empty id when no user info is stored.
        String userId = "";
        if(SPUtils.getUserInfo()!=null){
            userId = SPUtils.getUserInfo().account;
        }
        // Joins server, role and nickname with dashes, e.g. serverId "s1", roleId "1001" and
        // nickName "Ann" give "s1-1001-Ann"; the stored account serves as both id and tag.
        String userName = data.serverId + "-" + data.roleId+ "-" + data.nickName;
        AIHelpSupport.updateUserInfo(new UserConfig.Builder()
                // 用户id
                .setUserId(userId)
                // 用户名
                .setUserName(userName)
                // 用户标签
                .setUserTags(userId)
                .build());
    }

    /**
     * 更新用户数据（AIHelp）
     * @param aiHelpUserData
     */
    public static void updateUserInfo(AiHelpUserData aiHelpUserData){
        if ( AIHelp_INVALID || !IS_INIT_SUCCESS) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            return;
        }
        String userId = "";
        if(SPUtils.getUserInfo()!=null){
            userId =SPUtils.getUserInfo().account;
        }
        // Unlike the GameReportData overload, tags, server id and custom data come from the
        // caller's bean; the name uses the same server-role-nickname format.
        AIHelpSupport.updateUserInfo(new UserConfig.Builder()
                .setUserId(userId)//awin账号
                .setUserName(aiHelpUserData.serverId+"-"+aiHelpUserData.roleId+ "-" + aiHelpUserData.nickName)
                .setUserTags(aiHelpUserData.userTag)
                .setServerId(aiHelpUserData.serverId)
                .setCustomData(aiHelpUserData.customJson )
                .build());
    }

    /**
     * 获取未读消息数
     * @param callback
     */
    public static void fetchUnreadMessageCount(AIHelpMessageCount callback) {
        if ( AIHelp_INVALID || !IS_INIT_SUCCESS) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            // When AIHelp is unavailable the callback still fires, with 0, so callers always get
            // an answer; a null callback is allowed on both paths.
            if ( callback != null ) {
                callback.onMessageCountArrived(0);
            }
            return;
        }
        AIHelpSupport.fetchUnreadMessageCount(new OnMessageCountArrivedCallback() {
            @Override
            public void onMessageCountArrived(int msgCount) {
                LogTool.d("msgCount2---" + msgCount);
                if ( callback != null ) {
                    callback.onMessageCountArrived(msgCount);
                }
            }
        });
    }

    /**
     * 设置日志文件地址
     * @param filePath
     */
    public static void UploadLogFile(String filePath) {
        if ( AIHelp_INVALID || !IS_INIT_SUCCESS) {
            LogTool.d("调用失败，AIHelp未启用，或未导入Aihelp依赖库");
            return;
        }
        // Only hands the path to the SDK; nothing is uploaded by this method itself.
        AIHelpSupport.setUploadLogPath(filePath);
    }

}
