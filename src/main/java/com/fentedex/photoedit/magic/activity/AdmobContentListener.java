/*
 * Receives a loaded AdMob content ad and, unless MagicActivity is marked destroyed, stores it and
 * marks AdMob as loaded. A loading dialog that is already showing displays it at once.
 */
package com.fentedex.photoedit.magic.activity;

import com.google.android.gms.ads.formats.NativeContentAd;

class AdmobContentListener implements NativeContentAd.OnContentAdLoadedListener {
    final MagicActivity activity;


    AdmobContentListener(MagicActivity activity) {
        this.activity = activity;
    }

    public void onContentAdLoaded(NativeContentAd ad) {
        if (!activity.activityDestroyed && ad != null) {
            activity.admobAdLoaded = true;
            activity.admobContentAd = ad;
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.displayAdmobContentAd(activity.admobContentAd);
            }
        }
    }
}
