/*
 * Stand-in for a Google Play Billing purchase (the billing library is not had here).
 */
package com.android.billingclient.api;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
