// Stand-in for Google Mobile Ads' AdListener: only what ViewBannerActivity calls.
package com.google.android.gms.ads;

/**
 * Concrete here, while Google's AdListener is abstract.
 */
public class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdOpened() {}
    public void onAdClosed() {}
    public void onAdLeftApplication() {}
}
