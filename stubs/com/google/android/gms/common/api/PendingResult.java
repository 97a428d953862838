/*
 * Stand-in for a Google Play services pending result (Google Play games is not served here).
 */
package com.google.android.gms.common.api;

public interface PendingResult<R> {
    void setResultCallback(ResultCallback<R> callback);
}
