// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads SDK, not served).
// load answers later on the main looper (see StandInAds); show() reports shown and impression, then dismissed, to
// the FullScreenContentCallback set at that time.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandInAds;

public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    protected InterstitialAd() {}

    /**
     * adUnitId and request are ignored here; the SDK loads that unit's ad with them.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback loadCallback) {
        StandInAds.load(context, new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        }, new StandInAds.FailureCallback() {
            @Override
            public void onFailed(LoadAdError error) {
                loadCallback.onAdFailedToLoad(error);
            }
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * Nothing is drawn here; the SDK shows the ad over the activity.
     */
    public void show(Activity activity) {
        StandInAds.show(new StandInAds.CallbackSource() {
            @Override
            public FullScreenContentCallback callback() {
                return fullScreenContentCallback;
            }
        });
    }
}
