/*
 * Stand-in for Google Play In-App Review, written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.play.core.review;

/**
 * Opaque permission to show one review flow.
 */
public class ReviewInfo {
}
