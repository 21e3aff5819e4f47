// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK, not served): no-op ad events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError adError) {}

    public void onAdImpression() {}

    public void onAdClicked() {}
}
