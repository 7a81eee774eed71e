/*
 * Reacts to Facebook native ad events for MagicActivity. A load error moves on to the next network
 * in the priority list. A successful load marks the ad ready and shows it if the loading dialog is
 * up, and a click is recorded.
 */
package com.fentedex.photoedit.magic.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookAdListener implements AdListener {
    final MagicActivity activity;


    FacebookAdListener(MagicActivity activity) {
        this.activity = activity;
    }

    public void onError(Ad ad, AdError error) {
        Log.d("magic_ad", "fb onAdLoadError: " + error.getErrorMessage());
        // Any exception from the fallback step is dropped, so a failed retry never reaches the
        // activity.
        if (!activity.fbAdDestroyed) {
            try {
                if (!activity.isFinishing()) {
                    activity.fbAdFailed = true;
                    activity.adFailCount = activity.adFailCount + 1;
                    activity.tryAdAt(activity.adFailCount);
                }
            } catch (Exception e) {
            }
        }
    }

    public void onAdLoaded(Ad ad) {
        Log.d("magic_ad", "fb onAdLoaded1");
        // The identity check ignores callbacks from an earlier NativeAd that resetAds or
        // loadFacebookAd has since replaced.
        if (activity.fbAd != null && activity.fbAd == ad && !activity.fbAdDestroyed) {
            Log.d("magic_ad", "fb onAdLoaded2");
            activity.fbAdLoaded = true;
            // The ad is detached from any earlier view before the dialog displays it.
            activity.fbAd.unregisterView();
            if (activity.loadingDialog.isShowing()) {
                Log.d("magic_ad", "fb onAdLoaded show");
                activity.loadingDialog.displayFBAd(activity.fbAd);
            }
        }
    }

    public void onAdClicked(Ad ad) {
        activity.adClicked = true;
    }

    public void onLoggingImpression(Ad ad) {
    }
}
