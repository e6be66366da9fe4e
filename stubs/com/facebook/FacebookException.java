/*
 * Stand-in for the Facebook SDK, written for this project (not Facebook's code).
 * Only the members this SDK calls.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
