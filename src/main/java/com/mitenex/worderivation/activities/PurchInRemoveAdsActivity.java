/*
 * Has no layout: onCreate builds a BillingClient with this activity as its listener and starts the
 * remove_ads purchase flow at once. The store's answer arrives in onPurchasesUpdated. That method
 * decides, stores, tells the player and finishes in one pass, so the activity lives only until
 * that answer.
 */
package com.mitenex.worderivation.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.mitenex.worderivation.app.Settings;
import com.mitenex.worderivation.util.Const;

import java.util.List;

/**
 * Asks the store to buy ad removal. Only a paid answer that holds the item stores
 * Const.IS_ADS_REMOVE; either way the player is told and the screen closes.
 */
public class PurchInRemoveAdsActivity extends Activity implements PurchasesUpdatedListener {

    static final String SKU_REMOVE_ADS = "remove_ads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingClient billingClient = BillingClient.newBuilder(this).setListener(this).build();
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSku(SKU_REMOVE_ADS).build());
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        boolean paid = false;
        // A non-OK code or a null list leaves paid false; in an OK list one remove_ads purchase is
        // enough, so [other item, remove_ads] counts as paid.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                paid |= SKU_REMOVE_ADS.equals(purchase.getSku());
            }
        }
        if (paid) {
            // commit writes synchronously, so the flag is stored before finish.
            getSharedPreferences(Settings.SETTINGS, Context.MODE_PRIVATE).edit()
                    .putBoolean(Const.IS_ADS_REMOVE, true).commit();
            Toast.makeText(this, "Reklamlar kald\u0131r\u0131ld\u0131.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Sat\u0131n alma ger\u00e7ekle\u015fmedi, reklamlar kald\u0131r\u0131lmad\u0131.",
                    Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
