/*
 * Exercises the in-app review and AIHelp calls once the privacy agreement has arrived. The review
 * calls run once before login, where they must record nothing, and again after a guest login,
 * where each records an empty string. The AIHelp checks read static fields on ReviewManagerFactory
 * and AIHelpSupport, such as shown, userConfig and unreadMessageCount.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.play.core.review.ReviewManagerFactory;
import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.bean.AiHelpUserData;

import net.aihelp.init.AIHelpSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** In-app review and AIHelp, from the game after the config has arrived. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAiHelpTest {

    @Test
    public void reviewsAndOpensHelpDesk() {
        ExampleHost.launch(GameActivity.class);
        await("onAgree");
        AwInSDK sdk = AwInSDK.getInstance();

        // Before login the review does nothing.
        sdk.reviewInit();
        sdk.reviewStart(AwInSDK.mActivity);
        // Half a second idle lets any late callback be recorded before the nulls are checked.
        ExampleHost.runUntil(() -> false, 500);
        assertNull(GameListeners.last("reviewInitSuccess"));
        assertNull(GameListeners.last("reviewComplete"));

        String account = ExampleHost.loginAsGuest();
        sdk.reviewInit();
        assertEquals("", await("reviewInitSuccess"));
        sdk.reviewStart(AwInSDK.mActivity);
        assertEquals("", await("reviewComplete"));
        // Exactly one review flow was shown, so the call made before login added none.
        assertEquals(1, ReviewManagerFactory.shown.size());

        // AIHelp was set up from the config's ai_help; the login made the player its user.
        assertEquals(account, AIHelpSupport.userConfig.userId);
        sdk.showAIHelper("E001");
        sdk.showAIHelper("E002", "vip");
        // Both overloads open the help desk, and the second entry keeps the entrance id it was
        // given.
        assertEquals(2, AIHelpSupport.shown.size());
        assertEquals("E002", AIHelpSupport.shown.get(1).entranceId);

        AiHelpUserData data = new AiHelpUserData();
        data.serverId = "s1";
        data.roleId = "r9";
        data.nickName = "Hero";
        data.userTag = "vip";
        data.customJson = "{\"level\":30}";
        sdk.updateAiHelperUserInfo(data);
        assertEquals(account, AIHelpSupport.userConfig.userId);
        // The user name joins serverId, roleId and nickName with hyphens, while the user id stays
        // the account.
        assertEquals("s1-r9-Hero", AIHelpSupport.userConfig.userName);
        assertEquals("vip", AIHelpSupport.userConfig.userTags);
        assertEquals("{\"level\":30}", AIHelpSupport.userConfig.customData);

        AIHelpSupport.unreadMessageCount = 3;
        AtomicInteger count = new AtomicInteger(-1);
        // The count comes back through a callback. It starts at -1 to mean no answer yet, so the
        // wait ends on any delivered value, including 0.
        sdk.AIHelpFetchUnreadMessageCount(count::set);
        ExampleHost.runUntil(() -> count.get() >= 0, 5000);
        assertEquals(3, count.get());
    }
}
