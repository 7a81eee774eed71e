package com.fentedex.photoedit.grid.activity;

import android.view.View;

import com.fentedex.photoedit.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Facebook banner callbacks for GridActivity. A failure moves on to the next network of its
 * priority list; a loaded ad is shown in the banner container in place of any AdMob banner.
 */
class NativeBannerAdListener implements AdListener {
    final GridActivity activity;

    NativeBannerAdListener(GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        activity.adIndex++;
        activity.loadAdByPriority(activity.adIndex);
    }

    /**
     * Callbacks from an older banner, replaced by a later load, are ignored.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        if (activity.facebookBanner != ad || activity.facebookAdContainer == null) {
            return;
        }
        activity.facebookAdContainer.setVisibility(View.VISIBLE);
        View admobLayout = activity.findViewById(R.id.layout_admob);
        if (admobLayout != null) {
            admobLayout.setVisibility(View.GONE);
        }
        activity.facebookBanner.unregisterView();
        activity.inflateAd(activity.facebookBanner, activity.facebookAdView);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
