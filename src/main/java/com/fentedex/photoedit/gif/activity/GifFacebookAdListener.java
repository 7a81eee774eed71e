package com.fentedex.photoedit.gif.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class GifFacebookAdListener implements AdListener {
    final GIFMakerActivity activity;

    GifFacebookAdListener(GIFMakerActivity activity) {
        this.activity = activity;
    }

    /**
     * Moves on to the next network in the priority list.
     */
    public void onError(Ad ad, AdError error) {
        if (!activity.adLoadStopped) {
            activity.facebookFailed = true;
            activity.adIndex++;
            activity.loadAdForIndex(activity.adIndex);
        }
    }

    /**
     * Only the most recently requested ad counts. An ad that arrives while the dialog is open is
     * shown at once.
     */
    public void onAdLoaded(Ad ad) {
        if (activity.facebookAd != null && activity.facebookAd == ad && !activity.adLoadStopped) {
            activity.facebookLoaded = true;
            activity.facebookAd.unregisterView();
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.displayFBAd(activity.facebookAd);
            }
        }
    }

    public void onAdClicked(Ad ad) {
        activity.adClicked = true;
    }

    public void onLoggingImpression(Ad ad) {
    }
}
