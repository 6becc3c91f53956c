/*
 * Stand-in for the Google Mobile Ads SDK class of this name: the real SDK needs Google Play services,
 * which no machine here has.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
