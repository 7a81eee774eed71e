/*
 * Callback target for Facebook ad loads in PhotoSelectActivity, with no state of its own beyond
 * that activity. When a load succeeds it shows the activity's ad container and hands the loaded
 * native ad and the activity's adView to inflateAd. Each error raises the activity's error counter
 * and asks the activity to load again with the new count.
 */
package com.fentedex.photoedit.common.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class PhotoSelectAdListener implements AdListener {

    final PhotoSelectActivity activity;

    PhotoSelectAdListener(PhotoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores the callback unless the loaded ad is the activity's current nativeAd and a
        // container exists, so late results from replaced ads change nothing.
        if (activity.nativeAd == null || activity.nativeAd != ad || activity.adContainer == null)
            return;
        activity.adContainer.setVisibility(View.VISIBLE);

        // Drops any earlier view registration before inflateAd is handed the ad and adView.
        activity.nativeAd.unregisterView();
        activity.inflateAd(activity.nativeAd, activity.adView);
        activity.nativeAd.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are passed on to the ad view
                return false;
            }
        });

    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The counter is raised first, so loadFacebookAd receives 1 after the first failure and 2
        // after the second.
        activity.adErrorCount++;
        activity.loadFacebookAd(activity.adErrorCount);

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

}
