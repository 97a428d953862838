/*
 * Stand-in for the Google Play Billing client (the billing library and the Play store are not
 * had here). With no store to pay, every purchase answers BILLING_UNAVAILABLE; only a test's own
 * call to answerPaidForTest(true) makes it answer OK with the bought item.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;

public class BillingClient {

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;

        private BillingResponse() {
        }
    }

    private static boolean answerPaid;

    /** For tests only: whether the next purchases are answered as paid. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** The answer goes to the PurchasesUpdatedListener; the returned code tells the same. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (answerPaid) {
            listener.onPurchasesUpdated(BillingResponse.OK,
                    Collections.singletonList(new Purchase(params.getSku())));
            return BillingResponse.OK;
        }
        listener.onPurchasesUpdated(BillingResponse.BILLING_UNAVAILABLE, null);
        return BillingResponse.BILLING_UNAVAILABLE;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
