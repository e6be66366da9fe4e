/*
 * Runs on Robolectric, with ExampleHost driving the example GameActivity: it waits for listener
 * callbacks by name, waits for dialogs by class, and clicks views by resource-id name.
 * ExampleHost.backend() exposes the server's account store. The single test first checks that
 * accountDelete before login only shows the login panel. It then logs in as a fast-game player and
 * opens each of the account panel's sub-dialogs in turn. Last, it deletes the account and checks
 * the logout event, the server's record and the panel that follows.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.example.GameListeners;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.AccountManageDialog;
import com.zalnovio.sdk.ui.dialog.BindingAccountDialog;
import com.zalnovio.sdk.ui.dialog.DeleteAccountConfirmDialog;
import com.zalnovio.sdk.ui.dialog.DeleteAccountTipDialog;
import com.zalnovio.sdk.ui.dialog.LoginDialog;
import com.zalnovio.sdk.ui.dialog.SaveProgressDialog;
import com.zalnovio.sdk.ui.dialog.SwitchAccountTipDialog;
import com.zalnovio.sdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * Account panel (id, SDK version, its three buttons) and account delete (tip with its
 * countdown, confirm with its countdown, the backend's delete, onLogout(4)); before login the
 * delete opens nothing but the login panel.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Looks the view up by name through ResourceUtil, the way the SDK does, so the test needs no
     * generated R ids.
     */
    private static TextView text(BaseDialog dialog, String name) {
        return dialog.findViewById(ResourceUtil.getId(dialog.getContext(), name));
    }

    /** Checks the button counts down from 31 s, then lets the player go on. */
    private static void countsDown(BaseDialog dialog, String button) {
        // The button's text once the countdown is over; while counting it must be this label
        // followed by "(n)".
        String label = ResourceUtil.getString("aw_delete_next");
        assertFalse(text(dialog, button).isEnabled());
        // The condition never holds, so this only lets 300 ms pass before the countdown text is
        // checked.
        ExampleHost.runUntil(() -> false, 300);
        assertTrue(text(dialog, button).getText().toString().matches(label + "\\(\\d+\\)"));
        // Waits until the countdown ends and the button is enabled again.
        ExampleHost.runUntil(() -> text(dialog, button).isEnabled(), 15000);
        assertEquals(label, text(dialog, button).getText().toString());
        ExampleHost.click(dialog, button);
    }

    @Test
    public void managesAndDeletesTheAccount() {
        BackendServer backend = ExampleHost.backend();
        ExampleHost.launch(GameActivity.class);
        // Waits for the privacy agreement before any account call.
        ExampleHost.await("onAgree");

        // Before login, the delete request must open the login panel and no delete tip.
        AwInSDK.getInstance().accountDelete();
        BaseDialog panel = ExampleHost.awaitDialog(LoginDialog.class);
        assertNotNull("before login: the login panel", panel);
        assertNull(ExampleHost.showing(DeleteAccountTipDialog.class));
        ExampleHost.clickText(panel, ResourceUtil.getString("aw_fast_game"));
        // The onLoginSuccess value is used below as the account id.
        String account = await("onLoginSuccess");

        AwInSDK.getInstance().openAccountManage();
        BaseDialog manage = ExampleHost.awaitDialog(AccountManageDialog.class);
        // The two spaces after each colon are part of the expected panel text.
        assertEquals("ID:  " + account, text(manage, "tv_uid").getText().toString());
        assertEquals("SDK Version:  2.2.2.1", text(manage, "tv_sdkversion").getText().toString());
        ExampleHost.click(manage, "tv_bind_account");
        BaseDialog bind = ExampleHost.awaitDialog(BindingAccountDialog.class);
        assertNotNull(bind);
        // Each sub-dialog is closed before the next button is clicked; the switch tip is closed
        // with its own cancel button.
        bind.dismiss();
        ExampleHost.click(manage, "tv_switch_account");
        BaseDialog switchTip = ExampleHost.awaitDialog(SwitchAccountTipDialog.class);
        assertNotNull(switchTip);
        ExampleHost.click(switchTip, "tv_cancel");
        ExampleHost.click(manage, "tv_save_progress");
        BaseDialog save = ExampleHost.awaitDialog(SaveProgressDialog.class);
        assertNotNull(save);
        save.dismiss();
        manage.dismiss();

        // Clears recorded callbacks so the events checked next come only from the delete flow.
        GameListeners.received.clear();
        AwInSDK.getInstance().accountDelete();
        // The tip's next button and then the confirm's delete button each count down before they
        // are clicked.
        countsDown(ExampleHost.awaitDialog(DeleteAccountTipDialog.class), "tv_next");
        countsDown(ExampleHost.awaitDialog(DeleteAccountConfirmDialog.class), "tv_delete");
        // The logout the delete causes must carry the value "4".
        assertEquals("4", await("onLogout"));
        // The server's store must no longer hold the id returned at login.
        assertFalse(backend.accounts.containsKey(account));
        assertNotNull(ExampleHost.awaitDialog(LoginDialog.class));
        // After the delete the login panel is back and the confirm dialog is gone.
        assertNull(ExampleHost.showing(DeleteAccountConfirmDialog.class));
    }
}
