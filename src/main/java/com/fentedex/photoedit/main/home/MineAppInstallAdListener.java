/*
 * Wraps a loaded AdMob app-install ad in a PhotoInfo marked selected and inserts it into the Mine
 * tab's list. It records adType 2 and the ad's index in adPosition, then refreshes the adapter.
 */
package com.fentedex.photoedit.main.home;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.fentedex.photoedit.main.model.PhotoInfo;

class MineAppInstallAdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    final MineFragment fragment;

    MineAppInstallAdListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
        if (appInstallAd == null) {
            return;
        }
        fragment.adType = 2;
        fragment.appInstallAd = appInstallAd;
        PhotoInfo info = new PhotoInfo();
        info.selected = true;
        info.adMobInstallAd = fragment.appInstallAd;
        // Goes at index 3 when there are more than three items, otherwise at the end: with 3 items
        // it lands at index 3, with 1 item at index 1.
        if (fragment.displayPhotos.size() > 3) {
            fragment.displayPhotos.add(3, info);
            fragment.adPosition = 3;
        } else {
            fragment.displayPhotos.add(info);
            fragment.adPosition = fragment.displayPhotos.size() - 1;
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
