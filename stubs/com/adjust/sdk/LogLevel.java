/*
 * Stand-in for the Adjust SDK (v4 API), written for this project (not Adjust's code).
 * Only the members this SDK calls.
 */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
