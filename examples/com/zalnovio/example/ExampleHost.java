/*
 * Drives an SDK host activity under Robolectric for the example tests. backend starts one
 * BackendServer per process on the port of the base_url asset setting, and launch calls it before
 * building the activity. runUntil is the one wait loop: await, awaitDialog and clickText all poll
 * through it, advancing the main looper so that posted SDK work runs. The dialog helpers act on
 * shown dialogs as a player would, and loginAsGuest chains them into one guest login.
 */
package com.zalnovio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.ui.dialog.LoginDialog;
import com.zalnovio.sdk.util.AssetsUtil;
import com.zalnovio.sdk.util.ResourceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs a host under Robolectric against the backend stand-in, which listens on the port that the
 * SDK's own base_url setting names.
 */
public class ExampleHost {

    /**
     * Shared by all tests in the process; once it is set, backend returns it without starting
     * another server.
     */
    public static BackendServer backend;

    /** Starts the backend stand-in once per process, on the port of the base_url setting. */
    public static BackendServer backend() {
        String baseUrl = AssetsUtil.getValue(RuntimeEnvironment.getApplication(), "base_url");
        // Another run on this machine may hold the port for a while: wait for it.
        for (int tries = 0; backend == null; tries++) {
            try {
                backend = BackendServer.start(URI.create(baseUrl).getPort());
            } catch (RuntimeException portInUse) {
                if (tries == 600) {
                    throw portInUse;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw portInUse;
                }
            }
        }
        return backend;
    }

    /** Creates, starts and resumes a host activity, as the system would. */
    public static <T extends Activity> T launch(Class<T> host) {
        // The server comes first because setup calls onCreate, which begins SDK initialisation.
        backend();
        return Robolectric.buildActivity(host).setup().get();
    }

    /** Runs the main thread's queue, with the clock going on, until the condition holds. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        // The deadline is wall-clock time, while each round also moves the looper clock on by 100
        // ms.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Runs the main-looper tasks due within the next 100 ms; the real 10 ms sleep gives
            // other threads, such as the server's, time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** Runs until the named callback reaches the game's listeners, and returns its value. */
    public static String await(String callback) {
        // The runUntil result is ignored, so a timeout shows up as a null return.
        runUntil(() -> GameListeners.last(callback) != null, 20000);
        return GameListeners.last(callback);
    }

    /** Runs until the SDK dialog that this class builds is showing, and returns it. */
    public static BaseDialog awaitDialog(Class<?> owner) {
        runUntil(() -> showing(owner) != null, 20000);
        return showing(owner);
    }

    /** The newest showing SDK dialog that this class built, or null. */
    public static BaseDialog showing(Class<?> owner) {
        // Dialogs are listed in the order they were shown, so walking from the end finds the
        // newest match; dismissed ones fail isShowing and are skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog instanceof BaseDialog && dialog.isShowing()
                    && owner.getName().equals(((BaseDialog) dialog).className)) {
                return (BaseDialog) dialog;
            }
        }
        return null;
    }

    /** Clicks the view that a dialog's layout names, as a player would. */
    public static void click(Dialog dialog, String viewName) {
        dialog.findViewById(ResourceUtil.getId(dialog.getContext(), viewName)).performClick();
    }

    /** Clicks the row or button that shows this text in a dialog, as a player would. */
    public static void clickText(Dialog dialog, String text) {
        runUntil(() -> findText(dialog.getWindow().getDecorView(), text) != null, 5000);
        View view = findText(dialog.getWindow().getDecorView(), text);
        // The match is often a label inside a clickable row; climbing parents until one has a
        // click listener clicks that row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findText(View view, String text) {
        // The search is depth-first in child order, so the first match in layout order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in as a guest through the login panel, as a player would, and returns the account. */
    public static String loginAsGuest() {
        AwInSDK.getInstance().startLogin();
        clickText(awaitDialog(LoginDialog.class), ResourceUtil.getString("aw_fast_game"));
        return await("onLoginSuccess");
    }
}
