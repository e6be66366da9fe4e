/*
 * Opens the exit dialog twice through AwInSDK.exitGame, with one ExitListener that logs each
 * answer in order. Cancel must answer onCancel and close the dialog. Confirm must reach onSuccess,
 * which throws CallbackReached so the click unwinds out of the dialog before the SDK ends the
 * process. The emulator check runs first, on the launched activity.
 */
package com.zalnovio.sdk.jobs;

import static com.zalnovio.example.ExampleHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalnovio.example.ExampleHost;
import com.zalnovio.example.GameActivity;
import com.zalnovio.sdk.AwInSDK;
import com.zalnovio.sdk.base.BaseDialog;
import com.zalnovio.sdk.callback.ExitListener;
import com.zalnovio.sdk.ui.dialog.ExitGameDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Emulator check and exit: the exit dialog's cancel and confirm reach the game. */
@RunWith(RobolectricTestRunner.class)
public class ExitGameTest {

    /** Stops the confirm path at the game's callback, before the SDK ends the process. */
    static class CallbackReached extends RuntimeException {
    }

    @Test
    public void exitDialogAnswersTheGame() {
        GameActivity game = ExampleHost.launch(GameActivity.class);
        await("onAgree");
        AwInSDK sdk = AwInSDK.getInstance();
        // Under Robolectric the activity is reported as an emulator.
        assertTrue("the test runtime is no device", sdk.isEmulator(game));

        List<String> answers = new ArrayList<>();
        ExitListener listener = new ExitListener() {
            @Override
            public void onSuccess() {
                answers.add("onSuccess");
                // The throw travels out through the click call, where the test catches it.
                throw new CallbackReached();
            }

            @Override
            public void onCancel() {
                answers.add("onCancel");
            }
        };

        sdk.exitGame(game, listener);
        BaseDialog dialog = ExampleHost.awaitDialog(ExitGameDialog.class);
        assertNotNull("exit dialog", dialog);
        ExampleHost.click(dialog, "tv_cancel");
        // Cancel answers only onCancel; onSuccess is not reached.
        assertEquals(List.of("onCancel"), answers);
        assertTrue(!dialog.isShowing());

        ExampleHost.runUntil(() -> false, 600);
        sdk.exitGame(game, listener);
        dialog = ExampleHost.awaitDialog(ExitGameDialog.class);
        try {
            ExampleHost.click(dialog, "tv_confirm");
        } catch (CallbackReached expected) {
            // System.exit follows onSuccess; the test ends here.
        }
        // Both answers, in order, from the one listener across the two dialogs.
        assertEquals(List.of("onCancel", "onSuccess"), answers);
    }
}
