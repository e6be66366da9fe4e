/*
 * Stand-in for Google Identity (googleid), written for this project (not Google's code).
 * Only the members this SDK calls.
 */
package com.google.android.libraries.identity.googleid;

/**
 * Only a field type in the calling code; never built.
 */
public class GetGoogleIdOption {
}
