/*
 * Stand-in for a Google Play services status (Google Play games is not served here).
 * Codes of 0 and below are successes.
 */
package com.google.android.gms.common.api;

public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }
}
