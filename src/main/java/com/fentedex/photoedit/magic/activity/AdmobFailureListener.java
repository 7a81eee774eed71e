/*
 * Handles an AdMob load failure by moving MagicActivity on to the next network in its priority
 * list, and records when an ad is opened.
 */
package com.fentedex.photoedit.magic.activity;

import com.google.android.gms.ads.AdListener;

class AdmobFailureListener extends AdListener {
    final MagicActivity activity;


    AdmobFailureListener(MagicActivity activity) {
        this.activity = activity;
    }

    public void onAdFailedToLoad(int errorCode) {
        if (!activity.activityDestroyed) {
            activity.admobAdFailed = true;
            // adFailCount is also the list index; after the first failure it becomes 1, and
            // tryAdAt(1) loads the second entry.
            activity.adFailCount = activity.adFailCount + 1;
            activity.tryAdAt(activity.adFailCount);
        }
    }

    public void onAdOpened() {
        super.onAdOpened();
        activity.adClicked = true;
    }
}
