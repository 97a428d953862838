/*
 * Stand-in for the Google Mobile Ads banner view (the ads SDK is not served here).
 * It is an empty view that the layouts can hold; it never fills an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is ever shown, so the listener is never called. */
    public void setAdListener(AdListener adListener) {
    }

    /** No ad server is reached, so the request is never filled. */
    public void loadAd(AdRequest adRequest) {
    }
}
