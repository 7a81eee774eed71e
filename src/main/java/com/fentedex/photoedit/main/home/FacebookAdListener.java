/*
 * Receives Facebook native ad results for one of two fragments; the constructor sets exactly one
 * fragment field. For the Mine tab, results go to that fragment's priority index and refresh. For
 * the Home tab, a failure advances adIndex and asks HomeFragment.loadAdAt for the next platform. A
 * success binds the ad into the home card and hides the AdMob container, so the Facebook ad takes
 * the slot.
 */
package com.fentedex.photoedit.main.home;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Facebook ad callbacks for HomeFragment or MineFragment. They read and write its package-private
 * ad fields directly.
 */
class FacebookAdListener implements AdListener {
    /**
     * Null when built for the Mine tab; each callback checks mineFragment first, so this is
     * dereferenced only when set.
     */
    final HomeFragment homeFragment;
    final MineFragment mineFragment;

    FacebookAdListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
        this.mineFragment = null;
    }

    /**
     * In the Mine tab a failure moves on to the next priority entry, and a loaded ad is inserted
     * into the grid as adType 1.
     */
    FacebookAdListener(MineFragment mineFragment) {
        this.homeFragment = null;
        this.mineFragment = mineFragment;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        if (mineFragment != null) {
            mineFragment.priorityIndex++;
            mineFragment.loadAdAt(mineFragment.priorityIndex);
            return;
        }
        if (homeFragment.adHidden) {
            return;
        }
        try {
            if (homeFragment.getActivity() != null) {
                homeFragment.facebookAdLoaded = true;
                homeFragment.adIndex++;
                homeFragment.loadAdAt(homeFragment.adIndex);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (mineFragment != null) {
            mineFragment.adType = 1;
            mineFragment.mineRefresh();
            return;
        }
        // Drops results from an ad that a newer loadFacebookAd request has replaced, so only the
        // latest ad is shown.
        if (homeFragment.facebookNativeAd == null || homeFragment.facebookNativeAd != ad) {
            return;
        }
        if (homeFragment.adHidden) {
            return;
        }
        // With no view there is nothing to bind into.
        if (homeFragment.getView() == null) {
            return;
        }
        homeFragment.facebookAdLoaded = true;
        if (homeFragment.nativeAdContainer != null) {
            homeFragment.nativeAdContainer.setVisibility(View.VISIBLE);
            if (homeFragment.admobContainer != null) {
                homeFragment.admobContainer.setVisibility(View.GONE);
            }
            // Clears any earlier view registration before inflateAd registers the card again.
            homeFragment.facebookNativeAd.unregisterView();
            homeFragment.inflateAd(homeFragment.facebookNativeAd, homeFragment.facebookAdView);
            homeFragment.facebookNativeAd.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("value", "facebook");
                            FlurryAgent.logEvent("clickad", parameters);
                            break;
                    }
                    // Returning false lets the touch continue to the ad's own click handling.
                    return false;
                }
            });
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
