/*
 * Stand-in for the Google Play Billing purchase listener (the billing library is not had here).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
