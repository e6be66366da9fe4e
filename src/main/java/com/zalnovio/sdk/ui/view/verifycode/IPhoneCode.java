/*
 * A listener set through setOnVCodeCompleteListener hears about every code change: vCodeComplete
 * for a full code, vCodeIncomplete otherwise.
 */
package com.zalnovio.sdk.ui.view.verifycode;

/**
 * A verification-code input.
 */
public interface IPhoneCode {

    void setText(String text);

    void setOnVCodeCompleteListener(OnVCodeInputListener listener);

    interface OnVCodeInputListener {
        /**
         * Every digit is typed.
         */
        void vCodeComplete(String verificationCode);

        /**
         * The code changed and is not complete.
         */
        void vCodeIncomplete(String verificationCode);
    }
}
