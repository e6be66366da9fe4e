/*
 * Stand-in for the AIHelp SDK, written for this project (not AIHelp's code).
 * Only the members this SDK calls.
 */
package net.aihelp.init;

import android.content.Context;

import net.aihelp.config.ApiConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Init succeeds when the app key, domain and app id are all given; the callback hears it whether
 * it is set before or after init. Keeps the current user ({@link #userConfig}), each help-desk
 * opening ({@link #shown}) and the support replies the user has not read
 * ({@link #unreadMessageCount}, which opening the help desk clears). The unread count is answered
 * for a user with an id, 0 otherwise.
 */
public final class AIHelpSupport {
    public static final List<ApiConfig> shown = Collections.synchronizedList(new ArrayList<>());
    public static volatile UserConfig userConfig;
    public static volatile int unreadMessageCount;
    public static volatile String uploadLogPath;

    private static boolean initCalled;
    private static volatile boolean initSuccess;
    private static OnAIHelpInitializedCallback initializedCallback;

    private AIHelpSupport() {
    }

    public static void init(Context context, String appKey, String domain, String appId, String language) {
        synchronized (AIHelpSupport.class) {
            initCalled = true;
            initSuccess = notEmpty(appKey) && notEmpty(domain) && notEmpty(appId);
        }
        answerInit();
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        synchronized (AIHelpSupport.class) {
            initializedCallback = callback;
        }
        answerInit();
    }

    public static void resetUserInfo() {
        userConfig = null;
    }

    /**
     * AIHelp opens its help-desk screen here; this stub displays nothing and only records the
     * config.
     */
    public static void show(ApiConfig config) {
        if (!initSuccess) {
            return;
        }
        shown.add(config);
        unreadMessageCount = 0;
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    public static void fetchUnreadMessageCount(OnMessageCountArrivedCallback callback) {
        UserConfig user = userConfig;
        callback.onMessageCountArrived(initSuccess && user != null && notEmpty(user.userId) ? unreadMessageCount : 0);
    }

    public static void setUploadLogPath(String path) {
        uploadLogPath = path;
    }

    private static void answerInit() {
        OnAIHelpInitializedCallback callback;
        boolean success;
        synchronized (AIHelpSupport.class) {
            if (!initCalled || initializedCallback == null) {
                return;
            }
            callback = initializedCallback;
            success = initSuccess;
        }
        callback.onAIHelpInitialized(success, success ? "AIHelp initialized" : "appKey, domain and appId are required");
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
