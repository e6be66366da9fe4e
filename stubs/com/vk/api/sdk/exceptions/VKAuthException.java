/*
 * Stand-in for the VK Android SDK sign-in, written for this project (not VK's code).
 * Only the members this SDK calls.
 */
package com.vk.api.sdk.exceptions;

public class VKAuthException extends Exception {
    private final boolean canceled;

    public VKAuthException(boolean canceled, String message) {
        super(message);
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
