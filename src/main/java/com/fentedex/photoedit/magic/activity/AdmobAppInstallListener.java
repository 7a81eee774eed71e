/*
 * Receives a loaded AdMob app-install ad for MagicActivity. Unless the activity is marked
 * destroyed, it stores the ad and marks AdMob as loaded.
 */
package com.fentedex.photoedit.magic.activity;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

class AdmobAppInstallListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    final MagicActivity activity;


    AdmobAppInstallListener(MagicActivity activity) {
        this.activity = activity;
    }

    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
        if (!activity.activityDestroyed && ad != null) {
            activity.admobAdLoaded = true;
            activity.admobAppInstallAd = ad;
            // If the loading dialog is already up, the ad shows now; otherwise
            // StyleItemClickListener displays it when the dialog next opens.
            if (activity.loadingDialog.isShowing()) {
                activity.loadingDialog.displayAdmobAppInstallAd(activity.admobAppInstallAd);
            }
        }
    }
}
