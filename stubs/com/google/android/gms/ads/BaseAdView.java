// Stand-in for com.google.android.gms.ads.BaseAdView (Google Mobile Ads SDK, not served): the banner view, a plain
// FrameLayout. loadAd answers its AdListener later on the main looper (see StandInAds); a loaded banner shows a label.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * This stub ignores the request and needs no ad size or ad unit id, whereas the real SDK
     * requires both before loading.
     */
    public void loadAd(AdRequest request) {
        StandInAds.load(getContext(), new Runnable() {
            @Override
            public void run() {
                showLabel();
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        }, new StandInAds.FailureCallback() {
            @Override
            public void onFailed(LoadAdError error) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    /**
     * Instead of a served creative, this shows a fixed gray "Test Ad" label.
     */
    private void showLabel() {
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText("Test Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.LTGRAY);
        int height = adSize != null ? adSize.getHeightInPixels(getContext()) : LayoutParams.WRAP_CONTENT;
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }
}
