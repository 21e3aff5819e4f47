// Stand-in helper of the Google Mobile Ads SDK stand-in (com.google.android.gms:play-services-ads is not served).
// Not a class of the real SDK: it holds what every stand-in load and show shares. A load answers later on the
// main looper: loaded when the device has a network, failed with a no-network error when it has none.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

public final class StandInAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {}

    /** Answers a load later on the main looper: onLoaded with a network, onFailed with a no-network error without. */
    public static void load(Context context, final Runnable onLoaded, final FailureCallback onFailed) {
        final boolean online = hasNetwork(context);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    onLoaded.run();
                } else {
                    onFailed.onFailed(new LoadAdError(2, "Network Error.", "com.google.android.gms.ads"));
                }
            }
        });
    }

    /** show(): reports shown and impression, then dismissed, each read from the ad when it is delivered. */
    public static void show(final CallbackSource source) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = source.callback();
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                callback = source.callback();
                if (callback != null) {
                    callback.onAdImpression();
                }
            }
        });
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = source.callback();
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        }, 1000L);
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    private static boolean hasNetwork(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetwork() != null;
    }

    public interface FailureCallback {
        void onFailed(LoadAdError error);
    }

    public interface CallbackSource {
        FullScreenContentCallback callback();
    }
}
