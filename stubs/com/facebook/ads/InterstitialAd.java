// Stand-in for the Facebook Audience Network SDK: an interstitial ad that never fills; loadAd answers onError(NO_FILL).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Like the SDK, the answer comes later on the main thread: the listener set at that time gets
     * onError with AdError.NO_FILL.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /**
     * Nothing has loaded, so nothing is shown.
     */
    public boolean show() {
        return false;
    }
}
