/*
 * Stand-in for a Google Play services result callback (Google Play games is not served here).
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
