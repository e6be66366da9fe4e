/*
 * Keeps at most one registered dialog per owner class name, in insertion order, and closes them in
 * groups: the login group, the email bind group, or all. hideAllDialog and showAllDialog pair up
 * through each dialog's isHidden flag. isRepeatDelete is raised only around dismisses of dialogs
 * the registry has already dropped, so their own removal on dismiss does not touch a newer entry
 * under the same name.
 */
package com.zalnovio.sdk.ui;

import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.EmailBindDialog;
import com.zalnovio.sdk.ui.dialog.EmailLoginDialog;
import com.zalnovio.sdk.ui.dialog.LoginDialog;
import com.zalnovio.sdk.ui.dialog.RegainLoginDialog;
import com.zalnovio.sdk.ui.dialog.SaveProgressDialog;
import com.zalnovio.sdk.ui.dialog.SwitchAccountDialog;
import com.zalnovio.sdk.ui.dialog.UnbindEmailVerifyDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of the shown BaseDialogs, keyed by the class name of the class that owns each one.
 * BaseDialog adds itself on show and removes itself on dismiss. Called on the main thread.
 */
public class DialogManage {

    /**
     * A LinkedHashMap, so dismiss, hide and show walk dialogs in first-registration order; putting
     * a name again keeps its original position.
     */
    private static final Map<String, BaseDialog> DIALOGS = new LinkedHashMap<>();

    /**
     * Dialogs of the login flow, closed together once a login (or a progress save) has finished.
     */
    private static final String[] LOGIN_DIALOGS = {
            LoginDialog.class.getName(),
            EmailLoginDialog.class.getName(),
            SaveProgressDialog.class.getName(),
            SwitchAccountDialog.class.getName(),
            RegainLoginDialog.class.getName()
    };

    /**
     * Dialogs that take an email code for binding or unbinding.
     */
    private static final String[] EMAIL_BIND_DIALOGS = {
            EmailBindDialog.class.getName(),
            UnbindEmailVerifyDialog.class.getName()
    };

    /**
     * An older dialog of the same owner is dismissed, so none is left on screen out of the
     * registry's reach; the same instance shown again stays.
     */
    public static void addDialog(BaseDialog dialog, String className) {
        // put returns the dialog the new one replaced; that older dialog is already out of the
        // registry when it is dismissed.
        BaseDialog older = DIALOGS.put(className, dialog);
        if (older != null && older != dialog) {
            dismissUnregistered(older);
        }
    }

    public static void deleteDialog(String className) {
        // Removes whatever dialog holds this name, not one particular instance.
        DIALOGS.remove(className);
    }

    public static void closeLoginDialog() {
        closeDialogs(LOGIN_DIALOGS);
    }

    public static void closeEmailBindDialog() {
        closeDialogs(EMAIL_BIND_DIALOGS);
    }

    /**
     * Dismisses every registered dialog and empties the registry.
     */
    public static void dismissAllDialog() {
        // The dialogs are copied and the registry cleared before any dismiss, so dismiss callbacks
        // that touch the registry cannot disturb the loop.
        List<BaseDialog> dialogs = new ArrayList<>(DIALOGS.values());
        DIALOGS.clear();
        for (BaseDialog dialog : dialogs) {
            dismissUnregistered(dialog);
        }
    }

    /**
     * Dismisses a dialog that is no longer in the registry; its dismiss must not remove a later
     * entry by name.
     */
    private static void dismissUnregistered(BaseDialog dialog) {
        dialog.isRepeatDelete = true;
        // isRepeatDelete stays raised only for this one dismiss and is reset right after.
        dialog.dismiss();
        dialog.isRepeatDelete = false;
        // isHidden is reset so a dialog dismissed while hidden carries no stale flag if it is
        // shown again.
        dialog.isHidden = false;
    }

    /**
     * Hides the showing dialogs while the activity is paused. showAllDialog brings them back.
     */
    public static void hideAllDialog() {
        // A copy guards the loop against registry changes during hide; only dialogs showing now
        // are marked, so closed ones stay closed on showAllDialog.
        for (BaseDialog dialog : new ArrayList<>(DIALOGS.values())) {
            if (dialog.isShowing()) {
                dialog.isHidden = true;
                dialog.hide();
            }
        }
    }

    /**
     * Shows again the dialogs that hideAllDialog hid.
     */
    public static void showAllDialog() {
        for (BaseDialog dialog : new ArrayList<>(DIALOGS.values())) {
            // The flag is cleared as each dialog is shown, so a second showAllDialog call brings
            // nothing back.
            if (dialog.isHidden) {
                dialog.isHidden = false;
                dialog.show();
            }
        }
    }

    private static void closeDialogs(String[] classNames) {
        for (String className : classNames) {
            // Removing before dismiss means the dialog's own removal on dismiss finds no entry;
            // names with no registered dialog are skipped.
            BaseDialog dialog = DIALOGS.remove(className);
            if (dialog != null) {
                // Cleared so a dialog closed while hidden is not left marked as hidden.
                dialog.isHidden = false;
                dialog.dismiss();
            }
        }
    }
}
